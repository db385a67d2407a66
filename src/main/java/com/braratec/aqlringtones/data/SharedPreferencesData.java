/*
 * Stores a few app settings in the private preferences file STATE_DATA: a theme mode, a favorite
 * flag per sound name, a long value per image name, and a run counter. Each setter writes through
 * one shared editor and applies the change in the background. Each getter reads the same file and
 * returns a fixed default when the key is missing.
 */
package com.braratec.aqlringtones.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesData {

    public static final String STATE_DATA = "STATE_DATA";
    private Context context;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    public SharedPreferencesData(Context context) {
        this.context = context;
        // The editor and the reader both come from the same file, so a value that was applied can
        // be read back at once in the same process.
        editor = context.getSharedPreferences(STATE_DATA, Context.MODE_PRIVATE).edit();
        prefs=context.getSharedPreferences(STATE_DATA, Context.MODE_PRIVATE);
    }
    //اعداد شده نمایش
    public void setThemeMode(int themeMode) {
        editor.putInt("themeMode", themeMode);
        editor.apply();
    }public int getThemeMode() {
        int themeMode = 1;
        if(prefs != null){
            themeMode = prefs.getInt("themeMode", 1);
        }
        return themeMode;
    }
    //مشخص مورد علاقه بودن زنگ
    public void setFavorite(String name, boolean is_favorite) {
        editor.putBoolean(name, is_favorite);
        editor.apply();
    }public boolean getisFavorite(String name) {
        boolean b = false;
        if(prefs != null){
            b = prefs.getBoolean(name, false);
        }
        return b;
    }
    //زمان یک رینگتون
    public void setLatest(String image, long runCount) {
        // The key gets a "latest" suffix, for example "x" becomes "xlatest", which keeps it apart
        // from the favorite flag stored under the bare name.
        editor.putLong(image + "latest", runCount);
        editor.apply();
    }public long getisLatest(String image) {
        long b = 0;
        if(prefs != null){
            b = prefs.getLong(image + "latest", 0);
        }
        return b;
    }
    //باز شدن برنامه در بست صفحه
    public void setRunCount(int runCount) {
        editor.putInt("runCount", runCount);
        editor.apply();
    }public int getRunCount() {
        int localRunCount = 0;
        if(prefs != null){
            localRunCount = prefs.getInt("runCount", 0);
        }
        return localRunCount;
    }

}
