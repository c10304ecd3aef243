/*
 * Sets up the application at start-up. runInit logs a start checkpoint, then waits for initEamp to
 * set up the base, network, push, contact and IM SDKs in two concurrent coroutines. In the main
 * process only, it then starts ZXing and the WeChat/QQ registrations on GlobalScope without
 * waiting for them. The IWXAPI handle created there is kept in the companion's api field, so it
 * can only be read after that background job has run.
 */
package com.velvavo.eamp.upgrade

import android.app.Application

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.uuzuche.lib_zxing.activity.ZXingLibrary

import core.eamp.cc.base.constant.EampBaseSDK
import core.eamp.cc.base.utils.ShareSdk
import core.eamp.cc.config.EampConfig
import core.eamp.cc.net.R
import core.eamp.cc.net.config.EampNetSDK
import core.eamp.cc.push.EampPushSDK

import com.meltano.eamp.contact.config.EampContactSDK
import com.meltano.eamp.im.config.EampIMSDK

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Wraps the Application whose context is passed to ZXing, the WeChat API factory and ShareSdk.
 */
class AppInit (private val app: Application) {

    /**
     * 先初始化 eamp 各 SDK，主进程中再初始化扫码库
     */
    suspend fun runInit(isMainProcess:Boolean = true) {

        checkPoint("start")

        // coroutineScope waits for both of its launched children, so this call returns only after
        // both blocks finish. A throw in either block cancels the other and propagates out of
        // runInit.
        initEamp()

        if(isMainProcess) {
            // init zxing
            initThirdPartyZxing()
            // Tencent registration also runs only in the main process, so api is never assigned in
            // other processes.
            initThirdPartyTencent()
        }

        // Logged once the SDK setup has finished, but the two GlobalScope jobs above may still be
        // running.
        checkPoint("done")

    }

    /**
     * The two launch blocks run concurrently with no ordering between them, while the calls inside
     * each block run in sequence.
     */
    private suspend fun initEamp() = coroutineScope {
        launch {
            EampBaseSDK.initSDK("SampleMobileApp",false,true, R.color.grey_light,0)
            // Runs after the base SDK setup because it sits in the same coroutine.
            EampNetSDK.initEampNet(
                EampConfig.GATEWAY_URI,
                EampConfig.C2_AUTH_URL,
                EampConfig.C2_AUTH_CLIENT_ID,
                EampConfig.C2_AUTH_CLIENT_SECRET,
                EampConfig.C2_REDICT_URI,"","")
            EampPushSDK.initPushSDK(
                "YOUR_PUSH_APP_ID",
                "YOUR_PUSH_APP_KEY",
                "com.velvavo.eamp.service.EmapLocalService",
                "com.velvavo.eamp.ui.activity.im.MyMessageDetailsActivity",
                "com.velvavo.eamp.ui.activity.main.MainActivity",
                "示例学院","您收到一条新消息！")
            EampPushSDK.setStartForeground(false)
        }

        // Contact and IM setup form a second independent block, with contact setup always done
        // before IM setup.
        launch {
            EampContactSDK.initContactSDK("示例大学",false,
                "myFriends",
                "com.velvavo.eamp.ui.activity.im.MyMessageDetailsActivity",
                "com.meltano.eamp.im.ui.activity.MySessionUserActivity",
                "com.meltano.eamp.contact.ui.activity.ChooseUserActivity")
            EampContactSDK.isOldPlatform(false)
            EampContactSDK.setncryptedName(false,"contactt-db-5")
            EampIMSDK.initSDK(false,false,"myFriends",
                "com.velvavo.eamp.ui.activity.im.MyMessageDetailsActivity",
                "creator.eamp.cc.circle.ui.activity.DynamicDetailActivity",
                "com.meltano.eamp.im.ui.activity.MySessionUserActivity",
                "com.velvavo.eamp.ui.activity.im.MyPublicAccountDetailActivity",
                "com.meltano.eamp.im.ui.activity.MySessionGroupActivity",
                "com.velvavo.eamp.ui.activity.webview.EampWebActivity",
                "com.meltano.eamp.contact.ui.activity.ChooseUserActivity",
                "com.meltano.eamp.contact.ui.activity.MyGroupListActivity")
            // IM uses its own database name, separate from the contact name set above.
            EampIMSDK.setEncryptName(false,"im-db-5")


        }
    }

    /**
     * The returned Job is not awaited, and because GlobalScope is not tied to runInit, cancelling
     * the caller does not cancel this work.
     */
    private fun initThirdPartyZxing() = GlobalScope.launch {
        ZXingLibrary.initDisplayOpinion(app)
    }

    private fun initThirdPartyTencent() = GlobalScope.launch {
        // api is lateinit, so any read of AppInit.api before this assignment runs throws
        // UninitializedPropertyAccessException.
        api = WXAPIFactory.createWXAPI(app, "YOUR_WX_APP_ID", true)
        api.registerApp("YOUR_WX_APP_ID")
        ShareSdk.getInstance(app).regToWx("YOUR_WX_APP_ID")
        ShareSdk.getInstance(app).regToTX("YOUR_QQ_APP_ID")
    }

    private fun checkPoint(task: String) {
        Timber.d("AppInit $task")
    }

    companion object{
        /**
         * Assigned by initThirdPartyTencent, which runInit starts in the main process.
         */
        lateinit var api: IWXAPI
    }
}
