/*
 * Attaches DemoDialog to its layout. It assigns the web view and progress bar fields from their
 * ids and routes clicks on the close icon to onCloseClick. Each lookup fails with the given
 * description if the view is absent or has another type.
 */
package com.elretec.taekwondo_mobile_coaching.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elretec.taekwondo_mobile_coaching.R;

public class DemoDialog_ViewBinding implements Unbinder {

    public DemoDialog_ViewBinding(final DemoDialog target, View source)
    {
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseClick'").setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(View view) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
