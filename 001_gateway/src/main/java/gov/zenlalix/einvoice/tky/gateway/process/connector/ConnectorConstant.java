/*
 * Error codes stored in ConnectResult. isOk compares only against SUCCESS, so every other code
 * here reads as a failure.
 */
package gov.zenlalix.einvoice.tky.gateway.process.connector;

public class ConnectorConstant {
  // error codes, success = C000
  public static final String SUCCESS = "C000";
  public static final String CONNECT_EXCEPTION = "C001";
  public static final String OPERATION_FAIL = "C002";
  public static final String RECEIVE_FAIL = "C003";
  public static final String AUTH_FAIL = "C004";
  public static final String IO_FAIL = "C005";
}
