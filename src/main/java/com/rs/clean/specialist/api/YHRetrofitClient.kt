/*
 * Serves one host type: it gives the client CookieHelper's cookie jar and creates ApiYHService
 * lazily, once per instance.
 */
package com.rs.clean.specialist.api

import app.clean.view.CookieHelper
import okhttp3.OkHttpClient

class YHRetrofitClient (hostType: Int) : BaseYHRetrofitClient() {

    val service: ApiYHService by lazy {
        getService(ApiYHService::class.java, hostType)
    }

    /**
     * Uses a JVM name other than getService, because the property getter already claims that name.
     */
    @JvmName("apiService") fun getService(): ApiYHService = service

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieHelper.cookieJar)
    }

}
