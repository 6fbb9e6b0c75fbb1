/*
 * Shows one photo, received as the "photobean" extra, at full size: it decodes the file at the
 * photo's path and titles the screen with its name. Tapping the image opens ShowImaDialog with a
 * one-item list under "pba". Tapping the right-hand "删除" text returns RESULT_OK and closes, and
 * back just closes.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.PhotoBean;
import com.jq.bsclient.org.R;

import java.util.ArrayList;

public class ShowBigPicture extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private TextView titletext;
	private ImageView big_pic;
	private TextView righttext;
	private PhotoBean photobean;
	private boolean isDelete=false;//是否删除标识
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_bigpic);
		findViewById();
		initView();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_back:
			ShowBigPicture.this.finish();
			break;
		case R.id.big_pic:
			intent = new Intent(this, ShowImaDialog.class);
			ArrayList<PhotoBean> pba = new ArrayList<PhotoBean>(1);
			if(-1==photobean.getPhotoPath().indexOf("file://")){
				photobean.setPhotoPath("file://"+photobean.getPhotoPath());
				}
			pba.add(photobean);
			intent.putExtra("pba", pba);
			startActivity(intent);
			break;
		case R.id.righttext:
			intent = new Intent();
			// RESULT_OK with an empty Intent is all that is returned for this tap.
			ShowBigPicture.this.setResult(RESULT_OK, intent);
			ShowBigPicture.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		righttext=(TextView)findViewById(R.id.righttext);
		big_pic = (ImageView) findViewById(R.id.big_pic);
	}

	@Override
	protected void initView() {
		// Read first because the title, the decoded image and later clicks all use this bean.
		photobean = (PhotoBean) getIntent().getSerializableExtra("photobean");
		titletext.setText(photobean.getPhotoName());
		righttext.setText("删除");
		righttext.setVisibility(View.VISIBLE);
		righttext.setOnClickListener(this);
		back.setOnClickListener(this);
		big_pic.setImageBitmap(BitmapFactory
				.decodeFile(photobean.getPhotoPath()));
		big_pic.setOnClickListener(this);
	}

}
