/*
 * Changes the logged-in user's password by sending the stored userId, the old password typed in
 * userName and the new one typed in paw. findViewById both finds the views and attaches most
 * listeners, and initView wires the submit button and sets the title, so onCreate must set the
 * layout before calling them. btn_next validates the inputs and runs SmsCode, which calls
 * apiPassWordUpdateUserId behind a loading dialog and closes the screen on success.
 */
package com.jq.bsclient.yonhu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

/**
 * 修改密码
 */
public class RePawActivity2 extends BaseActivity implements View.OnClickListener, TextWatcher {
    private LoadingView pDialog;
    private TextView btn_next;
    /**
     * Holds the old password: its empty-field prompt asks for it, and its trimmed text is sent as
     * the second update parameter.
     */
    private EditText userName;
    /**
     * 密码
     */
    private EditText paw;
    private TextView titletext;
    /**
     * del_paw clears userName and show_paw toggles the masking of paw; each is visible only while
     * its field has text.
     */
    private ImageView btn_back, show_paw, del_paw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repaw2);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        btn_next = (TextView) findViewById(R.id.btn_next);
        titletext = (TextView) findViewById(R.id.titletext);
        userName = (EditText) findViewById(R.id.userName);
        paw = (EditText) findViewById(R.id.paw);
        show_paw = (ImageView) findViewById(R.id.show_paw);
        show_paw.setOnClickListener(this);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        del_paw = (ImageView) findViewById(R.id.del_paw);
        del_paw.setOnClickListener(this);
        paw.addTextChangedListener(this);
        userName.addTextChangedListener(this);
    }

    @Override
    protected void initView() {
        btn_next.setOnClickListener(this);
        titletext.setText("修改密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                // Checks in order: old password present, new password present, trimmed new
                // password 6 through 19 characters. For example, a 12-character new password
                // passes, and the request is sent with the userId read from the user store.
                if (TextUtils.isEmpty(userName.getText().toString().trim())) {
                    Toast.makeText(RePawActivity2.this, "请输入旧密码", 1).show();
                } else if (TextUtils.isEmpty(paw.getText().toString().trim())) {
                    Toast.makeText(RePawActivity2.this, "新密码不能为空", 1).show();
                } else if (6 <= paw.getText().toString().trim().length()
                        && 20 > paw.getText().toString().trim().length()) {
                    String userId = Dao.getInstance("user").getData(RePawActivity2.this, "userId");
                    new SmsCode().execute(userId, userName.getText().toString().trim(), paw.getText().toString().trim());
                } else {
                    Toast.makeText(RePawActivity2.this, "请输入6-20位数字、字母密码", 0).show();
                }
                break;
            case R.id.del_paw:
                userName.setText("");
                del_paw.setVisibility(View.GONE);
                break;
            case R.id.show_paw:
                // Compares against the shared singleton instance, so each tap alternates the
                // password between masked and plain text.
                if (paw.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    paw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    paw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the password update off the UI thread; params are userId, old password and new
     * password, in that order.
     */
    class SmsCode extends AsyncTask<String, String, JsonBean> {

        @Override
        protected JsonBean doInBackground(String... params) {
            ServiceApi sa = new ServiceApi(RePawActivity2.this);
            return sa.apiPassWordUpdateUserId(params[0], params[1], params[2]);
        }

        @Override
        protected void onPreExecute() {
            LoadingView.setShow(true);
            // The dialog is created once and reused on later submissions; cancelling it cancels
            // the running task, so onPostExecute is skipped.
            if (pDialog == null) {
                pDialog = new LoadingView(RePawActivity2.this,
                        "正在修改密码，请稍等 …",
                        new LoadingView.OnCancelListener() {
                            @Override
                            public void onCancel() {
                                SmsCode.this.cancel(true);
                            }
                        });
            }
            pDialog.showDalog();
        }

        @Override
        protected void onPostExecute(JsonBean result) {
            pDialog.missDalog();
            if (result != null) {
                // On 00 both the server message and a fixed success toast show, and the screen
                // closes. Other codes show only the server message and leave the form open for
                // another try; a null result shows nothing.
                if ("00".equals(result.getErrorcode())) {
                    Toast.makeText(RePawActivity2.this, result.getMsg(RePawActivity2.this), 300).show();
                    Toast.makeText(RePawActivity2.this, "修改密码成功!", 300).show();
                    finish();
                } else {
                    Toast.makeText(RePawActivity2.this, result.getMsg(RePawActivity2.this), 300).show();
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called for edits in either field, so both icons are recomputed from the current text.
        if ("".equals(userName.getText().toString())) {
            del_paw.setVisibility(View.GONE);
        } else {
            del_paw.setVisibility(View.VISIBLE);
        }
        if ("".equals(paw.getText().toString())) {
            show_paw.setVisibility(View.GONE);
        } else {
            show_paw.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
