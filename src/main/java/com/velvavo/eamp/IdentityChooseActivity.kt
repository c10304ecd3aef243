/*
 * Lets the user pick how to sign in and forwards each choice to LoginActivity with a "type" extra
 * that tells the login screen which flow to run. On start it inflates the layout, routes the four
 * tappable views to one click handler, and may first open AgreementActivity depending on a stored
 * preference. onActivityResult reads a scan result bundle. A link with the expected page prefix
 * becomes a password login carrying "xgNo" and a key, any other scanned text opens
 * EampWebActivity, and result_type 2 only shows a toast.
 */
package com.velvavo.eamp

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.cc.mobile.teach.R
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.ui.activity.login.AgreementActivity
import com.velvavo.eamp.ui.activity.login.LoginActivity
import com.velvavo.eamp.ui.activity.webview.EampWebActivity

import core.eamp.cc.base.utils.StrUtils

/**
 * 身份选择
 */
@SuppressLint("Registered")
class IdentityChooseActivity : AppCompatActivity(),
    View.OnClickListener {

    /**
     * These nullable view references are filled in by initView, and the !! calls there throw if
     * the layout lacks any of these ids.
     */
    private var studentAction: ImageView? = null
    private var TeacherAction: ImageView? = null
    private var otherLoginWay: Button? = null
    private var newStudentAction: ImageView? = null

    private val SCAN_REQUEST_CODE = 10001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identity_choose)
        initView()
    }

    /**
     * Opens AgreementActivity on top of this screen, and nothing here waits for its result.
     */
    private fun initAgreenment() {
        var intent = Intent()
        intent.setClass(this, AgreementActivity::class.java)
        startActivity(intent)
    }

    private fun initView() {
        studentAction = findViewById(R.id.iv_student)
        studentAction!!.setOnClickListener(this)
        TeacherAction = findViewById(R.id.iv_teacher)
        TeacherAction!!.setOnClickListener(this)
        newStudentAction = findViewById(R.id.iv_studentNew)
        newStudentAction!!.setOnClickListener(this)
        otherLoginWay = findViewById(R.id.btn_other_login_way)
        otherLoginWay!!.setOnClickListener(this)

        // The agreement screen opens only when the stored value is exactly "0", and any other
        // value, including the default used when the key is absent, skips it.
        var sharedPreferences = getSharedPreferences("privatexpyi", MODE_PRIVATE)
        val privateyi = sharedPreferences.getString("privatexpyi", "")
        if (privateyi == "0") {
            initAgreenment()
        }
    }

    /**
     * Every branch starts LoginActivity. The student and teacher images send the same
     * "wechatlogin" type, the new-student image sends "scan", and the other-login button sends no
     * extras, while a null view or unknown id starts nothing.
     */
    override fun onClick(v: View?) {
        var intent = Intent()
        when (v?.id) {
            R.id.iv_student, R.id.iv_teacher -> {
                val bundle = Bundle()
                bundle.putString("type", "wechatlogin")
                intent.putExtras(bundle)
                intent.setClass(this@IdentityChooseActivity, LoginActivity::class.java)
                startActivity(intent)
            }
            R.id.iv_studentNew -> {
                val bundle = Bundle()
                bundle.putString("type", "scan")
                intent.putExtras(bundle)
                intent.setClass(this@IdentityChooseActivity, LoginActivity::class.java)
                startActivity(intent)
            }
            R.id.btn_other_login_way -> {
                intent.setClass(this@IdentityChooseActivity, LoginActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * This acts only on SCAN_REQUEST_CODE with a non-null extras bundle, and result_type 1 carries
     * the scanned text in result_string.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SCAN_REQUEST_CODE) {
            if (data != null) {
                val bundle: Bundle? = data.getExtras()
                if (bundle != null) {
                    if (bundle.getInt("result_type") == 1) {
                        val resultString: String? = bundle.getString("result_string")
                        // 扫描界面成功返回，获取扫描结果
                        // 跳转到WEBVIEW页面
                        val page: String? = StrUtils.UrlPage(resultString)
                        // The prefix match ignores case because of the true argument, and
                        // everything else, including a null page, falls to the web view branch.
                        if (page != null && page.startsWith("http://download.app.campus.example/openApp.jsp", true)) {
                            val params: Map<String, String>? = StrUtils.URLRequest(resultString)
                            if (params != null) {
                                val xgNo: String? = StrUtils.o2s(params.get("xgNo"))
                                if (xgNo  != null) {
                                    // Identifiers shorter than six characters end the handler
                                    // without any navigation.
                                    if (xgNo.length < 6)
                                        return
                                    // The key is the last six characters lowercased, so xgNo
                                    // "AB12CDEF34" gives substring(4, 10) = "CDEF34" and then
                                    // "cdef34".
                                    val ss = xgNo.substring(xgNo.length - 6, xgNo.length)
                                    val lowercaseSs = ss.toLowerCase()
                                    val intent = Intent()
                                    val loginBundle = Bundle()
                                    loginBundle.putString("type","pwd")
                                    // The stored xgNo goes through the StrUtils in
                                    // com.velvavo.eamp.base.util, not the core one used for the
                                    // check above.
                                    loginBundle.putString("xgNo",com.velvavo.eamp.base.util.StrUtils.o2s(params.get("xgNo")))
                                    loginBundle.putString("key",lowercaseSs)
                                    intent.putExtras(loginBundle)
                                    intent.setClass(this@IdentityChooseActivity, LoginActivity::class.java)
                                    startActivity(intent)
                                }
                            }
                        } else {
                            // The raw scan text is passed as "url" with type "scan", so
                            // EampWebActivity receives it whatever form it has.
                            var intent:Intent = Intent();
                            intent.setClass(this,EampWebActivity::class.java)
                            intent.putExtra("url",StrUtils.o2s(resultString))
                            intent.putExtra("type","scan")
                            startActivity(intent)
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        // Shows a toast reporting that QR code parsing failed, and any other
                        // result_type value does nothing.
                        ToastUtil.showToast("解析二维码失败")
                    }
                }
            }
        }
    }

}
