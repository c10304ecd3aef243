/*
 * Shows and edits one group chat session: its title, avatar, member list, pin and do-not-disturb
 * switches, and leaving the group. The session id comes from the launching intent, and the locally
 * stored MessageSession seeds the header and switches, while members are fetched as user ids and
 * then resolved to contact details in a second request. Each server callback and the avatar upload
 * only posts a message to mHandler, whose single switch updates views, persists the session and
 * starts follow-up requests. On back or toolbar navigation, a changed title or an added-member
 * flag is handed back to the caller as an activity result.
 */
package creator.eamp.cc.im.ui.controller;

import android.app.Activity;
import android.app.Service;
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
import android.util.Log;
import android.view.Gravity;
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
import creator.eamp.cc.im.R;
import creator.eamp.cc.im.dbhelper.SessionDaoHelper;
import creator.eamp.cc.im.moudle.MessageSession;
import creator.eamp.cc.im.ui.adapter.SessionGroupAdapter;
import creator.eamp.cc.im.utils.MsgChatDealUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the TakePhoto result listener and permission invoke listener, so gallery picks and
 * permission checks come back into this activity.
 */
public class SessionGroupActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Handler message codes; each server or upload callback tags its Message with one of these,
     * and handleMessage dispatches on them.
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

    private final int HEAD_PIC_UPDAATE = 10010;
    private final int HEAD_PIC_CROP = 10011;
    /**
     * Request codes matched in onActivityResult: this one for the contact picker that adds
     * members, the next for the member deletion screen.
     */
    private final int CONTACTES_SESION_CREATOR = 20001;
    private final int DELETE_GROUP_MEMBER = 20002;
    private EditText groupName;
    private SessionGroupAdapter groupInfoAdapter;
    private TextView exitBtn;
    private ImageView groupHeadImg;
    private ImageView dialogHeadImageView;
    private RecyclerView recyclerView;
    private RecyclerView mDynRecyclerView;
    private ImageView addImageView;
    private ImageView delImageView;
    private SwitchCompat msgAvoidCheck;
    private SwitchCompat msgTopCheck;
    private TextView membersText;
    private String sessionId;
    /**
     * Avatar URL from the last successful upload; editGroup sends it as the icon for any type
     * other than "name".
     */
    private String updateUrl;
    /**
     * Server-driven calls run on other paths; this field is only declared here.
     */
    private String memberSize;
    /**
     * Local copy of the session; can be null, and each use below checks before reading or saving
     * it.
     */
    private MessageSession messageSession;
    private ProgressBar progressBar;
    /**
     * Set once a member add succeeds; together with titleName it decides whether a result is
     * returned on leaving.
     */
    private boolean isAddMembers = false;
    /**
     * User ids from the latest member query; rebuilt on each QUERY_MEMBERS_OK and returned to the
     * caller under "ids" after members were added.
     */
    private ArrayList<String> newIds = new ArrayList<>();
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView groupNameTx;
    /**
     * The same list instance is handed to SessionGroupAdapter, and queryMembersDetail clears and
     * refills it in place.
     */
    private List<Contact> memberLists = new ArrayList<>();
    /**
     * Filled only from an EDIT_GROUP_OK response; a non-blank value is returned to the caller as
     * "name".
     */
    private String titleName;
    private Uri tempUri;
    private MsgChatDealUtil picDealUtil = new MsgChatDealUtil();
    /**
     * Copy of the current members, passed to MultiSelectActivity as "data" so the picker opens
     * with them preselected.
     */
    ArrayList<Contact> lastSelect = new ArrayList<>();
    /**
     * Contacts chosen in the picker; getUserIds reads them to build the add-member request body.
     */
    List<Contact> selectedContacts = new ArrayList<>();
    private List mDyns = new ArrayList();


    private TakePhoto takePhoto;
    /**
     * Kept only while a permission check reports WAIT, so onRequestPermissionsResult can resume
     * the pending TakePhoto call.
     */
    private InvokeParam invokeParam;

    private BaseRecyclerAdapter dynAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto gets the saved state before the views are built; initView must run before
        // initData because queryGroupMembers reads the sessionId that initView takes from the
        // intent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_detail);
        getTakePhoto().onCreate(savedInstanceState);
        initView();
        initData();
    }


    /**
     * Shows the group circle area and fills a horizontal list whose item count is fixed at 4,
     * independent of mDyns.
     */
    private void initSelfCircleDyn() {

        findViewById(R.id.group_circle).setVisibility(View.VISIBLE);

        mDynRecyclerView = (RecyclerView) findViewById(R.id.dyn_recycler);

        dynAdapter = new BaseRecyclerAdapter<Object>(this, mDyns, R.layout.item_im_dyn) {
            @Override
            public void convert(BaseViewHolder holder, Object o) {
                //TODO set data
                ImageView dynImgView = holder.getView(R.id.self_dyn_img);
                dynImgView.setImageResource(R.drawable.ic_launcher);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        };

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mDynRecyclerView.setAdapter(dynAdapter);
        mDynRecyclerView.setLayoutManager(mLinearLayoutManager);
        queryGroupDyns();

    }

    /**
     * 初始化视图
     */
    private void initView() {
        // messageSession may be null if no local session has this id; every use checks it.
        sessionId = getIntent().getStringExtra("sessionId");
        // The result may be null when no local session has this id; title, switches and avatar
        // then fall back to empty, off and unset.
        messageSession = SessionDaoHelper.querySessionById(sessionId);// 根据sessionId查询会话
        Map<String, Object> jsonMap;
        Gson gson;
        String sessionTitle = "";
        String isTop = "";
        String isNoDisturing = "";
        if (messageSession != null) {
            gson = new Gson();
            // otherInfo is a JSON string; the per-user settings live under "mySessionSetting". If
            // either level is missing, both switches read as "false".
            jsonMap = gson.fromJson(messageSession.getOtherInfo(), Map.class);
            Map<String, Object> othersMap = jsonMap != null ? (Map<String, Object>) jsonMap.get("mySessionSetting") : null;
            sessionTitle = messageSession.getTitle();
            isTop = othersMap != null ? StrUtils.o2s(othersMap.get("isTop")) : "false";
            isNoDisturing = othersMap != null ? StrUtils.o2s(othersMap.get("isNodisturb")) : "false";
        }

        // titlebar部分的内容
        toolbar = (Toolbar) findViewById(R.id.contact_detail_toolbar);
        ViewGroup.MarginLayoutParams markLayoutParams = (ViewGroup.MarginLayoutParams) toolbar
                .getLayoutParams();
        // Pushes the toolbar down by the status bar height so it is not drawn under the status
        // bar.
        markLayoutParams.setMargins(0, getStatusBarHeight(), 0, 0); // 占位
        // 折叠式的toolbar
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(sessionTitle);
        collapsingToolbarLayout.setExpandedTitleGravity(Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL);
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same result rule as onBackPressed: only when the name changed or members were
                // added is RESULT_OK set; otherwise the caller receives the default cancelled
                // result.
                if (!StrUtils.isBlank(titleName) || isAddMembers) {
                    Intent resultIntent = new Intent();
                    if (!StrUtils.isBlank(titleName))
                        resultIntent.putExtra("name", titleName);
                    if (isAddMembers) {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("ids", newIds);
                        resultIntent.putExtra("idData", bundle);
                    }
                    setResult(Activity.RESULT_OK, resultIntent);
                }
                finish();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progress_bar); // 进度条
        exitBtn = (TextView) findViewById(R.id.btn_exit); // 点击退出按钮
        groupNameTx = (TextView) findViewById(R.id.group_name);
        groupNameTx.setText(sessionTitle);
        // Tapping the title opens the rename dialog; the listener type is the project's
        // click-throttling variant.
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
        if (messageSession != null)
            GlideUtil.getInstance().loadCircleImage(this, R.drawable.default_contact_org, messageSession.getSessionPic(), groupHeadImg);

        // 绑定事件
        addImageView.setOnClickListener(new OnClickAvoidForceListener() {
            // Opens the contact picker with the current members preselected; the chosen contacts
            // arrive in onActivityResult under CONTACTES_SESION_CREATOR.
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(SessionGroupActivity.this, MultiSelectActivity.class);
                Bundle bundleM = new Bundle();
                bundleM.putSerializable("data", lastSelect);
                intent.putExtras(bundleM);
                startActivityForResult(intent, CONTACTES_SESION_CREATOR);
            }
        });
        // The deletion screen works from the session id alone; whatever its result, the member
        // list is re-queried on return.
        delImageView.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(SessionGroupActivity.this, DeleteGroupMembersActivity.class);
                intent.putExtra("sessionId", sessionId);
                startActivityForResult(intent, DELETE_GROUP_MEMBER);
            }
        });

        //进动态详情
        findViewById(R.id.group_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.putExtra("groupId", sessionId);
                intent.putExtra("groupName",
                        messageSession != null ? messageSession.getTitle() : "");

                // The target activity is named by string, so a rename of that class is not caught
                // at compile time.
                intent.setClassName(SessionGroupActivity.this,
                        "creator.eamp.cc.circle.ui.activity.DynamicDetailActivity");
                startActivity(intent);
            }
        });

        // 成员列表
        recyclerView = (RecyclerView) findViewById(R.id.gv_members);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        groupInfoAdapter = new SessionGroupAdapter(this, memberLists);
        recyclerView.setAdapter(groupInfoAdapter);
        groupInfoAdapter
                .setOnItemClickLitener(new SessionGroupAdapter.OnItemClickLitener() {
                    // Opens the member's profile by emp_id of the tapped contact; position indexes
                    // memberLists, the same list the adapter shows.
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent();
                        intent.setClassName(SessionGroupActivity.this, "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                        intent.putExtra("userId", StrUtils.o2s(memberLists.get(position).getEmp_id()));
                        startActivity(intent);
                    }
                });

        // Both views share onClickListener, which tells them apart by view id.
        exitBtn.setOnClickListener(onClickListener); // 点击退出按钮
        groupHeadImg.setOnClickListener(onClickListener);

        // 设置置顶和免打扰
        msgTopCheck.setChecked("true".equals(isTop)
                ? true
                : false);

        msgAvoidCheck.setChecked("true".equals(isNoDisturing)
                ? true
                : false);

        // Listeners are attached after the initial setChecked calls, so restoring the saved state
        // does not send a settings request; every later toggle sends one.
        msgTopCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                sessionSetting(isChecked, "isTop");
            }
        });
        msgAvoidCheck
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        sessionSetting(isChecked, "isNodisturb");
                    }
                });
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Loading starts with the member ids; the contact details follow from the handler once
        // those ids arrive.
        queryGroupMembers();
    }

    /**
     * 查询群成员信息
     */
    private void queryGroupMembers() {
        // Fetches the member ids of this session; results go to mHandler as QUERY_MEMBERS_OK or
        // QUERY_MEMBERS_ERR.
        String path = String.format("/im/v1/sessions/%s/users", sessionId);
        Map<String, Object> cacheData = ServerEngine.serverCallRest("GET",
                path, null, null, new ServerCallback() {
                    @Override
                    public boolean serverCallback(String name, Map<String, Object> data,
                                                  boolean success, int code, String desc,
                                                  Map<String, Object> request_params) {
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
        // A non-null return from serverCallRest is treated as data already at hand and posted at
        // once, so QUERY_MEMBERS_OK can be handled twice: once from this map and again from the
        // callback.
        if (cacheData != null) {
            Message msg = Message.obtain();
            msg.what = QUERY_MEMBERS_OK;
            msg.obj = cacheData.get("data");
            mHandler.sendMessage(msg);
        }

    }

    private void queryGroupDyns() {

    }

    /**
     * 查询群成员详情
     */
    private void queryMembersDetail(List<String> ids) {
        // The member ids are sent as the "ids" parameter; the reply is a list of contact maps,
        // each turned into a Contact.
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("ids", ids);
        Map<String, Object> oldData = ServerEngine.serverCallRest("GET", "/cp/v2/contacts",
                parmas, null,
                new ServerCallback() {
                    @Override
                    public boolean serverCallback(String name, Map<String, Object> data,
                                                  boolean success, int code, String desc,
                                                  Map<String, Object> request_params) {
                        if (success) {
                            // Cleared only on success, so a failed request leaves the previous
                            // members on screen; an empty reply leaves the list empty and the
                            // count at 0.
                            memberLists.clear();

                            List<Map<String, Object>> members = (List<Map<String, Object>>) data.get("data");
                            if (members != null && members.size() > 0) {
                                for (Map<String, Object> member : members) {
                                    Contact paramsContact = new Contact(member);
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
        // As in queryGroupMembers, a non-null return fills the list right away and
        // QUERY_MEMBERS_DETAIL_OK may arrive twice, the second time from the callback.
        if (oldData != null) {
            memberLists.clear();
            List<Map<String, Object>> members = (List<Map<String, Object>>) oldData.get("data");
            if (members != null && members.size() > 0) {
                for (Map<String, Object> member : members) {
                    Contact paramsContact = new Contact(member);
                    memberLists.add(paramsContact);
                }
            }
            mHandler.sendEmptyMessage(QUERY_MEMBERS_DETAIL_OK);
        }
    }

    /**
     * 退出当前群组
     */
    private void outGroup() {
        // Removes the current user, from DE.getUserId, from this session; success closes the chat
        // via broadcast and failure shows the server's description.
        showProgress();
        String path = String.format("/im/v1/sessions/%s/users/%s", sessionId,
                DE.getUserId());
        ServerEngine.serverCallRest("DELETE", path, null, null,
                new ServerCallback() {
                    @Override
                    public boolean serverCallback(String name, Map<String, Object> data,
                                                  boolean success, int code, String desc,
                                                  Map<String, Object> request_params) {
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
     * 添加群成员
     */
    private void addGroupMember() {
        // Posts the emp_ids of selectedContacts as the request body; success sets isAddMembers and
        // reloads the members.
        showProgress();
        String path = String.format("/im/v1/sessions/%s/users", sessionId);
        ServerEngine.serverCallRest("POST", path, null,
                getUserIds(), new ServerCallback() {
                    @Override
                    public boolean serverCallback(String name, Map<String, Object> data,
                                                  boolean success, int code, String desc,
                                                  Map<String, Object> request_params) {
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
     * 设置是否消息提醒和置顶操作
     *
     * @param setParam
     * @param type
     */
    private void sessionSetting(final boolean setParam, final String type) {
        // Sends only the one flag that changed, e.g. toggling pin on gives body {"isTop": true};
        // an unknown type sends an empty body.
        showProgress();
        String path = String.format("/im/v1/mysessions/%s/setting", sessionId);
        Map<String, Object> body = new HashMap<>();
        if ("isTop".equals(type))
            body.put("isTop", setParam);
        else if ("isNodisturb".equals(type))
            body.put("isNodisturb", setParam);
        ServerEngine.serverCallRest("PUT", path, null, body,
                new ServerCallback() {
                    @Override
                    public boolean serverCallback(String name, Map<String, Object> data,
                                                  boolean success, int code, String desc,
                                                  Map<String, Object> request_params) {
                        Message msg = Message.obtain();
                        if (success) {
                            msg.what = SESSION_SET_OK;
                            // The handler merges this returned map into the stored session
                            // settings.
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
     * Any type other than "name" sends the last uploaded avatar URL as "icon"; "name" reads the
     * dialog's EditText, so the rename dialog must have been shown first.
     */
    private void editGroup(String type) {
        String path = String.format("/im/v1/sessions/%s", sessionId);
        Map<String, Object> body = new HashMap<>();
        if ("name".equals(type)) {
            String name = groupName.getText().toString();
            // Accepts 2 to 12 characters, counted as typed: "ab" passes, "a" or a 13-character
            // name shows a toast and sends nothing.
            if (name == null || name.length() < 2 || name.length() > 12) {
                ToastManager.getInstance(this).showToast("请输入正确的群名称！");
                return;
            }
            body.put("name", name);
            // The progress indicator is shown only for renames; the icon path starts without it.
            showProgress();
        } else {
            body.put("icon", updateUrl);
        }
        ServerEngine.serverCallRest("PUT", path, null, body,
                new ServerCallback() {
                    @Override
                    public boolean serverCallback(String name, Map<String, Object> data,
                                                  boolean success, int code, String desc,
                                                  Map<String, Object> request_params) {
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

    private void hideSoftInput(View view) {
        InputMethodManager im = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        // Uses the given view's window token, so it is called before the dialog that holds the
        // view is dismissed.
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // 更改群组名称
    private void showEditNameDialog() {
        // A fresh layout is inflated each time and groupName is re-pointed at its EditText, which
        // editGroup later reads.
        final View addLayout = getLayoutInflater().inflate(
                R.layout.layout_edit_group, null);
        groupName = (EditText) addLayout
                .findViewById(R.id.groupName_editText);
        groupName.setText(messageSession != null ? messageSession.getTitle() : "");
        // Puts the cursor at the trimmed length of the current title, e.g. after "Team" for the
        // title "Team".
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
        // Focus is requested after show so the edit field is active once the dialog is on screen.
        groupName.requestFocus();
    }

    /**
     * 处理相关视图的监听事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int i = v.getId();
            // Leaving the group needs a confirmation; outGroup runs only from the positive button.
            if (i == R.id.btn_exit) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SessionGroupActivity.this);
                builder.setTitle("提示");
                builder.setMessage("您确定要退出当前群组");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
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
                // Opens the gallery through TakePhoto; the picked and compressed image arrives in
                // takeSuccess, which uploads it.
                getTakePhoto().onPickFromGallery();
            }
        }
    };
    /**
     * Built in a field initializer, so it binds to the looper of the thread creating the activity;
     * callbacks post here so view work happens in one place.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The progress indicator is closed for every message, whichever request it answers.
            closeProgress();
            switch (msg.what) {
                case QUERY_MEMBERS_OK:
                    // Rebuilt from the reply, e.g. [{userId:"a"},{userId:"b"}] gives ["a","b"] and
                    // one detail query; an empty reply queries nothing and keeps the current
                    // member list.
                    newIds.clear();
                    List<Map<String, Object>> memebers = (List<Map<String, Object>>) msg.obj;
                    if (memebers != null && memebers.size() > 0) {
                        for (Map<String, Object> item : memebers) {
                            newIds.add(StrUtils.o2s(item.get("userId")));
                        }
                        if (newIds.size() > 0) {
                            queryMembersDetail(newIds);
                        }
                    }
                    break;
                case QUERY_MEMBERS_ERR:
                case QUERY_MEMBERS_DETAIL_ERR:
                    progressBar.setVisibility(View.GONE);
                    ToastManager.getInstance(SessionGroupActivity.this)
                            .showToast("查询群成员失败");
                    break;
                case EXIT_GROUP_OK:
                    // Tells other screens to dismiss this chat, then closes without setting a
                    // result.
                    Intent intent_SendBoardcast = new Intent(Constant.BROADCAST_DISMISS_MESSAGE_CHAT);
                    sendBroadcast(intent_SendBoardcast);
                    finish();
                    break;
                case EXIT_GROUP_ERR:
                    String desc=StrUtils.o2s(msg.obj);
                    ToastManager.getInstance(SessionGroupActivity.this)
                            .showToast(desc);
                    break;
                case ADD_GROUP_MEMBER_OK:
                    ToastManager.getInstance(SessionGroupActivity.this)
                            .showToast("添加成员成功");
                    // Marks that members changed before reloading, so leaving returns the
                    // refreshed newIds to the caller.
                    isAddMembers = true;
                    queryGroupMembers();
                    break;
                case ADD_GROUP_MEMBER_ERR:
                    break;
                case SESSION_SET_OK:
                    // Merges the returned flags into otherInfo: with stored
                    // {"mySessionSetting":{"isTop":false}} and a reply {"isTop":true}, isTop
                    // becomes true and isNodisturb is left as it was.
                    Map<String, Object> result = (Map<String, Object>) msg.obj;
                    ToastManager.getInstance(SessionGroupActivity.this).showToast("设置成功");
                    if (result != null && messageSession != null) {
                        Gson gson = new Gson();
                        Map<String, Object> jsonMap = gson.fromJson(messageSession.getOtherInfo(), Map.class);
                        Map<String, Object> othersMap;
                        // Missing JSON or a missing "mySessionSetting" entry each start from an
                        // empty map, so the reply's flags are still saved.
                        if (jsonMap != null) {
                            othersMap = (Map<String, Object>) jsonMap.get("mySessionSetting");
                        } else {
                            othersMap = new HashMap<>();
                            jsonMap = new HashMap<>();
                        }
                        if (othersMap == null)
                            othersMap = new HashMap<>();
                        if (result.get("isTop") != null)
                            othersMap.put("isTop", result.get("isTop"));
                        if (result.get("isNodisturb") != null)
                            othersMap.put("isNodisturb", result.get("isNodisturb"));
                        jsonMap.put("mySessionSetting", othersMap);
                        // The updated map is written back through putValues and the session is
                        // persisted, so the chat list sees the new settings.
                        messageSession.setOtherInfo(messageSession.putValues(jsonMap, messageSession.getOtherInfo()));
                        SessionDaoHelper.insertOrReplaceMessageSession(messageSession);
                    }
                    break;
                case SESSION_SET_ERR:
                    ToastManager.getInstance(SessionGroupActivity.this).showToast("设置失败");
                    break;
                case UPDATE_HEADIMG_OK:
                    Map<String, Object> data = (Map<String, Object>) msg.obj;
                    // Shows the uploaded image at once, then saves its URL as the group icon
                    // through editGroup.
                    updateUrl = StrUtils.o2s(data.get("fileUrl"));
                    GlideUtil.getInstance().loadCircleImage(SessionGroupActivity.this,
                            R.drawable.default_contact_org, updateUrl,
                            groupHeadImg);
                    editGroup("headImage");
                    break;
                case EDIT_GROUP_OK:
                    Map<String, Object> resultData = (Map<String, Object>) msg.obj;
                    if (resultData != null) {
                        // The reply's name is taken after either a rename or an icon change, so
                        // titleName, and with it the returned "name", is also set after an avatar
                        // update.
                        titleName = StrUtils.o2s(resultData.get("name"));
                        String pic = StrUtils.o2s(resultData.get("icon"));
                        if (messageSession != null) {
                            messageSession.setSessionPic(pic);
                            messageSession.setTitle(titleName);
                            SessionDaoHelper.insertOrReplaceMessageSession(messageSession);
                        }
                        GlideUtil.getInstance().loadCircleImage(SessionGroupActivity.this,
                                R.drawable.default_contact_org,
                                pic, groupHeadImg);
                        collapsingToolbarLayout.setTitle(titleName);
                        groupNameTx.setText(titleName);
                    }
                    break;
                case QUERY_MEMBERS_DETAIL_OK:
                    progressBar.setVisibility(View.GONE);
                    if (memberLists != null) {
                        // lastSelect is refilled from the members so the next picker launch
                        // preselects exactly them.
                        lastSelect.clear();
                        for (Contact cOrg : memberLists) {
                            lastSelect.add(cOrg);
                        }
                    }
                    // Shows the count with the "人" suffix, e.g. 5 members gives "5人".
                    membersText.setText((memberLists != null ? StrUtils.o2s(memberLists.size())
                            : "0") + "人");
                    groupInfoAdapter.setDataList(memberLists);
                    groupInfoAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first so gallery picks reach takeSuccess; the member request
        // codes are handled after it.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CONTACTES_SESION_CREATOR) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK with a non-empty "data" list triggers an add request; an empty
                // selection sends nothing.
                Bundle b = data.getExtras();
                selectedContacts = (ArrayList<Contact>) b
                        .getSerializable("data");
                if (selectedContacts != null) {
                    if (selectedContacts.size() > 0) {
                        addGroupMember();
                    }
                }
            }
        } else if (requestCode == DELETE_GROUP_MEMBER) {
            // Reloads members for any result code from the deletion screen, including a cancel.
            queryGroupMembers();
        }
    }

    /**
     * Builds the add-member body from the emp_id of each selected contact; with no selection it
     * returns an empty list.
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
        // Returns "name" when a rename or icon reply set titleName, and the "idData" bundle with
        // "ids" when members were added; otherwise no result is set.
        if (!StrUtils.isBlank(titleName) || isAddMembers) {
            Intent resultIntent = new Intent();
            if (!StrUtils.isBlank(titleName))
                resultIntent.putExtra("name", titleName);
            if (isAddMembers) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("ids", newIds);
                resultIntent.putExtra("idData", bundle);
            }
            setResult(Activity.RESULT_OK, resultIntent);
        }
        finish();
    }

    /**
     * 上传群头像图片
     *
     * @param filePath 图片本地路径
     */
    protected void uploadFile(String filePath) {
        // dealPicBeforeUpload prepares the upload parameters from the local file path; the
        // uploaded file's URL comes back as "fileUrl".
        Map<String, Object> params = MsgChatDealUtil.dealPicBeforeUpload(this, filePath, false);
        RestFileEngine.upLoadFile(params, null, new ServerCallback() {

            @Override
            public boolean serverCallback(String name, Map<String, Object> data,
                                          boolean success, int code, String desc, Map<String, Object> request_params) {
                Message msg = Message.obtain();
                // Only a successful upload with data posts a message; a failure sends nothing.
                if (success && data != null) {
                    msg.obj = data;
                    msg.what = UPDATE_HEADIMG_OK;
                    mHandler.sendMessage(msg);
                }
                return false;
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto store its pending state so a pick in progress survives re-creation of the
        // activity.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the stored invokeParam so a TakePhoto call that was waiting on permission can
        // continue or be dropped.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result is kept; a granted or denied check needs no later resume.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Created once, wrapped so its calls go through the permission check in invoke; the
     * compression config is re-applied on every call.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        // Compression caps: a max size of 50 * 1024 = 51200 and a longest side of 800 pixels.
        CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
        takePhoto.onEnableCompress(compressConfig, true);
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uploads the compressed copy, not the original picked file.
        uploadFile(result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i("", "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {

    }
}
