package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Appointment booking: departments, specialties, doctors, schedules, appointments, cancelling, card binding. */
public class BookingApi implements StubServer.Api {

	public void register(StubServer s) {
		// doctors of a hospital; optional filters doctorNum, departCode, doctorName (part of the name)
		s.route("jmpre/hospitalIntroduction/queryHospitalDoctorList_json.do", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : s.arr("doctors")) {
				JsonObject d = e.getAsJsonObject();
				if (match(d, "hospitalId", req.str("queryHospitalId")) && match(d, "doctorNum", req.str("doctorNum"))
						&& match(d, "departCode", req.str("departCode")) && d.get("doctorName").getAsString().contains(req.str("doctorName"))) {
					out.add(d);
				}
			}
			return StubServer.ok(StubServer.items(out));
		});
	}

	/** True when value is empty (no filter) or the field equals it. */
	static boolean match(JsonObject o, String field, String value) {
		return value.isEmpty() || o.has(field) && o.get(field).getAsString().equals(value);
	}
}
