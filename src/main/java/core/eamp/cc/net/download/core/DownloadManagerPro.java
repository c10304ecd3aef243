/*
 * Downloads files over HTTP into one folder and reports progress to a listener. The shared
 * instance is set up with init, and addTask registers a url and fixes the target path.
 * startDownload runs that task on a new thread, streaming the body to disk and updating the task's
 * ReportStructure as it goes. Task records and overwrite flags are kept in sparse arrays keyed by
 * task id and are accessed under the instance lock.
 */
package core.eamp.cc.net.download.core;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.webkit.MimeTypeMap;

import core.eamp.cc.net.download.report.ReportStructure;
import core.eamp.cc.net.download.report.listener.DownloadManagerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files into one folder, one task at a time per call of startDownload, and reports
 * the progress to a DownloadManagerListener (on the download thread).
 */
public class DownloadManagerPro {

    private static DownloadManagerPro instance;

    private final OkHttpClient client = new OkHttpClient();
    private final SparseArray<ReportStructure> tasks = new SparseArray<>();
    private final SparseBooleanArray overwrites = new SparseBooleanArray();
    private String saveFolder;
    private DownloadManagerListener listener;
    /**
     * Ids start at 1 and go up by one for each added task.
     */
    private int nextId = 1;

    /**
     * One instance is shared by all callers; it is created on the first call.
     */
    public static synchronized DownloadManagerPro getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManagerPro();
        }
        return instance;
    }

    /**
     * @param saveFolder folder the files go to
     * @param maxChunks  parts a file may be fetched in (one stream here)
     * @param listener   progress listener
     */
    public void init(String saveFolder, int maxChunks, DownloadManagerListener listener) {
        // saveFolder must be set before addTask, because savePath builds every path on it.
        this.saveFolder = saveFolder;
        this.listener = listener;
    }

    public void setDownloadManagerListener(DownloadManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Adds a task; the file is saved as saveName plus the extension of the url (or of the answer's
     * content type).
     *
     * @param overwrite replace a file of that name (else a number is added to the name)
     * @param priority  no effect: tasks start when startDownload is called
     * @return the task id
     */
    public synchronized int addTask(String saveName, String url, boolean overwrite, boolean priority) {
        ReportStructure task = new ReportStructure();
        task.id = nextId++;
        task.name = saveName;
        task.url = url;
        // The extension comes from the url at this point, and download may change the path later
        // if the url has none. For example, saveName report with a url ending in a.pdf gives
        // folder/report.pdf. If that file exists and overwrite is false, it gives
        // folder/report(1).pdf.
        task.saveAddress = savePath(saveName, MimeTypeMap.getFileExtensionFromUrl(url), overwrite);
        tasks.put(task.id, task);
        overwrites.put(task.id, overwrite);
        return task.id;
    }

    public synchronized ReportStructure singleDownloadStatus(int taskId) {
        return tasks.get(taskId);
    }

    /** Starts the task on its own thread. */
    public void startDownload(final int taskId) throws IOException {
        // An unknown id throws at once, before any thread starts.
        final ReportStructure task = singleDownloadStatus(taskId);
        if (task == null) {
            throw new IOException("no download task " + taskId);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        }).start();
    }

    private void download(ReportStructure task) {
        // The listener is copied into a local, so the progress calls of one download go to one
        // listener even if setDownloadManagerListener changes it meanwhile. It is read again for
        // the final calls.
        DownloadManagerListener l = listener;
        if (l != null) l.OnDownloadStarted(task.id);
        try (Response response = client.newCall(new Request.Builder().url(task.url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // The content type is used only when the url has no extension; for example, image/png
            // gives png. The overwrite flag is read under the lock because addTask writes the
            // arrays.
            if (MimeTypeMap.getFileExtensionFromUrl(task.url).isEmpty() && body.contentType() != null) {
                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(
                        body.contentType().type() + "/" + body.contentType().subtype());
                if (ext != null) {
                    boolean overwrite;
                    synchronized (this) {
                        overwrite = overwrites.get(task.id);
                    }
                    task.saveAddress = savePath(task.name, ext, overwrite);
                }
            }
            // contentLength is -1 when the size is unknown; then no progress is reported, only the
            // final calls.
            task.fileSize = body.contentLength();
            new File(task.saveAddress).getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(task.saveAddress)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                    task.downloadLength += n;
                    if (l != null && task.fileSize > 0) {
                        // Progress is a percentage of bytes so far; for example, 2,500 of 10,000
                        // bytes gives 25.0.
                        l.onDownloadProcess(task.id, task.downloadLength * 100.0 / task.fileSize, task.fileSize);
                    }
                }
            }
            task.finished = true;
            l = listener;
            // The four completion calls are made together, because the file arrives as a single
            // stream.
            if (l != null) {
                l.OnDownloadFinished(task.id);
                l.OnDownloadRebuildStart(task.id);
                l.OnDownloadRebuildFinished(task.id);
                l.OnDownloadCompleted(task.id);
            }
        } catch (IOException | IllegalArgumentException e) {
            l = listener;
            if (l != null) l.connectionLost(task.id);
        }
    }

    private String savePath(String name, String ext, boolean overwrite) {
        // Adds a trailing slash if missing. Unless overwrite is set, it then tries name(1),
        // name(2) and so on until a free name is found; for example, a taken report.pdf gives
        // report(1).pdf.
        String folder = saveFolder.endsWith("/") ? saveFolder : saveFolder + "/";
        String suffix = ext == null || ext.isEmpty() ? "" : "." + ext;
        String path = folder + name + suffix;
        for (int i = 1; !overwrite && new File(path).exists(); i++) {
            path = folder + name + "(" + i + ")" + suffix;
        }
        return path;
    }
}
