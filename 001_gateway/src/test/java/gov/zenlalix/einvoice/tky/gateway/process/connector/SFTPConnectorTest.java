/*
 * Runs SFTPConnector against an Apache MINA SSHD server started once for the class on a free
 * localhost port, with one password account and a virtual file system rooted at a shared temporary
 * folder. Each test builds its own connector and goes through connect, changeWorkFolder, file
 * calls and disconnect. It checks the outcome both in the returned error codes and directly on
 * disk. C000 marks success, C004 a rejected login and C001 an unreachable server.
 */
package gov.zenlalix.einvoice.tky.gateway.process.connector;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SFTPConnector as SendFile, ReceiveFile and ConfXferAccountView use it, against a local SFTP
 * server whose account home holds the platform's in/ and out/ folders.
 */
class SFTPConnectorTest {
  /**
   * Static, so the one folder exists before startServer and is shared by every test; files left by
   * one test stay visible to the others, and only the listing test puts anything into out/.
   */
  @TempDir
  static Path home;
  private static SshServer sshd;

  @BeforeAll
  static void startServer() throws IOException {
    Files.createDirectories(home.resolve("in"));
    Files.createDirectories(home.resolve("out"));
    sshd = SshServer.setUpDefaultServer();
    sshd.setHost("localhost");
    // Port 0 lets the OS pick a free port; the connector helper reads the real one back through
    // getPort.
    sshd.setPort(0);
    sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
    // Only this exact account and password pair authenticates, which the C004 test relies on.
    sshd.setPasswordAuthenticator((user, password, session) -> "12345678TK".equals(user) && "secret".equals(password));
    sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
    // Every session sees home as its root, so the relative folder names used below resolve under
    // home.
    sshd.setFileSystemFactory(new VirtualFileSystemFactory(home));
    sshd.start();
  }

  @AfterAll
  static void stopServer() throws IOException {
    sshd.stop(true);
  }

  private static SFTPConnector connector(String password, int timeout, int wait, int retry) {
    return connector(sshd.getPort(), password, timeout, wait, retry);
  }

  /**
   * Builds a fresh connector per call; the three ints go straight to the SFTPConnector
   * constructor, and the tests that expect a failed connection pass smaller ones.
   */
  private static SFTPConnector connector(int port, String password, int timeout, int wait, int retry) {
    SFTPConfig config = new SFTPConfig();
    config.setServerIp("localhost");
    config.setServerPort(port);
    config.setUserId("12345678TK");
    config.setPassword(password);
    SFTPConnector sftp = new SFTPConnector(timeout, wait, retry);
    sftp.setConfig(config);
    return sftp;
  }

  @Test
  void sendFilePutsIntoIn() throws IOException {
    byte[] data = "<Invoice/>".getBytes(StandardCharsets.UTF_8);
    SFTPConnector sftp = connector("secret", 15, 10, 3);

    // putFile writes into the current working folder, so the folder change comes before it; the
    // disk check below proves the file landed in in/.
    assertEquals("C000", sftp.connect().getErrorCode());
    assertEquals("C000", sftp.changeWorkFolder("in").getErrorCode());
    assertEquals("C000", sftp.putFile("a1b2c3d4e5", new ByteArrayInputStream(data)).getErrorCode());
    sftp.disconnect();

    assertArrayEquals(data, Files.readAllBytes(home.resolve("in").resolve("a1b2c3d4e5")));
  }

  @Test
  void receiveFileListsGetsAndRemovesFromOut() throws IOException {
    byte[] data = "<ProcessResult/>".getBytes(StandardCharsets.UTF_8);
    Files.write(home.resolve("out").resolve("ProcessResult_1.xml"), data);
    // Created so the listing meets a directory as well as the file.
    Files.createDirectories(home.resolve("out").resolve("folder"));
    SFTPConnector sftp = connector("secret", 15, 10, 3);

    assertEquals("C000", sftp.connect().getErrorCode());
    assertEquals("C000", sftp.changeWorkFolder("out").getErrorCode());
    List<Map<String, String>> files = new ArrayList<>();
    assertEquals("C000", sftp.listFilesSize(files).getErrorCode());
    // Only regular files are listed.
    assertEquals(List.of(Map.of("fileName", "ProcessResult_1.xml", "size", Integer.toString(data.length))), files);
    // getFile writes the whole content into the given stream; the file is then deleted and its
    // absence checked on disk.
    OutputStream os = new ByteArrayOutputStream();
    assertEquals("C000", sftp.getFile("ProcessResult_1.xml", os).getErrorCode());
    assertArrayEquals(data, ((ByteArrayOutputStream) os).toByteArray());
    assertEquals("C000", sftp.deleteFile("ProcessResult_1.xml").getErrorCode());
    sftp.disconnect();

    assertFalse(Files.exists(home.resolve("out").resolve("ProcessResult_1.xml")));
  }

  @Test
  void wrongPasswordGivesC004() {
    // ConfXferAccountView's account check.
    SFTPConnector sftp = connector("wrong", 10, 1, 1);
    assertEquals("C004", sftp.connect().getErrorCode());
    sftp.disconnect();
  }

  @Test
  void sendFilePutsIntoInUnderAFolderEndingInIn() throws IOException {
    // A working folder such as login/ ends in "in" but is not in/.
    Files.createDirectories(home.resolve("login").resolve("in"));
    SFTPConnector sftp = connector("secret", 15, 10, 3);

    assertEquals("C000", sftp.connect().getErrorCode());
    // Two single-step changes walk into login/in; putFile must write there rather than into the
    // top-level in/.
    assertEquals("C000", sftp.changeWorkFolder("login").getErrorCode());
    assertEquals("C000", sftp.changeWorkFolder("in").getErrorCode());
    assertEquals("C000", sftp.putFile("f1", new ByteArrayInputStream(new byte[] {1})).getErrorCode());
    sftp.disconnect();

    assertTrue(Files.exists(home.resolve("login").resolve("in").resolve("f1")));
  }

  @Test
  void refusedPortGivesC001() throws IOException {
    // ConfXferAccountView's account check against a port nothing listens on.
    int port;
    // Binding port 0 and closing the socket at once yields a port with nothing listening, so
    // connect is refused.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    SFTPConnector sftp = connector(port, "secret", 10, 1, 1);
    assertEquals("C001", sftp.connect().getErrorCode());
    sftp.disconnect();
  }
}
