/*
 * Lets a logged-in user write a chief-complaint text and attach photos, using two photo strips:
 * pending photos in pbl shown by show_iv, and submitted photos in historypbl shown by
 * show_history. Camera and album results are copied into Constants.BASE_PATH under time-based
 * names before being added to pbl. Tapping a photo opens ShowBigPicture, and a RESULT_OK from it
 * deletes both the file and the list entry. Commit moves pending photos into history, saves the
 * text and history paths through SharedPreUtil, then uploads everything in MyUpload. An empty
 * userId makes handler open LoginTwoActivity with request code 201.
 */
package com.jq.bsclient.yonhu;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.GfPhotoAdapter;
import com.renroto.yonhu.bean.PhotoBean;
import com.renroto.yonhu.bean.User;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.image.ImageUtils;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.SharedPreUtil;
import com.renroto.yonhu.view.HorizontalListView;
import com.jq.bsclient.org.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的主诉页面
 */
public class WdzzmsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult: camera
	 * capture, album pick, and viewing a pending or a history photo; the login screen uses 201,
	 * written inline.
	 */
	public static final int PZ=200;
	public static final int XC=300;
	public static final int DP_CRRENT=400;
	public static final int DP_HISTORY=500;
	
	private ImageView btn_back;
	private TextView btn_commit;
	private TextView shuZhu_name;
	private EditText zhuSu_Desp;
	private ImageView add_pz;
	private View dialogview;
	private Dialog dialog;
	private ImageButton take_photo;
	private ImageButton album_photo;
	private TextView titletext;
	private HorizontalListView show_iv;
	private HorizontalListView show_history;
	
	/**
	 * Fixed scratch file the camera writes into, so every capture overwrites it; onActivityResult
	 * then copies it through ImageUtils.LcmBit to a new, time-named file.
	 */
	private final String pathName = Constants.BASE_PATH + "qkb.png";
	private List<PhotoBean> pbl = new ArrayList<PhotoBean>();
	/**
	 * Both lists are held by the adapters created in findViewById, so they are changed in place
	 * and followed by notifyDataSetChanged, never reassigned.
	 */
	private List<PhotoBean> historypbl=new ArrayList<PhotoBean>();
	private GfPhotoAdapter apa = null;
	private GfPhotoAdapter historyadapter=null;
	private ArrayList<String> shuZuHistory;
	private String patientName;
	/**
	 * Shared by both strips; the request code in onActivityResult decides whether it indexes pbl
	 * or historypbl.
	 */
	private int selectedPosition;//被选中图片的位置

	
	
	/**
	 * Message 1 means no userId is stored; it opens the login screen, whose result comes back to
	 * onActivityResult as request 201.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(WdzzmsActivity.this, LoginTwoActivity.class);
				startActivityForResult(intent,201);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wdzzms);
		// Views and adapters must exist before initView attaches listeners and initHostory fills
		// the history strip.
		findViewById();
		initView();
		initHostory();
	}
	
	/**
	 * Restores the last saved complaint: element 0 of loadZhusuHistory is the text and the rest
	 * are photo paths. Paths whose files no longer exist are dropped, so a saved list of three
	 * paths with one file deleted shows two photos.
	 */
	private  void initHostory(){
		String userId = Dao.getInstance("user").getData(this, "userId");
		if("".equals(userId)){
			handler.sendEmptyMessage(1);
		}else{
			patientName = Dao.getInstance("user").getData(this, "patientName");
			shuZhu_name.setText(patientName);
			shuZuHistory = new SharedPreUtil(this).loadZhusuHistory();
			zhuSu_Desp.setText(shuZuHistory.get(0));
			// After this removal, index 0 is the first photo path; an empty string there means no
			// photos were saved, and the history strip keeps its layout visibility.
			shuZuHistory.remove(0);
			if(!"".equals(shuZuHistory.get(0))){
				for (String path :shuZuHistory) {
					PhotoBean pb=new PhotoBean();
					File photo=new File(path);
					if(photo.exists()){	
						pb.setPhotoName(photo.getName());
						pb.setPhotoPath(path);
						historypbl.add(pb);
					}
					}
				show_history.setVisibility(View.VISIBLE);
			}
			show_history.setAdapter(historyadapter);
		}
	}

	@Override
	protected void findViewById() {
		titletext = (TextView) findViewById(R.id.titletext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_commit = (TextView) findViewById(R.id.btn_commit);
		shuZhu_name=(TextView) findViewById(R.id.shuZhu_name);
		zhuSu_Desp=(EditText) findViewById(R.id.zhuSu_Desp);
		add_pz = (ImageView) findViewById(R.id.add_pz);
		// The dialog layout is inflated here so initView can make this activity the click listener
		// of its camera and album buttons.
		dialogview = View.inflate(this,	R.layout.dialog_upload_photo, null);
		take_photo = (ImageButton) dialogview.findViewById(R.id.take_photo);
		album_photo = (ImageButton) dialogview.findViewById(R.id.album_photo);
		show_iv = (HorizontalListView) findViewById(R.id.show_iv);
		show_history=(HorizontalListView) findViewById(R.id.show_history);
		apa = new GfPhotoAdapter(this, pbl);
		historyadapter=new GfPhotoAdapter(this, historypbl);
	}

	@Override
	protected void initView() {
		titletext.setText("我的主诉");
		dialog = new Dialog(this, R.style.mydialog);
		dialog.setContentView(dialogview);
		btn_back.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		add_pz.setOnClickListener(this);
		take_photo.setOnClickListener(this);
		album_photo.setOnClickListener(this);
		show_iv.setAdapter(apa);
		show_iv.setOnItemClickListener(this);
		show_history.setOnItemClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera result: the image is read from pathName rather than from data, because
		// EXTRA_OUTPUT sent it there.
		if (resultCode == RESULT_OK && requestCode == PZ ) {
			String photoName = ComUtil.getTimeName() + ".png";
			String path = Constants.BASE_PATH + photoName;
			PhotoBean pb=new PhotoBean();
			pb.setPhotoName(photoName);
			pb.setPhotoPath(path);
			ImageUtils.LcmBit(pathName,path);
			pbl.add(pb);
			apa.notifyDataSetChanged();
		} else if(resultCode==RESULT_OK && requestCode==XC){
			// PhotoAlbumActivity returns its source paths in the "paths" extra; each one is copied
			// under its own time-based name, and the adapter is refreshed once after the loop.
			ArrayList<String> paths = data.getStringArrayListExtra("paths");
			for (String path : paths) {
				String photoName = ComUtil.getTimeName() + ".png";
				String namepath = Constants.BASE_PATH + photoName;
				PhotoBean pb=new PhotoBean();
				pb.setPhotoName(photoName);
				pb.setPhotoPath(namepath);
				ImageUtils.LcmBit(path,namepath);
				pbl.add(pb);
			}
				apa.notifyDataSetChanged();
		}else if(resultCode==RESULT_OK && requestCode==DP_CRRENT){
			//删除本地保存的文件
			PhotoBean photobean = pbl.get(selectedPosition);
			// selectedPosition was set by onItemClick just before the viewer was opened, so here
			// it indexes pbl.
			File file=new File(photobean.getPhotoPath());
			file.delete();
			//移除listview中的数据
			pbl.remove(selectedPosition);
			apa.notifyDataSetChanged();
		}else if(resultCode==RESULT_OK && requestCode==DP_HISTORY){
			PhotoBean photobean = historypbl.get(selectedPosition);
			File file=new File(photobean.getPhotoPath());
			file.delete();
			historypbl.remove(selectedPosition);
			historyadapter.notifyDataSetChanged();
			// Hide the history strip once its last photo is gone, which matches the visibility
			// rule in onClick.
			if(historypbl.size()==0){
				show_history.setVisibility(View.GONE);
			}
		}else if(resultCode==RESULT_OK && requestCode==201){
			String userId = Dao.getInstance("user").getData(this,"userId");
			if(!"".equals(userId)){
				initHostory();
			}else{
				String re = Dao.getInstance("user").getData(this, "user");
				if(!"1".equals(re)){
					handler.sendEmptyMessage(1);
				}else{
					finish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.add_pz://添加图片
			dialog.show();
			break;
		case R.id.btn_commit://提交
			// Order matters here: pending photos join history first so that saveZhusu and MyUpload
			// both see the full set, and only then is pbl cleared so that no photo is added twice.
			historypbl.addAll(pbl);
			historyadapter.notifyDataSetChanged();
			pbl.clear();
			if(show_history.getVisibility()==View.GONE && historypbl.size()!=0){
				show_history.setVisibility(View.VISIBLE);
			}
			apa.notifyDataSetChanged();
			String zhuSuDesp = zhuSu_Desp.getText().toString();
			new  SharedPreUtil(this).saveZhusu(zhuSuDesp,historypbl);
			new MyUpload().execute();
			break;
		case R.id.take_photo:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to the fixed pathName file, and the PZ branch of onActivityResult
			// reads it back from there.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(pathName)));
			startActivityForResult(intent, PZ);
			dialog.dismiss();
			break;
		case R.id.album_photo:
			Intent intent1 = new Intent(this, PhotoAlbumActivity.class);
			startActivityForResult(intent1, XC);
			dialog.dismiss();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored before branching so that the matching DP_ result removes the same item; comparing
		// adapters tells which strip was tapped.
		selectedPosition=position;
		if(apa.equals(parent.getAdapter())){
			PhotoBean photobean = apa.getItem(position);
			Intent intent=new Intent(this, ShowBigPicture.class);
			intent.putExtra("photobean", photobean);
			startActivityForResult(intent, DP_CRRENT);
		}
		if(historyadapter.equals(parent.getAdapter())){
			PhotoBean photobean = historyadapter.getItem(position);
			Intent intent=new Intent(this,ShowBigPicture.class);
			intent.putExtra("photobean", photobean);
			startActivityForResult(intent, DP_HISTORY);
		}
	}
	
	/**
	 * Uploads the complaint text and every history photo, keyed by photo name; if two photos share
	 * a name, the map keeps only the last file.
	 */
	private class MyUpload extends AsyncTask<Void, Void, User> {
		@Override
		protected User doInBackground(Void... params) {
			User logRE = null;
			Map<String, File> map = new HashMap<String, File>();
			for (PhotoBean photoBean : historypbl) {
				map.put(photoBean.getPhotoName(), new File(photoBean.getPhotoPath()));
			}
			// userId is read again because login state can change after commit; with no user, the
			// login request is sent instead and null is returned.
			String userId = Dao.getInstance("user").getData(WdzzmsActivity.this, "userId");
			if(!"".equals(userId)){
				ServiceApi sa = new ServiceApi(WdzzmsActivity.this);
				logRE = sa.apiUploadZhusu(Dao.getInstance("user").getData(WdzzmsActivity.this, "userId"), zhuSu_Desp.getText().toString(), map);
			}else{
				handler.sendEmptyMessage(1);
			}
			return logRE;
		}
		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			// A null result shows no toast.
			if(result!=null){
				Toast.makeText(WdzzmsActivity.this, result.getJsonBean().getMsg(WdzzmsActivity.this), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
