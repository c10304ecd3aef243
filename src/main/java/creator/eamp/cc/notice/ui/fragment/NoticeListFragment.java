/*
 * Lists notices page by page, either those received or those the user created, depending on
 * startType. setStartType must be called before the view is created, because the adapter and the
 * request type are fixed from startType at that point. onCreateView loads page 1; pulling down
 * reloads page 1, and load-more asks for the next page while fewer items than the server total are
 * held. Each response goes through mHandler, which replaces the list for page 1 or appends to it
 * otherwise, then updates totalNumber and the empty text and stops the refresh indicators. Tapping
 * a row opens the detail screen, and an OK result from it reloads page 1.
 */
package creator.eamp.cc.notice.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;

import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.notice.R;
import creator.eamp.cc.notice.ui.actvity.NoticeDetailActivity;
import creator.eamp.cc.notice.ui.adapter.NoticeFragmentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeListFragment extends BasicFragment {

    /**
     * NoticeFragmentAdapter also reads these values to choose its row layout.
     */
    public static final int TYPE_RECEIVE_NOTICE = 0;
    public static final int TYPE_RELEASE_NOTICE = 1;
    private final int REQUEST_CODE_DETAILS = 10001;
    private final int QUERY_NOTICE_OK = 1001;
    private final int QUERY_NOTICE_ERROR = 1002;
    /**
     * Defaults to 0, which means received notices if setStartType is never called.
     */
    private int startType;
    /**
     * Replaced by the page-1 list and appended to on later pages; the adapter and the click
     * listener read this same reference.
     */
    private List<Map<String, Object>> dataList = new ArrayList<>();
    private NoticeFragmentAdapter mAdapter;
    private TextView noDataText;
    private XRefreshView mSwipeRefreshLayout;
    /**
     * One-based page counter; totalNumber is the server's total count and stays 0 until the first
     * response, so load-more reports no more data until then.
     */
    private int currentPage=1;
    private int totalNumber=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notice_fragment, container, false);
        initView(view);
        queryNoticeByPage(currentPage);
        return view;
    }

    private void initView(View view) {
        noDataText= view.findViewById(R.id.no_data_text);

        ListView receiverNoticeRecyclerview = view.findViewById(R.id.notice_recyclerview);
        // The adapter takes startType now, so a later setStartType does not change the row layout.
        receiverNoticeRecyclerview.setAdapter(mAdapter = new NoticeFragmentAdapter(getContext(), startType));
        receiverNoticeRecyclerview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
                // Position i indexes dataList directly, which matches the rows because the adapter
                // shares the same list.
                intent.putExtra("noticeId", StrUtils.o2s( dataList.get(i).get("noticeId")));
                startActivityForResult(intent, REQUEST_CODE_DETAILS);
            }
        });

        mSwipeRefreshLayout = view.findViewById(R.id.reciver_pull_push_layout);
        mSwipeRefreshLayout.setPullRefreshEnable(true);
        mSwipeRefreshLayout.setPullLoadEnable(true);
        mSwipeRefreshLayout.setAutoRefresh(false);
        mSwipeRefreshLayout.setAutoLoadMore(false);

        mSwipeRefreshLayout.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                currentPage=1;
                queryNoticeByPage(currentPage);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // For example, with a total of 25 and 20 loaded, the page number goes up and the
                // next page is requested; with 25 loaded, the toast is shown and the footer is
                // stopped.
                if (dataList.size()<totalNumber){
                    currentPage++;
                    queryNoticeByPage(currentPage);
                }else{
                    ToastManager.getInstance(getContext()).showToast("没有更多数据加载了");
                    mSwipeRefreshLayout.stopLoadMore();
                }
            }
        });

    }

    /**
     * 根据页码查询通知
     */
    private void queryNoticeByPage(int pageNo) {
        Map<String, String> mArgs = new HashMap<>();
        // pageNo is sent as a string; type is "receive" or "create", and any other startType sends
        // no type at all.
        mArgs.put("pageNo", "" + pageNo);
        if (startType == TYPE_RECEIVE_NOTICE) {
            mArgs.put("type", "receive");
        } else if (startType == TYPE_RELEASE_NOTICE) {
            mArgs.put("type", "create");
        }
        ServerEngine.serverCallRest("GET", "/app/v1/notices", mArgs, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String requestCode, Map<String, Object> resultMap, boolean success, int errorCode, String errorMsg, Map<String, Object> map) {
                Message msg = Message.obtain();
                closeProgress();
                if (success) {
                    // On success the "data" map travels in msg.obj; on failure errorMsg is
                    // carried, although the handler shows a fixed message.
                    msg.obj = resultMap.get("data");
                    msg.what = QUERY_NOTICE_OK;
                } else {
                    msg.obj = errorMsg;
                    msg.what = QUERY_NOTICE_ERROR;
                }
                mHandler.sendMessage(msg);
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the detail screen triggers a reload.
        if (requestCode == REQUEST_CODE_DETAILS && resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

    /**
     * Public so the host can force a reload; resetting currentPage makes the handler replace the
     * list instead of appending to it.
     */
    public void refreshData() {
        currentPage=1;
        queryNoticeByPage(1);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case QUERY_NOTICE_OK:
                    // Both indicators are stopped because the handler cannot tell whether a
                    // refresh or a load-more started the request.
                    mSwipeRefreshLayout.stopLoadMore();
                    mSwipeRefreshLayout.stopRefresh();
                    Map<String, Object> data = (Map<String, Object>) message.obj;
                    // total arrives as a Double, for example 25.0, and becomes 25.
                    totalNumber = (new Double( (Double) data.get("total"))).intValue();
                    // currentPage was set before the request, so a page-1 response replaces the
                    // list and any later page extends it.
                    if (currentPage==1){
                        dataList= (List<Map<String, Object>>) data.get("contents");
                    }else {
                        dataList.addAll(( List<Map<String, Object>>) data.get("contents") );
                    }
                    if (dataList.size()>0){
                        noDataText.setVisibility(View.GONE);
                    }else {
                        noDataText.setVisibility(View.VISIBLE);
                    }

                    mAdapter.setDataList(dataList);
                    mAdapter.notifyDataSetChanged();

                    break;
                case QUERY_NOTICE_ERROR:
                    // A failed load-more undoes the increment so the next attempt asks for the
                    // same page again: if page 3 fails, the counter goes back to 2 and the next
                    // load-more asks for 3.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    mSwipeRefreshLayout.stopLoadMore();
                    mSwipeRefreshLayout.stopRefresh();
                    ToastManager.getInstance(getContext()).showToast("服务器繁忙，请稍后再试。");
                    break;
            }
            // Returning false leaves the message to the Handler's own handling as well.
            return false;
        }
    });

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

}
