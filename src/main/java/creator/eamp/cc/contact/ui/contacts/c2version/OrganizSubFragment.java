/*
 * Shows one level of a contact directory as a list that can drill into sub-groups or act on the
 * people in it. onCreateView reads the arguments and calls initContactList. That method picks
 * which endpoints to call from orgType, shows any map the call returns straight away, and lets
 * each callback store fresh lists in organizes or users and post a message to mhandler, which
 * rebuilds the list. Row taps go to OnContactClikcListener, or toggle people in the selection map
 * held by C2SubOrganizAdapter in choose mode. A floating button selects or clears every person at
 * this level.
 */
package creator.eamp.cc.contact.ui.contacts.c2version;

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

import creator.eamp.cc.contact.R;
import creator.eamp.cc.contact.db.entity.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/***
 * 二级列表的fragment
 ***/
public class OrganizSubFragment extends BasicFragment {

    /**
     * Gets drill-down, selection, stop-position and select-all events. While it is null, row taps
     * do nothing and onStop reports nothing.
     */
    private OnContactClikcListener onContactClikcListener;

    //RV
    private RecyclerView recyclerView;
    /**
     * Refresh is turned off in onCreateView, so this layout only holds the list.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noDataText;
    /**
     * Select-all toggle. It is visible only in choose mode when this level has at least one person
     * id in allUserIds.
     */
    private FloatingActionButton fab;

    //data
    private String orgId;
    /**
     * initContactList checks this against "R" and "C"; any other value, including null, loads both
     * sub-groups and group members.
     */
    private String orgType;
    private String bookType;
    private String bookCode;
    private String classId;
    /**
     * True when taps on people add them to or remove them from the selection map instead of
     * opening a chat.
     */
    private boolean isChoose;
    /**
     * Adapter position read from the "pos" argument; the list scrolls to it once the adapter is
     * set.
     */
    private int postion;

    /**
     * Message codes for mhandler. Shown code only sends the _OK codes, and the _ERR cases do
     * nothing.
     */
    private static final int GET_ADDRESS_TYPE_OK = 1001;
    private static final int GET_ADDRESS_TYPE_ERR = 1002;
    private static final int GET_GROUP_ORG_OK = 1003;
    private static final int GET_GROUP_ORG_ERR = 1004;
    private static final int GET_GROUP_USERS_OK = 1005;
    private static final int GET_GROUP_USERS_ERR = 1006;
    /**
     * Sent after the count callback has rebuilt contacts itself, so its handler case only rebinds
     * the adapter.
     */
    private final int GET_GROUP_COUNTS_OK=1007;

    //adapter
    private C2SubOrganizAdapter c2SubOrganizAdapter;
    /**
     * List the adapter shows: all organizes first, then all users. Click positions index into it,
     * so it must match the adapter's data.
     */
    private List<Contact> contacts;
    private List<Contact> organizes;
    private List<Contact> users;

    /***对于全选按钮*****/
    private List<String> allUserIds;
    /**
     * Cached result of the last containsAll check in setFabState. It keeps its old value while the
     * fab is hidden.
     */
    private boolean isAllChoose=false;


    /**
     * Created when the fragment object is made, so it runs messages on that thread's looper. That
     * keeps adapter and view updates from the network callbacks on that thread.
     */
    private Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_ADDRESS_TYPE_OK:
                case GET_GROUP_ORG_OK:
                case GET_GROUP_USERS_OK:
                    // A fresh group list with at least one entry starts a second request for
                    // member counts per group; it returns through GET_GROUP_COUNTS_OK.
                    if(msg.what==GET_GROUP_ORG_OK){
                        if(organizes.size()>0){
                            c2getThisTxlContactCount();
                        }
                    }
                    // Rebuilds the list from whatever organizes and users hold now, so a fresh
                    // group list keeps the last user list, and the reverse.
                    contacts.clear();
                    if (organizes != null) {
                        contacts.addAll(organizes);
                    }
                    if (users != null) {
                        contacts.addAll(users);
                    }
                    c2SubOrganizAdapter.setContactData(contacts);
                    c2SubOrganizAdapter.notifyDataSetChanged();
                    if (contacts.size() > 0) {
                        noDataText.setVisibility(View.GONE);
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                    }
                    // Fab visibility is checked again because the user callbacks have refilled
                    // allUserIds.
                    setFabState();
                    break;
                case GET_ADDRESS_TYPE_ERR:
                    break;
                case GET_GROUP_ORG_ERR:
                    break;
                case GET_GROUP_USERS_ERR:
                    break;
                // The count callback has already put organizes (now with "groupCounts") and users
                // back into contacts before this message.
                case GET_GROUP_COUNTS_OK:
                    c2SubOrganizAdapter.setContactData(contacts);
                    c2SubOrganizAdapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });


    /**
     * Must be called before the user taps rows or the fragment stops for those events to reach the
     * host.
     */
    public void setOnDataTransmissionListener(
            OnContactClikcListener mListener) {
        onContactClikcListener = mListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout params come from the container
        // the fragment is added to.
        View convertView = inflater.inflate(R.layout.c2_layout_sub_orginz_fragment, null);
        noDataText = (TextView) convertView.findViewById(R.id.no_data_text);
        recyclerView = (RecyclerView) convertView.findViewById(R.id.rv_main_list);
        swipeRefreshLayout = (SwipeRefreshLayout) convertView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setEnabled(false);
        fab= (FloatingActionButton)convertView.findViewById(R.id.btn_fab);

        allUserIds=new ArrayList<>();


        //data
        Bundle bundle = getArguments();
        // getArguments() must be non-null; the code reads every key without a null check on the
        // bundle.
        orgId = bundle.getString("orgId");
        orgType = bundle.getString("orgType");
        classId = bundle.getString("classId");
        bookType = bundle.getString("bookType");
        bookCode = bundle.getString("bookCode");
        // Defaults to 0 when absent, which scrolls to the top.
        postion = bundle.getInt("pos", 0);
        isChoose = bundle.getBoolean("isChoose", false);
        // Runs after the views and allUserIds exist, because the fetch callbacks and setFabState
        // use them.
        initContactList();
        return convertView;
    }

    private void initContactList() {
        contacts = new ArrayList<>();
        Log.e("","FLAG-----start");
        // "R" lists address book classes only; "C" lists groups, plus people only for a private
        // book; otherwise a group's sub-groups and its members.
        if ("R".equals(orgType)) {
            organizes = c2getContactClass();

        } else if ("C".equals(orgType)) {
            organizes = c2getThisTxlAllOrg();
            // For "C" with any other bookType, users stays null and only groups are shown.
            if ("private".equals(bookType)) {
                users = c2getPrivateBookUser();
            }

        } else {
            organizes = c2getThisTxlAllOrg();
            users = c2getThisTxlOrgUser();
        }
        Log.e("","FLAG-----end");
        if (organizes != null) {
            contacts.addAll(organizes);
        }
        if (users != null) {
            contacts.addAll(users);
        }

        // The adapter gets the same contacts list object that the handler later clears and
        // refills.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        c2SubOrganizAdapter = new C2SubOrganizAdapter();
        c2SubOrganizAdapter.setChooseMode(isChoose);
        c2SubOrganizAdapter.setBind(getContext(), contacts);
        recyclerView.setAdapter(c2SubOrganizAdapter);
        c2SubOrganizAdapter.notifyDataSetChanged();
        if (contacts.size() > 0) {
            noDataText.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.VISIBLE);
        }
        /***
         * Note：处理列表点击事件
         * 1.若该item不是员工（user），则进入下一层
         * 2.是员工且为选择状态：将选中的联系人保存到已选列表里面
         * 3.是员工且为非选择状态：跳转到该人的会话里面
         */
        c2SubOrganizAdapter.setOnClickItemListener(new OnClickItemListener() {
            @Override
            public void onClickItemListener(View v, int position, boolean isCheck) {


                // Declared final so the anonymous callbacks can capture it.
                final Contact contact = contacts.get(position);
                if (null != onContactClikcListener) {
                    if (!contact.isUser()) {
                        //通讯录：文件夹 --跳
                        onContactClikcListener.organizTransmission(contact);
                    } else {
                        if (isChoose) {
                            // Passes the inverse of isCheck, then redraws so the row shows the new
                            // state. The listener and the fab state are then updated from the same
                            // map.
                            C2SubOrganizAdapter.addChoosedContactPKId(contact,!isCheck);
                            c2SubOrganizAdapter.notifyDataSetChanged();
                            onContactClikcListener.organizTransmissionChooseMode(contact, isCheck);
                            setFabState();
                        } else {
                            //通讯录：人员--跳转到该人的会话
                            if (contact != null) {
                                Intent intent = new Intent();
                                // Opens the session screen by class name with the person's emp_id
                                // as "userId".
                                intent.setClassName(getContext(), "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                                intent.putExtra("userId", contact.getEmp_id());
                                startActivity(intent);
                            }
                        }
                    }
                }


            }
        });
        // Restores the position passed in "pos", such as one reported earlier through
        // onFragmentStopListener.
        recyclerView.scrollToPosition(postion);

        //全选按钮
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When everything is already chosen, a tap removes every user's emp_pk_id from the
                // shared selection map. Otherwise it adds each one keyed by emp_pk_id, so users
                // already chosen are just overwritten.
                if(isAllChoose){
                    for(Contact cc:users){
                        C2SubOrganizAdapter.getChoosedContactPKId().remove(cc.getEmp_pk_id());
                    }
                }else{
                    for(Contact cc:users){
                        C2SubOrganizAdapter.getChoosedContactPKId().put(cc.getEmp_pk_id(),cc);
                    }
                }

                if (null != onContactClikcListener) {

                    // Reports the new state, the inverse of isAllChoose, before setFabState
                    // recomputes it from the map.
                    onContactClikcListener.onFabButtomChoose(orgId,!isAllChoose);

                }
                c2SubOrganizAdapter.notifyDataSetChanged();
                setFabState();
            }
        });
        // Seeds the ids from whatever users holds at this point. The user callbacks clear and
        // refill the list, and repeated ids would not change the containsAll check.
        if(users!=null&&users.size()>0){
            for(int i=0;i<users.size();i++)
                allUserIds.add(users.get(i).getEmp_pk_id());
        }

        setFabState();
    }


    private void setFabState(){
        // Shown only in choose mode with at least one person id known.
        fab
                .setVisibility((isChoose&&allUserIds!=null&&allUserIds.size()>0)?View.VISIBLE:
                        View.GONE);

        // isAllChoose is true when every id in allUserIds is a key of the shared selection map.
        // For example, with ids {a, b} and keys {a, b, c} it is true; with keys {a} it is false.
        if(isChoose&&allUserIds!=null&&allUserIds.size()>0) {
            Set<String> setts=C2SubOrganizAdapter.getChoosedContactPKId().keySet();
            isAllChoose=setts.containsAll(allUserIds);
        }

        fab
                .setImageResource(isAllChoose ? R.drawable.contact_cancle_select_all:R.drawable.contact_select_all);

    }
    @Override
    public void onStop() {
        if (null != onContactClikcListener) {
            LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
            int adapterNowPos = l.findFirstVisibleItemPosition();
            onContactClikcListener.onFragmentStopListener(orgId, adapterNowPos);
        }
        super.onStop();


    }

    /**
     * Redraws rows and the fab from the shared selection map, for use after it has been changed
     * outside this fragment.
     */
    public void  refresh(){
        c2SubOrganizAdapter.notifyDataSetChanged();
        setFabState();

    }

    /**
     * Note：获取class列表
     */

    private List<Contact> c2getContactClass() {
        // Lists address book classes. A non-null return is parsed at once; the callback stores its
        // own parse in organizes and posts GET_ADDRESS_TYPE_OK. The trailing true flag is passed
        // the same way to every serverCallRest call here.
        Map<String, Object> cacheUser = ServerEngine.serverCallRest("GET", "/cp/v2/addressbooks", null, null, new ServerCallback() {

            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && (data != null)) {
                    List<Map<String, Object>> contactList = (List<Map<String, Object>>) data.get("data");
                    List<Contact> cc = new ArrayList<Contact>();
                    for (int i = 0; i < contactList.size(); i++) {
                        Map<String, Object> userInfo = contactList.get(i);
                        // Each entry becomes a Contact with the "C" tag, the same value that
                        // orgType checks for the next level.
                        Contact contact = new Contact(userInfo, "C");
                        cc.add(contact);
                    }
                    // Writes the field directly; the handler reads it when it rebuilds contacts.
                    organizes = cc;
                    mhandler.sendEmptyMessage(GET_ADDRESS_TYPE_OK);

                }
                return false;
            }
        }, true);
        // Stays null when nothing is returned; initContactList then skips it and the callback
        // fills the list later.
        List<Contact> list = null;
        if (cacheUser != null) {
            List<Map<String, Object>> contactList = (List<Map<String, Object>>) cacheUser.get("data");
            list = new ArrayList<Contact>();
            for (int i = 0; i < contactList.size(); i++) {
                Map<String, Object> userInfo = contactList.get(i);
                Contact contact = new Contact(userInfo, "C");
                list.add(contact);
            }
        }
        return list;
    }

    /**
     * Note：获取文件夹中所有组织
     */
    private List<Contact> c2getThisTxlAllOrg() {
        // Each group Contact carries the current classId under "class" so a drill-down knows its
        // address book.
        final Map<String, Object> additon = new HashMap<>();
        additon.put("class", classId);
        Map<String, Object> map = new HashMap<>();
        map.put("cascade", false);
        map.put("groupId", orgId);
        // Asks for the direct child groups of orgId (cascade false) in book classId.
        Map<String, Object> cacheUser = ServerEngine.serverCallRest("GET", "/cp/v2/addressbooks/" + classId + "/groups", map, null, new ServerCallback() {

            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && (data != null)) {
                    List<Map<String, Object>> contactList = (List<Map<String, Object>>) data.get("data");
                    List<Contact> cc = new ArrayList<Contact>();
                    for (int i = 0; i < contactList.size(); i++) {
                        Map<String, Object> userInfo = contactList.get(i);
                        // The boolean true marks group entries; the user loaders pass false with
                        // no extra map.
                        Contact contact = new Contact(userInfo, true, additon);
                        cc.add(contact);
                    }
                    organizes = cc;
                    mhandler.sendEmptyMessage(GET_GROUP_ORG_OK);
                }
                return false;
            }
        }, true);
        List<Contact> list = null;
        if (cacheUser != null) {
            List<Map<String, Object>> contactList = (List<Map<String, Object>>) cacheUser.get("data");
            list = new ArrayList<Contact>();
            for (int i = 0; i < contactList.size(); i++) {
                Map<String, Object> userInfo = contactList.get(i);
                Contact contact = new Contact(userInfo, true, additon);
                list.add(contact);
            }
        }
        return list;
    }

    /**
     * Note：获取私人通讯录中所有联系人
     */
    private List<Contact> c2getPrivateBookUser() {
        // Query keys are the bookType and bookCode from the arguments.
        Map<String, Object> params = new HashMap<>();
        params.put("bookType", bookType);
        params.put("bookCode", bookCode);
        Map<String, Object> cacheUser = ServerEngine.serverCallRest("GET", "/cp/v2/contacts", params, null, new ServerCallback() {

            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && (data != null)) {
                    List<Contact> cc = new ArrayList<Contact>();
                    // Cleared before refilling so the select-all check only covers this response's
                    // people.
                    allUserIds.clear();
                    List<Map<String, Object>> contactList = (List<Map<String, Object>>) data.get("data");
                    for (int i = 0; i < contactList.size(); i++) {
                        Map<String, Object> userInfo = contactList.get(i);
                        Contact contact = new Contact(userInfo, false,null);
                        cc.add(contact);
                        allUserIds.add(contact.getEmp_pk_id());
                    }
                    users = cc;
                    mhandler.sendEmptyMessage(GET_GROUP_USERS_OK);
                }
                return false;
            }
        }, true);
        List<Contact> list = null;
        if (cacheUser != null) {
            // Hides the progress indicator as soon as a returned map is available.
            closeProgress();
            list = new ArrayList<Contact>();
            List<Map<String, Object>> contactList = (List<Map<String, Object>>) cacheUser.get("data");
            for (int i = 0; i < contactList.size(); i++) {
                Map<String, Object> userInfo = contactList.get(i);
                Contact contact = new Contact(userInfo, false,null);
                list.add(contact);
            }
        }
        return list;
    }

    /**
     * Note：获取文件夹中某一组织所有员工
     */
    private List<Contact> c2getThisTxlOrgUser() {
        // Shown before the request and closed both in the callback and when a map is returned
        // directly.
        showProgress();
        HashMap<String, Object> map = new HashMap<>();
        map.put("cascade", false);
        // Path is built from classId and orgId; both must be set or the literal "null" goes into
        // the URL.
        Map<String, Object> cacheUser = ServerEngine.serverCallRest("GET", "/cp/v2/addressbooks/" + classId + "/groups/" + orgId + "/contacts", null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                closeProgress();
                if (success && data != null) {
                    List<Contact> cc = new ArrayList<Contact>();
                    // Cleared before refilling so the fab only covers members of this group.
                    allUserIds.clear();

                    List<Map<String, Object>> contactList = (List<Map<String, Object>>) data.get("data");
                    for (int i = 0; i < contactList.size(); i++) {
                        Map<String, Object> userInfo = contactList.get(i);
                        Contact contact = new Contact(userInfo, false,null);
                        cc.add(contact);
                        allUserIds.add(contact.getEmp_pk_id());
                    }
                    users = cc;
                    mhandler.sendEmptyMessage(GET_GROUP_USERS_OK);
                }
                return false;
            }
        }, true);
        List<Contact> list = null;
        if (cacheUser != null) {
            closeProgress();
            list = new ArrayList<Contact>();
            List<Map<String, Object>> contactList = (List<Map<String, Object>>) cacheUser.get("data");
            for (int i = 0; i < contactList.size(); i++) {
                Map<String, Object> userInfo = contactList.get(i);
                Contact contact = new Contact(userInfo, false,null);
                list.add(contact);
            }
        }
        return list;
    }

    /***
     * Note:根据各子组织的groupId获取其员工人数
     */
    private void c2getThisTxlContactCount() {

        Map<String, Object> map = new HashMap<>();
        // Sent with cascade true and the ids of every shown group, so counts cover deeper levels.
        map.put("cascade", true);
        map.put("groupIds", getGroupIds());
        Map<String, Object> oldData = ServerEngine.serverCallRest("GET", "/cp/v2/addressbooks/" + classId + "/contactcount", map, null, new ServerCallback() {


            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null) {
                    List<Contact> newOrganizes = new ArrayList<Contact>();
                    Map<String, Object> counts = (Map<String, Object>) data.get("data");
                    for (Contact contact : organizes) {
                        String groupId = contact.getEmp_id();
                        // Each group's count is looked up by its emp_id and stored as
                        // "groupCounts". A blank value becomes "0"; otherwise the text is cut at
                        // the first ".". For example, 12.0 prints as "12.0", which becomes "12".
                        contact.putValue("groupCounts", (StrUtils.isBlank(counts.get(groupId))) ? "0" : StrUtils.o2s(counts.get(groupId)).substring(0, StrUtils.o2s(counts.get(groupId)).indexOf(".")));
                        newOrganizes.add(contact);
                    }
                    contacts.clear();
                    if (newOrganizes != null) {
                        contacts.addAll(newOrganizes);
                    }
                    if (users != null) {
                        contacts.addAll(users);
                    }
                    // contacts was already rebuilt above, so the handler only needs to rebind.
                    mhandler.sendEmptyMessage(GET_GROUP_COUNTS_OK);
                }
                return false;
            }
        }, true);
        // A directly returned map is applied here and the adapter is rebound at once, without
        // going through mhandler.
        if (oldData != null) {
            List<Contact> newOrganizes = new ArrayList<Contact>();
            Map<String, Object> counts = (Map<String, Object>) oldData.get("data");
            for (Contact contact : organizes) {
                String groupId = contact.getEmp_id();
                contact.putValue("groupCounts", (StrUtils.isBlank(counts.get(groupId))) ? "0" : StrUtils.o2s(counts.get(groupId)).substring(0, StrUtils.o2s(counts.get(groupId)).indexOf(".")));
                newOrganizes.add(contact);
            }
            contacts.clear();
            if (newOrganizes != null) {
                contacts.addAll(newOrganizes);
            }
            if (users != null) {
                contacts.addAll(users);
            }
            c2SubOrganizAdapter.setContactData(contacts);
            c2SubOrganizAdapter.notifyDataSetChanged();

        }

    }
    /**
     * Collects the emp_id of each non-null group in organizes, which is what the count response is
     * keyed by. It returns an empty list if there are no groups.
     */
    private List<String> getGroupIds() {
        List<String> ids = new ArrayList<String>();
        if (organizes.size() > 0) {
            for (Contact contact : organizes) {
                if (contact != null) {
                    ids.add(contact.getEmp_id());
                }
            }
        }
        return ids;
    }

    /**
     * Host callbacks: drill into a group, report a choose-mode toggle, save the scroll position on
     * stop, and report a select-all change for orgId.
     */
    public interface OnContactClikcListener {

        void organizTransmission(Contact contact);

        void organizTransmissionChooseMode(Contact contact, boolean isCheck);

        void onFragmentStopListener(String orgId, int position);

        void onFabButtomChoose(String orgId, boolean isChoose);
    }
}
