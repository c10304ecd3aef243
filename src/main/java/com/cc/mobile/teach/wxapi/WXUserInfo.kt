package com.cc.mobile.teach.wxapi

/**
 * The WeChat user info answer (sns/userinfo), passed to LoginActivity as JSON under "unionId".
 */
class WXUserInfo {
    /**
     * Named as the answer's JSON keys; a key absent from the answer leaves its field null.
     */
    var openid: String? = null
    var unionid: String? = null
    var headimgurl: String? = null
}
