/*
 * Runs the settings screen: every tappable row goes through one click handler, which opens another
 * screen, clears cached files, checks for a newer app version or logs the user out. The message
 * checkbox starts from the receiveFlag kept in the "user" store. Each toggle sends the new flag to
 * the server through UpdReceiveFlag, and the flag is saved locally only when the server answers
 * with code "00". A version check first reads the installed version code in updateVer, then
 * UpdateAsyn fetches the server version and chekcupdate compares the two. The three background
 * tasks share one LoadingView, which is shown before each request and hidden when it completes.
 */
package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotec.EvnoTec;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renroto.yonhu.app.BaseApplication;
import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.UpverBean;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.AndroidUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.util.OperationFileHelper;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

import java.io.File;

public class SetUpActivity extends BaseActivity implements View.OnClickListener {
    private TextView banben_txt, bzzx_t, dzgl_t, about;
    private TextView check_update, statement;
    private ImageView back;
    /**
     * Shared loading dialog. It is built only while null, so the first task to run sets its
     * message and cancel listener, and later tasks just show and hide that same dialog.
     */
    private LoadingView dialog;
    private CheckBox tfmsg;
    private Button zx;
    private TextView alter_password;
    private TextView titletext;
    private TextView qingchu;

    /**
     * Installed version code, filled by updateVer before each check and read by chekcupdate; it
     * stays null until the first check.
     */
    private String versionCode;
    private String userId;
    /**
     * Message setting: "2" means off, and any other value, null included, shows the box checked.
     * Each toggle updates it in memory before the server call.
     */
    private String receiveFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        tfmsg = (CheckBox) findViewById(R.id.tfmsg);
        alter_password = (TextView) findViewById(R.id.alter_password);
        check_update = (TextView) findViewById(R.id.check_update);
        statement = (TextView) findViewById(R.id.statement);
        about = (TextView) findViewById(R.id.about);
        zx = (Button) findViewById(R.id.zx);
        back = (ImageView) findViewById(R.id.btn_back);
        titletext = (TextView) findViewById(R.id.titletext);
        qingchu = (TextView) findViewById(R.id.qingchu);
        banben_txt = (TextView) findViewById(R.id.banben_txt);
        bzzx_t = (TextView) findViewById(R.id.bzzx_t);
        dzgl_t = (TextView) findViewById(R.id.dzgl_t);
    }

    @Override
    protected void initView() {
        about.setOnClickListener(this);
        statement.setOnClickListener(this);
        banben_txt.setOnClickListener(this);
        check_update.setOnClickListener(this);
        alter_password.setOnClickListener(this);
        qingchu.setOnClickListener(this);
        bzzx_t.setOnClickListener(this);
        zx.setOnClickListener(this);
        back.setOnClickListener(this);
        dzgl_t.setOnClickListener(this);

        titletext.setText("设置");
        userId = Dao.getInstance("user").getData(SetUpActivity.this, "userId");
        receiveFlag = Dao.getInstance("user").getData(SetUpActivity.this, "receiveFlag");
        // The check state is set before the listener is attached, so loading the stored flag does
        // not send a server request.
        if ("2".equals(receiveFlag)) {
            tfmsg.setChecked(false);
        } else {
            tfmsg.setChecked(true);
        }
        tfmsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receiveFlag = "1";
                } else {
                    receiveFlag = "2";
                }
                // The user id and flag are passed as args, but onPostExecute later saves the
                // receiveFlag field rather than these args.
                new UpdReceiveFlag().execute(new String[]{userId, receiveFlag});
            }
        });
    }

    /**
     * Returns true when no update is needed. Example: installed "12" and server "13" gives 12.0 >=
     * 13.0, which is false, so this returns false and the update screen opens. A null server code
     * gives false.
     */
    private boolean chekcupdate(String updatecode) {
        boolean reuslt = false;
        try {
            if (updatecode != null) {
                // Double.valueOf throws on a null or non-numeric code, and the catch below turns
                // that into true, as does a server code of "0000".
                if (Double.valueOf(versionCode) >= Double.valueOf(updatecode)
                        || updatecode.equals("0000")) {
                    reuslt = true;
                } else {
                    reuslt = false;
                }
            } else {
                reuslt = false;
            }
        } catch (Exception e) {
            // 版本号无法比较时按最新版本处理
            reuslt = true;
            e.printStackTrace();
        }

        return reuslt;
    }

    /**
     * Computed once when the class loads; updateVer creates this folder before each version
     * request.
     */
    private static final String ALBUM_PATH = Environment
            .getExternalStorageDirectory() + "/jqTemp/";

    /**
     * Must run before UpdateAsyn so that versionCode is set when onPostExecute calls chekcupdate.
     */
    public void updateVer() {
        versionCode = AndroidUtil.getVersionCode(this);
        final File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        new UpdateAsyn().execute();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.alter_password:
                intent = new Intent(this, RePawActivity2.class);
                startActivity(intent);
                break;
            case R.id.dzgl_t:
                openActivity(MyAddrrActivity.class);
                break;
            // check_update and banben_txt both start the same version check.
            case R.id.check_update:
                updateVer();
                break;
            case R.id.about:
                intent = new Intent(this, SelectOtherActivity.class);
                startActivity(intent);
                break;
            case R.id.qingchu:
                // Runs on a worker thread because it deletes a directory tree.
                new ClearFlag().execute();
                break;
            case R.id.bzzx_t:
                openActivity(MyHelpCenterActiviy.class);
                break;
            case R.id.banben_txt:
                updateVer();
                break;
            case R.id.statement:
                intent = new Intent(this, SelectSmActivity.class);
                startActivity(intent);
                break;
            case R.id.zx:
                // Logout clears the four Dao stores and broadcasts the com.renroto.yonhu action.
                // It then stops the service under EvnoTec.intent if one is recorded, logs out of
                // the chat SDK and returns result -1, which is RESULT_OK, to the caller.
                AndroidUtil.tf = false;
                //清空数据
                Dao.getInstance("user").delAll(SetUpActivity.this);
                Dao.getInstance("new").delAll(SetUpActivity.this);
                Dao.getInstance("ucpaasUser").delAll(SetUpActivity.this);
                Dao.getInstance("userCardsInfo").delAll(SetUpActivity.this);
                Intent in = new Intent();
                in.setAction("com.renroto.yonhu");
                sendBroadcast(in);
                if (EvnoTec.intent != null) {
                    this.stopService(EvnoTec.intent);
                }
                BaseApplication.anyChatSDK.Logout();
                Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT).show();
                this.setResult(-1);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 描述:异步网络请求
     */
    class UpdateAsyn extends AsyncTask<String, String, JsonBean> {
        @Override
        protected JsonBean doInBackground(String... params) {
            // Runs off the main thread; onPostExecute reports a null result as a network failure.
            ServiceApi objservice = new ServiceApi(SetUpActivity.this);
            JsonBean strreutn = objservice.apiVersion();
            return strreutn;
        }

        @Override
        protected void onPreExecute() {
            LoadingView.setShow(true);
            if (dialog == null) {
                dialog = new LoadingView(SetUpActivity.this, "正在发送请求，请稍等 …", new LoadingView.OnCancelListener() {

                    @Override
                    public void onCancel() {
                        // Dismissing the dialog cancels this task and allows its thread to be
                        // interrupted.
                        UpdateAsyn.this.cancel(true);
                    }
                });
            }
            dialog.showDalog();
        }

        @Override
        protected void onPostExecute(JsonBean result) {
            if (result != null) {
                // Only code "00" is parsed as version data; any other code shows the server's own
                // message.
                if ("00".equals(result.getErrorcode())) {
                    Gson gson = new Gson();
                    // The response object is turned back into text with toString and parsed by
                    // Gson into UpverBean.
                    UpverBean p = gson.fromJson(result.getResponse().toString(),
                            new TypeToken<UpverBean>() {
                            }.getType());
                    // true means already current, so only a toast is shown. Otherwise the update
                    // screen gets the server's version number, download url, description and type,
                    // plus an empty file size.
                    if (chekcupdate(p.getVersionno())) {
                        Toast.makeText(SetUpActivity.this, "已是最新版本", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        Intent i = new Intent(SetUpActivity.this,
                                UpdateVesrion.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("code", p.getVersionno());
                        i.putExtra("url", p.getVersionsrc());
                        i.putExtra("desc", p.getVersiondesc());
                        // Appending "" turns the version type into a String extra, whatever its
                        // declared type.
                        i.putExtra("versionType", p.getVersiontype() + "");
                        i.putExtra("fileSize", "");
                        startActivity(i);
                    }
                } else {
                    Toast.makeText(SetUpActivity.this, result.getMsg(SetUpActivity.this), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(SetUpActivity.this, "网络异常，检测更新失败", Toast.LENGTH_LONG)
                        .show();
            }
            // Reached from all three branches, so the dialog is hidden after every completed
            // request.
            dialog.missDalog();
        }
    }

    /**
     * Deletes everything under Constants.BASE_PATH and returns the text to toast. That is an
     * "already cleared" text when the folder is missing, a failure text if deletion throws, and
     * otherwise a success text after a five-second pause.
     */
    class ClearFlag extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                File file = new File(Constants.BASE_PATH);
                if (file.exists()) {
                    OperationFileHelper.RecursionDeleteFile(file, 0);
                } else {
                    return "缓存数据已经清除";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "缓存数据已经失败";
            }
            try {
                // Keeps the loading dialog up for five seconds after deleting. An interrupt ends
                // the pause early but still reports success.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "清除缓存数据成功";
        }

        @Override
        protected void onPreExecute() {
            LoadingView.setShow(true);
            if (dialog == null) {
                dialog = new LoadingView(SetUpActivity.this, "正在清除缓存数据，请稍等 …", new LoadingView.OnCancelListener() {

                    @Override
                    public void onCancel() {
                        ClearFlag.this.cancel(true);
                    }
                });
            }
            dialog.showDalog();
        }

        @Override
        protected void onPostExecute(String result) {
            // doInBackground returns one of its three texts on every path, so the toast shows
            // whenever this method runs.
            if (result != null) {
                Toast.makeText(SetUpActivity.this, result, Toast.LENGTH_LONG).show();
            }
            dialog.missDalog();
        }
    }

    /**
     * 更新消息设置
     */
    class UpdReceiveFlag extends AsyncTask<String, String, JsonBean> {
        @Override
        protected JsonBean doInBackground(String... args) {
            ServiceApi sa = new ServiceApi(SetUpActivity.this);
            // args[0] is the user id and args[1] the flag, in the order the checkbox listener
            // builds them.
            return sa.apiUpdReceiveFlag(args[0], args[1]);
        }

        @Override
        protected void onPreExecute() {
            LoadingView.setShow(true);
            if (dialog == null) {
                dialog = new LoadingView(SetUpActivity.this, "正在更改消息设置，请稍等 …", new LoadingView.OnCancelListener() {

                    @Override
                    public void onCancel() {
                        UpdReceiveFlag.this.cancel(true);
                    }
                });
            }
            dialog.showDalog();
        }

        @Override
        protected void onPostExecute(JsonBean jb) {
            if (jb != null) {
                if ("00".equals(jb.getErrorcode())) {
                    // Saves the field's current value, the one set by the latest toggle, and only
                    // on success; otherwise the stored flag is left as it was.
                    Dao.getInstance("user").save(SetUpActivity.this, "receiveFlag", receiveFlag);
                }
                // Duration 1 equals Toast.LENGTH_LONG. The server's message shows whether or not
                // the change succeeded.
                Toast.makeText(SetUpActivity.this, jb.getMsg(SetUpActivity.this), 1).show();
            }
            dialog.missDalog();
        }
    }

}
