/*
 * Part of the stand-in for the platform's backend server, which can't be had: the in-memory state
 * (seeded from stubs/server/seed.json) and the small utility methods that every group of calls shares.
 * Records are kept as JSON objects whose keys are the field names of the app's beans.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

abstract class Base {

	/** The whole state: the seed's tables plus the tables the calls fill. */
	static JsonObject db = new JsonObject();
	static final Gson GSON = new GsonBuilder().serializeNulls().create();
	static final Random RANDOM = new Random();
	static int seq = 1000;

	/** A business failure: answered as errorcode + msg (never an HTTP error). */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;
		final JsonElement response;
		final JsonObject extra = new JsonObject();

		Fail(String code, String msg) {
			this(code, msg, JsonNull.INSTANCE);
		}

		Fail(String code, String msg, JsonElement response) {
			super(msg);
			this.code = code;
			this.response = response;
		}

		Fail put(String key, JsonElement value) {
			extra.add(key, value);
			return this;
		}
	}

	/** A reply envelope: errorcode, msg, response and typed extras beside response. */
	static class Reply {
		String code = "00";
		String msg = "成功";
		JsonElement response = JsonNull.INSTANCE;
		final JsonObject extra = new JsonObject();

		Reply(JsonElement response) {
			if (response != null) {
				this.response = response;
			}
		}

		Reply msg(String m) {
			msg = m;
			return this;
		}

		Reply code(String c) {
			code = c;
			return this;
		}

		Reply put(String key, JsonElement value) {
			extra.add(key, value);
			return this;
		}
	}

	/** One call's handler; returns a Reply, a JsonElement, a String/Boolean/Number or null. */
	interface Handler {
		Object run(Req q);
	}

	/** The form fields (and uploaded files) of one request. */
	static class Req {
		final String path;
		/** This server's own address as the client reached it ("http://host:port/"). */
		String base = "http://127.0.0.1:18089/";
		final Map<String, String> p = new HashMap<String, String>();

		Req(String path) {
			this.path = path;
		}

		/** The field, trimmed; "" when missing or the text "null". */
		String s(String name) {
			String v = p.get(name);
			if (v == null || "null".equals(v)) {
				return "";
			}
			return v.trim();
		}

		/** A file sent as its content in Base64; null when none came. */
		byte[] data(String name) {
			String v = s(name);
			if (v.length() == 0) {
				return null;
			}
			try {
				return java.util.Base64.getMimeDecoder().decode(v);
			} catch (IllegalArgumentException e) {
				return null;
			}
		}

		boolean has(String name) {
			return s(name).length() > 0;
		}

		int i(String name, int def) {
			try {
				return Integer.parseInt(s(name));
			} catch (NumberFormatException e) {
				try {
					return (int) Double.parseDouble(s(name));
				} catch (NumberFormatException e2) {
					return def;
				}
			}
		}

		double d(String name, double def) {
			try {
				return Double.parseDouble(s(name));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** A bean parameter: its JSON text in the field of that name, else the fields themselves. */
		JsonObject bean(String name) {
			String v = s(name);
			if (v.startsWith("{")) {
				try {
					return JsonParser.parseString(v).getAsJsonObject();
				} catch (RuntimeException e) {
					// not JSON: fall back to the flat fields
				}
			}
			JsonObject o = new JsonObject();
			for (Map.Entry<String, String> e : p.entrySet()) {
				String t = e.getValue() == null ? "" : e.getValue().trim();
				if ((t.startsWith("[") || t.startsWith("{")) && t.length() > 1) {
					try {
						o.add(e.getKey(), JsonParser.parseString(t));
						continue;
					} catch (RuntimeException ex) {
						// plain text
					}
				}
				o.addProperty(e.getKey(), e.getValue());
			}
			return o;
		}
	}

	// ---------------------------------------------------------------- tables and records

	static JsonArray table(String name) {
		JsonElement e = db.get(name);
		if (e == null || !e.isJsonArray()) {
			JsonArray a = new JsonArray();
			db.add(name, a);
			return a;
		}
		return e.getAsJsonArray();
	}

	static JsonObject conf(String name) {
		JsonElement e = db.get(name);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	static List<JsonObject> all(String name) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : table(name)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	static List<JsonObject> where(String name, String key, String val) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : table(name)) {
			if (s(e.getAsJsonObject(), key).equals(val)) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	static JsonObject find(String name, String key, String val) {
		if (val == null || val.length() == 0) {
			return null;
		}
		for (JsonElement e : table(name)) {
			if (s(e.getAsJsonObject(), key).equals(val)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject need(String name, String key, String val, String what) {
		JsonObject o = find(name, key, val);
		if (o == null) {
			throw new Fail("01", what + "不存在");
		}
		return o;
	}

	static void remove(String name, JsonObject o) {
		table(name).remove(o);
	}

	static JsonObject insert(String name, JsonObject o) {
		table(name).add(o);
		return o;
	}

	// ---------------------------------------------------------------- field access

	static String s(JsonObject o, String k) {
		if (o == null) {
			return "";
		}
		JsonElement e = o.get(k);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		if (e.isJsonPrimitive()) {
			JsonPrimitive p = e.getAsJsonPrimitive();
			if (p.isNumber()) {
				double d = p.getAsDouble();
				if (d == Math.rint(d) && Math.abs(d) < 1e15) {
					return String.valueOf((long) d);
				}
			}
			return p.getAsString();
		}
		return e.toString();
	}

	static int n(JsonObject o, String k) {
		try {
			return (int) Double.parseDouble(s(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double d(JsonObject o, String k) {
		try {
			return Double.parseDouble(s(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean is(JsonObject o, String k, String v) {
		return s(o, k).equals(v);
	}

	static JsonArray list(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		if (e == null || !e.isJsonArray()) {
			return new JsonArray();
		}
		return e.getAsJsonArray();
	}

	static boolean listHas(JsonObject o, String k, String v) {
		for (JsonElement e : list(o, k)) {
			if (!e.isJsonNull() && e.getAsString().equals(v)) {
				return true;
			}
		}
		return false;
	}

	/** A copy holding only the given keys (those present). */
	static JsonObject pick(JsonObject o, String... keys) {
		JsonObject c = new JsonObject();
		if (o == null) {
			return c;
		}
		for (String k : keys) {
			if (o.has(k)) {
				c.add(k, o.get(k).deepCopy());
			}
		}
		return c;
	}

	/** A copy without the given keys. */
	static JsonObject omit(JsonObject o, String... keys) {
		JsonObject c = o.deepCopy();
		for (String k : keys) {
			c.remove(k);
		}
		return c;
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add((String) kv[i], json(kv[i + 1]));
		}
		return o;
	}

	static JsonElement json(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		}
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		}
		if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		}
		if (v instanceof List) {
			JsonArray a = new JsonArray();
			for (Object x : (List<?>) v) {
				a.add(json(x));
			}
			return a;
		}
		return new JsonPrimitive(String.valueOf(v));
	}

	static JsonArray arr(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			a.add(o);
		}
		return a;
	}

	/** Page pageNum (from 1) of size pageSize; a bad or missing size means all. */
	static List<JsonObject> page(List<JsonObject> l, String pageNum, String pageSize) {
		int num = 1;
		int size = 0;
		try {
			num = Math.max(1, Integer.parseInt(pageNum.trim()));
		} catch (RuntimeException e) {
			num = 1;
		}
		try {
			size = Integer.parseInt(pageSize.trim());
		} catch (RuntimeException e) {
			size = 0;
		}
		if (size <= 0) {
			return l;
		}
		int from = (num - 1) * size;
		if (from >= l.size()) {
			return new ArrayList<JsonObject>();
		}
		return new ArrayList<JsonObject>(l.subList(from, Math.min(l.size(), from + size)));
	}

	static void sortBy(List<JsonObject> l, final String key, final boolean numeric, final boolean desc) {
		Collections.sort(l, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int c = numeric ? Double.compare(d(a, key), d(b, key)) : s(a, key).compareTo(s(b, key));
				return desc ? -c : c;
			}
		});
	}

	// ---------------------------------------------------------------- distance, time, ids

	/** Great-circle distance in km; -1 when a coordinate is missing. */
	static double km(String lat1, String lng1, String lat2, String lng2) {
		try {
			double la1 = Math.toRadians(Double.parseDouble(lat1));
			double la2 = Math.toRadians(Double.parseDouble(lat2));
			double dla = la2 - la1;
			double dlo = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
			double h = Math.sin(dla / 2) * Math.sin(dla / 2)
					+ Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
			return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static String round2(double v) {
		return String.format(java.util.Locale.US, "%.2f", v);
	}

	/** Sorts nearest first from (lat, lng), writing "distance" (km) into each record. */
	static void nearestFirst(List<JsonObject> l, String lat, String lng, String latKey, String lngKey) {
		for (JsonObject o : l) {
			double k = km(lat, lng, s(o, latKey), s(o, lngKey));
			o.addProperty("distance", k < 0 ? "0" : round2(k));
			o.addProperty("__km", k < 0 ? Double.MAX_VALUE : k);
		}
		sortBy(l, "__km", true, false);
		for (JsonObject o : l) {
			o.remove("__km");
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static synchronized int nextId() {
		return ++seq;
	}

	static String orderNo(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId();
	}

	static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	/** A page address from the settings: relative ones are pages this server serves. */
	static String url(Req q, String path, String query) {
		if (path.length() == 0) {
			return "";
		}
		String u = path.startsWith("http://") || path.startsWith("https://") ? path : q.base + path;
		return query == null || query.length() == 0 ? u : u + (u.contains("?") ? "&" : "?") + query;
	}

	// ---------------------------------------------------------------- users

	/** The user named by the request's userId (explicit or implicit), or null. */
	static JsonObject userOf(Req q) {
		return find("users", "userId", q.s("userId"));
	}

	/** The logged-in user; a failure the user can read when there is none. */
	static JsonObject login(Req q) {
		JsonObject u = userOf(q);
		if (u == null) {
			throw new Fail("98", "请先登录");
		}
		return u;
	}

	/** Adds a notice to the user's system channel (read-only messages from the platform). */
	static void notice(String userId, String text) {
		if (userId == null || userId.length() == 0) {
			return;
		}
		insert("messages", obj("interrogationrecordid", nextId(), "userinterrogationid", 0, "userId", userId,
				"content", text, "conttype", 1, "type", 1, "state", 0, "read", false, "createtime", now(),
				"time", now(), "recordtime", "", "pictureids", "", "username", "", "userurl", "",
				"doctorname", "小助理", "doctorurl", ""));
	}

	/** 18-digit resident ID number with a valid check digit (or a 15-digit old number). */
	static boolean idCardValid(String id) {
		if (id == null) {
			return false;
		}
		id = id.trim().toUpperCase();
		if (id.matches("\\d{15}")) {
			return true;
		}
		if (!id.matches("\\d{17}[0-9X]")) {
			return false;
		}
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		String check = "10X98765432";
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * w[i];
		}
		if (check.charAt(sum % 11) != id.charAt(17)) {
			return false;
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
			f.setLenient(false);
			f.parse(id.substring(6, 14));
			return true;
		} catch (java.text.ParseException e) {
			return false;
		}
	}
}
