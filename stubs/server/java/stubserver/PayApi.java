package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Clinic payment, bills, prescriptions, payment records, UnionPay steps.
 * State: "bills" (shared, see PHASE2.md; a recipe is paid when it has "paid": true, a bill when all its
 * recipes are), "payMedicare" (per patient: insured, ratio of the pooled fund, errorStatus/errorContent,
 * financialAccount, rmbrsLimit), "payOrders" (settlements waiting for their cash part), "payRecords".
 * Settlement: the pooled fund pays amount x ratio (nothing when the medicare card is in error or the patient
 * pays all by oneself), the patient the rest (the cash part). A bill is paid when the cash part is reported
 * paid through UnionPay, or is zero; a medicare personal-account payment is never confirmed here (the bank's
 * page is outside), so its record stays "4" (processing) and the bill unpaid.
 */
public class PayApi implements StubServer.Api {

	private static final String PAID_TWICE = "该处方已缴费，请勿重复缴费";

	public void register(StubServer s) {
		// the patient's unpaid bills (one row per visit)
		s.route("jmpre/payment/queryTopayRegList_json.do", req -> {
			JsonArray out = new JsonArray();
			for (JsonObject b : bills(s, req.str("patientID"), req.str("queryHospitalId"))) {
				if (!paid(b)) {
					JsonObject row = b.deepCopy();
					row.remove("recipes");
					out.add(row);
				}
			}
			return StubServer.ok(StubServer.items(out));
		});

		// the unpaid prescriptions of the patient, of one visit when regFlow is given
		s.route("jmpre/payment/queryTopayRecipeList_json.do", req -> {
			JsonArray out = new JsonArray();
			for (JsonObject b : bills(s, req.str("patientID"), req.str("queryHospitalId"))) {
				if (!match(b, "regFlow", req.str("regFlow"))) {
					continue;
				}
				for (JsonElement e : b.getAsJsonArray("recipes")) {
					if (!paid(e.getAsJsonObject())) {
						JsonObject row = e.getAsJsonObject().deepCopy();
						row.remove("list");
						out.add(row);
					}
				}
			}
			return StubServer.ok(StubServer.items(out));
		});

		// the items of one prescription and their sum
		s.route("jmpre/payment/queryRecipeDetail_json.do", req -> {
			JsonObject recipe = recipe(s, req.str("recipeSEQ"));
			if (recipe == null) {
				return StubServer.fail(StubServer.ERROR, "未找到该处方");
			}
			BigDecimal sum = BigDecimal.ZERO;
			for (JsonElement e : recipe.getAsJsonArray("list")) {
				sum = sum.add(new BigDecimal(e.getAsJsonObject().get("itemCost").getAsString()));
			}
			JsonObject o = new JsonObject();
			o.add("list", recipe.get("list"));
			o.addProperty("totalAmount", money(sum));
			return StubServer.ok(o);
		});

		// charge trial: the medicare and the cash part
		s.route("jmpre/payment/billCharge_json.do", req -> {
			JsonObject recipe = recipe(s, req.str("recipeSEQ"));
			String refused = refuse(s, req, recipe);
			if (refused != null) {
				return StubServer.fail(StubServer.ERROR, refused);
			}
			JsonObject item = split(s, req.str("patientID"), recipe, false);
			item.addProperty("payStatusCode", "0");
			JsonObject o = StubServer.items(one(item));
			o.addProperty("pageSize", 1);
			o.addProperty("startIndex", 0);
			return StubServer.ok(o);
		});

		// medicare settlement: the pooled fund takes its part, an order waits for the cash part
		s.route("jmpre/payment/payFree_json.do", req -> {
			JsonObject recipe = recipe(s, req.str("recipeSEQ"));
			String refused = refuse(s, req, recipe);
			if (refused != null) {
				return StubServer.fail(StubServer.ERROR, refused);
			}
			JsonObject item = split(s, req.str("patientID"), recipe, "1".equals(req.str("medicareErrorStatus")));
			JsonObject order = order(s, req, recipe, item);
			item.add("merchantsOrderNo", order.get("merchantsOrderNo"));
			item.add("payTime", order.get("payTime"));
			item.addProperty("medicalFinancialAccount", medicare(s, req.str("patientID")).get("financialAccount").getAsString());
			item.addProperty("settlementSerialNo", "JS" + order.get("merchantsOrderNo").getAsString());
			return StubServer.ok(StubServer.items(one(item)));
		});

		// paying all by oneself: no medicare part
		s.route("jmpre/payment/payByOneSelf_json.do", req -> {
			JsonObject recipe = recipe(s, req.str("recipeSEQ"));
			String refused = refuse(s, req, recipe);
			if (refused != null) {
				return StubServer.fail(StubServer.ERROR, refused);
			}
			JsonObject order = order(s, req, recipe, split(s, req.str("patientID"), recipe, true));
			JsonObject o = new JsonObject();
			o.addProperty("payStatusCode", "0");
			o.addProperty("medicalFinancialAccount", medicare(s, req.str("patientID")).get("financialAccount").getAsString());
			o.add("individualPay", order.get("cashPayment"));
			o.add("merchantsOrderNo", order.get("merchantsOrderNo"));
			o.add("payTime", order.get("payTime"));
			return StubServer.ok(o);
		});

		// a UnionPay transaction number (SSN) for the cash part of an order
		s.route("jmpre/payment/queryUnionPaytn_json.do", req -> paytn(s, req, "银联",
				StubServer.format("yyyyMMddHHmmss", 0) + String.format("%07d", s.arr("payOrders").size())));

		// a medicare personal-account payment: SSN and the signed message for the bank's page
		s.route("jmpre/payment/queryMediPaytn_json.do", req -> paytn(s, req, "医保个账",
				"SSN" + StubServer.format("yyyyMMddHHmmss", 0) + String.format("%04d", s.arr("payOrders").size())));

		// the app reports the payment of an order: settles the bill and makes the payment record
		s.route("jmpre/payment/savePayResult_json.do", req -> {
			JsonObject order = StubServer.find(s.arr("payOrders"), "merchantsOrderNo", req.str("merchantsOrderNo"));
			if (order == null) {
				return StubServer.fail(StubServer.ERROR, "订单不存在");
			}
			JsonObject recipe = recipe(s, order.get("recipeSEQ").getAsString());
			if (!"pending".equals(order.get("state").getAsString()) || paid(recipe)) {
				return StubServer.fail(StubServer.EXIST, PAID_TWICE);
			}
			boolean noCash = new BigDecimal(order.get("cashPayment").getAsString()).signum() == 0;
			if (!noCash && !order.has("paymode")) {
				return StubServer.fail(StubServer.ERROR, "订单未支付");
			}
			String status = noCash || "银联".equals(order.get("paymode").getAsString()) ? "1" : "4";
			JsonObject bill = bill(s, recipe);
			JsonObject r = new JsonObject();
			r.add("patientID", order.get("patientID"));
			r.add("hospitalId", bill.get("hospitalId"));
			r.add("recipeTime", recipe.get("recipeTime"));
			r.addProperty("paymode", noCash ? "医保统筹" : order.get("paymode").getAsString());
			r.add("amount", recipe.get("amount"));
			r.addProperty("payStatus", status);
			r.add("regFlow", bill.get("regFlow"));
			r.add("invoiceNo", bill.get("receiptNo"));
			r.add("merchantsOrderNo", order.get("merchantsOrderNo"));
			r.add("recipeSEQ", recipe.get("recipeSEQ"));
			r.add("patientNo", bill.get("patientNo"));
			r.add("receiptNo", bill.get("receiptNo"));
			r.addProperty("hospitalSerialNo", "1".equals(status) ? "HIS" + order.get("merchantsOrderNo").getAsString().substring(2) : "");
			r.addProperty("merId", "898440379930001");
			r.addProperty("bankTradeSerialNo", order.has("ssn") && "1".equals(status) ? order.get("ssn").getAsString() : "");
			r.addProperty("payTime", StubServer.now());
			r.addProperty("drugWindows", "1".equals(status) ? "请到门诊西药房2号窗口取药" : "");
			r.add("list", recipe.get("list"));
			s.arr("payRecords").add(r);
			if ("1".equals(status)) {
				order.addProperty("state", "paid");
				recipe.addProperty("paid", true);
				bill.addProperty("paid", paid(bill));
				JsonObject m = medicare(s, order.get("patientID").getAsString());
				if (m.has("rmbrsLimit")) {
					m.addProperty("rmbrsLimit", money(new BigDecimal(m.get("rmbrsLimit").getAsString())
							.subtract(new BigDecimal(order.get("medicarePay").getAsString())).max(BigDecimal.ZERO)));
				}
				s.addMessage(order.get("patientID").getAsString(), "2", "缴费成功", "您已缴纳" + bill.get("departName").getAsString()
						+ "处方" + recipe.get("recipeSEQ").getAsString() + "费用" + recipe.get("amount").getAsString() + "元，"
						+ r.get("drugWindows").getAsString() + "。");
			} else {
				s.addMessage(order.get("patientID").getAsString(), "2", "缴费处理中", "处方" + recipe.get("recipeSEQ").getAsString()
						+ "的医保个账支付尚未确认，请稍后到消费查询中查看交易状态。");
			}
			JsonObject o = new JsonObject();
			o.add("merchantsOrderNo", order.get("merchantsOrderNo"));
			o.addProperty("payStatus", status);
			return StubServer.ok(o);
		});

		// payment records of the patient: between startDate and endDate (the query screen), else those paid
		// through UnionPay (RequestPayRecodUPBean) or the social card (RequestRechargeRecordBean: phoneNum)
		s.route("jmpre/consume/queryConsumeRecordList_json.do", req -> {
			JsonObject p = req.str("patientID").isEmpty() ? StubServer.find(s.arr("patients"), "phoneNum", req.str("phoneNum"))
					: s.patient(req.str("patientID"));
			String hospital = req.str("queryHospitalId").isEmpty() ? req.str("hospitalId") : req.str("queryHospitalId");
			boolean byDate = !req.str("startDate").isEmpty() || !req.str("endDate").isEmpty();
			List<JsonObject> rows = new ArrayList<>();
			BigDecimal total = BigDecimal.ZERO;
			for (JsonElement e : s.arr("payRecords")) {
				JsonObject r = e.getAsJsonObject();
				String day = r.get("recipeTime").getAsString().substring(0, 10);
				boolean unionPay = "银联".equals(r.get("paymode").getAsString());
				if (p == null || !r.get("patientID").getAsString().equals(p.get("patientID").getAsString())
						|| !match(r, "hospitalId", hospital)
						|| (byDate ? day.compareTo(req.str("startDate")) < 0 || day.compareTo(req.str("endDate")) > 0
								: unionPay == req.str("patientID").isEmpty())) {
					continue;
				}
				JsonObject row = r.deepCopy();
				row.remove("list");
				rows.add(row);
				if ("1".equals(r.get("payStatus").getAsString()) || "2".equals(r.get("payStatus").getAsString())) {
					total = total.add(new BigDecimal(r.get("amount").getAsString()));
				}
			}
			rows.sort((a, b) -> b.get("recipeTime").getAsString().compareTo(a.get("recipeTime").getAsString()));
			JsonArray out = new JsonArray();
			for (JsonObject row : rows) {
				out.add(row);
			}
			JsonObject m = p == null ? new JsonObject() : medicare(s, p.get("patientID").getAsString());
			String limit = m.has("rmbrsLimit") ? m.get("rmbrsLimit").getAsString() : "0";
			for (JsonElement e : out) {
				e.getAsJsonObject().addProperty("totalAmount", money(total));
				e.getAsJsonObject().addProperty("rmbrsAmount", limit);
			}
			return StubServer.ok(byDate ? StubServer.items(out) : StubServer.page(out, req));
		});

		// one payment record with its items: by merchantsOrderNo, else invoiceNo, else regFlow
		s.route("jmpre/consume/queryConsumeRecordDetailList_json.do", req -> {
			JsonObject r = null;
			for (String key : new String[] { "merchantsOrderNo", "invoiceNo", "regFlow" }) {
				if (r == null && !req.str(key).isEmpty()) {
					r = StubServer.find(s.arr("payRecords"), key, req.str(key));
				}
			}
			return StubServer.ok(StubServer.items(r == null ? new JsonArray() : one(r)));
		});
	}

	/** True when value is empty (no filter) or the field equals it. */
	private static boolean match(JsonObject o, String field, String value) {
		return value.isEmpty() || o.has(field) && o.get(field).getAsString().equals(value);
	}

	private static JsonArray one(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** The bills of a patient (at one hospital when given). */
	private static List<JsonObject> bills(StubServer s, String patientID, String hospitalId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : StubServer.filter(s.arr("bills"), "patientID", patientID)) {
			if (match(e.getAsJsonObject(), "hospitalId", hospitalId)) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** A recipe is paid when marked so; a bill when all its recipes are. */
	private static boolean paid(JsonObject o) {
		if (o.has("recipes")) {
			for (JsonElement e : o.getAsJsonArray("recipes")) {
				if (!paid(e.getAsJsonObject())) {
					return false;
				}
			}
			return true;
		}
		return o.has("paid") && o.get("paid").getAsBoolean();
	}

	private static JsonObject recipe(StubServer s, String recipeSEQ) {
		for (JsonElement b : s.arr("bills")) {
			JsonObject r = StubServer.find(b.getAsJsonObject().getAsJsonArray("recipes"), "recipeSEQ", recipeSEQ);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	private static JsonObject bill(StubServer s, JsonObject recipe) {
		for (JsonElement b : s.arr("bills")) {
			if (b.getAsJsonObject().getAsJsonArray("recipes").contains(recipe)) {
				return b.getAsJsonObject();
			}
		}
		return null;
	}

	/** Why a payment step for this recipe is refused, or null. */
	private static String refuse(StubServer s, StubServer.Req req, JsonObject recipe) {
		if (recipe == null || !bill(s, recipe).get("patientID").getAsString().equals(req.str("patientID"))) {
			return "未找到待缴费的处方";
		}
		return paid(recipe) ? PAID_TWICE : null;
	}

	/** The patient's medicare data ("insured": false when there is none). */
	private static JsonObject medicare(StubServer s, String patientID) {
		JsonObject m = StubServer.find(s.arr("payMedicare"), "patientID", patientID);
		if (m == null) {
			m = new JsonObject();
			m.addProperty("insured", false);
			m.addProperty("financialAccount", "");
		}
		return m;
	}

	/** The settlement of a recipe: medicare (pooled fund) part and cash part. */
	private static JsonObject split(StubServer s, String patientID, JsonObject recipe, boolean cashOnly) {
		JsonObject m = medicare(s, patientID);
		BigDecimal total = new BigDecimal(recipe.get("amount").getAsString());
		boolean error = m.has("errorStatus") && "1".equals(m.get("errorStatus").getAsString());
		BigDecimal medicare = cashOnly || error || !m.get("insured").getAsBoolean() ? BigDecimal.ZERO
				: total.multiply(new BigDecimal(m.get("ratio").getAsString())).setScale(2, RoundingMode.HALF_UP);
		JsonObject item = new JsonObject();
		item.addProperty("accountsPayable", money(total));
		item.addProperty("totalPay", money(total));
		item.addProperty("medicarePay", money(medicare));
		item.addProperty("touChouPay", money(medicare));
		item.addProperty("baseMedicalPay", money(medicare));
		item.addProperty("cashPayment", money(total.subtract(medicare)));
		item.addProperty("individualPay", money(total.subtract(medicare)));
		item.addProperty("medicareErrorStatus", error ? "1" : "0");
		item.addProperty("medicareErrorContent", error ? m.get("errorContent").getAsString() : "");
		return item;
	}

	/** A settlement waiting for its cash part. */
	private static JsonObject order(StubServer s, StubServer.Req req, JsonObject recipe, JsonObject split) {
		JsonArray orders = s.arr("payOrders");
		JsonObject o = new JsonObject();
		o.addProperty("merchantsOrderNo", "JM" + StubServer.format("yyyyMMddHHmmss", 0) + String.format("%04d", orders.size() + 1));
		o.addProperty("patientID", req.str("patientID"));
		o.add("recipeSEQ", recipe.get("recipeSEQ"));
		o.add("medicarePay", split.get("medicarePay"));
		o.add("cashPayment", split.get("cashPayment"));
		o.addProperty("payTime", StubServer.now());
		o.addProperty("state", "pending");
		orders.add(o);
		return o;
	}

	/** Starts paying the cash part of an order through a payment channel; answers its SSN. */
	private static JsonObject paytn(StubServer s, StubServer.Req req, String paymode, String ssn) {
		JsonObject order = StubServer.find(s.arr("payOrders"), "merchantsOrderNo", req.str("orderNo"));
		if (order == null) {
			return StubServer.fail(StubServer.ERROR, "订单不存在");
		}
		if (!"pending".equals(order.get("state").getAsString()) || paid(recipe(s, order.get("recipeSEQ").getAsString()))) {
			return StubServer.fail(StubServer.EXIST, PAID_TWICE);
		}
		order.addProperty("paymode", paymode);
		order.addProperty("ssn", ssn);
		JsonObject item = new JsonObject();
		item.addProperty("SSN", ssn);
		item.addProperty("signMsg", Integer.toHexString((ssn + order.get("cashPayment").getAsString()).hashCode()));
		item.add("orderNo", order.get("merchantsOrderNo"));
		return StubServer.ok(StubServer.items(one(item)));
	}
}
