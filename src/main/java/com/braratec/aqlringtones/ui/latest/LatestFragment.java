/*
 * Lists the sounds the user used most recently, newest first, plays one at a time, and copies a
 * chosen sound out of the app's raw resources onto external storage so it can become the default
 * ringtone, notification or alarm sound, or a contact's ringtone. onCreateView calls initialize to
 * look up the views, builds the list through setSoundsList(-6), then shows the list after a short
 * delay on a worker thread. The row click handler, play, stop and the MediaPlayer completion
 * callback share playback state through the last* fields and mMediaPlayer. For a contact ringtone,
 * setRingtone copies the file and stores its name in contactSoundFileName before
 * setAsContactRingtone opens a contact picker, and onActivityResult reads that name back when the
 * picker returns.
 */
package com.braratec.aqlringtones.ui.latest;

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
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LatestFragment extends BaseFragment {

    private RecyclerView rvSounds;
    private SoundsAdapter soundsAdapter;
    public SharedPreferencesData sharedPreferencesData;
    /**
     * Sound names in list order; play and setRingtone index this array with the adapter position
     * and resolve the raw resource by name, so it must match the order the adapter shows.
     */
    private String[] sounds;
    /**
     * Views of the row clicked most recently, used to reset that row when another row is clicked
     * and by the completion callback when playback ends.
     */
    private ImageView lastPlayButton;
    private ImageView lastSettingsButton;
    private ImageView lastFavoriteButton;
    /**
     * -1 means no row has been clicked yet, which the click handler treats like a repeat click on
     * the same row.
     */
    private long lastPosition = -1;
    private AnimationDrawable animationDrawable;
    private ImageView lastAnimation;
    private ImageView currentPlayButton;
    private ImageView currentSettingsButton;
    private ImageView currentFavoriteButton;
    /**
     * Null whenever nothing is playing; stopSound releases the player and clears this field.
     */
    private MediaPlayer mMediaPlayer;
    private AdView adView;
    /**
     * Counts failed ad loads; a retry happens only while the count is below 3, so there are at
     * most three load attempts in all.
     */
    private int loadCount = 0;
    /**
     * Written by setRingtone for every type and read only in onActivityResult to find the copied
     * file once the contact picker returns.
     */
    private String contactSoundFileName;
    /**
     * Request code for the contact picker, matched in onActivityResult.
     */
    private int RINGTONE_CONTACT = 15;
    private ImageView message;
    private TextView messageText;
    private ImageView error;
    private TextView errorText;
    private ProgressBar progressBar;

    public NavController navController;

    /**
     * Request code used when asking for WRITE_CONTACTS in setAsContactRingtone.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.fragment_latest, container, false);
        // Must run before showSounds and setAdView, which use the views and preferences set up
        // here.
        initialize(root);
        showSounds();
        setAdView();
        unlockDrawer();
        showTopNavigation();
        return root;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Fills the list with category -6 (the latest list), then swaps the progress bar for the list
     * after 250 ms; the sleep runs on a worker thread and the view changes are posted back through
     * a Handler created on the calling UI thread.
     */
    private void showSounds() {
        setSoundsList(-6);

        final Handler uiHandler = new Handler();

        final Runnable runnableUI = new Runnable() {
            @Override
            public void run() {
                rvSounds.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        };

        Runnable runnable = new Runnable() {
            public void run() {
                try
                {
                    Thread.sleep(250);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                uiHandler.post(runnableUI);
            }
        };

        Thread th = new Thread(runnable);
        th.start();
    }

    /**
     * Looks up the nav controller from the host activity, so that activity must contain
     * nav_host_fragment.
     */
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
     * Shows the success banner for 1.5 s, then hides it and calls showInterstitial, both on the UI
     * thread through the Handler.
     */
    private void showMessage() {
        message.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);

        final Handler uiHandler = new Handler();

        final Runnable runnableUI = new Runnable() {
            @Override
            public void run() {
                message.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                showInterstitial();
            }
        };

        Runnable runnable = new Runnable() {
            public void run() {
                try
                {
                    Thread.sleep(1500);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                uiHandler.post(runnableUI);
            }
        };

        Thread th = new Thread(runnable);
        th.start();
    }

    /**
     * Shows the error banner for 2 s, then hides it; unlike showMessage nothing else follows.
     */
    private void showError() {
        error.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);

        final Handler uiHandler = new Handler();

        final Runnable runnableUI = new Runnable() {
            @Override
            public void run() {
                error.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
            }
        };

        Runnable runnable = new Runnable() {
            public void run() {
                try
                {
                    Thread.sleep(2000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                uiHandler.post(runnableUI);
            }
        };

        Thread th = new Thread(runnable);
        th.start();
    }

    private void setTitle(String title) {
        // Assumes the host is an AppCompatActivity; the title is left unchanged when there is no
        // action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Marks the row as playing: pause icon, tag 1 (read by the click handler to choose play or
     * stop) and a running animation, then starts the sound named at that position.
     */
    private void play(long positionName, ImageView play, ImageView animation) {
        animation.setBackgroundResource(R.drawable.sound_play_animation);
        animationDrawable = (AnimationDrawable) animation.getBackground();
        play.setImageResource(R.drawable.button_pause);
        play.setTag(1);
        animationDrawable.start();
        animation.setVisibility(View.VISIBLE);

        int soundResource = getSoundResourceByName(sounds[(int)positionName]);
        playSound(getContext(), soundResource);
    }

    private int getSoundResourceByName(String name) {
        // getIdentifier returns 0 when no raw resource has that name.
        String packageName = getContext().getPackageName();
        return this.getResources().getIdentifier(name, "raw", packageName);
    }

    /**
     * Reverses play for one row: play icon, tag 0, animation stopped and hidden, and the current
     * player released.
     */
    private void stop(long positionName, ImageView play, ImageView animation) {
        animation.setBackgroundResource(R.drawable.sound_play_animation);
        animationDrawable = (AnimationDrawable) animation.getBackground();
        play.setImageResource(R.drawable.button_play);
        play.setTag(0);
        animationDrawable.stop();
        animation.setVisibility(View.GONE);

        stopSound();
    }

    /**
     * Categories -5, -6 and -7 all give the latest list; any other value is looked up through
     * ImageStrings.getImagesByCategory.
     */
    private String[] getImagesForCategory(int category) {
        String[] result;

        switch (category){
            case -6:
                result = getLatestList();
                break;
            case -7:
                result = getLatestList();
                break;
            case -5:
                result = getLatestList();
                break;
            default:
                result = ImageStrings.getImagesByCategory(category);
                break;
        }

        return result;
    }

    /**
     * Keeps the names whose favorite flag is set, in the same order as ImageStrings.getAllImages.
     */
    public String[] getFavoriteList() {
        String[] allRingtones = ImageStrings.getAllImages();
        List<String> favoriteRingtones = new ArrayList<>();

        for(int i = 0; i < allRingtones.length; i++) {
            boolean isFavorite = sharedPreferencesData.getisFavorite(allRingtones[i]);

            if (isFavorite) {
                favoriteRingtones.add(allRingtones[i]);
            }
        }

        return favoriteRingtones.toArray(new String[favoriteRingtones.size()]);
    }

    /**
     * Takes the value getisLatest stores for each name, drops names whose value is 0 and sorts the
     * rest by value, largest first; for example a=300, b=0, c=500 gives [c, a].
     */
    public String[] getLatestList() {
        String[] allRingtones = ImageStrings.getAllImages();
        List<String> latestRingtones = new ArrayList<>();

        HashMap<String, Long> ringtonesWithData = new HashMap<>();

        for(int i = 0; i < allRingtones.length; i++) {
            long data = sharedPreferencesData.getisLatest(allRingtones[i]);

            if (data != 0) {
                ringtonesWithData.put(allRingtones[i], data);
            }
        }

        // Newest first
        Object[] a = ringtonesWithData.entrySet().toArray();
        Arrays.sort(a, new Comparator() {
            public int compare(Object o1, Object o2) {
                // Comparing o2 to o1 reverses the natural order, giving descending values; equal
                // values keep the HashMap's iteration order, which has no defined order.
                return ((Map.Entry<String, Long>) o2).getValue()
                        .compareTo(((Map.Entry<String, Long>) o1).getValue());
            }
        });

        for (Object e : a) {
            latestRingtones.add(((Map.Entry<String, String>) e).getKey());
        }

        return latestRingtones.toArray(new String[latestRingtones.size()]);
    }

    /**
     * Stores the names in sounds and gives the adapter a second array from another call; both
     * calls read the same preferences, so click positions line up with sounds.
     */
    private void setSoundsList(int category) {
        sounds = getImagesForCategory(category);

        LinearLayoutManager linearlayout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvSounds.setLayoutManager(linearlayout);

        soundsAdapter = new SoundsAdapter(getContext(), getImagesForCategory(category));
        soundsAdapter.setOnItemClickListener(new SoundsAdapter.SoundOnItemClickListener() {
            @Override
            public void onItemClick(long position,
                                    View playButton,
                                    View settingsButton,
                                    View favoriteButton,
                                    View animationButton) {

                // For a different row than last time, the old row is reset if it still plays and
                // the new row starts; otherwise (first click or the same row) the tag toggles it.
                // Example: tap row 2 plays it, tap row 2 again stops it, tap row 5 resets row 2
                // and plays row 5.
                if (position != lastPosition && lastPosition != -1) {
                    if((int) lastPlayButton.getTag() == 1) {
                        stop(position, lastPlayButton, lastAnimation);
                    }
                    play(position, (ImageView) playButton, (ImageView) animationButton);
                } else {
                    if ((int) playButton.getTag() == 1) {
                        stop(position, (ImageView) playButton, (ImageView) animationButton);
                    } else {
                        play(position, (ImageView) playButton, (ImageView) animationButton);
                    }
                }

                // Saved after play or stop so the next click and the completion callback refer to
                // this row.
                lastPlayButton = (ImageView) playButton;
                lastSettingsButton = (ImageView) settingsButton;
                lastFavoriteButton = (ImageView) favoriteButton;
                lastAnimation = (ImageView) animationButton;
                lastPosition = position;

            }
        });

        soundsAdapter.setOnFavoriteClickListener(new SoundsAdapter.SoundOnFavoriteClickListener() {
            @Override
            public void onItemClick(long position, View favorite) {
            }
        });

        // The type from the adapter selects the target: 0 ringtone, 1 notification, 2 alarm, 3
        // contact.
        soundsAdapter.setOnSettingsClickListener(new SoundsAdapter.SoundOnSettingsClickListener() {
            @Override
            public void onItemClick(long position, View settingsLayout, int type, View playButton) {
                openSettings(position, settingsLayout, type, playButton);
            }
        });

        rvSounds.setAdapter(soundsAdapter);
        // Keeps up to 20 off-screen rows bound, so the play tags and icons set on recently seen
        // rows are reused as they scroll back.
        rvSounds.setItemViewCacheSize(20);
        rvSounds.setDrawingCacheEnabled(true);
        rvSounds.setHasFixedSize(true);
    }

    /**
     * hideSettings later hides settingsLayout and shows playButton again.
     */
    private void openSettings(long position, View settingsLayout, final int type, View playButton) {
        // Forwards straight to setRingtone with the same arguments.
        setRingtone(position, type, settingsLayout, playButton);
    }

    /**
     * Runs after a successful set and just before the contact picker opens; on the error paths the
     * settings layout stays open.
     */
    private void hideSettings(View settingsLayout,  View playButton) {
        settingsLayout.setVisibility(View.GONE);
        settingsLayout.setTag(1);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Runs through two gates before copying: without the write-settings permission it opens the
     * system screen, and without storage permission it requests it with code 1001; either way
     * nothing is copied and the user must tap again.
     */
    private void setRingtone(long position, int type, View settingsLayout,  View playButton) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getContext())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(intent);
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                return;
            }

            String appName = getActivity().getPackageName();
            // Creates the package-named folder on external storage; destPath.mkdirs below would
            // also create it.
            File appPath = new File(Environment.getExternalStorageDirectory(), appName);
            if (!appPath.exists()) {
                appPath.mkdirs();
            }
            String folderName = "";
            // Any type other than 0 to 3 leaves folderName empty, so the file lands directly in
            // the package folder and the second switch applies nothing.
            switch (type) {
                case 0:
                    folderName = "Ringtones";
                    break;
                case 1:
                    folderName = "Notifications";
                    break;
                case 2:
                    folderName = "Alarms";
                    break;
                case 3:
                    folderName = "ContactRingtones";
                    break;
            }

            final File destPath = new File(Environment.getExternalStorageDirectory().toString()
                    + "/" + getActivity().getPackageName(), folderName);

            if (!destPath.exists()) {
                destPath.mkdirs();
            }

            String destPathFolder = Environment.getExternalStorageDirectory().toString()
                    + "/" + getActivity().getPackageName() + "/" + folderName;
            // The file is the sound name plus .mp3, e.g. "bell" becomes
            // <storage>/<package>/Ringtones/bell.mp3; FileOutputStream overwrites an existing file
            // of that name.
            String recordFileName = sounds[(int) position] + ".mp3";
            contactSoundFileName = sounds[(int) position] + ".mp3";

            final File recordFile = new File(destPathFolder, recordFileName);
            InputStream ins = getResources().openRawResource(getSoundResourceByName(sounds[(int) position]));

            // Copy the raw resource to external storage
            try {
                // The outer catch handles a failure to open the output file; the inner catch
                // handles read or write failures, and both show the error banner and return before
                // any setting is applied.
                OutputStream os = new FileOutputStream(recordFile);
                byte[] buffer = new byte[1024];
                int length;
                try {
                    // read returns -1 at the end of the resource, which ends the loop.
                    while ((length = ins.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                    }

                    Log.e("save!!!!", "setRingtone: save");

                } catch (IOException e) {
                    showError();
                    e.printStackTrace();
                    Log.e("save!!!!", "setRingtone: error" + e);
                    return;
                } finally {
                    // An IOException from either close here reaches the outer catch, which shows
                    // the error banner and returns even after a full copy.
                    ins.close();
                    os.close();
                }
            } catch (IOException err) {
                showError();
                err.printStackTrace();
                Log.e("save!!!!", "setRingtone: error" + err);
                try {
                    ins.close();
                } catch (IOException ignored) {
                }
                return;
            }

            // Same path as recordFile; set reopens the file from it.
            String fullFilename = destPathFolder + "/" + recordFileName;

            // Types 0 to 2 map to RingtoneManager constants and register the file at once; type 3
            // only opens the contact picker, and registration happens in onActivityResult.
            switch (type) {
                case 0:
                    set(fullFilename, RingtoneManager.TYPE_RINGTONE, settingsLayout, playButton);
                    break;
                case 1:
                    set(fullFilename, RingtoneManager.TYPE_NOTIFICATION, settingsLayout, playButton);
                    break;
                case 2:
                    set(fullFilename, RingtoneManager.TYPE_ALARM, settingsLayout, playButton);
                    break;
                case 3:
                    setAsContactRingtone(settingsLayout, playButton);
                    break;
            }
        }
    }

    /**
     * Reads duration and artist from the copied file, inserts a MediaStore audio row for it and
     * makes that row the default for the given RingtoneManager type, then hides the settings and
     * shows the success banner.
     */
    private void set(String path, int type, View settingsLayout, View playButton) {
        File recordFile = new File(path);
        MediaMetadataRetriever mediaMetadata = new MediaMetadataRetriever();
        mediaMetadata.setDataSource(recordFile.getAbsolutePath());
        String name = recordFile.getName();
        String duration = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artist = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        try {
            // release is declared to throw IOException; a failure is only printed and the
            // registration goes on.
            mediaMetadata.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ContentValues content = new ContentValues();
        content.put(MediaStore.MediaColumns.DATA, path);
        content.put(MediaStore.MediaColumns.TITLE, name);
        content.put(MediaStore.MediaColumns.SIZE, recordFile.length());
        content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        content.put(MediaStore.Audio.Media.ARTIST, artist);
        content.put(MediaStore.Audio.Media.DURATION, duration);
        // The row is flagged as ringtone, notification, alarm and music whatever the type, so the
        // same flags apply whichever slot it fills.
        content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        content.put(MediaStore.Audio.Media.IS_ALARM, true);
        content.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // getContentUriForPath picks the internal or external audio table from the file path.
        Uri mUri = MediaStore.Audio.Media.getContentUriForPath(recordFile.getAbsolutePath());
        // Any MediaStore row with the same path is deleted first, so setting the same sound again
        // does not add a second entry.
        getActivity().getContentResolver().delete(mUri,
                MediaStore.MediaColumns.DATA + "=\"" + recordFile.getAbsolutePath() + "\"",
                null);

        Uri newUri = getActivity().getContentResolver()
                .insert(mUri, content);

        // Writing the default needs the write-settings permission that setRingtone checked first.
        RingtoneManager.setActualDefaultRingtoneUri(getContext(), type, newUri);

        hideSettings(settingsLayout, playButton);
        showMessage();
    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            }
        }

        Log.e("test!!!", "insertContact: " );

    }

    /**
     * Safe to call when nothing plays; clearing the field keeps a released player from being used
     * again.
     */
    public void stopSound() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Stopping first keeps at most one player alive. When the sound ends, the callback releases
     * the player and resets the row saved in lastPlayButton and lastAnimation, which the click
     * handler sets right after play returns.
     */
    public void playSound(Context context, int resId) {
        stopSound();
        mMediaPlayer = MediaPlayer.create(context, resId);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopSound();
                stop(lastPosition, lastPlayButton, lastAnimation);
            }
        });
        mMediaPlayer.start();
    }

    /**
     * Releasing the player here stops the sound when the view goes away, so it does not outlive
     * the list.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopSound();
        adView.destroy();
    }

    /**
     * On M and later without WRITE_CONTACTS it asks for the permission through the activity with
     * code 123 and returns, so the user must tap again; otherwise it closes the settings and opens
     * the contact picker, whose result comes back with RINGTONE_CONTACT.
     */
    private void setAsContactRingtone(View settingsLayout,  View playButton) {
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M)
        {
            int hasWriteContactsPermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_CONTACTS);
            Log.e("test!!!", "insertContact: " );
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[] {Manifest.permission.WRITE_CONTACTS},
                        REQUEST_CODE_ASK_PERMISSIONS);
                Log.e("test!!!", "insertContact: 2" );
                return;
            }
        }

        hideSettings(settingsLayout, playButton);
        Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

        startActivityForResult(contactIntent, RINGTONE_CONTACT);
    }

    /**
     * Loads the banner ad; each failure logs its code and retries until loadCount reaches 3.
     * Trace: fail 1 sets 1 and retries, fail 2 sets 2 and retries, fail 3 sets 3 and stops.
     */
    private void setAdView() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("loaded!!!", "onAdLoaded: " );
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("loaded!!!", "onAdLoaded: error" + errorCode);
                AdRequest adRequest = new AdRequest.Builder().build();
                loadCount++;
                if(loadCount < 3)
                    adView.loadAd(adRequest);
            }
        });

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * Handles only a successful contact pick: it registers the file copied earlier in
     * ContactRingtones the same way set does, then writes the new row's Uri as the picked
     * contact's custom ringtone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RINGTONE_CONTACT && resultCode == Activity.RESULT_OK) {
            Uri contactUri = data.getData();

            // The last path segment of the picked Uri is the contact's id as the picker returns
            // it.
            String contactId = contactUri.getLastPathSegment();

            Environment.getExternalStorageDirectory();

            try {
                String destPath = Environment.getExternalStorageDirectory().toString()
                        + "/" + getActivity().getPackageName() + "/ContactRingtones";
                // Relies on contactSoundFileName from the setRingtone call that opened the picker;
                // the file must still be there.
                String fileName = destPath + "/" + contactSoundFileName;

                File file = new File(fileName);
                MediaMetadataRetriever mediaMetadata = new MediaMetadataRetriever();
                mediaMetadata.setDataSource(file.getAbsolutePath());
                String name = file.getName();
                String duration = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String artist = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                mediaMetadata.release();

                ContentValues content = new ContentValues();
                content.put(MediaStore.MediaColumns.DATA, fileName);
                content.put(MediaStore.MediaColumns.TITLE, name);
                content.put(MediaStore.MediaColumns.SIZE, file.length());
                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                content.put(MediaStore.Audio.Media.ARTIST, artist);
                content.put(MediaStore.Audio.Media.DURATION, duration);
                content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                content.put(MediaStore.Audio.Media.IS_ALARM, true);
                content.put(MediaStore.Audio.Media.IS_MUSIC, true);

                Uri mUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                // As in set(), this delete runs before the new row is inserted.
                getActivity().getContentResolver().delete(mUri, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);
                Uri newUri = getActivity().getContentResolver().insert(mUri, content);


                // querying contact data store
                Cursor cursor = getActivity().managedQuery(contactUri, new String[] {
                                ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                                ContactsContract.Contacts.HAS_PHONE_NUMBER }, null, null,
                        null);

                // No row for the picked contact shows the error banner instead of updating
                // anything.
                if (cursor.moveToFirst()) {
                    String name2 = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    String id = cursor.getString(cursor
                            .getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                    // The update targets the contact by the _ID read from the cursor.
                    Uri contactUpdateUri = Uri.withAppendedPath(
                            ContactsContract.Contacts.CONTENT_URI, id);
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, contactId);

                    values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
                            newUri.toString());

                    getActivity().getContentResolver().update(contactUpdateUri, values, null,
                            null);

                    // The success banner then leads to showInterstitial after 1.5 s.
                    showMessage();

                    Log.e("contact!!!", "onActivityResult: contact set success");

                } else {
                    showError();
                    Log.e("contact!!!", "onActivityResult: contact not set success 1");
                }

            } catch (Exception e) {
                // Any failure in the steps above, from reading the file to the contact update,
                // ends here with the error banner.
                showError();
                Log.e("contact!!!", "onActivityResult: contact not set success2 " + e);
            }
        }
    }

    private void insertContact() {

    }
}
