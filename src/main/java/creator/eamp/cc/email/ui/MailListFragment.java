/*
 * Shows one mail folder's messages as a pull-to-refresh list, backed by a local database that is
 * refilled from the mail server. The logged-in user's emailConfig map supplies the credentials for
 * a MailLogic instance. The first load reads the database and then either refreshes from the first
 * row's uid or, when nothing is cached, runs a full first fetch. Each server callback goes through
 * dealAfterDateFromEmailSevice, which writes updates to the database, rereads dataList and posts a
 * message to handler to redraw the list or show an empty or error state. obtainDataBeing stops a
 * second fetch from starting while one runs, and folderType picks both the query and the entity
 * class each row is cast to.
 */
package creator.eamp.cc.email.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.fragment.BasicFragment;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;

import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper;
import com.meltano.eamp.db.contact.entity.LoginUser;
import creator.eamp.cc.email.R;
import creator.eamp.cc.email.adapter.EmailAdapter;
import creator.eamp.cc.email.database.entity.MailDrafter;
import creator.eamp.cc.email.database.entity.MailReceiver;
import creator.eamp.cc.email.database.entity.MailSender;
import creator.eamp.cc.email.database.helper.AttachmentNameUtils;
import creator.eamp.cc.email.database.helper.MailUtils;
import creator.eamp.cc.email.utils.MailLogic;
import creator.eamp.cc.email.utils.OnGetEmailListener;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.mail.MessagingException;

public class MailListFragment extends BasicFragment {
    private XRefreshView mSwipeRefreshLayout;
    private ListView recyclerView;
    private EmailAdapter adapter;
    private RelativeLayout noDataView;// 无数据时显示的界面
    private TextView noDataText;// 提示文字
    private String folderType; //邮箱类型 现在包括INBOX(收件箱)、已发送、草稿箱

    private static final int CONNECT_EMAIL_SERVER_FAIL = 1003; //连接邮箱服务器失败
    private static final int SHOW_NO_EMAIL_CONTENT = 1004; //提示当前目录下暂无邮件
    private static final int NOTIFY_DATA_SET_CHANGED = 1005; //列表数据刷新
    /**
     * Handler message whose obj carries the error text, shown as a toast.
     */
    private static final int SHOW_ERROR_MESSAGE = 1006;

    /**
     * uid of the first row of dataList, passed as the bound for pull-to-refresh fetches; it stays
     * 0 until a non-empty list has been loaded.
     */
    private long maxUiId;
    private String userEmailAddress; // 用户邮箱
    /**
     * Rows of the current folder as read from the database; each reread replaces the reference, so
     * the adapter must be given the new list before it is notified.
     */
    private List<Object> dataList = new ArrayList<Object>();
    private boolean obtainDataBeing = false; //标识数据是否正在从远程获取中

    /**
     * Configured only in onCreateView, and only when the login user has an emailConfig map.
     */
    private MailLogic mMailLogic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_mail_list, container,
                false);
        // getArguments() must be non-null, so arguments have to be set before the fragment is
        // shown; a missing key falls back to INBOX.
        folderType = getArguments().getString("folderType", "INBOX");
        // 获取登录用户的相关邮箱信息
        LoginUser loginUser = LoginUserHelper.getLoginUser(DE.getUserId());
        // instanceof also rejects a null value, so a missing config skips the whole setup.
        if (loginUser != null && loginUser.getValue("emailConfig") instanceof Map) {
            Map emailMap = (Map) loginUser.getValue("emailConfig");
            userEmailAddress = StrUtils.o2s(emailMap.get("emailAddress"));
            mMailLogic = new MailLogic();
            mMailLogic.setUser(userEmailAddress);
            mMailLogic.setPassword(StrUtils.o2s(emailMap.get("emailPwd")));
            mMailLogic.setHost(StrUtils.o2s(emailMap.get("emailReceiveHost")));
            // The key names, including the emailReveivePort spelling, must match the ones
            // MailLoginActivity writes into its config map.
            mMailLogic.setPort(
                    StrUtils
                            .o2s(emailMap.get("emailReveivePort")));
            mMailLogic
                    .setSsl(StrUtils.o2s(emailMap.get("emailSsl")));
        }

        // initView has to run first, because initListDateOrTabChanger uses the adapter and the
        // refresh view it creates.
        initView(contentView);
        initListDateOrTabChanger();

        return contentView;
    }

    private void initView(View contentView) {
        mSwipeRefreshLayout = (XRefreshView) contentView
                .findViewById(R.id.mail_reciver_pull_push_layout);
        // 设置是否可以下拉刷新
        mSwipeRefreshLayout.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        mSwipeRefreshLayout.setPullLoadEnable(true);
        // 设置是否自动刷新、自动加载更多
        mSwipeRefreshLayout.setAutoRefresh(false);
        mSwipeRefreshLayout.setAutoLoadMore(false);
        mSwipeRefreshLayout.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A second fetch is refused while one is running; the spinner is stopped at once
                // so the gesture does not hang.
                if (!obtainDataBeing) {
                    pullToRefresh();
                } else {
                    mSwipeRefreshLayout.stopRefresh();
                    ToastManager.getInstance(getContext()).showToast("正在获取邮件中");
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // More mail is loaded only when the last row is visible, so a pull-up from the
                // middle of the list is cancelled with the same busy toast.
                if (!obtainDataBeing
                        && recyclerView.getLastVisiblePosition() == (recyclerView.getCount() - 1)) {
                    uploadMoreData();
                } else {
                    mSwipeRefreshLayout.stopLoadMore();
                    ToastManager.getInstance(getContext()).showToast("正在获取邮件中");
                }
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }

        });

        noDataView = (RelativeLayout) contentView.findViewById(R.id.no_data_rl);
        noDataText = (TextView) contentView.findViewById(R.id.textview_no_data);
        adapter = new EmailAdapter(getContext());
        recyclerView = (ListView) contentView.findViewById(R.id.recycle_view);

        recyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
                switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 当不滚动时，如果到底了，自动加载更多
                    if (!obtainDataBeing
                            && recyclerView.getLastVisiblePosition() == (recyclerView.getCount()
                            - 1)) {
                        uploadMoreData();
                    }
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // position indexes dataList directly, so dataList must stay in step with the rows the
            // adapter shows.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /* 正文 */
                jump2EmailDetial(dataList.get(position));
            }
        });

        // 长按删除邮件事件
        recyclerView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                    long id) {
                new AlertDialog.Builder(getContext(), R.style.Email_CommDialog)
                        .setMessage("确定要删除该邮件吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The mail is deleted on the server first, then locally by uid,
                                // then from memory; both uid reads happen before remove(position),
                                // so they still refer to the chosen row.
                                mMailLogic.deleteEmailByUiId(
                                        getUidFromObject(dataList.get(position)), folderType);
                                try {
                                    MailUtils.deleteMailById(
                                            String.valueOf(
                                                    getUidFromObject(dataList.get(position))),
                                            userEmailAddress, folderType);
                                } catch (SQLException e) {
                                    // A database error is only logged; the row is still removed
                                    // from the list and success is still reported.
                                    e.printStackTrace();
                                }
                                dataList.remove(position);
                                adapter.notifyDataSetChanged();
                                ToastManager.getInstance(getContext()).showToast("删除邮件成功");

                                if (dataList == null || dataList.size() == 0) {
                                    noDataView.setVisibility(View.VISIBLE);
                                    noDataText.setText("该目录下暂无邮件");

                                } else {

                                    noDataView.setVisibility(View.GONE);
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the detail screen, whatever the request or result code, rereads the
        // folder from the database; drafts also refresh from the server when no fetch is running.
        try {
            update2dataBaseAndRefreshMemory(null);
            if ("草稿箱".equals(folderType) && !obtainDataBeing) {
                pullToRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the reread threw, in which case the adapter gets whatever dataList held
        // before.
        adapter.setList(dataList, folderType);
        adapter.notifyDataSetChanged();

        if (dataList == null || dataList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            noDataText.setText("该目录下暂无邮件");

        } else {

            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() throws MessagingException, UnsupportedEncodingException {

        // First full fetch with uid 0 and offset 0; the progress dialog is closed only in the
        // callback, so it stays up until MailLogic reports back.
        showProgress("正在获取邮件");
        obtainDataBeing = true;
        mMailLogic.obtainEmailFromServer(folderType, "initData", 0L, 0, new OnGetEmailListener() {
            @Override
            public void onGetEmailListener(boolean success, String des, int type,
                    List<Map<String, String>> updates, List<Map<String, String>> attachDatas) {
                closeProgress();
                dealAfterDateFromEmailSevice(success, des, type, updates, attachDatas);
            }
        });
    }

    /**
     * 初始化列表数据 或者 tab变换
     */
    private void initListDateOrTabChanger() {
        try {
            // The database is read first so that cached mail appears before any network call.
            update2dataBaseAndRefreshMemory(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataList != null && dataList.size() != 0) {
            // 获取到列表第一个mail ui id 作为最大的 uid 方便刷新时使用
            maxUiId = getUidFromObject(dataList.get(0));
            adapter.setList(dataList, folderType);
            adapter.notifyDataSetChanged();
            // With cached rows only a refresh from maxUiId is requested; an empty cache falls back
            // to initData and its progress dialog.
            pullToRefresh();
        } else {
            try {
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下拉刷新
     */
    private void pullToRefresh() {
        // The busy flag is set before the call; in this class it is cleared only on the failure
        // path of dealAfterDateFromEmailSevice.
        obtainDataBeing = true;
        mMailLogic.obtainEmailFromServer(folderType, "pullToRefreshData", maxUiId, 0,
                new OnGetEmailListener() {
                    @Override
                    public void onGetEmailListener(boolean success, String des, int type,
                            List<Map<String, String>> updates, List<Map<String, String>> attachDatas
                    ) {
                        dealAfterDateFromEmailSevice(success, des, type, updates, attachDatas);
                    }
                });
    }

    /**
     * 上拉加载更多
     */
    private void uploadMoreData() {
        obtainDataBeing = true;
        // The current row count is passed as the offset, for example 20 with twenty rows listed,
        // together with uid 0.
        mMailLogic.obtainEmailFromServer(folderType, "uplaodMoreData", 0L, dataList.size(),
                new OnGetEmailListener() {
                    @Override
                    public void onGetEmailListener(boolean success, String des, int type,
                            List<Map<String, String>> updates, List<Map<String, String>> attachDatas
                    ) {
                        dealAfterDateFromEmailSevice(success, des, type, updates, attachDatas);
                    }
                });
    }

    private long getUidFromObject(Object object) {

        // Stays 0 when folderType matches none of the three names, or when the object has another
        // class, because the ClassCastException is swallowed.
        long result = 0;

        try {

            if ("INBOX".equals(folderType)) {
                MailReceiver mail = (MailReceiver) object;
                result = mail.getMail_uiid();
            } else if ("已发送".equals(folderType)) {
                MailSender mail = (MailSender) object;
                result = mail.getMail_uiid();
            } else if ("草稿箱".equals(folderType)) {
                MailDrafter mail = (MailDrafter) object;
                result = mail.getMail_uiid();
            }

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * 获取到邮箱服务器的数据后的相关处理操作 同步 更新内存 附件等的索引建立 交互相关
     */
    private void dealAfterDateFromEmailSevice(boolean success, String desc, int type,
            List<Map<String, String>> updates, List<Map<String, String>> attachDatas) {
        // MailLogic calls back on its own thread and empties both lists once the call returns, so
        // the call is made again on the main thread with copies; dataList and maxUiId change there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final List<Map<String, String>> updatesCopy = updates == null ? null : new ArrayList<>(updates);
            final List<Map<String, String>> attachCopy = attachDatas == null ? null : new ArrayList<>(attachDatas);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dealAfterDateFromEmailSevice(success, desc, type, updatesCopy, attachCopy);
                }
            });
            return;
        }

        if (success) {
            try {
                // The folder is reread even when updates is empty, so dataList also reflects local
                // deletions.
                update2dataBaseAndRefreshMemory(updates);
                // 处理邮件附件 数据库建立索引
                if (attachDatas != null && attachDatas.size() > 0) {
                    AttachmentNameUtils.updateDBWithMailReciver(attachDatas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // type selects the UI outcome. 3 shows desc as an error. 0 means the folder is empty.
            // 2 updates maxUiId from the new first row. 1 just redraws the list. Every UI change
            // goes through the handler.
            if (type == 3) {
                // 友好提示子线程错误信息抛出给用户
                Message message = Message.obtain();
                message.what = SHOW_ERROR_MESSAGE;
                // desc travels in obj and is passed to the toast unchanged.
                message.obj = desc;

                handler.sendMessage(message);
            } else if (type == 0) {
                handler.sendEmptyMessage(SHOW_NO_EMAIL_CONTENT);
            } else if (type == 2) {

                if (dataList != null && dataList.size() > 0) {
                    // maxUiId follows the first row after the reread: if that row has uid 105, the
                    // next pull-to-refresh passes 105.
                    maxUiId = getUidFromObject(dataList.get(0));
                    handler.sendEmptyMessage(NOTIFY_DATA_SET_CHANGED);
                } else {
                    handler.sendEmptyMessage(SHOW_NO_EMAIL_CONTENT);
                }
            } else if (type == 1) {
                handler.sendEmptyMessage(NOTIFY_DATA_SET_CHANGED);
            }
        } else {
            // On failure, only type 1 clears obtainDataBeing directly. MailLogic ends every fetch
            // with it, also one that threw, so it stops the refresh and load-more spinners too.
            if (type == 0) {
                //说明是首次加载失败
                handler.sendEmptyMessage(CONNECT_EMAIL_SERVER_FAIL);
            } else if (type == 1) {
                // These calls run on the main thread because the method re-posted itself there
                // above.
                obtainDataBeing = false;
                mSwipeRefreshLayout.stopLoadMore();
                mSwipeRefreshLayout.stopRefresh();
            }
        }
    }

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the fragment;
     * dealAfterDateFromEmailSevice relies on that being the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Each handled case stops both spinners first, so any reply ends the current pull
            // gesture.
            switch (message.what) {
            case SHOW_ERROR_MESSAGE:
                mSwipeRefreshLayout.stopLoadMore();
                mSwipeRefreshLayout.stopRefresh();
                ToastManager.getInstance(getContext()).showToast(message.obj);
                break;
            case NOTIFY_DATA_SET_CHANGED:
                mSwipeRefreshLayout.stopLoadMore();
                mSwipeRefreshLayout.stopRefresh();
                // The placeholder is hidden even if the reread list turned out empty.
                noDataView.setVisibility(View.GONE);
                adapter.setList(dataList, folderType);
                adapter.notifyDataSetChanged();
                break;
            case SHOW_NO_EMAIL_CONTENT:
                mSwipeRefreshLayout.stopLoadMore();
                mSwipeRefreshLayout.stopRefresh();
                // The placeholder appears only when nothing is listed, so a fetch that brings
                // nothing new leaves the existing rows in place.
                if (dataList == null || dataList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    noDataText.setText("该目录下暂无邮件");
                }
                break;
            case CONNECT_EMAIL_SERVER_FAIL:
                mSwipeRefreshLayout.stopLoadMore();
                mSwipeRefreshLayout.stopRefresh();
                // 1 表示用户名或密码错误
                if (MailLogic.connectErrorType == 1) {

                    // With rows already listed the error is shown as a toast and the list stays
                    // visible; with none it fills the placeholder instead.
                    if (dataList == null || dataList.size() == 0) {

                        noDataView.setVisibility(View.VISIBLE);
                        noDataText.setText("连接邮箱服务器失败,用户名或密码错误");
                    } else {
                        ToastManager.getInstance(getContext())
                                .showToast("连接邮箱服务器失败,用户名或密码错误");
                        noDataView.setVisibility(View.GONE);
                    }
                } else {
                    if (dataList == null || dataList.size() == 0) {

                        noDataView.setVisibility(View.VISIBLE);
                        noDataText.setText("连接邮箱服务器失败");
                    } else {
                        ToastManager.getInstance(getContext()).showToast("连接邮箱服务器失败");
                        noDataView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
            }
            return true;
        }
    });

    /**
     * 跳转邮件正文
     */
    private void jump2EmailDetial(Object object) {
        // The fields start empty, so an unmatched folderType sends an intent with blank values.
        String mail_id = "";
        String send_address = "";
        String title = "";
        String time = "";
        String isOpen = "";

        if ("INBOX".equals(folderType)) {
            MailReceiver mail = (MailReceiver) object;
            // String.valueOf turns a null object field into the text null instead of throwing.
            mail_id = String.valueOf(mail.getMail_uiid());
            send_address = String.valueOf(mail.getSend_user_address());
            title = String.valueOf(mail.getMail_subject());
            time = String.valueOf(mail.getSend_date());
            isOpen = String.valueOf(mail.getIs_open_mail());

        } else if ("已发送".equals(folderType)) {
            MailSender mail = (MailSender) object;
            mail_id = String.valueOf(mail.getMail_uiid());
            send_address = String.valueOf(mail.getSend_user_address());
            title = String.valueOf(mail.getMail_subject());
            time = String.valueOf(mail.getSend_date());
            isOpen = String.valueOf(mail.getIs_open_mail());

        } else if ("草稿箱".equals(folderType)) {
            MailDrafter mail = (MailDrafter) object;
            mail_id = String.valueOf(mail.getMail_uiid());
            send_address = String.valueOf(mail.getSend_user_address());
            title = String.valueOf(mail.getMail_subject());
            time = String.valueOf(mail.getSend_date());
            isOpen = String.valueOf(mail.getIs_open_mail());

        }

        Intent intent = new Intent();
        intent.putExtra("mail_id", mail_id);
        intent.putExtra("send_address", send_address);
        intent.putExtra("title", title);
        intent.putExtra("time", time);
        intent.putExtra("isOpen", isOpen);
        intent.putExtra("folderType", folderType);

        // The target activity is named by class string; its result comes back through
        // onActivityResult, which ignores the code and rereads the folder.
        intent.setClassName(getContext(),
                "creator.eamp.cc.email.ui.ReciveMailDetailActivity");
        startActivityForResult(intent, 2);
    }

    /*
     * 更新数据库后重新刷新数据列表数据
     */
    private void update2dataBaseAndRefreshMemory(List<Map<String, String>> updates)
            throws Exception {
        // A null or empty updates list skips the write, but the folder is reread either way.
        if (updates != null && updates.size() > 0) {
            MailUtils.updateDBWithMail(updates, folderType);
        }

        if ("INBOX".equals(folderType)) {
            // All three branches run the same query, and an unknown folderType leaves dataList
            // unchanged.
            dataList = (List) MailUtils.queryAll(userEmailAddress, folderType);
        } else if ("已发送".equals(folderType)) {
            dataList = (List) MailUtils.queryAll(userEmailAddress, folderType);
        } else if ("草稿箱".equals(folderType)) {
            dataList = (List) MailUtils.queryAll(userEmailAddress, folderType);
        }
    }

    public void setFolderType(String folderType) {
        // Only changes the field and does not reload dataList or the adapter; onCreateView later
        // replaces it with the value from the arguments.
        this.folderType = folderType;
    }
}
