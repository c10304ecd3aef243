/*
 * Shows the logged-in user's avatar and asks for a fingerprint before entering the app. Tapping
 * the finger view creates one AccessFinger, starts listening and shows the dialog group. On
 * success it opens MainActivity with the sessionId extra and finishes; each failure increments
 * times and lets checkTimes update the prompt. onResume restarts listening and onStop stops it, so
 * the listener runs only while the screen is visible. Cancel exits the process and submit calls
 * LoginUtil.loginOut.
 */
package com.velvavo.eamp.ui.activity.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.ui.utils.AccessFinger
import com.velvavo.eamp.ui.utils.LoginUtil
import com.velvavo.eamp.ui.views.RoundImageView
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.GlideUtil
import core.eamp.cc.base.utils.StrUtils
import kotlin.system.exitProcess

class AccessActivity : BaseActivity<BaseViewModel>() {

    /**
     * Null until the first tap, and cleared after three failures so onResume no longer restarts
     * it.
     */
    private var accessFinger: AccessFinger? = null
    /**
     * Failed fingerprint attempts; it is never reset inside this activity.
     */
    private var times = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_access)
        setFullScreen(true)
        //当前登录人信息
        val loginUser = LoginUserHelper.getLoginUser(DE.userId)
        //头像
        GlideUtil.getInstance().loadImage(
            this,
            loginUser.headImg,
            findViewById<RoundImageView>(R.id.mLogoImageView),
            if ("2" == StrUtils.o2s(loginUser.getValue("sex")))
                R.drawable.ic_head_default_women
            else R.drawable.ic_head_default_man
        )
        findViewById<View>(R.id.mFingerView).setOnClickListener {
            // Disabled on the first tap so later taps cannot start a second listener.
            findViewById<View>(R.id.mFingerView).isEnabled = false
            if (accessFinger == null) {
                accessFinger = AccessFinger(this, object : AccessFinger.OnAccessFingerListener {
                    override fun onSuccess() {
                        intent.putExtra("sessionId", intent.getStringExtra("sessionId"))
                        // Passes the sessionId this activity received on to MainActivity.
                        IntentUtil.startActivity(
                            this@AccessActivity,
                            MainActivity::class.java,
                            Bundle().apply { putString("sessionId", intent.getStringExtra("sessionId")) })
                        finish()
                    }

                    override fun onFail(message: CharSequence) {
                        // For example, the third failure makes times 3, so checkTimes takes the
                        // lockout branch.
                        times += 1
                        checkTimes()
                    }
                })
                accessFinger?.startListening()
                findViewById<Group>(R.id.mDialogGroup).visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.mCancelButton).setOnClickListener {
            exitProcess(0)
        }

        findViewById<TextView>(R.id.mSubmitButton).setOnClickListener {
            LoginUtil.loginOut(this)
        }
    }

    private fun checkTimes() {
        // With one or two failures only the prompt changes and listening continues.
        if (times < 3) {
            findViewById<TextView>(R.id.mAccessFingerTextView).text = "指纹验证失败，请再试一次"
        } else {
            findViewById<ImageView>(R.id.mDialogFingerView).visibility = View.GONE
            findViewById<TextView>(R.id.mAccessFingerTextView).text = "多次验证不通过，请使用密码登录"
            // Stops and drops the listener before the user details are cleared with false.
            accessFinger?.stopListening()
            accessFinger = null
            LoginUtil.clearUserDetail(this, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only an existing listener is restarted; before the first tap accessFinger is null, so
        // nothing starts.
        if (AccessFinger.isSupport(this)) {
            accessFinger?.startListening()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onResume.
        accessFinger?.stopListening()
    }
}
