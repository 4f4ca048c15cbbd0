/*
 * Shows battery status and tool shortcuts, fed by two LiveData streams from a BatteryViewModel
 * scoped to this fragment. Battery change events store the charge percent and show voltage and
 * temperature. Connect events then use that stored percent to show the charge state and an
 * hour-and-minute estimate built with SpanUtils. percent is the only state the two observers
 * share, and it stays -1 until the first change event. The two tool entries open
 * BatteryYHOptActivity or FlashLightActivity from the block passed to loadGGDialog.
 */
package com.rs.clean.specialist.ui.tool

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.clean.view.loadGGDialog
import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.base.BaseYHFragment
import com.rs.clean.specialist.ui.home.BatteryYHOptActivity
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.SizeUtils
import com.rs.clean.specialist.util.SpanUtils
import com.rs.clean.specialist.util.StatusBarUtil
import com.rs.clean.specialist.vm.BatteryViewModel
import org.jetbrains.anko.support.v4.startActivity

class ToolsFragment: BaseYHFragment() {

    /**
     * -1 means no change event has arrived yet; other values are copied from the event's percent.
     */
    var percent = -1

    override fun setLayoutResId(): Int {
        return R.layout.fragment_tools
    }

    override fun initView() {


        StatusBarUtil.setPaddingSmart(requireActivity(),view!!.findViewById<RelativeLayout>(R.id.ll_home_top))

        val batteryViewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)

        batteryViewModel.batteryConnectEventMutableLiveData.observe(this, Observer {
            // Connect events that arrive before the first change event are dropped. A later change
            // event does not redraw these views, so they keep their layout text until the next
            // connect event.
            if (percent == -1){
                return@Observer
            }
            if(it.isConnected){
                // At exactly 100 both views show the full text instead of an estimate.
                if (percent == 100){
                    view!!.findViewById<TextView>(R.id.charge_state).text = "已充满"
                    view!!.findViewById<TextView>(R.id.tv_us_time).text = "已充满"
                }else{
                    view!!.findViewById<TextView>(R.id.charge_state).text = "充电中"
                    SpanUtils.with(view!!.findViewById<TextView>(R.id.tv_us_time))
                        .append("预计充满需要")
                        .setFontSize(SizeUtils.dip2px(requireActivity(),16f))
                        .append(getHourTime( (100 - percent) * 10f/60f))
                        .setFontSize(SizeUtils.dip2px(requireActivity(),25f))
                        .append("h")
                        .setFontSize(SizeUtils.dip2px(requireActivity(),16f))
                        .append(getMinutesTime( (100 - percent) * 10f/60f))
                        .setFontSize(SizeUtils.dip2px(requireActivity(),25f))
                        .append("m")
                        .setFontSize(SizeUtils.dip2px(requireActivity(),16f))
                        .create()
                }
            }else{
                view!!.findViewById<TextView>(R.id.charge_state).text = "放电中"
                SpanUtils.with(view!!.findViewById<TextView>(R.id.tv_us_time))
                    .append("预估使用时长")
                    .setFontSize(SizeUtils.dip2px(requireActivity(),16f))
                    .append(getHourTime( (percent) * 10f/60f))
                    .setFontSize(SizeUtils.dip2px(requireActivity(),25f))
                    .append("h")
                    .setFontSize(SizeUtils.dip2px(requireActivity(),16f))
                    .append(getMinutesTime( (percent) * 10f/60f))
                    .setFontSize(SizeUtils.dip2px(requireActivity(),25f))
                    .append("m")
                    .setFontSize(SizeUtils.dip2px(requireActivity(),16f))
                    .create()
            }
        })
        batteryViewModel.batteryChangeEventMutableLiveData.observe(this, Observer {
            // Stored for the connect observer. Voltage is shown as given, and temperature gets a
            // °C suffix.
            percent = it.percent
            view!!.findViewById<TextView>(R.id.tv_voltage).text = it.batteryVoltage
            view!!.findViewById<TextView>(R.id.tv_temp).text = it.batteryTem.toString()+"°C"
        })

        RxUtils.doubleClick(view!!.findViewById<TextView>(R.id.tv_dcxf), object : RxUtils.OnEvent{
            override fun onEventClick() {
                // The activity is started from the block given to loadGGDialog, not directly from
                // the click.
                requireActivity().loadGGDialog {
                    startActivity<BatteryYHOptActivity>()
                }
            }
        })
        RxUtils.doubleClick(view!!.findViewById<TextView>(R.id.tv_sdt), object : RxUtils.OnEvent{
            override fun onEventClick() {
                requireActivity().loadGGDialog {
                    startActivity<FlashLightActivity>()
                }
            }
        })
    }

    private fun getHourTime(time:Float):String
    {
        //取整数小时的绝对值
        val hour = time.toInt()
        // toInt truncates toward zero, so 8.33 gives 8, and abs keeps the text unsigned.
        return kotlin.math.abs(hour) .toString()
    }
    private fun getMinutesTime(time:Float):String{
        //1小时等于60分钟
        val hour = time.toInt()
        // Fractional hour converted to minutes and rounded: 2.8333 gives 0.8333 × 60 ≈ 50.
        val minutes = kotlin.math.round((time-hour) * 60).toInt()
        return kotlin.math.abs(minutes) .toString()
    }

    override fun initData() {

    }




}
