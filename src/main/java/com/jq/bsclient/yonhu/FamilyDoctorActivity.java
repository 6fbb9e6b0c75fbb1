/*
 * A fragment that shows a pulsing three-ring animation, the user's family-doctor signing status
 * and a question page. onCreateView builds three identical looping animations and starts them one
 * after another, then starts two background tasks: one loads HTML into the WebView, the other asks
 * for the signing status. A status of 1 chains a task that loads the signing data and fills the
 * doctor panel. The text, phone and video buttons send a call request, and the reply opens a chat
 * screen, an order screen or a toast. The tasks share one loading dialog, and onDestroy clears
 * flag so that three of the result handlers skip their view work.
 */
package com.jq.bsclient.yonhu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotec.AnyChatNewsActivity;
import com.renroto.yonhu.adapter.DoctorWhyAdapterForFM;
import com.renroto.yonhu.bean.BsKyQuestionBean;
import com.renroto.yonhu.bean.BsKyQuestionListBean;
import com.renroto.yonhu.bean.DoctorPageView;
import com.renroto.yonhu.bean.SignDoctorView;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.LoadingView.OnCancelListener;
import com.renroto.yonhu.view.NoScrollGriView;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class FamilyDoctorActivity extends Fragment {

	private static final int MSG_WAVE2_ANIMATION = 2;
	private static final int MSG_WAVE3_ANIMATION = 3;
	/**
	 * Delay in milliseconds between ring starts: ring 2 starts at 600 ms and ring 3 at 1200 ms,
	 * which offsets the three pulses.
	 */
	private static final int OFFSET = 600;

	/**
	 * Stacked ring views. Each ring gets its own AnimationSet so that each keeps its own start
	 * time and the stagger stays in place.
	 */
	private XCRoundImageView mWave1;
	private XCRoundImageView mWave2;
	private XCRoundImageView mWave3;
	private AnimationSet mAnimationSet1;
	private AnimationSet mAnimationSet2;
	private AnimationSet mAnimationSet3;

	private String userId;
	private String cardid;
	/**
	 * Created by the first task whose onPreExecute runs, then reused by later tasks.
	 */
	private LoadingView pDialog;
	private RelativeLayout qy_img;
	private Button btn_qy;
	private WebView question_webview;
	DisplayImageOptions options2;
	/**
	 * True until onDestroy. The question-list, call and signing-data handlers check it before they
	 * touch views.
	 */
	private boolean flag = true;
	// 是否需要重新查询签约状态
	boolean ispost = true;
	private XCRoundImageView xc_tx;
	private TextView look_btn;
	private LinearLayout ll_doctor_data_1;
	private LinearLayout ll_doctor_data_2;
	/**
	 * The signed doctor, taken from the first entry of the signing data. The call buttons use it,
	 * and it is passed as the "senMSg" extra to the chat screen.
	 */
	private DoctorPageView doctor;
	private DoctorWhyAdapterForFM dwa;
	/** Task that the shared dialog's cancel listener cancels. */
	private AsyncTask<?, ?, ?> dialogTask;

	/**
	 * Starts the delayed ring animations that showWaveAnimation posts.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case MSG_WAVE2_ANIMATION:
				mWave2.startAnimation(mAnimationSet2);
				break;

			case MSG_WAVE3_ANIMATION:
				mWave3.startAnimation(mAnimationSet3);
				break;
			}
		};
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				break;

			default:
				break;
			}

		}

	};

	/**
	 * Ring 1 starts at once. Rings 2 and 3 start through mHandler after OFFSET and 2*OFFSET
	 * milliseconds.
	 */
	private void showWaveAnimation() {
		mWave1.startAnimation(mAnimationSet1);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, OFFSET * 2);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The attach flag is false because the fragment framework adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.familydoctor_activity, container,
				false);
		initView(v);
		showWaveAnimation();
		return v;
	}

	/**
	 * Reloads userId and cardid from the stored "user" data. It returns false only when userId is
	 * null or empty; cardid is not checked.
	 */
	private boolean islogin() {
		userId = Dao.getInstance("user").getData(getActivity(), "userId");
		cardid = Dao.getInstance("user").getData(getActivity(), "cardId");
		boolean t = true;
		if (TextUtils.isEmpty(userId)) {
			mHandler2.sendEmptyMessage(1);
			t = false;
		}
		return t;
	}

	/**
	 * The animation sets must be built here, because onCreateView calls showWaveAnimation right
	 * after this method returns.
	 */
	public void initView(View v) {
		// 创建动画集合
		mAnimationSet1 = initAnimationSet();
		mAnimationSet2 = initAnimationSet();
		mAnimationSet3 = initAnimationSet();
		btn_qy = (Button) v.findViewById(R.id.btn_qy);
		btn_qy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each click starts a new task that fetches the signing URL.
				new apiFamilyDoctorSign().execute();
			}
		});

		mWave1 = (XCRoundImageView) v.findViewById(R.id.wave1);
		mWave2 = (XCRoundImageView) v.findViewById(R.id.wave2);
		mWave3 = (XCRoundImageView) v.findViewById(R.id.wave3);

		look_btn = (TextView) v.findViewById(R.id.look_btn);
		xc_tx = (XCRoundImageView) v.findViewById(R.id.xc_tx);
		qy_img = (RelativeLayout) v.findViewById(R.id.qy_img);
		ll_doctor_data_1 = (LinearLayout) v
				.findViewById(R.id.ll_doctor_data_1);
		ll_doctor_data_2 = (LinearLayout) v
				.findViewById(R.id.ll_doctor_data_2);
		question_webview = (WebView) v.findViewById(R.id.question_webview);
		// The status query and the question list are both requested each time the view is created.
		// onResume may request the status again.
		new apiFamilyDoctorIsSign().execute();
		new apiBskyQuestionList().execute();
	}

	/**
	 * 初始化动画集合，两个动画效果分别为透明度渐变以及缩放
	 */
	private AnimationSet initAnimationSet() {
		// Passing true makes the scale and the alpha animation share one interpolator.
		AnimationSet as = new AnimationSet(true);
		// Scales from 1.0 to 2.3 times the view's size about its own centre, with pivot 0.5/0.5.
		// Over 1800 ms the alpha fades from 1.0 to 0.1, so each ring grows while it fades, and
		// both animations repeat forever.
		ScaleAnimation sa = new ScaleAnimation(1.0f, 2.3f, 1.0f, 2.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(1800);
		sa.setRepeatCount(Animation.INFINITE);
		

		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.1f);
		aa.setDuration(1800);
		aa.setRepeatCount(Animation.INFINITE);
		as.addAnimation(sa);
		as.addAnimation(aa);
		return as;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		flag = false;
	}

	// 问题列表
	class apiBskyQuestionList extends
			AsyncTask<String, String, BsKyQuestionListBean> {

		@Override
		protected BsKyQuestionListBean doInBackground(String... params) {
			BsKyQuestionListBean result = null;
			ServiceApi api = new ServiceApi(getActivity());
			result = api.apiBskyQuestionList();
			return result;
		}

		@Override
		protected void onPreExecute() {
			// One dialog is shared by all tasks and created only once. Its cancel listener
			// cancels the task that last showed it.
			if (pDialog == null) {
				// The cancel listener reads dialogTask when the user cancels, not when the dialog
				// is built.
				pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …",
						new OnCancelListener() {
							@Override
							public void onCancel() {
								if (dialogTask != null) {
									dialogTask.cancel(true);
								}
							}
						});
			}
			// The dialog's cancel now targets this task.
			dialogTask = this;
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(BsKyQuestionListBean result) {

			if (flag) {

				if (result != null) {
					// The page loads only on error code "00" with a non-empty response. Only the
					// first question's content is shown.
					if (result.getErrorcode().equals("00")
							&& result.getResponse() != null
							&& result != null
							&& result.getResponse() != null
							&& result.getResponse().size() != 0) {
						WebSettings webSettings = question_webview
								.getSettings();
						// SINGLE_COLUMN lays the HTML out to fit the WebView's width.
						webSettings
								.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
						question_webview.loadDataWithBaseURL("about:blank",
								((BsKyQuestionBean) result.getResponse().get(0)).getContent(),
								"text/html", "utf-8", null);
					} else if (result.getErrorcode().equals("00")) {

					} else {

					}
				}
			}
			// The dialog is dismissed whatever the result and whether or not flag is still set.
			pDialog.missDalog();
		}

	}

	// 呼叫或视频医生
	class apiCallRecommDoctor extends
			AsyncTask<String, String, UserInterrogation> {

		@Override
		protected UserInterrogation doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(getActivity());
			// The params are the doctor id, the call type ("1" text, "2" phone, "3" video, as the
			// click handlers pass them) and an empty third argument.
			return sa.apiCallRecommDoctor(params[0], params[1], params[2]);
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …",
						new OnCancelListener() {
							@Override
							public void onCancel() {
								if (dialogTask != null) {
									dialogTask.cancel(true);
								}
							}
						});
			} else {
				// Resets the text, because the shared dialog may be showing another task's
				// message.
				pDialog.setMsg("正在发送请求，请稍等 …");
			}
			dialogTask = this;
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(UserInterrogation uan) {
			if (flag) {
				if (uan.getJsonBean() != null
						&& "00".equals(uan.getJsonBean().getErrorcode())) {
					// The type is turned into a string with +"" and compared with "1" to "3", so
					// only those three types go on.
					if ("1".equals(uan.getInterrogationtype() + "")
							|| "2".equals(uan.getInterrogationtype() + "")
							|| "3".equals(uan.getInterrogationtype() + "")) {
						double poAllPrice = 0;
						// If getProductOrder returns null, the call throws, poAllPrice stays 0 and
						// the null check below sends the flow to the empty-order toast.
						try {
							poAllPrice = uan.getProductOrder().getPoallprice();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A zero-price order goes straight to the chat screen. A priced order, for
						// example 30.0, goes to the order-detail screen instead.
						if (uan.getProductOrder() != null && poAllPrice == 0) {
							Intent intent = new Intent(getActivity(),
									AnyChatNewsActivity.class);
							// 传递参数
							Bundle bd = new Bundle();
							bd.putSerializable("uan", uan);
							bd.putSerializable("senMSg", doctor);
							intent.putExtras(bd);
							intent.putExtra("zx", 1);
							intent.putExtra("onekey", 1);
							// Started from the host activity, so result code 202 comes back to the
							// activity's onActivityResult rather than to this fragment.
							getActivity().startActivityForResult(intent, 202);
						} else {
							if (uan.getProductOrder() != null) {
								Intent intent = new Intent(getActivity(),
										RrDetailsThreeActivity.class);
								// 传递参数
								Bundle bd = new Bundle();
								bd.putSerializable("ProductOrder",
										uan.getProductOrder());
								bd.putSerializable("uan", uan);
								intent.putExtras(bd);
								intent.putExtra("p", "2");
								intent.putExtra("r", 1);
								startActivity(intent);
							} else {
								Toast.makeText(getActivity(), "订单信息为空",
										Toast.LENGTH_LONG).show();
							}
						}

					}
				} else if (uan.getJsonBean() != null
						&& "08".equals(uan.getJsonBean().getErrorcode())) {// 一键呼叫
					Intent intent = new Intent(getActivity(),
							AnyChatNewsActivity.class);
					// 传递参数
					Bundle bd = new Bundle();
					bd.putSerializable("senMSg", doctor);
					bd.putSerializable("uan", uan);
					intent.putExtras(bd);
					intent.putExtra("zx", 1);
					intent.putExtra("onekey", 1);
					getActivity().startActivityForResult(intent, 202);
				} else if (uan.getJsonBean() != null
						&& !"00".equals(uan.getJsonBean().getErrorcode())) {
					Toast.makeText(getActivity(),
							uan.getJsonBean().getMsg(getActivity()),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), "请求数据失败",
							Toast.LENGTH_LONG).show();
				}

			}
			pDialog.missDalog();
		}

	}

	// 家庭医生是否签约
	class apiFamilyDoctorIsSign extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... arg0) {
			ServiceApi api = new ServiceApi(getActivity());

			// Uses whatever userId and cardid hold when the request runs. These are set by islogin
			// in onResume.
			return api.apiFamilyDoctorIsSign(userId, cardid);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// 0 shows the sign-up panel, 1 chains the signing-data fetch, and 2 leaves the views
			// as they are.
			switch (result) {
				case 0:
					qy_img.setVisibility(View.VISIBLE);
					ll_doctor_data_1.setVisibility(View.GONE);
					ll_doctor_data_2.setVisibility(View.GONE);
					break;
				case 1:
					new apiFamilyDoctorSignData().execute();
					break;
				case 2:
					break;
			}
		}

	}

	// 签约家庭医生
	class apiFamilyDoctorSign extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			ServiceApi api = new ServiceApi(getActivity());
			// The result is treated as a URL and opened in WebViewActivity under the title
			// "签约家庭医生".
			return api.apiFamilyDoctorSign(userId);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", result);
			intent.putExtra("advertiseName", "签约家庭医生");
			getActivity().startActivity(intent);
		}

	}

	// 家庭医生签约数据
	class apiFamilyDoctorSignData extends
			AsyncTask<String, Integer, SignDoctorView> {

		@Override
		protected SignDoctorView doInBackground(String... arg0) {
			ServiceApi api = new ServiceApi(getActivity());
			return api.apiFamilyDoctorSign(userId, cardid);
		}

		@Override
		protected void onPostExecute(SignDoctorView result) {
			// Stops early once the fragment is destroyed or its view is gone, because everything
			// below looks up views through getView().
			if (!flag || getView() == null) {
				return;
			}
			if (result != null) {
				qy_img.setVisibility(View.GONE);
				ll_doctor_data_1.setVisibility(View.VISIBLE);
				ll_doctor_data_2.setVisibility(View.VISIBLE);
				// Index 0 is the signed doctor. The remaining entries fill the grid further down.
				doctor = (DoctorPageView) result.getDoctors().get(0);
				// 文字通
				getView().findViewById(R.id.tw_t).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// doctor is read at click time, so a later signing-data load
								// changes which doctor is called.
								new apiCallRecommDoctor().execute(doctor
										.getDoctorId() + "", "1", "");
							}
						});
				// 电话通
				getView().findViewById(R.id.dh_t).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								new apiCallRecommDoctor().execute(doctor
										.getDoctorId() + "", "2", "");
							}
						});
				// 视频通
				getView().findViewById(R.id.sp_t).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								new apiCallRecommDoctor().execute(doctor
										.getDoctorId() + "", "3", "");
							}
						});

				qy_img.setVisibility(View.GONE);
				((TextView) getView()
						.findViewById(R.id.family_doctor_sign_name)).setText(String
						.format(getString(R.string.family_doctor_sign_name),
								result.getName()));
				((TextView) getView().findViewById(
						R.id.family_doctor_start_date)).setText(String.format(
						getString(R.string.family_doctor_start_date),
						result.getStartTime()));
				((TextView) getView().findViewById(
						R.id.family_doctor_end_date)).setText(String.format(
						getString(R.string.family_doctor_end_date),
						result.getEndTime()));
				((TextView) getView().findViewById(
						R.id.family_doctor_sign_team)).setText(String.format(
						getString(R.string.family_doctor_sign_team),
						result.getTeamName()));
				// This is the list getDoctors returned, so the remove(0) below acts on that same
				// list.
				List<DoctorPageView> doctors = result.getDoctors();
				((TextView) getView().findViewById(R.id.name)).setText(doctor
						.getName());
				((TextView) getView().findViewById(R.id.job)).setText(doctor
						.getJob());
				((TextView) getView().findViewById(R.id.department_t))
						.setText(doctor.getDepartmentname());
				((TextView) getView().findViewById(R.id.hy_mechanism_txt))
						.setText(doctor.getHospitalname());
				((TextView) getView().findViewById(R.id.service_count_t))
						.setText(doctor.getServiceCount() + "次服务");
				// Both views hold the same specialty text. From the button labels, specialty is
				// the collapsed form and specialty2 the expanded one; more_l switches between them
				// and sets look_btn to match.
				final TextView specialty = (TextView) getView()
						.findViewById(R.id.specialty);
				specialty.setText(doctor.getSpecialty());
				final TextView specialty2 = (TextView) getView()
						.findViewById(R.id.specialty2);
				specialty2.setText(doctor.getSpecialty());
				getView().findViewById(R.id.more_l).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (specialty2.getVisibility() == View.VISIBLE) {
									specialty.setVisibility(View.VISIBLE);
									specialty2.setVisibility(View.GONE);
									look_btn.setText("展开");
								} else {
									specialty.setVisibility(View.GONE);
									specialty2.setVisibility(View.VISIBLE);
									look_btn.setText("收起");
								}
							}
						});

				NoScrollGriView gv_view = (NoScrollGriView) getView()
						.findViewById(R.id.gv_view);
				gv_view.setFocusable(false);

				// A list with only the signed doctor shows the no-doctor notice. With 3 doctors,
				// the first is removed and the grid shows the other 2.
				if (doctors.size() <= 1) {
					getView().findViewById(R.id.no_doctor_t).setVisibility(
							View.VISIBLE);
				} else {
					doctors.remove(0);
					dwa = new DoctorWhyAdapterForFM(getActivity(), doctors);
					gv_view.setAdapter(dwa);
					gv_view.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {

						}
					});
					dwa.notifyDataSetChanged();
				}
				// The dialog is dismissed only on this path, together with the doctor progress
				// bar.
				pDialog.missDalog();
				getView().findViewById(R.id.progressBar_doctor)
						.setVisibility(View.GONE);
			}else {
				// A null result falls back to the unsigned layout.
				qy_img.setVisibility(View.VISIBLE);
				ll_doctor_data_1.setVisibility(View.GONE);
				ll_doctor_data_2.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// When logged in, the status is queried only if ispost is set, then ispost is cleared so
		// later resumes skip the query. When logged out, ispost is set again, so the next
		// logged-in resume queries once more, and the sign-up panel is shown.
		if (islogin()) {
			if (ispost) {
				new apiFamilyDoctorIsSign().execute();
			}
			ispost = false;
		} else {
			ispost = true;
			qy_img.setVisibility(View.VISIBLE);
		}
	}
}
