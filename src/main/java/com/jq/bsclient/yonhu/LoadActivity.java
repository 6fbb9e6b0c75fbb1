/*
 * Loading screen shown before the consultation chat room. It reads userinterrogationid from the
 * launching intent, or from a later intent delivered to onNewIntent, and fetches that consultation
 * in the background. When the reply's error code is "00" it opens AnyChatNewsActivity with the
 * record and closes; on any other reply it shows a failure state that a tap on pr_l retries. An id
 * equal to "" sends the user to HomeZxActivity instead.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotec.AnyChatNewsActivity;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.net.ServiceApi;
import com.jq.bsclient.org.R;

/**
 * 进入问诊聊天室前的加载界面
 */
public class LoadActivity extends Activity implements View.OnClickListener {

	private LinearLayout pr_l;// 加载
	private TextView text;// 加栽信息
	private ImageView iv;
	private ProgressBar xlistview_header_progressbar;
	/**
	 * Read in findViewById and replaced by each intent passed to onNewIntent.
	 */
	private String userinterrogationid;// 问诊id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		findViewById();
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 重新加载
		case R.id.pr_l:
			// The progress bar is made INVISIBLE only by a failed load, so taps while a load runs
			// are ignored.
			if (xlistview_header_progressbar.getVisibility() == View.INVISIBLE) {
				iv.setImageResource(R.drawable.loadingz);
				text.setText("正在进入问诊聊天室...");
				xlistview_header_progressbar.setVisibility(View.VISIBLE);
				// Only an exact "" goes to HomeZxActivity; a null id falls through to the fetch.
				if ("".equals(userinterrogationid)) {
					Intent i = new Intent(LoadActivity.this,
							HomeZxActivity.class);
					startActivityForResult(i, 202);
					finish();
				} else {
					new apiGetUserInterrogationById().execute(userinterrogationid);
				}
				
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Repeats initView's branching for the id in the new intent; the failure views are not reset
	 * here.
	 */
	protected void onNewIntent(Intent intent) {
		userinterrogationid = intent.getStringExtra("userinterrogationid");// 问诊ID
		if ("".equals(userinterrogationid)) {
			Intent i = new Intent(LoadActivity.this, HomeZxActivity.class);
			startActivityForResult(i, 202);
			finish();
		} else {
			new apiGetUserInterrogationById().execute(userinterrogationid);
		}
	}
	/**
	 * 加载组件
	 */
	protected void findViewById() {
		text = (TextView) findViewById(R.id.text);
		iv = (ImageView) findViewById(R.id.iv);
		pr_l = (LinearLayout) findViewById(R.id.pr_l);
		xlistview_header_progressbar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		// Read here so initView, which runs next, can branch on it.
		userinterrogationid = this.getIntent().getStringExtra("userinterrogationid");//问诊ID
	}
	/**
	 * 根据问诊id加载问诊信息
	 */
	protected void initView() {

		pr_l.setOnClickListener(this);

		if ("".equals(userinterrogationid)) {
			Intent i = new Intent(LoadActivity.this, HomeZxActivity.class);
			startActivityForResult(i, 202);
			finish();
		} else {
			new apiGetUserInterrogationById().execute(userinterrogationid);
		}

	}
	
	class apiGetUserInterrogationById extends AsyncTask<String, String, UserInterrogation> {

		@Override
		protected UserInterrogation doInBackground(String... userid) {
			ServiceApi sa = new ServiceApi(LoadActivity.this);
			UserInterrogation result = sa.apiGetUserInterrogationById(userid[0]);
			return result;
		}

		@Override
		protected void onPreExecute() {
		}

		/*
		 * 异步执行结束任务,成功则进入问诊聊天室
		 */
		@Override
		protected void onPostExecute(UserInterrogation result) {
			// Success needs a non-null result, a non-null bean and the error code "00".
			if(result!=null&& result.getJsonBean()!=null&&"00".equals(result.getJsonBean().getErrorcode())){
				Intent intent = new Intent(LoadActivity.this,
						AnyChatNewsActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("uan", result);
				intent.putExtras(bd);
				LoadActivity.this.startActivityForResult(
						intent, 202);
				LoadActivity.this.finish();
			}else  if( result != null && result.getJsonBean()!=null){
				// Shows the server's message, then enters the same retry state as the branch
				// below.
				Toast.makeText(LoadActivity.this, result.getJsonBean().getMsg(), 1).show();
				iv.setImageResource(R.drawable.msg_state_fail_resend);
				LoadActivity.this.text.setText("加载失败，点击重新加载");
				// Hiding the progress bar is what lets the next tap on pr_l start a retry.
				xlistview_header_progressbar.setVisibility(View.INVISIBLE);
			}else{
				iv.setImageResource(R.drawable.msg_state_fail_resend);
				LoadActivity.this.text.setText("加载失败，点击重新加载");
				xlistview_header_progressbar.setVisibility(View.INVISIBLE);
			}
		}

	}
}
