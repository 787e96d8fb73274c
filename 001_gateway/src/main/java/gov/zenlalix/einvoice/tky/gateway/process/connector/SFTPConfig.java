package gov.zenlalix.einvoice.tky.gateway.process.connector;

import java.io.OutputStream;

import lombok.Getter;
import lombok.Setter;

/**
 * Server, port and account for an SFTPConnector. extLog and logFilename, when set, receive a line
 * for each failed SFTP action.
 */
@Getter
@Setter
public class SFTPConfig {
  private String serverIp;
  private int serverPort;
  private String userId;
  private String password;
  private OutputStream extLog;
  private String logFilename;
}
