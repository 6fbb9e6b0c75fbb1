/*
 * Part of the stand-in for the platform's backend server, which can't be had: payment requests.
 * For a stored, unpaid order it makes the Alipay order fields or the UnionPay transaction number
 * for the amount due (less a coupon the user applies) and keeps the request. Whether an order is
 * paid is the payment provider's word, so these calls never mark one paid; the one payment it
 * completes itself is zeroPay, where nothing is left to pay.
 */
package stubserver;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.google.gson.JsonObject;

final class Payments extends Base {

	private Payments() {
	}

	/** What is to be paid: the order (ProductOrder or prescription order) and the amount due. */
	static final class Due {
		JsonObject order;
		JsonObject rx;
		JsonObject coupon;
		double amount;
		String pono;
		String subject;
	}

	static Due due(Req q, String number, boolean prescription) {
		JsonObject u = login(q);
		Due d = new Due();
		if (prescription) {
			for (JsonObject o : where("rxOrders", "orderNumber", number)) {
				d.rx = o;
			}
			if (d.rx == null || !is(d.rx, "userId", s(u, "userId"))) {
				throw new Fail("01", "订单不存在");
			}
			if (!"0".equals(s(d.rx, "orderStatus"))) {
				throw new Fail("02", "该订单无需支付");
			}
			d.amount = d(d.rx, "actuallPrice");
			d.pono = s(d.rx, "orderNumber");
			d.subject = "处方药品费用（" + s(d.rx, "code") + "）";
			return d;
		}
		for (JsonObject o : where("orders", "pono", number)) {
			d.order = o;
		}
		if (d.order == null || !is(d.order, "userId", s(u, "userId"))) {
			throw new Fail("01", "订单不存在");
		}
		if (n(d.order, "postate") != 0 && n(d.order, "postate") != 2) {
			throw new Fail("02", n(d.order, "postate") == 1 ? "订单已支付" : "订单已失效");
		}
		d.amount = d(d.order, "poallprice");
		d.pono = s(d.order, "pono");
		int t = n(d.order, "potype");
		d.subject = t == 3 ? "预约挂号费" : t == 4 ? "在线问诊费" : t == 6 ? "上门服务费" : "订单费用";
		if (q.has("cardCouponId")) {
			JsonObject c = find("coupons", "id", q.s("cardCouponId"));
			if (c == null || !is(c, "userId", s(u, "userId")) || n(Services.couponView(c), "cardStatus") != 1) {
				throw new Fail("03", "优惠券不可用");
			}
			d.coupon = c;
			d.amount = Math.max(0, d.amount - d(c, "cardMoney"));
		}
		return d;
	}

	/** A client that states the amount must agree with the server's. */
	static void checkAmount(Req q, String field, Due d) {
		if (q.has(field) && Math.abs(q.d(field, -1) - d.amount) > 0.005) {
			throw new Fail("04", "支付金额有误，应付" + round2(d.amount) + "元");
		}
		if (d.amount <= 0) {
			throw new Fail("05", "该订单无需支付");
		}
	}

	static JsonObject hospitalOf(Due d) {
		return d.order == null ? null : find("hospitals", "hospitalId", s(d.order, "hospitalId"));
	}

	static JsonObject alipay(Req q, Due d) {
		JsonObject conf = conf("settings").getAsJsonObject("alipay");
		JsonObject h = hospitalOf(d);
		String partner = s(h, "cooperationid").length() > 0 ? s(h, "cooperationid") : s(conf, "partner");
		String seller = s(h, "receivablesno").length() > 0 ? s(h, "receivablesno") : s(conf, "seller_id");
		String notify = s(h, "notifyurl").length() > 0 ? s(h, "notifyurl") : s(conf, "notify_url");
		String tradeNo = d.pono + "-" + nextId();
		String fee = round2(d.amount);
		JsonObject r = obj("partner", partner, "seller_id", seller, "notify_url", notify, "subject", d.subject, "body",
				d.subject + "，订单号" + d.pono, "total_fee", fee, "out_trade_no", tradeNo);
		r.addProperty("sign", sha256("partner=" + partner + "&seller_id=" + seller + "&out_trade_no=" + tradeNo
				+ "&total_fee=" + fee + "&key=" + s(conf, "key")));
		keep("alipay", d, tradeNo);
		return r;
	}

	static JsonObject unionpay(Due d) {
		String tn = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + digits(7);
		keep("unionpay", d, tn);
		return obj("tn", tn);
	}

	static void keep(String channel, Due d, String ref) {
		insert("payments", obj("channel", channel, "pono", d.pono, "amount", round2(d.amount), "cardCouponId",
				d.coupon == null ? "" : s(d.coupon, "id"), "ref", ref, "createtime", now(), "status", "created"));
		System.out.println("stub server: " + channel + " payment request " + ref + " for " + d.pono + ", " + round2(d.amount));
	}

	static String sha256(String text) {
		try {
			byte[] h = MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : h) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static void routes() {
		StubServer.route("apiBskyAliPay", new Handler() {
			@Override
			public Object run(Req q) {
				Due d = due(q, q.s("pono"), false);
				checkAmount(q, "actualpayment", d);
				return alipay(q, d);
			}
		});
		StubServer.route("zfbPay", new Handler() {
			@Override
			public Object run(Req q) {
				boolean rx = q.p.containsKey("orderNumber");
				Due d = due(q, rx ? q.s("orderNumber") : q.s("pono"), rx);
				checkAmount(q, "", d);
				return alipay(q, d);
			}
		});
		StubServer.route("apiBskyUnionPay", new Handler() {
			@Override
			public Object run(Req q) {
				Due d = due(q, q.s("pono"), false);
				checkAmount(q, "actualpayment", d);
				return unionpay(d);
			}
		});
		StubServer.route("ylPay", new Handler() {
			@Override
			public Object run(Req q) {
				boolean rx = q.p.containsKey("orderNumber");
				Due d = due(q, rx ? q.s("orderNumber") : q.s("pono"), rx);
				checkAmount(q, "", d);
				return unionpay(d);
			}
		});
		StubServer.route("apiUnionpay", new Handler() {
			@Override
			public Object run(Req q) {
				Due d = due(q, q.s("orderId"), false);
				checkAmount(q, "ordAmt", d);
				return unionpay(d);
			}
		});
		StubServer.route("zeroPay", new Handler() {
			@Override
			public Object run(Req q) {
				Due d = due(q, q.s("pono"), false);
				if (d.amount > 0.005 || (q.has("price") && q.d("price", 1) > 0.005)) {
					throw new Fail("04", "订单还需支付" + round2(d.amount) + "元", json(Boolean.FALSE));
				}
				// Nothing is left to pay: the coupon settles the order.
				d.order.addProperty("postate", 1);
				d.order.addProperty("popaytype", 8);
				d.order.addProperty("popaytime", now());
				d.order.addProperty("popaymoney", 0);
				d.order.addProperty("cardCouponId", d.coupon == null ? "" : s(d.coupon, "id"));
				d.order.addProperty("actualpayment", "0");
				if (d.coupon != null) {
					d.coupon.addProperty("cardStatus", 2);
					d.coupon.addProperty("usedDate", now());
					d.coupon.addProperty("userdOrderId", d.pono);
				}
				JsonObject r = find("bskyRecords", "poid", s(d.order, "poid"));
				if (r != null) {
					r.addProperty("state", "1");
					r.addProperty("paytime", now());
					r.addProperty("paysn", d.pono);
					r.addProperty("payway", 4);
					r.addProperty("actualpayment", 0);
				}
				JsonObject rr = find("registerRecords", "poid", s(d.order, "poid"));
				if (rr != null) {
					rr.addProperty("state", 1);
				}
				JsonObject ui = find("interrogations", "poid", s(d.order, "poid"));
				if (ui != null) {
					ui.addProperty("state", 1);
				}
				return Boolean.TRUE;
			}
		});
		StubServer.route("apiScenePayCall", new Handler() {
			@Override
			public Object run(Req q) {
				JsonObject u = login(q);
				JsonObject o = find("orders", "poid", q.s("poid"));
				if (o == null || !is(o, "userId", s(u, "userId"))) {
					throw new Fail("01", "订单不存在");
				}
				if (n(o, "postate") != 0) {
					throw new Fail("02", "该订单不能选择现场支付");
				}
				// Paid at the hospital: booked now, not paid.
				o.addProperty("postate", 2);
				o.addProperty("popaytype", 3);
				JsonObject rr = find("registerRecords", "poid", s(o, "poid"));
				if (rr != null) {
					rr.addProperty("state", 1);
				}
				JsonObject ui = find("interrogations", "poid", s(o, "poid"));
				if (ui != null) {
					ui.addProperty("state", 1);
				}
				JsonObject r = find("bskyRecords", "poid", s(o, "poid"));
				if (r != null) {
					r.addProperty("state", "1");
					r.addProperty("payway", 3);
				}
				notice(s(u, "userId"), "订单" + s(o, "pono") + "已选择现场支付，请到医院缴费。");
				return new Reply(null).msg("已选择现场支付");
			}
		});
	}
}
