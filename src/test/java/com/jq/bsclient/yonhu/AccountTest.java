/*
 * Robolectric tests drive the account screens end to end against TestServer: log in, the
 * saved-phone drop list, both register flows, real-name entry, password reset and change, and the
 * profile. Static helpers type into fields, click and let TestServer settle, open each started
 * intent as its expected screen, and read the "user" Dao store that the screens write. Each test
 * starts the server first. Tests that register use a fresh phone number from newPhone, and several
 * log in again through TestServer.login to check what the server kept.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jq.bsclient.org.R;
import com.renroto.yonhu.util.Dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A2-A8: log in, register, real name and first patient, password reset and change, profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Valid card id used for every successful real-name step; the profile test expects this id to
	 * yield sex "0" and an age counted from 1990.
	 */
	static final String ID_FEMALE_1990 = "510104199001010027";
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs before every test, so each one starts with TestServer already started.
	 */
	@Before
	public void startServer() {
		TestServer.start();
	}

	/**
	 * Builds "136" plus eight digits from the microsecond clock, so each call yields a new number,
	 * e.g. nanoTime 123456789012345 gives 123456789012 microseconds, mod 10^8 is 56789012, so
	 * "13656789012", eleven digits.
	 */
	public static String newPhone() {
		return String.format("136%08d", (System.nanoTime() / 1000) % 100000000L);
	}

	/**
	 * Sets the text directly and does not settle, since typing sends nothing to the server.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * The tests read toasts and stored data straight after a click, and that relies on
	 * TestServer.settle() running here after performClick().
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		TestServer.settle();
	}

	/**
	 * Reads a key from the "user" Dao store, where the screens keep the logged-in user; tests
	 * expect "" for a key once no one is logged in.
	 */
	static String user(String key) {
		return Dao.getInstance("user").getData(RuntimeEnvironment.getApplication(), key);
	}

	/**
	 * Fails fast if the intent names a different screen than expected, then builds the activity
	 * through setup() so it is created, started and resumed.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The register screen with the phone entered and a code asked for. */
	static RegiterActivity askCode(String phone) {
		// Fresh register screen with no intent, as the helpers that register start from here.
		RegiterActivity reg = Robolectric.buildActivity(RegiterActivity.class).setup().get();
		type(reg, R.id.userName, phone);
		click(reg, R.id.returncode);
		return reg;
	}

	/** The code the server sent by SMS to the phone, for type "1" register or "2" reset. */
	static String sms(String phone, String type) {
		// Reads the code straight from StubServer, so tests never need a real SMS.
		return stubserver.StubServer.smsCode(phone, type);
	}

	/** Registers through the register screen; returns the intent of the real-name guide it opens. */
	static Intent register(String phone, String password) {
		// Asking for the code first is needed, as sms() can only read a code the server has sent.
		RegiterActivity reg = askCode(phone);
		type(reg, R.id.usercode, sms(phone, "1"));
		type(reg, R.id.paw, password);
		((CheckBox) reg.findViewById(R.id.tycb)).setChecked(true);
		click(reg, R.id.btn_next);
		// Returns the next started intent without opening it; the real-name test opens it as
		// AddJZActivity.
		return shadowOf(reg).getNextStartedActivity();
	}

	/**
	 * HomeActivity after the first run. Frames stop while other screens are in front of it, as
	 * there: the map and family-doctor tabs' endless ring animations would otherwise be drawn.
	 */
	static HomeActivity home() {
		// Stores the "frist" flag before HomeActivityTest.start() builds the screen; commit()
		// writes synchronously, so the value is in place when the screen reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("isfrist", Context.MODE_PRIVATE).edit()
				.putInt("frist", 1).commit();
		HomeActivity home = HomeActivityTest.start();
		return home;
	}

	/** HomeActivity, tab 3, the entry at position: returns the login gate's request. */
	static IntentForResult centreEntry(HomeActivity home, int position) {
		// Tab 3 shows MyCenterFragment; settling lets it load before its list is clicked.
		home.findViewById(R.id.tab3).performClick();
		TestServer.settle();
		// Clicks the row in every MyCenterFragment found; with none attached, nothing is clicked
		// and the returned request is null.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyCenterFragment) {
				((ListView) f.getView()).performItemClick(null, position, position);
			}
		}
		// The entry is started for a result, so passGate can hand the login result back under the
		// same request.
		return shadowOf(home).getNextStartedActivityForResult();
	}

	/** Logs in on the gate's login screen and hands its result back; returns the screen then opened. */
	static Intent passGate(HomeActivity home, IntentForResult gate, String phone, String password) {
		// The gate's intent must open LoginTwoActivity, or open() fails.
		LoginTwoActivity login = open(LoginTwoActivity.class, gate.intent);
		type(login, R.id.userName, phone);
		type(login, R.id.paw, password);
		click(login, R.id.btn_login);
		// The login screen must report RESULT_OK before its result is handed back.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Passing the gate's own intent lets the shadow match the original request, so
		// HomeActivity receives the result as if from that login screen.
		shadowOf(home).receiveResult(gate.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		// The screen HomeActivity opens once the gate is passed, which depends on the entry
		// chosen.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void logInFromThePersonalCentre() {
		HomeActivity home = home();
		// The last entry of the centre list goes through the login gate and, once passed, opens
		// SetUpActivity.
		IntentForResult gate = centreEntry(home, MyCenterFragment.NAMES.length - 1);
		LoginTwoActivity login = open(LoginTwoActivity.class, gate.intent);
		// Clicking with both fields empty shows the empty-phone toast and leaves the screen open.
		click(login, R.id.btn_login);
		assertEquals("手机号不能为空哦!", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		type(login, R.id.userName, "13800000000");
		type(login, R.id.paw, "654321");
		click(login, R.id.btn_login);
		assertEquals("登录失败密码错误", ShadowToast.getTextOfLatestToast());

		// A new login screen from the same gate intent is used for the right password, since the
		// failed screen is kept open above.
		Intent next = passGate(home, gate, "13800000000", "123456");
		assertEquals("501", user("userId"));
		assertEquals("张晓明", user("patientName"));
		// A successful login also fills the "dtb" entry of the "userCardsInfo" store.
		assertTrue(Dao.getInstance("userCardsInfo").getData(app, "dtb").length() > 0);
		assertEquals(SetUpActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void deletingAnEarlierPhoneDropsThatOne() {
		// Two saved phones, comma separated, as the "used" store holds them.
		Dao.getInstance("used").save(app, "used", "13800000001,13900000002");
		LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class).setup().get();
		// The test expects the first drop row after typing "139" to be 13900000002, since that is
		// the number it removes.
		type(login, R.id.userName, "139");
		ListView drop = (ListView) login.findViewById(R.id.drop_ls);
		((ViewGroup) drop.getAdapter().getView(0, null, drop)).getChildAt(1).performClick();
		// The stored list is checked only after leaving the screen.
		login.onBackPressed();
		assertEquals("13800000001", Dao.getInstance("used").getData(app, "used"));
	}

	@Test
	public void registerWithAnSmsCode() {
		// Reaches the register screen from the login screen's register link; the opened screen is
		// only checked for its class.
		LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class).setup().get();
		login.findViewById(R.id.register).performClick();
		open(RegiterActivity.class, shadowOf(login).getNextStartedActivity());
		String phone = newPhone();
		RegiterActivity reg = askCode(phone);
		// A code with an "x" in front never matches, so the server answers with the wrong-code
		// toast.
		type(reg, R.id.usercode, "x" + sms(phone, "1"));
		type(reg, R.id.paw, "abc123");
		((CheckBox) reg.findViewById(R.id.tycb)).setChecked(true);
		click(reg, R.id.btn_next);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// Twelve digits, one more than newPhone gives, so the register screen rejects the number
		// before sending it.
		type(reg, R.id.userName, newPhone() + "1");
		click(reg, R.id.btn_next);
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());

		// Phone and code are typed again, as both fields still hold the wrong values.
		type(reg, R.id.userName, phone);
		type(reg, R.id.usercode, sms(phone, "1"));
		click(reg, R.id.btn_next);
		assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
		// Registration saves the new phone under "def" in the "used" store.
		assertEquals(phone, Dao.getInstance("used").getData(app, "def"));
		Intent guide = shadowOf(reg).getNextStartedActivity();
		assertEquals("1", guide.getStringExtra("regiteruser"));
		// The guide's int userId extra must match the id the register step saved as text in the
		// "user" store.
		assertEquals(user("userId"), "" + guide.getIntExtra("userId", -1));
	}

	@Test
	public void realNameAndFirstPatientAfterRegistering() {
		String phone = newPhone();
		// register() returns the guide, which must open as AddJZActivity.
		AddJZActivity add = open(AddJZActivity.class, register(phone, "abc123"));
		type(add, R.id.name, "李芳");
		add.findViewById(R.id.sex_nv).performClick();
		type(add, R.id.patienttelephone, phone);
		add.findViewById(R.id.hospitalName).performClick();
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		// The hospital field starts DRHListActivity for a result, and its picked row comes back to
		// AddJZActivity.
		DRHListActivity list = open(DRHListActivity.class, pick.intent);
		type(list, R.id.edit_find, "锦城");
		click(list, R.id.btn_ss);
		((ListView) list.findViewById(R.id.select_doctor)).performItemClick(null, 1, 1);
		// Passing the picker's own request intent lets the shadow route the result to
		// AddJZActivity's request.
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertEquals("锦城人民医院", ((TextView) add.findViewById(R.id.hospitalName)).getText().toString());
		type(add, R.id.JzId, "JC0001");
		// Differs from ID_FEMALE_1990 only in its last digit and is rejected as an invalid card
		// id.
		type(add, R.id.cardId, "510104199001010028");
		click(add, R.id.btn_yz);
		assertEquals("请输入有效的身份证号", ShadowToast.getTextOfLatestToast());

		type(add, R.id.cardId, ID_FEMALE_1990);
		click(add, R.id.btn_yz);
		assertEquals("您已注册成功,请登录", ShadowToast.getTextOfLatestToast());
		// After this step no userId is stored, so the test logs in before reading the cards.
		assertEquals("", user("userId"));
		TestServer.login(phone, "abc123");
		// The first patient's name appears in the card data fetched at login.
		assertTrue(Dao.getInstance("userCardsInfo").getData(app, "dtb").contains("李芳"));
	}

	@Test
	public void registerWithTheThreeStepWizard() {
		// Three steps run in turn: phone on RegisterActivity, SMS code on RegisterYzActivity,
		// password twice on RegisterPawActivity, then real name on RegisterEditActivity.
		RegisterActivity start = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(start, R.id.btn_next);
		assertEquals("手机号不能为空哦!", ShadowToast.getTextOfLatestToast());
		String phone = newPhone();
		type(start, R.id.userName, phone);
		click(start, R.id.btn_next);
		Intent sent = shadowOf(start).getNextStartedActivity();
		RegisterYzActivity code = open(RegisterYzActivity.class, sent);
		type(code, R.id.usercode, sms(phone, "1"));
		click(code, R.id.btn_next);
		RegisterPawActivity paw = open(RegisterPawActivity.class, shadowOf(code).getNextStartedActivity());
		type(paw, R.id.paw, "abc123");
		type(paw, R.id.re_paw, "abc123");
		click(paw, R.id.btn_next);
		assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
		RegisterEditActivity edit = open(RegisterEditActivity.class, shadowOf(paw).getNextStartedActivity());
		type(edit, R.id.name, "李芳");
		type(edit, R.id.cardId, ID_FEMALE_1990);
		click(edit, R.id.yes);
		// showedToast looks at every toast of the test, so the real-name toast is found even
		// though a later toast replaced it as the latest.
		assertTrue(ShadowToast.showedToast("准实名认真成功！"));
		assertEquals("您已注册成功，请登录!", ShadowToast.getTextOfLatestToast());
		assertEquals(HomeActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		// This flow also ends without a stored userId, so the card id and status are read after a
		// new login.
		assertEquals("", user("userId"));
		TestServer.login(phone, "abc123");
		assertEquals(ID_FEMALE_1990, user("cardId"));
		assertEquals("2", user("verifstatus"));
	}

	@Test
	public void resetAForgottenPasswordWithAnSmsCode() {
		String phone = newPhone();
		// Only the account is needed here; the guide intent returned is not opened.
		register(phone, "abc123");
		LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class).setup().get();
		login.findViewById(R.id.forget).performClick();
		RePawActivity re = open(RePawActivity.class, shadowOf(login).getNextStartedActivity());
		type(re, R.id.userName, phone);
		click(re, R.id.returncode);
		// Type "2" reads the reset code, not the register code.
		type(re, R.id.usercode, "x" + sms(phone, "2"));
		type(re, R.id.paw, "new456");
		click(re, R.id.btn_next);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		type(re, R.id.usercode, sms(phone, "2"));
		click(re, R.id.btn_next);
		assertEquals("修改密码成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(re.isFinishing());
		// The login screen that TestServer.login returns is expected to finish, so the new
		// password works.
		assertTrue(TestServer.login(phone, "new456").isFinishing());
	}

	@Test
	public void changeThePasswordWithTheOldOne() {
		String phone = newPhone();
		register(phone, "abc123");
		TestServer.login(phone, "abc123");
		SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		setUp.findViewById(R.id.alter_password).performClick();
		RePawActivity2 change = open(RePawActivity2.class, shadowOf(setUp).getNextStartedActivity());
		click(change, R.id.btn_next);
		assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
		// On this screen the userName field takes the old password and paw takes the new one.
		type(change, R.id.userName, "abc123");
		type(change, R.id.paw, "new789");
		click(change, R.id.btn_next);
		assertEquals("修改密码成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(change.isFinishing());
		assertTrue(TestServer.login(phone, "new789").isFinishing());
	}

	@Test
	public void verifyMyRealNameInMyProfile() throws Exception {
		String phone = newPhone();
		register(phone, "abc123");
		// Clears the session that registering stored, so the centre's entry goes through the login
		// gate.
		Dao.getInstance("user").delAll(app);
		HomeActivity home = home();
		// Entry 0 of the centre list opens the profile once the gate is passed.
		Intent profile = passGate(home, centreEntry(home, 0), phone, "abc123");
		UserActivity user = open(UserActivity.class, profile);
		click(user, R.id.btn_confirm);
		assertEquals("姓名为必填", ShadowToast.getTextOfLatestToast());
		type(user, R.id.name, "李芳");
		user.findViewById(R.id.sex_nv).performClick();
		type(user, R.id.cardId, ID_FEMALE_1990);
		// A 40 by 60 PNG is written to a temp file so the upload can be checked by its size after
		// reopening.
		File photo = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Feeds the photo to the screen as a picker result with a "paths" list, under request code
		// 300.
		user.onActivityResult(300, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths",
				new ArrayList<String>(Collections.singletonList(photo.getPath()))));
		click(user, R.id.btn_confirm);
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(user).getResultCode());
		assertEquals(ID_FEMALE_1990, user("cardId"));
		assertEquals("李芳", user("patientName"));
		// sex "0" is what the sex_nv choice stores.
		assertEquals("0", user("sex"));
		assertEquals("" + (Calendar.getInstance().get(Calendar.YEAR) - 1990), user("age"));

		// Reopening with the same intent loads the saved profile from the server; settling lets
		// the photo load into the image view.
		user = open(UserActivity.class, profile);
		TestServer.settle();
		Bitmap shown = ((BitmapDrawable) ((ImageView) user.findViewById(R.id.user_image)).getDrawable()).getBitmap();
		// Width 40 and height 60 show that the photo uploaded earlier is the one displayed.
		assertEquals(40, shown.getWidth());
		assertEquals(60, shown.getHeight());
		// The stored card id is shown masked; confirming it unchanged submits the stored one.
		click(user, R.id.btn_confirm);
		assertTrue(user.isFinishing());
		assertEquals(ID_FEMALE_1990, user("cardId"));
	}
}
