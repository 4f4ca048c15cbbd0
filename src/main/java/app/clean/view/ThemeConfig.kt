/*
 * Reads the saved theme style and night mode from the default MMKV store, falling back to AppTheme
 * and night mode off.
 */
@file:JvmName("ThemeConfig")

package app.clean.view

import androidx.appcompat.app.AppCompatDelegate
import com.google.gson.Gson
import com.rs.clean.specialist.R
import com.tencent.mmkv.MMKV

private val gson by lazy { Gson() }

fun getTheme(): Int {
    return MMKV.defaultMMKV().getInt("theme", R.style.AppTheme)
}

fun getNightMode(): Int {
    return MMKV.defaultMMKV().getInt("key_night_mode", AppCompatDelegate.MODE_NIGHT_NO)
}
