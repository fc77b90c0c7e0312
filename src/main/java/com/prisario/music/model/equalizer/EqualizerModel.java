/*
 * Owns one set of Android audio effects (equalizer, bass boost, virtualizer, preset reverb) bound
 * to the player's audio session, and keeps them in step with EqualizerSettings. getInstance
 * creates the singleton and re-attaches it whenever the player's session id changes, releasing the
 * old effects and applying the saved state to the new ones. Each setter updates settings.current
 * first, pushes only the affected effect, then saves. Effect calls are wrapped because an effect
 * may be missing or taken by another app; then only the stored settings change.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.LibraryDatabase;

/**
 * The audio effects on the player's session and their saved settings. Band levels are millibels
 * in -getHalfRange()..getHalfRange(); a bar position p (0 bottom .. 1 top) maps to
 * (int) (p * 2 * half) - half, and back as (level + half) / half / 2 (EqualizerEffectView.setPreset).
 * Bass and virtualizer are kept as strengths 0..1000 and shown as fractions 0..1.
 */
public final class EqualizerModel {
    /** Centre frequencies (milliHertz) of the five bands as EqualizerEffectView labels them. */
    private static final int[] FREQUENCIES = { 60000, 230000, 910000, 1400000, 3600000 };
    /**
     * Lazily created singleton; all access goes through the synchronized getInstance.
     */
    private static EqualizerModel instance;

    public final EqualizerSettings settings;
    /**
     * Session the effects are bound to; -1 until the first attach, so the first getInstance always
     * builds the effects.
     */
    private int session = -1;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private PresetReverb reverb;
    /**
     * Device band index for each of the five UI bands; identity until attach maps them.
     */
    private final short[] bands = { 0, 1, 2, 3, 4 };
    /**
     * Millibel limit used for clamping and for the bar mapping; 1500 until the device reports a
     * usable range.
     */
    private int halfRange = 1500;

    private EqualizerModel(Context context) {
        settings = new EqualizerSettings(context);
    }

    /** The model, with its effects attached to the player's current audio session. */
    public static synchronized EqualizerModel getInstance() {
        if (instance == null) {
            instance = new EqualizerModel(MyApplication.instance);
        }
        // Attach runs on every access, not just on creation, so a new player session is picked up
        // the next time anyone asks for the model.
        instance.attach(MyApplication.instance.getPlayer().getAudioSessionId());
        return instance;
    }

    private void attach(int audioSession) {
        // Same session: the existing effects are kept rather than recreated.
        if (audioSession == session) {
            return;
        }
        // Old effects are released before new ones are made for the new session.
        release();
        session = audioSession;
        try {
            equalizer = new Equalizer(0, audioSession);
            short count = equalizer.getNumberOfBands();
            for (int i = 0; i < bands.length; i++) {
                // With exactly five device bands the UI bands map one to one; otherwise each UI
                // band uses the device band containing its centre frequency, e.g. 60000 mHz picks
                // whichever band covers 60 Hz.
                bands[i] = count == bands.length ? (short) i : equalizer.getBand(FREQUENCIES[i]);
            }
            short[] range = equalizer.getBandLevelRange();
            // Takes the smaller side so the range is symmetric: a reported -1200..1500 gives 1200,
            // and a range with no positive side keeps the previous value.
            if (Math.min(-range[0], range[1]) > 0) {
                halfRange = Math.min(-range[0], range[1]);
            }
        } catch (RuntimeException e) {
            // no equalizer on this device, or it reports no level range: the default range stays
        }
        // Each effect is created on its own so one unsupported effect does not stop the others; a
        // failed one stays null and its apply method skips it.
        try {
            bassBoost = new BassBoost(0, audioSession);
        } catch (RuntimeException e) {
            bassBoost = null;
        }
        try {
            virtualizer = new Virtualizer(0, audioSession);
        } catch (RuntimeException e) {
            virtualizer = null;
        }
        try {
            reverb = new PresetReverb(0, audioSession);
        } catch (RuntimeException e) {
            reverb = null;
        }
        // Pushes the saved settings onto the freshly created effects.
        applyAll();
    }

    private void release() {
        if (equalizer != null) {
            equalizer.release();
        }
        if (bassBoost != null) {
            bassBoost.release();
        }
        if (virtualizer != null) {
            virtualizer.release();
        }
        if (reverb != null) {
            reverb.release();
        }
        // Cleared so the apply methods treat released effects as absent.
        equalizer = null;
        bassBoost = null;
        virtualizer = null;
        reverb = null;
    }

    private void applyBand(int band) {
        try {
            if (equalizer != null) {
                // bands[] translates the UI band to the device band found in attach.
                equalizer.setBandLevel(bands[band], (short) settings.current.getBand(band));
            }
        } catch (RuntimeException e) {
            // another app took control of the effect
        }
    }

    private void applyBass() {
        try {
            if (bassBoost != null) {
                bassBoost.setStrength((short) settings.current.bass);
                // Enabled only when effects are on and the strength is above zero, so a zero
                // strength switches the effect off.
                bassBoost.setEnabled(settings.isEnabled() && settings.current.bass > 0);
            }
        } catch (RuntimeException e) {
            // another app took control of the effect
        }
    }

    private void applyVirtualizer() {
        try {
            if (virtualizer != null) {
                virtualizer.setStrength((short) settings.current.virtualizer);
                virtualizer.setEnabled(settings.isEnabled() && settings.current.virtualizer > 0);
            }
        } catch (RuntimeException e) {
            // another app took control of the effect
        }
    }

    private void applyReverb() {
        try {
            if (reverb != null) {
                reverb.setPreset((short) settings.current.reverb);
                // PRESET_NONE means no reverb, so the effect stays disabled for it even when
                // effects are on.
                reverb.setEnabled(settings.isEnabled() && settings.current.reverb != PresetReverb.PRESET_NONE);
            }
        } catch (RuntimeException e) {
            // another app took control of the effect
        }
    }

    private void applyAll() {
        // Levels are set before the equalizer is enabled, so it switches on with the saved levels
        // already in place.
        for (int band = 0; band < bands.length; band++) {
            applyBand(band);
        }
        try {
            if (equalizer != null) {
                equalizer.setEnabled(settings.isEnabled());
            }
        } catch (RuntimeException e) {
            // another app took control of the effect
        }
        applyBass();
        applyVirtualizer();
        applyReverb();
    }

    public int getHalfRange() {
        return halfRange;
    }

    /** Level of a bar at progress 0..1; the same mapping as EqualizerActions.setBandLevel. */
    public int getBandLevel(float progress) {
        // E.g. with halfRange 1500, progress 0.25 gives (int) 750 - 1500 = -750, and 0.5 gives 0.
        return (int) (progress * getHalfRange() * 2) - getHalfRange();
    }

    /** A band set by hand: the current preset loses its name. */
    public void setBandLevel(int band, int level) {
        // Clamped to the device range: 2000 with halfRange 1500 is stored as 1500.
        settings.current.setBand(band, Math.max(-halfRange, Math.min(halfRange, level)));
        // A null name is what lets EffectPickListener reapply the marked effect after a manual
        // change.
        settings.current.name = null;
        applyBand(band);
        settings.save();
    }

    public float getBass() {
        // Strength 0..1000 shown as a fraction, e.g. 250 gives 0.25.
        return settings.current.bass / 1000f;
    }

    public void setBass(double fraction) {
        settings.current.bass = strength(fraction);
        applyBass();
        settings.save();
    }

    public float getVirtualizer() {
        return settings.current.virtualizer / 1000f;
    }

    public void setVirtualizer(double fraction) {
        settings.current.virtualizer = strength(fraction);
        applyVirtualizer();
        settings.save();
    }

    private static int strength(double fraction) {
        // Clamps to 0..1, then rounds to 0..1000: 0.4567 gives 457 and 1.2 gives 1000.
        return (int) Math.round(Math.max(0d, Math.min(1d, fraction)) * 1000);
    }

    /** index is a PresetReverb preset (0 none .. 6 plate), as listed by the reverb names. */
    public void setReverb(int index) {
        // No range check here; ReverbPickListener only passes positions inside its name list.
        settings.current.reverb = index;
        applyReverb();
        settings.save();
    }

    /** Turns all effects on or off; save keeps the state for the next start. */
    public void setEnabled(boolean enabled, boolean save) {
        settings.setEnabled(enabled);
        // Everything is reapplied because the enabled flag gates each effect's setEnabled.
        applyAll();
        // Without save, the stored flag keeps its old value until some later save writes the whole
        // state.
        if (save) {
            settings.save();
        }
    }

    public EqualizerPreset getCurrentPreset() {
        return settings.current;
    }

    /** Takes a preset's bands and name; the user's presets also bring their bass, virtualizer and reverb. */
    public void setPreset(EqualizerPreset preset) {
        // current is changed in place, so anyone holding getCurrentPreset sees the new values.
        EqualizerPreset current = settings.current;
        for (int band = 0; band < bands.length; band++) {
            current.setBand(band, preset.getBand(band));
        }
        current.name = preset.name;
        // Built-in effects (effect true) carry only bands; the current bass, virtualizer and
        // reverb are kept.
        if (!preset.effect) {
            current.bass = preset.bass;
            current.virtualizer = preset.virtualizer;
            current.reverb = preset.reverb;
        }
        applyAll();
        settings.save();
    }

    /** Stores a new user preset (bands set, name given) with the current strengths, and makes it current. */
    public void addPreset(EqualizerPreset preset) {
        EqualizerPreset current = settings.current;
        // Copies the current strengths into the new preset so the stored row keeps them, and marks
        // it a user preset so setPreset below takes them back unchanged.
        preset.bass = current.bass;
        preset.virtualizer = current.virtualizer;
        preset.reverb = current.reverb;
        preset.effect = false;
        // The row is written first; setPreset then makes the preset current and saves the
        // settings.
        LibraryDatabase.getInstance().savePreset(preset);
        setPreset(preset);
    }

    /** Stores a user preset (a renamed one replaces its old row); the current preset follows a rename. */
    public static void savePreset(EqualizerPreset preset) {
        // savedName, read before the database call, is the name the row was stored under; when it
        // matches the current preset's name, the current preset takes the new name so it still
        // matches the renamed row.
        String oldName = preset.savedName;
        LibraryDatabase.getInstance().savePreset(preset);
        // Static, so it goes through getInstance, which also re-attaches to the player's session.
        EqualizerModel model = getInstance();
        if (oldName != null && oldName.equals(model.settings.current.name)) {
            model.settings.current.name = preset.name;
            model.settings.save();
        }
    }

    public void deletePreset(EqualizerPreset preset) {
        // The stored name is used when present, so a preset whose name was edited is found under
        // the name it was saved with.
        String name = preset.savedName != null ? preset.savedName : preset.name;
        LibraryDatabase.getInstance().deletePreset(name);
        // Deleting the current preset only drops its name; its bands and strengths stay as they
        // are.
        if (name.equals(settings.current.name)) {
            settings.current.name = null;
            settings.save();
        }
    }

    /** Flat bands, no bass, virtualizer or reverb. */
    public void reset() {
        setPreset(new EqualizerPreset());
    }
}
