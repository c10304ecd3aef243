/*
 * Lets the user bind a new phone number: the entered number drives an SMS-code request whose
 * result goes to a Handler, and the code plus number are then posted to update the account. A
 * 60-second CountDownTimer keeps the code button disabled after a successful send and restores it
 * at the end. The same Handler also handles the outcome of a password-change request, which on
 * success clears stored user state, unregisters the push device, logs out and opens LoginActivity.
 * Server replies arrive through ServerCallback, so UI work is passed either to the Handler or to
 * runOnUiThread.
 */
package com.velvavo.eamp.ui.activity.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.velvavo.eamp.base.application.MyApplicationWrapper;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.R;
import core.eamp.cc.net.c2.C2AuthUtils;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;
import core.eamp.cc.net.http.ServerEngineLogic;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RevisePhoneActivity extends BaseActivity {

  private String tel;

  private EditText oldPwd;

  private EditText newPwd;

  private EditText requirePwd;

  private EditText phoneEdit;

  private EditText yzmEdit;

  private String type;

  /**
   * Shared between getYZM, which starts it only after a successful send, and the code button,
   * whose state it drives until onFinish.
   */
  private TimeCount timeCount;

  private Button yzmBtn;

  /**
   * Message codes read by handler: RESET_OK and RESET_ERR come from submitData, MSG_RESULT_GET_YZM
   * from getYZM.
   */
  private final int RESET_OK = 1006;

  private final int RESET_ERR = 1007;

  private final int LOGIN_OUT = 1008;

  private final int MSG_RESULT_GET_YZM = 1888;

  @Override
  protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.cc.mobile.teach.R.layout.activity_revise_phone);
    this.setImageToolbar(com.cc.mobile.teach.R.id.appbarlayout_main, R.drawable.appbar_head_bac, false);
    initData();
    initView();
  }

  private void initData() {
    // Stores the launching Intent's MIME type, not a string extra.
    type = getIntent().getType();
  }

  private void initView() {
    tel = getIntent().getStringExtra("tel");
    final Toolbar tb = findViewById(com.cc.mobile.teach.R.id.toolbar_set);
    tb.setTitle("手机号码绑定");
    tb.setNavigationIcon(R.drawable.arrow_nar);
    tb.setNavigationOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick (View v) {
        hideSoftInput();
        finish();
      }
    });

    // 60000 ms in total with 1000 ms ticks, so the button label counts down about 59, 58, … before
    // onFinish resets it.
    timeCount = new TimeCount(60000, 1000);
    findViewById(com.cc.mobile.teach.R.id.change_phone).setVisibility(View.VISIBLE);
    findViewById(com.cc.mobile.teach.R.id.cur_phone_text).setVisibility(View.GONE);
    phoneEdit = (EditText) findViewById(com.cc.mobile.teach.R.id.edit_new_phone);
    yzmEdit = (EditText) findViewById(com.cc.mobile.teach.R.id.yzm_edit);
    yzmBtn = (Button) findViewById(com.cc.mobile.teach.R.id.yzm_btn);
    yzmBtn.setOnClickListener(new OnClickAvoidForceListener(){
      @Override
      public void onClickAvoidForce (View view) {
        getYZM();
      }
    });

    findViewById(com.cc.mobile.teach.R.id.submit_btn).setOnClickListener(new OnClickAvoidForceListener(){
      @Override
      public void onClickAvoidForce (View view) {
        changePhone();
      }
    });
  }

  private void getYZM() {
    String phone = phoneEdit.getText().toString().trim();
    if (StrUtils.isBlank(phone)) {
      ToastManager.getInstance(RevisePhoneActivity.this).showToast("请输入手机号码");
    } else {
      // The button is disabled before the request goes out. After a failure only the handler
      // re-enables it; after a success TimeCount.onFinish does.
      yzmBtn.setClickable(false);
      yzmBtn.setEnabled(false);
      yzmBtn.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.system_assist_text, null));

      // The number and a fixed "modifyPhone" type go into the path. For example, phone "12345"
      // gives "/app/v1/common/smsvcode/12345/type/modifyPhone", with no params or body maps.
      ServerEngineLogic.serverCallRest("POST",
        String.format("/app/v1/common/smsvcode/%s/type/%s",phone,"modifyPhone"), null, null, new ServerCallback(){
          @Override
          public boolean serverCallback (String url, Map<String, Object> data, boolean isSuccess, int code, String desc, Map<String, Object> params) {
            Log.e("getYZM","data:"+data+".name:"+url+".code:"+code+".desc:"+desc);
            // Message.obtain starts with arg1 at 0, so every failure branch leaves arg1 at 0,
            // which the handler reads as "re-enable the button".
            Message msg = Message.obtain();
            msg.what = MSG_RESULT_GET_YZM;
            if (isSuccess) {
              msg.obj = "短信码发送成功!";
              msg.arg1 = 1;
              timeCount.start();

            } else {
              // The server's errorData.errorMessage is used when present. Otherwise a generic busy
              // message is shown.
              if (data != null && data.get("errorData") instanceof Map) {
                Map<String, Object> errDataMap = (Map<String, Object>) data.get("errorData");
                msg.obj = StrUtils.o2s(errDataMap.get("errorMessage"));
              } else {
                msg.obj = "服务器繁忙，稍后再试";
              }
            }
            // Rather than touching views here, the result is passed to handler, which runs on the
            // thread that created the activity.
            handler.sendMessage(msg);
            return false;
          }
        }, false);
    }
  }

  private void changePhone() {
    // Unlike getYZM, both values are taken untrimmed.
    final String newPhone = phoneEdit.getText().toString();
    final String yzmCode = yzmEdit.getText().toString();
    if (StrUtils.isBlank(newPhone)) {
      ToastManager.getInstance(this).showToast("请输入手机号码");
      return;
    }
    if (StrUtils.isBlank(yzmCode)) {
      ToastManager.getInstance(this).showToast("请输入验证码");
      return;
    }
    // The progress indicator is closed inside the runOnUiThread block on both success and failure.
    showProgress();
    String url = String.format("/app/v1/sdusers/phone/%s/updata", newPhone);
    Map<String, Object> params = new HashMap<>();
    // The verification code travels in the third-argument map, while the new number is part of the
    // path.
    params.put("vCode", yzmCode);
    ServerEngine.serverCallRest("POST", url, params, null, new ServerCallback(){
      @Override
      public boolean serverCallback (String s, Map<String, Object> data, boolean isSuccess, int i, String s1, Map<String, Object> map) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            closeProgress();
            if (isSuccess) {
              Intent intent = new Intent();
              // The "phone" result extra re-reads the field at reply time instead of using
              // newPhone.
              intent.putExtra("phone", phoneEdit.getText().toString());
              setResult(RESULT_OK, intent);
              ToastManager.getInstance(RevisePhoneActivity.this).showToast("绑定成功");
              finish();
            } else {
              if (data != null && data.get("errorData") instanceof Map) {
                Map<String, Object> errDataMap = (Map<String, Object>) data.get("errorData");
                ToastManager.getInstance(RevisePhoneActivity.this).showToast(
                  StrUtils.o2s(errDataMap.get("errorMessage")));
              } else {
                ToastManager.getInstance(RevisePhoneActivity.this).showToast("绑定手机号码失败");
              }
            }
          }
        });
        return false;
      }
    });
  }

  /**
   * The checks run in a fixed order and stop at the first failure: old password present, new one
   * at least 6 characters, confirmation present, confirmation equal, then the isCorrectPassword
   * pattern. Only then is the request sent.
   */
  private void submitData () {
    String oldPassWord = oldPwd.getText().toString().trim();
    String newPassWord = newPwd.getText().toString().trim();
    String newPwdConfirm = requirePwd.getText().toString().trim();

    if (StrUtils.isBlank(oldPassWord)) {
      ToastManager.getInstance(this).showToast("请输入原始密码");
      return;
    }

    if (StrUtils.isBlank(newPassWord) || newPassWord.length() < 6) {
      ToastManager.getInstance(this).showToast("请输入6位及以上新密码");
      return;
    }

    if (StrUtils.isBlank(newPwdConfirm)) {
      ToastManager.getInstance(this).showToast("请确认新密码");
      return;
    }

    if(!newPassWord.equals(newPwdConfirm)){
      ToastManager.getInstance(this).showToast("两次输入的新密码不一致");
      return;
    }

    if(!this.isCorrectPassword(newPassWord)){
      ToastManager.getInstance(this).showToast("请输入6~20位字母和数字");
      return;
    }

    hideSoftInput();

    Map<String, Object> params = new HashMap<>();
    params.put("newPwd", newPassWord);
    params.put("oldPwd", oldPassWord);
    // The two passwords go in the fourth-argument map, with null as the third.
    ServerEngine.serverCallRest("POST", "/app/v1/users/loginModifyPwd", null, params, new ServerCallback() {
      @Override
      public boolean serverCallback(String s,Map<String, Object> map, boolean isSuccess, int i, String desc, Map<String, Object> map1) {
        Message msg = Message.obtain();
        if (isSuccess) {
          handler.sendEmptyMessage(RESET_OK);
        } else {
          // The message prefers errorData.errorMessage and falls back to the callback's desc.
          // Either one becomes msg.obj for the RESET_ERR toast.
          if (map != null && map.get("errorData") != null && map.get("errorData") instanceof Map) {
            msg.obj = ((Map<String, Object>) map.get("errorData")).get("errorMessage");
          } else {
            msg.obj = desc;
          }
          msg.what = RESET_ERR;
          handler.sendMessage(msg);
        }

        return false;
      }
    });
  }

  /**
   * matches() must cover the whole string, so only an 11-character string of "1" followed by ten
   * digits passes. "13800000000" is accepted; "abc12345" is not.
   */
  private boolean isCorrectPassword (String str) throws PatternSyntaxException {
    String regExp = "1[0-9]{10}$";
    Pattern p = Pattern.compile(regExp);
    Matcher m = p.matcher(str);
    return m.matches();
  }

  private void hideSoftInput () {
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    View focus = getCurrentFocus();
    // Hiding the keyboard needs a window token from a focused view, so nothing happens when no
    // view has focus.
    if (focus == null) {
      return;
    }
    imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  private Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      // Runs for every message code before dispatch, so a pending progress indicator is always
      // dismissed.
      closeProgress();
      switch (msg.what) {
        case RESET_OK:
          ToastManager.getInstance(getApplicationContext()).showToast("修改密码成功！");

          // The user id and stored tokens are blanked before unRegistDevice and the c2 logout run.
          DE.setUserId("");
          DE.setGlobalVar("customerId", "");
          DE.setGlobalVar("C2_ACCESS_TOKEN", "");
          //停止推送
          unRegistDevice();

          //c2注销
          C2AuthUtils.getInstance(RevisePhoneActivity.this).c2LogOut(null);

          Intent data = new Intent();
          data.setClass(RevisePhoneActivity.this, LoginActivity.class);
          // CLEAR_TOP removes the activities above LoginActivity if it is already in the task, and
          // this activity is finished as well.
          data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(data);
          finish();
          break;
        case RESET_ERR:
          ToastManager.getInstance(getApplicationContext()).showToast(StrUtils.o2s(msg.obj));
          break;
        case MSG_RESULT_GET_YZM:
          closeProgress();
          ToastManager.getInstance(RevisePhoneActivity.this).showToast(msg.obj);
          // arg1 is 1 only on a successful send. In that case focus moves to the code field and
          // the timer keeps the button disabled; any other value re-enables it at once.
          if (msg.arg1 == 1) {
            yzmEdit.requestFocus();
          } else {
            yzmBtn.setClickable(true);
            yzmBtn.setEnabled(true);
            yzmBtn.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.colorPrimaryEdit, null));
          }
          break;
      }
      return true;
    }
  });

  private void unRegistDevice() {
    // Reads the first stored push token key and falls back to the second when the first is blank.
    String token = DE.getGlobalVar("HMS_PUSH_TOKONE");
    if(StrUtils.isBlank(token))
      token = DE.getGlobalVar("XIAOMI_PUSH_TOKONE");

    Map<String,Object> map = new HashMap<>();
    map.put("userId", DE.getUserId());
    map.put("deviceToken", token);

    // Both requests are sent with a null callback, so their results are not observed. The device
    // deletion uses the third-argument map and the logout uses the fourth.
    ServerEngine.serverCallRest("DELETE", "/im/v1/device",map,null,null);

    Map<String,Object> logoutParams = new HashMap<>();
    logoutParams.put("terminalId", MyApplicationWrapper.getUUID());
    ServerEngine.serverCallRest("POST", "/app/v1/logins/logout",null,logoutParams,null);
  }

  /**
   * A non-static inner class, so its callbacks can reach yzmBtn directly.
   */
  class TimeCount extends CountDownTimer {
    public TimeCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick (long millisUntilFinished) {
      yzmBtn.setClickable(false);
      yzmBtn.setEnabled(false);
      // Integer division drops the fraction, so millisUntilFinished of 59400 shows "59s后重发".
      yzmBtn.setText(millisUntilFinished / 1000 + "s后重发");
    }

    @Override
    public void onFinish () {
      yzmBtn.setClickable(true);
      yzmBtn.setEnabled(true);
      yzmBtn.setText("获取验证码");
      // setBackground exists only from API 16 onward, so older devices use setBackgroundResource
      // with the same drawable.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        yzmBtn.setBackground(ResourcesCompat.getDrawable(getResources(), com.cc.mobile.teach.R.drawable.get_yzm_button_bg, null));
      } else {
        yzmBtn.setBackgroundResource(com.cc.mobile.teach.R.drawable.get_yzm_button_bg);
      }
      yzmBtn.setTextColor(ResourcesCompat.getColorStateList(getResources(), com.cc.mobile.teach.R.color.login_selector_yzm, null));
    }
  }
}
