package core.eamp.cc.base.utils;

import android.webkit.MimeTypeMap;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * String helpers of the core package: object to text, blank checks, URL parts, MD5 and file
 * extensions.
 */
public class StrUtils {

    /**
     * Null, "" and the text "null" give ""; any other object gives its toString.
     */
    public static String o2s(Object o) {
        // The equals checks compare against String values only. A StringBuilder holding "null" is
        // not caught here and comes back as "null".
        if (o == null || "".equals(o) || "null".equals(o)) {
            return "";
        }
        return o.toString();
    }

    /**
     * True for null and for text that is empty after trimming. The text "null" is not blank.
     */
    public static boolean isBlank(Object o) {
        // trim removes only characters up to U+0020, so text made only of non-breaking spaces is
        // not blank.
        return o == null || o.toString().trim().length() == 0;
    }

    /**
     * The part of a URL before "?", or the whole URL when it has no query; null for a blank URL.
     */
    public static String UrlPage(String url) {
        if (isBlank(url)) {
            return null;
        }
        String trimmed = url.trim();
        int index = trimmed.indexOf('?');
        return index >= 0 ? trimmed.substring(0, index) : trimmed;
    }

    /**
     * The query parameters of a URL as name to value; empty when there is no query. A name
     * without "=" maps to "".
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<>();
        if (isBlank(url)) {
            return params;
        }
        String trimmed = url.trim();
        int index = trimmed.indexOf('?');
        if (index < 0) {
            return params;
        }
        String query = trimmed.substring(index + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        // Only the first "?" starts the query. For example, "a?x=1&y&z=2#top" gives x="1", y=""
        // and z="2". Values are not URL-decoded, and a repeated name keeps its last value.
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            // The pair splits at the first "=", so "k=a=b" maps k to "a=b".
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; "" for null.
     */
    public static String toMD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255, so each byte gives exactly two hex
                // digits and the 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True when the text starts with http:// or https://, in any case.
     */
    public static boolean isUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * The extension of the last path segment of a URL, without the dot; "" when it has none.
     */
    public static String getExtensionByURL(String url) {
        if (isBlank(url)) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // A trailing dot ("file.") gives "". A leading dot (".bashrc") gives "bashrc".
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }

    /**
     * The extension for a file type: a MIME type such as "image/png" gives "png"; a bare
     * extension such as "pdf" or ".pdf" is returned without the dot; "" when unknown.
     */
    public static String getExtensionByFileType(String fileType) {
        if (isBlank(fileType) || "null".equals(fileType)) {
            return "";
        }
        String type = fileType.trim().toLowerCase();
        if (type.contains("/")) {
            // MimeTypeMap knows only registered types. An unknown type gives null, which becomes
            // "" here.
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            return ext == null ? "" : ext;
        }
        return type.startsWith(".") ? type.substring(1) : type;
    }

    /**
     * A byte count as text in B, KB, MB, GB or TB with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String getFormatSize(double size) {
        // The steps are 1024 apart. Sizes under 1024 are printed as the raw double, so 512 gives
        // "512.0B".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString rounds the shown decimal text, so 1.005 becomes 1.01.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
