package com.fensario.xingjidataowang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fensario.xingjidataowang.EventModule.EventManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app in Robolectric as a launcher would: MyApplication from the manifest, then the
 * launcher activity, and prints what the screen shows. The property "steps" plays a user:
 * comma-separated, each the text of a view to tap, "back", "wait N" (seconds), "allow" / "deny"
 * for a permission request, or "event ID DATA" as the game sends it to the native side.
 * Activities that the app starts are started in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    @Test
    public void start() {
        ShadowLog.stream = System.getProperty("logcat") != null ? System.out : null;
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("== start " + launch.getComponent().getClassName());
        activities.add(Robolectric.buildActivity(activityClass(launch), launch).setup());
        settle();
        // When the app ends its process (System.exit), the VM ends mid-step: this line says so.
        // Surefire sends the VM's output every 100 ms, so the line waits for that before the VM ends.
        Thread ended = new Thread(() -> {
            System.out.println("-- the app ended its process");
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        Runtime.getRuntime().addShutdownHook(ended);
        try {
            for (String step : System.getProperty("steps", "").split(",")) {
                if (step.trim().isEmpty()) {
                    continue;
                }
                System.out.println("== " + step.trim());
                play(step.trim());
                settle();
            }
        } finally {
            Runtime.getRuntime().removeShutdownHook(ended);
        }
    }

    private void play(String step) {
        Activity top = activities.get(activities.size() - 1).get();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (step.equals("allow") || step.equals("deny")) {
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, step.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (step.equals("allow")) {
                shadowOf(top.getApplication()).grantPermissions(request.requestedPermissions);
            }
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        } else if (step.equals("back")) {
            // As the system delivers the back key: down, then up, through the activity's dispatchKeyEvent.
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("event ")) {
            // As the game calls the native side: "event ID" or "event ID DATA".
            String[] event = (step.substring(6).trim() + " ").split(" ", 2);
            System.out.println("   returned \"" + EventManager.SendEventToNative(event[0], event[1].trim()) + "\"");
        } else if (step.startsWith("wait ")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(step.substring(5).trim())));
        } else {
            List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
            for (int i = roots.size() * 2 - 1; i >= 0; i--) {
                // A view whose whole text is the step first, then one whose text holds it.
                TextView view = find(roots.get(i % roots.size()), step, i >= roots.size());
                if (view == null) {
                    continue;
                }
                // A link inside a text is tapped through its span, a whole view through its click.
                if (view.getText() instanceof Spanned) {
                    Spanned text = (Spanned) view.getText();
                    int at = text.toString().indexOf(step);
                    for (ClickableSpan span : text.getSpans(at, at + step.length(), ClickableSpan.class)) {
                        span.onClick(view);
                        return;
                    }
                }
                view.performClick();
                return;
            }
            System.out.println("(nothing shows \"" + step + "\")");
        }
    }

    /** Runs what is due, starts the activities that were started, and prints the screen. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < activities.size(); i++) {
            Intent next = shadowOf(activities.get(i).get()).getNextStartedActivity();
            // The permission request goes to the system's own screen, answered by allow or deny.
            if (next != null && next.getComponent() != null) {
                System.out.println("-- started " + next.getComponent().getClassName());
                activities.get(activities.size() - 1).pause().stop();
                activities.add(Robolectric.buildActivity(activityClass(next), next).setup());
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                System.out.println("-- finished " + controller.get().getClass().getName());
                boolean wasTop = controller == activities.get(activities.size() - 1);
                controller.pause().stop().destroy();
                activities.remove(controller);
                if (wasTop && !activities.isEmpty()) {
                    activities.get(activities.size() - 1).restart().resume();
                }
            }
        }
        Activity top = activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
        System.out.println("-- screen (" + (top == null ? "no activity" : top.getClass().getSimpleName()) + ")");
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()) {
                System.out.println("   window " + ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle());
                print(root);
            }
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != printedToast) {
            printedToast = ShadowToast.getLatestToast();
            System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
        }
        if (top != null && shadowOf(top).getLastRequestedPermission() != null
                && !shadowOf(top).getLastRequestedPermission().equals(printedRequest)) {
            printedRequest = shadowOf(top).getLastRequestedPermission();
            System.out.println("   [permission request] " + Arrays.toString(printedRequest.requestedPermissions)
                    + "  (allow / deny)");
        }
    }

    private ShadowActivity.PermissionsRequest printedRequest;
    private Toast printedToast;

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!view.getClass().getName().startsWith("android.") && !view.getClass().getName().startsWith("com.android.")) {
            System.out.println("     [" + view.getClass().getSimpleName() + "]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String kind = view instanceof Button ? "[button] " : "";
            System.out.println("     " + kind + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static TextView find(View view, String text, boolean whole) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (whole ? shown.equals(text) : shown.contains(text)) {
                return (TextView) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text, whole);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
