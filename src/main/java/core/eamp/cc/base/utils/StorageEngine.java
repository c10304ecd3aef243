/*
 * Builds and creates the app's directory layout: per-user DATA, CACHE, MEDIA and FILE folders
 * under the app data directory, plus an external folder named by app ID. It also provides plain
 * text and byte file read, write and delete helpers. initPath creates the folders, then publishes
 * subfolder paths of the external folder into static fields on MyApplicationWrapper. The per-user
 * paths depend on DE.getUserId at the moment of each call.
 */
package core.eamp.cc.base.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.velvavo.eamp.base.application.MyApplicationWrapper;

import core.eamp.cc.base.engine.DE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Scanner;

public class StorageEngine {
    /**
     * The main path must be created before its subfolders, because createPath creates only the
     * last directory level.
     */
    public static void initPath() {
        createPath(getMainPath());
        createPath(getDataPath());
        createPath(getCachePath());
        createPath(getMediaPath());
        createPath(getFilePath());
        createPath(getExternalPath());
        initDiskCacheDir();
    }

    public static boolean createPath(String path) {
        File file = new File(path);
        // mkdir returns false if the directory already exists or its parent is missing; no parents
        // are created.
        return file.mkdir();
    }

    public static String readFile(String path) {
        String content;
        try {
            File file = new File(path);
            if (!file.exists()) return null;
            Scanner scanner = new Scanner(file, "UTF-8");
            // The \A delimiter makes the whole file one token. An empty file makes next() throw,
            // so that case ends in null after the retry.
            try { content = scanner.useDelimiter("\\A").next(); } finally { scanner.close(); }
            return content;
        } catch (Exception e) {
            // Any failure is retried once with the same steps before null is returned.
            try {
                File file = new File(path);
                if (!file.exists()) return null;
                Scanner scanner = new Scanner(file, "UTF-8");
                try { content = scanner.useDelimiter("\\A").next(); } finally { scanner.close(); }
                return content;
            } catch (Exception retryError) {
                retryError.printStackTrace();
            }
        }
        return null;
    }

    public static boolean writeFile(String path, String content) {
        try {
            // PrintStream keeps write errors internally instead of throwing, so the catch mainly
            // sees failures to open the file.
            PrintStream out = new PrintStream(new FileOutputStream(path));
            out.print(content);
            out.close();
            return true;
        } catch (Exception e) {
            try {
                PrintStream out = new PrintStream(new FileOutputStream(path));
                out.print(content);
                out.close();
            } catch (Exception retryError) {
            }
        }
        return false;
    }

    public static boolean writeFile(String path, byte[] content) {
        try {
            FileOutputStream ou = new FileOutputStream(path);
            // The finally block closes the stream even when the write throws.
            try { ou.write(content); } finally { ou.close(); }
            return true;

        } catch (Exception e) {
            try {
                FileOutputStream ou = new FileOutputStream(path);
                try { ou.write(content); } finally { ou.close(); }
            } catch (Exception retryError) {
            }
        }
        return false;
    }

    public static boolean removeFile(String path) {
        File file = new File(path);
        // Returns false when the file is missing or is a non-empty directory.
        return file.delete();
    }

    /**
     * 获取外部文件路径
     *
     * @return 外部文件路径 或者 null
     */
    public static String getExternalPath() {
        // Prefers the app-specific external files directory and falls back to the internal cache
        // directory. Both results end in the app ID and a slash, and null is returned if neither
        // directory is available.
        String packageName = MyApplicationWrapper.getAppID() + "/";
        String realPath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //外部存储可用
            File externalFilesDir = MyApplicationWrapper.getContext().getExternalFilesDir(null);
            if (externalFilesDir != null) {
                realPath = externalFilesDir.getAbsolutePath() + File.separator + packageName;
            }
        }
        if (realPath == null) {
            File cacheDir = MyApplicationWrapper.getContext().getCacheDir();
            if (cacheDir != null && cacheDir.exists()) {
                realPath = cacheDir.getPath() + File.separator + packageName;
            }
        }

        return realPath;
    }

    /**
     * Points under the shared DCIM/Camera folder of external storage. initPath does not create it.
     */
    public static String getImagePath() {
        String packageName = MyApplicationWrapper.getAppID() + "/";
        String realPath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //外部存储可用
            File externalFilesDir = Environment.getExternalStorageDirectory();

            if (externalFilesDir != null) {
                realPath = externalFilesDir.getPath() + File.separator + "DCIM/Camera/" + packageName;
            }

        }
        if (realPath == null) {
            File cacheDir = MyApplicationWrapper.getContext().getCacheDir();
            if (cacheDir != null && cacheDir.exists()) {
                realPath = cacheDir.getPath() + File.separator + "DCIM/Camera/" + packageName;
            }
        }

        return realPath;
    }

    /**
     * 扩展缓存文件夹的位置
     */
    public static void initDiskCacheDir() {
        // Subfolder names are appended directly because getExternalPath already ends with a slash.
        MyApplicationWrapper.DISK_CSU_ROOT_PATH = getExternalPath();
        MyApplicationWrapper.DISK_PATH_VERSION = MyApplicationWrapper.DISK_CSU_ROOT_PATH + "VERSION/";
        MyApplicationWrapper.DISK_PATH_MESSAGE = MyApplicationWrapper.DISK_CSU_ROOT_PATH + "MESSAGE/";
        MyApplicationWrapper.DEVICEID_SD_PATH = MyApplicationWrapper.DISK_CSU_ROOT_PATH + "DEVICE/";
        MyApplicationWrapper.MAIL_SD_PATH = MyApplicationWrapper.DISK_CSU_ROOT_PATH + "MAIL/";
    }

    public static String getAppPath() {
        String appPath = null;
        PackageManager packageManager = MyApplicationWrapper.getContext().getPackageManager();
        String packageName = MyApplicationWrapper.getContext().getPackageName();
        try {
            // Yields the app's private data directory; any lookup failure leaves null.
            PackageInfo pInfo = packageManager.getPackageInfo(packageName, 0);
            appPath = pInfo.applicationInfo.dataDir;
        } catch (Exception e) {
        }
        return appPath;
    }

    public static String getMainPath() {
        String appPath = getAppPath();
        String userId = DE.getUserId();
        // A blank user ID maps to a shared tourist folder. For example, with dataDir /d and user
        // ID 42 the result is /d/42/, and with no user ID it is /d/tourist/.
        if (!StrUtils.isBlank(userId)) {
            return appPath + "/" + userId + "/";
        } else return appPath + "/tourist/";
    }

    public static String getDataPath() {
        return getMainPath() + "DATA/";
    }

    public static String getCachePath() {
        return getMainPath() + "CACHE/";
    }

    public static String getMediaPath() {
        return getMainPath() + "MEDIA/";
    }

    public static String getFilePath() {
        return getMainPath() + "FILE/";
    }
}
