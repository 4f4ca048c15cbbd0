/*
 * Asks the user to confirm revoking consent to the privacy policy, with a width scale of 0.8.
 * Confirm calls the listener and then dismisses; cancel only dismisses.
 */
package app.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.clean.view.click
import com.rs.clean.specialist.R
import com.rs.clean.specialist.util.SpanUtils

class RevokePrivacyDialog(context: Context) : BaseDialog(context) {
    override fun getContentViewId(): Int = R.layout.dialog_privacy_revoke
    override fun setWidthScale(): Float = 0.8f
    override fun setEnterAnim(): AnimatorSet? = null
    override fun setExitAnim(): AnimatorSet? = null
    /**
     * Stays null unless set, in which case confirm only dismisses.
     */
    var listener: OnSureListener? = null

    override fun init() {
        findViewById<TextView>(R.id.tv_sure).click {
            listener?.onClickSure()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }

        // Builds the explanation from fixed segments, with the app name from the com.umeng.umzid
        // resource class inserted three times between them.
        SpanUtils
            .with(findViewById<TextView>(R.id.tv_content))
            .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            .append(context.getString(com.umeng.umzid.R.string.app_name))
            .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            .append(context.getString(com.umeng.umzid.R.string.app_name))
            .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            .append(context.getString(com.umeng.umzid.R.string.app_name))
            .append("的服务。确定撤销?")
            .create()
    }

    interface OnSureListener {
        fun onClickSure()
    }
}
