/*
 * Outcome of a sign, verify or card check, unchangeable after construction: a SignConstant code, a
 * message and the exception behind a failure, if any.
 */
package gov.zenlalix.einvoice.tky.gateway.process.sign;

import gov.zenlalix.einvoice.tky.gateway.util.I18nMessage;

public class SignResult {
  private String errorCode;
  private String errorMessage;
  private Exception exception;
  
  public SignResult(String _errorCode, String _errorMessage, Exception _exception) {
    errorCode = _errorCode;
    errorMessage = _errorMessage;
    exception = _exception;
  }
  
  /**
   * Looks up the English message for the code through I18nMessage, so callers pass only the code
   * and the cause.
   */
  public SignResult(String _error, Exception _exception) {
    this(_error, I18nMessage.getMsg(_error, I18nMessage.LANG.en), _exception);
  }
  
  /**
   * Calls SUCCESS.equals rather than errorCode.equals, so a null code counts as not OK instead of
   * throwing.
   */
  public boolean isOk() {
    return SignConstant.SUCCESS.equals(errorCode);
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
}
