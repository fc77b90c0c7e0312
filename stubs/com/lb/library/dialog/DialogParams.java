// Stand-in for the outside library com.lb.library (dialog settings of CommonDialog).
package com.lb.library.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class DialogParams {
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public Drawable background;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public float dimAmount = 0.5f;
    public String title;
    public int titleColor = Color.BLACK;
    public int titleTextSize;
    public String message;
    public int messageTextColor = 0xff666666;
    public int messageTextSize;
    public View contentView;
    public int buttonTextSize;
    public String positiveButtonText;
    public int positiveButtonTextColor = Color.BLACK;
    public Drawable positiveButtonBackground;
    public DialogInterface.OnClickListener positiveButtonListener;
    public String negativeButtonText;
    public int negativeButtonTextColor = Color.BLACK;
    public Drawable negativeButtonBackground;
    public DialogInterface.OnClickListener negativeButtonListener;
    /** The dialog shown for these settings, so dismiss(Activity, params) can close it. */
    public Dialog dialog;
}
