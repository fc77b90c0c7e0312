/*
 * The target argument decides both tap wiring and colouring. Target 0 wires all taps and uses the
 * app skin; the other targets build a SkinTheme of their own in applySkin. applySkin colours every
 * view, then calls onMusicChanged to fill the song fields. The buttons send actions to
 * MusicPlayService or open QueueDialog, and a tap on the rest of the bar opens MusicPlayActivity.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.QueueDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ArtworkLoader;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.service.MusicPlayService;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.ViewUtil;

/**
 * The bar under the main screen: the current song, play/pause, next and the queue; a tap on the bar
 * opens the play screen. Targets 1 (theme colour) and 2 (image tint) are previews in the skin
 * screen, coloured like MainFragment's previews, and take no taps.
 */
public class ColorBottomFragment extends BaseFragment implements View.OnClickListener {
    /**
     * This is read from the arguments in onCreateView and is 0 when none are given.
     */
    private int target;
    /**
     * The skin is rebuilt on every applySkin: it is the app skin for target 0 and a new SkinTheme
     * for the others.
     */
    private SkinTheme skin;
    private View rootView;
    private ImageView artworkView;
    private TextView titleView;
    private TextView artistView;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private ImageView queueButton;

    public static ColorBottomFragment newInstance(int target) {
        ColorBottomFragment fragment = new ColorBottomFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("target", target);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        target = getArguments() != null ? getArguments().getInt("target") : 0;
        rootView = inflater.inflate(R.layout.fragment_color_bottom, parent, false);
        artworkView = (ImageView) rootView.findViewById(R.id.bottom_artwork);
        titleView = (TextView) rootView.findViewById(R.id.bottom_title);
        artistView = (TextView) rootView.findViewById(R.id.bottom_artist);
        playPauseButton = (ImageView) rootView.findViewById(R.id.bottom_play_pause);
        nextButton = (ImageView) rootView.findViewById(R.id.bottom_next);
        queueButton = (ImageView) rootView.findViewById(R.id.bottom_queue);
        // Only target 0 gets click listeners, so the preview bars ignore taps.
        if (target == 0) {
            rootView.setOnClickListener(this);
            playPauseButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            queueButton.setOnClickListener(this);
        }
        // applySkin runs after all views are found, since it colours them and fills the song
        // fields.
        applySkin();
        // This shows the play state at creation; later changes arrive through setPlaying.
        setPlaying(MyApplication.instance.getPlayer().isPlaying());
        return rootView;
    }

    @Override
    public void applySkin() {
        if (target == 1) {
            // The theme-colour preview takes only the theme colour as its tint.
            skin = new SkinTheme();
            skin.tintColor = SkinManager.getThemeColor(activity);
        } else if (target == 2) {
            skin = new SkinTheme();
            skin.tintColor = SkinManager.getImageTintColor(activity);
            // Under the default skin, the preview takes the background of the current skin item;
            // otherwise it takes the live skin's background.
            skin.background = MyApplication.instance.skin.isDefaultSkin()
                    ? SkinManager.getSkinBackground(activity, SkinManager.getCurrentSkinItem(activity)) : MyApplication.instance.skin.background;
        } else {
            skin = MyApplication.instance.skin;
        }
        ViewUtil.setBackground(rootView, skin.getHighlightDrawable());
        titleView.setTextColor(skin.getTextColor());
        artistView.setTextColor(skin.getHintColor());
        playPauseButton.setColorFilter(skin.getColorFilter());
        nextButton.setColorFilter(skin.getColorFilter());
        queueButton.setColorFilter(skin.getColorFilter());
        onMusicChanged(MyApplication.instance.getPlayQueue().getCurrentMusic());
    }

    @Override
    public void onMusicChanged(Music music) {
        // An id of 0 shows the bottom_no_music text, while the artist is still set from the same
        // object.
        titleView.setText(music.getId() != 0 ? music.getTitle() : getString(R.string.bottom_no_music));
        artistView.setText(music.getArtist());
        // The category icon for -1 is the fallback image while the artwork loads.
        ArtworkLoader.loadArtwork(artworkView, music, skin.getCategoryIcon(-1, false));
    }

    @Override
    public void setPlaying(boolean playing) {
        // The selected state marks playing.
        playPauseButton.setSelected(playing);
    }

    @Override
    public void onClick(View view) {
        if (view == playPauseButton) {
            // Play and next are sent to MusicPlayService as string actions rather than by calling
            // the player directly.
            MusicPlayService.sendAction(activity, "music_action_play_pause");
        } else if (view == nextButton) {
            MusicPlayService.sendAction(activity, "music_action_next");
        } else if (view == queueButton) {
            QueueDialog.newInstance().show(getFragmentManager(), null);
        } else {
            // Any other clicked view is the bar itself, because no other view has this listener.
            startActivity(new Intent(activity, MusicPlayActivity.class));
        }
    }
}
