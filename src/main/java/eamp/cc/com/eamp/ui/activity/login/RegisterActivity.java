/*
 * Drives one screen that either registers a new account or resets a password for a phone number,
 * chosen by the "reSetPwd" intent extra. A tap on the verify button checks the number, starts a
 * five-minute countdown and asks the server for an SMS code. A tap on the submit button checks the
 * password length, then sends the number, the hashed password and the typed code to the server.
 * Server callbacks never touch views directly: they post Message codes to the handler, which
 * closes the progress dialog, shows a toast and finishes the activity on success. The countdown
 * timer and the handler's SMS error branch both restore the verify button.
 */
package eamp.cc.com.eamp.ui.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import eamp.cc.com.eamp.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {

    private TextView btnverify;
    private TextView btnregister;
    private String userNameText;
    private String passwordText;
    private EditText register_phonenum;
    private EditText etCaptcha;
    private EditText etCaptchaSecond;
    /**
     * Relabels btnverify every second and keeps it unclickable, so a new SMS request cannot start
     * until the countdown finishes or the SMS send fails.
     */
    private TimeCount time;
    private String keyFromCpp = null;
    private String smsCode;
    /**
     * Overwritten with the response data by each successful SMS or registration callback.
     */
    private Map<String, Object> map = null;

    /**
     * Message.what codes posted by the server callbacks and handled in handler. Each success code
     * pairs with the failure code one above it, for example OK 1000 and ERR 1001.
     */
    private final int OK = 1000;
    private final int ERR = 1001;
    private final int REGISTER_OK = 1002;
    private final int REGISTER_ERR = 1003;
    private final int NEW_REGISTER_OK = 1004;
    private final int NEW_REGISTER_ERR = 1005;
    private final int RESET_OK = 1006;
    private final int RESET_ERR = 1007;

    /**
     * Read once in initView. Any other value, including null when the extra is absent, selects
     * registration. The value "2" also clears the phone field and enables it.
     */
    private String reSetPwd;//判断是否是重置密码的标记，1或2表示重置密码

    private View phoneView;
    private View pswView;
    private View etCaptView;
    private TextView phoneText;
    private TextView etCaptText;
    private TextView pswText;

    private View.OnClickListener onClickAvoidForceListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.common_top_left_layout:
                    finish();
                    break;
                case R.id.btnverify:
                    userNameText = register_phonenum.getText().toString();
                    // The countdown starts before the request, so the button is disabled at once.
                    // If the send fails, the ERR branch of the handler cancels the countdown
                    // again.
                    if (isNumber(userNameText) && !StrUtils.isBlank(userNameText)) {
                        time.start();
                        getSmsCode();
                    } else {
                        ToastManager.getInstance(RegisterActivity.this.getApplicationContext()).showToast("请输入正确的手机号码");
                    }

                    break;
                case R.id.btnregister:
                    userNameText = register_phonenum.getText().toString();
                    passwordText = etCaptchaSecond.getText().toString();
                    if (!StrUtils.isBlank(userNameText)) {
                        // Accepts lengths 6 to 12 inclusive, so 5 or 13 characters show the toast.
                        // The etCaptchaSecond field holds the password here.
                        if (!(passwordText.length() < 6) && !(passwordText.length() > 12)) {
                            // Both paths read the same three fields and differ only in the server
                            // API and the result codes.
                            if ("1".equals(reSetPwd) || "2".equals(reSetPwd)) {
                                showProgress("正在重置中...");
                                reSetPwd();
                            } else {
                                showProgress("正在注册中...");
                                newUserRegister();
                            }
                        } else {
                            ToastManager.getInstance(RegisterActivity.this.getApplicationContext()).showToast("请输入6-12位的密码");
                        }


                    } else {
                        ToastManager.getInstance(RegisterActivity.this.getApplicationContext()).showToast("手机号码不能为空");
                    }
                    break;
            }
        }
    };
    /**
     * Built while the activity is constructed on the UI thread, so it is bound to that thread's
     * looper. Messages posted from server callbacks are therefore handled on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs for every message, including SMS results, where no progress dialog was shown.
            closeProgress();
            switch (msg.what) {
                case OK:
                    ToastManager.getInstance(RegisterActivity.this.getApplicationContext()).showToast("短信发送成功");
                    break;
                case ERR:
                    ToastManager.getInstance(RegisterActivity.this.getApplicationContext()).showToast("短信发送失败");
                    // Cancelling means onFinish never runs, so the button label and clickability
                    // are restored here by hand.
                    time.cancel();
                    btnverify.setText("重新验证");
                    btnverify.setClickable(true);

                    break;
                // Posted by userRegister. Only the progress dialog is closed, and the screen stays
                // open.
                case REGISTER_OK:

                    break;
                case REGISTER_ERR:
                    // msg.obj carries the server's errormsg string from the failing callback.
                    ToastManager.getInstance(RegisterActivity.this.getApplicationContext()).showToast((String) msg.obj);
                    break;
                case NEW_REGISTER_OK:
                    ToastManager.getInstance(RegisterActivity.this.getApplicationContext()).showToast("注册成功！");
                    finish();
                    break;
                case NEW_REGISTER_ERR:
                    ToastManager.getInstance(RegisterActivity.this.getApplicationContext()).showToast((String) msg.obj);
                    break;
                case RESET_OK:
                    ToastManager.getInstance(RegisterActivity.this.getApplicationContext()).showToast("密码重置成功！");
                    finish();
                    break;
                case RESET_ERR:
                    ToastManager.getInstance(RegisterActivity.this.getApplicationContext()).showToast((String) msg.obj);
                    break;
            }
            return true;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();

    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.register_toolbar);

        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        phoneView = findViewById(R.id.phone_view_resi);
        pswView = findViewById(R.id.psw_view_resi);
        etCaptView = findViewById(R.id.etCapt_view_resi);
        btnverify = (TextView) findViewById(R.id.btnverify);

        btnregister = (TextView) findViewById(R.id.btnregister);

        phoneText = (TextView) findViewById(R.id.phone_hint);
        etCaptText = (TextView) findViewById(R.id.etCapt_hint);
        pswText = (TextView) findViewById(R.id.psw_hint);

        register_phonenum = (EditText) findViewById(R.id.register_phonenum);
        etCaptchaSecond = (EditText) findViewById(R.id.etCaptchaSecond);
        etCaptcha = (EditText) findViewById(R.id.etCaptcha);
        // 1000 * 60 * 5 = 300000 ms with 1000 ms ticks, so the button counts down from about 300
        // seconds.
        time = new TimeCount(1000 * 60 * 5, 1000);

        // getStringExtra returns null when the extra is missing, so registration is the default
        // mode.
        reSetPwd = getIntent().getStringExtra("reSetPwd");
        if ("1".equals(reSetPwd) || "2".equals(reSetPwd)) {//重置密码
            toolbar.setTitle("重置密码");
            btnregister.setText("重置密码");
            // Mode "1" leaves the phone field as the layout defines it. Mode "2" clears it and
            // enables typing.
            if ("2".equals(reSetPwd)) {//清空手机号码输入框
                register_phonenum.setText("");
                register_phonenum.setHint("请输入手机号码");
                register_phonenum.setEnabled(true);
            }
        } else {
            toolbar.setTitle("注册");

        }

        //注册界面 获取焦点后背景颜色改变
        register_phonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean this_focus) {
                // Acts only on gaining focus. Losing focus needs no handling because the field
                // that gains focus repaints all three labels and underlines.
                if (this_focus) {
                    phoneText.setTextColor(Color.parseColor("#FFFFA000"));
                    pswText.setTextColor(Color.parseColor("#FF929292"));
                    etCaptText.setTextColor(Color.parseColor("#FF929292"));
                    phoneView.setBackgroundColor(Color.parseColor("#FFFFA000"));
                    pswView.setBackgroundColor(Color.parseColor("#FF929292"));
                    etCaptView.setBackgroundColor(Color.parseColor("#FF929292"));
                }
            }
        });
        // The password field takes the first color, and the phone and code fields take the second.
        etCaptchaSecond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean this_focus) {
                if (this_focus) {
                    phoneText.setTextColor(Color.parseColor("#FF929292"));
                    pswText.setTextColor(Color.parseColor("#FFFFA000"));
                    etCaptText.setTextColor(Color.parseColor("#FF929292"));
                    phoneView.setBackgroundColor(Color.parseColor("#FF929292"));
                    pswView.setBackgroundColor(Color.parseColor("#FFFFA000"));
                    etCaptView.setBackgroundColor(Color.parseColor("#FF929292"));
                }
            }
        });
        // The SMS code field takes the first color, and the other two fields take the second.
        etCaptcha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean this_focus) {
                if (this_focus) {
                    phoneText.setTextColor(Color.parseColor("#FF929292"));
                    pswText.setTextColor(Color.parseColor("#FF929292"));
                    etCaptText.setTextColor(Color.parseColor("#FFFFA000"));
                    phoneView.setBackgroundColor(Color.parseColor("#FF929292"));
                    pswView.setBackgroundColor(Color.parseColor("#FF929292"));
                    etCaptView.setBackgroundColor(Color.parseColor("#FFFFA000"));
                }
            }
        });

        // Both buttons share one listener, which dispatches on the view id. The toolbar's back
        // arrow has its own listener above.
        btnverify.setOnClickListener(onClickAvoidForceListener);
        btnregister.setOnClickListener(onClickAvoidForceListener);

    }

    /**
     * 重置密码
     */
    private void reSetPwd() {

        // getMD5 hashes the typed password plus a fixed suffix, so the request carries only a
        // 32-character hex digest, not the typed text.
        Map<String, Object> params = new HashMap<>();
        String password = getMD5(etCaptchaSecond.getText().toString() + "MobileEMP");
        params.put("usermob", register_phonenum.getText().toString());
        params.put("password", password);
        params.put("vCode", etCaptcha.getText().toString());

        // The callback only forwards the result to the handler. Success posts RESET_OK with no
        // payload, and failure posts RESET_ERR with the server's message in obj.
        ServerEngine.serverCall("changePwd", params, new ServerCallback() {
            @Override
            public boolean serverCallback(String server_api_name, Map<String, Object> data, boolean success, int rescode, String errormsg, Map<String, Object> requestParams) {
                Message msg = Message.obtain();
                if (success) {

                    handler.sendEmptyMessage(RESET_OK);

                } else {
                    msg.obj = errormsg;
                    msg.what = RESET_ERR;
                    handler.sendMessage(msg);
                }
                return false;
            }
        });

    }

    /**
     * 新用户注册接口
     */
    private void newUserRegister() {

        // Sends the same three parameters as reSetPwd, but to newUserRegister. On success the
        // response data is kept in map before NEW_REGISTER_OK is posted.
        Map<String, Object> params = new HashMap<>();
        String password = getMD5(etCaptchaSecond.getText().toString() + "MobileEMP");
        params.put("usermob", register_phonenum.getText().toString());
        params.put("password", password);
        params.put("vCode", etCaptcha.getText().toString());

        ServerEngine.serverCall("newUserRegister", params, new ServerCallback() {
            @Override
            public boolean serverCallback(String server_api_name, Map<String, Object> data, boolean success, int rescode, String errormsg, Map<String, Object> requestParams) {
                Message msg = Message.obtain();
                if (success) {
                    map = data;
                    msg.what = NEW_REGISTER_OK;
                    handler.sendMessage(msg);

                } else {
                    msg.obj = errormsg;
                    msg.what = NEW_REGISTER_ERR;
                    handler.sendMessage(msg);
                }
                return false;
            }
        });

    }

    /**
     * 用户注册接口
     */
    private void userRegister() {
        // Like newUserRegister, but it also sends an empty epId and reports through REGISTER_OK
        // and REGISTER_ERR.
        Map<String, Object> params = new HashMap<>();
        //将密码进行MD5 加密
        String password = getMD5(etCaptchaSecond.getText().toString() + "MobileEMP");
        params.put("usermob", register_phonenum.getText().toString());
        params.put("password", password);
        params.put("epId", "");
        params.put("vCode", etCaptcha.getText().toString());

        ServerEngine.serverCall("userRegister", params, new ServerCallback() {
            @Override
            public boolean serverCallback(String server_api_name, Map<String, Object> data, boolean success, int rescode, String errormsg, Map<String, Object> requestParams) {
                Message msg = Message.obtain();
                if (success) {
                    map = data;
                    handler.sendEmptyMessage(REGISTER_OK);

                } else {
                    msg.obj = errormsg;
                    msg.what = REGISTER_ERR;
                    handler.sendMessage(msg);
                }
                return false;
            }
        });

    }

    /**
     * 将密码给MD5加密
     */
    private String getMD5(String passWord) {
        //MD5加密
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android. The digest is
        // always 16 bytes.
        byte[] m = md5.digest(passWord.getBytes());// 加密
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < m.length; i++) {
            // Masking with 0xFF turns a signed byte into 0 to 255, and single digits are
            // zero-padded. For example, byte 10 gives "a", padded to "0a", and byte -1 gives "ff".
            // The result is 32 lowercase hex characters.
            if (Integer.toHexString(0xFF & m[i]).length() == 1) {
                sb.append("0").append(Integer.toHexString(0xFF & m[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & m[i]));
            }
        }
        return sb.toString();//加密返回
    }

    /**
     * 获取短信验证码
     */
    private void getSmsCode() {
        // Sends only the phone number. Success stores map and posts OK. Failure posts ERR with the
        // server message, which also stops the countdown.
        Map<String, Object> params = new HashMap<>();
        params.put("usermob", register_phonenum.getText().toString());
        ServerEngine.serverCall("sendSmsVcode", params, new ServerCallback() {
            @Override
            public boolean serverCallback(String server_api_name, Map<String, Object> data, boolean success, int rescode, String errormsg, Map<String, Object> requestParams) {
                Message msg = Message.obtain();
                if (success) {
                    map = data;
                    msg.what = OK;
                    handler.sendMessage(msg);

                } else {
                    msg.obj = errormsg;
                    msg.what = ERR;
                    handler.sendMessage(msg);
                }
                return false;
            }
        });
    }


    /**
     * 验证输入值是否为手机号码格式
     */
    public boolean isNumber(String str) {
        // The pattern is "1", then a digit from 2 to 9, then nine more digits, 11 in all.
        // matches() needs the whole string to fit, so "13000000000" passes, while blank input,
        // spaces or a leading "+86" fail.
        Pattern p = Pattern.compile("^1[23456789][0-9]{9}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 定时器
     */
    class TimeCount extends CountDownTimer {
        /**
         * Passes the total duration and tick interval, both in milliseconds, to CountDownTimer.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the button once the full duration has passed, allowing a new SMS request.
            btnverify.setText("重新验证");
            btnverify.setClickable(true);
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division drops the remainder, so 299500 ms shows "299秒". Setting the button
            // unclickable on every tick keeps it disabled for the whole run.
            btnverify.setText(millisUntilFinished / 1000 + "秒");
            btnverify.setClickable(false);
        }
    }

}
