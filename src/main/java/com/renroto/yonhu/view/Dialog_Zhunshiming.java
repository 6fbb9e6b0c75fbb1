/*
 * Cancelable two-button dialog built from dialog_zhuishiming. The no button dismisses it. The go
 * button starts UserActivity for a result with request code 201, so the host Activity must handle
 * 201 in onActivityResult. The context must be an Activity.
 */
package com.renroto.yonhu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.UserActivity;

public class Dialog_Zhunshiming implements View.OnClickListener {

	private Context context;
	private View dialogview;
	private Dialog dialog;
	private TextView text;

	public Dialog_Zhunshiming(Context context) {
		this.context = context;
		dialogview = View.inflate(context, R.layout.dialog_zhuishiming, null);
		TextView no = (TextView) dialogview.findViewById(R.id.no);
		no.setOnClickListener(this);
		TextView go = (TextView) dialogview.findViewById(R.id.go);
		go.setOnClickListener(this);

		dialog = new Dialog(context, R.style.mydialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		dialog.setContentView(dialogview);
	}

	public void showDalog() {
		dialog.show();
	}

	public void missDalog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no:
			missDalog();
			break;
		case R.id.go:
			Intent intent = new Intent(context, UserActivity.class);
			((Activity) context).startActivityForResult(intent, 201);
			break;

		default:
			break;
		}
	}

}
