/*
 * Sets up logback in code instead of from a file. It builds two rolling file appenders: a
 * message-only business log at the configured file-log path, and a detailed system log beside it
 * with a "-SYS" suffix. It also builds a screen appender filtered at INFO. The system and screen
 * appenders go to the application package logger and the slow-SQL logger, while the business and
 * screen appenders go to the "LogInfoBase" logger. Debug mode lowers only the application logger
 * to DEBUG.
 */
package gov.zenlalix.einvoice.tky.util;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.filter.ThresholdFilter;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeAndTimeBasedFNATP;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;
import ch.qos.logback.core.util.FileSize;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.slf4j.LoggerFactory;

public class LoadLogger {

    public static void setLogger(Boolean debugmode){
        UserConfigFile userConf = UserConfigFile.getInstance();
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        RollingFileAppender<ILoggingEvent> fileAppender = new RollingFileAppender<ILoggingEvent>();
        fileAppender.setContext(context);
        fileAppender.setName("turnkeylog");
        fileAppender.setFile(userConf.getConfigValue("file-log"));
        File fileLog = new File(userConf.getConfigValue("file-log"));
        // For example, file-log "logs/turnkey.log" gives logName "turnkey", logPath "logs" and the
        // archive pattern "logs/turnkey-%d{yyyy-MM-dd}.%i.log". Note that replace drops every
        // ".log" in the name, not just the suffix.
        String logName = fileLog.getName().replace(".log", "");
        // A bare file name has no parent, so archives go to the current directory.
        String logPath = fileLog.getParent() == null ? "." : fileLog.getParent();
        String tarLogName =  logPath + File.separator  + logName +"-%d{yyyy-MM-dd}.%i.log";
        //時間歸檔方法
        TimeBasedRollingPolicy<ILoggingEvent> rolling = new TimeBasedRollingPolicy<ILoggingEvent>();
        //設置檔案命名模式
        rolling.setFileNamePattern(tarLogName);
        //時間規則與檔案大小規則融合
        SizeAndTimeBasedFNATP<ILoggingEvent> time = new SizeAndTimeBasedFNATP<ILoggingEvent>();
        // Within one day, a file that reaches 200MB rolls to the next %i index, and a new day
        // starts a new date part.
        time.setMaxFileSize(FileSize.valueOf("200MB"));
        rolling.setTimeBasedFileNamingAndTriggeringPolicy(time);
        // The policy needs its parent appender to learn the active file name. It is started before
        // being handed to the appender, and the appender is started last, after its encoder.
        rolling.setParent(fileAppender);
        rolling.setContext(context);
        rolling.start();
        fileAppender.setRollingPolicy(rolling);
        //編碼器
        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(context);
        // The business log holds the bare message with no time or level.
        encoder.setPattern("%msg%n");
        encoder.setCharset(StandardCharsets.UTF_8);
        encoder.start();
        fileAppender.setEncoder(encoder);
        fileAppender.start();

        //系統日誌
        RollingFileAppender<ILoggingEvent> fileSysAppender = new RollingFileAppender<ILoggingEvent>();
        fileSysAppender.setContext(context);
        fileSysAppender.setName("turnkeySyslog");
        // The active system log sits beside the business log, for example "logs/turnkey-SYS.log".
        fileSysAppender.setFile(logPath + File.separator  +  logName +"-SYS.log");
        String tarSysLogName =  logPath + File.separator  + logName + "-%d{yyyy-MM-dd}-SYS.%i.log";
        //時間歸檔方法
        TimeBasedRollingPolicy<ILoggingEvent> rollingSys = new TimeBasedRollingPolicy<ILoggingEvent>();
        //設置檔案命名模式
        rollingSys.setFileNamePattern(tarSysLogName);
        //時間規則與檔案大小規則融合
        SizeAndTimeBasedFNATP<ILoggingEvent> rtime = new SizeAndTimeBasedFNATP<ILoggingEvent>();
        rtime.setMaxFileSize(FileSize.valueOf("200MB"));
        rollingSys.setTimeBasedFileNamingAndTriggeringPolicy(rtime);
        rollingSys.setParent(fileSysAppender);
        rollingSys.setContext(context);
        rollingSys.start();
        fileSysAppender.setRollingPolicy(rollingSys);
        //編碼器
        PatternLayoutEncoder encoderSys = new PatternLayoutEncoder();
        encoderSys.setContext(context);
        // Each line carries the time, thread, a level padded to 5, the logger name shortened to 30
        // characters, the source line number and the message.
        encoderSys.setPattern("%d{MM-dd HH:mm:ss.SSS} [%thread] %-5level %-30logger{30} %L - %msg%n");
        encoderSys.setCharset(StandardCharsets.UTF_8);
        encoderSys.start();
        fileSysAppender.setEncoder(encoderSys);
        fileSysAppender.start();

        //畫面
        LogMessageOutputStreamAppender<ILoggingEvent> osa = new LogMessageOutputStreamAppender<>();
        osa.setContext(context);
        osa.setName("logmessage");


        // Events below INFO never reach the screen, even in debug mode.
        ThresholdFilter osaFilter = new ThresholdFilter();
        osaFilter.setContext(context);
        osaFilter.setLevel("INFO");
        osaFilter.start();
        osa.addFilter(osaFilter);
        PatternLayoutEncoder msgEncoder = new PatternLayoutEncoder();
        msgEncoder.setContext(context);
        msgEncoder.setPattern("%msg%n");
        msgEncoder.start();

        osa.setEncoder(msgEncoder);
        Logger logbackLogger = context.getLogger("gov.zenlalix.einvoice.tky");
        logbackLogger.addAppender(osa);
        logbackLogger.addAppender(fileSysAppender);

        Logger logbackLoggerSQL = context.getLogger("org.hibernate.SQL_SLOW");
        logbackLoggerSQL.addAppender(osa);
        logbackLoggerSQL.addAppender(fileSysAppender);

        Logger LogInfoBase = context.getLogger("LogInfoBase");
        LogInfoBase.addAppender(osa);
        LogInfoBase.addAppender(fileAppender);

        // debugmode is unboxed here, so it must not be null.
        if(debugmode) {
            logbackLogger.setLevel(Level.DEBUG);
        }
    }
}
