/*
 * Lists the logged-in user's service records in an XListView that supports pull-to-refresh and
 * paging. initView reads userId from the "user" Dao store and starts BskyRegisterrecordList for
 * page 1 of size 10. A refresh repeats that load, and load-more works out the next page from the
 * list size and appends it with BskyRegisterrecordListMore. Both tasks fetch through ServiceApi on
 * a background thread and change the shared MyserviceList on the UI thread; the adapter wraps that
 * same list. Tapping a row opens MyServiceDetaActivity with request 201, and the record it returns
 * updates the row stored in selected.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.MyServiceListAdapter;
import com.renroto.yonhu.bean.BskyRegisterrecord;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.NetUtils;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的服务，我接过的服务
 */
public class MyServiceListviewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private LinearLayout NoShow;
    private BskyRegisterrecord bsk;
    private DisplayImageOptions options;
    private ImageView btn_back;
    
    private XListView myServiceXListView;
    private int pageSize = 10;
    private int pageNum = 1;
    private List<BskyRegisterrecord> MyserviceList = new ArrayList<BskyRegisterrecord>();
    private MyServiceListAdapter mMyServiceListAdapter = null;
    private int t = 0;
    private TextView titletext;
    private int selected = -1;
    
    private String userId = "";
    private LoadingView pDialog;
    private Context context;
    /**为1时返回首页*/
    private int to;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service);
        context=this;
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        // "to" is read here so that it is set before initView runs and before back is pressed.
        to = getIntent().getIntExtra("to", 0);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        NoShow = (LinearLayout) findViewById(R.id.no_show);
        titletext = (TextView) findViewById(R.id.titletext);
        myServiceXListView = (XListView) findViewById(R.id.my_service_listview);
        NoShow = (LinearLayout) findViewById(R.id.no_show);
    }

    @Override
    protected void initView() {
        btn_back.setOnClickListener(this);
        myServiceXListView.setOnItemClickListener(this);
        titletext.setText("我的服务");
        userId = Dao.getInstance("user").getData(this, "userId");
        // The adapter is created just below in the same UI-thread call, so it already exists when
        // onPostExecute runs later on that thread.
        new BskyRegisterrecordList().execute(userId, "10", "1");
        mMyServiceListAdapter = new MyServiceListAdapter(this, MyserviceList);
        myServiceXListView.setXListViewListener(this);
        // Load-more stays off until the first page arrives, and onPostExecute turns it on.
        myServiceXListView.setPullLoadEnable(false);
        // Images are kept in neither memory nor disk cache, are decoded as RGB_565, and show z1
        // while loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.drawable.z1).showImageOnFail(R.drawable.z1).showStubImage(R.drawable.z1)
                .build();

    }

    private void asyncloadImage(ImageView imageView, final String uri) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            onBackPressed();
            break;

        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        if(to==1){
        Intent intent = new Intent(MyServiceListviewActivity.this,HomeActivity.class);
        intent.putExtra("to", 3);
        startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header, so a row's index is position - 1. For example, position 3
        // opens MyserviceList entry 2, and position size + 1 is the footer, which starts
        // load-more.
        selected = position - 1;
        if (position != 0 && position - 1 < MyserviceList.size()) {
            bsk = MyserviceList.get(position - 1);
            if (bsk != null) {
                Intent intent = new Intent(context, MyServiceDetaActivity.class);
                intent.putExtra("bsk", bsk);
                startActivityForResult(intent, 201);
            }else{
                Toast.makeText(context, "服务数据出错", 1).show();
            }
        } else if (position - 1 == MyserviceList.size()) {
            myServiceXListView.startLoadMore();
        }

    }

    @Override
    public void onRefresh() {
        // An empty userId means nobody is logged in; onLoad still closes the refresh indicator.
        if (!"".equals(userId)) {
            pageNum = 1;
            new BskyRegisterrecordList().execute(userId, pageSize + "", pageNum + "");
        } else {
            Toast.makeText(context, "请先登录", 1).show();
            myServiceXListView.onLoad();
        }

    }

    @Override
    public void onLoadMore() {
        if (!"".equals(userId)) {
            // The next page is size / pageSize + 1. For example, 23 rows gives 23 / 10 = 2, so
            // page 3 is requested; the task then drops the 3 rows of the partial page 3 before
            // adding the full page 3.
            pageNum = MyserviceList.size() / pageSize;
            pageNum++;
            new BskyRegisterrecordListMore().execute(userId, pageSize + "", pageNum + "");
        } else {
            Toast.makeText(context, "请先登录", 1).show();
            myServiceXListView.onLoad();
        }

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK==resultCode&&requestCode==201) {
            
            BskyRegisterrecord bsk1=(BskyRegisterrecord) data.getSerializableExtra("bsk1");
            if(bsk1!=null){
                // This relies on selected still pointing at the row that was tapped; the returned
                // evaluate, state and review are copied onto that row.
                MyserviceList.get(selected).setEvaluate(bsk1.getEvaluate());
                MyserviceList.get(selected).setState(bsk1.getState());
                MyserviceList.get(selected).setReview(bsk1.getReview());
                mMyServiceListAdapter.notifyDataSetChanged();
            }
            
        }
    }

    /**
     * Loads page 1 and replaces the whole list. The params are userId, page size and page number,
     * in that order.
     */
    class BskyRegisterrecordList extends AsyncTask<String, String, List<BskyRegisterrecord>> {

        @Override
        protected List<BskyRegisterrecord> doInBackground(String... params) {
            ServiceApi sa = new ServiceApi(MyServiceListviewActivity.this);
            return sa.apiBskyRegisterrecordList(params[0], params[1], params[2]);

        }

        @Override
        protected void onPreExecute() {
            // The loading dialog is created on the first run only and then reused on every
            // refresh.
            LoadingView.setShow(true);
            if (pDialog == null) {
                pDialog = new LoadingView(MyServiceListviewActivity.this, "正在验证身份证，请稍等 …", new LoadingView.OnCancelListener() {

                    @Override
                    public void onCancel() {
                        BskyRegisterrecordList.this.cancel(true);
                    }
                });
            }
            pDialog.showDalog();
        }

        @Override
        protected void onPostExecute(List<BskyRegisterrecord> result) {
            pDialog.missDalog();
            // The list is cleared even when the result is null, so a failed load empties the rows
            // and shows the no_show panel.
            MyserviceList.clear();
            if (result != null) {
                NoShow.setVisibility(View.GONE);

                MyserviceList.clear();
                MyserviceList.addAll(result);
                // The adapter is attached only after a successful load. More pages are offered
                // only when at least 10 rows came back, which is one full page.
                myServiceXListView.setAdapter(mMyServiceListAdapter);
                myServiceXListView.setPullLoadEnable(true);
                myServiceXListView.setMore(MyserviceList.size() >= 10 ? true : false);
                pDialog.missDalog();
                myServiceXListView.onLoad();

            } else {
                mMyServiceListAdapter.notifyDataSetChanged();
                NoShow.setVisibility(View.VISIBLE);
                myServiceXListView.onLoad();
            }
        }
    }

    /**
     * Fetches the page chosen by onLoadMore and appends it to the list without showing a dialog.
     */
    class BskyRegisterrecordListMore extends AsyncTask<String, String, List<BskyRegisterrecord>> {

        @Override
        protected List<BskyRegisterrecord> doInBackground(String... params) {
            ServiceApi sa = new ServiceApi(MyServiceListviewActivity.this);
            return sa.apiBskyRegisterrecordList(params[0], params[1], params[2]);

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(List<BskyRegisterrecord> result) {

            // Only a non-empty result changes the list. For example, with 27 rows, y = 7, so rows
            // 26 to 20 are removed before the new page 3 is added.
            if (result != null && result.size() > 0) {
              int y=MyserviceList.size()%pageSize;
                int size=MyserviceList.size();
                for(int i=size-1;i>size-y-1;i--){
                    MyserviceList.remove(i);
                }
               MyserviceList.addAll(result);
              mMyServiceListAdapter.notifyDataSetChanged();

            } 
            if (MyserviceList.size() < 0) {
                NoShow.setVisibility(View.VISIBLE);//无数据显示
                if (result!=null&&result.size() > 0) {
                }
            }else{
                // With no network, a warning is written into the view viewpagert, but only if that
                // view is a TextView.
                if(!NetUtils.hasNetwork(context)){
                    View tip = MyServiceListviewActivity.this.findViewById(R.id.viewpagert);
                    if (tip instanceof TextView) {
                        ((TextView) tip).setText("当前网络不可用，请检查网络设置!");
                    }
                }
                NoShow.setVisibility(View.GONE);//有数据，就隐藏
            }
            myServiceXListView.onLoad();
            // When ComUtil.getMsg(context) is true, paging stops on an empty result or when the
            // size is not a multiple of pageSize. For example, 27 rows leaves 27 % 10 = 7, which
            // marks a partial last page.
            if(ComUtil.getMsg(context)&&(result==null||result.size()==0||MyserviceList!=null&&MyserviceList.size()%pageSize!=0)){
                myServiceXListView.setMore(false);
            }

        }
    }
}
