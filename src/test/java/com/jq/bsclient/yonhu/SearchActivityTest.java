/*
 * Drives the search screens and hospital pickers by building each one directly, with no navigation
 * from elsewhere in the app. Each test types a keyword and triggers the search with the keyboard
 * action, a button, or a text change alone. It then calls TestServer.settle so the queued request
 * and its main-thread callback finish before the lists, visibility, stored history or returned
 * result are read. TestServer.start must run before each test, because settle drains the executor
 * that start installs.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.jq.bsclient.org.R;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.SharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The keyword searches and pickers that nothing in the app opens: each runs from its own screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/**
	 * Runs before every test: without it settle would have no executor to drain.
	 */
	@Before
	public void startServer() {
		TestServer.start();
	}

	/** Types the keyword and presses the keyboard's search key. */
	private static void search(Activity screen, String key) {
		// The field id is shared by SearchActivity and SearchDRHActivity, so one helper serves
		// both screens.
		EditText field = (EditText) screen.findViewById(R.id.edit_find);
		field.setText(key);
		// onEditorAction with IME_ACTION_SEARCH calls the field's editor-action listener as if the
		// keyboard's search key had been pressed.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Settling here means callers can assert at once: the search request and its list update
		// have both run.
		TestServer.settle();
	}

	@Test
	public void doctorSearchFindsByKeywordAndRefusesAnEmptyOne() {
		SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// A keyword of one space must give the same refusal toast that the grouped search gives
		// for "", so whitespace-only input counts as empty.
		search(screen, " ");
		assertEquals("输入不能为空哦！", ShadowToast.getTextOfLatestToast());

		search(screen, "李建国");
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("李建国", ((Doctor) list.getAdapter().getItem(0)).getName());
		// Only the successful keyword is read back from the saved history at index 0; the refused
		// blank one must not be there.
		assertEquals("李建国", SharedPreUtil.loadSearchHistory().get(0));
	}

	@Test
	public void groupedSearchShowsOnlyTheGroupsThatMatchAndKeepsTheHistory() {
		SearchDRHActivity screen = Robolectric.buildActivity(SearchDRHActivity.class).setup().get();
		search(screen, "");
		assertEquals("输入不能为空哦！", ShadowToast.getTextOfLatestToast());

		search(screen, "心血管");
		// No hospital matches this keyword, so its group is hidden while the department and doctor
		// groups show.
		assertEquals(View.GONE, screen.findViewById(R.id.hospitalList_l).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.depList_l).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.doctorList_l).getVisibility());
		assertEquals("李建国", ((Doctor) ((ListView) screen.findViewById(R.id.doctorList)).getAdapter().getItem(0)).getName());
		// The history is stored as a JSON array string under the SearchHistory key; the refused
		// empty search added nothing, so it holds exactly one entry.
		assertEquals("[\"心血管\"]", Dao.getInstance("SearchHistory").getData(screen, "SearchHistory"));
	}

	@Test
	public void hospitalPickersReturnThePickedHospital() {
		// The picker is opened with extra type 1, and the test expects it to list and return
		// hospitals.
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), SelectDDRHListActivity.class).putExtra("type", 1);
		SelectDDRHListActivity select = Robolectric.buildActivity(SelectDDRHListActivity.class, pick).setup().get();
		((EditText) select.findViewById(R.id.edit_find)).setText("妇幼");
		select.findViewById(R.id.btn_ss).performClick();
		TestServer.settle();
		((ListView) select.findViewById(R.id.select_doctor)).performItemClick(null, 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals("武侯妇幼保健院", ((Hospital) shadowOf(select).getResultIntent().getSerializableExtra("hospital")).getName());

		SearHospitalActivity sear = Robolectric.buildActivity(SearHospitalActivity.class).setup().get();
		((EditText) sear.findViewById(R.id.edit_find)).setText("中医");
		// No button is pressed: setting the text alone must start the query, and settle lets it
		// load before the row is clicked.
		TestServer.settle();
		((ListView) sear.findViewById(R.id.listview_hospital)).performItemClick(null, 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(sear).getResultCode());
		assertEquals("蓉西中医医院", ((Hospital) shadowOf(sear).getResultIntent().getSerializableExtra("hospital")).getName());
	}
}
