/*
 * Sets up fingerprint authentication tied to an Android Keystore key. The constructor creates an
 * AES key that needs user authentication, then prepares an encrypting cipher with it.
 * startListening passes that cipher to FingerprintManagerCompat as a CryptoObject and reports each
 * outcome to the OnAccessFingerListener. stopListening cancels the scan through the shared
 * CancellationSignal and sets isSelfCancelled. isSupport can be called first to check the API
 * level, the hardware, a secure lock screen and enrolled fingerprints.
 */
package com.velvavo.eamp.ui.utils

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * 指纹
 */
class AccessFinger(context: Context, onAccessFingerListener: OnAccessFingerListener) {

    private val DEFAULT_KEY_NAME = "default_key"
    private lateinit var fingerprintManagerCompat: FingerprintManagerCompat
    private lateinit var keyStore: KeyStore
    var mCipher: Cipher? = null
    private var mCancellationSignal: CancellationSignal? = null

    /**
     * Set by stopListening so the error that a cancelled scan produces is not passed on as a
     * failure; each startListening clears it again.
     */
    private var isSelfCancelled = false

    val context: Context
    var onAccessFingerListener: OnAccessFingerListener
    /**
     * On API 23 and above, generates an AES/CBC/PKCS7 key under the alias DEFAULT_KEY_NAME in the
     * Android Keystore. Because user authentication is required, the key can only be used after a
     * successful fingerprint check. Each call generates a new key under the same alias.
     */
    private fun initKey() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val keyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            val builder = KeyGenParameterSpec.Builder(
                DEFAULT_KEY_NAME,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(
                    KeyProperties.ENCRYPTION_PADDING_PKCS7
                )
            keyGenerator.init(builder.build())
            keyGenerator.generateKey()
        }
    }


    init {
        // initKey must run before initCipher, because it assigns keyStore and creates the key that
        // initCipher loads.
        initKey()
        initCipher()
        this.context = context
        this.onAccessFingerListener = onAccessFingerListener
        fingerprintManagerCompat = FingerprintManagerCompat.from(context)
    }
    /**
     * Loads the key by its alias and initialises mCipher for encryption with the same algorithm,
     * block mode and padding that the key was created with.
     */
    private fun initCipher() {
        val key = keyStore.getKey(DEFAULT_KEY_NAME, null) as SecretKey
        mCipher = Cipher.getInstance(
            KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7
        )
        mCipher?.init(Cipher.ENCRYPT_MODE, key)
    }

    /**
     * 停止监听
     */
    fun stopListening() {
        if (null != mCancellationSignal) {
            //取消扫描
            mCancellationSignal!!.cancel()
            isSelfCancelled = true
        }

    }

    /**
     * 开始验证
     */
    fun startListening() {
        if (null != mCipher) {
            isSelfCancelled = false
            // Each scan gets a fresh signal, because a CancellationSignal stays cancelled once
            // cancel has been called.
            mCancellationSignal = CancellationSignal()
            fingerprintManagerCompat.authenticate(
                FingerprintManagerCompat.CryptoObject(mCipher!!), 0, mCancellationSignal!!,
                object : FingerprintManagerCompat.AuthenticationCallback() {
                    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                        if (!isSelfCancelled) {
                            onAccessFingerListener.onFail(errString!!)
                        }
                    }

                    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                        onAccessFingerListener.onSuccess()
                    }

                    // Help hints from the sensor are also reported through onFail, so the listener
                    // cannot tell them apart from real failures.
                    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
                        onAccessFingerListener.onFail(helpString!!)
                    }

                    // Called when a finger was read but did not match. Scanning goes on, so onFail
                    // may fire several times in one scan.
                    override fun onAuthenticationFailed() {
                        onAccessFingerListener.onFail("指纹验证失败，请重试")
                    }
                },
                null
            )
        }
    }

    companion object {
        /**
         * 是否支持指纹
         */
        fun isSupport(context: Context): Boolean {
            // Stays false unless all four hold: API level 23 or higher, fingerprint hardware
            // present, a secure lock screen, and at least one enrolled fingerprint.
            var isSupport = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val keyguardManager: KeyguardManager =
                    context.getSystemService(KeyguardManager::class.java)
                val fingerprintManagerCompat = FingerprintManagerCompat.from(context)
                if (fingerprintManagerCompat.isHardwareDetected) {
                    if (keyguardManager.isKeyguardSecure) {
                        if (fingerprintManagerCompat.hasEnrolledFingerprints()) {
                            isSupport = true
                        }
                    }
                }
            }
            return isSupport
        }
    }

    /**
     * 回调方法
     */
    interface OnAccessFingerListener {
        fun onSuccess()
        fun onFail(des: CharSequence)
    }
}
