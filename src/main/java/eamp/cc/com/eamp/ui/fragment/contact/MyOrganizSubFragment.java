/*
 * Shows one level of an address book as a list: it reads the book, group and mode values from its
 * arguments and picks which server queries to run from orgType ("R", "C", "G" or any other value).
 * Each query's immediate return value from ServerEngine.serverCallRest is shown first. The query's
 * callback then replaces organizes or users and posts a code to mhandler, which rebuilds contacts
 * (groups first, then users) and refreshes the shared C2SubOrganizAdapter. showProgressTimes
 * counts the queries still pending, so the progress dialog closes only after the last reply. In
 * choose mode a floating button selects or clears every user on this level in the adapter's
 * selection map, and row clicks are routed to activities or to the host's listener.
 */
package eamp.cc.com.eamp.ui.fragment.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.ui.listener.OnClickItemListener;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.contact.ui.contacts.c2version.C2SubOrganizAdapter;

import eamp.cc.com.eamp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * C2 通讯录二级页面fragment
 */
public class MyOrganizSubFragment extends BasicFragment {
    /**
     * Adapter position to scroll to after the list is bound, read from the "pos" argument (default
     * 0); onStop reports the current position back through the listener.
     */
    private int postion;
    /**
     * 是否是选择模式（如果是选择模式，需要添加checkBox)
     */
    private boolean isChoose;
    /**
     * 是否全选
     */
    private boolean isAllChoose;
    /**
     * 全选按钮
     */
    private FloatingActionButton fab;
    /**
     * 没有联系人时显示
     */
    private TextView noDataText;
    /**
     * 加载联系人列表
     */
    private RecyclerView recyclerView;

    /**
     * 顶部刷新控件
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 联系人列表
     */
    private List<Contact> contacts;

    /**
     * 联系人列表
     */
    private List<Contact> users;

    /**
     * 组织列表
     */
    private List<Contact> organizes;

    /**
     * Primary-key ids of the users on this level. They decide whether the select-all button shows
     * and whether every user is already selected. Filled from the immediate user list during init
     * and rebuilt whenever a user query succeeds.
     */
    private List<String> allUserIds;

    private C2SubOrganizAdapter c2SubOrganizAdapter;

    /**
     * Host callback. The row click handler checks it before any branch, so while it is null no row
     * click has any effect, not even opening a user or session.
     */
    private OnContactClikcListener onContactClikcListener;
    /**
     * 组织ID
     */
    private String orgId;

    /**
     * 组织类型
     */
    private String orgType;

    /**
     * 通讯录ID
     */
    private String classId;

    /**
     * Only compared with "private" to decide whether a "C" level also loads contacts, and sent as
     * a query parameter together with bookCode.
     */
    private String bookType;

    private String bookCode;

    private final int GET_ADDRESS_TYPE_OK = 1001; //查询通讯录分类OK

    private final int GET_ADDRESS_TYPE_ERR = 1002; //查询通讯录分类Err

    private final int GET_GROUP_ORG_OK = 1003; //查询二级界面组织结构OK

    private final int GET_GROUP_ORG_ERR = 1004; //查询二级界面组织结构Err

    private final int GET_GROUP_USERS_OK = 1005; //查询二级界面组织用户OK

    private final int GET_GROUP_USERS_ERR = 1006; //查询二级界面组织用户ERR

    private final int GET_GROUP_COUNTS_OK = 1007; //查询二级界面组织用户数OK

    /**
     * Reply codes for the "G" branch, which lists the user's group sessions rather than
     * organization groups.
     */
    private final int GET_GORUP_OK = 1008;

    private final int GET_GORUP_ERR = 1009;

    /**
     * Counts the list queries still awaiting a reply. Example: the default branch starts two
     * queries, giving 2; the first reply drops it to 1 and progress stays; the second drops it to
     * 0 and progress closes. The contact-count query is neither counted nor decremented.
     */
    private int showProgressTimes = 0;

    /**
     * Every list update funnels through here, so the adapter and views change on the handler's
     * thread rather than inside the server callbacks.
     */
    private Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_ADDRESS_TYPE_OK:
                case GET_GROUP_ORG_OK:
                case GET_GROUP_USERS_OK:
                case GET_GORUP_OK:
                    showProgressTimes--;
                    if (showProgressTimes <= 0)
                        closeProgress();
                    // Once a sub-group reply has set organizes, a follow-up query fetches member
                    // counts for those groups; an empty group list skips it.
                    if (msg.what == GET_GROUP_ORG_OK) {
                        if (organizes.size() > 0) {
                            c2getThisTxlContactCount();
                        }
                    }
                    // contacts is cleared and refilled in place because the adapter and the click
                    // handler both index this same list. Keeping groups before users keeps row
                    // positions consistent with what is drawn.
                    contacts.clear();
                    if (organizes != null)
                        contacts.addAll(organizes);
                    if (users != null)
                        contacts.addAll(users);
                    c2SubOrganizAdapter.setContactData(contacts);
                    c2SubOrganizAdapter.notifyDataSetChanged();
                    // The empty text shows only when no query is still pending and the list is
                    // empty. If the group reply comes back with nothing while the user query is
                    // still out, the text stays hidden.
                    if (showProgressTimes <= 0 && contacts.size() <= 0) {
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                    }
                    setFabState();
                    break;
                // Failures only do the progress bookkeeping; whatever immediate data was shown
                // stays on screen.
                case GET_ADDRESS_TYPE_ERR:
                case GET_GROUP_ORG_ERR:
                case GET_GROUP_USERS_ERR:
                case GET_GORUP_ERR:
                    showProgressTimes--;
                    if (showProgressTimes <= 0)
                        closeProgress();
                    break;
                // The count callback has already rebuilt contacts with counts attached, so here
                // the adapter only needs rebinding.
                case GET_GROUP_COUNTS_OK:
                    c2SubOrganizAdapter.setContactData(contacts);
                    c2SubOrganizAdapter.notifyDataSetChanged();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; it is not
            // overridden here.
            return false;
        }
    });

    /**
     * Must be called for row clicks and the select-all button to notify the host.
     */
    public void setOnDataTransmissionListener(OnContactClikcListener mListener) {
        this.onContactClikcListener = mListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; the fragment manager attaches the returned view.
        View convertView = inflater.inflate(R.layout.c2_layout_sub_orginz_fragment, null);
        noDataText = (TextView) convertView.findViewById(R.id.no_data_text);
        recyclerView = (RecyclerView) convertView.findViewById(R.id.rv_main_list);
        swipeRefreshLayout = (SwipeRefreshLayout) convertView.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh is turned off; the layout is used only for its list.
        swipeRefreshLayout.setEnabled(false);
        fab = (FloatingActionButton) convertView.findViewById(R.id.btn_fab);
        // Created before initContactList because both the init loop and the user callbacks add to
        // it.
        allUserIds = new ArrayList<>();
        // The fragment requires arguments; a missing bundle fails on the next line. Missing keys
        // yield null strings, 0 or false.
        Bundle bundle = getArguments();
        orgId = bundle.getString("orgId");
        orgType = bundle.getString("orgType");
        classId = bundle.getString("classId");
        bookType = bundle.getString("bookType");
        bookCode = bundle.getString("bookCode");
        postion = bundle.getInt("pos", 0);
        isChoose = bundle.getBoolean("isChoose", false);
        // Runs after the views and argument fields are set, since the queries and the adapter
        // setup read all of them.
        initContactList();
        return convertView;
    }

    /**
     * Starts the queries for this level, shows their immediate results, and wires up the list,
     * click routing and select-all button. Each branch raises showProgressTimes once per query it
     * starts, and the handler lowers it once per reply.
     */
    private void initContactList() {
        contacts = new ArrayList<>();
        showProgress("组织加载中...");
        // "R" lists address book classes, "C" lists a book's sub-groups, and "G" lists group
        // sessions. Any other value, including null, lists both sub-groups and members of orgId.
        if ("R".equals(orgType)) {
            showProgressTimes++;
            organizes = c2getContactClass();
        } else if ("C".equals(orgType)) {
            showProgressTimes++;
            organizes = c2getThisTxlAllOrg();
            // Only a private book loads contacts at this level; any other "C" book shows groups
            // alone.
            if ("private".equals(bookType)) {
                showProgressTimes++;
                users = c2getPrivateBookUser();
            }
        } else if ("G".equals(orgType)) {
            showProgressTimes++;
            organizes = getGroupList();
        } else {
            showProgressTimes++;
            organizes = c2getThisTxlAllOrg();
            showProgressTimes++;
            users = c2getThisTxlOrgUser();
        }
        // A query with no immediate data returns null, which is skipped here; the later callback
        // fills the list.
        if (organizes != null)
            contacts.addAll(organizes);
        if (users != null)
            contacts.addAll(users);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        c2SubOrganizAdapter = new C2SubOrganizAdapter();
        c2SubOrganizAdapter.setChooseMode(isChoose);
        c2SubOrganizAdapter.setBind(getContext(), contacts);
        recyclerView.setAdapter(c2SubOrganizAdapter);
        c2SubOrganizAdapter.notifyDataSetChanged();
        c2SubOrganizAdapter.setOnClickItemListener(new OnClickItemListener() {
            @Override
            public void onClickItemListener(View v, int position, boolean isCheck) {
                // The click position indexes contacts directly, which works because the adapter
                // was bound to this same list.
                Contact contact = contacts.get(position);
                if (onContactClikcListener != null) {
                    // Users open the user session screen by emp_id. Entries of type "S", built by
                    // getGroupList, open message details with emp_id as the session id. Anything
                    // else, such as a group, book or the fixed group entry, goes to the host to
                    // open the next level.
                    if (contact.isUser()) {
                        Intent intent = new Intent();
                        intent.setClassName(getContext(), "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                        intent.putExtra("userId", contact.getEmp_id());
                        intent.putExtra("isVisible", true);
                        startActivity(intent);
                    } else if ("S".equals(contact.getEmp_type())) {
                        Intent intent = new Intent();
                        intent.setClassName(getContext(), "eamp.cc.com.eamp.ui.activity.im.MyMessageDetailsActivity");
                        intent.putExtra("sessionId", contact.getEmp_id());
                        startActivity(intent);
                    } else {
                        onContactClikcListener.organizTransmission(contact);
                    }
                }
            }
        });
        // Applied right after binding, so only the immediate data is there to scroll through; rows
        // added later by callbacks do not move the view.
        recyclerView.scrollToPosition(postion);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAllChoose was computed by setFabState, so one press clears and the next fills.
                // Entries are keyed by emp_pk_id in a map reached through a static accessor on the
                // adapter class rather than through this page's adapter.
                if (isAllChoose) {
                    for (Contact cc : users) {
                        C2SubOrganizAdapter.getChoosedContactPKId().remove(cc.getEmp_pk_id());
                    }
                } else {
                    for (Contact cc : users) {
                        C2SubOrganizAdapter.getChoosedContactPKId().put(cc.getEmp_pk_id(), cc);
                    }
                }
                if (onContactClikcListener != null) {
                    // The host receives the new state, which is the inverse of the value before
                    // this press; setFabState then recomputes it from the map.
                    onContactClikcListener.onFabButtomChoose(orgId, !isAllChoose);
                }
                c2SubOrganizAdapter.notifyDataSetChanged();
                setFabState();
            }
        });
        // Seeds the id list from the immediate users; a successful user callback later replaces
        // it.
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                allUserIds.add(users.get(i).getEmp_pk_id());
            }
        }
        setFabState();
    }

    /**
     * Shows the button only in choose mode when this level has users. isAllChoose is recomputed
     * only in that case and otherwise keeps its previous value. Example: ids {a, b} with selected
     * keys {a, b, c} gives true and the cancel icon; selected keys {a} gives false.
     */
    private void setFabState() {
        fab.setVisibility(isChoose && allUserIds != null && allUserIds.size() > 0 ? View.VISIBLE : View.GONE);
        if (isChoose && allUserIds != null && allUserIds.size() > 0) {
            Set<String> setts = C2SubOrganizAdapter.getChoosedContactPKId().keySet();
            isAllChoose = setts.containsAll(allUserIds);
        }
        fab.setImageResource(isAllChoose ? R.drawable.contact_cancle_select_all : R.drawable.contact_select_all);
    }

    /**
     * Reports orgId and the first visible adapter position to the host. That value pairs with the
     * "pos" argument read when the page is created. LinearLayoutManager returns -1 when nothing is
     * visible.
     */
    @Override
    public void onStop() {
        if (onContactClikcListener != null) {
            LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
            int adapterNowPos = l.findFirstVisibleItemPosition();
            onContactClikcListener.onFragmentStopListener(orgId, adapterNowPos);
        }
        super.onStop();
    }

    /**
     * Lets the host redraw rows and the button after selections change outside this page; it needs
     * onCreateView to have run so the adapter exists.
     */
    public void refresh() {
        c2SubOrganizAdapter.notifyDataSetChanged();
        setFabState();
    }

    /**
     * 查询通讯录分类
     */
    private List<Contact> c2getContactClass() {
        //如有缓存结果则先带出缓存
        Map<String, Object> params = new HashMap<>();
        // Both private and public books are requested in one call as a list-valued parameter.
        List<String> types = new ArrayList<>();
        types.add("private");
        types.add("public");
        params.put("bookType", types);
        // The return value is used as immediate data, while the callback delivers the reply later.
        Map<String, Object> cacheUser = ServerEngine.serverCallRest("GET", "/cp/v2/addressbooks", params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null) {
                    List<Map<String, Object>> contactList = (List<Map<String, Object>>) data.get("data");
                    ArrayList<Contact> cc = new ArrayList<>();
                    for (int i = 0; i < contactList.size(); i++) {
                        Map<String, Object> userInfo = contactList.get(i);
                        Contact contact = new Contact(userInfo, "C");
                        cc.add(contact);
                    }
                    // A fixed "G" entry is appended after the books. Its type is not "S", so a
                    // click on it falls through to organizTransmission.
                    Contact groupContact = new Contact();
                    groupContact.setEmp_name("我的群组");
                    groupContact.setEmp_type("G");
                    cc.add(groupContact);
                    // Replacing organizes before posting lets the handler rebuild contacts from
                    // the fresh list.
                    organizes = cc;
                    mhandler.sendEmptyMessage(GET_ADDRESS_TYPE_OK);
                } else
                    mhandler.sendEmptyMessage(GET_ADDRESS_TYPE_ERR);
                return false;
            }
        }, true);
        // The group entry is added even without immediate data, so this method returns a list with
        // at least one entry.
        ArrayList<Contact> cc = new ArrayList<>();
        if (cacheUser != null) {
            List<Map<String, Object>> contactList = (List<Map<String, Object>>) cacheUser.get("data");
            for (int i = 0; i < contactList.size(); i++) {
                Map<String, Object> userInfo = contactList.get(i);
                Contact contact = new Contact(userInfo, "C");
                cc.add(contact);
            }
        }
        Contact groupContact = new Contact();
        groupContact.setEmp_name("我的群组");
        groupContact.setEmp_type("G");
        cc.add(groupContact);
        return cc;
    }

    /**
     * 查询当前通讯录子级机构
     */
    private List<Contact> c2getThisTxlAllOrg() {
        // Each group Contact is built with this map carrying the book id under "class".
        final Map<String, Object> additon = new HashMap<>();
        additon.put("class", classId);
        //如有缓存结果则先带出缓存
        HashMap<String, Object> map = new HashMap<>();
        // Only direct children of orgId are requested, not nested groups.
        map.put("cascade", false);
        map.put("groupId", orgId);
        Map<String, Object> cacheUser = ServerEngine.serverCallRest("GET", "/cp/v2/addressbooks/" + classId + "/groups", map, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null) {
                    List<Map<String, Object>> contactList = (List<Map<String, Object>>) data.get("data");
                    ArrayList<Contact> cc = new ArrayList<>();
                    for (int i = 0; i < contactList.size(); i++) {
                        Map<String, Object> userInfo = contactList.get(i);
                        Contact contact = new Contact(userInfo, true, additon);
                        cc.add(contact);
                    }
                    organizes = cc;
                    mhandler.sendEmptyMessage(GET_GROUP_ORG_OK);
                } else
                    mhandler.sendEmptyMessage(GET_GROUP_ORG_ERR);
                return false;
            }
        }, true);
        // Stays null when there is no immediate data, so init adds nothing until the callback
        // arrives; an immediate reply with no groups gives an empty list instead.
        ArrayList<Contact> cc = null;
        if (cacheUser != null) {
            List<Map<String, Object>> contactList = (List<Map<String, Object>>) cacheUser.get("data");
            cc = new ArrayList<>();
            for (int i = 0; i < contactList.size(); i++) {
                Map<String, Object> userInfo = contactList.get(i);
                Contact contact = new Contact(userInfo, true, additon);
                cc.add(contact);
            }
        }
        return cc;
    }

    /**
     * 查询群组列表
     */
    private List<Contact> getGroupList() {
        HashMap<String, Object> params = new HashMap<>();
        // Asks for the user's group sessions rather than organization groups.
        params.put("type", "myGroup");//查询我的群组会话
        Map<String, Object> chacheData = ServerEngine.serverCallRest("GET", "/im/v1/mysessions", params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                // Unlike the other callbacks, this one also treats a reply without a "data" entry
                // as a failure.
                if (success && data != null && data.get("data") != null) {
                    List<Map<String, Object>> contactList = (List<Map<String, Object>>) data.get("data");
                    ArrayList<Contact> cc = new ArrayList<>();
                    for (int i = 0; i < contactList.size(); i++) {
                        Map<String, Object> groupInfo = contactList.get(i);
                        Contact contact = new Contact();
                        contact.setEmp_name(StrUtils.o2s(groupInfo.get("name")));
                        contact.setEmp_head_img(StrUtils.o2s(groupInfo.get("icon")));
                        // Type "S" routes a click to the message details screen, with emp_id used
                        // as the session id.
                        contact.setEmp_type("S");
                        contact.setEmp_id(StrUtils.o2s(groupInfo.get("id")));
                        cc.add(contact);
                    }
                    organizes = cc;
                    mhandler.sendEmptyMessage(GET_GORUP_OK);
                } else {
                    mhandler.sendEmptyMessage(GET_GORUP_ERR);
                }
                return false;
            }
        }, true);
        // Null means no immediate data. An immediate reply with no or empty "data" gives an empty
        // list.
        List<Contact> list = null;
        if (chacheData != null) {
            List<Map<String, Object>> groups = (List<Map<String, Object>>) chacheData.get("data");
            list = new ArrayList<>();
            if (groups != null && groups.size() > 0) {
                for (Map<String, Object> itemMap : groups) {
                    Contact contact = new Contact();
                    contact.setEmp_name(StrUtils.o2s(itemMap.get("name")));
                    contact.setEmp_head_img(StrUtils.o2s(itemMap.get("icon")));
                    contact.setEmp_type("S");
                    contact.setEmp_id(StrUtils.o2s(itemMap.get("id")));
                    list.add(contact);
                }
            }
        }
        return list;
    }

    /**
     * 查询当个人通讯录的所有用户
     */
    private List<Contact> c2getPrivateBookUser() {
        // Contacts are selected by book type and code rather than by group.
        Map<String, Object> params = new HashMap<>();
        params.put("bookType", bookType);
        params.put("bookCode", bookCode);
        //默认到联系人列表接口
        Map<String, Object> cacheUser = ServerEngine.serverCallRest("GET", "/cp/v2/contacts", params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null) {
                    ArrayList<Contact> cc = new ArrayList<>();
                    // The ids are rebuilt from the reply so the select-all state matches the users
                    // about to be shown.
                    allUserIds.clear();
                    List<Map<String, Object>> contactList = (List<Map<String, Object>>) data.get("data");
                    for (int i = 0; i < contactList.size(); i++) {
                        Map<String, Object> userInfo = contactList.get(i);
                        Contact contact = new Contact(userInfo, false, null);
                        cc.add(contact);
                        allUserIds.add(contact.getEmp_pk_id());
                    }
                    users = cc;
                    mhandler.sendEmptyMessage(GET_GROUP_USERS_OK);
                } else
                    mhandler.sendEmptyMessage(GET_GROUP_USERS_ERR);
                return false;
            }
        }, true);
        // Null when there is no immediate data; init then shows only groups until the callback
        // sets users.
        ArrayList<Contact> list = null;
        if (cacheUser != null) {
            list = new ArrayList<>();
            List<Map<String, Object>> contactList = (List<Map<String, Object>>) cacheUser.get("data");
            for (int i = 0; i < contactList.size(); i++) {
                Map<String, Object> userInfo = contactList.get(i);
                Contact contact = new Contact(userInfo, false, null);
                list.add(contact);
            }
        }
        return list;
    }

    /**
     * 查询当前机构的用户列表
     */
    private List<Contact> c2getThisTxlOrgUser() {
        //默认到此部门的成员
        HashMap<String, Object> map = new HashMap<>();
        map.put("cascade", false);
        // Members of the group orgId in book classId, addressed by path alone.
        Map<String, Object> cacheUser = ServerEngine.serverCallRest("GET", "/cp/v2/addressbooks/" + classId + "/groups/" + orgId + "/contacts", null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null) {
                    ArrayList<Contact> cc = new ArrayList<>();
                    // Same rebuild as for private contacts, keeping allUserIds aligned with the
                    // users list.
                    allUserIds.clear();
                    List<Map<String, Object>> contactList = (List<Map<String, Object>>) data.get("data");
                    for (int i = 0; i < contactList.size(); i++) {
                        Map<String, Object> userInfo = contactList.get(i);
                        Contact contact = new Contact(userInfo, false, null);
                        cc.add(contact);
                        allUserIds.add(contact.getEmp_pk_id());
                    }
                    users = cc;
                    mhandler.sendEmptyMessage(GET_GROUP_USERS_OK);
                } else
                    mhandler.sendEmptyMessage(GET_GROUP_USERS_ERR);
                return false;
            }
        }, true);
        ArrayList<Contact> list = null;
        if (cacheUser != null) {
            list = new ArrayList<>();
            List<Map<String, Object>> contactList = (List<Map<String, Object>>) cacheUser.get("data");
            for (int i = 0; i < contactList.size(); i++) {
                Map<String, Object> userInfo = contactList.get(i);
                Contact contact = new Contact(userInfo, false, null);
                list.add(contact);
            }
        }
        return list;
    }

    /**
     * 查询各子机构的联系人数
     */
    private void c2getThisTxlContactCount() {
        // Requests counts for every listed group, including nested members (cascade true).
        HashMap<String, Object> map = new HashMap<>();
        map.put("cascade", true);
        map.put("groupIds", getGroupIds());
        Map<String, Object> oldData = ServerEngine.serverCallRest("GET", "/cp/v2/addressbooks/" + classId + "/contactcount", map, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null) {
                    List<Contact> newOrganizes = new ArrayList<>();
                    Map<String, Object> counts = (Map<String, Object>) data.get("data");
                    for (Contact contact : organizes) {
                        String groupId = contact.getEmp_id();
                        // The count string is cut at its first ".". For example, "12.0" becomes
                        // "12", and a missing or blank count becomes "0". The values are stored on
                        // the Contact objects already in organizes, so the adapter can read them.
                        contact.putValue("groupCounts", !StrUtils.isBlank(counts.get(groupId)) ? StrUtils.o2s(counts.get(groupId)).substring(0, StrUtils.o2s(counts.get(groupId)).indexOf(".")) : "0");
                        newOrganizes.add(contact);
                    }
                    // contacts is rebuilt here, before the message is posted, so the
                    // GET_GROUP_COUNTS_OK case only has to rebind.
                    contacts.clear();
                    if (newOrganizes != null)
                        contacts.addAll(newOrganizes);
                    if (users != null)
                        contacts.addAll(users);
                    mhandler.sendEmptyMessage(GET_GROUP_COUNTS_OK);
                }
                return false;
            }
        }, true);
        // Immediate counts are applied and bound directly, without going through the handler or
        // the progress counter.
        if (oldData != null) {
            List<Contact> newOrganizes = new ArrayList<>();
            Map<String, Object> counts = (Map<String, Object>) oldData.get("data");
            for (Contact contact : organizes) {
                String groupId = contact.getEmp_id();
                contact.putValue("groupCounts", !StrUtils.isBlank(counts.get(groupId)) ? StrUtils.o2s(counts.get(groupId)).substring(0, StrUtils.o2s(counts.get(groupId)).indexOf(".")) : "0");
                newOrganizes.add(contact);
            }
            contacts.clear();
            if (newOrganizes != null)
                contacts.addAll(newOrganizes);
            if (users != null)
                contacts.addAll(users);
            c2SubOrganizAdapter.setContactData(contacts);
            c2SubOrganizAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Collects emp_id of each non-null group in list order; with no groups it returns an empty
     * list.
     */
    private List<String> getGroupIds() {
        List<String> ids = new ArrayList<>();
        if (organizes.size() > 0) {
            for (Contact contact : organizes) {
                if (contact != null)
                    ids.add(contact.getEmp_id());
            }
        }
        return ids;
    }

    /**
     * Implemented by the host to move between levels, follow select-all changes and record the
     * scroll position when this page stops.
     */
    public interface OnContactClikcListener {
        /**
         * 进入下级机构
         */
        void organizTransmission(Contact organiz);

        /**
         * 进入下级机构（选择模式）
         */
        void organizTransmissionChooseMode(Contact organiz, boolean isCheck);

        /**
         * 点击全选
         */
        void onFabButtomChoose(String orgId, boolean isAllChoose);

        /**
         * fragment消失
         */
        void onFragmentStopListener(String orgId, int position);
    }
}
