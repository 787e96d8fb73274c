/*
 * Builds a one-day Excel (.xls) report of failed message-log entries for the UpCast, Pack and
 * SendFile tasks. generateExcel checks the report settings and the target folder, then works out a
 * time window that ends today at midnight, or at m_date when a caller set it. It runs a single
 * query, writes a header, one row per result and a total row into a folder named after the run
 * date, and stores the outcome in errorCode and errorMsg. interrupt() may be called from another
 * thread: it either skips the run or stops the row loop early. Callers set m_date before the run
 * and read the error fields after it.
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TkyFailRpt {

    private static final Logger log = LoggerFactory.getLogger(TkyFailRpt.class);


    /**
     * Volatile so that a call to interrupt() from another thread is seen by the row loop in
     * generateExcel.
     */
    private volatile boolean m_interrupt = false;
    /**
     * Cleared after the first interrupted warning is logged, so the warning appears only once.
     */
    private boolean m_interruptInfo;

    /**
     * When non-null, this is the exclusive end of the query window, used as given, and the start
     * is one day earlier. It should match the 17-character form built below, because only a
     * 17-character value also names the sheet and the file.
     */
    private String m_date;
    /**
     * 0 after a normal run, 1 after any StopException (an empty result counts as one), and -1
     * after an IllegalArgumentException.
     */
    private int errorCode;
    private String errorMsg;


    /**
     * Called before generateExcel starts, this makes generateExcel return at once with no logging.
     * Called during the row loop, it stops the loop, but the partial file is still written.
     */
    public void interrupt() {
        m_interrupt = true;
        m_interruptInfo = true;
    }

    public void generateExcel()
    {
        if (m_interrupt) {
            return;
        }

        LogInfo logInfo = new LogInfo();

        logInfo.setAction(LogAction.beginMark);
        logInfo.logInfo(LogInfoBase.LogCode.mark, I18nMessage.getMsg("Gkr082")); // begin mark

        // Reset on every call so that a reused instance does not report the previous run's result.
        errorCode = 0;
        errorMsg = "";

        try {
            UserConfigFile userConf = UserConfigFile.getInstance();

            if (!userConf.getConfigValueBool("report-enable")) {
                throw new StopException(I18nMessage.getMsg("Gkr068")); // config disable
            }

            String reportPathStr = userConf.getConfigValue("report-path");
            if (reportPathStr == null || reportPathStr.isBlank()) {
                throw new StopException(I18nMessage.getMsg("Gkr069")); // config not set
            }
            File reportPath = new File(reportPathStr);

            // An IOException from any of the three path checks is reported with the same text as
            // the not-a-directory case.
            try {
                if (!FileUtils.isExists(Path.of(reportPathStr))) {
                    throw new StopException(I18nMessage.getMsg("Gkr077")); // path not exist
                }

                if (!FileUtils.checkDirectoryPath(Path.of(reportPathStr))) {
                    throw new StopException(I18nMessage.getMsg("Gkr004") + I18nMessage.getMsg("Msg035")); // path not directory
                }

                if (!FileUtils.checkPermission(Path.of(reportPathStr))) {
                    throw new StopException(I18nMessage.getMsg("Gkr004") + I18nMessage.getMsg("Msg033")); // no access
                }
            } catch (IOException e) {
                throw new StopException(I18nMessage.getMsg("Gkr004") + I18nMessage.getMsg("Msg035")); // access error
            }

            //Yesterday 00:00~23:59 report

            Calendar endDate = new GregorianCalendar();
            // The clone keeps startDate separate from endDate. Only the date fields are formatted,
            // so the window runs from yesterday 00:00 up to, but not including, today 00:00.
            Calendar startDate = (Calendar) endDate.clone();
            startDate.add(Calendar.DATE,-1);

            // Each bound is eight date digits plus nine zeros, 17 characters in all. It is
            // compared with messageDts as a string, so that column's text must sort in time order.
            String startDateStr = String.format("%tY%tm%td000000000", startDate, startDate, startDate);
            String endDateStr = String.format("%tY%tm%td000000000", endDate, endDate, endDate);
            if(Objects.nonNull(m_date))
            {
                endDateStr=m_date;
                // Parses m_date, steps back one day and formats the result as the start bound.
                // With an m_date of D followed by nine zeros, the window covers all of day D-1.
                Calendar mDate = TaskTools.getCalendarFromDts(m_date);
                mDate.add(Calendar.DATE,-1);
                startDateStr = TaskTools.getDtsFromCalendar(mDate);
            }
            log.info("startDateStr : {}, endDateStr : {}",startDateStr,endDateStr);

            // scan db

            EntityManager em = TkyEntityManager.getEntityManager();
            if (em == null) {
                throw new StopException(I18nMessage.getMsg("Dbs018")); // cannot connect to db
            }

            // Selects distinct error-status entries that have a detail row for one of the three
            // tasks, and the subquery also requires at least one of those details to have error
            // status. Because of the LEFT JOIN, message is null when no system-event row exists.
            // The row layout is: 3 messageType, 4 messageDts, 5 task, 6 filename, 7 message.
            final String sql =
                    "SELECT DISTINCT a.seqNo, a.subSeqNo, a.uuid, a.messageType, a.messageDts " +
                    "    , b.task, b.filename, c.message1 as message " +
                    " FROM TurnkeyMessageLogEntity a" +
                    " INNER JOIN TurnkeyMessageLogDetailEntity b ON a.seqNo = b.seqNo AND a.subSeqNo = b.subSeqNo" +
                    " LEFT JOIN TurnkeySyseventLogEntity c ON a.seqNo = c.seqNo AND a.subSeqNo = c.subSeqNo" +
                    " WHERE a.messageDts >= :startDate " +
                    "  AND a.messageDts < :endDate " +
                    "  AND a.status = 'E' " +
                    "  AND b.task IN ('UpCast', 'Pack', 'SendFile') " +
                    "  AND (SELECT count(*) FROM TurnkeyMessageLogDetailEntity c " +
                    "         WHERE a.seqNo = c.seqNo AND a.subSeqNo = c.subSeqNo " +
                    "           AND c.task IN ('UpCast', 'Pack', 'SendFile') " +
                    "           AND c.status = 'E') >= 1 " +
                    " ORDER BY a.messageDts";

            List<Object[]>  storedList;
            try {
                // The result is capped at 10000 rows.
                storedList = em.createQuery(sql)
                        .setMaxResults(10000)
                        .setParameter("startDate", startDateStr)
                        .setParameter("endDate", endDateStr)
                        .getResultList();
            } catch (PersistenceException e) {
                throw new StopException(e.toString());
            } finally {
                // Closed on both the success and the failure path; the result list has already
                // been read by this point.
                em.close();
            }

            log.debug(sql);
            log.debug("msgLog union msgDtl, sysLog have : {}", storedList.size());

            // With no rows, no folder or file is created, and errorCode becomes 1.
            if (storedList.size()==0) {
                throw new StopException(I18nMessage.getMsg("Msg012"));
            }

            // The folder uses the run date, not the report date, so with m_date set the folder
            // date and the file date differ.
            Calendar now = new GregorianCalendar();
            File reportDatePath = new File(reportPath,
                    String.format("%tY%tm%td", now, now, now));

            if (!reportDatePath.isDirectory()) {
                if (!reportDatePath.mkdirs()) {
                    throw new StopException(String.format(I18nMessage.getMsg("Gkr074"),
                            reportDatePath.getPath())); // cannot create dirs
                }
            }

            try
            {
                HSSFWorkbook wb = new HSSFWorkbook();

                String startDateShort = String.format("%tY%tm%td", startDate, startDate, startDate);
                // Only a 17-character m_date renames the sheet. Any other non-null m_date still
                // changes the query window, but the sheet keeps yesterday's date.
                if (Objects.nonNull(m_date) && m_date.length() == 17) {
                    startDateShort = m_date.substring(0, 8);
                }
                HSSFSheet sheet = wb.createSheet(startDateShort);
                // POI widths are in 1/256 of a character, so these give columns of about 25, 100
                // and 30 characters.
                sheet.setColumnWidth(2, 6400);
                sheet.setColumnWidth(3, 25600);
                sheet.setColumnWidth(4, 7680);
                int r = 0;
                // The header is row 0, and r always holds the next free row index.
                HSSFRow row = sheet.createRow(r++);
                String[] titleList = new String[]{
                        I18nMessage.getMsg("Gkr038"), // column 0  Step
                        I18nMessage.getMsg("Gkr026"),  // column 1  message type
                        I18nMessage.getMsg("Gkr039"),// column 2 time
                        I18nMessage.getMsg("Gkr027"),  // column 3 file name
                        I18nMessage.getMsg("Gkr036")}; // column 4 error message
                for (int i = 0; i < titleList.length; i++) {
                    row.createCell(i).setCellValue(titleList[i]);
                }


                for(Object[] stored : storedList)
                {
                    // Checked before each row, so an interrupt leaves the rows written so far in
                    // place.
                    if (m_interrupt) {
                        if (m_interruptInfo) {
                            logInfo.logWarn(LogInfoBase.LogCode.interrupted, I18nMessage.getMsg("Sch048")); // interrupted
                        }
                        m_interruptInfo = false;
                        break;
                    }
                    row = sheet.createRow(r++);
                    HSSFCell cell = row.createCell(0);
                    // Column 0 holds the task, column 2 the message time and column 3 the file
                    // name, following the query's column order.
                    cell.setCellValue((String) stored[5]);
                    cell = row.createCell(1);
                    cell.setCellValue((String) stored[3]);  // messageType
                    cell = row.createCell(2);
                    cell.setCellValue((String) stored[4]);
                    cell = row.createCell(3);
                    cell.setCellValue((String) stored[6]);
                    cell = row.createCell(4);
                    cell.setCellValue((String) stored[7]);   // get error message
                }

                // total row


                row = sheet.createRow(r++);
                HSSFCell cell = row.createCell(2);
                cell.setCellValue("total");
                String totalSum = String.valueOf(storedList.size());
                // After the total row is created, r is greater than 2 only if at least one data
                // row was written. With one data row, r is 3. The formula is the literal query
                // count, for example "57", so it shows the number of results even if the loop was
                // interrupted. Since an empty result stops the run earlier, the 0 branch is
                // reached only by an interrupt before the first row.
                if (r > 2) {
                    cell = row.createCell(3);
                    cell.setCellFormula(totalSum);
                } else {
                    cell = row.createCell(3);
                    cell.setCellValue(0f);
                }

                // write file
                File rptFile = new File(reportDatePath,
                        I18nMessage.getMsg("Gkr009") +"_"+ startDateShort + ".xls");
                // If writing fails, the IOException becomes a StopException with message Gkr075,
                // and the workbook is not closed.
                wb.write(rptFile);
                wb.close();

                logInfo.setAction(LogAction.generateExcel);
                logInfo.logInfo(LogInfoBase.LogCode.mark, rptFile.toPath().toString()); // finished

            } catch (IOException e) {
                log.error("generateExcel error");
                throw new StopException(String.format(I18nMessage.getMsg("Gkr075"), e));
            }

        } catch (StopException e) {
            // Expected failures, such as disabled settings, a bad path, no database, a query
            // error, no rows or a write error, all end here with errorCode 1.
            logInfo.logError(LogInfoBase.LogCode.exception, String.format("generate excel error %s", e.toString()));
            errorCode = 1;
            errorMsg = e.toString();
        } catch (IllegalArgumentException e) {
            // Gives errorCode -1, which separates argument errors from the expected stops above.
            logInfo.logUnexpectedException(e, "Unexpected exception UploadInvStat Excel Generate");
            errorCode = -1;
            errorMsg = e.toString();
        }

        // The end mark is logged after both success and failure. Only the early interrupt return
        // skips it.
        logInfo.setAction(LogAction.endMark);
        logInfo.logInfo(LogInfoBase.LogCode.mark, I18nMessage.getMsg("Gkr083"));
    }

    public String getM_date() {
        return m_date;
    }

    /**
     * Give the same 17-character form that the default bounds use, or the sheet name falls back to
     * yesterday.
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

    private enum LogAction {
        beginMark,
        generateExcel,
        endMark
    }

    /**
     * Logs under the title "RptUploadInvoice".
     */
    private static class LogInfo extends LogInfoBase {

        private String fileName = "";

        @Override
        protected String getTitle() {
            return "RptUploadInvoice";
        }

        private enum OtherType {
            generateExcel
        }

        @Override
        protected void appendOtherMessage(Object otherType, StringBuilder text) {

            super.appendOtherMessage(otherType, text);

            // Extra text is added after the base message only when otherType is this class's own
            // OtherType, not a LogAction value.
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
