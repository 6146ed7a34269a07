/*
 * Holds user_id and session_id, which ParamsManager's iv builder reads back from preferences under
 * the same names.
 */
package com.melmera.dauist.model;

public class UnionLoginModel {

    private String user_id;
    private String session_id;

    public String getUser_id() {
        return user_id;
    }

    public String getSession_id() {
        return session_id;
    }
}
