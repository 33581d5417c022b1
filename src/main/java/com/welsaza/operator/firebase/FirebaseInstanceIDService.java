/*
 * Receives each new Firebase messaging token and stores it as the device token through
 * SharedPrefManager; it extends the app's message handler, so it also handles incoming messages.
 */
package com.welsaza.operator.firebase;

import com.welsaza.operator.SharedPrefManager;

public class FirebaseInstanceIDService extends FirebaseMessagingService {
    private static final String reg_token = "REG_TOKEN";

    @Override
    public void onNewToken(String newToken) {
        registerToken(newToken);
    }



    private void registerToken(String newToken) {

        SharedPrefManager.getInstance(getApplicationContext())
                .saveDeviceToken(newToken);

    }
}
