/*
 * Shows the user's orders as four fragment pages in a ViewPager, with the first three pages linked
 * to tab headers that are highlighted in blue. onCreate reads "type" and "to" from the Intent,
 * binds the views and builds the pager, then iniView clears the "js" Dao store, ensures the image
 * cache folder exists, registers the update receiver and jumps to page "to". Tab clicks and swipes
 * both end in onPageSelected, which recolours the headers; it shares mCurTabId with onClick.
 * Activity results and the update broadcast reach fragments by their index in listData, so that
 * list must keep the page order.
 */
package com.jq.bsclient.yonhu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.MyChuFangOrderFragment;
import com.renroto.yonhu.app.AppManager;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.util.Dao;
import com.jq.bsclient.org.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three order tabs in a ViewPager. Tab position 0, 1 and 2 maps to channel1, channel2 and
 * channel3, and to the same index in listData. Page 3, the YunBao orders, has no tab and is reached
 * by swiping on from the third.
 */
@SuppressLint("ResourceAsColor")
public class MyOrderActivity extends BaseFragmentActivity implements View.OnClickListener {
   
    private TextView mCateText1;
    private TextView mCateText2;
    private TextView mCateText3;
    private TextView mTextLine1;
    private TextView mTextLine2;
    private TextView mTextLine3;
    private LinearLayout channel1;
    private LinearLayout channel2;
    private LinearLayout channel3;
    /**
     * Starts at channel1 to match the highlight set directly in onCreate. It holds View.NO_ID
     * while page 3 is shown.
     */
    int mCurTabId = R.id.channel1;
    private ImageView btn_back = null;
    private TextView righttext;
    private TextView titletext;
    private ViewPager viewpager;
    /** Fragment集合 */
    private List<Fragment> listData;
    private FragmentPagerAdapter fpAdapter;
    private File cache;
    private Animation left_in;
    private Animation left_out;
    private Animation right_in;
    private Animation right_out;
    /**从哪个页面跳转而来*/
    private int type = 0;
    /**要去的页面*/
    private int to = 0;
    private ReUpdataRecever reUpdataRecever;
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows a long toast asking the user to log in when a message with what == 1 arrives; any
     * other code is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
              
                case 1:
                    Toast.makeText(MyOrderActivity.this, "请先进行登录", 1).show();
                    
                    break;

                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_home_myorder);
        // Order matters: getDt must run before iniView reads "to", and setViewPager must run
        // before iniView calls viewpager.setCurrentItem and registers a receiver that reads
        // listData.
        getDt();
        prepareAnim();
        findViewById();
        channel1 = (LinearLayout) findViewById(R.id.channel1);
        channel2 = (LinearLayout) findViewById(R.id.channel2);
        channel3 = (LinearLayout) findViewById(R.id.channel3);
        channel1.setOnClickListener(this);
        channel2.setOnClickListener(this);
        channel3.setOnClickListener(this);

        mCateText1 = (TextView) findViewById(R.id.textView1);
        mCateText2 = (TextView) findViewById(R.id.textView2);
        mCateText3 = (TextView) findViewById(R.id.textView3);
        mTextLine1 = (TextView) findViewById(R.id.Line1);
        mTextLine2 = (TextView) findViewById(R.id.Line2);
        mTextLine3 = (TextView) findViewById(R.id.Line3);

        // The first tab is highlighted by hand because setCurrentItem(0) on a pager already at
        // page 0 does not fire onPageSelected.
        mCateText1.setTextColor(getResources().getColor(R.color.color_blue));
        mTextLine1.setBackgroundColor(getResources().getColor(R.color.color_blue));
        setViewPager();
        iniView();
    }
    public void getDt(){
        type = getIntent().getIntExtra("type", 0);
        to = getIntent().getIntExtra("to", 0);
    }

    public void iniView() {
      
        // A failure while clearing the "js" store is only printed, so the rest of the setup still
        // runs.
        try {
            Dao.getInstance("js").delAll(this);
        } catch (Exception e) {
          
            e.printStackTrace();
        }
        cache = null;
        // mkdirs also creates any missing parent folders under Constants.BASE_IMAGE_CACHE.
        cache = new File(Constants.BASE_IMAGE_CACHE, "cache");
        if(!cache.exists()){
            cache.mkdirs();
        }
        
        initReLoginReceiver();
        // ViewPager clamps "to" into 0..3. A page other than the current one fires onPageSelected,
        // which moves the highlight.
        viewpager.setCurrentItem(to);
    }
    
    /**
     * The receiver is unregistered in onDestroy; the null check there covers an activity destroyed
     * before this method ran.
     */
    private void initReLoginReceiver(){
        reUpdataRecever = new ReUpdataRecever();
        IntentFilter filter=new IntentFilter("com.renroto.yonhu.updata");
        this.registerReceiver(reUpdataRecever, filter);
    }
    
    
    private class ReUpdataRecever extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "updata" extra defaults to 0 and is ignored. Only the value 1 passes
            // request 203 with null data to the first page, which is the same call a righttext
            // click makes.
            if(intent.getIntExtra("updata", 0)==1){
                listData.get(0).onActivityResult(203, Activity.RESULT_OK, null);
            }
            
        }
        
    }

    /** 初始化组件 */
    public void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        righttext = (TextView) findViewById(R.id.righttext);
        titletext = (TextView) findViewById(R.id.titletext);
        titletext.setText("我的订单");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by request code: 202 goes to the second fragment and 201 to the
        // page on screen, which started it (the first page or the YunBao orders).
        if(resultCode==Activity.RESULT_OK&&requestCode==202){
            listData.get(1).onActivityResult(202, Activity.RESULT_OK, data);
        }else if(resultCode==Activity.RESULT_OK&&requestCode==201){
            listData.get(viewpager.getCurrentItem()).onActivityResult(201, Activity.RESULT_OK, data);
        }else if(resultCode==Activity.RESULT_OK&&requestCode==201){
            listData.get(2).onActivityResult(201, Activity.RESULT_OK, data);
        }
        
    }
    
    /**
     * Each fragment is created once and held in listData. Index 0 is MyInterrogationFragment, 1
     * ServiceFragment, 2 MyChuFangOrderFragment and 3 YunBaoOderlist, and the adapter returns
     * these same instances.
     */
    private void setViewPager(){
     viewpager = (ViewPager)findViewById(R.id.viewpager);
     listData = new ArrayList<Fragment>();
     MyInterrogationFragment dtProfileActivity = new MyInterrogationFragment();
     ServiceFragment dnDoctorActivity = new ServiceFragment();
     MyChuFangOrderFragment noPayOrder=new MyChuFangOrderFragment();
     listData.add(dtProfileActivity);
     listData.add(dnDoctorActivity);
     listData.add(noPayOrder);
     listData.add(new YunBaoOderlist());
     fpAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public int getCount() {
       
       return listData.size();
      }
      
      @Override
      public Fragment getItem(int arg0) {
       // Each time the adapter asks for a page, that page is given a new empty Bundle as its
       // arguments.
       Bundle args = new Bundle();
       listData.get(arg0).setArguments(args);
       return listData.get(arg0);
      }
     };
     viewpager.setAdapter(fpAdapter);
     viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int arg0) {
      
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageSelected(int arg0) {
          // All three headers are first reset to grey text with a fully transparent underline, so
          // only the selected tab stays blue.
          mCateText1.setTextColor(Color.parseColor("#ABABAB"));
          mCateText2.setTextColor(Color.parseColor("#ABABAB"));
          mCateText3.setTextColor(Color.parseColor("#ABABAB"));
          mTextLine1.setBackgroundColor(Color.parseColor("#00000000"));
          mTextLine2.setBackgroundColor(Color.parseColor("#00000000"));
          mTextLine3.setBackgroundColor(Color.parseColor("#00000000"));
          switch (arg0) {
          case 0:
              mCateText1.setTextColor(getResources().getColor(R.color.color_blue));
              mTextLine1.setBackgroundColor(getResources().getColor(R.color.color_blue));
              mCurTabId = R.id.channel1;
              break;
          case 1:
              mCateText2.setTextColor(getResources().getColor(R.color.color_blue));
              mTextLine2.setBackgroundColor(getResources().getColor(R.color.color_blue));
              mCurTabId = R.id.channel2;
              break;
          case 2:
              mCateText3.setTextColor(getResources().getColor(R.color.color_blue));
              mTextLine3.setBackgroundColor(getResources().getColor(R.color.color_blue));
              mCurTabId = R.id.channel3;
              break;
          default:
              // With NO_ID stored, a tap on any tab while page 3 is shown never equals mCurTabId,
              // so the tap always switches pages.
              mCurTabId = View.NO_ID;

              break;
          }
      }
     });
    }

    /**
     * All four animations are loaded once. onClick uses only left_in and right_in.
     */
    private void prepareAnim() {
        left_in = AnimationUtils.loadAnimation(this, R.anim.left_in);
        left_out = AnimationUtils.loadAnimation(this, R.anim.left_out);
        right_in = AnimationUtils.loadAnimation(this, R.anim.right_in);
        right_out = AnimationUtils.loadAnimation(this, R.anim.right_out);
    }

    @Override
    public void onBackPressed() {
       // When the screen was opened with type 1, HomeActivity is started with "to" = 5 before this
       // activity finishes.
       if(1==type){
    	   Intent intent = new Intent(MyOrderActivity.this,HomeActivity.class);
           intent.putExtra("to", 5);
    	   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
           this.startActivity(intent);
       }
       super.onBackPressed();
    }

    

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(reUpdataRecever!=null){
            this.unregisterReceiver(reUpdataRecever);
        }
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            onBackPressed();
            break;
        case R.id.righttext:
            // Sends the first page the same request 203 with null data that the update broadcast
            // sends.
            listData.get(0).onActivityResult(203, Activity.RESULT_OK, null);
            break;
        default:
            // A tap on the tab that is already selected does nothing.
            if (mCurTabId == v.getId()) {
                break;
            }
            int id = v.getId();
            // The direction comes from comparing the numeric resource ids of the tabs. For
            // example, if channel1's id is lower than channel3's, going from the first tab to the
            // third plays left_in.
            boolean isLeft = mCurTabId < id;
            switch (id) {
            case R.id.channel1:
            	viewpager.setCurrentItem(0);
                break;
            case R.id.channel2:
            	viewpager.setCurrentItem(1);
                break;
            case R.id.channel3:
            	viewpager.setCurrentItem(2);
                break;
            default:
                break;
            }
            if (isLeft) {
            	viewpager.startAnimation(left_in);
            } else {
            	viewpager.startAnimation(right_in);
            }
            // onPageSelected has usually stored this id already; setting it again keeps mCurTabId
            // correct even if no page change fired.
            mCurTabId = id;
            break;
        }
    }

    

}
