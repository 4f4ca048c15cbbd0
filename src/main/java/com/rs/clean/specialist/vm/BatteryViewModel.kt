/*
 * Registers a broadcast receiver on the application when the view model is created and unregisters
 * it in onCleared, so battery updates flow only while the view model lives. The inner receiver
 * turns each battery-change intent into a change event and a connect event, both posted to
 * LiveData. Power-connect posts a connect event read from the sticky battery intent, plus a true
 * charge flag. Disconnect posts a bare event. batteryLevel is shared between branches: each
 * battery change writes it and each connect event reads it.
 */
package com.rs.clean.specialist.vm

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.util.Log
import com.rs.clean.specialist.bean.BatteryYHChangeEvent
import com.rs.clean.specialist.bean.BatteryYHConnectEvent
import java.text.DecimalFormat

class BatteryViewModel(mApp: Application) : AndroidViewModel(mApp) {
    private val application = mApp

    /**
     * Inner class so the receiver can write batteryLevel and post to this view model's LiveData.
     */
    private val batteryReceiver = BatteryBroadcastReceiver()
    val batteryChangeEventMutableLiveData = MutableLiveData<BatteryYHChangeEvent>()
    val batteryConnectEventMutableLiveData = MutableLiveData<BatteryYHConnectEvent>()
    /**
     * Only ever receives true, posted on power connect.
     */
    val chargeEventLiveData = MutableLiveData<Boolean>()

    /**
     * The last computed percent. It stays 0 until the first ACTION_BATTERY_CHANGED, so a connect
     * event before that reports 0.
     */
    private var batteryLevel = 0
    init {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering here delivers the current
        // battery state right away without waiting for a change.
        registerReceiver(application)
    }

    private fun registerReceiver(application: Application) {
    val intentFilter = IntentFilter()
    //系统电池状态值变化
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        //系统电量低是触发
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW)
        //系统电池充足
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY)
        //系统插上充电器
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
        //系统拔掉充电器
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        //系统电量使用情况值
        intentFilter.addAction(Intent.ACTION_POWER_USAGE_SUMMARY)

    // Registered on the application context, so the receiver stays active until onCleared removes
    // it.
    application.registerReceiver(batteryReceiver, intentFilter)
}

    public override fun onCleared() {
        super.onCleared()
        // An unregister failure, such as the receiver not being registered, is swallowed so that
        // clearing always completes.
        try {
            application.unregisterReceiver(batteryReceiver)
        }catch (e:Exception){

        }
    }

    inner class BatteryBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        //接收广播
        when (intent.action) {
            Intent.ACTION_BATTERY_CHANGED -> {
                val temperature: Int
                val level: Int
                val levelPercent: Int

                val batteryChangeBean = BatteryYHChangeEvent()

                // EXTRA_VOLTAGE is in millivolts; 4123 becomes 4.123, which the "#0.0" pattern
                // turns into "4.1V". A missing extra gives "0.0V".
                val voltage = "${
                    DecimalFormat("#0.0").format(
                        intent.getIntExtra(
                            BatteryManager.EXTRA_VOLTAGE,
                            0
                        ).toDouble() / 1000
                    )
                }V"

                batteryChangeBean.setBatteryVoltage(voltage)




                //电池技术
                val technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
                Log.d("BatteryState", "technology=" + technology)

                //温度
                temperature =
                    intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                Log.d("BatteryState", "temperature=" + temperature)

                // EXTRA_TEMPERATURE is in tenths of a degree Celsius; 315 becomes "31" because
                // integer division drops the fraction.
                batteryChangeBean.setBatteryTem((temperature/10).toString())



                //电池状态
                val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
                batteryChangeBean.setStatus(status)

                //电池状态
                Log.d("BatteryState", "status=" + status)

                //电池电量
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                Log.d("BatteryState", "level=" + level)

                //电量最大值
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
                Log.d("BatteryState", "scale=" + scale)

                //实时电量
                levelPercent = (level.toFloat() / scale * 100).toInt()
                // Stored so that connect events from the power-connect branch can reuse the latest
                // percent.
                this@BatteryViewModel.batteryLevel = levelPercent

                Log.d("BatteryState", "levelPercent=" + levelPercent + "%")
                batteryChangeBean.setPercent(levelPercent)

                batteryChangeBean.setBatteryPercent("$levelPercent%")

                //电池健康值
                val health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
                batteryChangeBean.setBatteryHealth(health)
                // Health is only logged here; values not listed, such as unknown, produce no log.
                when (health) {
                    //电池好
                    BatteryManager.BATTERY_HEALTH_GOOD -> {

                        Log.d("BatteryState", "BATTERY_HEALTH_GOOD")
                    }
                    //电池没电
                    BatteryManager.BATTERY_HEALTH_DEAD -> {

                        Log.d("BatteryState", "BATTERY_HEALTH_DEAD")
                    }
                    //电池电压过高
                    BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> {

                        Log.d("BatteryState", "BATTERY_HEALTH_OVER_VOLTAGE")
                    }

                    //电池过热
                    BatteryManager.BATTERY_HEALTH_OVERHEAT -> {

                        Log.d("BatteryState", "BATTERY_HEALTH_OVERHEAT")
                    }

                    //电池未知错误
                    BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> {

                        Log.d("BatteryState", "BATTERY_HEALTH_UNSPECIFIED_FAILURE")
                    }

                    //电池温度过低
                    BatteryManager.BATTERY_HEALTH_COLD -> {

                        Log.d("BatteryState", "BATTERY_HEALTH_COLD")
                    }
                }

                batteryChangeEventMutableLiveData.postValue(batteryChangeBean)


                val connectBean = BatteryYHConnectEvent()
                // The connected flag counts charging or full as connected; the connect type is
                // fixed to 1 in this branch.
                connectBean.isConnected = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL)
                connectBean.conncectType = 1
                connectBean.percent = batteryLevel
                connectBean.batteryHealth = health
                connectBean.batteryTem = (temperature/10).toString()
                batteryConnectEventMutableLiveData.postValue(connectBean)
            }
            Intent.ACTION_BATTERY_LOW -> {

                Log.d("BatteryState", "ACTION_BATTERY_LOW")
            }
            Intent.ACTION_BATTERY_OKAY -> {
                Log.d("BatteryState", "ACTION_BATTERY_OKAY")
            }
            Intent.ACTION_POWER_CONNECTED -> {
                Log.d("BatteryState", "ACTION_POWER_CONNECTED")
                // This broadcast carries no extras; the sticky battery intent holds plug, health and temperature.
                val battery = application.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: intent

                //充电方式
                val plugType: Int = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                when (plugType) {
                    BatteryManager.BATTERY_PLUGGED_AC -> Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_AC")
                    BatteryManager.BATTERY_PLUGGED_USB -> Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_USB")
                    BatteryManager.BATTERY_PLUGGED_WIRELESS -> Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_WIRELESS")
                }

                //电池健康值
                val health = battery.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)

                //温度
                val temperature= battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)

                val connectBean = BatteryYHConnectEvent()
                connectBean.isConnected = true
                // Unlike the battery-change branch, the type here is the actual plug value read
                // above.
                connectBean.conncectType = plugType
                // The percent is not read from the sticky intent; it is the value from the last
                // battery change, or 0 if none has arrived yet.
                connectBean.percent = batteryLevel
                connectBean.batteryHealth = health
                connectBean.batteryTem = (temperature/10).toString()
                batteryConnectEventMutableLiveData.postValue(connectBean)
                chargeEventLiveData.postValue(true)
            }
            Intent.ACTION_POWER_DISCONNECTED -> {

                Log.d("BatteryState", "ACTION_POWER_DISCONNECTED")

                // Only the connected flag is set, through the constructor; percent, health and
                // temperature are left as the event class provides them.
                val connectBean = BatteryYHConnectEvent(false)

                batteryConnectEventMutableLiveData.postValue(connectBean)
            }
            ConnectivityManager.CONNECTIVITY_ACTION -> {

                Log.d("ConnectivityManager", "receiver")
            }
            Intent.ACTION_POWER_USAGE_SUMMARY -> {

                Log.d("BatteryState", "ACTION_POWER_USAGE_SUMMARY")
            }
            else -> {
            }
        }
    }
}
}
