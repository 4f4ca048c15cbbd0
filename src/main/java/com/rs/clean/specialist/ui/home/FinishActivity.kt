/*
 * Shows a completion screen whose title depends on which task opened it, plus three shortcut rows.
 * Each row first runs checkPermisssion with storagePermissions, then loadGGVideo, and opens its
 * target screen only inside both callbacks. The deep-clean row also finishes this screen, while
 * the two VideoPhotoActivity rows leave it on the back stack.
 */
package com.rs.clean.specialist.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.clean.view.checkPermisssion
import app.clean.view.loadGGVideo
import app.clean.view.storagePermissions
import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.StatusBarUtil
import org.jetbrains.anko.startActivity

class FinishActivity : BaseYHActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_finish
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        StatusBarUtil.darkMode(this, false)
        // from_statu defaults to 1 when absent, which gives the phone-optimisation title; 4 or any
        // value other than 1, 2, 3 and 5 falls through to the battery-repair title.
        val from = intent.getIntExtra("from_statu", 1)
        when (from) {
            1 -> {
                findViewById<TextView>(R.id.tv_common_title).setText("手机优化完成")
            }
            2 -> {
                findViewById<TextView>(R.id.tv_common_title).setText("清理垃圾完成")
            }
            3 -> {
                findViewById<TextView>(R.id.tv_common_title).setText("手机加速完成")
            }
            5 -> {
                findViewById<TextView>(R.id.tv_common_title).setText("微信专清完成")
            }
            else -> {
                findViewById<TextView>(R.id.tv_common_title).setText("电池修复完成")
            }
        }
        // The back arrow only finishes; this screen starts no background work that needs
        // cancelling.
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener { finish() }
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_sdql), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The nesting fixes the order: the storage permission check runs first, then
                // loadGGVideo, then the screen start and finish.
                this@FinishActivity.checkPermisssion(storagePermissions) {
                    this@FinishActivity.loadGGVideo {
                        startActivity<DeepYHClearActivity>()
                        finish()
                    }
                }
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_dspzq), object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@FinishActivity.checkPermisssion(storagePermissions) {
                    this@FinishActivity.loadGGVideo {
                        // file_type 3 here and 2 below choose what VideoPhotoActivity opens with;
                        // DeepYHClearActivity passes 1 for its own row.
                        startActivity<VideoPhotoActivity>("file_type" to 3)
                    }
                }
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_tpzq), object : RxUtils.OnEvent {
            override fun onEventClick() {
                this@FinishActivity.checkPermisssion(storagePermissions) {
                    this@FinishActivity.loadGGVideo {
                        startActivity<VideoPhotoActivity>("file_type" to 2)
                    }
                }
            }
        })
    }
}
