/*
 * Mutable holder for one double balance value, set at construction and replaceable through the
 * setter.
 */
package cn.lansabex.zd.core.model;

public class AccountBalance {
    private double accout;

    public AccountBalance(double accout) {
        this.accout = accout;
    }

    public double getAccout() {
        return accout;
    }

    public void setAccout(double accout) {
        this.accout = accout;
    }
}
