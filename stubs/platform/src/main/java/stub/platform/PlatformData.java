/*
 * Stand-in for the e-invoice platform's own records (its accounts, parties and routing codes,
 * cross-border list, current turnkey version and error texts), which the real platform keeps and
 * which can't be had here. Read from the stand-in's data file (data/platform.json).
 */
package stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The platform's records. Partners (PTNK, VTNK) may only query; transport accounts also have an
 * SFTP home and may upload. Each routing code of a party is served by one transport account.
 */
public class PlatformData {
	private final Map<String, String> partners = new LinkedHashMap<>();
	private final Map<String, String> accounts = new LinkedHashMap<>();
	private final Map<String, JsonObject> parties = new LinkedHashMap<>();
	private final JsonArray crossBorder;
	private final JsonObject version;
	private final JsonArray errorMessages;

	private PlatformData(JsonObject root) {
		for (JsonElement row : root.getAsJsonArray("partners")) {
			partners.put(text(row, "id"), text(row, "password"));
		}
		for (JsonElement row : root.getAsJsonArray("accounts")) {
			accounts.put(text(row, "id"), text(row, "password"));
		}
		for (JsonElement row : root.getAsJsonArray("parties")) {
			parties.put(text(row, "partyId"), row.getAsJsonObject());
		}
		crossBorder = root.getAsJsonArray("crossBorder");
		version = root.getAsJsonObject("version");
		errorMessages = root.getAsJsonArray("errorMessages");
	}

	/**
	 * Reads the given data file, or the data file bundled with the stand-in when the path is
	 * null.
	 */
	public static PlatformData load(Path dataFile) throws IOException {
		try (InputStream is = dataFile == null ? PlatformData.class.getResourceAsStream("/platform.json")
				: Files.newInputStream(dataFile)) {
			if (is == null) {
				throw new IOException("platform.json not found");
			}
			return new PlatformData(JsonParser.parseReader(new InputStreamReader(is, StandardCharsets.UTF_8)).getAsJsonObject());
		}
	}

	static String text(JsonElement object, String key) {
		JsonElement value = object.getAsJsonObject().get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	/** True for a partner or transport account with this password. */
	public boolean login(String id, String password) {
		String known = partners.containsKey(id) ? partners.get(id) : accounts.get(id);
		return known != null && known.equals(password);
	}

	public boolean isAccount(String id) {
		return accounts.containsKey(id);
	}

	public boolean accountLogin(String id, String password) {
		return isAccount(id) && accounts.get(id).equals(password);
	}

	public Iterable<String> accountIds() {
		return accounts.keySet();
	}

	/** The party with this id, or null. */
	public JsonObject party(String partyId) {
		return partyId == null ? null : parties.get(partyId);
	}

	/** The account that serves this routing code of this party, or null. */
	public String accountOfRouting(String partyId, String routingId) {
		JsonObject party = party(partyId);
		if (party != null) {
			for (JsonElement routing : party.getAsJsonArray("routings")) {
				if (text(routing, "id").equals(routingId)) {
					return text(routing, "account");
				}
			}
		}
		return null;
	}

	/** True when some party's routing code with this id is served by this account. */
	public boolean servesRouting(String account, String routingId) {
		for (JsonObject party : parties.values()) {
			for (JsonElement routing : party.getAsJsonArray("routings")) {
				if (text(routing, "id").equals(routingId) && account.equals(text(routing, "account"))) {
					return true;
				}
			}
		}
		return false;
	}

	public JsonArray crossBorder() {
		return crossBorder;
	}

	public JsonObject version() {
		return version;
	}

	public JsonArray errorMessages() {
		return errorMessages;
	}

	/** The text of an error code in the error text list, or the code itself. */
	public String errorText(String code) {
		for (JsonElement row : errorMessages) {
			if (code.equals(text(row, "errorCode"))) {
				return text(row, "errorMsg");
			}
		}
		return code;
	}
}
