package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Inspection results and doctor advice. */
public class RecordApi implements StubServer.Api {

	public void register(StubServer s) {
		// the patient's inspection reports in the chosen hospital (rows without their items)
		s.route("jmpre/inspection/queryInspectionReport.do", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : mine(s.arr("inspections"), req)) {
				JsonObject r = e.getAsJsonObject().deepCopy();
				r.remove("list");
				out.add(r);
			}
			return StubServer.ok(StubServer.items(out));
		});
		// one report: items[0] holds the header fields and list[] the results with their ranges
		s.route("jmpre/inspection/queryInspectionReportDetail.do", req -> {
			JsonArray out = new JsonArray();
			JsonObject r = StubServer.find(s.arr("inspections"), "laboratoryNo", req.str("laboratoryNo"));
			if (r != null) {
				out.add(r);
			}
			return StubServer.ok(StubServer.items(out));
		});
		// the patient's out-patient ("0") and in-hospital ("1") visits (rows without their advice)
		s.route("jmpre/doctorAdvice/queryTreatRecordList_json.do", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : mine(s.arr("treatRecords"), req)) {
				JsonObject r = e.getAsJsonObject().deepCopy();
				r.remove("advices");
				out.add(r);
			}
			return StubServer.ok(StubServer.items(out));
		});
		// the advice of one visit, found by its type, its visit number and its record number
		s.route("jmpre/doctorAdvice/queryDoctorAdviceList_json.do", req -> {
			String visit = "1".equals(req.str("treatType")) ? "inHospitalId" : "outPatientId";
			for (JsonElement e : StubServer.filter(s.arr("treatRecords"), "treatType", req.str("treatType"))) {
				JsonObject r = e.getAsJsonObject();
				if (r.get(visit).getAsString().equals(req.str(visit)) && r.get("medRecordNum").getAsString().equals(req.str("medRecordNum"))) {
					return StubServer.ok(StubServer.items(r.getAsJsonArray("advices")));
				}
			}
			return StubServer.ok(StubServer.items(new JsonArray()));
		});
	}

	/** The records of the request's patient in the request's hospital. */
	private static JsonArray mine(JsonArray all, StubServer.Req req) {
		return StubServer.filter(StubServer.filter(all, "patientID", req.str("patientID")), "hospitalId", req.str("queryHospitalId"));
	}
}
