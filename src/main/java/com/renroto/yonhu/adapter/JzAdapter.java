/*
 * Lists visit cards with patient details and an optional delete button per row, backed by one
 * confirmation dialog built in the constructor. Tapping a row's delete view stores its position in
 * po and opens the dialog. Confirming starts UserHCardDelete with that card's hospital id, card
 * number and id card number while a progress view shows. On a success code the row is removed from
 * the same list the adapter displays, and the list redraws. The del flag decides whether delete
 * buttons are visible.
 */
package com.renroto.yonhu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.UserCardsInfo;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class JzAdapter extends ArrayAdapter<UserCardsInfo> implements
		View.OnClickListener {
	private Dialog dialog_collected;
	private LoadingView pDialog;
	private UserHCardDelete runningDelete;
	private View dialogview;
	private TextView yes, no;
	/**
	 * 0 hides every row's delete view and any other value shows it; a change appears when rows are
	 * next drawn by getView.
	 */
	private int del = 0;
	/**
	 * Position of the row whose delete was last requested; -1 until the first tap.
	 */
	private int po = -1;
	/**
	 * Same list passed to the ArrayAdapter, so removing from it removes the row from the adapter's
	 * data.
	 */
	private List<UserCardsInfo> arrayList;
	private LayoutInflater mLayoutInflater;
	private Context mcontext;
	DisplayImageOptions options;

	public JzAdapter(Context contex, List<UserCardsInfo> arrayList) {
		super(contex, 0, arrayList);
		this.arrayList = arrayList;
		mcontext = contex;
		mLayoutInflater = (LayoutInflater) contex
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.no_doctor)
				.showImageOnFail(R.drawable.no_doctor)
				.showStubImage(R.drawable.no_doctor).build();

		dialogview = View.inflate(contex, R.layout.dialog_del_news, null);
		dialog_collected = new Dialog(contex, R.style.mydialog);
		dialog_collected.setContentView(dialogview);
		TextView tip = (TextView) dialogview.findViewById(R.id.del_tip);
		tip.setText("是否删除就诊卡?");
		TextView title = (TextView) dialogview.findViewById(R.id.title);
		title.setText("删除就诊人");
		yes = (TextView) dialogview.findViewById(R.id.del_yes);
		no = (TextView) dialogview.findViewById(R.id.del_no);
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
	}

	/**
	 * 0不删除 1删除
	 * 
	 * @return
	 */
	public int getDel() {
		return del;
	}

	public void setDel(int del) {
		this.del = del;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.activity_jz_item,null);
			viewHolder.JzId = (TextView) convertView.findViewById(R.id.JzId);
			viewHolder.cardId = (TextView) convertView.findViewById(R.id.cardId);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.hospital_name = (TextView) convertView.findViewById(R.id.hospital_name);
			viewHolder.patienttelephone = (TextView) convertView.findViewById(R.id.patienttelephone);
			viewHolder.jz_k = (LinearLayout)convertView.findViewById(R.id.jz_k);
			viewHolder.del = (TextView)convertView.findViewById(R.id.del);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final UserCardsInfo ddbean = getItem(position);
		// Any exception while binding is swallowed, and the row is returned only partly filled.
		try {
			viewHolder.cardId.setText(ddbean.getPatientidcardno());
			viewHolder.JzId.setText(ddbean.getMedicareno());
			viewHolder.del.setOnClickListener(new View.OnClickListener() {// 是否删除框
						public void onClick(View v) {
							po = position;
							dialog_collected.show();
						}
					});
			viewHolder.name.setText(ddbean.getPatientname());
			viewHolder.hospital_name.setText(ddbean.getHospitalname());
			viewHolder.patienttelephone.setText(ddbean.getPatienttelephone());
			if(del==0){
				viewHolder.del.setVisibility(View.GONE);
			}else{
				viewHolder.del.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
		}

		return convertView;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.del_yes:
			// The three arguments must keep this order, since doInBackground passes params[0],
			// params[1] and params[2] straight to ServiceApi.UserHCardDelete.
			new UserHCardDelete()
					.execute(arrayList.get(po).getHospitalId(),
							arrayList.get(po).getMedicareno(),
							arrayList.get(po).getPatientidcardno());
			break;
		case R.id.del_no:
			dialog_collected.dismiss();
			break;
		default:
			break;
		}
	}

	class UserHCardDelete extends AsyncTask<String, String, JsonBean> {

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(mcontext);
			return sa.UserHCardDelete(params[0], params[1], params[2]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// Stored in the adapter so that the cancel callback of the shared LoadingView, created
			// only on the first delete, cancels whichever delete task is running now.
			runningDelete = this;
			if (pDialog == null) {
				pDialog = new LoadingView(mcontext, "正在删除就诊卡，请稍等 …",
						new LoadingView.OnCancelListener() {
							public void onCancel() {
								runningDelete.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean ucij) {
			pDialog.missDalog();
			// Only errorcode "00" counts as success; on failure the dialog stays open and yes can
			// be pressed again.
			if ("00".equals(ucij.getErrorcode())) {
				Toast.makeText(mcontext, "删除成功", 300).show();
				// Removes the confirmed row, so rows after it shift down one position; po keeps
				// its old value until the next delete tap.
				if (po != -1)
					arrayList.remove(po);
				notifyDataSetChanged();
				dialog_collected.dismiss();
			} else {
				Toast.makeText(mcontext, "删除失败", 300).show();
			}
		}
	}

	class ViewHolder {
		TextView JzId, cardId, name, hospital_name, patienttelephone, del;
		LinearLayout jz_k;
	}

}
