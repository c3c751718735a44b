/*
 * Draws its image centred on the middle of the text's ascent-to-descent band instead of on the
 * baseline, by moving the canvas before drawing.
 */
package com.pribetro.phonelive.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan drawn centred on the text line instead of sitting on the baseline.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        canvas.save();
        // Ascent is negative, so ascent -30, descent 8 and a 20px image give y + (-30+8-20)/2 =
        // y-21, which centres the image on y-11, the middle of the text band.
        canvas.translate(x, y + (fm.ascent + fm.descent - drawable.getBounds().height()) / 2);
        drawable.draw(canvas);
        canvas.restore();
    }
}
