/*
 * Wraps android.util.Log with a global level gate and splits long messages into rows of at most
 * mRowLength characters, one Log call per row. printMessage passes text, or a framed stack trace,
 * to the file helper for a date-named .txt file in a LOG folder under the package-named path from
 * getSDPath. Every setting is a public static field shared by the whole process.
 */
package my.function_library.HelperClass.Model;

import android.text.TextUtils;
import android.util.Log;

import java.util.Date;

import my.function_library.HelperClass.HelperManager;

public class LogUtils {

    public static final int VERBOSE = 2;//设置当前日志输出级别。默认允许VERBOSE等级的log
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;
    /**
     * Each level method returns early when this is below its own level, so a method logs only when
     * mMaxLevel is at least the constant it checks; setMaxLevel changes this for every caller.
     */
    public static int mMaxLevel = VERBOSE;
    /**
     * Only messages longer than this are split, so a message of exactly this length is logged
     * whole.
     */
    public static int mRowLength = 3000;//系统对一行容量的最大显示数,超过不显示

    public static int getMaxLevel() {
        return mMaxLevel;
    }

    public static void setMaxLevel(int mMaxLevel) {
        LogUtils.mMaxLevel = mMaxLevel;
    }

    public static void v(String tag, String msg)
    {
        if (TextUtils.isEmpty(msg) || mMaxLevel < VERBOSE) return;
        if(msg.length() > mRowLength)
        {
            // Null and empty messages were already dropped. For a 7000-character message with rows
            // of 3000, chunkCount is 2, giving rows 0 to 3000 and 3000 to 6000; the last pass
            // finds max 9000 past the end and logs the rest from 6000.
            int chunkCount = msg.length() / mRowLength;
            for (int i = 0; i <= chunkCount; i++)
            {
                int max = mRowLength * (i + 1);
                if(max >= msg.length())
                {
                    Log.v(tag, msg.substring(mRowLength * i));
                }
                else
                {
                    Log.v(tag, msg.substring(mRowLength * i, max));
                }
            }
        }
        else
        {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg)
    {
        // Splits rows the same way as v, gated on DEBUG.
        if (TextUtils.isEmpty(msg) || mMaxLevel < DEBUG) return;
        if(msg.length() > mRowLength)
        {
            int chunkCount = msg.length() / mRowLength;
            for (int i = 0; i <= chunkCount; i++)
            {
                int max = mRowLength * (i + 1);
                if(max >= msg.length())
                {
                    Log.d(tag, msg.substring(mRowLength * i));
                }
                else
                {
                    Log.d(tag, msg.substring(mRowLength * i, max));
                }
            }
        }
        else
        {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg)
    {
        // Same as v, but gated on INFO and written with Log.i.
        if (TextUtils.isEmpty(msg) || mMaxLevel < INFO) return;
        if(msg.length() > mRowLength)
        {
            int chunkCount = msg.length() / mRowLength;
            for (int i = 0; i <= chunkCount; i++)
            {
                int max = mRowLength * (i + 1);
                if(max >= msg.length())
                {
                    Log.i(tag, msg.substring(mRowLength * i));
                }
                else
                {
                    Log.i(tag, msg.substring(mRowLength * i, max));
                }
            }
        }
        else
        {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg)
    {
        // Same as v, but gated on WARN and written with Log.w.
        if (TextUtils.isEmpty(msg) || mMaxLevel < WARN) return;
        if(msg.length() > mRowLength)
        {
            int chunkCount = msg.length() / mRowLength;
            for (int i = 0; i <= chunkCount; i++)
            {
                int max = mRowLength * (i + 1);
                if(max >= msg.length())
                {
                    Log.w(tag, msg.substring(mRowLength * i));
                }
                else
                {
                    Log.w(tag, msg.substring(mRowLength * i, max));
                }
            }
        }
        else
        {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg)
    {
        // Same as v, but gated on ERROR and written with Log.e.
        if (TextUtils.isEmpty(msg) || mMaxLevel < ERROR) return;
        if(msg.length() > mRowLength)
        {
            int chunkCount = msg.length() / mRowLength;
            for (int i = 0; i <= chunkCount; i++)
            {
                int max = mRowLength * (i + 1);
                if(max >= msg.length())
                {
                    Log.e(tag, msg.substring(mRowLength * i));
                }
                else
                {
                    Log.e(tag, msg.substring(mRowLength * i, max));
                }
            }
        }
        else
        {
            Log.e(tag, msg);
        }
    }

    /**
     * Returns false for an empty message without touching storage; otherwise it returns what
     * setData reports. Calls made on the same formatted date pass the same file name.
     */
    public static boolean printMessage(String msg){
        if(TextUtils.isEmpty(msg)) return false;

        String packagename = HelperManager.getAppConfigHelper().getAppPackageName();
        String path = HelperManager.getFileHelper().getSDPath("/" + packagename + "/" + "LOG" + "/");
        String datetime = HelperManager.getFormatHelper().dateToString(new Date());
        return HelperManager.getFileHelper().setData(path, datetime + ".txt", true, msg);
    }

    public static boolean printMessage(Exception error){
        if(error == null)
            return false;
        String logdatetime = HelperManager.getFormatHelper().dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        // Stack-trace newlines become CRLF to match the CRLF separators around them, and the
        // header carries a timestamp to the second.
        String msg = Log.getStackTraceString(error).replace("\n", "\r\n");

        return printMessage("\r\n\r\n==============" + logdatetime + "====================\r\n\r\n"
                + msg
                + "\r\n\r\n==============");
    }

    /* 用Debug日志格式化输出异常 */

    public static void printError(Throwable error)
    {
        if (error != null)
        {
            // Goes through d, so the trace is subject to the DEBUG gate and to row splitting.
            LogUtils.d("debug", android.util.Log.getStackTraceString(error));
        }

    }
}
