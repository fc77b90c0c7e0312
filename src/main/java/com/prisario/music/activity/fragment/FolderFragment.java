/*
 * Lists the music folders in a recycler view that shows an empty view when there are no rows,
 * under a toolbar with back, search and more buttons. Data comes through the base class's
 * DataLoader cycle: load calls loadData off the view, which queries LibraryDatabase for set list
 * -6, and the result arrives in onDataLoaded for the FolderAdapter. reloadData reruns the same
 * cycle. applySkin recolours the toolbar and the empty view from the shared skin.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AlbumMorePopup;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.util.SpecialItems;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.DataLoader;
import com.istore.samsung.music.player.pro.R;

import java.util.List;

public final class FolderFragment extends BaseFragment implements View.OnClickListener {
    private FolderAdapter adapter;
    private View emptyView;
    private MusicRecyclerView recyclerView;
    /**
     * Refreshed from the application in applySkin; package-visible so code outside this class can
     * read it.
     */
    SkinTheme skin = MyApplication.instance.skin;
    private View toolbar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_folder, null);
        this.emptyView = contentView.findViewById(R.id.layout_list_empty);
        this.recyclerView = (MusicRecyclerView) contentView.findViewById(R.id.recyclerview);
        // Attached before the adapter, so the empty view is in place when the first data arrives.
        this.recyclerView.setEmptyView(this.emptyView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        this.adapter = new FolderAdapter(this, inflater);
        this.recyclerView.setAdapter(this.adapter);
        this.toolbar = contentView.findViewById(com.istore.aids.R.color.background_material_light);
        this.toolbar.findViewById(R.id.folder_back).setOnClickListener(this);
        this.toolbar.findViewById(R.id.folder_search).setOnClickListener(this);
        this.toolbar.findViewById(R.id.folder_more).setOnClickListener(this);
        ((TextView) this.toolbar.findViewById(R.id.folder_title)).setText(SpecialItems.getSpecialTitleRes(-6));
        ((BaseActivity) this.activity).setActionBarHeight(this.toolbar);
        // Starts the asynchronous load only after the adapter exists, because onDataLoaded hands
        // the rows to it.
        DataLoader.load(this);
        applySkin();
        return contentView;
    }

    @Override
    protected final void onDataLoaded(Object data) {
        // The adapter check guards a result that arrives for a fragment whose view was never
        // built.
        if (this.adapter != null) {
            this.adapter.setItems((List) data);
        }
    }

    @Override
    public final void reloadData() {
        DataLoader.load(this);
    }

    @Override
    protected final Object loadData() {
        // The -6 here matches the id passed for the title and to AlbumMorePopup, so all three
        // refer to the same set list.
        return LibraryDatabase.getInstance().getMusicSetList(-6);
    }

    @Override
    public final void applySkin() {
        // This uses toolbar, emptyView and adapter, so it is valid only after onCreateView. The
        // adapter is set again so the rows are built anew with the new skin.
        this.skin = MyApplication.instance.skin;
        applyEmptyViewSkin(this.emptyView, this.skin);
        this.toolbar.setBackgroundColor(this.skin.getDividerColor());
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.folder_back:
                goBack();
                return;
            case R.id.folder_search:
                ((MainActivity) this.activity).showFragment(SearchFragment.newInstance());
                return;
            case R.id.folder_more:
                // The popup is anchored to the tapped button and given the same list id that
                // loadData uses.
                new AlbumMorePopup(this.activity, -6).show(v);
                return;
            default:
                return;
        }
    }
}
