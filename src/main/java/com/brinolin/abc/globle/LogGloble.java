package com.brinolin.abc.globle;

import android.util.Log;

/**
 * @Description：日志类
 */
public class LogGloble {

    /**
     * @Description：VERBOSE普通输出
     * @param tag 日志标签
     * @param msg 输出日志信息
     * @param tr TraceInfo错误
     */
    public static void v(String tag, String msg, Throwable tr) {
        // A null msg is dropped silently, and tag and tr are passed through unchanged.
        if (msg != null && ConstantGloble.LOG_FLAG_VERBOSE) {
            Log.v(tag, msg, tr);
        }
    }

    /**
     * @Description：VERBOSE普通输出
     * @param tag 日志标签
     * @param msg 输出日志信息
     */
    public static void v(String tag, String msg) {
        if (msg != null && ConstantGloble.LOG_FLAG_VERBOSE) {
            Log.v(tag, msg);
        }
    }

    /**
     * @Description：DEBUG输出
     * @param tag 日志标签
     * @param msg 输出日志信息
     * @param tr TraceInfo信息
     */
    public static void d(String tag, String msg, Throwable tr) {
        // The flags are fixed when ConstantGloble loads, so changing the level takes a rebuild and
        // cannot be switched at runtime.
        if (msg != null && ConstantGloble.LOG_FLAG_DEBUG) {
            Log.d(tag, msg, tr);
        }
    }

    /**
     * @Description：DEBUG输出
     * @param tag 日志标签
     * @param msg 输出日志信息
     */
    public static void d(String tag, String msg) {
        if (msg != null && ConstantGloble.LOG_FLAG_DEBUG) {
            Log.d(tag, msg);
        }
    }

    /**
     * @Description：INFO输出
     * @param tag 日志标签
     * @param msg 输出日志信息
     */
    public static void i(String tag, String msg) {
        if (msg != null && ConstantGloble.LOG_FLAG_INFO) {
            Log.i(tag, msg);
        }
    }

    /**
     * @Description：INFO输出
     * @param tag 日志标签
     * @param msg 输出日志信息
     * @param tr TraceInfo信息
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (msg != null && ConstantGloble.LOG_FLAG_INFO) {
            Log.i(tag, msg, tr);
        }
    }

    /**
     * @Description：警告日志输出
     * @param tag 日志标签
     * @param msg 输出日志信息
     */
    public static void w(String tag, String msg) {
        if (msg != null && ConstantGloble.LOG_FLAG_WARN) {
            Log.w(tag, msg);
        }
    }

    /**
     * @Description：警告日志输出
     * @param tag 日志标签
     * @param msg 输出日志信息
     * @param tr TraceInfo信息
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (msg != null && ConstantGloble.LOG_FLAG_WARN) {
            Log.w(tag, msg, tr);
        }
    }

    /**
     * @Description：错误日志输出 (以WARN级别输出)
     * @param tag 日志标签
     * @param msg 输出日志信息
     */
    public static void e(String tag, String msg) {
        // This is gated by the ERROR flag but written with Log.w. With LOG_LEVER "error", w()
        // prints nothing while this still emits at WARN priority, and a logcat view filtered to
        // error priority hides it.
        if (msg != null && ConstantGloble.LOG_FLAG_ERROR) {
            Log.w(tag, msg);
        }
    }

    /**
     * @Description：错误日志输出 (以WARN级别输出)
     * @param tag 日志标签
     * @param msg 输出日志信息
     * @param tr TraceInfo错误
     */
    public static void e(String tag, String msg, Throwable tr) {
        // This uses the same gate and the same WARN priority as the two-argument e().
        if (msg != null && ConstantGloble.LOG_FLAG_ERROR) {
            Log.w(tag, msg, tr);
        }
    }

}
