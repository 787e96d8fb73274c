package gov.zenlalix.einvoice.tky.gateway.restful.auth;

import java.util.Map;

import okhttp3.Credentials;

/**
 * Sends "Authorization: Basic base64(username:password)". Nothing is sent while both are null; a
 * single null part is sent as "".
 */
public class HttpBasicAuth implements Authentication {
  private String username;
  private String password;

  public void setUsername(String username) {
    this.username = username;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  @Override
  public void applyToParams(Map<String, String> headerParams) {
    if (username == null && password == null) {
      return;
    }
    headerParams.put("Authorization", Credentials.basic(
        username == null ? "" : username, password == null ? "" : password));
  }
}
