/*
 * Callback that hands a selected map back to the caller.
 */
package com.velvavo.eamp.ui.meeting;

import java.util.Map;

public interface GetMapDataCallback {
    void select(Map map);
}
