package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Appointment booking: departments and specialties (bookingSpecialties), doctors, schedules with remaining
 * numbers (bookingSchedules), appointment types (bookingTypes), appointments, cancelling, card binding (bookingCards).
 */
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

		// the days with schedules, each with its departments
		s.route("jmpre/preregister/queryDepartSchePreList.do", req -> {
			Map<String, JsonObject> days = new TreeMap<>();
			for (JsonElement e : schedules(s, req.str("queryHospitalId"), "", "", "", "")) {
				JsonObject sc = e.getAsJsonObject();
				JsonObject day = days.computeIfAbsent(sc.get("bespDate").getAsString(), d -> {
					JsonObject o = new JsonObject();
					o.addProperty("bespDate", d);
					o.add("departList", new JsonArray());
					return o;
				});
				JsonArray departs = day.getAsJsonArray("departList");
				if (StubServer.find(departs, "departCode", sc.get("departCode").getAsString()) == null) {
					JsonObject dep = new JsonObject();
					dep.add("departCode", sc.get("departCode"));
					dep.add("departName", sc.get("departName"));
					departs.add(dep);
				}
			}
			JsonArray items = new JsonArray();
			days.values().forEach(items::add);
			return StubServer.ok(StubServer.items(items));
		});

		// the specialties of a department (departCode) with schedules on bespDate
		s.route("jmpre/preregister/queryProdesScheList_json.do", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : s.arr("bookingSpecialties")) {
				JsonObject p = e.getAsJsonObject();
				if (match(p, "hospitalId", req.str("queryHospitalId")) && match(p, "departCode", req.str("departCode"))
						&& schedules(s, req.str("queryHospitalId"), req.str("bespDate"), "", p.get("profesCode").getAsString(), "").size() > 0) {
					out.add(p);
				}
			}
			return StubServer.ok(StubServer.items(out));
		});

		// the doctors of a specialty (profesCode) with their schedules on bespDate
		s.route("jmpre/preregister/queryDoctorScheList_json.do", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : schedules(s, req.str("queryHospitalId"), req.str("bespDate"), req.str("departCode"), req.str("profesCode"), "")) {
				JsonObject sc = e.getAsJsonObject();
				JsonObject doc = StubServer.find(out, "doctorNum", sc.get("doctorNum").getAsString());
				if (doc == null) {
					doc = new JsonObject();
					doc.add("doctorNum", sc.get("doctorNum"));
					doc.add("doctorName", sc.get("doctorName"));
					doc.add("doctorSchelist", new JsonArray());
					out.add(doc);
				}
				doc.getAsJsonArray("doctorSchelist").add(sc);
			}
			return StubServer.ok(StubServer.items(out));
		});

		// a doctor's (doctorNum) schedules on despDate (or bespDate), with fhCount and bespCount
		s.route("jmpre/preregister/queryDoctorScheDetailInfo_json.do", req -> {
			String date = req.str("despDate").isEmpty() ? req.str("bespDate") : req.str("despDate");
			return StubServer.ok(StubServer.items(schedules(s, req.str("queryHospitalId"), date, "", "", req.str("doctorNum"))));
		});

		s.route("jmpre/preregister/querySubjectInfo.do", req -> StubServer.ok(StubServer.items(s.arr("bookingTypes"))));

		// books schedule scheId for the patient: takes a number, records the appointment and a message
		s.route("jmpre/preregister/doBespRegister_json.do", req -> {
			JsonObject p = s.patient(req.str("patientID"));
			JsonObject sc = StubServer.find(s.arr("bookingSchedules"), "scheId", req.str("scheId"));
			if (p == null || sc == null) {
				return StubServer.fail(StubServer.ERROR, p == null ? "未找到该患者" : "请选择出诊时段");
			}
			String patientID = p.get("patientID").getAsString();
			for (JsonElement e : StubServer.filter(s.arr("appointments"), "scheId", req.str("scheId"))) {
				JsonObject a = e.getAsJsonObject();
				if (a.get("patientID").getAsString().equals(patientID) && a.get("bespStatus").getAsString().equals("1")) {
					return StubServer.fail(StubServer.EXIST, "您已预约该时段，请勿重复预约");
				}
			}
			int booked = sc.get("bespCount").getAsInt();
			if (booked >= sc.get("fhCount").getAsInt()) {
				return StubServer.fail(StubServer.ERROR, "该时段已无号源，请选择其他时段");
			}
			sc.addProperty("bespCount", String.valueOf(booked + 1));
			JsonObject item = schedule(s, sc);
			JsonObject a = new JsonObject();
			a.addProperty("bespOrderNum", "B" + StubServer.format("yyyyMMdd", 0) + String.format("%04d", s.arr("appointments").size() + 1));
			a.addProperty("bespStatus", "1");
			a.add("bespDate", sc.get("bespDate"));
			a.add("startTime", sc.get("startTime"));
			a.add("endTime", sc.get("endTime"));
			a.add("doctorName", item.get("doctorName"));
			a.add("departName", item.get("profesName"));
			a.addProperty("bespWay", "手机APP预约");
			a.add("visitPlace", item.get("treatPlace"));
			a.addProperty("patientID", patientID);
			a.add("hospitalId", item.get("hospitalId"));
			a.add("scheId", sc.get("scheId"));
			s.arr("appointments").add(a);
			s.addMessage(patientID, "1", "预约成功", "您已预约" + a.get("bespDate").getAsString() + " " + a.get("startTime").getAsString() + "-"
					+ a.get("endTime").getAsString() + " " + a.get("departName").getAsString() + a.get("doctorName").getAsString()
					+ "医生，预约单号" + a.get("bespOrderNum").getAsString() + "，请按时到" + a.get("visitPlace").getAsString() + "就诊。");
			JsonArray items = new JsonArray();
			items.add(a);
			return StubServer.ok(StubServer.items(items));
		});

		// cancels a booked appointment (bespOrderNum) of the patient and gives its number back
		s.route("jmpre/preregister/doCancelBespRegister_json.do", req -> {
			JsonObject a = StubServer.find(StubServer.filter(s.arr("appointments"), "patientID", req.str("patientID")), "bespOrderNum",
					req.str("bespOrderNum"));
			if (a == null) {
				return StubServer.fail(StubServer.ERROR, "未找到该预约");
			}
			if (!a.get("bespStatus").getAsString().equals("1")) {
				return StubServer.fail(StubServer.ERROR, a.get("bespStatus").getAsString().equals("0") ? "该预约已取消" : "该预约不能取消");
			}
			a.addProperty("bespStatus", "0");
			JsonObject sc = a.has("scheId") ? StubServer.find(s.arr("bookingSchedules"), "scheId", a.get("scheId").getAsString()) : null;
			if (sc != null) {
				sc.addProperty("bespCount", String.valueOf(sc.get("bespCount").getAsInt() - 1));
			}
			s.addMessage(a.get("patientID").getAsString(), "1", "取消预约", "您已取消" + a.get("bespDate").getAsString() + " "
					+ a.get("startTime").getAsString() + " " + a.get("departName").getAsString() + a.get("doctorName").getAsString()
					+ "医生的预约，预约单号" + a.get("bespOrderNum").getAsString() + "。");
			JsonObject regist = new JsonObject();
			regist.add("serNo", a.get("bespOrderNum"));
			regist.addProperty("status", "0");
			JsonArray registList = new JsonArray();
			registList.add(regist);
			JsonObject o = new JsonObject();
			o.addProperty("resultCode", "0");
			o.addProperty("errorMsg", "");
			o.add("registList", registList);
			return StubServer.ok(o);
		});

		// binds a medical card to the patient: the card must be the patient's and the password right
		s.route("patient/web/loginWebService/MedicalCardVarify", req -> {
			JsonObject card = StubServer.find(s.arr("bookingCards"), "cardNum", req.str("cardNum"));
			if (card == null || !card.get("patientID").getAsString().equals(req.str("patientID"))) {
				return StubServer.fail(StubServer.ERROR, "诊疗卡号与患者信息不符");
			}
			if (!card.get("password").getAsString().equals(req.str("password"))) {
				return StubServer.fail(StubServer.ERROR, "诊疗卡密码错误");
			}
			card.addProperty("bound", "1");
			return StubServer.answer(StubServer.SUCCESS, "绑定成功", null);
		});
	}

	/** True when value is empty (no filter) or the field equals it. */
	static boolean match(JsonObject o, String field, String value) {
		return value.isEmpty() || o.has(field) && o.get(field).getAsString().equals(value);
	}

	/** The schedules (as schedule items) of a hospital, each filter applied when not empty. */
	static JsonArray schedules(StubServer s, String hospitalId, String date, String departCode, String profesCode, String doctorNum) {
		JsonArray out = new JsonArray();
		for (JsonElement e : s.arr("bookingSchedules")) {
			JsonObject sc = e.getAsJsonObject();
			if (match(sc, "bespDate", date) && match(sc, "doctorNum", doctorNum)) {
				JsonObject item = schedule(s, sc);
				if (match(item, "hospitalId", hospitalId) && match(item, "departCode", departCode) && match(item, "prodesCode", profesCode)) {
					out.add(item);
				}
			}
		}
		return out;
	}

	/** A schedule as the schedule item beans read it: its doctor's and specialty's fields, times with the date. */
	static JsonObject schedule(StubServer s, JsonObject sc) {
		JsonObject d = StubServer.find(s.arr("doctors"), "doctorNum", sc.get("doctorNum").getAsString());
		JsonObject p = StubServer.find(s.arr("bookingSpecialties"), "profesCode", d.get("profesCode").getAsString());
		JsonObject item = sc.deepCopy();
		for (String f : new String[] { "doctorName", "hospitalId", "departCode", "departName", "profesName", "regFee" }) {
			item.add(f, d.get(f));
		}
		String date = sc.get("bespDate").getAsString();
		item.add("prodesCode", d.get("profesCode"));
		item.add("treatPlace", p.get("profesAddress"));
		item.addProperty("startTime", date + " " + sc.get("startTime").getAsString() + ":00");
		item.addProperty("endTime", date + " " + sc.get("endTime").getAsString() + ":00");
		item.addProperty("scheStatus", "0");
		return item;
	}
}
