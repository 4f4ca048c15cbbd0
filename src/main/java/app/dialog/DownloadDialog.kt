/*
 * Fills the update dialog with the version id, the release text and the download link. Whether the
 * update is forced decides if the dialog can be cancelled, whether it stays open after the link
 * opens, and whether the later button shows.
 */
package app.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.clean.view.click
import com.rs.clean.specialist.R

/**
 * Offers a newer version: "立即更新" opens downloadUrl. When mustUpdate is "1" the update can't be
 * put off: there is no "以后再说" and the dialog can't be cancelled.
 */
class DownloadDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: String
) : BaseDialog(activity) {
    override fun getContentViewId(): Int = R.layout.dialog_download

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        // Only the exact string "1" forces the update. Any other value, including an empty one,
        // lets the user put it off.
        val must = mustUpdate == "1"
        // A forced dialog cannot be closed with Back or by touching outside it.
        setCancelable(!must)
        findViewById<TextView>(R.id.tv_title).text = activity.getString(R.string.core_new_version, versionId)
        findViewById<TextView>(R.id.tv_content).text = versionBody
        findViewById<TextView>(R.id.tv_sure).click {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            // A forced dialog stays open after the link opens, so it is still there when the user
            // comes back to the app.
            if (!must) dismiss()
        }
        val cancel = findViewById<TextView>(R.id.tv_cancel)
        // The listener below is also set on the hidden button, but a GONE view cannot be tapped.
        cancel.visibility = if (must) View.GONE else View.VISIBLE
        cancel.click { dismiss() }
    }
}
