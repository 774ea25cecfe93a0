/*
 * Shared constants with no behaviour. They cover folder paths under external storage, computed
 * once when the class loads; lowercase key strings; int result and membership codes; status words;
 * file extensions; and each PDF operation in three unrelated spellings. Only the string or int
 * values exist at runtime. Any code comparing against them therefore depends on the exact text,
 * including its case.
 */
package com.miretia.commonlibrary.utils;

import android.os.Environment;

public class FileNameBean {

    //文件存储地址
    public static final String FILE_URL = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PdfConvert/";
    /**
     * These paths are evaluated once, when the class is first loaded, so they keep the storage
     * root that existed at that moment. They are built from the File's string form, while FILE_URL
     * uses getAbsolutePath.
     */
    public static final String FILE_WX  = Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/";
    public static final String FILE_WX_old  = Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/Download/";
    public static final String FILE_QQ = Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mobileqq/";
    /**
     * FILE_QQ_PAD and FILE_DL end without a trailing slash, unlike the other paths. A caller must
     * add a separator before appending a file name.
     */
    public static final String FILE_QQ_PAD = Environment.getExternalStorageDirectory() + "/tencent/QQfile_recv";
    public static final String FILE_DL = Environment.getExternalStorageDirectory() + "/Download";




    /**
     * Key strings are lowercase with underscores. Two constants with the same value are
     * indistinguishable to any code that compares them.
     */
    public static final String FILEPDFTOPHOTO = "file_pdf_to_photo";
    public static final String FILESEARCHTYPE = "file_search_type";
    public static final String FILE_DOWNLOAD = "file_download";

    /****转换id****/
    public static final String FILEJOBID = "file_jobid";

    /****跳转会员界面返回类型设置为大与6开头的****/
    public static final int OPEN_VIP = 62001;       //去开通
    /**
     * The int codes in this class must stay distinct from one another, including LOGIN_STATE,
     * VIP_NO and VIP_NO_over, because an equality test on an int cannot tell equal values apart.
     */
    public static final int BUY_COUPON = 62002;     //去购卷

    public static final String PHOTOURL = "photo_url" ;
    public static final int LOGIN_STATE = 61000;
    /**
     * LOGIN_TOKEN lacks final, so unlike its neighbours any class can reassign its value at
     * runtime.
     */
    public static String LOGIN_TOKEN = "login_token";

    public static final String IS_VIP_String = "is_vip";
    public static final String VIP_EXPIRE_TIME = "vip_expire_time";
    /**
     * Membership is held as three int codes: VIP_YES is 0, and the other two states are separate
     * non-zero values.
     */
    public static final int VIP_YES = 0;
    public static final int VIP_NO = 50003;
    public static final int VIP_NO_over = 50002;
    /**
     * USERTRYNUMBER is a String, not an int, so numeric use needs parsing first.
     */
    public static final String USERTRYNUMBER = "1";


    public static final String FILELISTDATE = "file_list_date";

    /*******************main_history*****************/
    public static final String MAINHISTORY = "main_history";

    /*******************preview_file*****************/
    public static final String PREVIEWFILE = "preview_file";
    public static final String FILEHISTORYLIST = "file_history_list";

    public static final String FILECONVERTRESULT = "file_convert_result";
    public static final String FILECONVERTRESULTDOWNLOAD = "file_convert_result_download";
    public static final String FILECONVERTRESULTPHOTOLIST = "file_convert_result_photo_list";
    public static final String FILECONVERTRESULTPHOTO = "file_convert_result_photo";
    public static final String FILECONVERTRESULTFAIL = "file_convert_result_fail";

    public static final String FILECONVERTRESULTDATE = "file_convert_result_date";
    public static final String FILECONVERTRESULTPHOTODATE = "file_convert_result_photo_date";
    public static final String MERGEDATA = "merge_data";

    public static final String FILEDATE = "file_date";
    public static final String FILEISHISTORY = "file_is_history";
    /**
     * Evaluates to 102400, which is 100 KiB when read as a byte count.
     */
    public static final int FILE_SIZE = 100*1024;
    /*******************pdf合并*****************/
    public static final String MERGETYPE = "MERGETYPE";
    //status
    public static final String FAILD = "FAILD";
    /**
     * Status values are uppercase words. Comparing with equals is case-sensitive, so "finish" does
     * not match FINISH.
     */
    public static final String WAITING = "WAITING";
    public static final String RUNNING = "RUNNING";
    public static final String FINISH = "FINISH";
    public static final String TIMEOUT = "TIMEOUT";
    public static final String EXCEPTION = "EXCEPTION";

    //文件类型
    //文件末尾
    public static final String ENDWITHPDF = ".pdf";
    /**
     * Extensions include the leading dot and are lowercase. An endsWith check against them misses
     * "REPORT.PDF" unless the name is lowercased first.
     */
    public static final String ENDWITHDOC = ".doc";
    public static final String ENDWITHDOCX = ".docx";
    public static final String ENDWITHPPTX = ".pptx";
    public static final String ENDWITHPPT = ".ppt";
    public static final String ENDWITHXLS = ".xls";
    public static final String ENDWITHXLSX = ".xlsx";
    public static final String ENDWITHJPEG = ".jpeg";
    public static final String ENDWITHJPG = ".jpg";
    public static final String ENDWITHPNG = ".png";
    public static final String ENDWITHHTM = ".htm";
    public static final String ENDWITHHTML = ".zip";
    public static final String ENDWITHTXT = ".txt";
    public static final String ENDWITHZIP = ".zip";
    //压缩，解压
    public static final String SPLITSTRING = "SPLIT";
    /**
     * Operation names in this group are single uppercase words with no separator.
     */
    public static final String COMPRESSSTRING = "COMPRESS";
    public static final String MERGESTRING = "MERGE";
    public static final String ROTATESTRING = "ROTATE";
    public static final String ENCRYPTIONSTRING = "ENCRYPTION";
    public static final String DECRYPTSTRING = "DECRYPT";
    //转换
    public static final String PDFTOHTMLSTRING = "PDFTOHTML";
    /**
     * Conversion identifiers join the source and target formats with "TO", all uppercase.
     */
    public static final String PDFTOTXTSTRING = "PDFTOTXT";
    public static final String PDFTOWORDSTRING = "PDFTOWORD";
    public static final String PDFTOPPTSTRING = "PDFTOPPT";
    public static final String WORDTOPDFSTRING = "WORDTOPDF";
    public static final String PPTTOPDFSTRING = "PPTTOPDF";
    public static final String EXCELTOPDFSTRING = "EXCELTOPDF";
    public static final String PDFTOEXCELSTRING = "PDFTOEXCEL";
    public static final String PHOTOTOPPTSTRING = "PHOTOTOPPT";
    public static final String PDFTOPHOTOSTRING = "PDFTOPHOTO";
    public static final String GETPDFPHOTOSTRING = "GETPDFPHOTO";
    public static final String GETFILETYPE = "get_file_type";
    public static final String PDFPHOTOGET = "pdf-getimg";
    public static final String TYPE = "type";
    //合并
    public static final String PDFMERGETASK = "pdf-merge";
    /**
     * Task identifiers are lowercase and hyphenated, forming a third spelling beside the uppercase
     * operation names and the display labels.
     */
    public static final String PDFSPLITTASK = "pdf-split";
    //加密解密
    public static final String PDFLOCKTASK = "pdf-lock";
    public static final String PDFUNLOCKTASK = "pdf-unlock";
    //在线压缩
    public static final String PDFCOMPRESSTASK = "pdf-compress";
    //闪拍pdf转换
    public static final String JPGTOPDFTASK = "jpg-to-pdf";

    public static final String PPTTOPDFTASK = "ppt-to-pdf";
    public static final String EXCELTOPDFTASK = "excel-to-pdf";
    public static final String WORDTOPDFTASK = "word-to-pdf";

    //转换为图片
    public static final String PDFTOJPGTASK = "pdf-to-jpg";
    public static final String PDFTOPNGTASK = "pdf-to-png";
    public static final String PDFTOLONGJPGTASK = "pdf-to-longpng";
    //转换为文档
    public static final String PDFTOHTMLTASK = "pdf-to-html";
    public static final String PDFTOTXTTASK = "pdf-to-txt";
    public static final String PDFTOWORDTASK = "pdf-to-word";
    public static final String PDFTOPPTTASK = "pdf-to-ppt";
    public static final String PDFTOEXCELTASK = "pdf-to-excel";
    //旋转
    public static final String PDFROTATETASK = "pdf-rotate";


    //工具列表
    //类型
    public static final String WORDTOPDF ="WORD转PDF" ;
    /**
     * Display labels written in Chinese. None equals a task or operation string, so for example
     * PDFMERGE, MERGESTRING and PDFMERGETASK are three unrelated values for the same operation.
     */
    public static final String PPTTOPDF ="PPT转PDF" ;
    public static final String EXCELTOPDF ="EXCEL转PDF" ;
    public static final String PDFTOWORD ="PDF转WORD" ;
    public static final String PDFTOPHOTO = "PDF转图片";
    public static final String PDFTOPPT = "PDF转PPT";
    public static final String PDFTOEXCEL ="PDF转EXCEL" ;
    public static final String PDFTOTXT ="PDF转TXT" ;
    public static final String PDFTOHTML ="PDF转HTML" ;
    public static final String PHOTOTOPDF ="图片转PDF" ;
    public static final String GETPDFPHOTO ="PDF图片提取" ;
    public static final String PDFMERGE ="PDF合并" ;
    public static final String PDFSPLIT ="PDF拆分" ;
    public static final String PDFROTATE ="PDF旋转" ;
    public static final String PDFCOMPRESS ="PDF压缩" ;
    public static final String PDFENCRYPTION ="PDF加密" ;
    public static final String PDFDECRYPT ="PDF去密码" ;


}
