/*
 * Holds the server address, the endpoint URLs built on it, and string keys such as the two that
 * name the Intent extras read by the web view activity.
 */
package com.miretia.accountmodule;

public class AccountConstants {
    /**
     * The conversion server; the system property convert.host points it elsewhere.
     */
    public static final String HOST = System.getProperty("convert.host", "https://www.convert-service.example/");
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Each URL is fixed once at class load, so convert.host must be set before this class is first
     * used.
     */
    public static final String LOGIN_API = HOST + "app_login.php?code=";
    public static final String WORK_LIST = HOST + "work.php";
    public static final String DELETE_WORK = HOST + "work_update.php";
    public static final String UPLOAD_FILE = HOST + "FileHelper.php";

    public static String wxCode = "WXCODE";
    public static String h5Title = "H5_TITLE";
    public static String h5Url = "H5_URL";
}
