/*
 * Plays a package's demo video inside a WebView. newInstance stores the package's demo URL in the
 * arguments. onCreateDialog binds the views, shows the progress bar and calls loadVideo, which
 * enables JavaScript, wraps the URL in a full-page iframe and loads that HTML. The progress bar is
 * hidden when the page finishes loading, and the close icon cancels the dialog.
 */
package com.elretec.taekwondo_mobile_coaching.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.model.Package;

public class DemoDialog extends BaseDialog {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    private void loadVideo(String demoUrl) {
        webView.getSettings().setJavaScriptEnabled(true);
        // The URL goes into a single-quoted attribute, so its quotes are percent-encoded.
        String video= "<html><head><style>body {padding:0;margin: 0;}</style></head><body><iframe class='sproutvideo-player' src='"
                + demoUrl.replace("'", "%27")
                + "' width='100%' height='100%' frameborder='0' allowfullscreen></iframe> </body></html>";
        // onPageFinished can fire for each page load; the bar is hidden after the first and stays
        // hidden.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the URL in this same WebView, so navigation stays inside the dialog;
                // returning false tells the WebView to handle the load itself as well.
                view.loadUrl(url);
                return false;
            }
        });
        webView.loadData(video, "text/html", "UTF-8");
    }

    public static DemoDialog newInstance(Package pkg) {
        DemoDialog dialog = new DemoDialog();
        Bundle args = new Bundle();
        args.putString("BUNDLE_DEMO_URL", pkg.getDemo());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ViewGroup content = (ViewGroup) View.inflate(getActivity(), R.layout.dialog_demo, null);
        ButterKnife.bind(this, content);
        String demoUrl = null;
        Bundle args = getArguments();
        if (args != null) {
            demoUrl = args.getString("BUNDLE_DEMO_URL");
        }
        // A missing URL makes creation throw IllegalStateException instead of producing an empty
        // dialog.
        if (demoUrl != null) {
            progressBar.setVisibility(View.VISIBLE);
            loadVideo(demoUrl);
        } else {
            throw new IllegalStateException("No demo url passed in bundle.");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(content);
        return builder.create();
    }

    @OnClick(R.id.ivClose)
    void onCloseClick() {
        getDialog().cancel();
    }
}
