/*
 * Lists the current user's group chats and lets the user create a new one. queryGroupList sends
 * GET /im/v1/mysessions with type myGroup and renders whatever the call returns right away as
 * cached data. The callback later posts the server reply to mHandler, which renders the list
 * again. Group creation launches MultiSelectActivity with lastSelect, builds a name from the
 * chosen members and posts to /im/v1/sessions. On success the handler opens the new chat, resets
 * lastSelect to the current user and reloads the list. Each group is shown as a Contact whose
 * emp_id holds the session id.
 */
package creator.eamp.cc.contact.ui.contacts.c2version;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.ui.listener.OnClickItemListener;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.contact.R;
import creator.eamp.cc.contact.db.dbhelper.ContactDaoHelper;
import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.contact.ui.contacts.activity.MultiSelectActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGroupFragment extends BasicFragment {

    private RelativeLayout noDataRl;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private C2SubOrganizAdapter c2SubOrganizAdapter;
    /**
     * Message codes that mHandler switches on; the network callbacks post these instead of
     * touching views directly.
     */
    private static final int GET_GORUP_OK = 1001;
    private static final int GET_GORUP_ERR = 1002;
    private final int CREATE_GROUP_OK = 1003;
    private final int CREATE_GROUP_ERR = 1004;
    /**
     * Request code matched in onActivityResult for the member picker.
     */
    private final int CONTACTES_SESION_CREATOR = 20001;

    /**
     * Holds the members handed to and returned from the picker. It starts with the current user
     * when that user is found locally, is replaced by the picker's result, and is reset after a
     * group is created.
     */
    ArrayList<Contact> lastSelect = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.c2_layout_mygroup_fragment, null);

        noDataRl = (RelativeLayout) convertView.findViewById(R.id.no_data_view);
        recyclerView = (RecyclerView) convertView.findViewById(R.id.rv_main_list);
        swipeRefreshLayout = (SwipeRefreshLayout) convertView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimaryEdit));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryGroupList();
            }
        });
        // If the current user isn't in the local database, the picker starts with nobody.
        Contact contact = ContactDaoHelper.queryContactById(DE.getUserId());
        if (contact != null) lastSelect.add(contact);

        convertView.findViewById(R.id.create_group).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(getContext(), MultiSelectActivity.class);
                Bundle bundle = new Bundle();
                // Sent under the key "data"; onActivityResult reads the picked members back from
                // the same key.
                bundle.putSerializable("data", lastSelect);
                intent.putExtras(bundle);
                startActivityForResult(intent, CONTACTES_SESION_CREATOR);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // No setBind yet. With no data the count is zero, so no rows are inflated until
        // refreshGroupList binds both the data and the inflater.
        c2SubOrganizAdapter = new C2SubOrganizAdapter();
        recyclerView.setAdapter(c2SubOrganizAdapter);
        c2SubOrganizAdapter.setOnClickItemListener(new OnClickItemListener() {
            @Override
            public void onClickItemListener(View v, int position, boolean isSelectState) {
                // The row's emp_id was filled from the group's "id", so it is passed on as the
                // session id.
                Contact contact = c2SubOrganizAdapter.getItem(position);

                if (contact != null) {
                    Intent intent = new Intent();
                    intent.setClassName(getContext(), "eamp.cc.com.eamp.ui.activity.im.MyMessageDetailsActivity");
                    intent.putExtra("sessionId", contact.getEmp_id());
                    startActivity(intent);

                }
            }
        });

        queryGroupList();
        return convertView;
    }


    private void queryGroupList(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "myGroup");

        // The trailing true is passed to ServerEngine as is. The map returned immediately is used
        // below as the local cache.
        Map<String, Object> chacheData = ServerEngine.serverCallRest("GET", "/im/v1/mysessions", params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                //取数据接口
                if (success && data != null && data.get("data") != null) {
                    Message msg = Message.obtain();
                    msg.what = GET_GORUP_OK;
                    msg.obj = data;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(GET_GORUP_ERR);
                }

                return false;
            }
        },true);

        // Renders the synchronous return first; a null return leaves the current list as it is.
        refreshGroupList(chacheData);//本地缓存
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that built the fragment. That
     * is where the network results are handed so views can be changed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Stops the refresh spinner for every message, including group creation results.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case GET_GORUP_OK:
                    Map<String, Object> data = (Map) msg.obj;
                    refreshGroupList(data);
                    break;

                case CREATE_GROUP_OK:
                    // A detached fragment skips the whole case, including the reset of lastSelect
                    // and the reload.
                    if (getContext() == null) break;
                    Map<String, Object> sendData = (Map) msg.obj;
                    // Copied into a HashMap because Bundle.putSerializable needs a Serializable
                    // value, and the Map interface isn't one.
                    HashMap<String, Object> session = new HashMap<>(sendData);

                    Intent intent = new Intent();
                    intent.setClassName(getContext(), "eamp.cc.com.eamp.ui.activity.im.MyMessageDetailsActivity");
                    intent.putExtra("sessionId", StrUtils.o2s(sendData.get("id")));

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("messageSession", session);
                    intent.putExtra("session", bundle);
                    startActivity(intent);
                    // Resets the picker seed to just the current user, so the next group starts
                    // fresh.
                    lastSelect.clear();
                    Contact contact = ContactDaoHelper.queryContactById(DE.getUserId());
                    if (contact != null) lastSelect.add(contact);

                    ToastManager.getInstance(getContext()).showToast(R.string.contact_creator_group_ok);
                    // Reloads so the new group appears in the list.
                    queryGroupList();
                    break;

                case GET_GORUP_ERR:
                    ToastManager.getInstance(getContext()).showToast("获取群组失败！");
                    break;

                case CREATE_GROUP_ERR:
                    // Shows the server's description text for the failed creation.
                    String desc = StrUtils.o2s(msg.obj);
                    ToastManager.getInstance(getContext()).showToast(desc);
                    break;
            }
            return false;
        }
    });

    private void refreshGroupList(Map<String, Object> data){
        if (data != null) {
            // Unchecked cast of the "data" entry. Each map becomes a Contact with name, icon, id
            // and type "S". A missing or empty entry yields an empty list and shows the no-data
            // view.
            List<Map<String, Object>> groups = (List<Map<String, Object>>) data.get("data");
            List<Contact> list = new ArrayList<Contact>();
            if (groups != null && groups.size() > 0) {
                for (Map itemMap : groups) {
                    Contact contact = new Contact();
                    contact.setEmp_name(StrUtils.o2s(itemMap.get("name")));
                    contact.setEmp_head_img(StrUtils.o2s(itemMap.get("icon")));
                    contact.setEmp_type("S");
                    contact.setEmp_id(StrUtils.o2s(itemMap.get("id")));
                    list.add(contact);
                }

            }

            // setBind runs on every refresh, which also gives the adapter its context and inflater
            // the first time.
            if (c2SubOrganizAdapter != null) {
                c2SubOrganizAdapter.setBind(getActivity(), list);
                c2SubOrganizAdapter.notifyDataSetChanged();

                if (list.size() > 0) {
                    noDataRl.setVisibility(View.GONE);
                } else {
                    noDataRl.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CONTACTES_SESION_CREATOR && resultCode == Activity.RESULT_OK) {
            // The picker's list replaces lastSelect; a null or empty result creates nothing.
            lastSelect = (ArrayList<Contact>) data.getExtras().getSerializable("data");
            if (lastSelect != null && lastSelect.size() > 0) {
                createGroup();
            }
        }
    }

    private void createGroup() {
        String groupName = "";
        ArrayList<String> memberList = new ArrayList<>();
        // Each member adds its name followed by "、", including after the last one. For Ann, Bob
        // and Cy the text is "Ann、Bob、Cy、", which is 11 characters, so it is cut to the first 10
        // plus "...", giving "Ann、Bob、Cy...".
        for (Contact contact : lastSelect) {
            memberList.add(contact.getEmp_id());
            groupName += contact.getName() + "、";
        }
        if (groupName.length() > 10) groupName = groupName.substring(0, 10) + "...";

        // Members are sent by emp_id, and type is the literal "p2g".
        HashMap<String, Object> body = new HashMap<>();
        body.put("name", groupName);
        body.put("type", "p2g");
        body.put("members", memberList);

        ServerEngine.serverCallRest("POST", "/im/v1/sessions", null, body,
                new ServerCallback() {
                    @Override
                    public boolean serverCallback(String name, Map<String, Object> datas, boolean success, int code, String desc, Map<String, Object> request_params) {
                        Message msg = Message.obtain();

                        closeProgress();
                        // On success, the new session map is posted; otherwise the server's desc
                        // string is posted for the toast in CREATE_GROUP_ERR.
                        if (success && datas.get("data") != null) {
                            msg.obj = datas.get("data");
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
}
