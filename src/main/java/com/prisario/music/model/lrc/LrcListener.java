package com.prisario.music.model.lrc;

/** What the desktop lyric asks of its owner. */
public interface LrcListener {
	/** The user turned the desktop lyric off. */
	void onDismiss();

	/** Nothing is left to show: stop the desktop lyric. */
	void onClose();

	/** The user chose another text style (an index into LrcConfig's colours). */
	void onTextStyleChanged(int textStyle);
}
