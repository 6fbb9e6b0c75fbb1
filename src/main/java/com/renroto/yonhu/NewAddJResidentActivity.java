/*
 * Binds a bank card to the resident health card profile passed in the launching Intent. onCreate
 * first gathers the views and reads the "uci" profile, and then initView fills the title, the
 * masked ID number and the hospital and operation type from the Intent, and builds a bank picker
 * wheel. Tapping the bank row opens the picker panel, and confirming a choice stores that bank's
 * key. The add button checks the inputs and then runs ApiUserHospitalSave off the main thread; on
 * error code "00" the screen returns RESULT_OK with a "jz" extra, sets two Constants flags and
 * finishes.
 */
package com.renroto.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.BankInfo;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.UserCardsInfo;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;

import hong.specialEffects.wheel.OnWheelScrollListener;
import hong.specialEffects.wheel.WheelView;
import hong.specialEffects.wheel.adapter.AbstractWheelTextAdapter;
import hong.specialEffects.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewAddJResidentActivity extends BaseActivity implements OnClickListener {
	private TextView titletext;
	private TextView btn_newadd;
	private ImageView btn_back;
	private TextView JzId;
	private String caid;
	private ImageView no_img;
	private EditText bank_card_et;
	private String medicareno;
	private LoadingView pDialog;
	/**
	 * findViewById replaces this with the Intent's "uci" extra, so this initial object is used
	 * only until then.
	 */
	private UserCardsInfo uci = new UserCardsInfo();
	/**
	 * Returned to the caller as the "jz" result extra after a successful bind.
	 */
	private UserCardsInfo uciLeo = new UserCardsInfo();
	private LinearLayout sn_ll, bank_ly;
	private WheelView bank_wv;
	private TextView bank_tv;
	private TextView user_name_tv;
	private TextView sure_btn;
	private ImageView close_btn;
	private AbstractWheelTextAdapter adapter; // adapter of Wheel
	private List<BankInfo> backNames;      //wheel text
	/**
	 * Set only when the picker's confirm button is tapped; while it is empty, the add button shows
	 * a toast instead of sending.
	 */
	private String bankCode;
	private String phone = "";
	private String yes = "";
	private TextView notice_tv;
	private LinearLayout option_no;
	/**
	 * Overwritten in initView from the "hospitaled" extra and cleared after a successful bind.
	 */
	private String hospitaled = "";
	private String ismedicalcard;
	private String cardId;
	/**
	 * The default "2" is replaced in initView by the "operateType" extra and sent as the last
	 * request parameter.
	 */
	private String operateType = "2";
	private int patientsex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acitivty_newadd_resident);
		// Must run before initView, which reads these views and uci.
		findViewById();
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_newadd:
			// Becomes 1 only when Constants.Leothree holds "three", and is sent as the sixth
			// request parameter.
			int set_mr_i = 0;
			if ("three".equals(Constants.Leothree)) {
				set_mr_i = 1;
			} else {
				set_mr_i = 0;
			}
			medicareno = bank_card_et.getText().toString();
			// Checks run in order (card number, then bank, then hospital); the first missing one
			// shows a toast and nothing is sent.
			if(TextUtils.isEmpty(medicareno)){
				Toast.makeText(this, "请填写银行卡号", 0).show();
			}else if(TextUtils.isEmpty(bankCode)){
				Toast.makeText(this, "请选择发卡银行", 0).show();
			}else if("".equals(hospitaled)){
				Toast.makeText(this, "请选择医院", 0).show();
			}else{
				// Sex and phone come from the passed profile, otherwise they keep 0 and "". The
				// twelve strings given to execute are read by position as params[0] to params[11]:
				// the ninth is null and the third and tenth are fixed at "1" and "2".
				if(uci!=null){
					patientsex = uci.getPatientsex();
					phone = uci.getPatienttelephone();
				}
				//执行绑定
				new ApiUserHospitalSave().execute(
						uci.getPatientname(),
						patientsex + "",
						"1",
						uci.getPatientidcardno(),
						phone,
						set_mr_i+"",
						hospitaled,
						medicareno,
						null,
						"2",
						bankCode,
						operateType
						);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	protected void findViewById() {
		// initView later reads the patient name and ID number from this profile.
		uci = (UserCardsInfo) this.getIntent().getSerializableExtra("uci");
		titletext = (TextView) this.findViewById(R.id.titletext);
		btn_newadd = (TextView) this.findViewById(R.id.btn_newadd);
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		JzId = (TextView) this.findViewById(R.id.JzId);
		no_img = (ImageView) this.findViewById(R.id.no_img);
		option_no = (LinearLayout) this.findViewById(R.id.option_no);
		notice_tv = (TextView) findViewById(R.id.notice_tv);
		bank_wv = (WheelView) findViewById(R.id.bank_wv);
		close_btn = (ImageView) findViewById(R.id.close_btn);
		sure_btn = (TextView) findViewById(R.id.sure_btn);
		sn_ll = (LinearLayout) findViewById(R.id.sn_ll);
		bank_tv = (TextView) findViewById(R.id.bank_tv);
		bank_ly = (LinearLayout) findViewById(R.id.bank_ly);
		user_name_tv = (TextView) findViewById(R.id.user_name_tv);
		bank_card_et = (EditText) findViewById(R.id.bank_card_et);
	}

	protected void initView() {
		titletext.setText("绑定居民健康卡");
		// Reads "cardId" from the "user" store, and caid below reads the same key again.
		cardId = Dao.getInstance("user").getData(NewAddJResidentActivity.this, "cardId");
		String noticeStr = "<front color='#8a8a8a'>注:带</front><font color='#FF0000'> * </font><front color='#8a8a8a'>的项目为必填!</front>";
		// Html.fromHtml renders the notice with a red asterisk that marks the required fields.
		notice_tv.setText(Html.fromHtml(noticeStr));
		hospitaled = this.getIntent().getStringExtra("hospitaled");
		operateType = this.getIntent().getStringExtra("operateType");
		caid = Dao.getInstance("user").getData(NewAddJResidentActivity.this,
				"cardId");
		btn_back.setOnClickListener(this);
		btn_newadd.setOnClickListener(this);
		no_img.setOnClickListener(this);
		user_name_tv.setText(uci.getPatientname());
		// 身份证号码替换显示
		String cardNo = uci.getPatientidcardno();
		// Keeps the first and last four characters around ten asterisks, so "110101199001011234"
		// shows as "1101**********1234".
		if(!TextUtils.isEmpty(cardNo)){
			JzId.setText(cardNo.subSequence(0, 4) + "**********"
					+ cardNo.substring(cardNo.length()-4, cardNo.length()));
		}
		initWheelView();
	}

	private void initWheelView() {
		// A wheel index equals a list position, and that row's key becomes bankCode, so confirming
		// the third row sends "3".
		backNames = new ArrayList<BankInfo>(); 
		backNames.add(new BankInfo(1,"中国银行"));
		backNames.add(new BankInfo(2, "中国工商银行"));
		backNames.add(new BankInfo(3, "中国招商银行"));
		backNames.add(new BankInfo(4, "中国农业银行"));
		backNames.add(new BankInfo(5, "交通银行"));
		adapter = new ArrayWheelAdapter<BankInfo>(this, backNames, 8);
		adapter.setTextSize(14);
		adapter.setTextColor(getResources().getColor(R.color.color_9));
		bank_wv.setViewAdapter(adapter);
		bank_wv.setVisibleItems(5);
		adapter.setCity(bank_wv);
		// Starts on the first bank, but bankCode stays unset until the user confirms.
		bank_wv.setCurrentItem(0);
		
		bank_wv.addScrollingListener(new OnWheelScrollListener() {
			
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			// After scrolling stops, the cached item views are recoloured: the one keyed by the
			// current index gets color_c and the rest get color_9. Any exception, such as a failed
			// adapter cast, is printed and ignored.
			public void onScrollingFinished(WheelView wheel) {
				int p = wheel.getCurrentItem();
				try{
					ArrayWheelAdapter wheelAdapter =  (ArrayWheelAdapter) wheel.getViewAdapter();
					HashMap<Integer, TextView> hm = wheelAdapter.getHm();
					Iterator iter = hm.entrySet().iterator();
					while(iter.hasNext()){
						Map.Entry ent = (Map.Entry) iter.next();
						TextView tv = (TextView) ent.getValue();
						if(Integer.parseInt(ent.getKey().toString())==p){
							tv.setTextColor(getResources().getColor(R.color.color_c));
						}else{
							tv.setTextColor(getResources().getColor(R.color.color_9));
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		close_btn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// Hides the picker and leaves bankCode and bank_tv unchanged.
				sn_ll.setVisibility(View.GONE);
			}
		});
		
		sure_btn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// Reads the wheel position at tap time, so the value saved is whatever row is
				// centred at that moment.
				int position = bank_wv.getCurrentItem();
				bankCode = backNames.get(position).getKey() + "";
				bank_tv.setText(backNames.get(position).getName());
				sn_ll.setVisibility(View.GONE);
			}
		});
		
		bank_ly.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// Tapping the bank row shows the picker panel.
				sn_ll.setVisibility(View.VISIBLE);
			}
		});
		
	
	}

	// api接口
	class ApiUserHospitalSave extends
			AsyncTask<String, String, JsonBean> {
		/**
		 * Builds a ServiceApi with this activity, passes the twelve parameters on in order and
		 * returns its JsonBean.
		 */
		@Override
		protected JsonBean doInBackground(
				String... params) {
			ServiceApi sa = new ServiceApi(
					NewAddJResidentActivity.this);
			JsonBean ahr = sa.apiUserHospitalSave(params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8], params[9],params[10],params[11]);
			return ahr;
		}

		/**
		 * One LoadingView is kept for the whole activity: the first run creates it, and later runs
		 * only reset its message. It is shown only when the window has focus.
		 */
		protected void onPreExecute() {
			LoadingView.setShow(true);
			if (null == pDialog) {
				pDialog = new LoadingView(
						NewAddJResidentActivity.this,
						"正在绑定居民卡，请稍等 …",
						new LoadingView.OnCancelListener() {
							public void onCancel() {
								// Cancelling the task makes AsyncTask skip onPostExecute.
								ApiUserHospitalSave.this
										.cancel(true);
							}
						});
			} else {
				pDialog.setMsg("正在绑定居民卡，请稍等 …");
			}
			if (NewAddJResidentActivity.this
					.hasWindowFocus()) {
				pDialog.showDalog();
			}
		}

		protected void onPostExecute(final JsonBean result) {
			// The dialog is dismissed before the result is checked, so it closes on both success
			// and failure.
			pDialog.missDalog();
			// On "00", the hospital and card state is cleared, the result Intent is set and finish
			// closes the screen.
			if ("00".equals(result.getErrorcode())) {
				Toast.makeText(NewAddJResidentActivity.this, "添加成功", 300)
						.show();
				hospitaled = "";
				uci.setHospitalname("");
				ismedicalcard = null;
				Intent intent = new Intent();
				Bundle bd = new Bundle();
				bd.putSerializable("jz", uciLeo);
				intent.putExtras(bd);
				setResult(RESULT_OK, intent);
				Constants.PONO = "cg";
				Constants.LeoF = "yes";
				finish();
			} else {
				// Any other code shows the server message and keeps the screen open, so the user
				// can retry.
				Toast.makeText(NewAddJResidentActivity.this,result.getMsg(NewAddJResidentActivity.this),
						300).show();
			}
		}
	}
}
