/*
 * Lists the patterns of each package the user may open, free or bought, grouped under sticky
 * package headers, and opens a tapped pattern in a reader, a local video player or a streaming
 * player, depending on its content and which files exist. The host activity, through
 * activityListener, supplies the packages and swaps fragments. Scroll positions count two rows per
 * package (header and footer) plus one per pattern. onActivityCreated scrolls to a package named
 * in the arguments, and onPatternClick stores the tapped row so that onResume can scroll back to
 * it.
 */
package com.elretec.taekwondo_mobile_coaching.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.adapter.PatternAdapter;
import com.elretec.taekwondo_mobile_coaching.activity.PlayerActivity;
import com.elretec.taekwondo_mobile_coaching.activity.ReaderActivity;
import com.elretec.taekwondo_mobile_coaching.activity.StreamingActivity;
import com.elretec.taekwondo_mobile_coaching.listener.CallbackUtils;
import com.elretec.taekwondo_mobile_coaching.listener.PositionListener;
import com.elretec.taekwondo_mobile_coaching.dialog.BaseDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.MessageDialog;
import com.elretec.taekwondo_mobile_coaching.model.Package;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;
import com.elretec.taekwondo_mobile_coaching.utils.PackageUtils;
import com.elretec.taekwondo_mobile_coaching.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class PatternsFragment extends BaseFragment implements PositionListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PatternAdapter patternsAdapter;
    /**
     * Filtered subset of the activity's packages; its indices are the group positions the adapter
     * reports, which can differ from indices in the full list.
     */
    private List<Package> packageList;

    /**
     * Index in packageList of the package to scroll to on creation; the posted Runnable reads this
     * field rather than the loop variable.
     */
    private int autoScroll;

    /**
     * Builds a new filtered list and a new adapter from the activity's current packages; refresh
     * re-runs it so packages that have become free or bought appear.
     */
    private void populateAdapter() {
        packageList = new ArrayList<>();
        for (Package model : activityListener.getPackages()) {
            if (model.isFree() || model.isBought()) {
                packageList.add(model);
            }
        }
        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        patternsAdapter = new PatternAdapter(packageList, this);
        recyclerView.setAdapter(patternsAdapter);
    }

    /**
     * onActivityCreated compares this name with each package's getPackagePhoto value to choose
     * where to scroll.
     */
    public static PatternsFragment newInstance(String adapterPositionName) {
        PatternsFragment fragment = new PatternsFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_ADAPTER_POSITION_NAME", adapterPositionName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle bundle = getArguments();
        // A value of -1 means nothing was stored. A position is stored only after a pattern has
        // been opened from this fragment (see onPatternClick).
        if (bundle != null && bundle.getInt("BUNDLE_ADAPTER_POSITION", -1) >= 0) {
            int position = bundle.getInt("BUNDLE_ADAPTER_POSITION", -1);
            // The 200 ms delay gives the rebuilt list time to lay out before scrolling; the
            // Handler posts to the main thread's looper.
            Handler handler = new Handler();
            handler.postDelayed(() -> recyclerView.scrollToPosition(position), 200);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_patterns;
    }

    public String getAllTitle() {
        return getString(R.string.all);
    }

    public void refresh() {
        populateAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d("PatternsFragment", "onActivityCreated");
        // Index 0 is passed with the title, while PlaylistsFragment passes 2 with its own.
        activityListener.updateHeader(getAllTitle(), 0);

        // This must run before the search below, which walks packageList.
        populateAdapter();

        Bundle bundle = this.getArguments();

        if (bundle != null) {
            final String adapterPositionName = bundle.getString("BUNDLE_ADAPTER_POSITION_NAME");

            Log.d("PatternsFragment", "adapterPositionName " + adapterPositionName);

            // i counts only the filtered packages, so autoScroll is an index into packageList.
            int i = 0;

            for (Package model : packageList) {
                String packagePhoto = model.getPackagePhoto();

                if (packagePhoto.equals(adapterPositionName)) {
                    autoScroll = i;

                    // Posting defers the scroll until the main thread finishes its current work,
                    // after the adapter set above is attached.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Sums the rows of the packages before the target. For example, with
                            // packages of 3 and 5 patterns before it, position = (2+3)+(2+5) = 12,
                            // the target's first row.
                            int position= 0;

                            for (int i=0;i<autoScroll;i++){
                                Package packageItem = packageList.get(i);
                                // header and footer
                                position+=2;
                                // plus patterns
                                position+=packageItem.getPatterns().size();
                            }

                            recyclerView.scrollToPosition(position);
                        }
                    });

                    // Stops at the first match; if nothing matches, or the arguments hold no name,
                    // nothing scrolls.
                    break;
                }

                i++;
            }
        }
    }

    @Override
    public void onPackageClick(int groupPosition) {
        // A tap on a group opens PackagesFragment at that package's index in the full package list.
        activityListener.replaceFragment(PackagesFragment.newInstance(
                activityListener.getPackages().indexOf(packageList.get(groupPosition))));
    }

    @Override
    public void onPatternClick(int groupPosition, int childPosition) {
        Package packageModel;
        Pattern patternModel;

        packageModel = packageList.get(groupPosition);
        patternModel = packageModel.getPatterns().get(childPosition);

        // A pattern that is not a single move needs at least one move; otherwise an error dialog
        // shows, and nothing opens and no position is stored.
        if (!patternModel.isSingleMove() && (patternModel.getMoves() == null || patternModel.getMoves().size() == 0)) {
            BaseDialog.showDialog(
                    MessageDialog.newInstance(getString(R.string.invalid_item_error)),
                    getFragmentManager()
            );
            return;
        }

        // Stays null when the needed files are missing; a message dialog has then been shown and
        // no activity starts, though the position below is still stored.
        Intent intent = null;

        if (patternModel.isHtmlContent()) { // HTML content
            if (PackageUtils.allFilesExist(getActivity(), patternModel)) {
                intent = new Intent(getActivity(), ReaderActivity.class);
                ReaderActivity.createPackageIntent(intent, patternModel, childPosition, packageModel.getIapName4Cams());
            } else {
                MessageDialog.newInstanceWithTitle(
                        getString(R.string.info),
                        getString(R.string.no_html_file)
                ).show(getFragmentManager(), "MESSAGE");
            }
        } else { // video files
            // Moves files listed in the filename map play locally; otherwise the package's
            // streamed file is tried.
            if (AppPreferences.getFilenameMap().containsKey(patternModel.getMovesFilename())) { // local files
                intent = new Intent(getActivity(), PlayerActivity.class);
                PlayerActivity.putPackageExtras(intent, patternModel, childPosition, packageModel.getIapName4Cams());
            } else {
                if (PackageUtils.hasPatternFile(getActivity(), packageModel.getPackagePhoto(), patternModel)) { // streamed files
                    intent = new Intent(getActivity(), StreamingActivity.class);
                    StreamingActivity.withPackageExtras(intent, patternModel, packageModel.getPackagePhoto(), childPosition, packageModel.getIapName4Cams());
                } else {
                    MessageDialog.newInstanceWithTitle(
                            getString(R.string.info),
                            getString(R.string.no_stream_file)
                    ).show(getFragmentManager(), "MESSAGE");
                }
            }
        }

        // Same row count as in onActivityCreated, plus childPosition. For example, group 1 after a
        // package of 4 patterns with childPosition 2 gives 2 + 4 + 2 = 8.
        int position= 0;

        for (int i=0;i<groupPosition;i++){
            Package packageItem = packageList.get(i);
            // header and footer
            position+=2;
            // plus patterns
            position+=packageItem.getPatterns().size();
        }

        position += childPosition;

        // newInstance sets arguments, but a fragment created another way has none, so a bundle is
        // created before storing.
        if (this.getArguments() == null) {
            this.setArguments(new Bundle());
        }

        // onResume reads this back to restore the scroll position.
        this.getArguments().putInt("BUNDLE_ADAPTER_POSITION", position);

        if (intent != null) {
            getActivity().startActivity(intent);
            // The slide animation must follow startActivity to apply to this transition.
            getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        }
    }

    @Override
    public void onPatternRemoveClick(int groupPosition, int childPosition) {
        // Removal is forwarded through CallbackUtils with this fragment as the source; nothing is
        // removed in this class.
        CallbackUtils.notifyProgress(this, groupPosition, childPosition);
    }
}
