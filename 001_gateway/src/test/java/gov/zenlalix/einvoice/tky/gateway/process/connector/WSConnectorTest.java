/*
 * Runs WSConnector against a JDK HttpServer that stands in for the platform. Each test stores a
 * canned reply under a path such as /pfs001i, calls one WSConnector method, then checks both the
 * ConnectResult code and the request the server recorded. The handler records method,
 * Authorization, Content-Type and body per path and answers from the replies map, so assertions
 * can see what the Pfs API classes actually posted. C000 is success, C003 a platform rejection,
 * C001 a connection or HTTP failure and C004 a login failure reported in the body.
 */
package gov.zenlalix.einvoice.tky.gateway.process.connector;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import gov.zenlalix.einvoice.tky.gateway.restful.model.ErrorMessageDetail;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * WSConnector as 002_tky calls it, against a platform played by a local HTTP server.
 */
class WSConnectorTest {
  /**
   * Status code and body the fake platform sends back; an empty body is sent with no content.
   */
  private record Reply(int status, String json) {
  }

  /**
   * One request as the server saw it; json parses the body so tests can read single fields.
   */
  private record Sent(String method, String authorization, String contentType, String body) {
    JsonObject json() {
      return JsonParser.parseString(body).getAsJsonObject();
    }
  }

  /**
   * Keyed by path without the /api prefix; concurrent maps because the server's handler thread and
   * the test thread both read and write them.
   */
  private static final Map<String, Reply> replies = new ConcurrentHashMap<>();
  /**
   * Holds only the latest request for each path, so a later call to the same path replaces what an
   * earlier one recorded.
   */
  private static final Map<String, Sent> requests = new ConcurrentHashMap<>();
  private static HttpServer server;
  private static String baseUrl;

  @BeforeAll
  static void startServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/api/", WSConnectorTest::handle);
    server.start();
    // The base URL ends in /api, so an operation path like /pfs002i arrives as /api/pfs002i and
    // falls under the context above.
    baseUrl = "http://localhost:" + server.getAddress().getPort() + "/api";
  }

  @AfterAll
  static void stopServer() {
    server.stop(0);
  }

  private static void handle(HttpExchange exchange) throws IOException {
    // Strips the context prefix, so /api/pfs003i becomes /pfs003i, matching the keys in replies
    // and requests.
    String path = exchange.getRequestURI().getPath().substring("/api".length());
    requests.put(path, new Sent(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Authorization"),
        exchange.getRequestHeaders().getFirst("Content-Type"),
        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
    // A path with no stored reply answers 404 with an empty body.
    Reply reply = replies.getOrDefault(path, new Reply(404, ""));
    byte[] out = reply.json().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    // For HttpServer a length of -1 means no body at all, while 0 would mean a body of unknown
    // length, so empty replies take -1.
    exchange.sendResponseHeaders(reply.status(), out.length == 0 ? -1 : out.length);
    exchange.getResponseBody().write(out);
    exchange.close();
  }

  private static WSConfig config(String user, String password) {
    WSConfig config = new WSConfig(10000);
    config.setServerUrl(baseUrl);
    config.setUsername(user);
    config.setPassword(password);
    return config;
  }

  /** An upload notice filled the way SendFile fills it. */
  private static WSConfig uploadConfig() {
    WSConfig config = config("12345678TK", "secret");
    // The upload test expects this function to yield serviceType E and zip 1 in the posted event.
    config.setFunction(WSConfig.Function.InvoiceZipExchangeEvent);
    WSConfig.VersionReq versionReq = new WSConfig.VersionReq();
    versionReq.setTurnkeyVersion("3.2.1");
    config.setVersionReq(versionReq);
    WSConfig.InvoiceData invoice = new WSConfig.InvoiceData();
    invoice.setFilename("a1b2c3d4e5");
    invoice.setMessageType("F0401");
    invoice.setCategory("B2B");
    invoice.setQuantity(3);
    invoice.setSize(2048);
    invoice.setFromPartyId("12345678");
    invoice.setFromPartyDescription("Seller");
    invoice.setFromRoutingId("TK12345678");
    invoice.setFromRoutingDescription("Seller turnkey");
    invoice.setToPartyId("87654321");
    invoice.setToPartyDescription("Buyer");
    invoice.setToRoutingId("EINVCT02");
    invoice.setToRoutingDescription("Buyer route");
    config.setInvoiceData(invoice);
    return config;
  }

  /**
   * Reduces returned routings or company entries to their ids for list comparison.
   */
  private static List<String> ids(List<WSConnector.DTPData> list) {
    return list.stream().map(WSConnector.DTPData::getId).toList();
  }

  @Test
  void uploadNoticeSendsTheEvent() {
    // A 200 reply with statusCode 0 is what the test expects to map to C000.
    replies.put("/pfs001i", new Reply(200, "{\"statusCode\":0,\"statusMsg\":\"OK\"}"));

    ConnectResult result = new WSConnector().sendInvoiceMessage(uploadConfig());

    assertEquals("C000", result.getErrorCode());
    Sent sent = requests.get("/pfs001i");
    assertEquals("POST", sent.method());
    // Basic auth over loginId:password; the same pair also travels inside the body as loginId and
    // loginPassword.
    assertEquals("Basic " + Base64.getEncoder().encodeToString("12345678TK:secret".getBytes(StandardCharsets.UTF_8)),
        sent.authorization());
    assertTrue(sent.contentType().startsWith("application/json"));
    JsonObject body = sent.json();
    assertEquals("12345678", body.getAsJsonObject("transFrom").getAsJsonObject("partyInfo").get("partyId").getAsString());
    assertEquals("EINVCT02", body.getAsJsonObject("transTo").getAsJsonObject("routingInfo").get("routingId").getAsString());
    assertEquals("F0401", body.get("messageType").getAsString());
    // The invoice category is sent as action, and retry goes out as 0 though the config never sets
    // it.
    assertEquals("B2B", body.get("action").getAsString());
    assertEquals(3, body.get("quantity").getAsInt());
    assertEquals("a1b2c3d4e5", body.get("filename").getAsString());
    assertEquals(2048, body.get("size").getAsInt());
    assertEquals(0, body.get("retry").getAsInt());
    assertEquals("3.2.1", body.get("turnkeyVersion").getAsString());
    assertEquals("E", body.get("serviceType").getAsString());
    assertEquals("1", body.get("zip").getAsString());
    assertEquals("12345678TK", body.get("loginId").getAsString());
    assertEquals("secret", body.get("loginPassword").getAsString());
  }

  @Test
  void uploadRejectionCarriesThePlatformCodes() {
    // statusCode 1 with two reasons; only the first carries parameters.
    replies.put("/pfs001i", new Reply(200, "{\"statusCode\":1,\"statusMsg\":\"fail\",\"statusDetail\":["
        + "{\"code\":\"E0101\",\"description\":\"bad\",\"parameter\":[\"a\",\"b\"]},"
        + "{\"code\":\"E0102\",\"description\":\"x\"}]}"));

    ConnectResult result = new WSConnector().sendInvoiceMessage(uploadConfig());

    assertEquals("C003", result.getErrorCode());
    // Expected layout: each reason as [code] description joined by @@=, then | and the parameters
    // a and b joined by $$=, giving the string shown for E0101 and E0102.
    assertEquals("[E0101] bad@@=[E0102] x|a$$=b", result.getErrorMessage());
    // SendFile looks up the first code's text.
    assertEquals("E0101", result.getExceptionMessage());
  }

  @Test
  void routingQueriesListAndPickTheDefaultRouting() {
    // Two routings with EINVCT02 as default; sendQueryToRouting is expected to copy the default's
    // id and description into the array.
    replies.put("/pfs002i", new Reply(200, "{\"statusCode\":0,\"routeData\":{\"defaultRoutingId\":\"EINVCT02\","
        + "\"dtpData\":[{\"id\":\"EINVCT01\",\"description\":\"one\"},{\"id\":\"EINVCT02\",\"description\":\"two\"}]}}"));
    WSConfig config = config("PTNK", "partner");
    config.setDtpData(new WSConfig.DTPData());
    config.getDtpData().setBan("87654321");

    // Pack: the receiver's default routing.
    String[] routing = new String[2];
    // Index 0 gets the routing id and index 1 its description.
    assertEquals("C000", new WSConnector().sendQueryToRouting(config, routing).getErrorCode());
    assertArrayEquals(new String[] { "EINVCT02", "two" }, routing);
    JsonObject body = requests.get("/pfs002i").json();
    assertEquals("87654321", body.get("compId").getAsString());
    // partnerType 1 asks for the receive side, since this query picks the receiver's routing for
    // compId.
    assertEquals("1", body.get("partnerType").getAsString());

    // ConfXferFromView: the sender's routings.
    List<WSConnector.DTPData> list = new ArrayList<>();
    assertEquals("C000", new WSConnector().sendQuerySendDtpMessage(config, list).getErrorCode());
    assertEquals(List.of("EINVCT01", "EINVCT02"), ids(list));
    // The same endpoint with partnerType 0 returns the send-side list, and all routings are kept,
    // not only the default.
    assertEquals("0", requests.get("/pfs002i").json().get("partnerType").getAsString());

    // A default routing under EINVCT99 is never picked.
    replies.put("/pfs002i", new Reply(200, "{\"statusCode\":0,\"routeData\":{\"defaultRoutingId\":\"EINVCT9901\","
        + "\"dtpData\":[{\"id\":\"EINVCT9901\",\"description\":\"platform\"}]}}"));
    // With its only candidate under EINVCT99, no routing is left, giving C003 and the fixed
    // message below.
    ConnectResult none = new WSConnector().sendQueryToRouting(config, new String[2]);
    assertEquals("C003", none.getErrorCode());
    assertEquals("收方未指定繞送代碼", none.getErrorMessage());
  }

  @Test
  void crossBorderQueryListsCompanyIds() {
    // The reply lists plain company ids, which sendQueryDtpMessage turns into DTPData entries in
    // the same order.
    replies.put("/pfs003i", new Reply(200, "{\"statusCode\":0,\"compId\":[\"11111111\",\"22222222\"]}"));
    WSConfig config = config("VTNK", "partner");
    config.setDtpData(new WSConfig.DTPData());
    config.getDtpData().setBan("|1");

    List<WSConnector.DTPData> list = new ArrayList<>();
    assertEquals("C000", new WSConnector().sendQueryDtpMessage(config, list).getErrorCode());

    assertEquals(List.of("11111111", "22222222"), ids(list));
    // The login id from the config is posted in the body as loginId.
    assertEquals("VTNK", requests.get("/pfs003i").json().get("loginId").getAsString());
  }

  @Test
  void versionQueryFillsVersionRes() {
    // The version fields sit inside turnkeyVersionResponseData, which JSON reads through the
    // adapter factory registered for TurnkeyVersionDetail.
    replies.put("/pfs004i", new Reply(200, "{\"statusCode\":0,\"statusMsg\":\"OK\",\"turnkeyVersionResponseData\":{"
        + "\"apiVersion\":\"3.2.0\",\"turnkeyVersion\":\"3.2.2\",\"apiDownloadURL\":\"http://localhost/api.zip\","
        + "\"turnkeyLinuxDownloadURL\":\"http://localhost/tk.tar.gz\",\"turnkeyWindowsDownloadURL\":\"http://localhost/tk.zip\","
        + "\"turnkeyMsg\":\"O\"}}"));
    WSConfig config = config("VTNK", "partner");
    config.setVersionReq(new WSConfig.VersionReq());
    config.getVersionReq().setTurnkeyVersion("3.2.1");
    config.getVersionReq().setCompanyBan("11111111TK,22222222TK");
    config.getVersionReq().setDbType("H2");
    config.getVersionReq().setOsType("Linux");
    config.getVersionReq().setJreVersion("17");
    config.getVersionReq().setTkyType("E");

    WSConnector.VersionRes res = new WSConnector.VersionRes();
    assertEquals("C000", new WSConnector().sendVersionMessage(config, res).getErrorCode());

    // The caller supplies VersionRes and sendVersionMessage fills it from the reply; of the
    // download URLs only the API and Windows ones are checked here.
    assertEquals("3.2.2", res.getTurnkeyVersion());
    assertEquals("3.2.0", res.getApiVersion());
    assertEquals("http://localhost/api.zip", res.getApiDonwloadUrl());
    assertEquals("http://localhost/tk.zip", res.getTurnkeyWindowsDownloadUrl());
    assertEquals("O", res.getTurnkeyMsg());
    JsonObject body = requests.get("/pfs004i").json();
    // companyBan goes out as compId, keeping the comma-separated list unchanged.
    assertEquals("11111111TK,22222222TK", body.get("compId").getAsString());
    assertEquals("E", body.get("tkyType").getAsString());
    assertEquals("3.2.1", body.get("turnkeyVersion").getAsString());
  }

  @Test
  void errorTextQueryFillsTheDetail() {
    replies.put("/pfs005i", new Reply(200, "{\"statusCode\":0,\"statusMsg\":\"OK\",\"errorMessages\":["
        + "{\"errorCode\":\"E0001\",\"errorMsg\":\"格式錯誤\",\"errorMsgEn\":\"Format error\"}]}"));

    // The caller passes an empty detail that queryErrorMsg fills with the reply's messages.
    ErrorMessageDetail res = new ErrorMessageDetail();
    assertEquals("C000", new WSConnector().queryErrorMsg(config("VTNK", "partner"), res).getErrorCode());

    assertEquals(1, res.getErrorMessages().size());
    assertEquals("E0001", res.getErrorMessages().get(0).getErrorCode());
    assertEquals("格式錯誤", res.getErrorMessages().get(0).getErrorMsg());
    assertEquals("Format error", res.getErrorMessages().get(0).getErrorMsgEn());
  }

  @Test
  void failuresMapToConnectCodes() throws IOException {
    // Opening and closing a socket on port 0 leaves a port nothing listens on.
    int freePort;
    try (ServerSocket socket = new ServerSocket(0)) {
      freePort = socket.getLocalPort();
    }
    WSConfig down = config("VTNK", "partner");
    down.setServerUrl("http://localhost:" + freePort + "/api");
    ConnectResult refused = new WSConnector().sendQueryDtpMessage(down, new ArrayList<>());
    assertEquals("C001", refused.getErrorCode());
    // The message starts with the exception's class name, as the refused connection shows.
    assertTrue(refused.getErrorMessage().startsWith("ConnectException:"), refused.getErrorMessage());

    // An HTTP 401 also maps to C001, with status, reason phrase and a fixed Chinese text.
    replies.put("/pfs003i", new Reply(401, ""));
    ConnectResult unauthorized = new WSConnector().sendQueryDtpMessage(config("VTNK", "wrong"), new ArrayList<>());
    assertEquals("C001", unauthorized.getErrorCode());
    assertEquals("401 Unauthorized 未登入", unauthorized.getErrorMessage());

    // Status 2 is a wrong account or password; SendFile keeps the file for a later try.
    replies.put("/pfs001i", new Reply(200, "{\"statusCode\":2,\"statusMsg\":\"login fail\"}"));
    assertEquals("C004", new WSConnector().sendInvoiceMessage(uploadConfig()).getErrorCode());
  }
}
