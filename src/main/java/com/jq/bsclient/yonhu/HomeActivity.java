/*
 * Main screen, holding four tab fragments in a pager, with each tab's text colour showing the
 * current page. It listens on two broadcasts: com.renroto.yonhu for unread counts, logins and
 * logouts, and com.renroto.yonhu.relogin for call and chat commands, which it passes on to the
 * EvnoTec singleton. The static flag and erro are shared with EvnoTec. chatLogin sets flag and
 * resets erro before calling EvnoTec.login, and EvnoTec counts its relogins in erro. Both
 * receivers are registered in onCreate and unregistered in onDestroy.
 */
package com.jq.bsclient.yonhu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.evnotec.AnyChatUd;
import com.evnotec.EvnoTec;
import com.jq.bsclient.org.R;
import com.renroto.yonhu.app.BaseApplication;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.CustomViewNewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the map home, services, family doctor and personal centre tabs. It opens the
 * first-run guide, shows the unread badge and owns the chat login.
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
	/** Set once HomeActivity has taken charge of the chat connection: a lost link then shows the bar. */
	public static boolean flag = false;
	/** Chat relogin retries, reset by a successful chat login. */
	public static int erro = 0;
	private CustomViewNewPager vp;
	private TextView[] tabs;
	private TextView badge;
	private List<Fragment> listData;
	private HomeRecever homeRecever;
	private ReLoginRecever reLoginRecever;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.HomeActivityContext = this;
		setContentView(R.layout.activity_main);
		// The guide opens unless the "frist" value in the "isfrist" preferences is 1. It is
		// started on top while this screen goes on building underneath.
		if (getSharedPreferences("isfrist", MODE_PRIVATE).getInt("frist", 0) != 1) {
			startActivity(new Intent(this, BootPageActivity.class));
		}
		setViewPager();
		homeRecever = new HomeRecever();
		registerReceiver(homeRecever, new IntentFilter("com.renroto.yonhu"));
		reLoginRecever = new ReLoginRecever();
		registerReceiver(reLoginRecever, new IntentFilter("com.renroto.yonhu.relogin"));
		showTab(getIntent().getIntExtra("to", 0));
		// Chat login starts here only when a user is already stored. Otherwise a cmd 2 broadcast
		// starts it later.
		if (!"".equals(Dao.getInstance("user").getData(this, "userId"))) {
			chatLogin();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current for later reads of the new extras.
		setIntent(intent);
		showTab(intent.getIntExtra("to", 0));
	}

	private void setViewPager() {
		vp = (CustomViewNewPager) findViewById(R.id.vp);
		vp.setScanScroll(false);
		// With a limit of 3 and only four pages, every fragment stays alive once it has been
		// created.
		vp.setOffscreenPageLimit(3);
		listData = new ArrayList<Fragment>();
		listData.add(new BsZyActivity());
		listData.add(new BsZfActivity());
		listData.add(new FamilyDoctorActivity());
		listData.add(new MyCenterFragment());
		vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return listData.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return listData.get(arg0);
			}
		});
		tabs = new TextView[] { (TextView) findViewById(R.id.tab0), (TextView) findViewById(R.id.tab1),
				(TextView) findViewById(R.id.tab2), (TextView) findViewById(R.id.tab3) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		badge = (TextView) findViewById(R.id.tab3_badge);
	}

	/** Values above 3 open the personal centre. */
	public void showTab(int to) {
		// Clamps the value to 0 through 3: for example, -2 gives 0 and 7 gives 3.
		int index = to < 0 ? 0 : Math.min(to, 3);
		vp.setCurrentItem(index, false);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == index ? getResources().getColor(R.color.color_blue) : Color.parseColor("#ABABAB"));
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				showTab(i);
			}
		}
	}

	private void setBadge(String num) {
		// Null, empty or "0" hides the badge. Any other text is shown exactly as received.
		if (num == null || "".equals(num) || "0".equals(num)) {
			badge.setVisibility(View.GONE);
		} else {
			badge.setText(num);
			badge.setVisibility(View.VISIBLE);
		}
	}

	private void chatLogin() {
		// flag is set before login, so a later cmd 2 broadcast does not start a second login. erro
		// restarts at 0, giving a fresh set of retries.
		flag = true;
		erro = 0;
		EvnoTec.getInstance(this).login();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(homeRecever);
		unregisterReceiver(reLoginRecever);
	}

	class UnreadTask extends AsyncTask<String, Integer, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... params) {
			return new ServiceApi(HomeActivity.this).apiUnreadInterrogationMessages();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			// Only errorcode "00" updates the badge, using msg as the count.
			if ("00".equals(result.getErrorcode())) {
				setBadge(result.getMsg());
			}
		}
	}

	/** com.renroto.yonhu: cmd 1 carries the unread count, cmd 2 a login or a read mark, none a logout. */
	private class HomeRecever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int cmd = intent.getIntExtra("cmd", 0);
			if (cmd == 1) {
				setBadge(intent.getStringExtra("num"));
			} else if (cmd == 2 || intent.getIntExtra("flag", 0) == 1) {
				if ("".equals(Dao.getInstance("user").getData(context, "userId"))) {
					return;
				}
				new UnreadTask().execute();
				// Only cmd 2 starts the chat login, and only while flag is false, so repeated
				// login broadcasts do not log in twice.
				if (cmd == 2 && !flag) {
					chatLogin();
				}
			} else if (intent.getExtras() == null) {
				setBadge("");
				if (flag) {
					flag = false;
					BaseApplication.anyChatSDK.Logout();
				}
			}
		}
	}

	/** com.renroto.yonhu.relogin: VIDEOCALL 1 video call, 4 voice call, 2 chat relogin, 3 take the callbacks back. */
	private class ReLoginRecever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			EvnoTec evnoTec = EvnoTec.getInstance(HomeActivity.this);
			switch (intent.getIntExtra("VIDEOCALL", 0)) {
			case 1:
			case 4:
				// Both call kinds take the same path. EvnoTec picks voice or video from the
				// AnyChatUd's dhType, not from this extra.
				evnoTec.call(intent.getIntExtra("dwDocterId", 0), (AnyChatUd) intent.getSerializableExtra("AnyChatUd"));
				break;
			case 2:
				if (!"".equals(Dao.getInstance("user").getData(context, "userId"))) {
					// Unlike chatLogin, this path does not reset erro, so these relogins share
					// whatever retries remain.
					flag = true;
					evnoTec.login();
				}
				break;
			case 3:
				// Hands the SDK callbacks back to EvnoTec.
				evnoTec.takeCallbacks();
				break;
			}
		}
	}
}
