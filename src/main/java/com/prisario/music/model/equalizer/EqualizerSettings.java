/*
 * Loads the equalizer state from the private "equalizer" preferences once, at construction, and
 * writes it all back on save. EqualizerModel changes current in place and calls save after each
 * change, so this class only reads and writes. On a first run everything is off and zero.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.entity.EqualizerPreset;

/**
 * The equalizer state kept across restarts: on/off and the current preset (band levels in
 * millibels, bass and virtualizer strengths 0..1000, reverb index, name; a null name means the
 * bands were set by hand).
 */
public final class EqualizerSettings {
    private final SharedPreferences preferences;
    private boolean enabled;
    /**
     * Final and package-visible: the model edits this one object, so its identity never changes.
     */
    final EqualizerPreset current = new EqualizerPreset();

    EqualizerSettings(Context context) {
        preferences = context.getSharedPreferences("equalizer", Context.MODE_PRIVATE);
        enabled = preferences.getBoolean("enabled", false);
        current.name = preferences.getString("name", null);
        // Five bands, matching the keys band0..band4 that save writes.
        for (int band = 0; band < 5; band++) {
            current.setBand(band, preferences.getInt("band" + band, 0));
        }
        current.bass = preferences.getInt("bass", 0);
        current.virtualizer = preferences.getInt("virtualizer", 0);
        current.reverb = preferences.getInt("reverb", 0);
    }

    public boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getReverb() {
        return current.reverb;
    }

    /**
     * Writes every field each time, not just the changed one; apply() commits in the background
     * without blocking the caller.
     */
    void save() {
        SharedPreferences.Editor editor = preferences.edit()
                .putBoolean("enabled", enabled)
                .putString("name", current.name)
                .putInt("bass", current.bass)
                .putInt("virtualizer", current.virtualizer)
                .putInt("reverb", current.reverb);
        for (int band = 0; band < 5; band++) {
            editor.putInt("band" + band, current.getBand(band));
        }
        editor.apply();
    }
}
