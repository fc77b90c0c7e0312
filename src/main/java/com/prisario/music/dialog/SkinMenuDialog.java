/*
 * Shows a small menu for one skin, offering select and, unless its type is 0, delete. newInstance
 * stores the skin's type and path as arguments, and onCreateView copies them into skinItem and
 * wires up the buttons. onClick then applies or deletes that skin through SkinManager and calls
 * MyApplication.notifySkinChanged.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.istore.samsung.music.player.pro.R;

public final class SkinMenuDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Filled in onCreateView; until then it holds the defaults of a new SkinItem.
     */
    private SkinItem skinItem = new SkinItem();

    /**
     * Only type and path go into the arguments; no other SkinItem field is restored in
     * onCreateView.
     */
    public static SkinMenuDialog newInstance(SkinItem item) {
        SkinMenuDialog fragment = new SkinMenuDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", item.type);
        bundle.putString("path", item.path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final boolean isCancelable() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing type key yields 10, which keeps the delete button visible.
            this.skinItem.type = getArguments().getInt("type", 10);
            this.skinItem.path = getArguments().getString("path");
        }
        View view = inflater.inflate(R.layout.dialog_skin_menu, null);
        view.findViewById(R.id.skin_select).setOnClickListener(this);
        // Skins of type 0 cannot be deleted
        if (this.skinItem.type == 0) {
            // Gone, so the hidden button and divider take no space.
            view.findViewById(R.id.skin_delete).setVisibility(View.GONE);
            view.findViewById(R.id.skin_divider).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.skin_delete).setOnClickListener(this);
        }
        setLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before either action. Delete can only be clicked when type is
        // not 0, since its listener is set only then.
        dismiss();
        if (view.getId() == R.id.skin_select) {
            SkinManager.setCurrentSkin(this.activity, this.skinItem);
            // Theme type 1 is stored together with the chosen skin; deleting a skin leaves the
            // theme type unchanged.
            SkinManager.setThemeType(this.activity, 1);
            MyApplication.instance.notifySkinChanged();
        } else if (view.getId() == R.id.skin_delete) {
            SkinManager.deleteSkin(this.activity, this.skinItem);
            MyApplication.instance.notifySkinChanged();
        }
    }
}
