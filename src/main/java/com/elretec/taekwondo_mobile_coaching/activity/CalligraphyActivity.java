package com.elretec.taekwondo_mobile_coaching.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class CalligraphyActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Each new base context is passed through ViewPumpContextWrapper.wrap before it is attached.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
