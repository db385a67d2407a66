/*
 * Lists the sounds marked as favorite, plays one at a time, and saves a chosen sound as the
 * ringtone, notification sound, alarm or a contact's ringtone. The list holds the ImageStrings
 * names whose favorite flag is set in SharedPreferencesData. Row clicks come in through
 * SoundsAdapter listeners and lead to play/stop or to setRingtone. Playback state lives in the
 * last* view fields, lastPosition and a single MediaPlayer, so only one row plays at a time.
 * Saving copies a raw resource to external storage, registers it in MediaStore and makes it a
 * default; for a contact, the work finishes in onActivityResult after a contact picker returns.
 */
package com.braratec.aqlringtones.ui.favorite;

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

public class FavoriteFragment extends BaseFragment {

    private static final int REQUEST_WRITE_PERMISSION = 1001;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Request code for the contact picker started in setAsContactRingtone and matched in
     * onActivityResult.
     */
    private int RINGTONE_CONTACT = 15;

    public SharedPreferencesData sharedPreferencesData;
    public NavController navController;
    private TextView errorText, messageText;
    private ImageView error, message;
    private AdView adView;
    private ProgressBar progressBar;

    private String[] sounds;
    private RecyclerView rvSounds;
    private SoundsAdapter soundsAdapter;
    /**
     * Adapter position of the last clicked row. The value -1 means no row has been clicked yet,
     * and the click handler checks for it before it reads lastPlayButton.
     */
    private long lastPosition = -1;
    /**
     * Counts failed banner loads. It is an instance field, so it keeps its value if this fragment
     * recreates its view.
     */
    private int loadCount = 0;
    private MediaPlayer mMediaPlayer;
    private ImageView lastPlayButton;
    private ImageView lastSettingsButton;
    private ImageView lastFavoriteButton;
    private ImageView lastAnimation;
    private ImageView currentPlayButton;
    private ImageView currentSettingsButton;
    private ImageView currentFavoriteButton;
    private AnimationDrawable animationDrawable;
    /**
     * File name for a contact ringtone. setRingtone sets it before the picker opens, and
     * onActivityResult reads it to find the copied file.
     */
    private String contactSoundFileName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.fragment_favorite, container, false);
        // initialize must run first, because showSounds and setAdView use the views and the
        // preferences object it looks up.
        initialize(root);
        showSounds();
        setAdView();
        unlockDrawer();
        showTopNavigation();
        return root;
    }
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }



    private void showSounds() {

        // The value -6 selects the favorites list. The list is built here on the UI thread; the
        // background thread below only delays showing it.
        setSoundsList(-6);

        // The Handler is bound to the calling thread, which is the main thread here, so the posted
        // runnable may touch views.
        final Handler uiHandler = new Handler();
        final Runnable runnableUI = new Runnable(){
            @Override
            public void run() {
                rvSounds.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        };
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //اجرای پس زمینه اجرا می شود
                try {
                    // After 250 ms the list becomes visible and the progress bar is hidden.
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                uiHandler.post(runnableUI); // this is the block of code you want to run on the
                // main thread
            }
        };

// here we start the above Runnable
        Thread thread = new Thread(runnable);
        thread.start();

    }


    private void initialize(View root) {
        sharedPreferencesData=new SharedPreferencesData(getContext());
        // Expects the host activity to contain a navigation host with id nav_host_fragment;
        // findNavController throws if there is none.
        navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        rvSounds = root.findViewById(R.id.rv_ringtones_list);
        message=root.findViewById(R.id.success_message);
        error=root.findViewById(R.id.error_message);
        adView=root.findViewById(R.id.baner_sounds);
        messageText=root.findViewById(R.id.success_message_text);
        errorText=root.findViewById(R.id.error_message_text);
        progressBar=root.findViewById(R.id.progress_bar);
    }
    /**
     * Shows the success banner, hides it 1.5 s later and then calls showInterstitial. It uses the
     * same sleep-then-post pattern as showSounds, so the hiding runs on the calling thread.
     */
    private void showMessage() {
        message.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);

        final Handler uiHandler = new Handler();
        final Runnable runnableUI = new Runnable(){
            @Override
            public void run() {
                message.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                showInterstitial();
            }
        };
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //اجرای پس زمینه اجرا می شود
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                uiHandler.post(runnableUI); // this is the block of code you want to run on the
                // main thread
            }
        };

// here we start the above Runnable
        Thread thread = new Thread(runnable);
        thread.start();
    }
    /**
     * Shows the error banner and hides it again after 2 s, using the same pattern as showMessage.
     */
    private void showError() {
        error.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);

        final Handler uiHandler = new Handler();
        final Runnable runnableUI = new Runnable(){
            @Override
            public void run() {
                error.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
            }
        };
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //اجرای پس زمینه اجرا می شود
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                uiHandler.post(runnableUI); // this is the block of code you want to run on the
                // main thread
            }
        };

// here we start the above Runnable
        Thread thread = new Thread(runnable);
        thread.start();
    }
    private void setTitle(String title) {
        // Casts the host to AppCompatActivity; when there is no support action bar, the title
        // stays as it was.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
    /**
     * Starts the row's frame animation, shows the pause icon and sets tag 1 on the play button;
     * the click handler reads tag 1 as playing. The sound is then looked up by the name at this
     * position in sounds.
     */
    private void play(long position, ImageView playButton, ImageView animation) {

        animation.setBackgroundResource(R.drawable.sound_play_animation);

        animationDrawable = (AnimationDrawable) animation.getBackground();

        playButton.setImageResource(R.drawable.button_pause);
        playButton.setTag(1);

        animationDrawable.start();
        animation.setVisibility(View.VISIBLE);

        playSound(getContext(), getSoundResourceByName(sounds[(int) position]));
    }
    private int getSoundResourceByName(String fileName) {
        String pkgName = getContext().getPackageName();
        // getIdentifier returns 0 when no raw resource has this name.
        return this.getResources().getIdentifier(fileName, "raw", pkgName);

    }
    /**
     * Undoes play: shows the play icon, sets tag 0 for stopped, stops and hides the animation, and
     * releases the player. The position argument is not used.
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
     * -5, -6 and -7 all select the favorites list. Every other category is passed to ImageStrings.
     */
    private String[] getImagesForCategory(int category) {
        switch (category) {
            case -7:
                return getFavoriteList();
            case -6:
                return getFavoriteList();
            case -5:
                return getFavoriteList();
            default:
                return ImageStrings.getImagesByCategory(category);
        }
    }
    /**
     * Keeps each name whose favorite flag is true, in the order given by
     * ImageStrings.getAllImages. For example, names [a, b, c] with only b flagged give [b], and no
     * flags give an empty array.
     */
    public String[] getFavoriteList() {
        String[] strings = ImageStrings.getAllImages();
        List<String> favorites = new ArrayList<>();

        for (int i = 0; i < strings.length; i++) {

            if (sharedPreferencesData.getisFavorite(strings[i])) {
                favorites.add(strings[i]);
            }
        }

        return favorites.toArray(new String[favorites.size()]);
    }
    private void setSoundsList(int category) {
        // The list is computed twice, here and for the adapter. Adapter positions are used as
        // indexes into sounds, so both arrays must hold the same names in the same order.
        sounds = getImagesForCategory(category);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvSounds.setLayoutManager(layoutManager);

        soundsAdapter = new SoundsAdapter(getContext(), getImagesForCategory(category));

        soundsAdapter.setOnItemClickListener(new SoundsAdapter.SoundOnItemClickListener() {
            @Override
            public void onItemClick(long position, View playButtonLayout, View settingsLayout, View favoriteButtonLayout, View animation) {

                // When a different row is clicked, the previous row is stopped if its tag says
                // playing, and then the new row plays. stop ignores its position argument, so
                // passing the new position still stops the old row. The very first click
                // (lastPosition -1) and a repeat click on the same row go to the toggle branch.
                if (position != lastPosition && lastPosition != -1) {
                    if ((int) lastPlayButton.getTag() == 1) {
                        stop(position, lastPlayButton, lastAnimation);
                    }
                    play(position, (ImageView) playButtonLayout, (ImageView) animation);

                } else {
                    if ((int) playButtonLayout.getTag() == 1) {
                        stop(position, (ImageView) playButtonLayout, (ImageView) animation);
                    } else {
                        play(position, (ImageView) playButtonLayout, (ImageView) animation);
                    }
                }

                // Keeping these views lets the next click, and the player's completion listener,
                // reset this row.
                lastPlayButton = (ImageView) playButtonLayout;
                lastSettingsButton = (ImageView) settingsLayout;
                lastFavoriteButton = (ImageView) favoriteButtonLayout;
                lastAnimation = (ImageView) animation;
                lastPosition = position;
            }
        });
        soundsAdapter.setOnFavoriteClickListener(new SoundsAdapter.SoundOnFavoriteClickListener() {
            @Override
            public void onItemClick(long position, View view) {

            }
        });
        soundsAdapter.setOnSettingsClickListener(new SoundsAdapter.SoundOnSettingsClickListener() {
            @Override
            public void onItemClick(long position, View settingsLayout, int typeTag, View playButton) {
                openSettings(position, settingsLayout, typeTag, playButton);
            }
        });

        rvSounds.setAdapter(soundsAdapter);
        // Keeps up to 20 off-screen rows cached. setHasFixedSize tells the RecyclerView that item
        // changes do not change its own size.
        rvSounds.setItemViewCacheSize(20);
        rvSounds.setDrawingCacheEnabled(true);
        rvSounds.setHasFixedSize(true);


    }

    private void openSettings(long position, View settingsLayout, int typeTag, View playButton) {
        setRingtone(position, typeTag, settingsLayout, playButton);
    }

    /**
     * Runs after a successful set and before the contact picker opens. It hides the settings
     * panel, sets tag 1 on it and shows the play button again.
     */
    private void hideSettings(View settingsLayout, View playButton) {
        settingsLayout.setVisibility(View.GONE);
        settingsLayout.setTag(1);
        playButton.setVisibility(View.VISIBLE);
    }



    /**
     * On Android 6 and up, a missing permission ends the call after the user is sent to grant it,
     * either on the system write-settings screen or in the storage permission dialog. The user
     * must then tap save again. The sound is copied and applied only when both permissions are
     * already held.
     */
    private void setRingtone(long position, int typeTag, View settingsLayout, View playButton) {

        // برای گوشی های نسخه ی اندروید 6 به بالا باید درخواست کنیم که اجازه ی دسترسی به اطلاعات و فایل های گوشی را از کاربر بگیریم
        // چون در نسخه های بالا کاربر قدرت حفاظت از اطلاعاتش را را با کنترل دسترسی ها برعهده گرفته است

        //Check the SDK version and whether the permission is already granted or not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getContext())) {

            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(intent);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            //ask for the permission
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);

        } else {

            String directory = getActivity().getPackageName();
            File dir = new File(Environment.getExternalStorageDirectory(), directory);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            String fileLocation;
            // typeTag picks the folder: 0 Ringtones, 1 Notifications, 2 Alarms, 3
            // ContactRingtones. Any other value gives an empty folder name, so the file lands in
            // the package folder itself and the second switch does nothing.
            switch (typeTag) {
                case 0:
                    fileLocation = "Ringtones";
                    break;
                case 1:
                    fileLocation = "Notifications";
                    break;
                case 2:
                    fileLocation = "Alarms";
                    break;
                case 3:
                    fileLocation = "ContactRingtones";
                    break;
                default:
                    fileLocation = "";
                    break;
            }

            File dirPath = new File(Environment.getExternalStorageDirectory().toString() + "/" + getActivity().getPackageName(), fileLocation);
            if (!dirPath.exists())
                dirPath.mkdirs();

            //مسیر خود فایل
            String to = Environment.getExternalStorageDirectory().toString() + "/" + getActivity().getPackageName() + "/" + fileLocation;
            //اسم فایل
            String name = sounds[(int) position] + ".mp3";
            // For example, typeTag 1 with sound name s gives <external storage>/<package
            // name>/Notifications/s.mp3. The name is also kept for onActivityResult.
            contactSoundFileName = sounds[(int) position] + ".mp3";
            //خود فایل
            File outFile = new File(to, name);

            InputStream in = getResources().openRawResource(getSoundResourceByName(sounds[(int) position]));

            try {

                //Create a new FileOutputStream
                FileOutputStream fileOutputStream = new FileOutputStream(outFile);

                // Transfer bytes from the input file to the output file
                byte[] buf = new byte[1024];
                int length;
                try {
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    while ((length = in.read(buf)) > 0) {
                        fileOutputStream.write(buf, 0, length);
                    }
                    Log.e("save!!!!", "setRingtone: save");

                } catch (IOException e) {
                    // If the copy fails, the error banner is shown and the method returns before
                    // anything is registered; the finally block still closes both streams.
                    showError();
                    e.printStackTrace();
                    Log.e("save!!!!", "setRingtone: error" + e);
                    return;
                } finally {
                    //Close the streams
                    in.close();
                    fileOutputStream.close();
                }

            } catch (IOException e) {
                // Reached when the output file cannot be opened or a close in the finally block
                // throws. Only the input stream is closed here, and nothing is registered.
                showError();
                e.printStackTrace();
                Log.e("save!!!!", "setRingtone: error" + e);
                try {
                    in.close();
                } catch (IOException ignored) {
                }
                return;
            }

            // Applies the copied file by type. For a contact, only the picker starts here; the
            // MediaStore entry is made later in onActivityResult.
            switch (typeTag) {
                case 0:
                    set(to + "/" + name, RingtoneManager.TYPE_RINGTONE, settingsLayout, playButton);
                    break;
                case 1:
                    set(to + "/" + name, RingtoneManager.TYPE_NOTIFICATION, settingsLayout, playButton);
                    break;
                case 2:
                    set(to + "/" + name, RingtoneManager.TYPE_ALARM, settingsLayout, playButton);
                    break;
                case 3:
                    setAsContactRingtone(settingsLayout, playButton);
                    break;
                default:
                    break;
            }
        }


}

    /**
     * Registers the copied file in MediaStore and makes it the system default for type, which is a
     * RingtoneManager TYPE_* constant.
     */
    private void set(String path, int type, View settingsLayout, View playButton) {
        File file = new File(path);

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(file.getAbsolutePath());

        String name = file.getName();
        // Duration and artist come from the file's own metadata; either one is null if the file
        // has no such tag.
        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DATA, path);
        contentValues.put(MediaStore.MediaColumns.TITLE, name);
        contentValues.put(MediaStore.MediaColumns.SIZE, file.length());
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        contentValues.put(MediaStore.Audio.Media.ARTIST, artist);
        contentValues.put(MediaStore.Audio.Media.DURATION, duration);
        // All four audio flags are set whatever type is; type only decides which default is
        // changed below.
        contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        contentValues.put(MediaStore.Audio.Media.IS_ALARM, true);
        contentValues.put(MediaStore.Audio.Media.IS_MUSIC, true);


        // Picks the internal or the external audio table, depending on the path.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // Any row with the same DATA path is deleted before the insert, so repeated sets of one
        // file don't pile up rows.
        getActivity().getContentResolver().delete(
                uri, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);
        Uri newUri = getActivity().getContentResolver().insert(uri, contentValues);

        // newUri is the content URI of the inserted row, and it becomes the default for the given
        // type.
        RingtoneManager.setActualDefaultRingtoneUri(getContext(), type, newUri);
        hideSettings(settingsLayout, playButton);
        showMessage();
    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        }
        Log.e("test!!!", "insertContact: ");

    }

    /**
     * Releasing the player and setting the field to null lets playSound and onDestroyView call
     * this any number of times.
     */
    public void stopSound() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Any earlier player is released first, so only one sound plays. MediaPlayer.create prepares
     * the raw resource before it returns.
     */
    public void playSound(Context context, int playRes) {
        stopSound();

        mMediaPlayer = MediaPlayer.create(context, playRes);

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When playback ends, the player is released and the last clicked row is reset;
                // that row is the one that started this sound.
                stopSound();
                stop(lastPosition, lastPlayButton, lastAnimation);
            }
        });
        mMediaPlayer.start();
    }

    /**
     * Releases the player and the banner when the view is destroyed, so the sound does not keep
     * playing without its list.
     */
    public void onDestroyView() {
        super.onDestroyView();
        stopSound();
        adView.destroy();
    }


    /**
     * On Android 6 and up, WRITE_CONTACTS is needed. If it is missing, the method asks for it and
     * returns, so the user has to tap again. Otherwise it opens the system contact picker, and the
     * result arrives in onActivityResult with RINGTONE_CONTACT.
     */
    private void setAsContactRingtone(View settingsLayout, View playButton) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWRITE_CONTACTS = getActivity().checkSelfPermission(Manifest.permission.WRITE_CONTACTS);
            Log.e("test!!!", "insertContact: ");

            if (hasWRITE_CONTACTS != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_CONTACTS}, REQUEST_CODE_ASK_PERMISSIONS);
                Log.e("test!!!", "insertContact: 2");

                return;
            }
        }
        hideSettings(settingsLayout, playButton);


        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, RINGTONE_CONTACT);

    }

    private void insertContact() {

    }

    /**
     * The first request is sent at the end. Each failure increments loadCount and retries while it
     * is below 3: after failures 1 and 2 a new request goes out, and after failure 3 none does, so
     * there are at most three requests.
     */
    private void setAdView() {
        AdRequest firstAdRequest=new AdRequest.Builder().build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                Log.e("loaded!!!", "onAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("loaded!!!", "onAdLoaded: error"+errorCode);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                loadCount++;
                if (loadCount < 3) { // if ad is failed load 3 Times then don't request again
                    adView.loadAd(adRequest);
                }

            }

        });

        adView.loadAd(firstAdRequest);

    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            int result = grantResults[0];

        }

    }

    /**
     * Handles the contact picker result. It rebuilds the copied file's path from
     * contactSoundFileName, registers the file in MediaStore the same way set() does, and writes
     * the new media URI into the picked contact's CUSTOM_RINGTONE.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        if (requestCode == RINGTONE_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                Uri result = returnedIntent.getData();
                // The last path segment of the picked URI is written below as RAW_CONTACT_ID.
                String lastPathSegment = result.getLastPathSegment();

                try {
                    File rootPath = new File(Environment.getExternalStorageDirectory().toString() + "/" + getActivity().getPackageName() + "/ContactRingtones");
                    String to = rootPath + "/" + contactSoundFileName;

                    File file = new File(to);

                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(file.getAbsolutePath());

                    String name = file.getName();
                    String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    String artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    mediaMetadataRetriever.release();

                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DATA, to);
                    contentValues.put(MediaStore.MediaColumns.TITLE, name);
                    contentValues.put(MediaStore.MediaColumns.SIZE, file.length());
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    contentValues.put(MediaStore.Audio.Media.ARTIST, artist);
                    contentValues.put(MediaStore.Audio.Media.DURATION, duration);
                    contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    contentValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                    contentValues.put(MediaStore.Audio.Media.IS_MUSIC, true);


                    Uri uri2 = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

                    // As in set(), the delete runs before the insert.
                    getActivity().getContentResolver().delete(
                            uri2, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);

                    Uri newUri = getActivity().getContentResolver().insert(uri2, contentValues);

                    String[] projection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER};
                    // Reads the picked contact's row; if the cursor is empty, the error banner is
                    // shown instead.
                    Cursor c = getActivity().managedQuery(result, projection, null, null, null);
                    if (c.moveToFirst()) {

                        String name2 = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                        String contactId = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        Uri contactUri = ContactsContract.Contacts.CONTENT_URI;
                        // The update targets the contact by its _ID under Contacts.CONTENT_URI.
                        Uri singleUri = Uri.withAppendedPath(contactUri, contactId);

                        ContentValues value = new ContentValues();
                        value.put(ContactsContract.Data.RAW_CONTACT_ID, lastPathSegment);
                        value.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
                        getActivity().getContentResolver().update(singleUri, value, null, null);


                        showMessage();
                        Log.e("contact!!!", "onActivityResult: contact set success");
                    } else {
                        showError();
                        Log.e("contact!!!", "onActivityResult: contact not set success 1");

                    }
                } catch (Exception e) {
                    // Any failure along the way, such as a missing copied file or a null result
                    // from the insert, shows the error banner.
                    showError();
                    Log.e("contact!!!", "onActivityResult: contact not set success2 " + e);

                }

            }

        }

    }


}
