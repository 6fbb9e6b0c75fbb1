/*
 * Opens three screens with the extras or state their callers give them and checks what each shows.
 * The card-claim page needs no server, because the shadow WebView only records the URL it was
 * asked to load. The prescription and order tests start TestServer and log in themselves, since
 * there is no shared setup; the order test first clears the stored user id so that the screen must
 * pass a login gate.
 */
package com.renroto.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.MyCenterFragmentTest;
import com.jq.bsclient.yonhu.TestServer;
import com.renroto.yonhu.util.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The card-claim web page, the prescription detail and the registration orders, as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class WrittenScreensTest {

	/**
	 * Casts the view to TextView, so an id of another view type fails with ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void cardClaimPageLoadsTheGivenUrl() {
		WebLeoViewActivity web = Robolectric.buildActivity(WebLeoViewActivity.class, new Intent()
				.putExtra("url", "http://127.0.0.1/sljzk/hospitalList?userId=501").putExtra("advertiseName", "申领就诊卡"))
				.setup().get();
		assertEquals("申领就诊卡", text(web, R.id.titletext));
		// The shadow WebView records the last loadUrl without fetching it, so nothing needs to
		// listen on 127.0.0.1.
		assertEquals("http://127.0.0.1/sljzk/hospitalList?userId=501",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	private static ChuFangDetailActivity detail(int pid) {
		ChuFangDetailActivity detail = Robolectric.buildActivity(ChuFangDetailActivity.class,
				new Intent().putExtra("pid", pid)).setup().get();
		// Waits for the prescription request to answer before the fields are read.
		TestServer.settle();
		return detail;
	}

	@Test
	public void prescriptionDetailShowsThePrescriptionOfItsPid() {
		TestServer.start();
		TestServer.login("13800000000", "123456");
		ChuFangDetailActivity detail = detail(9003);
		assertEquals("消化内科", text(detail, R.id.chufang_detail_room));
		assertEquals("审方退回", text(detail, R.id.chufang_detail_status));
		// For this prescription both the quyao and order parts stay hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.chufang_detail_quyao).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.chufang_detail_order).getVisibility());

		// A pid with no prescription leaves the screen on a toast.
		detail(4711);
		assertEquals("未查询到该处方", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registrationOrdersListedAfterTheLoginGate() {
		String phone = MyCenterFragmentTest.freshUser();
		// An empty userId makes the orders screen start another screen first, which the test keeps
		// as the gate.
		Dao.getInstance("user").save(RuntimeEnvironment.getApplication(), "userId", "");

		MyOrderLeoActivity orders = Robolectric.buildActivity(MyOrderLeoActivity.class).setup().get();
		Intent gate = shadowOf(orders).getNextStartedActivity();
		TestServer.login(phone, "123456");
		// The user logs in, then the gate reports RESULT_OK with no data, as if it had finished;
		// only after that are the lists built.
		shadowOf(orders).receiveResult(gate, Activity.RESULT_OK, null);
		TestServer.settle();
		ViewPager pages = (ViewPager) orders.findViewById(R.id.viewpager);
		assertEquals(2, pages.getAdapter().getCount());
		orders.findViewById(R.id.channel2).performClick();
		// channel2 moves the pager to its second page, index 1.
		assertEquals(1, pages.getCurrentItem());
	}
}
