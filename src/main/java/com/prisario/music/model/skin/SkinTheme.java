/*
 * Derives every skin-dependent color and drawable from two fields: tintColor, the accent, and
 * background, whose null value marks the default skin. Each getter and factory first asks
 * isDefaultSkin and returns the day or the night value. The create methods build fresh drawables
 * on each call from the tint, app resources and the private tintDrawable helper. The state list
 * backgrounds pair a tinted or translucent drawable for pressed, selected or disabled with a plain
 * one for the normal state, and start in the normal state. copy returns a skin whose background is
 * a solid tint color.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;

import com.istore.samsung.music.player.pro.R;
import com.lb.library.SelectorUtils;

public final class SkinTheme {
	/**
	 * Accent color; it is also the multiplier of every lighting filter built here and the fill of
	 * the tinted shapes.
	 */
	public int tintColor;
	/**
	 * Null means the default skin; this class only tests the drawable for null and never draws it.
	 */
	public Drawable background;
	 
	// The default skin has no background drawable.
	public final boolean isDefaultSkin() {
		return background == null;
	}
	
	public final int getPrimaryColor() {
		// Colors are ARGB: the default skin fills with opaque white, other skins with white at
		// alpha 0x0d, about 5 percent, so the background shows through.
		return isDefaultSkin() ? 0xffffffff : 0x0dffffff;
	}
	
	public final int getTextColor() {
		return isDefaultSkin() ? 0xff333333 : 0xffffffff;
	}
	
	public final int getHintColor() {
		return isDefaultSkin() ? 0xff787878 : 0x80ffffff;
	}
	
	public final int getDividerColor() {
		// Only this getter returns the tint: the default skin draws dividers in the accent, other
		// skins use a translucent black.
		return isDefaultSkin() ? tintColor : 0x4d000000;
	}

	public final int getItemBottomColor() {
		return isDefaultSkin() ? 0xfff5f5f5 : 0x33000000;
	}

	public final Drawable getHighlightDrawable() {
		// Both selectors share the same second color; only the first color differs between the
		// default and the other skins.
		return isDefaultSkin() ? SelectorUtils.createColorSelector(0xffffffff, 0x0d000000) : SelectorUtils.createColorSelector(0x0dffffff, 0x0d000000);	
	}
	
	/**
	 * Codes -1, -5, -4, -6, -8 and 1 have their own icons, and any other value gets the list
	 * icons. grid picks the grid variant for every code except -1 and -6, which ignore it.
	 */
	public final int getCategoryIcon(int type, boolean grid) {
		// For example type -5 with grid true gives th_album_grid on the default skin and
		// th_album_grid_night on another skin, while type -1 gives th_music whatever grid is.
		return type == -1 ? (isDefaultSkin() ? R.drawable.th_music : R.drawable.th_music_night) : (type == -5 ? (grid ? (isDefaultSkin() ? R.drawable.th_album_grid : R.drawable.th_album_grid_night) : (isDefaultSkin() ? R.drawable.th_album : R.drawable.th_album_night)) : (type == -4 ? (grid ? (isDefaultSkin() ? R.drawable.th_artist_grid : R.drawable.th_artist_grid_night) : (isDefaultSkin() ? R.drawable.th_artist : R.drawable.th_artist_night)) : (type == -6 ? (isDefaultSkin() ? R.drawable.th_folder : R.drawable.th_folder_night) : (type == -8 ? (grid ? (isDefaultSkin() ? R.drawable.th_genres_grid : R.drawable.th_genres_grid_night) : (isDefaultSkin() ? R.drawable.th_genres : R.drawable.th_genres_night)) : (type == 1 ? (grid ? (isDefaultSkin() ? com.istore.aids.R.drawable.abc_text_select_handle_right_mtrl_dark : com.istore.aids.R.drawable.abc_text_select_handle_right_mtrl_light) : (isDefaultSkin() ? com.istore.aids.R.drawable.abc_text_select_handle_middle_mtrl_light : com.istore.aids.R.drawable.abc_textfield_activated_mtrl_alpha)) : (grid ? (isDefaultSkin() ? R.drawable.th_grid_list : R.drawable.th_grid_list_night) : (isDefaultSkin() ? R.drawable.th_list : R.drawable.th_list_night)))))));
    }
	
	public final ColorFilter getColorFilter() {
		// The lighting filter multiplies each RGB channel by the matching tint channel over 255
		// and adds 1 to blue, so a white pixel becomes the tint and black stays near black.
		return new LightingColorFilter(tintColor, 1);
	}
	
	public final Drawable createRoundBackground(Context context) {
		int radius = com.lb.library.DisplayUtil.dp2px(context, 8F);
        // The 8dp radius is repeated eight times because RoundRectShape takes an x and a y radius
        // for each of the four corners.
        float radii[] = {
            radius, radius, radius, radius, radius, radius, radius, radius
        };
        // Null inset and inner radii give a solid rounded rectangle with no hole.
        RoundRectShape roundrectshape = new RoundRectShape(radii, null, null);
        ShapeDrawable shapedrawable = new ShapeDrawable(roundrectshape);
        // The fill is the primary color, so the default skin gets an opaque white card and other
        // skins a faint white one.
        shapedrawable.getPaint().setColor(getPrimaryColor());
        shapedrawable.getPaint().setStyle(android.graphics.Paint.Style.FILL);
        return shapedrawable;
	}
	
	public final Drawable createPressedBackground(Context context) {
		int radius = com.lb.library.DisplayUtil.dp2px(context, 8F);
	    float radii[] = {
	        radius, radius, radius, radius, radius, radius, radius, radius
	    };
	    RoundRectShape roundrectshape = new RoundRectShape(radii, null, null);
	    ShapeDrawable shapedrawable = new ShapeDrawable(roundrectshape);
	    // The padding is 20dp left and right, 10dp top and bottom.
	    int padding = com.lb.library.DisplayUtil.dp2px(context, 10F);
	    shapedrawable.setPadding(padding * 2, padding, padding * 2, padding);
	    shapedrawable.getPaint().setColor(tintColor);
	    shapedrawable.getPaint().setStyle(android.graphics.Paint.Style.FILL);
	    // The pressed copy reuses the same shape object, padding and tint, but setAlpha after
	    // setColor replaces the tint's alpha with 128, about half opacity.
	    ShapeDrawable shapedrawable1 = new ShapeDrawable(roundrectshape);
	    shapedrawable1.setPadding(padding * 2, padding, padding * 2, padding);
	    shapedrawable1.getPaint().setColor(tintColor);
	    shapedrawable1.getPaint().setAlpha(128);
	    shapedrawable1.getPaint().setStyle(android.graphics.Paint.Style.FILL);
	    StateListDrawable statelistdrawable = new StateListDrawable();
	    // StateListDrawable uses the first added entry whose states match, so the pressed entry
	    // must be added before the normal one or it would never show.
	    statelistdrawable.addState(SelectorUtils.STATE_PRESSED, shapedrawable1);
	    statelistdrawable.addState(SelectorUtils.STATE_NORMAL, shapedrawable);
	    // Selecting the normal state up front makes the full-tint shape current before any view
	    // updates the state.
	    statelistdrawable.setState(SelectorUtils.STATE_NORMAL);
	    return statelistdrawable;
	}
	
	public final Drawable createNotificationBackground(Context context) {	
		StateListDrawable statelistdrawable = new StateListDrawable();
		// Selected shows the action background bitmap multiplied by the tint; normal uses one of
		// two resource backgrounds chosen by skin.
		Drawable drawable = tintDrawable(context, com.istore.aids.R.drawable.notification_action_background, tintColor);
		Drawable drawable2 = context.getResources().getDrawable(isDefaultSkin() ? com.istore.aids.R.drawable.notification_bg : com.istore.aids.R.drawable.notification_bg_low);
	    statelistdrawable.addState(SelectorUtils.STATE_SELECTED, drawable);
	    statelistdrawable.addState(SelectorUtils.STATE_NORMAL, drawable2);
	    statelistdrawable.setState(SelectorUtils.STATE_NORMAL);
		return statelistdrawable;
	}
	
	public final Drawable createThreeStateBackground(Context context) {
		StateListDrawable statelistdrawable = new StateListDrawable();
		// Disabled uses the same bitmap multiplied by 0xcccccccc, which scales each channel to
		// 0xcc/0xff, about 80 percent, giving a dimmed copy that does not depend on the tint.
		Drawable drawable = tintDrawable(context, com.istore.aids.R.drawable.notification_action_background, 0xcccccccc);
		Drawable drawable2 = tintDrawable(context, com.istore.aids.R.drawable.notification_action_background, tintColor);
		Drawable drawable3 = context.getResources().getDrawable(isDefaultSkin() ? com.istore.aids.R.drawable.notification_bg : com.istore.aids.R.drawable.notification_bg_low);
	    // Entries are matched in the order added, so disabled is checked before selected and both
	    // before normal.
	    statelistdrawable.addState(SelectorUtils.STATE_DISABLED, drawable);
	    statelistdrawable.addState(SelectorUtils.STATE_SELECTED, drawable2);
	    statelistdrawable.addState(SelectorUtils.STATE_NORMAL, drawable3);
	    statelistdrawable.setState(SelectorUtils.STATE_NORMAL);
		return statelistdrawable;
	}
	
	public final SkinTheme copy() {
		SkinTheme newTheme = new SkinTheme();
		newTheme.tintColor = tintColor;
		// The copy gets a solid ColorDrawable of the tint instead of the original background, so
		// it is a non-default skin even when this one is the default.
		newTheme.background = new ColorDrawable(tintColor);
		return newTheme;
	}
	
	// Draws the bitmap resource through a lighting filter that multiplies it by the given color.
	private static Drawable tintDrawable(Context context, int resId, int color) {
        Bitmap bitmap = null;
        try {
        	Bitmap origin = BitmapFactory.decodeResource(context.getResources(), resId);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColorFilter(new LightingColorFilter(color, 1));
			// The target is a new ARGB_8888 bitmap of the source size, so the filtered pixels keep
			// their alpha; the decoded source is recycled afterwards because only the copy is
			// kept.
			bitmap = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(origin, 0, 0, paint); 
			if(origin != null && origin != bitmap) {
				origin.recycle();
			}
        }catch (Exception e) {
			// The exception is only printed; the returned drawable then wraps whatever bitmap
			// exists, which is null if the failure came before or inside createBitmap.
			e.printStackTrace();
		}	
	    return new BitmapDrawable(context.getResources(), bitmap);
	}
	
	public final Drawable createPlainStateBackground(Context context) {
		StateListDrawable statelistdrawable = new StateListDrawable();
		// Same pairing as createNotificationBackground, but the selected drawable is the resource
		// as is, with no tint applied.
		Drawable drawable = context.getResources().getDrawable(com.istore.aids.R.drawable.notification_action_background);
		Drawable drawable2 = context.getResources().getDrawable(isDefaultSkin() ? com.istore.aids.R.drawable.notification_bg : com.istore.aids.R.drawable.notification_bg_low);
	    statelistdrawable.addState(SelectorUtils.STATE_SELECTED, drawable);
	    statelistdrawable.addState(SelectorUtils.STATE_NORMAL, drawable2);
	    statelistdrawable.setState(SelectorUtils.STATE_NORMAL);
		return statelistdrawable;
	}

	public final int getOverlayColor() {
    	// A faint overlay: black at alpha 0x1a, about 10 percent, on the default skin and white at
    	// the same alpha on others.
    	return isDefaultSkin() ? 0x1a000000 : 0x1affffff;
    }
	
	public final Drawable createTabBackground(Context context) {
		StateListDrawable statelistdrawable = new StateListDrawable();
		// Selected tabs show the indicator bitmap multiplied by the tint; unselected tabs show a
		// resource picked by skin.
		Drawable drawable = tintDrawable(context, com.istore.aids.R.drawable.abc_tab_indicator_mtrl_alpha, tintColor);
		Drawable drawable2 = context.getResources().getDrawable(isDefaultSkin() ? com.istore.aids.R.drawable.abc_text_cursor_material : com.istore.aids.R.drawable.abc_text_select_handle_left_mtrl_dark);
	    statelistdrawable.addState(SelectorUtils.STATE_SELECTED, drawable);
	    statelistdrawable.addState(SelectorUtils.STATE_NORMAL, drawable2);
	    statelistdrawable.setState(SelectorUtils.STATE_NORMAL);
		return statelistdrawable;
	}
	
	public final Drawable createProgressDrawable() {		
		// The track is translucent black on the default skin and translucent white otherwise, and
		// it is drawn under the tinted clip layer.
		ColorDrawable colordrawable = new ColorDrawable(isDefaultSkin() ? 0x29000000 : 0x1affffff);
        // Fills from the left as the level rises from 0 to 10000.
        ClipDrawable clipdrawable = new ClipDrawable(new ColorDrawable(tintColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layerdrawable = new LayerDrawable(new Drawable[] {
            colordrawable, clipdrawable
        });
        // ProgressBar and SeekBar find their layers by these ids and set the level on the progress
        // layer, so the ClipDrawable must carry android.R.id.progress.
        layerdrawable.setId(0, android.R.id.background);
        layerdrawable.setId(1, android.R.id.progress);
        return layerdrawable;
	}
}
