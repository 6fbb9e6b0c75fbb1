/*
 * Lists the personal-centre entries and opens the screen for the tapped one, asking for login
 * first when needed. NAMES and SCREENS are parallel arrays indexed by list position, and open() is
 * the single entry point for every tap. When no user is stored, open() keeps the position in
 * pending and starts the login screen with request 201. onActivityResult then replays open() for
 * that position once login returns RESULT_OK. The 签约服务 entry instead runs SignedServices, which
 * asks the server and picks the screen to start from its reply.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.renroto.yonhu.ChuFangActivity;
import com.renroto.yonhu.CouponActiity;
import com.renroto.yonhu.MyConsultActivity;
import com.renroto.yonhu.MyOrderLeoActivity;
import com.renroto.yonhu.ServiceManagerActivity;
import com.renroto.yonhu.bean.FindDoctorBean;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;

/**
 * The personal centre tab: one entry for each of the user's own screens, behind the login.
 */
public class MyCenterFragment extends Fragment {
	/**
	 * Labels shown in the list. Entry i opens SCREENS[i], so both arrays must keep the same length
	 * and order (21 entries each). For example, position 4 is 我的订单 and opens MyOrderActivity.
	 */
	static final String[] NAMES = { "我的资料", "我的消息", "系统消息", "消息设置", "我的订单", "我的预约", "我的服务", "我的问诊", "问诊记录",
			"我关注的医生", "我的健康档案", "我的病历", "我的处方", "优惠券", "就诊人", "就诊卡管理", "我的地址", "孕宝", "签约服务", "服务管理", "设置" };
	static final Class<?>[] SCREENS = { UserActivity.class, NewsMsgActvity.class, SystemMsgActvity.class,
			SelectMsgActivity.class, MyOrderActivity.class, MyOrderLeoActivity.class, MyServiceListviewActivity.class,
			HomeZxActivity.class, MyConsultActivity.class, MyBindDoctorActivity.class, MyHealthyDocActivity.class,
			MedicalRecordActivity.class, ChuFangActivity.class, CouponActiity.class, JZActivity.class, JZXActivity.class,
			MyAddrrActivity.class, YunBaoActivity.class, SignActivity.class, ServiceManagerActivity.class,
			SetUpActivity.class };
	/**
	 * Holds the position waiting for login, or -1 when there is none. This is what lets the tap be
	 * replayed after the login screen returns.
	 */
	private int pending = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, NAMES));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(position);
			}
		});
		return list;
	}

	void open(int position) {
		// An empty stored userId counts as logged out. The tap is kept and login is requested
		// instead of opening the screen.
		if ("".equals(Dao.getInstance("user").getData(getActivity(), "userId"))) {
			pending = position;
			startActivityForResult(new Intent(getActivity(), LoginTwoActivity.class), 201);
			return;
		}
		Intent intent = new Intent(getActivity(), SCREENS[position]);
		// Only the 就诊卡管理 entry (JZXActivity) gets the ismedicalcard flag.
		if (SCREENS[position] == JZXActivity.class) {
			intent.putExtra("ismedicalcard", "1");
		}
		// The 签约服务 entry does not start SignActivity from here. SignedServices first asks the
		// server, and its reply chooses the screen.
		if (SCREENS[position] == SignActivity.class) {
			new SignedServices().execute();
		} else if (SCREENS[position] == SetUpActivity.class) {
			// Settings is started for a result with code 202, but onActivityResult here acts only
			// on 201.
			startActivityForResult(intent, 202);
		} else {
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Replays the remembered tap only after a successful login. pending is reset before
		// open(), so if userId is still empty, open() stores the position afresh and asks for
		// login again.
		if (requestCode == 201 && resultCode == Activity.RESULT_OK && pending >= 0) {
			int position = pending;
			pending = -1;
			open(position);
		}
	}

	/** The signed-service home shows the records that apiRecommDoctor gives (its "result" extra), or its doctor. */
	class SignedServices extends AsyncTask<String, String, FindDoctorBean> {
		@Override
		protected FindDoctorBean doInBackground(String... params) {
			// Uses the last stored location as the search point; the other five filters are passed
			// as empty strings.
			Dao last = Dao.getInstance("lastLocation");
			return new ServiceApi(getActivity()).apiRecommDoctor(last.getData(getActivity(), "longitude"),
					last.getData(getActivity(), "latitude"), "", "", "", "", "");
		}

		@Override
		protected void onPostExecute(FindDoctorBean result) {
			// The fragment may have been detached while the request ran. With no activity there is
			// nothing to start or to show a toast on.
			if (getActivity() == null) {
				return;
			}
			// "00" is the success code. Any other code shows the server's message instead of
			// opening a screen.
			if ("00".equals(result.getErrorcode())) {
				// As BsZyActivity: view type "1" opens the recommended doctor, "2" the running services.
				if ("1".equals(result.getViewType())) {
					startActivity(new Intent(getActivity(), RecommendActivity.class).putExtra("result", result));
				} else if ("2".equals(result.getViewType())) {
					startActivity(new Intent(getActivity(), SignActivity.class).putExtra("result", result));
				}
			} else {
				Toast.makeText(getActivity(), result.getJsonBean().getMsg(getActivity()), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
