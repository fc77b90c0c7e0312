/*
 * Turns FFT captures of one audio session into 24 band levels that a view reads and draws. The
 * constructor registers this object as the capture listener. Each capture updates the shared
 * levels array in place and posts a redraw to the view given to setView. release should come last,
 * as it drops the Visualizer.
 */
package com.prisario.music.model.equalizer;

import android.media.audiofx.Visualizer;
import android.view.View;

import java.util.Arrays;

/**
 * Spectrum bands of an audio session, taken from android.media.audiofx.Visualizer's FFT. Levels
 * run from 0 to 1 and fall back slowly; the view given to setView is redrawn on each capture.
 * Without the capture (no RECORD_AUDIO permission, or no effect on the device) all bands stay 0.
 */
public class VisualizerBands implements Visualizer.OnDataCaptureListener {
    private static final int BANDS = 24;
    /**
     * Decay per capture: a band whose new level is lower keeps 85% of its previous level.
     */
    private static final float FALL = 0.85f;

    private final float[] levels = new float[BANDS];
    private Visualizer visualizer;
    private View view;

    public VisualizerBands(int audioSessionId) {
        try {
            visualizer = new Visualizer(audioSessionId);
            int[] range = Visualizer.getCaptureSizeRange();
            // Asks for 512 samples, clamped to the supported range; a range of 1024..2048 gives
            // 1024.
            visualizer.setCaptureSize(Math.max(range[0], Math.min(512, range[1])));
            visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, false, true);
        } catch (RuntimeException e) {
            // Every later call checks for null, so a failed setup leaves the object usable with
            // all levels at 0.
            visualizer = null;
        }
    }

    public float[] getLevels() {
        return levels;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setEnabled(boolean enabled) {
        if (visualizer != null) {
            visualizer.setEnabled(enabled);
        }
        if (!enabled) {
            Arrays.fill(levels, 0);
            redraw();
        }
    }

    public void release() {
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        // Only the FFT capture is asked for.
    }

    /** fft holds the real and imaginary parts of bins 1..n/2-1 from index 2 on. */
    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        // A 512-byte capture gives 255 bins and perBand 5, so band 0 reads bins 1..5 and band 23
        // reads bins 116..120.
        int bins = fft.length / 2 - 1;
        // The lower half of the spectrum holds nearly all the music; it is split evenly.
        int perBand = Math.max(1, bins / 2 / BANDS);
        for (int band = 0; band < BANDS; band++) {
            float peak = 0;
            for (int k = 1 + band * perBand; k <= (band + 1) * perBand && k <= bins; k++) {
                peak = Math.max(peak, (float) Math.hypot(fft[2 * k], fft[2 * k + 1]));
            }
            // 0 dB at magnitude 1, 1.0 at the largest magnitude a byte pair can hold (about 45 dB).
            float level = peak > 1 ? (float) (20 * Math.log10(peak) / 45) : 0;
            // E.g. old 0.8 and new 0.3 give 0.68, the decayed old level, so bars sink over several
            // captures.
            levels[band] = Math.max(Math.min(1, level), levels[band] * FALL);
        }
        redraw();
    }

    private void redraw() {
        if (view != null) {
            // postInvalidate may be called from any thread, unlike invalidate.
            view.postInvalidate();
        }
    }
}
