/*
 * Models an upload response with string code and msg; its Data class declares no fields, so no
 * payload contents are kept.
 */
package com.miretia.accountmodule;

public class Upload {

    private String code;
    private String msg;
    private Data data;

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public class Data {

    }
}
