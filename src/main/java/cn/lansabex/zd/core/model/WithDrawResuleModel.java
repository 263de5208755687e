/*
 * Pairs a double amount with a BankCardModel; the constructor sets both together, and the setters
 * replace them one at a time.
 */
package cn.lansabex.zd.core.model;

public class WithDrawResuleModel {
    /**
     * Package-private, so classes in this package can read and write both fields without the
     * accessors.
     */
    double account;
    BankCardModel accountCardInfo;

    public WithDrawResuleModel(double account, BankCardModel accountCardInfo) {
        this.account = account;
        this.accountCardInfo = accountCardInfo;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public BankCardModel getAccountCardInfo() {
        return accountCardInfo;
    }

    public void setAccountCardInfo(BankCardModel accountCardInfo) {
        this.accountCardInfo = accountCardInfo;
    }
}
