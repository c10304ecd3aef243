package core.eamp.cc.net.http;

/**
 * Base64 text for the DES helper (standard alphabet, padded, no line breaks).
 */
public class Base64 {

    public static String encode(byte[] data) {
        // NO_WRAP keeps the result on one line; padding is kept.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
