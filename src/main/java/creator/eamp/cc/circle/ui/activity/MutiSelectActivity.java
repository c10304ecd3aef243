/*
 * Lets the user choose which groups and which friends may see a post, and returns that choice to
 * the calling screen. initData builds two header beans in datas from the incoming intent, groups
 * at index 0 and friends at index 1. The two REST queries then post their raw lists to mHandler,
 * which turns them into child beans, pre-checks the ids passed in and refreshes the expandable
 * list. The adapter reads and flips the check flags on those shared beans, and the toolbar's done
 * item collects the checked children into groups and friends and returns them with RESULT_OK.
 */
package creator.eamp.cc.circle.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velvavo.eamp.base.util.GlideUtil;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.circle.R;
import creator.eamp.cc.circle.ui.bean.CircleContactBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MutiSelectActivity extends BaseActivity {
    /**
     * Holds the two header beans; index 0 is the group section and index 1 the friend section, an
     * order that the done handler and mHandler both rely on.
     */
    private List<CircleContactBean> datas = new ArrayList<>();
    private ExpandableListView mListView;
    private ExpandAdapter mExpandAdapter;
    /**
     * Filled only when the done item is tapped, from the checked children of each section.
     */
    private List<CircleContactBean> friends = new ArrayList<>();
    private List<CircleContactBean> groups = new ArrayList<>();
    /**
     * Ids supplied by the caller, used only to pre-check children when the query results arrive.
     */
    private List<String> friendIds = new ArrayList<>();
    private List<String> groupIds = new ArrayList<>();
    /**
     * Read from the intent; only the exact string "true" marks a whole section as checked, so a
     * missing extra leaves it unchecked.
     */
    private String isAllFriends = "false";
    private String isAllGroups = "false";
    /**
     * Message codes that tell mHandler which query's list it received.
     */
    private final int QUERY_GROUP_LIST_OK = 1020;
    private final int QUERY_FRIEND_LIST_OK = 1021;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muti_select);
        setImageToolbar(R.id.select_dynamics_appbar, R.drawable.appbar_head_bac, false);
        // Must run before the adapter is attached, so the two header rows exist when the list
        // first asks for groups.
        initData();
        mListView = findViewById(R.id.circle_select_list);
        mExpandAdapter = new ExpandAdapter();
        mListView.setAdapter(mExpandAdapter);
        initToolbar();
        // Both queries run asynchronously and may answer in either order; each reply writes only
        // to its own fixed index in datas.
        queryFriendList();
        queryGroupList();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.select_dynamics_toolbar);
        toolbar.setTitle("对谁可见");
        toolbar.setNavigationIcon(R.drawable.arrow_nar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.inflateMenu(R.menu.circle_send_menu);
        toolbar.getMenu().findItem(R.id.circle_send_dym).setTitle("完成");
        // Done handler: turns the current check state into the result intent and closes the
        // screen.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent();
                CircleContactBean group = (CircleContactBean) mExpandAdapter.getGroup(0);
                // If a section's children never loaded, its result list is not rebuilt and is
                // returned as it was, initially empty.
                if (group != null && group.childList != null && group.childList.size() > 0) {
                    groups.clear();
                    // The all-selected extra is only added when true, so the caller reads null
                    // otherwise.
                    if (group.isAllCheck)
                        intent.putExtra("isAllGroups", "true");
                    for (CircleContactBean itemBean : group.childList) {
                        // With the section fully checked, every child is returned even if its own
                        // flag is false.
                        if (itemBean.isCheck || group.isAllCheck)
                            groups.add(itemBean);
                    }
                }
                CircleContactBean group1 = (CircleContactBean) mExpandAdapter.getGroup(1);
                if (group1 != null && group1.childList != null && group1.childList.size() > 0) {
                    friends.clear();
                    if (group1.isAllCheck)
                        intent.putExtra("isAllFriends", "true");
                    for (CircleContactBean itemBean : group1.childList) {
                        if (itemBean.isCheck || group1.isAllCheck)
                            friends.add(itemBean);
                    }
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("groups", groups);
                map.put("friends", friends);
                intent.putExtra("result", map);
                setResult(RESULT_OK, intent);
                finish();
                return false;
            }
        });
    }

    private void initData() {
        // Expects a HashMap whose "friendIds" and "groupIds" entries are lists of id strings;
        // without it the empty default lists stay in place.
        Serializable serializable = getIntent().getSerializableExtra("result");
        if (serializable != null) {
            HashMap<String, Object> group = (HashMap<String, Object>) serializable;
            friendIds = (List<String>) group.get("friendIds");
            groupIds = (List<String>) group.get("groupIds");
        }
        isAllFriends = getIntent().getStringExtra("isAllFriends");
        isAllGroups = getIntent().getStringExtra("isAllGroups");
        // Headers start with no children; their childList is filled later by mHandler.
        CircleContactBean group = new CircleContactBean();
        group.setName("部分群组可见");
        group.setHit("选中的群组可见");
        group.setAllCheck("true".equals(isAllGroups));
        datas.add(group);
        group = new CircleContactBean();
        group.setName("部分朋友可见");
        group.setHit("选中的朋友可见");
        group.setAllCheck("true".equals(isAllFriends));
        datas.add(group);
    }

    private void queryFriendList() {
        Map<String, Object> params = new HashMap<>();
        params.put("bookType", "private");
        params.put("bookCode", "myFriends");
        // Asks for the private "myFriends" contact book; on failure or a reply without "data"
        // nothing is posted, so the friend section stays empty.
        ServerEngine.serverCallRest("GET", "/cp/v2/contacts", params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String method, Map<String, Object> params, boolean result, int code, String message, Map<String, Object> headers) {
                if (result) {
                    if (params != null && params.get("data") != null) {
                        List<Map<String, Object>> data = (List<Map<String, Object>>) params.get("data");
                        Message msg = Message.obtain();
                        msg.what = QUERY_FRIEND_LIST_OK;
                        msg.obj = data;
                        // The list is handed to mHandler rather than applied here, so the beans
                        // and the adapter are updated on the handler's thread.
                        mHandler.sendMessage(msg);
                    }
                }
                return false;
            }
        }, false);
    }

    private void queryGroupList() {
        Map<String, Object> param = new HashMap<>();
        param.put("type", "myGroup");
        // Asks for the user's sessions of type "myGroup"; like the friend query, it posts only a
        // successful reply that carries "data".
        ServerEngine.serverCallRest("GET", "/im/v1/mysessions", param, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String
                                                  method, Map<String, Object> param, boolean result, int errorCode, String errorMsg, Map<String, Object> head) {
                if (result) {
                    if (param != null && param.get("data") != null) {
                        List<Map<String, Object>> data = (List<Map<String, Object>>) param.get("data");
                        Message msg = Message.obtain();
                        msg.what = QUERY_GROUP_LIST_OK;
                        msg.obj = data;
                        mHandler.sendMessage(msg);
                    }
                }
                return false;
            }
        }, false);
    }

    class ExpandAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // Always 2 once initData has run, one row per section.
            return datas != null && datas.size() > 0 ? datas.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<CircleContactBean> childList = datas.get(groupPosition).childList;
            // Reports 0 until that section's query reply has been applied.
            return childList != null && childList.size() > 0 ? childList.size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return datas != null && datas.size() > 0 ? datas.get(groupPosition) : null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            List<CircleContactBean> childList = datas.get(groupPosition).childList;
            return childList != null && childList.size() > 0 ? childList.get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, which is why hasStableIds reports false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MutiSelectActivity.this).inflate(R.layout.item_circle_group, parent, false);
            }
            CircleContactBean group = (CircleContactBean) getGroup(groupPosition);
            TextView title = convertView.findViewById(R.id.circle_group_title);
            TextView hit = convertView.findViewById(R.id.circle_hit_title);
            title.setText(group.name);
            hit.setText(group.hit);
            CheckBox checkBox = convertView.findViewById(R.id.circle_group_check);
            LinearLayout linCheck = convertView.findViewById(R.id.check_lin);
            // The header box shows only the section-wide flag, not whether every child happens to
            // be checked.
            checkBox.setChecked(group.isAllCheck);
            linCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBox != null) {
                        // Tapping the header toggles the box and copies the new state to the
                        // section and every loaded child; for example, unchecking it clears all
                        // child flags too.
                        checkBox.setChecked(!checkBox.isChecked());
                        CircleContactBean group = (CircleContactBean) getGroup(groupPosition);
                        List<CircleContactBean> childList = group.childList;
                        group.setAllCheck(checkBox.isChecked());
                        if (childList != null && childList.size() > 0) {
                            for (CircleContactBean itemBean : childList) {
                                itemBean.setCheck(group.isAllCheck);
                            }
                        }
                        // Redraws the child rows so their boxes match the flags just written.
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MutiSelectActivity.this).inflate(R.layout.item_circle_child, parent, false);
            }
            CircleContactBean group = (CircleContactBean) getGroup(groupPosition);
            CircleContactBean child = (CircleContactBean) getChild(groupPosition, childPosition);
            TextView title = convertView.findViewById(R.id.circle_child_title);
            CheckBox checkBox = convertView.findViewById(R.id.circle_child_check);
            title.setText(child.name);
            GlideUtil.getInstance().loadCircleImage(MutiSelectActivity.this, child.isGroup ? R.drawable.default_contact_org : R.drawable.default_contact_man, child.headImg, (ImageView) convertView.findViewById(R.id.circle_child_img));
            // A child shows as checked when its section is fully checked or its own flag is set.
            checkBox.setChecked(group.isAllCheck || child.isCheck);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBox != null) {
                        checkBox.setChecked(!checkBox.isChecked());
                        CircleContactBean child = (CircleContactBean) getChild(groupPosition, childPosition);
                        CircleContactBean group = (CircleContactBean) getGroup(groupPosition);
                        // Any child tap drops the section-wide flag; children then show their own
                        // flags, so if the whole section came checked from the intent, each child
                        // reverts to whether its id was passed in.
                        group.setAllCheck(false);
                        child.setCheck(checkBox.isChecked());
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows handle taps through the listener on their view instead of the list's
            // selection.
            return false;
        }
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == QUERY_GROUP_LIST_OK) {
                // Group results always go to the first header, friend results to the second.
                CircleContactBean group = datas.get(0);
                List<Map<String, Object>> result = (List<Map<String, Object>>) msg.obj;
                // An empty or null list leaves the section's previous children untouched.
                if (result != null && result.size() > 0) {
                    List<CircleContactBean> resultList = new ArrayList<>();
                    for (Map<String, Object> item : result) {
                        CircleContactBean contactBean = new CircleContactBean();
                        contactBean.setId(StrUtils.o2s(item.get("id")));
                        contactBean.setName(StrUtils.o2s(item.get("name")));
                        contactBean.setGroup(true);
                        // Pre-checks a group when its id, converted to a string, is among the ids
                        // the caller supplied.
                        contactBean.setCheck(groupIds.contains(StrUtils.o2s(item.get("id"))));
                        resultList.add(contactBean);
                    }
                    // Replaces any earlier children, so check states set before a reload are lost.
                    group.childList = resultList;
                    mExpandAdapter.notifyDataSetChanged();
                }
            } else if (msg.what == QUERY_FRIEND_LIST_OK) {
                CircleContactBean group = datas.get(1);
                List<Map<String, Object>> result = (List<Map<String, Object>>) msg.obj;
                if (result != null && result.size() > 0) {
                    List<CircleContactBean> resultList = new ArrayList<>();
                    for (Map<String, Object> item : result) {
                        CircleContactBean contactBean = new CircleContactBean();
                        contactBean.setId(core.eamp.cc.base.utils.StrUtils.o2s(item.get("id")));
                        contactBean.setName(StrUtils.o2s(item.get("name")));
                        // Friends also carry an avatar address, which getChildView passes to the
                        // image loader; groups fall back to the organisation placeholder.
                        contactBean.setHeadImg(StrUtils.o2s(item.get("avatar")));
                        contactBean.setGroup(false);
                        contactBean.setCheck(friendIds.contains(StrUtils.o2s(item.get("id"))));
                        resultList.add(contactBean);
                    }
                    group.childList = resultList;
                    mExpandAdapter.notifyDataSetChanged();
                }

            }
            // Returning false lets the Handler carry on with its own message handling after this
            // callback.
            return false;
        }
    });
}
