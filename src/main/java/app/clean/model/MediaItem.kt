package app.clean.model

/**
 * A photo (type 1) or video (type 2) found by MediaRepository.queryImages / queryVideos.
 */
class MediaItem(val path: String, val size: Long, val type: Int) {
    /**
     * Starts unticked; each query builds new items.
     */
    var isChecked = false
}
