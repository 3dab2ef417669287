/*
 * Draws five stars in a row: a light grey star in each slot, then the same path in orange, clipped
 * to the filled fraction of that star. setStar clamps the rating and triggers a redraw, and
 * onMeasure asks for 14 dp per star.
 */
package com.renlavia.nurse.renlavia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars in a row, filled from the left up to the rating (0 to 5, halves and other fractions
 * fill part of a star).
 */
public class StarView extends View {

    private float mStar;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        // Clamped to 0 to 5, so a rating of 7 draws five full stars and -1 draws none.
        mStar = Math.max(0, Math.min(5, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * 5, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each star sits in a square whose side is a fifth of the width or the full height,
        // whichever is smaller.
        float size = Math.min(getWidth() / 5f, getHeight());
        float r = size / 2;
        mPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points alternate between the outer radius r and the inner radius 0.4r, 36
            // degrees apart, starting straight up.
            double a = Math.PI / 5 * i - Math.PI / 2;
            float d = i % 2 == 0 ? r : r * 0.4f;
            float x = (float) (r + d * Math.cos(a)), y = (float) (r + d * Math.sin(a));
            if (i == 0) mPath.moveTo(x, y); else mPath.lineTo(x, y);
        }
        mPath.close();
        for (int i = 0; i < 5; i++) {
            canvas.save();
            canvas.translate(i * size, 0);
            mPaint.setColor(0xffdddddd);
            canvas.drawPath(mPath, mPaint);
            // The filled share of this star: for a rating of 3.5, the star at i = 3 gets 0.5 and
            // the star at i = 4 gets 0.
            float fill = Math.max(0, Math.min(1, mStar - i));
            if (fill > 0) {
                // The clip comes after the grey draw, so only the left share of the star turns
                // orange; restore removes the clip before the next star.
                canvas.clipRect(0, 0, size * fill, size);
                mPaint.setColor(0xffff8922);
                canvas.drawPath(mPath, mPaint);
            }
            canvas.restore();
        }
    }
}
