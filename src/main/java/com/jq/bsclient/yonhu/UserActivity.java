/*
 * Shows and edits the signed-in user's profile (photo, name, sex and ID card number), read from
 * and written back to the "user" store through Dao. onCreate binds the views, fills them from
 * stored values, then locks fields according to the stored verification status. A new photo comes
 * from the camera (request 200) or an album activity (request 300); it is processed into a
 * timestamped file under the base path, and that path is kept in FileName for upload. Submitting
 * validates the inputs, then either has IdcardValidator check the card number before LoginUser
 * sends the revision, or runs LoginUser directly when the card field is disabled. On success
 * LoginUser saves the returned profile and finishes with RESULT_OK.
 */
package com.jq.bsclient.yonhu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.User;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.image.ImageUtils;
import com.renroto.yonhu.net.AsyncImageTask;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.IDCardUtil;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.util.BaseMethod;

import java.io.File;
import java.util.ArrayList;

//个人信息修改
public class UserActivity extends BaseActivity implements OnClickListener,TextWatcher{
	private TextView righttext;
	private ImageView btn_back;
	private TextView titletext;
	private TextView btn_confirm;
	private XCRoundImageView user_image;//圆形图片
	private Dialog dialog;// 对话框
	private View dialogview;// 对话框布局 
	private TextView take_photo;// 拍照
	private TextView album_photo;// 相册
	private ImageView closeButton;// 取消
	private EditText cardId;// 身份证号码
	private EditText phoneId;// 手机号码
	private EditText name;// 姓名
	private RadioButton sex_nv;// 女
	private RadioButton sex_nan;//男
	
	/**
	 * Request codes for startActivityForResult; onActivityResult compares against the literals 200
	 * and 300, so these values must stay in step with it.
	 */
	public final static int PZ = 200;//拍照
	public final static int XC = 300;//相册
	/**
	 * The camera writes its full image to this fixed path, and onActivityResult then copies a
	 * processed version to a new timestamped file.
	 */
	private final String pathName = Constants.BASE_PATH+"qkb.png";
	
	/**
	 * Stays empty until a photo is picked; it is passed as the fifth argument of apiRevise, which
	 * carries the photo file.
	 */
	private String FileName = "";
	/**
	 * Shared by all three tasks: the two card checkers create it only when it is null, while
	 * LoginUser always replaces it.
	 */
	private LoadingView pDialog;
	private String userId = "";

	private DisplayImageOptions options;
	private File cache;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private View v;
	private ImageView i;
	private TextView y_option;
	private LinearLayout sn_ll;
	
	private TextView verifstatus_t;
	
	/**
	 * Loaded in checkBindFlag and passed as the last apiRevise argument; "1" also controls whether
	 * an album photo enables the confirm button.
	 */
	private String verifstatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		
		// Order matters: views and the dialog must exist before initView uses them, and
		// checkBindFlag runs last so its locks apply to the filled-in fields.
		findViewById();
		initView();
		checkBindFlag();
		
	};
	
	/**
	 * Status "1" or "3" disables card, name and sex, disables confirm and hides the edit text; "4"
	 * only sets the label; any other value leaves the fields editable and the label unchanged.
	 * LoginUser calls it again after saving a new status.
	 */
	private void checkBindFlag() {
		//认证成功1，已准实名认证3，认证失败4
		
		verifstatus = Dao.getInstance("user").getData(this, "verifstatus");
		
		if(verifstatus.equals("1")){
			cardId.setEnabled(false);
			name.setEnabled(false);
			sex_nan.setEnabled(false);
			sex_nv.setEnabled(false);
			verifstatus_t.setText("认证成功");
			btn_confirm.setEnabled(false);
			righttext.setVisibility(View.INVISIBLE);
			
		}else if(verifstatus.equals("3")){
			cardId.setEnabled(false);
			sex_nan.setEnabled(false);
			sex_nv.setEnabled(false);
			name.setEnabled(false);
			verifstatus_t.setText("已准实名认证");
			btn_confirm.setEnabled(false);
			righttext.setVisibility(View.INVISIBLE);
		}else if(verifstatus.equals("4")){
			verifstatus_t.setText("认证失败");
		}
		
	}

	@Override
	protected void findViewById() {
		
		// The dialog is created here, but its content view is only set in initView.
		dialog = new Dialog(this,R.style.mydialog);
		cardId = (EditText)findViewById(R.id.cardId);
		user_image = (XCRoundImageView)findViewById(R.id.user_image);
		name = (EditText)findViewById(R.id.name);
		sex_nv = (RadioButton)findViewById(R.id.sex_nv);
		sex_nan = (RadioButton)findViewById(R.id.sex_nan);
		btn_confirm = (TextView)findViewById(R.id.btn_confirm);		
		titletext = (TextView)findViewById(R.id.titletext);
		btn_back = (ImageView)findViewById(R.id.btn_back);
		// Puts the photo-source dialog at the bottom of the window.
		dialog.getWindow().setGravity(Gravity.BOTTOM);

		// The take-photo, album and close buttons live in this inflated layout rather than in the
		// activity layout, so they are looked up on dialogview.
		dialogview = View.inflate(this, R.layout.dialog_upload_photo_two, null);
		take_photo = (TextView)dialogview.findViewById(R.id.take_photo);
		album_photo = (TextView)dialogview.findViewById(R.id.album_photo);
		
		closeButton = (ImageView)dialogview.findViewById(R.id.xx);
		closeButton.setOnClickListener(this);
		phoneId = (EditText)findViewById(R.id.phoneId);
		//获取到右上角编辑文本框对象
		righttext = (TextView) findViewById(R.id.righttext);
		verifstatus_t = (TextView) findViewById(R.id.verifstatus);
		
		v = findViewById(R.id.v);		
		v.setOnClickListener(this);
		i=(ImageView) findViewById(R.id.i);
		i.setOnClickListener(this);
		
		sn_ll=(LinearLayout) findViewById(R.id.sn_ll);
		sn_ll.setOnClickListener(this);
		y_option = (TextView) findViewById(R.id.y_option);
		y_option.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera result: the photo was written to pathName, so LcmBit reads from there and writes
		// the copy under a new time-based name; confirm is then enabled unconditionally.
		if (resultCode == RESULT_OK && requestCode == 200) {
			String photoName = ComUtil.getTimeName()+".png";
			String path = Constants.BASE_PATH+photoName;
			try {
				
				ImageUtils.LcmBit(pathName, path);
				imageLoader.displayImage("file://"+path, user_image, options);
				FileName = path;
				btn_confirm.setEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(resultCode == RESULT_OK && requestCode == 300){
			// PhotoAlbumActivity is started in single mode, so only the first entry of the
			// returned list is used.
			ArrayList<String> paths = data.getStringArrayListExtra("paths");
			String photoName = ComUtil.getTimeName()+".png";
			String namepath = Constants.BASE_PATH+photoName;
			try {
				ImageUtils.LcmBit(paths.get(0), namepath);
				imageLoader.displayImage("file://"+namepath, user_image, options);
				FileName = namepath;
				
				// Confirm is left as it was when the status is not "1" and no card id is stored.
				// For example, status "4" with an empty stored card id returns here, while a
				// stored card id or status "1" enables it.
				if(!verifstatus.equals("1")&&TextUtils.isEmpty(Dao.getInstance("user").getData(this, "cardId"))){
					return;
				}else{
					btn_confirm.setEnabled(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void initView() {


		dialog.setContentView(dialogview);
		btn_confirm.setOnClickListener(this);
		user_image.setOnClickListener(this);
		
		titletext.setText("我的资料");
		btn_back.setOnClickListener(this);
		
		righttext.setText("编辑");
		
		righttext.setVisibility(View.INVISIBLE);
		
		righttext.setOnClickListener(this);
		userId = Dao.getInstance("user").getData(this, "userId");
		// The field is filled with the display form from getCardIDJM, not the stored value;
		// realCardId maps it back on submit.
		if (!"".equals(Dao.getInstance("user").getData(this, "cardId"))) {
		    cardId.setText(BaseMethod.getCardIDJM(Dao.getInstance("user").getData(this, "cardId")));
		}
		// The watcher is added after setText, so the initial fill does not change the confirm
		// label.
		cardId.addTextChangedListener(this);
		String patientName = Dao.getInstance("user").getData(this, "patientName");
		    name.setText(patientName);
		if (!"".equals(Dao.getInstance("user").getData(this, "loginName"))) {
		    // The stored login name is shown through getPhoneNumberJM.
		    phoneId.setText(BaseMethod.getPhoneNumberJM(Dao.getInstance("user").getData(this, "loginName")));
		}	
		String sextext = Dao.getInstance("user").getData(this, "sex");
		
		 cache = null;
		
		// The cache directory is created before asyncloadImage, which hands it to AsyncImageTask.
		cache = new File(Constants.BASE_IMAGE_CACHE, "cache");
		if(!cache.exists())
			cache.mkdirs();
		
		// The avatar URL is the photo_base_url string resource followed by the stored photo value.
		asyncloadImage(user_image,true,getString(R.string.photo_base_url)+	Dao.getInstance("user").getData(this, "photo"));

		take_photo.setOnClickListener(this);
		album_photo.setOnClickListener(this);
		
		 // Used by displayImage for picked photos: no memory or disk caching, RGB_565 pixels, and
		 // the tx drawable while loading, for an empty URI or on failure.
		 options = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.cacheOnDisc(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.showImageForEmptyUri(R.drawable.tx)
			.showImageOnFail(R.drawable.tx)
			.showStubImage(R.drawable.tx)
			.build();
		
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
		config.threadPoolSize(3);
		config.memoryCache(new WeakMemoryCache());
		// Initializes the shared ImageLoader with its default configuration before any
		// displayImage call in onActivityResult.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		//0为女 1为男
		if(!"0".equals(sextext) && !"1".equals(sextext)){
			sex_nan.setChecked(false);
			sex_nv.setChecked(false);	
		}else{
			if("0".equals(sextext)){
				sex_nv.setChecked(true);
				y_option.setText("女"+"\t");
				sex_nv.setTextColor(Color.parseColor("#ffa141"));
				sex_nan.setTextColor(Color.parseColor("#acacac"));
			}else if("1".equals(sextext)){
				sex_nan.setChecked(true);
				y_option.setText("男"+"\t");
				sex_nan.setTextColor(Color.parseColor("#ffa141"));
				sex_nv.setTextColor(Color.parseColor("#acacac"));
			}
		}
		
		// Each sex button unchecks the other itself, recolours both, closes the sn_ll picker and
		// updates the y_option label.
		sex_nan.setOnClickListener(new OnClickListener(){
		    @Override
		    public void onClick(View v) {
		        sex_nv.setChecked(false);
		        sex_nan.setChecked(true);
		        sex_nan.setTextColor(Color.parseColor("#ffa141"));
				sex_nv.setTextColor(Color.parseColor("#acacac"));
				sn_ll.setVisibility(View.GONE);
				y_option.setText("男"+"\t");
		    }
		});
		
		sex_nv.setOnClickListener(new OnClickListener(){
		    @Override
		    public void onClick(View v) {
		        sex_nan.setChecked(false);
		        sex_nv.setChecked(true);
		        sex_nv.setTextColor(Color.parseColor("#ffa141"));
				sex_nan.setTextColor(Color.parseColor("#acacac"));
				sn_ll.setVisibility(View.GONE);
				y_option.setText("女"+"\t");
		    }
		});
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty or blank card field gives "确认修改", anything else "确认认证"; LoginUser reads this
		// label to decide whether to show the 认证成功 toast.
		if(TextUtils.isEmpty(s.toString().trim())){
			btn_confirm.setText("确认修改");
		}else{
			btn_confirm.setText("确认认证");
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	private void asyncloadImage(ImageView iv_header,boolean defImage,String path){
		AsyncImageTask task = new AsyncImageTask(iv_header,defImage,cache);
		task.execute(path);
	}
	
	// Maps the display form of the stored card id back to the stored value.
	private String realCardId(String shown) {
		String stored = Dao.getInstance("user").getData(this, "cardId");
		// For example, if the stored value is S and the field still shows getCardIDJM(S) after
		// trimming, S is returned; after any edit, or when nothing is stored, the typed text is
		// returned.
		if (!"".equals(stored) && shown.equals(BaseMethod.getCardIDJM(stored).trim())) {
			return stored;
		}
		return shown;
	}
	
	@Override
	public void onClick(View v) {
		
		// One handler serves both the activity views and the buttons inside the photo dialog.
		switch(v.getId()){			
			// Both v and i only close the sn_ll sex picker.
			case R.id.v:
				sn_ll.setVisibility(View.GONE);
				break;
			case R.id.btn_back:
				finish();//返回
				break;
			
			case R.id.i:
				sn_ll.setVisibility(View.GONE);
				break;
			case R.id.y_option:		
				// Hides the soft keyboard before showing the sex picker so the keyboard does not
				// cover it.
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(getWindow().getDecorView()
							.getWindowToken(), 0);
				}				
				
				sn_ll.setVisibility(View.VISIBLE);
				
				break;
			case R.id.user_image://选择图片
				dialog.show();
				break;
				
			case R.id.btn_confirm://提交
				String cardId = realCardId(this.cardId.getText().toString().trim());
				
				
				// "3" marks no selection. The checks run in order (name, sex, card), and the first
				// failure shows a toast and stops the submit.
				String sexStr = "3";
				if(sex_nv.isChecked()){
					sexStr = "0";
				}else if(sex_nan.isChecked()){
					sexStr = "1";
				}
				
				if("".equals(name.getText().toString().trim())){
					Toast.makeText(this, "姓名为必填", Toast.LENGTH_LONG).show();
					return;
				}
					
				if("3".equals(sexStr)){
						Toast.makeText(this, "性别为必填", Toast.LENGTH_LONG).show();
						return;
					}
				
				if("".equals(cardId)){
					Toast.makeText(this, "身份证号为必填", Toast.LENGTH_LONG).show();
					return;
				}	
				
				
				// The age "0" is only sent on the direct path; after a card check, sex and age are
				// derived from the card number by IDCardUtil, replacing the radio choice.
				String age = "0";
				// An editable card field goes through the server check first. A locked field
				// (status "1" or "3") submits straight away, with an empty card argument.
				// apiRevise arguments are name, sex, age, userId, photo file, card id and status.
				if(!TextUtils.isEmpty(cardId)&&this.cardId.isEnabled())
					new IdcardValidator().execute(cardId.trim());//验证身份真实性
				else
					new LoginUser().execute(name.getText().toString(),sexStr,age,
							userId,
							FileName,"",verifstatus);//身份证不可编辑时直接提交
					
			    break;
			    
			case R.id.take_photo://拍照
			    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    // The camera is told to write to pathName, which onActivityResult reads back for
			    // request PZ.
			    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new java.io.File(pathName)));
				startActivityForResult(intent, PZ);
			    dialog.dismiss();
				break;
				
			case R.id.album_photo://相册
				Intent fromAlbum = new Intent(this,PhotoAlbumActivity.class);
				// isSingle asks the album for one picture, which matches onActivityResult reading
				// only the first returned path.
				fromAlbum.putExtra("isSingle", true);
				startActivityForResult(fromAlbum,XC);
			    dialog.dismiss();
				break;
				
			case R.id.xx://关闭弹出Dialog
			    dialog.dismiss();
				break;
				
			// Unlocks the fields and confirm button that checkBindFlag disables.
			case R.id.righttext:
				this.cardId.setEnabled(true);
				name.setEnabled(true);
				sex_nan.setEnabled(true);
				sex_nv.setEnabled(true);
				btn_confirm.setEnabled(true);
				break;
	
			default:
				break;
		    }
	}
	
	/**
	 * Sends the profile revision in the background; the seven string parameters are passed to
	 * apiRevise in the order used at the call sites.
	 */
	class LoginUser extends AsyncTask<String, String, User>{
		@Override
		protected User doInBackground(String... params) {

			ServiceApi sa = new ServiceApi(UserActivity.this);
			
			return sa.apiRevise(params[0],params[1],params[2],params[3],params[4],params[5],params[6]);
		}
		
		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
		    // The submission builds its own dialog each time, so cancelling it stops this task and
		    // not the card check that ran before it.
		    pDialog = new LoadingView(UserActivity.this, "正在修改，请稍等 …", new LoadingView.OnCancelListener() {
                @Override
                public void onCancel() {
                    LoginUser.this.cancel(true);
                }
            });
		    pDialog.showDalog();
		}
		
		@Override
		protected void onPostExecute(User result) {
		    pDialog.missDalog();
			// A null result only dismisses the dialog, with no message.
			if (result!=null) {
				// "00" is the success code; every returned profile field is then saved to the
				// "user" store as a string.
				if("00".equals(result.getJsonBean().getErrorcode())){
					
					Dao.getInstance("user").save(UserActivity.this, "userId",result.getUserId()+"");
					Dao.getInstance("user").save(UserActivity.this, "userName",result.getUsername()+"");
					Dao.getInstance("user").save(UserActivity.this, "loginName",result.getMobileNo()+"");
					Dao.getInstance("user").save(UserActivity.this, "receiveFlag",result.getReceiveflag()+"");
					Dao.getInstance("user").save(UserActivity.this, "photo",result.getPhoto()+"");
					Dao.getInstance("user").save(UserActivity.this, "patientName",result.getPatientname()+"");
					Dao.getInstance("user").save(UserActivity.this, "cardId",result.getCardid()+"");
					Dao.getInstance("user").save(UserActivity.this, "sex",result.getGender()+"");
					Dao.getInstance("user").save(UserActivity.this, "age",result.getAge()+"");
					Dao.getInstance("user").save(UserActivity.this, "bindFlag",result.getBindflag()+"");
					Dao.getInstance("user").save(UserActivity.this, "visitCardNum",result.getVisitcardnum()+"");
					Dao.getInstance("user").save(UserActivity.this, "verifstatus",result.getVerifstatus()+"");
					
					// The radio buttons are refreshed from the saved sex, and checkBindFlag then
					// relocks the fields according to the newly saved status.
					String sextext = Dao.getInstance("user").getData(UserActivity.this, "sex");
					//0为女 1为男
					if(!"0".equals(sextext) && !"1".equals(sextext)){
						sex_nan.setChecked(false);
						sex_nv.setChecked(false);	
					}else{
						if("0".equals(sextext)){
							sex_nv.setChecked(true);
						}else if("1".equals(sextext)){
							sex_nan.setChecked(true);
						}
					}
					
					checkBindFlag();
					
					String cardid = cardId.toString().trim();//身份证
					if(TextUtils.equals("确认认证", btn_confirm.getText())){
						Toast.makeText(UserActivity.this, "认证成功", Toast.LENGTH_LONG).show();
					}
					// Tells the calling activity that the profile changed, then closes this
					// screen.
					UserActivity.this.setResult(RESULT_OK);
					finish();	
					
					}else{	
						
					// On a non-success code the server message from the JsonBean is shown.
					Toast.makeText(UserActivity.this, result.getJsonBean().getMsg(UserActivity.this), 300).show();
				}
			}
		}
	}
	
	
	//验证身份证是否真实
	class IdCardAffirm extends AsyncTask<String, String, Boolean>{
		
		@Override
		protected Boolean doInBackground(String... params) {

			ServiceApi sa = new ServiceApi(UserActivity.this);					
			return sa.apiIdCardAffirm(params[0]);
		}
		
		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
		    // The dialog is created only when none exists; a dialog left by an earlier task is
		    // reused with its original cancel listener.
		    if (pDialog == null) {
		        pDialog = new LoadingView(UserActivity.this, "正在验证身份证，请稍等 …", new LoadingView.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        IdCardAffirm.this.cancel(true);
                    }
                });
		    }
		    pDialog.showDalog();
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			pDialog.missDalog();
			if (result) {
				// The card is read again from the field through realCardId rather than taken from
				// the task parameter.
				String cardid = realCardId(cardId.getText().toString().trim());//身份证
				new LoginUser().execute(name.getText().toString(),IDCardUtil.getSex(cardid),IDCardUtil.getAge(cardid)+"",	
						userId,
						FileName,cardid,verifstatus);
			} else{
				Toast.makeText(UserActivity.this, "请输入有效的身份证号", 300).show();
			}
		}
	}
	
	/**
	 * Server check run before submitting an editable card number; its result is a JsonBean whose
	 * error code decides the next step.
	 */
	class IdcardValidator extends AsyncTask<String, String, JsonBean>{
		
		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(UserActivity.this);
			
			return sa.IdcardValidator(params[0]);
		}
		
		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
		    if (pDialog == null) {
		        pDialog = new LoadingView(UserActivity.this, "正在验证身份证，请稍等 …", new LoadingView.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        IdcardValidator.this.cancel(true);
                    }
                });
		    }
		    pDialog.showDalog();
		}
		
		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();
			// A null result only dismisses the dialog; "00" goes on to LoginUser, and any other
			// code shows the invalid-number toast.
			if (result!=null) {
				if("00".equals(result.getErrorcode())){
					// The field is read again and mapped through realCardId, so an unchanged
					// display form is replaced by the stored card id before sex and age are
					// derived from it.
					String cardId = realCardId(UserActivity.this.cardId.getText().toString().trim());//身份证
					new LoginUser().execute(name.getText().toString(),IDCardUtil.getSex(cardId),IDCardUtil.getAge(cardId)+"",
							userId,
							FileName,cardId,verifstatus);
				}else{			
					Toast.makeText(UserActivity.this, "请输入有效的身份证号", 300).show();
				}
			}
		}
	}

}
