/*
 * Lists the sounds of one category or the favorites, plays them one at a time with a pause icon
 * and an animation, and installs a chosen sound as the default ringtone, notification sound or
 * alarm, or as one contact's ringtone. Taps reach the adapter listeners set in setSoundsList,
 * which keep the last tapped row's views and position in the last* fields so that a tap on another
 * row can stop the row that is playing. Installing copies the sound's raw resource to an mp3 under
 * external storage and registers it with MediaStore. It then either sets it through
 * RingtoneManager or opens a contact picker whose result is handled in onActivityResult. A banner
 * ad is loaded with at most two retries.
 */
package com.braratec.aqlringtones.ui.sounds;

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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SoundsFragment extends BaseFragment {

    public SharedPreferencesData sharedPreferencesData;
    public NavController navController;
    private SoundsAdapter soundsAdapter;
    private RecyclerView rvSounds;
    private ImageView currentPlayButton;
    private ImageView currentSettingsButton;
    private ImageView currentFavoriteButton;
    private ImageView lastPlayButton;
    private ImageView lastSettingsButton;
    private ImageView lastFavoriteButton;
    /**
     * Position of the most recently tapped row; -1 means no row has been tapped yet, and the click
     * handler then takes the same-row branch.
     */
    private long lastPosition = -1;
    /**
     * Sound names of the shown list, indexed by adapter position; each name is also the raw
     * resource name and the base name of the saved mp3 file.
     */
    private String[] sounds;
    /**
     * Only player in use; playSound releases the previous one before creating a new one, so sounds
     * never overlap.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Replaced on every play or stop call with the background of the row being changed.
     */
    private AnimationDrawable animationDrawable;
    private ImageView lastAnimation;
    private ImageView message;
    private ImageView error;
    private AdView adView;
    private TextView messageText;
    private TextView errorText;
    private ProgressBar progressBar;
    /**
     * Number of failed banner loads so far; setAdView uses it to stop retrying.
     */
    private int loadCount = 0;
    /**
     * Request code for the contact picker started in setAsContactRingtone and matched in
     * onActivityResult.
     */
    private int RINGTONE_CONTACT = 15;
    /**
     * File name of the sound last copied by setRingtone; onActivityResult uses it to find the file
     * in ContactRingtones, so it must be set before the picker opens.
     */
    private String contactSoundFileName;
    /**
     * Request code for the WRITE_CONTACTS request made in setAsContactRingtone.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Request code for the WRITE_EXTERNAL_STORAGE requests.
     */
    private static final int REQUEST_WRITE_PERMISSION = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu runs for this fragment and can hide the info item.
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.fragment_sounds, container, false);
        // Must come first, because showSounds fills rvSounds and progressBar and setAdView uses
        // adView.
        initialize(root);
        showSounds();
        setAdView();
        lockDrawer();
        hideTopNavigation();

        return root;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem menuItem = menu.findItem(R.id.action_info);
        menuItem.setVisible(false);

    }

    private void showSounds() {
        // Without arguments the category stays -1 and the action bar title is left unchanged.
        int category = -1;
        if (getArguments() != null) {
            category = getArguments().getInt("category", -1);
            setTitle(getArguments().getString("title", ""));
        }
        setSoundsList(category);

        // A Handler created here, on the main thread, runs posted work on that thread; the worker
        // thread only waits 250 ms and then reveals the list and hides the progress bar.
        final Handler uiHandler = new Handler();
        final Runnable runnableUi = new Runnable(){
            @Override
            public void run() {
                rvSounds.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                uiHandler.post(runnableUi); // если нужно обратиться к UI потоку
            }
        }).start();
    }

    private void initialize(View root) {
        sharedPreferencesData = new SharedPreferencesData(getContext());
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        rvSounds = root.findViewById(R.id.rv_ringtones_list);
        message = root.findViewById(R.id.success_message);
        error = root.findViewById(R.id.error_message);
        adView = root.findViewById(R.id.baner_sounds);
        messageText = root.findViewById(R.id.success_message_text);
        errorText = root.findViewById(R.id.error_message_text);
        progressBar = root.findViewById(R.id.progress_bar);
    }

    /**
     * Shows the success banner for about 1.5 seconds, then hides it and calls showInterstitial,
     * all on the main thread through the handler built here.
     */
    private void showMessage() {
        message.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);

        final Handler uiHandler = new Handler();
        final Runnable runnableUi = new Runnable(){
            @Override
            public void run() {
                message.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                showInterstitial();
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                uiHandler.post(runnableUi); // если нужно обратиться к UI потоку
            }
        }).start();
    }

    /**
     * Works like showMessage, but keeps the error banner up for about 2 seconds and calls nothing
     * after hiding it.
     */
    private void showError() {
        error.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);

        final Handler uiHandler = new Handler();
        final Runnable runnableUi = new Runnable(){
            @Override
            public void run() {
                error.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                uiHandler.post(runnableUi); // если нужно обратиться к UI потоку
            }
        }).start();
    }

    private void setTitle(String title) {
        // The cast assumes the host is an AppCompatActivity; when it has no support action bar,
        // the title is skipped.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Marks the row as playing with tag 1 and the pause icon; the click handler reads this tag to
     * choose between play and stop. position indexes sounds, so it must lie within the list.
     */
    private void play(long position, ImageView playButton, ImageView animation) {
        // Setting the background again gives this row's animation view a fresh AnimationDrawable
        // to start.
        animation.setBackgroundResource(R.drawable.sound_play_animation);
        animationDrawable = (AnimationDrawable) animation.getBackground();

        playButton.setImageResource(R.drawable.button_pause);
        playButton.setTag(1);

        animationDrawable.start();
        animation.setVisibility(View.VISIBLE);
        int soundResource = getSoundResourceByName(sounds[(int) position]);
        playSound(getContext(), soundResource);

    }

    /**
     * Finds the raw resource whose name equals the sound name; getIdentifier returns 0 when no
     * such resource exists.
     */
    private int getSoundResourceByName(String soundName) {
        String packageName = getContext().getPackageName();
        return getResources().getIdentifier(soundName, "raw", packageName);
    }

    /**
     * Reverses play: tag 0, the play icon, a hidden animation and a released player. The position
     * argument is not read.
     */
    private void stop(long position, ImageView playButton, ImageView animation) {
        animation.setBackgroundResource(R.drawable.sound_play_animation);
        animationDrawable = (AnimationDrawable) animation.getBackground();

        playButton.setImageResource(R.drawable.button_play);
        playButton.setTag(0);

        animationDrawable.stop();
        animation.setVisibility(View.GONE);

        stopSound();

    }

    /**
     * Returns the favorites for -5, otherwise the names that ImageStrings gives for that category
     * number.
     */
    private String[] getImagesForCategory(int num) {
        String[] category;
        // -5 selects the favorites list
        if (num == -5) {
            category = getFavoriteList();
        } else {
            category = ImageStrings.getImagesByCategory(num);
        }
        return category;
    }

    /**
     * Keeps each name, in getAllImages order, that the preferences mark as favorite; the result is
     * an empty array when there are none.
     */
    public String[] getFavoriteList() {
        String[] allImagesList = ImageStrings.getAllImages();
        List<String> imagesList = new ArrayList<>() ;
        for (int i = 0; i < allImagesList.length; i++) {
            if (sharedPreferencesData.getisFavorite(allImagesList[i])) {
                imagesList.add(allImagesList[i]);
            }
        }
        return imagesList.toArray(new String[imagesList.size()]);
    }

    private void setSoundsList(int num) {
        // The adapter receives a second array built by the same call, so its positions match
        // sounds as long as both calls return the same names.
        sounds = getImagesForCategory(num);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvSounds.setLayoutManager(layoutManager);
        soundsAdapter = new SoundsAdapter(getContext(), getImagesForCategory(num));
        soundsAdapter.setOnItemClickListener(new SoundsAdapter.SoundOnItemClickListener() {
            @Override
            public void onItemClick(long position, View playButton, View settingsButton, View favoriteButton, View animation) {

                // Example: row 2 is playing (lastPosition 2) and row 5 is tapped, so row 2 is
                // stopped if its tag is 1 and row 5 plays. Tapping row 5 again takes the else
                // branch, which toggles by row 5's own tag.
                if (position != lastPosition && lastPosition != -1) {
                    if ((int) lastPlayButton.getTag() == 1) {
                        stop(position, lastPlayButton, lastAnimation);
                    }
                    play(position, (ImageView) playButton, (ImageView) animation);
                } else {
                    if ((int) playButton.getTag() == 1) {
                        stop(position, (ImageView) playButton, (ImageView) animation);
                    } else play(position, (ImageView) playButton, (ImageView) animation);
                }

                // Stored after play or stop so that the next tap and the completion listener in
                // playSound reset the right row.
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
            public void onItemClick(long position, View settingsLayout, int type, View playButton) {

                // type is the option picked in the row's settings; setRingtone maps it to a folder
                // and a target.
                openSettings(position, settingsLayout, type, playButton);
            }
        });

        rvSounds.setAdapter(soundsAdapter);
        // Keeps up to 20 off-screen row views ready, so scrolling back does not rebind them.
        rvSounds.setItemViewCacheSize(20);
        rvSounds.setDrawingCacheEnabled(true);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout of itself.
        rvSounds.setHasFixedSize(true);
    }

    private void openSettings(long position, View settingsLayout, int type, View playButton) {
        setRingtone(position, type, settingsLayout, playButton);
    }

    /**
     * Hides the options, tags the layout with 1 and shows the play button again.
     */
    private void hideSettings(View settingsLayout, View playButton) {
        settingsLayout.setVisibility(View.GONE);
        settingsLayout.setTag(1);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * On API 23 and above it needs WRITE_SETTINGS, which is granted only in the system screen
     * opened here, and WRITE_EXTERNAL_STORAGE, requested at runtime. In either case it ends
     * without copying anything, so the user picks the option again after granting.
     */
    private void setRingtone(long position, int type, View settingsLayout, View playButton) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getContext())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(intent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
                   return;
                }
            }
            // Creates the package folder at the top of external storage if it is absent.
            String appDirectoryName = getActivity().getPackageName();
            File appDirectory = new File(Environment.getExternalStorageDirectory(), appDirectoryName);
            boolean exists = appDirectory.exists();
            if (!exists) appDirectory.mkdirs();

            // Types 0 to 3 map to a subfolder. Any other value leaves setType empty, so the
            // file lands in the package folder itself and no setter below runs.
            String setType = "";
            switch (type) {
                case 0:
                    setType = "Ringtones";
                    break;
                case 1:
                    setType = "Notifications";
                    break;
                case 2:
                    setType = "Alarms";
                    break;
                case 3:
                    setType = "ContactRingtones";
                    break;
            }

            // For example, the result is <external storage>/<package>/Ringtones/<sound>.mp3 for
            // type 0.
            File myDir = new File(Environment.getExternalStorageDirectory().toString()
                    + "/" + getActivity().getPackageName(), setType);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            // The same folder as myDir written as a string; it serves as the copy target and as
            // the path passed to set.
            String path = Environment.getExternalStorageDirectory().toString() + "/" + getActivity().getPackageName() + "/" + setType;
            String mediaName = sounds[(int) position] + ".mp3";
            // Kept in a field because the contact case finishes later, in onActivityResult.
            contactSoundFileName = sounds[(int) position] + ".mp3";
            //Get path
            File outFile = new File(path, mediaName);

            //Convert resource to input stream
            InputStream ins = getResources().openRawResource(getSoundResourceByName(sounds[(int) position]));
            try {
                OutputStream os = new FileOutputStream(outFile);
                // Copies the raw resource in 1 KB chunks until read returns -1 at the end of the
                // stream.
                byte[] buffer = new byte[1024];
                int len = 0;
                try {
                    while ((len = ins.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }
                    Log.e("save!!!!", "setRingtone: save");
                } catch (IOException e) {
                    showError();
                    e.printStackTrace();
                    Log.e("save!!!!", "setRingtone: error" + e);
                    return;
                } finally {
                    ins.close();
                    os.close();
                }
            } catch (IOException e) {
                showError();
                e.printStackTrace();
                Log.e("save!!!!", "setRingtone: error" + e);
                try {
                    ins.close();
                } catch (IOException ignored) {
                }
                return;
            }
            // Reached only after a complete copy: types 0 to 2 set the matching system default,
            // and type 3 passes to the contact picker.
            switch (type) {
                case 0:
                    set(path + "/" + mediaName, RingtoneManager.TYPE_RINGTONE, settingsLayout, playButton);
                    break;
                case 1:
                    set(path + "/" + mediaName, RingtoneManager.TYPE_NOTIFICATION, settingsLayout, playButton);
                    break;
                case 2:
                    set(path + "/" + mediaName, RingtoneManager.TYPE_ALARM, settingsLayout, playButton);
                    break;
                case 3: setAsContactRingtone(settingsLayout, playButton);
                    break;
            }
        }
    }

    /**
     * Reads the duration and artist from the copied file and inserts a MediaStore row with the
     * ringtone, notification, alarm and music flags all set. It then makes that row the system
     * default for settingsRingtoneType, a RingtoneManager TYPE_ constant.
     */
    private void set(String path, int settingsRingtoneType, View settingsLayout, View playButton) {
        File file = new File(path);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        //Считываем звук из файла
        mmr.setDataSource(file.getAbsolutePath());
        // The title is the file name, including the .mp3 extension.
        String title = file.getName();

        String duration = mmr.extractMetadata
                (MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artist = mmr.extractMetadata
                (MediaMetadataRetriever.METADATA_KEY_ARTIST);
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ContentValues values = new ContentValues();
        //сохранить путь к файлу
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // Any row already holding this file path is deleted before the insert.
        getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);
        // insert returns the content URI of the new row, which becomes the default just below.
        Uri newUri = getActivity().getContentResolver().insert(uri, values);

        RingtoneManager.setActualDefaultRingtoneUri(
                getContext(), settingsRingtoneType, newUri);
        // The settings row is closed and success is shown only after the default has been set.
        hideSettings(settingsLayout, playButton);
        showMessage();

    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if(getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_PERMISSION);
            }
        }
        Log.e("test!!!", "insertContact: ");
    }

    private void insertContact()
    {

    }

    /**
     * Does nothing when no player exists, so callers may call it whether or not a sound is
     * playing.
     */
    public void stopSound() {
        if(mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
    /**
     * On completion the listener resets the row held in lastPlayButton and lastAnimation; this is
     * the row just started, because the click handler stores it right after play returns.
     */
    public void playSound(Context context, int resid) {
        stopSound();
        mMediaPlayer = MediaPlayer.create(context, resid);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopSound();
                stop(lastPosition, lastPlayButton, lastAnimation);
            }
        });
        mMediaPlayer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopSound();
        adView.destroy();
    }

    /**
     * On API 23 and above without WRITE_CONTACTS it only asks for the permission and opens no
     * picker, so the user has to choose the option again. With the permission, or on older APIs,
     * the row is closed and the contact picker opens under RINGTONE_CONTACT.
     */
    private void setAsContactRingtone(View settingsLayout, View playButton) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteContactsPermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_CONTACTS);
            Log.e("test!!!", "insertContact: " );
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[] {Manifest.permission.WRITE_CONTACTS},
                        REQUEST_CODE_ASK_PERMISSIONS);
                Log.e("test!!!", "insertContact: 2");
            }
            else {
                hideSettings(settingsLayout, playButton);
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, RINGTONE_CONTACT);
            }
        }
        else {
            hideSettings(settingsLayout, playButton);
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, RINGTONE_CONTACT);
        }
    }

    private void setAdView() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("loaded!!!", "onAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("loaded!!!", "onAdLoaded: error" + errorCode);
                // Each retry builds a new request. With loadCount starting at 0, the first and
                // second failures reload and the third failure stops, so at most three loads are
                // tried.
                AdRequest adRequest = new AdRequest.Builder().build();
                loadCount++;
                if (loadCount < 3) adView.loadAd(adRequest);
            }
        });

        adView.loadAd(adRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                int checkPermission = grantResults[0];
                break;
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == RINGTONE_CONTACT) {

            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                // Last path segment of the picked contact's URI, stored below under
                // RAW_CONTACT_ID.
                String id = contactData.getLastPathSegment();
                try {

                    String path = Environment.getExternalStorageDirectory().toString() + "/" + getActivity().getPackageName() + "/" + "ContactRingtones";
                    File file = new File(path + "/" + contactSoundFileName);

                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    //Считываем звук из файла
                    mmr.setDataSource(file.getAbsolutePath());
                    String title = file.getName();
                    String duration = mmr.extractMetadata
                            (MediaMetadataRetriever.METADATA_KEY_DURATION);
                    String artist = mmr.extractMetadata
                            (MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    mmr.release();

                    ContentValues values = new ContentValues();
                    //сохранить путь к файлу
                    values.put(MediaStore.MediaColumns.DATA, path + "/" + contactSoundFileName);
                    values.put(MediaStore.MediaColumns.TITLE, title);
                    values.put(MediaStore.MediaColumns.SIZE, file.length());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    values.put(MediaStore.Audio.Media.ARTIST, artist);
                    values.put(MediaStore.Audio.Media.DURATION, duration);
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);


                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                    // Any existing row for this path is removed before inserting, as in set().
                    getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);

                    Uri uri2 = getActivity().getContentResolver().insert(uri, values);

                    String[] projection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER};

                    @SuppressWarnings("deprecation")
                    Cursor cursor = getActivity().managedQuery(contactData, projection, null, null, null);

                    if (cursor.moveToFirst()) {
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                        // The update target is built from the queried _ID rather than from
                        // contactData itself.
                        Uri my_contact_Uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);

                        ContentValues dataToUpdate = new ContentValues();
                        dataToUpdate.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, id);
                        // uri2 is the MediaStore row inserted above; if that insert returned null,
                        // toString throws and the catch below shows the error banner.
                        dataToUpdate.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri2.toString());
                        //update contact
                        getActivity().getContentResolver().update(my_contact_Uri, dataToUpdate, null, null);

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
