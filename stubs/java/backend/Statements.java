package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.TreeMap;

/**
 * The backend stub's flexible-worker payment servlets and yearly statements, computed from the
 * contribution periods: the payable period of an insurance runs from the month after paid_until to
 * the period's end; the amount due is base × grade × (unit + personal rate) per month, with 2.5 %
 * interest on months already past; statements sum a year's months at that year's account rate.
 */
class Statements {

	private final Backend backend;
	private final Contributions contributions;

	Statements(Backend backend) {
		this.backend = backend;
		this.contributions = new Contributions(backend);
	}

	/** lhrypanduan: 结果 "1" for a flexible worker, else the reason. */
	JsonObject eligibility(String personid) {
		JsonObject person = backend.person(personid);
		JsonObject item = new JsonObject();
		item.addProperty("结果", null != person && person.get("aac008").getAsString().equals("灵活就业") ? "1" : "您不是灵活就业人员，不能办理此业务");
		JsonArray items = new JsonArray();
		items.add(item);
		return Backend.items(items);
	}

	/** lhry_time: the payable period of each insurance that still has unpaid months. */
	JsonObject periods(String personid) {
		JsonArray items = new JsonArray();
		for (JsonElement element : contributions.periodsOf("contributions", personid)) {
			JsonObject period = element.getAsJsonObject();
			String first = Contributions.next(period.get("paid_until").getAsString());
			if (first.compareTo(period.get("to").getAsString()) <= 0) {
				JsonObject item = new JsonObject();
				item.add("AAE140", period.get("aae140"));
				item.addProperty("AAE041", first);
				item.add("AAE042", period.get("to"));
				items.add(item);
			}
		}
		return Backend.items(items);
	}

	/** lhry_jiaofei: the amount due for the months begin..end at a grade (scale). */
	JsonObject amountDue(Map<String, String> p) {
		JsonArray items = new JsonArray();
		String insurance = p.get("insurance");
		double scale = null == p.get("scale") ? 1 : Double.parseDouble(p.get("scale"));
		String now = String.format("%04d%02d", LocalDate.now().getYear(), LocalDate.now().getMonthValue());
		for (JsonElement element : contributions.periodsOf("contributions", p.get("personid"))) {
			JsonObject period = element.getAsJsonObject();
			if (!period.get("aae140").getAsString().equals(insurance)) {
				continue;
			}
			JsonArray rates = contributions.insurance(insurance);
			double base = period.get("base").getAsDouble() * scale;
			double monthly = base * (rates.get(1).getAsDouble() + rates.get(2).getAsDouble());
			double due = 0, account = 0, interest = 0;
			for (String m = p.get("begin"); m.compareTo(p.get("end")) <= 0; m = Contributions.next(m)) {
				due += monthly;
				account += base * rates.get(2).getAsDouble();
				interest += m.compareTo(now) < 0 ? monthly * 0.025 : 0;
			}
			JsonObject item = new JsonObject();
			item.addProperty("险种", insurance);
			item.addProperty("缴费基数", Medical.money(base));
			item.addProperty("个人划账", Medical.money(account));
			item.addProperty("利息", Medical.money(interest));
			item.addProperty("个人应缴", Medical.money(due + interest));
			item.addProperty("核定开始年月", p.get("begin"));
			item.addProperty("核定结束年月", p.get("end"));
			items.add(item);
			break;
		}
		return Backend.items(items);
	}

	/** qyd: per year and insurance the months paid, the sums paid and the account balance at year end. */
	JsonObject rights(String personid, String year) {
		Map<String, JsonObject> rows = new TreeMap<String, JsonObject>();
		Map<String, Double> balance = new TreeMap<String, Double>();
		for (JsonObject month : contributions.months(personid)) {
			String period = month.get("费款所属期").getAsString();
			String type = month.get("aae140").getAsString();
			if (!month.get("个人缴费标志").getAsString().equals("已实缴")) {
				continue;
			}
			double toAccount = month.get("个人部分划个帐").getAsDouble() + month.get("单位部分划个帐").getAsDouble();
			balance.merge(type, toAccount, Double::sum);
			String key = period.substring(0, 4) + type;
			JsonObject row = rows.get(key);
			if (null == row) {
				row = new JsonObject();
				row.addProperty("年度", period.substring(0, 4));
				row.addProperty("险种", contributions.insurance(type).get(0).getAsString());
				row.addProperty("缴费月数", 0);
				row.add("缴费基数", month.get("缴费基数"));
				row.addProperty("单位缴费", 0.0);
				row.addProperty("个人缴费", 0.0);
				rows.put(key, row);
			}
			row.addProperty("缴费月数", row.get("缴费月数").getAsInt() + 1);
			row.addProperty("单位缴费", row.get("单位缴费").getAsDouble() + month.get("单位应缴").getAsDouble());
			row.addProperty("个人缴费", row.get("个人缴费").getAsDouble() + month.get("个人应缴").getAsDouble());
			row.addProperty("个人账户累计储存额", balance.get(type));
		}
		JsonArray items = new JsonArray();
		for (JsonObject row : rows.values()) {
			if (null == year || year.equals(row.get("年度").getAsString())) {
				for (String key : new String[] { "单位缴费", "个人缴费", "个人账户累计储存额" }) {
					row.addProperty(key, Medical.money(row.get(key).getAsDouble()));
				}
				items.add(row);
			}
		}
		return Backend.items(items);
	}

	/** yanglaodzd: the pension statement of a year, as a one-record array, or [] without months. */
	JsonArray pensionStatement(String personid, String year) {
		JsonArray answer = new JsonArray();
		JsonElement rateOfYear = null == year ? null : backend.data.getAsJsonObject("accountRates").get(year);
		double rate = null == rateOfYear ? 0 : rateOfYear.getAsDouble();
		// [months, unit, personal] due, paid and owed in the year; owed and stored up to its end
		double[] due = new double[3], paid = new double[3], owed = new double[3], owedTotal = new double[3], stored = new double[3];
		String firstHalfBase = "0", secondHalfBase = "0";
		for (JsonObject month : contributions.months(personid)) {
			String period = month.get("费款所属期").getAsString();
			if (!month.get("aae140").getAsString().equals("11") || null == year || period.substring(0, 4).compareTo(year) > 0) {
				continue;
			}
			boolean isPaid = month.get("个人缴费标志").getAsString().equals("已实缴");
			double unit = month.get("单位应缴").getAsDouble(), personal = month.get("个人应缴").getAsDouble();
			add(isPaid ? stored : owedTotal, unit, personal);
			if (period.startsWith(year)) {
				add(due, unit, personal);
				add(isPaid ? paid : owed, unit, personal);
				if (period.substring(4).compareTo("07") < 0) {
					firstHalfBase = month.get("缴费基数").getAsString();
				} else {
					secondHalfBase = month.get("缴费基数").getAsString();
				}
			}
		}
		if (due[0] == 0) {
			return answer;
		}
		JsonObject record = new JsonObject();
		record.add("aac003", backend.person(personid).get("aac003"));
		record.addProperty("bic039", firstHalfBase);
		record.addProperty("bic040", secondHalfBase);
		record.addProperty("aia001", String.valueOf(rate));
		record.addProperty("bic035", String.valueOf((int) due[0]));
		record.addProperty("bic034", Medical.money(due[1] + due[2]));
		record.addProperty("bic036", String.valueOf((int) paid[0]));
		record.addProperty("bic037", paid[2]);
		record.addProperty("bic048", paid[1]);
		record.addProperty("bic049", paid[1] * rate);
		record.addProperty("bic038", paid[2] * rate);
		record.addProperty("bic026", String.valueOf((int) owed[0]));
		record.addProperty("bic028", Medical.money(owed[1] + owed[2]));
		record.addProperty("bic027", Medical.money((owed[1] + owed[2]) * rate));
		String[] noBackPay = { "bic029", "bic032", "bic033", "bic030", "bic031" };
		for (String key : noBackPay) {
			record.addProperty(key, "0");
		}
		put(record, owedTotal, rate, "bic056", "bic091", "bic094", "bic092", "bic093");
		put(record, stored, rate, "bic057", "bic024", "bic023", "bic052", "bic053");
		record.addProperty("bic050", Medical.money(stored[1] + stored[2]));
		record.addProperty("bic051", Medical.money((stored[1] + stored[2]) * rate));
		record.addProperty("bic025", year + "-12-31");
		answer.add(record);
		return answer;
	}

	private static void add(double[] sums, double unit, double personal) {
		sums[0]++;
		sums[1] += unit;
		sums[2] += personal;
	}

	/** Months, unit principal and interest, personal principal and interest under the keys. */
	private static void put(JsonObject record, double[] sums, double rate, String months, String unit, String unitInterest,
			String personal, String personalInterest) {
		record.addProperty(months, String.valueOf((int) sums[0]));
		record.addProperty(unit, Medical.money(sums[1]));
		record.addProperty(unitInterest, Medical.money(sums[1] * rate));
		record.addProperty(personal, Medical.money(sums[2]));
		record.addProperty(personalInterest, Medical.money(sums[2] * rate));
	}
}
