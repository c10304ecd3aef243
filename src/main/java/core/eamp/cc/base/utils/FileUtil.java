package core.eamp.cc.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: names, sizes, MIME types, opening a file in another app, and small text files.
 */
public class FileUtil {

    /**
     * The MIME type for the file's extension; any type for unknown ones.
     */
    public static String getMIMEType(String path) {
        String ext = StrUtils.getExtensionByURL(path).toLowerCase();
        String type = ext.length() == 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }

    /**
     * A view intent for the file with the given type. From Android 7 the file is shared through
     * the app's FileProvider ("<package>.fileprovider") with read permission.
     */
    public static Intent getUriIntent(Context context, String type, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed when the intent is started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared in the manifest, and the file must lie
            // under its configured paths; otherwise getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
        return intent;
    }

    /**
     * The last path segment.
     */
    public static String getFileNameByAbsolutePath(String path) {
        if (path == null) {
            return "";
        }
        // With no slash, lastIndexOf gives -1 and the whole string is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The file name without its extension.
     */
    public static String getFileNameNoEx(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // dot > 0 keeps a name like ".nomedia" whole.
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public static boolean isExistsFile(String path) {
        return !StrUtils.isBlank(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Directories are never deleted; a missing file also gives false.
        return file.isFile() && file.delete();
    }

    /**
     * The file's length in bytes; 0 when it is missing.
     */
    public static long getFilseSize(String path) {
        if (StrUtils.isBlank(path)) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /**
     * A byte count as text, e.g. "1.50KB".
     */
    public static String getFormatSize(long size) {
        return StrUtils.getFormatSize(size);
    }

    /**
     * The whole file as UTF-8 text; "" when it cannot be read.
     */
    public static String readFileData(String path) {
        InputStream in = null;
        try {
            File file = new File(path);
            if (!file.isFile()) {
                return "";
            }
            in = new FileInputStream(file);
            // The buffer is sized from the length at this moment; bytes added to the file later
            // are not read.
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            while (read < buffer.length) {
                // read may return fewer bytes than asked, so the loop continues until the buffer
                // is full or the stream ends.
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded.
            return new String(buffer, 0, read, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * Writes the text as UTF-8 to dir/fileName, creating the folder and replacing the file.
     */
    public static boolean writeFileData(String dir, String fileName, String content) {
        OutputStream out = null;
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                // If mkdirs fails, opening the stream throws and the method returns false.
                folder.mkdirs();
            }
            // Without append, an existing file is truncated.
            out = new FileOutputStream(new File(folder, fileName));
            out.write(content.getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Errors on close are ignored so they do not replace the method's result.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
