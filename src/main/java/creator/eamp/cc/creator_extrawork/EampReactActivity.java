package creator.eamp.cc.creator_extrawork;

import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.StrUtils;

/**
 * React页面宿主：appId 选页面，appName 为标题，url 为应用图标。
 * 页面通过 ReactAbility 打开签到页后在 mQueue 上等待结果，签到页返回时把结果放入 mQueue。
 */
public class EampReactActivity extends BaseActivity {
    public static final BlockingQueue<Object> mQueue = new LinkedBlockingQueue<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StrUtils.o2s(getIntent().getStringExtra("appName")));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 本页只由 ReactAbility.signinlecture 为结果打开签到页
        mQueue.offer(resultCode == RESULT_OK);
    }
}
