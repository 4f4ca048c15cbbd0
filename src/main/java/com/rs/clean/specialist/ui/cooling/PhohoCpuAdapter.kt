/*
 * Shows each PhoneCpuScanBean as a text row whose status view depends on isComplate. The pr_doing
 * view shows while the step is pending, and lav_comp shows once the step is done.
 */
package com.rs.clean.specialist.ui.cooling

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.clean.specialist.R

class PhohoCpuAdapter(val mcontext: Context)  :BaseQuickAdapter<PhoneCpuScanBean,BaseViewHolder>(R.layout.item_phone_cpu){
    override fun convert(holder: BaseViewHolder, item: PhoneCpuScanBean) {
        holder.setText(R.id.tv_content,item.content)
        // Both branches set both views, because a recycled holder keeps whatever visibility the
        // previous row left on it.
        if(!item.isComplate){
            holder.setVisible(R.id.pr_doing,true)
            holder.setGone(R.id.lav_comp,true)
        }else{
            holder.setGone(R.id.pr_doing,true)
            holder.setVisible(R.id.lav_comp,true)
        }
    }
}
