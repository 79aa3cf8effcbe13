package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's social-insurance backend, which is not available here. It serves the
 * servlet paths of R.string.baseurl (http://127.0.0.1:18080/MyWeb/) and computes every answer from
 * its data file stubs/backend.json and the request. Every answer is HTTP 200 with a UTF-8 JSON body.
 */
public class Backend implements HttpHandler {

	public static final int PORT = 18080;

	public static final String SERVER_KEY = "backend.stub.server";

	/** Users, persons and their records; changed by registration, password and card calls. */
	final JsonObject data;

	Backend(JsonObject data) {
		this.data = data;
	}

	/**
	 * Starts the server on first use and (re)loads the data file, so each caller starts from the
	 * same state; returns the handler that answers.
	 */
	public static synchronized Backend start() throws IOException {
		String json = new String(Files.readAllBytes(Paths.get("stubs/backend.json")), StandardCharsets.UTF_8);
		Backend backend = new Backend(JsonParser.parseString(json).getAsJsonObject());
		serve(SERVER_KEY, PORT, "/MyWeb/", backend);
		return backend;
	}

	/**
	 * Serves the handler under the path of the server on 127.0.0.1 and the port, starting the server
	 * on first use. The server is kept in the system properties under the key because Robolectric
	 * loads the stub classes once per sandbox.
	 */
	public static void serve(String key, int port, String path, HttpHandler handler) throws IOException {
		HttpServer server = (HttpServer) System.getProperties().get(key);
		if (null == server) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			System.getProperties().put(key, server);
		} else {
			server.removeContext(path);
		}
		server.createContext(path, handler);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String servlet = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (null != type && type.startsWith("multipart/form-data")) {
			Multipart.parse(body, type, params);
		} else {
			parse(new String(body, StandardCharsets.UTF_8), params);
		}
		JsonElement answer;
		synchronized (this) {
			answer = answer(servlet, params);
		}
		int status = 200;
		if (null == answer) {
			status = 404;
			answer = message("-1", "没有这个服务：" + servlet);
		}
		byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The answer of one servlet, or null for an unknown one. */
	JsonElement answer(String servlet, Map<String, String> p) {
		switch (servlet) {
		case "LoginServlet":
			return login(p.get("username"), p.get("password"), p.get("personid"));
		case "RegisterServlet":
			return register(p);
		case "ListServlet":
			return personsOf(user(p.get("username")));
		case "PassServlet":
			return changePassword(p.get("personid"), p.get("pass"));
		case "YYXFServlet":
		case "MZFYServlet":
			return new Medical(this).visits(p);
		case "ZYMZXQServlet":
			return new Medical(this).fees(p.get("codeid"));
		case "ZYXFServlet":
			return new Medical(this).categories(p.get("codeid"));
		case "WDJFServlet":
			return new Contributions(this).types(p.get("personid"));
		case "WDJFXQServlet":
			return new Contributions(this).records(p.get("personid"), p.get("LX"));
		case "JiaofeixinxiServlet":
			return new Contributions(this).ledger(p);
		case "YanglaojfServlet":
			return new Contributions(this).flexibleWorker(p.get("params"));
		case "PersonServlet":
			return personInfo(p.get("personid"));
		case "CBXXServlet":
			return new Contributions(this).enrolment(p.get("personid"));
		case "CBLSServlet":
			return new Contributions(this).history(p.get("personid"), p.get("aae140"));
		case "GongshangxxServlet":
			return new Benefits(this).info(p.get("personid"), "gongshangxx", "gsdy", "本月发放工伤待遇", "累计领取金额", null);
		case "GSDYServlet":
			return new Benefits(this).payments(p.get("personid"), "gsdy", "gongshangxx", "本月发放工伤待遇");
		case "ShiyexxServlet":
			return new Benefits(this).unemployment(p.get("personid"));
		case "ShiyedyServlet":
			return new Benefits(this).payments(p.get("personid"), "shiyedy", "shiyexx", "本月发放失业金");
		case "ShengyusxxServlet":
			return new Benefits(this).info(p.get("personid"), "shengyusxx", "shengyudy", "生育待遇金额", "累计领生育金额", null);
		case "ShengyudyServlet":
			return new Benefits(this).payments(p.get("personid"), "shengyudy", "shengyusxx", "生育待遇金额");
		case "YanglaoxxServlet":
			return new Benefits(this).pension(p.get("personid"));
		case "YanglaodyServlet":
			return new Benefits(this).payments(p.get("personid"), "yanglaody", "yanglaoxx", "本月发放养老金");
		case "YanglaodyCountServlet":
			return new Benefits(this).pensionParts(p.get("personid"));
		case "GRYYXFLJServlet":
			return new Benefits(this).medicalTotals(p.get("personid"));
		case "DrugServlet":
			return new Catalogue(this).drugs(p.get("name"), p.get("pagenumber"));
		case "DrugXQServlet":
			return new Catalogue(this).prices(p.get("name"), p.get("diqu"));
		case "HospitalServlet":
			return new Catalogue(this).hospitals(p.get("name"));
		case "ShebaokaServlet":
			return new Cards(this).cards(p.get("personid"));
		case "ShebaokaGuashiServlet":
			return new Cards(this).change(p.get("personid"), "正常", "挂失", "挂失成功", "社保卡已挂失，不能重复挂失");
		case "ShebaokaJieguaServlet":
			return new Cards(this).change(p.get("personid"), "挂失", "正常", "解挂成功", "社保卡状态正常，不需要解挂");
		case "QueryTheFirstServlet":
			return new Cards(this).eligibility(p.get("id"));
		case "TheOnePhotoServlet":
			return new Cards(this).basePhoto(p.get("personid"));
		case "IdyanzhengServlet":
			return new Cards(this).certification(p.get("id"), p.get("type"));
		case "FileUploadServlet":
			return new Cards(this).upload(p);
		case "LhrypanduanServlet":
			return new Statements(this).eligibility(p.get("personid"));
		case "LhryTimeServlet":
			return new Statements(this).periods(p.get("personid"));
		case "LhryJiaofeiServlet":
			return new Statements(this).amountDue(p);
		case "QydServlet":
			return new Statements(this).rights(p.get("personid"), p.get("year"));
		case "YanglaodzdServlet":
			return new Statements(this).pensionStatement(p.get("personid"), p.get("year"));
		default:
			return null;
		}
	}

	// ---- login, registration, persons and password

	private JsonObject login(String username, String password, String personid) {
		JsonObject user = user(username);
		JsonObject answer = message("0", "");
		answer.addProperty("personid", "");
		if (null == user) {
			answer.addProperty("message", "用户不存在");
			return answer;
		}
		if (!user.get("password").getAsString().equals(password)) {
			answer.addProperty("message", "密码错误");
			return answer;
		}
		JsonArray persons = user.getAsJsonArray("persons");
		String chosen = personid;
		if (null != personid && !personid.isEmpty()) {
			if (!contains(persons, personid)) {
				answer.addProperty("message", "该人员不属于此用户");
				return answer;
			}
		} else if (persons.size() == 1) {
			chosen = persons.get(0).getAsString();
		} else {
			answer.addProperty("code", "1000");
			answer.addProperty("message", "请选择人员");
			return answer;
		}
		answer.addProperty("code", "1");
		answer.addProperty("message", "登录成功");
		answer.addProperty("personid", chosen);
		return answer;
	}

	private JsonObject register(Map<String, String> p) {
		String username = p.get("username");
		if (null == username || username.isEmpty() || null != user(username)) {
			return message("0", "用户名已存在或为空");
		}
		JsonArray persons = new JsonArray();
		for (Map.Entry<String, JsonElement> person : data.getAsJsonObject("persons").entrySet()) {
			if (person.getValue().getAsJsonObject().get("aac002").getAsString().equals(p.get("cardid"))) {
				persons.add(person.getKey());
			}
		}
		if (persons.size() == 0) {
			return message("0", "该身份证号没有参保记录");
		}
		for (Map.Entry<String, JsonElement> user : data.getAsJsonObject("users").entrySet()) {
			for (JsonElement person : persons) {
				if (contains(user.getValue().getAsJsonObject().getAsJsonArray("persons"), person.getAsString())) {
					return message("0", "该身份证号已注册");
				}
			}
		}
		JsonObject user = new JsonObject();
		user.addProperty("password", p.get("password"));
		user.add("persons", persons);
		data.getAsJsonObject("users").add(username, user);
		return message("1", "注册成功");
	}

	private JsonArray personsOf(JsonObject user) {
		JsonArray list = new JsonArray();
		if (null != user) {
			for (JsonElement id : user.getAsJsonArray("persons")) {
				JsonObject person = person(id.getAsString());
				JsonObject row = new JsonObject();
				for (String key : new String[] { "aab001", "aab004", "aac001", "aac003", "aac031" }) {
					row.add(key, person.get(key));
				}
				list.add(row);
			}
		}
		return list;
	}

	private JsonObject changePassword(String personid, String pass) {
		JsonObject answer = new JsonObject();
		JsonArray items = new JsonArray();
		for (Map.Entry<String, JsonElement> user : data.getAsJsonObject("users").entrySet()) {
			if (contains(user.getValue().getAsJsonObject().getAsJsonArray("persons"), personid)) {
				user.getValue().getAsJsonObject().addProperty("password", pass);
				JsonObject item = new JsonObject();
				item.addProperty("oac003", pass);
				items.add(item);
				answer.addProperty("oac003", pass);
			}
		}
		answer.add("items", items);
		return answer;
	}

	/** The person's record both at the top level and as items[0]; items is empty for no one. */
	private JsonObject personInfo(String personid) {
		JsonObject person = person(personid);
		JsonObject answer = new JsonObject();
		JsonArray items = new JsonArray();
		if (null != person) {
			answer = person.deepCopy();
			String[][] firsts = { { "养老首次参保年月", "11", "16" }, { "医疗首次参保年月", "31" }, { "失业首次参保年月", "21" },
					{ "工伤首次参保年月", "41" }, { "生育首次参保年月", "51" } };
			for (String[] first : firsts) {
				String month = "";
				for (JsonElement period : new Contributions(this).periodsOf("enrolment", personid)) {
					String start = period.getAsJsonObject().get("aae041").getAsString();
					String type = period.getAsJsonObject().get("aae140").getAsString();
					if ((type.equals(first[1]) || (first.length > 2 && type.equals(first[2]))) && (month.isEmpty() || start.compareTo(month) < 0)) {
						month = start;
					}
				}
				answer.addProperty(first[0], month);
			}
			items.add(answer.deepCopy());
		}
		answer.add("items", items);
		return answer;
	}

	// ---- shared helpers

	JsonObject user(String username) {
		return null == username ? null : data.getAsJsonObject("users").getAsJsonObject(username);
	}

	JsonObject person(String personid) {
		return null == personid ? null : data.getAsJsonObject("persons").getAsJsonObject(personid);
	}

	static JsonObject items(JsonArray items) {
		JsonObject answer = new JsonObject();
		answer.add("items", items);
		return answer;
	}

	static boolean contains(JsonArray array, String value) {
		for (JsonElement element : array) {
			if (element.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	static JsonObject message(String code, String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.addProperty("message", message);
		return answer;
	}

	private static void parse(String query, Map<String, String> params) {
		if (null == query || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
