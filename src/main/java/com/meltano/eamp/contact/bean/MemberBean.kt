/*
 * Gson-mapped member record with a nullable user id, session id and role list.
 */
package com.meltano.eamp.contact.bean

import com.google.gson.annotations.SerializedName

class MemberBean {
	@SerializedName("userId")
    val userId: String? = null
	@SerializedName("sessionId")
	val sessionId: String? = null
	@SerializedName("roles")
	val roles: List<String>? = null
}
