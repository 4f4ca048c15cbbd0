/*
 * Prepares the app process at startup. onCreate stores the application context and, on Android P
 * and later, gives WebView a per-process data directory suffix. It then stops unless the process
 * name equals PROCESSNAME. In the main process it starts Koin, sets the default UI config,
 * initializes MMKV, applies the night mode and records the channel. The analytics setup runs only
 * when the agreement flag is set, and that setup also registers the activity lifecycle callbacks.
 */
package com.rs.clean.specialist.app

import androidx.multidex.MultiDex
import com.widget.kit.core.base.config.GlobalConfig
import app.clean.prefs.AgreementPrefs
import app.clean.view.getNightMode
import com.cleaner.core.base.ui.config.DefaultConfig
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.webkit.WebView
import android.widget.Toast
import com.rs.clean.specialist.util.ActivityUtil
import com.rs.clean.specialist.util.ChannelUtil
import com.rs.clean.specialist.util.MmkvUtil
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class MyYHApplication : Application(), Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Reading CONTEXT before onCreate assigns it throws, because Delegates.notNull allows no
         * default value.
         */
        var CONTEXT by Delegates.notNull<Context>()
    }
    var toast:Toast? = null
    var mHandler: Handler = Handler()

    // Reads the current process name from /proc and trims surrounding whitespace/control chars
    private fun getProcessName(context: Context): String? {
        try {
            val readLine = BufferedReader(FileReader(File("/proc/self/cmdline"))).use { it.readLine() }
            // cmdline pads the name with NUL characters, and trimming every char <= ' ' strips the
            // ones around it.
            return readLine.trim { it <= ' ' }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Null means /proc could not be read, and onCreate's main-process comparison then fails.
        return null
    }


    val PROCESSNAME = "com.rs.clean.specialist"


    private fun initJLConfig() {
        // Requires MMKV.initialize to have run first, which onCreate does a few steps earlier.
        MmkvUtil.set("dst_chl",ChannelUtil.getChannel(this))
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing MultiDex here lets classes from secondary dex files load before onCreate
        // runs.
        MultiDex.install(base)
    }

    fun initSDK() {
        UMConfigure.preInit(this,
            "YOUR_UMENG_APPKEY",
            ChannelUtil.getChannel(this))
        UMConfigure.init(this,
            "YOUR_UMENG_APPKEY",
            ChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        UMConfigure.setProcessEvent(true)
        // Lifecycle tracking only starts after the agreement is accepted, so ActivityUtil sees no
        // activities before that.
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        // Activities are recorded on every resume, not on creation, so one activity can be
        // appended many times.
        ActivityUtil.getInstance().appendActivity(activity)
    }

    @SuppressLint("NewApi")
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityUtil.getInstance().removeActivity(activity)
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if (packageName != processName) {
                // On P and later, processes cannot share one WebView data directory, so each
                // non-default process gets its own suffix.
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        // Secondary processes return here and skip Koin, MMKV and SDK setup.
        if (!TextUtils.equals(PROCESSNAME, getProcessName(this))) {
            return
        }
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@MyYHApplication)
            modules(appModule)
        }
        GlobalConfig.setDefault(DefaultConfig())
        MMKV.initialize(this)
        (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).nightMode = getNightMode()
        initJLConfig()
        if (AgreementPrefs.agreementStatus) {
            initSDK()
        }


    }

}
