/*
 * Binds each UserCardsInfo to a reusable item_jzd row that shows the patient name and ID card
 * number, with the row's delete icon always hidden. Rows are recycled through a ViewHolder stored
 * as the view's tag. Items come from the ArrayAdapter's own list, which is the one passed to the
 * constructor.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.UserCardsInfo;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AddJzNameAdapter extends ArrayAdapter<UserCardsInfo> {

	private List<UserCardsInfo> datas;// 所有数据

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	/**
	 * Caches the row's child views so a recycled row skips findViewById; it is stored with setTag
	 * when the row is inflated and read back with getTag on reuse.
	 */
	class ViewHolder {// 加速虚拟试图加载;
		TextView name;// 就诊人姓名
		ImageView del;
		TextView patientidcardno;// 就诊人身份证：

	}

	public AddJzNameAdapter(Context context, List<UserCardsInfo> data) {
		super(context, 0, data);
		this.datas = data;

	}

	public View getView(int position, View view, ViewGroup parent) {

		// 初始化一个holder对象
		ViewHolder viewHolder;

		// 是否第一次加载,如果为true; 则初始化viewHolder, 否则直接添加值显示
		if (view == null) {
			viewHolder = new ViewHolder();
			// 本类 生成 xml 使用LayoutInflater，viewHolder的view是itemview
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.item_jzd, null);

			// 初始化holder中的内容
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.del = (ImageView) view.findViewById(R.id.del);
			viewHolder.patientidcardno = (TextView) view
					.findViewById(R.id.patientidcardno);
			// 设置标记
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();

		}

		final UserCardsInfo name = getItem(position);

		viewHolder.name.setText(name.getPatientname());
		viewHolder.patientidcardno.setText(name.getPatientidcardno());
		// The icon is set GONE on every bind, so no row in this list shows it and it takes up no
		// space in the layout.
		viewHolder.del.setVisibility(View.GONE);

		return view;
	}

	// 先判断观察者是否为空
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// The framework's observable throws on a null observer, so a null observer is ignored here
		// instead of being passed up.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	// 删除Item接口
	public interface OnDeleteListener {
		public void onDelete(int position);
	}
}
