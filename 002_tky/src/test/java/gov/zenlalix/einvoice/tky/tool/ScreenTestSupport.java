package gov.zenlalix.einvoice.tky.tool;

import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogDetailEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeySyseventLogEntity;
import gov.zenlalix.einvoice.tky.util.DbAutoUtil;

import jakarta.persistence.EntityManager;

import java.nio.file.Path;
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
     * "<report-enable>true</report-enable>". UserConfigFile is a singleton another test class may
     * have loaded, so it is re-read.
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
        EntityManager em = TkyEntityManager.getEntityManager();
        em.getTransaction().begin();
        for (Object entity : entities) {
            em.persist(entity);
        }
        em.getTransaction().commit();
        em.close();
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
