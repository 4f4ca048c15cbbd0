/*
 * Shows each app icon Drawable in one item_app row by loading it into im_app through Glide, using
 * the adapter's context.
 */
package com.rs.clean.specialist.ui.cooling

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.clean.specialist.R

class AppListAdapter(val mcontext: Context)  :BaseQuickAdapter<Drawable,BaseViewHolder>(R.layout.item_app){
    override fun convert(holder: BaseViewHolder, item: Drawable) {
        Glide.with(mcontext).load(item).into(holder.getView<ImageView>(R.id.im_app))
    }
}
