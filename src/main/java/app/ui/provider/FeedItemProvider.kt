/*
 * Supplies the load-more footer for a BaseRecyclerViewAdapterHelper list by inflating one layout.
 * Each load state (loading, complete, end, failed) is mapped to one child view of that layout, for
 * the base class to switch between.
 */
package app.ui.provider

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.clean.specialist.R

class FeedItemProvider : BaseLoadMoreView() {
    override fun getLoadComplete(holder: BaseViewHolder) = holder.getView<View>(R.id.title_view)
    override fun getLoadEndView(holder: BaseViewHolder) = holder.getView<View>(R.id.content_view)
    override fun getLoadFailView(holder: BaseViewHolder) = holder.getView<View>(R.id.action_view)
    /**
     * The holder is built on this layout, so the layout must contain the four ids that the other
     * overrides look up.
     */
    override fun getRootView(parent:ViewGroup) =
        parent.getItemView(R.layout.leanb_guidedstep_item_verticals)
    override fun getLoadingView(holder: BaseViewHolder) = holder.getView<View>(R.id.icon_view)
}
