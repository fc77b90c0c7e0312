// Stand-in for the outside library com.lb.library (a list dialog with a selected item).
package com.lb.library.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class MenuDialog {

    public static void show(Activity activity, final MenuDialogParams params) {
        ListView list = new ListView(activity);
        list.setDivider(new ColorDrawable(params.dividerColor));
        list.setDividerHeight(params.dividerColor == 0 ? 0 : 1);
        list.setAdapter(new ArrayAdapter<Object>(activity, android.R.layout.simple_list_item_1, params.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(position == params.selectedIndex ? params.selectedItemColor : params.itemTextColor);
                if (params.itemTextSize > 0) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSize);
                }
                return view;
            }
        });
        list.setOnItemClickListener(params.onItemClickListener);
        list.setOnItemLongClickListener(params.onItemLongClickListener);
        CommonDialog.open(activity, params, list);
    }

    public static void dismiss(Activity activity, MenuDialogParams params) {
        CommonDialog.dismiss(activity, params);
    }
}
