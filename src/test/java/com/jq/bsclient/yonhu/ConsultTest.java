/*
 * Robolectric tests cover online consultation with a doctor: one-key consultation from the
 * doctor's page, chat, voice calls, Alipay and UnionPay payment, and the record, order and
 * complaint screens. Each test starts TestServer and logs in one fixed account first. The
 * ServiceApi field builds the doctor page's intent and also reads the server's state to check what
 * the screens sent. Helpers open each started intent as the screen it must be, settle after every
 * step, and find list rows by consultation id.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import com.evnotec.AnyChatNewsActivity;
import com.evnotec.BaseData;
import com.evnotec.ChatGlueTest;
import com.evnotec.ConsultChat;
import com.evnotec.AnyChatVideoDialogService;
import com.evnotec.EvnoTec;
import com.google.gson.Gson;
import com.jq.bsclient.org.R;
import com.renroto.yonhu.MyConsultActivity;
import com.renroto.yonhu.app.BaseApplication;
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.bean.UserInterrogationRecord;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.net.ServiceApi;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Online consultations: one-key consultation, chat, calls, payment, records and orders. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
	/**
	 * Calls the server directly, both to build intents and to check results outside the screens.
	 */
	private final ServiceApi api = new ServiceApi(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception {
		// Login runs after the server starts, as every test acts as the logged-in user.
		TestServer.start();
		TestServer.login("13800000000", "123456");
	}

	/** The doctor's page as the map home opens it. */
	private RecommendActivity doctorPage(String doctorId) {
		// The doctor data goes in as the "result" extra, with the other query arguments left empty
		// and "0".
		Intent in = new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class);
		in.putExtra("result", api.apiCallDoctor(doctorId, "", "", "0", ""));
		RecommendActivity page = Robolectric.buildActivity(RecommendActivity.class, in).setup().get();
		TestServer.settle();
		return page;
	}

	/** The next screen the activity started, which must be of the given class. */
	private static Intent next(Activity from, Class<?> screen) {
		// Fails if the started screen is not the expected class.
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), in.getComponent().getClassName());
		return in;
	}

	/**
	 * Unlike AccountTest.open, this does not check the intent's class and it settles after setup
	 * so the screen's first requests are answered.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent in) {
		T a = Robolectric.buildActivity(screen, in).setup().get();
		TestServer.settle();
		return a;
	}

	/** Taps a consult button (tw_t picture, dh_t phone, sp_t video) on the doctor's page: the screen it opens. */
	private Intent consult(String doctorId, int button, Class<?> screen) {
		// A fresh doctor page is built for each consultation.
		RecommendActivity page = doctorPage(doctorId);
		page.findViewById(button).performClick();
		TestServer.settle();
		return next(page, screen);
	}

	/** The chat screen of a one-key picture consultation with the doctor. */
	private AnyChatNewsActivity chatWith(String doctorId) {
		return open(AnyChatNewsActivity.class, consult(doctorId, R.id.tw_t, AnyChatNewsActivity.class));
	}

	@Test
	public void oneKeyConsultationOpensTheChatOrThePayment() {
		// Doctor 2008 opens the chat at once with onekey set to 1, while doctor 2001 opens the
		// payment screen instead.
		Intent chat = consult("2008", R.id.tw_t, AnyChatNewsActivity.class);
		assertEquals(1, chat.getIntExtra("onekey", 0));
		assertEquals(2008, ((UserInterrogation) chat.getSerializableExtra("uan")).getDoctorId());
		Intent pay = consult("2001", R.id.tw_t, RrDetailsThreeActivity.class);
		// postate 0 is the state the payment test reads for an order left unpaid.
		assertEquals(0, ((ProductOrder) pay.getSerializableExtra("ProductOrder")).getPostate());

		// For doctor 2004 the phone and video buttons are disabled.
		RecommendActivity offline = doctorPage("2004");
		assertFalse(offline.findViewById(R.id.dh_t).isEnabled());
		assertFalse(offline.findViewById(R.id.sp_t).isEnabled());
	}

	@Test
	public void chatSendsATextThatTheHistoryHolds() {
		AnyChatNewsActivity chat = chatWith("2008");
		// The consultation id comes from the "uan" extra the chat was opened with, and later
		// queries the server's history and unread count.
		String id = ((UserInterrogation) chat.getIntent().getSerializableExtra("uan")).getUserinterrogationid() + "";
		EditText edit = (EditText) chat.findViewById(R.id.edit_send);
		// Sending with an empty field shows a toast and sends nothing.
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals("输入内容不能为空！", ShadowToast.getTextOfLatestToast());

		// The nano time keeps the text unique, so the first history entry can only match this
		// send.
		String text = "头痛三天 " + System.nanoTime();
		edit.setText(text);
		chat.findViewById(R.id.btn_send).performClick();
		TestServer.settle();
		// The test expects the newest message at index 0 of the first page.
		List<UserInterrogationRecord> history = api.apiUserSysInterrogationList("1", "10", id);
		assertEquals(text, history.get(0).getContent());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent unread = null;
		// Keeps the last broadcast with action "com.renroto.yonhu" and cmd 1, the unread-count
		// notice.
		for (Intent b : sent) {
			unread = "com.renroto.yonhu".equals(b.getAction()) && b.getIntExtra("cmd", 0) == 1 ? b : unread;
		}
		assertEquals(api.apiUnreadInterrogationMessages(id).getMsg(), unread.getStringExtra("num"));
	}

	@Test
	public void voiceConsultationCallsTheDoctorThroughTheVideoService() {
		// The home screen is started and settled before the call is placed.
		HomeActivityTest.start();
		TestServer.settle();
		open(AnyChatNewsActivity.class, consult("2008", R.id.dh_t, AnyChatNewsActivity.class));
		// Pressing the phone button starts AnyChatVideoDialogService; the next-started-service
		// queue yields it here.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AnyChatVideoDialogService.class.getName(), service.getComponent().getClassName());
		// For doctor 2008 the session target id is 102008.
		assertEquals(102008, EvnoTec.sessionItem.tarUserId);
		// Only create() is run on the service, then settled.
		Robolectric.buildService(AnyChatVideoDialogService.class, service).create();
		TestServer.settle();

		// Doctor 2005 yields an unpaid order, and its "uan" extra opens a chat for it directly.
		Intent unpaid = consult("2005", R.id.tw_t, RrDetailsThreeActivity.class);
		AnyChatNewsActivity chat = open(AnyChatNewsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				AnyChatNewsActivity.class).putExtra("uan", unpaid.getSerializableExtra("uan")));
		chat.findViewById(R.id.add_call_cal).performClick();
		TestServer.settle();
		assertEquals("访问出错", ShadowToast.getTextOfLatestToast());
		// The service queue was emptied above, so null shows that the failed call started no
		// service.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void alipayPaymentOfAConsultationLeavesItUnpaidUnlessAlipaySaysPaid() throws Exception {
		Intent order = consult("2001", R.id.tw_t, RrDetailsThreeActivity.class);
		ProductOrder po = (ProductOrder) order.getSerializableExtra("ProductOrder");
		RrDetailsThreeActivity pay = open(RrDetailsThreeActivity.class, order);
		// goz is tapped once before any Alipay attempt.
		pay.findViewById(R.id.goz).performClick();
		alipay(pay, null);
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
		assertEquals("未支付", ((TextView) pay.findViewById(R.id.poState)).getText().toString());
		// The server still holds postate 0 after a cancel.
		assertEquals(0, api.apiProductOrderSingle(po.getPoid()).getPostate());
		// A result with status 8000 gives the confirming toast; only 9000 opens ZfYesActivity with
		// "success".
		alipay(pay, "resultStatus={8000};memo={};result={}");
		assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
		alipay(pay, "resultStatus={9000};memo={};result={}");
		assertEquals("success", next(pay, ZfYesActivity.class).getStringExtra("pay_result"));
	}

	/** Pays by Alipay, whose stand-in answers the given result (null: cancelled). */
	private static void alipay(Activity pay, String result) throws InterruptedException {
		// Sets the result the next Alipay call returns, before the pay button is tapped.
		PayTask.setNextResult(result);
		pay.findViewById(R.id.btn_pay).performClick();
		TestServer.settle();
		// The sleep and second settle give work that completes after the first settle time to land
		// before the caller reads the toast.
		Thread.sleep(300);
		TestServer.settle();
	}

	@Test
	public void unionPayCancelledShowsTheResultScreenAndKeepsTheOrderUnpaid() {
		Intent order = consult("2003", R.id.tw_t, RrDetailsThreeActivity.class);
		RrDetailsThreeActivity pay = open(RrDetailsThreeActivity.class, order);
		pay.findViewById(R.id.btn_pay).performClick(); // UnionPay is ticked when the screen opens
		TestServer.settle();
		// Checks that the payment request's loading dialog is closed after the request settles.
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog of the payment request
		Intent plugin = shadowOf(pay).getNextStartedActivityForResult().intent;
		// Builds the UnionPay plugin screen from the started intent and returns its result code
		// and intent to the payment screen.
		Activity plug = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
		shadowOf(pay).receiveResult(plugin, shadowOf(plug).getResultCode(), shadowOf(plug).getResultIntent());
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		// Even a cancelled payment opens ZfYesActivity, with the title "付款取消".
		ZfYesActivity result = open(ZfYesActivity.class, next(pay, ZfYesActivity.class));
		assertEquals("付款取消", ((TextView) result.findViewById(R.id.titletext)).getText().toString());
		ProductOrder po = (ProductOrder) order.getSerializableExtra("ProductOrder");
		// The server still holds the order at postate 0.
		assertEquals(0, api.apiProductOrderSingle(po.getPoid()).getPostate());
	}

	/** The screen that the personal centre's entry of that name opens. */
	public static Intent fromCentre(String name) {
		// Clears earlier launches so the intent returned is the one the centre entry starts.
		HomeActivity home = HomeActivityTest.start();
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.tab3).performClick();
		TestServer.settle();
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyCenterFragment) {
				// Row index is the name's place in MyCenterFragment.NAMES, so the name must be one
				// of them.
				int i = Arrays.asList(MyCenterFragment.NAMES).indexOf(name);
				((ListView) f.getView()).performItemClick(null, i, i);
			}
		}
		return shadowOf(home).getNextStartedActivity();
	}

	/** Taps the list row of the consultation. */
	private static void tapRow(ListView list, int userinterrogationid) {
		// Rows that are not UserInterrogation are skipped; the first row with the id is clicked.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof UserInterrogation && ((UserInterrogation) row).getUserinterrogationid() == userinterrogationid) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		// No matching row fails the test with the consultation id.
		throw new AssertionError("no row of consultation " + userinterrogationid);
	}

	@Test
	public void consultingAgainAfterTheDoctorEndedBooksASlotWithTheComplaint() throws Exception {
		AnyChatNewsActivity chat = chatWith("2008");
		UserInterrogation ui = (UserInterrogation) chat.getIntent().getSerializableExtra("uan");
		// A message of type -1 from the doctor's AnyChat id stands for the doctor ending this
		// consultation.
		ConsultChat end = new ConsultChat();
		end.setSendId(ui.getDoctor().getAnyChatId());
		end.setUserinterrogationid(ui.getUserinterrogationid() + "");
		end.setType(-1);
		end.setSendTime("2030-01-01 10:00:00");
		BaseData data = new BaseData();
		data.setContent(end);
		// The JSON is encoded in GB2312 and fed to the SDK as if the doctor's client sent it.
		BaseApplication.anyChatSDK.simulateTransBuffer(ui.getDoctor().getAnyChatId(), new Gson().toJson(data).getBytes("GB2312"));
		TestServer.settle();
		// After the end message the picture button opens OrderInfoZxActivity to book again.
		chat.findViewById(R.id.add_img_cal).performClick();
		OrderInfoZxActivity info = open(OrderInfoZxActivity.class, next(chat, OrderInfoZxActivity.class));
		info.findViewById(R.id.submit).performClick();
		assertEquals("请选择问诊日期", ShadowToast.getTextOfLatestToast());
		// Confirming the dialog picks a date, so the next submit goes on to the complaint screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.del_yes_news).performClick();
		TestServer.settle();
		info.findViewById(R.id.submit).performClick();
		ZxsqActivity complaint = open(ZxsqActivity.class, next(info, ZxsqActivity.class));
		EditText text = (EditText) complaint.findViewById(R.id.zhuSu_Desp);
		text.setText("头痛");
		complaint.findViewById(R.id.btn_commit).performClick();
		// A complaint shorter than twelve characters is rejected.
		assertEquals("请输入12个字以上", ShadowToast.getTextOfLatestToast());
		complaint.findViewById(R.id.add_pz).performClick();
		// The album choice starts a picker for a result, answered below with two photo paths.
		ShadowDialog.getLatestDialog().findViewById(R.id.album_photo).performClick();
		ArrayList<String> photos = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			File f = File.createTempFile("photo", ".png");
			// Widths 40 and 41 make the two PNGs differ, so each served file is compared with its
			// own source.
			ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "png", f);
			photos.add(f.getPath());
		}
		shadowOf(complaint).receiveResult(shadowOf(complaint).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("paths", photos));
		TestServer.settle();
		// The nano time keeps the complaint unique, so it finds the booking among current
		// consultations.
		String desc = "头痛三天，夜里加重，伴有恶心 " + System.nanoTime();
		text.setText(desc);
		complaint.findViewById(R.id.btn_commit).performClick();
		TestServer.settle();
		next(complaint, HomeZxActivity.class);
		UserInterrogation booked = null;
		// Keeps the last current consultation whose sub complaint equals the text sent.
		for (UserInterrogation o : api.apiMyAllInterrogation("1", "10").getCurrentList()) {
			booked = desc.equals(o.getSubComplaint()) ? o : booked;
		}
		List<String> held = new ArrayList<String>();
		for (UserInterrogationRecord r : api.apiUserSysInterrogationList("1", "10", booked.getUserinterrogationid() + "")) {
			// Records of content type 2 carry a picture path in getPictureids.
			if (r.getConttype() == 2) {
				// Takes the file name after the last '/', the name under which the app also keeps
				// a local copy in Constants.BASE_PATH.
				String name = r.getPictureids().substring(r.getPictureids().lastIndexOf('/') + 1);
				File served = File.createTempFile("served", ".png");
				// Downloads the served picture from the API base URL plus its path and compares
				// its bytes with the local copy.
				Files.copy(new URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + r.getPictureids())
						.openStream(), served.toPath(), StandardCopyOption.REPLACE_EXISTING);
				assertArrayEquals(Files.readAllBytes(new File(Constants.BASE_PATH + name).toPath()), Files.readAllBytes(served.toPath()));
				held.add(name);
			}
		}
		// Both photos must be stored as picture records.
		assertEquals(2, held.size());
	}

	@Test
	public void consultationRecordsListTheCurrentConsultation() {
		// Creates a consultation with doctor 2008 through the API, so the records list has a row
		// for it.
		UserInterrogation ui = api.apiCallRecommDoctor("2008", "1", "");
		HomeZxActivity records = open(HomeZxActivity.class, fromCentre("我的问诊"));
		tapRow((ListView) records.findViewById(R.id.select_fx), ui.getUserinterrogationid());
		next(records, WLZJHomeActivity.class);
	}

	@Test
	public void aConsultationOrderIsReviewedFromMyOrders() {
		UserInterrogation ui = api.apiCallRecommDoctor("2008", "1", "");
		MyOrderActivity orders = open(MyOrderActivity.class, fromCentre("我的订单"));
		// Looks for the consultation row only in the MyInterrogationFragment of the orders screen.
		for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyInterrogationFragment) {
				tapRow((ListView) f.getView().findViewById(R.id.select_fx), ui.getUserinterrogationid());
			}
		}
		InterrogationMsgActivity order = open(InterrogationMsgActivity.class, next(orders, InterrogationMsgActivity.class));
		TextView ok = (TextView) order.findViewById(R.id.ok_btn);
		assertEquals("去评价", ok.getText().toString());
		ok.performClick();
		// Submitting with no stars is rejected.
		assertEquals("评星级不得少于一颗星", ShadowToast.getTextOfLatestToast());
		((RatingBar) order.findViewById(R.id.doctorQuality)).setRating(4);
		((RatingBar) order.findViewById(R.id.doctorAttitude)).setRating(5);
		EditText review = (EditText) order.findViewById(R.id.deta_myservice_rule_txt);
		// 68 copies of one character, then five more inserted, leave 70, so the field keeps at
		// most 70 characters.
		review.setText(new String(new char[68]).replace('\0', '好'));
		review.setSelection(68);
		review.getText().insert(68, "医生很耐心");
		assertEquals(70, review.length());
		((EditText) order.findViewById(R.id.deta_myservice_rule_txt)).setText("医生很耐心");
		ok.performClick();
		TestServer.settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// Reviewstat 1 on the order shows the review reached the server.
		assertEquals(1, api.apiProductOrderSingle(ui.getPoid() + "").getReviewstat());
	}

	@Test
	public void myConsultationsListThePictureConsultations() {
		UserInterrogation ui = api.apiCallRecommDoctor("2008", "1", "");
		MyConsultActivity mine = open(MyConsultActivity.class, fromCentre("问诊记录"));
		tapRow((ListView) mine.findViewById(R.id.myconsult_list), ui.getUserinterrogationid());
		mine.findViewById(R.id.go_consult_doctor).performClick();
		// Going to consult a doctor opens HomeActivity with "to" set to 2.
		assertEquals(2, next(mine, HomeActivity.class).getIntExtra("to", 0));
	}

	@Test
	public void theChiefComplaintIsSentAndKept() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), WdzzmsActivity.class);
		WdzzmsActivity complaint = open(WdzzmsActivity.class, in);
		complaint.findViewById(R.id.btn_commit).performClick();
		TestServer.settle();
		// An empty complaint is rejected with a toast.
		assertEquals("请填写主诉内容", ShadowToast.getTextOfLatestToast());
		String text = "反复咳嗽两周，夜间加重 " + System.nanoTime();
		((EditText) complaint.findViewById(R.id.zhuSu_Desp)).setText(text);
		complaint.findViewById(R.id.btn_commit).performClick();
		TestServer.settle();
		assertEquals("主诉已提交", ShadowToast.getTextOfLatestToast());
		// A new screen from the same intent shows the sent text again, so the complaint was kept.
		assertEquals(text, ((EditText) open(WdzzmsActivity.class, in).findViewById(R.id.zhuSu_Desp)).getText().toString());
	}
}
