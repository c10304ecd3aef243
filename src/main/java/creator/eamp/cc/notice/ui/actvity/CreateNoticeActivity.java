/*
 * Lets a user compose a notice with a title, body, level, optional feedback questions and a set of
 * recipients, then posts it to the server. initView wires the toolbar, the radio group, the submit
 * and add-question buttons and two lists. questionData feeds the vertical question list, and
 * lastSelect feeds the horizontal member row, which ends in an extra add cell that launches
 * ChooseUserActivity. The chosen contacts come back through onActivityResult and replace
 * lastSelect. submitNotice checks the inputs, sends a POST, and passes the outcome to mHandler,
 * which shows a toast and closes the page on success.
 */
package creator.eamp.cc.notice.ui.actvity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltano.eamp.contact.ui.activity.ChooseUserActivity;
import com.meltano.eamp.db.contact.entity.Contact;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.adapter.BaseRecyclerAdapter;
import core.eamp.cc.base.ui.adapter.BaseViewHolder;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.DisplayUtil;
import core.eamp.cc.base.utils.GlideUtil;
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
 * Description: 新建通知页面
 */
public class CreateNoticeActivity extends BaseActivity {
    private RadioGroup mRadioGroup;
    private EditText noticeTitle;
    private EditText noticeContent;

    /**
     * Request code for the contact picker; onActivityResult only acts on results carrying it.
     */
    private final int CONTACTES_SESION_CREATOR = 20001;
    /**
     * Message codes posted to mHandler by the submit callback; they only need to differ from each
     * other.
     */
    private final int SUBMIT_NOTICE_SUCCESS = 1001;
    private final int SUBMIT_NOTICE_FAIL = 1002;

    private BaseRecyclerAdapter questionAdapter;    // 反馈问题列表
    private BaseRecyclerAdapter membersAdapter;     // 参与人员
    /**
     * Texts of the feedback questions in the order entered; the same list is sent unchanged as the
     * problems parameter.
     */
    private List<String> questionData = new ArrayList<>();
    /**
     * The member adapter is built on this same list, so in-place removals show up in both;
     * onActivityResult swaps in the list returned by the picker.
     */
    ArrayList<Contact> lastSelect = new ArrayList<>();  // 最新选择的人员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_notice);
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar_new_notice);
        toolbar.setTitle("新通知");
        toolbar.setNavigationIcon(R.drawable.sign_top_return_arrow);
        toolbar.setNavigationOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                finish();
            }
        });

        noticeTitle = findViewById(R.id.text_feedback_title);
        noticeContent = findViewById(R.id.text_feedback_content);

        // 通知等级
        mRadioGroup = findViewById(R.id.radio_group_level);
        // Starts on the general level, so submitNotice sends level 0 unless another button is
        // picked.
        mRadioGroup.check(R.id.rb_general);

        // 提交按钮
        findViewById(R.id.submit_btn).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                submitNotice();
            }
        });

        // 添加反馈问题
        findViewById(R.id.add_question_rl).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                addQuestion();
            }
        });

        // 反馈问题
        RecyclerView question_recyclerview = findViewById(R.id.question_recyclerview);
        question_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        question_recyclerview.setNestedScrollingEnabled(false); //滑动过程解决ScrollView的滑动冲突;
        // Binding happens in onBindViewHolder instead of convert, reading questionData directly by
        // position.
        questionAdapter = new BaseRecyclerAdapter<String>(this,
                questionData, R.layout.item_create_notice_add_question) {
            @Override
            public void convert(BaseViewHolder holder, String question) {
            }

            @Override
            public void onBindViewHolder(final BaseViewHolder holder, int i) {
                // Numbering starts at one: the question at index 0 shows as Q1:, index 1 as Q2:.
                holder.setText(R.id.question_title, "Q" + (i + 1) + ":" + StrUtils.o2s(questionData.get(i)));
                holder.getView(R.id.delete_image).setOnClickListener(new OnClickAvoidForceListener() {
                    @Override
                    public void onClickAvoidForce(View v) {
                        // getAdapterPosition gives the row's position at click time rather than
                        // the i it was bound with.
                        questionData.remove(holder.getAdapterPosition());
                        questionAdapter.setList(questionData);
                        questionAdapter.notifyDataSetChanged();
                    }
                });
            }

        };
        question_recyclerview.setAdapter(questionAdapter);

        // 参与人员
        RecyclerView member_recyclerview = findViewById(R.id.notice_members_recyclerview);
        member_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        membersAdapter = new BaseRecyclerAdapter<Contact>(this,
                lastSelect, R.layout.item_notice_members_list) {
            @Override
            public void convert(BaseViewHolder holder, Contact fileName) {
            }

            // Positions below lastSelect.size() show a contact; the one extra position added by
            // getItemCount shows the add cell with its own label and icon.
            @Override
            public void onBindViewHolder(final BaseViewHolder holder, int i) {
                if (i < lastSelect.size()) {
                    Contact contact = lastSelect.get(i);
                    holder.setText(R.id.member_name, contact.getEmp_name());
                    // An emp sex of "2" picks the female placeholder for the head image; any other
                    // value, null included, picks the male one.
                    if ("2".equals(contact.getEmp_sex())) {
                        GlideUtil.getInstance().loadCircleImage(CreateNoticeActivity.this, R.drawable.default_contact_woman, contact.getEmp_head_img(), (ImageView) holder.getView(R.id.head_image));
                    } else {
                        GlideUtil.getInstance().loadCircleImage(CreateNoticeActivity.this, R.drawable.default_contact_man, contact.getEmp_head_img(), (ImageView) holder.getView(R.id.head_image));
                    }
                    holder.setGoneOrVi(R.id.delete_image, false);
                } else {
                    holder.setText(R.id.member_name, getString(R.string.notice_create_add_member));
                    holder.setImageResource(R.id.head_image, R.drawable.contact_add);
                    holder.setGoneOrVi(R.id.delete_image, true);
                }
                holder.getView(R.id.delete_image).setOnClickListener(new OnClickAvoidForceListener() {
                    @Override
                    public void onClickAvoidForce(View v) {
                        // Deletion edits lastSelect in place, so getUserIds and the next picker
                        // launch both see the smaller list.
                        lastSelect.remove(holder.getAdapterPosition());
                        membersAdapter.setList(lastSelect);
                        membersAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getItemCount() {
                // One more than the data size: with three contacts the row has four cells, and
                // position 3 is the add cell.
                return super.getItemCount() + 1;
            }
        };
        membersAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // Only the trailing add cell reacts; taps on contact cells do nothing. The current
                // selection goes to the picker under the key "data".
                if (position == lastSelect.size()) {
                    Intent intent = new Intent(CreateNoticeActivity.this,
                            ChooseUserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", lastSelect);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, CONTACTES_SESION_CREATOR);
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        member_recyclerview.setAdapter(membersAdapter);
        membersAdapter.notifyDataSetChanged();
    }

    private void submitNotice() {
        // Checks run in the order title, content, recipients; the first failure shows a toast and
        // returns before any request is made.
        if (StrUtils.isBlank(noticeTitle.getText().toString())) {
            ToastManager.getInstance(this).showToast("请输入通知标题");
            return;
        }
        if (StrUtils.isBlank(noticeContent.getText().toString())) {
            ToastManager.getInstance(this).showToast("请输入通知内容");
            return;
        }
        // Recipients are counted after getUserIds filtering, so a selection holding only contacts
        // whose id equals DE.getUserId() is rejected as empty.
        if (getUserIds().size() == 0) {
            ToastManager.getInstance(this).showToast("请选择需要通知的用户");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("title", noticeTitle.getText().toString());
        params.put("content", noticeContent.getText().toString());
        // Any checked button other than rb_general sends level 1, and so does having no button
        // checked.
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_general) {
            params.put("noticeLevel", "0"); // 0 普通通知
        } else {
            params.put("noticeLevel", "1");
        }
        params.put("problems", questionData);
        params.put("userIds", getUserIds());
        showProgress("正在提交数据...");
        // The reply body is not read; only the success flag decides which message goes to
        // mHandler.
        ServerEngine.serverCallRest("POST", "/app/v1/notices", null, params, new ServerCallback() {

            @Override
            public boolean serverCallback(String tag, Map<String, Object> data, boolean success, int error_code,
                                          String error_message, Map<String, Object> errorParams) {
                closeProgress();
                // Posting to mHandler moves the toast and finish onto the handler's thread instead
                // of running them inside the callback.
                mHandler.sendEmptyMessage(success ? SUBMIT_NOTICE_SUCCESS : SUBMIT_NOTICE_FAIL);
                return true;
            }
        });
    }

    /**
     * Shows a dialog around a padded EditText; a blank entry shows a toast instead of being added
     * to questionData.
     */
    private void addQuestion() {
        final EditText et = new EditText(this);
        // 16 dp on the sides and 12 dp top and bottom, converted to pixels for the screen density.
        et.setPadding(DisplayUtil.dip2px(this, 16),
                DisplayUtil.dip2px(this, 12),
                DisplayUtil.dip2px(this, 16),
                DisplayUtil.dip2px(this, 12));

        new AlertDialog.Builder(this, R.style.CommDialog).setTitle("添加新问题").setView(
                et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String content = et.getText().toString();
                if (StrUtils.isBlank(content)) {
                    ToastManager.getInstance(CreateNoticeActivity.this).showToast("请输入需要反馈的问题");
                } else {
                    questionData.add(content);
                    questionAdapter.setList(questionData);
                    questionAdapter.notifyDataSetChanged();
                    hideSoftInput(et);
                    dialog.dismiss();
                }
            }
        }).setNegativeButton("取消", null).show();
        // Focus goes to the field once the dialog is shown.
        et.requestFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CONTACTES_SESION_CREATOR && resultCode == RESULT_OK) {
            // The picker returns the whole selection under "data", which replaces lastSelect
            // rather than being merged into it; a null result falls back to an empty list.
            lastSelect = (ArrayList<Contact>) ((ArrayList) data.getExtras().getSerializable("data"));
            if (lastSelect != null) {
                membersAdapter.setList(lastSelect);
                membersAdapter.notifyDataSetChanged();
            } else {
                lastSelect = new ArrayList<>();
            }
        }
    }

    /**
     * Returns the emp ids from lastSelect in order, skipping any contact whose id equals
     * DE.getUserId(); a null or empty selection yields an empty list.
     */
    private List<String> getUserIds() {
        List<String> userIds = new ArrayList<>();
        if (lastSelect != null && lastSelect.size() > 0) {
            for (Contact contact : lastSelect) {
                if (!DE.getUserId().equals(contact.getEmp_id()))
                    userIds.add(contact.getEmp_id());
            }
        }
        return userIds;
    }

    private void hideSoftInput(View et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0); // 隐藏键盘
    }

    /**
     * Created during field initialization with no Looper argument, so it is bound to the looper of
     * the thread that constructs the activity.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SUBMIT_NOTICE_SUCCESS:
                    ToastManager.getInstance(CreateNoticeActivity.this).showToast("提交成功");
                    finish();
                    break;
                case SUBMIT_NOTICE_FAIL:
                    ToastManager.getInstance(CreateNoticeActivity.this).showToast("服务器繁忙，请稍后再试！");
                    break;
                default:
                    break;
            }
            return false;
        }
    });
}
