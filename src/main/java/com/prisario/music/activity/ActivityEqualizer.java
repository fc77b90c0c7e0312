/*
 * Binds the equalizer layout to an EqualizerActions instance, which reads and writes every
 * setting. The five band bars, the three dials and the switch report user changes through the
 * listener methods, which write straight to actions. showPreset does the opposite: it pulls every
 * current value from actions back into the views. Buttons open the pickers and dialogs of actions,
 * or reset it. The volume dial is kept outside the enable logic and refreshed on each resume.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.equalizer.EqualizerActions;
import com.prisario.music.model.equalizer.EqualizerEffectView;
import com.prisario.music.model.equalizer.RotatView;
import com.prisario.music.model.equalizer.RotateListener;
import com.prisario.music.view.ColorProgressBar;
import com.prisario.music.view.OnBarChangeListener;
import com.istore.samsung.music.player.pro.R;

/**
 * Equalizer screen: on/off switch, five bands, bass, virtualizer and volume dials, reverb, and the
 * preset and effect pickers of EqualizerActions.
 */
public class ActivityEqualizer extends BaseActivity implements View.OnClickListener, RotateListener,
        OnBarChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Created once in onCreate. Every read and write of the settings goes through it.
     */
    private EqualizerActions actions;
    private EqualizerEffectView effectView;
    private RotatView bassView;
    private RotatView virtualizerView;
    private RotatView volumeView;
    private TextView presetName;
    private TextView reverbName;
    private CompoundButton enableSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        setActionBarHeight(findViewById(R.id.equalizer_title_bar));
        // actions must exist before showPreset below, which reads all values from it.
        actions = new EqualizerActions(this);
        effectView = (EqualizerEffectView) findViewById(R.id.equalizer_effect_view);
        bassView = (RotatView) findViewById(R.id.equalizer_bass);
        virtualizerView = (RotatView) findViewById(R.id.equalizer_virtualizer);
        volumeView = (RotatView) findViewById(R.id.equalizer_volume);
        presetName = (TextView) findViewById(R.id.equalizer_preset_name);
        reverbName = (TextView) findViewById(R.id.equalizer_reverb);
        enableSwitch = (CompoundButton) findViewById(R.id.equalizer_switch);
        // The effect view reports its band bars through onBarChanged.
        effectView.setListener(this);
        bassView.setRotateListener(this);
        virtualizerView.setRotateListener(this);
        volumeView.setRotateListener(this);
        // All seven views share onClick, which tells them apart by view id.
        int[] buttons = { R.id.equalizer_back, R.id.equalizer_help, R.id.equalizer_preset_name,
                R.id.equalizer_effects, R.id.equalizer_save, R.id.equalizer_reset, R.id.equalizer_reverb };
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // The switch listener is attached only after this first showPreset. Otherwise the initial
        // setChecked would call setEqualizerEnabled with the value just read.
        showPreset(actions.getCurrentPreset().name);
        enableSwitch.setOnCheckedChangeListener(this);
        onSkinChanged();
    }

    /** The title and the preset name take the skin's text colour, as the other screens' texts do. */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // BaseActivity.onCreate calls this before the views exist; onCreate calls it again after.
        if (presetName != null) {
            int textColor = MyApplication.instance.skin.getTextColor();
            ((TextView) findViewById(R.id.equalizer_title)).setTextColor(textColor);
            presetName.setTextColor(textColor);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showPreset never sets the volume dial, so its value is read here on every resume
        // instead.
        volumeView.setProgress(actions.getVolume());
    }

    /** Shows the current settings after a preset, effect or reverb change; a null name shows "Custom". */
    public void showPreset(String name) {
        // A preset without a name shows the equalizer_custom string.
        presetName.setText(name != null ? name : getString(R.string.equalizer_custom));
        // The effect view gets the current preset and half of getBandRange() as a float.
        effectView.setPreset(actions.getCurrentPreset(), actions.getBandRange() / 2f);
        bassView.setProgress(actions.getBassLevel());
        virtualizerView.setProgress(actions.getVirtualizerLevel());
        // The text is the reverb label, then ": ", then the name from actions.
        reverbName.setText(getString(R.string.equize_reverb_msg) + ": " + actions.getReverbName());
        enableSwitch.setChecked(actions.isEnabled());
        // The controls follow the stored enabled state, and the volume dial stays usable because
        // setControlsEnabled leaves it out.
        setControlsEnabled(actions.isEnabled());
    }

    private void setControlsEnabled(boolean enabled) {
        // Every child of the effect view is enabled or disabled, which covers its band bars.
        for (int i = 0; i < effectView.getChildCount(); i++) {
            effectView.getChildAt(i).setEnabled(enabled);
        }
        bassView.setEnabled(enabled);
        virtualizerView.setEnabled(enabled);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The new state is stored, then the same controls that showPreset toggles follow it.
        actions.setEqualizerEnabled(checked);
        setControlsEnabled(checked);
    }

    @Override
    public void onBarChanged(ColorProgressBar bar, boolean fromUser, float progress) {
        // Changes set from code, such as the effect view applying a preset, are ignored so they
        // are not written back.
        if (fromUser) {
            // The bar's tag must hold an Integer naming its band; any other tag makes the cast
            // throw.
            actions.setBandLevel((Integer) bar.getTag(), progress);
            // Any manual band move shows "Custom", while the settings change through setBandLevel.
            presetName.setText(R.string.equalizer_custom);
        }
    }

    @Override
    public void onRotate(RotatView view, float progress) {
        // Only three dials are registered, so any dial other than bass or virtualizer is the
        // volume dial.
        if (view == bassView) {
            actions.setBassBoost(progress);
        } else if (view == virtualizerView) {
            actions.setEffectStrength(progress);
        } else {
            actions.setVolume(progress);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.equalizer_back) {
            finish();
        } else if (id == R.id.equalizer_help) {
            actions.showHelpDialog();
        } else if (id == R.id.equalizer_preset_name) {
            actions.showPresetPicker();
        } else if (id == R.id.equalizer_effects) {
            actions.showEffectPicker();
        } else if (id == R.id.equalizer_save) {
            // The save dialog gets the preset currently held by the effect view, meaning the band
            // values as shown.
            actions.showCreateDialog(effectView.getPreset());
        } else if (id == R.id.equalizer_reset) {
            actions.resetEqualizer();
            // After a reset the whole screen is redrawn from the preset that actions now reports.
            showPreset(actions.getCurrentPreset().name);
        } else if (id == R.id.equalizer_reverb) {
            actions.showReverbPicker();
        }
    }
}
