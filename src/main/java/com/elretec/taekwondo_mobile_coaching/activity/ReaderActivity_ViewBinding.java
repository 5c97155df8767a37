/*
 * Binds the reader screen's views from the inflated layout into the fields of the given
 * ReaderActivity after the parent binding has run. Taps on ivOpenRight and layoutBack go to the
 * drawer toggle and the close handler. Each lookup is required, so a missing id or a view of
 * another class throws while the binding is built, with the quoted text in the error.
 */
package com.elretec.taekwondo_mobile_coaching.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.elretec.taekwondo_mobile_coaching.R;

public class ReaderActivity_ViewBinding extends AbstractContentActivity_ViewBinding {
  public ReaderActivity_ViewBinding(final ReaderActivity target, View source) {
    super(target, source);

    target.tvPatternNameSide = Utils.findRequiredViewAsType(source, R.id.tvPatternNameSide, "field 'tvPatternNameSide'", TextView.class);
    target.tvPatternDescription = Utils.findRequiredViewAsType(source, R.id.tvPatternDescription, "field 'tvPatternDescription'", TextView.class);
    target.tvPatternName = Utils.findRequiredViewAsType(source, R.id.tvPatternName, "field 'tvPatternName'", TextView.class);
    target.trackLangSpinner = Utils.findRequiredViewAsType(source, R.id.trackLangSpinner, "field 'trackLangSpinner'", AppCompatSpinner.class);
    target.trackLangIcon = Utils.findRequiredViewAsType(source, R.id.trackLangIcon, "field 'trackLangIcon'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", NavigationView.class);
    // These two views get only listeners, no fields. The debouncing listener drops a second tap
    // that arrives before the first has been reset, so a double tap on back finishes the activity
    // once.
    View view = Utils.findRequiredView(source, R.id.ivOpenRight, "method 'onOpenRightDrawerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenRightDrawerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }
}
