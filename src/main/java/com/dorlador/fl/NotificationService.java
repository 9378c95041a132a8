/*
 * Runs once for each start: when the notification switch is on, it estimates the chest's gold as
 * the hours since the last claim times the fill speed. It posts the chest-full notice once that
 * reaches capacity, and a random reminder otherwise, then stops itself.
 */
package com.dorlador.fl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import app.common.FormatStrings;
import app.common.ScratchGameStore;
import battle.GuildStats;

/**
 * Started by NotificationReceiver: shows the reminder when the notification switch is on, then
 * stops.
 */
public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ScratchGameStore.isNotificationSwitchOn(this)) {
            SharedPreferences sp = getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
            int capacity = GuildStats.getChestCapacity(this);
            // For example, 3 hours at the default speed of 10 gives 30, which reaches the default
            // capacity of 20.
            long stored = FormatStrings.hoursSince(GuildStats.lastClaimTime(this)) * GuildStats.getChestSpeed(this);
            // The full chest is announced once; collecting it clears HAS_TRIGGER_FULL_CHEST.
            if (stored >= capacity && !sp.getBoolean("HAS_TRIGGER_FULL_CHEST", false)) {
                ScratchGameStore.showChestFullNotification(this, capacity);
                sp.edit().putBoolean("HAS_TRIGGER_FULL_CHEST", true).apply();
            } else {
                ScratchGameStore.showRandomNotification(this);
            }
        }
        // stopSelf(startId) stops the service only if no later start has arrived. START_NOT_STICKY
        // keeps the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
