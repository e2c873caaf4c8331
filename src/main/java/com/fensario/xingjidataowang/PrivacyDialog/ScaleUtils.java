package com.fensario.xingjidataowang.PrivacyDialog;

import android.content.Context;

public class ScaleUtils {
    /**
     * Converts dp to pixels with the display density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }
}
