/*
 * Keeps a counter in the TURNKEY_SEQUENCE table, stored as an eight-digit zero-padded String, and
 * hands out numbers from it. getRangeSequence reserves a block of consecutive numbers using an
 * EntityManager it obtains and closes itself, getNextSequence issues one number inside the
 * caller's EntityManager, and resetSequence deletes the row so the next call starts again from 1.
 * Both issuing methods are static synchronized, so within one JVM they share the class lock and
 * their read and write steps cannot interleave.
 */
package gov.zenlalix.einvoice.tky.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityManager;
import jakarta.persistence.Id;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.Table;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Entity
@Table(name="TURNKEY_SEQUENCE")
public class TurnkeySequenceEntity {
	private static final Logger          log = LoggerFactory.getLogger(TurnkeySequenceEntity.class);
	
	@Id @Column(name="SEQUENCE", length=8) private String sequence = "0";
	
	/**
	 * Reads the current value, returns {current+1, current+RequireAmount} and stores the upper
	 * bound. Example: stored 00000005 and RequireAmount 3 give range {6, 8}, and the row becomes
	 * 00000008. With no row yet counting starts from 0, so a first call with 3 returns {1, 3} and
	 * inserts 00000003. A stored value that does not parse as an int is treated as 0.
	 */
	public static synchronized int[] getRangeSequence(int RequireAmount) {
		int[] range = {0, 0};

		EntityManager em = TkyEntityManager.getEntityManager();
		try {
		Query query = em.createQuery("SELECT t.sequence FROM TurnkeySequenceEntity t"); // table name, column name은 Java class, field name
		String seqStr = "0";
		boolean firstSeq = false;
		try {
			seqStr = (String)query.getSingleResult();
		} catch (NoResultException e) {
			seqStr = "0";
			firstSeq = true;
		}

		int seq;
		try {
			seq = Integer.parseInt(seqStr);
		} catch (NumberFormatException e) {
			seq = 0;
		}
		seq++;
		range[0] = seq;
		seq += (RequireAmount-1);
		range[1] = seq;
		log.info("getRangeSequence {} count, {}:{}", RequireAmount, range[0], range[1]);
		em.getTransaction().begin();
		if (firstSeq) {
			em.createQuery("Insert into TurnkeySequenceEntity (sequence) select '" + String.format("%08d", seq) + "'").executeUpdate();  // .createQuery() ==> table name, column name은 Java class, field name
			log.info("create new sequence {} by getRangeSequence", String.format("%08d", seq));
		} else {
			em.createQuery("Update TurnkeySequenceEntity set sequence = :seq").setParameter("seq", String.format("%08d", seq)).executeUpdate();
		}
		em.getTransaction().commit();
		} finally {
			// The EntityManager was obtained here, so it is handed to
			// TkyEntityManager.rollbackAndClose on every exit, including when a query or the
			// commit throws.
			TkyEntityManager.rollbackAndClose(em);
		}

		return range;
	}
	
	/**
	 * Issues one number using the caller's EntityManager, which stays open. If no row exists
	 * yet, the row is inserted instead of updated.
	 */
	public static synchronized int getNextSequence(EntityManager em) {
		
		Query query = em.createQuery("SELECT t.sequence FROM TurnkeySequenceEntity t"); // table name, column name은 Java class, field name
		
		String seqStr = "0";
		boolean firstSeq = false;
		try {
			seqStr = (String)query.getSingleResult();
		} catch (NoResultException e) {
			seqStr = "0";
			firstSeq = true;
		}

		int seq;
		try {
			seq = Integer.parseInt(seqStr);
		} catch (NumberFormatException e) {
			seq = 0;
		}
		// The new value is the current one plus one. On the first call the insert writes the
		// literal 00000001, which equals seq because the missing row counted as 0.
		seq++;
		em.getTransaction().begin();
		if (firstSeq) {
			em.createQuery("Insert into TurnkeySequenceEntity (sequence) select '00000001'").executeUpdate();  // .createQuery() ==> table name, column name은 Java class, field name
			log.info("create new sequence 00000001 by getNextSequence");
		} else {
			em.createQuery("Update TurnkeySequenceEntity set sequence = :seq").setParameter("seq", String.format("%08d", seq)).executeUpdate();
		}
		em.getTransaction().commit();

		return seq;
	}
	
	/**
	 * Removes every row in one transaction without issuing a number; afterwards both issuing
	 * methods find no row and take their insert branch.
	 */
	public static void resetSequence(EntityManager em) {
		List<TurnkeySequenceEntity> seqList = em.createQuery("SELECT t FROM TurnkeySequenceEntity t", TurnkeySequenceEntity.class).getResultList();
		em.getTransaction().begin();
		for (TurnkeySequenceEntity seqRow : seqList) {
			em.remove(seqRow);
			log.info("delete old sequence {}", seqRow.sequence);
		}
		em.getTransaction().commit();
	}
	
	public String getSequence() {  return sequence;  }
	public void setSequence(String sequence) {  this.sequence = sequence; }
}
