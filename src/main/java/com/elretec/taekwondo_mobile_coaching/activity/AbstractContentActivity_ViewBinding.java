/*
 * Connects AbstractContentActivity's annotated fields and click methods to the views of a layout,
 * looking each up by id in the source view and failing fast if a required view is missing or has
 * the wrong type.
 */
package com.elretec.taekwondo_mobile_coaching.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.elretec.taekwondo_mobile_coaching.R;

public class AbstractContentActivity_ViewBinding implements Unbinder {
  public AbstractContentActivity_ViewBinding(final AbstractContentActivity target, View source) {
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivOpenLeft, "field 'ivOpenLeft' and method 'onOpenLeftDrawerClick'");
    target.ivOpenLeft = Utils.castView(view, R.id.ivOpenLeft, "field 'ivOpenLeft'", ImageView.class);
    // Debouncing drops rapid repeat taps, so one quick double tap toggles the drawer once rather
    // than opening and closing it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOpenLeftDrawerClick();
      }
    });
    target.navigationViewPlaylist = Utils.findRequiredViewAsType(source, R.id.navigationViewPlaylist, "field 'navigationViewPlaylist'", NavigationView.class);
    target.ivPrevPlaylistItem = Utils.findRequiredViewAsType(source, R.id.ivPrevPlaylistItem, "field 'ivPrevPlaylistItem'", ImageView.class);
    target.ivNextPlaylistItem = Utils.findRequiredViewAsType(source, R.id.ivNextPlaylistItem, "field 'ivNextPlaylistItem'", ImageView.class);
    // The add button has no field, only a click handler, so it is looked up as a plain View and
    // never cast.
    view = Utils.findRequiredView(source, R.id.ivAddToPlaylist, "method 'onAddToPlaylistClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddToPlaylistClick();
      }
    });
  }

  /**
   * Nothing is released here; the bound references stay on the target.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
