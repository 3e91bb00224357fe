package com.elvevio.endlesstiles;

import android.content.SharedPreferences;
import android.widget.SeekBar;

class SetupSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SetupActivity activity;
    int progress;
    SetupSeekListener(SetupActivity activity) {
        this.activity = activity;
        progress = 0;
    }

    /**
     * Notification that the progress level has changed
     * @param seekBar    The SeekBar whose progress has changed
     * @param progress   The current progress level. This will be in the range min..max where min
     *                   and max were set by {@link ProgressBar#setMin(int)} and
     *                   {@link ProgressBar#setMax(int)}, respectively. (The default values for
     *                   min is 0 and max is 100.)
     * @param fromUser   True if the progress change was initiated by the user.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only records the value. Saving and applying wait until the touch ends, so changes that
        // don't end a touch are neither saved nor applied.
        this.progress = progress;
    }

    /**
     * Notification that the user has started a touch gesture. Clients may want to use this
     * to disable advancing the seekbar.
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Notification that the user has finished a touch gesture. Clients may want to use this
     * to re-enable advancing the seekbar.
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Shows the value, saves it under "seek", and sets the fall step to progress plus
        // baseLevel. For example, progress 5 with baseLevel 4 gives offsetY 9. commit writes
        // synchronously.
        activity.progressLabel.setText(progress + "/" + seekBar.getMax());
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putInt("seek",progress);
        editor.commit();
        GameState.getInstance().offsetY = progress + activity.baseLevel;
    }
}
