/*
 * Robolectric tests of the chat glue against TestServer: a chat login error code, the relogin
 * broadcast with and without a stored user, and a chat message arriving while no chat screen is
 * open. Each test starts the test server, logs in through it, and calls TestServer.settle after
 * every action so that pending work finishes before the assertions.
 */
package com.evnotec;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.jq.bsclient.yonhu.HomeActivity;
import com.jq.bsclient.yonhu.LoadActivity;
import com.jq.bsclient.yonhu.LoginTwoActivity;
import com.jq.bsclient.yonhu.TestServer;
import com.renroto.yonhu.app.BaseApplication;
import com.renroto.yonhu.bean.UserInterrogation;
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
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The chat glue: the chat login, the relogin broadcast and messages that come while no chat is open. */
@RunWith(RobolectricTestRunner.class)
public class ChatGlueTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}


	@Test
	public void aChatLoginErrorClearsTheStoredUserAndShowsItsText() {
		LoginTwoActivity login = TestServer.login("13800000000", "123456");
		// This proves the login stored a user, so the empty value checked later shows that the
		// error cleared it.
		assertNotEquals("", Dao.getInstance("user").getData(app, "userId"));
		// Code 209 is fed straight into the chat login callback. It must show its toast, clear the
		// stored user id and be stored under login in the anychat store.
		login.OnAnyChatLoginMessage(0, 209);
		assertEquals("账号异地登陆", ShadowToast.getTextOfLatestToast());
		assertEquals("", Dao.getInstance("user").getData(app, "userId"));
		assertEquals("209", Dao.getInstance("anychat").getData(app, "login"));
	}

	@Test
	public void reloginWithAStoredUserConnectsAndLogsIn() {
		TestServer.login("13800000000", "123456");
		Robolectric.buildActivity(HomeActivity.class).setup();
		TestServer.settle();
		// The stored login value is set to 100 and the self user id to 0, so the assertions show
		// whether the relogin replaced both.
		Dao.getInstance("anychat").save(app, "login", "100");
		EvnoTec.selfUserId = 0;
		app.sendBroadcast(new Intent("com.renroto.yonhu.relogin").putExtra("VIDEOCALL", 2));
		TestServer.settle();
		assertEquals("0", Dao.getInstance("anychat").getData(app, "login"));
		assertNotEquals(0, EvnoTec.selfUserId);

		// With the user store emptied, the same broadcast must leave the stored login value
		// untouched.
		Dao.getInstance("user").delAll(app);
		Dao.getInstance("anychat").save(app, "login", "100");
		app.sendBroadcast(new Intent("com.renroto.yonhu.relogin").putExtra("VIDEOCALL", 2));
		TestServer.settle();
		assertEquals("100", Dao.getInstance("anychat").getData(app, "login"));
	}

	@Test
	public void aMessageWhileNoChatIsOpenRaisesTheNotificationThatOpensTheChat() throws Exception {
		TestServer.login("13800000000", "123456");
		Robolectric.buildActivity(HomeActivity.class).setup();
		TestServer.settle();
		// The returned consultation supplies the sender id, the sender name and the consultation
		// id of the message.
		UserInterrogation ui = new ServiceApi(app).apiCallRecommDoctor("2008", "1", "");
		// No chat screen is open (one left open by another test would take the message).
		AnyChatNewsActivity.sate = 0;
		ConsultChat content = new ConsultChat();
		content.setMsg("请描述一下症状");
		content.setSendId(ui.getDoctor().getAnyChatId());
		content.setSendName(ui.getDoctor().getName());
		content.setUserinterrogationid(ui.getUserinterrogationid() + "");
		content.setType(2);
		// The message is wrapped as JSON of type sendMsg and sent as GB2312 bytes through the SDK,
		// as if from the doctor's chat id.
		BaseData data = new BaseData();
		data.setType("sendMsg");
		data.setContent(content);
		BaseApplication.anyChatSDK.simulateTransBuffer(ui.getDoctor().getAnyChatId(),
				new Gson().toJson(data).getBytes("GB2312"));
		TestServer.settle();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the first posted notification is checked. Its tap intent must open LoadActivity,
		// which must then start the chat screen with the consultation under the extra uan.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(LoadActivity.class.getName(), tap.getComponent().getClassName());
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class, tap).setup().get();
		TestServer.settle();
		Intent chat = shadowOf(load).getNextStartedActivity();
		assertEquals(AnyChatNewsActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ui.getUserinterrogationid(), ((UserInterrogation) chat.getSerializableExtra("uan")).getUserinterrogationid());
	}
}
