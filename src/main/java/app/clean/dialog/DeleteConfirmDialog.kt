package app.clean.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.clean.view.click
import app.dialog.BaseDialog
import com.rs.clean.specialist.R

/*
* 删除完成: shown after the ticked files were deleted; the screens also call it DeleteFinishDialog
* and DeleteResultDialog.
* */
class DeleteConfirmDialog(mContext: Context) :
    BaseDialog(mContext) {

    override fun getContentViewId(): Int {
        return R.layout.dialog_delete_finish
    }

    override fun init() {
        // The only button just closes the dialog.
        findViewById<TextView>(R.id.tv_sure).click {
            dismiss()
        }
    }

    /**
     * The dialog takes 80% of the screen width, applied by BaseDialog.onStart.
     */
    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    /**
     * No exit animator, so dismiss closes at once.
     */
    override fun setExitAnim(): AnimatorSet? {
        return null
    }
}
