/*
 * Input filter that lowercases typed or pasted text. It scans the inserted range and, at the first
 * uppercase character, lowercases the whole range, keeping any spans; e.g. "Ab" becomes "ab".
 */
package com.mirovik.vku.data;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * EditText的过滤器，能够自动将大写转成小写
 */
public class LowerCaseFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		for (int i = start; i < end; i++) {
			if (Character.isUpperCase(source.charAt(i))) {
				char[] v = new char[end - start];
				TextUtils.getChars(source, start, end, v, 0);
				String s = new String(v).toLowerCase();
				if (source instanceof Spanned) {
					SpannableString sp = new SpannableString(s);
					TextUtils.copySpansFrom((Spanned) source, start, end, null,
							sp, 0);
					return sp;
				} else {
					return s;
				}
			}
		}
		// No uppercase character was found, so null tells the framework to keep the input
		// unchanged.
		return null;
	}
}
