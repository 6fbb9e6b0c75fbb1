/*
 * Drives the messages list and the service-desk chat against TestServer. serviceDesk builds a chat
 * from an intent and settles the server, history reads the thread back from the chat's adapter,
 * and send types a message and settles the post. The first test follows the welcome notice from
 * the unread badge into the chat and back. The second checks that a blank message is refused. The
 * third checks that the system list loads its next page without changing its rows while the load
 * is under way.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jq.bsclient.org.R;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.bean.UserInterrogationRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My messages with their unread counts, and the service-desk chat (NewsSystemActivity). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * setup runs the whole create, start and resume sequence, and the settle lets the chat's first
	 * history request answer before callers read the list.
	 */
	private static NewsSystemActivity serviceDesk(Intent intent) {
		NewsSystemActivity chat = Robolectric.buildActivity(NewsSystemActivity.class, intent).setup().get();
		TestServer.settle();
		return chat;
	}

	/**
	 * Any adapter item that is not a UserInterrogationRecord is skipped, so index 0 is the first
	 * message of the thread.
	 */
	private static List<UserInterrogationRecord> history(NewsSystemActivity chat) {
		ListAdapter adapter = ((ListView) chat.findViewById(R.id.mf_zx)).getAdapter();
		List<UserInterrogationRecord> rows = new ArrayList<UserInterrogationRecord>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof UserInterrogationRecord) {
				rows.add((UserInterrogationRecord) adapter.getItem(i));
			}
		}
		return rows;
	}

	private static void send(NewsSystemActivity chat, String text) {
		((EditText) chat.findViewById(R.id.edit_send)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
		// Settling after the click lets the post and any reload finish, so assertions see the
		// result of the send.
		TestServer.settle();
	}

	@Test
	public void messagesListedThenAServiceDeskMessageIsSentAndInTheHistory() {
		MyCenterFragmentTest.freshUser();
		HomeActivity home = MyCenterFragmentTest.centre();
		NewsMsgActvity news = Robolectric.buildActivity(NewsMsgActvity.class, MyCenterFragmentTest.tap(home, 1))
				.setup().get();
		TestServer.settle();
		// the unread count (the welcome notice) reaches the personal centre's badge
		assertEquals("1", ((TextView) home.findViewById(R.id.tab3_badge)).getText().toString());
		ListView list = (ListView) news.findViewById(R.id.select_doctor);
		assertEquals("云诊通", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name)).getText());
		String welcome = "欢迎注册，完善实名信息后即可预约挂号与在线问诊。";
		assertEquals(welcome, ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.content)).getText());
		list.performItemClick(null, 1, 1);

		Intent open = shadowOf(news).getNextStartedActivity();
		NewsSystemActivity chat = serviceDesk(open);
		assertEquals("示例医护", ((TextView) chat.findViewById(R.id.titletext)).getText());
		// the notice is in the thread, and reading it clears the badge
		assertEquals(welcome, history(chat).get(0).getContent());
		assertEquals(View.GONE, home.findViewById(R.id.tab3_badge).getVisibility());
		send(chat, "请问处方多久能配送到？");
		// Index 1 is the sent message, following the welcome notice at index 0.
		assertEquals(0, history(chat).get(1).getState());

		// Reopening with the same intent builds a new chat that loads from the server, so two rows
		// show the message was stored.
		List<UserInterrogationRecord> again = history(serviceDesk(open));
		assertEquals(2, again.size());
		assertEquals("请问处方多久能配送到？", again.get(1).getContent());
	}

	@Test
	public void anEmptyMessageIsRefusedAndNothingSent() {
		MyCenterFragmentTest.freshUser();
		UserInterrogation desk = new UserInterrogation();
		desk.setInterrogationtype(-1);
		Intent open = new Intent().putExtra("dbn", desk);
		NewsSystemActivity chat = serviceDesk(open);
		send(chat, "   ");
		assertEquals("输入内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, history(chat).size()); // the welcome notice alone
		// A new chat from the same intent still holds only the notice, so the blank text never
		// reached the server.
		assertEquals(1, history(serviceDesk(open)).size());
	}

	@Test
	public void systemMessagesLoadMoreWithoutChangingTheRowsTheListShows() throws InterruptedException {
		TestServer.start();
		SystemMsgActvity system = Robolectric.buildActivity(SystemMsgActvity.class).setup().get();
		ListView list = (ListView) system.findViewById(R.id.select_doctor);
		int rows = list.getAdapter().getCount();
		system.onLoadMore(); // what scrolling to the end calls
		Thread.sleep(300); // the load is under way
		// A forced layout pass at 480 by 800 while the load runs must not change the adapter
		// count.
		list.requestLayout();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertEquals(rows, list.getAdapter().getCount());
		// Each round sleeps 100 ms in real time and then advances the main looper by 500 ms. The
		// loop stops at the first change in count, or after 40 rounds, which is 20 s of looper
		// time.
		for (int i = 0; i < 40 && list.getAdapter().getCount() == rows; i++) { // the page comes 1.5 s after the pull
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		// The page adds exactly six rows.
		assertEquals(rows + 6, list.getAdapter().getCount());
	}
}
