/*
 * Lists a user's registered patients and lets the user delete one. getView binds each
 * UserCardsInfo row, masks the ID number and labels the patient whose ID matches the stored user
 * card ID. When del is nonzero, each row also shows a delete button. Tapping it stores the row in
 * selectedPosition and opens a confirm dialog built once in the constructor. Confirming starts
 * UserHospitalDelete, which calls ServiceApi in the background and, on error code "00", removes
 * that entry from the shared list and refreshes the rows.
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
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.UserCardsInfo;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class JzNewAdapter extends ArrayAdapter<UserCardsInfo> implements View.OnClickListener{
	
	private Context mcontext;
	private LayoutInflater mLayoutInflater;
	DisplayImageOptions options;
	/**
	 * This is the same list handed to ArrayAdapter, so removing an entry from it changes what
	 * getView sees once notifyDataSetChanged runs.
	 */
	private List<UserCardsInfo> arrayList;

	public JzNewAdapter(Context context,List<UserCardsInfo> list) {
		super(context,0,list);
		this.arrayList=list;
		mcontext=context;
		mLayoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.no_doctor)
				.showImageOnFail(R.drawable.no_doctor)
				.showStubImage(R.drawable.no_doctor)
				.build();
		// One confirm dialog is built per adapter and reused for every row; only selectedPosition
		// tells it which patient is meant.
		dialogview=View.inflate(context, R.layout.dialog_del_news, null);
		dialog_collected=new Dialog(context,R.style.mydialog);
		dialog_collected.setContentView(dialogview);
		((TextView)dialogview.findViewById(R.id.del_tip)).setText("是否删除就诊人?");
		((TextView)dialogview.findViewById(R.id.title)).setText("删除就诊人");
		yes=(TextView)dialogview.findViewById(R.id.del_yes);
		no=(TextView)dialogview.findViewById(R.id.del_no);
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
	}
	private View dialogview;
	private Dialog dialog_collected;
	private TextView yes;
	private TextView no;
	/**
	 * A nonzero value shows each row's delete button. It is only read in getView, so callers must
	 * refresh the list after setDel.
	 */
	private int del = 0;
	/**
	 * Stays -1 until a delete button is tapped, then holds the row index the confirm dialog acts
	 * on.
	 */
	private int selectedPosition=-1;
	private LoadingView pDialog;
	/**
	 * Lets the loading view's cancel callback reach the task currently running, since that
	 * callback is created once and outlives any single task.
	 */
	private UserHospitalDelete runningDelete;
	public int getDel() {
		return del;
	}
	public void setDel(int del) {
		this.del = del;
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.activity_jz_new_item, null);
			
			viewHolder.JzId=(TextView)convertView.findViewById(R.id.JzId);
			viewHolder.cardId=(TextView)convertView.findViewById(R.id.cardId);
			viewHolder.name=(TextView)convertView.findViewById(R.id.name);
			viewHolder.patienttelephone=(TextView)convertView.findViewById(R.id.patienttelephone);
			viewHolder.del=(TextView)convertView.findViewById(R.id.del);
			viewHolder.mr=(TextView)convertView.findViewById(R.id.mr);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		UserCardsInfo ddbean = getItem(position);
		
		// The logged-in user's ID number from the "user" store; it is compared with each patient's
		// upper-cased ID to find the main patient.
		String cardId = Dao.getInstance("user").getData(mcontext, "cardId");
		try {
			 if(del == 0){
				viewHolder.del.setVisibility(View.GONE);
			 }else{
				viewHolder.del.setVisibility(View.VISIBLE);
			 }
			 // A patient flagged "1" always shows a label: main patient if the IDs match,
			 // otherwise default patient. Other rows show the main label only on a match and
			 // otherwise turn INVISIBLE, so the row keeps its layout.
			 if("1".equals(ddbean.getIsPatient())){
				viewHolder.mr.setVisibility(View.VISIBLE);
				if(cardId.equals(ddbean.getPatientidcardno().toUpperCase())){
					viewHolder.mr.setText("主就诊人");
				}else{
					viewHolder.mr.setText("默认就诊人");
				}
			}else{
				if(cardId.equals(ddbean.getPatientidcardno().toUpperCase())){
					viewHolder.mr.setVisibility(View.VISIBLE);
					viewHolder.mr.setText("主就诊人");
				}else{
					viewHolder.mr.setVisibility(View.INVISIBLE);
				}
				
				
			 }
			 viewHolder.del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener is replaced on every bind, so position is always the row this
					// recycled view currently shows.
					selectedPosition=position;
					dialog_collected.show();
					
				}
			});
			// mask the middle digits of the ID number
			String bankAccount =ddbean.getPatientidcardno();
			int length = bankAccount.length();
			// Keeps the first 6 and the last 4 characters with 10 asterisks between them, so an
			// 18-character ID becomes 20 characters. An ID shorter than 6 characters throws here,
			// and the catch below swallows it. The number, name and phone fields then keep
			// whatever the recycled view showed before.
			String replaceAll = bankAccount.substring(0, 6)+"**********"+bankAccount.substring(length-4);
			viewHolder.cardId.setText(replaceAll);
			viewHolder.JzId.setText(ddbean.getMedicareno());
			viewHolder.name.setText(ddbean.getPatientname());
			viewHolder.patienttelephone.setText(ddbean.getPatienttelephone());
		} catch (Exception e) {
		}
		return convertView;

	}
	
	class ViewHolder {
		TextView mr;
		TextView JzId;
		TextView cardId;
		TextView name;
		TextView patienttelephone;
		TextView del ;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.del_yes:
			
			// Sends the upper-cased ID of the confirmed row. The dialog stays open until
			// onPostExecute dismisses it.
			new UserHospitalDelete().execute(arrayList.get(selectedPosition).getPatientidcardno().toUpperCase());
			break;
		case R.id.del_no:
			dialog_collected.dismiss();
			break;
		default:
			break;
		}
		
	}
	class UserHospitalDelete extends AsyncTask<String, String, JsonBean> {
		@Override
		protected JsonBean doInBackground(String... str) {
			ServiceApi sa = new ServiceApi(mcontext);
			return sa.UserHospitalDelete(str[0]);
		}

		@Override
		protected void onPreExecute() {
			LoadingView.setShow(true);
			// Recorded before the loading view is created, so its cancel callback always targets
			// the newest task.
			runningDelete=this;
			if(pDialog==null){
				pDialog=new LoadingView(mcontext, "正在删除就诊人，请稍等 …", new LoadingView.OnCancelListener() {
					@Override
					public void onCancel() {
						// A cancelled AsyncTask skips onPostExecute, so the confirm dialog stays
						// open and the list is unchanged.
						runningDelete.cancel(true);
					}
				});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(JsonBean ucij) {
			pDialog.missDalog();
				// Only "00" counts as success. The entry at selectedPosition is removed, then
				// notifyDataSetChanged redraws the rows without it.
				if("00".equals(ucij.getErrorcode())){
					Toast.makeText(mcontext, "删除成功", Toast.LENGTH_SHORT).show();
					if(selectedPosition!=-1){
						arrayList.remove(selectedPosition);
					}
					JzNewAdapter.this.notifyDataSetChanged();
					dialog_collected.dismiss();
				}else{
					Toast.makeText(mcontext, "删除失败", Toast.LENGTH_SHORT).show();
					dialog_collected.dismiss();
				}
			}
		}
	
}
