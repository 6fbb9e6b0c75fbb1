package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoctorWhyAdapter extends ArrayAdapter<Doctor> {
  protected ImageLoader imageLoader = ImageLoader.getInstance();
  private LayoutInflater mLayoutInflater;
  DisplayImageOptions options;

  public DoctorWhyAdapter(Context context, List<Doctor> ds) {
    super(context, 0, ds);
    mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Avatars are cached in memory and on disk, decoded as RGB_565, and replaced by yy_tx while
    // loading, for an empty address and on failure.
    options =
        new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.yy_tx).showImageOnFail(R.drawable.yy_tx)
            .showStubImage(R.drawable.yy_tx).build();

  }

  class ViewHolder {

    TextView job;
    TextView name;
    XCRoundImageView xc_tx;
    TextView serviceCount;

  }

  @SuppressWarnings("deprecation")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;

    // New rows are inflated and their views looked up once; recycled rows take the holder back
    // from their tag.
    if (convertView == null) {
      viewHolder = new ViewHolder();

      convertView = mLayoutInflater.inflate(R.layout.why_item, null);
      viewHolder.job = (TextView)convertView.findViewById(R.id.job);
      viewHolder.name = (TextView)convertView.findViewById(R.id.name);
      viewHolder.serviceCount = (TextView)convertView.findViewById(R.id.serviceCount);
      viewHolder.xc_tx = (XCRoundImageView)convertView.findViewById(R.id.xc_tx);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder)convertView.getTag();

    }
    Doctor ddbean = getItem(position);
    // A failure while binding is caught and ignored, and the row is still returned with whatever
    // was set.
    try {

      viewHolder.name.setText(ddbean.getName());
      viewHolder.job.setText(ddbean.getJob());
      // The count is placed between fixed prefix and suffix texts, so 12 becomes 已完成12单.
      viewHolder.serviceCount.setText("已完成" + ddbean.getServiceCount() + "单");

      asyncloadImage(viewHolder.xc_tx, "http://www.healthclient.example/" + ddbean.getPhotourl());


    } catch (Exception e) {
    }

    return convertView;


  }

  private void asyncloadImage(ImageView imageView, String url) {
    ImageLoader.getInstance().displayImage(url, imageView, options);
  }



}
