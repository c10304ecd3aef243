/*
 * Wraps an IMAP mailbox for an Android mail client. Each public operation (list, delete, save to a
 * folder, fetch one message, read details, download attachments or inline images) starts its own
 * background thread, opens a read-write IMAPFolder through getImapFolder, works on messages by
 * UID, closes folder and store with closeConnect and reports through listener callbacks on that
 * same thread. Connection settings come from user, password, host, port and ssl, which must all be
 * set before any operation because _setProperties and getStore read them. Store and folder are
 * cached per thread, and the listing routine fills two instance lists that are handed to the
 * listener and cleared after each batch.
 */
package creator.eamp.cc.email.utils;

import android.text.TextUtils;
import android.util.Log;

import com.sun.mail.imap.IMAPFolder;

import core.eamp.cc.base.utils.StrUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

/**
 * Callbacks are invoked from the worker thread each method starts, not from the Android main
 * thread, so listeners that touch views must post back themselves.
 */
public class MailLogic {
    /**
     * Per-thread cache of the connected store. Each public operation runs on a new Thread whose
     * slot starts empty, so getStore connects once per operation; the later getStore call passed
     * to closeConnect returns that same cached store.
     */
    private ThreadLocal<Store> mStoreThreadLocal = new ThreadLocal<>();
    /**
     * Per-thread cache of the opened folder. Only the first folderType requested on a thread is
     * opened; a later call on the same thread with another type returns the cached folder.
     */
    private ThreadLocal<IMAPFolder> mIMAPFolderThreadLocal = new ThreadLocal<>();

    private static final String TAG = "MailLogic";
    private String user;  //用户名称
    private String password;  //用户密码
    private String host; //服务器地址
    private String port; //端口号
    private String ssl; //ssl


    /**
     * Header maps collected by obtainEmailFromServer. The same list object is passed to the
     * listener and then cleared, so a listener that keeps the reference sees it emptied.
     */
    private List<Map<String, String>> updateDatas = new ArrayList<>();
    /**
     * Attachment rows for the mails in updateDatas, linked to them by the uiid and userAddress
     * keys; it is cleared at the same points as updateDatas.
     */
    private List<Map<String, String>> attachDatas = new ArrayList<>();

    /**
     * Directory handed to ReciveMail before details, attachments or images are read; it stays an
     * empty string until setSaveAttchPath is called.
     */
    private String saveAttchPath = "";

    public MailLogic() {
    }

    public MailLogic(String userAcount, String password) {
        this.user = userAcount;
        this.password = password;
    }

    /**
     * 获取连接
     *
     * @return
     */
    private Store getStore() {
        // Stays null if connecting fails, so callers must null-check the result.
        Store store = null   ;
        // The store is created and connected only once per thread; later calls on that thread
        // reuse it without checking whether it is still connected.
        if (mStoreThreadLocal.get() == null) {
            try {
                // _setProperties needs host and port to be non-null, because Properties rejects
                // null values with a NullPointerException.
                Properties props = _setProperties();
                Session session = Session.getDefaultInstance(props);
                store = session.getStore("imap");
                store.connect(host, user, password);
                // The store is cached only after connect succeeds, so a failed attempt leaves the
                // slot empty and the next call on that thread tries again.
                mStoreThreadLocal.set(store);
            } catch (AuthenticationFailedException e) {
                e.printStackTrace();
                // Failures are reported only through the static connectErrorType; the method
                // itself just returns null.
                connectErrorType = 1; //登录失败
            } catch (MessagingException e) {
                e.printStackTrace();
                connectErrorType = 2;//连接出错
            }
        } else {
            store = mStoreThreadLocal.get();
        }
        return store;
    }

    /**
     * 获得收件邮箱
     *
     * @param folderType 收件类型
     * @return
     */
    private IMAPFolder getImapFolder(String folderType) {
        IMAPFolder folder = null;

        // On a cache miss the folder is opened; on a hit it is returned as cached, whichever
        // folderType is passed.
        if (mIMAPFolderThreadLocal.get() == null) {
            Store store = getStore();
            // With no store, or a store that is not connected, folder stays null and every caller
            // reports its connection-failure message.
            if (store != null && store.isConnected()) {
                //指定获取收件箱
                //指定读写类型      Folder.READ_ONLY 仅读    Folder.READ_WRITE读写
                try {
                    folder = (IMAPFolder) store.getFolder(folderType);
                    // READ_WRITE is needed because the callers set SEEN and DELETED flags on
                    // messages in this folder.
                    folder.open(Folder.READ_WRITE);
                    mIMAPFolderThreadLocal.set(folder);
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            folder = mIMAPFolderThreadLocal.get();
        }
        return folder;
    }
    /**
     * 连接错误类型: 1 登录失败, 2 连接出错
     */
    public static int connectErrorType = 0;

    /**
     * 测试连接
     *
     * @return 是否连接成功
     */
    public boolean isConnectSuccess() {
        // Runs on the caller's thread rather than a worker, and leaves the connected store cached
        // in that thread's slot without closing it.
        Store store = getStore();
        return store != null && store.isConnected();

    }


    /**
     * 设定imap属性
     *
     * @return
     */
    private Properties _setProperties() {
        // System.getProperties returns the JVM-wide property set, so these settings are written
        // into it and seen by the whole process.
        Properties props = System.getProperties();
        //如果收件服务器类型为imaps，必须开启SSL安全连接
        if ("1".equals(ssl)) {
            props.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.setProperty("mail.imap.socketFactory.fallback", "false");
            props.setProperty("mail.imap.ssl.checkserveridentity", "true");
        }
        //设置收件服务器端口
        props.setProperty("mail.imap.socketFactory.port", port);
        props.setProperty("mail.imap.port", port);
        //设置收件服务器地址
        props.setProperty("mail.imap.host", host);
        //设置收件服务器的类型，POP,IMAP
        props.setProperty("mail.store.protocol", "imap");
        // Turns off the AUTH PLAIN mechanism, so JavaMail uses another login method the server
        // offers.
        props.put("mail.imap.auth.plain.disable", "true");
        return props;
    }


    /**
     * 关闭imapfolder
     *
     * @param imapFolder imapfolder对象
     * @param store      获得的连接
     */
    private void closeConnect(IMAPFolder imapFolder, Store store) {
        // imapFolder must be non-null here; every caller checks this before calling.
        if (imapFolder.isOpen()) {
            try {
                // false means no expunge, so messages flagged DELETED before closing stay in the
                // folder until expunged elsewhere.
                imapFolder.close(false);
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }

        if (store != null && store.isConnected()) {
            try {
                store.close();
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取邮件列表
     *
     * @param folderType              收件夹类型
     * @param obtainType              获取方式,初始化获取，上拉刷新获取，点更多获取更多
     * @param maxUiId                 已下载邮件最大的id
     * @param presentMailNum          截至当前邮件一口气到哪封邮件了
     * @param onGetEmailListener 回调
     */
    public void obtainEmailFromServer(final String folderType, final String obtainType, final long maxUiId,
                                      final int presentMailNum, final OnGetEmailListener onGetEmailListener) {
        // All work runs on a new thread, so this method returns at once and results arrive only
        // through the listener.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    IMAPFolder imapFolder = getImapFolder(folderType);
                    if (imapFolder == null) {
                        if (onGetEmailListener != null) {
                            // A null folder means the connection failed.
                            onGetEmailListener.onGetEmailListener(false
                                    , "连接邮箱服务器失败", 0, null, null);
                            updateDatas.clear();
                        }
                    } else { //不为空才能去关闭
                        // Both lists are cleared before filling, dropping anything left from an
                        // earlier run on this instance.
                        updateDatas.clear();
                        attachDatas.clear();
                        int mailCount = imapFolder.getMessageCount();//获取邮箱可获取邮件数
                        // An empty folder gets a success callback with code 0 and the empty lists,
                        // and the folder is still closed below.
                        if (mailCount == 0) { //为0不继续初始化
                            if (onGetEmailListener != null) {
                                onGetEmailListener.onGetEmailListener(true
                                        , "邮箱没有邮件可以获取", 0
                                        , updateDatas, attachDatas);
                            }
                        } else if (!imapFolder.isOpen()) {
                            if (onGetEmailListener != null) {
                                onGetEmailListener.onGetEmailListener(false
                                        , "连接邮箱服务器失败", 0, null, null);
                                updateDatas.clear();
                            }
                            // This return skips closeConnect, though the finally block still runs.
                            return;
                        } else {
                            int i, m = 0;
                            int firstMailOrder = 0, lastMailOrder = 0;
                            // The array runs from oldest (index 0) to newest, so each mode below
                            // walks it from a high index downward.
                            Message message[] = imapFolder.getMessages();
                            // First load takes the newest 30: with 100 messages first is 99 and
                            // last is 69, so the loop reads indices 99 to 70; with 20 messages
                            // last becomes -1 and all 20 are read.
                            if ("initData".equals(obtainType)) {
                                firstMailOrder = message.length - 1;  // 邮件数组顺序是:最早旧邮件到最新新邮件
                                lastMailOrder = message.length - 30 - 1 >= 0 ? message.length - 30 - 1 : -1;
                            } else if ("pullToRefreshData".equals(obtainType)) {
                                firstMailOrder = message.length - 1;
                                lastMailOrder = 0;
                            } else if ("uplaodMoreData".equals(obtainType)) {
                                firstMailOrder = message.length - 1 - presentMailNum;
                                lastMailOrder = message.length - 30 - 1 - presentMailNum >= 0 ? message.length - 30 - 1 - presentMailNum : -1;
                                if (firstMailOrder < 0) {
                                    onGetEmailListener.onGetEmailListener(true,
                                            "没有更多的邮件获取了", 3, updateDatas
                                            , attachDatas);
                                }
                            }
                            // An obtainType matching none of the three strings leaves both bounds
                            // at 0, so the loop does not run and only the final code 2 callback is
                            // sent.
                            for (i = firstMailOrder; i > lastMailOrder; i--) {
                                ReciveMail rm = new ReciveMail((MimeMessage) message[i]);
                                long uiid = imapFolder.getUID(message[i]); //mailID
                                // IMAP UIDs rise with arrival order, so walking newest to oldest,
                                // the first UID not above maxUiId marks where already stored mail
                                // begins, and the loop stops there.
                                if (uiid > maxUiId) {
                                    try {
                                        /** 获取邮件信息并保存 */
                                        rm.setDateformate("yy-MM-dd HH:mm");
                                        Map<String, String> map = new HashMap<String, String>();
                                        String from = rm.getFrom();
                                        // getFrom is expected to return "name;address". A value
                                        // without ';' makes fromSplit[1] throw, which the catch
                                        // below logs and skips.
                                        String[] fromSplit = from.split(";"); //0为用户名 1为用户地址
                                        map.put("sendUserName", fromSplit[0]);
                                        map.put("sendUserAddress", fromSplit[1]);
                                        map.put("userAddress", user);
                                        map.put("date", rm.getSendDate());
                                        map.put("subject", rm.getSubject());
                                        // isNew decides isRead here: "1" when rm reports the
                                        // message as new, otherwise "0".
                                        map.put("isRead", rm.isNew() ? "1" : "0");
                                        map.put("isAttachment", rm.isContainAttch(message[i]) ? "1" : "0");
                                        map.put("uiid", Long.toString(uiid));
                                        map.put("isOpenMail", "0");
                                        map.put("folderType", folderType);
                                        map.put("toPersonName", rm.getMailAddress("TO"));
                                        map.put("ccPersonName", rm.getMailAddress("CC"));
                                        updateDatas.add(map);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.i(TAG, "邮件解析失败: " + "EmailUiid ==" + Long.toString(uiid) + ";  folderType == " + folderType);
                                        // A mail that fails to parse is skipped without adding
                                        // attachments or counting toward the batch of 10.
                                        continue;
                                    }
                                    // Attachment rows are added only for mails whose header map
                                    // was added above.
                                    if (rm.getAttachNames() != null && rm.getAttachNames().size() > 0) {
                                        for (Map<String, String> attach : rm.getAttachNames()) {
                                            Map<String, String> attachName = new HashMap<String, String>();
                                            attachName.put("userAddress", user);
                                            attachName.put("uiid", Long.toString(uiid));
                                            attachName.put("attachmentName", attach.get("attachName"));
                                            attachName.put("attachmentSize", attach.get("attachSize"));
                                            attachName.put("folderType", folderType);
                                            attachDatas.add(attachName);
                                        }
                                    }
                                    Log.i(TAG, "obtainEmailFromServer: " + "EmailUiid ==" + Long.toString(uiid) + ";  folderType == " + folderType);
                                    // Every 10 parsed mails a partial batch goes out with code 1
                                    // and the lists are cleared. With 25 new mails the listener
                                    // gets 10 and 10 under code 1, then 5 under code 2 after the
                                    // loop.
                                    if (++m == 10 && onGetEmailListener != null) {
                                        onGetEmailListener.onGetEmailListener(true, "", 1, updateDatas, attachDatas);
                                        updateDatas.clear();
                                        attachDatas.clear();
                                        m = 0;
                                    }

                                } else {
                                    // 已下载过的邮件不再获取
                                    break;
                                }
                            }
                            // Code 2 carries whatever is left after the last full batch, possibly
                            // empty lists.
                            if (onGetEmailListener != null) {
                                onGetEmailListener.onGetEmailListener(true
                                        , "", 2
                                        , updateDatas, attachDatas);
                                updateDatas.clear();
                                attachDatas.clear();
                            }
                        }
                        // getStore returns the store cached for this worker thread, the one the
                        // folder was opened from.
                        closeConnect(imapFolder, getStore());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }finally {
                    // The finally block runs after every path, including the success callbacks
                    // above, so the listener always receives this false, code 1 call last.
                    if (onGetEmailListener != null){
                        onGetEmailListener.onGetEmailListener(false, "", 1, null, null);
                    }
                }
            }
        }).start();
    }



    /**
     * 根据邮件id获取删除邮件
     * @param mailId 邮件id
     */
    public void deleteEmailByUiId(final long mailId, final String folderType){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The folder is opened READ_WRITE, which the DELETED flag below needs.
                    IMAPFolder imapFolder = getImapFolder(folderType);
                    if (imapFolder != null) {
                        Message messageByUID = imapFolder.getMessageByUID(mailId);
                        // A UID no longer on the server gives null, and the method then only
                        // closes the connection, with no log and no callback.
                        if (messageByUID!=null){
                            // Only flags the message; closeConnect closes without expunge, so
                            // removal waits for an expunge elsewhere.
                            messageByUID.setFlag(Flags.Flag.DELETED,true);
                            Log.i(TAG, "删除邮件成功");
                        }
                        closeConnect(imapFolder,getStore());
                    }
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 编辑时将邮件保存到草稿箱
     * @param Uiid  需要删除的原邮件id
     * @param message 需要保存的邮件
     * @param folderName 需要保存到的文件夹
     * @param onGetMessageListener 回调
     */
    public void saveEmailToFolder(final long Uiid, final Message message, final String folderName, final OnGetMessageListener onGetMessageListener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // folderName selects the target folder, and Uiid is looked up in that same
                    // folder, so the original must live there.
                    IMAPFolder draftsFolder = getImapFolder(folderName); //草稿箱
                    if (draftsFolder != null){
                        /** 创建草稿 */
                        draftsFolder.appendMessages(new Message[]{message});
                        /** 根据邮件编号获取原邮件 */
                        Message messageByUid = draftsFolder.getMessageByUID(Uiid);
                        /** 要将这封邮件删除 */
                        if (messageByUid != null){
                            // A missing original is skipped, so the new copy is saved either way.
                            messageByUid.setFlag(Flags.Flag.DELETED,true);
                        }
                        // Closes before the success callback, so the listener runs after the
                        // connection is released.
                        closeConnect(draftsFolder,getStore());
                        if (onGetMessageListener != null)
                            onGetMessageListener.onGetMessageListener(true,"成功保存邮件到草稿箱",0,null);

                    }else {
                        if (onGetMessageListener != null)
                            onGetMessageListener.onGetMessageListener(false,"保存失败,请重新尝试",0,null);
                    }
                } catch (MessagingException e) {
                    e.printStackTrace();
                }finally {
                    // Runs after every outcome, including the success and failure callbacks above,
                    // so the listener always receives false with code 1 last.
                    if (onGetMessageListener != null)
                        onGetMessageListener.onGetMessageListener(false
                                ,"",1,null);
                }
            }
        }).start();
    }

    /**
     * 根据邮件Id获取一封里面没有图片的邮件  重发邮件用
     *
     * @param emailId   邮件Id
     * @param folderType 模块类型
     * @param onGetMessageListener 回调
     */
    public void getMessageByMailId(final long emailId, final String folderType, final OnGetMessageListener onGetMessageListener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    IMAPFolder imapFolder = getImapFolder(folderType);

                    if (imapFolder != null) {
                        // The returned Message belongs to the folder that closeConnect closes
                        // below, so the listener must read what it needs during the callback.
                        Message messageByUID = imapFolder.getMessageByUID(emailId);
                        // Code 0 with a null message means no message has this UID; code 1 carries
                        // the message.
                        if (messageByUID == null){
                            if (onGetMessageListener != null)
                                onGetMessageListener.onGetMessageListener(true, "", 0, null);
                        }else {
                            if (onGetMessageListener != null)
                                onGetMessageListener.onGetMessageListener(true, "", 1, messageByUID);
                        }
                        closeConnect(imapFolder,getStore());
                    } else {
                        if (onGetMessageListener != null)
                            onGetMessageListener.onGetMessageListener(false, "连接邮箱服务器失败", 1, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception gives a false callback with code 1; there is no finally here,
                    // so this is the only extra call.
                    if (onGetMessageListener != null)
                        onGetMessageListener.onGetMessageListener(false, "获取邮件失败", 1, null);
                }
            }
        }).start();
    }

    /**
     * 获取邮件详情
     *
     * @param emailId               邮件id
     * @param folderType            邮件模块类型
     * @param onGetEmailDetailListener 回调
     */
    public void getEmailDetail(final long emailId, final String folderType, final OnGetEmailDetailListener onGetEmailDetailListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    IMAPFolder imapFolder = getImapFolder(folderType);

                    if (imapFolder != null) {
                        Message messageByUID = imapFolder.getMessageByUID(emailId);

                        // A UID missing on the server gets a success callback with code 0 and an
                        // empty body.
                        if (messageByUID == null){
                            if (onGetEmailDetailListener != null)
                                onGetEmailDetailListener.onGetEmailDetailListener(true
                                        , "该邮件已经在服务器删除,无法解析",0,"",null);
                        }else {
                            ReciveMail rm = new ReciveMail((MimeMessage) messageByUID);
                            // Setting SEEN marks the message read on the server, which is why the
                            // folder is opened READ_WRITE.
                            messageByUID.setFlag(Flags.Flag.SEEN,true);   //改成已读
                            //设置存储附件路径
                            rm.setSaveAttchPath(getSaveAttchPath());;
                            //获取邮件内容
                            rm.getMailContentAndIsContainAttch(messageByUID);
                            String bodyText = rm.getBodyText();

                            // If the structured parse gives no body text, the plain-text reader
                            // fills it; the second getBodyText call below picks that up.
                            if (TextUtils.isEmpty(bodyText)){
                                rm.getMailContentByText(messageByUID);
                            }
                            rm.setDateformate("yy-MM-dd HH:mm");
                            // The content ID goes in the message slot and the body in the text
                            // slot, with code 1.
                            if (onGetEmailDetailListener != null)
                                onGetEmailDetailListener.onGetEmailDetailListener(true, rm.getContentId()
                                        , 1, rm.getBodyText(), null);

                        }
                        closeConnect(imapFolder,getStore());
                    } else {
                        if (onGetEmailDetailListener != null)
                            onGetEmailDetailListener.onGetEmailDetailListener(false, "连接邮箱服务器失败", 0, "", null);
                    }
                } catch (IOException | MessagingException e) {
                    e.printStackTrace();
                }finally {
                    // Sent after every path, including the success and failure callbacks above.
                    if (onGetEmailDetailListener != null)
                        onGetEmailDetailListener.onGetEmailDetailListener(false
                                , "", 1, "", null);
                }
            }
        }).start();
    }


    /**
     * 下载附件
     *
     * @param emailId            邮件id
     * @param folderType         邮件模块类型
     * @param assignFileName     保存文件名称
     * @param onGetEmailListener 回调
     */
    public void downloadAttach(final long emailId, final String folderType, final String assignFileName, final OnGetEmailListener onGetEmailListener, final EmailDownListener emailDownListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    IMAPFolder imapFolder = getImapFolder(folderType);
                    if (imapFolder != null) {
                        // Not finding the UID gives a false callback with code 1, while a failed
                        // connection below uses code 0.
                        Message messageByUID = imapFolder.getMessageByUID(emailId);
                        if (messageByUID == null) {
                            if (onGetEmailListener != null)
                                onGetEmailListener.onGetEmailListener(false, "该邮件已经在服务器删除,找不到附件", 1, null, null);
                        } else {
                            ReciveMail rm = new ReciveMail((MimeMessage) messageByUID);
                            rm.setSaveAttchPath(getSaveAttchPath());
                            // The download runs before the success callback, so code 1 with true
                            // is sent only after saveAttchMent returns; progress goes through
                            // emailDownListener.
                            rm.saveAttchMent(messageByUID, assignFileName, emailDownListener);
                            if (onGetEmailListener != null)
                                onGetEmailListener.onGetEmailListener(true, "", 1, null, null);
                        }
                        closeConnect(imapFolder, getStore());

                    } else {
                        if (onGetEmailListener != null)
                            onGetEmailListener.onGetEmailListener(false, "连接邮箱服务器失败", 0, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // There is no finally here, so a failure produces exactly one false callback
                    // with code 0.
                    if (onGetEmailListener != null)
                        onGetEmailListener.onGetEmailListener(false, "下载附件失败", 0, null, null);
                }

            }
        }).start();
    }

    /**
     * 下载图片
     *
     * @param emailId            邮件id
     * @param folderType         邮件模块类型
     * @param cid                图片cid列表
     * @param onGetEmailListener 回调
     */
    public void downloadImage(final long emailId, final String folderType, final List<String> cid, final OnGetEmailListener onGetEmailListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    IMAPFolder imapFolder = getImapFolder(folderType);
                    if (imapFolder != null) {
                        Message messageByUID = imapFolder.getMessageByUID(emailId);
                        if (messageByUID == null) {
                            if (onGetEmailListener != null)
                                onGetEmailListener.onGetEmailListener(true, "该邮件已经在服务器删除,无法加载图片", 0, null, null);
                        } else {
                            ReciveMail mReciveMail = new ReciveMail((MimeMessage) messageByUID);
                            mReciveMail.setSaveAttchPath(getSaveAttchPath());
                            // Each content ID is saved and reported in list order: code 1 with
                            // that ID in the message slot, so the listener can match each image as
                            // it lands.
                            for (int i = 0; i < cid.size(); i++) {
                                mReciveMail.saveImage(messageByUID, cid.get(i));
                                if (onGetEmailListener != null)
                                    onGetEmailListener.onGetEmailListener(true, cid.get(i), 1, null, null);
                            }
                        }
                        closeConnect(imapFolder, getStore());

                    } else {
                        if (onGetEmailListener != null)
                            onGetEmailListener.onGetEmailListener(false, "连接邮箱服务器失败", 0, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception gives this false code 0 call and then the finally call below.
                    if (onGetEmailListener != null)
                        onGetEmailListener.onGetEmailListener(false, "邮件操作失败", 0, null, null);
                }finally {
                    // Sent after every path, including after the per-image successes, always as
                    // false with code 1.
                    if (onGetEmailListener != null)
                        onGetEmailListener.onGetEmailListener(false, "", 1, null, null);

                }
            }
        }).start();
    }

    /**
     * 设置下载路径
     *
     * @param saveAttchPath saveAttchPath
     */
    public void setSaveAttchPath(String saveAttchPath) {
        // Read when a worker builds ReciveMail, so it must be set before starting the detail,
        // attachment or image operations.
        this.saveAttchPath = saveAttchPath;
    }

    private String getSaveAttchPath() {
        return saveAttchPath;
    }


    public void setHost(String host) {
        // A blank host falls back by the domain in user, so user must already be set, or contains
        // throws on null. An unmatched domain leaves host unchanged.
        if (!StrUtils.isBlank(host)) {
            this.host = host;
        } else if (user.contains("@163.com")) {
            this.host = "imap.163.com";
        } else if (user.contains("@qq.com")) {
            this.host = "imap.qq.com";
        } else if (user.contains("@carrier.example")) {
            this.host = "imap.carrier.example";
        } else if (user.contains("@vendor.example")) {
            this.host = "mail.vendor.example";
        }
    }

    /**
     * Like setHost, this needs user set. A blank port becomes 143 for the last domain listed in
     * setHost and 993 for all others.
     */
    public void setPort(String port) {
        if (!StrUtils.isBlank(port)) {
            this.port = port;
        } else if (user.contains("@vendor.example")) {
            this.port = "143";
        } else {
            this.port = "993";
        }
    }

    /**
     * A blank value becomes "0" (no SSL) for the same domain that gets port 143, and "1" for all
     * others, matching the 993 default.
     */
    public void setSsl(String ssl) {
        if (!StrUtils.isBlank(ssl)) {
            this.ssl = ssl;
        } else if (user.contains("@vendor.example")) {
            this.ssl = "0";
        } else {
            this.ssl = "1";
        }
    }


    /**
     * Read by getStore only on the next connect on a thread, so it does not affect a store already
     * cached there.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Set this before setHost, setPort and setSsl, since their fallbacks read it.
     */
    public void setUser(String user) {
        this.user = user;
    }
}
