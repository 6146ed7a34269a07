/*
 * Holds the decoded envelope that both callbacks read before deciding whether to build a model.
 * data stays an untyped object until they rebuild it as the wanted class.
 */
package com.melmera.dauist.model;

/**
 * The API's whole answer envelope: code "0" is success, msg says why otherwise, data holds the answer.
 */
public class ActionResult {

    private String code;
    private String msg;
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
