/*
 * Binds a RecyclerView list of sounds, where each key in soundImages names both a drawable and a
 * string resource for one row. Favorite state and last-played time are kept in
 * SharedPreferencesData under the same key. Play taps and the four option buttons inside a row's
 * settings panel are sent to listeners that the caller registers with the setters. The listener
 * fields are read when a tap happens, so they must be set before rows can be tapped. The settings
 * panel shows or hides with a toggle that keeps its state in the panel view's tag.
 */
package com.braratec.aqlringtones.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.braratec.aqlringtones.R;
import com.braratec.aqlringtones.data.SharedPreferencesData;
import com.braratec.aqlringtones.utils.ImageHelper;

public class SoundsAdapter extends RecyclerView.Adapter<SoundsAdapter.SoundsViewHolder>{

    private SharedPreferencesData sharedPreferencesData;

    /**
     * Holds the views of one row. It also stores the listeners it was given at creation, but the
     * click handlers set in onBindViewHolder read the adapter's listener fields instead.
     */
    public static class SoundsViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        ImageView animation;
        ImageView playButton;
        ImageView settings;
        ImageView favorite;
        TextView  title;

        ConstraintLayout settingsView;

        ImageView ringtone;
        ImageView notification;
        ImageView alarm;
        ImageView contact;

        SoundOnItemClickListener listener;
        SoundOnFavoriteClickListener favoriteListener;
        SoundOnSettingsClickListener settingsListener;
        View itemView;

        public SoundsViewHolder(View itemView, SoundOnItemClickListener listener, SoundOnFavoriteClickListener favoriteListener, SoundOnSettingsClickListener settingsListener) {
            super(itemView);
            this.itemView = itemView;
            this.listener = listener;
            this.favoriteListener = favoriteListener;
            this.settingsListener = settingsListener;
            image = itemView.findViewById(R.id.sound_image);
            animation = itemView.findViewById(R.id.sound_animation);
            playButton = itemView.findViewById(R.id.button_play_sound);
            settings = itemView.findViewById(R.id.settings_sound);
            favorite = itemView.findViewById(R.id.favorite_sound);
            title = itemView.findViewById(R.id.sound_title);
            settingsView = itemView.findViewById(R.id.settings_place);

            ringtone = itemView.findViewById(R.id.ringtone);
            notification = itemView.findViewById(R.id.notification);
            alarm = itemView.findViewById(R.id.alarm);
            contact = itemView.findViewById(R.id.contact);
        }
    }

    private Context mContext;
    private String[] soundImages;
    private SoundOnItemClickListener mListener;
    private SoundOnFavoriteClickListener favoriteListener;
    private SoundOnSettingsClickListener settingsListener;
    /**
     * Keeps only the holder created most recently; each new onCreateViewHolder overwrites it.
     */
    private SoundsViewHolder soundsViewHolder;

    public SoundsAdapter(Context c, String[] soundImages) {
        mContext = c;
        this.soundImages = soundImages;
        sharedPreferencesData = new SharedPreferencesData(mContext);
    }

    /**
     * Rebinds every row, so favorite icons read their stored state again and titles and images are
     * reloaded.
     */
    public void updateData() {
            notifyDataSetChanged();
    }

    @Override
    public SoundsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ringtone, parent, false);
        // Passes whatever listeners are set at this moment into the holder; a listener set later
        // does not reach holders that already exist.
        soundsViewHolder = new SoundsViewHolder(v, mListener, favoriteListener, settingsListener);
        return soundsViewHolder;
    }

    private String getStringResourceByName(String aString) {
        Log.e("string!!!", "getStringResourceByName: " + aString  );
        String packageName = mContext.getPackageName();
        int resId = mContext.getResources().getIdentifier(aString, "string", packageName);
        return mContext.getString(resId);
    }
    @Override
    public void onBindViewHolder(SoundsViewHolder holder, final int position) {
        // Resets the play button's tag to 0 on every bind, so a value left from an earlier binding
        // of this holder does not carry over.
        holder.playButton.setTag(0);

        // The row image is the drawable named like the key, rounded with a radius of 50. The title
        // below uses the string with the same name, so each key needs both resources.
        int myImageId = mContext.getResources().getIdentifier(soundImages[position], "drawable", mContext.getPackageName());
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), myImageId);
        Bitmap roundBmp = ImageHelper.getRoundedCornerBitmap(bmp, 50);

        holder.image.setImageBitmap(roundBmp);
        holder.title.setText(getStringResourceByName(soundImages[position]));

        // The favorite icon comes from the stored flag for this key, not from view state, so a
        // recycled row always shows the right heart.
        if(sharedPreferencesData.getisFavorite(soundImages[position])) {
            holder.favorite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_like_on));
        }
        else {
            holder.favorite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_like_off));
        }

        // Every bind hides the play animation, so a row starts without it until the play listener
        // shows it again.
        holder.animation.setVisibility(View.GONE);

        holder.favorite.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Flips the stored flag and swaps the icon in one step. The flag is re-read at tap
            // time rather than captured at bind time, so repeated taps alternate correctly.
            if(sharedPreferencesData.getisFavorite(soundImages[position])) {
                    sharedPreferencesData.setFavorite(soundImages[position], false);
                    holder.favorite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_like_off));
                } else {
                    Log.e("favorite!!!", "onClick: " + soundImages[position] );
                    sharedPreferencesData.setFavorite(soundImages[position], true);
                    holder.favorite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_like_on));
                }
            }
        });


        holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Hands the listener the position as the id plus the row's views, so it can
                    // change their state. The play time is then stored as this key's latest-played
                    // timestamp in milliseconds.
                    mListener.onItemClick(position, holder.playButton,holder.settings,holder.favorite,holder.animation);
                    sharedPreferencesData.setLatest(soundImages[position], System.currentTimeMillis());

                }
            });

            // Tag 1 means the settings panel is hidden; every bind sets it from the panel's
            // visibility, which is left as it was.
            holder.settingsView.setTag(holder.settingsView.getVisibility() == View.VISIBLE ? 0 : 1);

            holder.settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tag 1 opens the panel and makes the play button INVISIBLE, so it keeps its
                    // space. Tag 0 closes the panel with GONE and shows the play button again.
                    int hidden = (int) holder.settingsView.getTag();

                    if(hidden == 1){
                        holder.playButton.setVisibility(View.INVISIBLE);
                        holder.settingsView.setVisibility(View.VISIBLE);
                        holder.settingsView.setTag(0);

                    }else{
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.settingsView.setVisibility(View.GONE);
                        holder.settingsView.setTag(1);
                    }
                }
            });

        holder.ringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Option codes are 0 for ringtone, 1 for notification, 2 for alarm and 3 for
                // contact. The panel and play button are passed so the listener can restore them
                // after acting.
                settingsListener.onItemClick(position, holder.settingsView,0, holder.playButton);
            }
        });
        holder.notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsListener.onItemClick(position, holder.settingsView,1, holder.playButton);
            }
        });
        holder.alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsListener.onItemClick(position, holder.settingsView,2, holder.playButton);
            }
        });holder.contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsListener.onItemClick(position, holder.settingsView,3, holder.playButton);
            }
        });
    }

    @Override
    public int getItemCount() {
        return soundImages.length;
    }


    /**
     * In all three listener interfaces, the id is the adapter position of the tapped row.
     */
    public interface SoundOnItemClickListener {
        void onItemClick(long id, View playButton, View settings, View favorite, View anim);
    }
    public interface SoundOnFavoriteClickListener {
        void onItemClick(long id, View view);
    }
    public interface SoundOnSettingsClickListener {
        void onItemClick(long id, View view, int option, View playButton);
    }
    public void setOnItemClickListener(SoundOnItemClickListener listener){
        mListener  = listener;
    }
    public void setOnFavoriteClickListener(SoundOnFavoriteClickListener listener){
        favoriteListener  = listener;
    }
    public void setOnSettingsClickListener(SoundOnSettingsClickListener listener){
        settingsListener  = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so RecyclerView only reuses a holder for the same
        // position it was created for.
        return position;
    }
}
