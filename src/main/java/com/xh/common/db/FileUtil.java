/*
 * Builds per-school, per-user folders on external storage and answers file-name and existence
 * checks. The package name is read once from the application when the class is first used.
 * mSchoolId and mUserId are public statics that callers must set before building paths; if they
 * are still null, Java string concatenation puts the text null in their place. getBaseDatabasePath
 * and getBaseFilePath only compute strings, whereas getBaseStrokePath and getUnZipDbPath also
 * create folders or files.
 */
package com.xh.common.db;

import android.os.Environment;

import com.xh.common.base.XhApplication;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    private static final String TAG = "FileUtil";

    private static String mPackageName;
    public static String mSchoolId;
    public static String mUserId;

    static {
        mPackageName =  XhApplication.getXHApplication().getPackageName();
    }

    /**
     * Makes the folder chain if it is missing, without checking whether mkdirs succeeded. It only
     * returns a handle: the file itself is not created.
     */
    public static File createFile(String path, String strFileName) {
        File file = null;
        File fileDir = new File(path);
        //  文件夹不存在则创建
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        file = new File(path + File.separator + strFileName);

        return file;
    }

    public static final String DIR_ZALNEREX = "zalnerex";
    public static final String DIR_DATABASE = "databases";
    public static final String DIR_FILE = "filebases";
    public static final String DIR_STROKE = "stroke";

    /** base path + databases + package name + userId path */
    public static String getBaseDatabasePath() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        // Example: school 7 and user 42 give <external>/zalnerex/7/databases/<package>/42.
        String path = sdcardDir.getPath() + File.separator + DIR_ZALNEREX + File.separator + mSchoolId + File.separator + DIR_DATABASE + File.separator + mPackageName + File.separator + mUserId;
        XHLog.d(TAG,"759 database path=" + path);
        return path;
    }

    /** base path + filebases + package name + userId path */
    public static String getBaseFilePath() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        String path = sdcardDir.getPath() + File.separator + DIR_ZALNEREX + File.separator + mSchoolId + File.separator + DIR_FILE + File.separator + mPackageName+ File.separator + mUserId;
        return path;
    }

    /** base file path + name, created if missing; null without external storage */
    public static File getBaseStrokePath(String fileDir) {
        File file = null;
        // When external storage is not mounted, nothing is created and null is returned, so
        // callers must check for null.
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if(sdCardExist) {
            File dir = new File(FileUtil.getBaseFilePath());
            if(!dir.exists()) {
                dir.mkdirs();
            }
            String filePath =  FileUtil.getBaseFilePath() + File.separator + fileDir;
            file = new File(filePath);
            if(!file.exists()) {
                try {
                    // Makes an empty file if it is absent. On IOException the trace is printed and
                    // the handle is still returned, possibly pointing at a file that does not
                    // exist.
                    file.createNewFile();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    public static String getUnZipDbPath() {
        // No separator precedes "db": a base ending in .../42 gives .../42db/ with a trailing
        // separator, which is created if missing.
        String unzipPath = FileUtil.getBaseDatabasePath() + "db" + File.separator;
        File file = new File(unzipPath);
        if(!file.exists()) {
            file.mkdirs();
        }
        return unzipPath;
    }
	/**
	 * 根据下载 URL 获取文件名
	 * @param url 下载地址
	 * @return 文件名
	 */
	public static String getFileNameByUrl(String url) {
		if(url==null||url.length()==0){
			return "";
		}
		String fileName = "";
		// split drops trailing empty pieces, so "a/b/c.png" gives "c.png" and "a/b/" gives "b".
		// "/" gives an empty array, which the length check turns into an empty string.
		String[] index = url.split("/");
		if (index.length > 0) {
			fileName = index[index.length - 1];
		}
		return fileName;
	}

	/**
	 * 判断文件的绝对路径是否存在
	 * @param filePath  文件的绝对路径
	 * @return         文件是否存在
	 */
	public static boolean isFileExist(String filePath) {
		// Null, empty or whitespace-only paths count as not existing.
		if(filePath==null||"".equals(filePath.trim()))
			return false;
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * 判断文件是否存在
	 * @param fileName 文件的名称，如xxx.jpg
	 * @param targetDir 文件所在的目录绝对路径
	 * @return 文件是否存在
	 */
	public static boolean isFileExist(String targetDir, String fileName) {
		if(targetDir==null || fileName==null || "".equals(fileName.trim()) || "".equals(targetDir.trim()))
			return false;
		File file = new File(targetDir);
		File[] subFile = file.listFiles();
		// listFiles returns null when the folder is missing or is not a directory, and that is
		// reported as not found.
		if (subFile == null)
			return false;
		//判断同名文件是否存在
		for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
			// Only plain files are compared, so a folder with the same name does not count.
			if (!subFile[iFileLength].isDirectory()) {
				String filename = subFile[iFileLength].getName();
				// The given name is trimmed and lower-cased, then compared with each
				// entry's name, also lower-cased.
				if (fileName.trim().toLowerCase().equals(filename.toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}
}
