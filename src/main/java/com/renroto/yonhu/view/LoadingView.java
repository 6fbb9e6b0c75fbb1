/*
 * Cancelable loading dialog that always shows the fixed text "加载中..." and reports every dismissal
 * to an optional listener. The static show flag is shared by all instances: while it is false,
 * showDalog and missDalog do nothing.
 */
package com.renroto.yonhu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.jq.bsclient.org.R;

public class LoadingView {
	private Context context;
	private View dialogview;
	private Dialog dialog;
	private TextView text;
	private OnCancelListener listener;
	private static boolean show = true;

	public LoadingView(Context context, String msg, OnCancelListener listener) {
		this.context = context;
		dialogview = View.inflate(context, R.layout.dialog_loading, null);
		text = (TextView) dialogview.findViewById(R.id.text);

		text.setText("加载中...");

		dialog = new Dialog(context, R.style.mydialog);
		dialog.setCancelable(true);
		dialog.setContentView(dialogview);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				// Reads the constructor's listener parameter, not the field, so a listener set
				// later with setListener is not called here. It fires both after missDalog and
				// after a back-press cancel.
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		this.listener = listener;
	}

	public OnCancelListener getListener() {
		return listener;
	}

	public void setListener(OnCancelListener listener) {
		this.listener = listener;
	}

	public void showDalog() {
		if (show) {
			dialog.show();
		}
	}

	public void missDalog() {
		if (dialog != null && show) {
			dialog.dismiss();
		}
	}

	public void setMsg(String msg) {
		text.setText("加载中...");
	}

	public interface OnCancelListener {
		public void onCancel();
	}

	public static void setShow(boolean c) {
		show = c;
	}
}
