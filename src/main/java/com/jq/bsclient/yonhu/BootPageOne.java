/*
 * Fragment for the first intro page: it inflates boot_page_one without attaching it and leaves the
 * pager to add the returned view.
 */
package com.jq.bsclient.yonhu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jq.bsclient.org.R;

public class BootPageOne extends Fragment{
     View BootPageOne;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		BootPageOne = inflater.inflate(R.layout.boot_page_one, container, false);
	return BootPageOne;
}

}
