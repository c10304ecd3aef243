package creator.eamp.cc.circle.utils;

import android.content.Context;

import java.net.URLDecoder;

/**
 * Text of a post as it is to be shown: %-escaped text (as it may come from the server) is decoded;
 * plain text or text that is no valid escape is returned as it is.
 */
public class UrlUtils {

    public static String formatUrlString(String content, Context context) {
        // Text without a '%' cannot hold an escape, so it is returned untouched, as is null.
        if (content == null || content.indexOf('%') < 0) {
            return content;
        }
        try {
            // "+" is kept as it is: posts are plain text, not form data.
            return URLDecoder.decode(content.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            // A broken escape such as a trailing '%' makes decode throw, and the text is then
            // shown raw. For example, "a+b%20c" decodes to "a+b c".
            return content;
        }
    }
}
