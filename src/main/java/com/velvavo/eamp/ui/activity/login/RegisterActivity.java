/*
 * Lets a user set a password for a phone number, either resetting an existing account or
 * registering a new one, depending on the "reSetPwd" intent extra. Focus listeners on the four
 * inputs recolor the matching label and underline. The verify button starts a 60-second countdown
 * and requests an SMS code. The submit button validates the input before calling the server.
 * Server callbacks post message codes to one Handler, which closes the progress dialog, shows a
 * toast and, on success, returns the phone number to the caller with RESULT_OK and finishes.
 */
package com.velvavo.eamp.ui.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.cc.mobile.teach.R;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegisterActivity extends BaseActivity {
    private String keyFromCpp = null;
    /**
     * Holds the server result map from a successful newUserRegister call; it is assigned only in
     * that callback.
     */
    private Map<String, Object> map = null;
    /**
     * Label text views whose colors the focus listeners swap; pswText and pswAgainText label the
     * two password fields.
     */
    private TextView phoneText, etCaptText, pswText, pswAgainText;
    private String userNameText, againPassword;
    private String passwordText;
    private String reSetPwd;
    private TextView btnverify, btnregister;
    /**
     * Underline views paired with the labels above; each focus listener recolors a label together
     * with its underline.
     */
    private View phoneView, etCaptView, pswView, psw_view_again;
    /**
     * etCaptchaSecond is the new password field, pswAgainEdit the confirmation and etCaptcha the
     * SMS code field, as the submit handler reads them.
     */
    private EditText register_phonenum, etCaptchaSecond, pswAgainEdit, etCaptcha;

    /**
     * Message codes passed from server callbacks to the handler; each value must stay distinct
     * because the handler switches on msg.what.
     */
    private final int OK = 1000;
    private final int ERR = 1001;
    private final int REGISTER_OK = 1002;
    private final int REGISTER_ERR = 1003;
    private final int NEW_REGISTER_OK = 1004;
    private final int NEW_REGISTER_ERR = 1005;
    private final int RESET_OK = 1006;
    private final int RESET_ERR = 1007;
    private final int GET_SMS_CODE_OK = 1008;
    private final int GET_SMS_CODE_ERR = 1009;

    /**
     * Countdown for the verify button, created in initView and started on each verify click.
     */
    private TimeCount time;

    private String smsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must run after setContentView, since every findViewById call inside needs the inflated
        // layout.
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.register_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("重置密码");
        phoneView = findViewById(R.id.phone_view_resi);
        pswView = findViewById(R.id.psw_view_resi);
        etCaptView = findViewById(R.id.etCapt_view_resi);
        psw_view_again = findViewById(R.id.psw_view_again);
        btnverify = findViewById(R.id.btnverify);
        btnregister = findViewById(R.id.btnregister);
        phoneText = findViewById(R.id.phone_hint);
        etCaptText = findViewById(R.id.etCapt_hint);
        pswText = findViewById(R.id.psw_hint);
        register_phonenum = findViewById(R.id.register_phonenum);
        etCaptchaSecond = findViewById(R.id.etCaptchaSecond);
        pswAgainEdit = findViewById(R.id.etCaptchaSecond_again);
        etCaptcha = findViewById(R.id.etCaptcha);
        pswAgainText = findViewById(R.id.psw_hint_again);

        // 验证码倒计时60秒
        time = new TimeCount(60000, 1000);
        // "1" or "2" selects the reset path on submit; any other value, or a missing extra (null),
        // selects new-user registration.
        reSetPwd = getIntent().getStringExtra("reSetPwd");

        // The four focus listeners give the focused field's label and underline the first color
        // and return all the others to the second, so only one field is highlighted at a time;
        // losing focus does nothing, since the next field's listener repaints everything.
        register_phonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    phoneText.setTextColor(Color.parseColor("#F13A3A"));
                    pswText.setTextColor(Color.parseColor("#FF929292"));
                    etCaptText.setTextColor(Color.parseColor("#FF929292"));
                    phoneView.setBackgroundColor(Color.parseColor("#F13A3A"));
                    pswView.setBackgroundColor(Color.parseColor("#FF929292"));
                    etCaptView.setBackgroundColor(Color.parseColor("#FF929292"));
                    pswAgainText.setTextColor(Color.parseColor("#FF929292"));
                    psw_view_again.setBackgroundColor(Color.parseColor("#FF929292"));
                }

            }
        });

        etCaptchaSecond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    phoneText.setTextColor(Color.parseColor("#FF929292"));
                    pswText.setTextColor(Color.parseColor("#F13A3A"));
                    etCaptText.setTextColor(Color.parseColor("#FF929292"));
                    phoneView.setBackgroundColor(Color.parseColor("#FF929292"));
                    pswView.setBackgroundColor(Color.parseColor("#F13A3A"));
                    etCaptView.setBackgroundColor(Color.parseColor("#FF929292"));
                    pswAgainText.setTextColor(Color.parseColor("#FF929292"));
                    psw_view_again.setBackgroundColor(Color.parseColor("#FF929292"));
                }
            }
        });

        etCaptcha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    phoneText.setTextColor(Color.parseColor("#FF929292"));
                    pswText.setTextColor(Color.parseColor("#FF929292"));
                    etCaptText.setTextColor(Color.parseColor("#F13A3A"));
                    phoneView.setBackgroundColor(Color.parseColor("#FF929292"));
                    pswView.setBackgroundColor(Color.parseColor("#FF929292"));
                    etCaptView.setBackgroundColor(Color.parseColor("#F13A3A"));
                    pswAgainText.setTextColor(Color.parseColor("#FF929292"));
                    psw_view_again.setBackgroundColor(Color.parseColor("#FF929292"));
                }

            }
        });

        pswAgainEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    phoneText.setTextColor(Color.parseColor("#FF929292"));
                    pswText.setTextColor(Color.parseColor("#FF929292"));
                    etCaptText.setTextColor(Color.parseColor("#FF929292"));
                    phoneView.setBackgroundColor(Color.parseColor("#FF929292"));
                    pswView.setBackgroundColor(Color.parseColor("#FF929292"));
                    etCaptView.setBackgroundColor(Color.parseColor("#FF929292"));
                    pswAgainText.setTextColor(Color.parseColor("#F13A3A"));
                    psw_view_again.setBackgroundColor(Color.parseColor("#F13A3A"));
                }

            }
        });

        btnverify.setOnClickListener(onClickAvoidForceListener);
        btnregister.setOnClickListener(onClickAvoidForceListener);
    }

    /**
     * Shared by both buttons and dispatched on the view id, so a new button must also get a case
     * here.
     */
    private View.OnClickListener onClickAvoidForceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnverify:
                    userNameText = register_phonenum.getText().toString();
                    // The phone number is only checked for blank here; isNumber is not applied
                    // before the SMS request.
                    if (StrUtils.isBlank(userNameText)) {
                        ToastManager.getInstance(getApplicationContext()).showToast("手机号码不能为空");
                        return;
                    }
                    // The timer starts and the button is disabled before the request is sent,
                    // which blocks repeated requests while one is pending; a failure reply cancels
                    // the timer in the handler.
                    time.start();
                    btnverify.setClickable(false);
                    btnverify.setEnabled(false);
                    btnverify.setTextColor(ResourcesCompat.getColorStateList(getResources(), core.eamp.cc.net.R.color.system_assist_text,null));
                    getSmsCode();
                    break;
                case R.id.btnregister:
                    userNameText = register_phonenum.getText().toString();
                    passwordText = etCaptchaSecond.getText().toString();
                    againPassword = pswAgainEdit.getText().toString();
                    // Checks run in a fixed order and stop at the first failure, so only one toast
                    // shows: phone, password, confirmation, password pattern, then equality.
                    if (StrUtils.isBlank(userNameText)) {
                        ToastManager.getInstance(getApplicationContext()).showToast("手机号码不能为空");
                        return;
                    }
                    if (StrUtils.isBlank(passwordText)) {
                        ToastManager.getInstance(getApplicationContext()).showToast("请设置6~12位字母和数字");
                        return;
                    }
                    if (StrUtils.isBlank(againPassword)) {
                        ToastManager.getInstance(getApplicationContext()).showToast("请再输入一次密码");
                        return;
                    }
                    // Pattern check runs on the first password only; the equality check after it
                    // makes the confirmation meet the same rule.
                    if (!isCorrectPassword(passwordText)) {
                        ToastManager.getInstance(getApplicationContext()).showToast("请输入6~12位字母和数字");
                        return;
                    }
                    if (!againPassword.equals(passwordText)) {
                        ToastManager.getInstance(getApplicationContext()).showToast("两次输入密码不一致");
                        return;
                    }

                    // The SMS code is required only on the reset path; the registration path sends
                    // it without checking it for blank.
                    if ("1".equals(reSetPwd) || "2".equals(reSetPwd)) {
                        if (StrUtils.isBlank(etCaptcha.getText().toString())) {
                            ToastManager.getInstance(getApplicationContext()).showToast("验证码不能为空");
                            return;
                        }
                        showProgress("正在重置中...");
                        reSetPwd();
                    } else {
                        showProgress("正在注册中...");
                        newUserRegister();
                    }
                    break;
            }
        }
    };

    /**
     * Posts phone, new password and SMS code to the modifyPwd REST endpoint; the password goes as
     * typed, unlike newUserRegister, which hashes it.
     */
    private void reSetPwd() {
        Map<String,Object> map = new HashMap<>();
        map.put("phone",register_phonenum.getText().toString());
        map.put("newPwd",etCaptchaSecond.getText().toString());
        map.put("vcode",etCaptcha.getText().toString());
        ServerEngine.serverCallRest("POST", "/app/v1/users/modifyPwd", null, map, new ServerCallback() {
            @Override
            public boolean serverCallback(final String serverName, Map<String, Object> args, boolean success, int errorKind, final String detail, Map<String, Object> callFlags) {
                Message msg = Message.obtain();
                if (success){
                    handler.sendEmptyMessage(RESET_OK);
                } else {
                    // A structured error reply carries its text under errorData.errorMessage;
                    // otherwise the callback's detail string is shown.
                    if (args != null && args.get("errorData") != null && args.get("errorData") instanceof Map) {
                        msg.obj = ((Map)args.get("errorData")).get("errorMessage");
                    } else {
                        msg.obj = detail;
                    }
                    msg.what = RESET_ERR;
                    handler.sendMessage(msg);
                }
                // Both branches only post a message, so the handler does all UI work on the thread
                // that created it.
                return false;
            }
        });
    }

    /**
     * Registers through the named "newUserRegister" call with the phone, the hash of the password
     * plus the fixed suffix "MobileEMP", and the SMS code as "vCode".
     */
    private void newUserRegister() {
        Map<String, Object> map = new HashMap<>();
        String md5Password = getMD5(etCaptchaSecond.getText().toString() + "MobileEMP");
        map.put("usermob", register_phonenum.getText().toString());
        map.put("password", md5Password);
        map.put("vCode", etCaptcha.getText().toString());

        ServerEngine.serverCall("newUserRegister", map, new ServerCallback() {
            @Override
            public boolean serverCallback(String serverName, Map<String, Object> result, boolean success, int reason, String detail, Map<String, Object> callFlags) {
                Message msg = Message.obtain();
                if (success) {
                    RegisterActivity.this.map = result;
                    msg.what = NEW_REGISTER_OK;
                    handler.sendMessage(msg);
                } else {
                    msg.obj = detail;
                    msg.what = NEW_REGISTER_ERR;
                    handler.sendMessage(msg);
                }
                return false;
            }
        });
    }

    /**
     * Created during field initialization and given no Looper, so it is bound to the thread that
     * builds the activity. closeProgress runs first for every code, so each request path ends its
     * progress dialog here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            closeProgress();
            switch (msg.what) {
                case ERR:
                    ToastManager.getInstance(getApplicationContext()).showToast("短信发送失败");
                    time.cancel();
                    btnverify.setText("重新验证");
                    btnverify.setClickable(true);
                    btnverify.setEnabled(true);
                    btnverify.setTextColor(ResourcesCompat.getColorStateList(getResources(), core.eamp.cc.net.R.color.colorPrimaryEdit, null));
                    break;
                case OK:
                    ToastManager.getInstance(getApplicationContext()).showToast("短信发送成功");
                    break;
                case NEW_REGISTER_OK:
                    ToastManager.getInstance(getApplicationContext()).showToast("注册成功！");
                    Intent registerIntent = new Intent();
                    // The phone number is returned to the caller in the "phone" extra so it can
                    // use it after registration.
                    registerIntent.putExtra("phone", register_phonenum.getText().toString());
                    setResult(RESULT_OK, registerIntent);
                    finish();
                    break;
                case NEW_REGISTER_ERR:
                    ToastManager.getInstance(getApplicationContext()).showToast((String) msg.obj);
                    break;
                case REGISTER_ERR:
                    ToastManager.getInstance(getApplicationContext()).showToast((String) msg.obj);
                    break;
                case RESET_OK:
                    ToastManager.getInstance(getApplicationContext()).showToast("密码重置成功！");
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("phone", register_phonenum.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RESET_ERR:
                    // StrUtils.o2s is used because msg.obj may be any object taken from the
                    // errorData map, not only a String.
                    ToastManager.getInstance(getApplicationContext()).showToast(StrUtils.o2s(msg.obj));
                    break;
                case GET_SMS_CODE_OK:
                    ToastManager.getInstance(getApplicationContext()).showToast("短信验证码发送成功");
                    break;
                case GET_SMS_CODE_ERR:
                    // Cancelling the timer keeps onFinish from running later, so the button text
                    // and enabled state are restored here instead.
                    time.cancel();
                    btnverify.setText("获取验证码");
                    btnverify.setClickable(true);
                    btnverify.setEnabled(true);
                    ToastManager.getInstance(getApplicationContext()).showToast(StrUtils.o2s(msg.obj));
                    break;
            }
            return true;
        }
    });

    /**
     * Returns the lowercase hex of the MD5 digest of the string's bytes in the platform default
     * charset; a 16-byte digest gives 32 characters.
     */
    private String getMD5(String pswString) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] digest = messageDigest.digest(pswString.getBytes());
        //把byte转化成16进制的字符串
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Integer.toHexString drops leading zeros, so a byte 0x05 gives "5" and is padded to
            // "05"; masking with 0xFF turns a negative byte such as -1 into 255, giving "ff"
            // rather than a sign-extended value.
            if(Integer.toHexString(0xFF & digest[i]).length()==1){
                stringBuffer.append("0").append(Integer.toHexString(0xFF & digest[i]));
            }else{
                stringBuffer.append(Integer.toHexString(0xFF & digest[i]));
            }
        }
        return stringBuffer.toString();
    }

    private void getSmsCode(){
        // Saves the trimmed phone number through DE.setGlobalVar under "LOGIN_PHONE_AND_ACCOUNT"
        // before the request goes out.
        DE.setGlobalVar("LOGIN_PHONE_AND_ACCOUNT", register_phonenum.getText().toString().trim());
        // The phone number and the "modifyPwd" type are put into the URL path, so this request
        // sends no body; the same type is used on both the reset and the registration path.
        ServerEngine.serverCallRest("POST", String.format("/app/v1/common/smsvcode/%s/type/%s", register_phonenum.getText().toString(), "modifyPwd"), null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(final String serverName, Map<String, Object> args, boolean success, int errorKind, final String detail, Map<String, Object> callFlags) {
                Message msg = Message.obtain();
                if (success) {
                    handler.sendEmptyMessage(GET_SMS_CODE_OK);
                } else {
                    if (args != null && args.get("errorData") != null && args.get("errorData") instanceof Map) {
                        msg.obj = ((Map)args.get("errorData")).get("errorMessage");
                    } else {
                        msg.obj = detail;
                    }
                    msg.what = GET_SMS_CODE_ERR;
                    handler.sendMessage(msg);
                }
                return false;
            }
        });
    }

    /**
     * Inner class so its callbacks can reach btnverify; it only changes the button's text, enabled
     * state and colors.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btnverify.setText("获取验证码");
            btnverify.setClickable(true);
            btnverify.setEnabled(true);

            // Cancels the timer once it has finished, so it is stopped before the next verify
            // click starts it again.
            cancel();

            // setBackground needs API 16 (JELLY_BEAN); older devices use setBackgroundResource
            // with the same drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                btnverify.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.get_yzm_button_bg, null));
            }   else {
                btnverify.setBackgroundResource(R.drawable.get_yzm_button_bg);
            }
            btnverify.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.login_selector_yzm,null));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the remainder, so 45300 ms left shows "45秒后重发".
            btnverify.setText(millisUntilFinished / 1000 + "秒后重发");
            btnverify.setClickable(false);
            btnverify.setEnabled(false);
            btnverify.setTextColor(ResourcesCompat.getColorStateList(getResources(), core.eamp.cc.net.R.color.colorPrimaryEdit,null));
        }
    }

    /**
     * 验证号码
     */
    public boolean isNumber(String phoneNumber) { // 验证手机号
        // Eleven digits: a 1, then one digit from 2 to 9, then nine more digits; "13812345678"
        // matches, while "12345" and "10812345678" do not.
        String regex = "^1[23456789][0-9]{9}$";
        return Pattern.compile(regex).matcher(phoneNumber).matches();
    }

    private boolean isCorrectPassword(String mPassword) throws PatternSyntaxException {
        // The lookaheads require at least one digit and one ASCII letter, and the group allows
        // only letters and digits, 6 to 12 long: "abc123" passes, "abcdef" fails with no digit,
        // and "ab1" fails as too short.
        String regex = "^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]{6,12})$";
        return Pattern.compile(regex).matcher(mPassword).matches();
    }

}
