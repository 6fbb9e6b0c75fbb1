/*
 * Shows the signed-in user's consultation records in a paged pull-to-refresh list, and asks for a
 * login first when no user id is stored. initView reads the stored userId and either opens the
 * login screen with request 201 or starts UpdateAsyn for page 1, and onActivityResult retries the
 * load after login. UpdateAsyn replaces the whole list on refresh. UpdateAsynMore, started from
 * onLoadMore, trims the trailing partial page and appends the fetched page. Both tasks share the
 * one interrogations list handed to the adapter and a single lazily created LoadingView.
 */
package com.renroto.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.UserInterrogationAdapter;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;
import com.jq.bsclient.yonhu.HomeActivity;
import com.jq.bsclient.yonhu.LoginTwoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for button clicks, list item clicks and XListView refresh and
 * load-more callbacks.
 */
public class MyConsultActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener{
	private Button go_consult_doctor;
	private ImageView back;
	private TextView titletext;
	private XListView myconsult_list;
	private UserInterrogationAdapter adapter=null;
	private LinearLayout emptyLayout;
	/**
	 * Page size sent with every request and used by onLoadMore to work out the next page number.
	 */
	private int pageSize=10;
	private int pageNum=1;
	/**
	 * An empty string means no user is stored, and every load path checks it before fetching.
	 */
	private String userId="";
	private List<UserInterrogation>interrogations=new ArrayList<UserInterrogation>();
	private UserInterrogation selected=new UserInterrogation();

	/**
	 * Created by whichever task runs first and reused by later tasks; its cancel listener stays
	 * bound to the task that created it.
	 */
	private LoadingView pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myconsult);
		// Views must be found before initView, which sets listeners and the adapter on them.
		findViewById();
		initView();
	}
	@Override
	protected void findViewById() {
		go_consult_doctor=(Button) findViewById(R.id.go_consult_doctor);
		back=(ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);

		myconsult_list=(XListView) findViewById(R.id.myconsult_list);
		myconsult_list.setOnItemClickListener(this);

		emptyLayout =(LinearLayout) findViewById(R.id.ll);
		// Kept hidden until a load finishes with nothing to show.
		emptyLayout.setVisibility(View.GONE);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Item indexes are position minus 1. With 10 items, positions 1 to 10 map to items 0 to 9,
		// and position 11, one past the last item, starts a load-more.
		if(position==0){
			// position 0 is the list header
		}else if(position-1<interrogations.size()){
			selected=interrogations.get(position-1);
			// A null record, or one without a doctor, gets a toast.
			if(selected==null||selected.getDoctor()==null){
				Toast.makeText(this, "无效的咨询服务", Toast.LENGTH_SHORT).show();
			}

		}else if((position - 1) == interrogations.size()){
				myconsult_list.startLoadMore();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {
		adapter=new UserInterrogationAdapter(this, interrogations);
		go_consult_doctor.setOnClickListener(this);
		back.setOnClickListener(this);
		titletext.setText("我的咨询");

		myconsult_list.setAdapter(adapter);
		//设置回调监听
		myconsult_list.setXListViewListener(this);
		// Load-more stays off until UpdateAsyn receives a full page.
		myconsult_list.setPullLoadEnable(false);

		userId=Dao.getInstance("user").getData(this, "userId");

		// With no stored id, the login screen opens; its result comes back to onActivityResult
		// under request code 201.
		if("".equals(userId)){
			Intent intent = new Intent(this, LoginTwoActivity.class);
			startActivityForResult(intent, 201);
		}else if (!"".equals(userId)) {
			// Only the first load and the post-login load pass true; refresh and load-more pass
			// false.
			LoadingView.setShow(true);
			new UpdateAsyn().execute(
					new String[] { userId, pageNum+"", pageSize+"" });
		}else {
			if("1".equals(Dao.getInstance("user").getData(this, "user"))){
				Dao.getInstance("user").del(this, "user");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 201) {
			// The id is read again because the login screen stores it; if it is still empty,
			// nothing loads.
			userId=Dao.getInstance("user").getData(this, "userId");
			if(!"".equals(userId)){
				LoadingView.setShow(true);
				new UpdateAsyn().execute(new String[] { userId, pageNum+"", pageSize+"" });
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		adapter.clearMemoryCache();// 清理缓存
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.go_consult_doctor:
			// The family doctor is a tab of the home screen (index 2), not a screen of its own.
			Intent consult = new Intent(MyConsultActivity.this,HomeActivity.class);
			consult.putExtra("to", 2);
			startActivity(consult);
			break;
		default:
			break;
        }
	}

	@Override
	public void onRefresh() {
		// A refresh always starts from page 1, and UpdateAsyn replaces the list with that page.
		pageNum=1;
		if(!"".equals(userId)){
			LoadingView.setShow(false);
			new UpdateAsyn().execute(new String[]{userId,pageNum+"",pageSize+""});
		}
	}

	@Override
	public void onLoadMore() {
		// With 23 items, pages is 2 and pageNum becomes 3, which refetches items 21 onward. With
		// 20 items, pageNum is also 3 and nothing is refetched.
		int pages=interrogations.size()/pageSize;
		pageNum=pages+1;
		if(!"".equals(userId)){
			LoadingView.setShow(false);
			new UpdateAsynMore().execute(new String[]{userId,pageNum+"",pageSize+""});
		}
	}
	/**
	 * Fetches one page off the UI thread and, on the UI thread, replaces the list with it.
	 */
	class UpdateAsyn extends AsyncTask<String, String, List<UserInterrogation>>{

		@Override
		protected List<UserInterrogation> doInBackground(String... params) {
			ServiceApi serviceApi = new ServiceApi(MyConsultActivity.this);
			return serviceApi.apiUserInterrogationList(params[0],params[1], params[2],"1");
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(MyConsultActivity.this,
						"正在获取列表，请稍等 …", new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								// Cancelling the dialog cancels this task with interruption
								// allowed.
								UpdateAsyn.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<UserInterrogation> result) {
			if (result != null) {
				interrogations.clear();
				interrogations.addAll(result);
				// The literal 10 matches pageSize, so load-more is offered only after a full first
				// page.
				myconsult_list.setPullLoadEnable(interrogations.size()>=10?true:false);
				adapter.notifyDataSetChanged();
				myconsult_list.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
			// A null result leaves the old items in the list but hides it behind the empty layout.
			if(result==null||result.size()==0){
				myconsult_list.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
			// Both run whether or not the fetch returned data.
			pDialog.missDalog();
			myconsult_list.onLoad();
		}

	}

	/**
	 * Fetches the page computed in onLoadMore and merges it into the existing list.
	 */
	class UpdateAsynMore extends AsyncTask<String, String, List<UserInterrogation>> {

		@Override
		protected List<UserInterrogation> doInBackground(String... params) {
			ServiceApi serviceApi = new ServiceApi(MyConsultActivity.this);
			return serviceApi.apiUserInterrogationList(params[0],
					params[1], params[2],"1");
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(MyConsultActivity.this,
						"正在获取列表，请稍等 …", new LoadingView.OnCancelListener() {

							@Override
							public void onCancel() {
								UpdateAsynMore.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<UserInterrogation> result) {
			if (result != null) {
				// drop the items of the last incomplete page before appending it again
				int beizhu=interrogations.size()%pageSize;
				int count=interrogations.size();
				for (int i = count-1; i >count-beizhu-1 ; i--) {
					interrogations.remove(i);
				}

				interrogations.addAll(result);
				adapter.notifyDataSetChanged();
				myconsult_list.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
			// Unlike UpdateAsyn, this checks the whole list, so an empty extra page still leaves
			// earlier items showing.
			if(interrogations.size()==0){
				myconsult_list.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
			pDialog.missDalog();
			myconsult_list.onLoad();
		}

	}
}
