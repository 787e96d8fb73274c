package gov.zenlalix.einvoice.tky.tool;

import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogDetailEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeySyseventLogEntity;
import gov.zenlalix.einvoice.tky.util.DbAutoUtil;


import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.stream.Stream;

/**
 * What the query, report and tool tests share: a data folder with its own H2 database named in
 * einvUserConfig.xml (read from surefire's working folder), and rows stored through the program's
 * entities.
 */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /**
     * Points the program at dataDir (def-path and an H2 database under it) and creates the tables
     * the way the DB screen does. extraSettings are further config elements, e.g.
     * "<report-enable>true</report-enable>". UserConfigFile is a singleton that may have read the
     * file before it was written here, so it is re-read.
     */
    public static UserConfigFile useDataFolder(Path dataDir, String... extraSettings) throws Exception {
        TestSetup.writeUserConfig(Path.of("einvUserConfig.xml"), dataDir, true, Stream.concat(
                Stream.of("<execute-environment>T</execute-environment>", "<platform-status>O</platform-status>"),
                Arrays.stream(extraSettings)).toArray(String[]::new));
        UserConfigFile conf = UserConfigFile.getInstance();
        conf.loadConfig();
        TkyEntityManager.reset();
        TkyEntityManager.s_dbConfConnectionError = false;
        if (!DbAutoUtil.AutoTableCreate(conf)) {
            throw new IllegalStateException("tables not created");
        }
        return conf;
    }

    public static void persist(Object... entities) {
        TestSetup.inTransaction(em -> {
            for (Object entity : entities) {
                em.persist(entity);
            }
            return null;
        });
    }

    /**
     * Writes the summary result that the platform sent today for yesterday's uploads from
     * 11111111 (RT11111111) to 22222222 (RT22222222), with these Message elements, into the Unpack
     * folder's BAK tree as Unpack files it; returns the file's tag.
     */
    public static String summaryResult(Path unpack, String messages) throws IOException {
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        String tag = "11111111-RT11111111-22222222-RT22222222-"
                + LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + today;
        Path hour = Files.createDirectories(unpack.resolve("BAK/SummaryResult/" + today + "/" + today + "10"));
        Files.writeString(hour.resolve(tag + "-01.SummaryResult"), """
                <?xml version="1.0" encoding="UTF-8"?>
                <SummaryResult xmlns="urn:GEINV:SummaryResult:3.0">
                  <RoutingInfo>
                    <From><PartyId>11111111</PartyId></From><FromVAC><RoutingId>RT11111111</RoutingId></FromVAC>
                    <To><PartyId>22222222</PartyId></To><ToVAC><RoutingId>RT22222222</RoutingId></ToVAC>
                  </RoutingInfo>
                  <DetailList>%s</DetailList>
                </SummaryResult>
                """.formatted(messages), StandardCharsets.UTF_8);
        return tag;
    }

    /** A message-log row of sub sequence 00001, outbound, as the upload jobs store it. */
    public static TurnkeyMessageLogEntity messageLog(String seqNo, String uuid, String messageType, String categoryType,
            String fromPartyId, String toPartyId, String messageDts, String status) {
        TurnkeyMessageLogEntity log = new TurnkeyMessageLogEntity();
        log.setSeqNo(seqNo);
        log.setSubSeqNo("00001");
        log.setUuid(uuid);
        log.setMessageType(messageType);
        log.setCategoryType(categoryType);
        log.setProcessType("STORAGE");
        log.setFromPartyId(fromPartyId);
        log.setToPartyId(toPartyId);
        log.setMessageDts(messageDts);
        log.setStatus(status);
        log.setInOutBound("O");
        return log;
    }

    public static TurnkeyMessageLogDetailEntity detail(String seqNo, String task, String processDts, String status,
            String filename, String uuid) {
        TurnkeyMessageLogDetailEntity detail = new TurnkeyMessageLogDetailEntity();
        detail.setSeqNo(seqNo);
        detail.setSubSeqNo("00001");
        detail.setTask(task);
        detail.setProcessDts(processDts);
        detail.setStatus(status);
        detail.setFilename(filename);
        detail.setUuid(uuid);
        return detail;
    }

    public static TurnkeySyseventLogEntity sysEvent(String eventDts, String seqNo, String uuid, String errorCode,
            String message) {
        TurnkeySyseventLogEntity event = new TurnkeySyseventLogEntity();
        event.setEventDts(eventDts);
        event.setPartyId("11111111");
        event.setSeqNo(seqNo);
        event.setSubSeqNo("00001");
        event.setUuid(uuid);
        event.setErrorCode(errorCode);
        event.setMessage1(message);
        return event;
    }
}
