/*
 * Draws a square ring progress indicator: a half-transparent background track and a foreground arc
 * whose sweep is a percentage of either a full circle or the span from startAngle to endAngle. The
 * constructor reads styled attributes into stroke width, colors, angles and animation settings,
 * then applies them to the two stroke paints built by initPaints. onMeasure picks a square side
 * from the width and height specs and stores it in size, which onDraw uses to build the arc
 * bounds. animateProgress either sets progress at once or runs a linear ValueAnimator that updates
 * progress, notifies the listener and redraws on each frame.
 */
package com.rs.clean.specialist.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.rs.clean.specialist.R;
import com.rs.clean.specialist.util.SizeUtils;

public class CircleProgressView extends View {

    // 圆环类型  0 整圆  1 圆弧
    public int progressType = 1;

    /**
     * Ring thickness in pixels; it is also the minimum side under EXACTLY measurement and sets how
     * far the arc bounds are inset.
     */
    public int strokeWidth;

    /**
     * Side of the square view in pixels, set by onMeasure and read by onDraw for every ring
     * position.
     */
    public int size;

    public int progressColor;

    public int backgroundColor;

    public Paint progressPaint;

    public Paint backgroundPaint;

    public RectF arcRect;

    /**
     * Field initializers run after the View super constructor returns, so getContext() is already
     * available here; the value is the fallback stroke width and sets the AT_MOST size.
     */
    public int defaultStrokeWidth = SizeUtils.dip2px(getContext(), 6);

    public ProgressListener progressListener;

    public boolean animated;

    /**
     * Percentage of the drawable span, normally 0 to 100, which onDraw turns into a sweep angle.
     */
    public float progress;

    /**
     * Whole-number share of a full circle that the arc spans, recomputed by animateProgress;
     * listener values are divided by it.
     */
    public float percent;

    public int startAngle;

    public int endAngle;

    public int duration;

    public ValueAnimator animator;

    //是否启用渐变
    public boolean useGradient = false;

    /**
     * Receives progress rescaled so that the end of the arc reads as 100, once per animation
     * frame.
     */
    public interface ProgressListener {
        void onProgressChanged(float progress);
    }

    public void setOnProgressChangedListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paints must exist before the stroke width and colors below are applied to them.
        initPaints();

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressView, defStyleAttr, 0);
        strokeWidth = (int) typedArray.getDimension(R.styleable.CircleProgressView_cpv_progressWidth, defaultStrokeWidth);
        // The defaults apply when a color attribute is missing.
        progressColor = typedArray.getColor(R.styleable.CircleProgressView_cpv_progressColor, Color.parseColor("#29AAFF"));
        startAngle = typedArray.getInt(R.styleable.CircleProgressView_cpv_startAngle, 0);
        endAngle = typedArray.getInt(R.styleable.CircleProgressView_cpv_endAngle, 360);
        backgroundColor = typedArray.getColor(R.styleable.CircleProgressView_cpv_backgroundColor, Color.parseColor("#29AAFF"));
        animated = typedArray.getBoolean(R.styleable.CircleProgressView_cpv_animated, false);
        duration = typedArray.getInt(R.styleable.CircleProgressView_cpv_duration, 1000);
        useGradient = false;
        typedArray.recycle();

        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(backgroundColor);
        // The alpha is set after setColor because setColor also replaces the alpha channel.
        backgroundPaint.setAlpha(127);
    }

    public final void initPaints() {
        // 前景画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // 背景圆环画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public final int measureWidth(int measureSpec) {

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result = 0;
        // Example: an exact 4px spec with an 8px stroke becomes 8px, while UNSPECIFIED falls back
        // to the full screen width.
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                // 未指定具体值时，取默认线宽的两倍
                result = defaultStrokeWidth * 2;
                break;
            case MeasureSpec.EXACTLY:
                // 设置的值小于线宽时，取线宽
                result = (specSize < strokeWidth) ? strokeWidth : specSize;
                break;
            default:
                // 未指定测量模式时，取屏幕宽度
                result = SizeUtils.getScreenWidth(getContext());

        }
        return result;
    }

    public final int measureHeight(int measureSpec) {

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result = 0;
        // Follows the same rules as measureWidth, with screen height as the UNSPECIFIED fallback.
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                // 未指定具体值时，取默认线宽的两倍
                result = defaultStrokeWidth * 2;
                break;
            case MeasureSpec.EXACTLY:
                // 设置的值小于线宽时，取线宽
                result = (specSize < strokeWidth) ? strokeWidth : specSize;
                break;
            default:
                // 未指定测量模式时，取屏幕高度
                result = SizeUtils.getScreenHeight(getContext());
        }
        return result;
    }

    public void animateProgress(float progress, boolean animate) {
        animated = animate;
        // Example: startAngle 135 and endAngle 405 give 270 * 100 / 360 = 75, so an animated
        // progress of 75 reports 100 to the listener.
        if (progressType == 1)
            percent = (int) ((endAngle - startAngle) * 100 / 360.0f);
        else
            percent = 100;
        // Cancelling first stops an older animator from writing progress at the same time as the
        // new one.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        if (animated) {
            // The single-value form gives the animator only the end value; each frame writes the
            // animated value straight into progress.
            animator = ValueAnimator.ofFloat(progress);
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    CircleProgressView.this.progress = (float) animation.getAnimatedValue();
                    if (progressListener != null) {
                        progressListener.onProgressChanged(CircleProgressView.this.progress * 100 / percent);
                    }
                    invalidate();
                }
            });
            animator.start();
        } else {
            // Without animation the value is set and redrawn directly, and the listener is not
            // called.
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 由于绘制弧形涉及到位置的问题  画笔实际位置从画笔中间开始  所以  RectF为紧邻控件边缘的矩形
        arcRect = new RectF(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
        if (progressType == 0) {  //  整环
            // 背景环
            canvas.drawCircle(size / 2, size / 2, size / 2 - strokeWidth / 2, backgroundPaint);
            if (useGradient) {
                // Once set, the shader stays on progressPaint and overrides its color in later
                // draws, even if useGradient is cleared.
                SweepGradient shader = new SweepGradient(size / 3, size / 3, Color.parseColor("#FFFFD652"), Color.parseColor("#FF96C63A"));
                progressPaint.setShader(shader);
            }
            // Example: progress 25 sweeps 25 * 360 / 100 = 90 degrees from startAngle.
            canvas.drawArc(arcRect, startAngle, progress * 360 / 100, false, progressPaint);
        } else if (progressType == 1) { // 圆弧
            // 背景环
            canvas.drawArc(arcRect, startAngle, endAngle - startAngle, false, backgroundPaint);

            if (useGradient) {
                SweepGradient shader = new SweepGradient(size / 3, size / 3, Color.parseColor("#FFFFD652"), Color.parseColor("#FF96C63A"));
                progressPaint.setShader(shader);
            }
            // Example: startAngle 135, endAngle 405 and progress 50 sweep 50 * 270 / 100 = 135
            // degrees.
            canvas.drawArc(arcRect, startAngle, progress * (endAngle - startAngle) / 100, false, progressPaint);
        }
    }

    /**
     * 0 draws a full ring and 1 an arc; onDraw draws neither ring for any other value, no redraw
     * is requested here, and percent changes only on the next animateProgress.
     */
    public void setProgressType(int type) {
        progressType = type;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * onDraw picks up angle changes on the next redraw, but percent keeps the old span until
     * animateProgress runs again.
     */
    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    public void setEndAngle(int endAngle) {
        this.endAngle = endAngle;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taking the smaller side keeps the view square, so the ring fits inside both measured
        // dimensions.
        size = Math.min(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    /**
     * No invalidate follows, so the change shows on the next redraw.
     */
    public void setProgressColor(int color) {
        this.progressColor = color;
        progressPaint.setColor(color);
    }

    /**
     * Paint.setColor also sets alpha, so the constructor's half transparency is lost unless the
     * color carries its own alpha.
     */
    public void setBackgroundCircleColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    /**
     * No redraw or relayout is requested; the next draw and the next measure pass use the new
     * width.
     */
    public void setProgressWidth(int width) {
        this.strokeWidth = width;
        backgroundPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
    }

    /**
     * Applies the same cap to both rings, replacing the ROUND cap that initPaints sets.
     */
    public void setCap(Paint.Cap cap) {
        progressPaint.setStrokeCap(cap);
        backgroundPaint.setStrokeCap(cap);
    }
}
