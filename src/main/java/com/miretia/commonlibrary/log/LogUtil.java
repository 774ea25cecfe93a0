/*
 * Wraps Android logcat so that long messages are not cut off. Each level method (d, e, i, v, w)
 * checks one shared static switch, splits the message with split into 3500-character chunks, and
 * logs either one line or several indexed lines. setLogAllowed flips that switch for every caller
 * in the process. file ignores the switch and writes a message to a text file at the external
 * storage root.
 */
package com.miretia.commonlibrary.log;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
  * description : 日志工具类
  */
public class LogUtil {
    /**
     * The on/off switch read by every level method. It starts enabled, and only setLogAllowed
     * changes it.
     */
    private static boolean mIsLogAllowed = true;

    public LogUtil() {
    }

    public static void d(final String tag, final String message) {
        if (mIsLogAllowed) {
            List<String> tempStrings = split(message, 3500);
            // split always returns at least one entry, so a short, null or empty message is logged
            // once under the plain tag.
            if (tempStrings.size() == 1) {
                Log.d(tag, tempStrings.get(0));
            } else {
                for (int i = 0; i < tempStrings.size(); i++) {
                    // With several chunks the index is appended to the tag. An 8000-character
                    // message appears as tag[0], tag[1] and tag[2], holding 3500, 3500 and 1000
                    // characters.
                    Log.d(tag + "[" + i + "]", tempStrings.get(i));
                }
            }

        }
    }

    public static void e(String message) {
        // Uses a fixed default tag for callers that pass only a message.
        e("FoxitReader", message);
    }

    public static void e(final String tag, final String message) {
        if (mIsLogAllowed) {
            List<String> tempStrings = split(message, 3500);
            if (tempStrings.size() == 1) {
                Log.e(tag, tempStrings.get(0));
            } else {
                for (int i = 0; i < tempStrings.size(); i++) {
                    Log.e(tag + "[" + i + "]", tempStrings.get(i));
                }
            }

        }
    }

    public static void file(String tag, String message) {
        try {
            File sdcardFile = Environment.getExternalStorageDirectory();
            if (sdcardFile != null) {
                // The FileOutputStream is opened without append, so each call replaces what
                // log.txt held before. The tag is not written.
                try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(new File(sdcardFile, "log.txt"))))) {
                    bw.write(message);
                    bw.flush();
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing storage permission, is printed and swallowed, so
            // callers never see an exception.
            e.printStackTrace();
        }

    }

    private static String getMsg(Object... objects) {
        StringBuilder stringBuilder = new StringBuilder();

        for (Object object : objects) {
            stringBuilder.append(object);
        }

        return stringBuilder.toString();
    }

    public static void i(final String tag, final String message) {
        if (mIsLogAllowed) {
            List<String> tempStrings = split(message, 3500);
            if (tempStrings.size() == 1) {
                Log.i(tag, tempStrings.get(0));
            } else {
                for (int i = 0; i < tempStrings.size(); i++) {
                    Log.i(tag + "[" + i + "]", tempStrings.get(i));
                }
            }

        }
    }

    public static void setLogAllowed(boolean isLogAllowed) {
        mIsLogAllowed = isLogAllowed;
        // The notice goes straight to Log.w rather than through w, so it still appears after the
        // switch has been turned off.
        if (!isLogAllowed) {
            Log.w("LOG", getMsg("log closed..."));
        }

    }

    /**
     * Returns a one-element list holding a marker text for null or empty input. This keeps
     * callers' get(0) valid. Every caller in this class passes 3500 as the chunk size.
     */
    public static List<String> split(final String message, int splitCount) {
        final List<String> list = new ArrayList<>();
        int size = 0;
        if (splitCount > 0) {
            size = splitCount;
        }
        if (message == null) {
            list.add("null");
            return list;
        } else if (message.length() == 0) {
            list.add("[empty string,length 0]");
            return list;
        }

        // Newlines are removed before chunking, so a multi-line message becomes one run of text
        // and each chunk counts only the characters that remain.
        final String tempString = message.replaceAll("\n", "");
        int start = 0, end;
        // The loop takes full chunks while the chunk end stays within the string. For exactly 7000
        // characters it adds 0–3500 and 3500–7000, then stops because the next end would be 10500.
        while ((end = start + size) - tempString.length() <= 0) {
            list.add(tempString.substring(start, end));
            start = end;
        }
        String result = tempString.substring(start, tempString.length());
        // The remainder is added only when it is nonempty, so an exact multiple of the chunk size
        // yields no trailing empty piece.
        if (result.length() > 0) {
            list.add(result);
        }

        return list;
    }

    public static void v(final String tag, final String message) {
        if (mIsLogAllowed) {
            List<String> tempStrings = split(message, 3500);
            if (tempStrings.size() == 1) {
                Log.v(tag, tempStrings.get(0));
            } else {
                for (int i = 0; i < tempStrings.size(); i++) {
                    Log.v(tag + "[" + i + "]", tempStrings.get(i));
                }
            }

        }
    }

    public static void w(final String tag, final String message) {
        if (mIsLogAllowed) {
            List<String> tempStrings = split(message, 3500);
            if (tempStrings.size() == 1) {
                Log.w(tag, tempStrings.get(0));
            } else {
                for (int i = 0; i < tempStrings.size(); i++) {
                    Log.w(tag + "[" + i + "]", tempStrings.get(i));
                }
            }

        }
    }
}
