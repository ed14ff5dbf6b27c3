// Stand-in for BubbleSeekBar (com.xw.repo), older 3-argument listener: only the members this app calls.
package com.xw.repo;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class BubbleSeekBar extends FrameLayout {

    private final SeekBar seekBar;
    private volatile float min = 0;
    private volatile float max = 100;
    private volatile float progress;
    private OnProgressChangedListener listener;

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain SeekBar stands in for the library's drawn track, so no value bubble appears
        // while dragging, unlike the library, which shows one above the thumb.
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER_VERTICAL));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int value, boolean fromUser) {
                if (fromUser) {
                    progress = min + value;
                    if (listener != null) {
                        listener.onProgressChanged(BubbleSeekBar.this, getProgress(), progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                if (listener != null) {
                    listener.getProgressOnActionUp(BubbleSeekBar.this, getProgress(), progress);
                    listener.getProgressOnFinally(BubbleSeekBar.this, getProgress(), progress);
                }
            }
        });
        apply();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getMax() {
        return max;
    }

    // May be called from any thread: the value is kept at once, the view is updated on the main thread.
    public void setProgress(float value) {
        progress = Math.max(min, Math.min(max, value));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showProgress();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                }
            });
        }
    }

    private void showProgress() {
        seekBar.setProgress(Math.round(progress - min));
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), progress);
            listener.getProgressOnFinally(this, getProgress(), progress);
        }
    }

    private void apply() {
        seekBar.setMax(Math.round(max - min));
        setProgress(progress);
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    public class ConfigBuilder {
        private float newMin = min;
        private float newMax = max;

        public ConfigBuilder min(float min) {
            newMin = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            newMax = max;
            return this;
        }

        public void build() {
            min = newMin;
            max = newMax;
            apply();
        }
    }
}
