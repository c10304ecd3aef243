/*
 * Drives a two-stage password screen. The user first types the current password. Once the view
 * model's isAllowModify turns true, the same field is cleared and reused for the new password, and
 * a repeat field appears. Text watchers copy both fields into the view model and recompute whether
 * submit is enabled, and a submit click hands off to verifyPassword. LiveData observers update
 * hints, show error toasts, show or dismiss a progress dialog, and close the screen on success.
 */
package com.velvavo.eamp.ui.activity.login

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.ui.views.FakeIosToast
import com.velvavo.eamp.ui.views.ProgressDialog

class PasswordVerifyAndModifyActivity : AppCompatActivity() {
    /**
     * Set to true on every emission of isAllowModify, including the initial false value that
     * LiveData holds, and read by showStateType to pick its enabling rule.
     */
    var isNext = false
    var progressDialog: ProgressDialog? = null
    val model by viewModels<PasswordVerifyViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_verify)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<EditText>(R.id.passwordEdit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<ImageView>(R.id.btnClear).visibility =
                    if (s?.isEmpty() != false) View.GONE else View.VISIBLE
                // Mirrors the field into the view model so that verifyPassword reads the current
                // text without touching views.
                model.passwordText = s.toString()
                showStateType(
                    findViewById<EditText>(R.id.passwordEdit).text.toString(),
                    ""
                )
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<EditText>(R.id.passwordRepeatEdit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<ImageView>(R.id.btnClearRepeat).visibility =
                    if (s?.isEmpty() != false) View.GONE else View.VISIBLE
                model.passwordRepeatText =s.toString()
                showStateType(
                    findViewById<EditText>(R.id.passwordEdit).text.toString(),
                    findViewById<EditText>(R.id.passwordRepeatEdit).text.toString()
                )
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        model.isAllowModify.observe(this, Observer { ok ->
            isNext = true
            // Clearing the field fires the watcher, which overwrites passwordText with an empty
            // string. The old value survives only because onClick copied it into oldPassword
            // first.
            if (ok) {
                findViewById<EditText>(R.id.passwordEdit).setText("")
                findViewById<EditText>(R.id.passwordEdit).hint =
                    getString(R.string.hint_plz_type_new_pwd)
            } else {
                findViewById<EditText>(R.id.passwordEdit).hint =
                    getString(R.string.hint_plz_type_old_pwd)
            }
            findViewById<EditText>(R.id.passwordRepeatEdit).visibility = if (ok) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // When the repeat field has text, the clear icon copies that field's visibility, so it
            // hides together with the field in the first stage.
            findViewById<ImageView>(R.id.btnClearRepeat).visibility =
                if (findViewById<EditText>(R.id.passwordRepeatEdit).text.isEmpty()) {
                    View.GONE
                } else {
                    findViewById<EditText>(R.id.passwordRepeatEdit).visibility
                }
            findViewById<Button>(R.id.btnSubmit).text = getString(if (ok) {
                R.string.password_save
            } else {
                R.string.next_step
            })
        })
        model.errAlert.observe(this, Observer { err ->
            FakeIosToast.makeText(this@PasswordVerifyAndModifyActivity,err, false, Toast.LENGTH_SHORT).show()
        })
        model.done.observe(this, Observer { ok ->
            if (ok) {
                FakeIosToast.makeText(this@PasswordVerifyAndModifyActivity,R.string.modify_pwd_done,true, Toast.LENGTH_SHORT).show()
                finish()
            }
        })
        // An empty message dismisses the current dialog. Any other message builds and shows a new
        // dialog, and progressDialog keeps only the newest one.
        model.working.observe(this, Observer { msg ->
            if (TextUtils.isEmpty(msg)) {
                progressDialog?.dismiss()
            } else {
                progressDialog =
                    ProgressDialog(this@PasswordVerifyAndModifyActivity, null, msg).apply {
                        show()
                    }
            }
        })
    }

    /**
     * 根据输入是否为空更新提交按钮的可用状态
     */
    private fun showStateType(password: String, repeat: String) {
        // Before isNext is set, only the first field counts. Afterwards the button is enabled when
        // at least one field has text: password "abc" with repeat "" gives enabled.
        if (!isNext) {
            findViewById<Button>(R.id.btnSubmit).apply {
                isEnabled = !StrUtils.isEmpty(password)
            }
        } else {
            findViewById<Button>(R.id.btnSubmit).apply {
                isEnabled = !(StrUtils.isEmpty(password) && StrUtils.isEmpty(repeat))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Home still falls through to super, so the return value comes from the default handling.
        return super.onOptionsItemSelected(item)
    }

    fun onClick(view: View) {
        // Branches compare the clicked view by identity with each looked-up view, so a view
        // matched by no branch is ignored.
        when (view) {
            findViewById<ImageView>(R.id.btnClear) -> findViewById<EditText>(R.id.passwordEdit).setText(
                ""
            )
            findViewById<ImageView>(R.id.btnClearRepeat) -> findViewById<EditText>(R.id.passwordRepeatEdit).setText(
                ""
            )
            findViewById<Button>(R.id.btnSubmit) -> {
                // In the first stage the typed text is saved as oldPassword, because the stage
                // switch later clears passwordText.
                if (model.isAllowModify.value == false) model.oldPassword = model.passwordText
                model.verifyPassword()
            }
        }
    }

}
