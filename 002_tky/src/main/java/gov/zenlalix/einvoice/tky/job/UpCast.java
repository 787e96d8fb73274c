/*
 * Runs the UpCast job, which turns source invoice XML files into target files for each configured
 * task and message type. First, when the ERP outbox is supported, it moves files from each task's
 * ERPOutBox into per-message SRC folders, keeping their modification times. Then it reads each SRC
 * file oldest first, parses it, regenerates and validates the XML, resolves party ids, and writes
 * either one target file per source or, for STORAGE tasks, merged files built from groups keyed by
 * sender and receiver. Message log rows are persisted, and sources are moved to dated BAK or ERR
 * folders. A volatile flag set by interrupt() is checked at every loop level, and the static
 * TaskProcessStatus counters and costMap timers are shared across calls.
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.parser.Parser;
import gov.zenlalix.einvoice.tky.gateway.process.validate.Validate;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;
import gov.zenlalix.einvoice.tky.job.LogInfoBase.LogCode;
import gov.zenlalix.einvoice.tky.model.FromConfigEntity;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogDetailEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeySyseventLogEntity;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.MessageFormatFactory;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import jakarta.persistence.EntityManager;
import jakarta.xml.bind.JAXBException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpCast {

    private static final Logger log = LoggerFactory.getLogger(UpCast.class);

    /**
     * Upper bound on the number of files in one merge group; adding a file that would make the
     * count 1001 first sends the current 1000-file group out for writing and starts a new group.
     */
    private static final int c_mergeMaxCount = 1000;
    /**
     * Upper bound in bytes on a merge group's concatenated content. A group holding 14,990,000
     * bytes that receives a 20,000-byte file would reach 15,010,000, so it is flushed first. A
     * single file larger than the limit still enters an empty group, because the flush test
     * requires at least one file already present.
     */
    private static final int c_mergeMaxSize = 15000000;

    /**
     * Read by every loop in process(); once set, each loop breaks at its next check. Merge groups
     * already collected for the current message type are still written after the file loop ends.
     */
    private volatile boolean m_interrupt = false;
    /**
     * Makes the "interrupted" warning appear only once: the first loop that notices the interrupt
     * logs it and clears this flag, so the outer loops break silently.
     */
    private boolean m_interruptInfo;

    /**
     * Asks a running process() to stop at its next loop check and removes the not-yet-processed
     * files of the current stage from the running total.
     */
    public void interrupt() {
        m_interrupt = true;
        m_interruptInfo = true;
        TaskProcessStatus.setInterrupt();
    }

    public static void print() {
        TaskProcessStatus.print();
    }

    /**
     * Static progress counters shared by every UpCast instance. amount is the total number of
     * files staged so far, minus those dropped by an interrupt. stage is the file count of the
     * current message type, processed is how many of those finished, and await is how many remain.
     */
    private static class TaskProcessStatus {
        private static int amount;
        private static int stage;
        private static int processed;
        private static int await;

        public static void print() {
            log.info("| {} | {} | {} | {} |",
                    String.format("%8s", amount),
                    String.format("%8s", stage),
                    String.format("%8s", processed),
                    String.format("%8s", await));
        }

        /**
         * Starts a new stage for one message type's file list and adds its size to the total. For
         * example, stages of 5 and then 3 files give amount 8; after two doOne calls in the second
         * stage, processed is 2 and await is 1.
         */
        public static void setStage(int stage_) {
            stage = stage_;
            processed = 0;
            await = stage;
            amount += stage;
        }

        /**
         * Removes the files still awaited from the total. Continuing the example above, amount 8
         * with await 1 becomes 7.
         */
        public static void setInterrupt() {
            amount -= await;
        }

        /**
         * Counts one finished file; await is never taken below zero. process() calls this only on
         * a file's success path, so failed files stay counted in await.
         */
        public static void doOne() {
            processed += 1;
            if (await > 0) {
                await -= 1;
            }
        }
    }

    /**
     * job action
     */
    public void process() {
        // Holds the context (current action, task, folders, files, ids) that each logInfo, logWarn
        // and logError call prints, and the last errorMessage used for system events and
        // StopException texts.
        LogInfo logInfo = new LogInfo();
        logInfo.setAction(LogAction.beginMark);
        logInfo.logInfo(LogCode.mark, "Job begin");

        // Declared outside the try so it can be closed after the job; it is also reassigned for
        // each file's sequence-number lookup later.
        EntityManager em = null;
        try {
            logInfo.setAction(LogAction.connectDb);
            // A database reachability check only: a null EntityManager stops the whole job,
            // otherwise it is closed at once.
            em = TkyEntityManager.getEntityManager();
            if (Objects.isNull(em)) {
                logInfo.logError(LogCode.connectDbFail, "Cannot connect to database");
                throw new StopException(logInfo.errorMessage);
            }
            em.close();

            logInfo.setAction(LogAction.loadCrossList);
            // Prefers the configured cross-border list; if that is null or empty, it asks
            // TurnkeyConfig for it. An empty result records system event -001 and stops the job,
            // because Validate needs this list before any validation.
            String crossList = TurnkeyConfig.getValue("c_cfkeyCrossList");
            if (Objects.isNull(crossList) || crossList.length() <= 0) {
                crossList = TurnkeyConfig.getCrossList();
                if (crossList.length() <= 0) {
                    logInfo.logError(LogCode.qryCrossFail, "Cannot get cross border info");
                    TurnkeySyseventLogEntity sysLog = TaskTools.createSysEvent(null, "-001", new String[]{logInfo.errorMessage});
                    TaskTools.persistSysLog(sysLog, null, logInfo);
                    throw new StopException(logInfo.errorMessage);
                }
            }

            logInfo.setAction(LogAction.loadTaskConfig);
            List<TaskConfigEntity> taskList = TaskTools.getTaskList(logInfo, "UpCast");

            logInfo.setAction(LogAction.loadFromConfig);
            // Sender configuration keyed by from ban, including an optional "*" entry used as the
            // fallback at the from-ban check below.
            Map<String, FromConfigEntity> fromMap = TaskTools.getFromMap(logInfo);

            logInfo.setAction(LogAction.prepareDatePath);
            // Computed once per run, so every BAK and ERR folder written in this run uses the
            // start time: the date as year, month and day digits, and a two-digit 24-hour hour.
            Calendar timePath = new GregorianCalendar();
            String datePath = String.format("%tY%tm%td", timePath, timePath, timePath);
            String hourPath = String.format("%tH", timePath);

            // Outbox moving
            if (TaskTools.supportERPOutBox()) {
                // Outbox phase: files in each task's ERPOutBox are moved into
                // <srcPath>/<message>/SRC before the main phase lists those folders.
                for (TaskConfigEntity task : taskList) {
                    if (m_interrupt) {
                        if (m_interruptInfo) {
                            logInfo.logWarn(LogCode.interrupted, "Process has been interrupted");
                        }
                        m_interruptInfo = false;
                        break;
                    }

                    logInfo.setAction(LogAction.prepareOutBox);
                    logInfo.setTask(task);
                    // Skips STORAGE tasks whose version and category are not handled. Because &&
                    // binds tighter than ||, this reads as (v40 and not B2S) or (v31 or v32, the
                    // latter case-insensitive, and neither B2B nor B2C). The main phase stops the
                    // same tasks with a warning.
                    if ("STORAGE".equals(task.getProcessType())) {
                        if (("v40".equals(task.getVersion())) && !("B2S".equals(task.getCategoryType()))
                                || (("v31".equals(task.getVersion())) || ("v32".equalsIgnoreCase(task.getVersion()))) && !"B2B".equals(task.getCategoryType()) && !"B2C".equals(task.getCategoryType())) {
                            continue;
                        }
                    }
                    
                    logInfo.setAction(LogAction.checkOutBoxFolder, LogInfo.OtherType.outBoxFolder);
                    // A missing outbox folder is only a warning; the task simply contributes no
                    // outbox files.
                    File outBoxFolder = new File(task.getSrcPath(), "ERPOutBox");
                    logInfo.outBoxFolder = outBoxFolder;
                    if (!outBoxFolder.exists() || !outBoxFolder.isDirectory()) {
                        logInfo.logWarn(LogCode.folderNotExists, "");
                        continue;
                    }

                    logInfo.setAction(LogAction.listOutBoxFile, LogInfo.OtherType.outBoxFolder);
                    // listFiles returns null on an I/O error or when the path is not a directory,
                    // so the task is skipped.
                    File[] outBoxFileList = outBoxFolder.listFiles();
                    if (outBoxFileList == null) {
                        continue;
                    }

                    // The outbox listing is taken once per task and scanned again for each message
                    // type. A file belongs to a message type when its name starts with that type's
                    // name.
                    String[] messageList = MessageFormatFactory.getMessageFormatList(task.getVersion(), task.getCategoryType(), task.getProcessType());
                    for (String message : messageList) {

                        if (m_interrupt) {
                            if (m_interruptInfo) {
                                logInfo.logWarn(LogCode.interrupted, "Process has been interrupted");
                            }
                            m_interruptInfo = false;
                            break;
                        }

                        logInfo.messageType = message;
                        // Destination of moved outbox files; the main phase reads the same path
                        // for this message type.
                        File sourceFolder = TurnkeyTools.concatFolder(new String[]{task.getSrcPath(), message, "SRC"});
                        logInfo.sourceFolder = sourceFolder;

                        for (File outBoxFile : outBoxFileList) {
                            if (m_interrupt) {
                                if (m_interruptInfo) {
                                    logInfo.logWarn(LogCode.interrupted, "Process has been interrupted");
                                }
                                m_interruptInfo = false;
                                break;
                            }
                            if (!outBoxFile.getName().startsWith(message)) {
                                continue;
                            }
                            logInfo.outBoxFile = outBoxFile;

                            logInfo.setAction(LogAction.makeSourceFolder, LogInfoBase.OtherTypeBase.sourceFolder);
                            // A mkdirs failure is logged, and processing of this file continues.
                            if (!sourceFolder.exists()) {
                                if (!sourceFolder.mkdirs()) {
                                    logInfo.logError(LogCode.makeFolderFail, "");
                                }
                            }

                            // Avoids overwriting a file still waiting in SRC by appending a
                            // counter. If A.xml and A.xml.1 already exist, the file is moved as
                            // A.xml.2.
                            File sourceFile = new File(sourceFolder, outBoxFile.getName());
                            int extSeq = 1;
                            while (sourceFile.exists()) {
                                sourceFile = new File(sourceFolder, String.format("%s.%d", outBoxFile.getName(), extSeq++));
                            }
                            
                            logInfo.sourceFile = sourceFile;

                            // move to source folder
                            logInfo.setAction(LogAction.moveOutBoxToSource, LogInfo.OtherType.outBoxFolder, LogInfoBase.OtherTypeBase.sourceFolder);
                            // The time is read before the move and set again afterwards, because
                            // the main phase sorts source files by lastModified; this keeps the
                            // ERP's original order.
                            long outBoxFileTime = outBoxFile.lastModified();
                            if (!outBoxFile.renameTo(sourceFile)) {
                                logInfo.logError(LogCode.moveFileFail, "");
                            }
                            logInfo.setAction(LogAction.assignSourceFileTime, LogInfo.OtherType.outBoxFolder, LogInfoBase.OtherTypeBase.sourceFolder);
                            if (!sourceFile.setLastModified(outBoxFileTime)) {
                                logInfo.logError(LogCode.moveFileFail, "");
                            }
                        }
                    }
                }
            }

            // One parser is reused for every task and file in this run.
            Parser parser = new Parser("UpCast");

            // Sets Validate's cross list before any call to validateFileByXsd or
            // validateFileByProg.
            Validate.setCrossList(crossList);

            for (TaskConfigEntity task : taskList) {
                if (m_interrupt) {
                    if (m_interruptInfo) {
                        logInfo.logWarn(LogCode.interrupted, "Process has been interrupted");
                    }
                    m_interruptInfo = false;
                    break;
                }
                logInfo.setSysInfo();
                try {
                    logInfo.setAction(LogAction.checkSourceFolder, LogInfoBase.OtherTypeBase.sourceFolder);
                    // srcFolderCheck returns 0 when the folder is usable, 1 when it could not be
                    // created, and 2 when the path is not a directory. Any nonzero result for the
                    // source or target path stops only this task.
                    int srcCode = TaskTools.srcFolderCheck(task.getSrcPath());
                    if (srcCode == 1) {
                        logInfo.logWarn(LogCode.makeFolderFail, String.format("%s makeFolderFail", task.getSrcPath()));
                    } else if (srcCode == 2) {
                        logInfo.logWarn(LogCode.folderNotExists, String.format("%s is not directory", task.getSrcPath()));
                    }
                    if (srcCode != 0) {
                        throw new StopException(logInfo.errorMessage);
                    }

                    logInfo.setAction(LogAction.checkTargetFolder, LogInfoBase.OtherTypeBase.sourceFolder);
                    int targetCode = TaskTools.srcFolderCheck(task.getTargetPath());
                    if (targetCode == 1) {
                        logInfo.logWarn(LogCode.makeFolderFail, String.format("%s makeFolderFail", task.getTargetPath()));
                    } else if (targetCode == 2) {
                        logInfo.logWarn(LogCode.folderNotExists, String.format("%s is not directory", task.getTargetPath()));
                    }
                    if (targetCode != 0) {
                        throw new StopException(logInfo.errorMessage);
                    }

                    logInfo.setAction(LogAction.prepareUpCast);
                    logInfo.setTask(task);
                    // Same version and category test as in the outbox phase, but here the task is
                    // stopped with a warning and a system event.
                    if ("STORAGE".equals(task.getProcessType())) {
                        if (("v40".equals(task.getVersion())) && !("B2S".equals(task.getCategoryType())) ||
                            (("v31".equals(task.getVersion())) || ("v32".equalsIgnoreCase(task.getVersion())))  && !"B2B".equals(task.getCategoryType()) && !"B2C".equals(task.getCategoryType()) ) {
                            logInfo.logWarn(LogCode.folderNotExists, "v40 task config not set");
                            throw new StopException(logInfo.errorMessage);
                        }
                    }
                } catch (StopException stopEx) {
                    // A task-level stop records system event -002 and moves on to the next task,
                    // instead of ending the job.
                    TurnkeySyseventLogEntity sysLog = TaskTools.createSysEvent(null, "-002", new String[]{logInfo.errorMessage});
                    TaskTools.persistSysLog(sysLog, null, logInfo);
                    continue;
                }

                // StopException will continue to next task
                // but RuntimeException will cause job finished directly.
                String[] messageList = MessageFormatFactory.getMessageFormatList(task.getVersion(), task.getCategoryType(), task.getProcessType());
                for (String message : messageList) {

                    if (m_interrupt) {
                        if (m_interruptInfo) {
                            logInfo.logWarn(LogCode.interrupted, "Process has been interrupted");
                        }
                        m_interruptInfo = false;
                        break;
                    }
                    logInfo.setSysInfo();
                    // Resets the per-message timing entries; all later costMap.get(...) calls,
                    // including those in writeMergeGroup, rely on these entries existing. They are
                    // reported by dumpCostMap at the end of the message type.
                    TurnkeyTools.initCostMap(costMap);

                    logInfo.setAction(LogAction.beginMark);
                    logInfo.messageType = message;
                    logInfo.logInfo(null, String.format("處理 %s 開始", message));

                    logInfo.setAction(LogAction.verifySourceFolder, LogInfoBase.OtherTypeBase.sourceFolder);
                    File sourceFolder = TurnkeyTools.concatFolder(new String[]{task.getSrcPath(), message, "SRC"});
                    logInfo.sourceFolder = sourceFolder;
                    // A missing SRC folder for one message type records system event -001 and
                    // skips only that type.
                    if (!sourceFolder.exists() || !sourceFolder.isDirectory()) {
                        logInfo.logWarn(LogCode.folderNotExists, String.format("messageType: %s Source folder not exists %s", logInfo.messageType, logInfo.sourceFolder));
                        TurnkeySyseventLogEntity sysLog = TaskTools.createSysEvent(logInfo, "-001", new String[]{logInfo.errorMessage});
                        TaskTools.persistSysLog(sysLog, null, logInfo);
                        continue;
                    }

                    logInfo.setAction(LogAction.listSourceFile, LogInfoBase.OtherTypeBase.sourceFolder);
                    // Recursive listing with no extension filter, so files in subfolders of SRC
                    // are processed too.
                    List<File> sourceFileList = new ArrayList<>(FileUtils.listFiles(sourceFolder, null, true));

                    logInfo.setAction(LogAction.sortSourceFile, LogInfoBase.OtherTypeBase.sourceFolder);
                    // Oldest modification time first, so files are sent, and merged, in the order
                    // they arrived.
                    sourceFileList.sort((fl1, fl2) -> Long.compare(fl1.lastModified(), fl2.lastModified()));

                    logInfo.setAction(LogAction.prepareFolder);
                    // All message types of a task share one target SRC folder. Backup and error
                    // folders are per message type under <srcPath>/<message>/BAK or
                    // ERR/<date>/<hour>.
                    File targetFolder = TurnkeyTools.concatFolder(new String[]{task.getTargetPath(), "SRC"});
                    logInfo.targetFolder = targetFolder;
                    File backupFolder = TurnkeyTools.concatFolder(new String[]{task.getSrcPath(), message, "BAK", datePath, hourPath});
                    logInfo.backupFolder = backupFolder;
                    File errorFolder = TurnkeyTools.concatFolder(new String[]{task.getSrcPath(), message, "ERR", datePath, hourPath});
                    logInfo.errorFolder = errorFolder;
                    File backupFile = null;

                    logInfo.setAction(LogAction.prepareMerge);
                    // Non-null exactly for STORAGE tasks; throughout the file loop this decides
                    // between merge mode and one target file per source.
                    Map<String, MergeGroupInfo> mergeGroupMap = null;
                    if ("STORAGE".equals(task.getProcessType())) {
                        mergeGroupMap = new HashMap<>();
                    }
                    // Holds a group that this iteration replaced because it was full; it is
                    // written after the current file's bookkeeping, and at most one is pending at
                    // a time.
                    MergeGroupInfo mergeGroupNeedSave = null;

                    TaskProcessStatus.setStage(sourceFileList.size());
                    if (sourceFileList.size() > 0)
                        log.info("sourceFileLis :{}", sourceFileList.size());
                    for (File sourceFile : sourceFileList) {
                        if (m_interrupt) {
                            if (m_interruptInfo) {
                                logInfo.logWarn(LogCode.interrupted, "Process has been interrupted");
                            }
                            m_interruptInfo = false;
                            break;
                        }

                        logInfo.setAction(LogAction.prepareSourceFile, LogInfoBase.OtherTypeBase.sourceFile);
                        logInfo.sourceFile = sourceFile;
                        // Files that fail the availability check are left in the SRC folder
                        // untouched and get no message log.
                        if (!gov.zenlalix.einvoice.tky.util.FileUtils.checkAvailable(sourceFile)) {
                            logInfo.logWarn(null, "file can't write, skip.");
                            continue;
                        }
                        // Empty files go to the error folder without a message log or system
                        // event, only a log line.
                        if (sourceFile.length() == 0) {
                            log.error("This file {} is empty.", sourceFile.getAbsolutePath());
                            TaskTools.moveFile(sourceFile, backupFile, errorFolder, true, logInfo);
                            continue;
                        }
                        // Created before the try so that the failure path below can still persist
                        // them with status E.
                        TurnkeyMessageLogEntity msgLog = new TurnkeyMessageLogEntity();
                        TurnkeyMessageLogDetailEntity msgLogDtl = new TurnkeyMessageLogDetailEntity();
                        boolean error = false;
                        try {
                            logInfo.setAction(LogAction.getMsgSeqNo);
                            String messageDts = TaskTools.getCurrentDts();
                            logInfo.messageDts = messageDts;
                            String uuid = UUID.randomUUID().toString();
                            logInfo.uuid = uuid;
                            // A fresh EntityManager is used only for the sequence number and is
                            // closed in finally, even if the lookup throws.
                            em = TkyEntityManager.getEntityManager();
                            String seqNo;
                            try {
                                seqNo = TaskTools.getMessageSeqNo(em);
                            } finally {
                                em.close();
                            }
                            String subSeqNo = TaskTools.getMessageSubSeqNo();
                            logInfo.seqNo = seqNo;
                            logInfo.subSeqNo = subSeqNo;

                            logInfo.setAction(LogAction.createMessageLog, LogInfoBase.OtherTypeBase.seqNo, LogInfoBase.OtherTypeBase.subSeqNo, LogInfoBase.OtherTypeBase.uuid, LogInfoBase.OtherTypeBase.sourceFile);
                            msgLog.setSeqNo(seqNo);
                            msgLog.setSubSeqNo(subSeqNo);
                            msgLog.setUuid(uuid);
                            msgLog.setMessageType(message);
                            msgLog.setCategoryType(task.getCategoryType());
                            msgLog.setProcessType(task.getProcessType());
                            msgLog.setMessageDts(messageDts);
                            msgLog.setCharacterCount(Long.toString(sourceFile.length()));
                            // Both rows start as P (outbound "O"); on success the detail is later
                            // set to G, and on failure both are set to E.
                            msgLog.setStatus("P");
                            msgLog.setInOutBound("O");
                            msgLogDtl.setSeqNo(seqNo);
                            msgLogDtl.setSubSeqNo(subSeqNo);
                            msgLogDtl.setProcessDts(msgLog.getMessageDts());
                            msgLogDtl.setTask(task.getTask());
                            msgLogDtl.setStatus("P");
                            msgLogDtl.setUuid(uuid);

                            logInfo.setAction(LogAction.loadSourceFile, LogInfoBase.OtherTypeBase.sourceFile);
                            costMap.get(TurnkeyTools.CostName.readFile).begin();
                            byte[] sourceContent;
                            // The whole file is read into memory, then parsed from the byte copy.
                            try (InputStream xmlIs = new FileInputStream(sourceFile)) {
                                sourceContent = xmlIs.readAllBytes();
                            }
                            costMap.get(TurnkeyTools.CostName.readFile).end();
                            logInfo.setAction(LogAction.parseSourceFile, LogInfoBase.OtherTypeBase.sourceFile);
                            EINVPayload payload;
                            try {
                                costMap.get(TurnkeyTools.CostName.parseXML).begin();
                                payload = (EINVPayload) parser.parseXml(new ByteArrayInputStream(sourceContent), task.getVersion(), message);
                                costMap.get(TurnkeyTools.CostName.parseXML).end();
                            } catch (JAXBException je) {
                                error = true;
                                TurnkeySyseventLogEntity sysLog = TaskTools.processException(je, logInfo, sourceFile.getName());
                                TaskTools.persistSysLog(sysLog, null, logInfo);
                                throw new StopException(logInfo.errorMessage);
                            }
                            msgLog.setInvoiceIdentifier(payload.getInvoiceIdentifier());
                            // The XML that is validated and written to the target is regenerated
                            // from the parsed payload, not the original source bytes.
                            String orderxml = parser.generateXml(payload);
                            logInfo.setAction(LogAction.validateSourceFileByXsd, LogInfoBase.OtherTypeBase.sourceFile);
                            costMap.get(TurnkeyTools.CostName.verifyFile).begin();
                            // Schema validation runs first, then the program checks on the
                            // payload; either failure records system event -008 and marks the file
                            // as failed.
                            ValidateResult validateResult = Validate.validateFileByXsd(orderxml, task.getVersion(), message, "UpCast");
                            if (!validateResult.isOk()) {
                                error = true;
                                String errMsg = String.format("Validate message by xsd %s%s-%s fail: [%s] %s",
                                        task.getVersion(), message, sourceFile.getName(), validateResult.getErrorCode(), validateResult.getErrorMessage());
                                logInfo.logError(LogCode.validateXmlFail, errMsg + Objects.toString(validateResult.getException(), ""));

                                TurnkeySyseventLogEntity sysLog = TaskTools.createSysEvent(logInfo, "-008", new String[]{logInfo.errorMessage});
                                TaskTools.persistSysLog(sysLog, null, logInfo);
                                throw new StopException(logInfo.errorMessage);
                            }
                            logInfo.setAction(LogAction.validateSourceFileByProg, LogInfoBase.OtherTypeBase.sourceFile);
                            validateResult = Validate.validateFileByProg(payload, task.getVersion(), message);
                            if (!validateResult.isOk()) {
                                error = true;
                                String errMsg = String.format("Validate message by program %s%s-%s fail: [%s] %s",
                                        task.getVersion(), message, sourceFile.getName(), validateResult.getErrorCode(),
                                        validateResult.getErrorMessage());
                                logInfo.logError(LogCode.validateXmlFail, errMsg + Objects.toString(validateResult.getException(), ""));

                                TurnkeySyseventLogEntity sysLog = TaskTools.createSysEvent(logInfo, "-008", new String[]{logInfo.errorMessage});
                                TaskTools.persistSysLog(sysLog, null, logInfo);
                                throw new StopException(logInfo.errorMessage);
                            }
                            costMap.get(TurnkeyTools.CostName.verifyFile).end();
                            logInfo.setAction(LogAction.checkFromBan, LogInfoBase.OtherTypeBase.sourceFile, LogInfoBase.OtherTypeBase.fromBan);
                            String fromBan = payload.getFromBan();

                            // Looks up the sender's configuration by exact from ban, falling back
                            // to the "*" entry, or null if neither exists. Only STORAGE tasks
                            // replace the from ban with the configured party id. For example, an
                            // unknown ban with a "*" entry whose party id is X becomes X in the
                            // file name, merge key and message log.
                            FromConfigEntity fromConf = fromMap.containsKey(fromBan) ? fromMap.get(fromBan) : fromMap.getOrDefault("*", null);
                            if ("STORAGE".equals(task.getProcessType()) && fromConf != null) {
                                fromBan = fromConf.getPartyId();
                            }

                            logInfo.fromBan = fromBan;
                            msgLog.setFromPartyId(fromBan);


                            logInfo.setAction(LogAction.checkToBan, LogInfoBase.OtherTypeBase.sourceFile, LogInfoBase.OtherTypeBase.toBan, LogInfoBase.OtherTypeBase.toBanFile, LogInfoBase.OtherTypeBase.toBanMsgLog);
                            String toBan = payload.getToBan();
                            logInfo.toBan = toBan;
                            // The receiver ban is converted twice: once for the target file name
                            // and merge key, once for the message log's to-party id.
                            String toBanFile = TaskTools.convFileToBan(toBan, task.getProcessType(), message);
                            logInfo.toBanFile = toBanFile;
                            String toBanMsgLog = TaskTools.convMsgLogToBan(toBan, task.getProcessType(), task.getCategoryType());
                            logInfo.toBanMsgLog = toBanMsgLog;
                            msgLog.setToPartyId(toBanMsgLog);


                            TaskTools.MessageCommonNamePart commonNamePart = new TaskTools.MessageCommonNamePart(task.getVersion(), message, messageDts, uuid);
                            // Target name is <sourceName>_<fromBan>_<toBanFile>_<commonName>_1.
                            // The trailing number is the invoice count: 1 for a single file, and
                            // writeMergeGroup replaces it with the group size.
                            String targetFilename = String.format("%s_%s_%s_%s_%d", sourceFile.getName(), fromBan, toBanFile, commonNamePart.getConcateCommonName(), 1);
                            File targetFile = new File(targetFolder, targetFilename);
                            logInfo.targetFile = targetFile;
                            // Backup path in the dated BAK folder; the detail row records it as
                            // the file's location after a successful move.
                            backupFile = TaskTools.getNonDuplicateFile(backupFolder, sourceFile.getName(), null);
                            logInfo.backupFile = backupFile;
                            msgLogDtl.setFilename(backupFile != null ? backupFile.getPath() : null);

                            logInfo.setAction(LogAction.getTargetData, LogInfoBase.OtherTypeBase.sourceFile);
                            byte[] targetData = orderxml.getBytes(StandardCharsets.UTF_8);
                            // Merge mode: nothing is written and no log is persisted for this file
                            // yet; writeMergeGroup does both when the group is flushed.
                            if (mergeGroupMap != null) {
                                logInfo.setAction(LogAction.addSourceToMerge, LogInfoBase.OtherTypeBase.sourceFile, LogInfoBase.OtherTypeBase.fromBan, LogInfoBase.OtherTypeBase.toBan, LogInfoBase.OtherTypeBase.toBanFile);

                                // Files are grouped by resolved sender and file-form receiver, so
                                // each merged target file has a single sender and receiver.
                                String key = String.format("%s,%s", fromBan, toBanFile);
                                if (!mergeGroupMap.containsKey(key)) {
                                    mergeGroupMap.put(key, new MergeGroupInfo());
                                }

                                MergeGroupInfo mergeGroup = mergeGroupMap.get(key);
                                // Flushes before adding when the count would exceed 1000 or the
                                // bytes would exceed 15,000,000. The non-empty test guarantees
                                // that a new group always accepts at least one file.
                                if ((mergeGroup.mergeFileList.size() + 1 > c_mergeMaxCount || mergeGroup.content.size() + targetData.length > c_mergeMaxSize)
                                        && mergeGroup.mergeFileList.size() > 0) {
                                    mergeGroupNeedSave = mergeGroup;
                                    mergeGroup = new MergeGroupInfo();
                                    mergeGroupMap.put(key, mergeGroup);
                                }

                                MergeFileInfo mergeFile = new MergeFileInfo();
                                mergeFile.sourceFile = sourceFile;
                                mergeFile.targetFile = targetFile;
                                mergeFile.msgLog = msgLog;
                                mergeFile.msgLogDtl = msgLogDtl;
                                mergeGroup.mergeFileList.add(mergeFile);

                                mergeGroup.content.write(targetData);
                            } else {
                                // Single-file mode: a mkdirs failure is only logged, and the write
                                // below then reports the failure as an IOException.
                                if (!targetFolder.exists()) {
                                    logInfo.setAction(LogAction.makeTargetFolder, LogInfoBase.OtherTypeBase.targetFolder);
                                    if (!targetFolder.mkdirs()) {
                                        logInfo.logError(LogCode.makeFolderFail, String.format("%s makeFolderFail", targetFolder));
                                    }
                                }

                                logInfo.setAction(LogAction.copySourceToTarget, LogInfoBase.OtherTypeBase.sourceFile, LogInfoBase.OtherTypeBase.targetFile);
                                OutputStream os = null;
                                try {
                                    costMap.get(TurnkeyTools.CostName.mergeFile).begin();
                                    os = new FileOutputStream(targetFile);
                                    os.write(targetData);
                                    os.close();
                                    costMap.get(TurnkeyTools.CostName.mergeFile).end();
                                } catch (IOException e) {
                                    error = true;
                                    TurnkeySyseventLogEntity sysLog = TaskTools.processException(e, logInfo,
                                            String.format("merge %s to %s", sourceFile.getName(), targetFile.getName()),
                                            I18nMessage.M("EXFL004"));
                                    TaskTools.persistSysLog(sysLog, null, logInfo);
                                    // The finally block below deletes the partly written target
                                    // before the StopException reaches the per-file catch.
                                    throw new StopException(logInfo.errorMessage);
                                } finally {
                                    if (os != null) {
                                        try {
                                            os.close();
                                        } catch (IOException e) {
                                            log.error("close file error");
                                        }
                                    }
                                    if (error) {
                                        targetFile.delete();
                                    }
                                }
                            }

                            logInfo.setAction(LogAction.fileDone);
                            // Detail status G marks a successfully generated file; the message log
                            // stays P.
                            msgLog.setStatus("P");
                            msgLogDtl.setStatus("G");

                            TaskProcessStatus.doOne();
                        } catch (StopException stopException) {
                        } catch (Exception e) {
                            error = true;
                            TurnkeySyseventLogEntity sysLog = TaskTools.processException(e, logInfo);
                            TaskTools.persistSysLog(sysLog, null, logInfo);
                        }

                        // Stays false for successful merge-mode files, which are logged and moved
                        // later by writeMergeGroup.
                        boolean move = false;
                        // Failed files in either mode get status E and a detail path in the error
                        // folder, and are logged here. A source is moved only if writeMsgLog
                        // succeeded, so a database failure leaves it in SRC.
                        if (mergeGroupMap == null || error) {
                            if (error) {
                                msgLog.setStatus("E");
                                msgLogDtl.setStatus("E");
                                msgLogDtl.setFilename(new File(errorFolder, sourceFile.getName()).getPath());
                            }

                            costMap.get(TurnkeyTools.CostName.persistMsgLog).begin();
                            move = writeMsgLog(msgLog, msgLogDtl, logInfo);
                            costMap.get(TurnkeyTools.CostName.persistMsgLog).end();
                        }

                        costMap.get(TurnkeyTools.CostName.moveFile).begin();
                        if (move) {
                            // With error set, moveFile is given the error folder as the
                            // destination; otherwise the backup file is used.
                            TaskTools.moveFile(sourceFile, backupFile, errorFolder, error, logInfo);
                        }
                        costMap.get(TurnkeyTools.CostName.moveFile).end();

                        if (mergeGroupNeedSave != null) {
                            // save merge target
                            writeMergeGroup(mergeGroupNeedSave, targetFolder, backupFolder, logInfo);
                            mergeGroupNeedSave = null;
                        }

                        logInfo.setAction(LogAction.done, LogInfoBase.OtherTypeBase.sourceFile);
                        if (error) {
                            logInfo.setAction(LogAction.moveSourceToError, LogInfoBase.OtherTypeBase.sourceFile, LogInfoBase.OtherTypeBase.errorFile);
                            logInfo.logInfo(LogAction.moveSourceToError, "");
                        } else if (mergeGroupMap == null) {
                            logInfo.logInfo(LogCode.done, "Message file (single) process done");
                        } else {
                            logInfo.setAction(LogAction.mergeConcat, LogInfoBase.OtherTypeBase.sourceFile);
                            logInfo.logInfo(LogCode.writeSysLog, "file want to merage");
                        }
                    }

                    // After the file loop, whether finished or interrupted, every remaining group,
                    // including partly filled ones, becomes one merged target file.
                    if (mergeGroupMap != null) {
                        for (MergeGroupInfo mergeGroup : mergeGroupMap.values()) {
                            writeMergeGroup(mergeGroup, targetFolder, backupFolder, logInfo);
                        }
                    }
                    TurnkeyTools.dumpCostMap(costMap);
                }
            }
        } catch (StopException stopEx) {
            // Only job-level StopExceptions, such as a failed database check or a missing cross
            // list, end the job here; the end mark is still logged.
            log.error("UpCast Job Stop: {}", stopEx.toString());
        }

        if (em != null) {
            em.close();
        }

        logInfo.setAction(LogAction.endMark);
        logInfo.logInfo(LogCode.mark, "Job end");
    }

    /**
     * Persists the message log, and usually its detail row, in one transaction. Returns false only
     * when an exception occurred, after recording an EXDB004 system event. If either entity is
     * null, nothing is written and the result is true.
     */
    private boolean writeMsgLog(TurnkeyMessageLogEntity msgLog, TurnkeyMessageLogDetailEntity msgLogDtl,
                                LogInfo logInfo) {
        boolean success = true;
        
        logInfo.setAction(LogAction.writeMsgLog);
        if (Objects.nonNull(msgLog) && Objects.nonNull(msgLogDtl)) {
            UserConfigFile conf = UserConfigFile.getInstance();
            EntityManager em = TkyEntityManager.getEntityManager();
            try {
                em.getTransaction().begin();
                em.persist(msgLog);
                // With "reduce-db-log" enabled, only error details are stored. For example, a
                // successful file whose detail has status G gets just its message log row.
                if (!conf.getConfigValueBool("reduce-db-log") ||
                    msgLogDtl.getStatus().equals("E"))
                {
                    em.persist(msgLogDtl);
                }
                em.getTransaction().commit();
            } catch (Exception e) {
                success = false;
                TurnkeySyseventLogEntity sysLog = TaskTools.processException(e, logInfo,
                        String.format("%s %s", I18nMessage.M("EXDB004"), "TurnkeyMessageLog or TurnkeyMessageLogDetail"));
                TaskTools.persistSysLog(sysLog, null, logInfo);
            }
            if (em != null) {
                em.close();
            }
        }
        return success;
    }

    /**
     * Writes one merge group as a single target file, then logs and backs up each member. An empty
     * group is ignored. If the write fails, no logs are written and no sources are moved, so they
     * remain in SRC.
     */
    private void writeMergeGroup(MergeGroupInfo mergeGroup, File targetFolder, File backupFolder, LogInfo logInfo) {
        if (mergeGroup.mergeFileList.size() == 0) {
            return;
        }
        boolean writeOk = true;

        costMap.get(TurnkeyTools.CostName.mergeFile).begin();

        try {
            String targetFilename = "";
            if(Objects.nonNull(mergeGroup.mergeFileList.get(0).targetFile))
            {
                targetFilename = mergeGroup.mergeFileList.get(0).targetFile.getName();
            }
            // Replaces the count after the last underscore with the group size; for example,
            // A.xml_F_T_C_1 in a three-file group becomes A.xml_F_T_C_3. A name without an
            // underscore is used as is.
            int pos = targetFilename.lastIndexOf('_');
            if (pos >= 0) {
                targetFilename = targetFilename.substring(0, pos + 1) + mergeGroup.mergeFileList.size();
            }
            File targetFile = new File(targetFolder, targetFilename);

            logInfo.setAction(LogAction.mergeWrite, LogInfoBase.OtherTypeBase.targetFile);
            logInfo.targetFile = targetFile;
            try (OutputStream os = new FileOutputStream(targetFile)) {
                os.write(mergeGroup.content.toByteArray());
            } catch (IOException e) {
                // A partly written merge file would otherwise be sent by Pack.
                targetFile.delete();
                throw e;
            }
        } catch (IOException e) {
            // Records an EXFL005 system event naming the target path and skips all per-file
            // bookkeeping below.
            writeOk = false;
            TurnkeySyseventLogEntity sysErrorLog = TaskTools.processException(e, logInfo,
                    logInfo.targetFile.getAbsolutePath(),
                    I18nMessage.M("EXFL005"));
            TaskTools.persistSysLog(sysErrorLog, null, logInfo);
        }

        costMap.get(TurnkeyTools.CostName.mergeFile).end();

        if (writeOk) {
            // Every member takes the first file's uuid and message time, so all rows point to one
            // merged message. For example, files with uuids u1, u2 and u3 all end up with u1, in
            // both the log and the detail.
            String mergeUuid = null;
            String mergeMessageDts = null;
            File backupFile;
            for (MergeFileInfo mergeFile : mergeGroup.mergeFileList) {
                logInfo.sourceFile = mergeFile.sourceFile;
                // Recomputed here, replacing the backup path chosen while the file was being
                // added, because other files may have been backed up in the meantime.
                backupFile = TaskTools.getNonDuplicateFile(backupFolder, mergeFile.sourceFile.getName(), null);
                logInfo.backupFile = backupFile;
                mergeFile.msgLogDtl.setFilename(backupFile != null ? backupFile.getPath() : null);

                boolean move = true;
                if (mergeUuid == null) {
                    mergeUuid = mergeFile.msgLog.getUuid();
                    mergeMessageDts = mergeFile.msgLog.getMessageDts();
                } else {
                    mergeFile.msgLog.setUuid(mergeUuid);
                    mergeFile.msgLog.setMessageDts(mergeMessageDts);
                }
                mergeFile.msgLogDtl.setUuid(mergeUuid);
                logInfo.uuid = mergeFile.msgLog.getUuid();
                logInfo.fromBan = mergeFile.msgLog.getFromPartyId();
                logInfo.seqNo = mergeFile.msgLog.getSeqNo();
                logInfo.subSeqNo = mergeFile.msgLog.getSubSeqNo();
                costMap.get(TurnkeyTools.CostName.persistMsgLog).begin();
                // As in the single-file path, a source is moved to backup only after its log rows
                // are stored; a moveFile failure suppresses the done message.
                move = writeMsgLog(mergeFile.msgLog, mergeFile.msgLogDtl, logInfo);
                costMap.get(TurnkeyTools.CostName.persistMsgLog).end();
                costMap.get(TurnkeyTools.CostName.moveFile).begin();
                if (move) {
                    move = TaskTools.moveFile(mergeFile.sourceFile, backupFile, null, false, logInfo);
                }
                costMap.get(TurnkeyTools.CostName.moveFile).end();

                if (move) {
                    logInfo.setAction(LogAction.mergeDone, LogInfoBase.OtherTypeBase.sourceFile, LogInfoBase.OtherTypeBase.targetFile);
                    logInfo.logInfo(LogCode.done, "Message file (multiple) process done");
                }
            }
            // The summary shows the shared uuid and the from ban of the last member handled.
            log.info("export \'{}:{}\' storage invoice to pack, total invoice :{}, size :{}",logInfo.fromBan,mergeUuid,mergeGroup.mergeFileList.size(),mergeGroup.content.size());
        }
    }

    /**
     * The list holds the member files in arrival order, and content is their regenerated XML bytes
     * concatenated in the same order with no separator.
     */
    private static class MergeGroupInfo {
        private final List<MergeFileInfo> mergeFileList = new ArrayList<>();
        private final ByteArrayOutputStream content = new ByteArrayOutputStream();
    }

    /**
     * Keeps each member's entities and paths until the group is written, since their log rows and
     * moves wait for that write.
     */
    private static class MergeFileInfo {
        private File sourceFile = null;
        private File targetFile = null;
        private TurnkeyMessageLogEntity msgLog = null;
        private TurnkeyMessageLogDetailEntity msgLogDtl = null;
    }

    /**
     * Step names passed to setAction so that later log lines and system events show which step the
     * job was in.
     */
    private enum LogAction {
        connectDb,
        loadCrossList,
        loadTaskConfig,
        loadFromConfig,
        loadToConfig,
        prepareDatePath,
        prepareOutBox,
        checkOutBoxFolder,
        listOutBoxFile,
        moveOutBoxToSource,
        assignSourceFileTime,
        checkSourceFolder,
        checkTargetFolder,
        prepareUpCast,
        verifySourceFolder,
        listSourceFile,
        sortSourceFile,
        prepareFolder,
        prepareMerge,
        prepareSourceFile,
        getMsgSeqNo,
        createMessageLog,
        validateSourceFileByXsd,
        validateSourceFileByProg,
        loadSourceFile,
        parseSourceFile,
        checkFromBan,
        checkToBan,
        getTargetData,
        addSourceToMerge,
        moveSourceToBackup,
        moveSourceToError,
        deleteSource,
        copySourceToTarget,
        fileDone,
        writeMsgLog,
        done,
        mergeConcat,
        mergeWrite,
        mergeDone,
        makeSourceFolder,
        makeTargetFolder,
        makeBackupFolder,
        makeErrorFolder,
        beginMark,
        endMark,
    }

    /**
     * Adds the outbox folder and file to the base logging context for the outbox phase.
     */
    private static class LogInfo extends LogInfoBase {
        private File outBoxFolder;
        private File outBoxFile;

        private enum OtherType {
            outBoxFolder,
            outBoxFile,
        }

        @Override
        protected String getTitle() {
            return "UpCast";
        }

        @Override
        protected void appendOtherMessage(Object otherType, StringBuilder text) {
            // Base fields are appended first; this class adds only its own OtherType values and
            // leaves any other type to the base.
            super.appendOtherMessage(otherType, text);
            if (otherType instanceof OtherType) {
                switch ((OtherType) otherType) {
                case outBoxFolder:
                    text.append(String.format(" outBoxFolder=%s", (outBoxFolder != null ? outBoxFolder.getPath() : null)));
                    break;
                case outBoxFile:
                    text.append(String.format(" outBoxFile=%s", (outBoxFile != null ? outBoxFile.getPath() : null)));
                    break;
                }
            }
        }
    }

    /**
     * Static, so all UpCast instances share the same timers; it starts empty and is filled by
     * initCostMap for each message type.
     */
    private static Map<TurnkeyTools.CostName, TurnkeyTools.CostItem> costMap;
    static {
        costMap = new HashMap<>();
    }
}
