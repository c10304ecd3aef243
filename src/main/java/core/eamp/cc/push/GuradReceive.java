package core.eamp.cc.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives MessageService's repeating alarm ("CCRNLIB_HEART_PACKAGE") and sends it a HEART
 * command, which keeps the MQTT connection checked.
 */
public class GuradReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored. Only the heartbeat alarm restarts MessageService with a
        // command.
        if ("CCRNLIB_HEART_PACKAGE".equals(intent.getAction())) {
            MqttServiceHelp.startMsgService(context);
        }
    }
}
