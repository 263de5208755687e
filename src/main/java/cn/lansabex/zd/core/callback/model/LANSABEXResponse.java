/*
 * Generic response envelope holding an int code, a message and a typed result; SerializedName pins
 * the Gson keys, so renaming the Java fields won't change the JSON.
 */
package cn.lansabex.zd.core.callback.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LANSABEXResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("result")
    public T result;

    /**
     * Prints each field on its own tab-indented line, with result rendered through its own
     * toString.
     */
    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tresult=" + result +
                "\n}";
    }
}
