// The push connection service (MessageService) as the app's local service binds to it.
package com.ccrnlib;

import com.ccrnlib.ITaskCallback;

interface IRemoteService {
    void registerCallback(ITaskCallback task);
    void unregisterCallback(ITaskCallback task);
    void setClientId(String cid);
    boolean isMqttAlive();
    void connectMqttRightNow();
    void disconnectMqtt();
}
