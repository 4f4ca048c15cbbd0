/*
 * Shows a chat-cache scan screen whose four size figures are random byte counts, each drawn
 * between 10 MiB and 15 MiB. A slide animation and a three-second counter run, then the activity
 * hands off to WeYHChatAnimActivity. A "wx_time" timestamp in SPUtils gates the screen: if it is
 * less than five minutes old, the user goes straight to FinishActivity. The Handler defers
 * update() until after initView returns, and onDestroy clears that Handler.
 */
package com.rs.clean.specialist.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.rs.clean.specialist.R
import com.rs.clean.specialist.bean.MessageYHWrap
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.AnimatorUtils
import com.rs.clean.specialist.util.ArithUtil
import com.rs.clean.specialist.util.DataCleanManager
import com.rs.clean.specialist.util.SPUtils
import com.rs.clean.specialist.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent
import app.clean.prefs.AppSettings
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * The four Long fields hold byte counts, and update() sums them into the megabyte figure.
 */
class WeYHChatClearActivity : BaseYHActivity() {
    private var wecharSize: Long = 0
    var total: Long = 0
    var file: Long = 0
    var expression: Long = 0

    /**
     * Consumes every back-key event, down and up alike, so the hardware back key never closes this
     * screen. Only the rl_deep_back button or the hand-offs end it.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_wechat_clean
    }

    /**
     * Queues update() instead of calling it, so it runs only after the current main-thread call
     * returns. That is why initView can call this before assigning the four sizes.
     */
    fun postUpdate() {
        val msg = Message()
        msg.obj = 1
        handler.sendMessage(msg)
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Every
     * message, whatever its obj, triggers update().
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            update()
        }
    }

    private fun update() {
        val slideAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
        )
        // Matches the counter's 3000 ms, so the slide and the number finish together; fillAfter
        // keeps the image at its end position.
        slideAnimation.duration = 3000
        slideAnimation.fillAfter = true
        val yyImage: ImageView = findViewById(R.id.iv_yy_bg)
        yyImage.startAnimation(slideAnimation)
        // Adds the four byte counts and divides by 1024 twice to get megabytes. For example, four
        // sizes of 10485760 bytes total 41943040 bytes, which gives 40.
        AppSettings.getInstance().ratio = ArithUtil.div(ArithUtil.div((total + wecharSize + file + expression).toDouble(), 1024.0), 1024.0)
        val totalText: NumberAnimTextView = findViewById(R.id.tv_wc_size)
        totalText.setDuration(3000)
        totalText.setNumberString("" + AppSettings.getInstance().getRatio())
        totalText.setOnEndLisenter(object : NumberAnimTextView.OnEndListener {
            override fun onEndListener() {
                // The counter can end after finish() has been called from the back button or the
                // start button; returning here skips view updates and a second hand-off.
                if (isFinishing) {
                    return
                }
                val cacheLayout: LinearLayout = findViewById(R.id.ll_total_cache)
                cacheLayout.setVisibility(View.VISIBLE)
                val cacheLayoutOne: LinearLayout = findViewById(R.id.ll_total_cache_one)
                cacheLayoutOne.setVisibility(View.VISIBLE)
                val cacheLayoutTwo: LinearLayout = findViewById(R.id.ll_total_cache_two)
                cacheLayoutTwo.setVisibility(View.VISIBLE)
                val cacheLayout3: LinearLayout = findViewById(R.id.ll_total_cache_3)
                cacheLayout3.setVisibility(View.VISIBLE)
                val cacheLayout4: LinearLayout = findViewById(R.id.ll_total_cache_4)
                cacheLayout4.setVisibility(View.VISIBLE)
                val iv_oval: ImageView = findViewById(R.id.iv_oval)
                iv_oval.setVisibility(View.INVISIBLE)
                val iv_oval_one: ImageView = findViewById(R.id.iv_oval_one)
                iv_oval_one.setVisibility(View.INVISIBLE)
                val iv_oval_two: ImageView = findViewById(R.id.iv_oval_two)
                iv_oval_two.setVisibility(View.INVISIBLE)
                val iv_oval_3: ImageView = findViewById(R.id.iv_oval_3)
                iv_oval_3.setVisibility(View.INVISIBLE)
                val iv_oval_4: ImageView = findViewById(R.id.iv_oval_4)
                iv_oval_4.setVisibility(View.INVISIBLE)
                val totalCache: TextView = findViewById(R.id.tv_total_cache)
                totalCache.setText("" + AppSettings.getInstance().getRatio() + "M")
                val wechatSize: TextView = findViewById(R.id.tv_cache)
                // The labels do not follow field order: tv_cache shows wecharSize, and
                // tv_cache_two shows total.
                wechatSize.setText(DataCleanManager.getFormatSize(wecharSize.toDouble()))
                val wechatSizeTwo: TextView = findViewById(R.id.tv_cache_two)
                wechatSizeTwo.setText(DataCleanManager.getFormatSize(total.toDouble()))
                val wechatSize3: TextView = findViewById(R.id.tv_cache_3)
                wechatSize3.setText(DataCleanManager.getFormatSize(file.toDouble()))
                val wechatSize4: TextView = findViewById(R.id.tv_cache_4)
                wechatSize4.setText(DataCleanManager.getFormatSize(expression.toDouble()))
                // The results are shown only briefly, because the next screen opens and this one
                // finishes right away.
                var intent = Intent(this@WeYHChatClearActivity, WeYHChatAnimActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Records an analytics event on every entry, before the five-minute check.
        MobclickAgent.onEvent(this, "paqlds_wxzq")
        // Skip the scan if the last WeChat clean was less than five minutes ago
        if (Date().getTime() - SPUtils.getInstance().getLong("wx_time") < 300000) {
            var intent = Intent(this, FinishActivity::class.java)
            intent.putExtra("from_statu", 5)
            startActivity(intent)
            finish()
        } else {
            postUpdate()

            // Each size is 10485760 plus up to 5242880 bytes. A random value of 0.5 gives 13107200
            // bytes, which is 12.5 MiB.
            wecharSize = (Math.random() * 1024 * 1024 * 5 + 1024 * 1024 * 10).toLong()
            total = (Math.random() * 1024 * 1024 * 5 + 1024 * 1024 * 10).toLong()
            file = (Math.random() * 1024 * 1024 * 5 + 1024 * 1024 * 10).toLong()
            expression = (Math.random() * 1024 * 1024 * 5 + 1024 * 1024 * 10).toLong()

            // These pulsing ovals are hidden again when the counter ends.
            AnimatorUtils.startAnimal(findViewById(R.id.iv_oval))
            AnimatorUtils.startAnimal(findViewById(R.id.iv_oval_one))
            AnimatorUtils.startAnimal(findViewById(R.id.iv_oval_two))
            AnimatorUtils.startAnimal(findViewById(R.id.iv_oval_3))
            AnimatorUtils.startAnimal(findViewById(R.id.iv_oval_4))

            val ivBack: RelativeLayout = findViewById(R.id.rl_deep_back)
            ivBack.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })

            val tvOneKey: TextView = findViewById(R.id.tv_start_clear)
            // Skips the remaining animation and goes straight to the same screen the counter's end
            // opens.
            tvOneKey.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var intent = Intent(this@WeYHChatClearActivity, WeYHChatAnimActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            })
        }
    }

    override fun initData() {
        // Stores the time that initView compares against its 300000 ms window.
        SPUtils.getInstance().put("wx_time", Date().getTime())
        EventBus.getDefault().post(MessageYHWrap.getInstance("notifi"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a still-pending update message, so update() never runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(MessageYHWrap.getInstance("show"))

    }
}
