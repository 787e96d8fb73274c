/*
 * Runs configured jobs on a timetable from one scheduler thread, which scheduleStart creates and
 * scheduleStop ends. The thread first loads the enabled schedule rows from the database and turns
 * each row into a ScheduleRun. It then loops every 200 ms: it reaps finished task and mail
 * threads, reloads or clears the cross list around a configured minute, writes a time mark to a
 * file log, sends periodic system-event mail, and, once per wall-clock second, starts a thread for
 * each idle task that is due. Task threads run a JobController job and clear their own running
 * flag when done. After a stop request the loop sends one exit mail and ends only when no task or
 * mail thread is left.
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.model.ScheduleConfigEntity;
import gov.zenlalix.einvoice.tky.model.ScheduleConfigEntity.TaskJob;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeySyseventLogEntity;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import org.eclipse.angus.mail.util.MailSSLSocketFactory;
import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 排程執行控制元件
 */
public class ScheduleController {
    private static final Logger log = LoggerFactory.getLogger(ScheduleController.class);

    /**
     * FIX rows fire at the listed clock times in fixTime. PERIOD rows fire every period seconds,
     * counted from the first second they become eligible, optionally limited to a daily
     * rangeBegin..rangeEnd window.
     */
    private enum ScheduleType {
        Fix,
        Period
    }

    /**
     * Runtime state for one enabled schedule row. It is built by the scheduler thread, read by
     * scheduleStop on the caller's thread, and updated by the task's own thread.
     */
    private static class ScheduleRun {
        private TaskJob taskJob;
        private ScheduleType scheduleType;
        private boolean[] weekday;      // idx = 0 monday
        /**
         * Each entry is a six-digit HHmmss string, so it can be compared directly with the loop's
         * absTime.
         */
        private String[] fixTime;
        private int period;     //秒為單位
        /**
         * HHmmss bounds, both inclusive, for PERIOD rows. Both are null when the row has no range,
         * which lets the task run all day.
         */
        private String rangeBegin;
        private String rangeEnd;
        /**
         * HHmmss anchor of the current period run. It is reset to null whenever the clock leaves
         * the range, so the next in-range second fires again and becomes the new anchor.
         */
        private String periodFirst;
        /**
         * Set to true by the scheduler just before the task thread starts, and cleared in
         * taskExecute's finally block. It is volatile because three threads read or write it.
         */
        private volatile boolean running;
        /**
         * Non-null from thread start until the scheduler loop sees running cleared, joins the
         * thread and nulls it.
         */
        private Thread taskThr;
        /**
         * Holds the JobController the task thread creates, so that taskInterrupt on another thread
         * can reach the job that is running.
         */
        private Object taskObject;
    }

    /**
     * True from scheduleStart until scheduleStop. When it turns false, the loop sends the exit
     * mail and then drains its threads before leaving.
     */
    private volatile boolean m_scheduleRun;
    /**
     * Non-null while a scheduler thread exists. scheduleStart checks it to avoid starting a second
     * loop, and scheduleStop checks it to avoid stopping twice.
     */
    private Thread m_scheduleThr;
    /**
     * Cleared and refilled each time the scheduler thread starts. The synchronized wrapper is
     * there because scheduleStop walks this list from another thread.
     */
    private final List<ScheduleRun> m_scheduleRunList;
    private final List<ScheduleStateListener> m_scheduleStateListenerList;
    private final List<TaskStateListener> m_taskStateListenerList;

    /**
     * All three lists are synchronized wrappers, because listeners can be added or removed from
     * any thread while the scheduler and task threads iterate over them.
     */
    public ScheduleController(){
        m_scheduleRunList = Collections.synchronizedList(new ArrayList<>());
        m_scheduleStateListenerList = Collections.synchronizedList(new ArrayList<>());
        m_taskStateListenerList = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * 執行排程器線程函式
     */
    private void scheduleRun(){
        // 從設定檔取得排程設定
        EntityManager em = TkyEntityManager.getEntityManager();
        // Without a database there are no schedule rows. The thread then returns before any
        // listener is told the schedule started, and scheduleStop's join returns at once.
        if(em == null) return;
        List<ScheduleConfigEntity> scheduleConfigEntityList = new ArrayList<>();
        // Only even indices of ScheduleView.c_taskList are read and cast to TaskJob. A null entry
        // is skipped, and a task with no stored row is simply not scheduled.
        for (int i = 0; i < ScheduleView.c_taskList.length; i += 2){
            TaskJob taskJob = (TaskJob) ScheduleView.c_taskList[i];
            if(taskJob == null) continue;
            ScheduleConfigEntity conf = em.find(ScheduleConfigEntity.class, taskJob.name());
            if(conf != null) scheduleConfigEntityList.add(conf);
        }
        // The report jobs are not looked up through c_taskList, so their rows are fetched by name
        // here.
        String[] rpt = {TaskJob.RptUploadInvoice.name(),
                        TaskJob.RptResultFail.name(),
                        TaskJob.RptTkyFail.name(),
                        TaskJob.RptStorageChk.name()};
        for (String rptJob : rpt) {
            ScheduleConfigEntity conf = em.find(ScheduleConfigEntity.class, rptJob);
            if (conf != null) scheduleConfigEntityList.add(conf);
        }
        // The entity manager is closed before the loop starts, so no database connection is held
        // while the scheduler waits.
        em.close();
        //程式開始，進入排程監聽狀態
        for (ScheduleStateListener listener: m_scheduleStateListenerList) listener.scheduleStateChanged(true);
        UserConfigFile userConfigFile = UserConfigFile.getInstance();
        // The list is cleared so that a restart after scheduleStop does not keep ScheduleRun
        // objects from the previous run.
        m_scheduleRunList.clear();
        for (ScheduleConfigEntity scheduleConfig : scheduleConfigEntityList){
            // Only rows whose enable flag is exactly "Y" become ScheduleRun entries.
            if(!"Y".equals(scheduleConfig.getEnable())) continue;
            ScheduleRun scheduleRun = new ScheduleRun();
            try {
                // valueOf throws IllegalArgumentException for an unknown task name. The catch
                // below turns that into skipping this row only.
                scheduleRun.taskJob = TaskJob.valueOf(scheduleConfig.getTask());
                if ("FIX".equals(scheduleConfig.getScheduleType())) {
                   scheduleRun.scheduleType = ScheduleType.Fix;
                } else if ("PERIOD".equals(scheduleConfig.getScheduleType())) {
                    scheduleRun.scheduleType = ScheduleType.Period;
                } else {
                    // A schedule type other than FIX or PERIOD drops the row silently. The
                    // continue skips the add and the listener notice.
                    continue;
                }
                scheduleRun.weekday = new boolean[7];
                for (int i = 0; i <= 6; ++i) {
                    // Week digits map to array slots, where digit 1 is Monday and 7 is Sunday. For
                    // example, "135" enables Monday, Wednesday and Friday.
                    if (scheduleConfig.getScheduleWeek().contains(Integer.toString(i + 1)))
                        scheduleRun.weekday[i] = true;
                }
                if (scheduleRun.scheduleType == ScheduleType.Fix) {
                    String[] timeList = scheduleConfig.getScheduleTime().split(",");
                    scheduleRun.fixTime = new String[timeList.length];
                    for (int i = 0; i < timeList.length; ++i)
                        scheduleRun.fixTime[i] = timeList[i].replace(":", "") + "00";
                }
                else if(scheduleRun.scheduleType == ScheduleType.Period) {
                    String[] gap = scheduleConfig.getSchedulePeriod().split(":");
                    // Period text "HH:mm" is converted to seconds. For example, "01:30" gives 3600
                    // + 1800 = 5400.
                    scheduleRun.period = Integer.parseInt(gap[0]) * 3600 + Integer.parseInt(gap[1]) * 60;
                    if(Objects.toString(scheduleConfig.getScheduleRange(), "").isBlank()) {
                        scheduleRun.rangeEnd = null;
                        scheduleRun.rangeBegin = null;
                    }
                    else {
                        String[] timeList = scheduleConfig.getScheduleRange().split(",");
                        // A range of "08:00,18:00" gives rangeBegin "080000" and rangeEnd
                        // "180000".
                        scheduleRun.rangeBegin = timeList[0].replace(":", "") + "00";
                        scheduleRun.rangeEnd = timeList[1].replace(":", "") + "00";
                    }
                }
            } catch (IllegalArgumentException e){
                log.error("scheduleRun thread error");
                continue;
            }
            m_scheduleRunList.add(scheduleRun);
            // Each accepted task is announced to listeners as not running.
            for (TaskStateListener listener: m_taskStateListenerList) listener.taskStateChanged(scheduleRun.taskJob, false);
        }
        // Set once the exit mail thread has been started. It blocks a second exit mail and is one
        // of the conditions the loop needs before it can end.
        boolean notifyExitFlag = false;
        Calendar scheduleLastTime = new GregorianCalendar();
        // Starts at the current time, so the first loop pass writes a time mark immediately.
        Calendar writeFileLogNext = new GregorianCalendar();
        Calendar genSysLogLast = new GregorianCalendar();
        // Null until the first pass, which sets the first mail window to begin at the loop's
        // start.
        Calendar genSysLogNext = null;
        List<NotifyRun> notifyRunList = new ArrayList<>();
        // True once a non-blank cross list was loaded during the reload minute. It stops repeated
        // reloads within that minute and allows the list to be cleared later.
        Boolean crossFlag = false;
        //程式開始，進入排程監聽狀態
        while(true) {
            try {
                // An interrupt only shortens this pause. The loop keeps running, because only
                // m_scheduleRun can end it.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                log.error("scheduleRun thread interrupted");
            }
            boolean taskRun = false;
            // 檢查各排程事項執行狀態
            for (ScheduleRun scheduleRun : m_scheduleRunList) {
                if(scheduleRun.running) taskRun = true;
                if(scheduleRun.taskThr != null && !scheduleRun.running){
                    // 排程事項線程已結束， 等待結束
                    try {
                        // The thread has already cleared running, so this join only waits for it
                        // to finish returning. Nulling taskThr afterwards makes sure the stop
                        // notice is sent once.
                        scheduleRun.taskThr.join();
                    } catch (InterruptedException e) {
                        log.error("scheduleRun thread interrupted");
                    }
                    //排程事項已停止執行
                    scheduleRun.taskThr = null;
                    for (TaskStateListener listener: m_taskStateListenerList) listener.taskStateChanged(scheduleRun.taskJob, false);
                }
            }
            // nowHHmm is hour and minute only, for example "0930", so it matches reloadTime for a
            // whole minute.
            String nowHHmm = String.format("%tH%tM", System.currentTimeMillis(), System.currentTimeMillis());
            String reloadTime = UserConfigFile.getInstance().getConfigValue("reload-cross-time");
            // %tH gives only 00 to 23, so the default "2400" never matches and the cross list is
            // not reloaded unless the time is configured.
            reloadTime = Objects.toString(reloadTime, "").isBlank() ? "2400" : reloadTime;
            // If the loaded list is blank, crossFlag stays false. The reload and the version call
            // below are then retried on each pass for the rest of that minute.
            if( (!crossFlag && nowHHmm.equals(reloadTime)) ){
                log.info("reload Cross List");
                // The argument 120*1000 is passed to getCrossList as is. This call runs on the
                // scheduler thread, so the loop waits for it to return.
                TurnkeyConfig.s_crossString = TurnkeyConfig.getCrossList(120*1000);
                log.info("reload Cross List Down");
                if(!TurnkeyConfig.s_crossString.isBlank()){
                    log.info("reload Cross List ok");
                    crossFlag = true;
                }
                // Within the reload minute the platform API version is also fetched, and the
                // platform message is processed only when the call succeeds.
                WSConnector.VersionRes versionRes = new WSConnector.VersionRes();
                ConnectResult connectResult = TurnkeyTools.getApiVersion(versionRes, false);
                if (connectResult.isOk()) {
                    TurnkeyTools.platformMessageProcess(versionRes.getTurnkeyMsg());
                }
            }
            // The list is kept while the reload minute lasts and while any task is running. It is
            // cleared on the first pass after that minute in which no task is running.
            if(!taskRun && crossFlag && !nowHHmm.equals(reloadTime)){
                TurnkeyConfig.cleanCrossList();
                crossFlag = false;
                log.info("clean Cross List ok");
            }
            // Walking backwards lets remove(i) run without shifting entries that have not been
            // checked yet.
            for (int i = notifyRunList.size() - 1; i >= 0; --i){
                NotifyRun notifyRun = notifyRunList.get(i);
                if(!notifyRun.running){
                    try {
                        // The notify thread has already cleared running, so this join returns
                        // right after it exits.
                        notifyRun.thread.join();
                    } catch (InterruptedException e) {
                        log.error("scheduleRun thread interrupted");
                    }
                    // 通知線程已停止執行
                    notifyRunList.remove(i);
                }
            }
            // The loop ends only after a stop request, after the exit mail thread has been
            // started, and after every task and mail thread has finished. Listeners then hear
            // false, from the scheduler thread.
            if(!m_scheduleRun && notifyExitFlag && !taskRun && notifyRunList.size() == 0) {
                for (ScheduleStateListener listener: m_scheduleStateListenerList) listener.scheduleStateChanged(false);
                break;
            }
            // 寫入檔案紀錄，防止斷電後無法判斷程式運行狀態
            if(System.currentTimeMillis() >= writeFileLogNext.getTimeInMillis()){
                OutputStream os = null;
                try {
                    // The file-log path is read from the config on each write, and the file is
                    // opened in append mode.
                    File fileLog = new File(userConfigFile.getConfigValue("file-log"));
                    String text = String.format("%tY/%tm/%td %tH:%tM:%tS Schedule [INFO] time mark\n",
                            writeFileLogNext, writeFileLogNext, writeFileLogNext, writeFileLogNext, writeFileLogNext, writeFileLogNext);
                    os = new FileOutputStream(fileLog, true);
                    os.write(text.getBytes(StandardCharsets.UTF_8));
                    os.close();
                } catch (IOException e) {
                    // 檔案無法開啟，可能硬碟損毀
                    if(userConfigFile.getConfigValueBool("mail-notify")) {
                        NotifyRun notifyRun = new NotifyRun();
                        notifyRun.notifyType = NotifyType.monitorErrorNotify;
                        notifyRun.running = true;
                        notifyRun.thread = new Thread(() -> processNotify(notifyRun));
                        notifyRun.thread.start();
                        notifyRunList.add(notifyRun);
                    }
                }
                finally {
                    if(os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            log.error("close file error");
                        }
                    }
                }
                writeFileLogNext.setTimeInMillis(writeFileLogNext.getTimeInMillis() + 5 * 60 * 1000);      // 每5分鐘寫一次
            }
            // 寄送系統事件通報信件
            if(genSysLogNext == null ||
                    System.currentTimeMillis() >= genSysLogNext.getTimeInMillis()) {
                // notifyCycle stays 0 when mail-notify-cycle cannot be parsed, for example when
                // the colon is missing or the text is not numeric.
                int notifyCycle = 0;
                try {
                    String[] cycleStrPart = userConfigFile.getConfigValue("mail-notify-cycle").split(":");
                    // Cycle "HH:mm" is converted to minutes. For example, "01:30" gives 90.
                    notifyCycle = Integer.parseInt(cycleStrPart[0]) * 60 + Integer.parseInt(cycleStrPart[1]);
                } catch (IllegalArgumentException | IndexOutOfBoundsException e){

                }
                // A mail thread is started only for an existing window. The clones give it stable
                // window bounds, which this loop moves right after.
                if (genSysLogNext != null && notifyCycle != 0) {
                    NotifyRun notifyRun = new NotifyRun();
                    notifyRun.notifyType = NotifyType.sysEventNotify;
                    notifyRun.beginTime = (GregorianCalendar) genSysLogLast.clone();
                    notifyRun.endTime = (GregorianCalendar) genSysLogNext.clone();
                    notifyRun.running = true;
                    notifyRun.thread = new Thread(() -> processNotify(notifyRun));
                    notifyRun.thread.start();
                    notifyRunList.add(notifyRun);
                }
                else{
                    // On the first pass, or when the cycle is 0, the next time is reset to now.
                    // With a cycle of 0 the window stays empty and is re-checked on every pass
                    // without sending mail.
                    genSysLogNext = new GregorianCalendar();
                }
                // The windows line up end to end. For example, with a cycle of 90, a window
                // [10:00, 11:30) is followed by [11:30, 13:00), so no event is counted twice.
                genSysLogLast.setTimeInMillis(genSysLogNext.getTimeInMillis());
                genSysLogNext.setTimeInMillis(genSysLogNext.getTimeInMillis() + notifyCycle * 60 * 1000L);
            }
            //排程事項停止，寄信通知
            if(!m_scheduleRun && !notifyExitFlag) {
                // The exit mail is started once, on the first pass after scheduleStop clears
                // m_scheduleRun. Setting the flag here also allows the exit check above to pass on
                // later passes.
                notifyExitFlag = true;
                NotifyRun notifyRun = new NotifyRun();
                notifyRun.notifyType = NotifyType.exitNotify;
                notifyRun.running = true;
                notifyRun.thread = new Thread(() -> processNotify(notifyRun));
                notifyRun.thread.start();
                notifyRunList.add(notifyRun);
            }
            Calendar nowTime = new GregorianCalendar();
            // The sleep is 200 ms, so several passes fall in one second. Only the first pass in a
            // new second goes on to evaluate the schedules.
            if(scheduleLastTime.get(Calendar.SECOND) == nowTime.get(Calendar.SECOND)) continue;
            // absTime is a six-digit HHmmss string, for example "093000". Fixed-width strings
            // compare in the same order as times.
            String absTime = String.format("%tH%tM%tS", nowTime, nowTime, nowTime);
            scheduleLastTime.setTimeInMillis(nowTime.getTimeInMillis());
            for (ScheduleRun scheduleRun : m_scheduleRunList) {
                //排程事項正在執行中
                if (scheduleRun.running) continue;
                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. The shift turns it into Monday=1
                // through Sunday=7, which matches the weekday index.
                int DayOfWeek = nowTime.get(Calendar.DAY_OF_WEEK);
                if (--DayOfWeek == 0) DayOfWeek = 7;
                // Tasks on a day that is not enabled are skipped before any period anchor is
                // changed.
                if(!scheduleRun.weekday[DayOfWeek - 1]) continue;
                boolean needRun = false;
                if(scheduleRun.scheduleType == ScheduleType.Fix){
                    for (String time : scheduleRun.fixTime){
                        if (time.equals(absTime)) {
                            needRun = true;
                            break;
                        }
                    }
                }
                else if(scheduleRun.scheduleType == ScheduleType.Period){
                    // The range check uses string comparison and includes both ends. Outside the
                    // window the anchor is reset, so the next run starts fresh when the window
                    // opens again.
                    if (scheduleRun.rangeBegin != null &&
                            (absTime.compareTo(scheduleRun.rangeBegin) < 0 ||
                             absTime.compareTo(scheduleRun.rangeEnd) > 0)){
                        scheduleRun.periodFirst = null;
                        continue;
                    }
                    // The first eligible second runs the task at once and becomes the anchor for
                    // later runs.
                    if(scheduleRun.periodFirst == null) {
                        scheduleRun.periodFirst = absTime;
                        needRun = true;
                    }
                    else{
                        // Both times are converted to seconds since midnight. For example, with
                        // anchor "080000" and period 5400, the time "093000" gives 5400, and 5400
                        // % 5400 is 0, so the task runs.
                        int diff = Integer.parseInt(absTime.substring(0, 2)) * 3600 +
                                    Integer.parseInt(absTime.substring(2, 4)) * 60 +
                                    Integer.parseInt(absTime.substring(4, 6));
                        diff -=     Integer.parseInt(scheduleRun.periodFirst.substring(0, 2)) * 3600 +
                                    Integer.parseInt(scheduleRun.periodFirst.substring(2, 4)) * 60 +
                                    Integer.parseInt(scheduleRun.periodFirst.substring(4, 6));
                        // A due second is lost when the task is still running at that second, or
                        // when the loop did not evaluate that second. The next run then waits for
                        // the following multiple.
                        if (diff % scheduleRun.period == 0) needRun = true;
                    }
                }
                // 如果報表功能未開啟，則不執行報表任務
                if((scheduleRun.taskJob == TaskJob.RptUploadInvoice ||
                        scheduleRun.taskJob == TaskJob.RptResultFail ||
                        scheduleRun.taskJob == TaskJob.RptTkyFail ||
                        scheduleRun.taskJob == TaskJob.RptStorageChk) &&
                        !userConfigFile.getConfigValueBool("report-enable")) {
                    // Report tasks are held back whenever report-enable is false at the moment
                    // they are due.
                    needRun = false;
                }
                if(needRun){
                    // Listeners hear "running" from the task thread itself. The running flag is
                    // set here, before the thread starts.
                    scheduleRun.taskThr = new Thread(() -> {
                        for (TaskStateListener listener: m_taskStateListenerList) listener.taskStateChanged(scheduleRun.taskJob, true);
                        taskExecute(scheduleRun);});
                    // If running were set after start, a job that finished very fast could clear
                    // the flag first and then be marked running again for good.
                    scheduleRun.running = true;
                    scheduleRun.taskThr.start();
                }
            }
        }
    }

    /**
     * Mail 傳送函式
     * @param subject mail Subject
     * @param content mail Content
     */
    private void sendNotifyMail(String subject, String content){
        UserConfigFile userConf = UserConfigFile.getInstance();
        // Nothing is sent and nothing is logged while mail notification is off.
        if(!userConf.getConfigValueBool("mail-notify")) return;
        String mailServer = userConf.getConfigValue("mail-server");
        String mailPort = userConf.getConfigValue("mail-port");
        String senderAddress = userConf.getConfigValue("mail-sender-address");
        String receiverAddress_ = Objects.toString(userConf.getConfigValue("email-address"), "");
        // With no receiver configured the method returns before any mail-log entry is written.
        if(receiverAddress_.isEmpty()) return;
        // Entries are separated by semicolons. The first entry becomes the TO recipient, and each
        // other entry becomes a CC recipient.
        String[] receiverAddressList = receiverAddress_.split(";");
        String receiverAddress = receiverAddressList[0];
        log.info("receiverAddress :{}", receiverAddress);
        Properties prop = new Properties();
        // STARTTLS is requested, the server's host name is checked, and only TLS 1.3 and 1.2 are
        // offered.
        prop.put("mail.smtp.starttls.enable", "true");
        prop.put("mail.smtp.host", mailServer);
        if(!Objects.toString(mailPort, "").isBlank()) prop.put("mail.smtp.port", mailPort);
        prop.put("mail.smtp.ssl.checkserveridentity", "true");
        prop.put("mail.smtp.ssl.protocols", "TLSv1.3 TLSv1.2");
        try {
            // If the socket factory cannot be created, the error is logged and the mail is still
            // sent without it.
            MailSSLSocketFactory socketFactory = new MailSSLSocketFactory();
            prop.put("mail.smtp.socketFactory", socketFactory);
        } catch (GeneralSecurityException e) {
            log.error("SocketFactory error :", e);
        }
        // Only a MessagingException from building or sending the message is kept, so its stack
        // trace can go into the mail log. Other exceptions are only logged.
        Exception exception = null;
        try {
            Session session;
            if(userConf.getConfigValueBool("mail-auth")) {
                prop.put("mail.smtp.auth", "true");  //使用身分認證
                String username = userConf.getConfigValue("mail-account");
                // The stored password is decrypted through UserConfigFile. The Authenticator
                // returns these credentials when the mail session asks for them.
                String password = userConf.getConfigValueDecrypt("mail-password");
                session = Session.getInstance(prop,
                        new Authenticator() {
                            protected PasswordAuthentication getPasswordAuthentication() {
                                return new PasswordAuthentication(username, password);
                            }
                        });
            }
            else session = Session.getInstance(prop);
            MimeMessage message = new MimeMessage(session);
            try {
                message.setFrom(new InternetAddress(senderAddress));
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(receiverAddress));
                // Each address after the first goes into a CC array, which is one shorter than the
                // split list.
                if(receiverAddressList.length > 1) {
                    InternetAddress[] address = new InternetAddress[receiverAddressList.length - 1];
                    for (int i = 1; i < receiverAddressList.length; ++i) {
                        String ccAddress = receiverAddressList[i];
                        log.info("ccAddress :{}", ccAddress);
                        address[i - 1] = new InternetAddress(ccAddress);
                    }
                    message.setRecipients(Message.RecipientType.CC, address);
                }
                message.setSubject(subject, "utf-8");
                MimeBodyPart mimeBodyPart = new MimeBodyPart();
                mimeBodyPart.setContent(content, "text/html; charset=utf-8");
                Multipart multipart = new MimeMultipart();
                multipart.addBodyPart(mimeBodyPart);
                message.setContent(multipart);
                // Transport.send opens the connection, sends the message and closes the
                // connection, all on the calling notify thread.
                Transport.send(message);
            }
            catch (MessagingException e){
                exception = e;
            }
        } catch (Exception e){
            log.error("send mail err: {}", e.toString());
        }
        try {
            // Each attempt that gets past the early returns is appended to the mail log: a header
            // line, the HTML content and, if sending failed, the stack trace.
            File mailLog = new File(userConf.getConfigValue("mail-log"));
            // The PrintStream flushes automatically and writes UTF-8 text in append mode.
            PrintStream ps = new PrintStream(new FileOutputStream(mailLog, true), true, StandardCharsets.UTF_8);
            Calendar now = new GregorianCalendar();
            ps.printf("%tY-%tm-%td %tH:%tM:%tS Mail Sender=%s Receiver=%s Server=%s Port=%s Subject=%s\n",
                    now, now, now, now, now, now,
                    senderAddress, receiverAddress, mailServer, mailPort, subject);
            ps.printf("%s\n", content);
            if(exception != null) exception.printStackTrace(ps);
            ps.close();
        } catch (IOException e) {
            //寫入log 發生異常
            log.error("Read/Write mail log error");
        }
    }

    /**
     * 通知流程種類
     */
    private enum NotifyType{
        /**
         * Each value selects the subject, the optional default text and the body that
         * processNotify builds.
         */
        exitNotify,
        sysEventNotify,
        monitorErrorNotify
    }

    /**
     *  通知流程工作資料類別
     */
    private static class NotifyRun{
        private NotifyType notifyType;
        /**
         * beginTime and endTime are set only for sysEventNotify, and they bound the event query as
         * a half-open window.
         */
        private Calendar beginTime;
        private Calendar endTime;
        /**
         * Cleared by the notify thread when it finishes, then read by the scheduler loop. It is
         * volatile because these two threads share it.
         */
        private volatile boolean running;
        private Thread thread;
    }

    /**
     * 通知流程線程執行函式
     * @param notifyRun 通知流程資料
     */
    private void processNotify(NotifyRun notifyRun){
        StringBuilder subject = new StringBuilder();
        StringBuilder content = new StringBuilder();
        UserConfigFile userConf = UserConfigFile.getInstance();
        // Exit and monitor-error mails are always sent. A system-event mail is sent only when the
        // window holds at least one event.
        boolean send = false;
        switch (notifyRun.notifyType) {
            case exitNotify:
                subject.append(I18nMessage.M("Env081") + I18nMessage.M("Env082"));
                // When mail-default-text is on, the configured text is placed in front of the
                // generated body.
                if (userConf.getConfigValueBool("mail-default-text")) {
                    content.append(userConf.getConfigValue("mail-on-exit"));
                    content.append("<BR>\n");
                }
                content.append(I18nMessage.M("Env081") + I18nMessage.M("Env083") + "\n");
                send = true;
                break;
            case sysEventNotify:
                subject.append(I18nMessage.M("Env081") + I18nMessage.M("Env084"));
                if (userConf.getConfigValueBool("mail-default-text")) {
                    content.append(userConf.getConfigValue("mail-on-system-event"));
                    content.append("<BR>\n");
                }
                EntityManager em = null;
                try {
                    em = TkyEntityManager.getEntityManager();
                    if (em == null) {
                        //建立DB connection發生異常
                        content.append(I18nMessage.M("Dbs018") + "\n");
                        break;
                    }
                    // eventDts is compared as text in the form yyyyMMddHHmmss plus "000". A window
                    // from 10:00:00 to 11:30:00 on the same day selects events with begin <=
                    // eventDts < end.
                    List<TurnkeySyseventLogEntity> sysLogList = em.createQuery("SELECT t FROM TurnkeySyseventLogEntity t WHERE eventDts >= :begin AND eventDts < :end", TurnkeySyseventLogEntity.class)
                            .setParameter("begin", String.format("%tY%tm%td%tH%tM%tS000", notifyRun.beginTime, notifyRun.beginTime, notifyRun.beginTime,
                                    notifyRun.beginTime, notifyRun.beginTime, notifyRun.beginTime))
                            .setParameter("end", String.format("%tY%tm%td%tH%tM%tS000", notifyRun.endTime, notifyRun.endTime, notifyRun.endTime,
                                    notifyRun.endTime, notifyRun.endTime, notifyRun.endTime))
                            .getResultList();
                    // Each event gets its own small HTML table, with a header row and one row that
                    // holds the time, the error code and the six message parts joined.
                    for (TurnkeySyseventLogEntity sysLog : sysLogList) {
                        content.append("<TABLE border=1>\n");
                        content.append("<TR><TD>" + I18nMessage.M("Sel016") + "</TD><TD>" + I18nMessage.M("Sel012") + "</TD><TD>" + I18nMessage.M("Sel017") + "</TD></TR>\n");
                        content.append(String.format("<TR><TD>%s</TD><TD>%s</TD><TD>%s%s%s%s%s%s</TD></TR>\n",
                                sysLog.getEventDts(), sysLog.getErrorCode(),
                                Objects.toString(sysLog.getMessage1(), ""),
                                Objects.toString(sysLog.getMessage2(), ""),
                                Objects.toString(sysLog.getMessage3(), ""),
                                Objects.toString(sysLog.getMessage4(), ""),
                                Objects.toString(sysLog.getMessage5(), ""),
                                Objects.toString(sysLog.getMessage6(), "")));
                        content.append("</TABLE>\n<BR>\n");
                        send = true;
                    }
                } catch (HibernateException e) {
                    log.error("Initial SessionFactory creation failed :{}", e.toString());
                } catch (PersistenceException e) {
                    log.error("TurnkeySyseventLogEntity persistence error :{}", e.toString());
                    // A persistence failure also sets TkyEntityManager.s_dbConfConnectionError.
                    TkyEntityManager.s_dbConfConnectionError = true;
                } catch (IllegalArgumentException e) {
                    log.error("select TurnkeySyseventLogEntity sql illegal :{}", e.toString());
                } finally {
                    // The entity manager is closed on every path once it has been obtained.
                    if (em != null) em.close();
                }
                break;
            case monitorErrorNotify:
                subject.append(I18nMessage.M("Env081") + I18nMessage.M("Env085"));
                if(userConf.getConfigValueBool("mail-default-text")) {
                    content.append(userConf.getConfigValue("mail-on-monitor-err"));
                    content.append("<BR>\n");
                }
                content.append(I18nMessage.M("Env081") + I18nMessage.M("Env086") + "\n");
                send = true;
                break;
        }
        if(send) sendNotifyMail(subject.toString(), content.toString());
        // Cleared after the mail attempt, so the scheduler loop does not join this thread until
        // the sending and logging are finished.
        notifyRun.running = false;
    }

    /**
     * 執行排程事項函式
     * @param task 排程事項資料
     */
    private void taskExecute(ScheduleRun task){
        // Runs on the task thread. Each TaskJob is mapped to the JobController.JobType of the same
        // name and run to completion on this thread.
        try{
            switch (task.taskJob){
                case UpCast:
                    // taskObject is assigned before the job starts, so taskInterrupt can reach
                    // this controller while the job runs.
                    task.taskObject = new JobController();
                    ((JobController)task.taskObject).runJobForeground(JobController.JobType.UpCast);
                    break;
                case Pack:
                    task.taskObject = new JobController();
                    ((JobController)task.taskObject).runJobForeground(JobController.JobType.Pack);
                    break;
                case SendFile:
                    task.taskObject = new JobController();
                    ((JobController)task.taskObject).runJobForeground(JobController.JobType.SendFile);
                    break;
                case ReceiveFile:
                    task.taskObject = new JobController();
                    ((JobController)task.taskObject).runJobForeground(JobController.JobType.ReceiveFile);
                    break;
                case Unpack:
                    task.taskObject = new JobController();
                    ((JobController)task.taskObject).runJobForeground(JobController.JobType.Unpack);
                    break;
                case DownCast:
                    task.taskObject = new JobController();
                    ((JobController)task.taskObject).runJobForeground(JobController.JobType.DownCast);
                    break;
                case Upload:
                    task.taskObject = new JobController();
                    ((JobController)task.taskObject).runJobForeground(JobController.JobType.Upload);
                    break;
                case Download:
                    task.taskObject = new JobController();
                    ((JobController)task.taskObject).runJobForeground(JobController.JobType.Download);
                    break;
                case HouseKeeping:
                    task.taskObject = new JobController();
                    ((JobController)task.taskObject).runJobForeground(JobController.JobType.HouseKeeping);
                    break;
                case RptUploadInvoice:
                    task.taskObject = new JobController();
                    ((JobController)task.taskObject).runJobForeground(JobController.JobType.RptUploadInvoice);
                    break;
                case RptResultFail:
                    task.taskObject = new JobController();
                    ((JobController)task.taskObject).runJobForeground(JobController.JobType.RptResultFail);
                    break;
                case RptTkyFail:
                    task.taskObject = new JobController();
                    ((JobController)task.taskObject).runJobForeground(JobController.JobType.RptTkyFail);
                    break;
                case RptStorageChk:
                    task.taskObject = new JobController();
                    ((JobController)task.taskObject).runJobForeground(JobController.JobType.RptStorageChk);
                    break;
            }
        }
        catch (IllegalFormatException e) {
            //task排程執行發生異常
            log.error("Schedule task '{}' occurException: {}", task.taskJob.name(), e.toString());
        }
        finally {
            // The flag is cleared whether the job ends normally or throws, so the scheduler loop
            // always joins the thread and reports it stopped.
            task.running = false;
        }
    }

    /**
     * 執行排程事項中斷函式
     * @param task 排程事項資料
     */
    private void taskInterrupt(ScheduleRun task){
        // This is called from scheduleStop only for tasks marked running, which the scheduler marks
        // before the task thread assigns taskObject.
        if (task.taskObject == null) return;
        try{
            // Every case calls interrupt on the stored JobController. How that affects the running
            // job depends on JobController.
            switch (task.taskJob){
                case UpCast:
                    ((JobController)task.taskObject).interrupt();
                    break;
                case Pack:
                    ((JobController)task.taskObject).interrupt();
                    break;
                case SendFile:
                    ((JobController)task.taskObject).interrupt();
                    break;
                case ReceiveFile:
                    ((JobController)task.taskObject).interrupt();
                    break;
                case Unpack:
                    ((JobController)task.taskObject).interrupt();
                    break;
                case DownCast:
                    ((JobController)task.taskObject).interrupt();
                    break;
                case Upload:
                    ((JobController)task.taskObject).interrupt();
                    break;
                case Download:
                    ((JobController)task.taskObject).interrupt();
                    break;
                case HouseKeeping:
                    ((JobController)task.taskObject).interrupt();
                    break;
                case RptUploadInvoice:
                    ((JobController)task.taskObject).interrupt();
                    break;
                case RptResultFail:
                    ((JobController)task.taskObject).interrupt();
                    break;
                case RptTkyFail:
                    ((JobController)task.taskObject).interrupt();
                    break;
                case RptStorageChk:
                    ((JobController)task.taskObject).interrupt();
                    break;
            }
        }
        catch (IllegalFormatException e) {
            log.error("Schedule task '{}' occurException: {}", task.taskJob.name(), e.toString());
        }
    }

    /**
     *  開始執行排程函式
     */
    public void scheduleStart(){
        // A second call while a scheduler thread exists does nothing.
        if(m_scheduleThr != null) return;
        // The flag is set before the thread starts, so the loop cannot see false and send an exit
        // mail at once.
        m_scheduleRun = true;
        m_scheduleThr = new Thread(() -> scheduleRun());
        m_scheduleThr.start();
    }

    /**
     * 停止執行排程函式
     */
    public void scheduleStop(){
        // Without a scheduler thread there is nothing to stop.
        if(m_scheduleThr == null) return;
        Calendar now = new GregorianCalendar();
        String msg = String.format("Schedule notify interrupting on %tm/%td %tH:%tM:%tS\n",
                          now, now, now, now, now);
        log.info(msg);
        // Running jobs are interrupted first. The scheduler loop waits for them anyway before it
        // can exit.
        for (ScheduleRun scheduleRun : m_scheduleRunList) {
            if (scheduleRun.running)
                taskInterrupt(scheduleRun);
        }
        // Clearing the flag makes the loop send the exit mail and then leave once all task and
        // mail threads are done.
        m_scheduleRun = false;
        try {
            // This blocks the caller until the scheduler thread ends, including any mail sending
            // and running jobs.
            m_scheduleThr.join();
        } catch (InterruptedException e) {
            log.error("scheduleStop error");
        }
        // Nulling the thread allows a later scheduleStart to begin a new loop.
        m_scheduleThr = null;
    }

    /**
     *  ScheduleStateListener 介面設計
     */
    public interface ScheduleStateListener {
        /**
         * Called from the scheduler thread, with true once the schedule rows are loaded and with
         * false just before the loop exits.
         */
        void scheduleStateChanged(boolean running);
    }

    /**
     *  TaskStateListener 介面設計
     */
    public interface TaskStateListener {
        /**
         * Called with false from the scheduler thread, both at load time and after a task thread
         * is joined, and with true from the task thread as it starts.
         */
        void taskStateChanged(TaskJob task, boolean running);
    }

    /**
     * 增加ScheduleStateListener 監聽器
     * @param listener 監聽器物件
     */
    public void addScheduleStateListener(ScheduleStateListener listener){
        // Listeners added while the loop runs still receive later notices, because the loop
        // iterates over this list each time it notifies.
        m_scheduleStateListenerList.add(listener);
    }

    /**
     * 移除ScheduleStateListener 監聽器
     * @param listener 監聽器物件
     */
    public void removeScheduleStateListener(ScheduleStateListener listener){
        m_scheduleStateListenerList.remove(listener);
    }

    /**
     * 增加TaskStateListener 監聽器
     * @param listener 監聽器物件
     */
    public void addTaskStateListener(TaskStateListener listener){
        // Task listeners are notified from both the scheduler thread and the task threads, so a
        // listener may be called on more than one thread.
        m_taskStateListenerList.add(listener);
    }

    /**
     * 移除TaskStateListener 監聽器
     * @param listener 監聽器物件
     */
    public void removeTaskStateListener(TaskStateListener listener){
        m_taskStateListenerList.remove(listener);
    }

}
