package com.elretec.taekwondo_mobile_coaching.listener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Every Player.EventListener callback here is empty, so a subclass overrides only the events it
 * handles.
 */
public class PlayerEventListener implements Player.EventListener {
    @Override
    public void onSeekProcessed() {
        // not used
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // not used
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        // not used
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
        // not used
    }

}
