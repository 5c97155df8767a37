/*
 * Connects ConfigurePurchaseDialog to its inflated layout. Each required view is looked up by id
 * and cast into the matching field of the target. Clicks on the two camera toggles and the back
 * and buy views are routed to the target's handlers. The description passed with each lookup
 * appears in the error raised when a view is missing or has the wrong type. Each
 * DebouncingOnClickListener ignores further clicks until the main thread has re-enabled it, so a
 * quick double tap runs a handler once.
 */
package com.elretec.taekwondo_mobile_coaching.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elretec.taekwondo_mobile_coaching.R;

public class ConfigurePurchaseDialog_ViewBinding implements Unbinder {

    public ConfigurePurchaseDialog_ViewBinding(final ConfigurePurchaseDialog target, View source)
    {
        target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tvPackageName, "field 'tvPackageName'", TextView.class);
        // The four-camera view is looked up once and used both for the field and as the click
        // source.
        View fourCamsView = Utils.findRequiredView(source, R.id.tvFourCameras, "field 'tvFourCameras' and method 'onFourCamsClick'");
        target.tvFourCameras = Utils.castView(fourCamsView, R.id.tvFourCameras, "field 'tvFourCameras'", TextView.class);
        fourCamsView.setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(View view)
            {
                target.onFourCamsClick();
            }
        });

        View twoCamsView = Utils.findRequiredView(source, R.id.tvTwoCameras, "field 'tvTwoCameras' and method 'onTwoCamsClick'");
        target.tvTwoCameras = Utils.castView(twoCamsView, R.id.tvTwoCameras, "field 'tvTwoCameras'", TextView.class);
        twoCamsView.setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(View view)
            {
                target.onTwoCamsClick();
            }
        });

        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);

        Utils.findRequiredView(source, R.id.tvBack, "method 'onBackClick'").setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(View view)
            {
                target.onBackClick();
            }
        });
        Utils.findRequiredView(source, R.id.tvBuyNow, "method 'onBuyClick'").setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(View view)
            {
                target.onBuyClick();
            }
        });
    }

    @Override
    public void unbind()
    {
    }
}
