package com.velvavo.eamp.ui.meeting.utils;

import java.util.Map;

/**
 * Small map helpers shared by the meeting screens.
 */
public class MapUtils {
    //判空
    public static boolean isEmpty(Map map) {
        // Null counts as empty, so callers need no separate null check.
        return (map == null || map.size() <= 0);
    }
}
