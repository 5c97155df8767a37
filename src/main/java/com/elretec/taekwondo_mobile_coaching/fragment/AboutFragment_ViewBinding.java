/*
 * Assigns AboutFragment.webView from the R.id.webView view of the given layout. The lookup fails
 * with the quoted field name when that view is missing. unbind leaves the field set.
 */
package com.elretec.taekwondo_mobile_coaching.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elretec.taekwondo_mobile_coaching.R;

public class AboutFragment_ViewBinding implements Unbinder {
    public AboutFragment_ViewBinding(AboutFragment fragment, View view) {
        fragment.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
