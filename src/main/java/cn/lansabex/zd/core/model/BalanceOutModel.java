/*
 * Pairs a list of BalanceModel records with an int count; both fields are public, so the accessors
 * are optional.
 */
package cn.lansabex.zd.core.model;

import java.util.List;

public class BalanceOutModel {
    public List<BalanceModel> accountRecordList;
    /**
     * Stored apart from the list, so nothing here keeps it equal to the list size.
     */
    public int num;

    public List<BalanceModel> getAccountRecordList() {
        return accountRecordList;
    }

    public void setAccountRecordList(List<BalanceModel> accountRecordList) {
        this.accountRecordList = accountRecordList;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
