package com.rs.clean.specialist.bean

/**
 * An EventBus message carrying one word, such as "notifi" or "show".
 */
class MessageYHWrap private constructor(val message: String) {
    companion object {
        /**
         * Lets Java call MessageYHWrap.getInstance without Companion; each call makes a new
         * message.
         */
        @JvmStatic
        fun getInstance(message: String): MessageYHWrap = MessageYHWrap(message)
    }
}
