package com.elretec.taekwondo_mobile_coaching.listener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * These Player.EventListener callbacks are implemented: four call the interface defaults, and
 * the rest are empty. Subclasses can override any single callback.
 */
public class PlayerEventListener implements Player.EventListener {
    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        // not used
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // not used
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParams) {
        // not used
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // not used
    }

    @Override
    public void onPositionDiscontinuity(int playbackState) {
        // not used
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

}
