package gov.zenlalix.einvoice.tky.gateway.restful;

/**
 * Thrown by the api classes: for a non-2xx reply (with its status code and body), or wrapping the
 * IOException of a failed connection (code 0). The first line of getMessage() is always
 * "Message: &lt;detail&gt;", which CustomException.processException reads; for a wrapped exception the
 * detail is its toString(), e.g. "java.net.ConnectException: Failed to connect to ...".
 */
public class ApiException extends Exception {
  private int code = 0;
  private String responseBody = null;

  public ApiException(Throwable throwable) {
    super(throwable);
  }

  public ApiException(String message, int code, String responseBody) {
    super(message);
    this.code = code;
    this.responseBody = responseBody;
  }

  /**
   * HTTP status code, or 0 when no reply was received.
   */
  public int getCode() {
    return code;
  }

  public String getResponseBody() {
    return responseBody;
  }

  @Override
  public String getMessage() {
    return String.format("Message: %s%nHTTP response code: %s%nHTTP response body: %s",
        super.getMessage(), this.getCode(), this.getResponseBody());
  }
}
