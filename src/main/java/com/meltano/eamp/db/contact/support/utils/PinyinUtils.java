/*
 * Converts a string to pinyin by trimming it, then replacing each Chinese character with its
 * pinyin, joined with no separator, while other characters pass through unchanged.
 */
package com.meltano.eamp.db.contact.support.utils;

import com.github.promeg.pinyinhelper.Pinyin;

public class PinyinUtils {
	
	public static String tinytoHanyuPinyin(String str) {
		String pinyinName = "";
		char[] nameChar = str.trim().toCharArray();
		for (int i = 0; i < nameChar.length; i++) {
			if (Pinyin.isChinese(nameChar[i])) {
				pinyinName += Pinyin.toPinyin(nameChar[i]);
			}else{
				pinyinName += nameChar[i];
			}
		}
		return pinyinName;
	}
}
