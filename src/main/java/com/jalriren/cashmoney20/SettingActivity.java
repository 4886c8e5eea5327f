/*
 * Shows the activity_setting layout as a screen, with onCreate doing nothing beyond setting that
 * layout.
 */
package com.jalriren.cashmoney20;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class SettingActivity extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }
}
