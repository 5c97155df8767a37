/*
 * Connects StreamingActivity's @BindView fields and @OnClick methods to views in the inflated
 * layout. The superclass constructor binds its views first, then each field here is looked up by
 * id with findRequiredViewAsType, which throws when the view is missing or has another type
 * instead of leaving the field null. ivOpenRight is found once and serves both as the field and as
 * the click target for onOpenRightDrawerClick, while layoutBack only gets a click listener that
 * calls onBackClick. Both listeners are DebouncingOnClickListener instances, which drop extra
 * clicks that arrive in quick succession.
 */
package com.elretec.taekwondo_mobile_coaching.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.elretec.taekwondo_mobile_coaching.R;

public class StreamingActivity_ViewBinding extends AbstractContentActivity_ViewBinding {
  public StreamingActivity_ViewBinding(StreamingActivity target, View source) {
    super(target, source);

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvPatternNameSide = Utils.findRequiredViewAsType(source, R.id.tvPatternNameSide, "field 'tvPatternNameSide'", TextView.class);
    target.tvPatternDescription = Utils.findRequiredViewAsType(source, R.id.tvPatternDescription, "field 'tvPatternDescription'", TextView.class);
    target.tvPatternName = Utils.findRequiredViewAsType(source, R.id.tvPatternName, "field 'tvPatternName'", TextView.class);
    target.trackLangSpinner = Utils.findRequiredViewAsType(source, R.id.trackLangSpinner, "field 'trackLangSpinner'", AppCompatSpinner.class);
    target.trackLangIcon = Utils.findRequiredViewAsType(source, R.id.trackLangIcon, "field 'trackLangIcon'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", NavigationView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivOpenRight, "field 'ivOpenRight' and method 'onOpenRightDrawerClick'");
    target.ivOpenRight = Utils.castView(view, R.id.ivOpenRight, "field 'ivOpenRight'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenRightDrawerClick();
      }
    });
    // The description names only the method because no field is bound to layoutBack; it is shown
    // in the exception message if the view is absent.
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }
}
