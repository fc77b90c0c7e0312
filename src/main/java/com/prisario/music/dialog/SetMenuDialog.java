/*
 * Shows a grid menu of actions for one MusicSet, with the offered actions chosen by the set's id.
 * newInstance serializes the set into the arguments, and onCreateView reads it back and builds the
 * MenuItem list and the title. onItemClick then dispatches on the clicked cell's view id, which
 * MenuItemAdapter sets to each item's title resource. Actions start playback through
 * MusicPlayService, open further dialogs on the fragment manager, or launch a system share
 * chooser.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.model.edit.MusicEditInfo;
import com.prisario.music.service.MusicPlayService;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class SetMenuDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    private MusicSet musicSet;

    /**
     * Arguments are attached only for a non-null set; onCreateView reads the set back from them.
     */
    public static SetMenuDialog newInstance(MusicSet set) {
        SetMenuDialog fragment = new SetMenuDialog();
        if (set != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("set", set);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public final boolean isCancelable() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.musicSet = (MusicSet) getArguments().getSerializable("set");
        }
        View view = inflater.inflate(R.layout.dialog_set_menu, null);
        GridView musicMenuGrid = (GridView) view.findViewById(R.id.music_menu_grid);
        // Items are appended in a fixed order and the grid has three columns. Traced: id 2 gives
        // play, enqueue, rename, the MusicInfoDialog item, share and delete, which fill two rows.
        // Id 1 gives play, enqueue and share. Id 0 gives only play and enqueue. Id -3 gives play,
        // enqueue and add-to.
        ArrayList menuItems = new ArrayList();
        menuItems.add(new MenuItem(R.string.operation_play, com.istore.aids.R.drawable.common_google_signin_btn_text_dark_normal));
        menuItems.add(new MenuItem(R.string.operation_enqueue, com.istore.aids.R.drawable.common_google_signin_btn_text_dark_focused));
        // Rename is offered only for ids above 1, the same condition as list delete below.
        if (this.musicSet.getId() > 1) {
            menuItems.add(new MenuItem(R.string.list_rename, com.istore.aids.R.drawable.common_google_signin_btn_text_disabled));
        }
        if (this.musicSet.getId() == -5 || this.musicSet.getId() == -6 || this.musicSet.getId() == -4 || this.musicSet.getId() == -8 || this.musicSet.getId() == -3 || this.musicSet.getId() == -2) {
            menuItems.add(new MenuItem(R.string.add_to, com.istore.aids.R.drawable.common_google_signin_btn_icon_light_normal_background));
        }
        if (this.musicSet.getId() == -5 || this.musicSet.getId() == -6 || this.musicSet.getId() == -4 || this.musicSet.getId() == -8 || this.musicSet.getId() > 1) {
            menuItems.add(new MenuItem(com.istore.aids.R.dimen.abc_dialog_list_padding_top_no_title, com.istore.aids.R.drawable.common_google_signin_btn_text_dark));
        }
        if (this.musicSet.getId() == -5 || this.musicSet.getId() == -6 || this.musicSet.getId() == -4 || this.musicSet.getId() == -8 || this.musicSet.getId() > 0) {
            menuItems.add(new MenuItem(R.string.slidingmenu_share, com.istore.aids.R.drawable.common_google_signin_btn_text_light_focused));
        }
        if (this.musicSet.getId() > 1) {
            menuItems.add(new MenuItem(R.string.list_delete, com.istore.aids.R.drawable.common_google_signin_btn_text_dark_normal_background));
        }
        // For -5, -6, -4 and -8 this item opens ConfirmDialog.newDeleteSetInstance. It shares its
        // icon with the list delete item above, which only ids above 1 get.
        if (this.musicSet.getId() == -5 || this.musicSet.getId() == -6 || this.musicSet.getId() == -4 || this.musicSet.getId() == -8) {
            menuItems.add(new MenuItem(com.istore.aids.R.dimen.notification_top_pad_large_text, com.istore.aids.R.drawable.common_google_signin_btn_text_dark_normal_background));
        }
        MenuItemAdapter adapter = new MenuItemAdapter(this, inflater, menuItems);
        musicMenuGrid.setNumColumns(3);
        musicMenuGrid.setAdapter(adapter);
        musicMenuGrid.setOnItemClickListener(this);
        TextView menuTitle = (TextView) view.findViewById(R.id.music_menu_title);
        // For -6 the title is the last path segment of the name; a name of /a/b/Songs shows Songs.
        if (this.musicSet.getId() == -6) {
            menuTitle.setText(new File(this.musicSet.getName()).getName());
        } else {
            menuTitle.setText(this.musicSet.getName());
        }
        setLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    // Each menu item view carries its title resource as its id.
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The dialog is dismissed first, whatever was clicked, including cells that match no case.
        dismiss();
        switch (view.getId()) {
            case R.string.operation_play:
                MusicPlayService.playSet(this.activity, this.musicSet, null);
                return;
            case R.string.operation_enqueue:
                MusicPlayService.enqueueSet(this.activity, this.musicSet);
                return;
            case R.string.list_rename:
                PlaylistEditDialog.newInstance(this.musicSet, null, 1).show(getFragmentManager(), null);
                return;
            case R.string.add_to:
                AddToPlaylistDialog.newInstance(this.musicSet).show(getFragmentManager(), null);
                return;
            case R.string.list_delete:
                ConfirmDialog.newDeleteListInstance(this.musicSet).show(getFragmentManager(), null);
                return;
            case com.istore.aids.R.dimen.abc_dialog_list_padding_top_no_title:
                // album and artist are filled according to the set id. For -4 the name goes into
                // artist. For -6 the last path segment becomes album. For -5, -8 and ids above 1
                // the name becomes album. Other ids return without a dialog, though onCreateView
                // adds this item only for the listed ids.
                MusicEditInfo info2 = new MusicEditInfo(MusicEditInfo.TYPE_SET, this.musicSet.getId(), this.musicSet.getName());
                if (this.musicSet.getId() == -5) {
                    info2.album = this.musicSet.getName();
                    info2.artist = "";
                } else if (this.musicSet.getId() == -6) {
                    info2.album = new File(this.musicSet.getName()).getName();
                    info2.artist = "";
                } else if (this.musicSet.getId() == -4) {
                    info2.album = "";
                    info2.artist = this.musicSet.getName();
                } else if (this.musicSet.getId() == -8) {
                    info2.album = this.musicSet.getName();
                    info2.artist = "";
                } else if (this.musicSet.getId() > 1) {
                    info2.album = this.musicSet.getName();
                    info2.artist = "";
                } else {
                    return;
                }
                MusicInfoDialog.newInstance(info2).show(getFragmentManager(), null);
                return;
            case com.istore.aids.R.dimen.notification_top_pad_large_text:
                ConfirmDialog.newDeleteSetInstance(this.musicSet).show(getFragmentManager(), null);
                return;
            case R.string.slidingmenu_share:
                // The set's songs are read from LibraryDatabase; an empty list only shows a toast.
                ArrayList musics = LibraryDatabase.getInstance().getMusicList(this.musicSet);
                if (musics.isEmpty()) {
                    ToastUtil.show(this.activity, R.string.list_is_empty);
                    return;
                }
                ArrayList uris = new ArrayList();
                Iterator it = musics.iterator();
                while (it.hasNext()) {
                    uris.add(Uri.fromFile(new File(((Music) it.next()).getPath())));
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                intent.setType("audio/*");
                // A failure to start the chooser is printed and swallowed; the menu has already
                // been dismissed.
                try {
                    this.activity.startActivity(Intent.createChooser(intent, getString(R.string.slidingmenu_share)));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
