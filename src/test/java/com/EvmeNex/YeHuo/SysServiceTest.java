/*
 * Starts SysService with a push switch and a push description, moves the clock, sends minute
 * ticks, and then reads the notifications that were posted. The description is
 * semicolon-separated, and its first part becomes the notification id. A description with fewer
 * than four parts posts nothing. Fixed pushes with ids 100 to 102 come at 06:30, 07:00 and 21:00.
 * A switch other than 1, a night hour such as 05:59, or a destroyed service posts nothing.
 */
package com.EvmeNex.YeHuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.EvmeNex.Log.PushRelaxUtils;
import com.fensario.xingjidataowang.R;
import com.fensario.xingjidataowang.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The service's own clock reads are instrumented, so that they follow the clock the tests set. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.EvmeNex.YeHuo")
public class SysServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPreferences() throws Exception {
        // PushRelaxUtils keeps the first context it is given; each test has an application of its own.
        Field instance = PushRelaxUtils.class.getDeclaredField("mPushRelaxUtils");
        // The field is private and static, so reflection clears it to null before each test.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static ServiceController<SysService> start(int pushSwitch, String push) {
        Intent intent = new Intent().putExtra("PushSwitch", pushSwitch).putExtra("Push", push);
        // startCommand with flags 0 and startId 1 delivers the intent as onStartCommand would.
        return Robolectric.buildService(SysService.class, intent).create().startCommand(0, 1);
    }

    /** A minute tick at that time, day days after today; the clock only goes forward. */
    private void tickAt(int day, int hour, int minute) {
        // Starts from now, so the day depends on the real date; the hour and minute are then set,
        // and the seconds are kept.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, day);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        // Sets the clock the service reads before the tick makes it check.
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
        // The broadcast does nothing until the looper idles and runs the receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "title: text" of each notification posted. */
    private List<String> notifications() {
        List<String> shown = new ArrayList<>();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            shown.add(notification.extras.getString(Notification.EXTRA_TITLE) + ": "
                    + notification.extras.getString(Notification.EXTRA_TEXT));
        }
        return shown;
    }

    @Test
    public void dueSlotIsPostedOnceAtTheNextTick() {
        // Push 3 is posted at the 10:15 tick; the tick a minute later must not post it again.
        start(1, "3;0;签到;快来领取");

        tickAt(0, 10, 15);
        tickAt(0, 10, 16);

        assertEquals(List.of("签到: 快来领取"), notifications());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the push's first part.
        Notification notification = shadowOf(manager).getNotification(3);
        assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification opens SplashActivity.
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void fixedPushesComeAtTheirMinutes() {
        start(1, "5;0;签到;快来领取");

        tickAt(1, 6, 30);
        tickAt(1, 7, 0);
        tickAt(1, 21, 0);

        // Listed by id, 100 to 102; the due slot waits while the fixed pushes come instead.
        assertEquals(List.of("签到奖励可领取: 龙翼叫你起床咯，快去看看她今天送什么给你！",
                "排行榜奖励可领取: 地球抵抗军的战斗力排名已经更新，排名越前奖励越好！",
                "世界Boss可挑战: 世界Boss挑战次数刷新啦，前往挑战赢取大量经验和金币吧！"), notifications());
    }

    @Test
    public void nothingWhileSwitchOffOrAtNight() {
        // Switches -1 and 0 keep pushes off; the later start with 1 and no push still posts
        // nothing at 05:59, a night hour.
        start(-1, "3;0;签到;快来领取");
        tickAt(0, 10, 15);
        start(0, null);
        tickAt(0, 10, 16);
        start(1, null);
        tickAt(1, 5, 59);

        assertTrue(notifications().isEmpty());
    }

    @Test
    public void pushWithFewerThanFourPartsIsIgnored() {
        // Only three parts, so the push is dropped.
        start(1, "4;0;短");

        tickAt(0, 10, 15);

        assertTrue(notifications().isEmpty());
    }

    @Test
    public void ticksAfterDestroyPostNothing() {
        // destroy runs right after start, so the tick arrives once the service is gone.
        start(1, "3;0;签到;快来领取").destroy();

        tickAt(0, 10, 15);

        assertTrue(notifications().isEmpty());
    }
}
