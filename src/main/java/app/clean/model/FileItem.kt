package app.clean.model

import android.graphics.drawable.Drawable

/**
 * A file found by MediaRepository.listFiles; a null icon makes FileAdapter read it from the archive.
 */
class FileItem(val path: String, val name: String, val size: Long) {
    var icon: Drawable? = null
    /**
     * Starts unticked; each listFiles call builds new items.
     */
    var checked = false
}
