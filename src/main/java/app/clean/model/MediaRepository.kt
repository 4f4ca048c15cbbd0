/*
 * Searches external storage for photos, videos, audio files and installation packages by file
 * extension, and wraps each match as an item for the clean screens. Each delete removes the file
 * at the item's path. Every query walks the whole storage tree again; no result is kept between
 * calls.
 */
package app.clean.model

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Finds files on the external storage by their extension and deletes them. The screens also call
 * it under its other name, com.rs.clean.specialist.fileutils.FileManager.
 */
class MediaRepository private constructor() {

    /**
     * Each read walks the storage tree and returns a new mutable list.
     */
    val musics: MutableList<AudioItem>
        get() = find(AUDIO).mapTo(mutableListOf()) { AudioItem(it.path, it.length()) }

    fun queryImages(): List<MediaItem> = find(IMAGE).map { MediaItem(it.path, it.length(), 1) }

    fun queryVideos(): List<MediaItem> = find(VIDEO).map { MediaItem(it.path, it.length(), 2) }

    // 1 = installation packages (.apk); no other type is asked for.
    fun listFiles(type: Int): MutableList<FileItem> =
        (if (type == 1) find(APK) else emptyList()).mapTo(mutableListOf()) { FileItem(it.path, it.name, it.length()) }

    /**
     * Returns the result of File.delete, which is false when the file could not be removed, for
     * example because it is already gone.
     */
    fun deleteFile(item: FileItem) = File(item.path).delete()

    fun deleteAudio(item: AudioItem) = File(item.path).delete()

    fun deleteMedia(item: MediaItem) = File(item.path).delete()

    /**
     * The extension is matched case-insensitively, so "IMG.JPG" matches "jpg". Directories are
     * skipped.
     */
    private fun find(extensions: Set<String>): List<File> =
        Environment.getExternalStorageDirectory().walkTopDown()
            .filter { it.isFile && it.extension.lowercase() in extensions }.toList()

    companion object {
        private val IMAGE = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp")
        private val VIDEO = setOf("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv")
        private val AUDIO = setOf("mp3", "wav", "aac", "m4a", "amr", "ogg", "flac")
        private val APK = setOf("apk")
        // Created on first use. Kotlin's lazy is synchronized by default, so all callers share one
        // instance.
        private val instance by lazy { MediaRepository() }

        // The context is not used, and every caller gets the same instance.
        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
