/*
 * Builds a home screen of cards in a RecyclerView, where each card is a map with an "id", "title",
 * "type", "sort" and a payload such as "list", all held in the shared list field. Network and mail
 * calls answer on callbacks that post Messages to one of two Handlers. Those handlers build or
 * replace a card through updateList, keyed by "id", and then call notifyDataSetChanged, which
 * drops cards the user removed, applies the user's saved order and redraws through the
 * header/footer wrapper. onCreateView wires the views before any data arrives, and pull-to-refresh
 * reruns the location, mail, news, app and schedule queries. A toolbar scan item opens a QR
 * scanner, and dealAfterScanResult routes its result by URL.
 */
package eamp.cc.com.eamp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.contact.db.dbhelper.LoginUserHelper;
import creator.eamp.cc.contact.db.dbhelper.PublicAccountHelper;
import creator.eamp.cc.contact.db.dbhelper.PublicAppHelper;
import creator.eamp.cc.contact.db.entity.LoginUser;
import creator.eamp.cc.contact.db.entity.PublicAccount;
import creator.eamp.cc.contact.ui.contacts.activity.FriendsAddActivity;
import creator.eamp.cc.creator_approval.ui.activity.ApprovalDetailActivity;
import creator.eamp.cc.creator_extrawork.EampReactActivity;
import creator.eamp.cc.email.database.entity.MailReceiver;
import creator.eamp.cc.email.database.helper.AttachmentNameUtils;
import creator.eamp.cc.email.database.helper.MailUtils;
import creator.eamp.cc.email.utils.MailLogic;
import creator.eamp.cc.email.utils.OnGetEmailListener;
import creator.eamp.cc.im.dbhelper.SessionDaoHelper;
import creator.eamp.cc.notice.ui.actvity.NoticeDetailActivity;
import creator.eamp.cc.sign.ui.activity.SignFaceRecActivity;

import eamp.cc.com.eamp.R;
import eamp.cc.com.eamp.listener.OnClickAvoidForceListener;
import eamp.cc.com.eamp.ui.activity.login.Auth2PcActivity;
import eamp.cc.com.eamp.ui.activity.main.MainActivity;
import eamp.cc.com.eamp.ui.activity.personal.MySetInfoActivity;
import eamp.cc.com.eamp.ui.activity.setting.CustomActivity;
import eamp.cc.com.eamp.ui.activity.webview.EampWebActivity;
import eamp.cc.com.eamp.ui.adapter.NewHomeListAdapter;
import eamp.cc.com.eamp.ui.adapter.recyclerAdapter.HeaderAndFooterWrapper;
import eamp.cc.com.eamp.ui.utils.AppPublicAccountHelper;
import eamp.cc.com.eamp.ui.utils.QrAnalyzeUtil;
import eamp.cc.com.eamp.ui.utils.UrlUtil;
import eamp.cc.com.eamp.ui.views.CustomSwipeToRefresh;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页页面
 */

public class NewHomeFragment extends BasicFragment {

    /**
     * Codes for the handler field. GET_DATA_SUCCESS carries a response map with news under "data",
     * GET_SLOW_DATA_SUCCESS carries a list of card maps, and GET_DATA_FAIL shows a toast and stops
     * the refresh spinner.
     */
    private static final int GET_DATA_FAIL = 1002;
    private static final int GET_DATA_SUCCESS = 1001;
    private static final int GET_SLOW_DATA_SUCCESS = 1003;
    /**
     * Public request code; onActivityResult matches it with an empty branch, so it triggers no
     * refresh.
     */
    public static final int REFRASH_EMAIL = 1000;
    /**
     * RE_QUERY_MAIL is posted to mHandler after a mail sync so the email card is rebuilt there.
     * VERTIFY_EMAIL_FAIL is also handled by mHandler, with a toast chosen by
     * MailLogic.connectErrorType.
     */
    private static final int RE_QUERY_MAIL = 1006;
    private static final int VERTIFY_EMAIL_FAIL = 1005;
    private static final int VERTIFY_EMAIL_OK = 1004;

    private Toolbar toolbar;

    private RecyclerView mRecyclerView;

    /**
     * adapter receives the card list, but headerAndFooterWrapper is what the RecyclerView shows,
     * so every redraw is requested on the wrapper.
     */
    private NewHomeListAdapter adapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;

    /**
     * Weather result codes, posted to mHandler by queryWeatherRest and queryWeather.
     */
    private final int GET_WEATHER = 1008;
    private final int GET_WEATHER_FAIL = 1007;

    private TextView saying;

    /**
     * Request code for CustomActivity, which is opened from the footer; its result copies saveList
     * back into list.
     */
    private final int CLICK_FOOT = 1010;
    private ImageView homeBackground;
    private CustomSwipeToRefresh mSwipeRefreshLayout;

    private AMapLocationClient mlocationClient;

    /**
     * Static hand-off of the card list to CustomActivity. The footer click sets it to list before
     * starting that activity, and the CLICK_FOOT result assigns it back to list. Being static, it
     * is shared by every instance of this fragment.
     */
    public static List<Map<String, Object>> saveList = new ArrayList<>();

    /**
     * Meeting sign-in outcomes that signMeeting posts to handler. Success opens the meeting detail
     * screen; failure shows the message text carried in msg.obj.
     */
    private final int SIGN_SUCCESS = 1011;
    private final int SIGN_FAIL = 1012;

    private ImageView userHeadImage;

    /**
     * REFRESH_APP_OK and APP_READNUM_OK are handled by handler; the REFRESH_APP_OK branch calls
     * queryAppunread, whose reply arrives later as APP_READNUM_OK.
     */
    private final int REFRESH_APP_LOCAL = 1013;
    private final int REFRESH_APP_OK = 1014;
    private final int APP_READNUM_OK = 1015;

    /**
     * Posted by the querySchedules callback with the full response, so that handler can rebuild
     * the schedule card.
     */
    private final int QUERY_SCHEDULE_OK = 1016;

    /**
     * REFRESH_MY_INFO_REQUEST is started on the host activity rather than the fragment.
     * SCAN_REQUEST_CODE is started on the fragment after the camera permission is granted.
     */
    private final int REFRESH_MY_INFO_REQUEST = 10010;
    private final int SCAN_REQUEST_CODE = 10011;

    /**
     * Inbox rows as last read by queryEmailList; the mail UID of its first row becomes maxUiId for
     * incremental fetches.
     */
    private List<Object> dataList;
    private MailLogic mMailLogic;

    /**
     * The cards on screen. Each entry is a map identified by its "id" value, ordered by sort()
     * whenever notifyDataSetChanged runs.
     */
    List<Map<String, Object>> list = new ArrayList<>();
    private List<String> fastCache = new ArrayList<>();
    /**
     * Ids of the cards taken from the previous slow-list response, kept so that cards missing from
     * the next response can be removed.
     */
    private List<String> slowCache = new ArrayList<>();

    /**
     * Mail UID passed to MailLogic as the starting point for fetching; 0 requests the initial
     * load.
     */
    private long maxUiId = 0L;


    public NewHomeFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching, as onCreateView requires; the fragment manager adds the
        // returned view to the container.
        View convertView = inflater.inflate(R.layout.fragment_new_home, container, false);
        View appBarLayout = convertView.findViewById(R.id.appbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //19版本以上,为状态栏留出顶部间距
            appBarLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        convertView.findViewById(R.id.iv_image).setBackgroundResource(R.drawable.appbar_bac_over);
        // Order matters here. initTitleView sets userHeadImage before refreshLoginUser reads it,
        // and initRecyclerView creates the adapter and wrapper that addHeadFootView and initDate
        // use.
        initTitleView(convertView);
        initView(convertView);
        initRecyclerView(convertView);
        // Starts a one-shot location fix whose callback queries the weather, so the weather card
        // appears only after both replies arrive.
        initLocation();
        addHeadFootView(inflater);
        // Runs before initListDateOrTabChanger so that mMailLogic exists when getEmail is called;
        // without stored credentials getEmail does nothing.
        loginEmail();
        // Seeds the app, email and schedule cards from local data and from the synchronous return
        // of the schedule call, before any network reply.
        initDate();
        initListDateOrTabChanger();
        querySchedules();
        // With isCache true, a non-empty response returned synchronously is posted at once, so the
        // news card can show before the fresh reply.
        refreshNews(true);
        refreshApps();
        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mMailLogic is still null only when loginEmail found no address or password. Retrying
        // here picks up credentials saved since then and rebuilds the email card from the local
        // store.
        if (mMailLogic == null) {
            loginEmail();
            updateList(getEmailInfo());
            notifyDataSetChanged();
        }
    }

    private void initView(View convertView) {
        homeBackground = convertView.findViewById(R.id.iv_image);
        mSwipeRefreshLayout = convertView.findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // Pull-to-refresh restarts the one-shot location (and with it the weather), recreates the
        // mail client, fetches mail newer than the first inbox row, reloads news without the
        // cached copy, and reloads apps and schedules.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mlocationClient != null) {
                    mlocationClient.startLocation();
                }
                loginEmail();
                getEmail("pullToRefreshData");
                refreshNews(false);
                refreshApps();
                querySchedules();
                // Clears the spinner immediately; the news, slow-list and failure branches of
                // handler clear it again when replies arrive.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    private void initDate() {
        // Adds the three cards in insertion order. This method does not call sort(), so the saved
        // order and removals apply only at the first notifyDataSetChanged.
        list.add(getApplication());
        list.add(getEmailInfo());
        list.add(getScheduleInfo());

        adapter.setList(list);
        headerAndFooterWrapper.notifyDataSetChanged();
    }

    private void initTitleView(View convertView) {
        // Opens MySetInfoActivity through the host activity; a RESULT_OK reply refreshes the
        // avatar in onActivityResult.
        convertView.findViewById(R.id.person_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MySetInfoActivity.class);
                getActivity().startActivityForResult(intent, REFRESH_MY_INFO_REQUEST);
            }
        });
        userHeadImage = convertView.findViewById(R.id.home_head_img);
        refreshLoginUser();
        toolbar = convertView.findViewById(R.id.toolbar);
        // The menu is shared with the session screen, so three items this page does not use are
        // hidden.
        toolbar.inflateMenu(R.menu.session_bar_menu);
        toolbar.getMenu().findItem(R.id.serach_item).setVisible(false);
        toolbar.getMenu().findItem(R.id.create_group).setVisible(false);
        toolbar.getMenu().findItem(R.id.scan).setVisible(false);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.friend:
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), FriendsAddActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.feed_back:
                        // The feedback item opens the message screen for one fixed app id. Before
                        // that, it makes sure the app's record exists in the local table.
                        List<String> appIds = new ArrayList<>();
                        appIds.add("fBjxZU8YS1SPmQzWqDhnibQ");
                        //判断数据库有没有   没有重新获取并存入数据库
                        List<String> noLocalIds = PublicAppHelper.isTableNoContainIds(appIds);
                        // When the record is missing, it is fetched from /aip/v1/apps and stored,
                        // and the screen opens only after that reply. Otherwise the screen opens
                        // at once.
                        if (noLocalIds != null && noLocalIds.size() > 0) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("appId", noLocalIds);
                            ServerEngine.serverCallRest("GET", "/aip/v1/apps", params, null, new ServerCallback() {
                                @Override
                                public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                                    if (success && data != null) {
                                        Map<String, Object> content = (Map<String, Object>) data.get("data");
                                        List<Map<String, Object>> appInfos = null;
                                        if (content != null) {
                                            appInfos = (List<Map<String, Object>>) content.get("contents");
                                        }
                                        if (appInfos != null && appInfos.size() > 0) {
                                            for (Map<String, Object> item : appInfos) {
                                                // Each returned app copies its "id" into "appId"
                                                // before being written to the session and app
                                                // tables.
                                                item.put("appId", StrUtils.o2s(item.get("id")));
                                            }
                                            SessionDaoHelper.updateAppSessionRefresh(appInfos);
                                            PublicAppHelper.updataDBwithSQLiteStatement(appInfos);
                                            // The reply can arrive after the fragment is detached.
                                            // The null activity check and isAdded() stop getIntent
                                            // in that case, and runOnUiThread moves the start onto
                                            // the main thread.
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
                        break;
                    case R.id.outside_scan:
                        // Asks for the camera permission through AndPermission. When it is
                        // granted, the zxing CaptureActivity opens with SCAN_REQUEST_CODE, and its
                        // result reaches dealAfterScanResult through onActivityResult.
                        AndPermission.with(getActivity())
                                .permission(Permission.CAMERA)
                                .callback(new PermissionListener() {
                                    @Override
                                    public void onSucceed(int i, @NonNull List<String> list) {
                                        Intent intent = new Intent(getContext(), CaptureActivity.class);
                                        startActivityForResult(intent, SCAN_REQUEST_CODE);
                                    }

                                    @Override
                                    public void onFailed(int i, @NonNull List<String> list) {
                                        ToastManager.getInstance(getContext()).showToast("未获取到照相机权限,请去设置里面授予！");
                                    }
                                }).start();
                        break;
                }
                // Returns false for every item, including the ones handled above.
                return false;
            }
        });
    }

    /**
     * Opens the message details screen by class name, passing the same fixed app id as userId and
     * "notification" as the session type.
     */
    private void getIntent() {
        Intent intentt = new Intent();
        intentt.setClassName(getActivity(), "eamp.cc.com.eamp.ui.activity.im.MyMessageDetailsActivity");
        intentt.putExtra("userId", "fBjxZU8YS1SPmQzWqDhnibQ");
        intentt.putExtra("sessionType", "notification");
        startActivity(intentt);
    }

    private void initRecyclerView(View convertView) {
        mRecyclerView = (RecyclerView) convertView.findViewById(R.id.vertical_recycler_view);
        saying = (TextView) convertView.findViewById(R.id.tv_saying);
        adapter = new NewHomeListAdapter(getActivity());
        // Wraps the card adapter so that the header and footer views added in addHeadFootView
        // scroll with the cards.
        headerAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(headerAndFooterWrapper);
    }

    private void addHeadFootView(LayoutInflater inflater) {
        View head = inflater.inflate(R.layout.fragment_new_home_head_transparent, null);
        headerAndFooterWrapper.addHeaderView(head);
        View foot = inflater.inflate(R.layout.fragment_new_home_foot, null);
        // The footer is inflated with a null parent, so it has no layout params of its own. Full
        // width and wrap-content height are set explicitly before it is added.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        foot.setLayoutParams(layoutParams);
        foot.findViewById(R.id.ll_container).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                Intent intent = new Intent(getActivity(),
                        CustomActivity.class);
                // Publishes the current cards through the static saveList so CustomActivity can
                // edit them; the CLICK_FOOT result reads them back.
                saveList = list;
                startActivityForResult(intent, CLICK_FOOT);
            }
        });
        headerAndFooterWrapper.addFootView(foot);
        headerAndFooterWrapper.notifyDataSetChanged();
    }

    /**
     * The synchronous return value of serverCallRest is used only when isCache is true and the map
     * is non-empty. The callback posts GET_DATA_SUCCESS for a successful non-null reply and
     * GET_DATA_FAIL on failure; a successful null reply posts nothing.
     */
    public void refreshNews(boolean isCache) {
        String path = "/news/v3";
        Map<String, Object> oldData = ServerEngine.serverCallRest("GET", path, null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success) {
                    if (data != null) {
                        Message msg = Message.obtain();
                        msg.obj = data;
                        msg.what = GET_DATA_SUCCESS;
                        handler.sendMessage(msg);
                    }
                } else {
                    handler.sendEmptyMessage(GET_DATA_FAIL);
                }
                return false;
            }
        }, true);
        if (isCache && oldData != null && oldData.size() > 0) {
            Message msg = Message.obtain();
            msg.obj = oldData;
            msg.what = GET_DATA_SUCCESS;
            handler.sendMessage(msg);
        }

    }

    /**
     * Posts both the synchronous return value (when non-null) and the callback reply as
     * GET_DATA_SUCCESS. An unsuccessful or empty reply posts GET_DATA_FAIL.
     */
    private void getIndexListFast() {
        Map<String, Object> cache = ServerEngine.serverCall("getIndexListFast", null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null && data.size() > 0) {
                    Message msg = Message.obtain();
                    msg.what = GET_DATA_SUCCESS;
                    msg.obj = data;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(GET_DATA_FAIL);
                }
                return true;
            }
        }, true);
        if (cache != null) {
            Message msg = Message.obtain();
            msg.what = GET_DATA_SUCCESS;
            msg.obj = cache;
            handler.sendMessage(msg);
        }
    }


    /**
     * Posts only the "list" value of the response as GET_SLOW_DATA_SUCCESS, where handler
     * reconciles it against slowCache. A cached map without "list" is not posted.
     */
    private void getIndexListSlow() {
        Map<String, Object> cache = ServerEngine.serverCall("getIndexListSlow", null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null && data.size() > 0) {
                    Message msg = Message.obtain();
                    msg.what = GET_SLOW_DATA_SUCCESS;
                    msg.obj = data.get("list");
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(GET_DATA_FAIL);
                }
                return true;
            }
        }, true);
        if (cache != null && cache.get("list") != null) {
            Message msg = Message.obtain();
            msg.what = GET_SLOW_DATA_SUCCESS;
            msg.obj = cache.get("list");
            handler.sendMessage(msg);
        }
    }


    /**
     * An empty or missing local inbox triggers a full load ("initData", which resets maxUiId to
     * 0). Otherwise the first row's UID becomes the starting point for an incremental
     * "pullToRefreshData" fetch.
     */
    private void initListDateOrTabChanger() {
        dataList = queryEmailList();
        if (dataList == null || dataList.size() == 0) {
            getEmail("initData");
        } else {
            maxUiId = getUidFromObject(dataList.get(0));
            getEmail("pullToRefreshData");

        }
    }


    /**
     * Linear search on the string form of each card's "id"; returns the first matching position,
     * or -1 when there is no match or list is null.
     */
    private int getIndex(String id) {
        int index = -1;
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (StrUtils.o2s(list.get(i).get("id")).equals(id)) {
                    return i;
                }
            }
        }
        return index;
    }

    //添加新的模块
    private int updateList(Map<String, Object> map) {
        // A card with a known id is replaced at its old position, and a new id is appended. For
        // example, with ids [TQ, CYYY, YX], a YX map replaces position 2 and returns 2, while a
        // SCHEDULE map is appended and returns -1.
        int index = getIndex(StrUtils.o2s(map.get("id")));
        if (index != -1) {
            list.remove(index);
            list.add(index, map);
        } else {
            list.add(map);
        }
        return index;
    }

    private void removeMap(String id) {
        // Blank ids are ignored, and ids that are not found leave the list unchanged.
        if (!StrUtils.isBlank(id)) {
            int index = getIndex(id);
            if (index != -1) {
                list.remove(index);
            }
        }
    }

    /**
     * Rebuilds the email and app cards from local data only, then re-sorts and redraws.
     */
    public void refreshView() {
        updateList(getEmailInfo());
        updateList(getApplication());
        notifyDataSetChanged();
    }

    /**
     * 排序
     */
    private void sort() {
        // Reads two per-user values through DE.getGlobalVar, each parsed by Gson into a raw
        // ArrayList. JSON objects come back as maps and JSON strings as strings; a null or absent
        // value skips the step.
        Gson gson = new Gson();
        //移除卡片
        String removeCard = DE.getGlobalVar("newHomeRemoveCard", DE.getUserId());
        // newHomeRemoveCard holds card maps; every card in list whose "id" equals a saved card's
        // "id" is removed.
        List<Map<String, Object>> savecard = gson.fromJson(removeCard, ArrayList.class);
        if (savecard != null && savecard.size() > 0) {
            for (int i = 0; i < savecard.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (savecard.get(i).get("id").equals(list.get(j).get("id"))) {
                        list.remove(j);
                    }
                }
            }
        }
        //调整排序
        String newHomeSort = DE.getGlobalVar("newHomeSort", DE.getUserId());
        // newHomeSort holds ids in the user's order, and each matching card gets its index as
        // "sort". For example, ["YX","TQ"] gives YX 0 and TQ 1, while other cards keep their
        // built-in values ("0" news, "1" weather, "2" apps, "3" email, "4" schedule).
        List<String> savesort = gson.fromJson(newHomeSort, ArrayList.class);
        if (savesort != null) {

            for (int i = 0; i < savesort.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if ((savesort.get(i).equals(list.get(j).get("id")))) {
                        list.get(j).put("sort", i);
                    }
                }
            }
        }
        // Sorts by the integer value of "sort" so that larger values come later. Integer values
        // written above and the built-in string values both pass through StrUtils.o2s before
        // parsing.
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                String s1 = StrUtils.o2s(o1.get("sort"));
                String s2 = StrUtils.o2s(o2.get("sort"));
                // If either card has a missing or blank "sort", the pair compares as 0.
                if (!StrUtils.isBlank(s1) && !StrUtils.isBlank(s2)) {
                    return (Integer.parseInt(s1) > Integer.parseInt(s2)) ? 1 : -1;
                } else {
                    return 0;
                }
            }
        });

    }

    /**
     * Keeps accounts whose "attention" or "defaultAttention" value is "1". A null or empty input
     * gives an empty list, never null.
     */
    public List<PublicAccount> getAttentionPubList(List<PublicAccount> appAllList) {
        List<PublicAccount> attentionList = new ArrayList<>();
        if (appAllList != null && appAllList.size() > 0) {
            attentionList.clear();
            for (PublicAccount publicAccount : appAllList) {
                if ("1".equals(publicAccount.getValue("attention")) || "1".equals(publicAccount.getValue("defaultAttention"))) {
                    attentionList.add(publicAccount);
                }
            }
        }

        return attentionList;
    }

    // 常用应用卡片
    private Map<String, Object> getApplication() {
        // The app card; the same id "CYYY" is rebuilt in refreshAppUnRead and in handler, so
        // updateList replaces it in place.
        Map<String, Object> YY = new HashMap<>();
        YY.put("id", "CYYY");
        YY.put("title", "常用应用");
        YY.put("type", "app");
        YY.put("sort", "2");
        YY.put("list", getAttentionPubList(AppPublicAccountHelper.getAllPublicAccount()));
        return YY;
    }

    private Map<String, Object> getEmailInfo() {
        Map<String, Object> YX = new HashMap<>();
        YX.put("id", "YX");
        YX.put("title", "邮箱");
        YX.put("sort", "3");
        YX.put("type", "email");
        // The list may be null when there is no login user, no email address, or a failed query;
        // the card is still added.
        YX.put("list", queryEmailList());

        return YX;
    }

    private Map<String, Object> getScheduleInfo() {
        // The head image of one fixed public account becomes the card image, or an empty string
        // when that account is not stored locally.
        PublicAccount clickAppp = PublicAccountHelper.getPublicById("abR7FtqFQuavekTMEtcoQw");
        Map<String, Object> RC = new HashMap<>();
        RC.put("id", "SCHEDULE");
        RC.put("title", "日程");
        RC.put("sort", "4");
        RC.put("type", "schedule");
        RC.put("buttonName", "新日程");
        // Uses the synchronous return of querySchedules; the request that call sends also rebuilds
        // this card later through QUERY_SCHEDULE_OK.
        RC.put("list", querySchedules());
        RC.put("imageUrl", clickAppp != null ? clickAppp.getHeadImg() : "");
        return RC;
    }

    private List<Object> querySchedules() {
        // The window runs from today to seven days later, both in yyyyMMdd form. Calendar rolls
        // over month and year ends, so day 28 of a 30-day month gives an end on day 5 of the next
        // month.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar mCalendar = Calendar.getInstance();//设置 Calendar
        mCalendar.add(Calendar.DAY_OF_YEAR, 0);//在日期上添加天数
        Date startTimeDate = mCalendar.getTime();//获取添加后的日期
        String startTime = format.format(startTimeDate);
        mCalendar.add(Calendar.DAY_OF_YEAR, 7);//在日期上添加天数
        Date endTimeDate = mCalendar.getTime();//获取添加后的日期
        String endTime = format.format(endTimeDate);

        Map<String, Object> schedulesData;

        Map<String, Object> params = new HashMap<>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // The callback posts the whole response only when the call succeeds with data; failures
        // post nothing.
        schedulesData = ServerEngine.serverCallRest("GET", "/istar/app/v1/schedules", params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null) {
                    Message msg = Message.obtain();
                    msg.obj = data;
                    msg.what = QUERY_SCHEDULE_OK;
                    handler.sendMessage(msg);
                }
                return false;
            }
        }, true);

        List<Object> scheduleList = null;
        // The synchronous return value is used only when its "data" is a List; otherwise the
        // method returns null.
        if (schedulesData != null && schedulesData.get("data") instanceof List) {
            scheduleList = (List<Object>) schedulesData.get("data");
        }
        return scheduleList;
    }

    //邮箱
    private List<Object> queryEmailList() {
        // Returns null when the current user has no record or a blank email address, and also when
        // the INBOX query throws SQLException, which is only logged.
        LoginUser loginUser = LoginUserHelper.queryCurrentLoginInfo(DE.getUserId());
        if (loginUser == null) {
            return null;
        }
        String emailAddress = StrUtils.o2s(loginUser.getValue("emailAddress"));
        if (StrUtils.isBlank(emailAddress)) {
            return null;
        }
        List<Object> educe = null;
        try {
            educe = (List) MailUtils.queryAll(emailAddress, "INBOX");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return educe;
    }

    private void loginEmail() {
        // Both the address and the password must be non-blank. Otherwise mMailLogic keeps its
        // previous value, and each successful call replaces it with a new MailLogic.
        LoginUser loginUser = LoginUserHelper.queryCurrentLoginInfo(DE.getUserId());
        if (loginUser != null) {
            String emailAddress = StrUtils.o2s(loginUser.getValue("emailAddress"));
            String emailPwd = StrUtils.o2s(loginUser.getValue("emailPwd"));
            if (!StrUtils.isBlank(emailAddress) && !StrUtils.isBlank(emailPwd)) {
                mMailLogic = new MailLogic(emailAddress, emailPwd);
            }
        }
    }

    private void getEmail(String type) {
        // "initData" forces a full fetch from UID 0. Any other type takes the first inbox row's
        // UID when dataList has rows, and otherwise keeps the current maxUiId.
        if (type.equals("initData")) {
            maxUiId = 0;
        } else if (dataList != null && dataList.size() > 0) {
            maxUiId = getUidFromObject(dataList.get(0));
        }
        if (mMailLogic != null) {
            mMailLogic.obtainEmailFromServer("INBOX", type, maxUiId, 0, new OnGetEmailListener() {
                @Override
                public void onGetEmailListener(boolean success, String msg, int updatePageNum, List<Map<String, String>> updateDB, List<Map<String, String>> attachListData) {
                    closeProgress();
                    try {
                        // New mail is written to the store before queryEmailList reads it back, so
                        // dataList includes the rows just fetched.
                        if (updateDB != null && updateDB.size() > 0) {
                            MailUtils.updateDBWithMail(updateDB, "INBOX");
                        }
                        dataList = queryEmailList();

                        if (attachListData != null && attachListData.size() > 0) {
                            AttachmentNameUtils.updateDBWithMailReciver(attachListData);
                        }
                        // The card rebuild is handed to mHandler rather than done in this
                        // callback. An exception thrown earlier in the try block is logged and
                        // skips this post.
                        mHandler.sendEmptyMessage(RE_QUERY_MAIL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns 0 for null or for anything that is not a MailReceiver, because the
     * NullPointerException or ClassCastException is caught and ignored.
     */
    private long getUidFromObject(Object object) {
        long mail_uiid = 0;
        MailReceiver mailReciver;
        try {
            mailReciver = (MailReceiver) object;
            mail_uiid = mailReciver.getMail_uiid();
        } catch (Exception e) {
        }
        return mail_uiid;
    }

    private void initLocation() {
        mlocationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null location does nothing. An empty city still queries the weather, with an
                // empty cityName.
                if (aMapLocation != null) {
                    String city = aMapLocation.getCity();
                    if (!TextUtils.isEmpty(city)) {
                        queryWeatherRest(aMapLocation.getCity());
                    } else {
                        queryWeatherRest("");
                    }
                }
            }
        });
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();

    }

    /**
     * 请求所有订阅号和应用号
     */
    private void refreshApps() {
        String path = "/app/v1/apps";
        ServerEngine.serverCallRest("GET", path, null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null) {
                    Message msg = Message.obtain();
                    msg.obj = data;
                    msg.what = REFRESH_APP_OK;
                    handler.sendMessage(msg);
                }
                return false;
            }
        }, false);
    }

    /**
     * 查询所有订阅号和应用号未读数
     */
    private void queryAppunread() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", DE.getUserId());
        // Unread counts for the current user; the reply is handled as APP_READNUM_OK.
        ServerEngine.serverCallRest("GET", "/app/v1/appunread", params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null) {
                    Message msg = Message.obtain();
                    msg.obj = data;
                    msg.what = APP_READNUM_OK;
                    handler.sendMessage(msg);
                }
                return false;
            }
        });
    }

    private void queryWeatherRest(String city) {
        Map<String, Object> params = new HashMap<>();
        params.put("cityName", city);
        ServerEngine.serverCallRest("GET", "/app/v1/weather", params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                // Any non-empty response is treated as weather data, whatever the success flag
                // says. A null or empty response posts GET_WEATHER_FAIL carrying desc.
                if (data != null && data.size() > 0) {
                    Message msg = Message.obtain();
                    msg.obj = data;
                    msg.what = GET_WEATHER;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.obj = desc;
                    msg.what = GET_WEATHER_FAIL;
                    mHandler.sendMessage(msg);
                }
                return false;
            }
        });
    }

    private void queryWeather(String city) {
        Map<String, Object> params = new HashMap<>();
        params.put("cityName", city);
        // Same handling as queryWeatherRest, but through the named "queryWeather" service call
        // instead of the REST path.
        ServerEngine.serverCall("queryWeather", params, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (data != null && data.size() > 0) {
                    Message msg = Message.obtain();
                    msg.obj = data;
                    msg.what = GET_WEATHER;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.obj = desc;
                    msg.what = GET_WEATHER_FAIL;
                    mHandler.sendMessage(msg);
                }
                return false;
            }
        }, true);
    }


    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // closeProgress runs for every message, including codes with no case below.
            closeProgress();
            switch (msg.what) {

                case RE_QUERY_MAIL:
                    updateList(getEmailInfo());
                    notifyDataSetChanged();
                    break;

                case GET_WEATHER_FAIL:
                    ToastManager.getInstance(getActivity()).showToast("查询天气失败!");

                    break;
                case GET_WEATHER:
                    Map ls = (Map) msg.obj;
                    Map<String, Object> weatherInfo = new HashMap<>();
                    // Uses the response's "data" map when present, otherwise an empty map, and
                    // tags it as the weather card with sort "1" so it follows the news card.
                    if (ls.get("data") != null && ls.get("data") instanceof Map) {
                        weatherInfo = (Map) ls.get("data");
                    }
                    weatherInfo.put("id", "TQ");
                    weatherInfo.put("title", "天气");
                    weatherInfo.put("type", "weather");
                    weatherInfo.put("sort", "1");
                    updateList(weatherInfo);
                    if (adapter != null) {
                        // Hands the current list object to the adapter again. list is reassigned
                        // on the CLICK_FOOT result, and apart from initDate this is the only
                        // setList call.
                        adapter.setList(list);
                    }
                    notifyDataSetChanged();
                    break;
                case VERTIFY_EMAIL_FAIL:
                    // connectErrorType 1 means the account or password was rejected; any other
                    // value shows the server-connection message.
                    if (MailLogic.connectErrorType == 1) {
                        ToastManager.getInstance(getActivity()).showToast("邮箱账号或者密码错误");
                    } else {
                        ToastManager.getInstance(getActivity()).showToast("连接邮箱服务器异常，请稍后再试");
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Public entry for callers that already hold an account list. Unlike the handler branches, it
     * replaces the app card even when the filtered list is empty.
     */
    public void refreshAppUnRead(List<PublicAccount> allAppList) {
        List<PublicAccount> subList = getAttentionPubList(allAppList);
        Map<String, Object> YY = new HashMap<>();
        YY.put("id", "CYYY");
        YY.put("title", "常用应用");
        YY.put("type", "app");
        YY.put("sort", "2");
        YY.put("list", subList);
        updateList(YY);
        notifyDataSetChanged();
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Expects "data" to be a map whose "news" value is a List. The whole data map is
                // kept under "indexDetails", with sort "0" so the card leads the page.
                case GET_DATA_SUCCESS://要闻
                    mSwipeRefreshLayout.setRefreshing(false);
                    Map<String, Object> newData = (Map<String, Object>) msg.obj;
                    Map<String, Object> data = (Map<String, Object>) newData.get("data");
                    if (data != null && data.get("news") instanceof List) {
                        PublicAccount clickAppp = PublicAccountHelper.getPublicById("ficLjBDGcQlChwIDbOOmP8g");
                        Map<String, Object> indexDetails = new HashMap<>();
                        indexDetails.put("indexDetails", data);
                        indexDetails.put("id", "APP_QYXX");
                        indexDetails.put("title", "师大要闻");
                        indexDetails.put("sort", "0");
                        indexDetails.put("imageUrl", clickAppp != null ? clickAppp.getHeadImg() : "");
                        updateList(indexDetails);
                        notifyDataSetChanged();
                    }
                    break;

                case GET_SLOW_DATA_SUCCESS:
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Reconciles against the previous response. For example, with slowCache [A,B]
                    // and a response [B,C], A is removed, B is replaced in place, C is appended,
                    // and slowCache becomes [B,C].
                    List<Map<String, Object>> slowData = (List<Map<String, Object>>) msg.obj;
                    if (slowData != null) {
                        List<String> newIds = new ArrayList<>();
                        for (Map<String, Object> slow : slowData) {
                            newIds.add(StrUtils.o2s(slow.get("id")));
                        }
                        for (String oldId : slowCache) {
                            if (!newIds.contains(oldId)) {
                                removeMap(oldId);
                            }
                        }
                        slowCache.clear();
                        for (Map<String, Object> slow : slowData) {
                            updateList(slow);
                            slowCache.add(StrUtils.o2s(slow.get("id")));
                        }
                        notifyDataSetChanged();
                    }
                    break;
                case GET_DATA_FAIL:
                    ToastManager.getInstance(getActivity()).showToast("获取数据失败!");
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;

                case SIGN_SUCCESS:
                    String meetingId = StrUtils.o2s(msg.obj);
                    goToMeetingDetail(meetingId);
                    break;

                case SIGN_FAIL:
                    if (msg.obj != null && msg.obj instanceof String) {
                        ToastManager.getInstance(getActivity()).showToast((String) msg.obj);
                    }
                    break;

                case REFRESH_APP_OK:    //刷新应用
                    Map<String, Object> appData = (Map<String, Object>) msg.obj;
                    // Stored apps are replaced only when the reply is non-empty. The card is
                    // rebuilt only when some account is followed, but queryAppunread runs whenever
                    // "data" is a List.
                    if (appData.get("data") != null && appData.get("data") instanceof List) {
                        List<Map<String, Object>> allApplications = (List<Map<String, Object>>) appData.get("data");
                        if (allApplications != null && allApplications.size() > 0) {
                            AppPublicAccountHelper.updataDBwithSQLiteStatement(allApplications);
                        }
                        List<PublicAccount> subList = getAttentionPubList(AppPublicAccountHelper.getAllPublicAccount());
                        if (subList != null && subList.size() > 0) {
                            Map<String, Object> YY = new HashMap<>();
                            YY.put("id", "CYYY");
                            YY.put("title", "常用应用");
                            YY.put("type", "app");
                            YY.put("sort", "2");
                            YY.put("list", subList);
                            updateList(YY);
                            notifyDataSetChanged();
                        }
                        queryAppunread();
                    }
                    break;

                case APP_READNUM_OK:  //获取应用未读数 刷新
                    Map<String, Object> appUnreads = (Map<String, Object>) msg.obj;
                    List<Map<String, Object>> appUnreadList = (List<Map<String, Object>>) appUnreads.get("data");
                    Map<String, Object> unreadMap = new HashMap<>();
                    if (appUnreadList != null && appUnreadList.size() > 0) {
                        for (Map<String, Object> item : appUnreadList) {
                            // Builds a map from appid to unread value; for example, an item with
                            // appid "a1" and unread "3" maps "a1" to "3".
                            unreadMap.put(StrUtils.o2s(item.get("appid")), StrUtils.o2s(item.get("unread")));
                        }
                        List<PublicAccount> allAppList = PublicAccountHelper.getAllPublicAccount();
                        if (allAppList != null && allAppList.size() > 0) {
                            for (PublicAccount publicAccount : allAppList) {
                                // Every local account gets the value for its app id, or null when
                                // the reply has no entry for it, since HashMap.get returns null.
                                publicAccount.putValue("unread", unreadMap.get(publicAccount.getAppId()));
                            }
                            AppPublicAccountHelper.updataDBwithPublicAccounts(allAppList);
                        }
                        // Re-reads the accounts after the write, so the card shows the stored
                        // unread values.
                        List<PublicAccount> appAllList = AppPublicAccountHelper.getAllPublicAccount();
                        List<PublicAccount> subList = getAttentionPubList(appAllList);
                        if (subList != null && subList.size() > 0) {
                            Map<String, Object> YY = new HashMap<>();
                            YY.put("id", "CYYY");
                            YY.put("title", "常用应用");
                            YY.put("type", "app");
                            YY.put("sort", "2");
                            YY.put("list", subList);
                            updateList(YY);
                            notifyDataSetChanged();
                        }
                    }
                    break;

                case QUERY_SCHEDULE_OK: //日程获取
                    Map<String, Object> scheduleData = (Map<String, Object>) msg.obj;
                    if (scheduleData.get("data") != null && scheduleData.get("data") instanceof List) {
                        List<Map<String, Object>> scheduleList = (List<Map<String, Object>>) scheduleData.get("data");
                        PublicAccount clickAppp = PublicAccountHelper.getPublicById("abR7FtqFQuavekTMEtcoQw");
                        // The schedule card is rebuilt only when the fixed schedule account exists
                        // locally, because the card's image comes from it.
                        if (clickAppp != null) {
                            Map<String, Object> RC = new HashMap<>();
                            RC.put("id", "SCHEDULE");
                            RC.put("title", "日程");
                            RC.put("sort", "4");
                            RC.put("type", "schedule");
                            RC.put("buttonName", "新日程");
                            RC.put("list", scheduleList);
                            RC.put("imageUrl", clickAppp != null ? clickAppp.getHeadImg() : "");
                            updateList(RC);
                            notifyDataSetChanged();
                        }
                    }
                    break;
            }
            // Returns true, marking every message as handled by this callback.
            return true;
        }
    });

    /**
     * Every card change goes through here, so removals and the saved order are applied before each
     * redraw. The null check covers calls made before initRecyclerView has run.
     */
    private void notifyDataSetChanged() {
        sort();
        if (headerAndFooterWrapper != null) {
            headerAndFooterWrapper.notifyDataSetChanged();
        }

    }


    public void refreshLoginUser() {
        // Returns early when called before initTitleView has found the avatar view.
        if (userHeadImage == null) {
            return;
        }
        LoginUser loginUser = LoginUserHelper.queryCurrentLoginInfo(DE.getUserId());
        if (loginUser != null) {
            // A "sex" value of "2" selects the woman placeholder; any other value, or none,
            // selects the man placeholder. In both cases the head image is loaded as a circle.
            if ("2".equals(StrUtils.o2s(loginUser.getValue("sex")))) {
                GlideUtil.getInstance().loadCircleImage(getContext(), R.drawable.default_contact_woman, loginUser.getHeadImg(), userHeadImage);
            } else {
                GlideUtil.getInstance().loadCircleImage(getContext(), R.drawable.default_contact_man, loginUser.getHeadImg(), userHeadImage);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REFRASH_EMAIL) {

        } else if (requestCode == CLICK_FOOT && data != null) {
            list = saveList;
            notifyDataSetChanged();
        } else if (requestCode == SCAN_REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    dealAfterScanResult(bundle);
                }
            }
        } else if (requestCode == REFRESH_MY_INFO_REQUEST && resultCode== Activity.RESULT_OK){
                //刷新我的 头像数据
            refreshLoginUser();
            // Casts the host to MainActivity to tell the circle fragment that the head image
            // changed.
            if(getActivity() != null && ((MainActivity) getActivity()).getCircleFragment()!=null){
                ((MainActivity) getActivity()).getCircleFragment().notifyHeadDataSetChanged("0","");
            }
        } else if (requestCode == 10012) {//新增日程
            // The return value is ignored here; the new schedules arrive as QUERY_SCHEDULE_OK.
            querySchedules();
        } else {
            // Any other request code, including a REFRESH_MY_INFO_REQUEST result that is not
            // RESULT_OK, rebuilds the email and app cards.
            refreshView();
        }
    }

    public void dealAfterScanResult(Bundle bundle) {
        // result_type 1 carries the decoded text and 2 means decoding failed; any other value is
        // ignored.
        if (bundle.getInt("result_type") == 1) {
            String result = bundle.getString("result_string");
            QrAnalyzeUtil.getInstance(getActivity()).analyzeQrCode(result, new QrAnalyzeUtil.AnalyzeResultCallBack() {
                @Override
                public void callBack(boolean isSucess, String result) {

                    // Routes on StrUtils.UrlPage(result) against fixed scheme URLs, reading
                    // parameters from StrUtils.URLRequest(result). The isSucess flag is not
                    // checked.
                    final String url = StrUtils.UrlPage(result);
                    final Map<String, String> map = StrUtils.URLRequest(result);
                    if ("qijia://qijiaclient/open/approval/detail".equals(url)) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), ApprovalDetailActivity.class);
                        intent.putExtra("spId", map.get("spId"));
                        intent.putExtra("createUserId", map.get("createUserId"));
                        startActivity(intent);

                    } else if ("qijia://qijiaclient/open/notice/detail".equals(url)) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), NoticeDetailActivity.class);
                        intent.putExtra("noticeId", map.get("id"));
                        startActivity(intent);

                    } else if (!StrUtils.isBlank(result) && result.contains("qrCodeLogin.jsp")) {
                        String uuid = UrlUtil.getValueByName(result, "uuid");
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Auth2PcActivity.class);
                        intent.putExtra("uuid", uuid);
                        startActivity(intent);
                    } else if ("qijia://qijiaclient/open/signface/".equals(url)) {
                        String meetingId = StrUtils.o2s(map.get("meetingId"));
                        String machineId = StrUtils.o2s(map.get("machineId"));
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SignFaceRecActivity.class);
                        intent.putExtra("meetingId", meetingId);
                        intent.putExtra("machineId", machineId);
                        startActivity(intent);
                    } else if ("qijia://qijiaclient/open/meeting/detail".equals(url)) {
                        // Meeting codes sign in first; handler opens the meeting details only
                        // after a success message.
                        signMeeting(map.get("id"));
                    } else {
                        // Any text that matches none of the routes above opens in EampWebActivity,
                        // with type "scan".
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

    private void goToMeetingDetail(String meetingId) {
        Intent intent = new Intent();
        // Opens the meeting page in the React activity with a fixed app id and an empty url; only
        // the meeting id varies.
        intent.setClass(getActivity(), EampReactActivity.class);
        intent.putExtra("appId", "PUB_MEETING_DETAIL");
        intent.putExtra("appName", "会议");
        intent.putExtra("id", meetingId);
        intent.putExtra("url", "");
        startActivity(intent);
    }

    private void signMeeting(String meetingId) {
        // The progress dialog shown here is closed at the start of the reply callback.
        showProgress("会议签到中...");
        ServerEngine.serverCallRest("PUT", "/app/v1/meetings/signin/" + meetingId, null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                Message msg = Message.obtain();
                closeProgress();
                if (success) {
                    msg.obj = meetingId;
                    msg.what = NewHomeFragment.this.SIGN_SUCCESS;
                } else {
                    // A failure without errorData falls to the else branch and shows desc.
                    if (data != null && data.get("errorData") != null) {
                        Map<String, Object> map = (Map<String, Object>) data.get("errorData");
                        String err_code = StrUtils.o2s(map.get("errorCode"));
                        // An "operation_error" code is treated like a successful sign-in and still
                        // opens the meeting details. "no_authority" shows the server's
                        // errorMessage.
                        if ("operation_error".equals(err_code)) {
                            msg.obj = meetingId;
                            msg.what = NewHomeFragment.this.SIGN_SUCCESS;
                        } else if ("no_authority".equals(err_code)) {
                            msg.obj = StrUtils.o2s(map.get("errorMessage"));
                            msg.what = NewHomeFragment.this.SIGN_FAIL;
                        }
                    } else {
                        msg.obj = desc;
                        msg.what = NewHomeFragment.this.SIGN_FAIL;
                    }
                }
                // With any other errorCode, msg.what stays 0, which matches no case in handler, so
                // nothing is shown.
                handler.sendMessage(msg);
                return false;
            }
        });
    }


}
