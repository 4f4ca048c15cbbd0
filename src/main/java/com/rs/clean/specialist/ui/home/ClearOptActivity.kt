/*
 * Runs a timed, simulated optimization screen: it shows a score, marks three progress rows
 * complete over about six seconds, then opens the finish screen and closes itself. initView must
 * choose the score before it calls startTest, because the timer callbacks raise that same score
 * through changeScore. The score is kept in MMKV with the time of the last finished run, and a
 * score from a run finished within ten minutes is reused unchanged. mdDisposable is shared by
 * startTest, onBackPressed and onPause, so any exit cancels the timer before the activity goes
 * away.
 */
package com.rs.clean.specialist.ui.home

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.MmkvUtil
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.StatusBarUtil
import com.rs.clean.specialist.view.NumberAnimTextView

import org.jetbrains.anko.startActivity

import java.util.concurrent.TimeUnit

import kotlin.random.Random

class ClearOptActivity : BaseYHActivity() {
    private var mdDisposable: Disposable? = null
    private var score: Int = 0
    /**
     * When true, the score came from a recent run, and changeScore leaves it unchanged.
     */
    private var isChangeScore = false
    /**
     * Blocks back navigation while true. All the code here only ever sets it to false.
     */
    private var isStartLoadGG = false
    override fun setLayoutId(): Int = R.layout.activity_clear_opt
    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarUtil.darkMode(this, false)
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@ClearOptActivity.onBackPressed()
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_stop), object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@ClearOptActivity.onBackPressed()
            }
        })
        // 十分钟内优化过则沿用上次的分数
        if (System.currentTimeMillis() - MmkvUtil.getLong("clear_opt_time") <= 600_000) {
            score = MmkvUtil.getInt("clear_opt_score")
            isChangeScore = true
        } else {
            // nextInt(15) yields 0 to 14, so a fresh score is 65 to 79.
            score = Random.nextInt(15) + 65
            MmkvUtil.set("clear_opt_score", score)
            isChangeScore = false
        }
        findViewById<NumberAnimTextView>(R.id.tv_opt_score).setDuration(1500L)
        findViewById<NumberAnimTextView>(R.id.tv_opt_score).setNumbers("1", score.toString())
        startTest() // 开始模拟优化进度
    }

    /**
     * Each call adds 3 to 9 and saves the result. A fresh run calls it three times, so 70 can end
     * anywhere from 79 to 97.
     */
    private fun changeScore() {
        if (!isChangeScore) {
            score += Random.nextInt(7) + 3
            MmkvUtil.set("clear_opt_score", score)
            findViewById<NumberAnimTextView>(R.id.tv_opt_score).text = score.toString()
        }
    }

    private fun startTest() {
        findViewById<TextView>(R.id.tv_progress_name_1).text = "优化中"
        findViewById<TextView>(R.id.tv_progress_name_2).text = "优化中"
        findViewById<TextView>(R.id.tv_progress_name_3).text = "优化中"
        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.VISIBLE
        // Emits ticks 0 to 5, the first after one second and then one each second. Tick 1 arrives
        // at about 2 s, tick 3 at about 4 s, and completion comes after tick 5 at about 6 s. The
        // observeOn is needed because the ticks come off the main thread and the callbacks change
        // views.
        mdDisposable = Flowable.intervalRange(0L, 6L, 1L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object : Consumer<Long> {
                    override fun accept(tick: Long?) {
                        when (tick) {
                            1L -> {
                                findViewById<TextView>(R.id.tv_progress_name_1).text = "优化完成"
                                findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.VISIBLE
                                findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
                                changeScore()
                            }
                            3L -> {
                                findViewById<TextView>(R.id.tv_progress_name_2).text = "优化完成"
                                findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                                findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
                                changeScore()
                            }
                        }
                    }
                })
                .doOnComplete(object : Action {
                    override fun run() {
                        findViewById<TextView>(R.id.tv_progress_name_3).text = "优化完成"
                        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE
                        changeScore()
                        // The time is saved only here, so an interrupted run never starts the
                        // ten-minute reuse window.
                        MmkvUtil.set("clear_opt_time", System.currentTimeMillis())
                        findViewById<TextView>(R.id.tv_stop).visibility = View.GONE
                        toFinish()
                    }
                })
                .subscribe()
    }

    /**
     * Opens FinishActivity with from_statu set to 1, then closes this screen through the guarded
     * back path.
     */
    private fun toFinish() {
        startActivity<FinishActivity>("from_statu" to 1)
        isStartLoadGG = false
        onBackPressed()
    }


    /**
     * Disposing first means no pending tick can touch the views of a finishing activity.
     */
    override fun onBackPressed() {
        if (!isStartLoadGG) {
            mdDisposable?.dispose()
            super.onBackPressed()
        }
    }

    /**
     * Any pause cancels the run and finishes the screen, so a run cannot continue in the
     * background. A run cut short this way saves no completion time.
     */
    override fun onPause() {
        super.onPause()
        mdDisposable?.dispose()
        isStartLoadGG = false
        finish()
    }
}
