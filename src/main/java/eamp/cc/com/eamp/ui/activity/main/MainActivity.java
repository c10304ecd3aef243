/*
 * Hosts the main screen, where five bottom tabs switch fragments. Each switch hides the fragment
 * tracked in `contentFragment`, then shows or adds the chosen one. On creation it starts
 * background services, checks the app version and the C2 token, and registers two receivers, which
 * `onDestroy` unregisters. One receiver handles contact updates and forced logout; the other
 * handles new push messages, which refresh app unread counts on the home and workstation fragments
 * and the circle badge. The home tab uses `HomeFragment` or `NewHomeFragment` according to the
 * "MainPage" global variable, read again at each use. Forced logout and a failed token refresh
 * both end in `destoryLogin`, which clears the session and opens the login screen.
 */
package eamp.cc.com.eamp.ui.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.CookieManager;

import c2.C2AuthUtils;
import c2.ReqCallBack;

import core.eamp.cc.base.application.BaseApplication;
import core.eamp.cc.base.constant.Constant;
import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;
import core.eamp.cc.net.http.TokenHelper;
import core.eamp.cc.push.EampServiceSDK;
import core.eamp.cc.push.NotificationUtils;

import creator.eamp.cc.circle.fragment.CircleFragment;
import creator.eamp.cc.contact.db.entity.PublicAccount;
import creator.eamp.cc.im.ui.controller.MessagesFragment;

import eamp.cc.com.eamp.R;
import eamp.cc.com.eamp.application.EAMPApplication;
import eamp.cc.com.eamp.service.EmapLocalService;
import eamp.cc.com.eamp.ui.activity.im.MySessionFragment;
import eamp.cc.com.eamp.ui.activity.login.LoginActivity;
import eamp.cc.com.eamp.ui.activity.setting.VersionCheckActivity;
import eamp.cc.com.eamp.ui.fragment.HomeFragment;
import eamp.cc.com.eamp.ui.fragment.MyCircleFragment;
import eamp.cc.com.eamp.ui.fragment.MyContactFragment;
import eamp.cc.com.eamp.ui.fragment.NewHomeFragment;
import eamp.cc.com.eamp.ui.fragment.PubAccountFragment;
import eamp.cc.com.eamp.ui.utils.AppPublicAccountHelper;
import eamp.cc.com.eamp.ui.utils.PhoneCheckHelper;
import eamp.cc.com.eamp.ui.views.bottomnavigation.BottomNavigationBar;
import eamp.cc.com.eamp.ui.views.bottomnavigation.BottomNavigationItem;
import eamp.cc.com.eamp.ui.views.bottomnavigation.TextBadgeItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面Activity
 */
public class MainActivity extends BaseActivity {

	private HomeFragment homeFragment;
	private NewHomeFragment newHomeFragment;
	private MySessionFragment chatFragment;
	private PubAccountFragment workStationFragment;
	private MyContactFragment contactsFragment;
	private MyCircleFragment circleFragment;
	/**
	 * The fragment currently shown; `switchFragment` hides it before showing the next one and then
	 * replaces it with the target.
	 */
	private Fragment contentFragment;
	//标签视图
	BottomNavigationBar bottomNavigation;
	private TextBadgeItem messageBageItem;
	private TextBadgeItem circleBageItem;

	/**
	 * Handler message codes; only `CHECK_VERSION_HAS` has a case in the Handler.
	 */
	private final int CHECK_VERSION_NO = 1005;
	private final int CHECK_VERSION_HAS = 1006;
	/**
	 * Request code whose results are forwarded to the contacts fragment in `onActivityResult`.
	 */
	private final int REFRESH_CONTACT = 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		intView();
		EampServiceSDK.startAllService(this);
		checkVersion();
		c2AuthCheck();
		Intent intent = new Intent();
		intent.setClass(this, EmapLocalService.class);
		startService(intent);
		//监听联系人更新广播
		IntentFilter filter = new IntentFilter(BaseApplication.getInstance().getAppID() + "BROADCAST_UPDATE_CONTACT");
		filter.addAction(BaseApplication.getInstance().getAppID() + "BROADCAST_LOGOUT_FORCE");
		IntentFilter loginFailFilter=new IntentFilter(Constant.C2_BROADCAST_TOKEN_FAILUER);
		registerReceiver(myBroadcastReceiver, filter);
		IntentFilter intentFilter = new IntentFilter(Constant.BROADCAST_NEW_MSG_COME);
		registerReceiver(myMsgBroadcastReceiver, intentFilter);
		//登录刷新Token
		TokenHelper.getInstance().loginRefreshToken(null);
		PhoneCheckHelper phoneCheckHelper = new PhoneCheckHelper();
		phoneCheckHelper.checkPhoneBind(this);
	}

	private void intView() {
		messageBageItem = new TextBadgeItem();
		circleBageItem = new TextBadgeItem();
		messageBageItem.setBorderColorResource(R.color.white);
		messageBageItem.setBackgroundColorResource(android.R.color.holo_red_light);
		messageBageItem.setGravity(Gravity.TOP | Gravity.RIGHT);//设置位置
		circleBageItem.setBorderColorResource(R.color.white);
		circleBageItem.setBackgroundColorResource(android.R.color.holo_red_light);
		circleBageItem.setGravity(Gravity.TOP | Gravity.RIGHT);//设置位置
		bottomNavigation = (BottomNavigationBar) findViewById(R.id.bnv_main);
		bottomNavigation.setTabSelectedListener(navigationItemSelectedListener);
		bottomNavigation.setMode(BottomNavigationBar.MODE_FIXED);
		// Both badges start hidden and appear only once a count of at least 1 arrives.
		messageBageItem.hide(false);
		circleBageItem.hide(false);
		bottomNavigation.setActiveColor(R.color.colorPrimaryDark);
		bottomNavigation.setInActiveColor(R.color.colorTabLowKey);
		// The order of items sets the positions used by `onTabSelected`: 0 home, 1 messages, 2
		// contacts, 3 circle, 4 workstation.
		bottomNavigation.addItem(new BottomNavigationItem(R.drawable.ic_main_bottombar_home, "首页").setInactiveIconResource(R.drawable.ic_main_bottombar_home_un))
				.addItem(new BottomNavigationItem(R.drawable.ic_main_bottombar_messages, "消息").setInactiveIconResource(R.drawable.ic_main_bottombar_messages_un).setBadgeItem(messageBageItem))
				.addItem(new BottomNavigationItem(R.drawable.ic_main_bottombar_contacts, "通讯录").setInactiveIconResource(R.drawable.ic_main_bottombar_contacts_un))
				.addItem(new BottomNavigationItem(R.drawable.ic_main_bottombar_circle, "圈子").setInactiveIconResource(R.drawable.ic_main_bottombar_circle_un).setBadgeItem(circleBageItem))
				.addItem(new BottomNavigationItem(R.drawable.ic_main_bottombar_app, "工作台").setInactiveIconResource(R.drawable.ic_main_bottombar_app_un)).initialise();
		bottomNavigation.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
		homeFragment = new HomeFragment();
		newHomeFragment = new NewHomeFragment();
		chatFragment = new MySessionFragment();
		contactsFragment = new MyContactFragment();
		workStationFragment = new PubAccountFragment();
		circleFragment = new MyCircleFragment();
		chatFragment.setOnSessionRefreshListener(new MessagesFragment.OnSessionRefreshListener() {
			@Override
			public void onSessionRefresh(int count) {
				// Counts above 99 are capped in the text, e.g. 120 shows "99+" and 5 shows "5"; a
				// count of 0 or less hides the badge.
				messageBageItem.setText(count <= 99 ? String.valueOf(count) : "99+");
				if (count < 1) {
					messageBageItem.hide(false);
				} else {
					messageBageItem.show(false);
				}
			}
		});
		circleFragment.setOnUnreadNumRefreshListener(new CircleFragment.OnUnreadNumRefreshListener() {
			@Override
			public void OnUnreadNumRefresh(String unread) {
				refreshCircleUnreadNum(unread);
			}
		});
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Only the chosen home fragment is committed at start; the other fragments are added the
		// first time `switchFragment` targets them.
		if("old_home".equals(DE.getGlobalVar("MainPage",DE.getUserId()))){
			ft.replace(R.id.main_content, homeFragment);
			ft.commit();
			contentFragment = homeFragment;
		}else{
			ft.replace(R.id.main_content, newHomeFragment);
			ft.commit();
			contentFragment = newHomeFragment;
		}
	}


	//底部导航栏
	private BottomNavigationBar.OnTabSelectedListener navigationItemSelectedListener = new BottomNavigationBar.OnTabSelectedListener(){
		@Override
		public void onTabSelected(int position) {
			switch (position) {
				case 0:
					//NewHomeFragment与HomeFragment切换
					if("old_home".equals(DE.getGlobalVar("MainPage",DE.getUserId()))){
						switchFragment(homeFragment,contentFragment);
					}else{
						switchFragment(newHomeFragment,contentFragment);
					}
					break;
				case 1:
					switchFragment(chatFragment,contentFragment);
					break;
				case 2:
					switchFragment(contactsFragment,contentFragment);
					break;
				case 3:
					switchFragment(circleFragment,contentFragment);
					break;
				case 4:
					switchFragment(workStationFragment,contentFragment);
					break;
			}
		}

		@Override
		public void onTabUnselected(int position) {
		}

		@Override
		public void onTabReselected(int position) {

		}
	};

	private void switchFragment(Fragment toFt, Fragment fromFt) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Only an added fragment is hidden; before the first switch `contentFragment` is the home
		// fragment committed in `intView`.
		if(fromFt!=null&&fromFt.isAdded()){
			ft.hide(fromFt);
		}
		if(toFt==null){
		}else{
			if (toFt.isAdded()){
				ft.show(toFt);
			}else{
				ft.add(R.id.main_content,toFt);
				ft.show(toFt);
			}
		}
		// A null target is still recorded, so the next switch has no fragment to hide.
		contentFragment=toFt;
		ft.commit();
	}

    public void switchPage(int pos){
        bottomNavigation.selectTab(pos);
    }

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REFRESH_CONTACT) {
			if (contactsFragment != null) {
				contactsFragment.onActivityResult(requestCode, resultCode, data);
			}
		}else if(requestCode == 10010 || requestCode == 10012){
			if (data != null && "change_style_flag".equals(data.getStringExtra("flag"))) {
				bottomNavigation.selectTab(0);
			} else {
				if("old_home".equals(DE.getGlobalVar("MainPage", DE.getUserId()))){
					homeFragment.onActivityResult(requestCode, resultCode, data);
				}else{
					newHomeFragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sessions are refreshed from the network on every resume, and any posted notifications
		// are cleared.
		if (chatFragment != null) {
			chatFragment.refreshSessionNet();
		}
		try{
			NotificationUtils.cancelAllNotification(this);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the workstation fragment reports `isUnSubScribePub`, Back is consumed and does
			// nothing else.
			if (workStationFragment!=null&&workStationFragment.isUnSubScribePub()) {
				return true;
			}
			// Two presses within 2000 ms leave the app. For example, a press at t=0 shows the
			// toast; a press at t=1500 sends the user to the home screen without finishing this
			// activity; a press at t=2500 would show the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastManager.getInstance(getApplicationContext()).showToast("再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void checkVersion(){
		Map<String, Object> paraMap = new HashMap<String,Object>();
		paraMap.put("versionCode", EAMPApplication.getInstance().getIntVersionCode());
		paraMap.put("terminaltype", "app_android");
		ServerEngine.serverCallRest("GET","/app/v1/logins/version", paraMap, null, new ServerCallback() {
			@Override
			public boolean serverCallback(String name, Map<String, Object> data, boolean success, int status, String extendstatus,Map<String, Object> extend) {
				if(success){
					if(data!=null){
						Map<String,Object> map=(Map<String, Object>) data.get("data");
						if(map!=null){
							// The version code arrives as a Double (e.g. 12.0 becomes 12) and is
							// compared with the installed code; only a newer server version posts
							// `CHECK_VERSION_HAS`.
							Double version = (Double) map.get("versionCode");
							int versionCode=(new Double(version)).intValue();
							if(versionCode>EAMPApplication.getInstance().getIntVersionCode()){
								mHandler.sendEmptyMessage(CHECK_VERSION_HAS);
							}
						}
					}else{
						// Sent only when a successful response has null data; the Handler has no
						// case for it and just closes progress.
						mHandler.sendEmptyMessage(CHECK_VERSION_NO);
					}
				}
				return false;
			}
		});
	}

	/**
	 * Callback that receives the version-check messages; only `CHECK_VERSION_HAS` opens the
	 * version screen.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			closeProgress();
			switch (msg.what) {
				case CHECK_VERSION_HAS:
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, VersionCheckActivity.class);
					MainActivity.this.startActivity(intent);
					break;
			}
			return false;
		}
	});
   
	//新消息来的通知
	private BroadcastReceiver myMsgBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Constant.BROADCAST_NEW_MSG_COME.equals(intent.getAction())) {
				String data = intent.getStringExtra("data");
				// Decodes the push payload; the "operation" field inside "pushContent" picks which
				// unread counts to refresh.
				Map<String, Object> response = ServerEngine.decodeCmd(data,false);
				if(response!=null){
					Map<String, Object> messageMap = (Map<String, Object>) response.get("pushContent");
					if (messageMap!=null){
						String operation = StrUtils.o2s(messageMap.get("operation"));
						if ("appunread".equals(operation)) {
							//应用未读数：刷新首页和工作台
							List<PublicAccount> allAppList = AppPublicAccountHelper.getAllPublicAccount();
							// App unread counts go to whichever home fragment the "MainPage"
							// setting selects, and also to the workstation fragment.
							if("old_home".equals(DE.getGlobalVar("MainPage",DE.getUserId()))){
								if (homeFragment != null) {
									homeFragment.notifyDragViewDataSetChanged(allAppList);
								}
							}else{
								if (newHomeFragment != null) {
									newHomeFragment.refreshAppUnRead(allAppList);
								}
							}
							if (workStationFragment != null) {
								workStationFragment.adapternotifyDataSetChanged(allAppList);
							}
						}else if ("circleunread".equals(operation)){
							if (circleFragment!=null){
								circleFragment.notifyHeadDataSetChanged("2",messageMap);
								// The circle badge is updated only when the circle fragment
								// exists.
								String unread = StrUtils.o2s(messageMap.get("unreadnum"));
								refreshCircleUnreadNum(unread);
							}

						}
					}
				}
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		NotificationUtils.cancelAllNotification(this);
		// Tab 1 is the messages tab, so reaching this activity again through a new intent opens
		// messages.
		bottomNavigation.selectTab(1);
	}

	//BraodcastReceiver接受广播
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//通讯录变化通知的处理
			if ((BaseApplication.getInstance().getAppID() + "BROADCAST_UPDATE_CONTACT").equals(intent.getAction())) {
				//更新本地组织机构数据
				if (contactsFragment != null&&contactsFragment.getAllContactFragment()!=null) {
					contactsFragment.getAllContactFragment().refreshContact();
				}
				if (chatFragment != null ) {
					chatFragment.refreshSessionLocal();
				}
			} else if((BaseApplication.getInstance().getAppID() + "BROADCAST_LOGOUT_FORCE").equals(intent.getAction())){
				destoryLogin();

			}
		}
	};
	@Override
	protected void onDestroy() {
		// Matches the two `registerReceiver` calls in `onCreate`.
		unregisterReceiver(myBroadcastReceiver);
		unregisterReceiver(myMsgBroadcastReceiver);
		super.onDestroy();
	}


	/**
	 * 	校验C2令牌，失效时刷新，刷新失败则退出登录
	 */
	private void c2AuthCheck() {
		C2AuthUtils.getInstance(this).c2TokenCheck(new ReqCallBack() {
			@Override
			public void onReqSuccess(Map result) {
				// A missing or non-Boolean "active" value is ignored, as is a failed check (the
				// empty `onReqFailed` below).
				if (result==null || !(result.get("active") instanceof Boolean)){
					return;
				}
				boolean active = (Boolean) result.get("active");
				if(!active){
					// Only an inactive token is refreshed; a successful refresh does nothing more,
					// and a failed one logs the user out.
					C2AuthUtils.getInstance(MainActivity.this).c2UpdateToken(new ReqCallBack() {
						@Override
						public void onReqSuccess(Map result) {
						}
						@Override
						public void onReqFailed(String errorMsg) {
							destoryLogin();
						}
					});
				}
			}
			@Override
			public void onReqFailed(String errorMsg) {

			}
		});
	}


	public void destoryLogin() {
		// Called from receivers and request callbacks, so the work is posted with `runOnUiThread`
		// to run on the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CookieManager cookieManager= CookieManager.getInstance();
				cookieManager.removeAllCookie();
				//清空数据,跳转到登录页面
				DE.setUserId("");
				DE.setGlobalVar("C2_ACCESS_TOKEN", "");
				DE.setGlobalVar("C2_ACCESS_TOKEN", "");
				DE.setGlobalVar("VIBRATE_NOTICE", "");
				DE.setGlobalVar("SOUND_NOTICE", "");
				DE.setGlobalVar("aes", "");
				NotificationUtils.cancelAllNotification(MainActivity.this);
				ToastManager.getInstance(MainActivity.this).showToast("登录状态已过期，为保障您的账号安全,请重新登录");
				Intent intent = new Intent(MainActivity.this,LoginActivity.class);
				// `CLEAR_TOP` together with `finish()` removes this screen once the login screen
				// opens.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MainActivity.this.startActivity(intent);
				MainActivity.this.finish();
			}
		});
	}


	public MyCircleFragment getCircleFragment(){
		return  circleFragment;
	}

	public NewHomeFragment getHomeFragment() {
		return  newHomeFragment;
	}
	//********************************刷新C2未读数************************************************
	public void refreshCircleUnreadNum(String unread) {
		int unreadNum = 0;
		if (!StrUtils.isBlank(unread)){
			// Any fractional part is dropped before parsing, e.g. "12.0" becomes "12" and then 12,
			// while "7" gives 7; a blank value gives 0 and hides the badge.
			unreadNum = Integer.valueOf(unread.indexOf(".")>0?unread.substring(0,unread.indexOf(".")):unread) ;
		}
		circleBageItem.setText(unreadNum <= 99 ? String.valueOf(unreadNum) : "99+");
		if (unreadNum < 1) {
			circleBageItem.hide(false);
		} else {
			circleBageItem.show(false);
		}
	}
}
