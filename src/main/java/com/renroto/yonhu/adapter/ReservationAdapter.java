/*
 * Shows a patient's registration orders, one row per ProprietaryRegisterRecordView: hospital,
 * department, doctor, date, patient, price, and a status label and button text derived from the
 * state code. getView reuses rows through a ViewHolder and writes an empty string where a value is
 * absent, so recycled rows don't keep old text. UserHospitalDelete deletes an order through
 * ServiceApi off the main thread with a LoadingView on screen. On success it removes the row at po
 * from the backing list and refreshes the list.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.ProprietaryRegisterRecordView;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

import java.util.List;

public class ReservationAdapter extends ArrayAdapter<ProprietaryRegisterRecordView> {

	private LayoutInflater mLayoutInflater;
	private Context Mcontent = null;
	/**
	 * Index of the row to remove after a successful delete; -1 means none, and the delete task
	 * then skips the removal.
	 */
	private int po = -1;
	/**
	 * This is the same list that is passed to the ArrayAdapter superclass, so removing from it
	 * changes what the adapter shows once notifyDataSetChanged runs.
	 */
	private List<ProprietaryRegisterRecordView> arrayList;
	private LoadingView pDialog;
	private OnItemChildClickListener listener;
	public ReservationAdapter(Context context, List<ProprietaryRegisterRecordView> arrayList,OnItemChildClickListener listener) {
		super(context, 0, arrayList);
		Mcontent=context;
		this.arrayList=arrayList;
		this.listener = listener;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_reservation_reg_new, null);
			viewHolder.hospitalName = (TextView) convertView
					.findViewById(R.id.hospitalName);
			viewHolder.money = (TextView) convertView
					.findViewById(R.id.money);
			viewHolder.roomName = (TextView) convertView
					.findViewById(R.id.roomName);
			viewHolder.doctorName = (TextView) convertView
					.findViewById(R.id.doctorName);
			viewHolder.doctorJob = (TextView) convertView
					.findViewById(R.id.doctorJob);
			viewHolder.poCreateTime = (TextView) convertView
					.findViewById(R.id.poCreateTime);
			viewHolder.poPayTime = (TextView) convertView
					.findViewById(R.id.poPayTime);
			viewHolder.UserName = (TextView) convertView
					.findViewById(R.id.UserName);
			viewHolder.poState = (TextView) convertView
					.findViewById(R.id.poState);
			viewHolder.more = (LinearLayout) convertView
					.findViewById(R.id.more);
			viewHolder.history = (TextView) convertView
					.findViewById(R.id.history);
			viewHolder.doctorStatus = (TextView) convertView
					.findViewById(R.id.doctorStatus);
			viewHolder.poStatez = (TextView) convertView
					.findViewById(R.id.poStatez);
			viewHolder.poState_btn = (TextView) convertView
					.findViewById(R.id.poState_btn);
			viewHolder.postare_leo= (TextView) convertView
					.findViewById(R.id.postare_leo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Binding runs inside the try, so an exception stops it and leaves the remaining views
		// with the recycled row's text.
		final ProprietaryRegisterRecordView ddbean = getItem(position);
		try {
			String hospitalName=ddbean.getHospitalname();
			if(!TextUtils.isEmpty(hospitalName)){
				viewHolder.hospitalName.setText(hospitalName);
			}else {
				viewHolder.hospitalName.setText("");
			}
			viewHolder.roomName.setText(ddbean.getDepartmentname());
			viewHolder.doctorName.setText(ddbean.getDoctorname());
			viewHolder.poCreateTime.setText(ddbean.getSourcedate());
			String patientname=ddbean.getPatientname();
			if(!TextUtils.isEmpty(patientname)){
				viewHolder.UserName.setText(patientname);
			}else {
				viewHolder.UserName.setText("");
			}

			// Unboxing state for the comparison throws on null; the catch absorbs it, so the
			// status, price and button text of such a row are not updated.
			Integer state=ddbean.getState();
			// State codes map to labels: 0 processing, 1 success, 2 expired, 5 waiting for the
			// hospital's result, 8 and 9 cancelled, 10 failed. Any other code clears the label.
			if(state==0){
				viewHolder.postare_leo.setText( "处理中");
			}else if (ddbean.getState()==1){
				viewHolder.postare_leo.setText( "成功");
			}else if (ddbean.getState()==2){
				viewHolder.postare_leo.setText( "过期");
			}else if (ddbean.getState()==5){
				viewHolder.postare_leo.setText( "等待医院返回结果");
			}else if (ddbean.getState()==9){
				viewHolder.postare_leo.setText( "取消");
			}else if (ddbean.getState()==8){
				viewHolder.postare_leo.setText( "取消");
			}else if (ddbean.getState()==10){
				viewHolder.postare_leo.setText( "失败");
			}else {
				viewHolder.postare_leo.setText("");
			}
			String poallprice=ddbean.getPoallprice();
			if(!TextUtils.isEmpty(poallprice)){
				// For example, "12.50" is shown as "￥12.50元". An empty price clears the
				// label.
				viewHolder.money.setText("￥" + poallprice + "元");
			}else {
				viewHolder.money.setText("");
			}
			// Only states 0 (awaiting payment) and 1 (paid) have button text; others clear it.
			switch (state){
				case 0 :
					viewHolder.poState_btn.setText("待付款");
					break;
				case 1 :
					viewHolder.poState_btn.setText("支付成功");
					break;
				default :
					viewHolder.poState_btn.setText("");
					break;

			}

		} catch (Exception e) {

		}
		return convertView;
	}

	class ViewHolder {
		TextView hospitalName;
		TextView money;
		TextView roomName;
		TextView doctorName;
		TextView doctorJob;
		TextView poCreateTime;
		TextView poPayTime;
		TextView UserName;
		TextView poState;
		LinearLayout more;
		TextView history;
		TextView doctorStatus;
		TextView poStatez;
		TextView poState_btn;
		TextView postare_leo;
	}


	/**
	 * Takes the order id as params[0] and calls the delete API in the background.
	 */
	class UserHospitalDelete extends AsyncTask<String, String, JsonBean>{

		@Override
		protected JsonBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(Mcontent);
			return sa.apiDeleteProductOrderInfo(params[0]);
		}
		@Override
		protected void onPreExecute() {
			// The dialog is created only once and reused by later runs, so its cancel callback
			// stays bound to the task instance that created it.
			LoadingView.setShow(true);
			if (pDialog == null) {
				pDialog = new LoadingView(Mcontent, "正在删除，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								UserHospitalDelete.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean result) {
			// A task cancelled through the dialog does not reach this method, because AsyncTask
			// calls onCancelled instead. An error code of "00" means success.
			pDialog.missDalog();
			if("00".equals(result.getErrorcode())){
				Toast.makeText(Mcontent, "删除成功", 300).show();
				if(po!=-1){
					arrayList.remove(po);
				}
				notifyDataSetChanged();
			}else{
				Toast.makeText(Mcontent, "删除失败", 300).show();
			}
		}
	}

	/**
	 * Callback for clicks on a child view of a row; the adapter keeps the instance given to its
	 * constructor.
	 */
	public interface OnItemChildClickListener{
		public void onItemChildClick();
	}
}
