/*
 * Builds a cancelable dialog from dialog_paytip whose body text shows a fixed phrase in red, with
 * two buttons. The context must be an Activity that implements OnLeftButtomClickListener, because
 * it is cast to both. The no button opens HomeActivity with extra "to" set to 0. The go button
 * calls the listener and then dismisses the dialog.
 */
package com.renroto.yonhu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.HomeActivity;

public class Dialog_PayTip implements View.OnClickListener {

	private Context context;
	private View dialogview;
	private Dialog dialog;
	private TextView text;

	public Dialog_PayTip(Context context) {
		this.context = context;
		// A context that does not implement the interface throws ClassCastException here.
		listener = (OnLeftButtomClickListener) context;
		dialogview = View.inflate(context, R.layout.dialog_paytip, null);
		text = (TextView) dialogview.findViewById(R.id.content);
		TextView no = (TextView) dialogview.findViewById(R.id.no);
		no.setOnClickListener(this);
		TextView go = (TextView) dialogview.findViewById(R.id.go);
		go.setOnClickListener(this);

		dialog = new Dialog(context, R.style.mydialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		dialog.setContentView(dialogview);
		setContent("统筹支付");
	}

	public void showDalog() {
		dialog.show();
	}

	public void missDalog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 高亮显示变红内容
	 */
	public void setContent(String content) {
		// Rebuilds the text from its plain string, so earlier highlighting is lost. Every
		// occurrence of content is wrapped; if there is none, the text is only re-parsed as HTML.
		text.setText(Html.fromHtml(text.getText().toString().replace(content, "<font color='red'>" + content + "</font>")));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no:
			Intent intent = new Intent(context, HomeActivity.class);
			intent.putExtra("to", 0);
			((Activity) context).startActivity(intent);
			break;
		case R.id.go:
			listener.OnLeftButtomClick();
			missDalog();
			break;

		default:
			break;
		}
	}

	private OnLeftButtomClickListener listener;

	public interface OnLeftButtomClickListener {
		public void OnLeftButtomClick();
	}
}
