/*
 * Each mode carries a stored id, an icon and a label. The ids differ from the declaration order,
 * so stored values go through getId and fromId, while next() follows the ordinal.
 */
package com.prisario.music.model.player;

import com.istore.samsung.music.player.pro.R;

/**
 * How the queue moves on after a song: loop the list, play it once in order, repeat the song, or
 * walk the shuffle order. The change-mode button steps through them in this order.
 */
public enum PlayMode {
    LOOP(1, R.drawable.ic_mode_repeat, R.string.mode_repeat),
    ORDER(3, R.drawable.ic_mode_order, R.string.mode_order),
    SINGLE(0, R.drawable.ic_mode_repeat_one, R.string.mode_repeat_one),
    RANDOM(2, R.drawable.ic_mode_shuffle, R.string.mode_shuffle);

    /**
     * Independent of the ordinal, so reordering the constants leaves stored values valid.
     */
    private final int id;
    private final int iconRes;
    private final int nameRes;

    PlayMode(int id, int iconRes, int nameRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public boolean isRandom() {
        return this == RANDOM;
    }

    public PlayMode next() {
        // E.g. RANDOM at ordinal 3 wraps to LOOP at ordinal 0.
        return values()[(ordinal() + 1) % values().length];
    }

    /** The mode with the given id, LOOP for an unknown id. */
    public static PlayMode fromId(int id) {
        for (PlayMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        // A bad stored value still yields a mode instead of failing.
        return LOOP;
    }
}
