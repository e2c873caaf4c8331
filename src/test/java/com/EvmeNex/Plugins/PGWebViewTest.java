/*
 * Opens PGWebView with a url extra and plays the WebView client's callbacks by hand, because
 * Robolectric loads no page. A page start shows a progress dialog and a page finish hides it. A
 * started url that carries call_java hands its value to Common.tempDataString and finishes the
 * activity with Common.RESULT_CODE. An error title, a load error without the marker, and any key
 * press each close the activity. A null or file url loads nothing.
 */
package com.EvmeNex.Plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PGWebViewTest {
    /**
     * The url already has a query, so the later test appends the callback marker with "&".
     */
    private static final String PAGE = "https://pay.example/order?id=7";

    private static PGWebView open(String url) {
        Intent intent = new Intent().putExtra("url", url);
        return Robolectric.buildActivity(PGWebView.class, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        // PGWebView's WebView is taken as the first child of the content frame.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static WebViewClient client(PGWebView activity) {
        // Calling the installed client directly stands for the page events a real load would fire.
        return shadowOf(webView(activity)).getWebViewClient();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsTheUrlWithSpinnerAndReturnsTheCallbackValue() {
        PGWebView activity = open(PAGE);
        WebView view = webView(activity);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());

        // The dialog shows only after the looper runs, so each event here is followed by idle.
        client(activity).onPageStarted(view, PAGE, null);
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client(activity).onPageFinished(view, PAGE);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A started url with call_java=ok ends the activity at once, with no idle: the value is
        // read from the query and the result code is set.
        client(activity).onPageStarted(view, "https://pay.example/done?call_java=ok&x=1", null);

        assertEquals("ok", Common.tempDataString);
        assertEquals(Common.RESULT_CODE, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorTitleClosesIt() {
        PGWebView activity = open(PAGE);
        // Only getTitle matters here: a title like this one makes the page-finished handler close
        // the activity.
        WebView titled = new WebView(activity) {
            @Override
            public String getTitle() {
                return "Server ERROR 500";
            }
        };

        client(activity).onPageFinished(titled, PAGE);
        idle();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadErrorClosesItWithToastUnlessItCarriesTheCallback() {
        PGWebView activity = open(PAGE);
        // Code -2 with a failing url that still carries call_java leaves the activity open.
        client(activity).onReceivedError(webView(activity), -2, "offline", PAGE + "&call_java=1");
        idle();
        assertFalse(activity.isFinishing());

        client(activity).onReceivedError(webView(activity), -2, "offline", PAGE);
        idle();

        assertTrue(activity.isFinishing());
        // Without the marker, the same error shows this toast and finishes the activity.
        assertEquals("网络连接异常,请重新连接网络再试一次。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anyKeyCancels() {
        // Seeded with an old value, so the test shows that a key press clears it.
        Common.tempDataString = "old";
        PGWebView activity = open(PAGE);

        // Any key, even MENU, cancels: the result is RESULT_CANCELED and the callback value is
        // emptied.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("", Common.tempDataString);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingLoadsWithoutAnHttpUrl() {
        // Null and file urls leave the WebView with no load at all.
        assertNull(shadowOf(webView(open(null))).getLastLoadedUrl());
        assertNull(shadowOf(webView(open("file:///sdcard/page.html"))).getLastLoadedUrl());
    }
}
