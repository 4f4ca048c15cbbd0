/*
 * A ConstraintLayout that hands corner and background styling to a RoundViewDelegate built from
 * its XML attributes. After each layout pass it either sets the corner radius to half the height
 * or reapplies the background selector. Measuring can force a square whose side is the larger of
 * the current width and height.
 */
package com.rs.clean.specialist.view.roundview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class RoundConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    val delegate: RoundViewDelegate = RoundViewDelegate(this, context, attrs)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The radius comes from the height, so it can only be set after layout; a height of 100 px
        // gives a radius of 50.
        if (delegate.isRadiusHalfHeight()) {
            delegate.setCornerRadius(height / 2)
        } else {
            delegate.setBgSelector()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // On the first measure, width and height are still 0, so normal measuring runs; squaring
        // starts only once a previous layout has given the view a size.
        if (!delegate.isWidthHeightEqual() || width <= 0 || height <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Example: width 120 and height 80 give size 120, and both specs become EXACTLY 120, so
        // the view turns into a 120x120 square.
        val size = width.coerceAtLeast(height)
        val makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        super.onMeasure(makeMeasureSpec, makeMeasureSpec)
    }
}
