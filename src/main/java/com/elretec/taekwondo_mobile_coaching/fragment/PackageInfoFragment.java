/*
 * Shows the detail card for one package passed in the arguments. onActivityCreated unwraps the
 * package and fills in the title, pattern text, count, price label, image, tint and configure
 * button, depending on whether the package is free, bought, ready or downloading. It also draws a
 * column of dot rows in layoutDots from the patterns of every package the activity listener
 * returns; addDotRow appends one row per call, in display order. The configure and delete click
 * handlers read the same pkg field, so they act on whatever package onActivityCreated last loaded.
 */
package com.elretec.taekwondo_mobile_coaching.fragment;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.parceler.Parcels;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.dialog.BaseDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.ConfigurePurchaseDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.ConfirmationDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.DemoDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.DownloadConfirmationDialog;
import com.elretec.taekwondo_mobile_coaching.model.Package;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;
import com.elretec.taekwondo_mobile_coaching.model.PatternHolder;
import com.elretec.taekwondo_mobile_coaching.utils.AppUtils;
import com.elretec.taekwondo_mobile_coaching.utils.GlideApp;
import com.elretec.taekwondo_mobile_coaching.utils.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class PackageInfoFragment extends BaseFragment {
    /**
     * Set only in onActivityCreated, from the arguments; both click handlers read it.
     */
    private Package pkg;

    @BindView(R.id.tvPackageName)
    TextView tvPackageName;
    @BindView(R.id.tvFrom)
    TextView tvFrom;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvPackagePatterns)
    TextView tvPackagePatterns;
    @BindView(R.id.tvPackageCount)
    TextView tvPackageCount;
    @BindView(R.id.tvPackageCountType)
    TextView tvPackageCountType;
    @BindView(R.id.layoutDots)
    ViewGroup layoutDots;
    @BindView(R.id.tvDemo)
    TextView tvDemo;

    @BindView(R.id.tvConfigure)
    TextView tvConfigure;
    @BindView(R.id.tvDeletePackage)
    TextView tvDeletePackage;
    @BindView(R.id.colorFilterView)
    View colorFilterView;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.layoutExtraInfo)
    View layoutExtraInfo;
    @BindView(R.id.layoutExtraInfoKicks)
    View layoutExtraInfoKicks;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_package;
    }

    /**
     * The package is wrapped with Parceler under BUNDLE_PACKAGE, the same key onActivityCreated unwraps.
     */
    public static PackageInfoFragment newInstance(Package pkg) {
        PackageInfoFragment fragment = new PackageInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_PACKAGE", Parcels.wrap(pkg));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds one row to layoutDots labelled with case2's name, so case2 must not be null. case1 and
     * case3 are only checked for null, to decide whether the left and right connector lines appear
     * at all. dot2 picks the double dot over the gray dot. The left line is red only when dot1 and
     * dot2 are both true, otherwise gray. The right line is red whenever dot3 is true, regardless
     * of dot2.
     */
    private void addDotRow(Pattern case1, boolean dot1, Pattern case2, boolean dot2, Pattern case3, boolean dot3) {
        final View rowView = View.inflate(getActivity(), R.layout.dot, null);

        final View lineGrayLeft = rowView.findViewById(R.id.lineGrayLeft);
        final View lineGrayRight = rowView.findViewById(R.id.lineGrayRight);
        final View dot = rowView.findViewById(R.id.dot);
        final View lineRedLeft = rowView.findViewById(R.id.lineRedLeft);
        final View lineRedRight = rowView.findViewById(R.id.lineRedRight);
        final TextView tvPatternName = rowView.findViewById(R.id.tvPatternName);

        // select DOT view
        if (dot2) {
            dot.setBackgroundResource(R.drawable.double_dot);
        } else {
            dot.setBackgroundResource(R.drawable.gray_dot);
        }

        // select correct lines in case we have two blank cases
        if (case1 == null) {
            lineGrayLeft.setVisibility(View.GONE);
            lineRedLeft.setVisibility(View.GONE);
        } else {
            if (dot1) {
                // select gray or red according to dot status
                if (dot2) {
                    lineGrayLeft.setVisibility(View.GONE);
                } else {
                    lineRedLeft.setVisibility(View.GONE);
                }
            } else {
                // keep gray
                lineRedLeft.setVisibility(View.GONE);
            }
        }
        if (case3 == null) {
            lineGrayRight.setVisibility(View.GONE);
            lineRedRight.setVisibility(View.GONE);
        } else {
            if (dot3) {
                // keep red
                lineGrayRight.setVisibility(View.GONE);
            } else {
                // keep gray
                lineRedRight.setVisibility(View.GONE);
            }
        }

        tvPatternName.setText(case2.getName());


        layoutDots.addView(rowView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset before reading, so a missing argument leaves pkg null rather than holding an
        // earlier package.
        pkg = null;
        Bundle args = getArguments();
        if (args != null) {
            pkg = Parcels.unwrap(args.getParcelable("BUNDLE_PACKAGE"));
        }

        // Without a package, nothing is filled in and the views keep their layout contents.
        if (pkg == null) {
            Log.e(PackageInfoFragment.class.getName(), "Package is null");
            return;
        }

        // Masking screenLayout gives the size bucket. Only large and extra-large screens show an
        // extra-info block: the kicks variant for kick packages, the other variant otherwise.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            if (pkg.isKick()) {
                layoutExtraInfo.setVisibility(View.GONE);
                layoutExtraInfoKicks.setVisibility(View.VISIBLE);
            } else {
                layoutExtraInfo.setVisibility(View.VISIBLE);
                layoutExtraInfoKicks.setVisibility(View.GONE);
            }
        } else {
            layoutExtraInfo.setVisibility(View.GONE);
            layoutExtraInfoKicks.setVisibility(View.GONE);
        }

        tvPackageName.setText(pkg.getTitle());

        // Kick packages show their description, or the kick names when the description is null or
        // empty, in the kicks text size, mixed case and the MuseoSans-100 face, with the dots
        // hidden. Other packages show uppercase pattern names in the semibold face, with the dots
        // shown.
        if (pkg.isKick()) {
            if ((pkg.getDescription() != null) && (pkg.getDescription().length() > 0)) {
                tvPackagePatterns.setText(pkg.getDescription());
            } else {
                tvPackagePatterns.setText(pkg.getKicksNames());
            }
            tvPackagePatterns.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.package_patterns_kicks_size));
            tvPackagePatterns.setAllCaps(false);
            tvPackagePatterns.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "MuseoSans-100.otf"));
            layoutDots.setVisibility(View.GONE);
        } else {
            tvPackagePatterns.setText(pkg.getPatternsNames());
            tvPackagePatterns.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.package_patterns_normal_size));
            tvPackagePatterns.setAllCaps(true);
            tvPackagePatterns.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "MuseoSans-700-SemiBold.otf"));
            layoutDots.setVisibility(View.VISIBLE);
        }
        // The count is the size of this package's pattern list, kick packages included.
        tvPackageCount.setText(String.valueOf(pkg.getPatterns().size()));

        // show demo button if the package has a demo
        if (pkg.getDemo() != null) {
            tvDemo.setVisibility(View.VISIBLE);
            tvDemo.setOnClickListener(view -> DemoDialog.newInstance(pkg).show(getFragmentManager(), "DEMO"));
        } else {
            tvDemo.setVisibility(View.GONE);
        }

        // Configure button
        tvDeletePackage.setVisibility(View.GONE);
        // Only a ready package with downloaded patterns, free or bought, shows the delete button.
        // A ready package shows open. A package that isn't ready shows a disabled gray downloading
        // button while the activity reports a download, otherwise an enabled red get-access
        // button.
        if (pkg.isFree()) {
            tvFrom.setText(R.string.for_);
            tvFrom.setAllCaps(true);
            tvPrice.setText(R.string.free);
            if (PackageUtils.isPackageReady(pkg)) {
                tvConfigure.setText(R.string.open);

                if (PackageUtils.hasDownloadedPatterns(pkg)) {
                    tvDeletePackage.setVisibility(View.VISIBLE);
                }
            } else {
                if (activityListener.isDownloading()) {
                    tvConfigure.setText(R.string.downloading);
                    tvConfigure.setBackgroundResource(R.drawable.btn_gray);
                    tvConfigure.setEnabled(false);
                } else {
                    tvConfigure.setText(R.string.get_access);
                    tvConfigure.setBackgroundResource(R.drawable.btn_red);
                    tvConfigure.setEnabled(true);
                }
            }
        } else if (pkg.isBought()) {
            tvFrom.setVisibility(View.GONE);
            tvPrice.setVisibility(View.GONE);
            if (PackageUtils.isPackageReady(pkg)) {
                tvConfigure.setText(R.string.open);

                if (PackageUtils.hasDownloadedPatterns(pkg)) {
                    tvDeletePackage.setVisibility(View.VISIBLE);
                }
            } else {
                if (activityListener.isDownloading()) {
                    tvConfigure.setText(R.string.downloading);
                    tvConfigure.setBackgroundResource(R.drawable.btn_gray);
                    tvConfigure.setEnabled(false);
                } else {
                    tvConfigure.setText(R.string.get_access);
                    tvConfigure.setBackgroundResource(R.drawable.btn_red);
                    tvConfigure.setEnabled(true);
                }
            }
        } else {
            // Unbought packages show the 2-camera price labelled "from" when one is set, otherwise
            // the 4-camera price labelled "for". The button label then matches the two unbought
            // branches of onConfigureClick.
            tvFrom.setAllCaps(false);
            if (pkg.getPrice2Cams() != null) {
                // set 2 cams price or 4 cams price
                tvFrom.setText(R.string.from);
                tvPrice.setText(pkg.getPrice2Cams());
            } else {
                tvFrom.setText(R.string.for_);
                tvPrice.setText(pkg.getPrice4Cams());
            }

            if (pkg.isKick()) {
                tvConfigure.setText(R.string.buy_package);
            } else {
                tvConfigure.setText(R.string.configure);
            }
        }

        // Glide is bound to this fragment, so the image request follows the fragment's lifecycle.
        GlideApp.with(this)
                .load(AppUtils.getImageUrl(pkg.getPackagePhoto()))
                .into(ivImage);

        colorFilterView.setBackgroundColor(pkg.getColor());
        // patternList holds every package's patterns concatenated, in the order getPackages
        // returns them.
        List<Package> pkgs = activityListener.getPackages();

        // compose list of all patterns to show in dots
        List<Pattern> patternList = new ArrayList<>();
        for (Package p : pkgs) {
            patternList.addAll(p.getPatterns());
        }

        // find current pattern in list
        int currentPatternPosition = 0;
        // This package's first pattern marks where it starts, so the package needs at least one
        // pattern. If no entry equals it, the start stays at index 0.
        Pattern currentPattern = pkg.getPatterns().get(0);
        for (int i = 0; i < patternList.size(); i++) {
            Pattern pattern = patternList.get(i);
            if (pattern.equals(currentPattern)) {
                currentPatternPosition = i;
                break;
            }
        }

        List<PatternHolder> cases = new ArrayList<>();
        // take up to five patterns starting at the current one
        for (int i = 0; i < 5; i++) {
            try {
                Pattern pattern = patternList.get(currentPatternPosition + i);
                PatternHolder patternHolder = new PatternHolder(pattern);
                if (i < pkg.getPatterns().size()) {
                    patternHolder.setCurrent(true);
                }
                cases.add(patternHolder);
            } catch (Exception ignore) {
            }
        }

        // Exactly three holders switches to the cycle layout and prepends the patterns of pkgs'
        // second-to-last entry. The dots branch draws rows for this layout only when that package
        // has three patterns, bringing the total to six.
        boolean cycleTake = false;
        if (cases.size() == 3) {
            cycleTake = true;
            // prepend the patterns of the second-to-last package
            Package previousPackage = pkgs.get(pkgs.size() - 2);
            for (int i = 0; i < previousPackage.getPatterns().size(); i++) {
                cases.add(i, new PatternHolder(previousPackage.getPatterns().get(i)));
            }
        }

        // Rows are drawn only for packages whose isDots() is true. In the first two branches, each
        // holder's current flag decides red or gray.
        if (pkg.isDots()) {
            if (cases.size() == 1) {
                // a lone pattern gets one row, blank on both sides
                addDotRow(null, false, cases.get(0).getPattern(), true, null, false);
            } else if (!cycleTake) {
                // add blank on the left of the first step
                addDotRow(null, false, cases.get(0).getPattern(), true, cases.get(1).getPattern(), cases.get(1).isCurrent());

                // add steps for the middle patterns
                for (int i = 1; i < cases.size() - 1; i++) {
                    // Each middle row shows holder i with its neighbours as line ends. With flags
                    // true, true, false, false, false: row 0 has a double dot and a red right
                    // line; row 1 has a red left line, a double dot and a gray right line; row 2
                    // has a gray left line and a gray dot; rows 3 and 4 stay gray, and row 4 has
                    // no right line.
                    addDotRow(
                            cases.get(i - 1).getPattern(), cases.get(i - 1).isCurrent(),
                            cases.get(i).getPattern(), cases.get(i).isCurrent(),
                            cases.get(i + 1).getPattern(), cases.get(i + 1).isCurrent()
                    );
                }

                // add blank for last step
                PatternHolder last = cases.get(cases.size() - 1);
                addDotRow(
                        cases.get(cases.size() - 2).getPattern(), cases.get(cases.size() - 2).isCurrent(),
                        last.getPattern(), last.isCurrent(),
                        null, false
                );
            } else if (cases.size() == 6) {
                // add steps from previous package and current for red color final state
                addDotRow(null, false, cases.get(0).getPattern(), false, cases.get(1).getPattern(), false);
                // Holder flags are ignored here. The first three rows are gray, and the last three
                // use double dots joined by red lines, with row 3's gray left line leading into
                // the red run. Each row passes its own pattern as its left neighbour, which only
                // affects line visibility, since only case2's name is shown.
                addDotRow(cases.get(1).getPattern(), false, cases.get(1).getPattern(), false, cases.get(2).getPattern(), false);
                addDotRow(cases.get(2).getPattern(), false, cases.get(2).getPattern(), false, cases.get(3).getPattern(), false);
                addDotRow(cases.get(3).getPattern(), false, cases.get(3).getPattern(), true, cases.get(4).getPattern(), true);
                addDotRow(cases.get(4).getPattern(), true, cases.get(4).getPattern(), true, cases.get(5).getPattern(), true);
                addDotRow(cases.get(5).getPattern(), true, cases.get(5).getPattern(), true, null, false);
            }
        }
    }

    @OnClick(R.id.tvConfigure)
    void onConfigureClick() {
        // isBought alone picks the branch. A bought package opens PatternsFragment, keyed by its
        // photo, when ready, and otherwise asks to download. Any other package is purchased
        // directly with the 4-camera IAP name if it is a kick package, or goes to the purchase
        // configuration dialog.
        if (pkg.isBought()) {
            if (PackageUtils.isPackageReady(pkg)) {
                activityListener.replaceFragment(PatternsFragment.newInstance(pkg.getPackagePhoto()));
            } else {
                BaseDialog.showDialog(DownloadConfirmationDialog.newInstance(pkg), getFragmentManager());
            }
        } else {
            if (pkg.isKick()) {
                activityListener.purchase(pkg.getIapName4Cams());
            } else {
                BaseDialog.showDialog(ConfigurePurchaseDialog.newInstance(pkg), getFragmentManager());
            }
        }
    }

    @OnClick(R.id.tvDeletePackage)
    void onDeletePackageClick() {
        // Nothing is removed here. Only the confirmation dialog is shown, carrying the package
        // wrapped with Parceler.
        BaseDialog.showDialog(ConfirmationDialog.newInstance(
                getString(R.string.remove_video_files_confirmation_title),
                getString(R.string.remove_video_files_confirmation_text),
                11,
                Parcels.wrap(pkg)
        ), getFragmentManager());
    }
}
