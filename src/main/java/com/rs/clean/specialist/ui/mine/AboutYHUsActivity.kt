/*
 * Shows the about screen: a back button, a title padded below the status bar in dark mode, and the
 * app version prefixed with "V".
 */
package com.rs.clean.specialist.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.AppUtils
import com.rs.clean.specialist.util.StatusBarUtil

class AboutYHUsActivity : BaseYHActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initView(savedInstanceState: Bundle?) {
        val ivBack: ImageView = findViewById(R.id.iv_back)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    override fun initData() {
        val topLayout: RelativeLayout = findViewById(R.id.rl_top)
        // Pads the top bar by the status bar height so the title is not drawn underneath it.
        StatusBarUtil.setPaddingSmart(this, topLayout)
        StatusBarUtil.darkMode(this)
        val title: TextView = findViewById(R.id.tv_title)
        title.setText("关于我们")
        val version: TextView = findViewById(R.id.tv_version)
        version.setText("V" + AppUtils.getAppVersionName())
    }
}
