package com.rs.clean.specialist.ui.slim

import android.os.Environment
import android.os.StatFs
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.clean.view.checkPermisssion
import app.clean.view.loadGGDialog
import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.base.BaseYHFragment
import com.rs.clean.specialist.ui.home.VideoPhotoActivity
import com.rs.clean.specialist.ui.home.WeYHChatClearActivity
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.StatusBarUtil
import org.jetbrains.anko.startActivity
import java.text.DecimalFormat

class SlimFragment : BaseYHFragment() {

    override fun setLayoutResId(): Int {
        return R.layout.fragment_slim //添加布局
    }

    override fun initView() {

        val fragmentx = this
        val activityx = fragmentx.requireActivity()
        val viewById =
            fragmentx.requireView().findViewById<RelativeLayout>(R.id.ll_home_top)
        StatusBarUtil.setPaddingSmart(activityx, viewById)

        // Both sizes become Float so the division below is not integer division.
        val availableInternalMemorySize = getAvailableInternalMemorySize() * 1.0f

        val totalInternalMemorySize = getTotalInternalMemorySize() * 1.0f

        // Free space as a percentage, e.g. 32 GB free of 128 GB gives 25. A total of 0 yields NaN,
        // which toInt() turns into 0.
        val userMemory = availableInternalMemorySize / totalInternalMemorySize * 1.0f * 100

        val textView =
            fragmentx.requireView().findViewById<TextView>(R.id.tv_used_space)
        textView.text = userMemory.toInt().toString()

        val progressbar =
            fragmentx.requireView().findViewById<ProgressBar>(R.id.progressbar)
        progressbar.progress = userMemory.toInt()

        val viewById1 =
            fragmentx.requireView().findViewById<TextView>(R.id.tv_av_tot_memory)
        // Bytes to GB using 1024^3 = 1073741824, e.g. 34359738368 bytes gives "32.0". The "#.0"
        // pattern drops the leading zero, so 0.5 GB shows as ".5".
        val userText =
            DecimalFormat("#.0").format(availableInternalMemorySize / (1024 * 1024 * 1024 * 1.0f))
        viewById1.text = "手机空间还剩" + userText + "GB(" + DecimalFormat("#.0").format(
            totalInternalMemorySize / (1024 * 1024 * 1024 * 1.0f)
        ) + "GB" + ")"

        val viewById2 =
            fragmentx.requireView().findViewById<LinearLayout>(R.id.ll_tpql)
        viewById2.run {
            // Each step runs in the callback of the one before: storage permission check, then
            // loading dialog, then launch with file_type 2.
            RxUtils.doubleClick(this,object : RxUtils.OnEvent {

                override fun onEventClick() {

                    val fragmentx = this@SlimFragment
                    val activityx = fragmentx.requireActivity()
                    val storagePermissions = app.clean.view.storagePermissions


                    activityx.checkPermisssion(storagePermissions){

                        val fragmentx = this@SlimFragment
                        val activityx = fragmentx.requireActivity()

                        activityx.loadGGDialog {

                            val fragmentx = this@SlimFragment
                            val fragmentxActivity = fragmentx.requireActivity()
                            fragmentxActivity.startActivity<VideoPhotoActivity>(Pair("file_type", 2))

                        }
                    }
                }
            })

        }

        val viewById3 =
            fragmentx.requireView().findViewById<LinearLayout>(R.id.ll_dspql)
        viewById3.run {

            RxUtils.doubleClick(this,object : RxUtils.OnEvent {

                override fun onEventClick() {

                    val fragmentx = this@SlimFragment
                    val activityx = fragmentx.requireActivity()
                    val storagePermissions = app.clean.view.storagePermissions


                    activityx.checkPermisssion(storagePermissions){

                        val fragmentx = this@SlimFragment
                        val activityx = fragmentx.requireActivity()

                        activityx.loadGGDialog {

                            val fragmentx = this@SlimFragment
                            val fragmentxActivity = fragmentx.requireActivity()
                            fragmentxActivity.startActivity<VideoPhotoActivity>(Pair("file_type", 3))

                        }
                    }
                }
            })

        }


        val viewById4 =
            fragmentx.requireView().findViewById<LinearLayout>(R.id.ll_wxzq)
        viewById4.run {

            RxUtils.doubleClick(this,object : RxUtils.OnEvent {

                override fun onEventClick() {

                    val fragmentx = this@SlimFragment
                    val activityx = fragmentx.requireActivity()


                    // Unlike the two entries above, this one goes straight to the loading dialog
                    // without a permission check.
                    activityx.loadGGDialog {

                        val fragmentx = this@SlimFragment
                        val fragmentxActivity = fragmentx.requireActivity()
                        fragmentxActivity.startActivity<WeYHChatClearActivity>()

                    }

                }
            })

        }

    }

    override fun initData() {
    }


    /**
     * Total size of the data partition in bytes. blockSize is widened to Long so blockCount *
     * blockSize does not overflow Int.
     */
    fun getTotalInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        return stat.blockCount * blockSize
    }


    /**
     * Bytes on the data partition available to the app (availableBlocks), also computed in Long.
     */
    fun getAvailableInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        return stat.availableBlocks * blockSize
    }
}
