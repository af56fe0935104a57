// Stand-in for the app's own API server, which can't be had: a small JDK-only replacement (see the class comment).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's API server: answers GET /api?method=... from the plain data files of a folder
 * (accounts.txt, points.txt). Sessions live in memory only. Run: java server.ApiServer PORT DATADIR
 */
public class ApiServer {
	public static final int OK = 0, WRONG_ACCOUNT_OR_PASSWORD = 1001, NOT_LOGIN = 1002, BAD_REQUEST = 1003;
	private final HttpServer http;
	private final File dataDir;
	private final Map<String, String[]> sessions = new ConcurrentHashMap<String, String[]>();

	private ApiServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/api", this::handle);
		http.start();
	}

	public static ApiServer start(int port, File dataDir) throws IOException {
		return new ApiServer(port, dataDir);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ApiServer s = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("API server on http://127.0.0.1:" + s.port() + "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		String method = String.valueOf(q.get("method"));
		String body;
		try {
			if (method.equals("reg_login")) {
				String[] user = find(rows("accounts.txt"), decrypt(q.get("account")), decrypt(q.get("password")));
				if (user == null) {
					body = answer(WRONG_ACCOUNT_OR_PASSWORD, "null");
				} else {
					String token = UUID.randomUUID().toString();
					sessions.put(token, user);
					ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + token + "; Path=/");
					body = answer(OK, "{\"id\":" + str(user[2]) + ",\"name\":" + str(user[3]) + ",\"companyName\":" + str(user[4])
							+ ",\"type\":" + str(user[5]) + ",\"parentFlag\":" + str(user[6]) + ",\"googleMapKey\":\"\",\"isExperience\":"
							+ str(user[7]) + "}");
				}
			} else {
				String[] user = session(ex.getRequestHeaders().getFirst("Cookie"));
				if (user == null) {
					body = answer(NOT_LOGIN, "null");
				} else if (method.equals("GetConfigure")) {
					body = answer(OK, "{\"sound\":" + str(user[8]) + ",\"shock\":" + str(user[9]) + "}");
				} else if (method.equals("TrackByTime")) {
					StringBuilder sb = new StringBuilder();
					for (String[] p : points(q)) {
						sb.append(sb.length() == 0 ? "" : ",").append("{\"gpsTime\":").append(str(p[1])).append(",\"lat\":").append(p[2])
								.append(",\"lng\":").append(p[3]).append(",\"gpsSpeed\":").append(p[4]).append(",\"direction\":").append(p[5])
								.append(",\"posType\":").append(str(p[6])).append(",\"addr\":").append(str(p[7])).append("}");
					}
					body = answer(OK, "[" + sb + "]");
				} else if (method.equals("GetStopFlag")) {
					body = answer(OK, stops(points(q)));
				} else {
					body = answer(BAD_REQUEST, "null");
				}
			}
		} catch (Exception e) {
			body = answer(BAD_REQUEST, "null");
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	// accounts.txt: account password id name companyName type parentFlag isExperience sound shock
	private static String[] find(List<String[]> accounts, String account, String password) {
		for (String[] a : accounts) {
			if (a[0].equals(account) && a[1].equals(password)) {
				return a;
			}
		}
		return null;
	}

	private String[] session(String cookie) {
		for (String c : cookie == null ? new String[0] : cookie.split(";")) {
			String[] kv = c.trim().split("=", 2);
			if (kv[0].equals("JSESSIONID") && kv.length == 2 && sessions.containsKey(kv[1])) {
				return sessions.get(kv[1]);
			}
		}
		return null;
	}

	// points.txt: imei gpsTime lat lng gpsSpeed direction posType addr, in time order
	private List<String[]> points(Map<String, String> q) throws IOException {
		List<String[]> list = new ArrayList<String[]>();
		for (String[] p : rows("points.txt")) {
			if (p[0].equals(q.get("imei")) && p[1].compareTo(q.get("begin")) >= 0 && p[1].compareTo(q.get("end")) <= 0) {
				list.add(p);
			}
		}
		list.sort((a, b) -> a[1].compareTo(b[1]));
		return list;
	}

	private static String stops(List<String[]> points) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < points.size(); i++) {
			if (Double.parseDouble(points.get(i)[4]) != 0) {
				continue;
			}
			int j = i;
			while (j + 1 < points.size() && Double.parseDouble(points.get(j + 1)[4]) == 0) {
				j++;
			}
			String[] first = points.get(i);
			long dur = (java.sql.Timestamp.valueOf(points.get(j)[1]).getTime() - java.sql.Timestamp.valueOf(first[1]).getTime()) / 1000;
			sb.append(sb.length() == 0 ? "" : ",").append("{\"lat\":").append(first[2]).append(",\"lng\":").append(first[3])
					.append(",\"startTime\":").append(str(first[1])).append(",\"endTime\":").append(str(points.get(j)[1]))
					.append(",\"durSecond\":").append(str(String.valueOf(dur))).append(",\"addr\":").append(str(first[7])).append("}");
			i = j;
		}
		return "[" + sb + "]";
	}

	private List<String[]> rows(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(Arrays.copyOf(line.split("\t", -1), 10));
			}
		}
		return rows;
	}

	private static String decrypt(String text) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf("DES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), 8), "DES"));
		return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	private static String answer(int code, String data) {
		return "{\"code\":" + code + ",\"data\":" + data + "}";
	}

	private static String str(String s) {
		return s == null ? "\"\"" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
