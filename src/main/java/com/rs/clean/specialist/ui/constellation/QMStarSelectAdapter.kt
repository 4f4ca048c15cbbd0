/*
 * Binds each QMStarBean to an icon, a name and a time label. It shows the overlay view only on the
 * cell whose position equals the saved "star_position" minus one.
 */
package com.rs.clean.specialist.ui.constellation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.clean.specialist.R
import com.rs.clean.specialist.util.MmkvUtil

class QMStarSelectAdapter :
    BaseQuickAdapter<QMStarBean, BaseViewHolder>(R.layout.item_star_select) {
    override fun convert(holder: BaseViewHolder, item: QMStarBean) {
        // isId, name and timeJ must be non-null, or binding throws.
        holder.setImageResource(R.id.image, item.isId!!)
        holder.setText(R.id.tv, item.name!!)
        holder.setText(R.id.timeView, item.timeJ!!)
        holder.setVisible(
            R.id.yinyingView,
            holder.adapterPosition == MmkvUtil.getInt("star_position") -1 // 获取指定的value 值
        )
    }


}
