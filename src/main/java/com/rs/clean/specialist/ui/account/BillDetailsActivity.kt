/*
 * Shows one bill entry passed in through Intent extras, opens AppendBillActivity to edit it, and
 * deletes it from the locally stored "billInfoList". initView copies the extras into the fields,
 * and refreshData writes those fields into the views and calls setColor to pick the icon and
 * header background. The same fields are sent to the edit screen, and onActivityResult overwrites
 * them from the returned WQSingleBillBean and refreshes. This makes the fields the one state
 * shared by display, edit and delete. Deleting walks month, then day, then entry in the stored
 * list, takes the amount off the day and month totals, and saves the list before closing.
 */
package com.rs.clean.specialist.ui.account

import com.bumptech.glide.Glide
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.account.bean.WQLocalBillInfo
import com.rs.clean.specialist.ui.account.bean.WQSingleBillBean
import com.rs.clean.specialist.ui.account.util.SharedPreUtils
import com.rs.clean.specialist.ui.base.BaseYHActivity
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import java.math.BigDecimal

class BillDetailsActivity : BaseYHActivity() {

    /**
     * Id of the single entry, matched against userAccountBook.id when deleting.
     */
    var billId: Long = 0
    /**
     * Id of the day that holds the entry, matched against dailyBillDetail.id. After an edit it is
     * rebuilt from billDate, so a yyyy-MM-dd date becomes the number yyyyMMdd.
     */
    var dailyBillId: Long = 0
    /**
     * Either "收入" or another value. Deletion compares it with "收入" to choose between the income
     * totals and the expenditure totals.
     */
    var billTypeName: String = ""
    var billName: String? = null
    /**
     * Kept as a string and parsed with BigDecimal on delete, so it must be a plain decimal number
     * or the delete throws NumberFormatException.
     */
    var billAmount: String = ""
    var billDate: String? = null
    var remarks: String? = null
    /**
     * Compared with wqLocalBillInfo.date to find the month holding the entry. It stays "" when the
     * extra is absent, and then no month matches on delete.
     */
    var chooseMonth: String = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_bill_details
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this,"billDetails")

        billId = intent.getLongExtra("billId", 0)
        // The !! throws if the caller omits this extra. The same holds for billAmount. billName is
        // also effectively required, because refreshData passes it to setColor with !!.
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        dailyBillId = intent.getLongExtra("dailyBillId", 0)
        // Overwrites the "" default only when the extra is present.
        intent.getStringExtra("chooseMonth")?.run {
            chooseMonth = this
        }
        refreshData()
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        val tv_editor = findViewById<TextView>(R.id.tv_editor)
        RxUtils.doubleClick(tv_editor, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BillDetailsActivity,"editBill")

                // Sends every current field so the edit screen starts from the shown values.
                // Request code 100 is the one onActivityResult reacts to.
                val intent = Intent(this@BillDetailsActivity, AppendBillActivity::class.java)
                intent.putExtra("isAppend",2)
                intent.putExtra("billId",billId)
                intent.putExtra("dailyBillId",dailyBillId)
                intent.putExtra("billTypeName",billTypeName)
                intent.putExtra("billName",billName)
                intent.putExtra("billAmount",billAmount)
                intent.putExtra("billDate",billDate)
                intent.putExtra("remarks",remarks)
                intent.putExtra("chooseMonth",chooseMonth)
                startActivityForResult(intent, 100)
            }
        })

        val tv_delete = findViewById<TextView>(R.id.tv_delete)
        RxUtils.doubleClick(tv_delete, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val deleteBillDialog = DeleteBillDialog(this@BillDetailsActivity)

                deleteBillDialog.setOnDeleteClickListence(object : DeleteBillDialog.OnDeleteClickListence {
                    override fun delete() {

                        MobclickAgent.onEvent(this@BillDetailsActivity,"deleteBill")

                        // When getDataList returns null the run block is skipped. Nothing is
                        // saved, no toast is shown and the screen stays open.
                        var dataList = SharedPreUtils.getInstance().getDataList("billInfoList")
                        dataList?.run {
                            // Set after the first removal. Each level of the nested loops checks
                            // it, so at most one entry is removed even if ids repeat across months
                            // or days.
                            var isDeleteSuccess = false
                            for (wqLocalBillInfo in dataList){
                                if (chooseMonth == wqLocalBillInfo.date){
                                    if (!isDeleteSuccess){
                                        // The !! throws if a matching month has no jzHomeBillBean
                                        // or no dailyBillDetailList.
                                        val homeBillBean = wqLocalBillInfo.jzHomeBillBean!!
                                        homeBillBean.dailyBillDetailList!!.run {
                                            for (dailyBillDetail in this){
                                                if (dailyBillDetail.id == dailyBillId){
                                                    if (!isDeleteSuccess){
                                                        val userAccountBooks = dailyBillDetail.userAccountBooks!!
                                                        for (userAccountBook in userAccountBooks){
                                                            if (userAccountBook.id == billId){
                                                                if (!isDeleteSuccess){
                                                                    // Only the exact string "收入" updates the income
                                                                    // fields. Any other type name updates the
                                                                    // expenditure fields. BigDecimal keeps the larger
                                                                    // scale, so "100.50" minus "20.5" gives "80.00"
                                                                    // rather than a rounded double.
                                                                    if (billTypeName == "收入"){
                                                                        val subtract =
                                                                            BigDecimal(dailyBillDetail.incomeAmount).subtract(
                                                                                BigDecimal(
                                                                                    billAmount
                                                                                )
                                                                            )
                                                                        dailyBillDetail.incomeAmount = subtract.toString()

                                                                        // The month total drops by the same amount as the
                                                                        // day total, which keeps the two in step.
                                                                        val totalSubtract =
                                                                            BigDecimal(homeBillBean.totalIncomeAmount).subtract(
                                                                                BigDecimal(
                                                                                    billAmount
                                                                                )
                                                                            )
                                                                        homeBillBean.totalIncomeAmount = totalSubtract.toString()
                                                                    } else{
                                                                        val subtract =
                                                                            BigDecimal(dailyBillDetail.expenditureAmount).subtract(
                                                                                BigDecimal(
                                                                                    billAmount
                                                                                )
                                                                            )
                                                                        dailyBillDetail.expenditureAmount = subtract.toString()

                                                                        val totalSubtract =
                                                                            BigDecimal(homeBillBean.totalExpenditureAmount).subtract(
                                                                                BigDecimal(
                                                                                    billAmount
                                                                                )
                                                                            )
                                                                        homeBillBean.totalExpenditureAmount = totalSubtract.toString()
                                                                    }
                                                                    // Removing from userAccountBooks while iterating
                                                                    // over it is only safe because the break right after
                                                                    // stops the loop. Advancing the iterator again would
                                                                    // throw ConcurrentModificationException.
                                                                    userAccountBooks.remove(userAccountBook)
                                                                    isDeleteSuccess = true
                                                                    break
                                                                }
                                                            }
                                                        }

                                                        // A day left with no entries is dropped from
                                                        // dailyBillDetailList. The break is needed because
                                                        // the removal happens inside the for loop over that
                                                        // same list.
                                                        if (userAccountBooks.size == 0){
                                                            remove(dailyBillDetail)
                                                            break
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }

                            // Writes the whole modified list back under the same key. The delete
                            // only lasts once this call has run.
                            SharedPreUtils.getInstance().setDataList("billInfoList",dataList)
                            ToastUtils.showLong("删除成功")
                            finish()
                        }
                    }
                })

                deleteBillDialog.show()
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 100 is handled, and only when an Intent came back. The result code is not
        // checked.
        if (requestCode == 100 && data != null){
            // The cast throws if "singleBillBean" is missing or has another type.
            val wqSingleBillBean : WQSingleBillBean = data.getSerializableExtra("singleBillBean") as WQSingleBillBean
            // billType 1 maps to "收入". Every other value maps to "支出", so a later delete uses the
            // matching totals.
            billTypeName = if (wqSingleBillBean.billType == 1){
                "收入"
            } else{
                "支出"
            }
            billId = wqSingleBillBean.id
            // Derives the day id from the edited date by removing the dashes, so yyyy-MM-dd
            // becomes the Long yyyyMMdd. A null billDate throws here.
            dailyBillId = wqSingleBillBean.billDate!!.replace("-", "").toLong()
            // The first seven characters of yyyy-MM-dd give yyyy-MM, the month key used on delete.
            // A shorter string throws StringIndexOutOfBoundsException.
            chooseMonth = wqSingleBillBean.billDate!!.substring(0, 7)
            billName = wqSingleBillBean.billName
            // Stored back as a string so that the delete path can parse it again with BigDecimal.
            billAmount = wqSingleBillBean.billAmount.toString()
            billDate = wqSingleBillBean.billDate
            remarks = wqSingleBillBean.remarks
            refreshData()
        }
    }

    /**
     * Copies the current fields into the views. It is called once from initView and again after
     * every edit result, so it must read only the fields.
     */
    fun refreshData(){
        val tv_type_name = findViewById<TextView>(R.id.tv_type_name)
        tv_type_name.text = billTypeName

        val tv_bill_name = findViewById<TextView>(R.id.tv_bill_name)
        tv_bill_name.text = billName

        val tv_amount = findViewById<TextView>(R.id.tv_amount)
        tv_amount.text = billAmount

        val tv_time = findViewById<TextView>(R.id.tv_time)
        tv_time.text = billDate

        val tv_remarks = findViewById<TextView>(R.id.tv_remarks)
        tv_remarks.text = remarks


        // The !! throws if no billName was supplied.
        setColor(billName!!,billTypeName)
    }

    // Picks the category icon and the title bar color for the bill.
    fun setColor(billName : String,billTypeName : String){
        // Both values are declared without a value. Every branch of the when below assigns both,
        // which Kotlin requires before the two are used after it.
        val image_resource: Int
        val color_resource: Int

        // Matches the exact category name. For "其他" and "礼金", the choice also depends on whether
        // billTypeName equals "支出". A name with no case falls to else, which uses the
        // other-expense icon with bill_theme_2.
        when(billName){
            "亲友"->{
                image_resource = R.mipmap.ic_bill_relatives
                color_resource = R.color.bill_theme_4
            }
            "书籍"->{
                image_resource = R.mipmap.ic_bill_books
                color_resource = R.color.bill_theme_6
            }
            "住房"->{
                image_resource = R.mipmap.ic_bill_housing
                color_resource = R.color.bill_theme_7
            }
            "交通"->{
                image_resource = R.mipmap.ic_bill_transport
                color_resource = R.color.bill_theme_1
            }
            "其他"->{
                // Any billTypeName other than "支出", including one left unchanged, takes the income
                // icon.
                if(billTypeName == "支出"){
                    image_resource = R.mipmap.ic_bill_other_expense
                    color_resource = R.color.bill_theme_3
                }else{
                    image_resource = R.mipmap.ic_bill_other_income
                    color_resource = R.color.bill_theme_6
                }
            }
            "办公"->{
                image_resource = R.mipmap.ic_bill_office
                color_resource = R.color.bill_theme_5
            }
            "兼职"->{
                image_resource = R.mipmap.ic_bill_parttime
                color_resource = R.color.bill_theme_3
            }
            "医疗"->{
                image_resource = R.mipmap.ic_bill_medical
                color_resource = R.color.bill_theme_2
            }
            "娱乐"->{
                image_resource = R.mipmap.ic_bill_entertainment
                color_resource = R.color.bill_theme_3
            }
            "学习"->{
                image_resource = R.mipmap.ic_bill_study
                color_resource = R.color.bill_theme_7
            }
            "孩子"->{
                image_resource = R.mipmap.ic_bill_children
                color_resource = R.color.bill_theme_2
            }
            "居家"->{
                image_resource = R.mipmap.ic_bill_home
                color_resource = R.color.bill_theme_4
            }
            "宠物"->{
                image_resource = R.mipmap.ic_bill_pet
                color_resource = R.color.bill_theme_1
            }
            "工资"->{
                image_resource = R.mipmap.ic_bill_salary
                color_resource = R.color.bill_theme_8
            }
            "快递"->{
                image_resource = R.mipmap.ic_bill_express
                color_resource = R.color.bill_theme_8
            }
            "捐赠"->{
                image_resource = R.mipmap.ic_bill_donation
                color_resource = R.color.bill_theme_6
            }
            "数码"->{
                image_resource = R.mipmap.ic_bill_digital
                color_resource = R.color.bill_theme_3
            }
            "日用"->{
                image_resource = R.mipmap.ic_bill_daily
                color_resource = R.color.bill_theme_3
            }
            "旅行"->{
                image_resource = R.mipmap.ic_bill_travel
                color_resource = R.color.bill_theme_1
            }
            "服饰"->{
                image_resource = R.mipmap.ic_bill_clothing
                color_resource = R.color.bill_theme_1
            }
            "水果"->{
                image_resource = R.mipmap.ic_bill_fruit
                color_resource = R.color.bill_theme_7
            }
            "汽车"->{
                image_resource = R.mipmap.ic_bill_car
                color_resource = R.color.bill_theme_4
            }
            "烟酒"->{
                image_resource = R.mipmap.ic_bill_tobacco_alcohol
                color_resource = R.color.bill_theme_8
            }
            "理财"->{
                image_resource = R.mipmap.ic_bill_finance
                color_resource = R.color.bill_theme_5
            }
            "社交"->{
                image_resource = R.mipmap.ic_bill_social
                color_resource = R.color.bill_theme_5
            }
            "礼物"->{
                image_resource = R.mipmap.ic_bill_gift
                color_resource = R.color.bill_theme_3
            }
            "礼金"->{
                if(billTypeName == "支出"){
                    image_resource = R.mipmap.ic_bill_gift_money_expense
                    color_resource = R.color.bill_theme_8
                }else{
                    image_resource = R.mipmap.ic_bill_gift_money_income
                    color_resource = R.color.bill_theme_1
                }
            }
            "维修"->{
                image_resource = R.mipmap.ic_bill_repair
                color_resource = R.color.bill_theme_2
            }
            "美容"->{
                image_resource = R.mipmap.ic_bill_beauty
                color_resource = R.color.bill_theme_8
            }
            "蔬菜"->{
                image_resource = R.mipmap.ic_bill_vegetables
                color_resource = R.color.bill_theme_6
            }
            "购物"->{
                image_resource = R.mipmap.ic_bill_shopping
                color_resource = R.color.bill_theme_5
            }
            "运动"->{
                image_resource = R.mipmap.ic_bill_sports
                color_resource = R.color.bill_theme_2
            }
            "通讯"->{
                image_resource = R.mipmap.ic_bill_telecom
                color_resource = R.color.bill_theme_5
            }
            "长辈"->{
                image_resource = R.mipmap.ic_bill_elders
                color_resource = R.color.bill_theme_6
            }
            "零食"->{
                image_resource = R.mipmap.ic_bill_snacks
                color_resource = R.color.bill_theme_4
            }
            "餐饮"->{
                image_resource = R.mipmap.ic_bill_dining
                color_resource = R.color.bill_theme_8
            }
            else->{
                image_resource = R.mipmap.ic_bill_other_expense
                color_resource = R.color.bill_theme_2
            }
        }

        // Glide loads the chosen drawable resource id into the category icon view.
        Glide.with(this)
            .load(image_resource)
            .into(findViewById<ImageView>(R.id.iv_type))

        val rl_title = findViewById<RelativeLayout>(R.id.rl_title)
        // The background takes a color resource id, so this tints the whole title bar rather than
        // a single view.
        rl_title.setBackgroundResource(color_resource)
    }
}
