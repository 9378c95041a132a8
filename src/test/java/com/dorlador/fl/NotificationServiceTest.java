/*
 * Checks that starting the notification service posts one reminder for fresh game data and none
 * once the notification switch has been toggled, counting posts through the shadow of the system
 * notification manager.
 */
package com.dorlador.fl;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.ScratchGameStore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void remindsOnlyWhenSwitchedOn() {
        ScratchGameStore.resetGameData(context);
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        assertEquals(1, shadowOf(manager).size());

        // The first run's reminder is cleared here, so the count after the second start reflects
        // only that start.
        manager.cancelAll();
        // Fresh data produced a reminder above, so this toggle turns the switch off.
        ScratchGameStore.toggleNotificationSwitch(context);
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 2);
        assertEquals(0, shadowOf(manager).size());
    }
}
