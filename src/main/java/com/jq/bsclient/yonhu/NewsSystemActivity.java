/*
 * Runs a chat screen where the user exchanges text, picture and voice messages with the service,
 * backed by one list (recordList) that the adapter shows, oldest at the top. AsyncTasks fetch
 * pages of history, send each new message and mark records as read. A new outgoing message is
 * added locally with state 1, then its save task finds the row by creation time and sets it to 0
 * or -1. A failed row can be resent through the adapter's click listener. Voice messages come from
 * a hold-to-talk view: a Timer ticks every 100 ms and a Handler passes the ticks to the main
 * thread, which shows the countdown and ends the recording.
 */
package com.jq.bsclient.yonhu;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.audiorecorderformp3.AudioRecorder2Mp3Util;
import com.renroto.yonhu.adapter.NewsSystemMsgAdapter;
import com.renroto.yonhu.app.BaseApplication;
import com.renroto.yonhu.bean.JsonBean;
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
import com.renroto.yonhu.view.FXListView.IXListViewListener;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.ToastView;
import com.jq.bsclient.org.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewsSystemActivity extends BaseActivity implements
		OnItemClickListener, OnClickListener,IXListViewListener,TextWatcher,OnFocusChangeListener,OnTouchListener {
	private FXListView mf_zx;
	/**
	 * Holds the messages in display order, oldest first, and the adapter shows this same list. It
	 * is changed only on the main thread, from click handlers, activity results, the Handler and
	 * onPostExecute.
	 */
	private List<UserInterrogationRecord> recordList = new ArrayList<UserInterrogationRecord>();
	private NewsSystemMsgAdapter msgAdapter = null;
	private ImageView btn_back, add_ly,add_img,add_img_cal;
	private LoadingView pDialog;
	private Button btn_send;
	private EditText edit_send;
	private TextView titletext, righttext,time_s,ly_send;
	/**
	 * The page size used by the history requests; onRefresh works out the next page from the list
	 * length divided by this value.
	 */
	private int pageSize = 10;
	private int pageNum = 1;
	private String userId = "";
	ReLoginRecever reLoginRecever;
	private LinearLayout add_l,send_ll;
	private View dialogview;
	private Dialog dialog;
	private ImageButton take_photo,album_photo;
	public static final int PZ = 200; // 跳转系统相机
	public static final int XC = 300; // 跳转本地图库
	public static final int FS = 400;                                                                              // 查看大图
	private UserInterrogation userInterrogation;
	private final String pathName=Constants.BASE_PATH+"qkb.png"; // 照片路径在该应用文件夹下
	/**
	 * Created in initView and used by the recording TimerTask to send each remaining-tick count to
	 * the main thread, where handleMessage can update the views.
	 */
	private Handler mHandler;

	// 点击重发消息
	private OnClickListener click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The adapter sets the tapped record as the view's tag; the loop searches from the
			// newest row for the entry whose createtime matches its time.
			UserInterrogationRecord ur = (UserInterrogationRecord) v.getTag();
			int y = 0;
			for (int i = recordList.size() - 1; i >= 0; i--) {
				if (ur.getTime().equals(recordList.get(i).getCreatetime())) {
					y = i;
					break;
				}
			}
			// The row goes back to state 0 before the request is sent, and the save task's
			// onPostExecute then sets the final state.
			recordList.get(y).setState(0);
			msgAdapter.notifyDataSetChanged();
			// Resends with the same creation time, so the save result matches this same row; text
			// sends the content, while picture (2) and voice (3) send the stored file path in the
			// pictureids slot.
			if (ur.getConttype() == 1) {
				new apiUserSaveSysInterrogation().execute(new String[] { "2", "0", ur.getContent(), ur.getConttype() + "", "", ur.getCreatetime(), "" });
			} else if (ur.getConttype() == 2) {
				new apiUserSaveSysInterrogation().execute(new String[] { "2", "0", "", ur.getConttype() + "", ur.getPictureids(), ur.getCreatetime(), "" });
			} else if (ur.getConttype() == 3) {
				new apiUserSaveSysInterrogation().execute(new String[] { "2", "0", "", ur.getConttype() + "", ur.getPictureids(), ur.getCreatetime(), "" });
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newssystem);
		findViewById();
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the records as read once more on exit. The receiver is unregistered here because
		// initView registered it; skipping this leaks the registration.
		new apiUpdateUserInterrogationRecord().execute("0");
		unregisterReceiver(reLoginRecever);
		msgAdapter.clearMemoryCache();
	}

	@Override
	protected void findViewById() {
		// The "dbn" extra is the conversation record passed by the caller;
		// UnreadInterrogationMessages later reads its unread count.
		userInterrogation = (UserInterrogation) getIntent().getSerializableExtra("dbn");
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		titletext = (TextView) findViewById(R.id.titletext);
		mf_zx = (FXListView) findViewById(R.id.mf_zx);
		mf_zx.setOnItemClickListener(this);
		righttext = (TextView) findViewById(R.id.righttext);
		righttext.setOnClickListener(this);
		edit_send = (EditText) findViewById(R.id.edit_send);
		btn_send = (Button) findViewById(R.id.btn_send);
		add_img = (ImageView) findViewById(R.id.add_img);
		add_l = (LinearLayout) findViewById(R.id.add_l);
		add_img_cal = (ImageView) findViewById(R.id.add_img_cal);
		send_ll = (LinearLayout) findViewById(R.id.send_ll);
		add_ly = (ImageView) findViewById(R.id.add_ly);
		ly_send = (TextView) findViewById(R.id.ly_send);
		time_s = (TextView) findViewById(R.id.time_s);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This runs only for touches that no child view handles, such as taps on empty space, and
		// hides the soft keyboard if any view has focus.
		if (this.getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			return mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void initView() {

		righttext.setText("刷新");
		titletext.setText("示例医护");
		ly_send.setOnTouchListener(this);
//		手机添加输入监听事件 start
		edit_send.addTextChangedListener(this);
		edit_send.setOnFocusChangeListener(this);
		add_ly.setOnClickListener(this);
//		手机添加输入监听事件 end
		
		righttext.setVisibility(View.INVISIBLE);
		btn_send.setOnClickListener(this);
		add_img.setOnClickListener(this);
		add_img_cal.setOnClickListener(this);
		
		dialogview = View.inflate(this, R.layout.dialog_upload_photo,null);
		take_photo = (ImageButton) dialogview.findViewById(R.id.take_photo);
		album_photo = (ImageButton) dialogview.findViewById(R.id.album_photo);
		dialog = new Dialog(this, R.style.mydialog);
		dialog.setContentView(dialogview);
		take_photo.setOnClickListener(this);
		album_photo.setOnClickListener(this);
		// The adapter wraps recordList itself, so every change to the list needs
		// notifyDataSetChanged; the click listener is the resend handler.
		msgAdapter = new NewsSystemMsgAdapter(this, recordList,click);
		mf_zx.setAdapter(msgAdapter);
		mf_zx.setXListViewListener(this);
		mf_zx.setPullLoadEnable(false);
		userId = Dao.getInstance("user").getData(NewsSystemActivity.this,"userId");
		pageNum = 1;
		// Loads page 1 of history with 10 records. userId must be read first, because messages
		// built later copy it.
		new UserSysInterrogationList().execute(new String[] {
				pageNum + "", pageSize + "", "0" });
		add_l.setVisibility(View.GONE);
		
		initReLoginReceiver();
		
		// The Handler must exist before any recording starts, because the TimerTask posts to it
		// from the Timer thread.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message arg0) {
				NewsSystemActivity.this.handleMessage(arg0);
				return true;
			}
		});
		// Reports the unread count and marks the records as read as soon as the screen opens.
		new UnreadInterrogationMessages().execute("0");
		new apiUpdateUserInterrogationRecord().execute("0");
		
		edit_send.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 // Forces the keyboard on each touch and hides the attachment panel when the
				 // keyboard shows. Returning false lets the EditText still handle the touch, for
				 // example to place the cursor.
				 boolean b = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(v, InputMethodManager.SHOW_FORCED);
				 if(b){
					 add_l.setVisibility(View.GONE);
				 }
				return false;
			}
		});
	}
	
	
	protected void handleMessage(android.os.Message arg0) {
		
		// what is the number of 100 ms ticks left. The recording ends when it reaches 0 (60 s cap).
		// seng() does nothing if the timer is already gone.
		if(0 == arg0.what){
			time_s.setVisibility(View.VISIBLE);
			seng();
		}
		else{
			time_s.setVisibility(View.VISIBLE);
		}
		// Shows the remaining time in seconds; for example, what=450 gives "45.0s".
		float w=arg0.what;
		time_s.setText((w/10)+"s");
		// The tag holds the elapsed ticks; for example, 600-450 gives 150.0, or 15 s. seng() reads
		// this value as the voice record's length.
		time_s.setTag(600.0d-arg0.what);
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	private void initReLoginReceiver() {
		reLoginRecever = new ReLoginRecever();
		// Listens on this action while the screen exists; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter("com.renroto.yonhu.remsg");
		registerReceiver(reLoginRecever, filter);
	}
	

	public void sd() {
		edit_send.setFocusable(true);
		edit_send.setFocusableInTouchMode(true);
		edit_send.requestFocus();
		// Asks for the keyboard after a 998 ms delay on a Timer thread, after focus has been
		// requested on the input.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edit_send.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit_send, 0);
			}
		}, 998);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断是否有效
		if (resultCode == RESULT_OK && requestCode == PZ) {
			// The camera wrote its picture to the fixed pathName. ImageUtils.LcmBit is given that
			// path and a new timestamp-named path, and the new file is shown in ShowImaActivity
			// for confirmation (request FS).
			String photoNamepath=ComUtil.getTimeName()+".png";
			String pathNamepath=Constants.BASE_PATH+photoNamepath;
			try {
				// If an exception is thrown here, it is printed and no preview opens, so nothing
				// is sent.
				ImageUtils.LcmBit(pathName, pathNamepath);
				ArrayList<PhotoBean> pba =new ArrayList<PhotoBean>();
				PhotoBean pb=new PhotoBean();
				pb.setPhotoName(pathNamepath);
				pb.setPhotoPath("file://"+pathNamepath);
				pba.add(pb);

			       Intent intent=new Intent(this, ShowImaActivity.class);
				intent.putExtra("pba", pba);
				intent.putExtra("position", 0);
				startActivityForResult(intent, FS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (resultCode == RESULT_OK && requestCode == XC) {
			// PhotoAlbumActivity was opened with isSingle, so only the first returned path is
			// used.
			ArrayList<String> paths =data.getStringArrayListExtra("paths");
			String photoNamepath=ComUtil.getTimeName()+".png";
			String namepath=Constants.BASE_PATH+photoNamepath;
			try {
				ImageUtils.LcmBit(paths.get(0), namepath);
				ArrayList<PhotoBean> pba =new ArrayList<PhotoBean>();
				PhotoBean pb=new PhotoBean();
				pb.setPhotoName(namepath);
				pb.setPhotoPath("file://"+namepath);
				pba.add(pb);

				Intent intent=new Intent(this, ShowImaActivity.class);
				intent.putExtra("pba", pba);
				intent.putExtra("position", 0);
				startActivityForResult(intent, FS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (resultCode == RESULT_OK && requestCode == FS) {
			// The preview screen returns the chosen image path. It is added as a picture message
			// (conttype 2) with state 1 and then uploaded.
			String path=data.getStringExtra("path");
			UserInterrogationRecord ur = new UserInterrogationRecord();

			ur.setUserId(userId);
			ur.setContent("");
			ur.setType(2);
			ur.setCreatetime(DataTime.getTimeyyyyMMdd());
			ur.setConttype(2);
			ur.setUsername(Dao.getInstance("user").getData(NewsSystemActivity.this,
					"patientName"));
			ur.setUserurl(Dao.getInstance("user").getData(NewsSystemActivity.this,
					"photo"));
			ur.setPictureids(path);
			ur.setState(1);
			recordList.add(ur);
			msgAdapter.notifyDataSetChanged();
			add_img.setVisibility(View.VISIBLE);
			btn_send.setVisibility(View.GONE);
			add_l.setVisibility(View.GONE);
			mf_zx.setSelection(recordList.size() - 1);
			// The createtime passed here is the key that the save task's onPostExecute uses to
			// find this row again.
			new apiUserSaveSysInterrogation().execute(new String[] { "2", "0", "", "2", path, ur.getCreatetime(),"" });
			
		}
	}
	

	@Override
	public void onClick(View arg0) {
		
		switch (arg0.getId()) {
		
		case R.id.add_ly:
			
			// Switches to voice mode: shows the hold-to-talk view, hides the text box, attachment
			// panel and keyboard, and shows add_img in place of the send button.
			if(ly_send.getVisibility()==View.GONE){
				ly_send.setVisibility(View.VISIBLE);
				add_ly.setImageResource(R.drawable.jp_g);
				edit_send.setVisibility(View.GONE);
				add_img.setVisibility(View.VISIBLE);
				btn_send.setVisibility(View.GONE);
				add_l.setVisibility(View.GONE);
				
				View view = getWindow().peekDecorView();//用来操作虚拟键盘
				if (view!= null) {  
				    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
				    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			else{
				// Returns to text mode and picks between add_img and btn_send using the same
				// empty-text rule as onTextChanged.
				ly_send.setVisibility(View.GONE);
				add_ly.setImageResource(R.drawable.f7_news);
				edit_send.setVisibility(View.VISIBLE);
				if("".equals(edit_send.getText().toString()))
				   {add_img.setVisibility(View.VISIBLE);
                    btn_send.setVisibility(View.GONE);
				   }
			    else
			       {add_img.setVisibility(View.GONE);
				    btn_send.setVisibility(View.VISIBLE);
			       }
				add_l.setVisibility(View.GONE);
			}
			break;
			
		case R.id.add_img:
			// Toggles the attachment panel and hides the keyboard when the panel opens. In either
			// case the screen then goes back to text mode.
			if(add_l.getVisibility()==View.GONE){
				add_l.setVisibility(View.VISIBLE);
				InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (this.getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                }
			}
			else{
				if("".equals(edit_send.getText().toString()))
				   {add_img.setVisibility(View.VISIBLE);
                    btn_send.setVisibility(View.GONE);
				   }
			    else
			       {add_img.setVisibility(View.GONE);
				    btn_send.setVisibility(View.VISIBLE);
			       }
				add_l.setVisibility(View.GONE);
			}
			ly_send.setVisibility(View.GONE);
			add_ly.setImageResource(R.drawable.f7_news);
			edit_send.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_send:
			// Text made only of whitespace counts as empty, but the message itself keeps the
			// untrimmed text.
			if ("".equals(edit_send.getText().toString().trim())) {
				Toast.makeText(this,"输入内容不能为空！", Toast.LENGTH_LONG).show();
			} else {

				// send_status: 0 发送成功 1发送中 -1失败
				UserInterrogationRecord ur = new UserInterrogationRecord();

				ur.setUserId(userId);
				ur.setContent(edit_send.getText()+"");
				ur.setType(2);
				ur.setCreatetime(DataTime.getTimeyyyyMMdd());
				ur.setConttype(1);
				ur.setUsername(Dao.getInstance("user").getData(NewsSystemActivity.this,
						"patientName"));
				ur.setUserurl(Dao.getInstance("user").getData(NewsSystemActivity.this,
						"photo"));
				ur.setState(1);
				recordList.add(ur);
				msgAdapter.notifyDataSetChanged();
				mf_zx.setSelection(recordList.size() - 1);
				// The text is read before the box is cleared. Clearing it calls onTextChanged,
				// which swaps the send button back to add_img.
				new apiUserSaveSysInterrogation().execute(new String[] { "2", "0", edit_send.getText()+"", "1", "", ur.getCreatetime(),"" });
				edit_send.setText("");
			}
			break;
		case R.id.add_img_cal:
			dialog.show();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.take_photo:// 相机拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes straight to pathName, so the PZ result reads that file and not the
			// returned Intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pathName)));
			startActivityForResult(intent, PZ);
			dialog.dismiss();
			break;
		case R.id.album_photo:// 本地相册
			Intent intent2 = new Intent(this, PhotoAlbumActivity.class);
			// Asks the album to return a single picture.
			intent2.putExtra("isSingle",true);
			startActivityForResult(intent2, XC);
			dialog.dismiss();
			break;
		case R.id.righttext:
			// Reloads the first page of history, which replaces the whole list.
			pageNum = 1;
			new UserSysInterrogationList().execute(new String[] { pageNum + "",pageSize + "", "0" });
		}
		
	}
	
	
	private void onLoad() {
		// Stops both list indicators after any load or send finishes.
		mf_zx.stopRefresh();
		mf_zx.stopLoadMore();
		mf_zx.setRefreshTime("刚刚");
	}
	// 下拉刷新执行事件
	@Override
	public void onRefresh() {
		// Works out the next page from how many records are held. For example, 23 records with
		// pageSize 10 gives 23/10=2, so page 3 is requested.
		int i = recordList.size() / pageSize;
		pageNum = i + 1;
		new UserSysInterrogationListMore().execute(new String[] { pageNum + "",pageSize + "", "0" });
	}

	@Override
	public void onLoadMore() {
		
	}
	
	
	@Override
	public void afterTextChanged(Editable s) {
		
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	 // An empty box shows add_img, and any text shows the send button and closes the attachment
	 // panel.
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
	public void onFocusChange(View arg0, boolean arg1) {
		// When the input gains focus, the attachment panel closes so it does not sit under the
		// keyboard.
		if(arg1){
			add_l.setVisibility(View.GONE);
		}
	}
	
	private Timer timer = null;
	private int num = 0;
	private void startRecordTimer() {
		// Any running timer is cancelled first, so a new recording always starts a fresh 600-tick
		// countdown.
		stopTimer();
		if (timer == null) {
			timer = new Timer();
		}
		num = 600;
		// Ticks every 100 ms starting at once. num is decremented before it is sent, so the first
		// message carries 599.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				num--;
				mHandler.obtainMessage(num).sendToTarget();
			}
		}, 0, 100);
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	public void seng(){
		
		// The timer works as a "recording active" flag. The first call stops the recording, so a
		// later call (release after the auto-stop at 0) does nothing.
		if(timer!=null){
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
			if(send_record){
				UserInterrogationRecord ur = new UserInterrogationRecord();
				ur.setUserId(userId);
				ur.setContent("");
				ur.setType(2);
				// The record length is the elapsed-tick value that handleMessage last stored in
				// the tag.
				ur.setRecordtime(time_s.getTag()+"");
				ur.setCreatetime(DataTime.getTimeyyyyMMdd());
				ur.setConttype(3);
				ur.setUsername(Dao.getInstance("user").getData(NewsSystemActivity.this,
						"patientName"));
				ur.setUserurl(Dao.getInstance("user").getData(NewsSystemActivity.this,
						"photo"));
				ur.setPictureids(FileName);
				ur.setState(1);
				recordList.add(ur);
				msgAdapter.notifyDataSetChanged();
				mf_zx.setSelection(recordList.size() - 1);
				new apiUserSaveSysInterrogation().execute(new String[] { "2","0", "", "3",FileName,ur.getCreatetime(),ur.getRecordtime() });
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Returns the newest record, the last in the list, as "data". With an empty list no result
		// is set and the caller gets the default result.
		if(recordList.size()>0){
			Intent data=new Intent();
	        Bundle bd = new Bundle();
	        bd.putSerializable("data", recordList.get(recordList.size()-1));
	        data.putExtras(bd);
	        setResult(RESULT_OK, data);
		}
        super.onBackPressed();
		
	}

	/**
	 * Shows the "msg" extra of the com.renroto.yonhu.remsg broadcast as a dialog.
	 */
	private class ReLoginRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String msg = arg1.getStringExtra("msg");
			ToastView tov = new ToastView(NewsSystemActivity.this, msg + "");
			tov.showDalog();
		}
	}
	
	class UnreadInterrogationMessages extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(NewsSystemActivity.this);
			return sa.apiUnreadInterrogationMessages(params[0]);
		}
		
		@Override
		protected void onPostExecute(JsonBean result) {
			// On error code "00", broadcasts flag 1 with the unread count from the "dbn" record;
			// any failure is ignored.
			if (result == null || !"00".equals(result.getErrorcode())) {
				
			} else {
				Intent stickyIntent = new Intent("com.renroto.yonhu");
				stickyIntent.putExtra("flag", 1);
				stickyIntent.putExtra("userNotReadCount", userInterrogation.getUserNotReadCount());
				sendBroadcast(stickyIntent);
			}
		}
	}

	AudioRecorder2Mp3Util util=null;
	private String FileName=null;
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		
		// Handles hold-to-talk: press starts recording, release stops it and sends unless
		// cancelled, and dragging above the view cancels.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			uptime=System.currentTimeMillis();
			ly_send.setText("松开发送");
			startRecordTimer();
			String photoNameraw=Constants.BASE_PATH+ComUtil.getTimeName() + ".raw";
			String photoNamemp3 = Constants.BASE_PATH + ComUtil.getTimeName() + ".mp3";
			FileName=photoNamemp3;
			send_record=true;
			// The recorder is created only when none exists; seng() sets it back to null after
			// closing it.
			if(util==null){
				util = new AudioRecorder2Mp3Util(null, photoNameraw, photoNamemp3);
			}
			util.startRecording();
			break;
		case MotionEvent.ACTION_UP:
			// A press shorter than 1000 ms is dropped: seng() stops and cleans up the recording
			// but sends nothing.
			if((System.currentTimeMillis()-uptime)<1000){
				send_record=false;
			}
			else{
				uptime=System.currentTimeMillis();
			}		
			seng();
			break;
		case MotionEvent.ACTION_MOVE:
			// A negative y means the finger is above the view's top edge. Moving back below it
			// turns sending back on.
			if(event.getY()<0){
				ly_send.setText("取消发送");
				send_record=false;
			}
			else{
				ly_send.setText("松开发送");
				send_record=true;
			}
			break;
		default:
			break;
		}
		
 
		// Returning true keeps the MOVE and UP events coming to this listener.
		return true;
	}
	private long uptime=0;
	/**
	 * Set on each press and cleared by a short press or a drag-off; seng() sends the voice message
	 * only while it is true.
	 */
	private Boolean send_record=true;
	// 获取服务器医生病人之间的对话记录信息
	class UserSysInterrogationList extends
			AsyncTask<String, String, List<UserInterrogationRecord>> {

		@Override
		protected List<UserInterrogationRecord> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(NewsSystemActivity.this);
			return sa.apiUserSysInterrogationList(params[0], params[1],
					params[2]);
		}

		@Override
		protected void onPreExecute() {
			// The loading view is created once and reused by later loads.
			if (pDialog == null) {
				pDialog = new LoadingView(
						NewsSystemActivity.this,
						"正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								UserSysInterrogationList.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<UserInterrogationRecord> result) {
			// Success needs a non-empty result, a first record whose id is not -11, a JsonBean,
			// and error code "00".
			if (result != null && result.size() > 0
					&& result.get(0).getInterrogationrecordid() != -11
					&&result.get(0).getJsonBean()!=null && "00".equals(result.get(0).getJsonBean().getErrorcode())) {
				recordList.clear();
				recordList.addAll(result);
				// The server's order is reversed so the oldest record is at the top and the newest
				// at the bottom.
				Collections.reverse(recordList);
				msgAdapter.notifyDataSetChanged();
				edit_send.setText("");
			} else if (result != null && result.size() > 0&& result.get(0).getJsonBean()!=null &&!"00".equals(result.get(0).getJsonBean().getErrorcode())) {
				// The server's "no data" message is not shown as a toast; other error messages are
				// shown.
				if(!"未查询到相关数据!".equals(result.get(0).getJsonBean().getMsg(NewsSystemActivity.this)))
				{
					Toast.makeText(NewsSystemActivity.this, result.get(0).getJsonBean().getMsg(NewsSystemActivity.this), Toast.LENGTH_LONG)
					.show();}
			} else {
				Toast.makeText(NewsSystemActivity.this,"加载数据失败", Toast.LENGTH_LONG)
						.show();
			}
			// Runs in every case: closes the dialog, scrolls to the newest row and stops the
			// refresh indicator.
			pDialog.missDalog();
			mf_zx.setSelection(recordList.size() - 1);
			onLoad();
		}
	}

	// 将对话记录标记为已读
	class apiUpdateUserInterrogationRecord extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(NewsSystemActivity.this);
			return sa.apiUpdateUserInterrogationRecord(params[0]);
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			if (result == null
					|| !"00".equals(result.getErrorcode())) {
				
			} else {
				// Sent through the application context, which outlives this activity, because this
				// task is also started from onDestroy.
				Intent stickyIntent = new Intent("com.renroto.yonhu");
		    	stickyIntent.putExtra("cmd", 2);
		    	BaseApplication.applicationContext.sendBroadcast(stickyIntent);
			}

		}
	}
	
	// 发送消息到服务器
	class apiUserSaveSysInterrogation extends
			AsyncTask<String, String, UserInterrogationRecord> {

		@Override
		protected UserInterrogationRecord doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(NewsSystemActivity.this);
			// The seven arguments are laid out as the callers build them (content, content type,
			// file path, creation time, record length), and a fixed "0" is added as the last
			// argument.
			return sa.apiUserSaveSysInterrogation(params[0], params[1], params[2],
					params[3], params[4], params[5], params[6] ,"0");
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected void onPostExecute(UserInterrogationRecord result) {
			
			int y = 0;
			// Searches from the newest row for the record whose createtime equals the returned
			// time; when two match, the newer one is chosen.
			for (int i = recordList.size()-1; i >= 0; i--) {
				if (result != null && result.getTime().equals(recordList.get(i).getCreatetime())) {
					y = i;
					break;
				}
			}
			// A null result, a missing JsonBean or any code other than "00" marks the row -1, and
			// the adapter then offers a resend.
			if (result == null || result.getJsonBean()==null
					|| !"00".equals(result.getJsonBean().getErrorcode())) {
				recordList.get(y).setState(-1);
			} else {
				recordList.get(y).setState(0);
			}
			msgAdapter.notifyDataSetChanged();
			mf_zx.setSelection(msgAdapter.getCount()- 1);
			onLoad();
		}
	}
	
	class UserSysInterrogationListMore extends
	AsyncTask<String, String, List<UserInterrogationRecord>> {

@Override
protected List<UserInterrogationRecord> doInBackground(String... params) {
	ServiceApi sa = new ServiceApi(NewsSystemActivity.this);
	return sa.apiUserSysInterrogationList(params[0], params[1],
			params[2]);
}

@Override
protected void onPreExecute() {
}

@Override
protected void onPostExecute(List<UserInterrogationRecord> result) {
	
	// Uses the same success test as the first-page load; on failure only the refresh indicator is
	// stopped.
	if (result != null && result.size() > 0
			&& result.get(0).getInterrogationrecordid() != -11
			&& result.get(0).getJsonBean() != null && "00".equals(result.get(0).getJsonBean().getErrorcode())) {
		   // The list is reversed into server order, newest first, so the oldest entries, which
		   // belong to the partly held page, are at the end.
		   Collections.reverse(recordList);
		   int y=recordList.size()%pageSize;
		   int size=recordList.size();
		   // Removes the last y entries. For example, with 23 records y=3, so indexes 22 down to
		   // 20 go and page 3 replaces them in full. With 20 records y=0 and nothing is removed.
		   for (int i = size-1; i >size-y-1; i--) {
		   recordList.remove(i);}
		   recordList.addAll(result);
		   Collections.reverse(recordList);
		    // A total that is not a multiple of 10 means the page came back short, so there are no
		    // older records left.
		    if(recordList.size()%10!=0){
		   Toast.makeText(NewsSystemActivity.this, "没有更多的了", Toast.LENGTH_SHORT).show();}
		   msgAdapter.notifyDataSetChanged();
	} 
	 onLoad();
}
}

}
