/*
 * Shows a three-column grid of star entries and lets the user pick one. initView sets up the
 * adapter, attaches its click listener, then fills it from QMStarTools.getList(). A tap saves the
 * tapped position plus one under the "star_position" key through MmkvUtil, then refreshes the grid
 * and closes the screen. The adapter reads the same key to mark the chosen cell.
 */
package com.rs.clean.specialist.ui.constellation

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.MmkvUtil
import com.rs.clean.specialist.util.StatusBarUtil

class QMStarSelectActivity : BaseYHActivity() {
    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_star_select
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Must be assigned before the listener and data calls below, which dereference it with !!.
        mKKStarSelectAdapter = QMStarSelectAdapter()
        mKKStarSelectAdapter!!.setOnItemClickListener(object :
            OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Stored one-based, and QMStarSelectAdapter subtracts one when comparing, so
                // tapping the first cell saves 1 and marks position 0.
                MmkvUtil.set("star_position", position + 1)
                refreshAndClose()
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mKKStarSelectAdapter
        mKKStarSelectAdapter!!.setNewInstance(QMStarTools.getList())
    }

    var mKKStarSelectAdapter: QMStarSelectAdapter? = null
    private fun refreshAndClose() {
        mKKStarSelectAdapter!!.notifyDataSetChanged()

        finish()
    }
}
