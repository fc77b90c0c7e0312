/*
 * Serializable description of a song group, which LibraryDatabase turns into a query. The id picks
 * the kind of group and the name picks the artist, album, folder or genre, or nothing at all.
 */
package com.prisario.music.entity;

import java.io.Serializable;

/**
 * A group of songs. Ids: -1 all, -2 recently played, -3 recently added, -4 artist (name = artist),
 * -5 album (name = album, description = artist), -6 folder (name = folder path), -8 genre,
 * 1 favourites, above 1 user playlists.
 */
public class MusicSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int musicCount;
	private String description;

	public MusicSet(int id, String name) {
		// Count 0 and no description; that is enough for lookups, since the queries use only the
		// id and the name.
		this(id, name, 0, null);
	}

	public MusicSet(int id, String name, int musicCount, String description) {
		this.id = id;
		this.name = name;
		this.musicCount = musicCount;
		this.description = description;
	}

	public static MusicSet createEmpty() {
		return new MusicSet(0, "");
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMusicCount() {
		return musicCount;
	}

	public void setMusicCount(int musicCount) {
		this.musicCount = musicCount;
	}

	public String getDescription() {
		return description;
	}

	/** The folder path of a folder set (-6), else null. */
	public String getPath() {
		return id == -6 ? name : null;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MusicSet)) {
			return false;
		}
		MusicSet other = (MusicSet) o;
		// Count and description are ignored, so an album set "X" counted 3 equals one counted 5;
		// two null names are equal.
		return other.id == id && (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public int hashCode() {
		// Built from the same id and name that equals compares, with a null name adding 0.
		return 31 * id + (name == null ? 0 : name.hashCode());
	}

	@Override
	public String toString() {
		return "MusicSet{" + id + ", " + name + ", " + musicCount + "}";
	}
}
