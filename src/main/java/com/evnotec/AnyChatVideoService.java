/*
 * Shows a floating overlay window holding a remote video surface while the service exists, and
 * removes it when the service is destroyed. onCreate inflates the layout, adds it to the window
 * manager anchored top-right, and publishes the surface through a static field. Touching the
 * overlay moves it so its centre follows the finger. The window type and pixel format are set as
 * raw integers.
 */
package com.evnotec;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jq.bsclient.org.R;

public class AnyChatVideoService extends Service{
	WindowManager mWindowManager;
	Button swit;
	public LinearLayout mFloatLayout;
	/**
	 * Static so the surface can be reached without a service instance; each create reassigns it,
	 * and it still points at the old surface after removal.
	 */
	public static SurfaceView mSurfaceRemote;   //显示远程视频画面
	private TextView mTxtTime;                  //显示计时器
	static String phoneNumber="";
	WindowManager.LayoutParams wmParams;
	String callId,callerNumber,nickName;
	public static int w=0;
	@Override
	public IBinder onBind(Intent intent) {
		
		// Returning null means clients cannot bind; the service only runs when started.
		return null;
	}
	@SuppressLint("NewApi")
	@Override
	public void onCreate(){
		super.onCreate();
			create();
	}
	@Override
	public void onDestroy(){
		remove();
		super.onDestroy();
	}
	public void remove(){
		// mWindowManager is assigned together with mFloatLayout, so it is non-null whenever this
		// check passes.
		if (mFloatLayout!=null){
			mWindowManager.removeView(mFloatLayout);
		}
	}
	public void create(){
		OnCreateLayout();
	}
	public void OnCreateLayout(){
		wmParams = new WindowManager.LayoutParams();
		mWindowManager = (WindowManager) getApplication().getSystemService(Application.WINDOW_SERVICE);
		wmParams.type = 2002;
		wmParams.format = 1;
		// The overlay never takes key focus, so key input keeps going to the window beneath.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity =Gravity.TOP | Gravity.RIGHT;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mFloatLayout = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_layout, null);
		mWindowManager.addView(mFloatLayout, wmParams);
		swit = (Button)mFloatLayout.findViewById(R.id.swit);
		mSurfaceRemote = (SurfaceView) mFloatLayout.findViewById(R.id.surface_remote);
		// Measuring with UNSPECIFIED fills the measured width and height that the touch listener
		// needs before any layout pass.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
		mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Example: a touch at raw (500, 800) on a 200x300 layout gives x=400 and
				// y=800-150-25=625; returning false leaves the event unconsumed.
				wmParams.x = (int) event.getRawX()-mFloatLayout.getMeasuredWidth()/2;
				wmParams.y = (int) event.getRawY()-mFloatLayout.getMeasuredHeight()/2-25;
				mWindowManager.updateViewLayout(mFloatLayout, wmParams);  //刷新显示
				return false;
			}
		});
		swit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		// Replaces the initial 0,0 offset; with TOP|RIGHT gravity the window sits 10 px from the
		// right edge and 60 px from the top.
		wmParams.x=10;
		wmParams.y=60;
		mWindowManager.updateViewLayout(mFloatLayout, wmParams);
	}
}
