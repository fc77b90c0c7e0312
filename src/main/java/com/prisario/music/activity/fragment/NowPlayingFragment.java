/*
 * Shows the play queue as a reorderable list with a "current/total" counter in its header bar.
 * onCreateView builds the list with a NowPlayingAdapter and an ItemTouchHelper, then reloadData
 * gives the queue's music list to the adapter. The adapter and its NowPlayingHolder rows read the
 * package-visible fields adapter, countText, title, itemTouchHelper and skin directly, so these
 * must be set before any row is bound. The header buttons go back, open a dialog to save the
 * queue, or ask to confirm clearing it.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.ConfirmDialog;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.ViewUtil;

public class NowPlayingFragment extends BaseFragment implements View.OnClickListener {
    NowPlayingAdapter adapter;
    TextView countText;
    String title;
    ItemTouchHelper itemTouchHelper;
    /**
     * Holds the result of copy() on the app skin, taken when the fragment object is built. The
     * rows and the empty view take their colours from this field.
     */
    SkinTheme skin = MyApplication.instance.skin.copy();
    private View emptyView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_play_extra, null);
        this.emptyView = layout.findViewById(R.id.layout_list_empty);
        this.title = activity.getString(R.string.now_playing);
        this.countText = (TextView) layout.findViewById(R.id.music_play_now_playing);
        layout.findViewById(R.id.music_play_clear).setOnClickListener(this);
        layout.findViewById(R.id.music_play_save).setOnClickListener(this);
        layout.findViewById(R.id.music_play_back).setOnClickListener(this);
        MusicRecyclerView recyclerView = (MusicRecyclerView) layout.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(this.emptyView);
        applyEmptyViewSkin(this.emptyView, this.skin);
        this.adapter = new NowPlayingAdapter(this, inflater);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(this.adapter);
        ItemTouchCallback callback = new ItemTouchCallback(null);
        // Long-press dragging is off. Drags start only when NowPlayingHolder calls startDrag on
        // itemTouchHelper after a touch on a row's thumbnail.
        callback.disableLongPressDrag();
        this.itemTouchHelper = new ItemTouchHelper(callback);
        this.itemTouchHelper.attachToRecyclerView(recyclerView);
        View barTop = layout.findViewById(com.istore.aids.R.color.background_material_light);
        ((BaseActivity) this.activity).setActionBarHeight(barTop);
        // The gradient runs from the first colour at the top to the second value, 0, at the
        // bottom.
        ViewUtil.setBackground(barTop, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-872415232, 0}));
        // Must come after adapter and countText are assigned, because reloadData uses both.
        reloadData();
        return layout;
    }

    @Override
    public final void onMusicChanged(Music music) {
        // A null music leaves the list and the counter as they are.
        if (music != null) {
            this.adapter.notifyDataSetChanged();
            int count = this.adapter.getItemCount();
            // With 5 items and current index 1 the counter reads title + "(2/5)". An empty queue
            // gives "(0/0)" and the index is not read.
            this.countText.setText(this.title + "(" + (count == 0 ? 0 : MyApplication.instance.getPlayQueue().getCurrentIndex() + 1) + "/" + count + ")");
        }
    }

    @Override
    public final void reloadData() {
        this.adapter.setItems(MyApplication.instance.getPlayQueue().getMusicList());
        int count = this.adapter.getItemCount();
        this.countText.setText(this.title + "(" + (count == 0 ? 0 : MyApplication.instance.getPlayQueue().getCurrentIndex() + 1) + "/" + count + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_back:
                this.activity.onBackPressed();
                return;
            case R.id.music_play_save:
                PlaylistEditDialog.newInstance(null, null, 2).show(getFragmentManager(), null);
                return;
            case R.id.music_play_clear:
                ConfirmDialog.newInstance(ConfirmDialog.CLEAR_QUEUE).show(getFragmentManager(), null);
                return;
            default:
                return;
        }
    }
}
