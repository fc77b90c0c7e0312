/*
 * Carries the tag editor's target between screens as a Serializable value; type, id and name are
 * fixed at construction, while album and artist are filled in afterwards.
 */
package com.prisario.music.model.edit;

import java.io.Serializable;

/**
 * What the tag editor edits: one song (type 0, id = song id) or every song of a set (type 1,
 * id = set id, name = set name). album and artist hold the values shown for editing.
 */
public class MusicEditInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int TYPE_MUSIC = 0;
	public static final int TYPE_SET = 1;

	public final int type;
	public final int id;
	public final String name;
	/**
	 * Left mutable and null until a caller sets it, unlike the identifying fields.
	 */
	public String album;
	public String artist;

	public MusicEditInfo(int type, int id, String name) {
		this.type = type;
		this.id = id;
		this.name = name;
	}
}
