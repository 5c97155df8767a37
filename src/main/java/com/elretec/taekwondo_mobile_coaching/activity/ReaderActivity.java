/*
 * Shows a pattern's move description as HTML in a WebView, with an optional spinner for picking
 * among the languages the pattern provides. When the pattern has languages, onCreate builds one
 * TrackLang per code and leaves loading to the spinner's selection callback. Otherwise it loads
 * the file with no language suffix. onCreate and that callback share currentLang and the tracks
 * list. Static helpers fill an Intent with the extras this screen is opened with.
 */
package com.elretec.taekwondo_mobile_coaching.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.adapter.SpinnerItemAdapter;
import com.elretec.taekwondo_mobile_coaching.dialog.BaseDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.MessageDialog;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;
import com.elretec.taekwondo_mobile_coaching.model.TrackLang;
import com.elretec.taekwondo_mobile_coaching.utils.PackageUtils;
import com.elretec.taekwondo_mobile_coaching.utils.PatternLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

public class ReaderActivity extends AbstractContentActivity {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.trackLangSpinner)
    AppCompatSpinner trackLangSpinner;

    @BindView(R.id.trackLangIcon)
    ImageView trackLangIcon;

    @BindView(R.id.tvPatternName)
    TextView tvPatternName;
    @BindView(R.id.tvPatternNameSide)
    TextView tvPatternNameSide;
    @BindView(R.id.tvPatternDescription)
    TextView tvPatternDescription;

    @BindView(R.id.navigationView)
    NavigationView navigationView;

    private SpinnerItemAdapter langAdapter;
    private String currentLang;

    private List<TrackLang> tracks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ButterKnife.bind(this);

        readIntentExtras();

        setupPlaylist();

        loadPackageNavigation();

        // pattern must be non-null by this point, because it is dereferenced directly from here
        // on.
        tvPatternName.setText(pattern.getName() + " - " + pattern.getNameKor());
        tvPatternNameSide.setText(pattern.getName());
        tvPatternDescription.setText(pattern.getDescription());

        if ( pattern.hasHtmlLangs() ) {

            trackLangSpinner.setVisibility(View.VISIBLE);
            trackLangIcon.setVisibility(View.VISIBLE);

            trackLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // The listener is attached before tracks is built, so a callback that arrives
                    // before the list exists is ignored.
                    if ( tracks == null )
                        return;

                    // Clearing every flag before setting one leaves exactly one track marked
                    // selected after each choice.
                    for ( TrackLang track: tracks ) {
                        track.setSelected(false);
                    }

                    TrackLang track = tracks.get(position);
                    Log.d("TRACKS", "onItemSelected " + position + ": " + track);
                    track.setSelected(true);
                    currentLang = track.getLangName();
                    loadHtmlFile(track.getLangName());

                    // Blanking the selected view's text leaves the closed spinner showing no
                    // language name. The cast requires the lang_item row to be a TextView, and it
                    // changes only that view, not the track.
                    TextView tvTrackName = (TextView) selectedItemView;
                    tvTrackName.setText("");

                }
                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });

            tracks = new ArrayList<>();
            // Each code becomes a track that carries the id of the string resource with the same
            // name. getIdentifier yields 0 when no such string exists.
            for ( String code: pattern.getHtmlLangs() ) {
                tracks.add(new TrackLang("", code, getResources().getIdentifier(code, "string", getPackageName()), false));
            }
            Log.d("ReaderActivity", "current1 " + currentLang);
            // currentLang is private and nothing earlier in onCreate assigns it, so on a fresh
            // activity this branch runs.
            if (currentLang == null) {

                // The device language is taken as a three-letter code and kept only if it is eng,
                // pol or spa. For example, a German device yields "deu", which falls back to
                // "eng".
                currentLang = Locale.getDefault().getISO3Language();
                Log.d("ReaderActivity", "current2 " + currentLang);
                if ( !currentLang.equals("eng") &&
                        !currentLang.equals("pol") &&
                        !currentLang.equals("spa") )
                    currentLang = "eng";
                Log.d("ReaderActivity", "current3 " + currentLang);
                for (TrackLang track : tracks) {
                    if (track.getLangName().equals(currentLang)) {
                        track.setSelected(true);
                        break;
                    }
                }

                Log.d("ReaderActivity", "tracks list1 " + tracks);

            }

            // The spinner starts at the first track whose code equals currentLang, or at 0 if none
            // does. For codes [eng, pol, spa] and currentLang "pol", selection is 1. If the
            // pattern lacks that language, no track was marked above and position 0 is used.
            int selection = 0;
            for ( int i=0; i<tracks.size(); i++ ) {
                TrackLang track = tracks.get(i);
                if ( track.getLangName().equals(currentLang) ) {
                    selection = i;
                    break;
                }
            }

            langAdapter = new SpinnerItemAdapter(this, R.layout.lang_item, tracks);

            trackLangSpinner.setAdapter(langAdapter);
            // This branch does not load the HTML itself. That is left to onItemSelected, which the
            // spinner calls for its initial selection once it is laid out.
            trackLangSpinner.setSelection(selection);

        } else {
            trackLangSpinner.setVisibility(View.GONE);
            trackLangIcon.setVisibility(View.GONE);

            loadHtmlFile(null);
        }
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        removeSaveOfflineItem(navigationView);

    }

    private void removeSaveOfflineItem(NavigationView navigationView) {
        navigationView.getMenu().removeItem(R.id.save_to_offline);
    }

    private void loadHtmlFile(String lang) {
        // The name is the pattern's moves filename, plus "_" and the code when a language is
        // given. For example, moves file X with lang "pol" becomes "X_pol"; with null it stays
        // "X".
        String filename = pattern.getMovesFilename();
        if ( lang != null )
            filename += "_" + lang;

        // A null path and a path whose file does not exist end in the same no_html_file dialog;
        // only the missing-file case is also logged.
        String path = PackageUtils.getFilePath(this, filename);

        if ( path != null ) {

            File file = new File(path);
            if (file.exists()) {
                Log.d("ReaderActivity", "file to show: " + path);

                String text = readHtmlFile(file);
                // With a null base URL the page comes from the string alone, so relative
                // references in the HTML are not resolved against the file's folder.
                webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
            } else {

                BaseDialog.showDialog(MessageDialog.newInstance(getString(R.string.no_html_file)), getSupportFragmentManager());
                Log.e("ReaderActivity", "file " + path + " not exists");
            }
        } else {
            BaseDialog.showDialog(MessageDialog.newInstance(getString(R.string.no_html_file)), getSupportFragmentManager());
        }
    }

    private String readHtmlFile(File file) {
        return PatternLoader.readFile(file);
    }

    @OnClick(R.id.layoutBack)
    void onBackClick() {
        // overridePendingTransition has to follow finish() to replace the default exit animation
        // with the slide to the right.
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @OnClick(R.id.ivOpenRight)
    void onOpenRightDrawerClick() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * Adds the extras to the Intent passed in and returns that same Intent, so calls can be
     * chained. The pattern is wrapped with Parcels for transport, and the receiving side must read
     * these exact keys.
     */
    public static Intent createPackageIntent(Intent data, Pattern pattern, int packagePosition, String iapName) {
        data.putExtra("BUNDLE_PATTERN", Parcels.wrap(pattern));
        data.putExtra("BUNDLE_PACKAGE_POSITION", packagePosition);
        data.putExtra("BUNDLE_PACKAGE_IAP_NAME", iapName);
        return data;
    }

    /**
     * Uses the same BUNDLE_PATTERN key as the package helper, but adds playlist name and index
     * instead of package position and iapName.
     */
    public static Intent createPlaylistIntent(Intent data, Pattern pattern, String playlistName, int playlistIndex) {
        data.putExtra("BUNDLE_PATTERN", Parcels.wrap(pattern));
        data.putExtra("BUNDLE_PLAYLIST_ID", playlistName);
        data.putExtra("BUNDLE_PLAYLIST_INDEX", playlistIndex);
        return data;
    }
}
