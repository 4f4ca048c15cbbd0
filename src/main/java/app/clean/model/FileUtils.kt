/*
 * Formats a byte count as readable text through DataCleanManager.
 */
package app.clean.model

import com.rs.clean.specialist.util.DataCleanManager

object FileUtils {
    fun formatSize(size: Long): String = DataCleanManager.getFormatSize(size.toDouble())
}
