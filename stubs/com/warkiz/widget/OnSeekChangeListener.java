// Stand-in for the indicator seek bar library's listener: onSeeking on every change of progress,
// onStartTrackingTouch and onStopTrackingTouch at the start and end of a touch.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
