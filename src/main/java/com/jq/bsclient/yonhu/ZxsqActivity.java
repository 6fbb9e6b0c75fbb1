/*
 * Runs a consultation form where the user types a complaint description, attaches up to four
 * photos from the camera or an album picker, and submits an order. photoBeanList backs the photo
 * grid through photoAdapter. Every path that changes it first strips the trailing placeholder
 * entry (empty path), edits the real photos, then appends a fresh placeholder, so the grid's last
 * cell is always the add-photo tile. Submitting copies the text and photos into orderBean and runs
 * SaveProductOrder in the background. Its result picks the next screen from the order's price. A
 * registered broadcast receiver shows server messages, and the login screen is launched with
 * request code 201 when no userId is stored.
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.ZxSqPhotoAdapter;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.OrderBean;
import com.renroto.yonhu.bean.PhotoBean;
import com.renroto.yonhu.bean.ProductOrder;
import com.renroto.yonhu.bean.User;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.image.ImageUtils;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.NoScrollGriView;
import com.renroto.yonhu.view.ToastView;
import com.jq.bsclient.org.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZxsqActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,TextWatcher{
	public final static int PZ = 200; //拍照
	public final static int XC = 300; //相册
	public final static int DP_CRRENT = 400; //查看大图
	public final static int DP_HISTORY = 500;
	private TextView titletext = null;
	private ImageView btn_back = null;
	private TextView btn_commit = null;
	private TextView shuZhu_name = null;
	private EditText zhuSu_Desp = null;
	/**
	 * Fixed file the camera writes into; each capture result is handed from here to a new
	 * timestamped path, so the next capture can reuse this file.
	 */
	private final String pathName=Constants.BASE_PATH+"qkb.png"; //拍照时图片的保存路径
	private OrderBean orderBean = new OrderBean();
	/**
	 * Shared with photoAdapter, so it is refilled in place (clear/addAll, remove/add) rather than
	 * reassigned, and notifyDataSetChanged then redraws the same list.
	 */
	private List<PhotoBean> photoBeanList = new ArrayList<PhotoBean>();
	private ZxSqPhotoAdapter photoAdapter = null;
	private LoadingView pDialog = null;
	private String userId = "";
	/**
	 * Guards against double submission: false while a SaveProductOrder is running, set back to
	 * true by its onPostExecute or by cancelling the loading view.
	 */
	private boolean over = true;
	private Doctor doctor = null;
	private TextView righttext = null;
	private LinearLayout add_pz = null;
	private TextView hintView = null;
	private ArrayList<String> shuZuHistory;
	
	
	private Dialog dialog = null;
	private View dialogview = null;
	private TextView title_photo=null;
	private TextView take_photo = null;
	private TextView album_photo = null;
	private ImageView closeButton = null;
	
	private NoScrollGriView show_iv = null;
	
	ZxsqActivity.ReLoginRecever reLoginRecever=null;
	private Dialog dialog_loction = null;
	private View dialogview_loction = null;
	private TextView age=null;
	/**
	 * Grid position last tapped in onItemClick; the DP_CRRENT result reads it to know which photo
	 * to delete.
	 */
	private int selectedPosition;
	private TextView yes = null;
	private TextView no = null;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_zxsq);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		titletext = (TextView) findViewById(R.id.titletext);
		righttext = (TextView) findViewById(R.id.righttext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_commit = (TextView) findViewById(R.id.btn_commit);
		shuZhu_name = (TextView)findViewById(R.id.shuZhu_name);
		zhuSu_Desp = (EditText)findViewById(R.id.zhuSu_Desp);
		add_pz = (LinearLayout)findViewById(R.id.add_pz);
		hintView = (TextView)findViewById(R.id.aaaa);
		/*	添加图片	*/
		dialogview = View.inflate(this,R.layout.dialog_upload_photo_two, null);
		take_photo = (TextView) dialogview.findViewById(R.id.take_photo);
		album_photo = (TextView) dialogview.findViewById(R.id.album_photo);
		title_photo = (TextView) dialogview.findViewById(R.id.title_photo);
		closeButton = (ImageView) dialogview.findViewById(R.id.xx);
		
		closeButton.setOnClickListener(this);
		
		show_iv = (NoScrollGriView) findViewById(R.id.show_iv);
		age = (TextView) findViewById(R.id.age);
		photoAdapter = new ZxSqPhotoAdapter(this, photoBeanList);
		
		// Confirmation dialog shown by ReLoginRecever; its yes/no buttons are handled in onClick
		// under del_yes and del_no.
		dialogview_loction = View.inflate(this, R.layout.dialog_del_news, null);
		yes = (TextView) dialogview_loction.findViewById(R.id.del_yes);
		no = (TextView) dialogview_loction.findViewById(R.id.del_no);
		dialog_loction= new Dialog(this,R.style.mydialog);
		dialog_loction.setContentView(dialogview_loction);
		
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		titletext.setText("图文咨询");
		righttext.setText("来自主诉");
		title_photo.setText("上传图片");
		righttext.setVisibility(View.INVISIBLE);
		
		// Photo-source sheet anchored to the bottom of the window; it holds the take-photo, album
		// and close buttons wired here and in findViewById.
		dialog = new Dialog(this, R.style.mydialog);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setContentView(dialogview);
		btn_back.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		
		add_pz.setOnClickListener(this);
		take_photo.setOnClickListener(this);
		album_photo.setOnClickListener(this);
		
		zhuSu_Desp.addTextChangedListener(this);
		// Refreshes the hint on touch as well as on text changes, returning false so the EditText
		// still gets focus and cursor handling.
		zhuSu_Desp.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				if(zhuSu_Desp.length() > 0){
					
					hintView.setVisibility(View.GONE);
				}else{
					
					hintView.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
		
		show_iv.setAdapter(photoAdapter);
		show_iv.setOnItemClickListener(this);
		
		userId = Dao.getInstance("user").getData(this, "userId");
		// doctor and orderBean come from the launching Intent; orderBean is dereferenced
		// immediately for its age, so the caller must pass an "OrderBean" extra.
		doctor = (Doctor) getIntent().getSerializableExtra("doctor");
		orderBean = (OrderBean) getIntent().getSerializableExtra(
				"OrderBean");
		shuZhu_name.setText(Dao.getInstance("user").getData(this, "patientName"));
		age.setText(new StringBuilder(String.valueOf(orderBean.getAge())).append("岁").toString());
		
		//判断是否登录
		if ("".equals(userId)){
			// With no stored userId the login screen opens for result 201, and onActivityResult
			// reloads userId on RESULT_OK.
			Intent intent = new Intent(this,LoginTwoActivity.class);
			startActivityForResult(intent, 201);
		}
		initReLoginReceiver();
	}
	
	@Override
	protected void onResume() {
		
		// Re-reads patient name, userId and age on every resume, so changes made on the login or
		// other screens show up here and in orderBean before submission.
		shuZhu_name.setText(Dao.getInstance("user").getData(this, "patientName"));
		userId = Dao.getInstance("user").getData(this, "userId");
		if ("1".equals(Dao.getInstance("user").getData(ZxsqActivity.this, "user"))){
			Dao.getInstance("user").del(ZxsqActivity.this, "user");
		}
		if (orderBean != null) {
			orderBean.setPeople(Dao.getInstance("user").getData(this, "patientName"));
			orderBean.setAge(Dao.getInstance("user").getData(this, "age"));
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//拍照后交给图片列表显示
				if(resultCode==RESULT_OK&&requestCode==PZ){
					// Works on a copy and writes it back at the end, so the shared list is
					// replaced in one step after the new photo is built.
					List<PhotoBean> pbl0 = new ArrayList<PhotoBean>();
					pbl0.addAll(photoBeanList);
					int size = pbl0.size();
					// Strips the trailing placeholder only when there is something besides it;
					// with [photo, placeholder] (size 2) this leaves [photo].
					if (size > 1){
						pbl0.remove(size-1);
					}
					String photoName = ComUtil.getTimeName() + ".png";
					String path = Constants.BASE_PATH + photoName;
					PhotoBean pb= new PhotoBean();
					pb.setPhotoName(photoName);
					pb.setPhotoPath(path);
					// Passes the camera's fixed output file and the new timestamped target to
					// ImageUtils.LcmBit, giving the photo its own file.
					ImageUtils.LcmBit(pathName, path);
					pbl0.add(pb);
					if (pbl0.size() > 0){
						add_pz.setVisibility(View.GONE);
						show_iv.setVisibility(View.VISIBLE);
					}else {
						show_iv.setVisibility(View.GONE);
						add_pz.setVisibility(View.VISIBLE);
					}
					// Re-appends the add-photo placeholder as the last item, e.g. [p1, p2] becomes
					// [p1, p2, placeholder].
					PhotoBean pb0 = new PhotoBean();
					pb0.setPhotoName("0+0_0_0_0");
					pb0.setPhotoPath("");
					pbl0.add(pb0);
					photoBeanList.clear();
					photoBeanList.addAll(pbl0);
					photoAdapter.notifyDataSetChanged();
				}
				//相册后交给图片列表显示
				if(resultCode==RESULT_OK&&requestCode==XC){
					// Placeholder is removed here on the UI thread before ThreadZp appends album
					// photos; ThreadZp.onPostExecute adds it back.
					int size = photoBeanList.size();
					if (size > 1){
						photoBeanList.remove(size-1);
					}
					ArrayList<String> paths = data.getStringArrayListExtra("paths");
					new ThreadZp().execute(paths);
				}
				//查看大图回调
				if(resultCode==RESULT_OK&&requestCode==DP_CRRENT){
					int size = photoBeanList.size();
					if (size > 1){
						photoBeanList.remove(size-1);
					}
					// Index is still valid after the placeholder removal because onItemClick only
					// opens the big-picture screen for positions before the last cell.
					PhotoBean photobean = photoBeanList.get(selectedPosition);
					new File(photobean.getPhotoPath()).delete();
					photoBeanList.remove(selectedPosition);
					// When the last real photo was deleted no placeholder is added, and the grid
					// gives way to the add_pz button.
					if (photoBeanList.size()>0){
						PhotoBean pb0 = new PhotoBean();
						pb0.setPhotoName("0+0_0_0_0");
						pb0.setPhotoPath("");
						photoBeanList.add(pb0);
						add_pz.setVisibility(View.GONE);
						show_iv.setVisibility(View.VISIBLE);
					}else {
						show_iv.setVisibility(View.GONE);
						add_pz.setVisibility(View.VISIBLE);
					}
					photoAdapter.notifyDataSetChanged();
				}
				//登录回调
				if (requestCode == 201){
					// Login result: only RESULT_OK reloads userId; other results leave it as it
					// was.
					switch (resultCode) {
					case RESULT_OK:
						userId = Dao.getInstance("user").getData(this, "userId");
						break;
					}
				}
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.add_pz:
			// add_pz is only visible while the list is empty, so from this button the picker
			// normally opens.
			if (photoBeanList.size() < 4){
				dialog.show();
			}else {
				Toast.makeText(this, "图片只能上传4张", Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.btn_commit:
			String zhuSuDesp = zhuSu_Desp.getText().toString();
			// Counts characters of the description; e.g. 11 characters shows the toast and nothing
			// is submitted.
			if (zhuSuDesp.length() < 12){
				Toast.makeText(this, "请输入12个字以上", Toast.LENGTH_LONG).show();
				return;
			}
			orderBean.setOrderDescription(zhuSuDesp);
			orderBean.setContent(zhuSuDesp);
			orderBean.setPath(photoBeanList);
			// First tap starts the save; further taps while it runs only re-show the existing
			// loading dialog.
			if (over) {
				over = false;
				new SaveProductOrder().execute();
		
			} else {
				if (pDialog != null) {
					pDialog.showDalog();

				}
			}
			
			break;
		case R.id.take_photo:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Asks the camera app to write the full image to pathName; the PZ result branch then
			// reads that file.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pathName)));
			startActivityForResult(intent,PZ);
			dialog.dismiss();
			break;
		case R.id.album_photo:
			intent = new Intent(this, PhotoAlbumActivity.class);
			startActivityForResult(intent, XC);
			dialog.dismiss();
			break;
		case R.id.xx:
			dialog.dismiss();
			break;
		case R.id.del_no:
			dialog_loction.dismiss();
			break;
		case R.id.del_yes:
			// Answering yes to the duplicate-consultation prompt opens HomeZxActivity with type 1
			// and closes this form.
			intent = new Intent(this, HomeZxActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			finish();
			dialog_loction.dismiss();
			break;
		}
	}
	
	
	
	
	
	/**
	 * Message 0 reopens the login screen with request code 201, reusing the same login result
	 * handling.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 信息错误，重新登录
				Intent intent = new Intent(ZxsqActivity.this,
						LoginTwoActivity.class);
				startActivityForResult(intent, 201);
				break;
			}
		}
	};
	
	/*
	 * 保存订单
	 */
	class SaveProductOrder extends AsyncTask<String, String, List<ProductOrder>> {

		@Override
		protected List<ProductOrder> doInBackground(String... params) {

			// Sends the whole orderBean, including description, content and photo list set in
			// onClick, and returns the parsed orders or null.
			ServiceApi sa = new ServiceApi(ZxsqActivity.this);
			return sa.apiSaveProductOrder(orderBean);

		}

		protected void onPreExecute() {
			LoadingView.setShow(true);
			// The loading view is created once and shared with ThreadZp; cancelling it here also
			// resets over so the user can submit again.
			if (pDialog == null) {

				pDialog = new LoadingView(ZxsqActivity.this, "正在获取订单信息，请稍等 …",
						new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								over = true;
								cancel(true);
							}
						});
			}
			pDialog.showDalog();

		}

		protected void onPostExecute(List<ProductOrder> result) {
			pDialog.missDalog();
			over = true;
			// A null result means the save failed and only a toast is shown; over was already
			// reset so the user can retry.
			if (result != null) {

				double poAllPrice = 0;
				try{
					// A missing or unparsable price leaves poAllPrice at 0, so such orders take
					// the free-order route.
					poAllPrice = Double.parseDouble(orderBean.getPoAllPrice());
				}catch(Exception e){
					e.printStackTrace();
				}
				
				// Zero-price orders go straight to HomeZxActivity with type 1; priced ones go to
				// the details screen with the first returned order.
				if (poAllPrice == 0) {

					Intent intent = new Intent(ZxsqActivity.this, HomeZxActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
					finish();

				} else {
					Intent intent = new Intent(ZxsqActivity.this,
							RrDetailsThreeActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("ProductOrder", result.get(0));
					intent.putExtras(bd);
					intent.putExtra("p", "2");
					startActivity(intent);
					// Reports RESULT_OK to the caller before finishing, only on the priced-order
					// route.
					setResult(RESULT_OK);
					finish();
				}

			} else {

				Toast.makeText(ZxsqActivity.this, "预约失败", Toast.LENGTH_SHORT)
						.show();

			}
		}
	}
	
	/**
	 * 上传
	 */
	private class MyUpload extends AsyncTask<Void, Void, User> {

		@Override
		protected User doInBackground(Void... params) {
			User user = null;
			// Uploads the current description for the stored userId with an empty file map; with
			// no userId it posts message 1 to handler instead.
			Map<String, File> map = new HashMap<String, File>();
			
			if(!"".equals(Dao.getInstance("user").getData(ZxsqActivity.this, "userId"))){
			
				user = new ServiceApi(ZxsqActivity.this).apiUploadZhusu(Dao.getInstance(
				"user").getData(ZxsqActivity.this, "userId"), zhuSu_Desp.getText().toString(), map);
			}else{
				
				handler.sendEmptyMessage(1);
			}
			
			
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);

			Toast.makeText(ZxsqActivity.this, result.getJsonBean().getMsg(ZxsqActivity.this),
					Toast.LENGTH_SHORT).show();
		}

	}
	
	//压缩相册选择的多张图片
	class ThreadZp extends AsyncTask<ArrayList<String>, String, String> {

		@Override
		protected String doInBackground(ArrayList<String>... params) {
			// Stops at four photos; e.g. two photos present and five paths picked adds paths 0 and
			// 1, then returns "1" at i = 2.
			for (int i = 0; i < params[0].size(); i++) {
				if (photoBeanList.size() >= 4) {
					return "1";
				}
				// Appends the loop index to the time-based name so photos processed within the
				// same time value still get distinct files.
				String photoName = ComUtil.getTimeName() + i + ".png";
				String namepath = Constants.BASE_PATH + photoName;
				PhotoBean pb = new PhotoBean();
				pb.setPhotoName(photoName);
				pb.setPhotoPath(namepath);
				ImageUtils.LcmBit(params[0].get(i), namepath);
				photoBeanList.add(pb);
			}

			return null;
		}

		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(ZxsqActivity.this, "正在获取订单信息，请稍等 …",
						new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		protected void onPostExecute(String result) {
			// By now the list holds only real photos, because the XC branch removed the
			// placeholder before this task ran.
			if (photoBeanList.size() > 0) {
				add_pz.setVisibility(View.GONE);
				show_iv.setVisibility(View.VISIBLE);
			}else {
				show_iv.setVisibility(View.GONE);
				add_pz.setVisibility(View.VISIBLE);
			}
			// Placeholder goes back at the end, so a full set of four photos gives five grid
			// cells.
			PhotoBean pb0 = new PhotoBean();
			pb0.setPhotoName("0+0_0_0_0");
			pb0.setPhotoPath("");
			photoBeanList.add(pb0);
			photoAdapter.notifyDataSetChanged();
			pDialog.missDalog();
			// "1" means some picked images were skipped because the four-photo limit was reached.
			if ("1".equals(result)) {
				Toast.makeText(ZxsqActivity.this, "图片只能上传4张",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	/**
	 * 初始化重新登录的 广播接收者
	 */
	private void initReLoginReceiver(){
		// Registered once from initView and unregistered in onDestroy; the receiver is kept in a
		// field so the same instance can be removed.
		reLoginRecever = new ReLoginRecever();
		IntentFilter filter = new IntentFilter("com.renroto.yonhu.remsgone"); 
		registerReceiver(reLoginRecever, filter); 
		
	}
	private class ReLoginRecever extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("msg");
			
			// Messages containing this phrase open the yes/no dialog about an existing
			// consultation; every other message, including null, is shown as a ToastView.
			if(msg!=null && msg.indexOf("您已经有了当")!=-1){
				((TextView)dialogview_loction.findViewById(R.id.del_tip)).setText("您已经有了当前医生的问诊咨询，是否查看！");
				((TextView)dialogview_loction.findViewById(R.id.title)).setText("提示");
				dialog_loction.show();
			}else{
			
			// Appending "" turns a null msg into the text "null" instead of failing.
			ToastView tv = new ToastView(ZxsqActivity.this, msg+"");
			tv.showDalog();
				
			}
			
		}
		
	}
	
	/**
	 * 注销重新登录的广播接收者
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initReLoginReceiver.
		unregisterReceiver(reLoginRecever); 
	}

	@Override
	public void onItemClick(AdapterView<?> shouCang, View arg1, int postion,
			long arg3) {
		selectedPosition = postion;
		// Only clicks from the photo grid are handled; any other adapter is ignored.
		if (photoAdapter.equals(shouCang.getAdapter())){
			if(((Adapter)shouCang.getAdapter()).getCount()-1==postion){
				// Subtracts the placeholder before comparing, e.g. four photos plus placeholder
				// gives 4 and shows the limit toast.
				if (photoBeanList.size() - 1 < 4){
					dialog.show();
				}else {
					Toast.makeText(this, "图片只能上传4张", Toast.LENGTH_LONG).show();
				}
			}else{
				// Any cell before the last is a real photo; ShowBigPicture returns RESULT_OK under
				// DP_CRRENT to delete it.
				PhotoBean photobean = photoAdapter.getItem(postion);
				Intent intent = new Intent(this,ShowBigPicture.class);
				intent.putExtra("photobean", photobean);
				startActivityForResult(intent, DP_CRRENT);
			}
		}
		
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// All three TextWatcher callbacks run the same check, so the hint is shown only while the
		// description is empty.
		if(zhuSu_Desp.length() > 0){
			
			hintView.setVisibility(View.GONE);
		}else{
			
			hintView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if(zhuSu_Desp.length() > 0){
			
			hintView.setVisibility(View.GONE);
		}else{
			
			hintView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(zhuSu_Desp.length() > 0){
			
			hintView.setVisibility(View.GONE);
		}else{
			
			hintView.setVisibility(View.VISIBLE);
		}
	}
}
