/*
 * Keeps the signed-in user's id, password and login tokens as strings in the "global"
 * SharedPreferences file, reached through the application context. The user id is cached in memory
 * after it is set, and the preferences are the fallback after a restart. Setting a blank id also
 * clears the password. The password goes through encryptPassword and decryptPassword, which use an
 * AES-GCM key that passwordKey creates in AndroidKeyStore on first use. isLogin reports true only
 * while an access token, the user id and an SSO token are all non-blank.
 */
package core.eamp.cc.base.engine

import android.annotation.SuppressLint
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import com.velvavo.eamp.base.application.MyApplicationWrapper

import core.eamp.cc.base.utils.StrUtils

import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

@SuppressLint("CommitPrefEdits")
class DE {
    companion object {
        /**
         * In-memory copy of the id; while it is non-null the userId getter uses it and skips the
         * preferences.
         */
        private var userID: String? = null

        @JvmStatic
        fun getUserId(): String = userId ?: ""

        @JvmStatic
        fun setUserId(uid: String?) {
            // Goes through the userId property so that the preference write and the password
            // clearing also run.
            userId = uid
        }

        @get:JvmName("userIdValue")
        @set:JvmName("userIdValueSet")
        var userId: String?
            set(uid) {
                // The order is memory, then a committed preference write, then the password
                // clearing; a null uid reaches putString as null, which removes the key.
                userID = uid
                setGlobalVar("userId", uid)
                if (StrUtils.isBlank(uid)) {
                    // The empty string passes through encryptPassword unchanged, so "" is stored
                    // rather than ciphertext.
                    userPassword = ""
                }
            }
            get() = if (userID != null) {
                userID!!
            } else {
                // After a restart userID is null, so the id is read back from preferences, with ""
                // when the key is absent.
                getGlobalVar("userId") ?: ""
            }

        /**
         * Stored only encrypted ("iv:data" in Base64) by an AES key kept in the device key store;
         * below Android M, which has no such key store, no password is stored.
         */
        @JvmStatic
        var userPassword: String?
            get() = decryptPassword(getGlobalVar("userPassword"))
            set(pwd) = setGlobalVar("userPassword", encryptPassword(pwd))

        /**
         * The key lives under the alias "userPassword" and is generated only when absent, so later
         * calls reuse it and stored values stay decryptable while that key exists.
         */
        private fun passwordKey(): SecretKey {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            // AndroidKeyStore must be loaded, with a null parameter, before aliases can be
            // queried.
            keyStore.load(null)
            if (!keyStore.containsAlias("userPassword")) {
                val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                keyGenerator.init(KeyGenParameterSpec.Builder("userPassword",
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build())
                keyGenerator.generateKey()
            }
            return keyStore.getKey("userPassword", null) as SecretKey
        }

        private fun encryptPassword(pwd: String?): String? {
            // Null and "" are stored as they are, without a cipher.
            if (pwd.isNullOrEmpty()) return pwd
            // On these versions setGlobalVar receives null, so any stored password is removed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // No IV is supplied, so the cipher picks a fresh one on each call; it is read back
            // from cipher.iv and stored with the ciphertext as "ivBase64:dataBase64".
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey())
            return Base64.encodeToString(cipher.iv, Base64.NO_WRAP) + ":" +
                    Base64.encodeToString(cipher.doFinal(pwd.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        }

        private fun decryptPassword(stored: String?): String? {
            if (stored.isNullOrEmpty()) return stored
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null
            return try {
                // The Base64 alphabet has no ':', so a value written by encryptPassword splits
                // into exactly two parts; a value without ':' makes parts[1] throw, which the
                // catch turns into null.
                val parts = stored.split(":")
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // A 128-bit tag length matches what encryption produced; a changed value or a
                // different key makes doFinal throw.
                cipher.init(Cipher.DECRYPT_MODE, passwordKey(), GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)))
                String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), Charsets.UTF_8)
            } catch (e: Exception) {
                // A value stored in plain text by an earlier version reads as no password.
                null
            }
        }

        @JvmStatic
        fun isLogin(): Boolean {
            // The userId read here may come from memory or from preferences.
            return !StrUtils.isBlank(getGlobalVar("C2_ACCESS_TOKEN")) && !StrUtils.isBlank(userId) &&
                    !StrUtils.isBlank(getGlobalVar("SSO_TOKEN")) //存在且不为空
        }

        @JvmStatic
        fun getGlobalVar(key: String): String? {
            // Mode 0 is MODE_PRIVATE; every accessor opens this same "global" file.
            var sharedPrefs = MyApplicationWrapper.context.getSharedPreferences("global", 0)
            return sharedPrefs.getString(key, null)
        }

        @JvmStatic
        fun getGlobalVar(key: String, prefix: String): String? {
            // The prefix is prepended as it stands: key "token" with prefix "u1_" reads
            // "u1_token".
            var sharedPrefs = MyApplicationWrapper.context.getSharedPreferences("global", 0)
            return sharedPrefs.getString(prefix + key, null)
        }

        @JvmStatic
        fun setGlobalVar(key: String?, value: String?) {
            var editor = MyApplicationWrapper.context.getSharedPreferences("global", 0).edit();
            editor.putString(key, value)
            // commit writes synchronously and blocks the calling thread until the file is written.
            editor.commit()
        }

        @JvmStatic
        fun setGlobalVar(key: String, value: String?, prefix: String) {
            var editor = MyApplicationWrapper.context.getSharedPreferences("global", 0).edit();
            // Builds the key the same way as the prefixed getter, so prefixed pairs round-trip.
            editor.putString(prefix + key, value)
            editor.commit()
        }
    }
}
