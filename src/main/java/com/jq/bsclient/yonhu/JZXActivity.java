package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.JzNewAdapter;
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.bean.ReUserCardsInfo;
import com.renroto.yonhu.bean.UserCardsInfo;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.NetUtils;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  就诊卡
 */
public class JZXActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	// 标题栏
	private TextView titletext;// 标题
	private ImageView btn_back;// 返回
	private TextView btn_qt;
	private JzNewAdapter ja = null;
	/**
	 * arrayAll keeps every card returned for the hospital, while arrayList keeps only the first
	 * card per ID number and is the list the adapter shows.
	 */
	private List<UserCardsInfo> arrayAll = new ArrayList<UserCardsInfo>();
	private List<UserCardsInfo> arrayList = new ArrayList<UserCardsInfo>();
	private XListView select_jz;
	private UserCardsInfo wd;
	private LoadingView pDialog;// 滚动条
	private LoadingView loadDialog;
	/**
	 * falg keeps the hospital id passed in at start; hospitaled changes whenever a hospital is
	 * picked from the dialog.
	 */
	private String falg="";
	private String hospitaled="";
	
	
	private LinearLayout his_l;
	private List<Hospital> hospitalList;
	private List<String> hospitalListName;
	private TextView hospitalName;
	private ListView lv_hospital;
	private Dialog dialog;
	private View dialog_list;
	private ArrayAdapter hopitalAdapter;
	private String city_id;
	private String validateTypeFlg;
	private String ismedicalcard;
	private String hospitalname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jz);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		titletext = (TextView) findViewById(R.id.titletext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_qt = (TextView) findViewById(R.id.btn_qt);
		select_jz = (XListView) findViewById(R.id.select_jz);
		// 就诊卡列表
		ja = new JzNewAdapter(this, arrayList);
		select_jz.setPullLoadEnable(false);// 加载更多
		select_jz.setPullRefreshEnable(false);
		hospitalName=(TextView) findViewById(R.id.hospitalName);
		his_l = (LinearLayout) findViewById(R.id.his_l);
		dialog_list = View.inflate(this, R.layout.mypay_hospital_dialog, null);

		lv_hospital = (ListView) dialog_list.findViewById(R.id.select_hospital);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 is the card detail screen; an OK result there is handed straight back to this
		// screen's caller. Request 1 is the add-card screen.
		switch (requestCode) {
		case 2:
			switch (resultCode) {
			case Activity.RESULT_OK:
				setResult(Activity.RESULT_OK, data);
				finish();
				break;
			default:
				break;
			}

			break;
		case 1:
			// 添加就诊卡后返回，重新加载
			switch (resultCode) {
			case Activity.RESULT_OK:
				// With validateTypeFlg set the hospital is fixed by the caller, so only its cards
				// are reloaded; otherwise the hospital list is reloaded, which reopens the picker.
				if (validateTypeFlg != null) {
					new ApiUserCardsInfo().execute("1", "","",hospitaled);
				}else{
					new UpdateAsyn2().execute();
				}
				
				break;
			default:
				break;
			}

			break;
		default:
			break;
		}
	}
	@Override
	protected void initView() {
		validateTypeFlg=getIntent().getStringExtra("validateTypeFlg");
	    ismedicalcard=getIntent().getStringExtra("ismedicalcard");

		lv_hospital.setOnItemClickListener(this);
		dialog = new Dialog(this, R.style.mydialog);
		dialog.setContentView(dialog_list);
		hospitalName.setOnClickListener(this);
		titletext.setText("就诊卡管理");// 设置标题
		btn_back.setOnClickListener(this); // 返回
		select_jz.setOnItemClickListener(this);// 监听ListView Item
		select_jz.setAdapter(ja);
		btn_qt.setOnClickListener(this);
		city_id =  getIntent().getStringExtra("city_id");
		hospitalList=new ArrayList<Hospital>();
		hospitalListName=new ArrayList<String>();
		hopitalAdapter = new ArrayAdapter<String>(
				this, R.layout.item_daozhen, R.id.daozhen,
				hospitalListName);
		lv_hospital.setAdapter(hopitalAdapter);
		hospitaled = getIntent().getStringExtra("hospitalId");// 治疗医院id
		falg=hospitaled;
		hospitalname= getIntent().getStringExtra("hospitalname");
		his_l.setVisibility(View.GONE);
		// A caller-supplied validateTypeFlg fixes the hospital, so the name cannot be tapped and
		// cards load at once.
		if (validateTypeFlg != null) {
			
			hospitalName.setEnabled(false);
			hospitalName.setText(hospitalname);
			LoadingView.setShow(true);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			new ApiUserCardsInfo().execute("1", "","",hospitaled);
		}else{
			new UpdateAsyn2().execute();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hospitalName:
			new UpdateAsyn2().execute();
			break;
		case R.id.btn_back:
			finish();
			break;
		// 增加就诊卡
		case R.id.btn_qt:
			Intent intent = new Intent(JZXActivity.this, AddJZActivity.class);
			intent.putExtra("Jz", "1");
			intent.putExtra("validateTypeFlg", validateTypeFlg);
			intent.putExtra("ismedicalcard", ismedicalcard);
			intent.putExtra("falg", falg);
			intent.putExtra("hospitaled", hospitaled);
			intent.putExtra("hospitalname", hospitalname);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		//选择就诊卡
		if (parent.getAdapter().equals(hopitalAdapter)) {
			String hospital = hospitalList.get(position).getName();
			// The id is turned into a string because the card query takes only string arguments.
			hospitaled = hospitalList.get(position).getHospitalId() + "";
			hospitalName.setText(hospital);
			LoadingView.setShow(true);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			new ApiUserCardsInfo().execute("1", "","",hospitaled);
		} else {
			// In medical-card mode a tap opens the detail screen with every card sharing the
			// tapped card's ID number; otherwise the tapped card goes back to the caller as "jz".
			if (ismedicalcard!=null && "1".equals(ismedicalcard)) {
				String patientIdcardNo=((UserCardsInfo) parent.getAdapter().getItem(position)).getPatientidcardno();
				// With null replaced by "", equals() cannot throw; a card without a number then
				// matches cards whose number is "", but not those whose number is null.
				if (patientIdcardNo==null) {
					patientIdcardNo="";
				}
				List<UserCardsInfo> result1=new ArrayList<UserCardsInfo>();
				for (int i = 0; i < arrayAll.size(); i++) {
					if (patientIdcardNo.equals(arrayAll.get(i).getPatientidcardno())) {
						result1.add(arrayAll.get(i));
					}
				}
				ReUserCardsInfo ruc = new ReUserCardsInfo();
				ruc.setResult1(result1);
				ruc.setUci((UserCardsInfo) parent.getAdapter().getItem(position));
				Intent intent = new Intent(this, JZTwoActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("ruc", ruc);
				intent.putExtras(bd);
				intent.putExtra("flag", false);
				this.startActivityForResult(intent, 2);
				return;
			}
			Intent intent = new Intent();
			Bundle bd = new Bundle();
			bd.putSerializable("jz",
					(UserCardsInfo) parent.getAdapter().getItem(position));
			intent.putExtras(bd);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	class ApiUserCardsInfo extends
			AsyncTask<String, String, List<UserCardsInfo>> {

		@Override
		protected List<UserCardsInfo> doInBackground(String... cardType) {
			ServiceApi sa = new ServiceApi(JZXActivity.this);
			// The four task arguments go through in order, hospital id last; the three trailing
			// empty strings are fixed.
			return sa.apiDoCardInfoList(cardType[0], cardType[1], cardType[2],cardType[3],"","","");
		}

		/**
		 * 异步方法执行之前的一些操作
		 */
		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// Built once and reused by every later load.
			if (pDialog == null) {
				pDialog = new LoadingView(JZXActivity.this, "正在获取就诊卡，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								ApiUserCardsInfo.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();

		}

		/*
		 * 异步执行结束任务,将得到的数据填充到列表中
		 */
		@Override
		protected void onPostExecute(List<UserCardsInfo> result) {
			pDialog.missDalog();
			if (result != null && result.size() > 0) {
				// The flag is saved only when at least one card came back.
				Dao.getInstance("user").save(JZXActivity.this,
						"userCardsInfoList", "1");
				
				// The lists are cleared and refilled in place because the adapter holds arrayList
				// itself; assigning a new list would leave the view stale.
				arrayList.clear();
				arrayAll.clear();
				HashMap<String ,Boolean> hm=new HashMap<String ,Boolean>();
				
				// 每个身份证号只显示一张卡
				List<UserCardsInfo> result1=new ArrayList<UserCardsInfo>();
				for (int i = 0; i < result.size(); i++) {
					// Keeps the first card per ID number in server order, e.g. numbers A, B, A
					// show A and B while arrayAll keeps all three. All null numbers share one key,
					// so they collapse into one card.
					if (hm.get(result.get(i).getPatientidcardno())==null) {
						result1.add(result.get(i));
						hm.put(result.get(i).getPatientidcardno(), true);
					}
				}
				arrayList.addAll(result1);
				arrayAll.addAll(result);
				ja.notifyDataSetChanged();
				his_l.setVisibility(View.VISIBLE);
			} else {
				// On a null or empty result the lists keep their previous contents.
				his_l.setVisibility(View.GONE);
				Toast.makeText(JZXActivity.this, "没有查到在该医院的就诊卡", 300).show();
			}

		}

	}
	class UpdateAsyn2 extends
			AsyncTask<String, String, List<Hospital>> {

		@Override
		protected List<Hospital> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(JZXActivity.this);
			return sa.apiMedicareUserSearch();
		}

		/**
		 * 异步方法执行之前的一些操作
		 */
		@Override
		protected void onPreExecute() {
			if (loadDialog == null) {
				loadDialog = new LoadingView(JZXActivity.this,
						"正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								UpdateAsyn2.this.cancel(true);
								NetUtils.hasNetwork(JZXActivity.this);
							}
						});
			}
			loadDialog.showDalog();

		}

		/*
		 * 异步执行结束任务,将得到的医院填充到选择对话框中
		 */
		@Override
		protected void onPostExecute(List<Hospital> result) {
			loadDialog.missDalog();
			if (result != null && result.size() > 0) {
				Dao.getInstance("user").save(JZXActivity.this,
						"userHospitalflag", "1");
				
				// hospitalList and hospitalListName are filled in the same order so a dialog
				// position indexes hospitalList directly.
				hospitalList.clear();
				hospitalList.addAll(result);
				
				hospitalListName.clear();
				for (int i = 0; i < result.size(); i++) {
						hospitalListName.add(result.get(i).getName());
					
				}
				hopitalAdapter.notifyDataSetChanged();
				// The picker opens on every successful load, including the reload after a card is
				// added.
				dialog.show();
				
				his_l.setVisibility(View.VISIBLE);
			} else {
				his_l.setVisibility(View.GONE);
				Toast.makeText(JZXActivity.this, "查询不到数据", Toast.LENGTH_LONG)
						.show();
			}

		}

	}
}
