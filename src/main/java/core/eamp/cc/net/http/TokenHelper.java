/*
 * Serialises C2 token checks so that at most one check-and-refresh sequence runs at a time.
 * loginRefreshToken starts a sequence under a shared lock, unless one is already running or the
 * path is one of three excluded ones, and c2AuthCheck asks C2AuthUtils whether the token is
 * active, refreshing it when it is not. Every outcome clears the isLoading flag, and a failed
 * refresh also broadcasts Constant.C2_BROADCAST_TOKEN_FAILUER.
 */
package core.eamp.cc.net.http;

import android.content.Intent;
import android.util.Log;

import com.velvavo.eamp.base.application.MyApplicationWrapper;

import core.eamp.cc.base.constant.Constant;
import core.eamp.cc.base.engine.DE;
import core.eamp.cc.net.c2.C2AuthUtils;
import core.eamp.cc.net.c2.ReqCallBack;

import java.util.Map;

public class TokenHelper {

    private static TokenHelper tokenHelper;
    /**
     * True while a sequence started here still waits for its callback; it is set under
     * LOADING_LOCK but cleared from the callbacks without the lock.
     */
    private static Boolean isLoading = false;
    private static final Object LOADING_LOCK = new Object();

    public static TokenHelper getInstance(){
        if(tokenHelper==null) tokenHelper = new TokenHelper();
        return tokenHelper;
    }

    public void loginRefreshToken(String path){
        synchronized(LOADING_LOCK){
            // Requests to these three paths never start a check.
            if (!"oauth2/applogin".equals(path)&& !"/im/v1/device".equals(path)&& !"/app/v1/logins/mqtturl".equals(path)){
                if(!isLoading){
                    isLoading = true;
                    // When DE.isLogin() returns false the flag is cleared at once, so a later call
                    // can try again.
                    if(DE.isLogin()){
                            isLoading = true;
                            c2AuthCheck();
                    }else{
                        isLoading = false;
                    }

                }
            }

        }

    }
    private void c2AuthCheck() {
        C2AuthUtils.getInstance(MyApplicationWrapper.getContext()).c2TokenCheck(new ReqCallBack() {
            @Override
            public void onReqSuccess(Map result) {
                // The result must hold a Boolean under "active"; false starts a refresh, and true
                // simply ends the sequence.
                boolean active = (boolean)result.get("active");
                if(!active){
                    //刷新C2令牌
                    C2AuthUtils.getInstance(MyApplicationWrapper.getContext()).c2UpdateToken(new ReqCallBack() {
                        @Override
                        public void onReqSuccess(Map result) {
                            isLoading = false;
                        }
                        @Override
                        public void onReqFailed(String errorMsg) {
                            Log.e("退出了","TokenHelper-c2AuthCheck");
                            Intent intent = new Intent(Constant.C2_BROADCAST_TOKEN_FAILUER);
                            MyApplicationWrapper.getContext().sendBroadcast(intent);
                            isLoading = false;
                        }
                    });
                }else{
                    isLoading = false;
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed check only clears the flag, with no broadcast and no refresh.
                isLoading = false;
            }
        });
    }

}
