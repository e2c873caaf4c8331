/*
 * Stores whether the privacy dialog still needs to be shown, as one boolean in a private
 * preferences file. PrivacyDialog writes false on agreement; readers call getIsShowPrivacyDialog.
 */
package com.fensario.xingjidataowang.PrivacyDialog;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesTools {
    public static SharedPreferences share(Context context) {
        // Private-mode preferences file named "privacy" that holds the consent flag.
        return context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }

    public static boolean getIsShowPrivacyDialog(Context context) {
        // Defaults to true, so the dialog is shown until false has been stored.
        return share(context).getBoolean("isShowPrivacyDialog", true);
    }

    public static void setIsShowPrivacyDialog(Context context, Boolean isShow) {
        SharedPreferences.Editor editor = share(context).edit();
        editor.putBoolean("isShowPrivacyDialog", isShow);
        // apply() updates the in-memory value at once and writes to disk in the background.
        editor.apply();
    }
}
