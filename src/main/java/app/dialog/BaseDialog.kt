/*
 * Shared dialog base that subclasses configure with a layout, a width share and optional
 * animators. onCreate sets up a titleless window with a transparent background and then calls
 * init. onStart sizes the window and runs the enter animation. dismiss plays the exit animation
 * before the dialog really closes.
 */
package app.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * Base of the app's dialogs: shows getContentViewId() at setWidthScale() of the screen width and
 * plays the enter/exit animators if a subclass gives them (an Animator, or null for none).
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getContentViewId(): Int

    abstract fun setWidthScale(): Float

    /**
     * Only a returned Animator is played; null or any other value means no animation.
     */
    abstract fun setEnterAnim(): Any?

    abstract fun setExitAnim(): Any?

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // init runs after setContentView, so findViewById in subclasses finds the layout's views.
        init()
    }

    override fun onStart() {
        super.onStart()
        // The width is a share of the screen. For example, a 1080 px wide screen at scale 0.8
        // gives 864 px, and the height wraps the content.
        val width = (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        (setEnterAnim() as? Animator)?.apply {
            setTarget(window?.decorView)
            start()
        }
    }

    override fun dismiss() {
        val exit = setExitAnim() as? Animator
        // With no exit animator, or when the dialog is not showing, the dialog closes at once.
        if (exit == null || !isShowing) {
            super.dismiss()
            return
        }
        exit.setTarget(window?.decorView)
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // This calls Dialog.dismiss directly; calling this class's dismiss here would
                // start the exit animation again.
                super@BaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
