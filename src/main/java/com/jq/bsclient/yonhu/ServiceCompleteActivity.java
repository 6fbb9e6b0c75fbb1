/*
 * Collects an appeal for a record passed in the intent extra "bsk" and submits it to the server.
 * When no record is passed, pono and the attention name become empty strings. A text watcher shows
 * a live count out of 200 and trims input past that limit. Submit checks the phone and description
 * lengths, then runs apiAppeal behind a cancellable loading dialog. On error code "00", the
 * record's state becomes "7" and the record is returned to the caller with RESULT_OK.
 */
package com.jq.bsclient.yonhu;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.BskyRegisterrecord;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

/**
 * 申诉
 *
 */
public class ServiceCompleteActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText PhoneEdt,ContentEdt;
	private Button SubmitBtn;
	private TextView titletext;
	private Context context;
	private ImageView btn_back;
	private String pono,deseription,telephone,attention;
	private LoadingView pDialog;
	private BskyRegisterrecord bsk;
	private String userId="";
	private TextView num_txt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_complete);
		context=this;
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		titletext = (TextView) findViewById(R.id.titletext);
		PhoneEdt=(EditText)findViewById(R.id.phone_edt);
		ContentEdt=(EditText)findViewById(R.id.cont_edt);
		SubmitBtn=(Button)findViewById(R.id.submi_btn);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		num_txt=(TextView)findViewById(R.id.num_txt);
	}

	@Override
	protected void initView() {
		titletext.setText("申诉");
		SubmitBtn.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		userId=Dao.getInstance("user").getData(this, "userId");
		bsk=(BskyRegisterrecord) getIntent().getSerializableExtra("bsk");
		if(bsk!=null){
			pono=bsk.getPono();
			attention=bsk.getPeoplename();
		}else{
			pono="";
			attention="";
		}
		//输入框顶端对齐
		ContentEdt.setGravity(Gravity.TOP);
		//添加监听事件
		ContentEdt.addTextChangedListener(mTextWatcher);
		
	}
	
	/**
	 * temp is captured in onTextChanged and read in afterTextChanged, which runs after it for the
	 * same edit.
	 */
	TextWatcher mTextWatcher=new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int  editEnd ;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		
		
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			try {
				editStart = ContentEdt.getSelectionStart();
				editEnd = ContentEdt.getSelectionEnd();
				//设置输入字数的实时显示
				num_txt.setText(  temp.length()+"/200");
                // Past 200 characters, the character just before the cursor is deleted. For
                // example, typing a 201st character at the end gives editStart 201, so delete(200,
                // 201) removes just that character.
                if (temp.length() > 200) {
                    Toast.makeText(ServiceCompleteActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    ContentEdt.setText(s);
                    ContentEdt.setSelection(tempSelection);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submi_btn:
			 deseription = ContentEdt.getText().toString().trim();
			 telephone=PhoneEdt.getText().toString().trim();
			 
			// The phone must be exactly 11 characters, so 10 or 12 stops the submit. Each failed
			// check breaks out of the switch before any request is sent.
			if(PhoneEdt.length()!=11){
				Toast.makeText(context, "请填写正确的手机号码", 1).show();
				break;
			}
			// The description must be 15 to 200 characters long.
			if(ContentEdt.length()<15){
				Toast.makeText(context, "内容描述不能少于15个字", 1).show();
				break;
			}
			if(ContentEdt.length()>200){
				Toast.makeText(context, "内容描述不能多于200个字", 1).show();
				break;
			}
			// The argument order matches params[0] to params[4] in doInBackground: user id, pono,
			// description, attention name, phone.
			new apiAppeal().execute(userId,pono,deseription,attention,telephone);
			break;
		case R.id.btn_back:
				this.finish();
			break;
		default:
			break;
		}

	}

	class apiAppeal extends AsyncTask<String, String, JsonBean>{
		
		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa=new ServiceApi(ServiceCompleteActivity.this);
			return sa.apieEvaluateBean(params[0], 
									   params[1], 
									   params[2], 
									   params[3],
									   params[4]
									   );
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// One dialog is created on the first submit and reused; cancelling it cancels this
			// task.
			if(pDialog==null){
				pDialog = new LoadingView(ServiceCompleteActivity.this,
						"正在发送请求，请稍等 …",new LoadingView.OnCancelListener() {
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
			// The dialog is dismissed first, so it closes whether or not a result arrived.
			pDialog.missDalog();
			
			
			if (result!=null) {
				if ("00".equals(result.getErrorcode())) {
					
					Toast.makeText(context, "申诉成功", 1).show();

					// The state is set only when a record exists; the caller receives the same
					// object, or null, under the "bsk" key.
					if (bsk != null) {
						bsk.setState("7");
					}
					Intent intent=new Intent();
					Bundle bd=new Bundle();
					bd.putSerializable("bsk", bsk);
					intent.putExtras(bd);
					ServiceCompleteActivity.this.setResult(RESULT_OK, intent);
					ServiceCompleteActivity.this.finish();
				} else {
					// Any other error code shows the server message and leaves the screen open for
					// another try.
					Toast.makeText(ServiceCompleteActivity.this,
								  ""+ result.getMsg(ServiceCompleteActivity.this), 1).show();
				}
			}
		}
	}
}
