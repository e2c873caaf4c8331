package com.fensario.xingjidataowang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensario.xingjidataowang.EventModule.adv.AdvEvent;

import analytics.AnalyticsServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/** Shared by the tests: views by their text, the main looper's clock, the analytics stand-in. */
public class TestSupport {
    private static AnalyticsServer analytics;

    public static List<TextView> withText(View view, String text) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }

    /**
     * A private field's value (a static one when target is a class), for reaching what the code
     * under test keeps to itself.
     */
    public static Object field(Object target, String name) throws ReflectiveOperationException {
        boolean isStatic = target instanceof Class;
        Field field = (isStatic ? (Class<?>) target : target.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(isStatic ? null : target);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Starts the analytics stand-in once and points the app's HTTP proxy at it. Returns how many
     * events it has recorded once the statistics already queued are sent, the mark for awaitEvents.
     */
    public static synchronized int analyticsMark() throws Exception {
        if (analytics == null) {
            analytics = new AnalyticsServer(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(analytics.getPort()));
        }
        ((ExecutorService) field(AdvEvent.class, "singleThreadExecutor")).submit(() -> { }).get();
        return analytics.getEvents().size();
    }

    /** Waits for count events after mark and returns them (and any more that came). */
    public static List<Map<String, String>> awaitEvents(int mark, int count) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<Map<String, String>> events = analytics.getEvents();
            if (events.size() >= mark + count) {
                return events.subList(mark, events.size());
            }
            Thread.sleep(50);
        }
        fail("expected " + count + " statistics, got " + analytics.getEvents().subList(mark, analytics.getEvents().size()));
        return null;
    }

    /** "advType/advEvent" of each ad statistic, in the order they arrived. */
    public static List<String> adEvents(List<Map<String, String>> events) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> event : events) {
            names.add(event.get("advType") + "/" + event.get("advEvent"));
        }
        return names;
    }
}
