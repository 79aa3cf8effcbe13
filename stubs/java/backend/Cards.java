package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The backend stub's social security card and certification servlets. Card states change with
 * 挂失 and 解挂; certification eligibility comes from the data file; a person's first uploaded photo
 * is the base photo, a later one a certification photo that does the person's pending
 * certifications.
 */
class Cards {

	private static final String[] CARD_KEYS = { "卡芯片号码", "申请发卡时间", "社保卡状态", "个人编号" };

	private final Backend backend;

	Cards(Backend backend) {
		this.backend = backend;
	}

	/** shebaoka: the person's cards, or one empty card when there is none. */
	JsonObject cards(String personid) {
		JsonArray items = new JsonArray();
		for (JsonElement element : cardsOf(personid)) {
			JsonObject card = element.getAsJsonObject().deepCopy();
			card.addProperty("个人编号", personid);
			items.add(card);
		}
		if (items.size() == 0) {
			JsonObject none = new JsonObject();
			for (String key : CARD_KEYS) {
				none.addProperty(key, "");
			}
			items.add(none);
		}
		return Backend.items(items);
	}

	/** shebaoka_guashi and shebaoka_jiegua: moves a card from one state to the other. */
	JsonObject change(String personid, String from, String to, String done, String refused) {
		JsonArray cards = cardsOf(personid);
		if (cards.size() == 0) {
			return Backend.message("-1", "您未办理社保卡。");
		}
		for (JsonElement card : cards) {
			if (card.getAsJsonObject().get("社保卡状态").getAsString().equals(from)) {
				card.getAsJsonObject().addProperty("社保卡状态", to);
				return Backend.message("1", done);
			}
		}
		return Backend.message("-1", refused);
	}

	/**
	 * query_the_first: items[0] tells whether the person of that ID card needs survival
	 * certification ("01"), items[1] whether unemployment certification ("02").
	 */
	JsonObject eligibility(String idCard) {
		JsonObject first = new JsonObject();
		first.addProperty("个人编号", "");
		first.addProperty("姓名", "");
		first.addProperty("code", "0");
		JsonObject second = new JsonObject();
		second.addProperty("code", "0");
		for (Map.Entry<String, JsonElement> person : backend.data.getAsJsonObject("persons").entrySet()) {
			JsonObject certification = backend.data.getAsJsonObject("certification").getAsJsonObject(person.getKey());
			if (person.getValue().getAsJsonObject().get("aac002").getAsString().equals(idCard) && null != certification) {
				first.addProperty("个人编号", person.getKey());
				first.add("姓名", person.getValue().getAsJsonObject().get("aac003"));
				first.addProperty("code", certification.has("01") ? "1" : "0");
				second.addProperty("code", certification.has("02") ? "1" : "0");
			}
		}
		JsonArray items = new JsonArray();
		items.add(first);
		items.add(second);
		return Backend.items(items);
	}

	/** the_one_photo: whether the person has a base photo. */
	JsonObject basePhoto(String personid) {
		boolean has = null != personid && backend.data.getAsJsonObject("photos").has(personid);
		JsonObject item = Backend.message(has ? "1" : "0", has ? "已有底片" : "没有底片");
		JsonArray items = new JsonArray();
		items.add(item);
		return Backend.items(items);
	}

	/** idyanzheng: code "1" when the person of the ID card needs that certification, and whether it is done. */
	JsonObject certification(String idCard, String type) {
		JsonObject item = new JsonObject();
		item.addProperty("code", "0");
		item.addProperty("执行标志", "0");
		for (Map.Entry<String, JsonElement> person : backend.data.getAsJsonObject("persons").entrySet()) {
			JsonObject certification = backend.data.getAsJsonObject("certification").getAsJsonObject(person.getKey());
			if (person.getValue().getAsJsonObject().get("aac002").getAsString().equals(idCard) && null != certification
					&& certification.has(type)) {
				item.addProperty("code", "1");
				item.add("执行标志", certification.get(type));
			}
		}
		JsonArray items = new JsonArray();
		items.add(item);
		return Backend.items(items);
	}

	/**
	 * FileUploadServlet: keeps the photo (Base64) as the base photo of uploadpersonid, or, when the
	 * person has one, as the certification photo that marks the pending certifications done.
	 */
	JsonObject upload(Map<String, String> p) {
		String personid = p.get("uploadpersonid");
		if (null == personid || null == p.get("photo") || null == backend.person(personid)) {
			return Backend.message("-1", "上传失败");
		}
		JsonObject photos = backend.data.getAsJsonObject("photos");
		if (!photos.has(personid)) {
			photos.addProperty(personid, p.get("photo"));
			return Backend.message("1", "上传成功");
		}
		backend.data.getAsJsonObject("certificationPhotos").addProperty(personid, p.get("photo"));
		JsonObject certification = backend.data.getAsJsonObject("certification").getAsJsonObject(personid);
		if (null != certification) {
			for (String type : certification.keySet()) {
				certification.addProperty(type, "1");
			}
		}
		return Backend.message("1", "上传成功");
	}

	private JsonArray cardsOf(String personid) {
		JsonArray cards = null == personid ? null : backend.data.getAsJsonObject("cards").getAsJsonArray(personid);
		return null == cards ? new JsonArray() : cards;
	}
}
