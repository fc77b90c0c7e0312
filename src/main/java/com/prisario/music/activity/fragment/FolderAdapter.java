/*
 * Binds a list of folder MusicSets into rows built as FolderViewHolder, through the BaseAdapter2
 * create and bind hooks. setItems swaps in a new list and refreshes every row. Each bind loads the
 * artwork, fills three texts from the folder's path and song count, and stores the folder in the
 * holder so that its click handler can act on it.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ArtworkLoader;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseHolder;
import com.istore.aids.R;

import java.io.File;
import java.util.List;

final class FolderAdapter extends BaseAdapter2
{
	/**
	 * Raw-typed list, null until setItems runs. Each element is cast to MusicSet on bind, so an
	 * element of another type fails there with a ClassCastException.
	 */
	private List items;
	final FolderFragment owner;
	private LayoutInflater inflater;
	/**
	 * Built once in the constructor as a space followed by a resource string, then appended to
	 * every count; a folder with 12 songs shows "12" plus that suffix.
	 */
	private String countSuffix;

	public FolderAdapter(FolderFragment owner, LayoutInflater inflater)
	{
		this.owner = owner;
		this.inflater = inflater;
		countSuffix = " " + owner.activity.getString(R.dimen.abc_text_size_medium_material);
	}
	
	@Override
	public void onBindViewHolder(BaseHolder vh, int position)
	{
		FolderViewHolder holder = (FolderViewHolder) vh;
		final MusicSet folder = (MusicSet) items.get(position);
		ArtworkLoader.loadArtwork(holder.thumbnail, folder, owner.skin.getCategoryIcon(-6, false));

		// The path is split with java.io.File. "/sdcard/Music/Rock" gives the name "Rock" and the
		// parent "/sdcard/Music".
		File file = new File(folder.getPath());
		holder.nameText.setText(file.getName());
		holder.countText.setText(folder.getMusicCount() + countSuffix);
		holder.pathText.setText(file.getParent());
		// Set again on every bind because holders are recycled; without it a click would act on a
		// folder bound earlier.
		holder.item = folder;
		holder.menuButton.setOnClickListener(holder);
	}

	public void setItems(List items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		// A null list, before the first setItems, counts as zero rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public BaseHolder onCreateViewHolder()
	{
		View view = inflater.inflate(com.istore.samsung.music.player.pro.R.layout.fragment_folder_list_item, null);
		return new FolderViewHolder(owner, view);
	}
}
