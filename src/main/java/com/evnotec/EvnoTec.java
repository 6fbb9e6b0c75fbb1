/*
 * The app's EvnoTec, written from what its callers read and write and from the chat
 * flows around it: the chat login, the global AnyChat handlers, and the start and end of a call.
 */
package com.evnotec;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatDefine;
import com.bairuitech.anychat.AnyChatTransDataEvent;
import com.bairuitech.anychat.AnyChatUserInfoEvent;
import com.bairuitech.anychat.AnyChatVideoCallEvent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.HomeActivity;
import com.jq.bsclient.yonhu.LoadActivity;
import com.renroto.yonhu.app.BaseApplication;
import com.renroto.yonhu.util.Dao;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the chat session of the logged-in user. HomeActivity hands it the relogin broadcast: it
 * logs in to the chat server with the stored user, places video and voice calls to a doctor and
 * starts AnyChatVideoDialogService when the call starts, and takes the SDK's callbacks back when the
 * screen or service that held them is gone. While it holds them, messages go to the open chat screen
 * as the reanychatmsg broadcast, or raise a notification when no chat screen is open.
 */
public class EvnoTec implements AnyChatBaseEvent, AnyChatTransDataEvent,
		AnyChatVideoCallEvent, AnyChatUserInfoEvent {

	// 聊天服务器
	private static final String CHAT_SERVER_IP = "127.0.0.1";
	private static final int CHAT_SERVER_PORT = 8906;

	/**
	 * Stays 0 until a chat login succeeds and is reset to 0 on logout. startCall records it as the
	 * calling party of every new SessionItem.
	 */
	public static int selfUserId = 0;
	/**
	 * Filled from the SDK at a successful login and cleared to null on logout.
	 */
	public static String selfUserName;
	/** The call in progress; set before AnyChatVideoDialogService starts. */
	public static SessionItem sessionItem;
	/** The intent that started AnyChatVideoDialogService. */
	public static Intent intent;

	/**
	 * The single instance, created on first use by getInstance.
	 */
	private static EvnoTec evnoTec;

	/**
	 * The application context, not a screen, so keeping it in the static instance holds no
	 * activity alive.
	 */
	private Context mContext;
	/**
	 * Bound to the main looper. login posts its work here, so that work runs after the messages
	 * already queued.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Gson gson = new Gson();
	/**
	 * Ids of friends whose status is 1. getOnlineFriendDatas rebuilds it, and
	 * onUserOnlineStatusNotify keeps it current with no duplicates.
	 */
	private List<Integer> onlineFriends = new ArrayList<Integer>();
	/** The doctor called and the call's AnyChatUd JSON, until the call starts or is refused. */
	private int callUserId = 0;
	private String callUserStr = null;
	/**
	 * Serves both as the PendingIntent request code and as the notification id. It is incremented
	 * after each notification, so every message gets its own entry and its own tap target.
	 */
	private int curNotificationId = 0;

	/**
	 * A call: the room the server opened for it and its two parties.
	 */
	public static class SessionItem {
		public int roomId;
		public int srcUserId;
		public int tarUserId;

		public SessionItem(int roomId, int srcUserId, int tarUserId) {
			this.roomId = roomId;
			this.srcUserId = srcUserId;
			this.tarUserId = tarUserId;
		}

		/** The other party of the call. */
		public int getPeerUserItem(int selfUserId) {
			// Returns whichever party is not the given id. For example, with src 5 and tar 9,
			// passing 5 gives 9, and any other value gives 5.
			return selfUserId == srcUserId ? tarUserId : srcUserId;
		}
	}

	private EvnoTec(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Synchronized, so two threads asking at the same moment still get one instance. The context
	 * only matters on the first call.
	 */
	public static synchronized EvnoTec getInstance(Context context) {
		if (evnoTec == null) {
			evnoTec = new EvnoTec(context);
		}
		return evnoTec;
	}

	public static EvnoTec getEvnoTec() {
		// Needs BaseApplication.applicationContext to be set whenever no instance exists yet.
		return getInstance(BaseApplication.applicationContext);
	}

	/**
	 * Connects and logs in to the chat server with the stored user. It runs after the messages
	 * already queued, so a login screen that has just succeeded has stored the user by then.
	 */
	public void login() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String userId = Dao.getInstance("user").getData(mContext, "userId");
				String loginName = Dao.getInstance("user").getData(mContext, "loginName");
				String password = Dao.getInstance("user").getData(mContext, "password");
				// An empty userId or loginName in the "user" store means no one is logged in, so
				// nothing connects and the callbacks stay where they are.
				if ("".equals(userId) || "".equals(loginName)) {
					return;
				}
				// The handlers are set before Connect, so the login result reaches
				// OnAnyChatLoginMessage here, which records selfUserId.
				takeCallbacks();
				BaseApplication.anyChatSDK.Connect(CHAT_SERVER_IP, CHAT_SERVER_PORT);
				// Login is issued right after Connect. Its outcome arrives later through
				// OnAnyChatLoginMessage.
				BaseApplication.anyChatSDK.Login(loginName, password);
			}
		});
	}

	/**
	 * Asks the doctor for a call, a video call when ud's dhType is 0 and a voice call when it is 1.
	 * When the doctor accepts, the server starts the call and AnyChatVideoDialogService is started.
	 */
	public void call(int dwDocterId, AnyChatUd ud) {
		if (ud == null) {
			return;
		}
		// Audio is always requested. Video is added only for dhType 0, so dhType 1, or any other
		// value, places a voice-only call.
		int flags = AnyChatDefine.VIDEOCALL_FLAGS_AUDIO;
		if (ud.getDhType() == 0) {
			flags |= AnyChatDefine.VIDEOCALL_FLAGS_VIDEO;
		}
		// Remembered so that a refusal from this doctor can be matched in OnAnyChatVideoCallEvent,
		// and so that startCall can pass this JSON to the call service.
		callUserId = dwDocterId;
		callUserStr = gson.toJson(ud);
		// Only the video-call handler is taken here, so the reply to this request comes back to
		// this object even if a screen held that handler.
		BaseApplication.anyChatSDK.SetVideoCallEvent(this);
		VideoCallControl(AnyChatDefine.VIDEOCALL_EVENT_REQUEST, dwDocterId, 0, flags, 0,
				callUserStr);
	}

	/**
	 * Makes this the SDK's base, trans-data, video-call and user-info handler, in place of a screen
	 * or the call service that is gone. A chat screen that is still open gets its messages as the
	 * reanychatmsg broadcast until it takes the handlers again.
	 */
	public void takeCallbacks() {
		AnyChatCoreSDK sdk = BaseApplication.anyChatSDK;
		sdk.SetBaseEvent(this);
		sdk.SetTransDataEvent(this);
		sdk.SetVideoCallEvent(this);
		sdk.SetUserInfoEvent(this);
	}

	/**
	 * Ends the call, if any, and logs out of the chat server.
	 */
	public void logout() {
		// Stops the call service that startCall launched, if one was ever started.
		if (intent != null) {
			mContext.stopService(intent);
		}
		BaseApplication.anyChatSDK.Logout();
		// Cleared after Logout, so selfUserId reads 0 until the next successful login.
		selfUserId = 0;
		selfUserName = null;
		realseData();
	}

	/**
	 * Drops the friend list and a call that never started; keeps the logged-in user.
	 */
	public void realseData() {
		onlineFriends.clear();
		callUserId = 0;
		callUserStr = null;
		sessionItem = null;
	}

	public void getOnlineFriendDatas() {
		// The list is cleared first, so a null friend array leaves it empty. Only friends whose
		// status is 1 are added.
		onlineFriends.clear();
		int[] friends = BaseApplication.anyChatSDK.GetUserFriends();
		if (friends == null) {
			return;
		}
		for (int i = 0; i < friends.length; i++) {
			if (BaseApplication.anyChatSDK.GetFriendStatus(friends[i]) == 1) {
				onlineFriends.add(friends[i]);
			}
		}
	}

	/** status 1 online, anything else offline. */
	public void onUserOnlineStatusNotify(int userId, int status) {
		// Removes by Integer value, not by index, and then re-adds only for status 1. Each id
		// therefore appears at most once: reporting 7 online twice still leaves one entry.
		onlineFriends.remove(Integer.valueOf(userId));
		if (status == 1) {
			onlineFriends.add(userId);
		}
	}

	/**
	 * Static, so it can be called without an instance. It passes every argument unchanged to the
	 * SDK.
	 */
	public static void VideoCallControl(int eventType, int userId, int errorCode,
			int flags, int param, String userStr) {
		BaseApplication.anyChatSDK.VideoCallControl(eventType, userId, errorCode,
				flags, param, userStr);
	}

	/** Stores the login or link code and lets every screen update its offline bar. */
	private void showZl(int dwErrorCode) {
		// Saves the code as text under "login" in the "anychat" store, 0 meaning success. This
		// happens before the broadcast, so a receiver that reads the store sees the new value.
		Dao.getInstance("anychat").save(mContext, "login", dwErrorCode + "");
		Intent data = new Intent("com.renroto.yonhu.reAnyChat");
		data.putExtra("VIDEOCALL", 0);
		mContext.sendBroadcast(data);
	}

	private void startCall(int dwUserId, int roomId, String userStr) {
		// selfUserId is always stored as the source and dwUserId as the target, whichever side
		// asked for the call.
		sessionItem = new SessionItem(roomId, selfUserId, dwUserId);
		// Uses the JSON of the pending request when there is one. When callUserStr is null, the
		// user string from the server is used instead.
		AnyChatVideoDialogService.szUserStr = callUserStr != null ? callUserStr : userStr;
		// The pending request is cleared here, so a later refusal from the same doctor no longer
		// matches it.
		callUserId = 0;
		callUserStr = null;
		// Kept in the static field, so both logout and a FINISH event can stop this same service.
		intent = new Intent(mContext, AnyChatVideoDialogService.class);
		mContext.startService(intent);
	}

	@Override
	public void OnAnyChatConnectMessage(boolean bSuccess) {
	}

	@Override
	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
		// Code 201 counts as success along with 0. Both reset HomeActivity.erro, so the next lost
		// link gets a full set of retries.
		if (dwErrorCode == 0 || dwErrorCode == 201) {
			HomeActivity.erro = 0;
			selfUserId = dwUserId;
			selfUserName = BaseApplication.anyChatSDK.GetUserName(dwUserId);
			// Stores 0, not 201, so the saved login code always reads as success after either
			// case.
			showZl(0);
		} else {
			showZl(dwErrorCode);
		}
	}

	@Override
	public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
	}

	@Override
	public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
	}

	@Override
	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
	}

	@Override
	public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
		// 重连，最多6次；异地登陆(209)不重连
		if (dwErrorCode != 209 && HomeActivity.erro <= 5) {
			// The check comes before the increment, so values 0 through 5 each allow one more try:
			// six relogins in all, and after that the code is stored and broadcast.
			HomeActivity.erro++;
			login();
		} else {
			showZl(dwErrorCode);
		}
	}

	@Override
	public void OnAnyChatTransFile(int dwUserid, String FileName,
			String TempFilePath, int dwFileLength, int wParam, int lParam,
			int dwTaskId) {
		// A non-zero sate means a chat screen is open, so the file details go to it as VIDEOCALL
		// 1. Otherwise only a generic notification is raised, with no consultation id.
		if (AnyChatNewsActivity.sate != 0) {
			Intent data = new Intent("com.renroto.yonhu.reanychatmsg");
			data.putExtra("VIDEOCALL", 1);
			data.putExtra("dwUserid", dwUserid);
			data.putExtra("FileName", FileName);
			data.putExtra("TempFilePath", TempFilePath);
			data.putExtra("dwFileLength", dwFileLength);
			data.putExtra("wParam", wParam);
			data.putExtra("lParam", lParam);
			data.putExtra("dwTaskId", dwTaskId);
			mContext.sendBroadcast(data);
		} else {
			EmergeNotification4RecvMsg("新消息", "您收到医生发来的消息，请点击查看！", "", "");
		}
	}

	@Override
	public void OnAnyChatTransBuffer(int dwUserid, byte[] lpBuf, int dwLen) {
		// Data from user id 0 is dropped before decoding.
		if (dwUserid == 0) {
			return;
		}
		String srtReceMsg;
		try {
			// Only the first dwLen bytes are decoded, as GB2312.
			srtReceMsg = new String(lpBuf, 0, dwLen, "GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		// An open chat screen gets the raw text as VIDEOCALL 2 and does its own parsing. The
		// parsing and notification below run only when no chat screen is open.
		if (AnyChatNewsActivity.sate != 0) {
			Intent data = new Intent("com.renroto.yonhu.reanychatmsg");
			data.putExtra("VIDEOCALL", 2);
			data.putExtra("dwUserid", dwUserid);
			data.putExtra("dwLen", dwLen);
			data.putExtra("srtReceMsg", srtReceMsg);
			mContext.sendBroadcast(data);
			return;
		}
		// Empty text, JSON that does not parse, and a BaseData without content are all dropped
		// without a notification.
		if (TextUtils.isEmpty(srtReceMsg)) {
			return;
		}
		BaseData basedate;
		try {
			basedate = gson.fromJson(srtReceMsg, BaseData.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		if (basedate == null || basedate.getContent() == null) {
			return;
		}
		ConsultChat content = basedate.getContent();
		// 类型-1表示问诊结束，记录结束时间
		if (content.getType() == -1) {
			// The end time is saved under the consultation id in the "over" store before the
			// notification is raised, so it is recorded even if the notification is never tapped.
			Dao.getInstance("over").save(mContext, content.getUserinterrogationid() + "",
					content.getSendTime());
		}
		EmergeNotification4RecvMsg("新消息", "您收到" + content.getSendName()
				+ "医生发来的消息，请点击查看！", "", content.getUserinterrogationid());
	}

	@Override
	public void OnAnyChatTransBufferEx(int dwUserid, byte[] lpBuf, int dwLen,
			int wParam, int lParam, int dwTaskId) {
	}

	@Override
	public void OnAnyChatSDKFilterData(byte[] lpBuf, int dwLen) {
	}

	@Override
	public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId,
			int dwErrorCode, int dwFlags, int dwParam, String userStr) {
		switch (dwEventType) {
		case AnyChatDefine.VIDEOCALL_EVENT_REPLY:
			// 医生未接受呼叫
			if (dwErrorCode != 0 && dwUserId == callUserId) {
				// The pending request is cleared only for a non-zero code from the doctor last
				// called. A reply from anyone else, or a code of 0, leaves it in place.
				callUserId = 0;
				callUserStr = null;
				Toast.makeText(mContext, "呼叫未接通(ErrorCode:" + dwErrorCode + ")",
						Toast.LENGTH_LONG).show();
			}
			break;
		case AnyChatDefine.VIDEOCALL_EVENT_START:
			// dwParam 是服务器为通话分配的房间号
			if (dwErrorCode == 0) {
				// The call service starts only when the server reports no error.
				startCall(dwUserId, dwParam, userStr);
			}
			break;
		case AnyChatDefine.VIDEOCALL_EVENT_FINISH:
			// Clears any pending request, whichever call has ended.
			callUserId = 0;
			callUserStr = null;
			// 通话服务未持有回调时，由这里结束它
			if (intent != null) {
				mContext.stopService(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void OnAnyChatUserInfoUpdate(int dwUserId, int dwType) {
		// Only a notice with user 0 and type 0 triggers a full rebuild of the online list. Other
		// updates are ignored here.
		if (dwUserId == 0 && dwType == 0) {
			getOnlineFriendDatas();
		}
	}

	@Override
	public void OnAnyChatFriendStatus(int dwUserId, int dwStatus) {
		onUserOnlineStatusNotify(dwUserId, dwStatus);
	}

	/** The new-message notification of the chat screen; a tap opens LoadActivity. */
	private void EmergeNotification4RecvMsg(String sTitle, String sMessage, String smsID,
			String userinterrogationid) {
		Dao.getInstance("user").save(mContext, "usermsgupdatalcm", "1");
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(mContext, LoadActivity.class);
		// LoadActivity receives "to" 4, the consultation id, and smsID under "result".
		notificationIntent.putExtra("to", 4);
		notificationIntent.putExtra("userinterrogationid", userinterrogationid);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.putExtra("result", smsID);
		// Because the request code differs every time, FLAG_UPDATE_CURRENT never overwrites the
		// extras of an earlier notification's tap target.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, curNotificationId,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(mContext)
				.setSmallIcon(R.drawable.wdxx1).setTicker(sTitle)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentTitle(sTitle).setContentText(sMessage)
				.setContentIntent(contentIntent)
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_LIGHTS).build();
		// Post-increment: this notification uses the current id, and the next one gets that id
		// plus one.
		notificationManager.notify(curNotificationId++, notification);
	}
}
