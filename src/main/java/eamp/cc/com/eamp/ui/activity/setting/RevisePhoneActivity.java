/*
 * Binds a new phone number to the account in two steps: request an SMS verification code for the
 * typed number, then post the number together with that code. getYZM disables the code button and
 * sends the request. On success its callback starts the 60-second TimeCount, and either way it
 * hands a MSG_RESULT_GET_YZM message to handler, which shows the result and then either focuses
 * the code field or re-enables the button. changePhone posts the update and, in a UI-thread
 * callback, returns the new number to the caller as the "phone" result extra before finishing. The
 * handler also has a reset branch that clears stored login state, unregisters the push device and
 * opens LoginActivity.
 */
package eamp.cc.com.eamp.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import c2.C2AuthUtils;

import core.eamp.cc.base.application.BaseApplication;
import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;
import core.eamp.cc.net.http.ServerEngineLogic;

import eamp.cc.com.eamp.R;
import eamp.cc.com.eamp.ui.activity.login.LoginActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RevisePhoneActivity extends BaseActivity{

	private EditText oldPwd,newPwd,requirePwd;
	private String type;

	/**
	 * Message "what" codes that handler switches on; each value must stay distinct so every case
	 * is reached only by its own sender.
	 */
	private final int RESET_OK = 1006;
	private final int RESET_ERR = 1007;
	private final int LOGIN_OUT = 1008;
	private final int MSG_RESULT_GET_YZM = 1888;

	private EditText phoneEdit;
	private EditText yzmEdit;
	private Button yzmBtn;

	/**
	 * Created once in initView and reused, so a second start after onFinish restarts the same
	 * 60-second countdown.
	 */
	private TimeCount timeCount;
	private String tel;

	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_revise_phone);
		this.setImageToolbar(R.id.appbarlayout_main, R.drawable.appbar_head_bac, false);
		initData();
		initView();
	}

	private void initData(){
		type = this.getIntent().getType();
	}

	private void initView(){
		tel = getIntent().getStringExtra("tel");
		Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar_set);
		toolbar.setTitle("手机号码绑定");
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				hideSoftInput();
				RevisePhoneActivity.this.finish();
			}
		});

		// Sixty seconds in total, ticking once a second, so the button label counts down in whole
		// seconds before the code can be requested again.
		timeCount = new TimeCount(60000, 1000);

		// The layout's change-phone section is shown and the current-number text is hidden, so
		// only the new-number and code inputs are visible.
		findViewById(R.id.change_phone).setVisibility(View.VISIBLE);
		findViewById(R.id.cur_phone_text).setVisibility(View.GONE);

		yzmBtn = (Button) findViewById (R.id.yzm_btn);
		phoneEdit = findViewById(R.id.edit_new_phone);
		yzmEdit = findViewById(R.id.yzm_edit);
		yzmBtn.setOnClickListener(new OnClickAvoidForceListener(){
			@Override
			public void onClickAvoidForce(View v) {
				getYZM();
			}
		});
		findViewById(R.id.submit_btn).setOnClickListener(new OnClickAvoidForceListener(){
			@Override
			public void onClickAvoidForce(View v) {
				changePhone();
			}
		});

	}

	/**
	 * 点击获取验证码
	 */
	private void getYZM(){
		// The number is trimmed before the blank check, so input made only of spaces counts as
		// empty and no request is sent.
		if(StrUtils.isBlank(phoneEdit.getText().toString().trim())){
			ToastManager.getInstance(this).showToast("请输入手机号码");
		}
		else{
			// The button is locked before the request goes out. It is unlocked again either by
			// handler on failure or by TimeCount.onFinish after a successful send, so a second
			// request cannot start while one is pending.
			yzmBtn.setClickable(false);
			yzmBtn.setEnabled(false);
			yzmBtn.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.system_assist_text, null));
			// 获取验证码
			String path = String.format("/app/v1/common/smsvcode/%s/type/%s",
					phoneEdit.getText().toString().trim(),"modifyPhone");
			// The trimmed number and the fixed "modifyPhone" type are placed in the URL path; no
			// query or body parameters are sent.
			ServerEngineLogic.serverCallRest("POST", path, null, null,
					new ServerCallback(){
						@Override
						public boolean serverCallback (String name, Map<String, Object> data, boolean success,
																					 int code, String desc, Map<String, Object> request_params){
							// A recycled Message starts with arg1 at 0, so only the success branch
							// sets the flag that handler reads to tell success from failure.
							Message msg = Message.obtain();
							msg.what = MSG_RESULT_GET_YZM;
							if (success){
								msg.obj = "短信码发送成功!";
								msg.arg1 = 1;

								// 启动定时器倒计时
								timeCount.start();
							}
							else{
								// A failure whose data holds an errorData map shows its
								// errorMessage; any other failure shows the generic busy
								// message instead.
								if (data != null && data.get("errorData") instanceof Map){
									Map<String, Object> error_data = (Map<String, Object>) data.get("errorData");
									String err_code = StrUtils.o2s(error_data.get("errorMessage"));
									msg.obj = err_code;
								}
								else
									msg.obj = "服务器繁忙，请稍后再试";
							}

							// The callback hands its result to handler instead of touching views
							// itself, so the toast and button changes run on the thread whose
							// looper handler was created with.
							handler.sendMessage(msg);
							return false;

						}

					},false);
		}
	}

	private void changePhone(){
		if(StrUtils.isBlank(phoneEdit.getText().toString())){
			ToastManager.getInstance(RevisePhoneActivity.this).showToast("请输入手机号码");
		}else if(StrUtils.isBlank(yzmEdit.getText().toString())){
			ToastManager.getInstance(RevisePhoneActivity.this).showToast("请输入验证码");
		}else{
			// The progress indicator stays up until the callback's closeProgress, which runs on
			// every outcome.
			showProgress();
			String path = String.format("/app/v1/sdusers/phone/%s/updata",phoneEdit.getText().toString());
			Map<String, Object> params = new HashMap<>();
			params.put("vCode",yzmEdit.getText().toString());

			ServerEngine.serverCallRest("POST", path, params, null, new ServerCallback() {
				@Override
				public boolean serverCallback(String api_name,final Map<String, Object> result, final boolean success, int error_code, String error_desc, Map<String, Object> request_params) {
					// All view work and the result intent run on the UI thread, whatever thread
					// the server callback arrives on.
					RevisePhoneActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							closeProgress();
							if(success){
								Intent intent = new Intent();
								// The caller receives the typed number under the "phone" extra
								// with RESULT_OK. No result is set on failure, so the activity
								// stays open for another try.
								intent.putExtra("phone",phoneEdit.getText().toString());
								setResult(RESULT_OK,intent);
								ToastManager.getInstance(RevisePhoneActivity.this).showToast("绑定成功");
								RevisePhoneActivity.this.finish();
							}else if(result != null && result.get("errorData") instanceof Map){
								Map<String, Object> err = (Map<String, Object>) result.get("errorData");
								ToastManager.getInstance(RevisePhoneActivity.this).showToast(StrUtils.o2s(err.get("errorMessage")));
							}else{
								ToastManager.getInstance(RevisePhoneActivity.this).showToast("绑定手机号码失败");
							}
						}
					});

					return false;
				}
			});
		}
	}

	private void submitData(){
		String oloPwdStr = oldPwd.getText().toString().trim();
		String newPwdStr = newPwd.getText().toString().trim();
		String requirePwdStr = requirePwd.getText().toString().trim();
		if(StrUtils.isBlank(oloPwdStr)){
			ToastManager.getInstance(this).showToast("请输入原始密码");
		}else if(StrUtils.isBlank(newPwdStr) || newPwdStr.length()<6){
			ToastManager.getInstance(this).showToast("请输入6位及以上新密码");
		}else if(StrUtils.isBlank(requirePwdStr)){
			ToastManager.getInstance(this).showToast("请确认新密码");
		}else if(!newPwdStr.equals(requirePwdStr)){
			ToastManager.getInstance(this).showToast("两次输入的新密码不一致");
		}else if(!isCorrectPassword(newPwdStr)){
			ToastManager.getInstance(this).showToast("请输入6~20位字母和数字");
		}else{
			hideSoftInput();
			Map<String, Object> body = new HashMap<>();
			body.put("newPwd",newPwdStr);
			body.put("oldPwd",oloPwdStr);
			ServerEngine.serverCallRest("POST", "/app/v1/users/loginModifyPwd", null, body, new ServerCallback() {
				@Override
				public boolean serverCallback(String api_name, Map<String, Object> result, boolean success, int error_code, String error_desc, Map<String, Object> request_params) {
					Message msg = Message.obtain();
					if(success){
						handler.sendEmptyMessage(RESET_OK);
					}else{
						if(result != null && result.get("errorData") != null && result.get("errorData") instanceof Map){
							msg.obj = ((Map<String,Object>)result.get("errorData")).get("errorMessage");
						}else{
							msg.obj = error_desc;
						}
						msg.what = RESET_ERR;
						handler.sendMessage(msg);
					}
					return false;
				}
			});
		}
	}

	/**
	 * 判断是否是6~20位字母和数字的组合
	 */
	private boolean isCorrectPassword(String password) throws PatternSyntaxException {
		// Both lookaheads must hold and the whole string must be 6 to 20 ASCII letters or digits.
		// For example, "abc123" matches, while "abcdef" fails for having no digit and "abc12!"
		// fails because of the symbol.
		String regExp = "^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]{6,20})$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(password);
		return m.matches();
	}


	/*
 * 自动关闭键盘
 */
	private void hideSoftInput(){
		// The keyboard is dismissed using the window token of the currently focused view.
		InputMethodManager im = (InputMethodManager) this.getSystemService (Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Drives the code button while a sent code is still valid: each tick keeps the button locked
	 * and rewrites its label, and finishing restores the original text, background and text
	 * colour.
	 */
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval){
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish(){// 计时完毕时触发
			yzmBtn.setClickable(true);
			yzmBtn.setEnabled(true);
			yzmBtn.setText("获取验证码");
			// View.setBackground exists from API level 16, so older devices fall back to
			// setBackgroundResource with the same drawable.
			if (Build.VERSION.SDK_INT >= 16)
				yzmBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.get_yzm_button_bg, null));
			else
				yzmBtn.setBackgroundResource(R.drawable.get_yzm_button_bg);
			yzmBtn.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.login_selector_yzm, null));
		}

		@Override
		public void onTick(long millisUntilFinished){// 计时过程显示
			yzmBtn.setClickable(false);
			yzmBtn.setEnabled(false);
			// Integer division drops the remainder, so with 42,700 ms left the label reads
			// "42s后重发".
			yzmBtn.setText(millisUntilFinished / 1000 + "s后重发");
		}
	}

	private void unRegistDevice(){

		// The HMS push token is used first, and the Xiaomi token only when the HMS one is blank.
		String hsmToken = DE.getGlobalVar("HMS_PUSH_TOKONE");
		if(StrUtils.isBlank(hsmToken)){
			hsmToken = DE.getGlobalVar("XIAOMI_PUSH_TOKONE");
		}
		//卸载推送token
		HashMap<String, Object> deviceMap = new HashMap<>();
		deviceMap.put("userId", DE.getUserId());
		deviceMap.put("deviceToken", hsmToken);
		// Both calls pass a null callback, so the device deletion and the logout are sent without
		// any result being checked.
		ServerEngine.serverCallRest("DELETE", "/im/v1/device", deviceMap, null, null);
		Map<String, Object> body = new HashMap<>();
		body.put("terminalId", BaseApplication.getInstance().getUUID());
		ServerEngine.serverCallRest("POST", "/app/v1/logins/logout", null, body, null);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every message closes the progress indicator first, whichever case follows.
			closeProgress();
			switch (msg.what){
				// Clears the stored user id, customer id and C2 access token, then unregisters
				// push and logs out of C2. It opens LoginActivity with CLEAR_TOP, so a login
				// screen already in the stack is brought forward with the activities above it
				// removed.
				case RESET_OK:
					ToastManager.getInstance(getApplicationContext()).showToast("修改密码成功！");
					// 清除登录信息
					DE.setUserId("");
					DE.setGlobalVar("customerId","");
					DE.setGlobalVar("C2_ACCESS_TOKEN", "");
					unRegistDevice();
					C2AuthUtils.getInstance(RevisePhoneActivity.this).c2LogOut(null);

					//返回登录界面，重新登录
					Intent intent = new Intent();
					intent.setClass(RevisePhoneActivity.this, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					RevisePhoneActivity.this.finish();
					break;
				case RESET_ERR:
					ToastManager.getInstance(getApplicationContext()).showToast(StrUtils.o2s(msg.obj));
					break;
				case LOGIN_OUT:

					break;
				case MSG_RESULT_GET_YZM:
					closeProgress();
					ToastManager.getInstance(RevisePhoneActivity.this).showToast(msg.obj);
					// arg1 is 1 only after a successful send. Failure leaves it at 0, which
					// unlocks the button right away because no countdown was started.
					if (msg.arg1 == 1)
						yzmEdit.requestFocus();
					else{
						yzmBtn.setClickable(true);
						yzmBtn.setEnabled(true);
						yzmBtn.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.colorPrimaryEdit, null));
					}

					break;
			}
			return true;
		}
	});

}
