/*
 * Delivers push intents to the FCM and HMS messaging services the way Android starts a service,
 * then checks where each one ends up. A call opens IncomingCallActivity. A plain message posts a
 * notification while no activity has started. Once MainActivity is running, the data goes to Dart
 * on that provider's channel instead. The last test checks that a new token is posted to a local
 * mobile service on port 8080.
 */
package push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.zenrilio.codeblue.MainActivity;
import com.zenrilio.codeblue.firebase.VoipFirebaseMessagingService;
import com.zenrilio.codeblue.huawei.HuaweiPushMessagingService;
import com.zenrilio.codeblue.voip.IncomingCallActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import lifecycle.ActivityLifecycleTracker;
import messaging.Messenger;
import mobileservice.MobileService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages as the host starts the services with them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    Application app;

    @Before
    public void setUp() {
        // startedCount is static, so a MainActivity started in one test would otherwise still
        // count in the next.
        app = RuntimeEnvironment.getApplication();
        // A new process: no activity has started yet.
        ActivityLifecycleTracker.startedCount = 0;
    }

    void deliver(Class<? extends Service> service, Intent message) {
        // Calls create and then startCommand with flags 0 and start id 1. Idling the main looper
        // then runs any work the service posted.
        Robolectric.buildService(service, message).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent call() {
        // The port travels as the string 3478, yet the call screen must receive it as an int.
        return new Intent().putExtra("uuid", "6f1c2a9e-0b7d").putExtra("name", "Alice").putExtra("type", "call").putExtra("port", "3478");
    }

    void assertCallScreenStarted() {
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("Alice", screen.getStringExtra("name"));
        assertEquals(3478, screen.getIntExtra("port", 0));
    }

    @Test
    public void fcmMessagesBecomeCallsNotificationsOrDartMessages() {
        deliver(VoipFirebaseMessagingService.class, call());
        assertCallScreenStarted();

        // Beside title and body, the message carries the transport's own keys, and the tap's
        // NOTIFICATION bundle must keep only title and body.
        Intent message = new Intent().putExtra("title", "Hi").putExtra("body", "There").putExtra("google.sent_time", "1")
                .putExtra("gcm.n.e", "1").putExtra("from", "x").putExtra("message_type", "gcm").putExtra("collapse_key", "k");
        deliver(VoipFirebaseMessagingService.class, message);
        // With no activity started, the message becomes a notification whose tap opens
        // MainActivity.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Hi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("There", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        Bundle data = tap.getBundleExtra("NOTIFICATION");
        assertEquals(Set.of("title", "body"), data.keySet());

        // Once MainActivity is set up, a message is sent to Dart as onMessage on
        // push_notification, as the first entry in sent.
        Messenger messenger = Robolectric.buildActivity(MainActivity.class).setup().get().engine.executor.messenger;
        deliver(VoipFirebaseMessagingService.class, new Intent().putExtra("title", "Hi"));
        assertArrayEquals(new Object[]{"plugin:oryx:push_notification", "onMessage", Collections.singletonMap("title", "Hi")}, messenger.sent.get(0));
    }

    @Test
    public void hmsMessagesTakeTheSameWays() {
        deliver(HuaweiPushMessagingService.class, call());
        assertCallScreenStarted();

        deliver(HuaweiPushMessagingService.class, new Intent().putExtra("title", "Hi"));
        // Exactly one notification is posted while no activity has started.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());

        Messenger messenger = Robolectric.buildActivity(MainActivity.class).setup().get().engine.executor.messenger;
        deliver(HuaweiPushMessagingService.class, new Intent().putExtra("title", "Hi"));
        // HMS messages use the huawei_push_notification channel.
        assertArrayEquals(new Object[]{"plugin:oryx:huawei_push_notification", "onMessage", Collections.singletonMap("title", "Hi")}, messenger.sent.get(0));
    }

    @Test
    public void aNewTokenIsRegisteredWithTheMobileService() throws Exception {
        // Listens on 8080, the port of the app's configured endpoint, and finally stops it even
        // when an assertion fails.
        MobileService mobileService = MobileService.start(8080);
        try {
            // The device id expected below comes from ANDROID_ID, which is set here.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
            Robolectric.buildService(VoipFirebaseMessagingService.class).create().get().onNewToken("token-1");
            // The registration may arrive after onNewToken returns, so the test polls for up to 5
            // s.
            for (int i = 0; i < 50 && mobileService.registrations.isEmpty(); i++) {
                Thread.sleep(100);
            }
            Map<String, String> expected = new HashMap<>();
            expected.put("deviceId", "device-1");
            expected.put("token", "token-1");
            expected.put("packageName", "com.zenrilio.codeblue");
            // Expects exactly one registration, holding the device id, the token and the app's
            // package name.
            assertEquals(Collections.singletonList(expected), mobileService.registrations);
        } finally {
            mobileService.stop();
        }
    }
}
