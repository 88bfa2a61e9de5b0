/*
 * Downloads a class's slide deck archive, unpacks it into a per-class folder under the base file
 * path, and records that folder on the class's database row. downloadPPT first resolves the given
 * url through FileUtil.getBoxUrlOther. Both its error branch and its success branch then download
 * with CacheUtil and run the same unpack steps. The extractor is chosen by the archive's detected
 * type, and every unpack ends in unZipSuccess or unZipFailClear. The caller's callback receives
 * progress, then either the folder path or a failure with errorCode2001, errorCode2002,
 * errorCode2003 or the downloader's own code.
 */
package com.xh.ztktstudent.classroom.model.impl;

import android.support.annotation.Nullable;

import com.xh.common.db.DbUtil;
import com.xh.common.db.FileUtil;
import com.xh.common.util.BaseChainCallBack;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.CallBack;
import com.xh.common.util.ErrorCodeConstants;
import com.xh.common.util.FileType;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.classroom.model.IpptModel;
import com.zalnerex.greendao.ClassListDao;
import com.zalnerex.service.box.BoxServer;

import java.io.File;

public class PptModel implements IpptModel {
    private static final String TAG = "PptModel";

    @Override
    public void downloadPPT(String url, final String classId, final BaseChainCallBack callBack){
        // onError takes its third argument s2 as the download url, while onNext takes its value s;
        // the steps after that are identical.
        com.xh.common.util.FileUtil.getBoxUrlOther(url, new BoxServer.Callback<String>() {
            @Override
            public void onError(int i, String s1, @Nullable String s2) {
                XHLog.d("getBoxUrlOther","i:"+i+",s1:"+s1+",s2:"+s2);
                // Download progress is forwarded to the caller unchanged, but the caller's success
                // comes only after the archive has been unpacked and the row updated.
                CacheUtil.download(s2, new BaseChainCallBack(CacheUtil.ALLWAYS_UPDATE) {
                        @Override
                        public void success(Object data) {
                            // The download result is taken as the local path of the archive file.
                            final String filePath = (String) data;
                            // The target folder is base/ppt/classId; for example, classId 42 gives
                            // base/ppt/42. Each class therefore has a single deck folder, and a
                            // new download replaces the old contents.
                            final String foldPath = String.format("%s/%s/%s", FileUtil.getBaseFilePath(), "ppt", classId);
                            final File targetFold = new File(foldPath);
                            // An existing folder is emptied and deleted so that slides from an
                            // earlier deck don't mix with the new ones.
                            if (targetFold.exists()) {
                                XHFileUtil.deleteFilesInDir(targetFold);
                                targetFold.delete();
                            } else {
                                // The folder is created only when it was absent. If creation
                                // fails, the caller gets errorCode2001 and nothing is unpacked.
                                boolean b = XHFileUtil.createOrExistsDir(targetFold);
                                if (!b) {
                                    callBack.fail(ErrorCodeConstants.errorCode2001, "解压ppt失败");
                                    return;
                                }
                            }

                            XHLog.d(TAG, "0061 download classId=" + classId);
                            // Chooses the extractor by the archive's detected type: a 7z archive
                            // is unpacked asynchronously and finishes in a callback, and any other
                            // type is treated as zip and unpacked synchronously.
                            if (com.xh.common.util.FileUtil.getFileType(XHFileUtil.getFileByPath(filePath)) == FileType._7Z) {
                                com.xh.common.util.FileUtil.unZip7zFolder(filePath, foldPath, new CallBack() {
                                    @Override
                                    public void success(Object data) {
                                        unZipSuccess(callBack, foldPath, classId);
                                    }

                                    @Override
                                    public void fail(int code, String message) {
                                        // The 7z failure message and code are joined into one
                                        // exception message; for example, message "bad" with code
                                        // 5 becomes "bad5".
                                        unZipFailClear(new RuntimeException(message + code), targetFold, callBack);
                                    }
                                });
                            } else {
                                // A zip error cleans up the folder and reports failure, and the
                                // return stops unZipSuccess from running as well.
                                try {
                                    com.xh.common.util.FileUtil.unZipFolder(filePath, foldPath);
                                } catch (Exception e) {
                                    unZipFailClear(e, targetFold, callBack);
                                    return;
                                }
                                unZipSuccess(callBack, foldPath, classId);
                            }
                        }

                        @Override
                        public void fail(int code, String message) {
                            // Download failures pass through with the downloader's own code and
                            // message before any folder is touched.
                            callBack.fail(code, message);
                        }

                        @Override
                        public void onProgress(double current, double total) {
                            callBack.onProgress(current, total);
                        }
                    }, 2);
            }

            @Override
            public void onNext(@Nullable String s) {
                XHLog.d("getBoxUrlOther","s:"+s);
                // Same download and unpack steps as the error branch above, using the resolved url
                // s as the source.
                CacheUtil.download(s, new BaseChainCallBack(CacheUtil.ALLWAYS_UPDATE) {
                        @Override
                        public void success(Object data) {
                            final String filePath = (String) data;
                            final String foldPath = String.format("%s/%s/%s", FileUtil.getBaseFilePath(), "ppt", classId);
                            final File targetFold = new File(foldPath);
                            if (targetFold.exists()) {
                                XHFileUtil.deleteFilesInDir(targetFold);
                                targetFold.delete();
                            } else {
                                boolean b = XHFileUtil.createOrExistsDir(targetFold);
                                if (!b) {
                                    // Folder creation failed, so nothing is downloaded into place
                                    // and the caller gets errorCode2001.
                                    callBack.fail(ErrorCodeConstants.errorCode2001, "解压ppt失败");
                                    return;
                                }
                            }

                            XHLog.d(TAG, "0061 download classId=" + classId);
                            if (com.xh.common.util.FileUtil.getFileType(XHFileUtil.getFileByPath(filePath)) == FileType._7Z) {
                                com.xh.common.util.FileUtil.unZip7zFolder(filePath, foldPath, new CallBack() {
                                    @Override
                                    public void success(Object data) {
                                        unZipSuccess(callBack, foldPath, classId);
                                    }

                                    @Override
                                    public void fail(int code, String message) {
                                        // Same joining as above: the message is followed directly
                                        // by the code.
                                        unZipFailClear(new RuntimeException(message + code), targetFold, callBack);
                                    }
                                });
                            } else {
                                try {
                                    com.xh.common.util.FileUtil.unZipFolder(filePath, foldPath);
                                } catch (Exception e) {
                                    // The return keeps the success path from running after a zip
                                    // failure.
                                    unZipFailClear(e, targetFold, callBack);
                                    return;
                                }
                                unZipSuccess(callBack, foldPath, classId);
                            }
                        }

                        @Override
                        public void fail(int code, String message) {
                            callBack.fail(code, message);
                        }

                        @Override
                        public void onProgress(double current, double total) {
                            callBack.onProgress(current, total);
                        }
                    }, 2);
            }
        });
    }

    /**
     * Removes whatever was partly extracted, then reports errorCode2003 with the exception's
     * message appended to the failure text. Both the 7z and the zip failure paths end here.
     */
    public void unZipFailClear(Exception e,File targetFold,BaseChainCallBack callBack){
        if (targetFold.exists()) {
            XHFileUtil.deleteFilesInDir(targetFold);
            targetFold.delete();
        }
        callBack.fail(ErrorCodeConstants.errorCode2003, "解压ppt错误：" + e.getMessage());
        XHLog.d(TAG, "解压ppt错误：" + e.getMessage());
    }

    /**
     * Finds the class row whose CourseId equals classId. If there is no such row, the unpacked
     * folder stays on disk and the caller gets errorCode2002.
     */
    public void unZipSuccess(BaseChainCallBack baseChainCallBack,String foldPath,String classId){
        ClassList classRoom = DbUtil.getClassListService().queryBuilder()
                .where(ClassListDao.Properties.CourseId.eq(classId))
                .unique();
        if (classRoom == null) {
            baseChainCallBack.fail(ErrorCodeConstants.errorCode2002, "课堂不存在");
        } else {
            // Stores the folder on the row and saves it, so later reads of the class find the
            // deck. Progress is then forced to 100 of 100 before success delivers the folder path.
            classRoom.setPptPath(foldPath);
            XHLog.d(TAG, "0061 ppt fold=" + foldPath);
            DbUtil.getClassListService().update(classRoom);
            baseChainCallBack.onProgress(100, 100);
            baseChainCallBack.success(foldPath);
        }
    }
}
