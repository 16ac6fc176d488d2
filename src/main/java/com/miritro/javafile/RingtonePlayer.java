package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays one raw audio resource once, and releases the player when the tone ends.
 */
public class RingtonePlayer implements MediaPlayer.OnCompletionListener {
    private MediaPlayer mediaPlayer;
    Activity activity;
    int ringtoneId;

    public RingtonePlayer(int ringtoneId, Activity activity) {
        this.ringtoneId = ringtoneId;
        this.activity = activity;
    }

    public void startPlaying() {
        mediaPlayer = MediaPlayer.create(activity, ringtoneId);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
