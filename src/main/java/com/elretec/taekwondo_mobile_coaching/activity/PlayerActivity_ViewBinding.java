/*
 * Looks up each view the player screen uses in the inflated layout and stores it in the matching
 * field of the given PlayerActivity, then routes taps on seven views to its handler methods. The
 * parent binding's constructor runs first, so its fields are set before any of these. Every lookup
 * is required. If an id is missing from the layout, or the view is of another class, the library
 * throws while the binding is built, and the quoted text naming the field or method appears in
 * that error. The listeners capture the target, so the handlers run on that same activity
 * instance.
 */
package com.elretec.taekwondo_mobile_coaching.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.elretec.taekwondo_mobile_coaching.R;

public class PlayerActivity_ViewBinding extends AbstractContentActivity_ViewBinding {
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    super(target, source);

    // One reusable local holds each clickable view long enough to store it in its field and attach
    // its listener, so each such view is looked up once rather than twice.
    View view;
    target.exoPlayerView = Utils.findRequiredViewAsType(source, R.id.simpleExoPlayerView, "field 'exoPlayerView'", PlayerView.class);
    target.playerOverlayView = Utils.findRequiredView(source, R.id.playerOverlayView, "field 'playerOverlayView'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.tvAdditionalInfo, "field 'tvAdditionalInfo'", TextView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", NavigationView.class);
    target.tvPatternNameSide = Utils.findRequiredViewAsType(source, R.id.tvPatternNameSide, "field 'tvPatternNameSide'", TextView.class);
    target.tvPatternDescription = Utils.findRequiredViewAsType(source, R.id.tvPatternDescription, "field 'tvPatternDescription'", TextView.class);
    target.tvPatternName = Utils.findRequiredViewAsType(source, R.id.tvPatternName, "field 'tvPatternName'", TextView.class);
    target.playerSeekBar = Utils.findRequiredViewAsType(source, R.id.playerSeekBar, "field 'playerSeekBar'", SeekBar.class);
    target.tvTimePassed = Utils.findRequiredViewAsType(source, R.id.tvTimePassed, "field 'tvTimePassed'", TextView.class);
    target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tvTimeLeft, "field 'tvTimeLeft'", TextView.class);
    // The description names both the field and the method because this one view serves both, so a
    // missing ivRepeat is reported against both.
    view = Utils.findRequiredView(source, R.id.ivRepeat, "field 'ivRepeat' and method 'repeatMove'");
    target.ivRepeat = Utils.castView(view, R.id.ivRepeat, "field 'ivRepeat'", ImageView.class);
    // A debouncing listener drops any tap that arrives before the main thread has handled the
    // reset from the previous one, so a quick double tap calls repeatMove once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.repeatMove();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'playPauseVideo'");
    target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playPauseVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'nextMove'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextMove();
      }
    });
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.tvMoveNumber = Utils.findRequiredViewAsType(source, R.id.tvMoveNumber, "field 'tvMoveNumber'", TextView.class);
    target.tvMoveNameEng = Utils.findRequiredViewAsType(source, R.id.tvMoveNameEng, "field 'tvMoveNameEng'", TextView.class);
    // This field is bound as AppCompatTextView rather than plain TextView, so the layout must use
    // that class or a subclass for tvMoveNameKor, or the typed lookup throws.
    target.tvMoveNameKor = Utils.findRequiredViewAsType(source, R.id.tvMoveNameKor, "field 'tvMoveNameKor'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivOpenBottom, "field 'ivOpenBottom' and method 'onOpenBottomDrawerClick'");
    target.ivOpenBottom = Utils.castView(view, R.id.ivOpenBottom, "field 'ivOpenBottom'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenBottomDrawerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOpenRight, "field 'ivOpenRight' and method 'onOpenRightDrawerClick'");
    target.ivOpenRight = Utils.castView(view, R.id.ivOpenRight, "field 'ivOpenRight'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenRightDrawerClick();
      }
    });
    // The language spinner and its icon are stored but get no listener here, so any selection
    // handling has to be attached by the activity itself.
    target.trackLangSpinner = Utils.findRequiredViewAsType(source, R.id.trackLangSpinner, "field 'trackLangSpinner'", AppCompatSpinner.class);
    target.trackLangIcon = Utils.findRequiredViewAsType(source, R.id.trackLangIcon, "field 'trackLangIcon'", ImageView.class);
    // layoutBack and ivStop get only a listener and no field, so the activity cannot reach these
    // views through a field, and their description strings mention only the method.
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStop, "method 'stopVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stopVideo();
      }
    });
  }
}
