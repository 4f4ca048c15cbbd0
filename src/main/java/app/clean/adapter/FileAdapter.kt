/*
 * Binds FileItem rows into the item_app layout with an icon, name, size and check state. When an
 * item has no icon of its own, the adapter reads the file at its path as an APK archive to get
 * one. If that also fails, it falls back to a generic APK drawable.
 */
package app.clean.adapter

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.clean.model.FileItem
import app.clean.model.FileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.clean.specialist.R

class FileAdapter(context: Context) :
    BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.item_app) {

    override fun convert(holder: BaseViewHolder, item: FileItem) {
        val icon: ImageView = holder.getView(R.id.imgAppIcon)
        val check: ImageView = holder.getView(R.id.imgCheck)
        // A preset icon wins. Otherwise the icon is rebuilt from the archive on every bind, since
        // nothing is stored back into the item.
        if (item.icon != null) {
            icon.setImageDrawable(item.icon)
        } else {
            val drawable = loadApkIcon(context, item.path)
            if (drawable != null) {
                icon.setImageDrawable(drawable)
            } else icon.setImageResource(R.drawable.ic_clean_apk)
        }
        holder.setText(R.id.tvAppName, item.name)
        holder.setText(R.id.tvSize, FileUtils.formatSize(item.size))
        check.isSelected = item.checked
    }

    fun loadApkIcon(context: Context, sourceDir: String?): Drawable? {
        // 获取apk文件信息
        val pm: PackageManager = context.packageManager
        val packageInfo = pm.getPackageArchiveInfo(sourceDir, PackageManager.GET_ACTIVITIES)
        val appInfo: ApplicationInfo?
        if (packageInfo != null) {
            // For an archive that is not installed, the source paths are set to the file itself so
            // that loadIcon can read the icon resources out of it.
            appInfo = packageInfo.applicationInfo
            appInfo!!.sourceDir = sourceDir
            appInfo.publicSourceDir = sourceDir
            // An OutOfMemoryError while decoding is swallowed, so the method returns null and the
            // caller shows ic_clean_apk.
            try {
                return appInfo.loadIcon(pm)
            } catch (e: OutOfMemoryError) {
            }

        }
        return null
    }
}
