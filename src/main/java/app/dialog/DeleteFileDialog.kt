/*
 * Asks the user to confirm deleting count files. The sure button notifies the listener and then
 * closes the dialog, while cancel only closes it.
 */
package app.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.clean.view.click
import com.rs.clean.specialist.R

/*
* 删除文件二次确认
* */
class DeleteFileDialog(mContext: Context, val count: Int) :
    BaseDialog(mContext) {

    /**
     * Nullable, so confirming with no listener set just dismisses the dialog.
     */
    var listener: OnAgreeListener? = null

    fun setOnAgreeListener(onClickListen: OnAgreeListener) {
        listener = onClickListen
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_delete_file
    }


    override fun init() {
        findViewById<TextView>(R.id.tv_sure).click({
            listener?.onClickAgree()
            dismiss()
        })
        findViewById<TextView>(R.id.tv_cancel).click({
            dismiss()
        })
        val tvContent = findViewById<TextView>(R.id.tv_content)
        // The count is inserted into the message as it is: for example, 3 yields 您勾选了3个文件，是否确认删除？.
        tvContent.text = "您勾选了${count}个文件，是否确认删除？"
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
