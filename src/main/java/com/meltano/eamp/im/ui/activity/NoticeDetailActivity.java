/*
 * Shows one notice's text, author and send time, all taken from the launching intent. It sets up a
 * toolbar whose navigation button closes the screen. When a notice id is supplied, it also sends a
 * "readMassNotice" request for that id. The screen does not use the result of that request.
 */
package com.meltano.eamp.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.meltano.eamp.im.R;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NoticeDetailActivity extends BaseActivity {

    private TextView noticePerson;
    private TextView detailContent;
    private TextView detailDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        iniView();
    }

    private void iniView() {
        detailContent = findViewById(R.id.notice_content_detail);
        detailDate = findViewById(R.id.notice_date);
        noticePerson = findViewById(R.id.notice_person);
        // Values come from the intent extras "detail", "author", "time" and "noticeId". The "time"
        // extra must hold a Date, because it is cast and then passed straight to the formatter.
        String detail = getIntent().getStringExtra("detail");
        String author = getIntent().getStringExtra("author");
        Date date = (Date) getIntent().getSerializableExtra("time");
        detailContent.setText(detail);
        // This pattern gives a four-digit year, month and day, then 24-hour time to the second, in
        // the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        noticePerson.setText("发  布  人： " + author);
        detailDate.setText("发送时间： " + sdf.format(date));
        Toolbar toolbar = findViewById(R.id.notice_detail_toolbar);
        toolbar.setTitle("通知详情");
        toolbar.setNavigationIcon(R.drawable.arrow_nar);
        findViewById(R.id.notice_detail_toolbar_back).setVisibility(View.VISIBLE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing or blank id skips the request, so a screen opened without "noticeId" only
        // displays the notice.
        String msgId = getIntent().getStringExtra("noticeId");
        if (!StrUtils.isBlank(msgId)){
            signMassGroupNotice(msgId);
        }
    }


    /**
     * 标记已读
     */
    private void signMassGroupNotice(String noticeId) {
        Map<String, Object> parm = new HashMap<>();
        parm.put("noticeId", noticeId);

        // The callback returns true for every outcome and ignores the success flag and body, so a
        // failed request is never shown to the user.
        ServerEngine.serverCall("readMassNotice", parm, new ServerCallback() {
            @Override
            public boolean serverCallback(String id, Map<String, Object> orignalRequestParm, boolean issucceed, int resultType, String description, Map<String, Object> jsonBody) {
                return true;
            }
        });
    }

}
