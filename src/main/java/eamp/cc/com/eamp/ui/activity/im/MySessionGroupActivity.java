/*
 * Shows and edits one group chat session, whose id arrives as the "sessionId" intent extra and
 * whose stored MessageSession is loaded from the local database. From that record it fills the
 * title, head image and the pin and do-not-disturb switches. It then loads members in two steps,
 * first the user ids of the session and then their contact details. It also loads up to four group
 * circle pictures and lets the user rename the group, replace its head image, add or remove
 * members, or leave the group. Every network callback only posts a Message to mHandler, and
 * mHandler does all UI updates and saves the session. When the user leaves, a changed name or a
 * fresh member id list goes back to the caller as the activity result.
 */
package eamp.cc.com.eamp.ui.activity.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import core.eamp.cc.base.constant.Constant;
import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.takephoto.app.TakePhoto;
import core.eamp.cc.base.takephoto.app.TakePhotoImpl;
import core.eamp.cc.base.takephoto.compress.CompressConfig;
import core.eamp.cc.base.takephoto.model.InvokeParam;
import core.eamp.cc.base.takephoto.model.TContextWrap;
import core.eamp.cc.base.takephoto.model.TResult;
import core.eamp.cc.base.takephoto.permission.InvokeListener;
import core.eamp.cc.base.takephoto.permission.PermissionManager;
import core.eamp.cc.base.takephoto.permission.TakePhotoInvocationHandler;
import core.eamp.cc.base.ui.adapter.BaseRecyclerAdapter;
import core.eamp.cc.base.ui.adapter.BaseViewHolder;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;
import core.eamp.cc.net.upload.RestFileEngine;

import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.contact.ui.contacts.activity.MultiSelectActivity;
import creator.eamp.cc.im.dbhelper.SessionDaoHelper;
import creator.eamp.cc.im.moudle.MessageSession;
import creator.eamp.cc.im.ui.adapter.SessionGroupAdapter;
import creator.eamp.cc.im.ui.controller.DeleteGroupMembersActivity;
import creator.eamp.cc.im.utils.MsgChatDealUtil;

import eamp.cc.com.eamp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话详情
 */
public class MySessionGroupActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Adapter for the horizontal member strip; it is built over memberLists, so refilling that
     * list and notifying the adapter is enough to redraw it.
     */
    private SessionGroupAdapter groupInfoAdapter;
    private TextView membersText;
    private SwitchCompat msgTopCheck, msgAvoidCheck;
    /**
     * Session id read from the intent in initView; every REST path in this class is built from it.
     */
    private String sessionId;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private EditText groupName;
    private TextView exitBtn, groupNameTx;
    private RecyclerView recyclerView;
    private ImageView addImageView, delImageView;
    private ProgressBar progressBar;
    private ImageView groupHeadImg;
    private ImageView dialogHeadImageView;
    private String memberSize;
    private Uri tempUri;
    /**
     * Address of the last uploaded head image, set when UPDATE_HEADIMG_OK is handled and sent as
     * "icon" by editGroup.
     */
    private String updateUrl;
    private RecyclerView mDynRecyclerView;
    private BaseRecyclerAdapter dynAdapter;
    /**
     * Local session record loaded in initView; name, picture and pin or do-not-disturb changes are
     * written back to it and saved through SessionDaoHelper.
     */
    private MessageSession messageSession;

    /**
     * Set only from a successful group edit; when it is non-blank, the back paths return it as
     * "name" in the result intent.
     */
    private String titleName;
    /**
     * Values for Message.what that the callbacks post to mHandler; the switch tells them apart, so
     * each value must stay unique.
     */
    private final int QUERY_MEMBERS_OK = 1010;
    private final int QUERY_MEMBERS_ERR = 1011;
    private final int EXIT_GROUP_OK = 1012;
    private final int EXIT_GROUP_ERR = 1013;
    private final int ADD_GROUP_MEMBER_OK = 1014;
    private final int ADD_GROUP_MEMBER_ERR = 1015;
    private final int SESSION_SET_OK = 1016;
    private final int SESSION_SET_ERR = 1017;
    private final int UPDATE_HEADIMG_OK = 1018;
    private final int EDIT_GROUP_OK = 1019;
    private final int EDIT_GROUP_ERR = 1020;
    private final int QUERY_MEMBERS_DETAIL_OK = 1021;
    private final int QUERY_MEMBERS_DETAIL_ERR = 1022;
    private final int QUERY_DYNPIC_OK = 1023;
    private MsgChatDealUtil picDealUtil = new MsgChatDealUtil();

    private final int HEAD_PIC_UPDAATE = 10010;
    private final int HEAD_PIC_CROP = 10011;


    /**
     * Request codes checked in onActivityResult to tell the member picker result from the return
     * of the delete-members screen.
     */
    private final int CONTACTES_SESION_CREATOR = 20001;//启动通讯录查看响应码
    private final int DELETE_GROUP_MEMBER = 20002;//删除群成员请求码
    //跟新群成员
    private boolean isAddMembers = false;
    /**
     * User ids from the latest member query; the list is cleared and rebuilt on each
     * QUERY_MEMBERS_OK and returned as "ids" after members were added.
     */
    private ArrayList<String> newIds = new ArrayList<>();
    /**
     * Contacts shown in the member strip; queryMembersDetail clears and refills this list before
     * it posts QUERY_MEMBERS_DETAIL_OK.
     */
    private List<Contact> memberLists = new ArrayList<>();
    /**
     * Copy of the current members, passed to the picker as its preselection.
     */
    ArrayList<Contact> lastSelect = new ArrayList<Contact>();
    /**
     * Contacts chosen in the picker; getUserIds turns them into the POST body of addGroupMember.
     */
    List<Contact> selectedContacts = new ArrayList<Contact>();
    /**
     * Backing list of the circle picture strip; its adapter reads this list to count items.
     */
    private List<String> mDyns = new ArrayList<>();


    /**
     * Shared by the exit button and the head image, told apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            // Leaving the group is confirmed in a dialog first, and only the positive button calls
            // outGroup.
            if (i == R.id.btn_exit) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MySessionGroupActivity.this);
                builder.setTitle("提示");
                builder.setMessage("您确定要退出当前群组");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        outGroup();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else if (i == R.id.group_head_img) {
                // Opens the gallery through the TakePhoto wrapper; the chosen and compressed image
                // comes back in takeSuccess.
                getTakePhoto().onPickFromGallery();
            }
        }
    };

    /**
     * Runs every posted result on the thread that created the activity, so views are only touched
     * from there; returning false still lets Handler.handleMessage run.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Hides the progress indicator before any case, so every posted result, success or
            // error, ends a pending showProgress.
            closeProgress();
            switch (msg.what) {
                case QUERY_MEMBERS_OK:
                    // Cleared first so a second result for the same query replaces the ids rather
                    // than appending duplicates.
                    newIds.clear();
                    List<Map<String, Object>> members = (List<Map<String, Object>>) msg.obj;
                    // With a null or empty member list no detail query runs, so the strip and the
                    // count keep their previous values.
                    if (members != null && members.size() > 0) {
                        for (Map<String, Object> item : members) {
                            newIds.add(StrUtils.o2s(item.get("userId")));
                        }
                        if (newIds.size() > 0) {
                            queryMembersDetail(newIds);//查询详情
                        }
                    }
                    break;
                case QUERY_MEMBERS_ERR:
                    progressBar.setVisibility(View.GONE);
                    ToastManager.getInstance(MySessionGroupActivity.this).showToast("查询群成员失败");
                    break;
                case QUERY_MEMBERS_DETAIL_OK:
                    progressBar.setVisibility(View.GONE);
                    // Snapshot taken so the picker gets the current members as its starting
                    // selection.
                    if (memberLists != null) {
                        lastSelect.clear();
                        for (Contact contact : memberLists) {
                            lastSelect.add(contact);
                        }
                    }
                    // The count is the list size followed by the unit, so five contacts give "5人".
                    membersText.setText((memberLists != null ? StrUtils.o2s(memberLists.size()) : "0") + "人");
                    groupInfoAdapter.setDataList(memberLists);
                    groupInfoAdapter.notifyDataSetChanged();
                    break;
                case QUERY_MEMBERS_DETAIL_ERR:
                    progressBar.setVisibility(View.GONE);
                    ToastManager.getInstance(MySessionGroupActivity.this).showToast("查询群成员失败");
                    break;
                case QUERY_DYNPIC_OK:
                    // The picture addresses sit under "data" of the full response map that
                    // queryGroupDyns posts.
                    Map<String, Object> dynResponse = (Map<String, Object>) msg.obj;
                    final List<String> pics = (List<String>) dynResponse.get("data");
                    // The strip is shown only when at least one picture came back; otherwise it is
                    // hidden.
                    if (pics != null && pics.size() > 0) {
                        mDynRecyclerView.setVisibility(View.VISIBLE);
                        mDyns.clear();
                        mDyns.addAll(pics);
                        dynAdapter.setList(mDyns);
                        dynAdapter.notifyDataSetChanged();
                    } else {
                        mDynRecyclerView.setVisibility(View.GONE);
                    }
                    break;

                case EXIT_GROUP_OK:
                    // Broadcasts BROADCAST_DISMISS_MESSAGE_CHAT before finishing, once the server
                    // has removed the current user.
                    Intent intent_SendBoardcast = new Intent(Constant.BROADCAST_DISMISS_MESSAGE_CHAT);
                    sendBroadcast(intent_SendBoardcast);
                    finish();
                    break;
                case EXIT_GROUP_ERR:
                    String desc = StrUtils.o2s(msg.obj);
                    ToastManager.getInstance(MySessionGroupActivity.this).showToast(desc);
                    break;
                case ADD_GROUP_MEMBER_OK:
                    //更新群人员
                    ToastManager.getInstance(MySessionGroupActivity.this).showToast("添加成员成功");
                    // Marks that the member list changed, so leaving returns the new ids; the
                    // query that follows rebuilds newIds.
                    isAddMembers = true;
                    queryGroupMembers();
                    break;
                case SESSION_SET_OK:
                    Map<String, Object> result = (Map<String, Object>) msg.obj;
                    ToastManager.getInstance(MySessionGroupActivity.this).showToast("设置成功");
                    if (result != null) {
                        // Parses the session's otherInfo JSON and takes its "mySessionSetting"
                        // submap, creating empty maps when either is missing.
                        Map<String, Object> otherinfos = new Gson().fromJson(messageSession.getOtherInfo(), Map.class);
                        Map<String, Object> otherinfo = null;
                        if (otherinfos != null) {
                            otherinfo = (Map<String, Object>) otherinfos.get("mySessionSetting");
                            if (otherinfo == null) {
                                otherinfo = new HashMap<>();
                            }
                        } else {
                            otherinfo = new HashMap<>();
                            otherinfos = new HashMap<>();
                        }
                        // Only keys present in the server reply are copied, so a pin change leaves
                        // the stored do-not-disturb value as it was, and the reverse.
                        if (result.get("isTop") != null) {
                            otherinfo.put("isTop", result.get("isTop"));
                        }
                        if (result.get("isNodisturb") != null) {
                            otherinfo.put("isNodisturb", result.get("isNodisturb"));
                        }
                        otherinfos.put("mySessionSetting", otherinfo);
                        // Hands the updated map and the current otherInfo string to putValues,
                        // stores its return as the new otherInfo, then saves the session.
                        messageSession.setOtherInfo(messageSession.putValues(otherinfos, messageSession.getOtherInfo()));
                        SessionDaoHelper.insertOrReplaceMessageSession(messageSession);
                    }
                    break;

                case SESSION_SET_ERR:
                    ToastManager.getInstance(MySessionGroupActivity.this).showToast("设置失败");
                    break;

                case UPDATE_HEADIMG_OK:
                    Map<String, Object> data = (Map<String, Object>) msg.obj;
                    // The upload reply carries the new image under "fileUrl"; it is shown at once
                    // and then sent to the server as the group icon.
                    updateUrl = StrUtils.o2s(data.get("fileUrl"));
                    GlideUtil.getInstance().loadCircleImage(MySessionGroupActivity.this, R.drawable.default_contact_org
                            , updateUrl, groupHeadImg);
                    // Any type other than "name" makes editGroup send updateUrl as "icon", so this
                    // second call completes the head image change.
                    editGroup("headImage");
                    break;
                case EDIT_GROUP_OK:
                    Map<String, Object> resultData = (Map<String, Object>) msg.obj;
                    if (resultData != null) {
                        // The reply holds the group's name and icon, so both rename and head image
                        // edits refresh the title, the picture and the stored session.
                        titleName = StrUtils.o2s(resultData.get("name"));
                        String pic = StrUtils.o2s(resultData.get("icon"));
                        messageSession.setSessionPic(pic);
                        messageSession.setTitle(titleName);
                        SessionDaoHelper.insertOrReplaceMessageSession(messageSession);
                        GlideUtil.getInstance().loadCircleImage(MySessionGroupActivity.this, R.drawable.default_contact_org
                                , messageSession.getSessionPic(), groupHeadImg);
                        collapsingToolbarLayout.setTitle(titleName);
                        groupNameTx.setText(titleName);
                    }
                    break;
                case EDIT_GROUP_ERR:
                    break;
            }

            return false;
        }
    });

    /**
     * Shows the group circle entry and a strip of its pictures; both the entry and any picture
     * open the same detail screen for this group.
     */
    private void initSelfCircleDyn() {
        findViewById(R.id.group_circle).setVisibility(View.VISIBLE);
        findViewById(R.id.group_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("groupId", sessionId);
                intent.putExtra("groupName", messageSession.getTitle());
                // The target activity is named by class string and is not referenced directly from
                // this module.
                intent.setClassName(MySessionGroupActivity.this, "creator.eamp.cc.circle.ui.activity.DynamicDetailActivity");
                startActivity(intent);
            }
        });
        mDynRecyclerView = (RecyclerView) findViewById(R.id.dyn_recycler);
        mDynRecyclerView.setNestedScrollingEnabled(false);
        dynAdapter = new BaseRecyclerAdapter(this, mDyns, R.layout.item_im_dyn) {
            @Override
            public void convert(BaseViewHolder holder, Object o) {
                GlideUtil.getInstance().loadImage(MySessionGroupActivity.this, R.drawable.icon_default_work, String
                        .valueOf(o), (ImageView) holder.getView(R.id.self_dyn_img));
            }

            @Override
            public int getItemCount() {
                // Shows at most four pictures whatever the list holds; for example, seven
                // addresses give four items, and an empty or null list gives zero.
                int count = 0;
                if (mDyns != null && mDyns.size() > 0) {
                    count = mDyns.size() > 4 ? 4 : mDyns.size();
                }
                return count;
            }
        };
        // A picture tap ignores its position and opens the same group detail screen as the entry.
        dynAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                intent.putExtra("groupId", sessionId);
                intent.putExtra("groupName", messageSession.getTitle());
                intent.setClassName(MySessionGroupActivity.this, "creator.eamp.cc.circle.ui.activity.DynamicDetailActivity");
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDynRecyclerView.setAdapter(dynAdapter);
        mDynRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Runs last, after the adapter is attached, so the posted QUERY_DYNPIC_OK has a recycler
        // and an adapter to fill.
        queryGroupDyns(sessionId);
    }

    /**
     * Order matters here: initView reads sessionId and builds the adapters and views that initData
     * and initSelfCircleDyn use, and the handler updates them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysession_detail);

        // Gives the lazily built photo helper the saved state before any pick can start.
        getTakePhoto().onCreate(savedInstanceState);
        initView();
        initData();
        initSelfCircleDyn();
    }

    /**
     * Reads the stored session, binds all views and attaches listeners; the switch states come
     * from the session's "mySessionSetting" entries.
     */
    private void initView() {
        sessionId = getIntent().getStringExtra("sessionId");
        messageSession = SessionDaoHelper.querySessionById(sessionId);
        String title = "";
        String isTop = "";
        String isNodisturb = "";
        if (messageSession != null) {
            Gson gson = new Gson();
            // otherInfo is a JSON object; with no "mySessionSetting" entry both switches start
            // from the string "false".
            Map<String, Object> otherinfos = gson.fromJson(messageSession.getOtherInfo(), Map.class);
            Map<String, Object> otherinfo = otherinfos != null
                    ? (Map<String, Object>) otherinfos.get("mySessionSetting") : null;
            title = messageSession.getTitle();
            if (otherinfo != null) {
                // StrUtils.o2s turns the stored value into text, and only the exact text "true"
                // checks the switch further down.
                isTop = StrUtils.o2s(otherinfo.get("isTop"));
            } else {
                isTop = "false";
            }

            if (otherinfo != null) {
                isNodisturb = StrUtils.o2s(otherinfo.get("isNodisturb"));
            } else {
                isNodisturb = "false";
            }
        }
        toolbar = (Toolbar) findViewById(R.id.contact_detail_toolbar);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Moves the toolbar down by getStatusBarHeight() so it sits below the status bar.
        marginLayoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(title);//设置占位titile
        collapsingToolbarLayout.setExpandedTitleGravity(81);//设置占位titile位置
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same result logic as onBackPressed, so the arrow and the back key report the
                // same changes to the caller.
                if (!StrUtils.isBlank(titleName) || isAddMembers) {
                    Intent resultIntent = new Intent();
                    if (!StrUtils.isBlank(titleName)) {
                        resultIntent.putExtra("name", titleName);
                    }
                    if (isAddMembers) {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("ids", newIds);
                        resultIntent.putExtra("idData", bundle);
                    }

                    setResult(RESULT_OK, resultIntent);
                }
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        exitBtn = (TextView) findViewById(R.id.btn_exit);
        groupNameTx = (TextView) findViewById(R.id.group_name);
        groupNameTx.setText(title);
        groupNameTx.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                showEditNameDialog();
            }
        });
        membersText = (TextView) findViewById(R.id.tv_member_title);
        msgAvoidCheck = (SwitchCompat) findViewById(R.id.checkbox_sms_avoid);
        msgTopCheck = (SwitchCompat) findViewById(R.id.checkbox_sms_top);
        addImageView = (ImageView) findViewById(R.id.group_add_img);
        delImageView = (ImageView) findViewById(R.id.group_del_img);

        groupHeadImg = (ImageView) findViewById(R.id.group_head_img);
        if (messageSession != null) {
            GlideUtil.getInstance().loadCircleImage(MySessionGroupActivity.this, R.drawable.default_contact_org, messageSession
                    .getSessionPic(), groupHeadImg);
        }
        // The picker gets the current members in "data" and returns its selection as RESULT_OK
        // under the same key.
        addImageView.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                //人员选择
                Intent intent = new Intent(MySessionGroupActivity.this, MultiSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", lastSelect);
                intent.putExtra("chooseType", "controlChoose");
                intent.putExtras(bundle);
                startActivityForResult(intent, CONTACTES_SESION_CREATOR);
            }
        });
        // The delete screen gets only the session id; on return, onActivityResult reloads the
        // members whatever the result code.
        delImageView.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(MySessionGroupActivity.this ,
                        DeleteGroupMembersActivity.class);
                intent.putExtra("sessionId", sessionId);
                startActivityForResult(intent, DELETE_GROUP_MEMBER);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.gv_members);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        groupInfoAdapter = new SessionGroupAdapter(this, memberLists);
        recyclerView.setAdapter(groupInfoAdapter);
        // Opens the user detail screen for the tapped member, passing that contact's employee id
        // as "userId".
        groupInfoAdapter.setOnItemClickLitener(new SessionGroupAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClassName(MySessionGroupActivity.this, "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                intent.putExtra("userId", StrUtils.o2s(memberLists.get(position).getEmp_id()));
                startActivity(intent);
            }
        });
        exitBtn.setOnClickListener(onClickListener);
        groupHeadImg.setOnClickListener(onClickListener);
        // The initial states are set before the change listeners are attached, so loading stored
        // values sends no setting request.
        msgTopCheck.setChecked("true".equals(isTop) ? true : false);
        msgAvoidCheck.setChecked("true".equals(isNodisturb) ? true : false);

        // Each toggle sends one PUT for its own key; a failure only shows a toast and leaves the
        // switch as the user set it.
        msgTopCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sessionSetting(isChecked, "isTop");
            }
        });
        msgAvoidCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sessionSetting(isChecked, "isNodisturb");
            }
        });

    }

    /**
     * Starts the member load; the circle pictures are loaded separately by initSelfCircleDyn.
     */
    private void initData() {
        queryGroupMembers();
    }

    /**
     * First step of the member load; its result feeds queryMembersDetail through QUERY_MEMBERS_OK.
     */
    private void queryGroupMembers() {
        //查询群聊成员
        String path = String.format("/im/v1/sessions/%s/users", sessionId);
        // For a session id "abc" the path is "/im/v1/sessions/abc/users".
        Map<String, Object> cacheData = ServerEngine.serverCallRest("GET", path, null, null,
                new ServerCallback() {
                    @Override
                    public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                        if (success) {
                            Message msg = Message.obtain();
                            msg.what = QUERY_MEMBERS_OK;
                            msg.obj = data.get("data");
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(QUERY_MEMBERS_ERR);
                        }
                        return false;
                    }
                }, true);
        // A non-null returned map is posted the same way as a successful reply, so
        // QUERY_MEMBERS_OK can be handled twice for one call.
        if (cacheData != null) {
            Message msg = Message.obtain();
            msg.what = QUERY_MEMBERS_OK;
            msg.obj = cacheData.get("data");
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Failure or a null reply posts nothing, so the picture strip keeps whatever it already
     * showed.
     */
    private void queryGroupDyns(final String groupId) {
        final Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        ServerEngine.serverCallRest("GET", "/app/v1/circles/picture", params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success) {
                    if (data != null) {
                        final Message message = Message.obtain();
                        message.what = QUERY_DYNPIC_OK;
                        message.obj = data;
                        mHandler.sendMessage(message);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 查询群聊成员详情
     */
    private void queryMembersDetail(List<String> ids) {
        // The whole id list is sent as the single "ids" parameter of the contacts request.
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("ids", ids);
        Map<String, Object> oldData = ServerEngine.serverCallRest("GET", "/cp/v2/contacts",
                parmas, null, new ServerCallback() {
                    @Override
                    public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                        if (success && data != null) {
                            // memberLists is cleared before refilling, so a reply with no members
                            // leaves the strip empty and the count at "0人".
                            memberLists.clear();
                            List<Map<String, Object>> members = (List<Map<String, Object>>) data.get("data");
                            if (members != null && members.size() > 0) {
                                Contact paramsContact = null;
                                for (Map<String, Object> member : members) {
                                    paramsContact = new Contact(member);
                                    memberLists.add(paramsContact);
                                }
                            }
                            mHandler.sendEmptyMessage(QUERY_MEMBERS_DETAIL_OK);
                        } else {
                            mHandler.sendEmptyMessage(QUERY_MEMBERS_DETAIL_ERR);
                        }
                        return false;
                    }
                }, true);
        // A non-null returned map is turned into contacts the same way as the callback data.
        if (oldData != null) {
            memberLists.clear();
            List<Map<String, Object>> members = (List<Map<String, Object>>) oldData.get("data");
            if (members != null && members.size() > 0) {
                Contact paramsContact = null;
                for (Map<String, Object> member : members) {
                    paramsContact = new Contact(member);
                    memberLists.add(paramsContact);
                }
            }
            mHandler.sendEmptyMessage(QUERY_MEMBERS_DETAIL_OK);
        }

    }

    /**
     * 退群
     */
    private void outGroup() {
        // Removes the current user, found with DE.getUserId(), from this session's member list on
        // the server.
        showProgress();
        String path = String.format("/im/v1/sessions/%s/users/%s", sessionId, DE.getUserId());
        Map<String, Object> params = null;
        Map<String, Object> body = null;
        ServerEngine.serverCallRest("DELETE", path, params, body, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                Message msg = Message.obtain();
                if (success) {
                    msg.what = EXIT_GROUP_OK;
                    msg.obj = data;
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = EXIT_GROUP_ERR;
                    msg.obj = desc;
                    mHandler.sendMessage(msg);
                }
                return false;
            }
        });
    }

    /**
     * 加群
     */
    private void addGroupMember() {
        // The POST body is the employee id list of selectedContacts, which onActivityResult has
        // just filled.
        showProgress();
        String path = String.format("/im/v1/sessions/%s/users", sessionId);
        Map<String, Object> params = null;

        ServerEngine.serverCallRest("POST", path, params, getUserIds(), new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                Message msg = Message.obtain();
                if (success) {
                    msg.what = ADD_GROUP_MEMBER_OK;
                    msg.obj = data;
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = ADD_GROUP_MEMBER_ERR;
                    msg.obj = desc;
                    mHandler.sendMessage(msg);

                }
                return false;
            }
        });
    }

    /**
     * The body holds only the key named by type; any other type string sends an empty body.
     */
    private void sessionSetting(boolean setParam, String type) {
        showProgress();
        String path = String.format("/im/v1/mysessions/%s/setting", sessionId);
        Map<String, Object> params = null;
        Map<String, Object> body = new HashMap<>();
        if ("isTop".equals(type)) {
            body.put("isTop", setParam);
        } else if ("isNodisturb".equals(type)) {
            body.put("isNodisturb", setParam);
        }

        ServerEngine.serverCallRest("PUT", path, params, body, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                Message msg = Message.obtain();
                if (success) {
                    msg.what = SESSION_SET_OK;
                    msg.obj = data.get("data");
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = SESSION_SET_ERR;
                    msg.obj = desc;
                    mHandler.sendMessage(msg);
                }
                return false;
            }
        });
    }

    /**
     * @param type "name":修改群名称，其他:修改群聊头像
     */
    private void editGroup(String type) {
        // A "name" edit reads the dialog's text field, so showEditNameDialog must have run before
        // it.
        String path = String.format("/im/v1/sessions/%s", sessionId);
        Map<String, Object> params = null;
        Map<String, Object> body = new HashMap<>();
        if ("name".equals(type)) {
            String name = groupName.getText().toString();
            // Names of 2 to 12 characters are accepted; for example "AB" is sent, while a
            // 13-character name only shows a toast and sends nothing.
            if (name == null || name.length() < 2 || name.length() > 12) {
                ToastManager.getInstance(this).showToast("请输入正确的群名称！");
                return;
            } else {
                body.put("name", name);
                // The progress indicator is shown only for a rename; the icon path runs after an
                // upload with none shown.
                showProgress();
            }
        } else {
            body.put("icon", updateUrl);
        }

        ServerEngine.serverCallRest("PUT", path, params, body, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                Message msg = Message.obtain();
                if (success) {
                    msg.what = EDIT_GROUP_OK;
                    msg.obj = data.get("data");
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = EDIT_GROUP_ERR;
                    msg.obj = desc;
                    mHandler.sendMessage(msg);
                }
                return false;
            }
        });
    }

    /**
     * Hides the keyboard through the window token of the given view, which here is the rename
     * field.
     */
    private void hideSoftInput(View view) {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds a new text field on each call and stores it in groupName, where editGroup("name")
     * reads it.
     */
    private void showEditNameDialog() {
        final View addLayout = getLayoutInflater().inflate(R.layout.layout_edit_group, null);
        groupName = (EditText) addLayout.findViewById(R.id.groupName_editText);
        groupName.setText(messageSession.getTitle());
        // The cursor goes to the trimmed length of the text, so a title with trailing spaces
        // leaves the cursor before those spaces.
        groupName.setSelection(groupName.getText().toString().trim().length());

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.HasEditTextDialog);
        builder.setTitle("修改群名称");
        builder.setView(addLayout);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideSoftInput(groupName);
                editGroup("name");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideSoftInput(groupName);
                dialog.dismiss();
            }
        });
        builder.show();
        // Focus is requested after show so the field in the dialog window starts focused.
        groupName.requestFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo helper sees the result first so it can handle gallery returns, whose request
        // codes these checks do not use.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CONTACTES_SESION_CREATOR && resultCode == RESULT_OK) {//添加群聊成员
            // The picker's selection replaces selectedContacts, and the add request is sent only
            // when at least one contact came back.
            selectedContacts = (ArrayList<Contact>) data.getExtras().getSerializable("data");
            if (selectedContacts != null && selectedContacts.size() > 0) {
                addGroupMember();
            }
        } else if (requestCode == DELETE_GROUP_MEMBER) {
            queryGroupMembers();
        }
    }

    /**
     * Maps the picked contacts to their employee ids in order, giving an empty list when nothing
     * is selected.
     */
    public List<String> getUserIds() {
        List<String> userIds = new ArrayList<>();
        if (selectedContacts != null && selectedContacts.size() > 0) {
            for (Contact itemBean : selectedContacts) {
                userIds.add(itemBean.getEmp_id());
            }
        }
        return userIds;
    }

    @Override
    public void onBackPressed() {
        // A result is set only if the group was renamed or members were added; otherwise the
        // activity finishes without setting one.
        if (!StrUtils.isBlank(titleName) || isAddMembers) {
            Intent resultIntent = new Intent();
            if (!StrUtils.isBlank(titleName)) {
                resultIntent.putExtra("name", titleName);
            }
            if (isAddMembers) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("ids", newIds);
                resultIntent.putExtra("idData", bundle);
            }
            setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    /**
     * Builds upload parameters from the file path with dealPicBeforeUpload; a failed upload posts
     * nothing, so no icon edit follows.
     */
    protected void uploadFile(String filePath) {
        Map<String, Object> params = MsgChatDealUtil.dealPicBeforeUpload(this, filePath, false);
        RestFileEngine.upLoadFile(params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                Message msg = Message.obtain();
                if (success && data != null) {
                    msg.obj = data;
                    msg.what = UPDATE_HEADIMG_OK;
                    mHandler.sendMessage(msg);
                }
                return false;
            }
        });

    }


    //相册选择
    private TakePhoto takePhoto;
    /**
     * Held when a permission check returns WAIT, so onRequestPermissionsResult can resume the
     * pending photo call.
     */
    private InvokeParam invokeParam;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets the photo helper store its own state next to the activity's.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the grant results into a permission type, then passes it with the stored
        // invokeParam to resume or drop the pending call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult
                (requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission
                (TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Builds the permission-checking TakePhoto proxy once, but enables compression again on every
     * call.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl
                    (this, this));
        }
        // Compression is limited to 50 * 1024 = 51200 and to 800 pixels.
        CompressConfig compressConfig = new CompressConfig.Builder()
                .setMaxSize(50 * 1024)
                .setMaxPixel(800)
                .create();
        takePhoto.onEnableCompress(compressConfig, true);
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uploads the compressed copy, so the file sent is the one shaped by getTakePhoto's
        // compression settings.
        uploadFile(result.getImage().getCompressPath());
    }

    /**
     * A failed or cancelled pick does nothing; the head image stays as it was.
     */
    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {

    }


}
