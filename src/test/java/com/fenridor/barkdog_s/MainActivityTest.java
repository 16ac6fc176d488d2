/*
 * Robolectric tests that drive MainActivity through loading the twenty tones, playing a row,
 * copying a row's tone with Set, each option of the settings dialog, and the error paths. The
 * setup runs async work inline and drains the main looper, so every test starts with a full list.
 * The copy helper presses Set and polls until the options dialog shows, and choose then clicks an
 * option in it. Static SettingDialog.filePath holds the path of the latest copy, so each check
 * reads it only after its own copy.
 */
package com.fenridor.barkdog_s;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.SettingDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ContentResolver resolver;

    @Before
    public void start() {
        // AsyncTask work now runs on the calling thread at execute, so the tone load finishes
        // inside setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The paused main looper holds posted callbacks until idled; idling here delivers the
        // loaded tones and dismisses the loading dialog.
        shadowOf(Looper.getMainLooper()).idle();
        resolver = activity.getContentResolver();
    }

    @Test
    public void startShowsLoadingThenTwentyTones() {
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Loading...", shadowOf(loading).getMessage());
        assertFalse(loading.isShowing());
        ListView list = activity.findViewById(R.id.main_grid_view);
        assertEquals(20, list.getAdapter().getCount());
        for (int n = 1; n <= 20; n++) {
            RingtoneDetails details = (RingtoneDetails) list.getAdapter().getItem(n - 1);
            // Position n-1 holds tone n: position 0 maps to resource ringtone_1 and the title
            // "Barking Dog 1".
            assertEquals(rawId(n), details.getRingtoneid());
            TextView title = row(n).findViewById(R.id.tv_title);
            assertEquals("Barking Dog " + n, title.getText().toString());
        }
    }

    @Test
    public void playPlaysTheRowsOwnToneAndReleasesIt() {
        // Every source reports a 500 ms length and no preparation delay, so idling one second
        // below plays each tone to its end and fires its completion listener.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        for (int n : new int[] {2, 17}) {
            View play = row(n).findViewById(R.id.btn_play1);
            play.performClick();
            // These field names are read by reflection, so renaming the listener's player field or
            // RingtonePlayer.mediaPlayer breaks this test.
            Object player = ReflectionHelpers.getField(shadowOf(play).getOnClickListener(), "player");
            MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
            assertTrue(mediaPlayer.isPlaying());
            // For row 2 the expected source is the android.resource URI built from the package
            // name and the id of ringtone_2.
            assertEquals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + rawId(n)),
                    shadowOf(mediaPlayer).getDataSource());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // END means the player was released, which RingtonePlayer.onCompletion does when
            // playback ends.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
        }
    }

    @Test
    public void setCopiesTheRowsToneWithProgressThenListsTheOptions() throws Exception {
        Dialog options = copy(3);
        File copied = new File(SettingDialog.filePath);
        assertEquals(Environment.getExternalStorageDirectory(), copied.getParentFile());
        // The copy is named "tone", then digits, then ".mp3", and lies directly in external
        // storage.
        assertTrue(copied.getName().matches("tone\\d+\\.mp3"));
        try (InputStream raw = activity.getResources().openRawResource(rawId(3))) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copied.toPath()));
        }
        // Index 1 is the first dialog shown after the loading dialog at index 0.
        Dialog progress = ShadowDialog.getShownDialogs().get(1);
        assertFalse(progress.isShowing());
        // The finished progress text ends in "(100%)", and the dialog is already dismissed.
        assertTrue(((TextView) progress.findViewById(R.id.cur_pg_tv)).getText().toString().endsWith("(100%)"));
        ListView list = options.findViewById(R.id.main_grid_view);
        String[] expected = activity.getResources().getStringArray(R.array.setting_dialog);
        // Positions 0 to 2 set ringtone, alarm and notification, 3 picks a contact and 4 shares,
        // as the tests below use them.
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], list.getAdapter().getItem(i));
        }
    }

    @Test
    public void ringtoneAlarmAndNotificationEachSetTheirOwnSetting() throws Exception {
        String[] settings = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND};
        for (int position = 0; position < 3; position++) {
            choose(copy(1), position);
            // The last insert is the one made by this pass's choice.
            ShadowContentResolver.InsertStatement insert = last(shadowOf(resolver).getInsertStatements());
            ContentValues values = insert.getContentValues();
            assertEquals(SettingDialog.filePath, values.getAsString(MediaStore.MediaColumns.DATA));
            // The host's resolver numbers the rows it is handed, from 1.
            assertEquals(insert.getUri() + "/" + (position + 1), Settings.System.getString(resolver, settings[position]));
            assertEquals("Set", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareStartsAChooserOverTheCopiedFile() throws Exception {
        choose(copy(5), 4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        assertEquals(Uri.fromFile(new File(SettingDialog.filePath)), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void contactOptionGivesThePickedContactTheCopiedTone() throws Exception {
        // Position 3 opens the contact picker instead of writing a setting.
        choose(copy(8), 3);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.intent.getType());
        assertEquals(SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, pick.requestCode);

        // A cancel with null data must not reach the resolver.
        shadowOf(activity).callOnActivityResult(pick.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(shadowOf(resolver).getUpdateStatements().isEmpty());

        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 42);
        shadowOf(activity).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update = last(shadowOf(resolver).getUpdateStatements());
        // The update must target exactly the contact URI that came back from the picker.
        assertEquals(contact, update.getUri());
        assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(),
                update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }

    @Test
    public void missingCopyAndFailedCopyShowTheirErrors() throws Exception {
        Dialog options = copy(1);
        // Deleting the copy after the options open makes the chosen option find no file.
        new File(SettingDialog.filePath).delete();
        choose(options, 0);
        assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(resolver).getInsertStatements().isEmpty());
        assertNull(Settings.System.getString(resolver, Settings.System.RINGTONE));

        // A media store that refuses the tone leaves the current ringtone as it was.
        Settings.System.putString(resolver, Settings.System.RINGTONE, "content://media/internal/audio/media/7");
        // This media provider accepts nothing, since its insert returns null.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        choose(copy(1), 0);
        assertEquals("Error : tone not saved", ShadowToast.getTextOfLatestToast());
        assertEquals("content://media/internal/audio/media/7", Settings.System.getString(resolver, Settings.System.RINGTONE));

        // Pointing external storage at a directory that does not exist makes the next copy fail.
        ShadowEnvironment.setExternalStorageDirectory(new File(activity.getCacheDir(), "absent").toPath());
        row(1).findViewById(R.id.btn_setting1).performClick();
        // Three toasts: the two earlier errors in this test plus the failed copy.
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : Please check your internet connection"));
        // The latest dialog is the copy's progress dialog, which the failure dismisses.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private int rawId(int n) {
        // Resolves raw resource ringtone_n by name; getIdentifier returns 0 if none exists.
        return activity.getResources().getIdentifier("ringtone_" + n, "raw", activity.getPackageName());
    }

    private View row(int n) {
        ListView list = activity.findViewById(R.id.main_grid_view);
        // Builds a fresh row with no convertView, so the adapter inflates it and binds new
        // listeners even though the row is never attached.
        return list.getAdapter().getView(n - 1, null, list);
    }

    /** Presses Set on row n and waits for the copy to open the options dialog. */
    private Dialog copy(int n) throws InterruptedException {
        row(n).findViewById(R.id.btn_setting1).performClick();
        // Requiring main_grid_view tells the options dialog apart from the progress dialog that is
        // shown first.
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void choose(Dialog options, int position) {
        ListView list = options.findViewById(R.id.main_grid_view);
        // Calls the dialog list's item click listener at that position, as a tap would.
        shadowOf(list).performItemClick(position);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms sleep plus a looper drain, so about five seconds in all.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    private static <T> T last(java.util.List<T> list) {
        // Throws on an empty list, so it is called only where an insert or update is expected.
        return list.get(list.size() - 1);
    }
}
