/*
 * Fills the mail-login screen's suffix spinner and pre-fills the account field. It first shows one
 * built-in suffix and takes the local part of the logged-in user's stored email, then asks the
 * server for the configured suffixes. The network callback only stores the returned list and posts
 * a message code. The Handler then rebuilds the adapter, either from the server list or, on
 * failure, from a fixed fallback list. The `email` field is set during the first fill and read
 * again by the Handler when it matches a suffix.
 */
package eamp.cc.com.eamp.ui.activity.mail;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper;
import com.meltano.eamp.db.contact.entity.LoginUser;
import creator.eamp.cc.email.ui.MailLoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyMailLoginActivity extends MailLoginActivity{
    /**
     * Message codes that route the server result through the Handler's switch, so the two values
     * must differ.
     */
    private final int GET_EMAIL_CONFIG_OK = 1001;
    private final int GET_EMAIL_CONFIG_ERR = 1002;
    /**
     * Stored login email kept for the Handler's later suffix match; it stays null when the user
     * has no email, and the Handler then skips the pre-fill.
     */
    private String email;
    @Override
    protected void heritGenerateSupportEmailList() {
        //spinner下拉框赋值
        data_list = new ArrayList<String>();
        LoginUser loginUser = LoginUserHelper.getLoginUser(DE.getUserId());
        if(loginUser != null && !StrUtils.isBlank(loginUser.getValue("email"))){
            email = StrUtils.o2s(loginUser.getValue("email")) ;
            if(email.contains("@campus.example")){
                String[] mails = email.split("@");
                if(mails != null && mails.length > 1){
                    emailNum.setText(mails[0]);
                }
            }
        }
        // 添加新账号时，默认添加自己的后缀，其他的通过接口配置获取
        // 自己的账号作为第一个账号
        data_list.add("@campus.example");
        // Placeholder adapter holding only the built-in suffix, so the spinner has an entry while
        // the server request is pending.
        arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,data_list);
        spinner.setAdapter(arr_adapter);

        // Called after the placeholder adapter is set; the reply replaces that adapter from inside
        // the Handler.
        getEamilConfig();
    }

    /**
     * 后台配置邮箱后缀
     */
    private void getEamilConfig() {
        String surl = "/app/v1/emails/config";
        Map<String, Object> paraMap = null;
        ServerEngine.serverCallRest("GET", surl, paraMap, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int status, String extendstatus,Map<String, Object> extend) {
                if (success) {
                    if (data != null) {
                        // The list is stored here, and the spinner is changed only when the
                        // Handler runs. If the response has no "data" entry, `emailList` becomes
                        // null and the OK branch shows an empty spinner. A successful call with
                        // null `data` posts nothing, so the placeholder stays.
                        emailList = (List<Map<String, Object>>) data.get("data");
                        mHandler.sendEmptyMessage(GET_EMAIL_CONFIG_OK);
                    }
                } else {
                    mHandler.sendEmptyMessage(GET_EMAIL_CONFIG_ERR);
                }
                return false;
            }
        });
    }
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any progress indicator is closed for every message, before the switch.
            closeProgress();
            switch (msg.what) {
                case GET_EMAIL_CONFIG_OK:
                    // The server list replaces the built-in suffix completely, so
                    // "@campus.example" stays only if the server returns it.
                    data_list = new ArrayList<String>();
                    if(emailList != null && emailList.size() > 0){
                        for(Map<String, Object> map : emailList){
                            data_list.add(StrUtils.o2s(map.get("emailName"))) ;
                        }
                    }
                    if(!StrUtils.isBlank(email)){
                        boolean havSuffix = false;
                        if (data_list != null && data_list.size() > 0) {
                            for (String str : data_list) {
                                // Uses `contains`, not `endsWith`, so a suffix found anywhere in
                                // the address counts as a match.
                                if (email.contains(str)) {
                                    havSuffix = true;
                                    break;
                                }
                            }
                        }
                        if (havSuffix) {
                            String[] mails = email.split("@");
                            emailNum.setText(mails != null && mails.length > 0 ? mails[0] : "");
                        }
                    }
                    arr_adapter = new ArrayAdapter<String>(MyMailLoginActivity.this, android.R.layout.simple_spinner_item, data_list);
                    spinner.setAdapter(arr_adapter);
                    break;
                case GET_EMAIL_CONFIG_ERR:
                    // Fixed fallback suffixes used whenever the config request reports failure.
                    data_list = new ArrayList<String>();
                    data_list.add("@vendor.example");
                    data_list.add("@qq.com");
                    data_list.add("@163.com");
                    arr_adapter = new ArrayAdapter<String>(MyMailLoginActivity.this, android.R.layout.simple_spinner_item, data_list);
                    spinner.setAdapter(arr_adapter);
                    break;
            }
            return false;
        }
    });
}
