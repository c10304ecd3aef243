/*
 * Lists approval requests of one status, paged from the server, with pull-to-refresh and
 * load-more. setStartType must be called before the view is created, since onCreateView requests
 * page 1 at once and the type decides the spStatus filter. The server callback packs either the
 * page contents or the error text into a Message for mHandler, which merges pages into dataList
 * and passes it to the adapter. currentPage, totalNumber and dataList are shared by the listeners,
 * the callback and the handler.
 */
package creator.eamp.cc.creator_approval.ui.fragment;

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

import androidx.annotation.Nullable;

import com.andview.refreshview.XRefreshView;
import com.velvavo.eamp.base.util.StrUtils;

import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.creator_approval.R;
import creator.eamp.cc.creator_approval.ui.activity.ApprovalDetailActivity;
import creator.eamp.cc.creator_approval.ui.adapter.ApprovalFragmentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批列表
 * 0:待审批 1：已审批 2:未审批
 */
public class ApprovalListFragment extends BasicFragment {

    private static final String TAG = "ApprovalListFragment";
    private XRefreshView mSwipeRefreshLayout;
    private ApprovalFragmentAdapter mAdapter;

    /**
     * Message codes passed from the server callback to mHandler.
     */
    private final int QUERY_APPLY_OK = 1001;
    private final int QUERY_APPLY_ERROR = 1002;
    /**
     * Request code for the detail screen; a RESULT_OK reply to it triggers a reload.
     */
    private final int REQUEST_CODE_DETAILS=10001;


    /**
     * queryApplyByPage maps these to the spStatus values examining, pass and reject.
     */
    public static final int TYPE_WAIT_APPROVED = 0;//待审批
    public static final int TYPE_HAS_APPROVED = 1;//已审批
    public static final int TYPE_NOT_APPROVAL = 2; //未审批

    /**
     * All loaded rows; replaced on page 1, appended to on later pages, and read by the item click
     * listener.
     */
    private List<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Page of the latest request, starting at 1; incremented before a load-more and rolled back if
     * that request fails.
     */
    private int currentPage = 1;
    /**
     * Total record count from the last successful reply; load-more proceeds only while fewer rows
     * are loaded.
     */
    private int totalNumber = 0;
    private TextView noDataText;
    /**
     * Defaults to 0, so a fragment without setStartType shows pending requests.
     */
    private int startType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approval_fragment, container, false);
        initView(view);
        queryApplyByPage(currentPage);
        return view;
    }

    private void initView(View view) {
        noDataText = view.findViewById(R.id.no_data_text);
        ListView recyclerView = view.findViewById(R.id.approvla_recyclerview);
        mAdapter = new ApprovalFragmentAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ApprovalDetailActivity.class);
                // The record's spId, type and creator go to the detail screen; its result comes
                // back in onActivityResult.
                intent.putExtra("spId", StrUtils.o2s(dataList.get(position).get("spId")));
                intent.putExtra("type", StrUtils.o2s(dataList.get(position).get("spApplyType")));
                intent.putExtra("createUserId", StrUtils.o2s(dataList.get(position).get("createUserId")));
                startActivityForResult(intent, REQUEST_CODE_DETAILS);
            }
        });

        mSwipeRefreshLayout = (XRefreshView) view.findViewById(R.id.reciver_pull_push_layout);
        mSwipeRefreshLayout.setPullRefreshEnable(true);
        mSwipeRefreshLayout.setPullLoadEnable(true);
        mSwipeRefreshLayout.setAutoRefresh(false);
        mSwipeRefreshLayout.setAutoLoadMore(false);
        mSwipeRefreshLayout.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down restarts at page 1, so the handler replaces dataList instead of
                // appending.
                currentPage = 1;
                queryApplyByPage(currentPage);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // E.g. with 20 rows loaded and totalNumber 35, page 2 is requested; once 35 rows
                // are loaded, the end-of-data toast shows and the footer is stopped.
                if (dataList.size() < totalNumber) {
                    currentPage++;
                    queryApplyByPage(currentPage);
                } else {
                    ToastManager.getInstance(getContext()).showToast("没有更多数据加载了");
                    mSwipeRefreshLayout.stopLoadMore();
                }
            }
        });
    }


    private void queryApplyByPage(int pageNo) {
        // pageNo is sent as a string; a startType outside the three constants sends no spStatus
        // filter.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        if (startType == TYPE_HAS_APPROVED) {
            params.put("spStatus", "pass");
        } else if (startType == TYPE_NOT_APPROVAL) {
            params.put("spStatus", "reject");
        } else if (startType == TYPE_WAIT_APPROVED) {
            params.put("spStatus", "examining");
        }
        ServerEngine.serverCall("queryExamineApplyByPage", params, new ServerCallback() {
            @Override
            public boolean serverCallback(String requestName, Map<String, Object> data, boolean isSuccess, int resultCode, String promptMsg, Map<String, Object> errDatas) {
                Message msg = Message.obtain();
                closeProgress();
                if (isSuccess) {
                    // The payload sits under data: total arrives as a Double and is cut to int
                    // (35.0 becomes 35), and contents holds this page's record maps.
                    data = (Map<String, Object>) data.get("data");
                    totalNumber = new Double(((Double) data.get("total")).doubleValue()).intValue();
                    msg.obj = data.get("contents");
                    msg.what = QUERY_APPLY_OK;
                } else {
                    msg.obj = promptMsg;
                    msg.what = QUERY_APPLY_ERROR;
                }
                // Views are not touched here; the result goes through mHandler so list and view
                // updates run on the thread whose looper the handler uses.
                mHandler.sendMessage(msg);
                return true;
            }
        });

    }

    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_APPLY_OK:
                    mSwipeRefreshLayout.stopLoadMore();
                    mSwipeRefreshLayout.stopRefresh();
                    // Page 1 replaces the list with the server's list object; later pages call
                    // addAll on it, so that object must accept additions.
                    if (currentPage == 1) {
                        dataList = (List<Map<String, Object>>) msg.obj;
                    } else {
                        dataList.addAll((List<Map<String, Object>>) msg.obj);
                    }
                    // The empty-state text shows only when no rows are loaded at all.
                    if (dataList.size() > 0) {
                        noDataText.setVisibility(View.GONE);
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                    }
                    // The adapter keeps a reference, so it must be handed the list again after
                    // page 1 swaps in a new one.
                    mAdapter.setDataList(dataList);
                    mAdapter.notifyDataSetChanged();
                    break;
                case QUERY_APPLY_ERROR:
                    // Undoes the onLoadMore increment so the next load-more retries the same page;
                    // page 1 stays at 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    mSwipeRefreshLayout.stopLoadMore();
                    mSwipeRefreshLayout.stopRefresh();
                    ToastManager.getInstance(getContext()).showToast("服务器繁忙，请稍后再试。");
                    break;
            }

            return false;
        }
    });

    public int getStartType() {
        return startType;
    }

    /**
     * Only queries sent after this call use the new type, so set it before the view is created.
     */
    public void setStartType(int startType) {
        this.startType = startType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the detail screen with RESULT_OK reloads page 1, replacing the list.
        if(requestCode==REQUEST_CODE_DETAILS&&resultCode== Activity.RESULT_OK){
            currentPage=1;
            queryApplyByPage(currentPage);
        }
    }


}
