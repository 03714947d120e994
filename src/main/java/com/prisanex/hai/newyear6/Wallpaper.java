package com.prisanex.hai.newyear6;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

public class Wallpaper extends AndroidLiveWallpaperService {
    public static Context context;
    public static String pkName;
    public static SharedPreferences pref;
    // true in portrait, false in landscape
    public static boolean portrait =true;

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        context=getApplicationContext();
        pkName = getPackageName();
        AndroidApplicationConfiguration config = new   AndroidApplicationConfiguration();
        // Without this, touches on the home screen are not passed to the listener.
        config.getTouchEventsForLiveWallpaper = true;
        config.useAccelerometer = false;

        config.useCompass = false;
        config.useRotationVectorSensor = false;
        config.useGyroscope = false;
        config.useWakelock = false;

        config.disableAudio = true;

        // Assigned before MyGdxGame is built and initialize runs, so the listener can read pref,
        // context, pkName and portrait from its start.
        pref  = PreferenceManager.getDefaultSharedPreferences(this);
        portrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        ApplicationListener listener = new MyGdxGame();
        initialize(listener, config);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // Any orientation other than portrait or landscape leaves portrait at its previous
        // value.
        if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT) {
            portrait=true;
        }
        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
            portrait=false;
        }
        super.onConfigurationChanged(newConfig);
    }




}
