/*
 * Removes records and files older than a configured number of days. The caller sets the conditions
 * with setCondition and then calls doDel. doDel fixes the cutoff string, creates the LogInfo every
 * other method writes to, and opens one transaction. Inside it, doDel runs the selected bulk
 * deletes of message, message detail and event log rows, then the file sweep. The file sweep walks
 * the BAK and ERR folders of each configured task, plus two folders under the def-path setting.
 * interrupt() sets a volatile flag that each stage checks, so another thread can stop the run
 * between steps.
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.MessageFormatFactory;
import gov.zenlalix.einvoice.tky.util.StopException;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CleanFileProcess {

	private static final Logger log = LoggerFactory.getLogger(CleanFileProcess.class);
	private EntityManager em = null;
	private String date = "";
	/**
	 * volatile so a call to interrupt() from another thread is seen by the loops running the
	 * cleanup.
	 */
	private volatile boolean m_interrupt;
	LogInfo logInfo ;

	private int days;//清除幾天前的資料
	private Boolean clnMsg=false;//是否清除 msgLog
	private Boolean clnEve=false;//是否清除 eveLog
	private Boolean clnFile=false;//是否清除 file

	/**
	 * Must be called before doDel. The cutoff date is built from days only while date is still
	 * empty, so changing days later on the same instance does not move it.
	 */
	public void setCondition(int days,Boolean clnMsg,Boolean clnEve,Boolean clnFile) {
		this.days = days;
		this.clnMsg = clnMsg;
		this.clnEve = clnEve;
		this.clnFile = clnFile;
	}

	public void interrupt() {
		m_interrupt = true;
	}
	//用於格式化檔案修改日期
	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

	public enum TYPE{
		MSG,MSGD,EVE,FILE
	}

	/**
	 * Subtracts the given number of days from today and formats the result as yyyyMMdd followed by
	 * nine zeros. The result is 17 characters: for days = 7 it is the date seven days back plus
	 * "000000000".
	 */
	private void setDate(int day) {
		Calendar c1 = Calendar.getInstance(); // today
		c1.add(Calendar.DAY_OF_MONTH, -day);
		date = String.format("%tY%tm%td000000000",c1,c1,c1);
	}

	public CleanFileProcess(){
		m_interrupt = false;
	}

	/*
	 * 刪除 MessageLog/MessageEventLog,
	 *
	 * type: MSG / MSGD / EVE
	 */
	public void delMessageEventLog(TYPE type) throws StopException {
		// Returns without deleting once interrupted. logInfo must already exist, which doDel
		// guarantees.
		if (m_interrupt ) {
			return;
		}

		// Reuses the entity manager and transaction opened in doDel. A JPQL bulk delete through
		// executeUpdate needs an active transaction.
		if (em == null) {
			em = TkyEntityManager.getEntityManager();
		}
		if (em == null) {
			interrupt();
			throw new StopException(I18nMessage.getMsg("Dbs018"));
		}
		if (Objects.isNull(date)||date.equals(""))
			setDate(days);
		StringBuilder sql = new StringBuilder("");
		int del_cnt = 0;
		String display = " Dts <= ";
		switch (type) {
		case MSG:
			sql.append("delete from TurnkeyMessageLogEntity t ");

			logInfo.setAction(LogAction.deleteMessageLog);
			logInfo.logInfo(LogInfoBase.LogCode.mark, sql.toString() + display +date);
			sql.append(" where t.messageDts <= :startDate");
			// Rows whose timestamp string sorts at or before the bound parameter are deleted. This
			// works as a date comparison because both sides use the same fixed-width digit layout.
			del_cnt = em.createQuery(sql.toString()).setParameter("startDate", date+"000000000").executeUpdate();
			break;
		case MSGD:
			sql.append("delete from TurnkeyMessageLogDetailEntity t ");

			logInfo.setAction(LogAction.deleteMessageLog);
			logInfo.logInfo(LogInfoBase.LogCode.mark, sql.toString() + display +date);
			sql.append(" where t.processDts <= :startDate");
			del_cnt = em.createQuery(sql.toString()).setParameter("startDate", date+"000000000").executeUpdate();
			break;
		case EVE:
			sql.append("delete from TurnkeySyseventLogEntity t ");

			logInfo.setAction(LogAction.deleteMessageEventLog);
			logInfo.logInfo(LogInfoBase.LogCode.mark, sql.toString() + display +date);
			sql.append(" where t.eventDts <= :startDate");
			del_cnt = em.createQuery(sql.toString()).setParameter("startDate", date+"000000000").executeUpdate();
			break;
		default:
			;
		}
		logInfo.logInfo(LogInfoBase.LogCode.mark, "delete count: " + del_cnt);
	}

	/*
	 * 抓取要刪除的 filepath, 修改日早於刪除日者進行刪除
	 * loadDelFilePath -> findAllFileWillDel -> del
	 */
	public void loadDelFilePath(String taskPath ) throws StopException {
		//讀取 source path底下的檔案 或 資料夾路徑
		File taskFolder = new File(taskPath);
		//判斷是否存在此路徑
		if(!taskFolder.exists())
			return;

		// A path that does not exist is skipped silently before anything is logged.
		logInfo.setAction(LogAction.deleteFile);
		logInfo.logInfo(LogInfoBase.LogCode.mark, "Load Task :" + taskPath+ " ...");

		// listFiles has no order of its own: oldest first, so the stop at the first newer entry
		// below leaves only newer entries
		File[] fileList = taskFolder.listFiles();
		Arrays.sort(fileList, Comparator.comparingLong(File::lastModified));
		for (File filePath :  fileList) {
			/* 判斷刪除日 與 檔案修改日(yyyyMMdd) 比較
			 * compareTo <= 0 : 修改日 >= date (較新資料，停止)
			 * compareTo > 0 : 修改日 < date (日期太久，刪除)
			 */
			Date LastModifDate = new Date(filePath.lastModified());
			// Compares the cutoff's first eight characters with the entry's yyyyMMdd modification
			// date. The strings are fixed width, so string order equals date order. An entry dated
			// on or after the cutoff day ends the scan, since every later entry in the sorted
			// array is at least as new. Entries named exactly ProcessResult or SummaryResult are
			// skipped here, because cleanFolderProc visits them as separate paths.
			if (date.substring(0, 8).compareTo(formatSync(LastModifDate)) <= 0)
				return;
            /**
             * 排除 BAK Result folder 刪除
             */
			if (!(filePath.getName().matches("ProcessResult|SummaryResult")))  {

				logInfo.setAction(LogAction.deleteFile);
				logInfo.logInfo(LogInfoBase.LogCode.mark, "Load folder :" + filePath.toString() );
				findAllFileWillDel(filePath);
			}else
				continue;
		}
		logInfo.setAction(LogAction.deleteFile);
		logInfo.logInfo(LogInfoBase.LogCode.mark, "Load folder :" +taskPath+ " End");
	}

	/**
	 * SimpleDateFormat is not thread-safe, so the shared formatter is used only under this
	 * instance's lock.
	 */
	public synchronized String formatSync(Date date) {
		return formatter.format(date);
	}

	/**
	 * Deletes depth-first. The interrupt check runs at every level, so a stop request aborts even
	 * deep inside a tree by throwing StopException.
	 */
	public void findAllFileWillDel(File fPath) throws StopException {
		if (m_interrupt) {
			throw new StopException(I18nMessage.getMsg("Cln005")+I18nMessage.getMsg("Cln009"));
		}

		if(!fPath.exists())
			return;

		// A failed delete is only logged at debug level. The "del file" mark is written either
		// way.
		if(fPath.isFile()) {
			if(!fPath.delete()) {
				log.debug(String.format("fPath.delete(1) error: %s",fPath.getName()));
			}
			logInfo.setAction(LogAction.deleteFile);
			logInfo.logInfo(LogInfoBase.LogCode.mark, " del file :" + fPath.toString());
		}
		if(fPath.isDirectory()) {

			// Children are removed before the directory itself, because File.delete only removes
			// an empty directory.
			for (File tPath : fPath.listFiles()) {
				findAllFileWillDel(tPath);
			}
			if(!fPath.delete()) {
				log.debug(String.format("fPath.delete(2) error: %s",fPath.getName()));
			}

			logInfo.setAction(LogAction.deleteFile);
			logInfo.logInfo(LogInfoBase.LogCode.mark, " del folder :" + fPath);
		}

	}

	/**
	 * Queries all task configurations through the shared entity manager and sweeps each task's
	 * folders. It ends with the encode and decode folders under the def-path setting. The
	 * interrupt flag is checked before each task.
	 */
	public void cleanFolderProc() throws StopException {
		if (m_interrupt) {
			return;
		}

		if (em == null) {
			em = TkyEntityManager.getEntityManager();
		}
		if (em == null) {
			interrupt();
			throw new StopException(I18nMessage.getMsg("Dbs018"));
		}

		logInfo.setAction(LogAction.deleteFile);
		logInfo.logInfo(LogInfoBase.LogCode.mark, I18nMessage.getMsg("Cln005"));

		if (Objects.isNull(date)||date.equals(""))
			setDate(days);

		String taskPath = "";
		String version = "";
		String category = "";
		String process = "";

		// With no task rows, nothing is swept, including the def-path folders, because the method
		// returns early.
		TypedQuery<TaskConfigEntity> taskQuery = em.createQuery("SELECT t FROM TaskConfigEntity t", TaskConfigEntity.class);
		List<TaskConfigEntity> lst = taskQuery.getResultList();
		if(lst.size()==0) {  //沒有任務設定 return
			logInfo.setAction(LogAction.deleteFile);
			logInfo.logInfo(LogInfoBase.LogCode.mark, I18nMessage.getMsg("Msg012"));
			return;
		}

		for(TaskConfigEntity task : lst) {
			if (m_interrupt) {
				return;
			}

			taskPath = task.getSrcPath();

			// UpCast tasks keep BAK and ERR folders per message format. The format names come from
			// the task's version, category and process type.
			if(task.getTask().equals("UpCast")) {
				version = task.getVersion();
				category = task.getCategoryType();
				process = task.getProcessType();
				//取得格式名稱
				String[] msgList = MessageFormatFactory.getMessageFormatList(version,category,process);

				for(String msg : msgList) {
					loadDelFilePath(taskPath + File.separator + msg + File.separator + "BAK");
					loadDelFilePath(taskPath + File.separator + msg + File.separator + "ERR");
				}
			}else if(task.getTask().matches("Unpack|ReceiveFile")) {
				// matches needs the whole name to equal Unpack or ReceiveFile. These tasks also
				// sweep the ProcessResult and SummaryResult folders that loadDelFilePath skips
				// inside BAK and ERR.
				loadDelFilePath(taskPath + File.separator + "BAK");
				loadDelFilePath(taskPath + File.separator + "BAK" + File.separator + "ProcessResult");
				loadDelFilePath(taskPath + File.separator + "BAK" + File.separator + "SummaryResult");
				loadDelFilePath(taskPath + File.separator + "ERR");
				loadDelFilePath(taskPath + File.separator + "ERR" + File.separator + "ProcessResult");
				loadDelFilePath(taskPath + File.separator + "ERR" + File.separator + "SummaryResult");

			}else {
				loadDelFilePath(taskPath + File.separator + "BAK");
				loadDelFilePath(taskPath + File.separator + "ERR");
			}
		}

		// The def-path value is read from the user configuration at sweep time.
		String defPath= UserConfigFile.getInstance().getConfigValue("def-path");

		loadDelFilePath(defPath+ File.separator + "encodeFolder" );
		loadDelFilePath(defPath+ File.separator +  "decodeFolder");

	}

	/**
	 * Entry point. It fixes the cutoff, creates the LogInfo and entity manager used by every step,
	 * and wraps all selected steps in one transaction.
	 */
	public void doDel(){
		if (m_interrupt) {
			return;
		}
		if (Objects.isNull(date)||date.equals(""))
			setDate(days);

		// A new LogInfo is created on each call. delMessageEventLog and loadDelFilePath depend on
		// it, so they are only usable during or after doDel.
		logInfo = new LogInfo();
		logInfo.setAction(LogAction.beginMark);
		logInfo.logInfo(LogInfoBase.LogCode.mark, I18nMessage.getMsg("Cln001")+" : " + days +I18nMessage.getMsg("Cln002"));

		em = TkyEntityManager.getEntityManager();
		if (em == null) {
			log.error("db is not connect");
			logInfo.setAction(LogAction.endMark);
			logInfo.logInfo(LogInfoBase.LogCode.mark, I18nMessage.getMsg("Msg008"));
			return;
		}

		// Message rows are deleted before detail rows, and event rows after both, all in the same
		// transaction.
		em.getTransaction().begin();
		try {
			if(clnMsg) {
				delMessageEventLog(TYPE.MSG);
				delMessageEventLog(TYPE.MSGD);
			}
			if(clnEve) {
				delMessageEventLog(TYPE.EVE);
			}
			if(clnFile) {
				cleanFolderProc();
			}
		}catch (StopException e) {
			// A StopException is logged with an end mark. Execution then continues to commit, so
			// deletions done before the stop are kept.
			log.error("do del error");
			logInfo.setAction(LogAction.endMark);
			logInfo.logInfo(LogInfoBase.LogCode.mark, I18nMessage.getMsg("Msg008"));

		}catch (RuntimeException e) {
			// Any runtime failure rolls back every delete of this run and closes the entity
			// manager before the exception is rethrown.
			TkyEntityManager.rollbackAndClose(em);
			throw e;
		}
		em.getTransaction().commit();
		em.close();

		logInfo.setAction(LogAction.endMark);
		logInfo.logInfo(LogInfoBase.LogCode.mark, I18nMessage.getMsg("Cln013"));
	}

	/**
	 * Tags each log line with the stage that wrote it, set through setAction just before each
	 * logInfo call.
	 */
	private static enum LogAction {
		beginMark,
		deleteFile,
		deleteMessageLog,
		deleteMessageEventLog,
		endMark
	}
	/**
	 * Log record titled "CleanFile" whose extra text depends on the other-type value passed to
	 * appendOtherMessage.
	 */
	private static class LogInfo extends LogInfoBase {
		private static enum OtherType {
			deleteFile,
			deleteMessageLog,
			deleteMessageEventLog
		}
		private String fileName = "";
		private int messageLogCount = 0;
		private int messageLogeventCount = 0;

		 @Override
		protected String getTitle() {
			return "CleanFile";
		}

	    @Override
	    protected void appendOtherMessage(Object otherType, StringBuilder text) {
	        super.appendOtherMessage(otherType, text);
	        // Only OtherType values add text, each printing its own field. Any other object gets
	        // just the base class output.
	        if(otherType instanceof OtherType) {
	            switch ((OtherType) otherType) {
	            case deleteFile:
	                text.append(String.format(" deleteFile=%s", fileName));
	                break;
	            case deleteMessageLog:
	                text.append(String.format(" deleteMessageLog count=%s", messageLogCount));
	                break;
	            case deleteMessageEventLog:
	                text.append(String.format(" deleteMessageEventLog count=%s", messageLogeventCount));
	                break;
				default:
					break;
	            }
	        }
	    }

	}
}
