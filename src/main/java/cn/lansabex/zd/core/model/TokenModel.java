/*
 * Holds two token strings; getToken and setToken read and write the field accesstoken, so the
 * accessor name differs from the field name.
 */
package cn.lansabex.zd.core.model;

public class TokenModel {
    private String accesstoken;
    private String pwdToken;
    public String getToken() {
        return accesstoken;
    }

    public void setToken(String token) {
        this.accesstoken = token;
    }

    public String getPwdToken() {
        return pwdToken;
    }

    public void setPwdToken(String pwdToken) {
        this.pwdToken = pwdToken;
    }
}
