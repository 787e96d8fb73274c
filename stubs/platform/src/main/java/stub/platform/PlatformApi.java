/*
 * Stand-in for the e-invoice platform's REST API (the server side of 001_gateway's restful client
 * as WSConnector calls it): POST {basePath}/pfs001i upload notice, pfs002i trading-partner and
 * routing query, pfs003i cross-border list, pfs004i turnkey version, pfs005i error texts; and GET
 * {basePath}/download/{file} for the version's download. Replies are computed from the request,
 * the platform's records (PlatformData) and the SFTP folders.
 */
package stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlatformApi implements HttpHandler {
	private static final Logger log = LoggerFactory.getLogger(PlatformApi.class);

	private static final Pattern c_apiPath = Pattern.compile(".*/(pfs00[1-5]i)");
	private static final Pattern c_downloadPath = Pattern.compile(".*/download/([^/]+)");

	/** statusCode values: 0 done, 1 the message was refused, 2 wrong account or password, 3 nothing found. */
	private static final int c_ok = 0;
	private static final int c_refused = 1;
	private static final int c_loginFail = 2;
	private static final int c_notFound = 3;

	private final PlatformData data;
	private final PlatformFolders folders;

	public PlatformApi(PlatformData data, PlatformFolders folders) {
		this.data = data;
		this.folders = folders;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			String path = exchange.getRequestURI().getPath();
			Matcher api = c_apiPath.matcher(path);
			Matcher download = c_downloadPath.matcher(path);
			if ("POST".equals(exchange.getRequestMethod()) && api.matches()) {
				handleApi(exchange, api.group(1));
			} else if ("GET".equals(exchange.getRequestMethod()) && download.matches()) {
				handleDownload(exchange, download.group(1));
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} catch (RuntimeException e) {
			log.error("request failed", e);
			throw e;
		}
	}

	private void handleApi(HttpExchange exchange, String api) throws IOException {
		String[] basic = basicCredentials(exchange.getRequestHeaders().getFirst("Authorization"));
		if (basic == null) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"einvoice\"");
			exchange.sendResponseHeaders(401, -1);
			return;
		}
		JsonObject req;
		try {
			req = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject();
		} catch (JsonParseException | IllegalStateException e) {
			exchange.sendResponseHeaders(400, -1);
			return;
		}
		String loginId = PlatformData.text(req, "loginId");
		String password = PlatformData.text(req, "loginPassword");

		JsonObject res;
		if (!basic[0].equals(loginId) || !basic[1].equals(password) || !data.login(loginId, password)) {
			res = status(c_loginFail, "帳號密碼錯誤");
		} else {
			switch (api) {
			case "pfs001i":
				res = uploadNotice(req, loginId);
				break;
			case "pfs002i":
				res = tradingPartner(req, loginId);
				break;
			case "pfs003i":
				res = status(c_ok, "OK");
				res.add("compId", data.crossBorder());
				break;
			case "pfs004i":
				res = version("http://" + exchange.getRequestHeaders().getFirst("Host")
						+ exchange.getRequestURI().getPath().replaceFirst("/pfs004i$", "/download/"));
				break;
			default:
				res = status(c_ok, "OK");
				res.add("errorMessages", data.errorMessages());
				break;
			}
		}
		log.info("{} {} -> statusCode {} {}", api, loginId, res.get("statusCode"), res.get("statusMsg"));
		byte[] body = res.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	/** user and password from an "Authorization: Basic ..." header, or null. */
	private static String[] basicCredentials(String header) {
		if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
			return null;
		}
		try {
			String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
			int colon = pair.indexOf(':');
			return colon < 0 ? null : new String[] { pair.substring(0, colon), pair.substring(colon + 1) };
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static JsonObject status(int code, String msg) {
		JsonObject res = new JsonObject();
		res.addProperty("statusCode", code);
		res.addProperty("statusMsg", msg);
		return res;
	}

	private JsonObject refused(String code, String... parameters) {
		JsonObject detail = new JsonObject();
		detail.addProperty("code", code);
		detail.addProperty("description", data.errorText(code));
		JsonArray parameterList = new JsonArray();
		for (String parameter : parameters) {
			parameterList.add(parameter);
		}
		detail.add("parameter", parameterList);
		JsonArray details = new JsonArray();
		details.add(detail);
		JsonObject res = status(c_refused, data.errorText(code));
		res.add("statusDetail", details);
		return res;
	}

	private static String routingId(JsonObject req, String side) {
		JsonObject trans = req.getAsJsonObject(side);
		JsonObject routing = trans == null ? null : trans.getAsJsonObject("routingInfo");
		return routing == null ? null : PlatformData.text(routing, "routingId");
	}

	private static String partyId(JsonObject req, String side) {
		JsonObject trans = req.getAsJsonObject(side);
		JsonObject party = trans == null ? null : trans.getAsJsonObject("partyInfo");
		return party == null ? null : PlatformData.text(party, "partyId");
	}

	/**
	 * pfs001i: the sender has put the file into its SFTP "in" folder and announces it. An exchange
	 * (serviceType E) is handed to the "out" folder of the account that serves the receiver's
	 * routing code; a stored message (S) is kept by the platform. A zipped upload (zip 1) is
	 * unzipped first, as the receiver gets plain files.
	 */
	private JsonObject uploadNotice(JsonObject req, String loginId) throws IOException {
		if (!data.isAccount(loginId)) {
			return status(c_loginFail, "帳號密碼錯誤");
		}
		String filename = PlatformData.text(req, "filename");
		Path uploaded = folders.inFile(loginId, filename);
		if (uploaded == null || !Files.isRegularFile(uploaded)) {
			return refused("E0101", String.valueOf(filename));
		}
		String fromRouting = routingId(req, "transFrom");
		if (fromRouting == null || !data.servesRouting(loginId, fromRouting)) {
			return refused("E0103", String.valueOf(fromRouting));
		}
		byte[] content = Files.readAllBytes(uploaded);
		if ("1".equals(PlatformData.text(req, "zip"))) {
			content = unzip(content);
			if (content == null) {
				return refused("E0105", filename);
			}
		}
		String size = PlatformData.text(req, "size");
		if (!Long.toString(content.length).equals(size)) {
			return refused("E0102", String.valueOf(size), Integer.toString(content.length));
		}
		Path target;
		if ("E".equals(PlatformData.text(req, "serviceType"))) {
			String toParty = partyId(req, "transTo");
			String toRouting = routingId(req, "transTo");
			String toAccount = data.accountOfRouting(toParty, toRouting);
			if (toAccount == null) {
				return refused("E0104", String.valueOf(toParty), String.valueOf(toRouting));
			}
			target = folders.outFolder(toAccount).resolve(uploaded.getFileName());
		} else {
			target = folders.storeFolder(loginId).resolve(uploaded.getFileName());
		}
		folders.deliver(content, target);
		Files.delete(uploaded);
		log.info("{} {} -> {}", loginId, filename, target);
		return status(c_ok, "OK");
	}

	/** The single entry of a zip file, or null when there is none or it can't be read. */
	private static byte[] unzip(byte[] zip) {
		try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip))) {
			ZipEntry entry = zis.getNextEntry();
			if (entry == null) {
				return null;
			}
			return zis.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * pfs002i: the routing codes of a party. partnerType "0" (send) asked by a transport account
	 * lists only the codes that account serves; "1" (receive) lists all of them with the default.
	 */
	private JsonObject tradingPartner(JsonObject req, String loginId) {
		String compId = PlatformData.text(req, "compId");
		JsonObject party = data.party(compId);
		if (party == null) {
			return status(c_notFound, "查無營業人 " + compId);
		}
		boolean ownOnly = "0".equals(PlatformData.text(req, "partnerType")) && data.isAccount(loginId);
		JsonArray dtpData = new JsonArray();
		for (JsonElement routing : party.getAsJsonArray("routings")) {
			if (!ownOnly || loginId.equals(PlatformData.text(routing, "account"))) {
				JsonObject row = new JsonObject();
				row.addProperty("id", PlatformData.text(routing, "id"));
				row.addProperty("description", PlatformData.text(routing, "description"));
				dtpData.add(row);
			}
		}
		if (dtpData.isEmpty()) {
			return status(c_notFound, "查無繞送代碼 " + compId);
		}
		JsonObject routeData = new JsonObject();
		routeData.addProperty("defaultRoutingId", PlatformData.text(party, "defaultRoutingId"));
		routeData.add("dtpData", dtpData);
		JsonObject res = status(c_ok, "OK");
		res.add("routeData", routeData);
		return res;
	}

	/**
	 * pfs004i: the current turnkey version and its downloads. turnkeyMsg is the platform status
	 * (O or N).
	 */
	private JsonObject version(String downloadBase) {
		JsonObject current = data.version();
		JsonObject versionData = new JsonObject();
		versionData.addProperty("apiDownloadURL", downloadBase + PlatformData.text(current, "apiFile"));
		versionData.addProperty("apiVersion", PlatformData.text(current, "apiVersion"));
		versionData.addProperty("turnkeyLinuxDownloadURL", downloadBase + PlatformData.text(current, "linuxFile"));
		versionData.addProperty("turnkeyVersion", PlatformData.text(current, "turnkeyVersion"));
		versionData.addProperty("turnkeyWindowsDownloadURL", downloadBase + PlatformData.text(current, "windowsFile"));
		versionData.addProperty("turnkeyMsg", PlatformData.text(current, "platformStatus"));
		JsonObject res = status(c_ok, "OK");
		res.add("turnkeyVersionResponseData", versionData);
		return res;
	}

	/** GET .../download/{file}: a file of the download folder under the data folder. */
	private void handleDownload(HttpExchange exchange, String name) throws IOException {
		Path file = folders.downloadFile(name);
		if (file == null || !Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(200, Files.size(file));
		try (OutputStream os = exchange.getResponseBody(); InputStream is = Files.newInputStream(file)) {
			is.transferTo(os);
		}
	}
}
