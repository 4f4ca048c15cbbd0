/*
 * Runs a timed cooling sequence and then opens the finish screen. At launch it checks
 * start_cooling_time. Within 30 minutes of the last full run, it shows the cooling animation and
 * goes to the finish screen with type 0 after 3 seconds. Otherwise it lists up to 24 non-system
 * app icons, waits 2 seconds, and then chains into scanProces, whose 14-second timer marks the CPU
 * rows complete as it ticks. Each phase is started from the previous timer's onFinish, so all
 * phases share the cdTimer field. Only the full CPU pass stores the timestamp and sets result 301
 * for the caller.
 */
package com.rs.clean.specialist.ui.cooling

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import app.clean.view.loadGGVideo
import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.MmkvUtil
import com.rs.clean.specialist.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_cooling.*
import java.util.Date

class PhoneCoolingActivityWC : BaseYHActivity() {
    /**
     * Holds whichever timer was started last, so onDestroy can cancel a pending one before its
     * callbacks touch the finished screen.
     */
    var cdTimer: CountDownTimer? = null
    /**
     * This is the list handed to mAdapter by setNewInstance, so icons added to it appear once
     * notifyDataSetChanged runs.
     */
    var appIcons = mutableListOf<Drawable>()
    private val mAdapter by lazy { AppListAdapter(this) }

    /**
     * The type 2 onTick indexes straight into this list, so it relies on the exact 14 rows that
     * scanProces adds.
     */
    var cpus= mutableListOf<PhoneCpuScanBean>()

    private val mPhohoCpuAdapter by lazy { PhohoCpuAdapter(this) }



    /**
     * The empty override stops the back key from closing the screen, so this screen closes only
     * through the finish() calls in the timer's callbacks.
     */
    override fun onBackPressed() {

    }

    override fun setLayoutId(): Int = R.layout.activity_cooling

    override fun onDestroy() {
        cdTimer?.cancel()
        super.onDestroy()
    }

    private fun getAppList() {
        tv_scan_tip.setText("正在扫描中")
        ry_app.setAdapter(mAdapter)
        mAdapter.setNewInstance(appIcons)
        //获取手机里面应用包名的集合
        val pkgList: List<PackageInfo> = packageManager.getInstalledPackages(0)
        //遍历集合
        for (i in pkgList.indices) {
            val packageInfo: PackageInfo = pkgList[i]
            //获取单个PackageInfo对象,从而获取该应用程序信息
            val applicationInfo = packageInfo.applicationInfo
            //排除掉系统自带的应用
            if (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                continue
            } else {
                val icon: Drawable = applicationInfo.loadIcon(packageManager)
                // The size check runs before add, which caps the grid at 24 icons.
                if (appIcons.size == 24) {
                    break
                }
                appIcons.add(icon)
                mAdapter.notifyDataSetChanged()
            }
        }
        tv_scan_tip.setText("正在清理运行程序")
        tV_scan_progress.setText("20%")


        // After 2 seconds, type 3 moves on to scanProces instead of finishing.
        startTimer(2000, 3)
    }


    fun scanProces() {
        tv_scan_tip.setText("手机CPU硬件降温")
        ry_app.visibility = View.GONE
        ry_phone_cpu.visibility = View.VISIBLE
       // Only the first row starts complete; the type 2 timer's ticks mark the others.
       cpus.add(PhoneCpuScanBean("正在初始化手机内存控制程序",true))
        cpus.add(PhoneCpuScanBean("正在进行手机内存检测",false))
        cpus.add(PhoneCpuScanBean("The program began to work",false))
        cpus.add(PhoneCpuScanBean("phone menory performance test",false))
        cpus.add(PhoneCpuScanBean("Memory framents are finishing",false))
        cpus.add(PhoneCpuScanBean("Adjusting performance",false))
        cpus.add(PhoneCpuScanBean("Re acquisition memory data",false))
        cpus.add(PhoneCpuScanBean("正在初始化显示芯片散热程序",false))
        cpus.add(PhoneCpuScanBean("正在进行显示芯片检测",false))
        cpus.add(PhoneCpuScanBean("Display chip proofreading",false))
        cpus.add(PhoneCpuScanBean("Display chip performance test",false))
        cpus.add(PhoneCpuScanBean("Test are intelligent",false))
        cpus.add(PhoneCpuScanBean("The intelligent control",false))
        cpus.add(PhoneCpuScanBean("Re read the display chip data",false))
        ry_phone_cpu.setAdapter(mPhohoCpuAdapter)
        mPhohoCpuAdapter.setNewInstance(cpus)
        // A 14000 ms run at one tick per second lines up the elapsed seconds with the 14 row
        // indices.
        startTimer(14000, 2)
    }


    /**
     * type 3 chains into scanProces. type 2 drives the CPU rows and ends with result 301 and the
     * finish screen type 1. Any other type (1) goes to the finish screen type 0. Both non-3 paths
     * first run loadGGVideo.
     */
    private fun startTimer(time: Long, type: Int) {
        // Each call captures its own counter in the anonymous timer, starting at 30, so the later
        // +10 steps begin from there.
        var percent = 30
        cdTimer = object : CountDownTimer(time, 1000) {
            override fun onFinish() {
                // Stops any navigation once the activity is already finishing.
                if (isFinishing) {
                    return
                }
                if (type == 3) {
                    scanProces()
                } else {
                        // For every type except 3, the navigation below runs only inside the block
                        // passed to loadGGVideo.
                        this@PhoneCoolingActivityWC.loadGGVideo {

                                if (type == 2) {
                                    // This timestamp is what initView compares against to choose
                                    // the short path during the next 30 minutes.
                                    MmkvUtil.set("start_cooling_time", System.currentTimeMillis())

                                    setResult(301, Intent())

                                    startActivity(
                                        Intent(
                                            this@PhoneCoolingActivityWC,
                                            PhoneColingFinshActivityWC::class.java
                                        ).putExtra("type", 1)
                                    )
                                    finish()

                                } else {
                                    // This condition is always true in this branch, so type 1 ends
                                    // here with finish type 0.
                                    if(type!=2){
                                        startActivity(
                                            Intent(
                                                this@PhoneCoolingActivityWC,
                                                PhoneColingFinshActivityWC::class.java
                                            ).putExtra("type", 0)
                                        )
                                        finish()
                                    }
                                }


                        }
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                if(type==2){
                    // The index counts whole seconds elapsed. For example, millisUntilFinished
                    // 10500 gives 10 whole seconds left, so the index is 14-10 = 4.
                    var index = 14-(millisUntilFinished / 1000).toInt()
                    // In the last second the division yields 0, so the index reaches 14; this
                    // bound keeps it inside cpus.
                    if(index<14){
                        cpus.get(index).isComplate=true
                        mPhohoCpuAdapter.notifyItemChanged(index)
                        ry_phone_cpu.smoothScrollToPosition(index)
                        // Progress reads 25% at row 3 and 30% at row 6, then rises by 10 for each
                        // row from 7 on. If each index fires once, rows 7 to 13 show 40% through
                        // 100%.
                        if(index==3){
                            tV_scan_progress.setText("25%")
                        }else if(index==6){
                            tV_scan_progress.setText("30%")
                        }else if(index>6){
                            percent += 10
                            tV_scan_progress.setText("$percent%")
                        }
                    }
                }
            }
        }
        cdTimer?.start()
    }


    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_cooling)
        // 1000*60*30 is 1,800,000 ms. A full run stored within that window sends the screen to the
        // short animated path.
        val recentlyCooled = Date().time - MmkvUtil.getLong("start_cooling_time") < 1000 * 60 * 30
        if (recentlyCooled) {
            al_scan.visibility = View.GONE
            lav_cooling.visibility = View.VISIBLE
            tv_cooling_one.visibility = View.VISIBLE
            tv_cooling_two.visibility = View.VISIBLE
            // After 3 seconds, type 1 takes the non-2 branch in onFinish and opens the finish
            // screen with type 0.
            startTimer(3000, 1)
        } else {
            al_scan.visibility = View.VISIBLE
            lav_cooling.visibility = View.GONE
            tv_cooling_one.visibility = View.GONE
            tv_cooling_two.visibility = View.GONE
            getAppList()
        }

    }
}
