/*
 * Drives the compose screen for a new mail, a reply, a reply-to-all, a forward or a draft edit,
 * all selected by the "sendEmailType" extra. onCreate reads the logged-in user's mail settings and
 * exits if none are found. initView then builds the widgets, and fillFromIntent pre-fills
 * recipients, subject and body from the extras. recvMap and copyMap are the single source of truth
 * for the chips. Sending and saving run through withOriginal, which hands a callback the original
 * message (or null) off the UI thread. Each callback reports back via runOnUiThread.
 */
package creator.eamp.cc.email.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper;
import com.meltano.eamp.db.contact.entity.LoginUser;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.ui.listener.OnClickItemListener;
import core.eamp.cc.base.utils.FileUtil;
import core.eamp.cc.base.utils.StorageEngine;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;

import creator.eamp.cc.email.R;
import creator.eamp.cc.email.adapter.FlexMailBeanAdapter;
import creator.eamp.cc.email.adapter.MailSendAttachsAdapter;
import creator.eamp.cc.email.bean.MailAttchBean;
import creator.eamp.cc.email.bean.MailSendContactBean;
import creator.eamp.cc.email.database.helper.MailUtils;
import creator.eamp.cc.email.utils.AutoCompleteHelper;
import creator.eamp.cc.email.utils.EmailConstant;
import creator.eamp.cc.email.utils.EmailHtmlContentUtils;
import creator.eamp.cc.email.utils.MailLogic;
import creator.eamp.cc.email.utils.MyEmailSender;
import creator.eamp.cc.email.utils.OnGetMessageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

/**
 * 写邮件：新邮件、回复、回复全部、转发和编辑草稿（"sendEmailType"）。发送走 SMTP，发出后存一份到已发送；返回时可存入邮箱的草稿箱，
 * 草稿箱列表再把它取进本地库。转发和编辑草稿时原邮件的附件随信带上。
 */
public class SendMailActivity extends BaseActivity {

    /**
     * Request code that ties the file picker's result to the attachment handler in
     * onActivityResult.
     */
    private static final int REQUEST_CHOOSE_FILE = 1001;
    private static final String DRAFTS = "草稿箱";
    private static final String SENT = "已发送";

    private String sendEmailType;
    /**
     * Intent default is 0, which needOriginal treats as "no original mail to load".
     */
    private long mailId;
    private String folderType;
    private Map emailConfig;
    private MailLogic mMailLogic;

    /**
     * Keyed by trimmed address, so adding an address again replaces its chip in place, keeping its
     * original position in the order. Keys compare case-sensitively.
     */
    private final LinkedHashMap<String, MailSendContactBean> recvMap = new LinkedHashMap<>();
    private final LinkedHashMap<String, MailSendContactBean> copyMap = new LinkedHashMap<>();
    private FlexMailBeanAdapter recvAdapter;
    private FlexMailBeanAdapter copyAdapter;
    private MailSendAttachsAdapter attachsAdapter;
    private AppCompatAutoCompleteTextView autoRecv;
    private AppCompatAutoCompleteTextView autoCopy;
    private EditText subjectEdit;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginUser loginUser = LoginUserHelper.getLoginUser(DE.getUserId());
        // Anything other than a Map under "emailConfig" counts as missing, so the cast below
        // cannot fail.
        if (loginUser == null || !(loginUser.getValue("emailConfig") instanceof Map)) {
            ToastManager.getInstance(this).showToast("未获取到用户邮箱信息");
            finish();
            return;
        }
        emailConfig = (Map) loginUser.getValue("emailConfig");
        mMailLogic = new MailLogic();
        // MailLogic gets the receiving server settings and is used for folder work: loading the
        // original, saving to folders and deleting. Sending uses the separate SMTP settings in
        // newSender.
        mMailLogic.setUser(StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_USER_ACCOUNT)));
        mMailLogic.setPassword(StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_USER_PWD)));
        mMailLogic.setHost(StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_RECV_HOST)));
        mMailLogic.setPort(StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_RECV_PORT)));
        mMailLogic.setSsl(StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_RECV_SSL)));

        setContentView(R.layout.activity_send_mail);
        sendEmailType = getIntent().getStringExtra("sendEmailType");
        mailId = getIntent().getLongExtra("mailId", 0);
        folderType = getIntent().getStringExtra("folderType");
        // Must run before fillFromIntent, which adds contacts through refreshChips and fills the
        // edit fields created here.
        initView();
        fillFromIntent();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("写邮件");
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        subjectEdit = (EditText) findViewById(R.id.edit_mail_subject);
        contentEdit = (EditText) findViewById(R.id.edit_mail_content);
        autoRecv = (AppCompatAutoCompleteTextView) findViewById(R.id.auto_mail_recv);
        autoCopy = (AppCompatAutoCompleteTextView) findViewById(R.id.auto_mail_copy);

        recvAdapter = new FlexMailBeanAdapter(this);
        copyAdapter = new FlexMailBeanAdapter(this);
        initChips((RecyclerView) findViewById(R.id.recycler_mail_recv), recvAdapter, recvMap);
        initChips((RecyclerView) findViewById(R.id.recycler_mail_copy), copyAdapter, copyMap);

        AutoCompleteHelper autoCompleteHelper = new AutoCompleteHelper(this, autoRecv, autoCopy);
        autoCompleteHelper.setOnRootContactClikcListener(new AutoCompleteHelper.OnAutoOperateListener() {
            @Override
            public void onDeleletClick(Boolean isReceiver) {
                // 输入框为空时按删除键，去掉最后一个人
                LinkedHashMap<String, MailSendContactBean> map = isReceiver ? recvMap : copyMap;
                // LinkedHashMap iterates in insertion order, so the final key seen is the most
                // recently added new address. For example, with a@x then b@y, b@y is removed.
                String last = null;
                for (String key : map.keySet()) {
                    last = key;
                }
                if (last != null) {
                    map.remove(last);
                    refreshChips();
                }
            }

            @Override
            public void onAutoChoosed(String mails, boolean isReceiver) {
                addContact(mails, null, isReceiver);
            }
        });

        RecyclerView attachRecycler = (RecyclerView) findViewById(R.id.recycler_mail_attach);
        attachRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        attachsAdapter = new MailSendAttachsAdapter(this, new ArrayList<MailAttchBean>());
        attachRecycler.addItemDecoration(attachsAdapter.new MyItemDecoration(this));
        attachRecycler.setAdapter(attachsAdapter);

        findViewById(R.id.text_add_attach).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_CHOOSE_FILE);
            }
        });
        findViewById(R.id.text_right).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                send();
            }
        });
    }

    private void initChips(RecyclerView recyclerView, final FlexMailBeanAdapter adapter,
            final LinkedHashMap<String, MailSendContactBean> map) {
        recyclerView.setLayoutManager(new FlexboxLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The adapter is given the live map; refreshChips hands it the same map again and notifies
        // it.
        adapter.setMailBeanData(map);
        adapter.setOnClickItemListener(new OnClickItemListener() {
            @Override
            public void onClickItemListener(View view, int position, boolean isLongClick) {
                // 点一下人名即把他从收件人（抄送人）中去掉
                MailSendContactBean bean = adapter.getItem(position);
                if (bean != null) {
                    // Removes by the bean's address, which is the map key set in addContact.
                    map.remove(bean.getEmail());
                    refreshChips();
                }
            }
        });
    }

    /**
     * "recvToContacts"/"copyToContacts" come as "name;address,name;address" (ReciveMailDetailActivity).
     */
    private void fillFromIntent() {
        String subject = StrUtils.o2s(getIntent().getStringExtra("subject"));
        // Both reply kinds put the original sender in To. Only reply-to-all also copies the other
        // recipients below.
        if ("sendReplyEmail".equals(sendEmailType) || "sendReplyEmailAll".equals(sendEmailType)) {
            addContact(getIntent().getStringExtra("sendAddress"), getIntent().getStringExtra("receiverName"), true);
            subjectEdit.setText("回复：" + subject);
        } else if ("sendForwarderEmail".equals(sendEmailType)) {
            subjectEdit.setText("转发：" + subject);
        } else if ("sendDrafterEmail".equals(sendEmailType)) {
            subjectEdit.setText(subject);
        }
        if ("sendReplyEmailAll".equals(sendEmailType) || "sendDrafterEmail".equals(sendEmailType)) {
            String self = StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_USER_ACCOUNT));
            // Reply-to-all drops the user's own account (compared case-insensitively) so the reply
            // doesn't go back to oneself; a draft keeps every saved recipient. CC entries are
            // always kept.
            addContacts(getIntent().getStringExtra("recvToContacts"), true, "sendDrafterEmail".equals(sendEmailType) ? null : self);
            addContacts(getIntent().getStringExtra("copyToContacts"), false, null);
        }
        if ("sendForwarderEmail".equals(sendEmailType) || "sendDrafterEmail".equals(sendEmailType)) {
            // 正文取详情页缓存下来的原邮件内容
            String content = FileUtil.readFileData(StorageEngine.getDataPath() + "content/" + folderType + "/"
                    + StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_USER_ACCOUNT)) + mailId);
            if (!StrUtils.isBlank(content)) {
                contentEdit.setText(EmailHtmlContentUtils.fromHtml(content));
            }
        }
    }

    private void addContacts(String contacts, boolean isReceiver, String skipAddress) {
        if (StrUtils.isBlank(contacts)) {
            return;
        }
        for (String contact : contacts.split(",")) {
            String[] nameAndAddress = contact.split(";");
            String address = nameAndAddress[nameAndAddress.length - 1];
            if (!address.equalsIgnoreCase(StrUtils.o2s(skipAddress))) {
                addContact(address, nameAndAddress.length > 1 ? nameAndAddress[0] : null, isReceiver);
            }
        }
    }

    private void addContact(String address, String name, boolean isReceiver) {
        if (StrUtils.isBlank(address)) {
            return;
        }
        String email = address.trim();
        // Double quotes are stripped from display names; a blank name falls back to the address.
        String shown = StrUtils.isBlank(name) ? email : name.replace("\"", "");
        if (isReceiver) {
            recvMap.put(email, new MailSendContactBean(shown, email, MailSendContactBean.TYPE_RECEIVER));
        } else {
            copyMap.put(email, new MailSendContactBean(shown, email, MailSendContactBean.TYPE_COPY));
        }
        refreshChips();
    }

    private void refreshChips() {
        recvAdapter.setMailBeanData(recvMap);
        recvAdapter.notifyDataSetChanged();
        copyAdapter.setMailBeanData(copyMap);
        copyAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a fresh sender from the current form each call, so it reflects whatever the fields
     * and maps hold at that moment.
     */
    private MyEmailSender newSender() {
        MyEmailSender sender = new MyEmailSender(StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_USER_ACCOUNT)),
                StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_USER_PWD)));
        sender.set_host(StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_SEND_HOST)));
        sender.set_port(StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_SEND_PORT)));
        sender.set_from(StrUtils.o2s(DE.getGlobalVar("userName")));
        // Copies of the map values, so later chip edits do not change a sender already built.
        sender.set_to(new ArrayList<>(recvMap.values()));
        sender.set_ccs(new ArrayList<>(copyMap.values()));
        sender.set_subject(subjectEdit.getText().toString());
        sender.setBody(EmailHtmlContentUtils.toHtml(contentEdit.getText().toString()));
        return sender;
    }

    /** 转发和编辑草稿要带上原邮件的附件，原邮件须在它的文件夹还开着时读取。 */
    private boolean needOriginal() {
        return mailId > 0 && ("sendForwarderEmail".equals(sendEmailType) || "sendDrafterEmail".equals(sendEmailType));
    }

    /** Runs the job with the original mail (or null) on a worker thread. */
    private void withOriginal(final OnGetMessageListener job) {
        // Both branches call the same listener. The else branch reports success with a null
        // message, so send and save code needs no separate no-original path.
        if (needOriginal()) {
            mMailLogic.getMessageByMailId(mailId, folderType, job);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    job.onGetMessageListener(true, "", 0, null);
                }
            }).start();
        }
    }

    private void send() {
        // Text still typed in the two fields, never picked from suggestions, becomes a contact
        // first. Blank text is ignored by addContact.
        addContact(autoRecv.getText().toString(), null, true);
        addContact(autoCopy.getText().toString(), null, false);
        autoRecv.setText("");
        autoCopy.setText("");
        if (recvMap.isEmpty()) {
            ToastManager.getInstance(this).showToast("请填写收件人");
            return;
        }
        // Only To addresses are format-checked; the first bad one stops the send and is named in
        // the toast.
        for (MailSendContactBean bean : recvMap.values()) {
            if (!EmailHtmlContentUtils.isMailFormat(bean.getEmail())) {
                ToastManager.getInstance(this).showToast(bean.getEmail() + " 不是正确的邮箱地址");
                return;
            }
        }
        final MyEmailSender sender = newSender();
        // A second sender from the same form builds the copy filed under Sent, separate from the
        // message handed to sendEmail.
        final MyEmailSender copy = newSender(); // 发出后存入已发送的一份
        for (MailAttchBean bean : attachsAdapter.getData()) {
            try {
                // A file that fails to attach is logged and left out of both copies; sending goes
                // on.
                sender.addAttachment(bean.filePath);
                copy.addAttachment(bean.filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showProgress("正在发送邮件");
        withOriginal(new OnGetMessageListener() {
            @Override
            public void onGetMessageListener(boolean result, String errorJson, int mailCount, Message message) {
                boolean sent = false;
                try {
                    // If loading the original failed, result is false and nothing is sent. A send
                    // that throws also counts as a failure.
                    sent = result && sender.sendEmail((MimeMessage) message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean ok = sent;
                if (ok) {
                    // 如存草稿一样，发出的邮件在已发送里留一份
                    try {
                        // Id 0 means no earlier mail is removed from Sent. A failure here is only
                        // logged and does not turn a sent mail into a failure.
                        mMailLogic.saveEmailToFolder(0, copy.saveToMimeMessage((MimeMessage) message), SENT, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (ok && "sendDrafterEmail".equals(sendEmailType)) {
                    // 草稿发出后从草稿箱删去
                    mMailLogic.deleteEmailByUiId(mailId, DRAFTS);
                    try {
                        MailUtils.deleteMailById(Long.toString(mailId),
                                StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_USER_ACCOUNT)), DRAFTS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The listener may run off the main thread, so progress, toast and finish are
                // posted to the UI thread. On failure the screen stays open with the form intact
                // for a retry.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeProgress();
                        ToastManager.getInstance(SendMailActivity.this).showToast(ok ? "邮件发送成功" : "邮件发送失败");
                        if (ok) {
                            finish();
                        }
                    }
                });
            }
        });
    }

    private void saveToDrafts() {
        final MyEmailSender sender = newSender();
        showProgress("正在保存草稿");
        withOriginal(new OnGetMessageListener() {
            @Override
            public void onGetMessageListener(boolean result, String errorJson, int mailCount, Message message) {
                MimeMessage draft = null;
                try {
                    draft = result ? sender.saveToMimeMessage((MimeMessage) message) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Covers both a failed load of the original and a failed build of the MIME
                // message.
                if (draft == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeProgress();
                            ToastManager.getInstance(SendMailActivity.this).showToast("保存失败,请重新尝试");
                        }
                    });
                    return;
                }
                // 编辑草稿时，旧草稿在存新草稿后删去
                long oldDraft = "sendDrafterEmail".equals(sendEmailType) ? mailId : 0;
                mMailLogic.saveEmailToFolder(oldDraft, draft, DRAFTS, new OnGetMessageListener() {
                    @Override
                    public void onGetMessageListener(final boolean result, final String errorJson, int mailCount, Message message) {
                        // Only the callback with mailCount 0 is treated as the final report. Any
                        // other call is ignored, so progress is closed exactly once.
                        if (mailCount != 0) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeProgress();
                                // The listener's errorJson text is shown as the message whatever
                                // the outcome; the screen closes only on success.
                                ToastManager.getInstance(SendMailActivity.this).showToast(errorJson);
                                if (result) {
                                    finish();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking only when subject, body and To are all empty; CC chips and
        // attachments do not count.
        if (StrUtils.isBlank(subjectEdit.getText().toString()) && StrUtils.isBlank(contentEdit.getText().toString())
                && recvMap.isEmpty()) {
            super.onBackPressed();
            return;
        }
        new AlertDialog.Builder(this, R.style.Email_CommDialog)
                .setMessage("是否保存到草稿箱?")
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveToDrafts();
                    }
                })
                .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CHOOSE_FILE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // 选中的文件复制到附件目录再作为附件
        Uri uri = data.getData();
        // Fallback name when the provider gives no display name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps only the final path element, so "../docs/a.pdf" becomes "a.pdf". A bare "." or
        // ".." gets a "_" prefix, so the file always lands inside the attach directory.
        name = new File(name).getName();
        if (".".equals(name) || "..".equals(name)) {
            name = "_" + name;
        }
        File file = new File(StorageEngine.getExternalPath() + "attach", name);
        file.getParentFile().mkdirs();
        // An existing file with the same name in the attach directory is overwritten by this copy.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // No attachment is listed if opening or copying fails.
            ToastManager.getInstance(this).showToast("添加附件失败");
            return;
        }
        MailAttchBean bean = new MailAttchBean();
        bean.fileName = name;
        bean.filePath = file.getAbsolutePath();
        bean.res = MailUtils.getAttachIconBySuffix(name);
        attachsAdapter.getData().add(bean);
        attachsAdapter.notifyDataSetChanged();
    }
}
