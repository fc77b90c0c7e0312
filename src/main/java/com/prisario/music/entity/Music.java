/*
 * Serializable song record that is passed to dialogs in fragment arguments and filled from
 * LibraryDatabase rows; its identity is the id alone.
 */
package com.prisario.music.entity;

import java.io.Serializable;

/**
 * One song of the library. The id is the media store id.
 */
public class Music implements Serializable {

	/**
	 * Declared so that serialization does not rely on a computed class version.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * LibraryDatabase.scan takes this from the media store's _id column.
	 */
	private int id;
	private String title;
	private String artist;
	private String album;
	private String genre;
	private String path;
	private int duration;
	private long dateAdded;

	public Music() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** Length in milliseconds. */
	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/** Seconds since the epoch, as the media store keeps it. */
	public long getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(long dateAdded) {
		this.dateAdded = dateAdded;
	}

	@Override
	public boolean equals(Object o) {
		// Only the id counts: two copies with different tags but the same id are equal, so list
		// and set lookups find a song by its id.
		return o instanceof Music && ((Music) o).id == id;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal ids give equal hashes.
		return id;
	}

	@Override
	public String toString() {
		return "Music{" + id + ", " + title + ", " + artist + "}";
	}
}
