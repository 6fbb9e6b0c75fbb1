/*
 * Shows details for one hospital, which arrives as the serialized "hos" extra. onCreate first
 * calls findViewById, which builds the image options, reads the extra and binds the views. It then
 * calls initView, which fills the text, logo and phone from that bean. Reversing that order would
 * leave the fields null. The phone icon dials the number shown in the contact text, and the back
 * icon closes the screen.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroto.yonhu.bean.Hospital;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BsHospitalMsgActivity extends BaseActivity implements View.OnClickListener {

	// 标题栏
	private ImageView btn_back;
	private TextView titletext;
	private TextView LevelandType;
	private TextView name;
	private TextView lianxi;
	private TextView specialty;
	private LinearLayout lianxi_l1;
	private ImageView iv_phone;
	private ImageView img_hospt_img;

	/**
	 * Caches in memory and on disk, decodes as RGB_565, and shows the logo drawable while loading,
	 * on failure and when the address is empty.
	 */
	DisplayImageOptions options;
	private Hospital bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msghos);
		findViewById();
		initView();

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void findViewById() {

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.logo_leo)
				.showImageOnFail(R.drawable.logo_leo)
				.showStubImage(R.drawable.logo_leo).build();

		// This is null when the extra is absent; initView then leaves every detail field at its
		// layout default.
		bean = (Hospital) BsHospitalMsgActivity.this.getIntent()
				.getSerializableExtra("hos");
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		img_hospt_img = (ImageView) findViewById(R.id.img_hospt_img);
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		LevelandType = (TextView) findViewById(R.id.LevelandType);
		name = (TextView) findViewById(R.id.name);
		lianxi = (TextView) findViewById(R.id.lianxi);
		specialty = (TextView) findViewById(R.id.specialty);
		lianxi_l1 = (LinearLayout) findViewById(R.id.lianxi_l1);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {

		btn_back.setOnClickListener(this);
		titletext.setText("医院详情");
		iv_phone.setOnClickListener(this);
		if (bean != null) {
			if (bean.getHospitalLevelBean() != null) {
				LevelandType
						.setText(bean.getHospitalLevelBean().getHospitalLevelName());
			} else {
				LevelandType.setText("未知级别");
			}
			
			
			
			// Appends the type to whatever the level step wrote, so a bean with neither level nor
			// type reads "未知级别/未知类型 ".
			if (bean.getHospitalTypeBean() != null && bean.getHospitalTypeBean().getHospitalTypeName()!=null) {
				LevelandType.setText(LevelandType.getText()
						+ "/"
						
						+ bean.getHospitalTypeBean().getHospitalTypeName());
			} else {
				LevelandType.setText(LevelandType.getText() + "/未知类型 ");
			}
			name.setText(bean.getName());

			if (bean.getBrief() != null) {
				// The brief is rendered as HTML, and the movement method set below makes its links
				// tappable.
				specialty.setText(Html.fromHtml(bean.getBrief()));
			} else {
				specialty.setText("");

			}

			// The stored logo path is relative and gets a fixed base address prefixed; when it is
			// null no load starts and the layout image stays.
			if (bean.getHospitallogurl() != null) {
				ImageLoader.getInstance().displayImage(
						"http://www.hospital-info.example/" + bean.getHospitallogurl(),
						img_hospt_img, options);
			}
			specialty.setMovementMethod(LinkMovementMethod.getInstance());

			if (bean.getPhone() != null) {
				// Only the first comma-separated number is shown, and that text is what the call
				// button dials.
				String[] s = bean.getPhone().split(",");
				if (s.length > 0) {
					lianxi.setText(s[0]);
				} else {
					lianxi.setText("");
				}
			} else {
				lianxi.setText("");
				// Hides the contact row only when no phone is set at all.
				lianxi_l1.setVisibility(View.GONE);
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
			// ACTION_CALL places the call directly instead of opening the dialer, using whatever
			// the contact text currently holds.
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + lianxi.getText()));
			startActivity(intent);
			break;

		default:
			break;
		}

	}

}
