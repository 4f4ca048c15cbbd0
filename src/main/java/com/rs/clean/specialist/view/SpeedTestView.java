/*
 * A speed gauge view: a 240° arc drawn from 150° clockwise, nine fixed labels on a non-linear
 * scale, and a needle rotated to the current value. setCreditValue scales its input by 1/1024 and
 * animates creditValue over 300 ms, and every animation frame invalidates the view. onDraw turns
 * creditValue into degrees along the arc through valueToSweep, then places each label with
 * reverseAngle and labelPosition. onDraw relies on centerX, centerY, arcRect, dialRect and
 * dialRadius, which only onMeasure sets, so nothing is placed correctly before the first measure
 * pass.
 */
package com.rs.clean.specialist.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SpeedTestView extends View {
    public static final int WHITE_COLOR = Color.parseColor("#ffffff");

    static {
        Color.parseColor("#ff5894f0");
    }

    /**
     * Degrees left blank at each end of the arc; the scale starts gaugeInset degrees after
     * startAngle, and usableSweep subtracts it twice.
     */
    public int gaugeInset = 1;//量表刻度内边距偏移
    public RectF trackRect;//背景圆盘区域
    public RectF dialRect;//刻度盘区域
    public RectF arcRect;
    public Paint arcPaint;
    public int STROKE_WIDTH;//圆弧宽度
    public int TICK_STROKE_WIDTH;

    /**
     * Canvas angles start at 3 o'clock and run clockwise, so the arc runs from 150° to 390° (30°),
     * centred on 270° at the top, with the 120° gap at the bottom.
     */
    public int startAngle = 150;
    public int sweepAngle = 240;
    public int padding;//view内边距
    public float paddingOffset;


    public int minValue = 0;
    /**
     * Holds the value already divided by 1024, in label units; while an animation runs it holds
     * the intermediate value.
     */
    public float creditValue = 0;
    public float centerX, centerY;
    public int gradientColors[];
    public SimpleDateFormat formatTime;

    public int textColor;//文字颜色

    public Paint textPaint;
    public String[] scaleLabels;//刻度数值


    public Path needlePath;
    public int dialRadius;
    public ValueAnimator valueAnimator;

    public SpeedTestView(Context context) {
        this(context, null);
    }

    public SpeedTestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int bg1 = dpToPx(93);
        int bg2 = dpToPx(93);
        textColor = Color.parseColor("#1affffff");
        int startColor = Color.parseColor("#ffffffff");
        gradientColors = new int[]{0x4BFFFFFF, 0xB3FFFFFF};


        // Index 4 is drawn at the top, indices 0 to 3 to its left and 5 to 8 to its right, so
        // onDraw needs exactly these nine entries.
        scaleLabels = new String[]{"0", "1", "2", "5", "10", "25", "50", "75", "100"};
        initPaints();
    }

    public final void initPaints() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        STROKE_WIDTH = dpToPx(8);
        TICK_STROKE_WIDTH = dpToPx(1);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeCap(Paint.Cap.BUTT);
        arcPaint.setColor(Color.WHITE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dpToPx(10));
        arcRect = new RectF();
        trackRect = new RectF();
        needlePath = new Path();
        dialRect = new RectF();
    }

    /**
     * Lazily builds the formatter on first use and puts today's date, as year-month-day, after a
     * fixed prefix.
     */
    private String getFormatTimeStr() {
        if (formatTime == null) {
            formatTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        }
        return String.format("\u8bc4\u4f30\u65f6\u95f4:%s", formatTime.format(new Date()));
    }


    /**
     * Returns the scaled, possibly mid-animation value, not the raw figure passed to
     * setCreditValue.
     */
    public double getCreditValue() {
        return creditValue;
    }

    /**
     * Cancels a running animation so its listener stops writing creditValue and invalidating a
     * view that is no longer attached.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        arcPaint.setColor(WHITE_COLOR);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(STROKE_WIDTH);
        // A SweepGradient spreads its two colours over a full circle starting at 3 o'clock;
        // rotating it to 149° puts the colour seam in the gap just before the arc, and the arc's
        // 240° covers about two thirds of the blend.
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, gradientColors, null);
        Matrix matrix = new Matrix();
        matrix.setRotate(startAngle - 1, centerX, centerY);//渐变起点比起始角度回退1度
        sweepGradient.setLocalMatrix(matrix);
        arcPaint.setShader(sweepGradient);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);

        //计算指针在圆盘的角度
        float sweepPointer = valueToSweep(creditValue);


        arcPaint.setAlpha(255);
        arcPaint.setColor(WHITE_COLOR);


        // With sweepAngle 240 and gaugeInset 1 this gives 238, and the integer division below
        // gives segmentSweep 29, so the eight segments span 232°.
        int usableSweep = sweepAngle - 2 * gaugeInset;
        float halfSweep = sweepAngle / 2.0f;
        arcPaint.setStrokeWidth(TICK_STROKE_WIDTH);
        arcPaint.setShader(null);

        canvas.save();
        arcPaint.setStyle(Paint.Style.FILL);

        int segmentSweep = usableSweep / 8;

        //绘制顶部中间刻度
        textPaint.setColor(sweepPointer > halfSweep ? Color.WHITE : WHITE_COLOR);
        // reverseAngle turns the canvas angle 270° into 90°, the counter-clockwise angle
        // labelPosition expects, which places "10" at the top of the dial.
        PointF pointF = labelPosition(reverseAngle(270f), scaleLabels[4]);
        canvas.drawText(scaleLabels[4], pointF.x, pointF.y, textPaint);

        //绘制垂直方向逆时针刻度位置
        for (int i = 0; i < 4; i++) {
            // The threshold for label i is the sweep valueToSweep gives its value: for "1", 1 + 29
            // = 30.
            float v = gaugeInset + i * segmentSweep;
            arcPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(sweepPointer >= v ? Color.WHITE : WHITE_COLOR);
            String scaleValue = scaleLabels[i];
            // For i = 0 the canvas angle is 270 − 4·29 = 154°; reversed to 206°, it lands in the
            // third-quadrant branch, lower left of centre.
            PointF pointF1 = labelPosition(reverseAngle(270f - (4 - i) * segmentSweep), scaleValue);
            canvas.drawText(scaleValue, pointF1.x, pointF1.y, textPaint);
        }
        canvas.restore();

        //绘制垂直方向顺时针刻度位置
        canvas.save();
        // Thresholds start at the top, 120°, and grow by one segment each pass: 149, 178, 207,
        // 236.
        float toScale = sweepAngle / 2.0f;
        for (int i = 0; i < 4; i++) {
            toScale += segmentSweep;
            textPaint.setColor(sweepPointer >= toScale ? Color.WHITE : WHITE_COLOR);
            String scaleValue = scaleLabels[i + 5];
            // For i = 3 the canvas angle is 386°, reversed to −26°; it falls to the last branch,
            // whose formulas still give a point lower right of centre.
            PointF pointF1 = labelPosition(reverseAngle(270 + segmentSweep * (i + 1)), scaleValue);
            canvas.drawText(scaleValue, pointF1.x, pointF1.y, textPaint);
        }
        canvas.restore();

        //绘制指针顺时针方向
        canvas.save();
        // The needle is built pointing straight up (270°, the arc's middle), so rotating by
        // sweepPointer − 120 aims it: a pointer of 0 gives −120° and points at the arc start, and
        // a value of 10 (sweep 117) gives −3°.
        canvas.rotate(sweepPointer - sweepAngle / 2.0f, centerX, centerY);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setColor(Color.WHITE);
        needlePath.reset();
        // A quadrilateral 63 dp long, 8 dp wide at the centre (−6 to +2 dp) and 3 dp wide at the
        // tip.
        needlePath.moveTo(centerX, centerY - dpToPx(63));
        needlePath.rLineTo(-dpToPx(3), 0);
        needlePath.rLineTo(-dpToPx(3), dpToPx(63));
        needlePath.rLineTo(dpToPx(8), 0);
        needlePath.rLineTo(-dpToPx(3), -dpToPx(63));
        needlePath.close();
        canvas.drawPath(needlePath, arcPaint);
        arcPaint.setShader(null);
        canvas.restore();
    }

    /**
     * Takes a counter-clockwise angle in degrees with y pointing up and returns a point dialRadius
     * from the dial centre. Each branch reduces to x = centre + r·cos and y = centre − r·sin; the
     * branches only fix the sign of the x offset.
     */
    public final PointF labelPosition(double angle, String text) {
        double cos;
        double sin;
        float x;
        float y;
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        if (angle <= 90 && angle >= 0) {
            //第一象限
            sin = Math.sin(Math.toRadians(angle));
            cos = Math.cos(Math.toRadians(angle));
            y = dialRect.top + dialRect.width() / 2 - (float) (dialRadius * sin);
            x = dialRect.left + dialRect.width() / 2 + (float) Math.abs(dialRadius * cos);
        } else if (angle > 90 && angle <= 180) {
            //第二象限
            sin = Math.sin(Math.toRadians(angle));
            cos = Math.cos(Math.toRadians(angle));
            y = dialRect.top + dialRect.width() / 2 - (float) (dialRadius * sin);
            x = dialRect.left + dialRect.width() / 2 - (float) Math.abs(dialRadius * cos);
        } else if (angle > 180 && angle <= 270) {
            //第三象限
            sin = Math.sin(Math.toRadians(angle));
            cos = Math.cos(Math.toRadians(angle));
            y = dialRect.top + dialRect.width() / 2 - (float) (dialRadius * sin);
            x = dialRect.left + dialRect.width() / 2 - (float) Math.abs(dialRadius * cos);
        } else {
            //第四象限
            sin = Math.sin(Math.toRadians(angle));
            cos = Math.cos(Math.toRadians(angle));
            y = dialRect.top + dialRect.width() / 2 - (float) (dialRadius * sin);
            x = dialRect.left + dialRect.width() / 2 + (float) Math.abs(dialRadius * cos);
        }
        // drawText treats y as the baseline, so moving down by the text height puts the top of the
        // label near the computed point; textAlign CENTER centres it horizontally.
        y = y + rect.height();
        return new PointF(x, y);
    }

    /**
     * Converts a clockwise canvas angle into the counter-clockwise angle labelPosition uses.
     */
    public final double reverseAngle(double angle) {
        return 360 - angle;
    }

    /**
     * Uses the system display metrics, not the view's context, and truncates toward zero.
     */
    public final int dpToPx(int sizeInDp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp, Resources.getSystem().getDisplayMetrics());
    }

    public final int spToPx(int sizeInSp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeInSp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces the largest of the four paddings onto every side, keeping the dial square inside
        // the view.
        int finalPadding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()), Math.max(getPaddingRight(), getPaddingBottom()));
        padding = finalPadding;
        setPadding(finalPadding, finalPadding, finalPadding, finalPadding);
        paddingOffset = padding;
        //文字顶部和底盘底部之间间隔
        float split = Math.abs(textPaint.getFontMetrics().top);
        //刻度线刻度数字到背景圆盘距离
        int toNumber = dpToPx(10);

        int balance = dpToPx(220);
        // 220 dp unless the width spec is exact or caps it lower; the height spec is ignored.
        int size = View.resolveSize(balance, widthMeasureSpec);
        int tempSize = size - padding * 2;
        int radius = tempSize / 2;
        // Height is the width minus 50 dp, cutting off the square's bottom, where the gap under
        // the arc lies.
        setMeasuredDimension(size, size - dpToPx(50));
        // Both coordinates come from the width, so the dial circle fits the full square of side
        // width.
        centerX = centerY = getMeasuredWidth() / 2.0f;
        // Insetting by half the stroke keeps the 8 dp stroke, which is centred on the path, inside
        // the padding.
        arcRect.set(paddingOffset + STROKE_WIDTH / 2, paddingOffset + STROKE_WIDTH / 2, getMeasuredWidth() - paddingOffset - STROKE_WIDTH / 2, getMeasuredWidth() - paddingOffset - STROKE_WIDTH / 2);
        trackRect.set(paddingOffset + STROKE_WIDTH, paddingOffset + STROKE_WIDTH, getMeasuredWidth() - paddingOffset - STROKE_WIDTH, getMeasuredWidth() - paddingOffset - STROKE_WIDTH);

        arcPaint.setTextSize(spToPx(10));
        // At density 2 with no padding: width 440, stroke 16, so dialRect spans 58 to 382 and
        // dialRadius is 162.
        dialRect.set(paddingOffset + STROKE_WIDTH / 2 + dpToPx(25), paddingOffset + STROKE_WIDTH / 2 + dpToPx(25), getMeasuredWidth() - paddingOffset - STROKE_WIDTH / 2 - dpToPx(25), getMeasuredWidth() - paddingOffset - STROKE_WIDTH / 2 - dpToPx(25));
        dialRadius = (int) (dialRect.width() / 2);
    }


    public void setCreditValue(float creditValue) {
        float oldCreditValue = this.creditValue;
        // A raw value of 5120 becomes 5.0.
        float credit = (float) (creditValue / 1024.0);
        // Compared with the value currently shown, which may be mid-animation; the minimum check
        // below applies to the raw input.
        if (oldCreditValue == credit) {
            return;
        }
        if (creditValue < minValue) {
            return;
        }
        // Only one animator may write creditValue at a time.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        //属性动画
        valueAnimator = ObjectAnimator.ofFloat(oldCreditValue, credit);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                SpeedTestView.this.creditValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }

    //非线性刻度：每一段数值区间占八分之一的弧度
    public final float valueToSweep(float v) {
        // Zero and negatives give 0, not gaugeInset; NaN fails every comparison and ends in the
        // final branch.
        if (v <= 0) {
            return 0;
        }
        int usableSweep = sweepAngle - 2 * gaugeInset;
        int segmentSweep = usableSweep / 8;
        double increment;

        // Each branch maps one label interval linearly onto one 29° segment: v = 3.5 gives 1 +
        // 2·29 + 29·(1.5/3) = 73.5.
        if (v <= 1f) {
            increment = gaugeInset + segmentSweep * (v / 1.0);
        } else if (v <= 2f) {
            increment = gaugeInset + segmentSweep + segmentSweep * ((v - 1) / 1.0);
        } else if (v <= 5f) {
            increment = gaugeInset + segmentSweep * 2 + segmentSweep * ((v - 2) / 3.0);
        } else if (v <= 10f) {
            increment = gaugeInset + segmentSweep * 3 + segmentSweep * ((v - 5) / 5.0);
        } else if (v <= 25f) {
            increment = gaugeInset + segmentSweep * 4 + segmentSweep * ((v - 10) / 15.0);
        } else if (v <= 50f) {
            increment = gaugeInset + segmentSweep * 5 + segmentSweep * ((v - 25) / 25.0);
        } else if (v <= 75f) {
            increment = gaugeInset + segmentSweep * 6 + segmentSweep * ((v - 50) / 25.0);
        } else if (v <= 100f) {
            increment = gaugeInset + segmentSweep * 7 + segmentSweep * ((v - 75) / 25.0);
        } else {
            // Above 100 returns 238, 5° past the 233 that exactly 100 reaches.
            return usableSweep;
        }
        return (float) increment;
    }
}
