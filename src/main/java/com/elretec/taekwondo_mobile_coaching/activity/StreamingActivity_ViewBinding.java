package com.elretec.taekwondo_mobile_coaching.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.b.b_2;
import butterknife.b.c_2;

import com.google.android.material.navigation.NavigationView;
import com.elretec.taekwondo_mobile_coaching.R;

/**
 * Binds StreamingActivity's views by id and wires its two click handlers. The super constructor
 * binds the inherited fields first.
 */
public class StreamingActivity_ViewBinding extends AbstractContentActivity_ViewBinding {
  public StreamingActivity_ViewBinding(StreamingActivity target, View source) {
    super(target, source);

    target.progressBar = c_2.c(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvPatternNameSide = c_2.c(source, R.id.tvPatternNameSide, "field 'tvPatternNameSide'", TextView.class);
    target.tvPatternDescription = c_2.c(source, R.id.tvPatternDescription, "field 'tvPatternDescription'", TextView.class);
    target.tvPatternName = c_2.c(source, R.id.tvPatternName, "field 'tvPatternName'", TextView.class);
    target.trackLangSpinner = c_2.c(source, R.id.trackLangSpinner, "field 'trackLangSpinner'", AppCompatSpinner.class);
    target.trackLangIcon = c_2.c(source, R.id.trackLangIcon, "field 'trackLangIcon'", ImageView.class);
    target.webView = c_2.c(source, R.id.webView, "field 'webView'", WebView.class);
    target.navigationView = c_2.c(source, R.id.navigationView, "field 'navigationView'", NavigationView.class);
    View view;
    // ivOpenRight is both a bound field and a click target, so the same view is cast to ImageView
    // and given the listener.
    view = c_2.b(source, R.id.ivOpenRight, "field 'ivOpenRight' and method 'onOpenRightDrawerClick'");
    target.ivOpenRight = c_2.a(view, R.id.ivOpenRight, "field 'ivOpenRight'", ImageView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onOpenRightDrawerClick();
      }
    });
    // layoutBack has no field here; it is only looked up to attach the onBackClick listener.
    view = c_2.b(source, R.id.layoutBack, "method 'onBackClick'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onBackClick();
      }
    });
  }
}
