/*
 * Part of the stand-in for the platform's backend server, which can't be had: the home-service
 * catalogue and its orders and service records, prescriptions and drug pickup with the nearby
 * pharmacies, coupons, YunBao orders and banners.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class Services extends Base {

	private Services() {
	}

	static int sales(JsonObject p) {
		int c = n(p, "salesCount");
		for (JsonObject r : where("bskyRecords", "productId", s(p, "id"))) {
			if (!"9".equals(s(r, "state"))) {
				c++;
			}
		}
		return c;
	}

	/** The Product bean. */
	static JsonObject productView(JsonObject p) {
		JsonObject v = omit(p, "hospitalIds", "doctorIds", "serviceCode", "pictures");
		v.addProperty("salesCount", sales(p));
		v.add("serviceType", find("serviceTypes", "id", s(p, "serviceTpyeid")));
		v.addProperty("leoId", 0);
		v.addProperty("productPicUrl", list(p, "pictures").size() > 0 ? list(p, "pictures").get(0).getAsString()
				: s(p, "smallPicture"));
		return v;
	}

	/** A coupon as CardCoupons; unused ones past their end read as expired (3). */
	static JsonObject couponView(JsonObject c) {
		if (n(c, "cardStatus") == 1 && s(c, "validTime").compareTo(now()) < 0) {
			c.addProperty("cardStatus", 3);
		}
		return c;
	}

	static JsonObject issueCoupon(String uid, JsonObject t) {
		int id = nextId();
		String from = now();
		String to = day(n(t, "validDays")) + " 23:59:59";
		return insert("coupons", obj("id", id, "cardNumber", "YH" + digits(10), "cardMoney", d(t, "cardMoney"),
				"createTime", from, "sendTime", from, "usableTime", from, "validTime", to, "cardStatus", 1, "userId",
				uid, "usedScope", s(t, "usedScope"), "cardName", n(t, "cardName"), "distributionMode", "1"));
	}

	static List<JsonObject> usableCoupons(String uid) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : where("coupons", "userId", uid)) {
			if (n(couponView(c), "cardStatus") == 1) {
				l.add(c);
			}
		}
		return l;
	}

	/** The BskyRegisterrecord bean; with its order unless nested in one. */
	static JsonObject recordView(JsonObject r, boolean withOrder) {
		JsonObject v = r.deepCopy();
		JsonObject p = find("products", "id", s(r, "productId"));
		v.add("product", p == null ? null : productView(p));
		v.add("hospital", Hospitals.hospitalView(find("hospitals", "hospitalId", s(r, "hospitalId")), "", ""));
		JsonObject d = find("doctors", "doctorId", s(r, "doctorId"));
		v.add("bskyDoctor", d == null ? null : Hospitals.doctorView(d, s(r, "userId"), false));
		JsonObject o = find("orders", "poid", s(r, "poid"));
		if (withOrder) {
			v.add("productOrder", Hospitals.orderView(o, false));
		}
		v.addProperty("postate", s(o, "postate"));
		JsonArray cs = new JsonArray();
		if ("0".equals(s(r, "state"))) {
			for (JsonObject c : usableCoupons(s(r, "userId"))) {
				cs.add(c);
			}
		}
		v.add("cardCouponsList", cs);
		JsonObject rev = null;
		for (JsonObject x : where("reviews", "poid", s(r, "poid"))) {
			rev = x;
		}
		v.add("review", rev);
		v.addProperty("evaluate", rev != null ? "1" : "0");
		return v;
	}

	static JsonObject myRecord(Req q, String id) {
		JsonObject u = login(q);
		JsonObject r = find("bskyRecords", "id", id);
		if (r == null || !is(r, "userId", s(u, "userId"))) {
			throw new Fail("01", "服务记录不存在");
		}
		return r;
	}

	static boolean paidState(String st) {
		return "1".equals(st) || "3".equals(st) || "4".equals(st) || "11".equals(st) || "12".equals(st);
	}

	static List<JsonObject> productHospitals(String productId) {
		JsonObject p = need("products", "id", productId, "服务");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : list(p, "hospitalIds")) {
			JsonObject h = find("hospitals", "hospitalId", e.getAsString());
			if (h != null) {
				l.add(h);
			}
		}
		return l;
	}

	static void routes() {
		// ------------------------------------------------------------ catalogue
		StubServer.route("apiServiceTypeList", new Handler() {
			@Override
			public Object run(Req q) {
				return table("serviceKinds");
			}
		});
		StubServer.route("apiServicesTypeList", new Handler() {
			@Override
			public Object run(Req q) {
				return table("serviceTypes");
			}
		});
		StubServer.route("apiBskyDictionaryList", new Handler() {
			@Override
			public Object run(Req q) {
				Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
				for (JsonObject st : all("serviceTypes")) {
					if (q.has("bigType") && !is(st, "bigtype", q.s("bigType"))) {
						continue;
					}
					String label = s(st, "groupName");
					if (!groups.containsKey(label)) {
						groups.put(label, new JsonArray());
					}
					groups.get(label).add(st);
				}
				JsonArray a = new JsonArray();
				int i = 1;
				for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
					a.add(obj("id", String.valueOf(i++), "label", e.getKey(), "serviceTypeList", e.getValue()));
				}
				if (a.size() == 0) {
					throw new Fail("01", "暂无该类服务");
				}
				return a;
			}
		});
		StubServer.route("apiBskyServiceProductList", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject p : all("products")) {
					if (!q.has("serviceTypeId") || is(p, "serviceTpyeid", q.s("serviceTypeId"))) {
						l.add(productView(p));
					}
				}
				l = page(l, q.s("pageNum"), q.s("pageSize"));
				if (l.isEmpty()) {
					throw new Fail("01", "暂无服务");
				}
				return arr(l);
			}
		});
		StubServer.route("apiProductDetailInfo", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject v = productView(need("products", "id", q.s("productId"), "服务"));
				return new Reply(null).put("product", v);
			}
		});
		StubServer.route("apiBskyProductReviewList", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject r : all("reviews")) {
					if (is(r, "productId", q.s("productId"))) {
						l.add(r);
					}
				}
				if (l.isEmpty()) {
					throw new Fail("01", "暂无评价");
				}
				sortBy(l, "reviewtime", false, true);
				return arr(l);
			}
		});
		StubServer.route("AdvertiseSearch", new Handler() {
			@Override
			public Object run(Req q) {
				JsonArray a = new JsonArray();
				for (JsonObject ad : where("advertises", "advertisePosition", q.s("advertisePosition"))) {
					JsonObject v = ad.deepCopy();
					v.addProperty("adurl", url(q, s(ad, "adurl"), null));
					a.add(v);
				}
				return a;
			}
		});
		StubServer.route("apiServiceNewProductor", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject p : all("products")) {
					if (listHas(p, "hospitalIds", q.s("hospitalId"))) {
						l.add(productView(p));
					}
				}
				if (l.isEmpty()) {
					throw new Fail("01", "该医院暂无服务");
				}
				return arr(l);
			}
		});
		StubServer.route("apiCityList", new Handler() {
			@Override
			public Object run(Req q) {
				List<String> seen = new ArrayList<String>();
				JsonArray a = new JsonArray();
				for (JsonObject h : productHospitals(q.s("productId"))) {
					JsonObject c = Accounts.cityById(s(h, "cityId"));
					if (c != null && !seen.contains(s(c, "cityid"))) {
						seen.add(s(c, "cityid"));
						a.add(omit(c, "areas"));
					}
				}
				return a;
			}
		});
		StubServer.route("apiBskyAreaList", new Handler() {
			@Override
			public Object run(Req q) {
				List<String> seen = new ArrayList<String>();
				JsonArray a = new JsonArray();
				for (JsonObject h : productHospitals(q.s("productId"))) {
					JsonObject area = Accounts.areaById(s(h, "areaId"));
					if (is(h, "cityId", q.s("cityId")) && area != null && !seen.contains(s(area, "areaid"))) {
						seen.add(s(area, "areaid"));
						a.add(pick(area, "areaid", "area"));
					}
				}
				return a;
			}
		});
		StubServer.route("apiHospitalList", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject h : productHospitals(q.s("productId"))) {
					if ((!q.has("cityId") || is(h, "cityId", q.s("cityId")))
							&& (!q.has("areaId") || is(h, "areaId", q.s("areaId")))) {
						l.add(h);
					}
				}
				return Hospitals.hospitals(l, "", "");
			}
		});
		StubServer.route("apiServiceProductHospitalList", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> l = productHospitals(q.s("productId"));
				if (l.isEmpty()) {
					throw new Fail("01", "暂无可提供该服务的医院");
				}
				return Hospitals.hospitals(l, q.s("latitude"), q.s("longitude"));
			}
		});
		StubServer.route("apiServiceProductDoctorList", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject p = need("products", "id", q.s("productId"), "服务");
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject d : where("doctors", "hospitalId", q.s("hospitalId"))) {
					if (listHas(p, "doctorIds", s(d, "doctorId"))) {
						l.add(d);
					}
				}
				if (l.isEmpty()) {
					throw new Fail("01", "该医院暂无提供此服务的医生");
				}
				return Hospitals.doctors(l, q.s("userId"));
			}
		});
		StubServer.route("apiBskyJmHospitalYearTimeList", new Handler() {
			@Override
			public Object run(Req q) {
				// year -> month -> day -> free slots, from today on.
				Map<String, Map<String, Map<String, JsonArray>>> tree = new java.util.TreeMap<String, Map<String, Map<String, JsonArray>>>();
				List<JsonObject> slots = where("bskySlots", "hospitalId", q.s("hospitalId"));
				sortBy(slots, "startTime", false, false);
				sortBy(slots, "sourcedate", false, false);
				for (JsonObject sl : slots) {
					String date = s(sl, "sourcedate");
					if (sl.has("poid") || date.compareTo(day(0)) < 0) {
						continue;
					}
					String y = date.substring(0, 4);
					String m = date.substring(5, 7);
					String dd = date.substring(8, 10);
					if (!tree.containsKey(y)) {
						tree.put(y, new java.util.TreeMap<String, Map<String, JsonArray>>());
					}
					if (!tree.get(y).containsKey(m)) {
						tree.get(y).put(m, new java.util.TreeMap<String, JsonArray>());
					}
					if (!tree.get(y).get(m).containsKey(dd)) {
						tree.get(y).get(m).put(dd, new JsonArray());
					}
					tree.get(y).get(m).get(dd).add(obj("id", s(sl, "id"), "startTime", s(sl, "startTime"), "endTime",
							s(sl, "endTime")));
				}
				if (tree.isEmpty()) {
					throw new Fail("01", "该医院暂无可预约的服务时间");
				}
				JsonArray years = new JsonArray();
				for (Map.Entry<String, Map<String, Map<String, JsonArray>>> ye : tree.entrySet()) {
					JsonArray months = new JsonArray();
					for (Map.Entry<String, Map<String, JsonArray>> me : ye.getValue().entrySet()) {
						JsonArray days = new JsonArray();
						for (Map.Entry<String, JsonArray> de : me.getValue().entrySet()) {
							days.add(obj("name", de.getKey(), "kybbJmOpenNumsourceDetailList", de.getValue()));
						}
						months.add(obj("name", me.getKey(), "daytime", days));
					}
					years.add(obj("id", ye.getKey(), "name", ye.getKey(), "monthtime", months));
				}
				return years;
			}
		});

		// ------------------------------------------------------------ home-service orders
		StubServer.route("apiBskySaveProductOrder", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				String uid = s(u, "userId");
				JsonObject b = q.bean("bsp");
				JsonObject p = need("products", "id", s(b, "productId"), "服务");
				JsonObject addr = find("addresses", "id", s(b, "useraddressId"));
				if (addr != null && !is(addr, "userId", uid)) {
					addr = null;
				}
				JsonObject h = find("hospitals", "hospitalId", s(b, "hospitalId"));
				if (h == null && addr != null) {
					// A home visit names no hospital: the product's hospital nearest the address serves it.
					String lat = s(addr, "latitude"), lng = s(addr, "longitude");
					for (JsonObject x : productHospitals(s(p, "id"))) {
						if (h == null || km(lat, lng, s(x, "latitude"), s(x, "longitude")) < km(lat, lng, s(h, "latitude"),
								s(h, "longitude"))) {
							h = x;
						}
					}
				}
				if (h == null) {
					throw new Fail("01", "医院不存在");
				}
				if (addr != null && s(b, "peoplename").length() == 0) {
					// The home visit's contact is the address's.
					b.addProperty("peoplename", s(addr, "name"));
					b.addProperty("peopletelphone", s(addr, "mobileNo"));
				}
				if (!listHas(p, "hospitalIds", s(h, "hospitalId"))) {
					throw new Fail("01", "该医院不提供此服务");
				}
				JsonObject d = find("doctors", "doctorId", s(b, "doctorId"));
				if (d != null && !listHas(p, "doctorIds", s(d, "doctorId"))) {
					throw new Fail("01", "该医生不提供此服务");
				}
				if (s(b, "peoplename").length() == 0 || s(b, "peopletelphone").length() == 0) {
					throw new Fail("01", "请填写联系人和电话");
				}
				JsonObject slot = null;
				if (s(b, "sourcedetailid").length() > 0) {
					slot = find("bskySlots", "id", s(b, "sourcedetailid"));
					if (slot == null || !is(slot, "hospitalId", s(h, "hospitalId"))) {
						throw new Fail("01", "服务时间不存在");
					}
					if (slot.has("poid")) {
						throw new Fail("01", "该服务时间已被预约，请重新选择");
					}
				} else if ("1".equals(s(p, "productType")) && s(b, "sourcedate").length() == 0) {
					throw new Fail("01", "请选择服务时间");
				}
				double price = d(p, "totalPrice");
				int poid = nextId();
				String pono = orderNo("FW");
				JsonObject o = obj("poid", String.valueOf(poid), "pono", pono, "userId", uid, "hospitalId",
						n(h, "hospitalId"), "doctorId", d == null ? 0 : n(d, "doctorId"), "objectid", s(p, "id"),
						"potype", 6, "hpcount", 1, "pocreatetime", now(), "poallprice", price, "popaymoney", price,
						"postate", price > 0 ? 0 : 1, "popaytype", price > 0 ? 0 : 8, "poused", 0, "reviewstat", 0,
						"patientname", s(b, "peoplename"), "orderdescription", s(p, "name"));
				if (price <= 0) {
					o.addProperty("popaytime", now());
				}
				JsonObject r = obj("id", String.valueOf(nextId()), "poid", String.valueOf(poid), "pono", pono, "userId",
						uid, "productId", s(p, "id"), "hospitalId", s(h, "hospitalId"), "doctorId",
						d == null ? "" : s(d, "doctorId"), "createtime", now(), "peoplename", s(b, "peoplename"),
						"peopletelphone", s(b, "peopletelphone"), "peopleaddress",
						addr != null ? s(addr, "province") + s(addr, "city") + s(addr, "area") + s(addr, "detailedAddress")
								: s(h, "address"),
						"latitude", addr != null ? s(addr, "latitude") : s(h, "latitude"), "longitude",
						addr != null ? s(addr, "longitude") : s(h, "longitude"), "sourcedate",
						slot != null ? s(slot, "sourcedate") : s(b, "sourcedate"), "sourcetime",
						slot != null ? s(slot, "startTime") + "-" + s(slot, "endTime") : s(b, "sourcetime"), "state",
						price > 0 ? "0" : "1", "payway", 0, "notepayment", price, "actualpayment", price,
						"allservicetimes", s(p, "servicetimes"), "levelservicetimes", s(p, "servicetimes"),
						"productordersource", s(b, "productordersource"));
				r.add("productSnap", obj("name", s(p, "name"), "smallPicture", s(p, "smallPicture"), "totalPrice",
						s(p, "totalPrice"), "rule", s(p, "rule"), "agreement", s(p, "agreement"), "introduction",
						s(p, "introduction")));
				if (price <= 0) {
					r.addProperty("paytime", now());
				}
				if (s(r, "sourcedate").length() == 0) {
					// Booked without a date or slot: no date, rather than one the lists can't read.
					r.remove("sourcedate");
				}
				if (slot != null) {
					slot.addProperty("poid", String.valueOf(poid));
				}
				insert("orders", o);
				insert("bskyRecords", r);
				notice(uid, "您已预约服务「" + s(p, "name") + "」" + (price > 0 ? "，请及时支付。" : "。"));
				return new Reply(Hospitals.orderView(o, true)).msg("下单成功");
			}
		});
		StubServer.route("apiBskyRegisterrecordList", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				List<JsonObject> l = where("bskyRecords", "userId", s(u, "userId"));
				sortBy(l, "id", true, true);
				JsonArray a = new JsonArray();
				for (JsonObject r : page(l, q.s("pageNum"), q.s("pageSize"))) {
					a.add(recordView(r, true));
				}
				return a;
			}
		});
		StubServer.route("apiBskyUserConfirm", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject r = myRecord(q, q.s("registerrecordId"));
				if (!paidState(s(r, "state"))) {
					throw new Fail("01", "0".equals(s(r, "state")) ? "订单尚未支付" : "该服务当前不能确认完成");
				}
				r.addProperty("state", "6");
				JsonObject o = find("orders", "poid", s(r, "poid"));
				o.addProperty("postate", 100);
				return new Reply(null).msg("已确认服务完成");
			}
		});
		StubServer.route("apiCancelBskyRegisterrecord", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject r = myRecord(q, q.s("registerrecordId"));
				if (!"0".equals(s(r, "state")) && !"1".equals(s(r, "state")) && !"5".equals(s(r, "state"))) {
					throw new Fail("01", "该服务当前不能取消");
				}
				Hospitals.cancelOrder(find("orders", "poid", s(r, "poid")));
				return new Reply(null).msg("已取消");
			}
		});
		StubServer.route("apiEvaluate", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject r = myRecord(q, q.s("registerrecordId"));
				if (!"6".equals(s(r, "state"))) {
					throw new Fail("01", "服务完成后才能评价");
				}
				boolean anonymous = "1".equals(q.s("isAnonymity"));
				int id = nextId();
				insert("reviews", obj("id", id, "reviewid", id, "productId", n(r, "productId"), "userId", s(u, "userId"),
						"doctorId", s(r, "doctorId").length() > 0 ? json(Integer.valueOf(n(r, "doctorId"))) : JsonNull.INSTANCE,
						"hospitalId", n(r, "hospitalId"), "reviewcontent", q.s("content"), "reviewtime", now(), "status", 1,
						"reviewtype", 4, "isAnonymity", anonymous ? 1 : 0, "satisfaction",
						q.has("rating") ? q.s("rating") : "5", "username",
						anonymous ? "匿名用户" : Hospitals.displayName(u), "userurl", s(u, "photo"), "poid", s(r, "poid")));
				r.addProperty("state", "2");
				find("orders", "poid", s(r, "poid")).addProperty("reviewstat", 1);
				return new Reply(null).msg("评价成功");
			}
		});
		StubServer.route("apieEvaluateBean", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject r = null;
				for (JsonObject x : where("bskyRecords", "pono", q.s("pono"))) {
					if (is(x, "userId", s(u, "userId"))) {
						r = x;
					}
				}
				if (r == null) {
					throw new Fail("01", "服务记录不存在");
				}
				if ("0".equals(s(r, "state")) || "9".equals(s(r, "state"))) {
					throw new Fail("01", "该服务当前不能申诉");
				}
				if (q.s("description").length() == 0) {
					throw new Fail("01", "请填写申诉内容");
				}
				insert("appeals", obj("id", nextId(), "userId", s(u, "userId"), "pono", q.s("pono"), "description",
						q.s("description"), "attention", q.s("attention"), "telephone", q.s("telephone"), "createtime",
						now(), "previousState", s(r, "state")));
				r.addProperty("state", "7");
				return new Reply(null).msg("申诉已提交");
			}
		});
		StubServer.route("apiDoctorVisitPathList", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject r = myRecord(q, q.s("registerrecordId"));
				List<JsonObject> l = new ArrayList<JsonObject>();
				if (!"0".equals(s(r, "state")) && !"9".equals(s(r, "state"))) {
					// The doctor sets out from the hospital once the service is booked and paid.
					JsonObject h = find("hospitals", "hospitalId", s(r, "hospitalId"));
					l.add(obj("latitude", s(h, "latitude"), "longitude", s(h, "longitude"), "creatDate",
							s(r, "paytime").length() > 0 ? s(r, "paytime") : s(r, "createtime")));
				}
				for (JsonObject pt : where("visitPaths", "recordId", s(r, "id"))) {
					l.add(pick(pt, "latitude", "longitude", "creatDate"));
				}
				// Latest first: the map takes the first point as where the doctor is now.
				sortBy(l, "creatDate", false, true);
				return arr(l);
			}
		});
		StubServer.route("apiBskyFinalreport", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				// The report of the user's latest finished service.
				JsonObject last = null;
				for (JsonObject r : where("bskyRecords", "userId", s(u, "userId"))) {
					if ("6".equals(s(r, "state")) || "2".equals(s(r, "state"))) {
						last = r;
					}
				}
				return obj("reportaddress", last == null ? "" : url(q, s(conf("settings"), "finalReportUrl"), "id=" + s(last, "id")));
			}
		});

		// ------------------------------------------------------------ prescriptions, pharmacies
		StubServer.route("getChuFangData", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject p : where("prescriptions", "mobileNo", s(u, "mobileNo"))) {
					l.add(obj("pid", n(p, "pid"), "code", s(p, "code"), "hospitalname", s(p, "hospitalname"),
							"departmentname", s(p, "departmentname"), "doctorName", s(p, "doctorName"), "billingTime",
							s(p, "date"), "photourl", s(p, "photourl"), "prescriptionState",
							s(p, "date").compareTo(day(-n(conf("settings"), "prescriptionValidDays"))) < 0 ? 0
									: n(p, "prescriptionState")));
				}
				sortBy(l, "billingTime", false, true);
				return arr(page(l, q.s("pageNum"), q.s("pageSize")));
			}
		});
		StubServer.route("getChuFangOrderData", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				List<JsonObject> l = where("rxOrders", "userId", s(u, "userId"));
				sortBy(l, "pono", false, true);
				JsonArray a = new JsonArray();
				for (JsonObject o : page(l, q.s("pageNum"), q.s("pageSize"))) {
					a.add(o);
				}
				return a;
			}
		});
		StubServer.route("getNearAdress", new Handler() {
			@Override
			public Object run(Req q) {
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject p : all("pharmacies")) {
					l.add(p.deepCopy());
				}
				nearestFirst(l, q.s("latitude"), q.s("longitude"), "latitude", "longitude");
				JsonArray a = new JsonArray();
				for (JsonObject p : l) {
					a.add(pick(p, "id", "pharmacyName", "pharmayAddress", "distance"));
				}
				return a;
			}
		});
		StubServer.route("commitQuYaoData", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject p = find("prescriptions", "pid", q.s("prescriptionId"));
				if (p == null || !is(p, "mobileNo", s(u, "mobileNo"))) {
					throw new Fail("01", "处方不存在");
				}
				if (n(p, "prescriptionState") != 2) {
					throw new Fail("01", "处方未通过审核");
				}
				for (JsonObject o : where("rxOrders", "pid", s(p, "pid"))) {
					if (!"3".equals(s(o, "orderStatus"))) {
						throw new Fail("08", "该处方已提交取药");
					}
				}
				boolean delivery = "0".equals(q.s("modeType"));
				JsonObject addr = find("addresses", "id", q.s("addressId"));
				JsonObject ph = find("pharmacies", "id", q.s("pharmacyId"));
				if (delivery && (addr == null || !is(addr, "userId", s(u, "userId")))) {
					throw new Fail("01", "请选择收货地址");
				}
				if (ph == null) {
					throw new Fail("01", "请选择药房");
				}
				double drugs = d(p, "drugsPrice");
				double fee = delivery ? d(conf("settings"), "deliveryFee") : 0;
				String no = orderNo("CF");
				insert("rxOrders", obj("pid", s(p, "pid"), "userId", s(u, "userId"), "pono", no, "orderNumber", no,
						"code", s(p, "code"), "documentNumber", s(p, "code"), "hospitalname", s(p, "hospitalname"),
						"departmentname", s(p, "departmentname"), "doctorName", s(p, "doctorName"), "patientName",
						s(p, "patientName"), "pharmacyName", s(ph, "pharmacyName"), "detailedAddress",
						delivery ? s(addr, "province") + s(addr, "city") + s(addr, "area") + s(addr, "detailedAddress")
								: s(ph, "pharmayAddress"),
						"drugsPrice", round2(drugs), "distributionPrice", round2(fee), "actuallPrice", round2(drugs + fee),
						"distributionMode", delivery ? 0 : 1, "payStatus", 0, "prescriptionState",
						n(p, "prescriptionState"), "orderStatus", "0", "createtime", now()));
				notice(s(u, "userId"), "您的处方" + s(p, "code") + "已提交" + (delivery ? "配送" : "到店取药") + "，请及时支付。");
				return Boolean.TRUE;
			}
		});

		// ------------------------------------------------------------ coupons, YunBao, banners
		StubServer.route("getCouponData", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonArray a = new JsonArray();
				for (JsonObject c : where("coupons", "userId", s(u, "userId"))) {
					a.add(couponView(c));
				}
				return a;
			}
		});
		StubServer.route("apiYunBaoCenter", new Handler() {
			@Override
			public Object run(Req q) {
				String url = url(q, s(conf("settings"), "yunbaoUrl"), "loginName=" + q.s("loginName"));
				if (url.length() == 0) {
					throw new Fail("01", "孕宝服务暂未开通");
				}
				return obj("url", url);
			}
		});
		StubServer.route("apiYunBaoOrder", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject p = need("yunbaoProducts", "id", q.s("id"), "商品");
				double price = d(p, "rmb");
				int poid = nextId();
				JsonObject o = obj("poid", String.valueOf(poid), "pono", orderNo("YB"), "userId", s(u, "userId"),
						"objectid", s(p, "id"), "potype", 7, "hpcount", 1, "pocreatetime", now(), "poallprice", price,
						"popaymoney", price, "postate", price > 0 ? 0 : 1, "popaytype", price > 0 ? 0 : 8, "poused", 0,
						"reviewstat", 0, "orderdescription", s(p, "name"), "orderpicurl", s(p, "logo"), "yunbaoTime",
						q.s("time"));
				insert("orders", o);
				return new Reply(Hospitals.orderView(o, true)).msg("下单成功");
			}
		});
		StubServer.route("apiYunBaoOrderList", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject o : where("orders", "userId", s(u, "userId"))) {
					if (n(o, "potype") == 7) {
						l.add(obj("pono", s(o, "pono"), "productName", s(o, "orderdescription"), "logo",
								s(o, "orderpicurl"), "price", round2(d(o, "poallprice")), "state",
								n(o, "postate") == 1 ? "1" : "0", "productOrder", Hospitals.orderView(o, false), "poid",
								s(o, "poid")));
					}
				}
				sortBy(l, "poid", true, true);
				l = page(l, q.s("pageNum"), q.s("pageSize"));
				if (l.isEmpty()) {
					throw new Fail("01", "暂无订单");
				}
				return arr(l);
			}
		});
	}
}
