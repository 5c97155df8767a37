package com.elretec.taekwondo_mobile_coaching.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import f.a.a.a.g_2;

public class CalligraphyActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Each new base context is passed through g_2.b before it is attached.
        super.attachBaseContext(g_2.b(newBase));
    }
}
