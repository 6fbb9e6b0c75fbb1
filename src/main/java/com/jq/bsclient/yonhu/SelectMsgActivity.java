/*
 * Lets the user turn message receiving on or off and sends the choice to the server. The saved
 * receiveFlag from the "user" store sets the checkbox: "2" means off, and any other value,
 * including a missing one, means on. Each toggle runs UpdateAsyn with userId and the new flag
 * behind a loading dialog. The flag is written back to the store only when the server answers with
 * error code "00".
 */
package com.jq.bsclient.yonhu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

/**
 * 消息设置
 * 
 */
public class SelectMsgActivity extends BaseActivity implements View.OnClickListener {
	private CheckBox tfmsg;
	private TextView titletext;
	private ImageView btn_back;
	private String userId,receiveFlag;
	private LoadingView dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_msg);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tfmsg=(CheckBox)findViewById(R.id.tfmsg);
		titletext = (TextView) findViewById(R.id.titletext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
	}

	@Override
	protected void initView() {
		userId=Dao.getInstance("user").getData(this, "userId");
		receiveFlag=Dao.getInstance("user").getData(this, "receiveFlag");
		titletext.setText("消息设置");
		if ("2".equals(receiveFlag)) {
			tfmsg.setChecked(false);
		}else{
			tfmsg.setChecked(true);
		}
		
		// The listener is attached after setChecked, so setting the initial state does not send an
		// update request.
		tfmsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					receiveFlag="1";
				}else{
					receiveFlag="2";
				}
				new UpdateAsyn().execute(userId,receiveFlag);
			}
		});
		btn_back.setOnClickListener(this);
		
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}		
		
	}
	
	/**
	 * 更新消息
	 *
	 */
	class UpdateAsyn extends AsyncTask<String, String, JsonBean>{
		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa=new ServiceApi(SelectMsgActivity.this);
			return sa.apiUpdReceiveFlag(params[0], params[1]);
		}
		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// The dialog is built on the first toggle and reused by later ones; cancelling it
			// cancels the running task.
			if(dialog==null){
				dialog = new LoadingView(SelectMsgActivity.this,
						"正在更改消息设置，请稍等 …",new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								UpdateAsyn.this.cancel(true);
								}
							});
			}
			dialog.showDalog();
		}
		
		@Override
		protected void onPostExecute(JsonBean result) {
			if (result!=null) {
				// Saves the field's current value so the next visit to this screen shows the last
				// toggle; the server's message is shown whether or not the code is "00".
				if ("00".equals(result.getErrorcode())) {
					Dao.getInstance("user").save(SelectMsgActivity.this, "receiveFlag", receiveFlag);
				}
				Toast.makeText(SelectMsgActivity.this, result.getMsg(SelectMsgActivity.this), Toast.LENGTH_LONG).show();
			}
			dialog.missDalog();
		}
		
	}

}
