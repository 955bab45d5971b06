package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Stand-in for the hospital's backend server (and for the portal server that com.miriro.dllibrary
 * opens): the JDK's HttpServer on 127.0.0.1:8089, in-memory state seeded from stubs/server/data.json.
 * Each area registers its routes in its own class, listed in APIS. See /work/plan/SERVER.md.
 */
public class StubServer {

	/** 8089, as util/NetworkUtil.COMMON_URL; -Dstubserver.port moves it (parallel test runs on one machine). */
	public static final int PORT = Integer.getInteger("stubserver.port", 8089);
	public static final String SUCCESS = "200", EXIST = "201", NOSERVICE = "404", ERROR = "500";

	/** One area's routes. */
	public interface Api {
		void register(StubServer server);
	}

	/** Answers one request: a JsonElement (sent as JSON), a String (sent as HTML), a Reply, or null (HTTP 404). */
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	private static final Api[] APIS = { new CoreApi(), new HomeApi(), new BookingApi(), new RegisterApi(), new PayApi(), new RecordApi(),
			new InfoApi(), new MessageApi(), new FamilyApi(), new PortalApi() };

	private static StubServer instance;

	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final KeyPair keys;
	private final SecureRandom random = new SecureRandom();
	private JsonObject state;
	private String lastSms;

	/** Starts the server once per JVM and returns it. */
	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				instance = new StubServer();
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
		return instance;
	}

	public static void main(String[] args) {
		start();
		System.out.println("stand-in server on http://127.0.0.1:" + PORT + "/");
	}

	private StubServer() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		keys = gen.generateKeyPair();
		reset();
		for (Api api : APIS) {
			api.register(this);
		}
		HttpServer http = null;
		for (int i = 0; http == null; i++) {
			try {
				http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			} catch (java.net.BindException e) {
				if (i == 120) {
					throw e;
				}
				System.out.println("[server] port " + PORT + " is busy, waiting");
				Thread.sleep(1000);
			}
		}
		http.createContext("/", this::serve);
		http.start();
	}

	/** Reloads the state from data.json and forgets the SMS codes. */
	public synchronized void reset() {
		try {
			String text = new String(Files.readAllBytes(Paths.get(System.getProperty("stubserver.data",
					"stubs/server/data.json"))), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("\\$\\{today([+-]\\d+)?\\}|\\$\\{now\\}").matcher(text);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				String v = m.group().equals("${now}") ? now()
						: day(m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", "")));
				m.appendReplacement(sb, v);
			}
			m.appendTail(sb);
			state = JsonParser.parseString(sb.toString()).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		smsCodes.clear();
		lastSms = null;
	}

	/** Registers a handler for a path such as "jmpre/version/queryVersionInfo.do" (any method). */
	public void route(String path, Handler handler) {
		routes.put(normalize(path), handler);
	}

	/** The handler registered for path, or null (an area may wrap another's, e.g. push at login). */
	public Handler handler(String path) {
		return routes.get(normalize(path));
	}

	private static String normalize(String path) {
		return path.replaceAll("/+", "/").replaceFirst("^/", "");
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Req req = new Req(ex);
			Handler h = routes.get(req.path);
			Object out;
			synchronized (this) {
				out = h == null ? null : h.handle(req);
			}
			if (out == null) {
				reply = new Reply(404, "text/plain", "not found: " + req.path);
			} else if (out instanceof Reply) {
				reply = (Reply) out;
			} else if (out instanceof JsonElement) {
				reply = new Reply(200, "application/json", out.toString());
			} else {
				reply = new Reply(200, "text/html", out.toString());
			}
			if (Boolean.getBoolean("stubserver.verbose")) {
				System.out.println("[server] " + req.method + " " + req.path + " " + req.raw + " -> " + new String(reply.data, StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", e.toString());
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.code, reply.data.length == 0 ? -1 : reply.data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(reply.data);
		}
	}

	/** One request: method, path (no leading "/"), query and form parameters, the JSON body. */
	public static class Req {
		public final String method, path, raw;
		public final byte[] bytes;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final JsonObject body;

		Req(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			path = normalize(ex.getRequestURI().getPath());
			bytes = ex.getRequestBody().readAllBytes();
			raw = new String(bytes, StandardCharsets.UTF_8);
			parse(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.contains("x-www-form-urlencoded")) {
				parse(raw);
			}
			body = raw.trim().startsWith("{") ? JsonParser.parseString(raw).getAsJsonObject() : new JsonObject();
		}

		private void parse(String query) {
			if (query == null || query.isEmpty()) {
				return;
			}
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				params.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
						i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}

		/** A string field of the JSON body, else a query/form parameter, else "". */
		public String str(String key) {
			JsonElement e = body.get(key);
			if (e != null && !e.isJsonNull()) {
				return e.isJsonPrimitive() ? e.getAsString() : e.toString();
			}
			return params.getOrDefault(key, "");
		}
	}

	/** A raw HTTP answer. */
	public static class Reply {
		public final int code;
		public final String type;
		public final byte[] data;

		public Reply(int code, String type, byte[] data) {
			this.code = code;
			this.type = type;
			this.data = data;
		}

		public Reply(int code, String type, String text) {
			this(code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---- answers ----

	/** {"status":status,"message":message,"object":object}; object left out when null. */
	public static JsonObject answer(String status, String message, JsonElement object) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("message", message);
		if (object != null) {
			o.add("object", object);
		}
		return o;
	}

	public static JsonObject ok(JsonElement object) {
		return answer(SUCCESS, "成功", object);
	}

	public static JsonObject fail(String status, String message) {
		return answer(status, message, null);
	}

	/** A list object: {"items":[...],"totalCount":n,"totalcount":n}. */
	public static JsonObject items(JsonArray items) {
		return items(items, items.size());
	}

	public static JsonObject items(JsonArray items, int total) {
		JsonObject o = new JsonObject();
		o.add("items", items);
		o.addProperty("totalCount", total);
		o.addProperty("totalcount", total);
		return o;
	}

	/** The page the request asks for (page_start or _page_start, 1-based; page_size or _page_size, default 10). */
	public static JsonObject page(JsonArray all, Req req) {
		int start = num(req.str("page_start"), num(req.str("_page_start"), 1));
		int size = num(req.str("page_size"), num(req.str("_page_size"), 10));
		JsonArray page = new JsonArray();
		for (int i = (start - 1) * size; i >= 0 && i < all.size() && i < start * size; i++) {
			page.add(all.get(i));
		}
		return items(page, all.size());
	}

	private static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	// ---- state ----

	/** The whole state tree (top-level keys per area), as loaded from data.json and changed since. */
	public JsonObject state() {
		return state;
	}

	/** A top-level object of the state, created empty when absent. */
	public JsonObject obj(String key) {
		if (!state.has(key)) {
			state.add(key, new JsonObject());
		}
		return state.getAsJsonObject(key);
	}

	/** A top-level array of the state, created empty when absent. */
	public JsonArray arr(String key) {
		if (!state.has(key)) {
			state.add(key, new JsonArray());
		}
		return state.getAsJsonArray(key);
	}

	/** The objects of arr whose field equals value (the same objects, not copies). */
	public static JsonArray filter(JsonArray arr, String field, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : arr) {
			JsonElement f = e.getAsJsonObject().get(field);
			if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
				out.add(e);
			}
		}
		return out;
	}

	/** The first object of arr whose field equals value, or null. */
	public static JsonObject find(JsonArray arr, String field, String value) {
		JsonArray a = filter(arr, field, value);
		return a.size() == 0 ? null : a.get(0).getAsJsonObject();
	}

	/** The patient with this patientID or ID card number, or null. */
	public JsonObject patient(String idOrCard) {
		JsonObject p = find(arr("patients"), "patientID", idOrCard);
		return p != null ? p : find(arr("patients"), "credentialNum", idOrCard);
	}

	/**
	 * Records a message for a patient (the list that jmpre/message/... serves) and pushes it to the
	 * patient's XMPP account. Type names: data.json "messageTypes". The hospital it comes from is the
	 * patient's; a caller may set another "msgHospitalCode" on the message returned.
	 */
	public synchronized JsonObject addMessage(String patientId, String type, String title, String content) {
		JsonArray messages = arr("messages");
		JsonObject m = new JsonObject();
		m.addProperty("msgCode", String.valueOf(messages.size() + 1));
		m.addProperty("patientID", patientId);
		m.addProperty("msgTypeCode", type);
		m.addProperty("msgTitle", title);
		m.addProperty("msgContent", content);
		m.addProperty("msgSendTime", now());
		m.addProperty("msgIsRead", "0");
		m.add("msgHospitalCode", patient(patientId).get("hospitalId"));
		messages.add(m);
		MessageApi.push(patient(patientId), m);
		return m;
	}

	// ---- dates, as the app formats them ----

	public static String today() {
		return day(0);
	}

	/** Today plus n days, "yyyy-MM-dd". */
	public static String day(int n) {
		return format("yyyy-MM-dd", n);
	}

	/** Now, "yyyy-MM-dd HH:mm:ss". */
	public static String now() {
		return format("yyyy-MM-dd HH:mm:ss", 0);
	}

	public static String format(String pattern, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	// ---- SMS ----

	/** "Sends" a 6-digit code to the phone of this key (phone or ID card): prints it on the console. */
	public synchronized String sendSms(String key) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(key, code);
		lastSms = code;
		System.out.println("[SMS] code " + code + " for " + key);
		return code;
	}

	public synchronized String lastSmsCode(String key) {
		return smsCodes.get(key);
	}

	/** The last code sent to anyone. */
	public synchronized String lastSmsCode() {
		return lastSms;
	}

	public synchronized boolean checkSms(String key, String code) {
		return code != null && code.equals(smsCodes.get(key));
	}

	// ---- RSA ----

	/** The session's public key as the app expects it: Base64 of the X.509 encoding. */
	public String publicKey() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	/** Decrypts what Utils.encrypt(publicKey(), text) made; null when it is not such a ciphertext. */
	public String decrypt(String ciphertext) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(ciphertext)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** False only when the ciphertext is RSA with this session's key and holds another KeyId. */
	public boolean keyOk(String ciphertext, String keyId) {
		String plain = decrypt(ciphertext);
		return plain == null || plain.equals(keyId);
	}
}
