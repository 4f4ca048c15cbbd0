/*
 * Plays a three-second number animation counting from the stored ratio down to 0. When the
 * animation ends, it opens FinishActivity with "from_statu" set to 5 and closes itself. Back key
 * events are consumed, so the animation cannot be left with the back key.
 */
package com.rs.clean.specialist.ui.home

import com.bumptech.glide.Glide

import app.clean.prefs.AppSettings

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.StatusBarUtil
import com.rs.clean.specialist.view.NumberAnimTextView

class WeYHChatAnimActivity : BaseYHActivity() {


    override fun setLayoutId(): Int {
        return R.layout.activity_wechat_clean_anim
    }


    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_we_chat_clear))
        findViewById<NumberAnimTextView>(R.id.natv).setDuration(3000)
        findViewById<NumberAnimTextView>(R.id.natv).setNumbers(
            AppSettings.getInstance().ratio.toString(),
            "0"
        ) //提前设置起始数字
        findViewById<NumberAnimTextView>(R.id.natv).setOnEndLisenter(object :
            NumberAnimTextView.OnEndListener {
            override fun onEndListener() {
                // Skips the launch if the activity is already closing, so FinishActivity is not
                // started twice.
                if (isFinishing) return
                // Replaces the activity's own intent property with the new Intent before starting
                // it.
                intent = Intent(this@WeYHChatAnimActivity, FinishActivity::class.java)
                intent.putExtra("from_statu", 5)
                startActivity(intent)
                finish()
            }

        })


    }

    override fun initData() {


    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // Pauses this activity's Glide image requests on the way out.
        Glide.with(this).pauseRequests()
    }

    /**
     * Returning true marks the back key event as handled, so it never reaches the default handling
     * that would call onBackPressed.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
//        拦截返回键事件
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) true else super.dispatchKeyEvent(event)
    }


}
