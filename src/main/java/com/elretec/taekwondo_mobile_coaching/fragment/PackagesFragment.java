/*
 * Shows the activity's packages in a ViewPager of PackagePagerAdapter pages, scaled by
 * ScalePageTransformer. The pager is narrowed to three quarters of the screen width, and a
 * negative page margin makes neighbouring pages overlap. onActivityCreated sets the header, builds
 * the adapter and jumps to the item given by the BUNDLE_ADAPTER_POSITION argument. updateList
 * refreshes the list by replacing this fragment with a new instance that carries the current item.
 */
package com.elretec.taekwondo_mobile_coaching.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.adapter.PackagePagerAdapter;
import com.elretec.taekwondo_mobile_coaching.model.Package;
import com.elretec.taekwondo_mobile_coaching.utils.AppUtils;
import com.elretec.taekwondo_mobile_coaching.utils.ScalePageTransformer;

import java.util.List;

public class PackagesFragment extends BaseFragment {
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Null until onActivityCreated runs, so updateList does nothing before setup.
     */
    private PackagePagerAdapter pagerAdapter;
    private List<Package> packages;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_packages;
    }

    public static PackagesFragment newInstance(int currentPackageAdapterPosition) {
        PackagesFragment fragment = new PackagesFragment();
        Bundle args = new Bundle();
        args.putInt("BUNDLE_ADAPTER_POSITION", currentPackageAdapterPosition);
        fragment.setArguments(args);
        return fragment;
    }

    public String getTitle() {
        return getString(R.string.packages);
    }

    public void updateList() {
        Log.d("PackagesFragment", "updateList");

        if (pagerAdapter != null) {
            int position = viewPager.getCurrentItem();
            Log.d("PackagesFragment", "updateList (packagePagerAdapter != null): " + (pagerAdapter != null) + " position: " + position);

            // The value passed on is the raw current item, which the new instance adds to
            // getPackageCount() * 20.
            activityListener.replaceFragment(PackagesFragment.newInstance(position));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // fix list item width
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        activityListener.updateHeader(getTitle(), 1);
        // prepare packages to show in list
        packages = activityListener.getPackages();

        pagerAdapter = new PackagePagerAdapter(getChildFragmentManager(), packages);
        viewPager.setAdapter(pagerAdapter);
        // Unclipped children plus a 33 dp negative margin let the side pages draw into the
        // overlap. Three offscreen pages on each side stay attached.
        viewPager.setClipChildren(false);
        viewPager.setPageMargin(-AppUtils.dpToPx(getResources(), 33));
        viewPager.setOffscreenPageLimit(3);

        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // get 75% of full display
        layoutParams.width = (int) (width * 0.75);
        viewPager.setPageTransformer(true, new ScalePageTransformer());

        final Bundle args = getArguments();
        if (args != null) {
            // A missing or negative position starts at getPackageCount() * 20 without animation.
            // Otherwise the position is added and the pager scrolls there smoothly; for example,
            // four packages and position 2 give item 82.
            int adapterPosition = args.getInt("BUNDLE_ADAPTER_POSITION", -1);
            if (adapterPosition >= 0) {
                // full cycles + position
                viewPager.setCurrentItem(pagerAdapter.getPackageCount() * 20 + adapterPosition, true);
            } else {
                viewPager.setCurrentItem(pagerAdapter.getPackageCount() * 20);
            }
        } else {
            viewPager.setCurrentItem(pagerAdapter.getPackageCount() * 20);
        }
    }

    @OnClick(R.id.tvRestorePurchases)
    void onRestorePurchasesClick() {
        activityListener.restorePurchases();
    }
}
