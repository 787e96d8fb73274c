/*
 * Wraps one JSch SFTP session and channel for a configured server. setConfig supplies the target,
 * connect opens a session and then an sftp channel with retries, and the file methods act on that
 * channel and its working directory, so the calls must come in that order. Every method reports
 * through a ConnectResult instead of throwing. Failures also go as a header line to the log sinks
 * the config names. interrupt may be called from another thread to stop the connect retry and wait
 * loops.
 */
package gov.zenlalix.einvoice.tky.gateway.process.connector;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.SftpProgressMonitor;

import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateFile;
import gov.zenlalix.einvoice.tky.gateway.util.CustomException;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SFTPConnector {
  private static final Logger log = LoggerFactory.getLogger(SFTPConnector.class);

  private final JSch m_jsch;
  /**
   * Set by connect and cleared by disconnect; the file methods assume an open channel.
   */
  private Session m_session;
  private ChannelSftp m_sftpChannel;
  private SFTPConfig m_config;
  /**
   * volatile, so a flag set by interrupt on another thread is seen by the connect loops without
   * locking.
   */
  private volatile boolean m_interrupt;
  private final int m_timeout; // in seconds
  private final int m_wait; // in seconds
  private final int m_retry;

  /**
   * Tracks transferred bytes against the total given at init. getPercentage divides by that total,
   * so it needs a nonzero total; for example, 512 of 2048 bytes gives 25.
   */
  private static class SFTPProgressMonitor implements SftpProgressMonitor {
    public void init(int op, String src, String dst, long total) {
      m_count = 0;
      m_total = total;
    }

    public boolean count(long inc) {
      m_count += inc;
      return true;
    }

    public void end() {
    }

    public int getPercentage() {
      return ((int)(100 * m_count / m_total));
    }

    private long m_count;
    private long m_total;
  }

  public SFTPConnector() {
    this(15, 15, 5); // 15s timeout, 15s wait, 5 retry
  }

  public SFTPConnector(int timeout, int wait, int retry) {
    m_jsch = new JSch();
    m_interrupt = false;
    m_timeout = timeout;
    m_wait = wait;
    m_retry = retry;
  }

  public void setConfig(SFTPConfig config) {
    m_config = config;
  }
  
  /**
   * This class never clears the flag, so every later connect on this object makes no attempts and
   * fails, unless a channel is already open.
   */
  public void interrupt() {
    m_interrupt = true;
  }
  
  /**
   * Builds one line naming server, port, account, action, time and thread. It sends the line to
   * the external stream and appends it to the log file, whichever the config sets, and returns at
   * once when neither is set.
   */
  private void logException(String action, Exception e) {
    if (m_config.getExtLog() == null && m_config.getLogFilename() == null) {
      return;
    }

    ByteArrayOutputStream logData = new ByteArrayOutputStream();
    PrintStream logPrintStream = new PrintStream(logData, true, StandardCharsets.UTF_8);

    Calendar now = new GregorianCalendar();
    logPrintStream.printf("SFTP server=%s port=%d account=%s action=%s at=%tH:%tM:%tS thread=%d exception:%n",
        m_config.getServerIp(), m_config.getServerPort(), m_config.getUserId(), action,now, now, now, Thread.currentThread().getId());
    
    if (m_config.getExtLog() != null) {
      try {
        m_config.getExtLog().write(logData.toByteArray());
      }
      catch (IOException ex) {
        log.error(ex.getMessage());
      }
    }

    if (m_config.getLogFilename() != null) {
      OutputStream os = null;
      try {
        os = new FileOutputStream(m_config.getLogFilename(), true);
        os.write(logData.toByteArray());
        os.close();
      }
      catch (IOException ex) {
        // pass
      }
      finally {
        try {
          if (os != null) {
            os.close();
          }
        }
        catch (IOException es) {
          log.error("Failed to close streams.");
        }
      }
    }
    logPrintStream.close();
  }

  public ConnectResult connect() {
    // An open channel is reused without opening a second session.
    if (m_sftpChannel != null && m_sftpChannel.isConnected()) {
      return new ConnectResult(ConnectorConstant.SUCCESS, null); // success
    }

    boolean ok = false;
    for (int retry=0; retry < m_retry && !m_interrupt; retry++) {
      // create session before creating channel
      try {
        // A fresh session is made on each attempt; if creating one fails, connect ends at once
        // without retry.
        m_session = m_jsch.getSession(m_config.getUserId(), m_config.getServerIp(), m_config.getServerPort());
      }
      catch (JSchException e) {
        logException("create_session", e);
        return new ConnectResult(ConnectorConstant.CONNECT_EXCEPTION, e);
      }
      
      if (Objects.isNull(m_config.getPassword())) {
        log.error("null password");
        return new ConnectResult(ConnectorConstant.AUTH_FAIL, null);
      }
      
      m_session.setPassword(m_config.getPassword());
      // Host keys are accepted without a known-hosts check, and zlib compression is offered before
      // none in both directions.
      m_session.setConfig("StrictHostKeyChecking", "no");
      m_session.setConfig("compression.s2c", "zlib,none");
      m_session.setConfig("compression.c2s", "zlib,none");

      ok = true;
      try {
        // JSch takes milliseconds, so the default of 15 seconds becomes 15000.
        m_session.connect(1000*m_timeout);
        if (!m_session.isConnected()) {
          ok = false;
        }
        
        if (ok && (m_sftpChannel = (ChannelSftp)m_session.openChannel("sftp")) == null) {
          ok = false;
        }
        
        if (ok) {
          m_sftpChannel.connect();
        }
        
        if (ok && !m_sftpChannel.isConnected()) {
          ok = false;
        }
      }
      catch (Exception e) {
        logException("connect", e);
        ConnectResult result = CustomException.sftpException(e);
        // An authentication failure is returned at once, with no further attempts. Other errors go
        // on to the next attempt, and on the last one (retry index 4 when m_retry is 5) the mapped
        // result is returned.
        if (result.getErrorCode().equals(ConnectorConstant.AUTH_FAIL)) {
          return result;
        }
        ok = false;
        if (retry + 1 == m_retry){
          return CustomException.sftpException(e);
        }
      }

      if (ok) {
        break; // success
      }

      if (m_session.isConnected()) {
        m_session.disconnect();
      }

      // sleep for wait seconds
      for (int count = m_wait*10; count > 0 && !m_interrupt; --count) {
        // Sleeping in 100 ms steps lets interrupt cut the wait short within 0.1 s; a 15-second
        // wait is 150 steps. A thread interrupt restores the interrupt status and ends connect.
        try {
          Thread.sleep(100);
        }
        catch (InterruptedException ex) {
          log.error("Thread InterruptedException");
          Thread.currentThread().interrupt();
          return new ConnectResult(ConnectorConstant.CONNECT_EXCEPTION, ex);
        }
      }
    }

    // Reached with ok false when every attempt came back unconnected without an exception, or when
    // interrupt or a zero retry count stopped the loop.
    if (!ok) {
      return new ConnectResult(ConnectorConstant.CONNECT_EXCEPTION, new JSchException("not connected"));
    }
    return new ConnectResult(ConnectorConstant.SUCCESS, null); // success
  }

  /**
   * Closes the channel before its session and always clears both, so the next connect builds a new
   * session. It reports SUCCESS even if nothing was open.
   */
  public ConnectResult disconnect() {
    if (m_sftpChannel != null && m_sftpChannel.isConnected()) {
      m_sftpChannel.disconnect();
    }
    if (m_session != null && m_session.isConnected()) {
      m_session.disconnect();
    }
    m_session = null;
    m_sftpChannel = null;
    return new ConnectResult(ConnectorConstant.SUCCESS, null);
  }

  /**
   * Appends the remote working directory to the caller's buffer, after any text already in it.
   */
  public ConnectResult getPwd(StringBuffer path) {
    try {
      path.append(m_sftpChannel.pwd());
    }
    catch (SftpException e) {
      logException("pwd", e);
      return new ConnectResult(ConnectorConstant.OPERATION_FAIL, e);
    }
    return new ConnectResult(ConnectorConstant.SUCCESS, null);
  }

  public ConnectResult changeWorkFolder(String folder) {
    try {
      String pwd = m_sftpChannel.pwd();
      // Skips cd when the working directory already is the folder or ends with it, for example pwd
      // /data/in with folder in. Otherwise cd runs, relative to the current directory unless
      // folder is absolute.
      if (!pwd.equals(folder) && !pwd.endsWith("/" + folder)) {
        m_sftpChannel.cd(folder);
      }
    }
    catch (SftpException e) {
      logException("change_folder", e);
      return new ConnectResult(ConnectorConstant.OPERATION_FAIL, e);
    }
    return new ConnectResult(ConnectorConstant.SUCCESS, null);
  }

  public ConnectResult getFile(String filename, OutputStream os) {
    try {
      m_sftpChannel.get(filename, os); // todo: monitor
    }
    catch (SftpException e) {
      logException("get_file", e);
      return new ConnectResult(ConnectorConstant.IO_FAIL, e);
    }
    return new ConnectResult(ConnectorConstant.SUCCESS, null);
  }

  public ConnectResult getFile(String filename, ByteArrayOutputStream data) {
    try {
      // Copies in 4096-byte chunks and closes the remote stream through try-with-resources; after
      // a failure, data may already hold part of the file.
      byte[] t = new byte[4096];
      int len = -1;
      try (InputStream is = m_sftpChannel.get(filename)) { // todo: monitor
        while ((len = is.read(t)) != -1) {
          data.write(t, 0, len);
        }
      }
    }
    catch (SftpException|IOException e) {
      logException("get_file", e);
      return new ConnectResult(ConnectorConstant.IO_FAIL, e);
    }
    return new ConnectResult(ConnectorConstant.SUCCESS, null);
  }

  public ConnectResult putFile(String filename, InputStream is) {
    // The size check runs before any upload. On failure the message is the looked-up text plus the
    // size note on a new line.
    if (!ValidateFile.validateFileSize(is)) {
      return new ConnectResult(ConnectorConstant.IO_FAIL, "file size > 15MB", null);
    }
    try {
      m_sftpChannel.put(is, filename); // todo: monitor
    }
    catch (SftpException e) {
      logException("put_file", e);
      return new ConnectResult(ConnectorConstant.IO_FAIL, e);
    }
    return new ConnectResult(ConnectorConstant.SUCCESS, null);
  }

  public ConnectResult listFiles(List<String> fileList) {
    try {
      String pwd = m_sftpChannel.pwd();
      // Lists the current remote directory, skipping directories, links and other non-regular
      // entries. Names are appended to whatever the caller's list already holds.
      Vector<ChannelSftp.LsEntry> list = m_sftpChannel.ls(pwd);
      for (ChannelSftp.LsEntry entry : list) {
        if (entry.getAttrs().isReg()) { // only add regular file
          fileList.add(entry.getFilename());
        }
      }
    }
    catch (SftpException e) {
      logException("list_file", e);
      return new ConnectResult(ConnectorConstant.OPERATION_FAIL, e);
    }
    return new ConnectResult(ConnectorConstant.SUCCESS, null);
  }


  /**
   *
   * @param fileList  receives fileName and size of each regular file
   */
  public ConnectResult listFilesSize(List<Map<String, String>> fileList) {
    try {
      String pwd = m_sftpChannel.pwd();
      Vector<ChannelSftp.LsEntry> list = m_sftpChannel.ls(pwd);
      for (ChannelSftp.LsEntry entry : list) {
        if (entry.getAttrs().isReg()) { /*only add regular file*/
          Map<String, String> data = new HashMap<>();
          data.put("fileName", entry.getFilename());
          // Size is the byte count as a decimal string; for example, a 2048-byte file gives
          // "2048".
          data.put("size", Long.toString(entry.getAttrs().getSize()));
          fileList.add(data);
        }
      }
    } catch (SftpException e) {
      logException("list_file", e);
      return new ConnectResult(ConnectorConstant.OPERATION_FAIL, e);
    }
    return new ConnectResult(ConnectorConstant.SUCCESS, null);
  }

  public ConnectResult deleteFile(String filename) {
    try {
      m_sftpChannel.rm(filename);
    }
    catch (SftpException e) {
      logException("delete_file", e);
      return new ConnectResult(ConnectorConstant.OPERATION_FAIL, e);
    }
    return new ConnectResult(ConnectorConstant.SUCCESS, null);
  }
}
