package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jq.bsclient.org.R;
import com.renroto.yonhu.adapter.UserHealthRecordAdapter;
import com.renroto.yonhu.bean.UserHealthRecord;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.CustomListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static com.jq.bsclient.yonhu.PatientsTest.ID1;
import static com.jq.bsclient.yonhu.PatientsTest.back;
import static com.jq.bsclient.yonhu.PatientsTest.centre;
import static com.jq.bsclient.yonhu.PatientsTest.click;
import static com.jq.bsclient.yonhu.PatientsTest.next;
import static com.jq.bsclient.yonhu.PatientsTest.settle;
import static com.jq.bsclient.yonhu.PatientsTest.text;
import static com.jq.bsclient.yonhu.PatientsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Health records and medical records, from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest {

	@Before
	public void setUp() {
		PatientsTest.begin();
	}

	static List<UserHealthRecord> records() {
		return new ServiceApi(RuntimeEnvironment.getApplication()).apiUserHealthRecordList();
	}

	/** Ticks tag `tag` in the section `section` of "健康信息", saves it and comes back. */
	static void saveSection(Activity doc, int section, int tag) {
		click(doc, section);
		Activity edit = next(doc);
		((CustomListView) edit.findViewById(R.id.sexangleView)).getChildAt(tag).performClick();
		click(edit, R.id.righttext);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		back(doc, edit);
	}

	static void touch(View v, long t, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Drags across `v` from (x0, y0) to (x1, y1) and lets go. */
	static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		touch(v, t, MotionEvent.ACTION_DOWN, x0, y0);
		touch(v, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(v, t + 40, MotionEvent.ACTION_MOVE, x1, y1);
		touch(v, t + 50, MotionEvent.ACTION_UP, x1, y1);
	}

	/**
	 * A record's basic info (birthday and sex from the ID), past illnesses, drug allergies and
	 * habits are saved and listed back; a section before the basic info is refused; a swipe deletes it.
	 */
	@Test
	public void keepHealthRecord() {
		PatientsTest.newUser();
		Activity list = centre(10);
		click(list, R.id.btn_qt);
		Activity doc = next(list);
		click(doc, R.id.my_jkda_jwbl);
		assertEquals("请先添加基本信息", ShadowToast.getTextOfLatestToast());

		click(doc, R.id.my_jkda_jbxx);
		Activity basic = next(doc);
		type(basic, R.id.name_edt, "王芳");
		type(basic, R.id.ic_edt, ID1);
		assertEquals("1990年01月01日", text(basic, R.id.day_txt));
		assertEquals("男", text(basic, R.id.gender_txt));
		type(basic, R.id.phone_edt, "13912345678");
		click(basic, R.id.righttext);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		back(doc, basic);
		assertEquals("王芳", text(doc, R.id.my_jkda_jbxx_name_txt));
		saveSection(doc, R.id.my_jkda_jwbl, 1);
		saveSection(doc, R.id.my_jkda_ywgm, 1);
		saveSection(doc, R.id.my_jkda_grxg, 2);
		assertEquals("高血压,", text(doc, R.id.my_jkda_jwbl_name_txt));

		// A save before the section's tags have loaded is refused, and the saved tags stay.
		PausedExecutorService requests = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(requests);
		doc.findViewById(R.id.my_jkda_jwbl).performClick();
		Activity early = next(doc);
		type(early, R.id.other, "无");
		early.findViewById(R.id.righttext).performClick();
		requests.runAll();
		TestServer.start();
		settle();
		assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
		assertEquals("高血压", records().get(0).getMedicalHistoryName());
		// The age from a saved birth date: whole years, one less before the birth month.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, UserHealthRecordAdapter.getAge("1990-01-01"));
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990 - (Calendar.getInstance().get(Calendar.MONTH) < 11 ? 1 : 0),
				UserHealthRecordAdapter.getAge("1990-12-31"));

		// A tag ticked after the leave prompt is dismissed is saved too.
		click(doc, R.id.my_jkda_sshwk);
		Activity surgery = next(doc);
		CustomListView tags = (CustomListView) surgery.findViewById(R.id.sexangleView);
		tags.getChildAt(1).performClick();
		click(surgery, R.id.btn_back);
		ShadowDialog.getLatestDialog().cancel();
		tags.getChildAt(2).performClick();
		click(surgery, R.id.righttext);
		back(doc, surgery);
		assertEquals("阑尾切除,剖宫产,", text(doc, R.id.my_jkda_sshwk_name_txt));

		doc.onBackPressed();
		back(list, doc);
		UserHealthRecord saved = records().get(0);
		assertEquals("1990-01-01", saved.getBirthday());
		assertEquals("", saved.getBloodType());
		assertEquals("高血压", saved.getMedicalHistoryName());
		assertEquals(text(doc, R.id.my_jkda_ywgm_name_txt), saved.getDrugAllergyName() + ",");
		assertEquals(text(doc, R.id.my_jkda_grxg_name_txt), saved.getPersonalHabitsName() + ",");
		ListView rows = (ListView) list.findViewById(R.id.select_jz);
		View row = rows.getChildAt(0);
		assertEquals("王芳", ((TextView) row.findViewById(R.id.name)).getText().toString());

		float y = row.getTop() + row.getHeight() / 2;
		drag(rows, 300, y, 40, y);
		row.findViewById(R.id.del_l).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(-11, records().get(0).getId());
	}

	/**
	 * The medical records and their paging: "我的病历" shows the first 10 records with the load-more
	 * footer; pulling up past the end loads the next page; a login the server no longer knows shows "无法获取您的病历！".
	 */
	@Test
	public void medicalRecordsPage() {
		TestServer.login("13800000000", "123456");
		Activity records = centre(11);
		ListView rows = (ListView) records.findViewById(R.id.ls);
		assertEquals(10, rows.getAdapter().getCount() - 2);
		ViewGroup footer = (ViewGroup) ((ViewGroup) rows.getAdapter().getView(rows.getCount() - 1, null, rows)).getChildAt(0);
		TextView hint = (TextView) footer.getChildAt(1);
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals(records.getString(R.string.xlistview_footer_hint_normal), hint.getText().toString());

		rows.setSelection(rows.getCount() - 1);
		settle();
		drag(rows, 100, rows.getHeight() - 10, 100, rows.getHeight() - 250);
		assertEquals(records.getString(R.string.xlistview_header_hint_loading), hint.getText().toString());
		settle();
		assertTrue(rows.getAdapter().getCount() - 2 > 10);
		assertEquals(records.getString(R.string.xlistview_footer_hint_normal), hint.getText().toString());

		Dao.getInstance("user").save(records, "userId", "0");
		records = centre(11);
		assertEquals("无法获取您的病历！", ShadowToast.getTextOfLatestToast());
	}
}
