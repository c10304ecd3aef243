/*
 * Handles the account security settings. The fingerprint switch starts from a stored preference
 * and writes each change back straight away, and its group is hidden when AccessFinger reports no
 * support. The phone number is masked each time the screen resumes. onClick works out which view
 * was tapped: a tap on a row flips the matching switch and sends the new state to the view model,
 * while a tap on a switch sends the state that the tap already set.
 */
package com.velvavo.eamp.ui.activity.personal

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.util.PrefUtil
import com.velvavo.eamp.constant.AppConstant
import com.velvavo.eamp.ui.activity.login.PasswordVerifyAndModifyActivity
import com.velvavo.eamp.ui.utils.AccessFinger
import com.velvavo.eamp.ui.views.FakeIosToast
import core.eamp.cc.base.engine.DE

/**
 * 账户安全
 */
class AccountSecurityActivity : AppCompatActivity() {

    private val model: AccountSecurityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_security)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val fingerSwitch = findViewById<SwitchCompat>(R.id.fingerSwitch)
        // The saved state is applied before the listener is attached, so restoring it does not
        // write the preference back.
        fingerSwitch.isChecked = PrefUtil.getBoolean(AppConstant.SP_FINGER_PRINT, false)
        findViewById<SwitchCompat>(R.id.fingerSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
            PrefUtil.putBoolean(AppConstant.SP_FINGER_PRINT, isChecked)
        }

        val fingerGroup = findViewById<Group>(R.id.fingerGroup)
        fingerGroup.visibility = if(AccessFinger.isSupport(this)) View.VISIBLE else View.GONE

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up navigation finishes the screen, then still falls through to the default handling.
            this.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // This runs in onResume, so the shown number is refreshed whenever the screen comes back
        // to the front.
        val phone = DE.getGlobalVar("LOGIN_PHONE_AND_ACCOUNT")
        // A length above 8 makes sure indices 3 to 7 exist. For 13812345678, those five characters
        // are replaced, giving 138*****678. Shorter values leave the layout's text unchanged.
        if ((phone ?: "").length > 8) {
            findViewById<TextView>(R.id.phone).text = DE.getGlobalVar("LOGIN_PHONE_AND_ACCOUNT")?.replaceRange(3, 8, "*****")?.toString()
        }
    }

    fun onClick(v: View) {
        // Views are matched by comparing them with the ones found by id, and the first match wins.
        if (v ==  findViewById<View>(R.id.gestureView)) {
            // The row toggles the switch itself, then passes the switch's new checked state on.
            findViewById<SwitchCompat>(R.id.switchGesture).isChecked = !findViewById<SwitchCompat>(R.id.switchGesture).isChecked
            model.enableGesture(findViewById<SwitchCompat>(R.id.switchGesture).isChecked)
        } else if (v ==  findViewById<View>(R.id.phoneView)){
            FakeIosToast.makeText(this, "目前暂不支持修改", true, Toast.LENGTH_SHORT).show()
        } else if (v ==  findViewById<View>(R.id.fingerprintView)) {
            findViewById<SwitchCompat> (R.id.switchFingerprint).isChecked = !findViewById<SwitchCompat> (R.id.switchFingerprint).isChecked
            model.enableFingerprint(findViewById<SwitchCompat> (R.id.switchFingerprint).isChecked)
        } else if (v ==  findViewById<View>(R.id.passwordView)) {
            startActivity(Intent(this, PasswordVerifyAndModifyActivity::class.java))
        }

        else if (v ==  findViewById<SwitchCompat> (R.id.switchGesture)) {
            // Clicking the switch has already flipped its checked state, so that state is
            // forwarded as it is.
            model.enableGesture((v as SwitchCompat).isChecked)
        }  else if (v ==  findViewById<SwitchCompat> (R.id.switchFingerprint)) {
            model.enableFingerprint((v as SwitchCompat).isChecked)
        }
    }
}
