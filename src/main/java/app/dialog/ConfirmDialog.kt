package app.dialog

import android.animation.AnimatorSet
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.clean.view.click
import com.rs.clean.specialist.R

/**
 * Shown after a permission was refused: type 0 is the storage permission. "去设置" opens the
 * app's system settings page, where the permission can still be granted.
 */
class ConfirmDialog(private val activity: FragmentActivity, val type: Int) : BaseDialog(activity) {
    override fun getContentViewId(): Int = R.layout.dialog_confirm

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        // Other types keep the layout's own text.
        if (type == 0) {
            findViewById<TextView>(R.id.tv_content).setText(R.string.core_storage_refused)
        }
        findViewById<TextView>(R.id.tv_sure).click {
            // The package URI opens this app's own details page rather than the general settings
            // list.
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
            // The dialog closes once settings open; nothing waits for the user to come back.
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
    }
}
