/*
 * Shows the stored battery temperature as a number, a progress ring and a tip line, and opens the
 * cooling screen when tv_to_cooling is tapped. The temperature reaches the screen only through
 * AppSettings. The BatteryViewModel observer writes each event's batteryTem there and then
 * redraws. Every redraw path reads the value back through showData: startup, unhiding, and
 * returning from cooling. The cooling screen is started for a result with request code 300, and
 * only result 301 triggers a redraw.
 */
package com.rs.clean.specialist.ui.cooling

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.clean.prefs.AppSettings
import com.rs.clean.specialist.R
import com.rs.clean.specialist.bean.BatteryYHChangeEvent
import com.rs.clean.specialist.ui.base.BaseYHFragment
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.vm.BatteryViewModel
import kotlinx.android.synthetic.main.fragment_cooling.*

/**
 * 深度降温
 */
class CoolingFragmentWC : BaseYHFragment() {


    override fun setLayoutResId(): Int {
        return R.layout.fragment_cooling
    }

    override fun initData() {}

    override fun initView() {
        showData()
        RxUtils.doubleClick(tv_to_cooling, object : RxUtils.OnEvent {
            override fun onEventClick() {
                    startActivityForResult(Intent(requireActivity(),PhoneCoolingActivityWC::class.java), 300)
            }
        })


        ViewModelProviders.of(this).get(BatteryViewModel::class.java).batteryChangeEventMutableLiveData.observe(
            this, Observer<BatteryYHChangeEvent> { event: BatteryYHChangeEvent ->
                val batteryTem = event.batteryTem
                // batteryTem is forced non-null, so an event that carries a null temperature
                // throws here before anything is stored.
                AppSettings.getInstance().setWidth(batteryTem!!.toDouble())
                showData()
            })

        refreshUi()
    }


    private fun refreshUi() {

        showData()

    }

    private fun showData() {
        tv_temp_one.text = AppSettings.getInstance().width.toInt().toString()
        // The ring's progress is twice the temperature, so a stored 35.0 animates the ring to 70.
        circle_progress.animateProgress(AppSettings.getInstance().getWidth().toFloat()*2, true)
        tv_tem_tip.text =
            "当前手机温度${AppSettings.getInstance().getWidth().toInt()}°，降温可缓解手机发热"
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showData()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 301 is the result PhoneCoolingActivityWC sets only after its full CPU pass, so the other
        // exits from that screen do not redraw here.
        if (requestCode == 300 && resultCode == 301) {
            refreshUi()
        }
    }
}
