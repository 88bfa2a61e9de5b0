/*
 * Computes the MD5 digest of a byte array and renders it as uppercase hexadecimal.
 */
package com.xh.xhcore.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具
 */
public final class XHEncryptUtil {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private XHEncryptUtil() {
    }

    /**
     * @return 数据的 MD5, 32 位大写十六进制
     */
    public static String encryptMD5ToString(byte[] data) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
            char[] out = new char[md5.length * 2];
            for (int i = 0; i < md5.length; i++) {
                // Each byte becomes two characters, high nibble first; the 0x0f mask drops sign
                // extension, so byte 0xA5 gives 'A' then '5'.
                out[i * 2] = HEX_DIGITS[(md5[i] >>> 4) & 0x0f];
                out[i * 2 + 1] = HEX_DIGITS[md5[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to support MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
