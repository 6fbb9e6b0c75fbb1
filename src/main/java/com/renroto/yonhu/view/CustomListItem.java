/*
 * List row that shows a ListView's checked state on its child CheckBox with id checks. setFragment
 * and setPostiton must be called before the box is clicked. A click asks the list to flip this
 * row, and the list then sets the state back through setChecked.
 */
package com.renroto.yonhu.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jq.bsclient.org.R;

public class CustomListItem extends LinearLayout implements Checkable {
	boolean mIsChecked;
	private int mPosition;
	private ListView mFragment;
	private CheckBox mCheckBox;

	@SuppressLint("NewApi")
	@TargetApi(11)
	public CustomListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListItem(Context context) {
		super(context);
	}

	@Override
	public boolean isChecked() {
		return mIsChecked;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		try {
			mCheckBox = (CheckBox) findViewById(R.id.checks);
			mCheckBox.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// Negates the cached flag instead of reading the box, whose own state the
					// click has already toggled.
					mFragment.setItemChecked(mPosition, !mIsChecked);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setChecked(boolean checked) {
		mIsChecked = checked;
		// Needs onFinishInflate to have found the box; called before that, it throws.
		mCheckBox.setChecked(checked);
	}

	public void setPostiton(int postition) {
		mPosition = postition;
	}

	public void setFragment(ListView fragment) {
		this.mFragment = fragment;
	}

	@Override
	public void toggle() {
		setChecked(!isChecked());

	}

}
