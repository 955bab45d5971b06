package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

/**
 * My messages: list, read state, unread count. Push: login makes the patient's XMPP account on prosody
 * (stubs/prosody), and StubServer.addMessage sends each message there as a chat message whose
 * body is PushMessageBean JSON, from the server's own account. State: "messages" (StubServer.addMessage),
 * "messageTypes" {msgTypeCode: msgTypeName}.
 */
public class MessageApi implements StubServer.Api {

	private static final String SENDER = "jmserver", SENDER_PWD = "jm-server";
	private static XMPPConnection sender;

	public void register(StubServer s) {
		// newest first, with the type and hospital names the rows show
		s.route("jmpre/message/queryMessageList.do", req -> {
			JsonArray mine = StubServer.filter(s.arr("messages"), "patientID", req.str("patientID"));
			JsonArray list = new JsonArray();
			for (int i = mine.size() - 1; i >= 0; i--) {
				JsonObject m = mine.get(i).getAsJsonObject().deepCopy();
				JsonElement type = s.obj("messageTypes").get(m.get("msgTypeCode").getAsString());
				JsonObject h = StubServer.find(s.arr("hospitals"), "queryHospitalId", m.get("msgHospitalCode").getAsString());
				m.addProperty("msgTypeName", type == null ? "系统消息" : type.getAsString());
				m.addProperty("msgHospitalName", h == null ? "" : h.get("hospitalName").getAsString());
				list.add(m);
			}
			return StubServer.ok(StubServer.page(list, req));
		});

		s.route("jmpre/message/updateMsgStatus.do", req -> {
			for (JsonElement e : req.body.getAsJsonArray("list")) {
				JsonObject m = StubServer.find(s.arr("messages"), "msgCode", e.getAsJsonObject().get("msgCode").getAsString());
				if (m == null) {
					return StubServer.fail(StubServer.ERROR, "消息不存在");
				}
				m.add("msgIsRead", e.getAsJsonObject().get("msgIsRead"));
			}
			return StubServer.answer(StubServer.SUCCESS, "成功", null);
		});

		s.route("jmpre/message/queryMessageAmount.do", req -> {
			JsonArray mine = StubServer.filter(s.arr("messages"), "patientID", req.str("patientID"));
			JsonObject o = new JsonObject();
			o.addProperty("totalAmount", String.valueOf(StubServer.filter(mine, "msgIsRead", req.str("msgIsRead")).size()));
			return StubServer.ok(o);
		});

		// login (CoreApi) hands out the patient's XMPP account: it is made here
		StubServer.Handler login = s.handler("jmpre/login/doLogin.do");
		s.route("jmpre/login/doLogin.do", req -> {
			JsonObject out = (JsonObject) login.handle(req);
			if (StubServer.SUCCESS.equals(out.get("status").getAsString())) {
				JsonObject p = out.getAsJsonObject("object").getAsJsonArray("items").get(0).getAsJsonObject();
				account(p.get("openfireUser").getAsString(), p.get("openfirePwd").getAsString());
			}
			return out;
		});
	}

	/** Makes the XMPP account that login hands out, and takes away what still waits there from before. */
	public static void account(String user, String pwd) {
		try {
			XMPPConnection c = connect();
			try {
				c.getAccountManager().createAccount(user, pwd);
			} catch (XMPPException e) {
				// there already
			}
			c.login(user, pwd, "stub" + StubServer.PORT);
			c.disconnect();
		} catch (XMPPException e) {
			System.out.println("[push] no XMPP account for " + user + ": " + e.getMessage());
		}
	}

	/** Sends message m of the patient to the patient's XMPP account (when prosody runs). */
	static void push(JsonObject patient, JsonObject m) {
		if (!patient.has("openfireUser")) {
			return;
		}
		JsonObject body = new JsonObject();
		body.add("message_id", m.get("msgCode"));
		body.add("message_type", m.get("msgTypeCode"));
		body.add("message_title", m.get("msgTitle"));
		body.add("message_content", m.get("msgContent"));
		body.add("send_time", m.get("msgSendTime"));
		body.add("read_status", m.get("msgIsRead"));
		body.add("receiver", m.get("patientID"));
		send(patient.get("openfireUser").getAsString(), body.toString());
	}

	/** Sends a chat message with this body to the user's XMPP account, from the server's account. */
	public static void send(String user, String body) {
		try {
			if (sender == null || !sender.isAuthenticated()) {
				XMPPConnection c = connect();
				try {
					c.getAccountManager().createAccount(SENDER, SENDER_PWD);
				} catch (XMPPException e) {
					// there already
				}
				c.login(SENDER, SENDER_PWD, "stub" + StubServer.PORT);
				sender = c;
			}
			Message msg = new Message(user + "@" + sender.getServiceName(), Message.Type.chat);
			msg.setBody(body);
			sender.sendPacket(msg);
		} catch (XMPPException e) {
			System.out.println("[push] not sent: " + e.getMessage());
		}
	}

	private static XMPPConnection connect() throws XMPPException {
		ConnectionConfiguration cfg = new ConnectionConfiguration("127.0.0.1", 5222);
		cfg.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		cfg.setSASLAuthenticationEnabled(false);
		cfg.setReconnectionAllowed(false);
		cfg.setDebuggerEnabled(false);
		XMPPConnection c = new XMPPConnection(cfg);
		c.connect();
		return c;
	}
}
