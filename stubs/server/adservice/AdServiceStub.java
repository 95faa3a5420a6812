/*
 * STAND-IN for the AdPOPcorn ad servers (live.adservice.example, live.service.example,
 * live.tracker.example), which are not rebuilt here. stubs/hosts points their names at 127.0.0.1;
 * this class answers there, http on port 80 and https on 443 (certificate in stubs/adservice.p12).
 * It decodes each request's Base64 query and answers from it and from the rewards and messages a
 * test or the example puts in, in the JSON the SDK's parsers read. Built with the tests only.
 */
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdServiceStub {

	public static final String AD_HOST = "http://live.adservice.example";
	private static final String STUBS = System.getProperty("stubs.dir", "stubs");

	private static boolean started = false;
	private static final List<String[]> requests = new ArrayList<>();
	/** usn -> pending rewards: {CampaignKey, CampaignName, ItemKey, ItemName, RTID} */
	private static final Map<String, List<String[]>> pendingRewards = new HashMap<>();
	/** mc + "/" + usn -> waiting messages: {MsgId, Title, Text} */
	private static final Map<String, List<String[]>> messages = new HashMap<>();
	private static final Map<String, String> popCodes = new HashMap<>();
	private static final Set<String> mediaWithoutPopicon = new HashSet<>();
	private static final Map<String, String> popiconImages = new HashMap<>();
	private static int nextId = 1;

	/** Starts both servers once for this JVM. */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", AdServiceStub::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();

		char[] password = "adservice".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(STUBS + "/adservice.p12")) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", AdServiceStub::handle);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		started = true;
	}

	/** Forgets the requests received so far. */
	public static synchronized void clearRequests() {
		requests.clear();
	}

	/** @return the decoded queries received for a route (the path's last part), oldest first */
	public static synchronized List<Map<String, String>> requests(String route) {
		List<Map<String, String>> found = new ArrayList<>();
		for (String[] request : requests) {
			if (request[0].equals(route)) {
				found.add(parse(request[1]));
			}
		}
		return found;
	}

	/** The media code has no popicon campaign: its popicon requests get Result false. */
	public static synchronized void withdrawPopicon(String mc) {
		mediaWithoutPopicon.add(mc);
	}

	/** The media code's popicon image is at imageUrl instead of the placeholder. */
	public static synchronized void setPopiconImage(String mc, String imageUrl) {
		popiconImages.put(mc, imageUrl);
	}

	/** Puts a reward pending for the user; @return its RTID */
	public static synchronized String addPendingReward(String usn, String campaignKey, String campaignName,
			String itemKey, String itemName) {
		String rtid = "RT" + (nextId++);
		pendingRewards.computeIfAbsent(usn, k -> new ArrayList<>())
				.add(new String[] { campaignKey, campaignName, itemKey, itemName, rtid });
		return rtid;
	}

	public static synchronized boolean isPending(String usn, String rtid) {
		return find(pendingRewards.get(usn), 4, rtid) != null;
	}

	/** Puts a message waiting for the receiver; @return its id */
	public static synchronized String addMessage(String mc, String usn, String title, String text) {
		String id = "M" + (nextId++);
		messages.computeIfAbsent(mc + "/" + usn, k -> new ArrayList<>()).add(new String[] { id, title, text });
		return id;
	}

	/** @return the PopCode issued to the app key and device, or null */
	public static synchronized String popCode(String appKey, String puid) {
		return popCodes.get(appKey + "/" + puid);
	}

	private static void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			String route = path.substring(path.lastIndexOf('/') + 1);
			byte[] body;
			String type = "application/json; charset=utf-8";
			if (route.equals("popicon.png")) {
				body = Files.readAllBytes(Paths.get(STUBS, "popicon.png"));
				type = "image/png";
			} else {
				String raw = exchange.getRequestURI().getRawQuery();
				String query = new String(Base64.getDecoder().decode(raw.substring(raw.indexOf('=') + 1)),
						StandardCharsets.UTF_8);
				synchronized (AdServiceStub.class) {
					requests.add(new String[] { route, query });
					body = answer(route, parse(query)).toString().getBytes(StandardCharsets.UTF_8);
				}
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(400, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private static JSONObject answer(String route, Map<String, String> q) throws Exception {
		String mc = q.get("mc");
		String usn = q.get("usn");
		switch (route) {
		case "Getadpopcorn": {
			boolean hasAd = !mediaWithoutPopicon.contains(mc);
			JSONObject json = result(hasAd, hasAd ? 1 : 100, "Message", hasAd ? "popicon" : "no popicon");
			json.put("Display", hasAd);
			json.put("RedirectURL", hasAd ? AD_HOST + "/AdPOPcorn/2/web/Popicon/Landing?mc=" + mc : "");
			json.put("PopiconImage", new JSONObject().put("ImageURL",
					popiconImages.getOrDefault(mc, AD_HOST + "/stub/popicon.png")));
			return json;
		}
		case "GetPendingRewardItems": {
			JSONObject json = result(true, 1, "ResultMsg", "pending rewards");
			json.put("ClientVerify", q.get("cv"));
			json.put("GUSN", "G" + usn);
			json.put("Signed", q.get("sign"));
			json.put("USN", usn);
			JSONArray infos = new JSONArray();
			for (String[] r : pendingRewards.getOrDefault(usn, new ArrayList<>())) {
				infos.put(new JSONObject().put("CampaignKey", r[0]).put("CampaignName", r[1])
						.put("ItemKey", r[2]).put("ItemName", r[3]).put("RTID", r[4]));
			}
			return json.put("RewardInfos", infos);
		}
		case "CompletePendingRewardItem": {
			String[] reward = find(pendingRewards.get(usn), 4, q.get("rkey"));
			boolean done = reward != null && ("G" + usn).equals(q.get("gusn"));
			if (done) {
				pendingRewards.get(usn).remove(reward);
			}
			return result(done, done ? 1 : 1100, "ResultMsg", done ? "reward completed" : "no such pending reward")
					.put("IsTest", false);
		}
		case "MobileTracerEncode": {
			boolean ok = q.get("appKey") != null && !q.get("appKey").isEmpty();
			return result(ok, ok ? 1 : 100, "ResultMsg", ok ? "tracer connected" : "no app key");
		}
		case "GetMessageByReceiverEncode": {
			JSONArray list = new JSONArray();
			for (String[] m : messages.getOrDefault(mc + "/" + usn, new ArrayList<>())) {
				list.put(new JSONObject().put("MsgId", m[0]).put("Title", m[1]).put("Text", m[2]));
			}
			return result(true, 1, "ResultMsg", list.length() + " messages").put("Messages", list);
		}
		case "ReadMessageEncode": {
			List<String[]> waiting = messages.get(mc + "/" + usn);
			boolean read = waiting != null && waiting.remove(find(waiting, 0, q.get("msgid")));
			return result(read, read ? 1 : 100, "ResultMsg", read ? "read" : "no such message");
		}
		case "GetPopCodeEncode": {
			String key = q.get("appKey") + "/" + q.get("puid");
			String code = popCodes.computeIfAbsent(key,
					k -> UUID.randomUUID().toString().substring(0, 8).toUpperCase());
			return result(true, 1, "ResultMsg", "popcode issued").put("PopCode", code);
		}
		default:
			return result(false, 100, "ResultMsg", "unknown route " + route);
		}
	}

	private static JSONObject result(boolean result, int code, String messageKey, String message) throws Exception {
		return new JSONObject().put("Result", result).put("ResultCode", code).put(messageKey, message);
	}

	private static String[] find(List<String[]> rows, int column, String value) {
		for (String[] row : rows == null ? new ArrayList<String[]>() : rows) {
			if (row[column].equals(value)) {
				return row;
			}
		}
		return null;
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}
}
