/*
 * Hosts a navigation drawer whose items swap fragments in one container, and is the single object
 * that those fragments and dialogs call back into for packages, purchases, downloads and header
 * updates. Package data is loaded once in onCreate and then changed in place as Google Play
 * billing reports purchases or restores; the visible fragment is then redrawn. Downloads run in
 * DownloaderService: the activity starts it with intents, binds to it between onStart and onStop
 * to ask whether tasks are pending, and listens for its local broadcasts to redraw the screen.
 * Storage permission gates the first packages screen, and a denial sends the user back to the
 * splash activity. Prices are fetched once the billing processor reports it is initialized.
 */
package com.elretec.taekwondo_mobile_coaching.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.adapter.SpinnerItemAdapter;
import com.elretec.taekwondo_mobile_coaching.dialog.BaseDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.DownloadConfirmationDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.MessageDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.NewPlaylistDialog;
import com.elretec.taekwondo_mobile_coaching.fragment.AboutFragment;
import com.elretec.taekwondo_mobile_coaching.fragment.BaseFragment;
import com.elretec.taekwondo_mobile_coaching.fragment.PackagesFragment;
import com.elretec.taekwondo_mobile_coaching.fragment.PatternsFragment;
import com.elretec.taekwondo_mobile_coaching.fragment.PlaylistsFragment;
import com.elretec.taekwondo_mobile_coaching.listener.PackageRepository;
import com.elretec.taekwondo_mobile_coaching.listener.DownloadCallback;
import com.elretec.taekwondo_mobile_coaching.listener.PatternSelectListener;
import com.elretec.taekwondo_mobile_coaching.listener.ItemSaveListener;
import com.elretec.taekwondo_mobile_coaching.model.FileToDownload;
import com.elretec.taekwondo_mobile_coaching.model.TrackLang;
import com.elretec.taekwondo_mobile_coaching.model.Package;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;
import com.elretec.taekwondo_mobile_coaching.model.Playlist;
import com.elretec.taekwondo_mobile_coaching.service.DownloaderService;
import com.elretec.taekwondo_mobile_coaching.utils.PackageUtils;
import com.elretec.taekwondo_mobile_coaching.utils.PatternLoader;
import com.elretec.taekwondo_mobile_coaching.utils.PurchaseUtils;
import com.elretec.taekwondo_mobile_coaching.utils.AppPreferences;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import org.parceler.Parcels;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One instance plays every callback role at once, so the interface methods below are mixed in with
 * lifecycle methods rather than grouped.
 */
public class MainActivity extends CalligraphyActivity implements PackageRepository,
        BillingProcessor.IBillingHandler, EasyPermissions.PermissionCallbacks,
        DownloadCallback,
        PatternSelectListener,
        ItemSaveListener {
    @BindView(R.id.navigationView)
    NavigationView navigationView;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    @BindView(R.id.trackLangSpinner)
    Spinner trackLangSpinner;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.trackLangIcon)
    ImageView trackLangIcon;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Loaded in onCreate and handed out as the same list object by getPackages, so the purchase
     * flags set here are seen by any caller after the next refresh.
     */
    private List<Package> packages;
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later.
     */
    private boolean exitPending = false;
    /**
     * Created in onCreate after the packages are loaded, and released in onDestroy.
     */
    private BillingProcessor billingProcessor;

    /**
     * Filled in onCreate; list positions are the spinner positions, so getAboutPage and the
     * spinner listener can index it directly.
     */
    private List<TrackLang> languages;

    /**
     * True from onServiceConnected until onStop or onServiceDisconnected; isDownloading checks it
     * before touching downloaderService.
     */
    private boolean serviceBound;
    /**
     * Obtained from the service's LocalBinder; null until the first connection and after an
     * unexpected disconnect.
     */
    private DownloaderService downloaderService;

    /**
     * Returns whatever fragment currently fills frame_container, or null before any has been
     * committed, as happens while storage permission is still pending.
     */
    private Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentById(R.id.frame_container);
    }

    /**
     * Asks Play for the SKU details of every IAP name not yet bought, writes the prices into the
     * package models and redraws. Nothing is applied when packages is null, when all IAPs are
     * bought, or when billing returns a null list.
     */
    private void fetchPrices() {
        if (packages != null) {
            ArrayList<String> iaps = PackageUtils.getUnboughtIapNames(packages);
            if (iaps.size() > 0) {
                Log.d("MainActivity", "request prices for " + iaps);
                List<SkuDetails> skuDetailsList = billingProcessor.getPurchaseListingDetails(iaps);
                if (skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        Log.d("MainActivity", "skuDetails: " + skuDetails);
                    }
                    PackageUtils.applyPrices(packages, skuDetailsList);
                    refreshCurrentFragment();
                }
            }
        }
    }

    /**
     * Only the patterns and packages fragments react; any other fragment is left as is. Many
     * callers post this with a delay because download and purchase state changes arrive
     * asynchronously.
     */
    private void refreshCurrentFragment() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof PatternsFragment) {
                PatternsFragment patternsFragment = (PatternsFragment) fragment;
                patternsFragment.refresh();
            } else if (fragment instanceof PackagesFragment) {
                PackagesFragment packagesFragment = (PackagesFragment) fragment;
                packagesFragment.updateList();
            }
        }
    }

    /**
     * Maps a drawer item to a fragment class and a header title, with any unknown item falling
     * back to packages. The fragment is built by reflection, so each listed class needs a public
     * no-argument constructor.
     */
    private void showMenuFragment(MenuItem menuItem) {
        Class fragmentClass;
        String title;
        switch (menuItem.getItemId()) {
            case R.id.menu_patterns:
                title = getString(R.string.all);
                fragmentClass = PatternsFragment.class;
                break;
            case R.id.menu_packages:
                title = getString(R.string.packages);
                fragmentClass = PackagesFragment.class;
                break;
            case R.id.menu_playlists:
                title = getString(R.string.playlists);
                fragmentClass = PlaylistsFragment.class;
                break;
            case R.id.menu_about:
                title = getString(R.string.about);
                fragmentClass = AboutFragment.class;
                break;
            default:
                title = getString(R.string.packages);
                fragmentClass = PackagesFragment.class;
                break;
        }
        BaseFragment fragment = null;
        try {
            fragment = (BaseFragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaced without a tag, unlike replaceFragment, which tags with the fragment's log tag.
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit();
        menuItem.setChecked(true);
        // The activity title comes from the menu text while the header gets the mapped string, so
        // choosing the patterns item puts the "all" string in the header.
        setTitle(menuItem.getTitle());
        tvTitle.setText(title);
        drawerLayout.closeDrawers();
    }

    /**
     * Wires drawer selection to showMenuFragment and restyles every item title; this only sets
     * state, it does not show a fragment itself.
     */
    private void setupNavigation(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                showMenuFragment(menuItem);
                return true;
            }
        });
        Menu m = navigationView.getMenu();
        // Marks the second item as checked at startup, before the user has picked anything.
        m.getItem(1).setChecked(true);

        // One span object is shared by all titles; each title is wrapped in a SpannableString and
        // the span covers its full length, with inclusive ends so text added at either edge keeps
        // the font.
        Typeface semiBold = TypefaceUtils.load(getAssets(), "MuseoSans-700-SemiBold.otf");
        CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(semiBold);
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            SpannableString s = new SpannableString(mi.getTitle());
            s.setSpan(typefaceSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(s);
        }
    }

    /**
     * Used at first start and after permission is granted; it does not touch the drawer's checked
     * item.
     */
    private void showPackagesFragment() {
        Fragment fragment = new PackagesFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A freshly created fragment has no tag yet, so getTag() yields null and the fragment is
        // added untagged.
        fragmentTransaction.replace(R.id.frame_container, fragment,
                fragment.getTag());
        fragmentTransaction.commit();
        tvTitle.setText(getString(R.string.packages));
    }

    /**
     * Returns true when both storage permissions are held. Otherwise it fires request code 123 and
     * returns false; the result comes back later through onRequestPermissionsResult to
     * onPermissionsGranted or onPermissionsDenied.
     */
    public boolean checkStoragePermission() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // READ_EXTERNAL_STORAGE exists from API 16 on, so older devices ask only for write
            // access.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                EasyPermissions.requestPermissions(this, getString(R.string.external_storage_rationale), 123,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.external_storage_rationale), 123,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            return false;
        }
        return true;
    }

    /**
     * True only when the service is bound, its reference is set and it reports more than zero
     * tasks; bound with 0 tasks gives false.
     */
    @Override
    public boolean isDownloading() {
        boolean ready = true;
        if (!serviceBound || downloaderService == null || downloaderService.getTaskCount() <= 0) {
            ready = false;
        }
        return ready;
    }

    /**
     * Any denial, for any request code, restarts the splash activity and closes this one.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Intent splashIntent = new Intent(this, SplashActivity.class);
        startActivity(splashIntent);
        finish();
    }

    /**
     * Called by fragments to swap the screen; commitAllowingStateLoss does not throw if state has
     * already been saved, but such a change can be lost on restore.
     */
    @Override
    public void replaceFragment(BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment, fragment.getLogTag());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Only request code 11 is handled, where the item is a Parceler-wrapped package whose files
     * are to be deleted; other codes do nothing.
     */
    @Override
    public void onConfirmed(int requestCode, Parcelable item) {
        switch (requestCode) {
            case 11:
                Package p = Parcels.unwrap(item);
                if (p != null) {
                    AppPreferences.removeMissingFiles();
                    List<String> filenamesToDelete = PackageUtils.getFileNames(p);
                    Log.d("MainActivity", "files to delete: " + filenamesToDelete);
                    // A false result from deleteFiles shows an error dialog; otherwise a success
                    // toast appears.
                    if (!PackageUtils.deleteFiles(this, filenamesToDelete)) {
                        BaseDialog.showDialog(MessageDialog.newInstance
                                (getString(R.string.delete_files_error)), getSupportFragmentManager());
                    } else {
                        Toast.makeText(this, R.string.remove_success, Toast.LENGTH_SHORT).show();
                    }
                    AppPreferences.removeMissingFiles();
                    // The redraw runs one second later on the main thread, after the preferences
                    // have been updated again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshCurrentFragment();
                        }
                    }, 1000);
                }
                break;
        }
    }

    /**
     * Uses the window token of the root content view, so it works whatever view holds focus.
     */
    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = findViewById(android.R.id.content);
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Restores owned purchases and offers to download the files that are still missing
    @Override
    public void restorePurchases() {
        boolean refresh = false;
        // When billing is unavailable or the owned list cannot be loaded, the method returns
        // silently with no toast.
        if (billingProcessor.isIabServiceAvailable(this)) {
            boolean restored = billingProcessor.loadOwnedPurchasesFromGoogle();
            if (restored) {
                // The stored bought list is merged with Play's owned products, skipping
                // duplicates, and written back after the loop.
                List<String> boughtIaps = AppPreferences.getBoughtList();
                Map savedFiles = AppPreferences.getFilenameMap();
                ArrayList<FileToDownload> filesToDownload = new ArrayList<>();
                Log.d("MainActivity", "onPurchaseHistoryRestored");

                for (String iap : billingProcessor.listOwnedProducts()) {
                    Log.d("MainActivity", "Owned Managed Product: " + iap);
                    if (!boughtIaps.contains(iap)) {
                        boughtIaps.add(iap);
                    }
                    // Products with no matching package are still recorded as bought but queue no
                    // files.
                    Package p = PurchaseUtils.findPackageByIap(packages, iap);
                    if (p != null) {
                        // An already bought package only has its missing files queued; a package
                        // not yet marked bought first gets its camera flags set, then the same
                        // files are queued.
                        if (p.isBought()) {
                            // The package photo is queued as a "txt" entry when the package has
                            // any video pattern and nothing is saved under the photo name. In
                            // every entry the first argument is the package photo name, the second
                            // the file to fetch and the third its type.
                            if (p.hasAnyVideoPattern() &&
                                    savedFiles.get(p.getPackagePhoto()) == null) {
                                filesToDownload.add(new FileToDownload
                                        (p.getPackagePhoto(), p.getPackagePhoto(), "txt"));
                            }

                            for (Pattern pattern : p.getPatterns()) {
                                if (pattern.isSingleMove() && pattern.isHtmlContent()) {
                                    // Saved keys for per-language pages carry a suffix: moves name
                                    // "m1" with lang "eng" is looked up as "m1_eng". The queued
                                    // entry uses the same suffixed name, once for each missing
                                    // language.
                                    if (pattern.hasHtmlLangs()) {
                                        List<String> htmlLangs =
                                                pattern.getHtmlLangs();
                                        for (String lang : htmlLangs) {
                                            if (savedFiles
                                                    .get(pattern.getMovesFilename()
                                                    + "_" + lang) == null) {
                                                filesToDownload.add(new FileToDownload
                                                (p.getPackagePhoto(),
                                                        pattern.getMovesFilename() + "_" + lang,
                                                        "html"));
                                            }
                                        }
                                    } else {
                                        if (savedFiles
                                                .get(pattern.getMovesFilename()) == null) {
                                            filesToDownload.add(new FileToDownload
                                            (p.getPackagePhoto(),
                                                    pattern.getMovesFilename(),
                                                    "html"));
                                        }
                                    }
                                }
                            }
                        } else {
                            // The flags are set on the list element equal to p, then every pattern
                            // of that package inherits the camera flag.
                            for (Package pack : packages) {
                                if (pack.equals(p)) {
                                    if (iap.equals(pack.getIapName2Cams())) {
                                        pack.setBought2Cams(true);
                                    } else if (iap.equals(pack.getIapName4Cams())) {
                                        pack.setBought4Cams(true);
                                    }
                                    for (Pattern pattern : pack.getPatterns()) {
                                        if (pack.isBought2Cams()) {
                                            pattern.setBought2Cams(true);
                                        } else if (pack.isBought4Cams()) {
                                            pattern.setBought4Cams(true);
                                        }
                                    }
                                    break;
                                }
                            }
                            // A redraw is needed only when some package changed from unbought to
                            // bought.
                            refresh = true;
                            if (p.hasAnyVideoPattern() &&
                                    savedFiles.get(p.getPackagePhoto()) == null) {
                                filesToDownload.add(new FileToDownload
                                        (p.getPackagePhoto(), p.getPackagePhoto(), "txt"));
                            }
                            // Queues missing per-language and plain move pages exactly as the
                            // already-bought branch does.
                            for (Pattern pattern : p.getPatterns()) {
                                if (pattern.isSingleMove() && pattern.isHtmlContent()) {
                                    if (pattern.hasHtmlLangs()) {
                                        List<String> htmlLangs =
                                                pattern.getHtmlLangs();
                                        for (String lang : htmlLangs) {
                                            if (savedFiles
                                                    .get(pattern.getMovesFilename()
                                                            + "_" + lang) == null) {
                                                filesToDownload.add(new FileToDownload
                                                        (p.getPackagePhoto(),
                                                                pattern.getMovesFilename() + "_" + lang,
                                                                "html"));
                                            }
                                        }
                                    } else {
                                        if (savedFiles
                                                .get(pattern.getMovesFilename()) == null) {
                                            filesToDownload.add(new FileToDownload
                                                    (p.getPackagePhoto(),
                                                            pattern.getMovesFilename(),
                                                            "html"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                AppPreferences.setBoughtIaps(boughtIaps);
                if (refresh) {
                    refreshCurrentFragment();
                }
                // One confirmation dialog lists the missing files of all restored packages
                // together.
                if (filesToDownload.size() > 0) {
                    BaseDialog.showDialog(DownloadConfirmationDialog
                            .newInstanceForFiles(filesToDownload), getSupportFragmentManager());
                }
                // The toast appears whenever the restore succeeded, even when nothing new was
                // found.
                Toast.makeText(this, R.string.purchases_restored, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Every grant shows the packages screen; this is the path taken when permission was missing
     * during onCreate.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        showPackagesFragment();
    }

    /**
     * The new playlist is passed on only when the playlists fragment is on screen; otherwise
     * nothing is done here.
     */
    @Override
    public void onPlaylistAdded(Playlist playlist) {
        Log.d("main", "onPlaylistAdded " + playlist);
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof PlaylistsFragment) {
                Log.d("main", "current is playlists");
                PlaylistsFragment playlistsFragment = (PlaylistsFragment) fragment;
                playlistsFragment.addPlaylist(playlist);
            }
        }
    }

    @Override
    public List<Package> getPackages() {
        return packages;
    }

    /**
     * Returns the language code at the selected spinner position, for example position 1 gives
     * "pol"; "eng" is returned when the position is negative.
     */
    @Override
    public String getAboutPage() {
        int lang = trackLangSpinner.getSelectedItemPosition();
        if (lang >= 0) {
            return languages.get(lang).getLangName();
        }
        return "eng";
    }

    /**
     * The billing processor sees each result first; only results it does not handle reach the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The add button is visible only while the header shows the playlists title, as set in
     * updateHeader.
     */
    @OnClick(R.id.ivAdd)
    void onAddClick() {
        NewPlaylistDialog newPlaylistDialog =
                new NewPlaylistDialog();
        newPlaylistDialog.show(getSupportFragmentManager(), "NEW");
    }

    // A second back press within two seconds closes the activity
    @Override
    public void onBackPressed() {
        if (exitPending) {
            finish();
        } else {
            exitPending = true;
            Toast.makeText(this, R.string.back_twice_to_exit, Toast.LENGTH_SHORT).show();
            // The Handler is created on the main thread, so the flag is reset on the same thread
            // that reads it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    /**
     * Billing errors are only logged; no message reaches the user.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e("MainActivity", "onBillingError: " + errorCode, error);
    }

    /**
     * Runs once the billing processor is ready; owned purchases are reloaded from Play inside the
     * first log call, so that call has a side effect and cannot be removed with the logging.
     */
    @Override
    public void onBillingInitialized() {
        Log.d("MainActivity", "onBillingInitialized");
        Log.d("MainActivity", "loadOwnedPurchasesFromGoogle: " + billingProcessor.loadOwnedPurchasesFromGoogle());
        Log.d("MainActivity", "billingProcessor.listOwnedProducts() != null: " + (billingProcessor.listOwnedProducts() != null));
        if (billingProcessor.listOwnedProducts() != null) {
            for (String owned : billingProcessor.listOwnedProducts()) {
                Log.d("MainActivity", "Owned Managed Product: " + owned);
            }
        }
        // Prices can be requested only after initialization, which is why this is the sole call
        // site.
        fetchPrices();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);

        // The messaging token is only logged; every launch subscribes to the "all" topic again.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("MainActivity", "token onCreate: " + token);

        FirebaseMessaging.getInstance().subscribeToTopic("all");

        languages = new ArrayList<>();
        // List order sets the spinner positions: index 0 is "eng", which starts selected, and
        // getAboutPage indexes this same list.
        languages.add(new TrackLang("",
                "eng", getResources().getIdentifier("eng",
                "string",
                getPackageName()), true));
        // getIdentifier looks up string resources named after each code and yields 0 when no such
        // resource exists.
        languages.add(new TrackLang("",
                "pol", getResources().getIdentifier("pol",
                "string",
                getPackageName()), false));
        languages.add(new TrackLang("",
                "spa", getResources().getIdentifier("spa",
                "string",
                getPackageName()), false));

        // Packages are loaded synchronously before billing starts, so billing callbacks always
        // find the list in place.
        PatternLoader packagesLoader = new PatternLoader(this);
        packages = packagesLoader.loadPackages();

        // With permission already held, the packages screen is shown on a fresh start only; after
        // recreation the fragment manager restores the previous fragment. Without permission the
        // screen comes later from onPermissionsGranted.
        if (checkStoragePermission()) {
            if (savedInstanceState == null) {
                showPackagesFragment();
            }
        }

        setupNavigation(navigationView);

        // Initialization completes asynchronously and is reported through onBillingInitialized.
        billingProcessor = new BillingProcessor(this, getString(R.string.license_key), this);

        // A launch from a notification carries its title and message as extras; a dialog appears
        // only when a message is present, with the app name used if the title is missing.
        Intent intent = getIntent();
        if (intent != null) {
            Log.d("MainActivity", "intent != null");
            String title = intent.getStringExtra("NOTIFICATION_TITLE");
            String message = intent.getStringExtra("NOTIFICATION_MESSAGE");
            Log.d("MainActivity", title + " / " + message);
            if (message != null) {
                Log.d("MainActivity", "message != null: " + title + " / " + message);
                BaseDialog.showDialog(MessageDialog.newInstanceWithTitle
                                (title == null ? getString(R.string.app_name) : title,
                                        message), getSupportFragmentManager());
            }
        }

        // Keeps exactly one TrackLang flagged as selected and reloads the About page in the chosen
        // language when it is showing.
        trackLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                for (TrackLang lf : languages) {
                    lf.setSelected(false);
                }
                TrackLang langFlag = languages.get(position);
                Log.d("TRACKS", "onItemSelected " + position + ": " + langFlag);
                langFlag.setSelected(true);
                Fragment fragment = getCurrentFragment();
                if (fragment != null) {
                    if (fragment instanceof AboutFragment) {
                        AboutFragment aboutFragment = (AboutFragment) fragment;
                        aboutFragment.showUrl(langFlag.getLangName());
                    }
                }
                ((TextView) selectedItemView).setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // The listener is attached before the adapter and the initial selection, so it also
        // handles position 0.
        SpinnerItemAdapter adapter = new SpinnerItemAdapter(this, R.layout.lang_item, languages);
        trackLangSpinner.setAdapter(adapter);
        trackLangSpinner.setSelection(0);

    }

    @Override
    public void onDestroy() {
        // Released before the superclass teardown; the null check covers an activity destroyed
        // before the processor was created.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }

    @OnClick(R.id.ivMenu)
    void onMenuClick() {
        // Toggles the start-side drawer according to its current state.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Marks the package matching the bought product, records the IAP, offers its files and
     * redraws. If no package matches, the loop changes nothing but the IAP is still stored.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.d("MainActivity", "onProductPurchased: " + productId + ", details: " + details);
        Package pack = PurchaseUtils.findPackageByIap(packages, productId);
        Log.d("MainActivity", "1 pack: " + pack);
        for (Package pack2 : packages) {
            Log.d("MainActivity", "2 pack: " + pack2);
            if (pack2.equals(pack)) {
                Log.d("MainActivity", "3 equals");
                if (productId.equals(pack2.getIapName2Cams())) {
                    pack2.setBought2Cams(true);
                } else if (productId.equals(pack2.getIapName4Cams())) {
                    pack2.setBought4Cams(true);
                }
                Log.d("MainActivity", "p getCamsBought(): " + pack2.getCamsBought());
                // Same precedence as in restorePurchases(): a package bought with 2 cams marks its patterns as
                // 2 cams, even if 4 cams is also bought.
                for (Pattern pattern : pack2.getPatterns()) {
                    if (pack2.isBought2Cams()) {
                        pattern.setBought2Cams(true);
                    } else if (pack2.isBought4Cams()) {
                        pattern.setBought4Cams(true);
                    }
                    Log.d("MainActivity", "p pattern: " + pattern.getName() + " / pattern getCamsBought(): " + pattern.getCamsBought());
                }
                break;
            }
        }
        AppPreferences.addBoughtIap(productId);

        // Posting delays the dialog until after the billing callback has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                BaseDialog.showDialog(DownloadConfirmationDialog
                        .newInstance(pack), getSupportFragmentManager());
            }
        });

        // The redraw waits two seconds after the purchase is recorded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCurrentFragment();
            }
        }, 2000);
    }

    /**
     * Only logged; restoring is done on demand in restorePurchases.
     */
    @Override
    public void onPurchaseHistoryRestored() {
        Log.d("MainActivity", "onPurchaseHistoryRestored");
    }

    /**
     * EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Any broadcast on the DownloaderService class-name action updates the saved file records and
     * redraws, both one second later.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("mDownloadStateReceiver", "onReceive");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppPreferences.removeMissingFiles();
                    refreshCurrentFragment();
                }
            }, 1000);
        }
    };

    /**
     * Registration and binding here are undone in onStop, so the activity listens to the service
     * only while visible; BIND_AUTO_CREATE starts the service if it is not running.
     */
    @Override
    protected void onStart() {
        Log.d("MainActivity", "onStart");
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver,
                new IntentFilter(DownloaderService.class.getName()));
        Intent intent = new Intent(this, DownloaderService.class);
        bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * onServiceDisconnected is not called for a normal unbind, so the bound flag is cleared here;
     * the stale service reference remains, but isDownloading checks the flag first.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        unbindService(downloadConnection);
        serviceBound = false;
    }

    /**
     * The action and the extra key are the same string; the list travels Parceler-wrapped.
     * startService keeps the download running regardless of whether the activity is bound.
     */
    @Override
    public void onDownloadRequested(List<FileToDownload> files) {
        Intent intent = new Intent(this, DownloaderService.class);
        intent.setAction("ACTION_START_DOWNLOAD_FILENAMES");
        intent.putExtra("ACTION_START_DOWNLOAD_FILENAMES",
                Parcels.wrap(files));
        startService(intent);
        Toast.makeText(this, getString(R.string.download_started), Toast.LENGTH_SHORT).show();
        // Redraws one second later so fragments can show the started download.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCurrentFragment();
            }
        }, 1000);
    }

    /**
     * The header title decides the toolbar controls: language spinner and icon only for the About
     * title, the add button only for the playlists title. position indexes the drawer menu, and
     * the title must equal those resource strings exactly to match.
     */
    @Override
    public void updateHeader(String title, int position) {
        tvTitle.setText(title);
        navigationView.getMenu().getItem(position).setChecked(true);
        if (title.equals(getString(R.string.about))) {
            trackLangSpinner.setVisibility(View.VISIBLE);
            trackLangIcon.setVisibility(View.VISIBLE);
        } else {
            trackLangSpinner.setVisibility(View.GONE);
            trackLangIcon.setVisibility(View.GONE);
        }
        if (title.equals(getString(R.string.playlists))) {
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            ivAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as onDownloadRequested, but the service receives a whole package under its own
     * action.
     */
    @Override
    public void onPackageSelected(Package pack) {
        Intent intent = new Intent(this, DownloaderService.class);
        intent.setAction("ACTION_START_DOWNLOAD_PACKAGE");
        intent.putExtra("ACTION_START_DOWNLOAD_PACKAGE",
                Parcels.wrap(pack));
        startService(intent);
        Toast.makeText(this, getString(R.string.download_started), Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCurrentFragment();
            }
        }, 1000);
    }

    /**
     * serviceBound is set before downloaderService is assigned, and isDownloading checks both.
     */
    private ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Received from the local binder, so the service runs in this process and can be
            // called directly.
            serviceBound = true;
            DownloaderService.LocalBinder binder = (DownloaderService.LocalBinder) service;
            downloaderService = binder.getService();
            Log.d("MainActivity", "Service is connected, downloaderService.getFilesCount(): " + downloaderService.getTaskCount());
            // A short delay, then a redraw, so fragments asking isDownloading see the bound
            // service.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshCurrentFragment();
                }
            }, 100);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Log.d("MainActivity", "Service is disconnected");
            serviceBound = false;
            downloaderService = null;
        }
    };

    /**
     * When billing is available the purchase flow starts; its result comes back through
     * onActivityResult and then onProductPurchased. Otherwise an error dialog is shown.
     */
    @Override
    public void purchase(String productId) {
        if (billingProcessor.isIabServiceAvailable(this)) {
            billingProcessor.purchase(this, productId);
        } else {
            BaseDialog.showDialog(MessageDialog.newInstanceWithTitle
                    (getString(R.string.error), getString(R.string.purchase_error_unavailable)),
                    getSupportFragmentManager());
        }
    }
}
