/*
 * Drives the patient and medical-card screens of the personal centre through Robolectric against
 * the local TestServer, then checks both the screens and what the server stores. Each test
 * registers a fresh account so it starts with no patients or cards. The helpers chain screens: a
 * tap starts an intent, next() builds that intent's activity, and back() returns a finished
 * child's result to its parent. settle() runs after every tap so that server answers and list
 * layouts are in place before the next assertion. Server state is read back through ServiceApi
 * calls such as patients() and cardsOf().
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jq.bsclient.org.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renroto.yonhu.SearJZNewActivity;
import com.renroto.yonhu.ZXcodeActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Patients and their cards, from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class PatientsTest {
	/**
	 * Two distinct valid ID card numbers; ID1 is the one every form accepts, and ID2 only fills a
	 * second patient.
	 */
	static final String ID1 = "51010719900101123X", ID2 = "510107199202022242";

	/** Registers a new account and logs in with it. */
	static String newUser() {
		// Derives an 11-digit number from the clock: microseconds mod 100000000 is added to
		// 13700000000, so 1234567890123 µs gives 67890123 and the phone 13767890123, which keeps
		// repeated runs from meeting an already registered phone.
		String phone = String.valueOf(13700000000L + System.nanoTime() / 1000 % 100000000);
		ServiceApi api = new ServiceApi(RuntimeEnvironment.getApplication());
		api.apiGetRandomCode(phone, "1");
		// The SMS code requested just above is read back from StubServer for the same phone and
		// type "1" and handed to the registration call.
		api.apiRegisterUser(phone, "123456", "", stubserver.StubServer.smsCode(phone, "1"));
		TestServer.login(phone, "123456");
		return phone;
	}

	/** Opens entry `index` of the personal centre (HomeActivity tab 3). */
	static Activity centre(int index) {
		// Tab 3 holds MyCenterFragment, whose root view is the centre's ListView; index is its
		// item position (14 opens the patient list, 15 the card management).
		HomeActivity home = HomeActivityTest.start();
		home.findViewById(R.id.tab3).performClick();
		settle();
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyCenterFragment) {
				((ListView) f.getView()).performItemClick(null, index, index);
			}
		}
		// The item tap starts a screen instead of showing one, so that intent is taken from home
		// and built here.
		return next(home);
	}

	/** Starts the screen of the intent and lets its first loads finish. */
	static Activity start(Intent intent) {
		// setup() runs the activity through create, start and resume, so its first requests are
		// queued before settle() drains them.
		Activity a = Robolectric.buildActivity(classOf(intent), intent).setup().get();
		settle();
		return a;
	}

	/** The screen that `from` opened last, started. */
	static Activity next(Activity from) {
		// getNextStartedActivity removes the intent it returns, and the clear drops any others, so
		// the next call sees only screens started after this one.
		Intent latest = shadowOf(from).getNextStartedActivity();
		shadowOf(from).clearNextStartedActivities();
		return start(latest);
	}

	/** Hands the finished `child`'s result back to `parent`. */
	static void back(Activity parent, Activity child) {
		// A child that has not called finish() has no result to deliver, so the test stops here
		// rather than passing an empty result on.
		assertTrue(child.isFinishing());
		// The child's own intent identifies the request, so the parent's onActivityResult gets the
		// result code and data the child set.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** TestServer.settle, then one more frame so that lists lay out their new rows. */
	static void settle() {
		TestServer.settle();
		// The extra 100 ms on the main looper lets queued layout passes run, so rows added by a
		// reply exist as ListView children.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * The intent names its target only as a class name, so the class is loaded by name; a missing
	 * class turns into an AssertionError and fails the test.
	 */
	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Sets the text without settling; whatever the screen does with it happens on the following
	 * click.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Every tap settles, so requests it sends are answered before the caller asserts.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	/**
	 * Counts the account's patients on the server; a null list from the server counts as 0.
	 */
	static int patients() {
		List<UserCardsInfo> l = new ServiceApi(RuntimeEnvironment.getApplication()).apiUserHospitalByUserList(null).getObjlist();
		return l == null ? 0 : l.size();
	}

	/** The server stand-in for the tests of this area. */
	static void begin() {
		TestServer.start();
	}

	@Before
	public void setUp() {
		// Each test gets a server started afresh.
		begin();
	}

	/** An account without patients is sent to "新建就诊人"; a wrong ID is refused, then the patient is saved. */
	@Test
	public void addPatient() {
		newUser();
		// An account with no patients gets the new-patient form started straight from the list,
		// which next() then opens.
		Activity list = centre(14);
		Activity add = next(list);
		assertEquals(SearJZNewActivity.class, add.getClass());
		type(add, R.id.name, "王芳");
		click(add, R.id.xingbie_leo);
		click(add, R.id.sex_nv);
		// A ten-character ID is refused by the ID check, and nothing is saved on the server.
		type(add, R.id.cardId, "5101071990");
		type(add, R.id.patienttelephone, "13912345678");
		click(add, R.id.btn_yz);
		assertEquals("请输入正确身份证", ShadowToast.getTextOfLatestToast());
		assertEquals(0, patients());

		type(add, R.id.cardId, ID1);
		click(add, R.id.btn_yz);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// A successful save sets the stored flag to "1" and closes the form with RESULT_OK.
		assertEquals("1", Dao.getInstance("user").getData(add, "userHospitalflag"));
		back(list, add);
		// The list's adapter holds two rows that are not patients, so count minus 2 is the number
		// of patients.
		assertEquals(1, ((ListView) list.findViewById(R.id.select_jz)).getAdapter().getCount() - 2);
		assertEquals("1", Dao.getInstance("user").getData(list, "userCardsInfoList"));
	}

	/** The list shows each patient once; delete mode removes one on the server. */
	@Test
	public void listAndDeletePatients() {
		newUser();
		ServiceApi api = new ServiceApi(RuntimeEnvironment.getApplication());
		api.apiUserHospitalSave("王芳", "0", "1", ID1, "13912345678", "1", "", "", null);
		api.apiUserHospitalSave("李强", "1", "1", ID2, "13912345679", "0", "", "", null);
		Activity list = centre(14);
		ListView rows = (ListView) list.findViewById(R.id.select_jz);
		assertEquals(2, rows.getAdapter().getCount() - 2);
		// Child 0 is not a patient, so child 1 is the first; its ID shows only the first six and
		// last four characters.
		assertEquals("510107**********123X", ((TextView) rows.getChildAt(1).findViewById(R.id.cardId)).getText().toString());

		// rightimg switches the list to delete mode, making each row's del button visible.
		click(list, R.id.rightimg);
		// Child 2 is the second patient, saved as 李强.
		View del = rows.getChildAt(2).findViewById(R.id.del);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		// Deleting asks first; del_yes in the latest dialog confirms and sends the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.del_yes).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, patients());
		assertEquals(1, rows.getAdapter().getCount() - 2);
	}

	/** A new account with its own ID card number stored at login, as the real-name step leaves it. */
	static void newUserWithId(String idCard) {
		String phone = newUser();
		// Writes the ID number to the account itself; the second login makes the app store the
		// account data again, now with that ID.
		new ServiceApi(RuntimeEnvironment.getApplication()).apiRevise("赵磊", "1", "35", Dao.getInstance("user").getData(RuntimeEnvironment.getApplication(), "userId"), null, idCard, "1");
		TestServer.login(phone, "123456");
	}

	/** The "新建就诊人" form that JZActivity opens for an account without patients, filled in. */
	static Activity newPatientForm(String idCard) {
		// With no patients yet, the list opens the form at once, so the form is the second screen
		// after the centre.
		Activity add = next(centre(14));
		type(add, R.id.name, "赵磊");
		click(add, R.id.xingbie_leo);
		click(add, R.id.sex_nan);
		type(add, R.id.cardId, idCard);
		type(add, R.id.patienttelephone, "13912345678");
		return add;
	}

	static List<UserCardsInfo> cardsOf(String idCard) {
		// Reads the server's card list for the patient with this ID number; an unknown ID gives
		// whatever the server answers for it.
		return new ServiceApi(RuntimeEnvironment.getApplication()).apiUserHospitalInfo(idCard).getUserHospitalCardList();
	}

	/** Picks the hospital named `key` in the DRHListActivity that `from` opened, and hands it back. */
	static void pickHospital(Activity from, String key) {
		// from must already have started the hospital picker, since this opens the last started
		// screen.
		Activity picker = next(from);
		type(picker, R.id.edit_find, key);
		click(picker, R.id.btn_ss);
		ListView rows = (ListView) picker.findViewById(R.id.select_doctor);
		// Child 0 of the results is not a hospital; position 1 is the first match for the key.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// The picker finishes with the chosen hospital as its result, and back() hands it to the
		// form.
		back(from, picker);
	}

	/** A medical card is added for a new patient; no hospital chosen is refused first. */
	@Test
	public void addMedicalCard() {
		newUser();
		// The short ID makes the add-card button refuse with the same toast as saving does.
		Activity add = newPatientForm("5101071990");
		click(add, R.id.tj_jzk_leo);
		assertEquals("请输入正确身份证", ShadowToast.getTextOfLatestToast());
		type(add, R.id.cardId, ID1);
		click(add, R.id.tj_jzk_leo);
		Activity card = next(add);
		// Submitting before a hospital is chosen is refused.
		click(card, R.id.btn_newadd);
		assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());

		click(card, R.id.hospitalName);
		pickHospital(card, "锦城");
		type(card, R.id.JzId, "JC200001");
		click(card, R.id.btn_newadd);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		back(add, card);
		// Once the card screen returns, the patient's first card on the server has the typed
		// number and the hospital picked by the key.
		assertEquals("JC200001", cardsOf(ID1).get(0).getMedicareno());
		assertEquals("锦城人民医院", cardsOf(ID1).get(0).getHospitalname());
	}

	/** The user's resident health card is bound with a bank card, shown, and unbound. */
	@Test
	public void bindAndUnbindResidentCard() {
		// The account carries ID1 itself, so the form for ID1 shows the resident card section
		// (jmleo) with its "no card" row.
		newUserWithId(ID1);
		Activity add = newPatientForm(ID1);
		assertEquals(View.VISIBLE, add.findViewById(R.id.jmleo).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.you_jmjkk_layout).getVisibility());
		click(add, R.id.wu_jmjkk_layout);
		Activity bind = next(add);
		// Submitting an empty bank card number is refused.
		click(bind, R.id.btn_newadd);
		assertEquals("请填写银行卡号", ShadowToast.getTextOfLatestToast());

		type(bind, R.id.bank_card_et, "6222020200112233445");
		// bank_ly and sure_btn are tapped before submitting the bank card number.
		click(bind, R.id.bank_ly);
		click(bind, R.id.sure_btn);
		click(bind, R.id.btn_newadd);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		back(add, bind);
		assertEquals(1, cardsOf(ID1).size());
		// After the bind, the "has card" layout replaces the "no card" one, and its number is
		// masked as in the patient list.
		assertEquals(View.VISIBLE, add.findViewById(R.id.you_jmjkk_layout).getVisibility());
		assertEquals("卡号:510107**********123X", ((TextView) add.findViewById(R.id.wdjzr_kahao_no)).getText().toString());

		click(add, R.id.del_jkk);
		// The resident card's delete dialog confirms with del_yes_leo, not del_yes.
		ShadowDialog.getLatestDialog().findViewById(R.id.del_yes_leo).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Deleting swaps the layouts back and leaves the server with no card for ID1.
		assertEquals(View.VISIBLE, add.findViewById(R.id.wu_jmjkk_layout).getVisibility());
		assertEquals(0, cardsOf(ID1).size());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The patient-details screen (SearJZActivity) of the first patient, opened from the centre's list. */
	static Activity firstPatient() {
		// Needs at least one patient, or the list opens the new-patient form instead of the list.
		Activity list = centre(14);
		ListView rows = (ListView) list.findViewById(R.id.select_jz);
		// Position 1 is the first patient row; its tap starts the details screen.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		return next(list);
	}

	/** A patient's row opens their details; a card is added, one deleted, the phone changed. */
	@Test
	public void editPatientAndCards() {
		newUser();
		ServiceApi api = new ServiceApi(RuntimeEnvironment.getApplication());
		api.apiUserHospitalSave("王芳", "0", "1", ID1, "13912345678", "1", "1", "JC300001", null);
		Activity edit = firstPatient();
		assertEquals("已添加1张就诊卡", text(edit, R.id.y_add));
		// An emptied name is refused by btn_yz before anything is sent.
		type(edit, R.id.name, "");
		click(edit, R.id.btn_yz);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

		type(edit, R.id.name, "王芳");
		// xz_j opens the add-card fields, and the following btn_yz adds a second card to the
		// existing one.
		click(edit, R.id.xz_j);
		click(edit, R.id.hospitalName);
		pickHospital(edit, "蓉西");
		type(edit, R.id.JzId, "RX300002");
		click(edit, R.id.btn_yz);
		assertEquals("添加就诊卡成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("已添加2张就诊卡", text(edit, R.id.y_add));

		click(edit, R.id.y_add);
		Activity cards = next(edit);
		click(cards, R.id.rightimg);
		((ListView) cards.findViewById(R.id.select_jz)).getChildAt(1).findViewById(R.id.del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.del_yes).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("RX300002", cardsOf(ID1).get(0).getMedicareno());
		assertEquals(1, cardsOf(ID1).size());

		// With no new card pending, btn_yz saves the patient's details, and the server returns the
		// new phone.
		type(edit, R.id.patienttelephone, "13987654321");
		click(edit, R.id.btn_yz);
		assertEquals("修改信息成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("13987654321", api.apiUserHospitalInfo(ID1).getPatienttelephone());
	}

	/** A card row of "我的就诊卡" shows a QR code of the card number; without a number the screen closes. */
	@Test
	public void cardQrCode() throws Exception {
		newUser();
		new ServiceApi(RuntimeEnvironment.getApplication()).apiUserHospitalSave("王芳", "0", "1", ID1, "13912345678", "1",
				"1", "JC300001", null);
		// The patient is saved with one card, JC300001 at 锦城人民医院, which the card list shows as its
		// row 1.
		Activity edit = firstPatient();
		click(edit, R.id.y_add);
		Activity cards = next(edit);
		ListView rows = (ListView) cards.findViewById(R.id.select_jz);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Activity qr = next(cards);
		assertEquals("锦城人民医院", text(qr, R.id.hospital_name_tv));
		ImageView image = (ImageView) qr.findViewById(R.id.zxcode_img);
		Drawable placeholder = image.getDrawable();
		// The QR image replaces the placeholder drawable only after the screen's own work
		// finishes; polls every 50 ms, up to 100 times, about five seconds.
		for (int i = 0; i < 100 && image.getDrawable() == placeholder; i++) {
			Thread.sleep(50);
			settle();
		}
		Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Copies the bitmap's ARGB pixels row by row, the form RGBLuminanceSource reads, so ZXing
		// can decode the image and compare its text to the card number.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		assertEquals("JC300001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());

		// Started with no extras, the QR screen has no card number, warns, and finishes after one
		// second.
		Activity none = start(new Intent(qr, ZXcodeActivity.class));
		assertEquals("没有就诊卡号,页面将在1秒后关闭!", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(none.isFinishing());
	}

	/** Picks hospital `index` in the hospital dialog that JZXActivity shows. */
	static void pickInDialog(int index) {
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_hospital)).performItemClick(null, index, index);
		// The hospital pick sends a request, so the list is settled before the caller reads it.
		settle();
	}

	/**
	 * "就诊卡管理" lists the cards at a picked hospital and adds a patient with a card there (a
	 * wrong ID is refused); JZCXActivity finds a card in the hospital's register and binds it.
	 */
	@Test
	public void manageAndQueryHospitalCards() {
		newUser();
		// The card management screen opens with a hospital dialog; position 0 is the hospital used
		// throughout this test.
		Activity cards = centre(15);
		pickInDialog(0);
		assertEquals("没有查到在该医院的就诊卡", ShadowToast.getTextOfLatestToast());
		click(cards, R.id.btn_qt);
		Activity add = next(cards);
		type(add, R.id.name, "王芳");
		// y_option is tapped here where the other forms tap xingbie_leo, before the gender is
		// chosen.
		click(add, R.id.y_option);
		click(add, R.id.sex_nv);
		// Eighteen characters yet refused; this form's toast differs from the other forms'
		// wrong-ID toast.
		type(add, R.id.cardId, "510107199001011230");
		type(add, R.id.patienttelephone, "13912345678");
		click(add, R.id.xz_j);
		click(add, R.id.hospitalName);
		pickHospital(add, "锦城");
		type(add, R.id.JzId, "JC400001");
		click(add, R.id.btn_yz);
		assertEquals("请输入有效的身份证号", ShadowToast.getTextOfLatestToast());
		type(add, R.id.cardId, ID1);
		click(add, R.id.btn_yz);
		back(cards, add);
		// The list does not refresh by itself after the add; picking the hospital again reloads
		// it.
		pickInDialog(0);
		ListView rows = (ListView) cards.findViewById(R.id.select_jz);
		assertEquals("王芳", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());
		assertEquals("JC400001", cardsOf(ID1).get(0).getMedicareno());
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Activity mine = next(cards);
		assertEquals(JZTwoActivity.class, mine.getClass());
		assertEquals(ID1, text(mine, R.id.patientIdcardNo));
		ListView mineRows = (ListView) mine.findViewById(R.id.select_jz);
		// JZTwoActivity's list has the same two extra rows, so count minus 2 is its one card.
		assertEquals(1, mineRows.getAdapter().getCount() - 2);
		assertEquals("JC400001", ((TextView) mineRows.getChildAt(1).findViewById(R.id.JzId)).getText().toString());

		UserCardsInfo uci = new UserCardsInfo();
		uci.setPatientname("李芳");
		uci.setPatientidcardno("510105199007253026");
		uci.setHospitalId("5");
		// JZCXActivity is started directly with a UserCardsInfo naming a patient and hospital "5";
		// its list comes from the server for that patient.
		Activity query = start(new Intent(cards, JZCXActivity.class).putExtra("uci", uci));
		click(query, R.id.righttext);
		assertEquals("请选择就诊卡！", ShadowToast.getTextOfLatestToast());
		((ListView) query.findViewById(R.id.select_jz)).getChildAt(0).findViewById(R.id.checks).performClick();
		click(query, R.id.righttext);
		assertEquals(Activity.RESULT_OK, shadowOf(query).getResultCode());
		// The bound card's number, MZ550012, is not typed anywhere; it comes from the server's
		// list, and binding attaches it to the patient's ID.
		assertEquals("MZ550012", cardsOf("510105199007253026").get(0).getMedicareno());
	}
}
