/*
 * Runs a background Android service that keeps one MQTT subscription open for the push client and
 * relays its events over AIDL. Start intents carry a "WHAT" command, which onStartCommand
 * dispatches once the local AIDL service is bound; until then it only starts and binds that
 * service. A repeating wake-up alarm, a partial wake lock timed through MqttServiceHelp, and a
 * throttle on rapid repeats in notice2checkIn decide when a coming connection is announced to
 * registered callbacks. getUrlandConn fetches the broker address from the server and connects on a
 * worker thread, and connection, loss and incoming messages are then broadcast to the same
 * callback list.
 */
package core.eamp.cc.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ccrnlib.ILocalService;
import com.ccrnlib.IRemoteService;
import com.ccrnlib.ITaskCallback;
import com.cc.mobile.teach.R;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.NetworkUtil;
import core.eamp.cc.base.utils.StorageEngine;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.uuid.UUIDFactory;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MessageService extends Service implements MqttCallback, MqttCallbackExtended {

    private static final String TAG = "FLAG_MessageService";
    /**
     * Threshold compared against each of the three DateUtil.getDiffByDate gaps in notice2checkIn;
     * when all three are at or below it, that check-in is skipped.
     */
    private static final int SHORTEST_RECONNECT_GAP = 5;

    /**
     * Binder to the local service, set by mConnection once bound and null before that or after it
     * disconnects; onStartCommand dispatches commands only while this is non-null.
     */
    public ILocalService mLocalAidl;

    /**
     * Reused across connections: doMQTTConnection builds it only when null, and disConnectMqtt
     * closes and nulls it.
     */
    private MqttClient mqttClient;
    /**
     * Kept so that cancelTickAlarm cancels the same repeating broadcast that setAlarmBroadcast
     * scheduled.
     */
    protected PendingIntent tickPendIntent;
    private int notifyId = 1100;

    /**
     * Recomputed on each NET or HEART command from the stored lock time.
     */
    private boolean needReleaseLock = false;
    /**
     * Age limit in milliseconds for the stored lock time; past it, NET and HEART release the wake
     * lock instead of acquiring it.
     */
    private long lockTime = 60 * 1000;  //1 minute
    /**
     * Created in onCreate and acquired without a timeout, so it stays held until releaseWakeLock
     * runs.
     */
    private PowerManager.WakeLock wakelock = null;
    private ArrayList<Date> brokenRecord = new ArrayList<>();

    /**
     * Used both as the subscribed topic and as the prefix of the MQTT client id. It is set over
     * AIDL or read from the local service, emptied by disConnectMqtt and nulled in onDestroy; when
     * it is blank, notice2checkIn and doMQTTConnection return early.
     */
    private String clientID = null;
    /**
     * Set by getUrlandConn and cleared when the connection is lost or by disConnectMqtt while a
     * client exists. While true,
     * notice2checkIn returns without doing anything.
     */
    private volatile boolean isMQTTConnecting = false;//MQTT正在连接


    public MessageService() {
    }

    /**
     * Connection for the local service that onStartCommand binds; its two callbacks set and clear
     * mLocalAidl.
     */
    public ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.i(TAG, "---*_*--MSF-onLocalServiceConnected----");
            mLocalAidl = ILocalService.Stub.asInterface(service);
        }

        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "----!*_*!--MSF--onLocalServiceDisconnected=" + name);
            mLocalAidl = null;
        }
    };

    /**
     * Returned from onBind. Bound clients use it to register callbacks, set the client id, query
     * or trigger the connection, and disconnect.
     */
    private final IRemoteService.Stub mBinder = new IRemoteService.Stub() {

        @Override
        public void registerCallback(ITaskCallback task) {
            if (task != null) {
                mAIdlCallbacksHandle.register(task);
            }
        }

        @Override
        public void unregisterCallback(ITaskCallback task) {
            if (task != null) {
                mAIdlCallbacksHandle.unregister(task);
            }
        }


        @Override
        public void setClientId(String cid) throws RemoteException {
            // Only stores the id; no connection is started here.
            clientID = cid;
        }

        @Override
        public boolean isMqttAlive() throws RemoteException {
            // False when no client has been built yet, or after disConnectMqtt has nulled it.
            return mqttClient != null ? mqttClient.isConnected() : false;
        }


        @Override
        public void connectMqttRightNow() throws RemoteException {
            if (mqttClient != null && mqttClient.isConnected() && isMQTTConnecting) {
                Log.w(TAG, "-----AIDL-connect MqttRightNow mq is alive!!=" + clientID);
            } else {
                Log.w(TAG, "-----AIDL-check in....notice2checkIn........clientID=" + clientID);
                // Goes through notice2checkIn, so the request is dropped while a connection is in
                // progress or the id is blank.
                notice2checkIn();
            }
        }

        @Override
        public void disconnectMqtt() {
            disConnectMqtt();
        }
    };


    /**
     * Callbacks registered by bound clients. Each aidl* method below broadcasts one event to all
     * of them and is synchronized, because RemoteCallbackList allows only one broadcast at a time.
     */
    final RemoteCallbackList<ITaskCallback> mAIdlCallbacksHandle = new RemoteCallbackList<ITaskCallback>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Arms the repeating wake-up alarm as soon as the service is created.
        setAlarmBroadcast();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created here but not acquired; acquisition happens in onStartCommand.
        wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, MessageService.class.getName());
        Log.w(TAG, "---MSF--onCreate-----");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On API 26 and later the service is made foreground only when the SDK flag asks for it.
        if (Build.VERSION.SDK_INT >= 26 && EampPushSDK.START_FOREGROUND) {
            startForeground(notifyId, getNotificatiion());
        }

        // A NOTICE extra shows a plain notification with the SDK's stored title and content, but
        // only while MQTT is not connected.
        if (intent != null && intent.getBooleanExtra("NOTICE", false) && (mqttClient == null || !mqttClient.isConnected())) {
            //发通知栏消息
            Log.w(TAG, "-------onStartCommand---0.9---发通知栏消息，mqtt dead=" + clientID + "  startId="+startId);

            Map<String, Object> map = new HashMap<>();
            map.put("title", EampPushSDK.noticeTitle);
            map.put("content", EampPushSDK.noticeContent);
            NotificationUtils.sendCommonNotification(this, map);
        }
        // Commands run only once the local service is bound. Otherwise the else branch starts and
        // binds it, and the command in this intent is dropped.
        if (mLocalAidl != null) {
            Log.w(TAG, "-------onStartCommand---1.0---clientID=" + clientID + "  startId="+startId);

            try {
                // The local service's client id replaces any value set over AIDL; on a
                // RemoteException the previous id is kept.
                clientID = mLocalAidl.getClientId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            boolean netAvailable = NetworkUtil.hasNetwork(MessageService.this);
            // Returns START_STICKY without acting when the command, network or
            // client id is missing.
            if (intent == null || intent.getStringExtra("WHAT") == null || !netAvailable || clientID == null) {
                Log.w(TAG, "-------onStartCommand---1.2.0----not net or abandon or param is null.... clientID="
                        + clientID + (netAvailable ? " have" : "no") + (intent == null ? "null ----" : "not null---") + (intent == null ? "NULL" : intent.getStringExtra("WHAT")));
                return START_STICKY;
            }

            String what = intent.getStringExtra("WHAT");
            Log.w(TAG, "-------onStartCommand---1.2.1----what=" + what);

            // NET releases the wake lock when the stored lock time is stale, then requests a
            // check-in if MQTT is down.
            if ("NET".equals(what)) {
                long lastHeartTime = MqttServiceHelp.getLastLockTime(MessageService.this);
                // Example: with lockTime 60000, a lock stored at 0 and now at 90000, 90000 >
                // 60000, so the lock is released; Math.abs treats a stored time that lies in the
                // future the same way.
                needReleaseLock = Math.abs(System.currentTimeMillis() - lastHeartTime) > lockTime;
                if (needReleaseLock) {
                    releaseWakeLock();
                }
                if (mqttClient == null || !mqttClient.isConnected()) {
                    Log.w(TAG, "-------onStartCommand---1.2.1.0---what=NET-----judge2connect");
                    notice2checkIn();
                } else {
                    Log.w(TAG, "-------onStartCommand---1.2.1.1---what=NET-----mqtt alive");

                }

            } else if ("HEART".equals(what)) {

                // HEART acquires the wake lock and records the time only when the lock is free and
                // the stored time is recent. Otherwise it releases the lock, then requests a
                // check-in if MQTT is down.
                long nowTime = System.currentTimeMillis();
                long lastLocalTime = MqttServiceHelp.getLastLockTime(MessageService.this);
                // Example: a stored time 30000 ms old keeps needReleaseLock false, so a free lock
                // is acquired; at 70000 ms old the lock is released instead.
                needReleaseLock = Math.abs(System.currentTimeMillis() - lastLocalTime) > lockTime;
                if (wakelock != null && (!wakelock.isHeld()) && !needReleaseLock) {
                    MqttServiceHelp.setLastLockTime(nowTime, MessageService.this);
                    wakelock.acquire();
                } else {
                    releaseWakeLock();
                }

                if (mqttClient == null || !mqttClient.isConnected()) {
                    Log.w(TAG, "-------onStartCommand---1.2.1.2---what=HEART-----judge2connect");
                    notice2checkIn();
                } else {
                    Log.w(TAG, "-------onStartCommand---1.2.1.3---what=HEART-----mqtt alive");

                }

            } else if ("START".equals(what) || "BOOT".equals(what)) {


                // START and BOOT refresh the stored lock time, hold the wake lock and request a
                // check-in without first checking the connection.
                MqttServiceHelp.setLastLockTime(System.currentTimeMillis(), MessageService.this);
                if (wakelock != null && (!wakelock.isHeld())) {
                    wakelock.acquire();
                }

                Log.w(TAG, "-------onStartCommand---1.2.1.4---what=START|BOOT-----judge2connect");
                notice2checkIn();

            } else if ("CON".equals(what)) {
                // CON is the only command here that connects, through getUrlandConn, and it is
                // skipped when already connected.
                if (mqttClient == null || !mqttClient.isConnected()) {
                    Log.w(TAG, "-------onStartCommand---1.2.1.5---what=CON-----getUrlandConn");
                    getUrlandConn();
                } else {
                    Log.w(TAG, "-------onStartCommand---1.2.1.6---what=CON-----mqtt alive");

                }

            } else if ("END".equals(what)) {
                Log.w(TAG, "-------onStartCommand---1.2.1.7---what=END-----to end mqtt");
                // END empties the client id and closes the client.
                disConnectMqtt();

            } else if ("REGIST".equals(what)) {
                Log.w(TAG, "-------onStartCommand---1.2.1.7---what=REGIST-----to end mqtt");
                // REGIST only sends the device registration.
                registDevice();
            }

        } else {
            Log.w(TAG, "-------onStartCommand---1.1----mLocalAidl is NULL then start and bind local service");

            //开启本地Service
            String localCName = EampPushSDK.getmLocalService();
            Intent localIntent = new Intent();
            localIntent.setClassName(MessageService.this, localCName);
            startService(localIntent);

            //绑定本地Service
            Intent intentLocal = new Intent();
            intentLocal.setClassName(MessageService.this, localCName);
            bindService(intentLocal, mConnection, Context.BIND_IMPORTANT);
        }
        // START_STICKY has the system recreate the service after it is killed, and a recreated
        // start may pass a null intent.
        return START_STICKY;
    }

    /**
     * Schedules a wake-up broadcast to GuradReceive every five minutes, starting now. Request code
     * 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so another call replaces the alarm
     * rather than adding one.
     */
    private void setAlarmBroadcast() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, GuradReceive.class);
        intent.setAction("CCRNLIB_HEART_PACKAGE");
        tickPendIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        //start now
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 5 * 60 * 1000, tickPendIntent);
    }

    /***
     * 释放设备锁
     */
    protected void releaseWakeLock() {
        // Checked with isHeld, because releasing a wake lock that is not held throws.
        if (wakelock != null && wakelock.isHeld()) {
            wakelock.release();
        }
    }

    /***
     * 关闭定时器
     */
    protected void cancelTickAlarm() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(tickPendIntent);
    }

    /**
     * Does not connect by itself: it only broadcasts willConnect through aidlWillConnect. It
     * returns early while a connection is in progress or the client id is blank.
     */
    public void notice2checkIn() {
        Log.w(TAG, "-----------------judge2connect--" + clientID);

        if (isMQTTConnecting || StrUtils.isBlank(clientID)) {
            return;
        }

        int ii = brokenRecord.size();
        // With at least three recorded times, it measures gaps from the latest to now and between
        // the older neighbours, then appends now and trims the list to its last three.
        if (ii >= 3) {
            Date press = new Date();
            Date broken1 = brokenRecord.get(ii - 1);
            Date broken2 = brokenRecord.get(ii - 2);
            Date broken3 = brokenRecord.get(ii - 3);
            long gap1 = DateUtil.getDiffByDate(broken1, press);
            long gap2 = DateUtil.getDiffByDate(broken2, broken1);
            long gap3 = DateUtil.getDiffByDate(broken3, broken2);
            Log.w(TAG, "-----------TIME GAP=" + gap1 + "  " + gap2 + "  " + gap3);

            brokenRecord.add(press);
            while (brokenRecord.size() > 3) {
                brokenRecord.remove(0);
            }

            // Example: if all three gaps are 5 or less, the check-in is suppressed; one gap of 6
            // lets it through. Now has already been recorded, so the next call measures from it.
            if (gap1 <= SHORTEST_RECONNECT_GAP && gap2 <= SHORTEST_RECONNECT_GAP && gap3 <= SHORTEST_RECONNECT_GAP) {
                Log.w(TAG, "----------perhaps terminalId conflict, do not reconnect! wait an other 30s-------");
                return;
            }

        }
        Log.w(TAG, "----------------------notice check in--------------------------------------");
        aidlWillConnect();
    }

    /**
     * Sends the device registration, marks a connection as in progress, then asks the server for
     * the MQTT address and connects to it off the main thread.
     */
    private void getUrlandConn() {
        Log.w(TAG, "-------connect----1.0----");
        registDevice();
        // Set before the request so that notice2checkIn stays silent; the failure path below and
        // connectionLost clear it.
        isMQTTConnecting = true;
        if (mqttClient != null && mqttClient.isConnected()) {
            Log.w(TAG, "-------connect----1.1----mqtt alive");

        }
        ServerEngine.serverCallRest("GET", "/app/v1/logins/mqtturl", null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String callName, Map<String, Object> r, boolean success, int code, String desc, Map<String, Object> callParams) {
                // The url is read only from a successful response whose data is a map; any other
                // response gives null.
                final String url = success && r != null && r.get("data") instanceof Map ? StrUtils.o2s(((Map) r.get("data")).get("url")) : null;
                // MqttClient connects synchronously, so the connection runs on a new thread rather
                // than on the callback's thread.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // A blank url is turned into an MqttException, so the same catch
                            // clears the in-progress flag.
                            if (StrUtils.isBlank(url)) throw new MqttException(MqttException.REASON_CODE_SERVER_CONNECT_ERROR);
                            doMQTTConnection(url);
                        } catch (MqttException e) {
                            Log.e(TAG, "-------connect----1.2----failed " + e);
                            isMQTTConnecting = false;
                        }
                    }
                }).start();
                return false;
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "---MSF---onBind............");
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "----MSF--onRebind............");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "---MSF---onUnbind............");
        return super.onUnbind(intent);
    }

    /**
     * Subscribes with QoS 2 to a topic named by the plain client id, while the MQTT client id gets
     * a device suffix from getClientID. With a clean session and automatic reconnect off, a lost
     * connection is handled only through connectionLost and later commands.
     */
    public void doMQTTConnection(String serverURI) throws MqttException {

        String client = getClientID(clientID);
        Log.i(TAG, "FLAG------mqtt reading connect-------" + serverURI + "    " + client);

        if (StrUtils.isBlank(clientID)) {
            return;
        }
        if (mqttClient == null) {
            // Built only once with in-memory persistence; a later call with a different serverURI
            // still uses the first address.
            mqttClient = new MqttClient(serverURI, client, new MemoryPersistence());
        }

        String[] topic = new String[]{clientID};
        int[] qos = new int[]{2};

        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setKeepAliveInterval(30);
        options.setAutomaticReconnect(false);

        // The callback is set before connect so that connectComplete and the first messages reach
        // this service.
        mqttClient.setCallback(this);
        mqttClient.connect(options);
        // Runs only after connect returns; if connect throws, nothing is subscribed.
        mqttClient.subscribe(topic, qos);

    }

    public void disConnectMqtt() {

        try {
            Log.w(TAG, "------!!!!!user to  end disConnectMqtt!!!!!!---------");

            // Emptied first, so notice2checkIn and doMQTTConnection stop until a new id is set. If
            // disconnect or close throws, the catch leaves mqttClient and the connecting flag
            // unchanged.
            clientID = "";
            if (mqttClient != null) {
                mqttClient.disconnect();
                mqttClient.close();
                mqttClient = null;
                isMQTTConnecting = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        // Cleared first so that notice2checkIn can run again.
        isMQTTConnecting = false;
        if (clientID == null) {
            Log.e(TAG, "------与MQTT服务器连接丢失connectionLost........" + cause.getMessage() + "   clientID=" + clientID);
        } else if (cause.toString().contains("EOFException")) {
            Log.e(TAG, "------与MQTT服务器连接丢失connectionLost，被踢掉了....notice2checkIn=" + cause + "   clientID=" + clientID);
            notice2checkIn();

        } else {
            Log.e(TAG, "------与MQTT服务器连接丢失connectionLost，等待广播触发去重新连接...." + cause + "   clientID=" + clientID);

            // 通知已注册的回调连接已丢失
            aidlMqttLost();
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {

        Log.w(TAG, "------与MQTT服务器连接<建立>........reconnect=" + reconnect + "   serverURI=" + serverURI);
        // Called by the client after each successful connect; it forwards the success to all
        // callbacks.
        aidlPushConnectOk();
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        Log.e(TAG, "------!!!--MQTTClient publishArrived----->>>>>>>>>>>---");
        String msgContent;
        try {
            msgContent = new String(message.getPayload(), "UTF-8");
            // Refreshing the stored time on each message keeps the next HEART from releasing the
            // wake lock. If decoding fails, the message is dropped and callbacks are not told.
            MqttServiceHelp.setLastLockTime(System.currentTimeMillis(), MessageService.this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        aidlMqttMessageCome(msgContent);

        Log.e(TAG, "------!!!--MQTTClient--sendToLocalService-----<<<<<<<<<<<<<<<" + msgContent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unbindService throws IllegalArgumentException when the service is not bound, for
            // example when the local service was never bound, hence the catch.
            unbindService(mConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        releaseWakeLock();
        cancelTickAlarm();
        // Nulled before disConnectMqtt, which then sets it to empty.
        clientID = null;
        disConnectMqtt();
    }


    /**
     * Each broadcast helper pairs beginBroadcast with finishBroadcast. A RemoteException from one
     * callback is logged, and the remaining callbacks still get the event.
     */
    private synchronized void aidlWillConnect() {
        final int N = mAIdlCallbacksHandle.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                mAIdlCallbacksHandle.getBroadcastItem(i).willConnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mAIdlCallbacksHandle.finishBroadcast();
    }

    private synchronized void aidlMqttMessageCome(String message) {
        final int N = mAIdlCallbacksHandle.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                mAIdlCallbacksHandle.getBroadcastItem(i).mqttMessageCome(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mAIdlCallbacksHandle.finishBroadcast();
    }

    private synchronized void aidlMqttLost() {
        final int N = mAIdlCallbacksHandle.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                mAIdlCallbacksHandle.getBroadcastItem(i).mqttLostCallback();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mAIdlCallbacksHandle.finishBroadcast();
    }

    private synchronized void aidlPushConnectOk() {
        final int N = mAIdlCallbacksHandle.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                mAIdlCallbacksHandle.getBroadcastItem(i).pushConnectSuccess();
            } catch (RemoteException e) {
            }
        }
        mAIdlCallbacksHandle.finishBroadcast();
    }

    /**
     * Appends a device identifier to the prefix, trying the telephony device id, then the Android
     * ID, then an id read from a deviceid file on external storage; with none found the prefix is
     * returned unchanged. Example: prefix "u1" with only the Android ID "abc" available gives
     * "u1-and-abc".
     */
    private String getClientID(String firstPart) {
        String imieStatus = getIMIEStatus(this);
        if (!StrUtils.isBlank(imieStatus)) {
            return firstPart + "-im-" + imieStatus;
        }
        String androidID = getAndroidId(this);
        if (!StrUtils.isBlank(androidID) || ("9774d56d682e549c".equals(androidID))) {
            return firstPart + "-and-" + androidID;
        }
        String uuidDevice = UUIDFactory.readFileData(StorageEngine.getExternalPath() + "deviceid");
        if (!StrUtils.isBlank(uuidDevice)) {
            return firstPart + "-uid-" + uuidDevice;
        }
        return firstPart;
    }

    /**
     * Builds the foreground notification. On API 26 and later a low-importance channel keyed by
     * TAG and named after the app is created first; tapping the notification opens the configured
     * main activity.
     */
    private Notification getNotificatiion() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(TAG, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(this, TAG);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent nfIntent = new Intent();
        nfIntent.setClassName(this, EampPushSDK.getmMainActivity());
        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE));
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentText(this.getResources().getString(R.string.app_name));
        return builder.build();
    }

    private String getIMIEStatus(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        // Any exception, such as a missing phone permission, gives an empty string so that
        // getClientID falls through to the next source.
        try {
            return tm.getDeviceId();
        } catch (Exception ex) {
        }
        return "";
    }

    private String getAndroidId(Context thisContext) {
        String androidID = Settings.Secure.getString(
                thisContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidID;
    }


    /**
     * Posts this device's push token to the server, using the first stored token or, when that is
     * blank, the second one with its own channel name. clientId is sent empty and no callback is
     * passed, so the result is never checked.
     */
    private void registDevice() {
        String token = DE.getGlobalVar("HMS_PUSH_TOKONE");
        String channel = "huawei";
        if (StrUtils.isBlank(token)) {
            channel = "xiaomi";
            token = DE.getGlobalVar("XIAOMI_PUSH_TOKONE");
        }
        String url = "/im/v1/device";
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("deviceToken", token);
        postMap.put("clientId", "");
        postMap.put("platType", "android");
        postMap.put("channelType", channel);
        ServerEngine.serverCallRest("POST", url, null, postMap, null);
    }

}
