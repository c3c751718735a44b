package com.pribetro.phonelive.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.pribetro.phonelive.bean.LiveChatBean;
import com.pribetro.phonelive.custom.VerticalImageSpan;

/**
 * Builds the text of a chat line: a place for the level icon, the user's name and the content.
 */
public class TextRender {

    /**
     * The first character holds the level icon: levelIcon when given, else whatever is set over
     * it later.
     */
    public static SpannableStringBuilder createPrefix(Drawable levelIcon, LiveChatBean bean) {
        SpannableStringBuilder builder = new SpannableStringBuilder("  ");
        if (levelIcon != null) {
            builder.setSpan(new VerticalImageSpan(levelIcon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder.append(bean.userNiceName).append("：").append(bean.content);
    }

    /**
     * Colours the content (the gift text) at the end of the builder.
     */
    public static SpannableStringBuilder renderGift(int color, SpannableStringBuilder builder, LiveChatBean bean) {
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(color), end - bean.content.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
