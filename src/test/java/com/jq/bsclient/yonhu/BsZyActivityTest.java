/*
 * Exercises the map home tab of HomeActivity: storing and broadcasting the first location fix, the
 * hospital markers on the Baidu map, the city, hospital and service filters, and the one-tap
 * doctor button. Before each test the server is started, the home screen launched and settled so
 * that the location and hospital requests have finished. Markers are read back from the map, and
 * drop-down choices are made by tapping rows in the latest popup window, so every pick must come
 * right after the tap that opened its list.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.jq.bsclient.org.R;
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.bean.MapHospitalBean;
import com.renroto.yonhu.bean.NewFindDoctorBean;
import com.renroto.yonhu.util.Dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The map home (tab 0): hospitals near the location fix, its filters and the one-tap doctor. */
@RunWith(RobolectricTestRunner.class)
public class BsZyActivityTest {
	private HomeActivity home;

	@Before
	public void startHome() {
		TestServer.start();
		home = HomeActivityTest.start();
		// The activity started during launch is dropped so that later getNextStartedActivity calls
		// see only starts caused by the test.
		shadowOf(home).getNextStartedActivity();
		TestServer.settle();
	}

	private BaiduMap map() {
		return ((MapView) home.findViewById(R.id.mMapView)).getMap();
	}

	/** The hospital names on the map's markers, the user's own marker left out. */
	private List<String> markers() {
		// Only hospital markers carry a hospital bundle entry; markers without extra info, such as
		// the user's own, are skipped.
		List<String> names = new ArrayList<String>();
		for (Marker m : map().getMarkers()) {
			if (m.getExtraInfo() != null) {
				names.add(((MapHospitalBean) m.getExtraInfo().getSerializable("hospital")).getHospital().getName());
			}
		}
		return names;
	}

	/** Taps a row of the latest drop-down list (a PopMenu or the city/hospital lists). */
	private void pick(int listId, int position) {
		// listId 0 means the popup's content is itself the list, as with the service menu, so its
		// item click is fired directly. For the city and hospital lists a row view is built from
		// the adapter and its inner view is clicked: f_layout for a city, name for a hospital.
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView list = (ListView) (listId == 0 ? content : content.findViewById(listId));
		if (listId == 0) {
			list.performItemClick(null, position, 0);
		} else {
			View row = list.getAdapter().getView(position, null, list);
			(listId == R.id.city_listview ? row.findViewById(R.id.f_layout) : row.findViewById(R.id.name)).performClick();
		}
		// Settling after each pick lets the filter's request and the marker redraw finish.
		TestServer.settle();
	}

	@Test
	public void firstFixIsStoredBroadcastOnceAndShowsTheNearbyHospitals() {
		// Counts refreshLocation broadcasts among all those sent so far; the first fix must
		// produce exactly one.
		int broadcasts = 0;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			broadcasts += "refreshLocation".equals(i.getAction()) ? 1 : 0;
		}
		assertEquals(1, broadcasts);
		// The fix is stored under lastLocation as strings, and the address line starts with a
		// space.
		assertEquals("104.067087", Dao.getInstance("lastLocation").getData(home, "longitude"));
		assertEquals("30.655394", Dao.getInstance("lastLocation").getData(home, "latitude"));
		assertEquals(" 成都市锦江区红星路三段1号", ((TextView) home.findViewById(R.id.local)).getText().toString());
		assertEquals(Arrays.asList("锦城人民医院", "蓉西中医医院", "武侯妇幼保健院", "玉林社区卫生服务中心"), markers());
		// Five markers: the four hospitals plus the user's own, which markers() leaves out; no
		// info window is open yet.
		assertEquals(5, map().getMarkers().size());
		assertNull(map().getShownInfoWindow());
	}

	@Test
	public void markerClickOpensThatHospitalsPopUpAndItsPage() {
		// Clicking the marker at index 2 shows the 蓉西中医医院 pop-up, whose go button starts
		// BsHospitalActivity with that hospital as hos, id 2.
		map().performMarkerClick(2);
		View pop = map().getShownInfoWindow().getView();
		assertEquals("蓉西中医医院", ((TextView) pop.findViewById(R.id.hospitalname)).getText().toString());
		pop.findViewById(R.id.go_hospital_l).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(BsHospitalActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("2", ((Hospital) page.getSerializableExtra("hos")).getHospitalId() + "");
	}

	@Test
	public void cityHospitalAndServiceFiltersNarrowTheMarkers() {
		// Moving to tab3 and tab2 and back to tab0 must leave the map home as it was: four
		// hospital markers and the same address line.
		for (int tab : new int[] {R.id.tab3, R.id.tab0, R.id.tab2, R.id.tab0}) {
			home.findViewById(tab).performClick();
			TestServer.settle();
		}
		assertEquals(4, markers().size());
		assertEquals(" 成都市锦江区红星路三段1号", ((TextView) home.findViewById(R.id.local)).getText().toString());
		// Hospital row 4 of Chengdu narrows the map to that one hospital and opens its info
		// window.
		pickHospital(4);
		assertEquals(Arrays.asList("玉林社区卫生服务中心"), markers());
		assertEquals("玉林社区卫生服务中心",
				((TextView) map().getShownInfoWindow().getView().findViewById(R.id.hospitalname)).getText().toString());

		// The service menu is searched for 孕期视频课 by text, not by a fixed index; if the entry is
		// absent the loop runs past the adapter's end and getItem fails. Choosing it leaves only
		// the user's marker and a no-data toast.
		home.findViewById(R.id.sourceDate_l).performClick();
		TestServer.settle();
		AdapterView<?> menu = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		int yb = 0;
		while (!"孕期视频课".equals(menu.getAdapter().getItem(yb))) {
			yb++;
		}
		pick(0, yb);
		assertEquals(1, map().getMarkers().size());
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

		// Row 0 picks all of Chengdu's hospitals, yet with the service choice still in place only
		// 武侯妇幼保健院 remains.
		pickHospital(0);
		assertEquals(Arrays.asList("武侯妇幼保健院"), markers());
	}

	/** City filter: Chengdu, then the hospital at that row (0: all its hospitals). */
	private void pickHospital(int row) {
		// City row 1 is Chengdu; the hospital list is read from the latest popup only after the
		// city tap has settled.
		home.findViewById(R.id.orderType_l).performClick();
		TestServer.settle();
		pick(R.id.city_listview, 1);
		pick(R.id.community_listview, row);
	}

	@Test
	public void oneTapDoctorAsksForLoginThenFindsTheNearestOrByDisease() {
		// Without a login the one-tap doctor sends the user to LoginTwoActivity.
		home.findViewById(R.id.hyiv).performClick();
		TestServer.settle();
		assertEquals(LoginTwoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Once logged in, the same tap calls a doctor and opens RecommendActivity; with no disease
		// chosen, that doctor is 陈志强.
		TestServer.login("13800000000", "123456");
		home.findViewById(R.id.hyiv).performClick();
		TestServer.settle();
		assertEquals("陈志强", called().getName());

		// iv1 stores doc_flag "1", after which the tap opens a grid dialog; its cell at index 4
		// leads to 王淑芬.
		home.findViewById(R.id.iv1).performClick();
		assertEquals("1", Dao.getInstance("doc_flag").getData(home, "doc_flag"));
		home.findViewById(R.id.hyiv).performClick();
		TestServer.settle();
		AdapterView<?> grid = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		grid.getAdapter().getView(4, null, grid).performClick();
		TestServer.settle();
		assertEquals("王淑芬", called().getName());
	}

	/**
	 * Consumes the next start, checks that it is RecommendActivity and unwraps the doctor from the
	 * NewFindDoctorBean in its result extra.
	 */
	private com.renroto.yonhu.bean.Doctor called() {
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
		return ((NewFindDoctorBean) next.getSerializableExtra("result")).getResponse();
	}
}
