/*
 * Lombok gives every private field a getter; hasEpAuth is public and, with its getter switched
 * off, is read as a field.
 */
package cn.lansabex.zd.shipowner.model;

import cn.lansabex.zd.core.model.BankCardModel;
import cn.lansabex.zd.core.model.CertificationModel;

import lombok.AccessLevel;
import lombok.Getter;

/**
 * The user's own data (owner/my/info). epAuth is set when hasEpAuth is true.
 */
@Getter
public class MyInfoModel {
    private String nickname;
    private String portrait;
    private boolean hasDealPasswd;
    private boolean hasAccountCard;
    private boolean hasNewMsg;
    private double account;
    private CertificationModel epAuth;
    private BankCardModel accountCardInfo;
    private String h5SysDownload;
    private String shareTitle;
    private String shareContent;
    /**
     * AccessLevel.NONE stops Lombok from generating an accessor for this flag.
     */
    @Getter(AccessLevel.NONE)
    public boolean hasEpAuth;
}
