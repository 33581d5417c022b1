/*
 * Receives incoming SMS broadcasts, rebuilds each message from the raw PDU extras and hands the
 * body of messages from two fixed sender ids to OtpActivity.receivedSms. Exceptions thrown while
 * reading the messages are caught and logged, so the receiver returns normally.
 */
package com.welsaza.operator.broadcastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.welsaza.operator.activities.others.OtpActivity;

public class IncomingSMSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                // Each entry in "pdus" holds the bytes of one message part, so a long SMS arrives
                // as several parts and each part is checked on its own.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                for (int i = 0; i < pdusObj.length; i++)
                {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();
                    // Only these two exact sender ids pass, and the comparison is case sensitive.
                    if (phoneNumber.equals("BH-AYUHTH") || phoneNumber.equals("BT-AYUHTH")) {
                        new OtpActivity().receivedSms(message);
                        getsms(message);
                    }
                }
            }
        } catch (Exception e) {
            Log.i("broadcastexception",e.getMessage());
            e.printStackTrace();

        }

    }

    private void getsms(String message) {


    }
}
