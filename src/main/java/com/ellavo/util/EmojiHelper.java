/*
 * Turns private-use emoji characters in text into inline drawable images. A static table maps
 * compiled regex patterns to drawable ids. buildEmojiText wraps text in a Spannable and runs
 * replaceEmojis, which puts an ImageSpan over each match, while containsEmoji only tests whether
 * anything matches. The table is a HashMap, so the patterns are tried in no defined order.
 */
package com.ellavo.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.ellavo.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiHelper {
	/**
	 * One shared factory used by every buildEmojiText call.
	 */
	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/**
	 * Filled once by the static block below and only read afterwards.
	 */
	private static final Map<Pattern, Integer> emojiPatterns = new HashMap<Pattern, Integer>();

	static {
		addPattern(emojiPatterns, "\\ue415", R.drawable.ee_1);
		addPattern(emojiPatterns, "\\ue056", R.drawable.ee_2);
		addPattern(emojiPatterns, "\\ue057", R.drawable.ee_3);
		addPattern(emojiPatterns, "\\ue414", R.drawable.ee_4);
		addPattern(emojiPatterns, "\\ue405", R.drawable.ee_5);
		addPattern(emojiPatterns, "\\ue106", R.drawable.ee_6);
		addPattern(emojiPatterns, "\\ue418", R.drawable.ee_7);
		addPattern(emojiPatterns, "\\ue417", R.drawable.ee_8);
		addPattern(emojiPatterns, "\\ue40d", R.drawable.ee_9);
		addPattern(emojiPatterns, "\\ue40a", R.drawable.ee_10);
		addPattern(emojiPatterns, "\\ue404", R.drawable.ee_11);
		addPattern(emojiPatterns, "\\ue105", R.drawable.ee_12);
		addPattern(emojiPatterns, "\\ue409", R.drawable.ee_13);
		addPattern(emojiPatterns, "\\ue40e", R.drawable.ee_14);
		addPattern(emojiPatterns, "\\ue402", R.drawable.ee_15);
		addPattern(emojiPatterns, "\\ue108", R.drawable.ee_16);
		addPattern(emojiPatterns, "\\ue403", R.drawable.ee_17);
		addPattern(emojiPatterns, "\\ue058", R.drawable.ee_18);
		addPattern(emojiPatterns, "\\ue407", R.drawable.ee_19);
		addPattern(emojiPatterns, "\\ue401", R.drawable.ee_20);
		addPattern(emojiPatterns, "\\ue40f", R.drawable.ee_21);
		addPattern(emojiPatterns, "\\ue40b", R.drawable.ee_22);
		addPattern(emojiPatterns, "\\ue406", R.drawable.ee_23);
		addPattern(emojiPatterns, "\\ue413", R.drawable.ee_24);
		addPattern(emojiPatterns, "\\ue411", R.drawable.ee_25);
		addPattern(emojiPatterns, "\\ue412", R.drawable.ee_26);
		addPattern(emojiPatterns, "\\ue410", R.drawable.ee_27);
		addPattern(emojiPatterns, "\\ue107", R.drawable.ee_28);
		addPattern(emojiPatterns, "\\ue059", R.drawable.ee_29);
		addPattern(emojiPatterns, "\\ue416", R.drawable.ee_30);
		addPattern(emojiPatterns, "\\ue408", R.drawable.ee_31);
		addPattern(emojiPatterns, "\\ue40c", R.drawable.ee_32);
		addPattern(emojiPatterns, "\\ue11a", R.drawable.ee_33);
		addPattern(emojiPatterns, "\\ue10c", R.drawable.ee_34);
		addPattern(emojiPatterns, "\\ue32c", R.drawable.ee_35);
		addPattern(emojiPatterns, "\\ue020", R.drawable.ee_36);
		addPattern(emojiPatterns, "\\ue13c", R.drawable.ee_37);
		addPattern(emojiPatterns, "\\ue330", R.drawable.ee_38);
		addPattern(emojiPatterns, "\\ue331", R.drawable.ee_39);
		addPattern(emojiPatterns, "\\ue326", R.drawable.ee_40);
		addPattern(emojiPatterns, "\\ue03e", R.drawable.ee_41);
		addPattern(emojiPatterns, "\\ue11d", R.drawable.ee_42);
		addPattern(emojiPatterns, "\\ue05a", R.drawable.ee_43);
		addPattern(emojiPatterns, "\\ue00e", R.drawable.ee_44);
		addPattern(emojiPatterns, "\\ue421", R.drawable.ee_45);
		addPattern(emojiPatterns, "\\ue420", R.drawable.ee_46);
		addPattern(emojiPatterns, "\\ue00d", R.drawable.ee_47);
		addPattern(emojiPatterns, "\\ue010", R.drawable.ee_48);
		addPattern(emojiPatterns, "\\ue011", R.drawable.ee_49);
		addPattern(emojiPatterns, "\\ue41e", R.drawable.ee_50);
		addPattern(emojiPatterns, "\\ue012", R.drawable.ee_51);
		addPattern(emojiPatterns, "\\ue422", R.drawable.ee_52);
		addPattern(emojiPatterns, "\\ue22e", R.drawable.ee_53);
		addPattern(emojiPatterns, "\\ue22f", R.drawable.ee_54);
		addPattern(emojiPatterns, "\\ue231", R.drawable.ee_55);
		addPattern(emojiPatterns, "\\ue230", R.drawable.ee_56);
		addPattern(emojiPatterns, "\\ue427", R.drawable.ee_57);
		addPattern(emojiPatterns, "\\ue41d", R.drawable.ee_58);
		addPattern(emojiPatterns, "\\ue00f", R.drawable.ee_59);
		addPattern(emojiPatterns, "\\ue41f", R.drawable.ee_60);
		addPattern(emojiPatterns, "\\ue14c", R.drawable.ee_61);
		// These two keys are plain words, not single characters, so any text holding "del" or
		// "empty", for example "model", matches them and gets the image.
		addPattern(emojiPatterns, "del", R.drawable.ee_del);
		addPattern(emojiPatterns, "empty", R.drawable.ee_empty);
	}


	/**
	 * The factory makes a new Spannable from the text, and replaceEmojis edits it in place; its
	 * boolean result is not used here.
	 */
	public static Spannable buildEmojiText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		replaceEmojis(context, spannable);
		return spannable;
	}

	private static void addPattern(Map<Pattern, Integer> map, String smile, int resource) {
		// Each key is a regex: "\\ue415" matches the emoji character U+E415 itself.
		map.put(Pattern.compile(smile), resource);
	}

	/**
	 * Check Spannable for emojis and replace it with according images pieces
	 * 
	 * @param context
	 *            Context used to load the drawables
	 * @param spannable
	 *            Text in which to look for smiles
	 * @return true if any emoji image was set
	 */
	public static boolean replaceEmojis(Context context, Spannable spannable) {
		boolean hasChanges = false;
		// Each pattern scans the whole text on its own pass, so the work grows with the number of
		// patterns times the text length.
		for (Map.Entry<Pattern, Integer> entry : emojiPatterns.entrySet()) {
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				// An existing ImageSpan lying wholly inside the match is removed so it can be
				// replaced; one reaching outside the match blocks the replacement. For example, a
				// span over 2..5 and a match at 3..4 leave the text unchanged, while an old span
				// exactly on 3..4 is swapped. Because old spans are swapped, running this twice
				// does not stack images.
				for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
					if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
						spannable.removeSpan(span);
					} else {
						set = false;
						break;
					}
				}
				if (set) {
					hasChanges = true;
					// SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside
					// the image.
					spannable.setSpan(new ImageSpan(context, entry.getValue()), matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return hasChanges;
	}

	/**
	 * Returns true as soon as any one pattern matches, including the plain words "del" and
	 * "empty".
	 */
	public static boolean containsEmoji(String text) {
		for (Map.Entry<Pattern, Integer> entry : emojiPatterns.entrySet()) {
			Matcher matcher = entry.getKey().matcher(text);
			if (matcher.find())
				return true;
		}

		return false;
	}

}
