/*
 * Collects an appeal against a transaction record passed in the "bsk" intent extra, checks the
 * phone number and description the user typed, and sends them to the server on a background task.
 * initView reads the stored user id and the record's pono and people name once. onClick validates
 * the input and starts apiAppeal with five values. The result either closes the screen and hands
 * back the updated record, or shows the server's message. A TextWatcher keeps a live character
 * counter and cuts the description back when it passes 200 characters.
 */
package com.jq.bsclient.yonhu;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.wxpay.Constants;
import com.renroto.yonhu.bean.BskyRegisterrecord;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.LoadingView.OnCancelListener;
import com.jq.bsclient.org.R;

public class AppealActivity extends BaseActivity implements OnClickListener {
	private Context context;
	//联系方式编辑框
	private EditText PhoneEdt;
	//联系内容编辑框
	private EditText ContentEdt;
	//提交按钮
	private Button SubmitBtn;
	//标题内容
	private TextView titletext;
	//返回按钮
	private ImageView btn_back;
	//User的userId
	private String userId="";
	/**
	 * Record being appealed; it is null when the caller passed no "bsk" extra, and then pono and
	 * attention are sent as empty strings.
	 */
	private BskyRegisterrecord bsk;
	//等待提示框
	private LoadingView pDialog;
	//提交内容
	private String pono;
	private String attention;
	private String deseription;
	private String telephone;
	private TextView num_txt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_appeal);
		context = this;
		findViewById();
		initView();
	}
	
	@Override
	protected void findViewById() {
		titletext = (TextView) findViewById(R.id.titletext);
		PhoneEdt = (EditText) findViewById(R.id.phone_edt);
		ContentEdt = (EditText) findViewById(R.id.cont_edt);
		SubmitBtn = (Button) findViewById(R.id.submi_btn);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		num_txt = (TextView) findViewById(R.id.num_txt);
	}

	@Override
	protected void initView() {
		titletext.setText("申诉");
		SubmitBtn.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		userId = Dao.getInstance("user").getData(this,"userId");
		//接收传入的病司交易记录对象
		bsk = (BskyRegisterrecord) getIntent().getSerializableExtra("bsk");
		if(bsk!=null){
			pono = bsk.getPono();
			attention = bsk.getPeoplename();
		}else{
			pono = "";
			attention = "";
		}
		ContentEdt.setGravity(Gravity.TOP);
		ContentEdt.addTextChangedListener(mTextWatcher);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		//提交申诉
		case R.id.submi_btn:
			//申诉内容描述
			deseription = ContentEdt.getText().toString().trim();
			//申诉线索
			telephone = PhoneEdt.getText().toString().trim();
			// Lengths are measured on the raw field text, not on the trimmed strings just read.
			// The checks run in order, and the first one that fails shows its toast and stops the
			// submit.
			if(PhoneEdt.length()!=11){
				Toast.makeText(context, "请填写正确的手机号码", Toast.LENGTH_LONG).show();
				return;
			}
			if(ContentEdt.length()<15){
				Toast.makeText(context, "内容描述不能少于15个字", Toast.LENGTH_LONG).show();
				return;
			}
			if(ContentEdt.length()>200){
				Toast.makeText(context, "内容描述不能多于200个字", Toast.LENGTH_LONG).show();
				return;
			}
			// doInBackground passes these on by position in this order: userId, pono, description,
			// attention name, telephone.
			new apiAppeal().execute(userId,pono,deseription,attention,telephone);
			break;
		//返回按钮
		case R.id.btn_back:
			finish();
			break;
		}
		
	}
	//申诉接口
	class apiAppeal extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(AppealActivity.this);
			return sa.apieEvaluateBean(params[0], params[1], params[2],params[3],params[4]);
		}
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground. The dialog is built once and reused on
			// later submits. Its cancel callback cancels this task with interruption, and
			// AsyncTask then skips onPostExecute.
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(AppealActivity.this,"正在发送请求，请稍等 …",new OnCancelListener() {
					@Override
					public void onCancel() {
						apiAppeal.this.cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}
		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();
			// A null result only dismisses the dialog, with no message. Errorcode "00" is the only
			// success case: the record's state becomes "7", the shared back flag is set, and the
			// record goes back to the caller with RESULT_OK before the screen closes.
			if (result != null) {
					Log.v("111", result.toString());
					if ("00".equals(result.getErrorcode())) {
						Toast.makeText(context, "申诉成功", Toast.LENGTH_LONG).show();
						Constants.back = "1";
						if (bsk != null) {
							bsk.setState("7");
						}
						Intent intent = new Intent();
						Bundle bd = new Bundle();
						bd.putSerializable("bsk", bsk);
						intent.putExtras(bd);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Toast.makeText(AppealActivity.this, result.getMsg(AppealActivity.this)+"",Toast.LENGTH_LONG).show();
					}
				}
			}
	}
	
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// onTextChanged runs before afterTextChanged for the same edit, so temp holds the
			// current text when the counter is updated.
			temp = s;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			/** 得到光标开始和结束位置,超过最大数后记录刚超出的数字索引进行控制 */
			editStart = ContentEdt.getSelectionStart();
			editEnd = ContentEdt.getSelectionEnd();
			num_txt.setText(temp.length()+"/200");
			// Removes from the character before the cursor to the selection end. For example, with
			// 201 characters and the cursor at 201, delete(200, 201) drops the new character and
			// leaves 200. setText then fires this watcher again with the shorter text.
			if (temp.length() > 200) {
				Toast.makeText(AppealActivity.this,"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT)
						.show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				ContentEdt.setText(s);
				ContentEdt.setSelection(tempSelection);
			}
		}
	};
}
