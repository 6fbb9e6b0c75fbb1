/*
 * Drives DoctorShouyeActivity under Robolectric against TestServer, which starts before every
 * test. shouye() fetches doctor 2001 through ServiceApi and passes that response as the "doctor"
 * extra. Each test then clicks the follow or review controls and checks toasts, started intents,
 * Dao values and what ServiceApi reports back. Logging in with RecommendActivityTest.freshUser has
 * to happen before shouye() builds the page, so each test builds the page again after logging in.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.jq.bsclient.org.R;
import com.renroto.yonhu.DoctorShouyeActivity;
import com.renroto.yonhu.YspjActivity;
import com.renroto.yonhu.bean.Review;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The second doctor page (DoctorShouyeActivity, which nothing opens): its follow and its reviews. */
@RunWith(RobolectricTestRunner.class)
public class DoctorShouyeActivityTest {

	@Before
	public void startServer() {
		TestServer.start();
	}

	private static DoctorShouyeActivity shouye() {
		// The doctor extra is the raw apiCallDoctor response for id 2001, with the other four
		// arguments empty. It is fetched first so the intent is complete before buildActivity runs
		// setup.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DoctorShouyeActivity.class).putExtra("doctor",
				new ServiceApi(RuntimeEnvironment.getApplication()).apiCallDoctor("2001", "", "", "", "").getResponse());
		DoctorShouyeActivity page = Robolectric.buildActivity(DoctorShouyeActivity.class, in).setup().get();
		// Settling here means callers never settle between building the page and clicking on it.
		TestServer.settle();
		return page;
	}

	@Test
	public void followAsksForLoginThenFollowsAsTheDoctorPageReadsIt() {
		DoctorShouyeActivity page = shouye();
		// With no login, the follow button starts LoginTwoActivity instead of following.
		page.findViewById(R.id.rightimg).performClick();
		TestServer.settle();
		assertEquals(LoginTwoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// After a fresh login the page is built again, so the next click runs as that user.
		RecommendActivityTest.freshUser();
		page = shouye();
		page.findViewById(R.id.rightimg).performClick();
		TestServer.settle();
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		String userId = Dao.getInstance("user").getData(page, "userId");
		// The follow is checked in three places: the toast, the per-user Dao key made of the
		// doctor id plus IsuserAttention, and the server's follow status, which reads "1" once
		// followed.
		assertEquals("true", Dao.getInstance(userId).getData(page, "2001IsuserAttention"));
		assertEquals("1", new ServiceApi(page).apiFollowStatus("2001", userId));
	}

	@Test
	public void reviewNeedsARatingAndThenShowsInTheList() {
		RecommendActivityTest.freshUser();
		DoctorShouyeActivity page = shouye();
		page.findViewById(R.id.more).performClick();
		YspjActivity review = Robolectric.buildActivity(YspjActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		TestServer.settle();
		((EditText) review.findViewById(R.id.edittext)).setText("讲解耐心，复诊方便");
		// This first commit has text but no rating, so it is refused with the rating prompt.
		review.findViewById(R.id.commit).performClick();
		assertEquals("请评选等级", ShadowToast.getTextOfLatestToast());
		((RatingBar) review.findViewById(R.id.ratingBar1)).setRating(4);
		review.findViewById(R.id.commit).performClick();
		TestServer.settle();
		assertEquals("提交成功，请等待系统审核", ShadowToast.getTextOfLatestToast());

		// A new page is built so its review list is loaded after the submit; item 0 is the review
		// just written.
		ListView list = (ListView) shouye().findViewById(R.id.sear_reviewSearch);
		assertEquals("讲解耐心，复诊方便", ((Review) list.getAdapter().getItem(0)).getReviewcontent());
	}
}
