/*
 * Runs the chat screen for one consultation between the patient and a doctor, carried over the
 * AnyChat SDK and over HTTP calls made through ServiceApi in AsyncTasks. onCreate reads the
 * UserInterrogation from the launch intent, binds the views, loads the newest page of records and
 * registers two broadcast receivers, and onResume attaches the SDK callbacks. An outgoing text,
 * image or voice message is added to recordList as pending and saved to the server. Only after a
 * successful save is it pushed to the doctor as an AnyChat buffer or file. Incoming messages
 * arrive either straight from the SDK callbacks or relayed by broadcast, and an incoming content
 * type of -1 ends the consultation and replaces the input bar with the follow-up order buttons.
 */
package com.evnotec;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatOutParam;
import com.bairuitech.anychat.AnyChatTransDataEvent;
import com.example.audiorecorderformp3.AudioRecorder2Mp3Util;
import com.google.gson.Gson;
import com.renroto.yonhu.adapter.NewsSystemMsgAdapter;
import com.renroto.yonhu.app.BaseApplication;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.NetworkAll;
import com.renroto.yonhu.bean.OrderBean;
import com.renroto.yonhu.bean.PhotoBean;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.bean.UserInterrogationRecord;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.image.ImageUtils;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.DataTime;
import com.renroto.yonhu.view.FXListView;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.ToastView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;
import com.jq.bsclient.yonhu.HomeZxActivity;
import com.jq.bsclient.yonhu.LoadActivity;
import com.jq.bsclient.yonhu.OrderInfoZxActivity;
import com.jq.bsclient.yonhu.PhotoAlbumActivity;
import com.jq.bsclient.yonhu.ShowImaActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.util.BaseMethod;
import com.util.DialogFactory;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for clicks, list refresh, text changes, focus, the hold-to-talk
 * touch and both AnyChat event interfaces, which is why most of the wiring in initView passes
 * this.
 */
public class AnyChatNewsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		FXListView.IXListViewListener, TextWatcher,
		View.OnFocusChangeListener, View.OnTouchListener,
		AnyChatBaseEvent, AnyChatTransDataEvent {
	// 预览图片后发送
	public static final int FS = 400;
	// 拍照
	public static final int PZ = 200;
	// 相册
	public static final int XC = 300;

	/**
	 * The height of this list is set by hand in several places, from the visible window frame with
	 * a fixed offset subtracted, rather than left to the layout.
	 */
	private FXListView mf_zx;
	private Button btn_send;
	private ImageView btn_back, add_img, add_ly, xc_tx, add_void_cal,
			add_call_cal, add_img_cal;
	private LinearLayout add_l, title, activityRoot, two_title, add_call_cal_l,
			add_void_cal_l, add_img_cal_l, send_ll;
	private EditText edit_send;
	private TextView titletext, ly_send, time_s, righttext, add_img_tw,
			endtime, job, name;
	private ImageButton take_photo, album_photo;
	/**
	 * This is the adapter's backing list. A record's state is 1 while its upload is pending, 0
	 * once it is saved and -1 when saving failed. The createtime string is the key used to find a
	 * record again after its upload returns.
	 */
	private List<UserInterrogationRecord> recordList = new ArrayList<UserInterrogationRecord>();
	private NewsSystemMsgAdapter adapter = null;
	private LoadingView pDialog;
	/**
	 * Page size for history requests; onRefresh and UserSysInterrogationListMore derive the page
	 * number and the trimming of a partial page from it.
	 */
	private int pageSize = 10;
	private int pageNum = 1;
	/**
	 * Copied into every outgoing record. getData reads the stored id into a local variable of the
	 * same name, so this field keeps its initial value.
	 */
	private String userId = "";
	/**
	 * This is the fixed file the camera writes into. onActivityResult copies it to a timestamped
	 * name, so each photo sent gets its own file.
	 */
	private final String pathName = Constants.BASE_PATH + "qkb.png";
	/**
	 * AnyChat user ids of this patient and of the doctor. Incoming data joins the list only when
	 * its sender equals dwDocterId, and outgoing data is addressed to it. Both stay 0 when the
	 * stored id or the doctor is missing.
	 */
	private int dwUserId = 0;
	private int dwDocterId = 0;
	private Gson gson = new Gson();
	private Dialog dialog;
	private View dialogview;
	private UserInterrogation interrogation;
	/**
	 * Launch flags read from the intent. When onekey is 1, initReAnyChatRecever starts a call
	 * right away and hides the doctor icon. When consultMode is 1, onBackPressed also opens
	 * HomeZxActivity.
	 */
	private int onekey = 0;
	private int consultMode = 0;
	private boolean isEnd = false;
	private boolean isLeo = true;
	private String patientName;
	private String docterName;
	private String docterpath;
	/**
	 * The out parameter passed to every TransFile call; iniSdk creates a new one on each resume.
	 */
	private AnyChatOutParam mAnyChatOutParam;
	private ImageView rightimg;
	private int isonline;
	private Serializable senMSg;

	/**
	 * Static lifecycle marker for this screen: 1 after onResume, 2 after onPause and 0 after
	 * onDestroy.
	 */
	public static int sate = 0;

	/**
	 * Root view height, refreshed by getKeyboardHeight on every global layout pass and applied to
	 * a list by setListViewHeightBasedOnChildren.
	 */
	private int mVisibleHeight;
	private boolean mIsKeyboardShow;
	private View mYourView;
	private int mf_zx_height;
	private int mYourView_width = 0;
	private int mYourView_height = 0;

	private int title_width = 0;
	private int title_height = 0;

	private int two_title_width = 0;
	private int two_title_height = 0;
	private int screenHeight = 0;// 屏幕高度
	private int keyHeight = 0;// 软件盘弹起后所占高度阀值

	DisplayImageOptions options;

	// 重发失败的消息
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The tagged record is matched back to a list position by comparing its time with each
			// createtime, starting from the newest row. If nothing matches, y stays 0 and the
			// first row is the one reset.
			UserInterrogationRecord ur = (UserInterrogationRecord) arg0
					.getTag();
			int y = 0;
			for (int i = recordList.size() - 1; i >= 0; i--) {
				if (ur.getTime().equals(recordList.get(i).getCreatetime())) {
					y = i;
					break;
				}
			}
			// Clears the failed mark before resending. apiUserSaveSysInterrogation later sets the
			// row to 0 or -1 by the same time lookup.
			recordList.get(y).setState(0);
			adapter.notifyDataSetChanged();
			// The resend keeps the original createtime, so the save result can be matched to this
			// row again. Text (1) sends its content, while images (2) and voice (3) send their
			// stored file path in the picture slot.
			if (ur.getConttype() == 1) {
				new apiUserSaveSysInterrogation().execute("2", "0",
						ur.getContent(), ur.getConttype() + "", "",
						ur.getCreatetime(), "",
						interrogation.getUserinterrogationid() + "");
			} else if (ur.getConttype() == 2) {
				new apiUserSaveSysInterrogation().execute("2", "0", "",
						ur.getConttype() + "", ur.getPictureids(),
						ur.getCreatetime(), "",
						interrogation.getUserinterrogationid() + "");

			} else if (ur.getConttype() == 3) {
				new apiUserSaveSysInterrogation().execute("2", "0", "",
						ur.getConttype() + "", ur.getPictureids(),
						ur.getCreatetime(), "",
						interrogation.getUserinterrogationid() + "");
			}
		}

	};
	/**
	 * Shows the msg of any remsg broadcast as a toast. It is registered in initView and
	 * unregistered in onDestroy.
	 */
	ReLoginRecever reLoginRecever;
	/**
	 * Recording countdown: num starts at 600 and drops by one every 100 ms, so it reaches 0 after
	 * 60 seconds. A non-null timer is also how seng tells that a recording is in progress.
	 */
	private Timer timer = null;
	private int num = 0;
	/**
	 * Whether the current recording will be sent when it stops. A press shorter than one second
	 * clears it, and so does dragging above the button.
	 */
	private Boolean send_record = true;
	private ReAnyChatRecever anyChatRecever;
	/**
	 * Time of the ACTION_DOWN that began the recording, used to reject presses shorter than 1000
	 * ms.
	 */
	private long uptime = 0;
	/**
	 * MP3 path of the current recording. seng puts it in the picture field of the voice record and
	 * uploads it.
	 */
	private String FileName = null;
	/**
	 * Recorder for the current press. It is created on ACTION_DOWN when null, and seng closes and
	 * clears it.
	 */
	AudioRecorder2Mp3Util util = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of these calls matters. getData must fill interrogation, the names and the ids
		// before initView reads them, and findViewById must bind the views before initView and
		// initReAnyChatRecever touch them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatnews_leo);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 隐藏软键盘
		getData();
		findViewById();
		initView();
		IntnerBood();
		initReAnyChatRecever();
	}

	private void IntnerBood() {
		// This sets the threshold used by the layout listener in onResume: the root's bottom edge
		// moving by more than a third of the screen counts as the keyboard opening or closing. On
		// a display 1920 pixels tall, keyHeight is 640.
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); // 获取屏幕高度
		keyHeight = screenHeight / 3;// 弹起高度为屏幕高度的三分之一
	}

	@Override
	protected void onResume() {
		// The SDK callbacks are set again on every resume, so AnyChat events reach this screen
		// whenever it is in front. Each resume also adds another layout listener to mYourView.
		super.onResume();
		iniSdk();
		sate = 1;

		mYourView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
		        // A zero bottom means there is no earlier layout to compare with, so it is
		        // skipped. When the bottom rises by more than keyHeight the keyboard has opened.
		        // The list is then sized to the visible frame height minus 271 pixels and scrolled
		        // toward the end; a 1100 pixel frame gives a list 829 pixels tall.
		        if(oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)){    
		            // 软键盘弹起
					Rect rect = new Rect();
					mYourView.getWindowVisibleDisplayFrame(rect);
					int displayHight = rect.bottom - rect.top;
					int hight = mYourView.getHeight();
					int keyboardHeight = hight - displayHight;
					int old=displayHight-271;
					Log.d("Keyboard Size","Size: " + keyboardHeight);	
					ViewGroup.LayoutParams params=mf_zx.getLayoutParams();
					params.height=old;
					mf_zx.setLayoutParams(params);
					mf_zx.setSelection(mf_zx.getBottom());
		        }else if(oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyHeight)){    
		        	// 软键盘关闭
		        	Rect rect = new Rect();
					// A bottom that grows by more than keyHeight means the keyboard closed. The
					// same rule, frame height minus 271, is applied to the now larger frame.
					mYourView.getWindowVisibleDisplayFrame(rect);
					int displayHight = rect.bottom - rect.top;
					mYourView.getHeight();
					int old=displayHight-271;
					ViewGroup.LayoutParams params=mf_zx.getLayoutParams();
					params.height=old;
					mf_zx.setLayoutParams(params);
					mf_zx.setSelection(mf_zx.getBottom());
		        }
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Each posted runnable runs after its view has been measured and only prints that view's
		// size.
		title.post(new Runnable() {

			@Override
			public void run() {
				int title_width = title.getMeasuredWidth();
				int title_height = title.getMeasuredHeight();
				System.out.println("Egos" + title_width + " " + title_height);
			}
		});

		two_title.post(new Runnable() {

			@Override
			public void run() {
				int two_title_width = two_title.getMeasuredWidth();
				int two_title_height = two_title.getMeasuredHeight();
				System.out.println("Egos" + two_title_width + " "
						+ two_title_height);
			}
		});

		add_l.post(new Runnable() {

			@Override
			public void run() {
				int add_l_width = add_l.getMeasuredWidth();
				int add_l_height = add_l.getMeasuredHeight();
				System.out.println("Egos" + add_l_width + " " + add_l_height);
			}
		});

		mYourView.post(new Runnable() {

			@Override
			public void run() {
				int mYourView_width = mYourView.getMeasuredWidth();
				int mYourView_height = mYourView.getMeasuredHeight();
				System.out.println("Egos" + mYourView_width + " "
						+ mYourView_height);
			}
		});
	}
    public void OnResize(int w, int h, int oldw, int oldh) {
		int width = w;
		int height = h;
		int oldWidth = oldw;
		int oldHeight = oldh;
		System.out.println(width + height + oldWidth + oldHeight);
	}
    
	public void iniSdk() {
		// Routes AnyChat base and data events to this activity, sets SDK string option 14 to the
		// app's base folder, and creates a new out parameter for TransFile.
		BaseApplication.anyChatSDK.SetBaseEvent(this);
		BaseApplication.anyChatSDK.SetTransDataEvent(this);
		AnyChatCoreSDK.SetSDKOptionString(14, Constants.BASE_PATH);
		mAnyChatOutParam = new AnyChatOutParam();
	}

	/**
	 * Sends a saved image or voice record. The file goes to dwDocterId and to user id 0, then a
	 * JSON notice naming the file goes to user id 0 as a GB2312 buffer. The record time string is
	 * parsed as a float and truncated, so "150.0" becomes 150 and an unparsable value becomes 0.
	 */
	private void transFile(UserInterrogationRecord ur) {
		float ft = 0;
		try {
			ft = Float.parseFloat(ur.getRecordtime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		int yy = (int) ft;
		BaseApplication.anyChatSDK.TransFile(dwDocterId, ur.getSendPath(), yy,
				ur.getConttype(), 0, mAnyChatOutParam);
		BaseApplication.anyChatSDK.TransFile(0, ur.getSendPath(), yy,
				ur.getConttype(), 0, mAnyChatOutParam);
		BaseData msgData = msgJson(ur);
		String MsgJson = gson.toJson(msgData);
		// 以GB2312编码转为字节数组后发送
		byte[] bMsgJson = null;
		try {
			bMsgJson = MsgJson.getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseApplication.anyChatSDK.TransBuffer(0, bMsgJson, bMsgJson.length);
	}

	/**
	 * Sends a text record as GB2312 JSON, once to user id 0 and once to the doctor's id. Nothing
	 * here checks delivery; the row's state was already set from the server save.
	 */
	private void transMessage(UserInterrogationRecord ur) {
		BaseData msgData = msgJson(ur);
		String MsgJson = gson.toJson(msgData);
		// 以GB2312编码转为字节数组后发送
		byte[] bMsgJson = null;
		try {
			bMsgJson = MsgJson.getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BaseApplication.anyChatSDK.TransBuffer(0, bMsgJson, bMsgJson.length);
		BaseApplication.anyChatSDK.TransBuffer(dwDocterId, bMsgJson,
				bMsgJson.length);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A touch that reaches the activity itself hides the keyboard whenever some view has
		// focus, and consumes the event with the result of the hide call. Without a focused view,
		// normal handling applies.
		View focusedView = getCurrentFocus();
		System.out.println(focusedView);
		if (getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			return mInputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);

	}

	/**
	 * Builds the sendMsg envelope for an outgoing record. The content type is always 2 here, and
	 * the receive paths in this class treat only -1 specially; msgType carries the record's
	 * conttype. For an image or voice record the text becomes the file name, so a send path
	 * a/b/voice.mp3 travels as voice.mp3. If splitting fails, for example on a null path, the
	 * record's own content is kept.
	 */
	public BaseData msgJson(UserInterrogationRecord ur) {
		BaseData baseData = new BaseData();
		baseData.setType("sendMsg");
		ConsultChat content = new ConsultChat();
		content.setMsg(ur.getContent());
		content.setSendId(dwUserId);
		content.setSendName(patientName);
		content.setTargetId(dwDocterId);
		content.setTargetName(docterName);
		content.setUserinterrogationid(interrogation
				.getUserinterrogationid() + "");
		content.setType(2);
		content.setMsgType(ur.getConttype());
		try {
			// 非文字消息只发送文件名
			if (ur.getConttype() != 1) {
				String pathName[] = ur.getSendPath().split("/");
				content.setMsg(pathName[pathName.length - 1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		baseData.setContent(content);
		return baseData;
	}

	/**
	 * Turns a file received from the doctor into a display record. The temporary path goes into
	 * the picture field, wParam becomes the record time and the lParam passed by callers becomes
	 * conttype. It uses type 1 and state 0, unlike the type 2 and state 1 given to records this
	 * screen sends.
	 */
	public UserInterrogationRecord msgJson(String filePath, int wParam,
			int type) {
		UserInterrogationRecord ur = new UserInterrogationRecord();
		ur.setUserId(userId);
		ur.setContent("");
		ur.setType(1);
		ur.setRecordtime(wParam + "");
		ur.setCreatetime(DataTime.getTimeyyyyMMdd());
		String leo = DataTime.getTimeyyyyMMdd();
		Log.v("1", leo);
		ur.setConttype(type);
		ur.setUserinterrogationid(interrogation.getUserinterrogationid());
		ur.setDoctorname(docterName);
		ur.setDoctorurl(docterpath);
		ur.setPictureids(filePath);
		ur.setState(0);

		return ur;
	}

	/**
	 * Turns an incoming text envelope into a display record. conttype is always 1, so every
	 * message appended this way is shown as text, and the doctor name is taken from the envelope's
	 * target name field.
	 */
	public UserInterrogationRecord msgJson(BaseData basedate) {
		UserInterrogationRecord ur = new UserInterrogationRecord();
		ConsultChat content = basedate.getContent();
		ur.setUserId(userId);
		ur.setContent(content.getMsg());// 文字
		ur.setType(1);
		ur.setUserinterrogationid(interrogation.getUserinterrogationid());
		ur.setCreatetime(DataTime.getTimeyyyyMMdd());
		ur.setConttype(1);// 文字
		ur.setDoctorname(content.getTargetName());
		ur.setDoctorurl(docterpath);
		ur.setState(0);
		
		return ur;
	}

	@Override
	protected void onPause() {
		super.onPause();
		sate = 2;
	}

	public void getData() {
		// Reads everything the screen needs from the intent and the stored preferences. The stored
		// AnyChat login code is compared with "0". When a user id is stored and the code differs,
		// a relogin broadcast with VIDEOCALL 2 is sent.
		senMSg = this.getIntent().getSerializableExtra("senMSg");
		String dwErrorCode = Dao.getInstance("anychat").getData(this, "login");
		String userId = Dao.getInstance("user").getData(this, "userId");

		if (!"".equals(userId) && !"0".equals(dwErrorCode)) {
			Intent intent = new Intent("com.renroto.yonhu.relogin");
			intent.putExtra("VIDEOCALL", 2);
			BaseApplication.applicationContext.sendBroadcast(intent);
		}

		interrogation = (UserInterrogation) this.getIntent()
				.getSerializableExtra("uan");
		if (interrogation != null) {
			// State 9 marks the consultation as ended, and it also sets the global Constants.ISEND
			// to "1".
			if (interrogation.getState() == 9) {
				isEnd = true;
				Constants.ISEND = "1";
			} else {
				isEnd = false;
			}
		}
		// zx and onekey default to 0 when the launching intent does not set them.
		consultMode = this.getIntent().getIntExtra("zx", 0);
		onekey = this.getIntent().getIntExtra("onekey", 0);
		// A missing or non-numeric stored id leaves dwUserId at 0 and only shows a toast, so the
		// screen still opens.
		try {
			dwUserId = Integer.parseInt(Dao.getInstance("user").getData(this,
					"dwUserId"));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Anychat Id 为空或其他非数字", Toast.LENGTH_LONG)
					.show();
		}
		// When the doctor or the user object is missing, the matching names and ids keep their
		// defaults, and later code such as the title text and msgJson uses them as they are.
		if (interrogation.getDoctor() != null) {
			dwDocterId = interrogation.getDoctor().getAnyChatId();
			docterpath = interrogation.getDoctor().getPhotourl();
			docterName = interrogation.getDoctor().getName();
		} else {
			Toast.makeText(this, "医生信息为空", Toast.LENGTH_LONG).show();
		}
		if (interrogation.getUser() != null) {
			patientName = interrogation.getUser().getPatientname();
		} else {
			Toast.makeText(this, "用户信息为空", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the consultation's messages as read once more on the way out, then unregisters
		// both receivers. An exception from the second unregister is only printed. Clearing the
		// adapter's memory cache releases the images held for this list.
		new apiUpdateUserInterrogationRecord().execute(interrogation
				.getUserinterrogationid() + "");
		unregisterReceiver(reLoginRecever);
		try {
			unregisterReceiver(anyChatRecever);
		} catch (Exception e) {
			e.printStackTrace();
		}

		adapter.clearMemoryCache();

		sate = 0;
	}

	@Override
	protected void findViewById() {
		// mYourView and activityRoot are bound to the same root view. mYourView is used for window
		// and layout measurement, and activityRoot for the tap that hides the keyboard.
		mYourView = (View) findViewById(R.id.activityRoot);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		titletext = (TextView) findViewById(R.id.titletext);
		add_img_cal_l = (LinearLayout) findViewById(R.id.add_img_cal_l);
		mf_zx = (FXListView) findViewById(R.id.mf_zx);
		mf_zx.setOnItemClickListener(this);
		edit_send = (EditText) findViewById(R.id.edit_send);
		btn_send = (Button) findViewById(R.id.btn_send);
		add_img = (ImageView) findViewById(R.id.add_img);
		add_l = (LinearLayout) findViewById(R.id.add_l);
		title = (LinearLayout) findViewById(R.id.title);
		activityRoot = (LinearLayout) findViewById(R.id.activityRoot);
		two_title = (LinearLayout) findViewById(R.id.two_title);
		add_img_cal = (ImageView) findViewById(R.id.add_img_cal);
		send_ll = (LinearLayout) findViewById(R.id.send_ll);
		add_ly = (ImageView) findViewById(R.id.add_ly);
		ly_send = (TextView) findViewById(R.id.ly_send);
		time_s = (TextView) findViewById(R.id.time_s);
		add_void_cal = (ImageView) findViewById(R.id.add_void_cal);
		add_call_cal = (ImageView) findViewById(R.id.add_call_cal);
		add_call_cal_l = (LinearLayout) findViewById(R.id.add_call_cal_l);
		add_void_cal_l = (LinearLayout) findViewById(R.id.add_void_cal_l);
		righttext = (TextView) findViewById(R.id.righttext);
		rightimg = (ImageView) findViewById(R.id.rightimg);
		add_img_tw = (TextView) findViewById(R.id.add_img_tw);
		endtime = (TextView) findViewById(R.id.endtime);
		xc_tx = (ImageView) findViewById(R.id.xc_tx);
		job = (TextView) findViewById(R.id.job);
		name = (TextView) findViewById(R.id.name);
	}

	@Override
	protected void initView() {
		// The avatar options cache in memory and on disk, decode as RGB_565 and show yy_tx while
		// loading, on failure and for an empty URI.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.yy_tx)
				.showImageOnFail(R.drawable.yy_tx)
				.showStubImage(R.drawable.yy_tx).build();
		titletext.setText(docterName + "医生");
		if (interrogation.getDoctor() != null) {
			job.setText(interrogation.getDoctor().getJob());
			name.setText(interrogation.getDoctor().getName());
			// The doctor's photo path is appended to a fixed base address to form the avatar URL.
			ImageLoader
					.getInstance()
					.displayImage(
							"http://www.clinic.example/" + interrogation.getDoctor().getPhotourl(),
							xc_tx, options);
		}

		righttext.setVisibility(View.GONE);
		rightimg.setImageResource(R.drawable.home_tab_myinfo);
		rightimg.setOnClickListener(this);

		add_call_cal_l.setOnClickListener(this);
		add_void_cal_l.setOnClickListener(this);
		
		// The interrogation type decides which call button starts enabled. Type 2 enables only the
		// voice button (add_call_cal), type 3 only the video button (add_void_cal), and type 1 or
		// any other value disables both.
		if (interrogation.getInterrogationtype() == 1) {
			add_call_cal.setEnabled(false);
			add_call_cal_l.setEnabled(false);
			add_call_cal_l.setAlpha(0.5f);
			add_void_cal_l.setEnabled(false);
			add_void_cal_l.setAlpha(0.5f);
			add_void_cal.setEnabled(false);
		} else if (interrogation.getInterrogationtype() == 2) {// 语音2
			add_call_cal_l.setEnabled(true);
			add_call_cal_l.setAlpha(1f);
			add_void_cal_l.setEnabled(false);
			add_void_cal_l.setAlpha(0.5f);
			add_call_cal.setEnabled(true);
			add_void_cal.setEnabled(false);
		} else if (interrogation.getInterrogationtype() == 3) {// 视频3
			add_call_cal.setEnabled(false);
			add_call_cal_l.setEnabled(false);
			add_call_cal_l.setAlpha(0.5f);
			add_void_cal_l.setEnabled(true);
			add_void_cal_l.setAlpha(1f);
			add_void_cal.setEnabled(true);
		} else {
			add_call_cal.setEnabled(false);
			add_call_cal_l.setEnabled(false);
			add_call_cal_l.setAlpha(0.5f);
			add_void_cal_l.setEnabled(false);
			add_void_cal_l.setAlpha(0.5f);
			add_void_cal_l.setEnabled(false);
		}

		ly_send.setOnTouchListener(this);
		add_call_cal.setOnClickListener(this);
		edit_send.addTextChangedListener(this);
		edit_send.setOnFocusChangeListener(this);
		add_void_cal.setOnClickListener(this);
		add_ly.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		activityRoot.setOnClickListener(this);
		add_img.setOnClickListener(this);
		add_img_cal.setOnClickListener(this);
		// The photo source dialog is built once and reused. Its two buttons route back into
		// onClick as take_photo and album_photo.
		dialogview = View.inflate(this, R.layout.dialog_upload_photo, null);
		take_photo = (ImageButton) dialogview.findViewById(R.id.take_photo);
		album_photo = (ImageButton) dialogview.findViewById(R.id.album_photo);
		dialog = new Dialog(this, R.style.mydialog);
		dialog.setContentView(dialogview);
		take_photo.setOnClickListener(this);
		album_photo.setOnClickListener(this);
		// The adapter shares recordList directly and receives the resend listener, so every change
		// to the list here must be followed by notifyDataSetChanged.
		adapter = new NewsSystemMsgAdapter(this, recordList, click);
		mf_zx.setAdapter(adapter);
		mf_zx.setXListViewListener(this);
		// Pull-up loading is off, so older history is fetched only through pull-down refresh in
		// onRefresh.
		mf_zx.setPullLoadEnable(false);
		mf_zx.setSelection(recordList.size());
		pageNum = 1;
		new UserSysInterrogationList().execute(pageNum + "", pageSize + "",
				interrogation.getUserinterrogationid() + "");
		add_l.setVisibility(View.GONE);
		initReLoginReceiver();
		// Countdown ticks arrive on a Timer thread. This handler, created here on the main thread,
		// forwards them to handleMessage so the views are updated on the UI thread.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				AnyChatNewsActivity.this.handleMessage(message);
				return true;
			}
		});
		new UnreadInterrogationMessages().execute(interrogation
				.getUserinterrogationid() + "");
		new apiUpdateUserInterrogationRecord().execute(interrogation
				.getUserinterrogationid() + "");
		// An end time saved under this consultation id in the "over" store overrides the intent's
		// state. A consultation whose end message arrived while this screen was closed therefore
		// opens as ended.
		String endtime = Dao.getInstance("over").getData(this,
				interrogation.getUserinterrogationid() + "");

		if (!"".equals(endtime)) {
			interrogation.setState(9);
			interrogation.setEndtime(endtime);
		}

		// Ended (state 9) and state 8 both hide the input bar and show the add_l panel with the
		// follow-up buttons. In initView every branch leaves those three buttons disabled at half
		// opacity; Over is the place where they are enabled according to the doctor's flags.
		if (interrogation.getState() == 9 || interrogation.getState() == 8) {
			add_img_tw.setText("图文");
			send_ll.setVisibility(View.GONE);
			add_l.setVisibility(View.VISIBLE);
			Doctor ddbean = interrogation.getDoctor();

			if ((ddbean.getChartartconsult() == 1
					|| ddbean.getVideoconsult() == 1 || ddbean.getTelconsult() == 1)
					&& ddbean.getNetSourceMark() == 1) {

				if (ddbean.getChartartconsult() == 1) {
					add_img_cal_l.setAlpha(0.5f);
					add_img_cal_l.setEnabled(false);
					add_img_cal.setEnabled(false);
				} else {
					add_img_cal_l.setAlpha(0.5f);
					add_img_cal_l.setEnabled(false);
					add_img_cal.setEnabled(false);
				}
				if (ddbean.getVideoconsult() == 1) {
					add_void_cal_l.setEnabled(false);
					add_void_cal_l.setAlpha(0.5f);
					add_void_cal.setEnabled(false);
				} else {
					add_void_cal_l.setEnabled(false);
					add_void_cal_l.setAlpha(0.5f);
					add_void_cal.setEnabled(false);
				}
				if (ddbean.getTelconsult() == 1) {
					add_call_cal_l.setEnabled(false);
					add_call_cal_l.setAlpha(0.5f);
					add_call_cal.setEnabled(false);
				} else {
					add_call_cal_l.setEnabled(false);
					add_call_cal_l.setAlpha(0.5f);
					add_call_cal.setEnabled(false);
				}
			} else {
				add_call_cal_l.setEnabled(false);
				add_call_cal_l.setAlpha(0.5f);
				add_call_cal.setEnabled(false);
				add_void_cal_l.setEnabled(false);
				add_void_cal_l.setAlpha(0.5f);
				add_void_cal.setEnabled(false);
				add_img_cal_l.setAlpha(0.5f);
				add_img_cal_l.setEnabled(false);
				add_img_cal.setEnabled(false);
			}
		}
		// The adapter receives an end time only for state 9, and an empty string when that time is
		// missing. Every other state passes null.
		if (interrogation.getState() == 9) {
			if (interrogation.getEndtime() == null) {
				adapter.setEndtime("");

			} else {
				adapter.setEndtime(interrogation.getEndtime());
			}
			
		}
		else{
			adapter.setEndtime(null);
		}
		// Forcing the keyboard open on touch collapses the add_l panel when the show request
		// succeeds. Returning false lets the EditText handle the touch as usual.
		edit_send.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			InputMethodManager imm = (InputMethodManager) AnyChatNewsActivity.this.getSystemService(INPUT_METHOD_SERVICE);
			boolean bool=imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
			if (bool) {
				add_l.setVisibility(View.GONE);
			}
			return false;
		  }   
	   });
		
		// Every global layout pass refreshes mVisibleHeight through getKeyboardHeight.
		mYourView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				getKeyboardHeight();
			}
		});
		
	}

	/**
	 * Sets the given list's height to mVisibleHeight, the root height last recorded by
	 * getKeyboardHeight. The list's children are not measured.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = mVisibleHeight;
		listView.setLayoutParams(params);
	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
	 * 0.5, which truncates to 28.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Each countdown tick carries the remaining tenths of a second in what. At 450 it shows
	 * "45.0s" and stores 150.0, the elapsed tenths, as the tag that seng uses as the record time.
	 * A tick of 0 means the 60 seconds are up, so the recording is stopped and sent.
	 */
	protected void handleMessage(Message message) {
		if (message.what != 0) {
			time_s.setVisibility(View.VISIBLE);
		} else {
			time_s.setVisibility(View.GONE);
			seng();
		}

		float f = message.what;
		float w = f / 10;
		time_s.setText(String.valueOf(w) + "s");
		time_s.setTag(600.0 - f);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	private Handler mHandler;

	private void initReLoginReceiver() {
		reLoginRecever = new ReLoginRecever();
		IntentFilter filter = new IntentFilter("com.renroto.yonhu.remsg");
		registerReceiver(reLoginRecever, filter);
	}

	/**
	 * Shows the ended banner, with the end time when one is known. State 9 always shows it, state
	 * 8 shows it only while the list is empty, and any other state hides it. It switches to
	 * visible only from GONE, so a banner set to INVISIBLE stays hidden.
	 */
	public void setEndTime() {

		if (interrogation.getEndtime() != null) {
			endtime.setText(interrogation.getEndtime() + "当前问诊已结束");
		} else {
			endtime.setText("当前问诊已结束");
		}
		if (interrogation.getState() == 9) {
			if (endtime.getVisibility() == View.GONE) {
				endtime.setVisibility(View.VISIBLE);
			}
		} else if (interrogation.getState() == 8) {
			if (adapter.getCount() == 0) {
				if (endtime.getVisibility() == View.GONE) {
					endtime.setVisibility(View.VISIBLE);
				}
			} else {
				endtime.setVisibility(View.GONE);
			}
		} else {
			endtime.setVisibility(View.GONE);

		}
	}

	public void sd() {
		edit_send.setFocusable(true);
		edit_send.setFocusableInTouchMode(true);
		edit_send.requestFocus();
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edit_send
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit_send, 0);
			}
		}, 998);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera (PZ) or album (XC) result is copied by ImageUtils.LcmBit to a new timestamped
		// png under BASE_PATH and opened in ShowImaActivity for preview. A copy failure is printed
		// and ends the flow without telling the user.
		if (resultCode == RESULT_OK && requestCode == PZ) {
			String photoName = ComUtil.getTimeName() + ".png";
			String path = Constants.BASE_PATH + photoName;
			try {
				ImageUtils.LcmBit(pathName, path);
				ArrayList<PhotoBean> pba = new ArrayList<PhotoBean>();
				PhotoBean pb = new PhotoBean();
				pb.setPhotoName(path);
				pb.setPhotoPath("file://" + path);
				pba.add(pb);
				Intent intent = new Intent(this, ShowImaActivity.class);
				/** 传入path集合(部分图片) **/
				intent.putExtra("pba", pba);
				/** path 位置 图片默认位置 **/
				intent.putExtra("position", 0);
				startActivityForResult(intent, FS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (resultCode == RESULT_OK && requestCode == XC) {
			// The album is opened in single mode, so only the first returned path is used.
			ArrayList<String> paths = data.getStringArrayListExtra("paths");
			String photoName = ComUtil.getTimeName() + ".png";
			String namepath = Constants.BASE_PATH + photoName;
			try {
				ImageUtils.LcmBit(paths.get(0), namepath);
				ArrayList<PhotoBean> pba = new ArrayList<PhotoBean>();
				PhotoBean pb = new PhotoBean();
				pb.setPhotoName(namepath);
				pb.setPhotoPath("file://" + namepath);
				pba.add(pb);
				Intent intent = new Intent(this, ShowImaActivity.class);
				/** 传入path集合(部分图片) **/
				intent.putExtra("pba", pba);
				/** path 位置 图片默认位置 **/
				intent.putExtra("position", 0);
				startActivityForResult(intent, FS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (resultCode == RESULT_OK && requestCode == FS) {
			// The preview returns the final path. The image row is added as pending (state 1) and
			// uploaded with conttype 2 and the path in the picture slot, keyed by the createtime
			// set here.
			String path = data.getStringExtra("path");

			UserInterrogationRecord ur = new UserInterrogationRecord();
			ur.setUserId(userId);
			ur.setContent("");
			ur.setUserinterrogationid(interrogation.getUserinterrogationid());
			ur.setType(2);
			ur.setCreatetime(DataTime.getTimeyyyyMMdd());
			ur.setConttype(2);// 图片
			ur.setUsername(Dao.getInstance("user").getData(this, "patientName"));
			ur.setUserurl(Dao.getInstance("user").getData(this, "photo"));
			ur.setPictureids(path);
			ur.setState(1);
			recordList.add(ur);
			adapter.notifyDataSetChanged();
			add_img.setVisibility(View.VISIBLE);
			btn_send.setVisibility(View.GONE);
			add_l.setVisibility(View.GONE);
			mf_zx.setSelection(recordList.size() - 1);
			new apiUserSaveSysInterrogation().execute("2", "0", "", "2", path,
					ur.getCreatetime(), "", interrogation
							.getUserinterrogationid()
							+ "");

		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.activityRoot:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
			break;
		case R.id.mf_zx:
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
			break;
		case R.id.add_ly:

			// Toggles between the hold-to-talk button and the text field. Entering voice mode
			// hides the keyboard and the add panel. Leaving it shows either the add button or the
			// send button depending on whether there is text, the same rule as onTextChanged.
			if (ly_send.getVisibility() == View.GONE) {
				ly_send.setVisibility(View.VISIBLE);
				add_ly.setImageResource(R.drawable.jp_g);
				edit_send.setVisibility(View.GONE);
				add_img.setVisibility(View.VISIBLE);
				btn_send.setVisibility(View.GONE);
				add_l.setVisibility(View.GONE);

				View windowView = getWindow().peekDecorView();
				if (windowView != null) {
					InputMethodManager inputmanger = (InputMethodManager) AnyChatNewsActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(
							windowView.getWindowToken(), 0);
				}
			} else {
				ly_send.setVisibility(View.GONE);
				add_ly.setImageResource(R.drawable.f7_news);
				edit_send.setVisibility(View.VISIBLE);
				if ("".equals(edit_send.getText().toString())) {
					add_img.setVisibility(View.VISIBLE);
					btn_send.setVisibility(View.GONE);
				} else {
					add_img.setVisibility(View.GONE);
					btn_send.setVisibility(View.VISIBLE);
				}
				add_l.setVisibility(View.GONE);
			}
			break;
		case R.id.add_img:

			// Opening the panel shrinks the list to the visible frame minus 631 pixels and hides
			// the keyboard from a one-shot Timer after 998 ms. Closing the panel restores frame
			// minus 271. Both paths end in text mode.
			if (add_l.getVisibility() == View.GONE) {
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						View focusView = AnyChatNewsActivity.this.getCurrentFocus();
						if (focusView == null) {
							return;
						}
						InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						mInputMethodManager
								.hideSoftInputFromWindow(
										focusView
												.getWindowToken(), 0);
					}
				}, 998);
				add_l.setVisibility(View.VISIBLE);
				Rect rect = new Rect();
				mYourView.getWindowVisibleDisplayFrame(rect);
				int displayHight = rect.bottom - rect.top;
				mYourView.getHeight();
				int old=displayHight-631;
				ViewGroup.LayoutParams params=mf_zx.getLayoutParams();
				params.height=old;
				mf_zx.setLayoutParams(params);
				mf_zx.setSelection(adapter.getCount()-1);
				
			} else {
				Rect rect = new Rect();
				mYourView.getWindowVisibleDisplayFrame(rect);
				int displayHight = rect.bottom - rect.top;
				mYourView.getHeight();
				int old=displayHight-271;
				ViewGroup.LayoutParams params=mf_zx.getLayoutParams();
				params.height=old;
				mf_zx.setLayoutParams(params);
				mf_zx.setSelection(mf_zx.getBottom());
				if ("".equals(edit_send.getText().toString())) {
					add_img.setVisibility(View.VISIBLE);
					btn_send.setVisibility(View.GONE);
				} else {
					add_img.setVisibility(View.GONE);
					btn_send.setVisibility(View.VISIBLE);
				}
				add_l.setVisibility(View.GONE);
			}
			ly_send.setVisibility(View.GONE);
			add_ly.setImageResource(R.drawable.f7_news);
			edit_send.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_send:
			// Whitespace-only text is refused. Otherwise the text row is shown at once as pending
			// and saved, and the createtime set here is what apiUserSaveSysInterrogation later
			// uses to find it. The field is cleared only after its text has been read again for
			// the request.
			if ("".equals(edit_send.getText().toString().trim())) {
				Toast.makeText(this, "输入内容不能为空！", Toast.LENGTH_LONG).show();
				return;
			} else {

				UserInterrogationRecord ur = new UserInterrogationRecord();
				ur.setUserId(userId);
				ur.setContent(edit_send.getText() + "");// 文字
				ur.setType(2);
				ur.setCreatetime(DataTime.getTimeyyyyMMdd());
				ur.setConttype(1);// 文字
				ur.setUserinterrogationid(interrogation
						.getUserinterrogationid());
				ur.setUsername(Dao.getInstance("user").getData(this,
						"patientName"));
				ur.setUserurl(Dao.getInstance("user").getData(this, "photo"));
				ur.setState(1);
				recordList.add(ur);
				adapter.notifyDataSetChanged();
				// When the doctor is marked offline and this is the only row in the list,
				// apiCallRecommDoctor is sent the doctor's id; its result is not used.
				if(interrogation.getDoctor().getIsonline()==0 && recordList.size()==1){
					new apiCallRecommDoctor().execute(interrogation.getDoctor().getDoctorId()+"");
				}
				mf_zx.setSelection(recordList.size() - 1);
				new apiUserSaveSysInterrogation().execute("2", "0",
						edit_send.getText() + "", "1", "", ur.getCreatetime(),
						"", interrogation.getUserinterrogationid() + "");
				edit_send.setText("");
			}

			break;
		case R.id.add_img_cal:
			// In state 9 or 8 this button starts a new picture-and-text order for the same doctor
			// instead of picking a photo. The three follow-up cases differ only in the price, the
			// type label and interrogation type 1, 2 or 3. The hospital and department fields stay
			// unset when the doctor has no department.
			if (interrogation.getState() == 9 || interrogation.getState() == 8) {
				Doctor ddbean = interrogation.getDoctor();
				NetworkAll nk = null;
				OrderBean ob=new OrderBean();
				if (ddbean.getDepartment() != null
						&& ddbean.getDepartment().getHospital() != null) {
					ob.setHospital(ddbean.getDepartment().getHospital()
							.getName());
					ob.setIsOpenAlipay(ddbean.getDepartment().getHospital().getIsopenalipay());
				}
				if (ddbean.getDepartment() != null) {
					ob.setRoom(ddbean.getDepartment().getName());

				}

				ob.setName(ddbean.getName());
				ob.setTime(DataTime.getTimeyyyyMMdd());
				ob.setMoney(ddbean.getChartarprice() + "");
				ob.setType("图文咨询");
				ob.setInterrogationType("1");
				ob.setDoctorId(ddbean.getDoctorId() + "");
				ob.setHospitalId(ddbean.getHospitalId() + "");
				ob.setUserId("");
				ob.setHpCount("1");
				ob.setPoAllPrice(ddbean.getChartarprice() + "");
				ob.setDepartmentId(ddbean.getDepartmentId() + "");
				ob.setPoState("0");
				ob.setPoPayType("");
				ob.setPoType("4");
				ob.setObjectId("3");
				ob.setAge(Dao.getInstance("user").getData(this, "age"));
				ob.setPeople(Dao.getInstance("user").getData(this, "patientName"));

				Intent intent = new Intent(AnyChatNewsActivity.this,
						OrderInfoZxActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("OrderBean", ob);
				bd.putSerializable("doctor", ddbean);
				bd.putSerializable("NetworkAll", nk);
				intent.putExtras(bd);
				startActivity(intent);

				return;
			} else {
				dialog.show();
				break;
			}

		case R.id.add_call_cal:
			// While the consultation is active, a voice call (dhType 1) starts only after the
			// server confirms the consultation status. After it has ended, a voice order priced at
			// telprice is prepared instead.
			if (interrogation.getState() == 9 || interrogation.getState() == 8) {
				Doctor ddbean = interrogation.getDoctor();
				NetworkAll nk = null;
				OrderBean ob=new OrderBean();
				if (ddbean.getDepartment() != null
						&& ddbean.getDepartment().getHospital() != null) {
					ob.setHospital(ddbean.getDepartment().getHospital()
							.getName());
					ob.setIsOpenAlipay(ddbean.getDepartment().getHospital().getIsopenalipay());
				}
				if (ddbean.getDepartment() != null) {
					ob.setRoom(ddbean.getDepartment().getName());

				}

				ob.setName(ddbean.getName());
				ob.setTime(DataTime.getTimeyyyyMMdd());
				ob.setMoney(ddbean.getTelprice() + "");
				ob.setType("语音咨询");
				ob.setInterrogationType("2");
				ob.setDoctorId(ddbean.getDoctorId() + "");
				ob.setHospitalId(ddbean.getHospitalId() + "");
				ob.setUserId("");
				ob.setHpCount("1");
				ob.setPoAllPrice(ob.getMoney());
				ob.setDepartmentId(ddbean.getDepartmentId() + "");
				ob.setPoState("0");
				ob.setPoPayType("");
				ob.setPoType("4");
				ob.setObjectId("3");
				ob.setAge(Dao.getInstance("user").getData(this, "age"));
				ob.setPeople(Dao.getInstance("user").getData(this, "patientName"));

				Intent intent = new Intent(AnyChatNewsActivity.this,
						OrderInfoZxActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("OrderBean", ob);
				bd.putSerializable("doctor", ddbean);
				bd.putSerializable("NetworkAll", nk);
				intent.putExtras(bd);
				startActivity(intent);

				return;
			} else {
				AnyChatUd ac = new AnyChatUd();
				ac.setDoctorAnychatId(dwDocterId);
				ac.setDoctorName(docterName);
				ac.setUserName(patientName);
				ac.setUserAnychatId(dwUserId);
				ac.setUserinterrogationId(interrogation
						.getUserinterrogationid());
				ac.setDhType(1);// 0 视频 ，1 语音
				ac.setOneKey(onekey);
				new apiChectUserInterrogationStatus().execute(ac);

				break;
			}

		case R.id.add_void_cal:
			// Works like the voice case, with dhType 0 for video; the ended case prices the order
			// from videoprice.
			if (interrogation.getState() == 9 || interrogation.getState() == 8) {
				Doctor ddbean = interrogation.getDoctor();
				NetworkAll nk = null;
				OrderBean ob=new OrderBean();
				if (ddbean.getDepartment() != null
						&& ddbean.getDepartment().getHospital() != null) {
					ob.setHospital(ddbean.getDepartment().getHospital()
							.getName());
					ob.setIsOpenAlipay(ddbean.getDepartment().getHospital().getIsopenalipay());
				}
				if (ddbean.getDepartment() != null) {
					ob.setRoom(ddbean.getDepartment().getName());

				}

				ob.setName(ddbean.getName());
				ob.setTime(DataTime.getTimeyyyyMMdd());
				ob.setMoney(ddbean.getVideoprice() + "");
				ob.setType("视频咨询");
				ob.setInterrogationType("3");
				ob.setDoctorId(ddbean.getDoctorId() + "");
				ob.setHospitalId(ddbean.getHospitalId() + "");
				ob.setUserId("");
				ob.setHpCount("1");
				ob.setPoAllPrice(ob.getMoney());
				ob.setDepartmentId(ddbean.getDepartmentId() + "");
				ob.setPoState("0");
				ob.setPoPayType("");
				ob.setPoType("4");
				ob.setObjectId("3");
				ob.setAge(Dao.getInstance("user").getData(this, "age"));
				ob.setPeople(Dao.getInstance("user").getData(this, "patientName"));

				Intent intent = new Intent(AnyChatNewsActivity.this,
						OrderInfoZxActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("OrderBean", ob);
				bd.putSerializable("doctor", ddbean);
				bd.putSerializable("NetworkAll", nk);
				intent.putExtras(bd);
				startActivity(intent);

				return;
			} else {
				AnyChatUd ac = new AnyChatUd();
				ac.setDoctorAnychatId(dwDocterId);
				ac.setDoctorName(docterName);
				ac.setUserName(patientName);
				ac.setUserAnychatId(dwUserId);
				ac.setUserinterrogationId(interrogation
						.getUserinterrogationid());
				ac.setDhType(0);// 0 视频 ，1 语音
				ac.setOneKey(onekey);
				new apiChectUserInterrogationStatus().execute(ac);
				break;
			}

		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.rightimg:
			if (interrogation.getDoctor() == null) {
				Toast.makeText(AnyChatNewsActivity.this, "医生信息有误",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.take_photo:
			// The camera writes its full image to the fixed pathName, and onActivityResult picks
			// it up under PZ.
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(pathName)));
			startActivityForResult(intent, PZ);
			dialog.dismiss();
			return;
		case R.id.album_photo:
			Intent intent1 = new Intent(this, PhotoAlbumActivity.class);
			intent1.putExtra("isSingle", true);
			startActivityForResult(intent1, XC);
			dialog.dismiss();
			return;
		case R.id.righttext:
			// Reloads the first page with consultation id 0; righttext is hidden in initView.
			pageNum = 1;
			new UserSysInterrogationList().execute(pageNum + "", pageSize
					+ "", 0 + "");
			break;
		default:
			break;
		}
	}

	/**
	 * Stops both list loading indicators and sets the refresh label. It runs after every history
	 * load and after each save result.
	 */
	private void onLoad() {
		mf_zx.stopRefresh();
		mf_zx.stopLoadMore();
		mf_zx.setRefreshTime("刚刚");
	}

	/**
	 * Loads the first page and replaces the list with it. The shared loading view is created on
	 * first use, and its cancel action cancels the task that created it.
	 */
	class UserSysInterrogationList extends
			AsyncTask<String, String, List<UserInterrogationRecord>> {

		@Override
		protected List<UserInterrogationRecord> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(AnyChatNewsActivity.this);
			return sa.apiUserSysInterrogationList(params[0], params[1],
					params[2]);
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(AnyChatNewsActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								UserSysInterrogationList.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(final List<UserInterrogationRecord> result) {
			// The list is cleared before the result is checked, so a failed load leaves it empty.
			// A first record with id -11 also leaves it empty; rows are shown only for errorcode
			// "00".
			recordList.clear();
			if (result == null || result.size() <= 0
					|| result.get(0).getJsonBean() == null) {
				Toast.makeText(AnyChatNewsActivity.this, "加载数据失败",
						Toast.LENGTH_LONG).show();
			} else {
				if ("00".equals(result.get(0).getJsonBean().getErrorcode())) {

					if (result.get(0).getInterrogationrecordid() != -11) {
						recordList.clear();
						recordList.addAll(result);
						Collections.reverse(recordList);
						adapter.notifyDataSetChanged();
					}
				} else {
					// The no-data message is not shown, while any other server message appears as
					// a toast.
					if (!"未查询到相关数据!".equals(result.get(0).getJsonBean()
							.getMsg(AnyChatNewsActivity.this))) {
						Toast.makeText(
								AnyChatNewsActivity.this,
								result.get(0).getJsonBean().getMsg(
										AnyChatNewsActivity.this),
								Toast.LENGTH_LONG).show();
					}
				}
			}

			// Runs for every outcome: it hides the loading view, jumps to the last row, stops the
			// pull indicators and refreshes the ended banner.
			pDialog.missDalog();
			mf_zx.setSelection(recordList.size() - 1);
			onLoad();
			setEndTime();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down refresh requests the page just past the full pages already loaded. With 23
		// rows and pageSize 10, i is 2 and page 3 is requested. UserSysInterrogationListMore then
		// drops 3 rows before adding that page, so those rows are not shown twice.
		int i = recordList.size() / pageSize;
		pageNum = i + 1;
		new UserSysInterrogationListMore().execute(pageNum + "", pageSize + "",
				interrogation.getUserinterrogationid() + "");

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
		// Keeps exactly one of the add button and the send button visible. Empty text shows add;
		// any text shows send and closes the add panel.
		if ("".equals(edit_send.getText().toString())) {
			add_img.setVisibility(View.VISIBLE);
			btn_send.setVisibility(View.GONE);
		} else {
			add_img.setVisibility(View.GONE);
			btn_send.setVisibility(View.VISIBLE);
			add_l.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onFocusChange(View arg0, boolean hasFocus) {
		if (hasFocus) {
			add_l.setVisibility(View.GONE);
		}
	}

	// 录音计时，每100毫秒倒数一次，共60秒
	private void startRecordTimer() {
		// Any running timer is cancelled first, so two countdowns never tick at the same time.
		stopTimer();
		if (timer == null) {
			timer = new Timer();
		}
		num = 600;
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				num--;
				// Runs on the Timer thread and goes through mHandler, so the views change on the
				// main thread. The first tick fires immediately and carries 599.
				mHandler.obtainMessage(num).sendToTarget();
			}
		}, 0, 100);
	}

	/**
	 * Cancels and drops the timer; seng reads a null timer as no recording in progress.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void seng() {
		// Stops a recording and sends it if it should be sent. It is reached both from ACTION_UP
		// and from the zero tick; whichever comes second finds the timer null and does nothing.
		// Recorder failures are printed, and the send still goes ahead with FileName.
		if (timer != null) {
			ly_send.setText("按住说话");
			stopTimer();
			try {
				util.stopRecordingAndConvertFile();
				util.cleanFile(1);
				util.close();
				util = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			time_s.setVisibility(View.GONE);
			// The record time is the elapsed tenths that the last tick stored in time_s's tag, for
			// example "150.0" after 15 seconds. It goes into the row and is also passed as the
			// recordtime argument.
			if (send_record) {
				// 录音完成发送
				UserInterrogationRecord ur = new UserInterrogationRecord();
				ur.setUserId(userId);
				ur.setContent("");
				ur.setType(2);
				ur.setRecordtime(time_s.getTag() + "");
				ur.setCreatetime(DataTime.getTimeyyyyMMdd());
				ur.setConttype(3);// 语音
				ur.setUserinterrogationid(interrogation
						.getUserinterrogationid());
				ur.setUsername(Dao.getInstance("user").getData(this,
						"patientName"));
				ur.setUserurl(Dao.getInstance("user").getData(this, "photo"));
				ur.setPictureids(FileName);
				ur.setState(1);
				recordList.add(ur);

				adapter.notifyDataSetChanged();
				mf_zx.setSelection(recordList.size() - 1);
				new apiUserSaveSysInterrogation().execute("2", "0", "", "3",
						FileName, ur.getCreatetime(), ur.getRecordtime(),
						interrogation.getUserinterrogationid() + "");

			}
		}
	}

	// 监听back
	@Override
	public void onBackPressed() {
		// When consultMode is 1, back also starts HomeZxActivity with zx set to 1. The last row is
		// returned to the caller in the result data, and the keyboard is hidden before the normal
		// back handling runs.
		if (consultMode == 1) {
			Constants.ISEND = "LEO";
			Intent intent = new Intent(this, HomeZxActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable("uan", interrogation);
			intent.putExtra("zx", 1);
			startActivityForResult(intent, 203);
		}
		if (recordList.size() > 0) {
			Intent data = new Intent();

			Bundle bd = new Bundle();
			bd.putSerializable("data", recordList.get(recordList.size() - 1));
			data.putExtras(bd);
			setResult(RESULT_OK, data);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(send_ll.getWindowToken(), 0);
		}
		super.onBackPressed();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Hold-to-talk on ly_send. Down starts the recorder and the countdown with fresh raw and
		// mp3 names under BASE_PATH. Up sends unless the press was shorter than one second.
		// Dragging above the button (y below 0) marks the recording as cancelled, and moving back
		// re-arms it. The event is always consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			uptime = System.currentTimeMillis();
			ly_send.setText("松开发送");
			startRecordTimer();
			String photoNameraw = Constants.BASE_PATH+ComUtil.getTimeName()+".raw";
			String photoNamemp3 = Constants.BASE_PATH+ComUtil.getTimeName()+".mp3";
			FileName = photoNamemp3;
			send_record = true;
			if(util==null){
				util = new AudioRecorder2Mp3Util(null,photoNameraw,photoNamemp3);
			}
			util.startRecording();
			break;
		case MotionEvent.ACTION_UP:

			// 按住不足1秒不发送
			if (System.currentTimeMillis() - uptime < 1000) {
				send_record = false;

			} else {
				uptime = System.currentTimeMillis();
			}
			seng();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getY() < 0) {
				ly_send.setText("取消发送");
				send_record = false;
			} else {
				ly_send.setText("松开发送");
				send_record = true;
			}
			break;
		}
		return true;
	}

	@Override
	public void OnAnyChatTransFile(int dwUserid, String FileName,
			String TempFilePath, int dwFileLength, int wParam, int lParam,
			int dwTaskId) {
		// A file from the doctor is appended as an incoming row, and the list follows it unless a
		// pull refresh is running. A file from any other sender only raises a notification. In
		// both cases the unread count is refreshed.
		if (dwUserid == dwDocterId) {
			UserInterrogationRecord ur = msgJson(TempFilePath, wParam, lParam);
			recordList.add(ur);
			adapter.notifyDataSetChanged();
			if (!mf_zx.ismPullRefreshing()) {
				mf_zx.setSelection(recordList.size() - 1);
			}
		}
		else {
			EmergeNotification4RecvMsg(this, "新消息", "您收到医生发来的消息，请点击查看！","","");
		}
		new UnreadInterrogationMessages().execute(interrogation
				.getUserinterrogationid() + "");
	}

	@Override
	public void OnAnyChatTransBuffer(int dwUserid, byte[] lpBuf, int dwLen) {
		mf_zx.ismPullRefreshing();

		// The incoming buffer is decoded as GB2312 and parsed as a BaseData envelope. Sender id 0
		// is skipped, leaving only the unread refresh below.
		if (dwUserid != 0) {
			String srtReceMsg = "";
			try {
				srtReceMsg = new String(lpBuf, 0, lpBuf.length, "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(srtReceMsg)) {

				BaseData basedate = gson.fromJson(srtReceMsg, BaseData.class);

				// 类型-1表示问诊结束，记录结束时间
				if (basedate.getContent().getType() == -1) {
					Dao.getInstance("over").save(
							this,
							basedate.getContent().getUserinterrogationid()
									+ "",
							basedate.getContent().getSendTime());
				}

				// A message belongs to this screen only when its sendId is the doctor's and its
				// consultation id equals this one as text. An end message (-1) for this screen is
				// shown as a row and then applied through Over; its end time was already stored
				// above.
				if (dwDocterId == basedate.getContent().getSendId()
						&& basedate.getContent().getUserinterrogationid() != null
						&& basedate
								.getContent()
								.getUserinterrogationid()
								.equals(interrogation
										.getUserinterrogationid()
										+ "")) {

					if (basedate.getContent().getType() != -1) {
						UserInterrogationRecord ur = msgJson(basedate);
						recordList.add(ur);

						adapter.notifyDataSetChanged();
						
						if (!mf_zx.ismPullRefreshing()) {
							mf_zx.setSelection(recordList.size() - 1);
						}
					} else {
						UserInterrogationRecord ur = msgJson(basedate);
						recordList.add(ur);
						adapter.notifyDataSetChanged();
						if (!mf_zx.ismPullRefreshing()) {
							mf_zx.setSelection(recordList.size() - 1);
						}
						Over(basedate.getContent().getSendTime());
					}
				} else {
					// Messages for other consultations or from other senders become notifications.
					// An end message among them has its end time stored, so that consultation
					// opens as ended later.
					if (basedate.getContent().getType() == -1) {
						Dao.getInstance("over").save(
								this,
								basedate.getContent().getUserinterrogationid()
										+ "",
								basedate.getContent().getSendTime());
					}
					EmergeNotification4RecvMsg(this, "新消息", "您收到"+basedate.getContent().getSendName()+"医生发来的消息，请点击查看！","",basedate.getContent().getUserinterrogationid());
				}
			}
		}
		new UnreadInterrogationMessages().execute(interrogation
				.getUserinterrogationid() + "");
	}

	private void initReAnyChatRecever() {
		// Registers the receiver for SDK events relayed by broadcast. For onekey launches it then
		// immediately requests a call with the relogin broadcast that
		// apiChectUserInterrogationStatus also uses: VIDEOCALL 1 for video (type 3) and 4 for
		// voice (type 2). Unlike the button path, no server status check is made first.
		anyChatRecever = new ReAnyChatRecever();
		IntentFilter filter = new IntentFilter("com.renroto.yonhu.reanychatmsg");
		registerReceiver(anyChatRecever, filter);
		if (onekey == 1) {
			rightimg.setVisibility(View.INVISIBLE);
		}
		if (onekey == 1
				&& interrogation.getInterrogationtype() == 3) {

			try {
				AnyChatUd ac = new AnyChatUd();
				ac.setDoctorAnychatId(dwDocterId);
				ac.setDoctorName(docterName);
				ac.setUserName(patientName);
				ac.setUserAnychatId(dwUserId);
				ac.setOneKey(onekey);
				ac.setUserinterrogationId(interrogation
						.getUserinterrogationid());
				ac.setDhType(0);// 0 视频 ，1 语音

				Intent intent = new Intent("com.renroto.yonhu.relogin");
				intent.putExtra("VIDEOCALL", 1);
				intent.putExtra("dwDocterId", dwDocterId);
				Bundle bd = new Bundle();
				bd.putSerializable("AnyChatUd", ac);
				intent.putExtras(bd);
				sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (onekey == 1
				&& interrogation.getInterrogationtype() == 2) {
			AnyChatUd ac = new AnyChatUd();
			ac.setDoctorAnychatId(dwDocterId);
			ac.setDoctorName(docterName);
			ac.setUserName(patientName);
			ac.setUserAnychatId(dwUserId);
			ac.setUserinterrogationId(interrogation
					.getUserinterrogationid());
			ac.setDhType(1);// 0 视频 ，1 语音
			ac.setOneKey(onekey);
			Intent intent = new Intent("com.renroto.yonhu.relogin");
			intent.putExtra("VIDEOCALL", 4);
			intent.putExtra("dwDocterId", dwDocterId);

			Bundle bd = new Bundle();
			bd.putSerializable("AnyChatUd", ac);
			intent.putExtras(bd);
			sendBroadcast(intent);
		}

	}

	private class ReAnyChatRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// VIDEOCALL 1 carries the fields of a received file and VIDEOCALL 2 an already decoded
			// text buffer; any other value is ignored. Missing int extras read as 0.
			int VIDEOCALL = intent.getIntExtra("VIDEOCALL", 0);
			if (VIDEOCALL == 1) {
				int dwUserid = intent.getIntExtra("dwUserid", 0);
				String FileName = intent.getStringExtra("FileName");
				String TempFilePath = intent.getStringExtra("TempFilePath");
				int dwFileLength = intent.getIntExtra("dwFileLength", 0);
				int wParam = intent.getIntExtra("wParam", 0);
				int lParam = intent.getIntExtra("lParam", 0);
				int dwTaskId = intent.getIntExtra("dwTaskId", 0);
				OnAnyChatTransFileonReceive(dwUserid, FileName, TempFilePath,
						dwFileLength, wParam, lParam, dwTaskId);
			} else if (VIDEOCALL == 2) {
				int dwUserid = intent.getIntExtra("dwUserid", 0);
				int dwLen = intent.getIntExtra("dwLen", 0);
				String srtReceMsg = intent.getStringExtra("srtReceMsg");
				OnAnyChatTransBufferOnReceive(dwUserid, srtReceMsg, dwLen);
			}
		}
	}

	public void OnAnyChatTransFileonReceive(int dwUserid, String FileName,
			String TempFilePath, int dwFileLength, int wParam, int lParam,
			int dwTaskId) {
		// Handles files relayed by ReAnyChatRecever in the same way OnAnyChatTransFile handles
		// files from the SDK.
		if (dwUserid == dwDocterId) {
			UserInterrogationRecord ur = msgJson(TempFilePath, wParam, lParam);
			recordList.add(ur);
			adapter.notifyDataSetChanged();
			if (!mf_zx.ismPullRefreshing()) {
				mf_zx.setSelection(recordList.size() - 1);
			}
		}
		else {
			EmergeNotification4RecvMsg(this, "新消息", "您收到医生发来的消息，请点击查看！","","");
		}
		new UnreadInterrogationMessages().execute(interrogation
				.getUserinterrogationid() + "");
	}

	public void OnAnyChatTransBufferOnReceive(int dwUserid, String srtReceMsg,
			int dwLen) {

		mf_zx.ismPullRefreshing();

		// Relayed counterpart of OnAnyChatTransBuffer, with the text already decoded. An end
		// message for this screen calls Over without adding a row or saving the end time, unlike
		// the direct SDK path.
		if (dwUserid != 0 && !TextUtils.isEmpty(srtReceMsg)) {

			BaseData basedate = gson.fromJson(srtReceMsg, BaseData.class);

			if (dwDocterId == basedate.getContent().getSendId()
					&& basedate.getContent().getUserinterrogationid() != null
					&& basedate
							.getContent()
							.getUserinterrogationid()
							.equals(interrogation
									.getUserinterrogationid()
									+ "")) {

				if (basedate.getContent().getType() != -1) {

					UserInterrogationRecord ur = msgJson(basedate);
					recordList.add(ur);

					adapter.notifyDataSetChanged();
					if (!mf_zx.ismPullRefreshing()) {
						mf_zx.setSelection(recordList.size() - 1);
					}
				} else {
					Over(basedate.getContent().getSendTime());
				}
			} else {
				if (basedate.getContent().getType() == -1) {
					Dao.getInstance("over").save(
							this,
							basedate.getContent().getUserinterrogationid()
									+ "",
							basedate.getContent().getSendTime());
				}
				EmergeNotification4RecvMsg(this, "新消息", "您收到"+basedate.getContent().getSendName()+"医生发来的消息，请点击查看！","",basedate.getContent().getUserinterrogationid());
			}
		}
		new UnreadInterrogationMessages().execute(interrogation
				.getUserinterrogationid() + "");
	}

	public void Over(String endtime) {
		// Applies an end received while the screen is open. It sets state 9 and the end time and
		// replaces the input bar with the add panel. Each follow-up button is then enabled only if
		// the doctor's flag for it is 1 and netSourceMark is 1. The state check that follows
		// always holds after the assignment above.
		interrogation.setState(9);
		interrogation.setEndtime(endtime);
		if (interrogation.getState() == 9 || interrogation.getState() == 8) {
			add_img_tw.setText("图文");
			send_ll.setVisibility(View.GONE);
			add_l.setVisibility(View.VISIBLE);
			Doctor ddbean = interrogation.getDoctor();

			if ((ddbean.getChartartconsult() == 1
					|| ddbean.getVideoconsult() == 1 || ddbean.getTelconsult() == 1)
					&& ddbean.getNetSourceMark() == 1) {

				if (ddbean.getChartartconsult() == 1) {
					add_img_cal_l.setAlpha(1f);
					add_img_cal_l.setEnabled(true);
					add_img_cal.setEnabled(true);
				} else {
					add_img_cal_l.setAlpha(0.5f);
					add_img_cal_l.setEnabled(false);
					add_img_cal.setEnabled(false);
				}
				if (ddbean.getVideoconsult() == 1) {
					add_void_cal_l.setEnabled(true);
					add_void_cal_l.setAlpha(1f);
					add_void_cal.setEnabled(true);
				} else {
					add_void_cal_l.setEnabled(false);
					add_void_cal_l.setAlpha(0.5f);
					add_void_cal.setEnabled(false);
				}
				if (ddbean.getTelconsult() == 1) {
					add_call_cal_l.setEnabled(true);
					add_call_cal_l.setAlpha(1f);
					add_call_cal.setEnabled(true);
				} else {
					add_call_cal_l.setEnabled(false);
					add_call_cal_l.setAlpha(0.5f);
					add_call_cal.setEnabled(false);
				}
			} else {
				add_call_cal_l.setEnabled(false);
				add_call_cal_l.setAlpha(0.5f);
				add_call_cal.setEnabled(false);
				add_void_cal_l.setEnabled(false);
				add_void_cal_l.setAlpha(0.5f);
				add_void_cal.setEnabled(false);
				add_img_cal_l.setAlpha(0.5f);
				add_img_cal_l.setEnabled(false);
				add_img_cal.setEnabled(false);
			}

		}
		if (interrogation.getState() == 9) {
			if (interrogation.getEndtime() == null) {
				adapter.setEndtime("");

			} else {
				adapter.setEndtime(interrogation.getEndtime());
			}
		}
		else{
			adapter.setEndtime(null);
		}
		adapter.notifyDataSetChanged();
		setEndTime();
	}

	class UnreadInterrogationMessages extends
			AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			return new ServiceApi(AnyChatNewsActivity.this)
					.apiUnreadInterrogationMessages(params[0]);
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			if (result != null && "00".equals(result.getErrorcode())) {
				Intent stickyIntent = new Intent("com.renroto.yonhu");
				stickyIntent.putExtra("num", result.getMsg() + "");
				stickyIntent.putExtra("cmd", 1);
				BaseApplication.applicationContext.sendBroadcast(stickyIntent);
			}
		}
	}

	/**
	 * Loads an older page without showing the loading view and merges it at the top of the list.
	 */
	class UserSysInterrogationListMore extends
			AsyncTask<String, String, List<UserInterrogationRecord>> {

		@Override
		protected List<UserInterrogationRecord> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(AnyChatNewsActivity.this);
			return sa.apiUserSysInterrogationList(params[0], params[1],
					params[2]);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(final List<UserInterrogationRecord> result) {
			if (result != null && result.size() > 0
					&& result.get(0).getInterrogationrecordid() != -11
					&& result.get(0).getJsonBean() != null && "00".equals(result.get(0).getJsonBean().getErrorcode())) {
				// 去掉不满一页的部分后拼接上一页数据
				Collections.reverse(recordList);
				// Example with 23 rows: after the reversal y is 3, and the loop removes indexes
				// 22, 21 and 20, which are the top three rows on screen. The new page is added in
				// their place before the list is reversed back. A total that is not a multiple of
				// 10 is read as the history being exhausted, so Constants.ISEND becomes "2" and a
				// toast says so.
				int y = recordList.size() % pageSize;
				int size = recordList.size();
				for (int i = size - 1; i > size - y - 1; i--) {
					recordList.remove(i);
				}
				recordList.addAll(result);
				Collections.reverse(recordList);
				if(recordList.size()%10 !=0){
					Constants.ISEND = "2";
					Toast.makeText(AnyChatNewsActivity.this, "没有更多的了",
						Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();
			}

			onLoad();
		}
	}

	class apiUserSaveSysInterrogation extends
			AsyncTask<String, String, UserInterrogationRecord> {

		@Override
		protected UserInterrogationRecord doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(AnyChatNewsActivity.this);
			return sa.apiUserSaveSysInterrogation(params[0], params[1],
					params[2], params[3], params[4], params[5], params[6],
					params[7]);
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(final UserInterrogationRecord result) {
			// The returned record's time finds the pending row by createtime, starting from the
			// newest. A null result leaves y at -1, so no row changes.
			int y = -1;
			for (int i = recordList.size() - 1; i >= 0; i--) {
				if (result != null && result.getTime().equals(
						recordList.get(i).getCreatetime())) {
					y = i;
					break;
				}
			}
			// Any failure marks the row -1, and code "09" also shows a toast that the consultation
			// has ended.
			if (result == null || result.getJsonBean() == null
					|| !"00".equals(result.getJsonBean().getErrorcode())) {
				if (result != null && result.getJsonBean() != null
						&& "09".equals(result.getJsonBean().getErrorcode())) {
					Toast.makeText(AnyChatNewsActivity.this, "问诊已结束",
							Toast.LENGTH_LONG).show();
					if (y >= 0) {
						recordList.get(y).setState(-1);
					}
				} else if (y >= 0) {
					recordList.get(y).setState(-1);
				}
			} else {
				// A msg of "0" triggers a full reload of the current page. Only after a successful
				// save is the record pushed to the doctor over AnyChat: text as a buffer, images
				// and voice as a file followed by a buffer notice.
				if ("0".equals(result.getJsonBean().getMsg())) {
					new UserSysInterrogationList().execute(pageNum + "",
							pageSize + "",
							interrogation.getUserinterrogationid() + "");
				}
				if (y >= 0) {
					recordList.get(y).setState(0);
				}
				if (result.getConttype() == 1) {
					transMessage(result);
				} else if (result.getConttype() == 2) {
					transFile(result);
				} else if (result.getConttype() == 3) {
					transFile(result);
				}

			}

			// Runs for every outcome, refreshing the rows, jumping to the last one and stopping
			// the pull indicators.
			adapter.notifyDataSetChanged();
			mf_zx.setSelection(adapter.getCount() - 1);
			onLoad();
		}
	}

	class apiUpdateUserInterrogationRecord extends
			AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			return new ServiceApi(AnyChatNewsActivity.this)
					.apiUpdateUserInterrogationRecord(params[0]);
		}

		@Override
		protected void onPostExecute(JsonBean result) {

			if (result != null && "00".equals(result.getErrorcode())) {
				Intent stickyIntent = new Intent("com.renroto.yonhu");
				stickyIntent.putExtra("cmd", 2);
				BaseApplication.applicationContext.sendBroadcast(stickyIntent);
			}
		}
	}

	private class ReLoginRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String msg = intent.getStringExtra("msg");
			new ToastView(AnyChatNewsActivity.this, msg + "").showDalog();
		}
	}

	/**
	 * Asks the server whether a call may start. On "00" the AnyChatUd returned by the server
	 * decides the kind of call: dhType 0 sends VIDEOCALL 1 and any other value VIDEOCALL 4, both
	 * with the doctor's AnyChat id on the relogin broadcast. "09" reports that the consultation
	 * has ended, and any other outcome shows a generic error.
	 */
	class apiChectUserInterrogationStatus extends
			AsyncTask<AnyChatUd, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(AnyChatUd... params) {
			ServiceApi sa = new ServiceApi(AnyChatNewsActivity.this);
			return sa.apiChectUserInterrogationStatus(params[0]);
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(AnyChatNewsActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								apiChectUserInterrogationStatus.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(final JsonBean result) {
			if (result == null || !"00".equals(result.getErrorcode())) {
				if (result != null && "09".equals(result.getErrorcode())) {
					Toast.makeText(AnyChatNewsActivity.this, "问诊已结束",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(AnyChatNewsActivity.this, "访问出错",
							Toast.LENGTH_LONG).show();
				}
			} else {

				AnyChatUd ac = result.getAc();

				if (ac.getDhType() == 0) {
					Intent intent = new Intent("com.renroto.yonhu.relogin");
					intent.putExtra("VIDEOCALL", 1);
					intent.putExtra("dwDocterId", dwDocterId);
					Bundle bd = new Bundle();
					bd.putSerializable("AnyChatUd", ac);
					intent.putExtras(bd);
					sendBroadcast(intent);
				} else {
					Intent intent = new Intent("com.renroto.yonhu.relogin");
					intent.putExtra("VIDEOCALL", 4);
					intent.putExtra("dwDocterId", dwDocterId);

					Bundle bd = new Bundle();
					bd.putSerializable("AnyChatUd", ac);
					intent.putExtras(bd);
					sendBroadcast(intent);
				}

			}
			pDialog.missDalog();
		}
	}

	/**
	 * Sends the doctor id through apiBskysmsInfo; the result is not used.
	 */
	class apiCallRecommDoctor extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(AnyChatNewsActivity.this);
			return sa.apiBskysmsInfo(params[0]);
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(final String result) {
		}
	}
	
	  /**
	   * Estimates the keyboard height as the root view height minus the visible frame height,
	   * minus the status bar height read by reflection from the internal dimen resource. With a
	   * 1920 pixel root, a 1200 pixel frame and a 72 pixel status bar it logs 648. If the
	   * reflection fails the status bar counts as 0. The estimate is only logged; the value kept
	   * is the root height in mVisibleHeight.
	   */
	  private void getKeyboardHeight() {    
		  Rect r = new Rect();
		  mYourView.getWindowVisibleDisplayFrame(r);
	        int visibleHeight = mYourView.getRootView().getHeight();   
	      mYourView.getRootView().getWidth();
	        int heightDiff = visibleHeight - (r.bottom - r.top);  
	        int statusBarHeight = 0;  
	        if (heightDiff > 100) {  
	          statusBarHeight = 0;  
	        }  
	        
	      // 通过内部API反射取得状态栏高度，弹起高度减去状态栏高度
	      try {  
	        Class<?> c = Class.forName("com.android.internal.R$dimen");  
	        Object obj = c.newInstance();  
	        Field field = c.getField("status_bar_height");  
	        int x = Integer.parseInt(field.get(obj).toString());  
	        statusBarHeight = getResources().getDimensionPixelSize(x);  
	      } catch (Exception e) {  
	        e.printStackTrace();  
	      }  
	      int realKeyboardHeight = heightDiff - statusBarHeight;   
	      
	      String s = String.valueOf(realKeyboardHeight);
	      Log.v("keyboard height =", s+"");
	      if(mVisibleHeight==0){
	    	  mVisibleHeight=visibleHeight;
	      }else if(mVisibleHeight!=visibleHeight){
	    	  mVisibleHeight=visibleHeight;
	    	  String s1 = String.valueOf(mVisibleHeight);
		      Log.v("1", s1+"");
	      }
	}
	
    /**
     * Notification ids grow by one for each notification and double as the PendingIntent request
     * code, so under FLAG_UPDATE_CURRENT each notification keeps its own extras instead of
     * replacing the previous one's.
     */
    NotificationManager mNotificationManager;
    int CurNotificationID=0;
    
    /**
     * Posts an auto-cancelling notification with sound, vibration and lights that opens
     * LoadActivity with "to" set to 4 and the given consultation id. Before that it stores
     * usermsgupdatalcm as "1" in the user store.
     */
    void EmergeNotification4RecvMsg(Context context, String sTitle, String sMessage,String smsID, String userinterrogationid) {    
    	Dao.getInstance("user").save(this,"usermsgupdatalcm","1");
    	String ns=Context.NOTIFICATION_SERVICE;    
        mNotificationManager=(NotificationManager)context.getSystemService(ns);     
                  
        int icon=R.drawable.wdxx1;    
        CharSequence tickerText=sTitle;
        long when=System.currentTimeMillis();      
        Notification notification=new Notification(icon,tickerText,when);      
            
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击清除    
        
        CharSequence contentTitle=sTitle;//通知栏标题      
        CharSequence contentText=sMessage;//通知栏内容      
            
        // 点击通知栏 进入APP 开启新的页面
        Intent notificationIntent = new Intent(context, LoadActivity.class); 
        notificationIntent.putExtra("to", 4);
        notificationIntent.putExtra("userinterrogationid", userinterrogationid);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
        notificationIntent.putExtra("result", smsID);
        PendingIntent contentIntent = PendingIntent.getActivity(context, CurNotificationID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The builder's result replaces the notification created above, so only its fields, plus
        // the defaults added after it, are posted.
        notification = new Notification.Builder(context.getApplicationContext()).setSmallIcon(icon)
                .setTicker(tickerText).setWhen(when).setAutoCancel(true).setContentTitle(contentTitle)
                .setContentText(contentText).setContentIntent(contentIntent).build();
            
        //声音，震动模式，闪光
        notification.defaults |= Notification.DEFAULT_SOUND; 

        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        mNotificationManager.notify(CurNotificationID++,notification);
    }

	@Override
	public void OnAnyChatTransBufferEx(int arg0, byte[] arg1, int arg2,
			int arg3, int arg4, int arg5) {
		
	}

	@Override
	public void OnAnyChatSDKFilterData(byte[] arg0, int arg1) {
		
	}

	@Override
	public void OnAnyChatConnectMessage(boolean arg0) {
		// Dismisses the dialog only when it is the reconnecting dialog, which DialogFactory
		// reports as current id 3.
		if (dialog != null && dialog.isShowing() && DialogFactory.getCurrentDialogId() == 3) {
			dialog.dismiss();
		}
	}

	@Override
	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
		// A successful login records this user's id and name on EvnoTec and stores the id for
		// getData. Every outcome stores its code through showZl, and a failure also shows the code
		// in a toast.
		if (dwErrorCode == 0) {
			EvnoTec.selfUserId = dwUserId;
			EvnoTec.selfUserName = BaseApplication.anyChatSDK.GetUserName(dwUserId);
			Dao.getInstance("user").save(this,"dwUserId",dwUserId+"");
			showZl(0);
		} else {
			showZl(dwErrorCode);
			BaseMethod.showToast(getString(R.string.str_login_failed) + "(ErrorCode:" +
					dwErrorCode + ")", this);
		}
	}

	@Override
	public void OnAnyChatEnterRoomMessage(int arg0, int arg1) {
		// Shows a failure toast for a non-zero result and then dismisses whichever dialog the
		// field currently holds.
		if (arg1 != 0) {
			BaseMethod.showToast(getString(R.string.str_enterroom_failed), this);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void OnAnyChatOnlineUserMessage(int arg0, int arg1) {	
	}

	@Override
	public void OnAnyChatUserAtRoomMessage(int arg0, boolean arg1) {
		
	}

	@Override
	public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
		// For codes 0 and 201 the dialog field is replaced by a reconnecting dialog with id 3,
		// which OnAnyChatConnectMessage dismisses, and 0 is stored as the login code. Other codes
		// are stored as they are. The photo picker dialog lives in the same field, so after this
		// the field refers to the reconnecting dialog.
		if (dwErrorCode == 0 || dwErrorCode == 201) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			
			dialog = DialogFactory.getDialog(DialogFactory.DIALOG_RECONNECTING, 3, this, "");
			dialog.show();
			//重连
			showZl(0);
		} else {
			showZl(dwErrorCode);
		}
		Log.i("ANYCHAT", "OnAnyChatLinkCloseMessage:" + dwErrorCode);
	}

	/**
	 * Stores the code under "login" in the anychat store, which getData compares with "0" the next
	 * time the screen opens, and broadcasts the reAnyChat action with VIDEOCALL 0.
	 */
	public void showZl(int dwErrorCode) {
		Dao.getInstance("anychat").save(this, "login",
				"" + dwErrorCode);
		Intent intent=new Intent("com.renroto.yonhu.reAnyChat");
		intent.putExtra("VIDEOCALL", 0);
		sendBroadcast(intent);
	}
}
