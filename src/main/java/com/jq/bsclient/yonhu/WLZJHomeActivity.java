/*
 * Shows a consultation's queue state and keeps it current from the server. onCreate first draws
 * the consultation it was given, then GetInterrogation reloads it by id. The refresh button and a
 * return from the chat screen start the same task. On success the reply replaces uan, and
 * showInterrogation redraws the doctor, the queue numbers and the queue grid. The changed flag
 * records whether the caller should reload, and onBackPressed turns it into the result code.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotec.AnyChatNewsActivity;
import com.renroto.yonhu.adapter.WlAdapter;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Waiting room of an ongoing consultation (Serializable extra "uan", a UserInterrogation): the
 * doctor, the patient's queue number, the number being seen now and the doctor's queue. "刷新"
 * reloads the consultation; "进入诊室" opens its chat. The screen ends with RESULT_OK when the
 * consultation changed or the chat was opened, so the records list reloads.
 */
public class WLZJHomeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView btn_back;
	private TextView titletext, righttext, wl_doctor, wl_department, wl_my_no, wl_current_no, wl_enter;
	private GridView wl_grid;
	private LoadingView pDialog;

	private UserInterrogation uan;
	/**
	 * The doctor's queue, handed to the adapter. It is cleared and refilled in place so the
	 * adapter keeps seeing the same list.
	 */
	private List<UserInterrogation> queue = new ArrayList<UserInterrogation>();
	private WlAdapter wlAdapter;
	/**
	 * Set when the chat screen returns or when a reload shows a different state. It is read only
	 * when leaving the screen.
	 */
	private boolean changed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wlzjhome);
		// The extra is required: uan is read without a null check from here on.
		uan = (UserInterrogation) getIntent().getSerializableExtra("uan");
		findViewById();
		initView();
		// Draws the passed-in data first, so the screen is filled while the reload runs.
		showInterrogation();
		new GetInterrogation().execute(uan.getUserinterrogationid() + "");
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		righttext = (TextView) findViewById(R.id.righttext);
		wl_doctor = (TextView) findViewById(R.id.wl_doctor);
		wl_department = (TextView) findViewById(R.id.wl_department);
		wl_my_no = (TextView) findViewById(R.id.wl_my_no);
		wl_current_no = (TextView) findViewById(R.id.wl_current_no);
		wl_enter = (TextView) findViewById(R.id.wl_enter);
		wl_grid = (GridView) findViewById(R.id.wl_grid);
	}

	@Override
	protected void initView() {
		titletext.setText("候诊室");
		righttext.setText("刷新");
		btn_back.setOnClickListener(this);
		righttext.setOnClickListener(this);
		wl_enter.setOnClickListener(this);
		wlAdapter = new WlAdapter(this, queue, 0);
		wl_grid.setAdapter(wlAdapter);
	}

	/** Puts the held consultation on the screen. */
	private void showInterrogation() {
		if (uan.getDoctor() != null) {
			wl_doctor.setText(uan.getDoctor().getName() + "  " + uan.getDoctor().getJob());
			if (uan.getDoctor().getDepartment() != null) {
				wl_department.setText(uan.getDoctor().getDepartment().getName());
			}
		}
		// A missing queue number is shown as 0.
		wl_my_no.setText("我的排队号：" + (uan.getQueueUpNo() != null ? uan.getQueueUpNo() : 0));
		// A current number of 0 or less means nobody is being seen yet, shown as 准备问诊.
		if (uan.getDqqueueUpNo() > 0) {
			wl_current_no.setText("正在问诊编号：" + uan.getDqqueueUpNo());
		} else {
			wl_current_no.setText("准备问诊");
		}
		queue.clear();
		if (uan.getDocUserInterrogationList() != null) {
			queue.addAll(uan.getDocUserInterrogationList());
		}
		// The adapter is given the number now being seen along with the refilled list.
		wlAdapter.setQueueUpNo(uan.getDqqueueUpNo());
		wlAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.righttext:
			new GetInterrogation().execute(uan.getUserinterrogationid() + "");
			break;
		case R.id.wl_enter:
			Intent intent = new Intent(this, AnyChatNewsActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable("uan", uan);
			intent.putExtras(bd);
			// Request code 202 tells onActivityResult that the chat screen closed, whatever its
			// result code.
			startActivityForResult(intent, 202);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 202) {
			// Returning from the chat counts as a change even if nothing else differs. The
			// consultation is reloaded to show its new state.
			changed = true;
			new GetInterrogation().execute(uan.getUserinterrogationid() + "");
		}
	}

	@Override
	public void onBackPressed() {
		// This is the only place the screen sets a result; both the back key and the back button
		// come through here.
		setResult(changed ? RESULT_OK : RESULT_CANCELED);
		super.onBackPressed();
	}

	/** Reloads the consultation, with its queue, by its id. */
	class GetInterrogation extends AsyncTask<String, String, UserInterrogation> {

		@Override
		protected void onPreExecute() {
			// The dialog is created once and reused for later reloads.
			if (pDialog == null) {
				pDialog = new LoadingView(WLZJHomeActivity.this, "正在获取排队信息，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								GetInterrogation.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected UserInterrogation doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(WLZJHomeActivity.this);
			return sa.apiGetUserInterrogationById(params[0]);
		}

		@Override
		protected void onPostExecute(UserInterrogation result) {
			pDialog.missDalog();
			// There are three outcomes. Success replaces the held consultation; an error reply
			// shows the server's message; no usable reply shows a generic failure.
			if (result != null && result.getJsonBean() != null
					&& "00".equals(result.getJsonBean().getErrorcode())) {
				// Only a state difference marks the screen as changed; new queue numbers alone do
				// not.
				if (result.getState() != uan.getState()) {
					changed = true;
				}
				uan = result;
				showInterrogation();
			} else if (result != null && result.getJsonBean() != null) {
				Toast.makeText(WLZJHomeActivity.this, result.getJsonBean().getMsg(WLZJHomeActivity.this),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(WLZJHomeActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
