package core.eamp.cc.base.engine

import android.annotation.SuppressLint

import com.velvavo.eamp.base.application.MyApplicationWrapper

import core.eamp.cc.base.utils.StrUtils

@SuppressLint("CommitPrefEdits")
class DE {
    /**
     * userID caches the id in memory. All other values are read from the "global" preferences file
     * on every access.
     */
    companion object {
        private var userID: String? = null

        @JvmStatic
        fun getUserId(): String = userId ?: ""

        @JvmStatic
        fun setUserId(uid: String?) {
            userId = uid
        }

        @get:JvmName("userIdValue")
        @set:JvmName("userIdValueSet")
        var userId: String?
            set(uid) {
                userID = uid
                setGlobalVar("userId", uid)
                if (StrUtils.isBlank(uid)) {
                    userPassword = ""
                }
            }
            get() = if (userID != null) {
                userID!!
            } else {
                getGlobalVar("userId") ?: ""
            }

        @JvmStatic
        var userPassword: String?
            get() = getGlobalVar("userPassword")
            set(pwd) = setGlobalVar("userPassword", pwd)

        @JvmStatic
        fun isLogin(): Boolean {
            // All three must be non-blank: the C2 access token, the user id and the SSO token.
            // Clearing any one of them makes this false.
            return !StrUtils.isBlank(getGlobalVar("C2_ACCESS_TOKEN")) && !StrUtils.isBlank(userId) &&
                    !StrUtils.isBlank(getGlobalVar("SSO_TOKEN")) //存在且不为空
        }

        @JvmStatic
        fun getGlobalVar(key: String): String? {
            var sharedPrefs = MyApplicationWrapper.context.getSharedPreferences("global", 0)
            return sharedPrefs.getString(key, null)
        }

        @JvmStatic
        fun getGlobalVar(key: String, prefix: String): String? {
            var sharedPrefs = MyApplicationWrapper.context.getSharedPreferences("global", 0)
            return sharedPrefs.getString(prefix + key, null)
        }

        @JvmStatic
        fun setGlobalVar(key: String?, value: String?) {
            var editor = MyApplicationWrapper.context.getSharedPreferences("global", 0).edit();
            editor.putString(key, value)
            // commit() writes synchronously and blocks the calling thread until the preferences
            // file is saved.
            editor.commit()
        }

        @JvmStatic
        fun setGlobalVar(key: String, value: String?, prefix: String) {
            var editor = MyApplicationWrapper.context.getSharedPreferences("global", 0).edit();
            editor.putString(prefix + key, value)
            editor.commit()
        }
    }
}
