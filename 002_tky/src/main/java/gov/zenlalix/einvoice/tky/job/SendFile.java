/*
 * Uploads invoice message files found in each SendFile task's SRC folder. Each file's name is
 * parsed and checked, its message log rows are created or reset, the file is pushed over SFTP
 * (optionally zipped), and the gateway is then told about it through a web service or web API
 * call. process() loads task, sender, receiver and transport configuration once, then walks the
 * tasks and their files oldest first, handing each file to processFile(). processFile() records
 * the outcome in the database and then backs the file up, deletes it, moves it to ERR or leaves it
 * in place. SFTP sessions are pooled per sender for one run and released at its end, and
 * interrupt() stops work between files. TaskProcessStatus and costMap are static counters shared
 * by every instance.
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.AppVersion;
import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectorConstant;
import gov.zenlalix.einvoice.tky.gateway.process.connector.SFTPConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.SFTPConnector;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.model.FromConfigEntity;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.ToConfigEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogDetailEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeySyseventLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyTransportConfigEntity;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.MessageFormatFactory;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import jakarta.persistence.EntityManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendFile {

    private static final Logger log = LoggerFactory.getLogger(SendFile.class);

    /**
     * Remote working folder that each new SFTP session switches into before it is pooled; every
     * upload lands there under the server filename.
     */
    private static final String c_sftpTargetFolder = "in";
    /**
     * Set by interrupt(), possibly from another thread, hence volatile; both loops in process()
     * test it before each task and each file, so work stops between files rather than inside one.
     */
    private volatile boolean m_interrupt = false;
    /**
     * Lets the interrupted warning be logged once: the first loop that sees the interrupt logs and
     * clears it, and the outer task loop then breaks without logging again.
     */
    private boolean m_interruptInfo;


    /**
     * Sender configuration by party ID, with an optional '*' entry used as fallback; replaced from
     * the database at the start of each process() run.
     */
    private Map<String, FromConfigEntity> fromMap = new HashMap<>();
    /**
     * Receiver configuration by party ID; its entries only survive to the upload for EXCHANGE
     * tasks, since other tasks replace the lookup with a placeholder.
     */
    private Map<String, ToConfigEntity> toMap = new HashMap<>();
    /**
     * Upper bound in bytes (30,000,000) on a source file; larger files are rejected before
     * anything is read, which also bounds the in-memory zip buffer and the int cast of the size
     * sent to the gateway.
     */
    private static final int c_fileMaxSize = 30000000;
    /**
     * Connected SFTP sessions keyed by sender party ID, reused by later files of the same sender
     * within one run; interrupt() walks it, possibly from another thread, to interrupt every
     * pooled connector.
     */
    private final Map<String, SFTPConnector> m_sftpPool = Collections.synchronizedMap(new HashMap<>());
    /**
     * Transport credentials by transport ID; a sender's transport ID selects both the SFTP user
     * and the web call login.
     */
    private Map<String, TurnkeyTransportConfigEntity> transportMap = new HashMap<>();
    /**
     * One web call configuration, created with a 120000 timeout value and reused for every file:
     * the URL is set once per run, while login, function and invoice data are set per file, and
     * processFile's finally block wipes the login and the data.
     */
    private WSConfig wsconf = new WSConfig(120000);;
    private WSConnector wsconn = new WSConnector();

    /**
     * Requests a stop: the flags are checked between tasks and files, each pooled SFTP connector
     * is told to interrupt, and the files still pending in the current task are removed from the
     * progress total.
     */
    public void interrupt() {
        m_interrupt = true;
        m_interruptInfo = true;
        for (Map.Entry<String, SFTPConnector> sftp : m_sftpPool.entrySet()) {
            sftp.getValue().interrupt();
        }
        TaskProcessStatus.setInterrupt();
    }

    /**
     * Logs the shared progress counters, which cover every run in this JVM because they are
     * static.
     */
    public static void print() {
        TaskProcessStatus.print();
    }

    /**
     * Static progress counters. amount is the running total of files scheduled over all tasks,
     * stage is the file count of the current task, and processed and await count what is done and
     * what is still pending in that stage. Example: setStage(10) on fresh counters gives amount
     * 10, stage 10 and await 10. Four doOne() calls then give processed 4 and await 6, and
     * setInterrupt() lowers amount to 4.
     */
    private static class TaskProcessStatus {
        private static int amount, stage, processed, await;

        /**
         * Prints the four counters right-aligned in eight-character columns as one table row.
         */
        public static void print() {
            log.info("| {} | {} | {} | {} |",
                String.format("%8s", amount),
                String.format("%8s", stage),
                String.format("%8s", processed),
                String.format("%8s", await)
            );
        }

        /**
         * Starts a new task's stage: processed and await restart, while the stage size is added to
         * amount, so amount keeps growing across tasks.
         */
        public static void setStage(final int stage_) {
            stage = stage_;
            processed = 0;
            await = stage;
            amount += stage;
        }

        /**
         * Drops the files still pending in the current stage from amount, so the total counts only
         * the files that were reached.
         */
        public static void setInterrupt() {
            amount -= await;
        }

        /**
         * Marks one file finished; await stops at zero, so extra calls cannot drive it negative.
         */
        public static void doOne() {
            ++processed;
            if (await > 0) --await;
        }
    }

    /**
     * Runs one SendFile pass: it probes the database, loads configuration and then handles every
     * task's SRC files in order. A StopException raised before the task loop ends the whole job.
     * One raised inside a task records a sys event and moves on to the next task, and any other
     * exception becomes a persisted sys event. Timing totals are dumped and pooled SFTP sessions
     * are disconnected after either outcome.
     */
    public void process() {

        var logInfo = new LogInfo();
        // Fresh timing items for each run, so the dump at the end covers only this pass.
        initCostMap();
        logInfo.setAction(LogAction.beginMark);
        logInfo.logInfo(LogInfoBase.LogCode.mark, "Job begin");

        UserConfigFile conf = UserConfigFile.getInstance();
        EntityManager em = TkyEntityManager.getEntityManager();

        try {
            logInfo.setAction(LogAction.connectDb);
            em = TkyEntityManager.getEntityManager();
            // 測試連接資料庫
            if (em == null) {
                logInfo.logError(LogInfoBase.LogCode.connectDbFail, "Cannot connect to database");
                throw new StopException(logInfo.errorMessage);
            }
            // This manager was only a connectivity probe; processFile() opens its own manager for
            // each file.
            em.close();

            // 讀取設定檔
            logInfo.setAction(LogAction.loadTaskConfig);
            // Task rows for the SendFile job; an empty list simply skips the task loop.
            List<TaskConfigEntity> taskList = TaskTools.getTaskList(logInfo, "SendFile");

            logInfo.setAction(LogAction.loadFromConfig);
            fromMap = TaskTools.getFromMap(logInfo);
            // Without any sender configuration no file could pass the sender check, so the job
            // stops here after persisting a sys event.
            if (Objects.isNull(fromMap) || fromMap.size() == 0) {
                logInfo.logError(LogInfoBase.LogCode.fromBanError, I18nMessage.M("EXSH001"));
                var sysLog = TaskTools.createSysEvent(null, "-003", logInfo.errorMessage);
                TaskTools.persistSysLog(sysLog, null, logInfo);
                throw new StopException(logInfo.errorMessage);
            }

            logInfo.setAction(LogAction.loadToConfig);
            // An empty receiver map is accepted, since only EXCHANGE files look receivers up.
            toMap = TaskTools.getToMap(logInfo);

            logInfo.setAction(LogAction.loadTransportConfig);
            transportMap = TaskTools.getTransportMap(logInfo);
            // Every sender needs a transport entry, so an empty transport map stops the job just
            // as an empty sender map does.
            if (Objects.isNull(transportMap) || transportMap.size() == 0) {
                logInfo.logError(LogInfoBase.LogCode.fromBanError, I18nMessage.M("EXSH003"));
                var sysLog = TaskTools.createSysEvent(null, "-003", logInfo.errorMessage);
                TaskTools.persistSysLog(sysLog, null, logInfo);
                throw new StopException(logInfo.errorMessage);
            }

            logInfo.setAction(LogAction.prepareDatePath);
            // 準備日期及小時目錄字串
            Calendar timePath = new GregorianCalendar();
            // Year, month and day as yyyyMMdd, plus the two-digit 24-hour hour, name the BAK and
            // ERR subfolders; the time is taken once, so all files of a run share the same folders
            // even if the run crosses an hour.
            String datePath = String.format("%tY%tm%td", timePath, timePath, timePath);
            String hourPath = String.format("%tH", timePath);

            // Every run starts with an empty pool, because the previous run disconnected its
            // sessions at its end.
            m_sftpPool.clear();

            String encryptFilePwd = null;
            // The password is kept only when encryption is enabled and the value is not blank;
            // otherwise it stays null and successful files are not encrypted.
            if (conf.getConfigValueBool("file-encrypt-enable")) {
                if (!conf.getConfigValue("file-pwd").isBlank()) {
                    encryptFilePwd = conf.getConfigValue("file-pwd");
                }
            }
            // Encrypted copies are written under def-path/encodeFolder; processFile() reads the
            // folder through logInfo.
            var encodeFolder = new File(conf.getConfigValue("def-path"), "encodeFolder");
            logInfo.encodeFolder = encodeFolder;

            // 設定呼叫web service
            if (TurnkeyTools.getConnWay(TurnkeyConfig.getValue("c_cfkeyGatewayApiVersion"))) { // WebService
                // A true result from getConnWay selects the web service URL and false the web API
                // URL; wsconf keeps it for every file of the run.
                wsconf.setServerUrl(TurnkeyConfig.getValue("WebServiceUrl"));
            } else {
                wsconf.setServerUrl(TurnkeyConfig.getValue("WebApiUrl"));
            }

            for (TaskConfigEntity task : taskList) {
                // Checked before each task, so an interrupt raised during the previous task stops
                // the loop before new folders are touched.
                if (m_interrupt) {
                    if (m_interruptInfo) {
                        logInfo.logWarn(LogInfoBase.LogCode.interrupted, "Process has been interrupted");
                    }
                    m_interruptInfo = false;
                    break;
                }

                logInfo.setSysInfo();
                try {

                    // 上傳目錄檢查
                    int srcCode = TaskTools.srcFolderCheck(task.getSrcPath());
                    // Code 1 is logged as a folder creation failure and 2 as not a directory; any
                    // non-zero code ends this task through the StopException catch below.
                    if (srcCode == 1) {
                        logInfo.logWarn(LogInfoBase.LogCode.makeFolderFail, String.format("%s makeFolderFail", task.getSrcPath()));
                    } else if (srcCode == 2) {
                        logInfo.logWarn(LogInfoBase.LogCode.folderNotExists, String.format("%s is not directory", task.getSrcPath()));
                    }

                    if (srcCode != 0) {
                        throw new StopException(logInfo.errorMessage);
                    }

                    logInfo.setAction(LogAction.prepareTask);
                    logInfo.setTask(task);
                    // 當 processType 為 STORAGE
                    // 1. 如果 version 是 v4 且非 B2S 不合法
                    // 2. 如果 version 是 v3.2 且非 B2B 或 B2C 不合法
                    if ("STORAGE".equals(task.getProcessType())) {
                        // && binds tighter than ||, so this reads (v40 and not B2S) or ((v31, or
                        // v32 in any case) and neither B2B nor B2C). Example: v32 with B2S is
                        // rejected, while v40 with B2S passes.
                        if ("v40".equals(task.getVersion()) && !"B2S".equals(task.getCategoryType())
                            || ("v31".equals(task.getVersion()) || "v32".equalsIgnoreCase(task.getVersion()))
                                && !"B2B".equals(task.getCategoryType())
                                && !"B2C".equals(task.getCategoryType())) {
                            logInfo.logWarn(LogInfoBase.LogCode.folderNotExists, "v40 task config not set");
                            throw new StopException(logInfo.errorMessage);
                        }
                    }

                    logInfo.setAction(LogAction.prepareMessageList);
                    // Message formats this task accepts, derived from its version, category and
                    // process type; a file whose name carries any other format is sent to ERR.
                    Set<String> messageSet = new HashSet<>(Arrays.asList(MessageFormatFactory.getMessageFormatList(
                        task.getVersion(), task.getCategoryType(), task.getProcessType())));

                    logInfo.setAction(LogAction.checkSourceFolder, LogInfoBase.OtherTypeBase.sourceFolder);
                    // Files are taken from the SRC subfolder of the task's srcPath; the BAK and
                    // ERR trees sit beside it.
                    File sourceFolder = TurnkeyTools.concatFolder(task.getSrcPath(), "SRC");

                    logInfo.setAction(LogAction.checkSourceFolder, LogInfoBase.OtherTypeBase.sourceFolder);
                    logInfo.sourceFolder = sourceFolder;

                    if (!sourceFolder.exists() || !sourceFolder.isDirectory()) { // 在 srcPath 下沒有 SRC 資料夾
                        logInfo.uuid = "SYS";
                        logInfo.logWarn(LogInfoBase.LogCode.folderNotExists, String.format("Source folder not exists %s", logInfo.sourceFolder));
                        throw new StopException(logInfo.errorMessage);
                    }

                    logInfo.setAction(LogAction.listSourceFile, LogInfoBase.OtherTypeBase.sourceFolder);
                    // Recursive listing with no extension filter, so files in nested folders under
                    // SRC are sent as well.
                    List<File> sourceFileList = new ArrayList<>(FileUtils.listFiles(sourceFolder, null, true));
                    logInfo.setAction(LogAction.sortSourceFile, LogInfoBase.OtherTypeBase.sourceFolder);
                    // Oldest modification time first, so files go out in the order they were last
                    // written.
                    sourceFileList.sort((fl1, fl2) -> Long.compare(fl1.lastModified(), fl2.lastModified()));
                    // Folders are prepared only when there is something to send, so idle tasks
                    // create no dated folders.
                    if (sourceFileList.size() > 0) { // 有 SRC 資料夾, 準備 BAK 資料夾
                        File backupFolder = TurnkeyTools.concatFolder(task.getSrcPath(),
                            "BAK", datePath, hourPath);
                        logInfo.backupFolder = backupFolder;
                        // The BAK folder is needed only when backup-file is on; otherwise sent
                        // files are deleted instead.
                        if (conf.getConfigValueBool("backup-file") && !backupFolder.exists()) { // BAK 目錄不存在
                            logInfo.setAction(LogAction.makeBackupFolder, LogInfoBase.OtherTypeBase.backupFolder);
                            // 建立 BAK 目錄
                            if (!backupFolder.mkdirs()) { // 如果 BAK 目錄建立失敗, Abend
                                logInfo.logWarn(LogInfoBase.LogCode.makeFolderFail,
                                    String.format("%s makeFolderFail", logInfo.backupFolder));
                                throw new StopException(logInfo.errorMessage); // Abend milestone
                            }
                        }

                        // 由於會搬運 error 檔案到 ERR 資料夾,
                        // 所以檢查及準備 ERR 資料夾
                        File errorFolder = TurnkeyTools.concatFolder(task.getSrcPath(),
                            "ERR", datePath, hourPath);
                        logInfo.errorFolder = errorFolder;
                        // ERR is always prepared, because any file can fail and be moved there,
                        // whatever the backup setting.
                        if (!logInfo.errorFolder.exists()) {
                            logInfo.setAction(LogAction.makeErrorFolder, LogInfoBase.OtherTypeBase.errorFolder);
                            // 建立 ERR 目錄
                            if (!logInfo.errorFolder.mkdirs()) { // 如果 ERR 目錄建立失敗, Abend
                                logInfo.logWarn(LogInfoBase.LogCode.makeFolderFail,
                                    String.format("%s makeFolderFail", logInfo.errorFolder));
                                throw new StopException(logInfo.errorMessage); // Abend milestone
                            }
                        }

                        logInfo.setAction(LogAction.beginMark);
                        logInfo.logInfo(null, String.format("處理 SendFile 開始: %s", sourceFileList.size()));
                        log.info("sourceFileLis :{}", sourceFileList.size());
                    }

                    // Registers this task's file count, even when it is zero, which resets
                    // processed and await.
                    TaskProcessStatus.setStage(sourceFileList.size());

                    for (File sourceFile : sourceFileList) {
                        if (m_interrupt) {
                            if (m_interruptInfo) {
                                logInfo.logWarn(LogInfoBase.LogCode.interrupted,
                                    "Process has been interrupted");
                            }
                            m_interruptInfo = false;
                            break;
                        }
                        log.debug("processFile :{}", sourceFile.getName());
                        // processFile() catches the StopException it raises for a bad file and
                        // records the failure, so the loop carries on with the next file.
                        processFile(logInfo, sourceFile, messageSet,
                            conf.getConfigValueBool("reduce-db-log"), conf.getConfigValueBool("backup-file"),
                            encryptFilePwd);
                        TaskProcessStatus.doOne();
                    }
                    sourceFileList.clear();
                } catch (StopException e) {
                    //終止該筆task執行但可先記錄sysevent，並繼續下筆
                    var sysErrorLog = TaskTools.createSysEvent(null, "-002", logInfo.errorMessage);
                    // Task-level failures are logged as a sys event without any file context, and
                    // the loop then continues with the next task.
                    TaskTools.persistSysLog(sysErrorLog, null, logInfo);
                }
            } // Task

        } catch (StopException e) {
            // Raised before the task loop, by the database, sender or transport checks; any sys
            // event for it was already persisted where it was thrown.
            log.error("SendFile Job Stop: {}", e.toString());

        } catch (Exception e) {
            // Unexpected errors end the job and are converted into a persisted sys event.
            var sysErrorLog = TaskTools.processException(e, logInfo);
            TaskTools.persistSysLog(sysErrorLog, null, logInfo);
        }

        if (em != null) {
            em.close();
        }

        // Logs this run's accumulated timings at debug level.
        dumpCostMap();

        logInfo.setAction(LogAction.releaseSftpPool, LogInfo.OtherType.transportId);
        // Every session opened during the run is disconnected, including after an interrupt or a
        // failure; each pool key is logged under transportId.
        for (Map.Entry<String, SFTPConnector> sftpEntry: m_sftpPool.entrySet()) {
            logInfo.transportId = sftpEntry.getKey();
            try {
                // A failed disconnect is only logged, so the remaining sessions are still
                // released.
                sftpEntry.getValue().disconnect();
            } catch (Exception e) {
                // 不理它
                log.error("sftp disconnect error");
            }

        }
        logInfo.setAction(LogAction.endMark);
        logInfo.logInfo(LogInfoBase.LogCode.mark, "Job end");


    }

    // 處理上傳檔案
    private void processFile(LogInfo logInfo, File sourceFile, Set<String> messageSet,
                             Boolean dtlLog, Boolean backup, String encryptFilePwd) {

        // Handles one file in three phases. Validation, upload and the gateway call set the error
        // and keep flags and prepare a sys event. The database phase writes the message log and
        // its details. The last phase moves, encrypts, backs up or deletes the file. error marks
        // the log E; keep also leaves the file in SRC for a later run, while error without keep
        // sends it to ERR.
        logInfo.setSysInfo();
        logInfo.setAction(LogAction.prepareSourceFile, LogInfoBase.OtherTypeBase.sourceFile);
        logInfo.sourceFile = sourceFile;

        // Target paths keep only the source's bare name, placed in the dated BAK and ERR folders
        // prepared in process().
        logInfo.backupFile = new File(logInfo.backupFolder, sourceFile.getName());
        logInfo.errorFile = new File(logInfo.errorFolder, sourceFile.getName());

        List<TurnkeyMessageLogEntity> msgLogList = new ArrayList<>();
        List<TurnkeyMessageLogDetailEntity> msgLogDtlList = new ArrayList<>();
        TurnkeySyseventLogEntity sysLog = null;

        // error means the message failed and its log gets status E; keep means the file stays in
        // SRC to be tried again; packMsgNotFound means new rows must be persisted rather than
        // existing rows updated.
        boolean error = false;
        boolean keep = false;
        Boolean packMsgNotFound = Boolean.FALSE;

        try {
            String uuid;
            String fromBan;
            String toBan;
            String seqNo;
            String subSeqNo;
            String packCountStr;
            String message;
            String version;
            String messageDts;

            logInfo.setAction(LogAction.checkSourceFilename, LogInfoBase.OtherTypeBase.sourceFile);
            // Checked before anything is read, so an oversize file never reaches the in-memory zip
            // path.
            if (sourceFile.length() > c_fileMaxSize) { // 檔案大小檢查
                error = true;
                logInfo.logError(LogInfoBase.LogCode.parseFilenameFail,
                    String.format("File size is %s larger than %s", sourceFile.length(), c_fileMaxSize));
                sysLog = TaskTools.createSysEvent(logInfo, "-017", logInfo.errorMessage);
                throw new StopException(logInfo.errorMessage);
            }

            logInfo.setAction(LogAction.checkSourceFilename, LogInfoBase.OtherTypeBase.sourceFile);
            // Only the last four '_' parts are used: fromBan, toBan, the common segment and the
            // pack count, and any earlier parts are ignored. Example: X_11111111_22222222_seg_3
            // gives fromBan 11111111, toBan 22222222, segment seg and pack count 3.
            String[] filenamePart = sourceFile.getName().split("_");
            if (filenamePart.length < 5) { // 檔名解析
                error = true;
                logInfo.logError(LogInfoBase.LogCode.parseFilenameFail,
                    "Source filename separated by '_' at less five parts");
                sysLog = TaskTools.createSysEvent(logInfo, "-011", logInfo.errorMessage, LogInfoBase.OtherTypeBase.sourceFile.toString());
                throw new StopException(logInfo.errorMessage);
            }

            fromBan = filenamePart[filenamePart.length - 4];
            logInfo.fromBan = fromBan;

            toBan = filenamePart[filenamePart.length - 3];
            logInfo.toBan = toBan;

            TaskTools.MessageCommonNamePart commonNamePart
                = new TaskTools.MessageCommonNamePart(filenamePart[filenamePart.length - 2]);

            packCountStr = filenamePart[filenamePart.length - 1];
            int packCount;
            try {
                // The count must be a bare integer; a trailing extension such as 3.xml fails here
                // and sends the file to ERR.
                packCount = Integer.parseInt(packCountStr);
            } catch (NumberFormatException e) {
                error = true;
                logInfo.logError(LogInfoBase.LogCode.parseFilenameFail, "Source filename pack count invalid");
                sysLog = TaskTools.createSysEvent(logInfo, "-011", logInfo.errorMessage, LogInfoBase.OtherTypeBase.sourceFile.toString());
                throw new StopException(logInfo.errorMessage);
            }

            // MessageCommonNamePart decides whether the segment is valid; the version, format,
            // messageDts and UUID below are all read from it.
            if (!commonNamePart.isValid()) {
                error = true;
                logInfo.logError(LogInfoBase.LogCode.parseFilenameFail, "Source filename common segment invalid");
                sysLog = TaskTools.createSysEvent(logInfo, "-011", logInfo.errorMessage, LogInfoBase.OtherTypeBase.sourceFile.toString());
                throw new StopException(logInfo.errorMessage);
            }


            version = commonNamePart.getVersion();
            logInfo.version = version;
            message = commonNamePart.getFormat();
            logInfo.messageType = message;
            messageDts = commonNamePart.getMessageDts();
            logInfo.messageDts = messageDts;
            uuid = commonNamePart.getUuid();
            logInfo.uuid = uuid;

            // 解析後名子與輸入
            if (!logInfo.version.equals(version)) {
                error = true;
                logInfo.logError(LogInfoBase.LogCode.parseFilenameFail, "Source filename version not math");
                sysLog = TaskTools.createSysEvent(logInfo, "-019", logInfo.errorMessage, LogInfoBase.OtherTypeBase.sourceFile.toString());
                throw new StopException(logInfo.errorMessage);
            }
            // Rejects formats outside the set built for the task in process(); the file goes to
            // ERR because keep stays false.
            if (!messageSet.contains(message)) {
                error = true;
                logInfo.logError(LogInfoBase.LogCode.parseFilenameFail, "Source filename message format not included in task");
                sysLog = TaskTools.createSysEvent(logInfo, "-011", logInfo.errorMessage, LogInfoBase.OtherTypeBase.sourceFile.toString());
                throw new StopException(logInfo.errorMessage);
            }

            logInfo.setAction(LogAction.queryMsgLog);  // 有無既存 TurnkeyMessageLog

            // Existing rows are matched by UUID, messageDts and direction 'O', so a resent file
            // reuses its rows instead of adding new ones.
            List<TurnkeyMessageLogEntity> msgLogListOrg
                = TaskTools.getMsgLogListByUuidAndMessageDts(uuid, messageDts, "O");
            if (msgLogListOrg != null && msgLogListOrg.size() > 0) {   // 找到既存 TurnkeyMessageLog
                // 設定狀態為開始
                msgLogList = msgLogListOrg;

                msgLogList.forEach(row -> row.setStatus("G"));  // 狀態上傳中
                // The old details for this task and UUID are deleted first, so each send leaves
                // only the freshly created detail rows.
                TaskTools.delTaskMsgLogDtlByTaskAndUuid(uuid, messageDts, logInfo.task, "O");

                // 建立空的 msg log details
                TaskTools.addEmptyMsgLogDtl(msgLogList, msgLogDtlList, logInfo.task,
                    backup ? logInfo.backupFile.getPath() : null);

            } else {    // 沒找到既存 TurnkeyMessageLog, 要新增一筆

                logInfo.setAction(LogAction.createMsgLog,
                    LogInfoBase.OtherTypeBase.sourceFile,
                    LogInfoBase.OtherTypeBase.uuid,
                    LogInfoBase.OtherTypeBase.messageDts);
                logInfo.logWarn(LogInfoBase.LogCode.msgLogNotFound, "");

                // Tells the database phase to persist the new rows instead of updating existing
                // ones.
                packMsgNotFound = Boolean.TRUE;


                // 建立這一批的 logInfo
                seqNo = TaskTools.getMessageSeqNo(null);
                subSeqNo = TaskTools.getMessageSubSeqNo();
                logInfo.seqNo = seqNo;
                logInfo.subSeqNo = subSeqNo;

                // 建立 msg log
                TurnkeyMessageLogEntity msgLog = new TurnkeyMessageLogEntity();
                msgLog.setSeqNo(seqNo);
                msgLog.setSubSeqNo(subSeqNo);
                msgLog.setUuid(uuid);
                msgLog.setMessageType(message);
                // 從 task 取得 category type
                msgLog.setCategoryType(logInfo.categoryType);
                msgLog.setProcessType(logInfo.processType);
                msgLog.setFromPartyId(fromBan);
                msgLog.setToPartyId(toBan);
                msgLog.setMessageDts(messageDts);
                msgLog.setCharacterCount(Long.toString(sourceFile.length()));
                // 設定狀態為開始
                msgLog.setStatus("G");  // 狀態上傳中
                msgLog.setInOutBound("O");

                msgLogList.add(msgLog);

                // 建立空的 msg log details
                TaskTools.addEmptyMsgLogDtl(msgLogList, msgLogDtlList, logInfo.task,
                    backup ? logInfo.backupFile.getPath() : null);

                logInfo.logInfo(LogAction.queryMsgLog, "msgLog not found, add new msgLog");

            }

            logInfo.setAction(LogAction.checkFromBan, LogInfoBase.OtherTypeBase.fromBan);
            // An exact sender match wins, then the '*' wildcard; for example, an unknown sender
            // still gets the routing and transport of a '*' entry when one exists.
            FromConfigEntity fromConf = fromMap.containsKey(fromBan) ? fromMap.get(fromBan) : fromMap.getOrDefault("*", null);
            if (fromConf == null) {
                error = true;
                logInfo.logError(LogInfoBase.LogCode.fromBanError, "not found in from database. ");
                sysLog = TaskTools.createSysEvent(logInfo, "-011", logInfo.errorMessage,
                    logInfo.version + "," + message, sourceFile.getName(), fromBan);
                throw new StopException(logInfo.errorMessage);
            }

            logInfo.setAction(LogAction.checkToBan, LogInfoBase.OtherTypeBase.toBan);
            // Non-EXCHANGE tasks need no real receiver. A placeholder with party "00000000" and
            // routing "0" is used for this file, so the check below cannot miss. toMap keeps the
            // real receiver for later EXCHANGE tasks in this run.
            var toConf = toMap.getOrDefault(toBan, null);
            if (!"EXCHANGE".equals(logInfo.processType)) {

                toConf = new ToConfigEntity();

                toConf.setPartyId("00000000");
                toConf.setRoutingId("0");

            }

            if (toConf == null) {
                error = true;
                logInfo.logError(LogInfoBase.LogCode.toBanError, "not found in toBan database.");
                sysLog = TaskTools.createSysEvent(logInfo, "-011", logInfo.errorMessage,
                    logInfo.version + "," + message, sourceFile.getName(), toBan);
                throw new StopException(logInfo.errorMessage);
            }

            // Routing IDs are copied onto every log row before the upload, so they are recorded
            // even if a later step fails.
            for (TurnkeyMessageLogEntity msgLog : msgLogList) {
                msgLog.setFromRoutingId(fromConf.getRoutingId());
                msgLog.setToRoutingId(toConf.getRoutingId());
            }

            logInfo.setAction(LogAction.checkTransport, LogInfo.OtherType.transportId);
            logInfo.transportId = fromConf.getTransportId();
            // The sender's transport ID selects the credentials; a missing entry sends the file to
            // ERR.
            TurnkeyTransportConfigEntity transportConf = transportMap.getOrDefault(fromConf.getTransportId(), null);
            if (transportConf == null) {
                error = true;
                logInfo.logError(LogInfoBase.LogCode.transportError, "Cannot get transport information from transport ID");
                sysLog = TaskTools.createSysEvent(logInfo, "-007",
                    logInfo.errorMessage, fromConf.getTransportId());
                throw new StopException(logInfo.errorMessage);
            }

            try {
                ConnectResult result;

                // The pool is keyed by fromBan: the first file from a sender opens the session,
                // and later files from that sender in any task of this run reuse it.
                SFTPConnector sftp = m_sftpPool.getOrDefault(fromBan, null);

                String sftpErrCode = "-018";
                if (sftp == null) {
                    costMap.get(CostName.connSftp).begin();

                    logInfo.setAction(LogAction.connectSftp,
                        LogInfo.OtherType.sftpAddr, LogInfo.OtherType.sftpPort,
                        LogInfo.OtherType.transportId);
                    logInfo.sftpAddr = TurnkeyConfig.getValue("SftpAddr");
                    logInfo.sftpPort = TurnkeyConfig.getValue("SftpPort");
                    sftp = new SFTPConnector(15, 10, 3);
                    var sftpConf = new SFTPConfig();
                    sftpConf.setServerIp(TurnkeyConfig.getValue("SftpAddr"));
                    // SftpPort must parse as an integer; otherwise NumberFormatException reaches
                    // the general catch, which sets keep and leaves the file in SRC.
                    sftpConf.setServerPort(Integer.parseInt(TurnkeyConfig.getValue("SftpPort")));
                    sftpConf.setUserId(transportConf.getTransportId());
                    // A null decrypted password sets error but not keep, so the file goes to ERR
                    // without any connection attempt.
                    if (transportConf.getTransportPasswordDecrypt() == null) {
                        error = true;
                        logInfo.logError(LogInfoBase.LogCode.transportError, "transport password decrypt error");
                        sysLog = TaskTools.createSysEvent(logInfo, "-001",
                            logInfo.errorMessage, fromConf.getTransportId());
                        throw new StopException(logInfo.errorMessage);
                    }
                    sftpConf.setPassword(transportConf.getTransportPasswordDecrypt());
                    sftp.setConfig(sftpConf);

                    result = sftp.connect();
                    // Connection failures set keep, so the file stays in SRC and is sent again on
                    // a later run.
                    if (!result.isOk()) {
                        error = true;
                        keep = true;
                        sftpErrCode = "-017";
                        logInfo.logError(LogInfoBase.LogCode.sftpFail,
                            String.format("connect to SFTP server error: %s %s",
                                I18nMessage.M(result.getErrorCode()), result.getErrorMessage()));
                        sysLog = TaskTools.createSysEvent(logInfo, sftpErrCode,
                            logInfo.errorMessage, transportConf.getTransportId(),
                            result.getException().toString());
                        throw new StopException(logInfo.errorMessage);
                    }

                    logInfo.setAction(LogAction.sftpChangeFolder,
                        LogInfo.OtherType.transportId);
                    // The folder is changed once per session, before the session joins the pool,
                    // so pooled sessions already point at 'in'.
                    result = sftp.changeWorkFolder(c_sftpTargetFolder);
                    if (!result.isOk()) {
                        error = true;
                        keep = true;
                        sftpErrCode = "-017";
                        logInfo.logError(LogInfoBase.LogCode.sftpFail,
                            String.format("change SFTP directory to '%s' error: %s %s", c_sftpTargetFolder,
                                I18nMessage.M(result.getErrorCode()), result.getErrorMessage()));
                        sysLog = TaskTools.createSysEvent(logInfo, sftpErrCode,
                            logInfo.errorMessage, transportConf.getTransportId(), c_sftpTargetFolder, result.getException().toString());
                        throw new StopException(logInfo.errorMessage);
                    }
                    logInfo.logInfo(LogAction.connectSftp, fromBan);

                    // Only a session that connected and changed folder is pooled; a failed one is
                    // dropped, so the sender's next file tries a new connection.
                    m_sftpPool.put(fromBan, sftp);

                    costMap.get(CostName.connSftp).end();
                }


                logInfo.setAction(LogAction.sftpPutFile, LogInfo.OtherType.transportId,
                    LogInfoBase.OtherTypeBase.sourceFile, LogInfo.OtherType.serverFilename);
                String[] sourceNamePart = sourceFile.getName().split("_");
                // 避免有人投機投遞不合法檔名，只好擔待一下XD
                String serverFilename = sourceNamePart.length >= 2 ? sourceNamePart[sourceNamePart.length - 2] : sourceFile.getName();

                logInfo.serverFilename = serverFilename;

                costMap.get(CostName.putSftp).begin();
                // With zip-before-send, the whole file is read into memory, wrapped as a single
                // zip entry named after the source file, and uploaded under the server filename;
                // without it, the file is streamed as it is.
                if (UserConfigFile.getInstance().getConfigValueBool("zip-before-send")) {
                    ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
                    ZipOutputStream zipOut = new ZipOutputStream(byteOutput);
                    ZipEntry zipEntry = new ZipEntry(sourceFile.getName());
                    zipOut.putNextEntry(zipEntry);
                    FileInputStream is = new FileInputStream(sourceFile);
                    byte[] sourceContent = is.readAllBytes();
                    zipOut.write(sourceContent);
                    is.close();
                    zipOut.closeEntry();
                    // Closing the zip stream writes the archive's central directory, so
                    // toByteArray() has to come after it.
                    zipOut.close();

                    byte[] compressedData = byteOutput.toByteArray();
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(compressedData);
                    result = sftp.putFile(serverFilename, inputStream);
                } else {
                    FileInputStream is = new FileInputStream(sourceFile);
                    result = sftp.putFile(serverFilename, is);
                    is.close();
                }
                costMap.get(CostName.putSftp).end();

                logInfo.logInfo(LogAction.sftpPutFile, null);
                // Upload failures set keep, like connection failures, so the file is tried again
                // on a later run.
                if (!result.isOk()) {
                    error = true;
                    keep = true;
                    sftpErrCode = "-017";
                    logInfo.logError(LogInfoBase.LogCode.sftpFail,
                        String.format("Cannot put file to SFTP server: %s %s",
                            I18nMessage.M(result.getErrorCode()), result.getErrorMessage()));
                    sysLog = TaskTools.createSysEvent(logInfo, sftpErrCode,
                        logInfo.errorMessage, transportConf.getTransportId(), result.getException().toString());
                    throw new StopException(logInfo.errorMessage);
                }


                // 呼叫 web api
                logInfo.setAction(LogAction.callWebApi, LogInfo.OtherType.transportId);
                logInfo.webserviceUrl = wsconf.getServerUrl();
                wsconf.setUsername(transportConf.getTransportId());

                // When the session came from the pool, the check above was skipped, so the
                // password is tested here before the web call; a null sends the file to ERR.
                if (transportConf.getTransportPasswordDecrypt() == null) {
                    error = true;
                    logInfo.logError(LogInfoBase.LogCode.transportError,
                        String.format("TransportId: %s transport password decrypt error",
                            transportConf.getTransportId())
                    );
                    sysLog = TaskTools.createSysEvent(logInfo, "-001", logInfo.errorMessage);
                    throw new StopException(logInfo.errorMessage);
                }

                wsconf.setPassword(transportConf.getTransportPasswordDecrypt());
                // Four functions are possible: exchange or store, each in a zipped or plain form,
                // matching how the file was uploaded.
                if ("EXCHANGE".equals(logInfo.processType)) {
                    if (UserConfigFile.getInstance().getConfigValueBool("zip-before-send")) {
                        wsconf.setFunction(WSConfig.Function.InvoiceZipExchangeEvent);
                    } else {
                        wsconf.setFunction(WSConfig.Function.InvoiceExchangeEvent);
                    }
                } else {
                    if (UserConfigFile.getInstance().getConfigValueBool("zip-before-send")) {
                        wsconf.setFunction(WSConfig.Function.InvoiceZipStoreEvent);
                    } else {
                        wsconf.setFunction(WSConfig.Function.InvoiceStoreEvent);
                    }
                }

                var versionReq = new WSConfig.VersionReq();
                // Chooses between two configured version keys by comparing AppVersion.getVersion
                // with AppVersion.einv.
                versionReq.setTurnkeyVersion(
                    AppVersion.getVersion == AppVersion.einv
                        ? TurnkeyConfig.getValue("c_cfkeyTurnkeyVersion")
                        : TurnkeyConfig.getValue("c_cfkeyTurnkeyVersionErcp")
                );
                wsconf.setVersionReq(versionReq);

                var invData = new WSConfig.InvoiceData();
                // invData is attached first and filled afterwards; wsconf holds the same object,
                // so the values set below reach the request.
                wsconf.setInvoiceData(invData);
                invData.setFilename(serverFilename);
                invData.setMessageType(message);
                invData.setCategory(logInfo.categoryType);
                // Quantity is the pack count from the filename and size is the original unzipped
                // byte count; the int cast stays in range because of c_fileMaxSize.
                invData.setQuantity(packCount);
                invData.setSize((int) sourceFile.length());
                invData.setFromPartyId(fromConf.getPartyId());
                invData.setFromPartyDescription(fromConf.getPartyDescription());
                invData.setFromRoutingId(fromConf.getRoutingId());
                invData.setFromRoutingDescription(fromConf.getRoutingDescription());
                // For non-EXCHANGE files these carry the placeholder receiver from the check
                // above.
                invData.setToPartyId(toConf.getPartyId());
                invData.setToPartyDescription(toConf.getPartyDescription());
                invData.setToRoutingId(toConf.getRoutingId());
                invData.setToRoutingDescription(toConf.getRoutingDescription());

                costMap.get(CostName.callApi).begin();
                result = wsconn.sendInvoiceMessage(wsconf);
                costMap.get(CostName.callApi).end();

                if (!result.isOk()) {
                    error = true;
                    // A RECEIVE_FAIL reply sets error only, so the file moves to ERR; any other
                    // failure also sets keep and leaves the file in SRC. When an exception is
                    // present, its message serves as the text and as the I18nMessage key;
                    // otherwise E0001 is used.
                    if (result.getErrorCode().equals(ConnectorConstant.RECEIVE_FAIL)) {
                        String errmsg = Objects.nonNull(result.getException())
                            ? result.getExceptionMessage() + ":" + I18nMessage.M(result.getExceptionMessage())
                            : "E0001:" + I18nMessage.M("E0001");
                        logInfo.logError(LogInfoBase.LogCode.webapiFail,
                            String.format("%s %s", I18nMessage.M(result.getErrorCode()), errmsg));
                        log.error("uuid: {}, {}", logInfo.uuid, logInfo.errorMessage);
                        sysLog = TaskTools.createSysEvent(logInfo, "-012", result.getErrorMessage());
                    } else {
                        keep = true;
                        logInfo.logError(LogInfoBase.LogCode.webapiFail, String.format("SendFile call webApi err: %s", result.getErrorMessage()));
                        log.error("uuid: {}, {}", logInfo.uuid, result.getException());
                        sysLog = TaskTools.createSysEvent(logInfo, "-015", logInfo.errorMessage, transportConf.getTransportId());
                    }
                    throw new StopException(logInfo.errorMessage);
                }
                logInfo.logInfo(LogAction.callWebApi, logInfo.uuid);
            } finally {
                // Runs on every path, so one file's credentials and invoice data never carry over
                // into the next file's request.
                wsconf.setUsername("");
                wsconf.setPassword("");
                wsconf.setInvoiceData(null);
            }

        } catch (StopException ignored) {

        } catch (Exception e) {
            // Unexpected errors, such as I/O failures while reading or zipping, keep the file in
            // SRC and mark its log E.
            keep = true;
            error = true;
            sysLog = TaskTools.processException(e, logInfo);
        }
        boolean move = true;

        logInfo.setAction(LogAction.writeMsgLog, LogInfoBase.OtherTypeBase.uuid, LogInfoBase.OtherTypeBase.messageDts);
        // Each file gets a new entity manager, and all of its database writes go through it in
        // separate short transactions.
        EntityManager em = TkyEntityManager.getEntityManager();
        try {

            // 有錯誤寫error
            if (keep || error) {
                // Failed rows are marked E, and the details point to where the file will end up:
                // still in SRC when kept, in ERR otherwise.
                for (TurnkeyMessageLogEntity msgLog : msgLogList) {
                    msgLog.setStatus("E");
                }
                for (TurnkeyMessageLogDetailEntity msgLogDtl : msgLogDtlList) {
                    msgLogDtl.setStatus("E");
                    if (keep) {
                        msgLogDtl.setFilename(sourceFile.getPath());
                    } else if (error) { // 失敗
                        msgLogDtl.setFilename(logInfo.errorFile.getPath());
                    }
                }
                logInfo.logInfo(LogAction.writeMsgLog, "status error");
            }

            costMap.get(CostName.writeLog).begin();
            em.getTransaction().begin();

            // 寫入 sys event
            if (error && sysLog != null) {
                Calendar currentDts = new GregorianCalendar();
                // Only the first message log row's identifiers are attached to the single sys
                // event persisted in this transaction.
                for (int i = 0; i < msgLogList.size(); i++) {
                    var syslogInfo = new LogInfo();
                    syslogInfo.seqNo = msgLogList.get(i).getSeqNo();
                    syslogInfo.subSeqNo = msgLogList.get(i).getSubSeqNo();
                    syslogInfo.uuid = msgLogList.get(i).getUuid();
                    syslogInfo.fromBan = msgLogList.get(i).getFromPartyId();
                    if (i == 0) {
                        TaskTools.persistSysLog(TaskTools.createSysEvent(syslogInfo, sysLog, currentDts), em, logInfo);
                    }
                }

            }
            // Committed on its own, so the sys event survives even if the log writes below fail
            // and are rolled back.
            em.getTransaction().commit();
            em.clear();

            boolean upstat = true;
            // New rows are persisted here; existing rows are instead updated through
            // updateMsgLogStatus.
            if (packMsgNotFound) {
                em.getTransaction().begin();
                for (int i = 0; i < msgLogList.size(); i++) {
                    TurnkeyMessageLogEntity msgLog = msgLogList.get(i);
                    em.persist(msgLog);
                }
                // 插入 msg log details
                if (msgLogDtlList.size() > 0) {
                    // Only the first detail row is written, and only when reduce-db-log is off or
                    // the send failed; with reduce-db-log on, successful sends write no detail
                    // row.
                    if (!dtlLog || msgLogDtlList.get(0).getStatus().equals("E")) {
                        TurnkeyMessageLogDetailEntity msgLogDtl = msgLogDtlList.get(0);
                        em.persist(msgLogDtl);
                    }
                }
                em.getTransaction().commit();
                em.clear();
            } else { // 原先 msg log 存在


                String status = "G";
                // Status and path given to the existing rows: G with the backup path on success, E
                // with the error path on failure.
                String fileName = logInfo.backupFile.toString();
                if (error) {
                    status = "E";
                    fileName = logInfo.errorFile.toString();
                }

                em.getTransaction().begin();
                // 修改 msg log
                if (!(upstat = TaskTools.updateMsgLogStatus(em, logInfo, status, logInfo.uuid, logInfo.messageDts, logInfo.task, fileName, false))) {
                    // A failed update sets move to false, so the file stays in SRC, and the detail
                    // insert below is skipped.
                    move = false;
                }

                em.getTransaction().commit();
                em.clear();

                // 插入 msg log details
                if (upstat) {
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
            costMap.get(CostName.writeLog).end();

            em.clear();
            if (upstat) {
                logInfo.logInfo(LogAction.writeMsgLog, packMsgNotFound ? "install" : "update");
            }

            msgLogList.clear();
            msgLogDtlList.clear();
        } catch (Exception e) {
            // Any database failure leaves the file in SRC, because move becomes false.
            move = false;
            em.getTransaction().rollback();

            sysLog = TaskTools.processException(e, logInfo);

            TaskTools.persistSysLog(sysLog, null, logInfo);
        }
        if (em != null) {
            em.close();
        }

        // The file is moved or deleted only when the database phase succeeded and the failure, if
        // any, did not set keep.
        if (move && !keep) {
            try {
                if (error) { // 移動檔至ERR
                    logInfo.setAction(LogAction.moveSourceToError,
                        LogInfoBase.OtherTypeBase.sourceFile, LogInfoBase.OtherTypeBase.errorFile);
                    // REPLACE_EXISTING lets this file overwrite one of the same name already in
                    // this hour's ERR folder.
                    Files.move(sourceFile.toPath(), logInfo.errorFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    logInfo.logInfo(LogAction.moveSourceToError, null);
                } else {

                    // 檔案加密 --
                    if (!Objects.toString(encryptFilePwd, "").isEmpty()) {
                        // Encryption works on a copy in encodeFolder, producing the name plus
                        // .encode beside it; the source is then backed up or deleted as usual.
                        logInfo.setAction(LogAction.moveSourceToEncrypt,
                            LogInfoBase.OtherTypeBase.sourceFile);

                        // 先複製檔案到 encodeFolder 再加密
                        var copyFile = new File(logInfo.encodeFolder, sourceFile.getName());
                        FileUtils.copyFile(sourceFile, copyFile);
                        var encodeFile = new File(logInfo.encodeFolder, sourceFile.getName() + ".encode");
                        try {
                            TaskTools.encryptFile(encryptFilePwd, copyFile, encodeFile);
                            logInfo.logInfo(LogAction.moveSourceToEncrypt, "move success");
                        } catch (IOException e) {
                            sysLog = TaskTools.processException(e, logInfo, String.format("encrypt File %s error", encodeFile.getName()));
                            TaskTools.persistSysLog(sysLog, null, logInfo);
                            // The StopException is caught below without further action, so after
                            // an encryption failure the source is neither backed up nor deleted
                            // and stays in SRC.
                            throw new StopException(logInfo.errorMessage);
                        }
                    }

                    if (backup) { // 搬至BAK目錄下
                        logInfo.setAction(LogAction.moveSourceToBackup,
                            LogInfoBase.OtherTypeBase.sourceFile, LogInfoBase.OtherTypeBase.backupFile);

                        // Overwrites any earlier backup with the same name in this hour's folder.
                        Files.move(sourceFile.toPath(), logInfo.backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        logInfo.logInfo(LogAction.moveSourceToBackup, null);
                    } else { // 直接刪掉

                        logInfo.setAction(LogAction.deleteSource, LogInfoBase.OtherTypeBase.sourceFile);
                        Files.delete(sourceFile.toPath());
                        logInfo.logInfo(LogAction.deleteSource, null);
                    }
                }
            } catch (StopException ignored) {
            } catch (IOException e) {
                // A failed move or delete is recorded as a sys event, and the message log is set
                // back to E with the backup path.
                var moveErrLog = TaskTools.processException(e, logInfo,
                    String.format("%s to %s", sourceFile.getName(),
                        Objects.nonNull(logInfo.backupFile) ? logInfo.backupFile.getParent() : "no backUpFilder"),
                    I18nMessage.M("EXFL006")
                );
                TaskTools.persistSysLog(moveErrLog, null, logInfo);
                TaskTools.updateMsgLogStatus(null, logInfo, "E", logInfo.uuid, logInfo.messageDts, logInfo.task, logInfo.backupFile.toString(), true);
            }
        }

        logInfo.setAction(LogAction.done, LogInfoBase.OtherTypeBase.uuid);

        // The done line is logged only for successful files; failures were logged where they
        // occurred.
        if (!error) {
            logInfo.logInfo(LogInfoBase.LogCode.done, "Message file process done");
        }
    }


    private enum LogAction {
        connectDb,
        loadTaskConfig,
        loadFromConfig,
        loadTransportConfig,
        loadToConfig,
        prepareDatePath,
        prepareTask,
        checkSourceFolder,
        listSourceFile,
        sortSourceFile,
        prepareSourceFile,
        checkSourceFilename,
        queryMsgLog,
        createMsgLog,
        checkFromBan,
        checkToBan,
        checkTransport,
        connectSftp,
        sftpChangeFolder,
        sftpPutFile,
        callWebApi,
        moveSourceToBackup,
        moveSourceToError,
        deleteSource,
        moveSourceToEncrypt,
        writeMsgLog,
        done,
        releaseSftpPool,
        makeBackupFolder,
        makeErrorFolder,
        beginMark,
        endMark,
        prepareMessageList
    }

    /**
     * Adds SendFile's own context fields to the base log record. appendOtherMessage prints them
     * for OtherType keys after the base output, reading the fields at log time, so each field must
     * be assigned before the matching log call.
     */
    private static class LogInfo extends LogInfoBase {
        private enum OtherType {
            sftpAddr,
            sftpPort,
            webserviceUrl,
            transportId,
            serverFilename
        }

        /**
         * Context values printed for the matching OtherType key; they are assigned during
         * processing, before the related log calls.
         */
        private String sftpAddr;
        private String sftpPort;
        private String webserviceUrl;
        private String transportId;
        private String serverFilename;
        /**
         * Set once per run in process() and read by processFile() when encrypting a successful
         * file.
         */
        private File encodeFolder;

        /**
         * Label this job puts on its log lines.
         */
        @Override
        protected String getTitle() {
            return "SendFile";
        }

        @Override
        protected void appendOtherMessage(Object otherType, StringBuilder text) {
            // The base class output comes first; only keys of this class's OtherType enum add text
            // below.
            super.appendOtherMessage(otherType, text);
            if (otherType instanceof OtherType) {
                switch ((OtherType) otherType) {
                    case sftpAddr:
                        text.append(String.format(" sftpAddr=%s", sftpAddr));
                        break;
                    case sftpPort:
                        text.append(String.format(" sftpPort=%s", sftpPort));
                        break;
                    case webserviceUrl:
                        text.append(String.format(" webapiUrl=%s", webserviceUrl));
                        break;
                    case transportId:
                        text.append(String.format(" transportId=%s", transportId));
                        break;
                    case serverFilename:
                        text.append(String.format(" serverFilename=%s", serverFilename));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Timed steps: the web call, the SFTP upload, the database writes and SFTP connection setup.
     */
    private enum CostName {
        callApi,
        putSftp,
        writeLog,
        connSftp
    }

    /**
     * Accumulates elapsed milliseconds over begin()/end() pairs; end() measures from the last
     * begin(), so every end() has to follow a begin().
     */
    private static class CostItem {
        private long totalTime = 0;
        private long beginTime = 0;
        private int count = 0;
        private String key = "";

        private void begin() {
            beginTime = System.currentTimeMillis();
        }

        /**
         * Also labels the item; show() then prefixes its output with this key.
         */
        private void begin(String key_) {
            key = key_;
            beginTime = System.currentTimeMillis();
        }

        /**
         * Adds the span since the last begin() and counts one sample.
         */
        private void end() {
            totalTime += System.currentTimeMillis() - beginTime;
            ++count;
        }

        /**
         * Logs the total and, when there is more than one sample, the integer average. Example:
         * 900 ms over 3 samples logs avg = 300, count = 3.
         */
        private void show(CostName name) {
            if (key.isEmpty()) {
                log.debug("Cost of {} = {}", name.name(), totalTime);
            } else {
                log.debug("{} Cost of {} = {}", key, name.name(), totalTime);
            }
            if (count > 1) log.debug("avg = {}, count = {}",
                totalTime/count, count);
        }
    }

    /**
     * Static and shared by all instances; initCostMap() replaces every item at the start of
     * process(), so the totals cover one run.
     */
    private static Map<CostName, CostItem> costMap = new HashMap<>();

    private static void initCostMap() {
        for (CostName name : CostName.values()) {
            costMap.put(name, new CostItem());
        }
    }

    /**
     * Needs initCostMap() to have run first, because every CostName is looked up without a null
     * check.
     */
    private static void dumpCostMap() {
        for (CostName name : CostName.values()) {
            costMap.get(name).show(name);
        }
    }
}
