/*
 * Runs the app's backend requests for the app list, following, account, search and notices, and
 * publishes each result through the MutableLiveData fields below. Each public method starts one
 * request through InternetUtil with a call from AllService, LoginService or LogisticsService and
 * an anonymous observer. A DataTypeObserver receives an already parsed model in onNextModel; a
 * DataStringObserver receives the raw body in onNext, which is parsed here with Gson and a
 * TypeToken. Most methods raise the inherited mProgress flag before the request and lower it
 * either in onNetCallBack, which gets the Retrofit response and is the only place status codes are
 * checked, or in the model callback. No method needs another to run first, but getFollowApps and
 * searchApp share mFollowList, the three notice methods share mNotice, and follow and unfollow
 * share mIsFollow, so the reply posted last wins.
 */
package com.velvavo.eamp.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.meltano.eamp.db.contact.entity.PublicAccount
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.base.util.ToastUtil
import com.velvavo.eamp.bean.NoticeBean
import com.velvavo.eamp.bean.NoticeResultBean
import com.velvavo.eamp.bean.SearchAllAppBean
import com.velvavo.eamp.bean.SearchAllBean
import com.velvavo.eamp.bean.UploadFileBean
import com.velvavo.eamp.bean.WorkAppBean
import com.velvavo.eamp.bean.WorkAppItemBean
import com.velvavo.eamp.bean.WorkFollowAppBean
import com.velvavo.eamp.bean.WorkToDoBean
import com.velvavo.eamp.bean.WorkToDoResultBean
import com.velvavo.eamp.service.AllService
import com.velvavo.eamp.service.LoginService
import com.velvavo.eamp.service.LogisticsService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import core.eamp.cc.base.engine.DE
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.DataTypeObserver
import core.eamp.cc.net.http.InternetUtil

import retrofit2.Response

/**
 * Keeps no request state besides these LiveData fields; results reach the UI only through them,
 * through mToast and mProgress from the base class, or through toasts.
 */
class AllViewModel : BaseViewModel() {
    val works = MutableLiveData<ArrayList<PublicAccount>>()
    val favoriteWorks = MutableLiveData<List<PublicAccount>>()
    val finish = MutableLiveData<Int>()
    val appStatus = MutableLiveData<String>()//获取已安装的app
    val mTitleItems = MutableLiveData<WorkAppBean?>()
    val mTitleBean = MutableLiveData<ArrayList<LinkedHashMap<String, Any>>>()//获取app分组标题
    /**
     * Set to true by a successful followApp and to false by a successful unfollowApp, so one
     * observer can track the follow state of the app on screen.
     */
    val mIsFollow = MutableLiveData<Boolean?>()//是否关注成功
    val mUserInfo = MutableLiveData<LinkedHashMap<String, Any>?>()//获取登陆用户信息
    val mQrcodeInfo = MutableLiveData<LinkedHashMap<String, Any>?>()//获取信息分享二维码图片信息
    val mSendMessage =  MutableLiveData<LinkedHashMap<String, Any>?>()//发送验证码
    val mModifySuccess =  MutableLiveData<LinkedHashMap<String, Any>?>()//APP绑定手机
    /**
     * Receives the first uploaded file URL from setupRemoteHead.
     */
    val mUploadSuccess = MutableLiveData<String>()//上传字符串类型
    val mSendSmsSuccess = MutableLiveData<Boolean>()//发送短信验证码
    val mAppealSuccess = MutableLiveData<Boolean>()//提交实名认证是否提交辅助
    val mSearchAllData = MutableLiveData<SearchAllBean>()//全局搜索
    val mUnFollowAppSuccess = MutableLiveData<Boolean>()//取消关注
    val mFollowAppSuccess = MutableLiveData<Boolean>()//添加关注
    val mFollowList = MutableLiveData<ArrayList<WorkAppItemBean>>()//获取关注的app列表
    val mSerachAppList = MutableLiveData<ArrayList<SearchAllAppBean>?>()//全局搜索中的app列表结果
    val mModifyPwdSuccess = MutableLiveData<Boolean>() //修改登录密码
    /**
     * Filled by getSchoolNotice, getUnreadNotice and getUnreadNoticeAll alike, so observers cannot
     * tell which of the three lists they got.
     */
    val mNotice = MutableLiveData<ArrayList<WorkToDoResultBean>>() //通知信息
    val mNoticeDetail = MutableLiveData<NoticeResultBean>() //通知详情
    val mSuggest = MutableLiveData<Boolean>() //意见反馈

    /**
     * 获取应用app分组名称
     */
    fun getAllAppGroupTag(){

        //请求全部应用分组标题，回调可以直接定义类接收返回参数，不需要定义JavaBean
        InternetUtil.subject(AllService.getAppGroupTitle("hnsd"),object :DataTypeObserver<ArrayList<LinkedHashMap<String, Any>>>(){
            override fun onNextModel(t: ArrayList<LinkedHashMap<String, Any>>) {
                //注意这里链式调用的返回的Bean是根据onNext的参数自动拼接出来的
                mTitleBean.postValue(t)
            }

            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
            }
        })
    }

    fun orderByApp(list: ArrayList<Any>){
        // Sends the new ordering and ignores the reply body, so callers get no confirmation and
        // nothing is posted.
        InternetUtil.subject(AllService.orderBy(list),object :DataStringObserver(){
            override fun onNext(t: String) {
            }
        })
    }

    /**
     * 获取全部应用数据列表
     */
    fun getAllApp(){
        //设置Dialog状态
        mProgress.postValue(true)
        //请求全部应用，回调可以直接定义类接收返回参数，不需要定义JavaBean
        InternetUtil.subject(AllService.getApp("app",""),object :DataStringObserver(){
            override fun onNext(t: String) {
                // Parses with a TypeToken for a nullable WorkAppBean, so a body of JSON null gives
                // null, which mTitleItems accepts because its type is WorkAppBean?.
                val mTitleItem = Gson().fromJson<WorkAppBean>(
                    t,
                    object : TypeToken<WorkAppBean?>() {

                    }.getType()
                )
                //注意这里链式调用的返回的Bean是根据onNext的参数自动拼接出来的
                mTitleItems.postValue(mTitleItem)
            }
            override fun onNetCallBack(t: Response<String>) {
                //不需要考虑状态码，直接通知结束Dialog
                mProgress.postValue(false)
            }
        })
    }

    /**
     * 关注app
     */
    fun followApp(appId:String,resourcesId:String){
        //设置Dialog状态
        mProgress.postValue(true)
        //请求关注资源
        InternetUtil.subject(AllService.followApp(appId,resourcesId),object :DataTypeObserver<LinkedHashMap<String, Any>>(){
            // Progress is lowered both here and in onNextModel; posting false twice only
            // redelivers the same value to observers.
            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                mProgress.postValue(false)
            }
            override fun onNextModel(t: LinkedHashMap<String, Any>) {
                //注意这里链式调用的返回的Bean是根据onNext的参数自动拼接出来的
                mProgress.postValue(false)
                // An empty map posts nothing. Otherwise the map must hold a Boolean under success,
                // and only true posts both the one-shot success flag and the follow state; false
                // leaves both untouched and shows no message.
                if (!t.isEmpty()){
                    if (t["success"] as Boolean){
                        mFollowAppSuccess.postValue(true)
                        mIsFollow.postValue(true)
                    }
                }
            }
        })
    }

    /**
     * 取消关注app
     */
    fun unFollowApp(appId: String,resourcesId: String){
        //设置Dialog状态
        mProgress.postValue(true)
        //请求取消关注资源
        InternetUtil.subject(AllService.unFollowApp(appId,resourcesId),object :DataTypeObserver<LinkedHashMap<String, Any>>(){
            // There is no onNetCallBack override, so progress is lowered only in this callback,
            // once a model arrives.
            override fun onNextModel(t: LinkedHashMap<String, Any>) {
                //注意这里链式调用的返回的Bean是根据onNext的参数自动拼接出来的
                mProgress.postValue(false)
                if (!t.isEmpty()){
                    // Same rule as followApp, except that true sets mIsFollow to false.
                    if (t["success"] as Boolean){
                        mUnFollowAppSuccess.postValue(true)
                        mIsFollow.postValue(false)
                    }
                }
            }
        })

    }

    /**
     * 获取已关注app列表
     */
    fun getFollowApps(){
        InternetUtil.subject(AllService.getFollowResourceList(),object :DataStringObserver(){
            override fun onNext(t: String) {
                // An empty body posts nothing and leaves the previous list in mFollowList.
                if (t.length>0){
                    Log.d("getFollowApps","t:"+t)
                    val mNoteItem: WorkFollowAppBean = Gson().fromJson(
                        t,
                        object : TypeToken<WorkFollowAppBean?>() {

                        }.getType()
                    )
                    // Only the result list of the wrapper is posted.
                    mFollowList.postValue(mNoteItem.result)
                }
            }

            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                t.code()
            }
        })

    }

    /**
     * 搜索app
     */
    fun searchApp(keyWord: String){
        // Search hits are parsed with the same WorkFollowAppBean wrapper as the followed list and
        // posted to mFollowList, so a search replaces whatever getFollowApps showed last.
        InternetUtil.subject(AllService.searchApp(keyWord),object :DataStringObserver(){
            override fun onNext(t: String) {
                if (t.length>0){
                    val mNoteItem: WorkFollowAppBean = Gson().fromJson(
                        t,
                        object : TypeToken<WorkFollowAppBean?>() {

                        }.getType()
                    )
                    mFollowList.postValue(mNoteItem.result)
                }
            }
        })
    }

    /**
     * 获取登录用户信息
     */
    fun getUserInfo(userId:String) {
        InternetUtil.subject(LoginService.appV1SaasusersLoginUser(),object :DataTypeObserver<LinkedHashMap<String, Any>>(){
            override fun onNextModel(t: LinkedHashMap<String, Any>) {
                // Posts the whole user map as received, without reading any success key.
                mUserInfo.postValue(t)
            }

            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
            }
        })
    }

    /**
     * 获取信息分享二维码图片信息
     */
    fun getQrCodeForShare(){
        InternetUtil.subject(AllService.getShareQrCode(), object :
            DataTypeObserver<LinkedHashMap<String, Any>>() {
            // Posts the reply map unchanged, without any success check.
            override fun onNextModel(t: LinkedHashMap<String, Any>) {
                //注意这里链式调用的返回的Bean是根据onNext的参数自动拼接出来的
                mQrcodeInfo.postValue(t)
            }

        })
    }

    /**
     * 提交意见反馈
     */
    fun submitSuggestion(terminalId:String,appVersion:String,feedbackInfo:String,feedbackTypeCode:String,feedbackTypeName:String){
        mProgress.postValue(true)
        InternetUtil.subject(AllService.submitFeedBack(terminalId,appVersion,feedbackInfo,feedbackTypeCode,feedbackTypeName),object :DataStringObserver(){
            // The body is ignored; success is judged only by the status code in onNetCallBack.
            override fun onNext(t: String) {

            }

            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                mProgress.postValue(false)
                // Both 200 and 204 count as success, so a reply with no content still posts
                // mSuggest; for example, 204 posts true, while 500 shows the failure toast and
                // posts nothing.
                if (t.code() != 200 && t.code() != 204){
                    ToastUtil.showToast("意见反馈失败")
                }else{
                    mSuggest.postValue(true)
                }
            }
        })
    }

    /**
     * 发送手机验证码
     */

    fun queryLoginVerifyCodes(phone: String){
        InternetUtil.subject(AllService.queryLoginVerifyCode(phone),object :DataTypeObserver<LinkedHashMap<String, Any>>(){
            override fun onNextModel(t: LinkedHashMap<String, Any>) {
                // An empty map is not posted, so observers only see replies with content; no
                // success key is read.
                if (!t.isEmpty()){
                    mSendMessage.postValue(t)
                }
            }
            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                // Only 200 counts as success here, so a 204 would still show the failure toast.
                if (t.code() != 200){
                    ToastUtil.showToast("验证码发送失败")
                }
            }
        })
    }

    /**
     * 发送手机验证码
     */

    fun sendSmsCode(phone: String){
        mProgress.postValue(true)
        InternetUtil.subject(AllService.sendSmsCode(phone),object :DataTypeObserver<LinkedHashMap<String, Any>>(){
            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                mProgress.postValue(false)
                if (t.code() != 200){
                    ToastUtil.showToast("短信验证码发送失败")
                }
            }
            override fun onNextModel(t: LinkedHashMap<String, Any>) {
                // A true success shows a toast and posts the flag; otherwise the server's msg
                // value, which must be a String, becomes the toast text and mSendSmsSuccess is not
                // posted.
                if (t["success"] as Boolean){
                    ToastUtil.showToast("短信验证码发送成功")
                    mSendSmsSuccess.postValue(true)
                }else{
                    ToastUtil.showToast(t["msg"] as String)
                }
            }
        })
    }



    /**
     * 提交应用实名认证参数
     * @param `code` 短信验证码
     * @param appealUserid userid
     * @param appealUsername 用户姓名
     * @param icardImg 身份证正面图
     * @param appealUserPhone 手机号
     * @param ocardImg 身份证反面图
     * @param appealUserIcard 身份证号
     */
    fun submitAppealParams(appealUserid: String, appealUsername: String, icardImg: String, appealUserPhone: String, ocardImg: String, code: String, appealUserIcard: String){
        mProgress.postValue(true)
        InternetUtil.subject(AllService.subAppealParams(appealUserid,appealUsername,icardImg,appealUserPhone,ocardImg,code,appealUserIcard),object :DataTypeObserver<LinkedHashMap<String, Any>>(){
            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                mProgress.postValue(false)
                t.code()
            }
            override fun onNextModel(t: LinkedHashMap<String, Any>) {
                // Observers only ever get true; a failure toasts the msg text and posts nothing,
                // so the screen has to rely on the toast.
                if (t["success"] as Boolean){
                    mAppealSuccess.postValue(true)
                }else{
                    ToastUtil.showToast(t["msg"] as String)
                }
            }
        })

    }

    /**
     * APP绑定手机
     */
    fun changePhone(phone: String, vCode: String){
        mProgress.postValue(true)
        InternetUtil.subject(AllService.changeMobile(phone,vCode),object :DataTypeObserver<LinkedHashMap<String, Any>>(){
            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                mProgress.postValue(false)
                if (t.code() != 200){
                    // On a non-200 status the toast shows the HTTP reason phrase of the response,
                    // not a body field.
                    val s = t.message()
                    ToastUtil.showToast(s)
                }
            }
            override fun onNextModel(t: LinkedHashMap<String, Any>) {
                if (t["success"] as Boolean){
                    mModifySuccess.postValue(t)
                    // phone is passed to DE.setGlobalVar under the phone_no key only after the
                    // server reports success.
                    DE.setGlobalVar("phone_no",phone)
                }else{
                    // This failure branch reads message, while sendSmsCode and submitAppealParams
                    // read msg.
                    ToastUtil.showToast(t["message"] as String)
                }
            }
        })
    }

    /**
     * 上传单张头像照片
     */
    fun setupRemoteHead(newHeadPath: String, userId: String){
        // The single head path is wrapped in a list because uploadFiles takes a list of paths.
        val files = ArrayList<String>().apply {
            add(newHeadPath)
        }
        val targetUrls = ArrayList<String>()
        // Uses InternetUtil.Builder with mustSuccess(true) and concat instead of subject; build()
        // ends the chain.
        InternetUtil.Builder(false).mustSuccess(true).concat(
            LogisticsService.uploadFiles(files),object : DataTypeObserver<ArrayList<UploadFileBean>>(){
                override fun onNextModel(t: ArrayList<UploadFileBean>) {
                    t.forEach {
                        // A URL that starts with https also passes, since it begins with http; a
                        // relative path or null URL is skipped.
                        if (!it.fileUrl.isNullOrEmpty() && it.fileUrl!!.startsWith("http"))
                            targetUrls.add(it.fileUrl!!)
                    }
                    Log.d("uploadFiles","t:"+t)
                    // With one path sent, the fileUrl of the first returned item is posted, read
                    // from t directly rather than from targetUrls.
                    if (files.size == 1){
                        mUploadSuccess.postValue(t[0].fileUrl)
                    }else{
                        onNextError("您存在异常操作，请告知我们发生了什么。")
                    }
                }

                // Error text, whether raised here or by the base observer, goes to the inherited
                // mToast after the base handling runs.
                override fun onNextError(t: String) {
                    super.onNextError(t)
                    mToast.postValue(t)
                }
            }
        ).build()
    }

    /**
     * 修改登录密码方法
     */

    fun updatePwd(newPWD: String, oldPWD: String){
        mProgress.postValue(true)
        InternetUtil.subject(AllService.updatePwd(newPWD,oldPWD), object :
            DataTypeObserver<LinkedHashMap<String, Any>>() {

            override fun onNextModel(t: LinkedHashMap<String, Any>) {
                Log.d("updatePwd","t:"+t+"2")
                if (!t.isEmpty()) {
                    if (t["success"] as Boolean){
                        ToastUtil.showToast("修改成功")
                        mModifyPwdSuccess.postValue(true)
                    }else{
                        var msg = ""
                        // The failure toast uses message when the server sent one, else the
                        // default text, and always appends the retry hint; for example, a message
                        // of wrong old password becomes that text followed by the hint.
                        if ( t["message"] != null){
                            msg =  t["message"] as String
                        }else{
                            msg = "密码修改失败"
                        }
                        ToastUtil.showToast(msg+",请重新修改")
                    }

                }
            }

            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                mProgress.postValue(false)
                t.code()
            }
        })



    }

    /**
     * 全局搜索
     */
    fun searchAll(keyWord: String){
        mProgress.postValue(true)
        InternetUtil.subject(AllService.searchAll(keyWord),object :DataStringObserver(){
            override fun onNext(t: String) {
                // The whole reply is posted as one SearchAllBean.
                val mNoteItem: SearchAllBean = Gson().fromJson(
                    t,
                    object : TypeToken<SearchAllBean?>() {

                    }.getType()
                )
                //注意这里链式调用的返回的Bean是根据onNext的参数自动拼接出来的
                mSearchAllData.postValue(mNoteItem)
            }

            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                mProgress.postValue(false)
            }
        })
    }

    /**
     * 资源点击量
     */
    fun resourceHit(appId: String, resourcesId: String){
        // Records a hit; the reply is ignored and nothing is posted or shown.
        InternetUtil.subject(AllService.resourceHit(appId,resourcesId),object :DataStringObserver(){
            override fun onNext(t: String) {

            }
        })
    }

    /**
     * 获取通知信息
     */
    fun getSchoolNotice(){
        mProgress.postValue(true)
        InternetUtil.subject(AllService.schoolNotice(),object :DataStringObserver(){
            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                mProgress.postValue(false)
            }
            override fun onNext(t: String) {
                // An empty body skips the post; the dialog is also closed from the raw
                // response callback.
                if (t.length>0){
                    // Progress is lowered here as well as in onNetCallBack, so the dialog closes
                    // on whichever runs first.
                    mProgress.postValue(false)
                    // The later cast expects result to be an ArrayList at runtime; Gson builds an
                    // ArrayList when it fills a List field.
                    val mNoteItem: WorkToDoBean = Gson().fromJson(
                        t,
                        object : TypeToken<WorkToDoBean?>() {

                        }.getType()
                    )
                    //注意这里链式调用的返回的Bean是根据onNext的参数自动拼接出来的
                    mNotice.postValue(mNoteItem.result as ArrayList<WorkToDoResultBean>)
                }
            }
        })
    }

    /**
     * 获取可查看的单位部门通知
     */
    fun getUnreadNotice(){
        // Same flow as getSchoolNotice against a different service call, posting into the same
        // mNotice.
        mProgress.postValue(true)
        InternetUtil.subject(AllService.unreadNotice(),object :DataStringObserver(){
            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                mProgress.postValue(false)
            }
            override fun onNext(t: String){
                if (t.length>0){
                    mProgress.postValue(false)
                    val mNoteItem: WorkToDoBean = Gson().fromJson(
                        t,
                        object : TypeToken<WorkToDoBean?>() {

                        }.getType()
                    )
                    //注意这里链式调用的返回的Bean是根据onNext的参数自动拼接出来的
                    mNotice.postValue(mNoteItem.result as ArrayList<WorkToDoResultBean>)
                }
            }
        })

    }

    /**
     * 获取全校通知
     */
    fun getUnreadNoticeAll(){
        // Same flow again for the all-school call; a later reply from any of the three notice
        // methods overwrites this list.
        mProgress.postValue(true)
        InternetUtil.subject(AllService.unreadNoticeAll(),object :DataStringObserver(){
            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                mProgress.postValue(false)
            }
            override fun onNext(t: String) {
                if (t.length>0){
                    mProgress.postValue(false)
                    val mNoteItem: WorkToDoBean = Gson().fromJson(
                        t,
                        object : TypeToken<WorkToDoBean?>() {

                        }.getType()
                    )
                    //注意这里链式调用的返回的Bean是根据onNext的参数自动拼接出来的
                    mNotice.postValue(mNoteItem.result as ArrayList<WorkToDoResultBean>)
                }
            }
        })
    }

    /**
     * Loads one notice by id and posts only the result part of the NoticeBean wrapper; with no
     * onNetCallBack override, progress is lowered only when a non-empty body arrives.
     */
    fun getNoticeDetail(noticeId:String){
        mProgress.postValue(true)
        InternetUtil.subject(AllService.unreadNoticeDetaill(noticeId),object :DataStringObserver(){
            override fun onNext(t: String) {
                if (t.length>0){
                    mProgress.postValue(false)
                    // This local shadows the mNoticeDetail field, so the field is reached through
                    // this@AllViewModel.
                    val mNoticeDetail: NoticeBean = Gson().fromJson(
                        t,
                        object : TypeToken<NoticeBean?>() {

                        }.getType()
                    )
                    //注意这里链式调用的返回的Bean是根据onNext的参数自动拼接出来的
                    this@AllViewModel.mNoticeDetail.postValue(mNoticeDetail.result)
                }
            }
        })
    }


}
