package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Hospital info, triage, charge items, news, notices. */
public class InfoApi implements StubServer.Api {

	/** Where the app's WebView opens a news or notice page (served below). */
	static final String PAGE = "jmpre/hospitalIntroduction/queryHospitalNewsDetail.do";

	public void register(StubServer s) {
		s.route("jmpre/hospitalIntroduction/queryHospitalNewsList.do", req -> pages(s.arr("news"), req));
		s.route("jmpre/hospitalIntroduction/queryHospitalNoticeList.do", req -> pages(s.arr("notices"), req));
		// the page of one news item or notice, as HTML
		s.route(PAGE, req -> {
			JsonObject n = StubServer.find(s.arr("news"), "newsId", req.str("newsId"));
			if (n == null) {
				n = StubServer.find(s.arr("notices"), "newsId", req.str("newsId"));
			}
			return n == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + n.get("newsTitle").getAsString()
					+ "</title></head><body><h2>" + n.get("newsTitle").getAsString() + "</h2><p>" + n.get("newsDate").getAsString()
					+ "</p><p>" + n.get("content").getAsString() + "</p></body></html>";
		});
		s.route("jmpre/hospitalIntroduction/queryHospitalChargeItemList.do", req ->
				StubServer.ok(StubServer.items(StubServer.filter(s.arr("chargeItems"), "hospitalId", req.str("queryHospitalId")))));
		s.route("jmpre/intelligentTriage/queryDiseasedPartList.do", req -> StubServer.ok(StubServer.items(s.arr("bodyParts"))));
		s.route("jmpre/intelligentTriage/querySymptomList_json.do", req ->
				StubServer.ok(StubServer.items(StubServer.filter(s.arr("symptoms"), "diseasedPartId", req.str("diseasedPartId")))));
		// the departments of this hospital that the symptom points to and that have schedules on bespDate
		s.route("jmpre/intelligentTriage/queryDepartSchedulBySympton.do", req -> {
			JsonObject symptom = StubServer.find(s.arr("symptoms"), "symptomId", req.str("symptomId"));
			JsonArray out = new JsonArray();
			for (JsonElement e : symptom == null ? new JsonArray() : StubServer.filter(symptom.getAsJsonArray("departs"), "hospitalId", req.str("queryHospitalId"))) {
				if (BookingApi.schedules(s, req.str("queryHospitalId"), req.str("bespDate"), e.getAsJsonObject().get("departCode").getAsString(), "", "").size() > 0) {
					out.add(e);
				}
			}
			return StubServer.ok(StubServer.items(out));
		});
	}

	/** The hospital's news or notices, each with the absolute URL of its page (the item's own newsUrl, if it has one). */
	private static JsonObject pages(JsonArray all, StubServer.Req req) {
		JsonArray out = new JsonArray();
		for (JsonElement e : StubServer.filter(all, "hospitalId", req.str("queryHospitalId"))) {
			JsonObject n = e.getAsJsonObject().deepCopy();
			n.remove("content");
			if (!n.has("newsUrl")) {
				n.addProperty("newsUrl", "http://127.0.0.1:" + StubServer.PORT + "/" + PAGE + "?newsId=" + n.get("newsId").getAsString());
			}
			out.add(n);
		}
		return StubServer.ok(StubServer.page(out, req));
	}
}
