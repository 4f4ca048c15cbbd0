package com.rs.clean.specialist.util

import com.rs.clean.specialist.bean.base.ResulthData

/**
 * Runs an API call, turning a thrown exception into ResulthData.Error.
 */
suspend fun <T> safeApiCall(call: suspend () -> ResulthData<T>): ResulthData<T> {
    return try {
        call()
    } catch (e: Exception) {
        ResulthData.Error(e)
    }
}
