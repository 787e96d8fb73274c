package gov.zenlalix.einvoice.tky.tool;

import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.detail;
import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.messageLog;
import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.persist;
import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.sysEvent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.zenlalix.einvoice.tky.job.CleanFileProcess;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;

import jakarta.persistence.EntityManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The clean tool's job: logs and backup files older than the days given go, newer ones stay. */
class CleanFileProcessTest {

    @TempDir
    Path dataDir;

    @Test
    void cleaningDeletesLogRowsAndBackupFoldersOlderThanTheDaysGiven() throws Exception {
        ScreenTestSupport.useDataFolder(dataDir);
        String old = LocalDate.now().minusDays(40).format(DateTimeFormatter.BASIC_ISO_DATE);
        String recent = LocalDate.now().minusDays(2).format(DateTimeFormatter.BASIC_ISO_DATE);
        TaskConfigEntity send = new TaskConfigEntity();
        send.setCategoryType("B2C");
        send.setProcessType("STORAGE");
        send.setTask("SendFile");
        send.setSrcPath(dataDir.resolve("send").toString());
        persist(send,
                messageLog("A0000001", "u-old", "C0401", "B2C", "11111111", "22222222", old + "100000000", "C"),
                detail("A0000001", "SendFile", old + "100000000", "G", "old.xml", "u-old"),
                sysEvent(old + "100000000", "A0000001", "u-old", "-003", "old event"),
                messageLog("A0000002", "u-new", "C0401", "B2C", "11111111", "22222222", recent + "100000000", "C"),
                detail("A0000002", "SendFile", recent + "100000000", "G", "new.xml", "u-new"),
                sysEvent(recent + "100000000", "A0000002", "u-new", "-003", "new event"));
        // dated backup folders as the jobs leave them; the newest is made last, so a folder
        // listing in creation order meets it before the old ones
        Path bak = dataDir.resolve("send/BAK");
        FileTime oldTime = FileTime.from(Instant.now().minus(40, ChronoUnit.DAYS));
        for (String day : new String[] { old, LocalDate.now().minusDays(39).format(DateTimeFormatter.BASIC_ISO_DATE) }) {
            Files.writeString(Files.createDirectories(bak.resolve(day + "/10")).resolve("a.xml"), "<a/>");
            Files.setLastModifiedTime(bak.resolve(day), oldTime);
        }
        // the cutoff day itself is not before the cutoff: its folder stays
        LocalDate cutoff = LocalDate.now().minusDays(30);
        Path cutoffDay = Files.createDirectories(bak.resolve(cutoff.format(DateTimeFormatter.BASIC_ISO_DATE)));
        Files.setLastModifiedTime(cutoffDay, FileTime.from(cutoff.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant()));
        Files.writeString(Files.createDirectories(bak.resolve(recent + "/10")).resolve("b.xml"), "<b/>");

        CleanFileProcess process = new CleanFileProcess();
        process.setCondition(30, true, true, true);
        process.doDel();

        EntityManager em = TkyEntityManager.getEntityManager();
        assertEquals("A0000002", em.createQuery("select t.seqNo from TurnkeyMessageLogEntity t", String.class).getSingleResult());
        assertEquals("new.xml", em.createQuery("select t.filename from TurnkeyMessageLogDetailEntity t", String.class).getSingleResult());
        assertEquals("new event", em.createQuery("select t.message1 from TurnkeySyseventLogEntity t", String.class).getSingleResult());
        em.close();
        try (var left = Files.list(bak)) {
            assertEquals(2, left.count());
        }
        assertTrue(Files.exists(cutoffDay));
        assertTrue(Files.exists(bak.resolve(recent + "/10/b.xml")));
        assertFalse(Files.exists(bak.resolve(old)));
    }
}
