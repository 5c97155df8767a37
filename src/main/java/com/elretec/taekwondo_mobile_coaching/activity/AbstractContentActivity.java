/*
 * Base screen for showing one pattern's content, adding step-by-step navigation through either a
 * saved playlist or the pattern's source package, plus a drawer listing the playlist entries and
 * an add-to-playlist action. Subclasses read the launching Intent: playlist navigation resolves
 * the playlist at once from PlaylistStore, while package navigation loads all packages on a
 * background thread and then updates the arrows on the UI thread. Both paths pick ReaderActivity,
 * PlayerActivity or StreamingActivity from the pattern's content type and which files are present,
 * start it and finish this screen. readIntentExtras must run before loadPackageNavigation, which
 * depends on packageIapName and packagePosition.
 */
package com.elretec.taekwondo_mobile_coaching.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.dialog.AddToPlaylistDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.BaseDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.MessageDialog;
import com.elretec.taekwondo_mobile_coaching.listener.PatternListener;
import com.elretec.taekwondo_mobile_coaching.model.Package;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;
import com.elretec.taekwondo_mobile_coaching.model.PatternEntry;
import com.elretec.taekwondo_mobile_coaching.model.Playlist;
import com.elretec.taekwondo_mobile_coaching.utils.AppPreferences;
import com.elretec.taekwondo_mobile_coaching.utils.PackageUtils;
import com.elretec.taekwondo_mobile_coaching.utils.PatternLoader;
import com.elretec.taekwondo_mobile_coaching.utils.PlaylistStore;

import org.parceler.Parcels;

public abstract class AbstractContentActivity extends CalligraphyActivity implements PatternListener {

  @BindView(R.id.drawerLayout)
  DrawerLayout drawerLayout;

  @BindView(R.id.ivOpenLeft)
  ImageView ivOpenLeft;

  @BindView(R.id.navigationViewPlaylist)
  NavigationView navigationViewPlaylist;

  @BindView(R.id.ivPrevPlaylistItem)
  ImageView ivPrevPlaylistItem;

  @BindView(R.id.ivNextPlaylistItem)
  ImageView ivNextPlaylistItem;

  /**
   * Pattern shown on this screen; it is also what onPatternChosen adds to a playlist.
   */
  protected Pattern pattern;

  /**
   * Index of the shown pattern within its package; the package arrows step to packagePosition plus
   * or minus one.
   */
  protected int packagePosition;

  protected String packageIapName;

  /**
   * Written on the background thread in loadPackageNavigation and read later by the click
   * handlers; it stays null when no package name matches.
   */
  private Package selectedPackage;

  protected Playlist playlist;

  /**
   * Index of the shown entry in playlist; it decides which arrow is visible and which drawer item
   * is checked.
   */
  protected int playlistIndex;

  /**
   * Stays null unless a subclass assigns it, and is passed unchanged to PlaylistStore when adding
   * to a playlist.
   */
  protected String packagePhoto = null;


  /**
   * The position extra comes from the Intent that populatePlaylistMenu attached to each menu item;
   * a missing extra defaults to 0.
   */
  private boolean onPlaylistMenuItemSelected(MenuItem item) {
    final int playlistPosition = item.getIntent().getIntExtra("position", 0);
    // selecting the item that is already shown starts nothing
    if (playlistPosition != playlistIndex) return startPlaylistItem(playlistPosition);
    return false;
  }

  /**
   * position must be a valid index into the package's patterns; the arrows are hidden at both
   * ends, so neighbours stay in range.
   */
  private void startPackagePattern(int position) {
    final Pattern pattern = selectedPackage.getPatterns().get(position);
    // && binds tighter than ||, so a pattern passes if it is a single move or has at least one
    // move; for example, isSingleMove false with zero moves shows the invalid item error.
    if (pattern.isSingleMove() || pattern.getMoves() != null && pattern.getMoves().size() > 0) {
      Intent intent = null;
      if (pattern.isHtmlContent()) {
        if (PackageUtils.allFilesExist(this, pattern)) {
          intent = new Intent(this, ReaderActivity.class);
          ReaderActivity.createPackageIntent(intent, pattern, position,
              selectedPackage.getIapName4Cams());
        } else {
          MessageDialog
              .newInstanceWithTitle(getString(R.string.info), getString(R.string.no_html_file))
              .show(getSupportFragmentManager(), "MESSAGE");
        }
      } else if (AppPreferences.getFilenameMap().containsKey(pattern.getMovesFilename())) {
        intent = new Intent(this, PlayerActivity.class);
        PlayerActivity
            .putPackageExtras(intent, pattern, position, selectedPackage.getIapName4Cams());
      } else if (PackageUtils.hasPatternFile(this, selectedPackage.getPackagePhoto(), pattern)) {
        intent = new Intent(this, StreamingActivity.class);
        StreamingActivity
            .withPackageExtras(intent, pattern, selectedPackage.getPackagePhoto(), position,
                selectedPackage.getIapName4Cams());
      } else {
        MessageDialog
            .newInstanceWithTitle(getString(R.string.info), getString(R.string.no_stream_file))
            .show(getSupportFragmentManager(), "MESSAGE");
      }
      // intent stays null whenever an info dialog was shown, and the current screen then stays
      // open.
      if (intent != null) {
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        // Finishing replaces this screen with the next item instead of stacking one activity per
        // arrow press.
        finish();
      }
    } else {
      BaseDialog.showDialog(MessageDialog.newInstance(getString(R.string.invalid_item_error)),
          getSupportFragmentManager());
    }
  }

  /**
   * Follows the same Reader, Player, Streaming order as startPackagePattern, but uses the entry's
   * label for the stream file lookup, and returns true only if a new screen was started.
   */
  private boolean startPlaylistItem(int position) {
    Intent intent = null;
    final PatternEntry patternEntry = playlist.getPatterns().get(position);
    final Pattern pattern = patternEntry.getPattern();
    if (pattern.isHtmlContent()) {
      if (PackageUtils.allFilesExist(this, pattern)) {
        intent = new Intent(this, ReaderActivity.class);
        ReaderActivity.createPlaylistIntent(intent, pattern, playlist.getName(), position);
      } else {
        MessageDialog
            .newInstanceWithTitle(getString(R.string.info), getString(R.string.no_html_file))
            .show(getSupportFragmentManager(), "MESSAGE");
      }
    } else if (AppPreferences.getFilenameMap().containsKey(pattern.getMovesFilename())) {
      intent = new Intent(this, PlayerActivity.class);
      PlayerActivity.putPlaylistExtras(intent, pattern, playlist.getName(), position);
    } else if (PackageUtils.hasPatternFile(this, patternEntry.getLabel(), pattern)) {
      intent = new Intent(this, StreamingActivity.class);
      StreamingActivity
          .withPlaylistExtras(intent, pattern, patternEntry.getLabel(), playlist.getName(), position);
    } else {
      MessageDialog
          .newInstanceWithTitle(getString(R.string.info), getString(R.string.no_stream_file))
          .show(getSupportFragmentManager(), "MESSAGE");
    }
    if (intent != null) {
      startActivity(intent);
      overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
      finish();
      return true;
    }
    return false;
  }

  /**
   * Assumes the launching Intent has extras; BUNDLE_PATTERN must hold a Parceler-wrapped Pattern.
   */
  protected void readIntentExtras() {
    pattern = Parcels.unwrap(getIntent().getExtras().getParcelable("BUNDLE_PATTERN"));
    packagePosition = getIntent().getExtras().getInt("BUNDLE_PACKAGE_POSITION");
    packageIapName = getIntent().getExtras().getString("BUNDLE_PACKAGE_IAP_NAME");
  }

  /**
   * Does nothing when the Intent has no extras; an unknown playlist id hides the drawer button and
   * both arrows.
   */
  protected void setupPlaylist() {
    if (getIntent().getExtras() != null) {
      playlist = PlaylistStore
          .findPlaylist(getIntent().getExtras().getString("BUNDLE_PLAYLIST_ID"));
      playlistIndex = getIntent().getExtras().getInt("BUNDLE_PLAYLIST_INDEX");
      if (playlist != null) {
        ivOpenLeft.setVisibility(View.VISIBLE);
        // Example: with 3 entries and index 2, the previous arrow shows and the next arrow hides,
        // since 2 < 3 - 1 is false.
        if (playlistIndex > 0) ivPrevPlaylistItem.setVisibility(View.VISIBLE);
        else ivPrevPlaylistItem.setVisibility(View.GONE);
        if (playlistIndex < playlist.getPatterns().size() - 1) ivNextPlaylistItem.setVisibility(View.VISIBLE);
        else ivNextPlaylistItem.setVisibility(View.GONE);
        // The lambdas read playlistIndex when clicked, not when registered.
        ivNextPlaylistItem.setOnClickListener(v -> startPlaylistItem(playlistIndex + 1));
        ivPrevPlaylistItem.setOnClickListener(v -> startPlaylistItem(playlistIndex - 1));
        populatePlaylistMenu();
      } else {
        ivOpenLeft.setVisibility(View.GONE);
        ivPrevPlaylistItem.setVisibility(View.GONE);
        ivNextPlaylistItem.setVisibility(View.GONE);
      }
    }
  }

  protected void populatePlaylistMenu() {
    navigationViewPlaylist.setNavigationItemSelectedListener(item -> {
      return onPlaylistMenuItemSelected(item);
    });

    // Items are added in playlist order and identified by index, so duplicate pattern names still
    // resolve to the right entry.
    for (int i = 0; i < playlist.getPatterns().size(); i++) {
      final Intent intent = new Intent();
      intent.putExtra("position", i);
      navigationViewPlaylist.getMenu().add(playlist.getPatterns().get(i).getPattern().getName())
          .setIntent(intent)
          .setCheckable(true)
          .setChecked(i == playlistIndex);
    }
  }

  /**
   * Runs only when a package name came with the Intent.
   */
  protected void loadPackageNavigation() {
    if (packageIapName != null) {
      AsyncTask.execute(() -> {
        // The first package whose name equals packageIapName wins; the rest are skipped.
        for (Package aPackage : new PatternLoader(this).loadPackages()) {
          if (aPackage.getIapName4Cams().equals(packageIapName)) {
            selectedPackage = aPackage;
            break;
          }
        }

        if (selectedPackage != null) {
          // View changes must happen on the main thread, so only the lookup runs in the
          // background.
          runOnUiThread(() -> {
            if (packagePosition > 0) {
              ivPrevPlaylistItem.setVisibility(View.VISIBLE);
            } else {
              ivPrevPlaylistItem.setVisibility(View.GONE);
            }

            if (packagePosition < selectedPackage.getPatterns().size() - 1) {
              ivNextPlaylistItem.setVisibility(View.VISIBLE);
            } else {
              ivNextPlaylistItem.setVisibility(View.GONE);
            }

            // These replace any arrow listeners set by setupPlaylist; whichever runs last decides
            // what the arrows do.
            ivNextPlaylistItem.setOnClickListener(v -> startPackagePattern(packagePosition + 1));
            ivPrevPlaylistItem.setOnClickListener(v -> startPackagePattern(packagePosition - 1));
          });
        }
      });
    }
  }

  @OnClick(R.id.ivAddToPlaylist)
  void onAddToPlaylistClick() {
    new AddToPlaylistDialog().show(getSupportFragmentManager(), "ADD");
  }

  @OnClick(R.id.ivOpenLeft)
  void onOpenLeftDrawerClick() {
    // Toggles the drawer on the start edge, which holds the playlist NavigationView.
    if (drawerLayout.isDrawerOpen(Gravity.START)) drawerLayout.closeDrawer(Gravity.START);
    else drawerLayout.openDrawer(Gravity.START);
  }

  @Override
  public void onPatternChosen(Playlist playlist) {
    // A false result means the pattern is already on that playlist, so only the message changes.
    if (PlaylistStore.addPatternToPlaylist(playlist.getName(), pattern, packagePhoto))
      Toast.makeText(this, getString(R.string.added_to_playlist), Toast.LENGTH_SHORT).show();
    else
      Toast.makeText(this, getString(R.string.item_already_on_playlist), Toast.LENGTH_SHORT).show();
  }
}
