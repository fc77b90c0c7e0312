/*
 * Builds MusicSet entries for the fixed ids listed below from resources and maps category codes to
 * title resources. It also turns any MusicSet into a flat JSON object with the keys id, name, des
 * and musicCount, which fromJson reads back.
 */
package com.prisario.music.util;

import android.content.Context;

import com.prisario.music.entity.MusicSet;
import com.istore.samsung.music.player.pro.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ids used here: -1 all, -2 recently played, -3 recently added, 1 favourites.
 */
public final class SpecialItems {

	public static final MusicSet createAllItem(Context context) {
		return new MusicSet(-1, context.getString(com.istore.aids.R.dimen.abc_text_size_caption_material));
	}
	
	public static String toJson(MusicSet item) {
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// A null name or description is left out, since JSONObject.put with a null value
			// removes the key; fromJson reads a missing des as null.
			jsonObject.put("id", item.getId());
			jsonObject.put("name", item.getName());
			jsonObject.put("des", item.getDescription());
			jsonObject.put("musicCount", item.getMusicCount());
			result = jsonObject.toString();
		} catch (JSONException e) {
			// On failure the result stays null, so callers get a null string.
			e.printStackTrace();
		}
		return result;
	}
	
	public static MusicSet fromJson(String content) {
		MusicSet musicSet;
		try {
			JSONObject jsonObject = new JSONObject(content);
			int id = jsonObject.getInt("id");
			String name = jsonObject.getString("name");
			// des is optional, while id, name and musicCount are required:
			// {"id":-2,"name":"x","musicCount":5} yields a set with a null description, and a
			// missing musicCount falls through to createEmpty.
			String des = jsonObject.has("des") ? jsonObject.getString("des") : null;
			int count = jsonObject.getInt("musicCount");
			musicSet = new MusicSet(id, name, count, des);
		} catch (JSONException e) {
			e.printStackTrace();
			musicSet = MusicSet.createEmpty();
		}
		return musicSet;
	}
	
	public static final MusicSet createRecentItem(Context context) {
		return new MusicSet(-2, context.getString(R.string.recent_play));
	}
	
	public static final MusicSet createRecentlyAddedItem(Context context) {
		return new MusicSet(-3, context.getString(com.istore.aids.R.dimen.abc_text_size_headline_material));
	}
    
	public static final MusicSet createFavouriteItem(Context context) {
		return new MusicSet(1, context.getString(com.istore.aids.R.dimen.abc_text_size_display_4_material));
	}
	
	public static int getSpecialTitleRes(int type) {
		// Codes -8, -4, -5 and -6 have their own titles, and any other code gets the last
		// resource.
		return type == -8 ? R.string.genre : 
			(type == -4 ? com.istore.aids.R.dimen.abc_text_size_display_1_material : 
				(type == -5 ? com.istore.aids.R.dimen.abc_text_size_display_2_material : 
					(type == -6 ? com.istore.aids.R.dimen.abc_text_size_display_3_material : com.istore.aids.R.dimen.abc_control_corner_material)));
	}
	
}
