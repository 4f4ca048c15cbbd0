/*
 * Turns the device torch on and off through CameraManager, using the first camera id the manager
 * lists. initView registers the back and switch click handlers, then looks up the manager and
 * camera id, and resets the glow view and switch icon to the off state. The switch handler and
 * onBackPressed check the same three conditions before calling setTorchMode: the flash feature is
 * present, the manager is non-null and the id is non-empty. Both keep isTorchOn, the glow view and
 * the icon in step. Pressing back asks for the torch to be turned off whenever those checks pass,
 * before the activity finishes.
 */
package com.rs.clean.specialist.ui.tool

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.StatusBarUtil
import com.rs.clean.specialist.util.ToastUtils

class FlashLightActivity : BaseYHActivity() {
    var isTorchOn = false//手电筒标记
    /**
     * Both stay null until initView fills them. A null manager or a null or empty id makes the
     * switch show the toast and makes back skip the torch call.
     */
    var cameraManager :CameraManager? = null
    var mCameraId:String? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_flashlight
    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarUtil.darkMode(this, true)

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxUtils.OnEvent{
            override fun onEventClick() {
                onBackPressed()
            }
        })

        RxUtils.doubleClick2(findViewById<ImageView>(R.id.iv_flash_switch), object :RxUtils.OnEvent{
            override fun onEventClick() {
                // Any failed check shows the same toast, so a device that has a flash but lists no
                // camera id gets the same message as one with no flash.
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                    && cameraManager != null && !mCameraId.isNullOrEmpty()){
                    try {
                        // isTorchOn is the only record of torch state here; the icon and glow
                        // view are updated only after setTorchMode returns, so a thrown call
                        // leaves them unchanged.
                        if(isTorchOn){
                            cameraManager!!.setTorchMode(mCameraId!!, false)
                            findViewById<ImageView>(R.id.iv_light).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_flash_switch).setImageResource(R.mipmap.flashlight_off)
                            isTorchOn = false
                        }else{
                            cameraManager!!.setTorchMode(mCameraId!!, true)
                            findViewById<ImageView>(R.id.iv_light).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_flash_switch).setImageResource(R.mipmap.flashlight_on)
                            isTorchOn = true
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    ToastUtils.showShort("该设备不支持手电筒功能")
                }

            }

        })

        // Assigned after the listeners are registered. The handlers read these fields only when
        // clicked, so they see the values set here.
        cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager?
        try {
            // An empty id list or a null manager throws here and is swallowed. That leaves
            // mCameraId null, so the switch later shows the toast.
            mCameraId = cameraManager!!.cameraIdList[0]
        } catch (e: Exception) {
        }

        // Puts the views in the off state to match the initial false of isTorchOn.
        findViewById<ImageView>(R.id.iv_light).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_flash_switch).setImageResource(R.mipmap.flashlight_off)
    }

    override fun onBackPressed() {

        // Turns the torch off without looking at isTorchOn, so it also runs when the torch is
        // already off.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
            && cameraManager != null && !mCameraId.isNullOrEmpty()){
            try {
                cameraManager!!.setTorchMode(mCameraId!!, false)
                findViewById<ImageView>(R.id.iv_light).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_flash_switch).setImageResource(R.mipmap.flashlight_off)
                isTorchOn = false
            } catch (e: Exception) {
            }
        }

        // Reached even when setTorchMode threw, so a torch failure never stops back from leaving.
        super.onBackPressed()
    }

    override fun initData() {

    }

}
