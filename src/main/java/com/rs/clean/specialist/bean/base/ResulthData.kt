/*
 * Models an outcome as one of three cases: a Success with optional data, an Error wrapping an
 * exception, or an ErrorMessage with text. toString labels the first two but returns an
 * ErrorMessage's text bare.
 */
package com.rs.clean.specialist.bean.base

sealed class ResulthData<out T> {
    data class Success<out T : Any?>(val data: T? = null) : ResulthData<T>()
    data class Error(val exception: Exception) : ResulthData<Nothing>()
    data class ErrorMessage(val message: String) : ResulthData<Nothing>()
    override fun toString(): String = when (this) {
        is Success -> "Success[data=$data]"
        is Error -> "Error[exception=$exception]"
        is ErrorMessage -> {
            message
        }
    }
}
