package com.rs.clean.specialist.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the common head parameters on each request as headers; a null value is sent as "".
 */
class HttpYHCommonInterceptor(private val headParams: MutableMap<String, Any?>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for ((key, value) in headParams) {
            // header() replaces any header of the same name the request already had.
            builder.header(key, value?.toString() ?: "")
        }
        return chain.proceed(builder.build())
    }
}
