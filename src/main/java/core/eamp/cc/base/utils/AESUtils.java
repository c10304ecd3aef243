package core.eamp.cc.base.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of request bodies.
 */
public class AESUtils {

    /**
     * Encrypts the UTF-8 text with AES/ECB/PKCS5Padding under the UTF-8 bytes of key (16, 24 or
     * 32 bytes) and returns it as Base64 without line breaks.
     */
    public static String encryptAES(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // A key that is not 16, 24 or 32 UTF-8 bytes makes init throw. Characters outside ASCII
        // count by their bytes.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
        // Padding always adds 1 to 16 bytes: 16 bytes of text give 32 encrypted bytes, or 44
        // Base64 characters.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
