/*
 * Shows how much internal storage is used, then plays a timed three-step scan animation before
 * unlocking three rows that open other screens. initView fills in the usage figures from the two
 * StatFs helpers and calls startTest. startTest's Flowable emits step numbers from an IO thread
 * and updates the views on the main thread. When the stream completes, it re-enables the rows and
 * attaches their listeners through setClickLisner, so the rows do nothing until the scan ends.
 * mdDisposable holds the running stream so that onBackPressed and onDestroy can cancel it.
 */
package com.rs.clean.specialist.ui.home

import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.StatusBarUtil
import com.rs.clean.specialist.view.NumberAnimTextView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.startActivity
import java.text.DecimalFormat

/**
 * <pre>
 * explain    : 深度清理
 * </pre>
 */
class DeepYHClearActivity : BaseYHActivity() {
    //上一个耗时操作
    @JvmField
    var mdDisposable: Disposable? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_deep_clean
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarUtil.darkMode(this, false)
        // Both the header area and the stop text go through onBackPressed, so either one cancels
        // the scan before leaving.
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_stop), object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        // The three rows start disabled and have no listeners; only the scan's completion step
        // enables them and calls setClickLisner.
        findViewById<LinearLayout>(R.id.ll_azb).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_sptp).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_ypwj).isEnabled = false

        // total stays in bytes; it is divided by gb only when it is formatted below.
        val total = getTotalInternalMemorySize() * 1f
        // 1GB 的字节数
        val gb = 1073741824.toFloat()
        // Example: with 64 GB total and 16 GB free, used is 48.0, the score is (48/64)*100 = 75,
        // and the label reads 已用/共：48.0GB/64.0GB.
        val used = (getTotalInternalMemorySize() - getAvailableInternalMemorySize()) * 1f / gb
        // The score is the used share of storage as a whole percent; toInt truncates rather than
        // rounds, so 74.9 shows as 74. Each helper call makes a fresh StatFs query.
        findViewById<NumberAnimTextView>(R.id.tv_opt_score).setText(
            (((getTotalInternalMemorySize() - getAvailableInternalMemorySize()) * 1f / getTotalInternalMemorySize() * 1f) * 100).toInt().toString()
        )
        // The pattern "#.0" keeps one decimal and forces no leading zero, so 0.5 GB prints as .5.
        findViewById<TextView>(R.id.tv_av_tot_memory).setText("已用/共：${DecimalFormat("#.0").format(used)}GB/${DecimalFormat("#.0").format(total / gb)}GB")
        startTest()
    }

    /**
     * Called once, from doOnComplete. Each row opens its screen, and the photo/video row passes
     * file_type 1, while FinishActivity opens the same screen with 2 and 3.
     */
    private fun setClickLisner() {
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_azb), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<InstallPkgActivity>()
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_sptp), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<VideoPhotoActivity>("file_type" to 1)
            }
        })

        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_ypwj), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<AudioFileActivity>()
            }
        })
    }

    private fun startTest() {
        // Emits 0 to 3 about one second apart, then completes 50 ms after 3, about 3 s in all. The
        // sleeps run on the IO scheduler, so the main thread is not blocked.
        mdDisposable = Flowable.create<Int?>({ emitter ->
            emitter.onNext(0)
            // An interrupted sleep is swallowed and emission continues; once the stream is
            // disposed, the emitter drops any further items.
            try {
                // 耗时操作
                Thread.sleep(1000L)
            } catch (e: Exception) {
            }
            emitter.onNext(1)
            try {
                // 耗时操作
                Thread.sleep(1000L)
            } catch (e: Exception) {
            }
            emitter.onNext(2)
            try {
                // 耗时操作
                Thread.sleep(1000L)
            } catch (e: Exception) {
            }
            emitter.onNext(3)
            try {
                // 耗时操作
                Thread.sleep(50L)
            } catch (e: Exception) {
            }
            // Completion reaches doOnComplete only if the stream was not disposed first.
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { curnum ->
                when (curnum) {
                    // Value 0 matches no branch, so step N finishes when value N arrives: its
                    // progress bar is hidden and its tick is shown.
                    1 -> {
                        findViewById<TextView>(R.id.tv_progress_name_1).setText("扫描完成")
                        findViewById<ImageView>(R.id.iv_progress_complate_1).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.progressbar_1).setVisibility(View.GONE)
                        findViewById<ImageView>(R.id.iv_next_1).setVisibility(View.GONE)
                    }
                    2 -> {
                        findViewById<TextView>(R.id.tv_progress_name_2).setText("扫描完成")
                        findViewById<ImageView>(R.id.iv_progress_complate_2).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.progressbar_2).setVisibility(View.GONE)
                        findViewById<ImageView>(R.id.iv_next_2).setVisibility(View.GONE)
                    }
                    3 -> {
                        findViewById<TextView>(R.id.tv_progress_name_3).setText("扫描完成")
                        findViewById<ImageView>(R.id.iv_progress_complate_3).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.progressbar_3).setVisibility(View.GONE)
                        findViewById<ImageView>(R.id.iv_next_3).setVisibility(View.GONE)
                    }
                }
            }
            .doOnComplete {
                // Completion swaps each row's tick for its arrow, hides the stop text, and only
                // now turns the rows into working entries.
                findViewById<TextView>(R.id.tv_scan_state).setText("扫描完成")
                findViewById<TextView>(R.id.tv_stop).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.iv_progress_complate_1).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.iv_progress_complate_2).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.iv_progress_complate_3).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.iv_next_1).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.iv_next_2).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.iv_next_3).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_azb).isEnabled = true
                findViewById<LinearLayout>(R.id.ll_sptp).isEnabled = true
                findViewById<LinearLayout>(R.id.ll_ypwj).isEnabled = true
                setClickLisner()
            }
            .subscribe()
    }

    override fun onBackPressed() {
        // Disposing stops the emissions, so doOnComplete never runs and the entries stay disabled.
        // Leaving through any other path disposes the stream in onDestroy.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The callbacks call findViewById on this activity, so disposing here keeps later
        // emissions from touching a destroyed screen.
        mdDisposable?.dispose()
        super.onDestroy()
    }

    //获取内存剩余空间
    fun getAvailableInternalMemorySize(): Long {
        // Measures the partition holding Environment.getDataDirectory(); free space counts
        // availableBlocks, the blocks usable by the app, not every free block.
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        // Block values are widened to Long before multiplying, since an Int product would overflow
        // beyond about 2 GB.
        val blockSize = stat.blockSize.toLong()
        val availableBlocks = stat.availableBlocks.toLong()
        return availableBlocks * blockSize
    }

    //获取内存总空间
    fun getTotalInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        // Same query as above but with blockCount, so the total minus the available size gives the
        // used bytes.
        val totalBlocks = stat.blockCount.toLong()
        return totalBlocks * blockSize
    }
}
