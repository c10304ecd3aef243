/*
 * Shows one stored email in a WebView with its sender, recipients, time, subject and a horizontal
 * list of attachments, and offers delete, reply, reply-all, forward and, for the 草稿箱 folder, edit.
 * onCreate reads the mail id and folder from the Intent, builds a MailLogic from the login user's
 * emailConfig map and loads recipients and attachment rows from the local database. It then calls
 * InitView and either renders a cached body file or calls InitData to fetch the body from the
 * server. Bodies are cached under fileDir/folderType/userAddress+mailId and inline images under
 * crashImage. The page calls back through the JsToJava bridge to swap image sources, and server
 * callbacks hand UI work to the single handler.
 */
package creator.eamp.cc.email.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.adapter.BaseRecyclerAdapter;
import core.eamp.cc.base.ui.adapter.BaseViewHolder;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.DisplayUtil;
import core.eamp.cc.base.utils.FileUtil;
import core.eamp.cc.base.utils.StorageEngine;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;

import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper;
import com.meltano.eamp.db.contact.entity.LoginUser;
import creator.eamp.cc.email.R;
import creator.eamp.cc.email.database.entity.AttachmentName;
import creator.eamp.cc.email.database.entity.MailDrafter;
import creator.eamp.cc.email.database.entity.MailReceiver;
import creator.eamp.cc.email.database.entity.MailSender;
import creator.eamp.cc.email.database.helper.AttachmentNameUtils;
import creator.eamp.cc.email.database.helper.MailUtils;
import creator.eamp.cc.email.utils.EmailDownListener;
import creator.eamp.cc.email.utils.EmailHtmlContentUtils;
import creator.eamp.cc.email.utils.MailLogic;
import creator.eamp.cc.email.utils.OnGetEmailDetailListener;
import creator.eamp.cc.email.utils.OnGetEmailListener;
import creator.eamp.cc.email.utils.ReciveMail;
import creator.eamp.cc.email.view.ExpandableTextView;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邮箱详情页
 */
public class ReciveMailDetailActivity extends BaseActivity {

    /**
     * Message code sent to handler when the server reports the mail no longer exists; the handler
     * then removes the local record.
     */
    private static final int EMAIL_HAS_DELETE = 1002;
    /**
     * Message code sent to handler when fetching the body fails with type 0.
     */
    private static final int CONNECT_EMAIL_SERVER_FAIL = 1003;
    private static final String TAG = "ReciveMailDetailActivit";
    /**
     * Built in onCreate from the login user's emailConfig and shared by deletion, body fetch,
     * attachment download and inline image download, so its save path is reset before each body
     * fetch or attachment download.
     */
    private MailLogic mMailLogic;
    private String time;
    private String title;
    private String name;
    //收件人和抄送人
    private String to_person_name;
    /**
     * Raw recipient and copy strings read from the database row; the reply-all and edit actions
     * reformat them, and InitView shows them as they are.
     */
    private String cc_person_name;
    //邮件id
    private long mailId;
    //发件人地址
    private String sendAddress;
    /**
     * Becomes true only when a progress callback reports below 100, and false again at 100 or on
     * failure; item clicks read it to refuse a second concurrent download.
     */
    private boolean isDownloadingFile = false;
    /**
     * Display list for the attachment adapter, filled from attachmentNameList in the same order,
     * so a position in one list points to the same attachment in the other.
     */
    private List<String> names = new ArrayList<>();

    /**
     * Created lazily by showHorizontalProgressDialog and set back to null by
     * closeHorizontalProgressDialog, so a later download starts with a new dialog.
     */
    protected ProgressDialog horizontalProgressDialog;
    private WebView webView;
    private String mailContent;
    //邮件文件存储路径
    private String fileDir = StorageEngine.getDataPath() + "content";
    //邮件附件图片存放路径
    private String crashImage = StorageEngine.getDataPath() + "image";
    //邮件附件存放路径--拼装
    protected String fileAttach =  StorageEngine.getExternalPath() + "attach";

    /**
     * Database rows for this mail's attachments; onBindViewHolder and the item click index into it
     * with the adapter position.
     */
    private List<AttachmentName> attachmentNameList = new ArrayList<>();
    private BaseRecyclerAdapter adapter;

    /**
     * Defaults to "INBOX" but is replaced by the Intent extra in onCreate; it chooses the entity
     * type to query, the cache subfolder and which buttons show.
     */
    private String folderType = "INBOX";

    private String userAddress;
    private String userPassword;

    /**
     * Single listener for the toolbar edit text and the four bottom buttons, dispatched on the
     * clicked view id; each branch except delete opens SendMailActivity with a sendEmailType extra
     * that tells it which compose mode to use.
     */
    private OnClickAvoidForceListener onClickAvoidForceListener = new OnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View view) {
            // Edit-draft branch: it passes the draft id, subject and reformatted recipient lists
            // to the compose screen and then closes this screen.
            if (view.getId() == R.id.text_right) {
                //编辑草稿
                String regex1 = "\\s*|\t|\r|\n";
                Pattern pattern = Pattern.compile(regex1);

                // A null field becomes an empty string, so the extra sent is "" rather than null.
                String recvArrary = to_person_name == null ? "" : to_person_name;
                Matcher matcher = pattern.matcher(recvArrary);
                recvArrary = matcher.replaceAll("").trim();
                recvArrary = recvArrary.replace("<", ";");
                recvArrary = recvArrary.replace(">", "");

                String ccArrary = cc_person_name == null ? "" : cc_person_name;
                Matcher matcher2 = pattern.matcher(ccArrary);
                ccArrary = matcher2.replaceAll("").trim();
                ccArrary = ccArrary.replace("<", ";");
                ccArrary = ccArrary.replace(">", "");

                Intent drafterIntent = new Intent();
                drafterIntent.putExtra("sendEmailType", "sendDrafterEmail");
                drafterIntent.putExtra("mailId", mailId);
                drafterIntent.putExtra("subject", title);
                drafterIntent.putExtra("folderType", folderType);
                drafterIntent.putExtra("recvToContacts", recvArrary);
                drafterIntent.putExtra("copyToContacts", ccArrary);
                drafterIntent.setClass(ReciveMailDetailActivity.this, SendMailActivity.class);
                ReciveMailDetailActivity.this.startActivity(drafterIntent);
                finish();

            } else if (view.getId() == R.id.rl_delete) {//删除邮件
                // Deletion asks for confirmation first; only the positive button deletes, and the
                // negative button just closes the dialog.
                new AlertDialog.Builder(ReciveMailDetailActivity.this, R.style.Email_CommDialog)
                        .setMessage("确定要删除该邮件吗?")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Removes the message on the server through MailLogic,
                                        // then deletes the local row; a SQLException from the
                                        // local delete is only logged, and the success toast and
                                        // finish still run.
                                        mMailLogic.deleteEmailByUiId(Long.parseLong(Long.toString(mailId)), folderType);
                                        try {
                                            MailUtils.deleteMailById(Long.toString(mailId), userAddress, folderType);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                        ToastManager.getInstance(ReciveMailDetailActivity.this).showToast("删除邮件成功");
                                        finish();
                                    }
                                }).setNegativeButton("取消", null).create().show();
            } else if (view.getId() == R.id.rl_reply) {//回复
                // Reply passes only the original sender's name and address with the mail id and
                // subject; recipient lists are not sent in this mode.
                Intent intent = new Intent();
                intent.putExtra("sendEmailType", "sendReplyEmail");
                intent.putExtra("receiverName", name);
                intent.putExtra("sendAddress", sendAddress);
                intent.putExtra("mailId", mailId);
                intent.putExtra("subject", title);
                intent.putExtra("folderType", folderType);
                intent.setClass(ReciveMailDetailActivity.this, SendMailActivity.class);
                ReciveMailDetailActivity.this.startActivity(intent);
            } else if (view.getId() == R.id.rl_reply_all) {//回复全部
                // Same reformatting as the edit branch: whitespace removed, "<" becomes ";", ">"
                // is dropped, for both the To and Cc strings.
                Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");

                String recvArrary = to_person_name == null ? "" : to_person_name;
                Matcher matcher1 = pattern.matcher(recvArrary);
                recvArrary = matcher1.replaceAll("").trim();
                recvArrary = recvArrary.replace("<", ";");
                recvArrary = recvArrary.replace(">", "");

                String ccArrary = cc_person_name == null ? "" : cc_person_name;
                Matcher matcher2 = pattern.matcher(ccArrary);
                ccArrary = matcher2.replaceAll("").trim();
                ccArrary = ccArrary.replace("<", ";");
                ccArrary = ccArrary.replace(">", "");


                Intent replyAllIntent = new Intent();
                replyAllIntent.putExtra("sendEmailType", "sendReplyEmailAll");
                replyAllIntent.putExtra("receiverName", name);
                replyAllIntent.putExtra("sendAddress", sendAddress);
                replyAllIntent.putExtra("recvToContacts", recvArrary);
                replyAllIntent.putExtra("copyToContacts", ccArrary);
                replyAllIntent.putExtra("mailId", mailId);
                replyAllIntent.putExtra("subject", title);
                replyAllIntent.putExtra("folderType", folderType);
                replyAllIntent.setClass(ReciveMailDetailActivity.this, SendMailActivity.class);
                ReciveMailDetailActivity.this.startActivity(replyAllIntent);

            } else if (view.getId() == R.id.rl_forwarder) {//转发
                // Forward passes only the mail id, subject and folder, leaving the compose screen
                // to choose recipients.
                Intent forwarderIntent = new Intent();
                forwarderIntent.putExtra("sendEmailType", "sendForwarderEmail");
                forwarderIntent.putExtra("mailId", mailId);
                forwarderIntent.putExtra("subject", title);
                forwarderIntent.putExtra("folderType", folderType);
                forwarderIntent.setClass(ReciveMailDetailActivity.this, SendMailActivity.class);
                ReciveMailDetailActivity.this.startActivity(forwarderIntent);
            }
        }
    };
    /**
     * Built on the thread that constructs the activity, so runnables posted from download and
     * JavaScript callbacks run there, which is where WebView, toast and dialog calls are made.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // The server says the mail is gone, so the local row is deleted as well to keep
                // the list from showing it again.
                case EMAIL_HAS_DELETE:
                    try {
                        MailUtils.deleteMailById(Long.toString(mailId), userAddress, folderType);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    ToastManager.getInstance(ReciveMailDetailActivity.this).showToast("该邮件已经在服务器删除,无法解析");
                    break;
                case CONNECT_EMAIL_SERVER_FAIL:
                    ToastManager.getInstance(ReciveMailDetailActivity.this).showToast("连接邮箱服务器失败");
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recive_mail_detail);


        setImageToolbar(R.id.mail_appbar, R.drawable.appbar_head_bac, false);

        // The id arrives as a string extra and is parsed to a long; a missing or non-numeric extra
        // throws during onCreate.
        mailId = Long.parseLong(getIntent().getStringExtra("mail_id"));
        sendAddress = getIntent().getStringExtra("send_address");
        title = getIntent().getStringExtra("title");
        time = getIntent().getStringExtra("time");
        String isHasOpen = getIntent().getStringExtra("isOpen");
        folderType = getIntent().getStringExtra("folderType");

        // Account settings come from the login user's emailConfig map; if the map is absent the
        // screen shows a toast and finishes before any view is set up.
        LoginUser loginUser = LoginUserHelper.getLoginUser(DE.getUserId());
        if (loginUser != null && loginUser.getValue("emailConfig") instanceof Map) {
            Map emailConfig = (Map) loginUser.getValue("emailConfig");

            userAddress = StrUtils.o2s(emailConfig.get("emailAddress"));
            userPassword = StrUtils.o2s(emailConfig.get("emailPwd"));
            // Both address and password must be non-blank before MailLogic is built; this early
            // return skips InitView, so no buttons are wired.
            if (StrUtils.isBlank(userAddress) || StrUtils.isBlank(userPassword)) {
                ToastManager.getInstance(this).showToast("未获取到用户邮箱信息");
                return;
            }

            mMailLogic = new MailLogic();
            mMailLogic.setUser(userAddress);
            // Receive host, port and SSL flag are passed as strings read from the same map as the
            // address.
            mMailLogic.setPassword(StrUtils.o2s(emailConfig.get("emailPwd")));
            mMailLogic.setHost(StrUtils.o2s(emailConfig.get("emailReceiveHost")));
            mMailLogic.setPort(StrUtils.o2s(emailConfig.get("emailReveivePort")));
            mMailLogic.setSsl(StrUtils.o2s(emailConfig.get("emailSsl")));
        }else {
            ToastManager.getInstance(this).showToast("未获取到用户邮箱信息");
            finish();
            return;
        }


        // Inline images go to crashImage by default; the attachment click handler later switches
        // this to fileAttach.
        mMailLogic.setSaveAttchPath(crashImage);


        try {
            // Recipients and attachments must be loaded before InitView, because InitView builds
            // the recipient text and the attachment totals from these fields.
            attachmentNameList = AttachmentNameUtils.queryAttachmentNameById(userAddress, Long.toString(mailId), folderType);

            // The folder type chooses which entity class queryMailById returns and which cast is
            // used; any other folder leaves the name and recipient fields null.
            if ("INBOX".equals(folderType)) {
                MailReceiver mailReceiver = (MailReceiver) MailUtils.queryMailById(userAddress,Long.toString(mailId),folderType);
                if (mailReceiver != null) {
                    to_person_name = mailReceiver.getTo_person_name();
                    cc_person_name = mailReceiver.getCc_person_name();
                    name = mailReceiver.getSend_user_name();
                }
            } else if ("已发送".equals(folderType)) {
                MailSender mailSender = (MailSender) MailUtils.queryMailById(userAddress,Long.toString(mailId),folderType);
                if (mailSender != null) {
                    to_person_name = mailSender.getTo_person_name();
                    cc_person_name = mailSender.getCc_person_name();
                    name = mailSender.getSend_user_name();
                }
            } else if ("草稿箱".equals(folderType)) {
                MailDrafter mailDrafter = (MailDrafter) MailUtils.queryMailById(userAddress,Long.toString(mailId),folderType);
                if (mailDrafter != null) {
                    to_person_name = mailDrafter.getTo_person_name();
                    cc_person_name = mailDrafter.getCc_person_name();
                    name = mailDrafter.getSend_user_name();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // "1" in the isOpen extra means the body was fetched before, so the cached file is tried
        // first; a blank or missing file falls back to InitData.
        if ("1".equals(isHasOpen)) {
            mailContent = FileUtil.readFileData(fileDir+"/" + folderType + "/"+userAddress+Long.toString(mailId));
            InitView();
            if (StrUtils.isBlank(mailContent)) {
                InitData();
            } else {
                // The cached HTML is wrapped by EmailHtmlContentUtils and loaded with base
                // about:blank.
                webView.loadDataWithBaseURL("about:blank", EmailHtmlContentUtils.getEmailHtmlContent(mailContent), "text/html", "utf-8", null);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                        // Loading a resource at the x-mailcore-msgviewloaded: URL is taken as the
                        // signal to run findCIDImageURL, which reports image URLs back through the
                        // "stub" bridge.
                        if ("x-mailcore-msgviewloaded:".equals(url)) {
                            webView.loadUrl("javascript:findCIDImageURL()");
                        }
                    }
                });
            }
        } else {
            InitView();
            InitData();
        }
        // names is filled only after InitView has created adapter, then pushed to it; with no
        // attachment rows the list stays empty.
        if (attachmentNameList != null && attachmentNameList.size() > 0) {
            for (AttachmentName attachmentName : attachmentNameList) {
                names.add(attachmentName.getAttachment_name());
            }
            adapter.setList(names);
            adapter.notifyDataSetChanged();
        }

    }
    /**
     * Fetches the body from the server behind a progress dialog, caches it to the same file path
     * the cached branch reads, marks the mail read in the database and renders the page.
     */
    private void InitData() {
        showProgress("正在加载邮件内容....");
        // Resets the save path to crashImage because an earlier attachment download may have left
        // it pointing at fileAttach.
        mMailLogic.setSaveAttchPath(crashImage);
        mMailLogic.getEmailDetail(mailId, folderType, new OnGetEmailDetailListener() {

            @Override
            public void onGetEmailDetailListener(boolean success, String des, int type, String bodyText, List<String> attachNames) {
                closeProgress();
                if (success) {
                    if (!StrUtils.isBlank(bodyText)) {
                        // An empty body is cached as the text "无正文", so a reopened mail shows that
                        // text instead of fetching again.
                        FileUtil.writeFileData(fileDir + "/" + folderType,userAddress+Long.toString(mailId), bodyText);
                    } else {
                        FileUtil.writeFileData(fileDir + "/" + folderType,userAddress+Long.toString(mailId), "无正文");
                    }
                    try {
                        // The two "1" arguments update the local status columns for this mail
                        // after a successful fetch.
                        MailUtils.updateStatus(Long.toString(mailId),userAddress,folderType,"1","1");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // On success, type 0 is treated as the mail having been deleted on the server;
                    // any other type reloads the page from the file just written.
                    if (type == 0) {
                        handler.sendEmptyMessage(EMAIL_HAS_DELETE);
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Rendering reads back the cached file rather than bodyText, so
                                // the blank-body placeholder is what gets shown.
                                mailContent = FileUtil.readFileData(fileDir + "/" + folderType + "/"+userAddress+Long.toString(mailId));
                                webView.loadDataWithBaseURL("about:blank", EmailHtmlContentUtils.getEmailHtmlContent(mailContent), "text/html", "utf-8", null);
                                webView.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public void onLoadResource(WebView view, String url) {
                                        super.onLoadResource(view, url);
                                        if ("x-mailcore-msgviewloaded:".equals(url)) {
                                            webView.loadUrl("javascript:findCIDImageURL()");
                                        }
                                    }
                                });

                            }
                        });
                    }
                } else {
                    // On failure only type 0 produces the connection toast; other failure types
                    // show nothing.
                    if (type == 0) {
                        handler.sendEmptyMessage(CONNECT_EMAIL_SERVER_FAIL);
                    }
                }
            }
        });
    }
    /**
     * Wires the toolbar and the bottom buttons, configures the WebView with JavaScript and the
     * "stub" bridge, and sets up the attachment list, totals and header text; it reads fields
     * filled earlier in onCreate.
     */
    private void InitView() {
        //标题栏
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("系统邮件");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReciveMailDetailActivity.this.finish();
            }
        });
        toolbar.setSubtitle(userAddress);

        //底部按钮
        RelativeLayout delete_img = (RelativeLayout) findViewById(R.id.rl_delete);
        delete_img.setOnClickListener(onClickAvoidForceListener);
        RelativeLayout reply_img = (RelativeLayout) findViewById(R.id.rl_reply);
        reply_img.setOnClickListener(onClickAvoidForceListener);
        RelativeLayout reply_all_img = (RelativeLayout) findViewById(R.id.rl_reply_all);
        reply_all_img.setOnClickListener(onClickAvoidForceListener);
        RelativeLayout forwarder_img = (RelativeLayout) findViewById(R.id.rl_forwarder);
        forwarder_img.setOnClickListener(onClickAvoidForceListener);
        LinearLayout bottom_view = (LinearLayout) findViewById(R.id.bottom_view);
        TextView text_right = (TextView) findViewById(R.id.text_right);
        text_right.setOnClickListener(onClickAvoidForceListener);
        // Drafts cannot be replied to or forwarded here, so the bottom bar is hidden and the edit
        // text in the toolbar is shown in its place.
        if ("草稿箱".equals(folderType)) {
            bottom_view.setVisibility(View.GONE);
            text_right.setVisibility(View.VISIBLE);
        }
        TextView send_user_name = (TextView) findViewById(R.id.send_user_name);
        ExpandableTextView to_person_show_view = (ExpandableTextView) findViewById(R.id.expand_textview);
        TextView time_show = (TextView) findViewById(R.id.send_mail_time);
        TextView title_show = (TextView) findViewById(R.id.send_mail_title);
        webView = (WebView) findViewById(R.id.recive_mail_content);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes JsToJava to page scripts under the name "stub"; findCIDImageURL is expected to
        // call jsMethod with the image URLs it finds.
        webView.addJavascriptInterface(new JsToJava(), "stub");
        //附件名称
        RecyclerView attachname_recycler = (RecyclerView) findViewById(R.id.attachname_recycler);
        attachname_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new BaseRecyclerAdapter<String>(this, names, R.layout.recyclerview_item_attachment_name) {

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                // The size label comes from attachmentNameList at the same position as the name in
                // names, which relies on both lists having the same order.
                holder.setText(R.id.attachemnt_size, attachmentNameList.get(position).attachment_size);
                super.onBindViewHolder(holder, position);
            }

            @Override
            public void convert(BaseViewHolder holder, String s) {
                holder.setText(R.id.attachment_name, s);

                holder.setImageResource(R.id.image_attachment_type, MailUtils.getFileIconBySuffix(s));
                holder.getView(R.id.view_mail_attach_backgroud).setBackgroundResource(MailUtils.getAttachBackgroundColor(s));
            }
        };
        attachname_recycler.setAdapter(adapter);
        // Each item gets 4dp on both sides; the first item gets 16dp on the left and the last 16dp
        // on the right. With a single item, position 0 matches first, so only its left margin
        // grows.
        attachname_recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int marginValue = (int) DisplayUtil.dp2px(ReciveMailDetailActivity.this, 4);
                outRect.left = marginValue;
                outRect.right = marginValue;

                int position = parent.getChildAdapterPosition(view);
                int lastPosition = parent.getAdapter().getItemCount() - 1;
                if (position == 0) {
                    outRect.left = marginValue * 4;
                } else if (lastPosition == position) {
                    outRect.right = marginValue * 4;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {

                // The target path is fileAttach plus the attachment's base file name; any existing
                // file there is deleted before the new download.
                if (FileUtil.isExistsFile(fileAttach + "/"
                        + new File(attachmentNameList.get(position).getAttachment_name()).getName())) {
                    FileUtil.deleteFile(fileAttach + "/"
                            + new File(attachmentNameList.get(position).getAttachment_name()).getName());
                }
                // Only one download runs at a time; the flag is set by the progress callback
                // rather than here.
                if (isDownloadingFile) {
                    ToastManager.getInstance(ReciveMailDetailActivity.this).showToast("当前已有文件正在下载中,请稍后!");
                } else {
                    // Opens the progress dialog at 0 before the request and points the shared
                    // MailLogic save path at fileAttach.
                    showHorizontalProgressDialog(attachmentNameList.get(position).getAttachment_name(), 0);
                    mMailLogic.setSaveAttchPath(fileAttach);
                    mMailLogic.downloadAttach(mailId, folderType, attachmentNameList.get(position).getAttachment_name(), new OnGetEmailListener() {
                        @Override
                        public void onGetEmailListener(boolean success, final String des, int type, List<Map<String, String>> updates, List<Map<String, String>> attachDatas) {
                            // Success with type 1 means the file is complete and offers to open
                            // it; success with another type is reported as a failed download. A
                            // failure with type 2 is ignored and the dialog stays as it is, while
                            // other failure types show the description.
                            if (success) {
                                if (type == 1) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDownloadFinishedDialog(attachmentNameList
                                                    .get(position));
                                        }
                                    });
                                } else {
                                    closeHorizontalProgressDialog();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            isDownloadingFile = false;
                                            ToastManager.getInstance(ReciveMailDetailActivity.this).showToast(attachmentNameList.get(position).getAttachment_name() + "-->>下载失败");
                                        }
                                    });
                                }
                            } else if (type != 2) {
                                closeHorizontalProgressDialog();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        isDownloadingFile = false;
                                        ToastManager.getInstance(ReciveMailDetailActivity.this).showToast(des);
                                    }
                                });

                            }

                        }
                    }, new EmailDownListener() {
                        @Override
                        public void onEmailDownPorgress(final int prgress, final String fileName) {
                            Log.i(TAG, "onEmailDownPorgress:  progress == " + prgress);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Progress below 100 marks a download as running and updates
                                    // the dialog; 100 or more clears the flag and closes the
                                    // dialog.
                                    if (prgress < 100) {
                                        isDownloadingFile = true;
                                        showHorizontalProgressDialog(
                                                fileName, prgress);
                                    } else {
                                        isDownloadingFile = false;
                                        closeHorizontalProgressDialog();
                                    }
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Sums each attachment's size string converted to bytes by ReciveMail.getAttchSizeWithB,
        // then formats the total; for three attachments it shows "3个文件" followed by two tabs and
        // the formatted size.
        double fileTotalSize = 0;
        if (attachmentNameList != null && attachmentNameList.size() > 0) {
            int fileTotalNum = attachmentNameList.size();
            for (int i = 0; i < fileTotalNum; i++) {
                fileTotalSize += ReciveMail.getAttchSizeWithB(attachmentNameList.get(i).attachment_size);
            }

            TextView fileTotalTextView = (TextView) findViewById(R.id.attachname_text_totals);
            findViewById(R.id.attachname_line_totals).setVisibility(View.VISIBLE);
            fileTotalTextView.setVisibility(View.VISIBLE);
            String fileTotal = String.format(Locale.ENGLISH, "%1$s个文件\t\t%2$s", fileTotalNum,
                    ReciveMail.getFormatSize(fileTotalSize));
            fileTotalTextView.setText(fileTotal);
        }

        String address;
        // With a copy list the header shows recipients and copy on two lines; otherwise only
        // recipients. StrUtils.o2s turns the stored values into text.
        if (cc_person_name != null && cc_person_name.length() > 0) {
            address = "收件人:" + StrUtils.o2s(to_person_name) + "\n\t\t抄送:" + StrUtils.o2s(cc_person_name);
        } else {
            address = "收件人:" + StrUtils.o2s(to_person_name);
        }
        send_user_name.setText(name);
        to_person_show_view.setText(address);
        time_show.setText(time);
        title_show.setText(title);

    }

    @Override
    protected void onDestroy() {
        // Closes the base class progress dialog in case the body fetch has not returned when the
        // screen is destroyed.
        super.onDestroy();
        closeProgress();
    }


    //打开文件
    public void openFile(String enFilePath, String filename) throws Exception {
        // Clears needShowLockScreem before handing the file to another app; onResume sets it back
        // to true when the GUEST_LOCK global variable is non-blank.
        needShowLockScreem = false;
        String type = FileUtil.getMIMEType(filename);
        // The MIME type is chosen from the file name, and FileUtil builds the view Intent for the
        // file; ActivityNotFoundException from startActivity reaches the caller.
        Intent intent = FileUtil.getUriIntent(ReciveMailDetailActivity.this, type,
                new File(enFilePath));
        ReciveMailDetailActivity.this.startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!StrUtils.isBlank(DE.getGlobalVar("GUEST_LOCK", DE.getUserId()))) {

            needShowLockScreem = true;
        }
    }

    //附件下载完成提示
    protected void showDownloadFinishedDialog(final AttachmentName attachmentName) {
        // Shown after a successful download; the open button rebuilds the same fileAttach path
        // used by the download and gives a separate toast when no app can open the file.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this,R.style.Email_CommDialog);
            builder.setMessage(attachmentName.getAttachment_name() + "下载完成,是否打开");

            builder.setPositiveButton("打开",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                openFile(fileAttach + "/"
                                                + new File(attachmentName.getAttachment_name()).getName(),
                                        attachmentName.getAttachment_name());
                            } catch (ActivityNotFoundException e) {
                                ToastManager.getInstance(ReciveMailDetailActivity.this).showToast("没找到可以打开该文件的APP!");
                                e.printStackTrace();
                            } catch (Exception e) {
                                ToastManager.getInstance(ReciveMailDetailActivity.this).showToast("打开文件失败！");
                                e.printStackTrace();
                            }
                        }
                    });

            builder.setNegativeButton("取消", null);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the dialog on the first call with range 0 to 100, and on later calls only updates
     * message and progress while it is showing; a dialog the user cancelled is not reshown until
     * closeHorizontalProgressDialog resets the field.
     */
    public void showHorizontalProgressDialog(String content, int progress) {
        try {
            if (horizontalProgressDialog == null) {
                horizontalProgressDialog = new ProgressDialog(this, R.style.Email_CommDialog);
                horizontalProgressDialog
                        .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                horizontalProgressDialog.setMessage(content
                        + " -->下载中...");
                horizontalProgressDialog.setMax(100);
                horizontalProgressDialog.setProgress(progress);
                horizontalProgressDialog.setCancelable(true);
                horizontalProgressDialog.setCanceledOnTouchOutside(false);
                horizontalProgressDialog.show();
            }

            if (horizontalProgressDialog.isShowing()) {
                horizontalProgressDialog.setMessage(content
                        + " -->下载中...");
                horizontalProgressDialog.setMax(100);
                horizontalProgressDialog.setProgress(progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog if it is still showing and always drops the reference, so the next
     * download builds a new dialog.
     */
    public void closeHorizontalProgressDialog() {
        try {
            if (horizontalProgressDialog != null) {
                if (horizontalProgressDialog.isShowing()) {
                    horizontalProgressDialog.dismiss();
                }
                horizontalProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bridge object for page scripts; jsMethod runs on the WebView's JavaScript thread, so every
     * WebView call it makes is posted to handler.
     */
    public class JsToJava {

        @JavascriptInterface
        public void jsMethod(String[] paramFromJS) {
            List<String> noFileInLocal = new ArrayList<String>();
            for (String aParamFromJS : paramFromJS) {
                String path = new StringBuilder().append(crashImage).append("/").append(
                        aParamFromJS.replace(":", "_").replace("/", "_")).append(".jpg").toString();

                boolean isExit = FileUtil.isExistsFile(path);
                if (isExit) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("URLKey", aParamFromJS);
                    map.put("LocalPathKey", new StringBuilder().append("file://").append(crashImage).append("/").append(
                            aParamFromJS.replace(":", "_").replace("/", "_")).append(".jpg").toString());

                    Gson gson = new Gson();
                    final String ss = gson.toJson(map);


                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:replaceImageSrc(" + ss + ")");
                        }
                    });
                } else {
                    noFileInLocal.add(aParamFromJS);
                }
            }
            // The download result reports one image per call with its URL in des; only success
            // with type 1 triggers a swap, using the same path rule as the cached case so the name
            // matches the downloaded file.
            if (noFileInLocal.size() > 0) {
                mMailLogic.downloadImage(mailId, folderType, noFileInLocal, new OnGetEmailListener() {
                    @Override
                    public void onGetEmailListener(boolean success, String des, int type, List<Map<String, String>> updates, List<Map<String, String>> attachDatas) {
                        if (success) {
                            if (type == 1) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("URLKey", des);
                                map.put("LocalPathKey", new StringBuilder().append("file://").append(crashImage).append("/").append(
                                        des.replace(":", "_").replace("/", "_")).append(".jpg").toString());

                                Gson gson = new Gson();
                                final String ss = gson.toJson(map);


                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:replaceImageSrc(" + ss + ")");
                                    }
                                });
                            }
                        }
                    }
                });
            }

        }

    }

}
