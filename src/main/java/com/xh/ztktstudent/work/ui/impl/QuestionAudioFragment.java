/*
 * Shows a question's audio clip as a duration label and a single play/pause button, and drives a
 * player held statically in MediaManager that every instance of this page shares. onCreateView
 * parses the question detail JSON into AudioJson. Each button click toggles playStatus: it either
 * resumes the shared player when playerOwner is this page, or resolves the first audio URL through
 * FileUtil.getAudioBoxUrl, downloads it with CacheUtil and starts MediaManager.playSound. The
 * completion listener releases the player and restores the start image, while onPause, onResume
 * and onDestroy reset the button, pause or release the player and clear ownership. setQuestion
 * must be called before the view is created, or no button is wired.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.xh.common.base.ViewUpdater;
import com.xh.common.base.XhApplication;
import com.xh.common.util.BaseChainCallBack;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.FileUtil;
import com.xh.common.widget.MediaManager;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.work.ui.IWorkView;
import com.zalnerex.service.box.BoxServer;

import java.util.List;

//语音布局
public class QuestionAudioFragment extends Fragment implements ViewUpdater {
    public final static String TAG = "Audio";
    IWorkView activityView;
    /**
     * Read only in onCreateView; when it is still null there, the layout is shown with no label
     * text and no button listener.
     */
    Question question;
    /**
     * Assigned only when the detail JSON parses, so it stays null otherwise, which is why onPause
     * checks it.
     */
    ImageView btnAudio;
    // 音频处于什么状态。
    private final int PLAY_STATUS_RECORD = 0;
    // 正在播放中
    private final int PLAY_STATUS_PAUSE = 2;
    // 当前音频文件的播放状态
    private int playStatus = PLAY_STATUS_RECORD;
    /**
     * Set true only by the completion listeners, which exist only after btnAudio was assigned, so
     * onResume can use the button whenever this is true; each click clears it first.
     */
    private boolean isPlayer; // 播放是否结束。
    // 当前共享播放器所属的题目页面
    private static QuestionAudioFragment playerOwner;
    /**
     * True from onResume until onSaveInstanceState; completion listeners touch the view only while
     * it is true.
     */
    boolean resumed = false;
    boolean destroied = false;


    public QuestionAudioFragment() {
    }

    public void setActivityView(IWorkView activityView) {
        this.activityView = activityView;
    }

    /**
     * onCreateView is the only reader of question, so setting it after the view exists does not
     * rebuild anything.
     */
    public void setQuestion(Question question) {
        this.question = question;
        XHLog.d(TAG, "766 set question="+question);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XHLog.d(TAG, "766 oncreate question="+question);

    }

    /**
     * Passed as the ViewUpdater to each BaseChainCallBack created for a download; it returns false
     * once onDestroy has run.
     */
    @Override
    public boolean canUpdateView() {
        return !destroied;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // isPlayer means a clip finished, and its listener skips the button while the page is not
        // resumed, so the start image and idle state are restored here.
        if (isPlayer) {
            btnAudio.setImageDrawable(getResources().getDrawable(R.mipmap.btn_begin));
            playStatus = PLAY_STATUS_RECORD;
        }


    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks the page as not resumed once state is saved, so a completion listener that fires
        // afterward leaves the view alone until onResume sets this back.
        resumed = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_question_audio, container,false);
        Gson gson = new Gson();
        XHLog.d(TAG, "766 oncreateview question="+question);
        if (question != null) {
            final AudioJson json;
            // Gson fills AudioJson by field name from the detail string and may return null, for
            // example for a null string; in that case all wiring below is skipped.
            json = gson.fromJson(question.getQuestDetail(), AudioJson.class);
            if (json != null ) {
                int textAudioLength = json.getAudioLength();
                // Splits the length in seconds: 125 gives minute 2 and second 5, shown as 2'5"
                // with no zero padding on the seconds.
                int minute = textAudioLength / 60;
                int second = textAudioLength % 60;
                TextView timeTextView = (TextView) view.findViewById(R.id.textAudioLength);
                timeTextView.setText(String.format("%d'%d\"", minute, second));
                // 播放音频
                btnAudio = (ImageView) view.findViewById(R.id.btn_audio);
                btnAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared first, so the check below depends on MediaManager.mPlayer and its
                        // owner: non-null and started here resumes the shared player, otherwise
                        // fetches and plays the first URL.
                        isPlayer = false;
                        // PLAY_STATUS_RECORD means idle or paused, so a click starts or resumes;
                        // PLAY_STATUS_PAUSE means playing, so a click pauses.
                        switch (playStatus) {
                            case PLAY_STATUS_RECORD:
                                if (MediaManager.mPlayer != null && !isPlayer && playerOwner == QuestionAudioFragment.this) {
                                    // 继续播放已暂停的音频
                                    MediaManager.resume();
                                    btnAudio.setImageResource(R.drawable.btn_pause);

                                } else {
                                    {
                                        // 开始播放音频文件
                                        btnAudio.setImageResource(R.drawable.btn_pause);

                                        // A missing or empty URL list leaves the switch here, so
                                        // the state update after this block is skipped and
                                        // playStatus stays idle.
                                        if (json.getAudioURL() == null || json.getAudioURL().size() < 1) {
                                            break;
                                        }
                                        // Only the first URL is resolved; both callbacks download
                                        // and play, onNext with the resolved string and onError
                                        // with its third argument.
                                        FileUtil.getAudioBoxUrl(json.getAudioURL().get(0), new BoxServer.Callback<String>() {
                                            @Override
                                            public void onError(int i, String s, @Nullable String s1) {
                                                XHLog.e("getBoxUrlAudio", "i:" + i + ",s1:" + s + ",s2:" + s1);
                                                CacheUtil.download(s1, new BaseChainCallBack(QuestionAudioFragment.this) {
                                                    @Override
                                                    public void success(Object data) {
                                                        String musicFile = (String) data;
                                                        // The downloaded data is treated as a local file
                                                        // path; a missing file shows a toast and leaves the
                                                        // player untouched.
                                                        if (!FileUtil.isFileExist(musicFile)) {
                                                            ToastUtil.showShort(XhApplication.getXHApplication(), "音频文件错误，请清除数据后重试！");
                                                        } else {
                                                            // Ownership is recorded before playback starts, so a
                                                            // later click on this page can resume the shared
                                                            // player after a pause.
                                                            playerOwner = QuestionAudioFragment.this;
                                                            MediaManager.playSound(getContext(), musicFile, new MediaPlayer.OnCompletionListener() {
                                                                @Override
                                                                public void onCompletion(MediaPlayer mp) {
                                                                    // Marks completion, drops and releases the shared
                                                                    // player and returns to idle, so the next click
                                                                    // finds mPlayer null and takes the download path
                                                                    // again.
                                                                    isPlayer = true;
                                                                    MediaManager.mPlayer = null;
                                                                    MediaManager.release();
                                                                    playStatus = PLAY_STATUS_RECORD;
                                                                    // 播放结束后按id重新查找当前视图中的按钮并重置
                                                                    if (resumed && getView() != null) {
                                                                        ImageView btnAudio = (ImageView) getView().findViewById(R.id.btn_audio);
                                                                        if (btnAudio != null) {
                                                                            btnAudio.setImageDrawable(getResources().getDrawable(R.mipmap.btn_begin));
                                                                        } else {
                                                                            XHLog.d(TAG, "766 btn 为null");
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }

                                                    @Override
                                                    public void fail(int code, String msg) {
                                                        //加载失败
                                                        ToastUtil.showLong(getContext(), msg);
                                                    }
                                                }, 2);
                                            }

                                            @Override
                                            public void onNext(@Nullable String s) {
                                                XHLog.d("getBoxUrlAudio", s);
                                                // Same download, check and play sequence as the
                                                // onError branch, fed by the resolved URL.
                                                CacheUtil.download(s, new BaseChainCallBack(QuestionAudioFragment.this) {
                                                    @Override
                                                    public void success(Object data) {
                                                        String musicFile = (String) data;
                                                        if (!FileUtil.isFileExist(musicFile)) {
                                                            ToastUtil.showShort(XhApplication.getXHApplication(), "音频文件错误，请清除数据后重试！");
                                                        } else {
                                                            playerOwner = QuestionAudioFragment.this;
                                                            MediaManager.playSound(getContext(), musicFile, new MediaPlayer.OnCompletionListener() {
                                                                @Override
                                                                public void onCompletion(MediaPlayer mp) {
                                                                    isPlayer = true;
                                                                    MediaManager.mPlayer = null;
                                                                    MediaManager.release();
                                                                    playStatus = PLAY_STATUS_RECORD;
                                                                    if (resumed && getView() != null) {
                                                                        ImageView btnAudio = (ImageView) getView().findViewById(R.id.btn_audio);
                                                                        if (btnAudio != null) {
                                                                            btnAudio.setImageDrawable(getResources().getDrawable(R.mipmap.btn_begin));
                                                                        } else {
                                                                            XHLog.d(TAG, "766 btn 为null");
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }

                                                    @Override
                                                    public void fail(int code, String msg) {
                                                        //加载失败
                                                        ToastUtil.showLong(getContext(), msg);
                                                    }
                                                }, 2);
                                            }
                                        });
                                    }
                                }
                                // Reached after both the resume path and the download path, so the
                                // state becomes playing in either case.
                                btnAudio.setImageResource(R.drawable.btn_pause);
                                playStatus = PLAY_STATUS_PAUSE;
                                break;
                            case PLAY_STATUS_PAUSE:
                                // Pausing keeps MediaManager.mPlayer and playerOwner, so the next
                                // click resumes instead of downloading again.
                                btnAudio.setImageResource(R.drawable.btn_begin);
                                MediaManager.pause();
                                playStatus = PLAY_STATUS_RECORD;
                                break;
                        }
                    }
                });
            }
        }


        return  view;
    }

    @Override
    public void onPause() {
        if (btnAudio != null) {
            btnAudio.setImageResource(R.drawable.btn_begin);
        }
        // Pauses the shared player whichever page owns it and returns this page to idle; a later
        // click resumes only if this page still owns the player.
        playStatus = PLAY_STATUS_RECORD;
        MediaManager.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the shared player, and clears playerOwner only when this page holds it, so
        // another page's ownership is left in place.
        MediaManager.release();
        if (playerOwner == this) {
            playerOwner = null;
        }
        destroied = true;
        super.onDestroy();
    }


    /**
     * 构造音频实体
     *
     */
    public static class AudioJson {
        /**
         * Length in seconds that feeds the label; it stays 0 when the JSON lacks the field.
         */
        int audioLength;
        /**
         * Only element 0 is used for playback; this is null when the JSON lacks the field.
         */
        List<String> audioURL;

        public int getAudioLength() {
            return audioLength;
        }

        public void setAudioLength(int audioLength) {
            this.audioLength = audioLength;
        }

        public List<String> getAudioURL() {
            return audioURL;
        }

        public void setAudioURL(List<String> audioURL) {
            this.audioURL = audioURL;
        }
    }
}
