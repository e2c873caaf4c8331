/*
 * Shows a modal, full-screen-styled dialog asking the user to accept the privacy agreement. The
 * choice is reported through PrivacyDialogCallback. Agreeing stores a "don't show again" flag
 * through SharedPreferencesTools and closes the dialog. Refusing only notifies the callback and
 * leaves the dialog open. A clickable span in the body text opens PrivacyActivity.
 */
package com.fensario.xingjidataowang.PrivacyDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fensario.xingjidataowang.R;

public class PrivacyDialog {
    /**
     * Uses context for strings, dp conversion and preferences, and uses activity to inflate the
     * layout, host the dialog and start PrivacyActivity.
     */
    public static void showPrivacyDialog(final Context context, Activity activity, final PrivacyDialogCallback callback) {
        View viewDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_style, null);

        TextView title = viewDialog.findViewById(R.id.tv_title);
        TextView privacyText = viewDialog.findViewById(R.id.tv_content);

        final Dialog dialog = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert).setView(viewDialog).show();

        // Hides the navigation bar as soon as the dialog is shown. The listener below keeps it
        // hidden after the system bars reappear.
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        View decorView = dialog.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                // 保持沉浸式全屏
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        });

        // Neither an outside tap nor the back key can dismiss the dialog, so it closes only
        // through the agree button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // A fixed 320 x 230 dp window, converted to pixels for the current screen density.
        params.width = ScaleUtils.dip2px(context, 320.0F);
        params.height = ScaleUtils.dip2px(context, 230.0F);
        dialog.getWindow().setAttributes(params);
        // The transparent window background lets the inflated layout's own background define the
        // visible shape.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        Button certain = viewDialog.findViewById(R.id.dialogCertain);
        Button cancel = viewDialog.findViewById(R.id.dialogCancel);

        certain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the callback runs, so getIsShowPrivacyDialog already
                // returns false inside onAgree.
                SharedPreferencesTools.setIsShowPrivacyDialog(context, false);
                callback.onAgree();
                dialog.cancel();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is neither dismissed nor reset here, so whatever happens after
                // refusal is up to the callback.
                callback.onRefuse();
            }
        });

        SpannableStringBuilder builder = new SpannableStringBuilder(context.getString(R.string.privacy));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, PrivacyActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // This override does not call super, so the link is drawn blue and without the
                // default underline.
                ds.setColor(Color.BLUE);
            }
        };
        // Marks characters 19 to 24 of R.string.privacy as the link, since the end index is
        // exclusive. The string must be at least 25 characters long, or setSpan throws.
        builder.setSpan(clickableSpan, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(builder);
        title.setText("用户隐私保护协议");
    }
}
