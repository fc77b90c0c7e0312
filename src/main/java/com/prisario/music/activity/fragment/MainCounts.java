/*
 * Plain holder, with no logic, for the home screen's counts and playlists, filled and read field
 * by field.
 */
package com.prisario.music.activity.fragment;

import java.util.List;

/**
 * What MainFragment.loadData reads for the home screen: the category counts and the playlists.
 */
final class MainCounts {
	int songCount;
	int artistCount;
	int albumCount;
	int folderCount;
	int genreCount;
	List playlists;
}
