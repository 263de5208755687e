/*
 * Holds five string fields of a bank card, read only through getters. writeToParcel writes them to
 * a Parcel in a fixed order, and the Parcel constructor reads them back in that order.
 */
package cn.lansabex.zd.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The bound bank card; passed between screens as a Parcelable extra.
 */
public class BankCardModel implements Parcelable {
    private String bankName;
    private String bankLogo;
    private String cardType;
    private String ownerName;
    private String cardNo;

    public String getBankName() {
        return bankName;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getCardNo() {
        return cardNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor. Changing one side alone shifts every field
        // into the wrong member.
        dest.writeString(this.bankName);
        dest.writeString(this.bankLogo);
        dest.writeString(this.cardType);
        dest.writeString(this.ownerName);
        dest.writeString(this.cardNo);
    }

    /**
     * The public no-argument constructor leaves every field null.
     */
    public BankCardModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected BankCardModel(Parcel in) {
        this.bankName = in.readString();
        this.bankLogo = in.readString();
        this.cardType = in.readString();
        this.ownerName = in.readString();
        this.cardNo = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild the object, for example from
     * getParcelableExtra.
     */
    public static final Creator<BankCardModel> CREATOR = new Creator<BankCardModel>() {
        @Override
        public BankCardModel createFromParcel(Parcel source) {
            return new BankCardModel(source);
        }

        @Override
        public BankCardModel[] newArray(int size) {
            return new BankCardModel[size];
        }
    };
}
