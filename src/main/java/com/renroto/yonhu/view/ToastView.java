/*
 * The app's ToastView: a centred, toast-like message box that closes by
 * itself after a short time. One instance can be shown again and again; each showing restarts
 * the time.
 */
package com.renroto.yonhu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.jq.bsclient.org.R;

public class ToastView {

	/** How long the message stays, in milliseconds. */
	private static final long SHOW_TIME = 2000;

	private final Context context;
	private final Dialog dialog;
	/**
	 * Bound to the main looper, so the dismiss runnable always runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable dismiss = new Runnable() {
		@Override
		public void run() {
			// Only a showing dialog is dismissed; a dismiss that arrives after a second showing
			// was already closed does nothing.
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (IllegalArgumentException e) {
					// The window went away with its screen.
				}
			}
		}
	};

	public ToastView(Context context, String text) {
		this.context = context;
		float density = context.getResources().getDisplayMetrics().density;
		TextView message = new TextView(context);
		message.setText(text);
		message.setTextColor(Color.WHITE);
		message.setTextSize(15);
		message.setGravity(Gravity.CENTER);
		// 20 dp across and 12 dp up and down, e.g. 60 px and 36 px at density 3.0.
		int padH = (int) (20 * density);
		int padV = (int) (12 * density);
		message.setPadding(padH, padV, padH, padV);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xCC000000);
		background.setCornerRadius(8 * density);
		message.setBackgroundDrawable(background);

		dialog = new Dialog(context, R.style.mydialog);
		dialog.setContentView(message);
		dialog.setCanceledOnTouchOutside(true);
	}

	public void showDalog() {
		// A finishing Activity can no longer host a window, so the message is skipped there.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// Dropping the pending dismiss before posting a new one restarts the time: a second call
		// 1.5 s in keeps the message up until 3.5 s.
		handler.removeCallbacks(dismiss);
		// Showing only when hidden means a repeated call just extends the time and does not open
		// the dialog twice.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		handler.postDelayed(dismiss, SHOW_TIME);
	}
}
