/*
 * Models a task-submission response shaped like the embedded sample: an int ret, a msg, and a data
 * object holding taskId, docid and jobId. Outer fields are public, but SubTaskDate's are
 * package-private, so other packages read them only through its getters.
 */
package com.miretia.accountmodule;

public class SubTask {


    /*
     {
     "ret": 0,
     "msg": "success",
     "data": {
         "taskId": "123456",
         "docid": "+-sd1w8s7fw5d1",
         "jobId": "+-sd1w8s7fw5d2"
     }
}
     */

    public SubTaskDate data;
    public String msg;
    public int ret;

    public SubTaskDate getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public class SubTaskDate {
        String taskId;
        String docid;
        String jobId;


        public String getDocid() {
            return docid;
        }

        public String getJobId() {
            return jobId;
        }

        public String getTaskId() {
            return taskId;
        }

    }


}
