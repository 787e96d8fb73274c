/*
 * Quartz job that judges whether a monitored program is running by how long its log file has gone
 * unmodified, and alerts by SMTP mail when it has gone stale. Each run rebuilds its task from JSON
 * in the job data, compares the log's idle time with the alert window, and appends a dead or alive
 * line to the optional status file. The static map of last-mail times, keyed by program name, is
 * shared by every run in the JVM and throttles mails to one per mail interval for each name.
 */
package gov.zenlalix.einvoice.tky.monitor;

import com.google.gson.Gson;

import gov.zenlalix.einvoice.tky.util.EncryptUtil;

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

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitorJob implements Job {

    private static final Logger log = LoggerFactory.getLogger(MonitorJob.class);

    /**
     * 紀錄已經送出郵件的時間
     */
    public static Map<String, Long> sendMailLastTimeMap = new ConcurrentHashMap<>();

    /**
     * Chooses dead or alive from the log's idle time; an IOException, such as a missing log file,
     * is logged and rethrown unchecked, so no status line is written for that run.
     */
    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        JobDetail jobDetail = jobExecutionContext.getJobDetail();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();

        // get monitor job task
        String task = jobDataMap.getString("monitorTask");
        // The task is read back from JSON on every run; nothing from earlier runs is kept in the
        // job instance.
        MonitorSettingView.MonitorTask monitorTask = new Gson().fromJson(task, MonitorSettingView.MonitorTask.class);

        try {
            // start job
            MonitorMainView.monitorLogger.info(String.format("[Job-%s] start job. ", monitorTask.apName));
            // check log file last modified time
            Path file = Paths.get(monitorTask.logFile);
            BasicFileAttributes attr = Files.readAttributes(file, BasicFileAttributes.class);
            // Both times are epoch milliseconds, so their difference is the log's idle time.
            long fileLastModifiedTime = attr.lastModifiedTime().toMillis();
            long now = System.currentTimeMillis();
            // Hours and minutes in ms, as the scan interval takes them: hours * 60 + minutes.
            long isAliveCondition = (monitorTask.mailAlertHour * 60L + monitorTask.mailAlertMin) * 60L * 1000L;
            // Same conversion for the minimum gap between two mails; e.g. 0 hours 30 minutes gives
            // 1,800,000 ms.
            long twiceCondition = (monitorTask.mailIntervalHour * 60L + monitorTask.mailIntervalMin) * 60L * 1000L;

            // Example: an alert of 1 hour 30 minutes gives 5,400,000 ms; a log idle for 6,000,000
            // ms is dead, while one idle for exactly 5,400,000 ms is still alive because the test
            // is strictly greater.
            if (now - fileLastModifiedTime > isAliveCondition) {
                // not alive
                MonitorMainView.monitorLogger.info(String.format("[Job-%s] %s is dead!", monitorTask.apName, monitorTask.apName));
                if (needSendMail(monitorTask.apName, now, twiceCondition)) {
                    // The time is stored before sending, so a send that fails still starts the
                    // interval and no retry happens until it passes.
                    sendMailLastTimeMap.put(monitorTask.apName, System.currentTimeMillis());
                    // send mail
                    sendMail(monitorTask);
                }

                // write status file
                writeStatusFile(monitorTask.statusFile,
                        String.format("[%s] %s is dead!\n", getNowDateTime(), monitorTask.apName), monitorTask.apName);
            } else {
                // alive
                MonitorMainView.monitorLogger.info(String.format("[Job-%s] %s is alive!", monitorTask.apName, monitorTask.apName));
                // write status file
                writeStatusFile(monitorTask.statusFile,
                        String.format("[%s] %s is alive.\n", getNowDateTime(), monitorTask.apName), monitorTask.apName);
            }
        } catch (IOException e) {
            MonitorMainView.monitorLogger.error(String.format("[Job-%s] %s error.", monitorTask.apName, monitorTask.apName));
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds SMTP properties with STARTTLS, server identity checks and TLS 1.2 or 1.3, optionally
     * a port and login, then mails the task's subject and HTML content; every exception is caught
     * here and only logged, so the job run goes on to write the status file.
     */
    private void sendMail(MonitorSettingView.MonitorTask monitorTask) {
        // start send mail
        MonitorMainView.monitorLogger.info(String.format("[Job-%s] start send mail", monitorTask.apName));
        Properties prop = new Properties();
        prop.put("mail.smtp.starttls.enable", "true");
        prop.put("mail.smtp.host", monitorTask.mailServer);

        if (monitorTask.useMailPort) {
            // Without useMailPort the property is absent and the mail library's default port
            // applies.
            prop.put("mail.smtp.port", monitorTask.mailPort);
        }

        prop.put("mail.smtp.ssl.checkserveridentity", "true");
        prop.put("mail.smtp.ssl.protocols", "TLSv1.3 TLSv1.2");

        try {
            Session session;
            if (monitorTask.useMailAccount) {
                prop.put("mail.smtp.auth", "true");
                String username = monitorTask.mailAccount;
                // The password is decrypted only when login is enabled; the Authenticator below
                // captures the plain values.
                String password = EncryptUtil.decryptStr(monitorTask.mailPwd);

                session = Session
                        .getInstance(prop, new Authenticator() {
                            protected PasswordAuthentication getPasswordAuthentication() {
                                return new PasswordAuthentication(username, password);
                            }
                        });
            } else {
                session = Session.getInstance(prop);
            }

            Message message = new MimeMessage(session);
            try {
                message.setFrom(new InternetAddress(monitorTask.mailSender));
                String receiverAddress_ = monitorTask.mailReceiver;
                // The first address becomes TO and the rest CC; e.g. "a@x;b@y;c@z" gives TO a@x
                // and CC b@y, c@z, while "a@x;" yields only a TO, since split drops trailing empty
                // parts.
                String[] receiverAddressList = receiverAddress_.split(";");
                String receiverAddress = receiverAddressList[0];
                log.info("receiverAddress :{}" , receiverAddress);
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(receiverAddress));

                if (receiverAddressList.length > 1) {
                    InternetAddress[] address = new InternetAddress[receiverAddressList.length - 1]; // 副本收件者陣列，用以存放其餘收件者
                    for (int i = 1; i < receiverAddressList.length; i++) {
                        String ccAddress = receiverAddressList[i];
                        log.info("ccAddress :{}" , ccAddress);
                        address[i - 1] = new InternetAddress(ccAddress); // 設定副本收件者信箱
                    }
                    message.setRecipients(Message.RecipientType.CC, address);
                }
                message.setSubject(monitorTask.mailSubject);
                String msg = monitorTask.mailContent;
                MimeBodyPart mimeBodyPart = new MimeBodyPart();
                mimeBodyPart.setContent(msg, "text/html; charset=utf-8");
                Multipart multipart = new MimeMultipart();
                multipart.addBodyPart(mimeBodyPart);

                message.setContent(multipart);

                Transport.send(message);
                MonitorMainView.monitorLogger.info(String.format("[Job-%s] send mail success.", monitorTask.apName));
                log.debug(String.format("monitor send mail success, ap name: %s", monitorTask.apName));
            } catch (MessagingException e) {
                MonitorMainView.monitorLogger.error(String.format("[Job-%s] send mail error.", monitorTask.apName));
                log.debug(String.format("monitor send mail fail, ap name: %s", monitorTask.apName));
                // Rethrown unchecked, then caught by the outer catch, which logs it again.
                throw new RuntimeException(e);
            }
        } catch (Exception e) {
            log.error("send mail err: {}", e.toString());
        }

    }

    /**
     * True when this name has never been mailed or its last mail is older than condition; e.g.
     * last mail at 1,000,000, now 2,900,000 and condition 1,800,000 give a gap of 1,900,000, so
     * another mail is sent.
     */
    private boolean needSendMail(String key, long now, long condition) {
        if (!sendMailLastTimeMap.containsKey(key)) {
            return true;
        }
        log.debug(String.format("now: %d\nlast time: %d\ncondition: %d", now, sendMailLastTimeMap.get(key), condition));
        if (now - sendMailLastTimeMap.get(key) > condition) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null or empty path skips writing; a write error is logged and rethrown unchecked, which
     * fails the job run.
     */
    private void writeStatusFile(String path, String line, String apName) {
        if (Objects.isNull(path) || path.isEmpty()) {
            return;
        }
        FileWriter fw = null;
        try {
            // start write status file
            MonitorMainView.monitorLogger.info(String.format("[Job-%s] write status file.", apName));
            // Append mode creates the file if absent and adds one line per run instead of
            // replacing earlier lines.
            fw = new FileWriter(path, true);
            fw.write(line);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            MonitorMainView.monitorLogger.error(String.format("[Job-%s] write status file.", apName));
            throw new RuntimeException(e);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    log.error("close file error");
                }
            }
        }
    }

    /**
     * 取得此時此刻的日期時間
     *
     * @return date time
     */
    private String getNowDateTime() {
        // Local time of the machine to the second, used as the prefix of each status line.
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        return dtf.format(now);
    }
}
