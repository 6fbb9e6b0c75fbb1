/*
 * Displays a QR code for the "number" intent extra, with an optional hospital name under it. After
 * layout, a posted runnable reads the ImageView's size. A plain thread then encodes the number
 * into a 500 by 500 BitMatrix, converts it to an RGB_565 bitmap and hands that back to the UI
 * thread. When the number is missing or empty, a toast is shown and the activity finishes one
 * second later.
 */
package com.renroto.yonhu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;

/**
 * 二维码显示.
 */
public class ZXcodeActivity extends BaseActivity {
	private ImageView zxcode_img, btn_back;
	private TextView titletext, hospital_name_tv;
	private String code;
	private String hospitalName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxcode);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		zxcode_img = (ImageView) findViewById(R.id.zxcode_img);
		titletext = (TextView) findViewById(R.id.titletext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		hospital_name_tv = (TextView) findViewById(R.id.hospital_name_tv);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ZXcodeActivity.this.finish();
			}
		});
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		// Setup below still runs after the delayed finish is scheduled, so with no number, code is
		// null or empty during the second the screen remains.
		if (!intent.hasExtra("number")
				|| TextUtils.isEmpty(intent.getStringExtra("number"))) {
			Toast.makeText(getApplicationContext(), "没有就诊卡号,页面将在1秒后关闭!",
					Toast.LENGTH_SHORT).show();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					ZXcodeActivity.this.finish();
				}
			}, 1000);
		}
		code = intent.getStringExtra("number");
		if (intent.hasExtra("hospitalName")) {
			hospitalName = intent.getStringExtra("hospitalName");
			hospital_name_tv.setText(hospitalName);
		}
		titletext.setText("二维码");
		// 获取ImageView的宽和高
		zxcode_img.post(new Runnable() {

			@Override
			public void run() {
				final int w = zxcode_img.getWidth();
				final int h = zxcode_img.getHeight();
				// 开启线程为ImageView画二维码
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Encoding runs off the main thread, and generateQRCode returns null when
						// it fails.
						final Bitmap bitmap = generateQRCode(code, w, h);
						// A null bitmap only produces a printed stack trace. The null is still
						// handed to setImageBitmap, which leaves the view without an image.
						if (bitmap == null)
							try {
								throw new Exception("图片生成失败!");
							} catch (Exception e) {
								e.printStackTrace();
							}
						// 在UI线程中为ImageView设置bitmap
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								zxcode_img.setImageBitmap(bitmap);
							}
						});
					}
				}).start();
			}
		});

	}

	private Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] rawData = new int[w * h];
		// i walks the columns (x) and j walks the rows (y).
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int color = Color.WHITE;
				if (matrix.get(i, j)) {
					color = Color.BLACK;
				}
				// Row-major layout places pixel (x, y) at x + y*w. For example, with w 500, (3, 2)
				// goes to index 1003, which matches setPixels with stride w.
				rawData[i + (j * w)] = color;
			}
		}
		// RGB_565 carries no alpha, which is enough for black and white modules.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private Bitmap generateQRCode(String content, int w, int h) {
		Bitmap bitmap = null;
		try {

			QRCodeWriter writer = new QRCodeWriter();
			// The matrix is always 500x500; w and h are not passed to the writer. Without a number
			// the writer throws at once, and no image is drawn.
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE,
					500, 500);
			bitmap = bitMatrix2Bitmap(matrix);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
