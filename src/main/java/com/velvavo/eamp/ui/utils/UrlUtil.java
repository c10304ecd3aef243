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
            // This is a substring match, so a name like "id" also hits a key such as "uid" that
            // comes earlier.
            if (keyStr.contains(name)) {
                result = keyStr.replace(name + "=", "");
                break;
            }
        }
        return result;
    }
}
