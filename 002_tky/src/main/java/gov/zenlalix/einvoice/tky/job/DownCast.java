/*
 * Runs the DownCast job: each file found recursively under the task's SRC folder is checked,
 * converted to the task's configured message version and written into the target folder. A file's
 * parent folder name and its own name carry the metadata (version, format, uuid, message time,
 * sequence numbers) that identify its message log rows. For each file the code loads or creates
 * those rows, validates the XML against the XSD and then by program, parses it, transforms it and
 * writes the result. It then persists the rows, marked "E" on any failure, and moves the parent
 * folder to a dated BAK or ERR folder. Progress goes into static counters shared by all instances,
 * and interrupt(), which may be called from another thread, stops the loop before the next file.
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.parser.Parser;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.Transformer;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;
import gov.zenlalix.einvoice.tky.gateway.process.validate.Validate;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;
import gov.zenlalix.einvoice.tky.job.LogInfoBase.LogCode;
import gov.zenlalix.einvoice.tky.job.LogInfoBase.OtherTypeBase;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogDetailEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeySyseventLogEntity;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;
import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DownCast {
	private static final Logger log = LoggerFactory.getLogger(DownCast.class);
	/**
	 * Read once per file in the loop; only interrupt() writes it, so once set it stays set for the
	 * life of this instance.
	 */
	private volatile boolean m_interrupt = false;
	/**
	 * Makes sure the interrupted warning is logged once: the loop clears it after logging, while
	 * m_interrupt stays true.
	 */
	private volatile boolean m_interruptInfo = false;

	public void interrupt() {
		m_interrupt = true;
		m_interruptInfo = true;
	}

	/**
	 * Progress counters kept in static fields, so every DownCast instance and every run adds to
	 * the same totals. amount is the running total of files taken on, stage the size of the
	 * current batch, processed how many of that batch are finished, and await how many are still
	 * pending.
	 */
	private static class TaskProcessStatus {
		private static int amount = 0;
		private static int stage = 0;
		private static int processed = 0;
		private static int await = 0;

		/**
		 * Each value is right-aligned in an 8-character column, so a value of 12 prints as six
		 * spaces followed by 12.
		 */
		public static void print() {
			log.info("| {} | {} | {} | {} |", String.format("%8s", amount), String.format("%8s", stage),
					String.format("%8s", processed), String.format("%8s", await));
		}

		/**
		 * Starts a batch. For example, setStage(5) after an earlier batch of 3 leaves amount 8,
		 * processed 0 and await 5. It is called even when the batch has no files, which leaves the
		 * counters at zero apart from amount.
		 */
		public static void setStage(int count) {
			stage = count;
			processed = 0;
			await = stage;
			amount += stage;
		}

		/**
		 * Takes the files that will now never be handled out of the total. With await 3 after 2 of
		 * 5 were done, amount drops by 3.
		 */
		public static void setInterrupt() {
			amount -= await;
		}

		/**
		 * await stops at zero, so extra calls raise processed but never push the pending count
		 * negative.
		 */
		public static void doOne() {
			processed++;
			if (await > 0) {
				await--;
			}
		}
	}

	/**
	 * Prints the shared counters; because they are static, the numbers cover all runs so far, not
	 * only the current one.
	 */
	public static void print() {
		TaskProcessStatus.print();
	}

	public void process() {
		EntityManager em = null;
		LogInfo logInfo = new LogInfo();
		logInfo.setAction(LogAction.beginMark);
		logInfo.logInfo(LogCode.mark, "Job begin");
		UserConfigFile conf = gov.zenlalix.einvoice.tky.config.UserConfigFile.getInstance();

		// Reused for the system event built when moving a folder fails, and later for the event
		// that records a job-level stop.
		TurnkeySyseventLogEntity sysErrorLog = null;
		try {
			logInfo.setAction(LogAction.connectDb);
			em = TkyEntityManager.getEntityManager();
			if (em == null) {
				logInfo.logError(LogCode.connectDbFail, "");
				throw new StopException(logInfo.errorMessage);
			}

			// Get cross border list
			String crossList = TurnkeyConfig.getValue("c_cfkeyCrossList");
			// Falls back to TurnkeyConfig.getCrossList() when the configured key gives null or an
			// empty string; an empty fallback stops the whole job before any file is touched.
			if (!Objects.nonNull(crossList) || crossList.length() <= 0) {
				crossList = TurnkeyConfig.getCrossList();
				if (crossList.length() <= 0) {
					logInfo.logError(LogCode.qryCrossFail, "Cannot get cross border info");
					throw new StopException(logInfo.errorMessage);
				}
			}
			logInfo.setAction(LogAction.loadTaskConfig);
			// The task row is looked up by the fixed composite key ("B2B", "EXCHANGE",
			// "DownCast"); without it there is no source, target or version to work with, so the
			// job stops.
			TaskConfigEntity task = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2B", "EXCHANGE", "DownCast"));
			if (task == null) {
				logInfo.logWarn(LogCode.taskNotFound, "");
				throw new StopException(logInfo.errorMessage);
			}
			logInfo.setTask(task);

			// The same check is applied to both the source and the target path; a result of 1 is
			// reported as a failure to make the folder, 2 as a path that is not a directory, and
			// any other value lets the job go on.
			int srcCode = TaskTools.srcFolderCheck(task.getSrcPath());
			if (srcCode == 1) {
				logInfo.logWarn(LogCode.makeFolderFail, String.format("%s makeFolderFail", task.getSrcPath()));
				throw new StopException(logInfo.errorMessage);
			} else if (srcCode == 2) {
				logInfo.logWarn(LogCode.folderNotExists, String.format("%s is not directory", task.getSrcPath()));
				throw new StopException(logInfo.errorMessage);
			}

			int targetCode = TaskTools.srcFolderCheck(task.getTargetPath());
			if (targetCode == 1) {
				logInfo.logWarn(LogCode.makeFolderFail, String.format("%s makeFolderFail", task.getTargetPath()));
				throw new StopException(logInfo.errorMessage);
			} else if (targetCode == 2) {
				logInfo.logWarn(LogCode.folderNotExists, String.format("%s is not directory", task.getTargetPath()));
				throw new StopException(logInfo.errorMessage);
			}

			logInfo.setAction(LogAction.prepareDatePath);
			Calendar timePath = new GregorianCalendar();
			// Gives the year, month and day as one 8-digit string and the 24-hour hour as two
			// digits. The BAK and ERR folders below are grouped by them, so all files handled in
			// one run share one hour folder.
			String datePath = String.format("%tY%tm%td", timePath, timePath, timePath);
			String hourPath = String.format("%tH", timePath);

			logInfo.setAction(LogAction.listSourceFile, OtherTypeBase.sourceFolder);
			File sourceFolder = TurnkeyTools.concatFolder(task.getSrcPath(), "SRC");
			logInfo.sourceFolder = sourceFolder;
			// A null extension filter with recursion on returns every file at any depth, whatever
			// its name; name checks come later, per file.
			List<File> sourceFileList = new ArrayList<>(FileUtils.listFiles(sourceFolder, null, true));
			List<TurnkeyMessageLogEntity> msgLogList = new ArrayList<TurnkeyMessageLogEntity>();
			List<TurnkeyMessageLogDetailEntity> msgLogDtlList = new ArrayList<TurnkeyMessageLogDetailEntity>();
			List<TurnkeySyseventLogEntity> sysLogList = new ArrayList<TurnkeySyseventLogEntity>();
			File backupFolder = TurnkeyTools.concatFolder(task.getSrcPath(), "BAK", datePath, hourPath);
			logInfo.backupFolder = backupFolder;
			File errorFolder = TurnkeyTools.concatFolder(task.getSrcPath(), "ERR", datePath, hourPath);
			logInfo.errorFolder = errorFolder;

			Parser parser = new Parser("DownCast");

			if (sourceFileList.size() > 0) {
				logInfo.setAction(LogAction.beginMark);
				logInfo.logInfo(null, String.format("處理 DownCast 開始: %s", sourceFileList.size()));
			}
			TaskProcessStatus.setStage(sourceFileList.size());
			// Each file runs through a fixed order: parse the names, load or create the log rows,
			// validate, parse the XML, transform, write, then persist the rows and move the
			// folder. A failing step sets error, queues a system event and throws StopException.
			// That exception is swallowed below, so persisting and moving still run for the failed
			// file.
			for (File sourceFile : sourceFileList) {
				if (m_interrupt) {
					if (m_interruptInfo) {
						logInfo.logWarn(LogCode.interrupted, "Process has been interrupted");
					}
					m_interruptInfo = false;
					TaskProcessStatus.setInterrupt();
					break;
				}
				// Each file gets a new EntityManager, so a rolled-back transaction or cached
				// entities from the previous file do not carry over. On the first pass this closes
				// the one opened before the loop; later passes find it already closed at the end
				// of the previous file.
				if (em.isOpen()) {
					em.close();
				}
				em = TkyEntityManager.getEntityManager();
				logInfo.setAction(LogAction.prepareSourceFile, OtherTypeBase.sourceFile);
				logInfo.sourceFile = sourceFile;
				// The three lists hold only the current file's rows and are flushed after the try
				// block, whatever its outcome.
				msgLogList.clear();
				msgLogDtlList.clear();
				sysLogList.clear();
				boolean error = false;
				try {
					logInfo.setAction(LogAction.parseFilename, OtherTypeBase.sourceFile);
					logInfo.logInfo(LogAction.parseFilename, "");
					// The parent folder's name must split on '_' into exactly two parts, and only
					// the first part is parsed for version, format, uuid and message time.
					String[] pathPart = sourceFile.getParentFile().getName().split("_");
					if (pathPart.length != 2) {
						error = true;
						sysLogList.add(
								TaskTools.createSysEvent(logInfo, "-011", new String[] { "Invalid Invoice file name", sourceFile.getName() }));
						logInfo.logError(LogCode.parseFilenameFail, "Parent path cannot be separated by '_'");
						throw new StopException(logInfo.errorMessage);
					}
					TaskTools.MessageCommonNamePart commonNamePart = new TaskTools.MessageCommonNamePart(pathPart[0]);
					if (!commonNamePart.isValid()) {
						error = true;
						sysLogList.add(TaskTools.createSysEvent(logInfo, "-011",
								new String[] { "Invalid ProcessResult file name", sourceFile.getName() }));
						logInfo.logError(LogCode.parseFilenameFail, "Parent path command name invalid");
						throw new StopException(logInfo.errorMessage);
					}
					String version = commonNamePart.getVersion();
					logInfo.version = version;
					String message = commonNamePart.getFormat();
					logInfo.messageType = message;
					logInfo.uuid = commonNamePart.getUuid();
					logInfo.messageDts = commonNamePart.getMessageDts();

					if (!sourceFile.getName().endsWith(".xml")) {
						error = true;
						sysLogList.add(TaskTools.createSysEvent(logInfo, "-011",
								new String[] { "Invalid ProcessResult file name", sourceFile.getName() }));
						logInfo.logError(LogCode.parseFilenameFail, "Source file name not ends with '.xml'");
						throw new StopException(logInfo.errorMessage);
					}
					// Drops the 4-character ".xml" suffix and splits on '-'. "123-1.xml" gives
					// seqNo "123" and subSeqNo "1". "123-.xml" splits to just ["123"], because
					// String.split drops trailing empty strings, so it is rejected.
					String[] namePart = sourceFile.getName().substring(0, sourceFile.getName().length() - 4).split("-");
					if (namePart.length != 2) {
						error = true;
						sysLogList.add(
								TaskTools.createSysEvent(logInfo, "-011", new String[] { "Invalid Invoice file name", sourceFile.getName() }));
						logInfo.logError(LogCode.parseFilenameFail, "Source file name cannot be separated by '-'");
						throw new StopException(logInfo.errorMessage);
					}
					String seqNo = namePart[0];
					String subSeqNo = namePart[1];
					logInfo.seqNo = seqNo;
					logInfo.subSeqNo = subSeqNo;

					logInfo.setAction(LogAction.findMsgLog, OtherTypeBase.seqNo, OtherTypeBase.subSeqNo);

					TurnkeyMessageLogEntity msgLog = em.find(TurnkeyMessageLogEntity.class,
							new TurnkeyMessageLogEntity.Key(seqNo, subSeqNo));
					// An existing log row is reused and only its status changes; a missing one is
					// built from the folder-name parts and the task, as an inbound row with an
					// empty character count.
					if (msgLog != null) {
						msgLog.setStatus("G");
						msgLogList.add(msgLog);
					} else {
						// 若沒有原始Log, 產生新的
						logInfo.setAction(LogAction.createMsgLog, OtherTypeBase.seqNo, OtherTypeBase.subSeqNo,
								OtherTypeBase.uuid, OtherTypeBase.messageDts);
						logInfo.logWarn(LogCode.msgLogNotFound, "");
						msgLog = new TurnkeyMessageLogEntity();
						msgLog.setSeqNo(seqNo);
						msgLog.setSubSeqNo(subSeqNo);
						msgLog.setUuid(commonNamePart.getUuid());
						msgLog.setMessageType(commonNamePart.getFormat());
						msgLog.setCategoryType(task.getCategoryType());
						msgLog.setProcessType(task.getProcessType());
						msgLog.setMessageDts(commonNamePart.getMessageDts());
						msgLog.setCharacterCount("");
						msgLog.setInOutBound("I");
						msgLog.setStatus("G");
						msgLogList.add(msgLog);
					}

					// The detail row for this task is keyed by seqNo, subSeqNo and the task name,
					// so rerunning the same file updates the existing row instead of adding a
					// second one.
					TurnkeyMessageLogDetailEntity msgLogDtl = em.find(TurnkeyMessageLogDetailEntity.class,
							new TurnkeyMessageLogDetailEntity.Key(msgLog.getSeqNo(), msgLog.getSubSeqNo(), task.getTask()));
					if (msgLogDtl == null) {
						msgLogDtl = new TurnkeyMessageLogDetailEntity();
						msgLogDtl.setSeqNo(msgLog.getSeqNo());
						msgLogDtl.setSubSeqNo(msgLog.getSubSeqNo());
						msgLogDtl.setTask(task.getTask());
					}
					msgLogDtl.setProcessDts(TaskTools.getCurrentDts());
					msgLogDtl.setStatus("G");
					msgLogDtlList.add(msgLogDtl);

					logInfo.setAction(LogAction.validateSourceFileByXsd, OtherTypeBase.sourceFile);
					// The cross-border list is set on Validate before every file, so the XSD check
					// always sees the value loaded at job start.
					Validate.setCrossList(crossList);
					ValidateResult validateResult = Validate.validateFileByXsd(sourceFile, version, message);
					if (!validateResult.isOk()) {
						error = true;
						sysLogList.add(TaskTools.createSysEvent(logInfo, "-008",
								new String[] { "Validate message by xsd fail", version + "," + message, sourceFile.getName(),
										validateResult.getErrorCode(), validateResult.getErrorMessage() }));
						logInfo.logError(LogCode.validateXmlFail, String.format("Message file xsd check fail: %s exception: %s",
								validateResult.getErrorMessage(), validateResult.getException()));
						throw new StopException(logInfo.errorMessage);
					}

					logInfo.setAction(LogAction.validateSourceFileByProg, OtherTypeBase.sourceFile);
					validateResult = Validate.validateFileByProg(sourceFile, version, message);
					if (!validateResult.isOk()) {
						error = true;
						sysLogList.add(TaskTools.createSysEvent(logInfo, "-008",
								new String[] { "Validate message by program fail", version + "," + message, sourceFile.getName(),
										validateResult.getErrorCode(), validateResult.getErrorMessage() }));
						logInfo.logError(LogCode.validateXmlFail,
								String.format("Message file program check fail: %s", validateResult.getErrorMessage()));
						throw new StopException(logInfo.errorMessage);
					}
					logInfo.logInfo(LogAction.validateSourceFileByXsd, "");

					logInfo.setAction(LogAction.parseSourceFile, OtherTypeBase.sourceFile);
					EINVPayload payload = null;
					try {
						// The invoice identifier is copied onto the log row as soon as parsing
						// succeeds, so it is saved even if a later step fails.
						payload = (EINVPayload) parser.parseXml(sourceFile, version, message);
						msgLog.setInvoiceIdentifier(payload.getInvoiceIdentifier());
					} catch (JAXBException e) {
						error = true;
						sysLogList.add(TaskTools.createSysEvent(logInfo, "-004",
								new String[] { "Parse message fail", version + "," + message, sourceFile.getName(), e.getMessage() }));
						logInfo.logError(LogCode.parseXmlFail, "");
						throw new StopException(logInfo.errorMessage);
					}

					logInfo.setAction(LogAction.transformer);
					logInfo.logInfo(LogAction.transformer, String.format("InvoiceIdentifier: %s, %s toVersion: %s",
							payload.getInvoiceIdentifier(), payload.getVersion(), task.getVersion()));
					// Converts from the version in the folder name to the task's configured
					// version; when the result carries no new payload, the parsed one is written
					// unchanged.
					TransformerResult result = Transformer.transVersion(payload, message, version, task.getVersion());
					if (!result.isOk()) {
						error = true;
						sysLogList.add(TaskTools.createSysEvent(logInfo, "-005",
								new String[] { String.format("Transformer message %s version %s to %s error", message, version, task.getVersion()),
										result.getException().toString() }));
						logInfo.logError(LogCode.copyFileFail, "");
						throw new StopException(logInfo.errorMessage);
					}

					File targetFolder = TurnkeyTools.concatFolder(task.getTargetPath(), commonNamePart.getFormat());
					logInfo.targetFolder = targetFolder;
					// The target name is built from the task version, format, message date,
					// message time and uuid, joined by '-', then "_" and seqNo, with ".xml" at the
					// end.
					File targetFile = new File(targetFolder, String.format("%s-%s-%s-%s-%s_%s.xml", task.getVersion(),
							commonNamePart.getFormat(), commonNamePart.getMessageDate(), commonNamePart.getMessageTime(),
							commonNamePart.getUuid(), seqNo));
					logInfo.targetFile = targetFile;
					if (!targetFolder.exists()) {
						logInfo.setAction(LogAction.makeTargetFolder, OtherTypeBase.targetFolder);
						// Failure here does not stop the file; if the folder really is missing,
						// opening the FileOutputStream below throws FileNotFoundException, which
						// the IOException handler records as an error.
						if (!targetFolder.mkdirs()) {
							logInfo.logError(LogCode.makeFolderFail, "");
							// May not be fatal error...
						}
					}
					logInfo.setAction(LogAction.copySourceToTarget, OtherTypeBase.sourceFile, OtherTypeBase.targetFile);
					try {
						parser.generateXml(new FileOutputStream(targetFile),
								Objects.isNull(result.getNewPayload()) ? payload : result.getNewPayload());
					} catch (IOException e) {
						error = true;
						sysLogList.add(TaskTools.createSysEvent(logInfo, "-002",
								new String[] { "Copy source to target fail", sourceFile.getPath(), targetFile.getPath(), e.getMessage() }));
						logInfo.logError(LogCode.copyFileFail, "");
						throw new StopException(logInfo.errorMessage);
					}
					logInfo.logInfo(LogAction.copySourceToTarget, "");
					// ReceiveTarget
					TurnkeyMessageLogDetailEntity msgLogDtlRecv = em.find(TurnkeyMessageLogDetailEntity.class,
							new TurnkeyMessageLogDetailEntity.Key(msgLog.getSeqNo(), msgLog.getSubSeqNo(), "ReceiveTarget"));
					if (msgLogDtlRecv == null) {
						msgLogDtlRecv = new TurnkeyMessageLogDetailEntity();
						msgLogDtlRecv.setSeqNo(msgLog.getSeqNo());
						msgLogDtlRecv.setSubSeqNo(msgLog.getSubSeqNo());
						msgLogDtlRecv.setTask("ReceiveTarget");
					}
					msgLogDtlRecv.setProcessDts(TaskTools.getCurrentDts());
					msgLogDtlRecv.setStatus("G");
					msgLogDtlRecv.setFilename(targetFile.toString());
					msgLogDtlList.add(msgLogDtlRecv);
				} catch (StopException e) {
				} catch (HibernateException e) { // Initial SessionFactory creation failed
					error = true;
					sysLogList.add(TaskTools.createSysEvent(logInfo, "-021", new String[] { e.getMessage() }));
					logInfo.logUnexpectedException(e, "Unexpected exception during message file process");
					log.error("{}", e);
				} catch (PersistenceException e) { // Persistence error
					error = true;
					sysLogList.add(TaskTools.createSysEvent(logInfo, "-021", new String[] { e.getMessage() }));
					logInfo.logUnexpectedException(e, "Unexpected exception during message file process");
					log.error("{}", e);
				} catch (IllegalArgumentException e) { // sql illegal exception
					error = true;
					sysLogList.add(TaskTools.createSysEvent(logInfo, "-021", new String[] { e.getMessage() }));
					logInfo.logUnexpectedException(e, "Unexpected exception during message file process");
					log.error("{}", e);
				}
				// From here sourceFile is the parent folder, not the XML file, so the backup and
				// error targets are named after the folder and the whole folder is moved.
				sourceFile = sourceFile.getParentFile();
				logInfo.sourceFile = sourceFile;
				File backupFile = new File(backupFolder, sourceFile.getName());
				logInfo.backupFile = backupFile;
				File errorFile = new File(errorFolder, sourceFile.getName());
				logInfo.errorFile = errorFile;

				// Cleared by any database failure below; the folder is then left where it is, so
				// the next run lists it again.
				boolean move = true;
				logInfo.setAction(LogAction.writeMsgLog, OtherTypeBase.uuid);

				// JPA persist & commit
				for (int i = 0; i < msgLogList.size(); i++) {
					// Any earlier error marks every collected row "E". Each row is written in its
					// own transaction, so one failure rolls back only that row.
					if (error) {
						msgLogList.get(i).setStatus("E");
					}
					try {
						em.getTransaction().begin();
						em.persist(msgLogList.get(i));
						em.getTransaction().commit();
					} catch (HibernateException e) { // Initial SessionFactory creation failed
						move = false;
						em.getTransaction().rollback();
						logInfo.logError(LogCode.connectDbFail, String.format("Initial SessionFactory creation failed. "));
						log.error("{}", e);
					} catch (PersistenceException e) { // Persistence error
						move = false;
						em.getTransaction().rollback();
						logInfo.logError(LogCode.connectDbFail, String.format("TurnkeyMessageLog persistence error. "));
						log.error("{}", e);
						sysLogList.add(TaskTools.createSysEvent(logInfo, "-021", new String[] { e.getMessage() }));
					} catch (IllegalArgumentException e) { // sql illegal exception
						move = false;
						em.getTransaction().rollback();
						logInfo.logError(LogCode.connectDbFail, String.format("TurnkeyMessageLog sql illegal. "));
						log.error("{}", e);
						sysLogList.add(TaskTools.createSysEvent(logInfo, "-021", new String[] { e.getMessage() }));
					}
				}
				for (int i = 0; i < msgLogDtlList.size(); i++) {
					if (error) {
						msgLogDtlList.get(i).setStatus("E");
					}
					// Rows that have no filename point to where the folder is expected to end up:
					// the ERR path on error, otherwise the BAK path. This is decided before the
					// move is tried.
					if (Objects.toString(msgLogDtlList.get(i).getFilename(), "").isBlank()) {
						if (error) {
							msgLogDtlList.get(i).setFilename(errorFile.getPath());
						} else {
							msgLogDtlList.get(i).setFilename(backupFile.getPath());
						}
					}
					try {
						em.getTransaction().begin();
						// When "reduce-db-log" is true, only rows marked "E" are written; the
						// transaction is still begun and committed, even if nothing was persisted.
						if (!conf.getConfigValueBool("reduce-db-log") || msgLogDtlList.get(i).getStatus().equals("E")) {
							em.persist(msgLogDtlList.get(i));
						}
						em.getTransaction().commit();
					} catch (HibernateException e) { // Initial SessionFactory creation failed
						move = false;
						em.getTransaction().rollback();
						logInfo.logError(LogCode.connectDbFail, String.format("Initial SessionFactory creation failed. "));
						log.error("{}", e);
					} catch (PersistenceException e) { // Persistence error
						move = false;
						em.getTransaction().rollback();
						logInfo.logError(LogCode.connectDbFail, String.format("TurnkeyMessageLogDetail persistence error. "));
						log.error("{}", e);
						sysLogList.add(TaskTools.createSysEvent(logInfo, "-021", new String[] { e.getMessage() }));
					} catch (IllegalArgumentException e) { // sql illegal exception
						move = false;
						em.getTransaction().rollback();
						logInfo.logError(LogCode.connectDbFail, String.format("TurnkeyMessageLogDetail sql illegal. "));
						log.error("{}", e);
						sysLogList.add(TaskTools.createSysEvent(logInfo, "-021", new String[] { e.getMessage() }));

					}
				}

				logInfo.logInfo(LogAction.writeMsgLog, String.format("count :%s", msgLogList.size()));
				// System events are written after the log rows, so events queued by a failed
				// persist above are included.
				if (sysLogList.size() > 0) {
					logInfo.setAction(LogCode.writeSysLog, OtherTypeBase.uuid);
					for (TurnkeySyseventLogEntity sysLog : sysLogList) {
						TaskTools.persistSysLog(sysLog, null, logInfo);
					}
					logInfo.logInfo(LogCode.writeSysLog, String.format("count :%s", sysLogList.size()));
				}

				sysErrorLog = null;
				// The backup move is tried first. If it fails, error is set, the log status is
				// changed to "E" with the ERR path, and the error block that follows moves the
				// folder to ERR instead.
				if (move) {
					try {
						if (!error) {
							if (!backupFolder.exists()) {
								logInfo.setAction(LogAction.makeBackupFolder, OtherTypeBase.backupFolder);
								if (!backupFolder.mkdirs()) {
									logInfo.logError(LogCode.makeFolderFail, String.format("%s makeFolderFail", backupFolder));
									throw new StopException(logInfo.errorMessage);
								}
							}
							logInfo.setAction(LogAction.moveSourceToBackup, OtherTypeBase.sourceFile, OtherTypeBase.backupFile);
							// REPLACE_EXISTING lets a folder with the same name from an earlier
							// run in the same hour be replaced, but Files.move throws for a target
							// directory that is not empty; the resulting IOException is turned
							// into a system event.
							Files.move(sourceFile.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
							logInfo.logInfo(LogAction.moveSourceToBackup, null);
						}
					} catch (StopException e) {
						sysErrorLog = TaskTools.createSysEvent(logInfo, "-001", new String[] { e.getMessage() });
					} catch (IOException e) {
						sysErrorLog = TaskTools.processException(e, logInfo, String.format("%s move to %s", sourceFile.getName(), "backupFolder"));
					}
					if (Objects.nonNull(sysErrorLog)) {
						error = true;
						TaskTools.persistSysLog(sysErrorLog, null, logInfo);
						TaskTools.updateMsgLogStatus(null, logInfo, "E", logInfo.uuid, logInfo.messageDts, logInfo.task,
								logInfo.errorFile.getAbsolutePath(), true);
					}

					sysErrorLog = null;
					try {
						// Runs for errors from processing, from persisting, or from the backup
						// move above; a failure here only records a system event, and the folder
						// stays in SRC.
						if (error) {
							if (!errorFolder.exists()) {
								logInfo.setAction(LogAction.makeErrorFolder, OtherTypeBase.errorFolder);
								if (!errorFolder.mkdirs()) {
									logInfo.logError(LogCode.makeFolderFail, String.format("%s makeFolderFail", errorFolder));
									throw new StopException(logInfo.errorMessage);
								}
							}
							logInfo.setAction(LogAction.moveSourceToError, OtherTypeBase.sourceFile, OtherTypeBase.errorFile);
							Files.move(sourceFile.toPath(), errorFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
							logInfo.logInfo(LogAction.moveSourceToError, null);
						}
					} catch (StopException e) {
						sysErrorLog = TaskTools.createSysEvent(logInfo, "-001", new String[] { e.getMessage() });
					} catch (IOException e) {
						sysErrorLog = TaskTools.processException(e, logInfo, String.format("%s move to %s", sourceFile.getName(), "errorFolder"));
					}
					if (Objects.nonNull(sysErrorLog)) {
						error = true;
						TaskTools.persistSysLog(sysErrorLog, null, logInfo);
					}
				}
				// Closed after each file; the check at the top of the next pass finds it already
				// closed.
				em.close();
				logInfo.setAction(LogAction.done, OtherTypeBase.sourceFile);
				if (!error) {
					logInfo.logInfo(LogCode.done, "Message file process done");
				}

				// Counted only after a file is fully handled; a file skipped by an interrupt is
				// instead removed from the total by setInterrupt().
				TaskProcessStatus.doOne();
			} // for loop
		} catch (StopException e) {
			log.debug("DownCast Job Stop: {}", e.toString());
			sysErrorLog = TaskTools.createSysEvent(null, "-001", new String[] { logInfo.errorMessage });
			TaskTools.persistSysLog(sysErrorLog, null, logInfo);
		} catch (HibernateException e) { // Initial SessionFactory creation failed
			logInfo.logUnexpectedException(e, "Initial ManagerFactory creation failed.");
		} catch (PersistenceException e) { // Persistence error
			logInfo.logUnexpectedException(e, "TurnkeyMessageLogDetail persistence error.");
		} catch (IllegalArgumentException e) { // sql illegal exception
			logInfo.logUnexpectedException(e, "sql illegal exception");
		} catch (Exception e) {
			logInfo.logUnexpectedException(e, "Unexpected exception");
		}
		if (em != null) {
			em.close();
		}

		logInfo.setAction(LogAction.endMark);
		logInfo.logInfo(LogCode.mark, "Job end");
	}

	/**
	 * Names the current step; setAction and the log calls use it to label each log line with where
	 * in the flow the job was.
	 */
	private static enum LogAction {
		connectDb, loadTaskConfig, prepareDatePath, listSourceFile, prepareSourceFile, 
		parseFilename, validateSourceFileByXsd, validateSourceFileByProg,
		parseSourceFile, findMsgLog, createMsgLog, makeTargetFolder, copySourceToTarget, done, writeMsgLog,
		moveSourceToError, moveSourceToBackup, makeBackupFolder, makeErrorFolder,
		beginMark, endMark, transformer;
	}

	/**
	 * Supplies the "DownCast" title for this job's log lines. It passes extra message parts to the
	 * base class unchanged; those parts come from the per-file fields that process() assigns.
	 */
	private static class LogInfo extends LogInfoBase {

		@Override
		protected String getTitle() {
			return "DownCast";
		}

		@Override
		protected void appendOtherMessage(Object otherType, StringBuilder text) {
			super.appendOtherMessage(otherType, text);
		}
	}
}
