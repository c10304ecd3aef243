/*
 * Callback that hands a selected string back to the caller.
 */
package com.velvavo.eamp.ui.meeting;

public interface SelectStrListener {
    void select(String str);
}
