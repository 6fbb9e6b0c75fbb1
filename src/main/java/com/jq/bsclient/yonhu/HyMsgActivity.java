/*
 * Shows one doctor's details from a Doctor passed under the "bean" extra and lets the user phone
 * the number shown. findViewById reads the extra and binds the views, then initView fills them.
 * The phone button dials whatever text lianxi holds at click time, so it depends on initView
 * having filled that field first.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.Doctor;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

// *********************************************
// 医生简介
// **********************************************
public class HyMsgActivity extends BaseActivity implements View.OnClickListener {

	private ImageView btn_back;
	private TextView titletext;
	private Doctor bean;
	private ImageView img_doctor_img;// 医生头像
	private TextView job;// 职业
	private TextView name;// 医生名字
	private TextView lianxi;// 联系方式
	private ImageView iv_phone;
	private TextView specialty;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hymsg);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		bean = (Doctor) getIntent().getSerializableExtra("bean");// 取出Doctor
																	// 的对象
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		img_doctor_img = (ImageView) findViewById(R.id.img_doctor_img);
		job = (TextView) findViewById(R.id.job);
		name = (TextView) findViewById(R.id.name);
		lianxi = (TextView) findViewById(R.id.lianxi);
		specialty = (TextView) findViewById(R.id.specialty);

	}

	@Override
	protected void initView() {
		btn_back.setOnClickListener(this);
		titletext.setText("医生详情");
		iv_phone.setOnClickListener(this);
		// Photos are cached in memory and on disk and decoded as RGB_565. new_docter_x is shown
		// while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.new_docter_x)
				.showImageOnFail(R.drawable.new_docter_x)
				.showStubImage(R.drawable.new_docter_x).build();
		// Without a bean, every field keeps its layout text.
		if (bean != null) {
			job.setText(bean.getJob());
			name.setText(bean.getName());
			if (bean.getSpecialty() != null) {
				specialty.setText("擅长:" + bean.getSpecialty());
			} else {
				specialty.setText("擅长:");
			}

			// photourl is a relative path appended to a fixed host. When it is null no request is
			// made.
			if (bean.getPhotourl() != null) {
				ImageLoader.getInstance().displayImage(
						"http://www.photo-host.example/" + bean.getPhotourl(), img_doctor_img,
						options);
			}
			if (bean.getDepartment() != null) {
				if (bean.getDepartment().getHospital() != null) {
					if (bean.getDepartment().getHospital().getPhone() != null) {
						// A phone value may list several numbers separated by commas, and only the
						// first is shown: "123,456" shows "123". A value of just "," splits to
						// zero elements and falls back to "....".
						String[] s = bean.getDepartment().getHospital()
								.getPhone().split(",");
						if (s.length > 0) {
							lianxi.setText(s[0]);
						} else {
							lianxi.setText("....");
						}
					} else {
						lianxi.setText("....");
					}
				} else {
					lianxi.setText("....");
				}
			} else {
				lianxi.setText("....");
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_phone:
			// ACTION_CALL places the call directly and needs the CALL_PHONE permission. When
			// lianxi holds "....", that text goes into the tel URI as it is.
			Intent intent = new Intent(
					Intent.ACTION_CALL, Uri.parse("tel:" + lianxi.getText()));
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
