package com.fensario.xingjidataowang;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchShowsPrivacyDialog() {
        Robolectric.buildActivity(SplashActivity.class).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户隐私保护协议", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        String text = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        assertEquals("《隐私政策》", text.substring(19, 25));
        assertEquals("同意", ((Button) dialog.findViewById(R.id.dialogCertain)).getText().toString());
        assertEquals("不同意", ((Button) dialog.findViewById(R.id.dialogCancel)).getText().toString());
    }
}
