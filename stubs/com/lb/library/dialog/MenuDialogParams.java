// Stand-in for the outside library com.lb.library (list dialog settings of MenuDialog).
package com.lb.library.dialog;

import android.graphics.Color;
import android.widget.AdapterView;

import java.util.List;

public class MenuDialogParams extends DialogParams {
    public List items;
    /** Item drawn in selectedItemColor; -1 for none. */
    public int selectedIndex = -1;
    public int itemTextColor = 0xff666666;
    public int itemTextSize;
    public int selectedItemColor = Color.BLACK;
    public int dividerColor;
    public AdapterView.OnItemClickListener onItemClickListener;
    public AdapterView.OnItemLongClickListener onItemLongClickListener;
}
