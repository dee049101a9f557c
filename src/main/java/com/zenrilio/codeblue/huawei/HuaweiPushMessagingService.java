/*
 * Receives Huawei Mobile Services pushes and passes each message's data map unchanged to a
 * PushCallHandler bound to the HMS platform. The FCM service uses the same handler type.
 */
package com.zenrilio.codeblue.huawei;

import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Map;

import hms.HmsPlatform;

import push.PushCallHandler;

public class HuaweiPushMessagingService extends HmsMessageService {

    public final PushCallHandler dispatcher = new PushCallHandler(HmsPlatform.INSTANCE);

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i("FirebaseMsgService", "onMessageReceived");
        Map<String, String> dataOfMap = remoteMessage.getDataOfMap();
        dispatcher.handle(this, dataOfMap);
    }
}
