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

/**
 * Static file helpers for size and time formatting, suffix and MIME lookup, list de-duplication
 * and click throttling.
 */
public class PDFUtil {
    /**
     * Rows are {suffix with leading dot, MIME type}. They are filled once in the static block at
     * the end of the class and only read afterwards.
     */
    private static final String[][] MIME_MapTable;
    // 双击事件
    private static long lastClickTime;

    /**
     * description : 格式化文件的大小
     */
    public static String FormetFileSize(long fileS) {//文件大小，字节单位，B,K,M,G
        // Steps of 1024 with two decimals, e.g. 500 → "500.00B", 1536 → "1.50KB", 1048576 →
        // "1.00MB".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        // Zero returns early because "#.00" would print it as ".00".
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
     * A missing file still yields an object: File.length() gives 0 and lastModified() gives 0,
     * which formats as the epoch in local time.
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
        Calendar cal = Calendar.getInstance();
        long time = f.lastModified();
        // Uses the device's default time zone. A new formatter per call means no SimpleDateFormat
        // instance is shared between threads.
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
        long size = 0;
        // Null and non-existent files both report 0, so 0 does not tell a missing file from an
        // empty one.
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

    /**
     * Returns the text after the last dot, without the dot, e.g. "a.tar.gz" → "gz" and "name." →
     * "". Null, "" and names without a dot give "".
     */
    public static String getFileType(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            Log.d("print", "paramString---->null");
            return "";
        }
        Log.d("print", "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            Log.d("print", "i <= -1");
            return "";
        }
        String str = paramString.substring(i + 1);
        Log.d("print", "paramString.substring(i + 1)------>" + str);
        return str;
    }

    /**
     * True when the previous call was less than 800 ms ago. The time is stored on every call,
     * rejected ones included, so taps 500 ms apart keep returning true. The first call returns
     * false because lastClickTime starts at 0.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= 800) {
            flag = false;
        }
        lastClickTime = currentTime;
        return flag;
    }

    /**
     * Without a dot the whole string comes back ("abc" → "abc"); "a.pdf" → "pdf". Throws on null.
     */
    public static String parseFormat(String dataString) {
        return dataString.substring(dataString.lastIndexOf(".") + 1);
    }

    /**
     * Returns the text after the last "/". A path without "/" comes back unchanged, and one ending
     * in "/" gives "".
     */
    public static String parseName(String dataString) {
        String s = null;
        try {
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
        // LinkedHashSet keeps the first occurrence of each element in the original order.
        // Duplicates are decided by SearchFileInfo's equals and hashCode. The list is changed in
        // place.
        LinkedHashSet<SearchFileInfo> hs = new LinkedHashSet<>(list.size());
        hs.addAll(list);
        list.clear();
        list.addAll(hs);
    }

    /*
     *去除LinkedList中的重复数据*/
    public static void removeDuplicate2(LinkedList<SearchFileInfo> list) {
        // Same result as removeDuplicate: first occurrences kept, original order, list changed in
        // place.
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

    public static LinkedList<SearchFileInfo> removeSame(LinkedList<SearchFileInfo> list) {
        // Leaves the argument untouched and returns a new list. Only equals() is used, not
        // hashCode(), and each contains() scans the list, so cost grows with the square of the
        // size.
        LinkedList<SearchFileInfo> listNew = new LinkedList<>();
        for (SearchFileInfo str : list) {
            if (!listNew.contains(str)) {
                listNew.add(str);
            }
        }
        return listNew;
    }



    /**
     * Chars 0–255 are kept as they are. Every other char becomes the percent-encoded bytes of its
     * UTF-8 form, e.g. '中' → "%E4%B8%AD". ASCII such as spaces or '%' is not escaped.
     */
    public static String toUtf8String(String input) // 汉字转为字符串工具类
    {
        StringBuffer buff = new StringBuffer();
        char c;
        for (int i = 0; i < input.length(); i++) {
            c = input.charAt(i);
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
                    int k = b[j];

                    // Java bytes are signed. Adding 256 turns e.g. -28 into 228, so toHexString
                    // gives "E4" rather than "FFFFFFE4".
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
        String end = fName.substring(dotIndex, fName.length()).toLowerCase();
        if (end == "") {
            return type;
        }
        // The loop does not stop at a match, so if a suffix appears twice the later row wins.
        for (int i = 0; i < MIME_MapTable.length; i++) {// 通过遍历取得当前后缀对应类型
            if (end.equals(MIME_MapTable[i][0])) {
                type = MIME_MapTable[i][1];
            }
        }
        return type;
    }

    static {
        // The array length must equal the number of rows filled below. An unfilled slot stays
        // null, and getMIMEType would throw on it.
        String[][] mimeTable = new String[66][];
        String[] entry1 = new String[2];
        entry1[0] = ".3gp";
        entry1[1] = "video/3gpp";
        mimeTable[0] = entry1;

        String[] entry2 = new String[2];
        entry2[0] = ".apk";
        entry2[1] = "application/vnd.android.package-archive";
        mimeTable[1] = entry2;

        String[] entry3 = new String[2];
        entry3[0] = ".asf";
        entry3[1] = "video/x-ms-asf";
        mimeTable[2] = entry3;

        String[] entry4 = new String[2];
        entry4[0] = ".avi";
        entry4[1] = "video/x-msvideo";
        mimeTable[3] = entry4;

        String[] entry5 = new String[2];
        entry5[0] = ".bin";
        entry5[1] = "application/octet-stream";
        mimeTable[4] = entry5;

        String[] entry6 = new String[2];
        entry6[0] = ".bmp";
        entry6[1] = "image/bmp";
        mimeTable[5] = entry6;

        String[] entry7 = new String[2];
        entry7[0] = ".c";
        entry7[1] = "text/plain";
        mimeTable[6] = entry7;

        String[] entry8 = new String[2];
        entry8[0] = ".class";
        entry8[1] = "application/octet-stream";
        mimeTable[7] = entry8;

        String[] entry9 = new String[2];
        entry9[0] = ".conf";
        entry9[1] = "text/plain";
        mimeTable[8] = entry9;

        String[] entry10 = new String[2];
        entry10[0] = ".cpp";
        entry10[1] = "text/plain";
        mimeTable[9] = entry10;

        String[] entry11 = new String[2];
        entry11[0] = ".doc";
        entry11[1] = "application/msword";
        mimeTable[10] = entry11;

        String[] entry12 = new String[2];
        entry12[0] = ".docx";
        entry12[1] = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        mimeTable[11] = entry12;

        String[] entry13 = new String[2];
        entry13[0] = ".xls";
        entry13[1] = "application/vnd.ms-excel";
        mimeTable[12] = entry13;

        String[] entry14 = new String[2];
        entry14[0] = ".xlsx";
        entry14[1] = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        mimeTable[13] = entry14;

        String[] entry15 = new String[2];
        entry15[0] = ".exe";
        entry15[1] = "application/octet-stream";
        mimeTable[14] = entry15;

        String[] entry16 = new String[2];
        entry16[0] = ".gif";
        entry16[1] = "image/gif";
        mimeTable[15] = entry16;

        String[] entry17 = new String[2];
        entry17[0] = ".gtar";
        entry17[1] = "application/x-gtar";
        mimeTable[16] = entry17;

        String[] entry18 = new String[2];
        entry18[0] = ".gz";
        entry18[1] = "application/x-gzip";
        mimeTable[17] = entry18;

        String[] entry19 = new String[2];
        entry19[0] = ".h";
        entry19[1] = "text/plain";
        mimeTable[18] = entry19;

        String[] entry20 = new String[2];
        entry20[0] = ".htm";
        entry20[1] = "text/html";
        mimeTable[19] = entry20;

        String[] entry21 = new String[2];
        entry21[0] = ".html";
        entry21[1] = "text/html";
        mimeTable[20] = entry21;

        String[] entry22 = new String[2];
        entry22[0] = ".jar";
        entry22[1] = "application/java-archive";
        mimeTable[21] = entry22;

        String[] entry23 = new String[2];
        entry23[0] = ".java";
        entry23[1] = "text/plain";
        mimeTable[22] = entry23;

        String[] entry24 = new String[2];
        entry24[0] = ".jpeg";
        entry24[1] = "image/jpeg";
        mimeTable[23] = entry24;

        String[] entry25 = new String[2];
        entry25[0] = ".jpg";
        entry25[1] = "image/jpeg";
        mimeTable[24] = entry25;

        String[] entry26 = new String[2];
        entry26[0] = ".js";
        entry26[1] = "application/x-javascript";
        mimeTable[25] = entry26;

        String[] entry27 = new String[2];
        entry27[0] = ".log";
        entry27[1] = "text/plain";
        mimeTable[26] = entry27;

        String[] entry28 = new String[2];
        entry28[0] = ".m3u";
        entry28[1] = "audio/x-mpegurl";
        mimeTable[27] = entry28;

        String[] entry29 = new String[2];
        entry29[0] = ".m4a";
        entry29[1] = "audio/mp4a-latm";
        mimeTable[28] = entry29;

        String[] entry30 = new String[2];
        entry30[0] = ".m4b";
        entry30[1] = "audio/mp4a-latm";
        mimeTable[29] = entry30;

        String[] entry31 = new String[2];
        entry31[0] = ".m4p";
        entry31[1] = "audio/mp4a-latm";
        mimeTable[30] = entry31;

        String[] entry32 = new String[2];
        entry32[0] = ".m4u";
        entry32[1] = "video/vnd.mpegurl";
        mimeTable[31] = entry32;

        String[] entry33 = new String[2];
        entry33[0] = ".m4v";
        entry33[1] = "video/x-m4v";
        mimeTable[32] = entry33;

        String[] entry34 = new String[2];
        entry34[0] = ".mov";
        entry34[1] = "video/quicktime";
        mimeTable[33] = entry34;

        String[] entry35 = new String[2];
        entry35[0] = ".mp2";
        entry35[1] = "audio/x-mpeg";
        mimeTable[34] = entry35;

        String[] entry36 = new String[2];
        entry36[0] = ".mp3";
        entry36[1] = "audio/x-mpeg";
        mimeTable[35] = entry36;

        String[] entry37 = new String[2];
        entry37[0] = ".mp4";
        entry37[1] = "video/mp4";
        mimeTable[36] = entry37;

        String[] entry38 = new String[2];
        entry38[0] = ".mpc";
        entry38[1] = "application/vnd.mpohun.certificate";
        mimeTable[37] = entry38;

        String[] entry39 = new String[2];
        entry39[0] = ".mpe";
        entry39[1] = "video/mpeg";
        mimeTable[38] = entry39;

        String[] entry40 = new String[2];
        entry40[0] = ".mpeg";
        entry40[1] = "video/mpeg";
        mimeTable[39] = entry40;

        String[] entry41 = new String[2];
        entry41[0] = ".mpg";
        entry41[1] = "video/mpeg";
        mimeTable[40] = entry41;

        String[] entry42 = new String[2];
        entry42[0] = ".mpg4";
        entry42[1] = "video/mp4";
        mimeTable[41] = entry42;

        String[] entry43 = new String[2];
        entry43[0] = ".mpga";
        entry43[1] = "audio/mpeg";
        mimeTable[42] = entry43;

        String[] entry44 = new String[2];
        entry44[0] = ".msg";
        entry44[1] = "application/vnd.ms-outlook";
        mimeTable[43] = entry44;

        String[] entry45 = new String[2];
        entry45[0] = ".ogg";
        entry45[1] = "audio/ogg";
        mimeTable[44] = entry45;

        String[] entry46 = new String[2];
        entry46[0] = ".pdf";
        entry46[1] = "application/pdf";
        mimeTable[45] = entry46;

        String[] entry47 = new String[2];
        entry47[0] = ".png";
        entry47[1] = "image/png";
        mimeTable[46] = entry47;

        String[] entry48 = new String[2];
        entry48[0] = ".pps";
        entry48[1] = "application/vnd.ms-powerpoint";
        mimeTable[47] = entry48;

        String[] entry49 = new String[2];
        entry49[0] = ".ppt";
        entry49[1] = "application/vnd.ms-powerpoint";
        mimeTable[48] = entry49;

        String[] entry50 = new String[2];
        entry50[0] = ".pptx";
        entry50[1] = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        mimeTable[49] = entry50;

        String[] entry51 = new String[2];
        entry51[0] = ".prop";
        entry51[1] = "text/plain";
        mimeTable[50] = entry51;

        String[] entry52 = new String[2];
        entry52[0] = ".rc";
        entry52[1] = "text/plain";
        mimeTable[51] = entry52;

        String[] entry53 = new String[2];
        entry53[0] = ".rmvb";
        entry53[1] = "audio/x-pn-realaudio";
        mimeTable[52] = entry53;

        String[] entry54 = new String[2];
        entry54[0] = ".rtf";
        entry54[1] = "application/rtf";
        mimeTable[53] = entry54;

        String[] entry55 = new String[2];
        entry55[0] = ".sh";
        entry55[1] = "text/plain";
        mimeTable[54] = entry55;

        String[] entry56 = new String[2];
        entry56[0] = ".tar";
        entry56[1] = "application/x-tar";
        mimeTable[55] = entry56;

        String[] entry57 = new String[2];
        entry57[0] = ".tgz";
        entry57[1] = "application/x-compressed";
        mimeTable[56] = entry57;

        String[] entry58 = new String[2];
        entry58[0] = ".txt";
        entry58[1] = "text/plain";
        mimeTable[57] = entry58;

        String[] entry59 = new String[2];
        entry59[0] = ".wav";
        entry59[1] = "audio/x-wav";
        mimeTable[58] = entry59;

        String[] entry60 = new String[2];
        entry60[0] = ".wma";
        entry60[1] = "audio/x-ms-wma";
        mimeTable[59] = entry60;

        String[] entry61 = new String[2];
        entry61[0] = ".wmv";
        entry61[1] = "video/x-ms-wmv";
        mimeTable[60] = entry61;

        String[] entry62 = new String[2];
        entry62[0] = ".wps";
        entry62[1] = "application/vnd.ms-works";
        mimeTable[61] = entry62;

        String[] entry63 = new String[2];
        entry63[0] = ".xml";
        entry63[1] = "text/plain";
        mimeTable[62] = entry63;

        String[] entry64 = new String[2];
        entry64[0] = ".z";
        entry64[1] = "application/x-compress";
        mimeTable[63] = entry64;

        String[] entry65 = new String[2];
        entry65[0] = ".zip";
        entry65[1] = "application/x-zip-compressed";
        mimeTable[64] = entry65;

        String[] entry66 = new String[2];
        entry66[0] = "";
        entry66[1] = "*/*";
        mimeTable[65] = entry66;
        MIME_MapTable = mimeTable;
    }
}
