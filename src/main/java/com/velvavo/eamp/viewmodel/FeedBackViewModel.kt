/*
 * Loads paged feedback lists, submits new feedback with optional attachments, and loads one
 * feedback's handling record and images, publishing each result through MutableLiveData fields and
 * clearing the inherited mProgress flag when calls finish. Submission chains an upload request and
 * the feedback post on one InternetUtil.Builder, and the upload's observer writes the joined file
 * URLs into the same FeedBackBean that is passed to the post. mFeedBackFlag carries the submission
 * outcome: false on an upload error or on any status other than 204, and true on 204.
 */
package com.velvavo.eamp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.bean.FeedBackBean
import com.velvavo.eamp.bean.FeedBeanDetail
import com.velvavo.eamp.bean.UploadFileBean
import com.velvavo.eamp.service.LogisticsService

import core.eamp.cc.net.bean.ListBean
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.DataTypeObserver
import core.eamp.cc.net.http.InternetUtil

import retrofit2.Response

class FeedBackViewModel : BaseViewModel() {
    val mFeedBackFlag = MutableLiveData<Boolean>()


    val mAllFeedBacks = MutableLiveData<ListBean<FeedBackBean>>()

    fun getFeedBack(pageIndex: Int, pageSize: Int) {
        InternetUtil.subject(
            LogisticsService.getFeedBack(
                pageIndex,
                pageSize

            ), object : DataTypeObserver<ListBean<FeedBackBean>>() {
                // Cached results go through onNextModel, so mAllFeedBacks receives cached and
                // fresh pages the same way.
                override fun onCacheModel(t: ListBean<FeedBackBean>) {
                    onNextModel(t)
                }

                override fun onNextModel(t: ListBean<FeedBackBean>) {
                    mAllFeedBacks.postValue(t)
                }

                override fun onComplete() {
                    mProgress.postValue(false)
                }
            }
        )
    }

    fun postFeedBack(
        content: String,
        feedbackType: String,
        feedbackSys: String,
        title: String,
        files: ArrayList<String>
    ) {
        // Progress is switched on here and switched off in the post's onComplete or in the
        // upload's onError.
        mProgress.postValue(true)
        // This one instance is handed to the feedback request below, and the upload observer fills
        // in its picture field.
        val feedBackBean = FeedBackBean()
        val builder = InternetUtil.Builder(false).mustSuccess(true)
        // With no files, the builder holds only the feedback post.
        if (files.isNotEmpty()) {
            builder.concat(
                LogisticsService.uploadFile(
                    files,
                    "cloud"
                ),
                object : DataTypeObserver<ArrayList<UploadFileBean>>() {
                    override fun onNextModel(t: ArrayList<UploadFileBean>) {
                        val sb = StringBuilder()
                        // Joins the URLs with commas and no trailing separator, so URLs a, b and c
                        // become "a,b,c".
                        t.forEachIndexed { index, it ->
                            if (index != 0) sb.append(",")
                            sb.append(it.fileUrl)
                        }
                        feedBackBean.picture = sb.toString()
                    }

                    // An upload failure reports the submission as failed and clears progress here.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mFeedBackFlag.postValue(false)
                        mProgress.postValue(false)


                    }
                }
            )
        }
        builder.concat(LogisticsService.postFeedBack(
            content,
            feedbackType,
            feedbackSys, title,
            feedBackBean
        ), object : DataStringObserver() {
            override fun onComplete() {
                mProgress.postValue(false)
            }

            override fun onNetCallBack(t: Response<String>) {
                super.onNetCallBack(t)
                // Only HTTP 204 counts as success; a 200 response, for example, posts false.
                if (t.raw().code() != 204) {
                    mFeedBackFlag.postValue(false)
                    return
                }
                mFeedBackFlag.postValue(true)

            }
            override fun onNext(t: String) {
            }
        })
            .build()


    }

    val mFeedBack = MutableLiveData<FeedBackBean.HandleInfo>()
    val mImages = MutableLiveData<ArrayList<String>>()

    fun getFeedBackResource(feedbackId: String) {
        InternetUtil.subject(
            LogisticsService.getFeedBackResource(
                feedbackId

            ), object : DataTypeObserver<FeedBeanDetail>() {
                override fun onNextModel(t: FeedBeanDetail) {
                    // Only the first handling entry is published, and an empty or null list posts
                    // nothing.
                    if (t.handlelist != null && t.handlelist?.size!! > 0) {
                        mFeedBack.postValue(t.handlelist!![0])
                    }

                    if (t.feedback != null) {
                        val arrayListOf = arrayListOf<String>()
                        var picture = t.feedback!!.picture
                        // A leading and a trailing comma are stripped before splitting, so
                        // ",x.jpg,y.jpg," yields [x.jpg, y.jpg]; a null or empty picture posts an
                        // empty list.
                        if (picture!=null&&picture.length>0){
                            if (picture.startsWith(",")) {
                                picture = picture.replaceFirst(",", "")
                            }
                            if (picture.endsWith(",")) {
                                picture = picture.substring(0,picture.length-1)
                            }
                            arrayListOf.addAll(picture.split(","))
                        }


                        mImages.postValue(arrayListOf)

                    }
                }

                override fun onComplete() {
                    mProgress.postValue(false)
                }

                override fun onNetCallBack(t: Response<String>) {
                    super.onNetCallBack(t)

                }
            }
        )
    }
}
