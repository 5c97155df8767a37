/*
 * Shows an about page in a WebView. Once the activity exists, it sets the header title and loads
 * the URL that AppUtils builds from the language code supplied by the activity listener.
 */
package com.elretec.taekwondo_mobile_coaching.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.utils.AppUtils;

public class AboutFragment extends BaseFragment {
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    public String getTitle() {
        return getString(R.string.about);

    }

    /**
     * Public, so it can also be called again later to load the page for a different language code.
     */
    public void showUrl(String langCode) {
        String url = AppUtils.getAboutUrl(langCode);
        webView.loadUrl(url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityListener.updateHeader(getTitle(), 3);
        showUrl(activityListener.getAboutPage());
    }
}
