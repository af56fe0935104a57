/*
 * An EditText that, when asked, adds an input filter dropping characters in the range 0x4E00 to
 * 0x9FA5.
 */
package com.fennovel.app.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

public class ContainsEmojiEditText extends EditText {
	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** When true, typed or pasted Chinese characters are dropped. */
	public void setFilteringChinese(boolean filtering) {
		// Passing false does not remove a filter added by an earlier call.
		if (!filtering) {
			return;
		}
		InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
		filters[filters.length - 1] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (c < 0x4E00 || c > 0x9FA5) {
						kept.append(c);
					}
				}
				// Returning null tells Android to accept the input unchanged. For "a", then one
				// character in the range, then "b", the filter returns "ab".
				return kept.length() == end - start ? null : kept;
			}
		};
		setFilters(filters);
	}
}
