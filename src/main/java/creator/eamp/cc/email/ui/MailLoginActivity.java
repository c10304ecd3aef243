/*
 * Collects a mailbox name and password, appends the domain chosen in a spinner, and hands a server
 * config map to the system mail screen. heritGenerateSupportEmailList fills two parallel lists,
 * emailList with per-provider server settings and data_list with the matching address suffix, and
 * the spinner position indexes both. On login the chosen map receives the address and password, a
 * copy of it goes into the intent, and this screen finishes.
 */
package creator.eamp.cc.email.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;

import creator.eamp.cc.email.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮件模块登陆界面
 */
public class MailLoginActivity extends BaseActivity {
    protected Spinner spinner;
    protected ArrayAdapter<String> arr_adapter;
    protected EditText emailNum;
    protected EditText emailPwd;
    /**
     * Parallel to data_list: entry i holds the server settings for suffix i.
     */
    protected List<Map<String, Object>> emailList = new ArrayList<Map<String, Object>>();
    protected List<String> data_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_login);

        setImageToolbar(R.id.mail_appbar, R.drawable.appbar_head_bac, true);
        Toolbar mail_login_toolbar = (Toolbar) findViewById(R.id.mail_login_toolbar);
        //左上角添加一个返回按钮
        mail_login_toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        //返回按钮点击事件
        mail_login_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus != null) {
                    im.hideSoftInputFromWindow(focus.getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
            }
        });
        mail_login_toolbar.setTitle("邮箱登录");

        Button loginBtn = (Button) findViewById(R.id.btn_login);
        // The listener reads emailNum and emailPwd, which are assigned further down; this works
        // because clicks can only arrive after onCreate returns.
        loginBtn.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (StrUtils.isBlank(emailNum.getText().toString()) || StrUtils
                        .isBlank(emailPwd.getText().toString())) {
                    ToastManager.getInstance(MailLoginActivity.this).showToast("请输入邮箱账号和密码");
                    return;
                }

                // The template map itself gains the address and password, while the intent carries
                // a HashMap copy of it.
                Map<String, Object> tempEmailMap = emailList.get(spinner.getSelectedItemPosition());
                // The typed name is joined with the selected suffix, so abc with suffix @domain
                // gives abc@domain.
                String emailAdress = emailNum.getText().toString() + data_list
                        .get(spinner.getSelectedItemPosition());
                tempEmailMap.put("emailAddress", emailAdress);
                tempEmailMap.put("emailPwd", emailPwd.getText().toString());

                Intent intent = new Intent();
                intent.setClassName(MailLoginActivity.this,
                        "creator.eamp.cc.email.ui.SystemMailActivity");
                // Readers of emailConfig look up these key names, including emailReveivePort, so
                // they must not be renamed on one side only.
                intent.putExtra("emailConfig", new HashMap(tempEmailMap));
                startActivity(intent);
                finish();
            }
        });

        emailNum = ((EditText) findViewById(R.id.email_number));
        emailNum.setSingleLine(true);
        emailPwd = ((EditText) findViewById(R.id.email_password));
        emailPwd.setSingleLine(true);
        emailPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        spinner = ((Spinner) findViewById(R.id.emlai_sunffix));

        // Must run before the adapter is built, because it creates data_list.
        heritGenerateSupportEmailList();
        arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                data_list);
        // 为适配器设置下拉列表下拉时的菜单样式。
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将适配器添加到下拉列表上
        spinner.setAdapter(arr_adapter);
    }

    /**
     * Protected so that a subclass can supply other providers; every map added must have its
     * suffix at the same index in data_list.
     */
    protected void heritGenerateSupportEmailList() {
        emailList = new ArrayList<>();

        Map<String, Object> qqEmail = new HashMap<>();
        qqEmail.put("serverName", "qq.com");
        qqEmail.put("emailReceiveHost", "imap.qq.com");
        // Port and SSL flag are stored as strings, and readers convert them from there.
        qqEmail.put("emailReveivePort", "993");
        qqEmail.put("emailSsl", "1");
        qqEmail.put("emailSendHost", "smtp.qq.com");
        qqEmail.put("emailSendPort", "465");
        emailList.add(qqEmail);

        data_list = new ArrayList<String>();
        data_list.add("@qq.com");
    }
}
