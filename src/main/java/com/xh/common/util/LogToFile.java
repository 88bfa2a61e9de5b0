/*
 * Appends timestamped log lines to one file, stu_log.log, inside a Logs directory. init must run
 * first: it picks the directory and deletes the existing file if it is larger than 3 MB. Until
 * init has run, every write is dropped and only a debug message is logged. The v, d, i, w and e
 * methods all go through one synchronized writeToFile, which opens the file in append mode on each
 * call. read and isBefore filter a log file down to the lines dated within the last few days.
 */
package com.xh.common.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.xh.common.base.XhApplication;
import com.xh.logutils.Log;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 将日志信息保存到手机
 */

public class LogToFile {
    private static String TAG = "LogToFile";
    private static String logPath = null;
    /**
     * The first ten characters of this pattern match isBefore's "yyyy-MM-dd" prefix, so lines
     * written here can be filtered by date. The formatter is shared, but it is only used inside
     * the synchronized writeToFile.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd_HH-mm-ss", Locale.US);
    private static Date date = new Date();
    private static final char VERBOSE = 'v';
    private static final char DEBUG = 'd';
    private static final char INFO = 'i';
    private static final char WARN = 'w';
    private static final char ERROR = 'e';
    /**
     * Equals 3,145,728 bytes, the size above which clearOldlog deletes the file.
     */
    public static final int THREE_M = 3*1024*1024;

    /**
     * 获取日志存放路径
     *
     * @param context
     * @param mUser
     */
    public static void init(Context context,CPVDUser mUser) {
        logPath = getFilePath(context,mUser)+"/Logs";
        XHLog.d(TAG,"logPath:"+logPath);
        // This runs after logPath is assigned because clearOldlog returns early while logPath is
        // null.
        clearOldlog();
    }

    private static String getFilePath(Context context, CPVDUser mUser) {
        String filePath;

        // 如果外部储存可用
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File externalFile = Environment.getExternalStorageDirectory();
            // Without a user, logs go to the internal files directory even when external storage
            // is available.
            if(mUser != null){
                filePath =  externalFile.getPath()+ File.separator+"zalnerex"+File.separator+mUser.getSchoolId()+File.separator+
                        XhApplication.getXHApplication().getPackageName()+File.separator+mUser.getUserId();
            }else{
                filePath = context.getFilesDir().getPath();
            }
        } else {
            filePath = context.getFilesDir().getPath();
        }
        return filePath;
    }

    public static void v(String tag, String msg) {
        writeToFile(VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        writeToFile(DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        writeToFile(INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        writeToFile(WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        writeToFile(ERROR, tag, msg);
    }

    private static synchronized void writeToFile(char type, String tag, String msg) {
        if (logPath == null) {
            Log.d(TAG, "logPath == null ，未初始化LogToFile");
            return;
        }
        String fileName = logPath+"/stu_log.log";
        // A line is the timestamp, the level character, the tag and the message, joined by single
        // spaces.
        String log = dateFormat.format(new Date()) + " " + type + " " + tag + " " + msg + "\n";

        File destDir = new File(logPath);
        // The directory is checked on every write, so it is recreated if it has been removed since
        // init.
        if (!destDir.exists()) {
            destDir.mkdirs();// 创建文件夹
        }

        BufferedWriter bw = null;
        try {

            // Append mode keeps earlier entries, and the stream is opened and closed once per
            // message.
            FileOutputStream fos = new FileOutputStream(fileName, true);
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            bw.write(log);
        } catch (FileNotFoundException fne) {
            fne.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing flushes the BufferedWriter; without it the buffered text could be lost.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 如果log大于3M 自动删除此文件
     */
    private static void clearOldlog() {
        if (logPath == null) {
            Log.d(TAG, "logPath == null ，未初始化LogToFile");
            return;
        }
        String fileName = logPath+"/stu_log.log";
        File file = new File(fileName);
        if (file.exists()) {
            // The size is only checked at init, so the file can grow past 3 MB during a session.
            // When it is over the limit, the whole file is deleted rather than trimmed.
            if (file.length() > THREE_M) {
                XHLog.d(TAG,"日志文件大于3M 自动删除，length:"+file.length());
                file.delete();
            }
        }
    }

    /**
     * 获取日志
     *
     * @return
     */
    private static String read(String filePath) {
        BufferedReader br = null;
        StringBuffer buf = new StringBuffer();
        String line = "";
        try {
            br = new BufferedReader(new FileReader(filePath));
            while ((line = br.readLine()) != null) {
                // Lines that isBefore reports as outside the last three days are skipped; the
                // remaining lines are kept in memory and returned as one string.
                if (isBefore(line,3))
                    continue;
                buf.append(line+"\n");

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        return buf.toString();
    }

    /**
     * 日志时间是否为划定时间
     *
     * @param content 一行日志
     * @return 非划定时间内的日志
     */
    private static boolean isBefore(String content,int day) {
        if (!TextUtils.isEmpty(content)) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // This is the number of milliseconds in a day, 86,400,000.
            long index = 60 * 60 * 24 * 1000;
            List<String> beforeList = new ArrayList<>();
            // The loop runs day+1 times, so day=3 yields the date strings for today and each of
            // the previous three days.
            for (int i = 0; i <= day; i++) {
                //时间是往前第i天
                Date beforeDate = new Date(System.currentTimeMillis() - index * i);
                String dateStr = dateFormat.format(beforeDate);
                beforeList.add(dateStr);
            }
            for (String dateStr : beforeList) {
                if (content.startsWith(dateStr)) {
                    return false;
                }
            }
            // Any non-empty line without one of those prefixes counts as old, including
            // continuation lines with no timestamp.
            return true;
        } else {
            XHLog.d(TAG,"content为空");
            return true;
        }
    }
}
