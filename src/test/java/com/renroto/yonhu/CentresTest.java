/*
 * Checks screens of the personal centre: coupons, hospital services and the signed-service home.
 * Screens are reached through MyCenterFragmentTest (a new account, the centre's numbered entries,
 * tapping them) or built straight from a started intent. Each request is let through with
 * TestServer.settle before the screen is read. The two helpers read a view's text and the class of
 * the screen an activity started last.
 */
package com.renroto.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotec.AnyChatNewsActivity;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.HomeActivity;
import com.jq.bsclient.yonhu.LoginTwoActivity;
import com.jq.bsclient.yonhu.MyCenterFragmentTest;
import com.jq.bsclient.yonhu.ServiceDateActivity;
import com.jq.bsclient.yonhu.SignActivity;
import com.jq.bsclient.yonhu.TestServer;
import com.jq.bsclient.yonhu.WebViewActivity;
import com.renroto.yonhu.bean.BskySaveProductOrder;
import com.renroto.yonhu.net.ServiceApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons, hospital services and the signed-service home, from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class CentresTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Consumes the next started intent; it fails on null if the activity started nothing.
	 */
	private static String opened(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void couponsListedByTab() {
		MyCenterFragmentTest.freshUser();
		CouponActiity coupons = MyCenterFragmentTest.open(13, CouponActiity.class);
		ListView list = (ListView) coupons.findViewById(R.id.list);
		// a new account's two welcome coupons, unused
		assertEquals(2, list.getAdapter().getCount());
		// The first coupon's price is shown as "20.0".
		assertEquals("20.0", text(list.getAdapter().getView(0, null, list), R.id.item_coupon_price));
		coupons.findViewById(R.id.coupon_already_use).performClick();
		// After the used tab is clicked the same adapter must hold 0 rows, because a new account
		// has used no coupon.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void couponsLoggedOutGoToTheLogin() {
		TestServer.start();
		// Built with no login: once settled, the screen must start the login screen instead of
		// listing coupons.
		CouponActiity coupons = Robolectric.buildActivity(CouponActiity.class).setup().get();
		TestServer.settle();
		assertEquals(LoginTwoActivity.class.getName(), opened(coupons));
	}

	@Test
	public void hospitalServicesOpenTheirPage() {
		TestServer.start();
		TestServer.login("13800000000", "123456");
		ServiceManagerActivity services = MyCenterFragmentTest.open(19, ServiceManagerActivity.class);
		services.findViewById(R.id.service_zhuyuan).performClick();
		TestServer.settle();
		Intent page = shadowOf(services).getNextStartedActivity();
		assertEquals("住院查询", page.getStringExtra("advertiseName"));
		// The started intent is built as it is; the web screen's title comes from its
		// "advertiseName" extra.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals("住院查询", text(web.getWindow().getDecorView(), R.id.titletext));
		String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		// The page is loaded from the local server, whatever port it runs on.
		assertTrue(url, url.startsWith("http://127.0.0.1:") && url.contains("pages/zhuyuan.html"));
	}

	@Test
	public void signedServiceHomeShowsTheRunningServiceAndItsDoctor() {
		MyCenterFragmentTest.freshUser();
		// a free follow-up package booked: a running signed service with doctor 2008
		BskySaveProductOrder order = new BskySaveProductOrder();
		order.setProductId("4");
		order.setHospitalId("4");
		order.setDoctorId("2008");
		order.setPeoplename("王新");
		order.setPeopletelphone("13700000000");
		// Saved straight through ServiceApi, so the sign screen has a running service without
		// going through the ordering screens.
		new ServiceApi(RuntimeEnvironment.getApplication()).apiBskySaveProductOrder(order);

		HomeActivity home = MyCenterFragmentTest.centre();
		Intent intent = MyCenterFragmentTest.tap(home, 18);
		assertEquals(SignActivity.class.getName(), intent.getComponent().getClassName());
		SignActivity sign = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
		TestServer.settle();
		ViewPager pager = (ViewPager) sign.findViewById(R.id.view_pager);
		// One running service gives exactly one page.
		assertEquals(1, pager.getAdapter().getCount());
		View page = pager.getChildAt(0);
		assertEquals("服务 第12/12次", text(page, R.id.levelservicetimes));
		page.findViewById(R.id.hy_hy_xq).performClick();
		ServiceDateActivity about = Robolectric.buildActivity(ServiceDateActivity.class,
				shadowOf(sign).getNextStartedActivity()).setup().get();
		// The description is loaded as HTML data with a base URL, not as a page address, so the
		// data string itself is compared.
		assertEquals("<p>社区医生每月电话或上门随访一次，免费。</p><p>服务由签约医院的执业医护人员提供。</p>", shadowOf((android.webkit.WebView)
				about.findViewById(R.id.service_date_webview)).getLastLoadDataWithBaseURL().data);
		page.findViewById(R.id.tw_t).performClick();
		TestServer.settle();
		// The page's tw_t view opens the chat screen with the service's doctor.
		assertEquals(AnyChatNewsActivity.class.getName(), opened(sign));
	}
}
