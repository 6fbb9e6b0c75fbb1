/*
 * Part of the stand-in for the platform's backend server, which can't be had: online
 * consultations (orders, the consultation records, their state), the chat history of each
 * consultation and of the system channel with its unread counts, and uploaded files.
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Consult extends Base {

	private Consult() {
	}

	/** Uploaded file contents by server path ("upload/<id>/<name>"). */
	static final Map<String, byte[]> UPLOADED = new HashMap<String, byte[]>();

	static final String SYSTEM = "0";
	static final String ASSISTANT = "-2";

	static String store(byte[] data, String name) {
		String clean = name == null || name.length() == 0 ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
		String path = "upload/" + nextId() + "/" + clean;
		UPLOADED.put(path, data);
		insert("uploads", obj("path", path, "size", data.length, "createtime", now()));
		return path;
	}

	static final String[] TYPE_NAMES = { "", "图文咨询", "语音咨询", "视频咨询" };

	/** Ends an open consultation whose time is over. */
	static void expire(JsonObject ui) {
		if (n(ui, "state") != 1) {
			return;
		}
		try {
			Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(ui, "endtime"));
			if (end.before(new Date())) {
				ui.addProperty("state", 9);
				JsonObject o = find("orders", "poid", s(ui, "poid"));
				if (o != null && n(o, "postate") == 1) {
					o.addProperty("postate", 100);
				}
			}
		} catch (ParseException e) {
			// no end time: stays open
		}
	}

	static List<JsonObject> messagesOf(String uid, String channel) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : where("messages", "userinterrogationid", channel)) {
			if (is(m, "userId", uid)) {
				out.add(m);
			}
		}
		return out;
	}

	/** Messages the user has not read: those that came to him (type 1). */
	static int unread(String uid, String channel) {
		int c = 0;
		for (JsonObject m : all("messages")) {
			if (is(m, "userId", uid) && n(m, "type") == 1 && !m.get("read").getAsBoolean()
					&& (channel == null || is(m, "userinterrogationid", channel))) {
				c++;
			}
		}
		return c;
	}

	static JsonObject latest(List<JsonObject> l) {
		JsonObject last = null;
		for (JsonObject m : l) {
			if (last == null || n(m, "interrogationrecordid") > n(last, "interrogationrecordid")) {
				last = m;
			}
		}
		return last;
	}

	static JsonObject messageView(JsonObject m) {
		return omit(m, "read");
	}

	/** The UserInterrogation bean. */
	static JsonObject interrogationView(JsonObject ui, boolean withOrder) {
		expire(ui);
		JsonObject v = ui.deepCopy();
		String uid = s(ui, "userId");
		JsonObject d = find("doctors", "doctorId", s(ui, "doctorId"));
		v.add("doctor", d == null ? null : Hospitals.doctorView(d, uid, false));
		JsonObject u = find("users", "userId", uid);
		v.add("user", u == null ? null : pick(u, Accounts.USER_FIELDS));
		if (u != null) {
			v.add("ucpaasUser", u.get("ucpaasUser"));
		}
		if (withOrder) {
			v.add("productOrder", Hospitals.orderView(find("orders", "poid", s(ui, "poid")), false));
		}
		String channel = s(ui, "userinterrogationid");
		JsonObject last = latest(messagesOf(uid, channel));
		v.add("userInterrogationRecord", last == null ? null : messageView(last));
		v.addProperty("userNotReadCount", unread(uid, channel));
		return v;
	}

	/** Creates a consultation with its order; free ones open at once. */
	static JsonObject open(JsonObject u, JsonObject d, String type, String sourceid, String registerrecordId,
			String description) {
		String uid = s(u, "userId");
		int t = "2".equals(type) ? 2 : "3".equals(type) ? 3 : 1;
		double price;
		if (registerrecordId.length() > 0) {
			JsonObject rec = find("bskyRecords", "id", registerrecordId);
			if (rec == null || !is(rec, "userId", uid)) {
				throw new Fail("01", "服务记录不存在");
			}
			// Consultations are part of a paid home service.
			String st = s(rec, "state");
			if (!Services.paidState(st) && !"6".equals(st)) {
				throw new Fail("01", "请先完成服务订单支付");
			}
			price = 0;
		} else if (n(d, "freeconsult") == 1) {
			price = 0;
		} else {
			int[] flags = { n(d, "chartartconsult"), n(d, "telconsult"), n(d, "videoconsult") };
			if (flags[t - 1] != 1) {
				throw new Fail("01", "该医生暂未开通" + TYPE_NAMES[t]);
			}
			price = Double.parseDouble(Hospitals.periodPrice(d, type, false).length() == 0 ? "0"
					: Hospitals.periodPrice(d, type, false));
		}
		JsonObject src = null;
		if (sourceid.length() > 0) {
			src = find("onlineSources", "sourceid", sourceid);
			if (src == null || !is(src, "doctorId", s(d, "doctorId"))) {
				throw new Fail("01", "问诊时段不存在");
			}
			if (src.has("poid")) {
				throw new Fail("01", "该时段已被预约，请重新选择");
			}
		}
		JsonObject patient = null;
		for (JsonObject p : Accounts.patientsOf(uid)) {
			if (is(p, "isPatient", "1")) {
				patient = p;
			}
		}
		int poid = nextId();
		String start = src == null ? now() : s(src, "sourcedate") + " " + s(src, "starttime") + ":00";
		String end = src == null ? plusHours(now(), 24) : s(src, "sourcedate") + " " + s(src, "endtime") + ":00";
		JsonObject o = obj("poid", String.valueOf(poid), "pono", orderNo("WZ"), "userId", uid, "hospitalId",
				n(d, "hospitalId"), "departmentId", n(d, "departmentId"), "doctorId", n(d, "doctorId"), "objectid",
				sourceid, "potype", 4, "hpcount", 1, "pocreatetime", now(), "poallprice", price, "popaymoney", price,
				"postate", price > 0 ? 0 : 1, "popaytype", price > 0 ? 0 : 8, "poused", 0, "reviewstat", 0,
				"patientname", patient != null ? s(patient, "patientname") : s(u, "patientname"), "upid",
				s(patient, "upid"), "orderdescription", description);
		if (price <= 0) {
			o.addProperty("popaytime", now());
		}
		int id = nextId();
		JsonObject ui = obj("userinterrogationid", id, "poid", String.valueOf(poid), "userId", uid, "doctorId",
				n(d, "doctorId"), "departmentId", n(d, "departmentId"), "hospitalId", n(d, "hospitalId"),
				"interrogationtype", t, "currentprice", price, "starttime", start, "endtime", end, "updatetime", now(),
				"state", price > 0 ? 0 : 1, "sourceid", sourceid, "registerrecordId", registerrecordId, "name",
				o.get("patientname"), "sex", patient != null ? n(patient, "patientsex") : n(u, "gender"), "age",
				s(u, "age"), "phone", s(u, "mobileNo"), "subComplaint", description, "askDate", day(0), "i", 0);
		if (src != null) {
			src.addProperty("poid", String.valueOf(poid));
		}
		insert("orders", o);
		insert("interrogations", ui);
		if (description.length() > 0) {
			insert("messages", message(uid, String.valueOf(id), 2, 1, description, "", now(), "", u, d));
		}
		notice(uid, "您的" + TYPE_NAMES[t] + "（" + s(d, "name") + "医生）已" + (price > 0 ? "下单，请及时支付。" : "开始。"));
		return ui;
	}

	static String plusHours(String time, int hours) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return f.format(new Date(f.parse(time).getTime() + hours * 3600000L));
		} catch (ParseException e) {
			return time;
		}
	}

	static JsonObject message(String uid, String channel, int type, int conttype, String content, String pictureids,
			String createtime, String recordtime, JsonObject u, JsonObject d) {
		return obj("interrogationrecordid", nextId(), "userinterrogationid", Integer.parseInt(channel), "userId", uid,
				"content", content, "conttype", conttype, "pictureids", pictureids, "recordtime", recordtime,
				"createtime", createtime, "time", createtime, "state", 0, "type", type, "read", false, "username",
				u == null ? "" : Hospitals.displayName(u), "userurl", s(u, "photo"), "doctorname",
				d == null ? "客服" : s(d, "name"), "doctorurl", d == null ? "" : s(d, "photourl"));
	}

	static JsonObject mine(Req q, String id) {
		JsonObject u = login(q);
		JsonObject ui = find("interrogations", "userinterrogationid", id);
		if (ui == null || !is(ui, "userId", s(u, "userId"))) {
			throw new Fail("01", "问诊不存在");
		}
		return ui;
	}

	static List<JsonObject> consultations(String uid, String type) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject ui : where("interrogations", "userId", uid)) {
			expire(ui);
			if (type.length() == 0 || is(ui, "interrogationtype", type)) {
				l.add(ui);
			}
		}
		sortBy(l, "userinterrogationid", true, true);
		return l;
	}

	static JsonArray views(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject ui : l) {
			a.add(interrogationView(ui, true));
		}
		return a;
	}

	/** A slot whose end time has passed is no longer offered. */
	static boolean over(JsonObject src) {
		return (s(src, "sourcedate") + " " + s(src, "endtime") + ":00").compareTo(now()) < 0;
	}

	static void routes() {
		StubServer.route("apiOnlineSourceDateList", new Handler() {
			@Override
			public Object run(Req q) {
				List<String> dates = new ArrayList<String>();
				for (JsonObject src : where("onlineSources", "doctorId", q.s("doctorId"))) {
					String date = s(src, "sourcedate");
					if (!src.has("poid") && !over(src) && !dates.contains(date)) {
						dates.add(date);
					}
				}
				java.util.Collections.sort(dates);
				if (dates.isEmpty()) {
					throw new Fail("01", "该医生暂无可预约的问诊时间");
				}
				return obj("item", json(dates));
			}
		});
		StubServer.route("apiOnlineSourceTimeListByDoctorId", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject src : where("onlineSources", "doctorId", q.s("doctorId"))) {
					if (!src.has("poid") && !over(src) && is(src, "sourcedate", q.s("date"))) {
						l.add(obj("doctorId", n(src, "doctorId"), "sourceid", s(src, "sourceid"), "starttime",
								s(src, "starttime"), "endtime", s(src, "endtime")));
					}
				}
				if (l.isEmpty()) {
					throw new Fail("01", "当天已无可预约时段");
				}
				sortBy(l, "starttime", false, false);
				return arr(l);
			}
		});
		StubServer.route("apiSaveProductOrder", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject ob = q.bean("ob");
				JsonObject d = need("doctors", "doctorId", s(ob, "doctorId"), "医生");
				String desc = s(ob, "content").length() > 0 ? s(ob, "content") : s(ob, "orderDescription");
				JsonObject ui = open(u, d, s(ob, "interrogationType"), s(ob, "objectId"), "", desc);
				for (String k : q.p.keySet()) {
					byte[] data = k.startsWith("photos.") ? q.data(k) : null;
					if (data != null) {
						String pic = store(data, k.substring("photos.".length()));
						insert("messages", message(s(u, "userId"), s(ui, "userinterrogationid"), 2, 2, "", pic, now(), "", u, d));
					}
				}
				JsonArray a = new JsonArray();
				a.add(Hospitals.orderView(find("orders", "poid", s(ui, "poid")), true));
				return a;
			}
		});
		StubServer.route("apiCallRecommDoctor", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject d = need("doctors", "doctorId", q.s("doctorId"), "医生");
				String type = q.has("interrogationType") ? q.s("interrogationType") : "1";
				for (JsonObject ui : consultations(s(u, "userId"), type)) {
					if (is(ui, "doctorId", s(d, "doctorId")) && n(ui, "state") == 1) {
						throw new Fail("08", "您与该医生的问诊正在进行中", interrogationView(ui, true));
					}
				}
				if (n(d, "isonline") != 1 && !"1".equals(type)) {
					throw new Fail("01", "医生当前不在线，请稍后再试");
				}
				return interrogationView(open(u, d, type, "", q.s("registerrecordId"), ""), true);
			}
		});
		StubServer.route("apiUserInterrogationList", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				return views(page(consultations(s(u, "userId"), q.s("type")), q.s("pageNum"), q.s("pageSize")));
			}
		});
		StubServer.route("apiMyAllInterrogation", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				List<JsonObject> current = new ArrayList<JsonObject>();
				List<JsonObject> history = new ArrayList<JsonObject>();
				for (JsonObject ui : consultations(s(u, "userId"), "")) {
					(n(ui, "state") <= 1 ? current : history).add(ui);
				}
				return obj("currentList", views(current), "historyList",
						views(page(history, q.s("pageNum"), q.s("pageSize"))));
			}
		});
		StubServer.route("apiBskyUserHistoryInterrogation", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				List<JsonObject> l = consultations(s(u, "userId"), "");
				l = page(l, q.s("pageNum"), q.s("pageSize"));
				if (l.isEmpty()) {
					throw new Fail("01", "暂无问诊记录");
				}
				return views(l);
			}
		});
		StubServer.route("apiGetUserInterrogationById", new Handler() {
			@Override
			public Object run(Req q) {
				return interrogationView(mine(q, q.s("userinterrogationid")), true);
			}
		});
		StubServer.route("apiProductOrderSingle", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject o = find("orders", "poid", q.s("poid"));
				if (o == null || !is(o, "userId", s(u, "userId"))) {
					throw new Fail("01", "订单不存在");
				}
				JsonObject ui = find("interrogations", "poid", s(o, "poid"));
				if (ui != null) {
					expire(ui);
				}
				return Hospitals.orderView(o, true);
			}
		});
		StubServer.route("apiUserInterrogationBean", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				String uid = s(u, "userId");
				JsonObject sys = latest(messagesOf(uid, SYSTEM));
				JsonObject asst = latest(messagesOf(uid, ASSISTANT));
				return obj("interrogationList", views(page(consultations(uid, ""), q.s("pageNum"), q.s("pageSize"))),
						"systemNews", sys == null ? null : messageView(sys), "systemNotReadCount", unread(uid, SYSTEM),
						"assistantNews", asst == null ? null : messageView(asst), "assistantNotReadCount",
						unread(uid, ASSISTANT));
			}
		});
		StubServer.route("apiUserSysInterrogationList", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				String channel = q.has("userinterrogationid") ? q.s("userinterrogationid") : SYSTEM;
				if (!SYSTEM.equals(channel) && !ASSISTANT.equals(channel)) {
					mine(q, channel);
				}
				List<JsonObject> l = messagesOf(s(u, "userId"), channel);
				sortBy(l, "interrogationrecordid", true, true);
				l = page(l, q.s("pageNum"), q.s("pageSize"));
				if (l.isEmpty()) {
					throw new Fail("01", "未查询到相关数据!");
				}
				JsonArray a = new JsonArray();
				for (JsonObject m : l) {
					a.add(messageView(m));
				}
				return a;
			}
		});
		StubServer.route("apiUserSaveSysInterrogation", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				String uid = s(u, "userId");
				String channel = q.has("userinterrogationid") ? q.s("userinterrogationid") : SYSTEM;
				String createtime = q.has("createtime") ? q.s("createtime") : now();
				JsonObject d = null;
				if (!SYSTEM.equals(channel)) {
					JsonObject ui = mine(q, channel);
					expire(ui);
					if (n(ui, "state") >= 8) {
						throw new Fail("09", "问诊已结束", obj("time", createtime, "createtime", createtime));
					}
					if (n(ui, "state") == 0) {
						throw new Fail("01", "请先完成支付", obj("time", createtime, "createtime", createtime));
					}
					d = find("doctors", "doctorId", s(ui, "doctorId"));
				}
				int conttype = q.i("conttype", 1);
				String pic = "";
				byte[] file = q.data("localFilePathData");
				if (file != null) {
					pic = store(file, new java.io.File(q.s("localFilePath")).getName());
				} else if (conttype != 1) {
					pic = q.s("localFilePath");
				}
				int type = q.has("type") ? q.i("type", 2) : 2;
				int unreadBefore = unread(uid, channel);
				JsonObject m = message(uid, channel, type, conttype, q.s("content"), pic, createtime,
						q.s("recordtime"), u, d);
				insert("messages", m);
				JsonObject v = messageView(m);
				v.addProperty("sendPath", q.s("localFilePath"));
				// "0" tells the chat screen to reload: messages came in that it has not shown yet.
				return new Reply(v).msg(unreadBefore > 0 ? "0" : "1");
			}
		});
		StubServer.route("apiUnreadInterrogationMessages", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				String channel = q.p.containsKey("userinterrogationid") ? q.s("userinterrogationid") : null;
				return new Reply(null).msg(String.valueOf(unread(s(u, "userId"), channel)));
			}
		});
		StubServer.route("apiUpdateUserInterrogationRecord", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				String channel = q.has("userinterrogationid") ? q.s("userinterrogationid") : SYSTEM;
				int c = 0;
				for (JsonObject m : messagesOf(s(u, "userId"), channel)) {
					if (n(m, "type") == 1 && !m.get("read").getAsBoolean()) {
						m.addProperty("read", true);
						c++;
					}
				}
				return new Reply(null).msg(String.valueOf(c));
			}
		});
		StubServer.route("apiChectUserInterrogationStatus", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject ac = q.bean("ac");
				JsonObject ui = mine(q, s(ac, "userinterrogationId"));
				expire(ui);
				if (n(ui, "state") >= 8) {
					throw new Fail("09", "问诊已结束");
				}
				if (n(ui, "state") == 0) {
					throw new Fail("01", "请先完成支付");
				}
				JsonObject d = find("doctors", "doctorId", s(ui, "doctorId"));
				if (n(d, "isonline") != 1) {
					throw new Fail("01", "医生当前不在线");
				}
				JsonObject echo = pick(ac, "dhType", "doctorName", "userinterrogationId", "doctorAnychatId", "oneKey",
						"userAnychatId", "userName");
				echo.addProperty("doctorAnychatId", n(d, "anyChatId"));
				echo.addProperty("doctorName", s(d, "name"));
				return new Reply(null).put("ac", echo);
			}
		});
		StubServer.route("apiBskysmsInfo", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject d = need("doctors", "doctorId", q.s("doctorId"), "医生");
				insert("smsNotices", obj("doctorId", s(d, "doctorId"), "userId", q.s("userId"), "createtime", now()));
				System.out.println("stub server: SMS to doctor " + s(d, "name") + " (" + s(d, "doctorphone")
						+ "): a patient is waiting for you online");
				return "已短信通知医生";
			}
		});
		StubServer.route("apiUploadZhusu", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonArray photos = new JsonArray();
				for (String k : q.p.keySet()) {
					byte[] data = k.startsWith("photos.") ? q.data(k) : null;
					if (data != null) {
						photos.add(store(data, k.substring("photos.".length())));
					}
				}
				if (q.s("description").length() == 0 && photos.size() == 0) {
					throw new Fail("01", "请填写主诉内容");
				}
				insert("complaints", obj("id", nextId(), "userId", s(u, "userId"), "description", q.s("description"),
						"photos", photos, "createtime", now()));
				return new Reply(Accounts.userView(u)).msg("主诉已提交");
			}
		});
	}
}
