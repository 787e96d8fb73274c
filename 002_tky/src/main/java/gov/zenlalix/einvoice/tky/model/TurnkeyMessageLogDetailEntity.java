/*
 * Maps one row of TURNKEY_MESSAGE_LOG_DETAIL through JPA, identified by the three-part key SEQNO,
 * SUBSEQNO and TASK. The nested Key class is the @IdClass, so a lookup such as
 * find(TurnkeyMessageLogDetailEntity.class, new Key(seqNo, subSeqNo, task)) goes through it, while
 * the entity carries the same three values in its own @Id fields. Secondary indexes cover UUID and
 * FILENAME, so rows can be searched by either value without knowing the key.
 */
package gov.zenlalix.einvoice.tky.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Index;
import jakarta.persistence.Table;

import java.io.Serializable;

@Entity
@IdClass(TurnkeyMessageLogDetailEntity.Key.class)
@Table(name="TURNKEY_MESSAGE_LOG_DETAIL",
indexes = { 
		@Index(name = "TURNKEY_MESSAGE_LOG_DETAIL_UUID_IDX",    columnList = "UUID"),
		@Index(name = "TURNKEY_MESSAGE_LOG_DETAIL_INDEX1",      columnList = "FILENAME"),
})
public class TurnkeyMessageLogDetailEntity {
	// Every column field starts as the empty string, so a freshly constructed entity holds no
	// nulls until a setter passes one in.
	@Id @Column(name="SEQNO",             length=8 )                           private String seqNo = "";
	@Id @Column(name="SUBSEQNO",          length=5 )                           private String subSeqNo = "";
	@Column(name="PROCESS_DTS",           length=17 )                          private String processDts = "";
	@Id @Column(name="TASK",              length=30 )                          private String task = "";
	@Column(name="STATUS",                length=5 )                           private String status = "";
	@Column(name="FILENAME",              length=300 )                         private String filename = "";
	@Column(name="UUID",                  length=40 )                          private String uuid = "";
	
	// JPA matches these fields to the entity's @Id fields by name and type, so renaming seqNo,
	// subSeqNo or task on only one side breaks the mapping.
	public static class Key implements Serializable {
		private static final long serialVersionUID = 1L;

		private String       seqNo = "";
		private String       subSeqNo = "";
		private String       task = "";
		
		public Key() {}
		/**
		 * Arguments are stored in the order seqNo, subSeqNo, task; swapping them still compiles
		 * because all three are Strings.
		 */
		public Key(String _seqNo, String _subSeqNo, String _task) {
			this();
			this.seqNo = _seqNo;
			this.subSeqNo = _subSeqNo;
			this.task = _task;
		}
		public String getSeqNo() {  return seqNo;  }				public void setSeqNo(String seqNo) {  this.seqNo = seqNo; }
		public String getSubSeqNo() {  return subSeqNo;  }			public void setSubSeqNo(String subSeqNo) {  this.subSeqNo = subSeqNo; }
		public String getTask() {  return task;  }					public void setTask(String task) {  this.task = task; }
	}; // Key

	// The no-argument constructor is the one JPA uses to build instances when it loads rows.
	public TurnkeyMessageLogDetailEntity() { }
	
	public String getSeqNo() {  return seqNo;  }
	public String getSubSeqNo() {  return subSeqNo;  }
	public String getProcessDts() {  return processDts;  }
	public String getTask() {  return task;  }
	public String getStatus() {  return status;  }
	public String getFilename() {  return filename;  }
	public String getUuid() {  return uuid;  }
	
	public void setSeqNo(String seqNo) {  this.seqNo = seqNo; }
	public void setSubSeqNo(String subSeqNo) {  this.subSeqNo = subSeqNo; }
	public void setProcessDts(String processDts) {  this.processDts = processDts; }
	public void setTask(String task) {  this.task = task; }
	public void setStatus(String status) {  this.status = status; }
	public void setFilename(String filename) {  this.filename = filename; }
	public void setUuid(String uuid) {  this.uuid = uuid; }
}
