/*
 * Binds MainActivity's drawer, navigation view, title, track language spinner and icon to the
 * layout by id, and routes taps on the add and menu images to onAddClick and onMenuClick. Each
 * lookup is required, so a missing id or a view of another type fails at binding time.
 */
package com.elretec.taekwondo_mobile_coaching.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.elretec.taekwondo_mobile_coaching.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", NavigationView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.trackLangSpinner = Utils.findRequiredViewAsType(source, R.id.trackLangSpinner, "field 'trackLangSpinner'", Spinner.class);
    target.trackLangIcon = Utils.findRequiredViewAsType(source, R.id.trackLangIcon, "field 'trackLangIcon'", ImageView.class);
    View view;
    // The same View is stored in ivAdd and receives the click listener, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.ivAdd, "field 'ivAdd' and method 'onAddClick'");
    target.ivAdd = Utils.castView(view, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    // Debounced so a burst of taps calls onAddClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddClick();
      }
    });
    // The menu image is only clickable and is not stored on MainActivity.
    view = Utils.findRequiredView(source, R.id.ivMenu, "method 'onMenuClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMenuClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
