package com.jalriren.cashmoney20;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Only shows the activity_about layout, a short text about the app.
 */
public class AboutActivity extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's root must stay a TextView; aboutAndSettingsOpenTheirScreens reads it
        // directly.
        setContentView(R.layout.activity_about);
    }
}
