/*
 * Null-safe emptiness check: a null list counts as empty, just like size zero.
 */
package com.velvavo.eamp.ui.meeting.utils;

import java.util.List;

public class ListUtils {
    //判空
    public static boolean isEmpty(List list) {
        return (list==null||list.size()<=0);
    }
}
