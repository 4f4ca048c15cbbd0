package com.rs.clean.specialist.ui.account.bean

/**
 * The stored record of one month ("yyyy-MM") in the "billInfoList" list.
 */
class WQLocalBillInfo {
    /**
     * Month key "yyyy-MM"; empty until set.
     */
    var date: String = ""
    /**
     * Null until the month's data is stored.
     */
    var jzHomeBillBean: WQHomeBillBean? = null
}
