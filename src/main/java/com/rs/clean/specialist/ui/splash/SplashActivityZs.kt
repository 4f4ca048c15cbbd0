/*
 * Runs the launch screen: it refreshes the stored agreement URLs, gates startup on consent, then
 * shows an animation and hands off to MainActivity. initView calls getAgreementList first. It then
 * either continues at once, when consent was stored on an earlier launch, or shows
 * AgreementYHDialog and continues from its onAgree. Continuing means calling
 * checkAndRequestPermission, which calls next. next registers launcher shortcuts, starts the
 * animation and posts goMain to the main-thread handler, which runs toHome after five seconds.
 * onDestroy clears that handler's queue.
 */
package com.rs.clean.specialist.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import app.clean.prefs.AgreementPrefs
import com.bumptech.glide.Glide
import com.rs.clean.specialist.R
import com.rs.clean.specialist.api.ApiYHResult
import com.rs.clean.specialist.api.ApiYHService
import com.rs.clean.specialist.api.NEW_URL
import com.rs.clean.specialist.api.YHRetrofitClient
import com.rs.clean.specialist.app.MyYHApplication
import com.rs.clean.specialist.bean.AgreementYHConfig
import com.rs.clean.specialist.ui.MainActivity
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.ChannelUtil
import com.rs.clean.specialist.util.MmkvUtil
import com.rs.clean.specialist.util.SPUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseYHActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initData() {

    }

    /**
     * Copied from the launching intent's index extra in next and forwarded unchanged to
     * MainActivity by toHome.
     */
    private var index = 0
    private val TAG = "SplashActivity"
    private var isLoaSplash: Boolean? = false
    private var isGetLASwitch: Boolean? = false
    private val mHandler = Handler(Looper.getMainLooper())
    private val mGoMainTask = Runnable { goMain() }
    fun goMain() {
        toHome()
    }

    override fun initView(savedInstanceState: Bundle?) {

        // The URL refresh is started before the consent check and is not awaited. The dialog can
        // therefore appear, and its links be tapped, before a network refresh has stored new URLs.
        getAgreementList()
        if (AgreementPrefs.agreementStatus) {
            checkAndRequestPermission()
        } else {
            AgreementYHDialog.showAgreementDialog(this, object :
                AgreementYHDialog.AgreementCallBack {
                // Consent is persisted before startup continues, so later launches skip the
                // dialog. In this activity the SDK initialisation is called only here, after next
                // has already queued the move to the main screen.
                override fun onAgree() {
                    AgreementPrefs.agreementStatus = true
                    checkAndRequestPermission()
                    (MyYHApplication.CONTEXT as MyYHApplication).initSDK()
                }

                // Cancel finishes the splash activity without storing consent, so the dialog
                // appears again on the next launch.
                override fun onDelay() {
                    finish()
                }
            })
        }
    }


    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {

            getAllConfig1()
              next()



    }

    fun next() {
        createShortcut()
        findViewById<LinearLayout>(R.id.ll_splash_ani).visibility = View.VISIBLE
        Glide.with(this).load(R.mipmap.splash_anim).skipMemoryCache(true).into(findViewById<ImageView>(R.id.iv_ani))
        // A missing extra gives 0, which is then what toHome passes on.
        index = intent.getIntExtra("index", 0)
        // The hand-off happens after a fixed 5000 ms, however long the animation runs. The posted
        // mGoMainTask is the only route from here to the main screen.
        mHandler.postDelayed(mGoMainTask, 5000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing every queued message also drops a pending mGoMainTask, so leaving within the
        // five seconds does not start MainActivity from a destroyed activity.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is reported as handled without calling super, so the user cannot back out of the
        // splash screen. Other keys take the default path.
        return event.keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    fun toHome() {
        // Example: launched with index extra 2, MainActivity receives tag "splash", index 2 and
        // fromTag 1. CLEAR_TOP closes any activities above an existing MainActivity in the task,
        // and finish takes the splash off the back stack.
        val intent: Intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag", 1)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }



    fun getAllConfig1() {

    }


    //生成快捷方式
    private fun createShortcut() {
        // Dynamic shortcuts need API 25. Below that, this method does nothing and the flag is
        // never written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                // The SPUtils flag makes this run once: after a successful pass, later launches
                // skip it. An exception thrown before the flag is written leaves it false, so the
                // next launch tries again.
                val isExists = SPUtils.getInstance().getBoolean("isShortcutCreated", false)
                if (!isExists) {
                    val shortcutManager = getSystemService(ShortcutManager::class.java)

                    val shortcutInfos: MutableList<ShortcutInfo> = mutableListOf()

                    // Each shortcut uses its string resource as both id and label, a rank from 0
                    // to 3 for ordering, and a name that createIntent puts in the intent. For
                    // example, this first call gives rank 0 and the extra "clear".
                    val clear = createShortcutInfo(
                        resources.getString(R.string.clear),
                        resources.getString(R.string.clear), 0,
                        R.drawable.shortcut_clear, "clear"
                    )
                    clear?.let { shortcutInfos.add(it) }

                    val antiVirus = createShortcutInfo(
                        resources.getString(R.string.bdcs),
                        resources.getString(R.string.bdcs), 1,
                        R.drawable.shortcut_antivirus, "antivirus"
                    )
                    antiVirus?.let { shortcutInfos.add(it) }

                    val charging = createShortcutInfo(
                        resources.getString(R.string.cqsd),
                        resources.getString(R.string.cqsd), 2,
                        R.drawable.shortcut_charge, "charge"
                    )
                    charging?.let { shortcutInfos.add(it) }

                    val speed = createShortcutInfo(
                        resources.getString(R.string.sjjs),
                        resources.getString(R.string.sjjs), 3,
                        R.drawable.shortcut_speed, "speed"
                    )
                    speed?.let { shortcutInfos.add(it) }

                    // Assigning dynamicShortcuts replaces the app's whole dynamic set with this
                    // list.
                    shortcutManager?.dynamicShortcuts = shortcutInfos
                    SPUtils.getInstance().put("isShortcutCreated", true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun createIntent(name: String): Intent {
        val intent = Intent(this, MainActivity::class.java)
        intent.action = "android.intent.action.MAIN"
        // NEW_TASK is needed because the launcher starts shortcut intents from outside this app's
        // tasks. The shortcut's name travels in the extra keyed "intent".
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("intent", name)
        return intent
    }

    /**
     * 创建快捷方式
     *
     * @param shortLabel     快捷方式ID
     * @param longLabel      快捷方式标题
     * @param rank           优先级
     * @param iconId         图标drawable
     * @param intentExtra    快捷方式intent 用于传参
     */
    private fun createShortcutInfo(
        shortLabel: String,
        longLabel: String,
        rank: Int,
        iconId: Int,
        intentExtra: String
    ): ShortcutInfo? {
        var shortcutInfo: ShortcutInfo? = null
        // The same version check as in createShortcut keeps the builder, which needs API 25, from
        // running on older devices; there, null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val intent = createIntent(intentExtra) ?: return shortcutInfo
            // The shortLabel parameter becomes the shortcut id. The visible short and long labels
            // both come from longLabel.
            shortcutInfo = ShortcutInfo.Builder(this, shortLabel)
                .setShortLabel(longLabel) // 快捷方式短标题
                .setLongLabel(longLabel) // 快捷方式长标题
                .setRank(rank) // 优先级
                .setIcon(Icon.createWithResource(this, iconId)) // 图标
                .setIntent(intent)
                .build()
        }
        return shortcutInfo
    }



    private fun getAgreementList() {
        // A channel whose name contains the given substring gets four fixed URLs written
        // synchronously. Every other channel fetches them from the server.
        val isBaiduChannel = ChannelUtil.getChannel(this).contains("baidu")
        if (isBaiduChannel){
            MmkvUtil.set("privacy_agreement", "https://h5.protocols.example/protocol-config/yhqlzj/6dd3c183446445baa542828d1feac1d5.html")
            MmkvUtil.set("user_agreement", "https://h5.protocols.example/protocol-config/yhqlzj/6392ac8853c74cf3aff63093b2e9a5da.html")
            MmkvUtil.set("sdk_list_agreement", "https://h5.protocols.example/protocol-config/comm/422d7ea39afe448898c771c2d5652ef5.html")
            MmkvUtil.set("detailed_list_agreement", "https://h5.protocols.example/protocol-config/comm/30e43258fc7541edb9b37721a28d9364.html")
        }else{
            // The request runs on an IO-dispatched scope that is not tied to this activity, so it
            // can finish and write to MmkvUtil after the splash screen is gone.
            CoroutineScope(Dispatchers.IO).launch {
                var resultBean: ApiYHResult<List<AgreementYHConfig>>

                try {
                    val apiService: ApiYHService = YHRetrofitClient(NEW_URL).getService()
                    resultBean = apiService.getAgreementConfig()

                } catch (e: Exception) {
                    // A failed request leaves whatever URLs were stored earlier untouched.
                    return@launch
                }

                try {
                    // Only a 200 code is used. Types 1, 2, 7 and 8 map to the privacy, user,
                    // SDK-list and permission-list keys, and any other type is skipped. If a type
                    // repeats, the later entry's URL wins.
                    if (resultBean.code == 200) {
                        val list = resultBean.data as List<AgreementYHConfig?>
                        if (list != null && list.isNotEmpty()) {
                            for (agreement in list) {
                                if (agreement?.protocolType != null && agreement.protocolType == 1) {
                                    //隐私政策
                                    MmkvUtil.set("privacy_agreement", agreement.protocolUrl)
                                }
                                if (agreement?.protocolType != null && agreement.protocolType == 2) {
                                    //用户协议
                                    MmkvUtil.set("user_agreement", agreement.protocolUrl)
                                }
                                if (agreement?.protocolType != null && agreement.protocolType == 7) {
                                    //第三方SDK清单
                                    MmkvUtil.set("sdk_list_agreement", agreement.protocolUrl)
                                }
                                if (agreement?.protocolType != null && agreement.protocolType == 8) {
                                    //隐私权限详单
                                    MmkvUtil.set(
                                        "detailed_list_agreement",
                                        agreement.protocolUrl
                                    )
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }

    }
}
