/*
 * Tells the user a permission is missing. A sure button notifies the listener and closes the
 * dialog, and a cancel button only closes it. The type value picks the message.
 */
package app.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.clean.view.click
import com.rs.clean.specialist.R

class PermissionTipDialog(mContext: Context, val type: Int = 0) :
    BaseDialog(mContext) {

    /**
     * Null by default, so tapping sure without a listener only dismisses the dialog.
     */
    var listener: OnAgreeListener? = null

    fun setOnAgreeListener(onClickListen: OnAgreeListener) {
        listener = onClickListen
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_permission_tip
    }


    override fun init() {
        findViewById<TextView>(R.id.tv_sure).click({
            listener?.onClickAgree()
            dismiss()
        })
        findViewById<TextView>(R.id.tv_cancel).click({
            dismiss()
        })
        // Type 0, the default, describes missing storage permission, and type 1 describes missing
        // camera permission for the flashlight. Any other value keeps the text from the layout.
        when (type) {
            0 -> {
                val tvContent = findViewById<TextView>(R.id.tv_content)
                tvContent.text = "当前应用缺少存储权限，功能无法正常使用。请授予所需权限。"
            }
            1 -> {
                val tvContent = findViewById<TextView>(R.id.tv_content)
                tvContent.text = "当前应用缺少相机权限，无法正常使用手电筒。请授予所需权限。"
            }
        }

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
