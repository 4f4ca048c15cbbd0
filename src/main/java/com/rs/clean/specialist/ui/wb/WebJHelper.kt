/*
 * Holds the extra keys that WJSAActivity3 reads, plus showWeb1, which packs url, title and type
 * into an intent for it. Type defaults to 0, which makes the activity refresh agreement addresses
 * before loading. The no-op callback class lets callers override only the hooks they need.
 */
package com.rs.clean.specialist.ui.wb

import android.content.Context
import android.content.Intent

object WebJHelper {
    const val ARG_TITLE = "title"
    const val ARG_URL = "url"
    const val ARG_TYPE = "type"
    const val VIP_URL = "https://h5.vendor.example/yql?version=0.3"
    interface WebLoadCallBack {
        fun loadBefore(url: String?)
        fun loadComplete(url: String?)
        fun loadError(url: String?)
    }

    class SimpleWebLoadCallBack : WebLoadCallBack {
        override fun loadBefore(url: String?) {}
        override fun loadComplete(url: String?) {}
        override fun loadError(url: String?) {}
    }

    fun showWeb1(context: Context?, url: String?, title: String?, type: Int = 0) {
        var intent = Intent()
        intent.putExtra(ARG_URL, url)
        intent.putExtra(ARG_TITLE, title)
        intent.putExtra(ARG_TYPE, type)
        // context must not be null; a null context throws here.
        intent.setClass(context!!, WJSAActivity3::class.java)
        context.startActivity(intent)
    }
}
