package com.miritro.javafile;

/**
 * Implemented by the activity that starts LoadRingtonThread. It is called on the UI thread with
 * the entries of each progress update.
 */
public interface ResultLoadListner {
    void onResultLoad(RingtoneDetails[] ringtoneDetails);
}
