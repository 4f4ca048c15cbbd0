/*
 * Scans for audio on an IO thread, shows the results in a four-column grid where taps toggle a
 * checked flag, and deletes the checked items after a confirmation dialog. startScan replaces
 * audioItems and, back on the main thread, hides the scanning view and calls loadData to build
 * mAdapter over that list. refreshCount reads the checked flags from mAdapter to update the count
 * label and the delete button, and runs after each toggle and each delete pass. mAdapter stays
 * null until the scan completes, so every reader uses safe calls.
 */
package com.rs.clean.specialist.ui.home

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.rs.clean.specialist.R
import app.clean.adapter.AudioAdapter
import app.clean.dialog.DeleteConfirmDialog as DeleteFinishDialog
import app.clean.model.AudioItem as AudioBean
import app.clean.model.MediaRepository as FileManager
import app.clean.view.deleteFileDialog
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.StatusBarUtil
import com.rs.clean.specialist.util.ToastUtils

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_audio_layout.*

class AudioFileActivity : BaseYHActivity() {
    // Replaced as a whole by the scan result rather than filled in place.
    private var audioItems: MutableList<AudioBean> = ArrayList()
    // Kept so onBackPressed can dispose the scan if the user leaves before it completes.
    private var mdDisposable: Disposable? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_audio_layout
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_waste)
        StatusBarUtil.darkMode(this, true);
        RxUtils.doubleClick(rl_waste, object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(tv_clear, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The checked items are captured when the button fires; their count goes to the
                // dialog and the same list goes to deleteAudio through the callback.
                val selected = mAdapter?.data?.filter { it.isChecked }
                this@AudioFileActivity.deleteFileDialog(selected?.size ?: 0) {
                    deleteAudio(selected)
                }
            }
        })
        startScan()

    }

    // Removes from the adapter only the items whose delete returned true, so a failed delete
    // leaves its row visible and still checked. The redraw, count refresh and finish dialog run
    // once after the loop, even when some deletes failed.
    private fun deleteAudio(selected: List<AudioBean>?) {
        // A null or empty selection returns before any redraw or dialog.
        if (selected.isNullOrEmpty()) return
        for (audio in selected) {
            val deleted = FileManager.getInstance(this).deleteAudio(audio)
            if (deleted) {
                mAdapter?.data?.remove(audio)
            }
        }
        mAdapter?.notifyDataSetChanged()
        refreshCount()
        DeleteFinishDialog(this).show();
    }

    private var mAdapter: AudioAdapter? = null
    private fun loadData() {
        mAdapter = AudioAdapter(this)
        // Four items per row, scrolling vertically.
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        recycler_view.setLayoutManager(layoutManager)
        recycler_view.adapter = mAdapter
        // The empty layout shows when the scan found no audio.
        mAdapter!!.setEmptyView(R.layout.empty_layout)
        mAdapter!!.setNewInstance(audioItems)
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.data[position] as AudioBean
                val selected = mAdapter?.data?.filter { it.isChecked }
                // Caps the selection at 10: with 10 checked, tapping an unchecked item shows the
                // toast and changes nothing, while tapping a checked one still unchecks it, going
                // from 10 to 9.
                if ((selected?.size ?: 0) >= 10 && !item.isChecked) {
                    ToastUtils.showShort("一次最多删除10个文件")
                    return
                }
                item.isChecked = !item.isChecked
                adapter.notifyItemChanged(position)
                refreshCount()
            }

        })
        // Brings the label and button in line with the new list before any tap.
        refreshCount()
    }

    // With one or more checked items the label shows the count and the button is enabled in white;
    // with none, or before the adapter exists, it shows 0 and the button is disabled in
    // home_text1.
    private fun refreshCount() {
        val selected = mAdapter?.data?.filter { it.isChecked }
        val size = selected?.size
        // Parsed as (selected?.size ?: 0) > 0, so a null adapter counts as no selection.
        if (selected?.size ?: 0 > 0) {
            tv_select_count.text = "已选择${size}个"
            tv_clear.isEnabled = true
            tv_clear.setTextColor(resources.getColor(R.color.white))
        } else {
            tv_select_count.text = "已选择0个"
            tv_clear.isEnabled = false
            tv_clear.setTextColor(resources.getColor(R.color.home_text1))

        }
    }


    private fun startScan() {
        // The scan emits no items; it only assigns audioItems and completes, and the completion action
        // on the main thread builds the list.
        mdDisposable = Flowable.create(FlowableOnSubscribe<Int> { e ->
            audioItems = FileManager.getInstance(this@AudioFileActivity).musics;
            e.onComplete()
        }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).doOnComplete(object : Action {
            override fun run() {
                // The content area becomes visible before loadData fills it.
                rl_scaning.visibility = View.GONE
                ll_content.visibility = View.VISIBLE
                loadData()
            }
        })
            .subscribe()
    }

    override fun initData() {
    }

    override fun onBackPressed() {
        // Disposing stops the scan's completion from building the list on a closing screen.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

}
