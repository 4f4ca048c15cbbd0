/*
 * Shows a dialog-style screen pinned to the bottom of the display at full width, starts the frame
 * animation held by the layout's image, and stops that animation when the activity is destroyed.
 */
package com.rs.clean.specialist.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.rs.clean.specialist.R

class UsageYHDialogActivity : AppCompatActivity() {
    @JvmField
    var drawable: AnimationDrawable? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_usage_dialog)

        window.setGravity(Gravity.BOTTOM)
        val window = window
        val wlp = window.attributes
        // Full width and content height make the window a bottom sheet, and the changed attributes
        // only take effect once they are assigned back to the window below.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT

        window.attributes = wlp


        val iv = findViewById<View>(R.id.iv_usage_anim) as ImageView
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        drawable = iv.drawable as AnimationDrawable

        drawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animation is stopped only if it was created and is still running.
        if (drawable != null) {
            if (drawable!!.isRunning) {
                drawable!!.stop()
            }
        }
    }
}
