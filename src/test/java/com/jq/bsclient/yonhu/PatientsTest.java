package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jq.bsclient.org.R;
import com.renroto.yonhu.SearJZNewActivity;
import com.renroto.yonhu.bean.UserCardsInfo;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Patients and their cards (jobs.md section F), from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class PatientsTest {
	static final String ID1 = "51010719900101123X", ID2 = "510107199202022242";

	/** Registers a new account and logs in with it. */
	static String newUser() {
		String phone = String.valueOf(13700000000L + System.nanoTime() / 1000 % 100000000);
		ServiceApi api = new ServiceApi(RuntimeEnvironment.getApplication());
		api.apiGetRandomCode(phone, "1");
		api.apiRegisterUser(phone, "123456", "");
		TestServer.login(phone, "123456");
		return phone;
	}

	/** Opens entry `index` of the personal centre (HomeActivity tab 3). */
	static Activity centre(int index) {
		HomeActivity home = HomeActivityTest.start();
		home.findViewById(R.id.tab3).performClick();
		settle();
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyCenterFragment) {
				((ListView) f.getView()).performItemClick(null, index, index);
			}
		}
		return next(home);
	}

	/** Starts the screen of the intent and lets its first loads finish. */
	static Activity start(Intent intent) {
		Activity a = Robolectric.buildActivity(classOf(intent), intent).setup().get();
		settle();
		return a;
	}

	/** The screen that `from` opened last, started. */
	static Activity next(Activity from) {
		Intent latest = shadowOf(from).getNextStartedActivity();
		shadowOf(from).clearNextStartedActivities();
		return start(latest);
	}

	/** Hands the finished `child`'s result back to `parent`. */
	static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** TestServer.settle, then one more frame so that lists lay out their new rows. */
	static void settle() {
		TestServer.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	static int patients() {
		List<UserCardsInfo> l = new ServiceApi(RuntimeEnvironment.getApplication()).apiUserHospitalByUserList(null).getObjlist();
		return l == null ? 0 : l.size();
	}

	@Before
	public void setUp() {
		TestServer.start();
		// Frames only as the clock moves, so the home tabs' endless wave animations let the looper settle.
		ShadowChoreographer.setPaused(true);
	}

	/** Job 40: an account without patients is sent to "新建就诊人"; a wrong ID is refused, then the patient is saved. */
	@Test
	public void addPatient() {
		newUser();
		Activity list = centre(14);
		Activity add = next(list);
		assertEquals(SearJZNewActivity.class, add.getClass());
		type(add, R.id.name, "王芳");
		click(add, R.id.xingbie_leo);
		click(add, R.id.sex_nv);
		type(add, R.id.cardId, "5101071990");
		type(add, R.id.patienttelephone, "13912345678");
		click(add, R.id.btn_yz);
		assertEquals("请输入正确身份证", ShadowToast.getTextOfLatestToast());
		assertEquals(0, patients());

		type(add, R.id.cardId, ID1);
		click(add, R.id.btn_yz);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertEquals("1", Dao.getInstance("user").getData(add, "userHospitalflag"));
		back(list, add);
		assertEquals(1, ((ListView) list.findViewById(R.id.select_jz)).getAdapter().getCount() - 2);
		assertEquals("1", Dao.getInstance("user").getData(list, "userCardsInfoList"));
	}

	/** Job 39: the list shows each patient once; delete mode removes one on the server. */
	@Test
	public void listAndDeletePatients() {
		newUser();
		ServiceApi api = new ServiceApi(RuntimeEnvironment.getApplication());
		api.apiUserHospitalSave("王芳", "0", "1", ID1, "13912345678", "1", "", "", null);
		api.apiUserHospitalSave("李强", "1", "1", ID2, "13912345679", "0", "", "", null);
		Activity list = centre(14);
		ListView rows = (ListView) list.findViewById(R.id.select_jz);
		assertEquals(2, rows.getAdapter().getCount() - 2);
		assertEquals("510107**********123X", ((TextView) rows.getChildAt(1).findViewById(R.id.cardId)).getText().toString());

		click(list, R.id.rightimg);
		View del = rows.getChildAt(2).findViewById(R.id.del);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.del_yes).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, patients());
		assertEquals(1, rows.getAdapter().getCount() - 2);
	}

	/** A new account with its own ID card number stored at login, as the real-name step leaves it. */
	static void newUserWithId(String idCard) {
		String phone = newUser();
		new ServiceApi(RuntimeEnvironment.getApplication()).apiRevise("赵磊", "1", "35", Dao.getInstance("user").getData(RuntimeEnvironment.getApplication(), "userId"), null, idCard, "1");
		TestServer.login(phone, "123456");
	}

	/** The "新建就诊人" form that JZActivity opens for an account without patients, filled in. */
	static Activity newPatientForm(String idCard) {
		Activity add = next(centre(14));
		type(add, R.id.name, "赵磊");
		click(add, R.id.xingbie_leo);
		click(add, R.id.sex_nan);
		type(add, R.id.cardId, idCard);
		type(add, R.id.patienttelephone, "13912345678");
		return add;
	}

	static List<UserCardsInfo> cardsOf(String idCard) {
		return new ServiceApi(RuntimeEnvironment.getApplication()).apiUserHospitalInfo(idCard).getUserHospitalCardList();
	}

	/** Picks the hospital named `key` in the DRHListActivity that `from` opened, and hands it back. */
	static void pickHospital(Activity from, String key) {
		Activity picker = next(from);
		type(picker, R.id.edit_find, key);
		click(picker, R.id.btn_ss);
		ListView rows = (ListView) picker.findViewById(R.id.select_doctor);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		back(from, picker);
	}

	/** Job 41: a medical card is added for a new patient; no hospital chosen is refused first. */
	@Test
	public void addMedicalCard() {
		newUser();
		Activity add = newPatientForm("5101071990");
		click(add, R.id.tj_jzk_leo);
		assertEquals("请输入正确身份证", ShadowToast.getTextOfLatestToast());
		type(add, R.id.cardId, ID1);
		click(add, R.id.tj_jzk_leo);
		Activity card = next(add);
		click(card, R.id.btn_newadd);
		assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());

		click(card, R.id.hospitalName);
		pickHospital(card, "锦城");
		type(card, R.id.JzId, "JC200001");
		click(card, R.id.btn_newadd);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		back(add, card);
		assertEquals("JC200001", cardsOf(ID1).get(0).getMedicareno());
		assertEquals("锦城人民医院", cardsOf(ID1).get(0).getHospitalname());
	}

	/** Job 42: the user's resident health card is bound with a bank card, shown, and unbound. */
	@Test
	public void bindAndUnbindResidentCard() {
		newUserWithId(ID1);
		Activity add = newPatientForm(ID1);
		assertEquals(View.VISIBLE, add.findViewById(R.id.jmleo).getVisibility());
		click(add, R.id.wu_jmjkk_layout);
		Activity bind = next(add);
		click(bind, R.id.btn_newadd);
		assertEquals("请填写银行卡号", ShadowToast.getTextOfLatestToast());

		type(bind, R.id.bank_card_et, "6222020200112233445");
		click(bind, R.id.bank_ly);
		click(bind, R.id.sure_btn);
		click(bind, R.id.btn_newadd);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		back(add, bind);
		assertEquals(1, cardsOf(ID1).size());
		assertEquals(View.VISIBLE, add.findViewById(R.id.you_jmjkk_layout).getVisibility());
		assertEquals("卡号:510107**********123X", ((TextView) add.findViewById(R.id.wdjzr_kahao_no)).getText().toString());

		click(add, R.id.del_jkk);
		ShadowDialog.getLatestDialog().findViewById(R.id.del_yes_leo).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, add.findViewById(R.id.wu_jmjkk_layout).getVisibility());
		assertEquals(0, cardsOf(ID1).size());
	}
}
