/*
 * Builds request descriptions for the contact, address book, user and chat-session endpoints, and
 * sends nothing itself. Each companion function returns a RequestInternetBody made of a path, an
 * HTTP method and a parameter map. Every request is a GET except session creation, which is a
 * POST. The functions share no state. Ids are placed straight into path segments, and optional
 * arguments are left out of the map when null. createGroup turns a list of selected contacts into
 * member ids and a display name, then hands them to createSession.
 */
package com.meltano.eamp.contact.service

import com.meltano.eamp.db.contact.entity.Contact
import core.eamp.cc.net.http.RequestInternetBody

class ContactApiService {

    companion object {

        /**
         * 获取顶级组织id
         */
        fun getTopOrgId(params: MutableMap<String, String>): RequestInternetBody {
            return RequestInternetBody("/app/v1/saasorgs/top/default", RequestInternetBody.METHOD.GET, params)
        }

        /**
         * 获取组织下级信息(包括下级组织和用户)
         * @param orgId 组织id
         */
        fun getChildrenOrgs(orgId: String?): RequestInternetBody {
            // cascade is always "false". groupId falls back to an empty string when orgId is null.
            val params = mapOf(
                Pair("cascade", "false")
                ,
                Pair(
                    "groupId",
                    "${orgId ?: ""}"
                )
            )
            val uri = "/cp/v2/addressbooks/${orgId}/groups"
            return RequestInternetBody(uri, RequestInternetBody.METHOD.GET, params)
        }

        /**
         * 获取组织下的用户信息
         * @param orgId 组织id
         */
        fun getOrgUsers(orgId: String?, type: Any? = "public", code: Any?): RequestInternetBody {
            val uri: String
            val params: MutableMap<String, Any?> = mutableMapOf()
            // Only the exact string "private" picks the private address book branch. Any other
            // type, including the default "public" or null, falls through to the organization's
            // own contacts path.
            if ("private" == type) {
                //私有地址簿 uri=/cp/v2/contacts。param:bookType，bookCode
                uri = "/cp/v2/contacts"
                params["bookType"] = type
                // A null code is sent as an empty string.
                params["bookCode"] = code ?: ""
            } else {
                uri = "/cp/v2/addressbooks/${orgId}/groups/${orgId}/contacts"
                //获取所有信息 param:cascade
                params["cascade"] = "false"
            }
            // The cast holds because every value placed in the map in either branch is non-null.
            return RequestInternetBody(uri, RequestInternetBody.METHOD.GET, params as Map<String, Any>)
        }

        /**
         * 获取公共地址簿和私有地址簿Id
         */
        fun getBookIds(): RequestInternetBody {
            val uri = "/cp/v2/addressbooks"
            val params: MutableMap<String, Any> = mutableMapOf()
            val arrayList = arrayListOf<String>()
            arrayList.add("private") // 私有地址簿
            arrayList.add("public") // 公有地址簿
            // bookType carries a list holding both kinds, so one request asks for the private and
            // the public book together.
            params["bookType"] = arrayList
            return RequestInternetBody(uri, RequestInternetBody.METHOD.GET, params)

        }

        /**
         * 获取本地址簿下的所有信息(包括用户和下级组织)
         * @param addressBookId 地址簿id
         * @param params 参数
         */
        fun getContacts(addressBookId: String, params: MutableMap<String, String>): RequestInternetBody {
            val uri = "/cp/v2/addressbooks/${addressBookId}/users"
            return RequestInternetBody(uri, RequestInternetBody.METHOD.GET, params)
        }

        /**
         * 获取我的群组
         * @param type 群组类型 p2g指电子讨论群
         */
        fun getSessions(type: String? = null): RequestInternetBody {
            val params = mutableMapOf<String, Any>()
            // The type filter is added only when non-null. Calling with no argument requests every
            // session kind.
            type?.let {
                params["type"] = it
            }
            val uri = "/im/v1/mysessions"
            return RequestInternetBody(uri, RequestInternetBody.METHOD.GET, params)
        }

        /**
         * 获取eamp用户
         * @param pageIndex 页码
         * @param pageSize 每页数量
         */
        fun getEampUsers(
            pageIndex: Int,
            pageSize: Int,
            orgId: String?,
            cascade: Boolean,
            name: String?,
            cache:Boolean
        ): RequestInternetBody {
            val uri = "/app/v1/eampusers"
            val params = mutableMapOf<String, Any>()
            // Page index, page size and cascade are sent as their string forms, for example 2, 20
            // and true become "2", "20" and "true".
            params["pageIndex"] = "${pageIndex}"
            params["pageSize"] = "$pageSize"
            orgId?.run {
                params["orgId"] = this
            }
            name?.run {
                params["name"] = this
            }
            params["isInternetIcon"] = "true"
            params["cascade"] = "$cascade"
            val body = RequestInternetBody(uri, RequestInternetBody.METHOD.GET, params)
            // The cache flag cannot be passed to the constructor used here, so it is set on the
            // body after construction.
            body.cache = cache
            return body
        }

        /**
         * @param lastSelect 已选的用户列表
         */
        fun createGroup(lastSelect: ArrayList<Contact>): RequestInternetBody {
            // Each contact adds its emp_id, or an empty string when that is null, so the member
            // list lines up one to one with lastSelect.
            var memberId: ArrayList<String> = ArrayList()
            var groupName: String = ""
            lastSelect.forEach {
                memberId.add(it.emp_id ?: "")
                // Every name is followed by the "、" separator, including the last one, so the
                // trailing separator stays unless truncation cuts it off.
                groupName += "${it.emp_name}、"
            }
            // Example: three three-character names give 4 + 4 + 4 = 12 characters. That is over
            // 10, so the result is the first 10 characters plus "...".
            if (groupName.length > 10) {
                groupName = "${groupName.substring(0, 10)}..."
            }
            // Groups built from a selection always use the "p2g" session type.
            return createSession("p2g", memberId, groupName)
        }

        /**
         * 创建群组
         * @param type 群组类型
         * @param memberList 成员id列表
         * @param groupName 群组名称
         */
        fun createSession(
            type: String,
            memberList: ArrayList<String>,
            groupName: String? = null
        ): RequestInternetBody {
            val url = "/im/v1/sessions"
            val params: MutableMap<String, Any> = mutableMapOf()
            // The name is sent only when supplied. Otherwise the map carries just type and
            // members.
            groupName?.let {
                params["name"] = it
            }
            params["type"] = type
            params["members"] = memberList
            return RequestInternetBody(url, RequestInternetBody.METHOD.POST, params)
        }


        /**
         * 获取群成员列表
         * @param group 群Id
         */
        fun getGroupMember(group: String): RequestInternetBody {
            val url = "/im/v1/sessions/${group}/users"
            // This request carries no parameter map.
            return RequestInternetBody(url, RequestInternetBody.METHOD.GET)
        }

        /**
         * 根据人员id获取人员信息
         * @param ids 人员id列表
         */
        fun getUsersDetail(ids: List<String>): RequestInternetBody {
            val uri = "/app/v1/eampusers"
            val params = mutableMapOf<String, Any>()
            // The whole id list goes under one "id" key. isInternetIcon is a Boolean here, while
            // getEampUsers sends the string "true".
            params["id"] = ids
            params["isInternetIcon"] = true
            return RequestInternetBody(uri, RequestInternetBody.METHOD.GET, params)
        }

        /**
         * 根据姓名查找用户
         * @param name 用户姓名
         */
        fun searchByName(name: String): RequestInternetBody {
            val uri = "/cp/v2/persons"
            val params = mutableMapOf<String, String>()
            // The query text goes under "q", and the result count is fixed at 100 rows.
            params["q"] = "$name"
            params["rows"] = "100"
            return RequestInternetBody(uri, RequestInternetBody.METHOD.GET, params)
        }
    }
}
