/*
 * Stands in for the AnyChat SDK core (com.bairuitech.anychat.AnyChatCoreSDK), with the members the app
 * and its chat glue call. No chat/video server, camera, microphone or renderer is rebuilt: Connect and
 * Login succeed and call the app's handlers back, a call request is accepted by the other side, and
 * entering a room shows that side in it. Sent buffers and files go nowhere and nothing comes back by
 * itself. Every callback is posted to the main looper and goes to the handler set at that moment.
 */
package com.bairuitech.anychat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public class AnyChatCoreSDK {

	public static AnyChatCameraHelper mCameraHelper = new AnyChatCameraHelper();
	public AnyChatSensorHelper mSensorHelper = new AnyChatSensorHelper();
	public AnyChatVideoHelper mVideoHelper = new AnyChatVideoHelper();

	private static AnyChatCoreSDK instance;
	private static final Map<Integer, String> optionStrings = new HashMap<Integer, String>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private AnyChatBaseEvent baseEvent;
	private AnyChatObjectEvent objectEvent;
	private AnyChatTransDataEvent transDataEvent;
	private AnyChatVideoCallEvent videoCallEvent;
	private AnyChatUserInfoEvent userInfoEvent;

	private boolean loggedIn = false;
	private int selfUserId = 0;
	private String selfUserName = "";
	private int nextRoomId = 1000;
	private int nextTaskId = 1;
	/** Rooms opened by an accepted call, with the other party in each. */
	private final Map<Integer, Integer> callRooms = new HashMap<Integer, Integer>();

	private AnyChatCoreSDK() {
	}

	public static synchronized AnyChatCoreSDK getInstance(Context context) {
		if (instance == null) {
			instance = new AnyChatCoreSDK();
		}
		return instance;
	}

	/**
	 * Does nothing here; the SDK sets up its core with these arguments.
	 */
	public void InitSDK(int osVersion, int flags) {
	}

	public void SetBaseEvent(AnyChatBaseEvent e) {
		baseEvent = e;
	}

	public void SetObjectEvent(AnyChatObjectEvent e) {
		objectEvent = e;
	}

	public void SetTransDataEvent(AnyChatTransDataEvent e) {
		transDataEvent = e;
	}

	public void SetVideoCallEvent(AnyChatVideoCallEvent e) {
		videoCallEvent = e;
	}

	public void SetUserInfoEvent(AnyChatUserInfoEvent e) {
		userInfoEvent = e;
	}

	public static int SetSDKOptionString(int option, String value) {
		optionStrings.put(option, value);
		return 0;
	}

	/**
	 * No capture (95) or display (83) driver works in the Java layer and the local video has no size
	 * (38, 39): every option reads 0.
	 */
	public static int GetSDKOptionInt(int option) {
		return 0;
	}

	public int Connect(String host, int port) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (baseEvent != null) {
					baseEvent.OnAnyChatConnectMessage(true);
				}
			}
		});
		return 0;
	}

	public int Login(String user, String password) {
		// The id comes from the name here: "12345" gives 12345, and any other name gives its hash
		// with the sign bit cleared, where 0 becomes 1. The AnyChat server assigns it in the SDK.
		final int userId = userIdFor(user);
		loggedIn = true;
		selfUserId = userId;
		selfUserName = user;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (baseEvent != null) {
					baseEvent.OnAnyChatLoginMessage(userId, 0);
				}
			}
		});
		return 0;
	}

	public int Logout() {
		loggedIn = false;
		selfUserId = 0;
		selfUserName = "";
		return 0;
	}

	/**
	 * Only the logged-in user's own name is known here, and every other id gives an empty string.
	 * The SDK returns the name of any user it knows of.
	 */
	public String GetUserName(int userId) {
		if (loggedIn && userId == selfUserId) {
			return selfUserName;
		}
		return "";
	}

	/**
	 * The room password is ignored. A room opened by an accepted call reports 2 users online (this
	 * side and the called one), and any other room reports 1. The SDK reports who is really in the
	 * room.
	 */
	public int EnterRoom(final int roomId, String password) {
		final int users = callRooms.containsKey(roomId) ? 2 : 1;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (baseEvent != null) {
					baseEvent.OnAnyChatEnterRoomMessage(roomId, 0);
				}
				if (baseEvent != null) {
					baseEvent.OnAnyChatOnlineUserMessage(users, roomId);
				}
			}
		});
		return 0;
	}

	public int LeaveRoom(int roomId) {
		return 0;
	}

	public int TransBuffer(int userId, byte[] buf, int len) {
		return 0;
	}

	public int TransFile(int userId, String path, int wParam, int lParam, int flags,
			AnyChatOutParam outParam) {
		if (outParam != null) {
			outParam.SetIntValue(nextTaskId++);
		}
		return 0;
	}

	/**
	 * A request is answered by the other side accepting it and the server starting the call in a new
	 * room; a finish is sent back to both sides as the end of the call. Replies go nowhere.
	 */
	public int VideoCallControl(final int eventType, final int userId, int errorCode,
			final int flags, final int param, final String userStr) {
		if (!loggedIn) {
			return -1;
		}
		if (eventType == AnyChatDefine.VIDEOCALL_EVENT_REQUEST) {
			final int roomId = nextRoomId++;
			callRooms.put(roomId, userId);
			postVideoCallEvent(AnyChatDefine.VIDEOCALL_EVENT_REPLY, userId, 0, flags, 0, userStr);
			postVideoCallEvent(AnyChatDefine.VIDEOCALL_EVENT_START, userId, 0, flags, roomId, userStr);
		} else if (eventType == AnyChatDefine.VIDEOCALL_EVENT_FINISH) {
			postVideoCallEvent(AnyChatDefine.VIDEOCALL_EVENT_FINISH, userId, 0, flags, param, userStr);
		}
		return 0;
	}

	/** The friend list the server keeps for the logged-in user: none here. */
	public int[] GetUserFriends() {
		return new int[0];
	}

	public int GetFriendStatus(int userId) {
		return 0;
	}

	public int UserCameraControl(int userId, int open) {
		return 0;
	}

	public int UserSpeakControl(int userId, int open) {
		return 0;
	}

	public int QueryUserStateInt(int userId, int infoName) {
		return 0;
	}

	public String[] EnumVideoCapture() {
		return new String[0];
	}

	public int SelectVideoCapture(String deviceName) {
		return 0;
	}

	/** No camera opens, so no user's camera is ever ready (2). */
	public int GetCameraState(int userId) {
		return 0;
	}

	public int GetUserVideoWidth(int userId) {
		return 0;
	}

	public int GetUserVideoHeight(int userId) {
		return 0;
	}

	public int SetVideoPos(int userId, Surface surface, int left, int top, int right, int bottom) {
		return 0;
	}

	public int GetUserSpeakVolume(int userId) {
		return 0;
	}

	private int userIdFor(String user) {
		try {
			return Integer.parseInt(user);
		} catch (NumberFormatException e) {
			int hash = (user == null ? 0 : user.hashCode()) & 0x7fffffff;
			return hash == 0 ? 1 : hash;
		}
	}

	private void postVideoCallEvent(final int eventType, final int userId, final int errorCode,
			final int flags, final int param, final String userStr) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (videoCallEvent != null) {
					videoCallEvent.OnAnyChatVideoCallEvent(eventType, userId, errorCode, flags,
							param, userStr);
				}
			}
		});
	}

	// For tests: what the server side would do.

	public void simulateTransBuffer(final int fromUserId, final byte[] buf) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (transDataEvent != null) {
					transDataEvent.OnAnyChatTransBuffer(fromUserId, buf, buf.length);
				}
			}
		});
	}
}
