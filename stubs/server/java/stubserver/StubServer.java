/*
 * Stand-in for the platform's backend server, which can't be had. It answers the app's client
 * (com.renroto.yonhu.net.ServiceApi) on this machine: one POST per call at /<method name>, form
 * fields in, the envelope {"errorcode","msg","response"} out. State is kept in memory, seeded at
 * start from one data file (stubs/server/seed.json, or the file named by -Dstubserver.seed).
 * It speaks JSON only and uses none of the app's classes.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StubServer extends Base {

	static final Charset UTF8 = Charset.forName("UTF-8");
	static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();
	private static HttpServer server;
	private static ExecutorService workers;

	static void route(String path, Handler h) {
		ROUTES.put(path, h);
	}

	/** Starts the server on the port, seeded afresh; a second call in the same JVM does nothing. */
	public static synchronized void start(int port) {
		if (server != null) {
			return;
		}
		try {
			load();
			ROUTES.clear();
			Accounts.routes();
			Hospitals.routes();
			Consult.routes();
			Services.routes();
			Payments.routes();
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					serve(ex);
				}
			});
			workers = Executors.newFixedThreadPool(4, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "stub-server");
					t.setDaemon(true);
					return t;
				}
			});
			s.setExecutor(workers);
			s.start();
			server = s;
			System.out.println("stub server listening on http://127.0.0.1:" + port + "/ (" + ROUTES.size() + " calls)");
		} catch (IOException e) {
			throw new IllegalStateException("stub server could not start on port " + port, e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			workers.shutdownNow();
			server = null;
		}
	}

	/** The code last sent by SMS to mobile for type ("1" register, "2" reset), as that phone shows it; "" if none. */
	public static String smsCode(String mobile, String type) {
		return s(conf("smsCodes"), Accounts.smsKey(mobile, type));
	}

	public static void main(String[] args) throws InterruptedException {
		int port = 18089;
		if (args.length > 0) {
			port = Integer.parseInt(args[0].trim());
		}
		start(port);
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- seed

	static void load() throws IOException {
		String path = System.getProperty("stubserver.seed", "stubs/server/seed.json");
		String text = new String(Files.readAllBytes(new File(path).toPath()), UTF8);
		db = JsonParser.parseString(text).getAsJsonObject();
		seq = 1000;
		Consult.UPLOADED.clear();
		for (String t : new String[] { "smsCodes", "settings" }) {
			if (!db.has(t)) {
				db.add(t, new JsonObject());
			}
		}
		// Seed dates are day offsets from today ("day": 1 is tomorrow), so the sources stay bookable.
		for (String t : new String[] { "numSources", "onlineSources", "bskySlots", "bskyRecords" }) {
			for (JsonObject o : all(t)) {
				if (o.has("day")) {
					o.addProperty("sourcedate", day(n(o, "day")));
				}
			}
		}
		for (String t : new String[] { "prescriptions", "cases" }) {
			for (JsonObject o : all(t)) {
				if (o.has("day")) {
					o.addProperty("date", day(n(o, "day")));
				}
			}
		}
		for (JsonObject c : all("contracts")) {
			c.addProperty("startTime", day(n(c, "startDay")));
			c.addProperty("endTime", day(n(c, "endDay")));
		}
		for (JsonObject u : all("users")) {
			seq = Math.max(seq, n(u, "userId"));
			if (!u.has("registerTime")) {
				u.addProperty("registerTime", now());
			}
			for (JsonObject t : all("couponTemplates")) {
				Services.issueCoupon(s(u, "userId"), t);
			}
		}
	}

	// ---------------------------------------------------------------- HTTP

	static void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		if ("GET".equals(ex.getRequestMethod()) && (path.startsWith("upload/") || path.startsWith("apk/"))) {
			byte[] data = null;
			// The update packages that apiVersion names are files kept beside the seed.
			File kept = new File(new File(System.getProperty("stubserver.seed", "stubs/server/seed.json")).getParentFile(), path);
			if (path.startsWith("apk/") && kept.isFile()) {
				data = Files.readAllBytes(kept.toPath());
			}
			synchronized (StubServer.class) {
				JsonObject f = find("uploads", "path", path);
				if (f != null) {
					data = Consult.UPLOADED.get(path);
				}
			}
			if (data == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.sendResponseHeaders(200, data.length);
				OutputStream os = ex.getResponseBody();
				os.write(data);
				os.close();
			}
			ex.close();
			return;
		}
		if ("GET".equals(ex.getRequestMethod()) && path.startsWith("pages/")) {
			String html;
			synchronized (StubServer.class) {
				html = s(conf("pages"), path.substring("pages/".length()));
			}
			byte[] data = html.getBytes(UTF8);
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			ex.sendResponseHeaders(html.length() == 0 ? 404 : 200, html.length() == 0 ? -1 : data.length);
			if (html.length() > 0) {
				OutputStream os = ex.getResponseBody();
				os.write(data);
				os.close();
			}
			ex.close();
			return;
		}
		Req q = new Req(path);
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host != null && host.length() > 0) {
			q.base = "http://" + host + "/";
		}
		JsonObject out;
		try {
			parseQuery(ex.getRequestURI().getRawQuery(), q);
			byte[] body = readAll(ex.getRequestBody());
			if (body.length > 0) {
				String text = new String(body, UTF8);
				if (text.trim().startsWith("{")) {
					JsonObject o = JsonParser.parseString(text).getAsJsonObject();
					for (Map.Entry<String, JsonElement> e : o.entrySet()) {
						JsonElement v = e.getValue();
						q.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString());
					}
				} else {
					parseQuery(text, q);
				}
			}
			out = dispatch(q);
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = envelope(new Reply(null).code("99").msg("服务器处理失败"));
		}
		byte[] bytes = GSON.toJson(out).getBytes(UTF8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
		ex.close();
	}

	static JsonObject dispatch(Req q) {
		Handler h = ROUTES.get(q.path);
		if (h == null) {
			return envelope(new Reply(null).code("99").msg("接口不存在: " + q.path));
		}
		synchronized (StubServer.class) {
			Reply r;
			try {
				r = toReply(h.run(q));
			} catch (Fail f) {
				r = new Reply(f.response).code(f.code).msg(f.getMessage());
				for (Map.Entry<String, JsonElement> e : f.extra.entrySet()) {
					r.put(e.getKey(), e.getValue());
				}
			}
			System.out.println("stub server: " + q.path + " -> " + r.code + " " + r.msg);
			return envelope(r);
		}
	}

	static Reply toReply(Object o) {
		if (o instanceof Reply) {
			return (Reply) o;
		}
		if (o instanceof JsonElement) {
			return new Reply((JsonElement) o);
		}
		if (o instanceof String) {
			return new Reply(new JsonPrimitive((String) o));
		}
		if (o instanceof Boolean) {
			return new Reply(new JsonPrimitive((Boolean) o));
		}
		if (o instanceof Number) {
			return new Reply(new JsonPrimitive((Number) o));
		}
		return new Reply(null);
	}

	static JsonObject envelope(Reply r) {
		JsonObject o = new JsonObject();
		o.addProperty("errorcode", r.code);
		o.addProperty("msg", r.msg);
		o.add("response", r.response);
		for (Map.Entry<String, JsonElement> e : r.extra.entrySet()) {
			o.add(e.getKey(), e.getValue());
		}
		return o;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	static void parseQuery(String text, Req q) {
		if (text == null || text.length() == 0) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				q.p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
