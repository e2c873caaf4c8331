/*
 * Builds its layout in code rather than from XML. A text view holding the policy string gets equal
 * padding on all four sides. It is wrapped in a ScrollView, so text longer than the screen can
 * scroll.
 */
package com.fensario.xingjidataowang.PrivacyDialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fensario.xingjidataowang.R;

/**
 * Shows the privacy policy text; opened from the link in PrivacyDialog.
 */
public class PrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView policy = new TextView(this);
        // 16 dp in pixels; at density 2.0 this is 16 × 2 + 0.5 = 32.5, which truncates to 32 px.
        int padding = ScaleUtils.dip2px(this, 16.0F);
        policy.setPadding(padding, padding, padding, padding);
        policy.setText(R.string.privacy_policy);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(policy);
        setContentView(scrollView);
    }
}
