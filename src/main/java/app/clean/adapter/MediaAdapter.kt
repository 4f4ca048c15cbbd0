/*
 * Binds MediaItem rows into the item_file_media layout. Each row shows size and check state, and
 * Glide loads a center-cropped thumbnail from the item's path into the poster view.
 */
package app.clean.adapter

import android.content.Context
import android.widget.ImageView
import app.clean.model.FileUtils
import app.clean.model.MediaItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.clean.specialist.R

internal class MediaAdapter(context: Context) :
    BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_file_media) {

    override fun convert(holder: BaseViewHolder, item: MediaItem) {
        val icon: ImageView = holder.getView(R.id.ivPoster)
        val check: ImageView = holder.getView(R.id.imgCheck)
        holder.setText(R.id.tvSize, FileUtils.formatSize(item.size))
        check.isSelected = item.isChecked
        // Type 1 uses the photo drawable and type 2 the video drawable as both placeholder and
        // error image. Any other type starts no load and leaves the poster view as it is.
        when (item.type) {
            1 -> Glide.with(context)
                .load(item.path)
                .placeholder(R.drawable.ic_clean_photo)
                .error(R.drawable.ic_clean_photo)
                .centerCrop()
                .into(icon)
            2 -> Glide.with(context)
                .load(item.path)
                .placeholder(R.drawable.ic_clean_video)
                .error(R.drawable.ic_clean_video)
                .centerCrop()
                .into(icon)
        }
    }
}
