/*
 * Asks the user about an app update, then downloads the APK and offers to install it. onCreate
 * reads the desc, url and versionType extras and shows the prompt dialog only for a non-empty url.
 * Accepting creates DownThread, swaps in the progress dialog, then starts the thread. The thread
 * streams the HTTP body into apkFile, updating the shared count and total fields and posting codes
 * to mHandler. The handler moves the progress bar, offers install when done, or shows an error
 * dialog; cancel buttons set the thread's flag and finish, and versionType "1" ends the process in
 * onDestroy.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jq.bsclient.org.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 版本更新或者强制更新
 *
 *	"1"是强制更新
 */
public class UpdateVesrion extends Activity implements View.OnClickListener{
	
	/**
	 * This holds whichever dialog is current (prompt, progress or error) and is dismissed whenever
	 * a new one replaces it and in onDestroy.
	 */
	private Dialog dialog=null;
	/**
	 * This is only set by updateVerProgressDialog, which runs before the download thread starts.
	 */
	ProgressBar progressBar=null;

	// 已下载文件的大小
	private int count = 0;
	// 文件的总大小
	private long total;
	/**
	 * Any of these becomes null if its extra is missing, which is why they are compared as
	 * "1".equals(versionType) rather than versionType.equals.
	 */
	private String desc="",url="",versionType="";;
	
	/**
	 * The same path is written by DownThread, deleted on failure and passed to the installer.
	 */
	private String apkFile =android.os.Environment.getExternalStorageDirectory() + "/示例健康用户端.apk";
	
	// 错误标识
	protected static final int GUI_ERROR_NOTIFIER = 0x0110;
	// 以下载文件的结束通知
	protected static final int GUI_STOP_NOTIFIER = 0x0108;
	// 现在下载文件的百分比
	protected static final int GUI_THREADING_NOTIFIER = 0x0109;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// For a forced update, leaving this screen by any path ends the whole process.
		if("1".equals(versionType)){
			System.exit(0);
		}
		if(dialog!=null)
		dialog.dismiss();
	}
	
	private DownThread downthread;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatever);
		System.out.println(apkFile);
		Log.v("update", "onCreate");
		desc=getIntent().getStringExtra("desc");//更新说明
		url=getIntent().getStringExtra("url");//下载地址
		versionType=getIntent().getStringExtra("versionType");//1强制更新
		// A null or empty url shows an error toast and closes the screen without any dialog.
		if(url!=null&&!"".equals(url)){
			updateVerDialog();
		}else{
			Toast.makeText(this, "下载地址出错", Toast.LENGTH_LONG).show();
			finish();
		}
		
	}
	
	public void updateVerDialog(){
		dialog = new Dialog(this,R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_updatevermsg);
		ImageButton fiss = (ImageButton) dialog.findViewById(R.id.fiss);
		Button dialog_y = (Button) dialog.findViewById(R.id.dialog_y);
		Button dialog_n = (Button) dialog.findViewById(R.id.dialog_n);
		TextView text_sub = (TextView) dialog.findViewById(R.id.text_sub);
		TextView upVerTitle = (TextView) dialog.findViewById(R.id.upVerTitle);
		if("1".equals(versionType)){
			upVerTitle.setText("更新提示(强制更新)");
		}else{
			upVerTitle.setText("更新提示");
		}
		text_sub.setText(desc);
		dialog_y.setOnClickListener(this);
		fiss.setOnClickListener(this);
		dialog_n.setOnClickListener(this);
		dialog.show();
	}
	public void updateVerProgressDialog(){
		
		if(dialog!=null)
		dialog.dismiss();
		dialog = new Dialog(this,R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_updateverprogresdialog);
		ImageButton fiss_p = (ImageButton) dialog.findViewById(R.id.fiss_p);
		Button dialog_nver = (Button) dialog.findViewById(R.id.dialog_nver);
		progressBar=(ProgressBar)dialog.findViewById(R.id.progressBar);
		fiss_p.setOnClickListener(this);
		dialog_nver.setOnClickListener(this);
		dialog.show();
	}
	/**
	 * 安装应用
	 */
	private void install() {
		// 安装应用程序的activity
		Intent intent = new Intent();
		// 设置动作
		intent.setAction(Intent.ACTION_VIEW);
		// 组织好跳转的数据和类型
		intent.setDataAndType(Uri.fromFile(new File(apkFile)),
				"application/vnd.android.package-archive");
		// 跳转窗口
		startActivity(intent);
	}
	/**
	 * 停止服务
	 */
	private void stopService() {
		finish();
	}

	class DownThread extends Thread {
		private boolean cancel=false;
		private File file;

		@Override
		public void run() {

			InputStream is = null;// 读取的流
			// The request address is the update_base_url string resource followed by the url
			// extra, read again from the intent.
			String srurl = getString(R.string.update_base_url) + getIntent().getStringExtra("url");

			// 开始下载
			HttpClient client = new DefaultHttpClient();
			HttpGet getMethod = new HttpGet(srurl);
			try {
				// 读取流
				HttpResponse response = client.execute(getMethod);
				// 判断是否访问成功
				if (response.getStatusLine().getStatusCode() != 200) {
					// A non-200 status goes to the catch block, which posts the error code.
					throw new IOException("StatusCode!=200");
				}
				HttpEntity entity = response.getEntity();
				// 获取数据的大小
				total = entity.getContentLength();
				// 获取将要读取的流
				is = entity.getContent();
				// total is -1 when the length is unknown; if it is 0, nothing is written and no
				// message is posted.
				if (is != null && total != 0) {
					// 开始读取流
					this.file = new File(apkFile);
					FileOutputStream fileoutputstream = new FileOutputStream(
							file);
					byte buf[] = new byte[1024];
					int ch = -1;
					// cancel is checked once per chunk of up to 1024 bytes; the thrown
					// InterruptedException lands in the catch, which skips the error dialog and
					// deletes the partial file.
					while ((ch = is.read(buf)) != -1) {
						if(cancel){
							throw new InterruptedException();
						}
						
						count += ch;// 累计已下载的字节数
						fileoutputstream.write(buf, 0, ch);// 把数据写入到内存卡中
						// 通知更新下载进度
						mHandler.sendEmptyMessage(GUI_THREADING_NOTIFIER);
						
					}
					// Done means either an unknown length or an exact byte match; for example,
					// with total 2048, two full 1024-byte reads make count 2048.
					if (total < 0 || count == total) {
						mHandler.sendEmptyMessage(GUI_STOP_NOTIFIER);
					}
					fileoutputstream.flush();
					if (fileoutputstream != null) {
						fileoutputstream.close();
					}
				}
			} catch (Exception e) {
				// 捕获错误
				if (!cancel) {
					mHandler.sendEmptyMessage(GUI_ERROR_NOTIFIER);
				}
				// A failed or cancelled download leaves no partial APK behind.
				if (this.file != null && this.file.exists()) {
					this.file.delete();
				}
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		private void setCancel(boolean isCancel){
			this.cancel=isCancel;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 下载完成
			case GUI_STOP_NOTIFIER:
				// The install prompt cannot be dismissed by tapping outside it; both of its
				// buttons finish this activity.
				dialog.dismiss();
				new AlertDialog.Builder(UpdateVesrion.this)
						.setCancelable(false)
						.setTitle("安装提示").setMessage("是否覆盖安装示例健康客户端")
						.setPositiveButton("安装", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								install();
								finish();
							}
						})
						.setNegativeButton("退出", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).show();
				break;
			// 下载过程中
			case GUI_THREADING_NOTIFIER:
				if (total > 0) {
					// The percentage is count * 100 / total: 512 bytes of 2048 give 51200 / 2048 =
					// 25.
					progressBar.setProgress((int) (count * 100 / total));
				}
				break;
			// 下载过程中出错
			case GUI_ERROR_NOTIFIER:
				if (dialog!=null) 
				dialog.dismiss();
				
				// The error dialog replaces the current dialog and can only be closed through its
				// exit button, which finishes the activity.
				dialog=new AlertDialog.Builder(UpdateVesrion.this)
						.setCancelable(false)
						.setTitle("客户端更新错误")
						.setMessage("造成您的不便,我们深感抱歉,如需帮助,请您联系我们,谢谢 !")
						.setPositiveButton("退出", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								stopService();
							}
						}).show();
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fiss:
			stopService();
			break;
		case R.id.dialog_y:
			// The progress dialog is built before start, so progressBar exists before the first
			// progress message arrives.
			downthread=new DownThread();
			updateVerProgressDialog();
			downthread.start();
			break;
		case R.id.dialog_n:
			stopService();
			break;
		case R.id.fiss_p:
			// 取消下载并退出
			downthread.setCancel(true);
			finish();
			break;
		case R.id.dialog_nver:
			// 取消下载并退出
			downthread.setCancel(true);
			finish();
			
			break;
		default:
			break;
		}
	}
}
