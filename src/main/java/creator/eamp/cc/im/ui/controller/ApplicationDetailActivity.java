/*
 * Shows the detail page for an application account, reached either through a chat session or
 * directly by account id. It lets the user change the session's do-not-disturb and pin settings,
 * or the account's follow state. onCreate resolves the session and the account from the incoming
 * sessionId and reads the current settings from the session's otherInfo JSON; it then builds the
 * views and requests the app description from the server. Network callbacks become Handler
 * messages whose what codes are the constants below, and mHandler applies them to the views and to
 * the stored session. jumpToApplication and subCribePub are empty protected hooks in this class.
 */
package creator.eamp.cc.im.ui.controller;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.contact.db.dbhelper.PublicAccountHelper;
import creator.eamp.cc.contact.db.entity.PublicAccount;
import creator.eamp.cc.im.R;
import creator.eamp.cc.im.dbhelper.SessionDaoHelper;
import creator.eamp.cc.im.moudle.MessageSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用账号详情
 */
public class ApplicationDetailActivity extends BaseActivity {

    private TextView applicationDes;//描述
    private String sessionId;
    private MessageSession messageSession;//查询到的会话
    protected PublicAccount mPublicAccount;//大号信息
    protected Button subBtn;
    protected SwitchCompat pubIsSub;//关注大号开关
    /**
     * what codes passed from the server callbacks to mHandler. REFRESH_LOCAL_APP_OK is only
     * matched as a no-op case.
     */
    private final int SESSION_SET_OK=1016;//设置成功
    private final int SESSION_SET_ERR=1017;//设置失败
    private final int GET_APP_DETAIL_SUCCESS=1018;//更新大号详情成功
    private final int GET_APP_DETAIL_FAIL=1019;//更新大号详情失败
    private final int REFRESH_LOCAL_APP_OK = 1004;
    /**
     * Hold "true" or "false" taken from mySessionSetting, defaulting to "false" when that map is
     * missing. They stay empty when there is no session, so the switches then start unchecked.
     */
    String isTop = "";//是否置顶
    String isNodisturb ="";//是否消息免打扰

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_detail);
        setImageToolbar(R.id.appbarlayout_main, R.drawable.appbar_head_bac,false);
        // The id is first tried as a session id; when no session matches, it is used as a public
        // account id.
        sessionId = getIntent().getStringExtra("sessionId");
        messageSession = SessionDaoHelper.querySessionById(sessionId);

        if(messageSession == null){
            mPublicAccount = PublicAccountHelper.getPublicById(sessionId);
        }else {
            mPublicAccount = PublicAccountHelper.getPublicById(messageSession.getOppositeId());

            Gson gson = new Gson();
            // otherInfo is JSON. Gson decodes it into a plain Map, so nested objects such as
            // mySessionSetting also come back as maps.
            Map<String, Object> otherinfo = gson.fromJson(messageSession.getOtherInfo(), Map.class);

            Map<String, Object> map = (Map<String, Object>)otherinfo.get("mySessionSetting");
            isTop = map != null? StrUtils.o2s(map.get("isTop")):"false";
            isNodisturb = map != null? StrUtils.o2s(map.get("isNodisturb")):"false";
        }

        // With neither a session nor an account there is nothing to show, so the page closes
        // before any view or request uses them. All later code relies on at least one of the two
        // being non-null.
        if(messageSession == null && mPublicAccount == null){
            this.finish();
            return;
        }

        initView();
        initData();
    }

    /**
     * Shared by two rows: the application button calls the jumpToApplication hook, and the history
     * row just closes this page.
     */
    private OnClickAvoidForceListener mClickAvoidForceListener = new OnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
            if (v.getId() == R.id.application_btn)
            {
                jumpToApplication(ApplicationDetailActivity.this.mPublicAccount);
            }
            else if (v.getId() == R.id.history_message)
            {
                finish();
            }

        }
    };

    protected void jumpToApplication(PublicAccount mPublicAccount) {
    }

    private void initView() {
        //返回键
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title, name and icon prefer the session's data and fall back to the public account,
        // which onCreate guarantees exists whenever the session does not.
        toolbar.setTitle("关于" + (messageSession != null?messageSession.getTitle():mPublicAccount.getAppName()));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        applicationDes = (TextView) findViewById(R.id.application_introduce_text);
        ImageView appIcon = (ImageView) findViewById(R.id.application_icon);
        GlideUtil.getInstance().loadCircleImage(this,R.drawable.icon_default_work,messageSession != null? messageSession.getSessionPic() :mPublicAccount.getHeadImg(), appIcon);

        subBtn = (Button) findViewById(R.id.application_sub);
        TextView appName = (TextView) findViewById(R.id.application_name);
        appName.setText(messageSession != null?messageSession.getTitle():mPublicAccount.getAppName());

        findViewById(R.id.history_message).setOnClickListener(mClickAvoidForceListener);
        findViewById(R.id.application_btn).setOnClickListener(mClickAvoidForceListener);
        findViewById(R.id.application_btn).setVisibility(mPublicAccount == null? View.GONE : View.VISIBLE);

        //消息免打扰开关
        SwitchCompat messageNotice =(SwitchCompat)findViewById(R.id.set_notice_switch);
        // Each switch gets its initial state before its listener is attached, so restoring the
        // saved value does not send a setting request.
        messageNotice.setChecked("true".equals(isNodisturb) ? true : false);

        messageNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle of this switch, and of the pin switch below, sends one PUT through
                // sessionSetting with the new state as "true" or "false".
                sessionSetting(isChecked ? "true" : "false","isNodisturb");

            }
        });

        //置顶开关
        SwitchCompat messageIsTop =(SwitchCompat)findViewById(R.id.set_is_top_switch);
        messageIsTop.setChecked("true".equals(isTop) ? true : false);
        messageIsTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sessionSetting(isChecked ? "true" : "false","isTop");

            }
        });

        //关注开关
        pubIsSub = (SwitchCompat) findViewById(R.id.pub_is_sub_switch);
        // attention is compared after o2s, while defaultAttention is compared as the raw value, so
        // only a String "1" counts for the default flag. The switch starts on if either flag is
        // "1".
        boolean isAttention = (mPublicAccount != null && "1".equals(StrUtils.o2s(mPublicAccount.getValue("attention"))))?true:false;
        boolean isDefaultAttention = (mPublicAccount != null && "1".equals(mPublicAccount.getValue("defaultAttention")))?true:false;
        pubIsSub.setChecked(!(isAttention || isDefaultAttention) ? false : true );
        // Uses a click listener, so by the time it runs the switch has already flipped and
        // isChecked() is the new state. Example: a default app toggled off gets a toast and is
        // flipped back on. A followed app asks for confirmation, where cancel flips it back and
        // confirm calls subCribePub with "0". Any other account calls subCribePub with "1".
        pubIsSub.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if(v != null) {
                    //判断是否是默认应用
                    if(mPublicAccount != null && "1".equals(mPublicAccount.getValue("defaultAttention")) && !pubIsSub.isChecked()){
                        ToastManager.getInstance(ApplicationDetailActivity.this).showToast("默认应用不可取消关注");
                        //还原开关
                        pubIsSub.setChecked(pubIsSub.isChecked() ? false : true);
                    }else if(mPublicAccount != null && "1".equals(StrUtils.o2s(mPublicAccount.getValue("attention")))){
                        new AlertDialog.Builder(ApplicationDetailActivity.this).setTitle("要取消关注“" + mPublicAccount.getAppName() + "”吗？")
                                .setMessage("你取消关注此应用将同时删除其数据")
                                .setNegativeButton("取消",new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pubIsSub.setChecked(pubIsSub.isChecked() ? false : true);
                                    }
                                })
                                .setPositiveButton("确定",new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which) {
                                        subCribePub(mPublicAccount.getAppId(),"0");
                                    }
                                }).setCancelable(false).show();

                    }else {
                        subCribePub(mPublicAccount.getAppId(),"1");
                    }
                }
            }
        });


        //按会话或大号显示对应的设置项
        findViewById(R.id.pub_is_sub).setVisibility(messageSession == null && mPublicAccount != null? View.VISIBLE : View.GONE);
        findViewById(R.id.message_notice).setVisibility(messageSession == null ? View.GONE : View.VISIBLE);
        findViewById(R.id.message_is_top).setVisibility(messageSession == null ? View.GONE : View.VISIBLE);
        findViewById(R.id.history_message).setVisibility(messageSession == null ? View.GONE : View.VISIBLE);

    }

    protected void subCribePub(String appId,String type){
    }

    private void initData() {
        String api = "/aip/v1/apps/";
        // The path id is the session's opposite id, or the account's app id when there is no
        // session. The callback only posts to mHandler, and a successful result carries the detail
        // under data.
        ServerEngine.serverCallRest("GET", api + (messageSession != null? messageSession.getOppositeId():mPublicAccount.getAppId()), null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String request_id, Map<String, Object> result_map, boolean success, int code, String result_str, Map<String, Object> request_params) {
                final Message msg = Message.obtain();

                if(success && result_map != null)
                {
                    msg.what = GET_APP_DETAIL_SUCCESS;
                    msg.obj = result_map.get("data");
                    mHandler.sendMessage(msg);

                }
                else
                {
                    msg.what = GET_APP_DETAIL_FAIL;
                    msg.obj = result_str;
                    mHandler.sendMessage(msg);
                }
                return false;
            }
        });
    }

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper,
     * and results from network callbacks update views there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // closeProgress runs for every message code, including the detail results, and ends
            // the progress that sessionSetting shows.
            closeProgress();
            switch (msg.what) {
                case SESSION_SET_OK:
                    ToastManager.getInstance(ApplicationDetailActivity.this).showToast("设置成功");
                    Map<String, Object> result = (Map<String, Object>)msg.obj;

                    if(result != null){
                        // The returned settings are merged into otherInfo through putValues and
                        // the session is saved, so the next opening of this page reads the new
                        // values.
                        messageSession.setOtherInfo(messageSession.putValues(result, messageSession.getOtherInfo()));
                        SessionDaoHelper.insertOrReplaceMessageSession(messageSession);
                    }
                    break;
                case SESSION_SET_ERR:
                    ToastManager.getInstance(ApplicationDetailActivity.this).showToast("设置失败");
                    break;
                case GET_APP_DETAIL_SUCCESS:
                    //成功拿到此用户的详情，刷新视图
                    Map<String,Object> data = (Map<String,Object>)msg.obj;

                    // Only the desc field of the detail is shown; the rest of the data map is not
                    // used.
                    applicationDes.setText(StrUtils.o2s(data.get("desc")));
                    break;
                case GET_APP_DETAIL_FAIL:
                    break;
                case REFRESH_LOCAL_APP_OK:
                    break;
            }
            return false;
        }
    });


    /**
     * 会话设置
     */
    private void sessionSetting(String setParam,String type){
        // Shows progress that mHandler closes when the reply arrives.
        showProgress();
        String api = "/im/v1/mysessions/%s/setting";

        // Uses the sessionId from the intent as is. The setting switches are visible only when a
        // session was found for that id.
        String path = String.format(api, sessionId);

        Map<String, Object> body = new HashMap<>();
        // The body carries only the key named by type; any other type sends an empty body.
        if("isTop".equals(type)){
            body.put("isTop", setParam);
        }else if("isNodisturb".equals(type)){
            body.put("isNodisturb", setParam);
        }

        ServerEngine.serverCallRest("PUT", path, null, body, new ServerCallback() {
            @Override
            public boolean serverCallback(String request_id, Map<String, Object> result_map, boolean success, int code, String result_str, Map<String, Object> request_params) {
                final Message msg = Message.obtain();

                if (success) {
                    msg.what = SESSION_SET_OK;
                    // On success, the returned data is the map that the SESSION_SET_OK case merges
                    // into the session.
                    msg.obj = result_map.get("data");
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = SESSION_SET_ERR;
                    msg.obj = result_str;
                    mHandler.sendMessage(msg);
                }
                return false;
            }
        });
    }
}
