package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stub's drug (treatment item) and hospital search: items by name, a page at a time;
 * prices of an item at the hospitals of a region, lowest first; hospitals by name.
 */
class Catalogue {

	private static final int PAGE_SIZE = 5;

	private final Backend backend;

	Catalogue(Backend backend) {
		this.backend = backend;
	}

	/** drug: one page of the items whose name holds the text; past the last page one empty item. */
	JsonObject drugs(String name, String pagenumber) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement drug : backend.data.getAsJsonArray("drugs")) {
			if (drug.getAsJsonObject().get("收费项目名称").getAsString().contains(null == name ? "" : name)) {
				found.add(drug.getAsJsonObject());
			}
		}
		int page = Integer.parseInt(pagenumber);
		JsonArray items = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
			items.add(found.get(i));
		}
		if (items.size() == 0 && !found.isEmpty()) {
			JsonObject none = new JsonObject();
			for (String key : found.get(0).keySet()) {
				none.addProperty(key, "");
			}
			items.add(none);
		}
		return Backend.items(items);
	}

	/** drug_xq: the item's price at each hospital of the region, lowest first. */
	JsonObject prices(String name, String region) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement element : backend.data.getAsJsonArray("drugs")) {
			JsonObject drug = element.getAsJsonObject();
			JsonArray prices = backend.data.getAsJsonObject("prices").getAsJsonArray(drug.get("收费项目编码").getAsString());
			if (!drug.get("收费项目名称").getAsString().equals(name) || null == prices || null == region) {
				continue;
			}
			for (JsonElement price : prices) {
				JsonObject hospital = hospital(price.getAsJsonArray().get(0).getAsString());
				String code = hospital.get("地区代码").getAsString();
				if (region.endsWith("00") ? code.startsWith(region.substring(0, 4)) : code.equals(region)) {
					JsonObject row = new JsonObject();
					row.add("收费项目名称", drug.get("收费项目名称"));
					row.add("单价", price.getAsJsonArray().get(1));
					row.add("医院名称", hospital.get("医院名称"));
					row.add("医院地址", hospital.get("地址"));
					row.add("规格", price.getAsJsonArray().get(2));
					rows.add(row);
				}
			}
		}
		rows.sort(Comparator.comparingDouble(row -> row.get("单价").getAsDouble()));
		JsonArray items = new JsonArray();
		rows.forEach(items::add);
		return Backend.items(items);
	}

	/** hospital: the hospitals whose name holds the text, in the data file's order. */
	JsonObject hospitals(String name) {
		JsonArray items = new JsonArray();
		for (JsonElement hospital : backend.data.getAsJsonArray("hospitals")) {
			if (hospital.getAsJsonObject().get("医院名称").getAsString().contains(null == name ? "" : name)) {
				items.add(hospital);
			}
		}
		return Backend.items(items);
	}

	private JsonObject hospital(String code) {
		for (JsonElement hospital : backend.data.getAsJsonArray("hospitals")) {
			if (hospital.getAsJsonObject().get("医院编码").getAsString().equals(code)) {
				return hospital.getAsJsonObject();
			}
		}
		return null;
	}
}
