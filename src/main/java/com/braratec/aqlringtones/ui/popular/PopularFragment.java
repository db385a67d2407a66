/*
 * Lists a fixed set of sounds and lets the user play them one at a time, or save one as the
 * default ringtone, notification or alarm, or as a contact's ringtone. onCreateView builds the
 * list, and the adapter's listeners drive everything after that. A play tap runs through
 * onItemClick, play, stop and playSound, which share one MediaPlayer and the last* fields that
 * remember the row that last started playing. A save tap runs openSettings and setRingtone, which
 * copy a raw resource to external storage and then call set to register it in MediaStore. For a
 * contact, the copy is finished later in onActivityResult, after a contact is picked, using the
 * name kept in contactSoundFileName. A banner ad loads beside the list and retries after a failed
 * load.
 */
package com.braratec.aqlringtones.ui.popular;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braratec.aqlringtones.BaseFragment;
import com.braratec.aqlringtones.R;
import com.braratec.aqlringtones.adapter.SoundsAdapter;
import com.braratec.aqlringtones.data.SharedPreferencesData;
import com.braratec.aqlringtones.utils.ImageStrings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The last* views belong to the row whose play button was tapped most recently. A tap on another
 * row uses them to reset that row, and the completion listener uses them to reset the row when its
 * sound ends.
 */
public class PopularFragment extends BaseFragment {
    private TextView errorText, messageText;
    private ImageView error, message;
    private RecyclerView rvSounds;
    private SoundsAdapter soundsAdapter;
    private ImageView lastPlayButton, lastSettingsButton, lastFavoriteButton, lastAnimation;
    private ImageView currentPlayButton, currentSettingsButton, currentFavoriteButton;
    private AnimationDrawable animationDrawable;
    /**
     * -1 means no row has been tapped yet; onItemClick then takes the toggle branch instead of
     * resetting a previous row.
     */
    private long lastPosition = -1;
    private ProgressBar progressBar;
    /**
     * Counts failed banner loads. A retry is made only while the count is below 3, so at most
     * three requests go out: the first load and two retries.
     */
    private int loadCount = 0;
    public SharedPreferencesData sharedPreferencesData;
    /**
     * Set by setRingtone before the contact picker opens and read in onActivityResult. It has to
     * be a field because the pick result arrives in a separate callback.
     */
    private String contactSoundFileName;
    /**
     * Request code for the contact picker; onActivityResult acts only on results that carry this
     * code.
     */
    private int RINGTONE_CONTACT = 15;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private AdView adView;
    /**
     * Raw resource names for the list. A row position indexes this array in play and setRingtone,
     * so it must keep the same order as the list given to the adapter.
     */
    private String[] sounds;
    public NavController navController;
    /**
     * The single player. playSound releases any earlier player before it creates a new one, so
     * only one sound plays at a time.
     */
    private MediaPlayer mMediaPlayer;
    private static final int REQUEST_WRITE_PERMISSION = 1001;

    /**
     * initialize has to run first, because showSounds and setAdView use the views it looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        final View root = inflater.inflate(R.layout.fragment_popular, container, false);
        initialize(root);
        showSounds();
        setAdView();
        unlockDrawer();
        showTopNavigation();
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Fills the list while the progress bar shows, then swaps them after a 250 ms sleep on a
     * worker thread. The Handler is created on the thread that calls this method, so the swap runs
     * back on that thread.
     */
    private void showSounds() {
        setSoundsList();
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                rvSounds.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        };

        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The view changes are posted to the Handler rather than made on the worker
                // thread.
                handler.post(r);
            }
        }).start();
    }

    private void initialize(View view) {
        sharedPreferencesData = new SharedPreferencesData(getContext());
        // The NavController is looked up on the activity's nav_host_fragment, not on this
        // fragment's own view.
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        rvSounds = view.findViewById(R.id.rv_ringtones_list);
        message = view.findViewById(R.id.success_message);
        error = view.findViewById(R.id.error_message);
        adView = view.findViewById(R.id.baner_sounds);
        messageText = view.findViewById(R.id.success_message_text);
        errorText = view.findViewById(R.id.error_message_text);
        progressBar = view.findViewById(R.id.progress_bar);
    }

    /**
     * Shows the success banner for 1500 ms, then hides it and calls showInterstitial. set and
     * onActivityResult call it after a save succeeds.
     */
    private void showMessage() {
        message.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);

        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                message.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                showInterstitial();
            }
        };

        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(r);
            }
        }).start();
    }

    /**
     * Shows the error banner for 2000 ms and then hides it. It works like showMessage but shows no
     * interstitial.
     */
    private void showError() {
        error.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);

        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                error.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
            }
        };

        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(r);
            }
        }).start();
    }

    private void setTitle(String title) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Marks the row as playing with the pause icon and tag 1; onItemClick reads that tag to choose
     * between play and stop. The int cast of position indexes sounds, so position must fall inside
     * that array.
     */
    private void play(final long position, final ImageView playButton, final ImageView animation) {
        animation.setBackgroundResource(R.drawable.sound_play_animation);
        animationDrawable = (AnimationDrawable) animation.getBackground();
        playButton.setImageResource(R.drawable.button_pause);
        playButton.setTag(1);
        animationDrawable.start();
        animation.setVisibility(View.VISIBLE);
        playSound(getContext(), getSoundResourceByName(sounds[(int) position]));
    }

    /**
     * Resolves a name in sounds to its res/raw id in this package; getIdentifier returns 0 when no
     * resource has that name.
     */
    private int getSoundResourceByName(String soundName) {
        String packageName = getContext().getPackageName();
        return getResources().getIdentifier(soundName, "raw", packageName);
    }

    /**
     * Undoes play on the given row: play icon, tag 0, animation stopped and hidden, player
     * released.
     */
    private void stop(final long position, final ImageView playButton, final ImageView animation) {
        animation.setBackgroundResource(R.drawable.sound_play_animation);
        animationDrawable = (AnimationDrawable) animation.getBackground();
        playButton.setImageResource(R.drawable.button_play);
        playButton.setTag(0);
        animationDrawable.stop();
        animation.setVisibility(View.GONE);
        stopSound();
    }

    /**
     * sounds and the adapter both take their data from ImageStrings.getPopularSounds, so row
     * positions line up with indexes into sounds.
     */
    private void setSoundsList() {
        sounds = getImagesForCategory();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvSounds.setLayoutManager(layoutManager);

        soundsAdapter = new SoundsAdapter(getContext(), getImagesForCategory());

        soundsAdapter.setOnItemClickListener(new SoundsAdapter.SoundOnItemClickListener() {
            @Override
            public void onItemClick(final long position, View playButton, View settingsButton, View favoriteButton, View animation) {
                // Toggle branch, used on the first tap or a repeat tap on the same row. For
                // example, with lastPosition -1, a tap on row 2 (tag 0) plays it, and a second tap
                // on row 2 (tag 1) stops it.
                if (position == lastPosition || lastPosition == -1) {
                    if ((int) playButton.getTag() == 1) {
                        stop(position, (ImageView) playButton, (ImageView) animation);
                    } else {
                        play(position, (ImageView) playButton, (ImageView) animation);
                    }
                } else {
                    // A different row was tapped. If the earlier row still shows pause, it is
                    // stopped first so only one row looks active. For example, with row 2 playing,
                    // a tap on row 5 stops row 2 and then plays row 5.
                    if ((int) lastPlayButton.getTag() == 1) {
                        stop(position, lastPlayButton, lastAnimation);
                    }
                    play(position, ((ImageView) playButton), (ImageView) animation);
                }
                // These are stored after either branch. The next tap and playSound's completion
                // listener then act on this row.
                lastPlayButton = (ImageView) playButton;
                lastSettingsButton = (ImageView) settingsButton;
                lastFavoriteButton = (ImageView) favoriteButton;
                lastAnimation = (ImageView) animation;
                lastPosition = position;
            }
        });

        soundsAdapter.setOnFavoriteClickListener(new SoundsAdapter.SoundOnFavoriteClickListener() {
            @Override
            public void onItemClick(long position, View favoriteButton) {

            }
        });

        soundsAdapter.setOnSettingsClickListener(new SoundsAdapter.SoundOnSettingsClickListener() {
            @Override
            public void onItemClick(long position, View settingsLayout, int mode, View playButton) {
                openSettings(position, settingsLayout, mode, playButton);
            }
        });

        rvSounds.setAdapter(soundsAdapter);
        // Keeps up to 20 off-screen rows built. setHasFixedSize tells RecyclerView that changes to
        // the items do not resize the list itself.
        rvSounds.setItemViewCacheSize(20);
        rvSounds.setDrawingCacheEnabled(true);
        rvSounds.setHasFixedSize(true);
    }

    private String[] getImagesForCategory() {
        return ImageStrings.getPopularSounds();
    }

    /**
     * Keeps the names from ImageStrings.getAllImages that SharedPreferencesData flags as favorite,
     * in their original order. If none are flagged, it returns an empty array.
     */
    public String[] getFavoriteList() {
        String[] allRingtones = ImageStrings.getAllImages();
        List<String> list = new ArrayList<String>();

        for (int i = 0; i < allRingtones.length; i++) {
            if (sharedPreferencesData.getisFavorite(allRingtones[i])) {
                list.add(allRingtones[i]);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    private void openSettings(long position, final View settingsLayout, int mode, final View playButton) {
        setRingtone(position, mode, settingsLayout, playButton);
    }

    /**
     * Closes a row's settings panel and shows its play button again, tagging the panel with 1.
     */
    private void hideSettings(View settingsLayout, View playButton) {
        settingsLayout.setVisibility(View.GONE);
        settingsLayout.setTag(1);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the sound at position for the given mode. Each permission check returns early, so the
     * copy runs only on a call made after the permission is held.
     */
    private void setRingtone(long position, int mode, View settingsLayout, View playButton) {
        // From API 23, changing default sounds needs the write-settings grant. Without it, the
        // system screen for this package opens and nothing is saved on this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getContext())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(intent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The storage permission request is answered asynchronously, so this call stops
                // here.
                if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
                    return;
                }
            }

            String packageName = getActivity().getPackageName();
            // Base folder is <external storage>/<package name>. It holds one subfolder for each
            // mode.
            File file = new File(Environment.getExternalStorageDirectory(), packageName);

            if (!file.exists()) {
                file.mkdirs();
            }

            // mode: 0 ringtone, 1 notification, 2 alarm, 3 contact ringtone
            String folder_name = "";
            // A mode outside 0 to 3 matches no case here or in the second switch. The file is then
            // copied to the base folder but nothing is set.
            switch (mode) {
                case 0:
                    folder_name = "Ringtones";
                    break;
                case 1:
                    folder_name = "Notifications";
                    break;
                case 2:
                    folder_name = "Alarms";
                    break;
                case 3:
                    folder_name = "ContactRingtones";
                    break;
            }

            File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + getActivity().getPackageName(), folder_name);

            if (!folder.exists()) {
                folder.mkdirs();
            }

            String path = Environment.getExternalStorageDirectory().toString() + "/" + getActivity().getPackageName() + "/" + folder_name;

            // The copy is named after the resource with ".mp3" added. For example, "bell" in mode
            // 0 becomes <external>/<package>/Ringtones/bell.mp3.
            String fileName = sounds[(int) position];
            fileName = fileName + ".mp3";

            // onActivityResult joins this name to the ContactRingtones folder, which matches where
            // mode 3 writes the copy.
            contactSoundFileName = sounds[(int) position] + ".mp3";

            File newFile = new File(path, fileName);
            InputStream input = getResources().openRawResource(getSoundResourceByName(sounds[(int) position]));
            try {
                // Copies the raw resource in 1 KB chunks. read returns -1 at the end of the
                // stream, which ends the loop.
                FileOutputStream output = new FileOutputStream(newFile);
                byte[] buff = new byte[1024];
                int read;

                try {
                    while ((read = input.read(buff)) > 0) {
                        output.write(buff, 0, read);
                    }
                    Log.e("save!!!!", "setRingtone: save");

                } catch (IOException e) {
                    showError();
                    e.printStackTrace();
                    Log.e("save!!!!", "setRingtone: error" + e);
                    return;
                } finally {
                    input.close();
                    output.close();
                }

            } catch (IOException e) {
                showError();
                e.printStackTrace();
                Log.e("save!!!!", "setRingtone: error" + e);
                try {
                    input.close();
                } catch (IOException ignored) {
                }
                return;
            }
            // Maps mode to a RingtoneManager type. Mode 3 defers the work until a contact is picked.
            switch (mode) {
                case 0:
                    set(path + "/" + fileName, RingtoneManager.TYPE_RINGTONE, settingsLayout, playButton);
                    break;
                case 1:
                    set(path + "/" + fileName, RingtoneManager.TYPE_NOTIFICATION, settingsLayout, playButton);
                    break;
                case 2:
                    set(path + "/" + fileName, RingtoneManager.TYPE_ALARM, settingsLayout, playButton);
                    break;
                case 3:
                    setAsContactRingtone(settingsLayout, playButton);
                    break;
            }
        }
    }

    /**
     * Registers the copied file at path in MediaStore and makes it the default for
     * RingtoneManagerMode. The row is flagged as ringtone, notification, alarm and music whatever
     * the mode is, so one entry can serve any type. It then closes the settings panel and shows
     * the success banner.
     */
    private void set(String path, int RingtoneManagerMode, View settingsLayout, View playButton) {
        File newFile = new File(path);
        MediaMetadataRetriever mediaMetaData = new MediaMetadataRetriever();
        mediaMetaData.setDataSource(newFile.getAbsolutePath());
        final String filename = newFile.getName();
        // Duration and artist are read from the copied file itself, so they describe the bytes
        // just written.
        final String duration = mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        final String artist = mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        // The catch covers the checked IOException that release declares; a failure is only
        // printed.
        try {
            mediaMetaData.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, filename);
        values.put(MediaStore.MediaColumns.SIZE, newFile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.AudioColumns.ARTIST, artist);
        values.put(MediaStore.Audio.AudioColumns.DURATION, duration);
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);

        // The MediaStore table is chosen from the file's path, so the delete and insert below go
        // to that same table.
        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(newFile.getAbsolutePath());

        // Any row already stored for this path is removed first. Repeated saves of the same sound
        // then leave one row for that path.
        getActivity().getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=\""
                + newFile.getAbsolutePath() + "\"", null);

        Uri newUri = getActivity().getContentResolver().insert(contentUri, values);
        // The URI returned by the insert becomes the system default for the given type, such as
        // TYPE_ALARM for mode 2.
        RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManagerMode, newUri);
        hideSettings(settingsLayout, playButton);
        showMessage();
    }

    /**
     * Asks for storage write access from API 23 if it is not yet granted; below API 23 it only
     * logs.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
            }
        }
        Log.e("test!!!", "insertContact: ");
    }

    /**
     * Releases and clears the player, so a second call does nothing. playSound, stop and
     * onDestroyView all depend on that.
     */
    public void stopSound() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Plays the raw resource rid from the start. Any earlier sound is released first.
     */
    public void playSound(Context c, int rid) {
        stopSound();
        mMediaPlayer = MediaPlayer.create(c, rid);

        // When the sound ends, the player is released and the row is reset through the last*
        // fields. onItemClick sets those fields right after play returns, so they point at the row
        // that started this sound.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopSound();
                stop(lastPosition, lastPlayButton, lastAnimation);
            }
        });
        mMediaPlayer.start();
    }

    /**
     * Releasing the player here stops playback once the view is gone, and the ad view is destroyed
     * along with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopSound();
        adView.destroy();
    }

    /**
     * Runs after setRingtone has copied the file into ContactRingtones. From API 23 it needs
     * WRITE_CONTACTS; if that is missing it requests it and returns, leaving the copy in place.
     * Otherwise it closes the settings panel and opens the contact picker.
     */
    private void setAsContactRingtone(View settingsLayout, View playButton) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = getActivity().checkSelfPermission(Manifest.permission.WRITE_CONTACTS);
            Log.e("test!!!", "insertContact: ");
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_CONTACTS}, REQUEST_CODE_ASK_PERMISSIONS);

                Log.e("test!!!", "insertContact: 2");
                return;
            }
        }
        hideSettings(settingsLayout, playButton);
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The pick result comes back to onActivityResult under RINGTONE_CONTACT.
        startActivityForResult(intent, RINGTONE_CONTACT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                int grantResult = grantResults[0];
                break;
        }
    }

    private void insertContact() {
    }

    /**
     * The listener is attached before the first loadAd, so a failure of the very first request
     * also triggers a retry.
     */
    private void setAdView() {
        final AdRequest adRequest;
        adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("loaded!!!", "onAdLoaded: ");

            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("loaded!!!", "onAdLoaded: error" + i);
                AdRequest adRequest1 = new AdRequest.Builder().build();
                loadCount++;
                if (loadCount < 3) {
                    adView.loadAd(adRequest1);
                }
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Finishes mode 3 of setRingtone. It registers the file named by contactSoundFileName in
     * MediaStore, then writes its URI as CUSTOM_RINGTONE on the picked contact. Any exception
     * along the way shows the error banner.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RINGTONE_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                String id = null;
                String name = null;
                Uri contactData = data.getData();
                // The last segment of the picked contact's URI is the contact id; it is stored
                // below in the RAW_CONTACT_ID column.
                id = contactData.getLastPathSegment();

                Environment.getExternalStorageDirectory();
                try {

                    // This path has to match the ContactRingtones folder that setRingtone writes
                    // in mode 3, or the file is not found.
                    String path = Environment.getExternalStorageDirectory().toString() + "/" + getActivity().getPackageName() + "/ContactRingtones";
                    String fullPath = path + "/" + contactSoundFileName;

                    File newFile = new File(fullPath);
                    MediaMetadataRetriever mediaMetaData = new MediaMetadataRetriever();
                    mediaMetaData.setDataSource(newFile.getAbsolutePath());
                    final String filename = newFile.getName();
                    final String duration = mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    final String artist = mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    mediaMetaData.release();

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, fullPath);
                    values.put(MediaStore.MediaColumns.TITLE, filename);
                    values.put(MediaStore.MediaColumns.SIZE, newFile.length());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    values.put(MediaStore.Audio.AudioColumns.ARTIST, artist);
                    values.put(MediaStore.Audio.AudioColumns.DURATION, duration);
                    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
                    values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);

                    Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(newFile.getAbsolutePath());

                    // As in set, the old row for this path is deleted first.
                    getActivity().getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=\""
                            + newFile.getAbsolutePath() + "\"", null);

                    Uri newUri = getActivity().getContentResolver().insert(contentUri, values);

                    String[] projection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER};
                    // Queries the picked contact's own URI. If the cursor has no first row, the
                    // error banner is shown and nothing is updated.
                    Cursor cursor = getActivity().managedQuery(contactData, projection, null, null, null);
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                        // The update targets the contact by the _ID read from the cursor.
                        // CUSTOM_RINGTONE receives the MediaStore URI from the insert above as a
                        // string.
                        Uri uriResult = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                                contactId);
                        ContentValues values1 = new ContentValues();
                        values1.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, id);
                        values1.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
                        this.getActivity().getContentResolver().update(uriResult, values1, null, null);
                        showMessage();
                        Log.e("contact!!!", "onActivityResult: contact set success");

                    } else {
                        showError();
                        Log.e("contact!!!", "onActivityResult: contact not set success 1");
                    }

                } catch (Exception e) {
                    showError();
                    Log.e("contact!!!", "onActivityResult: contact not set success2 " + e);
                }
            }
        }
    }
}
