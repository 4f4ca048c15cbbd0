/*
 * Binds AudioItem rows into the item_file layout, showing only the formatted size and copying the
 * item's checked flag onto the check image's selected state.
 */
package app.clean.adapter

import android.content.Context
import android.widget.ImageView
import app.clean.model.AudioItem
import app.clean.model.FileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.clean.specialist.R

internal class AudioAdapter(context: Context) :
    BaseQuickAdapter<AudioItem, BaseViewHolder>(R.layout.item_file) {

    override fun convert(holder: BaseViewHolder, item: AudioItem) {
        val check: ImageView = holder.getView(R.id.imgCheck)
        holder.setText(R.id.tvSize, FileUtils.formatSize(item.size))
        // Selection is read back from the item on every bind, so a recycled row never keeps a
        // stale check mark.
        check.isSelected = item.isChecked
    }
}
