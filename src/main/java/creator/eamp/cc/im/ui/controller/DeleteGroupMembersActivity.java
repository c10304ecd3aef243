/*
 * Lets the user pick members of a group session and remove them from it. Loading takes two
 * requests: the session's user list is fetched, the signed-in user's id is dropped, and the
 * remaining ids are looked up as contacts that fill memberLists for the adapter. Tapping rows
 * toggles positions in selectDatas and keeps a count in the toolbar title. The floating button
 * sends the selected members' ids in a DELETE request and, on success, clears the selection and
 * reloads. Network callbacks only post message codes to mHandler, so view changes happen in its
 * callback.
 */
package creator.eamp.cc.im.ui.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.adapter.HeaderAndFooterWrapper;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.ui.listener.OnClickItemListener;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.im.R;
import creator.eamp.cc.im.ui.adapter.DeleteMembersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名称：DeleteGroupMembersActivity
 * 类型：activity
 * 描述：移除群成员
 */
public class DeleteGroupMembersActivity extends BaseActivity{

    /**
     * Wraps the member adapter so a header view sits above the rows; data changes are signalled
     * through this wrapper rather than through the inner adapter.
     */
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    private Toolbar toolbar;
    private DeleteMembersAdapter adapter;

    /**
     * Read from the launching intent's "sessionId" extra and inserted into both the query path and
     * the delete path.
     */
    private String sessionId;//群sessionId

    /**
     * Message codes that the network callbacks send to mHandler; each one selects a single branch
     * of its switch.
     */
    private final int QUERY_MEMBERS_OK = 1010;
    private final int QUERY_MEMBERS_ERR = 1011;
    private final int DELETE_MEMBER_OK = 1012;
    private final int DELETE_MEMBER_FAIL = 1013;
    private final int QUERY_MEMBERS_DETAIL_OK = 1021;
    private final int QUERY_MEMBERS_DETAIL_ERR = 1022;

    /**
     * Filled by queryMembersDetail and handed to the adapter through setBind; getIds reads the
     * positions stored in selectDatas as indices into this list.
     */
    private List<Contact> memberLists = new ArrayList<>();//群成员

    /**
     * Holds only selected positions, each mapped to true; deselecting removes the key, so the
     * map's size is the selected count.
     */
    private HashMap<Integer,Boolean> selectDatas = new HashMap<>();//被选中的编号集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_group_members);
        setImageToolbar(R.id.appbarlayout_main, R.drawable.appbar_head_bac, false);

        // The member query starts before initView builds the adapter, but its results arrive as
        // queued mHandler messages, which run after onCreate has returned.
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData(){
        sessionId = getIntent().getStringExtra("sessionId");

        queryGroupMembers();
    }

    /**
     * 初始化View
     */
    private void initView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("移除群成员");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        FloatingActionButton floatingActionButton = (FloatingActionButton)findViewById(R.id.delete_fab);
        // Starts a removal; deleteGroupMember itself checks that at least one member is selected.
        floatingActionButton.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                deleteGroupMember();
            }
        });

        View headView = LayoutInflater.from(this).inflate(R.layout.delete_recycler_head_view, null);
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.members_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeleteMembersAdapter();
        adapter.setBind(this, memberLists);
        adapter.setOnClickItemListener(new OnClickItemListener() {
            @Override
            public void onClickItemListener(View v, int position, boolean isSelectState) {
                //切换选中状态
                boolean isselect = selectDatas.get(position) == null ? false : selectDatas.get(position);
                if(!isselect){
                    selectDatas.put(position,!isselect);
                }else{
                    selectDatas.remove(position);
                }
                if(selectDatas.size()>0){
                    toolbar.setTitle("移除群成员("+selectDatas.size()+")");
                }else{
                    toolbar.setTitle("移除群成员");
                }
            }
        });

        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        mHeaderAndFooterWrapper.addHeaderView(headView);
        recyclerView.setAdapter(mHeaderAndFooterWrapper);
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    /**
     * Every message first closes the progress dialog, including the query codes, for which no
     * progress was shown; returning false lets normal handling continue.
     */
    private Handler mHandler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message message){
            closeProgress();
            switch (message.what){
                case QUERY_MEMBERS_OK:
                    List<String> ids = new ArrayList<>();
                    List<Map<String,Object>> members = (List) message.obj;
                    if(members != null && members.size() > 0){
                        for (Map<String,Object> item : members) {
                            // The signed-in user is skipped so they never appear as removable. If
                            // that leaves no ids, the list is emptied directly and no contact
                            // lookup is made; a null or empty server list leaves the displayed
                            // list as it was.
                            if (!DE.getUserId().equals(StrUtils.o2s(item.get("userId")))){
                                ids.add(StrUtils.o2s(item.get("userId")));
                            }
                        }
                        if(ids.size()>0){
                            queryMembersDetail(ids);
                        }else{
                            memberLists.clear();
                            adapter.setBind(DeleteGroupMembersActivity.this, memberLists);
                            mHeaderAndFooterWrapper.notifyDataSetChanged();
                        }
                    }
                    break;
                case QUERY_MEMBERS_ERR:
                    ToastManager.getInstance(DeleteGroupMembersActivity.this).showToast("查询群成员失败");
                    break;
                case DELETE_MEMBER_OK:
                    ToastManager.getInstance(DeleteGroupMembersActivity.this).showToast("踢出成员成功");
                    //清除集合
                    selectDatas.clear();
                    toolbar.setTitle("移除群成员");
                    queryGroupMembers();
                    break;
                case DELETE_MEMBER_FAIL:
                    ToastManager.getInstance(DeleteGroupMembersActivity.this).showToast("踢出失败，请重新操作");
                    break;
                case QUERY_MEMBERS_DETAIL_OK:
                    // memberLists was already refilled in queryMembersDetail; rebinding it and
                    // notifying the wrapper makes the view show the new contents.
                    adapter.setBind(DeleteGroupMembersActivity.this, memberLists);
                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                    break;
                case QUERY_MEMBERS_DETAIL_ERR:
                    ToastManager.getInstance(DeleteGroupMembersActivity.this).showToast("查询群成员失败");
                    break;
            }
            return false;
        }
    });

    /**
     * 查询群成员
     */
    private void queryGroupMembers(){
        // The member query and the removal use this same session users path and differ only in
        // HTTP method.
        String path = String.format("/im/v1/sessions/%s/users",sessionId);
        ServerEngine.serverCallRest("GET", path, null, null, new ServerCallback(){
            @Override
            public boolean serverCallback(String servername, Map<String, Object> data,
                                          boolean isOK, int statecode, String errmsg, Map<String, Object> params) {
                if(isOK){
                    Message msg = Message.obtain();
                    msg.what = QUERY_MEMBERS_OK;
                    // The raw "data" value is passed on unchanged; the handler casts it to a list
                    // of maps that each carry a "userId" field.
                    msg.obj = data.get("data");
                    mHandler.sendMessage(msg);
                }else{
                    mHandler.sendEmptyMessage(QUERY_MEMBERS_ERR);
                }
                return false;
            }
        });
    }

    //查询群成员详情
    private void queryMembersDetail(List<String> ids){
        // All ids are sent together as one "ids" parameter, and each returned map is turned into a
        // Contact.
        Map<String,Object> parmas = new HashMap<String,Object>();
        parmas.put("ids",ids);
        Map<String,Object> oldData = ServerEngine.serverCallRest("GET", "/cp/v2/contacts", parmas, null, new ServerCallback(){
            @Override
            public boolean serverCallback(String servername, Map<String, Object> data,
                                          boolean isOK, int statecode, String errmsg, Map<String, Object> params){
                if(isOK){
                    // Cleared before refilling, so a repeated lookup replaces the list rather than
                    // appending to it.
                    memberLists.clear();
                    List<Map<String,Object>> members = (List) data.get("data");
                    if(members != null && members.size() >0){
                        for(Map<String,Object> member : members){
                            Contact paramsContact = new Contact(member,false,null);
                            memberLists.add(paramsContact);
                        }
                    }
                    mHandler.sendEmptyMessage(QUERY_MEMBERS_DETAIL_OK);
                }else{
                    mHandler.sendEmptyMessage(QUERY_MEMBERS_DETAIL_ERR);
                }
                return false;
            }
        }, true);
        // When serverCallRest also returns a map directly, that map is parsed the same way and
        // shown at once; a later callback result clears and replaces it.
        if(oldData != null){
            memberLists.clear();
            List<Map<String,Object>> members = (List) oldData.get("data");
            if(members != null && members.size() >0){
                for(Map<String,Object> member : members){
                    Contact paramsContact = new Contact(member,false,null);
                    memberLists.add(paramsContact);
                }
            }
            mHandler.sendEmptyMessage(QUERY_MEMBERS_DETAIL_OK);
        }
    }

    /**
     * 删除群成员
     */
    private void deleteGroupMember(){
        // With nothing selected, no request is made and only a toast is shown.
        if(selectDatas.size() > 0){
            showProgress("踢出成员..");
            String path = String.format("/im/v1/sessions/%s/users",sessionId);
            Map<String, Object> params = new HashMap<String, Object>();
            // getIds turns the selected positions into the members' employee ids.
            params.put("uids",getIds());
            ServerEngine.serverCallRest("DELETE", path, params, null, new ServerCallback(){
                @Override
                public boolean serverCallback(String servername, Map<String, Object> data,
                                              boolean isOK, int statecode, String errmsg, Map<String, Object> params) {
                    if(isOK){
                        mHandler.sendEmptyMessage(DELETE_MEMBER_OK);
                    }else{
                        mHandler.sendEmptyMessage(DELETE_MEMBER_FAIL);
                    }
                    return false;
                }
            });
        }else{
            ToastManager.getInstance(DeleteGroupMembersActivity.this).showToast("请至少选择一个成员");
        }
    }

    /**
     * 获取选择的成员ID列表
     * @return
     */
    private List<String> getIds(){
        List<String> ids = new ArrayList<>();
        // Walks every index of memberLists and keeps those present in selectDatas. Example: with 3
        // members and keys {0, 2}, it returns the ids of the first and third contacts; keys past
        // the list size are never read.
        for(int i =0;i<memberLists.size();i++){
            if(selectDatas.get(i)!= null){
                ids.add(memberLists.get(i).getEmp_id());
            }
        }
        return ids;
    }
}
