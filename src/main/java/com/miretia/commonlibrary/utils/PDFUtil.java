/*
 * Static file helpers for Android. They format sizes and dates, parse extensions and names, look
 * up MIME types in a built-in table, remove duplicates from SearchFileInfo lists, percent-encode
 * characters above 255 and debounce taps. getFileInfoFromFile fills a SearchFileInfo from File
 * queries, using getFileLastModifiedTime for the date. getMIMEType reads MIME_MapTable, which the
 * static initializer fills when the class loads. isFastClick is the only method with state: it
 * reads and writes the shared lastClickTime.
 */
package com.miretia.commonlibrary.utils;

import android.text.TextUtils;
import android.util.Log;

import com.miretia.reader.accountmodule.widgets.entity.SearchFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public class PDFUtil {
    /**
     * Rows of {extension with its dot, MIME type}. getMIMEType compares a lowercased extension
     * against column 0 and returns column 1.
     */
    private static final String[][] MIME_MapTable;
    // 双击事件
    private static long lastClickTime;

    /**
     * description : 格式化文件的大小
     */
    public static String FormetFileSize(long fileS) {//文件大小，字节单位，B,K,M,G
        // "#.00" always prints two decimals, but gives no leading zero below 1. Every scaled
        // branch yields at least 1, so 1536 bytes gives "1.50KB" and 500 bytes gives "500.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        // The thresholds are powers of 1024. Exactly 1048576 bytes moves to the MB branch and
        // prints "1.00MB".
        if (fileS == 0) {
            return "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format(fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS / 1024.0) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format(fileS / 1048576.0) + "MB";
        } else {
            fileSizeString = df.format(fileS / 1073741824.0) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Fills one SearchFileInfo from the file's name, path, byte length and formatted modified
     * time. File.length reports 0 for a missing file.
     */
    public static SearchFileInfo getFileInfoFromFile(File tzFile) {
        SearchFileInfo fileInfoBean = new SearchFileInfo();

        //getPath()：这是这个文件的路径，这里来表示。
        fileInfoBean.setFileName(tzFile.getName());
        fileInfoBean.setFilePath(tzFile.getPath());

        //length() ：这个文件的字节大小
        //返回以字节为单位的文件长度
        fileInfoBean.setFileSize(tzFile.length());
        //得到文件的上一次修改的时间
        fileInfoBean.setTime(getFileLastModifiedTime(tzFile));


        String fileName = tzFile.getName();

        //取得最后一个“.”的位置
        int index = fileName.lastIndexOf(".");
        //如果不是零的话取得其类型
        if (index > 0) {
            String suffix = fileName.substring(index + 1);
        }
        return fileInfoBean;

    }

    /**
     * description : 得到文件的上一次修改的时间
     */
    public static String getFileLastModifiedTime(File f) {
        // lastModified reports 0 for a missing file, which formats as the epoch in the device's
        // default time zone. A new formatter per call means no instance is shared between threads.
        Calendar cal = Calendar.getInstance();
        long time = f.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cal.setTimeInMillis(time);

        return formatter.format(cal.getTime());
    }

    /**
     * 取得文件大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    public static long getFileSize(File f) throws Exception//取得文件大小
    {
        // A null or nonexistent file gives 0. Otherwise the size comes from the opened stream's
        // channel, and try-with-resources closes the stream. A failure to open, such as for a
        // directory, propagates as an exception.
        long size = 0;
        if (f == null) {
            return 0;
        }

        if (f.exists()) {
            try (FileInputStream fis = new FileInputStream(f)) {
                size = fis.getChannel().size();
            }
        }
        return size;
    }

    public static String getFileType(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            Log.d("print", "paramString---->null");
            return "";
        }
        Log.d("print", "paramString:" + paramString);
        // "a.tar.gz" gives "gz", and a trailing dot gives "". If a folder name has a dot and the
        // file name has none, the text after that dot is returned, slash included: "dir.v2/readme"
        // gives "v2/readme".
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            Log.d("print", "i <= -1");
            return "";
        }
        String str = paramString.substring(i + 1);
        Log.d("print", "paramString.substring(i + 1)------>" + str);
        return str;
    }

    public static boolean isFastClick() {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        // A call within 800 ms of the previous one returns true. The time is stored on every call,
        // including ones reported as fast, so taps 500 ms apart all return true. The first call
        // compares against 0 and returns false.
        if (currentTime - lastClickTime >= 800) {
            flag = false;
        }
        lastClickTime = currentTime;
        return flag;
    }

    public static String parseFormat(String dataString) {
        // With no dot, lastIndexOf is -1 and the whole string is returned. "notes.txt" gives
        // "txt", and null input throws.
        return dataString.substring(dataString.lastIndexOf(".") + 1);
    }

    public static String parseName(String dataString) {
        String s = null;
        try {
            // With no slash the whole string is returned, and a trailing slash gives "".
            s = dataString.substring(dataString.lastIndexOf("/") + 1);
        } finally {
            if (TextUtils.isEmpty(s)) {
                System.currentTimeMillis();
            }

        }
        return s;
    }

    /**
     * description : 去掉一些重复文件
     */
    public static void removeDuplicate(LinkedList<SearchFileInfo> list) {
        // LinkedHashSet keeps the first occurrence of each equal element, in the original order.
        // SearchFileInfo's equals and hashCode decide which elements count as equal.
        LinkedHashSet<SearchFileInfo> hs = new LinkedHashSet<>(list.size());
        hs.addAll(list);
        list.clear();
        list.addAll(hs);
    }

    /*
     *去除LinkedList中的重复数据*/
    public static void removeDuplicate2(LinkedList<SearchFileInfo> list) {
        // Gives the same result as removeDuplicate. set.add returns false for an element already
        // seen, so only first occurrences are copied back, in order.
        HashSet<SearchFileInfo> set = new HashSet<>(list.size());
        LinkedList<SearchFileInfo> newList = new LinkedList<SearchFileInfo>();
        for (SearchFileInfo fileInfo : list) {
            if (set.add(fileInfo)) {
                newList.add(fileInfo);
            }
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * Unlike the two methods above, this leaves the input list unchanged and returns a new one. It
     * uses only equals, and contains scans the new list each time, so the cost grows with the
     * square of the list size.
     */
    public static LinkedList<SearchFileInfo> removeSame(LinkedList<SearchFileInfo> list) {
        LinkedList<SearchFileInfo> listNew = new LinkedList<>();
        for (SearchFileInfo str : list) {
            if (!listNew.contains(str)) {
                listNew.add(str);
            }
        }
        return listNew;
    }



    public static String toUtf8String(String input) // 汉字转为字符串工具类
    {
        StringBuffer buff = new StringBuffer();
        char c;
        for (int i = 0; i < input.length(); i++) {
            c = input.charAt(i);
            // Characters 0–255 pass through unchanged, spaces and reserved ASCII included, so this
            // is not full URL encoding. The c >= 0 test always holds for a char.
            if (c >= 0 && c <= 255)// 单字节字符不转换
            {
                buff.append(c);
            } else // 其余字符转为 UTF-8 百分号编码
            {
                byte[] b = null;
                try {
                    b = String.valueOf(c).getBytes("utf-8");
                } catch (Exception ex) {
                    System.out.println(ex);
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    // Java bytes are signed, so adding 256 maps -28 to 228, which toHexString
                    // prints as "E4". Every byte of a multi-byte UTF-8 sequence has its high bit
                    // set, so each prints as exactly two digits; 中 becomes %E4%B8%AD.
                    int k = b[j];

                    if (k < 0) {
                        k += 256;
                    }
                    buff.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return buff.toString();
    }

    public static String getMIMEType(File f) {
        String type = "*/*";// 默认类型
        String fName = f.getName();
        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        // The extension keeps its dot and is lowercased, so "Report.PDF" looks up ".pdf" and
        // yields application/pdf.
        String end = fName.substring(dotIndex, fName.length()).toLowerCase();
        if (end == "") {
            return type;
        }
        for (int i = 0; i < MIME_MapTable.length; i++) {// 通过遍历取得当前后缀对应类型
            if (end.equals(MIME_MapTable[i][0])) {
                type = MIME_MapTable[i][1];
            }
        }
        return type;
    }

    static {
        // Filled once at class load, before any static method can read it.
        MIME_MapTable = new String[][]{
                {".3gp", "video/3gpp"},
                {".apk", "application/vnd.android.package-archive"},
                {".asf", "video/x-ms-asf"},
                {".avi", "video/x-msvideo"},
                {".bin", "application/octet-stream"},
                {".bmp", "image/bmp"},
                {".c", "text/plain"},
                {".class", "application/octet-stream"},
                {".conf", "text/plain"},
                {".cpp", "text/plain"},
                {".doc", "application/msword"},
                {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {".xls", "application/vnd.ms-excel"},
                {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {".exe", "application/octet-stream"},
                {".gif", "image/gif"},
                {".gtar", "application/x-gtar"},
                {".gz", "application/x-gzip"},
                {".h", "text/plain"},
                {".htm", "text/html"},
                {".html", "text/html"},
                {".jar", "application/java-archive"},
                {".java", "text/plain"},
                {".jpeg", "image/jpeg"},
                {".jpg", "image/jpeg"},
                {".js", "application/x-javascript"},
                {".log", "text/plain"},
                {".m3u", "audio/x-mpegurl"},
                {".m4a", "audio/mp4a-latm"},
                {".m4b", "audio/mp4a-latm"},
                {".m4p", "audio/mp4a-latm"},
                {".m4u", "video/vnd.mpegurl"},
                {".m4v", "video/x-m4v"},
                {".mov", "video/quicktime"},
                {".mp2", "audio/x-mpeg"},
                {".mp3", "audio/x-mpeg"},
                {".mp4", "video/mp4"},
                {".mpc", "application/vnd.mpohun.certificate"},
                {".mpe", "video/mpeg"},
                {".mpeg", "video/mpeg"},
                {".mpg", "video/mpeg"},
                {".mpg4", "video/mp4"},
                {".mpga", "audio/mpeg"},
                {".msg", "application/vnd.ms-outlook"},
                {".ogg", "audio/ogg"},
                {".pdf", "application/pdf"},
                {".png", "image/png"},
                {".pps", "application/vnd.ms-powerpoint"},
                {".ppt", "application/vnd.ms-powerpoint"},
                {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {".prop", "text/plain"},
                {".rc", "text/plain"},
                {".rmvb", "audio/x-pn-realaudio"},
                {".rtf", "application/rtf"},
                {".sh", "text/plain"},
                {".tar", "application/x-tar"},
                {".tgz", "application/x-compressed"},
                {".txt", "text/plain"},
                {".wav", "audio/x-wav"},
                {".wma", "audio/x-ms-wma"},
                {".wmv", "video/x-ms-wmv"},
                {".wps", "application/vnd.ms-works"},
                {".xml", "text/plain"},
                {".z", "application/x-compress"},
                {".zip", "application/x-zip-compressed"},
                {"", "*/*"},
        };
    }
}
