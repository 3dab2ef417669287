/*
 * Draws a blood glucose reading as a 280-degree ring gauge: a light grey track, a colored arc over
 * it whose length is currentCount divided by maxCount, and the reading, an "mmol/l" unit and a
 * level label in the middle. setScore picks the label and the arc color from fixed glucose bands
 * and requests a redraw, while setMaxCount and setCurrentCount set the arc fraction. The maximum
 * should be set before the current value, since setCurrentCount clamps against whatever maximum is
 * stored at that moment and setMaxCount alone does not redraw. Each onDraw resets all three paints
 * through initPaint before drawing.
 */
package com.renlavia.nurse.renlavia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renlavia.nurse.renlavia.util.FunctionUtils;

public class BloodsugarProgressView extends View {

    /**
     * Kept so drawing code can convert dp sizes through FunctionUtils.dip2px.
     */
    private Context mContext;
    /**
     * Filled in by onMeasure and used by onDraw to size the ring and center the text.
     */
    private int mWidth;
    private int mHeight;

    /**
     * mPaint strokes the colored progress arc, mPaint2 the grey track beneath it, and mTextPaint
     * all three text lines.
     */
    private Paint mPaint;
    private Paint mPaint2;
    private Paint mTextPaint;

    private static final int[] SECTION_COLORS = {0xFFFF8922, 0xFFFF8922, 0xFFFF8922, 0xFFFF8922, 0xFFFF8922, 0xFFFF8922, 0xFFFF8922, 0xFFFF8922};
    private static final String[] ALARM_LEVEL = {"正常", "良好", "一般", "不良","及其不良"};
    //最大值
    private float maxCount;
    //当前值
    private float currentCount;
    //颜色
    private int section_color=0xFFFF8922;
    //当前血糖值
    private float score;
    //当前血糖等级
    private String crrentLevel;

    public BloodsugarProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BloodsugarProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BloodsugarProgressView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint2 = new Paint();
        mTextPaint = new Paint();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initPaint();

        // Ring bounds are inset 30 px from each edge of the measured size.
        RectF rectBlackBg = new RectF(30, 30, mWidth - 30, mHeight - 30);

        mPaint.setColor(Color.BLACK);

        mTextPaint.setColor(0xFFFF8922);
        mTextPaint.setTextSize(FunctionUtils.dip2px(mContext, 22));
        // initPaint sets CENTER alignment, so the reading is centered horizontally, with its
        // baseline 8dp below the vertical middle.
        canvas.drawText(score+"",mWidth/2,mHeight/2+FunctionUtils.dip2px(mContext, 8),mTextPaint);

        mTextPaint.setColor(0xFF5B5B5B);
        mTextPaint.setTextSize(FunctionUtils.dip2px(mContext, 16));
        canvas.drawText("mmol/l",mWidth/2,mHeight/2+FunctionUtils.dip2px(mContext, 25),mTextPaint);

        // The label reuses the grey 16dp style set for the unit just above, so it depends on being
        // drawn after that step; it sits 25dp above the middle.
        if (crrentLevel != null) {
            canvas.drawText(crrentLevel, mWidth/2, mHeight/2-FunctionUtils.dip2px(mContext, 25), mTextPaint);
        }

        // Fraction of the gauge to fill; for example, currentCount 3 with maxCount 10 gives 0.3, a
        // sweep of 84 degrees.
        float section  =  currentCount/maxCount;

        mPaint.setColor(section_color);
        mPaint2.setColor(0xFFE1E1E1);
        // Angles run clockwise from 3 o'clock: starting at 130 and sweeping 280 ends at 410, that
        // is 50 degrees, leaving an 80-degree opening centered at the bottom.
        canvas.drawArc(rectBlackBg, 130, 280, false, mPaint2);
        // The colored arc is drawn after the track so it covers it.
        if (section != 0) {
            canvas.drawArc(rectBlackBg, 130, 280 * section, false, mPaint);
        }else{
            canvas.drawArc(rectBlackBg, 130, 280, false, mPaint2);
        }
    }

    private void initPaint() {
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(FunctionUtils.dip2px(mContext, 18));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.TRANSPARENT);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(3);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(50);
        mTextPaint.setColor(0xFF3E3E3E);

        mPaint2.setAntiAlias(true);
        mPaint2.setStrokeWidth(FunctionUtils.dip2px(mContext, 18));
        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint2.setStrokeCap(Paint.Cap.ROUND);
        mPaint2.setColor(Color.TRANSPARENT);
    }

    /**
     * Converts dp to px, rounding half away from zero; for example, 15dp at density 2.75 is 41.25
     * + 0.5, truncated to 41.
     */
    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;

        return (int) (dip * density + (dip >= 0 ? 0.5f : -0.5f));
    }

    public float getScore() {
        return score;
    }

    public String getCrrentLevel() {
        return crrentLevel;
    }

    public void setCrrentLevel(String crrentLevel) {
        this.crrentLevel = crrentLevel;
    }

    public float getMaxCount() {
        return maxCount;
    }

    public float getCurrentCount() {
        return currentCount;
    }

    /**
     * Bands are tested in order. Below 4.4 and 4.4 to 6.1 both give the first label and color,
     * above 6.1 to 7.1 the second, up to 8.2 the third, and up to 9.9 the fourth; anything higher
     * falls to the last, as does NaN because every comparison fails. For example, 7.5 gives
     * ALARM_LEVEL[2] with 0xFFFFCD00. This overwrites any label given to setCrrentLevel.
     */
    public void setScore(float score) {

        this.score = score;

        if (score < 4.4) {
            crrentLevel = ALARM_LEVEL[0];
            section_color=0xFFA1C240;
        } else if(score <= 6.1 && score >=4.4){
            crrentLevel = ALARM_LEVEL[0];
            section_color=0xFFA1C240;
        }else if(score <= 7.1 && score > 6.1){
            crrentLevel = ALARM_LEVEL[1];
            section_color=0xFF709AC7;
        }else if(score <= 8.2 && score > 7.1){
            crrentLevel = ALARM_LEVEL[2];
            section_color=0xFFFFCD00;
        }else if(score <= 9.9 && score > 8.2){
            crrentLevel = ALARM_LEVEL[3];
            section_color=0xFFF38D0A;
        }else{
            crrentLevel = ALARM_LEVEL[4];
            section_color=0xFFE25A31;
        }

        invalidate();
    }

    /**
     * Only stores the value; the gauge changes at the next redraw, such as one triggered by
     * setCurrentCount or setScore.
     */
    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Clamps to the maximum stored right now, so while maxCount is still 0 any positive value
     * becomes 0.
     */
    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    /**
     * Width takes the parent's size for EXACTLY or AT_MOST and 0 when unspecified. Height takes
     * the given size only for EXACTLY, so wrap_content (AT_MOST) yields a view 15dp tall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            mWidth = widthSize;
        } else {
            mWidth = 0;
        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            mHeight = dipToPx(15);
        } else {
            mHeight = heightSize;
        }

        setMeasuredDimension(mWidth, mHeight);
    }
}
