/*
 * Turns a call broadcast into the full-screen incoming call screen. It copies the type, uuid,
 * mobileNumber, name, ipAddress and port extras into an explicit intent for IncomingCallActivity;
 * a missing port becomes 0.
 */
package com.zenrilio.codeblue.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IncomingCallReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i("Voip", "onReceive - fired");
        Intent intent2 = new Intent(context, IncomingCallActivity.class);
        intent2.putExtra("type", intent.getStringExtra("type"));
        intent2.putExtra("uuid", intent.getStringExtra("uuid"));
        intent2.putExtra("mobileNumber", intent.getStringExtra("mobileNumber"));
        intent2.putExtra("name", intent.getStringExtra("name"));
        intent2.putExtra("ipAddress", intent.getStringExtra("ipAddress"));
        intent2.putExtra("port", intent.getIntExtra("port", 0));
        // NEW_TASK is needed because a receiver's context is not an activity. EXCLUDE_FROM_RECENTS
        // keeps the call screen out of the recent-apps list.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent2);
    }
}
