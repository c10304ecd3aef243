/*
 * Shows one level of a contact directory: groups of an address book, then the users in it, in a
 * RecyclerView. Items can be tapped to open them, or selected when in choose mode. Each loader
 * calls ServerEngine.serverCallRest, fills its list at once from the map that call returns, and
 * lets the server callback replace that list and post a message to mhandler. The handler rebuilds
 * the shown list and counts down the pending requests in showProgressTimes. Selection is kept in
 * state reached through static methods of C2SubOrganizAdapter. setFabState compares that selection
 * with allUserIds to decide what the select-all button shows.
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
import android.util.Log;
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

public class OrganizSubFragment extends BasicFragment {

    /**
     * Every listener call below sits behind a null check, so with no listener set, item taps do
     * nothing and onStop reports nothing.
     */
    public void setOnDataTransmissionListener(OnContactClikcListener mListener) {
        this.onContactClikcListener = mListener;
    }

    /**
     * Callbacks to the host: a tapped group, a toggled user in choose mode, the first visible
     * position when the fragment stops, and the new state after the select-all button is pressed.
     */
    public interface OnContactClikcListener {
        public void organizTransmission(Contact contact);

        public void organizTransmissionChooseMode(Contact contact, boolean isCheck);

        public void onFragmentStopListener(String orgId, int adapterNowPos);

        public void onFabButtomChoose(String orgId, boolean isAllChoose);
    }

    private OnContactClikcListener onContactClikcListener;

    private TextView noDataText;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FloatingActionButton fab;
    private C2SubOrganizAdapter c2SubOrganizAdapter;

    /**
     * organizes and users hold the two halves of the data; contacts is the list handed to the
     * adapter and is always rebuilt as all groups followed by all users.
     */
    private List<Contact> organizes;
    private List<Contact> users;
    private List<Contact> contacts;

    /**
     * classId goes into the request paths of the group, user and count queries.
     */
    private String classId;
    /**
     * Picks what initContactList loads: "R" loads the address book list, "C" loads groups (plus
     * book users when bookType is "private"), and any other value loads groups and the group's
     * users.
     */
    private String orgType;
    private String orgId;

    private String bookType;
    private String bookCode;
    /**
     * Adapter position to scroll to after the list is built, read from the "pos" argument.
     */
    private int postion;

    /**
     * Choose mode: user taps toggle selection instead of opening the user, and the select-all
     * button can appear.
     */
    private boolean isChoose;

    /**
     * Message codes posted by the server callbacks; each OK or ERR code lowers showProgressTimes
     * once in mhandler.
     */
    private static final int GET_ADDRESS_TYPE_OK   = 1001;
    private static final int GET_ADDRESS_TYPE_ERR  = 1002;
    private static final int GET_GROUP_ORG_OK      = 1003;
    private static final int GET_GROUP_ORG_ERR     = 1004;
    private static final int GET_GROUP_USERS_OK    = 1005;
    private static final int GET_GROUP_USERS_ERR   = 1006;
    private final  int GET_GROUP_COUNTS_OK = 1007;
    /**
     * Primary-key ids of the users of this group, compared against the selection to tell whether
     * all of them are chosen.
     */
    private List<String> allUserIds;

    //是否编辑模式 全选按钮状态
    private boolean isAllChoose = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View convertView = inflater.inflate(R.layout.c2_layout_sub_orginz_fragment, null);
        noDataText      = (TextView) convertView.findViewById(R.id.no_data_text);
        recyclerView    = (RecyclerView) convertView.findViewById(R.id.rv_main_list);
        swipeRefreshLayout = (SwipeRefreshLayout) convertView.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh is turned off; nothing in this fragment reloads on a swipe.
        swipeRefreshLayout.setEnabled(false);
        fab  = (FloatingActionButton) convertView.findViewById(R.id.btn_fab);
        allUserIds = new ArrayList<>();
        //初始化 所属组织ID
        Bundle bundle = getArguments();
        // The arguments bundle is required: a fragment created without arguments fails here, while
        // missing string keys just come back as null.
        orgId   = bundle.getString("orgId");
        orgType = bundle.getString("orgType");
        classId = bundle.getString("classId");
        bookType = bundle.getString("bookType");
        bookCode = bundle.getString("bookCode");
        postion = bundle.getInt("pos",0);

        isChoose = bundle.getBoolean("isChoose", false);

        // Must run after the views and arguments above are assigned, since it uses both.
        initContactList();
        return convertView;
    }

    private void initContactList() {
        contacts = new ArrayList<>();
        Log.e("", "FLAG-----start");

        // One progress dialog covers all requests; showProgressTimes counts the requests whose
        // callback has not yet posted a message.
        showProgress("组织加载中...");
        if("R".equals(orgType)){
            // The counter is raised before each request so the handler, which lowers it once per
            // OK or ERR message, closes the progress only after the last reply. For example, the
            // default branch makes it 2 and the dialog stays up until both messages arrive.
            showProgressTimes++;
            organizes = c2getContactClass();
        } else if("C".equals(orgType)) {
            showProgressTimes++;
            organizes = c2getThisTxlAllOrg();
            if ("private".equals(bookType)) {
                showProgressTimes++;
                users = c2getPrivateBookUser();
            }
        } else {
            showProgressTimes++;
            organizes = c2getThisTxlAllOrg();
            showProgressTimes++;
            users = c2getThisTxlOrgUser();
        }

        Log.e("", "FLAG-----end");

        // A loader returns null when serverCallRest returned nothing directly; that part is then
        // left out until its callback fills it.
        if(organizes != null) {
            contacts.addAll(organizes);
        }
        if(users != null) {
            contacts.addAll(users);
        }
        //创建默认的线性LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        c2SubOrganizAdapter = new C2SubOrganizAdapter();
        c2SubOrganizAdapter.setChooseMode(isChoose);
        c2SubOrganizAdapter.setBind(getContext(), contacts);
        recyclerView.setAdapter(c2SubOrganizAdapter);
        c2SubOrganizAdapter.notifyDataSetChanged();

        c2SubOrganizAdapter.setOnClickItemListener(new OnClickItemListener() {
            @Override
            public void onClickItemListener(View v, int position, boolean isCheck) {
                // The position indexes contacts, the same list the adapter shows, so groups occupy
                // the first positions and users follow.
                Contact contact = contacts.get(position);
                if (onContactClikcListener != null) {
                    // A group tap is only handed to the listener, which decides how to open that
                    // group.
                    if (!contact.isUser()) {
                        onContactClikcListener.organizTransmission(contact);
                    } else {
                        if (isChoose) {
                            // The adapter's static selection call gets the flag as !isCheck, while
                            // the listener below gets isCheck unchanged.
                            C2SubOrganizAdapter.addChoosedContactPKId(contact, !isCheck);

                            c2SubOrganizAdapter.notifyDataSetChanged();

                            onContactClikcListener.organizTransmissionChooseMode(contact, isCheck);
                            // Re-evaluates whether every user of this group is now selected, after
                            // the selection has changed.
                            setFabState();

                        } else {
                            if (contact != null) {
                                Intent intent = new Intent();
                                // Opens the user screen by class name string, passing the
                                // contact's emp_id as "userId".
                                intent.setClassName(getContext(), "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                                intent.putExtra("userId", contact.getEmp_id());
                                startActivity(intent);
                            }

                        }
                    }
                }
            }
        });

        // Restores the position given in the arguments, for example the value reported by onStop.
        recyclerView.scrollToPosition(postion);//滚动

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是全选状态则置为false,反之置为true
                if (isAllChoose) {
                    // The button is only visible when allUserIds is non-empty, and users is the
                    // list those ids came from.
                    for (Contact cc : users) {
                        C2SubOrganizAdapter.getChoosedContactPKId().remove(cc.getEmp_pk_id());
                    }
                } else {
                    for (Contact cc : users) {
                        C2SubOrganizAdapter.getChoosedContactPKId().put(cc.getEmp_pk_id(), cc);
                    }
                }

                if (onContactClikcListener != null) {
                    // The listener receives the new state; isAllChoose itself is not flipped here
                    // but recomputed from the selection by setFabState below.
                    onContactClikcListener.onFabButtomChoose(orgId, !isAllChoose);
                }

                c2SubOrganizAdapter.notifyDataSetChanged();

                setFabState();

            }
        });
        // Seeds allUserIds from the directly returned users; the user callbacks clear and refill
        // it when the server reply arrives.
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                allUserIds.add(users.get(i).getEmp_pk_id());
            }
        }
        setFabState();
    }

    private void setFabState() {
        //显示全选按钮
        fab.setVisibility((isChoose && allUserIds != null && allUserIds.size() > 0) ? View.VISIBLE : View.GONE);
        //是否全选状态
        if (isChoose && allUserIds != null && allUserIds.size() > 0) {
            // Example: allUserIds [a, b] and selected keys {a, b, x} give true; selected keys {a,
            // x} give false.
            Set<String> setts = C2SubOrganizAdapter.getChoosedContactPKId().keySet();
            isAllChoose = setts.containsAll(allUserIds);
        }
        // Outside choose mode, or with no users, isAllChoose keeps its last value (false at start)
        // and only picks the icon.
        fab.setImageResource(isAllChoose ? R.drawable.contact_cancle_select_all : R.drawable.contact_select_all);
    }

    @Override
    public void onStop() {
        if (onContactClikcListener != null) {
            // The cast holds because initContactList installs a LinearLayoutManager; the first
            // visible position lets the host restore the scroll later.
            LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
            int adapterNowPos = l.findFirstVisibleItemPosition();
            onContactClikcListener.onFragmentStopListener(orgId, adapterNowPos);
        }
        super.onStop();
    }

    public void refresh(){
        // Lets the host redraw after the shared selection changed elsewhere, keeping the button
        // icon in step.
        c2SubOrganizAdapter.notifyDataSetChanged();
        setFabState();
    }

    //-------------------------------------------动态组织添加的方法----------------------------------------------

    private List<Contact> c2getContactClass() {
        // The same pattern is used by all four loaders: the returned map fills the list right
        // away, and the callback, when it runs, rebuilds the list from the server data and posts
        // OK or ERR.
        Map<String, Object> cacheUser = ServerEngine.serverCallRest("GET", "/cp/v2/addressbooks", null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                // Each entry of "data" becomes a Contact with the marker "C"; an empty list yields
                // no groups.
                if (success && data != null) {
                        List<Map<String, Object>> contactList = (List<Map<String, Object>>) data.get("data");
                        ArrayList<Contact> cc = new ArrayList<>();
                        for (int i = 0; i < contactList.size(); i++) {
                            Map<String, Object> userInfo = contactList.get(i);
                            Contact contact = new Contact(userInfo, "C");
                            cc.add(contact);
                        }
                    // The callback writes the field directly; the method's return value covers
                    // only the directly returned map.
                    organizes = cc;
                    mhandler.sendEmptyMessage(GET_ADDRESS_TYPE_OK);
                } else {
                    mhandler.sendEmptyMessage(GET_ADDRESS_TYPE_ERR);
                }
                return false;
            }
        }, true);
        List<Map<String, Object>> contactList;
        List<Contact> list;
        // A null direct result yields null, which initContactList treats as nothing to show yet.
        if (cacheUser != null) {
            contactList = (List<Map<String, Object>>) cacheUser.get("data");
            list = new ArrayList<>();
            for (int i = 0; i < contactList.size(); i++) {
                Map<String, Object> userInfo = contactList.get(i);
                Contact contact = new Contact(userInfo, "C");
                list.add(contact);
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * 获取当前组织下的子组织列表
     */
    private List<Contact> c2getThisTxlAllOrg() {
        // The address book id is passed into every group Contact built here.
        Map<String,Object> additon = new HashMap<>();
        additon.put("class", classId);
        HashMap<String, Object> map = new HashMap<>();
        // cascade false and groupId orgId are sent as request parameters alongside the book path.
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
                        Contact contact = new Contact(userInfo,true,additon);
                        cc.add(contact);
                    }
                    organizes = cc;

                    mhandler.sendEmptyMessage(GET_GROUP_ORG_OK);
                } else {
                    mhandler.sendEmptyMessage(GET_GROUP_ORG_ERR);
                }
                return false;
            }
        }, true);
        List<Map<String, Object>> contactList;
        List<Contact> list;
        if (cacheUser != null) {
            contactList = (List<Map<String, Object>>) cacheUser.get("data");
            list = new ArrayList<>();
            for (int i = 0; i < contactList.size(); i++) {
                Map<String, Object> userInfo = contactList.get(i);
                Contact contact = new Contact(userInfo,true,additon);
                list.add(contact);
            }
        } else {
            list = null;
        }
        return list;
    }

    private List<Contact> c2getPrivateBookUser() {
        // bookType and bookCode select the private book whose users are listed.
        Map<String, Object> params = new HashMap<>();
        params.put("bookType", bookType);
        params.put("bookCode", bookCode);
        Map<String, Object> cacheUser = ServerEngine.serverCallRest("GET", "/cp/v2/contacts", params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null) {
                    ArrayList<Contact> cc = new ArrayList<>();
                    // Clearing first keeps allUserIds equal to the ids of the latest reply, with
                    // no duplicates from the seeded values.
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
                } else {
                    mhandler.sendEmptyMessage(GET_GROUP_USERS_ERR);
                }
                return false;
            }
        }, true);
        List<Map<String, Object>> contactList;
        List<Contact> list;
        if (cacheUser != null) {
            list = new ArrayList<>();
            contactList = (List<Map<String, Object>>) cacheUser.get("data");
            for (int i = 0; i < contactList.size(); i++) {
                Map<String, Object> userInfo = contactList.get(i);
                Contact contact = new Contact(userInfo, false, null);
                list.add(contact);
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * 联系人根据组织获取用户列表
     */
    private List<Contact> c2getThisTxlOrgUser() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cascade", false);
        // The group id is part of the path here; the map built above is not sent.
        Map<String, Object> cacheUser = ServerEngine.serverCallRest("GET", "/cp/v2/addressbooks/" + classId + "/groups/" + orgId + "/contacts", null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null) {
                    ArrayList<Contact> cc = new ArrayList<>();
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
                } else {
                    mhandler.sendEmptyMessage(GET_GROUP_USERS_ERR);
                }
                return false;
            }
        }, true);
        List<Map<String, Object>> contactList;
        List<Contact> list;
        if (cacheUser != null) {
            list = new ArrayList<>();
            contactList = (List<Map<String, Object>>) cacheUser.get("data");
            for (int i = 0; i < contactList.size(); i++) {
                Map<String, Object> userInfo = contactList.get(i);
                Contact contact = new Contact(userInfo, false, null);
                list.add(contact);
            }
        } else {
            list = null;
        }
        return list;
    }
    /**
     * Created without an explicit looper, so it runs on the looper of the thread that constructs
     * the fragment, where touching views is allowed.
     */
    private Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage( Message msg) {
            /*关闭进度框*/
            switch (msg.what) {
                case GET_ADDRESS_TYPE_OK:
                case GET_GROUP_ORG_OK:
                case GET_GROUP_USERS_OK:
                    // When the counter reaches zero or below, the shared progress dialog is
                    // closed.
                    showProgressTimes--;
                    if (showProgressTimes <= 0) {
                        closeProgress();
                    }
                    // Member counts are fetched only after a successful group reply that has at
                    // least one group, so getGroupIds has ids to send.
                    if (msg.what == GET_GROUP_ORG_OK) {
                        if (organizes.size() > 0) {
                            c2getThisTxlContactCount();
                        }
                    }
                    // The shown list is rebuilt from whatever halves have arrived so far, so an
                    // earlier reply is not lost when the other one lands.
                    contacts.clear();
                    if(organizes != null) {
                        contacts.addAll(organizes);
                    }
                    if(users != null) {
                        contacts.addAll(users);
                    }
                    c2SubOrganizAdapter.setContactData(contacts);
                    c2SubOrganizAdapter.notifyDataSetChanged();

                    // The empty-data text appears only once no request is pending and the combined
                    // list is still empty, so it does not flash while one reply is outstanding.
                    if(showProgressTimes <= 0 && contacts.size() <= 0){
                        noDataText.setVisibility(View.VISIBLE);
                    }else {
                        noDataText.setVisibility(View.GONE);
                    }
                    setFabState();
                    break;
                case GET_ADDRESS_TYPE_ERR:
                case GET_GROUP_ORG_ERR:
                case GET_GROUP_USERS_ERR:
                    // On error the current list is left as it is; only the pending counter and the
                    // progress dialog are updated.
                    showProgressTimes--;
                    if (showProgressTimes <= 0) {
                        closeProgress();
                    }
                    break;
                // The counts callback has already rebuilt contacts, so this case only pushes that
                // list to the adapter.
                case GET_GROUP_COUNTS_OK:
                    c2SubOrganizAdapter.setContactData(contacts);
                    c2SubOrganizAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Pending request counter shared by initContactList and mhandler.
     */
    private int showProgressTimes = 0;
    private void c2getThisTxlContactCount() {
        /**
         * 根据组织的 ID 获取在这个组织下人数
         */
        HashMap<String, Object> map = new HashMap<>();
        // Asks for the member count of every group in organizes in one call, with cascade set to
        // true.
        map.put("cascade", true);
        map.put("groupIds", getGroupIds());
        Map<String, Object> oldData = ServerEngine.serverCallRest("GET", "/cp/v2/addressbooks/" + classId + "/contactcount", map, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null) {
                    List<Contact> newOrganizes = new ArrayList<Contact>();
                    Map<String, Object> counts = (Map<String, Object>) data.get("data");
                    // Counts are looked up by each group's emp_id, the same id sent in groupIds.
                    for (Contact contact : organizes) {
                        String groupId = contact.getEmp_id();
                        // A blank count becomes "0"; otherwise the text before the first "." is
                        // kept, so a value whose text is "12.0" is stored as "12".
                        contact.putValue("groupCounts", StrUtils.isBlank(counts.get(groupId))? "0" : StrUtils.o2s(counts.get(groupId)).substring(0,StrUtils.o2s(counts.get(groupId)).indexOf(".")));
                        newOrganizes.add(contact);
                    }
                    contacts.clear();
                    if(newOrganizes != null) {
                        contacts.addAll(newOrganizes);
                    }
                    if(users != null) {
                        contacts.addAll(users);
                    }
                    // contacts is rebuilt before posting so the handler only needs to hand it to
                    // the adapter.
                    mhandler.sendEmptyMessage(GET_GROUP_COUNTS_OK);
                }
                return false;
            }
        }, true);
        // The directly returned counts are applied at once in the same way, with the adapter
        // updated here instead of through the handler.
        if (oldData != null) {
            List<Contact> newOrganizes = new ArrayList<Contact>();
            Map<String, Object> counts = (Map<String, Object>) oldData.get("data");
            for (Contact contact : organizes) {
                String groupId = contact.getEmp_id();
                contact.putValue("groupCounts",  StrUtils.isBlank(counts.get(groupId))? "0" : StrUtils.o2s(counts.get(groupId)).substring(0,StrUtils.o2s(counts.get(groupId)).indexOf(".")));
                newOrganizes.add(contact);
            }
            contacts.clear();
            if(newOrganizes != null) {
                contacts.addAll(newOrganizes);
            }
            if(users != null) {
                contacts.addAll(users);
            }
            c2SubOrganizAdapter.setContactData(contacts);
            c2SubOrganizAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Collects the emp_id of each non-null group, in list order; organizes must be non-null when
     * this is called.
     */
    private List<String> getGroupIds() {
        List<String> ids = new ArrayList<String>();
        if (organizes.size() > 0) {
            for (Contact contact : organizes) {
                if (contact != null) {
                    String groupId = contact.getEmp_id();
                    ids.add(groupId);
                }
            }
        }
        return ids;
    }

}
