package com.rs.clean.specialist.ui.account.bean

import java.io.Serializable

/**
 * One saved bill, handed back by AppendBillActivity under "singleBillBean".
 */
class WQSingleBillBean : Serializable {
    /**
     * 0 until assigned; the class is Serializable so the whole bean can go in an Intent extra.
     */
    var id: Long = 0
    /**
     * 1 = income (收入), 2 = expenditure (支出).
     */
    var billType: Int? = null
    var billName: String? = null
    var billAmount: String? = null
    var billDate: String? = null
    var remarks: String? = null
}
