package com.elretec.taekwondo_mobile_coaching.listener;

import com.elretec.taekwondo_mobile_coaching.fragment.BaseFragment;
import com.elretec.taekwondo_mobile_coaching.model.Package;

import java.util.List;

/**
 * What the fragments ask of their host activity: showing a fragment, the header, the packages,
 * the download state, the About page's language, purchases and their restore.
 */
public interface PackageRepository {
    void replaceFragment(BaseFragment fragment);

    boolean isDownloading();

    List<Package> getPackages();

    void hideKeyboard();

    void updateHeader(String title, int position);

    void restorePurchases();

    String getAboutPage();

    void purchase(String productId);
}
