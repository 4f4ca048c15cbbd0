/*
 * Runs a simulated speed-up lasting about four seconds. The percentage animates from 0 to 100%
 * over 4000 ms while an Rx timer ticks four times. When the timer completes, the screen lowers the
 * AppSettings level by a random amount and stores the current time under "speed_time". It then
 * opens FinishActivity with from_statu 3 and closes itself. Back, the stop button or a pause
 * disposes the timer first, so none of that happens.
 */
package com.rs.clean.specialist.ui.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.clean.prefs.AppSettings
import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.MmkvUtil
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.StatusBarUtil
import com.rs.clean.specialist.view.NumberAnimTextView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class PhoneYHSpeedActivity : BaseYHActivity() {
    private var mdDisposable: Disposable? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_yh_phone_speed2
    }

    var speedup = 0
    var isStartLoadGG = false
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_waste))
        StatusBarUtil.darkMode(this, false)
        RxUtils.doubleClick(findViewById(R.id.rl_waste), object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(findViewById(R.id.tv_stop), object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        // nextInt(9) returns 0..8, so speedup falls in 3..11.
        speedup =  Random.nextInt(9) + 3
        findViewById<NumberAnimTextView>(R.id.tv_speedup).setDuration(4000)
        findViewById<NumberAnimTextView>(R.id.tv_speedup).setNumbers("0", "100")
        findViewById<NumberAnimTextView>(R.id.tv_speedup).setPostfixString("%")
        startTest()
    }

    private fun startTest() {
        // The timer emits 0..3 at 1, 2, 3 and 4 s and completes after about 4 s, matching the 4000
        // ms animation.
        mdDisposable = Flowable.intervalRange(
            0, 4, 1, 1, TimeUnit.SECONDS
        ).observeOn(AndroidSchedulers.mainThread()).doOnNext { }.doOnComplete {
            findViewById<TextView>(R.id.tv_stop).visibility = View.GONE
            // For example, level 80 with speedup 5 becomes 75; no lower bound is applied here.
            AppSettings.getInstance().level = AppSettings.getInstance().level - speedup
            MmkvUtil.set("speed_time", System.currentTimeMillis())
            toFinish()
        }.subscribe()
    }

    override fun initData() {
    }

    private fun toFinish() {
        startActivity<FinishActivity>(
            Pair(
                "from_statu", 3
            )
        )
        // Cleared before onBackPressed so the guard there lets the activity close.
        isStartLoadGG = false
        onBackPressed()
    }

    override fun onBackPressed() {
        // Back presses are ignored while isStartLoadGG is true.
        if (!isStartLoadGG) {
            mdDisposable?.dispose()
            super.onBackPressed()
        }
    }

    /**
     * Leaving the screen before the timer completes cancels the speed-up without changing level or
     * speed_time. It also ends this activity rather than letting it resume.
     */
    override fun onPause() {
        super.onPause()
        mdDisposable?.dispose()
        isStartLoadGG = false
        finish()
    }
}
