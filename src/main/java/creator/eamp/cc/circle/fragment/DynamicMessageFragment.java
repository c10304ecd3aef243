/*
 * Builds a toolbar and list in code and asks the server for up to 100 of the user's own posts. It
 * turns the likes and replies that other users left on them into one list of message maps, sorted
 * newest first. The ServerCallback stores the new list in messages and then sends a message to
 * mHandler. The handler hands that list to the adapter, or shows a busy toast on failure. Each row
 * keeps the fields of the like or reply it came from, plus a type and its post's dynamicId, which
 * convert and the click handler read.
 */
package creator.eamp.cc.circle.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velvavo.eamp.base.util.GlideUtil;
import com.velvavo.eamp.ui.adapter.ListViewAdapter;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.DisplayUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.circle.R;
import creator.eamp.cc.circle.ui.activity.DynamicDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The circle's new messages (likes and replies to the user's posts), newest first; a message opens
 * its post. Opened from the "N条新消息" bar of the circle feed.
 */
public class DynamicMessageFragment extends BasicFragment {

    private final int QUERY_MSG_OK = 1030;
    private final int QUERY_MSG_ERR = 1031;

    private ListViewAdapter<Map<String, Object>> mAdapter;
    private List<Map<String, Object>> messages = new ArrayList<>();

    /**
     * Handler(Callback) binds to the looper of the thread that creates the fragment, so the
     * adapter is touched there and not in the server callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == QUERY_MSG_OK) {
                // messages was replaced before this message was sent, so the adapter gets the new
                // list.
                mAdapter.setList(messages);
                mAdapter.notifyDataSetChanged();
            } else if (message.what == QUERY_MSG_ERR && getActivity() != null) {
                // The toast needs an attached activity; when the fragment is detached the error is
                // dropped.
                ToastManager.getInstance(getActivity()).showToast("服务器繁忙，请稍后再试");
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        Toolbar toolbar = new Toolbar(getActivity());
        toolbar.setTitle("消息");
        toolbar.setNavigationIcon(R.drawable.arrow_nar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(getActivity());
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Each row reuses the reply row of the post detail: avatar, name, what happened, time.
        mAdapter = new ListViewAdapter<Map<String, Object>>(getActivity(), R.layout.item_detail_reply) {
            @Override
            public void convert(int pos, View convertView, Map<String, Object> item) {
                GlideUtil.getInstance().loadImage(getActivity(), StrUtils.o2s(item.get("headImg")),
                        (ImageView) convertView.findViewById(R.id.user_img));
                ((TextView) convertView.findViewById(R.id.user_name)).setText(StrUtils.o2s(item.get("userName")));
                ((TextView) convertView.findViewById(R.id.reply_name)).setText("");
                // A like has no text of its own, so it shows a fixed phrase; a reply shows its
                // content.
                String content = "like".equals(StrUtils.o2s(item.get("type"))) ? "赞了你的动态"
                        : StrUtils.o2s(item.get("content"));
                ((TextView) convertView.findViewById(R.id.reply_content)).setText(content);
                // createTime is used only when it is a Double; any other value shows as now.
                Date time = item.get("createTime") instanceof Double ? DateUtil.double2Date((Double) item.get("createTime"))
                        : new Date();
                ((TextView) convertView.findViewById(R.id.create_time)).setText(DateUtil.getMessageTimestamp(getActivity(), time.getTime()));
                convertView.setMinimumHeight(DisplayUtil.dip2px(getActivity(), 52));
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item carries the dynamicId of its post, added by addMessages, so the detail
                // screen opens that post.
                Map<String, Object> item = mAdapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), DynamicDetailActivity.class);
                intent.putExtra("dynamicId", StrUtils.o2s(item.get("dynamicId")));
                intent.putExtra("type", "dynDetail");
                startActivity(intent);
            }
        });
        queryMessages();
        return root;
    }

    /**
     * The praises and comments of others on the user's own posts, read from the user's posts
     * (GET /app/v1/circles with addressUserId, as the album reads them; the circle paths have no
     * message list of their own, and /app/v1/circles/{id} is one post).
     */
    private void queryMessages() {
        Map<String, Object> params = new HashMap<>();
        params.put("addressUserId", DE.getUserId());
        params.put("pageNo", "1");
        params.put("pageSize", "100");
        ServerEngine.serverCallRest("GET", "/app/v1/circles", params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String route, Map<String, Object> data, boolean ok, int status, String reason, Map<String, Object> spValues) {
                // Anything but an ok answer with data.data.contents as a list counts as failure.
                if (ok && data != null && data.get("data") instanceof Map
                        && ((Map) data.get("data")).get("contents") instanceof List) {
                    List<Map<String, Object>> found = new ArrayList<>();
                    for (Map<String, Object> post : (List<Map<String, Object>>) ((Map) data.get("data")).get("contents")) {
                        // Likes of a post are added before its replies; the sort below decides the
                        // final order.
                        addMessages(found, post, "likeUsers", "like");
                        addMessages(found, post, "circleReplies", "reply");
                    }
                    Collections.sort(found, new Comparator<Map<String, Object>>() {
                        @Override
                        public int compare(Map<String, Object> a, Map<String, Object> b) {
                            // Comparing b before a gives newest first: times 5.0 and 9.0 put the
                            // 9.0 message on top. A message without a Double createTime counts as
                            // 0 and goes to the end.
                            return Double.compare(time(b), time(a));
                        }
                    });
                    messages = found;
                    mHandler.sendEmptyMessage(QUERY_MSG_OK);
                } else {
                    mHandler.sendEmptyMessage(QUERY_MSG_ERR);
                }
                return false;
            }
        });
    }

    /**
     * For a post {dynamicId: "d1", likeUsers: [{userId: own id}, {userId: "u2"}]} and the field
     * "likeUsers", this adds one message: a copy of the "u2" entry with type "like" and dynamicId
     * "d1". Entries of the user are left out, and copying keeps the post's own maps unchanged.
     */
    private static void addMessages(List<Map<String, Object>> out, Map<String, Object> post, String field, String type) {
        // A missing or non-list field adds nothing.
        if (!(post.get(field) instanceof List)) return;
        for (Map<String, Object> item : (List<Map<String, Object>>) post.get(field)) {
            if (DE.getUserId().equals(StrUtils.o2s(item.get("userId")))) continue;
            Map<String, Object> message = new HashMap<>(item);
            message.put("type", type);
            message.put("dynamicId", post.get("dynamicId"));
            out.add(message);
        }
    }

    /**
     * The createTime of a message, or 0 when it is not a Double, so such messages sort last.
     */
    private static double time(Map<String, Object> message) {
        return message.get("createTime") instanceof Double ? (Double) message.get("createTime") : 0;
    }
}
