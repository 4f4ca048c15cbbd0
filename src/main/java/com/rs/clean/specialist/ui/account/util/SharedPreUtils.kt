package com.rs.clean.specialist.ui.account.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rs.clean.specialist.app.MyYHApplication
import com.rs.clean.specialist.ui.account.bean.WQLocalBillInfo

/**
 * Keeps the bill book's lists as JSON in the app's SharedPreferences.
 */
class SharedPreUtils private constructor() {

    companion object {
        private val instance = SharedPreUtils()

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Looked up on every call from the application context, so no Activity is held.
     */
    private fun prefs() = MyYHApplication.CONTEXT.getSharedPreferences("bill_book", Context.MODE_PRIVATE)

    // Null until a list has been stored under the key.
    fun getDataList(key: String): MutableList<WQLocalBillInfo>? {
        val json = prefs().getString(key, null) ?: return null
        // The TypeToken keeps the element type; without it Gson would return a list of maps
        // instead of WQLocalBillInfo.
        return Gson().fromJson(json, object : TypeToken<MutableList<WQLocalBillInfo>>() {}.type)
    }

    fun setDataList(key: String, list: List<WQLocalBillInfo>) {
        // The whole list is rewritten each time; apply() writes to disk later, but a read right
        // after already sees the new value.
        prefs().edit().putString(key, Gson().toJson(list)).apply()
    }
}
