/*
 * Shows the end screen of a cooling run, chosen by the "type" extra. Type 0, which is also the
 * default when the extra is absent, hides the tip and shows a nothing-to-optimize message. Any
 * other type shows a random temperature drop derived from the value stored in AppSettings.
 */
package com.rs.clean.specialist.ui.cooling

import android.os.Bundle
import android.view.View
import app.clean.prefs.AppSettings
import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_phone_cooling_finish.*
import java.util.Random

class PhoneColingFinshActivityWC : BaseYHActivity() {
    override fun initData() {

    }

    override fun setLayoutId(): Int = R.layout.activity_phone_cooling_finish

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        iv_back.setOnClickListener { finish() }

        val type = intent.getIntExtra("type", 0)
        if (type == 0) {
            tv_tip.visibility = View.GONE
            tv_tem.text = "无可优化项目，稍后再来吧～"
            iv_tip.setImageResource(R.mipmap.phone_speed_nobg)
        } else {
            var data = 0
            // The stored value is truncated before it is compared. For example, 42.7 becomes 42,
            // which falls above 40 and gives nextInt(2)+4, so 4 or 5. A value from 30 to 40 gives
            // 1 or 2, and a value below 30 leaves data at 0.
            if (AppSettings.getInstance().getWidth().toInt() >= 30 && AppSettings.getInstance().getWidth().toInt() <= 40) {
                data = Random().nextInt(2) + 1
            } else if (AppSettings.getInstance().getWidth().toInt() > 40) {
                data = Random().nextInt(2) + 4
            }
            tv_tem.text ="成功降温"+data + "°C"
        }
    }
}
