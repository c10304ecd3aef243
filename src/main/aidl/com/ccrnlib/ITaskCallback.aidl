// Callbacks from the push connection service (MessageService) to the app's local service.
package com.ccrnlib;

interface ITaskCallback {
    /** The connection should be set up now. */
    void willConnect();
    /** A push message (UTF-8 text of the MQTT payload) came in. */
    void mqttMessageCome(String message);
    /** The MQTT connection was lost. */
    void mqttLostCallback();
    /** The MQTT connection is up. */
    void pushConnectSuccess();
}
