/*
 * Plain holder, with no logic, of the counts and playlists that PlaylistFragment reads field by
 * field.
 */
package com.prisario.music.activity.fragment;

import java.util.List;

/**
 * What PlaylistFragment loads in the background: the banner counts and the user's playlists.
 */
final class PlaylistSummary {
	int recentPlayCount;
	int recentAddCount;
	int favouriteCount;
	List playlists;
}
