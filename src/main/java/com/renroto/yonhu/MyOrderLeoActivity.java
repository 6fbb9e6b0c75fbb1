/*
 * Shows appointment orders on two swipeable pages, NoPayOrder and PayOrder, under two tab headers
 * whose text and underline colours follow the current page. The pager is built only once a stored
 * userId exists. Otherwise the login screen opens with request 201, and the screen finishes unless
 * the login returns RESULT_OK with an id stored. Tab clicks and page swipes both update curTabId,
 * a view id. onClick compares it with the clicked tab to skip repeat clicks and to pick the slide
 * direction. setViewPagers builds a one-page variant holding AttentionDoctor.
 */
package com.renroto.yonhu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.renroto.yonhu.app.AppManager;
import com.renroto.yonhu.util.Dao;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseFragmentActivity;
import com.jq.bsclient.yonhu.LoginTwoActivity;

import java.util.ArrayList;
import java.util.List;

public class MyOrderLeoActivity extends BaseFragmentActivity implements View.OnClickListener {

	private static TabHost tabHost;
	private ViewPager viewpager;
	private List<Fragment> listData;
	private FragmentPagerAdapter fpAdapter;
	private TextView mCateText1,mCateText2,bg_txt1,bg_txt2;
	/**
	 * Loaded once in prepareAnim and reused by every tab click.
	 */
	private Animation left_in, left_out, right_in, right_out;

	/**
	 * Holds a tab view id rather than a page index; starts on channel1 to match the first tab
	 * highlighted in onCreate.
	 */
	int curTabId = R.id.channel1;
	private TextView titletext;
	private ImageView btn_back;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		mContext = this;
		setContentView(R.layout.activity_my_order_leo);

		// Animations are loaded before the tab listeners can fire, because onClick starts them.
		prepareAnim();
		this.findViewById(R.id.channel1).setOnClickListener(this);
		this.findViewById(R.id.channel2).setOnClickListener(this);
		bg_txt1 = (TextView) this.findViewById(R.id.bg_txt1);
		bg_txt2 = (TextView) this.findViewById(R.id.bg_txt2);
		mCateText1 = (TextView) this.findViewById(R.id.textView1);
		mCateText2 = (TextView) this.findViewById(R.id.textView2);
		// The first tab starts highlighted, matching page 0 and the initial curTabId.
		mCateText1.setTextColor(getResources().getColor(R.color.color_blue));
		bg_txt1.setBackgroundColor(getResources().getColor(R.color.color_blue));
		titletext=(TextView) findViewById(R.id.titletext);
		titletext.setText("我的预约挂号订单");
		btn_back=(ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//判断是否登录
		if("".equals( Dao.getInstance("user").getData(this, "userId"))){				
			Intent intent = new Intent(this, LoginTwoActivity.class);
			startActivityForResult(intent,201);
		}else{
			// Already signed in, so the pager is built straight away.
			setViewPager();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with a stored userId keeps this screen open. Any other outcome finishes
		// it. A successful login builds the pager through setViewPager.
		if(requestCode==201){
			switch (resultCode) {
			case RESULT_OK:
				String userId=	Dao.getInstance("user").getData(this, "userId");
				if("".equals(userId)){
					finish();
				}else{
					setViewPager();
				}
				break;
			default:
				finish();
				break;
			}
		}
	}

	/**
	 * 设置ViewPager
	 */
	private void setViewPager() {
		// 填充各个变量
		viewpager = (ViewPager) this.findViewById(R.id.viewpager);

		// List order fixes the page indexes: 0 is NoPayOrder and 1 is PayOrder. These match
		// channel1 and channel2 in onClick and onPageSelected.
		listData = new ArrayList<Fragment>();
		NoPayOrder noPayOrder = new NoPayOrder();
		PayOrder payOrder = new PayOrder();

		listData.add(noPayOrder);
		listData.add(payOrder);
		// getCount and getItem read the listData field on each call, so they follow whatever list
		// that field holds.
		fpAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return listData.size();
			}

			@Override
			public Fragment getItem(int position) {
				return (Fragment) listData.get(position);
			}
		};

		viewpager.setAdapter(fpAdapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Both tabs are reset first, so only the selected page's tab ends up highlighted.
				mCateText1.setTextColor(getResources().getColor(R.color.color_9));
				mCateText2.setTextColor(getResources().getColor(R.color.color_9));		
				bg_txt1.setBackgroundColor(getResources().getColor(R.color.color_white));
				bg_txt2.setBackgroundColor(getResources().getColor(R.color.color_white));
				
				switch (arg0) {
				case 0:
					mCateText1.setTextColor(getResources().getColor(R.color.color_blue));
					bg_txt1.setBackgroundColor(getResources().getColor(R.color.color_blue));
					// Keeps curTabId in step after a swipe, so a later click on the same tab is
					// ignored.
					curTabId = R.id.channel1;
					break;
				case 1:
					mCateText2.setTextColor(getResources().getColor(R.color.color_blue));
					bg_txt2.setBackgroundColor(getResources().getColor(R.color.color_blue));
					curTabId = R.id.channel2;
					break;
				
				default:
					break;
				}
			}
		});

	}
	
	/**
	 * 设置ViewPager
	 */
	private void setViewPagers() {
		// 填充各个变量
		viewpager = (ViewPager) this.findViewById(R.id.viewpager);

		// Only one fragment, so getCount is 1 and onPageSelected only ever sees index 0.
		listData = new ArrayList<Fragment>();
		AttentionDoctor attentionDoctor = new AttentionDoctor();
		listData.add(attentionDoctor);
		fpAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return listData.size();
			}

			@Override
			public Fragment getItem(int position) {
				return (Fragment) listData.get(position);
			}
		};

		viewpager.setAdapter(fpAdapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int arg0) {
				mCateText1.setTextColor(getResources().getColor(R.color.color_9));
				mCateText2.setTextColor(getResources().getColor(R.color.color_9));		
				bg_txt1.setBackgroundColor(getResources().getColor(R.color.color_white));
				bg_txt2.setBackgroundColor(getResources().getColor(R.color.color_white));
				
				switch (arg0) {
				case 0:
					mCateText1.setTextColor(getResources().getColor(R.color.color_blue));
					bg_txt1.setBackgroundColor(getResources().getColor(R.color.color_blue));
					curTabId = R.id.channel1;
					break;
				case 1:
					mCateText2.setTextColor(getResources().getColor(R.color.color_blue));
					bg_txt2.setBackgroundColor(getResources().getColor(R.color.color_blue));
					curTabId = R.id.channel2;
					break;
				
				default:
					break;
				}
			}
		});

	}

	
	/**
	 * Loads the four slide animations used when switching tabs.
	 */
	private void prepareAnim() {
		left_in = AnimationUtils.loadAnimation(this, R.anim.left_in);
		left_out = AnimationUtils.loadAnimation(this, R.anim.left_out);
		right_in = AnimationUtils.loadAnimation(this, R.anim.right_in);
		right_out = AnimationUtils.loadAnimation(this, R.anim.right_out);
	}


	@Override
	public void onClick(View v) {
		// Clicking the tab that is already current does nothing.
		if (curTabId != v.getId()) {
			mCateText1.setTextColor(getResources().getColor(R.color.color_8));			
			mCateText2.setTextColor(getResources().getColor(R.color.color_8));			
			
			bg_txt1.setBackgroundColor(getResources().getColor(R.color.color_white));
			bg_txt2.setBackgroundColor(getResources().getColor(R.color.color_white));
			// The direction comes from comparing the generated view ids of channel1 and channel2,
			// not the page indexes.
			boolean isLeft = curTabId < v.getId() ? true : false;
			// The order is: out animation, page switch, then the matching in animation on the same
			// pager.
			if (isLeft)
				viewpager.startAnimation(left_out);
			else
				viewpager.startAnimation(right_out);

			switch (v.getId()) {
			case R.id.channel1:
				
				mCateText1.setTextColor(getResources().getColor(R.color.color_blue));				
				bg_txt1.setBackgroundColor(getResources().getColor(R.color.color_blue));
				
				// setCurrentItem also fires onPageSelected, which recolours the tabs and sets
				// curTabId.
				viewpager.setCurrentItem(0);
				break;
			case R.id.channel2:			
				mCateText2.setTextColor(getResources().getColor(R.color.color_blue));														
				bg_txt2.setBackgroundColor(getResources().getColor(R.color.color_blue));
				
				viewpager.setCurrentItem(1);
				break;
			default:
				break;
			}

			if (isLeft)
				viewpager.startAnimation(left_in);
			else
				viewpager.startAnimation(right_in);

			// Recorded last, so the next click is compared against the tab just shown.
			curTabId = v.getId();
		}
	}
}
