/*
 * Customises the public account detail screen. It styles the subscribe button from the account's
 * attention flags, hands opening the account to PubJumpUtils, and adds a server call to every
 * subscription change. After the base class handles a toggle, subcribeApp POSTs the new type.
 * Success writes that type into the local account record as its attention value, and failure flips
 * the pubIsSub switch back and shows a toast.
 */
package eamp.cc.com.eamp.ui.activity.im;

import android.os.Bundle;
import android.widget.Button;

import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.contact.db.dbhelper.PublicAccountHelper;
import creator.eamp.cc.contact.db.entity.PublicAccount;
import creator.eamp.cc.im.ui.controller.ApplicationDetailActivity;

import eamp.cc.com.eamp.R;
import eamp.cc.com.eamp.ui.utils.AppPublicAccountHelper;
import eamp.cc.com.eamp.ui.utils.PubJumpUtils;

import java.util.HashMap;
import java.util.Map;

public class MyPublicAppDetialActivity extends ApplicationDetailActivity {

    private Button subBtn;
    private Button applicationBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subBtn = (Button) findViewById(R.id.application_sub);
        // An account counts as followed when attention or defaultAttention is "1". attention goes
        // through o2s first, whereas defaultAttention matches only if it is stored as the string
        // "1".
        boolean isAttention = mPublicAccount != null && "1".equals(StrUtils.o2s(mPublicAccount.getValue("attention")));
        boolean isDefaultAttention = mPublicAccount != null && "1".equals(mPublicAccount.getValue("defaultAttention"));
        // Followed accounts get the selector background with the primary edit text colour; all
        // others get the send-message background with white text.
        subBtn.setBackgroundResource(isAttention || isDefaultAttention ? R.drawable.add_to_common_btn_bg_selector : R.drawable.app_session_sendmsg);
        subBtn.setTextColor(isAttention || isDefaultAttention ? getResources().getColor(R.color.colorPrimaryEdit) : getResources().getColor(android.R.color.white));
        findViewById(R.id.application_btn).setBackgroundResource(R.drawable.app_session_sendmsg);
    }

    @Override
    protected void jumpToApplication(PublicAccount mPublicAccount) {
        PubJumpUtils.pubJumpTo(MyPublicAppDetialActivity.this, mPublicAccount);
    }

    @Override
    protected void subCribePub(String publicId, String isSub) {
        // The base handling runs first and the server call second, and both happen on every
        // toggle.
        super.subCribePub(publicId, isSub);
        subcribeApp(publicId, isSub);

    }

    public void subcribeApp(final String appId, final String type) {
        String path = String.format("/app/v1/attention/%s", appId);
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("appId", appId);

        ServerCallback callback = new ServerCallback() {
            @Override
            public boolean serverCallback(String serverId, Map<String, Object> res, boolean success, int code, String message, Map<String, Object> requestParams) {
                if (success) {
                    // appId and type are read back from the request parameters given to the
                    // callback, and the local record is updated only when it exists in the
                    // database.
                    PublicAccount publicAccount = PublicAccountHelper.getPublicById(StrUtils.o2s(requestParams.get("appId")));
                    if (publicAccount != null) {
                        String attention = StrUtils.o2s(requestParams.get("type"));
                        publicAccount.putValue("attention", attention);
                        AppPublicAccountHelper.updataDBwithSQLiteStatement(publicAccount);
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Inverting the switch restores the state shown before the user's
                            // toggle, so the screen matches the unchanged server state.
                            pubIsSub.setChecked(!pubIsSub.isChecked());
                            ToastManager.getInstance(MyPublicAppDetialActivity.this).showToast("接口调用失败");
                        }
                    });
                }
                return false;
            }
        };

        ServerEngine.serverCallRest("POST", path, params, null, callback);

    }
}
