/*
 * Draws lyric lines centred horizontally, either as a fixed run from the current line down or as
 * all lines scrolled so the current one sits mid-view. setLyric and seekTo keep currentLine equal
 * to the lyric's index for the last time seen. onMeasure sizes the view to visibleLines rows when
 * its height is not fixed. onDraw places each row by its distance from the current line.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.istore.samsung.music.player.pro.R;

/** Draws a Lyric with the line at the current play time in the highlight colour. */
public class LrcView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LrcStyle style;
	private Lyric lyric;
	private int highlightColor = Color.WHITE;
	private int currentLine = -1;
	/**
	 * Last time passed to seekTo, kept so that a newly set lyric starts on the right line.
	 */
	private long time;

	public LrcView(Context context) {
		this(context, null);
	}

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		setStyle(createFullStyle(context));
	}

	private static float dp(Context context, float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
	}

	private static float sp(Context context, float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
	}

	/** Every line, the current one kept in the middle. */
	public static LrcStyle createFullStyle(Context context) {
		return new LrcStyle(sp(context, 16), dp(context, 14), 0xb3ffffff, 0, false);
	}

	/** Two lines (current and next) for a strip along the bottom. */
	public static LrcStyle createBottomStyle(Context context) {
		return new LrcStyle(sp(context, 15), dp(context, 6), 0xccffffff, 2, true);
	}

	public void setStyle(LrcStyle style) {
		this.style = style;
		paint.setTextSize(style.textSize);
		if (style.shadow) {
			paint.setShadowLayer(dp(getContext(), 2), 0, dp(getContext(), 1), 0xcc000000);
		} else {
			paint.clearShadowLayer();
		}
		requestLayout();
		invalidate();
	}

	public void setHighlightColor(int color) {
		this.highlightColor = color;
		invalidate();
	}

	public int getHighlightColor() {
		return highlightColor;
	}

	public void setLyric(Lyric lyric) {
		this.lyric = lyric;
		// A lyric loaded mid-song highlights the line already playing.
		this.currentLine = lyric == null ? -1 : lyric.getLineIndex(time);
		requestLayout();
		invalidate();
	}

	public Lyric getLyric() {
		return lyric;
	}

	/** Moves to the line at the given play time (ms). */
	public void seekTo(long time) {
		this.time = time;
		int line = lyric == null ? -1 : lyric.getLineIndex(time);
		if (line != currentLine) {
			currentLine = line;
			invalidate();
		}
	}

	public int getCurrentLine() {
		return currentLine;
	}

	private float lineHeight() {
		// drawRow may shrink the paint's text size for a long line, so the size is reset before
		// measuring.
		paint.setTextSize(style.textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.ascent;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height;
		if (style.visibleLines > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int rows = style.visibleLines;
			// E.g. two 20 px rows with 6 px spacing give 46 px plus padding, cut to the parent's
			// limit under AT_MOST.
			height = (int) Math.ceil(rows * lineHeight() + (rows - 1) * style.lineSpacing) + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
		} else {
			height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float rowHeight = lineHeight();
		float step = rowHeight + style.lineSpacing;
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		// The full style puts the current row's top half a row above the centre.
		float firstTop = style.visibleLines > 0 ? getPaddingTop() : getHeight() / 2f - rowHeight / 2f;
		if (lyric == null || lyric.size() == 0) {
			drawRow(canvas, getContext().getString(R.string.lrc_empty), centerX, firstTop, style.normalColor);
			return;
		}
		int anchor = Math.max(currentLine, 0);
		int first = style.visibleLines > 0 ? anchor : 0;
		int last = style.visibleLines > 0 ? Math.min(lyric.size() - 1, anchor + style.visibleLines - 1) : lyric.size() - 1;
		for (int i = first; i <= last; i++) {
			float top = firstTop + (i - anchor) * step;
			if (top + rowHeight < 0 || top > getHeight()) {
				continue;
			}
			drawRow(canvas, lyric.getLine(i).text, centerX, top, i == currentLine ? highlightColor : style.normalColor);
		}
	}

	private void drawRow(Canvas canvas, String text, float centerX, float top, int color) {
		paint.setColor(color);
		paint.setTextSize(style.textSize);
		float available = getWidth() - getPaddingLeft() - getPaddingRight();
		float width = paint.measureText(text);
		if (width > available && available > 0) {
			// Never below 60% of the normal size: 300 px of text in 200 px draws at two thirds,
			// while 400 px stops at 60% and may be clipped.
			paint.setTextSize(Math.max(style.textSize * 0.6f, style.textSize * available / width));
		}
		// Subtracting the negative ascent turns the row's top into the baseline that drawText
		// needs.
		canvas.drawText(text, centerX, top - paint.getFontMetrics().ascent, paint);
	}
}
