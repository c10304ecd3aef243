/*
 * Shows the answers submitted for one problem of one notice. onCreate reads the title, problem id
 * and notice id from the launching intent, then initView builds the toolbar and list, and initData
 * sends a GET for the answers. The network callback stores the returned list in questionData and
 * posts a success or failure code to mHandler. The handler then gives the list to the adapter and
 * toggles the empty-state text, or it shows an error toast. Each row looks up its user id in the
 * local contact store to fill in the name and avatar.
 */
package creator.eamp.cc.notice.ui.actvity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper;
import com.meltano.eamp.db.contact.entity.Contact;

import core.eamp.cc.base.ui.adapter.BaseRecyclerAdapter;
import core.eamp.cc.base.ui.adapter.BaseViewHolder;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.notice.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 反馈问题页面
 */
public class QuestionAnswerDetailActivity extends BaseActivity {

    /**
     * Row adapter built over questionData; its convert method fills one answer row.
     */
    private BaseRecyclerAdapter questionAdapter;

    /**
     * Message codes sent from the network callback to mHandler; only their being distinct matters.
     */
    private final int GET_USER_ANSWER_SUCCESS = 1001;
    private final int GET_USER_ANSWER_FAIL = 1002;
    private String noticeId;
    private String problemId;
    /**
     * Starts empty so the adapter can be built before any data arrives; initData later replaces
     * this reference, so the handler must pass the new list to the adapter again.
     */
    private ArrayList<Map<String, Object>> questionData = new ArrayList<>();

    private TextView noDataText;

    private String questionTitleString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answer_detail);
        // The extras must be read before initView and initData: the title is shown in initView,
        // and both ids form the request path in initData.
        questionTitleString = getIntent().getStringExtra("title");
        problemId = getIntent().getStringExtra("problemId");
        noticeId = getIntent().getStringExtra("noticeId");
        initView();
        initData();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar_question_detail);
        toolbar.setTitle("反馈问题");
        toolbar.setNavigationIcon(R.drawable.sign_top_return_arrow);
        toolbar.setNavigationOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                finish();
            }
        });

        noDataText= findViewById(R.id.no_data_text);

        ((TextView)findViewById(R.id.question_title)).setText(questionTitleString);

        RecyclerView questionRecyclerview = findViewById(R.id.question_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        questionRecyclerview.setLayoutManager(linearLayoutManager);
        questionRecyclerview.setNestedScrollingEnabled(false);
        questionAdapter = new BaseRecyclerAdapter<Map<String, Object>>
                (QuestionAnswerDetailActivity.this, questionData, R.layout.item_question_answer_detail_list) {
            @Override
            public void convert(BaseViewHolder helper, Map<String, Object> item) {
                // The answer's userId is looked up in the local contact table; if there is no
                // match, the row shows a fixed placeholder name and the male default avatar.
                String userId= StrUtils.o2s( item.get("userId"));
                Contact contact= ContactDaoHelper.queryContactById(userId);
                if (contact!=null){
                    helper.setText(R.id.user_name, contact.getEmp_name());
                    // An emp_sex of "2" passes the female default drawable to the image loader
                    // along with the head image URL; any other value, including null, passes the
                    // male one.
                    if ("2".equals(contact.getEmp_sex())){
                        GlideUtil.getInstance().loadCircleImage(QuestionAnswerDetailActivity.this, R.drawable.default_contact_woman, contact.getEmp_head_img(), (ImageView) helper.getView(R.id.user_head));
                    }else{
                        GlideUtil.getInstance().loadCircleImage(QuestionAnswerDetailActivity.this, R.drawable.default_contact_man, contact.getEmp_head_img(), (ImageView) helper.getView(R.id.user_head));
                    }

                }else{
                    helper.setText(R.id.user_name, "未知人员");
                    helper.setImageResource(R.id.user_head, R.drawable.default_contact_man);
                }

                // createTime arrives as a Double (a JSON number) and is converted to a long before
                // it is formatted as a message timestamp.
                String createTime= DateUtil.getMessageTimestamp(QuestionAnswerDetailActivity.this, DateUtil.DoubleToLong((Double) item.get("createTime")));
                helper.setText(R.id.create_time, createTime);

                helper.setText(R.id.answer_content, StrUtils.o2s( item.get("answerContent")));

            }
        };
        questionRecyclerview.setAdapter(questionAdapter);

    }

    private void initData() {
        showProgress("获取问题反馈信息");
        // Both ids go into the path, so noticeId "n1" and problemId "p2" request
        // /app/v1/notices/n1/problem/p2/answers; no query arguments or body are sent.
        ServerEngine.serverCallRest("GET",
                "/app/v1/notices/" + noticeId + "/problem/" + problemId + "/answers",
                null,
                null,
                new ServerCallback() {
                    @Override
                    public boolean serverCallback(String requestCode, Map<String, Object> resultMap, boolean success, int errorCode, String errorMsg, Map<String, Object> map) {
                        // The progress indicator opened in initData is closed first, whether the
                        // request succeeded or failed.
                        closeProgress();
                        if (success) {
                            if (resultMap != null) {
                                // The list is replaced only on success with a non-null result map;
                                // the "data" entry itself may still be null, which the handler
                                // checks.
                                questionData = (ArrayList<Map<String, Object>>) resultMap.get("data");
                            }
                        }
                        // UI work is left to mHandler. The success code is sent even when
                        // resultMap was null, and in that case the earlier list is shown again.
                        mHandler.sendEmptyMessage(success ? GET_USER_ANSWER_SUCCESS : GET_USER_ANSWER_FAIL);
                        return true;
                    }
                });

    }



    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case GET_USER_ANSWER_SUCCESS:
                    // Passes the current questionData reference, which may no longer be the list
                    // the adapter was built with, then redraws.
                    questionAdapter.setList(questionData);
                    questionAdapter.notifyDataSetChanged();
                    // The null check covers a successful response whose "data" entry was missing.
                    if (questionData != null && questionData.size() > 0) {
                        noDataText.setVisibility(View.GONE);
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                    }
                    break;
                case GET_USER_ANSWER_FAIL:
                    ToastManager.getInstance(QuestionAnswerDetailActivity.this).showToast("获取问题反馈信息失败");
                    break;
            }
            return false;
        }
    });

}
