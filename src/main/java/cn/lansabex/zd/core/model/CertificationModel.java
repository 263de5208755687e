/*
 * Record of six strings that Android can pass between components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, the Parcel constructor reads them back in that same order,
 * and CREATOR calls that constructor to rebuild instances. toString prints all six fields for
 * logging.
 */
package cn.lansabex.zd.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CertificationModel implements Parcelable {
    private String name;
    private String licenseNo;
    private String juridicalPerson;
    private String licensePic;
    private String state;

    @Override
    public String toString() {
        return "CertificationModel{" +
                "name='" + name + '\'' +
                ", licenseNo='" + licenseNo + '\'' +
                ", juridicalPerson='" + juridicalPerson + '\'' +
                ", licensePic='" + licensePic + '\'' +
                ", state='" + state + '\'' +
                ", dealRemark='" + dealRemark + '\'' +
                '}';
    }

    /**
     * Declared after toString but still part of the parcel and the printed text like the other
     * five fields.
     */
    private String dealRemark;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getJuridicalPerson() {
        return juridicalPerson;
    }

    public void setJuridicalPerson(String juridicalPerson) {
        this.juridicalPerson = juridicalPerson;
    }

    public String getLicensePic() {
        return licensePic;
    }

    public void setLicensePic(String licensePic) {
        this.licensePic = licensePic;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDealRemark() {
        return dealRemark;
    }

    public void setDealRemark(String dealRemark) {
        this.dealRemark = dealRemark;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel strings carry no names, so the order here must match the Parcel constructor exactly;
     * adding or moving a field on one side only shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.licenseNo);
        dest.writeString(this.juridicalPerson);
        dest.writeString(this.licensePic);
        dest.writeString(this.state);
        dest.writeString(this.dealRemark);
    }

    /**
     * Creates an empty instance for the setters to fill; unparceling uses the protected
     * constructor instead.
     */
    public CertificationModel() {
    }

    /**
     * Reads the six strings back in writeToParcel's order; a field written as null comes back as
     * null.
     */
    protected CertificationModel(Parcel in) {
        this.name = in.readString();
        this.licenseNo = in.readString();
        this.juridicalPerson = in.readString();
        this.licensePic = in.readString();
        this.state = in.readString();
        this.dealRemark = in.readString();
    }

    /**
     * Android finds this field by its name to recreate instances, so it must stay public, static
     * and called CREATOR.
     */
    public static final Creator<CertificationModel> CREATOR = new Creator<CertificationModel>() {
        @Override
        public CertificationModel createFromParcel(Parcel source) {
            return new CertificationModel(source);
        }

        @Override
        public CertificationModel[] newArray(int size) {
            return new CertificationModel[size];
        }
    };
}
