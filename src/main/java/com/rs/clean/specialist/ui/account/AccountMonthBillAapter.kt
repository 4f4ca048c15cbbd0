package com.rs.clean.specialist.ui.account

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.account.bean.WQHomeSection

/**
 * The month list: a header row per day with the day's totals, then a row per entry.
 */
class AccountMonthBillAapter(data: MutableList<WQHomeSection>) :
    BaseSectionQuickAdapter<WQHomeSection, BaseViewHolder>(R.layout.item_bill_day, R.layout.item_bill_entry, data) {

    override fun convertHeader(helper: BaseViewHolder, item: WQHomeSection) {
        // !!: a header without a day detail throws.
        val day = item.dailyBillDetail!!
        helper.setText(R.id.tv_day_date, day.date)
        // The amounts show as stored strings, unformatted.
        helper.setText(R.id.tv_day_amount, "收入 ${day.incomeAmount}  支出 ${day.expenditureAmount}")
    }

    override fun convert(holder: BaseViewHolder, item: WQHomeSection) {
        // !!: an entry row without userAccountBook throws.
        val entry = item.userAccountBook!!
        holder.setText(R.id.tv_bill_name, entry.billName)
        // Income shows with a plus sign, expenditure with a minus sign.
        holder.setText(R.id.tv_bill_amount, (if (entry.billTypeName == "收入") "+" else "-") + entry.billAmount)
    }
}
