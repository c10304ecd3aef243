/*
 * Downloads the file named by the intent's "url" extra into the external storage folder, showing
 * an ongoing progress notification while the bytes are copied. IntentService runs onHandleIntent
 * on a worker thread, one intent at a time, so the shared builder and manager fields are set up
 * per intent before updateProgress uses them. After a complete read the file is handed to a viewer
 * chosen by its MIME type. The notification is cancelled on success and on failure, and the
 * streams are closed in finally.
 */
package eamp.cc.com.eamp.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import core.eamp.cc.base.utils.FileUtil;
import core.eamp.cc.base.utils.StorageEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownService extends IntentService {

    /**
     * Read chunk of 10 KB per loop pass.
     */
    private static final int BUFFER_SIZE = 10 * 1024;
    private static final String TAG = "FileDownService";

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * One id is used for notify, cancel and the PendingIntent request code, so each progress
     * update replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 0;

    public FileDownService() {
        super("FileDownService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // These fields are rebuilt for each intent; updateProgress relies on them being set before
        // the loop starts.
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mBuilder = new NotificationCompat.Builder(this);
        String title = getString(getApplicationInfo().labelRes);
        int icon = getApplicationInfo().icon;

        mBuilder.setContentTitle(title).setSmallIcon(icon);
        // Replaces the app icon set just above with the drawable named ic_launcher; getResource
        // yields 0 if no such drawable exists.
        mBuilder.setSmallIcon(getResource("ic_launcher"));
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), getResource("ic_launcher")));
        // Ongoing and not auto-cancelled, so the user cannot swipe it away; it disappears only
        // through the explicit cancel calls.
        mBuilder.setAutoCancel(false);
        mBuilder.setOngoing(true);
        mBuilder.setShowWhen(false);

        String fileUrl = intent.getStringExtra("url");
        Log.i(TAG, fileUrl);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // Asking for an unencoded body makes the reported content length match the bytes
            // actually read, which keeps the percentage accurate.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            final long length = conn.getContentLength();
            long offset = 0;
            is = conn.getInputStream();

            File downDst = null;
            File fileDownPath = new File(StorageEngine.getExternalPath());
            if (!fileDownPath.exists()) {
                fileDownPath.mkdirs();
            }
            // The name is everything after the last slash, so a URL ending in "/docs/report.pdf"
            // saves as "report.pdf"; an existing file with that name is overwritten by the stream
            // below.
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
            downDst = new File(fileDownPath, fileName);
            fos = new FileOutputStream(downDst);
            byte[] buffer = new byte[BUFFER_SIZE];
            int oldProgress = 0;
            while (true) {
                int read = is.read(buffer);
                if (read == -1) {
                    break;
                }
                offset += read;
                fos.write(buffer, 0, read);

                // The product is computed in long before the cast, so large files do not overflow
                // int; for example 25,600 of 102,400 bytes gives 25.
                int progress = (int) ((offset * 100) / length);

                // Notifying only when the whole percentage changes limits updates to about one per
                // percent instead of one per 10 KB chunk.
                if (progress != oldProgress) {
                    updateProgress(progress);
                }
                oldProgress = progress;
            }
            // The progress notification is removed on success and also on failure.
            openFile(downDst);

            mNotifyManager.cancel(NOTIFICATION_ID);
            return;
        } catch (Exception e) {
            Log.e(TAG, "download  file error");
            mNotifyManager.cancel(NOTIFICATION_ID);
        } finally {

            // Runs after the return on success as well as after the catch, so both streams are
            // closed on every path.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

        }

    }

    /**
     * Each call makes a new PendingIntent over an empty Intent, and FLAG_CANCEL_CURRENT replaces
     * the previous one under the same request code; the title is swapped for the percentage text.
     */
    private void updateProgress(int progress) {

        PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(contentIntent);

        mBuilder.setContentTitle("下载中..." + progress + "%");
        mBuilder.setProgress(100, progress, false);
        mBuilder.setShowWhen(false);
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * FileUtil supplies the MIME type and a view intent for the file; any failure, such as no app
     * to open it, is printed and otherwise ignored.
     */
    private void openFile(File file) {
        try {
            String type = FileUtil.getMIMEType(file.getPath());
            Intent intent = FileUtil.getUriIntent(this, type, file);

            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Looks up a drawable id by name in this app's package; Resources.getIdentifier returns 0 when
     * the name is not found.
     */
    public int getResource(String imageName) {
        Context ctx = getBaseContext();
        return getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
    }

}
