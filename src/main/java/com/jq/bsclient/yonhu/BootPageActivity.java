/*
 * Shows a three-page intro in a pager of fragments and, on each creation, stores 1 under "frist"
 * in the "isfrist" preferences.
 */
package com.jq.bsclient.yonhu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.renroto.yonhu.view.CustomViewNewPager;
import com.jq.bsclient.org.R;

import java.util.ArrayList;
import java.util.List;

public class BootPageActivity extends BaseFragmentActivity{
	  SharedPreferences preferences;
	private CustomViewNewPager viewpager;
	private List<Fragment> listData;

	private FragmentPagerAdapter fpAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bootpage_activity);
		findViewById();
	}
	protected void findViewById() {
		 setViewPager();
	     // preferences must be assigned before save, which calls edit() on it; commit writes the
	     // value synchronously.
	     preferences = getSharedPreferences("isfrist",MODE_PRIVATE);
	        save(1);
	}
	public void save(int frist){
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putInt("frist", frist);
    	editor.commit();
	}
	private void setViewPager() {
		 viewpager = (CustomViewNewPager) findViewById(R.id.viewpager_boot);
		// With three pages, a limit of 3 keeps every page alive as the user swipes.
		viewpager.setOffscreenPageLimit(3);
		listData = new ArrayList<Fragment>();
		
			BootPageOne bp=new BootPageOne();
			BootPageTwo bpt=new BootPageTwo();
			BootPageThree bptt=new BootPageThree();
			listData.add(bp);
			listData.add(bpt);
			listData.add(bptt);

		fpAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return listData.size();
			}
			@Override
			public Fragment getItem(int arg0) {
				// Each call attaches a new empty argument bundle and returns the same instance
				// held in listData, not a new fragment.
				Bundle bundle = new Bundle();
				listData.get(arg0).setArguments(bundle);
				return listData.get(arg0);
			}
		};
		viewpager.setAdapter(fpAdapter);
	}
}
