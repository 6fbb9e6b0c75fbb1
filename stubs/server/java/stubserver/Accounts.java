/*
 * Part of the stand-in for the platform's backend server, which can't be had: accounts (login,
 * registration, SMS codes, passwords, profile), health records, patients and medical cards,
 * addresses and the small settings calls (version, help centre, service-manager pages).
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Serves the account, health-record, patient-card, address and settings calls: routes() registers
 * one Handler per API name with StubServer.route, and each handler reads the Req, reads or changes
 * JSON tables through the Base helpers, then returns a value or throws Fail with a code and
 * message. userView, patientView and cardView rebuild the reply beans from the stored rows on each
 * call. SMS codes sit in conf("smsCodes") under "mobile|type" until registration (type 1) or a
 * password reset (type 2) uses them. Marking a patient or address default first clears the flag on
 * all the user's others.
 */
final class Accounts extends Base {

	private Accounts() {
	}

	static final String[] USER_FIELDS = { "userId", "username", "mobileNo", "patientname", "gender", "age", "cardid",
			"photo", "verifstatus", "receiveflag", "bindflag", "visitcardnum", "registerTime", "sessionkey",
			"userHospitalflag", "anyChatId", "ucpaasUser" };

	/** The User bean: the stored profile and the patients with their cards. */
	static JsonObject userView(JsonObject u) {
		JsonObject v = pick(u, USER_FIELDS);
		String uid = s(u, "userId");
		v.addProperty("visitcardnum", String.valueOf(cardsOf(uid).size()));
		v.addProperty("bindflag", cardsOf(uid).isEmpty() ? "0" : "1");
		v.addProperty("userHospitalflag", patientsOf(uid).isEmpty() ? "0" : "1");
		JsonArray cards = new JsonArray();
		for (JsonObject p : patientsOf(uid)) {
			cards.add(patientView(p));
		}
		v.add("userCardsInfoList", cards);
		return v;
	}

	static List<JsonObject> patientsOf(String uid) {
		return where("patients", "userId", uid);
	}

	static List<JsonObject> cardsOf(String uid) {
		return where("cards", "userId", uid);
	}

	/** A patient as UserCardsInfo, with the cards bound for him. */
	static JsonObject patientView(JsonObject p) {
		JsonObject v = pick(p, "upid", "userId", "patientname", "patientsex", "patientidcardno", "patienttelephone",
				"patientbirthday", "isPatient", "personcategory");
		v.addProperty("status", s(p, "isPatient"));
		JsonArray cards = new JsonArray();
		for (JsonObject c : where("cards", "upid", s(p, "upid"))) {
			cards.add(cardView(c, p));
		}
		v.add("userHospitalCardList", cards);
		v.add("sljzkHospitalList", new JsonArray());
		return v;
	}

	/** A medical card as UserCardsInfo: its hospital ("name" = hospital name) and the patient. */
	static JsonObject cardView(JsonObject c, JsonObject p) {
		JsonObject v = pick(p, "upid", "userId", "patientname", "patientsex", "patientidcardno", "patienttelephone",
				"patientbirthday");
		JsonObject h = find("hospitals", "hospitalId", s(c, "hospitalId"));
		v.addProperty("hospitalId", s(c, "hospitalId"));
		v.addProperty("name", h == null ? "居民健康卡" : s(h, "name"));
		v.addProperty("medicareno", s(c, "medicareno"));
		v.addProperty("patientno", s(c, "medicareno"));
		v.addProperty("cardType", s(c, "cardType"));
		v.addProperty("issuingBank", s(c, "bankName"));
		v.addProperty("status", "1");
		v.addProperty("isPatient", s(p, "isPatient"));
		if (h != null) {
			v.addProperty("ismedicalcard", s(h, "ismedicalcard"));
			v.addProperty("validateType", s(h, "validateType"));
		}
		return v;
	}

	static JsonObject patientByIdCard(String uid, String idcard) {
		for (JsonObject p : patientsOf(uid)) {
			if (s(p, "patientidcardno").equalsIgnoreCase(idcard)) {
				return p;
			}
		}
		return null;
	}

	static String smsKey(String mobile, String type) {
		return mobile + "|" + type;
	}

	static void routes() {
		// ------------------------------------------------------------ login, registration
		StubServer.route("apiLoginUser", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = find("users", "mobileNo", q.s("userName"));
				if (u == null) {
					throw new Fail("01", "该手机号尚未注册");
				}
				if (!s(u, "password").equals(q.s("password"))) {
					throw new Fail("02", "密码错误");
				}
				u.addProperty("sessionkey", digits(8) + Long.toHexString(System.nanoTime()));
				u.addProperty("channelId", q.s("channelId"));
				return new Reply(userView(u)).msg("登录成功");
			}
		});
		Handler sendCode = new Handler() {
			@Override
			public Object run(Req q) {
				String mobile = q.s("mobile");
				String type = q.has("type") ? q.s("type") : "1";
				if (!mobile.matches("1\\d{10}")) {
					throw new Fail("01", "请输入正确的手机号");
				}
				boolean known = find("users", "mobileNo", mobile) != null;
				if ("1".equals(type) && known) {
					throw new Fail("01", "该手机号已注册");
				}
				if ("2".equals(type) && !known) {
					throw new Fail("01", "该手机号尚未注册");
				}
				String code = digits(6);
				conf("smsCodes").addProperty(smsKey(mobile, type), code);
				System.out.println("stub server: SMS code for " + mobile + " (type " + type + "): " + code);
				return new Reply(null).msg("验证码已发送");
			}
		};
		StubServer.route("apiGetRandomCode", sendCode);
		StubServer.route("apiSmsCode", sendCode);
		StubServer.route("apiRegisterUser", new Handler() {
			@Override
			public Object run(Req q) {
				String mobile = q.s("userName");
				if (find("users", "mobileNo", mobile) != null) {
					throw new Fail("01", "该手机号已注册");
				}
				String code = s(conf("smsCodes"), smsKey(mobile, "1"));
				if (code.length() == 0) {
					throw new Fail("03", "请先获取短信验证码");
				}
				if (!code.equals(q.s("smsCode"))) {
					throw new Fail("04", "验证码错误");
				}
				if (q.s("password").length() < 6) {
					throw new Fail("02", "密码至少6位");
				}
				conf("smsCodes").remove(smsKey(mobile, "1"));
				int id = nextId();
				JsonObject u = obj("userId", id, "mobileNo", mobile, "username", mobile, "password", q.s("password"),
						"channelId", q.s("channelId"), "patientname", "", "gender", "", "age", "", "cardid", "",
						"photo", "", "verifstatus", "0", "receiveflag", "1", "registerTime", now(),
						"sessionkey", digits(8) + Long.toHexString(System.nanoTime()), "anyChatId", 200000 + id);
				u.add("ucpaasUser", obj("userId", String.valueOf(id), "mobileNo", mobile, "ucpassName", mobile,
						"ucpassId", "u" + id, "ucpassPwd", digits(6)));
				insert("users", u);
				for (JsonObject t : all("couponTemplates")) {
					Services.issueCoupon(String.valueOf(id), t);
				}
				notice(String.valueOf(id), "欢迎注册，完善实名信息后即可预约挂号与在线问诊。");
				return new Reply(userView(u)).msg("注册成功");
			}
		});
		StubServer.route("apiUserPassWordUpdate", new Handler() {
			@Override
			public Object run(Req q) {
				String mobile = q.s("userName");
				JsonObject u = find("users", "mobileNo", mobile);
				if (u == null) {
					throw new Fail("01", "该手机号尚未注册");
				}
				String code = s(conf("smsCodes"), smsKey(mobile, "2"));
				if (code.length() == 0 || !code.equals(q.s("smsCode"))) {
					throw new Fail("02", "验证码错误");
				}
				if (q.s("newPassword").length() < 6) {
					throw new Fail("03", "密码至少6位");
				}
				conf("smsCodes").remove(smsKey(mobile, "2"));
				u.addProperty("password", q.s("newPassword"));
				u.remove("sessionkey");
				return new Reply(null).msg("密码修改成功，请重新登录");
			}
		});
		StubServer.route("apiPassWordUpdateUserId", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				// The settings screen sends the old password in the field userName.
				if (!q.s("userName").equals(s(u, "password"))) {
					throw new Fail("01", "旧密码错误");
				}
				if (q.s("newPassword").length() < 6) {
					throw new Fail("03", "密码至少6位");
				}
				u.addProperty("password", q.s("newPassword"));
				return new Reply(null).msg("密码修改成功");
			}
		});
		StubServer.route("apiRevise", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				if (q.has("cardId") && !idCardValid(q.s("cardId"))) {
					throw new Fail("01", "身份证号码不正确");
				}
				if (q.p.containsKey("name")) {
					u.addProperty("patientname", q.s("name"));
				}
				if (q.p.containsKey("sex")) {
					u.addProperty("gender", q.s("sex"));
				}
				if (q.p.containsKey("age")) {
					u.addProperty("age", q.s("age"));
				}
				if (q.has("cardId")) {
					u.addProperty("cardid", q.s("cardId").toUpperCase());
				}
				if (q.has("verifstatus")) {
					u.addProperty("verifstatus", q.s("verifstatus"));
				}
				byte[] photo = q.data("photoFileNameData");
				if (photo != null) {
					u.addProperty("photo", Consult.store(photo, new java.io.File(q.s("photoFileName")).getName()));
				} else if (q.has("photoFileName")) {
					u.addProperty("photo", q.s("photoFileName"));
				}
				return new Reply(userView(u)).msg("修改成功");
			}
		});
		StubServer.route("IdcardValidator", new Handler() {
			@Override
			public Object run(Req q) {
				if (!idCardValid(q.s("idCardNo"))) {
					throw new Fail("01", "身份证号码不正确");
				}
				return new Reply(null).msg("身份证号码有效");
			}
		});
		StubServer.route("apiIdCardAffirm", new Handler() {
			@Override
			public Object run(Req q) {
				return Boolean.valueOf(idCardValid(q.s("idCardNo")));
			}
		});
		StubServer.route("apiUpdReceiveFlag", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				u.addProperty("receiveflag", q.s("receiveFlag"));
				return new Reply(null).msg("设置成功");
			}
		});

		// ------------------------------------------------------------ health records
		StubServer.route("apiUserHealthRecordList", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				if (where("healthRecords", "userId", s(u, "userId")).isEmpty()) {
					// An account without records gets "no data", which the list shows as its empty view.
					throw new Fail("01", "暂无健康档案");
				}
				return arr(where("healthRecords", "userId", s(u, "userId")));
			}
		});
		StubServer.route("apiKeepUserHealthRecord", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				String uid = s(u, "userId");
				JsonObject r = null;
				if (q.has("recordid")) {
					r = find("healthRecords", "recordid", q.s("recordid"));
					if (r == null || !is(r, "userId", uid)) {
						throw new Fail("01", "健康档案不存在");
					}
				} else {
					int id = nextId();
					r = insert("healthRecords", obj("id", id, "recordid", String.valueOf(id), "userId", uid));
				}
				if (q.has("idcard") && !idCardValid(q.s("idcard"))) {
					throw new Fail("02", "身份证号码不正确");
				}
				for (String k : new String[] { "mobileNo", "patientname", "idcard", "birthday", "bloodType", "address" }) {
					r.addProperty(k, q.s(k));
				}
				for (String k : new String[] { "documenttype", "stature", "avoirdupois", "marrige" }) {
					r.add(k, q.has(k) ? json(Integer.valueOf(q.i(k, 0))) : JsonNull.INSTANCE);
				}
				r.add("sex", q.has("sex") ? json(Integer.valueOf(q.i("sex", 0))) : JsonNull.INSTANCE);
				int age = 0;
				if (q.s("birthday").matches("\\d{4}.*")) {
					age = Integer.parseInt(day(0).substring(0, 4)) - Integer.parseInt(q.s("birthday").substring(0, 4));
				}
				r.addProperty("age", age);
				return new Reply(r).msg("保存成功");
			}
		});
		StubServer.route("apiModifyUserInfo", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject r = find("healthRecords", "recordid", q.s("recordid"));
				if (r == null || !is(r, "userId", s(u, "userId"))) {
					throw new Fail("01", "请先保存基本信息");
				}
				String[] fields = { "medicalHistory", "operationTrauma", "familyMedicalHistory", "drugAllergy",
						"foodContactAllergy", "personalHabits" };
				int t = q.i("type", 0);
				if (t < 1 || t > fields.length) {
					throw new Fail("02", "档案项目不存在");
				}
				String f = fields[t - 1];
				r.addProperty(f, q.s("values"));
				r.addProperty(f + "Name", q.s("valuesName"));
				r.addProperty(f + "Other", q.s("other"));
				return new Reply(r).msg("保存成功");
			}
		});
		StubServer.route("apiUserDictInfo", new Handler() {
			@Override
			public Object run(Req q) {
				return list(conf("sysDicts"), q.s("type"));
			}
		});
		StubServer.route("apiDelUserHealthRecord", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject r = find("healthRecords", "recordid", q.s("recordid"));
				if (r == null || !is(r, "userId", s(u, "userId"))) {
					throw new Fail("01", "健康档案不存在");
				}
				remove("healthRecords", r);
				return new Reply(null).msg("删除成功");
			}
		});
		StubServer.route("apiBskyBasicSystem", new Handler() {
			@Override
			public Object run(Req q) {
				login(q);
				String url = url(q, s(conf("settings"), "healthArchiveUrl"), "userId=" + q.s("userId"));
				if (url.length() == 0) {
					throw new Fail("01", "未接入区域健康档案");
				}
				return url;
			}
		});
		StubServer.route("apiHistoryCaseSearch", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject c : where("cases", "mobileNo", s(u, "mobileNo"))) {
					out.add(obj("hospitalName", s(c, "hospitalName"), "departmentName", s(c, "departmentName"),
							"doctorName", s(c, "doctorName"), "visitingName", s(c, "visitingName"), "visitingTime",
							s(c, "date")));
				}
				// Every registration the user got through is a visit.
				for (JsonObject o : where("orders", "userId", s(u, "userId"))) {
					JsonObject rr = find("registerRecords", "poid", s(o, "poid"));
					if (rr == null || n(rr, "state") != 1) {
						continue;
					}
					JsonObject h = find("hospitals", "hospitalId", s(o, "hospitalId"));
					out.add(obj("hospitalName", s(h, "name"), "departmentName", s(rr, "departmentname"), "doctorName",
							s(rr, "doctorname"), "visitingName", s(o, "patientname"), "visitingTime", s(rr, "sourcedate")));
				}
				sortBy(out, "visitingTime", false, true);
				return arr(page(out, q.s("pageNum"), q.s("pageSize")));
			}
		});

		// ------------------------------------------------------------ patients and cards
		StubServer.route("apiUserCardsInfo", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonArray a = new JsonArray();
				for (JsonObject p : patientsOf(s(u, "userId"))) {
					a.add(patientView(p));
					for (JsonObject c : where("cards", "upid", s(p, "upid"))) {
						a.add(cardView(c, p));
					}
				}
				return a;
			}
		});
		StubServer.route("apiUserHospitalByUserList", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				List<JsonObject> ps = patientsOf(s(u, "userId"));
				if (ps.isEmpty()) {
					throw new Fail("01", "未查询到相关数据");
				}
				JsonArray a = new JsonArray();
				for (JsonObject p : ps) {
					a.add(patientView(p));
				}
				return obj("objlist", a);
			}
		});
		StubServer.route("apiUserHospitalInfo", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject p = patientByIdCard(s(u, "userId"), q.s("idCardNo"));
				if (p == null) {
					throw new Fail("01", "未查询到相关数据");
				}
				return patientView(p);
			}
		});
		StubServer.route("apiUserHospitalSave", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				String uid = s(u, "userId");
				String idcard = q.s("patientidcardno").toUpperCase();
				if (!idCardValid(idcard)) {
					throw new Fail("01", "身份证号码不正确");
				}
				if (q.s("patientname").length() == 0) {
					throw new Fail("01", "请填写就诊人姓名");
				}
				JsonObject p = patientByIdCard(uid, idcard);
				boolean created = p == null;
				if (created) {
					p = insert("patients", obj("upid", String.valueOf(nextId()), "userId", uid, "patientidcardno", idcard,
							"createtime", now()));
					p.addProperty("patientbirthday", idcard.length() == 18 ? idcard.substring(6, 10) + "-"
							+ idcard.substring(10, 12) + "-" + idcard.substring(12, 14) : "");
				}
				p.addProperty("patientname", q.s("patientname"));
				p.addProperty("patientsex", Integer.valueOf(q.i("patientsex", 0)));
				p.addProperty("patienttelephone", q.s("patienttelephone"));
				p.addProperty("regiteruser", q.s("regiteruser"));
				boolean def = "1".equals(q.s("isDefault")) || patientsOf(uid).size() == 1;
				if (def) {
					for (JsonObject o : patientsOf(uid)) {
						o.addProperty("isPatient", "0");
					}
				}
				p.addProperty("isPatient", def ? "1" : (p.has("isPatient") ? s(p, "isPatient") : "0"));
				String cardType = q.has("cardType") ? q.s("cardType") : "1";
				String number = q.s("medicareno");
				String hid = q.s("hospitalId");
				// A resident health card is numbered by the ID card (the app unbinds it by that number);
				// the number sent with it is the bank card it is tied to.
				String bankCard = "2".equals(cardType) ? number : "";
				if ("2".equals(cardType)) {
					number = idcard;
				}
				if (number.length() > 0 && ("2".equals(cardType) || hid.length() > 0)) {
					for (JsonObject c : where("cards", "upid", s(p, "upid"))) {
						if (is(c, "hospitalId", hid) && is(c, "medicareno", number) && is(c, "cardType", cardType)) {
							throw new Fail("08", "该卡已添加");
						}
					}
					insert("cards", obj("id", String.valueOf(nextId()), "userId", uid, "upid", s(p, "upid"), "hospitalId",
							"2".equals(cardType) ? "" : hid, "medicareno", number, "cardType", cardType, "bankCode",
							q.s("bankCode"), "bankName", bankName(q.s("bankCode")), "bankCardNo", bankCard));
				}
				return new Reply(null).msg(created ? "添加成功" : "保存成功");
			}
		});
		StubServer.route("UserHCardDelete", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject p = patientByIdCard(s(u, "userId"), q.s("idCardNo"));
				String cardType = q.s("cardType");
				if (p != null) {
					for (JsonObject c : where("cards", "upid", s(p, "upid"))) {
						boolean sameType = cardType.length() == 0 || is(c, "cardType", cardType);
						if (sameType && is(c, "medicareno", q.s("medicareno"))
								&& (q.s("hospitalId").length() == 0 || is(c, "hospitalId", q.s("hospitalId")))) {
							remove("cards", c);
							return new Reply(null).msg("删除成功");
						}
					}
				}
				throw new Fail("01", "未找到该卡");
			}
		});
		StubServer.route("UserHospitalDelete", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject p = patientByIdCard(s(u, "userId"), q.s("idCardNoUpper"));
				if (p == null) {
					throw new Fail("01", "未找到该就诊人");
				}
				for (JsonObject c : where("cards", "upid", s(p, "upid"))) {
					remove("cards", c);
				}
				remove("patients", p);
				List<JsonObject> rest = patientsOf(s(u, "userId"));
				if ("1".equals(s(p, "isPatient")) && !rest.isEmpty()) {
					rest.get(0).addProperty("isPatient", "1");
				}
				return new Reply(null).msg("删除成功");
			}
		});
		StubServer.route("apiMedicareUserSearch", new Handler() {
			@Override
			public Object run(Req q) {
				JsonArray a = new JsonArray();
				for (JsonObject h : all("hospitals")) {
					if (n(h, "ismedicalcard") == 1) {
						a.add(Hospitals.hospitalView(h, "", ""));
					}
				}
				return a;
			}
		});
		StubServer.route("apiDoCardInfoList", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				String hid = q.s("hospitalId");
				JsonArray a = new JsonArray();
				if ("1".equals(q.s("queryType"))) {
					for (JsonObject c : cardsOf(s(u, "userId"))) {
						if (is(c, "hospitalId", hid)) {
							a.add(cardView(c, find("patients", "upid", s(c, "upid"))));
						}
					}
					return a;
				}
				// Look the card up in the hospital's own register.
				for (JsonObject c : where("hospitalCards", "hospitalId", hid)) {
					boolean byId = q.has("idCardNo") && s(c, "patientidcardno").equalsIgnoreCase(q.s("idCardNo"));
					boolean byNo = q.has("medicareno") && is(c, "medicareno", q.s("medicareno"));
					boolean name = !q.has("patientname") || is(c, "patientname", q.s("patientname"));
					boolean tel = !q.has("telephone") || is(c, "patienttelephone", q.s("telephone"));
					if ((byId || byNo) && name && tel) {
						JsonObject v = pick(c, "hospitalId", "medicareno", "patientname", "patientidcardno",
								"patienttelephone", "patientsex", "patientbirthday");
						v.addProperty("name", s(find("hospitals", "hospitalId", hid), "name"));
						v.addProperty("patientno", s(c, "medicareno"));
						v.addProperty("cardType", "1");
						v.addProperty("status", "0");
						a.add(v);
					}
				}
				return a;
			}
		});
		StubServer.route("apiDoCardInfo", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				String uid = s(u, "userId");
				JsonObject info = q.bean("info");
				String hid = s(info, "hospitalId");
				int bound = 0;
				for (JsonElement e : list(info, "userCardsInfoList")) {
					JsonObject c = e.getAsJsonObject();
					JsonObject known = null;
					for (JsonObject hc : where("hospitalCards", "hospitalId", hid)) {
						if (is(hc, "medicareno", s(c, "medicareno"))) {
							known = hc;
						}
					}
					if (known == null) {
						continue;
					}
					JsonObject p = patientByIdCard(uid, s(known, "patientidcardno"));
					if (p == null) {
						p = insert("patients", obj("upid", String.valueOf(nextId()), "userId", uid, "patientidcardno",
								s(known, "patientidcardno").toUpperCase(), "patientname", s(known, "patientname"),
								"patientsex", Integer.valueOf(n(known, "patientsex")), "patienttelephone",
								s(known, "patienttelephone"), "patientbirthday", s(known, "patientbirthday"),
								"isPatient", patientsOf(uid).isEmpty() ? "1" : "0", "createtime", now()));
					}
					boolean has = false;
					for (JsonObject oc : where("cards", "upid", s(p, "upid"))) {
						has |= is(oc, "hospitalId", hid) && is(oc, "medicareno", s(known, "medicareno"));
					}
					if (!has) {
						insert("cards", obj("id", String.valueOf(nextId()), "userId", uid, "upid", s(p, "upid"),
								"hospitalId", hid, "medicareno", s(known, "medicareno"), "cardType", "1"));
					}
					bound++;
				}
				if (bound == 0) {
					throw new Fail("01", "未找到可绑定的就诊卡");
				}
				return new Reply(null).msg("绑定成功");
			}
		});

		// ------------------------------------------------------------ addresses
		StubServer.route("apiAddressChooseInfo", new Handler() {
			@Override
			public Object run(Req q) {
				JsonArray a = new JsonArray();
				for (JsonObject p : all("provinces")) {
					a.add(p);
				}
				return a;
			}
		});
		StubServer.route("apiUserAddressList", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				List<JsonObject> l = where("addresses", "userId", s(u, "userId"));
				if (l.isEmpty()) {
					// The address list shows this message in its empty view.
					throw new Fail("01", "您还没有添加地址");
				}
				sortBy(l, "isDefaultAddress", false, true);
				return arr(l);
			}
		});
		Handler defaultAddress = new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				for (JsonObject a : where("addresses", "userId", s(u, "userId"))) {
					if (is(a, "isDefaultAddress", "1")) {
						return a;
					}
				}
				throw new Fail("01", "请先添加收货地址");
			}
		};
		StubServer.route("apiMrUserAddress", defaultAddress);
		StubServer.route("getQuYaoAdress", defaultAddress);
		StubServer.route("apiAddressEditOrAdd", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				String uid = s(u, "userId");
				JsonObject ua = q.bean("ua");
				JsonObject a;
				if (s(ua, "id").length() > 0 && !"-11".equals(s(ua, "id"))) {
					a = find("addresses", "id", s(ua, "id"));
					if (a == null || !is(a, "userId", uid)) {
						throw new Fail("01", "地址不存在");
					}
				} else {
					a = insert("addresses", obj("id", String.valueOf(nextId()), "userId", uid));
				}
				if (s(ua, "name").length() == 0 || s(ua, "mobileNo").length() == 0 || s(ua, "detailedAddress").length() == 0) {
					if (!a.has("name")) {
						remove("addresses", a);
					}
					throw new Fail("02", "请填写完整的收货信息");
				}
				for (String k : new String[] { "name", "mobileNo", "province", "provinceid", "city", "cityid", "area",
						"areaid", "detailedAddress", "userLocation", "latitude", "longitude" }) {
					a.addProperty(k, s(ua, k));
				}
				if (s(a, "latitude").length() == 0) {
					// Without a map pick the address sits at its district's centre.
					JsonObject area = areaById(s(a, "areaid"));
					a.addProperty("latitude", s(area, "latitude"));
					a.addProperty("longitude", s(area, "longitude"));
				}
				boolean def = "1".equals(s(ua, "isDefaultAddress")) || where("addresses", "userId", uid).size() == 1;
				if (def) {
					for (JsonObject o : where("addresses", "userId", uid)) {
						o.addProperty("isDefaultAddress", "0");
					}
				}
				a.addProperty("isDefaultAddress", def ? "1" : "0");
				return new Reply(null).msg("保存成功");
			}
		});
		StubServer.route("apiAddressDel", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject a = find("addresses", "id", s(q.bean("ua"), "id"));
				if (a == null || !is(a, "userId", s(u, "userId"))) {
					throw new Fail("01", "地址不存在");
				}
				remove("addresses", a);
				List<JsonObject> rest = where("addresses", "userId", s(u, "userId"));
				if (is(a, "isDefaultAddress", "1") && !rest.isEmpty()) {
					rest.get(0).addProperty("isDefaultAddress", "1");
				}
				return new Reply(null).msg("删除成功");
			}
		});

		// ------------------------------------------------------------ settings and pages
		StubServer.route("apiVersion", new Handler() {
			@Override
			public Object run(Req q) {
				return conf("version");
			}
		});
		StubServer.route("apiBskyHelpCenter", new Handler() {
			@Override
			public Object run(Req q) {
				String url = url(q, s(conf("settings"), "helpCenterUrl"), "");
				if (url.length() == 0) {
					throw new Fail("01", "暂无帮助内容");
				}
				return url;
			}
		});
		StubServer.route("getSMData", new Handler() {
			@Override
			public Object run(Req q) {
				String url = url(q, s(conf("serviceManagerPages"), q.s("key")), "userId=" + q.s("userId"));
				if (url.length() == 0) {
					throw new Fail("01", "暂未开通");
				}
				return url;
			}
		});
	}

	static JsonObject areaById(String areaid) {
		for (JsonObject p : all("provinces")) {
			for (JsonElement c : list(p, "cities")) {
				for (JsonElement a : list(c.getAsJsonObject(), "areas")) {
					if (is(a.getAsJsonObject(), "areaid", areaid)) {
						return a.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	static JsonObject cityById(String cityid) {
		for (JsonObject p : all("provinces")) {
			for (JsonElement c : list(p, "cities")) {
				if (is(c.getAsJsonObject(), "cityid", cityid)) {
					return c.getAsJsonObject();
				}
			}
		}
		return null;
	}

	static String bankName(String code) {
		for (JsonObject b : all("banks")) {
			if (is(b, "key", code)) {
				return s(b, "name");
			}
		}
		return "";
	}
}
