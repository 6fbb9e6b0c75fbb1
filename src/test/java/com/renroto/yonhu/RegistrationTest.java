/*
 * Robolectric tests of registration against TestServer, with a signed-in user set up before each
 * test: the doctor's page and its buttons, booking a morning number through the day table and time
 * list, paying by Alipay, UnionPay or at the hospital, cancelling and deleting a booking, reviews
 * and ratings, and the two order lists. The helpers chain the screens: doctorPage fetches the
 * doctor through ServiceApi and opens his page, orderInfo walks on to the order screen, and book
 * submits it and returns the payment Intent. The ProductOrder in that Intent is then looked up by
 * poid in the server's lists through listed, so the tests check the server's state as well as what
 * the screens show.
 */
package com.renroto.yonhu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evnotec.ChatGlueTest;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.RrDetailsTwoActivity;
import com.jq.bsclient.yonhu.TestServer;
import com.jq.bsclient.yonhu.ConsultTest;
import com.jq.bsclient.yonhu.MyCenterFragmentTest;
import com.jq.bsclient.yonhu.OrderInfoZxActivity;
import com.jq.bsclient.yonhu.ZfYesActivity;
import com.renroto.yonhu.bean.GhTableBean;
import com.renroto.yonhu.bean.OrderBean;
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.bean.ProprietaryRegisterRecordView;
import com.renroto.yonhu.bean.RegisterRecord;
import com.unionpay.uppay.PayActivity;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Registration: the doctor's page, booking a number source, paying it, reviews and my registration orders. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	/**
	 * The test application and one ServiceApi on it serve every check that reads the server
	 * directly, outside any screen.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ServiceApi api = new ServiceApi(app);

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every test starts with the server up and a stored session,
		// whose userId listed and the screens read.
		TestServer.start();
		TestServer.login("13800000000", "123456");
	}

	/**
	 * Returns only the checked Intent without building the activity, so a test can open the same
	 * Intent twice or just read its extras.
	 */
	private static Intent next(Activity from, Class<?> screen) {
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), in.getComponent().getClassName());
		return in;
	}

	/**
	 * Settling after setup lets the screen's first requests be answered before the test reads its
	 * views.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent in) {
		T a = Robolectric.buildActivity(screen, in).setup().get();
		TestServer.settle();
		return a;
	}

	private DoctorShouyeActivity doctorPage(String doctorId) {
		Intent in = new Intent(app, DoctorShouyeActivity.class);
		// The doctor extra is the response of apiCallDoctor with the other filters empty or 0, so
		// the page shows the server's current data for that doctor.
		in.putExtra("doctor", api.apiCallDoctor(doctorId, "", "", "0", "").getResponse());
		return open(DoctorShouyeActivity.class, in);
	}

	/** The first morning cell under root whose day still has morning numbers. */
	private static View freeMorning(View root) {
		// A cell matches when it has the morning id and its GhTableBean tag has more than zero
		// morning numbers left; otherwise the search goes depth first through the children,
		// returning the first match or null when there is none.
		if (root.getId() == R.id.morningLeaveNum_l && root.getTag() instanceof GhTableBean && ((GhTableBean) root.getTag()).getMorningLeaveNum() > 0) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = freeMorning(((ViewGroup) root).getChildAt(i));
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** The order screen for the first morning number of the doctor, booked from his page. */
	private Intent orderInfo(String doctorId) {
		DoctorShouyeActivity page = doctorPage(doctorId);
		// The booking button's request is settled before the started day table is built from its
		// Intent.
		page.findViewById(R.id.yy_t).performClick();
		TestServer.settle();
		HyDoctorActivity days = open(HyDoctorActivity.class, next(page, HyDoctorActivity.class));
		// If no day has morning numbers, freeMorning returns null and this click throws a
		// NullPointerException.
		freeMorning(days.getWindow().getDecorView()).performClick();
		TestServer.settle();
		((ListView) days.findViewById(R.id.select_time)).performItemClick(null, 0, 0);
		// The first time slot was clicked with a null row view at position 0; the
		// OrderInfoActivity start it causes is what is returned.
		return next(days, OrderInfoActivity.class);
	}

	/** Books that number: the order's payment screen. */
	private Intent book(String doctorId) {
		OrderInfoActivity info = open(OrderInfoActivity.class, orderInfo(doctorId));
		// Submitting creates the order on the server and starts the payment screen, whose
		// ProductOrder extra order reads.
		info.findViewById(R.id.submit).performClick();
		TestServer.settle();
		return next(info, RrDetailsTwoActivity.class);
	}

	private static ProductOrder order(Intent payment) {
		return (ProductOrder) payment.getSerializableExtra("ProductOrder");
	}

	/** The registration order as my registration orders list it (paid or not), or null. */
	private ProprietaryRegisterRecordView listed(boolean paid, ProductOrder po) {
		// Only page 1 of the chosen list is scanned, so an order past the first page reads as
		// absent.
		for (ProprietaryRegisterRecordView r : api.apiAppointList(paid, Dao.getInstance("user").getData(app, "userId"), "1", "")) {
			if (po.getPoid().equals(r.getPoid())) {
				return r;
			}
		}
		return null;
	}

	/** The text of the message box (ToastView) the screen shows. */
	private static String shownMessage() {
		// Reads only the newest dialog, whose content's first child must be a TextView, so an
		// earlier dialog's text is never seen.
		ViewGroup box = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		return ((TextView) box.getChildAt(0)).getText().toString();
	}

	@Test
	public void theDoctorsPageOpensReviewsConsultationMapAndBooking() {
		// Each click is matched against the screen it must start, in the order of the clicks,
		// since next takes starts one by one.
		DoctorShouyeActivity page = doctorPage("2001");
		page.findViewById(R.id.more).performClick();
		// The reviews screen gets the doctor's id as the doctor_id extra.
		assertEquals("2001", next(page, YspjActivity.class).getStringExtra("doctor_id"));
		page.findViewById(R.id.tw_t).performClick();
		next(page, OrderInfoZxActivity.class);
		page.findViewById(R.id.lookMap).performClick();
		next(page, RoutePlanDemo.class);
		page.findViewById(R.id.yy_t).performClick();
		// The booking button sends a request first, so the day table is started only after settle.
		TestServer.settle();
		next(page, HyDoctorActivity.class);

		// For doctor 2006 the yy_t and dh_t buttons are disabled.
		DoctorShouyeActivity closed = doctorPage("2006");
		assertFalse(closed.findViewById(R.id.yy_t).isEnabled());
		assertFalse(closed.findViewById(R.id.dh_t).isEnabled());
	}

	@Test
	public void aFreeNumberIsBookedOnceOnly() {
		// The same order Intent is opened twice; the first submit books and the order appears in
		// the unpaid list.
		Intent in = orderInfo("2001");
		OrderInfoActivity info = open(OrderInfoActivity.class, in);
		info.findViewById(R.id.submit).performClick();
		TestServer.settle();
		assertNotNull(listed(false, order(next(info, RrDetailsTwoActivity.class))));

		// The second submit for the same patient, doctor and day is refused: nothing starts,
		// submit is disabled and the message box gives the reason.
		OrderInfoActivity again = open(OrderInfoActivity.class, in);
		again.findViewById(R.id.submit).performClick();
		TestServer.settle();
		assertNull(shadowOf(again).getNextStartedActivity());
		assertFalse(again.findViewById(R.id.submit).isEnabled());
		assertEquals("该就诊人当天已预约该医生，请勿重复预约", shownMessage());
	}

	@Test
	public void aRegistrationPaidByAlipayOrUnionPayStaysUnpaidAndCanBePaidAtTheHospital() throws Exception {
		Intent payment = book("2002");
		RrDetailsTwoActivity alipay = open(RrDetailsTwoActivity.class, payment);
		// goz selects Alipay; its answer comes from another thread, so the test waits 300 ms
		// before settling, then expects the cancel toast and a result screen with pay_result fail.
		alipay.findViewById(R.id.goz).performClick();
		alipay.findViewById(R.id.btn_pay).performClick();
		Thread.sleep(300);
		TestServer.settle();
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
		assertEquals("fail", next(alipay, ZfYesActivity.class).getStringExtra("pay_result"));
		// The order stays in the unpaid list with postate 0 after the failed attempt.
		assertEquals(0, listed(false, order(payment)).getPostate().intValue());

		RrDetailsTwoActivity pay = open(RrDetailsTwoActivity.class, payment);
		pay.findViewById(R.id.goy).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		TestServer.settle();
		// The UnionPay plugin is built from the requested Intent, and its result code and intent
		// are passed back unchanged, which the screen treats as cancelled.
		Intent plugin = shadowOf(pay).getNextStartedActivityForResult().intent;
		Activity unionPay = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
		shadowOf(pay).receiveResult(plugin, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		assertEquals("cancel", next(pay, ZfYesActivity.class).getStringExtra("pay_result"));
		assertEquals(0, listed(false, order(payment)).getPostate().intValue());

		RrDetailsTwoActivity again = open(RrDetailsTwoActivity.class, payment);
		// goh chooses paying at the hospital: the booking succeeds, and the order moves to the
		// paid list with postate 2.
		again.findViewById(R.id.goh).performClick();
		again.findViewById(R.id.btn_pay).performClick();
		TestServer.settle();
		assertEquals("恭喜您，预约挂号成功，请及时到医院缴费", next(again, ZfYesActivity.class).getStringExtra("msg"));
		assertEquals(2, listed(true, order(payment)).getPostate().intValue());
	}

	@Test
	public void aReviewOfTheDoctorIsSavedAndListed() {
		DoctorShouyeActivity page = doctorPage("2009");
		page.findViewById(R.id.more).performClick();
		YspjActivity reviews = open(YspjActivity.class, next(page, YspjActivity.class));
		// nanoTime makes the text unique, so the first review fetched must be this one and not one
		// left by an earlier run.
		String text = "看病很仔细 " + System.nanoTime();
		((EditText) reviews.findViewById(R.id.edittext)).setText(text);
		reviews.findViewById(R.id.commit).performClick();
		// A commit without a rating is refused with a prompt to choose a level.
		assertEquals("请评选等级", ShadowToast.getTextOfLatestToast());
		((RatingBar) reviews.findViewById(R.id.ratingBar1)).setRating(4);
		reviews.findViewById(R.id.commit).performClick();
		TestServer.settle();
		assertEquals("提交成功，请等待系统审核", ShadowToast.getTextOfLatestToast());
		// Page 1 with 10 reviews for doctor 2009; the check relies on the server listing the
		// newest review first.
		assertEquals(text, api.apiReviewSearch("2009", "", "1", "10").getItem().get(0).getReviewcontent());
	}

	/** Taps the row of the order in the list of the given tab (0 unpaid, 1 paid) of my registration orders. */
	private static Intent tapOrder(MyOrderLeoActivity orders, Class<?> tab, ProductOrder po) {
		// Each fragment of the given tab class is searched, and every row whose item has the
		// order's poid is clicked with a null view and its position as id; the first detail screen
		// started is returned, and if no row matched, next throws a NullPointerException.
		for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				ListView list = (ListView) f.getView().findViewById(R.id.reser_lv);
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					Object row = list.getAdapter().getItem(i);
					if (row instanceof ProprietaryRegisterRecordView && po.getPoid().equals(((ProprietaryRegisterRecordView) row).getPoid())) {
						list.performItemClick(null, i, i);
					}
				}
			}
		}
		return next(orders, ReservationDetailActivity.class);
	}

	@Test
	public void myRegistrationOrdersListABookingThatIsCancelledAndDeleted() {
		// Paying at the hospital puts the booking in the paid list, in the PayOrder tab opened
		// below.
		Intent payment = book("2003");
		RrDetailsTwoActivity pay = open(RrDetailsTwoActivity.class, payment);
		pay.findViewById(R.id.goh).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		TestServer.settle();
		ProductOrder po = order(payment);

		MyOrderLeoActivity orders = open(MyOrderLeoActivity.class, ConsultTest.fromCentre("我的预约"));
		// channel2 switches to the tab whose list is then loaded by settle.
		orders.findViewById(R.id.channel2).performClick();
		TestServer.settle();
		ReservationDetailActivity detail = open(ReservationDetailActivity.class, tapOrder(orders, PayOrder.class, po));
		Button cancel = (Button) detail.findViewById(R.id.btn_pay_pay);
		assertEquals("取消预约", cancel.getText().toString());
		cancel.performClick();
		TestServer.settle();
		assertEquals("已取消", ShadowToast.getTextOfLatestToast());
		// After cancelling, the order is still in the paid list, now with state 9.
		assertEquals(9, listed(true, po).getState().intValue());

		// The detail is reopened from the server's copy of the cancelled record, so it shows the
		// delete button.
		ReservationDetailActivity cancelled = open(ReservationDetailActivity.class,
				new Intent(app, ReservationDetailActivity.class).putExtra("ProprietaryRegisterRecordView", listed(true, po)));
		cancelled.findViewById(R.id.btn_pay_pay_del).performClick();
		TestServer.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// After deleting, the order is gone from page 1 of the paid list.
		assertNull(listed(true, po));
	}

	@Test
	public void myRegistrationOrdersClosedWhileTheirListsAreLoading() {
		MyCenterFragmentTest.freshUser(); // no orders: both lists come back empty
		// The paused executor holds the screen's AsyncTasks until runAll, so the activity can be
		// destroyed after the work runs but before its results are posted to the main looper.
		PausedExecutorService requests = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(requests);
		ActivityController<MyOrderLeoActivity> orders = Robolectric.buildActivity(MyOrderLeoActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the pager adds both lists
		requests.runAll(); // the requests are answered, and the screen is closed before the replies are shown
		orders.destroy();
		// Idling after destroy delivers the pending results to the closed screen; the test passes
		// as long as nothing throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void myUnpaidRegistrationOrdersLoadTheirSecondPageOnce() {
		MyCenterFragmentTest.freshUser();
		// A patient is saved first, because every order below uses this id card number.
		api.apiUserHospitalSave("李芳", "0", "1", "510104199001010027", "13912345678", "1", "", "", null);
		String[] sources = { "NS200102", "NS200103", "NS200105", "NS200106", "NS200107", "NS200109", "NS200110",
				"NS200112", "NS200113", "NS200114", "NS200201" };
		for (String source : sources) {
			OrderBean ob = new OrderBean();
			// Characters 2 to 5 of the source give the doctor id: NS200102 gives 2001; each of the
			// 11 saves must answer 00.
			ob.setDoctorId(source.substring(2, 6));
			ob.setObjectId(source);
			ob.setNumSourceTime("2");
			ob.setPatientidcardno("510104199001010027");
			assertEquals("00", api.apiSaveProductOrder2(ob).getErrorcode());
		}
		MyOrderLeoActivity orders = open(MyOrderLeoActivity.class, ConsultTest.fromCentre("我的预约"));
		for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
			if (f instanceof NoPayOrder) {
				XListView list = (XListView) f.getView().findViewById(R.id.reser_lv);
				((NoPayOrder) f).onLoadMore(); // what scrolling to the end of the first page calls
				TestServer.settle();
				List<String> poids = new ArrayList<String>();
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					if (list.getAdapter().getItem(i) instanceof ProprietaryRegisterRecordView) {
						poids.add(((ProprietaryRegisterRecordView) list.getAdapter().getItem(i)).getPoid());
					}
				}
				assertEquals(sources.length, new HashSet<String>(poids).size());
				assertEquals(sources.length, poids.size());
			}
		}
	}

	@Test
	public void aFinishedVisitIsRated() {
		// Order 9105 is fetched with its RegisterRecord, and the details screen offers a rating
		// for it.
		RegisterRecord rr = api.apiProductOrderSingle("9105").getRegisterrecord();
		ReservationDetailsActivity visit = open(ReservationDetailsActivity.class,
				new Intent(app, ReservationDetailsActivity.class).putExtra("RegisterRecord", rr));
		assertEquals("就诊评价", ((Button) visit.findViewById(R.id.btn_pay_pay)).getText().toString());
		visit.findViewById(R.id.btn_pay_pay).performClick();
		DocterPjActivity rate = open(DocterPjActivity.class, next(visit, DocterPjActivity.class));
		// Submits are refused in turn: first for the missing quality stars, then for the missing
		// attitude stars.
		rate.findViewById(R.id.btn_tj).performClick();
		assertEquals("请对治疗效果评星，不能少于一颗星", ShadowToast.getTextOfLatestToast());
		((RatingBar) rate.findViewById(R.id.doctorQuality)).setRating(5);
		rate.findViewById(R.id.btn_tj).performClick();
		assertEquals("请对服务态度评星，不能少于一颗星", ShadowToast.getTextOfLatestToast());
		((RatingBar) rate.findViewById(R.id.doctorAttitude)).setRating(4);
		((EditText) rate.findViewById(R.id.edittext)).setText("候诊时间短");
		rate.findViewById(R.id.btn_tj).performClick();
		TestServer.settle();
		assertEquals("提交评价成功", ShadowToast.getTextOfLatestToast());
		// The ddbean from the rating screen's result Intent opens the read screen, which must show
		// the text and the 4-star attitude.
		DocterOkPjActivity read = open(DocterOkPjActivity.class, new Intent(app, DocterOkPjActivity.class)
				.putExtra("ddbean", shadowOf(rate).getResultIntent().getSerializableExtra("ddbean")));
		assertEquals("候诊时间短", ((TextView) read.findViewById(R.id.edittext)).getText().toString());
		assertEquals(4f, ((RatingBar) read.findViewById(R.id.doctorAttitude)).getRating(), 0);
	}
}
