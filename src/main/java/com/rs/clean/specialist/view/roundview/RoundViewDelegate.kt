package com.rs.clean.specialist.view.roundview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.rs.clean.specialist.R

/**
 * Draws a round view's background: a solid rv_backgroundColor shape with rv_cornerRadius corners,
 * and tells the view whether to round by half its height or to keep width and height equal.
 */
class RoundViewDelegate(private val view: View, context: Context, attrs: AttributeSet?) {
    private val backgroundColor: Int
    private var cornerRadius: Int
    private val radiusHalfHeight: Boolean
    private val widthHeightEqual: Boolean

    init {
        // The TypedArray is pooled, so recycle() must come after all reads.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoundViewDelegate)
        // Default 0 is fully transparent.
        backgroundColor = ta.getColor(R.styleable.RoundViewDelegate_rv_backgroundColor, 0)
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundViewDelegate_rv_cornerRadius, 0)
        radiusHalfHeight = ta.getBoolean(R.styleable.RoundViewDelegate_rv_isRadiusHalfHeight, false)
        widthHeightEqual = ta.getBoolean(R.styleable.RoundViewDelegate_rv_isWidthHeightEqual, false)
        ta.recycle()
    }

    /**
     * Only reported; this class never applies these flags, the owning view must act on them.
     */
    fun isRadiusHalfHeight(): Boolean = radiusHalfHeight

    fun isWidthHeightEqual(): Boolean = widthHeightEqual

    fun setCornerRadius(cornerRadius: Int) {
        this.cornerRadius = cornerRadius
        setBgSelector()
    }

    fun setBgSelector() {
        // A fresh drawable each time, so views never share one mutable background.
        val bg = GradientDrawable()
        bg.setColor(backgroundColor)
        bg.cornerRadius = cornerRadius.toFloat()
        view.background = bg
    }
}
