/*
 * Orders services from the home screen's service tab and follows each order through to payment or
 * to the user's service lists, checking the screens and the server's service records. freshUser()
 * makes a new account with a default address; tile() and orderScreen() walk from a category tile
 * to a product and its order screen. Every tap settles TestServer, so its answers are on screen
 * before assertions. records() reads the newest service records back, so each test compares what
 * was ordered with what was stored.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jq.bsclient.org.R;
import com.renroto.yonhu.bean.BskyRegisterrecord;
import com.renroto.yonhu.bean.BskySaveProductOrder;
import com.renroto.yonhu.bean.UserAddress;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;

import hong.specialEffects.wheel.OnWheelScrollListener;
import hong.specialEffects.wheel.WheelView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service products by category, ordering a home visit or an online service, paying. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderTest {
	/**
	 * Counts accounts made by freshUser(), so each gets its own phone number.
	 */
	private static int users = 0;

	@Before
	public void setUp() {
		TestServer.start();
	}

	/** A new account (with the new user's coupons) and a default address, logged in. */
	static String freshUser() {
		ServiceApi api = api();
		// The counter gives 13500002000 on the first call, 13500002001 on the next; the number
		// keeps 11 digits while the counter stays below 8000.
		String phone = "1350000" + (2000 + users++);
		api.apiSmsCode(phone, "1");
		api.apiRegisterUser(phone, "123456", "", stubserver.StubServer.smsCode(phone, "1"));
		TestServer.login(phone, "123456");
		UserAddress ua = new UserAddress();
		ua.setName("王芳");
		ua.setMobileNo(phone);
		ua.setProvince("四川省");
		ua.setCity("成都市");
		ua.setArea("武侯区");
		ua.setDetailedAddress("玉林北路1号");
		ua.setLatitude("30.6342");
		ua.setLongitude("104.0609");
		// "1" marks the address as default, which the home-visit order screen fills in.
		ua.setIsDefaultAddress("1");
		api.apiAddressEditOrAdd(ua);
		return phone;
	}

	static HomeActivity home() {
		// commit() writes synchronously, so the stored value is in place before HomeActivity
		// starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("isfrist", Context.MODE_PRIVATE).edit().putInt("frist", 1)
				.commit();
		HomeActivity home = HomeActivityTest.start();
		TestServer.settle();
		return home;
	}

	static <T extends Activity> T open(Intent in) {
		try {
			@SuppressWarnings("unchecked")
			Class<T> c = (Class<T>) Class.forName(in.getComponent().getClassName());
			// setup() takes the activity to resumed, and the settle answers the requests it sent
			// while starting.
			T a = Robolectric.buildActivity(c, in).setup().get();
			TestServer.settle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen the activity started last, opened. */
	static <T extends Activity> T next(Activity from) {
		// Consumes the intent it opens; a screen that started nothing gives a null intent, and
		// open() then throws.
		return open(shadowOf(from).getNextStartedActivity());
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		TestServer.settle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the first tile of the services tab's row; returns what it started, or null. */
	static Intent tile(HomeActivity home, int row) {
		home.findViewById(R.id.tab1).performClick();
		TestServer.settle();
		ListView tiles = (ListView) home.findViewById(R.id.bigtype1);
		// The row's view comes from the adapter rather than from laid-out children, so a row needs
		// no layout pass to be tapped.
		tiles.getAdapter().getView(row, null, tiles).findViewById(R.id.ol).performClick();
		TestServer.settle();
		return shadowOf(home).getNextStartedActivity();
	}

	/** The order screen of the product in the row's category list (pro: R.id.pro or pro1). */
	static Activity orderScreen(int row, int pro) {
		Activity list = open(tile(home(), row));
		click(list, pro);
		Activity product = next(list);
		// btn_yz on the product's detail starts its order screen.
		click(product, R.id.btn_yz);
		return next(product);
	}

	static ServiceApi api() {
		return new ServiceApi(RuntimeEnvironment.getApplication());
	}

	/** The logged-in user's service records, newest first. */
	static List<BskyRegisterrecord> records() {
		return api().apiBskyRegisterrecordList(Dao.getInstance("user").getData(RuntimeEnvironment.getApplication(),
				"userId"), "20", "1");
	}

	static BskyRegisterrecord lastRecord() {
		// Throws when the user has no records.
		return records().get(0);
	}

	@Test
	public void aCategoryListsItsProductsAndOneOpensItsDetail() {
		HomeActivity home = home();
		Activity list = open(tile(home, 1));
		assertEquals(BsZfListActivity.class, list.getClass());
		assertEquals("上门护理", text(list, R.id.titletext));
		assertEquals("居家静脉采血", text(list, R.id.name));
		assertEquals("居家伤口换药", text(list, R.id.name1));
		// The banner's page opens at an address on this machine.
		((ViewPager) list.findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.image).performClick();
		String ad = shadowOf(list).getNextStartedActivity().getStringExtra("url");
		assertTrue(ad, ad.startsWith("http://127.0.0.1:") && ad.endsWith("pages/ad-home.html"));
		click(list, R.id.pro1);
		Activity product = next(list);
		assertEquals("居家伤口换药", text(product, R.id.name));
		assertEquals("上门服务", text(product, R.id.service_way));

		// Row 2's tile starts the message screen directly, with no category list between.
		assertEquals(BsZfMsgActivity.class.getName(), tile(home, 2).getComponent().getClassName());
		// The YunBao video category (way 4) opens nothing.
		assertNull(tile(home, 6));
	}

	@Test
	public void aHomeVisitIsOrderedAtTheDefaultAddressAndAwaitsPayment() {
		freshUser();
		Activity order = orderScreen(1, R.id.pro);
		assertEquals("王芳", text(order, R.id.addname));
		((CheckBox) order.findViewById(R.id.rule)).setChecked(false);
		click(order, R.id.btn_yz);
		assertEquals("请勾选同意服务协议", ShadowToast.getTextOfLatestToast());
		// The unchecked agreement is refused and no screen is started.
		assertNull(shadowOf(order).getNextStartedActivity());

		// Keeps the second space-separated part of the shown time and writes its "~" as "-": "周一
		// 09:00~10:00" gives "09:00-10:00", the form the stored record uses.
		String slot = text(order, R.id.switch_time).split(" ")[1].replace('~', '-');
		((CheckBox) order.findViewById(R.id.rule)).setChecked(true);
		click(order, R.id.btn_yz);
		Activity pay = next(order);
		assertEquals(BsRrDetailsTwoActivity.class, pay.getClass());
		assertEquals("未支付", text(pay, R.id.poState));
		assertEquals("￥60.00", text(pay, R.id.money));
		((CheckBox) pay.findViewById(R.id.wxzf)).setChecked(true);
		click(pay, R.id.btn_pay);
		// With WeChat chosen, paying is refused in the test environment, so the order stays
		// unpaid.
		assertEquals("未安装微信，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
		BskyRegisterrecord r = lastRecord();
		assertEquals("四川省成都市武侯区玉林北路1号", r.getPeopleaddress());
		assertEquals("玉林社区卫生服务中心", r.getHospital().getName());
		// The stored record keeps the default address, the slot shown on the order screen, and
		// state "0".
		assertEquals(slot, r.getSourcetime());
		assertEquals("0", r.getState());
	}

	@Test
	public void anOnlineServiceIsOrderedWithHospitalDoctorAndSlotAndListedUnderMyServices() {
		String phone = freshUser();
		// An earlier booking took the hospital's first free slot: its first day has fewer slots than the next.
		BskySaveProductOrder taken = new BskySaveProductOrder();
		taken.setProductId("9");
		taken.setHospitalId("1");
		taken.setPeoplename("王芳");
		taken.setPeopletelphone(phone);
		// Books the first slot of the first day of the first month for hospital 1, so the order
		// screen's first free slot is a later one.
		taken.setSourcedetailid(api().apiBskyJmHospitalYearTimeList("1").get(0).getMonthtime().get(0).getDaytime().get(0)
				.getKybbJmOpenNumsourceDetailList().get(0).getId());
		api().apiBskySaveProductOrder(taken);
		Activity order = orderScreen(0, R.id.pro1);
		((TextView) order.findViewById(R.id.addname)).setText("王芳");
		((TextView) order.findViewById(R.id.mobileNo)).setText(phone);
		// The screen preselects a free slot in HH:MM-HH:MM form.
		assertTrue(text(order, R.id.switch_time_time).matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d")); // the first free slot
		click(order, R.id.btn_yz);
		// Without a chosen service address the order is refused.
		assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());

		click(order, R.id.service_add);
		PopupWindow areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView hospitals = (ListView) areas.getContentView().findViewById(R.id.community_listview);
		// Position 0 of the popup's community list is chosen by tapping its name in a view built
		// from the adapter.
		hospitals.getAdapter().getView(0, null, hospitals).findViewById(R.id.name).performClick();
		click(order, R.id.switch_doctor);
		Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
		Activity doctors = open(pick);
		((ListView) doctors.findViewById(R.id.select_doctor)).performItemClick(null, 2, 2);
		// The doctor picker was started for result; its result is handed back by hand and the
		// chosen name read from the button.
		shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(doctors).getResultIntent());
		String doctor = text(order, R.id.switch_doctor);
		click(order, R.id.switch_time_day);
		assertEquals(View.VISIBLE, order.findViewById(R.id.more_l).getVisibility());
		// The next day's last slot is picked, then the month wheel turned: the slot wheel goes back to the first day too.
		OnWheelScrollListener wheels = (OnWheelScrollListener) order;
		WheelView day = (WheelView) order.findViewById(R.id.time2);
		WheelView time = (WheelView) order.findViewById(R.id.time3);
		day.setCurrentItem(1);
		wheels.onScrollingFinished(day);
		time.setCurrentItem(2);
		wheels.onScrollingFinished(time);
		// Finishing a scroll on the month wheel resets the slot wheel to the first day, so the
		// slot confirmed by ok_btn is read afterwards.
		wheels.onScrollingFinished((WheelView) order.findViewById(R.id.time1));
		click(order, R.id.ok_btn);
		String slot = text(order, R.id.switch_time_time);
		click(order, R.id.btn_yz);

		Activity confirm = next(order);
		assertEquals("视频问诊预约", text(confirm, R.id.service_name));
		assertEquals("成都市锦江区东御街18号", text(confirm, R.id.hos_address));
		click(confirm, R.id.go_pay);
		// go_pay opens the payment screen, whose amount is that of the online service.
		assertEquals("￥30.00", text(next(confirm), R.id.money));
		BskyRegisterrecord r = lastRecord();
		assertEquals("锦城人民医院", r.getHospital().getName());
		assertEquals(doctor, r.getBskyDoctor().getName());
		assertEquals(slot, r.getSourcetime());

		Activity mine = open(new Intent(order, MyServiceListviewActivity.class));
		ListView rows = (ListView) mine.findViewById(R.id.my_service_listview);
		// Row 1 of my services is the newest order; the list is read through its adapter.
		assertEquals("视频问诊预约", ((TextView) rows.getAdapter().getView(1, null, rows)
				.findViewById(R.id.service_name_txt)).getText().toString());

		// A community service (慢病随访) takes no slot: booked, it opens in my services, my orders and its details.
		Activity follow = open(tile(home(), 4));
		// This category's list orders directly through btn_yz, with no product screen or time slot
		// between.
		click(follow, R.id.btn_yz);
		order = next(follow);
		((TextView) order.findViewById(R.id.addname)).setText("王芳");
		((TextView) order.findViewById(R.id.mobileNo)).setText(phone);
		click(order, R.id.service_add);
		hospitals = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.community_listview);
		hospitals.getAdapter().getView(0, null, hospitals).findViewById(R.id.name).performClick();
		click(order, R.id.btn_yz);
		// My orders opened on "to" 1 must show the same service as the list the booking opens.
		Intent orders = new Intent(order, MyOrderActivity.class).putExtra("to", 1);
		for (Activity list : new Activity[] { next(order), open(orders) }) {
			rows = (ListView) list.findViewById(R.id.my_service_listview);
			assertEquals("高血压慢病随访包", ((TextView) rows.getAdapter().getView(1, null, rows)
					.findViewById(R.id.service_name_txt)).getText().toString());
			rows.performItemClick(null, 1, 1);
			assertEquals("高血压慢病随访包", text(next(list), R.id.deta_myservice_serivce_name_txt));
		}
	}

	@Test
	public void aCancelledAlipayPaymentShowsTheResultAndLeavesTheOrderUnpaid() throws InterruptedException {
		freshUser();
		Activity order = orderScreen(1, R.id.pro);
		click(order, R.id.btn_yz);
		Activity pay = next(order);
		click(pay, R.id.btn_pay);
		// Paying with no method chosen starts nothing.
		assertNull(shadowOf(pay).getNextStartedActivity());

		click(pay, R.id.goz);
		// PayTask gives null as its next result, so the payment ends without success.
		PayTask.setNextResult(null);
		click(pay, R.id.btn_pay);
		// The payment answer arrives off the main thread; the wait lets it post its result before
		// settling.
		Thread.sleep(300);
		TestServer.settle();
		Activity result = next(pay);
		assertEquals("fail", result.getIntent().getStringExtra("pay_result"));
		assertEquals("0", lastRecord().getState());
		// A failed payment leaves both states at "0" on the server.
		assertEquals("0", lastRecord().getPostate());
		click(result, R.id.ok_btn);
		Intent orders = shadowOf(result).getNextStartedActivity();
		ListView services = (ListView) open(orders).findViewById(R.id.my_service_listview);
		// ok_btn on the result opens the orders list, where the order shows as awaiting payment.
		assertEquals("待支付", ((TextView) services.getAdapter().getView(1, null, services)
				.findViewById(R.id.service_pay_state_txt)).getText().toString());
	}
}
