package com.meltano.eamp.db.contact.support.utils;

import com.meltano.eamp.db.contact.entity.Contact;

import java.util.Comparator;

/**
 * 按首字母排序，"@"排在最前，"#"排在最后
 */
public class PinyinComparator implements Comparator<Contact> {

	@Override
	public int compare(Contact o1, Contact o2) {
		// Equal keys compare as 0; otherwise "@" on the left or "#" on the right wins first.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
