/*
 * Replaces the three known emoticon codes in text with image spans. init must be called first to
 * store the application context, which the single shared instance uses to load the drawables.
 */
package com.brivotra.utils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.mocuz.akesuwang.R;

/**
 * 把文字里的表情代码换成表情图片
 **/
public class SmileyParser {
	private static final List<String> CODES = Arrays.asList("[微笑]", "[大笑]", "[哭]");
	private static final int[] SMILEYS = { R.drawable.smiley_0, R.drawable.smiley_1, R.drawable.smiley_2 };
	private static final Pattern PATTERN = Pattern.compile("\\[(微笑|大笑|哭)\\]");
	private static final SmileyParser instance = new SmileyParser();
	private Context context;

	public static void init(Context context) {
		// Keeps the application context, not the caller's, so the static instance does not hold on
		// to an activity.
		instance.context = context.getApplicationContext();
	}

	public static SmileyParser getInstance() {
		return instance;
	}

	/** 没有 init 时原样返回 **/
	public CharSequence addSmileySpans(CharSequence text) {
		if (context == null || text == null) {
			return text;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher m = PATTERN.matcher(text);
		while (m.find()) {
			// CODES and SMILEYS must stay in the same order and match the regex alternatives. For
			// example, "[大笑]" is at index 1 and maps to smiley_1.
			int res = SMILEYS[CODES.indexOf(m.group())];
			builder.setSpan(new ImageSpan(context, res), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
