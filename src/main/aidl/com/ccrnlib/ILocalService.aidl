// The app's local service (LocalService) as the push connection service binds to it.
package com.ccrnlib;

interface ILocalService {
    /** Client id of the signed-in user (the MQTT topic), or null when nobody is signed in. */
    String getClientId();
}
