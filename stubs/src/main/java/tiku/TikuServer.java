package tiku;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the question-bank server that NetworkUtil talks to, which can't be had here. It
 * listens on 127.0.0.1 only and keeps its users, queries and questions in memory.
 * Arguments: [port, default 8080] [questions JSON file, [{"title": ..., "answer": ...}]].
 */
public class TikuServer {
	public static final String TOKEN = "YOUR_SIGNATURE_TOKEN";
	public static final String LATEST_VERSION = "PC Client V2.1 alpha";
	public static final int WEEKLY_QUERIES = 20;

	private final Map<String, String> users = new HashMap<>();
	private final Map<String, Integer> queriesUsed = new HashMap<>();
	private final Map<String, String> bank = new LinkedHashMap<>();
	private final List<Object> results = new ArrayList<>();
	private final HttpServer server;
	private final String base;

	public TikuServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/eryatiku";
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		TikuServer tiku = new TikuServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		if (args.length > 1) {
			String json = new String(Files.readAllBytes(new File(args[1]).toPath()), StandardCharsets.UTF_8);
			System.out.println(tiku.insert(json));
		}
		System.out.println("question bank at " + tiku.base);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String action = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> form = parseForm(exchange.getRequestBody());
		String reply;
		int status = 200;
		if (action.equals("showHost")) {
			reply = base;
		} else if (!signed(form)) {
			reply = "签名验证失败";
			status = 403;
		} else {
			reply = answer(action, form);
			if (reply == null) {
				reply = "没有这个接口";
				status = 404;
			}
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(String action, Map<String, String> form) {
		String userName = form.get("userName");
		String pwd = form.get("pwd");
		boolean known = pwd != null && pwd.equals(users.get(userName));
		switch (action) {
		case "register":
			if (users.containsKey(userName)) {
				return "用户名已被注册";
			}
			users.put(userName, pwd);
			return "注册成功";
		case "login":
			return known ? "登录成功" : "用户名或密码错误";
		case "cgpwd":
			if (!known) {
				return "原密码错误，密码未修改";
			}
			users.put(userName, form.get("newPwd"));
			return "修改密码成功";
		case "queryCount":
			return String.valueOf(remaining(userName));
		case "query4PcClient":
			return query(form.get("nonce"), form.get("keyWord"));
		case "insertReliable":
			return insert(form.get("question"));
		case "auto":
			return auto(form.get("doc"));
		case "uploadResult":
			results.add(JSON.parse(form.get("result")));
			return "已收到";
		case "checkUpdate":
			String version = form.get("version");
			return LATEST_VERSION.equals(version) ? "当前已是最新版本" : "有新版本：" + LATEST_VERSION;
		default:
			return null;
		}
	}

	private String query(String userName, String keyWord) {
		if (remaining(userName) <= 0) {
			return "本周免费查询次数已用完";
		}
		queriesUsed.merge(weekKey(userName), 1, Integer::sum);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> question : bank.entrySet()) {
			if (keyWord != null && question.getKey().contains(keyWord)) {
				sb.append("题目：").append(question.getKey()).append("\n答案：").append(question.getValue()).append("\n\n");
			}
		}
		return sb.length() > 0 ? sb.toString() : "没有找到相关题目";
	}

	private String insert(String json) {
		int added = 0;
		for (JSONObject question : JSON.parseArray(json, JSONObject.class)) {
			if (bank.putIfAbsent(question.getString("title"), question.getString("answer")) == null) {
				added++;
			}
		}
		return "上传成功，新增 " + added + " 题";
	}

	private String auto(String doc) {
		JSONArray found = new JSONArray();
		for (Map.Entry<String, String> question : bank.entrySet()) {
			if (doc != null && doc.contains(question.getKey())) {
				JSONObject item = new JSONObject();
				item.put("title", question.getKey());
				item.put("answer", question.getValue());
				found.add(item);
			}
		}
		return found.toJSONString();
	}

	private int remaining(String userName) {
		return WEEKLY_QUERIES - queriesUsed.getOrDefault(weekKey(userName), 0);
	}

	private static String weekKey(String userName) {
		LocalDate today = LocalDate.now();
		return userName + "@" + today.get(IsoFields.WEEK_BASED_YEAR) + "-" + today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
	}

	private static boolean signed(Map<String, String> form) {
		String signature = form.get("signature");
		String[] parts = { TOKEN, form.getOrDefault("timestamp", ""), form.getOrDefault("nonce", "") };
		Arrays.sort(parts);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.join("", parts).getBytes(StandardCharsets.UTF_8));
			return String.format("%040x", new BigInteger(1, digest)).equals(signature);
		} catch (Exception e) {
			return false;
		}
	}

	private static Map<String, String> parseForm(InputStream in) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
