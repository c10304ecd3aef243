/*
 * Shows the detail screen for one notice, identified by the "noticeId" extra of the launching
 * intent. initData fetches the notice, and every network callback posts a Message to mHandler,
 * which makes all the UI changes. On load, the handler fills the title, content, read counts,
 * question list and per-recipient progress list, then starts a second request for the creator's
 * contact card. The signed-in user's role picks the single action button: the creator may revoke,
 * and a recipient who has not answered may open the feedback screen; operateType records which. A
 * feedback screen that returns RESULT_OK triggers a full reload, and the QR code can be shown in a
 * dialog and saved to the image directory.
 */
package creator.eamp.cc.notice.ui.actvity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper;
import com.meltano.eamp.db.contact.entity.Contact;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.adapter.BaseRecyclerAdapter;
import core.eamp.cc.base.ui.adapter.BaseViewHolder;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.ui.views.RoundImageView;
import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StorageEngine;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;
import creator.eamp.cc.notice.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Field initializers (the handler, the shared click listener, the image path) run when the
 * activity is constructed, before onCreate, so initView can attach mClickAvoidForceListener even
 * though it is declared further down.
 */
public class NoticeDetailActivity extends BaseActivity {

    /**
     * Message codes dispatched by the switch in mHandler; 1100 is the no-permission case, kept
     * apart from the 1001 to 1007 run.
     */
    private final int QUERY_NOTICE_OK = 1001;
    private final int QUERY_NOTICE_ERROR = 1002;
    private final int QUERY_NOYICE_NO_POWER = 1100;
    private final int CANCLE_NOTICE_SUCCESS = 1003;
    private final int CANCLE_NOTICE_FAIL = 1004;
    private final int SAVE_QRCODE_SUCCESS = 1005;
    private final int GET_OTHERINFO_OK = 1006;
    private final int GET_OTHERINFO_ERR = 1007;

    /**
     * Request code for FeedBackQuestionActivity; onActivityResult reloads only when this code
     * comes back with RESULT_OK.
     */
    private final int ANSWER_QUESTION_FOR_RESULT = 1008;

    private ScrollView scrollview;
    private TextView noticeTitle;
    private TextView createNoticeTime;
    private TextView noticeProgress;
    private TextView noticeContent;
    /**
     * Replaced by the response's "problems" list on every load; it is declared as an ArrayList so
     * feedBack can put it in a Bundle as a Serializable.
     */
    private ArrayList<Map<String, Object>> questionData = new ArrayList<>();
    private List<Map<String, Object>> progressData = new ArrayList<>();
    private BaseRecyclerAdapter questionAdapter;
    private BaseRecyclerAdapter progressAdapter;
    private Button feedbackBtn;
    /**
     * Empty until a notice loads; "cancle" makes the operate button ask to revoke, "feedback"
     * opens the answer screen, and any other value makes a tap do nothing.
     */
    private String operateType = "";
    private TextView questionText;

    private String noticeId;
    /**
     * Filled from the response's "qrCode" field, then used both to display the code and as the
     * source of the saved image.
     */
    private String qrCodeUrl = "";//二维码图片
    /**
     * Compared with DE.getUserId() to decide whether the viewer gets the creator controls or the
     * recipient controls.
     */
    private String createUserId;

    private ImageView headImg;
    private RoundImageView sexImg;
    private TextView userName;
    private TextView phoneNum;
    private ImageView sendMsg;
    private ImageView callPhone;
    private EditText organzationEt;

    /**
     * Read once at construction; saveImageToLocal writes every saved QR image into this directory.
     */
    private String imagePath = StorageEngine.getImagePath();
    /**
     * Set from the creator's contact response; the SMS and call actions both dial this value.
     */
    private String phoneNumber;

    private RelativeLayout operateRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creatot_notice_activity_notice_detail);
        // Must be read before initData, since the notice request path is built from it.
        noticeId = getIntent().getStringExtra("noticeId");
        initView();
        initData();
    }

    private void initView() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar_detail);
        toolBar.setTitle("通知详情");
        toolBar.setNavigationIcon(R.drawable.sign_top_return_arrow);

        toolBar.setNavigationOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                // The back arrow always reports RESULT_OK to whatever started this screen, whether
                // or not anything changed here.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        scrollview = (ScrollView) findViewById(R.id.scrollview);
        headImg = (ImageView) findViewById(R.id.imageview_head);
        sexImg = (RoundImageView) findViewById(R.id.imageview_sex);
        userName = (TextView) findViewById(R.id.my_name);
        phoneNum = (TextView) findViewById(R.id.my_phone_number);
        sendMsg = (ImageView) findViewById(R.id.send_message);
        callPhone = (ImageView) findViewById(R.id.call_phone);
        organzationEt = (EditText) findViewById(R.id.my_department);
        // The department field is an EditText used only for display: hiding the cursor and forcing
        // one line make it read like a label.
        organzationEt.setCursorVisible(false);
        organzationEt.setSingleLine(true);

        // Both contact icons share one listener, which tells them apart by view id.
        sendMsg.setOnClickListener(mClickAvoidForceListener);
        callPhone.setOnClickListener(mClickAvoidForceListener);

        noticeTitle = (TextView) findViewById(R.id.notice_title);
        noticeContent = (TextView) findViewById(R.id.notice_content);
        createNoticeTime = (TextView) findViewById(R.id.create_notice_time);
        noticeProgress = (TextView) findViewById(R.id.hasread_and_unread);

        findViewById(R.id.see_qr_code).setOnClickListener(mClickAvoidForceListener);
        feedbackBtn = (Button) findViewById(R.id.operate_btn);
        feedbackBtn.setOnClickListener(mClickAvoidForceListener);

        operateRl = (RelativeLayout) findViewById(R.id.operate_rl);
        questionText = (TextView) findViewById(R.id.notice_question_text_flag);

        RecyclerView questionRecyclerView = (RecyclerView) findViewById(R.id.question_recyclerview);
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Turning off nested scrolling lets the enclosing ScrollView take the gesture, so the
        // question list moves with the page.
        questionRecyclerView.setNestedScrollingEnabled(false);
        // convert is left empty because this onBindViewHolder override does not call it; binding
        // uses the position to number questions, e.g. position 0 shows "Q1:".
        questionAdapter=new BaseRecyclerAdapter<Map<String,Object>>(this,questionData, R.layout.item_notice_question_list) {
            @Override
            public void convert(BaseViewHolder holder, Map<String, Object> item) {

            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                holder.setText(R.id.item_title,"Q"+(position+1)+":");
                // Reads the questionData field, not the adapter's own list; the two agree because
                // the handler passes this same list to setList.
                holder.setText(R.id.question_title,StrUtils.o2s(questionData.get(position).get("problemContent")));
            }
        };
        questionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                // Opens the answer detail for one question, with the same numbered title as the
                // row, e.g. position 1 gives "Q2:" followed by the question text, plus the notice
                // and problem ids.
                Intent intent = new Intent();
                intent.setClass(NoticeDetailActivity.this,QuestionAnswerDetailActivity.class);
                intent.putExtra("title","Q"+(position+1)+":"+StrUtils.o2s(questionData.get(position).get("problemContent")));
                intent.putExtra("noticeId",noticeId);
                intent.putExtra("problemId",StrUtils.o2s(questionData.get(position).get("problemId")));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
        questionRecyclerView.setAdapter(questionAdapter);

        RecyclerView progressRecyclerView = (RecyclerView) findViewById(R.id.notice_progress_recyclerview);
        progressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressAdapter=new BaseRecyclerAdapter<Map<String,Object>>(this,progressData, R.layout.item_notice_progress_list) {
            @Override
            public void convert(BaseViewHolder holder, Map<String, Object> item) {
                // The time prefix stays empty when operateTime is blank; otherwise it is the
                // formatted timestamp plus two spaces, so the row reads as time then state. The
                // value is cast to Double before conversion to a long.
                String operateTime="";
                if(!StrUtils.isBlank(item.get("operateTime"))){
                    operateTime=DateUtil.getMessageTimestamp(NoticeDetailActivity.this,
                            DateUtil.DoubleToLong((Double) item.get("operateTime")))+"  ";
                }

                // Looks the user up in the local contacts database by id; a miss shows the
                // placeholder name "未知人员" with the male default avatar.
                Contact contact=ContactDaoHelper.queryContactById(StrUtils.o2s(item.get("userId")));
                if (contact != null) {
                    holder.setText(R.id.operate_user_name,contact.getEmp_name());
                    // Sex "2" selects the female placeholder while the head image loads; any other
                    // value uses the male placeholder.
                    if ("2".equals(contact.getEmp_sex())) {
                        GlideUtil.getInstance().loadCircleImage(NoticeDetailActivity.this,
                                R.drawable.default_contact_woman, contact.getEmp_head_img(),(ImageView)holder.getView(R.id.operate_user_head));
                    } else {
                        GlideUtil.getInstance().loadCircleImage(NoticeDetailActivity.this,
                                R.drawable.default_contact_man, contact.getEmp_head_img(),(ImageView)holder.getView(R.id.operate_user_head));
                    }
                }else{
                    holder.setText(R.id.operate_user_name,"未知人员");
                    holder.setImageResource(R.id.operate_user_head,R.drawable.default_contact_man);
                }

                // "0" shows unread, "1" shows read, and any other value, including a missing one,
                // shows feedback given; e.g. state "1" with a time gives the time, two spaces,
                // then "已读".
                String operateState=StrUtils.o2s(item.get("operateState"));

                if("0".equals(operateState)){
                    holder.setText(R.id.operate_state,operateTime+"未读");
                }else if("1".equals(operateState)){
                    holder.setText(R.id.operate_state,operateTime+"已读");
                }else{
                    holder.setText(R.id.operate_state,operateTime+"已反馈");
                }
            }

        };
        // Only rows whose state is "2" react to a tap: they open FeedBackQuestionActivity with
        // that user's id and no question bundle.
        progressAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                Map<String, Object> item = (Map<String, Object>) progressAdapter.getItem(position);
                if ("2".equals(StrUtils.o2s(item.get("operateState")))) {
                    feedBack(StrUtils.o2s(item.get("userId")));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
        progressRecyclerView.setAdapter(progressAdapter);
    }

    /**
     * Created at construction on the main thread, so this handler runs on the main looper and
     * every UI change the network callbacks request happens there. Each case returns false.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case QUERY_NOTICE_OK:
                    scrollview.setVisibility(View.VISIBLE);
                    Map<String, Object> data=(Map<String, Object>)msg.obj;
                    // createUserId has to be set before the creator check further down; the
                    // contact request starts here and its result comes back later as
                    // GET_OTHERINFO_OK.
                    createUserId=StrUtils.o2s(data.get("createUserId"));
                    getOtherInfo(createUserId);

                    noticeTitle.setText(StrUtils.o2s(data.get("title")));
                    noticeContent.setText(StrUtils.o2s(data.get("content")));
                    // createTime is cast to Double and converted to a long before formatting.
                    String createTime= DateUtil.getMessageTimestamp(NoticeDetailActivity.this,
                            DateUtil.DoubleToLong((Double)data.get("createTime")));
                    createNoticeTime.setText(createTime);
                    // Each count's text is cut before its first dot, so a value rendered as 12.0
                    // is shown as 12.
                    String readSize=StrUtils.o2s(data.get("readSize")).substring(0,StrUtils.o2s(data.get("readSize")).indexOf("."));
                    String unreadSize=StrUtils.o2s(data.get("unreadSize")).substring(0,StrUtils.o2s(data.get("unreadSize")).indexOf("."));
                    noticeProgress.setText(readSize+"人已读, "+unreadSize+"人未读");

                    // Replaces the field with the response list, and the "questions" label is
                    // shown only when that list has at least one item.
                    questionData=(ArrayList<Map<String, Object>>) data.get("problems");
                    if(questionData!=null&&questionData.size()>0){
                        questionText.setVisibility(View.VISIBLE);
                    }else{
                        questionText.setVisibility(View.GONE);
                    }
                    progressData=(List<Map<String, Object>>)data.get("noticeUsers");

                    // setList followed by notifyDataSetChanged re-renders both lists from the new
                    // data, which matters on a reload after feedback.
                    questionAdapter.setList(questionData);
                    progressAdapter.setList(progressData);
                    questionAdapter.notifyDataSetChanged();
                    progressAdapter.notifyDataSetChanged();

                    qrCodeUrl = StrUtils.o2s(data.get("qrCode"));

                    // Creator branch: the action row is always visible, and only the revoke state
                    // decides what the button does.
                    if(DE.getUserId().equals(createUserId)){//如果当前登录人是通知发起人
                        operateRl.setVisibility(View.VISIBLE);
                        // Status "1" is treated as already revoked: the button is greyed and
                        // disabled, and operateType is not touched.
                        if("1".equals(StrUtils.o2s(data.get("status")))){
                            feedbackBtn.setText("已撤回");
                            feedbackBtn.setBackgroundResource(R.color.grey_light);
                            feedbackBtn.setEnabled(false);
                        }else{
                            feedbackBtn.setText("撤回");
                            operateType="cancle";
                        }
                    }else{
                        // A non-creator sees the feedback button only when the notice is not
                        // revoked, has at least one question, and their own operateState is not
                        // "2".
                        if("1".equals(StrUtils.o2s(data.get("status")))||questionData==null||questionData.size()==0){//1.撤回的通知，不做处理;2.问题列表为空的通知，不做处理
                            operateRl.setVisibility(View.GONE);
                        }else if("2".equals(StrUtils.o2s(data.get("operateState")))){//通知已反馈
                            operateRl.setVisibility(View.GONE);
                        }else{//不是通知发起人,且通知未反馈,且有问题
                            operateRl.setVisibility(View.VISIBLE);
                            feedbackBtn.setText("反馈");
                            operateType="feedback";
                        }
                    }
                    break;
                // The error text in msg.obj is not shown here; the user gets a fixed "server busy"
                // toast.
                case QUERY_NOTICE_ERROR:
                    ToastManager.getInstance(NoticeDetailActivity.this).showToast("服务器繁忙，请稍后再试");
                    break;
                // Server error code 4001 lands here: the content is hidden and the no-permission
                // text is shown instead.
                case QUERY_NOYICE_NO_POWER:
                    scrollview.setVisibility(View.GONE);
                    findViewById(R.id.no_power_text).setVisibility(View.VISIBLE);
                    break;
                case CANCLE_NOTICE_SUCCESS:
                    ToastManager.getInstance(NoticeDetailActivity.this).showToast("撤回成功");
                    // Puts the button in the same disabled, greyed state a revoked notice gets on
                    // load, without reloading the notice.
                    feedbackBtn.setText("已撤回");
                    feedbackBtn.setBackgroundResource(R.color.grey_light);
                    feedbackBtn.setEnabled(false);
                    break;
                case CANCLE_NOTICE_FAIL:
                    ToastManager.getInstance(NoticeDetailActivity.this).showToast("服务器繁忙，请稍后再试");
                    break;
                case SAVE_QRCODE_SUCCESS:
                    ToastManager.getInstance(NoticeDetailActivity.this).showToast("保存成功");
                    break;
                case GET_OTHERINFO_OK:
                    Map<String, Object> data2=(Map<String, Object>)msg.obj;
                    userName.setText(StrUtils.o2s(data2.get("name")));
                    phoneNum.setText(StrUtils.o2s(data2.get("phone")));
                    phoneNumber=StrUtils.o2s(data2.get("phone"));
                    // The SMS and call icons are hidden when the creator has no phone number, so
                    // those actions cannot start with a blank number.
                    if(StrUtils.isBlank(phoneNumber)){
                        sendMsg.setVisibility(View.GONE);
                        callPhone.setVisibility(View.GONE);
                    }else{
                        sendMsg.setVisibility(View.VISIBLE);
                        callPhone.setVisibility(View.VISIBLE);
                    }
                    if ("2".equals(StrUtils.o2s(data2.get("sex")))) {//2女1男
                        sexImg.setImageResource(R.drawable.contact_girl_flag);
                        GlideUtil.getInstance().loadCircleImage(NoticeDetailActivity.this,
                                R.drawable.default_contact_woman, StrUtils.o2s(data2.get("avatar")), headImg);
                    } else {
                        sexImg.setImageResource(R.drawable.contact_boy_flag);
                        GlideUtil.getInstance().loadCircleImage(NoticeDetailActivity.this,
                                R.drawable.default_contact_man, StrUtils.o2s(data2.get("avatar")), headImg);
                    }

                    // Only the first crumb's "fullpath" is shown; a missing or empty list leaves
                    // the department field as it was.
                    List<Map<String,Object>> crumbs= (List<Map<String, Object>>) data2.get("crumbs");
                    if (crumbs != null&&crumbs.size()>0) {
                        Map<String, Object> fullPathMap=crumbs.get(0);
                        if(fullPathMap!=null){
                            organzationEt.setText(StrUtils.o2s(fullPathMap.get("fullpath")));
                        }
                    }
                    break;
                case GET_OTHERINFO_ERR:
                    ToastManager.getInstance(NoticeDetailActivity.this).showToast((String) msg.obj);
                    break;
            }
            return false;
        }
    });

    //请求数据
    private void initData(){
        // Also called from onActivityResult; each outcome is turned into exactly one Message for
        // mHandler.
        ServerEngine.serverCallRest ("GET", "/app/v1/notices/"+noticeId, null,
                null, new ServerCallback() {
                    @Override
                    public boolean serverCallback (String url, Map<String, Object> response,
                                                boolean success, int status, String errorInfo, Map<String, Object> headers) {
                        Message msg = Message.obtain();
                        // The progress indicator is closed before the branches, so success and
                        // both error paths all dismiss it.
                        NoticeDetailActivity.this.closeProgress();
                        if (success) {
                            // The "data" map becomes msg.obj, which QUERY_NOTICE_OK reads field by
                            // field.
                            msg.obj=response.get("data");
                            msg.what = QUERY_NOTICE_OK;
                        } else if(response!=null) {
                            Map<String,Object> errResult= (Map<String, Object>) response.get("errorData");
                            String errCode = StrUtils.o2s(errResult.get("errorCode"));
                            String errMsg = StrUtils.o2s(errResult.get("errorMessage"));
                            if ("4001".equals(errCode)) {
                                msg.what = QUERY_NOYICE_NO_POWER;
                            } else {
                                msg.obj = errMsg;
                                msg.what = QUERY_NOTICE_ERROR;
                            }
                        }else{
                            // With no response body at all, the transport error text is attached
                            // and the generic error case is used.
                            msg.obj=errorInfo;
                            msg.what=QUERY_NOTICE_ERROR;
                        }
                        mHandler.sendMessage(msg);
                        return true;
                    }
                });
    }
    //获取通知发起者信息
    private void getOtherInfo(String userId) {
        // The creator's id goes into the path, and the handler later reads the department path
        // from the response's crumbs list.
        String url = String.format("/cp/v2/contacts/%s", userId);
        Map<String,Object> param=new HashMap<>();
        param.put("isFullPath",true);
        ServerEngine.serverCallRest("GET", url, param, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String url, Map<String, Object> response, boolean success, int status, String errorInfo, Map<String, Object> headers) {
                if (success) {
                    Message msg=Message.obtain();
                    msg.what=GET_OTHERINFO_OK;
                    msg.obj=response.get("data");
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(GET_OTHERINFO_ERR);
                }
                return false;
            }
        });
    }

    //撤回通知
    private void cancleNotice() {
        // PUT to the revoke endpoint; it is only reached from the confirmation dialog's positive
        // button.
        ServerEngine.serverCallRest("PUT", "/app/v1/notices/" + noticeId + "/revoke",
                null, null, new ServerCallback() {
                    @Override
                    public boolean serverCallback(String url, Map<String, Object> response,
                                                  boolean success, int status, String errorInfo, Map<String, Object> headers) {
                        NoticeDetailActivity.this.closeProgress();
                        // The progress indicator is closed first, then success or failure is
                        // reported as one of the two cancel codes.
                        mHandler.sendEmptyMessage(success?CANCLE_NOTICE_SUCCESS:CANCLE_NOTICE_FAIL);
                        return true;
                    }
                });
    }
    /**
     * One listener serves the operate button, the QR link, the dialog's save button and both
     * contact icons, dispatching by view id.
     */
    private OnClickAvoidForceListener mClickAvoidForceListener = new OnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
            if (v.getId() == R.id.operate_btn) {
                if ("cancle".equals(operateType)) {
                    // Revoking asks for confirmation first; the negative button just closes the
                    // dialog.
                    new AlertDialog.Builder(NoticeDetailActivity.this, R.style.CommDialog).setMessage("是否确定撤回该通知？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancleNotice();
                                }
                            }).setNegativeButton("取消", null).show();
                } else if ("feedback".equals(operateType)) {
                    // Passes the literal "feedback" in place of a user id, which tells feedBack to
                    // attach the question list.
                    feedBack("feedback");
                }

            } else if (v.getId() == R.id.see_qr_code) {
                showSeeQRCodeDialog();
            } else if (v.getId() == R.id.save_qr_code_btn) {
                // Saves whatever qrCodeUrl holds at the moment of the tap.
                saveImageToLocal(qrCodeUrl);
            } else if (v.getId() == R.id.send_message) {
                // An smsto URI with ACTION_SENDTO opens a messaging app addressed to the creator's
                // number.
                Uri uri = Uri.parse("smsto:" + phoneNumber);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(intent);
            }else if(v.getId() == R.id.call_phone){
                // ACTION_CALL dials directly rather than opening the dialer, so the call-phone
                // permission is asked for at runtime first.
                AndPermission.with(NoticeDetailActivity.this).runtime().permission(Permission.CALL_PHONE).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Runs only after the permission is granted, placing the call straight to
                        // the creator's number.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        startActivity(intent);
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // On denial only this toast appears; no call is placed.
                        ToastManager.getInstance(NoticeDetailActivity.this).showToast("未获取到拨打电话的权限,请去设置里面授予");
                    }
                }).start();
            }
        }
    };

    /**
     * operateUserId is either the literal "feedback", meaning the viewer answers the questions, or
     * a recipient's user id from a progress row, meaning that person's answers are viewed. Both
     * cases send noticeId and start the screen for a result.
     */
    private void feedBack(String operateUserId) {
        Intent intent = new Intent();
        intent.setClass(NoticeDetailActivity.this, FeedBackQuestionActivity.class);
        if ("feedback".equals(operateUserId)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("questions",questionData);
            intent.putExtras(bundle);
        }
        intent.putExtra("operateUserId",operateUserId);//反馈人员或反馈通知
        intent.putExtra("noticeId",noticeId);
        startActivityForResult(intent, ANSWER_QUESTION_FOR_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return reloads the whole notice, so the read counts, progress rows and
        // button state reflect the new feedback.
        if (requestCode == ANSWER_QUESTION_FOR_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                initData();
            }
        }

    }

    private void showSeeQRCodeDialog() {
        // The dialog layout holds the QR image and a save button; the button goes to the shared
        // listener, and the dialog stays open after saving.
        View promptView = LayoutInflater.from(this).inflate(R.layout.customer_dialog_view, null);
        ImageView qrCodeImage = (ImageView) promptView.findViewById(R.id.qr_code_image);
        GlideUtil.getInstance().loadImage(this, qrCodeUrl, qrCodeImage, 0);
        promptView.findViewById(R.id.save_qr_code_btn).setOnClickListener(mClickAvoidForceListener);
        new AlertDialog.Builder(this, R.style.CommDialog)
                .setView(promptView).show();
    }

    //保存图片到本地
    public void saveImageToLocal(String imgPath) {
        // Glide loads the URL as a Bitmap asynchronously; the file is written only once
        // onResourceReady delivers it.
        Glide.with(this).asBitmap().load(imgPath).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                File imgFile = new File(imagePath);
                // mkdir creates only the last directory level of imagePath.
                if (!imgFile.exists()) {
                    imgFile.mkdir();
                }
                FileOutputStream fos;
                try {
                    // Naming the file by the current time in milliseconds gives each save its own
                    // file instead of overwriting the last one.
                    fos = new FileOutputStream(imagePath + "/" + System.currentTimeMillis() + ".png");
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    // The success toast is posted only after the stream closes; any exception is
                    // printed and no message is sent, so a failed save shows nothing to the user.
                    mHandler.sendEmptyMessage(SAVE_QRCODE_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
