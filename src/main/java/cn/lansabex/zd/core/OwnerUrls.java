/*
 * Holds the absolute endpoint addresses for the owner side of the server API as interface
 * constants. Java makes these implicitly public, static and final, so callers read them as
 * OwnerUrls.x without an instance. Each address is built when the class is compiled by appending a
 * relative path to baseUrl. The constants are grouped by feature: login and registration, index,
 * profile, deal password, ships, orders, account, messages, news and user documents.
 */
package cn.lansabex.zd.core;

public interface OwnerUrls {
    /**
     * Ends with a slash, so every path appended below starts without one; changing the host or
     * port here moves every address in this interface at once.
     */
    String baseUrl = "http://203.0.113.10:1041/";
    String registerUrl = baseUrl + "owner/user/register";

    String loginByPwdUrl = baseUrl + "owner/user/loginByPwd";  //密码登陆
    String loginByVerifyCodeUrl = baseUrl + "owner/user/loginByVerifyCode";  //验证码登陆
    String verifyCodeForRegisterUrl = baseUrl + "owner/verifyCode/forRegister";  //注册验证码
    String verifyCodeForLoginUrl = baseUrl + "owner/verifyCode/forLogin";  //登陆验证码
    String checkVerifyCodeUrl = baseUrl + "owner/user/checkVerifyCode";  //验证验证码
    String resetPwdUrl = baseUrl + "owner/user/resetPwd";  //重置密码

    //index
    String feedbackUrl = baseUrl + "owner/index/feedback";
    String picListUrl = baseUrl + "owner/index/picList";
    String versionCheckUrl = baseUrl + "owner/index/versionCheck";
    String portInfoUrl = baseUrl + "owner/index/portInfo";

    //我的
    String myInfoUrl = baseUrl + "owner/my/info";
    String updateIconUrl = baseUrl + "owner/my/updateIcon";
    String epAuthUrl = baseUrl + "owner/my/epAuth";
    String updatePushIdUrl = baseUrl + "owner/my/updatePushId";
    String logoutUrl = baseUrl + "owner/my/logout";

    //密码
    String modifyDealPasswdUrl = baseUrl + "owner/my/modifyDealPasswd";
    String resetDealPasswdUrl = baseUrl + "owner/my/resetDealPasswd";
    String validateDealPasswdUrl = baseUrl + "owner/my/validateDealPasswd";

    //船舶
    String addShipUrl = baseUrl + "owner/ship/add";
    String updateShipUrl = baseUrl + "owner/ship/update";
    String shipListUrl = baseUrl + "owner/ship/list";
    String shipInfoUrl = baseUrl + "owner/ship/info";
    String shipElementListUrl = baseUrl + "owner/ship/elementList";
    String deleteShipUrl = baseUrl + "owner/ship/del";

    //订单
    String orderQueryConditionUrl = baseUrl + "owner/order/quaryCondition";
    String orderListUrl = baseUrl + "owner/order/list";
    String orderInfoUrl = baseUrl + "owner/order/info";
    String grabOrderUrl = baseUrl + "owner/order/grapOrder";
    String allocateShipUrl = baseUrl + "owner/order/allocationShip";
    String selfOrderListUrl = baseUrl + "owner/order/selfOrderList";
    String selfOrderInfoUrl = baseUrl + "owner/order/selfOrderInfo";
    String completeOrderUrl = baseUrl + "owner/order/completeOrder";
    String cancelOrderUrl = baseUrl + "owner/order/cancelOrder";
    String evaluateOrderUrl = baseUrl + "owner/order/evaluateOrder";
    String complaintOrderUrl = baseUrl + "owner/order/complaintOrder";

    //account
    String bankCardAddUrl = baseUrl + "owner/account/bankCardAdd";
    /**
     * Unlike its neighbours, this path sits directly under baseUrl with no owner/ segment, so it
     * resolves to baseUrl followed by bankCardCallback alone.
     */
    String bankCardCallbackUrl = baseUrl + "bankCardCallback";
    String withdrawUrl = baseUrl + "owner/account/withdraw";
    String recordListUrl = baseUrl + "owner/account/recordList";
    //消息
    String messageListUrl = baseUrl + "owner/message/list";

    //新闻
    String newsListUrl = baseUrl + "owner/news/list";
    String newsInfoUrl = baseUrl + "owner/news/info";

    //user
    String userAgreementUrl = baseUrl + "owner/user/userAgreement";
    /**
     * The int 3 is turned into text by string concatenation, so the path ends in privacyPolicy/3;
     * the source-side interface uses 1 in the same position.
     */
    String privacyPolicyUrl = baseUrl + "owner/user/privacyPolicy/" + 3;
}
