package gov.zenlalix.einvoice.tky.gateway.restful.auth;

import okhttp3.Credentials;

/**
 * Sends "Authorization: Basic base64(username:password)". Nothing is sent while both are null; a
 * single null part is sent as "".
 */
public class HttpBasicAuth {
  private String username;
  private String password;

  public void setUsername(String username) {
    this.username = username;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  /** The Authorization header's value, or null while both parts are null. */
  public String authorization() {
    if (username == null && password == null) {
      return null;
    }
    return Credentials.basic(username == null ? "" : username, password == null ? "" : password);
  }
}
