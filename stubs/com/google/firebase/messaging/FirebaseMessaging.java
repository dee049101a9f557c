// Stands in for Firebase Messaging's token: one token per install, kept in the app's preferences.
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import java.util.UUID;

import startup.StartupInitializer;

public final class FirebaseMessaging {
    public static FirebaseMessaging getInstance() {
        if (StartupInitializer.context == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return new FirebaseMessaging();
    }

    /**
     * Returns the token directly; Firebase's getToken returns a Task.
     */
    public String getToken() {
        SharedPreferences prefs = StartupInitializer.context.getSharedPreferences("fcm", 0);
        if (!prefs.contains("token")) {
            prefs.edit().putString("token", UUID.randomUUID().toString()).commit();
        }
        return prefs.getString("token", null);
    }
}
