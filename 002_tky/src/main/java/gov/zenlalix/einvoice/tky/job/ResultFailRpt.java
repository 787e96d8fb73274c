/*
 * Builds Excel (.xls) reports of failed e-invoice messages from files on disk. generateExcel
 * checks the report settings and folder, then reads the Unpack task's source path from the
 * database. It picks a dated folder under BAK/SummaryResult, groups its SummaryResult files by
 * name prefix and writes one workbook per prefix, taking result codes from the matching
 * BAK/ProcessResult folder. Its outcome goes into errorCode and errorMsg rather than being thrown.
 * interrupt may be called from another thread to end its loops early, while
 * UploadInvResultRptAction writes one workbook per sender and recipient pair from report data it
 * is given, through printHead and printFailData.
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResult;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InvoiceWrapper;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Message;
import gov.zenlalix.einvoice.tky.gateway.process.parser.Parser;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.report.model.FailInvsDTO;
import gov.zenlalix.einvoice.tky.report.model.MsgDTO;
import gov.zenlalix.einvoice.tky.report.model.ReportDataDto;
import gov.zenlalix.einvoice.tky.report.model.TransInfoDTO;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;
import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the state of one run: generateExcel resets errorCode and errorMsg at its start, so
 * afterwards they describe only the latest run.
 */
public class ResultFailRpt {
    private static final Logger log = LoggerFactory.getLogger(ResultFailRpt.class);
    /**
     * Volatile so that a call to interrupt from another thread is seen by the loops in
     * generateExcel; nothing in this class clears it, so later calls of generateExcel return at
     * once.
     */
    private volatile boolean m_interrupt = false;
    /**
     * Makes the interrupted warning log only once: the first loop that sees the interrupt logs it
     * and clears this flag.
     */
    private boolean m_interruptInfo;
    /**
     * Name of the date folder to report on; it is used only when exactly eight characters long,
     * otherwise generateExcel searches recent days.
     */
    private String m_date;
    
    // 0:normal, -1:unexpected error, 1:general error
    private int errorCode;
    /**
     * Text of the StopException or unexpected exception that ended the last run; empty after a run
     * without one.
     */
    private String errorMsg;
    
    /**
     * Only raises flags; generateExcel checks them at its start and at the top of its loops, so
     * work already inside an iteration finishes first.
     */
    public void interrupt() {
        m_interrupt = true;
        m_interruptInfo = true;
    }
    
    /**
     * Runs the whole report job and catches its own failures: a StopException sets errorCode 1,
     * and a format, cast or index exception sets -1. errorMsg is filled in both cases, and the end
     * mark is logged after either outcome.
     */
    public void generateExcel() {
        if (m_interrupt) {
            return;
        }
        // Sets the static platform status on ResultPayload from the user config before any file is
        // parsed: N when the new platform is on, O otherwise.
        ResultPayload.setPlatformStatus(UserConfigFile.getInstance().getNewPlatformStatus() ? ResultPayload.PlatformStatus.N : ResultPayload.PlatformStatus.O);
        LogInfo logInfo = new LogInfo();
        logInfo.setAction(LogAction.beginMark);
        logInfo.logInfo(LogInfo.LogCode.mark, I18nMessage.getMsg("Gkr082"));
        errorCode = 0;
        errorMsg = "";
        try {
            UserConfigFile userConf = UserConfigFile.getInstance();
            // A disabled report setting ends the job through the StopException path, so errorCode
            // becomes 1.
            if (!userConf.getConfigValueBool("report-enable")) {
                throw new StopException(I18nMessage.getMsg("Gkr068"));
            }
            String reportPathStr = userConf.getConfigValue("report-path");
            if (reportPathStr == null || reportPathStr.isBlank()) {
                throw new StopException(I18nMessage.getMsg("Gkr069"));
            }
            File reportPath = new File(reportPathStr);
            
            // Three checks run in order: existence, then the directory check, then file
            // permission. An IOException from any of them gives the same message as a path that is
            // not a usable directory.
            try {
                //is path exists
                if (!FileUtils.isExists(Path.of(reportPathStr)))
                    throw new StopException(I18nMessage.getMsg("Gkr077"));
                //is path readable/writable/directory
                if (!FileUtils.checkDirectoryPath(Path.of(reportPathStr)))
                    throw new StopException(I18nMessage.getMsg("Gkr004") + I18nMessage.getMsg("Msg035"));
                //check have permission to read/write file in path
                if (!FileUtils.checkPermission(Path.of(reportPathStr)))
                   throw new StopException(I18nMessage.getMsg("Gkr004") + I18nMessage.getMsg("Msg033"));   
            }catch(IOException e) {
                throw new StopException(I18nMessage.getMsg("Gkr004") + I18nMessage.getMsg("Msg035"));
            }
                    
            EntityManager em = TkyEntityManager.getEntityManager();
            if (em == null) {
                throw new StopException(I18nMessage.getMsg("Dbs018"));
            }
            List<TaskConfigEntity> storedList;
            // getResultList has already loaded the rows, so the EntityManager can be closed in
            // finally right after the query; a PersistenceException becomes a StopException.
            try {
                storedList = em.createQuery("SELECT t FROM TaskConfigEntity t WHERE task = 'Unpack'", TaskConfigEntity.class).getResultList();
            } catch (PersistenceException e) {
                throw new StopException(e.toString());
            } finally {
                em.close();
            }
            if (storedList.size() == 0) {
                throw new StopException(I18nMessage.getMsg("Gkr070"));
            }
            // Only the first Unpack task row is used; every input is read from the BAK folder
            // under its source path.
            File unpackPath = new File(storedList.get(0).getSrcPath(), "BAK");
            File summaryPath = new File(unpackPath, "SummaryResult");
            if (!summaryPath.isDirectory()) {
                throw new StopException(String.format(I18nMessage.getMsg("Gkr071"), summaryPath.getPath()));
            }
            
            // date and limit start at the same instant, and the loop runs only while date is
            // strictly after limit. It therefore checks today and the two days before (three
            // folders) and stops at the first that exists.
            Calendar date = new GregorianCalendar();
            Calendar limit = (Calendar) date.clone();
            limit.add(Calendar.DATE, -3);           
            File summaryDatePath = null;
            
            // An explicit m_date is taken without a search; its folder is still checked for
            // existence below.
            if (Objects.nonNull(m_date) && m_date.length()==8) {
                summaryDatePath = new File(summaryPath, m_date);
            } else {
                // look back for the most recent summary date directory
                while (summaryDatePath == null && date.after(limit)) {
                    if (m_interrupt) {
                        if (m_interruptInfo) {
                            logInfo.logWarn(LogInfo.LogCode.interrupted, I18nMessage.getMsg("Sch048"));
                        }
                        m_interruptInfo = false;
                        break;
                    }
                    // %tY%tm%td gives a yyyyMMdd folder name; the same calendar is passed three
                    // times, once for each conversion.
                    File datePath = new File(summaryPath, String.format("%tY%tm%td", date, date, date));
                    if (datePath.isDirectory()) {
                        summaryDatePath = datePath;
                    }
                    date.add(Calendar.DATE, -1);
                }
            }
            
            // summaryDatePath is still null here when no recent folder exists or the look-back was
            // interrupted.
            if (summaryDatePath == null || !summaryDatePath.isDirectory()) {
                throw new StopException(String.format(I18nMessage.getMsg("Gkr072"), summaryPath.getPath()));
            }
            // ProcessResult files are looked up under the same date folder name; if that folder is
            // missing, rows get the Err010 text instead of codes.
            File processDatePath = new File(new File(unpackPath, "ProcessResult"), summaryDatePath.getName());
            // The TreeSet removes duplicate tags and sorts them, so each tag yields one workbook
            // and the workbooks are written in name order.
            Set<String> fileTagList = new TreeSet<String>();
            // Lists every file with the SummaryResult extension, searching subfolders too. The tag
            // is the name before its last dash, e.g. a-b-1.SummaryResult gives a-b; names with no
            // dash, or whose last dash is at position 0, are skipped.
            Collection<File> resultFileList = org.apache.commons.io.FileUtils.listFiles(summaryDatePath, new String[]{"SummaryResult"}, true);
            for (File file : resultFileList) {
                if (!m_interrupt) {
                    String name = file.getName();
                    int pos = name.lastIndexOf('-');
                    if (pos > 0) {
                        fileTagList.add(name.substring(0, pos));
                    }
                } else {
                    if (m_interruptInfo) {
                        logInfo.logWarn(LogInfo.LogCode.interrupted, I18nMessage.getMsg("Sch048"));
                    }
                    m_interruptInfo = false;
                    break;
                }
            }
            // An interrupt during collection can leave this set partial or empty; an empty set
            // ends the job here.
            if (fileTagList.size() == 0) {
                throw new StopException(String.format(I18nMessage.getMsg("Gkr073"), summaryDatePath.getPath()));
            }
            // The output folder is named from today's date, even when m_date selects an older
            // summary folder.
            Calendar now = new GregorianCalendar();
            File reportDatePath = new File(reportPath, String.format("%tY%tm%td", now, now, now));
            if (!reportDatePath.isDirectory()) {
                if (!reportDatePath.mkdirs()) {
                    throw new StopException(String.format(I18nMessage.getMsg("Gkr074"), reportDatePath.getPath()));
                }
            }

            
            for (String fileTag : fileTagList) {
                if (m_interrupt) {
                    if (m_interruptInfo) {
                        logInfo.logWarn(LogInfo.LogCode.interrupted, I18nMessage.getMsg("Sch048"));
                    }
                    m_interruptInfo = false;
                    break;
                }

                // Matches file names that start with the tag, searching every subfolder, so a tag
                // that is a prefix of a longer name also picks up files of that name.
                Collection<File> summaryFileList = org.apache.commons.io.FileUtils.listFiles(summaryDatePath, FileFilterUtils.prefixFileFilter(fileTag), DirectoryFileFilter.INSTANCE);

                // The sheet name is the eight characters after the tag's last dash, so a tag with
                // fewer than eight characters there is skipped. For example, a last dash at index
                // 3 needs a tag length of at least 12.
                int pos = fileTag.lastIndexOf('-');
                if (pos < 0 || (pos + 9) > fileTag.length()) {
                    continue;
                }
                try {
                    HSSFWorkbook wb = new HSSFWorkbook();
                    HSSFSheet sheet = wb.createSheet(fileTag.substring(pos+1, pos+9));
                    // POI widths are in 1/256 of a character: 17920 is 70 characters for the id
                    // column, 3840 is 15, and 20480 is 80 for the description column.
                    sheet.setColumnWidth(2, 17920);
                    sheet.setColumnWidth(4, 3840);
                    sheet.setColumnWidth(5, 3840);
                    sheet.setColumnWidth(6, 3840);
                    sheet.setColumnWidth(7, 3840);
                    sheet.setColumnWidth(8, 20480);

                    // r is always the next free row index; row 0 holds the nine titles.
                    int r = 0;
                    HSSFRow row = sheet.createRow(r++);
                    String[] titleList = {
                        I18nMessage.getMsg("Gkr025"),
                        I18nMessage.getMsg("Gkr026"),
                        I18nMessage.getMsg("Gkr027"),
                        I18nMessage.getMsg("Gkr030"),
                        I18nMessage.getMsg("Gkr032"),
                        I18nMessage.getMsg("Gkr033"),
                        I18nMessage.getMsg("Gkr034"),
                        I18nMessage.getMsg("Gkr035"),
                        I18nMessage.getMsg("Gkr036")
                    };
                    for (int i=0; i<titleList.length; i++) {
                        row.createCell(i).setCellValue(titleList[i]);
                    }
                    for (File summaryFile : summaryFileList) {
                        // Files ending in -Final.SummaryResult are left out of the report.
                        if (summaryFile.getName().endsWith("-Final.SummaryResult")) {
                            continue;
                        }
                        ResultPayload summary = new Parser().parseSummaryResult(summaryFile);
                        List<Message> messageList = summary.getDetailList().getMessage();
        
                        boolean first = true;
                        for (Message message : messageList) {
                            ProcessResult resultCode = null;


                            if (processDatePath.isDirectory()) {
                                // The first ProcessResult file whose name starts with the message
                                // id supplies the codes; any other matches are ignored.
                                Collection<File> processFileList = org.apache.commons.io.FileUtils.listFiles(processDatePath, FileFilterUtils.prefixFileFilter(message.getInfo().getId()), DirectoryFileFilter.INSTANCE);
                                if (processFileList != null && processFileList.size() > 0) {
                                    resultCode = (ProcessResult) new Parser().parseProcessResult(processFileList.iterator().next());
                                }
                            }
                            // A message whose failed part has no invoice wrapper gets no row, so
                            // its failed count is not in the total.
                            List<InvoiceWrapper.Invoice> failInvList = Objects.nonNull(message.getResultType().getFailed().getInvoiceWrapper()) ?
                                    message.getResultType().getFailed().getInvoiceWrapper().getInvoices() : null;
                            
                            if(failInvList != null){
                                // The first message with failed invoices may rename the sheet to
                                // the third dash-separated part of its id; this happens only when
                                // the id has at least four parts.
                                if (first) {
                                    first = false;
                                    String[] part = message.getInfo().getId().split("-");
                                    if (part.length > 3) {
                                        wb.setSheetName(0, part[2]);
                                    }
                                }
                                row = sheet.createRow(r++);
                                HSSFCell cell = row.createCell(0);
                                cell.setCellValue(message.getInfo().getAction());
                                cell = row.createCell(1);
                                cell.setCellValue(message.getInfo().getMessageType());
                                cell = row.createCell(2);
                                cell.setCellValue(message.getInfo().getId());
                                cell = row.createCell(3);
                                // The failed count is written as a number so that the total
                                // formula can add it; a non-numeric count becomes 0.
                                try {
                                    cell.setCellValue(Double.parseDouble(message.getResultType().getFailed().getCount()));
                                } catch (NumberFormatException err) {
                                    cell.setCellValue(0.0D);
                                }
                                // The first invoice shares the message row, and each later invoice
                                // gets its own row with only columns 4 to 8 filled, so column D
                                // holds one count per message.
                                for (int i=0; i<failInvList.size(); i++) {
                                    InvoiceWrapper.Invoice inv = failInvList.get(i);
                                    if (i > 0) {
                                        row = sheet.createRow(r++);
                                    }
                                    cell = row.createCell(4);
                                    cell.setCellValue(String.format("No. %d", i+1)); 
                                    cell = row.createCell(5);
                                    cell.setCellValue(inv.getReferenceNumber());
                                    cell = row.createCell(6);
                                    cell.setCellValue(inv.getInvoiceDate());
                                    
                                    // Codes are read at the same index i as the invoice, so the
                                    // ProcessResult info list is matched to the failed invoices by
                                    // position. A shorter list throws IndexOutOfBoundsException,
                                    // which ends the run with errorCode -1.
                                    if (resultCode != null) {
                                        cell = row.createCell(7);
                                        cell.setCellValue(resultCode.getResult().getInfo().get(i).getCode());
                                        cell = row.createCell(8);
                                        cell.setCellValue(resultCode.getResult().getInfo().get(i).getDescription());
                                    } else {
                                        cell = row.createCell(7);
                                        cell.setCellValue(I18nMessage.getMsg("Err010"));
                                        cell = row.createCell(8);
                                        cell.setCellValue(I18nMessage.getMsg("Err010"));
                                    }                             
                                }
                            }
                        }
                    }
                    // After createRow(r++), r equals the Excel row number of this total row, so
                    // the data sits in rows 2 to r-1. For example, a header plus three data rows
                    // gives r=5 and SUM(D2:D4); with no data rows r is 2 and a literal 0 is
                    // written instead.
                    row = sheet.createRow(r++);
                    HSSFCell cell = row.createCell(2);
                    cell.setCellValue("total");
                    if (r > 2) {
                        cell = row.createCell(3);
                        cell.setCellFormula(String.format("SUM(D2:D%d)", r-1));
                    } else {
                        cell = row.createCell(3);
                        cell.setCellValue(0L);
                    }
                    // The file name is the tag, an underscore and the localized Gkr008 text; an
                    // existing file with that name is overwritten.
                    File rptFile = new File(reportDatePath, fileTag + "_" + I18nMessage.getMsg("Gkr008") + ".xls");
                    wb.write(rptFile);
                    wb.close();
                    logInfo.setAction(LogAction.generateExcel);
                    logInfo.logInfo(LogInfo.LogCode.mark, rptFile.toPath().toString());
                } catch (IOException err) {
                    log.error("Create report error");
                    // A write or XML parse failure on one tag also skips all remaining tags,
                    // because the StopException leaves the tag loop.
                    throw new StopException(String.format(I18nMessage.getMsg("Gkr075"), err));
                } catch (JAXBException err) {
                    log.error("Parser ProcessResult xml error");
                    throw new StopException(String.format(I18nMessage.getMsg("Gkr075"), err));
                }
            }
        } catch (StopException err) {
            logInfo.logError(LogInfo.LogCode.exception, String.format("generate excel error %s", err.toString()));
            errorCode = 1;
            errorMsg = err.toString();
        } catch (IllegalFormatException | ClassCastException | IndexOutOfBoundsException err) {
            logInfo.logUnexpectedException(err, "Unexpected exception ResultFail Excel Generate");
            errorCode = -1;
            errorMsg = err.toString();
        }
        // Logged after both success and a caught error; any other exception leaves the method
        // before this point.
        logInfo.setAction(LogAction.endMark);
        logInfo.logInfo(LogInfo.LogCode.mark, I18nMessage.getMsg("Gkr083"));
    }

    /**
     * Print upload payment/receive group report head 
     */
    private void printHead(HSSFWorkbook wb, String transDate) {
        // The sheet is named after transDate, and printFailData finds it again by that name, so
        // both must be given the same string.
        HSSFSheet sheet = wb.createSheet(transDate);
        sheet.setColumnWidth(2, 17920);

        int r = 0;
        HSSFRow row = sheet.createRow(r++);
        String[] titleList = {
            I18nMessage.getMsg("Gkr025"),
            I18nMessage.getMsg("Gkr026"),
            I18nMessage.getMsg("Gkr027"),
            I18nMessage.getMsg("Gkr030"),
            I18nMessage.getMsg("Gkr032"),
            I18nMessage.getMsg("Gkr033"),
            I18nMessage.getMsg("Gkr034"),
            I18nMessage.getMsg("Gkr035"),
            I18nMessage.getMsg("Gkr036")
        };
        for (int i=0; i<titleList.length; i++) {
            row.createCell(i).setCellValue(titleList[i]);
        }

    }
    
    /**
     * Print fail document data to excel file
     * @return the next row index
     */
    private int printFailData(HSSFWorkbook wb, String transDate, int r, MsgDTO message){
        // Looks up the sheet that printHead created under the same transDate name.
        HSSFSheet sheet = wb.getSheet(transDate);
        Boolean first=true;
        List<FailInvsDTO> failInvList  = message.getFailInvsList();
        // With no invoice list, one new row gets only the fail count in column 3.
        if (Objects.isNull(failInvList)){
            HSSFRow row = sheet.createRow(r++);
            HSSFCell cell = row.createCell(3);
            cell.setCellValue(message.getFail());
            return r;
        }
        // The message identifiers and fail count appear only on the first invoice row; later rows
        // get empty strings in columns 0 to 3.
        for (int i=0; i<failInvList.size(); i++) {
            HSSFRow row = sheet.createRow(r++);
            HSSFCell cell = row.createCell(0);
            cell.setCellValue(first?message.getCategory():"");
            cell = row.createCell(1);
            cell.setCellValue(first?message.getMessageType():""); 
            cell = row.createCell(2);
            cell.setCellValue(first?message.getId():"");
            cell = row.createCell(3);
            if (first)
                cell.setCellValue(message.getFail());
            else
                cell.setCellValue("");
            
            FailInvsDTO failInvs = failInvList.get(i);
            cell = row.createCell(4);
            cell.setCellValue(String.format("No. %s", failInvs.getFailInvsSeq())); 
            cell = row.createCell(5);
            cell.setCellValue(failInvs.getFailInvs());
            cell = row.createCell(6);
            cell.setCellValue(failInvs.getFailInvsDate());
            
            // A missing code leaves column 7 blank and puts the Err010 text in column 8.
            if (failInvs.getCode()!=null) {
                cell = row.createCell(7);
                cell.setCellValue(failInvs.getCode());
                cell = row.createCell(8);
                cell.setCellValue(failInvs.getDescription());
            } else {
                cell = row.createCell(7);
                cell.setCellValue("");
                cell = row.createCell(8);
                cell.setCellValue(I18nMessage.getMsg("Err010"));
            }                             
            first = false;
        }
        return r;
    }
    
    /**
     * Upload payment/receive data import action 
     * @throws StopException 
     */
    public void UploadInvResultRptAction(List<ReportDataDto> rptData, String transDate, File reportDatePath) throws StopException {
        //create excel workbook
        HSSFWorkbook wb = null;
        // Builds one workbook for each recipient key in each report's messageData map; every sheet
        // is named transDate.
        for(ReportDataDto reportData : rptData){
            String fromBan, toBan;
            fromBan = reportData.getFrom().getBan();
            String fromRouting = reportData.getFrom().getRoutingId();
            
            for( Iterator<TransInfoDTO> transInfoIterator = reportData.getMessageData().keySet().iterator(); transInfoIterator.hasNext();){
                TransInfoDTO to = transInfoIterator.next();        
                toBan = to.getBan();
                String toRouting = to.getRoutingId();
                // The name combines the sender's ban and routing id, the recipient's ban and
                // routing id, transDate and the localized Gkr008 text; reportDatePath is used as
                // given and is not created here.
                File rptFile = new File(reportDatePath, String.format("%s-%s-%s-%s-%s_%s.xls", fromBan, fromRouting, toBan, toRouting, transDate, I18nMessage.getMsg("Gkr008")));
                // An old file with the same name is deleted first; a failed delete ends the whole
                // action with a StopException.
                if (rptFile.exists()) {
                    try {
                        org.apache.commons.io.FileUtils.delete(rptFile);
                    } catch (IOException err) {
                        throw new StopException(String.format(I18nMessage.getMsg("Gkr075"), err));
                    }
                }
                //create excel parameter 
                wb = new HSSFWorkbook();
                //print excel head     
                printHead(wb,transDate);
                // Row 0 holds the titles from printHead, so data begins at row 1.
                int r = 1;
                List<MsgDTO> messageData =  reportData.getMessageData().get(to);
                
                //initial total message 
                MsgDTO messageTotal = new MsgDTO("","","total",0,0,0,null);
                for(MsgDTO message : messageData){
                    // Only messages with a positive fail count are printed and added to the total.
                    if(message.getFail() > 0) {
                        //print message detail data
                        r = printFailData(wb, transDate, r, message);
                        messageTotal.addTotal(message);
                    }  
                }
                //print message total data
                printFailData(wb, transDate, r, messageTotal);
                try {
                    // A write failure ends the action with a StopException, so the remaining pairs
                    // get no file.
                    wb.write(rptFile);
                    wb.close();
                } catch (IOException err) {
                    throw new StopException(String.format(I18nMessage.getMsg("Gkr075"), err));
                }  
            }     
        }
    }

    public String getM_date() {
        return m_date;
    }

    /**
     * Set this before calling generateExcel; a null value, or one that is not eight characters
     * long, makes it search recent days instead.
     */
    public void setM_date(String m_date) {
        this.m_date = m_date;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Passed to LogInfo.setAction to mark the start, each written file and the end of
     * generateExcel.
     */
    private enum LogAction {beginMark, generateExcel, endMark}

    /**
     * Gives the log base class the RptResultFail title and one extra message kind.
     */
    private static class LogInfo extends LogInfoBase {
        private String fileName = "";

        private enum OtherType {generateExcel}

        @Override
        protected String getTitle() {
            return "RptResultFail";
        }

        @Override
        protected void appendOtherMessage(Object otherType, StringBuilder text) {
            super.appendOtherMessage(otherType, text);
            // The base text is appended first; for the generateExcel kind, the stored file name is
            // added after it.
            if (otherType instanceof OtherType) {
                switch ((OtherType) otherType) {
                    case generateExcel: {
                        text.append(String.format(" generateExcel=%s", fileName));
                        break;
                    }
                }
            }

        }
    }
}
