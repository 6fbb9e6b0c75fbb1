/*
 * Fetches the user's followed doctors and shows them in a list; a tap fetches that doctor's page
 * data and opens it for a result. onCreateView starts FollowList with the stored userId, and the
 * reply is parsed into doctors. Both the adapter and onItemClick index that list. CallDoctor opens
 * RecommendActivity with request code 10, and its return starts FollowList again. Both tasks check
 * the alive flag and share one LoadingView.
 */
package com.renroto.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renroto.yonhu.adapter.MyBingAdapter;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.NewFindDoctorBean;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.RecommendActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of the doctors the user follows, as on MyBindDoctorActivity: the list from apiFollowList,
 * and a tap opens the doctor's page (RecommendActivity), after which the list is read again.
 */
public class AttentionDoctor extends Fragment implements AdapterView.OnItemClickListener {

	private ListView attention_listview;
	private TextView attention_empty;
	private LoadingView pDialog;
	/**
	 * Replaced as a whole on every successful reload. onItemClick indexes the list last set, which
	 * is the same list the current adapter was built from.
	 */
	private List<Doctor> doctors = new ArrayList<Doctor>();
	/** Cleared in onDestroyView, so a reply that comes after the page is gone touches no view. */
	private boolean alive = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.attention_doctor, container, false);
		attention_listview = (ListView) v.findViewById(R.id.attention_listview);
		attention_empty = (TextView) v.findViewById(R.id.attention_empty);
		// The empty view shows whenever the adapter has no rows, including before the first reply.
		attention_listview.setEmptyView(attention_empty);
		attention_listview.setOnItemClickListener(this);
		alive = true;
		new FollowList().execute(Dao.getInstance("user").getData(getActivity(), "userId"));
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		alive = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the doctor id is passed; the other four arguments of apiCallDoctor are empty
		// strings.
		new CallDoctor().execute(doctors.get(position).getDoctorId() + "", "", "", "", "");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The doctor's page may have unfollowed the doctor.
		if (requestCode == 10 && alive) {
			new FollowList().execute(Dao.getInstance("user").getData(getActivity(), "userId"));
		}
	}

	/**
	 * Built on first use and then shared by both tasks, so the fragment has a single loading
	 * dialog.
	 */
	private LoadingView loading(final AsyncTask<?, ?, ?> task) {
		if (pDialog == null) {
			pDialog = new LoadingView(getActivity(), "正在获取列表，请稍等 …", new LoadingView.OnCancelListener() {
				@Override
				public void onCancel() {
					task.cancel(true);
				}
			});
		}
		return pDialog;
	}

	/** The followed doctors: the reply envelope as text, its "response" a list of Doctor. */
	class FollowList extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			loading(this).showDalog();
		}

		@Override
		protected String doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(getActivity());
			return sa.apiFollowList(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// After onDestroyView the views are gone, so the reply is dropped.
			if (!alive) {
				return;
			}
			pDialog.missDalog();
			ServiceApi sa = new ServiceApi(getActivity());
			// The errorcode is read from the envelope text before the response array is parsed.
			if ("00".equals(sa.getJsonBean(result).getErrorcode())) {
				List<Doctor> read = null;
				try {
					// The response field is read out as a string and handed to Gson with a
					// List<Doctor> type token.
					read = new Gson().fromJson(new JSONObject(result).getString("response"),
							new TypeToken<List<Doctor>>() {
							}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A parse failure leaves read null and gives an empty list, so the empty view
				// shows instead of the old rows.
				doctors = read != null ? read : new ArrayList<Doctor>();
				// The adapter keeps the list it is given, so a new list needs a new adapter.
				attention_listview.setAdapter(new MyBingAdapter(getActivity(), doctors, 1));
			} else {
				Toast.makeText(getActivity(), sa.getJsonBean(result).getMsg(getActivity()), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** Asks for the doctor's page data, then opens it. */
	class CallDoctor extends AsyncTask<String, String, NewFindDoctorBean> {

		@Override
		protected void onPreExecute() {
			loading(this).showDalog();
		}

		@Override
		protected NewFindDoctorBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(getActivity());
			return sa.apiCallDoctor(params[0], params[1], params[2], params[3], params[4]);
		}

		@Override
		protected void onPostExecute(NewFindDoctorBean result) {
			if (!alive) {
				return;
			}
			pDialog.missDalog();
			// Opens the page only when there is a success code and a response body. Otherwise it
			// shows the server's message, or a generic text when there is none.
			if (result != null && result.getResponse() != null && "00".equals(result.getErrorcode())) {
				Intent intent = new Intent(getActivity(), RecommendActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("result", result);
				intent.putExtras(bd);
				// Request code 10 is what onActivityResult watches for to reload the list.
				startActivityForResult(intent, 10);
			} else if (result != null && result.getMsg() != null) {
				Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "获取相关数据失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
