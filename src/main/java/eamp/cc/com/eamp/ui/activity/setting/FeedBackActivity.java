/*
 * Collects free-text feedback and posts it to the server, then reports the result on the main
 * thread. onCreate sets up the toolbar and wires the submit button. A click runs submitFeedback,
 * which checks the text, shows a progress indicator and sends a POST. The POST's callback closes
 * the indicator and passes a success or failure code to mHandler, which toasts the result and, on
 * success, clears the field and closes the screen.
 */
package eamp.cc.com.eamp.ui.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import core.eamp.cc.base.application.BaseApplication;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import eamp.cc.com.eamp.R;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setImageToolbar(R.id.appbarlayout_main,R.drawable.appbar_head_bac,false);
        initView();
    }

    private void initView(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_set);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("意见反馈");
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The submit button uses the click-guard listener below rather than a plain listener, so
        // its clicks arrive through onClickAvoidForce.
        findViewById(R.id.fab_feed_back).setOnClickListener(onClickAvoidForceListener);
        feedbackContent = (EditText) findViewById(R.id.text_feedback_content);
    }

    private void submitFeedback(){
        // The blank check runs on trimmed text, so input made only of spaces counts as empty and
        // nothing is sent.
        if (StrUtils.isBlank(feedbackContent.getText().toString().trim())){
            ToastManager.getInstance(this).showToast("请输入反馈内容");
        }else{
            showProgress("提交中...");
            HashMap<String,Object> body = new HashMap<>();
            // The body carries this device's id and the app version along with the trimmed text.
            body.put("terminalId", BaseApplication.getInstance().getUUID());
            body.put("appVersion",BaseApplication.getInstance().getAppVersion());
            body.put("feedbackInfo",feedbackContent.getText().toString().trim());
            ServerEngine.serverCallRest("POST", "/app/v1/logins/feedbacksubmit",
                    null, body, new ServerCallback() {
                        @Override
                        public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                            closeProgress();
                            // A 204 code also counts as success, since a reply with no content may
                            // not set the success flag. The result goes through the Handler so the
                            // toasts and finish run on the main thread.
                            mHandler.sendEmptyMessage(success || code == 204 ? SUBMIT_SUCCESS : SUBMIT_FAIL);
                            return false;
                        }
                    });
        }
    }

    /**
     * Message codes shared by the callback and mHandler; they only need to differ from each other.
     */
    private static final int SUBMIT_SUCCESS = 1000;
    private static final int SUBMIT_FAIL = 1001;
    private EditText feedbackContent;

    private OnClickAvoidForceListener onClickAvoidForceListener = new OnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
            switch (v.getId()){
                case R.id.fab_feed_back:
                    submitFeedback();
                    break;
            }
        }
    };

    /**
     * This is created during construction on the main thread, so the no-argument Handler binds to
     * the main looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUBMIT_SUCCESS:
                    ToastManager.getInstance(FeedBackActivity.this).showToast("提交成功,感谢您的反馈！");
                    feedbackContent.setText("");
                    finish();
                    break;
                case SUBMIT_FAIL:
                    ToastManager.getInstance(FeedBackActivity.this).showToast("提交失败,请重新提交！");
                    break;
            }
        }
    };
}
