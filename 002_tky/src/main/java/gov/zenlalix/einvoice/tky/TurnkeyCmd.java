/*
 * Command-line entry point that picks one mode from the first argument: an interactive session,
 * one foreground job run, a background scheduler and its stop command, a log monitor and its stop
 * command, an H2 data transfer from an older installation, or E0504 file encryption and
 * decryption. The background modes talk to their stop commands only through marker files in the
 * configured def-path folder. A stop command creates the file, and the running process polls for
 * it every three seconds. Every matched branch ends the JVM with System.exit, so at most one mode
 * runs; an unmatched command returns from main without output.
 */
package gov.zenlalix.einvoice.tky;

import com.google.gson.Gson;

import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.interactive.InteractiveController;
import gov.zenlalix.einvoice.tky.job.JobController;
import gov.zenlalix.einvoice.tky.job.ScheduleController;
import gov.zenlalix.einvoice.tky.job.TaskTools;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.vo.UserVO;
import gov.zenlalix.einvoice.tky.monitor.MonitorJob;
import gov.zenlalix.einvoice.tky.monitor.MonitorLog;
import gov.zenlalix.einvoice.tky.monitor.MonitorMainView;
import gov.zenlalix.einvoice.tky.monitor.MonitorSettingView;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.DistKMSService;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.H2ImpExp;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.LoadLogger;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import jakarta.persistence.EntityManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TurnkeyCmd {
    private static final Logger log = LoggerFactory.getLogger(TurnkeyCmd.class);
    /**
     * Marker file names, resolved under def-path; the start and stop commands (and the monitor
     * pair) must use the same name for the stop signal to be seen.
     */
    private static String stopScheduleFile = "stopScheduleFile";
    private static String stopMonitorFile = "stopMonitorFile";
    /**
     * Set only by the start command when its third argument is exactly "TRUE"; read through
     * getDebugMode.
     */
    private static boolean debugmode = Boolean.FALSE;

    /**
     * Chooses which config key supplies the version string logged when start runs.
     */
    public static final AppVersion c_app_version = AppVersion.getVersion;

    public static void main(String[] args) {
        I18nMessage.setLocale();
        // With no arguments the usage text is printed and the process exits with status 0.
        if(args.length < 1) {
            System.out.printf("Usage: %s {command}%n", TurnkeyCmd.class.getName());
            System.out.printf("    command:%n");
            System.out.printf("        interactive%n");
            System.out.printf("        interactive_monitor%n");
            System.out.printf("        UpCast, Pack, SendFile, ReceiveFile, Unpack, DownCast, Upload, Download%n");
            System.out.printf("        H2Trans {old version folder}%n");
            System.out.printf("        E0504_encrypt {key} {zip file} {encrypted file}%n");
            System.out.printf("        E0504_decrypt {key} {encrypted file} {zip file}");
            System.exit(0);
        }
        String command = args[0];
        // The password file name and debug flag come from args only when the command is exactly
        // lowercase "start"; for example "start pw.txt TRUE" gives pwdPath_ = "pw.txt" and debug
        // on. Otherwise pwdPath_ is a random string, so a password read later would look for a
        // file under that name.
        String pwdPath_ = command.equals("start") && args.length >= 2 ? args[1] : TurnkeyTools.getRadomString();
        String deBug = command.equals("start") && args.length >= 3 ? args[2] : "FALSE";
        // Objects.toString guards against null, and the match is case-sensitive, so "true" leaves
        // debug mode off.
        if (Objects.toString(deBug, "").equals("TRUE")) {
            debugmode = true;
        }
        // The logger is configured before any branch, so every mode below logs through it.
        LoadLogger.setLogger(false);
        // The two interactive commands differ only in the flag passed to run; both exit 0 after
        // the session ends or after an encoding error is logged.
        if ("interactive".equalsIgnoreCase(command)) {
            try {
                new InteractiveController(System.out, System.in, System.console()).run(false);
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                log.error("Unsupported encoding interactive");
            }
            System.exit(0);
        } else if ("interactive_monitor".equalsIgnoreCase(command)) {
            try {
                new InteractiveController(System.out, System.in, System.console()).run(true);
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                log.error("Unsupported encoding interactive_monitor");
            }
            System.exit(0);
        }

        // Each of the eight job types is compared to the command by name, ignoring case, so "pack"
        // runs Pack once in the foreground.
        for (JobController.JobType job : new JobController.JobType[]{
                JobController.JobType.UpCast,
                JobController.JobType.Pack,
                JobController.JobType.SendFile,
                JobController.JobType.ReceiveFile,
                JobController.JobType.Unpack,
                JobController.JobType.DownCast,
                JobController.JobType.Upload,
                JobController.JobType.Download}) {
            if (job.name().equalsIgnoreCase(command)) {
                // The entity manager is only checked for null here, as a gate; without a database
                // the process exits 0 and the job does not run.
                EntityManager em = TkyEntityManager.getEntityManager();
                if (Objects.isNull(em)) {
                    System.exit(0);
                }
                new JobController().runJobForeground(job);
                System.exit(0);
            }
        }
        if ("start".equalsIgnoreCase(command)) {
            UserConfigFile conf = UserConfigFile.getInstance();
            log.info("use background running turnkey version :{}", TurnkeyConfig.getValue(c_app_version==AppVersion.einv?"c_cfkeyTurnkeyVersion":"c_cfkeyTurnkeyVersionErcp"));

            // When enable-start-pwd is on, start must prove the password before the scheduler may
            // run; a wrong or unreadable password exits with status 1.
            if (conf.getConfigValueBool("enable-start-pwd")) {

                File pwdPath = new File(conf.getConfigValue("def-path"), pwdPath_);
                // A random default stands in when the file is empty (ready() is false), so
                // verification fails instead of using an empty password.
                String starPwd = TurnkeyTools.getRadomString();
                try (BufferedReader pathReader = Files.newBufferedReader(pwdPath.toPath()
                            , StandardCharsets.UTF_8)) {
                    if (pathReader.ready()) {
                        starPwd = pathReader.readLine();
                    }
                    // readLine already drops the line ending, so in practice this strips spaces,
                    // e.g. " ab c " becomes "abc".
                    starPwd = starPwd.replace("\r\n", "");
                    starPwd = starPwd.replace("\n", "");
                    starPwd = starPwd.replace(" ", "");
                } catch (IOException ex) {
                    log.info("not pwd Path");
                    System.exit(1);
                }
                // A password found in plain text is encrypted and written back over the file. The
                // next start therefore takes the decrypt branch. VerifyTicket.dat is removed only
                // when this rewrite happens.
                if (EncryptUtil.isEncryptedStr(starPwd) == EncryptUtil.EncryptRes.Unencrypted) {
                    String enPwd = EncryptUtil.encryptStr(starPwd);
                    try {
                        FileWriter fw = new FileWriter(pwdPath, StandardCharsets.UTF_8, false);
                        BufferedWriter bw = new BufferedWriter(fw);
                        bw.write(enPwd);
                        bw.close();
                        fw.close();
                        File verifyTicket = new File(conf.getConfigValue("def-path"), "VerifyTicket.dat");
                        if (verifyTicket.exists() && verifyTicket.isFile()) {
                            verifyTicket.delete();
                        }
                    } catch (IOException ex) {
                        log.error("set encrypt pwd error");
                        System.exit(1);
                    }
                } else {
                    starPwd = EncryptUtil.decryptStr(starPwd);
                }
                // start-pwd-verify holds a value that must decrypt, using the password as key, to
                // "ADMIN". On a match the password is stored in the config object and the session
                // runs as the admin user.
                String startPwdVerify = conf.getConfigValue("start-pwd-verify");
                String mark = EncryptUtil.decryptStr(startPwdVerify, starPwd);
                if ("ADMIN".equals(mark)) {
                    log.debug("StartPwd Verify True");
                    conf.setStartPwd(starPwd);
                    AuthUtils.userVO = new UserVO("admin", "0");
                } else {
                    log.error(I18nMessage.getMsg("Lgi006"));
                    System.exit(1);
                }
            }

            // Same database gate as the foreground jobs: no entity manager means exit 0 before any
            // locking.
            EntityManager em = TkyEntityManager.getEntityManager();
            if (Objects.isNull(em)) {
                System.exit(0);
            }
            ScheduleController m_scheduleController = new ScheduleController();
            // A leftover stop file from an earlier stop is removed first; otherwise the loop would
            // stop at its first poll.
            File stopfile = new File(conf.getConfigValue("def-path"), stopScheduleFile);
            if (stopfile.exists() && stopfile.isFile()) {
                stopfile.delete();
            }

            // The lock file is relative to the working directory, so the single-instance check
            // applies per directory.
            File flg = new File("turnkeyRunningflg");
            FileChannel channel = null;
            try {
                RandomAccessFile file = new RandomAccessFile(flg, "rw");
                channel = file.getChannel();
                FileLock lock = null;
                log.info("check lock");
                try {
                    // tryLock returns null when another process holds the lock and throws
                    // OverlappingFileLockException when this JVM already holds it; both cases log
                    // "turnkey is running" and exit 1.
                    lock = channel.tryLock();
                } catch (OverlappingFileLockException e) {
                    log.error("turnkey is running");
                    System.exit(1);
                    file.close();
                    channel.close();
                }
                if (lock == null) {
                    log.error("turnkey is running");
                    System.exit(1);
                }
                // Scheduling starts only after the exclusive lock is held.
                m_scheduleController.scheduleStart();
                log.info("start");
                // Every three seconds "run" is rewritten at offset 0 of the lock file, then the
                // stop marker is checked. When the marker appears, scheduleStop runs, the lock is
                // released and the lock file is deleted.
                while (true) {
                    try {
                        file.seek(0);
                        file.writeBytes("run");
                        Thread.sleep(3000);
                        if (stopfile.exists() && stopfile.isFile()) {
                            m_scheduleController.scheduleStop();
                            break;
                        }
                    } catch (InterruptedException e) {
                        log.error("scheduleRun thread interrupted");
                        break;
                    }
                }
                lock.release();
                channel.close();
                file.close();
                flg.delete();
            } catch (IOException e) {
                log.error("turnkey is running :{}", e.toString());
                System.exit(1);
            } finally {
                // Closing a FileChannel that is already closed has no effect, so this close is
                // harmless after the normal cleanup.
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
            System.exit(0);
        }
        if ("stop".equalsIgnoreCase(command)) {
            //create StopSignalFile for start run ,stop by other process.
            UserConfigFile conf = UserConfigFile.getInstance();
            File stopfile = new File(conf.getConfigValue("def-path"), stopScheduleFile);
            try {
                // createNewFile returns false when the marker already exists, for example when an
                // earlier stop has not yet been consumed, and that gives status 1.
                if (stopfile.createNewFile()) {
                    System.exit(0);
                } else {
                    System.exit(1);
                }
            } catch (IOException e) {
                e.printStackTrace();
                System.exit(1);
            }
        }
        if ("start-monitor".equalsIgnoreCase(command)) {
            UserConfigFile conf = UserConfigFile.getInstance();
            File stopfile = new File(conf.getConfigValue("def-path"), stopMonitorFile);
            if (stopfile.exists() && stopfile.isFile()) {
                stopfile.delete();
            }
            // Holds each started scheduler so that the stop loop can shut them down.
            List<Scheduler> s_schedulerList = Collections.synchronizedList(new ArrayList<>());
            // Monitor settings come from def-path/monitor/monitorConfig.json.
            File s_configFile = TurnkeyTools.concatFolder(new String[]{conf.getConfigValue("def-path"), "monitor", "monitorConfig.json"});
            MonitorSettingView.MonitorConfig config = MonitorSettingView.getMonitorConfig(s_configFile.toPath().toString());
            // The monitor log is assigned to this static field before any job is scheduled.
            MonitorMainView.monitorLogger = new MonitorLog().createLog(config.monitorLogPath, "");
            StdSchedulerFactory factory = new StdSchedulerFactory();
            for (MonitorSettingView.MonitorTask task : config.monitorTaskList) {
                try {
                    // A task whose log file is missing is reported on the console and skipped; the
                    // other tasks still start.
                    if (!FileUtils.checkFilePathExist(Path.of(task.getLogFile()))) {
                        System.out.printf("%s's log file not exist.%n", task.getApName());
                        continue;
                    }
                    Scheduler scheduler = factory.getScheduler();
                    scheduler.start();
                    // The task is passed to MonitorJob as JSON under "monitorTask". Identity is
                    // the task's AP name in group1, so two tasks sharing a name make scheduleJob
                    // throw, and the process exits 1.
                    JobDetail job = JobBuilder.newJob(MonitorJob.class).withIdentity(task.getApName(), "group1").usingJobData("monitorTask", new Gson().toJson(task)).withDescription(String.format("%s-job", task.getApName())).build();
                    // The interval in minutes is scanHour * 60 + scanMin; for example 1 hour 30
                    // minutes gives 90. startNow makes the first scan immediate.
                    Trigger trigger = TriggerBuilder.newTrigger().withIdentity(task.getApName(), "group1").startNow().withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInMinutes(task.getScanHour() * 60 + task.getScanMin()).repeatForever()).build();
                    scheduler.scheduleJob(job, trigger);
                    s_schedulerList.add(scheduler);
                } catch (SchedulerException | IOException e) {
                    System.exit(1);
                }
            }
            // Unlike the start loop, an interrupt here is logged and polling continues.
            while (true) {
                try {
                    Thread.sleep(3000);
                    if (stopfile.exists() && stopfile.isFile()) {
                        // Schedulers are shut down in reverse order. Each is removed from the list
                        // only after its shutdown succeeds, and a failure is logged.
                        for (int i = s_schedulerList.size() - 1; i >= 0; i--) {
                            Scheduler scheduler = s_schedulerList.get(i);
                            try {
                                scheduler.shutdown();
                                s_schedulerList.remove(i);
                            } catch (SchedulerException e) {
                                log.error("{}", e);
                            }
                        }
                        break;
                    }
                } catch (InterruptedException e) {
                    log.error("scheduleRun thread interrupted");
                }
            }
            System.exit(0);
        }
        if ("stop-monitor".equalsIgnoreCase(command)) {
            //create StopSignalFile for start run ,stop by other process.
            UserConfigFile conf = UserConfigFile.getInstance();
            File stopfile = new File(conf.getConfigValue("def-path"), stopMonitorFile);
            try {
                if (stopfile.createNewFile()) {
                    System.exit(0);
                } else {
                    System.exit(1);
                }
            } catch (IOException e) {
                e.printStackTrace();
                System.exit(1);
            }
        }
        if ("h2trans".equalsIgnoreCase(command)) {
            // Requires exactly the command and the old version folder.
            if (args.length != 2) {
                System.out.println("Invalid H2 Trans argument");
                System.exit(1);
            }
            // The old version's database (EINVTurnkey in that folder) goes out to CSV files beside it with the
            // old engine, then into this program's database (tables and ADMIN made by the DB setting) with the current one.
            UserConfigFile conf = UserConfigFile.getInstance();
            // The database path is the JDBC URL without its prefix, e.g.
            // "jdbc:h2:file:./db/EINVTurnkey" becomes "./db/EINVTurnkey".
            File dbFile = new File(conf.getConfigValue("jdbc-url").replace("jdbc:h2:file:", ""));
            File oldFolder = new File(args[1]);
            // The && skips the import when the export fails; the exit status is 0 only when both
            // succeed.
            System.exit(H2ImpExp.exportFiles(dbFile, conf.getConfigValue("db-user"), oldFolder)
                    && H2ImpExp.importFiles(dbFile, conf.getConfigValue("db-user"), oldFolder) ? 0 : 1);
        }
        if ("E0504_encrypt".equalsIgnoreCase(command)) {
            // The counterpart of decryptE0504 and Unpack (DistKMSService); TaskTools.encryptE0504 uses
            // EncryptUtil's AES2, which they cannot read.
            try {
                // Arguments are the key, the input zip and the output file. Any exception,
                // including missing arguments, is logged and gives status 1.
                new DistKMSService(args[1]).encryptFile(args[2], args[3]);
            } catch (Exception e) {
                log.error("E0504 encrypt error", e);
                System.exit(1);
            }
            System.exit(0);
        }
        if ("E0504_decrypt".equalsIgnoreCase(command)) {
            // Arguments are the key, the encrypted file and the output zip; the process exits 0
            // once the call returns.
            TaskTools.decryptE0504(args[1], args[2], args[3]);
            System.exit(0);
        }
    }

    /**
     * Returns false unless start was given "TRUE" as its third argument.
     */
    public static boolean getDebugMode() {
        return debugmode;
    }

}
