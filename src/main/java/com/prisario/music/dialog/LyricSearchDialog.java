/*
 * Builds a search form in code, looks for .lrc lyric files off the main thread and lists the hits;
 * tapping a hit stores it for the song through LyricLoader and makes every fragment and
 * LrcController reload. onCreateView reads the song, fills the edit fields and the adapter, and
 * starts the first search at once. Each search reads the fields on the main thread, walks the disk
 * on a new thread and posts the result back with runOnUiThread. results holds the File behind each
 * adapter row, in the same order.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.istore.samsung.music.player.pro.R;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerListener;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcController;
import com.prisario.music.model.lrc.LyricLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Looks for .lrc files on the device whose names match the song's (editable) title and artist;
 * the one chosen is remembered for the song and shown at once.
 */
public final class LyricSearchDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The start folder is depth 0 and a sub-folder is entered only below this depth, so files down
     * to five nested sub-folder levels are found.
     */
    private static final int MAX_DEPTH = 5;
    private Music music;
    private EditText titleEdit;
    private EditText artistEdit;
    private TextView stateText;
    private ArrayAdapter<String> adapter;
    private final List<File> results = new ArrayList<>();

    public static LyricSearchDialog newInstance(Music music) {
        LyricSearchDialog dialog = new LyricSearchDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        music = (Music) getArguments().getSerializable("music");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; the list below gets a fixed 240 dp height in the same way.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText(R.string.lrc_search_title);
        title.setTextSize(18);
        root.addView(title);
        titleEdit = addEdit(root, R.string.lrc_search_song, music.getTitle());
        artistEdit = addEdit(root, R.string.lrc_search_artist, music.getArtist());
        Button search = new Button(activity);
        search.setText(R.string.lrc_search_button);
        search.setOnClickListener(this);
        root.addView(search);
        stateText = new TextView(activity);
        root.addView(stateText);
        ListView list = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (240 * getResources().getDisplayMetrics().density)));
        setLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Searches right away with the song's own title and artist, which addEdit has just put in
        // the fields.
        startSearch();
        return root;
    }

    private EditText addEdit(LinearLayout root, int hint, String text) {
        EditText edit = new EditText(activity);
        edit.setHint(hint);
        edit.setSingleLine(true);
        edit.setText(text);
        root.addView(edit);
        return edit;
    }

    @Override
    public void onClick(View v) {
        startSearch();
    }

    private void startSearch() {
        // The field text is read here on the main thread; the worker thread only sees these
        // copies.
        final String title = titleEdit.getText().toString();
        final String artist = artistEdit.getText().toString();
        stateText.setText(R.string.lrc_search_searching);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> found = search(music, title, artist);
                // Views may only be changed on the main thread, so the result goes back through
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResults(found);
                    }
                });
            }
        }).start();
    }

    private void showResults(List<File> found) {
        // The dialog may have been dismissed while the worker ran; then there is nothing to fill,
        // and getString needs an attached fragment.
        if (!isAdded()) {
            return;
        }
        // results and the adapter are refilled in the same order, so a row position in onItemClick
        // picks the matching File.
        results.clear();
        results.addAll(found);
        adapter.clear();
        for (File file : found) {
            // Each row shows the file name with its folder on a second line.
            adapter.add(file.getName() + "\n" + file.getParent());
        }
        // An empty text clears the searching message once there are hits.
        stateText.setText(found.isEmpty() ? getString(R.string.lrc_search_none) : "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        choose(results.get(position));
    }

    /** Remembers the file for the song and reloads every lyric shown. */
    void choose(File file) {
        // The file is stored before any of the reloads below runs, so each reload comes after the
        // change.
        LyricLoader.setLyricFile(activity, music, file);
        dismiss();
        for (BaseFragment fragment : MyApplication.instance.fragments) {
            fragment.updateLyric();
        }
        for (PlayerListener listener : MyApplication.instance.listeners) {
            // Only player listeners that are LrcController instances are told to reload; all other
            // listeners are skipped.
            if (listener instanceof LrcController) {
                ((LrcController) listener).reload();
            }
        }
    }

    /**
     * .lrc files under the song's folder and the external storage whose name holds the title (or,
     * with no title, the artist); those also naming the artist come first.
     */
    public static List<File> search(Music music, String title, String artist) {
        // Both keys are trimmed and lower-cased with Locale.ROOT, and file names are lower-cased
        // the same way, so matching ignores case whatever the device locale.
        String titleKey = title.trim().toLowerCase(Locale.ROOT);
        String artistKey = artist.trim().toLowerCase(Locale.ROOT);
        // A LinkedHashSet keeps first-found order, with the song's folder first, and holds a file
        // met again in the storage walk only once.
        Set<File> all = new LinkedHashSet<>();
        // The song's folder is walked only when the song has a path with a parent folder.
        if (music.getPath() != null && new File(music.getPath()).getParentFile() != null) {
            walk(new File(music.getPath()).getParentFile(), 0, all);
        }
        walk(Environment.getExternalStorageDirectory(), 0, all);
        List<File> best = new ArrayList<>();
        List<File> others = new ArrayList<>();
        for (File file : all) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            // With title "Hello" and artist "Adele", "adele - hello.lrc" goes to best, "hello.lrc"
            // to others and "adele.lrc" nowhere. With an empty title only names holding the artist
            // match, all of them into best; with both fields empty nothing matches.
            boolean hasArtist = !artistKey.isEmpty() && name.contains(artistKey);
            if (!titleKey.isEmpty() ? name.contains(titleKey) : hasArtist) {
                (hasArtist ? best : others).add(file);
            }
        }
        // Artist matches come first, then title-only matches, each group in walk order.
        best.addAll(others);
        return best;
    }

    private static void walk(File dir, int depth, Set<File> out) {
        // A null folder, or one that listFiles cannot read (null), adds nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Hidden folders, whose names start with a dot, are skipped at every depth.
                if (depth < MAX_DEPTH && !file.getName().startsWith(".")) {
                    walk(file, depth + 1, out);
                }
            } else if (file.getName().toLowerCase(Locale.ROOT).endsWith(".lrc")) {
                // The extension check ignores case, so "Song.LRC" is kept too; the absolute file
                // lets the set recognise the same file reached from both walks.
                out.add(file.getAbsoluteFile());
            }
        }
    }
}
