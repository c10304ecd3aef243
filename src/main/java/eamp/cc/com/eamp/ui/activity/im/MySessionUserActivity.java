/*
 * Shows one contact's profile and lets the viewer call, text, chat with, befriend or unfriend
 * them. onCreate first binds the views, then fills name, avatar, background and sex from the
 * locally cached Contact, and then asks the server for the full record, which overwrites those
 * views when it arrives. Every network callback only builds a Message and posts it to mHandler,
 * and all view updates happen in handleMessage. After that, onCreate either shows the accept bar
 * for a pending friend request or queries the friend book to label the add/delete button, and
 * finally loads up to four photo thumbnails. userId, isFrends, num, officeNum and mDyns are shared
 * between the setup methods, the callbacks and the click listener.
 */
package eamp.cc.com.eamp.ui.activity.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import core.eamp.cc.base.application.BaseApplication;
import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.adapter.BaseRecyclerAdapter;
import core.eamp.cc.base.ui.adapter.BaseViewHolder;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.DisplayUtil;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.config.DefaultAblumConfig;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.contact.db.dbhelper.ContactDaoHelper;
import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.im.ui.controller.MessageDetailsActivity;

import eamp.cc.com.eamp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MySessionUserActivity extends BaseActivity {
    private TextView perUsername, officephone, userpost, emailTextView;
    private TextView telphoneNum, jobNumber, sendMessage, addToCommon, dealFriend;
    private EditText dept;

    private RelativeLayout officeCallPhone;
    private RelativeLayout callPhone, sendMsg;
    private ImageView headImg, sexImage, content_rl_image;
    private Toolbar toolbar;
    private RecyclerView mDynRecyclerView;
    private BaseRecyclerAdapter dynAdapter;

    /**
     * Maps a user-type code to its label. It is filled from the user_type string array each time
     * the full record arrives, and a repeated code keeps the label that comes last.
     */
    private Map<String, String> userType = new HashMap<>();
    private BaseRecyclerAdapter orgAdapter;
    /**
     * Personal phone number taken from the server record. The SMS and dial actions read it, and it
     * is null until GET_OTHERINFO_OK is handled.
     */
    private String num;
    /**
     * Office phone number from the server record, dialed by the office row. That row is hidden
     * when this value is blank.
     */
    private String officeNum;
    /**
     * Each of these codes is the what of one Message that a network callback posts to mHandler.
     * handleMessage switches on them, so every value must stay distinct.
     */
    private static final int GET_OTHERINFO_OK = 1008;
    private static final int GET_OTHERINFO_ERR = 1009;
    private final int QUERY_DICT_OK = 1010;
    private final int QUERY_DICT_ERR = 1011;

    private final int ADD_FRIEND_OK = 1016;
    private final int ADD_FRIEND_ERR = 1017;

    private final int QUERY_CONTACT_OK = 1018;
    private final int QUERY_CONTACT_ERR = 1019;

    private final int DELETE_FRIEND_OK = 1020;
    private final int DELETE_FRIEND_ERR = 1021;
    private final int QUERY_DYNPIC_OK = 1022;

    /**
     * Id of the profiled user, read from the "userId" extra. It is compared with DE.getUserId() to
     * detect the viewer's own profile, which hides the contact actions and the friend button.
     */
    protected String userId;
    private String post = "";
    /**
     * These three fields are first set from the cached Contact, then replaced by the server
     * values, and are forwarded to the album screen by gotoDynDetail.
     */
    private String backgroundimage = "";
    private String headUserImg = "";
    private String userName = "";
    /**
     * Cached contact from the local database. initDate queries it only while it is null, so a
     * value assigned before initDate runs is kept.
     */
    protected Contact cUser;
    /**
     * True when the profiled user is in the viewer's myFriends book. queryContactByBooks sets it
     * and DELETE_FRIEND_OK resets it; the button click and QUERY_CONTACT_OK read it to choose
     * between delete and add.
     */
    private boolean isFrends = false;
    /**
     * Thumbnail URLs backing dynAdapter. The list object is never replaced, only cleared and
     * refilled, so the adapter and getItemCount always read the same list.
     */
    private List<String> mDyns = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysession_user);
        // initView must run first because initDate, initFriendConfig and the handler all write
        // into the views it binds. initDate also sets userId before the friend and album queries
        // use it.
        initView();
        initDate();
        initFriendConfig();
        initSelfCircleDyn();
    }

    /**
     * Makes the photo section visible and routes both a tap on the section and a tap on any
     * thumbnail to the same album screen. It then fills a horizontal strip from the server.
     */
    private void initSelfCircleDyn() {
        findViewById(R.id.lin_dyn).setVisibility(View.VISIBLE);
        findViewById(R.id.lin_dyn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDynDetail();
            }
        });
        mDynRecyclerView = (RecyclerView) findViewById(R.id.dyn_recycler);
        // Turns off nested scrolling so the strip does not take part in the enclosing view's
        // scrolling.
        mDynRecyclerView.setNestedScrollingEnabled(false);
        dynAdapter = new BaseRecyclerAdapter(this, mDyns, R.layout.item_im_dyn) {
            @Override
            public void convert(BaseViewHolder holder, Object o) {
                // Each item is a URL string, loaded into the thumbnail with icon_default_work as
                // the placeholder.
                GlideUtil.getInstance().loadImage(MySessionUserActivity.this, R.drawable.icon_default_work, String.valueOf(o), (ImageView) holder.getView(R.id.self_dyn_img));
            }

            @Override
            public int getItemCount() {
                // Shows at most four thumbnails. For example, 7 URLs give 4 items, 2 URLs give 2,
                // and a null or empty list gives 0.
                return mDyns != null && mDyns.size() > 0 ? (mDyns.size() <= 4 ? mDyns.size() : 4) : 0;
            }
        };
        dynAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                gotoDynDetail();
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
        // The query runs last so that dynAdapter and mDynRecyclerView exist by the time
        // QUERY_DYNPIC_OK writes to them.
        querySelfDyns();
    }

    private void gotoDynDetail() {//查看个人的动态列表
        // The album activity is started by its class name string. It receives the current id,
        // name, avatar and background, plus whatever jobNumber shows at the moment of the click,
        // which is the masked work number once the server record has arrived.
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("headImg", headUserImg);
        intent.putExtra("backgroundimage", backgroundimage);
        intent.putExtra("workno", jobNumber.getText());
        intent.setClassName(this, "creator.eamp.cc.circle.ui.activity.DynamicAlbumActivity");
        startActivity(intent);
    }

    private boolean isFriendHint() {
        // Takes the request path only when type is "friendHint" and state is "0". It shows the
        // hint text, and pressing accept hands msgId back as a RESULT_OK result and closes this
        // screen. Any other combination returns false.
        if ("friendHint".equals(getIntent().getStringExtra("type")) && "0".equals(getIntent().getStringExtra("state"))) {
            findViewById(R.id.friend_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.friend_hit)).setText(getIntent().getStringExtra("hint"));
            final String msgId = getIntent().getStringExtra("msgId");
            findViewById(R.id.friend_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("msgId", msgId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    protected void initFriendConfig() {
        // When a pending request is being shown, or the profile is the viewer's own, no friend
        // button is wired and no friend query is made. dealFriend stays null in both cases.
        if (!isFriendHint()) {
            userId = getIntent().getStringExtra("userId");
            if (!userId.equals(DE.getUserId())) {
                // dealFriend is assigned only here. The messages that touch it come only from
                // queryContactByBooks and deleteMyFriend, and both can start only after this
                // assignment.
                dealFriend = (TextView) findViewById(R.id.add_friend);
                dealFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For a current friend, the click asks for confirmation and then deletes.
                        // Otherwise it opens the verification dialog, whose send button files a
                        // friend request.
                        if (isFrends) {
                            new AlertDialog.Builder(MySessionUserActivity.this).setMessage("确定删除好友吗？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            deleteMyFriend();
                                        }
                                    }).show();
                        } else {
                            createVeriDialog();
                        }
                    }
                });
                queryContactByBooks();
            }
        }
    }

    /**
     * Binds the views and builds the organisation list. All clickable rows share
     * onClickAvoidForceListener, which tells them apart by view id.
     */
    private void initView() {
        perUsername = (TextView) findViewById(R.id.per_username);
        telphoneNum = (TextView) findViewById(R.id.tv_contact_phonenum);
        emailTextView = (TextView) findViewById(R.id.tv_contact_email);
        jobNumber = (TextView) findViewById(R.id.tv_contact_job);
        userpost = (TextView) findViewById(R.id.tv_contact_post);
        officephone = (TextView) findViewById(R.id.tv_bangong_phone);
        sendMessage = (TextView) findViewById(R.id.send_message_btn);
        addToCommon = (TextView) findViewById(R.id.add_to_momon);

        sendMsg = (RelativeLayout) findViewById(R.id.iv_contact_sendmessage);
        callPhone = (RelativeLayout) findViewById(R.id.iv_call_phone);

        officeCallPhone = (RelativeLayout) findViewById(R.id.popu_bangong_layout);
        headImg = (ImageView) findViewById(R.id.user_head_img);
        sexImage = (ImageView) findViewById(R.id.imageview_sex);
        content_rl_image = (ImageView) findViewById(R.id.content_image);
        dept = (EditText) findViewById(R.id.my_department);
        // The department EditText is used for display only, with its cursor hidden and its text
        // kept to one line.
        dept.setCursorVisible(false);
        dept.setSingleLine(true);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.org_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(MySessionUserActivity.this);
        recyclerView.setLayoutManager(manager);
        // The organisation list starts empty. GET_OTHERINFO_OK fills it with one line per crumb.
        orgAdapter = new BaseRecyclerAdapter<String>(MySessionUserActivity.this, new ArrayList<String>(), R.layout.item_org_rectclerview) {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = BaseViewHolder.createViewHolder(mContext, parent, mItemLayoutId);
                ((EditText) viewHolder.getView(R.id.my_department)).setCursorVisible(false);
                return viewHolder;
            }

            @Override
            public void convert(BaseViewHolder holder, String s) {
                holder.setText(R.id.my_department, s);
            }
        };
        recyclerView.setAdapter(orgAdapter);

        sendMsg.setOnClickListener(onClickAvoidForceListener);
        callPhone.setOnClickListener(onClickAvoidForceListener);
        officeCallPhone.setOnClickListener(onClickAvoidForceListener);
        sendMessage.setOnClickListener(onClickAvoidForceListener);
        addToCommon.setOnClickListener(onClickAvoidForceListener);
    }

    /**
     * Read from the "isVisible" extra and false by default. It decides whether the send button and
     * the private_info block are shown, and QUERY_CONTACT_OK later shows private_info if either
     * this flag or isFrends is true.
     */
    private boolean isVisible = false;

    private void initDate() {
        isVisible = getIntent().getBooleanExtra("isVisible", false);
        userId = getIntent().getStringExtra("userId");
        if (cUser == null) {
            cUser = ContactDaoHelper.queryContactById(userId);
        }
        toolbar = (Toolbar) findViewById(R.id.user_detail_toolbar);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Sets the toolbar's top margin to the status bar height so that it sits below the status
        // bar.
        lp.setMargins(0, getStatusBarHeight(), 0, 0);
        toolbar.requestLayout();
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Cached values are shown at once, before the server answers. Unlike the later server
        // load, this background load sets a placeholder but no error image.
        if (cUser != null) {
            perUsername.setText(cUser.getName());
            headUserImg = cUser.getEmp_head_img();
            userName = cUser.getEmp_name();
            backgroundimage = StrUtils.o2s(cUser.getValue("backgroundimage"));
            Glide.with(BaseApplication.getInstance().getApplicationContext())
                    .load(backgroundimage)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(DefaultAblumConfig.getDefaultAblumRes(StrUtils.o2s(cUser.getValue("workno"))))
                    .into(content_rl_image);
            // Sex "2" selects the female flag and default avatar. Any other value, including null,
            // selects the male ones.
            if ("2".equals(cUser.getEmp_sex())) {
                sexImage.setImageResource(R.drawable.contact_girl_flag);
                GlideUtil.getInstance().loadCircleImage(MySessionUserActivity.this, R.drawable.default_contact_woman, headUserImg, headImg);
            } else {
                sexImage.setImageResource(R.drawable.contact_boy_flag);
                GlideUtil.getInstance().loadCircleImage(MySessionUserActivity.this, R.drawable.default_contact_man, headUserImg, headImg);
            }
        }

        // On the viewer's own profile the call, SMS, chat and add-to-common controls are hidden.
        // GET_OTHERINFO_OK later sets the call and SMS rows from the phone number again, whoever
        // the user is.
        if (userId.equals(DE.getUserId())) {
            callPhone.setVisibility(View.INVISIBLE);
            sendMsg.setVisibility(View.INVISIBLE);
            sendMessage.setVisibility(View.GONE);
            addToCommon.setVisibility(View.GONE);
        } else {
            sendMessage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        findViewById(R.id.private_info).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // The full record is fetched last, after the cached data is shown, so the server values
        // win.
        getOtherInfo();
    }

    private void getOtherInfo() {
        showProgress("正在加载...");
        // Builds /cp/v2/contacts/{userId} with isFullPath set to true. For example, userId "u1"
        // gives /cp/v2/contacts/u1.
        String path = String.format("/cp/v2/contacts/%s", userId);
        Map<String, Object> params = new HashMap<>();
        params.put("isFullPath", true);
        ServerEngine.serverCallRest("GET", path, params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                // The progress dialog is closed on both success and failure, before the result is
                // posted. Only the "data" entry of the response is passed to the handler.
                closeProgress();
                if (success && data != null) {
                    Message msg = Message.obtain();
                    msg.what = GET_OTHERINFO_OK;
                    msg.obj = data.get("data");
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(GET_OTHERINFO_ERR);
                }
                return false;
            }
        });
    }

    private void queryDict() {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("dictTypeNames", "员工岗位");

        ServerEngine.serverCall("queryDict", paraMap, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                Message msg = Message.obtain();
                if (success) {
                    try {
                        msg.obj = data.get("员工岗位");
                        msg.what = QUERY_DICT_OK;
                    } catch (Exception e) {
                        msg.obj = "获取员工岗位信息失败";
                        msg.what = QUERY_DICT_ERR;
                    }
                } else {
                    msg.obj = "获取员工岗位信息失败";
                    msg.what = QUERY_DICT_ERR;
                }
                mHandler.sendMessage(msg);
                return true;
            }
        }, false);
    }

    /**
     * Sends a friend request with the typed explanation, which may be empty, to the myFriends
     * book. The result only closes the progress dialog and shows a toast, and isFrends is not
     * changed.
     */
    protected void addMyFriend(String explain) {
        showProgress();
        Map<String, Object> body = new HashMap<>();
        body.put("userId", userId);
        body.put("explain", explain);
        Map<String, Object> params = new HashMap<>();
        params.put("bookCode", "myFriends");
        ServerEngine.serverCallRest("POST", "/app/v1/friend/requests", params, body, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null) {
                    Message msg = Message.obtain();
                    msg.what = ADD_FRIEND_OK;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(ADD_FRIEND_ERR);
                }
                return false;
            }
        });
    }

    /**
     * Removes this one user from the myFriends address book. The id travels in a one-element
     * deleteIds list in the query parameters.
     */
    protected void deleteMyFriend() {
        showProgress();
        List<String> userIds = new ArrayList<>();
        userIds.add(userId);
        String path = String.format("/app/v1/friend/addressbooks/%s/contacts", "myFriends");
        Map<String, Object> params = new HashMap<>();
        params.put("deleteIds", userIds);
        ServerEngine.serverCallRest("DELETE", path, params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success) {
                    // On success the local contact database is refreshed before the handler resets
                    // the button to add.
                    updateContacts();
                    mHandler.sendEmptyMessage(DELETE_FRIEND_OK);
                } else {
                    mHandler.sendEmptyMessage(DELETE_FRIEND_ERR);
                }
                return false;
            }
        });
    }

    /**
     * Downloads the contact list and reloads the local contact database from its "data" list. It
     * posts no message, and any exception raised while storing is caught and dropped.
     */
    private void updateContacts() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cascade", true);
        ServerEngine.serverCallRest("GET", "/cp/v2/contacts", null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null) {
                    try {
                        ContactDaoHelper.initLocalDBContacts((List<Map<String, Object>>) data.get("data"), false, null);
                    } catch (Exception ex) {
                    }
                }
                return false;
            }
        });
    }

    /**
     * 查询当前联系人的动态
     */
    private void querySelfDyns() {
        // Asks for the profiled user's photo URLs. The whole response map is posted, and the
        // handler reads its "data" entry. A failed call posts nothing, so the strip stays as it
        // was.
        Map<String, Object> params = new HashMap<>();
        params.put("addressUserId", userId);
        ServerEngine.serverCallRest("GET", "/app/v1/circles/picture", params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success && data != null) {
                    Message message = Message.obtain();
                    message.what = QUERY_DYNPIC_OK;
                    message.obj = data;
                    mHandler.sendMessage(message);
                }
                return false;
            }
        });
    }

    /**
     * Loads the viewer's private myFriends book and decides whether the profiled user is in it.
     */
    protected void queryContactByBooks() {
        Map<String, Object> params = new HashMap<>();
        params.put("bookType", "private");
        params.put("bookCode", "myFriends");
        ServerEngine.serverCallRest("GET", "/cp/v2/contacts", params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                if (success) {
                    if (data != null) {
                        // isFrends starts false for each response. It becomes true when any entry
                        // holds userId as any of its values, not only under an id key. For
                        // example, an entry {"id":"u1"} with userId "u1" sets it to true, and
                        // later entries cannot set it back to false.
                        isFrends = false;
                        List<Map<String, Object>> contactDatas = (List<Map<String, Object>>) data.get("data");
                        if (contactDatas != null && contactDatas.size() > 0) {
                            for (Map<String, Object> item : contactDatas) {
                                if (item.containsValue(userId)) {
                                    isFrends = true;
                                }
                            }
                        }
                    } else {
                        // A successful call with no data counts as not a friend, and the button is
                        // still shown.
                        isFrends = false;
                    }
                    mHandler.sendEmptyMessage(QUERY_CONTACT_OK);
                } else {
                    mHandler.sendEmptyMessage(QUERY_CONTACT_ERR);
                }
                return false;
            }
        });
    }

    protected void createVeriDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入好友验证消息");
        LinearLayout linearLayout = new LinearLayout(this);
        final EditText editText = new EditText(this);
        // The input fills the dialog width, with a 16dp margin on the left, top and right,
        // converted to pixels by dip2px. There is no bottom margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(DisplayUtil.dip2px(this, 16), DisplayUtil.dip2px(this, 16), DisplayUtil.dip2px(this, 16), 0);
        linearLayout.addView(editText, lp);
        builder.setView(linearLayout);
        builder.setPositiveButton("发送申请", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The typed text is trimmed before it is sent as the request explanation.
                addMyFriend(editText.getText().toString().trim());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Runs every view update that the network callbacks trigger. The no-argument Handler binds to
     * the looper of the thread that builds the activity, which for an activity is the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_OTHERINFO_OK:
                    // Data that is null or not a map is ignored, and the views keep the cached
                    // values.
                    if (msg.obj instanceof Map) {
                        Map<String, Object> otherinfo = (Map<String, Object>) msg.obj;
                        if (otherinfo != null) {
                            // A blank phone, office phone or email is shown as 暂无, while num and
                            // officeNum keep the raw value.
                            telphoneNum.setText(StrUtils.isBlank(otherinfo.get("phone")) ? "暂无" : StrUtils.o2s(otherinfo.get("phone")));
                            officephone.setText(StrUtils.isBlank(otherinfo.get("USER_WORKTEL")) ? "暂无" : StrUtils.o2s(otherinfo.get("USER_WORKTEL")));
                            num = StrUtils.o2s(otherinfo.get("phone"));
                            officeNum = StrUtils.o2s(otherinfo.get("USER_WORKTEL"));
                            userName = StrUtils.o2s(otherinfo.get("name"));
                            // The office row is shown only for a non-blank office number, and the
                            // call and SMS rows only for a non-blank personal number.
                            officeCallPhone.setVisibility(StrUtils.isBlank(officeNum) ? View.GONE : View.VISIBLE);
                            if (StrUtils.isBlank(num)) {
                                callPhone.setVisibility(View.GONE);
                                sendMsg.setVisibility(View.GONE);
                            } else {
                                callPhone.setVisibility(View.VISIBLE);
                                sendMsg.setVisibility(View.VISIBLE);
                            }
                            perUsername.setText(StrUtils.o2s(otherinfo.get("name")));
                            emailTextView.setText(StrUtils.isBlank(otherinfo.get("email")) ? "暂无" : StrUtils.o2s(otherinfo.get("email")));
                            String workNo = StrUtils.o2s(otherinfo.get("workno"));
                            // Keeps all but the last three characters of the work number and adds
                            // ***. For example, "20190123" becomes "20190***", and "123", whose
                            // length is not above 3, becomes "***".
                            jobNumber.setText(StrUtils.isBlank(workNo) ? "暂无" : (workNo.substring(0, workNo.length() > 3 ? workNo.length() - 3 : 0) + "***"));
                            backgroundimage = StrUtils.o2s(otherinfo.get("backgroundimage"));
                            headUserImg = StrUtils.o2s(otherinfo.get("avatar"));
                            // Unlike the cached load in initDate, this load also sets an error
                            // image, so a failed background falls back to the work-number default.
                            Glide.with(BaseApplication.getInstance().getApplicationContext())
                                    .load(backgroundimage)
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .placeholder(DefaultAblumConfig.getDefaultAblumRes(StrUtils.o2s(otherinfo.get("workno"))))
                                    .error(DefaultAblumConfig.getDefaultAblumRes(StrUtils.o2s(otherinfo.get("workno"))))
                                    .into(content_rl_image);
                            if ("2".equals(StrUtils.o2s(otherinfo.get("sex")))) {
                                sexImage.setImageResource(R.drawable.contact_girl_flag);
                                GlideUtil.getInstance().loadCircleImage(MySessionUserActivity.this, R.drawable.default_contact_woman, headUserImg, headImg);
                            } else {
                                sexImage.setImageResource(R.drawable.contact_boy_flag);
                                GlideUtil.getInstance().loadCircleImage(MySessionUserActivity.this, R.drawable.default_contact_man, headUserImg, headImg);
                            }
                            // Each crumb becomes one line made of its fullpath, a space and a
                            // label. The label is chosen by the pid of the first group and is
                            // empty for any pid other than the three listed. For example, fullpath
                            // "A/B" with pid "Z-1k" gives "A/B 本科生". A null or empty crumbs list
                            // leaves the previous lines in place.
                            List<Map<String, Object>> crumbs = (List<Map<String, Object>>) otherinfo.get("crumbs");
                            if (crumbs != null && crumbs.size() > 0) {
                                List datas = new ArrayList();
                                for (Map<String, Object> map : crumbs) {
                                    String orgName = "";
                                    if (map.get("groups") != null && map.get("groups") instanceof List) {
                                        List list = (List) map.get("groups");
                                        if (list != null && list.size() > 0 && list.get(0) instanceof Map) {
                                            Map groupMap = (Map) list.get(0);
                                            if (groupMap != null) {
                                                String pid = StrUtils.o2s(groupMap.get("pid"));
                                                if ("Z-11".equals(pid)) {
                                                    orgName = "老师";
                                                } else if ("Z-1k".equals(pid)) {
                                                    orgName = "本科生";
                                                } else if ("Z-1l".equals(pid)) {
                                                    orgName = "研究生";
                                                }
                                            }
                                        }
                                    }
                                    datas.add(StrUtils.o2s(map.get("fullpath")) + " " + orgName);
                                }
                                orgAdapter.setList(datas);
                                orgAdapter.notifyDataSetChanged();
                            }
                            // userType is filled from the user_type entries, each "code,label";
                            // an unknown code shows "暂无".
                            for (String userCode : getResources().getStringArray(R.array.user_type)) {
                                String[] dicts = userCode.split(",");
                                if (dicts.length > 1) {
                                    userType.put(dicts[0], dicts[1]);
                                }
                            }
                            // The raw USER_TYPE value is looked up among the array codes. A
                            // missing field or unknown code gives null, which is shown as 暂无.
                            String type = userType.get(StrUtils.o2s(otherinfo.get("USER_TYPE")));
                            userpost.setText(StrUtils.isBlank(type) ? "暂无" : type);
                        }
                    }
                    break;
                case QUERY_DICT_OK:
                    List<Map<String, Object>> dictData = (List<Map<String, Object>>) msg.obj;
                    if (dictData != null && dictData.size() > 0) {
                        for (Map<String, Object> map : dictData) {
                            if (post.equals(StrUtils.o2s(map.get("dictdataName")))) {
                                userpost.setText(StrUtils.o2s(map.get("dictdataValue")));
                                break;
                            }
                        }
                    }
                    break;
                case ADD_FRIEND_OK:
                    // Closes the progress dialog that addMyFriend opened. The delete results below
                    // close the one opened by deleteMyFriend.
                    closeProgress();
                    ToastManager.getInstance(MySessionUserActivity.this).showToast("已发送好友申请");
                    break;
                case ADD_FRIEND_ERR:
                    closeProgress();
                    ToastManager.getInstance(MySessionUserActivity.this).showToast("好友申请发送失败");
                    break;
                case DELETE_FRIEND_ERR:
                    closeProgress();
                    ToastManager.getInstance(MySessionUserActivity.this).showToast("删除好友失败");
                    break;
                case DELETE_FRIEND_OK:
                    closeProgress();
                    ToastManager.getInstance(MySessionUserActivity.this).showToast("删除好友成功");
                    // Only the flag and the button label are reset here. The chat button and
                    // private_info keep their current visibility.
                    isFrends = false;
                    dealFriend.setText("加为好友");
                    break;
                case QUERY_CONTACT_OK:   //获取Friends好友
                    // The button is shown only after a successful query. The chat button is only
                    // switched on here for friends, never switched off.
                    dealFriend.setVisibility(View.VISIBLE);
                    dealFriend.setText(isFrends ? "删除好友" : "加为好友");
                    if (isFrends) {
                        sendMessage.setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.private_info).setVisibility(isVisible ? View.VISIBLE : (isFrends ? View.VISIBLE : View.GONE));
                    break;
                case QUERY_CONTACT_ERR:
                    // A failed query hides both the friend button and the chat button, even when
                    // isVisible turned the chat button on.
                    dealFriend.setVisibility(View.GONE);
                    sendMessage.setVisibility(View.GONE);
                    break;
                case QUERY_DICT_ERR:
                    ToastManager.getInstance(MySessionUserActivity.this).showToast((String) msg.obj);
                    break;
                case QUERY_DYNPIC_OK:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    // Fills mDyns in place and passes the same list to the adapter, and
                    // getItemCount still caps the strip at four. A null or empty list hides the
                    // strip.
                    List<String> pics = (List<String>) map.get("data");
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
            }
        }
    };
    /**
     * Handles every action row in one place and chooses the action by the clicked view's id.
     */
    private OnClickAvoidForceListener onClickAvoidForceListener = new OnClickAvoidForceListener() {

        @Override
        public void onClickAvoidForce(View v) {
            switch (v.getId()) {
                case R.id.iv_contact_sendmessage:
                    // Opens an SMS composer addressed to num. GET_OTHERINFO_OK makes this row
                    // visible only when num is not blank.
                    Uri smsToUri = Uri.parse("smsto:" + num);
                    Intent intentMsg = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    startActivity(intentMsg);
                    break;
                case R.id.iv_call_phone:
                    Intent intent = new Intent();//创建打电话的意图
                    // ACTION_DIAL opens the dialer with the number, which needs no call permission.
                    intent.setAction(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + num);
                    intent.setData(data);//设置电话号码
                    startActivity(intent);
                    break;
                case R.id.send_message_btn:     //与该好友聊天
                    // Any open MessageDetailsActivity is finished before the chat opens. This
                    // profile is finished as well, so pressing back from the chat skips both.
                    if (MessageDetailsActivity.instance != null) {
                        MessageDetailsActivity.instance.finish();
                    }
                    Intent intents = new Intent();
                    intents.setClassName(MySessionUserActivity.this, "eamp.cc.com.eamp.ui.activity.im.MyMessageDetailsActivity");
                    intents.putExtra("userId", userId);
                    startActivity(intents);
                    finish();
                    break;
                case R.id.add_to_momon:     //添加到常用，暂未开放
                    ToastManager.getInstance(MySessionUserActivity.this).showToast("暂未开放");
                    break;
                case R.id.popu_bangong_layout:
                    // startActivity throws when no installed app handles the dial intent. The
                    // exception is caught and logged here, so the click does nothing.
                    try {
                        Intent in = new Intent();
                        in.setAction(Intent.ACTION_DIAL);
                        Uri uri = Uri.parse("tel:" + officeNum);
                        in.setData(uri);
                        startActivity(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
