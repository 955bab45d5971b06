package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Version, login, logout, passwords. State: "auth" {"passwords": {patientID: MD5}, "sessions": {terminalId:
 * patientID} of the logged-in terminals, "verified": {patientID: true} after verifyMsgCode until setNewPwd}.
 * The login answer hands out the patient's XMPP account from patients[].openfireUser / openfirePwd.
 */
public class CoreApi implements StubServer.Api {

	public void register(StubServer s) {
		s.route("jmpre/version/queryVersionInfo.do", req -> {
			JsonArray versions = new JsonArray();
			versions.add(s.obj("version"));
			JsonObject o = new JsonObject();
			o.add("object", versions);
			return StubServer.ok(o);
		});

		// the package that the seeded version names (filepath + appname): a small file standing for it
		s.route("download/jmpatient.apk", req -> new StubServer.Reply(200, "application/vnd.android.package-archive",
				("stand-in package, version " + s.obj("version").get("appversion").getAsString()).getBytes(StandardCharsets.UTF_8)));

		// SMS code to the phone of the patient with this ID card (login and forgotten password)
		s.route("jmpre/login/getMsgCode.do", req -> {
			JsonObject p = StubServer.find(s.arr("patients"), "credentialNum", req.str("patientIDCardNo"));
			if (p == null) {
				return StubServer.fail(StubServer.ERROR, "该身份证号未登记");
			}
			String phone = p.get("phoneNum").getAsString();
			if (phone.isEmpty()) {
				return StubServer.fail(StubServer.NOSERVICE, "未登记手机号码");
			}
			s.sendSms(phone);
			return StubServer.answer(StubServer.SUCCESS, "验证码已发送至手机" + phone.substring(0, 3) + "****" + phone.substring(7), null);
		});

		s.route("jmpre/login/doLogin.do", req -> {
			JsonObject p = StubServer.find(s.arr("patients"), "credentialNum", req.str("patientIDCardNo"));
			if (p == null || !p.get("name").getAsString().equals(req.str("name"))) {
				return StubServer.fail(StubServer.ERROR, "姓名与身份证号不符");
			}
			if (!s.checkSms(p.get("phoneNum").getAsString(), req.str("msgCode"))) {
				return StubServer.fail(StubServer.ERROR, "验证码错误");
			}
			sessions(s).add(p.get("terminalId").getAsString(), p.get("patientID"));
			return patientAnswer(s, p);
		});

		s.route("jmpre/login/exit.do", req -> {
			if (!s.keyOk(req.str("ciphertext"), req.str("hospitalId") + "-" + req.str("terminalId"))) {
				return StubServer.fail(StubServer.ERROR, "密钥校验失败");
			}
			sessions(s).remove(req.str("terminalId"));
			return StubServer.answer(StubServer.SUCCESS, "已退出", null);
		});

		s.route("jmpre/login/verifyMsgCode.do", req -> {
			JsonObject p = patient(s, req);
			if (p == null) {
				return StubServer.fail(StubServer.ERROR, "该身份证号未登记");
			}
			if (!s.checkSms(p.get("phoneNum").getAsString(), req.str("msgCode"))) {
				return StubServer.fail(StubServer.ERROR, "验证码错误");
			}
			verified(s).addProperty(p.get("patientID").getAsString(), true);
			return StubServer.answer(StubServer.SUCCESS, "验证成功", null);
		});

		// new password (plain) after verifyMsgCode; stored as MD5, as updatePwd sends it
		s.route("jmpre/login/setNewPwd.do", req -> {
			JsonObject p = patient(s, req);
			if (p == null || verified(s).remove(p.get("patientID").getAsString()) == null) {
				return StubServer.fail(StubServer.ERROR, "请先验证手机验证码");
			}
			passwords(s).addProperty(p.get("patientID").getAsString(), md5(req.str("newPassword")));
			return StubServer.answer(StubServer.SUCCESS, "密码设置成功", null);
		});

		// old and new password as MD5
		s.route("jmpre/login/updatePwd.do", req -> {
			String id = req.str("patientID");
			if (!s.keyOk(req.str("ciphertext"), keyId(s, id))) {
				return StubServer.fail(StubServer.ERROR, "密钥校验失败");
			}
			if (!passwords(s).has(id) || !passwords(s).get(id).getAsString().equalsIgnoreCase(req.str("oldPassword"))) {
				return StubServer.fail(StubServer.ERROR, "原密码错误");
			}
			passwords(s).addProperty(id, req.str("newPassword"));
			return StubServer.answer(StubServer.SUCCESS, "修改成功", null);
		});
	}

	/** The patient of the request's ID card, else of its phone number. */
	private static JsonObject patient(StubServer s, StubServer.Req req) {
		JsonObject p = StubServer.find(s.arr("patients"), "credentialNum", req.str("patientIDCardNo"));
		return p != null ? p : StubServer.find(s.arr("patients"), "phoneNum", req.str("phoneNum"));
	}

	private static String keyId(StubServer s, String patientID) {
		JsonObject p = s.patient(patientID);
		return p == null ? "" : p.get("hospitalId").getAsString() + "-" + p.get("terminalId").getAsString();
	}

	private static JsonObject sub(StubServer s, String key) {
		JsonObject auth = s.obj("auth");
		if (!auth.has(key)) {
			auth.add(key, new JsonObject());
		}
		return auth.getAsJsonObject(key);
	}

	/** The patient with the server's public key, as the login answer (and the personal-info answer) carries it. */
	static JsonObject patientAnswer(StubServer s, JsonObject p) {
		JsonObject item = p.deepCopy();
		item.addProperty("publicKey", s.publicKey());
		JsonArray items = new JsonArray();
		items.add(item);
		return StubServer.ok(StubServer.items(items));
	}

	/** The logged-in terminals: terminalId to patientID. */
	private static JsonObject sessions(StubServer s) {
		return sub(s, "sessions");
	}

	private static JsonObject verified(StubServer s) {
		return sub(s, "verified");
	}

	private static JsonObject passwords(StubServer s) {
		return sub(s, "passwords");
	}

	private static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}
}
