/*
 * Copies a raw resource, chosen by the id given to the constructor, into a new .mp3 file at the
 * external storage root while a non-cancelable progress dialog reports bytes copied. startDownload
 * builds the dialog on the calling thread, then runs downloadFile on a new worker thread. The
 * worker posts every view change back through runOnUiThread. The dialog, progress bar, text view
 * and byte counters are fields shared by both threads, so showProgress must finish before the copy
 * starts. On success the file path goes to SettingDialog; any exception instead closes the output
 * and reports through showError.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenridor.barkdog_s.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader {
    /**
     * Only ever incremented, so it counts bytes for the life of this instance.
     */
    int downloadedSize = 0;
    int totalSize = 0;
    TextView cur_val;
    ProgressBar pb;
    Dialog dialog;
    String localStoreFilePath;
    String downloadedFileName;
    Activity activity;
    int dwnload_file_id;

    public FileDownloader(Activity context, int file_id) {
        this.activity = context;
        this.dwnload_file_id = file_id;
    }

    public void startDownload() {
        this.showProgress(this.dwnload_file_id);
        new Thread(new Runnable() {
            public void run() {
                downloadFile();
            }
        }).start();
    }

    void downloadFile() {

        FileOutputStream fileOutput = null;
        try {
            File sdCardRoot = Environment.getExternalStorageDirectory();
            // elapsedRealtime gives milliseconds since boot, so each copy gets a new name such as
            // tone52341.mp3 unless two start in the same millisecond.
            downloadedFileName = "tone" + SystemClock.elapsedRealtime() + ".mp3" ; 
            File file = new File(sdCardRoot, downloadedFileName);
            localStoreFilePath = file.getAbsolutePath(); // Path of the file

            fileOutput = new FileOutputStream(file);
            InputStream inputStream = activity.getResources()
                    .openRawResource(dwnload_file_id);
            // A second handle on the same resource, opened only so its length can serve as the
            // progress maximum.
            AssetFileDescriptor sampleFD = activity.getResources()
                    .openRawResourceFd(dwnload_file_id);
            totalSize = (int) sampleFD.getLength();

            activity.runOnUiThread(new Runnable() {
                public void run() {

                    pb.setMax(totalSize);
                }
            });
            
            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            // read returns -1 at the end, which ends the loop; each pass moves at most 1024 bytes.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
                downloadedSize += bufferLength;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        pb.setProgress(downloadedSize);
                        // The runnable reads the fields when it runs, not when posted, so the text
                        // can show a later count than the chunk that queued it; with 51200 of
                        // 102400 bytes, per is 50.0 and the text reads "Downloaded 50KB / 100KB
                        // (50%)".
                        float per = ((float) downloadedSize / totalSize) * 100;
                        cur_val.setText("Downloaded " + (downloadedSize / 1024)
                                + "KB / " + (totalSize / 1024) + "KB ("
                                + (int) per + "%)");
                    }
                });
            }

            // All three handles are closed before the dialog is dismissed and SettingDialog is
            // shown, so the file it reads is complete.
            fileOutput.close();
            inputStream.close();
            sampleFD.close();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    dialog.dismiss();
                    new SettingDialog(activity, localStoreFilePath).showDialog();
                }
            });
        } catch (Exception e) {
            // A close failure here is swallowed so the original exception still reaches the user.
            try {
                if (fileOutput != null) fileOutput.close();
            } catch (Exception ignored) {
            }
            showError("Error : Please check your internet connection " + e);
        }
    }

    void showError(final String err) {
        // This is called from the worker thread, so dismissing the progress dialog and showing the
        // toast are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                dialog.dismiss();
                Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds views, so it must run on the UI thread; pb and cur_val are looked up from the
     * dialog's layout and are used later by the worker's runnables.
     */
    void showProgress(int file_id) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.myprogressdialog);
        dialog.setTitle("Download Progress");
        dialog.setCancelable(false);

        TextView text = dialog.findViewById(R.id.tv1);
        text.setText("Downloading... ");
        cur_val = dialog.findViewById(R.id.cur_pg_tv);
        cur_val.setText("Starting download...");
        dialog.show();

        pb = dialog.findViewById(R.id.progress_bar);
        pb.setProgress(0);
        pb.setProgressDrawable(activity.getResources().getDrawable(
                R.drawable.green_progress));

    }

}
