// Stand-in: replaces a third-party indicator seek bar (no registry serves it). A plain SeekBar
// inside, read as a whole number from -2 to 2.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class IndicatorSeekBar extends FrameLayout {
    private static final int MIN = -2;
    private final SeekBar seekBar;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        // The range is fixed at -2 to 2, and the min and max attributes from the layout are
        // ignored, unlike the library, which reads its range from them.
        seekBar.setMax(2 - MIN);
        seekBar.setProgress(-MIN);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public int getProgress() {
        return seekBar.getProgress() + MIN;
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress - MIN);
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                listener.onSeeking(new SeekParams(IndicatorSeekBar.this, progress + MIN, fromUser));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }
}
