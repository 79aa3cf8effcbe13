package bank;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import backend.Backend;

/**
 * A plain stand-in for the bank's open platform (a sign-in and billing service, not rebuilt here),
 * on http://127.0.0.1:18081/bocop/ (R.string.bocop_ip and bocop_port). Sign-in gives a token for a
 * non-empty user name and password ciphertext, and refuses otherwise; the account calls need a
 * token it gave and echo what they were sent; buying and pre-buying a product answer unpaid
 * unless a test has called setPaid(true).
 */
public class BankStub implements HttpHandler {

	public static final int PORT = 18081;

	public static final String SERVER_KEY = "bank.stub.server";

	private static volatile boolean paid;

	/** token → user id */
	private final Map<String, String> tokens = new HashMap<String, String>();

	/** Starts the server on first use and forgets every token given before; purchases answer unpaid. */
	public static synchronized void start() throws IOException {
		Backend.serve(SERVER_KEY, PORT, "/bocop/", new BankStub());
		paid = false;
	}

	/** For a test's own call only: whether purchases are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/bocop/".length());
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JsonObject request = new JsonObject();
		if (body.startsWith("{")) {
			request = JsonParser.parseString(body).getAsJsonObject();
		} else if (!body.isEmpty()) {
			for (String pair : body.split("&")) {
				String[] keyValue = pair.split("=", 2);
				request.addProperty(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
						URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
			}
		}
		JsonObject answer;
		synchronized (this) {
			answer = path.equals("oauth/token") ? signIn(request) : call(path, exchange.getRequestHeaders().getFirst("accesstoken"), request);
		}
		byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private JsonObject signIn(JsonObject request) {
		String user = text(request, "username");
		if (user.isEmpty()) {
			return answer("ASR-000002", "用户名不能为空");
		}
		if (text(request, "password").isEmpty() || text(request, "sessionkey").isEmpty()) {
			return answer("ASR-000003", "口令密文不能为空");
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, user);
		JsonObject answer = answer("0", "");
		answer.addProperty("userId", user);
		answer.addProperty("accessToken", token);
		answer.addProperty("expiresIn", "3600");
		return answer;
	}

	private JsonObject call(String path, String token, JsonObject request) {
		String user = null == token ? null : tokens.get(token);
		if (null == user) {
			return answer("ASR-000001", "会话无效，请重新登录");
		}
		if ((path.equals("cft/buy") || path.equals("cft/prebuy")) && !paid) {
			return answer("CFT-000402", "未支付，不能购买");
		}
		JsonObject answer = answer("0", "");
		answer.addProperty("userId", user);
		answer.addProperty("service", path);
		answer.add("request", request);
		return answer;
	}

	private static String text(JsonObject request, String key) {
		JsonElement value = request.get(key);
		return null == value || value.isJsonNull() ? "" : value.getAsString();
	}

	private static JsonObject answer(String rtncode, String rtnmsg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("rtncode", rtncode);
		answer.addProperty("rtnmsg", rtnmsg);
		return answer;
	}
}
