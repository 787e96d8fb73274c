/*
 * Shared static helpers for the job classes. They build TurnkeySyseventLogEntity records from a
 * LogInfoBase, the call stack and a message, and store them through persistSysLog or
 * persistSysLogAll, which retry and push the event time one second forward on each new attempt.
 * Exceptions go through processException, which picks an error code and message, logs them with
 * the cause chain and returns an event for the caller to persist. Message log and detail rows are
 * read or bulk-updated by JPQL keyed on uuid and messageDts. The update helpers and persistSysLog
 * work inside the caller's transaction when given an EntityManager, and otherwise open, commit and
 * close their own; the other helpers load config tables into maps, draw base-36 sequence numbers,
 * convert 17-digit timestamps, move or delete processed files, and read on/off switches from
 * system properties or the environment.
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.util.DistKMSService;
import gov.zenlalix.einvoice.tky.AppVersion;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.model.FromConfigEntity;
import gov.zenlalix.einvoice.tky.model.SignConfigEntity;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.ToConfigEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogDetailEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeySequenceEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeySyseventLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyTransportConfigEntity;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;
import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileLockInterruptionException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.dom4j.DocumentException;
import org.hibernate.HibernateException;
import org.hibernate.service.spi.ServiceException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static members and two nested classes; its static fields are constants and the
 * logger.
 */
public class TaskTools 
{
	private static final Logger log = LoggerFactory.getLogger(TaskTools.class);

	/**
	 * Format codes; moveFile does not mark message logs as errors when a failed file's name ends
	 * with one of these.
	 */
	public static final String c_formatE0501 = "E0501";
	public static final String c_formatE0502 = "E0502";
	public static final String c_formatE0503 = "E0503";
	public static final String c_formatE0504 = "E0504";
	/**
	 * Suffix that getEncryptFileName appends to an encrypted file's name.
	 */
	public static final String c_encryptFilePostfix = ".encode";
	public static final String c_decryptFilePostfix = ".decode";
	public static final String c_encodeFolder       = "encodeFolder";
	public static final String c_decodeFolder       = "decodeFolder";
	/**
	 * Width of each of the six message columns of a system event, so text past 6 × 60 = 360
	 * characters is not stored.
	 */
	public static final int    c_msgLogLength = 60;

	/**
	 * Convenience form that stamps the event with the current time and logs the caller frames.
	 */
	public static TurnkeySyseventLogEntity createSysEvent(LogInfoBase logInfo, String errorCode, String... message){
		return createSysEvent(logInfo, errorCode, message, null);
	}
	/**
	 * Stamps the event from currentDts when it is given, else with the current time, and logs the
	 * caller frames.
	 */
	public static TurnkeySyseventLogEntity createSysEvent(LogInfoBase logInfo, String errorCode, String[] message, Calendar currentDts){
		return createSysEvent(logInfo, errorCode, message, currentDts, Boolean.TRUE);
	}

	/**
	 * Builds an event without persisting it. When currentDts is supplied, the caller's own
	 * Calendar is advanced by 1 ms per call, so a loop passing the same Calendar gets strictly
	 * rising event times. logInfo may be null, which leaves party, sequence and uuid unset.
	 */
	public static TurnkeySyseventLogEntity createSysEvent(LogInfoBase logInfo, String errorCode, String[] message, Calendar currentDts, Boolean printTrace){

		TurnkeySyseventLogEntity sysEvent = new TurnkeySyseventLogEntity();
		if(Objects.isNull(currentDts)){
			sysEvent.setEventDts(TaskTools.getCurrentDts());
		}else{
			sysEvent.setEventDts(TaskTools.getDtsFromCalendar(currentDts));
			// add 1 ms to keep events created at the same time in order
			currentDts.add(Calendar.MILLISECOND, 1);
		}
		if (Objects.nonNull(logInfo)){
			sysEvent.setPartyId(logInfo.fromBan);
			sysEvent.setSeqNo(logInfo.seqNo);
			sysEvent.setSubSeqNo(logInfo.subSeqNo);
			sysEvent.setUuid(logInfo.uuid);       
		}
		sysEvent.setErrorCode(errorCode);

		// The first frames belong to Thread.getStackTrace and to this class, and the name filter
		// below skips them; only frames whose class name matches the application package pattern
		// are recorded.
		StackTraceElement [] stackList = Thread.currentThread().getStackTrace();

		String title = "className";
		for (StackTraceElement stack : stackList) {

			String className = stack.getClassName();

			// skip Thread,TaskTools,TurnkeyTools
			if(className.matches(".*Thread|.*TaskTools|.*TurnkeyTools")){  
				continue;
			}

			// get Turnkey class
			if(className.matches(".*gov.zenlalix.einvoice.tky.*")){
				// With printTrace set, the loop keeps going, logs every matching frame and
				// overwrites the information fields each time, so they end up describing the
				// outermost matching caller. Without it, the loop stops at the nearest one.
				if(printTrace){
					log.error("{} :{}.{}:{}", title, className, stack.getMethodName(), stack.getLineNumber());
					// Only the first logged frame carries the label; later lines are indented with
					// blanks so they line up under it.
					title = "         ";
				}
				sysEvent.setInformation1(className);

				// The package is the class name up to its last dot. For example, a.b.Job gives
				// a.b, and a.b.Job$Inner also gives a.b.
				String packageName = className;
				int pos = packageName.lastIndexOf('.');
				if (pos >= 0) {
					packageName = packageName.substring(0, pos);
				}
				sysEvent.setInformation2(packageName);

				// Stored as the method name and line number, for example "run: 42".
				sysEvent.setInformation3(String.format("%s: %d", stack.getMethodName(), stack.getLineNumber()));
				if(!printTrace) {
					break;
				}
			}
		}
		// Message parts are joined with commas and cut into 60-character chunks for message1 to
		// message6. For example, a 130-character join gives chunks of 60, 60 and 10, which fill
		// message1 to message3. An empty or null message yields no chunk and leaves all six unset.
		String joinMessage = message != null ? String.join(", ", message) : "";
		String [] new_message = splitStringByLength(joinMessage, c_msgLogLength);
		if(message != null){
			if(new_message.length >= 1) sysEvent.setMessage1(truncateMessageLine(new_message[0]));
			if(new_message.length >= 2) sysEvent.setMessage2(truncateMessageLine(new_message[1]));
			if(new_message.length >= 3) sysEvent.setMessage3(truncateMessageLine(new_message[2]));
			if(new_message.length >= 4) sysEvent.setMessage4(truncateMessageLine(new_message[3]));
			if(new_message.length >= 5) sysEvent.setMessage5(truncateMessageLine(new_message[4]));
			if(new_message.length >= 6) sysEvent.setMessage6(truncateMessageLine(new_message[5]));
		}
		return sysEvent;
	}

	/**
	 * Copies baseEvent through its clone() and replaces only the time stamp and the logInfo
	 * identifiers, so the error code, information and message fields come from baseEvent.
	 * baseEvent must not be null, and the same 1 ms advance of currentDts applies.
	 */
	public static TurnkeySyseventLogEntity createSysEvent(LogInfoBase logInfo, TurnkeySyseventLogEntity baseEvent, Calendar currentDts){
		TurnkeySyseventLogEntity sysEvent = (TurnkeySyseventLogEntity)baseEvent.clone();
		if(Objects.isNull(currentDts)){
			sysEvent.setEventDts(TaskTools.getCurrentDts());
		}else{
			sysEvent.setEventDts(TaskTools.getDtsFromCalendar(currentDts));
			// add 1 ms to keep events created at the same time in order
			currentDts.add(Calendar.MILLISECOND, 1);
		}
		if (Objects.nonNull(logInfo)){
			sysEvent.setPartyId(logInfo.fromBan);
			sysEvent.setSeqNo(logInfo.seqNo);
			sysEvent.setSubSeqNo(logInfo.subSeqNo);
			sysEvent.setUuid(logInfo.uuid);       
		}
		return sysEvent;
	}

	/**
	 * Cuts a line to c_msgLogLength characters; null is returned unchanged.
	 */
	private static String truncateMessageLine(String message){
		if(message != null){
			if(message.length() > c_msgLogLength){
				message = message.substring(0, c_msgLogLength);
			}
		}
		return message;
	}

	/**
	 * Ceiling division gives the chunk count. For example, length 130 and width 60 give
	 * (130+59)/60 = 3 chunks covering 0-60, 60-120 and 120-130. An empty input gives an empty
	 * array, and length must be positive because zero would divide by zero.
	 */
	public static String[] splitStringByLength(String input, int length) {
		int arrayLength = (input.length() + length - 1) / length;
		String[] result = new String[arrayLength];
		for (int i = 0; i < arrayLength; i++) {
			int start = i * length;
			int end = Math.min(start + length, input.length());
			result[i] = input.substring(start, end);
		}
		return result;
	}

	/**
	 * Like splitStringByLength, but returns a list. Null gives an empty list, and a message no
	 * longer than offsetLength, an empty one included, gives a single element. offsetLength must
	 * be positive for the loop to move past the first chunk.
	 */
	public static List<String> truncateMessageLineToArray(String message, int offsetLength){
		List<String> lines = new ArrayList<String>();
		int offset = 0;
		if(message != null){
			String segm = "";
			if (message.length() > offsetLength){
				int endIndex = 0;
				while (offset < message.length()){
					// The last chunk is clipped at the end of the message, so 130 characters at
					// width 60 give chunks of 60, 60 and 10.
					endIndex = offset + offsetLength;
					if (endIndex > message.length()){
						endIndex = message.length();
					}
					segm = message.substring(offset, endIndex);
					lines.add(segm);
					log.debug("offset :{}, endIndex :{}, {}", offset, endIndex, segm);
					offset = endIndex;
				}
			} else{
				lines.add(message);
				offset = message.length();
			}
		}
		return lines;
	}

	/**
	 * A system property wins over an environment variable of the same name, even when the property
	 * is false. Boolean.parseBoolean is true only for "true" in any letter case, and an absent key
	 * gives false.
	 */
	public static boolean skipSftp() {
		String key = "SKIP_SFTP";
		if(System.getProperties().containsKey(key)) {
			return Boolean.parseBoolean(System.getProperty(key));
		}
		else if(System.getenv().containsKey(key)) {
			return Boolean.parseBoolean(System.getenv(key));
		}
		else {
			return false;
		}
	}

	/**
	 * Same lookup order and parsing as skipSftp, for the RESERVE_SFTP_FILE key.
	 */
	public static boolean reserveSftpFile() {
		String key = "RESERVE_SFTP_FILE";
		if(System.getProperties().containsKey(key)) {
			return Boolean.parseBoolean(System.getProperty(key));
		}
		else if(System.getenv().containsKey(key)) {
			return Boolean.parseBoolean(System.getenv(key));
		}

		return false;
	}

	/**
	 * Same lookup order and parsing as skipSftp, for the SUPPORT_ERP_OUTBOX key.
	 */
	public static boolean supportERPOutBox() {
		String key = "SUPPORT_ERP_OUTBOX";
		if(System.getProperties().containsKey(key)) {
			return Boolean.parseBoolean(System.getProperty(key));
		}
		else if(System.getenv().containsKey(key)) {
			return Boolean.parseBoolean(System.getenv(key));
		}

		return false;
	}

	/**
	 * Same lookup order and parsing as skipSftp, for the PACK_RESERVE_PROC key.
	 */
	public static boolean packReserveProc() {
		String key = "PACK_RESERVE_PROC";
		if(System.getProperties().containsKey(key)) {
			return Boolean.parseBoolean(System.getProperty(key));
		}
		else if(System.getenv().containsKey(key)) {
			return Boolean.parseBoolean(System.getenv(key));
		}

		return false;
	}

	/**
	 * Runs on the caller's EntityManager and leaves it open. With no match it returns null. With
	 * several matches, the query has no ORDER BY, so the database decides which row comes first.
	 */
	public static TurnkeyMessageLogEntity queryMessageLogBySeqNo(String seqno, String subSeqNo,
			EntityManager em) {

		List<TurnkeyMessageLogEntity> msgLogList = em.createQuery(
				"SELECT t FROM TurnkeyMessageLogEntity t WHERE seqNo = :seqno AND subSeqNo = :subSeqNo",
				TurnkeyMessageLogEntity.class).setParameter("seqno", seqno).setParameter("subSeqNo", subSeqNo)
				.getResultList();

		if (msgLogList.size() == 0) {
			return null;
		}

		return msgLogList.get(0);
	}

    /*
     *  依據 MESSAGE DTS & UUID 取得需要全部未 agree 的 seqNo
     */
    public static List<TurnkeyMessageLogEntity> getMsgLogListByUuidAndMessageDts(
    		String uuid, String messageDts, String inOutBound) {
        // Runs on a fresh EntityManager that is closed in every case. Rows whose status is Agree
        // are left out, and the rest come back ordered by seqNo, then subSeqNo. On failure the
        // error is only logged, since processException gets no logInfo, and an empty list is
        // returned.
        EntityManager em = TkyEntityManager.getEntityManager();
        List<TurnkeyMessageLogEntity> msgLogListOrg = new ArrayList<TurnkeyMessageLogEntity>();
        try {
            msgLogListOrg = em.createQuery("SELECT t FROM TurnkeyMessageLogEntity t"
            		                     + " WHERE status != :status"
            		                     + " AND uuid = :uuid"
            		                     + " AND messageDts = :messageDts"
            		                     + " AND inOutBound = :inOutBound"
            		                     + " Order by seqNo, subSeqNo",
                TurnkeyMessageLogEntity.class)
                .setParameter("status", "Agree")
                .setParameter("uuid", uuid)
                .setParameter("messageDts", messageDts)
                .setParameter("inOutBound", inOutBound)
                .getResultList();
        } catch (Exception e) {
            TaskTools.processException(e, null, "select TurnkeyMessageLogEntity error");
        } finally {
            em.close();
        }
        return msgLogListOrg;
    }

    /*
     *  Deletes the task's detail rows of all non-agreed message logs with the given uuid and message dts
     */
    public static int delTaskMsgLogDtlByTaskAndUuid(String uuid, String messageDts, String task, String inOutBound) {
        // All statements run in one transaction on this method's own EntityManager.
        EntityManager em = TkyEntityManager.getEntityManager();
        int del_cnt = 0;
        try {
            em.getTransaction().begin();

            // Counts the task's detail rows under every log with this uuid, messageDts and
            // inOutBound, whatever the log's status. The deletes below run only when that count is
            // above zero.
            List<?> needDelList = em.createQuery(
                    "select count(*) from TurnkeyMessageLogDetailEntity tmld "
                    + " where tmld.task = :task "
                    + "   and tmld.seqNo in (select tml.seqNo from TurnkeyMessageLogEntity tml "
                    + " where tml.uuid = :uuid "
                    + "   and tml.messageDts = :messageDts "
                    + "   and tml.inOutBound = :inOutBound)")
                .setParameter("task", task)
                .setParameter("uuid", uuid)
                .setParameter("messageDts", messageDts)
                .setParameter("inOutBound", inOutBound)
                .getResultList();

            Long needDel = 0L;
            // A count query returns one row, so element 0 holds the total as a Long.
            if(Objects.nonNull(needDelList)) {
                needDel = (Long) needDelList.get(0);
            }

            if(needDel > 0L) {
                // This list comes from a separate EntityManager and excludes Agree logs, so
                // details of agreed logs are not deleted even though the count above included
                // them.
                List<TurnkeyMessageLogEntity> seqnoList = getMsgLogListByUuidAndMessageDts(uuid, messageDts, inOutBound);
                for(TurnkeyMessageLogEntity msglog : seqnoList) {
                    // Deletes by seqNo, subSeqNo and task, and adds each update count to the
                    // returned total.
                    del_cnt += em.createQuery(
                            "delete from TurnkeyMessageLogDetailEntity tmld "
                            + " where tmld.seqNo = :seqNo "
                            + "   and tmld.subSeqNo = :subSeqNo "
                            + "   and tmld.task = :task ")
                        .setParameter("seqNo", msglog.getSeqNo())
                        .setParameter("subSeqNo", msglog.getSubSeqNo())
                        .setParameter("task", task)
                        .executeUpdate();
                }
            }

            em.getTransaction().commit();
            em.clear();
        } catch (Exception e) {
            // On failure the commit is skipped, and the returned count holds whatever had been
            // added before the exception.
            TaskTools.processException(e, null, "select TurnkeyMessageLogEntity error");
        } finally {
            em.close();
        }
        return del_cnt;
    }

    /**
     * Sets the status of every non-Agree log with this uuid and messageDts. With a supplied em,
     * the updates join the caller's transaction and the caller commits. With null, a local manager
     * is opened, and in finally its transaction is committed and the manager closed, after the
     * catch block has run. The method returns false when any exception was caught, after
     * persisting on a separate manager whatever event processException returned.
     */
    public static boolean updateMsgLogStatus(
    		EntityManager em, LogInfoBase logInfo, String status,
    		String uuid, String messageDts, String task, String filename, Boolean withDtl) {
        boolean upstat = true;

        EntityManager localEm = (em != null) ? em : TkyEntityManager.getEntityManager();
        try { 
            if(em==null) localEm.getTransaction().begin();

            localEm.createQuery(
            		  "update TurnkeyMessageLogEntity tml "
                    + "   set tml.status = :status"
            		+ " where tml.uuid = :uuid "
            		+ "   and tml.messageDts = :messageDts "
            		+ "   and tml.status != :agreeStatus "
            		)
            .setParameter("status", status)
            .setParameter("uuid", uuid)
            .setParameter("messageDts", messageDts)
            .setParameter("agreeStatus", "Agree")
            .executeUpdate();

            // The message log update above has already used the original status; the mapping below
            // affects only the detail rows.
            if(withDtl) {
        	
            	// detail rows store status P and C as G
            	if(status.equals("P") || status.equals("C") ) {
            		status = "G";
            	}
            
            // Detail rows are matched by task and by the seqNo of any log with this uuid and
            // messageDts, agreed or not, and every matched row gets the same filename.
            localEm.createQuery(
            		  "update TurnkeyMessageLogDetailEntity tmld "
            		+ "   set tmld.status = :status "
            		+ "    , tmld.filename = :filename"
                    + " where tmld.task = :task "
                    + "   and tmld.seqNo in (select tml.seqNo from TurnkeyMessageLogEntity tml "
                    + " where tml.uuid = :uuid "
                    + "   and tml.messageDts = :messageDts )"
            		)
            .setParameter("status", status)
            .setParameter("filename", filename)
            .setParameter("task", task)
            .setParameter("uuid", uuid)
            .setParameter("messageDts", messageDts)
            .executeUpdate();
            }
           
        } catch (Exception e) {

            TurnkeySyseventLogEntity sys = processException(e, logInfo);
            TaskTools.persistSysLog(sys, null, logInfo);
            upstat = false;
        } finally {
            if(em==null) {localEm.getTransaction().commit(); localEm.close();}
        }

        return upstat;
    }

    /**
     * Sets both routing ids on every log with this uuid and messageDts, agreed ones included.
     * Transaction handling and the return value work as in updateMsgLogStatus.
     */
    public static boolean updateMsgLogRouting(
    		EntityManager em, LogInfoBase logInfo, String fromRoutingId, 
    		String toRoutingId, String uuid, String messageDts) {
        boolean upstat = true;

        EntityManager localEm = (em != null) ? em : TkyEntityManager.getEntityManager();
        try { 
            if(em==null) localEm.getTransaction().begin();

            localEm.createQuery(
            		"update TurnkeyMessageLogEntity tml "
                    + "   set tml.fromRoutingId = :fromRoutingId"
                    + "     , tml.toRoutingId = :toRoutingId"
            		+ " where tml.uuid = :uuid "
            		+ "   and tml.messageDts = :messageDts "
            		)
            .setParameter("fromRoutingId", fromRoutingId)
            .setParameter("toRoutingId", toRoutingId)
            .setParameter("uuid", uuid)
            .setParameter("messageDts", messageDts)
            .executeUpdate();

           
        } catch (Exception e) {
            TurnkeySyseventLogEntity sys = processException(e, logInfo);
            TaskTools.persistSysLog(sys, null, logInfo);
            upstat = false;
        } finally {
            if(em==null) {localEm.getTransaction().commit(); localEm.close();}
        }

        return upstat;
    }

    /**
     * Overwrites the party ids, process type and category type on every log with this uuid and
     * messageDts, agreed ones included. Transaction handling and the return value follow
     * updateMsgLogStatus.
     */
    public static boolean updateMsgLogBan(
    		EntityManager em, LogInfoBase logInfo, String fromPartyId, String toPartyId,
    		String processType,  String categoryType, String uuid, String messageDts) {
        boolean upstat = true;

        EntityManager localEm = (em != null) ? em : TkyEntityManager.getEntityManager();
        try { 
            if(em==null) localEm.getTransaction().begin();

            localEm.createQuery(
            		  "update TurnkeyMessageLogEntity tml "
                    + "   set tml.fromPartyId = :fromPartyId"
                    + "     , tml.toPartyId = :toPartyId"
                    + "     , tml.processType = :processType"
                    + "     , tml.categoryType = :categoryType"
            		+ " where tml.uuid = :uuid "
            		+ "   and tml.messageDts = :messageDts "
            		)
            .setParameter("fromPartyId", fromPartyId)
            .setParameter("toPartyId", toPartyId)
            .setParameter("processType", processType)
            .setParameter("categoryType", categoryType)
            .setParameter("uuid", uuid)
            .setParameter("messageDts", messageDts)
            .executeUpdate();

           
        } catch (Exception e) {
            TurnkeySyseventLogEntity sys = processException(e, logInfo);
            TaskTools.persistSysLog(sys, null, logInfo);
            upstat = false;
        } finally {
            if(em==null) {localEm.getTransaction().commit(); localEm.close();}
        }

        return upstat;
    }


    /**
     * Writes only the status of the log keyed by seqNo and subSeqNo. It runs on the caller's
     * EntityManager, which needs an active transaction, because JPA bulk updates throw
     * TransactionRequiredException without one. Exceptions propagate to the caller.
     */
    public static void updateMsgLog(EntityManager em, TurnkeyMessageLogEntity msgLog) {
        em.createQuery(
                "UPDATE TurnkeyMessageLogEntity SET\n"
              + "       status = :status\n"
              + " WHERE seqNo = :secNo\n"
              + "   AND subSeqNo = :subSeqNo\n")
          .setParameter("status", msgLog.getStatus())
          .setParameter("secNo", msgLog.getSeqNo())
          .setParameter("subSeqNo", msgLog.getSubSeqNo())
          .executeUpdate();
	}

	/**
	 * Same keying and transaction rule as updateMsgLog, but writes only invoiceIdentifier.
	 */
	public static void updateMsgLogInvoiceIdentifier(EntityManager em, TurnkeyMessageLogEntity msgLog) {
        em.createQuery(
                "UPDATE TurnkeyMessageLogEntity SET\n"
              + "       invoiceIdentifier = :invoiceIdentifier\n"
              + " WHERE seqNo = :secNo\n"
              + "   AND subSeqNo = :subSeqNo\n")
          .setParameter("invoiceIdentifier", msgLog.getInvoiceIdentifier())
          .setParameter("secNo", msgLog.getSeqNo())
          .setParameter("subSeqNo", msgLog.getSubSeqNo())
          .executeUpdate();
	}

	/**
	 * Loads the configs for one task name. Query exceptions propagate to the caller, but the
	 * manager is closed first.
	 */
	public static List<TaskConfigEntity> getTaskList(LogInfoBase logInfo, String task) throws StopException {
		List<TaskConfigEntity> taskList  = new ArrayList<TaskConfigEntity>();

		EntityManager em = TkyEntityManager.getEntityManager();
		try {
			taskList = em.createQuery("SELECT t FROM TaskConfigEntity t WHERE task = :task", TaskConfigEntity.class)
			.setParameter("task",task)
			.getResultList();
		} finally {
			em.close();
		}
		
		// Walks backwards so that removing index i does not shift the entries still to be visited.
		// Under the ercp app version only R2C rows are kept; under any other version R2C rows are
		// dropped.
		for (int i=taskList.size() - 1; i >= 0; i--) {
			String category =  taskList.get(i).getCategoryType();
			if ( /* R2C tasks only for ercp */
				 (TurnkeyApp.c_app_version == AppVersion.ercp && !("R2C".equals(category)) ) 
			   ||
			     (TurnkeyApp.c_app_version != AppVersion.ercp &&   "R2C".equals(category) ) 
			) {
				taskList.remove(i);
			}
		}
		
		// An empty result is fatal: the error is logged, a -001 event without party or sequence
		// data is persisted, and a StopException ends the caller's run. logInfo must not be null
		// here.
		if(taskList.size() == 0){
			logInfo.logError(LogInfoBase.LogCode.writeSysLog, "null task config");
			TurnkeySyseventLogEntity sysLog = createSysEvent(null, "-001", new String[] {logInfo.errorMessage});
			TaskTools.persistSysLog(sysLog, null, logInfo);
			throw new StopException(logInfo.errorMessage);
		}

		return taskList;
	}

	/**
	 * A null manager or a failed query yields an empty list; a query failure is also recorded as a
	 * persisted event.
	 */
	public static List<FromConfigEntity> getFromList(LogInfoBase logInfo) {

		List<FromConfigEntity> fromList = new ArrayList<FromConfigEntity>();

		EntityManager em = TkyEntityManager.getEntityManager();
		if (em == null) {
			log.error("Cannot connect to database");
			return fromList;
		}

		try {
			fromList = em.createQuery("SELECT t FROM FromConfigEntity t", FromConfigEntity.class).getResultList();
		} catch (Exception e) {
			TurnkeySyseventLogEntity syslog = processException(e, logInfo, "FromConfigEntity");
			TaskTools.persistSysLog(syslog, null, logInfo);
		} finally {
			em.close();
		}
		return fromList;
	}

	/**
	 * Keys the configs by partyId, so a later row with the same id replaces an earlier one. A row
	 * whose substitutePartyId is Y is also stored under *, and when several such rows exist, the
	 * last one read wins.
	 */
	public static Map<String, FromConfigEntity> getFromMap(LogInfoBase logInfo) {
		Map<String, FromConfigEntity> fromMap = new HashMap<String, FromConfigEntity>();
		List<FromConfigEntity> fromList = TaskTools.getFromList(logInfo);

		for (FromConfigEntity from : fromList) {
			fromMap.put(from.getPartyId(), from);

			// Add wildcard FromConfig mapping owner.
			if ("Y".equals(from.getSubstitutePartyId())) {
				fromMap.put("*", from);
			}
		}
		return fromMap;
	}

	/**
	 * Keys the configs by partyId like getFromMap, but without the * entry. The map comes back
	 * empty when the manager is null or the query fails.
	 */
	public static Map<String, ToConfigEntity> getToMap(LogInfoBase logInfo) {
		Map<String, ToConfigEntity> toMap = new HashMap<String, ToConfigEntity>();
		EntityManager em = TkyEntityManager.getEntityManager();
		if (em == null) {
			log.error("cant connect db");
			return toMap;
		}

		try {
			List<ToConfigEntity> toList = em.createQuery("SELECT t FROM ToConfigEntity t", ToConfigEntity.class)
			.getResultList();
			for (ToConfigEntity to : toList) {
				toMap.put(to.getPartyId(), to);
			}
		} catch (Exception e) {
			TurnkeySyseventLogEntity syslog = processException(e, logInfo, "ToConfigEntity");
			TaskTools.persistSysLog(syslog, null, logInfo);
		} finally {
			em.close();
		}
		return toMap;
	}

	/**
	 * Keys the sign configs by signId. A failed query is recorded as a persisted event and leaves
	 * the map empty.
	 */
	public static Map<String, SignConfigEntity> getSignMap(LogInfoBase logInfo) {
		Map<String, SignConfigEntity> signMap = new HashMap<String, SignConfigEntity>();
		EntityManager em = TkyEntityManager.getEntityManager();
		try {
			List<SignConfigEntity> signList = em
					.createQuery("SELECT t FROM SignConfigEntity t", SignConfigEntity.class)
					.getResultList();
			for (SignConfigEntity sign : signList) {
				signMap.put(sign.getSignId(), sign);
			}
		} catch (Exception e) {
			TurnkeySyseventLogEntity syslog = processException(e, logInfo, "SignConfigEntity");
			TaskTools.persistSysLog(syslog, null, logInfo);
		} finally {
			em.close();
		}
		return signMap;
	}

	/**
	 * Same failure handling as getFromList: an empty list when the manager is null or the query
	 * fails.
	 */
	public static List<TurnkeyTransportConfigEntity> getTransportList(LogInfoBase logInfo) {

		List<TurnkeyTransportConfigEntity> transportList = new ArrayList<TurnkeyTransportConfigEntity>();

		EntityManager em = TkyEntityManager.getEntityManager();
		if (em == null) {
			log.error("Cannot connect to database");
			return transportList;
		}

		try {
			transportList = em
					.createQuery("SELECT t FROM TurnkeyTransportConfigEntity t", TurnkeyTransportConfigEntity.class)
					.getResultList();
		} catch (Exception e) {
			TurnkeySyseventLogEntity syslog = processException(e, logInfo, "TurnkeyTransportConfigEntity");
			TaskTools.persistSysLog(syslog, null, logInfo);
		} finally {
			em.close();
		}
		return transportList;
	}

	/**
	 * Keys the transport configs by transportId; a later duplicate id replaces an earlier one.
	 */
	public static Map<String, TurnkeyTransportConfigEntity> getTransportMap(LogInfoBase logInfo) {
		Map<String, TurnkeyTransportConfigEntity> transportMap = new HashMap<String, TurnkeyTransportConfigEntity>();
		List<TurnkeyTransportConfigEntity> transportList = TaskTools.getTransportList(logInfo);

		for (TurnkeyTransportConfigEntity transport : transportList) {
			transportMap.put(transport.getTransportId(), transport);
		}
		return transportMap;
	}

	/**
	 * Appends detail rows to msgLogDtlList: one per log when the task is exactly Unpack, otherwise
	 * only one, for the first log. Each row copies seqNo, subSeqNo and uuid and takes the current
	 * time. Its status is E when the log's status is E and G otherwise; a null log status throws.
	 */
	public static void addEmptyMsgLogDtl(List<TurnkeyMessageLogEntity> msgLogList,
			List<TurnkeyMessageLogDetailEntity> msgLogDtlList, String task, String fileName) {

		if (Objects.isNull(msgLogList) || msgLogList.size() == 0) {
			return;
		}

		// The test is done before any "1" is stripped and needs an exact match, so a task named
		// Unpack1 does not count as Unpack.
		Boolean isUnpack = task.equals("Unpack");
		for (TurnkeyMessageLogEntity msgLog : msgLogList) {
			// 加一筆 msgLogDtl 為了更新 status
			TurnkeyMessageLogDetailEntity msgLogDtl = new TurnkeyMessageLogDetailEntity();
			msgLogDtl.setSeqNo(msgLog.getSeqNo());
			msgLogDtl.setSubSeqNo(msgLog.getSubSeqNo());
			msgLogDtl.setProcessDts(TaskTools.getCurrentDts());
			// Every "1" is removed from the task name, so X1 becomes X; later passes leave the
			// name unchanged.
			task = task.replace("1", "");
			msgLogDtl.setTask(task);
			msgLogDtl.setStatus(msgLog.getStatus().equals("E") ? "E" : "G");
			msgLogDtl.setFilename(fileName);
			msgLogDtl.setUuid(msgLog.getUuid());
			msgLogDtlList.add(msgLogDtl);
			if (!isUnpack)
				break;
		}
	}

	// get GUID seqNo
	public static String getMessageSeqNo(EntityManager em) {
		// Draws the next raw value from TurnkeySequenceEntity and restarts the sequence when the
		// value reaches the limit below, then formats it with the current date prefix. A locally
		// opened manager is passed to rollbackAndClose even after a successful draw, while a
		// supplied manager is left to the caller.
		EntityManager localEm = (em != null) ? em : TkyEntityManager.getEntityManager();

		int rawSeqNo;
		try {
			rawSeqNo = TurnkeySequenceEntity.getNextSequence(localEm);

			// 60466176 = 36^5, the largest value that fits five base-36 digits
			if (rawSeqNo >= 60466176) {
				TurnkeySequenceEntity.resetSequence(localEm); // reset sequence
				rawSeqNo = TurnkeySequenceEntity.getNextSequence(localEm);
			}
		} finally {
			if(em==null) {
				TkyEntityManager.rollbackAndClose(localEm);
			}
		}
		return getFormatSeqNo(rawSeqNo);
	}

	/**
	 * TurnkeySequenceEntity is expected to return two values. When the second reaches 36^5, the
	 * sequence is reset on a local manager and the range is requested again. Any other array
	 * length is replaced by {0, 0}.
	 */
	public static int[] getRangeSequence(int RequireAmount) {
		int[] rawSeqNo = TurnkeySequenceEntity.getRangeSequence(RequireAmount);
		if (rawSeqNo.length == 2 && rawSeqNo[1] >= 60466176) {
			// reset sequence
			EntityManager em = TkyEntityManager.getEntityManager();
			try {
				TurnkeySequenceEntity.resetSequence(em);
			} finally {
				TkyEntityManager.rollbackAndClose(em);
			}
			rawSeqNo = TurnkeySequenceEntity.getRangeSequence(RequireAmount);
		}else if(rawSeqNo.length != 2){
			rawSeqNo = new int [] {0, 0};
		}
		return rawSeqNo;            
	}

	public static String getMessageSeqNo(int seqno) {
		return getFormatSeqNo(seqno);
	}

	/**
	 * Renders the raw value in upper-case base 36, left-padded with zeros to five digits. In front
	 * go three one-character base-36 fields: the two-digit year mod 36, the month 1-12 and the day
	 * 1-31. For example, year part 25 gives P, month 3 gives 3, day 17 gives H and raw 1295 gives
	 * ZZ, padded to 000ZZ, so the result is P3H000ZZ. The date prefix is taken when formatting,
	 * not when the value was drawn.
	 */
	private static String getFormatSeqNo(int rawSeqNo) {
		StringBuilder rawSeqNoStr = new StringBuilder(Integer.toString(rawSeqNo, 36).toUpperCase());
		while (rawSeqNoStr.length() < 5) {
			rawSeqNoStr.insert(0, "0");
		}

		Calendar procTime = new GregorianCalendar();
		return
				Integer.toString(procTime.get(Calendar.YEAR) % 100 % 36, 36).toUpperCase()
				+ Integer.toString(procTime.get(Calendar.MONTH) + 1, 36).toUpperCase()
				+ Integer.toString(procTime.get(Calendar.DAY_OF_MONTH), 36).toUpperCase()
				+ rawSeqNoStr;
	}

	// GUID subSeqNo
	public static String getMessageSubSeqNo() {
		return getMessageSubSeqNo(1);
	}

	/**
	 * Zero-pads to five digits, so 1 gives 00001; values of 100000 and above come out longer.
	 */
	public static String getMessageSubSeqNo(int seq) {
		return String.format("%05d", seq);
	}

	// GUID time
	public static String getDtsFromCalendar(Calendar time) {
		// Produces the 17-digit yyyyMMddHHmmssSSS form, so a time of 09:05:03.007 ends in
		// 090503007. getCalendarFromDts reads this form back.
		return String.format("%tY%tm%td%tH%tM%tS%tL", time, time, time, time, time, time, time);
	}
	public static String getCurrentDts(){
		return getDtsFromCalendar(new GregorianCalendar());
	}

	/**
	 * Parses the 17-digit form field by field in the default time zone. Non-numeric fields give
	 * null, while a string shorter than 17 characters throws StringIndexOutOfBoundsException. The
	 * calendar is lenient, so an out-of-range value such as month 13 rolls over into the next
	 * year.
	 */
	public static Calendar getCalendarFromDts(String dts){
		try {
			Calendar time = new GregorianCalendar();
			time.set(Calendar.YEAR, Integer.parseInt(dts.substring(0, 4)));
			time.set(Calendar.MONTH, Integer.parseInt(dts.substring(4, 6))-1);
			time.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dts.substring(6, 8)));
			time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dts.substring(8, 10)));
			time.set(Calendar.MINUTE, Integer.parseInt(dts.substring(10, 12)));
			time.set(Calendar.SECOND, Integer.parseInt(dts.substring(12, 14)));
			time.set(Calendar.MILLISECOND, Integer.parseInt(dts.substring(14, 17)));
			return time;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Persists all events in one transaction on the caller's manager, which must have no
	 * transaction open, since begin is called here. On a PersistenceException at commit, it rolls
	 * back, clears the context and tries again, up to 10 attempts as reTry counts from 9 down to
	 * 0. From the second attempt on, every event time moves one more second forward, so after k
	 * retries each event is k seconds later than at the start.
	 */
	public static void persistSysLogAll(List<TurnkeySyseventLogEntity> sysLogList, EntityManager em,
			LogInfoBase loginfo) {
		int reTry = 9;
		while (true) {
			em.getTransaction().begin();
			for (TurnkeySyseventLogEntity syslog : sysLogList) {
				if (reTry != 9) { // re-try
					// add 1 sec to sysDts keep difference
					String sysDts = syslog.getEventDts();
					Calendar dts = getCalendarFromDts(sysDts);
					dts.add(Calendar.SECOND, 1);
					String newDts = getDtsFromCalendar(dts);
					syslog.setEventDts(newDts);
				}
				em.persist(syslog);
			}
			try {
				em.getTransaction().commit();
			} catch (PersistenceException e) {

				em.getTransaction().rollback();
				if (reTry != 0) {
					reTry--;
					em.clear();
					continue;
				}
				log.info("{} : {} => new sysDts :{} reTry 10 times", 
						sysLogList.get(0).getSeqNo(), 
						sysLogList.get(0).getSubSeqNo(), 
						sysLogList.get(0).getEventDts());
				// After the last attempt the error is only logged, and the event that
				// processException builds is dropped rather than persisted.
				processException(e, loginfo);
			}
			break;
		}
		return;
	}

	/**
	 * A null event is ignored. With a supplied manager, the event is only persisted and the caller
	 * commits, with no retry. Without one, a local manager tries up to 10 separate transactions,
	 * moving the event time one second forward and clearing the context after each failure. The
	 * tenth failure is rethrown, logged below and handed to processException, whose event is not
	 * persisted.
	 */
	public static void persistSysLog(TurnkeySyseventLogEntity syslog, EntityManager em, LogInfoBase loginfo) {
		if (syslog == null) return;
		EntityManager localEm = (em != null) ? em : TkyEntityManager.getEntityManager();
		try {
			if(em == null){
				int reTry = 9;
				while (true) {
					try{
						localEm.getTransaction().begin();
						localEm.persist(syslog);
						localEm.getTransaction().commit();
					} catch (PersistenceException e){
						if (reTry == 0) {
							throw new PersistenceException(e);
						}
						reTry--;
						// add 1 sec to sysDts keep difference
						String sysDts = syslog.getEventDts();
						Calendar dts = getCalendarFromDts(sysDts);
						dts.add(Calendar.SECOND, 1);
						String newDts = getDtsFromCalendar(dts);
						syslog.setEventDts(newDts);
						localEm.clear();
						continue;
					}
					break;
				}
			}else{
				em.persist(syslog);
			}
		} catch (Exception e) {
			log.info("{} : {} => new sysDts :{} retry 10 times",
					syslog.getSeqNo(),
					syslog.getSubSeqNo(),
					syslog.getEventDts());
			processException(e, loginfo);
		} finally {
			// Only a locally opened manager is closed; a supplied one stays with the caller.
			if (em == null) { localEm.close(); }
		}
		return;
	}

	/**
	 * Splits the name on hyphens. It needs exactly seven parts, and the fifth part must be a valid
	 * yyyyMMdd date according to TurnkeyTools.isDateValid; otherwise an empty string is returned.
	 */
	public static String getTransDate(String SummaryResultFileName) {
		String[] nameList = SummaryResultFileName.split("-");
		// Guards the index so that names with fewer than five parts do not throw before the
		// part-count check.
		String transDate = nameList.length > 4 ? Objects.toString(nameList[4], "") : "";
		if (nameList.length != 7
				|| !TurnkeyTools.isDateValid(transDate, "yyyyMMdd")) 
			return "";
		else return transDate;
	}

	/**
	 * Splits or builds a message common name made of a version, a format, an 8-character date, a
	 * 9-character time and a 36-character uuid in the 8-4-4-4-12 layout.
	 */
	public static class MessageCommonNamePart {
		private String version;
		private String format;
		private String messageDate;
		private String messageTime;
		private String uuid;
		private boolean valid;

		/**
		 * A name is valid only with nine hyphen-separated parts of lengths 3, 5, 8, 9, 8, 4, 4, 4
		 * and 12, and the last five parts are joined back into the uuid. Otherwise every field
		 * stays null and valid is false.
		 */
		public MessageCommonNamePart(String name) {
			String[] namePart = name.split("-");
			if (namePart.length == 9
					&& namePart[0].length() == 3
					&& namePart[1].length() == 5
					&& namePart[2].length() == 8
					&& namePart[3].length() == 9
					&& namePart[4].length() == 8
					&& namePart[5].length() == 4
					&& namePart[6].length() == 4
					&& namePart[7].length() == 4
					&& namePart[8].length() == 12) {
				this.valid = true;
				this.version = namePart[0];
				this.format = namePart[1];
				this.messageDate = namePart[2];
				this.messageTime = namePart[3];
				this.uuid = String.join("-", namePart[4], namePart[5], namePart[6], namePart[7], namePart[8]);
			}
		}

		/**
		 * messageDts must have at least 17 characters: the first 8 become the date and the next 9
		 * the time. valid keeps its default of false for objects built this way.
		 */
		public MessageCommonNamePart(String _version, String _format, String _messageDts, String _uuid) {
			this.version = _version;
			this.format = _format;
			this.messageDate = _messageDts.substring(0, 8);
			this.messageTime = _messageDts.substring(8, 17);
			this.uuid = _uuid;
		}

		/**
		 * Date plus time gives back a 17-character timestamp, the same length as
		 * getDtsFromCalendar output.
		 */
		public String getMessageDts() {
			return this.messageDate + this.messageTime;
		}

		/**
		 * For a valid parsed name this rebuilds the original string exactly. For an invalid one,
		 * String.join writes each null field as the text "null".
		 */
		public String getConcateCommonName() {
			return String.join("-", this.version, this.format, this.messageDate, this.messageTime, this.uuid);
		}

		public String getVersion() {
			return this.version;
		}

		public String getFormat() {
			return this.format;
		}

		public String getMessageDate() {
			return this.messageDate;
		}

		public String getMessageTime() {
			return this.messageTime;
		}

		public String getUuid() {
			return this.uuid;
		}

		public boolean isValid() {
			return this.valid;
		}
	}

	/**
	 * Maps the one-letter service code: E to EXCHANGE, S to STORAGE, and anything else, null
	 * included, to MESSAGE.
	 */
	public static String getProcessTypeFromProcessResultService(String service) {
		if ("E".equals(service)) {
			return "EXCHANGE";
		}
		if ("S".equals(service)) {
			return "STORAGE";
		}
		return "MESSAGE";
	}

	/**
	 * Step labels passed to LogInfoBase.setAction before each step of moveFile.
	 */
	private enum LogUpCastAction {
		makeErrorFolder,moveSourceToError,makeBackupFolder,moveSourceToBackup,deleteSource
	}

	/***
	 * true:move/delete source file success false:move source file fail
	 ***/
	public static boolean moveFile(File sourceFile, File backupFile, File errorFolder, boolean error, LogInfoBase logInfo) {

		// Stays null unless a folder could not be made or an IOException occurred; the finally
		// block uses it to decide whether to mark the message logs.
		TurnkeySyseventLogEntity moveErrLog = null;
		Boolean moveSuccess = true;
		try {
			// With error set, the source moves into errorFolder under its own name. Otherwise it
			// moves to the exact backupFile path when one is given, or is deleted. Missing folders
			// are created first, and existing targets are replaced.
			if (error) {
				File errorFile = new File(errorFolder, sourceFile.getName());
				// Recorded on logInfo before any step runs.
				logInfo.errorFile = errorFile;
				if (!errorFolder.exists()) {
					logInfo.setAction(LogUpCastAction.makeErrorFolder, LogInfoBase.OtherTypeBase.errorFolder);
					if (!errorFolder.mkdirs()) {
						logInfo.logError(LogInfoBase.LogCode.makeFolderFail, String.format("%s makeFolderFail", errorFolder));
						// A folder that cannot be created ends the move, and the StopException is
						// turned into a persisted -002 event below.
						throw new StopException(logInfo.errorMessage);
					}
				}
				logInfo.setAction(LogUpCastAction.moveSourceToError, LogInfoBase.OtherTypeBase.sourceFile, LogInfoBase.OtherTypeBase.errorFile);
				Files.move(sourceFile.toPath(), errorFile.toPath(),StandardCopyOption.REPLACE_EXISTING);
			} else if (backupFile != null) {
				File backupFolder = backupFile.getParentFile();
				if (!backupFolder.exists()) {
					logInfo.setAction(LogUpCastAction.makeBackupFolder);
					if (!backupFolder.mkdirs()) {
						logInfo.logError(LogInfoBase.LogCode.makeFolderFail, String.format("%s makeFolderFail", backupFolder));
						throw new StopException(logInfo.errorMessage);
					}
				}
				logInfo.setAction(LogUpCastAction.moveSourceToBackup, LogInfoBase.OtherTypeBase.sourceFile, LogInfoBase.OtherTypeBase.backupFile);
				Files.move(sourceFile.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			else {
				logInfo.setAction(LogUpCastAction.deleteSource, LogInfoBase.OtherTypeBase.sourceFile);
				Files.delete(sourceFile.toPath());
			}
		} catch (StopException e) {
			moveErrLog = createSysEvent(logInfo, "-002", new String[] { logInfo.errorMessage });
			TaskTools.persistSysLog(moveErrLog, null, logInfo);
		} catch (IOException e) {
			moveErrLog = processException(e, logInfo, String.format("%s to %s", sourceFile.getName(), 
					backupFile != null? backupFile.getParent():"no backUpFilder"), 
					I18nMessage.M("EXFL006"));
			TaskTools.persistSysLog(moveErrLog, null, logInfo);
		} finally {
			// The suffix test uses the source path, falling back to the backup path and then to an
			// empty string.
			String fileName = (Objects.nonNull(sourceFile) ? 
					sourceFile.toString() : 
						(Objects.nonNull(backupFile) ? backupFile.toString() : ""));

			// on failure, mark the message log as error unless the file is an Ack, SummaryResult or E0501-E0504 file
			if (Objects.nonNull(moveErrLog) 
					&& !(fileName.endsWith("Ack") 
							|| fileName.endsWith("SummaryResult")
							|| fileName.endsWith(TaskTools.c_formatE0501)
							|| fileName.endsWith(TaskTools.c_formatE0502)
							|| fileName.endsWith(TaskTools.c_formatE0503)
							|| fileName.endsWith(TaskTools.c_formatE0504)
							)
			) {
				// Returns false and sets status E on the logs and their task details for logInfo's
				// uuid and messageDts. logInfo.backupFile must not be null here, because it is
				// passed as the filename. A failure on one of the excluded names still returns
				// true.
				moveSuccess = false;
				TaskTools.updateMsgLogStatus(null, logInfo, "E", 
						logInfo.uuid, logInfo.messageDts, logInfo.task, logInfo.backupFile.toString(), true);
			}
		}
		return moveSuccess;
	}

	/**
	 * Tries name first, then name.001 plus postfix, name.002 and so on; a null postfix adds
	 * nothing. For example, when a.xml and a.xml.001.bak exist and postfix is .bak, the result is
	 * a.xml.002.bak. The file is not created, so the name is only known to be free at the time of
	 * the check.
	 */
	public static File getNonDuplicateFile(File folder, String name, String postfix) {
		File result=null;
		if(folder == null) return result;

		int ndx=0;
		while(true) {
			result = new File(folder, (ndx == 0) ? name 
					: String.format("%s.%03d%s", name, ndx, Objects.toString(postfix, "")));
			if(!result.exists()) break;

			ndx++;
		}

		return result;
	}

	/**
	 * Returns eight zeros for STORAGE with B2C, PLATFORM for MESSAGE whatever the category, and
	 * toBan unchanged otherwise.
	 */
	public static String convMsgLogToBan(String toBan, String process, String category) {
		String result = toBan;
		if("STORAGE".equals(process) && "B2C".equals(category)) {
			result = "00000000";
		}
		if("MESSAGE".equals(process)) {
			result = "PLATFORM";
		}
		return result;
	}

	/**
	 * Only STORAGE and MESSAGE are rewritten: toBan becomes eight zeros when it is null, eight or
	 * ten zeros, or when msg does not start with F or G. Because of short-circuit evaluation, msg
	 * is read only when toBan is some other value, and then msg must be non-empty.
	 */
	public static String convFileToBan(String toBan, String process, String msg) {
		String result = toBan;
		if("STORAGE".equals(process) || "MESSAGE".equals(process)) {
			if(toBan == null || toBan.equals("00000000") || toBan.equals("0000000000") 
					|| !(msg.substring(0, 1).equals("F") || msg.substring(0, 1).equals("G"))){
				result = "00000000";
			}
		}
		return result;
	}

	/**
	 * Appends .encode unless it is already there, so repeated calls keep a single suffix; x.xml
	 * becomes x.xml.encode.
	 */
	public static File getEncryptFileName(File file) {
		if (!file.getName().endsWith(TaskTools.c_encryptFilePostfix)) {
			file = new File(file.getParentFile(), file.getName() + TaskTools.c_encryptFilePostfix);
		}
		return file;
	}

	/**
	 * pwd is first decrypted with EncryptUtil.decryptStr, and a null result aborts with
	 * IOException before any file is touched. The source is read whole as UTF-8 and encrypted;
	 * dstFile is deleted if present and the result written to it as UTF-8, and only then is the
	 * source deleted. Delete failures are logged at debug level and do not stop the method.
	 */
	public static void encryptFile(String pwd, File srcFile, File dstFile) throws IOException {
		String orgPwd = EncryptUtil.decryptStr(pwd);
		if (orgPwd == null) {
			throw new IOException("file-pwd cannot be decrypted");
		}
		String plainData = Files.readString(srcFile.toPath());
		String encode = EncryptUtil.encryptStr(plainData, orgPwd);
		if (dstFile.exists()) {
			if (!dstFile.delete()) {
				log.debug(String.format("dstFile.delete error: %s", dstFile.getName()));
			}
		}
		FileUtils.writeStringToFile(dstFile, encode, Charset.forName("UTF-8"));
		if (!srcFile.delete()) {
			log.debug(String.format("srcFile.delete error: %s", srcFile.getName()));
		}
	}

	/**
	 * Encrypts the bytes with EncryptUtil's AES2 algorithm and the given key.
	 */
	public static byte[] encryptE0504(String key, byte[] data, PrintStream errOut) {
		return EncryptUtil.encrypt(data, EncryptUtil.EncryptAlgorithm.AES2, key);
	}

	/**
	 * Decrypts enCodeFile into deCodeFile through a DistKMSService built from key. Any exception
	 * is logged and swallowed, so callers get no failure signal.
	 */
	public static void decryptE0504(String key, String enCodeFile, String deCodeFile) {
		try {
			DistKMSService turnkeyService = new DistKMSService(key);
			turnkeyService.decryptFile(enCodeFile, deCodeFile);
		} catch (Exception e) {
			log.error("", e);
		}
	}

	/**
	 * Creates the folder and any missing parents. Returns 0 for an existing or newly made
	 * directory, 1 when creation fails, and 2 when the path exists but is not a directory.
	 */
	public static int srcFolderCheck(String path) {

		File srcPath = new File(path);

		if(!srcPath.exists()) {
			if(!srcPath.mkdirs())
				return 1;   // not exist and create folder fail
		}

		if(!srcPath.isDirectory())
			return 2;  // not a folder

		return 0;
	}

	/**
	 * Sums elapsed wall-clock milliseconds over begin/end pairs, and reset clears the sum but not
	 * the start mark. end must follow begin, since m_begin starts at zero.
	 */
	public static class Benchmark {
		private String m_title;
		private long m_cost;
		private long m_begin;

		public Benchmark(String title) {
			m_title = title;
			m_cost = 0;
		}

		public void reset() {
			m_cost = 0;
		}

		public void begin() {
			m_begin = System.currentTimeMillis();
		}

		public void end() {
			m_cost += System.currentTimeMillis() - m_begin;
		}

		public long cost() {
			return m_cost;
		}

		@Override
		public String toString() {
			// Splits the milliseconds into seconds and a three-digit fraction, so 12045 ms prints
			// as 12.045 seconds.
			return String.format("Cost of %s = %d.%03d seconds", m_title, m_cost / 1000, m_cost % 1000);
		}
	}

	/**
	 * Short forms of processException with empty table and method text.
	 */
	public static TurnkeySyseventLogEntity processException(Exception e, LogInfoBase logInfo){
		return processException(e, logInfo, "", "");
	}
	public static TurnkeySyseventLogEntity processException(Exception e, LogInfoBase logInfo, String subErrMsg){
		return processException(e, logInfo, subErrMsg, "");
	}
	/**
	 * Chooses the error code, LogCode and message by the first matching instanceof test, so each
	 * subclass must stay ahead of its supertype; for example, FileNotFoundException,
	 * FileLockInterruptionException and UnsupportedEncodingException come before IOException.
	 * Anything unmatched keeps -999, LogCode.unknown and the EXUN000 text. The event is returned
	 * but not persisted; callers hand it to persistSysLog.
	 */
	public static TurnkeySyseventLogEntity processException(Exception e, LogInfoBase logInfo, String subErrMsg, String _method) {

		String errMsg = I18nMessage.M("EXUN000");
		String errCode = "-999";
		LogInfoBase.LogCode code = LogInfoBase.LogCode.unknown;

		if (e instanceof ServiceException) {
			errCode = "-021";
			code = LogInfoBase.LogCode.connectDbFail;
			errMsg = I18nMessage.M("EXDB001");

		} else if (e instanceof HibernateException) {
			errCode = "-021";
			code = LogInfoBase.LogCode.connectDbFail;
			String defTable = "";
			// subErrMsg names the table when given; in this branch the default is an empty string,
			// and a blank _method gives way to the EXDB007 text.
			errMsg = String.format("%s %s. ", 
					(Objects.toString(subErrMsg, "").isBlank() ? defTable : subErrMsg),
					(_method.isBlank() ? I18nMessage.M("EXDB007") : _method));

		} else if (e instanceof PersistenceException) {
			errCode = "-021";
			code = LogInfoBase.LogCode.connectDbFail;
			String defTable = "TurnkeyMessageLog";
			errMsg = String.format("%s %s. ", 
					(Objects.toString(subErrMsg, "").isBlank() ? defTable : subErrMsg),
					(_method.isBlank() ? I18nMessage.M("EXDB002") : _method));

		} else if (e instanceof IllegalArgumentException) {
			// Shares the -021 code with the database branches but leaves the LogCode at unknown.
			errCode = "-021";
			String defTable = "TurnkeyMessageLog";
			errMsg = String.format("%s %s. ", 
					(Objects.toString(subErrMsg, "").isBlank() ? defTable : subErrMsg),
					(_method.isBlank() ? I18nMessage.M("EXDB003") : _method));

		} else if (e instanceof NoSuchMethodException) {
			errCode = "-999";
			code = LogInfoBase.LogCode.parseXmlFail;
			errMsg = "Parse Xml Class Method not found";

		} else if (e instanceof ClassCastException) {
			errCode = "-999";
			code = LogInfoBase.LogCode.parseXmlFail;
			errMsg = "Parse Xml Class not found";

		}else if (e instanceof SecurityException) {
			errCode = "-002";
			code = LogInfoBase.LogCode.moveFileFail;
			errMsg = "Parse Xml Class not found";

		}else if (e instanceof FileNotFoundException) {
			errCode = "-002";
			code = LogInfoBase.LogCode.readFileFail;
			errMsg = String.format("%s %s. %s", 
					Objects.toString(subErrMsg, ""), 
					(_method.isBlank() ? I18nMessage.M("EXFL002") : _method), 
					e.toString());

		} else if (e instanceof FileLockInterruptionException) {
			errCode = "-002";
			code = LogInfoBase.LogCode.writeFileFail;
			errMsg = String.format("%s %s. %s", 
					Objects.toString(subErrMsg, ""), 
					(_method.isBlank() ? I18nMessage.M("EXFL003") : _method), 
					e.toString());

		} else if (e instanceof UnsupportedEncodingException) {
			errCode = "-002";
			code = LogInfoBase.LogCode.writeFileFail;
			errMsg = "Unsupported encoding user config file";

		} else if (e instanceof IndexOutOfBoundsException) {
			errCode = "-002";
			code = LogInfoBase.LogCode.moveFileFail;
			errMsg = String.format("%s %s. %s", 
					Objects.toString(subErrMsg, ""), 
					(_method.isBlank() ? I18nMessage.M("EXFL010") : _method), 
					e.toString());

		} else if (e instanceof DocumentException) {

			errCode = "-004";
			code = LogInfoBase.LogCode.moveFileFail;
			errMsg = String.format("%s %s. %s", 
					Objects.toString(subErrMsg, ""), 
					(_method.isBlank() ? I18nMessage.M("EXXL001") : _method), 
					e.toString());

		} else if (e instanceof IOException) {
			errCode = "-002";
			code = LogInfoBase.LogCode.moveFileFail;
			errMsg = String.format("%s %s. %s", 
					Objects.toString(subErrMsg, ""), 
					(_method.isBlank() ? I18nMessage.M("EXFL001") : _method), 
					e.toString());

		} else if (e instanceof NullPointerException) {
			errCode = "-002";
			code = LogInfoBase.LogCode.exception;
			errMsg = String.format("%s %s. %s", 
					Objects.toString(subErrMsg, ""), 
					(_method.isBlank() ? I18nMessage.M("EXFL007") : _method), 
					e.toString());

		}else if (e instanceof JAXBException) {
			errCode = "-004";
			code = LogInfoBase.LogCode.parseXmlFail;
			errMsg = String.format("%s %s. %s", 
					Objects.toString(subErrMsg, ""), 
					(_method.isBlank() ? I18nMessage.M("EXXL001") : _method), 
					e.toString());

		}


		// Without logInfo no event is built and null is returned, which persistSysLog treats as
		// nothing to store.
		TurnkeySyseventLogEntity sysErrorLog = null;
		if (Objects.nonNull(logInfo)){
			logInfo.logError(code, errMsg);
			// No event is built for HibernateException or its subclasses, ServiceException among
			// them. printTrace is off, so the event's information fields point at the nearest
			// application frame. Its messages are logInfo.errorMessage as left by logError,
			// followed by the exception text.
			if (!(e instanceof HibernateException)){
				sysErrorLog = TaskTools.createSysEvent(logInfo, errCode, new String[] { logInfo.errorMessage, e.toString() }, 
						null, Boolean.FALSE);
			}
			try{
				// Prefixes the logged text with the simple class name from logInfo's title, so
				// a.b.Job$Inner gives "Job: ..."; a null title leaves the text unchanged.
				String[] classNames = logInfo.getTitle().split("\\.");
				String[] className = classNames[classNames.length-1].split("\\$");
				errMsg = String.format("%s: %s", className[0], errMsg);
			}catch(NullPointerException | IndexOutOfBoundsException e1){
				// nothing to do
			}
		}

		// Logged whether or not logInfo was given.
		log.error("{}", errMsg);

		getCauseOfClass(e);

		return sysErrorLog;
	}

	/**
	 * Logs the message of e and of each cause in its chain, then the current thread's application
	 * frames rather than the stack stored in e. Frames of Thread, TaskTools and TurnkeyTools
	 * classes are skipped.
	 */
	public static void getCauseOfClass(Exception e){

		Throwable t = e;
		do{
			log.error("cause: {}", t.getMessage());
		}	
		while((t = t.getCause()) != null);


		StackTraceElement [] stackList = Thread.currentThread().getStackTrace();

		String title = "className";
		for (StackTraceElement stack : stackList) {
			String className = stack.getClassName();
			if(className.matches(".*gov.zenlalix.einvoice.tky.*") && !className.matches(".*Thread|.*TaskTools|.*TurnkeyTools")){

				log.error("{} :{}.{}:{}", title, className, stack.getMethodName(), stack.getLineNumber());
				title = "         ";
			}
		}	
	}
	
}
