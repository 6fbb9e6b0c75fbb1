/*
 * Fragment that inflates the third guide page and wires its image button so that a tap closes the
 * guide. initView must run after inflation, because it looks the button up in the inflated view.
 */
package com.jq.bsclient.yonhu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jq.bsclient.org.R;

public class BootPageThree extends Fragment implements View.OnClickListener{

	View BootPage_Three;
	private ImageView right_use;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		BootPage_Three = inflater.inflate(
				R.layout.boot_page_three, container, false);
		initView();
		return BootPage_Three;
	}
	
	/**
	 * 初始化
	 */
	public void initView() {
		right_use = (ImageView) BootPage_Three.findViewById(R.id.right_use);
		right_use.setOnClickListener(this);
	}
	/**
	 * 根据点击事件进行操作
	 */
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.right_use:
		// Finishes the hosting activity rather than removing the fragment, so the whole guide
		// screen closes.
		getActivity().finish();
		break;
	default:
		break;
	}
		
	}

}
