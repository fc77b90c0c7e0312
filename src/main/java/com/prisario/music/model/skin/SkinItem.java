/*
 * A value type for skins: equals and hashCode use both type and path, null-safe, so list lookups
 * such as contains find stored items.
 */
package com.prisario.music.model.skin;

/**
 * One skin picture: type 0 is built into the app's assets (path inside assets), type 1 is a
 * picture the user picked (path of the file).
 */
public final class SkinItem {
	public int type;
	public String path;

	public SkinItem() {
	}

	public SkinItem(int type, String path) {
		this.type = type;
		this.path = path;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SkinItem)) {
			return false;
		}
		SkinItem other = (SkinItem) o;
		return type == other.type && (path == null ? other.path == null : path.equals(other.path));
	}

	@Override
	public int hashCode() {
		return type * 31 + (path == null ? 0 : path.hashCode());
	}
}
