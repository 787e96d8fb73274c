/*
 * Carries the outcome of one connector call as an error code, a message and an optional exception.
 * A result counts as ok only when its code equals SUCCESS.
 */
package gov.zenlalix.einvoice.tky.gateway.process.connector;

import gov.zenlalix.einvoice.tky.gateway.util.I18nMessage;

public class ConnectResult {
  public ConnectResult(String _errorCode, String _errorMessage, Exception _exception) {
    errorCode = _errorCode;
    errorMessage = _errorMessage;
    exception = _exception;
  }

  /**
   * Looks up the English message for the code.
   */
  public ConnectResult(String _error, Exception _exception) {
    this (_error, I18nMessage.getMsg(_error, I18nMessage.LANG.en), _exception);
  }

  /**
   * Puts the extra detail on a new line after the looked-up text.
   */
  public ConnectResult(String _error, Exception _exception, String appendMsg) {
    this (_error, I18nMessage.getMsg(_error, I18nMessage.LANG.en) + "\n" + appendMsg, _exception);
  }

  public boolean isOk() {
    return ConnectorConstant.SUCCESS.equals(errorCode);
  }

  public String getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public Exception getException() {
    return exception;
  }

  /**
   * Returns an empty string when no exception is held.
   */
  public String getExceptionMessage() {
    if (exception != null) {
      return exception.getMessage();
    }
    return ("");
  }

  private final String errorCode;
  private final String errorMessage;
  private final Exception exception;
}
