/*
 * Runs a phone-number sign-up screen: the user types a phone number and password, requests an SMS
 * code, accepts an agreement in a dialog, and submits. The code request and the registration each
 * run as an AsyncTask that calls ServiceApi in the background and updates the UI in onPostExecute
 * while a LoadingView is shown. A successful code request posts message 1 to the handler hd, which
 * starts a thread that counts down 120 seconds through message 0 and keeps the resend button
 * disabled until it reaches zero. The fields active, msg and phone carry state from the code
 * request to the submit click. A successful registration records the number in the local "used"
 * store, saves the user id and opens AddJZActivity. The activity itself is the click listener for
 * every button and the text watcher for both input fields.
 */
package com.jq.bsclient.yonhu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.JsonBean;
import com.renroto.yonhu.bean.User;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

/***
 * 注册
 *
 */
public class RegiterActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher {

    private ImageView btn_back;
    private TextView btn_next;
    private EditText userName;
    private EditText paw;
    /**
     * Loading indicator shared by both tasks: SmsCode creates it only while it is null,
     * RegisterUser replaces it on every submit, and each onPostExecute dismisses whichever
     * instance the field holds at that moment.
     */
    private LoadingView pDialog;
    private ImageView iv;
    /**
     * Field where the user types the received SMS code; its trimmed text is the fourth
     * registration argument.
     */
    private TextView usercode;
    /**
     * returncode is the request/resend code button; miao shows the remaining seconds of the
     * countdown next to it.
     */
    private TextView returncode, miao;
    /**
     * Read by the countdown thread before each one-second sleep: while it is true the loop runs
     * down to zero, and false ends the loop after the current value is posted.
     */
    private Boolean fal = true;
    private TextView titletext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regiter);
        // Views must be looked up after setContentView and before initView, because initView
        // attaches listeners to tycb, xiaochuiv1 and the others and would throw
        // NullPointerException on unset fields.
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        btn_next = (TextView) findViewById(R.id.btn_next);
        titletext = (TextView) findViewById(R.id.titletext);
        userName = (EditText) findViewById(R.id.userName);
        paw = (EditText) findViewById(R.id.paw);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        returncode = (TextView) findViewById(R.id.returncode);
        iv = (ImageView) findViewById(R.id.iv);
        usercode = (TextView) findViewById(R.id.usercode);
        miao = (TextView) findViewById(R.id.miao);
        xiaochuiv1 = (ImageView) findViewById(R.id.xiaochuiv1);
        xiaochuiv2 = (ImageView) findViewById(R.id.xiaochuiv2);
        tycb = (CheckBox) findViewById(R.id.tycb);
        login = (TextView) findViewById(R.id.login);
        login.setOnClickListener(this);
        // Read once from the "user" store and sent unchanged as the third registration argument.
        channelId = Dao.getInstance("user").getData(this, "channelId");
    }

    private CheckBox tycb;
    private TextView login;

    @Override
    protected void initView() {
        // Builds the agreement dialog once, up front; it is shown whenever the box goes from
        // unchecked to checked and is closed by its own yes/no buttons through onClick.
        dialogview_news = View.inflate(this, R.layout.dialog_xyf_news, null);
        yes_news = (TextView) dialogview_news.findViewById(R.id.del_yes_news);
        no_news = (TextView) dialogview_news.findViewById(R.id.del_no_news);
        del_tip = (TextView) dialogview_news.findViewById(R.id.del_tip);
        title = (TextView) dialogview_news.findViewById(R.id.title);
        dialog_loction_news = new Dialog(this, R.style.mydialog);
        dialog_loction_news.setContentView(dialogview_news);
        yes_news.setOnClickListener(this);
        no_news.setOnClickListener(this);
        tycb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checking the box only opens the agreement, and the del_yes_news/del_no_news
                // cases in onClick decide the final state. setChecked(true) from the yes button
                // leaves the state unchanged and so does not re-enter this listener, while
                // setChecked(false) from the no button does and resets the colour here.
                if (isChecked) {
                    tycb.setTextColor(getResources()
                            .getColor(R.color.color_c));
                    dialog_loction_news.show();
                } else {
                    tycb.setTextColor(getResources()
                            .getColor(R.color.color_8));
                }

            }
        });
        // The agreement body is the INSTRUCTION constant at the bottom of the class.
        del_tip.setText(INSTRUCTION);
        title.setText("用户注册协议");
        paw.addTextChangedListener(this);
        userName.addTextChangedListener(this);
        xiaochuiv1.setOnClickListener(this);
        xiaochuiv2.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        titletext.setText("注册");
        returncode.setOnClickListener(this);
        iv.setOnClickListener(this);
    }

    // 获取验证码
    class SmsCode extends AsyncTask<String, String, JsonBean> {

        /**
         * Runs off the main thread; os[0] is the phone number as typed. A null JsonBean is
         * reported in onPostExecute as a send failure.
         */
        protected JsonBean doInBackground(String... os) {
            ServiceApi sa = new ServiceApi(RegiterActivity.this);
            return sa.apiGetRandomCode(os[0], "1");
        }

        @Override
        protected void onPreExecute() {
            LoadingView.setShow(true);

            // Created only on first use, so later requests reuse whatever instance pDialog holds,
            // together with the cancel listener it was built with.
            if (pDialog == null) {
                pDialog = new LoadingView(RegiterActivity.this,
                        "正在重新获取验证码，请稍等 …", new LoadingView.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        SmsCode.this.cancel(true);
                    }
                });
            }
            // onPreExecute runs on the main thread before doInBackground starts, so the loading
            // view is up before the network call begins.
            pDialog.showDalog();

        }

        @Override
        protected void onPostExecute(JsonBean data) {
            // Dismissed first so that every outcome below clears the loading view.
            pDialog.missDalog();
            if (null != data) {
                // Errorcode "00" means success: active is set, the server message is kept in msg
                // so submit no longer sees it emptied, and message 1 makes hd start the countdown.
                if ("00".equals(data.getErrorcode())) {
                    active = true;
                    msg = data.getMsg(RegiterActivity.this);
                    Toast.makeText(RegiterActivity.this, "验证码已发送", 300).show();
                    hd.sendEmptyMessage(1);
                } else {
                    // hd has no case for message 2, so a failed request leaves the button as it
                    // was and starts no countdown.
                    hd.sendEmptyMessage(2);
                    Toast.makeText(RegiterActivity.this,
                            data.getMsg(RegiterActivity.this), 300).show();
                }
            } else {
                hd.sendEmptyMessage(2);
                Toast.makeText(RegiterActivity.this, "验证码发送失败", 300).show();
            }
        }
    }

    /**
     * True while a sent code counts as valid. It starts true, is set again by each successful code
     * request and is set false when the countdown reaches 0; submit will not proceed while it is
     * false.
     */
    private boolean active = true;

    /**
     * Emptied when a code is requested and filled from the successful reply. Submit treats an
     * emptied value as an expired code, so a request that is still pending or has failed blocks
     * registration.
     */
    private String msg;

    private ImageView xiaochuiv1;

    private ImageView xiaochuiv2;

    private TextView del_tip;

    private TextView yes_news;

    private View dialogview_news;

    private Dialog dialog_loction_news;

    private TextView no_news;

    private TextView title;

    private String channelId;

    /**
     * Phone number captured at the last code request, as typed and untrimmed; once it is set,
     * submit rejects a number that differs from it.
     */
    private String phone;

    /**
     * Created on the thread that constructs the activity, so handleMessage runs there and may
     * touch views even though time() posts from a worker thread.
     */
    private Handler hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // msg.obj is the Integer from time(); prefixing "" turns it into the string
                    // shown in miao and compared with "0".
                    miao.setText("" + msg.obj);
                    // At zero the code is treated as expired and the resend button becomes usable
                    // again. Any other value keeps the button disabled and grey, with the seconds
                    // visible.
                    if ("0".equals("" + msg.obj)) {
                        active = false;
                        returncode.setEnabled(true);
                        returncode.setTextColor(Color.parseColor("#7EA6DF"));
                        returncode.setText("重新获取");
                        miao.setVisibility(View.GONE);
                    } else {
                        returncode.setText("s后重新获取");
                        returncode.setEnabled(false);
                        returncode.setTextColor(Color.parseColor("#C1C1C1"));
                        miao.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    // Only a successful code request posts 1.
                    time();
                    break;
            }
        }

    };

    /**
     * Starts a worker that posts 121 messages with the values 120, 119, …, 0 and sleeps one second
     * after each. The last message, which lets hd unlock resending, therefore arrives about 120
     * seconds after the first.
     */
    public void time() {
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    int num = 120;
                    while (num >= 0) {
                        try {
                            Message msg = new Message();
                            msg.what = 0;
                            // Each tick gets a new Message carrying its own value, which case 0 of
                            // hd consumes.
                            msg.obj = num;
                            hd.sendMessage(msg);
                            if (fal == true) {
                                new Thread();
                                Thread.sleep(1000);
                                num--;
                            } else {
                                break;
                            }
                        } catch (InterruptedException e) {
                            // An interrupt ends the countdown early, so hd never receives the 0
                            // that would re-enable the button.
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回
                // Back and the login link below both just close this screen, returning to whatever
                // activity started it.
                finish();
                break;
            case R.id.iv:// 密码是否显示
                // Toggles the password field between the two input-type values and swaps the eye
                // icon to match; any type other than 144 switches to 144.
                if (paw.getInputType() == 144) {
                    paw.setInputType(129);
                    iv.setImageResource(R.drawable.ck_z2);
                } else {
                    iv.setImageResource(R.drawable.ck_z21);
                    paw.setInputType(144);
                }

                break;
            case R.id.btn_next:// 注册

                // The checks run in order, and the first failure shows its toast and returns:
                // phone present, same number the code was requested for, password present and of
                // allowed length, agreement accepted, then code state.
                if ("".equals(userName.getText().toString().trim())) {
                    Toast.makeText(this, "请输入手机号", 1).show();
                    return;
                }
                if (!TextUtils.isEmpty(phone)
                        && !phone.equals(userName.getText().toString().trim())) {
                    Toast.makeText(this, "手机号码不正确", 1).show();
                    return;
                }
                if ("".equals(paw.getText().toString().trim())) {
                    Toast.makeText(this, "新密码不能为空", 1).show();
                    return;
                }
                // Accepts trimmed lengths from 6 to 19: a 5-character or 20-character password is
                // rejected, while a 19-character one passes.
                if (6 > paw.getText().toString().trim().length()
                        || 20 <= paw.getText().toString().trim().length()) {
                    Toast.makeText(this, "请输入6-20位数字、字母密码", 0).show();
                    return;
                }
                if (!tycb.isChecked()) {
                    Toast.makeText(this, "请勾选同意“示例健康”用户协议", 0)
                            .show();
                    return;
                }

                // With active true and msg not emptied, any non-empty typed code is sent. With
                // active false, because the countdown ran out, the user must request a new code.
                if (active) {
                    if ("".equals(msg)) {
                        Toast.makeText(this, "验证码失效，请重新获取!", 300).show();
                        return;
                    }
                    // The server checks the typed code; its reply to the code request holds none.
                    if (!"".equals(usercode.getText().toString().trim())) {
                        // The order must match RegisterUser.doInBackground: phone as typed,
                        // untrimmed password, channelId, trimmed code.
                        new RegisterUser().execute(new String[]{
                                userName.getText().toString(),
                                paw.getText().toString(), channelId,
                                usercode.getText().toString().trim()});
                    } else {
                        Toast.makeText(this, "验证码错误", 300).show();
                    }
                } else {
                    Toast.makeText(this, "验证码失效，请重新获取!", 300).show();
                    return;
                }

                break;
            case R.id.returncode:// 获取验证码
                if ("".equals(userName.getText().toString().trim())) {
                    Toast.makeText(this, "请输入手机号", 1).show();
                    return;
                }
                // Stored before the request is sent so that submit can compare against it. msg is
                // emptied here and is refilled only by a successful SmsCode reply.
                phone = userName.getText().toString();
                msg = "";
                new SmsCode().execute(userName.getText().toString());

                break;
            // Each clear button empties its field and hides itself; the resulting text change also
            // runs onTextChanged, which keeps it hidden while the field is empty.
            case R.id.xiaochuiv1:
                userName.setText("");

                xiaochuiv1.setVisibility(View.GONE);

                break;
            case R.id.xiaochuiv2:
                paw.setText("");

                xiaochuiv2.setVisibility(View.GONE);

                break;
            case R.id.login:
                finish();
                break;
            // Agreement dialog buttons: yes keeps the box checked and no unchecks it; both close
            // the dialog and set the matching text colour.
            case R.id.del_yes_news:
                tycb.setChecked(true);
                tycb.setTextColor(getResources().getColor(R.color.color_c));
                dialog_loction_news.dismiss();
                break;
            case R.id.del_no_news:
                tycb.setChecked(false);
                dialog_loction_news.dismiss();
                tycb.setTextColor(getResources().getColor(R.color.color_8));
                break;
        }
    }

    /**
     * Submits the registration; the params are the four strings built in the btn_next case of
     * onClick.
     */
    class RegisterUser extends AsyncTask<String, String, User> {
        @Override
        protected User doInBackground(String... params) {
            ServiceApi sa = new ServiceApi(RegiterActivity.this);
            return sa.apiRegisterUser(params[0], params[1], params[2], params[3]);
        }

        @Override
        protected void onPreExecute() {
            LoadingView.setShow(true);

            // A new LoadingView on every submit, stored in pDialog so that its cancel listener
            // cancels this task; a later SmsCode reuses this instance.
            pDialog = new LoadingView(RegiterActivity.this,
                    "正在注册，请稍等 …", new LoadingView.OnCancelListener() {
                @Override
                public void onCancel() {
                    RegisterUser.this.cancel(true);
                }
            });
            pDialog.showDalog();
        }

        @Override
        protected void onPostExecute(User data) {
            pDialog.missDalog();
            if (null != data) {
                // On errorcode "00" the number is recorded locally, the returned user id is saved
                // and AddJZActivity is opened; otherwise the server's message is shown.
                if ("00".equals(data.getJsonBean().getErrorcode())) {
                    // used is a comma-separated list of registered numbers, newest first, tested
                    // with a substring contains check.
                    String used = Dao.getInstance("used").getData(
                            RegiterActivity.this, "used");
                    if (!TextUtils.isEmpty(used)
                            && !used.contains(userName.getText().toString())) {
                        // Prepends the new number: with used "A" and new number "B" the saved list
                        // becomes "B,A".
                        used = userName.getText().toString().trim() + "," + used;
                        Dao.getInstance("used").save(RegiterActivity.this,
                                "used", used);
                    } else if (TextUtils.isEmpty(used)
                            || !used.contains(userName.getText().toString()
                            .trim())) {
                        // Reached when used is empty, so the number is stored on its own. When
                        // used already contains the number, both branches are skipped and nothing
                        // is written.
                        Dao.getInstance("used").save(RegiterActivity.this,
                                "used", userName.getText().toString().trim());
                    }
                    // def always receives the newly registered number, whether or not the list
                    // changed.
                    Dao.getInstance("used").save(RegiterActivity.this, "def",
                            userName.getText().toString().trim());
                    // Stored as the string form of the id, while the intent below carries the id
                    // value itself.
                    Dao.getInstance("user").save(RegiterActivity.this, "userId",
                            data.getUserId() + "");
                    Intent intent = new Intent(RegiterActivity.this,
                            AddJZActivity.class);
                    intent.putExtra("userId", data.getUserId());
                    intent.putExtra("regiteruser", "1");
                    startActivity(intent);
                    // finish() removes this screen, so going back from AddJZActivity does not
                    // return to the form.
                    finish();
                    Toast.makeText(RegiterActivity.this, "注册成功!", 300).show();
                } else {
                    Toast.makeText(RegiterActivity.this,
                            data.getJsonBean().getMsg(RegiterActivity.this),
                            300).show();
                }

            } else {
                Toast.makeText(RegiterActivity.this, "注册失败", 300)
                        .show();
            }
        }
    }

    /**
     * Only onTextChanged does any work; the other two callbacks are required by TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Both fields share this watcher, so every edit re-evaluates both clear buttons without
        // checking which field changed; each button is visible exactly when its field is
        // non-empty.
        if ("".equals(paw.getText().toString())) {

            xiaochuiv2.setVisibility(View.GONE);
        } else {

            xiaochuiv2.setVisibility(View.VISIBLE);

        }
        if ("".equals(userName.getText().toString())) {

            xiaochuiv1.setVisibility(View.GONE);
        } else {

            xiaochuiv1.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Agreement text placed in the dialog's del_tip view, shown when the checkbox is ticked.
     */
    private static final String INSTRUCTION = "\n"
            + "一、总则\n"
            + "1. 本协议中的网站指示例健康(www.health-portal.example，以下简称“网站”)。本协议由网站的使用者（以下简称“您”）与网站共同签订。\n"
            + "2. 本注册协议用于规范网站和网站的使用者（包括但不限于患者用户及其家属、医生用户等，以下简称“用户”）之间的行为和关系，保护用户和网站双方的合法权益。\n"
            + "3. 网站为您提供全面的医疗健康服务，为充分保护您对于网站提供的各项服务的知情权，网站就其提供的各项服务的相关性、有效性以及限制性提供以下注册条款。网站在此特别提醒您，在您使用注册前已确实仔细阅读了本用户注册协议（以下简称“本协议”），如果您对本协议的任何条款或者将来随时可能修改、补充的条款有异议，您可选择不注册成为本网站的用户。\n"
            + "4. 您在进行注册程序过程中，根据声音、文字或图形提示可以选择表示“同意”的操作，当您点选“同意”按钮时即视为您已仔细阅读本协议，同意接受本协议项下的所有条款，包括接受本网站对本协议条款随时所做的任何修改，并愿意受其拘束。这之后方能按系统提示完成全部注册程序、问答程序、享受挂号服务及医疗健康信息服务程序。\n"
            + "5. 您在网站挂号、提问、搜索、查询医疗等健康信息、与其它用户交流及其他健康类服务，即代表您已经同意本协议。\n"
            + "本协议与《免责条款》具备同等的法律效力。本协议的条款适用于网站提供的各种服务，但当您使用网站某一特定服务时，如该服务另有单独的服务条款、指引或规则，您应遵守本协议及网站随时公布的与该服务相关的服务条款、指引或规则等。前述所有的指引和规则，均构成本协议的一部分。除非本协议另有其他明示规定，新推出的产品或服务、增加或强化目前本服务的任何新功能，均受到本协议之规范。\n"
            + "二、本协议的确认和接纳\n"
            + "网站所提供的服务将完全按照其发布的章程、服务条款和操作规则严格执行。您在进行注册程序过程中，点选“同意”按钮即表示您完全接受本协议项下的全部条款。\n"
            + "三、服务简介\n"
            + "网站由网站所有人及其关联公司共同运营（以下合称“网站运营方”）。网站运营方运用自己的操作系统通过国际互联网为您提供本网站的网络服务，并承担本协议和其它服务协议中对您的责任和义务。为使用本服务，您必须能够自行通过有法律资格的第三方对您提供互联网接入服务，并自行承担以下内容：\n" +
            "1. 自行配备上网所需的设备，包括个人电脑，调制解调器及其他必要的设备装置。\n" +
            "2. 自行承担上网所需的相关必要费用，如：电话费用、网络费用等。\n" +
            "3. 本协议中规定的您的其他责任和义务。\n" +
            "您应保证：提供详尽、真实、准确和完整的个人资料。如果资料发生变动，您应及时更改。若您提供任何错误、不实、过时或不完整的资料，并为本网站所确知；或者本网站有合理理由怀疑前述资料为错误、不实、过时或不完整的资料，本网站有权暂停或终止您的帐号，并拒绝现在或将来使用本服务的全部或一部分。在此情况下，您可通过网站的申诉途径与网站取得联系并修正个人资料经网站核实后恢复账号使用。\n"
            + "四、协议修改\n"
            + "本网站有权在必要时修改本协议条款，协议条款一旦发生变动，届时将在您界面提示修改内容，该提示行为视为网站已经通知您修改内容，如果您不同意所作的修改，可以主动取消获得的网络服务，进行注销。如果您继续享有网站提供的服务，则被视为接受协议变动。当发生有关争议时，以最新的注册协议为准。\n"
            + "五、服务暂停、变更与终止条款\n"
            + "1. 鉴于网络服务的特殊性，网站有权随时变更、中断或终止部分或全部的网络服务。如变更、中断或终止的网络服务属于免费网络服务，网站无需通知您，也无需对任何您或任何第三方承担任何责任。\n"
            + "2. 您理解，网站需要定期或不定期地对提供网络服务的平台或相关的设备进行检修或者维护，如因此类情况而造成网络服务在合理时间内的中断，网站无需为此承担任何责任，但网站应尽可能事先进行通告。\n"
            + "3. 如发生下列任何一种情形，网站有权随时中断或终止向您提供本协议项下的网络服务而无需对您或任何第三方承担任何责任：\n" +
            "(1) 您提供的个人资料不真实；\n" +
            "(2) 您违反本协议中的规定；\n" +
            "(3) 您违反《免责条款》；\n" +
            "(4) 网站认为其他不适宜的地方。\n" +
            "六、您的帐号、密码和安全性\n" +
            "您一旦注册成功，成为网站的合法用户，将得到一个您的帐号和密码。您的帐号和密码由您负责保管。您都要对任何以您帐号进行的所有活动和事件负全责，且您有权随时根据指示更改您的密码。若发现任何非法使用您的帐号或存在安全漏洞的情况，请立即通知网站。因黑客行为或您的保管疏忽等情况导致帐号、密码遭他人非法使用，网站不承担责任。为向您提供网站服务，您同意并授权网站将您在注册、使用网站服务过程中提供、形成的信息传递给向您提供其他服务的网站及关联公司或其他组织，或从提供其他服务的网站关联公司或其他组织获取您在注册、使用其他服务期间提供、形成的信息。网站将根据法律法规的要求，履行其作为互联网信息服务提供者应当履行的义务。\n" +
            "七、隐私保护\n" +
            "1. 保护您隐私是网站的一项基本政策，网站保证不对外公开或向第三方提供您的注册资料及您在使用网络服务时存储在网站的非公开内容，但下列情况除外：\n" +
            "(1) 事先获得您的明确授权；\n" +
            "(2) 根据有关的法律法规要求；\n" +
            "(3) 按照相关政府主管部门的要求；\n" +
            "(4) 为维护社会公众的利益；\n" +
            "(5) 为维护网站的合法权益。\n" +
            "2. 网站可能会与第三方合作向您提供相关的网络服务，在此情况下，如该第三方同意承担与网站同等的保护您隐私的责任，您同意并授权网站将您的注册资料等提供给该第三方。\n" +
            "3. 在不透露单个您隐私资料的前提下，您同意网站对整个您数据库进行分析并对您数据库进行商业上的利用，包括出售您数据库中的信息。\n" +
            "八、特别授权\n" +
            "您完全理解并不可撤销地授予网站下列权利：\n" +
            "1. 一旦您向网站作出任何形式的承诺，且相关公司已确认您违反了该承诺，则网站有权立即按您的承诺或协议约定的方式对您的账户采取限制措施，包括中止或终止向您提供服务，并公示相关公司确认的您的违约情况。您了解并同意，网站无须就相关违约事项与您核对事实，或另行征得您的同意，且网站无须就此限制措施或公示行为向您或任何第三方承担任何的责任。\n" +
            "2. 一旦您违反本协议，或与网站签订的其他协议的约定，网站有权以任何方式通知网站运营方，要求其对您的权益采取限制措施，包括但不限于要求网站运营方中止、终止对您提供部分或全部服务，且在其经营或实际控制的任何网站上公示您的违约情况。\n" +
            "3. 您授权网站通过您注册、使用网站服务过程中形成的信息通过短信、邮件、电话或其他形式向您传送网站提供的服务。您同意接受网站通过短信、邮件、电话或其他形式向您发送商品促销或其他相关商业信息。如果您不需要网站提供的部分或全部服务的商品促销或其他相关商业信息的服务，在您向网站客服提出申请后予以中止、终止对您提供的该部分或全部服务。\n" +
            "九、网站拒绝提供担保\n" +
            "1. 您个人对网络服务的使用承担风险，以及其因为使用网络服务而产生的一切后果。网站对此不作任何类型的担保，不论是明确的或隐含的，但是不对商业性的隐含担保、特定目的和不违反规定的适当担保作限制。\n" +
            "2. 网站不担保服务一定能完全满足您的要求，也不担保各项服务不会受网络原因而中断，对服务的及时性、安全性、错误程序的发生都不作担保。\n" +
            "3. 本网站因受合作医院资源限制，就您所提预约挂号请求不担保服务一定能够成功。\n" +
            "4. 本网站对在本站上得到的任何有关健康的咨询意见、用药情况的保证效果等，不作担保。\n" +
            "5. 您不能从网站得到口头或书面的意见或信息（增加除外条款，而并非全部），本网站也不会在此做明确担保。\n" +
            "十、有限责任\n" +
            "1. 网站对您使用网络服务而受到的任何直接、间接、偶然、特殊及继起的损害（网站违反法律、法规和本协议的条款除外）不负责任，这些损害可能来自：不正当使用网络服务，私自在网上进行交易，非法使用网络服务或您传送的信息有所变动。这些行为都有可能会导致网站的形象受损，所以网站事先提出这种损害的可能性。因发生如火灾、水灾、暴动、骚乱、战争、自然灾害等不可抗拒事故，网站所不能控制的事件而影响网站提供服务，网站无须承担任何责任。\n" +
            "2. 本网站所有信息仅供参考，不做个别诊断、用药和使用的根据。本网站致力于提供正确、完整的健康资讯，但不保证信息的绝对正确性和完整性，且不对因信息的不正确或遗漏导致的任何损失或损害承担责任。本网站所提供的任何医药资讯，仅供参考，不能替代医生和其他医务人员的建议，如自行使用本网站资料发生偏差，本网站不承担任何法律责任。\n" +
            "十一、对您信息的存储和限制\n" +
            "网站不对您所发布信息的删除或储存失败负责。网站积极采用数据备份加密等措施保障您数据的安全，但不对由于因意外因素导致的数据损失和泄漏负责。网站有权审查和监督您的行为是否符合本协议、免责条款的要求，如果您违背了本协议和免责条款的规定，则网站有权中断您的服务。\n" +
            "十二、用户管理\n" +
            "1. 您在进行注册过程中，您的用户名注册与使用应符合网络道德，遵守中华人民共和国的相关法律法规。您的用户名和昵称中不能含有威胁、淫秽、谩骂、非法、侵害他人正当权益等有争议性的文字。您在网站上的言论不得违法、不得违反公序良俗、不得使用攻击性语言恶意中伤他人，或作出虚假性陈述。您保证您在网站上提供的信息的真实性、合法性和有效性。您单独承担在网站上发布内容的一切相关责任。您使用或提供的服务应遵守所有适用于网站的地方法律、国家法律和国际法律标准。\n" +
            "2. 您应遵守从中国境内向外传输技术性资料时必须符合中国有关法律法规。\n" +
            "3. 您使用网络服务不作其他非法用途。\n" +
            "4. 您不得干扰或扰乱网络服务。不得盗用他人帐号，并对由此行为造成的后果自负。\n" +
            "5. 您应遵守所有使用网络服务的网络协议、规定、程序和惯例。您须承诺不传输任何非法的、骚扰性的、中伤他人的、辱骂性的、恐吓性的、伤害性的、庸俗的，淫秽等信息资料。另外，您也不能传输任何教唆他人构成犯罪行为的资料；不能传输助长国内不利条件和涉及国家安全的资料；不能传输任何不符合当地法规、国家法律和国际法律的资料。未经许可而非法进入其它电脑系统是禁止的。\n" +
            "6. 若您的行为不符合本协议的规定，网站有权做出独立判断，并立即停止向该您帐号提供服务。您需对自己在网上的行为承担法律责任。您若在网站上散布和传播反动、色情或其他违反国家法律的信息，网站的系统记录有可能作为您违反法律的证据。\n" +
            "7. 您的授权行为：对网站而言，您帐号和密码是唯一验证您真实性的依据，只要使用了正确的您帐号和密码无论是谁登录均视为已经得到注册您本人的授权。\n" +
            "十三、保障\n" +
            "您同意保障和维护网站的利益，如果因为您违反有关法律、法规或本协议以及《免责条款》项下的任何规定而给网站运营方或任何其他第三方造成任何损失，您统一承担由此产生的损害赔偿责任，其中包括网站为此而支付的律师费用。\n" +
            "十四、结束服务\n" +
            "您或网站可随时根据用户管理的规范（参见本协议的第十二条）和实际情况中断一项或多项网络服务，网站无需对您或任何其他第三方负责。您对本协议的修改有异议，或对网站的服务不满，可以行使如下权利。\n" +
            "1. 停止使用网站提供的网络服务。\n" +
            "2. 通告网站停止对该您帐号的服务。结束您的服务后，您使用网络服务的权利马上终止，即刻，网站不对您承担任何义务和责任。\n" +
            "十五、通告\n" +
            "1. 本协议项下所有的通知均可通过重要页面公告、电子邮件或常规的信件传送等方式进行；该等通知于发送之日视为已送达。\n" +
            "2. 您对于网站的通知应当通过www.health-portal.example对外正式公布的通信地址、电子邮件地址等联系信息进行邮寄书面送达。\n" +
            "十六、广告说明\n" +
            "1. 网站上为您的便利而提供的外部链接，包括但不限于任何广告内容链接，以及该链接所指向网页之所有内容，均系该网页所属第三方网站的所有者制作和提供（以下简称“第三方网页”）。第三方网页并非也不反映网站之任何意见和主张，也不表示网站同意或支持该第三方网页上的任何内容、主张或立场。网站对第三方网页中内容之合法性、准确性、真实性、适用性、安全性和完整性等概不承担任何负责。任何单位或个人如需要第三方网页中内容（包括资讯、资料、消息、产品或服务介绍、报价等），并欲据此进行交易或其他行为前，应慎重辨别这些内容的合法性、准确性、真实性、适用性、完整性和安全性（包括下载第三方网页中内容是否会感染电脑病毒），并采取谨慎的预防措施。如您不确定这些内容是否合法、准确、真实、实用、完整和安全，建议您先咨询专业人士。\n" +
            "2. 任何单位或者个人因相信、使用第三方网页中信息、服务、产品等内容，或据此进行交易等行为，而引致的人身伤亡、财产毁损（包括因下载而感染电脑病毒）、名誉或商誉诽谤、版权或知识产权等权利的侵犯等事件，及因该等事件所造成的损害后果，网站概不承担任何法律责任。无论何种原因，网站不对任何非与网站直接发生的交易和行为承担任何直接、间接、附带或衍生的损失和责任。\n" +
            "十七、网络服务的内容所有权\n" +
            "网站提供网络服务的内容包括：文字、软件、声音、照片、录像、图表；网页、广告中的全部内容；电子邮件中的全部内容；网站为您提供的其他信息。所有这些信息均受版权、商标、标签和其他财产所有权法律的保护。未经相关权利人同意，上述资料均不得在任何媒体直接或间接发布、播放、出于播放或发布目的而改写或再发行，或者被用于其他任何商业目的。所有这些资料或资料的任何部分仅可作为私人和非商业用途而保存在某台计算机内。网站的所有内容版权归原文作者和网站共同所有，任何人需要转载网站的内容，必须获得原文作者或网站的明确授权。\n" +
            "十八、法律\n" +
            "1. 本协议之效力、解释、执行和争议的解决均适用中华人民共和国之法律。如本协议之任何一部分与中华人民共和国法律相抵触，则该部分条款应按有关法律规定重新解释，部分条款之无效或重新解释不影响其它条款之法律效力。\n" +
            "2. 您和网站运营方一致同意凡因本协议所产生的纠纷双方应协商解决，协商不成任何一方可提交网站所有人所在地法院诉讼裁决。";
}
