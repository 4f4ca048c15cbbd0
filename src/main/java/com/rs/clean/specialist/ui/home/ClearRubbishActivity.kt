/*
 * Runs a timed junk-scan screen and then a timed cleanup screen, both driven by RxJava interval
 * timers observed on the main thread. initView derives a base size from the stored limit and
 * starts the scan. When the scan completes it relabels the bottom button, and that button's text
 * decides whether a tap exits or starts the cleanup. The cleanup slides five rows off screen,
 * zeroes the stored limit and opens FinishActivity. mdDisposable holds whichever timer is current,
 * so back presses and onPause can cancel it.
 */
package com.rs.clean.specialist.ui.home

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import app.clean.prefs.AppSettings
import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.SizeUtils
import com.rs.clean.specialist.util.StatusBarUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_ql_loading.*
import org.jetbrains.anko.startActivity
import java.util.Locale
import java.util.concurrent.TimeUnit

class ClearRubbishActivity : BaseYHActivity() {

    /**
     * Holds the scan timer first, then the cleanup timer once startClear replaces it.
     */
    private var mdDisposable: Disposable?=null
    private var isStartLoadGG:Boolean = false
    /**
     * Only the most recent row animation is kept, because each cleanup tick overwrites it.
     */
    private var animator: ValueAnimator?=null

    /**
     * One tenth of the stored limit, rounded to two decimals; the scan counter climbs through
     * multiples of it.
     */
    private var rubbishSize = 0.00

    override fun initData() {
    }

    override fun setLayoutId() = R.layout.activity_ql_loading

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_waste)
        StatusBarUtil.darkMode(this, false)
        RxUtils.doubleClick(rl_waste,object :RxUtils.OnEvent{
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(tv_stop,object :RxUtils.OnEvent{
            override fun onEventClick() {
                // The button's current text is its state. The first label exits, the label set
                // when the scan completes starts cleaning, and the in-progress label set below
                // makes later taps do nothing.
                if(tv_stop.text.toString() == "停止"){
                    onBackPressed()
                } else if (tv_stop.text.toString() == "放心清理"){
                    tv_stop.text = "清理中"
                    tv_scan_finish1.text = "清理中"
                    tv_scan_finish2.text = "清理中"
                    startClear()
                }
            }
        })
        rubbishSize = String.format(Locale.US, "%.2f", AppSettings.getInstance().limit/10).toDouble()
        tv_rubbish_size.setDuration(1600)
        // This first count runs from zero to one tenth of the limit; toString prints 5.0 rather
        // than 5.00.
        tv_rubbish_size.setNumbers("0.00", rubbishSize.toString())
        tv_rubbish_size.setPostfixString("MB")
        startTest()
    }


    // 检测
    @SuppressLint("CheckResult")
    private fun startTest(){
        // Every row starts with its spinner shown and its tick hidden, and each stage below swaps
        // one pair.
        iv_progress_complate_1.visibility = View.GONE
        iv_progress_complate_2.visibility = View.GONE
        iv_progress_complate_3.visibility = View.GONE
        iv_progress_complate_4.visibility = View.GONE
        iv_progress_complate_5.visibility = View.GONE
        progressbar_1.visibility = View.VISIBLE
        progressbar_2.visibility = View.VISIBLE
        progressbar_3.visibility = View.VISIBLE
        progressbar_4.visibility = View.VISIBLE
        progressbar_5.visibility = View.VISIBLE
        // Emits 0 through 9 every 800 ms, starting after 800 ms. Values 1, 3, 5 and 7 land at 1.6,
        // 3.2, 4.8 and 6.4 s, 1600 ms apart to match the counter's 1600 ms duration. Completion
        // follows value 9 at 8 s, and the even values only pace the timer.
        mdDisposable = Observable.intervalRange(0, 10, 800, 800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer<Long> {
                    when (it) {
                        1L -> {
                            iv_progress_complate_1.visibility = View.VISIBLE
                            progressbar_1.visibility = View.GONE
                            tv_rubbish_size.setDuration(1600)
                            tv_rubbish_size.setNumbers(rubbishSize.toString(),(rubbishSize*3).toString())
                            tv_rubbish_size.setPostfixString("MB")
                        }
                        3L -> {
                            iv_progress_complate_2.visibility = View.VISIBLE
                            progressbar_2.visibility = View.GONE
                            tv_rubbish_size.setDuration(1600)
                            tv_rubbish_size.setNumbers((rubbishSize*3).toString(),(rubbishSize*6).toString())
                            tv_rubbish_size.setPostfixString("MB")
                        }
                        5L -> {
                            iv_progress_complate_3.visibility = View.VISIBLE
                            progressbar_3.visibility = View.GONE
                            tv_rubbish_size.setDuration(1600)
                            tv_rubbish_size.setNumbers((rubbishSize*6).toString(),(rubbishSize*8).toString())
                            tv_rubbish_size.setPostfixString("MB")
                        }
                        7L -> {
                            iv_progress_complate_4.visibility = View.VISIBLE
                            progressbar_4.visibility = View.GONE
                            tv_rubbish_size.setDuration(1600)
                            // The last stage ends on the stored limit itself rather than a
                            // multiple of rubbishSize. This keeps the final figure exact despite
                            // the earlier rounding.
                            tv_rubbish_size.setNumbers(
                                    (rubbishSize*8).toString(),
                                    AppSettings.getInstance().limit.toString()
                            )
                            tv_rubbish_size.setPostfixString("MB")
                        }
                    }
                })
                .doOnComplete(Action {
                    // The fifth row has no stage of its own and finishes only here, once the whole
                    // timer completes.
                    iv_progress_complate_5.visibility = View.VISIBLE
                    progressbar_5.visibility = View.GONE
                    // Cleaning becomes reachable only after this relabel, so startClear never
                    // replaces a scan timer that is still running.
                    tv_stop.text = "放心清理"
                    tv_scan_finish1.text = "扫描完成"
                    tv_scan_finish2.text = "扫描完成"
                })
                .subscribe()
    }

    @SuppressLint("CheckResult")
    private fun startClear(){
        // Emits 0 through 5 one second apart, starting at once. Values 0 to 4 each slide one row
        // right by the screen width over 1000 ms, and value 5 only gives the last slide time to
        // finish before completion.
        mdDisposable = Observable.intervalRange(
                0,
                6,
                0,
                1000,
                TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer<Long> {
                    when (it) {
                        0L->{
                            animator = ObjectAnimator.ofFloat(ll_hclj, "translationX", 0f, SizeUtils.getScreenWidth(this@ClearRubbishActivity).toFloat())
                            animator!!.duration = 1000
                            animator!!.start()
                        }
                        1L->{
                            animator = ObjectAnimator.ofFloat(ll_xzcl, "translationX", 0f, SizeUtils.getScreenWidth(this@ClearRubbishActivity).toFloat())
                            animator!!.duration = 1000
                            animator!!.start()
                        }
                        2L->{
                            animator = ObjectAnimator.ofFloat(ll_gglj, "translationX", 0f, SizeUtils.getScreenWidth(this@ClearRubbishActivity).toFloat())
                            animator!!.duration = 1000
                            animator!!.start()
                        }
                        3L->{
                            animator = ObjectAnimator.ofFloat(ll_wyazb, "translationX", 0f, SizeUtils.getScreenWidth(this@ClearRubbishActivity).toFloat())
                            animator!!.duration = 1000
                            animator!!.start()
                        }
                        4L->{
                            animator = ObjectAnimator.ofFloat(ll_qtlj, "translationX", 0f, SizeUtils.getScreenWidth(this@ClearRubbishActivity).toFloat())
                            animator!!.duration = 1000
                            animator!!.start()
                        }
                    }
                })
                .doOnComplete(Action {
                    // After this, the next visit computes rubbishSize from a limit of 0.0, so
                    // every counter stage shows zero.
                    AppSettings.getInstance().setLimit(0.0)
                    toFinish()
                })
                .subscribe()

    }

    private fun toFinish(){
        // FinishActivity starts first; leaving this screen then also triggers onPause, which
        // disposes the timer and finishes.
        startActivity<FinishActivity>(Pair("from_statu", 2))
        onBackPressed()
    }

    override fun onBackPressed() {
        // Back is ignored while isStartLoadGG is true. Otherwise the current timer is cancelled
        // before the screen closes, so no later tick touches the views of a finished activity.
        if(!isStartLoadGG){
            mdDisposable?.dispose()
            super.onBackPressed()
        }
    }

    /**
     * Any move away from this screen cancels the timer and finishes the activity, so a scan or
     * cleanup is never resumed, and returning means starting over in a new instance.
     */
    override fun onPause() {
        super.onPause()
        mdDisposable?.dispose()
        isStartLoadGG = false
        finish()
    }

}
