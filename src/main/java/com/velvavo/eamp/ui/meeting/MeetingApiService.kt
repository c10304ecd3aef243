/*
 * Builds RequestInternetBody descriptors (path, HTTP method and parameter map) for the
 * office-meeting endpoints and a dictionary lookup; nothing here sends a request. Each companion
 * function creates or receives its own map, so calls share no state and can be made in any order.
 * Paging values are turned into strings, optional filters are added only when non-null, and ids go
 * into the path rather than the map.
 */
package com.velvavo.eamp.ui.meeting

import core.eamp.cc.net.http.RequestInternetBody
import core.eamp.cc.net.http.RequestInternetBody.METHOD.GET
import core.eamp.cc.net.http.RequestInternetBody.METHOD.PUT
import kotlin.jvm.JvmStatic

class MeetingApiService {
    companion object {
        //获取申请列表
        @JvmStatic
        fun getApplyMeetingList(pageIndex: Int, pageSize: Int, cond: String?): RequestInternetBody {

            // pageIndex and pageSize are sent as strings, e.g. 2 becomes "2"; cond is left out
            // entirely when null rather than sent empty.
            var params: MutableMap<String, Any> = mutableMapOf()
            params["pageIndex"] = "" + pageIndex
            params["pageSize"] = "" + pageSize
            cond?.run {
                params["cond"] = this
            }
            // Same path as applyMeeting: GET here lists applications, while POST there creates
            // one.
            return RequestInternetBody(
                "/eamp/v1/officemeeting/apply",
                GET,
                params
            )
        }

        //获取参会列表
        @JvmStatic
        fun getJoinMeetingList(pageIndex: Int, pageSize: Int, cond: String?): RequestInternetBody {

            var params: MutableMap<String, Any> = mutableMapOf()
            params["pageIndex"] = "" + pageIndex
            params["pageSize"] = "" + pageSize
            cond?.run {
                params["cond"] = this
            }
            return RequestInternetBody(
                "/eamp/v1/officemeeting/join",
                GET,
                params
            )
        }

        //获取会议室
        @JvmStatic
        fun getMeetingRoom(): RequestInternetBody {
            var params: MutableMap<String, Any> = mutableMapOf()
            return RequestInternetBody(
                "/eamp/v1/officemeeting/room/list",
                GET,
                params
            )
        }

        /**
         * Differs from getMeetingRoom by the trailing s in the path and by accepting an optional
         * cond filter.
         */
        @JvmStatic
        fun getReserveMeetingRooms(cond: String?): RequestInternetBody {
            var params: MutableMap<String, Any> = mutableMapOf()
            cond?.run {
                params["cond"] = this
            }
            return RequestInternetBody(
                "/eamp/v1/officemeeting/room/lists",
                GET,
                params
            )
        }

        /**
         * meetingId is interpolated into the path; a null id is written by the string template as
         * the text null, giving a path ending in /null.
         */
        @JvmStatic
        fun getMeetingDetail(meetingId: String?): RequestInternetBody {
            val params: MutableMap<String, Any> = mutableMapOf()
            return RequestInternetBody(
                "/eamp/v1/officemeeting/$meetingId",
                GET,
                params
            )
        }

        /**
         * Check-in is a PUT with an empty map; the meeting is identified only by the path segment.
         */
        @JvmStatic
        fun meetingSign(meetingId: String?): RequestInternetBody {
            val params: MutableMap<String, Any> = mutableMapOf()
            return RequestInternetBody(
                "/eamp/v1/officemeeting/checkin/${meetingId}",
                PUT,
                params
            )
        }


        /**
         * paramsMap is passed through as is, so its keys and value types are whatever the caller
         * put in.
         */
        @JvmStatic
        fun applyMeeting(paramsMap: HashMap<String, Any>): RequestInternetBody {
            return RequestInternetBody(
                "/eamp/v1/officemeeting/apply",
                RequestInternetBody.METHOD.POST,
                paramsMap
            )
        }

        fun updateMeeting(paramsMap: HashMap<String, Any>): RequestInternetBody {
            return RequestInternetBody(
                "/eamp/v1/officemeeting",
                PUT,
                paramsMap
            )
        }

        /**
         * Three date lookups follow, each sending an empty map and split by path: applydate,
         * joindate and currentdate.
         */
        @JvmStatic
        fun getMeetingApplyUsedData(): RequestInternetBody {

            val params: MutableMap<String, Any> = mutableMapOf()
            return RequestInternetBody(
                "/eamp/v1/officemeeting/applydate",
                GET,
                params
            )
        }

        @JvmStatic
        fun getMeetingJoinUsedData(): RequestInternetBody {

            val params: MutableMap<String, Any> = mutableMapOf()
            return RequestInternetBody(
                "/eamp/v1/officemeeting/joindate",
                GET,
                params
            )
        }

        @JvmStatic
        fun getMeetingRoomUsedDate(): RequestInternetBody {
            val params: MutableMap<String, Any> = mutableMapOf()
            return RequestInternetBody(
                "/eamp/v1/officemeeting/currentdate",
                GET,
                params
            )
        }


        /**
         * Accepts only string values, unlike updateMeeting's HashMap<String, Any>, for the same
         * PUT endpoint.
         */
        @JvmStatic
        fun editMeeting(params: Map<String, String>): RequestInternetBody {
            return RequestInternetBody(
                "/eamp/v1/officemeeting",
                PUT,
                params
            )
        }


        /**
         * Uses the /udp/v1 prefix instead of /eamp/v1; a null code sends the request without the
         * code parameter.
         */
        @JvmStatic
        fun getDict(code: String?): RequestInternetBody {
            val params: MutableMap<String, Any> = mutableMapOf()
            code?.run {
                params["code"] = this
            }
            return RequestInternetBody(
                "/udp/v1/dictionaries",
                GET,
                params
            )
        }

    }
}
