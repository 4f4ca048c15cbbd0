/*
 * Shows internal storage usage for the data partition and offers three cleaning entries. Storage
 * figures come from StatFs in two helper methods and are shown as a whole-number percentage, a
 * progress bar and a gigabyte summary. Each entry registers its handler through
 * RxUtils.doubleClick. The photo and video entries first require storage permissions, then go
 * through loadGGDialog before opening VideoPhotoActivity. The chat entry goes through loadGGDialog
 * alone.
 */
package com.rs.clean.specialist.ui.slim

import android.os.Environment
import android.os.StatFs
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.clean.view.checkPermisssion
import app.clean.view.loadGGDialog
import app.clean.view.storagePermissions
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

        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.ll_home_top))

        // Multiplying by 1.0f turns the Long byte counts into Floats, so the percentage below is a
        // floating-point division.
        val availableInternalMemorySize = getAvailableInternalMemorySize() * 1.0f

        val totalInternalMemorySize = getTotalInternalMemorySize() * 1.0f

        // This is the free share of storage, not the used share. For example, 32 GB free of 128 GB
        // gives 0.25 × 100 = 25.
        val freePercent = availableInternalMemorySize / totalInternalMemorySize * 1.0f * 100

        val textView =
            requireView().findViewById<TextView>(R.id.tv_used_space)
        // toInt truncates the fraction, so 25.9 is shown as "25", and the progress bar gets the
        // same value.
        textView.text = freePercent.toInt().toString()

        val progressbar =
            requireView().findViewById<ProgressBar>(R.id.progressbar)
        progressbar.progress = freePercent.toInt()

        val tvAvailableMemory =
            requireView().findViewById<TextView>(R.id.tv_av_tot_memory)
        // Dividing by 1024³ turns bytes into gigabytes. For example, 34359738368 bytes becomes
        // 32.0. The "#.0" pattern keeps one decimal and drops the leading zero, so half a gigabyte
        // shows as ".5".
        val userText =
            DecimalFormat("#.0").format(availableInternalMemorySize / (1024 * 1024 * 1024 * 1.0f))
        tvAvailableMemory.text = "手机空间还剩" + userText + "GB(" + DecimalFormat("#.0").format(
            totalInternalMemorySize / (1024 * 1024 * 1024 * 1.0f)
        ) + "GB" + ")"

        val llPhotoClean =
            requireView().findViewById<LinearLayout>(R.id.ll_tpql)
        llPhotoClean.run {
            // On a click, the storage permission check must pass before loadGGDialog runs. Its
            // callback opens VideoPhotoActivity with file_type 2, while the video entry below
            // passes 3.
            RxUtils.doubleClick(this,object : RxUtils.OnEvent {

                override fun onEventClick() {

                    requireActivity().checkPermisssion(storagePermissions){

                        requireActivity().loadGGDialog {

                            requireActivity().startActivity<VideoPhotoActivity>(Pair("file_type", 2))

                        }
                    }
                }
            })

        }

        val llVideoClean =
            requireView().findViewById<LinearLayout>(R.id.ll_dspql)
        llVideoClean.run {

            RxUtils.doubleClick(this,object : RxUtils.OnEvent {

                override fun onEventClick() {

                    requireActivity().checkPermisssion(storagePermissions){

                        requireActivity().loadGGDialog {

                            requireActivity().startActivity<VideoPhotoActivity>(Pair("file_type", 3))

                        }
                    }
                }
            })

        }


        val llWeChatClean =
            requireView().findViewById<LinearLayout>(R.id.ll_wxzq)
        llWeChatClean.run {

            RxUtils.doubleClick(this,object : RxUtils.OnEvent {

                override fun onEventClick() {

                    // Unlike the other two entries, no storage permission check comes before this
                    // one.
                    requireActivity().loadGGDialog {

                        requireActivity().startActivity<WeYHChatClearActivity>()

                    }

                }
            })

        }

    }

    override fun initData() {
    }


    /**
     * Total size is the block count times the block size. Converting the size to Long first keeps
     * the product from overflowing Int. For example, 31250000 blocks × 4096 bytes = 128000000000
     * bytes.
     */
    fun getTotalInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        return stat.blockCount * blockSize
    }


    /**
     * The result counts only blocks available to applications, so it can be smaller than the free
     * space the file system holds.
     */
    fun getAvailableInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        return stat.availableBlocks * blockSize
    }
}
