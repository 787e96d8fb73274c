/*
 * Runs the Unpack batch: each file under the task's SRC folder is routed by its name to a handler
 * for ProcessResult, SummaryResult, E0501–E0503, E0504, Ack, invoice envelopes or invalid names.
 * process() loops over the files and hands one SharedParam to processFile, which resets it for
 * each file and calls exactly one distribute method. The handlers fill that SharedParam with
 * folders, message-log rows, system events and verified content. processFile then persists the
 * events and rows and moves, writes or deletes the source. interrupt() may be called from another
 * thread and stops the loop between files.
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Info;
import gov.zenlalix.einvoice.tky.gateway.process.parser.Parser;
import gov.zenlalix.einvoice.tky.gateway.process.sign.Sign;
import gov.zenlalix.einvoice.tky.gateway.process.sign.SignInfo;
import gov.zenlalix.einvoice.tky.gateway.process.sign.SignResult;
import gov.zenlalix.einvoice.tky.gateway.process.validate.Validate;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateConstant;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogDetailEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeySyseventLogEntity;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import jakarta.persistence.EntityManager;
import jakarta.xml.bind.JAXBException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * An instance holds the interrupt flags, the user config and one Parser that every file of a run
 * reuses; per-run and per-file state lives in the SharedParam created by process(), not in fields.
 */
public class Unpack {
  private static final Logger log = LoggerFactory.getLogger(Unpack.class);
  /**
   * Written by interrupt() and read by the file loop before each file; volatile so a call from
   * another thread is seen by the loop without further locking.
   */
  private volatile boolean m_interrupt;
  /**
   * Lets the loop log the interrupted warning once: the loop clears it after the first warning,
   * and only interrupt() sets it again.
   */
  private boolean m_interruptInfo;
  /**
   * Read in processFile for the reduce-db-log switch, which decides whether successful detail rows
   * are persisted.
   */
  private UserConfigFile conf;

  public Unpack() {
    m_interrupt = false;
    conf = UserConfigFile.getInstance();
  }

  /**
   * Sets both flags and takes the files still waiting out of the progress total; the file in
   * progress is finished first, because the loop checks the flag only before starting the next
   * one.
   */
  public void interrupt() {
    m_interrupt = true;
    m_interruptInfo = true;
    TaskProcessStatus.setInterrupt();
  }

  /**
   * Logs the shared progress counters; static, so it reports the totals of every Unpack instance
   * and run.
   */
  public static void print() {
    TaskProcessStatus.print();
  }

  /**
   * Static counters shared by every Unpack instance in the JVM: amount is the running total of
   * files to handle, stage the size of the current batch, processed how many of it are done and
   * await how many remain.
   */
  private static class TaskProcessStatus {
    private static int amount;
    private static int stage;
    private static int processed;
    private static int await;

    /**
     * Prints the four counters right-aligned in 8-character columns, in the order amount, stage,
     * processed, await.
     */
    public static void print() {
      log.info("| {} | {} | {} | {} |",
        String.format("%8s", amount),
        String.format("%8s", stage),
        String.format("%8s", processed),
        String.format("%8s", await));
    }

    /**
     * Starts a new batch: with amount 5 from earlier runs and a new stage of 10, processed becomes
     * 0, await 10 and amount 15, so amount keeps growing across runs and is not reset here.
     */
    public static void setStage(int stage_) {
      stage = stage_;
      processed = 0;
      await = stage;
      amount += stage;
    }

    /**
     * Removes the files that will not be handled from the total: with amount 15 and await 7 at the
     * moment of the interrupt, amount becomes 8.
     */
    public static void setInterrupt() {
      amount = amount - await;
    }

    /**
     * Called once per handled file; await stops at 0, so a call after the batch is exhausted only
     * raises processed.
     */
    public static void doOne() {
      processed++;
      if (await > 0) {
        await--;
      }
    }
  }

  // 其他字段都是在使用時被設置
  private static class SharedParam {
    /**
     * One instance serves a whole process() run; processFile clears the per-file fields before
     * each file, and the distribute methods fill them so processFile can persist rows and move the
     * source afterwards.
     */
    private LogInfo logInfo;
    /**
     * Replaced with a fresh EntityManager at the start of every file after closing the previous
     * one; process() closes whichever is current at the end.
     */
    private EntityManager em;
    private TaskConfigEntity task;
    private Sign sign;
    private SignInfo signInfo;
    private String datePath; // 批次路徑日期部分(yyyymmdd)
    private String hourPath; // 批次路徑時間部分(hh)
    private File sourceFolder; // 批次路徑來源資料夾
    private File sourceFile; // 批次路徑來源檔名
    private File targetFolder; // 批次路徑暫存資料夾
    private File targetFile; // 批次路徑暫存檔名
    private File backupFolder; // 批次路徑備份資料夾
    private File backupFile; // 批次路徑備份檔名
    private File errorFolder; // 批次路徑錯誤資料夾
    private File errorFile; // 批次路徑錯誤檔名
    private byte[] contentData; // 驗章後正文
    /**
     * Set by any failing step; decides whether processFile sends the source to the error folder
     * and marks the detail row E.
     */
    private boolean error;
    /**
     * Rows that processFile writes after the branch returns; indexes below orgMsgLogSize are
     * updated, the rest are persisted as new.
     */
    private List<TurnkeyMessageLogEntity> msgLogList;
    private List<TurnkeyMessageLogDetailEntity> msgLogDtlList;
    private List<TurnkeySyseventLogEntity> sysLogList;
    /**
     * A single event that takes precedence over sysLogList: when it is set, processFile persists
     * it alone and the list is not written for that file.
     */
    private TurnkeySyseventLogEntity sysLog;
    /**
     * Count of rows at the front of msgLogList that already exist in the database; the invoice
     * branch raises it as it inserts found rows at the front.
     */
    private int orgMsgLogSize;
    private boolean nullEnvoiceData;

    public SharedParam() {
      orgMsgLogSize = 0;
    }
  }

  // pattern to find "No. xxx" message
  private Pattern pattern = Pattern.compile("^No\\. (\\d+)");

  /**
   * Stage labels handed to LogInfo.setAction and logInfo so each log line names the step it came
   * from; the constants carry no data.
   */
  private enum LogAction {
    // 運作一般流程順序
    connectDb,
    loadTaskConfig,
    prepareDatePath,
    loadSourceFile,
    signVerifySourceFile,
    listSourceFile,
    distributeSourceFile,
    distributeToProcessResult,
    parseFilenameProcessResult,
    parseFileProcessResult,
    checkContentProcessResult,
    listMsgLogProcessResult,
    findMsgLogProcessResult,
    createMsgLogProcessResult,
    createErrorMessageProcessResult,
    distributeToSummaryResult,
    distributeToE050X,
    distributeToE0504,
    decryptKeyE0504,
    decryptFileE0504,
    openZipE0504,
    readUnzipE0504,
    signVerifyUnzipE0504,
    validateXsdUnzipE0504,
    validateProgUnzipE0504,
    writeUnzipE0504,
    createTargetFolderE0504,
    singleUnzipDoneE0504,
    distributeToExchangeAck,
    parseFilenameExchangeAck,
    parseFileExchangeAck,
    checkContentExchangeAck,
    findMsgLogExchangeAck,
    createMsgLogExchangeAck,
    createErrorMessageExchangeAck,
    distributeToInvoice,
    parseFilenameInvoice,
    parseFileInvoice,
    findMsgLogInvoice,
    createMsgLogInvoice,
    makeTargetFolderInvoice,
    writeTargetFileInvoice,
    distributeToInvalid,

    /**
     * Stages of the shared tail in processFile, which runs after whichever distribute method
     * handled the file.
     */
    writeMsgLog,
    writeBackupFile,
    writeErrorFile,
    deleteSourceFile,
    makeBackupFolder,
    makeErrorFolder,
    unpackFileDone,

    // 其他
    beginMark, // 批次開始
    endMark, // 批次結束
  }

  /**
   * Adds three Unpack-only fields to the base log line; each is printed only when setAction names
   * the matching OtherType, as the E0504 branch does with zipSourceFile.
   */
  private static class LogInfo extends LogInfoBase {
    private String processResultParameter0;
    private String processResultParameter1;
    private String zipSourceFile;

    private enum OtherType {
      processResultParameter0,
      processResultParameter1,
      zipSourceFile
    }

    @Override
    protected String getTitle() {
      return "Unpack";
    }

    /**
     * The base class appends its own fields first; a local field is appended only when the
     * selector is an OtherType, so selectors of the base enum add nothing here.
     */
    @Override
    protected void appendOtherMessage(Object otherType, StringBuilder text) {
      super.appendOtherMessage(otherType, text);
      if (otherType instanceof OtherType) {
        switch ((OtherType) otherType) {
          case processResultParameter0:
            text.append(String.format(" processResultParameter0=%s", processResultParameter0));
            break;
          case processResultParameter1:
            text.append(String.format(" processResultParameter1=%s", processResultParameter1));
            break;
          case zipSourceFile:
            text.append(String.format(" zipSourceFile=%s", zipSourceFile));
            break;
        }
      }
    }
  }

  /**
   * One parser reused for every file of every run, for ProcessResult and Ack payloads as well as
   * the per-invoice and E0504 XML.
   */
  private Parser parser = new Parser("UnPack");

  /**
   * Checks the database and folders, lists the source files and calls processFile for each until
   * the list ends or an interrupt is seen. A StopException ends the run with a log line only; any
   * other exception ends it with a system event. Whether the try ends normally or in either catch,
   * the EntityManager is closed and the end mark logged.
   */
  public void process() {
    // Sets the static platform status on ResultPayload to N or O from the new-platform switch in
    // the user config, before any file is parsed.
    ResultPayload.setPlatformStatus(UserConfigFile.getInstance().getNewPlatformStatus() ? ResultPayload.PlatformStatus.N
        : ResultPayload.PlatformStatus.O);
    // variable shared between this function and sub-functions
    SharedParam sp = new SharedParam();
    sp.em = null;
    sp.logInfo = new LogInfo();

    sp.logInfo.setAction(LogAction.beginMark);
    sp.logInfo.logInfo(LogInfo.LogCode.mark, "Job begin");

    // Opened here to prove the database is reachable; processFile closes it and opens its own for
    // each file.
    sp.em = TkyEntityManager.getEntityManager();
    try {
      // 1-1 cannot connect to database
      sp.logInfo.setAction(LogAction.connectDb);
      if (sp.em == null) {
        sp.logInfo.logError(LogInfo.LogCode.connectDbFail, "Cannot connect to database");
        throw new StopException(sp.logInfo.errorMessage);
      }

      // 2-1 Task: find task config failed
      sp.logInfo.setAction(LogAction.loadTaskConfig);
      // Takes the first task config for Unpack; an empty list would make get(0) throw, which the
      // generic catch turns into a system event, ending the run.
      List<TaskConfigEntity> taskList = TaskTools.getTaskList(sp.logInfo, "Unpack");
      sp.task = taskList.get(0);
      sp.logInfo.setTask(sp.task);

      {
        // 2-2 cannot open folder
        try {
          // A result of 1 means the folder could not be created and 2 that the path is not a
          // directory, as the log texts state; any other value lets the run go on.
          int srcCode = TaskTools.srcFolderCheck(sp.task.getSrcPath());
          if (srcCode == 1) {
            sp.logInfo.logWarn(LogInfo.LogCode.makeFolderFail, String.format("%s makeFolderFail", sp.task.getSrcPath()));
            throw new StopException(sp.logInfo.errorMessage);
          }
          if (srcCode == 2) {
            sp.logInfo.logWarn(LogInfo.LogCode.folderNotExists, String.format("%s is not directory", sp.task.getSrcPath()));
            throw new StopException(sp.logInfo.errorMessage);
          }
          // 2-3 cannot open folder
          int targetCode = TaskTools.srcFolderCheck(sp.task.getTargetPath());
          if (targetCode == 1) {
            sp.logInfo.logWarn(LogInfo.LogCode.makeFolderFail, String.format("%s makeFolderFail", sp.task.getTargetPath()));
            throw new StopException(sp.logInfo.errorMessage);
          }
          if (targetCode == 2) {
            sp.logInfo.logWarn(LogInfo.LogCode.folderNotExists, String.format("%s is not directory", sp.task.getTargetPath()));
            throw new StopException(sp.logInfo.errorMessage);
          }
        } catch (StopException e) {
          // Folder failures are stored as a -002 system event before the StopException is thrown
          // again, so the outer catch only logs and the file loop never starts.
          TurnkeySyseventLogEntity sysErrorLog = TaskTools.createSysEvent(null, "-002", new String[] { sp.logInfo.errorMessage });
          TaskTools.persistSysLog(sysErrorLog, null, sp.logInfo);
          throw new StopException(sp.logInfo.errorMessage);
        }
      }

      sp.logInfo.setAction(LogAction.prepareDatePath);
      // Taken once per run, so every file of the batch lands in the same yyyymmdd and HH backup
      // and error folders even when the run crosses an hour.
      Calendar timePath = new GregorianCalendar();
      sp.datePath = String.format("%tY%tm%td", timePath, timePath, timePath);
      sp.hourPath = String.format("%tH", timePath);

      sp.logInfo.setAction(LogAction.listSourceFile, LogInfo.OtherTypeBase.sourceFolder);
      // Source files are read from the SRC subfolder of the task's source path, not from the
      // source path itself.
      sp.sourceFolder = TurnkeyTools.concatFolder(sp.task.getSrcPath(), "SRC");
      sp.logInfo.sourceFolder = sp.sourceFolder;
      // Null extensions make commons-io return every file and true makes the search recursive, so
      // files in subfolders of SRC are handled too, in the order the listing returns them.
      List<File> sourceFileList = new ArrayList<>(FileUtils.listFiles(sp.sourceFolder, null, true));
      
      sp.msgLogList = new ArrayList<>();
      sp.msgLogDtlList = new ArrayList<>();
      sp.sysLogList = new ArrayList<>();
      // The verifier is created once per run and reused by verifyFileAndGetOrgData for every file.
      sp.sign = new Sign();
      sp.signInfo = new SignInfo();
      sp.signInfo.setSignType(SignInfo.SignType.PFX);
      
      // The begin line is logged only when there is work, but the progress stage is set even for
      // an empty batch.
      if(sourceFileList.size() > 0) {
        sp.logInfo.setAction(LogAction.beginMark);
        sp.logInfo.logInfo(null, String.format("處理 Unpack 開始: %s", sourceFileList.size()));
        log.info("sourceFileLis :{}", sourceFileList.size());
      }
      TaskProcessStatus.setStage(sourceFileList.size());
      for (File fl : sourceFileList) {
        // Nothing in process() clears m_interrupt, so once interrupt() has been called a later run
        // on the same instance stops before its first file, and without the warning unless
        // interrupt() was called again.
        if (m_interrupt) {
          if (m_interruptInfo) {
            sp.logInfo.logWarn(LogInfo.LogCode.interrupted, "Process has been interrupted");
          }
          m_interruptInfo = false;
          break;
        }
        log.debug("processFile :{}", fl.getName()); 
        // processFile catches the StopExceptions its handlers throw, so one bad file does not end
        // the loop; any other exception escapes to the catch below and ends the run.
        processFile(fl, sp);
        TaskProcessStatus.doOne();
      }

    } catch (StopException e) {
      log.error("Unpack Job Stop: {}", e.toString());
    } catch (Exception e) {
      // Any other exception becomes a system event built from the current LogInfo, so its action
      // and file name show the step that failed.
      TurnkeySyseventLogEntity sysErrorLog = TaskTools.processException(e, sp.logInfo);
      TaskTools.persistSysLog(sysErrorLog, null, sp.logInfo);
    }

    // sp.em is the EntityManager processFile opened last, or the one opened above when no file was
    // handled.
    if (sp.em != null) {
      sp.em.close();
    }

    sp.logInfo.setAction(LogAction.endMark);
    sp.logInfo.logInfo(LogInfo.LogCode.mark, "Job end");
  }

  /**
   * Handles one source file in three phases: reset SharedParam and dispatch to the branch chosen
   * by the name; persist the branch's system events, message-log rows and at most one detail row;
   * then write or move the file to ERR or BAK and delete the source. A branch that fails sets
   * sp.error and throws StopException, which is caught here so the later phases still run for that
   * file.
   */
  private void processFile(File fl, SharedParam sp) {
    // =================================================
    // 每次都要重置sp
    // 需要持久到後面的如msgLog可以另外取出
    // =================================================
    sp.sourceFile = fl;
    sp.logInfo.setAction(LogAction.distributeSourceFile, LogInfo.OtherTypeBase.sourceFile);
    sp.logInfo.sourceFile = sp.sourceFile;
    sp.logInfo.seqNo = null;
    sp.logInfo.subSeqNo = null;
    // Log lines and events of a file whose name yields no uuid are tagged SYS; the reset keeps the
    // previous file's uuid, seqNo and subSeqNo from leaking into this one.
    sp.logInfo.uuid = "SYS";
    sp.error = false;

    sp.targetFolder = null; // 各分支自行設定
    sp.targetFile = null; // 各分支自行設定
    sp.backupFolder = null; // 各分支自行設定
    sp.backupFile = null; // 各分支自行設定
    sp.errorFolder = null; // 各分支自行設定
    sp.errorFile = null; // 各分支自行設定

    sp.contentData = null;
    sp.msgLogList.clear();
    sp.msgLogDtlList.clear();
    sp.sysLogList.clear();
    sp.sysLog = null;
    sp.nullEnvoiceData = false;
    sp.orgMsgLogSize = 0;
    // A fresh EntityManager per file keeps entities loaded for the previous file out of this
    // file's persistence context.
    if (sp.em != null) {
      sp.em.close();
    }
    sp.em = TkyEntityManager.getEntityManager();
    
    boolean saveUnSign = false; // 存原來資料
    // saveUnSign is set only for the invoice branch: those sources are moved to BAK or ERR as
    // received, while the other branches store the verified content when they have it.
    try {
      sp.logInfo.setAction(LogAction.loadSourceFile, LogInfo.OtherTypeBase.sourceFile);
      
      // Only the name's suffix picks the branch; a name with no known suffix must split on
      // underscores into exactly two parts, the first a valid common name part, to be handled as
      // an invoice envelope, and everything else goes to the invalid-file branch.
      if (sp.sourceFile.getName().endsWith("ProcessResult")) {
        distributeProcessResult(sp);
      } else if (sp.sourceFile.getName().endsWith("SummaryResult")) {
        distributeSummaryResult(sp);
      } else if (sp.sourceFile.getName().endsWith("E0501") || sp.sourceFile.getName().endsWith("E0502")
          || sp.sourceFile.getName().endsWith("E0503")) {
        distributeE05XX(sp);
      } else if (sp.sourceFile.getName().endsWith("E0504")) {
        distributeE0504(sp);
      } else if (sp.sourceFile.getName().endsWith("Ack")) {
        distributeExchangeAck(sp);
      } else {
        // normal case
        String[] filenamePart = sp.sourceFile.getName().split("_");
        if (filenamePart.length == 2 && (new TaskTools.MessageCommonNamePart(filenamePart[0])).isValid()) {
          saveUnSign = true;
          distributeInvoice(sp);
        } else {
          distributeErrorFile(sp);
        }
      }
    } catch (StopException e) {
      // The branch has already logged and built its event; this only marks the file as failed so
      // the later phases choose ERR and status E.
      sp.error = true;
      log.error("{} process error: {}", fl.getName(), e.toString());
    }
    
    // Branches that set only a backup folder get a backup file named after the source; the
    // ProcessResult branch has set both already.
    if (sp.backupFolder != null && sp.backupFile == null) {
      // 各分支都沒設定backupFile
      sp.backupFile = new File(sp.backupFolder, sp.sourceFile.getName());
      sp.logInfo.backupFile = sp.backupFile;
    }
    
    // The error file is derived even for files that succeed; only the error path and the detail
    // filename use it, and only when sp.error is set.
    if (sp.errorFolder != null) {
      sp.errorFile = new File(sp.errorFolder, sp.sourceFile.getName());
      sp.logInfo.errorFile = sp.errorFile;
    }
    
    // persist sysLog first
    if (Objects.nonNull(sp.sysLog)) {
      // A single sysLog is written by TaskTools alone, while sysLogList, which only the
      // ProcessResult branch fills, is written through sp.em; both come before the message-log
      // transaction.
      TaskTools.persistSysLog(sp.sysLog, null, sp.logInfo);
    } else if (sp.sysLogList.size() > 0) {
      TaskTools.persistSysLogAll(sp.sysLogList, sp.em, sp.logInfo);
      sp.logInfo.setAction(LogInfo.LogCode.writeSysLog, LogInfo.OtherTypeBase.uuid);
      sp.logInfo.logInfo(LogInfo.LogCode.writeSysLog, String.format("count :%s", sp.sysLogList.size()));
    }
    
    // write msgLog and msgLogDtl
    sp.logInfo.setAction(LogAction.writeMsgLog, LogInfo.OtherTypeBase.uuid, LogInfo.OtherTypeBase.messageDts);

    String procTable = "TurnkeyMessageLogEntity";
    try {
      // All rows are written in one transaction; a failure in any of them reaches the catch below,
      // which marks the file failed and names the table being written.
      sp.em.getTransaction().begin();
      // Rows below orgMsgLogSize were loaded from the database and are updated. Rows from that
      // index on are new and get persisted. processFile resets orgMsgLogSize for each file; the
      // ProcessResult and invoice branches set it.
      for(int i=0 ; i < sp.msgLogList.size() ; i++) {
        boolean msgNotFound = true; 
        if(i < sp.orgMsgLogSize) {
          msgNotFound = false;
        }
        
        if(msgNotFound) {
          sp.em.persist(sp.msgLogList.get(i));
        } else {
          // 第一筆遇到空資料時更新 InvoiceIdentifier、Routing 與 Ban
          if (i == 0 && sp.nullEnvoiceData) {
            if (!Objects.toString(sp.msgLogList.get(i).getInvoiceIdentifier(), "").isBlank()) {
              TaskTools.updateMsgLogInvoiceIdentifier(sp.em, sp.msgLogList.get(i));
            }
            
            TaskTools.updateMsgLogRouting(sp.em, sp.logInfo, sp.msgLogList.get(i).getFromRoutingId(),
                sp.msgLogList.get(i).getToRoutingId(), sp.logInfo.uuid, sp.logInfo.messageDts);
            
            TaskTools.updateMsgLogBan(sp.em, sp.logInfo,sp.msgLogList.get(i).getFromPartyId(),
                sp.msgLogList.get(i).getToPartyId(),sp.msgLogList.get(i).getProcessType(),
                sp.msgLogList.get(i).getCategoryType(), sp.logInfo.uuid, sp.logInfo.messageDts);
          }
          // Rows loaded from the database are written through TaskTools instead of persist, since
          // they already exist.
          TaskTools.updateMsgLog(sp.em, sp.msgLogList.get(i)); 
        }
      }
      sp.em.getTransaction().commit();
      // Clearing detaches the rows just written before the detail delete and insert below.
      sp.em.clear();
      
      // 處理多重重複訊息，需存在同 uuid 的 msgLog，避免 msgLogDtl 會有重複資料
      procTable = "TurnkeyMessageLogDetailEntity";
      // The first row's direction selects which details to delete; only the invoice and Ack
      // branches add to sp.msgLogList, so for the other branches nothing is deleted here.
      if (Objects.nonNull(sp.msgLogList) && sp.msgLogList.size() > 0) {
        String inOUtBound = sp.msgLogList.get(0).getInOutBound();
        TaskTools.delTaskMsgLogDtlByTaskAndUuid(sp.logInfo.uuid, sp.logInfo.messageDts, sp.task.getTask(), inOUtBound);
      }

      sp.em.getTransaction().begin();
      // A detail row is written here only when exactly one was collected, so an envelope whose
      // pack held several invoices, and the branches that collect none, write no detail in this
      // step.
      if (Objects.nonNull(sp.msgLogDtlList) && sp.msgLogDtlList.size() == 1) {
        if (sp.error) {
          sp.msgLogDtlList.get(0).setStatus("E");
        }

        // A blank filename is filled from the error file when the file failed and one is known,
        // otherwise from the backup file; with neither it stays blank.
        if (Objects.toString(sp.msgLogDtlList.get(0).getFilename(), "").isBlank()) {
          if (sp.error && sp.errorFile != null) {
            sp.msgLogDtlList.get(0).setFilename(sp.errorFile.getPath());
          } else if (sp.backupFile != null) {
            sp.msgLogDtlList.get(0).setFilename(sp.backupFile.getPath());
          }
        }

        // With reduce-db-log on, only a detail in status E is kept, so a successful invoice, whose
        // detail is G, leaves no detail row; with it off the collected row is always persisted.
        if (conf.getConfigValueBool("reduce-db-log")) {
          if (sp.msgLogDtlList.get(0).getStatus().equals("E")) {
            sp.em.persist(sp.msgLogDtlList.get(0));
          }
        } else {
          sp.em.persist(sp.msgLogDtlList.get(0));
        }
      }
      sp.em.getTransaction().commit();
    } catch (Exception e) {
      // procTable tells the event whether the message-log or the detail write failed; marking the
      // error here sends the source to ERR below even when the branch itself succeeded.
      sp.error = true;
      TurnkeySyseventLogEntity moveErrLog = TaskTools.processException(e, sp.logInfo, procTable);
      TaskTools.persistSysLog(moveErrLog, null, sp.logInfo);
    } finally {
      sp.em.clear();
    }
    // The ProcessResult branch logs its own counts and leaves sp.msgLogList empty, so this line is
    // skipped for those files.
    if (!sp.sourceFile.getName().endsWith("ProcessResult")) {
      sp.logInfo.logInfo(LogAction.writeMsgLog, String.format("count :%s, %s", sp.msgLogList.size(), sp.msgLogDtlList.size()));
    }

    try {
      // Failed files go to ERR; the else branch handles successes, and also failures for which no
      // error folder was set.
      if (sp.error && sp.errorFolder != null) {
        if (!sp.errorFolder.exists()) {
          sp.logInfo.setAction(LogAction.makeErrorFolder, LogInfo.OtherTypeBase.errorFolder);
          // A failed mkdirs is only logged; the write or move that follows then fails and is
          // recorded by its catch.
          if (!sp.errorFolder.mkdirs()) {
            sp.logInfo.logError(LogInfo.LogCode.makeFolderFail, String.format("%s makeFolderFail", sp.errorFolder));
          }
        }

        sp.logInfo.setAction(LogAction.writeErrorFile, LogInfo.OtherTypeBase.sourceFile,
            LogInfo.OtherTypeBase.errorFile);
        // Non-invoice files keep the verified content, not the signed original, when verification
        // produced it. The signed source is removed by the delete below.
        if (!saveUnSign && sp.contentData != null) {
          OutputStream os = null;
          try {
            // write the verified content instead of the signed source
            os = new FileOutputStream(sp.errorFile);
            os.write(sp.contentData);
            os.close();
          } catch (IOException e) {
            TurnkeySyseventLogEntity moveErrLog = TaskTools.processException(e, sp.logInfo,
                String.format("unsign file to %s", sp.errorFile), I18nMessage.M("EXFL008"));
            TaskTools.persistSysLog(moveErrLog, null, sp.logInfo);
            // Throwing skips the delete below, so the source stays in SRC and is listed again by
            // the next run.
            throw new StopException(sp.logInfo.errorMessage);
          } finally {
            if (os != null) {
              try {
                os.close();
              } catch (IOException e) {
                log.error("close file error");
              }
            }
          }
        } else {
          // The move replaces a file of the same name already in the folder, so a name received
          // twice in the same hour keeps only the latest copy.
          Files.move(sp.sourceFile.toPath(), sp.errorFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        sp.logInfo.logInfo(LogAction.writeErrorFile, null);
      } else {
        if (sp.backupFolder != null) {
          if (!sp.backupFolder.exists()) {
            sp.logInfo.setAction(LogAction.makeBackupFolder, LogInfo.OtherTypeBase.backupFolder);
            if (!sp.backupFolder.mkdirs()) {
              sp.logInfo.logError(LogInfo.LogCode.makeFolderFail, String.format("%s makeFolderFail", sp.backupFolder));
            }
          }

          sp.logInfo.setAction(LogAction.writeBackupFile, LogInfo.OtherTypeBase.sourceFile,
              LogInfo.OtherTypeBase.backupFile);
          // Non-invoice successes are stored as the verified content that verifyFileAndGetOrgData
          // produced, not as the signed file.
          if (!saveUnSign) {
            OutputStream os = null;
            try {
              // write the verified content instead of the signed source
              os = new FileOutputStream(sp.backupFile);
              os.write(sp.contentData);
              os.close();
            } catch (IOException e) {
              TurnkeySyseventLogEntity moveErrLog = TaskTools.processException(e, sp.logInfo,
                  String.format("unsign file to %s", sp.backupFile), I18nMessage.M("EXFL008"));
              TaskTools.persistSysLog(moveErrLog, null, sp.logInfo);
              throw new StopException(sp.logInfo.errorMessage);
            } finally {
              if (os != null) {
                try {
                  os.close();
                } catch (IOException e) {
                  log.error("close file error");
                }
              }
            }
          } else {
            Files.move(sp.sourceFile.toPath(), sp.backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
          }
          sp.logInfo.logInfo(LogAction.writeBackupFile, null);
        }
      }

      // delete sourceFile (already gone if it was moved)
      sp.logInfo.setAction(LogAction.deleteSourceFile);
      // Also runs for E0504 successes, which set no backup folder, so for them the source is
      // simply deleted and only the unzipped entries remain.
      Files.deleteIfExists(sp.sourceFile.toPath());
      sp.logInfo.logInfo(LogAction.deleteSourceFile, null);
    } catch (StopException e) {
      // already done
    } catch (IOException e) {
      // A move or delete failure is recorded with the backup folder, or a placeholder text when
      // there is none, as the destination.
      TurnkeySyseventLogEntity moveErrLog = TaskTools.processException(e, sp.logInfo,
          String.format("%s to %s", sp.sourceFile.getName(),
              Objects.nonNull(sp.backupFile) ? sp.backupFile.getParent() : "no backUpFilder"),
          I18nMessage.M("EXFL006"));

      TaskTools.persistSysLog(moveErrLog, null, sp.logInfo);
      // Also marks the message-log rows for this uuid and messageDts as E, even though they were
      // written earlier in this method.
      TaskTools.updateMsgLogStatus(null, sp.logInfo, "E", sp.logInfo.uuid, sp.logInfo.messageDts, sp.logInfo.task,
          LogInfo.OtherTypeBase.sourceFile.toString(), true);
    }

    // A failed move or delete does not set sp.error, so such a file still gets the done line.
    if (!sp.error) {
      sp.logInfo.setAction(LogAction.unpackFileDone);
      sp.logInfo.logInfo(LogInfo.LogCode.done, "");
    }

    sp.em.clear();

  }

  /**
   * Reads the whole source into a string and, for names not ending in E0504, verifies the
   * signature and keeps the signed-over content in sp.contentData. On a read or verify failure it
   * sets sp.error and sp.sysLog and throws StopException.
   */
  private void verifyFileAndGetOrgData(SharedParam sp) throws StopException {
    String signedData;
    SignResult result;

    ByteArrayOutputStream os = null;
    try {
      os = new ByteArrayOutputStream();
      Files.copy(Paths.get(sp.sourceFile.getPath()), os);
      // ByteArrayOutputStream.toString() decodes with the platform default charset, so the text
      // handed to verify depends on that setting.
      signedData = os.toString();
    } catch (IOException | IndexOutOfBoundsException e) {
      sp.error = true;
      sp.logInfo.logError(LogInfo.LogCode.readFileFail, String.format("Load source file fail "));
      sp.sysLog = TaskTools.processException(e, sp.logInfo, sp.sourceFile.getAbsolutePath());
      throw new StopException(sp.logInfo.errorMessage);
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {
          log.error("close file error");
        }
      }
    }

    if (!sp.sourceFile.getName().endsWith("E0504")) {
      sp.logInfo.setAction(LogAction.signVerifySourceFile, LogInfo.OtherTypeBase.sourceFile);
      os = new ByteArrayOutputStream();
      // verify writes the extracted content into os; only result.isOk() decides whether that
      // content is kept.
      result = sp.sign.verify(signedData, os);
      sp.logInfo.logInfo(LogAction.signVerifySourceFile, "");
    
      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {
          log.error("close file error");
        }
      }

      // A failed check logs the verifier's code and message and stores a -007 event carrying the
      // exception text, if any.
      if (!result.isOk()) {
        sp.error = true;
        sp.logInfo.logError(LogInfo.LogCode.signError, String.format("Sign verify file fail: [%s] %s",
            result.getErrorCode(), result.getErrorMessage()));
        sp.sysLog = TaskTools.createSysEvent(sp.logInfo, "-007",
            new String[] { sp.logInfo.errorMessage, sp.sourceFile.getPath(),
                Objects.toString(result.getException(), null) });
        throw new StopException(sp.logInfo.errorMessage);
      }
      // Set only once the check passed, so a file that fails it goes to ERR as it was received.
      sp.contentData = os.toByteArray();
    }
  }

  /**
   * Handles a ProcessResult reply to an outbound message: it parses uuid and messageDts from the
   * name, verifies and parses the payload, loads the outbound message-log rows of that uuid and
   * messageDts, and sets their statuses from the Result Info entries. It writes rows and details
   * from local lists in its own transactions, leaving sp.msgLogList empty, and queues one -022
   * event for each row not confirmed.
   */
  private void distributeProcessResult(SharedParam sp) throws StopException {
    sp.logInfo.setAction(LogAction.distributeToProcessResult);
    sp.logInfo.logInfo(LogAction.distributeToProcessResult, "");

    // Both folders and both files are set before any check, so even a name or signature failure
    // goes to ERR/ProcessResult, and the detail filename has a backup path.
    sp.backupFolder = TurnkeyTools.concatFolder(sp.task.getSrcPath(), "BAK",
        "ProcessResult", sp.datePath, sp.hourPath);
    sp.logInfo.backupFolder = sp.backupFolder;
    sp.errorFolder = TurnkeyTools.concatFolder(sp.task.getSrcPath(), "ERR",
        "ProcessResult", sp.datePath, sp.hourPath);
    sp.logInfo.errorFolder = sp.errorFolder;
    // backupFile and errorFile are needed here for the msgLogDtl filename
    if (sp.backupFolder != null && sp.backupFile == null) {
      sp.backupFile = new File(sp.backupFolder, sp.sourceFile.getName());
      sp.logInfo.backupFile = sp.backupFile;
    }
    
    if(sp.errorFolder != null) {
      sp.errorFile = new File(sp.errorFolder, sp.sourceFile.getName());
      sp.logInfo.errorFile = sp.errorFile;
    }

    // 2.1
    sp.logInfo.setAction(LogAction.parseFilenameProcessResult, LogInfo.OtherTypeBase.sourceFile);
    // Strips the suffix plus the one separator character before it: HEAD_ProcessResult leaves HEAD
    // for the common name part.
    String headName = sp.sourceFile.getName().substring(0,
        sp.sourceFile.getName().length() - "ProcessResult".length() - 1);
    TaskTools.MessageCommonNamePart commonNamePart = new TaskTools.MessageCommonNamePart(headName);
    if (!commonNamePart.isValid()) {
      sp.error = true;
      sp.sysLog = TaskTools.createSysEvent(sp.logInfo, "-011",
          new String[] { "Invalid ProcessResult file name", sp.sourceFile.getName() });
      sp.logInfo.logError(LogInfo.LogCode.parseFilenameFail, "");
      throw new StopException(sp.logInfo.errorMessage);
    } else {
      String message = commonNamePart.getFormat();
      sp.logInfo.messageType = message;
      sp.logInfo.uuid = commonNamePart.getUuid();
      sp.logInfo.messageDts = commonNamePart.getMessageDts();
    }

    verifyFileAndGetOrgData(sp);

    sp.logInfo.setAction(LogAction.parseFileProcessResult, LogInfo.OtherTypeBase.sourceFile);
    ResultPayload processResult;
    try {
      // Parses the verified content; any parser exception becomes the file's system event.
      processResult = parser.parseProcessResult(sp.contentData);
    } catch (Exception e) {
      sp.error = true;
      sp.sysLog = TaskTools.processException(e, sp.logInfo);
      throw new StopException(sp.logInfo.errorMessage);
    }

    // handle result
    sp.logInfo.setAction(LogAction.checkContentProcessResult, LogInfo.OtherTypeBase.sourceFile);
    // A payload without Result or Info is refused, because the steps below index Info from 0.
    if (processResult.getResult() == null || processResult.getResult().getInfo() == null) {
      sp.error = true;
      sp.logInfo.logError(LogInfo.LogCode.parseXmlFail, "Check ProcessResult file fail, Result.Info is null");
      sp.sysLog = TaskTools.createSysEvent(sp.logInfo, "-004",
          new String[] { sp.logInfo.errorMessage, sp.sourceFile.getName() });
      throw new StopException(sp.logInfo.errorMessage);
    }
    // For service E more than one Info is refused; for other services several entries are the
    // normal partial-error case handled below.
    if (processResult.getResult().getInfo().size() > 1
        && "E".equals(processResult.getMessageInfo().getService())) {
      sp.error = true;
      sp.logInfo.logError(LogInfo.LogCode.parseXmlFail,
          "Check ProcessResult file fail, Result.Info is multiple but MessageInfo.Server == 'E'");
      sp.sysLog = TaskTools.createSysEvent(sp.logInfo, "-004",
          new String[] { sp.logInfo.errorMessage, sp.sourceFile.getName() });
      throw new StopException(sp.logInfo.errorMessage);
    }

    // 2.2
    sp.logInfo.setAction(LogAction.listMsgLogProcessResult, LogInfo.OtherTypeBase.uuid,
        LogInfo.OtherTypeBase.messageDts);
    // Only outbound rows (O) are loaded; their count in orgMsgLogSize drives the case choice below
    // and the routing update.
    List<TurnkeyMessageLogEntity> msgLogList = TaskTools.getMsgLogListByUuidAndMessageDts(sp.logInfo.uuid,
        sp.logInfo.messageDts, "O");
    sp.orgMsgLogSize = msgLogList.size();
    List<TurnkeyMessageLogDetailEntity> msgLogDtlList = new ArrayList<>();

    // 4.1 Check ProcessResult result code and description
    List<Info> infoList = processResult.getResult().getInfo();

    // Only the first Info decides confirmation: code 00000 there confirms the whole message
    // whatever the other entries say.
    Boolean confirm = infoList.get(0).getCode().equals("00000");
    // Without confirmation, an Info count equal to the row count means every row failed: three
    // rows and three entries put all three in E with one update. A single Info whose description
    // lacks the No. n prefix also fails all rows.
    Boolean allFaild = confirm ? false : infoList.size() == msgLogList.size();
    String firstDesc = infoList.get(0).getDescription();
    Matcher firstDescMatch = pattern.matcher(firstDesc);
    if (infoList.size() == 1 && !firstDescMatch.find()) {
      allFaild = true;
    }

    sp.logInfo.setAction(LogAction.createMsgLogProcessResult, LogInfo.OtherTypeBase.uuid,
        LogInfo.OtherTypeBase.messageDts);

    // Confirmation, service E and the all-failed case share this branch, so every row of the
    // message ends with the same status, C or E.
    if (confirm || "E".equals(processResult.getMessageInfo().getService()) || allFaild) {
      // the whole message gets one status
      if (!Objects.isNull(msgLogList) && msgLogList.size() != 0) {
        // Old details for this uuid and messageDts are deleted first so the detail written below
        // does not add to earlier ones.
        String inOUtBound = msgLogList.get(0).getInOutBound();
        TaskTools.delTaskMsgLogDtlByTaskAndUuid(sp.logInfo.uuid, sp.logInfo.messageDts, sp.logInfo.task,
            inOUtBound);

        String status = confirm ? "C" : "E";
        sp.logInfo.logInfo(LogAction.writeMsgLog, String.format("Status: %s", status));
        
        try {
          sp.em.getTransaction().begin();

          // A false return from the bulk status update marks the file failed and stops it.
          if (!TaskTools.updateMsgLogStatus(sp.em, sp.logInfo, status, sp.logInfo.uuid, sp.logInfo.messageDts,
              sp.logInfo.task, "", false)) {
            sp.error = true;
            throw new StopException(sp.logInfo.errorMessage);
          }
          // The in-memory rows get the same status, so the scan at the end, which raises events
          // only for rows not in C, sees it.
          msgLogList.forEach(msgLog -> msgLog.setStatus(confirm ? "C" : "E"));
          // Only the first detail built from the rows is persisted, under the task value followed
          // by 1; building it needs logInfo.backupFile, set at the start of this method.
          TaskTools.addEmptyMsgLogDtl(msgLogList, msgLogDtlList, sp.logInfo.task + "1", sp.logInfo.backupFile.toString());
          if (msgLogDtlList.size() > 0) {
            TurnkeyMessageLogDetailEntity msgLogDtl = msgLogDtlList.get(0);
            sp.em.persist(msgLogDtl);
          }

          sp.em.getTransaction().commit();
        } catch (Exception e) {
          sp.error = true;
          sp.sysLog = TaskTools.processException(e, sp.logInfo);
          throw new StopException(sp.logInfo.errorMessage);
        } finally {
          sp.em.clear();
        }

      } else {
        // else 新增一筆 MsgLog
        int subSeqNo = 1;
        // No outbound rows exist, so one row and one detail are built from the first Info with
        // sub-sequence 1 and persisted together; the warning records that the row was missing.
        try {
          sp.em.getTransaction().begin();

          TurnkeyMessageLogEntity msgLog = new TurnkeyMessageLogEntity();
          TurnkeyMessageLogDetailEntity msgLogDtl = new TurnkeyMessageLogDetailEntity();
          // 設定InOutBound值為 "O"
          createMsgLogFromPr(msgLog, msgLogDtl, processResult, subSeqNo, sp.logInfo);

          sp.logInfo.logWarn(LogInfo.LogCode.msgLogNotFound, String.format("Status: %s", msgLog.getStatus()));
          msgLogList.add(msgLog);
          msgLogDtlList.add(msgLogDtl);
          sp.em.persist(msgLog);
          sp.em.persist(msgLogDtl);

          sp.em.getTransaction().commit();
        } catch (Exception e) {
          sp.error = true;
          sp.sysLog = TaskTools.processException(e, sp.logInfo);
          throw new StopException(sp.logInfo.errorMessage);
        } finally {
          sp.em.clear();
        }
      }

    } else {
      // partial errors
      int type = 0; // 0:None, 1:find No.xxx, 2:array size is 1, 3:Add new msg log

      // Filled after the loop with the Info count and used for the status split of the
      // match-by-number case.
      int statusE = 0;
      // count Status C, let status { C|E }
      if (msgLogList.size() >= infoList.size()) {
        // With at least as many rows as Info entries, every row starts as C and the loop marks
        // only the matched rows E.
        msgLogList.forEach(msgLog -> msgLog.setStatus("C"));
      }
      
      String invoiceIdentifier = "";
      int count = 0;
      for (Info info : infoList) {
        int idx = 0;
        // Joins the message type and both parameters and keeps the result only if it matches one
        // letter, four digits, anything, eight digits; otherwise it is blank and no row's
        // identifier changes.
        invoiceIdentifier = processResult.getMessageInfo().getMessageType() + info.getParameter0()
            + info.getParameter1();
        invoiceIdentifier = invoiceIdentifier.matches("^[A|B|C|D|E|F|G|R|S|Y]{1}\\d{4}.*\\d{8}$") ? invoiceIdentifier : "";
        
        // Case 1 needs at least as many loaded rows as Info entries and a description starting
        // with No. n, where No. 3 selects the row at index 2. Case 2 is a single loaded row, case
        // 3 none, and any other Info is only logged and skipped without raising count.
        Matcher matcher = pattern.matcher(info.getDescription());
        // step 1 match by "No. xxx" in the description
        if (sp.orgMsgLogSize >= infoList.size() && matcher.find()) {
          // case 1
          idx = Integer.parseInt(matcher.group(1)) - 1;
          TurnkeyMessageLogEntity msgLog = msgLogList.get(idx);
          // A mismatching identifier is only logged; a blank stored identifier is filled in from
          // the reply.
          if (!invoiceIdentifier.isBlank() && !invoiceIdentifier.equals(msgLog.getInvoiceIdentifier())) {
            log.warn("ProcessResult uuid: {} ID: {} not match msgLog.ID: {}",
                sp.logInfo.uuid, invoiceIdentifier, msgLog.getInvoiceIdentifier());
          }

          if (!invoiceIdentifier.isBlank()
              && Objects.toString(msgLog.getInvoiceIdentifier(), "").isBlank()) {
            msgLog.setInvoiceIdentifier(invoiceIdentifier);
          }

          msgLog.setStatus("E");
          type = 1;
        } else if (sp.orgMsgLogSize == 1) {
          // case 2
          TurnkeyMessageLogEntity msgLog = null;
          // The first Info reuses the single loaded row; each later one clones it, E status
          // included, and takes the sub-sequence built from count+1, so the second and third
          // entries get sub-sequences 2 and 3.
          if (count == 0) {
            msgLog = msgLogList.get(0); // first exception
            if (!invoiceIdentifier.isBlank()) {
              msgLog.setInvoiceIdentifier(invoiceIdentifier);
            }
            
            msgLog.setStatus("E");
          } else {
            msgLog = (TurnkeyMessageLogEntity) msgLogList.get(0).clone(); // copy from first one
            String subSeqNo = TaskTools.getMessageSubSeqNo(count + 1);
            msgLog.setSubSeqNo(subSeqNo);
            if (!invoiceIdentifier.isBlank()) {
              msgLog.setInvoiceIdentifier(invoiceIdentifier);
            }

            msgLogList.add(msgLog);
          }
          type = 2;
        } else if (sp.orgMsgLogSize == 0) {
          // no create MsgLog size == 0
          TurnkeyMessageLogEntity msgLog = new TurnkeyMessageLogEntity();
          // Each Info becomes a new outbound row whose status and identifier come from the Info at
          // position count; every entry in this case raises count, so the positions line up.
          createMsgLogFromPr(msgLog, null, processResult, count + 1, sp.logInfo);
          if (!invoiceIdentifier.isBlank() && Objects.toString(msgLog.getInvoiceIdentifier(), "").isBlank()) {
            msgLog.setInvoiceIdentifier(invoiceIdentifier);
          }
          msgLogList.add(msgLog);
          type = 3;
        } else {
          // error
          if (invoiceIdentifier.isBlank()) {
            log.error("ProcessResult uuid: {} have not match msg: [{}] {}",
                sp.logInfo.uuid, info.getCode(), info.getDescription());
          } else {
            log.error("ProcessResult uuid: {} have not No. number ID: {} msg: [{}] {}",
                sp.logInfo.uuid, invoiceIdentifier, info.getCode(), info.getDescription());
          }
          // Skipped entries neither raise count nor change type, so type reflects the last entry
          // that was handled.
          continue;
        }

        ++count;
      }
      sp.logInfo.logInfo(LogAction.writeMsgLog, "");

      // Details for this uuid are deleted once for the whole set, selected by the first row's
      // direction.
      String inOUtBound = msgLogList.get(0).getInOutBound();
      TaskTools.delTaskMsgLogDtlByTaskAndUuid(sp.logInfo.uuid, sp.logInfo.messageDts, sp.logInfo.task,
          inOUtBound);
      statusE = infoList.size();
      if (type == 1) {
        // inBound status change
        int statusC = msgLogList.size() - infoList.size();
        // The larger group becomes the bulk status: with 5 rows and 2 Info entries statusC is 3
        // and beats statusE 2, so all rows go to C in bulk and the 2 marked E are then written one
        // by one.
        String status = statusC > statusE ? "C" : "E";

        sp.logInfo.logInfo(LogAction.writeMsgLog, String.format("Status C: %s, E: %s", statusC, statusE));

        try {
          sp.em.getTransaction().begin();

          if (!TaskTools.updateMsgLogStatus(sp.em, sp.logInfo, status, sp.logInfo.uuid, sp.logInfo.messageDts,
              sp.logInfo.task, "", false)) {
            sp.error = true;
            throw new StopException(sp.logInfo.errorMessage);
          }

          // The bulk update is committed before the per-row updates begin, so the rows that differ
          // are written over it in a second transaction.
          sp.em.getTransaction().commit();
          sp.em.getTransaction().begin();
          // Only rows whose status differs from the bulk status are written individually.
          for (TurnkeyMessageLogEntity msgLog : msgLogList) {
            if (!msgLog.getStatus().equals(status)) {
              TaskTools.updateMsgLog(sp.em, msgLog);
            }
          }
          sp.em.getTransaction().commit();
        } catch (Exception e) {
          sp.error = true;
          sp.sysLog = TaskTools.processException(e, sp.logInfo);
          throw new StopException(sp.logInfo.errorMessage);
        } finally {
          sp.em.clear();
        }

      } else if (type == 2 || type == 3) {
        sp.logInfo.logInfo(LogAction.writeMsgLog, String.format("Status E: %s", statusE));

        try {
          sp.em.getTransaction().begin();
          // In case 2 the first row is the loaded one and is updated with its identifier;
          // switching type to 3 makes every later row, the clones, be persisted as new. In case 3
          // every row is new.
          for (TurnkeyMessageLogEntity msgLog : msgLogList) {
            if (type == 2) {
              TaskTools.updateMsgLog(sp.em, msgLog);
              TaskTools.updateMsgLogInvoiceIdentifier(sp.em, msgLog);
              type = 3;
            } else {
              sp.em.persist(msgLog);
            }
          }

          sp.em.getTransaction().commit();
        } catch (Exception e) {
          sp.error = true;
          sp.sysLog = TaskTools.processException(e, sp.logInfo);
          throw new StopException(sp.logInfo.errorMessage);
        } finally {
          sp.em.clear();
        }
      }

      // Details for all rows are built with the plain task value and persisted together; this
      // needs logInfo.backupFile, set at the start.
      TaskTools.addEmptyMsgLogDtl(msgLogList, msgLogDtlList, sp.logInfo.task, sp.logInfo.backupFile.toString());
      try {
        sp.em.getTransaction().begin();
        for (TurnkeyMessageLogDetailEntity msgLogDtl : msgLogDtlList) {
          sp.em.persist(msgLogDtl);
        }
        sp.em.getTransaction().commit();
      } catch (Exception e) {
        sp.error = true;
        sp.sysLog = TaskTools.processException(e, sp.logInfo);
        throw new StopException(sp.logInfo.errorMessage);
      } finally {
        sp.em.clear();
      }
    }

    // Step 7 msgLog Update
    if (sp.orgMsgLogSize > 0 && Objects.toString(msgLogList.get(0).getFromPartyId(), "").isBlank()) {
      // When rows were loaded and the first one has a blank sender party, routing and party values
      // for the message are taken from the reply's RoutingInfo.
      String fromPartyId = processResult.getRoutingInfo().getFrom().getPartyId();
      String fromRoutingId = processResult.getRoutingInfo().getFromVAC().getRoutingId();
      String toPartyId = processResult.getRoutingInfo().getTo().getPartyId();
      String toRoutingId = processResult.getRoutingInfo().getToVAC().getRoutingId();
      TaskTools.updateMsgLogRouting(null, sp.logInfo, fromRoutingId, toRoutingId, sp.logInfo.uuid,
          sp.logInfo.messageDts);

      // Service E maps to EXCHANGE; any other service, or none, maps to STORAGE.
      String processType = Objects.toString(processResult.getMessageInfo().getService(), "").equals("E") ? "EXCHANGE"
          : "STORAGE";
      String categoryType = processResult.getMessageInfo().getAction();
      TaskTools.updateMsgLogBan(null, sp.logInfo, fromPartyId, toPartyId, processType, categoryType,
          sp.logInfo.uuid, sp.logInfo.messageDts);
    }
    // Step 8 sys log for every msgLog not confirmed

    int idx = 0;
    Info info = null;
    Calendar currentDts = new GregorianCalendar();
    // Pairs each row not in C with an Info: a single Info serves every such row, otherwise the
    // k-th such row takes the k-th entry. All events share one timestamp and go to sysLogList,
    // which processFile writes only when sp.sysLog is unset.
    for (TurnkeyMessageLogEntity msgLog : msgLogList) {
      if (!msgLog.getStatus().equals("C")) {
        info = null;
        if (infoList.size() == 1) {
          info = infoList.get(0);
        } else {
          info = infoList.get(idx);
          idx++;
        }

        String code = info.getCode();
        String[] errmsg = new String[1];
        errmsg[0] = String.format("[%s] %s|%s", code, info.getDescription(), info.toCommaParameterString());
        sp.logInfo.logError(LogInfo.LogCode.writeSysLog, errmsg[0]);
        // The log context takes the row's sequence numbers and sender before the event is built,
        // so each event names its own row.
        sp.logInfo.seqNo = msgLog.getSeqNo();
        sp.logInfo.subSeqNo = msgLog.getSubSeqNo();
        sp.logInfo.fromBan = msgLog.getFromPartyId();
        
        sp.sysLogList.add(TaskTools.createSysEvent(sp.logInfo, "-022", errmsg, currentDts, false));
        
        log.error("uuid:{}, ID:{}, {}", msgLog.getUuid(), msgLog.getInvoiceIdentifier(), sp.logInfo.errorMessage);
      }
    }
    
    sp.logInfo.logInfo(LogAction.writeMsgLog, String.format("count :%s, %s", msgLogList.size(), msgLogDtlList.size()));
  }

  /**
   * The error folder is ERR/<date>/<hour>. With a transaction date in the name the backup folder
   * is BAK/SummaryResult/<transDate>/<yyyymmddhh>.
   */
  private void distributeSummaryResult(SharedParam sp) throws StopException {
    sp.logInfo.setAction(LogAction.distributeToSummaryResult);
    sp.logInfo.logInfo(LogAction.distributeToSummaryResult, "");

    // A file that fails the signature check goes to ERR instead of being deleted.
    sp.errorFolder = TurnkeyTools.concatFolder(sp.task.getSrcPath(), "ERR", sp.datePath, sp.hourPath);
    sp.logInfo.errorFolder = sp.errorFolder;
    // Verification comes before the backup folder is set, so a failed check leaves only the error
    // folder and the file is moved to ERR as received.
    verifyFileAndGetOrgData(sp);

    // The transaction date comes from the file name through TaskTools; a blank result keeps the
    // plain date and hour layout.
    String transDate = TaskTools.getTransDate(sp.sourceFile.getName());

    if (!transDate.isBlank()) {
      sp.backupFolder = TurnkeyTools.concatFolder(sp.task.getSrcPath(), "BAK",
          "SummaryResult", transDate, sp.datePath + sp.hourPath);
    } else {
      sp.backupFolder = TurnkeyTools.concatFolder(sp.task.getSrcPath(), "BAK",
          "SummaryResult", sp.datePath, sp.hourPath);
    }
    sp.logInfo.backupFolder = sp.backupFolder;
  }

  /**
   * A backup folder is set, under BAK/<message>/<date>/<hour>, and the error folder ERR/<date>/<hour>.
   */
  private void distributeE05XX(SharedParam sp) throws StopException {
    sp.logInfo.setAction(LogAction.distributeToE050X);
    sp.logInfo.logInfo(LogAction.distributeToE050X, "");

    // The message type is the suffix itself; processFile calls this only for names ending in one
    // of the three.
    String message = null;
    if (sp.sourceFile.getName().endsWith("E0501")) {
      message = "E0501";
    } else if (sp.sourceFile.getName().endsWith("E0502")) {
      message = "E0502";
    } else if (sp.sourceFile.getName().endsWith("E0503")) {
      message = "E0503";
    }
    sp.logInfo.messageType = message;

    // A file that fails the signature check goes to ERR instead of being deleted.
    sp.errorFolder = TurnkeyTools.concatFolder(sp.task.getSrcPath(), "ERR", sp.datePath, sp.hourPath);
    sp.logInfo.errorFolder = sp.errorFolder;
    // Verification precedes the backup folder, so a failed check leaves only ERR; on success
    // processFile writes the verified content to BAK.
    verifyFileAndGetOrgData(sp);

    sp.backupFolder = TurnkeyTools.concatFolder(sp.task.getSrcPath(), "BAK", message,
        sp.datePath, sp.hourPath);
    sp.logInfo.backupFolder = sp.backupFolder;
    
    
  }

  /**
   * Decrypts an E0504 file with a key built from its name, checks that the result is a zip, then
   * validates each entry against the v40 XSD and program rules and writes it as UTF-8 text under
   * BAK/E0504/<date>/<hour>. No signature is checked for this type. Failures set sp.error and
   * throw StopException; entries written before a failure stay in the target folder.
   */
  private void distributeE0504(SharedParam sp) throws StopException {
    sp.logInfo.setAction(LogAction.distributeToE0504);
    sp.logInfo.logInfo(LogAction.distributeToE0504, "");

    // The same fixed version drives XSD validation and parsing of every entry.
    String version = "v40";
    sp.logInfo.version = version;

    String message = "E0504";
    sp.logInfo.messageType = message;

    // Unzipped entries go to the BAK tree as the target folder, not to the task's target path.
    sp.targetFolder = TurnkeyTools.concatFolder(sp.task.getSrcPath(), "BAK", message,
        sp.datePath, sp.hourPath);
    sp.logInfo.targetFolder = sp.targetFolder;
    // A file that fails goes to ERR instead of being deleted.
    sp.errorFolder = TurnkeyTools.concatFolder(sp.task.getSrcPath(), "ERR", sp.datePath, sp.hourPath);
    sp.logInfo.errorFolder = sp.errorFolder;

    // 2.2
    byte[] decryptData = null;
    File deCodeFile = null;
    try {
      sp.logInfo.setAction(LogAction.decryptKeyE0504, LogInfo.OtherTypeBase.sourceFile);
      // decrypt key
      String nameErr = null;
      // The name is parsed only up to its first dot, so any extension is ignored.
      int pos = sp.sourceFile.getName().indexOf('.');
      if (pos < 0) {
        nameErr = "E0504 source file name error (cannot find '.')";
      }
      String[] namePart = null;
      if (nameErr == null) {
        // Seven underscore-separated parts are required; part 2 must have 8 characters and part 3
        // five.
        namePart = sp.sourceFile.getName().substring(0, pos).split("_");
        if (namePart.length != 7) {
          nameErr = "E0504 source file name error (cannot separated by '-' to 7 segments)";
        }
      }
      if (nameErr == null && namePart[2].length() != 8) {
        nameErr = "E0504 source file name error (BAN length is not 8 characters)";
      }
      int year = 0;
      int mon = 0; // even month of the two-month period
      if (nameErr == null) {
        if (namePart[3].length() != 5) {
          nameErr = "E0504 source file name error (date length is not 5)";
        }
      }
      if (nameErr == null) {
        try {
          // Part 3 is a three-digit year plus 1911 and a two-digit month rounded down to even:
          // month 04 and 05 both give 4, 13 gives 12 and passes, 01 gives 0 and 14 gives 14, both
          // rejected.
          year = Integer.parseInt(namePart[3].substring(0, 3)) + 1911;
          mon = Integer.parseInt(namePart[3].substring(3, 5)) / 2 * 2;
          if (mon < 2 || mon > 12) {
            nameErr = "E0504 source file name error (date->month invalid)";
          }
        } catch (NumberFormatException e) {
          nameErr = "E0504 source file name error (date invalid)";
        }
      }
      if (nameErr != null) {
        sp.error = true;
        sp.sysLog = TaskTools.createSysEvent(sp.logInfo, "-011",
            new String[] { nameErr, sp.sourceFile.getName() });
        sp.logInfo.logError(LogInfo.LogCode.parseFilenameFail, nameErr);
        throw new StopException(sp.logInfo.errorMessage);
      }

      sp.logInfo.setAction(LogAction.decryptKeyE0504, LogInfo.OtherTypeBase.sourceFile);
      byte[] zipHeader = new byte[] { 0x50, 0x4b, 0x03, 0x04 };
      boolean ok = false;
      // The key joins the first four characters of part 2, the year, the month before the even
      // month and the even month, each two digits, and the last four characters of part 2.
      String defaultKey = String.format("%s%d%02d%02d%s", namePart[2].substring(0, 4), year, mon - 1, mon,
          namePart[2].substring(4, 8));
      // The decrypted copy is written beside the source with de prefixed to its name; the catches
      // and the finally below delete it.
      deCodeFile = new File(sp.sourceFile.getParent() + File.separator + "de" + sp.sourceFile.getName());
      log.info("{} => {}", sp.sourceFile.getAbsolutePath(), deCodeFile.getAbsolutePath());
      TaskTools.decryptE0504(defaultKey, sp.sourceFile.getAbsolutePath(), deCodeFile.getAbsolutePath());
      decryptData = Files.readAllBytes(deCodeFile.toPath());
      
      // The first four bytes must equal the zip header; anything else, including a file of four
      // bytes or fewer, is reported as a failed decryption with a -007 event.
      if (decryptData != null && decryptData.length > 4
          && Arrays.equals(zipHeader, Arrays.copyOf(decryptData, 4))) { // first 4 bytes = zip header
        ok = true;
      }
      if (!ok) {
        sp.error = true;
        sp.sysLog = TaskTools.createSysEvent(sp.logInfo, "-007",
            new String[] { "E0504 decryption fail", sp.sourceFile.getName() });
        sp.logInfo.logError(LogInfo.LogCode.decryptFileFail, "E0504 decryption fail");
        throw new StopException(sp.logInfo.errorMessage);
      }
    } catch (StopException e) {
      try {
        if (Objects.nonNull(deCodeFile) && deCodeFile.exists()) {
          Files.delete(deCodeFile.toPath());
        }
      } catch (IOException ex) {
        // ignored
      }
      // Rethrown as is, since the check above already logged and built the event.
      throw e;
    } catch (IOException e) {
      try {
        if (Objects.nonNull(deCodeFile) && deCodeFile.exists()) {
          Files.delete(deCodeFile.toPath());
        }
      } catch (IOException ex) {
        // ignored
      }
      sp.error = true;
      sp.logInfo.logError(LogInfo.LogCode.writeFileFail, String.format("Read E0504 encrypted file exception: %s", e));
      sp.sysLog = TaskTools.processException(e, sp.logInfo, sp.sourceFile.getAbsolutePath(), I18nMessage.M("EXFL009"));
      throw new StopException(sp.logInfo.errorMessage);
    }
    // 2.3
    sp.logInfo.setAction(LogAction.openZipE0504, LogInfo.OtherTypeBase.sourceFile);
    InputStream is = null;
    ZipInputStream zis = null;
    try {
      is = new ByteArrayInputStream(decryptData);
      // The decrypted bytes are read from memory entry by entry; a zip with no entries succeeds
      // with nothing written.
      zis = new ZipInputStream(is);
      ZipEntry zent = null;
      while ((zent = zis.getNextEntry()) != null) {
        
        
        sp.logInfo.zipSourceFile = zent.getName();
        sp.logInfo.setAction(LogAction.readUnzipE0504, LogInfo.OtherTypeBase.sourceFile,
            LogInfo.OtherType.zipSourceFile);
        ByteArrayOutputStream zipData = new ByteArrayOutputStream();
        // Each entry is read whole and decoded as UTF-8 before validation.
        zis.transferTo(zipData);
        String contentData = zipData.toString(StandardCharsets.UTF_8);

        // success
        sp.logInfo.logInfo(LogAction.openZipE0504, "");

        // 2.3.3
        try {
          sp.logInfo.setAction(LogAction.validateXsdUnzipE0504, LogInfo.OtherTypeBase.sourceFile,
              LogInfo.OtherType.zipSourceFile);
          // XSD validation runs on the text first; only a valid entry is parsed.
          ValidateResult resultXsd = Validate.validateFileByXsd(contentData, version, message, "UnPack");
          if (!resultXsd.isOk()) {
            String errMsg = String.format("Validate message by xsd %s%s-%s fail: [%s] %s", version, message,
                sp.sourceFile.getPath(), resultXsd.getErrorCode(), resultXsd.getErrorMessage());

            sp.logInfo.logError(LogInfo.LogCode.validateXmlFail, errMsg + Objects.toString(resultXsd.getException(), ""));
            sp.sysLog = TaskTools.createSysEvent(sp.logInfo, "-008", new String[] { sp.logInfo.errorMessage,
                Objects.toString(resultXsd.getException(), "") });
            throw new StopException(sp.logInfo.errorMessage);
          }
          sp.logInfo.setAction(LogAction.validateProgUnzipE0504, LogInfo.OtherTypeBase.sourceFile,
              LogInfo.OtherType.zipSourceFile);
          ByteArrayInputStream xmlIs = new ByteArrayInputStream(contentData.getBytes(StandardCharsets.UTF_8));

          EINVPayload payload = null;
          ValidateResult resultProg = new ValidateResult(ValidateConstant.SUCCESS, null);
          // A parse failure becomes an unmarshal-fail result instead of an exception, so it is
          // reported through the same -008 path as program validation.
          try {
            payload = (EINVPayload) parser.parseXml(xmlIs, version, message);
          } catch (JAXBException e) {
            //empty e0504
            resultProg = new ValidateResult(ValidateConstant.PAYLOAD_UNMARSHAL_FAIL, null);
          }
          if (payload != null) {
            resultProg = Validate.validateFileByProg(payload, version, message);
          }
          if (!resultProg.isOk()) {
            String errMsg = String.format("Validate message by program %s%s-%s fail: [%s] %s", version, message,
                sp.sourceFile.getName(), resultProg.getErrorCode(), resultProg.getErrorMessage());
            sp.logInfo.logError(LogInfo.LogCode.validateXmlFail, errMsg + Objects.toString(resultProg.getException(), ""));
            sp.sysLog = TaskTools.createSysEvent(sp.logInfo, "-008", new String[] { sp.logInfo.errorMessage });
            throw new StopException(sp.logInfo.errorMessage);
          }

          // 2.3.5
          if (!sp.targetFolder.exists()) {
            sp.logInfo.setAction(LogAction.createTargetFolderE0504, LogInfo.OtherTypeBase.sourceFile,
                LogInfo.OtherType.zipSourceFile, LogInfo.OtherTypeBase.targetFolder);
            if (!sp.targetFolder.mkdirs()) {
              sp.logInfo.logError(LogInfo.LogCode.makeFolderFail, String.format("%s makeFolderFail", sp.targetFolder));
            }
          }

          sp.logInfo.setAction(LogAction.writeUnzipE0504, LogInfo.OtherTypeBase.sourceFile,
              LogInfo.OtherType.zipSourceFile, LogInfo.OtherTypeBase.targetFile);
          // The entry name comes from inside the zip; it is passed through validateFilename
          // together with the target folder, and the result names the written file.
          File zipFile = new File(sp.targetFolder, zent.getName());
          String zipName = gov.zenlalix.einvoice.tky.util.FileUtils
              .validateFilename(zipFile.toString(), sp.targetFolder.toString());
          sp.targetFile = new File(zipName);
          Writer wr = null;
          try {
            // An existing file of the same name is overwritten, unlike the invoice branch, which
            // stops on duplicates.
            wr = new FileWriter(sp.targetFile.getCanonicalFile(), StandardCharsets.UTF_8);
            wr.write(contentData);
            wr.close();
          } catch (IOException e) {
            sp.error = true;
            sp.sysLog = TaskTools.processException(e, sp.logInfo, sp.targetFile.getAbsolutePath(),
                I18nMessage.M("EXFL008"));
            throw new StopException(sp.logInfo.errorMessage);
          } finally {
            if (wr != null) {
              try {
                wr.close();
              } catch (IOException e) {
                log.error("close file error");
              }
            }
          }

          sp.logInfo.setAction(LogAction.singleUnzipDoneE0504, LogInfo.OtherTypeBase.sourceFile,
              LogInfo.OtherType.zipSourceFile, LogInfo.OtherTypeBase.targetFile);
          sp.logInfo.logInfo(LogInfo.LogCode.done, "Single E0504 invoice file process done");
        } catch (StopException e) {
          throw e;
        }
      }
    } catch (StopException e) {
      // A stop inside the loop leaves the entries written so far in the target folder.
      sp.error = true;
      throw e;
    } catch (NullPointerException e) {
      sp.error = true;
      sp.sysLog = TaskTools.processException(e, sp.logInfo, sp.sourceFile.getAbsolutePath());
      throw new StopException(sp.logInfo.errorMessage);
    } catch (IOException e) {
      sp.error = true;
      sp.sysLog = TaskTools.processException(e, sp.logInfo, sp.sourceFile.getAbsolutePath(), I18nMessage.M("EXFL009"));
      throw new StopException(sp.logInfo.errorMessage);
    } finally {
      // Runs on success and failure alike; a failed delete is ignored.
      try {
        if (Objects.nonNull(deCodeFile) && deCodeFile.exists()) {
          Files.delete(deCodeFile.toPath());
        }
      } catch (IOException ex) {
        // ignored
      }
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          log.error("close file error");
        }
      }
      if (zis != null) {
        try {
          zis.close();
        } catch (IOException e) {
          log.error("close file error");
        }
      }
    }

    // E0504 sets no backup folder, so after success processFile writes no copy and only deletes
    // the source. The unzipped entries live under targetFolder.
    sp.logInfo.backupFolder = sp.backupFolder = null;
  }

  /**
   * Turns an exchange acknowledgement into one new inbound message-log row for processFile to
   * persist. It parses uuid and messageDts from the name, verifies and parses the payload as a
   * ResultPayload, and reads its routing and its second Info entry. A code other than 00000 there
   * sets the row to E and adds a -022 event; otherwise the row stays Agree. No detail is built, so
   * processFile writes none.
   */
  private void distributeExchangeAck(SharedParam sp) throws StopException {
    sp.logInfo.setAction(LogAction.distributeToExchangeAck);
    sp.logInfo.logInfo(LogAction.distributeToExchangeAck, "");

    sp.backupFolder = TurnkeyTools.concatFolder(sp.task.getSrcPath(), "BAK", "Ack",
        sp.datePath, sp.hourPath);
    sp.logInfo.backupFolder = sp.backupFolder;

    sp.errorFolder = TurnkeyTools.concatFolder(sp.task.getSrcPath(), "ERR", "Ack",
        sp.datePath, sp.hourPath);
    sp.logInfo.errorFolder = sp.errorFolder;
    // 2.1
    sp.logInfo.setAction(LogAction.parseFilenameExchangeAck, LogInfo.OtherTypeBase.sourceFile);
    // Removes Ack plus the one separator character before it to get the common name part.
    String headName = sp.sourceFile.getName().substring(0, sp.sourceFile.getName().length() - "Ack".length() - 1);
    TaskTools.MessageCommonNamePart commonNamePart = new TaskTools.MessageCommonNamePart(headName);
    if (!commonNamePart.isValid()) {
      sp.error = true;
      sp.logInfo.logError(LogInfo.LogCode.parseFilenameFail, "Source filename common part invalid");
      sp.sysLog = TaskTools.createSysEvent(sp.logInfo, "-011",
          new String[] { sp.logInfo.errorMessage, sp.sourceFile.getName() });
      throw new StopException(sp.logInfo.errorMessage);
    } else {
      sp.logInfo.uuid = commonNamePart.getUuid();
      sp.logInfo.messageDts = commonNamePart.getMessageDts();
    }

    // 2.2 verify sign and parse
    verifyFileAndGetOrgData(sp);

    sp.logInfo.setAction(LogAction.parseFileExchangeAck, LogInfo.OtherTypeBase.sourceFile);
    ResultPayload processResult;
    try {
      processResult = parser.parseProcessResult(sp.contentData);
    } catch (Exception e) {
      sp.error = true;
      sp.sysLog = TaskTools.processException(e, sp.logInfo);
      throw new StopException(sp.logInfo.errorMessage);
    }

    // 2.3 handle result
    sp.logInfo.setAction(LogAction.checkContentExchangeAck, LogInfo.OtherTypeBase.sourceFile);
    // At least two Info entries are required, because the acknowledgement's own result is read
    // from the second.
    if (processResult.getResult() == null || processResult.getResult().getInfo() == null
        || processResult.getResult().getInfo().size() <= 1) {
      sp.error = true;
      sp.logInfo.logError(LogInfo.LogCode.parseXmlFail, "Check ExchangeAck file fail, Result.Info is null");
      sp.sysLog = TaskTools.createSysEvent(sp.logInfo, "-004",
          new String[] { sp.logInfo.errorMessage, sp.sourceFile.getName() });
      throw new StopException(sp.logInfo.errorMessage);
    }

    // 2.4
    sp.logInfo.setAction(LogAction.createMsgLogInvoice, LogInfo.OtherTypeBase.uuid,
        LogInfo.OtherTypeBase.messageDts);

    String message = commonNamePart.getFormat();
    String uuid = commonNamePart.getUuid();
    String messageDts = commonNamePart.getMessageDts();
    sp.logInfo.messageType = message;
    sp.logInfo.uuid = uuid;
    sp.logInfo.messageDts = messageDts;
    
    // A new sequence number and the default sub-sequence are taken for the row and copied into the
    // log context.
    String seqNo = TaskTools.getMessageSeqNo(null);
    String subSeqNo = TaskTools.getMessageSubSeqNo();
    sp.logInfo.seqNo = seqNo;
    sp.logInfo.subSeqNo = subSeqNo;

    TurnkeyMessageLogEntity msgLog = new TurnkeyMessageLogEntity();
    // No msgLogDtl from msgLog
    msgLog.setSeqNo(seqNo);
    msgLog.setSubSeqNo(subSeqNo);
    msgLog.setUuid(uuid);
    msgLog.setMessageType(message);
    msgLog.setCategoryType("B2B");
    msgLog.setProcessType("EXCHANGE");
    msgLog.setFromPartyId(processResult.getRoutingInfo().getFrom().getPartyId());
    msgLog.setFromRoutingId(processResult.getRoutingInfo().getFromVAC().getRoutingId());
    msgLog.setToPartyId(processResult.getRoutingInfo().getTo().getPartyId());
    msgLog.setToRoutingId(processResult.getRoutingInfo().getToVAC().getRoutingId());
    msgLog.setMessageDts(messageDts);
    // Character count is the byte size of the signed source file, not of the verified content.
    msgLog.setCharacterCount(Long.toString(sp.sourceFile.length()));
    msgLog.setStatus("Agree");
    msgLog.setInOutBound("I");
    // orgMsgLogSize stays 0 here, so processFile persists the row as new.
    sp.msgLogList.add(msgLog);

    // 2.5
    Info info = processResult.getResult().getInfo().get(1);
    if (!"00000".equals(info.getCode())) {
      sp.logInfo.setAction(LogAction.createErrorMessageExchangeAck, LogInfo.OtherTypeBase.uuid,
          LogInfo.OtherTypeBase.messageDts);
      List<String> msgs = new ArrayList<>();
      msgs.add(0, info.getCode());
      msgs.add(1, info.getDescription());
      String[] data = new String[msgs.size()];
      msgs.toArray(data);

      msgLog.setStatus("E");
      sp.sysLog = TaskTools.createSysEvent(sp.logInfo, "-022", data);
      sp.logInfo.logInfo(LogInfo.LogCode.writeSysLog, String.format("[%s] %s", info.getCode(), info.getDescription()));
    }
  }

  /**
   * Splits an invoice envelope into one XML file per invoice under the task's target path. Each
   * child of the first InvoicePack is validated, parsed, matched with an existing or new
   * message-log row and detail, and written as seqNo-subSeq.xml. Rows start in E and move to P,
   * with detail G, only after their file is written, so a stop midway leaves earlier invoices done
   * and the failing one in E.
   */
  private void distributeInvoice(SharedParam sp) throws StopException {
    sp.logInfo.setAction(LogAction.distributeToInvoice);
    sp.logInfo.logInfo(LogAction.distributeToInvoice, "");

    sp.backupFolder = TurnkeyTools.concatFolder(sp.task.getSrcPath(), "BAK", sp.datePath, sp.hourPath);
    sp.logInfo.backupFolder = sp.backupFolder;

    sp.errorFolder = TurnkeyTools.concatFolder(sp.task.getSrcPath(), "ERR", sp.datePath, sp.hourPath);
    sp.logInfo.errorFolder = sp.errorFolder;

    // 2.1
    sp.logInfo.setAction(LogAction.parseFilenameInvoice, LogInfo.OtherTypeBase.sourceFile);
    // processFile has checked that the name splits into exactly two parts; part 1, with any
    // extension it carries, is the sequence number.
    String[] sourcePart = sp.sourceFile.getName().split("_");
    String seqNo = sourcePart[1];
    sp.logInfo.seqNo = seqNo;
    int subSeq = 1;
    sp.logInfo.subSeqNo = TaskTools.getMessageSubSeqNo(subSeq);
    TaskTools.MessageCommonNamePart commonNamePart = new TaskTools.MessageCommonNamePart(sourcePart[0]);
    if (!commonNamePart.isValid()) {
      sp.error = true;
      sp.logInfo.logError(LogInfo.LogCode.parseFilenameFail, "Source filename common part invalid");
      sp.sysLog = TaskTools.createSysEvent(sp.logInfo, "-011",
          new String[] { sp.logInfo.errorMessage, sp.sourceFile.getName() });
      throw new StopException(sp.logInfo.errorMessage);
    } else {
      String message = commonNamePart.getFormat();
      String uuid = commonNamePart.getUuid();
      sp.logInfo.messageType = message;
      sp.logInfo.uuid = uuid;
    }

    // The signature is checked only after the name, so a bad name goes to ERR unverified.
    verifyFileAndGetOrgData(sp);

    // Each envelope gets its own folder, named after the full source file name, under the target
    // path's SRC.
    sp.targetFolder = TurnkeyTools.concatFolder(sp.task.getTargetPath(), "SRC",
        sp.sourceFile.getName());
    sp.logInfo.targetFolder = sp.targetFolder;
    sp.targetFile = new File(sp.targetFolder, String.format("%s-%s.xml", seqNo, TaskTools.getMessageSubSeqNo(subSeq)));
    sp.logInfo.targetFile = sp.targetFile;
    TurnkeyMessageLogEntity msgLog = null;
    TurnkeyMessageLogDetailEntity msgLogDtl = null;

    // 2.2 for loop
    sp.logInfo.setAction(LogAction.parseFileInvoice, LogInfo.OtherTypeBase.sourceFile);
    String contentString;
    try (InputStream is = new ByteArrayInputStream(sp.contentData)) {
      // A root other than InvoiceEnvelope is reported as a DocumentException and ends in the
      // shared catch.
      Document doc = createInvoiceReader().read(is);

      String fromPartyId = "";
      String toPartyId = "";
      String fromRoutingId = "";
      String toRoutingId = "";
      Element root = doc.getRootElement();
      if (!"InvoiceEnvelope".equals(root.getName())) {
        throw new DocumentException("Invalid root element (not InvoiceEnvelope)");
      }

      // Routing elements are optional; a missing one leaves an empty string on every row of this
      // envelope.
      if (root.element("From") != null && root.element("From").element("PartyId") != null) {
        fromPartyId = root.element("From").element("PartyId").getText();
      }
      if (root.element("To") != null && root.element("To").element("PartyId") != null) {
        toPartyId = root.element("To").element("PartyId").getText();
      }
      if (root.element("FromVAC") != null && root.element("FromVAC").element("RoutingId") != null) {
        fromRoutingId = root.element("FromVAC").element("RoutingId").getText();
      }
      if (root.element("ToVAC") != null && root.element("ToVAC").element("RoutingId") != null) {
        toRoutingId = root.element("ToVAC").element("RoutingId").getText();
      }

      List<Element> invoicePackList = root.elements("InvoicePack");
      if (invoicePackList == null || invoicePackList.size() == 0) {
        throw new DocumentException("Missing element InvoicePack");
      }
      // Message type and version come from the first InvoicePack and apply to every invoice in it;
      // further packs are not read.
      String message = root.element("InvoicePack").attributeValue("messageType");
      String version = root.element("InvoicePack").attributeValue("version");
      Element invoicePack = invoicePackList.get(0);
      List<Element> invoiceList = invoicePack.elements();
      if (invoicePackList.size() == 0) {
        throw new DocumentException("Missing element InvoicePack");
      }

      // subSeq counts invoices from 1 in document order and names both the target file and the
      // row's sub-sequence.
      for (Element invoice : invoiceList) {
        try {
          // Each invoice is detached and wrapped in its own document so it can be validated and
          // parsed alone.
          invoice.detach();
          Document docInvoice = DocumentHelper.createDocument(invoice);
          docInvoice.setXMLEncoding(StandardCharsets.UTF_8.toString());
          contentString = docInvoice.asXML();

          // 2.3 validate XML format
          ValidateResult result = Validate.validateFileByXsd(contentString, version, message, "UnPack");
          // Updated before the XSD result is checked, so a validation failure is logged against
          // this invoice's sub-sequence and target file.
          sp.logInfo.subSeqNo = TaskTools.getMessageSubSeqNo(subSeq);
          sp.targetFile = new File(sp.targetFolder, String.format("%s-%s.xml", seqNo, TaskTools.getMessageSubSeqNo(subSeq)));
          sp.logInfo.targetFile = sp.targetFile;
          if (!result.isOk()) {
            String errMsg = String.format("Validate message by xsd %s%s-%s fail: [%s] %s", version, message,
                sp.sourceFile.getPath(), result.getErrorCode(), result.getErrorMessage());
            sp.logInfo.logError(LogInfo.LogCode.validateXmlFail, errMsg + Objects.toString(result.getException(), ""));
            sp.sysLog = TaskTools.createSysEvent(sp.logInfo, "-008", new String[] { sp.logInfo.errorMessage,
                Objects.toString(result.getException(), "") });
            throw new StopException(sp.logInfo.errorMessage);
          }

          // 2.4
          EINVPayload payload = (EINVPayload) parser.parseXml(
              new ByteArrayInputStream(contentString.getBytes(StandardCharsets.UTF_8)), version, message);
          // Every invoice gets the current time as messageDts; the timestamp in the file name is
          // not used for these rows.
          String messageDts = TaskTools.getCurrentDts();
          String invoiceIdentifier = payload.getInvoiceIdentifier();

          // 2.7
          msgLog = TaskTools.queryMessageLogBySeqNo(seqNo, TaskTools.getMessageSubSeqNo(subSeq), sp.em);
          // Existing rows are kept at the front of the list and counted in orgMsgLogSize.
          boolean msgLogFound = msgLog != null;
          if (msgLog == null) {
            sp.logInfo.setAction(LogAction.createMsgLogInvoice, LogInfo.OtherTypeBase.uuid,
                LogInfo.OtherTypeBase.messageDts);
            sp.logInfo.logWarn(LogInfo.LogCode.msgLogNotFound, "");

            msgLog = new TurnkeyMessageLogEntity();
            msgLog.setSeqNo(seqNo);
            msgLog.setSubSeqNo(TaskTools.getMessageSubSeqNo(subSeq));
            msgLog.setUuid(commonNamePart.getUuid());
            msgLog.setMessageType(commonNamePart.getFormat());
            msgLog.setCategoryType("B2B");
            msgLog.setProcessType("EXCHANGE");
            msgLog.setCharacterCount("");
            msgLog.setInOutBound("I");
          }
          // Routing, messageDts and identifier are overwritten on found rows as well as new ones.
          msgLog.setFromPartyId(fromPartyId);
          msgLog.setFromRoutingId(fromRoutingId);
          msgLog.setToPartyId(toPartyId);
          msgLog.setToRoutingId(toRoutingId);
          msgLog.setMessageDts(messageDts);
          msgLog.setInvoiceIdentifier(invoiceIdentifier);
          msgLog.setStatus("E");
          // Found rows go in at index orgMsgLogSize and the counter rises, keeping loaded rows
          // ahead of new ones: a new row, then a found row, then another new row leave the list as
          // found, new, new with orgMsgLogSize 1.
          if (msgLogFound) {
            sp.msgLogList.add(sp.orgMsgLogSize++, msgLog);
          } else {
            sp.msgLogList.add(msgLog);
          }

          // 2.8
          msgLogDtl = sp.em
              .find(TurnkeyMessageLogDetailEntity.class,
                  new TurnkeyMessageLogDetailEntity.Key(msgLog.getSeqNo(),
                      msgLog.getSubSeqNo(), sp.task.getTask()));
          // The detail is looked up by seqNo, subSeqNo and task; a missing one is created with
          // those keys.
          if (msgLogDtl == null) {
            msgLogDtl = new TurnkeyMessageLogDetailEntity();
            msgLogDtl.setSeqNo(msgLog.getSeqNo());
            msgLogDtl.setSubSeqNo(msgLog.getSubSeqNo());
            msgLogDtl.setTask(sp.task.getTask());
          }

          msgLogDtl.setProcessDts(messageDts);
          msgLogDtl.setStatus("E");
          // The detail is listed before its file is written, so a failure below leaves it in the
          // list in status E.
          sp.msgLogDtlList.add(msgLogDtl);

          // subSeq moves on before the file is written, but targetFile was fixed for this invoice
          // above.
          ++subSeq;
        } catch (NullPointerException e) {
          sp.error = true;
          sp.sysLog = TaskTools.processException(e, sp.logInfo, sp.sourceFile.getAbsolutePath());
          throw new StopException(sp.logInfo.errorMessage);
        } catch (JAXBException e) {
          sp.error = true;
          sp.sysLog = TaskTools.processException(e, sp.logInfo, sp.sourceFile.getAbsolutePath());
          throw new StopException(sp.logInfo.errorMessage);
        }

        // 2.9
        if (!sp.targetFolder.exists()) {
          sp.logInfo.setAction(LogAction.makeTargetFolderInvoice, LogInfo.OtherTypeBase.targetFolder);
          if (!sp.targetFolder.mkdirs()) {
            sp.logInfo.logError(LogInfo.LogCode.makeFolderFail, String.format("%s makeFolderFail", sp.targetFolder));
          }
        }
        // 2.10 create file
        sp.logInfo.setAction(LogAction.writeTargetFileInvoice, LogInfo.OtherTypeBase.targetFile);
        // An existing target file stops the whole envelope with a -002 event instead of being
        // overwritten.
        if (sp.targetFile.exists()) {
          sp.error = true;
          sp.logInfo.logError(LogInfo.LogCode.duplicatedFile,
              String.format("TargetFile %s already existed!", sp.targetFile.getName()));
          sp.sysLog = TaskTools.createSysEvent(sp.logInfo, "-002",
              new String[] { sp.logInfo.errorMessage, sp.targetFile.getName() });
          throw new StopException(sp.logInfo.errorMessage);
        }

        try (Writer wr = new FileWriter(sp.targetFile, StandardCharsets.UTF_8)) {
          wr.write(contentString);
        } catch (IOException e) {
          sp.error = true;
          sp.sysLog = TaskTools.processException(e, sp.logInfo, sp.targetFile.getAbsolutePath(),
              I18nMessage.M("EXFL008"));
          throw new StopException(sp.logInfo.errorMessage);
        }
        
        // 2.10 Update msgLog and msgLogDtl
        msgLog.setStatus("P");
        // On success the row becomes P with the written file's length as character count, and the
        // detail becomes G.
        msgLog.setCharacterCount(Long.toString(sp.targetFile.length()));
        msgLogDtl.setStatus("G");
      }
    } catch (NullPointerException e) {
      // Missing elements, parse errors and read errors all end the same way: error flag, event on
      // the source path, StopException.
      sp.error = true;
      sp.sysLog = TaskTools.processException(e, sp.logInfo, sp.sourceFile.getAbsolutePath());
      throw new StopException(sp.logInfo.errorMessage);
    } catch (IOException | DocumentException e) {
      sp.error = true;
      sp.sysLog = TaskTools.processException(e, sp.logInfo, sp.sourceFile.getAbsolutePath());
      throw new StopException(sp.logInfo.errorMessage);
    }
  }

  /**
   * Turns off external general and parameter entities and external DTD loading on a dom4j reader;
   * a feature the parser rejects raises a SAXException, rethrown as DocumentException for the
   * caller's catch.
   */
  private static SAXReader createInvoiceReader() throws DocumentException {
    SAXReader reader = new SAXReader();
    try {
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (SAXException e) {
      throw new DocumentException(e.getMessage(), e);
    }
    return reader;
  }

  /**
   * Sets the error folder, the error flag and an "-011" event for a name that matched no pattern.
   */
  private void distributeErrorFile(SharedParam sp) throws StopException {
    // step 1
    sp.logInfo.setAction(LogAction.distributeToInvalid, LogInfo.OtherTypeBase.sourceFile);
    sp.logInfo.logInfo(LogAction.distributeToInvalid, "");

    // errorFolder, errorFile
    sp.errorFolder = TurnkeyTools.concatFolder(sp.task.getSrcPath(), "ERR", sp.datePath, sp.hourPath);
    sp.logInfo.errorFolder = sp.errorFolder;

    // Only the error folder is set and contentData stays null, so processFile moves the file to
    // ERR unchanged.
    sp.error = true;
    sp.logInfo.logError(LogInfo.LogCode.parseFilenameFail, "Unpack invalid filenam");
    sp.sysLog = TaskTools.createSysEvent(sp.logInfo, "-011",
        new String[] { sp.logInfo.errorMessage, sp.sourceFile.getName() });
  }

  /**
   * Fills an outbound message-log row, and the detail when one is passed, from the Info at
   * position seq-1 and the reply's routing and message info; each call takes a new sequence
   * number. It also writes seqNo and subSeqNo into logInfo, so later log lines and events carry
   * the new row's numbers.
   */
  private void createMsgLogFromPr(TurnkeyMessageLogEntity msgLog, TurnkeyMessageLogDetailEntity msgLogDtl,
      ResultPayload processResult, int seq, LogInfo logInfo) {
    String seqNo = TaskTools.getMessageSeqNo(null);
    String subSeqNo = TaskTools.getMessageSubSeqNo(seq);
    logInfo.seqNo = seqNo;
    logInfo.subSeqNo = subSeqNo;

    Info info = processResult.getResult().getInfo().get(seq - 1);
    String status = "E";
    String invoiceIdentifier = "";
    // Code 00000 gives C; otherwise E, and an identifier is built only when parameter 0 has 10
    // characters and parameter 1 has 8, and is kept only if it matches the identifier pattern.
    if (info.getCode().equals("00000")) {
      status = "C";
    } else if (Objects.nonNull(info.getParameter0()) && info.getParameter0().length() == 10 && Objects.nonNull(info.getParameter1())
        && info.getParameter1().length() == 8) {
        
      invoiceIdentifier = processResult.getMessageInfo().getMessageType() + info.getParameter0()
          + info.getParameter1();
      invoiceIdentifier = invoiceIdentifier.matches("^[A|B|C|D|E|F|G|R|S|Y]{1}\\d{4}.*\\d{8}$") ? invoiceIdentifier : "";
    }

    msgLog.setSeqNo(seqNo);
    msgLog.setSubSeqNo(subSeqNo);
    msgLog.setUuid(logInfo.uuid);
    msgLog.setMessageType(processResult.getMessageInfo().getMessageType());
    msgLog.setCategoryType(processResult.getMessageInfo().getAction());
    msgLog.setProcessType(TaskTools.getProcessTypeFromProcessResultService(processResult.getMessageInfo().getService()));
    msgLog.setFromPartyId(processResult.getRoutingInfo().getFrom().getPartyId());
    msgLog.setFromRoutingId(processResult.getRoutingInfo().getFromVAC().getRoutingId());
    msgLog.setToPartyId(processResult.getRoutingInfo().getTo().getPartyId());
    msgLog.setToRoutingId(processResult.getRoutingInfo().getToVAC().getRoutingId());
    msgLog.setMessageDts(logInfo.messageDts);
    msgLog.setCharacterCount("");

    msgLog.setStatus(status);
    // Rows built here are set outbound, the same direction as the rows the ProcessResult branch
    // loads.
    msgLog.setInOutBound("O");
    msgLog.setInvoiceIdentifier(invoiceIdentifier);

    if (Objects.nonNull(msgLogDtl)) {
      msgLogDtl.setSeqNo(msgLog.getSeqNo());
      msgLogDtl.setSubSeqNo(msgLog.getSubSeqNo());
      msgLogDtl.setProcessDts(TaskTools.getCurrentDts());
      msgLogDtl.setTask(logInfo.task);
      msgLogDtl.setStatus(status.equals("C") ? "G" : "E");
      // Needs logInfo.backupFile to be set; distributeProcessResult sets it before calling this.
      msgLogDtl.setFilename(logInfo.backupFile.getPath());
      msgLogDtl.setUuid(logInfo.uuid);
    }
  }
}
