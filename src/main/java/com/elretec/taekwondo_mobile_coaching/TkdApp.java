package com.elretec.taekwondo_mobile_coaching;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import c.m.b_2;

import com.liulishuo.filedownloader.services.e_2;
import com.elretec.taekwondo_mobile_coaching.utils.DimensionConfig;
import com.elretec.taekwondo_mobile_coaching.utils.AppPreferences;

import d.d.a.d0.c_2;
import d.d.a.s;

import f.a.a.a.f_2;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.net.Proxy;

public class TkdApp extends b_2 {

  @Override public void onCreate() {
    super.onCreate();
    // Initialised before the other AppPreferences calls below so they run against a prepared
    // store.
    AppPreferences.init(this);

    DimensionConfig.initSizes(this);

    // Missing files are pruned only when areFilesMoved reports true.
    if (AppPreferences.areFilesMoved()) {
      AppPreferences.removeMissingFiles();
    }

    e_2.a builder = s.h(this);
    c_2.a httpClientBuilder = new c_2.a();
    httpClientBuilder.d(15000);
    httpClientBuilder.f(15000);
    httpClientBuilder.e(Proxy.NO_PROXY);
    builder.a(new c_2.b_2(httpClientBuilder));

    f_2.a configBuilder = f_2.c();
    // Sets MuseoSans-100.otf as the default font, with R.attr.fontPath as the per-view font
    // attribute. Buttons, radio buttons, edit texts and spinners get their font through
    // setTypeface.
    CalligraphyConfig calligraphyConfig = new CalligraphyConfig.Builder().setDefaultFontPath("MuseoSans-100.otf")
      .setFontAttrId(R.attr.fontPath)
      .addCustomViewWithSetTypeface(Button.class)
      .addCustomViewWithSetTypeface(RadioButton.class)
      .addCustomViewWithSetTypeface(EditText.class)
      .addCustomViewWithSetTypeface(Spinner.class)
      .build();
    configBuilder.a(new CalligraphyInterceptor(calligraphyConfig));
    f_2.e(configBuilder.b());
  }
}
