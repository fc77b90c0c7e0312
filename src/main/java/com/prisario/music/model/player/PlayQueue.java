/*
 * Holds the songs twice: musics in list order and shuffled in random order, which peek walks in
 * random mode. currentIndex always indexes musics and is -1 when it is empty. Every change to the
 * songs updates both lists, by reshuffling or by adding or removing the same song in each.
 */
package com.prisario.music.model.player;

import com.prisario.music.entity.Music;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The songs to play, the current one and the play mode. In random mode the songs are walked in
 * a shuffle order that starts with the song current when it was made.
 */
public class PlayQueue {
    /**
     * Returned for an empty queue, so getCurrentMusic never returns null.
     */
    private static final Music NONE = new Music();

    private final ArrayList<Music> musics = new ArrayList<>();
    private final ArrayList<Music> shuffled = new ArrayList<>();
    private int currentIndex = -1;
    private PlayMode playMode = PlayMode.LOOP;

    /** A copy: callers may reorder it without touching the queue. */
    public ArrayList<Music> getMusicList() {
        return new ArrayList<>(musics);
    }

    public int size() {
        return musics.size();
    }

    public int indexOf(Music music) {
        return musics.indexOf(music);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** The current song, or a song with id 0 when the queue is empty. */
    public Music getCurrentMusic() {
        return currentIndex >= 0 && currentIndex < musics.size() ? musics.get(currentIndex) : NONE;
    }

    public void setCurrentIndex(int index) {
        if (index >= 0 && index < musics.size()) {
            currentIndex = index;
        }
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode mode) {
        // Reshuffles only when random mode is entered, so choosing random again keeps the current
        // order.
        boolean reshuffle = mode.isRandom() && !playMode.isRandom();
        playMode = mode;
        if (reshuffle) {
            shuffle();
        }
    }

    /** Indexes into getMusicList() in the order random mode plays them. */
    public List<Integer> getShuffleOrder() {
        Map<Music, Integer> positions = new HashMap<>();
        for (int i = 0; i < musics.size(); i++) {
            positions.put(musics.get(i), i);
        }
        ArrayList<Integer> order = new ArrayList<>(shuffled.size());
        for (Music music : shuffled) {
            order.add(positions.get(music));
        }
        return order;
    }

    /** Replaces the songs (repeats dropped); index is the current one, or -1 to start at the head. */
    public void setMusics(List<Music> list, int index) {
        musics.clear();
        // Repeats are dropped in first-seen order, so index refers to the shortened list: [A, B,
        // A, C] with index 3 becomes [A, B, C] with index 2.
        musics.addAll(new LinkedHashSet<>(list));
        currentIndex = Math.min(index, musics.size() - 1);
        if (currentIndex < 0 && !musics.isEmpty()) {
            // With no index, random mode starts at a random song and the other modes at the first;
            // shuffle then moves that song to the front of shuffled.
            currentIndex = playMode.isRandom() ? (int) (Math.random() * musics.size()) : 0;
        }
        shuffle();
    }

    /** Appends the songs not already queued; returns how many were added. */
    public int addAll(List<Music> list) {
        int added = 0;
        HashSet<Music> queued = new HashSet<>(musics);
        for (Music music : list) {
            if (music != null && queued.add(music)) {
                musics.add(music);
                // New songs get a random shuffled position after index 0, so they never go ahead
                // of the head of the shuffle order.
                shuffled.add(shuffled.isEmpty() ? 0 : 1 + (int) (Math.random() * shuffled.size()), music);
                added++;
            }
        }
        if (currentIndex < 0 && !musics.isEmpty()) {
            currentIndex = 0;
        }
        return added;
    }

    public void move(int from, int to) {
        if (from < 0 || to < 0 || from >= musics.size() || to >= musics.size() || from == to) {
            return;
        }
        Music current = getCurrentMusic();
        musics.add(to, musics.remove(from));
        // Finds the current song again by identity, so playback stays on it whatever moved.
        currentIndex = musics.indexOf(current);
    }

    /**
     * Removes a song. When it was the current one, the song after it (or the first, when it was
     * last) becomes current. Returns whether the current song was removed.
     */
    public boolean remove(Music music) {
        int index = musics.indexOf(music);
        if (index < 0) {
            return false;
        }
        // Taken before removal, since peek needs the current song still in shuffled.
        Music next = playMode.isRandom() ? peek(1) : null;
        musics.remove(index);
        shuffled.remove(music);
        boolean wasCurrent = index == currentIndex;
        if (musics.isEmpty()) {
            currentIndex = -1;
        } else if (index < currentIndex) {
            currentIndex--;
        } else if (wasCurrent) {
            // In list order the following song slides into index, and % wraps to the first:
            // removing current C at index 2 of [A, B, C] makes A current.
            currentIndex = next != null && !next.equals(music) ? musics.indexOf(next) : index % musics.size();
        }
        return wasCurrent;
    }

    public void clear() {
        musics.clear();
        shuffled.clear();
        currentIndex = -1;
    }

    /**
     * Moves to the next song. After a song completed (auto), the single mode stays on its song,
     * and the order mode returns false when the list is over.
     */
    public boolean next(boolean auto) {
        if (musics.isEmpty() || auto && playMode == PlayMode.SINGLE) {
            return !musics.isEmpty();
        }
        currentIndex = musics.indexOf(peek(1));
        // In order mode, wrapping to 0 after a completion means the list has ended; the index
        // still moves to 0, and false tells the caller to stop.
        return !(auto && playMode == PlayMode.ORDER && currentIndex == 0);
    }

    public void previous() {
        if (!musics.isEmpty()) {
            currentIndex = musics.indexOf(peek(-1));
        }
    }

    /** The song step places away from the current one in list or shuffle order, wrapping round. */
    private Music peek(int step) {
        List<Music> order = playMode.isRandom() ? shuffled : musics;
        int at = order.indexOf(getCurrentMusic());
        // The double modulo keeps negative steps in range: at 0 of 5 songs, step -1 gives 4.
        return order.get(((at + step) % order.size() + order.size()) % order.size());
    }

    private void shuffle() {
        shuffled.clear();
        shuffled.addAll(musics);
        Collections.shuffle(shuffled);
        Music current = getCurrentMusic();
        // The shuffle order starts from the current song; an empty queue has nothing to move.
        if (shuffled.remove(current)) {
            shuffled.add(0, current);
        }
    }
}
