/*
 * Code-and-message response that carries no result payload.
 */
package cn.lansabex.zd.core.callback.model;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    public int code;
    public String msg;

    /**
     * Copies code and msg into a new raw-typed envelope, so its result stays null.
     */
    public LANSABEXResponse toLzyResponse() {
        LANSABEXResponse lzyResponse = new LANSABEXResponse();
        lzyResponse.code = this.code;
        lzyResponse.msg = this.msg;
        return lzyResponse;
    }

}
