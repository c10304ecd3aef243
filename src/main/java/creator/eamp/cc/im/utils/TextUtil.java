/*
 * Turns text holding ${...} tokens into a SpannableString in which each known token is covered by
 * an image span. Each token is looked up in Constant's maps to get a drawable name, which is then
 * resolved to a resource id by name at run time. The two span builders differ only in how they
 * size the image. The class also maps a file name's suffix to a file-type icon through an ordered
 * chain of suffix checks.
 */
package creator.eamp.cc.im.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;

import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.constant.Constant;
import creator.eamp.cc.im.ui.view.AlignImageSpan;

public class TextUtil {
    /**
     * 根据图片生成输出图标
     *
     * @param context
     * @param text
     */
    public static SpannableString generIcon(Context context, String text, double potiro) {
        // The spannable is one character longer than text; all span indexes come from text, so
        // they stay in range.
        SpannableString spanna = new SpannableString(text + " ");
        int index_start = 0;
        while (true) {
            index_start = text.indexOf("${", index_start);
            if (index_start == -1) {
                break;
            } else {
                // The closing brace is searched for from the token start, and a token with no
                // closing brace ends the whole scan.
                int index_end = text.indexOf("}", index_start);
                if (index_end == -1) {
                    break;
                } else {
                    String emojiConstant = text.substring(index_start, index_end + 1);
                    // Unknown tokens are left as plain text.
                    if (Constant.getEmoji().containsKey(emojiConstant)) {
                        int imageId =
                                context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + Constant.getEmoji().get(emojiConstant), null,
                                        null);
                        Drawable drawable = context.getResources().getDrawable(imageId);
                        // Scales the intrinsic size by potiro: for example, a 48x48 drawable with
                        // potiro 0.5 gets 24x24 bounds.
                        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * potiro),
                                (int) (drawable.getIntrinsicHeight() * potiro));
                        AlignImageSpan imageSpan = new AlignImageSpan(drawable, 4);
                        spanna.setSpan(imageSpan, index_start, index_end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // The search resumes one character past the previous ${ rather than past the
                    // }, so in "${a${b}" the second pass still finds "${b}" at index 3.
                    index_start++;
                }
            }
        }
        return spanna;
    }

    /**
     * 根据图片生成输出图标
     *
     * @param context
     * @param text
     */
    public static SpannableString getMessageIcon(Context context, String text, float potiro) {
        SpannableString spanna = new SpannableString(text + " ");
        int index_start = 0;
        while (true) {
            index_start = text.indexOf("${", index_start);
            if (index_start == -1) {
                break;
            } else {
                int index_end = text.indexOf("}", index_start);
                if (index_end == -1) {
                    break;
                } else {
                    String emojiConstant = text.substring(index_start, index_end + 1);
                    String drawableConstant = Constant.getEmoji().get(emojiConstant);

                    // The emoji map takes priority; the drawable map is consulted only when the
                    // emoji value is blank.
                    if (StrUtils.isBlank(drawableConstant)) {
                        drawableConstant = Constant.getDrawable().get(emojiConstant);
                    }

                    if (Constant.getEmoji().containsKey(emojiConstant) || Constant.getDrawable().containsKey(emojiConstant)) {
                        int imageId =
                                context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + drawableConstant, null,
                                        null);
                        Drawable drawable = context.getResources().getDrawable(imageId);
                        int imageWidth = drawable.getIntrinsicWidth();
                        int imageHeight = drawable.getIntrinsicHeight();
                        // Height is fixed at 0.8*potiro, and width follows the drawable's aspect
                        // ratio: for example, potiro 50 on a 60x40 image gives 60x40 bounds.
                        drawable.setBounds(0, 0, (int) (0.8 * potiro * imageWidth / imageHeight), (int) (0.8 * potiro));
                        AlignImageSpan imageSpan = new AlignImageSpan(drawable, 4);
                        spanna.setSpan(imageSpan, index_start, index_end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    index_start++;
                }
            }
        }
        return spanna;
    }

    /**
     * 获取文档图标
     * 根据文件后缀返回来获取图标
     *
     * @param fileName
     */
    public static int getAttachIconBySuffix(String fileName) {
        // Checks run in order and the first matching group wins; a null name matches nothing and
        // keeps the unknown icon. Matching is case-sensitive, so "A.PDF" also gets the unknown
        // icon.
        int icon = R.drawable.icon_file_type_unknown;

        if (isFileSuffix(fileName, new String[]{".txt"})) {
            icon = R.drawable.icon_file_type_txt;
        } else if (isFileSuffix(fileName, new String[]{".pdf", ".pdfs", ".ppts"})) {
            icon = R.drawable.icon_file_type_pdf;
        } else if (isFileSuffix(fileName, new String[]{".excel", ".xlsx", ".xls"})) {
            icon = R.drawable.icon_file_type_ex;
        } else if (isFileSuffix(fileName, new String[]{".doc", ".docs", ".docx"})) {
            icon = R.drawable.icon_file_type_word;
        } else if (isFileSuffix(fileName, new String[]{".zip", ".rar", ".tar"})) {
            icon = R.drawable.icon_file_type_zip;
        } else if (isFileSuffix(fileName, new String[]{".3gp", ".mp4", "mkv"})) {
            icon = R.drawable.icon_file_type_video;
        } else if (isFileSuffix(fileName, new String[]{".png", ".jpg", ".jpeg"})) {
            icon = R.drawable.icon_file_type_photo;
        }
        return icon;
    }

    /**
     * 比较文件后缀
     *
     * @param fileName
     * @param FileSuffixes
     */
    public static boolean isFileSuffix(String fileName, String[] FileSuffixes) {
        boolean is = false;
        if (FileSuffixes != null) {
            for (String FileSuffix : FileSuffixes) {
                // This is a plain endsWith test, so an empty suffix matches any non-null name; a
                // null name or a null array returns false.
                if (fileName != null && fileName.endsWith(FileSuffix)) {
                    return true;
                }
            }
        }
        return is;
    }
}
