/*
 * Draws a health score as a 280-degree ring gauge: a grey track, a progress arc of currentCount
 * over maxCount, the integer score beside a "分" unit, and a level label below. Fills of a quarter
 * or less use a solid red arc; larger fills are painted with an eight-color SweepGradient centered
 * on the view. setScore stores the score, picks a label and redraws, while setMaxCount and
 * setCurrentCount drive the arc. The maximum should be set first so that the clamp in
 * setCurrentCount uses it. initPaint resets stroke, colors and shader at the start of each draw.
 */
package com.renlavia.nurse.renlavia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.renlavia.nurse.renlavia.util.FunctionUtils;

public class ProgressView extends View {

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
     * mPaint strokes the progress arc, mPaint2 the grey track beneath it, and mTextPaint the
     * score, unit and label.
     */
    private Paint mPaint;
    private Paint mPaint2;
    private Paint mTextPaint;

    /**
     * The SweepGradient spreads these eight colors evenly around the full circle, starting at the
     * 3 o'clock angle.
     */
    private static final int[] SECTION_COLORS = {0xFFF4A460, 0xFFF4A460, 0xFFFF0000, 0xFFFF0000, 0xFFF17828,  0xFFF17828, 0xFFF4A460,0xFFF4A460};
    /**
     * All four entries hold the same text, so every score band shows the same label.
     */
    private static final String[] ALARM_LEVEL = {"本日健康", "本日健康", "本日健康", "本日健康"};
    //最大值
    private float maxCount;
    //当前值
    private float currentCount;
    
    //当前健康值
    private int score;
    //当前健康等级
    private String crrentLevel;

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context) {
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

        // Ring bounds are inset 50 px from each edge of the measured size.
        RectF rectBlackBg = new RectF(50, 50, mWidth - 50, mHeight - 50);

        mPaint.setColor(Color.BLACK);

        mTextPaint.setColor(Color.RED);
        mTextPaint.setTextSize(FunctionUtils.dip2px(mContext, 22));
        // Score and unit share the middle baseline, centered 12dp left and 12dp right of the
        // horizontal center respectively.
        canvas.drawText(score+"",mWidth/2-FunctionUtils.dip2px(mContext, 12),mHeight/2,mTextPaint);
        
        mTextPaint.setColor(0xFF5B5B5B);
        mTextPaint.setTextSize(FunctionUtils.dip2px(mContext, 16));
        canvas.drawText("分",mWidth/2+FunctionUtils.dip2px(mContext, 12),mHeight/2,mTextPaint);

        // The label takes the grey 16dp style left by the unit text and sits 25dp below the
        // middle.
        if (crrentLevel != null) {
            canvas.drawText(crrentLevel, mWidth/2, mHeight/2+FunctionUtils.dip2px(mContext, 25), mTextPaint);
        }

        // Until a max count is set there is no fraction to draw.
        float section  =  maxCount > 0 ? currentCount/maxCount : 0;

        // For example, 2 of 10 is 0.2, giving a red 56-degree arc; exactly 0 gets a transparent
        // paint so the round caps leave no mark.
        if (section <= 0.25f) {
            if (section != 0) {
                mPaint.setColor(Color.RED);
            } else {
                mPaint.setColor(Color.TRANSPARENT);
            }
        } else {
            int[] colors = new int[8];

            // The colors are copied into a fresh array for the gradient, and they land at evenly
            // spaced angles because no positions are passed.
            System.arraycopy(SECTION_COLORS, 0, colors, 0, 8);
            SweepGradient shader = new SweepGradient(mWidth / 2, mHeight / 2, colors, null);
            // The paint keeps the shader until initPaint clears it at the next draw.
            mPaint.setShader(shader);
        }

        mPaint2.setColor(0xFFE1E1E1);
        // The track is drawn first and the progress arc over it. Both start 130 degrees clockwise
        // from 3 o'clock, which puts the 80-degree gap at the bottom.
        canvas.drawArc(rectBlackBg, 130, 280, false, mPaint2);
        canvas.drawArc(rectBlackBg, 130, 280 * section, false, mPaint);
    }

    private void initPaint() {
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(FunctionUtils.dip2px(mContext, 18));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setShader(null);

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
     * Converts dp to px, rounding half away from zero; for example, 15dp at density 2.0 gives
     * 30.5, truncated to 30.
     */
    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;

        return (int) (dip * density + (dip >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Returns the int score widened to float.
     */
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
     * Bands are exactly 100, 70 to 99, 30 to 69, and everything else, including values above 100
     * or below 30. This overwrites any label set through setCrrentLevel.
     */
    public void setScore(int score) {

        this.score = score;

        if (score == 100) {
            crrentLevel = ALARM_LEVEL[0];
        } else if(score >= 70 && score <100){
            crrentLevel = ALARM_LEVEL[1];
        }else if(score >= 30 && score <70){
            crrentLevel = ALARM_LEVEL[2];
        }else{
            crrentLevel = ALARM_LEVEL[3];
        }

        invalidate();
    }

    /**
     * Only stores the value; the arc changes at the next redraw.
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
     * Width is the parent's size for EXACTLY or AT_MOST and 0 otherwise. Height falls back to 15dp
     * only when UNSPECIFIED; for AT_MOST it takes the full available size.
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
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            mHeight = dipToPx(15);
        } else {
            mHeight = heightSize;
        }

        setMeasuredDimension(mWidth, mHeight);
    }
}
