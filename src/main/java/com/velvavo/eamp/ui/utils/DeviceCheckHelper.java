/*
 * Offers a login device check that takes a device info string and returns without acting on it.
 */
package com.velvavo.eamp.ui.utils;

public class DeviceCheckHelper {

    public void loginDeviceCheck(String deviceInfo){}

}
