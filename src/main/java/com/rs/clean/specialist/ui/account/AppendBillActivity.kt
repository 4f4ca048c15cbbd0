/*
 * Screen that adds or edits one bill, saves the whole bill tree under "billInfoList" and returns
 * the saved bill. The tree holds months in ascending order. Each month holds days, newest first,
 * and each day holds entries, with running income and expenditure totals on every day and every
 * month. An edit removes the old entry, found by the month, day id and bill id passed in, and then
 * adds the new one. A changed date or type therefore moves the entry, and the totals follow.
 */
package com.rs.clean.specialist.ui.account

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.account.bean.WQHomeBillBean
import com.rs.clean.specialist.ui.account.bean.WQLocalBillInfo
import com.rs.clean.specialist.ui.account.bean.WQSingleBillBean
import com.rs.clean.specialist.ui.account.util.SharedPreUtils
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.ToastUtils
import kotlinx.android.synthetic.main.activity_append_bill.*
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.random.Random

/**
 * Adds a bill to "billInfoList", or, with "isAppend" = 2, replaces the bill whose extras it is
 * given. The saved bill goes back to the caller as "singleBillBean".
 */
class AppendBillActivity : BaseYHActivity() {

    var isEdit = false

    override fun setLayoutId(): Int {
        return R.layout.activity_append_bill
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Any "isAppend" value other than 2, including a missing one, means a new bill.
        isEdit = intent.getIntExtra("isAppend", 0) == 2
        // The categories follow the type: income has its own short list.
        rg_bill_type.setOnCheckedChangeListener { _, _ ->
            sp_bill_name.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, names())
        }
        if (isEdit) {
            // The type is checked before the name is selected, so the change listener has already
            // loaded that type's names into the spinner.
            rg_bill_type.check(if (intent.getStringExtra("billTypeName") == "收入") R.id.rb_income else R.id.rb_expenditure)
            // A saved name that is not in the list gives index -1, which falls back to the first
            // name.
            sp_bill_name.setSelection(names().indexOf(intent.getStringExtra("billName")).coerceAtLeast(0))
            et_amount.setText(intent.getStringExtra("billAmount"))
            et_date.setText(intent.getStringExtra("billDate"))
            et_remarks.setText(intent.getStringExtra("remarks"))
        } else {
            // A new bill starts as an expenditure dated today, in the same yyyy-MM-dd form that
            // save checks.
            rg_bill_type.check(R.id.rb_expenditure)
            et_date.setText(SimpleDateFormat("yyyy-MM-dd").format(Date()))
        }
    }

    override fun initData() {
        RxUtils.doubleClick(tv_save, object : RxUtils.OnEvent {
            override fun onEventClick() {
                save()
            }
        })
    }

    private fun names(): Array<String> {
        return resources.getStringArray(if (rb_income.isChecked) R.array.bill_income_names else R.array.bill_expenditure_names)
    }

    private fun save() {
        // This is null for empty or non-numeric text. The sign is rejected below because income or
        // expenditure comes from the type.
        val amount = et_amount.text.toString().trim().toBigDecimalOrNull()
        val date = et_date.text.toString().trim()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // Strict parsing rejects impossible days: a date ending "-02-30" fails instead of rolling
        // into March.
        sdf.isLenient = false
        // The regex is needed as well as parse. Parse would accept a one-digit month or trailing
        // text, but addBill relies on the exact yyyy-MM-dd shape for its month key and day id.
        if (amount == null || amount.signum() <= 0 || !date.matches(Regex("\\d{4}-\\d{2}-\\d{2}")) || runCatching { sdf.parse(date) }.isFailure) {
            ToastUtils.showShort("请填写金额和日期（yyyy-MM-dd）")
            return
        }
        // A missing list starts empty. The whole list is read, changed and written back in one
        // piece.
        val billInfoList = SharedPreUtils.getInstance().getDataList("billInfoList") ?: mutableListOf()
        val entry = WQHomeBillBean.UserAccountBook()
        // An edit keeps the bill's id. A new bill gets a random id between 1 and Long.MAX_VALUE -
        // 1.
        entry.id = if (isEdit) intent.getLongExtra("billId", 0) else Random.nextLong(1, Long.MAX_VALUE)
        entry.billTypeName = if (rb_income.isChecked) "收入" else "支出"
        entry.billName = sp_bill_name.selectedItem.toString()
        entry.billAmount = amount.toString()
        entry.billDate = date
        entry.remarks = et_remarks.text.toString()
        if (isEdit) {
            // Removing first keeps an entry that stays on the same day from being counted twice.
            // If the old month, day or bill can't be found, nothing is removed and the new entry
            // is still added.
            removeBill(billInfoList, intent.getStringExtra("chooseMonth"), intent.getLongExtra("dailyBillId", 0), entry.id)
        }
        addBill(billInfoList, entry)
        SharedPreUtils.getInstance().setDataList("billInfoList", billInfoList)

        val singleBillBean = WQSingleBillBean()
        singleBillBean.id = entry.id
        // 1 means income and 2 means expenditure.
        singleBillBean.billType = if (entry.billTypeName == "收入") 1 else 2
        singleBillBean.billName = entry.billName
        singleBillBean.billAmount = entry.billAmount
        singleBillBean.billDate = entry.billDate
        singleBillBean.remarks = entry.remarks
        setResult(RESULT_OK, Intent().putExtra("singleBillBean", singleBillBean))
        finish()
    }

    // Puts the entry into its month ("yyyy-MM") and day, creating them as needed: months in
    // ascending order, days newest first. The day's id is its date as a number.
    private fun addBill(billInfoList: MutableList<WQLocalBillInfo>, entry: WQHomeBillBean.UserAccountBook) {
        // save has already checked the date shape, so the first seven characters are always
        // yyyy-MM.
        val month = entry.billDate.substring(0, 7)
        var info = billInfoList.find { it.date == month }
        if (info == null) {
            info = WQLocalBillInfo()
            info.date = month
            info.jzHomeBillBean = WQHomeBillBean()
            billInfoList.add(info)
            // Months sort correctly as strings because yyyy-MM is zero-padded.
            billInfoList.sortBy { it.date }
        }
        val homeBillBean = info.jzHomeBillBean!!
        // The day id is the date's eight digits read as a number; for example, 1999-12-31 gives
        // 19991231.
        val dayId = entry.billDate.replace("-", "").toLong()
        var day = homeBillBean.dailyBillDetailList.find { it.id == dayId }
        if (day == null) {
            day = WQHomeBillBean.DailyBillDetail()
            day.id = dayId
            day.date = entry.billDate
            homeBillBean.dailyBillDetailList.add(day)
            // Descending string order puts the newest day first.
            homeBillBean.dailyBillDetailList.sortByDescending { it.date }
        }
        // The day id is stored on the entry so that a later edit can pass it back and find this
        // day.
        entry.dailyBillId = dayId
        day.userAccountBooks.add(entry)
        count(homeBillBean, day, entry, 1)
    }

    // Takes the edited entry out of its old day and the totals; a day left empty goes too.
    private fun removeBill(billInfoList: MutableList<WQLocalBillInfo>, month: String?, dailyBillId: Long, billId: Long) {
        // If the month, the day or the entry is missing, the method returns without changing
        // anything.
        val homeBillBean = billInfoList.find { it.date == month }?.jzHomeBillBean ?: return
        val day = homeBillBean.dailyBillDetailList.find { it.id == dailyBillId } ?: return
        val entry = day.userAccountBooks.find { it.id == billId } ?: return
        day.userAccountBooks.remove(entry)
        // The totals are reduced before an empty day is dropped, so the month total also loses
        // this amount.
        count(homeBillBean, day, entry, -1)
        // Only the day is removed. A month with no days left stays in the list with its totals.
        if (day.userAccountBooks.isEmpty()) {
            homeBillBean.dailyBillDetailList.remove(day)
        }
    }

    // Adds sign times the entry's amount to the day's and the month's income ("收入") or
    // expenditure.
    private fun count(homeBillBean: WQHomeBillBean, day: WQHomeBillBean.DailyBillDetail, entry: WQHomeBillBean.UserAccountBook, sign: Int) {
        // The amount is scaled by the sign. For example, 12.50 with sign -1 gives -12.50, which is
        // then added to the totals. BigDecimal keeps the cents exact.
        val amount = BigDecimal(entry.billAmount).multiply(BigDecimal(sign))
        // Any type other than exactly "收入" is counted as expenditure.
        if (entry.billTypeName == "收入") {
            day.incomeAmount = BigDecimal(day.incomeAmount).add(amount).toString()
            homeBillBean.totalIncomeAmount = BigDecimal(homeBillBean.totalIncomeAmount).add(amount).toString()
        } else {
            day.expenditureAmount = BigDecimal(day.expenditureAmount).add(amount).toString()
            homeBillBean.totalExpenditureAmount = BigDecimal(homeBillBean.totalExpenditureAmount).add(amount).toString()
        }
    }
}
