package com.xh.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.http.RequestUrls;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.zalnerex.greendao.ClassListDao;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommonUtil {
    /**
     * Background of the full-screen progress dialog.
     */
    public static final String FULL_PROGRESS_COLOR = "#66000000";
    /**
     * Preference file of the values kept through put and the getters below.
     */
    private static final String FILE_NAME = "share_data";
    /**
     * Setting that selects the copy_ layouts made for the special device.
     */
    private static final String KEY_SPECIAL_DEVICE = "specialDevice";

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The service a course's requests go to: the classroom box for an in-school (micro) course,
     * otherwise the cloud classroom service.
     */
    public static String getRequestServerType(String classId) {
        ClassList classList = null;
        if (!TextUtils.isEmpty(classId)) {
            classList = DbUtil.getClassListService().queryBuilder()
                    .where(ClassListDao.Properties.CourseId.eq(classId)).unique();
        }
        if (classList != null && classList.getMicroCourse()) {
            return RequestUrls.getExchangeServiceID(RequestUrls.BOX_SERVICE_ID);
        }
        return RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID);
    }

    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Long, Float or Boolean under key; any other value is stored as its
     * text, and null as an empty string.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? "" : value.toString());
        }
        editor.apply();
    }

    /**
     * Returns the stored string, or "" when none is stored.
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static boolean specialDevice() {
        return getBoolean(XhApplication.getXHApplication(), KEY_SPECIAL_DEVICE);
    }

    /**
     * Joins the items with commas, e.g. [a, b] gives "a,b".
     */
    public static String list2String(List<String> list) {
        return TextUtils.join(",", list);
    }

    /**
     * The Chinese day of the week, e.g. "一" for a Monday.
     */
    public static String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Two-digit minute, e.g. 5 gives "05".
     */
    public static String getMinute(int minute) {
        return minute < 10 ? "0" + minute : String.valueOf(minute);
    }

    /**
     * Whether the code is a business error of the server, whose message is meant for the user.
     */
    public static boolean serviceCodeError(int code) {
        return code >= ErrorCodeConstants.SERVER_MINE_ERORR_CODE && code <= ErrorCodeConstants.SERVER_MAX_ERORR_CODE;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void hintKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
