package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Version, login, personal info, logout, passwords, hospitals, message count. */
public class CoreApi implements StubServer.Api {

	public void register(StubServer s) {
		s.route("jmpre/version/queryVersionInfo.do", req -> {
			JsonArray versions = new JsonArray();
			versions.add(s.obj("version"));
			JsonObject o = new JsonObject();
			o.add("object", versions);
			return StubServer.ok(o);
		});
	}
}
