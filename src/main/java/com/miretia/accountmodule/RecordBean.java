/*
 * Describes one record with eleven public string fields; even dates, sizes and scores are held as
 * text, so callers parse them themselves.
 */
package com.miretia.accountmodule;

public class RecordBean extends BaseEntity {

    public String file_name;
    public String create_date;
    public String work_id;
    public String consume_score;
    public String is_send_email;
    public String work_type_id;
    public String status;
    public String file_size;
    public String remake;
    public String download_file_path;
    public String last_update;

}
