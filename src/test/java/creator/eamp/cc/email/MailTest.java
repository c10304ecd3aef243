/*
 * Robolectric tests drive the mail feature end to end against a backend process started once for
 * the class, checking toasts, lists and dialogs, the app's local mail database through MailUtils,
 * and the server's folders over IMAP. Before each test the app user signs in and any saved mailbox
 * settings are stripped, so every test reaches the inbox the same way: openMailApp, then
 * mailLogin, then mailbox, each building on the one before. The helpers pass control along through
 * next, which waits for the intent an activity starts. serverMail reads the port from the saved
 * mailbox settings, so it works only after a mailbox sign-in has stored them.
 */
package creator.eamp.cc.email;

import static com.velvavo.eamp.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cc.mobile.teach.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper;
import com.meltano.eamp.db.contact.entity.LoginUser;
import com.meltano.eamp.db.contact.entity.PublicAccount;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.Launch;
import com.velvavo.eamp.ui.utils.PubJumpUtils;
import com.velvavo.eamp.viewmodel.LoginViewModel;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.FileUtil;
import core.eamp.cc.base.utils.StorageEngine;

import creator.eamp.cc.email.database.entity.MailDrafter;
import creator.eamp.cc.email.database.entity.MailReceiver;
import creator.eamp.cc.email.database.helper.MailUtils;
import creator.eamp.cc.email.ui.ReciveMailDetailActivity;
import creator.eamp.cc.email.ui.SendMailActivity;
import creator.eamp.cc.email.ui.SystemMailActivity;
import creator.eamp.cc.email.utils.MailLogic;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

/** Mail against the backend stand-in and its mail server (GreenMail), signed in as zhangsan. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {
    /**
     * The mailbox address that the saved settings and the local database queries are checked
     * against or keyed by.
     */
    private static final String ZHANGSAN = "zhangsan@university.example";
    /**
     * The sign-in activity is known here only by its class name, which is compared with both the
     * opened activity's class and an intent's component.
     */
    private static final String MAIL_LOGIN = "eamp.cc.com.eamp.ui.activity.mail.MyMailLoginActivity";
    /**
     * Shared by every test; it is set in startBackend and closed in stopBackend.
     */
    private static BackendProcess backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendProcess.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    @Before
    public void signIn() throws Exception {
        DE.setUserId(""); // an earlier test's sign-in would satisfy the wait below
        // The login completes asynchronously, so the next line polls until both the user id and
        // the stored login user are in place.
        new LoginViewModel().login("zhangsan", "Teach@1001", "pwd");
        await(() -> "u1001".equals(DE.getUserId()) && LoginUserHelper.getLoginUser("u1001") != null);
        // no mailbox signed in yet (the app's database outlives a test)
        LoginUser user = LoginUserHelper.getLoginUser("u1001");
        // The content map is copied into a new HashMap before emailConfig is removed from it. The
        // result is then written back as otherInfo and saved, so the mail tile leads to the
        // mailbox sign-in rather than straight to the inbox.
        Map<String, Object> content = new HashMap<>(user.getContent());
        content.remove("emailConfig");
        user.setOtherInfo(new Gson().toJson(content));
        LoginUserHelper.initLoginBean(user);
    }


    private static Intent next(Activity a) throws InterruptedException {
        // This waits up to 15 seconds for an activity started from a and fails with "nothing
        // started" if none appears.
        Intent next = Launch.nextStarted(a, 15_000);
        assertNotNull("nothing started", next);
        return next;
    }

    /** The mail app tile of the apps list: PubJumpUtils routes it to SystemMailActivity by name. */
    private static Activity openMailApp() throws Exception {
        // A bare FragmentActivity only hosts the jump, so the intent it starts can be caught.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PublicAccount mail = new PublicAccount();
        mail.setAppType("externalNative");
        mail.setUrl("qijia://qijiaclient/open/email");
        // An externalNative account with this URL is expected to start SystemMailActivity, which
        // the next lines assert before opening it.
        PubJumpUtils.INSTANCE.pubJumpTo(host, mail);
        Intent intent = next(host);
        assertEquals(SystemMailActivity.class.getName(), intent.getComponent().getClassName());
        return Launch.open(intent);
    }

    /** From the mail tile to the mailbox sign-in; the settings come from /app/v1/emails/config. */
    private static Activity mailLogin() throws Exception {
        Activity mail = openMailApp();
        // With no saved mailbox settings, the mailbox activity finishes at once and starts the
        // sign-in screen, which is opened next.
        assertTrue(mail.isFinishing());
        Activity login = Launch.open(next(mail));
        assertEquals(MAIL_LOGIN, login.getClass().getName());
        Spinner suffix = login.findViewById(R.id.emlai_sunffix);
        // The suffix spinner is filled asynchronously from the server config, so this waits until
        // it holds exactly one entry, the expected domain.
        await(() -> suffix.getAdapter().getCount() == 1 && "@university.example".equals(suffix.getAdapter().getItem(0)));
        return login;
    }

    /** Signs in to zhangsan's mailbox and waits for the inbox. */
    private static SystemMailActivity mailbox() throws Exception {
        Activity login = mailLogin();
        ((EditText) login.findViewById(R.id.email_password)).setText("Teach@1001");
        // Only the password is set before the click; the account field comes prefilled, as
        // signInListsTheInboxAndKeepsTheMailbox checks.
        login.findViewById(R.id.btn_login).performClick();
        SystemMailActivity mail = (SystemMailActivity) Launch.open(next(login));
        // Two mails are on the server, so a count of two means the inbox fetch has finished.
        await(() -> subjects(mail).size() == 2);
        return mail;
    }

    private static List<String> subjects(Activity mail) {
        List<String> out = new ArrayList<>();
        ListView list = mail.findViewById(R.id.recycle_view);
        // A missing list view yields an empty list. getView is called with a null convertView, so
        // each row is built fresh from the adapter, whatever is on screen.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.mail_title)).getText().toString());
        }
        return out;
    }

    private static Message[] serverMail(String user, String password, String folder) throws Exception {
        // The port comes from the emailConfig saved by a mailbox sign-in, so calling this before
        // one fails here. The key is spelled as the app stores it.
        Map config = (Map) LoginUserHelper.getLoginUser("u1001").getValue("emailConfig");
        // A plain IMAP session with empty properties connects to the loopback host using the given
        // account's own credentials.
        Store store = Session.getInstance(new Properties()).getStore("imap");
        store.connect("127.0.0.1", Integer.parseInt(String.valueOf(config.get("emailReveivePort"))), user, password);
        Folder f = store.getFolder(folder);
        // The folder is opened read-only; aRowTappedAsARefreshLandsOpensTheMailItShows reaches the
        // same store through a returned message to get a writable folder.
        f.open(Folder.READ_ONLY);
        return f.getMessages();
    }

    private static SendMailActivity compose(SystemMailActivity mail, String to, String subject, String text) throws Exception {
        // In the inbox the text_right button starts composing; in SendMailActivity the same id
        // sends.
        mail.findViewById(R.id.text_right).performClick();
        SendMailActivity send = (SendMailActivity) Launch.open(next(mail));
        ((EditText) send.findViewById(R.id.auto_mail_recv)).setText(to);
        ((EditText) send.findViewById(R.id.edit_mail_subject)).setText(subject);
        ((EditText) send.findViewById(R.id.edit_mail_content)).setText(text);
        // Nothing is sent here, so callers can send, back out or edit the recipients afterwards.
        return send;
    }

    @Test
    public void signInListsTheInboxAndKeepsTheMailbox() throws Exception {
        Activity login = mailLogin();
        // The account field is prefilled with the local part of the address.
        assertEquals("zhangsan", ((EditText) login.findViewById(R.id.email_number)).getText().toString());
        SystemMailActivity mail = mailbox();
        assertEquals(List.of("下学期选课通知", "期末考试安排"), subjects(mail));
        Map config = (Map) LoginUserHelper.getLoginUser("u1001").getValue("emailConfig");
        assertEquals(ZHANGSAN, config.get("emailAddress"));
        // Both inbox mails are also stored locally under the address and the INBOX folder.
        assertEquals(2, ((List<?>) MailUtils.queryAll(ZHANGSAN, "INBOX")).size());
        // the next visit goes straight to the mailbox
        assertEquals(SystemMailActivity.class, openMailApp().getClass());
    }

    @Test
    public void signInRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        Activity login = mailLogin();
        // With the password empty, the click only shows a toast and starts nothing.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入邮箱账号和密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.email_password)).setText("wrong-password");
        // This waits out OnClickAvoidForceListener.MIN_CLICK_DELAY_TIME, so the second click falls
        // outside that interval after the first.
        Thread.sleep(OnClickAvoidForceListener.MIN_CLICK_DELAY_TIME);
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password still opens the mailbox activity, which then starts the sign-in screen
        // again and leaves emailConfig unset.
        Activity mail = Launch.open(next(login));
        Intent again = next(mail);
        assertEquals(MAIL_LOGIN, again.getComponent().getClassName());
        assertEquals("邮箱账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(LoginUserHelper.getLoginUser("u1001").getValue("emailConfig"));
    }

    @Test
    public void readsAMailAndItsAttachment() throws Exception {
        SystemMailActivity mail = mailbox();
        ListView list = mail.findViewById(R.id.recycle_view);
        // The row is found by subject rather than by position, so the test does not depend on list
        // order.
        int at = subjects(mail).indexOf("期末考试安排");
        // The position is passed both as the position and as the row id.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        Intent intent = next(mail);
        ReciveMailDetailActivity detail = (ReciveMailDetailActivity) Launch.open(intent);
        WebView content = detail.findViewById(R.id.recive_mail_content);
        // The body is loaded through loadDataWithBaseURL, so this polls until the last such load
        // contains the expected text.
        await(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null
                && shadowOf(content).getLastLoadDataWithBaseURL().data.contains("期末考试定在下周三上午九点"));
        assertEquals("李四", ((TextView) detail.findViewById(R.id.send_user_name)).getText().toString());
        // The intent's mail_id extra looks up the stored row, whose is_read flag must have become
        // "1" once the mail was opened.
        MailReceiver read = (MailReceiver) MailUtils.queryMailById(ZHANGSAN, intent.getStringExtra("mail_id"), "INBOX");
        assertEquals("1", read.getIs_read());

        RecyclerView attachments = detail.findViewById(R.id.attachname_recycler);
        assertEquals(1, attachments.getAdapter().getItemCount());
        // A RecyclerView creates no child views until it is measured and laid out, so a fixed 1080
        // by 400 pass makes child 0 exist to click.
        attachments.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        attachments.layout(0, 0, 1080, 400);
        attachments.getChildAt(0).performClick();
        String saved = StorageEngine.getExternalPath() + "attach/考场安排.txt";
        // The attachment is saved under attach/ on external storage; the test waits for the file
        // and its content, then for the completion dialog.
        await(() -> FileUtil.isExistsFile(saved) && FileUtil.readFileData(saved).contains("一号楼 101"));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && "考场安排.txt下载完成,是否打开".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
    }

    @Test
    public void writesAndSendsAMail() throws Exception {
        SystemMailActivity mail = mailbox();
        SendMailActivity send = compose(mail, "lisi@university.example", "教研室会议", "周五下午三点开会。");
        send.findViewById(R.id.text_right).performClick();
        // A successful send finishes the compose screen, so waiting for isFinishing waits for the
        // send.
        await(send::isFinishing);
        assertEquals("邮件发送成功", ShadowToast.getTextOfLatestToast());
        // The recipient's own inbox is read with that account's password. The newly delivered mail
        // is taken as the last message.
        Message[] lisi = serverMail("lisi@university.example", "Teach@1002", "INBOX");
        Message last = lisi[lisi.length - 1];
        assertEquals("教研室会议", last.getSubject());
        assertEquals(ZHANGSAN, ((javax.mail.internet.InternetAddress) last.getFrom()[0]).getAddress());
        // a copy is kept in 已发送, on the server and in the mailbox's tab
        await(() -> {
            try {
                return serverMail(ZHANGSAN, "Teach@1001", "已发送").length == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        ((TabLayout) mail.findViewById(R.id.tablayout_mail)).getTabAt(1).select();
        await(() -> subjects(mail).contains("教研室会议"));
    }

    @Test
    public void sendRefusesAMissingOrBadRecipient() throws Exception {
        // With an empty recipient the send click only shows a toast.
        SendMailActivity send = compose(mailbox(), "", "无收件人", "正文");
        send.findViewById(R.id.text_right).performClick();
        assertEquals("请填写收件人", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.auto_mail_recv)).setText("lisi-at-university");
        Thread.sleep(OnClickAvoidForceListener.MIN_CLICK_DELAY_TIME);
        send.findViewById(R.id.text_right).performClick();
        assertEquals("lisi-at-university 不是正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        // The compose screen stays open after both refusals.
        assertTrue(!send.isFinishing());
    }

    @Test
    public void aDraftIsKeptInTheDraftsFolderAndLocally() throws Exception {
        SystemMailActivity mail = mailbox();
        SendMailActivity send = compose(mail, "lisi@university.example", "未写完的通知", "草稿内容");
        // Backing out of a filled form shows a dialog, whose positive button saves the draft and
        // finishes the screen.
        send.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(send::isFinishing);
        assertEquals("成功保存邮件到草稿箱", ShadowToast.getTextOfLatestToast());

        TabLayout tabs = mail.findViewById(R.id.tablayout_mail);
        // Tab 2 is expected to list drafts.
        tabs.getTabAt(2).select();
        await(() -> subjects(mail).contains("未写完的通知"));
        List<?> drafts = (List<?>) MailUtils.queryAll(ZHANGSAN, "草稿箱");
        // The first local draft must be the one just saved, and the server's drafts folder must
        // hold exactly one mail.
        assertEquals("未写完的通知", ((MailDrafter) drafts.get(0)).getMail_subject());
        assertEquals(1, serverMail(ZHANGSAN, "Teach@1001", "草稿箱").length);
    }

    /** Deleting the last letter of a half-typed address keeps the recipient added before it. */
    @Test
    public void deletingALetterKeepsTheRecipientBeforeIt() throws Exception {
        // The trailing comma turns the address into a recipient chip, so one chip exists before
        // the field is edited.
        SendMailActivity send = compose(mailbox(), "lisi@university.example,", "退格", "正文");
        RecyclerView chips = send.findViewById(R.id.recycler_mail_recv);
        assertEquals(1, chips.getAdapter().getItemCount());
        EditText recv = send.findViewById(R.id.auto_mail_recv);
        // One letter is typed with the cursor after it, so a single delete empties the field.
        recv.setText("w");
        recv.setSelection(1);
        // Delete is sent as a key down followed by a key up. The field ends up empty while the
        // chip count stays 1.
        recv.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        recv.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DEL));
        assertEquals("", recv.getText().toString());
        assertEquals(1, chips.getAdapter().getItemCount());
    }

    /** A row tapped just as a pull-to-refresh brings new mail opens the mail that row shows. */
    @Test
    public void aRowTappedAsARefreshLandsOpensTheMailItShows() throws Exception {
        SystemMailActivity mail = mailbox();
        // the mailbox's own fetches end first
        await(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(f -> f.getClassName().startsWith(MailLogic.class.getName())));
        // Results those fetches posted to the main thread are run now, before the server changes.
        shadowOf(Looper.getMainLooper()).idle();
        // new mail in the inbox on the server, opened for writing
        Folder inbox = serverMail(ZHANGSAN, "Teach@1001", "INBOX")[0].getFolder().getStore().getFolder("INBOX");
        inbox.open(Folder.READ_WRITE);
        MimeMessage news = new MimeMessage(Session.getInstance(new Properties()));
        news.setFrom("lisi@university.example");
        news.setSubject("新到的通知");
        news.setText("正文");
        // The new mail exists only on the server, so the app learns of it only through the refresh
        // below.
        inbox.appendMessages(new Message[]{news});
        try {
            // Threads alive before the pull are recorded so the loop below can find the ones the
            // refresh starts.
            Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
            View refresh = mail.findViewById(R.id.mail_reciver_pull_push_layout);
            // Down at y 100, a move to y 500 and up there make a 400-pixel pull over 100 ms on the
            // refresh layout.
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 500, 0));
            // the refresh's thread ends before the main thread runs again, as when the tap comes first
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Each new thread is joined for up to 15 seconds without idling the main looper,
                // so the refresh's result is posted but not yet applied when the row is tapped.
                if (!before.contains(t)) {
                    t.join(15_000);
                }
            }
            ListView list = mail.findViewById(R.id.recycle_view);
            // The subject shown in row 0 is read before the tap and must match the title extra of
            // the intent the tap starts.
            String shown = subjects(mail).get(0);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            assertEquals(shown, next(mail).getStringExtra("title"));
            // Only once the main thread runs again does the new mail appear in the list.
            await(() -> subjects(mail).contains("新到的通知"));
        } finally {
            // the other tests expect the two mails only, on the server and in the app's database
            shadowOf(Looper.getMainLooper()).idle();
            for (Object row : (List<?>) MailUtils.queryAll(ZHANGSAN, "INBOX")) {
                if ("新到的通知".equals(((MailReceiver) row).getMail_subject())) {
                    // The local row is removed by its mail_uiid under the same address and folder.
                    MailUtils.deleteMailById(String.valueOf(((MailReceiver) row).getMail_uiid()), ZHANGSAN, "INBOX");
                }
            }
            for (Message m : inbox.getMessages()) {
                if ("新到的通知".equals(m.getSubject())) {
                    // Matching server messages are flagged deleted, and close(true) expunges them
                    // as the folder closes.
                    m.setFlag(Flags.Flag.DELETED, true);
                }
            }
            inbox.close(true);
        }
    }
}
