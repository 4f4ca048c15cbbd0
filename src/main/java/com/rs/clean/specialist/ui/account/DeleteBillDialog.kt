/*
 * A confirmation dialog for deleting a bill, with a cancel button and a delete button. Delete
 * calls the registered listener's delete() and then dismisses the dialog, while cancel only
 * dismisses it.
 */
package com.rs.clean.specialist.ui.account

import app.dialog.BaseDialog
import android.app.Activity
import android.widget.TextView
import com.rs.clean.specialist.R

class DeleteBillDialog(private val activity: Activity) : BaseDialog(activity) {

    override fun getContentViewId(): Int {
        return R.layout.dialog_delete_bill
    }

    override fun init() {
        val tv_cancel = findViewById<TextView>(R.id.tv_cancel)
        tv_cancel.setOnClickListener {
            dismiss()
        }

        val tv_delete = findViewById<TextView>(R.id.tv_delete)
        tv_delete.setOnClickListener {
            // With no listener registered, tapping delete only closes the dialog.
            listener?.run {
                delete()
            }
            dismiss()
        }
    }

    /**
     * Returned to BaseDialog, which uses it as the dialog's width scale.
     */
    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): Void? {
        return null
    }

    override fun setExitAnim(): Void? {
        return null
    }

    /**
     * Filled in by setOnDeleteClickListence. It must be set before the user taps delete, or the
     * tap does nothing besides dismissing.
     */
    var listener : OnDeleteClickListence? = null

    fun setOnDeleteClickListence(onDeleteClickListence : OnDeleteClickListence){
        this.listener = onDeleteClickListence
    }

    interface OnDeleteClickListence{
        fun delete()
    }
}
