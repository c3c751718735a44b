package com.pribetro.phonelive.custom;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the side pages of a ViewPager to minScale and pulls them towards the middle by offset
 * (a fraction of the page width), so they show as cards beside the current one.
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    private float mMinScale;
    private float mOffset;

    public CardPageTransformer(float minScale, float offset) {
        mMinScale = minScale;
        mOffset = offset;
    }

    @Override
    public void transformPage(View page, float position) {
        float p = Math.min(1, Math.abs(position));
        float scale = 1 - (1 - mMinScale) * p;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setTranslationX(-Math.signum(position) * p * mOffset * page.getWidth());
    }
}
