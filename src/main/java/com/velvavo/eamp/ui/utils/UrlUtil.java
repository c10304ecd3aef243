package com.velvavo.eamp.ui.utils;

/**
 * URL帮助类
 */

public class UrlUtil {
    /**
     * 根据key获取url中的value
     *
     * @param url  链接
     * @param name name=value
     * @return
     */
    public static String getValueByName(String url, String name) {
        // Returns "" when the name is not found; with no "?" the whole url is read as the query.
        String result = "";
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyList = temp.split("&");
        for (String keyStr : keyList) {
            // The key must equal the name, so a name like "id" does not hit a key such as "uid" that
            // comes earlier.
            if (keyStr.startsWith(name + "=")) {
                result = keyStr.substring(name.length() + 1);
                break;
            }
        }
        return result;
    }
}
