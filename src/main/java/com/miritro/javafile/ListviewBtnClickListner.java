/*
 * Click handler bound to one ringtone resource id: the play button starts a RingtonePlayer for it,
 * and the settings button copies it to storage through FileDownloader, which then opens
 * SettingDialog. Clicks from any other view id do nothing.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.fenridor.barkdog_s.R;

public class ListviewBtnClickListner implements View.OnClickListener {
    private RingtonePlayer player;
    Activity activity;
    int position;
    int ringtoneId;

    public ListviewBtnClickListner(int ringtoneId, int position, Activity activity) {
        this.position = position;
        this.activity = activity;
        this.ringtoneId = ringtoneId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_play1:
                // A fresh player is made on every click; the field keeps only the latest one.
                player = new RingtonePlayer(ringtoneId,activity);
                player.startPlaying();
                break;
            
            case R.id.btn_setting1:
                FileDownloader downloader=new FileDownloader(activity,ringtoneId);
                downloader.startDownload();
                break;

            default:
                break;
        }
    }

}
