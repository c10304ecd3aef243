/*
 * Shows the user's recent chat sessions, keeps them in step with the server, and lets the user
 * open, delete, search and create group sessions. Server calls are made through ServerEngine, and
 * their callbacks post message codes to mHandler, which then updates views, refreshes again or
 * shows a toast. The local session database sits between the two: a network refresh writes into
 * it, and every list shown is read back from it and filtered on mySessionSetting. Broadcasts,
 * pull-to-refresh and deletions all start a network or local refresh, and the unread total is
 * reported to an optional OnSessionRefreshListener.
 */
package creator.eamp.cc.im.ui.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.eamp.cc.base.constant.Constant;
import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.contact.db.dbhelper.ContactDaoHelper;
import creator.eamp.cc.contact.db.dbhelper.PublicAppHelper;
import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.contact.ui.basic.views.searchview.SearchView;
import creator.eamp.cc.contact.ui.contacts.activity.MultiSelectActivity;
import creator.eamp.cc.im.R;
import creator.eamp.cc.im.dbhelper.SessionDaoHelper;
import creator.eamp.cc.im.moudle.MessageSession;
import creator.eamp.cc.im.ui.adapter.SessionAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近会话页面
 */
public class MessagesFragment extends BasicFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;

    protected Toolbar toolbar;

    /* 搜索框布局 */
    protected SearchView searchView;


    /* 适配器 */
    protected SessionAdapter adapter;

    /* 无数据提示 */
    protected TextView noDataText;

    /* 会话列表 */
    protected List<MessageSession> sessions = new ArrayList<>();

    /**
     * Set only by a successful network refresh, from the value
     * SessionDaoHelper.updateMessageSession returns; because refreshSessionNet returns it before
     * its request finishes, callers get the count from the previous completed refresh.
     */
    private int unreadCount = 0;// 未读消息数


    /* 成功刷新会话列表 */
    private static final int REFRESH_SESSION_SUCCESS = 1023;

    /* 刷新会话列表失败 */
    private static final int REFRESH_SESSION_FAIL = 1024;

    /* 成功删除会话 */
    private static final int DELETE_SESSION_SUCCESS = 1025;

    /* 删除会话失败 */
    private static final int DELETE_SESSION_FAIL = 1026;


    /* 最近创建群聊选择的人员 */
    protected ArrayList<Contact> lastSelect = new ArrayList<>();


    /**
     * Optional and set from outside; it is null-checked before each call, and it receives the
     * unread total after each list refresh.
     */
    private OnSessionRefreshListener onSessionRefreshListener;

    /**
     * 获取当前类需要的view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_main_messages, container, false);
        setImageToolbar(R.id.appbarlayout_main, R.drawable.appbar_head_bac, view);
        toolbar = (Toolbar) view.findViewById(R.id.message_toolbar);
        toolbar.setTitle("消息");

        //先设置searchView，之后再进行结果进行过滤
        searchView = (SearchView) view.findViewById(R.id.contacts_searchview);

        // searchViewLisenters is a field initialiser, so it already exists when onCreateView runs.
        searchView.setSearchViewLisenters(searchViewLisenters);

        noDataText = (TextView) view.findViewById(R.id.no_data_text);

        // The current user's contact seeds lastSelect, so it is handed to the group picker as the
        // starting selection; if the user is not in the local contact table, the list stays empty.
        Contact myContact = ContactDaoHelper.queryContactById(DE.getUserId());

        if (null != myContact) {
            lastSelect.add(myContact);
        }


        /*
        * 初始化swipeRefreshLayout
        */
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.wrl_swipe);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimaryEdit));
        swipeRefreshLayout.setEnabled(true);
        // A pull gesture calls onRefresh, which does a full network refresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.main_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SessionAdapter.DividerItemDecoration(
                getActivity(), LinearLayoutManager.VERTICAL, R.drawable.system_default_recycler_divider));
        adapter = new SessionAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        adapter.setOnClickItemListener(new SessionAdapter.OnItemClickListener() {

            //点击
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // The position indexes sessions, so sessions must stay the same list the adapter
                // shows; every refresh and search path below sets both together.
                MessageSession messageSession = sessions.get(position);
                Intent intent = new Intent();
                // The details screen is opened by class-name string and gets only the session id.
                intent.setClassName(getActivity(), "eamp.cc.com.eamp.ui.activity.im.MyMessageDetailsActivity");
                intent.putExtra("sessionId", messageSession.getSessionId());
                startActivity(intent);

                //点击后，假如searchView是打开的,那么点击后就隐藏searchView
                if (searchView.isVisible()) {
                    searchView.hide();
                }
            }

            //长按
            @Override
            public boolean onItemLongClick(final View view, RecyclerView.ViewHolder holder, final int position) {
                final MessageSession messageSession = sessions.get(position);
                // This id is captured for the dialog's confirm callback, which runs after the long
                // press has returned.
                final String sessionIdDel = messageSession.getSessionId();
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CommDialog);
                builder.setMessage("删除会话？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> params = new HashMap<>();
                        // Deletion only sets isDelete on the server; the row leaves the list after
                        // DELETE_SESSION_SUCCESS triggers a network refresh and getAllSessionData
                        // filters it out.
                        params.put("isDelete", "true");
                        String path = String.format("/im/v1/mysessions/%s/setting", sessionIdDel);
                        ServerEngine.serverCallRest("PUT", path, null, params, new ServerCallback() {
                            @Override
                            public boolean serverCallback(String name, Map<String, Object> data,
                                                          boolean success, int code, String desc, Map<String, Object> request_params) {

                                // The server result is posted to mHandler, so views are not
                                // touched from the callback itself.
                                mHandler.sendEmptyMessage(success ? DELETE_SESSION_SUCCESS : DELETE_SESSION_FAIL);
                                return false;
                            }
                        });
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                android.app.AlertDialog dialog = builder.create();
                dialog.show();
                return false;
            }
        });
        initToobarMenu();
        // The network request runs asynchronously, and the refreshMessageSessionView call inside
        // it shows the local database at once.
        refreshSessionNet();
        return view;
    }


    /**
     * 刷新会话
     */
    public int refreshSessionNet() {

        ServerEngine.serverCallRest("GET", "/im/v1/mysessions", null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                // The server response must hold a non-null "data" list; any other result counts as
                // a failure and only stops the refresh spinner.
                if (success && data != null && data.get("data") != null) {
                    List<Map<String, Object>> sessionsMap = (List<Map<String, Object>>) data.get("data");

                    // The server list is written into the local database first, and the displayed
                    // list is then rebuilt from it, so deleted and pinned flags apply.
                    unreadCount = SessionDaoHelper.updateMessageSession(sessionsMap);
                    sessions = getAllSessionData();
                    mHandler.sendEmptyMessage(REFRESH_SESSION_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(REFRESH_SESSION_FAIL);
                }
                return false;
            }
        });

        // This runs before the response arrives: it shows what is already stored and reports the
        // previous unreadCount.
        refreshMessageSessionView(unreadCount);
        return unreadCount;
    }


    /**
     * 刷新会话(本地)
     */
    public void refreshSessionLocal() {
        // Before onCreateView the adapter is null, so broadcasts or handler messages arriving then
        // do nothing.
        if (adapter == null) {
            return;
        } else {
            int unreadNumber = 0;
            try {
                List<MessageSession> sessions = SessionDaoHelper.getAllMessageSession();

                // Badge numbers are summed over sessions that are not deleted; for example, badges
                // 2, 5 (deleted) and 1 give 3.
                for (MessageSession session : sessions) {
                    Map<String, Object> otherinfos = (Map<String, Object>) session.getContent().get("mySessionSetting");
                    // A session without mySessionSetting counts as not deleted; the same default
                    // is used in getAllSessionData and in search.
                    String isDelete = otherinfos != null ? StrUtils.o2s(otherinfos.get("isDelete")) : "false";

                    if (!"true".equals(isDelete)) {
                        unreadNumber = unreadNumber + session.getBadgeNumber();
                    }
                }
            } catch (Exception e) {
                // On any exception the count gathered so far is still reported.
                e.printStackTrace();
            }
            refreshMessageSessionView(unreadNumber);
        }
    }

    /**
     * The list is always re-read from the database; the argument is only passed on to the
     * listener.
     */
    public void refreshMessageSessionView(int unreadCount) {
        if (adapter != null) {
            sessions = getAllSessionData();
            adapter.setDatas(sessions);
            adapter.notifyDataSetChanged();

            if (sessions.size() > 0) {
                noDataText.setVisibility(View.GONE);
            } else {
                noDataText.setVisibility(View.VISIBLE);
            }
        }

        // The listener is notified even when the adapter is not yet created.
        if (null != onSessionRefreshListener) {
            onSessionRefreshListener.onSessionRefresh(unreadCount);
        }


    }


    protected void initToobarMenu() {
        toolbar.inflateMenu(R.menu.search_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The search item opens the search view; the create-group item sends lastSelect to
                // the picker, and the picker's result comes back in onActivityResult.
                if (item.getItemId() == R.id.serach_item) {
                    searchView.show();
                    searchView.requestFocus();
                } else if (item.getItemId() == R.id.create_group) {
                    Intent intent = new Intent(getContext(), MultiSelectActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", lastSelect);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, CONTACTES_SESION_CREATOR);
                }
                return false;
            }
        });
    }


    /**
     * Empty hook, reached from onActivityResult for request code 2000 when the result carries
     * extras.
     */
    protected void dealAfterScanResult(Bundle bundle) {


    }


    /**
     * Collects the opposite ids of p2p sessions (users) and notification sessions (apps), and
     * fetches only the ones missing from local tables. Each successful fetch stores the data and
     * posts GET_USERINFO_OK, which recounts and redraws from the database.
     */
    protected void getUserInfoByIds() {

        List<String> allUserIds = new ArrayList<>();
        List<String> appIds = new ArrayList<>();

        for (MessageSession session : sessions) {
            if ("p2p".equals(session.getSessionType())) {
                if (!StrUtils.isBlank(session.getOppositeId())) {
                    allUserIds.add(session.getOppositeId());
                }
            } else if ("notification".equals(session.getSessionType())) {
                if (!StrUtils.isBlank(session.getOppositeId())) {
                    appIds.add(session.getOppositeId());
                }
            }
        }
        if (allUserIds.size() > 0) {

            //isTableNoContainIds 本地数据库是否不存在这些id，返回不存在的离线id
            List<String> containIds = ContactDaoHelper.isTableNoContainIds(allUserIds);
            if (containIds != null && containIds.size() > 0) {

                HashMap<String, Object> params = new HashMap<>();
                // The whole list is sent as the "id" query parameter in one request.
                params.put("id", containIds);

                ServerEngine.serverCallRest("GET", "/uop/v1/users", params, null, new ServerCallback() {
                    @Override
                    public boolean serverCallback(String name, Map<String, Object> data,
                                                  boolean success, int code, String desc, Map<String, Object> request_params) {


                        if (success && data != null) {
                            List<Map<String, Object>> userInfos = null;
                            try {
                                userInfos = (List<Map<String, Object>>) data.get("data");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (userInfos != null && userInfos.size() > 0) {

                                // The fetched users are saved as contacts of type "Q", and the
                                // sessions are updated with the user data.
                                ContactDaoHelper.insertContactsByType(userInfos, "Q");
                                SessionDaoHelper.updateMessageSessionRefresh(userInfos);
                                mHandler.sendEmptyMessage(GET_USERINFO_OK);
                            }
                        }
                        return false;
                    }
                });
            }
        }

        if (appIds.size() > 0) {

            List<String> noLocalIds = PublicAppHelper.isTableNoContainIds(appIds);
            if (noLocalIds != null && noLocalIds.size() > 0) {

                HashMap<String, Object> params = new HashMap<>();
                params.put("appId", noLocalIds);

                ServerEngine.serverCallRest("GET", "/aip/v1/apps", params, null, new ServerCallback() {
                    @Override
                    public boolean serverCallback(String name, Map<String, Object> data,
                                                  boolean success, int code, String desc, Map<String, Object> request_params) {

                        if (success && data != null) {
                            List<Map<String, Object>> appInfos = null;
                            // The app response nests its list under data.contents, unlike the user
                            // response, which puts the list straight under data.
                            Map<String, Object> content = (Map<String, Object>) data.get("data");
                            if (content != null) {
                                appInfos = (List<Map<String, Object>>) content.get("contents");
                            }
                            if (appInfos != null && appInfos.size() > 0) {

                                //将 id 写入 appId
                                for (Map<String, Object> item : appInfos) {

                                    // Each app's "id" is copied into "appId" before both database
                                    // updates read the list.
                                    item.put("appId", StrUtils.o2s(item.get("id")));
                                }
                                SessionDaoHelper.updateAppSessionRefresh(appInfos);
                                PublicAppHelper.updataDBwithSQLiteStatement(appInfos);
                                mHandler.sendEmptyMessage(GET_USERINFO_OK);
                            }

                        }
                        return false;
                    }

                });
            }

        }
    }


    /* 从数据库获取消息列表数据 */
    private List<MessageSession> getAllSessionData() {

        List<MessageSession> sessions;
        try {
            // Pinned sessions (isTop "true") and other sessions are split into two lists, and
            // sessions marked isDelete "true" are dropped from both.
            sessions = SessionDaoHelper.getAllMessageSession();

            List<MessageSession> isTopSessions = new ArrayList<>();   //置顶会话
            List<MessageSession> notDelteSessions = new ArrayList<>();  //非删除会话
            for (MessageSession session : sessions) {
                Map<String, Object> otherinfos = (Map<String, Object>) session.getContent().get("mySessionSetting");
                String isDelete = otherinfos != null ? StrUtils.o2s(otherinfos.get("isDelete")) : "false";
                String isTop = otherinfos != null ? StrUtils.o2s(otherinfos.get("isTop")) : "false";

                if (!"true".equals(isDelete)) {
                    if ("true".equals(isTop)) {
                        isTopSessions.add(session);
                    } else {
                        notDelteSessions.add(session);
                    }
                }
            }


            if (isTopSessions.size() > 0) {
                // Pinned sessions are placed first and each group keeps database order; for
                // example, A(top), B, C(top), D(deleted) gives [A, C, B].
                notDelteSessions.addAll(0, isTopSessions);
            }

            return notDelteSessions;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Returns null only when the database read throws SQLException.
        return null;
    }

    @Override
    public void onRefresh() {
        refreshSessionNet();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver is registered on the attaching context here and unregistered in onDestroy,
        // so it lives as long as the fragment instance.
        IntentFilter intentFilter = new IntentFilter(Constant.BROADCAST_NEW_MSG_COME);
        intentFilter.addAction(Constant.BROADCAST_WILL_CONNECT_PUSH);
        context.registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Implemented by the host to receive the unread total after each list refresh.
     */
    public interface OnSessionRefreshListener {

        void onSessionRefresh(int unreadCount);
    }

    public void setOnSessionRefreshListener(OnSessionRefreshListener onSessionRefreshListener) {
        this.onSessionRefreshListener = onSessionRefreshListener;
    }

    //创建群
    protected final int CONTACTES_SESION_CREATOR = 20001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CONTACTES_SESION_CREATOR && resultCode == Activity.RESULT_OK) {
            // The picker's returned list replaces the seeded selection; a group is created only if
            // at least one contact came back.
            lastSelect = (ArrayList<Contact>) (data.getExtras().getSerializable("data"));
            if (null != lastSelect && lastSelect.size() > 0) {
                createGroup();
            }
        } else if (requestCode == 2000 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                dealAfterScanResult(bundle);
            }
        }
    }


    private void createGroup() {
        String groupName = "";
        ArrayList<String> memberList = new ArrayList<>();
        // Member ids come from each contact's emp_id, and the group name joins the contact names
        // with "、", including a trailing separator.
        for (Contact contact : lastSelect) {
            memberList.add(contact.getEmp_id());
            groupName = groupName + contact.getName() + "、";
        }

        // Names longer than 10 characters are cut; for example, Ann, Bob and Carl give
        // "Ann、Bob、Carl、" (14 characters), which becomes "Ann、Bob、Ca...". Shorter names keep their
        // trailing "、".
        if (groupName.length() > 10) {
            groupName = groupName.substring(0, 10) + "...";
        }

        HashMap<String, Object> body = new HashMap<>();
        body.put("name", groupName);
        // Type "p2g" marks a group session, unlike the "p2p" sessions handled in getUserInfoByIds.
        body.put("type", "p2g");
        body.put("members", memberList);

        ServerEngine.serverCallRest("POST", "/im/v1/sessions", null, body, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data,
                                          boolean success, int code, String desc, Map<String, Object> request_params) {

                Message msg = Message.obtain();
                // The progress indicator is closed before the outcome is posted, whether the call
                // succeeded or failed.
                closeProgress();
                if (success && data.get("data") != null) {
                    // On success the new session's map goes to the handler; on failure the
                    // server's description is shown in a toast.
                    msg.obj = data.get("data");
                    msg.what = CREATE_GROUP_OK;
                } else {
                    msg.obj = desc;
                    msg.what = CREATE_GROUP_ERR;
                }
                mHandler.sendMessage(msg);
                return false;
            }
        });

    }

    /**
     * These message codes share mHandler's switch with the REFRESH and DELETE codes, so every code
     * must stay distinct.
     */
    private final int CREATE_GROUP_OK = 1002;
    private final int CREATE_GROUP_ERR = 1003;
    private final int GET_USERINFO_OK = 1004;

    private SearchView.SearchViewLisenters searchViewLisenters = new SearchView.SearchViewLisenters() {
        @Override
        public void onTyped(CharSequence s, int start, int before, int count) {
            // Whitespace is trimmed and single quotes are removed before the name query; for
            // example, " o'ne " becomes "one".
            String searchContent = s.toString().trim().replaceAll("'", "");
            if (StrUtils.isBlank(StrUtils.o2s(searchContent))) {

                // A blank query restores the full filtered and pinned-first list from the
                // database.
                sessions = getAllSessionData();
                adapter.setDatas(sessions);
                adapter.notifyDataSetChanged();
            } else {
                // The current list object is cleared and refilled in place, so the adapter and
                // click handlers keep pointing at the search results.
                sessions.clear();
                List<MessageSession> searchSession = SessionDaoHelper.querySessionsByName(searchContent);
                if (searchSession != null && searchSession.size() > 0) {
                    for (MessageSession session : searchSession) {
                        Map<String, Object> otherinfos = (Map<String, Object>) session.getContent().get("mySessionSetting");
                        String isDelete = otherinfos != null ? StrUtils.o2s(otherinfos.get("isDelete")) : "false";
                        if (!"true".equals(isDelete)) {
                            sessions.add(session);
                        }
                    }
                }

                adapter.setDatas(sessions);
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onStartView() {
            // While search is open, the toolbar is hidden and pull-to-refresh is turned off;
            // closing search turns both back on.
            toolbar.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(false);
        }

        @Override
        public void onCloseView() {
            toolbar.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(true);
        }

        @Override
        public void onEdtFocusChange(View v, boolean hasFocus) {

        }
    };

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates the
     * fragment, and every server callback sends its result there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_SESSION_SUCCESS:
                    // The missing user and app details are fetched after each successful list
                    // load; they come back as GET_USERINFO_OK.
                    getUserInfoByIds();

                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    if (adapter != null) {
                        // sessions was already replaced in the network callback, so only the
                        // adapter and the empty-view text are updated here.
                        adapter.setDatas(sessions);
                        adapter.notifyDataSetChanged();

                        if (sessions.size() > 0) {
                            noDataText.setVisibility(View.GONE);
                        } else {
                            noDataText.setVisibility(View.VISIBLE);
                        }
                    }

                    if (null != onSessionRefreshListener) {

                        onSessionRefreshListener.onSessionRefresh(unreadCount);
                    }
                    break;
                case REFRESH_SESSION_FAIL:
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    break;
                case DELETE_SESSION_SUCCESS:
                    // A successful deletion is followed by a network refresh, which then drops the
                    // deleted session from the list.
                    refreshSessionNet();
                    break;

                case DELETE_SESSION_FAIL:
                    ToastManager.getInstance(getContext()).showToast("删除会话失败！");
                    break;

                case CREATE_GROUP_OK:
                    Map<String, Object> data = (Map<String, Object>) msg.obj;
                    // The result is copied into a HashMap so that it can be put in the Bundle as a
                    // Serializable.
                    HashMap<String, Object> session = new HashMap<>(data);

                    Intent intent = new Intent();
                    intent.setClassName(getContext(), "eamp.cc.com.eamp.ui.activity.im.MyMessageDetailsActivity");
                    intent.putExtra("sessionId", StrUtils.o2s(data.get("id")));

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("messageSession", session);
                    intent.putExtra("session", bundle);

                    startActivity(intent);
                    // The selection is reset to just the current user for the next group creation.
                    lastSelect.clear();
                    Contact myContact = ContactDaoHelper.queryContactById(DE.getUserId());

                    if (null != myContact) {
                        lastSelect.add(myContact);
                    }

                    ToastManager.getInstance(getContext()).showToast(R.string.contact_creator_group_ok);
                    break;
                case CREATE_GROUP_ERR:
                    String desc = StrUtils.o2s(msg.obj);
                    ToastManager.getInstance(getContext()).showToast(desc);
                    break;
                case GET_USERINFO_OK:
                    // Newly stored contacts or apps trigger a local recount and redraw, with no
                    // further network call.
                    refreshSessionLocal();
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    //monitor the refresh broadcast
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "isNeedRefresh" extra decides between a network refresh and a local one; the
            // other action registered in onAttach reaches this receiver but is not acted on.
            if (Constant.BROADCAST_NEW_MSG_COME.equals(intent.getAction())) {
                boolean isNeedRefresh = intent.getBooleanExtra("isNeedRefresh", false);
                if (isNeedRefresh) {
                    refreshSessionNet();
                } else {
                    refreshSessionLocal();
                }
            }
        }
    };


}
