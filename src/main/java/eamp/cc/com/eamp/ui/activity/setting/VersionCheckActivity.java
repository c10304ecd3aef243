/*
 * Checks the server for a newer app build, shows its version name and notes, and then either
 * downloads and installs it in the foreground or hands the download link to a background service.
 * onCreate calls initDate, whose server callback posts a result message to mHandler; the handler
 * fills the views and sets updateFlag, url and versionCode, which the confirm, cancel and back-key
 * handling read later. A "Y" flag marks a forced update: the download runs behind a non-cancelable
 * progress dialog, and dismissing the prompt exits the app. Any other flag sends the link to
 * UpdateService and closes the screen.
 */
package eamp.cc.com.eamp.ui.activity.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.StorageEngine;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.download.core.DownloadManagerPro;
import core.eamp.cc.net.download.report.ReportStructure;
import core.eamp.cc.net.download.report.listener.DownloadManagerListener;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;
import core.eamp.cc.net.okhttpupload.uploadservice.UpdateService;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.util.AppUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VersionCheckActivity extends BaseActivity {

	private DownloadManagerPro downloadManagerPro;
	private static final int CHECK_VERSION_HAS = 1000;
	private static final int CHECK_VERSION_NO = 1001;
	private static final int CHECK_VERSION_ERR = 1003;
	/**
	 * Message code whose arg1 carries the whole-number download percent.
	 */
	private final int FILE_DOWN_PERCENT = 1004;
	private ProgressDialog dialog;
	private TextView tvNewVersion;
	private TextView newVersionContent;
	private TextView confirm;
	private TextView cancel;
	/**
	 * Holds the server's "isMustInstall" value; any value other than "Y", including the initial
	 * empty string, is handled as an optional update.
	 */
	private String updateFlag = "";
	private String url = "";
	/**
	 * Newer version code as a string; it is saved under LOOK_NEWVERSION when the user skips an
	 * optional update.
	 */
	private String versionCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version_check);
		// Keeps the prompt open when the user taps outside it, so it closes only through confirm,
		// cancel or back.
		setFinishOnTouchOutside(false);
		initView();
		initDate();
	}

	private void initView() {
		tvNewVersion = (TextView) findViewById(R.id.textview_new_version);
		newVersionContent = (TextView) findViewById(R.id.new_version_des_one);
		confirm = (TextView) findViewById(R.id.new_version_confirm);
		cancel = (TextView) findViewById(R.id.new_version_cancel);
		confirm.setOnClickListener(onClickAvoidForceListener);
		cancel.setOnClickListener(onClickAvoidForceListener);
		// Confirm stays inactive until the handler receives CHECK_VERSION_HAS and fills url, so a
		// download cannot start with an empty link.
		confirm.setClickable(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void initDate() {
		// 检测本地版本号
		int vn = AppUtil.getVersionCode(this);
		// 检测新版本号
		Map<String, Object> paraMap = new HashMap<String, Object>();
		// The server receives the installed version code and a terminal type so it can answer for
		// this platform.
		paraMap.put("versionCode", vn);
		paraMap.put("terminaltype", "app_android");
		ServerEngine.serverCallRest("GET", "/app/v1/logins/version", paraMap, null, new ServerCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public boolean serverCallback(String url, Map<String, Object> returnData, boolean success,
					int requestcode, String message, Map<String, Object> request_params) {
				if (success) {
					if (returnData != null) {
						Map<String, Object> resultData = (Map<String, Object>) returnData.get("data");
						if (resultData != null) {
							// The version code is cast to Double and truncated, so 57.0 becomes
							// 57; against an installed code of 56 this posts CHECK_VERSION_HAS
							// with the data map.
							int currentVision = new Double((Double) resultData.get("versionCode")).intValue();
							if (currentVision > AppUtil.getVersionCode(VersionCheckActivity.this)) {
								Message msg = Message.obtain();
								msg.what = CHECK_VERSION_HAS;
								msg.obj = resultData;
								// All view changes go through mHandler, which is created during
								// activity construction and so runs on the main thread.
								mHandler.sendMessage(msg);
							} else {
								mHandler.sendEmptyMessage(CHECK_VERSION_NO);
							}
						}
					} else {
						mHandler.sendEmptyMessage(CHECK_VERSION_NO);
					}
				} else {
					mHandler.sendEmptyMessage(CHECK_VERSION_ERR);
				}
				return false;
			}
		});
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_VERSION_HAS:
				confirm.setClickable(true);
				Map<String, Object> resultData = (Map<String, Object>) msg.obj;
				// "Y" means the user must update before continuing.
				updateFlag = StrUtils.o2s(resultData.get("isMustInstall"));// 是否强制更新
																			// (Y/N)
				versionCode = StrUtils.o2s(new Double((Double) resultData.get("versionCode")).intValue());
				String versionName = StrUtils.o2s(resultData.get("versionName"));
				tvNewVersion.setText("V" + versionName);
				url = StrUtils.o2s(resultData.get("downloadLink")).trim();
				String conenttt = StrUtils.o2s(resultData.get("versionContent"));
				if("Y".equals(updateFlag)){
					cancel.setText("退出");
					// A forced update clears the stored skip time; skipping an optional update
					// sets it instead.
					DE.setGlobalVar("update_version_time","");
					conenttt = conenttt + "\n\n" + "注：您当前版本太低，需要更新才能继续使用！";
				}
				newVersionContent.setText(conenttt);
				break;
			case CHECK_VERSION_NO:
				ToastManager.getInstance(VersionCheckActivity.this).showToast("当前已经是最新版本！");
				finish();
				break;
			case CHECK_VERSION_ERR:
				ToastManager.getInstance(VersionCheckActivity.this).showToast("检测新版本失败！");
				finish();
				break;
			case FILE_DOWN_PERCENT:
				if (dialog != null) {
					// The dialog exists only in the forced path, so progress messages are ignored
					// otherwise.
					dialog.setProgress(msg.arg1);
				}
				break;
			}
			return false;
		}
	});

	private OnClickAvoidForceListener onClickAvoidForceListener = new OnClickAvoidForceListener() {
		@Override
		public void onClickAvoidForce(View v) {
			switch (v.getId()) {
			case R.id.new_version_confirm:// 更新版本
				downloadApk();
				break;
			case R.id.new_version_cancel:// 取消
				// On a forced update, cancel shows a toast, sends the user to the home screen and
				// ends the process with System.exit(0).
				if ("Y".equals(updateFlag)) {
					ToastManager.getInstance(VersionCheckActivity.this)
							.showToast("当前版本需要更新之后才能继续使用！请你马上进行更新！");
					finish();
					Intent intent = new Intent("android.intent.action.MAIN");
					intent.addCategory("android.intent.category.HOME");
					startActivity(intent);
					System.exit(0);
					finish();
				} else {
					// On an optional update, cancel records the skipped version and the current
					// time as global values before closing.
					DE.setGlobalVar("LOOK_NEWVERSION",versionCode);
					finish();
					DE.setGlobalVar("update_version_time",
							DateUtil.getCurrentDateTime());
				}
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键
			// The back key follows the same rule as cancel: it exits the app for a forced update
			// and only closes the screen otherwise.
			if ("Y".equals(updateFlag)) {
				finish();
				Intent intent = new Intent("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.HOME");
				startActivity(intent);
				System.exit(0);
				finish();
			} else {
				finish();
			}
		}
		return false;

	}

	private void downloadApk() {
		// Only a forced update downloads inside this activity; the optional path delegates to
		// UpdateService and finishes immediately.
		if ("Y".equals(updateFlag)) {
			dialog = new ProgressDialog(this);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setTitle("提示");
			dialog.setIcon(R.drawable.ic_launcher);
			dialog.setMessage("下载中...");
			dialog.setCancelable(false);
			dialog.show();

			downloadManagerPro = DownloadManagerPro.getInstance(this);
			String savePath = StorageEngine.getExternalPath();
			File destDir = new File(savePath);
			// Creates the external save directory when it is missing, so the download manager can
			// write into it.
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			downloadManagerPro.init(savePath, 12, new DownloadManagerListener() {
				@Override
				public void OnDownloadStarted(long taskId) {
				}

				@Override
				public void OnDownloadPaused(long taskId) {

				}

				@Override
				public void onDownloadProcess(long taskId, double percent, long downloadedLength) {
					Message msg = Message.obtain();
					msg.what = FILE_DOWN_PERCENT;
					// The percent is truncated to an int, so 42.7 shows as 42.
					msg.arg1 = new Double(percent).intValue();
					mHandler.sendMessage(msg);
				}

				@Override
				public void OnDownloadFinished(long taskId) {
				}

				@Override
				public void OnDownloadRebuildStart(long taskId) {
				}

				@Override
				public void OnDownloadRebuildFinished(long taskId) {
				}

				@Override
				public void OnDownloadCompleted(long taskId) {
					// The report for the finished task is looked up by the task id cast to int;
					// its saveAddress is the local APK path.
					ReportStructure overList = downloadManagerPro.singleDownloadStatus((int) taskId);
					final String localPath = overList.saveAddress;
					// Dismissing the dialog and starting the installer are moved onto the UI
					// thread.
					VersionCheckActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(dialog != null)
								dialog.dismiss();
							installAPk(localPath);
						}
					});
				}

				@Override
				public void connectionLost(long taskId) {
					VersionCheckActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The toast appears only when the dialog exists, and the user must tap
							// confirm again to retry.
							if(dialog != null){
								dialog.dismiss();
								ToastManager.getInstance(VersionCheckActivity.this).showToast("连接异常，请重新下载");
							}
						}
					});
				}
			});
			// addTask returns the id that startDownload needs; a failed start is only printed, and
			// the dialog stays shown.
			int tokenId = downloadManagerPro.addTask("hunnuStar", url, true, false);
			try {
				downloadManagerPro.startDownload(tokenId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastManager.getInstance(this).showToast("已进入后台开始更新...");
			final Intent updateIntent = new Intent(VersionCheckActivity.this, UpdateService.class);
			// The service receives the link under the "versionUrl" extra.
			updateIntent.putExtra("versionUrl", url);
			startService(updateIntent);
			finish();
		}
	}

	private void installAPk(String localPath) {
		try {
			File apkFilecc = new File(localPath);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The chmod 644 process is started but not waited for; it makes the file readable by
			// other users.
			String[] command = { "chmod", "644", apkFilecc.toString() };
			ProcessBuilder builder = new ProcessBuilder(command);
			builder.start();
			Uri uri;
			// From API 24 a file URI cannot be shared with another app, so a FileProvider content
			// URI under "<package>.fileprovider" is used with a read grant.
			if (Build.VERSION.SDK_INT >= 24) {
				uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", apkFilecc);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				uri = Uri.fromFile(apkFilecc);
			}
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// NEW_TASK lets the package installer open as its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			// Any failure here is only printed, and the user gets no message.
			e.printStackTrace();
		}
	}

}
