package com.elretec.taekwondo_mobile_coaching.listener;

import com.elretec.taekwondo_mobile_coaching.fragment.BaseFragment;
import com.elretec.taekwondo_mobile_coaching.model.Package;

import java.util.List;

/**
 * Package source that reports to a BaseFragment set through setCallback. Playing positions are
 * saved keyed by item id.
 */
public interface PackageRepository {
    void setCallback(BaseFragment callback);

    boolean isReady();

    List<Package> getPackages();

    void release();

    void savePosition(String itemId, int playingPosition);

    void play();

    String getCurrentFilename();

    void setFilename(String sourceFileName);
}
