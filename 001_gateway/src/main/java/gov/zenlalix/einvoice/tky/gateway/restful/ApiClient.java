package gov.zenlalix.einvoice.tky.gateway.restful;

/*
 * Wire contract with the platform (a local stand-in server must answer exactly this):
 * - Every call is "POST {basePath}/pfs001i" ... "{basePath}/pfs005i" (lower case). basePath is the
 *   serverUrl the caller sets, trimmed, with one trailing "/" dropped.
 * - Headers "Authorization: Basic base64(user:pass)" and "Content-Type: application/json".
 * - Body: the request model as JSON via JSON.getGson(); the JSON keys are the Java field names and
 *   null fields are left out.
 *     pfs001i InvoiceEvent {transFrom{partyInfo{partyId,description},routingInfo{routingId,
 *             description}}, transTo{same}, messageType, action, quantity, filename, size, retry,
 *             apiVersion, turnkeyVersion, serviceType, zip, loginId, loginPassword}
 *     pfs002i TradingPartnerInfo {compId, partnerType, loginId, loginPassword}
 *     pfs003i CrossBorderInfo {loginId, loginPassword}
 *     pfs004i TurnkeyVersionInfo {loginId, loginPassword, turnkeyVersion, apiVersion, compId,
 *             dbType, osType, jreVersion, tkyType}
 *     pfs005i ErrorMessageInfo {loginId, loginPassword}
 * - 2xx reply body:
 *     pfs001i ProcessStatus {statusCode, statusMsg, statusDetail[{code, description, parameter[]}]}
 *     pfs002i TradingPartnerDetail {statusCode, statusMsg, routeData{defaultRoutingId,
 *             dtpData[{id, description}]}}
 *     pfs003i CrossBorderDetail {statusCode, statusMsg, compId[]}
 *     pfs004i TurnkeyVersionDetail {statusCode, statusMsg, turnkeyVersionResponseData{
 *             apiDownloadURL, apiVersion, turnkeyLinuxDownloadURL, turnkeyVersion,
 *             turnkeyWindowsDownloadURL, turnkeyMsg}} (no other keys allowed)
 *     pfs005i ErrorMessageDetail {statusCode, statusMsg, errorMessages[{errorCode, errorMsg,
 *             errorMsgEn}]}
 * - Any other status gives ApiException(reason phrase, status code, body); an I/O failure gives
 *   ApiException(IOException).
 */

import gov.zenlalix.einvoice.tky.gateway.restful.auth.HttpBasicAuth;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The HTTP client under the api classes. The setters change this instance for every later call.
 */
public class ApiClient {
  private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json");

  private String basePath = "http://localhost";
  private OkHttpClient httpClient = new OkHttpClient.Builder().build();
  private final HttpBasicAuth basicAuth = new HttpBasicAuth();

  public ApiClient setBasePath(String basePath) {
    this.basePath = basePath;
    return this;
  }

  /** The platform's one authentication, "basicAuth"; null for any other name. */
  public HttpBasicAuth getAuthentication(String authName) {
    return "basicAuth".equals(authName) ? basicAuth : null;
  }

  /**
   * Trusts only the certificates read from the stream (PEM or DER) for later HTTPS calls.
   */
  public ApiClient setSslCaCert(InputStream sslCaCert) {
    try {
      CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
      Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(sslCaCert);
      if (certificates.isEmpty()) {
        throw new IllegalArgumentException("expected non-empty set of trusted certificates");
      }
      KeyStore caKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      caKeyStore.load(null, null);
      int index = 0;
      for (Certificate certificate : certificates) {
        caKeyStore.setCertificateEntry("ca" + index++, certificate);
      }
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      trustManagerFactory.init(caKeyStore);
      TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
      SSLContext sslContext = SSLContext.getInstance("TLS");
      sslContext.init(null, trustManagers, null);
      httpClient = httpClient.newBuilder()
          .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]).build();
    } catch (GeneralSecurityException | IOException e) {
      throw new RuntimeException(e);
    }
    return this;
  }

  /**
   * @param connectionTimeout in milliseconds, 0 for none
   */
  public ApiClient setConnectTimeout(int connectionTimeout) {
    httpClient = httpClient.newBuilder().connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS).build();
    return this;
  }

  /**
   * @param readTimeout in milliseconds, 0 for none
   */
  public ApiClient setReadTimeout(int readTimeout) {
    httpClient = httpClient.newBuilder().readTimeout(readTimeout, TimeUnit.MILLISECONDS).build();
    return this;
  }

  /**
   * @param writeTimeout in milliseconds, 0 for none
   */
  public ApiClient setWriteTimeout(int writeTimeout) {
    httpClient = httpClient.newBuilder().writeTimeout(writeTimeout, TimeUnit.MILLISECONDS).build();
    return this;
  }

  /**
   * POSTs body as JSON to basePath + path and reads a 2xx reply as returnType (null for an empty
   * body).
   */
  public <T> T post(String path, Object body, Class<T> returnType) throws ApiException {
    String base = basePath.trim();
    if (base.endsWith("/")) {
      base = base.substring(0, base.length() - 1);
    }
    Request.Builder reqBuilder = new Request.Builder().url(base + path)
        .post(RequestBody.create(JSON.getGson().toJson(body).getBytes(StandardCharsets.UTF_8), JSON_MEDIA_TYPE));
    String authorization = basicAuth.authorization();
    if (authorization != null) {
      reqBuilder.header("Authorization", authorization);
    }
    try (Response response = httpClient.newCall(reqBuilder.build()).execute()) {
      String respBody = response.body() == null ? null : response.body().string();
      if (!response.isSuccessful()) {
        throw new ApiException(response.message(), response.code(), respBody);
      }
      if (respBody == null || respBody.isEmpty()) {
        return null;
      }
      return JSON.getGson().fromJson(respBody, returnType);
    } catch (IOException e) {
      throw new ApiException(e);
    }
  }
}
