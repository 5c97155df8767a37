/*
 * Wires PackageInfoFragment's bound fields, by id, to views of the inflated package layout. Each
 * lookup fails with the quoted field description when its view is absent or has the wrong type.
 * tvConfigure and tvDeletePackage also get click listeners that forward to onConfigureClick and
 * onDeletePackageClick. The fields are assigned on the fragment directly, so they cannot be
 * private there.
 */
package com.elretec.taekwondo_mobile_coaching.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elretec.taekwondo_mobile_coaching.R;

public class PackageInfoFragment_ViewBinding implements Unbinder {
    public PackageInfoFragment_ViewBinding(final PackageInfoFragment fragment, View view) {
        fragment.tvPackageName = Utils.findRequiredViewAsType(view, R.id.tvPackageName, "field 'tvPackageName'", TextView.class);
        fragment.tvFrom = Utils.findRequiredViewAsType(view, R.id.tvFrom, "field 'tvFrom'", TextView.class);
        fragment.tvPrice = Utils.findRequiredViewAsType(view, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        fragment.tvPackagePatterns = Utils.findRequiredViewAsType(view, R.id.tvPackagePatterns, "field 'tvPackagePatterns'", TextView.class);
        fragment.tvPackageCount = Utils.findRequiredViewAsType(view, R.id.tvPackageCount, "field 'tvPackageCount'", TextView.class);
        fragment.tvPackageCountType = Utils.findRequiredViewAsType(view, R.id.tvPackageCountType, "field 'tvPackageCountType'", TextView.class);
        fragment.layoutDots = Utils.findRequiredViewAsType(view, R.id.layoutDots, "field 'layoutDots'", ViewGroup.class);
        fragment.tvDemo = Utils.findRequiredViewAsType(view, R.id.tvDemo, "field 'tvDemo'", TextView.class);
        // Looked up once as a plain View, so the same instance gets both the cast to TextView and
        // the click listener; the error message names both uses.
        View view1 = Utils.findRequiredView(view, R.id.tvConfigure, "field 'tvConfigure' and method 'onConfigureClick'");
        fragment.tvConfigure = Utils.castView(view1, R.id.tvConfigure, "field 'tvConfigure'", TextView.class);
        // The debouncing listener drops further clicks until its posted reset runs, so a fast
        // double tap runs onConfigureClick once.
        view1.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                fragment.onConfigureClick();
            }

        });
        View view2 = Utils.findRequiredView(view, R.id.tvDeletePackage, "field 'tvDeletePackage' and method 'onDeletePackageClick'");
        fragment.tvDeletePackage = Utils.castView(view2, R.id.tvDeletePackage, "field 'tvDeletePackage'", TextView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                fragment.onDeletePackageClick();
            }

        });
        // Fields declared as View need no cast, so the untyped lookup is enough.
        fragment.colorFilterView = Utils.findRequiredView(view, R.id.colorFilterView, "field 'colorFilterView'");
        fragment.ivImage = Utils.findRequiredViewAsType(view, R.id.ivImage, "field 'ivImage'", ImageView.class);
        fragment.layoutExtraInfo = Utils.findRequiredView(view, R.id.layoutExtraInfo, "field 'layoutExtraInfo'");
        fragment.layoutExtraInfoKicks = Utils.findRequiredView(view, R.id.layoutExtraInfoKicks, "field 'layoutExtraInfoKicks'");
    }

    /**
     * Empty, so the fields and listeners stay in place after unbind.
     */
    @Override
    public void unbind() {
    }
}
