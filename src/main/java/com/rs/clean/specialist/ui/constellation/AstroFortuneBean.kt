/*
 * Holds a response's message, status code and optional result.
 */
package com.rs.clean.specialist.ui.constellation

data class AstroFortuneBean(val msg:String,var result: ResultBean? = null,val status:Int) {
}
