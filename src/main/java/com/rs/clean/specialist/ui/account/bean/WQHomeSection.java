/*
 * Wraps either a day or one entry as a row for a sectioned list adapter, whose isHeader() picks
 * the row layout. The day constructor lets the caller choose the header flag.
 */
package com.rs.clean.specialist.ui.account.bean;

import com.chad.library.adapter.base.entity.JSectionEntity;

/**
 * One row of the month list: a day header (dailyBillDetail) or one of its entries (userAccountBook).
 */
public class WQHomeSection extends JSectionEntity {

    private final boolean isHeader;
    private WQHomeBillBean.DailyBillDetail dailyBillDetail;
    private WQHomeBillBean.UserAccountBook userAccountBook;

    public WQHomeSection(boolean isHeader, WQHomeBillBean.DailyBillDetail dailyBillDetail) {
        this.isHeader = isHeader;
        this.dailyBillDetail = dailyBillDetail;
    }

    /**
     * Makes a row that is never a header; its getDailyBillDetail() returns null.
     */
    public WQHomeSection(WQHomeBillBean.UserAccountBook userAccountBook) {
        this.isHeader = false;
        this.userAccountBook = userAccountBook;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public WQHomeBillBean.DailyBillDetail getDailyBillDetail() {
        return dailyBillDetail;
    }

    public WQHomeBillBean.UserAccountBook getUserAccountBook() {
        return userAccountBook;
    }
}
