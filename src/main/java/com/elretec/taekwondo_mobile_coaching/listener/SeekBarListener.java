/*
 * Implements every SeekBar.OnSeekBarChangeListener callback with an empty body, so a subclass
 * overrides only the callbacks it needs.
 */
package com.elretec.taekwondo_mobile_coaching.listener;

import android.widget.SeekBar;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
