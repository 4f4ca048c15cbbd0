package com.rs.clean.specialist.api

import app.clean.view.CookieHelper
import okhttp3.OkHttpClient

class YHRetrofitClient (hostType: Int) : BaseYHRetrofitClient() {

    val service: ApiYHService by lazy {
        getService(ApiYHService::class.java, hostType)
    }


    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieHelper.getInstance())
    }

}
