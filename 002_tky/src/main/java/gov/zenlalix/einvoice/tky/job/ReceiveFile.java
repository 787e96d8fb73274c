/*
 * Runs one receive cycle: files are pulled from each configured sender's SFTP "out" folder into
 * the local SRC folder under the task's source path. Each local file is then sorted into a target
 * folder by its name suffix, and the outcome is recorded in message-log tables. process calls
 * downloadFromSftp, then processFile per file; processFile picks a distribute method that fills a
 * SharedParam with paths, log rows and an error flag, then writes rows and moves the source. A
 * StopException ends only the current sender or file. interrupt is checked between senders and
 * files; TaskProcessStatus keeps static progress counters.
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.AppVersion;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.SFTPConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.SFTPConnector;
import gov.zenlalix.einvoice.tky.job.LogInfoBase.LogCode;
import gov.zenlalix.einvoice.tky.job.LogInfoBase.OtherTypeBase;
import gov.zenlalix.einvoice.tky.model.FromConfigEntity;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogDetailEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeySyseventLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyTransportConfigEntity;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import jakarta.persistence.EntityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReceiveFile {

	private static final Logger log = LoggerFactory.getLogger(ReceiveFile.class);

	/**
	 * Remote folder entered after login; only files listed there are downloaded and then deleted
	 * on the server.
	 */
	private static final String c_sftpSourceFolder = "out";

	/**
	 * Volatile so a call to interrupt from another thread is seen by the download and distribute
	 * loops. m_interrupt stops the loops; m_interruptInfo is cleared after the first warning, so
	 * the interrupted message is logged once per run although three loops check it.
	 */
	private volatile boolean m_interrupt = false;
	private volatile boolean m_interruptInfo = false;
	/**
	 * Set in process from the application version; when true processFile handles the full set of
	 * suffixes, otherwise only ProcessResult and SummaryResult are distributed and every other
	 * name goes to the error path.
	 */
	private boolean isEinv = false;

	/**
	 * Sets both flags before adjusting the counters; the loops stop at their next check, never in
	 * the middle of a file. TaskProcessStatus.setInterrupt removes the not yet handled files from
	 * the running total.
	 */
	public void interrupt() {
		m_interrupt = true;
		m_interruptInfo = true;
		TaskProcessStatus.setInterrupt();
	}

	/**
	 * The counters are static, so this reports totals across every instance since the class was
	 * loaded.
	 */
	public static void print() {
		TaskProcessStatus.print();
	}

	/**
	 * All counters are static and shared by every ReceiveFile instance; setStage resets stage,
	 * processed and await, while amount keeps growing across runs. Example: setStage(5) then two
	 * doOne calls gives stage 5, processed 2, await 3 and amount raised by 5; an interrupt then
	 * lowers amount by 3.
	 */
	private static class TaskProcessStatus {
		private static int amount;
		private static int stage;
		private static int processed;
		private static int await;

		public static void print() {
			// Each value is right-aligned in eight characters so successive lines line up as a
			// table.
			log.info("| {} | {} | {} | {} |", 
					String.format("%8s", amount),
					String.format("%8s", stage),
					String.format("%8s", processed),
					String.format("%8s", await));
		}

		/**
		 * Starts a new batch: await begins equal to the batch size and amount grows by it, so
		 * amount is the total expected across all batches so far.
		 */
		public static void setStage(int stage_) {
			stage = stage_;
			processed = 0;
			await = stage;
			amount += stage;
		}

		public static void setInterrupt() {
			amount -= await;
		}

		/**
		 * await is floored at zero, so more doOne calls than the stage size cannot drive it
		 * negative.
		 */
		public static void doOne() {
			processed++;
			if (await > 0) await--;
		}
	}
	
	/**
	 * Runs the whole job. Database, task, sender and transport settings must load and both the
	 * source and target roots must exist or be creatable before any transfer; a StopException ends
	 * the job with only a log line, while any other exception becomes a persisted system event.
	 * The begin and end marks are logged whatever happens in between.
	 */
	public void process() {

		// One SharedParam carries state between all steps; processFile and the distribute methods
		// overwrite its per-file fields for each file.
		SharedParam shared = new SharedParam();
		shared.em = null;
		shared.logInfo = new LogInfo();
		shared.logInfo.setAction(LogAction.beginMark);
		shared.logInfo.logInfo(LogCode.mark, "Job begin");

		try {
			shared.msgLogList = new ArrayList<>();
			shared.msgLogDtlList = new ArrayList<>();

			shared.logInfo.setAction(LogAction.connectDb);
	        // The entity manager is opened only to prove the database is reachable and is closed
	        // straight away; processFile opens its own for each file.
	        shared.em = TkyEntityManager.getEntityManager();
	        if(shared.em==null) {
	        	shared.logInfo.logError(LogCode.connectDbFail, "Cannot connect to database");
	        	throw new StopException(shared.logInfo.errorMessage);
	        }else {
	        	shared.em.close();
	        }

	        isEinv = TurnkeyApp.c_app_version == AppVersion.einv;
	        
			shared.logInfo.setAction(LogAction.loadTaskConfig);
			// Only the first task row for ReceiveFile is used; an empty list makes get(0) throw,
			// which reaches the generic catch below and becomes a system event.
			List<TaskConfigEntity> taskList = TaskTools.getTaskList(shared.logInfo, "ReceiveFile");
			shared.task = taskList.get(0);
			shared.logInfo.setTask(shared.task);

			shared.logInfo.setAction(LogAction.loadFromConfig);
			shared.fromList = TaskTools.getFromList(shared.logInfo);

			shared.logInfo.setAction(LogAction.loadTransportConfig);
			shared.transportMap = TaskTools.getTransportMap(shared.logInfo);
			
			try {
				// srcFolderCheck returns 0 when the folder is usable; codes 1 and 2 are logged as
				// a failed folder creation and a non-directory, and any non-zero code stops the
				// job. The same check then runs for the target root.
				int srcCode = TaskTools.srcFolderCheck(shared.task.getSrcPath());
				if (srcCode==1) {
					shared.logInfo.logError(LogCode.makeFolderFail, String.format("%s makeFolderFail", shared.task.getSrcPath()));
				} else if (srcCode==2) {
					shared.logInfo.logError(LogCode.folderNotExists, String.format("%s is not directory", shared.task.getSrcPath()));
				}
				if(srcCode!=0) {
					throw new StopException(shared.logInfo.errorMessage);
				}
				int targetCode = TaskTools.srcFolderCheck(shared.task.getTargetPath());
				if (targetCode==1) {
					shared.logInfo.logError(LogCode.makeFolderFail, String.format("%s makeFolderFail", shared.task.getTargetPath()));
				} else if (targetCode==2) {
					shared.logInfo.logError(LogCode.folderNotExists, String.format("%s is not directory", shared.task.getTargetPath()));
				}
				if(targetCode!=0) {
					throw new StopException(shared.logInfo.errorMessage);
				}
			}catch(StopException e) {
				TurnkeySyseventLogEntity sysErrorLog = TaskTools.createSysEvent(null, "-002", new String[] {shared.logInfo.errorMessage});
				TaskTools.persistSysLog(sysErrorLog, null, shared.logInfo);
				throw new StopException(shared.logInfo.errorMessage);
			}
			
			shared.logInfo.setAction(LogAction.prepareDatePath);
			Calendar timePath = new GregorianCalendar();
			// datePath is year, month and day as eight digits and hourPath the 24-hour hour as two
			// digits, e.g. hour 7 gives "07". Both are taken once, so every file of the run lands
			// in the same BAK and ERR subfolders even if processing crosses an hour.
			shared.datePath = String.format("%tY%tm%td", timePath, timePath, timePath);
			shared.hourPath = String.format("%tH", timePath);

			// Download runs before the source folder is listed, so files fetched now are
			// distributed in this same run together with any already present in SRC.
			downloadFromSftp(shared);

			shared.logInfo.setAction(LogAction.prepareDistribute);
			shared.logInfo.setSysInfo();
			// Same SRC folder that downloadFromSftp writes into.
			shared.sourceFolder = TurnkeyTools.concatFolder(shared.task.getSrcPath(), "SRC");
			shared.logInfo.setAction(LogAction.checkSourceFolder);
			shared.logInfo.sourceFolder = shared.sourceFolder;
			if (!shared.sourceFolder.exists() || !shared.sourceFolder.isDirectory()) {
				shared.logInfo.logWarn(LogCode.folderNotExists, String.format("Source folder not exists %s", shared.logInfo.sourceFolder));
				TurnkeySyseventLogEntity sysErrorLog = TaskTools.createSysEvent(null, "-002", new String[] {
					shared.logInfo.errorMessage
				});
				TaskTools.persistSysLog(sysErrorLog, null, shared.logInfo);
				throw new StopException(shared.logInfo.errorMessage);
			}
			
			shared.logInfo.setAction(LogAction.listSourceFile, OtherTypeBase.sourceFolder);
			// Recursive listing with no extension filter, so files in subfolders of SRC are
			// processed too; the list is fixed here and files arriving later wait for the next
			// run.
			List<File> sourceFileList = new ArrayList<>(FileUtils.listFiles(shared.sourceFolder, null, true));
			if(sourceFileList.size()>0) {
				shared.logInfo.setAction(LogAction.beginMark);
				shared.logInfo.logInfo(null, String.format("處理 已下載檔案 開始: %s",sourceFileList.size()));
				log.info("sourceFileLis :{}", sourceFileList.size());
			}
			// The stage size counts every listed file, including zero-length ones that the loop
			// deletes without calling doOne.
			TaskProcessStatus.setStage(sourceFileList.size());
			for (File file: sourceFileList) {
				if (m_interrupt) {
					if (m_interruptInfo) { 
						shared.logInfo.logWarn(LogCode.interrupted, "Process has been interrupted");
					}
					m_interruptInfo = false;
					break;
				}
				// Empty files are deleted and skipped. If the delete throws, the catch swallows
				// it, continue is never reached, and the empty file goes on to processFile.
				try {
					long size = file.length();
					if ( size == 0) {
						FileUtils.delete(file);
						continue;
					}
				} catch (IOException e) { }
				log.debug("processFile :{}", file.getName());
				// processFile swallows its own StopException; any other exception escapes to the
				// generic catch and ends the loop for the remaining files.
				processFile(file, shared);
				TaskProcessStatus.doOne();
			}

		} catch (StopException e) {
			log.error("ReceiveFile Job Stop: {}", e.toString());
		} catch (Exception e) {
			TurnkeySyseventLogEntity sysErrorLog = TaskTools.processException(e, shared.logInfo);
			TaskTools.persistSysLog(sysErrorLog, null, shared.logInfo);
		}
		if (shared.em != null) {
			shared.em.close();
		}
		
		shared.logInfo.setAction(LogAction.endMark);
		shared.logInfo.logInfo(LogCode.mark, "Job end");

	}
	/**
	 * Handles one local file in three phases: choose a distribute method by name suffix, write the
	 * system event and message-log rows in separate transactions, then move the source to backup
	 * or error through TaskTools.moveFile. The distribute methods report failure by setting
	 * shared.error and throwing StopException, which is swallowed here so the logging and move
	 * phases still run.
	 */
	private void processFile(File file, SharedParam shared) {
		
		// Every per-file field is reset first because SharedParam outlives the file; without this
		// the previous file's folders, error flag or sysLog would carry into this one. uuid starts
		// as SYS and is replaced only by handlers that parse a name.
		shared.sourceFile = file;
		shared.logInfo.setAction(LogAction.distributeSourceFile, OtherTypeBase.sourceFile);
		shared.logInfo.sourceFile = shared.sourceFile;
		shared.logInfo.seqNo = null;
		shared.logInfo.subSeqNo = null;
		shared.logInfo.uuid = "SYS";
		shared.error = false;
		shared.targetFolder = null;
		shared.targetFile = null;
		shared.backupFolder = null;
		shared.backupFile = null;
		shared.errorFolder = null;
		// This is a non-null placeholder, so later uses of errorFile need no null guard.
		shared.errorFile = new File("");
		shared.msgLogList.clear();
		shared.msgLogDtlList.clear();
		shared.sysLog = null;
		shared.em=TkyEntityManager.getEntityManager();
		// Stays false unless a handler builds new message-log rows; it then decides whether rows
		// are inserted or an existing status is updated.
		shared.packMsgNotFound = Boolean.FALSE;

		// Order of tests matters: the specific suffixes are tried before the generic name parse,
		// so a ProcessResult file is never treated as an invoice. Names ending E0501 to E0504
		// share one handler, which picks the message type from the suffix.
		if (isEinv) {
			try {
				if (shared.sourceFile==null) {
					distributeErrorFile(shared);
				}else if (shared.sourceFile.getName().endsWith("ProcessResult")) {
					distributeProcessResult(shared);
				} else if (shared.sourceFile.getName().endsWith("SummaryResult")) {
					distributeSummaryResult(shared);
				} else if (shared.sourceFile.getName().endsWith("E0501")
						|| shared.sourceFile.getName().endsWith("E0502")
						|| shared.sourceFile.getName().endsWith("E0503")
						|| shared.sourceFile.getName().endsWith("E0504")) {
					distributeE05XX(shared);
				} else if (shared.sourceFile.getName().endsWith("Ack")) {
					distributeExchangeAck(shared);
				} else {
					TaskTools.MessageCommonNamePart commonNamePart = new TaskTools.MessageCommonNamePart(shared.sourceFile.getName());
					if (commonNamePart.isValid()) {
						distributeInvoice(shared);
					} else {
						distributeErrorFile(shared);
					}
				}
			} catch (StopException ignore) {
			}
		} else {
			// Outside the einv version only the two result types are accepted; any other name is
			// sent to the error path.
			try {
				if (shared.sourceFile.getName().endsWith("ProcessResult")) {
					distributeProcessResult(shared);
				} else if (shared.sourceFile.getName().endsWith("SummaryResult")) {
					distributeSummaryResult(shared);
				} else {
					distributeErrorFile(shared);
				}
			} catch (StopException ignore) {
			}
		}
		// backupFile and errorFile keep the source file name and exist only when the handler set
		// the folder; distributeErrorFile sets no backup folder, so backupFile stays null for
		// invalid names.
		if (shared.backupFolder != null) {
			shared.backupFile = new File(shared.backupFolder, shared.sourceFile.getName());
			shared.logInfo.backupFile = shared.backupFile;
		}
		if (shared.errorFolder != null) {
			shared.errorFile = new File(shared.errorFolder, shared.sourceFile.getName());
			shared.logInfo.errorFile = shared.errorFile;
		}

		shared.logInfo.setAction(LogAction.writeMsgLog, OtherTypeBase.uuid);
		// The manager opened at the start of the file is closed and replaced so the writes below
		// run in a fresh persistence context.
		if (shared.em != null) {
			shared.em.close();
		}
		shared.em=TkyEntityManager.getEntityManager();
		shared.em.getTransaction().begin();
		// The system event is committed in its own transaction first, so it is stored before any
		// message-log work begins.
		if(Objects.nonNull(shared.sysLog)) {
			TaskTools.persistSysLog(shared.sysLog, shared.em, shared.logInfo);
			shared.logInfo.setAction(LogCode.writeSysLog, OtherTypeBase.uuid);
			shared.logInfo.logInfo(LogCode.writeSysLog, "");
		}
		shared.em.getTransaction().commit();
		shared.em.clear();
		
		// When no rows were created here, the existing status is updated to E or G by uuid and
		// message time; handlers that never set a uuid make this call with SYS.
		if(!shared.packMsgNotFound) {
			shared.em.getTransaction().begin();
			TaskTools.updateMsgLogStatus(shared.em,shared.logInfo, shared.error?"E":"G", shared.logInfo.uuid, shared.logInfo.messageDts, shared.task.getTask(), "", false);
			shared.em.getTransaction().commit();
			shared.em.clear();
		}
		
		shared.em.getTransaction().begin();
		// Every row is marked E on error; rows are inserted only when this file created them,
		// since rows found by distributeProcessResult already exist in the table.
		for(int i=0;i<shared.msgLogList.size();i++) {
			if(shared.error) {
				shared.msgLogList.get(i).setStatus("E");
			}
			if(shared.packMsgNotFound) {
				shared.em.persist(shared.msgLogList.get(i));
			}
		}
		// Only the first detail row is written. Its filename prefers the error path on error,
		// then the backup path, then the target copy, then the source.
		if(Objects.nonNull(shared.msgLogDtlList) && shared.msgLogDtlList.size()>0) {
			if(shared.error) {
				shared.msgLogDtlList.get(0).setStatus("E");
			}
			if(shared.error&&shared.errorFolder!=null) {
				shared.msgLogDtlList.get(0).setFilename(shared.errorFile.getPath());
			}else if(shared.backupFile!=null) {
				shared.msgLogDtlList.get(0).setFilename(shared.backupFile.getPath());
			}else if(shared.targetFile!=null) {
				shared.msgLogDtlList.get(0).setFilename(shared.targetFile.getPath());
			}else if(shared.sourceFile!=null){
				shared.msgLogDtlList.get(0).setFilename(shared.sourceFile.getPath());
			}
			shared.em.persist(shared.msgLogDtlList.get(0));
		}
		shared.em.getTransaction().commit();
		shared.em.clear();

		// The count is the number of message-log rows for this file, whether they were inserted or
		// only updated.
		shared.logInfo.logInfo(LogAction.writeMsgLog, String.format("count :%s", shared.msgLogList.size()));

		// The move runs after the rows are committed; the detail row's filename was chosen from
		// the same backup and error paths passed here.
		TaskTools.moveFile(shared.sourceFile, shared.backupFile, shared.errorFolder, shared.error, shared.logInfo);
		if (!shared.error) {
			shared.logInfo.setAction(LogAction.processFileDone, OtherTypeBase.sourceFile);
			shared.logInfo.logInfo(LogCode.done, "");
		}

		// Closed and nulled so the final check in process skips it.
		shared.em.clear();
		shared.em.close();
		shared.em = null;

	}

	/**
	 * Fetches files for each sender in fromList in turn. A StopException in any step has already
	 * prepared sysLog; the catch persists it and moves on to the next sender, and the finally
	 * block disconnects a session that was not closed normally. Each remote file is written to
	 * SRC, its length compared with the listed size, and the remote copy deleted only when they
	 * match.
	 */
	private void downloadFromSftp(SharedParam shared) {
		shared.logInfo.setAction(LogAction.prepareReceive);
		// targetFolder here is the local SRC folder under the source path; process lists the same
		// folder afterwards.
		shared.targetFolder = TurnkeyTools.concatFolder(shared.task.getSrcPath(), "SRC");
		shared.logInfo.targetFolder = shared.targetFolder;
		
		for (FromConfigEntity fromConf: shared.fromList) {
			if (m_interrupt) {
				if (m_interruptInfo) { 
					shared.logInfo.logWarn(LogCode.interrupted, "Process has been interrupted");
				}
				m_interruptInfo = false;
				break;
			}

			SFTPConnector sftp = null;
			try {
			shared.logInfo.fromBan = fromConf.getPartyId();

			shared.logInfo.setAction(LogAction.checkTransport, LogInfo.OtherType.transportId);
			shared.logInfo.transportId = fromConf.getTransportId();
			// A sender whose transport id has no entry in the loaded map is skipped with a -001
			// event.
			TurnkeyTransportConfigEntity transportConf = shared.transportMap.getOrDefault(fromConf.getTransportId(), null);
			if (transportConf==null) {
				shared.logInfo.logError(LogCode.transportError, "Cannot find transport information");
				shared.sysLog = TaskTools.createSysEvent(shared.logInfo, "-001", new String[] {
					shared.logInfo.errorMessage
				});
				throw new StopException(shared.logInfo.errorMessage);
			}
			
			shared.logInfo.setAction(LogAction.connectSftp, LogInfo.OtherType.transportId, LogInfo.OtherType.sftpAddr, LogInfo.OtherType.sftpPort);
			shared.logInfo.sftpAddr = TurnkeyConfig.getValue("SftpAddr");
			shared.logInfo.sftpPort = TurnkeyConfig.getValue("SftpPort");
			sftp = new SFTPConnector(15, 10, 3);
			SFTPConfig sftpConf = new SFTPConfig();
			sftpConf.setServerIp(TurnkeyConfig.getValue("SftpAddr"));
			sftpConf.setServerPort(Integer.parseInt(TurnkeyConfig.getValue("SftpPort")));
			sftpConf.setUserId(transportConf.getTransportId());
			// A null decrypted password stops this sender before any connection is attempted.
			if(transportConf.getTransportPasswordDecrypt()==null) {
				shared.logInfo.logError(LogCode.transportError, "transport password decrypt error");
				shared.sysLog = TaskTools.createSysEvent(shared.logInfo, "-001", new String[] {
					shared.logInfo.errorMessage
				});
				throw new StopException(shared.logInfo.errorMessage);
			}
			sftpConf.setPassword(transportConf.getTransportPasswordDecrypt());
			sftp.setConfig(sftpConf);
			ConnectResult result = sftp.connect();
			shared.logInfo.logInfo(LogAction.connectSftp, "");
			if (!result.isOk()) {
				shared.logInfo.logError(LogCode.sftpFail, String.format("connect to SFTP server error: %s %s", 
					I18nMessage.M(result.getErrorCode()), result.getErrorMessage()));
				shared.sysLog = TaskTools.createSysEvent(shared.logInfo, "-017", new String[] {
					shared.logInfo.errorMessage, transportConf.getTransportId(), result.getExceptionMessage()
				});
				throw new StopException(shared.logInfo.errorMessage);
			}

			shared.logInfo.setAction(LogAction.sftpChangeFolder, LogInfo.OtherType.transportId);
			result = sftp.changeWorkFolder(c_sftpSourceFolder);
			if (!result.isOk()) {
				shared.logInfo.logError(LogCode.sftpFail, String.format("change SFTP working directory error: %s %s", 
					I18nMessage.M(result.getErrorCode()), result.getErrorMessage()));
				shared.sysLog = TaskTools.createSysEvent(shared.logInfo, "-017", new String[] {
					shared.logInfo.errorMessage, transportConf.getTransportId(), result.getExceptionMessage()
				});
				throw new StopException(shared.logInfo.errorMessage);
			}
			shared.logInfo.setAction(LogAction.sftpListFile, LogInfo.OtherType.transportId);
			List<Map<String, String>> sftpFileList = new ArrayList<>();
			// The list is filled by listFilesSize; each entry is read below through its fileName
			// and size keys, both as strings.
			result = sftp.listFilesSize(sftpFileList);
			if (!result.isOk()) {
				shared.logInfo.logError(LogCode.sftpFail, String.format("get SFTP file list error: %s %s", 
					I18nMessage.M(result.getErrorCode()), result.getErrorMessage()));
				shared.sysLog = TaskTools.createSysEvent(shared.logInfo, "-017", new String[] {
					shared.logInfo.errorMessage, transportConf.getTransportId(), result.getExceptionMessage()
				});
				throw new StopException(shared.logInfo.errorMessage);
			}
			// The local folder is created only if missing; a failed mkdirs stops this sender with
			// a -002 event.
			if (!shared.targetFolder.exists()) {
				shared.logInfo.setAction(LogAction.makeTargetFolder, OtherTypeBase.targetFile);
				if (!shared.targetFolder.mkdirs()) {
					shared.logInfo.logError(LogCode.makeFolderFail, "make folder error at download file");
					shared.sysLog = TaskTools.createSysEvent(shared.logInfo, "-002", new String[] {
						shared.logInfo.errorMessage
					});
					throw new StopException(shared.logInfo.errorMessage);
				}
			}
			int downloadFileCnt = 0;
			for (Map<String, String> sftpFile: sftpFileList) {
				String sourceName = sftpFile.get("fileName");
				long sftpfileSize =Long.parseLong(sftpFile.get("size"));
				if (m_interrupt) {
					if (m_interruptInfo) { 
						shared.logInfo.logWarn(LogCode.interrupted, "Process has been interrupted");
					}
					m_interruptInfo = false;
					break;
				}
				shared.logInfo.setAction(LogAction.sftpGetFile, OtherTypeBase.targetFile);
				File targetFile = new File(shared.targetFolder, sourceName);
				// A listed name such as ../x that resolves outside SRC, or one that resolves to
				// SRC itself, is skipped with a warning and is neither fetched nor deleted
				// remotely.
				if (!isInsideFolder(shared.targetFolder, targetFile)) {
					shared.logInfo.logWarn(LogCode.parseFilenameFail, String.format("Invalid SFTP file name %s", sourceName));
					continue;
				}
				shared.logInfo.targetFile = targetFile;
				OutputStream os = null;
				boolean downloaded = false;
				try {
					// FileOutputStream truncates an existing local file of the same name, so a
					// leftover copy is overwritten.
					os = new FileOutputStream(targetFile);
					result = sftp.getFile(sourceName, os);
					if (!result.isOk()) {
						shared.logInfo.logError(LogCode.sftpFail, String.format("download SFTP file error: %s %s", 
							I18nMessage.M(result.getErrorCode()), result.getErrorMessage()));
						shared.sysLog = TaskTools.createSysEvent(shared.logInfo, "-017", new String[] {
							shared.logInfo.errorMessage, transportConf.getTransportId(), result.getExceptionMessage()
						});
						throw new StopException(shared.logInfo.errorMessage);
					}
					os.close();
					// downloaded is set only after getFile succeeded and the stream closed; any
					// earlier exit leaves it false and the finally block deletes the partial file.
					downloaded = true;
				} catch (IOException e) {
					shared.logInfo.logError(LogCode.writeFileFail, "write download data error");
					// An IOException stops this sender; files fetched earlier in the loop stay in
					// SRC and their remote copies have already been deleted.
					shared.sysLog = TaskTools.processException(e, shared.logInfo, sourceName);
					throw new StopException(shared.logInfo.errorMessage);
				} finally {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
							log.error("close file error {}", e);
						}
					}
					if (!downloaded) {
						FileUtils.deleteQuietly(targetFile);
					}
				}

				shared.logInfo.logInfo(LogAction.sftpGetFile, null);

				// Counts every completed download, including ones whose size check below fails and
				// which are then deleted locally.
				downloadFileCnt++;

				shared.logInfo.setAction(LogAction.sftpDeleteFile);
				long size = targetFile.length();
				// The remote file is removed only when the local copy is complete; otherwise the local copy is discarded
				if( size == 0 || size != sftpfileSize) {
					try {
						String fileName = targetFile.getName();
						FileUtils.delete(targetFile);
						shared.logInfo.logWarn(LogCode.fileNodataSize, String.format("This file %s is %s size or does not match the original file size %s." , fileName, sftpfileSize, size));
						log.error("{}",shared.logInfo.errorMessage);
					} catch (IOException e) {
						shared.logInfo.logWarn(LogCode.fileNodataSize, String.format("This file %s does not match the original file size %s and cannot be deleted.", targetFile.getName(), sftpfileSize));
						log.error("{}",shared.logInfo.errorMessage);
					}
				} else {
					result = sftp.deleteFile(sourceName);
				}
				
				// When sizes differ no delete is sent, so result still holds the successful
				// getFile result and this check passes; the remote file is left on the server.
				// Example: listed size 1200 and local length 1100 delete the local copy, log a
				// warning and move to the next file.
				if (!result.isOk()) {
					shared.logInfo.logError(LogCode.sftpFail, String.format("delete SFTP file content error: %s %s", 
						I18nMessage.M(result.getErrorCode()), result.getErrorMessage()));
					shared.sysLog = TaskTools.createSysEvent(shared.logInfo, "-025", new String[] {
						shared.logInfo.errorMessage, result.getExceptionMessage()
					});
					throw new StopException(shared.logInfo.errorMessage);
				}
				shared.logInfo.logInfo(LogAction.sftpDeleteFile, null);
			}
			shared.logInfo.setAction(LogAction.receiveFileDone, OtherTypeBase.fromBan);
			shared.logInfo.logInfo(LogCode.done, String.format("download count :%s", downloadFileCnt));

			shared.logInfo.setAction(LogAction.disconnectSftp, LogInfo.OtherType.transportId, LogInfo.OtherType.sftpAddr, LogInfo.OtherType.sftpPort);
			// Nulled after the normal disconnect so the finally block does not disconnect a second
			// time.
			result = sftp.disconnect();
			sftp = null;
			if (!result.isOk()) {
				shared.logInfo.logError(LogCode.sftpFail, String.format("disconnect SFTP error: %s %s", 
					I18nMessage.M(result.getErrorCode()), result.getErrorMessage()));
				shared.sysLog = TaskTools.createSysEvent(shared.logInfo, "-017", new String[] {
					shared.logInfo.errorMessage
				});
				throw new StopException(shared.logInfo.errorMessage);
			}
			shared.logInfo.logInfo(LogAction.disconnectSftp, "");
			}catch(StopException ignore) {
				// Persisting inside the sender loop records this sender's failure and lets the
				// loop continue with the next sender.
				TaskTools.persistSysLog(shared.sysLog, null, shared.logInfo);
			}finally {
				if (sftp != null) {
					sftp.disconnect();
				}
			}
		}
	}

	/**
	 * Resolves both paths canonically, folding .. and following symbolic links, then requires the
	 * file to lie strictly below the folder. Path.startsWith compares whole name elements, so
	 * SRC2/x is not inside SRC. Any IOException while resolving yields false, so the name is
	 * skipped.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			java.nio.file.Path base = folder.getCanonicalFile().toPath();
			java.nio.file.Path path = file.getCanonicalFile().toPath();
			return path.startsWith(base) && !path.equals(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Copies a ProcessResult file to the target ProcessResult folder and ties it to the message
	 * log of the message it answers. The name without its suffix must parse into format, message
	 * time and uuid; an invalid name or an existing target copy marks the file as an error and
	 * stops. Outbound rows found by uuid and time are reused; otherwise a new outbound row is
	 * built and packMsgNotFound is set so processFile inserts it.
	 */
	private void distributeProcessResult(SharedParam shared) throws StopException  {
		shared.logInfo.setAction(LogAction.distributeToProcessResult, OtherTypeBase.sourceFile);
		shared.logInfo.logInfo(LogAction.distributeToProcessResult, "");

		shared.backupFolder = TurnkeyTools.concatFolder(shared.task.getSrcPath(), "BAK", "ProcessResult", shared.datePath, shared.hourPath);
		shared.logInfo.backupFolder = shared.backupFolder;

		shared.errorFolder = TurnkeyTools.concatFolder(shared.task.getSrcPath(), "ERR", "ProcessResult", shared.datePath, shared.hourPath);
		shared.logInfo.errorFolder = shared.errorFolder;

		shared.logInfo.setAction(LogAction.parseFilenameProcessResult, OtherTypeBase.sourceFile);
		// Drops the ProcessResult suffix and the one separator character before it. Example: a
		// 30-character name keeps its first 16 characters, since 30 - 13 - 1 = 16.
		String headName = shared.sourceFile.getName().substring(0, shared.sourceFile.getName().length() - "ProcessResult".length() - 1);
		TaskTools.MessageCommonNamePart commonNamePart = new TaskTools.MessageCommonNamePart(headName);
		
		if (!commonNamePart.isValid()) {
			shared.error = true;
			shared.logInfo.logError(LogCode.parseFilenameFail, "Invalid ProcessResult file name");
			shared.sysLog = TaskTools.createSysEvent(shared.logInfo, "-022", new String[] {
				shared.logInfo.errorMessage, shared.sourceFile.getName()
			});
			throw new StopException(shared.logInfo.errorMessage);
		}
		String message = commonNamePart.getFormat();
		String messageDts = commonNamePart.getMessageDts();
		String uuid = commonNamePart.getUuid();
		shared.logInfo.uuid = uuid;
		shared.logInfo.messageDts = messageDts;

		shared.logInfo.setAction(LogAction.checkTargetFile, OtherTypeBase.targetFile);
		shared.targetFolder = TurnkeyTools.concatFolder(shared.task.getTargetPath(), "SRC", "ProcessResult");
		shared.logInfo.targetFolder = shared.targetFolder;
		shared.targetFile = new File(shared.targetFolder, shared.sourceFile.getName());
		shared.logInfo.targetFile = shared.targetFile;
		// A copy already in the target counts as a duplicate: the file is flagged as an error
		// instead of overwriting it.
		if (shared.targetFile.exists()) {
			shared.error = true;
			shared.logInfo.logError(LogCode.duplicatedFile, "ProcessResult file name duplicated");
			shared.sysLog = TaskTools.createSysEvent(shared.logInfo, "-002", new String[] {
				shared.logInfo.errorMessage, shared.sourceFile.getName()
			});
			throw new StopException(shared.logInfo.errorMessage);
		}

		shared.logInfo.setAction(LogAction.findMsgLogProcessResult, OtherTypeBase.uuid, OtherTypeBase.messageDts);
		List<TurnkeyMessageLogEntity> msgLogListOrg = TaskTools.getMsgLogListByUuidAndMessageDts(uuid, messageDts, "O");
		
		// With original rows, the first supplies seqNo and subSeqNo for logging and all are set to
		// G; this task's old detail rows for that uuid and time are deleted before one fresh empty
		// detail is added.
		if (msgLogListOrg != null && msgLogListOrg.size() > 0) {
			shared.logInfo.seqNo = msgLogListOrg.get(0).getSeqNo();
			shared.logInfo.subSeqNo = msgLogListOrg.get(0).getSubSeqNo();
			shared.msgLogList = msgLogListOrg;
			shared.msgLogList.forEach(
					row -> {
						row.setStatus("G");
					}
				);
			TaskTools.delTaskMsgLogDtlByTaskAndUuid(uuid, messageDts, shared.task.getTask(), "O");
			TaskTools.addEmptyMsgLogDtl(shared.msgLogList, shared.msgLogDtlList, shared.task.getTask(), "");
		} else {
			
			// No original message found: a new outbound row with fresh sequence numbers is built
			// from the parsed name, with the file length as its character count.
			shared.logInfo.setAction(LogAction.createMsgLogProcessResult, OtherTypeBase.uuid, OtherTypeBase.messageDts);
			shared.packMsgNotFound=Boolean.TRUE;
			String seqNo = TaskTools.getMessageSeqNo(null);
			String subSeqNo = TaskTools.getMessageSubSeqNo();
			shared.logInfo.seqNo = seqNo;
			shared.logInfo.subSeqNo = subSeqNo;

			TurnkeyMessageLogEntity msgLog = new TurnkeyMessageLogEntity();
			msgLog.setSeqNo(seqNo);
			msgLog.setSubSeqNo(subSeqNo);
			msgLog.setUuid(uuid);
			msgLog.setMessageType(message);
			msgLog.setMessageDts(messageDts);
			msgLog.setCharacterCount(Long.toString(shared.sourceFile.length()));
			msgLog.setStatus("G");
			msgLog.setInOutBound("O");
			shared.msgLogList.add(msgLog);
			TaskTools.addEmptyMsgLogDtl(shared.msgLogList, shared.msgLogDtlList, shared.task.getTask(), "");
		}

		// A failed mkdirs is only logged here; the copy below is still attempted and any
		// IOException from it marks the file as an error.
		if (!shared.targetFolder.exists()) {
			shared.logInfo.setAction(LogAction.makeTargetFolderProcessResult, OtherTypeBase.targetFolder);
			if (!shared.targetFolder.mkdirs()) {
				shared.logInfo.logError(LogCode.makeFolderFail, String.format("%s makeFolderFail", shared.targetFolder));
			}
		}
		shared.logInfo.setAction(LogAction.copySourceToTargetProcessResult, OtherTypeBase.sourceFile, OtherTypeBase.targetFile);
		shared.logInfo.targetFile = shared.targetFile;

		try {
			FileUtils.copyFile(shared.sourceFile, shared.targetFile);
		} catch (IOException e) {
			shared.error = true;
			shared.sysLog = TaskTools.processException(e, shared.logInfo, String.format("%s to %s", shared.sourceFile.getName(), shared.targetFolder.getAbsoluteFile()), I18nMessage.M("EXFL006"));
			throw new StopException(shared.logInfo.errorMessage);
		}
		
	}

	/**
	 * Copies a SummaryResult file unchanged to the target SummaryResult folder. No name is parsed
	 * and no rows are built, so processFile only updates status for uuid SYS; only a failed copy
	 * flags the file as an error.
	 */
	private void distributeSummaryResult(SharedParam shared) throws StopException {
		shared.logInfo.setAction(LogAction.distributeToSummaryResult, OtherTypeBase.sourceFile);
		shared.logInfo.logInfo(LogAction.distributeToSummaryResult, "");

		shared.backupFolder = TurnkeyTools.concatFolder(shared.task.getSrcPath(), "BAK", "SummaryResult", shared.datePath, shared.hourPath);
		shared.logInfo.backupFolder = shared.backupFolder;

		shared.errorFolder = TurnkeyTools.concatFolder(shared.task.getSrcPath(), "ERR", "SummaryResult", shared.datePath, shared.hourPath);
		shared.logInfo.errorFolder = shared.errorFolder;

		shared.targetFolder = TurnkeyTools.concatFolder(shared.task.getTargetPath(), "SRC", "SummaryResult");
		shared.logInfo.targetFolder = shared.targetFolder;
		File targetFile = new File(shared.targetFolder, shared.sourceFile.getName());
		shared.logInfo.targetFile = targetFile;

		if (!shared.targetFolder.exists()) {
			shared.logInfo.setAction(LogAction.makeTargetFolderSummaryResult, OtherTypeBase.targetFolder);
			if (!shared.targetFolder.mkdirs()) {
				shared.logInfo.logError(LogCode.makeFolderFail, String.format("%s makeFolderFail", shared.targetFolder));
			}
		}
		shared.logInfo.setAction(LogAction.copySourceToTargetSummaryResult, OtherTypeBase.sourceFile, OtherTypeBase.targetFile);
		shared.logInfo.targetFile = targetFile;
		try {
			FileUtils.copyFile(shared.sourceFile, targetFile);
		} catch (IOException e) {
			shared.error = true;
			shared.sysLog = TaskTools.processException(e, shared.logInfo,String.format("%s to %s", shared.sourceFile.getName(), shared.targetFolder.getAbsoluteFile()), I18nMessage.M("EXFL006"));
			throw new StopException(shared.logInfo.errorMessage);
		}
	}

	/**
	 * Routes E0501 to E0504 files to a target folder named after the type; processFile calls this
	 * only for those four suffixes, so message is always set. Unlike the other handlers, a failed
	 * mkdirs stops the file here before any copy is tried.
	 */
	private void distributeE05XX(SharedParam shared) throws StopException {
		shared.logInfo.setAction(LogAction.distributeToE050X, OtherTypeBase.sourceFile);
		shared.logInfo.logInfo(LogAction.distributeToE050X, "");

		String message = null;
		if (shared.sourceFile.getName().endsWith("E0501")) {
			message = "E0501";
		} else if (shared.sourceFile.getName().endsWith("E0502")) {
			message = "E0502";
		} else if (shared.sourceFile.getName().endsWith("E0503")) {
			message = "E0503";
		} else if (shared.sourceFile.getName().endsWith("E0504")) {
			message = "E0504";
		}
		shared.logInfo.messageType = message;

		// Backup and error folders use the message type as a subfolder, e.g. BAK/E0502 followed by
		// the date and hour folders.
		shared.backupFolder = TurnkeyTools.concatFolder(shared.task.getSrcPath(), "BAK", message, shared.datePath, shared.hourPath);
		shared.logInfo.backupFolder = shared.backupFolder;

		shared.errorFolder = TurnkeyTools.concatFolder(shared.task.getSrcPath(), "ERR", message, shared.datePath, shared.hourPath);
		shared.logInfo.errorFolder = shared.errorFolder;

		shared.targetFolder = TurnkeyTools.concatFolder(shared.task.getTargetPath(), "SRC", message);
		shared.logInfo.targetFolder = shared.targetFolder;
		File targetFile = new File(shared.targetFolder, shared.sourceFile.getName());
		shared.logInfo.targetFile = targetFile;

		if (!shared.targetFolder.exists()) {
			shared.logInfo.setAction(LogAction.makeTargetFolderInvoiceNumber, OtherTypeBase.targetFolder);
			if (!shared.targetFolder.mkdirs()) {
				shared.logInfo.logError(LogCode.makeFolderFail, String.format("%s makeFolderFail", shared.targetFolder));
				throw new StopException(shared.logInfo.errorMessage);
			}
		}

		shared.logInfo.setAction(LogAction.copySourceToTargetInvoiceNumber, OtherTypeBase.sourceFile, OtherTypeBase.targetFile);
		shared.logInfo.targetFile = targetFile;
		try {
			FileUtils.copyFile(shared.sourceFile, targetFile);
		} catch (IOException e) {
			shared.error = true;
			shared.sysLog = TaskTools.processException(e, shared.logInfo, String.format("%s to %s", shared.sourceFile.getName(), shared.targetFolder.getAbsoluteFile()), I18nMessage.M("EXFL006"));
			throw new StopException(shared.logInfo.errorMessage);
		}
	}

	/**
	 * Copies an Ack file to the target Ack folder with backup and error folders under Ack; as with
	 * SummaryResult, only a failed copy flags it.
	 */
	private void distributeExchangeAck(SharedParam shared) throws StopException {
		shared.logInfo.setAction(LogAction.distributeToExchangeAck, OtherTypeBase.sourceFile);
		shared.logInfo.logInfo(LogAction.distributeToExchangeAck, "");

		shared.backupFolder = TurnkeyTools.concatFolder(shared.task.getSrcPath(), "BAK", "Ack", shared.datePath, shared.hourPath);
		shared.logInfo.backupFolder = shared.backupFolder;

		shared.errorFolder = TurnkeyTools.concatFolder(shared.task.getSrcPath(), "ERR", "Ack", shared.datePath, shared.hourPath);
		shared.logInfo.errorFolder = shared.errorFolder;

		shared.targetFolder = TurnkeyTools.concatFolder(shared.task.getTargetPath(), "SRC", "Ack");
		shared.logInfo.targetFolder = shared.targetFolder;
		File targetFile = new File(shared.targetFolder, shared.sourceFile.getName());
		shared.logInfo.targetFile = targetFile;

		if (!shared.targetFolder.exists()) {
			shared.logInfo.setAction(LogAction.makeTargetFolderExchangeAck, OtherTypeBase.targetFolder);
			if (!shared.targetFolder.mkdirs()) {
				shared.logInfo.logError(LogCode.makeFolderFail, String.format("%s makeFolderFail", shared.targetFolder));
			}
		}
		shared.logInfo.setAction(LogAction.copySourceToTargetExchangeAck, OtherTypeBase.sourceFile, OtherTypeBase.targetFile);
		shared.logInfo.targetFile = targetFile;
		try {
			FileUtils.copyFile(shared.sourceFile, targetFile);
		} catch (IOException e) {
			shared.error = true;
			shared.sysLog = TaskTools.processException(e, shared.logInfo, String.format("%s to %s", shared.sourceFile.getName(), shared.targetFolder.getAbsoluteFile()), I18nMessage.M("EXFL006"));
			throw new StopException(shared.logInfo.errorMessage);
		}
	}

	/**
	 * Registers an incoming exchange message and copies it into the target SRC root. The whole
	 * name must parse; the message time is the current time, not one taken from the name. One
	 * inbound row with status P and one detail row with status G are built, and packMsgNotFound is
	 * set so processFile inserts both.
	 */
	private void distributeInvoice(SharedParam shared) throws StopException {
		shared.logInfo.setAction(LogAction.distributeToInvoice, OtherTypeBase.sourceFile);
		shared.logInfo.logInfo(LogAction.distributeToInvoice, "");

		shared.backupFolder = TurnkeyTools.concatFolder(shared.task.getSrcPath(), "BAK", shared.datePath, shared.hourPath);
		shared.logInfo.backupFolder = shared.backupFolder;

		shared.errorFolder = TurnkeyTools.concatFolder(shared.task.getSrcPath(), "ERR", shared.datePath, shared.hourPath);
		shared.logInfo.errorFolder = shared.errorFolder;

		shared.logInfo.setAction(LogAction.parseFilenameInvoice, OtherTypeBase.sourceFile);
		TaskTools.MessageCommonNamePart commonNamePart = new TaskTools.MessageCommonNamePart(shared.sourceFile.getName());
		
		if (!commonNamePart.isValid()) {
			shared.error = true;
			shared.logInfo.logError(LogCode.parseFilenameFail, "Invalid Invoice file name");
			shared.sysLog = TaskTools.createSysEvent(shared.logInfo, "-011", new String[] {
				shared.logInfo.errorMessage, shared.sourceFile.getName()
			});
			throw new StopException(shared.logInfo.errorMessage);
		}

		shared.logInfo.setAction(LogAction.createMsgLogInvoice, OtherTypeBase.uuid, OtherTypeBase.messageDts);
		String message = commonNamePart.getFormat();
		String uuid = commonNamePart.getUuid();
		String messageDts = TaskTools.getCurrentDts();
		shared.logInfo.messageType = message;
		shared.logInfo.uuid = uuid;
		shared.logInfo.messageDts = messageDts;

		String seqNo = TaskTools.getMessageSeqNo(null);
		String subSeqNo = TaskTools.getMessageSubSeqNo();
		shared.logInfo.seqNo = seqNo;
		shared.logInfo.subSeqNo = subSeqNo;

		TurnkeyMessageLogEntity msgLog = new TurnkeyMessageLogEntity();
		msgLog.setSeqNo(seqNo);
		msgLog.setSubSeqNo(subSeqNo);
		msgLog.setUuid(uuid);
		msgLog.setMessageType(message);
		msgLog.setCategoryType("B2B");
		msgLog.setProcessType("EXCHANGE");
		msgLog.setMessageDts(messageDts);
		msgLog.setCharacterCount(Long.toString(shared.sourceFile.length()));
		msgLog.setStatus("P");
		msgLog.setInOutBound("I");
		shared.msgLogList.add(msgLog);
		shared.packMsgNotFound=true;
		
		TurnkeyMessageLogDetailEntity msgLogDtl = new TurnkeyMessageLogDetailEntity();
		msgLogDtl.setSeqNo(seqNo);
		msgLogDtl.setSubSeqNo(subSeqNo);
		msgLogDtl.setProcessDts(TaskTools.getCurrentDts());
		msgLogDtl.setTask("ReceiveFile");
		msgLogDtl.setStatus("G");
		msgLogDtl.setUuid(uuid);
		shared.msgLogDtlList.add(msgLogDtl);
		
		shared.targetFolder = TurnkeyTools.concatFolder(shared.task.getTargetPath(), "SRC");
		shared.logInfo.targetFolder = shared.targetFolder;
		// The new sequence number is appended to the target name. Example: name N with seqNo S
		// becomes N_S.
		File targetFile = new File(shared.targetFolder, String.format("%s_%s", shared.sourceFile.getName(), seqNo));
		shared.logInfo.targetFile = targetFile;

		if (!shared.targetFolder.exists()) {
			shared.logInfo.setAction(LogAction.makeTargetFolder, OtherTypeBase.targetFolder);
			if (!shared.targetFolder.mkdirs()) {
				shared.logInfo.logError(LogCode.makeFolderFail, String.format("%s makeFolderFail", shared.targetFolder));
			}
		}
		shared.logInfo.setAction(LogAction.copySourceToTargetInvoice, OtherTypeBase.sourceFile, OtherTypeBase.targetFile);
		shared.logInfo.targetFile = targetFile;

		try {
			FileUtils.copyFile(shared.sourceFile, targetFile);
		} catch (IOException e) {
			shared.error = true;
			shared.sysLog = TaskTools.processException(e, shared.logInfo, String.format("%s to %s", shared.sourceFile.getName(), shared.targetFolder.getAbsoluteFile()), I18nMessage.M("EXFL006"));
			throw new StopException(shared.logInfo.errorMessage);
		}

	}

	/**
	 * Used for unrecognised names. It sets only the error folder, marks the file as an error with
	 * a -011 event carrying the full path, and always throws, so processFile goes straight to
	 * logging and moving the file.
	 */
	private void distributeErrorFile(SharedParam shared) throws StopException {
		shared.logInfo.setAction(LogAction.distributeToInvalid, OtherTypeBase.sourceFile);
		shared.logInfo.logInfo(LogAction.distributeToInvalid, "");

		shared.errorFolder = TurnkeyTools.concatFolder(shared.task.getSrcPath(), "ERR", shared.datePath, shared.hourPath);
		shared.logInfo.errorFolder = shared.errorFolder;

		shared.error = true;
		shared.logInfo.logError(LogCode.parseFilenameFail, "Invoice message name invalid");
		shared.sysLog = TaskTools.createSysEvent(shared.logInfo, "-011", new String[] {
			shared.logInfo.errorMessage, shared.sourceFile.getPath()
		});
		throw new StopException(shared.logInfo.errorMessage);
	}
	
	/**
	 * Mutable state passed between process, downloadFromSftp, processFile and the handlers.
	 * Run-wide fields (task, fromList, transportMap, datePath, hourPath, sourceFolder) are set
	 * once; the rest are reset at the start of each processFile. targetFolder is also used by
	 * downloadFromSftp for the SRC folder.
	 */
	private static class SharedParam {
		private LogInfo logInfo;
		private EntityManager em;
		private TaskConfigEntity task;
		private List<FromConfigEntity> fromList;
		private Map<String, TurnkeyTransportConfigEntity> transportMap;
		private String datePath;
		private String hourPath;
		private File sourceFolder;
		private File sourceFile;
		private File targetFolder;
		private File targetFile;
		private File backupFolder;
		private File backupFile;
		private File errorFolder;
		private File errorFile;
		private boolean error;
		private List<TurnkeyMessageLogEntity> msgLogList;
		private List<TurnkeyMessageLogDetailEntity> msgLogDtlList;
		private TurnkeySyseventLogEntity sysLog;
		/**
		 * A Boolean that processFile unboxes with !, so it must never be set to null.
		 */
		private Boolean packMsgNotFound=Boolean.FALSE;
	}

	/**
	 * Step labels passed to setAction before each step and to logInfo when a step completes.
	 */
	private static enum LogAction {
		connectDb,
		loadTaskConfig,
		loadFromConfig,
		loadTransportConfig,
		prepareDatePath,
		prepareReceive,
		checkTransport,
		connectSftp,
		sftpChangeFolder,
		sftpListFile,
		sftpGetFile,
		sftpDeleteFile,
		disconnectSftp,
		receiveFileDone,
		prepareDistribute,
		checkSourceFolder,
		listSourceFile,
		distributeSourceFile,
		distributeToProcessResult,
		parseFilenameProcessResult,
		parseFilenameAck,
		checkTargetFile,
		findMsgLogProcessResult,
		createMsgLogProcessResult,
		copySourceToTargetProcessResult,
		makeTargetFolderProcessResult,
		distributeToSummaryResult,
		makeTargetFolderSummaryResult,
		copySourceToTargetSummaryResult,
		distributeToE050X,
		makeTargetFolderInvoiceNumber,
		copySourceToTargetInvoiceNumber,
		distributeToExchangeAck,
		makeTargetFolderExchangeAck,
		copySourceToTargetExchangeAck,
		distributeToInvoice,
		parseFilenameInvoice,
		createMsgLogInvoice,
		copySourceToTargetInvoice,
		distributeToInvalid,
		writeMsgLog,
		moveSourceToBackup,
		moveSourceToError,
		deleteSourceFile,
		makeTargetFolder,
		makeBackupFolder,
		makeErrorFolder,
		processFileDone,
		beginMark,
		endMark
	}

	/**
	 * Adds the SFTP address, port and transport id to this job's log text alongside the base
	 * fields.
	 */
	private static class LogInfo extends LogInfoBase {

		private String sftpAddr;
		private String sftpPort;
		private String transportId;

		private enum OtherType {
			sftpAddr,
			sftpPort,
			transportId
		}

		@Override
		protected String getTitle() { return "ReceiveFile"; }

		@Override
		protected void appendOtherMessage(Object otherType, StringBuilder text) {
			// The base class gets every value first; only OtherType values add text here, each as
			// name=value with a leading space.
			super.appendOtherMessage(otherType, text);
			if (otherType instanceof OtherType) {
				switch ((OtherType)otherType) {
					case sftpAddr:
						text.append(String.format(" sftpAddr=%s", sftpAddr));
						break;
					case sftpPort:
						text.append(String.format(" sftpPort=%s", sftpPort));
						break;
					case transportId:
						text.append(String.format(" transportId=%s", transportId));
						break;
					default:
						break;
				}
			}
		}

	}

}
