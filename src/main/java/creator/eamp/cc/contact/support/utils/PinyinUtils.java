/*
 * Turns a string into pinyin one character at a time through the Pinyin helper library, keeping
 * characters that are not Chinese as they are.
 */
package creator.eamp.cc.contact.support.utils;

import com.github.promeg.pinyinhelper.Pinyin;

public class PinyinUtils {
    /**
     * 字符串转拼音
     * 如果不是汉字则保留不变
     *
     * @param ChineseLanguage 待转换汉字
     */
    public static String tinytoHanyuPinyin(String ChineseLanguage) {
        // The input is trimmed first, so leading and trailing whitespace is dropped; a null
        // argument throws here.
        char[] cl_chars = ChineseLanguage.trim().toCharArray();
        String hanyupinyin = "";

        for (int i = 0; i < cl_chars.length; i++) {
            if (Pinyin.isChinese(cl_chars[i])) {// 如果字符是中文,则将中文转为汉语拼音
                hanyupinyin += Pinyin.toPinyin(cl_chars[i]);
            } else {
                hanyupinyin += cl_chars[i];
            }
        }
        return hanyupinyin;
    }
}
