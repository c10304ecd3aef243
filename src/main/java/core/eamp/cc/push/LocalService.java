/*
 * Two binder objects link this service to MessageService. mBinder, returned to whoever binds this
 * service, gives out the client id. mCallback receives connection events and messages once
 * onServiceConnected has registered it. onCreate binds MessageService, and onDestroy unregisters
 * the callback and unbinds, so mRemote is set only between a connection and its loss.
 */
package core.eamp.cc.push;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ccrnlib.ILocalService;
import com.ccrnlib.IRemoteService;
import com.ccrnlib.ITaskCallback;

import core.eamp.cc.base.engine.DE;

/**
 * The app-side end of the push connection. It binds MessageService (which holds the MQTT
 * connection), gives it the client id of the signed-in user (the MQTT topic), and hands every push
 * message to the subclass through {@link #heritNewMessageCome}.
 */
public abstract class LocalService extends Service {

    private static final String TAG = "LocalService";

    private IRemoteService mRemote;

    private final ILocalService.Stub mBinder = new ILocalService.Stub() {
        @Override
        public String getClientId() {
            // Null when signed out, so no user's id is handed out.
            return DE.isLogin() ? DE.getUserId() : null;
        }
    };

    private final ITaskCallback.Stub mCallback = new ITaskCallback.Stub() {
        @Override
        public void willConnect() {
            // Asked to connect, the callback starts MessageService with the CON command rather
            // than calling through the binder.
            Intent intent = new Intent(LocalService.this, MessageService.class);
            intent.putExtra("WHAT", "CON");
            startService(intent);
        }

        @Override
        public void mqttMessageCome(String message) {
            heritNewMessageCome(message);
        }

        @Override
        public void mqttLostCallback() {
            Log.w(TAG, "mqtt connection lost");
        }

        @Override
        public void pushConnectSuccess() {
            Log.i(TAG, "mqtt connected");
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The order matters: the callback is registered and the id is set before the connect,
            // so the events of this connect reach mCallback.
            mRemote = IRemoteService.Stub.asInterface(service);
            try {
                mRemote.registerCallback(mCallback);
                mRemote.setClientId(DE.getUserId());
                mRemote.connectMqttRightNow();
            } catch (RemoteException e) {
                Log.e(TAG, "remote service: " + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when MessageService goes away; onDestroy then skips unregistering.
            mRemote = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        bindService(new Intent(this, MessageService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system recreates the service after killing it, and onCreate binds again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Unregistering is done only while the remote is bound; a RemoteException is logged and
        // unbinding goes on.
        if (mRemote != null) {
            try {
                mRemote.unregisterCallback(mCallback);
            } catch (RemoteException e) {
                Log.e(TAG, "remote service: " + e);
            }
        }
        unbindService(mConnection);
        super.onDestroy();
    }

    /** A push message came in: the UTF-8 text of the MQTT payload. */
    protected abstract void heritNewMessageCome(String payload);
}
