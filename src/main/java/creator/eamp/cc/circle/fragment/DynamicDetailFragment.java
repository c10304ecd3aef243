/*
 * Shows one circle post, fetched by the id in the fragment arguments, in a RecyclerView driven by
 * a CircleAdapter in detail mode, with a reply bar below it. Clicks inside the adapter lead to
 * like or unlike, comment or reply, delete the post, or copy or delete a reply. Each of these
 * calls ServerEngine.serverCallRest, and its callback posts a Message to mHandler. That handler,
 * bound to the looper of the thread that creates the fragment, edits the DynamicBean in dataList
 * and refreshes the adapter. The row index recorded in currentPosition travels with each request
 * as arg1, so the handler knows which bean to change. A global-layout listener works out the
 * keyboard height and scrolls that row so it sits above the reply bar.
 */
package creator.eamp.cc.circle.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper;
import com.meltano.eamp.db.contact.entity.LoginUser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.circle.R;
import creator.eamp.cc.circle.adapter.CircleAdapter;
import creator.eamp.cc.circle.ui.adapter.Constant;
import creator.eamp.cc.circle.ui.bean.DynamicBean;
import creator.eamp.cc.circle.ui.view.CircleFrameLayout;
import creator.eamp.cc.circle.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicDetailFragment extends BasicFragment {

    private View convertView;
    private EditText replyEditText;
    private TextView replyBtn;

    /**
     * Message.what codes sent from the network callbacks to mHandler, and each branch of
     * handleMessage keys on one of them. QUERY_DYNAMIC_NO differs from QUERY_DYNAMIC_ERR only in
     * that its branch also finishes the activity.
     */
    private final int QUERY_DYNAMIC_OK = 1020;
    private final int LIKE_DYNAMIC_OK = 1021;
    private final int DELETE_DYNAMIC_OK = 1022;
    private final int REPLY_DYNAMIC_OK = 1023;
    private final int QUERY_DYNAMIC_ERR = 1024;
    private final int DELSTE_REPLY_OK = 1025;
    private final int QUERY_DYNAMIC_NO = 1026;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private CircleAdapter mCircleAdapter;
    /**
     * Shared with the adapter through setList. The detail query appends the single fetched bean,
     * so in practice the rows come from this one list.
     */
    private List<DynamicBean> dataList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private CircleFrameLayout recyBody;
    /**
     * Keyboard height from the last layout pass, kept so passes that do not change it are ignored.
     */
    private int currentKeyboardH;
    /**
     * Adapter row of the most recent child click. It is sent as arg1 with like, reply and delete
     * requests, and it is the row that the layout listener scrolls to.
     */
    private int currentPosition;
    /**
     * Offset last passed to scrollToPositionWithOffset. When the keyboard closes or no item height
     * is known, the same offset is reused, starting from 0.
     */
    private int listviewOffset;
    /**
     * Filled from the clicked item's replyId by updateEditTextBodyVisible, and sent with a reply
     * only when it is not blank, which makes the reply nested rather than top-level.
     */
    private String parentReplyId = "";
    private Toolbar toolbar;
    /**
     * Starts from the fragment arguments, and updateEditTextBodyVisible overwrites it with the
     * clicked item's id. circleDynamicReply builds its URL from this field.
     */
    private String dynamicId = "";
    /**
     * The logged-in user's avatar, attached to likes and replies added locally so new entries show
     * an image without a refetch.
     */
    private String selfHeadImg = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView =  inflater.inflate(R.layout.fragment_dynamic_message, null);
        // The toolbar is set up before initView so that the toolbar field is already assigned when
        // the layout listener registered there reads its height.
        setImageToolbar(R.id.dynmsg_appbar, R.drawable.appbar_head_bac, convertView);
        initToolbar();
        initView();
        return convertView;
    }

    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            dynamicId = bundle.getString("dynamicId");
        }
        LoginUser loginUser = LoginUserHelper.getLoginUser(DE.getUserId());
        if (loginUser != null) {
            selfHeadImg = loginUser.getHeadImg();
        }
        smartRefreshLayout =  convertView.findViewById(R.id.dynsmart_refresh);
        recyBody = convertView.findViewById(R.id.circle_frameLayout);
        convertView.findViewById(R.id.editTextBody).setVisibility(View.VISIBLE);
        replyEditText = convertView.findViewById(R.id.circle_editText);
        replyBtn = convertView.findViewById(R.id.send_reply_btn);
        recyclerView = convertView.findViewById(R.id.recycler);
        mCircleAdapter = new CircleAdapter(getActivity());
        mCircleAdapter.setList(dataList);
        mCircleAdapter.setDynDetail(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mCircleAdapter);
        // Refresh and load-more are both off because the screen holds one fixed post with no
        // paging.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);

        replyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only restyles the send button, white on the filled shape when there is text and grey
            // otherwise. The send click checks for blank text again on its own.
            @Override
            public void afterTextChanged(Editable s) {
                if (!StrUtils.isBlank(s.toString())) {
                    replyBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    replyBtn.setBackgroundResource(R.drawable.circle_sendhav_shape);
                } else {
                    replyBtn.setTextColor(Color.parseColor("#aeaeae"));
                    replyBtn.setBackgroundResource(R.drawable.circle_sendbtn_shape);
                }
            }
        });
        replyEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the height of the last child currently laid out as itemHeight, so that
                // when the keyboard opens the listener has a row height to subtract. listOffet
                // stays at whatever it was, 0 after a reset.
                View currentFocusedView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                if (currentFocusedView != null) {
                    itemHeight = currentFocusedView.getHeight();
                }
            }
        });
        replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the text against currentPosition, hides the keyboard and clears the field.
                // Clearing triggers afterTextChanged, which puts the button back in its grey
                // style.
                if (!StrUtils.isBlank(replyEditText.getText().toString())) {
                    circleDynamicReply(replyEditText.getText().toString(), currentPosition);
                    CommonUtils.hideSoftInput(getActivity(), replyEditText);
                    replyEditText.setText("");
                } else {
                    ToastManager.getInstance(getActivity()).showToast("请输入内容");
                }
            }
        });
        recyBody.setOnPreDispatchTouchListener(new CircleFrameLayout.OnPreDispatchTouchListener() {
            @Override
            public boolean onPreTouch(MotionEvent ev) {
                // While the soft keyboard is showing, a touch anywhere in the body closes it and
                // returns true to CircleFrameLayout. Otherwise it returns false.
                if (CommonUtils.isShowSoftInput(getActivity())) {
                    CommonUtils.hideSoftInput(getActivity(), replyEditText);
                    return true;
                } else {
                    return false;
                }
            }
        });

        mCircleAdapter.setOnChildClickListener(new CircleAdapter.OnChildClickListener() {
            @Override
            public void OnChildClick(View view, final Map<String, Object> item, final String type, final int position) {
                // Recorded before branching, because the network callbacks and the layout listener
                // all read currentPosition rather than the position argument.
                currentPosition = position; // 操作的块位置
                if (Constant.CIRCLE_TYPE_LIKE.equals(type)) {
                    circleDynamicLike(StrUtils.o2s(item.get("dynamicId")), type, position);
                } else if (Constant.CIRCLE_TYPE_CANCELLIKE.equals(type)) {
                    circleDynamicLike(StrUtils.o2s(item.get("dynamicId")), type, position);
                } else if (Constant.CIRCLE_TYPE_COMMENT.equals(type) || Constant.CIRCLE_TYPE_REPLY.equals(type)) {
                    // The adapter puts listOffet and itemHeight into the item map. A missing or
                    // blank value becomes 0, and with itemHeight 0 the layout listener falls back
                    // to the previous offset instead of computing a new one.
                    listOffet = StrUtils.isBlank(item.get("listOffet")) ? 0 : Integer.valueOf(StrUtils.o2s(item.get("listOffet")));
                    itemHeight = StrUtils.isBlank(item.get("itemHeight")) ? 0 : Integer.valueOf(StrUtils.o2s(item.get("itemHeight")));
                    updateEditTextBodyVisible(item);
                } else if (Constant.CIRCLE_TYPE_DELETE.equals(type)) {
                    // This local copy hides the field, so deleting the post does not change the
                    // dynamicId used for replies.
                    final String dynamicId = StrUtils.o2s(item.get("dynamicId"));
                    new AlertDialog.Builder(getActivity()).setMessage("确定删除吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteCircleDynamic(dynamicId, currentPosition);
                                }
                            }).show();
                } else if (Constant.CIRCLE_TYPE_SELF.equals(type)) {
                    final String userId = StrUtils.o2s(item.get("userId"));
                    // The user who owns the reply gets Copy and Delete, and everyone else gets
                    // only Copy. Index 0 is always Copy, so any other index can only come from the
                    // owner's two-item list.
                    String[] strings = DE.getUserId().equals(userId) ? new String[]{"复制", "删除"} : new String[]{"复制"};
                    final String content = StrUtils.o2s(item.get("content"));
                    final String dynamicId = StrUtils.o2s(item.get("dynamicId"));
                    final String replyId = StrUtils.o2s(item.get("replyId"));
                    // Index of the reply inside the bean's reply list, with 0 when blank.
                    // DELSTE_REPLY_OK removes the reply at this index.
                    final int commentPosi = StrUtils.isBlank(StrUtils.o2s(item.get("commentPosi"))) ? 0 : Integer.valueOf(StrUtils.o2s(item.get("commentPosi")));
                    new AlertDialog.Builder(getActivity()).setItems(strings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int j) {
                            if (j == 0) {
                                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData myClip = ClipData.newPlainText("Label", content);
                                cm.setPrimaryClip(myClip);
                                ToastManager.getInstance(getActivity()).showToast("复制成功");
                            } else {
                                deleteSelfReply(dynamicId, replyId, currentPosition,commentPosi);
                            }
                        }
                    }).show();
                }
            }
        });
        // The listener is registered before the query starts, so the keyboard-driven scrolling is
        // in place as soon as the first layout happens.
        initViewTreeObserver();
        queryDynDetail(dynamicId);
    }

    /**
     * Posts content, plus parentReplyId when set, to the reply endpoint of the field dynamicId,
     * not of any argument. For example, after tapping a comment-type item whose replyId is blank,
     * only content is sent and the reply is top-level. On success the whole response map goes to
     * the handler, which appends its data entry to the bean at position.
     */
    private void circleDynamicReply(final String content, final int position) {
        String s = String.format("/app/v1/circles/%s/reply", dynamicId);
        Map maps = new HashMap<>();
        if (!StrUtils.isBlank(parentReplyId)) {
            maps.put("parentReplyId", parentReplyId);
        }
        maps.put("content", content);
        ServerEngine.serverCallRest("POST", s, null, maps, new ServerCallback() {
            @Override
            public boolean serverCallback(String url, Map<String, Object> map, boolean success, int code, String msg, Map<String, Object> extras) {
                if (success && map != null) {
                    Message message = Message.obtain();
                    message.what = REPLY_DYNAMIC_OK;
                    message.obj = map;
                    message.arg1 = position;
                    mHandler.sendMessage(message);
                } else {
                    // Error path shared by every request here: a String errorMessage inside
                    // errorData becomes the toast text, and any other failure sends the empty code
                    // so the handler shows its default busy message.
                    if (map != null) {
                        Map<String, Object> errorMap = (Map<String, Object>) map.get("errorData");
                        if (errorMap != null) {
                            String message = StrUtils.o2s(errorMap.get("errorMessage"));
                            Message errMess = Message.obtain();
                            errMess.obj = message;
                            errMess.what = QUERY_DYNAMIC_ERR;
                            mHandler.sendMessage(errMess);
                        } else {
                            mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                        }
                    } else {
                        mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shows the progress indicator, which the handler closes on any message. A success message is
     * sent only when the response's data map has a non-null content value. A failure uses
     * QUERY_DYNAMIC_NO, so after its toast the handler finishes the activity.
     */
    private void queryDynDetail(final String dynId) {
        showProgress();
        String s = String.format("/app/v1/circles/%s", dynId);
        ServerEngine.serverCallRest("GET", s, null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String url, Map<String, Object> map, boolean success, int code, String msg, Map<String, Object> extras) {
                if (success && map != null) {
                    Map<String, Object> data = (Map<String, Object>) map.get("data");
                    if (data != null && data.get("content") != null) {
                        Message message = Message.obtain();
                        message.obj = data;
                        message.what = QUERY_DYNAMIC_OK;
                        mHandler.sendMessage(message);
                    }
                } else {
                    if (map != null) {
                        Map<String, Object> errorMap = (Map<String, Object>) map.get("errorData");
                        if (errorMap != null) {
                            String message = StrUtils.o2s(errorMap.get("errorMessage"));
                            Message errMess = Message.obtain();
                            errMess.obj = message;
                            errMess.what = QUERY_DYNAMIC_NO;
                            mHandler.sendMessage(errMess);
                        } else {
                            mHandler.sendEmptyMessage(QUERY_DYNAMIC_NO);
                        }
                    } else {
                        mHandler.sendEmptyMessage(QUERY_DYNAMIC_NO);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Deletes one reply of a post. Success depends only on the success flag, not on a response
     * body. The row index goes in arg1 and the reply index in arg2 so the handler can remove that
     * exact entry locally.
     */
    private void deleteSelfReply(String dynamicId, String replyId, final int position,final int commentPosi) {
        String s = "/app/v1/circles/" + dynamicId + "/reply/" + replyId;
        ServerEngine.serverCallRest("DELETE", s, null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String url, Map<String, Object> data, boolean success, int code, String msg, Map<String, Object> extras) {
                if (success) {
                    Message message = new Message();
                    message.what = DELSTE_REPLY_OK;
                    message.arg1 = position;
                    message.arg2 = commentPosi;
                    mHandler.sendMessage(message);
                } else {
                    if (data != null) {
                        Map<String, Object> errorMap = (Map<String, Object>) data.get("errorData");
                        if (errorMap != null) {
                            String message = StrUtils.o2s(errorMap.get("errorMessage"));
                            Message errMess = Message.obtain();
                            errMess.obj = message;
                            errMess.what = QUERY_DYNAMIC_ERR;
                            mHandler.sendMessage(errMess);
                        } else {
                            mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                        }
                    } else {
                        mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Like and unlike both POST to the same like endpoint. The click type is written into the
     * response map under "type", so the handler can tell whether to add or remove the current user
     * from the like list.
     */
    private void circleDynamicLike(String dynamicId, final String type, final int position) {
        String s = String.format("/app/v1/circles/%s/like", dynamicId);
        ServerEngine.serverCallRest("POST", s, null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String url, Map<String, Object> map, boolean success, int code, String msg, Map<String, Object> extras) {
                if (success && map != null) {
                    Message message = Message.obtain();
                    message.what = LIKE_DYNAMIC_OK;
                    // This changes the map passed in by the callback, because the handler reads
                    // the direction from it rather than from a separate field.
                    map.put("type", type);
                    message.obj = map;
                    message.arg1 = position;
                    mHandler.sendMessage(message);
                } else {
                    if (map != null) {
                        Map<String, Object> errorMap = (Map<String, Object>) map.get("errorData");
                        if (errorMap != null) {
                            String message = StrUtils.o2s(errorMap.get("errorMessage"));
                            Message errMess = Message.obtain();
                            errMess.obj = message;
                            errMess.what = QUERY_DYNAMIC_ERR;
                            mHandler.sendMessage(errMess);
                        } else {
                            mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                        }
                    } else {
                        mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Deletes the whole post. On success the handler drops the row and closes the screen, because
     * nothing remains to show.
     */
    private void deleteCircleDynamic(String dynamicId, final int position) {
        String s = String.format("/app/v1/circles/%s", dynamicId);

        ServerEngine.serverCallRest("DELETE", s, null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String url, Map<String, Object> data, boolean success, int code, String msg, Map<String, Object> extras) {
                if (success) {
                    Message message = new Message();
                    message.arg1 = position;
                    message.what = DELETE_DYNAMIC_OK;
                    mHandler.sendMessage(message);
                } else {
                    if (data != null) {
                        Map<String, Object> errorMap = (Map<String, Object>) data.get("errorData");
                        if (errorMap != null) {
                            String message = StrUtils.o2s(errorMap.get("errorMessage"));
                            Message errMess = Message.obtain();
                            errMess.obj = message;
                            errMess.what = QUERY_DYNAMIC_ERR;
                            mHandler.sendMessage(errMess);
                        } else {
                            mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                        }
                    } else {
                        mHandler.sendEmptyMessage(QUERY_DYNAMIC_ERR);
                    }
                }
                return false;
            }
        });
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Called for every message, success or error, so a pending progress dialog from the
            // query is always dismissed when any response arrives.
            closeProgress();
            if (message.what == QUERY_DYNAMIC_OK) {
                Map<String, Object> data = (Map<String, Object>) message.obj;
                if (data != null) {
                    // Wraps the raw data map in a DynamicBean and appends it. Calling setList
                    // again with the same list keeps the adapter pointing at dataList.
                    DynamicBean bean = new DynamicBean(data);
                    dataList.add(bean);
                    mCircleAdapter.setList(dataList);
                }
                mCircleAdapter.notifyDataSetChanged();
            } else if (message.what == QUERY_DYNAMIC_ERR || message.what == QUERY_DYNAMIC_NO) {
                if (message.obj != null && (message.obj instanceof String)) {
                    ToastManager.getInstance(getActivity()).showToast(StrUtils.o2s(message.obj));
                } else {
                    ToastManager.getInstance(getActivity()).showToast("服务器繁忙，请稍后再试");
                }
                // Only a failed detail query closes the screen. Failed likes, replies and deletes
                // just show the toast.
                if (message.what == QUERY_DYNAMIC_NO && getActivity() != null) {
                    getActivity().finish();
                }
            } else if (message.what == LIKE_DYNAMIC_OK) {
                Map<String, Object> map = (Map<String, Object>) message.obj;
                // The bean is found by the row index captured when the request was made, so the
                // adapter list must not be reordered between the click and the response.
                DynamicBean bean = (DynamicBean) mCircleAdapter.getList().get(message.arg1);
                List<Map<String, Object>> maps = bean.getLikeUsers();
                final String type = StrUtils.o2s(map.get("type"));
                if (Constant.CIRCLE_TYPE_LIKE.equals(type)) {
                    bean.setLike("true");
                    Map<String, Object> addMap = new HashMap<>();
                    // The new liker's id and name come from the response's data map, and the
                    // avatar comes from selfHeadImg, because the response is not read for an
                    // image.
                    addMap.put("userId", ((Map<String, Object>) map.get("data")).get("userId"));
                    addMap.put("userName", ((Map<String, Object>) map.get("data")).get("userName"));
                    addMap.put("headImg", selfHeadImg);
                    maps.add(addMap);
                } else {
                    bean.setLike("false");
                    if (maps != null && maps.size() > 0) {
                        int position = -1;
                        // Removes only the first entry whose userId matches the current user. For
                        // example, likers [A, me, B] give position 1, which leaves [A, B]. If
                        // there is no match, position stays at -1 and nothing is removed.
                        for (int i = 0; i < maps.size(); i++) {
                            Map<String, Object> map1 = maps.get(i);
                            if (DE.getUserId().equals(StrUtils.o2s(map1.get("userId")))) {
                                position = i;
                                break;
                            }
                        }
                        if (position >= 0) {
                            maps.remove(position);
                        }
                    }
                }
                mCircleAdapter.notifyDataSetChanged();
            } else if (message.what == DELETE_DYNAMIC_OK) {
                List<DynamicBean> list = mCircleAdapter.getList();
                // Removes the row locally before finishing the activity. The toast uses the
                // activity before finish is called.
                list.remove(message.arg1);
                mCircleAdapter.setList(list);
                ToastManager.getInstance(getActivity()).showToast("删除动态成功");
                getActivity().finish();
            } else if (message.what == REPLY_DYNAMIC_OK) {
                Map<String, Object> map = (Map<String, Object>) message.obj;
                Map<String, Object> object = (Map<String, Object>) map.get("data");
                DynamicBean bean = (DynamicBean) mCircleAdapter.getList().get(message.arg1);
                List<Map<String, Object>> maps = bean.getCircleReplies();
                // The server's reply entry is stored as it is, with the user's avatar added under
                // "userimg", then appended so it shows last in the reply list.
                object.put("userimg", selfHeadImg);
                maps.add(object);
                mCircleAdapter.notifyDataSetChanged();
            } else if (message.what == DELSTE_REPLY_OK) {
                DynamicBean bean = (DynamicBean) mCircleAdapter.getList().get(message.arg1);
                List<Map<String, Object>> maps = bean.getCircleReplies();
                // Removes by index arg2, which is commentPosi from the click, so this index has to
                // match the reply's place in getCircleReplies.
                if (maps != null && maps.size() > 0) {
                    maps.remove(message.arg2);
                }
                mCircleAdapter.notifyDataSetChanged();
            }
            return false;
        }
    });


    private void initToolbar() {
        toolbar = convertView.findViewById(R.id.dynmsg_toolbar);
        toolbar.setTitle("详情");
        toolbar.setNavigationIcon(R.drawable.arrow_nar);
        // The back arrow finishes the host activity instead of popping a back-stack entry.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Filled by the comment or reply click, or by the edit-text click for itemHeight, and read
     * once by the layout listener, which resets both to 0 after using them for a scroll.
     */
    private int listOffet = 0;
    private int itemHeight = 0;

    private void initViewTreeObserver() {
        final ViewTreeObserver viewTreeObserver = recyBody.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Works out the keyboard height as root-view height minus the visible frame
                // height. The frame top is forced to the status bar height so a status bar
                // difference is not counted as keyboard.
                Rect r = new Rect();
                recyBody.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = recyBody.getRootView().getHeight();
                if (r.top != statusBarH) {
                    //r.top与状态栏高度不一致时，改用getStatusBarHeight获取的状态栏高度
                    r.top = statusBarH;
                }
                // For example, with screenH 2000, r.bottom 1200 and r.top 60, the visible height
                // is 1140, so keyboardH is 860.
                int keyboardH = screenH - (r.bottom - r.top);
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }
                currentKeyboardH = keyboardH;
                // The keyboard counts as open above 200 px, and a new offset is computed only when
                // a row height is known. With keyboardH 860, an edit text height of 120, listOffet
                // 0, itemHeight 300 and toolbar height 150, the offset is 2000-860-120+0-300-150 =
                // 570. The clicked row's top is then placed 570 px down the list, just above the
                // reply bar.
                if (keyboardH > 200 && itemHeight > 0) {
                    listviewOffset = screenH - currentKeyboardH - replyEditText.getHeight() + listOffet - itemHeight - toolbar.getHeight();
                    mLinearLayoutManager.scrollToPositionWithOffset(currentPosition, listviewOffset);
                    // Resetting both values makes later layout changes reuse listviewOffset
                    // instead of subtracting the same row again.
                    listOffet = 0;
                    itemHeight = 0;
                } else {
                    // Runs when the keyboard closes or no row height was captured. It scrolls the
                    // same row with the last offset.
                    mLinearLayoutManager.scrollToPositionWithOffset(currentPosition, listviewOffset);
                }
            }
        });
    }

    /**
     * Gets the reply bar ready for a new message. It focuses the input, stores the target replyId
     * and post id for circleDynamicReply, sets a generic hint, or a hint naming the user being
     * answered when a userName is present, and then opens the keyboard, which triggers the layout
     * listener's scroll.
     */
    public void updateEditTextBodyVisible(Map<String, Object> item) {
        replyEditText.requestFocus();
        parentReplyId = StrUtils.o2s(item.get("replyId"));
        dynamicId = StrUtils.o2s(item.get("dynamicId"));
        replyEditText.setHint("说点什么");
        if (!StrUtils.isBlank(StrUtils.o2s(item.get("userName")))) {
            replyEditText.setHint("回复" + StrUtils.o2s(item.get("userName")) + ":");
        }
        CommonUtils.showSoftInput(replyEditText.getContext(), replyEditText);
    }
}
