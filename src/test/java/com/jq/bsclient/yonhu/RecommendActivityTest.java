/*
 * Opens a doctor's page (RecommendActivity) from the server's apiCallDoctor answer and checks what
 * it shows, following, and the family-doctor contract request, reading each change back from the
 * server. Each test but the first registers a new account, so follows and contracts start empty.
 * page() builds the activity as the app would, with the answer in the "result" extra. Follows are
 * checked again through the personal centre's followed-doctors screen, which myDoctors() reaches
 * from HomeActivity tab 3.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jq.bsclient.org.R;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.NewFindDoctorBean;
import com.renroto.yonhu.net.ServiceApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's page (RecommendActivity): details, follow, my doctors and the contract request. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

	@Before
	public void startServer() {
		// Each test starts against a freshly started server.
		TestServer.start();
	}

	/** As TestServer.settle(); a message queued behind a layout pass then needs time to pass. */
	static void settle() {
		TestServer.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The second settle answers requests that the 100 ms on the main looper let the screen
		// send.
		TestServer.settle();
	}

	/** Registers and logs in a new user, whose follows and contracts start empty. */
	static void freshUser() {
		// System.nanoTime() mod 900000000 plus 100000000 gives nine digits, so 5000000123 ns gives
		// 600000123 and the phone 13600000123.
		String phone = "13" + (100000000L + System.nanoTime() % 900000000L);
		ServiceApi api = new ServiceApi(RuntimeEnvironment.getApplication());
		api.apiSmsCode(phone, "1");
		api.apiRegisterUser(phone, "123456", "", stubserver.StubServer.smsCode(phone, "1"));
		TestServer.login(phone, "123456");
	}

	/** The doctor's page as the app opens it: with the apiCallDoctor answer for that doctor. */
	static RecommendActivity page(String doctorId) {
		Application app = RuntimeEnvironment.getApplication();
		Intent in = new Intent(app, RecommendActivity.class);
		// The doctor's data is fetched here and passed in under "result", the extra the page reads
		// its doctor from.
		in.putExtra("result", new ServiceApi(app).apiCallDoctor(doctorId, "", "", "", ""));
		RecommendActivity page = Robolectric.buildActivity(RecommendActivity.class, in).setup().get();
		settle();
		return page;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Checks that from started another doctor's page and returns the doctor it carries; the intent
	 * is consumed by the read.
	 */
	static Doctor opened(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
		return ((NewFindDoctorBean) next.getSerializableExtra("result")).getResponse();
	}

	@Test
	public void pageShowsTheDoctorPricesColleaguesAndServices() {
		// A fixed account, for a test that changes nothing on the server.
		TestServer.login("13800000000", "123456");
		RecommendActivity page = page("2003");
		assertEquals("医生主页", text(page, R.id.titletext));
		assertEquals("陈志强", text(page, R.id.name));
		assertEquals("锦城人民医院", text(page, R.id.hy_mechanism_txt));
		assertEquals("免费", text(page, R.id.pic_money));
		assertEquals("￥10.0", text(page, R.id.phone_money));
		assertEquals("¥30.0/次", text(page, R.id.veid_num_old));
		// The colleagues grid's adapter is read directly, so the test does not depend on laid-out
		// children.
		assertEquals("吴海涛", ((Doctor) ((AdapterView<?>) page.findViewById(R.id.gv_view)).getAdapter().getItem(0)).getName());

		// more_l expands the specialty text and flips its label to 收起.
		page.findViewById(R.id.more_l).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.specialty2).getVisibility());
		assertEquals("收起", text(page, R.id.look_btn));

		ViewPager services = (ViewPager) page.findViewById(R.id.doctor_service_viewpager);
		assertEquals(2, services.getAdapter().getCount());
		// The first service page's pro button starts the service message screen.
		services.getChildAt(0).findViewById(R.id.pro).performClick();
		settle();
		assertEquals(BsZfMsgActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void followShowsUnderMyDoctorsAndUnfollowReadsBackNotFollowed() {
		freshUser();
		RecommendActivity page = page("2001");
		// The label shows the current follow state; a tap flips it and toasts the result.
		assertEquals("关注", text(page, R.id.righttext));
		page.findViewById(R.id.righttext).performClick();
		settle();
		assertEquals("取消关注", text(page, R.id.righttext));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

		MyBindDoctorActivity mine = myDoctors();
		ListView list = (ListView) mine.findViewById(R.id.bind_listview);
		assertEquals(1, list.getAdapter().getCount());
		// Tapping the followed doctor opens that doctor's page with the doctor's data.
		list.performItemClick(null, 0, 0);
		settle();
		assertEquals("李建国", opened(mine).getName());

		page.findViewById(R.id.righttext).performClick();
		settle();
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		// A page built again reads the follow state from the server, so 关注 here proves the
		// unfollow was stored.
		assertEquals("关注", text(page("2001"), R.id.righttext));
		assertEquals(0, ((ListView) myDoctors().findViewById(R.id.bind_listview)).getAdapter().getCount());
		// An empty followed-doctors list raises this toast when the screen loads.
		assertEquals("暂无关注医生", ShadowToast.getTextOfLatestToast());
	}

	/** Personal centre (tab 3) -> "我关注的医生". */
	private MyBindDoctorActivity myDoctors() {
		HomeActivity home = HomeActivityTest.start();
		home.findViewById(R.id.tab3).performClick();
		settle();
		ListView centre = null;
		for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyCenterFragment) {
				centre = (ListView) f.getView();
			}
		}
		// Discards any intent home has started already, so the next read is the one from the
		// centre item.
		shadowOf(home).getNextStartedActivity();
		// Position 9 of the centre's list opens the followed-doctors screen; if no
		// MyCenterFragment is found, centre stays null and this throws.
		centre.performItemClick(null, 9, 0);
		Intent mine = shadowOf(home).getNextStartedActivity();
		MyBindDoctorActivity screen = Robolectric.buildActivity(MyBindDoctorActivity.class, mine).setup().get();
		settle();
		return screen;
	}

	@Test
	public void contractRequestChecksTheFormAndReadsBackItsState() {
		freshUser();
		RecommendActivity page = page("2003");
		TextView state = (TextView) page.findViewById(R.id.bskyUDContractState);
		assertEquals(View.VISIBLE, state.getVisibility());
		assertEquals("家庭医生签约申请", state.getText().toString());
		state.performClick();
		// The form is a dialog; its root view is reached through its del_yes button, which also
		// submits it.
		View form = ShadowDialog.getLatestDialog().findViewById(R.id.del_yes).getRootView();
		form.findViewById(R.id.del_yes).performClick();
		// An empty name is refused before anything is sent.
		assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.paname)).setText("王小明");
		((EditText) form.findViewById(R.id.mobileNo)).setText("13912345678");
		((EditText) form.findViewById(R.id.cartNo)).setText("11010519491231002X");
		form.findViewById(R.id.del_yes).performClick();
		settle();
		assertEquals("签约成功", ShadowToast.getTextOfLatestToast());
		// After success the label changes and the button is disabled, so a second request cannot
		// be sent from this page.
		assertEquals("已提交申请", state.getText().toString());
		assertFalse(state.isEnabled());

		// A freshly built page reads the contract state from the server and shows it disabled too.
		TextView again = (TextView) page("2003").findViewById(R.id.bskyUDContractState);
		assertEquals("已提交申请", again.getText().toString());
		assertTrue(!again.isEnabled());
	}
}
