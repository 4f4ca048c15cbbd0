/*
 * Sets Glide's default request options by device memory class: low-RAM devices decode to RGB_565
 * and others to ARGB_8888. Hardware bitmaps are disallowed in both cases, and manifest-declared
 * modules are ignored.
 */
package com.rs.clean.specialist.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class MyYHGlideModule : AppGlideModule() {
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val defaultRequestOptions = RequestOptions()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        defaultRequestOptions.swap(if (manager.isLowRamDevice) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888, builder)
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    @SuppressLint("CheckResult")
    fun RequestOptions.swap(format: DecodeFormat, builder: GlideBuilder) {
        this.format(format)
        this.disallowHardwareConfig()
        builder.setDefaultRequestOptions(this)
    }
}
