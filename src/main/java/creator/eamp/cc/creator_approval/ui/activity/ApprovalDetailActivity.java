/*
 * Shows one approval request and lets the viewer approve, reject or hand it on, using one of two
 * backends chosen by the "type" extra. For "lecture" it fetches a lecture record, turns its fields
 * into name/value rows plus one synthetic flow step, and approves or rejects through the lecture
 * endpoint. For any other type it loads the apply detail, its flow steps and whether the current
 * user may act, and sends pass, reject or transfer through examineApply, which reloads the detail
 * on success. Most server callbacks hand their result to mHandler as a Message, and the handler
 * applies it to views and adapters, including a second request for the applicant's contact card.
 * The outer list shows the applicant card and a second header holding the detail rows, followed by
 * one row per flow step.
 */
package creator.eamp.cc.creator_approval.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltano.eamp.contact.ui.activity.ChooseUserActivity;
import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper;
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper;
import com.meltano.eamp.db.contact.entity.Contact;
import com.meltano.eamp.db.contact.entity.LoginUser;
import com.velvavo.eamp.base.activity.BaseActivity;
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.adapter.BaseRecyclerAdapter;
import core.eamp.cc.base.ui.adapter.BaseViewHolder;
import core.eamp.cc.base.ui.adapter.HeaderAndFooterWrapper;
import core.eamp.cc.base.ui.views.RoundImageView;
import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.DisplayUtil;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.creator_approval.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 审批详情
 */
public class ApprovalDetailActivity extends BaseActivity {
    /**
     * Outer list holding both header views and the flow rows. It is hidden on the no-permission
     * path, and in the lecture path until lecture data arrives.
     */
    private RecyclerView recyclerView;
    private EditText organzationEt;//部门
    private TextView userName;// 名字
    private TextView phoneNum;// 电话
    /**
     * Shared status text for the no-permission case and, in the lecture path, for "该详情已经删除" and
     * "查询失败". One handler case looks it up again by id instead of using this field.
     */
    TextView powerText;//无权限
    private RoundImageView sexImg;// 性别
    private ImageView headImg;// 头像
    private LinearLayout bottomView;//同意拒绝转交LinnerLayout
    private ImageView sendMsg;// 发信息
    private ImageView callPhone;// 打电话
    /**
     * Number used by the SMS and call icons. initViews first sets it from the local contact, and
     * the GET_OTHERINFO_OK case may then overwrite it with the server's value.
     */
    private String phoneNumber;
    /**
     * Id of the request from the "spId" extra. It is sent as spId to the apply calls and as
     * lecture_id to the lecture calls.
     */
    private String spId;//申请ID

    /**
     * Adapter for the name/value detail rows. It is attached to the list inside the second header
     * view, not to recyclerView.
     */
    private BaseRecyclerAdapter mAdapter;//主列表内容
    /**
     * Wraps footViewAdapter so that recyclerView shows the two header views before the flow rows.
     * The handler notifies the wrapper after each change to the flow list.
     */
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    /**
     * Message codes posted to mHandler by the server callbacks; each one selects one case of the
     * switch in handleMessage.
     */
    private final int QUERY_APPLY_OK = 1001;//查询完成成功
    private final int QUERY_APPLY_ERROR = 1002;//查询失败
    private final int QUERY_APPLY_NO_POWER = 1007;//查询完成成功(没权限)
    private final int GET_OTHERINFO_OK = 1003;//查询他人信息完成成功
    private final int GET_OTHERINFO_ERR = 1004;//查询他人信息失败
    /**
     * Request code for the contact picker opened by the transfer button; onActivityResult only
     * acts on results that carry this code.
     */
    private final int TRANSFER_USER= 1005;
    private final int GET_LECTURE_INFO_OK= 1008;//获取讲座信息成功
    private final int GET_LECTURE_INFO_ERR= 1009;//获取讲座信息失败
    private final int OPERATE_LECTURE_OK= 1010;//操作讲座完成成功
    private final int OPERATE_LECTURE_ERR = 1011;

    /**
     * Value of the "type" extra. Only "lecture" changes behaviour: it uses the lecture endpoints,
     * hides the phone actions and the transfer button, and hides approver avatar and name in flow
     * rows. Any other value, or null, takes the apply path.
     */
    private String startType;
    /**
     * Applicant id from the extra. In the lecture path it is replaced by the lecture's author
     * before getOtherInfo builds its URL from it.
     */
    private String createUserId;
    private BaseRecyclerAdapter footViewAdapter;//审批流程
    /**
     * Detail rows for mAdapter. The apply path replaces this reference with the server's list, so
     * setList has to follow. The lecture path clears it and refills it in place.
     */
    private List<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Flow steps shown as the outer list's item rows. Like dataList, the apply path replaces this
     * list and the lecture path clears and refills it, and it is handed to footViewAdapter with
     * setList.
     */
    private List<Map<String, Object>> examineFlows = new ArrayList<>();//审批流程
    /**
     * Copied from the server's isExamineUser flag; it decides whether the agree/refuse/transfer
     * bar is shown on the apply path.
     */
    private boolean isExamineUser = false;//当前用户可以审批

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_detail);

        // The extras must be read before initViews, because initViews branches on startType and
        // looks up the applicant by createUserId.
        startType = getIntent().getStringExtra("type");
        createUserId = getIntent().getStringExtra("createUserId");
        spId = getIntent().getStringExtra("spId");
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("审批详情");
        toolbar.setNavigationIcon(R.drawable.approval_top_return_arrow);
        toolbar.setNavigationOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                // Back navigation always reports RESULT_OK to the caller, whether or not anything
                // was approved.
                setResult(RESULT_OK);
                ApprovalDetailActivity.this.finish();
            }
        });
        initViews();
        iniData(spId);
    }
    private void iniData(String applyId) {
        // Chooses how to load. "lecture" hides the list and queries the lecture endpoint;
        // GET_LECTURE_INFO_OK makes the list visible again. Every other type loads the apply
        // detail.
        if("lecture".equals(startType)) {
            //讲座审批
            recyclerView.setVisibility(View.GONE);
            querylectureInfoById();
        }else {
            getExamineApplyDetail(applyId);
        }
    }
    private void initViews() {
        // Both views are inflated without a parent and are later added to the wrapper as the first
        // and second header rows of recyclerView.
        View detailHead = LayoutInflater.from(this).inflate(R.layout.detail_head_recyclerview, null);
        View detailFoot = LayoutInflater.from(this).inflate(R.layout.detail_footview_recyclerview,null);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("审批详情");
        toolbar.setNavigationIcon(R.drawable.approval_top_return_arrow);
        toolbar.setNavigationOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                setResult(RESULT_OK);
                ApprovalDetailActivity.this.finish();
            }
        });
        //没有权限的的提示/领导审批
        powerText = findViewById(R.id.no_power_text);
        //申请人信息
        headImg = detailHead.findViewById(R.id.imageview_head);
        sexImg = (RoundImageView) detailHead.findViewById(R.id.imageview_sex);
        userName = (TextView) detailHead.findViewById(R.id.my_name);
        phoneNum = (TextView) detailHead.findViewById(R.id.my_phone_number);
        sendMsg = (ImageView) detailHead.findViewById(R.id.send_message);
        callPhone = (ImageView) detailHead.findViewById(R.id.call_phone);
        // For lectures the phone line and the SMS/call icons are hidden from the start. For other
        // types they start visible and are hidden below only when the local contact's number is
        // blank.
        phoneNum.setVisibility("lecture".equals(startType)?View.GONE:View.VISIBLE);
        sendMsg.setVisibility("lecture".equals(startType)?View.GONE:View.VISIBLE);
        callPhone.setVisibility("lecture".equals(startType)?View.GONE:View.VISIBLE);
        organzationEt = (EditText) detailHead.findViewById(R.id.my_department);
        organzationEt.setCursorVisible(false);
        organzationEt.setSingleLine(true);
        // The local contact table gives a first fill of the applicant card. The GET_OTHERINFO_OK
        // case later overwrites name, phone, sex and avatar with server data. When there is no
        // local contact, the card stays empty until then.
        Contact c = ContactDaoHelper.queryContactById(createUserId);
        if (c != null) {
            userName.setText(c.getEmp_name());
            phoneNum.setText(c.getEmp_mob());
            phoneNumber = c.getEmp_mob();
            if(StrUtils.isBlank(phoneNumber)){
                sendMsg.setVisibility(View.GONE);
                callPhone.setVisibility(View.GONE);
            }
            // Sex "2" selects the female flag and placeholder; any other value, including a
            // missing one, selects the male ones.
            if ("2".equals(StrUtils.o2s(c.getEmp_sex()))) {
                sexImg.setImageResource(R.drawable.contact_girl_flag);
                GlideUtil.getInstance().loadCircleImage(this, R.drawable.default_contact_woman, c.getEmp_head_img(), headImg);
            } else {
                sexImg.setImageResource(R.drawable.contact_boy_flag);
                GlideUtil.getInstance().loadCircleImage(this, R.drawable.default_contact_man, c.getEmp_head_img(), headImg);
            }
        }
        sendMsg.setOnClickListener(mClickAvoidForceListener);
        callPhone.setOnClickListener(mClickAvoidForceListener);
        //审批人流程
        RecyclerView rvMembers = (RecyclerView) detailFoot.findViewById(R.id.examine_apply_recyclerview);
        rvMembers.setLayoutManager(new LinearLayoutManager(this));
        // The inner detail list's width is forced to the screen width in pixels, taken from the
        // default display's metrics.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)rvMembers.getLayoutParams();
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        linearParams.width=dm.widthPixels;
        rvMembers.setLayoutParams(linearParams);
        // This adapter backs the outer list's own item rows. The wrapper places these rows after
        // both header views, one per entry of examineFlows.
        footViewAdapter = new BaseRecyclerAdapter<Map<String, Object>>(this, examineFlows, R.layout.item_approval_members) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder,position);
                // Only the last step passes true for image_down. With three steps, positions 0 and
                // 1 pass false and position 2 passes true.
                if(position == examineFlows.size()-1){
                    holder.setGoneOrVi(R.id.image_down,true);
                }else {
                    holder.setGoneOrVi(R.id.image_down,false);
                }
            }

            @Override
            public void convert(BaseViewHolder holder,Map<String, Object> map) {
                // The approver comes from spUserId. If the local contact table has no match, the
                // current login user's name and avatar are shown instead, or "未知" when that user
                // is missing too. Lecture rows carry no spUserId at all.
                Contact c = ContactDaoHelper.queryContactById(StrUtils.o2s(map.get("spUserId")));
                String timeStr = "";
                if (c != null) {
                    if ("2".equals(c.getEmp_sex())) {
                        GlideUtil.getInstance().loadCircleImage(ApprovalDetailActivity.this, R.drawable.default_contact_woman, c.getEmp_head_img(), (ImageView) holder.getView(R.id.imageview_head));
                    } else {
                        GlideUtil.getInstance().loadCircleImage(ApprovalDetailActivity.this, R.drawable.default_contact_man, c.getEmp_head_img(), (ImageView) holder.getView(R.id.imageview_head));
                    }
                    holder.setText(R.id.user_name,c.getEmp_name());
                } else {
                    LoginUser l = LoginUserHelper.getLoginUser(DE.getUserId());
                    holder.setText(R.id.user_name, l != null ? l.getUserName() : "未知");
                    GlideUtil.getInstance().loadCircleImage(ApprovalDetailActivity.this, R.drawable.default_contact_man, l != null ? l.getHeadImg() : "", (ImageView) holder.getView(R.id.imageview_head));
                }
                // A non-blank spTime is cast to Double, turned into a long and formatted as a
                // message timestamp. Otherwise timeStr stays empty and the label reads, for
                // example, " 待审批" with a leading space.
                if(!StrUtils.isBlank(map.get("spTime"))){
                     timeStr = DateUtil.getMessageTimestamp(ApprovalDetailActivity.this, DateUtil.DoubleToLong((Double) map.get("spTime")));
                }

                // spStatus selects colour and label: pass gives the primary colour and "已批准",
                // reject gives the accent colour, "已拒绝" and the reason text, transfer gives grey
                // and "已移交", and anything else, including missing, gives grey and "待审批". The
                // reason view is passed true in every branch except reject, the only branch that
                // fills its text.
                if("pass".equals(StrUtils.o2s(map.get("spStatus")))){
                    holder.setTextColor(R.id.approvla_status,ContextCompat.getColor(ApprovalDetailActivity.this,R.color.colorPrimaryEdit));
                    holder.setGoneOrVi(R.id.refuse_reason,true);
                    holder.setText(R.id.approvla_status,timeStr+" 已批准");
                }else if("reject".equals(StrUtils.o2s(map.get("spStatus")))){
                    holder.setTextColor(R.id.approvla_status,ContextCompat.getColor(ApprovalDetailActivity.this,R.color.colorAccentEdit));
                    holder.setGoneOrVi(R.id.refuse_reason,false);
                    holder.setText(R.id.refuse_reason,StrUtils.o2s(map.get("spRejectReason")));
                    holder.setText(R.id.approvla_status,timeStr+" 已拒绝");
                }else if("transfer".equals(StrUtils.o2s(map.get("spStatus")))){
                    holder.setTextColor(R.id.approvla_status,ContextCompat.getColor(ApprovalDetailActivity.this,R.color.common_text_gray));
                    holder.setGoneOrVi(R.id.refuse_reason,true);
                    holder.setText(R.id.approvla_status,timeStr+" 已移交");
                }else {
                    holder.setTextColor(R.id.approvla_status,ContextCompat.getColor(ApprovalDetailActivity.this,R.color.common_text_gray));
                    holder.setGoneOrVi(R.id.refuse_reason,true);
                    holder.setText(R.id.approvla_status,timeStr+" 待审批");
                }
                // For lectures the avatar and name views are passed true, because the synthetic
                // lecture step has no approver id.
                holder.setGoneOrVi(R.id.imageview_head,"lecture".equals(startType));
                holder.setGoneOrVi(R.id.user_name,"lecture".equals(startType));
            }
        };

        //审批时展示的按钮
        bottomView = findViewById(R.id.is_examine_user);
        // All three bottom buttons share mClickAvoidForceListener, which dispatches on the view
        // id.
        findViewById(R.id.agree_rl).setOnClickListener(mClickAvoidForceListener);
        findViewById(R.id.refuse_rl).setOnClickListener(mClickAvoidForceListener);
        findViewById(R.id.transfer_rl).setOnClickListener(mClickAvoidForceListener);
        //审批详情
        recyclerView = findViewById(R.id.detail_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each detail row reads the keys name and value; the server's detail list and the rows
        // built for lectures both use these keys.
        mAdapter = new BaseRecyclerAdapter<Map<String,Object>>(this, dataList, R.layout.item_approval_detail) {

            @Override
            public void convert(BaseViewHolder holder, Map<String, Object> map) {
               holder.setText(R.id.item_title, StrUtils.o2s(map.get("name")));
               holder.setText(R.id.item_content, StrUtils.o2s(map.get("value")));
            }
        };
        // The detail adapter goes on the list inside detailFoot, so the detail rows render inside
        // the second header rather than as recyclerView's own items.
        rvMembers.setAdapter(mAdapter);
        // Header order matters: detailHead is added first and detailFoot second, so the applicant
        // card sits above the detail rows and both come before the flow steps.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(footViewAdapter);
        mHeaderAndFooterWrapper.addHeaderView(detailHead);
        mHeaderAndFooterWrapper.addHeaderView(detailFoot);
        recyclerView.setAdapter(mHeaderAndFooterWrapper);
        // Lectures can only be approved or rejected (examineLecture sends just a status), so the
        // transfer button is hidden for them.
        findViewById(R.id.transfer_rl).setVisibility("lecture".equals(startType)?View.GONE:View.VISIBLE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a confirmed pick from the transfer picker is handled. The first selected contact
        // becomes the new approver and any further selections are ignored.
        if (requestCode==TRANSFER_USER && resultCode == RESULT_OK) {
            Bundle bundle = intent.getExtras();
            List<Contact> datas = (ArrayList<Contact>) bundle.getSerializable("data");
            if(datas!=null &&datas.size()>0){
                examineApply("transfer","",datas.get(0).getEmp_id());
            }

        }
    }
    private void querylectureInfoById() {
        //发送查询请求
        Map<String, Object> parames = new HashMap<>();
        parames.put("lecture_id",spId);
        // lecture_id carries spId. On success the data field is posted, or null when the result
        // itself is null; the handler treats anything that is not a Map as a deleted record.
        ServerEngine.serverCallRest("GET", "/lecture/v1/querylectureInfoById", parames, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String url, Map<String, Object> result, boolean isOK, int errCode, String errMsg, Map<String, Object> params) {
                Message msg = Message.obtain();
                if (isOK) {
                    msg.what = GET_LECTURE_INFO_OK;
                    msg.obj = result !=null ? result.get("data"):result;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(GET_LECTURE_INFO_ERR);
                }
                return false;
            }
        });
    }
    private void examineLecture(String type){
        //发送审批请求
        Map<String, Object> parames = new HashMap<>();
        parames.put("lecture_id",spId);
        parames.put("user_id",DE.getUserId());
        // status is "1" from the agree dialog and "2" from the reject dialog. No reject reason is
        // sent to the lecture endpoint.
        parames.put("status",type);
        ServerEngine.serverCallRest("GET", "/lecture/v1/lectureInfoExamine", parames, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String url, Map<String, Object> result, boolean isOK, int errCode, String errMsg, Map<String, Object> params) {
                Message msg = Message.obtain();
                if (isOK && result !=null) {
                    msg.what = OPERATE_LECTURE_OK;
                    // The requested status is written into the returned data so that
                    // OPERATE_LECTURE_OK can rebuild the flow row from it. If the call succeeds
                    // but data is not a Map, no message is posted and the screen stays as it was.
                    if(result.get("data")!=null && result.get("data") instanceof Map){
                        Map<String,Object> map = (Map) result.get("data");
                        map.put("status",StrUtils.o2s(params.get("status")));
                        msg.obj = map;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    mHandler.sendEmptyMessage(OPERATE_LECTURE_ERR);
                }
                return false;
            }
        });
    }
    private void getExamineApplyDetail(String applyId) {
        // The spinner shown here is hidden at the start of the callback, on both success and
        // failure.
        showProgress(true);
        Map<String, Object> parames = new HashMap<>();
        parames.put("spId", applyId);
        ServerEngine.serverCall("getExamineApplyDetail", parames, new ServerCallback() {
            @Override
            public boolean serverCallback(String url, Map<String, Object> result, boolean isOK, int errCode, String errMsg, Map<String, Object> params) {
                Message msg = Message.obtain();
                showProgress(false);
                if (isOK) {
                    // The callback writes the detail list, the flow list and the isExamineUser
                    // flag straight into the fields before posting, so QUERY_APPLY_OK reads them
                    // from the fields and not from msg.obj.
                    result = (Map<String, Object>) result.get("data");
                    dataList = (List<Map<String, Object>>) result.get("detail");
                    examineFlows = (List<Map<String, Object>>) result.get("examineFlows");
                    isExamineUser = (Boolean) result.get("isExamineUser");
                    msg.obj = result.get("data");
                    msg.what = QUERY_APPLY_OK;
                    mHandler.sendMessage(msg);
                } else {
                    // Error code 4001 switches to the no-permission view; every other failure
                    // becomes a toast of errMsg.
                    if (errCode == 4001) {
                        msg.obj = errMsg;
                        msg.what = QUERY_APPLY_NO_POWER;
                    } else {
                        msg.obj = errMsg;
                        msg.what = QUERY_APPLY_ERROR;
                    }
                    mHandler.sendMessage(msg);
                }
                return true;
            }
        });
    }
    /**
     * 请求他人信息
     */
    private void getOtherInfo() {
        // createUserId is inserted into the path as it stands. The handler reads the department
        // from fullpath in the first entry of the returned crumbs.
        String url = String.format("/cp/v2/contacts/%s", createUserId);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("isFullPath", true);
        ServerEngine.serverCallRest("GET", url, parameters, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String url, Map<String, Object> result, boolean isOK, int errCode, String errMsg, Map<String, Object> params) {
                // Only success carries data. Failure posts an empty GET_OTHERINFO_ERR, so msg.obj
                // is null in that case.
                if (isOK) {
                    Message msg = Message.obtain();
                    msg.what = GET_OTHERINFO_OK;
                    msg.obj = result.get("data");
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(GET_OTHERINFO_ERR);
                }
                return false;
            }
        });
    }
    /**
     * 操作申请审批流程，通过，拒绝，转交
     * @param handlerType
     * pass 同意
     * reject 拒绝
     * transfer 移交
     */
    private void examineApply(String handlerType,String rejectReason,String transferUserId) {
        showProgress(true);
        Map<String, Object> parames = new HashMap<>();
        parames.put("handlerType", handlerType);
        parames.put("spId", spId);
        // Reject adds rejectReason and transfer adds transferUserId; pass sends only handlerType
        // and spId.
        if("reject".equals(handlerType)){
            parames.put("rejectReason",rejectReason);
        }else if("transfer".equals(handlerType)){
            parames.put("transferUserId",transferUserId);
        }
        ServerEngine.serverCall("examineApply", parames, new ServerCallback() {
            @Override
            public boolean serverCallback(String url, Map<String, Object> result, boolean isOK, int errCode, String errMsg, Map<String, Object> params) {
                showProgress(false);
                if (isOK) {
                    // On success the whole detail is fetched again instead of patching the lists,
                    // so the flow steps, the action bar and isExamineUser all come fresh from the
                    // server; the reload also shows the spinner again.
                    getExamineApplyDetail(spId);
                }else {
                    ToastManager.getInstance(ApprovalDetailActivity.this).showToast("服务器忙，请稍后再试。");
                }
                return true;
            }
        });
    }
    /**
     * Debounced click handler shared by the three bottom buttons and the card's SMS and call
     * icons; it branches on the view id.
     */
    private OnClickAvoidForceListener mClickAvoidForceListener = new OnClickAvoidForceListener() {

        @Override
        public void onClickAvoidForce(View v) {
            if (v.getId() == R.id.agree_rl) {
                showAgreeDialog();
            } else if (v.getId() == R.id.refuse_rl) {
                showRejectDialog();
            } else if(v.getId() == R.id.transfer_rl){
                // The picker starts with an empty bundle, and its result comes back through
                // onActivityResult under TRANSFER_USER.
                Intent intent = new Intent(ApprovalDetailActivity.this,ChooseUserActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivityForResult(intent, TRANSFER_USER);
            } else if (v.getId() == R.id.send_message) {
                // Uses phoneNumber as it currently stands, which may already be the server's
                // number rather than the one from the local lookup.
                Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                startActivity(intent);
            } else if (v.getId() == R.id.call_phone) {
                // ACTION_CALL dials at once, so the call-phone permission is asked for first. SMS
                // uses ACTION_SENDTO, which opens the composer instead.
                AndPermission.with(ApprovalDetailActivity.this).runtime().permission(Permission.CALL_PHONE).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent callIntent = new Intent();
                        callIntent.setAction(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + phoneNumber));
                        startActivity(callIntent);
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastManager.getInstance(ApprovalDetailActivity.this).showToast("未获取到拨打电话的权限,请去设置里面授予");
                    }
                }).start();
            }
        }
    };

    private void showAgreeDialog() {
        new AlertDialog.Builder(this, R.style.CommDialog)
                .setMessage("是否确认同意该申请?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Agreeing asks for confirmation first. Lectures then send status "1"; other types
                // send handlerType pass with an empty reason and an empty transfer id.
                if("lecture".equals(startType)){
                    examineLecture("1");
                }else {
                    examineApply("pass", "", "");
                }
            }
        }).setNegativeButton("取消", null).create().show();
    }
    private void showRejectDialog() {
        final EditText editText = new EditText(this);
        // The reason field is created in code and given 16dp of padding on every side, converted
        // to pixels.
        editText.setPadding(DisplayUtil.dip2px(this, 16), DisplayUtil.dip2px(this, 16), DisplayUtil.dip2px(this, 16),
                DisplayUtil.dip2px(this, 16));
        new AlertDialog.Builder(this, R.style.CommDialog).setView(editText).setMessage("拒绝理由").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //拒绝
                if(!StrUtils.isBlank(editText.getText().toString())){
                    // Reached only when the reason is not blank. Lectures send just status "2" and
                    // drop the typed text; other types pass the text on as rejectReason.
                    if("lecture".equals(startType)){
                        examineLecture("2");
                    }else {
                        examineApply("reject", editText.getText().toString(), "");
                    }
                }else {
                    // A blank reason only shows this toast. The positive button still closes the
                    // dialog, so the user has to open it again.
                    ToastManager.getInstance(ApprovalDetailActivity.this).showToast("请输入拒绝理由");
                }
            }
        }).setNegativeButton("取消", null).create().show();
        // Two hundred milliseconds after the dialog is shown, a Timer thread focuses the field and
        // requests the soft keyboard for it.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }

    /**
     * Built without an explicit Looper, so it binds to the thread that constructs the activity,
     * the main thread; callbacks post here so that view updates run on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // The apply detail has loaded. The list is shown, the no-permission text hidden,
                // the applicant's contact card requested, and the action bar shown only when
                // isExamineUser is true. setList is needed because the callback replaced both list
                // references.
                case QUERY_APPLY_OK:
                    recyclerView.setVisibility(View.VISIBLE);
                    findViewById(R.id.no_power_text).setVisibility(View.GONE);
                    //请求他人信息
                    getOtherInfo();
                    if(isExamineUser)
                    {
                        bottomView.setVisibility(View.VISIBLE);
                    }else {
                        bottomView.setVisibility(View.GONE);
                    }
                    mAdapter.setList(dataList);
                    footViewAdapter.setList(examineFlows);
                    mAdapter.notifyDataSetChanged();
                    mHeaderAndFooterWrapper.notifyDataSetChanged();

                    break;
                case QUERY_APPLY_ERROR:
                    ToastManager.getInstance(ApprovalDetailActivity.this).showToast(msg.obj);
                    break;
                case GET_OTHERINFO_OK:

                    // The server contact card overwrites what initViews took from the local table,
                    // using the keys phone, name, sex, avatar and crumbs.
                    Map<String, Object> conMap = (Map<String, Object>) msg.obj;
                    phoneNum.setText(StrUtils.o2s(conMap.get("phone")));
                    userName.setText(StrUtils.o2s(conMap.get("name")));
                    phoneNumber = StrUtils.o2s(conMap.get("phone"));
                    if(StrUtils.isBlank(phoneNumber)){
                        sendMsg.setVisibility(View.GONE);
                        callPhone.setVisibility(View.GONE);
                    }
                    // As in initViews, sex "2" picks the female flag and placeholder and every
                    // other value picks the male ones.
                    if ("2".equals(StrUtils.o2s(conMap.get("sex")))) {
                        sexImg.setImageResource(R.drawable.contact_girl_flag);
                        GlideUtil.getInstance().loadCircleImage(ApprovalDetailActivity.this, R.drawable.default_contact_woman, StrUtils.o2s(conMap.get("avatar")), headImg);
                    } else {
                        sexImg.setImageResource(R.drawable.contact_boy_flag);
                        GlideUtil.getInstance().loadCircleImage(ApprovalDetailActivity.this, R.drawable.default_contact_man, StrUtils.o2s(conMap.get("avatar")), headImg);

                    }
                    // Only the first crumb's fullpath becomes the department text; a missing or
                    // empty crumbs list leaves the field unchanged.
                    List<Map<String, Object>> crumbs = (List<Map<String, Object>>) conMap.get("crumbs");
                    if (crumbs != null && crumbs.size() > 0) {
                        Map<String, Object> crumb = crumbs.get(0);
                        if (crumb != null) {
                            organzationEt.setText(StrUtils.o2s(crumb.get("fullpath")));
                        }
                    }
                    break;
                case GET_OTHERINFO_ERR:
                    ToastManager.getInstance(ApprovalDetailActivity.this).showToast((String)msg.obj);
                    break;
                // No permission: the list is hidden and the layout's own text is shown; the
                // server's errMsg in msg.obj is not displayed.
                case QUERY_APPLY_NO_POWER:
                    recyclerView.setVisibility(View.GONE);
                    findViewById(R.id.no_power_text).setVisibility(View.VISIBLE);
                    break;
                case GET_LECTURE_INFO_OK:
                    // Lecture data has to be a Map. Anything else, including null, is shown as a
                    // deleted record with the action bar and the list hidden.
                    if(msg.obj!=null && msg.obj instanceof Map){
                        recyclerView.setVisibility(View.VISIBLE);
                        dataList.clear();
                        Map<String,Object> detail = (Map) msg.obj;
                        // The lecture's author becomes createUserId, so the getOtherInfo call that
                        // follows loads the author's card into the header.
                        createUserId = StrUtils.o2s(detail.get("author"));
                        getOtherInfo();
                        // Nine rows are built in a fixed order: item, title, theme, seat count,
                        // speaker, time, place, type and description. The time row joins lecDate
                        // and lecTime with a single space.
                        Map<String,Object> tmap = new HashMap<>();
                        tmap.put("name","审批事项");
                        tmap.put("value","讲座预告发布申请");
                        dataList.add(tmap);

                        Map<String,Object> tmap1 = new HashMap<>();
                        tmap1.put("name","讲座名称");
                        tmap1.put("value",StrUtils.o2s(detail.get("title")));
                        dataList.add(tmap1);

                        Map<String,Object> tmap2 = new HashMap<>();
                        tmap2.put("name","讲座主题");
                        tmap2.put("value",StrUtils.o2s(detail.get("theme")));
                        dataList.add(tmap2);

                        Map<String,Object> tmap3 = new HashMap<>();
                        tmap3.put("name","总席位");
                        tmap3.put("value",StrUtils.o2s(detail.get("seatcount")));
                        dataList.add(tmap3);

                        Map<String,Object> tmap4 = new HashMap<>();
                        tmap4.put("name","主讲人");
                        tmap4.put("value",StrUtils.o2s(detail.get("speaker")));
                        dataList.add(tmap4);

                        Map<String,Object> tmap5 = new HashMap<>();
                        tmap5.put("name","讲座时间");
                        tmap5.put("value",StrUtils.o2s(detail.get("lecDate"))+" "+StrUtils.o2s(detail.get("lecTime")));
                        dataList.add(tmap5);

                        Map<String,Object> tmap6 = new HashMap<>();
                        tmap6.put("name","讲座地点");
                        tmap6.put("value",StrUtils.o2s(detail.get("addr")));
                        dataList.add(tmap6);

                        Map<String,Object> tmap7 = new HashMap<>();
                        tmap7.put("name","讲座类型");
                        // type is compared as a raw object, so only the String "0" gives 普通讲座. Any
                        // other value, including a numeric 0 or null, gives 世承班讲座.
                        tmap7.put("value","0".equals(detail.get("type"))?"普通讲座":"世承班讲座");
                        dataList.add(tmap7);

                        Map<String,Object> tmap8 = new HashMap<>();
                        tmap8.put("name","讲座描述");
                        tmap8.put("value",StrUtils.o2s(detail.get("lec_desc")));
                        dataList.add(tmap8);

                        mAdapter.setList(dataList);

                        examineFlows.clear();
                        Map<String, Object> firstFlow = new HashMap<>();
                        if("2".equals(StrUtils.o2s(detail.get("status")))){
                            firstFlow.put("spStatus","reject");
                        }else if("1".equals(StrUtils.o2s(detail.get("status")))){
                            firstFlow.put("spStatus","pass");
                        }else{
                            firstFlow.put("spStatus","todo");
                        }
                        examineFlows.add(firstFlow);
                        footViewAdapter.setList(examineFlows);
                        mAdapter.notifyDataSetChanged();
                        mHeaderAndFooterWrapper.notifyDataSetChanged();

                        findViewById(R.id.is_examine_user).setVisibility("0".equals(StrUtils.o2s(detail.get("status")))?View.VISIBLE:View.GONE);
                    }else {
                        findViewById(R.id.is_examine_user).setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        powerText.setVisibility(View.VISIBLE);
                        powerText.setText("该详情已经删除");
                    }
                    break;
                case GET_LECTURE_INFO_ERR:
                    // On failure the text view is looked up again and shows "查询失败"; the list stays
                    // hidden, as iniData left it.
                    powerText = findViewById(R.id.no_power_text);
                    powerText.setVisibility(View.VISIBLE);
                    powerText.setText("查询失败");
                    break;
                // The server's msg is toasted whenever data is a Map. Only code "0" hides the
                // buttons and rebuilds the flow row from the status that examineLecture copied in.
                // For example, agree sends "1", which gives a pass row that reads "已批准".
                case OPERATE_LECTURE_OK:
                    if(msg.obj!=null && msg.obj instanceof Map){
                        Map<String,Object> detail = (Map) msg.obj;
                        ToastManager.getInstance(ApprovalDetailActivity.this).showToast(StrUtils.o2s(detail.get("msg")));
                        if("0".equals(StrUtils.o2s(detail.get("code")))){
                            findViewById(R.id.is_examine_user).setVisibility(View.GONE);
                            examineFlows.clear();
                            Map<String, Object> firstFlow = new HashMap<>();
                            if("2".equals(StrUtils.o2s(detail.get("status")))){
                                firstFlow.put("spStatus","reject");
                            }else if("1".equals(StrUtils.o2s(detail.get("status")))){
                                firstFlow.put("spStatus","pass");
                            }else{
                                firstFlow.put("spStatus","todo");
                            }
                            examineFlows.add(firstFlow);
                            footViewAdapter.setList(examineFlows);
                            mHeaderAndFooterWrapper.notifyDataSetChanged();
                        }
                    }
                    break;
                case OPERATE_LECTURE_ERR:
                    break;
                default:
                break;
            }
            return false;
        }
    });
}
