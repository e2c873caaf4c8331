/*
 * Drives SplashActivity, PrivacyDialog and PrivacyActivity under Robolectric along the path from
 * the privacy dialog to the permission request, then the splash ad, then GameActivity. The launch
 * helper sets, before the activity is built, whether consent is already stored (the
 * SharedPreferencesTools flag) and whether the permissions are already granted. The splash ad is
 * found on screen by its text, and its timing is stepped on the main looper's clock. One test
 * calls the activity's listener field directly to force the no-ad case.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fensario.xingjidataowang.PrivacyDialog.PrivacyActivity;
import com.fensario.xingjidataowang.PrivacyDialog.PrivacyDialog;
import com.fensario.xingjidataowang.PrivacyDialog.PrivacyDialogCallback;
import com.fensario.xingjidataowang.PrivacyDialog.SharedPreferencesTools;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The order matters, because agreeStoresConsentAndRequestsPermissions compares the requested
     * permissions with this array element by element.
     */
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static ActivityController<SplashActivity> launch(boolean agreed, boolean permitted) {
        // The stored flag means "show the dialog", so it is the opposite of agreed.
        SharedPreferencesTools.setIsShowPrivacyDialog(RuntimeEnvironment.getApplication(), !agreed);
        if (permitted) {
            // Granted before the activity is built, so the activity finds them held and requests
            // nothing, as splashAdPresentsCountsAndDismissesIntoTheGame checks.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        }
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private static int splashAds(Activity activity) {
        // Counts views showing the splash ad's text: 1 means the ad is on screen once, 0 that it
        // is gone.
        return withText(activity.getWindow().getDecorView(), "开屏广告").size();
    }

    @Test
    public void firstLaunchShowsPrivacyDialog() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // No flag is set in this test, so a fresh launch must show the privacy dialog.
        Robolectric.buildActivity(SplashActivity.class).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户隐私保护协议", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        String text = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        // Characters 19 to 24 of the content hold the six-character link text that
        // linkOpensPrivacyPolicy clicks.
        assertEquals("《隐私政策》", text.substring(19, 25));
        assertEquals("同意", ((TextView) dialog.findViewById(R.id.dialogCertain)).getText().toString());
        assertEquals("不同意", ((TextView) dialog.findViewById(R.id.dialogCancel)).getText().toString());
    }

    @Test
    public void agreeStoresConsentAndRequestsPermissions() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Agreeing must clear the show-dialog flag, dismiss the dialog and request PERMS with code
        // 10000.
        dialog.findViewById(R.id.dialogCertain).performClick();

        assertFalse(SharedPreferencesTools.getIsShowPrivacyDialog(activity));
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10000, request.requestCode);
        assertEquals(Arrays.asList(PERMS), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void refuseKeepsDialogAndConsentUnset() {
        // A plain Activity hosts the dialog, so only PrivacyDialog's own handling of the refuse
        // button is under test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] refused = {false};
        PrivacyDialog.showPrivacyDialog(activity, activity, new PrivacyDialogCallback() {
            public void onAgree() {
            }

            public void onRefuse() {
                refused[0] = true;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.dialogCancel).performClick();

        assertTrue(refused[0]);
        // Refusing calls onRefuse but leaves the dialog open and the flag true, so the dialog
        // would show again on the next launch.
        assertTrue(dialog.isShowing());
        assertTrue(SharedPreferencesTools.getIsShowPrivacyDialog(activity));
    }

    @Test
    public void linkOpensPrivacyPolicy() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();

        // Position 20 lies inside the link at 19 to 25, so the span found there is the link's.
        // Clicking it must start PrivacyActivity.
        text.getSpans(20, 21, ClickableSpan.class)[0].onClick(content);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyActivity policy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        String policyText = activity.getString(R.string.privacy_policy);
        // The policy screen must show the text of R.string.privacy_policy in exactly one view.
        assertEquals(1, withText(policy.getWindow().getDecorView(), policyText).size());
    }

    @Test
    public void secondLaunchSkipsDialogAndRequestsPermissions() {
        // Consent is stored but the permissions are not granted, so there is no dialog and the
        // launch goes straight to the permission request.
        SplashActivity activity = launch(true, false).get();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(10000, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantedPermissionsBringTheSplashAdOnce() {
        SplashActivity activity = launch(true, false).get();
        shadowOf(activity.getApplication()).grantPermissions(PERMS);

        // The results contain 0, the value of PackageManager.PERMISSION_GRANTED. The permissions
        // are also granted on the shadow, so a later check sees them held.
        activity.onRequestPermissionsResult(10000, PERMS, new int[]{0, 0, 0});
        idle();

        assertEquals(1, splashAds(activity));
    }

    @Test
    public void deniedPermissionsToastAndStillBringTheSplashAdOnce() {
        SplashActivity activity = launch(true, false).get();

        activity.onRequestPermissionsResult(10000, PERMS,
                new int[]{0, PackageManager.PERMISSION_DENIED, 0});
        // One denied result brings the toast, yet the splash ad still appears exactly once.
        idle();

        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, splashAds(activity));
    }

    @Test
    public void splashAdPresentsCountsAndDismissesIntoTheGame() throws Exception {
        int mark = analyticsMark();
        ActivityController<SplashActivity> controller = launch(true, true);
        SplashActivity activity = controller.get();
        idle();
        // The permissions are already held, so no request was made and the ad came right after
        // launch.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        withText(activity.getWindow().getDecorView(), "开屏广告").get(0).performClick();
        // The ad's appearance and the click on it each post one statistic, in that order.
        assertEquals(Arrays.asList("splash/show", "splash/click"), adEvents(awaitEvents(mark, 2)));

        // Tapping the skip text removes the ad and starts GameActivity with the alpha fade. The
        // splash finishes only after a delay.
        withText(activity.getWindow().getDecorView(), "跳过").get(0).performClick();

        assertEquals(0, splashAds(activity));
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(R.anim.alpha_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.alpha_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        // 2900 ms is not enough; 100 ms more, 3000 in all, finishes the activity.
        idleFor(2900);
        assertFalse(activity.isFinishing());
        idleFor(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dismissalWhilePausedWaitsForResume() {
        ActivityController<SplashActivity> controller = launch(true, true);
        idle();
        // Paused before the ad ends, so when the ad ends during the pause the game must not start
        // yet.
        controller.pause();

        // Within 5000 ms of looper time the ad ends by itself and leaves the screen, but starting
        // GameActivity is held back.
        idleFor(5000);

        assertEquals(0, splashAds(controller.get()));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // Resuming starts the game that was held back during the pause.
        controller.resume();
        assertEquals(GameActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAdClosesItAndGoesOn() throws Exception {
        SplashActivity activity = launch(true, true).get();
        idle();
        ((SplashAdListener) field(activity, "mSplashAdListener")).onNoAD(new AdError(40218, "no ad"));

        assertEquals(0, splashAds(activity));
        assertEquals(GameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAndHomeDoNothing() {
        SplashActivity activity = launch(true, true).get();

        // Both keys are consumed (true), and neither one finishes the splash.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(activity.isFinishing());
    }
}
