package com.elretec.taekwondo_mobile_coaching.listener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.h0;
import com.google.android.exoplayer2.j0;
import com.google.android.exoplayer2.k0;
import com.google.android.exoplayer2.source.b0;
import com.google.android.exoplayer2.t0;

/**
 * Every k0.a callback is implemented: three forward to j0 static helpers with this listener, and
 * the rest are empty. Subclasses can override any single callback.
 */
public class PlayerEventListener implements k0.a {
    @Override
    public void q() {
        j0.g(this);
    }

    @Override
    public void G(boolean isLoading) {
        j0.h(this, isLoading);
    }

    @Override
    public void f(int repeatMode) {
        j0.e(this, repeatMode);
    }

    @Override
    public void e(boolean shuffleModeEnabled) {
        // not used
    }

    @Override
    public void n(ExoPlaybackException error) {
        // not used
    }

    @Override
    public void c(h0 playbackParams) {
        // not used
    }

    @Override
    public void D(b0 trackGroups, com.google.android.exoplayer2.y0.j trackSelections) {
        // not used
    }

    @Override
    public void k(int playbackState) {
        // not used
    }

    @Override
    public void m(t0 timeline, Object manifest, int reason) {
        j0.i(this, timeline, manifest, reason);
    }

}
