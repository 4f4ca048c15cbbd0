/*
 * Shows one month's bills from the list stored under "billInfoList" through SharedPreUtils,
 * flattened into day-heading rows and entry rows in a swipeable list with income and expenditure
 * totals on top. The selected month lives in chooseMonth and can be changed in three ways:
 * pull-down moves to a later stored month, pull-up moves to an earlier one, and the month picker
 * sets any month. Swipe-delete edits the stored list in place, adjusts its decimal-string totals
 * and writes the list back. Every change ends in refreshLocalData, which calls setListData.
 * isRefresh and isLoadMore must be set before that call, because they pick the entry animation.
 * Screens started with request code 100 trigger a reload when they return.
 */
package com.rs.clean.specialist.ui.account

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.builder.TimePickerBuilder

import android.content.Intent
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.rs.clean.specialist.R
import com.rs.clean.specialist.ui.account.bean.WQHomeBillBean
import com.rs.clean.specialist.ui.account.bean.WQHomeSection
import com.rs.clean.specialist.ui.account.util.SharedPreUtils
import com.rs.clean.specialist.ui.base.BaseYHFragment
import com.rs.clean.specialist.util.RxUtils
import com.rs.clean.specialist.util.StatusBarUtil
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.fragment_account.*

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar

class AccountFragment : BaseYHFragment() {

    /**
     * Flattened rows for the chosen month: each day heading (WQHomeSection(true, day)) is followed
     * by that day's entries. The adapter holds this same instance, so it is only cleared and
     * refilled, never reassigned.
     */
    var dataList = mutableListOf<WQHomeSection>()
    /**
     * Created in initView and used with !! in setListData, so setListData must not run before
     * initView reaches that point.
     */
    var acountMonthBillAapter: AccountMonthBillAapter? = null
    //上个月的日期
    var lastMonth = ""
    //下个月的日期
    var nextMonth = ""
    //选中的月份
    var chooseMonth = ""
    //是刷新的动画
    var isRefresh = false
    //是加载的动画
    var isLoadMore = false
    /**
     * Sets chooseMonth to the current month in yyyy-MM form and builds the list, its swipe menu
     * and its click handlers. It ends with the first refreshLocalData, which comes after the
     * adapter is attached.
     */
    override fun initView() {

        StatusBarUtil.setPaddingSmart(requireActivity(), rl_account_top)

        // chooseMonth is always held as "yyyy-MM". The split on "-" below, in the pull handlers
        // and in the picker depends on index 0 being the year and index 1 the month.
        val instance = Calendar.getInstance()
        val sdf1 = SimpleDateFormat("yyyy-MM")
        chooseMonth = sdf1.format(instance.getTime())
        val chooseMonthSplit = chooseMonth.split("-")
        tv_year.setText(chooseMonthSplit[0])
        tv_month.setText(chooseMonthSplit[1])
        // Both neighbour months are computed from today, but setListData replaces them with the
        // bean's lastMonth/nextMonth, or with "" when a month is loaded.
        val lastMonthDate = Calendar.getInstance()
        lastMonthDate.add(Calendar.MONTH, -1)
        lastMonth = sdf1.format(lastMonthDate.getTime())
        val nextMonthDate = Calendar.getInstance()
        nextMonthDate.add(Calendar.MONTH, 1) //增加一个月
        nextMonth = sdf1.format(nextMonthDate.getTime())

        Log.d("hahah", "$lastMonth....$nextMonth")

        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayout.VERTICAL
        rv_month_bill.setLayoutManager(linearLayoutManager)
        // Gives each row one right-side delete action with full row height. The analytics event
        // fires whenever the library asks this creator to build a menu, not only when an item is
        // deleted.
        rv_month_bill.setSwipeMenuCreator(SwipeMenuCreator { leftMenu, rightMenu, viewType ->
            MobclickAgent.onEvent(activity, "deleteBill")
            val deleteItem = SwipeMenuItem(activity)
            deleteItem.setBackgroundColor(resources.getColor(R.color.color_FEB5B5))
            deleteItem.setText("删除")
            deleteItem.setTextColor(resources.getColor(R.color.white))
            // Width goes through dp2px. At density 3.0, 67dp gives 67*3+0.5 = 201.5, which
            // truncates to 201 px.
            deleteItem.setWidth(dp2px(67f)) // 宽
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            rightMenu!!.addMenuItem(deleteItem) // 添加菜单到右侧。
        })
        // Handles the delete action. The row's position indexes dataList directly, which works
        // because the adapter renders that same list in the same order.
        rv_month_bill.setOnItemMenuClickListener(com.yanzhenjie.recyclerview.OnItemMenuClickListener { menuBridge, adapterPosition ->
            menuBridge.closeMenu() // 关闭

            MobclickAgent.onEvent(activity, "deleteBill")
            val dataBean = dataList.get(adapterPosition)
            // A heading row carries dailyBillDetail, and an entry row carries userAccountBook
            // instead. The else branch relies on userAccountBook being non-null there.
            if (dataBean.dailyBillDetail != null) {
                //删除第一级标题
                val deleteId = dataBean.dailyBillDetail!!.id
                // Deleting a heading removes the whole day from the stored month matching
                // chooseMonth and subtracts the day's income and expenditure from the month
                // totals. The list read here is edited in place and then written back.
                val billInfoList = SharedPreUtils.getInstance().getDataList("billInfoList")
                if (billInfoList != null) {
                    var deleteSuccess = false
                    for (billDetailInfo in billInfoList) {
                        // deleteSuccess stops the search after the first matching month and day.
                        // Later matches are skipped even if the stored list holds duplicates.
                        if (chooseMonth == billDetailInfo.date && !deleteSuccess) {
                            val jzHomeBillBean = billDetailInfo.jzHomeBillBean!!
                            val dailyBillDetailList = jzHomeBillBean.dailyBillDetailList
                            var totalIncomeAmount = jzHomeBillBean.totalIncomeAmount
                            var totalExpenditureAmount = jzHomeBillBean.totalExpenditureAmount

                            for (dailyBillDetail in dailyBillDetailList!!) {
                                if (dailyBillDetail.id.equals(deleteId) && !deleteSuccess) {
                                    val incomeAmount = dailyBillDetail.incomeAmount
                                    val expenditureAmount = dailyBillDetail.expenditureAmount

                                    // Totals are decimal strings worked through BigDecimal so no
                                    // binary rounding creeps in. For example, a month total of
                                    // "120.50" minus a day income of "20.50" is stored as
                                    // "100.00".
                                    totalIncomeAmount = BigDecimal(totalIncomeAmount).subtract(BigDecimal(incomeAmount)).toString()
                                    jzHomeBillBean.setTotalIncomeAmount(totalIncomeAmount)
                                    totalExpenditureAmount = BigDecimal(totalExpenditureAmount).subtract(BigDecimal(expenditureAmount)).toString()
                                    jzHomeBillBean.setTotalExpenditureAmount(totalExpenditureAmount)

                                    // The break right after remove keeps the for-each loop from
                                    // advancing over the list it just changed.
                                    dailyBillDetailList.remove(dailyBillDetail)
                                    deleteSuccess = true
                                    break
                                }
                            }
                        }
                    }
                    // The list is written back even when nothing matched, so storage then holds
                    // the same data. Both animation flags are cleared so the reload redraws
                    // without sliding.
                    SharedPreUtils.getInstance().setDataList("billInfoList", billInfoList)
                    isRefresh = false
                    isLoadMore = false
                    refreshLocalData()
                }
            } else {
                //删除子类
                val deleteId = dataBean.userAccountBook!!.id
                val dailyBillId = dataBean.userAccountBook!!.dailyBillId
                val billAmount = dataBean.userAccountBook!!.billAmount
                val billTypeName = dataBean.userAccountBook!!.billTypeName
                val billInfoList = SharedPreUtils.getInstance().getDataList("billInfoList")
                if (billInfoList != null) {
                    var deleteSuccess = false
                    for (billDetailInfo in billInfoList) {
                        if (chooseMonth == billDetailInfo.date && !deleteSuccess) {
                            val jzHomeBillBean = billDetailInfo.jzHomeBillBean!!
                            val dailyBillDetailList = jzHomeBillBean.dailyBillDetailList
                            var totalIncomeAmount = jzHomeBillBean.totalIncomeAmount
                            var totalExpenditureAmount = jzHomeBillBean.totalExpenditureAmount
                            for (dailyBillDetail in dailyBillDetailList!!) {
                                if (dailyBillDetail.id.equals(dailyBillId) && !deleteSuccess) {
                                    val userAccountBooks = dailyBillDetail.userAccountBooks!!
                                    for (userAccountBook in userAccountBooks) {
                                        if (userAccountBook.id.equals(deleteId) && !deleteSuccess) {
                                            // Only the type name "收入" counts as income. Every
                                            // other type name is treated as expenditure.
                                            if (billTypeName == "收入") {
                                                var incomeAmount = dailyBillDetail.incomeAmount
                                                incomeAmount = BigDecimal(incomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                dailyBillDetail.setIncomeAmount(incomeAmount)
                                                totalIncomeAmount = BigDecimal(totalIncomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                jzHomeBillBean.setTotalIncomeAmount(totalIncomeAmount)
                                            } else {
                                                //支出
                                                var expenditureAmount = dailyBillDetail.expenditureAmount
                                                expenditureAmount = BigDecimal(expenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                dailyBillDetail.setExpenditureAmount(expenditureAmount)
                                                totalExpenditureAmount = BigDecimal(totalExpenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                jzHomeBillBean.setTotalExpenditureAmount(totalExpenditureAmount)
                                            }

                                            userAccountBooks.remove(userAccountBook)
                                            deleteSuccess = true
                                            break
                                        }
                                    }

                                    // A day left with no entries is dropped from the month. The
                                    // break is needed because dailyBillDetailList has just been
                                    // changed while it is being iterated.
                                    if (userAccountBooks.size == 0) {
                                        dailyBillDetailList.remove(dailyBillDetail)
                                        break
                                    }
                                }
                            }
                        }
                    }
                    SharedPreUtils.getInstance().setDataList("billInfoList", billInfoList)
                    isRefresh = false
                    isLoadMore = false
                    refreshLocalData()
                }
            }
        })

        // Only entry rows open the detail screen, and heading rows ignore taps. The entry's fields
        // and the current month go along as extras.
        rv_month_bill.setOnItemClickListener { itemView, position ->
            val dataBean = dataList.get(position)
            if (dataBean.userAccountBook != null) {
                val userAccountBook = dataBean.userAccountBook!!
                val billDetailIntent = Intent(context, BillDetailsActivity::class.java)
                billDetailIntent.putExtra("billId", userAccountBook.id)
                billDetailIntent.putExtra("dailyBillId", userAccountBook.dailyBillId)
                billDetailIntent.putExtra("billTypeName", userAccountBook.billTypeName)
                billDetailIntent.putExtra("billName", userAccountBook.billName)
                billDetailIntent.putExtra("billAmount", userAccountBook.billAmount.toString())
                billDetailIntent.putExtra("billDate", userAccountBook.billDate)
                billDetailIntent.putExtra("remarks", userAccountBook.remarks)
                billDetailIntent.putExtra("chooseMonth", chooseMonth)
                // Request code 100 is shared with the append screen. onActivityResult reloads on
                // this code whatever the result code is.
                startActivityForResult(billDetailIntent, 100)
            }
        }
        // The adapter is built on dataList itself, so setListData only has to refill the list and
        // call notifyDataSetChanged.
        acountMonthBillAapter = AccountMonthBillAapter(dataList)
        rv_month_bill.setAdapter(acountMonthBillAapter)
        refreshLocalData()
    }

    /**
     * Wires the pull gestures, the add button and the month picker. None of these read data until
     * the user acts, so initView's first load runs before any of them.
     */
    override fun initData() {
        // Pull-down moves chooseMonth to a later stored month. In setListData, isRefresh makes the
        // list slide in from above.
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true
                isLoadMore = false
                val billInfoList = SharedPreUtils.getInstance().getDataList("billInfoList")
                if (billInfoList != null) {
                    var preMonth = ""
                    var flagSuccess = false
                    for (billDetailInfo in billInfoList) {
                        // compareDate(chooseMonth, date) is true when the stored month is later.
                        // The first later month in list order wins, which is not necessarily the
                        // nearest one.
                        if (!flagSuccess && chooseMonth != billDetailInfo.date) {
                            if (compareDate(chooseMonth, billDetailInfo.date)) {
                                preMonth = billDetailInfo.date
                                flagSuccess = true
                            }
                        }
                    }
                    // When no later month exists, the spinners are closed here, because
                    // refreshLocalData, which normally closes them, is not called.
                    if (preMonth.length > 0) {
                        chooseMonth = preMonth
                        val strings = chooseMonth.split("-")
                        tv_year.setText(strings.get(0))
                        tv_month.setText(strings.get(1))
                        refreshLocalData()
                    } else {
                        refresh.finishLoadMore()
                        refresh.finishRefresh()
                    }
                } else {
                    // With nothing stored at all, the empty state is shown directly.
                    tv_income.setText("0")
                    tv_expend.setText("0")
                    rv_month_bill.setVisibility(View.GONE)
                    ll_month_no_bill.setVisibility(View.VISIBLE)
                    refresh.finishLoadMore()
                    refresh.finishRefresh()
                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
        // Load-more then starts only on an explicit pull-up, never automatically when the list
        // bottom is reached.
        refresh.setEnableAutoLoadMore(false)
        // This replaces the empty onLoadMore registered above, so it has to stay after
        // setOnRefreshLoadMoreListener. Pull-up moves chooseMonth to an earlier stored month.
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isRefresh = false
                isLoadMore = true
                val billInfoList = SharedPreUtils.getInstance().getDataList("billInfoList")
                // This local nextMonth shadows the field and starts at chooseMonth. When no
                // earlier month is found, the current month is reloaded with the slide animation.
                var nextMonth = chooseMonth
                if (billInfoList != null) {
                    for (billDetailInfo in billInfoList) {
                        if (chooseMonth != billDetailInfo.date) {
                            // It keeps overwriting on every earlier month, so the last earlier
                            // month in list order is the one chosen.
                            if (compareDate(billDetailInfo.date, chooseMonth)) {
                                nextMonth = billDetailInfo.date
                            }
                        }
                    }
                    // Because the local starts as chooseMonth, this branch is only skipped when
                    // chooseMonth is empty.
                    if (nextMonth.length > 0) {
                        chooseMonth = nextMonth
                        val strings = chooseMonth.split("-")
                        tv_year.setText(strings.get(0))
                        tv_month.setText(strings.get(1))
                        refreshLocalData()
                    } else {
                        refresh.finishLoadMore()
                        refresh.finishRefresh()
                    }
                } else {
                    tv_income.setText("0")
                    tv_expend.setText("0")
                    rv_month_bill.setVisibility(View.GONE)
                    ll_month_no_bill.setVisibility(View.VISIBLE)
                    refresh.finishLoadMore()
                    refresh.finishRefresh()
                }
            }
        })

        // The add screen uses request code 100, so a return from it reloads the chosen month.
        RxUtils.doubleClick(iv_append_bill, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivityForResult(Intent(activity, AppendBillActivity::class.java), 100)
            }
        })

        // Opens a year-and-month picker preset to chooseMonth. Confirming a month sets it and
        // reloads it without animation.
        RxUtils.doubleClick(ll_month_choose, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "chooseMonth")
                val chooseMonthSplit = chooseMonth.split("-")
                val startDate = Calendar.getInstance()
                startDate.set(1900, 0, 1) //时间线的起始时间
                val endDate = Calendar.getInstance()
                endDate.set(2100, 0, 1) //时间线的终点时间
                val selectedDate = Calendar.getInstance()
                // Calendar months are zero-based, so "…-05" sets index 4, and day 1 is used as a
                // fixed day.
                selectedDate.set(chooseMonthSplit[0].toInt(), chooseMonthSplit[1].toInt() - 1, 1) //当前选中的月份
                //时间选择器
                val monthPicker = TimePickerBuilder(activity, OnTimeSelectListener { date, v ->
                    val sdf1 = SimpleDateFormat("yyyy-MM")
                    // The Date the picker returns is formatted back to yyyy-MM before it replaces
                    // chooseMonth, which keeps the split on "-" valid.
                    chooseMonth = sdf1.format(date)
                    val chooseMonthSplit = chooseMonth.split("-")
                    tv_year.setText(chooseMonthSplit[0])
                    tv_month.setText(chooseMonthSplit[1])
                    isRefresh = false
                    isLoadMore = false
                    refreshLocalData()
                })
                //只显示年和月
                monthPicker.setType(booleanArrayOf(true, true, false, false, false, false))
                monthPicker.setCancelText("取消")
                monthPicker.setSubmitText("确定")
                monthPicker.setContentTextSize(20)
                monthPicker.setTitleSize(20)
                monthPicker.setTitleText("选择月份") //选择器标题
                // A touch outside does not close the picker, so it closes only through cancel or
                // confirm.
                monthPicker.setOutSideCancelable(false)
                monthPicker.isCyclic(false)
                monthPicker.setTitleBgColor(resources.getColor(R.color.white))
                monthPicker.setTitleColor(resources.getColor(R.color.color_33))
                monthPicker.setSubmitColor(resources.getColor(R.color.color_33))
                monthPicker.setCancelColor(resources.getColor(R.color.color_33))
                monthPicker.setBgColor(resources.getColor(R.color.white))
                //默认展示时间
                monthPicker.setDate(selectedDate)
                monthPicker.setRangDate(startDate, endDate) //日历的时间范围
                monthPicker.setLabel("年", "月", "", "", "", "") //分别设置 年月日时分秒 的后缀
                monthPicker.isCenterLabel(false)
                monthPicker.isDialog(false)
                monthPicker.build().show() //显示时间选择器

            }
        })

    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_account
    }


    /**
     * 日期比较；
     * 调用此方法比较时间大小
     *
     * @param nowDate     日期
     * @param compareDate 日期
     * @return boolean    true：nowDate早于compareDate false：其他情况或解析失败
     */
    fun compareDate(nowDate: String, compareDate: String): Boolean {
        // Returns true only when nowDate's month is strictly before compareDate's. Equal months
        // give false, and a string that fails to parse is logged and also gives false.
        val sdf1 = SimpleDateFormat("yyyy-MM")
        try {
            return sdf1.parse(nowDate).before(sdf1.parse(compareDate))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * dp转px。
     */
    fun dp2px(dp: Float): Int {
        // Uses the system display density rather than the fragment's own resources. The +0.5f
        // rounds to the nearest pixel before truncation.
        val density = Resources.getSystem().getDisplayMetrics().density
        return (dp * density + 0.5f).toInt()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both screens started here return under code 100, so the edited storage is reread with
        // both animation flags cleared.
        if (requestCode == 100) {
            isRefresh = false
            isLoadMore = false
            refreshLocalData()
        }

    }

    //刷新选定月份的数据
    fun refreshLocalData() {
        // Rereads storage on every call, so the screen always reflects the latest writes from
        // deletes or other screens.
        val billInfoList = SharedPreUtils.getInstance().getDataList("billInfoList")
        var getLocalData = false
        if (billInfoList != null) {
            for (billDetailInfo in billInfoList) {
                // setListData runs for each stored entry whose date matches. If duplicates exist,
                // the last one is what stays on screen.
                if (billDetailInfo.date == chooseMonth) {
                    val jzHomeBillBean = billDetailInfo.jzHomeBillBean!!
                    setListData(jzHomeBillBean)
                    getLocalData = true
                }
            }
        } else {
            tv_income.setText("0")
            tv_expend.setText("0")
        }
        // When the chosen month has no stored entry, the list is hidden and zeros are shown in its
        // place.
        if (!getLocalData) {
            rv_month_bill.removeAllViews()
            rv_month_bill.setVisibility(View.GONE)
            ll_month_no_bill.setVisibility(View.VISIBLE)
            tv_income.setText("0")
            tv_expend.setText("0")
        }
        // Every path finishes both spinners, which is why the pull handlers can rely on this call
        // to end their gesture.
        refresh.finishLoadMore()
        refresh.finishRefresh()
    }

    //获取数据，重载数据源，刷新列表了
    fun setListData(data: WQHomeBillBean) {
        // Rebuilds dataList from one month's bean and updates the totals, then plays a slide when
        // isRefresh or isLoadMore is set.
        dataList.clear()
        rv_month_bill.removeAllViews()
        var income = data.totalIncomeAmount.toString()
        // Zero totals written with one or two decimals are both shown as "0".
        if (income == "0.0" || income == "0.00") {
            income = "0"
        }
        tv_income.setText(income)
        // Font size shrinks with the raw string length. "12345.67" (8 chars) stays at 25sp,
        // "1234567.8" (9 chars) gets 19sp, and 11 chars or more gets 16sp.
        if (data.totalIncomeAmount.toString().length > 10) {
            tv_income.setTextSize(16f)
        } else if (data.totalIncomeAmount.toString().length > 8) {
            tv_income.setTextSize(19f)
        } else {
            tv_income.setTextSize(25f)
        }

        var expend = data.totalExpenditureAmount.toString()
        if (expend.equals("0.0") || expend.equals("0.00")) {
            expend = "0"
        }
        tv_expend.setText(expend)
        if (data.totalExpenditureAmount.toString().length > 10) {
            tv_expend.setTextSize(16f)
        } else if (data.totalExpenditureAmount.toString().length > 8) {
            tv_expend.setTextSize(19f)
        } else {
            tv_expend.setTextSize(25f)
        }

        // These replace the values computed in initView. A missing value becomes "".
        if (data.lastMonth.isNullOrEmpty()) {
            lastMonth = ""
        } else {
            lastMonth = data.lastMonth
        }

        if (data.nextMonth.isNullOrEmpty()) {
            nextMonth = ""
        } else {
            nextMonth = data.nextMonth
        }

        // This throws when the bean's day list is null. When present, each day adds its heading
        // row followed by any entry rows.
        val dailyBillDetailList = data.dailyBillDetailList!!
        if (dailyBillDetailList.isNotEmpty()) {
            for (dailyBillDetail in dailyBillDetailList) {
                val sectionEntity = WQHomeSection(true, dailyBillDetail)
                dataList.add(sectionEntity)

                val userAccountBooks = dailyBillDetail.userAccountBooks
                if (!userAccountBooks.isNullOrEmpty()) {
                    for (userAccountBook in userAccountBooks) {
                        val sectionEntity2 = WQHomeSection(userAccountBook)
                        dataList.add(sectionEntity2)
                    }
                }
            }
        }

        if (dataList.size > 0) {
            rv_month_bill.setVisibility(View.VISIBLE)
            ll_month_no_bill.setVisibility(View.GONE)
        } else {
            rv_month_bill.setVisibility(View.GONE)
            ll_month_no_bill.setVisibility(View.VISIBLE)
        }
        // Runs after dataList has been refilled, so positions in the click handlers match the rows
        // now on screen.
        acountMonthBillAapter!!.notifyDataSetChanged()

        rv_month_bill!!.measure(0, 0)
        val height = rv_month_bill!!.getMeasuredHeight()
        val metrics = DisplayMetrics()
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics)
        var screenHeight = metrics.heightPixels
        // Refresh animation: the list slides down from 1000px above over 400 ms. Pulls are
        // disabled and the header and footer are collapsed to 0 so the layout does not react
        // mid-slide.
        if (isRefresh) {

            refresh.setEnableRefresh(false)
            refresh.setEnableLoadMore(false)
            refresh.setHeaderHeight(0f)
            refresh.setFooterHeight(0f)

            val slideAnimation = TranslateAnimation(0f, 0f, -1000f, 0f)
            slideAnimation.duration = 400
            slideAnimation.isFillEnabled = true
            slideAnimation.fillAfter = true
            slideAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {

                }

                // Restores pulling with header and footer heights of 100. The list is scrolled to
                // the top so the new month starts at its first row.
                override fun onAnimationEnd(animation: Animation?) {
                    refresh.setEnableRefresh(true)
                    refresh.setEnableLoadMore(true)
                    refresh.setHeaderHeight(100f)
                    refresh.setFooterHeight(100f)
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
            rv_month_bill.setAnimation(slideAnimation)
            slideAnimation.startNow();
            rv_month_bill.scrollToPosition(0)
        }
        // Load-more animation: the list slides up from near the bottom of the screen. Header and
        // footer heights are left unchanged here.
        if (isLoadMore) {
            refresh.setEnableRefresh(false)
            refresh.setEnableLoadMore(false)
            // The start offset is the screen height minus 300 px. At 2400 px screen height, the
            // list starts 2100 px below its resting place.
            val slideAnimation = TranslateAnimation(0f, 0f, (screenHeight - 300).toFloat(), 0f)
            slideAnimation.duration = 400
            slideAnimation.isFillEnabled = true
            slideAnimation.fillAfter = true
            slideAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    refresh.setEnableLoadMore(true)
                    refresh.setEnableRefresh(true)

                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
            rv_month_bill.setAnimation(slideAnimation)
            slideAnimation.startNow();
            rv_month_bill.scrollToPosition(0)
        }

    }

}
