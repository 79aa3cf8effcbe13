package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend stub's medical-cost servlets. Every amount is computed from the fee items of a
 * visit: 金额 = 单价 × 数量, the self-paid part by 医保类型 (甲类 none, 乙类 10 %, 自费 all), the
 * pooled fund pays 80 % of the rest, the personal account its stored share, cash the remainder.
 */
class Medical {

	/** 收费大类 → the fee key and its self-paid key in the category breakdown. */
	private static final String[][] CATEGORIES = { { "西药", "西药费", "西药自费" }, { "中药", "中药费", "中药自费" },
			{ "床位", "床位费", "床位自费" }, { "化验", "化验费", "化验自费" }, { "心电图", "心电图", "心电图自费" },
			{ "检查", "检查费", "检查费自费" }, { "注射", "注射费", "注射费自费" }, { "诊疗", "诊疗费", "诊疗费自费" },
			{ "手术", "手术费", "手术费自费" }, { "处置", "处置费", "处置费自费" }, { "材料", "材料费", "材料费自费" },
			{ "治疗", "治疗费", "治疗费自费" }, { "护理", "护理费", "护理费自费" }, { "放射", "放射费", "放射费自费" },
			{ "输血", "输血费", "输血费自费" }, { "其他", "其他费用", "其他费用自费" } };

	private final Backend backend;

	Medical(Backend backend) {
		this.backend = backend;
	}

	/** yyxf and mzfy: the person's visits of one kind whose admission date lies in the range. */
	JsonObject visits(Map<String, String> p) {
		JsonArray items = new JsonArray();
		String personid = p.get("personid");
		LocalDate begin = date(p.get("datebegin"));
		LocalDate end = date(p.get("dateend"));
		for (JsonElement element : visitsOf(personid)) {
			JsonObject visit = element.getAsJsonObject();
			LocalDate day = date(visit.get("就诊入院时间").getAsString());
			if (!visit.get("leixing").getAsString().equals(p.get("leixing")) || (null != begin && day.isBefore(begin))
					|| (null != end && day.isAfter(end))) {
				continue;
			}
			JsonObject item = totals(visit);
			item.add("姓名", backend.person(personid).get("aac003"));
			for (String key : new String[] { "就诊类型", "医院名称", "就诊入院时间", "就诊出院时间", "住院门诊号", "结算时间" }) {
				item.add(key, visit.get(key));
			}
			item.addProperty("天数", String.valueOf(ChronoUnit.DAYS.between(day, date(visit.get("就诊出院时间").getAsString()))));
			items.add(item);
		}
		return Backend.items(items);
	}

	/** zymzxq: the itemised fees of one visit. */
	JsonObject fees(String codeid) {
		JsonArray items = new JsonArray();
		JsonObject visit = visit(codeid);
		if (null != visit) {
			String total = totals(visit).get("总费用").getAsString();
			for (JsonElement element : visit.getAsJsonArray("fees")) {
				JsonObject fee = element.getAsJsonObject();
				JsonObject item = fee.deepCopy();
				item.add("姓名", backend.person(visit.get("personid").getAsString()).get("aac003"));
				item.add("就诊类型", visit.get("就诊类型"));
				item.add("结算时间", visit.get("结算时间"));
				item.addProperty("金额", money(amount(fee)));
				item.addProperty("自付金额", money(amount(fee) * selfRatio(fee)));
				item.addProperty("总费用", total);
				items.add(item);
			}
		}
		return Backend.items(items);
	}

	/** zyxf: the totals of one stay and its fees by category. */
	JsonObject categories(String codeid) {
		JsonArray items = new JsonArray();
		JsonObject visit = visit(codeid);
		if (null != visit) {
			JsonObject item = totals(visit);
			Map<String, double[]> sums = new LinkedHashMap<String, double[]>();
			for (String[] category : CATEGORIES) {
				sums.put(category[0], new double[2]);
			}
			for (JsonElement element : visit.getAsJsonArray("fees")) {
				JsonObject fee = element.getAsJsonObject();
				double[] sum = sums.get(fee.get("收费大类").getAsString());
				sum[0] += amount(fee);
				sum[1] += amount(fee) * selfRatio(fee);
			}
			for (String[] category : CATEGORIES) {
				item.addProperty(category[1], money(sums.get(category[0])[0]));
				item.addProperty(category[2], money(sums.get(category[0])[1]));
			}
			items.add(item);
		}
		return Backend.items(items);
	}

	private JsonObject totals(JsonObject visit) {
		double total = 0, self = 0, ownExpense = 0;
		for (JsonElement element : visit.getAsJsonArray("fees")) {
			JsonObject fee = element.getAsJsonObject();
			total += amount(fee);
			self += amount(fee) * selfRatio(fee);
			if (selfRatio(fee) == 1) {
				ownExpense += amount(fee);
			}
		}
		double pooled = (total - self) * 0.8;
		double account = Math.min(visit.get("个人账户支付").getAsDouble(), total - pooled);
		JsonObject item = new JsonObject();
		item.addProperty("总费用", money(total));
		item.addProperty("统筹支付", money(pooled));
		item.addProperty("个人账户支付", money(account));
		item.addProperty("现金支付", money(total - pooled - account));
		item.addProperty("大额支付", money(0));
		item.addProperty("自费金额", money(ownExpense));
		item.addProperty("自付金额", money(self));
		return item;
	}

	private JsonArray visitsOf(String personid) {
		JsonArray visits = null == personid ? null : backend.data.getAsJsonObject("visits").getAsJsonArray(personid);
		return null == visits ? new JsonArray() : visits;
	}

	/** The visit with that 住院门诊号, with its person's id added. */
	private JsonObject visit(String codeid) {
		for (Map.Entry<String, JsonElement> person : backend.data.getAsJsonObject("visits").entrySet()) {
			for (JsonElement element : person.getValue().getAsJsonArray()) {
				JsonObject visit = element.getAsJsonObject();
				if (visit.get("住院门诊号").getAsString().equals(codeid)) {
					visit.addProperty("personid", person.getKey());
					return visit;
				}
			}
		}
		return null;
	}

	private static double amount(JsonObject fee) {
		return fee.get("单价").getAsDouble() * fee.get("数量").getAsDouble();
	}

	private static double selfRatio(JsonObject fee) {
		switch (fee.get("医保类型").getAsString()) {
		case "甲类":
			return 0;
		case "乙类":
			return 0.1;
		default:
			return 1;
		}
	}

	/** A y-M-d date, or null when absent or empty. */
	static LocalDate date(String text) {
		if (null == text || text.isEmpty()) {
			return null;
		}
		String[] parts = text.split("-");
		return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}

	static String money(double value) {
		return String.format("%.2f", value);
	}
}
