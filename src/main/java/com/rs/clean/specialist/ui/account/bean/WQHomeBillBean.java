/*
 * Models a month of the bill book as a tree: the month holds income and expenditure totals and a
 * list of days, and each day holds its own totals and a list of entries. Totals start as "0", so a
 * new month or day already holds a number that BigDecimal can parse before anything is added.
 * lastMonth and nextMonth have no setters, so they stay null unless a field-setting reader such as
 * Gson fills them. The list getters hand out the live lists, so days and entries are added by
 * changing those lists.
 */
package com.rs.clean.specialist.ui.account.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One month of the bill book: the month's income and expenditure totals and its days. Amounts are
 * decimal strings, added and subtracted with BigDecimal.
 */
public class WQHomeBillBean {

    /**
     * new BigDecimal(null) would throw, so the "0" default lets a fresh month be summed without a
     * null check.
     */
    private String totalIncomeAmount = "0";
    private String totalExpenditureAmount = "0";
    private String lastMonth;
    private String nextMonth;
    /**
     * Created empty rather than null, so a new month can be filled through
     * getDailyBillDetailList() at once.
     */
    private List<DailyBillDetail> dailyBillDetailList = new ArrayList<>();

    public String getTotalIncomeAmount() {
        return totalIncomeAmount;
    }

    public void setTotalIncomeAmount(String totalIncomeAmount) {
        this.totalIncomeAmount = totalIncomeAmount;
    }

    public String getTotalExpenditureAmount() {
        return totalExpenditureAmount;
    }

    public void setTotalExpenditureAmount(String totalExpenditureAmount) {
        this.totalExpenditureAmount = totalExpenditureAmount;
    }

    public String getLastMonth() {
        return lastMonth;
    }

    public String getNextMonth() {
        return nextMonth;
    }

    public List<DailyBillDetail> getDailyBillDetailList() {
        return dailyBillDetailList;
    }

    /**
     * One day ("yyyy-MM-dd") of a month, with the day's totals and its entries.
     */
    public static class DailyBillDetail {
        /**
         * id stays 0 and date stays null until their setters run.
         */
        private long id;
        private String date;
        private String incomeAmount = "0";
        private String expenditureAmount = "0";
        /**
         * Live list that starts empty; entries are appended through getUserAccountBooks().
         */
        private List<UserAccountBook> userAccountBooks = new ArrayList<>();

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getIncomeAmount() {
            return incomeAmount;
        }

        public void setIncomeAmount(String incomeAmount) {
            this.incomeAmount = incomeAmount;
        }

        public String getExpenditureAmount() {
            return expenditureAmount;
        }

        public void setExpenditureAmount(String expenditureAmount) {
            this.expenditureAmount = expenditureAmount;
        }

        public List<UserAccountBook> getUserAccountBooks() {
            return userAccountBooks;
        }
    }

    /**
     * One entry: billTypeName "收入" (income) or "支出" (expenditure), its category name, amount,
     * date and remarks.
     */
    public static class UserAccountBook {
        private long id;
        private long dailyBillId;
        private String billTypeName;
        private String billName;
        /**
         * Unlike the day and month totals, billAmount has no "0" default and is null until set.
         */
        private String billAmount;
        private String billDate;
        private String remarks;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getDailyBillId() {
            return dailyBillId;
        }

        public void setDailyBillId(long dailyBillId) {
            this.dailyBillId = dailyBillId;
        }

        public String getBillTypeName() {
            return billTypeName;
        }

        public void setBillTypeName(String billTypeName) {
            this.billTypeName = billTypeName;
        }

        public String getBillName() {
            return billName;
        }

        public void setBillName(String billName) {
            this.billName = billName;
        }

        public String getBillAmount() {
            return billAmount;
        }

        public void setBillAmount(String billAmount) {
            this.billAmount = billAmount;
        }

        public String getBillDate() {
            return billDate;
        }

        public void setBillDate(String billDate) {
            this.billDate = billDate;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
