/*
 * Part of the vivo ad SDK stand-in: the plain placeholder that takes an ad's place. A solid block
 * with a label (tapping it is a click on the ad) and one button (skip or close).
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdPlaceholder {

    public static View create(Context context, String label, int color, View.OnClickListener onAdClick,
                              String buttonText, View.OnClickListener onButton) {
        FrameLayout layout = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextSize(20);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(color);
        text.setOnClickListener(onAdClick);
        layout.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(onButton);
        layout.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return layout;
    }

    /**
     * A full-screen dialog holding a placeholder whose button dismisses it.
     */
    public static Dialog dialog(Activity activity, String label, int color, View.OnClickListener onAdClick) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(create(activity, label, color, onAdClick, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        return dialog;
    }
}
