// Stand-in for Firebase's FirebaseMessagingService: the service push messages and new tokens reach.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    /** onMessageReceived */
    public void a(c message) {
    }

    /** onNewToken */
    public void a(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
