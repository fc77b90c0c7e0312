/*
 * Holds one menu cell's text and icon resources; the text resource doubles as the cell's id.
 */
package com.prisario.music.dialog;

/**
 * One cell of the song and set menus: its text resource (also the cell's id) and its icon.
 */
final class MenuItem {
	final int textRes;
	final int iconRes;

	MenuItem(int textRes, int iconRes) {
		this.textRes = textRes;
		this.iconRes = iconRes;
	}
}
