/*
 * Base for the app's fragments: onCreateView inflates the layout a subclass names in getLayoutId
 * and binds its annotated views with ButterKnife. It then casts the host activity to
 * PackageRepository, hides the keyboard through it, and hands the view to the onViewReady hook, so
 * subclasses can use activityListener from then on.
 */
package com.elretec.taekwondo_mobile_coaching.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.elretec.taekwondo_mobile_coaching.listener.PackageRepository;

public abstract class BaseFragment extends Fragment {
    protected View rootView;

    protected PackageRepository activityListener;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent is passed only for layout parameters; the fragment system attaches the
        // returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);

        ButterKnife.bind(this, rootView);

        try {
            activityListener = (PackageRepository) getActivity();
        } catch (ClassCastException e) {
            Log.e(getLogTag(), getActivity().toString() + " must implement PackageRepository");
        }

        activityListener.hideKeyboard();

        onViewReady(rootView, inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Empty hook run last in onCreateView, after binding and the keyboard call; subclasses
     * override it to set up the inflated view.
     */
    protected void onViewReady(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    public String getLogTag() {
        return getClass().getName();
    }
}
