// Stand-in for the outside library com.lb.library (a dialog with title, message or content view and two buttons).
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog {

    /** Shows the dialog; a button's listener decides itself whether to dismiss (a button without one dismisses). */
    public static void show(Activity activity, DialogParams params) {
        View content = params.contentView;
        if (content == null && params.message != null) {
            content = text(activity, params.message, params.messageTextColor, params.messageTextSize);
        }
        open(activity, params, content);
    }

    public static void dismiss(Activity activity, DialogParams params) {
        if (params.dialog != null) {
            params.dialog.dismiss();
            params.dialog = null;
        }
    }

    static Dialog open(Activity activity, final DialogParams params, View content) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(activity, 16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, pad, 0, pad / 2);
        if (params.title != null) {
            TextView title = text(activity, params.title, params.titleColor, params.titleTextSize);
            root.addView(title);
        }
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            if (content == params.contentView) {
                lp.setMargins(pad, pad / 2, pad, 0);
            }
            root.addView(content, lp);
        }
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        addButton(buttons, dialog, params.negativeButtonText, params.negativeButtonTextColor, params.buttonTextSize,
                params.negativeButtonBackground, params.negativeButtonListener, DialogInterface.BUTTON_NEGATIVE);
        addButton(buttons, dialog, params.positiveButtonText, params.positiveButtonTextColor, params.buttonTextSize,
                params.positiveButtonBackground, params.positiveButtonListener, DialogInterface.BUTTON_POSITIVE);
        if (buttons.getChildCount() > 0) {
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(root);
        dialog.setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(params.background != null ? params.background : new ColorDrawable(Color.WHITE));
        window.setDimAmount(params.dimAmount);
        window.setLayout(params.width, params.height);
        params.dialog = dialog;
        dialog.show();
        return dialog;
    }

    private static void addButton(LinearLayout parent, final Dialog dialog, String label, int color, int size,
            Drawable background, final DialogInterface.OnClickListener listener, final int which) {
        if (label == null) {
            return;
        }
        TextView button = text(parent.getContext(), label, color, size);
        button.setBackground(background);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
        parent.addView(button);
    }

    static TextView text(Context context, String value, int color, int sizePx) {
        TextView text = new TextView(context);
        int pad = dp(context, 16);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setText(value);
        text.setTextColor(color);
        if (sizePx > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
        return text;
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
