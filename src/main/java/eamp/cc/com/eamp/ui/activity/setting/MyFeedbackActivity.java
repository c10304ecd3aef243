/*
 * Lists the current user's submitted feedback in two tabs, one backed by "feedbackList0" and one
 * by "feedbackList1"; tapping a tab title switches which card is visible. initData runs first and
 * requests "queryFeedback". The map that serverCall returns right away fills the lists used when
 * initView builds the adapters. The callback later replaces the lists and posts GET_DATA_SUCCESS
 * or GET_DATA_FAIL, after which mHandler gives the new lists to the adapters or toasts a failure.
 */
package eamp.cc.com.eamp.ui.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import eamp.cc.com.eamp.R;
import eamp.cc.com.eamp.ui.adapter.recyclerAdapter.RecyclerAdapter;
import eamp.cc.com.eamp.ui.adapter.viewHolder.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFeedbackActivity extends BaseActivity {

    /**
     * Cards holding each tab's list; after a tab click, only one of them is visible.
     */
    private CardView coordinatorLayoutDelay;
    private CardView coordinatorLayoutHas;
    /**
     * Tab titles. The selected one gets the primary colour and the other the assist colour.
     */
    private TextView delayFeedback;
    private TextView hasFeedback;
    private RecyclerAdapter adapterDelay;
    private RecyclerAdapter adapterHas;
    private List<Map<String,String>> dataListDelay = new ArrayList<>();
    private List<Map<String,String>> dataListHas = new ArrayList<>();
    private RecyclerView recyclerViewDelay;
    private RecyclerView recyclerViewHas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feedback);
        setImageToolbar(R.id.appbar_set,R.drawable.appbar_head_bac,false);
        initData();
        initTitle();
        initView();
    }

    private void initData(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("USER_ID", DE.getUserId());
        // The returned map is read below, before any view exists; the callback runs separately
        // when the server replies.
        Map<String,Object> oldData = ServerEngine.serverCall("queryFeedback", params, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                closeProgress();
                if (success){
                    // feedbackList1 fills the tab opened by has_feedbacked, and feedbackList0
                    // fills the tab opened by delay_feedback.
                    dataListHas = (List<Map<String, String>>) data.get("feedbackList1");
                    dataListDelay = (List<Map<String,String>>) data.get("feedbackList0");
                }
                // The result goes through mHandler so the adapter updates run on the main thread.
                // The message is queued, so it is handled only after onCreate has finished and the
                // adapters exist.
                mHandler.sendEmptyMessage(success ? GET_DATA_SUCCESS : GET_DATA_FAIL);
                return false;
            }
        },true);
        // A non-null map here is used at once, so the lists already have content when initView
        // creates the adapters.
        if (oldData != null){
            dataListHas = (List<Map<String, String>>) oldData.get("feedbackList1");
            dataListDelay = (List<Map<String,String>>) oldData.get("feedbackList0");
        }
    }

    private void initTitle(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_set);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("我的意见");
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView(){
        delayFeedback = (TextView) findViewById(R.id.delay_feedback);
        hasFeedback = (TextView) findViewById(R.id.has_feedbacked);
        // Both titles share one listener, which picks the tab by view id.
        delayFeedback.setOnClickListener(onClickAvoidForceListener);
        hasFeedback.setOnClickListener(onClickAvoidForceListener);
        coordinatorLayoutDelay = (CardView) findViewById(R.id.cood_delay_feedback);
        coordinatorLayoutHas = (CardView) findViewById(R.id.cood_has_feedback);

        recyclerViewDelay = (RecyclerView) findViewById(R.id.recyclerview_delay_feedback);
        // Each RecyclerView needs its own layout manager, because one instance can't be attached
        // to two RecyclerViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerViewDelay.setLayoutManager(layoutManager);
        recyclerViewHas = (RecyclerView) findViewById(R.id.recyclerview_has_feedback);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerViewHas.setLayoutManager(layoutManager1);

        // Adapters are made here with any cached lists and get the server's lists when
        // GET_DATA_SUCCESS arrives; each row shows the text that was submitted.
        adapterDelay = new RecyclerAdapter<Map<String,String>>(this, dataListDelay, R.layout.activity_feed_back_list_item) {
            @Override
            public void convert(ViewHolder holder, Map<String,String> map) {
                holder.setText(R.id.tvContent, map.get("feedbackInfo"));
            }
        };
        adapterHas = new RecyclerAdapter<Map<String,String>>(this, dataListHas, R.layout.activity_feed_back_list_item) {
            @Override
            public void convert(ViewHolder holder, Map<String,String> map) {
                holder.setText(R.id.tvContent, map.get("feedbackInfo"));
            }
        };
        recyclerViewDelay.setAdapter(adapterDelay);
        recyclerViewHas.setAdapter(adapterHas);
    }

    private View.OnClickListener onClickAvoidForceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.delay_feedback:
                    // Selecting a tab colours its title as primary, greys the other title and
                    // shows only that tab's card.
                    delayFeedback.setTextColor(getResources().getColor(R.color.colorPrimary));
                    hasFeedback.setTextColor(getResources().getColor(R.color.system_assist_text));
                    coordinatorLayoutDelay.setVisibility(View.VISIBLE);
                    coordinatorLayoutHas.setVisibility(View.GONE);
                    break;
                case R.id.has_feedbacked:
                    delayFeedback.setTextColor(getResources().getColor(R.color.system_assist_text));
                    hasFeedback.setTextColor(getResources().getColor(R.color.colorPrimary));
                    coordinatorLayoutDelay.setVisibility(View.GONE);
                    coordinatorLayoutHas.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    //获取到数据之后更新页面
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_DATA_SUCCESS:
                    // The callback reassigned the list fields, so each adapter is given the new
                    // list before it refreshes.
                    adapterDelay.setList(dataListDelay);
                    adapterDelay.notifyDataSetChanged();
                    adapterHas.setList(dataListHas);
                    adapterHas.notifyDataSetChanged();
                    break;
                case GET_DATA_FAIL:
                    ToastManager.getInstance(MyFeedbackActivity.this).showToast("获取数据失败");
                    break;
            }
        }
    };
    /**
     * Message codes shared by the server callback and mHandler.
     */
    private static final int GET_DATA_SUCCESS = 1000;
    private static final int GET_DATA_FAIL = 1001;
}
