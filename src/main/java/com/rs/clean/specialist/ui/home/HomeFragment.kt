/*
 * Builds the home screen: when the view is set up, it seeds a random limit and level in
 * AppSettings, clears the stored speed_time, and binds battery percentage updates from a LiveData
 * to a label. Each tappable area is wired through RxUtils.doubleClick. Most actions run inside the
 * loadGGDialog callback, and some first go through checkPermisssion with storagePermissions.
 * Screens started with request code 999 come back through onActivityResult, which reruns updateUI
 * so the score, size and usage labels show the current stored values.
 */
package com.rs.clean.specialist.ui.home

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.clean.prefs.AppSettings
import app.clean.view.checkPermisssion
import app.clean.view.loadGGDialog
import app.clean.view.storagePermissions

import com.rs.clean.specialist.R
import com.rs.clean.specialist.bean.BatteryYHChangeEvent
import com.rs.clean.specialist.ui.base.BaseYHFragment
import com.rs.clean.specialist.ui.mine.ProtectYHActivity
import com.rs.clean.specialist.util.MmkvUtil
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.StatusBarUtil
import com.rs.clean.specialist.util.ToastUtils
import com.rs.clean.specialist.vm.BatteryViewModel

import java.util.Locale

import kotlin.random.Random

class HomeFragment : BaseYHFragment() {
    /**
     * Holds -1 until the first battery event arrives. After that it is set by the observer, and
     * nothing else in this class reads it.
     */
    var percent = -1

    override fun setLayoutResId(): Int {
        return R.layout.fragment_home
    }

    override fun initData() {

    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.ll_home_top))

        // Rounded to two decimals; a fixed locale keeps the decimal point parseable
        AppSettings.getInstance().setLimit("%.2f".format(Locale.US, Random.nextDouble(160.0) + 270.0).toDouble())
        // Level is 35 to 59, because nextInt(25) returns 0..24. Limit falls in [270, 430): for
        // example, a draw of 42.3456 gives 312.3456, which is formatted to "312.35" and parsed
        // back to 312.35.
        AppSettings.getInstance().setLevel(Random.nextInt(25) + 35)

        // With speed_time at 0, the first speed-up tap after each initView passes the ten-minute
        // check, since the current time minus 0 is far above 600000 ms. It also skips the level
        // re-roll, because 0 is not above 0.
        MmkvUtil.set("speed_time", 0L)

        // The view model is scoped to this fragment, and the fragment is also the observer's
        // lifecycle owner, so events reach the label only while the fragment is at least started.
        var viewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        viewModel.batteryChangeEventMutableLiveData.observe(this, Observer<BatteryYHChangeEvent> {

            percent = it.getPercent()
            requireView().findViewById<TextView>(R.id.tv_percent).text =
                "${percent}%"
        })

        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_lijql), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadGGDialog {
                    // Request code 999 is the value onActivityResult checks before refreshing the
                    // labels.
                    startActivityForResult(Intent(requireActivity(), ClearOptActivity::class.java), 999)
                }

            }
        })

        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_main_warn), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().startActivity(Intent(requireActivity(), ProtectYHActivity::class.java))
            }
        })

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_rubbish),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadGGDialog {
                        // initView sets the limit to at least 270, so this branch is reached only
                        // after a later setLimit to zero or below. It shows a toast and starts
                        // nothing.
                        if (AppSettings.getInstance().getLimit() <= 0.0) {
                            ToastUtils.showLong("暂无垃圾可清理")
                            return@loadGGDialog
                        }
                        startActivityForResult(Intent(requireActivity(), ClearRubbishActivity::class.java), 999)
                    }


                }
            })

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_speedup),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadGGDialog {
                        // 10 * 60 * 1000 is ten minutes in milliseconds. A tap within that window
                        // after the stored speed_time shows a toast instead of launching.
                        if (System.currentTimeMillis() - MmkvUtil.getLong("speed_time") <= 10 * 60 * 1000) {
                            ToastUtils.showLong("您的手机状态已经很好了待会再来加速吧")
                            return@loadGGDialog
                        }
                        // Once speed_time holds a positive timestamp older than ten minutes, the
                        // level is re-rolled to 35..59 before the speed screen opens.
                        if (MmkvUtil.getLong("speed_time") > 0) {
                            AppSettings.getInstance().setLevel(Random.nextInt(25) + 35)

                        }
                        startActivityForResult(Intent(requireActivity(), PhoneYHSpeedActivity::class.java), 999)
                    }

                }
            })

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_dcxf),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().loadGGDialog {
                        startActivityForResult(Intent(requireActivity(), BatteryYHOptActivity::class.java), 999)
                    }

                }
            })

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_sdql),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // The dialog and the launch both sit inside the callback passed to
                    // checkPermisssion, so they run only when that helper invokes it.
                    requireActivity().checkPermisssion(
                        storagePermissions
                    ) {
                        requireActivity().loadGGDialog {
                            startActivityForResult(Intent(requireActivity(), DeepYHClearActivity::class.java), 999)
                        }
                    }

                }
            })

        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_tpzq), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().checkPermisssion(
                    storagePermissions
                ) {
                    requireActivity().loadGGDialog {
                        // This uses startActivity rather than startActivityForResult with 999, so
                        // returning from this screen does not rerun updateUI.
                        requireActivity().startActivity(
                            Intent(requireActivity(), VideoPhotoActivity::class.java).putExtra("file_type", 2)
                        )
                    }
                }
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_dspzq), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().checkPermisssion(
                    storagePermissions
                ) {
                    requireActivity().loadGGDialog {
                        requireActivity().startActivity(
                            Intent(requireActivity(), VideoPhotoActivity::class.java).putExtra("file_type", 3)
                        )
                    }
                }
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_wxzq), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadGGDialog {
                    // This is also a plain startActivity, so closing this screen leaves the labels
                    // as they were.
                    requireActivity().startActivity(Intent(requireActivity(), WeYHChatClearActivity::class.java))
                }
            }
        })
        updateUI()
    }

    /**
     * If clear_opt_time lies within the last ten minutes, the stored clear_opt_score is shown. For
     * example, a time set five minutes ago gives 300000 ms, which is within 600000, so the stored
     * score is used. Otherwise a new score from 65 to 79 is drawn and saved.
     */
    private fun updateUI() {
        if (System.currentTimeMillis() - MmkvUtil.getLong("clear_opt_time") <= 10 * 60 * 1000) {
            requireView().findViewById<TextView>(R.id.tv_safe_score).text =
                "${MmkvUtil.getInt("clear_opt_score")}"
        } else {
            var score = Random.nextInt(15) + 65
            MmkvUtil.set("clear_opt_score", score)
            requireView().findViewById<TextView>(R.id.tv_safe_score).text =
                "${score}"
        }
        // The limit prints through Double.toString, so a stored 312.30 appears as "312.3MB".
        requireView().findViewById<TextView>(R.id.tv_rubbish_size).text =
            "${AppSettings.getInstance().getLimit()}MB"
        requireView().findViewById<TextView>(R.id.tv_speedup).text =
            "${AppSettings.getInstance().getLevel()}%已占用"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every startActivityForResult in this class uses 999, and resultCode is ignored, so any
        // return from those screens refreshes the labels, even a cancelled one.
        if (requestCode == 999) {
            updateUI()
        }
    }
}
