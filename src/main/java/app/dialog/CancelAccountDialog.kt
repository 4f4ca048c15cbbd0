/*
 * Shows an account-cancellation confirmation dialog with a width scale of 0.8. The type chooses
 * the text: type 1 replaces the title, the confirm button label and the content, while any other
 * type replaces only the content and keeps the layout's own title and button. Confirm notifies the
 * listener before dismissing; cancel only dismisses.
 */
package app.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView
import app.clean.view.click
import com.rs.clean.specialist.R

class CancelAccountDialog(context: Context,val type:Int) : BaseDialog(context) {
    override fun getContentViewId(): Int = R.layout.dialog_confirm_cancel_account2

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        if (type==1){
            findViewById<TextView>(R.id.tv_title).text= "确认注销"
            findViewById<TextView>(R.id.tv_sure).text="确认"
            findViewById<TextView>(R.id.tv_content).text=Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息，</font>一旦删除将不可恢复，请确认是否注销")
        }else{
            findViewById<TextView>(R.id.tv_content).text=Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        findViewById<TextView>(R.id.tv_sure).click {
            listener?.onClickAgree()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
    }

    /**
     * Must be set before the user taps confirm; if it is null, confirm just dismisses.
     */
    var listener: OnAgreeListener? = null

    interface OnAgreeListener {
        fun onClickAgree()
    }
}
