/*
 * Lists the groups of one circle and opens the chosen group. onCreateView reads "dynamicId" from
 * the arguments, sets up the toolbar and the list, and then issues a GET for that circle's groups.
 * The server callback stores the returned "data" list in groups and posts QUERY_GROUPS_OK to the
 * Handler, which hands the list to the adapter on the Handler's thread. Clicking a row starts
 * DynamicDetailActivity with the group's id and name and finishes the host activity.
 */
package creator.eamp.cc.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velvavo.eamp.base.util.GlideUtil;

import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.utils.DisplayUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.circle.R;
import creator.eamp.cc.circle.ui.activity.DynamicDetailActivity;
import com.velvavo.eamp.ui.adapter.ListViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 动态圈选择分组
 */
public class DynGroupFragment extends BasicFragment {

    private ListView mListView;
    private String dynamicId;
    /**
     * Replaced wholesale by the server callback, not modified in place; the Handler reads
     * whichever list the field holds when the message arrives.
     */
    private List<Map<String, Object>> groups = new ArrayList<>();
    private ListViewAdapter mListViewAdapter;
    private View convertView;
    /**
     * Message codes for the Handler; QUERY_GROUPS_ERR is sent on failure, but the callback acts
     * only on QUERY_GROUPS_OK, so on error the list keeps its current contents.
     */
    private final int QUERY_GROUPS_OK = 1020;
    private final int QUERY_GROUPS_ERR = 1021;
    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so
     * adapter updates from the server callback are moved onto that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == QUERY_GROUPS_OK) {
                mListViewAdapter.setList(groups);
                mListViewAdapter.notifyDataSetChanged();
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params do not come from the container.
        convertView = inflater.inflate(R.layout.fragment_dyn_group, null);
        Bundle data = getArguments();
        if (data != null) {
            dynamicId = data.getString("dynamicId");
        }
        setImageToolbar(R.id.dyn_group_appbar, R.drawable.appbar_head_bac, convertView);
        initToolbar();
        // initView creates the adapter before it starts the query, which the Handler depends on
        // because it uses mListViewAdapter when the result arrives.
        initView();
        return convertView;
    }

    private void initToolbar() {
        Toolbar dynGroupToolbar = (Toolbar) convertView.findViewById(R.id.dyn_group_toolbar);
        dynGroupToolbar.setTitle("动态圈");
        dynGroupToolbar.setNavigationIcon(R.drawable.arrow_nar);
        dynGroupToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    private void initView() {
        mListView = (ListView) convertView.findViewById(R.id.dyn_group_list);
        // Reuses a shared row layout: the check mark and child_lin are hidden, the minimum height
        // is 52dp converted to pixels, and the avatar loads from "headImg" with
        // default_contact_org as the placeholder.
        mListViewAdapter = new ListViewAdapter<Map<String, Object>>(getActivity(), R.layout.item_circle_child) {

            @Override
            public void convert(int position, View view, Map<String, Object> item) {
                TextView titleTextView = (TextView) view.findViewById(R.id.circle_child_title);
                titleTextView.setText(StrUtils.o2s(item.get("name")));
                view.findViewById(R.id.circle_child_check).setVisibility(View.GONE);
                view.findViewById(R.id.child_lin).setVisibility(View.GONE);
                view.setMinimumHeight(DisplayUtil.dip2px(getActivity(), 52));
                GlideUtil.getInstance().loadCircleImage(getActivity(),
                        R.drawable.default_contact_org, StrUtils.o2s(item.get("headImg")), (ImageView) view.findViewById(R.id.circle_child_img));
            }
        };
        mListView.setAdapter(mListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each adapter item is one group map; its "id" and "name" are turned into strings
                // with o2s before being passed on.
                Map<String, Object> item = (Map<String, Object>) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("groupId", StrUtils.o2s(item.get("id")));
                intent.putExtra("groupName", StrUtils.o2s(item.get("name")));
                intent.setClass(getActivity(), DynamicDetailActivity.class);
                startActivity(intent);
                // Finishing the host activity means Back from the detail screen does not return to
                // this picker.
                getActivity().finish();
            }
        });
        queryDynGroups();
    }

    private void queryDynGroups() {
        ServerCallback serverCallback = new ServerCallback() {
            @Override
            public boolean serverCallback(String route, Map<String, Object> data, boolean ok, int status, String reason, Map<String, Object> spValues) {
                if (ok && data != null) {
                    // Unchecked cast: the server's "data" entry is taken as the list of group
                    // maps.
                    groups = (List<Map<String, Object>>) data.get("data");
                    mHandler.sendEmptyMessage(QUERY_GROUPS_OK);
                } else {
                    mHandler.sendEmptyMessage(QUERY_GROUPS_ERR);
                }
                return false;
            }
        };
        // For example, a dynamicId of "42" gives "/app/v1/circles/42/group".
        String url = String.format("/app/v1/circles/%s/group", dynamicId);
        ServerEngine.serverCallRest("GET", url, null, null, serverCallback);
    }
}
