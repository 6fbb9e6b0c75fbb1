/*
 * Binds consultation conversations to rows that show a name, an avatar, a latest-message preview,
 * a time, an unread count and a consultation-type badge. getView picks one of three branches by
 * interrogation type. Types -1 and -2 are fixed entries with built-in names and avatars. Any other
 * value is a doctor conversation, whose avatar is loaded from the server with options2. The two
 * option sets, built once in the constructor, differ only in their placeholder drawable. All
 * binding runs inside a try whose catch discards any exception, so a row that throws is returned
 * with only the fields set before the exception.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 在线会诊
 */
public class NewsMsgAdapter extends ArrayAdapter<UserInterrogation> {

	private LayoutInflater mLayoutInflater;
	private Context mcontext;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Options for the platform entry: its placeholder drawable is what appears when the loader is
	 * given an empty URI.
	 */
	DisplayImageOptions options;
	/**
	 * Options for doctor avatars, whose placeholder is shown while loading, on failure and for
	 * empty URIs.
	 */
	DisplayImageOptions options2;

	public NewsMsgAdapter(Context context, List<UserInterrogation> arrayList) {
		super(context, 0, arrayList);
		mcontext = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置为RGB565比起默认的ARGB_8888要节省大量的内存。
				.showImageForEmptyUri(R.drawable.xt_img_leo)
				.showImageOnFail(R.drawable.xt_img_leo)
				.showStubImage(R.drawable.xt_img_leo).build();

		options2 = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置为RGB565比起默认的ARGB_8888要节省大量的内存。
				.showImageForEmptyUri(R.drawable.new_docter_x)
				.showImageOnFail(R.drawable.new_docter_x)
				.showStubImage(R.drawable.new_docter_x).build();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.newsmsg_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.content);
			viewHolder.updatetime = (TextView) convertView
					.findViewById(R.id.updatetime);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.userNotReadCount = (TextView) convertView
					.findViewById(R.id.userNotReadCount);
			viewHolder.photourl = (XCRoundImageView) convertView
					.findViewById(R.id.photourl);
			viewHolder.type = (ImageView) convertView.findViewById(R.id.type);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		UserInterrogation ddbean = getItem(position);
		try {
			// A count of 0 hides the badge, and any other value, such as 3, is shown as the text
			// "3".
			if (ddbean.getUserNotReadCount() != 0) {
				viewHolder.userNotReadCount.setText(ddbean
						.getUserNotReadCount() + "");
				viewHolder.userNotReadCount.setVisibility(View.VISIBLE);
			} else {
				viewHolder.userNotReadCount.setVisibility(View.GONE);
			}

			if (ddbean.getInterrogationtype() == -1) {// 平台消息

				viewHolder.name.setText("云诊通");
				// Passing an empty URI makes the loader display the placeholder image from
				// options.
				asyncloadImage(viewHolder.photourl, "");

				if (ddbean.getUserInterrogationRecord() != null) {

					viewHolder.updatetime
							.setText(ddbean.getUserInterrogationRecord()
									.getCreatetime());

					// Content type 1 shows the message content, while types 2 and 3 show fixed
					// labels in place of the content. Any other type clears the preview.
					if (ddbean.getUserInterrogationRecord().getConttype() == 1) {
						// Null content is mapped to an empty string in this branch only; the other
						// branches pass the content straight to setText.
						if (ddbean.getUserInterrogationRecord().getContent() == null) {
							viewHolder.content.setText("");
						} else {
							viewHolder.content.setText(ddbean
									.getUserInterrogationRecord().getContent());
						}
					} else if (ddbean.getUserInterrogationRecord()
							.getConttype() == 2) {
						viewHolder.content.setText("图片");
					} else if (ddbean.getUserInterrogationRecord()
							.getConttype() == 3) {
						viewHolder.content.setText("语音");
					} else {
						viewHolder.content.setText("");
					}

				} else {
					viewHolder.content.setText("");
				}
				viewHolder.type.setVisibility(View.GONE);
			} else if (ddbean.getInterrogationtype() == -2) {// 就诊助手

				viewHolder.name.setText("就诊助手");
				// This entry uses a bundled drawable set directly, not the image loader.
				viewHolder.photourl.setImageResource(R.drawable.jiuz_new);

				if (ddbean.getUserInterrogationRecord() != null) {

					viewHolder.updatetime
							.setText(ddbean.getUserInterrogationRecord()
									.getCreatetime());

					if (ddbean.getUserInterrogationRecord().getConttype() == 1) {
						viewHolder.content.setText(ddbean
								.getUserInterrogationRecord().getContent());
					} else if (ddbean.getUserInterrogationRecord()
							.getConttype() == 2) {
						viewHolder.content.setText("图片");
					} else if (ddbean.getUserInterrogationRecord()
							.getConttype() == 3) {
						viewHolder.content.setText("语音");
					} else {
						viewHolder.content.setText("");
					}

				} else {
					viewHolder.content.setText("");
				}
				viewHolder.type.setVisibility(View.GONE);

			} else {

				if (ddbean.getDoctor() != null) {
					viewHolder.name.setText(ddbean.getDoctor().getName());

					// The doctor's photo path is appended to the fixed server base and loaded with
					// the doctor placeholder options.
					asyncloadImage2(viewHolder.photourl,
							"http://www.health-service.example/"
									+ ddbean.getDoctor().getPhotourl());
					String it = "http://www.health-service.example/"
							+ ddbean.getDoctor().getPhotourl();
					System.out.println("121" + it);
				} else {
					viewHolder.name.setText("");
					// Without a doctor, a bundled default avatar is set directly and no load
					// request is made.
					viewHolder.photourl.setImageResource(R.drawable.yy_tx);
				}

				// The time comes from the latest record when one exists, and from the
				// conversation's own update time otherwise.
				if (ddbean.getUserInterrogationRecord() != null) {
					if (ddbean.getUserInterrogationRecord().getCreatetime() != null) {
						viewHolder.updatetime.setText(ddbean
								.getUserInterrogationRecord().getCreatetime());
					} else {
						viewHolder.updatetime.setText("");
					}

				} else {
					viewHolder.updatetime.setText(ddbean.getUpdatetime());
				}

				if (ddbean.getUserInterrogationRecord() != null) {
					if (ddbean.getUserInterrogationRecord().getConttype() == 1) {
						viewHolder.content.setText(ddbean
								.getUserInterrogationRecord().getContent());
					} else if (ddbean.getUserInterrogationRecord()
							.getConttype() == 2) {
						viewHolder.content.setText("图片");
					} else if (ddbean.getUserInterrogationRecord()
							.getConttype() == 3) {
						viewHolder.content.setText("语音");
					}
				} else {
					viewHolder.content.setText("");
				}

				// Types 1 to 3 each pick their own badge drawable, and any other value hides the
				// badge.
				if (ddbean.getInterrogationtype() == 1) {
					viewHolder.type.setVisibility(View.VISIBLE);
					viewHolder.type.setImageResource(R.drawable.tuwen_new);
				} else if (ddbean.getInterrogationtype() == 2) {
					viewHolder.type.setVisibility(View.VISIBLE);
					viewHolder.type.setImageResource(R.drawable.dianhua_new);
				} else if (ddbean.getInterrogationtype() == 3) {
					viewHolder.type.setVisibility(View.VISIBLE);
					viewHolder.type.setImageResource(R.drawable.shiping_new);
				} else {
					viewHolder.type.setVisibility(View.GONE);
				}
			}

		} catch (Exception ex) {
		}

		return convertView;
	}

	class ViewHolder {
		XCRoundImageView photourl;
		TextView name;
		TextView userNotReadCount;
		TextView content;
		ImageView type;
		TextView updatetime;
		TextView attentionNum;
	}

	private void asyncloadImage(final ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	/**
	 * Does the same as asyncloadImage, but uses the doctor placeholder options.
	 */
	private void asyncloadImage2(final ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, options2);
	}

	/**
	 * 清理内存缓存
	 */
	public void clearMemoryCache() {
		// Clears the memory cache of the process-wide ImageLoader singleton, which other screens
		// share.
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * 清理磁盘缓存
	 */
	public void clearDiscCache() {
		// Clears the disk cache of the same shared singleton.
		ImageLoader.getInstance().clearDiscCache();
	}
}
