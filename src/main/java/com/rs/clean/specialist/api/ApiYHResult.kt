/*
 * Wraps a server reply, and apiData hands back the payload only when the reply's code is 200.
 */
package com.rs.clean.specialist.api

data class ApiYHResult<T>(
        val code: Int,
        val message: String,
        var data: T?
) {
    fun apiData(): T? {
        // Any other code, including other 2xx values, becomes an ApiYHException carrying the
        // server's code and message.
        if (code != 200) {
            throw ApiYHException(code, message)
        }
        return data
    }
}
