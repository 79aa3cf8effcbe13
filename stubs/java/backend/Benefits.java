package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The backend stub's benefit servlets (work injury, unemployment, maternity, pension) and the
 * medical spending totals. Each info record carries the sum of its payments; pension payments are
 * the sum of the benefit parts; the medical totals are computed from the visits per year.
 */
class Benefits {

	private final Backend backend;

	Benefits(Backend backend) {
		this.backend = backend;
	}

	/**
	 * The person's info record of a kind with 姓名 and totalKey = the sum of amountKey over the
	 * payments of paymentsKind (and the payment count under countKey, when given).
	 */
	JsonObject info(String personid, String kind, String paymentsKind, String amountKey, String totalKey, String countKey) {
		JsonArray items = new JsonArray();
		JsonObject benefits = benefitsOf(personid);
		if (benefits.has(kind)) {
			JsonObject item = benefits.getAsJsonObject(kind).deepCopy();
			item.add("姓名", backend.person(personid).get("aac003"));
			JsonArray payments = payments(personid, paymentsKind, kind, amountKey).getAsJsonArray("items");
			double total = 0;
			for (JsonElement payment : payments) {
				total += payment.getAsJsonObject().get(amountKey).getAsDouble();
			}
			item.addProperty(totalKey, Medical.money(total));
			if (null != countKey) {
				item.addProperty(countKey, String.valueOf(payments.size()));
			}
			items.add(item);
		}
		return Backend.items(items);
	}

	/**
	 * The person's payments of a kind with 姓名 and the bank of the info record of infoKind; a
	 * pension payment is the sum of the benefit parts.
	 */
	JsonObject payments(String personid, String kind, String infoKind, String amountKey) {
		JsonArray items = new JsonArray();
		JsonObject benefits = benefitsOf(personid);
		if (benefits.has(kind)) {
			JsonObject info = benefits.getAsJsonObject(infoKind);
			for (JsonElement element : benefits.getAsJsonArray(kind)) {
				JsonObject item = element.getAsJsonObject().deepCopy();
				item.add("姓名", backend.person(personid).get("aac003"));
				item.add("发放银行", info.get("发放银行"));
				item.add("发放帐号", info.get("发放帐号"));
				if (kind.equals("yanglaody")) {
					item.addProperty(amountKey, pensionOf(benefits));
				}
				items.add(item);
			}
		}
		return Backend.items(items);
	}

	/** shiyexx: the unemployment record with the months still to be paid and the medical premiums paid. */
	JsonObject unemployment(String personid) {
		JsonObject answer = info(personid, "shiyexx", "shiyedy", "本月发放失业金", "累计领取失业金金额", "已享受失业保险待遇月数");
		for (JsonElement element : answer.getAsJsonArray("items")) {
			JsonObject item = element.getAsJsonObject();
			item.addProperty("个人编号", personid);
			double medical = 0;
			for (JsonElement payment : payments(personid, "shiyedy", "shiyexx", "本月发放失业金").getAsJsonArray("items")) {
				medical += payment.getAsJsonObject().get("基本医疗保险费").getAsDouble() + payment.getAsJsonObject().get("大额医疗保险费").getAsDouble();
			}
			item.addProperty("累计缴纳医疗费用", Medical.money(medical));
			item.addProperty("本次剩余可享受失业保险待遇月数",
					String.valueOf(item.get("应享受失业保险待遇月数").getAsInt() - item.get("已享受失业保险待遇月数").getAsInt()));
		}
		return answer;
	}

	/** yanglaoxx: the pension record, whose 当前养老金 is the sum of the parts. */
	JsonObject pension(String personid) {
		JsonObject answer = info(personid, "yanglaoxx", "yanglaody", "本月发放养老金", "累计领取养老金金额", null);
		for (JsonElement item : answer.getAsJsonArray("items")) {
			item.getAsJsonObject().addProperty("当前养老金", pensionOf(benefitsOf(personid)));
		}
		return answer;
	}

	/** yanglaody_count: the benefit parts under items02. */
	JsonObject pensionParts(String personid) {
		JsonObject benefits = benefitsOf(personid);
		JsonObject answer = new JsonObject();
		answer.add("items02", benefits.has("yanglaody_count") ? benefits.getAsJsonArray("yanglaody_count") : new JsonArray());
		return answer;
	}

	/** gryyxflj: the totals of each year's visits as items, and the latest year's at the top level. */
	JsonObject medicalTotals(String personid) {
		Map<String, double[]> years = new TreeMap<String, double[]>();
		Map<String, String> query = new HashMap<String, String>();
		query.put("personid", personid);
		for (String kind : new String[] { "zhuyuan", "menzhen" }) {
			query.put("leixing", kind);
			for (JsonElement element : new Medical(backend).visits(query).getAsJsonArray("items")) {
				add(years, element.getAsJsonObject(), kind.equals("zhuyuan"));
			}
		}
		JsonArray items = new JsonArray();
		JsonObject latest = new JsonObject();
		double lastYearAccount = 0;
		for (Map.Entry<String, double[]> year : years.entrySet()) {
			double[] t = year.getValue();
			latest = new JsonObject();
			latest.add("姓名", backend.person(personid).get("aac003"));
			latest.addProperty("个人编号", personid);
			latest.addProperty("年度", year.getKey());
			latest.addProperty("上年个人账户总支出", Medical.money(lastYearAccount));
			latest.addProperty("住院公务员补助累计", Medical.money(0));
			latest.addProperty("本年个人账户总支出", Medical.money(t[1]));
			latest.addProperty("本年住院次数", String.valueOf((int) t[0]));
			latest.addProperty("本年医疗个人账户累计支出", Medical.money(t[1]));
			latest.addProperty("本年银行划入总支出", Medical.money(t[2]));
			latest.addProperty("进入大额金额", Medical.money(t[3]));
			latest.addProperty("统筹实际累计支出", Medical.money(t[4]));
			latest.addProperty("进入统筹累计值", Medical.money(t[5]));
			latest.addProperty("门慢定额统筹累计", Medical.money(t[6]));
			latest.addProperty("门慢起付线累计", Medical.money(t[7]));
			items.add(latest);
			lastYearAccount = t[1];
		}
		JsonObject answer = latest.deepCopy();
		answer.add("items", items);
		return answer;
	}

	/**
	 * Adds a visit to its year: [stays, account, cash, large-sum fund, pooled fund, pooled base,
	 * outpatient pooled fund, outpatient self-paid].
	 */
	private static void add(Map<String, double[]> years, JsonObject visit, boolean stay) {
		double[] t = years.computeIfAbsent(visit.get("结算时间").getAsString().substring(0, 4), key -> new double[8]);
		t[0] += stay ? 1 : 0;
		t[1] += visit.get("个人账户支付").getAsDouble();
		t[2] += visit.get("现金支付").getAsDouble();
		t[3] += visit.get("大额支付").getAsDouble();
		t[4] += visit.get("统筹支付").getAsDouble();
		t[5] += visit.get("总费用").getAsDouble() - visit.get("自付金额").getAsDouble();
		t[6] += stay ? 0 : visit.get("统筹支付").getAsDouble();
		t[7] += stay ? 0 : visit.get("自付金额").getAsDouble();
	}

	private static String pensionOf(JsonObject benefits) {
		double sum = 0;
		for (JsonElement part : benefits.getAsJsonArray("yanglaody_count")) {
			sum += part.getAsJsonObject().get("aic142").getAsDouble();
		}
		return Medical.money(sum);
	}

	private JsonObject benefitsOf(String personid) {
		JsonObject benefits = null == personid ? null : backend.data.getAsJsonObject("benefits").getAsJsonObject(personid);
		return null == benefits ? new JsonObject() : benefits;
	}
}
