/*
 * Sets up process-wide services once, when the application starts. It initializes preferences
 * first, then stored sizes and a cleanup of stale file entries. It then applies the FileDownloader
 * HTTP connection settings and installs a ViewPump interceptor that applies Calligraphy fonts to
 * inflated views.
 */
package com.elretec.taekwondo_mobile_coaching;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.multidex.MultiDexApplication;

import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.elretec.taekwondo_mobile_coaching.utils.DimensionConfig;
import com.elretec.taekwondo_mobile_coaching.utils.AppPreferences;

import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.FileDownloader;

import io.github.inflationx.viewpump.ViewPump;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.net.Proxy;

public class TkdApp extends MultiDexApplication {

  @Override public void onCreate() {
    super.onCreate();
    // Runs first so that the AppPreferences calls below find preferences already initialized.
    AppPreferences.init(this);

    DimensionConfig.initSizes(this);

    // The missing-file cleanup runs only when the moved flag is set.
    if (AppPreferences.areFilesMoved()) {
      AppPreferences.removeMissingFiles();
    }

    DownloadMgrInitialParams.InitCustomMaker builder = FileDownloader.setupOnApplicationOnCreate(this);
    FileDownloadUrlConnection.Configuration httpClientBuilder = new FileDownloadUrlConnection.Configuration();
    // Both timeouts are in milliseconds, so 15000 gives 15 seconds to connect and 15 seconds to
    // read. NO_PROXY makes downloads bypass any system proxy.
    httpClientBuilder.connectTimeout(15000);
    httpClientBuilder.readTimeout(15000);
    httpClientBuilder.proxy(Proxy.NO_PROXY);
    builder.connectionCreator(new FileDownloadUrlConnection.Creator(httpClientBuilder));

    ViewPump.Builder configBuilder = ViewPump.builder();
    // Views use this default font unless a fontPath attribute names another. The four widget
    // classes listed receive their font through setTypeface.
    CalligraphyConfig calligraphyConfig = new CalligraphyConfig.Builder().setDefaultFontPath("MuseoSans-100.otf")
      .setFontAttrId(R.attr.fontPath)
      .addCustomViewWithSetTypeface(Button.class)
      .addCustomViewWithSetTypeface(RadioButton.class)
      .addCustomViewWithSetTypeface(EditText.class)
      .addCustomViewWithSetTypeface(Spinner.class)
      .build();
    configBuilder.addInterceptor(new CalligraphyInterceptor(calligraphyConfig));
    ViewPump.init(configBuilder.build());
  }
}
