/*
 * Size helpers: a view's width when nothing limits it, and the screen width in pixels.
 */
package com.pribetro.phonelive.utils;

import android.content.res.Resources;
import android.view.View;

public class SizeUtils {

    /**
     * The width the view wants for its content.
     */
    public static int getMeasuredWidth(View view) {
        // UNSPECIFIED on both axes lets the view size itself to its content; this replaces its
        // last measured size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
