/*
 * Filters text typed into an editable field. Each inserted UTF-16 char is checked on its own, and
 * the inserted text is cut off at the first char that isEmojiCharacter rejects. Both methods log
 * their input through XHLog on every call. The constants are the bounds and single values used by
 * the ordered checks.
 */
package com.xh.common.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.xh.xhcore.common.util.XHLog;

public class EmojoInputFilter implements InputFilter {

    private static final String TAG = "Filter";
    public static final int EMOJI_0X1F201 = 0x1F201;
    public static final int EMOJI_0X3400 = 0x3400;
    public static final int EMOJI_0X1F19A = 0x1F19A;
    public static final int EMOJI_0X24C2 = 0x24C2;
    public static final int EMOJI_0X2702 = 0x2702;
    public static final int EMOJI_0X27B0 = 0x27B0;
    public static final int EMOJI_0XD83D = 0xD83D;
    public static final int EMOJI_0XD83C = 0xD83C;
    public static final int EMOJI_0X231A = 0x231A;
    public static final int EMOJI_0X23F3 = 0x23F3;
    public static final int EMOJI_0X231B = 0x231B;
    public static final int EMOJI_0X23F0 = 0x23F0;
    public static final int EMOJI_0X1F680 = 0x1F680;
    public static final int EMOJI_0X1F6C0 = 0x1F6C0;
    public static final int EMOJI_0X1F6C5 = 0x1F6C5;
    public static final int EMOJI_0X1F251 = 0x1F251;
    public static final int EMOJI_0X1F600 = 0x1F600;
    public static final int EMOJI_0X1F64F = 0x1F64F;
    public static final int EMOJI_0X1F681 = 0x1F681;
    public static final int EMOJI_0X1F601 = 0x1F601;
    public static final int EMOJI_0X9FCC = 0x9FCC;
    public static final int EMOJI_0X4E00 = 0x4E00;
    public static final int EMOJI_0X4DB5 = 0x4DB5;
    public static final int EMOJI_0X3002 = 0x3002;
    public static final int EMOJI_0X1F30D = 0x1F30D;
    public static final int EMOJI_0X1F567 = 0x1F567;
    public static final int EMOJI_0X1F636 = 0x1F636;


    /**
     * 返回true表示字符允许输入, 表情符号及非法字符返回false
     */
    static boolean isEmojiCharacter(char codePoint) {
        // The first matching branch decides the result, so an accept above wins over any later
        // reject range. Anything matching no branch falls to the final allow-list: 0x0, tab, LF,
        // CR, 0x20–0xD7FF, 0xE000–0xFFFD and 0x10000–0x10FFFF. For example, 'A' (0x41) passes
        // every reject test and is allowed by the 0x20–0xD7FF range. A value from 0xD800 to 0xDFFF
        // other than 0xD83C or 0xD83D matches no allowed range and returns false.
        XHLog.d(TAG, "0057 c=" + Integer.toHexString(codePoint));
        // Order matters here. The CJK ranges and 0x3002 are accepted before the reject ranges
        // below are checked.
        if (codePoint >= EMOJI_0X4E00 && codePoint <= EMOJI_0X9FCC) {
            return true;
        } else if (codePoint >= EMOJI_0X3400 && codePoint <= EMOJI_0X4DB5) {
            return true;
        } else if (codePoint == EMOJI_0X3002) {
            return true;
        } else if (codePoint == EMOJI_0XD83C || codePoint == EMOJI_0XD83D || codePoint == EMOJI_0X231A || codePoint == EMOJI_0X23F3 || codePoint == EMOJI_0X231B || codePoint == EMOJI_0X23F0) {
            return false;
        } else if ((codePoint >= EMOJI_0X1F601) && (codePoint <= EMOJI_0X1F64F)) {
            return false;
        } else if ((codePoint >= EMOJI_0X2702) && (codePoint <= EMOJI_0X27B0)) {
            return false;
        } else if ((codePoint >= EMOJI_0X1F680) && (codePoint <= EMOJI_0X1F6C0)) {
            return false;
        } else if ((codePoint >= EMOJI_0X24C2) && (codePoint <= 0x2BFF)) {
            return false;
        } else if ((codePoint >= EMOJI_0X1F201) && (codePoint <= EMOJI_0X1F251)) {
            return false;
        } else if ((codePoint >= EMOJI_0X1F600) && (codePoint <= EMOJI_0X1F636)) {
            return false;
        } else if ((codePoint >= EMOJI_0X1F681) && (codePoint <= EMOJI_0X1F6C5)) {
            return false;
        } else if ((codePoint >= EMOJI_0X1F30D) && (codePoint <= EMOJI_0X1F567)) {
            return false;
        } else return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));

    }

    /**
     * Returning source keeps the insertion as is. Returning a shorter subsequence or "" replaces
     * the insertion with it, so text after the first rejected char is dropped too.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        XHLog.d(TAG, "0038 s=" + source + " des=" + dest + " start=" + start + " end=" + end);
        for (int i = start; i < end; i++) {
            if (!isEmojiCharacter(source.charAt(i))) {
                // Example: inserting "ab" plus a rejected char plus "c" with start 0 stops at i=2
                // and returns "ab". If the very first char is rejected, nothing is inserted.
                if (start < i) {
                    return source.subSequence(start, i);
                } else {
                    return "";
                }
            }
        }
        return source;
    }


}
