/*
 * Binds the splash screen's views into the given SplashActivity's fields and sends taps on the
 * grant button to grantPermissionsClick. unbind reverses this by clearing those fields and
 * removing the listener. The button view is kept in its own field so the listener can be removed
 * without another lookup.
 */
package com.elretec.taekwondo_mobile_coaching.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elretec.taekwondo_mobile_coaching.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View viewGrantPermissions;

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnGrantPermissions, "field 'btnGrantPermissions' and method 'grantPermissionsClick'");
    target.btnGrantPermissions = Utils.castView(view, R.id.btnGrantPermissions, "field 'btnGrantPermissions'", Button.class);
    viewGrantPermissions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.grantPermissionsClick();
      }
    });
    target.layoutLoading = Utils.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
    target.tvPleaseWait = Utils.findRequiredViewAsType(source, R.id.tvPleaseWait, "field 'tvPleaseWait'", TextView.class);
    target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.progressBarLoading, "field 'progressBarLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call before the fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGrantPermissions = null;
    target.layoutLoading = null;
    target.tvPleaseWait = null;
    target.progressBarLoading = null;

    // Removing the listener stops later taps from reaching the captured activity.
    viewGrantPermissions.setOnClickListener(null);
    viewGrantPermissions = null;
  }
}
