/*
 * Hosts the app's main tabbed screen, with five bottom tabs that swap fragments inside the
 * main_content container. Tapping a tab resets every tab's icon and colour and highlights the
 * chosen one. switchFragment then hides the fragment held in contentFragment, shows or adds the
 * target, and records it as the new contentFragment. On creation the activity starts push and
 * local services, listens for in-app broadcasts about token expiry, token refresh and new
 * messages, and checks the server for a newer app version. The tab fragments are refreshed on
 * resume, on new intents and on token refresh. QR scan results arriving in onActivityResult are
 * routed to a PC-login screen, a web page, an in-app jump or a plain dialog.
 */
package com.velvavo.eamp.ui.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.activity.BaseActivity;
import com.velvavo.eamp.base.application.MyApplicationWrapper;
import com.velvavo.eamp.base.util.AppUtil;
import com.velvavo.eamp.constant.AppConstant;
import com.velvavo.eamp.service.EmapLocalService;
import com.velvavo.eamp.service.LoginService;
import com.velvavo.eamp.ui.activity.im.MySessionsFragment;
import com.velvavo.eamp.ui.activity.login.LoginActivity;
import eamp.cc.com.eamp.ui.activity.setting.VersionCheckActivity;
import com.velvavo.eamp.ui.activity.webview.EampWebActivity;
import com.velvavo.eamp.ui.fragment.CustomWebViewFragment;
import com.velvavo.eamp.ui.fragment.HomeFragment;
import com.velvavo.eamp.ui.fragment.NewWorkFragment;
import com.velvavo.eamp.ui.fragment.NewsFragment;
import com.velvavo.eamp.ui.fragment.PersonFragment;
import com.velvavo.eamp.ui.utils.PubJumpUtils;
import com.velvavo.eamp.ui.utils.QrAnalyzeUtil;
import com.velvavo.eamp.ui.utils.UrlUtil;
import com.velvavo.eamp.viewmodel.SessionViewModel;
import com.tencent.bugly.crashreport.CrashReport;

import core.eamp.cc.base.constant.Constant;
import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.DataNullObserver;
import core.eamp.cc.net.http.InternetUtil;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;
import core.eamp.cc.push.EampPushSDK;
import core.eamp.cc.push.NotificationUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * @function:主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The tab containers receive the clicks, while the paired text and icon views are restyled by
     * serTabDefault and the set*Tab methods.
     */
    private LinearLayout tabMsg, tabTxl, tabInformation, tabMe;
    private FrameLayout tabHome;
    private TextView tabTvInformation, tabTvTxl, tabTvMsg, tabTvMe, tabTvHome;
    private ImageView tabIvTxl, tabIvMsg, tabIvMe, tabIvInformation, tabIvHome;

    /**
     * Request code that onActivityResult matches to treat the returned extras as a QR scan result.
     */
    public static final int SCAN_REQUEST_CODE = 10011;
    // 退出时间
    private long exitTime = 0;

    /**
     * The fragment currently shown in main_content, which switchFragment hides on the next tab
     * change; it is null until intView installs the home fragment.
     */
    private Fragment contentFragment;

    /**
     * Fragment shown by the tab whose views carry the "app" ids (layout_tab_app, tv_tab_app,
     * iv_tab_app).
     */
    private NewWorkFragment informationFragment;
    private NewsFragment newsFragment;
    // The home tab is HomeFragment, which declares queryData() and fetchUniformTodoDataOnly().
    private HomeFragment newHomeFragment;
    private MySessionsFragment chatFragment;
    private CustomWebViewFragment webViewFragment;

    private PersonFragment personFragment;

    /**
     * Activity-scoped view model; its refreshSessionNet call in onCreate starts a network refresh
     * of the session list.
     */
    private SessionViewModel sessionViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before intView, because intView looks up every tab view and would
        // get null without it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setStatusLightMode(true);
        intView();
        // Starts the push services and then the local background service, so they run as soon as
        // the main screen opens.
        EampPushSDK.startAllService(this);
        Intent startIntent = new Intent();
        startIntent.setClass(MainActivity.this, EmapLocalService.class);
        startService(startIntent);
        sessionViewModel = ViewModelProviders.of(MainActivity.this).get(SessionViewModel.class);
        //注册token失效、token刷新成功、通讯录刷新以及新消息的广播
        IntentFilter filter = new IntentFilter(Constant.C2_BROADCAST_TOKEN_FAILUER);
        filter.addAction("C2_BROADCAST_TOKEN_REFRESH_OK");
        filter.addAction("EAMP_BROADCAST_REFRESH_CONTACT_OK");
        filter.addAction(com.velvavo.eamp.constant.AppConstant.BROADCAST_NEW_MSG_COME);
        // Registered as not exported, so only broadcasts from inside this app reach the receiver;
        // onDestroy unregisters it.
        ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Checks the stored login token; an expired token is expected to surface through the
        // token-failure broadcast handled below.
        InternetUtil.checkLoginToken();
        CrashReport.setUserId(DE.getUserId());
        // Tags crash reports with the current user id before the session list is refreshed from
        // the network.
        sessionViewModel.refreshSessionNet();

        getResources().getDimensionPixelSize(R.dimen.home_float_view_bottom_margin);
        // A launch that carries a non-blank sessionId, for example from a notification, opens the
        // chat screen named by the push SDK with that same id on top of the main screen.
        if (getIntent().hasExtra("sessionId") && !StrUtils.isBlank(getIntent().getStringExtra("sessionId"))) {
            Intent intent = new Intent();
            intent.setClassName(MainActivity.this, EampPushSDK.getmChatActivity());
            intent.putExtra("sessionId", getIntent().getStringExtra("sessionId"));
            startActivity(intent);
        }
        // The version check runs last and asynchronously; a newer server version opens
        // VersionCheckActivity over whatever is showing.
        checkVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; leaving the receiver registered would leak this
        // destroyed activity.
        unregisterReceiver(broadcastReceiver);
    }

    //广播接受者，接收广播
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Dispatches on the action: token failure logs out, a new message refreshes the chat list,
        // token refresh reloads all fragments, and the contact action is ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            //在此处处理token失效、新消息以及token刷新成功
            if (Constant.C2_BROADCAST_TOKEN_FAILUER.equals(intent.getAction())) {
                destoryLogin();
            } else if ("EAMP_BROADCAST_REFRESH_CONTACT_OK".equals(intent.getAction())) {
                //通讯录刷新广播在此无需处理
            } else if (Constant.BROADCAST_NEW_MSG_COME.equals(intent.getAction())) {
                boolean isNeedRefresh = intent.getBooleanExtra("isNeedRefresh", false);
                // The chat fragment is refreshed only after it reports isCreated, so a message
                // that arrives before its view exists is skipped rather than touching missing
                // views.
                if (chatFragment != null && chatFragment.isCreated()) {
                    chatFragment.refreshData(isNeedRefresh);
                }
            } else if ("C2_BROADCAST_TOKEN_REFRESH_OK".equals(intent.getAction())) {
                Log.d("", "FLAGTOKEN-----main收到token刷新成功通知!");
                // A refreshed token means earlier requests may have failed, so every added
                // fragment reloads its data.
                refreshAllFragmentDate();
            }
        }
    };


    /***
     * 退出登录
     */
    public void destoryLogin() {
        // Logout clears web cookies first, so pages opened after the next login do not reuse this
        // session.
        android.webkit.CookieManager.getInstance().removeAllCookie();
        String deviceToken = "";
        // Takes the first stored push token and falls back to the second when the first is blank;
        // if both are blank an empty deviceToken is sent.
        deviceToken = DE.getGlobalVar("HMS_PUSH_TOKONE");
        if (StrUtils.isBlank(deviceToken)) {
            deviceToken = DE.getGlobalVar("XIAOMI_PUSH_TOKONE");
        }
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("userId", DE.getUserId());
        paramsMap.put("deviceToken", deviceToken);

        // Removes this device's push registration for the user on the server, with no callback, so
        // the result is not checked.
        ServerEngine.serverCallRest("DELETE", "/im/v1/device", paramsMap, null, null);

        // Revokes the OAuth2 session; DataNullObserver is passed, so the response is not acted on.
        InternetUtil.subject(LoginService.oauth2LogOut(), new DataNullObserver());

        // The user id and access token are cleared locally after both server calls are issued, so
        // later requests in this process carry no credentials.
        DE.setUserId("");
        //清除缓存信息
        DE.setGlobalVar("C2_ACCESS_TOKEN", "");

        Log.e("退出了", "Maiactivity");
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, LoginActivity.class);
        // CLEAR_TOP removes activities above an existing LoginActivity in the task, and finishing
        // this screen keeps back from returning to it after logout.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the five tab containers; any other view is
        // ignored.
        if (v == tabMsg) {
            setMsgTab();
        } else if (v == tabTxl) {
            setTxlTab();
        } else if (v == tabHome) {
            setHomeTab();
        } else if (v == tabInformation) {
            setInformationTab();
        } else if (v == tabMe) {
            setMeTab();
        }
    }

    private void setMeTab() {
        // The "me" tab is the only one that turns off the light status bar, so it gets light
        // status-bar icons while the other tabs get dark ones.
        setStatusLightMode(false);
        serTabDefault();
        // Styling is reset before the fragment switch, and the selected icon and colour are
        // applied after it.
        switchFragment(personFragment, contentFragment);

        tabIvMe.setImageResource(R.drawable.ic_main_mine_selected);
        tabTvMe.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void intView() {
        tabMsg = findViewById(R.id.layout_tab_msg);
        tabHome = findViewById(R.id.layout_tab_main);
        tabTxl = findViewById(R.id.layout_tab_txl);
        tabInformation = findViewById(R.id.layout_tab_app);
        tabMe = findViewById(R.id.layout_tab_me);

        tabTvInformation = findViewById(R.id.tv_tab_app);
        tabTvTxl = findViewById(R.id.tv_tab_txl);
        tabTvMsg = findViewById(R.id.tv_tab_msg);
        tabTvMe = findViewById(R.id.tv_tab_me);
        tabTvHome = findViewById(R.id.tv_tab_home);

        tabIvTxl = findViewById(R.id.iv_tab_txl);
        tabIvMsg = findViewById(R.id.iv_tab_msg);
        tabIvMe = findViewById(R.id.iv_tab_me);
        tabIvInformation = findViewById(R.id.iv_tab_app);
        tabIvHome = findViewById(R.id.iv_tab_main);

        tabMsg.setOnClickListener(this);
        tabTxl.setOnClickListener(this);
        tabHome.setOnClickListener(this);
        tabInformation.setOnClickListener(this);
        tabMe.setOnClickListener(this);

        // setHomeTab runs before the fragments are created, so it only styles the home tab. Its
        // switchFragment(null, null) commits an empty transaction and leaves contentFragment null.
        setHomeTab();
        chatFragment = new MySessionsFragment();
        webViewFragment = new CustomWebViewFragment();
        newHomeFragment = new HomeFragment();
        personFragment = new PersonFragment();
        informationFragment = new NewWorkFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace puts the home fragment into main_content as the first visible page; the other
        // fragments are added lazily by switchFragment.
        transaction.replace(R.id.main_content, newHomeFragment);
        transaction.commit();
        // Must be set by hand here, because the earlier setHomeTab call left contentFragment null
        // and the next tab switch would otherwise fail to hide home.
        contentFragment = newHomeFragment;
    }

    private void setInformationTab() {
        setStatusLightMode(true);
        serTabDefault();
        switchFragment(informationFragment, contentFragment);
        tabIvInformation.setImageResource(R.drawable.ic_app_tab_select);
        tabTvInformation.setTextColor(getResources().getColor(R.color.colorPrimary));
    }


    //切换tab页面
    private void switchFragment(Fragment showFragment, Fragment hideFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The previous fragment is hidden rather than removed, so its view and state survive tab
        // changes.
        if (hideFragment != null && hideFragment.isAdded()) {
            transaction.hide(hideFragment);
        }
        if (showFragment != null) {
            // A fragment shown for the first time is added to main_content; after that it is only
            // shown again. If show and hide are the same fragment, the hide is followed by a show
            // and it stays visible.
            if (showFragment.isAdded()) {
                transaction.show(showFragment);
            } else {
                transaction.add(R.id.main_content, showFragment);
                transaction.show(showFragment);
            }
        }
        // contentFragment is updated before commit; a null showFragment leaves contentFragment
        // null.
        contentFragment = showFragment;
        transaction.commit();
    }

    public void toCharTab() {
        // Public entry points that let other screens or fragments switch this activity to the chat
        // or work tab.
        setMsgTab();
    }

    public void toWorkTab() {
        setInformationTab();
    }

    private void setHomeTab() {
        setStatusLightMode(true);
        serTabDefault();
        // Home data is queried on every home-tab selection, before the fragment is shown; the null
        // check covers the first call from intView.
        if (newHomeFragment != null) {
            newHomeFragment.queryData();
        }
        switchFragment(newHomeFragment, contentFragment);
        tabIvHome.setImageResource(R.drawable.ic_main_home_selected);
        tabTvHome.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void setTxlTab() {
        setStatusLightMode(true);
        serTabDefault();
        switchFragment(webViewFragment, contentFragment);
        tabIvTxl.setImageResource(R.drawable.ic_main_news_selected);
        tabTvTxl.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void setMsgTab() {
        setStatusLightMode(true);
        serTabDefault();
        switchFragment(chatFragment, contentFragment);
        tabIvMsg.setImageResource(R.drawable.ic_chat_tab_select);
        tabTvMsg.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Resets all five tabs to the low-key colour and normal icon, so exactly one tab is
     * highlighted after each set*Tab call.
     */
    private void serTabDefault() {
        tabTvHome.setTextColor(getResources().getColor(R.color.colorTabLowKey));
        tabTvMsg.setTextColor(getResources().getColor(R.color.colorTabLowKey));
        tabTvMe.setTextColor(getResources().getColor(R.color.colorTabLowKey));
        tabTvTxl.setTextColor(getResources().getColor(R.color.colorTabLowKey));
        tabTvInformation.setTextColor(getResources().getColor(R.color.colorTabLowKey));

        tabIvHome.setImageResource(R.drawable.ic_main_home_normal);
        tabIvInformation.setImageResource(R.drawable.ic_app_tab_normal);
        tabIvMe.setImageResource(R.drawable.ic_mine_tab_normal);
        tabIvMsg.setImageResource(R.drawable.ic_chat_tab_normal);
        tabIvTxl.setImageResource(R.drawable.ic_news_tab_normal);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //先分发给各个fragment
        if (newHomeFragment != null) {
            // Results are passed by hand to four of the fragments before super runs;
            // webViewFragment does not receive them from here.
            newHomeFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (informationFragment != null) {
            informationFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (chatFragment != null) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (personFragment != null) {
            personFragment.onActivityResult(requestCode, resultCode, data);
        }

        // Only SCAN_REQUEST_CODE is handled locally; a null data intent or null extras ends
        // handling silently.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries a decoded string in result_string; type 2 means decoding
                // failed; any other type is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    QrAnalyzeUtil.getInstance(this).analyzeQrCode(result, new QrAnalyzeUtil.AnalyzeResultCallBack() {
                        @Override
                        public void callBack(boolean isSucess, final String result) {
                            // The analyzer reports through a callback, so the UI work is posted
                            // with runOnUiThread before starting activities or showing dialogs.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isSucess) {
                                        String resultFinal = result.replace("\ufeff", "");
                                        if (resultFinal != null) {
                                            if (resultFinal.startsWith("http")) {
                                                StrUtils.URLRequest(resultFinal);
                                                // A URL containing qrCodeLogin.jsp is a PC login
                                                // request: its uuid query value is passed to
                                                // Auth2PcActivity. Other http links open in
                                                // EampWebActivity titled with the app name.
                                                if (resultFinal.contains("qrCodeLogin.jsp")) {
                                                    String uuidString = UrlUtil.getValueByName(result, "uuid");
                                                    Log.d("resultFinal", "resultFinal:" + uuidString);
                                                    Intent intent = new Intent();
                                                    intent.setClass(getApplicationContext(), Auth2PcActivity.class);
                                                    intent.putExtra("uuid", uuidString);
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(MainActivity.this, EampWebActivity.class);
                                                    intent.putExtra("title", getResources().getString(R.string.app_name));
                                                    intent.putExtra("url", resultFinal);
                                                    startActivity(intent);
                                                }
                                            } else if (resultFinal != null && resultFinal.trim().startsWith("jgswy://")) {
                                                //非url的跳转协议
                                                PubJumpUtils.jumpToApp(MainActivity.this, resultFinal.trim(), null);
                                            } else {
                                                // Text that is neither an http link nor the custom
                                                // scheme is shown as-is in a dialog with a single
                                                // dismiss button.
                                                AlertDialog.Builder normalDialog =
                                                        new AlertDialog.Builder(MainActivity.this
                                                                , core.eamp.cc.net.R.style.CommDialog);
                                                normalDialog.setTitle("扫码结果");
                                                normalDialog.setMessage(resultFinal);
                                                normalDialog.setPositiveButton("确定", null);
                                                AlertDialog dialog = normalDialog.create();
                                                dialog.show();
                                            }
                                        } else {
                                            AlertDialog.Builder normalDialog =
                                                    new AlertDialog.Builder(MainActivity.this
                                                            , core.eamp.cc.net.R.style.CommDialog);
                                            normalDialog.setTitle("扫码结果");
                                            normalDialog.setMessage(resultFinal);
                                            normalDialog.setPositiveButton("确定", null);
                                            AlertDialog dialog = normalDialog.create();
                                            dialog.show();
                                        }
                                    } else {
                                        // The analyzer reported failure, so only a toast is shown.
                                        showToast("解析二维码失败");
                                    }
                                }
                            });
                        }
                    });
                } else if (bundle.getInt("result_type") == 2) {
                    showToast("解析二维码失败");
                }
            }
        }
    }

    /**
     * @param keyCode
     * @param event   两次返回退出
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back presses are compared with the last one: a first press at t=10000 ms (exitTime
            // 0) gives 10000 > 2000, so a toast appears and exitTime becomes 10000. A second press
            // at 11500 gives 1500, which leads to exit.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastManager.getInstance(getApplicationContext()).showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // "Exit" sends the user to the launcher home screen; this activity is not finished
                // and stays in its task.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
            // Back is always consumed here, so the default back handling never finishes this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkVersion() {
        Map<String, Object> param = new HashMap<String, Object>();
        // Sends the installed version code and the terminal type so the server can report its
        // latest version for Android.
        param.put("versionCode", AppUtil.getVersionCode(MyApplicationWrapper.getContext()));
        param.put("terminaltype", "app_android");// 终端类型

        ServerEngine.serverCallRest("GET", "/app/v1/logins/version", param, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String apiName, Map<String, Object> itemValues, boolean isSucess,
                                          int totalCount, String failInfo, Map<String, Object> otherValues) {
                if (isSucess) {
                    if (itemValues != null) {
                        Map<String, Object> versionMap = (Map<String, Object>) itemValues.get("data");
                        if (versionMap == null) {
                            return false;
                        }

                        int versionCode;
                        // The code reads versionCode as a Double and truncates it to int, so a
                        // value of 42.0 compares as 42 against the installed code.
                        double versionCodeNum = (double) versionMap.get("versionCode");
                        versionCode = new Double(versionCodeNum).intValue();
                        // Only a strictly greater server code opens VersionCheckActivity; an equal
                        // or lower code does nothing. The callback returns false on every path.
                        if (versionCode > AppUtil.getVersionCode(MyApplicationWrapper.getContext())) {
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.setClass(MainActivity.this, VersionCheckActivity.class);
                                    MainActivity.this.startActivity(intent);
                                }
                            });
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu != null) {
            // Only the AppCompat MenuBuilder class is matched by simple name, and its hidden
            // setOptionalIconsVisible method is called through reflection so overflow items show
            // their icons.
            if (menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
                try {
                    // Any reflection failure is printed and ignored, so the menu still opens, just
                    // without the icon change.
                    Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                    method.setAccessible(true);
                    method.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //cancel通知栏
        NotificationUtils.cancelAllNotification(MainActivity.this);
        // Each resume reloads the chat list fully, and only the to-do part of home data; fragments
        // not yet added are skipped.
        if (chatFragment != null && chatFragment.isAdded()) {
            chatFragment.refreshData(true);
        }
        //首页数据
        if (newHomeFragment != null && newHomeFragment.isAdded()) {
            newHomeFragment.fetchUniformTodoDataOnly();
        }
        Log.d("LauncherActivity", "MainActivity onResume");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //cancel通知栏
        NotificationUtils.cancelAllNotification(MainActivity.this);

        //角色切换时刷新全部页面，清空应用时关闭
        if (intent != null && "switchRole".equals(intent.getType())) {
            // A role switch reloads every added fragment without changing the tab. clearApp closes
            // the screen, and any other new intent returns to the home tab.
            refreshAllFragmentDate();
        } else if (intent != null && "clearApp".equals(intent.getType())) {
            finish();
        } else {
            setHomeTab();
        }

        // As in onCreate, a non-blank sessionId in the new intent opens the chat screen for that
        // session.
        if (intent.hasExtra("sessionId") && !StrUtils.isBlank(intent.getStringExtra("sessionId"))) {
            Intent intentTzt = new Intent();
            intentTzt.setClassName(MainActivity.this, EampPushSDK.getmChatActivity());
            intentTzt.putExtra("sessionId", intent.getStringExtra("sessionId"));
            startActivity(intentTzt);
        }
    }

    private void refreshAllFragmentDate() {
        // Reloads chat, web view and home data, each only if its fragment has been added;
        // fragments never shown are not touched.
        if (chatFragment != null && chatFragment.isAdded()) {
            chatFragment.refreshData(true);
        }
        if (webViewFragment != null && webViewFragment.isAdded()) {
            webViewFragment.refreshData();
        }
        if (newHomeFragment != null && newHomeFragment.isAdded()) {
            newHomeFragment.queryData();
        }
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param isLight true:白底黑字
     *                false:黑底白字
     */
    private void setStatusLightMode(boolean isLight) {
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up, the light flag gives dark status-bar icons. Both modes lay out
            // behind a transparent status bar, so content draws under it.
            decorView.setSystemUiVisibility(isLight
                    ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Below API 23 the light flag is unavailable, so isLight has no effect and only
            // full-screen layout is set.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
