/*
 * Drives GameActivity under Robolectric through EventManager.SendEventToNative and checks what
 * each event does: toasts, the exit dialog, banner, interstitial and reward-video ads, and the
 * statistics posted to the analytics server. Each test starts from a freshly launched activity
 * whose login statistic has already been consumed, so awaitEvents counts only the statistics that
 * test causes. Ad timing is stepped with idle and idleFor on the main looper, and ad outcomes are
 * forced by calling the SDK listener, which is reached through reflection.
 */
package com.fensario.xingjidataowang;

import static com.fensario.xingjidataowang.TestSupport.adEvents;
import static com.fensario.xingjidataowang.TestSupport.analyticsMark;
import static com.fensario.xingjidataowang.TestSupport.awaitEvents;
import static com.fensario.xingjidataowang.TestSupport.field;
import static com.fensario.xingjidataowang.TestSupport.idle;
import static com.fensario.xingjidataowang.TestSupport.idleFor;
import static com.fensario.xingjidataowang.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.EvmeNex.YeHuo.Agent;
import com.fensario.xingjidataowang.EventModule.EventManager;
import com.fensario.xingjidataowang.sdk.AdvSdk;
import com.unity3d.player.UnityPlayer;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private GameActivity game;
    /**
     * Index in the analytics server's event list where this test's statistics begin. It is taken
     * before launch and then moved past the login statistic.
     */
    private int mark;
    private Map<String, String> login;

    @Before
    public void launchGame() throws Exception {
        // Set before the activity is built, so the deviceid carried by every statistic is this
        // known value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");
        mark = analyticsMark();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The login statistic of the launch is awaited here, so each test sees only its own.
        login = awaitEvents(mark, 1).get(0);
        // The login statistic sits at index mark, so stepping past it leaves awaitEvents to return
        // only what the test itself causes.
        mark++;
    }

    private List<String> unityMessages() {
        // UnityPlayer.UnitySendMessage logs each message under the tag "Unity" as
        // gameObject.method(message), so these strings are what the game was sent, in order.
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void gameScreenShowsUnityPlayerAndPostsLogin() {
        // The login statistic carries "2" in opc, while the banner statistics in
        // eachStatisticCarriesPartnerAndDevice carry "1".
        assertEquals("2", login.get("opc"));
        assertEquals("42", login.get("partnerid"));
        assertEquals("a1b2c3", login.get("deviceid"));
        assertTrue(((FrameLayout) game.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
    }

    @Test
    public void showToastShowsTheText() {
        // showToast answers with an empty string and shows its argument as a toast.
        assertEquals("", EventManager.SendEventToNative("showToast", "金币已领取"));
        assertEquals("金币已领取", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitGameShowsExitDialogAndCancelStays() {
        assertEquals("1", EventManager.SendEventToNative("exitGame", ""));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the looper so the dismissal posted by the click has taken effect before isShowing
        // is checked.
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void backKeyAsksForTheExitDialog() {
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agentSendsExitGameAtMostOnceInTwoSeconds() {
        Agent agent = Robolectric.buildActivity(Agent.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // Two back presses with no looper time between them are both consumed, yet only one dialog
        // may appear.
        assertTrue(agent.dispatchKeyEvent(back));
        assertTrue(agent.dispatchKeyEvent(back));

        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(agent.isFinishing());
        assertEquals("1.0.0", agent.getVersionName());
    }

    @Test
    public void bannerShowsAtTheBottomRefreshesAndCloses() throws Exception {
        EventManager.SendEventToNative("banner", "");
        idle();
        View banner = withText(game.getWindow().getDecorView(), "横幅广告").get(0);
        // Three parents up from the banner's text view is the container that is laid out
        // bottom-centre and added to the UnityPlayer.
        View container = (View) banner.getParent().getParent().getParent();
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertTrue(container.getParent() instanceof UnityPlayer);

        // After 30000 ms the expected statistics show a second request and show, so the click
        // lands on the refreshed banner.
        idleFor(30000);
        banner.performClick();
        EventManager.SendEventToNative("closeBanner", "");
        // After closeBanner, 60000 more ms must bring no further request: the list holds exactly
        // five statistics and the banner text is gone.
        idleFor(60000);

        assertEquals(0, withText(game.getWindow().getDecorView(), "横幅广告").size());
        assertEquals(Arrays.asList("banner/request", "banner/show", "banner/request", "banner/show", "banner/click"),
                adEvents(awaitEvents(mark, 5)));
    }

    /** The listener that the ad SDK stand-in holds for AdvSdk's current ad in the given field. */
    private static Object adListener(String adField) throws Exception {
        // Two reflective reads: the ad object that AdvSdk keeps in adField, then that object's
        // "listener" field.
        return field(field(AdvSdk.getInstance(), adField), "listener");
    }

    private static void close(Dialog ad) {
        // The looper is run after the click so the work posted by the close is done before the
        // test goes on.
        withText(ad.getWindow().getDecorView(), "关闭").get(0).performClick();
        idle();
    }

    @Test
    public void interstitialShowsWhenReadyAndReloadsAfterCloseOrFailure() throws Exception {
        EventManager.SendEventToNative("interstitial", "");
        Dialog ad = ShadowDialog.getLatestDialog();
        withText(ad.getWindow().getDecorView(), "插屏广告").get(0).performClick();
        close(ad);
        ((IAdListener) adListener("mVivoInterstitialAd")).onAdFailed(new VivoAdError(402, "no fill"));
        EventManager.SendEventToNative("interstitial", "");
        // Right after the failure no ad is ready, so the call shows no second dialog. After idle,
        // the next call does.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        idle();
        EventManager.SendEventToNative("interstitial", "");

        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Expected order: first call (request, show), click, reload after close (request), reload
        // after the failure (request), third call (show).
        assertEquals(Arrays.asList("interstitial/request", "interstitial/show", "interstitial/click",
                "interstitial/request", "interstitial/request", "interstitial/show"), adEvents(awaitEvents(mark, 6)));
    }

    @Test
    public void interstitialRetriesAtMostThreeFailedLoadsInARow() throws Exception {
        Object ad = null;
        // Each pass reads the ad object before failing its listener, so after the loop ad is the
        // object that received the fourth failure.
        for (int failure = 1; failure <= 4; failure++) {
            ad = field(AdvSdk.getInstance(), "mVivoInterstitialAd");
            ((IAdListener) adListener("mVivoInterstitialAd")).onAdFailed(new VivoAdError(-1, "no network"));
        }
        // Four failures in a row leave the ad object in place. A different object appears only
        // after the looper runs and a fifth failure arrives.
        assertSame(ad, field(AdvSdk.getInstance(), "mVivoInterstitialAd"));
        idle();
        ((IAdListener) adListener("mVivoInterstitialAd")).onAdFailed(new VivoAdError(-1, "no network"));

        assertNotSame(ad, field(AdvSdk.getInstance(), "mVivoInterstitialAd"));
    }

    @Test
    public void rewardVideoRewardsOnlyAWatchedVideo() throws Exception {
        // The argument is split at ';' into game object and method for the answer. Closing before
        // the video completes answers 0.
        EventManager.SendEventToNative("rewardVideo", "Player;OnReward");
        close(ShadowDialog.getLatestDialog());
        ((VideoAdListener) adListener("mVivoVideoAd")).onAdFailed("no fill");
        // With the load failed no ad is ready, so no dialog appears and Shop.OnVideo(0) is sent at
        // once.
        EventManager.SendEventToNative("rewardVideo", "Shop;OnVideo");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        idle();
        EventManager.SendEventToNative("rewardVideo", "Shop;OnVideo");
        // 15000 ms lets the video post its complete statistic, so the close that follows answers
        // 1.
        idleFor(15000);
        close(ShadowDialog.getLatestDialog());

        assertEquals(Arrays.asList("Player.OnReward(0)", "Shop.OnVideo(0)", "Shop.OnVideo(1)"), unityMessages());
        assertEquals(Arrays.asList("rewardVideo/request", "rewardVideo/show", "rewardVideo/request",
                "rewardVideo/request", "rewardVideo/show", "rewardVideo/complete"), adEvents(awaitEvents(mark, 6)));
    }

    @Test
    public void unknownIdReturnsEmptyAndDoesNothing() throws Exception {
        assertEquals("", EventManager.SendEventToNative("openShop", "x"));
        idle();

        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // An equal mark after idle means the unknown id queued no statistic.
        assertEquals(mark, analyticsMark());
    }

    @Test
    public void eachStatisticCarriesPartnerAndDevice() throws Exception {
        EventManager.SendEventToNative("banner", "");
        idle();

        // The two statistics are the banner's request and show, each carrying the same partner and
        // device as the login.
        for (Map<String, String> event : awaitEvents(mark, 2)) {
            assertEquals("1", event.get("opc"));
            assertEquals("42", event.get("partnerid"));
            assertEquals("a1b2c3", event.get("deviceid"));
        }
    }
}
