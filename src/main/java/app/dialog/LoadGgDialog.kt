/*
 * Shows the dialog_load_ad layout with a single sure button. Tapping it calls the listener, if one
 * is assigned, and then dismisses the dialog.
 */
package app.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.clean.view.click
import com.rs.clean.specialist.R

class LoadGgDialog(mContext: Context) :
    BaseDialog(mContext) {

    /**
     * There is no setter method here, so callers assign this property directly; if it is left
     * null, the button only closes the dialog.
     */
    var listener: OnAgreeListener? = null

    override fun getContentViewId(): Int {
        return R.layout.dialog_load_ad
    }


    override fun init() {
        findViewById<TextView>(R.id.tv_sure).click({
            listener?.onClickAgree()
            dismiss()
        })
    }


    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }


    interface OnAgreeListener {
        fun onClickAgree()
    }

}
