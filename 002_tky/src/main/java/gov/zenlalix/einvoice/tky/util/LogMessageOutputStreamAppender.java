package gov.zenlalix.einvoice.tky.util;

import ch.qos.logback.core.OutputStreamAppender;

import java.io.OutputStream;

/**
 * The "logmessage" appender that LoadLogger registers unstarted. ScheduleView, ToolCleanfileView and
 * the text menu point it at their log output (setOutputStream) and start and stop it around each run.
 */
public class LogMessageOutputStreamAppender<E> extends OutputStreamAppender<E> {

    private static OutputStream s_outputStream;

    public static void setStaticOutputStream(OutputStream outputStream) {
        s_outputStream = outputStream;
    }
}
