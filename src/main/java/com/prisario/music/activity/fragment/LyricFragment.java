/*
 * Shows the lyrics of one Music item in an LrcView and keeps the highlighted line in step with
 * playback. onCreateView reads the item from the arguments or from saved state, loads its lyrics
 * through updateLyric, and then picks an expanded or a bottom layout from the lyric-expanded
 * setting. onPlayProgress moves the view only while this item is the queue's current one.
 * onSaveInstanceState writes the item under the same "music" key that onCreateView reads back. A
 * click opens a lyric search dialog or is handed to the parent fragment.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.LyricSearchDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.model.lrc.LyricLoader;
import com.prisario.music.util.AppSettings;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.DisplayUtil;

public final class LyricFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The item whose lyrics are shown. When it is null, updateLyric empties the view instead of
     * loading anything.
     */
    private Music music;
    private View searchButton;
    private LrcView lrcView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_play_lrc, null);
        this.searchButton = layout.findViewById(R.id.play_lrc_search);
        this.lrcView = (LrcView) layout.findViewById(R.id.music_play_lrc);
        this.searchButton.setOnClickListener(this);
        this.lrcView.setOnClickListener(this);
        this.lrcView.setHighlightColor(MyApplication.instance.skin.tintColor);
        // A new fragment takes its item from the arguments. After recreation the copy stored by
        // onSaveInstanceState is used, so the arguments are not read again.
        if (savedInstanceState == null) {
            this.music = (Music) getArguments().getSerializable("music");
        } else {
            this.music = (Music) savedInstanceState.getSerializable("music");
        }
        // Runs before the layout is chosen, and it also seeks the view to the player's current
        // position.
        updateLyric();
        boolean singleLyric = AppSettings.getInstance().isLyricExpanded();
        if (this.lrcView != null) {
            RelativeLayout.LayoutParams params;
            // Expanded: match_parent in both directions with 20dp top and bottom margins, and the
            // search button shown. Collapsed: wrap_content height, placed at the bottom, with the
            // search button gone.
            if (singleLyric) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The margins are set after setLayoutParams. This works because the view keeps
                // this same params object, and the margins take effect at its first layout.
                this.lrcView.setLayoutParams(params);
                params.topMargin = DisplayUtil.dpToPx(this.activity, 20.0f);
                params.bottomMargin = params.topMargin;
                this.lrcView.setStyle(LrcView.createFullStyle(this.activity));
                this.searchButton.setVisibility(View.VISIBLE);
            } else {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                this.lrcView.setLayoutParams(params);
                this.lrcView.setStyle(LrcView.createBottomStyle(this.activity));
                this.searchButton.setVisibility(View.GONE);
            }
        }
        return layout;
    }

    @Override
    public final void onPlayProgress(int progress) {
        super.onPlayProgress(progress);
        // Seeks only when this fragment's item equals the queue's current music, so a fragment
        // showing another track ignores the player's progress.
        if (this.music != null && this.lrcView != null && this.music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
            this.lrcView.seekTo(progress);
        }
    }

    @Override
    public final void applySkin() {
        if (this.lrcView != null) {
            this.lrcView.setHighlightColor(MyApplication.instance.skin.tintColor);
        }
    }

    @Override
    public final void updateLyric() {
        if (this.lrcView != null) {
            if (this.music != null) {
                LyricLoader.load(this.music, this.lrcView);
                // Puts the newly loaded lyric at the player's position at once, rather than
                // waiting for the next progress callback.
                onPlayProgress(MyApplication.instance.getPlayer().getPosition());
                return;
            }
            // With no item, the tag is reset and the lyric is set to null, so nothing from an
            // earlier item stays visible.
            this.lrcView.setTag("");
            this.lrcView.setLyric(null);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("music", this.music);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.play_lrc_search) {
            // No dialog opens without an item, or for an item whose id is 0.
            if (this.music != null && this.music.getId() != 0) {
                LyricSearchDialog.newInstance(this.music).show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
            }
        } else {
            // Any other click, such as on the lyric view, goes to the parent PlayContentFragment,
            // if there is one.
            PlayContentFragment playContent = (PlayContentFragment) getParentFragment();
            if (playContent != null) {
                playContent.toggleLyricExpanded();
            }
        }
    }
}
