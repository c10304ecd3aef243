/*
 * Runs the contacts screen: a toolbar, a search overlay over local contacts, and a ViewPager with
 * two tabs built from AllContactFragment and MyOrganizFragment. The toolbar menu either navigates
 * directly or starts a flow. QR scanning and group creation go out through startActivityForResult
 * and return in onActivityResult. Group creation and meeting sign-in call the server and post a
 * Message to mHandler, which does the navigation and toasts. lastSelect carries the member
 * selection between the multi-select screen, createGroup and the handler, so those steps depend on
 * it in that order.
 */
package eamp.cc.com.eamp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.ui.listener.OnClickItemListener;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.contact.db.dbhelper.ContactDaoHelper;
import creator.eamp.cc.contact.db.dbhelper.LoginUserHelper;
import creator.eamp.cc.contact.db.dbhelper.PublicAppHelper;
import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.contact.ui.basic.views.searchview.SearchView;
import creator.eamp.cc.contact.ui.contacts.activity.FriendsAddActivity;
import creator.eamp.cc.contact.ui.contacts.activity.MultiSelectActivity;
import creator.eamp.cc.contact.ui.contacts.c2version.AllContactFragment;
import creator.eamp.cc.contact.ui.contacts.c2version.C2RootAdapter;
import creator.eamp.cc.contact.ui.contacts.c2version.C2SubOrganizAdapter;
import creator.eamp.cc.contact.ui.contacts.c2version.MyGroupFragment;
import creator.eamp.cc.creator_approval.ui.activity.ApprovalDetailActivity;
import creator.eamp.cc.creator_extrawork.EampReactActivity;
import creator.eamp.cc.im.dbhelper.SessionDaoHelper;
import creator.eamp.cc.notice.ui.actvity.NoticeDetailActivity;
import creator.eamp.cc.sign.ui.activity.SignFaceRecActivity;

import eamp.cc.com.eamp.R;
import eamp.cc.com.eamp.ui.activity.login.Auth2PcActivity;
import eamp.cc.com.eamp.ui.activity.webview.EampWebActivity;
import eamp.cc.com.eamp.ui.fragment.contact.MyOrganizFragment;
import eamp.cc.com.eamp.ui.utils.QrAnalyzeUtil;
import eamp.cc.com.eamp.ui.utils.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts tab fragment that ties the tab pager, the search overlay, the toolbar menu actions and
 * the server callbacks together; it is built through initView during onCreateView.
 */
public class MyContactFragment extends BasicFragment {

    /**
     * Exposed through getAllContactFragment so the hosting code can reach the contacts page; it
     * stays null until onCreateView has run.
     */
    protected AllContactFragment allContactFragment;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    protected SearchView searchView;
    protected Toolbar toolbar;
    private List<Fragment> list_fragment;
    private C2RootAdapter fAdapter;
    private MyGroupFragment myGroupFragment;
    private MyOrganizFragment organizFragment;
    private View convertView;

    /**
     * Search overlay state: searchDates is replaced on each non-blank query, and the adapter and
     * click handler both index into it.
     */
    private RecyclerView searchListView;
    private C2SubOrganizAdapter searchUserAdapter;
    private ArrayList<Contact> searchDates;

    /**
     * Request codes for startActivityForResult and Message.what codes for mHandler; each value
     * must stay distinct within its own use.
     */
    private final int REFRESH_CONTACT = 1000;
    private final int SCAN_REQUEST_CODE = 10010;
    private final int SIGN_SUCCESS = 3010;
    private final int SIGN_FAIL = 3011;
    private final int CREATE_GROUP_OK = 1002;
    private final int CREATE_GROUP_ERR = 1003;
    private final int CONTACTES_SESION_CREATOR = 20011;

    /**
     * Contacts preselected when the multi-select screen opens. A returned selection replaces it,
     * and after a group is created it is reset to hold only the logged-in user.
     */
    private ArrayList<Contact> lastSelect = new ArrayList<>();

    public MyContactFragment() {
    }

    public AllContactFragment getAllContactFragment() {
        return allContactFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so its layout params are not taken from the
        // container; initView reads views from convertView, so it must be assigned first.
        convertView = inflater.inflate(R.layout.c2_layout_contact_fragment, null);
        setImageToolbar(R.id.home_appbarLayout, R.drawable.appbar_bac_over, convertView);
        initView();
        return convertView;
    }

    /**
     * 初始化界面数据
     */
    private void initView() {
        LoginUserHelper.getLoginUser(DE.getUserId());
        toolbar = (Toolbar) convertView.findViewById(R.id.home_toolbar);
        toolbar.setTitle("通讯录");
        tabLayout = (TabLayout) convertView.findViewById(R.id.tab_home_layout);
        viewPager = (ViewPager) convertView.findViewById(R.id.viewpager_home);
        // Page order in list_fragment must match list_title, because the adapter pairs them by
        // index: index 0 is contacts and index 1 is organization.
        list_fragment = new ArrayList<>();
        allContactFragment = new AllContactFragment();
        myGroupFragment = new MyGroupFragment();
        organizFragment = new MyOrganizFragment();
        list_fragment.add(allContactFragment);
        list_fragment.add(organizFragment);
        ArrayList<String> list_title = new ArrayList<>();
        list_title.add("联系人");
        list_title.add("组织");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(1)));
        fAdapter = new C2RootAdapter(getChildFragmentManager(), list_fragment, list_title);
        // With only two pages, a limit of 5 keeps both page fragments alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(fAdapter);
        // Links the tabs to the pager so that tapping a tab and swiping a page stay in sync.
        tabLayout.setupWithViewPager(viewPager);
        searchView = (SearchView) convertView.findViewById(R.id.contacts_searchview);
        searchView.setSearchViewLisenters(new SearchView.SearchViewLisenters() {
            @Override
            public void onTyped(CharSequence charSequence, int start, int before, int count) {
                Log.i("", "FLAG------afterTextChanged=" + charSequence);
                // The query is trimmed and every apostrophe is stripped before lookup; for
                // example, "  O'Neil " becomes "ONeil".
                String searchContent = charSequence.toString().trim().replaceAll("'", "");
                if (!StrUtils.isBlank(searchContent)) {
                    // The list is shown before the lookup runs, and the visibility is then set
                    // again from the actual result count.
                    searchListView.setVisibility(View.VISIBLE);
                    searchDates = ContactDaoHelper.getSearchResult(searchContent);
                    searchUserAdapter.setContactData(searchDates);
                    searchUserAdapter.notifyDataSetChanged();
                    // The result list and the tabs are exclusive: a non-empty result shows the
                    // list and hides the tabs, while a null or empty result hides the list and
                    // brings the tabs back.
                    searchListView.setVisibility(searchDates != null && searchDates.size() > 0 ? View.VISIBLE : View.GONE);
                    tabLayout.setVisibility(searchDates == null || searchDates.size() <= 0 ? View.VISIBLE : View.GONE);
                } else {//搜索键盘上的叉——清空时
                    searchListView.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartView() {
                // INVISIBLE rather than GONE keeps the toolbar's space in the layout while the
                // search box covers it.
                toolbar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCloseView() {
                toolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEdtFocusChange(View view, boolean hasFocus) {

            }
        });
        // initSearchView creates searchListView and searchUserAdapter, which onTyped uses. This
        // works because typing can only happen after initView has finished.
        initToobarMenu();
        initSearchView();
    }

    /**
     * 设置1级标题中的菜单
     */
    protected void initToobarMenu() {
        // The shared session menu is reused here, with the outside_scan item hidden on this
        // screen.
        toolbar.inflateMenu(R.menu.session_bar_menu);
        toolbar.getMenu().findItem(R.id.outside_scan).setVisible(false);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.serach_item) {
                    searchView.show();
                    searchView.requestFocus();
                } else if (item.getItemId() == R.id.feed_back) {
                    // For the feed_back item, the fixed id is checked with PublicAppHelper. If the
                    // helper returns a non-empty list, those apps are fetched and stored before
                    // the session opens; otherwise the session opens straight away.
                    List<String> ids = new ArrayList<>();
                    ids.add("fBjxZU8YS1SPmQzWqDhnibQ");
                    List<String> exitIds = PublicAppHelper.isTableNoContainIds(ids);
                    if (exitIds != null && exitIds.size() > 0) {
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        // The ids returned by the helper are sent as the appId query parameter of
                        // the app lookup.
                        params.put("appId", exitIds);
                        ServerEngine.serverCallRest("GET",
                                "/aip/v1/apps", params, null,
                                new ServerCallback() {
                                    @Override
                                    public boolean serverCallback(String url,
                                                                  Map<String, Object> params_res,
                                                                  boolean success, int status_code,
                                                                  String status_desc,
                                                                  Map<String, Object> params_req) {
                                        if (success && params_res != null) {
                                            List<Map<String, Object>> appList = null;
                                            Map<String, Object> resultData = (Map<String, Object>) params_res
                                                    .get("data");
                                            if (resultData != null) {
                                                appList = (List<Map<String, Object>>) resultData
                                                        .get("contents");
                                            }
                                            // Each returned app is given an "appId" copied from
                                            // its "id" before the session and app tables are
                                            // updated with the list. If the request fails or
                                            // returns no apps, nothing is stored and no screen
                                            // opens.
                                            if (appList != null && appList.size() > 0) {
                                                for (Map<String, Object> map : appList) {
                                                    map.put("appId", StrUtils.o2s(map.get("id")));
                                                }
                                                // 更新
                                                SessionDaoHelper.updateAppSessionRefresh(appList);
                                                PublicAppHelper.updataDBwithSQLiteStatement(appList);
                                                // Navigation is posted to the UI thread, whatever
                                                // thread delivers the callback. The isAdded check
                                                // stops a detached fragment from starting an
                                                // activity.
                                                final Activity activity = getActivity();
                                                if (activity != null) {
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (isAdded()) {
                                                                getIntent();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                        return false;
                                    }
                                });
                    } else {
                        getIntent();
                    }
                } else if (item.getItemId() == R.id.friend) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FriendsAddActivity.class);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.scan) {
                    // The scanner starts only after the camera permission is granted through
                    // AndPermission; if it is refused, the user gets a toast pointing to the
                    // settings.
                    AndPermission.with(getActivity())
                            .permission(Permission.CAMERA)
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                                    startActivityForResult(intent, SCAN_REQUEST_CODE);
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    ToastManager.getInstance(getContext()).showToast("未获取到照相机权限,请去设置里面授予！");
                                }
                            })
                            .start();
                } else if (item.getItemId() == R.id.create_group) {
                    // lastSelect is passed as the serializable "data" extra so the picker opens
                    // with it preselected. The chosen list comes back under the same key in
                    // onActivityResult.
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
     * Opens the message detail screen by class name with a fixed userId and the "notification"
     * session type. It is used by both branches of the feed_back flow.
     */
    private void getIntent() {
        Intent intentt = new Intent();
        intentt.setClassName(getActivity(),
                "eamp.cc.com.eamp.ui.activity.im.MyMessageDetailsActivity");
        intentt.putExtra("userId", "fBjxZU8YS1SPmQzWqDhnibQ");
        intentt.putExtra("sessionType", "notification");
        startActivity(intentt);
    }

    /**
     * 编辑外部搜索的搜索View弹出候选View（rv部分）
     */
    private void initSearchView() {
        // The adapter runs in non-choose mode. It is bound while searchDates is still unfilled,
        // and onTyped supplies the data later through setContactData.
        searchListView = (RecyclerView) convertView.findViewById(R.id.search_table_list);
        searchListView.setLayoutManager(new LinearLayoutManager(getContext()));
        searchUserAdapter = new C2SubOrganizAdapter();
        searchUserAdapter.setChooseMode(false);
        searchUserAdapter.setBind(getContext(), searchDates);
        searchListView.setAdapter(searchUserAdapter);
        searchUserAdapter.notifyDataSetChanged();

        searchUserAdapter.setOnClickItemListener(new OnClickItemListener() {
            @Override
            public void onClickItemListener(View v, int position, boolean isCheck) {

                // The keyboard is hidden before navigating, when a view in the activity holds
                // focus.
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when a view holds focus, since hiding it needs that
                // view's window token.
                View focusView = getActivity().getCurrentFocus();
                if (focusView != null) {
                    im.hideSoftInputFromWindow(focusView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // position indexes searchDates, so that list must be the same one last handed to
                // the adapter in onTyped.
                Contact contact = searchDates.get(position);
                if (contact != null) {
                    Intent intent = new Intent();
                    intent.setClassName(getContext(),
                            "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                    // The contact's emp_id is passed as the userId of the user session screen.
                    intent.putExtra("userId", contact.getEmp_id());
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Fragment中调用Activity传执行此方法，进行处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Group creation runs only when the picker returns RESULT_OK with a non-empty selection;
        // that selection also becomes the preselection for the next time the picker opens.
        if (requestCode == CONTACTES_SESION_CREATOR && resultCode == Activity.RESULT_OK) {
            lastSelect = (ArrayList<Contact>) data.getExtras().getSerializable("data");
            if (lastSelect != null && lastSelect.size() > 0) {
                createGroup();
            }
        } else if (requestCode == SCAN_REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    dealAfterScanResult(bundle);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 扫一扫二维码以后，分析结果进行操作
     */
    public void dealAfterScanResult(Bundle bundle) {
        // result_type 1 carries the decoded text and 2 reports a decode failure; any other value
        // is ignored.
        if (bundle.getInt("result_type") == 1) {
            String result = bundle.getString("result_string");
            // The success flag from the analyzer is not checked; routing depends only on the
            // returned text.
            QrAnalyzeUtil.getInstance(getActivity()).analyzeQrCode(result, new QrAnalyzeUtil.AnalyzeResultCallBack() {
                @Override
                public void callBack(boolean isSucess, String result) {

                    // url is the part compared against the fixed links below, and map holds the
                    // parameters those branches read.
                    String url = StrUtils.UrlPage(result);
                    Map<String, String> map = StrUtils.URLRequest(result);
                    // The order of the branches matters. The approval and notice links are matched
                    // exactly before the PC-login check, which looks for a substring in the whole
                    // text rather than in url.
                    if ("qijia://qijiaclient/open/approval/detail".equals(url)) {//审批详情
                        Intent intent = new Intent();
                        intent.setClass(getContext(), ApprovalDetailActivity.class);
                        intent.putExtra("spId", map.get("spId"));
                        intent.putExtra("createUserId", map.get("createUserId"));
                        startActivity(intent);
                    } else if ("qijia://qijiaclient/open/notice/detail".equals(url)) {//通知详情
                        Intent intent = new Intent();
                        intent.setClass(getContext(), NoticeDetailActivity.class);
                        intent.putExtra("noticeId", map.get("id"));
                        startActivity(intent);
                    } else if (!StrUtils.isBlank(result) && result.contains("qrCodeLogin.jsp")) {//PC登录
                        String uuid = UrlUtil.getValueByName(result, "uuid");
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Auth2PcActivity.class);
                        intent.putExtra("uuid", uuid);
                        startActivity(intent);
                    } else if ("qijia://qijiaclient/open/signface/".equals(url)) {//会议签到,人脸识别
                        String meetingId = StrUtils.o2s(map.get("meetingId"));
                        String machineId = StrUtils.o2s(map.get("machineId"));
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SignFaceRecActivity.class);
                        intent.putExtra("meetingId", meetingId);
                        intent.putExtra("machineId", machineId);
                        startActivity(intent);
                    } else if ("qijia://qijiaclient/open/meeting/detail".equals(url)) {//会议签到
                        signMeeting(map.get("id"));
                    } else {//非以上协议
                        Intent intent = new Intent();
                        intent.setClass(getContext(), EampWebActivity.class);
                        intent.putExtra("url", StrUtils.o2s(result));
                        intent.putExtra("type", "scan");
                        startActivity(intent);
                    }
                }
            });
        } else if (bundle.getInt("result_type") == 2) {
            ToastManager.getInstance(getContext()).showToast("解析二维码失败");
        }
    }


    /**
     * 创建多人会话群组
     */
    private void createGroup() {
        // Each name is followed by "、". For example, Ann, Bob, Carl and Dave give
        // "Ann、Bob、Carl、Dave、", which is 18 characters, so it is cut to its first 10 and becomes
        // "Ann、Bob、Ca...". A single "Ann" stays "Ann、", trailing separator included.
        String groupName = "";
        String uid;
        ArrayList<String> memberList = new ArrayList<>();
        for (Contact contact : lastSelect) {
            uid = contact.getEmp_id();
            memberList.add(uid);
            groupName += contact.getName() + "、";
        }
        if (groupName.length() > 10) {
            groupName = groupName.substring(0, 10) + "...";
        }
        // The request asks for a "p2g" session whose members are the selected emp_ids; the
        // logged-in user is included only if they are in the selection.
        HashMap<String, Object> body = new HashMap<>();
        body.put("name", groupName);
        body.put("type", "p2g");
        body.put("members", memberList);
        ServerEngine.serverCallRest("POST",
                "/im/v1/sessions", null, body,
                new ServerCallback() {
                    @Override
                    public boolean serverCallback(String url,
                                                  Map<String, Object> params_res,
                                                  boolean success, int status_code,
                                                  String status_desc,
                                                  Map<String, Object> params_req) {
                        Message msg = Message.obtain();
                        closeProgress();
                        // Success needs both the flag and a non-null "data" entry; anything else
                        // is reported using status_desc.
                        if (success && params_res.get("data") != null) {
                            msg.obj = params_res.get("data");
                            msg.what = CREATE_GROUP_OK;
                        } else {
                            msg.obj = status_desc;
                            msg.what = CREATE_GROUP_ERR;
                        }
                        // mHandler was created without an explicit Looper, so it runs on the
                        // thread that constructed the fragment. Navigation and toasts happen there
                        // rather than in the network callback.
                        mHandler.sendMessage(msg);
                        return false;
                    }
                });
    }


    /**
     * Receives the outcomes of createGroup and signMeeting as Message codes; codes it does not
     * list fall through and do nothing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CREATE_GROUP_OK:
                    // Skips all work if the fragment is no longer attached by the time the reply
                    // arrives.
                    if (getContext() == null) break;
                    Map<String, Object> session = (Map<String, Object>) msg.obj;
                    // The session map is copied into a HashMap because Bundle.putSerializable
                    // needs a Serializable object, and a plain Map reference does not guarantee
                    // one.
                    HashMap<String, Object> messageSession = new HashMap<String, Object>(session);
                    Intent intent = new Intent();
                    intent.setClassName(getContext(),
                            "eamp.cc.com.eamp.ui.activity.im.MyMessageDetailsActivity");
                    // The new session's "id" becomes the sessionId extra, and the whole session
                    // map travels in a nested Bundle under "session".
                    intent.putExtra("sessionId", StrUtils.o2s(session.get("id")));
                    Bundle bundles = new Bundle();
                    bundles.putSerializable("messageSession", messageSession);
                    intent.putExtra("session", bundles);
                    startActivity(intent);
                    // After a successful creation, the selection is reset to just the logged-in
                    // user, so the next picker opens with only that contact preselected. If the
                    // user has no local record, the selection is left empty.
                    lastSelect.clear();
                    Contact contact = ContactDaoHelper.queryContactById(DE.getUserId());//清空所选择的人为本人时
                    if (contact != null) {
                        lastSelect.add(contact);
                    }
                    ToastManager.getInstance(getContext()).showToast(R.string.contact_creator_group_ok);
                    break;
                case SIGN_SUCCESS:
                    String meetingId = (String) msg.obj;
                    goToMeetingDetail(meetingId);
                    break;
                case SIGN_FAIL:
                    // The failure message is shown as it is, whether it came from the server's
                    // errorMessage or from status_desc.
                    ToastManager.getInstance(getActivity()).showToast(msg.obj);
                    break;
                case CREATE_GROUP_ERR:
                    String desc = StrUtils.o2s(msg.obj);
                    ToastManager.getInstance(getContext()).showToast(desc);
                    break;
            }
            return false;
        }
    });


    /**
     * 执行会议签到操作
     */
    private void signMeeting(final String meetingId) {
        // The progress dialog opened here is closed in the callback before the outcome is posted
        // to mHandler.
        showProgress("会议签到中...");
        ServerEngine.serverCallRest("PUT",
                "/app/v1/meetings/signin/" + meetingId, null, null,
                new ServerCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public boolean serverCallback(String url,
                                                  Map<String, Object> params_res,
                                                  boolean success, int status_code,
                                                  String status_desc,
                                                  Map<String, Object> params_req) {
                        Message msg = Message.obtain();
                        closeProgress();
                        // A plain success and an "operation_error" reply both count as signed in
                        // and lead to the meeting detail. "no_authority" shows the server's
                        // message, and a failure without errorData shows status_desc.
                        if (success) {
                            msg.obj = meetingId;
                            msg.what = SIGN_SUCCESS;
                        } else if (params_res != null && params_res.get("errorData") != null) {
                            Map<String, Object> errorData = (Map<String, Object>) params_res
                                    .get("errorData");
                            String err_code = StrUtils.o2s(errorData.get("errorCode"));
                            if ("operation_error".equals(err_code)) {
                                msg.obj = meetingId;
                                msg.what = SIGN_SUCCESS;
                            } else if ("no_authority".equals(err_code)) {
                                msg.obj = StrUtils.o2s(errorData.get("errorMessage"));
                                msg.what = SIGN_FAIL;
                            }
                        } else {
                            msg.obj = status_desc;
                            msg.what = SIGN_FAIL;
                        }
                        mHandler.sendMessage(msg);
                        return false;
                    }
                });
    }


    /**
     * 跳转到会议详情
     */
    private void goToMeetingDetail(String meetingId) {
        // Opens the meeting detail page in EampReactActivity with the fixed app id and name, the
        // meeting id and an empty url.
        Intent intent = new Intent();
        intent.setClass(getActivity(), EampReactActivity.class);
        intent.putExtra("appId", "PUB_MEETING_DETAIL");
        intent.putExtra("appName", "会议");
        intent.putExtra("id", meetingId);
        intent.putExtra("url", "");
        startActivity(intent);
    }
}
