/*
 * Animates a TextView's text so it counts from one decimal number to another, interpolating
 * BigDecimal values rather than floats. setNumbers stores the start and end strings, and
 * startAnimation cancels any running count. It then either shows the end value at once or runs a
 * ValueAnimator whose frames format2 formats and wraps in prefix and postfix. When the animation
 * ends, the exact end value is shown and the optional OnEndListener fires.
 */
package com.rs.clean.specialist.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

@SuppressLint("AppCompatCustomView")
public class NumberAnimTextView extends TextView {
    /**
     * Kept so that a restart or detach can cancel the running count.
     */
    public ValueAnimator animator;
    //开始的数字
    public String startNumber = "0";
    //结束的数字
    public String endNumber;
    //持续时间
    public long duration = 3000;

    public OnEndListener endListener;

    public String prefix = "";
    public String postfix = "";
    public boolean enableAnim = true;
    /**
     * Has no setter; when true, format2 uses a grouped pattern with no decimal places.
     */
    public boolean useThousandSeparator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNumberString(String endNumber) {
        // The count always starts from 0.
        this.setNumbers("0", endNumber);
    }

    public void setNumbers(String start, String end) {
        startNumber = start;
        endNumber = end;
        startAnimation();
    }

    public final void startAnimation() {
        if (animator != null) {
            // An earlier count still running is dropped without its end text or listener.
            animator.removeAllListeners();
            animator.cancel();
        }
        // With animation off, the end value appears at once and the end listener is not called.
        if (!enableAnim) {
            setText(prefix + format2(new BigDecimal(endNumber)) + postfix);
            return;
        }

        // new BigDecimal(String) throws NumberFormatException if either string is not a valid
        // decimal.
        animator = ValueAnimator.ofObject(
                new BigDecimalEvaluator(), // 取消整个方法用到的float，TypeEvaluator要自己写，float转成BigDecimal
                new BigDecimal(startNumber),
                new BigDecimal(endNumber)
        );
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // prefix and postfix are read on every frame, so changing them shows on the next frame,
        // while duration is read only when the animation starts.
        animator.addUpdateListener(animation -> {
            // 传人formatValue数值为 BigDecimal 类型
            BigDecimal bigDecimal = (BigDecimal) animation.getAnimatedValue();
            NumberAnimTextView.this.setText(prefix + format2(bigDecimal) + postfix);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 由于有小数，浮点数可能会有精度问题，最后一次刷新数值，显示真实的目标数值
                NumberAnimTextView.this.setText(prefix + format2(new BigDecimal(endNumber)) + postfix);
                if (endListener != null) {
                    endListener.onEndListener();
                }
            }
        });
        // 开始执行动画
        animator.start();
    }


    public static class BigDecimalEvaluator implements TypeEvaluator {
        // 重写evaluator方法
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            BigDecimal startBigNum = (BigDecimal) startValue;
            BigDecimal endBigNum = (BigDecimal) endValue;
            BigDecimal subtract = endBigNum.subtract(startBigNum);
            // new BigDecimal(float) keeps the float's exact binary value, so intermediate values
            // carry extra digits that format2 rounds away; start 0, end 10 and fraction 0.5 give
            // 5.
            return startBigNum.add(subtract.multiply(new BigDecimal(fraction)));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Animator.cancel also reports onAnimationEnd, so detaching shows the final number and
            // notifies the end listener; startAnimation avoids this by removing listeners first.
            animator.cancel();
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnEndLisenter(OnEndListener endListener) {
        this.endListener = endListener;
    }

    public interface OnEndListener {
        void onEndListener();

    }

    public void setPrefixString(String prefix) {
        this.prefix = prefix;
    }

    public void setPostfixString(String postfix) {
        this.postfix = postfix;
    }

    public void setEnableAnim(boolean enable) {
        this.enableAnim = enable;
    }

    /**
     * Fraction digits come from whichever of start and end has more dot-separated parts, with end
     * winning a tie, capped at two; start "0" and end "12.345" give "#,##0.00", and 3456.7 then
     * formats as "3,456.70".
     */
    public final String format2(BigDecimal formatValue) {
        StringBuilder expression = new StringBuilder();
        if (useThousandSeparator) {
            expression.append("#,###");
        } else {
            int digitPlace = 0;
            String[] startsArray = startNumber.split("\\.");
            String[] endsArray = endNumber.split("\\.");
            String[] array = startsArray.length > endsArray.length ? startsArray : endsArray;
            if (array.length > 1 && array[1] != null) {
                digitPlace = array[1].length();
            }

            expression.append("#,##0");
            if (digitPlace > 0) {
                expression.append(".");
                for (int i = 0; i < digitPlace && i < 2; ++i) {
                    expression.append("0");
                }
            }
        }

        DecimalFormat decimalFormat = new DecimalFormat(expression.toString());
        return decimalFormat.format(formatValue);
    }

}
