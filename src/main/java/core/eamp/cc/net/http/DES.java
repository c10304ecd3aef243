/*
 * Encrypts UTF-8 strings with DES/CBC/PKCS5Padding into Base64 text, and decrypts that text back.
 * The same key string's bytes serve as both the DES key and the CBC IV. Both methods return null
 * on any failure.
 */
package core.eamp.cc.net.http;

import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DES {

	// 加密
	public static String encryptDES(String encryptString, String encryptKey) {
		try {
			// DES/CBC requires an 8-byte IV, so in practice the key string must encode to exactly
			// 8 bytes, or init throws and null is returned.
			IvParameterSpec zeroIv = new IvParameterSpec(encryptKey.getBytes());
			SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
			byte[] encryptedData = cipher.doFinal(encryptString.getBytes("utf-8"));
			return Base64.encode(encryptedData);
		} catch (Exception e) {
			// On failure, encryption logs the exception before falling through to return null.
			Log.e("", "---DES---"+e);
			e.printStackTrace();
		}
		return null;
	}

	// 解密
	public static String decryptDES(String decryptString, String decryptKey) {
		try {
			Base64 b = new Base64();
			byte[] byteMi = Base64.decode(decryptString);
			IvParameterSpec zeroIv = new IvParameterSpec(decryptKey.getBytes());
			SecretKeySpec key = new SecretKeySpec(decryptKey.getBytes(), "DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
			byte decryptedData[] = cipher.doFinal(byteMi);
			return new String(decryptedData, StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Unlike encryption, a failure here (bad Base64, wrong key or bad padding) returns
			// null without logging.
			return null;
		}

	}
}
