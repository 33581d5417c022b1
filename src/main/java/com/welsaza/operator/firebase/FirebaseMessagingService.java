/*
 * Handles Firebase data messages by their "type" value. "new_ride" opens AcceptDenyDialogActivity
 * at once and also posts a notification leading back to it, and "status" posts one that opens
 * PaymentVerificationActivity. Every other type, including "cancel" and "cancel_ride", stops
 * TrackerService and posts one that opens MyRidesActivity. All three helpers share a counter kept
 * in SharedPreferences, use it as the notification id and increase it afterwards, so new
 * notifications are added beside earlier ones instead of replacing them. All of them post to
 * channel "2", which is created on Android O and later.
 */
package com.welsaza.operator.firebase;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.welsaza.operator.R;
import com.welsaza.operator.TrackerService;
import com.welsaza.operator.activities.drivers.MyRidesActivity;
import com.welsaza.operator.activities.others.AcceptDenyDialogActivity;
import com.welsaza.operator.activities.others.PaymentVerificationActivity;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    Context context;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The ride id arrives as "ride_id" in the payload and is passed on under the key "rid",
        // which the dialog activity reads.
        if (remoteMessage.getData().get("type").equals("new_ride")) {
            String mRideId = remoteMessage.getData().get("ride_id");
            Intent rideIntent = new Intent(this, AcceptDenyDialogActivity.class);
            rideIntent.putExtra("rid", mRideId);
            // A service has no activity task of its own, so it needs NEW_TASK to start an
            // activity; CLEAR_TOP removes any activities above an existing instance of the dialog.
            rideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            rideIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent.getActivity(this, 0, rideIntent, PendingIntent.FLAG_ONE_SHOT);
            startActivity(rideIntent);
            showNewRideNotification(remoteMessage.getData().get("message"), mRideId);
        } else if (remoteMessage.getData().get("type").equals("cancel")) {
            showCancelNotification(remoteMessage.getData().get("message"));
        }else if (remoteMessage.getData().get("type").equals("status")) {
            showStatusNotification(remoteMessage.getData().get("message"));
        }else if (remoteMessage.getData().get("type").equals("cancel_ride")) {
            showCancelNotification(remoteMessage.getData().get("message"));
        }else {
            showCancelNotification(remoteMessage.getData().get("message"));
        }


    }

    private void showNewRideNotification(String message, String mRideId) {
        // getSimpleName() yields "Activity", so the counter lives in a preferences file with that
        // name, and any code opening the same file shares it.
        SharedPreferences sharedPref = getSharedPreferences(Activity.class.getSimpleName(), Context.MODE_PRIVATE);
        // The counter starts at 0 when it has never been stored; after three notifications it
        // reads 3, so the next one uses id 3.
        int notificationNum = sharedPref.getInt("notification_num", 0);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(getApplicationContext(), AcceptDenyDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("rid", mRideId);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification when it is tapped; high priority lets it show as a
        // heads-up on versions that use priority instead of channels.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setAutoCancel(true).setContentTitle(getResources().getString(R.string.app_name)).setSound(alarmSound).setSmallIcon(R.drawable.noti).setChannelId("2").setContentText(message).setPriority(NotificationCompat.PRIORITY_HIGH).setContentIntent(pIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationNum, builder.build());
        // Creating a channel whose id already exists only updates its name and description, so
        // doing this for every message does not add another channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("2", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(message);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // commit writes synchronously, so the increased number is stored before the method returns
        // and the next message reads it.
        SharedPreferences.Editor et = sharedPref.edit();
        et.putInt("notification_num", notificationNum + 1);
        et.commit();
    }


    private void showCancelNotification(String message) {
        SharedPreferences sharedPref = getSharedPreferences(Activity.class.getSimpleName(), Context.MODE_PRIVATE);
        int notificationNum = sharedPref.getInt("notification_num", 0);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(getApplicationContext(), MyRidesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Any cancel or unknown-type message stops the tracking service; stopping a service that
        // is not running has no effect.
        stopService(new Intent(this, TrackerService.class));
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setAutoCancel(true).setContentTitle(getResources().getString(R.string.app_name)).setSound(alarmSound).setSmallIcon(R.drawable.noti).setChannelId("2").setContentText(message).setPriority(NotificationCompat.PRIORITY_HIGH).setContentIntent(pIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationNum, builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("2", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(message);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            notificationManager.createNotificationChannel(notificationChannel);
        }
        SharedPreferences.Editor et = sharedPref.edit();
        et.putInt("notification_num", notificationNum + 1);
        et.commit();
    }

    /**
     * Same steps as the other two helpers, but a tap opens PaymentVerificationActivity, and the
     * intent carries no extras.
     */
    private void showStatusNotification(String message) {
        SharedPreferences sharedPref = getSharedPreferences(Activity.class.getSimpleName(), Context.MODE_PRIVATE);
        int notificationNum = sharedPref.getInt("notification_num", 0);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(getApplicationContext(), PaymentVerificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setAutoCancel(true).setContentTitle(getResources().getString(R.string.app_name)).setSound(alarmSound).setSmallIcon(R.drawable.noti).setChannelId("2").setContentText(message).setPriority(NotificationCompat.PRIORITY_HIGH).setContentIntent(pIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationNum, builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("2", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(message);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            notificationManager.createNotificationChannel(notificationChannel);
        }
        SharedPreferences.Editor et = sharedPref.edit();
        et.putInt("notification_num", notificationNum + 1);
        et.commit();
    }


}
