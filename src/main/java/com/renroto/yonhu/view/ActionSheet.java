/*
 * The app's ActionSheet: a sheet of buttons that rises from the bottom of
 * the screen over a dimmed background, shown as a support Fragment. A tap on one of the other
 * buttons reports its index; the cancel button, the back key or (when allowed) a tap outside
 * closes it as cancelled. Every close reports onDismiss.
 */
package com.renroto.yonhu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jq.bsclient.org.R;

public class ActionSheet extends Fragment implements View.OnClickListener {

	/**
	 * These are the keys of the arguments Bundle that Builder.show fills; the fragment reads its
	 * buttons from there when it builds its view.
	 */
	private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
	private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
	private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
	private static final String DEFAULT_TAG = "actionSheet";
	/** View ids of the sheet's own views; the other buttons use their index as id. */
	private static final int BG_VIEW_ID = 10000;
	/**
	 * Kept apart from the indexes 0, 1 ... that the other buttons use as ids, so onClick can tell
	 * every view apart by id alone.
	 */
	private static final int CANCEL_BUTTON_ID = 10001;

	/**
	 * True while the sheet is not showing. show and dismiss flip it first, so a second call made
	 * before the transaction runs does nothing.
	 */
	private boolean mDismissed = true;
	/**
	 * Starts true and is cleared only when one of the other buttons is tapped; onDestroyView
	 * passes it to onDismiss.
	 */
	private boolean isCancel = true;
	private ActionSheetListener mListener;
	/**
	 * mView is the sheet's whole view tree. It is added to the decor view mGroup in onCreateView
	 * and removed from it in onDestroyView.
	 */
	private ViewGroup mGroup;
	private View mView;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	public void setActionSheetListener(ActionSheetListener listener) {
		mListener = listener;
	}

	public void show(FragmentManager manager, String tag) {
		// Refuses a second show while the sheet is showing, and any show on a destroyed manager,
		// where no transaction can be committed.
		if (!mDismissed || manager.isDestroyed()) {
			return;
		}
		mDismissed = false;
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		// The back-stack entry lets the back key pop the fragment, which runs onDestroyView and so
		// closes the sheet as cancelled.
		ft.addToBackStack(null);
		// commitAllowingStateLoss lets the sheet open even after the activity has saved its state,
		// though the add may then be missing after a restore.
		ft.commitAllowingStateLoss();
	}

	public void dismiss() {
		if (mDismissed || getFragmentManager() == null) {
			return;
		}
		mDismissed = true;
		// Pops the entry that show pushed and also removes the fragment explicitly; either path
		// ends in onDestroyView.
		getFragmentManager().popBackStack();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(this);
		ft.commitAllowingStateLoss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The sheet has no container of its own: it lies over the whole window.
		mView = createView();
		mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
		mGroup.addView(mView);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		if (mGroup != null && mView != null) {
			mGroup.removeView(mView);
		}
		super.onDestroyView();
		// Needed for the back-key path, which pops the fragment without calling dismiss. Without
		// this reset, a later show on this instance would be refused.
		mDismissed = true;
		if (mListener != null) {
			mListener.onDismiss(this, isCancel);
		}
	}

	private View createView() {
		Context context = getActivity();
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (10 * density);

		FrameLayout parent = new FrameLayout(context);
		parent.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		View bg = new View(context);
		bg.setBackgroundColor(0x88000000);
		bg.setId(BG_VIEW_ID);
		// Taps on the dimmed area reach onClick with BG_VIEW_ID; whether they close the sheet
		// depends on the cancelable-outside flag.
		bg.setOnClickListener(this);
		parent.addView(bg, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(padding, padding, padding, padding);
		// Gravity.BOTTOM in the FrameLayout params pins the panel to the bottom, while the
		// background fills the rest of the screen.
		parent.addView(panel, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));

		String[] titles = getArguments().getStringArray(ARG_OTHER_BUTTON_TITLES);
		if (titles != null) {
			for (int i = 0; i < titles.length; i++) {
				TextView button = createButton(context, titles[i], density);
				// The index doubles as the view id and is the value that onOtherButtonClick
				// reports.
				button.setId(i);
				button.setTextColor(context.getResources().getColor(R.color.color_blue));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				if (i > 0) {
					lp.topMargin = (int) density;
				}
				panel.addView(button, lp);
			}
		}
		TextView cancel = createButton(context, getArguments().getString(ARG_CANCEL_BUTTON_TITLE),
				density);
		cancel.setId(CANCEL_BUTTON_ID);
		cancel.setTextColor(Color.RED);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = padding;
		panel.addView(cancel, lp);
		return parent;
	}

	private TextView createButton(Context context, String title, float density) {
		TextView button = new TextView(context);
		button.setText(title);
		button.setTextSize(16);
		button.setGravity(Gravity.CENTER);
		int padV = (int) (12 * density);
		button.setPadding(0, padV, 0, padV);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(6 * density);
		button.setBackgroundDrawable(background);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(View v) {
		// Builder always stores this flag, false unless setCancelableOnTouchOutside(true) was
		// called, so by default a tap on the background changes nothing.
		if (v.getId() == BG_VIEW_ID && !getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
			return;
		}
		if (v.getId() != BG_VIEW_ID && v.getId() != CANCEL_BUTTON_ID) {
			// Cleared before the callback and before dismiss, so the onDismiss that follows
			// reports false for a button pick.
			isCancel = false;
			if (mListener != null) {
				mListener.onOtherButtonClick(this, v.getId());
			}
		}
		dismiss();
	}

	public static class Builder {
		private final Context mContext;
		private final FragmentManager mFragmentManager;
		private String mCancelButtonTitle;
		private String[] mOtherButtonTitles;
		private boolean mCancelableOnTouchOutside;
		private ActionSheetListener mListener;

		public Builder(Context context, FragmentManager fragmentManager) {
			mContext = context;
			mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			mCancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mOtherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mListener = listener;
			return this;
		}

		/**
		 * Packs the settings into the arguments Bundle and attaches the listener, then shows the
		 * new sheet under DEFAULT_TAG.
		 */
		public ActionSheet show() {
			Bundle args = new Bundle();
			args.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
			args.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
			args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
			ActionSheet actionSheet = new ActionSheet();
			actionSheet.setArguments(args);
			actionSheet.setActionSheetListener(mListener);
			actionSheet.show(mFragmentManager, DEFAULT_TAG);
			return actionSheet;
		}
	}

	public interface ActionSheetListener {
		/**
		 * Called once for each close. isCancel is false only when one of the other buttons was
		 * tapped.
		 */
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		/**
		 * index is the button's position in setOtherButtonTitles, counting from 0. onDismiss
		 * follows this call.
		 */
		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}
}
