/*
 * Draws a progress bar as a vertical tube: a bordered rectangle that fills from the bottom in
 * proportion to progress over max, with the percentage as text at the top of the fill. Colors and
 * sizes come from XML attributes that are read once at construction. Measuring in exact mode
 * rescales the tube's width and height to fit the given size, and onDraw uses those stored sizes.
 */
package com.example.yikongbaodian;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class JianWWIndicateProgress extends ProgressBar {

    /**
     * Colors are ARGB ints and sizes are pixels as read by readAttributes; exact-mode measuring
     * later overwrites trackWidth and trackHeight.
     */
    public int trackColor, progressColor, trackHeight, trackWidth, minSize, strokeWidth, strokeColor, textSize, textColor;
    public float widthScale, heightScale; //控件与其内容的比例
    public float progressFraction, filledHeight;//完成进度的比例与填充高度
    /**
     * Both paints are reused on every draw; fillPaint serves the track, the progress and the text,
     * so its color is set again before each use.
     */
    public Paint strokePaint = new Paint(), fillPaint = new Paint();

    public JianWWIndicateProgress(Context context) {
        this(context, null);
    }

    public JianWWIndicateProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attributes and style 0 here, so every constructor reads
     * the attributes.
     */
    public JianWWIndicateProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Converts dip to pixels and truncates the result: 100 dip at density 2.75 gives 275.
     */
    public int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    public int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public final void readAttributes(AttributeSet attrs) {
        // The second argument is used when the attribute is absent.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.JianWWIndicateProgress);
        trackColor = ta.getColor(R.styleable.JianWWIndicateProgress_jwTubeColor, 0xAA0000FF);//试管底色
        progressColor = ta.getColor(R.styleable.JianWWIndicateProgress_jwFillColor, 0xAAFF0000);//进度部分的颜色
        // Apart from the tube width, these dimension defaults are raw pixel counts, not dip or sp.
        trackHeight = (int) ta.getDimension(R.styleable.JianWWIndicateProgress_jwContentHeight, 150);//试管的高度
        trackWidth = (int) ta.getDimension(R.styleable.JianWWIndicateProgress_jwTubeWidth, dipToPx(100));//试管的宽度
        minSize = (int) ta.getDimension(R.styleable.JianWWIndicateProgress_jwMinSize, 60);
        strokeWidth = (int) ta.getDimension(R.styleable.JianWWIndicateProgress_jwBorderWidth, 2);
        strokeColor = ta.getColor(R.styleable.JianWWIndicateProgress_jwBorderColor, 0x660000FF);
        textSize = (int) ta.getDimension(R.styleable.JianWWIndicateProgress_jwTextSize, 10);
        textColor = ta.getColor(R.styleable.JianWWIndicateProgress_jwTextColor, 0xFF00FF00);//显示文字的颜色
        ta.recycle();
    }

    /**
     * In EXACTLY mode the view takes the given size and stretches the tube so that the tube plus
     * both borders span it: size 608, tube 300 and border 2 give a scale of 608/304 = 2 and a
     * 600-pixel tube. In the other modes the natural width is tube plus borders plus horizontal
     * padding, kept at least the size when unspecified and at most the size under AT_MOST.
     */
    public final int measureWidth(int measureSpec) {
        int size = MeasureSpec.getSize(measureSpec), mode = MeasureSpec.getMode(measureSpec), measured = 0;

        switch (mode) {
            case MeasureSpec.EXACTLY:
                measured = size;
                widthScale = (float) size / (trackWidth + strokeWidth * 2);
                trackWidth *= widthScale;
                break;
            case MeasureSpec.UNSPECIFIED:
                measured = Math.max(size, trackWidth + strokeWidth * 2 + getPaddingRight() + getPaddingLeft());
                break;
            case MeasureSpec.AT_MOST:
                measured = Math.min(size, trackWidth + strokeWidth * 2 + getPaddingRight() + getPaddingLeft());
                break;
        }

        return measured;
    }

    /**
     * Mirrors measureWidth on the vertical axis, stretching trackHeight in EXACTLY mode and adding
     * top and bottom padding otherwise.
     */
    public final int measureHeight(int measureSpec) {
        int size = MeasureSpec.getSize(measureSpec), mode = MeasureSpec.getMode(measureSpec), measured = 0;

        switch (mode) {
            case MeasureSpec.EXACTLY:
                measured = size;
                heightScale = (float) size / (trackHeight + strokeWidth * 2);
                trackHeight *= heightScale;
                break;
            case MeasureSpec.UNSPECIFIED:
                measured = Math.max(size, trackHeight + strokeWidth * 2 + getPaddingTop() + getPaddingBottom());
                break;
            case MeasureSpec.AT_MOST:
                measured = Math.min(size, trackHeight + strokeWidth * 2 + getPaddingTop() + getPaddingBottom());
                break;
        }

        return measured;
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measurement runs first, and its result is then replaced by this view's own
        // width and height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fill height is the progress fraction of the tube, rounded to one decimal place: progress
        // 1 of 3 on a 100-pixel tube gives 33.33, then 33.3.
        progressFraction = getProgress() * 1.0f / getMax();
        filledHeight = progressFraction * trackHeight;
        filledHeight = Math.round(filledHeight * 10.0f) / 10.0f;
        //开始绘制每个单独的部分
        canvas.save();
        // Shifts the origin past the left and top padding so the shapes below use content
        // coordinates; restore undoes the shift.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        // A stroke is centered on the edge of its rectangle, so insetting by half the stroke puts
        // the outer edge at 0. With stroke 2 the rectangle spans from 1 to track plus 3.
        canvas.drawRect(strokeWidth / 2, strokeWidth / 2, trackWidth + strokeWidth * 3 / 2, trackHeight + strokeWidth * 3 / 2, strokePaint);
        //绘制试管总体部分
        fillPaint.setColor(trackColor);
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(strokeWidth, strokeWidth, trackWidth + strokeWidth, trackHeight + strokeWidth, fillPaint);
        //绘制进度部分
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(progressColor);
        // The fill's top sits filledHeight above the inner bottom edge, so the fill grows upward.
        canvas.drawRect(strokeWidth, strokeWidth + trackHeight - filledHeight, trackWidth + strokeWidth, trackHeight + strokeWidth, fillPaint);
        //绘制文本
        String text = getProgress() * 100.f / getMax() + "%";
        fillPaint.setTextSize(textSize);//设置字号
        fillPaint.setColor(textColor);//设置文字颜色
        // The division is on ints: a text size of 11 gives an offset of 5.
        float offset = textSize / 2;
        //进度过半时文字下移半个字高，落在填充区内
        if (filledHeight >= trackHeight / 2)
            canvas.drawText(text, trackWidth / 2 + strokeWidth, strokeWidth + trackHeight - filledHeight + offset, fillPaint);
        else
            canvas.drawText(text, trackWidth / 2 + strokeWidth, strokeWidth + trackHeight - filledHeight, fillPaint);
        canvas.restore();
    }
}
