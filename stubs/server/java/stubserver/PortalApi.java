package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The social-security portal pages (jmzhrs/...) that com.miriro.dllibrary opens, GET as well:
 * the entry page of each type (data.json "portal.pages"), the service points for the map
 * ("portal.servicePoints") with their filter page, and the photo upload ("portal.uploads").
 * The pages call the library's JavaScript interface "android" as the real portal does.
 */
public class PortalApi implements StubServer.Api {

	/** The key com.miriro.utils.DES encrypts the ID card with (the protocol's shared key). */
	private static final String DES_KEY = "jmzhrs16";
	static final String BASE = "jmzhrs/mobile/";

	public void register(StubServer s) {
		s.route(BASE + "entry.do", req -> {
			JsonObject page = s.obj("portal").getAsJsonObject("pages").getAsJsonObject(req.str("type"));
			if (page == null) {
				return null;
			}
			String type = req.str("type");
			StringBuilder body = new StringBuilder("<p>" + page.get("text").getAsString() + "</p>");
			if (!type.equals("graduate")) {
				JsonObject p = patient(s, req.str("idcard"));
				if (p == null) {
					return new StubServer.Reply(403, "text/html", html("身份验证失败", "<p>身份信息无效，请重新登录。</p>"));
				}
				String card = type.equals("main") ? s.decrypt(des(req.str("sscard"))) : req.str("sscard");
				body.insert(0, "<p>姓名：" + p.get("name").getAsString() + "</p><p>身份证号：" + p.get("credentialNum").getAsString()
						+ "</p>" + (card == null || card.isEmpty() ? "" : "<p>社保卡号：" + card + "</p>"));
			}
			if (type.equals("main") || type.equals("indexservicepoint")) {
				body.append("<p><a href=\"javascript:android.openMap(location.origin+'/" + BASE + "servicepoints.do',location.origin+'/"
						+ BASE + "servicepointfilter.do')\">服务网点地图</a></p>");
			}
			if (type.equals("main") || type.equals("infocenter")) {
				body.append("<p><img id=\"photo\" width=\"120\"></p><p><a href=\"javascript:android.openUpload('上传照片',location.origin+'/")
						.append(BASE).append("upload.do?idcard=").append(URLEncoder.encode(req.str("idcard"), StandardCharsets.UTF_8))
						.append("','','uploadDone')\">上传照片</a></p><script>function uploadDone(url){document.getElementById('photo').src=url;}</script>");
			}
			return html(page.get("title").getAsString(), body.toString());
		});
		// {"result":{"code":0},"data":[...]}, only the points of one typename when it is given
		s.route(BASE + "servicepoints.do", req -> {
			JsonArray points = s.obj("portal").getAsJsonArray("servicePoints");
			JsonObject o = new JsonObject();
			JsonObject result = new JsonObject();
			result.addProperty("code", 0);
			o.add("result", result);
			o.add("data", req.str("typename").isEmpty() ? points : StubServer.filter(points, "typename", req.str("typename")));
			return o;
		});
		// the map's filter page: a choice closes it with the data URL of that type
		s.route(BASE + "servicepointfilter.do", req -> {
			StringBuilder body = new StringBuilder("<p><a href=\"javascript:android.close(location.origin+'/" + BASE + "servicepoints.do')\">全部</a></p>");
			JsonArray seen = new JsonArray();
			for (JsonElement e : s.obj("portal").getAsJsonArray("servicePoints")) {
				JsonElement t = e.getAsJsonObject().get("typename");
				if (!seen.contains(t)) {
					seen.add(t);
					body.append("<p><a href=\"javascript:android.close(location.origin+'/").append(BASE)
							.append("servicepoints.do?typename='+encodeURIComponent('").append(t.getAsString()).append("'))\">")
							.append(t.getAsString()).append("</a></p>");
				}
			}
			return html("服务点过滤", body.toString());
		});
		// multipart field "Filedata" of the patient whose encoded ID card is in the URL
		s.route(BASE + "upload.do", req -> {
			JsonObject p = patient(s, req.str("idcard"));
			byte[] file = p == null ? null : filedata(req.bytes);
			String refused = p == null ? "身份验证失败" : file == null || file.length == 0 ? "未收到文件" : !image(file) ? "只能上传图片" : null;
			JsonObject o = new JsonObject();
			if (refused != null) {
				o.addProperty("status", 0);
				o.addProperty("message", refused);
				return o;
			}
			JsonArray uploads = s.obj("portal").getAsJsonArray("uploads");
			JsonObject u = new JsonObject();
			u.addProperty("id", String.valueOf(uploads.size() + 1));
			u.addProperty("patientID", p.get("patientID").getAsString());
			u.addProperty("size", file.length);
			u.addProperty("data", Base64.getEncoder().encodeToString(file));
			uploads.add(u);
			o.addProperty("status", 1);
			o.addProperty("url", "http://127.0.0.1:" + StubServer.PORT + "/" + BASE + "photo.do?id=" + u.get("id").getAsString());
			return o;
		});
		s.route(BASE + "photo.do", req -> {
			JsonObject u = StubServer.find(s.obj("portal").getAsJsonArray("uploads"), "id", req.str("id"));
			return u == null ? null : new StubServer.Reply(200, "image/png", Base64.getDecoder().decode(u.get("data").getAsString()));
		});
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
	}

	/** The patient of an ID card as DES.encryptDESwithUrlEncode sent it (already URL-decoded), or null. */
	private static JsonObject patient(StubServer s, String idcard) {
		String id = des(idcard);
		return id == null || id.isEmpty() ? null : StubServer.find(s.arr("patients"), "credentialNum", id);
	}

	/** Undoes com.miriro.utils.DES: Base64, then DES/ECB/PKCS5Padding with the shared key; null if it is not that. */
	static String des(String base64) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** The content of the multipart part named "Filedata", or null. */
	private static byte[] filedata(byte[] body) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int eol = text.indexOf("\r\n");
		int part = text.indexOf("name=\"Filedata\"");
		if (eol < 0 || part < 0) {
			return null;
		}
		int start = text.indexOf("\r\n\r\n", part) + 4;
		int end = text.indexOf("\r\n" + text.substring(0, eol), start);
		return start < 4 || end < 0 ? null : Arrays.copyOfRange(body, start, end);
	}

	/** PNG or JPEG, by the first bytes. */
	private static boolean image(byte[] f) {
		return f.length > 3 && (f[0] == (byte) 0x89 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G' || f[0] == (byte) 0xFF && f[1] == (byte) 0xD8);
	}
}
