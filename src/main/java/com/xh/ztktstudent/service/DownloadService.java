/*
 * Downloads the media files of a question into a folder per class and per question, and records
 * each source address with its saved path in the database. onStartCommand parses the question JSON
 * from the intent according to its type and passes each address to downLoad. downLoad skips files
 * already on disk and otherwise starts an HTTP download. The download's callback writes the
 * database record on success or removes the target file on failure.
 */
package com.xh.ztktstudent.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.xh.common.db.DbUtil;
import com.xh.common.db.FileUtil;
import com.xh.common.http.RequestCallBack;
import com.xh.common.widget.HttpBaseDownload;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.FrequencyQuestBean;
import com.xh.ztktstudent.bean.NoneQuestBean;
import com.xh.ztktstudent.bean.PictureQuestBean;
import com.xh.ztktstudent.bean.WritingQuestBean;
import com.xh.ztktstudent.bean.daobean.TitleDetails;

import java.io.File;
import java.util.List;

/**
 * 下载题目所需的文件，并把下载地址与本地路径记录到数据库
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_IMAGE = 2;

    @Override
    public void onCreate() {
        XHLog.i(TAG, "DownloadService-onCreate");
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        XHLog.i(TAG, "DownloadService-onStart");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /**
         * TYPE_NONE=0;
         */
        if (intent != null && intent.getStringExtra("questDetail") != null) {
            String questDetail = intent.getStringExtra("questDetail");
            // Missing ids default to 0, which still yields a folder named 0 in the target path.
            long questId = intent.getLongExtra("questId", 0);
            long classId = intent.getLongExtra("classid", 0);
            int questType = intent.getIntExtra("questType", 0);
            // Type 0 carries one stroke address, type 1 a list of audio addresses and type 2 a
            // list of picture entries. Any other type is parsed as a writing question and nothing
            // is downloaded for it.
            if (questType == 0) {
                NoneQuestBean noneQuestBean = JsonUtil.parseObject(questDetail, NoneQuestBean.class);
                String data = noneQuestBean.getStrokeUrl();
                downLoad(data, questId, classId);
            } else if (questType == 1) {
                FrequencyQuestBean frequencyQuestBean = JsonUtil.parseObject(questDetail, FrequencyQuestBean.class);
                List<String> audioURL = frequencyQuestBean.getAudioURL();
                for (String s : audioURL) {
                    downLoad(s, questId, classId);
                }
            } else if (questType == 2) {
                PictureQuestBean pictureQuestBean = JsonUtil.parseObject(questDetail, PictureQuestBean.class);
                List<PictureQuestBean.DataBean> dataBeen = pictureQuestBean.getData();
                for (PictureQuestBean.DataBean dataBean : dataBeen) {
                    String url = dataBean.getUrl();
                    downLoad(url, questId, classId);
                }
            } else {
                WritingQuestBean writingQuestBean = JsonUtil.parseObject(questDetail, WritingQuestBean.class);
                writingQuestBean.getText();

            }
        }
        XHLog.i(TAG, "DownloadService-onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    private void downLoad(String data, long questId, long classId) {
        if (data != null) {
            final String url = data;
            // For example, classId 7 and questId 42 place the file under the base path, then a
            // folder named 7, then one named 42. The file name is whatever
            // FileUtil.getFileNameByUrl gives for the address.
            final String mPath = FileUtil.getBaseFilePath() + File.separator + classId + File.separator
                    + questId + File.separator + FileUtil.getFileNameByUrl(url);
            XHLog.d("onDownloadSuccess", mPath);
            File file = new File(mPath);
            // An existing file is taken as already downloaded, and no new database record is
            // written for it.
            if (!file.exists()) {
                HttpBaseDownload.httpDownload(url, mPath, "", new RequestCallBack.HttpBaseDownloadCallBack() {
                    @Override
                    public void onDownloadSuccess(String savePath) {
                        // The record pairs the original address with the path reported by the
                        // downloader.
                        TitleDetails titleDetails = new TitleDetails(data, savePath);
                        DbUtil.getTitleDetailsFunction().insertOrUpdate(titleDetails);
                        XHLog.d("onDownloadSuccess", savePath);
                    }

                    @Override
                    public void onProgress(double progress) {

                    }

                    @Override
                    public void onDownloadFailed(String ex) {
                        // Removing the target file on failure keeps any partial download from
                        // passing the existence check on the next start.
                        deleteFolder(mPath);
                        XHLog.d("onDownloadError", ex);
                    }
                });
            } else {
                XHLog.d(TAG, "文件已经存在");
            }
        }
    }

    public boolean deleteFolder(String filePath) {
        // Only a regular file is deleted; a directory at the path is left in place.
        File file = new File(filePath);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        XHLog.i(TAG, "DownloadService-onDestroy");
        super.onDestroy();
    }
}
