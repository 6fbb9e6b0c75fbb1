/*
 * Shows a static statement screen from the activity_select_sm layout. onCreate binds the title and
 * back button, then initView sets the title text and lets the back button finish the activity.
 * findViewById must run first because initView uses the bound fields.
 */
package com.jq.bsclient.yonhu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jq.bsclient.org.R;

/**
 * 声明
 * 
 */
public class SelectSmActivity extends BaseActivity implements View.OnClickListener {
	private TextView titletext;
	private ImageView btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_sm);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		titletext = (TextView) findViewById(R.id.titletext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
	}

	@Override
	protected void initView() {
		btn_back.setOnClickListener(this);
		titletext.setText("声明");
	}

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
