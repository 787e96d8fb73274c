package gov.zenlalix.einvoice.tky.monitor;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

import java.nio.charset.StandardCharsets;

import org.slf4j.LoggerFactory;

/**
 * Builds the monitor's own logger. It writes to the monitor log file (monitorLogPath of
 * monitorConfig.json); with a blank path it has no file and logs through the root logger only.
 */
public class MonitorLog {

    public Logger createLog(String logFilePath, String name) {
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        Logger logger = context.getLogger("MonitorLog");
        if (logFilePath == null || logFilePath.isBlank()) {
            return logger;
        }

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(context);
        encoder.setPattern("%d{yyyy-MM-dd HH:mm:ss.SSS} %-5level - %msg%n");
        encoder.setCharset(StandardCharsets.UTF_8);
        encoder.start();

        FileAppender<ILoggingEvent> fileAppender = new FileAppender<>();
        fileAppender.setContext(context);
        fileAppender.setName("monitorlog");
        fileAppender.setFile(logFilePath);
        fileAppender.setEncoder(encoder);
        fileAppender.start();

        logger.addAppender(fileAppender);
        return logger;
    }
}
