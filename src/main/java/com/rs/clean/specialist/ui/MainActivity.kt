/*
 * Runs a bottom-tab screen where five clickable ll_* rows each switch the container
 * R.id.fl_home_content to one fragment. Fragments are created on a tab's first tap and stored in
 * nullable fields. After that they are only hidden or shown, so each keeps its state. Every tap
 * runs hideFragment, then updateDefault, then adds or shows the chosen fragment, recolors that tab
 * and commits one transaction; the rows' isSelected flags record which tab is current. initView
 * opens the home tab first, back needs two presses within two seconds to exit, and each incoming
 * intent goes to dealPushResponse.
 */
package com.rs.clean.specialist.ui

import com.gyf.immersionbar.ImmersionBar
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.account.AccountFragment
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.ui.constellation.QMConstellationFragment
import com.rs.clean.specialist.ui.cooling.CoolingFragmentWC
import com.rs.clean.specialist.ui.home.HomeFragment
import com.rs.clean.specialist.ui.tool.ToolsFragment
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseYHActivity() {

    // Each fragment field stays null until its tab is first opened; once set it is kept and
    // reused, and hideFragment hides whichever fields are set.
    private var homeFragment: HomeFragment? = null
    private var toolsFragment: ToolsFragment? = null
    private var qmConstellationFragment: QMConstellationFragment? = null
    private var accountFragment: AccountFragment? = null
    private var coolingFragmentWC: CoolingFragmentWC? = null

    // dealPushResponse resets this to false for every intent it receives.
    private var isNotSplash = false

    // Bound to the looper of the thread that creates the activity; onDestroy drops everything
    // still queued on it.
    val handler: Handler = Handler()

    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    // homeFragment must exist before setDefaultFragment runs, because that method dereferences it
    // with !!.
    override fun initView(savedInstanceState: Bundle?) {
        if (homeFragment == null)
            homeFragment = HomeFragment()
        setDefaultFragment()
        // All five listeners follow the same order: ignore a tap on the already-selected tab, hide
        // every existing fragment, reset all tab visuals, add or show this tab's fragment,
        // highlight the tab and commit.
        ll_one.setOnClickListener {
            if (ll_one.isSelected) {
                return@setOnClickListener
            }
            val fragManager = supportFragmentManager
            val transaction = fragManager.beginTransaction()
            // Hiding and then showing the same fragment in one transaction leaves it visible, so
            // there is no need to work out which fragment is currently on screen.
            hideFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).statusBarDarkFont(true).init()
            MobclickAgent.onEvent(this, "qlzq")
            // initView already set homeFragment, so the show branch is the one normally taken
            // here.
            if (null == homeFragment) {
                homeFragment = HomeFragment()
                transaction.add(R.id.fl_home_content, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            tv_one.setTextColor(resources.getColor(R.color.tab_text_selected))
            iv_one.setImageResource(R.mipmap.tab_home_selected)
            ll_one.isSelected = true
            transaction.commit()
        }
        ll_two.setOnClickListener {
            if (ll_two.isSelected) {
                return@setOnClickListener
            }
            val fragManager = supportFragmentManager
            val transaction = fragManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).statusBarDarkFont(true).init()
            MobclickAgent.onEvent(this, "qlzq")
            // On the first visit the fragment is created and added to the container; later visits
            // only show the kept instance.
            if (null == coolingFragmentWC) {
                coolingFragmentWC = CoolingFragmentWC()
                transaction.add(R.id.fl_home_content, coolingFragmentWC!!)
            } else {
                transaction.show(coolingFragmentWC!!)
            }
            tv_two.setTextColor(resources.getColor(R.color.tab_text_selected))
            iv_two.setImageResource(R.mipmap.tab_cooling_selected)
            ll_two.isSelected = true
            transaction.commit()
        }
        ll_three.setOnClickListener {
            if (ll_three.isSelected) {
                return@setOnClickListener
            }
            val fragManager = supportFragmentManager
            val transaction = fragManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).statusBarDarkFont(true).init()
            MobclickAgent.onEvent(this, "qlzq")
            if (null == toolsFragment) {
                toolsFragment = ToolsFragment()
                transaction.add(R.id.fl_home_content, toolsFragment!!)
            } else {
                transaction.show(toolsFragment!!)
            }
            tv_three.setTextColor(resources.getColor(R.color.tab_text_selected))
            iv_three.setImageResource(R.mipmap.tab_tools_selected)
            ll_three.isSelected = true
            transaction.commit()
        }
        ll_five.setOnClickListener {
            if (ll_five.isSelected) {
                return@setOnClickListener
            }
            val fragManager = supportFragmentManager
            val transaction = fragManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).statusBarDarkFont(true).init()
            MobclickAgent.onEvent(this, "qlzq")
            if (null == qmConstellationFragment) {
                qmConstellationFragment = QMConstellationFragment()
                transaction.add(R.id.fl_home_content, qmConstellationFragment!!)
            } else {
                transaction.show(qmConstellationFragment!!)
            }
            tv_five.setTextColor(resources.getColor(R.color.tab_text_selected))
            iv_five.setImageResource(R.mipmap.tab_constellation_selected)

            ll_five.isSelected = true
            transaction.commit()
        }
        ll_four.setOnClickListener {
            if (ll_four.isSelected) {
                return@setOnClickListener
            }
            val fragManager = supportFragmentManager
            val transaction = fragManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).statusBarDarkFont(true).init()
            MobclickAgent.onEvent(this, "qlzq")
            if (null == accountFragment) {
                accountFragment = AccountFragment()
                transaction.add(R.id.fl_home_content, accountFragment!!)
            } else {
                transaction.show(accountFragment!!)
            }
            tv_four.setTextColor(resources.getColor(R.color.tab_text_selected))
            iv_four.setImageResource(R.mipmap.tab_account_selected)

            ll_four.isSelected = true
            transaction.commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dealPushResponse(intent)
    }

    override fun initData() {

    }

    // With no super call, the base class writes neither fragment nor view state into outState, so
    // a recreated activity rebuilds its tabs from scratch.
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        //禁掉
    }

    // An intent delivered to the running instance is handled the same way as the one that started
    // it in onCreate.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dealPushResponse(intent)
    }

    // Time in milliseconds of the last back press that showed the toast; starting at 0 means the
    // first press always shows it.
    var firstTime: Long = 0

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // Example: a press at 10000 with firstTime 0 gives 10000 > 2000, so the toast shows and
        // firstTime becomes 10000; a press at 11500 gives 1500, so the activity finishes; a gap of
        // exactly 2000 also finishes.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            // finish is called directly instead of the default back handling, so the activity
            // closes on the second press.
            super.finish()
        }
    }

    // A null field means that tab was never opened and its fragment was never added, so only the
    // non-null ones are hidden.
    private fun hideFragment(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (toolsFragment != null) {
            transaction.hide(toolsFragment!!)
        }
        if (qmConstellationFragment != null) {
            transaction.hide(qmConstellationFragment!!)
        }
        if (accountFragment != null) {
            transaction.hide(accountFragment!!)
        }
        if (coolingFragmentWC != null) {
            transaction.hide(coolingFragmentWC!!)
        }
    }

    // Runs once from initView and adds the home fragment without hiding anything, since no other
    // fragment has been added yet. Marking ll_one selected makes a later tap on it a no-op.
    private fun setDefaultFragment() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        var fragmentManager = supportFragmentManager
        var beginTransaction = fragmentManager.beginTransaction()
        beginTransaction.add(R.id.fl_home_content, homeFragment!!)
        beginTransaction.commit()
        ll_one.isSelected = true
        tv_one.setTextColor(resources.getColor(R.color.tab_text_selected))
        iv_one.setImageResource(R.mipmap.tab_home_selected)
    }

    // Tabs ll_five and ll_four are reset in the same order as the handlers; every tab goes back to
    // the color R.color.tab_text_normal and its unselected icon.
    private fun updateDefault() {
        // Clearing every flag here lets the next tap on any other tab pass its isSelected check;
        // the calling handler then re-selects only its own tab.
        ll_one.isSelected = false
        ll_two.isSelected = false
        ll_three.isSelected = false
        ll_five.isSelected = false
        ll_four.isSelected = false

        tv_one.setTextColor(resources.getColor(R.color.tab_text_normal))
        tv_two.setTextColor(resources.getColor(R.color.tab_text_normal))
        tv_three.setTextColor(resources.getColor(R.color.tab_text_normal))
        tv_five.setTextColor(resources.getColor(R.color.tab_text_normal))
        tv_four.setTextColor(resources.getColor(R.color.tab_text_normal))

        iv_one.setImageResource(R.mipmap.tab_home_normal)
        iv_two.setImageResource(R.mipmap.tab_cooling_normal)
        iv_three.setImageResource(R.mipmap.tab_tools_normal)
        iv_five.setImageResource(R.mipmap.tab_constellation_normal)
        iv_four.setImageResource(R.mipmap.tab_account_normal)
    }

    // Called from both onCreate and onNewIntent with whatever intent arrived, which may be null,
    // and passes it on to reqFirstSerConfig.
    private fun dealPushResponse(intent: Intent?) {
        isNotSplash = false
        reqFirstSerConfig(intent)
    }

    private fun reqFirstSerConfig(intent: Intent?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null as the token removes every pending callback and message on this handler,
        // whatever token each one was posted with.
        handler.removeCallbacksAndMessages(null)
    }
}
