/*
 * Exercises setting a sound from a list row's options panel: the app copies the sound's raw
 * resource into a folder under external storage, inserts a row for the copy in the media provider,
 * and makes the resulting content URI a system default or a picked contact's ringtone. Two
 * StandInProvider instances, registered under the MediaStore and Contacts authorities, keep what
 * was inserted and updated so the tests can read it back. Permissions are granted per test through
 * the application's shadow; tests that leave one out expect a permission request or a system
 * settings page, and no copy.
 */
package com.braratec.aqlringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentUris;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Jobs 8, 9 and 16: set a sound as ringtone, notification, alarm or a contact's ringtone. */
@RunWith(RobolectricTestRunner.class)
public class SetRingtoneTest extends AppTestBase {

    private StandInProvider media;
    private StandInProvider contacts;

    @Before
    public void setUpProviders() {
        // setupContentProvider attaches the provider under the authority, so the app's content
        // resolver calls for media and contacts reach these instances.
        media = Robolectric.setupContentProvider(StandInProvider.class, MediaStore.AUTHORITY);
        contacts = Robolectric.setupContentProvider(StandInProvider.class, ContactsContract.AUTHORITY);
    }

    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Opens the popular list and the options of its first row, "canary". */
    private View openOptions() {
        // The options are opened on the popular tab's first row, after the splash and Continue.
        launchHome();
        openTab(R.id.tab_2);
        click(row(0).findViewById(R.id.settings_sound));
        // Fetched again after the click because row lays the list out anew, so the returned view
        // shows the panel's current state.
        return row(0);
    }

    /**
     * The raw resource's bytes are read so the copy on disk can be compared byte for byte.
     */
    private byte[] rawBytes(String name) throws Exception {
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id)) {
            return in.readAllBytes();
        }
    }

    private File copyOf(String folder, String name) {
        // Expected copy path: the external storage root, then the package name, the folder and the
        // sound name with .mp3, such as Ringtones/canary.mp3 under the package folder.
        return new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/" + folder + "/" + name + ".mp3");
    }

    private Uri registered(File copy) {
        // The expected URI uses the current count of inserts as the row id, for example 1 after
        // the first set and 3 after two more, so it matches the latest registered copy only.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(copy.getPath()), media.inserted.size());
    }

    /** Sets row n's sound with the given option twice, as a person setting it again would. */
    private void setTwice(int n, int option) {
        // The options are opened again before each set because a completed set closes the panel.
        for (int time = 0; time < 2; time++) {
            click(row(n).findViewById(R.id.settings_sound));
            click(row(n).findViewById(option));
        }
    }

    @Test
    public void ringtoneNotificationAndAlarmCopyRegisterAndBecomeTheDefaults() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View row = openOptions();
        assertEquals(View.VISIBLE, row.findViewById(R.id.settings_place).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.button_play_sound).getVisibility());
        // The Set button's right edge must stay inside the row while the options panel is open.
        assertTrue("Set stays on the row", row.findViewById(R.id.settings_sound).getRight() <= row.getWidth());

        click(row.findViewById(R.id.ringtone));
        File copy = copyOf("Ringtones", "canary");
        assertArrayEquals(rawBytes("canary"), Files.readAllBytes(copy.toPath()));
        // The media row's data column holds the copy's path, so the registered entry points at the
        // file just written.
        assertEquals(copy.getPath(), media.inserted.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(registered(copy), RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
        assertEquals(View.GONE, row.findViewById(R.id.settings_place).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.button_play_sound).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.success_message).getVisibility());
        // Two more sets of the same sound leave three inserts; the default still follows the
        // newest one, so an existing copy does not stop a new set.
        setTwice(0, R.id.ringtone);
        assertEquals(registered(copy), RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));

        // Rows 1 and 2 of the popular list are sparrow and rooster, which go to the notification
        // and alarm folders.
        click(row(1).findViewById(R.id.settings_sound));
        click(row(1).findViewById(R.id.notification));
        copy = copyOf("Notifications", "sparrow");
        assertTrue(copy.exists());
        assertEquals(registered(copy), RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));

        click(row(2).findViewById(R.id.settings_sound));
        click(row(2).findViewById(R.id.alarm));
        copy = copyOf("Alarms", "rooster");
        assertTrue(copy.exists());
        assertEquals(registered(copy), RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM));

        // The success message is hidden again within 1600 ms of real time.
        waitFor(1600);
        assertEquals(View.GONE, find(R.id.success_message).getVisibility());
    }

    @Test
    public void theOtherListScreensSetTheirRowsOwnSound() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Seeded so the favourites and latest tabs each have one row at position 0: owl and
        // hoopoe.
        prefs.setFavorite("owl", true);
        prefs.setLatest("hoopoe", 1);
        launchHome();
        openTab(R.id.tab_4);
        setTwice(0, R.id.ringtone);
        assertEquals(registered(copyOf("Ringtones", "owl")), RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));

        openTab(R.id.tab_3);
        setTwice(0, R.id.notification);
        assertEquals(registered(copyOf("Notifications", "hoopoe")), RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));

        openTab(R.id.tab_1);
        openCategory(6);
        // Row 14 of category 6 is falcon; row lays the list out 100000 px tall, so a row that far
        // down is bound and can be tapped.
        setTwice(14, R.id.alarm);
        assertArrayEquals(rawBytes("falcon"), Files.readAllBytes(copyOf("Alarms", "falcon").toPath()));
        assertEquals(registered(copyOf("Alarms", "falcon")), RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM));
    }

    private void ringtoneFails(int n) {
        click(row(n).findViewById(R.id.settings_sound));
        click(row(n).findViewById(R.id.ringtone));
        assertEquals(View.VISIBLE, find(R.id.error_message).getVisibility());
        assertEquals(View.GONE, find(R.id.success_message).getVisibility());
    }

    @Test
    public void aCopyThatCannotBeWrittenShowsTheErrorAndSetsNothing() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prefs.setFavorite("owl", true);
        prefs.setLatest("hoopoe", 1);
        // A folder where each copy would go: the file can't be created.
        for (String name : new String[]{"falcon", "canary", "hoopoe", "owl"}) {
            // mkdirs returning true also shows that no file or folder was there before the app
            // tries to write.
            assertTrue(copyOf("Ringtones", name).mkdirs());
        }
        launchHome();
        openCategory(6);
        ringtoneFails(14);
        // The popular, latest and favourites screens reach the same failure as the category list,
        // each with its own first row.
        for (int tab : new int[]{R.id.tab_2, R.id.tab_3, R.id.tab_4}) {
            openTab(tab);
            ringtoneFails(0);
        }
        // Each set failed before registration, so the media provider got no insert.
        assertTrue(media.inserted.isEmpty());
    }

    @Test
    public void withoutTheWriteSettingsGrantItsScreenOpensAndNothingIsCopied() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An errored write settings app op makes the system report that this package cannot change
        // settings, so the app opens that settings page instead of copying.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(openOptions().findViewById(R.id.ringtone));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.getAction());
        assertEquals(Uri.parse("package:" + context.getPackageName()), started.getData());
        assertFalse(copyOf("Ringtones", "canary").exists());
    }

    @Test
    public void withoutStoragePermissionItIsRequestedAndNothingIsCopied() {
        // No permissions are granted here, so choosing alarm asks for storage access only.
        click(openOptions().findViewById(R.id.alarm));

        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(copyOf("Alarms", "canary").exists());
        // Nothing is registered while the request is pending.
        assertTrue(media.inserted.isEmpty());
    }

    private Intent pickContact() {
        // Both permissions are granted so the contact option goes straight to the picker; the
        // panel closes when it opens.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS);
        View row = openOptions();
        click(row.findViewById(R.id.contact));
        assertEquals(View.GONE, row.findViewById(R.id.settings_place).getVisibility());
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
        return picker;
    }

    @Test
    public void aPickedContactGetsTheRegisteredCopyAsItsRingtone() {
        Intent picker = pickContact();
        // Contact 7 is added to the provider's contacts rows so the app's lookup of the picked
        // contact finds it.
        contacts.contacts.addRow(new Object[]{"7", "Ann", 1});

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // receiveResult hands the picked contact's URI to the activity's result handling, as the
        // system picker would.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
        idle();

        File copy = copyOf("ContactRingtones", "canary");
        assertEquals(copy.getPath(), media.inserted.get(0).getAsString(MediaStore.MediaColumns.DATA));
        // The contact's custom ringtone is the registered copy's URI as a string, stored in the
        // update for that contact's URI.
        assertEquals(registered(copy).toString(), contacts.updated.get(contact).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals(View.VISIBLE, find(R.id.success_message).getVisibility());
        assertEquals(View.GONE, find(R.id.error_message).getVisibility());
    }

    @Test
    public void aContactThatCannotBeReadShowsTheError() {
        Intent picker = pickContact();
        // Contact 8 was never added, so reading it finds nothing: no update is made and the error
        // shows.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
        idle();

        assertTrue(contacts.updated.isEmpty());
        assertEquals(View.VISIBLE, find(R.id.error_message).getVisibility());
        assertEquals(View.GONE, find(R.id.success_message).getVisibility());
    }

    @Test
    public void withoutContactsPermissionItIsRequestedAndNoPickerOpens() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View row = openOptions();
        // With storage granted but not contacts, the contact option requests that permission and
        // leaves the options panel open.
        click(row.findViewById(R.id.contact));

        assertArrayEquals(new String[]{Manifest.permission.WRITE_CONTACTS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(View.VISIBLE, row.findViewById(R.id.settings_place).getVisibility());
    }

    @Test
    public void aScreensContactPermissionCallRequestsItFromTheActivity() {
        launchHome();
        ((BaseFragment) screen()).callContactPermision();

        assertArrayEquals(new String[]{Manifest.permission.WRITE_CONTACTS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
