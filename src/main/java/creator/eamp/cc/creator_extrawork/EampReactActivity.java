/*
 * Hosts one React Native screen whose entry component is chosen by the "appId" extra, and
 * registers the ReactAbility, ServerCall and SplashScreen native modules for it. The launch extras
 * are copied into SplashScreen's static fields before the React app starts. They are also passed
 * whole as the app's initial properties. The static mQueue links this host to waiting page code:
 * each activity result is pushed onto it as a Boolean for whoever is blocked on it.
 */
package creator.eamp.cc.creator_extrawork;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.StrUtils;
import creator.eamp.cc.creator_extrawork.module.ReactAbility;
import creator.eamp.cc.creator_extrawork.module.ServerCall;
import creator.eamp.cc.creator_extrawork.module.SplashScreen;

/**
 * React页面宿主：appId 选页面，appName 为标题，url 为应用图标。
 * 页面通过 ReactAbility 打开签到页后在 mQueue 上等待结果，签到页返回时把结果放入 mQueue。
 */
public class EampReactActivity extends BaseActivity {
    /**
     * Static and unbounded, so offer() never blocks or fails. A result stays queued until taken,
     * even after this activity is gone.
     */
    public static final BlockingQueue<Object> mQueue = new LinkedBlockingQueue<>();
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StrUtils.o2s(getIntent().getStringExtra("appName")));
        // These are static, so opening another instance overwrites the values for every page that
        // reads them later.
        SplashScreen.appId = getIntent().getStringExtra("appId");
        SplashScreen.appName = getIntent().getStringExtra("appName");
        SplashScreen.url = getIntent().getStringExtra("url");
        ReactInstanceManager reactInstanceManager = ReactInstanceManager.builder()
                .setCurrentActivity(this)
                .addPackage(new ReactPackage() {
                    @Override
                    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                        return Arrays.<NativeModule>asList(new ReactAbility(reactContext), new ServerCall(reactContext), new SplashScreen(reactContext));
                    }
                })
                .build();
        ReactRootView reactRootView = new ReactRootView(this);
        mReactInstanceManager = reactInstanceManager;
        mReactRootView = reactRootView;
        // The same "appId" extra names the registered React component to run. All intent extras,
        // including appName and url, go in as the initial props.
        reactRootView.startReactApplication(reactInstanceManager, getIntent().getStringExtra("appId"), getIntent().getExtras());
        setContentView(reactRootView);
    }

    @Override
    protected void onDestroy() {
        // Unmounts the root view before destroying the instance manager it runs on; both are null
        // if onCreate did not reach them.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 本页只由 ReactAbility.signinlecture 为结果打开签到页
        mQueue.offer(resultCode == RESULT_OK);
    }
}
