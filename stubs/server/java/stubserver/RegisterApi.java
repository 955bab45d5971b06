package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Same-day registration: types, departments, shifts, doctors, slots, registrations, remote queue. */
public class RegisterApi implements StubServer.Api {

	/** Minutes a patient ahead is expected to take. */
	static final int MINUTES_EACH = 10;

	public void register(StubServer s) {
		// registration types of a hospital, with the fee of each
		s.route("jmpre/regist/queryRegLevel.do", req -> StubServer.ok(StubServer.items(
				StubServer.filter(reg(s, "regTypes"), "hospitalId", req.str("queryHospitalId")))));

		// level-one departments (regType does not narrow them)
		s.route("jmpre/regist/queryToRegDepartmentLevelOneList.do", req -> StubServer.ok(StubServer.items(
				StubServer.filter(departments(s, req), "parentCode", ""))));

		// level-two departments under regDepartment1 (none without one)
		s.route("jmpre/regist/queryToRegDepartmentLevelTwoList.do", req -> StubServer.ok(StubServer.items(req.str("regDepartment1").isEmpty()
				? new JsonArray() : StubServer.filter(departments(s, req), "parentCode", req.str("regDepartment1")))));

		// today's shifts of a department (itemCode), full ones included
		s.route("jmpre/regist/queryToRegScheduleList.do", req -> StubServer.ok(StubServer.items(StubServer.filter(
				StubServer.filter(reg(s, "shifts"), "hospitalId", req.str("queryHospitalId")), "departmentCode", req.str("itemCode")))));

		// doctors of a department who see patients today
		s.route("jmpre/regist/queryToRegDoctorList.do", req -> StubServer.ok(StubServer.items(StubServer.filter(
				StubServer.filter(reg(s, "doctors"), "hospitalId", req.str("queryHospitalId")), "departmentCode", req.str("departmentCode")))));

		// a doctor's slots today that still have numbers (seeNumber = numbers left)
		s.route("jmpre/regist/queryDocterSeeTimes.do", req -> {
			JsonArray out = new JsonArray();
			JsonObject doctor = doctor(s, req.str("queryHospitalId"), req.str("doctorCode"));
			if (doctor != null) {
				for (JsonElement e : doctor.getAsJsonArray("slots")) {
					JsonObject slot = e.getAsJsonObject();
					if (slot.get("left").getAsInt() > 0) {
						JsonObject item = slot.deepCopy();
						item.addProperty("seeNumber", slot.get("left").getAsString());
						out.add(item);
					}
				}
			}
			return StubServer.ok(StubServer.items(out));
		});

		// registers the patient on a shift or a doctor's slot (scheduleId) today: takes a number,
		// stores the registration and adds its fee to the patient's unpaid bills
		s.route("jmpre/regist/doReg.do", req -> {
			String hospitalId = req.str("queryHospitalId");
			JsonObject doctor = doctor(s, hospitalId, req.str("doctorCode"));
			JsonObject slot = StubServer.find(doctor != null ? doctor.getAsJsonArray("slots")
					: StubServer.filter(reg(s, "shifts"), "hospitalId", hospitalId), "scheduleCode", req.str("scheduleId"));
			JsonObject type = StubServer.find(StubServer.filter(reg(s, "regTypes"), "hospitalId", hospitalId), "regType", req.str("regType"));
			if (slot == null || type == null) {
				return StubServer.fail(StubServer.ERROR, "未找到该挂号班次");
			}
			if (slot.get("left").getAsInt() <= 0) {
				return StubServer.fail(StubServer.ERROR, "该班次号源已满，请选择其他班次");
			}
			slot.addProperty("left", slot.get("left").getAsInt() - 1);
			String departCode = (doctor != null ? doctor : slot).get("departmentCode").getAsString();
			String fee = String.format("%.2f", Double.parseDouble((doctor != null ? doctor.get("regCost") : type.get("amount")).getAsString()));
			JsonArray registrations = s.arr("registrations");
			String no = String.format("%04d", registrations.size() + 1);

			JsonObject r = new JsonObject();
			r.addProperty("regFlow", "R" + no);
			r.addProperty("regTime", StubServer.now());
			r.addProperty("regType", type.get("regTypeName").getAsString());
			r.addProperty("doctorName", doctor != null ? doctor.get("doctorName").getAsString() : "");
			r.addProperty("departmentName", StubServer.find(reg(s, "departments"), "departmentCode", departCode).get("departmentName").getAsString());
			r.addProperty("patientID", req.str("patientID"));
			r.addProperty("hospitalId", hospitalId);
			r.addProperty("departCode", departCode);
			r.addProperty("regDate", StubServer.today());
			r.addProperty("regTypeCode", req.str("regType"));
			r.addProperty("scheduleId", req.str("scheduleId"));
			r.addProperty("doctorCode", req.str("doctorCode"));
			r.addProperty("regFee", fee);
			registrations.add(r);
			s.arr("bills").add(bill(r, no, req.str("cardNo")));

			JsonArray items = new JsonArray();
			items.add(r.deepCopy());
			return StubServer.ok(StubServer.items(items));
		});

		// the queue of a registration (regNo): registrations before it in its department that day
		s.route("jmpre/remoteQueue/queryRemoteQueue.do", req -> {
			JsonObject r = StubServer.find(s.arr("registrations"), "regFlow", req.str("regNo"));
			if (r == null) {
				return StubServer.fail(StubServer.ERROR, "未找到该挂号记录");
			}
			int ahead = 0;
			for (JsonElement e : s.arr("registrations")) {
				if (e == r) {
					break;
				}
				JsonObject o = e.getAsJsonObject();
				if (same(o, r, "hospitalId") && same(o, r, "departCode") && same(o, r, "regDate")) {
					ahead++;
				}
			}
			JsonObject item = new JsonObject();
			item.add("patientNo", r.get("patientID"));
			item.add("departCode", r.get("departCode"));
			item.add("departName", r.get("departmentName"));
			item.add("visitDoctor", r.get("doctorName"));
			item.addProperty("waitNo", String.valueOf(ahead + 1));
			item.addProperty("waitAmount", String.valueOf(ahead));
			item.addProperty("waitTime", "约" + ahead * MINUTES_EACH + "分钟");
			JsonArray items = new JsonArray();
			items.add(item);
			return StubServer.ok(StubServer.items(items));
		});
	}

	/** An array of the "register" key (types, departments, shifts, doctors with their slots). */
	private static JsonArray reg(StubServer s, String key) {
		return s.obj("register").getAsJsonArray(key);
	}

	private static JsonArray departments(StubServer s, StubServer.Req req) {
		return StubServer.filter(reg(s, "departments"), "hospitalId", req.str("queryHospitalId"));
	}

	private static JsonObject doctor(StubServer s, String hospitalId, String doctorCode) {
		return StubServer.find(StubServer.filter(reg(s, "doctors"), "hospitalId", hospitalId), "doctorCode", doctorCode);
	}

	private static boolean same(JsonObject a, JsonObject b, String field) {
		return a.get(field).getAsString().equals(b.get(field).getAsString());
	}

	/** The unpaid registration fee, in the shape of the "bills" key (see PHASE2.md). */
	private static JsonObject bill(JsonObject r, String no, String cardNo) {
		JsonObject fee = new JsonObject();
		fee.addProperty("feeName", "挂号费");
		fee.addProperty("itemUnit", "次");
		fee.add("itemSpecification", r.get("regType"));
		fee.add("itemPrice", r.get("regFee"));
		fee.addProperty("itemNumber", "1");
		fee.add("itemCost", r.get("regFee"));
		JsonArray list = new JsonArray();
		list.add(fee);

		JsonObject recipe = new JsonObject();
		recipe.add("doctorName", r.get("doctorName"));
		recipe.add("departName", r.get("departmentName"));
		recipe.add("recipeTime", r.get("regTime"));
		recipe.addProperty("recipeSEQ", "CF" + no);
		recipe.add("amount", r.get("regFee"));
		recipe.add("regType", r.get("regTypeCode"));
		recipe.addProperty("diagnosis", "");
		recipe.addProperty("specificNo", cardNo);
		recipe.add("list", list);
		JsonArray recipes = new JsonArray();
		recipes.add(recipe);

		JsonObject b = new JsonObject();
		b.add("regFlow", r.get("regFlow"));
		b.add("patientNo", r.get("patientID"));
		b.addProperty("receiptNo", "SJ" + no);
		b.add("departName", r.get("departmentName"));
		b.add("seeTime", r.get("regTime"));
		b.add("totalCost", r.get("regFee"));
		b.addProperty("recipeSEQ", "CF" + no);
		b.add("doctorName", r.get("doctorName"));
		b.addProperty("specificNo", cardNo);
		b.add("patientID", r.get("patientID"));
		b.add("hospitalId", r.get("hospitalId"));
		b.addProperty("paid", false);
		b.add("recipes", recipes);
		return b;
	}
}
