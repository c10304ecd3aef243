/*
 * Shows a paged feed of circle posts with a profile header, for the main circle, one group or one
 * person, depending on the fragment arguments. Each REST call runs through ServerEngine or
 * RestFileEngine, and its callback posts a Message to mHandler, where every list and header change
 * is made. Clicks on likes, comments, deletes and groups arrive through CircleAdapter's
 * child-click listener and start those calls. Photo picking goes through a TakePhoto proxy:
 * multiple picked images open SendDynamicsActivity, while a cropped cover image is uploaded and
 * then saved as the user's background. The order of calls matters: onCreateView runs initData,
 * initToolbar and then initView, because later steps read the type, groupId and header fields that
 * earlier steps set.
 */
package creator.eamp.cc.circle.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper;
import com.meltano.eamp.db.contact.entity.LoginUser;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.takephoto.app.TakePhoto;
import core.eamp.cc.base.takephoto.app.TakePhotoImpl;
import core.eamp.cc.base.takephoto.compress.CompressConfig;
import core.eamp.cc.base.takephoto.model.CropOptions;
import core.eamp.cc.base.takephoto.model.InvokeParam;
import core.eamp.cc.base.takephoto.model.TContextWrap;
import core.eamp.cc.base.takephoto.model.TImage;
import core.eamp.cc.base.takephoto.model.TResult;
import core.eamp.cc.base.takephoto.model.TakePhotoOptions;
import core.eamp.cc.base.takephoto.permission.InvokeListener;
import core.eamp.cc.base.takephoto.permission.PermissionManager;
import core.eamp.cc.base.takephoto.permission.TakePhotoInvocationHandler;
import core.eamp.cc.base.ui.adapter.HeaderAndFooterWrapper;
import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.config.DefaultAblumConfig;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;
import core.eamp.cc.net.upload.RestFileEngine;

import creator.eamp.cc.circle.R;
import creator.eamp.cc.circle.adapter.CircleAdapter;
import creator.eamp.cc.circle.ui.activity.DynamicDetailActivity;
import creator.eamp.cc.circle.ui.activity.SendDynamicsActivity;
import creator.eamp.cc.circle.ui.adapter.Constant;
import creator.eamp.cc.circle.ui.bean.DynamicBean;
import creator.eamp.cc.circle.ui.bean.ImageInfo;
import creator.eamp.cc.circle.ui.view.CircleFrameLayout;
import creator.eamp.cc.circle.ui.view.refresh.NormalFooter;
import creator.eamp.cc.circle.utils.CommonUtils;
import creator.eamp.cc.circle.utils.GlideCircleTransform;
import creator.eamp.cc.circle.utils.GlideRoundTransform;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态圈子Main Fragment
 */
public class CircleFragment extends BasicFragment implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Callback for the host. It receives the unread-message count string after each unread query
     * handled by notifyHeadDataSetChanged with type "2", and null when the user taps the unread
     * bar to open the messages.
     */
    public interface OnUnreadNumRefreshListener {
        void OnUnreadNumRefresh(String num);
    }

    /**
     * Root view inflated in onCreateView. Every findViewById lookup in initToolbar and initView
     * goes through it, so it must be set before either of them runs.
     */
    private View convertView;

    protected Toolbar toolbar;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout swipeRefreshLayout;
    private TextView replyBtn;
    /**
     * The list handed to mCircleAdapter through setList. Each page response is appended to it, and
     * a page-1 response clears it first, so one list holds every loaded page in order.
     */
    private List<DynamicBean> datas = new ArrayList<DynamicBean>();
    /**
     * 1-based number of the page last shown. QUERY_DYNAMIC_OK overwrites it with the server's
     * pageIndex, and load-more asks for pageNo + 1 only while pageNo * pageSize is below total.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    //总条数
    private int total = 0;
    private LinearLayoutManager mLinearLayoutManager;
    private CircleAdapter mCircleAdapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private EditText editText;
    private LinearLayout edittextbody;
    private CircleFrameLayout recyBody;
    /**
     * Keyboard height from the previous global layout pass. The layout listener compares against
     * it and returns early when the height has not changed, so the list is not scrolled again on
     * every layout.
     */
    private int currentKeyboardH;
    /**
     * Adapter index of the post last touched through a child click. It is sent with like, reply
     * and delete requests, and it is scrolled to as currentPosition + 1 to step past the header
     * view in the wrapper.
     */
    private int currentPosition;
    /**
     * Set by updateEditTextBodyVisible when a comment box opens, and read by circleDynamicReply
     * when the send button is pressed. A blank parentReplyId leaves the parent key out of the
     * request body.
     */
    private String parentReplyId;
    private String dynamicId;
    /**
     * Last offset given to scrollToPositionWithOffset. When the keyboard closes, or no item height
     * was recorded, the listener scrolls with this stored value again.
     */
    private int listviewOffset;
    //用来区分动态类型：1为群组，2为个人
    private String type = "";

    /**
     * Read from the arguments in initToolbar. When it is blank, queryCircleDynamic sends no
     * groupId parameter.
     */
    private String groupId = "";

    /**
     * Profile owner from the arguments. When it is blank, initData falls back to the signed-in
     * user. When it differs from the signed-in user, it is sent as addressUserId to filter the
     * feed.
     */
    private String userId;
    private String userName;

    private ImageView userHeadImg;
    private ImageView userAlbumBac;
    private ImageView headIv_msg;
    private TextView userNameTv;
    private TextView unReadNum;
    /**
     * Container for the unread-message row in the header. notifyHeadDataSetChanged shows it only
     * when the parsed unread count is above zero.
     */
    private View unreadMsgLin;
    private View headerView;
    /**
     * Created lazily by getTakePhoto and reused. invokeParam holds the call that is waiting for a
     * permission answer, so onRequestPermissionsResult can resume it.
     */
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private OnUnreadNumRefreshListener onUnreadNumRefreshListener;

    /**
     * Message codes for mHandler. Each network callback posts one of them, with arg1 holding the
     * post index and arg2 the comment index where these are needed. CLOSE_PROGRESS has no case of
     * its own, because handleMessage closes the progress dialog for every code.
     */
    private final int QUERY_DYNAMIC_OK = 1020;
    private final int LIKE_DYNAMIC_OK = 1021;
    private final int DELETE_DYNAMIC_OK = 1022;
    private final int REPLY_DYNAMIC_OK = 1023;
    private final int QUERY_DYNAMIC_ERR = 1024;
    private final int DELSTE_REPLY_OK = 1025;
    private final int DELSTE_REPLY_ERR = 1026;
    private final int WHAT_UP_PICTRUE = 1027;
    private final int WHAT_UP_BAC = 1028;
    private final int UPDATA_SUCCESS = 1029;
    private final int UPDATA_FAIL = 1030;
    private final int CLOSE_PROGRESS = 1031;
    private final int GET_READNUM_OK = 1032;
    private final int GET_READNUM_ERR = 1033;
    /**
     * Request code shared by the text-only and image post screens. A RESULT_OK coming back with it
     * reloads page 1.
     */
    private int SEND_DYNMAIC_REQUEST = 10010;
    /**
     * Reused for each multi-image pick. It is cleared before being filled, then passed as a
     * Serializable extra to SendDynamicsActivity.
     */
    private List<ImageInfo> pics = new ArrayList<>();
    /**
     * Created with only a callback, so it uses the looper of the thread that constructs the
     * fragment. Server callbacks post here, and the list and views are then changed on that
     * thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs before the switch, so any reply, success or failure, closes the progress dialog
            // opened earlier, for example the one shown in onActivityResult.
            closeProgress();
            switch (msg.what) {
                case QUERY_DYNAMIC_ERR: {
                    // The like, reply, delete and query failures all share this code, so both
                    // refresh and load-more are stopped, whichever one was running.
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                    // Shows the server's errorMessage when the callback passed one as a String.
                    // Empty messages sent with sendEmptyMessage have no obj and fall back to the
                    // fixed text.
                    if (!(StrUtils.isBlank(msg.obj)) && (msg.obj instanceof String)) {
                        ToastManager.getInstance(getActivity()).showToast(StrUtils.o2s(msg.obj));
                    } else {
                        ToastManager.getInstance(getActivity()).showToast("服务器繁忙，请稍后再试");
                    }

                    break;
                }
                case QUERY_DYNAMIC_OK: {
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                    // Holds the "data" object of the list response, or the synchronous value
                    // returned by serverCallRest. It carries pageIndex, total and contents.
                    Map map = (Map) msg.obj;
                    if (map != null) {
                        if (!StrUtils.isBlank(map.get("pageIndex"))) {
                            // The numbers are parsed through Double because they may arrive in
                            // decimal form. For example, "2.0" becomes 2.0 and then the int 2.
                            pageNo = Double.valueOf(StrUtils.o2s(map.get("pageIndex"))).intValue();
                        }

                        if (!StrUtils.isBlank(map.get("total"))) {
                            try {
                                total = Double.valueOf(StrUtils.o2s(map.get("total"))).intValue();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // Passes the total to the header so that the empty-feed view is shown only
                        // when the total is zero.
                        notifyHeadDataSetChanged("1", String.valueOf(total));
                        // A page-1 answer replaces the feed, so the old items are cleared before
                        // the new contents are appended. Later pages append without clearing.
                        if (pageNo == 1) {
                            datas.clear();
                        }

                        List<Map<String, Object>> contentsList = (List<Map<String, Object>>) map.get("contents");
                        initDynamicData(contentsList);
                        // Hands datas to the adapter again after appending, so the adapter holds
                        // the updated list.
                        mCircleAdapter.setList(datas);
                    }

                    // Notifies the wrapper and not the inner adapter, because the wrapper is the
                    // adapter attached to the RecyclerView. It runs even when map is null, to
                    // finish the refresh state.
                    headerAndFooterWrapper.notifyDataSetChanged();

                    // After a first-page load, the list jumps back to the top, which is the header
                    // view.
                    if (pageNo == 1) {
                        mLinearLayoutManager.scrollToPosition(0);
                    }

                    break;
                }
                case LIKE_DYNAMIC_OK: {
                    Map map = (Map) msg.obj;
                    int position = msg.arg1;
                    List<DynamicBean> beanList = mCircleAdapter.getList();
                    // arg1 is the adapter index captured when the like was tapped. The item is
                    // looked up in the adapter's current list, so the index must still match that
                    // list.
                    DynamicBean currentBean = beanList.get(position);
                    List<Map<String, Object>> userIdSet = currentBean.getLikeUsers();
                    // The "type" key was added by circleDynamicLike before posting, and it tells a
                    // like apart from a cancel. A like sets the flag and appends the userId and
                    // userName from the response data to the liker list.
                    if (Constant.CIRCLE_TYPE_LIKE.equals(StrUtils.o2s(map.get("type")))) {
                        currentBean.setLike("true");
                        Map addMap = new HashMap();
                        addMap.put("userId", ((Map) map.get("data")).get("userId"));
                        addMap.put("userName", ((Map) map.get("data")).get("userName"));
                        userIdSet.add(addMap);
                    } else {
                        // On cancel, the loop finds the first liker entry whose userId equals the
                        // signed-in user and removes only that entry. With no match, removeIndex
                        // stays -1 and nothing is removed.
                        int removeIndex = -1;
                        currentBean.setLike("false");
                        //2.1点过赞的话，就去找到 我 的userId所在集合的位置
                        if (userIdSet != null && userIdSet.size() > 0) {
                            for (int i = 0; i < userIdSet.size(); i++) {
                                Map currentUserIdMap = userIdSet.get(i);
                                if (DE.getUserId().equals(StrUtils.o2s(currentUserIdMap.get("userId")))) {
                                    removeIndex = i;
                                    break;
                                }
                            }
                        }

                        //2.如果数据集合userIdSet能找到 我 的位置的话，值就不会是-1
                        //2.1那么就可以直接在userIdSet集合中remove我的userId
                        if (removeIndex >= 0) {
                            userIdSet.remove(removeIndex);
                        }
                    }

                    headerAndFooterWrapper.notifyDataSetChanged();

                    break;
                }
                case DELETE_DYNAMIC_OK: {
                    List<DynamicBean> beanList = mCircleAdapter.getList();
                    // Removes the post at the index captured when the delete was confirmed, then
                    // redraws through the wrapper.
                    beanList.remove(msg.arg1);
                    mCircleAdapter.setList(beanList);
                    headerAndFooterWrapper.notifyDataSetChanged();
                    break;
                }
                case REPLY_DYNAMIC_OK: {
                    Map replyMap = (Map) msg.obj;
                    // The server returns the created reply under "data". It is appended to the
                    // reply list of the post at arg1, so it shows without reloading the feed.
                    Map newReplyMap = (Map) replyMap.get("data");
                    List<DynamicBean> dynamicBeanList = mCircleAdapter.getList();
                    dynamicBeanList.get(msg.arg1).getCircleReplies().add(newReplyMap);
                    headerAndFooterWrapper.notifyDataSetChanged();

                    break;
                }
                case DELSTE_REPLY_OK: {
                    List<DynamicBean> beanList = mCircleAdapter.getList();
                    List<Map<String, Object>> circleReplies = beanList.get(msg.arg1).getCircleReplies();
                    if (circleReplies != null && circleReplies.size() > 0) {
                        // arg2 is the commentPosi read from the clicked reply, which defaults to
                        // 0. It is removed only when the post still has replies.
                        circleReplies.remove(msg.arg2);
                    }

                    headerAndFooterWrapper.notifyDataSetChanged();
                    break;
                }
                case DELSTE_REPLY_ERR: {
                    ToastManager.getInstance(getActivity()).showToast("评论删除失败");
                    break;
                }
                case WHAT_UP_BAC: {
                    Map beanMap = (Map) msg.obj;
                    // Second step of the cover change. After uploadFile succeeds, the uploaded URL
                    // is saved to the user profile, and the local file path is passed along for
                    // display.
                    String url = StrUtils.o2s(beanMap.get("url"));
                    String file = StrUtils.o2s(beanMap.get("file"));
                    updateUserInfo(url, file);
                    break;
                }
                case UPDATA_SUCCESS: {
                    Map map = (Map) msg.obj;
                    // Third step of the cover change. It shows the local image file in the header
                    // at once, with type "0", rather than waiting for the remote URL.
                    notifyHeadDataSetChanged("0", StrUtils.o2s(map.get("file")));
                    Map data = null;
                    if (map.get("data") != null && map.get("data") instanceof Map) {
                        data = (Map) map.get("data");
                    }

                    if (data != null) {
                        // Stores the server's backgroundimage in the cached login user, so the
                        // next initHeadData for the own profile reads the new cover.
                        LoginUser loginUser = LoginUserHelper.getLoginUser(DE.getUserId());
                        if (loginUser != null) {
                            loginUser.putValue("backgroundimage", StrUtils.o2s(data.get("backgroundimage")));
                            LoginUserHelper.initLoginBean(loginUser);
                        }
                    }
                    break;
                }
                case GET_READNUM_OK: {
                    Map map = (Map) msg.obj;
                    if (map != null) {
                        // Unwraps "data", which holds unreadnum and headimg. A null response
                        // passes null on, and the header then hides the unread row.
                        map = (Map) map.get("data");
                    }
                    notifyHeadDataSetChanged("2", map);
                    break;
                }
                case GET_READNUM_ERR: {
                    break;
                }
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the TakePhoto proxy early and lets it restore its state from savedInstanceState.
        // onSaveInstanceState saves that state.
        TakePhoto takePhoto = getTakePhoto(false);
        takePhoto.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated with the root only for layout parameters and is not attached. It
        // is later added through the wrapper's addHeaderView.
        convertView = inflater.inflate(R.layout.fragment_main_circle, null);
        headerView = inflater.inflate(R.layout.layout_circledyn_head, (ViewGroup) convertView, false);
        setImageToolbar(R.id.appbarlayout_main, R.drawable.appbar_head_bac, convertView);
        // initData must run first: it sets type and userName, which initToolbar reads, and it
        // fills the header fields. initToolbar sets groupId, which initView's first query uses.
        initData();
        initToolbar();
        initView();
        return convertView;
    }

    private void initData() {
        String headImg = "";
        Bundle bundle = getArguments();
        String workno = "";
        String backgroundimage = "";
        if (bundle != null) {
            // The arguments pick the mode. Type "1" is a group feed and type "2" a person's feed.
            // Without them, this is the main circle.
            type = bundle.getString("type");
            userId = bundle.getString("userId");
            userName = bundle.getString("userName");
            workno = bundle.getString("workno");
            headImg = bundle.getString("headImg");
            backgroundimage = bundle.getString("backgroundimage");
        }

        DynamicBean bean = new DynamicBean();
        // Builds the header data from the arguments when a profile user is given. Otherwise only
        // the signed-in user's id is set, and initHeadData then reads the cached login user.
        if (!StrUtils.isBlank(userId)) {
            bean.setUserId(userId);
            bean.setUserName(userName);
            bean.setHeadImg(headImg);
            bean.putValue("workno", workno);
            bean.putValue("backgroundimage", backgroundimage);
        } else {
            bean.setUserId(DE.getUserId());
        }
        bean.putValue("total", "");

        initHeadData(bean);
    }

    protected void initToolbar() {
        String groupName = "";
        Bundle bundle = getArguments();
        if(bundle != null){
            // groupId and groupName come from the same arguments, so a missing Bundle leaves
            // groupId as an empty string, which means no group filter.
            groupId = bundle.getString("groupId");
            groupName = bundle.getString("groupName");
        }

        toolbar = (Toolbar) convertView.findViewById(R.id.circle_toolbar);

        // Group and person feeds use their name as the title and hide the send button. Any other
        // type shows a fixed title, hides the back view and enables posting.
        if ("1".equals(type)) {
            toolbar.setTitle(groupName);
            convertView.findViewById(R.id.circle_send_dynamics).setVisibility(View.GONE);
        } else if("2".equals(type)){
            toolbar.setTitle(userName);
            convertView.findViewById(R.id.circle_send_dynamics).setVisibility(View.GONE);
        }else {
            toolbar.setTitle("圈子");
            convertView.findViewById(R.id.circle_toolbar_back).setVisibility(View.GONE);
            convertView.findViewById(R.id.circle_send_dynamics).setVisibility(View.VISIBLE);
            // A tap opens the image picker for a new post. A long press opens SendDynamicsActivity
            // in text mode for a result, which leads to a reload in onActivityResult.
            convertView.findViewById(R.id.circle_send_dynamics).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createPicDialog(false);
                }
            });
            convertView.findViewById(R.id.circle_send_dynamics).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SendDynamicsActivity.class);
                    intent.putExtra("type", "text");
                    startActivityForResult(intent, SEND_DYNMAIC_REQUEST);
                    return true;
                }
            });
        }

        // Only the group and person modes get a navigation icon, and it finishes the host
        // activity.
        if("1".equals(type)){
            toolbar.setNavigationIcon(R.drawable.arrow_nar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        } else if("2".equals(type)){
            toolbar.setNavigationIcon(R.drawable.arrow_nar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
    }


    private void initView() {
        mRecyclerView = (RecyclerView) convertView.findViewById(R.id.circle_recycler);
        edittextbody = (LinearLayout) convertView.findViewById(R.id.editTextBody);
        replyBtn = (TextView) convertView.findViewById(R.id.send_reply_btn);
        editText = (EditText) convertView.findViewById(R.id.circle_editText);
        recyBody = (CircleFrameLayout) convertView.findViewById(R.id.circle_frameLayout);
        swipeRefreshLayout = (SmartRefreshLayout) convertView.findViewById(R.id.circle_swipe);

        mCircleAdapter = new CircleAdapter(getActivity());
        // The feed adapter is wrapped so that the profile header appears as adapter position 0,
        // ahead of the posts.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(mCircleAdapter);
        headerAndFooterWrapper.addHeaderView(headerView);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Turns the adapter's dynamic-screen mode on for every type except the group feed "1".
        mCircleAdapter.setIsDynScreen(!"1".equals(type));
        mCircleAdapter.setList(datas);

        mRecyclerView.setAdapter(headerAndFooterWrapper);
        headerAndFooterWrapper.notifyDataSetChanged();
        // Registered after the adapter and views exist, because the layout listener reads
        // recyBody, edittextbody, toolbar and mLinearLayoutManager.
        initViewTreeObserver();

        // Does not move the content while the header pulls down, and uses a custom footer for
        // load-more.
        swipeRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeColors(Color.parseColor("#FFED5E66")));
        swipeRefreshLayout.setRefreshFooter(new NormalFooter(getActivity()));
        swipeRefreshLayout.setEnableHeaderTranslationContent(false);
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getUnreadNum();
                queryCircleDynamic(groupId, "1");
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with pageNo 2, pageSize 10 and total 25, 20 < 25 requests page 3.
                // With total 20 the condition fails, and after a 2-second delay load-more is
                // finished and a no-more-data toast is shown.
                if (pageNo * pageSize < total) {
                    int num = pageNo;
                    queryCircleDynamic(groupId, String.valueOf(++num));
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Wrapped in try/catch because the delayed runnable may run after
                                // the fragment is gone, when getActivity() can be null.
                                swipeRefreshLayout.finishLoadMore();
                                ToastManager.getInstance(getActivity()).showToast("已无更多数据!");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000);
                }
            }
        });

        recyBody.setOnPreDispatchTouchListener(new CircleFrameLayout.OnPreDispatchTouchListener() {
            @Override
            public boolean onPreTouch(MotionEvent ev) {
                // While the comment box is visible, the first touch anywhere only closes it and
                // the keyboard, and returning true consumes that touch so it does not reach the
                // list.
                if (edittextbody.getVisibility() == View.VISIBLE) {
                    edittextbody.setVisibility(View.GONE);
                    CommonUtils.hideSoftInput(getActivity(), editText);
                    return true;
                }

                return false;
            }
        });

        mCircleAdapter.setOnChildClickListener(new CircleAdapter.OnChildClickListener() {
            @Override
            public void OnChildClick(View view, final Map<String, Object> replyMap, String childType, int position) {
                // Clicks that carry no data are ignored. Otherwise the adapter position is saved
                // in currentPosition before any branch uses it.
                if (replyMap == null) {
                    return;
                }

                currentPosition = position;
                if (Constant.CIRCLE_TYPE_LIKE.equals(childType)) {
                    //点赞
                    circleDynamicLike(StrUtils.o2s(replyMap.get("dynamicId")), childType, position);
                } else if (Constant.CIRCLE_TYPE_CANCELLIKE.equals(childType)) {
                    //取消点赞
                    circleDynamicLike(StrUtils.o2s(replyMap.get("dynamicId")), childType, position);
                } else if (Constant.CIRCLE_TYPE_COMMENT.equals(childType) || Constant.CIRCLE_TYPE_REPLY.equals(childType)) {
                    //点赞列表点击后偏移量
                    listOffet = StrUtils.isBlank(replyMap.get("listOffet")) ? 0 : Integer.valueOf(StrUtils.o2s(replyMap.get("listOffet")));
                    //itemView高度
                    itemHeight = StrUtils.isBlank(replyMap.get("itemHeight")) ? 0 : Integer.valueOf(StrUtils.o2s(replyMap.get("itemHeight")));
                    // The comment branch first saves the listOffet and itemHeight sent by the
                    // adapter. Once updateEditTextBodyVisible brings up the keyboard, the layout
                    // listener uses them to place the touched item above the input bar.
                    updateEditTextBodyVisible(replyMap);
                } else if (Constant.CIRCLE_TYPE_DELETE.equals(childType)) {
                    //删除
                    final String dynamicId = StrUtils.o2s(replyMap.get("dynamicId"));
                    // The delete dialog reads currentPosition when the button is confirmed, not
                    // when the dialog opens.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                            .setMessage("确定删除吗？")
                            .setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteCircleDynamic(dynamicId, currentPosition);
                        }
                    }).show();

                } else if (Constant.CIRCLE_TYPE_GROUP.equals(childType)) {
                    // A group tap opens DynamicDetailActivity with the group's id and name, which
                    // starts that screen in group mode.
                    Intent intent = new Intent();
                    intent.putExtra("groupId",StrUtils.o2s(replyMap.get("id")));
                    intent.putExtra("groupName", StrUtils.o2s(replyMap.get("name")));
                    intent.setClass(getActivity(), DynamicDetailActivity.class);
                    startActivity(intent);
                } else if (Constant.CIRCLE_TYPE_LIST.equals(childType)) {
                    // A post tap opens the detail screen with the post id and its type.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), DynamicDetailActivity.class);
                    intent.putExtra("dynamicId", StrUtils.o2s(replyMap.get("dynamicId")));
                    intent.putExtra("type", StrUtils.o2s(replyMap.get("type")));
                    startActivity(intent);

                } else if (Constant.CIRCLE_TYPE_SELF.equals(childType)) {
                    final String userId = StrUtils.o2s(replyMap.get("userId"));
                    String[] textList;
                    // A reply written by the signed-in user gets a second "delete" entry. Other
                    // replies offer only copy.
                    if (DE.getUserId().equals(userId)) {
                        textList = new String[]{"复制", "删除"};
                    } else {
                        textList = new String[]{"复制"};
                    }
                    final String content = StrUtils.o2s(replyMap.get("content"));
                    //动态ID
                    final String dynamicId = StrUtils.o2s(replyMap.get("dynamicId"));
                    //我的回复ID
                    final String replyId = StrUtils.o2s(replyMap.get("replyId"));
                    //回复位置
                    final int commentPosi = StrUtils.isBlank(StrUtils.o2s(replyMap.get("commentPosi"))) ? 0 : Integer.valueOf(StrUtils.o2s(replyMap.get("commentPosi")));
                    new AlertDialog.Builder(getActivity())
                            .setItems(textList, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Index 0 copies the reply text to the system clipboard. Index
                                    // 1, present only for the user's own replies, deletes the
                                    // reply at commentPosi under the current post.
                                    if (which == 0) {
                                        //获取剪贴板管理器：
                                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        // 创建普通字符型ClipData
                                        ClipData mClipData = ClipData.newPlainText("Label", content);
                                        // 将ClipData内容放到系统剪贴板里。
                                        cm.setPrimaryClip(mClipData);

                                        ToastManager.getInstance(getActivity()).showToast("复制成功");
                                    } else {
                                        deleteSelfReply(dynamicId, replyId, currentPosition, commentPosi);
                                    }
                                }
                            }).show();
                }
            }
        });

        replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the reply only when the text is not blank, then hides the box and keyboard
                // and clears the field, before the server has answered.
                if (!StrUtils.isBlank(editText.getText().toString())) {
                    circleDynamicReply(editText.getText().toString(), currentPosition);
                    edittextbody.setVisibility(View.GONE);
                    CommonUtils.hideSoftInput(getActivity(), editText);
                    editText.setText("");
                } else {
                    ToastManager.getInstance(getActivity()).showToast("请输入内容");
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Switches the send button between its active and inactive colour and background
                // depending on whether the text is blank.
                if (!StrUtils.isBlank(s.toString())) {
                    replyBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    replyBtn.setBackgroundResource(R.drawable.circle_sendhav_shape);
                } else {
                    replyBtn.setTextColor(Color.parseColor("#aeaeae"));
                    replyBtn.setBackgroundResource(R.drawable.circle_sendbtn_shape);
                }
            }
        });

        // The first load uses pageNo, which is 1 here, and also fetches the unread count for the
        // header.
        queryCircleDynamic(groupId, String.valueOf(pageNo));
        getUnreadNum();
    }

    private void initHeadData(DynamicBean bean) {
        if (headerView == null && getActivity() == null) {
            return;
        }
        // Binds the header's views into fields that notifyHeadDataSetChanged updates later, so
        // this must run before any handler message reaches the header.
        userHeadImg = (ImageView) headerView.findViewById(R.id.circle_headImg);
        userAlbumBac = (ImageView) headerView.findViewById(R.id.circle_bac);
        headIv_msg = (ImageView) headerView.findViewById(R.id.headIv_msg);
        userNameTv = (TextView) headerView.findViewById(R.id.circle_name);
        unReadNum = (TextView) headerView.findViewById(R.id.new_msg);
        unreadMsgLin = (View) headerView.findViewById(R.id.unread_msg_lin);
        // The cover height is 7/12 of the screen width. For example, 1080 px gives 630 px.
        int width = getActivity().getResources().getDisplayMetrics().widthPixels * 7 / 12;
        ViewGroup.LayoutParams layoutParams = userAlbumBac.getLayoutParams();
        layoutParams.height = width;
        userAlbumBac.setLayoutParams(layoutParams);
        int resId = core.eamp.cc.config.R.drawable.album_img_021;
        String userName = "";
        String headImg = "";
        String backGroundimage = "";
        // For the user's own circle, the name, avatar and cover come from the cached login user.
        // For anyone else, they come from the bean built out of the arguments.
        if (DE.getUserId().equals(bean.getUserId())) {
            LoginUser loginUser = LoginUserHelper.getLoginUser(DE.getUserId());
            if (loginUser != null) {
                headImg = loginUser.getHeadImg();
                backGroundimage = StrUtils.o2s(loginUser.getValue("backgroundimage"));
                userName = loginUser.getUserName();
                // The default cover drawable is chosen from the workno value. It is used as both
                // the placeholder and the error image, so a blank or failed cover URL still shows
                // a picture.
                resId = DefaultAblumConfig.getDefaultAblumRes(loginUser != null ? StrUtils.o2s(loginUser.getValue("workno")) : "1");
            }
        } else {
            headImg = StrUtils.o2s(bean.getHeadImg());
            userName = StrUtils.o2s(bean.getUserName());
            backGroundimage = StrUtils.o2s(bean.getValue("backgroundimage"));
            resId = DefaultAblumConfig.getDefaultAblumRes(bean != null ? StrUtils.o2s(bean.getValue("workno")) : "1");
        }

        userNameTv.setText(userName);
        Glide.with(getActivity()).load(headImg).transform(new GlideCircleTransform(getActivity(), 0.6f, Color.parseColor("#C2C2C2"))).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.default_contact_man).into(userHeadImg);
        Glide.with(getActivity()).load(backGroundimage).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate().placeholder(resId).error(resId).into(userAlbumBac);
        final String detailUserId = bean.getUserId();
        // A tap on the avatar opens a user screen named by class string, with the header's user
        // id.
        userHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("userId", detailUserId);
                intent.setClassName(getActivity(), "com.meltano.eamp.im.ui.activity.MySessionUserActivity");
                startActivity(intent);
            }
        });
        // Only the user's own profile makes the cover clickable, and the click opens the picker in
        // cover mode, with a 1:1 crop.
        if (DE.getUserId().equals(bean.getUserId())) {
            userAlbumBac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createPicDialog(true);
                }
            });
        }

        // Hides the unread row at once, opens the message list, and tells the host with a null
        // count so it can clear its badge.
        headerView.findViewById(R.id.unread_msg_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerView.findViewById(R.id.unread_msg_lin).setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("type", "dynMsg");
                intent.setClass(getActivity(), DynamicDetailActivity.class);
                startActivity(intent);
                if (onUnreadNumRefreshListener != null) {
                    onUnreadNumRefreshListener.OnUnreadNumRefresh(null);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful post reloads page 1. Every other result is treated as a possible TakePhoto
        // result.
        if (requestCode == SEND_DYNMAIC_REQUEST && resultCode == Activity.RESULT_OK) {
            queryCircleDynamic(groupId, "1");
        } else {
            // A null result Intent closes any progress dialog that is still showing.
            if (data == null) {
                closeProgress();
            }

            // Shows progress before handing the result to TakePhoto. Its takeSuccess path ends in
            // a handler message that closes the dialog, or in SendDynamicsActivity.
            if (Activity.RESULT_OK == resultCode && takePhoto != null) {
                showProgress("图片处理中...");
                takePhoto.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    //点赞
    private void circleDynamicLike(String id, final String type, final int position) {
        // One POST endpoint serves both a like and a cancel. The caller's type travels only on the
        // client side, added to the response map for the handler.
        String path = String.format("/app/v1/circles/%s/like", id);
        ServerCallback callback = new ServerCallback() {
            @Override
            public boolean serverCallback(String requestUrl, Map<String, Object> responseMap, boolean isSuccess, int requestToken, String requestCode, Map<String, Object> resultMap) {
                if (isSuccess && responseMap != null) {
                    Message message = Message.obtain();
                    message.what = LIKE_DYNAMIC_OK;
                    responseMap.put("type", type);
                    message.obj = responseMap;
                    //item位置
                    message.arg1 = position;
                    mHandler.sendMessage(message);
                } else {
                    // A failure with an errorData map shows the server's errorMessage. Otherwise
                    // an empty error message shows the fallback text.
                    if (responseMap != null) {
                        Map errorData = (Map) responseMap.get("errorData");
                        if (errorData != null) {
                            String errorMessage = StrUtils.o2s(errorData.get("errorMessage"));
                            Message message = Message.obtain();
                            message.obj = errorMessage;
                            message.what = QUERY_DYNAMIC_ERR;
                            mHandler.sendMessage(message);
                            return false;
                        }
                    }
                    mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                }

                return false;
            }
        };

        Map<String, Object> paramsMap = null;

        Map<String, Object> bodyMap = null;

        ServerEngine.serverCallRest("POST", path, paramsMap, bodyMap, callback);
    }

    //动态回复
    private void circleDynamicReply(String content, final int position) {
        // Uses the dynamicId field set when the comment box opened, not a parameter. It must not
        // change between opening the box and sending.
        String path = String.format("/app/v1/circles/%s/reply", dynamicId);
        ServerCallback callback = new ServerCallback() {
            @Override
            public boolean serverCallback(String requestUrl, Map<String, Object> responseMap, boolean isSuccess, int requestToken, String requestCode, Map<String, Object> resultMap) {
                if (isSuccess && responseMap != null) {
                    Message message = Message.obtain();
                    message.what = REPLY_DYNAMIC_OK;
                    message.obj = responseMap;
                    //位置
                    message.arg1 = position;
                    mHandler.sendMessage(message);
                } else {
                    if (responseMap != null) {
                        Map errorData = (Map) responseMap.get("errorData");
                        if (errorData != null) {
                            String errorMessage = StrUtils.o2s(errorData.get("errorMessage"));
                            Message message = Message.obtain();
                            message.obj = errorMessage;
                            message.what = QUERY_DYNAMIC_ERR;
                            mHandler.sendMessage(message);
                            return false;
                        }
                    }

                    mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                }

                return false;
            }
        };

        Map<String, Object> paramsMap = null;

        Map<String, Object> bodyMap = new HashMap<String, Object>();
        // parentReplyId is sent only when the reply targets another comment. Otherwise the body
        // carries just the content.
        if (!StrUtils.isBlank(parentReplyId)) {
            bodyMap.put("parentReplyId", parentReplyId);
        }
        bodyMap.put("content", content);

        ServerEngine.serverCallRest("POST", path, paramsMap, bodyMap, callback);
    }


    private void queryCircleDynamic(String groupId, final String pageNo) {
        ServerCallback callback = new ServerCallback() {
            @Override
            public boolean serverCallback(String requestUrl, Map<String, Object> responseMap, boolean isSuccess, int requestToken, String requestCode, Map<String, Object> resultMap) {
                if (isSuccess && responseMap != null) {
                    final Map dataMap = (Map) responseMap.get("data");
                    // A successful response without "data" or "contents" is handled as an error,
                    // so the handler never gets a page without contents.
                    if (dataMap != null && dataMap.get("contents") != null) {
                        Message message = Message.obtain();
                        message.obj = dataMap;
                        message.what = QUERY_DYNAMIC_OK;
                        mHandler.sendMessage(message);
                    } else {
                        mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                    }
                } else {
                    if (responseMap != null) {
                        Map errorData = (Map) responseMap.get("errorData");
                        if (errorData != null) {
                            String errorMessage = StrUtils.o2s(errorData.get("errorMessage"));
                            Message message = Message.obtain();
                            message.obj = errorMessage;
                            message.what = QUERY_DYNAMIC_ERR;
                            mHandler.sendMessage(message);
                            return false;
                        }
                    }
                    mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                }

                return false;
            }
        };

        Map<String, Object> paramsMap = new HashMap<>();
        //1.如果groupId不为空，就放入请求参数
        if (!StrUtils.isBlank(groupId)) {
            paramsMap.put("groupId", groupId);
        }
        // Sends addressUserId only when viewing someone else's circle. The user's own feed is
        // filtered by groupId alone, if any.
        if (!StrUtils.isBlank(userId) && !userId.equals(DE.getUserId())) {
            paramsMap.put("addressUserId", userId);
        }
        //2.分页参数统一放在paramsMap集合中
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("pageSize", String.valueOf(pageSize));

        Map<String, Object> bodyMap = null;

        //3.有同步返回值时直接处理
        Map valueMap = ServerEngine.serverCallRest("GET", "/app/v1/circles", paramsMap, bodyMap, callback, "1".equals(pageNo));
        if (valueMap != null) {
            Message message = Message.obtain();
            message.obj = valueMap.get("data");
            message.what = QUERY_DYNAMIC_OK;
            mHandler.sendMessage(message);
        }
    }

    //删除动态
    private void deleteCircleDynamic(String dynamicId, final int position) {
        String path = String.format("/app/v1/circles/%s", dynamicId);
        ServerCallback callback = new ServerCallback() {
            @Override
            public boolean serverCallback(String requestUrl, Map<String, Object> responseMap, boolean isSuccess, int requestToken, String requestCode, Map<String, Object> resultMap) {
                // Success is decided by isSuccess alone, since the handler needs only the position
                // captured here.
                if (isSuccess) {
                    Message message = new Message();
                    //指定位置
                    message.arg1 = position;
                    message.what = DELETE_DYNAMIC_OK;
                    mHandler.sendMessage(message);
                } else {
                    if (responseMap != null) {
                        Map errorData = (Map) responseMap.get("errorData");
                        if (errorData != null) {
                            String errorMessage = StrUtils.o2s(errorData.get("errorMessage"));
                            Message message = Message.obtain();
                            message.obj = errorMessage;
                            message.what = QUERY_DYNAMIC_ERR;
                            mHandler.sendMessage(message);

                            return false;
                        }
                    }

                    mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                }
                return false;
            }
        };

        Map<String, Object> paramsMap = null;

        Map<String, Object> bodyMap = null;
        ServerEngine.serverCallRest("DELETE", path, paramsMap, bodyMap, callback);
    }

    //指定动态下删除自己的评论
    private void deleteSelfReply(String dynamicId, String replyId, final int position, final int commentPosi) {
        // The reply DELETE path is built from both ids. For example, post "a" and reply "b" give
        // "/app/v1/circles/a/reply/b".
        String path = "/app/v1/circles/" + dynamicId + "/reply/" + replyId;
        ServerCallback callback = new ServerCallback() {
            @Override
            public boolean serverCallback(String requestUrl, Map<String, Object> responseMap, boolean isSuccess, int requestToken, String requestCode, Map<String, Object> resultMap) {
                if (isSuccess) {
                    Message message = new Message();
                    message.what = DELSTE_REPLY_OK;
                    message.arg1 = position;
                    message.arg2 = commentPosi;
                    mHandler.sendMessage(message);
                } else {
                    if (responseMap != null) {
                        Map errorData = (Map) responseMap.get("errorData");
                        if (errorData != null) {
                            String errorMessage = StrUtils.o2s(errorData.get("errorMessage"));
                            Message message = Message.obtain();
                            message.obj = errorMessage;
                            message.what = QUERY_DYNAMIC_ERR;
                            mHandler.sendMessage(message);
                            return false;
                        }
                    }

                    mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                }
                return false;
            }
        };

        Map<String, Object> paramsMap = null;

        Map<String, Object> bodyMap = null;
        ServerEngine.serverCallRest("DELETE", path, paramsMap, bodyMap, callback);
    }


    //解析数据
    private void initDynamicData(List<Map<String, Object>> dynamicList) {
        // Wraps each content map in a DynamicBean and appends them to datas. A null or empty list
        // leaves datas unchanged.
        List<DynamicBean> dynamicBeanList = new ArrayList<>();
        if (dynamicList != null && dynamicList.size() > 0) {
            for (Map<String, Object> dynaicMap : dynamicList) {
                DynamicBean dynamicBean = new DynamicBean(dynaicMap);
                dynamicBeanList.add(dynamicBean);
            }
        }

        if (dynamicBeanList.size() > 0) {
            datas.addAll(dynamicBeanList);
        }
    }


    /**
     * 点评论显示输入框
     *
     * @param replyMap
     */
    public void updateEditTextBodyVisible(Map<String, Object> replyMap) {
        // Shows the input bar and focuses it before opening the keyboard. The keyboard opening
        // changes the layout, which fires the layout listener that scrolls the item into view.
        edittextbody.setVisibility(View.VISIBLE);
        editText.requestFocus();

        parentReplyId = StrUtils.o2s(replyMap.get("replyId"));
        dynamicId = StrUtils.o2s(replyMap.get("dynamicId"));
        editText.setHint("说点什么");
        // The hint defaults to a generic prompt and names the target user when the clicked reply
        // carries a userName.
        if (!StrUtils.isBlank(StrUtils.o2s(replyMap.get("userName")))) {
            editText.setHint("回复" + StrUtils.o2s(replyMap.get("userName")) + ":");
        }
        CommonUtils.showSoftInput(editText.getContext(), editText);
    }

    /**
     * 记录上一次点赞列表点击后偏移量
     */
    private int listOffet = 0;

    /**
     * 记录上一次点赞列表itemview高度
     */
    private int itemHeight = 0;

    private void initViewTreeObserver() {
        // Runs on every global layout of recyBody and works out the keyboard height from the
        // visible window frame.
        recyBody.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //当前窗口的可见显示区域
                Rect r = new Rect();
                //1.活动区域变化的时候，获取活动的区域
                recyBody.getWindowVisibleDisplayFrame(r);
                //2.获取状态栏的高度
                int statusBarH = getStatusBarHeight();//状态栏高度
                //3.获取根布局高度
                int screenH = recyBody.getRootView().getHeight();
                // The visible frame's top is forced to the status bar height, so the height
                // difference reflects only the keyboard.
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }
                //6.软件盘的高度
                int keyboardH = screenH - (r.bottom - r.top);
                // For example, with a root of 2000 px, a status bar of 60 and a visible bottom of
                // 1200, keyboardH is 2000 - 1140 = 860. A repeat of the same value returns here.
                if (keyboardH == currentKeyboardH) {
                    return;
                }

                currentKeyboardH = keyboardH;

                //大于200视为键盘已打开
                keyboardOperate(keyboardH > 200 && itemHeight > 0);

                // A height over 200 px with a recorded item height counts as keyboard-open. For
                // example, 2000 - 860 - 120 + 300 - 200 - 150 = 670 puts the item's bottom just
                // above the input bar. Both recorded values are then reset to 0.
                if(keyboardH > 200 && itemHeight > 0){
                    listviewOffset = screenH - currentKeyboardH - edittextbody.getHeight() + listOffet - itemHeight - toolbar.getHeight();
                    mLinearLayoutManager.scrollToPositionWithOffset(currentPosition + 1, listviewOffset);
                    listOffet = 0;
                    itemHeight = 0;
                }else {
                    // Otherwise the list keeps the stored offset, so closing the keyboard leaves
                    // the same item at the same place.
                    mLinearLayoutManager.scrollToPositionWithOffset(currentPosition + 1, listviewOffset);
                }
            }
        });
    }

    /**
     * Empty hook, called on each change in keyboard height. It receives true only when the
     * keyboard is judged open for a comment that has a recorded item height.
     */
    protected void keyboardOperate(boolean isShowKeyboard){

    }

    /**
     * 是否锁定编辑，避免重复点击
     */
    private boolean isUpLoad = false;

    private void createPicDialog(final boolean isCover) {
        // isUpLoad blocks a second dialog while one is open. The dismiss listener clears it.
        if (isUpLoad) {
            return;
        }

        isUpLoad = true;

        final String[] items = getResources().getStringArray(R.array.circle_pic);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(getString(isCover ? R.string.circle_bac : R.string.circle_upload));
        alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                // Item 0 picks from the album. A cover picks one image with a 1:1 crop and no
                // compression, while a post picks up to 9 images with compression.
                if (arg1 == 0) {
                    if (isCover) {
                        CropOptions options = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
                        getTakePhoto(false).onPickMultipleWithCrop(1, options);
                    } else {
                        //图片压缩
                        getTakePhoto(true).onPickMultiple(9);
                    }
                } else {
                    // Any other item uses the camera, writing to a new file named with the current
                    // milliseconds under an app folder in external storage. Parent folders are
                    // created when missing.
                    String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EAMP/Camera/";
                    File file = new File(dirPath + System.currentTimeMillis() + ".jpg");
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".fileprovider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }

                    if (isCover) {
                        CropOptions options = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
                        getTakePhoto(false).onPickFromCaptureWithCrop(uri, options);// 拍照
                    } else {
                        getTakePhoto(true).onPickFromCapture(uri);
                    }
                }

                // Cancelling the dialog also fires the dismiss listener, which clears isUpLoad.
                dialog.cancel();
            }
        });

        alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isUpLoad = false;
            }
        });

        alertBuilder.show();
    }

    public TakePhoto getTakePhoto(boolean isCompress) {
        if (takePhoto == null) {
            // Binding through TakePhotoInvocationHandler sends each TakePhoto call through
            // invoke(), so permissions are checked before picking or capturing.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }

        // Options and compression are reset on each call, so each caller's compress flag holds
        // only for the action that follows.
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());

        if (isCompress) {
            // Posts are compressed with the given maximum size and pixel limits, with quality
            // compression off. The cover path passes null, which leaves compression off.
            CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(10240).setMaxPixel(800).enableQualityCompress(false).create();
            takePhoto.onEnableCompress(compressConfig, false);
        } else {
            takePhoto.onEnableCompress(null, false);
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // When the permission answer is WAIT, the pending call is stored, so
        // onRequestPermissionsResult can pass it to handlePermissionsResult to resume.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType result = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), result, invokeParam, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Creates the proxy when it does not exist yet, so TakePhoto state is always saved, before
        // the fragment's own state.
        TakePhoto takePhoto = this.takePhoto != null ? this.takePhoto : getTakePhoto(false);
        takePhoto.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeSuccess(TResult result) {
        // A single cropped image is the cover flow and is uploaded. Otherwise each image in the
        // result becomes a post image.
        if (result.getImage() != null && result.getImage().isCropped()) {
            uploadFile(result.getImage().getOriginalPath());
        }else if (result.getImages() != null && result.getImages().size() > 0) {
            pics.clear();
            for (int i = 0; i < result.getImages().size(); i++) {
                TImage image = result.getImages().get(i);
                ImageInfo imageInfo = new ImageInfo();

                String imagePath = "";
                // Uses the compressed file when there is one, and otherwise the original path.
                if (StrUtils.isBlank(image.getCompressPath())) {
                    imagePath = image.getOriginalPath();
                } else {
                    imagePath = image.getCompressPath();
                }

                // Width and height are read from the file header. The sort field keeps the pick
                // order, 0-based.
                int[] wh = getImageWidthHeight(imagePath);
                imageInfo.setUrl(imagePath);
                imageInfo.setImageWidth(wh.length > 0 ? "" + wh[0] : "0");
                imageInfo.setImageHeight(wh.length > 1 ? "" + wh[1] : "0");
                imageInfo.setSort(i);
                pics.add(imageInfo);
            }

            Intent intent = new Intent();
            intent.setClass(getActivity(), SendDynamicsActivity.class);
            intent.putExtra("type", "image");
            intent.putExtra("pics", (Serializable) pics);
            // Opens the post screen in image mode for a result, and a successful return reloads
            // page 1.
            startActivityForResult(intent, SEND_DYNMAIC_REQUEST);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    //获取圈子未读消息数据
    private void getUnreadNum() {
        ServerCallback callback = new ServerCallback() {
            @Override
            public boolean serverCallback(String requestUrl, Map<String, Object> responseMap, boolean isSuccess, int requestToken, String requestCode, Map<String, Object> resultMap) {
                // Any success posts the raw response. The handler unwraps "data" and passes null
                // on when the response is null.
                if (isSuccess) {
                    Message message = Message.obtain();
                    message.what = GET_READNUM_OK;
                    message.obj = responseMap;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(GET_READNUM_ERR);
                }

                return false;
            }
        };

        Map<String, Object> paramsMap = null;

        Map<String, Object> bodyMap = null;
        ServerEngine.serverCallRest("GET", "/app/v1/circles/unreadnum", paramsMap, bodyMap, callback);
    }


    private void updateUserInfo(String url, final String file) {
        String path = String.format("/uop/v1/users/%s", DE.getUserId());
        Map bodymap = new HashMap<>();
        // Sends only the new backgroundimage URL in the body to the current user's profile path.
        bodymap.put("backgroundimage", url);

        ServerCallback callback = new ServerCallback() {
            @Override
            public boolean serverCallback(String requestUrl, Map<String, Object> responseMap, boolean isSuccess, int requestToken, String requestCode, Map<String, Object> resultMap) {
                Message message = Message.obtain();
                if (isSuccess) {
                    if (responseMap != null) {
                        // The local file path is added to the response, so the header can show the
                        // local file without downloading the URL.
                        responseMap.put("file", file);
                        message.what = UPDATA_SUCCESS;
                        message.obj = responseMap;
                        mHandler.sendMessage(message);
                    }
                } else {
                    message.what = UPDATA_FAIL;
                    message.obj = requestCode;
                    mHandler.sendMessage(message);
                }

                return false;
            }
        };

        ServerEngine.serverCallRest("POST", path, null, bodymap, callback);
    }

    private void uploadFile(String file) {
        Map<String, Object> requestParms = new HashMap<>();
        requestParms.put("file", file);
        RestFileEngine.upLoadFile(requestParms, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String requestUrl, Map<String, Object> responseMap, boolean isSuccess, int requestToken, String requestCode, Map<String, Object> resultMap) {
                Message message = Message.obtain();
                // On success, the uploaded fileUrl and the "file" entry of resultMap are handed on
                // as WHAT_UP_BAC. On failure, CLOSE_PROGRESS only closes the progress dialog.
                if (isSuccess && responseMap != null) {
                    Map map = new HashMap();
                    String url = StrUtils.o2s(responseMap.get("fileUrl"));
                    map.put("url", url);
                    map.put("file", StrUtils.o2s(resultMap.get("file")));
                    message.obj = map;
                    message.what = WHAT_UP_BAC;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(CLOSE_PROGRESS);
                }
                return false;
            }
        });
    }

    public int[] getImageWidthHeight(String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the dimensions, without loading pixels. When decoding
        // fails, BitmapFactory leaves outWidth and outHeight at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url,options);
        int wh[] = new int[2];
        wh[0] = options.outWidth;
        wh[1] = options.outHeight;
        return wh;
    }

    /**
     * The type selects the header part: "2" for the unread count and avatar, "1" for the
     * empty-feed view, and any other value for the cover image.
     */
    public void notifyHeadDataSetChanged(String type,Object object){

        // The check returns when either the header or the activity is missing.
        if (headerView == null || getActivity() == null) {
            return;
        }
        String numStr = "";

        if("2".equals(type)){
            //图片，未读数量，用户名
            if (object != null) {
                Map map = (Map) object;
                String unreadnum = StrUtils.o2s(map.get("unreadnum"));
                String headimg = StrUtils.o2s(map.get("headimg"));
                if (!StrUtils.isBlank(unreadnum)) {
                    // A decimal count is cut at the dot before parsing, so "3.0" becomes 3, which
                    // shows the row with a three-message label.
                    if (unreadnum.indexOf(".") > 0) {
                        unreadnum = unreadnum.substring(0, unreadnum.indexOf("."));
                    }

                    int number = Integer.valueOf(unreadnum);
                    unreadMsgLin.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
                    unReadNum.setText(number + "条新消息");
                } else {
                    unreadMsgLin.setVisibility(View.GONE);
                }
                numStr = unreadnum;

                // The avatar of the latest message sender is shown only when headimg is non-blank.
                if (!StrUtils.isBlank(headimg)) {
                    headIv_msg.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(headimg).transform(new GlideRoundTransform(getActivity(), 4)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(headIv_msg);
                } else {
                    headIv_msg.setVisibility(View.GONE);
                }
            }else {
                unreadMsgLin.setVisibility(View.GONE);
            }

            // The host is told the unread string for each type-"2" update, and it gets an empty
            // string when the map was null.
            if (onUnreadNumRefreshListener != null) {
                onUnreadNumRefreshListener.OnUnreadNumRefresh(numStr);
            }
        }else if ("1".equals(type)){
            //消息列表数量
            numStr = String.valueOf(object);
            // Only the non-blankness of the passed value is used here. Whether the empty view
            // shows depends on the total field, and it is visible only when the total is 0.
            if(!StrUtils.isBlank(numStr)) {
                if (numStr.indexOf(".") > 0) {
                    numStr = numStr.substring(0, numStr.indexOf("."));
                }

                int distTotal = 0;
                try {
                    distTotal = Integer.valueOf(total);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                headerView.findViewById(R.id.empty_lin).setVisibility(distTotal > 0 ? View.GONE : View.VISIBLE);
            }else{
                headerView.findViewById(R.id.empty_lin).setVisibility(View.GONE);
            }
        }else {
            //图片修改及上传
            numStr = "";
            // A blank value loads the cached login user's cover URL and redraws the avatar. A sex
            // value of "2" picks the second default placeholder.
            if(StrUtils.isBlank(object)){
                LoginUser loginUser = LoginUserHelper.getLoginUser(DE.getUserId());
                if(loginUser != null) {
                    numStr = StrUtils.o2s(loginUser.getValue("backgroundimage"));
                    ImageView imageView = headerView.findViewById(R.id.circle_headImg);
                    int resourceId = R.drawable.default_contact_man;
                    if ("2".equals(StrUtils.o2s(loginUser.getValue("sex")))) {
                        resourceId = R.drawable.default_contact_woman;
                    }

                    Glide.with(getActivity()).load(loginUser.getHeadImg()).transform(new GlideCircleTransform(getActivity(), 0.6f, Color.parseColor("#C2C2C2"))).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(resourceId).into(imageView);
                }
            }else {
                numStr = String.valueOf(object);
            }

            // Loads the cover only when the value changed. For example, two calls with the same
            // URL load it once, because headImgTag then holds that URL.
            if (!StrUtils.isBlank(numStr) && !numStr.equals(headImgTag)) {
                Glide.with(getActivity()).load(numStr).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate().into(userAlbumBac);
                headImgTag = numStr;
            }
        }
    }

    /**
     * Stores a single listener. A later call replaces the earlier one, and null removes it.
     */
    public void setOnUnreadNumRefreshListener(OnUnreadNumRefreshListener onUnreadNumRefreshListener) {
        this.onUnreadNumRefreshListener = onUnreadNumRefreshListener;
    }

    /**
     * 记录上一次图片，避免频繁加载
     */
    private String headImgTag = "";

}
