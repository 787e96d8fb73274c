/*
 * Packs message files dropped into each Pack task's SRC folder into signed envelope XML. process()
 * loads the cross-border list, the task list and the sender, receiver and signing configuration
 * into the instance maps. It then walks each task's source folder oldest file first and hands
 * every file to processFile(). processFile() parses the filename and finds or creates its
 * message-log rows. It resolves the sender, receiver and signing key, wraps the file body in an
 * envelope, validates it in the einv edition, signs it and writes the target file. Last it records
 * the outcome in the database and moves or deletes the source file; interrupt() may flip the
 * volatile flag from another thread to stop both loops at the next file boundary, while the static
 * TaskProcessStatus counters track progress for print().
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.AppVersion;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.gateway.msg.EINVEnvelope;
import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.ReceiptEnvelope;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.ReceiptEnvelopeSub.PartyInfo;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.ReceiptEnvelopeSub.RoutingInfo;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelope;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.gateway.process.parser.Parser;
import gov.zenlalix.einvoice.tky.gateway.process.sign.Sign;
import gov.zenlalix.einvoice.tky.gateway.process.sign.SignInfo;
import gov.zenlalix.einvoice.tky.gateway.process.sign.SignResult;
import gov.zenlalix.einvoice.tky.gateway.process.validate.Validate;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;
import gov.zenlalix.einvoice.tky.job.LogInfoBase.LogCode;
import gov.zenlalix.einvoice.tky.job.LogInfoBase.OtherTypeBase;
import gov.zenlalix.einvoice.tky.model.FromConfigEntity;
import gov.zenlalix.einvoice.tky.model.SignConfigEntity;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.ToConfigEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogDetailEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeySyseventLogEntity;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.MessageFormatFactory;
import gov.zenlalix.einvoice.tky.util.SizedReader;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;
import jakarta.xml.bind.JAXBException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Pack {
	private static final Logger log = LoggerFactory.getLogger(Pack.class);

	/**
	 * Simple class name of the envelope root, chosen by app edition: the einv edition uses
	 * InvoiceEnvelope and any other edition ReceiptEnvelope. processFile() appends it to the
	 * version package to load the envelope class by reflection.
	 */
	private static final String c_envelopeFormat = (TurnkeyApp.c_app_version == AppVersion.einv ? "InvoiceEnvelope" : "ReceiptEnvelope"); 

	/**
	 * Checked before each task and before each file; volatile so a write from interrupt() on
	 * another thread is seen by the job thread.
	 */
	private volatile boolean m_interrupt = false;	// 是否終止
	/**
	 * Makes the interrupted warning print once: whichever loop logs it first clears the flag, so
	 * the outer loop then breaks without repeating the warning.
	 */
	private boolean m_interruptInfo;	// 是否印終止訊息

	/**
	 * Sender configuration keyed by party id; an entry under "*" serves as the fallback for any
	 * sender BAN that has no entry of its own.
	 */
	private Map<String, FromConfigEntity> fromMap = new HashMap<>();
	/**
	 * Receiver configuration keyed by BAN. process() reloads it on each run, and processFile()
	 * adds entries fetched from the gateway, including a null placeholder put before each lookup.
	 */
	private Map<String, ToConfigEntity> toMap = new HashMap<>();
	/**
	 * Signing configuration keyed by sign id, reached through the sign id of the sender's
	 * configuration.
	 */
	private Map<String, SignConfigEntity> signMap = new HashMap<>();

	private Parser parser;
	private Sign sign;

	/**
	 * The parser and signer are created once and reused for every file of every run of this
	 * instance.
	 */
	public Pack() {
		this.parser = new Parser("Pack");
		this.sign = new Sign();
	}

	/**
	 * Stops work at the next task or file boundary; a processFile() call already running
	 * completes. TaskProcessStatus then drops the files still waiting from its total.
	 */
	public void interrupt() {
		m_interrupt = true;
		m_interruptInfo = true;
		TaskProcessStatus.setInterrupt();
	}

	/**
	 * Writes the current progress counters to the application log as one table row.
	 */
	public static void print() {
		TaskProcessStatus.print();
	
	}
	
	/**
	 * 工作階段
	 */
	private enum LogAction {
		/**
		 * Each constant names the stage handed to setAction, so any warning or error logged
		 * through LogInfo carries the step at which the task or file stopped.
		 */
		connectDb,
		loadTaskConfig,
		loadFromConfig,
		loadToConfig,
		loadSignConfig,
		prepareDatePath,
		prepareTask,
		prepareMessageList,
		checkSourceFolder,
		listSourceFile,
		sortSourceFile,
		prepareSourceFile,
		checkSourceFilename,
		queryMsgLog,
		createMsgLog,
		checkFromBan,
		checkSignId,
		checkToBan,
		queryToBan,
		createEnveope,
		createEnveopeText,
		appendEnveopeInvoice,
		createProcFile,
		validateEnvelope,
		signEnvelope,
		createTargetFile,
		moveSourceToBackup,
		moveSourceToError,
		deleteSource,
		writeMsgLog,
		done,
		makeProcessFolder,
		makeTargetFolder,
		makeBackupFolder,
		makeErrorFolder,
		beginMark,
		endMark
	}

	/**
	 * 工作記錄資訊
	 */
	private static class LogInfo extends LogInfoBase {
		/**
		 * 其他動作類別
		 */
		private enum OtherType {
			/** SIGNID */
			signId,
		}

		/** SIGNID */
		private String signId;

		
		/**
		 * Job name that this LogInfo subclass reports to LogInfoBase as its title.
		 */
		@Override
		protected String getTitle() {
			return "Pack";
		}

		/**
		 * Lets the base class append its own detail kinds first, then adds the sign id when the
		 * action was set with LogInfo.OtherType.signId; any other value adds nothing here.
		 */
		@Override
		protected void appendOtherMessage(Object otherType, StringBuilder text) {
			super.appendOtherMessage(otherType, text);
			if (otherType instanceof OtherType) {
				switch ((OtherType) otherType) {
				case signId:
					text.append(String.format(" signId=%s", signId));
					break;
				// 其他類別
				default:
          break;
				}
			}
		}


	}


	/**
	 * Builds one more pending outbound log row for an extra invoice of the same file by copying
	 * message type, category, process type, parties, routing ids, time and size from the first row
	 * of msgLogList. The new row gets its own sequence number from seqno_ and the given invoice
	 * identifier. It does nothing on a null or empty list, because there is no row to copy from.
	 */
	private void addEmptyMsgLog(List<TurnkeyMessageLogEntity> msgLogList, String invoiceIdentifier, int seqno_) {
		if (Objects.isNull(msgLogList) || msgLogList.size() == 0) {
			return;
		}
		String seqNo = TaskTools.getMessageSeqNo(seqno_);
		String subSeqNo = TaskTools.getMessageSubSeqNo();
		String uuid = msgLogList.get(0).getUuid();
		String message = msgLogList.get(0).getMessageType();
		String categoryType = msgLogList.get(0).getCategoryType();
		String ProcessType = msgLogList.get(0).getProcessType();
		String fromPartyId = msgLogList.get(0).getFromPartyId();
		String fromRoutingId = msgLogList.get(0).getFromRoutingId();
		String toPartyId = msgLogList.get(0).getToPartyId();
		String toRoutingId = msgLogList.get(0).getToRoutingId();
		String messageDts = msgLogList.get(0).getMessageDts();
		String characterCount = msgLogList.get(0).getCharacterCount();

		TurnkeyMessageLogEntity msgLog = new TurnkeyMessageLogEntity();
		msgLog.setSeqNo(seqNo);
		msgLog.setSubSeqNo(subSeqNo);
		msgLog.setUuid(uuid);
		msgLog.setMessageType(message);
		msgLog.setCategoryType(categoryType);
		msgLog.setProcessType(ProcessType);
		msgLog.setFromPartyId(fromPartyId);
		msgLog.setFromRoutingId(fromRoutingId);
		msgLog.setToPartyId(toPartyId);
		msgLog.setToRoutingId(toRoutingId);
		msgLog.setMessageDts(messageDts);
		msgLog.setCharacterCount(characterCount);
		// P is the pending status; if the file later fails, processFile() turns every row in the
		// list to E.
		msgLog.setStatus("P");
		msgLog.setInOutBound("O");
		msgLog.setInvoiceIdentifier(invoiceIdentifier);
		msgLogList.add(msgLog);

	}
	/**
	 * 進行打包作業
	 */
	public void process() {
    // Runs one pass over all Pack tasks. A failure while loading the shared settings stops the
    // whole pass. A failure inside one task is stored as system event -002, and the loop goes on
    // with the next task. Any other exception ends the pass and is recorded through
    // TaskTools.processException.
    LogInfo logInfo = new LogInfo();
		logInfo.setAction(LogAction.beginMark);
		logInfo.logInfo(LogCode.mark, "Job begin");
		UserConfigFile conf = UserConfigFile.getInstance();
		EntityManager em = TkyEntityManager.getEntityManager();
		try {
			logInfo.setAction(LogAction.connectDb);
			// The manager is opened only to prove the database is reachable and is closed at once;
			// every later step opens its own.
			em = TkyEntityManager.getEntityManager();
			if (em == null) {
				logInfo.logError(LogCode.connectDbFail, "Cannot connect to database");
				throw new StopException(logInfo.errorMessage);
			}
			em.close();
			
			// 取得跨境資訊
			String crossList = TurnkeyConfig.getValue("c_cfkeyCrossList");
			// A configured cross-border list wins; otherwise it is fetched through
			// TurnkeyConfig.getCrossList(), and an empty result stops the pass with event -001.
			if(Objects.isNull(crossList) || crossList.length() <= 0) {
				crossList = TurnkeyConfig.getCrossList(); 
				
				if(crossList.length() <= 0) {
					logInfo.logError(LogCode.qryCrossFail, "Cannot get cross border info");
					TurnkeySyseventLogEntity sysLog = TaskTools.createSysEvent(null, "-001", logInfo.errorMessage);
					TaskTools.persistSysLog(sysLog, null, logInfo);
					throw new StopException(logInfo.errorMessage);
				}
			}
			// Validate keeps the list for the per-invoice checks that processFile() runs later.
			Validate.setCrossList(crossList);
			
			
			// 取得工作設定
			logInfo.setAction(LogAction.loadTaskConfig);
			List<TaskConfigEntity> taskList = TaskTools.getTaskList(logInfo, "Pack");

			// 取得From資料
			this.fromMap = TaskTools.getFromMap(logInfo);
			// Without any sender configuration no file could be packed, so the whole pass stops
			// with event -003.
			if (Objects.isNull(this.fromMap) || this.fromMap.size() == 0) {
				logInfo.logError(LogCode.fromBanError, I18nMessage.M("EXSH001"));
				TurnkeySyseventLogEntity sysLog = TaskTools.createSysEvent(null, "-003", logInfo.errorMessage);
				TaskTools.persistSysLog(sysLog, null, logInfo);
				throw new StopException(logInfo.errorMessage);
			}
			logInfo.setAction(LogAction.loadToConfig);
			//取得To資料
			this.toMap = TaskTools.getToMap(logInfo);

			// 取得簽章設定
			logInfo.setAction(LogAction.loadSignConfig);
			this.signMap = TaskTools.getSignMap(logInfo);
			// Every file needs a signing key reached through its sender, so an empty sign map
			// stops the pass with event -001.
			if (Objects.isNull(this.signMap) || this.signMap.size() == 0) {
				logInfo.logError(LogCode.fromBanError, I18nMessage.M("EXSH002"));
				TurnkeySyseventLogEntity sysLog = TaskTools.createSysEvent(null, "-001", logInfo.errorMessage);
				TaskTools.persistSysLog(sysLog, null, logInfo);
				throw new StopException(logInfo.errorMessage);
			}

			logInfo.setAction(LogAction.prepareDatePath);
			// Date and hour are taken once per pass, so every file of this run uses the same PROC,
			// BAK and ERR subfolders even if the run crosses an hour; a start at 14:05 gives
			// hourPath 14, and datePath is year, month and day as eight digits.
			Calendar timePath = new GregorianCalendar();
			String datePath = String.format("%tY%tm%td", timePath, timePath, timePath);
			String hourPath = String.format("%tH", timePath);

			for (TaskConfigEntity task : taskList) {
				// Interrupt check between tasks; the task in progress is never cut short here.
				if (m_interrupt) {
					if (m_interruptInfo) {
						logInfo.logWarn(LogCode.interrupted, "Process has been interrupted");
					}
					m_interruptInfo = false;
					break;
				}
				logInfo.setSysInfo(); // 每次執行都要重設
				try {
					//檢查來源資料夾是否存在否則建置
					int srcCode = TaskTools.srcFolderCheck(task.getSrcPath());
					if (srcCode == 1) {
						logInfo.logWarn(LogCode.makeFolderFail, String.format("%s makeFolderFail", task.getSrcPath()));
					} else if (srcCode == 2) {
						logInfo.logWarn(LogCode.folderNotExists, String.format("%s is not directory", task.getSrcPath()));
					}
					if (srcCode != 0) {
						throw new StopException(logInfo.errorMessage);
					}
					//檢查目的資料夾是否存在否則建置
					int targetCode = TaskTools.srcFolderCheck(task.getTargetPath());
					if (targetCode == 1) {
						logInfo.logWarn(LogCode.makeFolderFail, String.format("%s makeFolderFail", task.getTargetPath()));
					} else if (targetCode == 2) {
						logInfo.logWarn(LogCode.folderNotExists, String.format("%s is not directory", task.getTargetPath()));
					}

					if (targetCode != 0) {
						throw new StopException(logInfo.errorMessage);

					}

					logInfo.setAction(LogAction.prepareTask);
					logInfo.setTask(task);
					
					// Rejects STORAGE tasks whose version and category don't fit: a v40 task must
					// have category B2S, and a v31 or v32 task must be B2B or B2C. For example, a
					// STORAGE v40 task with category B2B is skipped with this warning, while a v31
					// B2C task passes. The v32 comparison ignores case; the others don't.
					if ("STORAGE".equals(task.getProcessType()) && ("v40".equals(task.getVersion()) && !"B2S".equals(task.getCategoryType())
							||("v31".equals(task.getVersion()) ||"v32".equalsIgnoreCase(task.getVersion())) && (!"B2B".equals(task.getCategoryType()) && !"B2C".equals(task.getCategoryType())))){
						logInfo.logWarn(LogCode.folderNotExists, "v40 task config not set");
            throw new StopException(logInfo.errorMessage);
					}
					
					// 取得轉入電文清單 ex. C0401, C0501...
					logInfo.setAction(LogAction.prepareMessageList);
					// Formats allowed for this task's version, category and process type; a file
					// whose name carries any other format fails with event -001.
					Set<String> messageSet = new HashSet<>(
							 Arrays.asList(MessageFormatFactory.getMessageFormatList(task.getVersion(), task.getCategoryType(), task.getProcessType())));

					// 來源資料夾
					logInfo.setAction(LogAction.checkSourceFolder, OtherTypeBase.sourceFolder);
					// Files are read from the SRC subfolder of the task's source path; a missing
					// folder skips the task.
					File sourceFolder = TurnkeyTools.concatFolder(task.getSrcPath(), "SRC");
					logInfo.sourceFolder = sourceFolder;
					if (!sourceFolder.exists() || !sourceFolder.isDirectory()) {
						logInfo.logWarn(LogCode.folderNotExists, String.format("Source folder not exists %s", logInfo.sourceFolder));
            throw new StopException(logInfo.errorMessage);
					}

					// 來源檔案串列
					
					logInfo.setAction(LogAction.listSourceFile, OtherTypeBase.sourceFolder);
					// A null extension filter with recursion set returns every file under SRC,
					// including files in its subfolders.
					List<File> sourceFileList = new ArrayList<>(FileUtils.listFiles(sourceFolder, null, true));
					logInfo.setAction(LogAction.sortSourceFile, OtherTypeBase.sourceFolder);
					// Oldest modification time first, so files are packed in the order they
					// arrived; List.sort is stable, so files with equal times keep their listing
					// order.
					sourceFileList.sort((File fl1, File fl2) -> {
						return Long.compare(fl1.lastModified(), fl2.lastModified());
					});
					
					// The signed output goes to the SRC subfolder of the target path, created on
					// demand; a failed mkdirs skips the task.
					File targetFolder = TurnkeyTools.concatFolder(task.getTargetPath(), "SRC");
					logInfo.targetFolder = targetFolder;
					// 取得/建置目的資料夾
					if (!targetFolder.exists()) {
						logInfo.setAction(LogAction.makeTargetFolder, OtherTypeBase.targetFolder);
						if (!logInfo.targetFolder.mkdirs()) {
							logInfo.logError(LogCode.makeFolderFail, String.format("%s makeFolderFail", logInfo.targetFolder));
							throw new StopException(logInfo.errorMessage);
						}
					}

					// Per-date, per-hour folder under the source path; its path is recorded in
					// logInfo for the file names built in processFile().
					File processFolder = TurnkeyTools.concatFolder(task.getSrcPath(), "PROC", datePath, hourPath);
					logInfo.processFolder = processFolder;

					// 如果本次來源有檔案的時候，才建置或取得備份與錯誤資料夾
					if (sourceFileList.size() > 0) {


						// The backup folder is created only when backup-file is on, because it is
						// used only when files are kept after success.
						File backupFolder = TurnkeyTools.concatFolder(task.getSrcPath(), "BAK", datePath, hourPath);
						logInfo.backupFolder = backupFolder;
						if (conf.getConfigValueBool("backup-file") && !backupFolder.exists()) {
							logInfo.setAction(LogAction.makeBackupFolder, OtherTypeBase.backupFolder);
							if (!backupFolder.mkdirs()) {
								logInfo.logWarn(LogCode.makeFolderFail, String.format("%s makeFolderFail", logInfo.backupFolder));
								throw new StopException(logInfo.errorMessage);
							}
						}

						// The error folder is created whenever this task has files, since failed
						// files are moved there whatever the backup setting.
						File errorFolder = TurnkeyTools.concatFolder(task.getSrcPath(), "ERR", datePath, hourPath);
						logInfo.errorFolder = errorFolder;
						// 取得/建置錯誤資料夾
						if (!errorFolder.exists()) {
							logInfo.setAction(LogAction.makeErrorFolder, OtherTypeBase.errorFolder);
							if (!errorFolder.mkdirs()) {
								logInfo.logWarn(LogCode.makeFolderFail, String.format("%s makeFolderFail", logInfo.errorFolder));
								throw new StopException(logInfo.errorMessage);
							}
						}
						logInfo.setAction(LogAction.beginMark);
						logInfo.logInfo(null, String.format("處理 Pack 開始: %s", sourceFileList.size()));

						log.info("sourceFileLis :{}", sourceFileList.size());
					}
					// Adds this task's file count to the progress totals before the loop; doOne()
					// then counts each file as it finishes.
					TaskProcessStatus.setStage(sourceFileList.size());
					for (File sourceFile : sourceFileList) {
						// Interrupt check between files; the file loop breaks, and the outer loop
						// then stops before the next task.
						if (m_interrupt) {
							if (m_interruptInfo) {
								logInfo.logWarn(LogCode.interrupted, "Process has been interrupted");
							}
							m_interruptInfo = false;
							break;
						}
						log.debug("processFile :{}", sourceFile.getName());

						// reduce-db-log is passed as dtlLog: when it is on, the detail row is
						// stored only for failed files; backup-file decides between moving a
						// packed file to BAK and deleting it.
						processFile(logInfo, sourceFile, messageSet, conf.getConfigValueBool("reduce-db-log"),
								conf.getConfigValueBool("backup-file"));
						TaskProcessStatus.doOne();
					}
					// Releases the file references before the next task builds its own list.
					sourceFileList.clear(); // 下個task之前要釋放
				} catch (StopException e) {
					// Task-level stop: stored as system event -002 with the last logged error,
					// then the loop moves on to the next task.
					TurnkeySyseventLogEntity sysErrorLog = TaskTools.createSysEvent(null, "-002", logInfo.errorMessage);
					TaskTools.persistSysLog(sysErrorLog, null, logInfo);
				}
			}
		} catch (StopException e) {
			// Setup failures were already logged and stored before the throw, so only a line in
			// the application log is added here.
			log.error("Pack Job Stop: {}", e.toString());

		} catch (Exception e) {
			// Any unexpected exception is turned into a system event and stored; the pass ends,
			// and the end mark below is still logged.
			TurnkeySyseventLogEntity sysErrorLog = TaskTools.processException(e, logInfo);
			TaskTools.persistSysLog(sysErrorLog, null, logInfo);

		}
		if (em != null) {
			em.close();
          }
		logInfo.setAction(LogAction.endMark);
		logInfo.logInfo(LogCode.mark, "Job end");
	}

	/**
	 * 處理檔案
	 */
	private void processFile(LogInfo logInfo, File sourceFile, Set<String> messageSet, Boolean dtlLog, Boolean backup) {
		// Carries one source file through filename parsing, log rows, party lookup, envelope
		// building, validation, signing and output. It then writes the database outcome and moves
		// the file. Each failure before the database step sets error, keeps its system event in
		// sysLog and throws StopException. That exception is caught silently, so the database and
		// move steps still run; the file then goes to ERR and its log rows get status E.
		logInfo.setSysInfo(); // 每個檔案都要重設 sysinfo
		// 設定來源檔案
		logInfo.setAction(LogAction.prepareSourceFile, OtherTypeBase.sourceFile);
		logInfo.sourceFile = sourceFile;

		// All four derived files take the source file's bare name, so a file found in a SRC
		// subfolder lands directly in the target, processing, backup and error folders.
		logInfo.targetFile = new File(logInfo.targetFolder, sourceFile.getName());
		logInfo.processFile = new File(logInfo.processFolder, sourceFile.getName());
		logInfo.backupFile = new File(logInfo.backupFolder, sourceFile.getName());
		logInfo.errorFile = new File(logInfo.errorFolder, sourceFile.getName());

		List<TurnkeyMessageLogEntity> msgLogList = new ArrayList<>();
		List<TurnkeyMessageLogDetailEntity> msgLogDtlList = new ArrayList<>();
		TurnkeySyseventLogEntity sysLog = null;
		boolean error = false;
		// Set when no earlier log row exists, which makes the database step insert new rows
		// instead of updating existing ones.
		Boolean packMsgNotFound = Boolean.FALSE;
		try {
			// 檢查檔名
			logInfo.setAction(LogAction.checkSourceFilename, OtherTypeBase.sourceFile);
			// Parts are counted from the end: the last four are sender BAN, receiver BAN, common
			// name part and pack count, so any leading parts may hold anything. For example,
			// X_12345678_87654321_<common>_3 gives fromBan 12345678, toBan 87654321 and packCount
			// 3. Fewer than five parts fails with -011.
			String[] filenamePart = sourceFile.getName().split("_");
			if (filenamePart.length < 5) {
				error = true;
				logInfo.logError(LogCode.parseFilenameFail, "Source filename separated by '_' at less five parts");
				sysLog = TaskTools.createSysEvent(logInfo, "-011", logInfo.errorMessage, sourceFile.getName());
				throw new StopException(logInfo.errorMessage);
			}

			String fromBan = filenamePart[filenamePart.length - 4];
			logInfo.fromBan = fromBan;
			String toBan = filenamePart[filenamePart.length - 3];
			logInfo.toBan = toBan;

			// MessageCommonNamePart splits the common part into version, format, message time and
			// UUID. Its validity is checked only after the pack count has parsed.
			TaskTools.MessageCommonNamePart commonName = new TaskTools.MessageCommonNamePart(filenamePart[filenamePart.length - 2]);
			String packCountStr = filenamePart[filenamePart.length - 1];
			
			int packCount;
			
			try {
				// A pack count that is not a whole number fails the file with -011.
				packCount = Integer.parseInt(packCountStr);
			} catch (NumberFormatException e) {
				error = true;
				logInfo.logError(LogCode.parseFilenameFail, "Source filename pack count invalid");
				sysLog = TaskTools.createSysEvent(logInfo, "-011", logInfo.errorMessage, sourceFile.getName());
				throw new StopException(logInfo.errorMessage);
			}
			if (!commonName.isValid()) {
				error = true;
				logInfo.logError(LogCode.parseFilenameFail, "Source filename common part invalid");
				sysLog = TaskTools.createSysEvent(logInfo, "-011", logInfo.errorMessage, sourceFile.getName());
				throw new StopException(logInfo.errorMessage);
			}
			String version = commonName.getVersion();
			logInfo.version = version;
			String message = commonName.getFormat();
			logInfo.messageType = message;
			String messageDts = commonName.getMessageDts();
			logInfo.messageDts = messageDts;
			String uuid = commonName.getUuid();
			logInfo.uuid = uuid;

			if (!logInfo.version.equals(version)) {
				error = true;
				logInfo.logError(LogCode.parseFilenameFail, "Source filename version not match");
				sysLog = TaskTools.createSysEvent(logInfo, "-019", logInfo.errorMessage, sourceFile.getName());
				throw new StopException(logInfo.errorMessage);
			}
			// The format named in the file must be one the task accepts; otherwise the file fails
			// with -001.
			if (!messageSet.contains(message)) {
				error = true;
				logInfo.logError(LogCode.parseFilenameFail, "Source filename message format not included in task");
				sysLog = TaskTools.createSysEvent(logInfo, "-001", logInfo.errorMessage, sourceFile.getName());
				throw new StopException(logInfo.errorMessage);
			}

			logInfo.setAction(LogAction.queryMsgLog);
			//如果只有1筆msg_log且processType為STORAGE,並且status為E則清除
			List<TurnkeyMessageLogEntity> msgLogListOrg = TaskTools.getMsgLogListByUuidAndMessageDts(uuid, messageDts, "O");
			
			// A single row left in status E by a STORAGE task is deleted together with its
			// details, and the list is set to null so the file is handled as new. A failure during
			// the delete is only logged and does not stop the file.
			if(Objects.nonNull(msgLogListOrg) && msgLogListOrg.size() == 1 && msgLogListOrg.get(0).getProcessType().equals("STORAGE")
					&& msgLogListOrg.get(0).getStatus().equals("E")){
				TaskTools.delTaskMsgLogDtlByTaskAndUuid(uuid, messageDts, logInfo.task, "O");
				EntityManager em = TkyEntityManager.getEntityManager();
				try {
					em.getTransaction().begin();
					Query del = em
							.createQuery("DELETE TurnkeyMessageLogEntity t WHERE t.seqNo = :seqNo AND t.subSeqNo = :subSeqNo");
					for (TurnkeyMessageLogEntity msgLog : msgLogListOrg) {
						del.setParameter("seqNo", msgLog.getSeqNo()).setParameter("subSeqNo", msgLog.getSubSeqNo())
								.executeUpdate();
					}
					em.getTransaction().commit();
					em.close();
				} catch (Exception e) {
					TaskTools.processException(e, logInfo, uuid);
				}
				msgLogListOrg = null;
			}
			// Existing rows are reused and reset to P. Their details for this task are deleted,
			// and a fresh detail row is built that points at the backup file when backup is on.
			if (msgLogListOrg != null && msgLogListOrg.size() > 0) {
				msgLogList = msgLogListOrg;
				msgLogList.forEach(row->{
						row.setStatus("P");
				});
				TaskTools.delTaskMsgLogDtlByTaskAndUuid(uuid, messageDts, logInfo.task, "O");
				TaskTools.addEmptyMsgLogDtl(msgLogList, msgLogDtlList, logInfo.task, backup ? logInfo.backupFile.getPath() : null);
			} else {
				// No earlier row: one row is built from the filename and task, with the file
				// length as character count. The routing ids are filled in below, once sender and
				// receiver are resolved.
				logInfo.setAction(LogAction.createMsgLog, OtherTypeBase.sourceFile, OtherTypeBase.uuid, OtherTypeBase.messageDts);
				logInfo.logWarn(LogCode.msgLogNotFound, "");
				
					packMsgNotFound = Boolean.TRUE;
					String seqNo = TaskTools.getMessageSeqNo(null);
					String subSeqNo = TaskTools.getMessageSubSeqNo();
					logInfo.seqNo = seqNo;
					logInfo.subSeqNo = subSeqNo;
					TurnkeyMessageLogEntity msgLog = new TurnkeyMessageLogEntity();
					msgLog.setSeqNo(seqNo);
					msgLog.setSubSeqNo(subSeqNo);
					msgLog.setUuid(uuid);
					msgLog.setMessageType(message);
					msgLog.setCategoryType(logInfo.categoryType);
					msgLog.setProcessType(logInfo.processType);
					msgLog.setFromPartyId(fromBan);
					msgLog.setToPartyId(toBan);
					msgLog.setMessageDts(messageDts);
					msgLog.setCharacterCount(Long.toString(sourceFile.length()));
					msgLog.setStatus("P");
					msgLog.setInOutBound("O");
					msgLogList.add(msgLog);
					TaskTools.addEmptyMsgLogDtl(msgLogList, msgLogDtlList, logInfo.task, backup ? logInfo.backupFile.getPath() : null);
					logInfo.logInfo(LogAction.queryMsgLog, "msgLog not found, add new msgLog");
				} 

			logInfo.setAction(LogAction.checkFromBan, OtherTypeBase.fromBan);
			// The exact sender BAN is tried first, then the "*" entry; if neither exists, the file
			// fails with -011.
			FromConfigEntity fromConf = this.fromMap.containsKey(fromBan) ? this.fromMap.get(fromBan)
					: this.fromMap.getOrDefault("*", null);
			if (fromConf == null) {
				error = true;
				logInfo.logError(LogCode.fromBanError, "not found in from database. ");
				sysLog = TaskTools.createSysEvent(logInfo, "-011", logInfo.errorMessage,
						logInfo.version + "," + message, sourceFile.getName(), fromBan);
				throw new StopException(logInfo.errorMessage);
			}
			logInfo.setAction(LogAction.checkToBan, OtherTypeBase.toBan);
			ToConfigEntity toConf = null;
			// For EXCHANGE files, a receiver BAN not yet in toMap is fetched through the gateway
			// routing query, then stored in the database and in toMap. A null placeholder goes in
			// first, so a BAN whose lookup fails is not queried again until process() reloads
			// toMap. Later files with that BAN reach the else branch and fail as not found.
			if (!this.toMap.containsKey(toBan) && "EXCHANGE".equals(logInfo.processType)) {
				logInfo.setAction(LogAction.queryToBan, OtherTypeBase.toBan);
				this.toMap.put(toBan, null);
				// 若不在資料庫時 call api取得資料
				WSConnector wsConn = new WSConnector();
				WSConfig wsConf = new WSConfig(10000);

				// WebService 或 WebApi 切換
				if (TurnkeyTools.getConnWay(TurnkeyConfig.getValue("c_cfkeyGatewayApiVersion"))) {
					wsConf.setServerUrl(TurnkeyConfig.getValue("WebServiceVacUrl"));
				} else {
					wsConf.setServerUrl(TurnkeyConfig.getValue("WebApiUrl"));
				}
				// WebService 取得帳密
				if (null != TurnkeyConfig.getWebservicePartnerUser()) {
					wsConf.setUsername(TurnkeyConfig.getWebservicePartnerUser()[0]);
					wsConf.setPassword(TurnkeyConfig.getWebservicePartnerUser()[1]);
				}
				// WebAPI 查詢資料
				wsConf.setDtpData(new WSConfig.DTPData());
				wsConf.getDtpData().setBan(toBan);

				// sendQueryToRouting fills index 0 with the routing id and index 1 with the
				// routing description, as read back below.
				String[] toBanData = new String[2];
				EntityManager em = TkyEntityManager.getEntityManager();
				try {
					ConnectResult result = wsConn.sendQueryToRouting(wsConf, toBanData);
					if (!result.isOk()) {
						String errMsg = String.format("%s %s", I18nMessage.M(result.getErrorCode()),
								result.getErrorMessage());
						error = true;
						logInfo.logError(LogCode.webapiFail, errMsg + (Objects.nonNull(result.getException()) ? result.getException().toString() : ""));
						sysLog = TaskTools.createSysEvent(logInfo, "-011", logInfo.errorMessage,
								Objects.nonNull(result.getException()) ? result.getException().toString() : "", sourceFile.getName(), toBan);
						throw new StopException(logInfo.errorMessage);
					}

					// 寫入資料庫/更新this.toMap
					ToConfigEntity toConf_ = new ToConfigEntity();
					toConf_.setPartyId(toBan);
					toConf_.setPartyDescription("Insert by Turnkey");
					toConf_.setRoutingId(toBanData[0]);
					toConf_.setRoutingDescription(toBanData[1]);
					toConf_.setFromPartyId("00000000");
					em.getTransaction().begin();
					em.persist(toConf_);
					em.getTransaction().commit();
					this.toMap.put(toBan, toConf_);
					toConf = this.toMap.getOrDefault(toBan, null);
				} catch (StopException e) {
					throw new StopException(logInfo.errorMessage);
				} catch (Exception e) {
					error = true;
					sysLog = TaskTools.processException(e, logInfo,
							String.format("%s %s", I18nMessage.M("EXDB004"), "ToConfigEntity"));
					throw new StopException(logInfo.errorMessage);
				} finally {
					// 成功/失敗都要關閉連線
					em.close(); // 可以release資料庫連線
				}
				if (em != null) {
					em.close(); // 可以release資料庫連線
				}
			} else if (!"EXCHANGE".equals(logInfo.processType)) {// 若非EXCHANGE 則使用預設toBan
				toConf = new ToConfigEntity();
				toConf.setPartyId("00000000");
				toConf.setRoutingId("0");
			} else {
				toConf = this.toMap.getOrDefault(toBan, null);
			}

			// Reached with null when an EXCHANGE receiver's placeholder is still null from an
			// earlier failed lookup; fails with -011.
			if (toConf == null) {
				error = true;
				logInfo.logError(LogCode.toBanError, "not found in toBan database and platform.");
				sysLog = TaskTools.createSysEvent(logInfo, "-011", logInfo.errorMessage,
						logInfo.version + "," + message, sourceFile.getName(), toBan);
				throw new StopException(logInfo.errorMessage);
			}

			// 設定來源與目的側Routing-ID
			for (TurnkeyMessageLogEntity msgLog : msgLogList) {
				msgLog.setFromRoutingId(fromConf.getRoutingId());
				msgLog.setToRoutingId(toConf.getRoutingId());
			}

			logInfo.setAction(LogAction.checkSignId);
			logInfo.signId = fromConf.getSignId();
			// The signing key is reached through the sender's sign id; if it is missing, the file
			// fails with -001 before any envelope is built.
			SignConfigEntity signConf = this.signMap.getOrDefault(fromConf.getSignId(), null);
			if (signConf == null) {
				error = true;
				logInfo.logError(LogCode.signError, String.format("Cannot get sign information from id: %s", fromConf.getSignId()));
				sysLog = TaskTools.createSysEvent(logInfo, "-001", logInfo.errorMessage);
				throw new StopException(logInfo.errorMessage);
			}

			// 依版本建立enveope物件
			logInfo.setAction(LogAction.createEnveope);
			// The class name is built from the filename's version and the app edition. For
			// example, "v31" in the einv edition gives
			// gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelope. An unknown version ends in
			// ClassNotFoundException and event -008.
			String envelopeClsName = String.format("gov.zenlalix.einvoice.tky.gateway.msg.%s.%s", version, c_envelopeFormat);
			EINVEnvelope envelope;
			try {
				Class<? extends EINVEnvelope> cls = (Class<? extends EINVEnvelope>) Class.forName(envelopeClsName);
				envelope = cls.getDeclaredConstructor().newInstance();
			} catch (ClassNotFoundException | InstantiationException | IllegalAccessException
					| IllegalArgumentException | InvocationTargetException e) {
				error = true;
				logInfo.logError(LogCode.createXmlFail, String.format("Cannot find envelope class '%s'", envelopeClsName));
				log.error("{}", e);
				sysLog = TaskTools.createSysEvent(logInfo, "-008", logInfo.errorMessage,e.toString());
				throw new StopException(logInfo.errorMessage);
			}
			// 設定envelope物件資訊
			envelope.setCount(packCount);
			envelope.setMessageType(message);
			envelope.setVersion(version);
			// from、to資訊
			switch (version) {
			case "v10": {
				ReceiptEnvelope envelopeV = ((ReceiptEnvelope) envelope);
				PartyInfo fromRole = new PartyInfo();
				fromRole.setPartyId(fromConf.getPartyId());
				fromRole.setDescription(fromConf.getPartyDescription());
				envelopeV.setFromRole(fromRole);
				RoutingInfo fromVac = new RoutingInfo();
				fromVac.setRoutingId(fromConf.getRoutingId());
				fromVac.setDescription(fromConf.getRoutingDescription());
				envelopeV.setFromVAC(fromVac);
				PartyInfo toRole = new PartyInfo();
				toRole.setPartyId(toConf.getPartyId());
				toRole.setDescription(toConf.getPartyDescription());
				envelopeV.setToRole(toRole);
				RoutingInfo toVac = new RoutingInfo();
				toVac.setRoutingId(toConf.getRoutingId());
				toVac.setDescription(toConf.getRoutingDescription());
				envelopeV.setToVAC(toVac);
				break;
			}
			case "v31": {
				InvoiceEnvelope envelopeV = ((InvoiceEnvelope) envelope);
				gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelopeSub.PartyInfo fromRole = new gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelopeSub.PartyInfo();
				fromRole.setPartyId(fromConf.getPartyId());
				fromRole.setDescription(fromConf.getPartyDescription());
				envelopeV.setFromRole(fromRole);
				gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelopeSub.RoutingInfo fromVac = new gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelopeSub.RoutingInfo();
				fromVac.setRoutingId(fromConf.getRoutingId());
				fromVac.setDescription(fromConf.getRoutingDescription());
				envelopeV.setFromVAC(fromVac);
				gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelopeSub.PartyInfo toRole = new gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelopeSub.PartyInfo();
				toRole.setPartyId(toConf.getPartyId());
				toRole.setDescription(toConf.getPartyDescription());
				envelopeV.setToRole(toRole);
				gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelopeSub.RoutingInfo toVac = new gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelopeSub.RoutingInfo();
				toVac.setRoutingId(toConf.getRoutingId());
				toVac.setDescription(toConf.getRoutingDescription());
				envelopeV.setToVAC(toVac);
				break;
			}
			case "v32": {
				gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelope envelopeV = ((gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelope) envelope);
				gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelopeSub.PartyInfo fromRole = new gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelopeSub.PartyInfo();
				fromRole.setPartyId(fromConf.getPartyId());
				fromRole.setDescription(fromConf.getPartyDescription());
				envelopeV.setFromRole(fromRole);
				gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelopeSub.RoutingInfo fromVac = new gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelopeSub.RoutingInfo();
				fromVac.setRoutingId(fromConf.getRoutingId());
				fromVac.setDescription(fromConf.getRoutingDescription());
				envelopeV.setFromVAC(fromVac);
				gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelopeSub.PartyInfo toRole = new gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelopeSub.PartyInfo();
				toRole.setPartyId(toConf.getPartyId());
				toRole.setDescription(toConf.getPartyDescription());
				envelopeV.setToRole(toRole);
				gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelopeSub.RoutingInfo toVac = new gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelopeSub.RoutingInfo();
				toVac.setRoutingId(toConf.getRoutingId());
				toVac.setDescription(toConf.getRoutingDescription());
				envelopeV.setToVAC(toVac);
				break;
			}
			case "v40": {
				gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelope envelopeV = ((gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelope) envelope);
				gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelopeSub.PartyInfo fromRole = new gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelopeSub.PartyInfo();
				fromRole.setPartyId(fromConf.getPartyId());
				fromRole.setDescription(fromConf.getPartyDescription());
				envelopeV.setFromRole(fromRole);
				gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelopeSub.RoutingInfo fromVac = new gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelopeSub.RoutingInfo();
				fromVac.setRoutingId(fromConf.getRoutingId());
				fromVac.setDescription(fromConf.getRoutingDescription());
				envelopeV.setFromVAC(fromVac);
				gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelopeSub.PartyInfo toRole = new gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelopeSub.PartyInfo();
				toRole.setPartyId(toConf.getPartyId());
				toRole.setDescription(toConf.getPartyDescription());
				envelopeV.setToRole(toRole);
				gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelopeSub.RoutingInfo toVac = new gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelopeSub.RoutingInfo();
				toVac.setRoutingId(toConf.getRoutingId());
				toVac.setDescription(toConf.getRoutingDescription());
				envelopeV.setToVAC(toVac);
				break;
			}
			default:
        break;
			}
			// 取得envelope xml
			logInfo.setAction(LogAction.createEnveopeText);
			ByteArrayOutputStream envelopePackData = new ByteArrayOutputStream();
			// The envelope is serialized empty and then spliced. Every line but the last is
			// written, with the closing pack tag cut from the second-to-last line. The source
			// file's lines follow, and then the pack end tag and the last line are written back.
			// This relies on the serializer putting the closing root element alone on the last
			// line.
			parser.generateXml(envelopePackData, envelope);
			String envelopeLines[] = envelopePackData.toString(StandardCharsets.UTF_8).split("\n");
			// 串接來源檔內容
			logInfo.setAction(LogAction.appendEnveopeInvoice, OtherTypeBase.sourceFile);
			ByteArrayOutputStream envelopData = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(envelopData, true, StandardCharsets.UTF_8);

			boolean isEinv = (TurnkeyApp.c_app_version == AppVersion.einv); 
			
			String packEnd = isEinv ? "</InvoicePack>" : "</ReceiptPack>";
			for (int i = 0; i < envelopeLines.length - 1; i++) {
				String line = envelopeLines[i];
				// If the closing pack tag is not found at a positive index, the line is treated as
				// a self-closing pack element and its slash is dropped: "<InvoicePack/>" becomes
				// "<InvoicePack>", so content can follow.
				if (i == envelopeLines.length - 2) {
					int pot = line.indexOf(packEnd);
					if (pot > 0) {
						line = line.substring(0, pot);
					} else {
						line = line.substring(0, line.length() - 2) + line.charAt(line.length() - 1);
					}
				}
				ps.println(line);
			}
			try {
				// Source lines are copied as read, without parsing, so the file is expected to
				// hold only the elements that belong inside the pack element.
				SizedReader rd = new SizedReader(new FileReader(sourceFile, StandardCharsets.UTF_8));
				String line;
				while ((line = rd.readLine()) != null) {
					ps.println(line);
				}
				rd.close();
			} catch (IOException e) {
				error = true;
				logInfo.logError(LogCode.readFileFail, String.format("Cannot read source file: %s", sourceFile.getPath()));
				log.error("{}", e);
				sysLog = TaskTools.createSysEvent(logInfo, "-002", logInfo.errorMessage);
				throw new StopException(logInfo.errorMessage);
			}
			// The pack end tag and the final envelope line restore the structure removed above.
			ps.println(packEnd);
			ps.println(envelopeLines[envelopeLines.length - 1]);
			ps.close();

			// EInvXML Schema驗證
			if (isEinv) {
				
			logInfo.setAction(LogAction.validateEnvelope, OtherTypeBase.sourceFile);
			EINVEnvelope reEnvelope;
			try {
				
				// The spliced document is parsed back so that each invoice in it can be validated
				// on its own.
				reEnvelope = (EINVEnvelope) parser.parseXml(new ByteArrayInputStream(envelopData.toByteArray()),
						version, "InvoiceEnvelope");
				
			} catch (NullPointerException e) {
				error = true;
				sysLog = TaskTools.processException(e, logInfo, sourceFile.getName(), I18nMessage.M("EXXL002"));
				throw new StopException(logInfo.errorMessage);
			} catch (JAXBException e) {
				error = true;
				sysLog = TaskTools.processException(e, logInfo, sourceFile.getName());
				throw new StopException(logInfo.errorMessage);
			}

			// 筆數與msgLog不同時取得序號範圍
			int range[] = new int[2];
			boolean updateMsgLog = Boolean.FALSE;
			// When the envelope holds a different number of invoices than there are log rows, a
			// block of sequence numbers is reserved, and a 0,0 result means none could be
			// reserved. For example, three invoices and one row, with the range starting at 500,
			// add rows built from seqno 501 and 502 for the second and third invoice.
			if (reEnvelope.getInvoiceList().size() != msgLogList.size()) {
			  updateMsgLog = Boolean.TRUE;
				range = TaskTools.getRangeSequence(reEnvelope.getInvoiceList().size());
				if(range[0] == 0 && range[1] == 0) {
					error = true;
					logInfo.logError(LogCode.exception, "Get range seqno error");
					sysLog = TaskTools.createSysEvent(logInfo, "-001", logInfo.errorMessage);
					throw new StopException(logInfo.errorMessage);
				}
			} 
			int beginSeq = range[0];
			
			int payloadCnt = 1;
			for (EINVPayload rePayload : reEnvelope.getInvoiceList()) {
				if (payloadCnt == 1) {
					msgLogList.get(0).setInvoiceIdentifier(rePayload.getInvoiceIdentifier());
				} else if (updateMsgLog) {
					addEmptyMsgLog(msgLogList, rePayload.getInvoiceIdentifier(), beginSeq + (payloadCnt-1));
				}
				payloadCnt++;
				// Each invoice is checked against the schema first, and by program rules only if
				// the schema check passes. A failure sets error but the loop goes on, so every
				// invoice is logged, and sysLog ends up holding the last failure.
				ValidateResult validateResult = Validate.validateFileByXsd(rePayload, rePayload.getVersion(),
						rePayload.getFormat(), "Pack");
				if (!validateResult.isOk()) {
					String errMsg = String.format("Validate message by xsd %s%s-%s fail: [%s] %s", logInfo.version, message,
							sourceFile.getName(), validateResult.getErrorCode(), validateResult.getErrorMessage());
          logInfo.logError(LogCode.validateXmlFail, errMsg + Objects.toString(validateResult.getException(), ""));
					sysLog =TaskTools.createSysEvent(logInfo, "-008", logInfo.errorMessage);
					error = true;
				} else {
					validateResult = Validate.validateFileByProg(rePayload, rePayload.getVersion(),
							rePayload.getFormat());
					if (!validateResult.isOk()) {
						String errMsg = String.format("Validate message by program %s%s-%s fail: [%s] %s", logInfo.version, message,
								sourceFile.getName(), validateResult.getErrorCode(), validateResult.getErrorMessage());
            logInfo.logError(LogCode.validateXmlFail, errMsg + Objects.toString(validateResult.getException(), ""));
						sysLog = TaskTools.createSysEvent(logInfo, "-008", logInfo.errorMessage);
						error = true;
					}
				}
			}	
			logInfo.logInfo(LogAction.validateEnvelope, String.format("validate end check :%s", !error));
			}
			// Raises the validation failures deferred in the loop above, so a file with any bad
			// invoice is never signed.
			if (error) {
				throw new StopException(logInfo.errorMessage);
			}
			// 簽署envelope
			logInfo.setAction(LogAction.signEnvelope, LogInfo.OtherType.signId);
			logInfo.signId = signConf.getSignId();
			StringBuilder signedText = new StringBuilder();
			SignInfo signInfo = new SignInfo();
			// 該簽章物件有問題時
			if (signConf.getSignPasswordDecrypt() == null) {
				error = true;
				logInfo.logError(LogCode.signError, String.format("sign password decrypt error: %s", signConf.getSignId()));
				sysLog = TaskTools.createSysEvent(logInfo, "-001", logInfo.errorMessage);
				throw new StopException(logInfo.errorMessage);
			}
			// A sign type equal to PFX uses the key file and its password; any other value is
			// treated as a card whose PIN is the decrypted password.
			if (signConf.getSignType().equals(SignInfo.SignType.PFX.toString())) {
				signInfo.setSignType(SignInfo.SignType.PFX);
				signInfo.setPfxFile(signConf.getPfxPath());
				signInfo.setPfxPassword(signConf.getSignPasswordDecrypt());
			} else {
				signInfo.setSignType(SignInfo.SignType.Card);
				signInfo.setPinCode(signConf.getSignPasswordDecrypt());
			}

			// Signs the spliced envelope bytes; on success signedText holds the output written to
			// the target file.
			SignResult signResult = sign.sign(signInfo, envelopData.toByteArray(), signedText);
			if (!signResult.isOk()) {
				error = true;
				String errMsg = String.format("Sign envelope fail: [%s] %s ", signResult.getErrorCode(),
						signResult.getErrorMessage());
				logInfo.logError(LogCode.signError, errMsg + (Objects.nonNull(signResult.getException()) ? signResult.getException().toString() : ""));
				sysLog = TaskTools.createSysEvent(logInfo, "-007", logInfo.errorMessage,Objects.toString(signResult.getException(), null));
				throw new StopException(logInfo.errorMessage);
			}
			logInfo.logInfo(LogAction.signEnvelope, null);

			logInfo.setAction(LogAction.createTargetFile);
			{
				Writer wr = null;
				try {
					// The signed text is written with FileWriter's default charset under the
					// source file's name in the target SRC folder.
					wr = new FileWriter(logInfo.targetFile);
					wr.write(signedText.toString());
					wr.close();
				} catch (IOException e) {
					error = true;
					sysLog = TaskTools.processException(e, logInfo, logInfo.targetFile.getAbsolutePath(), I18nMessage.M("EXFL008"));
					throw new StopException(logInfo.errorMessage);
				} finally {
					if (wr != null) {
						try {
							wr.close();
						} catch (IOException e) {
							log.error("close file error");


						}
					}
				}
			}
		} catch (StopException e) {
		} catch (Exception e) {
			error = true;
			sysLog = TaskTools.processException(e, logInfo);
		}

		// Cleared when the database write fails, which leaves the source file in SRC, so the next
		// pass lists it again.
		boolean move = true;
		// 寫入資料庫
		logInfo.setAction(LogAction.writeMsgLog, OtherTypeBase.uuid, OtherTypeBase.messageDts);
		EntityManager em = TkyEntityManager.getEntityManager();
				
		try {
			// On failure, every row and detail gets status E, and each detail points at the file's
			// location in the error folder.
			if (error) {
				for (TurnkeyMessageLogEntity msgLog : msgLogList) {
					msgLog.setStatus("E");
				}
				for (TurnkeyMessageLogDetailEntity msgLogDtl : msgLogDtlList) {
					msgLogDtl.setStatus("E");
					msgLogDtl.setFilename(logInfo.errorFile.getPath());
				}
				logInfo.logInfo(LogAction.writeMsgLog, "status error");
			}
			em.getTransaction().begin();
			// Only one system event is stored per failed file: the first row's keys are attached
			// to it, or, when there is no row, the bare event is stored.
			if (error && sysLog != null) {
				Calendar currentDts = new GregorianCalendar();
				for (int i = 0; i < msgLogList.size(); i++) {
					LogInfo syslogInfo = new LogInfo();
					syslogInfo.seqNo = msgLogList.get(i).getSeqNo();
					syslogInfo.subSeqNo = msgLogList.get(i).getSubSeqNo();
					syslogInfo.uuid = msgLogList.get(i).getUuid();
					syslogInfo.fromBan = msgLogList.get(i).getFromPartyId();
					if (i == 0) {
						TaskTools.persistSysLog(TaskTools.createSysEvent(syslogInfo, sysLog, currentDts), em, logInfo);
					}

				}
				if (msgLogList.size() == 0) {
					TaskTools.persistSysLog(sysLog, em, logInfo);

				}
			}

			em.getTransaction().commit();
			// Detaches everything from the context so the entities persisted next start from a
			// clean state.
			em.clear();
			boolean upstat = true;
			// A new file inserts all its rows and at most the first detail row in one transaction.
			if (packMsgNotFound) {
				em.getTransaction().begin();
				for (int i = 0; i < msgLogList.size(); i++) {
					TurnkeyMessageLogEntity msgLog = msgLogList.get(i);
					em.persist(msgLog);
				}
				if (msgLogDtlList.size() > 0) {
					// With reduce-db-log on, the detail row is stored only when it is marked E.
					if (!dtlLog || msgLogDtlList.get(0).getStatus().equals("E")) {
						TurnkeyMessageLogDetailEntity msgLogDtl = msgLogDtlList.get(0);
						em.persist(msgLogDtl);

					}

				}
				em.getTransaction().commit();
				em.clear();


			} else {


				// 更新msgLogList筆數(可能不同筆)
				String status = "P";
				// Existing rows are updated through queries, not through the in-memory entities.
				// The stored filename points at the backup path on success and the error path on
				// failure.
				String fileName = logInfo.backupFile.toString();
				if (error) {
					status = "E";
					fileName = logInfo.errorFile.toString();
				}
				if (msgLogList.size() > 0) {

					em.getTransaction().begin();
					// Status and routing are updated by UUID and message time. The routing update
					// runs only if the status update succeeded, and the commit happens only if
					// both did.
					upstat = TaskTools.updateMsgLogStatus(em, logInfo, status, logInfo.uuid, logInfo.messageDts, logInfo.task, fileName, false);
					upstat = !upstat ? false
							: TaskTools.updateMsgLogRouting(em, logInfo, msgLogList.get(0).getFromRoutingId(),
									msgLogList.get(0).getToRoutingId(), logInfo.uuid, logInfo.messageDts);

					if (upstat) {
						em.getTransaction().commit();
					}

					em.clear();

				}



				// A failed update leaves the source file in place and skips the detail insert.
				if (!upstat) {
					move = false;

				} else {
					em.getTransaction().begin();
					if (msgLogDtlList.size() > 0) {
						if (!dtlLog || msgLogDtlList.get(0).getStatus().equals("E")) {
							TurnkeyMessageLogDetailEntity msgLogDtl = msgLogDtlList.get(0);
							em.persist(msgLogDtl);
						}

					}
					em.getTransaction().commit();
					em.clear();
				}
			}
			em.clear();
			if (upstat) {
				// Reports install for new rows or update for reused rows, with the row and detail
				// counts.
				logInfo.logInfo(LogAction.writeMsgLog, String.format("%s %s:%s", packMsgNotFound ? "install" : "update",
						msgLogList.size(), msgLogDtlList.size()));
			}
			msgLogList.clear();
			msgLogDtlList.clear();

		} catch (Exception e) {
			// Any database failure keeps the source file where it is and is stored as its own
			// system event.
			move = false;
			em.getTransaction().rollback();
			sysLog = TaskTools.processException(e, logInfo);
			TaskTools.persistSysLog(sysLog, null, logInfo);
		}


		if (em != null) {
			em.close(); // RELEASE資料庫連線
		}

		// 搬檔案
		if (move) {
			try {
				// On success, the source is moved to BAK or deleted, depending on backup-file. A
				// failure there sets error and marks the rows E with the error path, so the next
				// block moves the file to ERR.
				if (!error) {
					if (backup) { // 判斷是否備份檔案
						logInfo.setAction(LogAction.moveSourceToBackup, OtherTypeBase.sourceFile, OtherTypeBase.backupFile);

						Files.move(sourceFile.toPath(), logInfo.backupFile.toPath(),
								StandardCopyOption.REPLACE_EXISTING);
						logInfo.logInfo(LogAction.moveSourceToBackup, null);

					} else {
						logInfo.setAction(LogAction.deleteSource, OtherTypeBase.sourceFile);

						Files.delete(sourceFile.toPath());
						logInfo.logInfo(LogAction.deleteSource, null);
					}
				}
			} catch (IOException e) {
				error = true;
				sysLog = TaskTools.processException(e, logInfo, String.format("%s move to %s", sourceFile.getName(), "backupFolder"));
				TaskTools.persistSysLog(sysLog, null, logInfo);
				TaskTools.updateMsgLogStatus(null, logInfo, "E", logInfo.uuid, logInfo.messageDts, logInfo.task,
						logInfo.errorFile.getAbsolutePath(), true);
			}
			try {
				// Runs for files that failed earlier and for files whose backup move or delete
				// just failed; an existing file of the same name in ERR is replaced.
				if (error) {
					logInfo.setAction(LogAction.moveSourceToError, OtherTypeBase.sourceFile, OtherTypeBase.errorFile);


					Files.move(sourceFile.toPath(), logInfo.errorFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
					logInfo.logInfo(LogAction.moveSourceToError, null);
				}
			} catch (IOException e) {
				sysLog = TaskTools.processException(e, logInfo, String.format("%s move to %s", sourceFile.getName(), "errorFolder"));
				TaskTools.persistSysLog(sysLog, null, logInfo);
			}
		}

		logInfo.setAction(LogAction.done, OtherTypeBase.uuid);
		// Only a file that went through without error logs the done mark.
		if (!error) {
			logInfo.logInfo(LogCode.done, "Message file process done");
		}
	}

	/*
	 * ******************************************************************************
	 * 進度狀態統計
	 *
	 */
	private static class TaskProcessStatus {
		/**
		 * Static counters shared by every Pack instance: amount is the running total of files
		 * across stages, stage is the current task's file count, processed is the files done in
		 * it, and await is those still waiting.
		 */
		private static int amount;
		private static int stage;
		private static int processed;
		private static int await;


		/**
		 * Pads each counter to eight characters so repeated prints line up as table rows.
		 */
		public static void print(){
			log.info("| {} | {} | {} | {} |", String.format("%8s", amount), String.format("%8s", stage), String.format("%8s",processed), String.format("%8s", await));
		}

		/**
		 * Starts a stage for one task: processed goes to zero, await to the full count, and the
		 * count is added to amount. For example, stages of 5 and then 3 files give amount 8.
		 */
		public static void setStage(int stage_) {
		    stage = stage_;
            processed = 0;
            await = stage;
            amount += stage;
        }
        /**
         * Takes the files still waiting out of the total; for example, amount 8 with await 2
         * becomes 6.
         */
        public static void setInterrupt() {
		    amount -= await;
		}

		/**
		 * Counts one finished file; await never goes below zero.
		 */
		public static void doOne() {
            processed += 1;
            if(await>0)
                await -= 1;
        }
	}

}
