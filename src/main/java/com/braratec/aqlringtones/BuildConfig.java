package com.braratec.aqlringtones;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.braratec.birdsounds.birdsongs.birdcall";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.00";
    public static final boolean CH_direct = false;
    public static final String AdMob_key = "ca-app-pub-0000000000000000~0000000000";
    public static final String AdMob_Interstitial = "ca-app-pub-0000000000000000/0000000000";
    public static final String AdMob_Native_unified = "ca-app-pub-0000000000000000/1111111111";
}
