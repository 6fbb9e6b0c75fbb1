/*
 * Part of the stand-in for the platform's backend server, which can't be had: hospitals,
 * departments and doctors (searches, the map home, the doctor pages), reviews, follows,
 * doctor contracts and family-doctor signing, and registration (number sources and orders).
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class Hospitals extends Base {

	private Hospitals() {
	}

	static final String[] PERIOD_NAMES = { "", "上午", "下午", "晚上" };

	// ---------------------------------------------------------------- views

	/** The Hospital bean; distance (km) when a position is given. */
	static JsonObject hospitalView(JsonObject h, String lat, String lng) {
		if (h == null) {
			return null;
		}
		JsonObject v = omit(h, "levelId", "typeId", "dynamics", "cityId", "areaId");
		v.add("hospitalLevelBean", pick(find("hospitalLevels", "id", s(h, "levelId")), "hospitalLevelName"));
		v.add("hospitalTypeBean", pick(find("hospitalTypes", "id", s(h, "typeId")), "hospitalTypeName"));
		double k = km(lat, lng, s(h, "latitude"), s(h, "longitude"));
		v.addProperty("distance", k < 0 ? "0" : round2(k));
		int online = 0;
		for (JsonObject d : where("doctors", "hospitalId", s(h, "hospitalId"))) {
			if (n(d, "isonline") == 1 && list(d, "serviceCodes").size() > 0) {
				online++;
			}
		}
		v.addProperty("onlineBskyDoctors", online);
		JsonArray products = new JsonArray();
		for (JsonObject p : all("products")) {
			if (listHas(p, "hospitalIds", s(h, "hospitalId"))) {
				products.add(Services.productView(p));
			}
		}
		v.addProperty("onlineBskyHospital", products.size() > 0 ? 1 : 0);
		v.add("bskyHosProductList", products);
		return v;
	}

	static JsonObject departmentView(JsonObject dep) {
		if (dep == null) {
			return null;
		}
		JsonObject v = dep.deepCopy();
		JsonObject h = find("hospitals", "hospitalId", s(dep, "hospitalId"));
		JsonObject hv = h == null ? null : omit(h, "levelId", "typeId", "dynamics", "cityId", "areaId");
		v.add("hospital", hv);
		return v;
	}

	static String periodPrice(JsonObject d, String type, boolean home) {
		String[] keys = home ? new String[] { "bskychartartprice", "bskytelprice", "bskyvideoprice" }
				: new String[] { "chartarprice", "telprice", "videoprice" };
		int t = "2".equals(type) ? 1 : "3".equals(type) ? 2 : 0;
		return s(d, keys[t]);
	}

	/** The Doctor bean as seen by the user uid; detail adds products and the team. */
	static JsonObject doctorView(JsonObject d, String uid, boolean detail) {
		if (d == null) {
			return null;
		}
		String id = s(d, "doctorId");
		JsonObject v = omit(d, "serviceCodes", "diseaseIds", "teamIds", "serviceCount");
		JsonObject h = find("hospitals", "hospitalId", s(d, "hospitalId"));
		JsonObject dep = find("departments", "departmentId", s(d, "departmentId"));
		v.add("hospital", hospitalView(h, "", ""));
		v.addProperty("hospitalname", s(h, "name"));
		v.add("department", departmentView(dep));
		v.addProperty("departmentname", s(dep, "name"));
		v.addProperty("isonlineView", n(d, "isonline"));
		JsonArray codes = list(d, "serviceCodes");
		JsonObject st = codes.size() > 0 ? find("serviceTypes", "serviceCode", codes.get(0).getAsString()) : null;
		v.add("serviceType", st);
		JsonObject b = pick(d, "doctorId", "name", "bskychartartprice", "bskytelprice", "bskyvideoprice",
				"bskychartartpriceOriginal", "bskytelpriceOriginal", "bskyvideopriceOriginal");
		b.add("serviceType", st);
		v.add("bskyDoctor", b);
		int follows = 0;
		boolean mine = false;
		for (JsonObject f : where("follows", "doctorId", id)) {
			follows++;
			mine |= is(f, "userId", uid);
		}
		v.addProperty("attentionnum", follows);
		v.addProperty("isuserAttention", mine ? "true" : "false");
		boolean bound = false;
		for (JsonObject f : where("bindings", "doctorId", id)) {
			bound |= is(f, "userId", uid);
		}
		v.addProperty("isBinding", bound ? 1 : 0);
		v.addProperty("bskyUDContractState", contractOf(uid, id) != null ? "1" : "0");
		int served = n(d, "serviceCount");
		for (JsonObject o : where("orders", "doctorId", id)) {
			if (n(o, "postate") == 1 || n(o, "postate") == 100) {
				served++;
			}
		}
		v.addProperty("serviceCount", String.valueOf(served));
		if (detail) {
			JsonArray products = new JsonArray();
			for (JsonObject p : all("products")) {
				if (listHas(p, "doctorIds", id)) {
					products.add(Services.productView(p));
				}
			}
			v.add("doctorProductList", products);
			JsonArray team = new JsonArray();
			for (JsonElement t : list(d, "teamIds")) {
				JsonObject td = find("doctors", "doctorId", t.getAsString());
				if (td != null) {
					team.add(doctorView(td, uid, false));
				}
			}
			v.add("bskyQtDoctorList", team);
		}
		return v;
	}

	static JsonObject contractOf(String uid, String doctorId) {
		for (JsonObject c : where("contracts", "doctorId", doctorId)) {
			if (is(c, "userId", uid)) {
				return c;
			}
		}
		return null;
	}

	static JsonArray doctors(List<JsonObject> l, String uid) {
		JsonArray a = new JsonArray();
		for (JsonObject d : l) {
			a.add(doctorView(d, uid, false));
		}
		return a;
	}

	static boolean hit(String keyword, String... texts) {
		if (keyword == null || keyword.length() == 0) {
			return true;
		}
		for (String t : texts) {
			if (t != null && t.contains(keyword)) {
				return true;
			}
		}
		return false;
	}

	static boolean doctorHit(JsonObject d, String key) {
		JsonObject h = find("hospitals", "hospitalId", s(d, "hospitalId"));
		JsonObject dep = find("departments", "departmentId", s(d, "departmentId"));
		return hit(key, s(d, "name"), s(d, "specialty"), s(dep, "name"), s(h, "name"));
	}

	/** Free numbers left in a period of a source; -1 when the period is not offered. */
	static int leave(JsonObject src, String period) {
		JsonElement p = src.getAsJsonObject("periods").get(period);
		if (p == null || p.isJsonNull()) {
			return -1;
		}
		JsonObject taken = taken(src, period);
		if (p.isJsonArray()) {
			return p.getAsJsonArray().size() - taken.size();
		}
		return p.getAsInt() - n(taken, "count");
	}

	static JsonObject taken(JsonObject src, String period) {
		if (!src.has("taken")) {
			src.add("taken", new JsonObject());
		}
		JsonObject t = src.getAsJsonObject("taken");
		if (!t.has(period)) {
			t.add(period, new JsonObject());
		}
		return t.getAsJsonObject(period);
	}

	/** One day of a doctor as a NumSource bean (-1 for periods without numbers). */
	static JsonObject numSourceView(JsonObject d, String date) {
		JsonObject src = null;
		for (JsonObject s : where("numSources", "doctorId", s(d, "doctorId"))) {
			if (is(s, "sourcedate", date)) {
				src = s;
			}
		}
		JsonObject dep = find("departments", "departmentId", s(d, "departmentId"));
		JsonObject h = find("hospitals", "hospitalId", s(d, "hospitalId"));
		JsonObject v = obj("doctorId", n(d, "doctorId"), "departmentId", n(d, "departmentId"), "hospitalId",
				n(d, "hospitalId"), "departmentname", s(dep, "name"), "hospitalname", s(h, "name"), "doctorname",
				s(d, "name"), "sourcedate", date, "doctortypeid", 1, "doctortypename", s(d, "job"));
		int[] left = { -1, -1, -1 };
		int all = 0;
		if (src != null) {
			for (int p = 1; p <= 3; p++) {
				left[p - 1] = leave(src, String.valueOf(p));
			}
			for (String k : src.getAsJsonObject("periods").keySet()) {
				JsonElement e = src.getAsJsonObject("periods").get(k);
				all += e.isJsonArray() ? e.getAsJsonArray().size() : e.getAsInt();
			}
			v.addProperty("sourceid", s(src, "sourceid"));
			v.addProperty("consultationfee", d(src, "consultationfee"));
			v.addProperty("sourcemark", s(src, "sourcemark"));
		}
		int leaveAll = Math.max(0, left[0]) + Math.max(0, left[1]) + Math.max(0, left[2]);
		v.addProperty("morningleavenum", left[0]);
		v.addProperty("afternoonleavenum", left[1]);
		v.addProperty("eveningleavenum", left[2]);
		v.addProperty("allnum", all);
		v.addProperty("leavenum", leaveAll);
		v.addProperty("usednum", all - leaveAll);
		v.addProperty("numsrcstatus", src == null ? 0 : 1);
		return v;
	}

	static List<JsonObject> hospitalSearch(String city, String area, String level, String type, String key,
			boolean openOnly) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject h : all("hospitals")) {
			if (city.length() > 0 && !is(h, "cityId", city)) {
				continue;
			}
			if (area.length() > 0 && !is(h, "areaId", area)) {
				continue;
			}
			if (level.length() > 0 && !"0".equals(level) && !is(h, "levelId", level)) {
				continue;
			}
			if (type.length() > 0 && !"0".equals(type) && !is(h, "typeId", type)) {
				continue;
			}
			if (openOnly && n(h, "payonlinestat") != 1) {
				continue;
			}
			if (!hit(key, s(h, "name"), s(h, "address"), s(h, "brief"))) {
				continue;
			}
			out.add(h);
		}
		return out;
	}

	static JsonArray hospitals(List<JsonObject> l, String lat, String lng) {
		List<JsonObject> views = new ArrayList<JsonObject>();
		for (JsonObject h : l) {
			views.add(hospitalView(h, lat, lng));
		}
		if (lat.length() > 0 && lng.length() > 0) {
			nearestFirst(views, lat, lng, "latitude", "longitude");
		}
		return arr(views);
	}

	static JsonObject depView(JsonObject dep) {
		JsonObject h = find("hospitals", "hospitalId", s(dep, "hospitalId"));
		int free = 0;
		for (JsonObject d : where("doctors", "departmentId", s(dep, "departmentId"))) {
			for (JsonObject src : where("numSources", "doctorId", s(d, "doctorId"))) {
				for (int p = 1; p <= 3; p++) {
					free += Math.max(0, leave(src, String.valueOf(p)));
				}
			}
		}
		return obj("id", s(dep, "departmentId"), "depName", s(dep, "name") + "（" + s(h, "name") + "）", "depCode",
				s(dep, "departmentId"), "status", "1", "departmenticon", s(dep, "departmenticon"), "isRecommend", "0",
				"illnessNames", s(dep, "ddesc"), "soucreNums", free);
	}

	/** The DoctorPageView of the family-doctor screen (all text). */
	static JsonObject doctorPage(JsonObject d) {
		JsonObject h = find("hospitals", "hospitalId", s(d, "hospitalId"));
		JsonObject dep = find("departments", "departmentId", s(d, "departmentId"));
		JsonObject v = new JsonObject();
		for (String k : new String[] { "doctorId", "name", "job", "specialty", "doctorphone", "photourl", "isQkDoctor",
				"hospitalId", "departmentId", "bskychartartprice", "bskyvideoprice", "bskytelprice",
				"bskychartartpriceOriginal", "bskyvideopriceOriginal", "bskytelpriceOriginal" }) {
			v.addProperty(k, s(d, k));
		}
		v.addProperty("isonlineView", s(d, "isonline"));
		v.addProperty("serviceCount", s(doctorView(d, "", false), "serviceCount"));
		v.addProperty("hospitalname", s(h, "name"));
		v.addProperty("departmentname", s(dep, "name"));
		v.addProperty("bskychartartconsult", s(d, "chartartconsult"));
		v.addProperty("bskyvideoconsult", s(d, "videoconsult"));
		v.addProperty("bskytelconsult", s(d, "telconsult"));
		return v;
	}

	static void routes() {
		// ------------------------------------------------------------ searches
		StubServer.route("apiHospitalListSearch", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> l = hospitalSearch(q.s("cityId"), q.s("areaId"), q.s("hospitalLevel"),
						q.s("hospitalType"), q.s("keyword"), "1".equals(q.s("isopen")));
				return hospitals(page(l, q.s("pageNum"), q.s("pageSize")), q.s("latitude"), q.s("longitude"));
			}
		});
		StubServer.route("apiDoctorList", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject d : all("doctors")) {
					if ((q.has("hospitalId") && !is(d, "hospitalId", q.s("hospitalId")))
							|| (q.has("departmentId") && !is(d, "departmentId", q.s("departmentId")))) {
						continue;
					}
					if (doctorHit(d, q.s("keyword"))) {
						out.add(d);
					}
				}
				return doctors(page(out, q.s("pageNum"), q.s("pageSize")), q.s("userId"));
			}
		});
		StubServer.route("apiKeySearchList", new Handler() {
			@Override
			public Object run(Req q) {
				String key = q.s("keyword");
				if (key.length() == 0) {
					throw new Fail("01", "请输入搜索内容");
				}
				String num = q.has("pageNo") ? q.s("pageNo") : "1";
				String size = q.has("pageSize") ? q.s("pageSize") : "3";
				List<JsonObject> hs = hospitalSearch("", "", "", "", key, false);
				List<JsonObject> ds = new ArrayList<JsonObject>();
				for (JsonObject d : all("doctors")) {
					if (doctorHit(d, key)) {
						ds.add(d);
					}
				}
				List<JsonObject> deps = new ArrayList<JsonObject>();
				for (JsonObject dep : all("departments")) {
					if (hit(key, s(dep, "name"), s(dep, "ddesc"))) {
						deps.add(depView(dep));
					}
				}
				return obj("hospitalList", hospitals(page(hs, num, size), "", ""), "doctorList",
						doctors(page(ds, num, size), q.s("userId")), "depList", arr(page(deps, num, size)));
			}
		});
		StubServer.route("apiKeySearchHospitalList", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject h : hospitalSearch("", "", "", "", q.s("key"), false)) {
					if ("1".equals(q.s("hasNumsource"))) {
						boolean has = false;
						for (JsonObject d : where("doctors", "hospitalId", s(h, "hospitalId"))) {
							for (JsonObject src : where("numSources", "doctorId", s(d, "doctorId"))) {
								for (int p = 1; p <= 3; p++) {
									has |= leave(src, String.valueOf(p)) > 0;
								}
							}
						}
						if (!has) {
							continue;
						}
					}
					l.add(hospitalView(h, q.s("latitude"), q.s("longitude")));
				}
				if (q.has("latitude") && q.has("longitude")) {
					nearestFirst(l, q.s("latitude"), q.s("longitude"), "latitude", "longitude");
				}
				return arr(page(l, q.s("pageNo"), q.s("pageSize")));
			}
		});
		StubServer.route("apiKeySearchDoctorList", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject d : all("doctors")) {
					if (doctorHit(d, q.s("key"))) {
						out.add(d);
					}
				}
				return doctors(page(out, q.s("pageNo"), q.s("pageSize")), q.s("userId"));
			}
		});
		StubServer.route("apiKeySearchDepList", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject dep : all("departments")) {
					if (hit(q.s("key"), s(dep, "name"), s(dep, "ddesc"))) {
						out.add(depView(dep));
					}
				}
				return arr(page(out, q.s("pageNo"), q.s("pageSize")));
			}
		});
		StubServer.route("apiHosGroupNewDoctorList", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> l = where("doctors", "hospitalId", q.s("hospitalId"));
				if (l.isEmpty()) {
					throw new Fail("01", "该医院暂无医生");
				}
				return doctors(l, q.s("userId"));
			}
		});
		StubServer.route("apiBskyHosAllServiceDoctorList", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject d : where("doctors", "hospitalId", q.s("hospitalId"))) {
					if (list(d, "serviceCodes").size() > 0 && hit(q.s("doctorName"), s(d, "name"))) {
						out.add(d);
					}
				}
				if (out.isEmpty()) {
					throw new Fail("01", "未查询到相关医生");
				}
				return doctors(out, q.s("userId"));
			}
		});
		StubServer.route("apiHospitalDynamicList", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject h = need("hospitals", "hospitalId", q.s("hospitalId"), "医院");
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonElement e : list(h, "dynamics")) {
					l.add(obj("dynamiccontent", e.getAsString()));
				}
				return arr(page(l, q.s("pageNum"), q.s("pageSize")));
			}
		});

		// ------------------------------------------------------------ reviews
		StubServer.route("apiReviewSearch", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject r : all("reviews")) {
					boolean doc = q.has("doctorId") && is(r, "doctorId", q.s("doctorId"));
					boolean hos = !q.has("doctorId") && q.has("hospitalId") && is(r, "hospitalId", q.s("hospitalId"));
					if (doc || hos) {
						l.add(r);
					}
				}
				sortBy(l, "reviewtime", false, true);
				return obj("item", arr(page(l, q.s("pageNum"), q.s("pageSize"))), "count", String.valueOf(l.size()));
			}
		});
		StubServer.route("apiDoReview", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				String uid = s(u, "userId");
				if (q.s("content").length() == 0 && !q.has("satisfaction") && !q.has("doctorQuality")) {
					throw new Fail("01", "请填写评价内容");
				}
				JsonObject d = need("doctors", "doctorId", q.s("doctorId"), "医生");
				JsonObject order = null;
				int reviewtype = 3;
				if (q.has("poid")) {
					order = find("orders", "poid", q.s("poid"));
					if (order == null || !is(order, "userId", uid)) {
						throw new Fail("01", "订单不存在");
					}
					if (n(order, "reviewstat") == 1) {
						throw new Fail("08", "该订单已评价");
					}
					reviewtype = n(order, "potype") == 4 ? 2 : 1;
				}
				boolean anonymous = "1".equals(q.s("isAnonymity"));
				int id = nextId();
				JsonObject r = obj("id", id, "reviewid", id, "userId", uid, "doctorId", n(d, "doctorId"), "hospitalId",
						n(d, "hospitalId"), "reviewcontent", q.s("content"), "reviewtime", now(), "status", 1,
						"reviewtype", reviewtype, "isAnonymity", anonymous ? 1 : 0, "satisfaction",
						q.has("satisfaction") && !"0".equals(q.s("satisfaction")) ? q.s("satisfaction")
								: q.has("doctorQuality") ? q.s("doctorQuality") : "5",
						"username", anonymous ? "匿名用户" : displayName(u), "userurl", s(u, "photo"), "poid",
						q.s("poid"), "doctorhosname", s(find("hospitals", "hospitalId", s(d, "hospitalId")), "name"));
				for (String k : new String[] { "doctorQuality", "doctorAttitude", "doctorExpertise" }) {
					r.add(k, q.has(k) ? json(Float.valueOf((float) q.d(k, 0))) : JsonNull.INSTANCE);
				}
				insert("reviews", r);
				if (order != null) {
					order.addProperty("reviewstat", 1);
				}
				return new Reply(null).msg("评价成功");
			}
		});
		StubServer.route("apiReviewInfo", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> l = where("reviews", "poid", q.s("poid"));
				if (l.isEmpty()) {
					throw new Fail("01", "暂无评价");
				}
				return arr(l);
			}
		});

		// ------------------------------------------------------------ follows and bindings
		StubServer.route("apiFollow", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				need("doctors", "doctorId", q.s("doctorId"), "医生");
				if (follow(s(u, "userId"), q.s("doctorId")) != null) {
					return "您已关注该医生";
				}
				insert("follows", obj("userId", s(u, "userId"), "doctorId", q.s("doctorId"), "createtime", now()));
				return "关注成功";
			}
		});
		StubServer.route("apiUnFollow", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject f = follow(s(u, "userId"), q.s("doctorId"));
				if (f == null) {
					return "您尚未关注该医生";
				}
				remove("follows", f);
				return "已取消关注";
			}
		});
		StubServer.route("apiFollowStatus", new Handler() {
			@Override
			public Object run(Req q) {
				return follow(q.s("userId"), q.s("doctorId")) != null ? "1" : "0";
			}
		});
		StubServer.route("apiFollowList", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject f : where("follows", "userId", s(u, "userId"))) {
					JsonObject d = find("doctors", "doctorId", s(f, "doctorId"));
					if (d != null) {
						l.add(d);
					}
				}
				return doctors(l, s(u, "userId"));
			}
		});
		StubServer.route("apiUserAttention", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				String doc = q.s("otherId");
				need("doctors", "doctorId", doc, "医生");
				JsonObject f = follow(s(u, "userId"), doc);
				if ("2".equals(q.s("cancelType"))) {
					if (f == null) {
						throw new Fail("01", "您尚未关注");
					}
					remove("follows", f);
					return new Reply(null).msg("已取消关注");
				}
				if (f != null) {
					throw new Fail("08", "您已关注");
				}
				insert("follows", obj("userId", s(u, "userId"), "doctorId", doc, "createtime", now()));
				return new Reply(null).msg("关注成功");
			}
		});
		StubServer.route("apiMyBindingDoctor", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject b : where("bindings", "userId", s(u, "userId"))) {
					JsonObject d = find("doctors", "doctorId", s(b, "doctorId"));
					if (d != null) {
						l.add(d);
					}
				}
				if (l.isEmpty()) {
					throw new Fail("01", "暂无绑定医生", new JsonArray());
				}
				return doctors(l, s(u, "userId"));
			}
		});
		StubServer.route("apiBindingDoctor", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				// The doctor is the argument that names one.
				JsonObject d = null;
				for (String k : new String[] { "doctorId", "arg1", "arg2", "arg3", "arg4" }) {
					if (d == null) {
						d = find("doctors", "doctorId", q.s(k));
					}
				}
				if (d == null) {
					throw new Fail("01", "医生不存在");
				}
				JsonObject b = null;
				for (JsonObject o : where("bindings", "doctorId", s(d, "doctorId"))) {
					if (is(o, "userId", s(u, "userId"))) {
						b = o;
					}
				}
				if (b != null) {
					remove("bindings", b);
				} else {
					insert("bindings", obj("userId", s(u, "userId"), "doctorId", s(d, "doctorId"), "createtime", now()));
				}
				return new Reply(obj("doctor", doctorView(d, s(u, "userId"), false), "viewType", "1"))
						.msg(b != null ? "已解除绑定" : "绑定成功");
			}
		});

		// ------------------------------------------------------------ finding a doctor (map home)
		StubServer.route("apiRecommDoctor", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = userOf(q);
				String code = q.s("serviceCode");
				if (u != null) {
					// A user with a running home service of this kind goes back to his own doctors.
					JsonArray recs = new JsonArray();
					for (JsonObject r : where("bskyRecords", "userId", s(u, "userId"))) {
						String st = s(r, "state");
						JsonObject p = find("products", "id", s(r, "productId"));
						boolean live = "1".equals(st) || "3".equals(st) || "4".equals(st) || "11".equals(st);
						if (live && (code.length() == 0 || is(p, "serviceCode", code))) {
							recs.add(Services.recordView(r, true));
						}
					}
					if (recs.size() > 0) {
						return obj("viewType", "2", "bskyRegisterrecordList", recs);
					}
				}
				JsonObject best = nearestDoctor(q, code);
				if (best == null) {
					throw new Fail("01", "附近暂无可服务的医生");
				}
				return obj("viewType", "1", "doctor", doctorView(best, q.s("userId"), true), "bskyRegisterrecordList",
						new JsonArray());
			}
		});
		StubServer.route("apiCallDoctor", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject d = q.has("doctorId") ? find("doctors", "doctorId", q.s("doctorId")) : nearestDoctor(q, "");
				if (d == null) {
					throw new Fail("01", q.has("doctorId") ? "医生不存在" : "附近暂无在线医生");
				}
				return doctorView(d, q.s("userId"), true);
			}
		});
		StubServer.route("apiRecommDoctors", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> same = new ArrayList<JsonObject>();
				List<JsonObject> other = new ArrayList<JsonObject>();
				for (JsonObject d : all("doctors")) {
					if (is(d, "doctorId", q.s("doctorId")) || n(d, "isonline") != 1) {
						continue;
					}
					if (q.has("isQkDoctor") && !"0".equals(q.s("isQkDoctor")) && !is(d, "isQkDoctor", q.s("isQkDoctor"))) {
						continue;
					}
					(is(d, "hospitalId", q.s("hospitalId")) ? same : other).add(d);
				}
				same.addAll(other);
				return doctors(same, q.s("userId"));
			}
		});
		StubServer.route("apiDoctorProductList", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject p : all("products")) {
					if (listHas(p, "doctorIds", q.s("doctorId"))) {
						l.add(obj("productId", s(p, "id"), "productName", s(p, "name"), "smallpicture",
								s(p, "smallPicture"), "totalprice", s(p, "totalPrice"), "salesCount",
								String.valueOf(Services.sales(p))));
					}
				}
				return arr(page(l, q.s("pageNum"), q.s("pageSize")));
			}
		});
		StubServer.route("apiBskyDoctorInfos", new Handler() {
			@Override
			public Object run(Req q) {
				return doctorView(need("doctors", "doctorId", q.s("doctorId"), "医生"), q.s("userId"), true);
			}
		});
		StubServer.route("apiPreNetInt", new Handler() {
			@Override
			public Object run(Req q) {
				return conf("preNetInterrogation");
			}
		});
		StubServer.route("apiMapServicesHospitalList", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> out = new ArrayList<JsonObject>();
				// The map home sends the city by name (its location's city or the picked one).
				String cityId = q.s("cityName").length() > 0 ? "-" : "";
				for (JsonObject p : all("provinces")) {
					for (JsonElement c : list(p, "cities")) {
						if (is(c.getAsJsonObject(), "city", q.s("cityName"))) {
							cityId = s(c.getAsJsonObject(), "cityid");
						}
					}
				}
				for (JsonObject h : hospitalSearch(cityId, "", "", "", "", false)) {
					if (q.has("hospitalId") && !is(h, "hospitalId", q.s("hospitalId"))) {
						continue;
					}
					List<JsonObject> ds = new ArrayList<JsonObject>();
					for (JsonObject d : where("doctors", "hospitalId", s(h, "hospitalId"))) {
						if (!q.has("serviceCode") || listHas(d, "serviceCodes", q.s("serviceCode"))) {
							if (list(d, "serviceCodes").size() > 0) {
								ds.add(d);
							}
						}
					}
					if (ds.isEmpty()) {
						continue;
					}
					out.add(obj("id", n(h, "hospitalId"), "hospital", hospitalView(h, "", ""), "recommDoctorList",
							doctors(ds, q.s("userId"))));
				}
				return arr(page(out, q.s("pageNum"), q.s("pageSize")));
			}
		});
		Handler serviceHospitals = new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject h : hospitalSearch(q.s("cityId"), "", "", "", "", false)) {
					for (JsonObject p : all("products")) {
						if (listHas(p, "hospitalIds", s(h, "hospitalId"))
								&& (!q.has("serviceCode") || is(p, "serviceCode", q.s("serviceCode")))) {
							out.add(h);
							break;
						}
					}
				}
				return hospitals(page(out, q.s("pageNum"), q.s("pageSize")), "", "");
			}
		};
		StubServer.route("apiBskyHospitalList", serviceHospitals);
		StubServer.route("apiComServicesHospitalList", serviceHospitals);
		StubServer.route("apiGetBSCity", new Handler() {
			@Override
			public Object run(Req q) {
				JsonArray a = new JsonArray();
				for (JsonObject p : all("provinces")) {
					for (JsonElement c : list(p, "cities")) {
						JsonObject city = c.getAsJsonObject();
						boolean served = false;
						for (JsonObject h : where("hospitals", "cityId", s(city, "cityid"))) {
							for (JsonObject pr : all("products")) {
								served |= listHas(pr, "hospitalIds", s(h, "hospitalId"));
							}
						}
						if (served) {
							a.add(omit(city, "areas"));
						}
					}
				}
				return a;
			}
		});
		StubServer.route("apiDiseaseAllList", new Handler() {
			@Override
			public Object run(Req q) {
				return table("diseases");
			}
		});

		// ------------------------------------------------------------ contracts, family doctor
		StubServer.route("apiCheckUserDoctorContract", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				return new Reply(null).msg(contractOf(s(u, "userId"), q.s("doctorId")) != null ? "1" : "0");
			}
		});
		StubServer.route("apiKeepUserDoctorContract", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				need("doctors", "doctorId", q.s("doctorId"), "医生");
				if (contractOf(s(u, "userId"), q.s("doctorId")) != null) {
					throw new Fail("08", "您已与该医生签约");
				}
				if (q.s("name").length() == 0 || !idCardValid(q.s("idCardNo"))) {
					throw new Fail("01", "请填写正确的姓名和身份证号");
				}
				insert("contracts", obj("id", String.valueOf(nextId()), "userId", s(u, "userId"), "doctorId",
						q.s("doctorId"), "name", q.s("name"), "mobileNo", q.s("mobileNo"), "idCardNo",
						q.s("idCardNo").toUpperCase(), "startTime", day(0), "endTime", day(365)));
				notice(s(u, "userId"), "您已成功签约家庭医生。");
				return new Reply(null).msg("签约成功");
			}
		});
		StubServer.route("apiFamilyDoctorIsSign", new Handler() {
			@Override
			public Object run(Req q) {
				if (!q.has("cardid")) {
					return Integer.valueOf(2);
				}
				return Integer.valueOf(familySign(q.s("userId"), q.s("cardid")) != null ? 1 : 0);
			}
		});
		StubServer.route("apiFamilyDoctorSign", new Handler() {
			@Override
			public Object run(Req q) {
				if (!q.p.containsKey("cardid")) {
					return url(q, s(conf("settings"), "familySignUrl"), "userId=" + q.s("userId"));
				}
				JsonObject c = familySign(q.s("userId"), q.s("cardid"));
				if (c == null) {
					throw new Fail("01", "尚未签约家庭医生");
				}
				JsonObject d = find("doctors", "doctorId", s(c, "doctorId"));
				JsonObject h = find("hospitals", "hospitalId", s(d, "hospitalId"));
				JsonObject dep = find("departments", "departmentId", s(d, "departmentId"));
				JsonArray docs = new JsonArray();
				docs.add(doctorPage(d));
				for (JsonElement t : list(d, "teamIds")) {
					JsonObject td = find("doctors", "doctorId", t.getAsString());
					if (td != null) {
						docs.add(doctorPage(td));
					}
				}
				return obj("name", s(c, "name"), "teamName", s(h, "name") + s(dep, "name") + "家庭医生团队", "startTime",
						s(c, "startTime"), "endTime", s(c, "endTime"), "doctors", docs);
			}
		});
		StubServer.route("apiBskyQuestionList", new Handler() {
			@Override
			public Object run(Req q) {
				if (table("questions").size() == 0) {
					throw new Fail("01", "暂无内容");
				}
				return table("questions");
			}
		});

		// ------------------------------------------------------------ registration
		StubServer.route("apiNumeSearch", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject d = need("doctors", "doctorId", q.s("doctorId"), "医生");
				String start = q.has("startDate") ? q.s("startDate") : day(1);
				String end = q.has("endDate") ? q.s("endDate") : day(31);
				JsonArray days = new JsonArray();
				int first = daysFromToday(start);
				for (int i = 0; i < 62; i++) {
					String date = day(first + i);
					if (date.compareTo(end) > 0) {
						break;
					}
					days.add(numSourceView(d, date));
				}
				JsonArray a = new JsonArray();
				a.add(obj("numSourcelist", days));
				return a;
			}
		});
		StubServer.route("apiDoctorTimes", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject src = sourceFor(q.s("objectId"), q.s("doctorId"), q.s("sourceDate"));
				String period = q.s("numSourceTime");
				JsonElement p = src.getAsJsonObject("periods").get(period);
				if (p == null || !p.isJsonArray()) {
					throw new Fail("09", "该时段无分时号源");
				}
				JsonObject taken = taken(src, period);
				JsonArray times = new JsonArray();
				JsonArray slots = p.getAsJsonArray();
				for (int i = 0; i < slots.size(); i++) {
					String no = String.valueOf(i + 1);
					if (!taken.has(no)) {
						times.add(obj("departmentorganId", q.s("departmentId"), "organdoctorId", q.s("doctorId"),
								"sourceDate", s(src, "sourcedate"), "sourceDateNum", no, "timestypeNo", no,
								"timestypeNoName", slots.get(i).getAsString()));
					}
				}
				if (times.size() == 0) {
					throw new Fail("01", "该时段已约满");
				}
				JsonObject dt = obj("resultCode", "0", "resultMsg", "成功", "regDoctorTimes", times, "sourceDate",
						s(src, "sourcedate"));
				return new Reply(null).put("doctorTimes", dt);
			}
		});
		StubServer.route("apiSpecialRegLock", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject src = find("numSources", "sourceid", q.s("arg1"));
				if (src == null) {
					throw new Fail("01", "号源不存在");
				}
				for (int p = 1; p <= 3; p++) {
					if (leave(src, String.valueOf(p)) > 0) {
						return new Reply(null).msg("号源可用");
					}
				}
				throw new Fail("01", "号源已约满");
			}
		});
		StubServer.route("apiSaveProductOrder2", new Handler() {
			@Override
			public Object run(Req q) {
				return register(q);
			}
		});
		StubServer.route("apiAppointList", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				boolean paid = "true".equalsIgnoreCase(q.s("paid")) || "1".equals(q.s("paid"));
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject o : where("orders", "userId", s(u, "userId"))) {
					JsonObject rr = find("registerRecords", "poid", s(o, "poid"));
					if (rr == null) {
						continue;
					}
					boolean waiting = n(o, "postate") == 0 && n(rr, "state") == 0;
					if (paid != waiting) {
						l.add(appointView(o, rr));
					}
				}
				sortBy(l, "poid", true, true);
				return arr(page(l, q.s("pageNum"), q.s("pageSize")));
			}
		});
		StubServer.route("apiAppointDelete", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject o = find("orders", "poid", q.s("poid"));
				if (o == null || !is(o, "userId", s(u, "userId"))) {
					throw new Fail("01", "订单不存在");
				}
				if (n(o, "postate") == 9) {
					throw new Fail("02", "订单已取消");
				}
				if (n(o, "postate") == 100) {
					throw new Fail("02", "已就诊的订单不能取消");
				}
				cancelOrder(o);
				return new Reply(null).msg("取消成功");
			}
		});
		StubServer.route("apiDeleteProductOrderInfo", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject o = find("orders", "poid", q.s("poid"));
				if (o == null || !is(o, "userId", s(u, "userId"))) {
					throw new Fail("01", "订单不存在");
				}
				if (n(o, "postate") == 0 || n(o, "postate") == 1 || n(o, "postate") == 2) {
					release(o);
				}
				remove("orders", o);
				JsonObject rr = find("registerRecords", "poid", s(o, "poid"));
				if (rr != null) {
					remove("registerRecords", rr);
				}
				return new Reply(null).msg("删除成功");
			}
		});
	}

	static int daysFromToday(String date) {
		for (int i = -400; i < 400; i++) {
			if (day(i).equals(date)) {
				return i;
			}
		}
		return 1;
	}

	static String displayName(JsonObject u) {
		String n = s(u, "patientname");
		if (n.length() > 0) {
			return n.substring(0, 1) + "**";
		}
		String m = s(u, "mobileNo");
		return m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
	}

	static JsonObject follow(String uid, String doctorId) {
		for (JsonObject f : where("follows", "doctorId", doctorId)) {
			if (is(f, "userId", uid)) {
				return f;
			}
		}
		return null;
	}

	static JsonObject familySign(String uid, String cardid) {
		for (JsonObject c : all("contracts")) {
			if (s(c, "idCardNo").equalsIgnoreCase(cardid)) {
				return c;
			}
		}
		return null;
	}

	/** Nearest online doctor from the request's position, matching kind, disease and service. */
	static JsonObject nearestDoctor(Req q, String serviceCode) {
		JsonObject best = null;
		double bestKm = Double.MAX_VALUE;
		for (JsonObject d : all("doctors")) {
			if (n(d, "isonline") != 1) {
				continue;
			}
			if (q.has("isQkDoctor") && !"0".equals(q.s("isQkDoctor")) && !is(d, "isQkDoctor", q.s("isQkDoctor"))) {
				continue;
			}
			if (q.has("diseaseId") && !listHas(d, "diseaseIds", q.s("diseaseId"))) {
				continue;
			}
			if (serviceCode.length() > 0 && !listHas(d, "serviceCodes", serviceCode)) {
				continue;
			}
			if (q.has("hospitalId") && !is(d, "hospitalId", q.s("hospitalId"))) {
				continue;
			}
			JsonObject h = find("hospitals", "hospitalId", s(d, "hospitalId"));
			double k = km(q.s("latitude"), q.s("longitude"), s(h, "latitude"), s(h, "longitude"));
			if (k < 0) {
				k = Double.MAX_VALUE / 2;
			}
			if (best == null || k < bestKm) {
				best = d;
				bestKm = k;
			}
		}
		return best;
	}

	static JsonObject sourceFor(String sourceid, String doctorId, String date) {
		JsonObject src = find("numSources", "sourceid", sourceid);
		if (src == null) {
			for (JsonObject s : where("numSources", "doctorId", doctorId)) {
				if (is(s, "sourcedate", date)) {
					src = s;
				}
			}
		}
		if (src == null) {
			throw new Fail("01", "号源不存在");
		}
		return src;
	}

	/** Registration order: takes one number of the source, makes ProductOrder + RegisterRecord. */
	static Reply register(Req q) {
		JsonObject u = login(q);
		String uid = s(u, "userId");
		JsonObject ob = q.bean("ob");
		JsonObject d = need("doctors", "doctorId", s(ob, "doctorId"), "医生");
		JsonObject src = sourceFor(s(ob, "objectId"), s(d, "doctorId"), "");
		String period = s(ob, "numSourceTime").length() > 0 ? s(ob, "numSourceTime") : "1";
		JsonObject patient = find("patients", "upid", s(ob, "upid"));
		if (patient == null || !is(patient, "userId", uid)) {
			String idcard = s(ob, "patientidcardno").length() > 0 ? s(ob, "patientidcardno") : s(ob, "patientIdcardNo");
			patient = Accounts.patientByIdCard(uid, idcard);
		}
		if (patient == null) {
			throw new Fail("01", "请选择就诊人");
		}
		// One registration per patient, doctor and day.
		for (JsonObject rr : where("registerRecords", "upid", s(patient, "upid"))) {
			if (is(rr, "doctorid", s(d, "doctorId")) && is(rr, "sourcedate", s(src, "sourcedate"))
					&& (n(rr, "state") == 0 || n(rr, "state") == 1)) {
				JsonArray pos = new JsonArray();
				pos.add(orderView(find("orders", "poid", s(rr, "poid")), true));
				throw new Fail("12", "该就诊人当天已预约该医生，请勿重复预约").put("productOrders", pos);
			}
		}
		if (leave(src, period) <= 0) {
			throw new Fail("01", "该时段号源已约满");
		}
		JsonElement slots = src.getAsJsonObject("periods").get(period);
		JsonObject taken = taken(src, period);
		String slotNo = "";
		String slotName = "";
		if (slots.isJsonArray()) {
			String want = s(ob, "timestypeNo");
			JsonArray a = slots.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				String no = String.valueOf(i + 1);
				if (!taken.has(no) && (want.length() == 0 || "0".equals(want) || want.equals(no))) {
					slotNo = no;
					slotName = a.get(i).getAsString();
					break;
				}
			}
			if (slotNo.length() == 0) {
				throw new Fail("01", "该时间段已被预约，请重新选择");
			}
		}
		JsonObject dep = find("departments", "departmentId", s(d, "departmentId"));
		JsonObject h = find("hospitals", "hospitalId", s(d, "hospitalId"));
		double fee = d(src, "consultationfee");
		int poid = nextId();
		JsonObject o = obj("poid", String.valueOf(poid), "pono", orderNo("GH"), "userId", uid, "hospitalId",
				n(d, "hospitalId"), "departmentId", n(d, "departmentId"), "doctorId", n(d, "doctorId"), "objectid",
				s(src, "sourceid"), "potype", 3, "hpcount", 1, "pocreatetime", now(), "poallprice", fee,
				"popaymoney", fee, "postate", fee > 0 ? 0 : 1, "popaytype", fee > 0 ? payType(s(ob, "poPayType")) : 8,
				"poused", 0, "reviewstat", 0, "patientname", s(patient, "patientname"), "sex",
				n(patient, "patientsex"), "age", ageOf(s(patient, "patientidcardno")), "upid", s(patient, "upid"),
				"socialsecurityno", s(ob, "medicareNO"), "hospitalname", s(h, "name"), "orderdescription",
				s(ob, "cardRegType"));
		if (fee <= 0) {
			o.addProperty("popaytime", now());
		}
		JsonObject rr = obj("registerrecordid", String.valueOf(nextId()), "poid", String.valueOf(poid), "userId", uid,
				"upid", s(patient, "upid"), "hospitalId", s(d, "hospitalId"), "departmentname", s(dep, "name"),
				"doctorid", n(d, "doctorId"), "doctorname", s(d, "name"), "doctorstatus", "1", "newdoctorid", 0,
				"sourcedate", s(src, "sourcedate"), "sourcetimetype", Integer.parseInt(period), "sourceid",
				s(src, "sourceid"), "timestypeno", slotNo, "timestypenoname",
				slotName.length() > 0 ? slotName : PERIOD_NAMES[Math.min(3, Math.max(0, Integer.parseInt(period)))],
				"reservation", String.valueOf(poid % 100000), "visitaddress", s(dep, "departaddr"), "takeaddress",
				s(h, "address"), "state", fee > 0 ? 0 : 1);
		if (slotNo.length() > 0) {
			taken.addProperty(slotNo, String.valueOf(poid));
		} else {
			taken.addProperty("count", n(taken, "count") + 1);
		}
		insert("orders", o);
		insert("registerRecords", rr);
		notice(uid, "您已预约" + s(h, "name") + s(dep, "name") + s(d, "name") + "医生 " + s(src, "sourcedate") + " "
				+ s(rr, "timestypenoname") + "的号，" + (fee > 0 ? "请及时支付。" : "请按时就诊。"));
		JsonArray pos = new JsonArray();
		pos.add(orderView(o, true));
		return new Reply(null).msg("预约成功").put("productOrders", pos);
	}

	static int payType(String t) {
		try {
			return Integer.parseInt(t.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static int ageOf(String idcard) {
		if (idcard.length() == 18) {
			return Integer.parseInt(day(0).substring(0, 4)) - Integer.parseInt(idcard.substring(6, 10));
		}
		return 0;
	}

	/** Gives back what an order holds (a number, an online source or a home-service slot). */
	static void release(JsonObject o) {
		JsonObject rr = find("registerRecords", "poid", s(o, "poid"));
		if (rr != null && (n(rr, "state") == 0 || n(rr, "state") == 1)) {
			JsonObject src = find("numSources", "sourceid", s(rr, "sourceid"));
			if (src != null) {
				JsonObject taken = taken(src, s(rr, "sourcetimetype"));
				if (s(rr, "timestypeno").length() > 0) {
					taken.remove(s(rr, "timestypeno"));
				} else {
					taken.addProperty("count", Math.max(0, n(taken, "count") - 1));
				}
			}
		}
		for (String t : new String[] { "onlineSources", "bskySlots" }) {
			for (JsonObject src : where(t, "poid", s(o, "poid"))) {
				src.remove("poid");
			}
		}
	}

	/** Cancels an order and what hangs on it. */
	static void cancelOrder(JsonObject o) {
		release(o);
		o.addProperty("postate", 9);
		JsonObject rr = find("registerRecords", "poid", s(o, "poid"));
		if (rr != null) {
			rr.addProperty("state", 9);
		}
		JsonObject ui = find("interrogations", "poid", s(o, "poid"));
		if (ui != null) {
			ui.addProperty("state", 8);
		}
		JsonObject br = find("bskyRecords", "poid", s(o, "poid"));
		if (br != null) {
			br.addProperty("state", "9");
			br.addProperty("postate", "9");
		}
	}

	/** The ProductOrder bean; a nested register record carries the order back, itself not nested. */
	static JsonObject orderView(JsonObject o, boolean nest) {
		if (o == null) {
			return null;
		}
		JsonObject v = o.deepCopy();
		JsonObject h = find("hospitals", "hospitalId", s(o, "hospitalId"));
		v.add("hospital", hospitalView(h, "", ""));
		v.addProperty("hospitalname", s(h, "name"));
		JsonObject d = find("doctors", "doctorId", s(o, "doctorId"));
		v.add("doctor", d == null ? null : doctorView(d, s(o, "userId"), false));
		v.add("department", departmentView(find("departments", "departmentId", s(o, "departmentId"))));
		JsonObject p = find("patients", "upid", s(o, "upid"));
		if (p != null) {
			v.add("userHospital", Accounts.patientView(p));
		}
		JsonObject u = find("users", "userId", s(o, "userId"));
		v.add("user", u == null ? null : pick(u, Accounts.USER_FIELDS));
		if (nest) {
			JsonObject rr = find("registerRecords", "poid", s(o, "poid"));
			v.add("registerrecord", rr == null ? null : recordView(rr, true));
			JsonObject ui = find("interrogations", "poid", s(o, "poid"));
			v.add("userInterrogation", ui == null ? null : Consult.interrogationView(ui, false));
			JsonObject br = find("bskyRecords", "poid", s(o, "poid"));
			v.add("bskyRegisterrecord", br == null ? null : Services.recordView(br, false));
		}
		for (JsonObject r : where("reviews", "poid", s(o, "poid"))) {
			v.add("reviewdoctor", r);
		}
		return v;
	}

	/** The RegisterRecord bean. */
	static JsonObject recordView(JsonObject rr, boolean withOrder) {
		JsonObject v = rr.deepCopy();
		v.add("hospital", hospitalView(find("hospitals", "hospitalId", s(rr, "hospitalId")), "", ""));
		JsonObject p = find("patients", "upid", s(rr, "upid"));
		v.add("userHospital", p == null ? null : Accounts.patientView(p));
		if (withOrder) {
			v.add("productOrder", orderView(find("orders", "poid", s(rr, "poid")), false));
		}
		return v;
	}

	/** A row of the appointment list (ProprietaryRegisterRecordView). */
	static JsonObject appointView(JsonObject o, JsonObject rr) {
		JsonObject p = find("patients", "upid", s(rr, "upid"));
		JsonObject h = find("hospitals", "hospitalId", s(rr, "hospitalId"));
		return obj("poid", s(o, "poid"), "pono", s(o, "pono"), "hospitalname", s(h, "name"), "departmentname",
				s(rr, "departmentname"), "doctorname", s(rr, "doctorname"), "patientname", s(p, "patientname"),
				"patientidcardno", s(p, "patientidcardno"), "patienttelephone", s(p, "patienttelephone"),
				"sourcedate", s(rr, "sourcedate") + " " + s(rr, "timestypenoname"), "visitaddress",
				s(rr, "visitaddress"), "poallprice", round2(d(o, "poallprice")), "popaytype", s(o, "popaytype"),
				"state", n(rr, "state"), "postate", n(o, "postate"));
	}
}
