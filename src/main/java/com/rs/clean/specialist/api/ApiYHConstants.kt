/*
 * Maps a host-type code to a base URL, and a JVM system property can override each default.
 */
package com.rs.clean.specialist.api

//是否是debug
const val IS_DEBUG = false
const val NEW_URL = 2//新服务器域名(主域名)
const val ASTRO_FORTUNE_URL = 3//极速数据(星座)

const val debugUrl = "http://app-api.host.example/"
const val newUrl = "http://app-api.host.example/"

//星座
const val BaseJiSuUrl = "https://api.jisuapi.com/"


//根据host获取请求前的地址
fun getHost(hostType: Int): String {
    lateinit var host: String
    // Any code other than NEW_URL or ASTRO_FORTUNE_URL leaves host unset, so the return throws.
    when (hostType) {
        NEW_URL -> host = System.getProperty("app.api.host", newUrl)
        ASTRO_FORTUNE_URL -> host = System.getProperty("astro.api.host", BaseJiSuUrl)
    }
    return host

}
