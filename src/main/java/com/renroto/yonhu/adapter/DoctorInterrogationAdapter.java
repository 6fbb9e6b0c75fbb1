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
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.util.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorInterrogationAdapter extends ArrayAdapter<UserInterrogation> {

  protected ImageLoader imageLoader = ImageLoader.getInstance();
  private LayoutInflater mLayoutInflater;
  DisplayImageOptions options;
  public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();

  public DoctorInterrogationAdapter(Context context, List<UserInterrogation> ds) {
    super(context, 0, ds);
    mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Same memory and disk caching, RGB_565 decoding and yy_tx placeholders as the other doctor
    // adapters, without EXIF handling.
    options =
        new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.yy_tx)
            .showImageOnFail(R.drawable.yy_tx).showStubImage(R.drawable.yy_tx).build();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is reused as is, and a new one is inflated only when none is offered; every
    // field is rebound below.
    convertView =
        (convertView != null) ? convertView : mLayoutInflater.inflate(
            R.layout.item_doctor_consult, null);
    TextView image_time = ViewHolder.get(convertView, R.id.startTime);
    TextView name = ViewHolder.get(convertView, R.id.name);
    TextView typeName = ViewHolder.get(convertView, R.id.title_d);
    TextView desc = ViewHolder.get(convertView, R.id.endTime);

    TextView content = ViewHolder.get(convertView, R.id.content);
    TextView job_tv = ViewHolder.get(convertView, R.id.job_tv);
    TextView specialty_tv = ViewHolder.get(convertView, R.id.specialty_tv);
    TextView hospital_name_tv = ViewHolder.get(convertView, R.id.hospital_name_tv);
    XCRoundImageView consult_image = ViewHolder.get(convertView, R.id.consult_image);
    ImageView type_img = ViewHolder.get(convertView, R.id.type_img);

    UserInterrogation ddbean = getItem(position);
    try {
      // History rows preview the last record: its text for content type 1 (empty when null), fixed
      // picture or voice labels for types 2 and 3, and nothing for other types or when there is no
      // record.
      if (ddbean.getI() == 1) {
        image_time.setText(ddbean.getStarttime());
        // 替换处理
        if (ddbean.getUserInterrogationRecord() != null) {
          if (ddbean.getUserInterrogationRecord().getConttype() == 1) {
            if (ddbean.getUserInterrogationRecord().getContent() == null) {
              content.setText("");
            } else {
              content.setText(ddbean.getUserInterrogationRecord().getContent());
            }

          } else if (ddbean.getUserInterrogationRecord().getConttype() == 2) {
            content.setText("图片");
          } else if (ddbean.getUserInterrogationRecord().getConttype() == 3) {
            content.setText("语音");
          } else {
            content.setText("");
          }
        } else {
          content.setText("");
        }
      } else {
        // Current rows clear the time and show the fixed prompt instead of a preview.
        image_time.setText("");
        content.setText("请提前进入诊室，马上开始诊断");
      }
      showMsgType(type_img, ddbean.getInterrogationtype());
      // Reset to GONE first because the row may be recycled from one that showed a header.
      typeName.setVisibility(View.GONE);
      if (position == 0 && ddbean.getI() == 0) {
        typeName.setVisibility(View.VISIBLE);
        typeName.setText("当前问诊");
      } else if (position == 0 && ddbean.getI() == 1) {
        typeName.setVisibility(View.VISIBLE);
        typeName.setText("历史问诊");
      } else if (getItem(position).getI() != getItem(position - 1).getI()) {
        typeName.setVisibility(View.VISIBLE);
        typeName.setText("历史问诊");
      }

      Doctor doctor = ddbean.getDoctor();
      // Doctor fields are filled only when a doctor is present; the hospital line also needs both
      // a department and a hospital.
      if (doctor != null) {
        name.setText(doctor.getName());
        job_tv.setText(doctor.getJob());
        if (doctor.getDepartment() != null) {
          specialty_tv.setText(doctor.getDepartment().getName());
          if (doctor.getDepartment().getHospital() != null) {
            hospital_name_tv.setText(doctor.getDepartment().getHospital().getName());
          }
        }

        asyncloadImage(consult_image, "http://www.healthclient.example/" + ddbean.getDoctor().getPhotourl());
      }

      // Appending a null end time yields the text "null", so these two comparisons catch both null
      // and empty values.
      if ("null".equals(new StringBuilder().append(ddbean.getEndtime()).toString())
          || "".equals(new StringBuilder().append(ddbean.getEndtime()).toString())) {
        desc.setVisibility(View.GONE);
      } else {
        desc.setVisibility(View.GONE);
        desc.setText("结束时间：" + ddbean.getEndtime());
      }

    } catch (Exception e) {
    }
    return convertView;
  }

  private void asyncloadImage(ImageView imageView, String url) {
    ImageLoader.getInstance().displayImage(url, imageView, options);
  }



  /**
   * 清除内存缓存
   */
  public void clearMemoryCache() {
    ImageLoader.getInstance().clearMemoryCache();
  }

  /**
   * 仅仅清除文件缓存
   */
  public void clearDiscCache() {
    ImageLoader.getInstance().clearDiscCache();
  }

  /**
   * Maps the consultation type to an icon: 1 gives tuwen, 2 gives dianhua, and 3 and 10 give
   * shipin. Types 4 and 5 and any other value leave resid at 0, and setBackgroundResource(0)
   * removes the background, which also clears an icon left on a recycled row.
   */
  private void showMsgType(ImageView img, int i) {
    int resid = 0;
    switch (i) {
      case 1:
        resid = R.drawable.tuwen;
        break;
      case 2:
        resid = R.drawable.dianhua;
        break;
      case 3:
      case 10:
        resid = R.drawable.shipin;
        break;
      case 4:
        break;
      case 5:
        break;

      default:
        break;
    }
    img.setBackgroundResource(resid);
  }
}
