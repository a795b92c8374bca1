// Small stand-in for the StarrySky music library, written for this app's calls.
package com.lzx.starrysky;

import android.media.MediaPlayer;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzx.starrysky.common.PlaybackStage;
import com.lzx.starrysky.provider.SongInfo;

/** Plays one song at a time with MediaPlayer and publishes its stages as LiveData. */
public class PlayerControl {
    private final MutableLiveData<PlaybackStage> state = new MutableLiveData<>();
    private MediaPlayer player;
    private SongInfo current;
    private boolean playing;

    public void playMusicByInfo(SongInfo info) {
        release(true);
        current = info;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p != player) {
                    return;
                }
                p.start();
                playing = true;
                post(PlaybackStage.START);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p != player) {
                    return;
                }
                playing = false;
                post(PlaybackStage.COMPLETION);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (p == player) {
                    release(false);
                    post(PlaybackStage.ERROR);
                }
                return true;
            }
        });
        try {
            mp.setDataSource(info.getSongUrl());
            post(PlaybackStage.BUFFERING);
            mp.prepareAsync();
        } catch (Exception e) {
            release(false);
            post(PlaybackStage.ERROR);
        }
    }

    /** The app only passes SINGLE_MODE_ONE, MediaPlayer's default of playing once. */
    public void setRepeatMode(int repeatMode) {
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getNowPlayingSongId() {
        String id = current == null ? null : current.getSongId();
        return id == null ? "" : id;
    }

    public LiveData<PlaybackStage> playbackState() {
        return state;
    }

    private void release(boolean notify) {
        MediaPlayer mp = player;
        player = null;
        playing = false;
        if (mp != null) {
            mp.release();
            if (notify) {
                post(PlaybackStage.STOP);
            }
        }
    }

    /** Called on the main thread: the app plays from click handlers, where MediaPlayer reports. */
    private void post(String stage) {
        state.setValue(new PlaybackStage(stage));
    }
}
