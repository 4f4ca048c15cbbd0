/*
 * Scans storage on an IO thread through MediaRepository, then shows the results in a checkable
 * list so the user can delete up to 10 files at a time. startScan fills `files` in the background.
 * On completion, back on the main thread, it swaps the scanning view for the content view and
 * calls loadData, which wraps that list in a FileAdapter. Item clicks toggle `checked`, and
 * refreshCount keeps the counter text and the clear button in step with the selection. The clear
 * button passes the checked items through deleteFileDialog to deleteAPKFile, and the scan
 * subscription is disposed on back and on destroy.
 */
package com.rs.clean.specialist.ui.home

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clean.adapter.FileAdapter
import app.clean.dialog.DeleteConfirmDialog
import app.clean.model.FileItem
import app.clean.model.MediaRepository
import app.clean.view.deleteFileDialog
import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.StatusBarUtil
import com.rs.clean.specialist.util.ToastUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InstallPkgActivity : BaseYHActivity() {

    var mAdapter: FileAdapter? = null
    var files: MutableList<FileItem> = mutableListOf()
    private var mdDisposable: Disposable? = null

    /**
     * Only items that MediaRepository reports as deleted are removed from the adapter, so items
     * whose deletion fails stay listed and checked. A null or empty selection does nothing, not
     * even showing the dialog.
     */
    internal fun deleteAPKFile(selectData: List<FileItem>?) {
        if (selectData != null && selectData.isNotEmpty()) {
            for (fileItem in selectData) {
                if (MediaRepository.getInstance(this).deleteFile(fileItem)) {
                    mAdapter?.data?.remove(fileItem)
                }
            }
            // A full refresh is used because several positions may be removed in one pass.
            mAdapter?.notifyDataSetChanged()
            refreshCount()
            // Shown once per non-empty selection, however many of the deletions succeeded.
            DeleteConfirmDialog(this).show()
        }
    }

    /**
     * mAdapter stays null until the scan completes, so the clear handler below sees a null list
     * before then.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_waste))
        StatusBarUtil.darkMode(this, true)
        RxUtils.doubleClick(findViewById(R.id.rl_waste), object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(findViewById(R.id.tv_clear), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val list = mAdapter?.data?.filter {
                    it.checked
                }
                // The checked items are captured at click time and reach deleteAPKFile only
                // through this callback, with the selection size (0 when null) passed for display.
                this@InstallPkgActivity.deleteFileDialog(list?.size ?: 0) {
                    deleteAPKFile(list)
                }
            }
        })
        startScan()
    }

    override fun setLayoutId(): Int = R.layout.activity_install_pkg

    override fun initData() {
    }

    /**
     * Must run on the main thread after `files` has been assigned, which is why startScan calls it
     * from doOnComplete. An empty scan shows view_empty.
     */
    private fun loadData() {
        mAdapter = FileAdapter(this)
        findViewById<RecyclerView>(
                R.id.recycler_view
        ).run {
            layoutManager = LinearLayoutManager(this@InstallPkgActivity)
            adapter = mAdapter
        }
        mAdapter!!.setEmptyView(R.layout.view_empty)
        mAdapter!!.setNewInstance(files)
        mAdapter!!.setOnItemClickListener { adapter, _, position ->
            val fileItem = adapter.data[position] as FileItem
            // Caps the selection at 10. With 10 checked, tapping an unchecked item only shows a
            // toast, while tapping a checked one still unchecks it (10 becomes 9).
            if ((mAdapter?.data?.count { it.checked } ?: 0) >= 10 && !fileItem.checked) {
                ToastUtils.showShort("一次最多删除10个文件")
            } else {
                fileItem.checked = !fileItem.checked
                adapter.notifyItemChanged(position)
                refreshCount()
            }
        }
        refreshCount()
    }

    /**
     * A null adapter counts as no selection, leaving tv_clear disabled and drawn in the unselected
     * colour.
     */
    private fun refreshCount() {
        val selectedCount = mAdapter?.data?.count {
            it.checked
        }
        if (selectedCount != null && selectedCount > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${selectedCount}个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
            findViewById<TextView>(R.id.tv_clear).setTextColor(
                    resources.getColor(
                            R.color.text_select_color
                    )
            )
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
            findViewById<TextView>(R.id.tv_clear).setTextColor(
                    resources.getColor(
                            R.color.text_select_color_no
                    )
            )
        }
    }

    private fun startScan() {
        // The source never emits an item; it only lists files and completes, so the Int type and
        // the ERROR backpressure strategy have no effect.
        mdDisposable = Flowable.create<Int>({ em ->
            // 1 selects APK files
            files = MediaRepository.getInstance(
                    this
            ).listFiles(
                    1
            )
            em.onComplete()
        }, BackpressureStrategy.ERROR).subscribeOn(
                Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).doOnComplete {
            findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
            loadData()
        }.subscribe()

    }

    override fun onBackPressed() {
        // Disposing here keeps a scan that finishes later from running doOnComplete and touching
        // this activity's views.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        mdDisposable?.dispose()
        super.onDestroy()
    }
}
