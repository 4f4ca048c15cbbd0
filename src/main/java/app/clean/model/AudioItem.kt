package app.clean.model

/**
 * An audio file found by MediaRepository.musics.
 */
class AudioItem(val path: String, val size: Long) {
    /**
     * Starts unticked; each read of musics builds new items.
     */
    var isChecked = false
}
