// Stand-in for the SmsVerifyCatcher library (com.stfalcon.smsverifycatcher), written for this app
// from its callers; it is not that library's code.
package com.stfalcon.smsverifycatcher;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands the body of each incoming SMS to a listener while the activity is started.
 * The activity forwards onStart, onStop and onRequestPermissionsResult to it.
 */
public class SmsVerifyCatcher {

    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private static final int PERMISSION_REQUEST_CODE = 0x5a5;
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS};

    private final Activity activity;
    private final OnSmsCatchListener<String> onSmsCatchListener;
    private BroadcastReceiver smsReceiver;
    private boolean permissionAsked;

    public SmsVerifyCatcher(Activity activity, OnSmsCatchListener<String> onSmsCatchListener) {
        this.activity = activity;
        this.onSmsCatchListener = onSmsCatchListener;
    }

    /** Starts listening, asking for the SMS permissions first (once) when they are missing. */
    public void onStart() {
        if (hasPermissions()) {
            registerReceiver();
        } else if (!permissionAsked) {
            permissionAsked = true;
            ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
    }

    /** Stops listening. */
    public void onStop() {
        if (smsReceiver != null) {
            try {
                activity.unregisterReceiver(smsReceiver);
            } catch (IllegalArgumentException e) {
                // was not registered
            }
            smsReceiver = null;
        }
    }

    /** Starts listening once the SMS permission has been granted. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE || permissions == null || grantResults == null) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.RECEIVE_SMS.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                registerReceiver();
                return;
            }
        }
    }

    private boolean hasPermissions() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void registerReceiver() {
        if (smsReceiver != null) {
            return;
        }
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleSms(intent);
            }
        };
        IntentFilter filter = new IntentFilter(SMS_RECEIVED);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
        if (Build.VERSION.SDK_INT >= 33) {
            // The telephony stack sends this broadcast from outside the app.
            activity.registerReceiver(smsReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(smsReceiver, filter);
        }
    }

    /** Joins the parts of each sender's message and hands every message body to the listener. */
    private void handleSms(Intent intent) {
        if (intent == null || !SMS_RECEIVED.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Object[] pdus = (Object[]) extras.get("pdus");
        if (pdus == null) {
            return;
        }
        String format = extras.getString("format");
        Map<String, StringBuilder> bodies = new LinkedHashMap<String, StringBuilder>();
        for (Object pdu : pdus) {
            if (!(pdu instanceof byte[])) {
                continue;
            }
            SmsMessage message;
            if (Build.VERSION.SDK_INT >= 23) {
                message = SmsMessage.createFromPdu((byte[]) pdu, format);
            } else {
                message = SmsMessage.createFromPdu((byte[]) pdu);
            }
            if (message == null || message.getMessageBody() == null) {
                continue;
            }
            String sender = String.valueOf(message.getOriginatingAddress());
            StringBuilder body = bodies.get(sender);
            if (body == null) {
                body = new StringBuilder();
                bodies.put(sender, body);
            }
            body.append(message.getMessageBody());
        }
        if (onSmsCatchListener == null) {
            return;
        }
        for (StringBuilder body : bodies.values()) {
            onSmsCatchListener.onSmsCatch(body.toString());
        }
    }
}
