/*
 * Shows a notice's questions either as a form for answering them or as a read-only view of one
 * user's answers, depending on the operateUserId extra. When that extra is "feedback", the
 * questions come from the intent, answerList holds one editable answer per question, and
 * submitFeedback posts the answers. Otherwise initView hides the submit area, and getUserFeedback
 * loads the question and answer records from the server. Server callbacks only post message codes
 * to mHandler, which refreshes the adapter, shows toasts, or returns RESULT_OK and closes the
 * page.
 */
package creator.eamp.cc.notice.ui.actvity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper;
import com.meltano.eamp.db.contact.entity.Contact;

import core.eamp.cc.base.ui.adapter.BaseRecyclerAdapter;
import core.eamp.cc.base.ui.adapter.BaseViewHolder;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.notice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 通知问题反馈
 */
public class FeedBackQuestionActivity extends BaseActivity {
    private String noticeId;
    /**
     * Holds either the literal "feedback", which selects answer mode, or the id of the user whose
     * answers are shown.
     */
    private String operateUserId;   // 当前操作用户ID
    private Button submitBtn;

    private final int GET_USER_ANSWER_SUCCESS = 1001;
    private final int GET_USER_ANSWER_FAIL = 1002;
    private final int SUBMIT_ANSWER_SUCCESS = 1003;
    private final int SUBMIT_ANSWER_FAIL = 1004;

    /**
     * Each map is one question with problemContent and problemId; in view mode it also carries
     * answerContent.
     */
    private ArrayList<Map<String, Object>> questionData = new ArrayList<>();
    /**
     * Matches questionData by index; in answer mode onCreate fills it with one empty string per
     * question.
     */
    private List<String> answerList = new ArrayList<>();    // 反馈的内容
    private BaseRecyclerAdapter questionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_question);
        noticeId = getIntent().getStringExtra("noticeId");
        operateUserId = getIntent().getStringExtra("operateUserId");
        if ("feedback".equals(operateUserId)) {
            // Questions arrive as a serialized list of maps under "questions"; answerList is then
            // sized to match, so the watcher's set(position, …) has a slot for every row.
            questionData = (ArrayList<Map<String, Object>>) getIntent().getExtras().get("questions");
            if (questionData != null && questionData.size() > 0) {
                for (int i = 0; i < questionData.size(); i++)
                    answerList.add("");
            }
        }
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar_question);
        // A blank id gets the generic title here but still counts as view mode further down.
        if ("feedback".equals(operateUserId) || StrUtils.isBlank(operateUserId)) {
            toolbar.setTitle("反馈问题");
        } else {
            // The title uses the contact name from the local store and falls back to a plain title
            // when no contact has that id.
            Contact contact = ContactDaoHelper.queryContactById(operateUserId);
            if (contact != null) {
                toolbar.setTitle(contact.getEmp_name() + "的反馈");
            } else {
                toolbar.setTitle("反馈");
            }
        }
        toolbar.setNavigationIcon(R.drawable.sign_top_return_arrow);
        toolbar.setNavigationOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                finish();
            }
        });

        // 提交按钮
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                submitFeedback();
            }
        });

        // 问题列表
        RecyclerView question_recyclerview = findViewById(R.id.question_recyclerview);
        question_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        questionAdapter = new BaseRecyclerAdapter<Map<String, Object>>(this,
                questionData, R.layout.item_feedback_question_list) {
            @Override
            public void convert(BaseViewHolder holder, Map<String, Object> question) {
            }

            @Override
            public void onBindViewHolder(final BaseViewHolder holder, int i) {
                // Reads the questionData field rather than the adapter's list, so the field must
                // hold the same data that was passed to setList.
                holder.setText(R.id.question_title, "Q" + (i + 1) + ":" +
                        StrUtils.o2s(questionData.get(i).get("problemContent")));
                if ("feedback".equals(operateUserId)) {  // 填写反馈
                    EditText contentEdit = (EditText) holder.getView(R.id.question_content);
                    // Each binding adds a watcher, so the previous one, kept in the view's tag, is
                    // removed first; otherwise watchers would pile up on a recycled row, and
                    // setText below would fire them.
                    Object oldWatcher = contentEdit.getTag(R.id.question_content);
                    if (oldWatcher instanceof TextWatcher) {
                        contentEdit.removeTextChangedListener((TextWatcher) oldWatcher);
                    }
                    // Restores this position's stored answer, so a recycled row never shows
                    // another question's text.
                    contentEdit.setText(answerList.get(i));
                    TextWatcher watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Text that StrUtils.isBlank accepts is stored as an empty string,
                            // which submitFeedback then rejects.
                            if (!StrUtils.isBlank(s.toString())) {
                                // The position is read when the text changes, not captured when
                                // the row is bound.
                                int position = holder.getAdapterPosition();
                                answerList.set(position, s.toString());
                            } else {
                                int position = holder.getAdapterPosition();
                                answerList.set(position, "");
                            }
                        }
                    };
                    contentEdit.addTextChangedListener(watcher);
                    contentEdit.setTag(R.id.question_content, watcher);
                } else { // 详情视图
                    // View mode shows the server's answerContent, with editing, the cursor and
                    // focus turned off.
                    holder.setText(R.id.question_content,
                            StrUtils.o2s(questionData.get(i).get("answerContent")));
                    holder.getView(R.id.question_content).setEnabled(false);
                    ((EditText) holder.getView(R.id.question_content)).setCursorVisible(false);
                    holder.getView(R.id.question_content).setFocusable(false);
                }
            }

        };

        question_recyclerview.setAdapter(questionAdapter);
        // Any operateUserId other than "feedback" hides the submit view and fetches the answers;
        // the list stays empty until the reply arrives.
        if (!"feedback".equals(operateUserId)) { // 接口获取反馈数据
            findViewById(R.id.submit_view).setVisibility(View.GONE);
            getUserFeedback();
        }
    }

    private void submitFeedback() {
        // 判断问题填写
        for (String answer : answerList) {
            // Every answer must be non-blank; a single empty answer blocks the whole submission.
            if (StrUtils.isBlank(answer)) {
                ToastManager.getInstance(this).showToast("请完善反馈信息");
                return;
            }
        }
        List<Map<String, Object>> answersData = new ArrayList<>();
        // Pairs answers with questions by index, e.g. answerList.get(0) goes with the problemId of
        // questionData.get(0); the request body is a list of these maps.
        for (int i = 0; i < questionData.size(); i++) {
            Map<String, Object> answerMap = new HashMap<>();
            answerMap.put("problemId", questionData.get(i).get("problemId"));
            answerMap.put("answerContent", answerList.get(i));
            answersData.add(answerMap);
        }
        showProgress("问题反馈提交...");
        // The notice id forms part of the path: notice 42 posts to /app/v1/notices/42/answers.
        ServerEngine.serverCallRest("POST", "/app/v1/notices/" +
                        noticeId + "/answers",
                null, answersData, new ServerCallback() {
                    @Override
                    public boolean serverCallback(String tag, Map<String, Object> data, boolean success,
                                                  int error_code,
                                                  String error_message,
                                                  Map<String, Object> params) {
                        closeProgress();
                        mHandler.sendEmptyMessage(success ? SUBMIT_ANSWER_SUCCESS : SUBMIT_ANSWER_FAIL);
                        return true;
                    }
                });
    }

    private void getUserFeedback() {
        showProgress("获取用户反馈信息");
        // The path names both the notice and the user whose answers are viewed.
        ServerEngine.serverCallRest("GET", "/app/v1/notices/" +
                        noticeId + "/user/" + operateUserId + "/answers",
                null, null, new ServerCallback() {
                    @Override
                    public boolean serverCallback(String tag, Map<String, Object> data, boolean success,
                                                  int error_code,
                                                  String error_message,
                                                  Map<String, Object> params) {
                        closeProgress();
                        if (success && data != null) {
                            // Only the field is replaced here; the adapter receives it when
                            // mHandler handles the success message. A successful reply with null
                            // data leaves the old list in place.
                            questionData = (ArrayList<Map<String, Object>>) data.get("data");
                        }
                        mHandler.sendEmptyMessage(success ? GET_USER_ANSWER_SUCCESS : GET_USER_ANSWER_FAIL);
                        return true;
                    }
                });
    }

    /**
     * Bound to the looper of the thread that constructs the activity; the ServerCallback code only
     * posts message codes here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_USER_ANSWER_SUCCESS:
                    questionAdapter.setList(questionData);
                    questionAdapter.notifyDataSetChanged();
                    break;
                case GET_USER_ANSWER_FAIL:
                    ToastManager.getInstance(FeedBackQuestionActivity.this).showToast("获取用户反馈信息失败");
                    break;
                case SUBMIT_ANSWER_SUCCESS:
                    ToastManager.getInstance(FeedBackQuestionActivity.this).showToast("反馈成功");
                    // RESULT_OK tells the launching activity that the answers were submitted.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case SUBMIT_ANSWER_FAIL:
                    ToastManager.getInstance(FeedBackQuestionActivity.this).showToast("服务器繁忙，请稍后再试");
                    break;
            }
            return false;
        }
    });

}
