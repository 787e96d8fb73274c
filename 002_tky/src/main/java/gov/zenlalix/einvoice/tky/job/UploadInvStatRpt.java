/*
 * Builds Excel (.xls) statistics reports from the summary result files of the unpack task.
 * generateExcel checks the report settings, finds the Unpack task's source path in the database,
 * picks a dated folder under BAK/SummaryResult and groups its files by tag. It then writes one
 * workbook per tag into a folder named for today under the report path. Failures are recorded in
 * errorCode/errorMsg instead of being thrown, and interrupt() can stop the loops between steps.
 * UploadInvStatRptAction instead takes already grouped DTOs and writes one workbook per sender and
 * receiver pair, through printHead and printData.
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Message;
import gov.zenlalix.einvoice.tky.gateway.process.parser.Parser;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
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

public class UploadInvStatRpt {
    private static final Logger log = LoggerFactory.getLogger(UploadInvStatRpt.class);
    /**
     * Volatile so that a call to interrupt() from another thread is seen by the loops in
     * generateExcel. Only interrupt() sets it and nothing here clears it, so once set, every later
     * generateExcel call returns at once.
     */
    private volatile boolean m_interrupt = false;
    /**
     * Makes the interruption warning appear only once per run: the first loop that sees the
     * interrupt logs it and then clears this flag.
     */
    private volatile boolean m_interruptInfo;
    /**
     * Optional folder name under SummaryResult in yyyyMMdd form; it is used only when it is
     * exactly 8 characters long, otherwise the recent days are searched.
     */
    private String m_date;
    /**
     * Outcome of the last generateExcel run: 0 for success, 1 when a StopException ended it, -1
     * for an uncaught IllegalArgumentException.
     */
    private int errorCode;
    private String errorMsg;

    public UploadInvStatRpt() {
    }

    /**
     * Stop the process.
     * <p>
     * It will log a warning to indicate that the process has been stopped.
     */
    public void interrupt() {
        // The warning is not logged here; whichever loop in generateExcel next checks m_interrupt
        // writes it.
        m_interrupt = true;
        m_interruptInfo = true;
    }

    /**
     * Generate excel for each summary result files.
     * <p>
     * Each excel will contain a summary line and several details line.
     */
    public void generateExcel() {
        // Returning here skips the begin and end marks and the reset of errorCode/errorMsg, so the
        // previous run's values stay visible.
        if (m_interrupt) {
            return;
        }
        // Stored statically on ResultPayload before any summary file is parsed: N when the new
        // platform status is configured, otherwise O.
        ResultPayload.setPlatformStatus(
                UserConfigFile.getInstance().getNewPlatformStatus() ? ResultPayload.PlatformStatus.N : ResultPayload.PlatformStatus.O);

        LogInfo logInfo = new LogInfo();
        logInfo.setAction(LogAction.beginMark);
        logInfo.logInfo(LogInfo.LogCode.mark, I18nMessage.getMsg("Gkr082"));

        errorCode = 0;
        errorMsg = "";
        // Every validation failure below throws StopException, which the outer catch turns into
        // errorCode 1 and a logged error.
        try {
            UserConfigFile userConf = UserConfigFile.getInstance();
            if (!userConf.getConfigValueBool("report-enable"))
                throw new StopException(I18nMessage.getMsg("Gkr068"));
            String reportPathStr = userConf.getConfigValue("report-path");
            if (reportPathStr == null || reportPathStr.isBlank())
                throw new StopException(I18nMessage.getMsg("Gkr069"));
            File reportPath = new File(reportPathStr);

            Parser parser = new Parser();

            // Check if reportPath exist or not
            try {
                // Checks run in order: existence, then directory, then permission. An IOException
                // from any of them is reported with the same message as "not a directory".
                if (!FileUtils.isExists(Path.of(reportPathStr))) {
                    throw new StopException(I18nMessage.getMsg("Gkr077"));
                } else if (!FileUtils.checkDirectoryPath(Path.of(reportPathStr))) {
                    throw new StopException(I18nMessage.getMsg("Gkr004") + I18nMessage.getMsg("Msg035"));
                } else if (!FileUtils.checkPermission(Path.of(reportPathStr))) {
                    throw new StopException(I18nMessage.getMsg("Gkr004") + I18nMessage.getMsg("Msg033"));
                }
            } catch (IOException e) {
                throw new StopException(I18nMessage.getMsg("Gkr004") + I18nMessage.getMsg("Msg035"));
            }


            EntityManager em = TkyEntityManager.getEntityManager();
            if (em == null)
                throw new StopException(I18nMessage.getMsg("Dbs018"));

            List<TaskConfigEntity> storedList;
            try {
                storedList =
                        em.createQuery("SELECT t FROM TaskConfigEntity t WHERE task = 'Unpack'",
                                TaskConfigEntity.class).getResultList();
            } catch (PersistenceException e) {
                throw new StopException(e.toString());
            } finally {
                // Closed in finally so it is released even when the query fails; getResultList has
                // already loaded the rows.
                em.close();
            }
            if (storedList.size() == 0)
                throw new StopException(I18nMessage.getMsg("Gkr070"));
            // Only the first Unpack row is used; summaries are read from
            // <srcPath>/BAK/SummaryResult.
            File unpackPath = new File(new File(storedList.get(0).getSrcPath(), "BAK"), "SummaryResult");
            if (!unpackPath.isDirectory())
                throw new StopException(String.format(I18nMessage.getMsg("Gkr071"), unpackPath.toString()));

            File unpackDatePath;
            Calendar date = new GregorianCalendar();
            // limit is exactly three days before now, with the same time of day. Because after()
            // is strict, the loop probes today, yesterday and the day before, and it stops after
            // the third decrement, when date equals limit.
            Calendar limit = (Calendar) date.clone();
            limit.add(Calendar.DATE, -3);
            unpackDatePath = null;
            if (!Objects.nonNull(m_date) || m_date.length() != 8) {
                // Stops at the first existing folder, so the most recent day found among the three
                // wins.
                while (unpackDatePath == null && date.after(limit)) {
                    if (m_interrupt) {
                        if (m_interruptInfo)
                            logInfo.logWarn(LogInfo.LogCode.interrupted, I18nMessage.getMsg("Sch048"));
                        m_interruptInfo = false;
                        break;
                    }
                    // The %tY%tm%td pattern yields yyyyMMdd: a four-digit year, then a two-digit
                    // month and day.
                    File datePath = new File(unpackPath, String.format("%tY%tm%td", date, date, date));
                    if (datePath.isDirectory()) {
                        unpackDatePath = datePath;
                    }
                    date.add(Calendar.DATE, -1);
                }
            } else {
                // m_date is taken as given; only its length was checked, and the isDirectory test
                // below decides whether it is usable.
                unpackDatePath = new File(unpackPath, m_date);
            }

            // Reached when no recent folder existed, when the loop was interrupted before finding
            // one, or when m_date names no folder.
            if (unpackDatePath == null || !unpackDatePath.isDirectory())
                throw new StopException(String.format(I18nMessage.getMsg("Gkr072"), unpackPath.getPath()));

            // The TreeSet removes duplicate tags and sorts them, so reports are written in
            // alphabetical tag order.
            Set<String> fileTagList = new TreeSet<>();
            Collection<File> resultFileList = org.apache.commons.io.FileUtils.listFiles(unpackDatePath, new String[]{"SummaryResult"}, true);
            for (File file : resultFileList) {
                if (m_interrupt) {
                    if (m_interruptInfo)
                        logInfo.logWarn(LogInfo.LogCode.interrupted, I18nMessage.getMsg("Sch048"));
                    m_interruptInfo = false;
                    break;
                }
                String name = file.getName();
                // The tag is the name before the last '-': "AAA-12345678-3.SummaryResult" gives
                // "AAA-12345678". Names with no '-', or whose only '-' is the first character, add
                // no tag.
                int pos = name.lastIndexOf('-');
                if (pos > 0) {
                    fileTagList.add(name.substring(0, pos));
                }
            }
            // An empty set also results when an interrupt broke the loop before any tag was
            // collected.
            if (fileTagList.size() == 0)
                throw new StopException(String.format(I18nMessage.getMsg("Gkr073"), unpackDatePath.getPath()));

            Calendar now = new GregorianCalendar();
            // Reports go under today's date, not under the date of the folder they were read from.
            File reportDatePath = new File(reportPath, String.format("%tY%tm%td", now, now, now));
            if (!reportDatePath.isDirectory() && !reportDatePath.mkdirs())
                throw new StopException(String.format(I18nMessage.getMsg("Gkr074"), reportDatePath.getPath()));

            for (String fileTag : fileTagList) {
                if (m_interrupt) {
                    if (m_interruptInfo)
                        logInfo.logWarn(LogInfo.LogCode.interrupted, I18nMessage.getMsg("Sch048"));
                    m_interruptInfo = false;
                    break;
                }
                // Collects every file, at any depth, whose name begins with the tag, including
                // "-Final" files, which the loop below skips.
                Collection<File> summaryFileList = org.apache.commons.io.FileUtils.listFiles(unpackDatePath,
                        FileFilterUtils.prefixFileFilter(fileTag), DirectoryFileFilter.INSTANCE);

                int pos = fileTag.lastIndexOf('-');
                // The tag needs at least 8 characters after its last '-', because those 8 become
                // the sheet name. For "AAA-12345678", pos is 3 and pos + 9 is 12, equal to the
                // length, so the sheet is "12345678". Shorter tags produce no report.
                if (pos < 0 || pos + 9 > fileTag.length()) {
                    continue;
                }

                try {
                    HSSFWorkbook wb = new HSSFWorkbook();
                    HSSFSheet sheet = wb.createSheet(fileTag.substring(pos + 1, pos + 9));
                    // POI column widths are in 1/256 of a character, so column C (the message id)
                    // is about 70 characters wide.
                    sheet.setColumnWidth(2, 256 * 70);

                    // r is always the index of the next row to create: row 0 holds the headers and
                    // detail rows start at 1.
                    int r = 0;
                    HSSFRow row = sheet.createRow(r++);
                    String[] titleList = new String[]{I18nMessage.getMsg("Gkr025"), I18nMessage.getMsg("Gkr026"),
                            I18nMessage.getMsg("Gkr027"), I18nMessage.getMsg("Gkr028"),
                            I18nMessage.getMsg("Gkr029"), I18nMessage.getMsg("Gkr030")};
                    for (int i = 0; i < titleList.length; ++i) row.createCell(i).setCellValue(titleList[i]);

                    for (File summaryFile : summaryFileList) {
                        // Files ending in -Final.SummaryResult are left out of the statistics.
                        if (summaryFile.getName().endsWith("-Final.SummaryResult"))
                            continue;
                        try {
                            ResultPayload summary = parser.parseSummaryResult(summaryFile);
                            List<Message> messageList = summary.getDetailList().getMessage();

                            // Reset for each summary file, so the first message of every file may
                            // rename the sheet, and the last file processed decides the final
                            // name.
                            boolean first = true;
                            for (Message message : messageList) {
                                if (first) {
                                    first = false;
                                    String[] part = message.getInfo().getId().split("-");
                                    // An id with more than three '-' separated parts renames sheet
                                    // 0 to its third part.
                                    if (part.length > 3)
                                        wb.setSheetName(0, part[2]);
                                }

                                row = sheet.createRow(r++);
                                HSSFCell cell = row.createCell(0);
                                cell.setCellValue(message.getInfo().getAction());
                                cell = row.createCell(1);
                                cell.setCellValue(message.getInfo().getMessageType());
                                cell = row.createCell(2);
                                cell.setCellValue(message.getInfo().getId());
                                cell = row.createCell(3);
                                try {
                                    // Non-numeric sizes and counts are written as 0, so the SUM
                                    // formulas in the total row still evaluate.
                                    cell.setCellValue(Double.parseDouble(message.getInfo().getSize()));
                                } catch (NumberFormatException ne) {
                                    cell.setCellValue(0);
                                }
                                cell = row.createCell(4);
                                try {
                                    cell.setCellValue(Double.parseDouble(message.getResultType().getGood().getCount()));
                                } catch (NumberFormatException ignored) {
                                    cell.setCellValue(0);
                                }
                                cell = row.createCell(5);
                                try {
                                    cell.setCellValue(Double.parseDouble(message.getResultType().getFailed().getCount()));
                                } catch (NumberFormatException ignored) {
                                    cell.setCellValue(0);
                                }
                            }
                        } catch (IOException | JAXBException e) {
                            // One unreadable summary file aborts the whole run; workbooks already
                            // written for earlier tags are kept.
                            throw new StopException(String.format(I18nMessage.getMsg("Gkr075"), e.toString()));
                        }
                    }

                    // The total row goes right after the details. With a header and three detail
                    // rows, r is 4 here, so the total is created at index 4 (Excel row 5). r then
                    // becomes 5 and the formulas read SUM(D2:D4).
                    row = sheet.createRow(r++);
                    HSSFCell cell = row.createCell(2);
                    cell.setCellValue("total");
                    // r > 2 means at least one detail row was written; with none, r is 2 after
                    // creating the total row, so plain zeros replace formulas over an empty range.
                    if (r > 2) {
                        cell = row.createCell(3);
                        cell.setCellFormula(String.format("SUM(D2:D%d)", r - 1));
                        cell = row.createCell(4);
                        cell.setCellFormula(String.format("SUM(E2:E%d)", r - 1));
                        cell = row.createCell(5);
                        cell.setCellFormula(String.format("SUM(F2:F%d)", r - 1));
                    } else {
                        cell = row.createCell(3);
                        cell.setCellValue(0);
                        cell = row.createCell(4);
                        cell.setCellValue(0);
                        cell = row.createCell(5);
                        cell.setCellValue(0);
                    }

                    // The file name is the tag plus the localized Gkr007 text, written into
                    // today's report folder.
                    File rptFile = new File(reportDatePath, fileTag + "_" + I18nMessage.getMsg("Gkr007") + ".xls");
                    wb.write(rptFile);
                    wb.close();

                    logInfo.setAction(LogAction.generateExcel);
                    logInfo.logInfo(LogInfo.LogCode.mark, rptFile.toPath().toString());
                } catch (IllegalArgumentException | IOException e) {
                    log.error("generate excel unknown error");
                    throw new StopException(String.format(I18nMessage.getMsg("Gkr075"), e.toString()));
                }
            }
        } catch (StopException e) {
            logInfo.logError(LogInfo.LogCode.exception,
                    String.format("generate excel error %s", e.toString()));
            errorCode = 1;
            errorMsg = e.toString();
        } catch (IllegalArgumentException e) {
            logInfo.logUnexpectedException(e, "Unexpected exception UploadInvStat Excel Generate");
            errorCode = -1;
            errorMsg = e.toString();
        }

        // Logged on every path except the early interrupt return, including after errors.
        logInfo.setAction(LogAction.endMark);
        logInfo.logInfo(LogInfo.LogCode.mark, I18nMessage.getMsg("Gkr083"));
    }

    /**
     * Creates a sheet named transDate with a header row at index 0; printData finds the sheet by
     * the same name, so both need the same transDate.
     */
    private void printHead(HSSFWorkbook wb, String transDate) {
        HSSFSheet sheet = wb.createSheet(transDate);
        sheet.setColumnWidth(2, 256 * 70);

        int r = 0;
        HSSFRow row = sheet.createRow(r++);
        String[] titleList = new String[]{I18nMessage.getMsg("Gkr025"), I18nMessage.getMsg("Gkr026"),
                I18nMessage.getMsg("Gkr027"), I18nMessage.getMsg("Gkr028"),
                I18nMessage.getMsg("Gkr029"), I18nMessage.getMsg("Gkr030")};
        for (int i = 0; i < titleList.length; ++i) row.createCell(i).setCellValue(titleList[i]);
    }

    /**
     * Writes one row at index r and returns r + 1, so that calls can be chained to fill
     * consecutive rows.
     */
    private int printData(HSSFWorkbook wb, String transDate, int r, MsgDTO message) {
        HSSFSheet sheet = wb.getSheet(transDate);
        HSSFRow row = sheet.createRow(r++);
        HSSFCell cell = row.createCell(0);
        cell.setCellValue(message.getCategory());
        cell = row.createCell(1);
        cell.setCellValue(message.getMessageType());
        cell = row.createCell(2);
        cell.setCellValue(message.getId());
        cell = row.createCell(3);
        cell.setCellValue(message.getTotal());
        cell = row.createCell(4);
        cell.setCellValue(message.getGood());
        cell = row.createCell(5);
        cell.setCellValue(message.getFail());
        return r;
    }

    /**
     * For each sender and each of its receivers, this writes a separate workbook named
     * <fromBan>-<fromRouting>-<toBan>-<toRouting>-<transDate>_<Gkr007>.xls. Unlike generateExcel,
     * failures are thrown to the caller as StopException.
     */
    public void UploadInvStatRptAction(List<ReportDataDto> rptData, String transDate, File reportDatePath) throws StopException {
        HSSFWorkbook wb = null;
        for (ReportDataDto reportData : rptData) {
            String fromBan = reportData.getFrom().getBan();
            String fromRouting = reportData.getFrom().getRoutingId();
            for (Iterator<TransInfoDTO> iReportData = reportData.getMessageData().keySet().iterator(); iReportData.hasNext(); ) {
                TransInfoDTO to = iReportData.next();
                String toBan = to.getBan();
                String toRouting = to.getRoutingId();
                File rptFile = new File(reportDatePath,
                        String.format("%s-%s-%s-%s-%s_%s.xls", fromBan, fromRouting, toBan, toRouting, transDate,
                                I18nMessage.getMsg("Gkr007")));

                // An existing report for the same pair and date is deleted first, so each call
                // replaces it instead of adding to it.
                if (rptFile.exists()) {
                    try {
                        org.apache.commons.io.FileUtils.delete(rptFile);
                    } catch (IOException e) {
                        throw new StopException(String.format(I18nMessage.getMsg("Gkr075"), e));
                    }
                }

                wb = new HSSFWorkbook();
                printHead(wb, transDate);
                // Detail rows start at 1, under the header that printHead wrote at row 0.
                int r = 1;
                List<MsgDTO> messageData = reportData.getMessageData().get(to);
                // Accumulator written as the last row with the id "total" and zero starting
                // counts. Its values are summed through addTotal rather than written as
                // spreadsheet formulas.
                MsgDTO messageTotal = new MsgDTO("", "", "total", 0, 0, 0, null);
                for (MsgDTO message : messageData){
                    r = printData(wb, transDate, r, message);
                    messageTotal.addTotal(message);
                }
                // The returned row index is not needed, since nothing follows the total row.
                printData(wb, transDate, r, messageTotal);

                try {
                    wb.write(rptFile);
                    wb.close();
                } catch (IOException e) {
                    throw new StopException(String.format(I18nMessage.getMsg("Gkr075"), e));
                }


            }

        }
    }

    public String getM_date() {
        return m_date;
    }

    public void setM_date(String m_date) {
        this.m_date = m_date;
    }

    /**
     * Callers read this after generateExcel to learn the outcome, because that method reports
     * failures here instead of throwing them.
     */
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
     * Passed to LogInfo.setAction to label the start mark, each generated file and the end mark of
     * a generateExcel run.
     */
    private enum LogAction {
        beginMark, generateExcel, endMark
    }

    /**
     * Log helper for this job, built on LogInfoBase, with every entry titled "RptUploadInvoice".
     */
    private static class LogInfo extends LogInfoBase {
        private String fileName = "";

        private enum OtherType {
            generateExcel
        }

        @Override
        protected String getTitle() {
            return "RptUploadInvoice";
        }

        @Override
        protected void appendOtherMessage(Object otherType, StringBuilder text) {
            // The base class text comes first; " generateExcel=<fileName>" is appended only when
            // otherType is OtherType.generateExcel.
            super.appendOtherMessage(otherType, text);
            if (otherType instanceof OtherType) {
                switch ((OtherType) otherType) {
                    case generateExcel:
                        text.append(String.format(" generateExcel=%s", fileName));
                        break;
                }
            }
        }

    }
}
