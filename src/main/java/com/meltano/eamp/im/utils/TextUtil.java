/*
 * Maps a file name to an attachment icon by its suffix. isFileSuffix tests a name against a set of
 * endings, and getAttachIconBySuffix tries the icon groups in a fixed order, returning the first
 * match or the unknown icon.
 */
package com.meltano.eamp.im.utils;

import com.meltano.eamp.im.R;

public class TextUtil
{
    /**
     * 是文件后缀名
     * 
     * @param fileName
     *            文件路径
     * @param extension
     *            后缀名参数
     */
    public static boolean isFileSuffix(String fileName, String[] extension)
    {
        if (extension != null)
        {
            for (String s : extension)
            {
                // Matching is a case-sensitive endsWith check, so "A.PDF" does not match ".pdf". A
                // null name or a null array gives false.
                if (fileName != null && fileName.endsWith(s))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获得文件后缀名判断类型返回图标
     * 
     * @param fileName
     *            文件路径
     * @return 图标资源ID
     */
    public static int getAttachIconBySuffix(String fileName)
    {
        // 默认为未知
        int resID = R.drawable.icon_file_type_unknown;
        // Groups are checked in order and the first match wins. "mkv" has no dot, so any name
        // ending in those letters gets the video icon.
        if (isFileSuffix(fileName,
                new String[]
                { ".txt" }))
        {
            resID = R.drawable.icon_file_type_txt;
        } else if (isFileSuffix(fileName, new String[]
        { ".pdf", ".pdfs", ".ppts" }))
        {
            resID = R.drawable.icon_file_type_pdf;
        } else if (isFileSuffix(fileName, new String[]
        { ".excel", ".xlsx", ".xls" }))
        {
            resID = R.drawable.icon_file_type_ex;
        } else if (isFileSuffix(fileName, new String[]
        { ".doc", ".docs", ".docx" }))
        {
            resID = R.drawable.icon_file_type_word;
        } else if (isFileSuffix(fileName, new String[]
        { ".zip", ".rar", ".tar" }))
        {
            resID = R.drawable.icon_file_type_zip;
        } else if (isFileSuffix(fileName, new String[]
        { ".3gp", ".mp4", "mkv" }))
        {
            resID = R.drawable.icon_file_type_video;
        } else if (isFileSuffix(fileName, new String[]
        { ".png", ".jpg", ".jpeg" }))
        {
            resID = R.drawable.icon_file_type_photo;
        }
        return resID;
    }
}
