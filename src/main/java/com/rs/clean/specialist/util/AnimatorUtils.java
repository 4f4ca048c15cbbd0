/*
 * Starts a 0 to 360 degree rotation on a view that repeats without end.
 */
package com.rs.clean.specialist.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public final class AnimatorUtils {
    /** Spins the view endlessly, one turn a second. */
    public static void startAnimal(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        // An INFINITE repeat with a linear interpolator keeps the speed constant, with no easing
        // at each restart.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}
