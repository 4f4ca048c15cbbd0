/*
 * Base activity that fixes the creation order for subclasses: theme, layout, portrait lock, status
 * bar setup, the snack bar hook, then initView and initData. It also keeps a single progress
 * dialog fragment, created on first show and reused for later shows.
 */
package com.rs.clean.specialist.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.clean.view.getTheme as getThemeConfig
import com.rs.clean.specialist.ui.ProgressDialogFragment
import com.gyf.immersionbar.ImmersionBar

abstract class BaseYHActivity : AppCompatActivity() {

    private lateinit var progressDialogFragment: ProgressDialogFragment
    abstract fun initData()

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun setSmartSnackBar() {

    }

    open fun initImmersionBar() {
        val config = ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
        }
        config.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the window is created with it.
        setTheme(getThemeConfig());
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // Any exception from the orientation request is swallowed so creation still completes.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (e: Exception) {
        }
        initImmersionBar()
        setSmartSnackBar()
        initActivity(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * initView runs before initData, so data loading can rely on the views being set up.
     */
    open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    fun dismissProgressDialog() {
        // The isInitialized check avoids an UninitializedPropertyAccessException when no dialog
        // was ever shown.
        if (this::progressDialogFragment.isInitialized && progressDialogFragment.isVisible) {
            progressDialogFragment.dismissAllowingStateLoss()
        }
    }

    fun showProgressDialog(textRes: Int) {
        if (!::progressDialogFragment.isInitialized) {
            progressDialogFragment =  ProgressDialogFragment.newInstance()
        }
        // The isAdded check stops repeated calls from adding the same fragment twice.
        if (!progressDialogFragment.isAdded) {
            progressDialogFragment.show(supportFragmentManager, textRes, false)
        }
    }
}
