/*
 * Checks the hospital page, its doctor list and the doctor search against TestServer under
 * Robolectric. Before each test the first hospital of a ServiceApi hospital-list query is stored
 * as the hos extra, so every screen opens with the same hospital the map pop-up would pass.
 * Screens are built by open from a copy of that intent; screens they start are identified only by
 * class name and are never run.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.jq.bsclient.org.R;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.net.ServiceApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The hospital page that the map's pop-up opens, its details, its doctors and their search. */
@RunWith(RobolectricTestRunner.class)
public class BsHospitalActivityTest {
	/**
	 * Holds only the hos extra; open copies it before setting the class, so no test changes it for
	 * another.
	 */
	private Intent withHospital;

	@Before
	public void startServer() {
		TestServer.start();
		// The hospital as the map's pop-up passes it on (BsZyActivityTest covers that tap).
		Hospital hos = new ServiceApi(RuntimeEnvironment.getApplication()).apiBskyHospitalList("1", "1000", "510100").get(0);
		withHospital = new Intent().putExtra("hos", hos);
	}

	/**
	 * The copy is pointed at the wanted screen and goes through full activity setup; settling
	 * afterwards lets the page finish loading before it is read.
	 */
	private <T extends Activity> T open(Class<T> screen) {
		T a = Robolectric.buildActivity(screen, new Intent(withHospital).setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
		RecommendActivityTest.settle();
		return a;
	}

	/**
	 * Each call takes one start off Robolectric's queue, so the checks must follow the taps in
	 * order; if nothing was started, the chained calls fail on null.
	 */
	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void pageOpensDetailsMoreDoctorsAServiceAndADoctor() {
		BsHospitalActivity page = open(BsHospitalActivity.class);
		assertEquals("锦城人民医院", RecommendActivityTest.text(page, R.id.name));
		ViewPager doctors = (ViewPager) page.findViewById(R.id.view_pager);
		// The page's doctor pager holds two entries.
		assertEquals(2, doctors.getAdapter().getCount());
		// The details button, the more-doctors link and the first service card each start a
		// screen, checked one at a time as each next call consumes one start.
		page.findViewById(R.id.look_btn).performClick();
		assertEquals(BsHospitalMsgActivity.class.getName(), next(page));
		page.findViewById(R.id.more_doctor).performClick();
		assertEquals(HospitalDoctorActivity.class.getName(), next(page));
		((ViewPager) page.findViewById(R.id.view_pager2)).getChildAt(0).findViewById(R.id.pro).performClick();
		assertEquals(BsZfMsgActivity.class.getName(), next(page));
		// Tapping the first doctor's portrait loads that doctor; after settling, opened reports
		// the doctor the page moved on to.
		doctors.getChildAt(0).findViewById(R.id.xc_tx0).performClick();
		RecommendActivityTest.settle();
		assertEquals("李建国", RecommendActivityTest.opened(page).getName());
	}

	@Test
	public void doctorSearchNeedsANameAndFindsByTypedOrPickedName() {
		HospitalDoctorActivity doctors = open(HospitalDoctorActivity.class);
		ListView list = (ListView) doctors.findViewById(R.id.h_doctor_listview);
		// The list opens with four doctors, and an empty search is refused with a toast.
		assertEquals(4, list.getAdapter().getCount());
		doctors.findViewById(R.id.serch_text).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) doctors.findViewById(R.id.doctor_sousuo)).setText("李");
		// A typed fragment narrows the list to the matching doctors: "李" leaves only 李建国.
		doctors.findViewById(R.id.serch_text).performClick();
		RecommendActivityTest.settle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("李建国", ((Doctor) list.getAdapter().getItem(0)).getName());

		// Tapping the search field starts SearchHosDoctor for a result; that screen is built from
		// the captured intent, and its result is passed back by hand with receiveResult because
		// Robolectric does not deliver results between activities.
		doctors.findViewById(R.id.doctor_sousuo).performClick();
		Intent ask = shadowOf(doctors).getNextStartedActivityForResult().intent;
		SearchHosDoctor search = Robolectric.buildActivity(SearchHosDoctor.class, ask).setup().get();
		search.findViewById(R.id.btn_ss).performClick();
		assertEquals("请输入医生姓名", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.edit_find)).setText("王淑芬");
		search.findViewById(R.id.btn_ss).performClick();
		shadowOf(doctors).receiveResult(ask, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		RecommendActivityTest.settle();
		assertEquals("王淑芬", ((Doctor) list.getAdapter().getItem(0)).getName());

		// Tapping row 0, now 王淑芬, opens that doctor once settled.
		list.performItemClick(null, 0, 0);
		RecommendActivityTest.settle();
		assertEquals("王淑芬", RecommendActivityTest.opened(doctors).getName());
	}
}
