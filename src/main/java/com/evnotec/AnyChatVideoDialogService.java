/*
 * Runs a video or voice call inside a full-screen overlay window owned by a Service rather than an
 * Activity. onCreate sets this object as the receiver of the shared AnyChat SDK's events, builds
 * the overlay, enters the session room, and starts two Timers whose tasks post messages to a
 * Handler, so stream binding, volume bars and the call clock all update on the main thread. Room
 * callbacks switch the local and peer camera and microphone on and clear the "opened" flags; the
 * 100 ms check then attaches each stream to its surface once. A connectivity receiver and the
 * link-close callback can end the call or request a relogin, and onDestroy releases everything and
 * sends a relogin broadcast.
 */
package com.evnotec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatUserInfoEvent;
import com.bairuitech.anychat.AnyChatVideoCallEvent;
import com.google.gson.Gson;
import com.renroto.yonhu.app.BaseApplication;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.MySurfaceVivew;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.HomeActivity;
import com.util.BaseMethod;
import com.util.ConfigEntity;
import com.util.ConfigService;
import com.util.DialogFactory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the SDK's base, video-call and user-info callbacks; initSdk registers this instance
 * for all three, so the On... methods below run while the service is alive.
 */
public class
        AnyChatVideoDialogService extends Service implements AnyChatBaseEvent,
        View.OnClickListener, View.OnTouchListener, AnyChatVideoCallEvent,
        AnyChatUserInfoEvent {
    /**
     * JSON text read once in onCreate; null or unparsable text leaves the call in video mode with
     * interrogation id 0, and it is passed unchanged to VideoCallControl when the end button is
     * pressed.
     */
    public static String szUserStr = null;
    private AnyChatCoreSDK anychat;
    private Context mContext;
    boolean bSelfVideoOpened = false;
    boolean bOtherVideoOpened = false;
    boolean bVideoViewLoaded = false;
    /**
     * Slot returned by mVideoHelper.bindVideo; onClick releases it with SetVideoUser(-1) before
     * binding another surface, so it must always name the slot of the surface currently showing
     * the peer.
     */
    int videoIndex = 0; // 视频索引号
    /**
     * Post-incremented in the handler, so the first clock tick shows 0 seconds, the next 1, and so
     * on.
     */
    int videocallSeconds = 0;
    private Timer mTimerCheckAv;
    private Timer mTimerShowVideoTime;
    private TimerTask mTimerTask;
    private Handler mHandler;
    public static final int MSG_CHECKAV = 1;
    public static final int MSG_TIMEUPDATE = 2;
    public static final int PROGRESSBAR_HEIGHT = 5;

    private ProgressBar mProgressSelf;
    private ProgressBar mProgressRemote;
    private TextView mTxtTime;
    private ImageView mImgSwitch;
    private Button mBtnEndSession;

    /**
     * Filled from the JSON in szUserStr and sent in the "updata" broadcast at the end of onCreate;
     * stays 0 when parsing fails.
     */
    private int userinterrogationid = 0;

    private ConfigEntity configEntity;
    private MySurfaceVivew mSurfaceSelf;
    private MySurfaceVivew mSurfaceRemote;
    private MySurfaceVivew mOtherView;
    private LinearLayout switch_l;
    private ImageView swit;
    private LinearLayout zt_l;
    private Bitmap BackgroundImage;
    private TextView dwname;
    /**
     * Peer user id; it must be resolved before initView, which tags the remote surface with it and
     * binds the Java-display slot to it.
     */
    int dwTargetUserId;
    WindowManager mWindowManager;

    private LinearLayout yuyin_l;
    private RelativeLayout rl_r;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;
        // 初始化SDK
        initSdk();
        dwTargetUserId = EvnoTec.sessionItem
                .getPeerUserItem(EvnoTec.selfUserId);
        // Views are built before EnterRoom so that the room-entry callback and the periodic check
        // find the surfaces and progress bars already in place.
        initView();
        anychat.EnterRoom(EvnoTec.sessionItem.roomId, "");
        // Created in onCreate, so it runs on the main thread; the Timer threads only post message
        // codes here and all view changes happen in handleMessage.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_CHECKAV:
                        // 定时检查音视频
                        CheckVideoStatus();
                        updateVolume();
                        break;

                    case MSG_TIMEUPDATE:
                        // Example: ticks at 100 ms, 1100 ms and 2100 ms format 0, 1 and 2 seconds,
                        // leaving videocallSeconds at 3.
                        mTxtTime.setText(BaseMethod.getTimeShowString(videocallSeconds++));
                        break;
                }
            }
        };
        // 启动定时器
        initTimerCheckAv();
        initTimerShowTime();

        // Must follow initView, because the offline dialog built in NetState reads wmParams.type.
        IntnerBood();
        if (szUserStr != null) {
            try {
                Gson gson = new Gson();
                AnyChatUd anychatud = gson.fromJson(szUserStr, AnyChatUd.class);
                userinterrogationid = anychatud.getUserinterrogationId();
                // dhType 1 switches to voice-only: the switch icon and both surfaces are hidden,
                // the voice panel is shown, and the peer's camera is requested off with
                // UserCameraControl(dwTargetUserId, 0).
                if (anychatud.getDhType() == 1) {
                    swit.setVisibility(View.INVISIBLE);
                    anychat.UserCameraControl(-1, 1);
                    anychat.UserCameraControl(dwTargetUserId, 0);
                    mSurfaceSelf.setVisibility(View.INVISIBLE);
                    mSurfaceRemote.setVisibility(View.INVISIBLE);
                    yuyin_l.setVisibility(View.VISIBLE);
                    try {
                        dwname.setText("正在与" + anychatud.getDoctorName()
                                + "语音通话...");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    yuyin_l.setVisibility(View.GONE);
                    swit.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                yuyin_l.setVisibility(View.GONE);
                swit.setVisibility(View.VISIBLE);
            }
        } else {
            yuyin_l.setVisibility(View.GONE);
            swit.setVisibility(View.VISIBLE);
        }

        // Sent on every start, including the fallback cases, so receivers may see interrogation id
        // 0.
        Intent intent = new Intent("com.renroto.yonhu.updata");
        intent.putExtra("updata", 1);
        intent.putExtra("userinterrogationid", userinterrogationid);
        BaseApplication.applicationContext.sendBroadcast(intent);

    }

    private IntentFilter filter;
    private NetState receiver;
    private Handler handler = new Handler();
    /**
     * Toggle read by runnable: true means the next run refreshes the local stats, false the peer
     * stats.
     */
    private Boolean runna = true;

    private void IntnerBood() {
        receiver = new NetState();
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
        // Called once by hand with a null Intent; onReceive never reads the Intent, so this checks
        // connectivity at start and, if both networks are down, stops the call before any
        // broadcast arrives.
        receiver.onReceive(this, null);
    }

    @Override
    public void onDestroy() {
        // Tear-down order: stop the receiver and the stats runnable, remove the overlay, leave the
        // room and switch off both users' camera and microphone, then stop both Timers and send
        // the relogin broadcast.
        super.onDestroy();
        unregisterReceiver(receiver);
        handler.removeCallbacks(runnable);
        mWindowManager.removeView(mFloatLayout);
        anychat.LeaveRoom(-1);
        anychat.UserCameraControl(-1, 0);
        anychat.UserSpeakControl(-1, 0);
        anychat.UserSpeakControl(dwTargetUserId, 0);
        anychat.UserCameraControl(dwTargetUserId, 0);
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        }
        // 销毁定时器
        mTimerCheckAv.cancel();
        mTimerShowVideoTime.cancel();
        // VIDEOCALL 3 with temp 1 marks this end-of-service broadcast; showZl sends the same
        // action with VIDEOCALL 2.
        Intent intent = new Intent("com.renroto.yonhu.relogin");
        intent.putExtra("VIDEOCALL", 3);
        intent.putExtra("temp", 1);
        BaseApplication.applicationContext.sendBroadcast(intent);
    }

    private void initSdk() {
        // Uses the one SDK instance held by the application and sets this service as its event
        // receiver; the sensor and camera helpers are given the home activity's context, not this
        // service.
        anychat = BaseApplication.anyChatSDK;
        anychat.SetBaseEvent(this);
        anychat.SetVideoCallEvent(this);
        anychat.SetUserInfoEvent(this);
        // 初始化SDK窗口环境参数
        anychat.mSensorHelper.InitSensor(BaseApplication.HomeActivityContext);
        AnyChatCoreSDK.mCameraHelper
                .SetContext(BaseApplication.HomeActivityContext);
    }

    /**
     * Clock ticks start 100 ms after creation and repeat every 1000 ms.
     */
    private void initTimerShowTime() {
        if (mTimerShowVideoTime == null) {
            mTimerShowVideoTime = new Timer();
        }
        mTimerTask = new TimerTask() {
            public void run() {
                mHandler.sendEmptyMessage(MSG_TIMEUPDATE);
            }
        };
        mTimerShowVideoTime.schedule(mTimerTask, 100, 1000);
    }

    /**
     * Stream check starts 1000 ms after creation and repeats every 100 ms, so binding happens
     * within about 100 ms of a stream becoming ready.
     */
    private void initTimerCheckAv() {
        if (mTimerCheckAv == null) {
            mTimerCheckAv = new Timer();
        }
        mTimerTask = new TimerTask() {
            public void run() {
                mHandler.sendEmptyMessage(MSG_CHECKAV);
            }
        };
        mTimerCheckAv.schedule(mTimerTask, 1000, 100);
    }

    /**
     * Parses the string Build.VERSION.SDK; a parse failure yields 0, which makes initView pick the
     * pre-19 window type.
     */
    public int getAPIVersion() {
        int APIVersion = 0;
        try {
            APIVersion = Integer.valueOf(Build.VERSION.SDK).intValue();
        } catch (NumberFormatException localNumberFormatException) {
        }
        return APIVersion;
    }

    /**
     * Delay in milliseconds between runs of runnable; since runs alternate, each side's grade is
     * refreshed every 3000 ms.
     */
    private int times = 1500;
    private String df = "";
    private String local = "";

    /**
     * Queries the peer's state values and shows only the network grade, mapped by getType, in
     * txt_type_d; exceptions are printed and swallowed so the polling loop keeps running.
     */
    public void redf() {
        try {
            int BRAC_USERSTATE_NETWORKSTATUS = anychat.QueryUserStateInt(
                    dwTargetUserId, 12); // 网络质量等级
            int BRAC_USERSTATE_PACKLOSSRATE = anychat.QueryUserStateInt(
                    dwTargetUserId, 14); // 视频丢包率
            int BRAC_USERSTATE_VIDEOBITRATE = anychat.QueryUserStateInt(
                    dwTargetUserId, 9); // 码率
            df = "对方视频信息\n" + "网络状态:" + getType(BRAC_USERSTATE_NETWORKSTATUS)
                    + "\n" + "丢包率：" + BRAC_USERSTATE_PACKLOSSRATE + "%"
                    + "\n" + "码率:" + BRAC_USERSTATE_VIDEOBITRATE + "Bps";
            txt_type_d.setText(getType(BRAC_USERSTATE_NETWORKSTATUS));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as redf but for the local user (id -1), writing the grade into txt_type.
     */
    public void relocal() {
        try {
            int BRAC_USERSTATE_NETWORKSTATUS = anychat.QueryUserStateInt(-1,
                    12); // 网络质量等级
            int BRAC_USERSTATE_PACKLOSSRATE = anychat.QueryUserStateInt(-1,
                    14); // 自己视频丢包率
            int BRAC_USERSTATE_VIDEOBITRATE = anychat.QueryUserStateInt(-1,
                    9); // 码率
            local = "我的视频信息\n" + "网络状态:" + getType(BRAC_USERSTATE_NETWORKSTATUS)
                    + "\n" + "丢包率：" + BRAC_USERSTATE_PACKLOSSRATE + "%"
                    + "\n" + "码率:" + BRAC_USERSTATE_VIDEOBITRATE + "Bps";
            txt_type.setText(getType(BRAC_USERSTATE_NETWORKSTATUS));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Grades 0 and 1 both map to "好", 2 to "一般", 3 to " 较差" (with a leading space), 4 to "非常差";
     * any other value, such as 7 or -1, maps to "差".
     */
    public String getType(int type) {

        String str = "好";
        switch (type) {
            case 0:
                str = "好";
                break;
            case 1:
                str = "好";
                break;
            case 2:
                str = "一般";
                break;
            case 3:
                str = " 较差";
                break;
            case 4:
                str = "非常差";
                break;
            default:
                str = "差";
                break;
        }
        return str;
    }

    /**
     * Alternates between relocal and redf on the main-thread handler; first run is 1000 ms after
     * initView, then every 1500 ms.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (runna) {
                runna = false;
                relocal();
            } else {
                runna = true;
                redf();
            }

            // Reposts itself on every run, so the loop stops only through handler.removeCallbacks
            // in onDestroy.
            handler.postDelayed(this, times);
        }
    };
    /**
     * 0 means the full layout, 1 the compact window; onClick flips it on each press of the switch
     * icon.
     */
    private int flag = 0;
    /**
     * Shared by initView, onClick and the NetState dialog, so changes to the window type here also
     * affect how that dialog is shown.
     */
    WindowManager.LayoutParams wmParams;
    private Dialog dialog;

    /**
     * Builds the overlay, wires listeners, binds the remote surface and chooses the front camera;
     * it must run after dwTargetUserId is set and before EnterRoom.
     */
    protected void initView() {
        BackgroundImage = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.bg_eee);
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService("window");
        // API 19 and above get TYPE_TOAST, lower levels TYPE_PHONE; getAPIVersion returning 0 on a
        // parse error also lands on TYPE_PHONE.
        if (getAPIVersion() >= 19) {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        wmParams.format = 1;
        // Not focusable, so key input goes to the window behind; touches still reach the overlay
        // because FLAG_NOT_TOUCHABLE is not set.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        wmParams.gravity = Gravity.TOP | Gravity.RIGHT;

        wmParams.x = 0;
        wmParams.y = 0;

        wmParams.alpha = 1.0f;
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置悬浮窗口长宽数据
        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        /*
         * 注意，flag的值可以为：
         * LayoutParams.FLAG_NOT_TOUCH_MODAL不影响后面的事件
         * LayoutParams.FLAG_NOT_FOCUSABLE不可聚焦
         * LayoutParams.FLAG_NOT_TOUCHABLE不可触摸
         */
        mFloatLayout = (LinearLayout) LayoutInflater.from(getApplication()).
                inflate(R.layout.video_activity, null);

        mWindowManager.addView(mFloatLayout, wmParams);// 创建悬浮窗口
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));// 计算悬浮窗口width与height
        // With TOP|RIGHT gravity these offsets are measured from the top-right corner: 10 px in
        // from the right, 60 px down.
        wmParams.x = 10;
        wmParams.y = 60;
        mWindowManager.updateViewLayout(mFloatLayout, wmParams);// 刷新显示
        // 获取控件
        switch_l = (LinearLayout) mFloatLayout.findViewById(R.id.switch_l);
        mSurfaceSelf = (MySurfaceVivew) mFloatLayout.findViewById(R.id.surface_local);
        mSurfaceRemote = (MySurfaceVivew) mFloatLayout.findViewById(R.id.surface_remote);
        mOtherView = (MySurfaceVivew) mFloatLayout.findViewById(R.id.mOtherView);
        mProgressSelf = (ProgressBar) mFloatLayout.findViewById(R.id.progress_local);
        mProgressRemote = (ProgressBar) mFloatLayout.findViewById(R.id.progress_remote);
        dwname = (TextView) mFloatLayout.findViewById(R.id.dwname);
        mImgSwitch = (ImageView) mFloatLayout.findViewById(R.id.img_switch);
        mTxtTime = (TextView) mFloatLayout.findViewById(R.id.txt_time);

        txt_type = (TextView) mFloatLayout.findViewById(R.id.txt_type);
        txt_type_d = (TextView) mFloatLayout.findViewById(R.id.txt_type_d);
        zt_l = (LinearLayout) mFloatLayout.findViewById(R.id.zt_l);

        mBtnEndSession = (Button) mFloatLayout.findViewById(R.id.btn_endsession);
        swit = (ImageView) mFloatLayout.findViewById(R.id.swit);

        yuyin_l = (LinearLayout) mFloatLayout.findViewById(R.id.yuyin_l);
        rl_r = (RelativeLayout) mFloatLayout.findViewById(R.id.rl_r);

        swit.setOnClickListener(this);

        // 设置容器监听
        mBtnEndSession.setOnClickListener(this);
        mImgSwitch.setOnClickListener(this);
        // 获取配置信息
        configEntity = ConfigService.LoadConfig(this);
        // 将视频显示View的tag设置为用户ID
        mSurfaceRemote.setTag(dwTargetUserId);

        // 判断窗口混合属性设置
        if (configEntity.videoOverlay != 0) {
            mSurfaceSelf.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        //保证在最顶层
        mSurfaceSelf.setZOrderOnTop(true);

        // 判断是否采用Java层自己采集数据
        if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3)
        {
            // 采用Java层采集视频数据
            mSurfaceSelf.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
            Log.i("ANYCHAT", "VIDEOCAPTRUE---JAVA");
        }

        // 判断是否采用Java层自己显示数据
        if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5)
        {
            // 采用Java层显示视频数据
            videoIndex = anychat.mVideoHelper.bindVideo(mSurfaceRemote.getHolder());
            // In Java-display mode the slot is tied to the peer now; CheckVideoStatus repeats this
            // call once the peer's stream is ready.
            anychat.mVideoHelper.SetVideoUser(videoIndex, dwTargetUserId);
            Log.i("ANYCHAT", "VIDEOSHOW---JAVA");
        }

        View layout_localvideo = mFloatLayout.findViewById(R.id.frame_local_area);
        ViewTreeObserver vto2 = layout_localvideo.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!bVideoViewLoaded) {
                    bVideoViewLoaded = true;
                }
            }
        });

        // In Java capture mode camera index 1 is chosen when more than one camera exists;
        // otherwise the native device list is scanned for the first name containing "Front", and
        // if none matches the SDK keeps its default device.
        if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
            if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
                // 默认打开前置摄像头
                AnyChatCoreSDK.mCameraHelper
                        .SelectVideoCapture(1);
            }
        } else {
            String[] strVideoCaptures = anychat.EnumVideoCapture();
            if (strVideoCaptures != null && strVideoCaptures.length > 1) {
                // 默认打开前置摄像头
                for (int i = 0; i < strVideoCaptures.length; i++) {
                    String strDevices = strVideoCaptures[i];
                    int nPosition = strDevices.indexOf("Front");
                    if (nPosition >= 0) {
                        anychat.SelectVideoCapture(strDevices);
                        break;
                    }
                }
            }
        }

        // 通过横竖屏状态来设置本地摄像头预览大小
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Orientations other than landscape and portrait leave the local preview at its
            // layout-file size.
            adjustLocalVideo(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adjustLocalVideo(false);
        }
        handler.postDelayed(runnable, 1000);

    }

    /**
     * Width is a quarter of the home activity's screen width; height follows SDK options 38 and 39
     * plus the progress bar. Example: 1080 px wide in portrait with option 39 at 0 gives width 270
     * and height 4/3*270+5 = 365.
     */
    public void adjustLocalVideo(boolean bLandScape) {
        DisplayMetrics dMetrics = new DisplayMetrics();

        ((Activity) BaseApplication.HomeActivityContext).getWindowManager()
                .getDefaultDisplay().getMetrics(dMetrics);
        float scale = 0;
        scale = dMetrics.widthPixels / 4.0f;

        LinearLayout layoutLocal = (LinearLayout) mFloatLayout.findViewById(R.id.frame_local_area);
        FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) layoutLocal
                .getLayoutParams();
        float height;
        if (bLandScape) {// 横屏
            // Option 38 is checked before being used as a divisor; when it is 0 the fallback ratio
            // 0.75 applies, e.g. 270*0.75+5 = 207.5, stored as 207.
            if (AnyChatCoreSDK.GetSDKOptionInt(38) != 0) {
                height = scale * AnyChatCoreSDK.GetSDKOptionInt(39)
                        / AnyChatCoreSDK.GetSDKOptionInt(38)
                        + PROGRESSBAR_HEIGHT;
            } else {
                height = scale * 0.75f + PROGRESSBAR_HEIGHT;
            }
        } else {// 竖屏
            // Portrait uses the inverse ratio and guards option 39, the divisor here, instead.
            if (AnyChatCoreSDK.GetSDKOptionInt(39) != 0) {
                height = scale * AnyChatCoreSDK.GetSDKOptionInt(38)
                        / AnyChatCoreSDK.GetSDKOptionInt(39)
                        + PROGRESSBAR_HEIGHT;
            } else {
                height = 4.0f / 3 * scale + PROGRESSBAR_HEIGHT;
            }
        }
        // Casting truncates toward zero, so fractional pixels are dropped.
        para.width = (int) scale;
        para.height = (int) height;
        layoutLocal.setLayoutParams(para);
    }

    // 检测音视频数据，如果有数据，打开
    private void CheckVideoStatus() {
        // Each side is bound at most once: it waits for camera state 2 and a nonzero video width,
        // then sets its flag; room callbacks clear the flags so the next tick binds again.
        if (!bOtherVideoOpened) {
            if (anychat.GetCameraState(dwTargetUserId) == 2) {
                if (anychat.GetUserVideoWidth(dwTargetUserId) != 0) {
                    // 如果返回原始分辨率，直接设置surface的大小，否则使用缩放显示
                    SurfaceHolder holder = mSurfaceRemote.getHolder();
                    // Outside Java-display mode the surface buffer is fixed to the stream's own
                    // width and height in RGB_565, and SetVideoPos is given the surface with a
                    // 0,0,0,0 rectangle.
                    if (AnyChatCoreSDK
                            .GetSDKOptionInt(83) != 5) {
                        holder.setFormat(PixelFormat.RGB_565);
                        holder.setFixedSize(
                                anychat.GetUserVideoWidth(dwTargetUserId),
                                anychat.GetUserVideoHeight(dwTargetUserId));
                    }
                    Surface surface = holder.getSurface();
                    if (AnyChatCoreSDK
                            .GetSDKOptionInt(83) == 5) {
                        // 采用Java层显示视频数据，需要设置好显示视频索引号所对应的用户ID
                        anychat.mVideoHelper.SetVideoUser(videoIndex,
                                dwTargetUserId);
                    } else {
                        anychat.SetVideoPos(dwTargetUserId, surface, 0, 0, 0,
                                0);
                    }

                    // Latched here so the 100 ms timer does not rebind on every tick.
                    bOtherVideoOpened = true;
                }
            }
        }
        if (!bSelfVideoOpened) {
            if (anychat.GetCameraState(-1) == 2) {
                if (anychat.GetUserVideoWidth(-1) != 0) {
                    // 如果返回原始分辨率，直接设置surface的大小，否则使用缩放显示

                    SurfaceHolder holder = mSurfaceSelf.getHolder();
                    if (AnyChatCoreSDK
                            .GetSDKOptionInt(83) != 5) {
                        holder.setFormat(PixelFormat.RGB_565);
                        holder.setFixedSize(anychat.GetUserVideoWidth(-1),
                                anychat.GetUserVideoHeight(-1));
                    }
                    Surface surface = holder.getSurface();
                    // The local preview uses SetVideoPos in either display mode; only the peer
                    // uses the Java video helper.
                    anychat.SetVideoPos(-1, surface, 0, 0, 0, 0);

                    bSelfVideoOpened = true;
                }
            }
        }
    }

    class MyThread implements Runnable {
        public void run() {
            Canvas canvas;
            try {
                canvas = mSurfaceRemote.getHolder().lockCanvas();
                Paint mPaint = new Paint();
                // 绘制背景图片
                canvas.drawBitmap(BackgroundImage, 0, 0, mPaint);
                mSurfaceRemote.getHolder().unlockCanvasAndPost(canvas);
            } catch (Exception e) {
            }
        }
    }

    // 更新音量进度条
    private void updateVolume() {

        // Each bar shows the volume value the SDK returns; ProgressBar clamps values outside its
        // range.
        mProgressSelf.setProgress(anychat.GetUserSpeakVolume(-1));
        mProgressRemote.setProgress(anychat.GetUserSpeakVolume(dwTargetUserId));

    }

    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {

        // bSuccess is ignored; the dialog closes only while DialogFactory reports id 3 as current.
        if ((dialog != null) && dialog.isShowing()
                && (DialogFactory.getCurrentDialogId() == 3)) {
            dialog.dismiss();
        }

    }

    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
        // Error codes 0 and 201 are handled alike: the shared user id and name are stored.
        if ((dwErrorCode == 0) || (dwErrorCode == 201)) {// 如果登录成功

            // Resetting the counter gives showZl a fresh set of relogin attempts after each
            // successful login.
            HomeActivity.erro = 0;
            EvnoTec.selfUserId = dwUserId;
            EvnoTec.selfUserName = anychat.GetUserName(dwUserId);
        }

    }

    @Override
    public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
        // Clearing the flag makes the next check bind the local preview once the camera reports
        // state 2.
        if (dwErrorCode == 0) {// 进入房间成功
            // 打开本地音视频
            anychat.UserCameraControl(-1, 1);
            anychat.UserSpeakControl(-1, 1);
            bSelfVideoOpened = false;
        }
    }

    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
        // 打开对方音视频
        anychat.UserCameraControl(dwTargetUserId, 1);
        anychat.UserSpeakControl(dwTargetUserId, 1);
        // Any online-user notice re-requests the peer's camera and microphone and forces the peer
        // surface to be bound again.
        bOtherVideoOpened = false;

    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
        // 打开对方音视频
        anychat.UserCameraControl(dwTargetUserId, 1);
        anychat.UserSpeakControl(dwTargetUserId, 1);
        // Same re-open as above on any room enter or leave, whichever user or direction it
        // reports.
        bOtherVideoOpened = false;

    }

    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {

        // Code 0 only dismisses the dialog before showZl. Any other code stops
        // EvnoTec.intent first.
        if (dwErrorCode == 0) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            showZl(0);
        } else {
            stopService(EvnoTec.intent);
            showZl(dwErrorCode);
        }

        Log.i("ANYCHAT", "OnAnyChatLinkCloseMessage:" + dwErrorCode);
    }

    /**
     * Requests a relogin while the code is not 209 and HomeActivity.erro is at most 5, counting up
     * each time. Example: from 0 the counter allows six relogin broadcasts; the seventh call, or
     * any call with 209, saves the code under "login" and sends the reAnyChat broadcast instead.
     */
    public void showZl(int dwErrorCode) {

        if (dwErrorCode != 209 && HomeActivity.erro <= 5) {

            Intent intent = new Intent("com.renroto.yonhu.relogin");
            intent.putExtra("VIDEOCALL", 2);
            BaseApplication.applicationContext.sendBroadcast(intent);

            HomeActivity.erro++;

        } else {
            Dao.getInstance("anychat").save(this, "login", dwErrorCode + "");
            Intent intent = new Intent("com.renroto.yonhu.reAnyChat");
            intent.putExtra("VIDEOCALL", 0);
            sendBroadcast(intent);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.swit:
                // Compact mode: hides the remote surface, status bar and switch bar, shows
                // mOtherView at 260x370 and shrinks the local preview to 1x1 px while it stays
                // visible.
                if (flag == 0) {
                    flag = 1;
                    swit.setImageResource(R.drawable.shipings);
                    switch_l.setVisibility(View.GONE);
                    mSurfaceRemote.setVisibility(View.GONE);
                    zt_l.setVisibility(View.GONE);
                    mOtherView.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
                            1, 1);
                    mSurfaceSelf.setLayoutParams(vp);
                    FrameLayout.LayoutParams vp1 = new FrameLayout.LayoutParams(
                            260, 370);

                    LinearLayout.LayoutParams vp2 = new LinearLayout.LayoutParams(
                            260, 370);
                    mFloatLayout.setLayoutParams(vp2);
                    mSurfaceRemote.setLayoutParams(vp1);
                    mOtherView.setLayoutParams(vp1);

                    wmParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    wmParams.width = 260; // 设置悬浮窗口长宽数据
                    wmParams.height = 380;
                    wmParams.x = 25;
                    wmParams.y = 45;
                    // The window is updated twice; the second update wins, leaving a 260x380
                    // window 20 px from the right and 40 px from the top.
                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);// 刷新显示

                    wmParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    wmParams.width = 260; // 设置悬浮窗口长宽数据
                    wmParams.height = 380;
                    wmParams.x = 20;
                    wmParams.y = 40;
                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);// 刷新显示

                    // Releases the old slot, binds mOtherView's surface and points the new slot at
                    // the peer, so the peer video follows the view that is visible.
                    anychat.mVideoHelper.SetVideoUser(videoIndex, -1);
                    videoIndex = anychat.mVideoHelper.bindVideo(mOtherView.getHolder());
                    anychat.mVideoHelper.SetVideoUser(videoIndex,
                            dwTargetUserId);
                } else {
                    // Restores the full layout: remote surface filling its frame, local preview
                    // sharing the column by weight, window back to MATCH_PARENT.
                    flag = 0;
                    swit.setImageResource(R.drawable.shiping);
                    switch_l.setVisibility(View.VISIBLE);
                    mSurfaceSelf.setVisibility(View.VISIBLE);
                    zt_l.setVisibility(View.VISIBLE);
                    mSurfaceRemote.setVisibility(View.VISIBLE);
                    mOtherView.setVisibility(View.GONE);

                    LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);

                    FrameLayout.LayoutParams vp1 = new FrameLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    LinearLayout.LayoutParams vp2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    mFloatLayout.setLayoutParams(vp2);

                    mSurfaceRemote.setLayoutParams(vp1);
                    mSurfaceSelf.setLayoutParams(vp);

                    wmParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置悬浮窗口长宽数据
                    wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    wmParams.x = 20;
                    wmParams.y = 40;
                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);// 刷新显示
                    // Same rebind sequence as compact mode, moving the peer video back onto
                    // mSurfaceRemote.
                    anychat.mVideoHelper.SetVideoUser(videoIndex, -1);
                    videoIndex = anychat.mVideoHelper.bindVideo(mSurfaceRemote.getHolder());
                    anychat.mVideoHelper.SetVideoUser(videoIndex,
                            dwTargetUserId);

                }

                break;
            default:
                // Only the switch icon has its own case, so other clicks are matched by view
                // reference; clicks on img_switch reach here and do nothing.
                if (v == mBtnEndSession) {
                    // 请求结束视频通话
                    EvnoTec.VideoCallControl(4, dwTargetUserId, 0, 0, EvnoTec.selfUserId, szUserStr);
                }
                break;

        }
    }

    @Override
    public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId,
                                        int dwErrorCode, int dwFlags, int dwParam, String userStr) {
        // Any video-call event, whatever its type or error code, stops EvnoTec.intent.
        stopService(EvnoTec.intent);
    }

    @Override
    public void OnAnyChatUserInfoUpdate(int dwUserId, int dwType) {
        // Only the combined case of user 0 and type 0 triggers a refresh of the online friend
        // list; all other updates are ignored.
        if ((dwUserId == 0) && (dwType == 0)) {
            EvnoTec.getEvnoTec().getOnlineFriendDatas();
        }
    }

    @Override
    public void OnAnyChatFriendStatus(int dwUserId, int dwStatus) {
        // Every friend status change is forwarded unchanged to the shared EvnoTec instance.
        EvnoTec.getEvnoTec().onUserOnlineStatusNotify(dwUserId, dwStatus);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    protected void findViewById() {
    }

    /**
     * 移除悬浮窗口
     */
    public void remove() {
        if (mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
    }

    /**
     * 创建系统浮窗
     */
    public LinearLayout mFloatLayout;
    private TextView txt_type;
    private TextView txt_type_d;

    /**
     * Treats the device as offline only when both the mobile and the Wi-Fi entries are missing or
     * disconnected.
     */
    private class NetState extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            ConnectivityManager manager = (ConnectivityManager) arg0
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI.
            NetworkInfo gprs = manager.getNetworkInfo(0);
            NetworkInfo wifi = manager.getNetworkInfo(1);
            // 设备可能没有移动网络或WiFi模块，此时对应的NetworkInfo为null
            if ((gprs == null || !gprs.isConnected()) && (wifi == null || !wifi.isConnected())) {
                // Stops the service named by EvnoTec.intent before telling the user, so the call
                // ends even if the dialog cannot be shown.
                arg0.stopService(EvnoTec.intent);
                AlertDialog.Builder ab = new AlertDialog.Builder(arg0);
                ab.setMessage("网络连接断开，请检查网络");
                AlertDialog alert = ab.setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                // The alert reuses the overlay's window type because arg0 is a Service or receiver
                // context, not an Activity; this needs wmParams to be set by initView first.
                alert.getWindow().setType(wmParams.type);
                alert.show();
            }

        }

    }
}
