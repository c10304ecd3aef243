/*
 * Shows which users have and have not read a mass notice, in two horizontal lists. initView builds
 * the lists and reads the notice id from the launching intent, then querySignUserList asks the
 * server for the per-user read records. The server callback only posts a message to signHanlder.
 * The handler splits the records by their isRead flag, looks up the matching contacts locally and
 * hands both lists to their adapters; on failure it shows the server's description as a toast.
 */
package creator.eamp.cc.im.ui.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.contact.db.dbhelper.ContactDaoHelper;
import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.im.R;
import creator.eamp.cc.im.ui.adapter.MemberListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:通知签收状态界面
 */
public class NoticeReadStateActivity extends BaseActivity {

    /**
     * Adapters and views are paired by field name: the noSign pair shows unread users and the Sign
     * pair shows read users.
     */
    private MemberListAdapter noSignAdapter;
    private MemberListAdapter SignAdapter;
    private RecyclerView noSignListView;
    private RecyclerView SignListView;

    //未签收的记录
    private List<Contact> noSignList = null;
    //已经签收的记录
    private List<Contact> signList = null;
    //通知的编码
    private String noticeId = null;

    /**
     * The screen depends on the "noticeId" intent extra; the query is sent as soon as the views
     * exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_state);
        initView();
    }

    private void initView() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.notice_state_toolbar);
        toolbar.setTitle("通知人员列表");
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final TextView reader = (TextView) findViewById(R.id.notice_reader);
        final TextView noReader = (TextView) findViewById(R.id.notice_no_reader);
        reader.setText("已读");
        noReader.setText("未读");

        noSignListView = (RecyclerView) findViewById(R.id.sign_no_count);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        noSignListView.setLayoutManager(mLinearLayoutManager);

        SignListView = (RecyclerView) findViewById(R.id.sign_already_count);
        LinearLayoutManager mLinearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        SignListView.setLayoutManager(mLinearLayoutManager2);

        //未读人员
        noSignAdapter = new MemberListAdapter(this);
        //已读人员
        SignAdapter = new MemberListAdapter(this);

        noSignListView.setAdapter(noSignAdapter);
        SignListView.setAdapter(SignAdapter);

        // These managers replace the vertical ones set a few lines above, so both lists end up
        // scrolling horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        noSignListView.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManagerNo = new LinearLayoutManager(this);
        linearLayoutManagerNo.setOrientation(LinearLayoutManager.HORIZONTAL);
        SignListView.setLayoutManager(linearLayoutManagerNo);

        //获取意图中的通知ID
        noticeId = getIntent().getStringExtra("noticeId");
        querySignUserList(noticeId);
    }

    /**
     * Any response with success and a non-empty data map counts as OK. A failed call, or a
     * successful one with no data, is reported through desc instead.
     */
    private void querySignUserList(String noticeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("noticeId", noticeId);
        ServerEngine.serverCall("queryMassNoticeUsers", params, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                Message msg = Message.obtain();
                if (success && null != data && data.size() > 0) {
                    msg.obj = data;
                    msg.what = QUERY_SIGN_OK;
                    signHanlder.sendMessage(msg);
                } else {
                    msg.what = QUERY_SIGN_ERR;
                    msg.obj = desc;
                    signHanlder.sendMessage(msg);
                }
                return true;
            }
        });
    }

    /**
     * These are instance finals with constant initializers, so they are compile-time constants and
     * can be used as case labels in signHanlder.
     */
    private final int QUERY_SIGN_OK = 1000;
    private final int QUERY_SIGN_ERR = 1001;

    /**
     * Wraps an id in single quotes and doubles any quote inside it, so ab'c becomes 'ab''c'. This
     * keeps each id one quoted item in the comma-joined list.
     */
    private static String quoteId(String id) {
        String value = id == null ? "" : id;
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Built when the activity is constructed, so its messages are handled on that thread's looper,
     * where the adapters can be updated.
     */
    private Handler signHanlder = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_SIGN_OK:
                    Map<String, Object> resultData = (Map<String, Object>) msg.obj;
                    String signIds = "";
                    String unSignIds = "";
                    if (null != resultData) {
                        // Records are read from the "RECORDS" list of the response; a missing or
                        // empty list leaves both id strings empty.
                        List<Map<String, Object>> readStateLists = (List<Map<String, Object>>) resultData.get("RECORDS");
                        if (null != readStateLists && readStateLists.size() > 0) {
                            for (Map<String, Object> map : readStateLists) {
                                // Only an isRead value of "0" marks a user as unread; every other
                                // value, including an absent one, puts the user in the read list.
                                if ("0".equals(StrUtils.o2s(map.get("isRead")))) {
                                    unSignIds = unSignIds + quoteId(StrUtils.o2s(map.get("userId"))) + ",";
                                } else {
                                    signIds = signIds + quoteId(StrUtils.o2s(map.get("userId"))) + ",";
                                }
                            }
                        }
                    }

                    // Each id is followed by a comma, so the last character is dropped. For two
                    // read users a and b, 'a','b', becomes 'a','b'. If one side has no ids, its
                    // list keeps its earlier value, which is null on the first load.
                    if (!StrUtils.isBlank(signIds)) {
                        signIds = signIds.substring(0, signIds.length() - 1);
                        signList = ContactDaoHelper.getGroupMembers(signIds);
                    }

                    if (!StrUtils.isBlank(unSignIds)) {
                        unSignIds = unSignIds.substring(0, unSignIds.length() - 1);
                        noSignList = ContactDaoHelper.getGroupMembers(unSignIds);
                    }

                    noSignAdapter.setDataList(noSignList);    //设置未签收数据数据
                    SignAdapter.setDataList(signList); // 设置已经签收数据
                    noSignAdapter.notifyDataSetChanged();
                    SignAdapter.notifyDataSetChanged();
                    break;
                case QUERY_SIGN_ERR:
                    ToastManager.getInstance(NoticeReadStateActivity.this).showToast(StrUtils.o2s(msg.obj));
                    break;
            }
            return true;
        }
    });

}
