package gov.zenlalix.einvoice.tky.util;

import ch.qos.logback.core.OutputStreamAppender;

import java.io.OutputStream;

/**
 * The "logmessage" appender that LoadLogger registers unstarted. ScheduleView and ToolCleanfileView
 * point it at their log text area (setStaticOutputStream, setOutputStream) and start and stop it
 * around each run. Started without a stream of its own, it writes to the static one.
 */
public class LogMessageOutputStreamAppender<E> extends OutputStreamAppender<E> {

    private static OutputStream s_outputStream;

    public static void setStaticOutputStream(OutputStream outputStream) {
        s_outputStream = outputStream;
    }

    @Override
    public void start() {
        if (getOutputStream() == null && s_outputStream != null) {
            setOutputStream(s_outputStream);
        }
        super.start();
    }
}
