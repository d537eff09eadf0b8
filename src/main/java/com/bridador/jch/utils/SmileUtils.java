/*
 * Turns emoticon text codes into ImageSpan pictures inside a Spannable. A static block pairs each
 * public code constant with its drawable and stores a literal-match Pattern for each code in
 * insertion order. addSmiles scans the text once per pattern and attaches an image span over every
 * match, getSmiledText first wraps plain text in a new Spannable, and containsKey tests whether a
 * string is exactly one code.
 */
package com.bridador.jch.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.bridador.jch.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字代码（如 "[微笑]"）与表情图片 ee_1 ~ ee_35 互转。
 * 表情面板按图片名 ee_N 用反射取同名字段得到代码，所以字段名要与图片名一致。
 */
public class SmileUtils {

	public static final String ee_1 = "[微笑]";
	public static final String ee_2 = "[大笑]";
	public static final String ee_3 = "[开心]";
	public static final String ee_4 = "[眨眼]";
	public static final String ee_5 = "[害羞]";
	public static final String ee_6 = "[亲亲]";
	public static final String ee_7 = "[酷]";
	public static final String ee_8 = "[得意]";
	public static final String ee_9 = "[调皮]";
	public static final String ee_10 = "[惊讶]";
	public static final String ee_11 = "[难过]";
	public static final String ee_12 = "[大哭]";
	public static final String ee_13 = "[生气]";
	public static final String ee_14 = "[发怒]";
	public static final String ee_15 = "[尴尬]";
	public static final String ee_16 = "[疑问]";
	public static final String ee_17 = "[无语]";
	public static final String ee_18 = "[睡觉]";
	public static final String ee_19 = "[流汗]";
	public static final String ee_20 = "[晕]";
	public static final String ee_21 = "[鼓掌]";
	public static final String ee_22 = "[点赞]";
	public static final String ee_23 = "[握手]";
	public static final String ee_24 = "[胜利]";
	public static final String ee_25 = "[加油]";
	public static final String ee_26 = "[爱心]";
	public static final String ee_27 = "[心碎]";
	public static final String ee_28 = "[玫瑰]";
	public static final String ee_29 = "[凋谢]";
	public static final String ee_30 = "[太阳]";
	public static final String ee_31 = "[月亮]";
	public static final String ee_32 = "[咖啡]";
	public static final String ee_33 = "[蛋糕]";
	public static final String ee_34 = "[礼物]";
	public static final String ee_35 = "[再见]";

	/**
	 * LinkedHashMap keeps the patterns in ee_1 to ee_35 registration order, which is the order
	 * addSmiles tries them in.
	 */
	private static final Map<Pattern, Integer> emoticons = new LinkedHashMap<Pattern, Integer>();

	static {
		// Constants and drawables must be registered here in pairs; a code that is declared but
		// not added is never replaced by an image.
		addPattern(ee_1, R.drawable.ee_1);
		addPattern(ee_2, R.drawable.ee_2);
		addPattern(ee_3, R.drawable.ee_3);
		addPattern(ee_4, R.drawable.ee_4);
		addPattern(ee_5, R.drawable.ee_5);
		addPattern(ee_6, R.drawable.ee_6);
		addPattern(ee_7, R.drawable.ee_7);
		addPattern(ee_8, R.drawable.ee_8);
		addPattern(ee_9, R.drawable.ee_9);
		addPattern(ee_10, R.drawable.ee_10);
		addPattern(ee_11, R.drawable.ee_11);
		addPattern(ee_12, R.drawable.ee_12);
		addPattern(ee_13, R.drawable.ee_13);
		addPattern(ee_14, R.drawable.ee_14);
		addPattern(ee_15, R.drawable.ee_15);
		addPattern(ee_16, R.drawable.ee_16);
		addPattern(ee_17, R.drawable.ee_17);
		addPattern(ee_18, R.drawable.ee_18);
		addPattern(ee_19, R.drawable.ee_19);
		addPattern(ee_20, R.drawable.ee_20);
		addPattern(ee_21, R.drawable.ee_21);
		addPattern(ee_22, R.drawable.ee_22);
		addPattern(ee_23, R.drawable.ee_23);
		addPattern(ee_24, R.drawable.ee_24);
		addPattern(ee_25, R.drawable.ee_25);
		addPattern(ee_26, R.drawable.ee_26);
		addPattern(ee_27, R.drawable.ee_27);
		addPattern(ee_28, R.drawable.ee_28);
		addPattern(ee_29, R.drawable.ee_29);
		addPattern(ee_30, R.drawable.ee_30);
		addPattern(ee_31, R.drawable.ee_31);
		addPattern(ee_32, R.drawable.ee_32);
		addPattern(ee_33, R.drawable.ee_33);
		addPattern(ee_34, R.drawable.ee_34);
		addPattern(ee_35, R.drawable.ee_35);
	}

	private static void addPattern(String smile, int resource) {
		// Pattern.quote makes the brackets and text match literally, so "[微笑]" is not read as a
		// regex character class.
		emoticons.put(Pattern.compile(Pattern.quote(smile)), resource);
	}

	/** 把 spannable 里的表情代码换成表情图片；有替换时返回 true */
	public static boolean addSmiles(Context context, Spannable spannable) {
		boolean hasChanges = false;
		for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			// Matching runs over the Spannable's characters directly, since Spannable is a
			// CharSequence; existing spans do not change what matches.
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				// Checks image spans found in the match range so that running the method again
				// over already converted text does not stack a second image on the same code.
				for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
					// A found span lying wholly inside the match is removed and replaced; any
					// other found span blocks this match. Example: rerunning on "[酷]" that already
					// has an image span over 0..3 removes that span and sets a fresh one.
					if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
						spannable.removeSpan(span);
					} else {
						set = false;
						break;
					}
				}
				if (set) {
					hasChanges = true;
					// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right at either edge of the code
					// out of the image span.
					spannable.setSpan(new ImageSpan(context, entry.getValue()), matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		// True once any span was set, even when it only replaced an earlier image on the same
		// code.
		return hasChanges;
	}

	/** 带表情图片的文字 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		// The factory builds a new Spannable from the text, so spans are added to that new object
		// and the caller's CharSequence keeps none of them.
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		addSmiles(context, spannable);
		return spannable;
	}

	/** 同 getSmiledText */
	public static Spannable getSmiledTexts(Context context, String text) {
		return getSmiledText(context, text);
	}

	/** key 是否正好是一个表情代码 */
	public static boolean containsKey(String key) {
		for (Pattern pattern : emoticons.keySet()) {
			// matches() requires the whole key to be the code, so "[微笑]!" gives false.
			if (pattern.matcher(key).matches()) {
				return true;
			}
		}
		return false;
	}
}
