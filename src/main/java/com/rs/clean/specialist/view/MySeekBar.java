/*
 * Draws a progress indicator either as a horizontal bar or as a ring arc, configured from XML
 * attributes or public fields. onDraw first sets the paint's stroke width to the padded height,
 * then hands off to drawLinear or drawCircle by mode. Each of these paints a full background
 * track, in a solid colour or a freshly built gradient shader, and when progress is above zero
 * overlays a solid segment proportional to progress/max. Both passes share one Paint, so each pass
 * resets the shader and colour it needs. setProgress clamps against the current max and requests a
 * redraw; the other setters only store values for the next draw.
 */
package com.rs.clean.specialist.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.rs.clean.specialist.R;

public class MySeekBar extends View {
    public int max = 100;
    public int progress;
    /**
     * Only compared against MODE_CIRCLE in onDraw; any other value draws the bar.
     */
    public int mode = MODE_LINE;
    public static int MODE_LINE = 0;
    public static int MODE_CIRCLE = 1;
    /**
     * Angles in degrees as Canvas.drawArc takes them, where 0 points right and angles grow
     * clockwise; the drawn sweep is circleEnd minus circleStart.
     */
    public int circleStart = 0, circleEnd = 0;
    /**
     * Ring stroke width in pixels; the XML constructor reads it with getDimension, which converts
     * the attribute's unit to pixels.
     */
    public float circleWidth = 20.0F;
    public Paint paint;

    /**
     * gradientOrientation 0 selects a sweep gradient for the ring or a horizontal one for the bar;
     * any other value selects radial or vertical.
     */
    public int gradientOrientation = 0, gradientStartColor = Color.GRAY, gradientEndColor = Color.GRAY, backgroundColor = Color.GRAY;

    public int progressColor = Color.RED;
    public boolean isGradient = false;
    /**
     * Rebuilt on every gradient draw, so it holds only the most recent shader.
     */
    public Shader shader;

    /**
     * Reads no attributes, so every field keeps its declared default, including a circleEnd of 0,
     * which gives the ring a zero sweep.
     */
    public MySeekBar(Context context) {
        super(context);
        initPaint();
    }

    @SuppressLint("ResourceType")
    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MySeekBar);
        // max is set before progress so that setProgress clamps against the configured maximum
        // rather than the default 100.
        setMax(typedArray.getInt(R.styleable.MySeekBar_sb_max, 100));
        setProgress(typedArray.getInt(R.styleable.MySeekBar_sb_progress, 0));
        setMode(typedArray.getInt(R.styleable.MySeekBar_sb_mode, MODE_LINE));
        setCircleStart(typedArray.getInt(R.styleable.MySeekBar_sb_circleStart, 0));
        // The XML default of 360 gives a full ring when only the start is set.
        setCircleEnd(typedArray.getInt(R.styleable.MySeekBar_sb_circleEnd, 360));
        setCircleWidth(typedArray.getDimension(R.styleable.MySeekBar_sb_circleWidth, 20.0F));
        setGradientOrientation(typedArray.getInt(R.styleable.MySeekBar_sb_gradientOrientation, 0));
        setGradientsStartColor(typedArray.getColor(R.styleable.MySeekBar_sb_gradientsStartColor, Color.GRAY));
        setGradientEndColor(typedArray.getInt(R.styleable.MySeekBar_sb_gradientsEndColor, Color.GRAY));
        setProgressColor(typedArray.getInt(R.styleable.MySeekBar_sb_progressColor, Color.RED));
        setBackground(typedArray.getInt(R.styleable.MySeekBar_sb_background, Color.GRAY));
        setIsGradient(typedArray.getBoolean(R.styleable.MySeekBar_sb_isGradient, false));
        typedArray.recycle();
        initPaint();
    }

    /**
     * Called last by both constructors; onDraw relies on paint being non-null. The square cap
     * extends each stroke past its end points by half the stroke width.
     */
    public final void initPaint() {
        this.paint = new Paint();
        this.paint.setStrokeCap(Paint.Cap.SQUARE);
        this.paint.setAntiAlias(true);
    }

    public final void drawCircle(Canvas canvas) {
        // Side of the largest square that fits inside the padding; a 300x200 view with no padding
        // gives 200.
        int width = Math.min(this.getWidth() - this.getPaddingRight() - this.getPaddingLeft(), this.getHeight() - this.getPaddingTop() - this.getPaddingBottom());
        if (this.isGradient) {
            float[] positions;
            int[] colors;
            if (this.gradientOrientation == 0) {
                float x = (float) (this.getWidth() / 2);
                float y = (float) (this.getHeight() / 2);
                colors = new int[]{this.gradientStartColor, this.gradientEndColor, this.gradientStartColor};
                // The gradient runs from the start colour to the end colour over the arc's share
                // of a full turn, then back to the start colour by 1.0; start 90 and end 270 put
                // the end colour at 180/360 = 0.5.
                positions = new float[]{0.0F, (float) (this.circleEnd - this.circleStart) / 360.0F, 1.0F};
                this.shader = new SweepGradient(x, y, colors, positions);
                Matrix matrix = new Matrix();
                // SweepGradient begins at 0 degrees, so rotating by circleStart about its centre
                // lines the gradient up with where the arc begins.
                matrix.setRotate((float) this.circleStart, x, y);
                this.shader.setLocalMatrix(matrix);
            } else {
                float x = (float) (this.getWidth() / 2);
                float y = (float) (this.getHeight() / 2);
                colors = new int[]{Color.WHITE, Color.WHITE, this.gradientStartColor, this.gradientEndColor};
                // Hard stop at the ring's inner edge: with width 200 and circleWidth 20, 1 -
                // 40/200 = 0.8, so the centre stays white out to radius 80 and the colours blend
                // across the stroke band from 80 to 100.
                positions = new float[]{0.0F, 1.0F - 2.0F * this.circleWidth / (float) width, 1.0F - 2.0F * this.circleWidth / (float) width, 1.0F};
                this.shader = new RadialGradient(x, y, (float) (width / 2), colors, positions, Shader.TileMode.CLAMP);
            }

            this.paint.setShader(this.shader);
        } else {
            this.paint.setColor(this.backgroundColor);
        }

        this.paint.setStyle(Paint.Style.STROKE);
        // Replaces the padded-height stroke width that onDraw set.
        this.paint.setStrokeWidth(this.circleWidth);
        // Square of side width centred in the view, inset by half the stroke so the stroke stays
        // inside it; for 300x200 with circleWidth 20 this is (60, 10, 240, 190).
        RectF rectF = new RectF((float) (this.getWidth() / 2 - width / 2) + this.circleWidth / 2.0F, (float) (this.getHeight() / 2 - width / 2) + this.circleWidth / 2.0F, (float) (this.getWidth() / 2 + width / 2) - this.circleWidth / 2.0F, (float) (this.getHeight() / 2 + width / 2) - this.circleWidth / 2.0F);
        canvas.drawArc(rectF, (float) this.circleStart, (float) (this.circleEnd - this.circleStart), false, this.paint);
        if (this.progress > 0) {
            this.paint.setColor(this.progressColor);
            // While a shader is set, the paint's colour is not used, so it must be cleared for the
            // progress arc to show progressColor.
            this.paint.setShader(null);
            // Integer arithmetic: a sweep of 360 with progress 25 and max 100 gives 90 degrees,
            // and any fraction is truncated.
            canvas.drawArc(rectF, (float) this.circleStart, (float) ((this.circleEnd - this.circleStart) * this.progress / this.max), false, this.paint);
        }

    }

    public final void drawLinear(Canvas canvas) {
        if (this.isGradient) {
            // Orientation 0 spreads the gradient across the padded width; any other value spreads
            // it down the padded height.
            if (this.gradientOrientation == 0) {
                float start = (float) this.getPaddingLeft();
                float end = (float) (this.getWidth() - this.getPaddingRight());
                int[] colors = new int[]{this.gradientStartColor, this.gradientEndColor};
                this.shader = new LinearGradient(start, 0.0F, end, 0.0F, colors, null, Shader.TileMode.CLAMP);
            } else {
                float start = (float) this.getPaddingTop();
                float end = (float) (this.getHeight() - this.getPaddingBottom());
                int[] colors = new int[]{this.gradientStartColor, this.gradientEndColor};
                this.shader = new LinearGradient(0.0F, start, 0.0F, end, colors, null, Shader.TileMode.CLAMP);
            }

            this.paint.setShader(this.shader);
        } else {
            this.paint.setColor(this.backgroundColor);
        }

        // The track runs along the vertical centre of the content area, inset at each end by half
        // the view height, the space the square caps fill; a 400x40 view with no padding draws
        // from x 21 to 380 at y 20.
        canvas.drawLine((float) (this.getHeight() / 2 + 1 + this.getPaddingLeft()), (float) ((this.getHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2 + this.getPaddingTop()), (float) (this.getWidth() - this.getHeight() / 2 - this.getPaddingRight()), (float) ((this.getHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2 + this.getPaddingTop()), this.paint);
        if (this.progress > 0) {
            this.paint.setColor(this.progressColor);
            this.paint.setShader(null);
            // The progress end on that 400x40 view at half progress is 21 + (400 - 40) * 50 / 100
            // = 201; the multiplication happens before the integer division.
            canvas.drawLine((float) (this.getHeight() / 2 + 1 + this.getPaddingLeft()), (float) ((this.getHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2 + this.getPaddingTop()), (float) (this.getHeight() / 2 + 1 + this.getPaddingLeft() + (this.getWidth() - this.getHeight() - this.getPaddingLeft() - this.getPaddingRight()) * this.progress / this.max), (float) ((this.getHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2 + this.getPaddingTop()), this.paint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar's thickness fills the padded height; drawCircle overrides this with circleWidth.
        this.paint.setStrokeWidth((float) (this.getHeight() - this.getPaddingTop() - this.getPaddingBottom()));
        if (this.mode == MODE_CIRCLE) {
            this.drawCircle(canvas);
        } else {
            this.drawLinear(canvas);
        }

    }

    /**
     * Neither re-clamps the current progress nor redraws.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        // Clamps to 0..max using the max in effect now; with max 100, 150 becomes 100 and -5
        // becomes 0.
        if (progress < 0) {
            this.progress = 0;
        } else {
            this.progress = progress > this.max ? this.max : progress;
        }

        this.invalidate();
    }

    /**
     * Like the setters after it, only stores the value; the view shows it at its next redraw.
     */
    private void setMode(int mode) {
        this.mode = mode;
    }

    private void setCircleStart(int circleStart) {
        this.circleStart = circleStart;
    }

    private void setCircleEnd(int circleEnd) {
        this.circleEnd = circleEnd;
    }

    private void setCircleWidth(float circleWidth) {
        this.circleWidth = circleWidth;
    }

    private void setGradientOrientation(int gradientOrientation) {
        this.gradientOrientation = gradientOrientation;
    }

    private void setGradientEndColor(int gradientEndColor) {
        this.gradientEndColor = gradientEndColor;
    }

    private void setGradientsStartColor(int gradientStartColor) {
        this.gradientStartColor = gradientStartColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setBackground(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setIsGradient(boolean isGradient) {
        this.isGradient = isGradient;
    }
}
