package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Hospital list, personal info, dossier, home-page lists of appointments and registrations. */
public class HomeApi implements StubServer.Api {

	public void register(StubServer s) {
		// hospitals; terminalValidateIn "1" where the patient (patientIDCardNo) has a dossier there
		s.route("jmpre/hospitalIntroduction/queryHospitalList.do", req -> {
			JsonObject p = s.patient(req.str("patientIDCardNo"));
			JsonArray out = new JsonArray();
			for (JsonElement e : s.arr("hospitals")) {
				JsonObject h = e.getAsJsonObject().deepCopy();
				if (p != null) {
					h.addProperty("terminalValidateIn", hasDossier(s, p, h.get("queryHospitalId").getAsString()) ? "1" : "0");
				}
				out.add(h);
			}
			return StubServer.ok(StubServer.items(out));
		});

		// the patient's profile, in the login answer's shape
		s.route("jmpre/login/queryPersonalInfo.do", req -> {
			JsonObject p = s.patient(req.str("patientID"));
			if (p == null) {
				return StubServer.fail(StubServer.ERROR, "未找到该患者");
			}
			return CoreApi.patientAnswer(s, p);
		});

		// opens a dossier for the patient (idCardNo) at queryHospitalId
		s.route("jmpre/hospitalIntroduction/doCreateDossier.do", req -> {
			JsonObject p = s.patient(req.str("idCardNo"));
			if (p == null || StubServer.find(s.arr("hospitals"), "queryHospitalId", req.str("queryHospitalId")) == null) {
				return StubServer.fail(StubServer.ERROR, "建档失败：未找到患者或医院");
			}
			JsonObject d = new JsonObject();
			d.add("patientID", p.get("patientID"));
			d.addProperty("hospitalId", req.str("queryHospitalId"));
			if (!hasDossier(s, p, req.str("queryHospitalId"))) {
				s.arr("dossiers").add(d);
			}
			JsonArray items = new JsonArray();
			items.add(d);
			return StubServer.ok(StubServer.items(items));
		});

		// the patient's (idCardNo) appointments at queryHospitalId
		s.route("jmpre/preregister/queryBespRecordList_json.do", req -> {
			JsonObject p = s.patient(req.str("idCardNo"));
			if (p == null) {
				return StubServer.fail(StubServer.ERROR, "未找到该患者");
			}
			return StubServer.ok(StubServer.items(mine(s.arr("appointments"), p, req.str("queryHospitalId"))));
		});

		// the patient's same-day registrations at queryHospitalId
		s.route("jmpre/regist/queryRegRecordList.do", req -> {
			JsonObject p = s.patient(req.str("patientID"));
			if (p == null) {
				return StubServer.fail(StubServer.ERROR, "未找到该患者");
			}
			return StubServer.ok(StubServer.items(mine(s.arr("registrations"), p, req.str("queryHospitalId"))));
		});
	}

	private static boolean hasDossier(StubServer s, JsonObject patient, String hospitalId) {
		return mine(s.arr("dossiers"), patient, hospitalId).size() > 0;
	}

	/** The records of this patient at this hospital. */
	private static JsonArray mine(JsonArray records, JsonObject patient, String hospitalId) {
		return StubServer.filter(StubServer.filter(records, "patientID", patient.get("patientID").getAsString()), "hospitalId", hospitalId);
	}
}
