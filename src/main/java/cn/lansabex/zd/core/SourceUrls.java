/*
 * Holds the absolute endpoint addresses for the source side of the server API as implicitly public
 * static final interface constants. Nearly all of them are sourceBaseUrl plus a relative path.
 * They are grouped by feature: login and registration, address history, invoice authentication,
 * orders, collections, news, profile, deal password, tips and payment, balance, recharge, bank
 * cards, withdrawal and invoices. Several names match constants in the owner interface, so a class
 * implementing both must qualify them with the interface name.
 */
package cn.lansabex.zd.core;

public interface SourceUrls {

    String baseUrl = "http://203.0.113.10:1041/";  //接口基地址
    /**
     * Written as its own literal rather than built from baseUrl, so a host or port change must be
     * made on both lines to keep them pointing at the same server.
     */
    String sourceBaseUrl = "http://203.0.113.10:1041/source/";  //接口基地址
    String registerUrl = sourceBaseUrl + "user/register";  //用户注册
    String loginByPwdUrl = sourceBaseUrl + "user/loginByPwd";  //密码登陆
    String loginByVerifyCodeUrl = sourceBaseUrl + "user/loginByVerifyCode";  //验证码登陆
    String verifyCodeForRegisterUrl = sourceBaseUrl + "verifyCode/forRegister";  //注册验证码
    String verifyCodeForLoginUrl = sourceBaseUrl + "verifyCode/forLogin";  //登陆验证码
    String checkVerifyCodeUrl = sourceBaseUrl + "user/checkVerifyCode";  //验证验证码
    String resetPwdUrl = sourceBaseUrl + "user/resetPwd";  //重置密码
    String historyAddListUrl = sourceBaseUrl + "order/historyAddList";
    String delHistoryAddUrl = sourceBaseUrl + "order/delHistoryAdd";

    /**
     * These invoice-authentication paths sit beside the login entries rather than under the
     * invoice heading further down, though they share the invoice/ prefix.
     */
    String addInAuthUrl = sourceBaseUrl + "invoice/addInAuth";
    String editInAuthUrl = sourceBaseUrl + "invoice/editInAuth";
    String inAuthDetailUrl = sourceBaseUrl + "invoice/inAuthDetail";

    //订单
    String addOrderUrl = sourceBaseUrl + "order/add";
    String orderListUrl = sourceBaseUrl + "order/list";
    String orderDetailUrl = sourceBaseUrl + "order/detail";
    String completeOrderUrl = sourceBaseUrl + "order/complete";
    String evaluateOrderUrl = sourceBaseUrl + "order/evaluate";
    String evaluateDetailUrl = sourceBaseUrl + "order/evaluateDetail";
    String complaintOrderUrl = sourceBaseUrl + "order/complaint";

    //收藏
    String collectListUrl = sourceBaseUrl + "collect/list";
    String shipListUrl = sourceBaseUrl + "collect/shipList";
    String shipDetailUrl = sourceBaseUrl + "collect/shipDetail";
    String addCollectUrl = sourceBaseUrl + "collect/addCollect";
    String delCollectUrl = sourceBaseUrl + "collect/delCollect";
    String shipownerListUrl = sourceBaseUrl + "collect/shipownerList";

    //新闻
    String newsListUrl = sourceBaseUrl + "news/list";
    String newsInfoUrl = sourceBaseUrl + "news/info";

    //我的
    String myInfoUrl = sourceBaseUrl + "my/info";
    String updateIconUrl = sourceBaseUrl + "my/updateIcon";
    String updatePushIdUrl = sourceBaseUrl + "my/updatePushId";
    String pushListUrl = sourceBaseUrl + "my/pushList";
    String versionCheckUrl = sourceBaseUrl + "my/versionCheck";
    String logoutUrl = sourceBaseUrl + "my/logout";
    String feedbackUrl = sourceBaseUrl + "my/feedback";
    String userAgreementUrl = sourceBaseUrl + "my/userAgreement";
    /**
     * Concatenating the int 1 yields a path ending in privacyPolicy/1.
     */
    String privacyPolicyUrl = sourceBaseUrl + "my/privacyPolicy/" + 1;

    String epAuthUrl = sourceBaseUrl + "my/epAuth";

    //密码
    String modifyDealPasswdUrl = sourceBaseUrl + "my/modifyDealPasswd";
    String resetDealPasswdUrl = sourceBaseUrl + "my/resetDealPasswd";
    String validateDealPasswdUrl = sourceBaseUrl + "my/validateDealPasswd";

    //订单

    String cancelOrderUrl = sourceBaseUrl + "order/cancel";
    String addTipUrl = sourceBaseUrl + "order/addTip";
    String nearPortUrl = sourceBaseUrl + "order/nearPort";
    String portListUrl = sourceBaseUrl + "order/portList";
    String balPayUrl = sourceBaseUrl + "order/balPay";


    //账户
    String userBalanceUrl = sourceBaseUrl + "account/userBalance";
    String recordListUrl = sourceBaseUrl + "account/recordList";
    //充值
    String rechargeUrl = sourceBaseUrl + "account/recharge";

    //银行卡
    String bankCardAddUrl = sourceBaseUrl + "account/bankCardAdd";
    String bankCardInfoUrl = sourceBaseUrl + "account/bankCardInfo";
    /**
     * Unlike the owner interface's callback, this one is placed under account/ within the source
     * path.
     */
    String bankCardCallbackUrl = sourceBaseUrl + "account/bankCardCallback";

    //提现
    String withdrawUrl = sourceBaseUrl + "account/withdraw";
    /**
     * Filed under the withdrawal heading, but its path is under order/.
     */
    String dictListUrl = sourceBaseUrl + "order/dictList";


    //发票
    String addInvoiceUrl = sourceBaseUrl + "invoice/addInvoice";
    String notInvoiceOrderUrl = sourceBaseUrl + "invoice/notInvoiceOrder";
    String invoiceListUrl = sourceBaseUrl + "invoice/invoiceList";
    String invoiceInfoUrl = sourceBaseUrl + "invoice/invoiceInfo";
    String invoiceDetailUrl = sourceBaseUrl + "invoice/invoiceDetail";

}
