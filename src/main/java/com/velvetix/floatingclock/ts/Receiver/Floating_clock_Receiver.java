/*
 * Reacts to broadcasts in three independent checks. Any broadcast carrying a "level" extra stores
 * that battery level as a string under "getLevel" in "MY_PREFS_NAME". A boot-completed broadcast
 * starts or stops the floating clock service according to the saved flag. Action "0" cancels a
 * notification by its id. createNotification posts an ongoing notification whose DISMISS button
 * sends action "0" with id 0 back to this receiver, closing that loop. createNotification reads
 * the context field that onReceive sets, so it works only after a broadcast has reached this
 * instance.
 */
package com.velvetix.floatingclock.ts.Receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.velvetix.floatingclock.ts.R;
import com.velvetix.floatingclock.ts.Services.Floating_Clock_Service;

/**
 * Handles battery and boot broadcasts and the DISMISS action of its notification; on boot it
 * restores the floating clock to the on/off state saved in "mypref".
 */
public class Floating_clock_Receiver extends BroadcastReceiver {

    private String default_notification_channel_id;
    /**
     * Set at the start of every onReceive; get_clock_service and createNotification read this
     * field instead of taking a context parameter.
     */
    Context context;
    int level;
    /**
     * Used both as the id of the channel created on API 26+ and as the channel set on the builder,
     * so the two always agree.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "001";
    boolean check_clock_servicebtn;
    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;

        //header for battery
        level = intent.getIntExtra("level", -1);
        // Logs -1 when the intent has no "level" extra, which is the default passed to
        // getIntExtra.
        Log.d("level", String.valueOf(level));
        // Only a broadcast with a "level" extra (the battery one) overwrites "getLevel"; others, such
        // as the boot broadcast or the DISMISS action, keep the stored level.
        if (intent.hasExtra("level")) {
            SharedPreferences prefs = context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("getLevel", String.valueOf(level));
            editor.apply();
        }
//till here

        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {

            get_clock_service();
            Log.d("boot complete", "complete");

        }
        // The DISMISS action of createNotification cancels that notification.
        if (intent.getAction().equals("0")) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(intent.getIntExtra("notificationId", 0));
        }

    }

    /**
     * An unsaved "serviseED" counts as false, so on a device where the flag was never written the
     * service is stopped rather than started.
     */
    public void get_clock_service() {
        SharedPreferences pref01 = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        check_clock_servicebtn = pref01.getBoolean("serviseED", false);
        if (check_clock_servicebtn == true) {
            context.startService(new Intent(context, Floating_Clock_Service.class));
        } else {
            context.stopService(new Intent(context, Floating_Clock_Service.class));
        }


    }

    public void createNotification() {
        Intent buttonIntent = new Intent(context, Floating_clock_Receiver.class);
        buttonIntent.setAction("0");
        buttonIntent.putExtra("notificationId", 0);

        PendingIntent dismissIntent;
        {

            // FLAG_UPDATE_CURRENT lets a later call with the same request code 0 replace the
            // stored extras; from API 23 the pending intent is also marked immutable.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }

            dismissIntent = PendingIntent.getBroadcast(context, 0, buttonIntent, flags);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, default_notification_channel_id);

        builder.setContentTitle("Notify Me");
        builder.setContentText("Something important!");
        builder.setSmallIcon(R.drawable.ic_launcher_background);
        builder.setAutoCancel(true);
        // Ongoing means the user cannot swipe the notification away, which leaves the DISMISS
        // action as the way to remove it.
        builder.setOngoing(true);

        builder.addAction(R.drawable.ic_launcher_background, "DISMISS", dismissIntent);


        // Notification channels exist only from API 26; there the builder is switched to channel
        // "001", which is registered with high importance before the notification is posted.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Id 0 matches the "notificationId" extra in buttonIntent, so the DISMISS broadcast
        // cancels this same notification in onReceive.
        notificationManager.notify(0, builder.build());

    }
}
