/*
 * Plain mutable holder read by LrcView at each measure and draw. The text size is applied again at
 * every draw. The shadow is set only in setStyle, so changing it needs another setStyle call.
 */
package com.prisario.music.model.lrc;

/** How an LrcView lays out its lines. */
public final class LrcStyle {
	/** Text size in pixels. */
	public float textSize;
	/** Gap between lines in pixels. */
	public float lineSpacing;
	/** Colour of the lines that are not current. */
	public int normalColor;
	/** Lines shown from the current one down; 0 fills the view with the current line in the middle. */
	public int visibleLines;
	/** Draws a dark shadow under the text, for text over pictures or other apps. */
	public boolean shadow;

	public LrcStyle(float textSize, float lineSpacing, int normalColor, int visibleLines, boolean shadow) {
		this.textSize = textSize;
		this.lineSpacing = lineSpacing;
		this.normalColor = normalColor;
		this.visibleLines = visibleLines;
		this.shadow = shadow;
	}
}
