package com.rs.clean.specialist.view.roundview

import OooO0o0.OooOO0.OooO00o.OooO00o.OooO0oO.OooO00o.OooO0O0
import OooO0oO.OooOoo.oo000o
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class RoundConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    val delegate: OooO0O0 = OooO0O0(this, context, attrs)

    /**
     * Runs after super so height is final; half the height gives a corner radius that makes fully
     * rounded ends.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (delegate.OooO0OO()) {
            delegate.OooO0oo(height / 2)
        } else {
            delegate.OooO0oO()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Before the first layout width and height are 0, so measuring falls back to the normal
        // path until a size is known.
        if (!delegate.OooO0Oo() || width <= 0 || height <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val size = oo000o.OooO0O0(width, height)
        // The same EXACTLY spec goes to both axes, so the view is measured as a square of that
        // size.
        val makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        super.onMeasure(makeMeasureSpec, makeMeasureSpec)
    }
}
