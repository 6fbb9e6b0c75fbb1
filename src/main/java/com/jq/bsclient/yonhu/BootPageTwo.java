/*
 * Fragment for the second guide page; it only inflates its layout and has no interaction.
 */
package com.jq.bsclient.yonhu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jq.bsclient.org.R;

public class BootPageTwo extends Fragment{

	/**
	 * Holds the inflated root, which is not attached here because inflate is called with
	 * attachToRoot false.
	 */
	View BootPageTwo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		BootPageTwo = inflater.inflate(
				R.layout.boot_page_two, container, false);
		return BootPageTwo;
	}

}
