/*
 * Scans the device's media on a background thread, then shows it in a four-column grid. Users can
 * check up to ten items and delete them after confirming. startScan fills mediaItems on an IO
 * thread. When it completes, the main thread hides the scanning view and calls loadData, which
 * builds the adapter over that list. From then on, refreshCount keeps the selection counter and
 * the clear button in step with the adapter's checked items. deleteVideoPhoto removes files and
 * list rows together.
 */
package com.rs.clean.specialist.ui.home

import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rs.clean.specialist.R
import app.clean.adapter.MediaAdapter as VideoPhotoAdapter
import app.clean.dialog.DeleteConfirmDialog as DeleteResultDialog
import app.clean.model.MediaRepository as FileManager
import app.clean.model.MediaItem as VideoPhoto
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.StatusBarUtil
import com.rs.clean.specialist.util.ToastUtils
import app.clean.view.deleteFileDialog

import io.reactivex.BackpressureStrategy

class VideoPhotoActivity : BaseYHActivity() {
    override fun initData() {

    }

    /**
     * Read from the "file_type" extra in initView, defaulting to 1. A value of 1 scans videos then
     * images, 2 only images, and 3 only videos. Any other value adds nothing, so the grid shows
     * its empty view.
     */
    private var fileType: Int? = null

    /**
     * Filled by startScan off the main thread, then passed to the adapter in loadData as its data.
     */
    private var mediaItems = mutableListOf<VideoPhoto>()

    override fun setLayoutId(): Int = R.layout.activity_video_photo

    /**
     * An item leaves the adapter only when deleteMedia returns true, so failed items stay listed.
     * Afterwards the whole grid is redrawn, the counter is refreshed and the result dialog is
     * shown, however many deletions succeeded.
     */
    fun deleteVideoPhoto(items: List<VideoPhoto>?) {
        if (items == null || items.isEmpty()) return
        items.forEach { item ->
            if (FileManager.getInstance(this).deleteMedia(item)) {
                mAdapter?.data?.remove(item)
            }
        }
        mAdapter?.notifyDataSetChanged()
        refreshCount()
        DeleteResultDialog(this@VideoPhotoActivity).show()
    }

    private fun loadData() {
        mAdapter = VideoPhotoAdapter(this)
        // Four columns, scrolling vertically.
        val gridLayoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // 设置空白页面
        mAdapter?.setEmptyView(R.layout.view_empty_media)
        // The adapter is only built after the scan completes, so mediaItems is already filled here.
        mAdapter?.setNewInstance(mediaItems)
        // Unchecking is always allowed, but checking stops at ten. With ten items checked, tapping
        // an unchecked one only shows the limit toast. Tapping a checked one unchecks it and drops
        // the count to 9.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as VideoPhoto
            val count = mAdapter?.data?.count { it.isChecked }
            if (count != null && count >= 10 && !item.isChecked) {
                ToastUtils.showShort("一次最多删除10个文件")
            } else {
                item.isChecked = !item.isChecked
                adapter.notifyItemChanged(position)
                refreshCount()
            }
        }

        // Sets the counter and clear button for the fresh list, where nothing is checked yet.
        refreshCount()

    }

    private var mAdapter: VideoPhotoAdapter? = null

    /**
     * Also runs before the adapter exists, when count is null and the zero branch applies. For
     * example, three checked items show "已选择3张" and enable tv_clear with the selected colour.
     */
    private fun refreshCount() {
        val count = mAdapter?.data?.count { it.isChecked }
        if (count != null && count > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${count}张"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
            findViewById<TextView>(R.id.tv_clear).setTextColor(resources.getColor(R.color.tab_text_selected))
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0张"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
            findViewById<TextView>(R.id.tv_clear).setTextColor(resources.getColor(R.color.clear_text_disabled))
        }

    }

    /**
     * Disposed in onBackPressed, which also stops doOnComplete from switching views and calling
     * loadData after the user leaves.
     */
    private var mdDisposable: io.reactivex.disposables.Disposable? = null

    private fun startScan() {
        // collect the media files, then show the list once the scan completes
        mdDisposable = Flowable.create(FlowableOnSubscribe<Int> { emitter ->
            if (fileType == 1) {
                val videos = FileManager.getInstance(this).queryVideos()
                val images = FileManager.getInstance(this).queryImages()
                // mediaItems is appended to and never cleared, so a second scan would add duplicates.
                mediaItems.addAll(videos)
                mediaItems.addAll(images)
            } else if (fileType == 2) {
                val images = FileManager.getInstance(this).queryImages()
                mediaItems.addAll(images)
            } else if (fileType == 3) {
                val videos = FileManager.getInstance(this).queryVideos()
                mediaItems.addAll(videos)
            }
            // No value is ever emitted; completion alone triggers the UI step below.
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnComplete(object : Action {
                override fun run() {
                    // Runs on the main thread because of observeOn, so touching views here is
                    // allowed.
                    findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                    loadData()
                }
            })
            .subscribe()
    }

    /**
     *  初始化 view 和事件
     */

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_waste))
        StatusBarUtil.darkMode(this, true)
        fileType = intent?.getIntExtra("file_type", 1)
        if (fileType == 1) {
            findViewById<TextView>(R.id.tv_title).text = "视频、图片专清"
        } else if (fileType == 2) {
            findViewById<TextView>(R.id.tv_title).text = "图片专清"
        } else if (fileType == 3) {
            findViewById<TextView>(R.id.tv_title).text = "短视频专清"
        }
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_clear), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The checked items are captured at click time. The dialog gets their count, and
                // its callback deletes exactly this captured list.
                val selected = mAdapter?.data?.filter { it.isChecked }
                this@VideoPhotoActivity.deleteFileDialog(selected?.size ?: 0) {
                    deleteVideoPhoto(selected)
                }
            }

        })
        // Started only after the title and both click handlers are set up.
        startScan()
    }

    override fun onBackPressed() {
        mdDisposable?.dispose()
        super.onBackPressed()
    }

}
