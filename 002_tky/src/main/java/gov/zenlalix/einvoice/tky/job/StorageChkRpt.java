/*
 * Builds a storage-check Excel report for each sender BAN from the newest unpacked summary-result
 * folder, then hands the same parsed data to two further report classes. generateExcel checks the
 * report settings and creates today's output folder. It then reads the Unpack task's source path
 * from the database and picks a day folder under its BAK/SummaryResult subtree, either the one
 * named by m_date or the newest of the last three days. Inside that day it takes the latest hourly
 * subfolder holding a usable .SummaryResult file and parses it through
 * TurnkeyTools.analyzeResultFile. printStorageChkRpt writes one .xls per run of consecutive
 * entries with the same BAN; each file has a detail sheet (printHead, then printRowData) and an
 * error-code sheet (printErrStatus). Calling interrupt() sets a flag that the loops check so they
 * stop early.
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayload;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.report.model.ReportDataDto;
import gov.zenlalix.einvoice.tky.report.model.StorageReportDTO;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.MessageFormatFactory;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import jakarta.persistence.EntityManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * (輸入)求償月申報資料密/封存儲查核報表
 */
public class StorageChkRpt {
    private static final Logger log = LoggerFactory.getLogger(StorageChkRpt.class);

    /**
     * Volatile because interrupt() may be called from another thread while generateExcel runs; the
     * report loops read it before each entry and each message type.
     */
    private volatile boolean m_interrupt = false;
    /**
     * Set together with m_interrupt and cleared once the interruption warning has been logged, so
     * the warning appears once per run.
     */
    private boolean m_interruptInfo = false;

    /**
     * yyyyMMdd day-folder name, used both to locate the unpack folder and in every output file
     * name; generateExcel fills it from the folder it finds when it is not set to eight
     * characters.
     */
    private String m_date;
    private int errorCode;	//reserved property
    private String errorMsg;	//reserved property

    /**
     * Shared, fixed row order for each BAN's detail rows: B2B exchange, B2B storage and B2C
     * storage from format v32, then B2S storage from v40. Only types present in an entry's storage
     * map produce a row.
     */
    private static List<String> messageTypeList = new ArrayList<>();

    /**
     * Re-created by printHead for each new workbook and reused by printRowData and printErrStatus,
     * so printHead must run first on every workbook; a CellStyle belongs to the workbook that
     * created it.
     */
    private CellStyle centerStyle;

    static {
        messageTypeList.addAll(Arrays.asList(MessageFormatFactory.getMessageFormatList("v32", "B2B", "EXCHANGE", true)));
        messageTypeList.addAll(Arrays.asList(MessageFormatFactory.getMessageFormatList("v32", "B2B", "STORAGE", true)));
        messageTypeList.addAll(Arrays.asList(MessageFormatFactory.getMessageFormatList("v32", "B2C", "STORAGE", true)));
        messageTypeList.addAll(Arrays.asList(MessageFormatFactory.getMessageFormatList("v40", "B2S", "STORAGE", true)));
    }

    public StorageChkRpt() {
    }

    /**
     * 輸入日期
     *
     * @param date
     */
    public void setM_date(String date) {
        // The parsed and shifted calendar is not stored. Only the first eight characters are kept,
        // and substring throws if the input is shorter.
        Calendar c_date = TaskTools.getCalendarFromDts(date + "000000000");
        c_date.add(Calendar.DATE, -1);
        m_date = date.substring(0, 8);
    }

    /**
     * 接收中斷訊號
     */
    public void interrupt() {
        m_interrupt = true;
        m_interruptInfo = true;
    }

    /**
     * (輸入)求償月申報資料密/封存儲查核報表
     */
    public void generateExcel() {
        // An interrupt that arrives before the run starts skips everything, including the
        // begin-mark log.
        if (m_interrupt) {
            return;
        }
        // Selects the N or O platform status from the user config before any gateway payload work
        // happens in the called report code.
        ResultPayload.setPlatformStatus(UserConfigFile.getInstance().getNewPlatformStatus() ?
                ResultPayload.PlatformStatus.N : ResultPayload.PlatformStatus.O);

        // 開始(告一個段落)
        LogInfo logInfo = new LogInfo();
        logInfo.setAction(LogAction.beginMark);
        logInfo.logInfo(LogInfoBase.LogCode.mark, I18nMessage.getMsg("Gkr082"));

        this.errorCode = 0;
        this.errorMsg = "";
        try {
            UserConfigFile userConf = UserConfigFile.getInstance();
            // Every StopException thrown in this try is caught by the catch Exception at the end,
            // logged at info level and swallowed, so the caller sees a normal return.
            if (!userConf.getConfigValueBool("report-enable")) {
                throw new StopException(I18nMessage.getMsg("Gkr068"));
            }
            String reportPathStr = userConf.getConfigValue("report-path");
            if (reportPathStr == null || reportPathStr.isBlank()) {
                throw new StopException(I18nMessage.getMsg("Gkr069"));
            }
            File reportPath = new File(reportPathStr);
            // A failure here is ignored on purpose; the existence, directory and permission checks
            // below report a missing or unusable path with their own messages.
            if (!reportPath.exists()) {
                try {
                    reportPath.mkdirs();
                } catch (SecurityException ignored) {
                }
            }
            try {
                // An IOException from any of these three checks is reported with the same
                // not-a-directory message as the second check.
                if (!FileUtils.isExists(Path.of(reportPathStr))) {
                    throw new StopException(I18nMessage.getMsg("Gkr077"));
                }
                if (!FileUtils.checkDirectoryPath(Path.of(reportPathStr))) {
                    throw new StopException(I18nMessage.getMsg("Gkr004") + I18nMessage.getMsg("Msg035"));
                }

                if (!FileUtils.checkPermission(Path.of(reportPathStr))) {
                    throw new StopException(I18nMessage.getMsg("Gkr004") + I18nMessage.getMsg("Msg033"));
                }
            } catch (IOException e) {
                throw new StopException(I18nMessage.getMsg("Gkr004") + I18nMessage.getMsg("Msg035"));
            }

            // 資料夾
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHH");

            Calendar now = new GregorianCalendar();
            // The output subfolder is named after today's date, not m_date, so a rerun for an
            // older day still writes into today's folder.
            File reportDatePath = new File(reportPath, String.format("%tY%tm%td", now, now, now));
            if (!reportDatePath.isDirectory() && !reportDatePath.mkdirs()) {
                throw new StopException(String.format(I18nMessage.getMsg("Gkr074"), reportDatePath.getPath()));
            }

            //從資料庫取出資料夾設定
            EntityManager em = TkyEntityManager.getEntityManager();
            if (Objects.isNull(em)) {
                throw new StopException(I18nMessage.getMsg("Dbs018"));
            }
            List<TaskConfigEntity> storedList;
            // The entity manager is closed in finally, so it is released even when the query
            // throws.
            try {
                storedList = em.createQuery("SELECT t FROM TaskConfigEntity t WHERE task = :task", TaskConfigEntity.class).setParameter("task", "Unpack").getResultList();
            } finally {
                em.close();
            }

            // Only the first Unpack task row is used below; with none configured the report stops.
            if (storedList.size() == 0) {
                throw new StopException(I18nMessage.getMsg("Gkr070"));
            }

            File unpackPath = new File(new File(storedList.get(0).getSrcPath(), "BAK"), "SummaryResult");
            if (!unpackPath.isDirectory()) {
                throw new StopException(String.format(I18nMessage.getMsg("Gkr071"), unpackPath.toString()));
            }
            // limit is now minus three days, and the loop runs while date is strictly after it, so
            // it checks today, yesterday and the day before; for example, a day folder that exists
            // only for yesterday is picked on the second pass.
            Calendar date = new GregorianCalendar();
            Calendar limit = (Calendar) date.clone();
            limit.add(Calendar.DATE, -3);
            File unpackDatePath = null;
            // An eight-character m_date is trusted as is and its folder is checked only by the
            // isDirectory test below; otherwise m_date is overwritten with the name of the folder
            // found.
            if (Objects.nonNull(m_date) && (m_date.length()==8)){
                unpackDatePath = new File(unpackPath, m_date);
            }else {
                while (unpackDatePath == null && date.after(limit)) {
                    File datePath = new File(unpackPath, String.format("%tY%tm%td", date, date, date));
                    if (datePath.isDirectory()) {
                        unpackDatePath = datePath;
                        m_date = String.format("%tY%tm%td", date, date, date);
                    }
                    date.add(Calendar.DATE, -1);
                }
            }
            if (unpackDatePath == null || !unpackDatePath.isDirectory()) {
                throw new StopException(String.format(I18nMessage.getMsg("Gkr072"), unpackPath.getPath()));
            }
            log.info("unpackDatePath :{}", unpackDatePath);

            // Each subfolder qualifies only if its name parses as a date-hour and it holds at
            // least one acceptable summary-result file; qualifying folders are mapped to that
            // parsed time.
            File[] subdirectories = unpackDatePath.listFiles();
            Map<File,Date> matchingFolders = new HashMap<File,Date>();
            for (File directory : subdirectories) {
                if (directory.isDirectory()) {
                    log.info("directory :{}", directory);
                    String folderName = directory.getName();
                    try {
                        Date datetime = formatter.parse(folderName);
                        // Non-recursive search for files whose names end in ".SummaryResult".
                        Collection<File> summaryResultFiles = org.apache.commons.io.FileUtils.listFiles(directory, new String[] { "SummaryResult"}, false);
                        Boolean canPrint = Boolean.FALSE;
                        if (summaryResultFiles.size()>0) {
                            for (File file : summaryResultFiles) {
                                String name = file.getName();
                                // A file counts unless its last '-' is the first character or it
                                // is a -Final result; for example "B-1.SummaryResult" and a name
                                // with no '-' count, "-x.SummaryResult" and
                                // "A-Final.SummaryResult" do not. The first counting file ends the
                                // scan.
                                int pos = name.lastIndexOf('-');
                                if (pos == 0) {
                                    // 略過此檔
                                } else if (name.endsWith("-Final.SummaryResult")) {
                                    // 略過 Final 結果檔
                                } else if (canPrint) {
                                } else {
                                    canPrint = Boolean.TRUE;
                                    break;
                                }
                                continue;
                            }
                        }
                        if (canPrint) {
                            matchingFolders.put(directory,datetime);
                        }
                    } catch (ParseException e) {
                    }
                }
            }
            // Picks the subfolder with the greatest parsed yyyyMMddHH time, so the last hour's
            // results win.
            File latestFolder = findLatestFolder(matchingFolders);
            if (Objects.isNull(latestFolder)) {
                throw new StopException(String.format(I18nMessage.getMsg("Gkr073"), unpackDatePath.getPath()));
            }
            log.info("latestFolder :{}", latestFolder);

            // The flag is passed by value, so an interrupt arriving during parsing is not seen by
            // this call; a null result is treated as an early stop and no report is written.
            List<ReportDataDto> rptDataList = TurnkeyTools.analyzeResultFile(latestFolder, m_interrupt);
            if (Objects.isNull(rptDataList)) {
                // 提早結束
                logInfo.logWarn(LogInfoBase.LogCode.interrupted, I18nMessage.getMsg("Sch048"));
                m_interruptInfo = false;
                return;
            }
            // All three reports share the parsed list, m_date and today's output folder. A
            // StopException from the storage report skips the other two.
            printStorageChkRpt(rptDataList, m_date, reportDatePath);
            UploadInvStatRpt uRpt = new UploadInvStatRpt();
            uRpt.UploadInvStatRptAction(rptDataList, m_date, reportDatePath);
            ResultFailRpt rRpt = new ResultFailRpt();
            rRpt.UploadInvResultRptAction(rptDataList, m_date, reportDatePath);

        } catch (Exception e) {
            log.info("", e);
            return;
        }
    }

    /**
     * 建立報表工作表及表頭
     */
    private int printHead(HSSFWorkbook wb, String fromBan, String transDate) {
        // Starts a new detail sheet in the given workbook and returns the index of the first data
        // row. Both bordered, wrapped styles are built here, and the shared centre style is stored
        // for the row writers.
        centerStyle = wb.createCellStyle();
        centerStyle.setWrapText(true); //自動換行
        centerStyle.setAlignment(HorizontalAlignment.CENTER); //水平置中
        centerStyle.setBorderLeft(BorderStyle.MEDIUM);
        centerStyle.setBorderTop(BorderStyle.MEDIUM);
        centerStyle.setBorderRight(BorderStyle.MEDIUM);
        centerStyle.setBorderBottom(BorderStyle.MEDIUM);
        CellStyle leftStyle = wb.createCellStyle();
        leftStyle.setWrapText(true); //自動換行
        leftStyle.setAlignment(HorizontalAlignment.LEFT); //水平置左
        leftStyle.setBorderBottom(BorderStyle.MEDIUM);
        leftStyle.setBorderLeft(BorderStyle.MEDIUM);
        leftStyle.setBorderTop(BorderStyle.MEDIUM);
        leftStyle.setBorderRight(BorderStyle.MEDIUM);

        CellStyle redTextStyle = wb.createCellStyle();
        HSSFFont font = wb.createFont();
        font.setColor(HSSFFont.COLOR_RED);
        redTextStyle.setFont(font);
        // printRowData finds this sheet again by the same message key, so the two names must stay
        // identical.
        HSSFSheet sheet = wb.createSheet(I18nMessage.getMsg("Gkr041"));

        String[] titleList;
        int col = 0;
        int r = 0;
        HSSFRow row;
        HSSFCell cell;
        row = sheet.createRow(r++);
        cell = row.createCell(0);
        cell.setCellValue(I18nMessage.getMsg("Gkr043"));
        // Row 0 holds the merged title across columns A and B and the transaction date in C; row 1
        // holds the BAN label and the BAN.
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 1));
        cell = row.createCell(2);
        cell.setCellValue(transDate);

        row = sheet.createRow(r++);
        cell = row.createCell(0);
        cell.setCellValue(I18nMessage.getMsg("Gkr044") + "：");
        cell = row.createCell(2);
        cell.setCellValue(fromBan);

        // Row 2 is left empty as a spacer. Row 3 carries the two red notes at columns 0 and 7,
        // above the left and right header blocks.
        r++;
        row = sheet.createRow(r++);
        cell = row.createCell(0);
        cell.setCellValue(I18nMessage.getMsg("Gkr045"));
        cell.setCellStyle(redTextStyle);
        cell = row.createCell(7);
        cell.setCellValue(I18nMessage.getMsg("Gkr046"));
        cell.setCellStyle(redTextStyle);

        row = sheet.createRow(r++);
        titleList = new String[]{I18nMessage.getMsg("Gkr047"), I18nMessage.getMsg("Gkr026"), I18nMessage
                .getMsg("Gkr048"), I18nMessage.getMsg("Gkr049"), I18nMessage.getMsg("Gkr050"), I18nMessage.getMsg("Gkr051")};
        col = 0;
        for (String title : titleList) {
            cell = row.createCell(col++);
            cell.setCellValue(title);
            cell.setCellStyle(centerStyle);
        }
        // Column 6 is left blank between the six-column platform block (0–5) and the seven-column
        // turnkey block (7–13).
        col++;
        titleList = new String[]{I18nMessage.getMsg("Gkr047"), I18nMessage.getMsg("Gkr026"), I18nMessage
                .getMsg("Gkr052"), I18nMessage.getMsg("Gkr048"), I18nMessage.getMsg("Gkr049"), I18nMessage.getMsg("Gkr050"), I18nMessage.getMsg("Gkr051")};
        for (String title : titleList) {
            cell = row.createCell(col++);
            cell.setCellValue(title);
            cell.setCellStyle(centerStyle);
        }
        // r has been advanced five times (0→1, 1→2, skip to 3, 3→4, 4→5), so data starts at row 5.
        return r;
    }

    /**
     * 輸出一列存儲資料
     */
    private int printRowData(HSSFWorkbook wb, String fromRoutingId, String messageType
            , int r, StorageReportDTO storageData) {

        // Looks the sheet up by name rather than keeping a reference, relying on printHead having
        // created it in this workbook.
        HSSFSheet sheet = wb.getSheet(I18nMessage.getMsg("Gkr041"));

        log.info("{}, {} : {}", fromRoutingId, messageType, storageData.getMessage());

        HSSFRow row;
        HSSFCell cell;
        int col = 0;

        // Writes exactly one row at index r and returns r + 1, which the caller stores as the next
        // free row.
        row = sheet.createRow(r++);
        //左半部
        col = 0;
        cell = row.createCell(col++);
        cell.setCellValue(fromRoutingId);
        cell.setCellStyle(centerStyle);
        cell = row.createCell(col++);
        cell.setCellValue(messageType);
        cell.setCellStyle(centerStyle);
        cell = row.createCell(col++);
        cell.setCellValue(storageData.getPlatformSigS());
        cell.setCellStyle(centerStyle);
        cell = row.createCell(col++);
        cell.setCellValue(storageData.getPlatformSigE());
        cell.setCellStyle(centerStyle);
        cell = row.createCell(col++);
        cell.setCellValue(storageData.getPlatformMigS());
        cell.setCellStyle(centerStyle);
        cell = row.createCell(col++);
        cell.setCellValue(storageData.getPlatformMigE());
        cell.setCellStyle(centerStyle);
        //右半部
        col++;
        // After skipping column 6, the turnkey values go in columns 7–13, matching the seven
        // headers, including the extra Gkr052 column filled from getTkySigTrans.
        cell = row.createCell(col++);
        cell.setCellValue(fromRoutingId);
        cell.setCellStyle(centerStyle);
        cell = row.createCell(col++);
        cell.setCellValue(messageType);
        cell.setCellStyle(centerStyle);
        cell = row.createCell(col++);
        cell.setCellValue(storageData.getTkySigTrans());
        cell.setCellStyle(centerStyle);
        cell = row.createCell(col++);
        cell.setCellValue(storageData.getTkySigS());
        cell.setCellStyle(centerStyle);
        cell = row.createCell(col++);
        cell.setCellValue(storageData.getTkySigE());
        cell.setCellStyle(centerStyle);
        cell = row.createCell(col++);
        cell.setCellValue(storageData.getTkyMigS());
        cell.setCellStyle(centerStyle);
        cell = row.createCell(col++);
        cell.setCellValue(storageData.getTkyMigE());
        cell.setCellStyle(centerStyle);

        // For the per-BAN total row the caller passes empty routing ID and message type, so only
        // the summed numbers show.
        return (r);
    }

    /**
     * 輸出錯誤代碼統計工作表
     */
    private void printErrStatus(HSSFWorkbook wb, String transDate, Map<String, Integer> codeMap) {
        log.info("--------err--------");

        // Logs each collected code and count before the sheet is built.
        Iterator<String> keys = codeMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            log.info("key :{}, code :{}", key, codeMap.get(key));
        }
        // Second sheet: row 0 holds the date label and date; rows 3, 4 and 5 hold code IDs, code
        // names and counts in matching columns.
        HSSFSheet sheet = wb.createSheet(I18nMessage.getMsg("Gkr042"));
        HSSFRow row;
        HSSFCell cell;
        int col;
        int total;
        int r = 0;

        row = sheet.createRow(r++);
        cell = row.createCell(0);
        cell.setCellValue(I18nMessage.getMsg("Gkr055") + "：");
        cell = row.createCell(1);
        cell.setCellValue(transDate);

        r++;

        // With r at 2, this row is created and then replaced by the next createRow call, so the
        // code header lands on row 3.
        row = sheet.createRow(r++);
        //code 統計
        col = 0;
        total = 0;

        row = sheet.createRow(r++);
        cell = row.createCell(col++);
        cell.setCellValue(I18nMessage.getMsg("Gkr056"));
        cell.setCellStyle(centerStyle);
        List<String> errCodeList = new ArrayList<>();
        // "00000" is placed first, ahead of the I18nMessage code list; only codes with a count
        // above zero get a column, and keys outside this list other than "###" are neither shown
        // nor counted.
        errCodeList.add("00000"); //補ALL
        errCodeList.addAll(I18nMessage.errorCodeList);
        for (String code : errCodeList) {
            int count = codeMap.containsKey(code) ? codeMap.get(code) : 0;
            if (count > 0) {
                cell = row.createCell(col++);
                cell.setCellValue(code);
                cell.setCellStyle(centerStyle);
            }
        }
        // Blank header cell above the column that holds the "###" count in the counts row.
        cell = row.createCell(col++);
        cell.setCellValue("");
        cell.setCellStyle(centerStyle);

        //code 中文名稱
        col = 0;
        row = sheet.createRow(r++);
        cell = row.createCell(col++);
        cell.setCellValue(I18nMessage.getMsg("Gkr057"));
        cell.setCellStyle(centerStyle);
        for (String code : errCodeList) {
            int count = codeMap.containsKey(code) ? codeMap.get(code) : 0;
            if (count > 0) {
                cell = row.createCell(col++);
                cell.setCellValue(I18nMessage.getMsg(code));
                cell.setCellStyle(centerStyle);
            }
        }
        // The names row ends with two extra headers, for the "###" count and the grand total.
        cell = row.createCell(col++);
        cell.setCellValue(I18nMessage.getMsg("Err010"));
        cell.setCellStyle(centerStyle);
        cell = row.createCell(col++);
        cell.setCellValue(I18nMessage.getMsg("Gkr059"));
        cell.setCellStyle(centerStyle);

        //code 數量
        col = 0;
        row = sheet.createRow(r++);
        cell = row.createCell(col++);
        cell.setCellValue(I18nMessage.getMsg("Gkr058"));
        cell.setCellStyle(centerStyle);
        for (String code : errCodeList) {
            int count = codeMap.containsKey(code) ? codeMap.get(code) : 0;
            if (count > 0) {
                cell = row.createCell(col++);
                cell.setCellValue(count);
                total += count;
                cell.setCellStyle(centerStyle);
            }
        }
        // The "###" count is always written, even when zero. Example: with {"00000"=2, "###"=1}
        // the counts row reads label, 2, 1, 3.
        int count = codeMap.containsKey("###") ? codeMap.get("###") : 0;
        total += count;
        cell = row.createCell(col++);
        cell.setCellValue(count);
        cell.setCellStyle(centerStyle);

        // Grand total of every shown code plus the "###" count.
        cell = row.createCell(col++);
        cell.setCellValue(total);
        cell.setCellStyle(centerStyle);
    }

    /**
     * 依統編輸出存儲查核報表
     */
    public void printStorageChkRpt(List<ReportDataDto> rptData, String transDate, File reportDatePath)  throws StopException {
        // tempBan holds the BAN of the open workbook. row, the running total and the status map
        // all belong to that workbook and are reset whenever a new one starts.
        String tempBan = "";
        LogInfo logInfo = new LogInfo();
        log.info("printStorageChkRpt");
        HSSFWorkbook wb = null;
        int row = 0;
        StorageReportDTO storageDataTotal = new StorageReportDTO();
        File rptFile = null;
        Map<String, Integer> status = new HashMap<>();
        for (ReportDataDto reportData : rptData) {
            // 接收到中斷訊號時停止作業
            if (m_interrupt) {
                // The outer break skips the remaining entries, but the block after the loop still
                // writes the workbook that is open.
                if (m_interruptInfo) {
                    logInfo.logWarn(LogInfoBase.LogCode.interrupted, I18nMessage.getMsg("Sch048"));
                }
                m_interruptInfo = false;
                break;
            }
            String fromBan = reportData.getFrom().getBan();
            String fromRouting = reportData.getFrom().getRoutingId();

            // 統編變更時換新報表
            if (tempBan.isBlank() || !tempBan.equals(fromBan)) {
                // A change of BAN first finishes the previous workbook: total row, error sheet,
                // write to disk and a log of its path. Only consecutive entries share a file, so a
                // BAN that reappears later starts a fresh workbook that deletes and rewrites the
                // same file name.
                if (!(tempBan.isBlank()) && Objects.nonNull(rptFile) && Objects.nonNull(wb)) {
                    row = printRowData(wb, "", "", row, storageDataTotal);
                    printErrStatus(wb, transDate, status); //輸出總計
                    try {
                        wb.write(rptFile);	//輸出EXCEL檔
                        wb.close();
                        logInfo.setAction(LogAction.generateExcel);
                        logInfo.logInfo(LogInfoBase.LogCode.mark, rptFile.toPath().toString());
                    } catch (IOException e) {
                        // IOException is wrapped in a StopException that carries the Gkr075
                        // message, and it ends the whole run.
                        throw new StopException(String.format(I18nMessage.getMsg("Gkr075"), e));
                    } finally {
                    }
                }

                // Fresh workbook, header, total and status map for the new BAN; printHead returns
                // 5 as the first data row.
                wb = new HSSFWorkbook();
                row = printHead(wb, fromBan, transDate); //write header
                storageDataTotal = new StorageReportDTO();
                status = new HashMap<>();
                tempBan = Objects.toString(fromBan, "");

                // File name is BAN_transDate_<Gkr010 text>.xls in today's folder; an existing file
                // of that name is deleted before the new one is written.
                rptFile = new File(reportDatePath, fromBan + "_" + transDate + "_" + I18nMessage.getMsg("Gkr010") + ".xls");
                log.info("rptFile :{}", rptFile);
                if (rptFile.exists()) {
                    try {
                        org.apache.commons.io.FileUtils.delete(rptFile);	//delete old tempfile
                    } catch (IOException e) {
                        throw new StopException(String.format(I18nMessage.getMsg("Gkr075"), e));
                    }
                }

            }

            Map<String, StorageReportDTO> storageRptData = reportData.getStorageData();
            // Rows follow messageTypeList order. An inner interrupt break still lets the status
            // codes below be gathered for this entry; the outer check then stops the next one.
            for (String messageType : messageTypeList) {
                // 接收到中斷訊號時停止作業
                if (m_interrupt) {
                    if (m_interruptInfo) {
                        logInfo.logWarn(LogInfoBase.LogCode.interrupted, I18nMessage.getMsg("Sch048"));
                    }
                    m_interruptInfo = false;
                    break;
                }
                if (storageRptData.containsKey(messageType)) {
                    StorageReportDTO storageData = storageRptData.get(messageType);
                    log.info("row :{}", messageType);
                    row = printRowData(wb, fromRouting, messageType, row, storageData);
                    // Each printed row's numbers are added to the BAN's running total, which
                    // becomes the last detail row.
                    storageDataTotal.addTotal(storageData);
                }

            }

            // Hands the current BAN's map to the entry so its error codes can be counted for
            // printErrStatus.
            reportData.getStatusErrorCode(status);
        }
        // 要處理最後一個entry
        if (Objects.nonNull(rptFile) && Objects.nonNull(wb)) {
            // The final BAN's workbook is never closed inside the loop, so it is finished and
            // written here; with an empty list rptFile is null and nothing is written.
            row = printRowData(wb, "", "", row, storageDataTotal);
            printErrStatus(wb, transDate, status); //輸出總計
            try {
                wb.write(rptFile);	//輸出EXCEL檔
                wb.close();
                logInfo.setAction(LogAction.generateExcel);
                logInfo.logInfo(LogInfoBase.LogCode.mark, rptFile.toPath().toString());
            } catch (IOException e) {
                throw new StopException(String.format(I18nMessage.getMsg("Gkr075"), e));
            } finally {
            }
        }
    }

    /**
     * Actions passed to LogInfo.setAction to tag the begin mark and each generated file.
     */
    private enum LogAction {
        beginMark, generateExcel, endMark
    }

    /**
     * Log helper that tags lines with the RptStorageChk title and can add a generateExcel= entry
     * for its own OtherType.
     */
    private static class LogInfo extends LogInfoBase {
        private enum OtherType {
            generateExcel
        }

        private String fileName = "";

        @Override
        protected String getTitle() {
            return "RptStorageChk";
        }

        @Override
        protected void appendOtherMessage(Object otherType, StringBuilder text) {
            super.appendOtherMessage(otherType, text);
            // Only this class's OtherType values add text; anything else gets just the base-class
            // output.
            if (otherType instanceof OtherType) {
                switch ((OtherType) otherType) {
                    case generateExcel:
                        text.append(String.format(" generateExcel=%s", fileName));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private static File findLatestFolder(Map<File, Date> folderDateMap) {
        // An empty map returns null, which generateExcel turns into the Gkr073 stop message.
        if (folderDateMap.isEmpty()) {
            return null;
        }

        // When two folders share the latest time, the one the HashMap happens to iterate first is
        // returned.
        Date latestDate = Collections.max(folderDateMap.values());

        for (Map.Entry<File, Date> entry : folderDateMap.entrySet()) {
            if (entry.getValue().equals(latestDate)) {
                return entry.getKey();
            }
        }

        return null;
    }

    /**
     * The constant m_date.
     *
     * @return the m_date
     */
    public String getM_date() {
        // After a generateExcel run without a preset date, this holds the day folder that was
        // actually used.
        return m_date;
    }

    /**
     * Gets error code.
     *
     * @return the error code
     */
    public int getErrorCode() {
        // generateExcel resets this to 0 and the message to empty at the start; only the setters
        // change them afterwards.
        return errorCode;
    }

    /**
     * Sets error code.
     *
     * @param errorCode the error code
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Gets error msg.
     *
     * @return the error msg
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Sets error msg.
     *
     * @param errorMsg the error msg
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Non-static inner value holder for four log-filter fields, so creating one requires an
     * enclosing StorageChkRpt instance.
     */
    public class MsgLogCondition {
        String transDate;
        String fromPartyId;
        String fromRoutingId;
        String messageType;

        public String getTransDate() {
            return transDate;
        }

        public String getFromPartyId() {
            return fromPartyId;
        }

        public String getFromRoutingId() {
            return fromRoutingId;
        }

        public String getMessageType() {
            return messageType;
        }

        public void setTransDate(String transDate) {
            this.transDate = transDate;
        }

        public void setFromPartyId(String fromPartyId) {
            this.fromPartyId = fromPartyId;
        }

        public void setFromRoutingId(String fromRoutingId) {
            this.fromRoutingId = fromRoutingId;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        @Override
        public boolean equals(Object o) {
            // Two conditions are equal when all four fields are equal or both null; canEqual keeps
            // the comparison symmetric when one side is a subclass.
            if (o == this) return true;
            if (!(o instanceof MsgLogCondition)) return false;
            MsgLogCondition other = (MsgLogCondition) o;
            if (!other.canEqual(this)) return false;
            Object this$transDate = this.getTransDate();
            Object other$transDate = other.getTransDate();
            if (this$transDate == null ? other$transDate != null : !this$transDate.equals(other$transDate))
                return false;
            Object this$fromPartyId = this.getFromPartyId();
            Object other$fromPartyId = other.getFromPartyId();
            if (this$fromPartyId == null ? other$fromPartyId != null : !this$fromPartyId.equals(other$fromPartyId))
                return false;
            Object this$fromRoutingId = this.getFromRoutingId();
            Object other$fromRoutingId = other.getFromRoutingId();
            if (this$fromRoutingId == null ? other$fromRoutingId != null : !this$fromRoutingId.equals(other$fromRoutingId))
                return false;
            Object this$messageType = this.getMessageType();
            Object other$messageType = other.getMessageType();
            if (this$messageType == null ? other$messageType != null : !this$messageType.equals(other$messageType))
                return false;
            return true;
        }

        protected boolean canEqual(Object other) {
            return other instanceof MsgLogCondition;
        }

        @Override
        public int hashCode() {
            // Each field folds in as result * 59 plus its hash, or 43 when null; with all four
            // fields null the result is 21100921.
            final int PRIME = 59;
            int result = 1;
            Object $transDate = this.getTransDate();
            result = result * PRIME + ($transDate == null ? 43 : $transDate.hashCode());
            Object $fromPartyId = this.getFromPartyId();
            result = result * PRIME + ($fromPartyId == null ? 43 : $fromPartyId.hashCode());
            Object $fromRoutingId = this.getFromRoutingId();
            result = result * PRIME + ($fromRoutingId == null ? 43 : $fromRoutingId.hashCode());
            Object $messageType = this.getMessageType();
            result = result * PRIME + ($messageType == null ? 43 : $messageType.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "StorageChkRpt.MsgLogCondition(transDate=" + this.getTransDate() + ", fromPartyId=" + this.getFromPartyId() + ", fromRoutingId=" + this.getFromRoutingId() + ", messageType=" + this.getMessageType() + ")";
        }

        /**
         * Values are stored as given, with no null checks or trimming.
         */
        public MsgLogCondition(String transDate, String fromPartyId, String fromRoutingId, String messageType) {
            this.transDate = transDate;
            this.fromPartyId = fromPartyId;
            this.fromRoutingId = fromRoutingId;
            this.messageType = messageType;
        }
    }
}
