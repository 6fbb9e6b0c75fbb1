/*
 * Shows the signed-in user's coupons in a list split into three status tabs. On create it reads
 * the stored user id. With an id it runs GetData, which fetches all coupons off the UI thread into
 * the shared list field. Without one it posts a message to the handler, which opens the login
 * screen and reloads when that screen returns. Tab clicks never refetch: they restyle the tab
 * headers, set the type field and refill the adapter from list with only the coupons whose status
 * equals type. The adapter's convert paints each row by status, card kind, amount and validity
 * dates.
 */
package com.renroto.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.CardCoupons;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.NetUtils;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseFragmentActivity;
import com.jq.bsclient.yonhu.LoginTwoActivity;
import com.util.adapter.BaseAdapterHelper;
import com.util.adapter.QuickAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponActiity extends BaseFragmentActivity implements View.OnClickListener{

	private TextView tvNotUse,tvAlreadyUse,tvExpire;
	private ImageView imgNotUse,imgAlreadyUse,imgExpire;
	private EditText editText;
	private Button submit;
	private ListView listView;
	private LoadingView dialog;
	/**
	 * Read from the "user" store; null or empty is treated as not signed in and leads to the login
	 * screen.
	 */
	private String userId = null;
	/**
	 * Full result of the last fetch, kept so the tabs can filter locally; null until GetData
	 * finishes, and also null when the fetch itself returns null.
	 */
	private List<CardCoupons> list=null;
	private QuickAdapter<CardCoupons> quickAdapter=null;
	/**
	 * Status code of the selected tab, matched against getCardStatus. It starts at 1, so the first
	 * load shows status-1 coupons, and GetData also filters by it, so a tab picked while loading
	 * decides what appears.
	 */
	private int type = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		initView();
		setEvent();
		setQuickAdapter();
		userId = Dao.getInstance("user").getData(this, "userId");
		// With no stored id the fetch is skipped and message 1 sends the user to log in; the fetch
		// then runs from onActivityResult.
		if (!TextUtils.isEmpty(userId)) {
			new GetData().execute("");
		}else{
			handler.sendEmptyMessage(1);
		}
	}
	
	private void initView(){
		tvNotUse = (TextView) findViewById(R.id.coupon_tv_not_use);
		tvAlreadyUse = (TextView) findViewById(R.id.coupon_tv_already_use);
		tvExpire = (TextView) findViewById(R.id.coupon_tv_expire);
		imgNotUse = (ImageView) findViewById(R.id.coupon_img_not_use);
		imgAlreadyUse = (ImageView) findViewById(R.id.coupon_img_already_use);
		imgExpire = (ImageView) findViewById(R.id.coupon_img_expire);
		editText = (EditText) findViewById(R.id.edit_text);
		submit = (Button) findViewById(R.id.submit);
		listView = (ListView) findViewById(R.id.list);
	}
	
	private void setEvent(){
		((TextView)findViewById(R.id.titletext)).setText("优惠券");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.coupon_not_use).setOnClickListener(this);
		findViewById(R.id.coupon_already_use).setOnClickListener(this);
		findViewById(R.id.coupon_expire).setOnClickListener(this);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Only the button colour reacts to input: gray while the field is empty, blue once
				// it holds any text.
				String str = s.toString();
				if (TextUtils.isEmpty(str)) {
					submit.setBackgroundColor(getResources().getColor(R.color.color_new_gray));
				}else {
					submit.setBackgroundColor(getResources().getColor(R.color.color_new_blue));
				}
			}
		});
		
		listView.setAdapter(quickAdapter);
	}
	
	private void setQuickAdapter(){
		// Builds the adapter once and keeps that instance, so clear and addAll in onClick and
		// GetData act on the same adapter the list view is given.
		if (quickAdapter==null) {
			quickAdapter = new QuickAdapter<CardCoupons>(this, R.layout.item_coupon) {
				@Override
				protected void convert(BaseAdapterHelper helper,
						CardCoupons cc) {
					// A status outside 1 to 3 matches no case, so that row's backgrounds and badge
					// are left as they already are in its view.
					switch (cc.getCardStatus()) {
					case 1://未使用
						helper.setBackgroundRes(R.id.coupon_bg_left, R.drawable.coupon_bg_blue_left)
						.setBackgroundRes(R.id.coupon_bg_right, R.drawable.coupon_bg_right_new)
						.setVisible(R.id.coupon_is_use, false);
						break;
					case 2://已使用
						helper.setBackgroundRes(R.id.coupon_bg_left, R.drawable.coupon_bg_gray_left)
						.setBackgroundRes(R.id.coupon_bg_right, R.drawable.coupon_bg_white_right)
						.setVisible(R.id.coupon_is_use, true)
						.setImageResource(R.id.coupon_is_use, R.drawable.coupon_already_use);
						break;
					case 3://过期
						helper.setBackgroundRes(R.id.coupon_bg_left, R.drawable.coupon_bg_gray_left)
						.setBackgroundRes(R.id.coupon_bg_right, R.drawable.coupon_bg_white_right)
						.setVisible(R.id.coupon_is_use, true)
						.setImageResource(R.id.coupon_is_use, R.drawable.coupon_expire);
						break;
					default:
						break;
					}
					// A card name of 0 selects the first label; any other value selects the
					// second.
					if (cc.getCardName()==0) {
						helper.setText(R.id.item_coupon_name,"优惠券");
					}else{
						helper.setText(R.id.item_coupon_name,"现金券");
					}
					
					// Times arrive as full timestamps; df1 parses them and df2 keeps only the date
					// part, so the row shows start date, a separator, then end date.
					SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
					SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
					
					helper.setText(R.id.item_coupon_price, String.valueOf(cc.getCardMoney()));
					// The guide text is set before the dates are parsed, so if either timestamp
					// fails to parse the guide still shows but the date range stays unset and only
					// a stack trace is printed.
					try {
						helper.setText(R.id.item_coupon_use_guid,cc.getUsedGuid())
						.setText(R.id.item_coupon_expiry_dates, df2.format(df1.parse(cc.getUsableTime()))+" 至 "+df2.format(df1.parse(cc.getValidTime())));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
				}
			};
		}
	}

	/**
	 * Message 1 is the only handled case: it starts the login screen with request code 201, which
	 * onActivityResult checks for.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(CouponActiity.this,LoginTwoActivity.class);
				startActivityForResult(intent, 201);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked; the stored user id is reread, and the fetch runs only if
		// login left one behind.
		if (requestCode == 201) {
			userId = Dao.getInstance("user").getData(this, "userId");
			if (!TextUtils.isEmpty(userId)) {
				new GetData().execute("");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each tab branch colours its own header blue and the other two gray, shows only its own
		// indicator, then filters list into ccList by the new type.
		List<CardCoupons> ccList = new ArrayList<CardCoupons>();
		switch (v.getId()) {
		case R.id.coupon_not_use://未使用
			tvNotUse.setTextColor(getResources().getColor(R.color.color_new_blue));
			imgNotUse.setVisibility(View.VISIBLE);
			tvAlreadyUse.setTextColor(getResources().getColor(R.color.color_14));
			imgAlreadyUse.setVisibility(View.GONE);
			tvExpire.setTextColor(getResources().getColor(R.color.color_14));
			imgExpire.setVisibility(View.GONE);
			type = 1;
			ccList.clear();
			quickAdapter.clear();
			// With no fetched data the cleared adapter stays empty and a no-data toast shows; with
			// data but no match for this tab the list is left empty with no toast.
			if (list==null||list.size()==0) {
				Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
			}else{
				for(CardCoupons cc : list){
					if (cc.getCardStatus()==type) {
						ccList.add(cc);
					}
				}
				if (ccList.size()!=0) {
					quickAdapter.addAll(ccList);
					// Setting the adapter again binds the list view to it and redraws it with the
					// new rows.
					listView.setAdapter(quickAdapter);
					
				}
			}
			break;
		case R.id.coupon_already_use://已使用
			tvAlreadyUse.setTextColor(getResources().getColor(R.color.color_new_blue));
			imgAlreadyUse.setVisibility(View.VISIBLE);
			tvNotUse.setTextColor(getResources().getColor(R.color.color_14));
			imgNotUse.setVisibility(View.GONE);
			tvExpire.setTextColor(getResources().getColor(R.color.color_14));
			imgExpire.setVisibility(View.GONE);
			type = 2;
			ccList.clear();
			quickAdapter.clear();
			if (list==null||list.size()==0) {
				Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
			}else{
				for(CardCoupons cc : list){
					if (cc.getCardStatus()==type) {
						ccList.add(cc);
					}
				}
				if (ccList.size()!=0) {
					quickAdapter.addAll(ccList);
					listView.setAdapter(quickAdapter);
				}
			}
			break;
		case R.id.coupon_expire://已过期
			tvExpire.setTextColor(getResources().getColor(R.color.color_new_blue));
			imgExpire.setVisibility(View.VISIBLE);
			tvNotUse.setTextColor(getResources().getColor(R.color.color_14));
			imgNotUse.setVisibility(View.GONE);
			tvAlreadyUse.setTextColor(getResources().getColor(R.color.color_14));
			imgAlreadyUse.setVisibility(View.GONE);
			type = 3;
			ccList.clear();
			quickAdapter.clear();
			if (list==null||list.size()==0) {
				Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
			}else{
				for(CardCoupons cc : list){
					if (cc.getCardStatus()==type) {
						ccList.add(cc);
					}
				}
				if (ccList.size()!=0) {
					quickAdapter.addAll(ccList);
					listView.setAdapter(quickAdapter);
				}
			}
			
			break;
		case R.id.btn_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Loads the user's coupons on a background thread; onPreExecute and onPostExecute run on the
	 * UI thread around it and show and hide the loading view.
	 */
	class GetData extends AsyncTask<String,Integer,List<CardCoupons>> {

		@Override
		protected void onPreExecute() {
			// The loading view is created on the first run and reused by later runs.
			if (dialog == null) {
				dialog = new LoadingView(CouponActiity.this, "正在获取数据，请稍等 …", new LoadingView.OnCancelListener() {
					
					@Override
					public void onCancel() {
						// Cancelling stops onPostExecute from running, so list keeps its previous
						// value; when there is no network a hint is also put on the no-network
						// text view.
						GetData.this.cancel(true);
						if (!NetUtils.hasNetwork(CouponActiity.this)) {
							((TextView) findViewById(R.id.no_net)).setHint("当前网络不可用，请检查网络设置!");
						}
						
					}
				});
			}
			dialog.showDalog();
		}
		
		@Override
		protected List<CardCoupons> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(CouponActiity.this);
			// userId comes from the activity field, which onCreate or onActivityResult sets before
			// execute is called.
			return sa.getCouponData(userId);
		}
		
		@Override
		protected void onPostExecute(List<CardCoupons> result) {
			super.onPostExecute(result);
			// The result replaces list even when null, so later tab clicks reach the same empty
			// branch and show the no-data toast.
			list = result;
			if (list==null||list.size()==0) {
				Toast.makeText(CouponActiity.this, "暂无数据", Toast.LENGTH_SHORT).show();
			}else{
				List<CardCoupons> ccList = new ArrayList<CardCoupons>();
				for(CardCoupons cc : list){
					if (cc.getCardStatus()==type) {
						ccList.add(cc);
					}
				}
				// Only coupons matching the current tab are added; for example, with type 2 a
				// fetch of statuses 1, 2, 2, 3 adds the two status-2 coupons.
				quickAdapter.addAll(ccList);
				listView.setAdapter(quickAdapter);
			}
			// The loading view is hidden on both branches, after the toast or after the list
			// update.
			dialog.missDalog();
		}
	}


}
