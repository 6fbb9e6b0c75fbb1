/*
 * Tests of the account rules through ServiceApi: one registers a new number with the SMS code read
 * from the stub server, then checks duplicate registration, password reset by code and password
 * change by old password; the other points ServiceApi at a port with nothing listening and checks
 * the failure replies. Codes are asked for with a purpose argument, "1" before registering and "2"
 * before the reset, and each lookup of smsCode uses the same purpose.
 */
package com.renroto.yonhu.net;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.jq.bsclient.yonhu.AccountTest;
import com.jq.bsclient.yonhu.TestServer;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** The server's account rules as the app's screens call them through ServiceApi. */
@RunWith(RobolectricTestRunner.class)
public class ServiceApiRulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void accountRulesHold() {
		TestServer.start();
		ServiceApi api = new ServiceApi(app);
		// A fresh number is used so registration is not refused as already registered by an
		// earlier run.
		String phone = AccountTest.newPhone();
		api.apiGetRandomCode(phone, "1");
		assertEquals("验证码错误", api.apiRegisterUser(phone, "abc123", "", "x").getJsonBean().getMsg());
		User user = api.apiRegisterUser(phone, "abc123", "", stubserver.StubServer.smsCode(phone, "1"));
		assertEquals("00", user.getJsonBean().getErrorcode());
		assertEquals("该手机号已注册", api.apiGetRandomCode(phone, "1").getMsg());
		assertEquals("该手机号已注册", api.apiRegisterUser(phone, "abc999", "", "").getJsonBean().getMsg());

		api.apiGetRandomCode(phone, "2");
		String code = stubserver.StubServer.smsCode(phone, "2");
		// A code with an extra leading character is refused, the exact code works once, and
		// reusing it is refused.
		assertEquals("验证码错误", api.apiUserPassWordUpdate(phone, "new456", "x" + code).getMsg());
		assertEquals("00", api.apiUserPassWordUpdate(phone, "new456", code).getErrorcode());
		assertEquals("验证码错误", api.apiUserPassWordUpdate(phone, "new789", code).getMsg());

		String userId = "" + user.getUserId();
		// The old password was replaced by the reset, so changing from it is refused, while login
		// with the reset password succeeds.
		assertEquals("旧密码错误", api.apiPassWordUpdateUserId(userId, "abc123", "new789").getMsg());
		assertEquals("00", api.apiLoginUser(phone, "new456", "").getJsonBean().getErrorcode());
	}

	@Test
	public void aServerThatIsDownGivesTheFailureShape() throws Exception {
		// Port 0 asks the system for a free port; closing the socket leaves an address where
		// connections are refused.
		ServerSocket socket = new ServerSocket(0);
		final String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
		socket.close();
		// Any string resource ServiceApi reads, such as its server address, becomes the closed
		// URL.
		ServiceApi api = new ServiceApi(new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return new Resources(app.getAssets(), null, null) {
					@Override
					public String getString(int id) {
						return closed;
					}
				};
			}
		});
		User user = api.apiLoginUser("13800000000", "123456", "");
		assertNotEquals("00", user.getJsonBean().getErrorcode());
		// A failed connection gives a non-00 code, and the message for the network failure.
		assertEquals("网络连接失败，请检查网络后重试", user.getJsonBean().getMsg(app));
		JsonBean version = api.apiVersion();
		assertNotEquals("00", version.getErrorcode());
		// This call yields null on failure, and no failure bean.
		assertNull(api.apiUserCardsInfo());
	}
}
