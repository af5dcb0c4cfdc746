// Stand-in for the game's servers, on 127.0.0.1: the RaceRank leaderboard (/alipay/RaceRank) and the
// UPMP trade gateway (/gateway/trade). Usage: StandInServer <port> <UPMP security key>
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welsatec.unionpay.conf.UpmpConfig;
import com.welsatec.unionpay.service.UpmpService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StandInServer {
	private static final Map<String, Integer> best = new HashMap<String, Integer>();
	private static final Map<String, String> names = new HashMap<String, String>();
	private static int tn = 0;

	public static void main(String[] args) throws IOException {
		UpmpConfig.CHARSET = "UTF-8";
		UpmpConfig.SECURITY_KEY = args[1];
		start(Integer.parseInt(args[0]));
	}
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/alipay/RaceRank", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> req = form(ex);
				String action = req.get("action"), user = req.get("userid");
				synchronized (best) {
					if ("updatescore".equals(action)) {
						int score = Integer.parseInt(req.get("score"));
						if (!best.containsKey(user) || best.get(user) < score) {
							best.put(user, score);
						}
						names.put(user, req.get("username"));
						answer(ex, 200, "ok;rank=" + rank(user));
					} else if ("getrank".equals(action)) {
						List<String> top = new ArrayList<String>();
						for (String u : ranking().subList(0, Math.min(10, best.size()))) {
							top.add(names.get(u) + ":" + best.get(u));
						}
						answer(ex, 200, "rank=" + rank(user) + ";score=" + best.get(user) + ";top=" + String.join(",", top));
					} else {
						answer(ex, 400, "error;unknown action " + action);
					}
				}
			}
		});
		server.createContext("/gateway/trade", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> req = form(ex);
				String signature = req.remove("signature");
				req.remove("signMethod");
				Map<String, String> resp = new TreeMap<String, String>();
				if (UpmpService.sign(req).equals(signature)) {
					resp.put("respCode", "00");
					resp.put("tn", String.format("%s%06d", req.get("merId"), ++tn));
				} else {
					resp.put("respCode", "94");
				}
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> e : resp.entrySet()) {
					sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
				}
				answer(ex, 200, sb + "signature=" + UpmpService.sign(resp) + "&signMethod=MD5");
			}
		});
		server.start();
		return server;
	}
	private static List<String> ranking() {
		List<String> users = new ArrayList<String>(best.keySet());
		users.sort((a, b) -> best.get(b) - best.get(a));
		return users;
	}
	private static int rank(String user) {
		return ranking().indexOf(user) + 1;
	}
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String kv : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
			int p = kv.indexOf('=');
			if (p > 0) {
				map.put(URLDecoder.decode(kv.substring(0, p), "UTF-8"), URLDecoder.decode(kv.substring(p + 1), "UTF-8"));
			}
		}
		return map;
	}
	private static void answer(HttpExchange ex, int status, String text) throws IOException {
		byte[] body = text.getBytes("UTF-8");
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
