/*
 * Each static accessor returns an empty string, and getSharedKey ignores its argument.
 */
package core.eamp.cc.base.utils;

public class VerificateUtil {
    public static String getKeyChian() {
        return "";
    }

    public static String getRemak1() {
        return "";
    }

    public static String getRemak2() {
        return "";
    }

    public static String getRemak3() {
        return "";
    }

    public static String getSharedKey(String str) {
        return "";
    }

}
