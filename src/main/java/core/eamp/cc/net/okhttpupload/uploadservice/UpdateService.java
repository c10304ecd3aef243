/*
 * Downloads an APK from the URL in the "versionUrl" intent extra on the IntentService worker
 * thread, writes it under StorageEngine's external path, and shows its progress in an ongoing
 * notification before opening the system installer. onHandleIntent fills the shared notification
 * manager and builder fields first, and updateProgress reuses them for each change of percentage.
 * Once the stream is fully read, installAPk starts the installer and the notification is
 * cancelled. Exceptions raised during the download are logged, and the streams are closed in
 * finally.
 */
package core.eamp.cc.net.okhttpupload.uploadservice;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import core.eamp.cc.base.utils.StorageEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载APK及更新
 */
public class UpdateService extends IntentService {

    private static final String TAG = "UpdateService";

    private static final int BUFFER_SIZE = 10 * 1024;
    /**
     * The same ID is used by notify and by cancel, so each progress update replaces the one
     * notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 0;

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;

    public UpdateService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // These fields must be set before the download loop, because updateProgress reads them.
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        mBuilder = new NotificationCompat.Builder(this);
        String label = getString(this.getApplicationInfo().labelRes);
        int icon = this.getApplicationInfo().icon;
        mBuilder.setContentTitle(label).setSmallIcon(icon);
        // This replaces the small icon set just above with the drawable named ic_launcher, found
        // by name through getResource.
        mBuilder.setSmallIcon(getResource("ic_launcher"));
        mBuilder.setLargeIcon(
                BitmapFactory.decodeResource(getResources(), getResource("ic_launcher")));
        mBuilder.setAutoCancel(false);//点击后不自动取消通知
        mBuilder.setOngoing(true);//true使notification变为ongoing，用户不能手动清除
        mBuilder.setShowWhen(false);//不显示时间戳
        String versionUrl = intent.getStringExtra("versionUrl");

        HttpURLConnection httpConnection = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL url = new URL(versionUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestMethod("GET");
            httpConnection.setDoOutput(false);//不向连接写入请求体
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(10000);
            httpConnection.setRequestProperty("Connection", "Keep-Alive");
            httpConnection.setRequestProperty("Charset", "UTF-8");
            // Asking for no compression keeps Content-Length equal to the bytes actually read, so
            // the percentage is worked out against the same count.
            httpConnection.setRequestProperty("Accept-Encoding", "identity");
            httpConnection.connect();
            long bytetotal = httpConnection.getContentLength();
            long bytesum = 0;
            int byteread = 0;
            int runPercent = 0;
            int updatePercent = 0;
            input = httpConnection.getInputStream();
            File downloadPathFile = new File(StorageEngine.getExternalPath());

            if (!downloadPathFile.exists()) {
                downloadPathFile.mkdirs();
            }

            // Takes the text after the last slash as the file name, so a URL ending in
            // /files/app-2.apk saves to app-2.apk, and any query string stays in the name.
            String apkName = versionUrl.substring(versionUrl.lastIndexOf("/") + 1, versionUrl.length());

            //downloadPath/apkName  此处文件名可以改为包名或者App名+版本号
            File apkFile = new File(downloadPathFile, apkName);
            output = new FileOutputStream(apkFile);

            byte[] buffer = new byte[BUFFER_SIZE];
            while ((byteread = input.read(buffer)) != -1) {
                bytesum += byteread;
                output.write(buffer, 0, byteread);
                // For example, with a total of 200000 bytes, the first 10240-byte read gives
                // 1024000 / 200000 = 5 percent.
                runPercent = (int) (bytesum * 100 / bytetotal);
                // The notification is posted only when the whole percent changes, which limits it
                // to about one update per percent rather than one per buffer.
                if (runPercent != updatePercent) {
                    updateProgress(runPercent);
                }
                updatePercent = runPercent;
            }
            // The ongoing notification can't be dismissed by the user, so it is cancelled here
            // after the installer has been launched.
            installAPk(apkFile);
            mNotifyManager.cancel(NOTIFICATION_ID);
        } catch (Exception e) {
            Log.e(TAG, "download apk file error");
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    private void updateProgress(int progress) {
        // An empty intent makes tapping the notification open nothing in particular, and
        // FLAG_CANCEL_CURRENT replaces the previous PendingIntent on each update.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setContentTitle("下载中..." + progress + "%");
        mBuilder.setProgress(100, progress, false);
        mBuilder.setShowWhen(false);//不显示时间戳
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void installAPk(File uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // Makes the file readable by other apps, such as the installer given a file Uri; the
            // process is started but not waited on.
            String[] command = {"chmod", "644", uri.toString()};
            new ProcessBuilder(command).start();
        } catch (IOException e) {
            // ignored
        }
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(uri);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // This is needed because the activity is started from a Service context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Resolves a drawable resource ID by name in this app's package; getIdentifier returns 0 when
     * no such drawable exists.
     */
    public int getResource(String name) {
        Context tempContext = this.getBaseContext();
        return getResources().getIdentifier(name, "drawable", tempContext.getPackageName());
    }
}
