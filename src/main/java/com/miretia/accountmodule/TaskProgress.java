/*
 * Models a task-progress response: an int ret, a msg and a TaskProgressDate with price, balance,
 * download URL, state, balance status and failure message. Every field is private with only
 * getters, so values arrive only through whatever writes the fields directly; a fresh object
 * reports ret 0, price 0, balance 0 and null strings.
 */
package com.miretia.accountmodule;

public class TaskProgress {

    private TaskProgressDate data;
    private String msg;
    private int ret;

    public TaskProgressDate getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public class TaskProgressDate {
        private double filePrice;
        private long userBalance;
        private String downloadUrl;
        private String taskState;
        private String balanceStatus;
        private String taskFailMsg;

        public String getBalanceStatus() {
            return balanceStatus;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public double getFilePrice() {
            return filePrice;
        }

        public String getTaskFailMsg() {
            return taskFailMsg;
        }

        public String getTaskState() {
            return taskState;
        }

        public long getUserBalance() {
            return userBalance;
        }
    }
}
