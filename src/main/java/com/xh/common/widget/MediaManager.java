/*
 * Plays audio files through one static MediaPlayer that all callers share. playSound creates the
 * player on first use or resets the existing one, then sets the stream, the completion listener
 * and the data source, and prepares synchronously before starting. pause and resume act only when
 * the playing state calls for it. release frees the player and clears the field, so the next
 * playSound builds a new one.
 */
package com.xh.common.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One shared MediaPlayer for the question audio.
 */
public class MediaManager {
    public static MediaPlayer mPlayer;

    /**
     * Plays the file from the start; onCompletion runs when it ends.
     */
    public static void playSound(Context context, String filePath, MediaPlayer.OnCompletionListener onCompletion) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.reset();
                    return false;
                }
            });
        } else {
            // Resetting returns a reused player to the idle state that setDataSource needs, and it
            // stops any sound still playing.
            mPlayer.reset();
        }
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(onCompletion);
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public static void resume() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
