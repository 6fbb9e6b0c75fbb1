/*
 * Looks up one patient's cards at one hospital and lets the user pick which of them to add.
 * initView takes the UserCardsInfo passed as "uci", shows its ID number and hospital, and runs
 * ApiUserCardsInfo with its fields to fill arrayList. The header text sends the checked rows,
 * together with the hospital ID, through ApiDoCardInfo. On success the screen returns RESULT_OK
 * with the same "uci" record under "jz". Both tasks share one loading-dialog field, so whichever
 * runs first creates it.
 */
package com.jq.bsclient.yonhu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.JzCxAdapter;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.UserCardsInfo;
import com.renroto.yonhu.bean.UserJzInfo;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

public class JZCXActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	private ListView select_jz;
	private TextView titletext, hospitalname,msg,righttext;
	private TextView patientIdcardNo;
	private ImageView btn_back;
	private JzCxAdapter ja = null;
	/**
	 * Backs JzCxAdapter. Checked positions from the ListView index straight into this list, so it
	 * must stay in the adapter's order.
	 */
	private List<UserCardsInfo> arrayList = new ArrayList<UserCardsInfo>();
	/**
	 * initView reads this from the "uci" extra and uses it without a null check, so callers must
	 * always supply it.
	 */
	private UserCardsInfo uci;
	private LoadingView pDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jz_cx);
		findViewById();
		initView();
	}

	@SuppressLint("NewApi")
	@Override
	protected void findViewById() {
		titletext = (TextView) findViewById(R.id.titletext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		select_jz = (ListView) findViewById(R.id.select_jz);
		// The adapter is given the ListView itself as well as the list.
		ja = new JzCxAdapter(this, arrayList, select_jz);
		righttext = (TextView)findViewById(R.id.righttext);
		// Modal multiple choice keeps a checked state per position, which onClick reads back
		// through getCheckedItemPositions().
		select_jz.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		select_jz.setMultiChoiceModeListener(new ModeCallback(select_jz));
		patientIdcardNo = (TextView) findViewById(R.id.patientIdcardNo);
		hospitalname = (TextView) findViewById(R.id.hospitalname);
		msg = (TextView) findViewById(R.id.msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void initView() {
		uci = (UserCardsInfo) getIntent().getSerializableExtra("uci");
		patientIdcardNo.setText(uci.getPatientidcardno());
		righttext.setVisibility(View.VISIBLE);
		righttext.setText("添加就诊卡");
		titletext.setText("医院就诊卡");
		btn_back.setOnClickListener(this);
		righttext.setOnClickListener(this);
		select_jz.setOnItemClickListener(this);
		select_jz.setAdapter(ja);
		hospitalname.setText(uci.getHospitalname());
		// The arguments go to apiDoCardInfoList in this order: "2", name, ID number, hospital ID,
		// medicare number, validation type, phone. Appending "" turns a null field into the text
		// "null"; the name is passed as is.
		new ApiUserCardsInfo()
				.execute(
						"2",
						uci.getPatientname(),
						uci.getPatientidcardno() + "",
						uci.getHospitalId() + "",
						uci.getMedicareno() + "",
						uci.getValidateType() + "",
						uci.getPatienttelephone() + "");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.righttext:
			// The array maps list positions to checked state, and only entries whose value is true
			// are selected rows. Each selected row is unchecked and its record copied; for
			// example, positions 0 and 2 checked give tmplist [arrayList[0], arrayList[2]].
			SparseBooleanArray sba = select_jz.getCheckedItemPositions();
			ArrayList<UserCardsInfo> tmplist = new ArrayList<UserCardsInfo>();
			for (int i = 0; i < sba.size(); i++) {
				if (sba.valueAt(i)) {
					select_jz.setItemChecked(sba.keyAt(i), false);
					tmplist.add(arrayList.get(sba.keyAt(i)));
				}
			}
			// Nothing is sent when no row is checked; a toast asks the user to pick a card
			// instead.
			if (tmplist.size() > 0) {
				UserJzInfo uji = new UserJzInfo();
				uji.setHospitalId(uci.getHospitalId() + "");
				uji.setUserCardsInfoList(tmplist);
				new ApiDoCardInfo().execute(uji);
			} else {
				Toast.makeText(this, "请选择就诊卡！", Toast.LENGTH_LONG).show();
			}
			break;

		}

	}

	class ApiDoCardInfo extends AsyncTask<UserJzInfo, UserJzInfo, JsonBean> {

		@Override
		protected JsonBean doInBackground(UserJzInfo... params) {
			ServiceApi sa = new ServiceApi(JZCXActivity.this);
			return sa.apiDoCardInfo(params[0]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(JZCXActivity.this, "正在添加就诊卡，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								ApiDoCardInfo.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			pDialog.missDalog();
			// On "00" the "userHospitalflag" is stored as "1" and the caller gets RESULT_OK. Any
			// other code shows the server's message and the screen stays open.
			if ("00".equals(result.getErrorcode())) {
				Dao.getInstance("user").save(JZCXActivity.this,
						"userHospitalflag", "1");
				Intent intent = new Intent();
				Bundle bd = new Bundle();
				bd.putSerializable("jz", uci);
				intent.putExtras(bd);
				JZCXActivity.this.setResult(Activity.RESULT_OK, intent);
				JZCXActivity.this.finish();

			} else {
				Toast.makeText(JZCXActivity.this, result.getMsg(JZCXActivity.this),
						300).show();
			}
		}
	}

	// 获取就诊卡内容
	class ApiUserCardsInfo extends
			AsyncTask<String, String, List<UserCardsInfo>> {
		@Override
		protected List<UserCardsInfo> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(JZCXActivity.this);
			return sa.apiDoCardInfoList(params[0], params[1], params[2],
					params[3], params[4], params[5], params[6]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(JZCXActivity.this, "正在获取就诊卡，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								ApiUserCardsInfo.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<UserCardsInfo> result) {
			pDialog.missDalog();
			// Null and empty results are handled alike: the list keeps its previous contents and
			// the message says nothing was found.
			if (result != null && result.size() > 0) {
				arrayList.clear();
				arrayList.addAll(result);
				Dao.getInstance("user").save(JZCXActivity.this, "userCardsInfoList", "1");
				ja.notifyDataSetChanged();
				msg.setText("验证成功，以下是您在该医院就诊卡的就诊卡信息，请勾选添加");
			} else {
				msg.setText("没有查到您在该医院就诊卡的就诊卡信息，请返回上一步确认输入信息是否正确或到该医院办理就诊卡！");
				Toast.makeText(JZCXActivity.this, "没有查询到该用户就诊卡信息", 300).show();
			}
		}
	}

	@SuppressLint("NewApi")
	private class ModeCallback implements ListView.MultiChoiceModeListener {
		 private final ListView mFragment;

		    public ModeCallback(ListView fragment) {
		        mFragment = fragment;
		    }
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return true;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Returning false aborts creation of the action mode, so no contextual action bar is
			// shown.
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}

		@Override
		public void onItemCheckedStateChanged(ActionMode arg0, int arg1,
				long arg2, boolean arg3) {
			
		}

		@Override
		public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
			return false;
		}

	}
}
