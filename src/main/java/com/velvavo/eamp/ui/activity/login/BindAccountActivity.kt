/*
 * Binds an account the user types in to a third-party identity passed in the launching intent's
 * extras. bindAction validates the fields and calls login. The mLoginSuccess observer then asks
 * isBind3party about the signed-in user from DE.getUserId(). The mIsUserIdBind3party observer
 * either reports an existing binding or calls bindAccount. A successful bind stores the id
 * globally, opens the main screen, records the link with add3Party and closes this screen.
 */
package com.velvavo.eamp.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.viewModels
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.viewmodel.LoginViewModel
import core.eamp.cc.base.engine.DE

class BindAccountActivity : BaseActivity<LoginViewModel>() {
    val mModel: LoginViewModel by viewModels()
    /**
     * Set from the "pwd" extra; later compared with "wechat" and "qq" and passed to isBind3party,
     * bindAccount and add3Party.
     */
    var pwdTpye:String?=null
    var openId:String?=null
    /**
     * Set from the "openId_true" extra and used only by add3Party, while openId goes to
     * bindAccount and the global var.
     */
    var openId_t:String?=null
    var avatar:String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_account)
        setViewModel(mModel)
        // When there are no extras, all four fields stay null, so the mLoginSuccess observer does
        // nothing after login.
        var bundle=intent.extras
       if(bundle!=null){
           // toString() always yields a String, so with a bundle present every field becomes
           // non-null, which the later !! calls rely on.
           openId=bundle.get("openId").toString()
           pwdTpye=bundle.get("pwd").toString()
           openId_t=bundle.get("openId_true").toString()
           avatar=bundle.get("avatar").toString()
            Log.d("BindAccountActivity：","openId："+openId+"pwdTpye:"+pwdTpye)
       }
    }
    override fun initView() {
        super.initView()
        getMTitleBar()?.setLeftTitleText("绑定账号",true)
        findViewById<Button>(R.id.btn_done).setOnClickListener(object : OnClickAvoidForceListener(){
            override fun onClickAvoidForce(v: View) {
                bindAction()
            }
        })
        findViewById<ImageView>(R.id.iv_ClearImg).setOnClickListener{
            findViewById<EditText>(R.id.et_username).setText("")
        }
        findViewById<ImageView>(R.id.iv_2).setOnClickListener(object :OnClickAvoidForceListener(){
            override fun onClickAvoidForce(v: View) {
                findViewById<EditText>(R.id.et_Input_password).setText("")
            }
        })
    }
    /**
     * Stops with a toast at the first empty field, so login runs only when both fields have text;
     * both values are trimmed of characters at or below space first.
     */
    private fun bindAction() {
        var etAccount=findViewById<EditText>(R.id.et_username)
        if (StrUtils.isEmpty(etAccount.text.toString())) {
            showToast("请输入绑定账号")
            return
        }
        var etPsd=findViewById<EditText>(R.id.et_Input_password)
        if (StrUtils.isEmpty(etPsd.text.toString().trim { it <= ' ' })) {
            showToast("请输入密码")
            return
        }
        val login = etAccount.text.toString().trim { it <= ' ' }
        val psd = etPsd.text.toString().trim { it <= ' ' }
        mModel.login(login,psd,"pwd")

    }

    override fun initData() {
        super.initData()
        // Shows progress before the binding check; it stays visible until the mIsUserIdBind3party
        // observer hides it.
        mModel.mLoginSuccess.observe(this) {
            if (pwdTpye != null) {
                if (openId != null) {
                    showProgress(true)
                    Log.d("DE.getUserId()：", DE.getUserId())
                    mModel.isBind3party(DE.getUserId(), pwdTpye!!)
                }
            }
        }
        mModel.mIsUserIdBind3party.observe(this){
            // True means this user already has a binding, so progress is hidden and the message
            // depends on pwdTpye: "wechat" gets one text, any other value the QQ text.
            if(it){
                showProgress(false)
                if(pwdTpye=="wechat"){
                    showToast("此账号已绑定微信，请选择其他账号")
                }else{
                    showToast("此账号已绑定QQ，请选择其他账号")
                }
            }else{
                // bindAccount returns its own LiveData, and this observer hides progress on every
                // result, whether it succeeds or fails.
                mModel.bindAccount(pwdTpye!!, openId!!, DE.getUserId()).observe(this){
                    showProgress(false)
                    Log.d("BindAccountActivity：","data："+it.data+"errorCode:"+it.errorCode+"success:"+it.success)
                    if(it.success){
                        // Both "wechat" and "qq" store openId under "wechat_unionid"; any other
                        // type clears it to an empty string.
                        if(pwdTpye=="wechat" ||pwdTpye=="qq"){
                            DE.setGlobalVar("wechat_unionid", StrUtils.o2s(openId))
                        }else{
                            DE.setGlobalVar("wechat_unionid", "")
                        }
                        val intent = Intent()
                        intent.type = "login"
                        // MainActivity is named by class string with intent type "login".
                        intent.setClassName(this, "com.velvavo.eamp.ui.activity.main.MainActivity")
                        startActivity(intent)
                        showToast("账号绑定成功")
                        // Runs after the main screen has started and before finish, using the same
                        // user id that bindAccount received.
                        mModel.add3Party(pwdTpye!!, openId_t!!, DE.getUserId(), avatar!!, openId!!)
                        finish()
                    }else{
                        showToast("账号绑定失败")
                    }
                }
            }
        }
    }

}
