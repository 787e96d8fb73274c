/*
 * Collects static helpers for the turnkey module. It reads build properties once from a classpath
 * resource through a lazily created single instance and builds OS-specific paths. It sends a
 * version handshake to a remote web service and compares dotted version strings. It builds
 * per-sender report data by joining SummaryResult and ProcessResult files with message-log counts
 * from the database, and re-encrypts stored passwords in the config file and database tables.
 * Query methods take their own EntityManager from TkyEntityManager instead of sharing one. The
 * configured platform-status is read here, and can be switched from O to N by the version reply or
 * a turnkey message.
 */
package gov.zenlalix.einvoice.tky.util;

import gov.zenlalix.einvoice.tky.AppVersion;
import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Info;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InfoType;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InvoiceWrapper;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Message;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.ResultType;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.gateway.process.parser.Parser;
import gov.zenlalix.einvoice.tky.job.TaskTools;
import gov.zenlalix.einvoice.tky.model.SignConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogDetailEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyTransportConfigEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyUserProfileEntity;
import gov.zenlalix.einvoice.tky.report.model.FailInvsDTO;
import gov.zenlalix.einvoice.tky.report.model.MsgDTO;
import gov.zenlalix.einvoice.tky.report.model.ReportDataDto;
import gov.zenlalix.einvoice.tky.report.model.StorageReportDTO;
import gov.zenlalix.einvoice.tky.report.model.TransInfoDTO;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;
import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TurnkeyTools {

        /**
         * Shared by the static helpers and by the nested CostItem, which logs its timings at debug
         * level.
         */
        private static final Logger log = LoggerFactory.getLogger(TurnkeyTools.class);

        /**
         * Set only inside getVersionProp. It stays null until the first property getter runs.
         */
        private static TurnkeyTools turnkeyTools = null;

        /**
         * Holds build.randomNumber, build.artifactId, build.version, build.name, build.admin and
         * the test.* flags. getProperty returns null for a missing key.
         */
        private Properties versionProp = new Properties();

        /**
         * Private, so the only instance comes from getVersionProp, which also fills versionProp.
         */
        private TurnkeyTools() {
        }

        /**
         * Creates the instance and loads version.properties on the first call. Later calls return
         * the same instance without reloading. Every static property getter below goes through
         * here.
         */
        public static TurnkeyTools getVersionProp() {
                if (turnkeyTools == null) {
                        turnkeyTools = new TurnkeyTools();
                        turnkeyTools.loadVersionProp();
                }
                return turnkeyTools;
        }

        /**
         * Fills versionProp from /version.properties on the classpath. Read and close errors are
         * logged rather than thrown, so after a failed read the getters see null or false values.
         */
        public void loadVersionProp() {
                InputStream is = null;
                is = this.getClass().getResourceAsStream("/version.properties");
                Reader rd = null;
                try {
                        // Decoding as UTF-8 lets values hold non-ASCII text. Properties.load on a
                        // raw InputStream would read it as ISO-8859-1.
                        rd = new InputStreamReader(is, "UTF-8");
                        versionProp.load(rd);
                        rd.close();
                } catch (UnsupportedEncodingException e) {
                        log.error("read properties Encoding UTF-8 Exception");
                } catch (IOException e) {
                        log.error("can't read version.properties");
                } finally {
                        if (is != null) {
                                try {
                                        is.close();
                                } catch (IOException e) {
                                        log.error("close file error");
                                }
                        }
                        if (rd != null) {
                                try {
                                        rd.close();
                                } catch (IOException e) {
                                        log.error("close file error");
                                }
                        }
                }
        }

        /**
         * 將路徑中的 / 與 \ 分隔符號轉為目前OS的分隔符號
         */
        public static String convOsPathSeparator(String srcPath) {
                // Splits on either slash or backslash, so "a/b\c" becomes a, b, c and is joined
                // with File.separator. String.split drops trailing empty parts, so a trailing
                // separator is lost. A leading one leaves an empty first part, so a leading
                // separator survives.
                String[] parts = srcPath.split("[\\\\/]");
                return String.join(File.separator, parts);
        }

        /**
         * @param pathList 組合JAVA目錄, 所有路徑因應OS會作修正
         * @return File
         */
        public static File concatFolder(String... pathList) {
                // Each later part is resolved against the File built so far, so
                // concatFolder("root", "x", "y") yields root/x/y with the OS separator. At least
                // one argument is required, or reading pathList[0] throws.
                File result = new File(pathList[0]);
                for (int i = 1; i < pathList.length; i++) {
                        result = new File(result, pathList[i]);
                }
                return result;
        }

        /**
         * Convenience overload that always runs the full check, including the database lookup of
         * transport ids.
         */
        public static ConnectResult getApiVersion(WSConnector.VersionRes versionRes) {
                return getApiVersion(versionRes, Boolean.TRUE);
        }

        /**
         * Builds a version request from config and runtime facts, sends it through WSConnector,
         * and then reads the reply fields from versionRes. type true adds the comma-joined
         * transport ids from the database. type false skips the database and logs the local and
         * online versions instead. After an OK result, the stored platform-status may be lowered
         * from O to N.
         */
        public static ConnectResult getApiVersion(WSConnector.VersionRes versionRes, Boolean type) {
                WSConfig wsConfig = new WSConfig();
                // The endpoint depends on the configured API version. For example, 1.0.3 selects
                // WebServiceVacUrl, while 1.2.3 or 1.0 selects WebApiUrl.
                if (getConnWay(TurnkeyConfig.getValue("c_cfkeyGatewayApiVersion"))) {
                        wsConfig.setServerUrl(TurnkeyConfig.getValue("WebServiceVacUrl"));
                } else {
                        wsConfig.setServerUrl(TurnkeyConfig.getValue("WebApiUrl"));
                }

                // Credentials are set only when a partner user is configured. Element 0 is used as
                // the user name and element 1 as the password.
                if (TurnkeyConfig.getWebservicePartnerUser() != null) {
                        wsConfig.setUsername(TurnkeyConfig.getWebservicePartnerUser()[0]);
                        wsConfig.setPassword(TurnkeyConfig.getWebservicePartnerUser()[1]);
                }

                wsConfig.setVersionReq(new WSConfig.VersionReq());
                wsConfig.getVersionReq().setApiVersion(TurnkeyConfig.getValue("c_cfkeyGatewayApiVersion"));
                wsConfig.getVersionReq().setJreVersion(System.getProperty("java.version"));
                // Empty default. It is kept when type is false, when no EntityManager is
                // available, or when the query below fails.
                wsConfig.getVersionReq().setCompanyBan("");

                EntityManager em = null;
                // With type false, em stays null, so the database block is skipped entirely.
                if (type) {
                        em = TkyEntityManager.getEntityManager();
                }

                if (em != null) {
                        try {
                                // Ordered by transportId, so the ids are sent in that order,
                                // joined by commas. The EntityManager is closed in finally whether
                                // or not the query succeeds.
                                List<TurnkeyTransportConfigEntity> storedList = em.createQuery(
                                        "SELECT t FROM TurnkeyTransportConfigEntity t ORDER BY transportId",
                                        TurnkeyTransportConfigEntity.class
                                ).getResultList();
                                List<String> ban = new ArrayList<>();
                                for (TurnkeyTransportConfigEntity stored : storedList) {
                                        ban.add(stored.getTransportId());
                                }
                                wsConfig.getVersionReq().setCompanyBan(String.join(",", ban));
                        } catch (Exception e) {
                                // A query error is reported, not rethrown, so the version message
                                // is still sent, with companyBan left empty.
                                TaskTools.processException(e, null, String.format("%s %s", I18nMessage.M("EXCH002"), "TurnkeyTransportConfigEntity"));
                        } finally {
                                em.close();
                        }
                }

                // The einv build reports c_cfkeyTurnkeyVersion and tkyType E. Any other build
                // reports c_cfkeyTurnkeyVersionErcp and R.
                wsConfig.getVersionReq().setTurnkeyVersion(AppVersion.getVersion == AppVersion.einv ? TurnkeyConfig.getValue("c_cfkeyTurnkeyVersion") : TurnkeyConfig.getValue("c_cfkeyTurnkeyVersionErcp"));
                wsConfig.getVersionReq().setDbType(UserConfigFile.getInstance().getConfigValue("db-type"));
                wsConfig.getVersionReq().setOsType(System.getProperty("os.name"));
                wsConfig.getVersionReq().setTkyType(AppVersion.getVersion == AppVersion.einv ? "E" : "R");

                if (!type) {
                        log.info("now turnkey version :{}, api :{}", wsConfig.getVersionReq().getTurnkeyVersion(), wsConfig.getVersionReq().getApiVersion());
                        log.info("os :{}, dbType :{}", wsConfig.getVersionReq().getOsType(), wsConfig.getVersionReq().getDbType());
                }

                // versionRes is handed to the connector. Its turnkey message and versions are read
                // below, after this call returns.
                ConnectResult connectResult = new WSConnector().sendVersionMessage(wsConfig, versionRes);

                if (connectResult.isOk()) {
                        //檢查Platform的狀態
                        UserConfigFile conf = UserConfigFile.getInstance();

                        // A null message becomes a single space, which isBlank treats as blank, so
                        // no status is taken. Otherwise the first character is used as the
                        // platform status.
                        String turnkeyMsg = Objects.toString(versionRes.getTurnkeyMsg(), " ");
                        if (!turnkeyMsg.isBlank()) {
                                String platformStatus = turnkeyMsg.substring(0, 1);
                                //設定檔為O且平台回傳N時, 改為N狀態
                                if (conf.hasConfigValue("platform-status")) {
                                        if (conf.getConfigValue("platform-status").equals(ResultPayload.PlatformStatus.O.toString())) {
                                                if (platformStatus.equals(ResultPayload.PlatformStatus.N.toString())) {
                                                        conf.setConfigValue("platform-status", ResultPayload.PlatformStatus.N.toString());
                                                        try {
                                                                conf.saveConfig();
                                                        } catch (StopException ignored) {
                                                        }
                                                }
                                        }
                                }
                        }
                }

                if (!type) {
                        log.info("online turnkey version :{}, api :{}", versionRes.getTurnkeyVersion(), versionRes.getApiVersion());
                }

                return connectResult;
        }

        /**
         * Compares the configured c_cfkeyTurnkeyVersion with remoteVersion part by part as
         * integers, and returns true only when the remote one is higher. Missing parts count as 0,
         * so 1.2 against 1.2.0 returns false. 1.2.3 against 1.10 returns true because 2 < 10
         * numerically. A non-numeric part makes Integer.parseInt throw NumberFormatException.
         */
        public static boolean checkVersion(String remoteVersion) {
                Boolean result = false;
                //目前版號

                String currentVersion = TurnkeyConfig.getValue("c_cfkeyTurnkeyVersion");

                String[] levels1 = currentVersion.split("\\.");
                String[] levels2 = remoteVersion.split("\\.");
                int length = Math.max(levels1.length, levels2.length);

                for (int i = 0; i < length; i++) {
                        Integer v1 = (i < levels1.length) ? Integer.parseInt(levels1[i]) : 0;
                        Integer v2 = (i < levels2.length) ? Integer.parseInt(levels2[i]) : 0;
                        // The first unequal part decides the result. If every part is equal,
                        // result stays false.
                        int compare = v1.compareTo(v2);

                        if (compare < 0) { // 遠端版本高於目前版本
                                result = true;
                                break;
                        } else if (compare > 0) { // 目前版本高於遠端版本
                                result = false;
                                break;
                        }
                }
                return result;
        }

        /**
         * Returns the build.randomNumber value as stored, or null when the key is absent. The
         * getters that follow work the same way with their own keys.
         */
        public static String getRadomString() {
                TurnkeyTools tools = getVersionProp();
                return tools.versionProp.getProperty("build.randomNumber");
        }

        public static String getArtifactId() {
                TurnkeyTools tools = getVersionProp();
                return tools.versionProp.getProperty("build.artifactId");
        }

        public static String getVersion() {
                TurnkeyTools tools = getVersionProp();
                return tools.versionProp.getProperty("build.version");
        }

        public static String getSysName() {
                TurnkeyTools tools = getVersionProp();
                return tools.versionProp.getProperty("build.name");
        }

        public static String getAdmin() {
                TurnkeyTools tools = getVersionProp();
                return tools.versionProp.getProperty("build.admin");
        }

        /**
         * Boolean.parseBoolean yields true only for "true" in any letter case. A missing key or
         * any other text gives false. The same holds for the other test.* flags.
         */
        public static Boolean getTestIsChkDB() {
                return Boolean.parseBoolean(getVersionProp().versionProp.getProperty("test.isChkDB"));
        }

        public static Boolean getTestIsDelXmlFile() {
                return Boolean.parseBoolean(getVersionProp().versionProp.getProperty("test.isDelXmlFile"));
        }

        public static Boolean getTestIsRunUpLoad() {
                return Boolean.parseBoolean(getVersionProp().versionProp.getProperty("test.isRunUpLoad"));
        }

        public static Boolean getTestIsDelPRFile() {
                return Boolean.parseBoolean(getVersionProp().versionProp.getProperty("test.isDelPRFile"));
        }

        public static Boolean getTestIsRunDownLoad() {
                return Boolean.parseBoolean(getVersionProp().versionProp.getProperty("test.isRunDownLoad"));
        }


        /**
         * @description: 版號為三段且第二段為0時回傳true (使用WebServiceVacUrl), 其餘回傳false (使用WebApiUrl)
         * @param: version 例如 0.6.12
         * @return: java.lang.Boolean
         */
        public static Boolean getConnWay(String version) {
                String[] versionPart = version.split("\\.");
                if (versionPart.length != 3) {
                        return Boolean.FALSE;
                }
                // Compares text, so a middle part of "00" does not count as 0 and yields FALSE.
                if (versionPart[1].equals("0")) {
                        return Boolean.TRUE;
                }
                return Boolean.FALSE;
        }

        /**
         * @description: 依uuid與messageDts取得第一筆訊息紀錄的seqNo與subSeqNo
         * @param: uuid, messageDts
         * @return: java.lang.String[]
         */
        public static String[] getSeqNoFormUUID(String uuid, String messageDts) {
                // The EntityManager here only checks that a database is available. The rows come
                // from TaskTools with the fixed third argument "O". Both a missing database and no
                // matching rows return null. When several rows match, only the first is used.
                EntityManager em = TkyEntityManager.getEntityManager();
                if (em == null) return null;
                List<TurnkeyMessageLogEntity> messageLog = TaskTools.getMsgLogListByUuidAndMessageDts(uuid, messageDts, "O");
                if (Objects.isNull(messageLog) || messageLog.size() == 0) {
                        return null;
                }
                TurnkeyMessageLogEntity msgLog = messageLog.get(0);
                String seqNo = msgLog.getSeqNo();
                String subSeqNo = msgLog.getSubSeqNo();

                return new String[]{seqNo, subSeqNo};
        }

        public static String getProcessResultFileName(String uuid, String task) {
                // Returns the filename of the first detail row matching uuid and task. With no
                // database or no matching row it returns an empty string, never null, and callers
                // test isEmpty. The EntityManager is closed in finally.
                EntityManager em = TkyEntityManager.getEntityManager();
                if (em == null) {
                        return "";
                }
                try {
                        List<TurnkeyMessageLogDetailEntity> messageLogDtls = em.createQuery("SELECT t FROM TurnkeyMessageLogDetailEntity t WHERE t.uuid = :uuid and t.task = :task", TurnkeyMessageLogDetailEntity.class).
                                setParameter("uuid", uuid).
                                setParameter("task", task).
                                getResultList();
                        if (Objects.isNull(messageLogDtls) || messageLogDtls.size() == 0) {
                                return "";
                        }

                        return messageLogDtls.get(0).getFilename();
                } finally {
                        em.close();
                }
        }

        /**
         * Walks every SummaryResult file under unpackDatePath and builds one ReportDataDto per
         * distinct sender ban and routing id, with message rows grouped by receiver. For each
         * message it records counts, fail details taken from the matching ProcessResult file when
         * one exists, and storage tallies that mix summary counts with message-log counts. If
         * m_interrupt is true, the call returns null at the first file found, or an empty list if
         * there are none.
         */
        public static List<ReportDataDto> analyzeResultFile(File unpackDatePath, Boolean m_interrupt) {
                //設定狀態
                ResultPayload.setPlatformStatus(ResultPayload.PlatformStatus.valueOf(UserConfigFile.getInstance().getConfigValue("platform-status")));

                List<ReportDataDto> rptDataList = new ArrayList<>();
                // Keys are "ban|routingId", for example "A|R1", so every summary from the same
                // sender and routing updates one shared entry.
                Map<String, ReportDataDto> printBan = new HashMap<>();

                // Matches files whose extension is SummaryResult. The true argument makes the
                // search recursive through subfolders.
                Collection<File> summaryFileList = org.apache.commons.io.FileUtils.listFiles(unpackDatePath, new String[]{"SummaryResult"}, true);
                // Captures the digits after a leading "No. " in a ProcessResult description. For
                // example, "No. 007 ..." gives sequence 7, because parseInt drops leading zeros.
                Pattern pattern = Pattern.compile("^No\\. (\\d+)");
                Parser parser = new Parser();
                for (File summaryFile : summaryFileList) {
                        if (m_interrupt) return null;
                        //略過Final彙總檔
                        if (summaryFile.getName().endsWith("-Final.SummaryResult")) continue;

                        log.info("{}", summaryFile);
                        ResultPayload summary = null;
                        try {
                                summary = parser.parseSummaryResult(summaryFile);
                        } catch (IOException | JAXBException e) {
                                // An unreadable summary is reported and skipped. The remaining
                                // files are still processed.
                                TaskTools.processException(e, null, summaryFile.getName());
                                continue;
                        }

                        String f_Ban = summary.getRoutingInfo().getFrom().getPartyId();
                        String f_Routing = summary.getRoutingInfo().getFromVAC().getRoutingId();
                        String key = f_Ban + "|" + f_Routing;


                        // Reuses the sender's entry when one exists. A new entry gets its from ban
                        // and routing id here, but only while its ban is still empty.
                        ReportDataDto rptData = (printBan.containsKey(key)) ? printBan.get(key) : new ReportDataDto();
                        if (rptData.getFrom().getBan().isEmpty()) {
                                rptData.getFrom().setBan(summary.getRoutingInfo().getFrom().getPartyId());
                                rptData.getFrom().setRoutingId(summary.getRoutingInfo().getFromVAC().getRoutingId());
                        }

                        TransInfoDTO to = new TransInfoDTO(summary.getRoutingInfo().getTo().getPartyId(), summary.getRoutingInfo().getToVAC().getRoutingId());
                        // The list is put back into the map on every pass, so a receiver seen for
                        // the first time is always registered, even if it ends up with no valid
                        // messages.
                        List<MsgDTO> messageDatas = (rptData.getMessageData().containsKey(to)) ? rptData.getMessageData().get(to) : new ArrayList<>();
                        rptData.getMessageData().put(to, messageDatas);

                        for (Message message : summary.getDetailList().getMessage()) {

                                InfoType infoType = message.getInfo();
                                ResultType resultType = message.getResultType();
                                // A null count reads as 0, so a missing failed count skips the
                                // fail branch. A non-numeric count makes parseInt throw.
                                int total = Integer.parseInt(Objects.toString(resultType.getTotal().getCount(), "0"));
                                int good = Integer.parseInt(Objects.toString(resultType.getGood().getCount(), "0"));
                                int failed = Integer.parseInt(Objects.toString(resultType.getFailed().getCount(), "0"));

                                //check messageId format .
                                TaskTools.MessageCommonNamePart commonNamePart = new TaskTools.MessageCommonNamePart(infoType.getId());
                                if (!commonNamePart.isValid()) {
                                        log.error("SRFile :{}, get ID :{} CommonNamePart error", summaryFile, infoType.getId());
                                        continue;
                                }

                                MsgDTO msgDTO = new MsgDTO();
                                messageDatas.add(msgDTO);

                                msgDTO.setCategory(infoType.getAction());
                                String messageType = infoType.getMessageType();
                                msgDTO.setMessageType(messageType);
                                msgDTO.setId(infoType.getId());
                                msgDTO.setTotal(total);
                                msgDTO.setGood(good);
                                msgDTO.setFail(failed);

                                String uuid = commonNamePart.getUuid();
                                String messageDts = commonNamePart.getMessageDts();

                                if (failed > 0) {
                                        List<FailInvsDTO> failInvsList = new ArrayList<>();
                                        msgDTO.setFailInvsList(failInvsList);
                                        List<InvoiceWrapper.Invoice> SRfailInvList = resultType.getFailed().getInvoiceWrapper().getInvoices();
                                        int idx = 0;

                                        Boolean PRNotFound = Boolean.TRUE;
                                        // The ProcessResult file is located through the Unpack
                                        // detail row of the same uuid. An empty name, a missing
                                        // path or a directory all leave PRNotFound true.
                                        String PRFile = getProcessResultFileName(uuid, "Unpack");
                                        ResultPayload process = null;
                                        if (!PRFile.isEmpty()) {
                                                File processPath = new File(PRFile);
                                                if (processPath.exists() && !processPath.isDirectory()) {
                                                        try {
                                                                process = parser.parseProcessResult(processPath);
                                                                PRNotFound = Boolean.FALSE;
                                                        } catch (IOException | JAXBException e) {
                                                                TaskTools.processException(e, null, processPath.getName());
                                                        }
                                                }
                                        }

                                        // Without a usable ProcessResult, each failed invoice from
                                        // the summary gets sequence 1..n, code ### and the Err010
                                        // message. The continue also skips the storage tallies
                                        // below, so such a message appears in messageData but adds
                                        // nothing to storageData.
                                        if (PRNotFound) {
                                                log.warn("uuid :{}, messageDts :{}, not found ProcessResultFile", uuid, messageDts);
                                                for (InvoiceWrapper.Invoice SRInvoice : SRfailInvList) {
                                                        FailInvsDTO failInvsDTO = null;
                                                        failInvsDTO = new FailInvsDTO(String.valueOf(idx + 1), SRInvoice.getReferenceNumber(), SRInvoice.getInvoiceDate(), "###", I18nMessage.getMsg("Err010"));
                                                        failInvsList.add(failInvsDTO);
                                                        ++idx;
                                                }

                                                continue;
                                        }

                                        List<Info> PRinfoList = process.getResult().getInfo();

                                        for (InvoiceWrapper.Invoice SRInvoice : SRfailInvList) {
                                                FailInvsDTO failInvsDTO = null;

                                                // When both lists have the same length, invoice i
                                                // pairs with info i. Otherwise idx is reset to 0 on
                                                // every pass, so each invoice reads info 0.
                                                idx = (SRfailInvList.size() == PRinfoList.size()) ? idx : 0;

                                                // An empty info list adds no fail details. The
                                                // storage tallies below still run.
                                                if (PRinfoList.isEmpty()) break;
                                                Info PRinfo = PRinfoList.get(idx);
                                                String description = PRinfo.getDescription();
                                                Matcher matcher = pattern.matcher(description);

                                                // With equal lengths, the sequence comes from the
                                                // "No. n" prefix when present, else from the
                                                // position. For example, with 3 failed invoices and
                                                // 3 infos, a second description "No. 5 ..." gives
                                                // sequence 5. With a single info and several
                                                // invoices, every invoice gets info 0 and sequence
                                                // 1. Any other length mismatch adds nothing.
                                                if (SRfailInvList.size() == PRinfoList.size()) {
                                                        String failInvsSeq = matcher.find() ? String.valueOf(Integer.parseInt(matcher.group(1))) : String.valueOf(idx + 1);
                                                        failInvsDTO = new FailInvsDTO(failInvsSeq, SRInvoice.getReferenceNumber(), SRInvoice.getInvoiceDate(), PRinfo.getCode(), description);
                                                } else if (PRinfoList.size() == 1 && SRfailInvList.size() > 0) {
                                                        failInvsDTO = new FailInvsDTO(String.valueOf(idx + 1), SRInvoice.getReferenceNumber(), SRInvoice.getInvoiceDate(), PRinfo.getCode(), description);
                                                }

                                                if (Objects.nonNull(failInvsDTO)) {
                                                        failInvsList.add(failInvsDTO);
                                                }
                                                ++idx;
                                        }
                                } else {
                                        // null, rather than an empty list, marks a message with no
                                        // failed invoices.
                                        msgDTO.setFailInvsList(null);
                                }

                                //platformSig
                                StorageReportDTO storageData = rptData.getStorageData().containsKey(messageType) ? rptData.getStorageData().get(messageType) : new StorageReportDTO();
                                rptData.getStorageData().put(messageType, storageData);

                                // Summary side: one SigE per message with any failed invoice,
                                // otherwise one SigS. The MigS and MigE counts add the good and
                                // failed invoice totals.
                                if (failed > 0) {
                                        storageData.addPlatformSigE();
                                } else {
                                        storageData.addPlatformSigS();
                                }
                                storageData.addPlatformMigS(good);
                                storageData.addPlatformMigE(failed);

                                // Database side: getTransmission adds 0 or 1, and getMigs splits
                                // message-log rows into C and others. For example, migs {4, 1}
                                // adds TkySigE 1, TkyMigS 4 and TkyMigE 1, because a single non-C
                                // row marks the message as an error.
                                storageData.addTkyTrans(getTransmission(uuid));
                                Long[] migs = getMigs(uuid, messageDts);
                                // intValue keeps only the low 32 bits, so a count beyond int range
                                // would not be preserved.
                                int migc = Long.valueOf(migs[0]).intValue();
                                int mige = Long.valueOf(migs[1]).intValue();
                                if (mige > 0) {
                                        storageData.addTkySigE(1);
                                } else {
                                        storageData.addTkySigS(1);
                                }
                                storageData.addTkyMigS(migc);
                                storageData.addTkyMigE(mige);
                        }

                        // The entry is added after its first summary is processed, so rptDataList
                        // keeps first-seen sender order. Later summaries for that key update the
                        // same object in place.
                        if (!printBan.containsKey(key)) {
                                rptDataList.add(rptData);
                                printBan.put(key, rptData);
                        }
                }
                return rptDataList;
        }

        /**
         * Returns 1 when at least one SendFile detail row with status G exists for uuid, and 0
         * otherwise. A missing database or a query error also gives 0, so the result is a flag
         * rather than a count.
         */
        public static int getTransmission(String uuid) {
                StringBuffer sql = new StringBuffer("");
                sql.append("SELECT count(t.status) FROM TurnkeyMessageLogDetailEntity t WHERE t.task = 'SendFile' AND ");
                sql.append("t.status = 'G' AND t.uuid = :uuid");
                EntityManager em = TkyEntityManager.getEntityManager();
                if (em == null) return 0;

                try {
                        Query q = em.createQuery(sql.toString(), Long.class).setParameter("uuid", uuid);
                        Long count = (Long) q.getSingleResult();
                        if (count <= 0) return 0;
                        return 1;
                } catch (Exception e) {
                        TaskTools.processException(e, null);
                        return 0;
                } finally {
                        em.close();
                }
        }

        /**
         * Returns {count of status C, sum of all other statuses} for the uuid and messageDts,
         * leaving out Agree rows. For example, rows C:5, E:2, X:1 give {5, 3}. Both values stay 0
         * when there is no database or no Unpack detail row for the uuid. Query exceptions are not
         * caught here, but the EntityManager is still closed.
         */
        public static Long[] getMigs(String uuid, String messageDts) {

                StringBuffer sql = new StringBuffer("");
                sql.append("SELECT tml.status, count(tml.status) ");
                sql.append("  FROM TurnkeyMessageLogEntity tml");
                sql.append(" WHERE tml.uuid = :uuid ");
                sql.append("   AND tml.messageDts = :messageDts ");
                sql.append("   AND tml.status != 'Agree' ");
                sql.append(" GROUP BY tml.status ");
                // Index 0 holds the C count and index 1 the total of every other status. Both
                // start at 0.
                Long[] status_ = {0L, 0L};  //C, 其他

                EntityManager em = TkyEntityManager.getEntityManager();
                if (em == null) return status_;

                try {
                        Long msgLogDtlCnt = (Long) em.createQuery("SELECT count(t) FROM TurnkeyMessageLogDetailEntity t WHERE t.task = 'Unpack' AND t.uuid = :uuid")
                                .setParameter("uuid", uuid)
                                .getSingleResult();

                        // The message-log counts are only taken once the uuid has at least one
                        // Unpack detail row.
                        if (msgLogDtlCnt > 0) {
                                Query q = em.createQuery(sql.toString()).
                                        setParameter("uuid", uuid).
                                        setParameter("messageDts", messageDts);

                                List<?> migs = q.getResultList();

                                for (Object row : migs) {
                                        Object[] mig = (Object[]) row;
                                        String status = (String) mig[0];
                                        Long count = (Long) mig[1];    // count(x) 的回傳型別是 Long
                                        // GROUP BY yields at most one C row, so assigning is
                                        // enough. Every other status is added into index 1.
                                        if (status.equals("C")) {
                                                status_[0] = count;
                                        } else {
                                                status_[1] += count;
                                        }
                                }
                        }
                } finally {
                        em.close();
                }
                return status_;
        }

        /**
         * Runs only when getNewPlatformStatus is false. It reads the first character of turnkeyMsg
         * and, if that is N, stores platform-status N and saves the config. A null or blank
         * message is treated as O and leaves the config untouched. Unlike getApiVersion, it does
         * not check the stored value first. The return value is always FALSE.
         */
        public static Boolean platformMessageProcess(String turnkeyMsg) {

                UserConfigFile conf = UserConfigFile.getInstance();
                if (!conf.getNewPlatformStatus()) {
                        turnkeyMsg = Objects.toString(turnkeyMsg, " ").isBlank() ? "O" : turnkeyMsg;
                        String platformStatus = turnkeyMsg.substring(0, 1);
                        log.info("platformStatus :{}", platformStatus);
                        if (platformStatus.equals(ResultPayload.PlatformStatus.N.toString())) {
                                conf.setConfigValue("platform-status", ResultPayload.PlatformStatus.N.toString());
                                try {
                                        conf.saveConfig();
                                } catch (StopException ignored) {
                                }
                        }
                }
                return Boolean.FALSE;
        }

        /**
         * 將舊格式加密的密碼以目前方式重新加密
         * */
        public static void transPKCS() {
                // Config-file secrets are handled first and saved. Then a new EntityManager is
                // taken and user, transport and sign passwords are re-encrypted in one
                // transaction. Any exception is reported through TaskTools with the EXCH005 text.
                // If the EntityManager is still open afterwards, it is rolled back and closed.
                final UserConfigFile conf = UserConfigFile.getInstance();
                final String ENCRYPT_PREFIX3 = "{CHTAES}";
                final String ENCRYPT_PREFIX4 = "{SEDAES}";
                EntityManager em = null;
                try {
                        //啟動密碼
                        if (!Objects.toString(conf.getStartPwd(), "").isBlank()) {
                                if (conf.getConfigValue("start-pwd-verify").startsWith(ENCRYPT_PREFIX4)) {
                                        //這邊只是驗證效用 無解密需求
                                        conf.setConfigValueEncrypt("start-pwd-verify", "ADMIN");
                                        String verify = EncryptUtil.decryptStr(conf.getConfigValue("start-pwd-verify"), conf.getStartPwd());
                                        if (!"ADMIN".equals(verify)) {
                                                log.error("transPKCS-{} err: {}", "StartPdVerify", "啟動密碼不正確");
                                        } else {
                                                log.info("transPKCS-{}: {}", "StartPdVerify", "success");
                                        }
                                }
                        }

                        //db密碼
                        String dbPass = conf.getConfigValue("db-password");
                        EncryptUtil.EncryptRes dbRes = EncryptUtil.isEncryptedStr(dbPass);
                        // A value that isEncryptedStr reports as Success and that starts with
                        // {CHTAES} or {SEDAES} is decrypted and re-encrypted with the start
                        // password. An Error value is treated as plain text and encrypted as is.
                        // Any other result leaves the value unchanged. If encryption returns null,
                        // the stored value is kept and an error is logged.
                        if ((dbRes == EncryptUtil.EncryptRes.Success && (dbPass.startsWith(ENCRYPT_PREFIX3) || dbPass.startsWith(ENCRYPT_PREFIX4))) || dbRes == EncryptUtil.EncryptRes.Error) {
                                if (dbRes == EncryptUtil.EncryptRes.Success) {
                                        dbPass = EncryptUtil.decryptStr(dbPass, conf.getStartPwd());
                                }
                                dbPass = EncryptUtil.encryptStr(dbPass, conf.getStartPwd());
                                if (Objects.isNull(dbPass)) {
                                        log.error("transPKCS-{} err: {}", "dbPass", "DB密碼加密失敗");
                                } else {
                                        conf.setConfigValue("db-password",dbPass);
                                        log.info("transPKCS-{}: {}", "dbPass", "success");
                                }

                        }

                        //郵件密碼
                        String emailPass = conf.getConfigValue("mail-password");
                        // Same rule as db-password, applied to mail-password.
                        EncryptUtil.EncryptRes emailRes = EncryptUtil.isEncryptedStr(emailPass);
                        if ((emailRes == EncryptUtil.EncryptRes.Success && (emailPass.startsWith(ENCRYPT_PREFIX3) || emailPass.startsWith(ENCRYPT_PREFIX4))) || emailRes == EncryptUtil.EncryptRes.Error) {
                                if (emailRes == EncryptUtil.EncryptRes.Success) {
                                        emailPass = EncryptUtil.decryptStr(emailPass, conf.getStartPwd());
                                }
                                emailPass = EncryptUtil.encryptStr(emailPass, conf.getStartPwd());
                                if (Objects.isNull(emailPass)) {
                                        log.error("transPKCS-{} err: {}", "emailPass", "email密碼加密失敗");
                                } else {
                                        conf.setConfigValue("mail-password",emailPass);
                                        log.info("transPKCS-{}: {}", "emailPass", "success");
                                }
                        }

                        //檔案密碼
                        String filePass = conf.getConfigValue("file-pwd");
                        // Same rule again, applied to file-pwd.
                        EncryptUtil.EncryptRes fileRes = EncryptUtil.isEncryptedStr(filePass);
                        if ((fileRes == EncryptUtil.EncryptRes.Success && ( filePass.startsWith(ENCRYPT_PREFIX3) || filePass.startsWith(ENCRYPT_PREFIX4) )) || fileRes == EncryptUtil.EncryptRes.Error) {
                                if (fileRes == EncryptUtil.EncryptRes.Success) {
                                        filePass = EncryptUtil.decryptStr(filePass, conf.getStartPwd());
                                }
                                filePass = EncryptUtil.encryptStr(filePass, conf.getStartPwd());
                                if (Objects.isNull(filePass)) {
                                        log.error("transPKCS-{} err: {}", "filePass", "filePass加密失敗");
                                }else {
                                        conf.setConfigValue("file-pwd",filePass);
                                        log.info("transPKCS-{}: {}", "filePass", "success");
                                }
                        }
                        // Saved once, after all three entries. An exception earlier in this block
                        // jumps past the save, so those changes stay in memory only. A
                        // StopException from saving is ignored.
                        try {
                                conf.saveConfig();   //!!!!!! 結束需儲存 !!!!!!
                        }catch (StopException e) {}

                        // Runs after the config is saved, and before a new EntityManager is taken
                        // for the table updates.
                        TkyEntityManager.reset();
                        em = TkyEntityManager.getEntityManager();
                        if (Objects.nonNull(em)) {
                                // One transaction covers users, transports and signs. An exception
                                // in any loop skips the commit, and the finally block rolls back
                                // all three together.
                                em.getTransaction().begin();
                                //使用者密碼重新加密
                                String sqlQryUser = "SELECT t FROM TurnkeyUserProfileEntity t";
                                List<TurnkeyUserProfileEntity> userList = em.createQuery(sqlQryUser, TurnkeyUserProfileEntity.class).getResultList();
                                for(TurnkeyUserProfileEntity user : userList) {
                                        EncryptUtil.EncryptRes userRes = EncryptUtil.isEncryptedStr(user.getUserPassword());
                                        // Error values in the database are only logged and are
                                        // left as they are, unlike config-file values, which get
                                        // encrypted as plain text.
                                        if (userRes == EncryptUtil.EncryptRes.Error) {
                                                log.error("transPKCS USER-{} err: {}", "userPass", "使用者密碼非加密編碼");
                                        }
                                        if ((userRes == EncryptUtil.EncryptRes.Success) && (user.getUserPassword().startsWith(ENCRYPT_PREFIX3) || user.getUserPassword().startsWith(ENCRYPT_PREFIX4))) {
                                                // The old value is decrypted through the entity's
                                                // own getter and stored in the current scheme.
                                                // persist on an entity already returned by the query
                                                // keeps it managed in this transaction.
                                                user.setUserPasswordEncrypt(user.getUserPasswordDecrypt());
                                                em.persist(user);
                                                log.info("transPKCS USER-{}: {}", user.getUserId(), "success");
                                        }
                                }

                                //營業人密碼重新加密
                                sqlQryUser = "SELECT t FROM TurnkeyTransportConfigEntity t";
                                List<TurnkeyTransportConfigEntity> transportList = em.createQuery(sqlQryUser, TurnkeyTransportConfigEntity.class).getResultList();
                                for(TurnkeyTransportConfigEntity transport : transportList) {
                                        EncryptUtil.EncryptRes res = EncryptUtil.isEncryptedStr(transport.getTransportPassword());
                                        if (res == EncryptUtil.EncryptRes.Error) {
                                                log.error("transPKCS TRANS-{} err: {}", "transportPass", "傳輸密碼非加密編碼");
                                        }
                                        if ((res == EncryptUtil.EncryptRes.Success) && (transport.getTransportPassword().startsWith(ENCRYPT_PREFIX3) || transport.getTransportPassword().startsWith(ENCRYPT_PREFIX4))) {
                                                transport.setTransportPasswordEncrypt(transport.getTransportPasswordDecrypt());
                                                em.persist(transport);
                                                log.info("transPKCS TRANS-{}: {}", transport.getTransportId(), "success");
                                        }
                                }

                                //簽章密碼重新加密
                                sqlQryUser = "SELECT t FROM SignConfigEntity t";
                                List<SignConfigEntity> signList = em.createQuery(sqlQryUser, SignConfigEntity.class).getResultList();
                                for(SignConfigEntity sign : signList) {
                                        EncryptUtil.EncryptRes res = EncryptUtil.isEncryptedStr(sign.getSignPassword());
                                        if (res == EncryptUtil.EncryptRes.Error) {
                                                log.error("transPKCS SIGN-{} err: {}", "transportPass", "傳輸密碼非加密編碼");
                                        }
                                        if ((res == EncryptUtil.EncryptRes.Success) && (sign.getSignPassword().startsWith(ENCRYPT_PREFIX3) || sign.getSignPassword().startsWith(ENCRYPT_PREFIX4))) {
                                                sign.setSignPasswordEncrypt(sign.getSignPasswordDecrypt());
                                                em.persist(sign);
                                                log.info("transPKCS SIGN-{}: {}", sign.getSignId(), "success");
                                        }
                                }

                                // The manager is closed here after the commit, so the finally
                                // block finds it closed and skips rollbackAndClose.
                                em.getTransaction().commit();
                                em.clear();
                                em.close();
                        }
                } catch (Exception e) {
                        TaskTools.processException(e, null, I18nMessage.M("EXCH005"));
                } finally {
                        if (Objects.nonNull(em) && em.isOpen()) {
                                TkyEntityManager.rollbackAndClose(em);
                        }
                }
        }

        // 判斷日期格式是否正確
        public static boolean isDateValid(String input, String format) {
                // Strict parsing rejects an impossible day or month instead of rolling it over
                // into the next one. A new formatter is made per call, so concurrent callers share
                // no formatter state. An invalid pattern makes the constructor throw
                // IllegalArgumentException.
                SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                dateFormat.setLenient(false); // 禁止自動校正不正確的日期

                // 解析輸入字串; the whole input must be used, so trailing characters fail too.
                ParsePosition pos = new ParsePosition(0);
                return dateFormat.parse(input, pos) != null && pos.getIndex() == input.length();
        }


        /**
         * Adds a newline once the running width reaches n, then restarts the count. Characters in
         * the range 0x4E00..0x9FFF count 2 and all others count 1. For example, with n = 4 and
         * "ab" followed by two such characters: a=1, b=2, the first wide one=4 (newline), the
         * second=2, giving ab?\n?. Newlines already in the input count like other characters. With
         * n <= 1, a newline follows every character.
         */
        public static String insertLineBreaks(String input, int n) {
                StringBuilder output = new StringBuilder();
                int count = 0;

                for (char c : input.toCharArray()) {
                        output.append(c);
                        count++;

                        if (isChineseCharacter(c)) {
                                count++;  // 如果是漢字，計數器加1
                        }

                        if (count >= n) {
                                output.append("\n");
                                count = 0; // 重置計數器
                        }
                }

                return output.toString();
        }

        /**
         * Tests a single UTF-16 char, inclusive at both ends. A character stored as a surrogate
         * pair never matches, and each of its halves counts 1 in insertLineBreaks.
         */
        public static boolean isChineseCharacter(char c) {
                return c >= 0x4E00 && c <= 0x9FFF;
        }

        /*
         * 計時相關工具
         *
         * */
        public enum CostName {
                verifyFile, parseXML, readFile, moveFile, mergeFile, persistSysLog,
                persistMsgLog, persistMsgLogDtl, callApi, sendSftp, getSftp
        }

        /**
         * Adds up elapsed milliseconds over begin/end pairs; each end adds the time since the
         * latest begin and counts one call. Calls should alternate. A second end without a new
         * begin adds the time from the old start again.
         */
        public static class CostItem {
                private long totalTime = 0;
                private long beginTime = 0;
                private int count = 0;
                private String key = "";

                public void begin() {
                        beginTime = System.currentTimeMillis();
                }

                /**
                 * Also sets a label that show prints before the category name. The label stays for
                 * later plain begin() calls.
                 */
                public void begin(String key_) {
                        key = key_;
                        beginTime = System.currentTimeMillis();
                }

                public void end() {
                        totalTime += (System.currentTimeMillis() - beginTime);
                        count += 1;
                }

                public void show(CostName name) {
                        // An item that was never ended is not logged. An item ended with 0 ms
                        // elapsed still logs, because its count is above 0.
                        if (totalTime <= 0 && count <= 0) return;

                        if (key.isEmpty()) {
                                log.debug("Cost of {} = {}", name.name(), totalTime);
                        } else {
                                log.debug("{} Cost of {} = {}", key, name.name(), totalTime);
                        }

                        // The average uses integer division. For example, 1000 ms over 3 calls
                        // logs avg = 333.
                        if (count > 1) {

                                log.debug("avg = {}, count = {}", totalTime / count, count);
                        }
                }
        }

        /**
         * Puts a fresh zeroed CostItem under every CostName, replacing any existing entries.
         */
        public static void initCostMap(Map<CostName, CostItem> costMap) {
                for (CostName name : CostName.values()) {
                        costMap.put(name, new CostItem());
                }
        }

        /**
         * Expects every CostName key to be present, as initCostMap leaves the map. A missing key
         * makes get return null and show throw.
         */
        public static void dumpCostMap(Map<CostName, CostItem> costMap) {
                for (CostName name : CostName.values()) {
                        costMap.get(name).show(name);
                }
        }
}
