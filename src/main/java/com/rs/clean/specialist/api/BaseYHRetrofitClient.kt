/*
 * Builds Retrofit services on one OkHttp client per getService call. That client takes shared
 * header values, logging and 5-second timeouts, and subclasses add their own settings through
 * handleBuilder. Header values are collected once, when the client is built, so reqtime and
 * channel stay fixed for that client's lifetime.
 */
package com.rs.clean.specialist.api

import android.annotation.SuppressLint
import com.rs.clean.specialist.util.AppUtils
import com.rs.clean.specialist.util.DeviceUtils
import com.rs.clean.specialist.util.MmkvUtil
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class BaseYHRetrofitClient {
    companion object {
        /**
         * In seconds, applied to both the connect and the read timeout.
         */
        const val TIME_OUT = 5 //超时
    }

    open fun getCommonHeadParams(): MutableMap<String, Any?> {
        val map: MutableMap<String, Any?> =
            HashMap()
        val brand = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        val reqtime = System.currentTimeMillis()
        val appVersionName = AppUtils.getAppVersionName()
        // Strips the dots and parses the rest, so "1.2.3" becomes 123. A version name holding any
        // other non-digit throws NumberFormatException.
        val versionNumber = appVersionName.replace(".","").toInt()

        map.put("brand", brand)
        map.put("reqtime", reqtime)
        map.put("reqAppSource", "yhqlzj")
        map.put("appSource", "yhqlzj")
        map.put("appver", versionNumber)
        map.put("versionname", versionNumber)
        map.put("reqimei","")
        // A missing channel is sent as an empty string.
        val channel = MmkvUtil.getString("dst_chl")
        map.put("channel", channel ?: "")
        return map

    }

    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        //添加头部
        val logInterceptor = HttpLoggingInterceptor()
        logInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // Added first, so the header interceptor runs before both logging interceptors.
        builder.addInterceptor(HttpYHCommonInterceptor(getCommonHeadParams()))
        builder.addInterceptor(logInterceptor)
        builder.addInterceptor(mLoggingInterceptor)

        builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)


        // Runs after the defaults, so a subclass can override timeouts or add settings.
        handleBuilder(builder)

        return builder.build()
    }

    abstract fun handleBuilder(builder: OkHttpClient.Builder)


    /**
     * Builds a new client and header map on each call, so callers should keep the returned
     * service.
     */
    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {

        val builder = Retrofit.Builder()
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())

        builder.baseUrl(getHost(hostType))

        return builder.build().create(serviceClass)
    }


    @SuppressLint("BinaryOperationInTimber")
    private val mLoggingInterceptor: Interceptor = object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val t1 = System.nanoTime()
            val response = chain.proceed(chain.request())
            val t2 = System.nanoTime()
            val mediaType = response.body?.contentType()
            val content = response.body?.string()
            val newBuilder = response.newBuilder()
            val body = content?.toResponseBody(mediaType)
            newBuilder.body(body)
            return newBuilder.build()
        }

    }

}
