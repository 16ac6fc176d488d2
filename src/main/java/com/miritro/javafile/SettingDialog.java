/*
 * Shows a list dialog whose entries come from a string array and applies the tapped entry to the
 * copied tone file. Positions 0 to 2 register the file with MediaStore and make it the default
 * ringtone, alarm or notification sound. Position 3 opens a contact picker, and position 4 opens a
 * share chooser. The path sits in a static field, so every instance uses the path given to the
 * most recently constructed one. The dialog closes after any tap.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenridor.barkdog_s.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {
    private Activity act;
    private Dialog dialog;
    private String[] optionArray;
    public static String filePath;
    /**
     * The picked contact comes back to the host activity's onActivityResult under this request
     * code; handling it is left to the activity.
     */
    public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;
    
    public SettingDialog(Activity context,String FilePath) {
        this.act = context;
        this.filePath=FilePath;
        dialog = new Dialog(context);
        dialog.setTitle("Save As a");
    }

    public void showDialog() {
    	
        dialog.setContentView(R.layout.layout_listview);
        ListView listview = dialog.findViewById(R.id.main_grid_view);
        optionArray = act.getResources().getStringArray(R.array.setting_dialog);
        listview.setAdapter(new ArrayAdapter(act,
                android.R.layout.simple_list_item_1, optionArray));
        listview.setOnItemClickListener(this);
        listview.setBackgroundColor(Color.parseColor("#ffffff"));
        dialog.show();
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // Positions follow the order of the string array; note that position 1 passes the alarm
        // flag and position 2 the notification flag.
        switch (position) {
        
        case 0:
            useToneAs(true, false, false);
            break;

        case 1:
            useToneAs(false, false, true);
            break;

        case 2:
            useToneAs(false, true, false);
            break;

        case 3:
            contactRingtone();
            break;

        case 4:
        	shareRingtone();
        	break;
        default:
            break;
        }
        // Runs for every position, including unmatched ones.
        dialog.dismiss();
    }

    public void shareRingtone() {
		File file=new File(filePath);
		// Shares a file-scheme Uri built straight from the stored path.
		Uri uri=Uri.fromFile(file);
		Intent share=new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		act.startActivity(Intent.createChooser(share, "Share Via"));
	}
	public void contactRingtone() {
		Intent intent = new Intent(Intent.ACTION_PICK);  
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);  
        act.startActivityForResult(intent, CONTACT_CHOOSER_ACTIVITY_CODE);  
	}

	public void useToneAs(boolean Ring, boolean Notification, boolean Alarm) {
		File file=new File(filePath);
		// A missing file is logged and reported with a short toast; nothing is inserted.
		if(!file.exists())
		{
			Log.i("file path",""+file.getAbsolutePath());
			Toast.makeText(act,"Error--404",Toast.LENGTH_SHORT).show();
			return;
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, "ring");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		values.put(MediaStore.Audio.Media.ARTIST, "tone" + SystemClock.elapsedRealtime());
		// All three type flags are stored as true whichever option was tapped; only the default
		// set below differs.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	
		// Picks the MediaStore audio table that matches the storage volume of the path.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		Uri newUri = act.getContentResolver().insert(uri, values);
		if (newUri == null) {
			Toast.makeText(act, "Error : tone not saved", Toast.LENGTH_SHORT).show();
			return;
		}
		// Anything thrown by the setter is printed and shown in place of the "Set" toast below.
		try {
			// Only the first true flag, checked as Ring, Notification, then Alarm, is applied;
			// with all false the row is still inserted and "Set" is shown.
			if (Ring) {
				RingtoneManager.setActualDefaultRingtoneUri(act,RingtoneManager.TYPE_RINGTONE, newUri);
				 Log.i("ring_path", ""+file.getAbsolutePath());
			} else if(Notification) {
				RingtoneManager.setActualDefaultRingtoneUri(act,RingtoneManager.TYPE_NOTIFICATION, newUri);
				Log.i("notification_path", ""+file.getAbsolutePath());
			}else if(Alarm) {
				RingtoneManager.setActualDefaultRingtoneUri(act,RingtoneManager.TYPE_ALARM, newUri);
				Log.i("alarm_path", ""+file.getAbsolutePath());
			}
	
		} catch (Throwable t) {
			t.printStackTrace();
			Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(act, "Set",Toast. LENGTH_SHORT).show();
		
	}

}
