/*
 * Builds the HTML page that shows an email body and wraps Android's Html conversions with a
 * version check. getEmailHtmlContent puts the body into a page with an inline stylesheet and a
 * script. The script can list images whose src starts with "cid:" or "x-mailcore-image:" and pass
 * them to a JavaScript interface named stub, and it can swap one such src for a local path. toHtml
 * and fromHtml call the Html method that takes a mode flag on Android N and later, and the older
 * form otherwise. isMailFormat uses the same address pattern as the auto-complete helper.
 */
package creator.eamp.cc.email.utils;

import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

public class EmailHtmlContentUtils {

    public static String getEmailHtmlContent(String content) {
        String mainStyle = "\n" +
                "body {\n" +
                "font-family: Helvetica;\n" +
                "font-size: 14px;\n" +
                "mail_file_word-wrap: break-mail_file_word;\n" +
                "-webkit-text-size-adjust:none;\n" +
                "-webkit-nbsp-mode: space;\n" +
                "}\n" +
                "\n" +
                "pre {\n" +
                "white-space: pre-wrap;\n" +
                "}\n" +
                ";";

        // replaceImageSrc expects an object with URLKey and LocalPathKey and changes only the
        // first image whose src starts with URLKey. findCIDImageURL calls window.stub.jsMethod, so
        // the hosting web view must expose an object under the name stub.
        String mainJavascript = "var imageElements = function() {\n" +
                "var imageNodes = document.getElementsByTagName('img');\n" +
                "return [].slice.call(imageNodes);\n" +
                "};\n" +
                "\n" +
                "var findCIDImageURL = function() {\n" +
                "var images = imageElements();\n" +
                "\n" +
                "var imgLinks = [];\n" +
                "for (var i = 0; i < images.length; i++) {\n" +
                "var url = images[i].getAttribute('src');\n" +
                "if (url.indexOf('cid:') == 0 || url.indexOf('x-mailcore-image:') == 0)\n" +
                "imgLinks.push(url);\n" +
                "}\n" +
                "window.stub.jsMethod(imgLinks);\n" +
                "};\n" +
                "\n" +
                "var replaceImageSrc = function(info) {\n" +
                "var images = imageElements();\n" +
                "\n" +
                "for (var i = 0; i < images.length; i++) {\n" +
                "var url = images[i].getAttribute('src');\n" +
                "if (url.indexOf(info.URLKey) == 0) {\n" +
                "images[i].setAttribute('src', info.LocalPathKey);\n" +
                "break;\n" +
                "}\n" +
                "}\n" +
                "};\n";

        // The zero-size iframe requests the "x-mailcore-msgviewloaded:" URL, which a web view
        // client can intercept to learn that the page has loaded.
        String template = "<html><head><script>@@js@@</script><style>@@mainStyle@@</style></head><body>@@body@@</body><iframe src='x-mailcore-msgviewloaded:' style='width: 0px; height: 0px; border: none;'></iframe></html>";

        // Replacements run in order and content goes in last, so placeholder text inside the body
        // is left untouched. Content is inserted as is, so it must already be HTML, and a null
        // content throws.
        return template.replace("@@js@@", mainJavascript).replace("@@mainStyle@@", mainStyle).replace("@@body@@", content);
    }

    public static String toHtml(String text) {
        String htmlString;
        SpannableString spannableString = new SpannableString(text);
        // Html.toHtml with a mode flag exists only from API 24, hence the branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmlString = Html.toHtml(spannableString, Html.FROM_HTML_MODE_LEGACY);
        } else {
            htmlString = Html.toHtml(spannableString);
        }
        return htmlString;
    }

    public static Spanned fromHtml(String source) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(source);
        }
        return result;
    }


    public static boolean isMailFormat(String email) {
        String ruleString = "^([a-zA-Z0-9_\\.\\-])+@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
        return email.matches(ruleString);
    }
}
