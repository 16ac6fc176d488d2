/*
 * Loads the fixed catalog of twenty bundled raw tones and hands them, one at a time, to the
 * activity that started it. The constructor shows a "Loading..." progress dialog straight away and
 * keeps the activity as its ResultLoadListner. doInBackground builds the list off the UI thread
 * and publishes each entry separately, so onProgressUpdate passes the items to onResultLoad on the
 * UI thread in list order. onPostExecute dismisses the dialog after those queued updates.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.fenridor.barkdog_s.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {

    /**
     * Title n is paired with R.raw.ringtone_n in getRingtoneDetails; changing a title here changes
     * only the text attached to that resource.
     */
    private static final String RINGTONE_TITLE_1 = "Barking Dog 1";
	private static final String RINGTONE_TITLE_2 = "Barking Dog 2";
	private static final String RINGTONE_TITLE_3 = "Barking Dog 3";
	private static final String RINGTONE_TITLE_4 = "Barking Dog 4";
	private static final String RINGTONE_TITLE_5 = "Barking Dog 5";
	private static final String RINGTONE_TITLE_6 = "Barking Dog 6";
	private static final String RINGTONE_TITLE_7 = "Barking Dog 7";
	private static final String RINGTONE_TITLE_8 = "Barking Dog 8";
	private static final String RINGTONE_TITLE_9 = "Barking Dog 9";
	private static final String RINGTONE_TITLE_10 = "Barking Dog 10";
	private static final String RINGTONE_TITLE_11 = "Barking Dog 11";
	private static final String RINGTONE_TITLE_12 = "Barking Dog 12";
	private static final String RINGTONE_TITLE_13 = "Barking Dog 13";
	private static final String RINGTONE_TITLE_14 = "Barking Dog 14";
	private static final String RINGTONE_TITLE_15 = "Barking Dog 15";
	private static final String RINGTONE_TITLE_16 = "Barking Dog 16";
	private static final String RINGTONE_TITLE_17 = "Barking Dog 17";
	private static final String RINGTONE_TITLE_18 = "Barking Dog 18";
	private static final String RINGTONE_TITLE_19 = "Barking Dog 19";
	private static final String RINGTONE_TITLE_20 = "Barking Dog 20";
	
	/**
	 * This is the launching activity itself, reached through the interface.
	 */
	private ResultLoadListner resultLoadListner;
    private ProgressDialog dialog;
    
	/**
	 * Must run on the UI thread, since it creates and shows a dialog. The cast throws
	 * ClassCastException if the activity does not implement ResultLoadListner.
	 */
	public LoadRingtonThread(Activity activity) {
		resultLoadListner = (ResultLoadListner) activity;
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        dialog.show();
    }

    @Override
    protected Void doInBackground(String... params) {
        List<RingtoneDetails> ringtoneDetailList = getRingtoneDetails();
        final int size = ringtoneDetailList.size();
        // One publishProgress call per entry gives twenty separate updates instead of a single
        // batch at the end.
        for (int currentIndex = 0; currentIndex < size; currentIndex++)
            publishProgress(ringtoneDetailList.get(currentIndex));
        return null;
    }

    @Override
    protected void onProgressUpdate(RingtoneDetails... values) {
        // values always holds exactly one RingtoneDetails, because each publishProgress call
        // passes a single item.
        resultLoadListner.onResultLoad(values);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void result) {
        // The guard skips dismiss when the dialog is no longer showing.
        if (dialog.isShowing())
            dialog.dismiss();
        super.onPostExecute(result);
    }

    /**
     * Builds a new list on every call; entry order is ringtone_1 through ringtone_20, and that is
     * the order the listener receives them.
     */
    public List<RingtoneDetails> getRingtoneDetails() {
        List<RingtoneDetails> ringtoneDetailList = new ArrayList<RingtoneDetails>();
        // Each block sets the raw resource id that later drives playback and copying, then the
        // title, then appends the entry.
        RingtoneDetails ringTone1 = new RingtoneDetails();
        ringTone1.setRingtoneid(R.raw.ringtone_1);
        ringTone1.setTitle(RINGTONE_TITLE_1);
        ringtoneDetailList.add(ringTone1);
        
        RingtoneDetails ringTone2 = new RingtoneDetails();
        ringTone2.setRingtoneid(R.raw.ringtone_2);
        ringTone2.setTitle(RINGTONE_TITLE_2);
        ringtoneDetailList.add(ringTone2);
        
        RingtoneDetails ringTone3 = new RingtoneDetails();
        ringTone3.setRingtoneid(R.raw.ringtone_3);
        ringTone3.setTitle(RINGTONE_TITLE_3);
        ringtoneDetailList.add(ringTone3);
        
        RingtoneDetails ringTone4 = new RingtoneDetails();
        ringTone4.setRingtoneid(R.raw.ringtone_4);
        ringTone4.setTitle(RINGTONE_TITLE_4);
        ringtoneDetailList.add(ringTone4);
        
        RingtoneDetails ringTone5 = new RingtoneDetails();
        ringTone5.setRingtoneid(R.raw.ringtone_5);
        ringTone5.setTitle(RINGTONE_TITLE_5);
        ringtoneDetailList.add(ringTone5);
        
        
        RingtoneDetails ringTone6 = new RingtoneDetails();
        ringTone6.setRingtoneid(R.raw.ringtone_6);
        ringTone6.setTitle(RINGTONE_TITLE_6);
        ringtoneDetailList.add(ringTone6);
        
        RingtoneDetails ringTone7 = new RingtoneDetails();
        ringTone7.setRingtoneid(R.raw.ringtone_7);
        ringTone7.setTitle(RINGTONE_TITLE_7);
        ringtoneDetailList.add(ringTone7);
        
        RingtoneDetails ringTone8 = new RingtoneDetails();
        ringTone8.setRingtoneid(R.raw.ringtone_8);
        ringTone8.setTitle(RINGTONE_TITLE_8);
        ringtoneDetailList.add(ringTone8);
        
        RingtoneDetails ringTone9 = new RingtoneDetails();
        ringTone9.setRingtoneid(R.raw.ringtone_9);
        ringTone9.setTitle(RINGTONE_TITLE_9);
        ringtoneDetailList.add(ringTone9);
        
        RingtoneDetails ringTone10 = new RingtoneDetails();
        ringTone10.setRingtoneid(R.raw.ringtone_10);
        ringTone10.setTitle(RINGTONE_TITLE_10);
        ringtoneDetailList.add(ringTone10);
        
        RingtoneDetails ringTone11 = new RingtoneDetails();
        ringTone11.setRingtoneid(R.raw.ringtone_11);
        ringTone11.setTitle(RINGTONE_TITLE_11);
        ringtoneDetailList.add(ringTone11);
       
        RingtoneDetails ringTone12 = new RingtoneDetails();
        ringTone12.setRingtoneid(R.raw.ringtone_12);
        ringTone12.setTitle(RINGTONE_TITLE_12);
        ringtoneDetailList.add(ringTone12);
        
        RingtoneDetails ringTone13 = new RingtoneDetails();
        ringTone13.setRingtoneid(R.raw.ringtone_13);
        ringTone13.setTitle(RINGTONE_TITLE_13);
        ringtoneDetailList.add(ringTone13);
        
        RingtoneDetails ringTone14 = new RingtoneDetails();
        ringTone14.setRingtoneid(R.raw.ringtone_14);
        ringTone14.setTitle(RINGTONE_TITLE_14);
        ringtoneDetailList.add(ringTone14);
        
        RingtoneDetails ringTone15 = new RingtoneDetails();
        ringTone15.setRingtoneid(R.raw.ringtone_15);
        ringTone15.setTitle(RINGTONE_TITLE_15);
        ringtoneDetailList.add(ringTone15);
        
        RingtoneDetails ringTone16 = new RingtoneDetails();
        ringTone16.setRingtoneid(R.raw.ringtone_16);
        ringTone16.setTitle(RINGTONE_TITLE_16);
        ringtoneDetailList.add(ringTone16);
        
        RingtoneDetails ringTone17 = new RingtoneDetails();
        ringTone17.setRingtoneid(R.raw.ringtone_17);
        ringTone17.setTitle(RINGTONE_TITLE_17);
        ringtoneDetailList.add(ringTone17);
        
        RingtoneDetails ringTone18 = new RingtoneDetails();
        ringTone18.setRingtoneid(R.raw.ringtone_18);
        ringTone18.setTitle(RINGTONE_TITLE_18);
        ringtoneDetailList.add(ringTone18);
        
        RingtoneDetails ringTone19 = new RingtoneDetails();
        ringTone19.setRingtoneid(R.raw.ringtone_19);
        ringTone19.setTitle(RINGTONE_TITLE_19);
        ringtoneDetailList.add(ringTone19);
        
        RingtoneDetails ringTone20 = new RingtoneDetails();
        ringTone20.setRingtoneid(R.raw.ringtone_20);
        ringTone20.setTitle(RINGTONE_TITLE_20);
        ringtoneDetailList.add(ringTone20);
        
        // The returned list always has twenty entries, since every block above adds one
        // unconditionally.
        return ringtoneDetailList;
    }
}
