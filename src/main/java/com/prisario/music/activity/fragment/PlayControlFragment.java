/*
 * Runs the now-playing controls: a seek bar with the current and total times, playback buttons,
 * play mode, equalizer, favourite, add, share, detail and remove buttons, and a visualizer fed
 * from the player's audio session. Playback, mode and favourite taps become actions sent to
 * MusicPlayService. Every button that acts on a song first reads the queue's current song and does
 * nothing when its id is 0. Callbacks for progress, track, mode and playing state update the
 * matching views. The VisualizerBands object is made in onCreateView, enabled only between onStart
 * and onStop, and released in onDestroyView.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.ConfirmDialog;
import com.prisario.music.dialog.DeleteMusicDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.model.equalizer.VisualizerBands;
import com.prisario.music.model.equalizer.VisualizerView;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.PlaybackListener;
import com.prisario.music.view.SeekBar;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.TimeUtil;
import com.lb.library.ViewUtil;

import java.io.File;

public class PlayControlFragment extends BaseFragment implements View.OnClickListener, PlaybackListener {
    private ImageView equalizerButton;
    private ImageView favouriteButton;
    private SeekBar progressBar;
    private ImageView modeButton;
    private ImageView nextButton;
    private ImageView playPauseButton;
    private ImageView previousButton;
    private TextView currTimeView;
    private TextView totalTimeView;
    private VisualizerBands visualizerBands;
    private VisualizerView visualizer;

    @Override
    public final void onPlayProgress(int progress) {
        // The bar's max is the song duration (see onMusicChanged), so progress is in the same unit
        // as that duration.
        this.progressBar.setProgress(progress);
        this.currTimeView.setText(TimeUtil.formatDuration(progress));
    }

    @Override
    public final void onDestroyView() {
        // Released before super.onDestroyView, while the view-bound object still exists.
        this.visualizerBands.release();
        super.onDestroyView();
    }

    @Override
    public final void onPlayModeChanged() {
        this.modeButton.setImageResource(MyApplication.instance.getPlayQueue().getPlayMode().getIconRes());
    }

    @Override
    public final void reloadData() {
    }

    @Override
    public final void onProgressChanged(int progress, boolean fromUser) {
        // Only changes made by the user are sent to the service as seeks. All others are ignored.
        if (fromUser) {
            MusicPlayService.sendAction(this.activity, "music_action_seek", progress);
        }
    }

    @Override
    public final void onStart() {
        // The bands are enabled here and disabled in onStop, so capture runs only between the two
        // calls.
        this.visualizerBands.setEnabled(true);
        super.onStart();
    }

    @Override
    public final void onStop() {
        this.visualizerBands.setEnabled(false);
        super.onStop();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_play_control, null);
        this.visualizer = (VisualizerView) inflate.findViewById(R.id.music_play_visualizer);
        // The bands read from the audio session the player holds when the view is created.
        int audioSessionId = MyApplication.instance.getPlayer().getAudioSessionId();
        this.visualizerBands = new VisualizerBands(audioSessionId);
        this.visualizer.setBands(this.visualizerBands);
        this.currTimeView = (TextView) inflate.findViewById(R.id.music_play_curr_time);
        this.totalTimeView = (TextView) inflate.findViewById(R.id.music_play_total_time);
        this.progressBar = (SeekBar) inflate.findViewById(R.id.music_play_progress);
        this.progressBar.setOnProgressChangeListener(this);
        this.modeButton = (ImageView) inflate.findViewById(R.id.music_play_control_model);
        this.playPauseButton = (ImageView) inflate.findViewById(R.id.music_play_control_play_pause);
        this.nextButton = (ImageView) inflate.findViewById(R.id.music_play_control_next);
        this.previousButton = (ImageView) inflate.findViewById(R.id.music_play_control_previous);
        this.equalizerButton = (ImageView) inflate.findViewById(R.id.music_play_control_equalizer);
        this.favouriteButton = (ImageView) inflate.findViewById(R.id.music_play_control_favourite);
        this.modeButton.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.equalizerButton.setOnClickListener(this);
        this.favouriteButton.setOnClickListener(this);
        inflate.findViewById(R.id.music_play_control_add).setOnClickListener(this);
        inflate.findViewById(R.id.music_play_control_share).setOnClickListener(this);
        inflate.findViewById(R.id.music_play_control_detail).setOnClickListener(this);
        inflate.findViewById(R.id.music_play_control_remove).setOnClickListener(this);
        // Mirrors the toolbar in PlayContentFragment: a dark colour at the bottom fading to
        // transparent (0) at the top.
        ViewUtil.setBackground(inflate, new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{-872415232, 0}));
        // The play state, skin and mode icon are pushed in once here, so the controls are right
        // before any callback arrives. applySkin must come after every view it colours has been
        // found.
        setPlaying(MyApplication.instance.getPlayer().isPlaying());
        applySkin();
        onPlayModeChanged();
        return inflate;
    }

    @Override
    public final void applySkin() {
        // Takes a copy of the application skin and reads all colours and filters from it.
        SkinTheme copy = MyApplication.instance.skin.copy();
        this.currTimeView.setTextColor(copy.getTextColor());
        this.totalTimeView.setTextColor(copy.getTextColor());
        this.modeButton.setColorFilter(copy.getColorFilter());
        this.playPauseButton.setColorFilter(copy.getColorFilter());
        this.nextButton.setColorFilter(copy.getColorFilter());
        this.previousButton.setColorFilter(copy.getColorFilter());
        this.equalizerButton.setColorFilter(copy.getColorFilter());
        this.visualizer.setColor(copy.tintColor);
        this.progressBar.setProgressDrawable(copy.createProgressDrawable());
        this.progressBar.setColorFilter(copy.getColorFilter());
    }

    @Override
    public void onClick(View view) {
        Music music;
        switch (view.getId()) {
            case R.id.music_play_control_add:
                music = MyApplication.instance.getPlayQueue().getCurrentMusic();
                // Songs with id 0 are skipped. The same check guards every other button that acts
                // on a song.
                if (music.getId() != 0) {
                    AddToPlaylistDialog.newInstance(music).show(getFragmentManager(), null);
                    return;
                }
                return;
            case R.id.music_play_control_detail:
                music = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (music.getId() != 0) {
                    DeleteMusicDialog.newInstance(music).show(getFragmentManager(), null);
                    return;
                }
                return;
            case R.id.music_play_control_equalizer:
                this.activity.startActivity(new Intent(this.activity, ActivityEqualizer.class));
                return;
            case R.id.music_play_control_favourite:
                music = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (music.getId() != 0) {
                    // The song itself is sent with the action.
                    MusicPlayService.sendAction(this.activity, "opraton_action_change_favourite", music);
                    return;
                }
                return;
            case R.id.music_play_control_model:
                MusicPlayService.sendAction(this.activity, "opraton_action_change_mode");
                return;
            case R.id.music_play_control_next:
                MusicPlayService.sendAction(this.activity, "music_action_next");
                return;
            case R.id.music_play_control_play_pause:
                MusicPlayService.sendAction(this.activity, "music_action_play_pause");
                return;
            case R.id.music_play_control_previous:
                MusicPlayService.sendAction(this.activity, "music_action_previous");
                return;
            case R.id.music_play_control_remove:
                music = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (music.getId() != 0) {
                    ConfirmDialog.newInstance(music).show(getFragmentManager(), null);
                    return;
                }
                return;
            case R.id.music_play_control_share:
                music = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (music.getId() != 0) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(music.getPath())));
                    intent.setType("audio/*");
                    startActivity(Intent.createChooser(intent, getString(R.string.dlg_share_music)));
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onMusicChanged(Music music) {
        // A null song leaves every view as it was.
        if (music != null) {
            // The max is set before the position, so the position is measured against this song's
            // length. For example, a duration of 240000 with a position of 60000 puts the bar at a
            // quarter, and both times are formatted by TimeUtil.
            this.progressBar.setMax(music.getDuration());
            onPlayProgress(MyApplication.instance.getPlayer().getPosition());
            this.totalTimeView.setText(TimeUtil.formatDuration(music.getDuration()));
            this.favouriteButton.setSelected(LibraryDatabase.getInstance().isFavourite(music.getId()));
        }
    }

    @Override
    public final void setPlaying(boolean playing) {
        // Play state is kept only as the button's selected flag.
        this.playPauseButton.setSelected(playing);
    }
}
