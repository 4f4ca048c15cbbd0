/*
 * Plays a short battery-optimization screen: tv_battery counts from 0 to 100 with a percent sign
 * while an RxJava timer ticks four times one second apart, then FinishActivity starts with
 * from_statu 4 and this screen closes. The back area and tv_stop both leave early through
 * onBackPressed, which disposes the timer so toFinish never runs. onPause also disposes the timer
 * and finishes, so leaving the screen ends it.
 */
package com.rs.clean.specialist.ui.home

import android.os.Bundle
import android.view.View

import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.StatusBarUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_battery_yh_layout.*

import org.jetbrains.anko.internals.AnkoInternals

class BatteryYHOptActivity : BaseYHActivity() {
    /**
     * The four-tick timer, disposed on back and on pause.
     */
    private var mdDisposable: Disposable? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_battery_yh_layout
    }


    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this@BatteryYHOptActivity, rl_waste)
        StatusBarUtil.darkMode(this@BatteryYHOptActivity, false)
        RxUtils.doubleClick(rl_waste, object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(tv_stop, object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        tv_battery.setDuration(4000)
        tv_battery.setNumbers("0", "100")
        tv_battery.setPostfixString("%")
        startTest()
    }

    /**
     * onBackPressed does nothing while this is true.
     */
    var isStartLoadGG = false
    private fun startTest() {
        // Emits 0 to 3, the first after one second and then one per second, so completion comes
        // about four seconds after start; the values themselves are ignored.
        mdDisposable = Flowable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).doOnNext(object : Consumer<Long?> {
                override fun accept(aLong: Long?) {

                }
            }).doOnComplete(object : Action {
                override fun run() {
                    // Nothing is left to stop once the timer has completed.
                    tv_stop.visibility = View.GONE
                    toFinish()
                }
            })
            .subscribe()
    }

    private fun toFinish() {
        AnkoInternals.internalStartActivity(
            this@BatteryYHOptActivity, FinishActivity::class.java,
            arrayOf(Pair("from_statu", 4))
        )
        isStartLoadGG = false
        // With isStartLoadGG just reset, onBackPressed goes through to dispose and finish.
        onBackPressed();
    }

    override fun initData() {
    }

    override fun onBackPressed() {
        if (isStartLoadGG) return
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        mdDisposable?.dispose()
        isStartLoadGG = false
        // Because of this, any departure, including the launch of FinishActivity, ends this
        // activity.
        finish()
    }
}
