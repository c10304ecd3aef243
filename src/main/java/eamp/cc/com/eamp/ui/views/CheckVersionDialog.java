/*
 * Asks the server through the "versionCheck" call whether a newer app release exists, and forwards
 * the outcome as a message code to mHandler, which shows either a toast or a new-version dialog.
 * The handler copies updateFlag, versionCode and url from the reply into fields before it builds
 * the dialog, and the dialog's buttons read them later. The type string decides two things: when
 * it is "0", the status toasts are shown and the one-day snooze on optional updates is skipped.
 */
package eamp.cc.com.eamp.ui.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import core.eamp.cc.base.application.BaseApplication;
import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import eamp.cc.com.eamp.R;

import java.util.HashMap;
import java.util.Map;

public class CheckVersionDialog {
	private  AlertDialog dialog = null;
	private String updateFlag = "";
	private String url = "";
	private String versionCode = "";
	private String type = "";

	private Activity context;
	/**
	 * The value of t is compared only against "0", which turns on the status toasts and bypasses
	 * the snooze window.
	 */
	public CheckVersionDialog(Activity c,String t) {
		super();
		context=c;
		type=t;
	}

	public void checkNewVersion() {
		//1.获取当前版本号
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("appVersion", BaseApplication.getInstance().getAppVersion());

		// Result codes sent to mHandler: 0 means the reply holds a "version" entry, 1 means there
		// is no such entry, 2 means the error code is -1, and 3 covers any other failure.
		// Returning false leaves the reply to the server layer.
		ServerEngine.serverCall("versionCheck", paraMap, new ServerCallback() {
			public boolean serverCallback(String pMoudleID, Map<String, Object> pRetMap, boolean isSuccess, int errCode, String errMsg, Map<String, Object> pReq) {
				if (isSuccess) {
					//成功返回
					if(pRetMap==null||pRetMap.get("version")==null){
						//当前已是最新版本
						mHandler.sendEmptyMessage(1);
					}else{
						//发现新版本
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = pRetMap;
						mHandler.sendMessage(msg);
					}
				} else {//失败返回
					if(errCode==-1){
						//网络失败
						mHandler.sendEmptyMessage(2);
					}else{
						//获取数据失败
						mHandler.sendEmptyMessage(3);
					}
				}
				return false;
			}
		});
	}


	/**
	 * Handler(Callback) binds to the Looper of the thread that constructs this object, so the UI
	 * work in handleMessage runs on that thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					//发现新版本
					Map<String, Object> retV = (Map<String, Object>)(((Map<String, Object>) msg.obj).get("version"));
					String versionContent =(String) retV.get("versionContent");
					updateFlag = StrUtils.o2s(retV.get("isMustInstall"));
					versionCode =  StrUtils.o2s(retV.get("versionEsn"));
					url = StrUtils.o2s(retV.get("fileName")).trim();
					NewVersionDialog(versionCode, versionContent);
					break;
				case 1:
					//当前已是最新版本
					if("0".equals(type)){
						ToastManager.getInstance(context).showToast("当前已是最新版本！");
					}
					break;
				case 2:
					//网络失败
					if("0".equals(type)){
						ToastManager.getInstance(context).showToast("网络失败！");
					}
					break;
				case 3:
					//获取数据失败
					if("0".equals(type)){
						ToastManager.getInstance(context).showToast("获取数据失败！");
					}
					break;
				default:
					break;
			}
			return false;
		}
	});


	public void NewVersionDialog(String version, String content) {

		// The offered version is stored globally even when the snooze below keeps the dialog from
		// appearing.
		DE.setGlobalVar("newVersion", version);



		// An optional update that was snoozed less than 86,400,000 ms ago is not shown again. For
		// example, a snooze 10 hours ago gives 36,000,000 ms, which is under the limit, so the
		// method returns.
		if(!"0".equals(type)&&!"Y".equals(updateFlag)){
			String waitNewVersion = DE.getGlobalVar("waitNewVersion");
			if (!StrUtils.isBlank(waitNewVersion)) {
				long nowTime = System.currentTimeMillis();
				// A non-numeric stored value makes Long.valueOf throw NumberFormatException.
				long waitTime = Long.valueOf(waitNewVersion);
				if (nowTime - waitTime < 24*60*60*1000) {
					return;
				}
			}
		}
		View contentView;
		context.getLayoutInflater();
		contentView  = LayoutInflater.from(context)
				.inflate(R.layout.layout_new_version, null);

		TextView verContent = (TextView) contentView.findViewById(R.id.version_content);
		verContent.setMovementMethod((LinkMovementMethod.getInstance()));// 使超链接可用
		verContent.setText(content);
		AlertDialog.Builder builder =new AlertDialog.Builder(context,3);

		builder.setTitle("发现新版本" + version).setView(contentView);

		// A mandatory update cannot be dismissed by back or by touching outside. Its cancel button
		// clears all notifications, sends the user to the home screen and ends the process.
		if ("Y".equals(updateFlag)) {
			builder.setCancelable(false);

			builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							NotificationManager mqNotificationManager = (NotificationManager) context
									.getSystemService(context.NOTIFICATION_SERVICE);
							mqNotificationManager.cancelAll();
							dialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							context.startActivity(intent);
							System.exit(0);
						}
					})
					.setPositiveButton("强制更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
		} else {
			// On the optional path the global updateFlag is set to "N" before the dialog is built.
			DE.setGlobalVar("updateFlag", "N");
			builder.setCancelable(true);
			builder.setNeutralButton("暂不更新", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// These values feed the snooze check above: the current time becomes
							// waitNewVersion.
							DE.setGlobalVar("LOOK_NEWVERSION", versionCode);
							long exitTime = System.currentTimeMillis();
							String wt = String.valueOf(exitTime);
							DE.setGlobalVar("waitNewVersion",wt);
							dialog.dismiss();

						}
					})
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
		}
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}


}
