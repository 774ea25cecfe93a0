/*
 * Models a record-list response: string code and msg plus a list of Item entries carrying
 * RecordBean's fields.
 */
package com.miretia.accountmodule;

import java.util.List;

public class ConvertRecordBean extends BaseEntity {

    public String code;
    public String msg;
    public List<Item> data;

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public List<Item> getData() {
        return data;
    }

    /**
     * Non-static inner class, so each Item needs an enclosing ConvertRecordBean.
     */
    public class Item extends RecordBean {

    }
}
