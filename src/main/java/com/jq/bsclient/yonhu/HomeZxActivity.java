/*
 * Hosts the consultation-record screen as tabs over a ViewPager whose pages are the fragments in
 * listData. Tab-header clicks call setCurrentItem, and swipes fire onPageSelected; both keep the
 * blue highlight and mCurTabId in step. Refresh requests from the "刷新" title button, from a
 * broadcast with updata=1 and from activity results all reach the first fragment as
 * onActivityResult calls with code 202 or 203. On creation the activity clears the "js" Dao data,
 * creates the image cache directory and registers the broadcast receiver, which onDestroy
 * unregisters.
 */
package com.jq.bsclient.yonhu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.app.AppManager;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.util.Dao;
import com.jq.bsclient.org.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class HomeZxActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ViewPager viewpager;

	/**
	 * Starts at channel1 to match ViewPager's default page 0 and the highlight applied in
	 * onCreate.
	 */
	int mCurTabId = R.id.channel1;// 当前选中Tab的id
	private LinearLayout channel1, channel2, channel3, channel4;

	private FragmentPagerAdapter fpAdapter;
	/**
	 * The list index equals the page position, and index 0 receives every refresh request sent by
	 * this activity.
	 */
	private List<Fragment> listData; // 自己管理Fragment的list

	private TextView mCateText1, mCateText2, mCateText3, mCateText4, mTextLine1, mTextLine2, mTextLine3, mTextLine4,
			titletext, righttext;

	private Animation left_in, left_out, right_in, right_out;

	private ImageView btn_back;

	private int zx = 0;
	private int type = 0;
	private File cache;
	private ReUpdataRecever reUpdataRecever;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_home_zx);
		getDt();
		prepareAnim();
		// This is the activity's own no-argument overload, which wires the title bar; it is not
		// the framework's findViewById(int).
		findViewById();
		channel1 = (LinearLayout) findViewById(R.id.channel1);
		channel2 = (LinearLayout) findViewById(R.id.channel2);
		channel3 = (LinearLayout) findViewById(R.id.channel3);
		channel4 = (LinearLayout) findViewById(R.id.channel4);
		channel1.setOnClickListener(this);
		channel2.setOnClickListener(this);
		channel3.setOnClickListener(this);
		channel4.setOnClickListener(this);

		mCateText1 = (TextView) findViewById(R.id.textView1);
		mCateText2 = (TextView) findViewById(R.id.textView2);
		mCateText3 = (TextView) findViewById(R.id.textView3);
		mCateText4 = (TextView) findViewById(R.id.textView4);

		mTextLine1 = (TextView) findViewById(R.id.Line1);
		mTextLine2 = (TextView) findViewById(R.id.Line2);
		mTextLine3 = (TextView) findViewById(R.id.Line3);
		mTextLine4 = (TextView) findViewById(R.id.Line4);

		// Only the first tab is coloured here because the ViewPager does not call onPageSelected
		// for its initial page.
		mCateText1.setTextColor(getResources().getColor(R.color.color_new_blue));

		mTextLine1.setBackgroundColor(getResources().getColor(R.color.color_new_blue));
		// Must run after the tab text and line views are found, because the page listener it
		// installs recolours them.
		setViewPager();
		iniView();
	}

	public void getDt() {
		type = getIntent().getIntExtra("type", 0);
	}

	public void iniView() {
		try {
			// A failure to clear the data is printed and ignored, so the screen still finishes
			// setting up.
			Dao.getInstance("js").delAll(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cache = null;
		// mkdirs also creates any missing parent directories; its boolean result is not checked.
		cache = new File(Constants.BASE_IMAGE_CACHE, "cache");
		if (!cache.exists()) {
			cache.mkdirs();
		}
		// 注册监听
		initReLoginReceiver();
	}

	/** 注册刷新数据的广播接收器 */
	private void initReLoginReceiver() {
		// The receiver is kept in a field so that onDestroy can unregister the same instance.
		reUpdataRecever = new ReUpdataRecever();
		IntentFilter filter = new IntentFilter("com.renroto.yonhu.updata");
		registerReceiver(reUpdataRecever, filter);
	}

	public void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		righttext = (TextView) findViewById(R.id.righttext);
		titletext = (TextView) findViewById(R.id.titletext);
		titletext.setText("咨询记录");
		righttext.setOnClickListener(this);
		righttext.setText("刷新");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. Results 202 and 203 are passed on to the first fragment. Any
		// other result triggers LeoF only when Constants.ISEND is "LEO".
		if (resultCode == -1 && requestCode == 202) {
			// The result code is passed on as the literal -1 that was just matched, together with
			// the original data.
			listData.get(0).onActivityResult(202, -1, data);
		} else if (resultCode == -1 && requestCode == 203) {
			listData.get(0).onActivityResult(203, -1, data);
		} else if (Constants.ISEND != null && "LEO".equals(Constants.ISEND)) {
			// Unlike the 202 branch above, this path reaches the first fragment with null data.
			LeoF();

		}
	}

	private void setViewPager() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		listData = new ArrayList<>();
		ZxPicActivity dtProfileActivity = new ZxPicActivity();
		listData.add(dtProfileActivity);
		// The phone and video consultations are the other channels.
		listData.add(new ZxYyActivity());
		listData.add(new ZxVideoActivity());

		// FragmentPagerAdapter keeps the fragments it has added in the fragment manager and calls
		// getItem only for a position that has no fragment yet.
		fpAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() { // 将要显示的页卡的数目
				// One page per fragment in listData: channel n shows page n - 1.
				return listData.size();
			}

			@Override
			public Fragment getItem(int position) {
				// Each getItem call gives the fragment a fresh, empty Bundle as its arguments.
				Bundle bundle = new Bundle();
				listData.get(position).setArguments(bundle);
				return listData.get(position);
			}
		};
		viewpager.setAdapter(fpAdapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 设置字体
				mCateText1.setTextColor(Color.parseColor("#ABABAB"));
				mCateText2.setTextColor(Color.parseColor("#ABABAB"));
				mCateText3.setTextColor(Color.parseColor("#ABABAB"));
				mCateText4.setTextColor(Color.parseColor("#ABABAB"));
				// 设置底部线
				mTextLine1.setBackgroundColor(Color.parseColor("#00000000"));
				mTextLine2.setBackgroundColor(Color.parseColor("#00000000"));
				mTextLine3.setBackgroundColor(Color.parseColor("#00000000"));
				mTextLine4.setBackgroundColor(Color.parseColor("#00000000"));

				// All tabs are reset first, and then only the selected position is coloured. For
				// example, a swipe to page 1 turns textView2 and Line2 blue and sets mCurTabId to
				// channel2, so a later tap on channel2 returns early in onClick.
				switch (position) {
				case 0:
					mCateText1.setTextColor(getResources().getColor(R.color.color_new_blue));
					mTextLine1.setBackgroundColor(getResources().getColor(R.color.color_new_blue));
					mCurTabId = R.id.channel1;
					break;
				case 1:
					mCateText2.setTextColor(getResources().getColor(R.color.color_new_blue));
					mTextLine2.setBackgroundColor(getResources().getColor(R.color.color_new_blue));
					mCurTabId = R.id.channel2;
					break;
				case 2:
					mCateText3.setTextColor(getResources().getColor(R.color.color_new_blue));
					mTextLine3.setBackgroundColor(getResources().getColor(R.color.color_new_blue));
					mCurTabId = R.id.channel3;
					break;
				case 3:
					mCateText4.setTextColor(getResources().getColor(R.color.color_new_blue));
					mTextLine4.setBackgroundColor(getResources().getColor(R.color.color_new_blue));
					mCurTabId = R.id.channel4;
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void prepareAnim() {
		left_in = AnimationUtils.loadAnimation(this, R.anim.left_in);
		left_out = AnimationUtils.loadAnimation(this, R.anim.left_out);
		right_in = AnimationUtils.loadAnimation(this, R.anim.right_in);
		right_out = AnimationUtils.loadAnimation(this, R.anim.right_out);
	}

	@Override
	public void onBackPressed() {
		zx = getIntent().getIntExtra("zx", 0);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is assigned only in iniView, so the null check covers a destroy that
		// happens before registration.
		if (reUpdataRecever != null) {
			unregisterReceiver(reUpdataRecever);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// The back arrow goes through onBackPressed, so it follows the same path as the
			// hardware back key.
			onBackPressed();
			break;
		case R.id.righttext:
			// Sends the same request as a broadcast with updata=1: code 203 with null data, which
			// the first fragment must accept.
			listData.get(0).onActivityResult(203, -1, null);
			break;

		default:
			// Tapping the tab that is already selected changes nothing.
			if (mCurTabId == v.getId()) {
				return;
			}
			int checkedId = v.getId();
			if (mCurTabId < checkedId) {

			} else {

			}

			// 切换页面
			switch (checkedId) {
			case R.id.channel1:
				viewpager.setCurrentItem(0);
				break;
			case R.id.channel2:
				viewpager.setCurrentItem(1);
				break;
			case R.id.channel3:
				viewpager.setCurrentItem(2);
				break;
			case R.id.channel4:
				viewpager.setCurrentItem(3);
				break;
			default:
				break;
			}

			// The new id is also set by onPageSelected when the page actually changes; setting it
			// here keeps it correct at once.
			mCurTabId = checkedId;
			break;
		}
	}

	private class ReUpdataRecever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "updata" extra defaults to 0, so only an explicit 1 triggers a refresh.
			if (intent.getIntExtra("updata", 0) == 1) {
				listData.get(0).onActivityResult(203, -1, null);
			}
		}
	}

	/**
	 * Message 1 shows a long toast asking the user to log in, and other message codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				Toast.makeText(HomeZxActivity.this, "请先进行登录", Toast.LENGTH_LONG).show();

				break;
			}
		}
	};

	private void LeoF() {
		// Sends code 202 with null data to the first fragment.
		listData.get(0).onActivityResult(202, -1, null);
	}

}
