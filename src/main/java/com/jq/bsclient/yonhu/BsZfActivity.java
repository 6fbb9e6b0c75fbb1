/*
 * Shows service categories grouped by label, with two service types per row, and lets the user
 * filter them by service type and open the products for a tapped type. initView starts
 * apiBskyDictionaryList with an empty filter to load every category. Tapping the service-type
 * header runs apiServiceTypeList, which builds a PopMenu; choosing an entry there reloads the
 * categories with a type code. The adapter receives onclick, so tapping a type cell runs
 * apiBskyServiceProductList, which opens a list screen for several products or a detail screen for
 * one. The tasks share one LoadingView, and flag, cleared in onDestroy, makes most result handlers
 * skip view updates.
 */
package com.jq.bsclient.yonhu;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.DictionaryAdapter;
import com.renroto.yonhu.bean.Dictionary;
import com.renroto.yonhu.bean.DictionaryClass;
import com.renroto.yonhu.bean.Product;
import com.renroto.yonhu.bean.ProductAll;
import com.renroto.yonhu.bean.ProductDetailsBean;
import com.renroto.yonhu.bean.ServiceType;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.PopMenu;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

public class BsZfActivity extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView service_type_g;
	private TextView service_type_t;
	private ImageView service_type_i;
	private LinearLayout service_type_l2;
	private LinearLayout service_type_l;
	private TextView title_msg;
	private LinearLayout bs_ll;
	private LinearLayout errorLayout;
	private LoadingView pDialog;
	private ListView bigtype1;
	private DictionaryAdapter dictionaryAdapter;
	/**
	 * Each DictionaryClass is one display row holding a label and up to two ServiceTypes; head is
	 * set to 1 on the first row of a label group.
	 */
	private List<DictionaryClass> day = new ArrayList<DictionaryClass>();
	/**
	 * Stays true until onDestroy, after which result handlers that check it leave the views alone.
	 */
	private boolean flag=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_bszf, container, false);
		findViewById(v);
		initView();
		return v;
	}

	/**
	 * 组件初始化
	 */
	protected void findViewById(View v) {
		bs_ll = (LinearLayout) v.findViewById(R.id.bs_ll);
		errorLayout = (LinearLayout) v.findViewById(R.id.ll);
		bigtype1 = (ListView) v.findViewById(R.id.bigtype1);
		service_type_l2 = (LinearLayout) v.findViewById(R.id.service_type_l2);
		service_type_l = (LinearLayout) v.findViewById(R.id.service_type_l);
		service_type_g = (TextView) v.findViewById(R.id.service_type_g);
		service_type_t = (TextView) v.findViewById(R.id.service_type_t);
		service_type_i = (ImageView) v.findViewById(R.id.service_type_i);
		title_msg = (TextView) v.findViewById(R.id.title_msg);
	}

	/**
	 * 数据初始化
	 */
	protected void initView() {
		dictionaryAdapter = new DictionaryAdapter(getActivity(), day,
				onclick);
		bigtype1.setAdapter(dictionaryAdapter);
		// Starts as an empty string; a menu choice later replaces it with the chosen Integer
		// index.
		service_type_t.setTag("");
		errorLayout.setVisibility(View.GONE);
		bs_ll.setVisibility(View.GONE);
		//设置控件的点击监听
		service_type_l.setOnClickListener(this);
		service_type_l2.setOnClickListener(this);
		//执行获取一二级分类请求
		new apiBskyDictionaryList().execute("");
	}

	View anchorView;
	PopMenu popMenu;
	/**
	 * 获取屏幕的宽度
	 * 
	 * @return
	 */
	public int getWidth() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The menu is half the display width, so a 1080-pixel-wide display gives 540.
		return width / 2;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		flag=false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * 按钮的点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_type_l:
			// 获取服务类型
			new apiServiceTypeList().execute();
			break;
		case R.id.service_type_l2:
			// Tapping the second layout swaps visibility back so the first one shows again.
			service_type_l.setVisibility(View.VISIBLE);
			service_type_l2.setVisibility(View.GONE);
			break;
		}
	}

	//获取所有小的分类数据
	class apiBskyDictionaryList extends
			AsyncTask<String, String, List<Dictionary>> {

		@Override
		protected List<Dictionary> doInBackground(String... params) {
			ServiceApi sv = new ServiceApi(getActivity());
			// params[0] is the type filter: "" loads all categories, and "0" to "4" come from the
			// menu choices.
			List<Dictionary> result = sv.apiBskyDictionaryList(params[0]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							public void onCancel() {
								cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<Dictionary> result) {
			if(flag){
			// Success is judged only by the first element: its id must not be "-11", and its
			// JsonBean must exist with errorcode "00".
			if (result != null && result.size() > 0
					&& !"-11".equals(result.get(0).getId())
					&& result.get(0).getJsonBean() != null
					&& "00".equals(result.get(0).getJsonBean().getErrorcode())) {
				// The rows are cleared only on success; the failure branches keep the old rows and
				// hide the content layout instead.
				day.clear();
				for (int i = 0; i < result.size(); i++) {

					Dictionary dnr = result.get(i);
					List<ServiceType> st = dnr.getServiceTypeList();

					if (st != null && st.size() > 0) {
						DictionaryClass dc = new DictionaryClass();
						// Even indices fill the left slot and odd indices fill the right slot and
						// close the row. Types A, B and C give a first row (A, B) marked as head,
						// then a row (C) that is open when the loop ends.
						for (int y = 0; y < st.size(); y++) {
							ServiceType sti = st.get(y);
							dc.setLabel(dnr.getLabel());
							if(y==0){
							   dc.setHead(1);
							}
							if (y % 2 == 0) {
								dc.setoServiceType(sti);
							} else {
								dc.settServiceType(sti);
								day.add(dc);
								dc = new DictionaryClass();
							}
						}

						// An odd count leaves a half-filled row that has not been added yet, so it
						// is added here.
						if (st.size() % 2 != 0) {
							day.add(dc);
						}
					}
				}
				errorLayout.setVisibility(View.GONE);
				bs_ll.setVisibility(View.VISIBLE);

			} else if (result != null && result.size() > 0
					&& "-11".equals(result.get(0).getId())
					&& result.get(0).getJsonBean() != null
					&& !"00".equals(result.get(0).getJsonBean().getErrorcode())) {
				// The text from getMsg(context) always goes into title_msg, but the toast shows it
				// only when getMsg() is non-null.
				String msg = result.get(0).getJsonBean().getMsg(getActivity());
				if (result.get(0).getJsonBean().getMsg() != null) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getActivity(), "获取相关数据失败",
							Toast.LENGTH_SHORT).show();
				}
				title_msg.setText(msg);
				errorLayout.setVisibility(View.VISIBLE);
				bs_ll.setVisibility(View.GONE);
			} else {

				// Covers every other shape, including a null or empty result.
				Toast.makeText(getActivity(), "获取相关数据失败",
						Toast.LENGTH_SHORT).show();
				title_msg.setText("获取相关数据失败");
				errorLayout.setVisibility(View.VISIBLE);
				bs_ll.setVisibility(View.GONE);
			} 
			// The dialog is dismissed and the adapter notified only while flag is still true.
			pDialog.missDalog();
			dictionaryAdapter.notifyDataSetChanged();
			}
		}

	}

	// 获取服务类型
	class apiServiceTypeList extends
			AsyncTask<String, String, List<ServiceTypeBean>> {

		@Override
		protected List<ServiceTypeBean> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(getActivity());
			List<ServiceTypeBean> result = sa.apiServiceTypeList();

			return result;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			} else {
				// A reused dialog gets its message reset before it is shown.
				pDialog.setMsg("正在发送请求，请稍等 …");
			}

			pDialog.showDalog();
		}

		private String[] menuItems;

		@Override
		protected void onPostExecute(List<ServiceTypeBean> list) {
			 if(flag){
			if (list != null ) {
				// The array has one more slot than the list, with the "all" entry at 0, so menu
				// index i maps to list element i-1; three types give four items.
				String items[] = new String[list.size() + 1];
				items[0] = "全部";
				menuItems = items;
				for (int i = 0; i < list.size(); i++) {
					menuItems[i + 1] = list.get(i).getServiceTypeView();
				}
				//弹框的宽度为屏幕宽度的一半
				popMenu = new PopMenu(getActivity(),getWidth(), anchorView,service_type_i,service_type_t,0);
				popMenu.setShow(2);
				popMenu.addItems(menuItems);
				popMenu.setOnPopMenuItemClickListener(new PopMenu.OnPopupItemClickListener() {
					@Override
					public void onItemClick(int index) {
						

						// Index 0 reloads with "" and sets the tag to 0. Other indices pick a code
						// "0" to "4" by matching the label text; a label outside those five still
						// updates the tag and text but starts no reload.
						switch (index) {
						case 0:
							new apiBskyDictionaryList().execute("");
							service_type_t.setTag(0);
							service_type_t.setText("全部");
							break;
						default:
							if (menuItems[index].equals("线上服务")) {
								new apiBskyDictionaryList().execute("0");
							} else if (menuItems[index].equals("上门服务")) {
								new apiBskyDictionaryList().execute("1");
							} else if (menuItems[index].equals("社区服务")) {
								new apiBskyDictionaryList().execute("2");
							} else if (menuItems[index].equals("综合服务")) {
								new apiBskyDictionaryList().execute("3");
							}else if (menuItems[index].equals("孕宝视频服务")) {
								new apiBskyDictionaryList().execute("4");
							}
							service_type_t.setTag(index);// 设置tag属性
							service_type_t.setText(menuItems[index]);
							break;
						}
					}
				});
				popMenu.showAsDropDown(service_type_l);
			}
			 }
			// The dialog is dismissed whether or not flag is still set.
			pDialog.missDalog();
		}
	}

	public View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The adapter is expected to set a ServiceType as the cell's tag; any other non-null
			// tag fails at the cast.
			if (v.getTag() != null) {
				Product pro = new Product();
				Object obj = v.getTag();
				ServiceType st = (ServiceType) v.getTag();
				// Types whose service way is "4" start no request when tapped.
				if(!"4".equals(st.getServiceWay())){//不是视频服务
					  // Passes the fixed values "1" and "10" and then the type id, in the
					  // parameter order apiBskyServiceProductList expects.
					  new apiBskyServiceProductList().execute("1","10",st.getId());
				}
			}
		}
	};
	
	class apiBskyServiceProductList extends AsyncTask<String,String,List<Product>>{

		@Override
		protected List<Product> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(getActivity());
			List<Product> result = sa.apiBskyServiceProductList(params[0], params[1], params[2]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							public void onCancel() {
								cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<Product> result) {
			// Stops before any view or navigation work when the fragment is no longer attached to
			// an activity.
			if (getActivity() == null) {
				return;
			}
			Intent intent=null;
			// The id is turned into a string with +"" so that the "-11" comparison works whatever
			// type getId returns.
			if (result != null && result.size() > 0
					&& !"-11".equals(result.get(0).getId()+"")
					&& result.get(0).getJsonBean() != null
					&& "00".equals(result.get(0).getJsonBean().getErrorcode())) {
				
				// More than one product is wrapped in a ProductAll and sent to the list screen
				// under "ProductAll"; exactly one goes straight to the detail screen under
				// "product".
				if(result.size()>1){
					ProductAll pa =new ProductAll();
					pa.setResult(result);
					intent= new Intent(getActivity(),BsZfListActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("ProductAll", pa);
					intent.putExtras(bd);
					getActivity().startActivity(intent);
				}else if(result.size()==1){
					intent= new Intent(getActivity(),BsZfMsgActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("product", result.get(0));
					intent.putExtras(bd);
					getActivity().startActivity(intent);
				} 
			} else if (result != null && result.size() > 0
					&& "-11".equals(result.get(0).getId()+"")
					&& result.get(0).getJsonBean() != null
					&& !"00".equals(result.get(0).getJsonBean().getErrorcode())) {
				String msg = result.get(0).getJsonBean().getMsg(getActivity());
				if (result.get(0).getJsonBean().getMsg() != null) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getActivity(), "获取相关数据失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "获取相关数据失败",
						Toast.LENGTH_SHORT).show();
			}
			pDialog.missDalog();
		}
	}
	//服务项目的获得
	class apiProductDetailInfo extends AsyncTask<String, String, ProductDetailsBean> {

		@Override
		protected ProductDetailsBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(getActivity());
			ProductDetailsBean result = sa.apiProductDetailInfo(params[0]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {

					@Override
					public void onCancel() {
						cancel(true);
					}
				});
			} else {
				pDialog.setMsg("正在发送请求，请稍等 …");
			}

			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(ProductDetailsBean pro) {
			
			if(flag){  
			if (pro != null) {
				// Errorcode "00" opens the detail screen with pro.getProduct(); any other code
				// shows the server's message in a toast.
				if (pro != null && pro.getErrorcode().equals("00")) {
					Intent intent = new Intent(getActivity(), BsZfMsgActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("product", pro.getProduct());
					intent.putExtras(bd);
					getActivity().startActivity(intent);
				} else if (!pro.getErrorcode().equals("00")) {
					Toast.makeText(getActivity(), pro.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			}
			
			pDialog.missDalog();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
