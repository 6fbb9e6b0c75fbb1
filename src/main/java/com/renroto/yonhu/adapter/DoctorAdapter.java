package com.renroto.yonhu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorAdapter extends ArrayAdapter<Doctor> {
  protected ImageLoader imageLoader = ImageLoader.getInstance();
  private LayoutInflater mLayoutInflater;
  private Context mcontext;
  DisplayImageOptions options;
  public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();

  // 为1时显示在线与离线的标志，否则隐藏
  private int wlz = 0;

  public DoctorAdapter(Context context, List<Doctor> ds, int wlz) {
    super(context, 0, ds);
    this.mcontext = context;
    mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Avatar options: memory and disk caching, EXIF handling, RGB_565 decoding, and the yy_tx
    // drawable while loading, for an empty address and on failure.
    options =
        new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.yy_tx).showImageOnFail(R.drawable.yy_tx)
            .showStubImage(R.drawable.yy_tx).build();
    this.wlz = wlz;
    // Avatar side in pixels, one fifth of the screen width minus 30; a 1080-pixel screen gives 216
    // - 30 = 186. The context must be an Activity because getWidth casts it.
    with = getWidth(context) - 30;

  }

  class ViewHolder {

    TextView item_name, job, department;
    TextView specialty;

    TextView zx;
    TextView pic;
    TextView video;

    TextView name;
    TextView keshi;
    TextView phone;
    ImageView zx_i;

    XCRoundImageView item_imageview;

    TextView attentionNum;
    ImageView gh_i;
    ImageView wz_i;
    TextView isonline;

  }

  /**
   * Returns one fifth of the display width in pixels using integer division, so 1080 gives 216 and
   * 1081 also gives 216.
   */
  public int getWidth(Context context) {
    WindowManager wm = (WindowManager)((Activity)context).getSystemService(Context.WINDOW_SERVICE);
    int width = wm.getDefaultDisplay().getWidth();
    return width / 5;
  }

  /**
   * Declared after the constructor but still set by it: Java runs this initializer before the
   * constructor body, so the value assigned there is kept.
   */
  private int with = 0;

  @SuppressWarnings("deprecation")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;

    if (convertView == null) {
      viewHolder = new ViewHolder();

      convertView = mLayoutInflater.inflate(R.layout.item_find, null);
      viewHolder.item_name = (TextView)convertView.findViewById(R.id.item_name);
      viewHolder.job = (TextView)convertView.findViewById(R.id.job);
      viewHolder.specialty = (TextView)convertView.findViewById(R.id.specialty);
      viewHolder.name = (TextView)convertView.findViewById(R.id.name);
      viewHolder.department = (TextView)convertView.findViewById(R.id.department);
      viewHolder.item_imageview =
          (XCRoundImageView)convertView.findViewById(R.id.item_imageview);
      viewHolder.attentionNum = (TextView)convertView.findViewById(R.id.attentionNum);

      viewHolder.keshi = (TextView)convertView.findViewById(R.id.keshi);
      viewHolder.gh_i = (ImageView)convertView.findViewById(R.id.gh_i);
      viewHolder.wz_i = (ImageView)convertView.findViewById(R.id.wz_i);
      viewHolder.phone = (TextView)convertView.findViewById(R.id.phone);
      viewHolder.pic = (TextView)convertView.findViewById(R.id.pic);
      viewHolder.video = (TextView)convertView.findViewById(R.id.video);
      viewHolder.zx = (TextView)convertView.findViewById(R.id.zx);
      viewHolder.isonline = (TextView)convertView.findViewById(R.id.isonline);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder)convertView.getTag();

    }
    Doctor ddbean = getItem(position);
    try {

      viewHolder.item_name.setText(ddbean.getName());
      viewHolder.job.setText(ddbean.getJob());
      // An online flag of 1 picks the online text and any other value picks the offline text; wlz
      // then decides whether the label is shown at all.
      if (ddbean.getIsonlineView() == 1) {
        viewHolder.isonline.setText("在线");
      } else {
        viewHolder.isonline.setText("离线");
      }
      if (this.wlz == 1) {
        viewHolder.isonline.setVisibility(View.VISIBLE);
      } else {
        viewHolder.isonline.setVisibility(View.GONE);
      }

      // String.valueOf turns a null specialty into the text "null", so both null and that literal
      // word are caught here. Either one is replaced with an empty string on the item itself,
      // which changes the list's data as well as the row.
      if ("null"
          .equals(new StringBuilder(String.valueOf(ddbean.getSpecialty())).toString())) {
        ddbean.setSpecialty("");
      }
      viewHolder.specialty.setText("擅长:" + ddbean.getSpecialty());
      // Both department and name show the hospital name when the department and the hospital
      // exist. Their fallbacks differ: department shows an unknown-hospital text, while name is
      // left empty.
      if (ddbean.getDepartment() != null && ddbean.getDepartment().getHospital() != null) {
        viewHolder.department.setText(ddbean.getDepartment().getHospital().getName());
      } else {
        viewHolder.department.setText("未知医院:");
      }
      // keshi shows the department name, or an unknown-department text when the doctor has no
      // department.
      if (ddbean.getDepartment() != null) {
        viewHolder.keshi.setText(ddbean.getDepartment().getName());
      } else {
        viewHolder.keshi.setText("未知科室");
      }
      if (ddbean.getDepartment() != null && ddbean.getDepartment().getHospital() != null) {
        viewHolder.name.setText(ddbean.getDepartment().getHospital().getName());
      } else {
        viewHolder.name.setText("");
      }
      viewHolder.job.setText(ddbean.getJob());
      viewHolder.attentionNum.setText(ddbean.getAttentionnum() + "人 已关注");
      // && binds tighter than ||, so the consultation icon is greyed (wenzhen_s_n) when none of
      // chat, phone and video consult equals 1, or whenever the net source mark is 0. For example,
      // telconsult 1 with net source mark 1 gives the active icon.
      if (ddbean.getChartartconsult() != 1 && ddbean.getTelconsult() != 1
          && ddbean.getVideoconsult() != 1 || ddbean.getNetSourceMark() == 0) {
        viewHolder.wz_i.setImageResource(R.drawable.wenzhen_s_n);
      } else {
        viewHolder.wz_i.setImageResource(R.drawable.wenzhen_s);
      }
      // The mark is compared as the string "1"; null or any other value gives guahao_n.
      if ("1".equals(ddbean.getMark())) {
        viewHolder.gh_i.setImageResource(R.drawable.guahao);
      } else {
        viewHolder.gh_i.setImageResource(R.drawable.guahao_n);
      }
      // Each consultation badge gets gh_w when its flag is exactly 1 and gh_wx otherwise, so 0 and
      // 2 look the same.
      if (ddbean.getChartartconsult() != 1) {
        viewHolder.pic.setBackgroundResource(R.drawable.gh_wx);
      } else {
        viewHolder.pic.setBackgroundResource(R.drawable.gh_w);
      }
      if (ddbean.getTelconsult() != 1) {
        viewHolder.phone.setBackgroundResource(R.drawable.gh_wx);
      } else {
        viewHolder.phone.setBackgroundResource(R.drawable.gh_w);
      }
      if (ddbean.getVideoconsult() != 1) {
        viewHolder.video.setBackgroundResource(R.drawable.gh_wx);
      } else {
        viewHolder.video.setBackgroundResource(R.drawable.gh_w);
      }

      if (ddbean.getFreeconsult() != 1) {
        viewHolder.zx.setBackgroundResource(R.drawable.gh_wx);
      } else {
        viewHolder.zx.setBackgroundResource(R.drawable.gh_w);
      }

      asyncloadImage(viewHolder.item_imageview, "http://www.healthclient.example/" + ddbean.getPhotourl());


    } catch (Exception e) {
    }
    // Runs outside the try, so the avatar is sized to with by with pixels even when binding threw;
    // the params are rebuilt for every row.
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(with, with);
    viewHolder.item_imageview.setLayoutParams(param);
    return convertView;
  }

  /**
   * Queues an asynchronous load of url into imageView through the singleton loader with this
   * adapter's options.
   */
  private void asyncloadImage(ImageView imageView, String url) {
    ImageLoader.getInstance().displayImage(url, imageView, options);
  }



  /**
   * 清除内存缓存
   */
  public void clearMemoryCache() {
    // The singleton's memory cache is shared with the other adapters that call
    // ImageLoader.getInstance, so clearing it affects their pictures too.
    ImageLoader.getInstance().clearMemoryCache();
  }

  /**
   * 仅仅清除文件缓存
   */
  public void clearDiscCache() {
    // Clears the disk cache of the same shared singleton.
    ImageLoader.getInstance().clearDiscCache();
  }

}
