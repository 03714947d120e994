package com.prisanex.hai.newyear6;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

// The wallpaper's settings, opened from the wallpaper picker. A change reaches the running
// wallpaper, which rebuilds the background and the ball on its next frame.
public class SettingsActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        MyGdxGame.setOpenSetting(true);
    }
}
