package com.rs.clean.specialist.ui.base

import android.os.Bundle
import com.rs.clean.specialist.vm.base.BaseViewModel

/**
 * A BaseYHActivity with a view model: mViewModel comes from initVM() and startObserve() runs
 * before initView and initData.
 */
abstract class BaseYHVMActivity<VM : BaseViewModel> : BaseYHActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun initActivity(savedInstanceState: Bundle?) {
        // Set first so startObserve, initView and initData can all use mViewModel; reading it
        // earlier throws UninitializedPropertyAccessException.
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }
}
