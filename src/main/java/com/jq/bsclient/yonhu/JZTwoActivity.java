/*
 * initView reads the "ruc" and "flag" extras, shows the ID number of ruc's chosen record and fills
 * the list from ruc's result list, so the screen needs the caller to supply "ruc". The header
 * image and the text both flip the adapter's delete mode between 0 and 1 and swap which of the two
 * is visible.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.ZXcodeActivity;
import com.renroto.yonhu.adapter.JzAdapter;
import com.renroto.yonhu.bean.ReUserCardsInfo;
import com.renroto.yonhu.bean.UserCardsInfo;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the records handed over in the "ruc" extra for one ID number. Nothing is fetched here; a
 * tap on a card opens its QR code.
 */
public class JZTwoActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private TextView titletext, patientIdcardNo,righttext;
	private ImageView btn_back,rightimg;
	private XListView select_jz;
	private JzAdapter ja = null;
	/**
	 * Backs JzAdapter. It is filled once in initView and changed in place, so the adapter sees the
	 * records.
	 */
	private List<UserCardsInfo> arrayList = new ArrayList<UserCardsInfo>();
	private LoadingView pDialog;
	ReUserCardsInfo ruc = new ReUserCardsInfo();
	/**
	 * Taken from the "flag" extra, and false when the extra is absent.
	 */
	private Boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_jz_new);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		titletext = (TextView) findViewById(R.id.titletext);
		righttext = (TextView) findViewById(R.id.righttext);
		rightimg = (ImageView) findViewById(R.id.rightimg);
		righttext.setText("完成");
		righttext.setVisibility(View.GONE);
		rightimg.setVisibility(View.VISIBLE);
		rightimg.setOnClickListener(this);
		righttext.setOnClickListener(this);
		rightimg.setImageResource(R.drawable.bianji);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		select_jz = (XListView) findViewById(R.id.select_jz);
		ja = new JzAdapter(this, arrayList);
		// Pull refresh and load-more are off because the whole list arrives in the extra.
		select_jz.setPullLoadEnable(false);
		select_jz.setPullRefreshEnable(false);
		select_jz.setOnItemClickListener(this);
		
		patientIdcardNo = (TextView) findViewById(R.id.patientIdcardNo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 1) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				break;
			}
		}
	}

	@Override
	protected void initView() {
		ruc = (ReUserCardsInfo) getIntent()
				.getSerializableExtra("ruc");
		flag = getIntent().getBooleanExtra("flag", false);
		patientIdcardNo.setText(ruc.getUci().getPatientidcardno());
		titletext.setText("我的就诊卡");
		btn_back.setOnClickListener(this);
		select_jz.setAdapter(ja);
		// Copies ruc's records into the list the adapter already holds; the notify call then makes
		// the adapter redraw them.
		arrayList.addAll(ruc.getResult1());
		ja.notifyDataSetChanged();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		
		case R.id.rightimg:
			// Mode 0 shows the edit image and mode 1 the text; the adapter is redrawn for the new
			// mode.
			if (ja.getDel() == 0) {
				ja.setDel(1);
				righttext.setVisibility(View.VISIBLE);
				rightimg.setVisibility(View.GONE);
			} else {
				ja.setDel(0);
				righttext.setVisibility(View.GONE);
				rightimg.setVisibility(View.VISIBLE);
			}
			ja.notifyDataSetChanged();
			break;
		
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.righttext:
			if (ja.getDel() == 0) {
				ja.setDel(1);
				righttext.setVisibility(View.VISIBLE);
				rightimg.setVisibility(View.GONE);
			} else {
				ja.setDel(0);
				righttext.setVisibility(View.GONE);
				rightimg.setVisibility(View.VISIBLE);
			}
			ja.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long id) {
		// A card row shows that card's QR code.
		UserCardsInfo card = (UserCardsInfo) arg0.getAdapter().getItem(arg2);
		// A row with no card behind it is ignored. Otherwise the card's medicare number and
		// hospital name go to ZXcodeActivity as "number" and "hospitalName".
		if (card != null) {
			Intent intent = new Intent(this, ZXcodeActivity.class);
			intent.putExtra("number", card.getMedicareno());
			intent.putExtra("hospitalName", card.getHospitalname());
			startActivity(intent);
		}
	}
}
