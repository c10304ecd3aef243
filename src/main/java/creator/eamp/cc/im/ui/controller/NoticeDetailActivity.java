/*
 * Shows one notice from intent extras (its text, author and a send time as a Date) under a toolbar
 * whose back arrow finishes the activity. If a non-blank noticeId is supplied, it also sends a
 * "readMassNotice" server call for that id and ignores the result.
 */
package creator.eamp.cc.im.ui.controller;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.im.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 通知详情
 */
public class NoticeDetailActivity extends BaseActivity {
    private TextView detailContent;
    private TextView detailDate;
    private TextView noticePerson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        iniView();
    }
    private void iniView() {
        detailContent = (TextView) findViewById(R.id.notice_content_detail);
        detailDate = (TextView) findViewById(R.id.notice_date);
        noticePerson = (TextView) findViewById(R.id.notice_person) ;

        String detail = getIntent().getStringExtra("detail");
        String author = getIntent().getStringExtra("author");
        // The time extra must be a serialised Date, because it is cast and then formatted below.
        Date time = (Date)getIntent().getSerializableExtra("time");

        detailContent.setText(detail);

        // The send time is shown as year-month-day and 24-hour time to the second, for example
        // 2000-01-02 13:04:05.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        noticePerson.setText("发  布  人： " + author);
        detailDate.setText("发送时间： " + sdf.format(time));


        Toolbar toolbar = (Toolbar) findViewById(R.id.notice_detail_toolbar);
        toolbar.setTitle("通知详情");
        toolbar.setNavigationIcon(R.drawable.top_return_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String noticeId = getIntent().getStringExtra("noticeId");
        // A blank or missing noticeId skips the server call, and the notice is only displayed.
        if(!StrUtils.isBlank(noticeId)){
            signMassGroupNotice(noticeId);
        }
    }

    private void signMassGroupNotice(String noticeId){
        Map<String,Object> params = new HashMap<>();
        params.put("noticeId",noticeId);

        ServerEngine.serverCall("readMassNotice", params, new ServerCallback() {
            @Override
            public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {

                // The call's outcome is not checked; no view changes whether it succeeds or fails.
                return true;
            }
        });

    }
}
