package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The backend stub's contribution and enrolment servlets. Monthly contribution records are
 * computed from each contribution period of the data file (months from..to on a base) and the
 * rates of its insurance (unit, personal, unit part to the personal account); a month is paid up
 * to paid_until.
 */
class Contributions {

	private static final int PAGE_SIZE = 10;

	private final Backend backend;

	Contributions(Backend backend) {
		this.backend = backend;
	}

	/** wdjf: the names of the insurance types the person contributes to. */
	JsonObject types(String personid) {
		Set<String> names = new LinkedHashSet<String>();
		for (JsonElement element : periodsOf("contributions", personid)) {
			names.add(insurance(element.getAsJsonObject().get("aae140").getAsString()).get(0).getAsString());
		}
		JsonArray items = new JsonArray();
		for (String name : names) {
			JsonObject item = new JsonObject();
			item.addProperty("险种类型", name);
			items.add(item);
		}
		return Backend.items(items);
	}

	/** wdjfxq: the person's monthly records, of one type when LX is given. */
	JsonObject records(String personid, String type) {
		JsonArray items = new JsonArray();
		for (JsonObject month : months(personid)) {
			if (null == type || type.equals(month.get("aae140").getAsString())) {
				items.add(month);
			}
		}
		return Backend.items(items);
	}

	/** jiaofeixinxi: one page of the ledger, filtered by insurance, year and paid state. */
	JsonObject ledger(Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		String insurance = p.get("insurance");
		String year = p.get("preiodyear");
		String market = p.get("market");
		for (JsonObject month : months(p.get("personid"))) {
			boolean paid = month.get("个人缴费标志").getAsString().equals("已实缴");
			String period = month.get("费款所属期").getAsString();
			if ((null != insurance && !insurance.isEmpty() && !insurance.equals(month.get("aae140").getAsString()))
					|| (null != year && !year.isEmpty() && !period.startsWith(year))
					|| (null != market && !market.equals(paid ? "1" : "0"))) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.add("aae140", month.get("aae140"));
			row.addProperty("aae002", paid ? period : "");
			row.addProperty("aae003", period);
			row.add("aac150", month.get("缴费基数"));
			row.add("aac125", month.get("应缴合计"));
			row.addProperty("aae116", paid ? "1" : "0");
			rows.add(row);
		}
		int page = Integer.parseInt(p.get("pagenumber"));
		JsonArray items = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
			items.add(rows.get(i));
		}
		JsonObject answer = Backend.items(items);
		answer.addProperty("pagecount", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		return answer;
	}

	/**
	 * yanglaojf: the months a flexible worker contributed to one insurance in a range, from the
	 * pipe string aab034|aab001|aae140||begin|end||aac001|||grade|...
	 */
	JsonObject flexibleWorker(String params) {
		String[] fields = params.split("\\|", -1);
		JsonArray items = new JsonArray();
		JsonObject person = backend.person(fields[7]);
		if (null != person && person.get("aac008").getAsString().equals("灵活就业")) {
			String begin = month(fields[4]);
			String end = month(fields[5]);
			for (JsonObject month : months(fields[7])) {
				String period = month.get("费款所属期").getAsString();
				if (month.get("aae140").getAsString().equals(fields[2]) && (null == begin || period.compareTo(begin) >= 0)
						&& (null == end || period.compareTo(end) <= 0)) {
					month.add("姓名", person.get("aac003"));
					items.add(month);
				}
			}
		}
		return Backend.items(items);
	}

	/** cbxx: the state of each insurance, from its latest enrolment period. */
	JsonObject enrolment(String personid) {
		Map<String, JsonObject> latest = new TreeMap<String, JsonObject>();
		for (JsonElement element : periodsOf("enrolment", personid)) {
			JsonObject period = element.getAsJsonObject();
			String type = period.get("aae140").getAsString();
			if (!latest.containsKey(type) || latest.get(type).get("aae041").getAsString().compareTo(period.get("aae041").getAsString()) < 0) {
				latest.put(type, period);
			}
		}
		JsonArray items = new JsonArray();
		for (JsonObject period : latest.values()) {
			JsonObject item = new JsonObject();
			item.add("aae140", period.get("aae140"));
			item.add("aac031", period.get("aac031"));
			item.addProperty("aac001", personid);
			items.add(item);
		}
		return Backend.items(items);
	}

	/** cbls: the enrolment periods of one insurance. */
	JsonObject history(String personid, String type) {
		JsonArray items = new JsonArray();
		for (JsonElement element : periodsOf("enrolment", personid)) {
			if (element.getAsJsonObject().get("aae140").getAsString().equals(type)) {
				items.add(element);
			}
		}
		return Backend.items(items);
	}

	/** Every month of every contribution period of the person, as a wdjfxq record. */
	List<JsonObject> months(String personid) {
		List<JsonObject> months = new ArrayList<JsonObject>();
		for (JsonElement element : periodsOf("contributions", personid)) {
			JsonObject period = element.getAsJsonObject();
			JsonArray rates = insurance(period.get("aae140").getAsString());
			double base = period.get("base").getAsDouble();
			double unit = base * rates.get(1).getAsDouble();
			double personal = base * rates.get(2).getAsDouble();
			for (String m = period.get("from").getAsString(); m.compareTo(period.get("to").getAsString()) <= 0; m = next(m)) {
				String paid = m.compareTo(period.get("paid_until").getAsString()) <= 0 ? "已实缴" : "欠费";
				JsonObject month = new JsonObject();
				month.add("aae140", period.get("aae140"));
				month.add("单位名称", period.get("单位名称"));
				month.addProperty("费款所属期", m);
				month.addProperty("缴费类型", "正常应缴");
				month.addProperty("缴费基数", Medical.money(base));
				month.addProperty("单位应缴", Medical.money(unit));
				month.addProperty("个人应缴", Medical.money(personal));
				month.addProperty("应缴合计", Medical.money(unit + personal));
				month.addProperty("单位部分划个帐", Medical.money(base * rates.get(3).getAsDouble()));
				month.addProperty("个人部分划个帐", Medical.money(personal));
				month.addProperty("单位缴费标志", paid);
				month.addProperty("个人缴费标志", paid);
				months.add(month);
			}
		}
		return months;
	}

	JsonArray periodsOf(String kind, String personid) {
		JsonArray periods = null == personid ? null : backend.data.getAsJsonObject(kind).getAsJsonArray(personid);
		return null == periods ? new JsonArray() : periods;
	}

	/** [name, unit rate, personal rate, unit rate to the personal account] of an insurance code. */
	JsonArray insurance(String code) {
		return backend.data.getAsJsonObject("insurances").getAsJsonArray(code);
	}

	static String next(String yyyyMM) {
		int year = Integer.parseInt(yyyyMM.substring(0, 4));
		int month = Integer.parseInt(yyyyMM.substring(4)) + 1;
		return month > 12 ? String.format("%04d01", year + 1) : String.format("%04d%02d", year, month);
	}

	/** yyyyMM from typed text such as 2013-01 or 201301; null without six digits. */
	static String month(String text) {
		String digits = text.replaceAll("[^0-9]", "");
		return digits.length() < 6 ? null : digits.substring(0, 6);
	}
}
