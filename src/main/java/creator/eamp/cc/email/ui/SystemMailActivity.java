/*
 * Checks a mailbox account before showing its folders. onCreate reads the config extra and, with
 * no account, sends the user to the sign-in screen; otherwise it fills a MailLogic from the config
 * and tests the connection on a worker thread, then back on the UI thread either returns to
 * sign-in or saves the config and builds the tabs. Each tab selection swaps a fresh
 * MailListFragment into one container, passing the folder to list as its argument.
 */
package creator.eamp.cc.email.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper;
import com.meltano.eamp.db.contact.entity.LoginUser;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;

import creator.eamp.cc.email.R;
import creator.eamp.cc.email.utils.EmailConstant;
import creator.eamp.cc.email.utils.MailLogic;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统邮件：收件箱、已发送、草稿箱三个列表和写邮件。
 * Started with the user's "emailConfig" (PubJumpUtils, MailLoginActivity). Without one, or when the
 * mailbox refuses the account and password, the mailbox sign-in opens instead. A config the mailbox
 * accepts is kept with the login user, where the lists and the mail screens read it.
 */
public class SystemMailActivity extends BaseActivity {

    /**
     * Parallel to FOLDER_NAMES: tab position i is titled FOLDER_NAMES[i] and lists folder
     * FOLDERS[i], so both arrays must keep the same order and length.
     */
    private static final String[] FOLDERS = {"INBOX", "已发送", "草稿箱"};
    private static final String[] FOLDER_NAMES = {"收件箱", "已发送", "草稿箱"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is a raw Map; its values are turned into strings with StrUtils.o2s before they
        // reach MailLogic or the toolbar.
        final Map emailConfig = (Map) getIntent().getSerializableExtra("emailConfig");
        if (emailConfig == null || StrUtils.isBlank(emailConfig.get(EmailConstant.EMAIL_USER_ACCOUNT))) {
            toMailLogin();
            return;
        }
        setContentView(R.layout.activity_system_mail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("系统邮件");
        toolbar.setSubtitle(StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_USER_ACCOUNT)));
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showProgress("正在登录邮箱");
        final MailLogic mailLogic = new MailLogic();
        mailLogic.setUser(StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_USER_ACCOUNT)));
        mailLogic.setPassword(StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_USER_PWD)));
        mailLogic.setHost(StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_RECV_HOST)));
        mailLogic.setPort(StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_RECV_PORT)));
        mailLogic.setSsl(StrUtils.o2s(emailConfig.get(EmailConstant.EMAIL_RECV_SSL)));
        // The connection test runs off the main thread, and only its boolean result crosses back
        // through runOnUiThread, where views and toasts are touched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean connected = mailLogic.isConnectSuccess();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeProgress();
                        // Only a failure with the static MailLogic.connectErrorType equal to 1
                        // goes back to sign-in; any other failure falls through to saving the
                        // config and opening the folder tabs.
                        if (!connected && MailLogic.connectErrorType == 1) {
                            ToastManager.getInstance(SystemMailActivity.this).showToast("邮箱账号或密码错误");
                            toMailLogin();
                        } else if (!isFinishing()) {
                            saveEmailConfig(emailConfig);
                            initView();
                        }
                    }
                });
            }
        }).start();
    }

    private void toMailLogin() {
        // The campus mailbox sign-in: a MailLoginActivity that offers the mail servers the backend
        // names (/app/v1/emails/config).
        Intent intent = new Intent();
        intent.setClassName(this, "eamp.cc.com.eamp.ui.activity.mail.MyMailLoginActivity");
        startActivity(intent);
        finish();
    }

    private void saveEmailConfig(Map emailConfig) {
        // The config goes onto the LoginUser for the current DE user id, stored as a new HashMap
        // rather than the intent's map; with no such user nothing is kept.
        LoginUser loginUser = LoginUserHelper.getLoginUser(DE.getUserId());
        if (loginUser != null) {
            loginUser.putValue("emailConfig", new HashMap(emailConfig));
            LoginUserHelper.initLoginBean(loginUser);
        }
    }

    private void initView() {
        TabLayout tabs = (TabLayout) findViewById(R.id.tablayout_mail);
        for (String name : FOLDER_NAMES) {
            tabs.addTab(tabs.newTab().setText(name));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFolder(FOLDERS[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        findViewById(R.id.text_right).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(SystemMailActivity.this, SendMailActivity.class);
                intent.putExtra("sendEmailType", "sendNewEmail");
                startActivity(intent);
            }
        });
        // The first added tab was selected before the listener existed, so no callback fires for
        // it; the inbox is shown here instead.
        showFolder(FOLDERS[0]);
    }

    private void showFolder(String folderType) {
        // Each call builds a new fragment, so returning to a tab loads that folder again rather
        // than reusing the earlier list.
        MailListFragment fragment = new MailListFragment();
        Bundle args = new Bundle();
        args.putString("folderType", folderType);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets a tab change after the activity's state was saved go
        // through instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.mail_list_container, fragment)
                .commitAllowingStateLoss();
    }
}
