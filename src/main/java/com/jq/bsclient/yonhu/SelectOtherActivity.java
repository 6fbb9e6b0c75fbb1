/*
 * Shows an about screen whose title is set in code. Its version line joins the app name, a tab and
 * the version name from AndroidUtil.getVersionName. onCreate binds the views before initView uses
 * them, and the back button closes the activity.
 */
package com.jq.bsclient.yonhu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.util.AndroidUtil;
import com.jq.bsclient.org.R;

public class SelectOtherActivity extends BaseActivity implements View.OnClickListener {
	private TextView titletext;
	private ImageView btn_back;
	private TextView version_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_other);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		titletext = (TextView) findViewById(R.id.titletext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		version_text = (TextView) findViewById(R.id.version_text);
	}

	@Override
	protected void initView() {
		btn_back.setOnClickListener(this);
		titletext.setText("关于巴蜀快医");
		version_text.setText("巴蜀快医"+"\t"
				+ AndroidUtil.getVersionName(this));
	}

	/**
	 * Only the back button is registered, so any other id falls to default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}

	}

}
