/*
 * Stacks the song pager above the play controls on first creation. It swaps the pager for the
 * queue through a back-stack transaction, so back brings the pager back. refreshControls walks
 * every fragment that has a view and re-sends the player's song, play state and mode, optionally
 * reloading data first. onResumeFragments uses it without reloading. Under the default skin, the
 * window gets a darkened tint so the white texts stay readable.
 */
package com.prisario.music.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.NowPlayingFragment;
import com.prisario.music.activity.fragment.PlayContentFragment;
import com.prisario.music.activity.fragment.PlayControlFragment;
import com.prisario.music.model.player.PlayerManager;
import com.istore.samsung.music.player.pro.R;

/**
 * The play screen: the song pager (PlayContentFragment) above the controls (PlayControlFragment).
 * The more menu shows the queue (NowPlayingFragment) in the pager's place until back is pressed.
 */
public class MusicPlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);
        // This runs only on first creation, because restored fragments come back on their own.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.music_play_content_container, new PlayContentFragment())
                    .add(R.id.music_play_control_container, new PlayControlFragment())
                    .commit();
        }
    }

    /** The screen's texts are white: the default (white) skin gets a dark shade of its tint. */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Image skins keep the background that BaseActivity set.
        if (MyApplication.instance.skin.isDefaultSkin()) {
            int tint = MyApplication.instance.skin.tintColor;
            // Each colour channel is divided by four with integer division. For example, tint
            // (255, 128, 64) becomes (63, 32, 16).
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(Color.red(tint) / 4, Color.green(tint) / 4, Color.blue(tint) / 4)));
        }
    }

    /** Player events were not heard while the screen was away. */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Passing false re-sends the state only, without reloading the fragments' data.
        refreshControls(false);
    }

    public void showMoreMenu() {
        // The pager is replaced, not hidden. The back stack entry restores it on back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.music_play_content_container, new NowPlayingFragment())
                .addToBackStack(null)
                .commit();
    }

    /** Tells the shown fragments the player's song, state and mode again; reloadPages also reloads their data. */
    public void refreshControls(boolean reloadPages) {
        PlayerManager player = MyApplication.instance.getPlayer();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, such as the pager replaced by the queue and
            // kept on the back stack.
            if (fragment instanceof BaseFragment && fragment.getView() != null) {
                BaseFragment shown = (BaseFragment) fragment;
                if (reloadPages) {
                    shown.reloadData();
                }
                shown.onMusicChanged(player.getPlayQueue().getCurrentMusic());
                shown.setPlaying(player.isPlaying());
                shown.onPlayModeChanged();
            }
        }
    }
}
