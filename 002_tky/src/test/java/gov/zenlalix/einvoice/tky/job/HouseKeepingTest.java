/*
 * Builds one site with its database and its upload and download folders, then seeds rows and files
 * on both sides of the keep-days cutoff: one message log, one detail row and one system event for
 * each of 40 days back and yesterday, and dated files in the BAK, ERR and encode folders. It then
 * runs the HouseKeeping job once in the foreground and checks which rows and files are left. The
 * dated helper files each file under a day folder and gives the file and every folder up to its
 * tree that day's time, so the folder name and the timestamps agree.
 */
package gov.zenlalix.einvoice.tky.job;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogDetailEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeySyseventLogEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * HouseKeeping through JobController as the schedule runs it: with data-keep-days 30, log rows and
 * backup/error files from 40 days ago go, those from yesterday and from the cutoff day stay.
 */
class HouseKeepingTest {

    /**
     * Static, so it is shared by the class; the site's database, its folders and the flat encode
     * folder all live under it.
     */
    @TempDir
    static Path dir;

    @AfterAll
    static void closeDatabase() {
        // Drops the entity manager this site opened, so the state does not carry into later test
        // classes.
        TkyEntityManager.reset();
    }

    @Test
    void deletesLogRowsAndFilesOlderThanTheKeepDaysAndKeepsNewerOnes() throws Exception {
        // The last argument adds extra user configuration elements; it is empty here.
        TurnkeySite site = new TurnkeySite(dir, "11111111", "11111111A1", "EINV11111111R1", "");
        site.createDatabase();
        site.uploadFolders();
        site.downloadFolders();
        Calendar old = new GregorianCalendar();
        old.add(Calendar.DAY_OF_MONTH, -40);
        Calendar recent = new GregorianCalendar();
        recent.add(Calendar.DAY_OF_MONTH, -1);
        // the cutoff day itself is not before the cutoff
        Calendar cutoff = new GregorianCalendar();
        cutoff.add(Calendar.DAY_OF_MONTH, -30);
        // A fixed mid-day hour keeps this file well inside the cutoff day, so the check concerns
        // the day and not the time of day at which the test happens to run.
        cutoff.set(Calendar.HOUR_OF_DAY, 12);
        // This is the one value that each of the three tables must still hold after the job.
        String recentDts = TaskTools.getDtsFromCalendar(recent);
        TestSetup.inTransaction(em -> {
            // Each of the two times gets one message log, one UpCast detail row with the same
            // seqNo and one system event, so each table has exactly one row on each side of the
            // cutoff.
            for (Calendar time : new Calendar[] { old, recent }) {
                String dts = TaskTools.getDtsFromCalendar(time);
                TurnkeyMessageLogEntity msgLog = new TurnkeyMessageLogEntity();
                msgLog.setSeqNo(dts.substring(0, 8));
                msgLog.setSubSeqNo("00001");
                msgLog.setMessageDts(dts);
                msgLog.setStatus("G");
                em.persist(msgLog);
                TurnkeyMessageLogDetailEntity detail = new TurnkeyMessageLogDetailEntity();
                detail.setSeqNo(msgLog.getSeqNo());
                detail.setSubSeqNo("00001");
                detail.setTask("UpCast");
                detail.setProcessDts(dts);
                em.persist(detail);
                // A clone is passed, so nothing the event creation does to the calendar can shift
                // old or recent, which the files below use again.
                em.persist(TaskTools.createSysEvent(null, "-001", new String[] { "event" }, (Calendar) time.clone()));
            }
            return null;
        });
        // One old file for each cleaned tree: the UpCast BAK and ERR, the Pack BAK, the Unpack ERR
        // and BAK, and the flat encode folder.
        Path[] oldFiles = {
            dated(site.folder("UpCast").resolve("A0101/BAK"), old, "old.xml"),
            dated(site.folder("UpCast").resolve("A0101/ERR"), old, "old.xml"),
            dated(site.folder("Pack").resolve("BAK"), old, "old.xml"),
            dated(site.folder("Unpack").resolve("ERR"), old, "old.xml"),
            dated(site.folder("Unpack").resolve("BAK"), old, "old.xml"),
            dated(dir.resolve("encodeFolder"), old, "old.xml.encode"),
        };
        // The Pack BAK holds both a file from yesterday and one from the cutoff day; the
        // ProcessResult file sits one level deeper than the other trees.
        Path[] recentFiles = {
            dated(site.folder("UpCast").resolve("A0101/BAK"), recent, "recent.xml"),
            dated(site.folder("Pack").resolve("BAK"), recent, "recent.xml"),
            dated(site.folder("Pack").resolve("BAK"), cutoff, "cutoff.xml"),
            dated(site.folder("Unpack").resolve("ERR"), recent, "recent.xml"),
            dated(dir.resolve("encodeFolder"), recent, "recent.xml.encode"),
            dated(site.folder("Unpack").resolve("BAK/ProcessResult"), recent, "recent.ProcessResult"),
        };
        // the result folder, older than the dated folders beside it, is not cleaned as one of them
        Calendar older = (Calendar) old.clone();
        older.add(Calendar.DAY_OF_MONTH, -1);
        // dated stops below the tree it is given, so the ProcessResult folder's own time is set
        // here, to 41 days back; the file inside it must still survive.
        Files.setLastModifiedTime(site.folder("Unpack").resolve("BAK/ProcessResult"), FileTime.from(older.toInstant()));

        // Runs synchronously, so the checks below see the finished job.
        new JobController().runJobForeground(JobController.JobType.HouseKeeping);

        // The empty clause selects all rows; only yesterday's row may be left.
        assertEquals(List.of(recentDts), TurnkeySite.rows(TurnkeyMessageLogEntity.class, "").stream()
                .map(TurnkeyMessageLogEntity::getMessageDts).toList());
        assertEquals(List.of(recentDts), TurnkeySite.rows(TurnkeyMessageLogDetailEntity.class, "").stream()
                .map(TurnkeyMessageLogDetailEntity::getProcessDts).toList());
        assertEquals(List.of(recentDts), TurnkeySite.rows(TurnkeySyseventLogEntity.class, "").stream()
                .map(TurnkeySyseventLogEntity::getEventDts).toList());
        for (Path file : oldFiles) {
            assertEquals(false, Files.exists(file), file.toString());
        }
        for (Path file : recentFiles) {
            assertEquals(true, Files.exists(file), file.toString());
        }
    }

    /**
     * A file in a yyyyMMdd/HH folder of a BAK or ERR tree, as the jobs file them, with that day as
     * its time; the encode folder keeps its files flat.
     */
    private static Path dated(Path tree, Calendar day, String name) throws Exception {
        // A tree whose name ends in Folder gets the file directly. Any other tree gets a yyyyMMdd
        // folder for the day, with an hour folder 10 under it.
        Path folder = tree.getFileName().toString().endsWith("Folder") ? tree
                : tree.resolve(String.format("%tY%tm%td", day, day, day)).resolve("10");
        Path file = Files.writeString(Files.createDirectories(folder).resolve(name), "<x/>");
        FileTime time = FileTime.from(day.toInstant());
        Files.setLastModifiedTime(file, time);
        // Walks from the file's folder up to the tree but not onto it; for the encode folder,
        // folder equals tree, so the loop does not run.
        for (Path p = folder; !p.equals(tree); p = p.getParent()) {
            Files.setLastModifiedTime(p, time);
        }
        return file;
    }
}
