// Stand-in for the indicator seek bar library's listener: onSeeking on every change of progress,
// a at the start of a touch, b at its end.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void a(IndicatorSeekBar seekBar);

    void b(IndicatorSeekBar seekBar);
}
