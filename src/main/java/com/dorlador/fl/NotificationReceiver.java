/*
 * On Android versions before 8.0, starts NotificationService with a marker extra when a broadcast
 * carries the sync action string in its "NotificationService" extra.
 */
package com.dorlador.fl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                Bundle bundle = intent.getExtras();
                // An intent without extras leaves bundle null, so this throws; the catch below
                // logs it and nothing starts.
                String action = bundle.getString("NotificationService");
                final String NS_ACTION = "com.dorlador.fl.action.ACTION_SYNC_NOTIFICATION";
                // Calling equals on the constant tolerates a missing key, where action is null.
                if (NS_ACTION.equals(action)) {
                    Intent alarm_intent = new Intent(context, NotificationService.class);
                    alarm_intent.putExtra("NotificationService_extra", "notificationService_from_receiver");
                    context.startService(alarm_intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
