/*
 * Loads contact-book data through ContactApiService and publishes each result on one of the
 * MutableLiveData fields for the UI to observe. Each public method starts a request with
 * InternetUtil. It then turns the response, in an observer callback, into Contact objects or raw
 * maps and posts it with postValue, so callbacks may run off the main thread. Organisation
 * browsing chains an org request and a user request that share dataList, and getGroupMember feeds
 * its ids into getUserDetail. Paged user loading also writes each contact to the local database
 * and can answer first from a cached response.
 */
package com.meltano.eamp.contact.ui.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.meltano.eamp.contact.service.ContactApiService
import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.base.bind.BaseViewModel
import com.velvavo.eamp.base.util.StrUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import core.eamp.cc.net.bean.ListBean
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.DataTypeObserver
import core.eamp.cc.net.http.InternetUtil

/**
 * Declared open so it can be subclassed. showProgress comes from BaseViewModel; several methods
 * set it true when a request starts and false in the observer's onComplete.
 */
open class ContactViewModel : BaseViewModel(){

    val contacts = MutableLiveData<List<Contact>>()//根据条件加载到的数据

    val users = MutableLiveData<List<Contact>>()//组织下人员

    val eampUsers = MutableLiveData<ListBean<Contact>>()//EAMP人员

    private val isManager = MutableLiveData<String>()

    fun isManager() = isManager
    //群聊列表
    val groupList = MutableLiveData<List<Contact>>()
    //创建群聊
    val createGroupResult = MutableLiveData<LinkedHashMap<String, Any>>()

    val groupMemberList = MutableLiveData<List<Contact>>()

    /**
     * Holds the raw search rows as maps, unlike the other lists, which are converted to Contact.
     */
    val friendslist = MutableLiveData<List<LinkedHashMap<String, Any>>>()

    /**
     * Shared by the two steps of saasGetChildrenOrgs: org entries go in first, then users are
     * appended. It lives across calls, so each org response clears it before refilling.
     */
    private val dataList = mutableListOf<Contact>() //组织 + 人员
    /**
     * 获取下级组织及组织下人员
     *
     * @param orgId 父id，"0" 时加载通讯录根节点
     */
    fun saasGetChildrenOrgs(orgId: String?, type: Any?, code: Any?): Map<String, Any>? {
        showProgress().postValue(true)
        HashMap<String, Any>().put("cascade", "false")
        // "0" selects the root of the book: a single request whose rows all become org-flagged
        // Contacts, and contacts is posted without touching users or dataList.
        if(orgId == "0"){
            InternetUtil.subject(ContactApiService.getBookIds(), object :
                DataTypeObserver<ArrayList<LinkedHashMap<String, Any>>>() {
                override fun onNextModel(t: ArrayList<LinkedHashMap<String, Any>>) {
                    val contacts = t.map {
                        Contact(it, true, null)
                    }
                    this@ContactViewModel.contacts.postValue(contacts)
                }

                override fun onComplete() {
                    showProgress().postValue(false)
                }

            })
        }else{
            // Two GET steps are chained on one builder. The user step posts contacts from
            // dataList, so it relies on the org step having filled dataList for the same orgId.
            InternetUtil.Builder(isPost = false)
                .concat(ContactApiService.getChildrenOrgs(orgId), object : DataStringObserver() {
                    override fun onNext(t: String) {
                        // 非 JSON（如 HTML 错误页）时不处理
                        if (!TextUtils.isEmpty(t) && !t.trim { it <= ' ' }.startsWith("<")) {
                            dataList.clear()
                            // Each row is a loose key/value map; a row may be null and is passed
                            // to Contact unchanged.
                            val data = Gson().fromJson<List<Map<String, Any?>?>>(
                                t,
                                object : TypeToken<List<Map<String?, Any?>?>?>() {}.type
                            )
                            val temlist = ArrayList<Contact>()
                            if (data != null) {
                                for (i in data.indices) {
                                    // true marks rows from the org response; the user step passes
                                    // false for its rows.
                                    temlist.add(Contact(data[i], true, null))
                                }
                            }
                            dataList.addAll(temlist)
                        }
                    }
                })
                //加载人员
                .concat(ContactApiService.getOrgUsers(orgId, type, code), object :
                    DataStringObserver() {
                    override fun onNext(t: String) {
                        val temlist = ArrayList<Contact>()
                        // An empty body still posts: users becomes an empty list and contacts
                        // shows just the org entries.
                        if(!TextUtils.isEmpty(t)){
                            val data = Gson().fromJson<List<Map<String, Any?>?>>(
                                t,
                                object : TypeToken<List<Map<String?, Any?>?>?>() {}.type
                            )
                            if(data!=null){
                                for (i in data.indices) {
                                    temlist.add(Contact(data[i], false, null))
                                }
                            }
                            this@ContactViewModel.dataList.addAll(temlist)
                        }
                        // users gets only this step's rows, while contacts below gets orgs
                        // followed by users; e.g. 3 orgs and 5 users post 5 rows to users and 8 to
                        // contacts.
                        this@ContactViewModel.users.postValue(temlist)
                        // A copy is posted, so the next call's clear() does not change what
                        // observers already hold.
                        this@ContactViewModel.contacts.postValue(ArrayList(dataList))
                    }

                    override fun onComplete() {
                        showProgress().postValue(false)
                    }

                }).build()
        }
        return null
    }

    /**
     * Requests one page of users with pageSize 20, cascade false and cache true by default, and
     * orgId and name null. The parsed page is posted to eampUsers.
     */
    fun getEampUsers(pageIndex:Int,
                     pageSize:Int = 20,
                     orgId: String? = null,
                     cascade:Boolean  = false,
                     name: String? = null,
                     cache:Boolean = true) {
        InternetUtil.subject(
            ContactApiService.getEampUsers(
                pageIndex,
                pageSize,
                orgId,
                cascade,
                name,
                cache
            ), object :
            DataStringObserver() {
                override fun onCache(t: String) {
                    run {
                        if (!StrUtils.isEmpty(t)) {
                            val data = Gson().fromJson<Map<String?, Any?>?>(
                                t,
                                object : TypeToken<Map<String?, Any?>?>() {}.type
                            )
                            if( data!=null){
                                // Only a cached first page is replayed through onNext, so the list
                                // can show page 1 before the network answers; a cached page 2 or
                                // later is ignored here.
                                if (StrUtils.formatInteger(data["pageIndex"]) == 1) {
                                    onNext(t)
                                }
                            }
                        }
                    }
                }

                override fun onNext(t: String) {
                    val objectBean = ListBean<Contact>()
                    val list = ArrayList<Contact>()
                    if (!StrUtils.isEmpty(t)) {
                        val data = Gson().fromJson<MutableMap<String?, Any?>?>(
                            t,
                            object : TypeToken<MutableMap<String?, Any?>?>() {}.type
                        )
                        if (data != null) {
                            // contents must be a list. If it is missing or of another type, the
                            // page still posts with empty contents but with the paging numbers
                            // read below.
                            if (data.containsKey("contents") && (data["contents"] is List<*>)) {
                                val tmp = data["contents"] as List<Map<String, Any>>
                                for (i in tmp.indices) {
                                    val contact = Contact(tmp[i], false, null)
                                    list.add(contact)
                                    // Each parsed contact is also written through ContactDaoHelper
                                    // as it is added, so a replayed cached page writes its
                                    // contacts again.
                                    ContactDaoHelper.insertOrReplaceContact(contact)
                                }
                            }
                            // Gson reads numbers in an untyped map as Double (1 arrives as 1.0),
                            // so each paging value goes through StrUtils.formatInteger before it
                            // is stored.
                            objectBean.pageIndex = StrUtils.formatInteger(data["pageIndex"])
                            objectBean.pageSize = StrUtils.formatInteger(data["pageSize"])
                            objectBean.totalPage = StrUtils.formatInteger(data["totalPage"])
                        }
                    }
                    // An empty body still posts a ListBean, with empty contents and no paging
                    // values set.
                    objectBean.contents = list
                    eampUsers.postValue(objectBean)
                }

            }
        )
    }


    //获取群列表
    fun queryGroupList(){
        // Asks getSessions for "myGroup" sessions; the rows reach groupList through
        // renderGroupList.
        InternetUtil.subject(ContactApiService.getSessions("myGroup") ,object :
            DataTypeObserver<ArrayList<LinkedHashMap<String, Any>>>() {
            override fun onNextModel(list: ArrayList<LinkedHashMap<String, Any>>) {
                renderGroupList(list)
            }
        })
    }


    /**
     * Builds one Contact per group map from its name, icon and id. An empty input posts an empty
     * list.
     */
    private fun renderGroupList(groups:ArrayList<LinkedHashMap<String, Any>>){
        val list = mutableListOf<Contact>()
        if (groups.isNotEmpty()) {
            for (json in groups) {
                val contact = Contact()
                contact.emp_name = (StrUtils.o2s(json["name"]))
                contact.emp_head_img = (StrUtils.o2s(json["icon"]))
                contact.emp_type = ("S")
                contact.emp_id = (StrUtils.o2s(json["id"]))
                // The id gets an underscore prefix, so group "42" gets emp_pk_id "_42" while
                // emp_id stays "42".
                contact.emp_pk_id = ("_" + StrUtils.o2s(json["id"]))
                // Every group map must contain members: a missing or null value makes the !!
                // throw.
                contact.putValue("members",json["members"]!!)
                list.add(contact)
            }
        }
        groupList.postValue(list)
    }

    /**
     * 创建群聊
     * @param lastSelect ArrayList<Contact>
     */
    fun createGroup(
        lastSelect:ArrayList<Contact>
    ){
        // Sends the selected contacts in one request; the server's reply map is posted unchanged
        // to createGroupResult.
        showProgress().postValue(true)
        InternetUtil.subject(ContactApiService.createGroup(lastSelect), object : DataTypeObserver<LinkedHashMap<String, Any>>() {

            override fun onNextModel(t: LinkedHashMap<String, Any>) {
                createGroupResult.postValue(t)
            }

            override fun onComplete() {
                super.onComplete()
                showProgress().postValue(false)
            }

        })
    }

    /**
     * 获取群聊成员
     * @param groupId String
     */
    fun getGroupMember(groupId:String){
        // The list is created per call and filled once in the callback before being handed to
        // getUserDetail.
        val list = ArrayList<String>()
        InternetUtil.subject(ContactApiService.getGroupMember(groupId), object :
            DataTypeObserver<ArrayList<LinkedHashMap<String, Any>>>() {

            override fun onNextModel(t: ArrayList<LinkedHashMap<String, Any>>) {
                // The member ids are looked up in full, which posts groupMemberList.
                list.addAll(t.map {
                    // Each member row's userId is turned into text; a row without it gives the
                    // string "null".
                    it["userId"].toString()
                })
                getUserDetail(list)
            }

        })
    }
    /**
     * 根据用户IDS查询用户信息
     * @param userIds ArrayList<String>
     */
    fun getUserDetail(userIds:ArrayList<String>){
        // Requests details for all ids in one call and posts the converted Contacts to
        // groupMemberList. It only clears the progress flag and never sets it.
        InternetUtil.subject(ContactApiService.getUsersDetail(userIds), object :
            DataTypeObserver<ArrayList<LinkedHashMap<String, Any>>>() {
            override fun onNextModel(t: ArrayList<LinkedHashMap<String, Any>>) {
                val temlist = ArrayList<Contact>()
                temlist.addAll(t.map {
                    Contact(it, false, null)
                })
                groupMemberList.postValue(temlist)
            }

            override fun onComplete() {
                showProgress().postValue(false)
            }
        })
    }

    /**
     *  根据用户名搜索
     * @param name String
     */
    fun getSearchReslut( name:String){
        // Searches by name; the rows are posted as raw maps to friendslist, and progress is shown
        // until onComplete.
        showProgress().postValue(true)
        InternetUtil.subject(ContactApiService.searchByName(name) , object :
            DataTypeObserver<ArrayList<LinkedHashMap<String, Any>>>() {
            override fun onNextModel(t: ArrayList<LinkedHashMap<String, Any>>) {
                friendslist.postValue(t)
            }

            override fun onComplete() {
                showProgress().postValue(false)
            }
        })
    }
}
