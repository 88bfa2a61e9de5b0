/*
 * File helpers for turning a path into a File, creating directories, clearing a directory
 * recursively, listing files by suffix and reading a whole file. A null or blank path becomes null
 * in getFileByPath. createOrExistsDir and deleteFile then return false, listing and reading return
 * null, and deleteFilesInDir returns true for a null directory.
 */
package com.xh.xhcore.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具
 */
public final class XHFileUtil {

    private XHFileUtil() {
    }

    public static File getFileByPath(String filePath) {
        // trim makes a whitespace-only path count as blank.
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }

    /**
     * 目录存在, 或不存在时创建成功, 返回 true; 同名文件存在时返回 false
     */
    public static boolean createOrExistsDir(File dir) {
        // An existing path succeeds only if it is a directory; a missing one is created together
        // with any missing parents.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * 删除文件, 文件不存在也算成功
     */
    public static boolean deleteFile(String filePath) {
        File file = getFileByPath(filePath);
        // A missing file counts as deleted, and an existing directory returns false without being
        // deleted.
        return file != null && (!file.exists() || (file.isFile() && file.delete()));
    }

    /**
     * 删除目录下的所有文件和子目录, 目录本身保留
     */
    public static boolean deleteFilesInDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        boolean result = true;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subdirectories are emptied first because File.delete fails on a non-empty
                    // directory; the && skips deleting a directory whose contents could not all be
                    // removed.
                    result &= deleteFilesInDir(file) && file.delete();
                } else {
                    // &= keeps going after a failure, so everything deletable is removed but the
                    // result is false if any entry failed.
                    result &= file.delete();
                }
            }
        }
        return result;
    }

    /**
     * @return 目录下 (不含子目录) 文件名以 suffix 结尾的文件, 目录不存在时为 null
     */
    public static List<File> listFilesInDirWithFilter(String dirPath, String suffix) {
        File dir = getFileByPath(dirPath);
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        List<File> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The match ignores case, so suffix ".txt" matches "A.TXT".
                if (file.getName().toUpperCase().endsWith(suffix.toUpperCase())) {
                    list.add(file);
                }
            }
        }
        return list;
    }

    public static String readFile2String(String filePath, String charsetName) {
        return readFile2String(getFileByPath(filePath), charsetName);
    }

    /**
     * @return 文件内容, 文件不存在或读取失败时为 null
     */
    public static String readFile2String(File file, String charsetName) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            // A null charset decodes the bytes with the platform default.
            return charsetName == null ? os.toString() : os.toString(charsetName);
        } catch (IOException e) {
            XHLog.e("XHFileUtil", "readFile2String " + file + ": " + e.getMessage());
            return null;
        } finally {
            // Close errors are ignored, so content that was already read is still returned.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
