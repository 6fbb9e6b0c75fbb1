/*
 * Drives my services and the screens it leads to, using ServiceOrderTest's helpers and TestServer.
 * centre taps an entry of the personal centre's list and returns the screen it started. row opens
 * one service's detail. record fetches a stored record by id, so each test can check what the
 * server holds after a tap. Most tests work on the seeded account's four services. The coupon test
 * places its own orders for a new user. The YunBao test uses another logged-in account.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.jq.bsclient.org.R;
import com.renroto.yonhu.bean.BskyRegisterrecord;
import com.renroto.yonhu.bean.BskySaveProductOrder;
import com.renroto.yonhu.bean.Review;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import static com.jq.bsclient.yonhu.ServiceOrderTest.api;
import static com.jq.bsclient.yonhu.ServiceOrderTest.click;
import static com.jq.bsclient.yonhu.ServiceOrderTest.home;
import static com.jq.bsclient.yonhu.ServiceOrderTest.next;
import static com.jq.bsclient.yonhu.ServiceOrderTest.open;
import static com.jq.bsclient.yonhu.ServiceOrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the personal centre: my services (detail, coupons, confirm, cancel, final
 * report), evaluation, appeal, the doctor's visit route, YunBao. The seeded account 13600000502
 * has paid services in the states the doctor's side moves them to: 9001 visiting (with a route),
 * 9002 awaiting the visit, 9003 done by the doctor, 9004 awaiting evaluation.
 */
@RunWith(RobolectricTestRunner.class)
public class MyServicesTest {

	@Before
	public void setUp() {
		// Each test needs the server running before any screen is built or any api call is made.
		TestServer.start();
	}

	/** The personal centre's entry at the position (a logged-in user), opened. */
	private static Activity centre(int position) {
		// home() comes from ServiceOrderTest, and tab3 shows the personal centre.
		HomeActivity home = home();
		click(home, R.id.tab3);
		// The entry is clicked on each MyCenterFragment found. If there is none, nothing is
		// clicked before next is read.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyCenterFragment) {
				((ListView) f.getView()).performItemClick(null, position, position);
			}
		}
		return next(home);
	}

	/** My services (centre entry 6) of the seeded account; rows newest first, from 1. */
	private static Activity seededServices() {
		// This account holds the four seeded services in fixed states.
		TestServer.login("13600000502", "123456");
		return centre(6);
	}

	private static ListView rows(Activity a) {
		return (ListView) a.findViewById(R.id.my_service_listview);
	}

	private static Activity row(Activity services, int position) {
		// The position is passed as both position and id. Row 0 is the list header, so 1 is the
		// newest record.
		rows(services).performItemClick(null, position, position);
		return next(services);
	}

	/**
	 * The records are fetched again on each call, so the result reflects the latest server state.
	 * It returns null when no record has the id.
	 */
	private static BskyRegisterrecord record(String id) {
		for (BskyRegisterrecord r : ServiceOrderTest.records()) {
			if (id.equals(r.getId())) {
				return r;
			}
		}
		return null;
	}

	/** Picks the first coupon in the detail's coupon window. */
	private static void useCoupon(Activity detail) {
		click(detail, R.id.myservice_data_coupon);
		// The coupon window is the application's latest popup, and its enter button applies the
		// coupon.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_use_coupon_enter).performClick();
	}

	/**
	 * Places an order straight through the api, with a fixed date and time slot and the user's
	 * default address.
	 */
	private static void order(String productId) {
		BskySaveProductOrder b = new BskySaveProductOrder();
		b.setProductId(productId);
		b.setSourcedate("2030-01-02");
		b.setSourcetime("09:00-10:00");
		b.setUseraddressId(api().apiMrUserAddress().getId());
		api().apiBskySaveProductOrder(b);
	}

	@Test
	public void myServicesListTheRecordsAndTheDetailConfirmsCompletionAndShowsTheReport() {
		Activity services = seededServices();
		assertEquals(MyServiceListviewActivity.class, services.getClass());
		// Four seeded records, plus the header row and the footer row.
		assertEquals(4 + 2, rows(services).getAdapter().getCount()); // with the list's header and footer
		// Row 2 is 9003, which the doctor has marked done.
		Activity detail = row(services, 2);
		assertEquals("医生已完成", text(detail, R.id.pay_state_num_txt));
		assertEquals("服务医生:刘德明", text(detail, R.id.deta_myservice_docter_txt));

		assertTrue(detail.findViewById(R.id.deta_myservice_smiub_btn).isShown());
		click(detail, R.id.deta_myservice_smiub_btn);
		assertEquals("已确认服务完成", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.deta_myservice_evaluate_btn).getVisibility());
		// Confirming completion moves 9003's stored state to "6".
		assertEquals("6", record("9003").getState());
		click(detail, R.id.bg_txt);
		Intent report = shadowOf(detail).getNextStartedActivity();
		assertEquals("结案报告", report.getStringExtra("advertiseName"));
		assertTrue(report.getStringExtra("url").contains("pages/report.html"));

		// A record with neither a contact address nor a hospital opens too.
		BskyRegisterrecord bare = record("9002");
		// The record is changed locally before it is passed as the "bsk" extra. Opening it without
		// an exception is the whole check.
		ReflectionHelpers.setField(bare, "peopleaddress", null);
		bare.setHospital(null);
		open(new Intent(RuntimeEnvironment.getApplication(), MyServiceDetaActivity.class).putExtra("bsk", bare));
	}

	@Test
	public void withoutAUserMyServicesAsksToLogIn() {
		MyServiceListviewActivity services = open(new Intent(RuntimeEnvironment.getApplication(),
				MyServiceListviewActivity.class));
		services.onRefresh(); // what pulling the list down calls
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCouponLowersTheAmountDueOneCoveringItCompletesTheOrderAndAnUnpaidOneCancels() {
		ServiceOrderTest.freshUser();
		// Product "1" is ordered last, so it is row 1 and product "2" is row 2.
		order("2");
		order("1");
		Activity services = centre(6);
		Activity detail = row(services, 1);
		assertEquals("您有2优惠券可使用", text(detail, R.id.my_servicedata_coupon_num));
		useCoupon(detail);
		assertEquals("￥40", text(detail, R.id.service_poallprice2));
		click(detail, R.id.deta_myservice_pay_btn);
		Activity pay = next(detail);
		assertEquals("￥40", text(pay, R.id.money));
		click(pay, R.id.goy);
		click(pay, R.id.btn_pay);
		// The payment step starts for a result, with a non-empty "tn" extra.
		assertTrue(shadowOf(pay).getNextStartedActivityForResult().intent.getStringExtra("tn").length() > 0);
		// The server asks for the stored order's amount less the coupon, whatever a request states.
		BskyRegisterrecord first = record(((BskyRegisterrecord) detail.getIntent().getSerializableExtra("bsk")).getId());
		String coupon = String.valueOf(first.getCardCouponsList().get(0).getId());
		// The request states 60, the server answers with 40.00, and the order stays unpaid with
		// postate "0".
		assertEquals("支付金额有误，应付40.00元", api().apiBskyUnionPay(first.getPono(), coupon, "60").getMsg());
		assertEquals("0", record(first.getId()).getPostate());

		Activity second = row(services, 2);
		useCoupon(second);
		// This coupon covers the whole price, so the pay button completes the order at once with
		// no payment screen.
		assertEquals("￥0", text(second, R.id.service_poallprice2));
		click(second, R.id.deta_myservice_pay_btn);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(second.isFinishing());
		BskyRegisterrecord paid = record(((BskyRegisterrecord) second.getIntent().getSerializableExtra("bsk")).getId());
		assertEquals("1", paid.getState());
		assertEquals("1", paid.getPostate());

		// Row 1 is again the first order, which is still unpaid, and cancelling it sets its state
		// to "9".
		Activity again = row(services, 1);
		click(again, R.id.deta_myservice_quxiao_btn);
		assertEquals("已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("9", record(first.getId()).getState());
	}

	@Test
	public void aServiceAwaitingEvaluationIsEvaluatedWithStarsAndText() {
		// Row 1 of the seeded list is 9004, which is awaiting evaluation.
		Activity detail = row(seededServices(), 1);
		assertTrue(detail.findViewById(R.id.deta_myservice_evaluate_btn).isShown());
		click(detail, R.id.deta_myservice_evaluate_btn);
		Activity evaluate = next(detail);
		((RatingBar) evaluate.findViewById(R.id.evaluate_ratingBar)).setRating(4);
		((EditText) evaluate.findViewById(R.id.evaluate_edt)).setText("好");
		click(evaluate, R.id.evaluate_btn);
		// A single character is under the three-character minimum.
		assertEquals("评价不能少于3个字", ShadowToast.getTextOfLatestToast());
		((EditText) evaluate.findViewById(R.id.evaluate_edt)).setText("护士很专业，准时上门");
		click(evaluate, R.id.evaluate_btn);
		assertEquals("提交评价成功", ShadowToast.getTextOfLatestToast());
		assertTrue(evaluate.isFinishing());
		Review review = record("9004").getReview();
		assertEquals("护士很专业，准时上门", review.getReviewcontent());
		assertEquals("匿名用户", review.getUsername());
		// The review is stored with the name "匿名用户", and the record moves to state "2".
		assertEquals("2", record("9004").getState());
	}

	@Test
	public void aPaidServiceAwaitingTheVisitIsAppealed() {
		// Row 3 is 9002, which is paid and awaiting the visit. The title bar's right button opens
		// the appeal.
		Activity detail = row(seededServices(), 3);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.righttext).getVisibility());
		click(detail, R.id.righttext);
		Activity appeal = next(detail);
		((EditText) appeal.findViewById(R.id.phone_edt)).setText("13600000502");
		click(appeal, R.id.submi_btn);
		// No description has been entered yet, so the 15-character rule refuses the submit.
		assertEquals("内容描述不能少于15个字", ShadowToast.getTextOfLatestToast());
		((EditText) appeal.findViewById(R.id.cont_edt)).setText("预约时间已过两小时，医生仍未联系我，也无法打通电话。");
		click(appeal, R.id.submi_btn);
		assertEquals("申诉成功", ShadowToast.getTextOfLatestToast());
		assertEquals("7", record("9002").getState());
	}

	@Test
	public void theVisitRouteShowsTheServicePlaceAndTheDoctorsLatestPoint() {
		Activity services = seededServices();
		ListView rows = rows(services);
		// The row for 9001 is built straight from the adapter at position 4, without relying on
		// which children are laid out.
		View visiting = rows.getAdapter().getView(4, null, rows);
		assertEquals("上门中", ((TextView) visiting.findViewById(R.id.service_pay_state_txt)).getText().toString());
		visiting.findViewById(R.id.service_map_btn).performClick();
		Activity map = next(services);
		BaiduMap baidu = ((MapView) map.findViewById(R.id.mMapView)).getMap();
		// One marker is the service place and one is the doctor's latest point, told apart by
		// latitude.
		assertEquals(2, baidu.getMarkers().size());
		assertEquals(30.6285, baidu.getMarkers().get(0).getPosition().latitude, 1e-6);
		assertEquals(30.6291, baidu.getMarkers().get(1).getPosition().latitude, 1e-6);
		click(map, R.id.righttext);
		// After the title bar's right button is tapped, the map still holds exactly two markers.
		assertEquals(2, baidu.getMarkers().size());
	}

	@Test
	public void yunBaoFromThePersonalCentreOrdersACourseForPayment() {
		TestServer.login("13800000000", "123456");
		YunBaoActivity yunbao = (YunBaoActivity) centre(17);
		WebView page = (WebView) yunbao.findViewById(R.id.helpcenter_webview);
		// The course page is given the logged-in phone number as loginName.
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("pages/yunbao.html?loginName=13800000000"));
		YunBaoActivity.YunbBaoJSInterface js = (YunBaoActivity.YunbBaoJSInterface) shadowOf(page)
				.getJavascriptInterface("yunbaoJsInterface");
		// An unknown product id gives a toast and starts no screen.
		js.clickOnBuy("{\"id\":\"YB9\",\"logo\":\"\",\"name\":\"\",\"ntroduce\":\"\",\"rmb\":\"1\"}");
		TestServer.settle();
		assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(yunbao).getNextStartedActivity());
		// A known course opens the payment screen, unpaid, at its price to two decimals.
		js.clickOnBuy("{\"id\":\"YB1\",\"logo\":\"images/yunbao/1.png\",\"name\":\"孕期视频课程（12周）\",\"ntroduce\":\"\",\"rmb\":\"99\"}");
		TestServer.settle();
		Activity pay = next(yunbao);
		assertEquals("未支付", text(pay, R.id.poState));
		assertEquals("￥99.00", text(pay, R.id.money));
	}
}
