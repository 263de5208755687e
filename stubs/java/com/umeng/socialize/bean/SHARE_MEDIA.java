// Stand-in for the share service's SHARE_MEDIA (the share service can't be had here): the
// platforms shared to, each with the package of its app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq", "QQ"),
    WEIXIN("com.tencent.mm", "微信"),
    WEIXIN_CIRCLE("com.tencent.mm", "微信");

    public final String packageName;
    public final String appName;

    SHARE_MEDIA(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }
}
