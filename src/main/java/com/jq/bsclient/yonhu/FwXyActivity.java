/*
 * Shows the app usage agreement screen: it sets the layout, binds the title and back button, sets
 * the title text, and the back button closes the screen.
 */
package com.jq.bsclient.yonhu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jq.bsclient.org.R;

public class FwXyActivity extends BaseActivity implements View.OnClickListener {
	private TextView titletext; 
	private ImageView btn_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fw_xy);
		// Must run before initView, which uses the views bound here.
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
		titletext.setText("巴蜀快医APP使用协议"); 

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}
