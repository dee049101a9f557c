/*
 * Launches MainActivity under Robolectric and drives it only through its message channels. The
 * helper call sends a method to a channel's handler and returns the answer, while the messenger's
 * sent list records what the app pushed to Dart. One test walks every channel and shadows the
 * platform service each one reads. The others check the tablet answer under a large-screen
 * qualifier, and how notification data in launch and new intents reaches both push channels.
 */
package com.zenrilio.codeblue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import messaging.Messenger;
import sound.SoundPlayerHandler;

/** Starts the app in its host: Robolectric launches MainActivity from the manifest and the test plays the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Reaches through the activity's engine and executor to the shared Messenger; the tests read
     * its handlers map and sent list directly.
     */
    static Messenger messenger(MainActivity activity) {
        return activity.engine.executor.messenger;
    }

    /**
     * Channel names take the plugin:oryx: prefix, and every call passes null arguments.
     */
    static Object call(MainActivity activity, String channel, String method) {
        return messenger(activity).send("plugin:oryx:" + channel, method, null);
    }

    @Test
    public void eachChannelAnswersItsMethod() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nine handlers, one for each channel this test calls below.
        assertEquals(9, messenger(activity).handlers.size());

        // A launch without notification data sends nothing to Dart.
        assertTrue(messenger(activity).sent.isEmpty());
        Object token = call(activity, "push_notification", "getToken");
        // The token stays the same across calls on one channel and differs between the two push
        // channels.
        assertEquals(token, call(activity, "push_notification", "getToken"));
        assertNotEquals(token, call(activity, "huawei_push_notification", "getToken"));

        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", call(activity, "connectivity", "check"));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network the answer falls back to none.
        assertEquals("none", call(activity, "connectivity", "check"));

        call(activity, "device_settings", "openSettings");
        // openSettings must start the app-details settings screen, with this app's own package
        // URI.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zenrilio.codeblue", settings.getDataString());

        assertEquals(false, call(activity, "google_apis", "isAvailable"));
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        // Installing a package named com.huawei.hwid is enough to make huawei_id answer true.
        shadowOf(activity.getPackageManager()).installPackage(hmsCore);
        assertEquals(true, call(activity, "huawei_id", "isAvailable"));

        activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Robolectric's MediaPlayer rejects a data source it has no info for, so the default
        // notification sound is registered as 1000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The handler is taken from the map so the test can read its ringtone, which play starts
        // and stop ends.
        SoundPlayerHandler sound = (SoundPlayerHandler) messenger(activity).handlers.get("plugin:oryx:sound_player");
        call(activity, "sound_player", "play");
        assertTrue(sound.ringtone.isPlaying());
        call(activity, "sound_player", "stop");
        assertFalse(sound.ringtone.isPlaying());

        Map<?, ?> config = (Map<?, ?>) call(activity, "rx_app_config", "getConfig");
        // These are the same host and environment that the application reads at start.
        assertEquals("127.0.0.1", config.get("host"));
        assertEquals("development", config.get("environment"));
        assertEquals(false, call(activity, "smart_vid_tablet", "isTablet"));
        assertNull(call(activity, "smart_vid_tablet", "unknown"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aLargeScreenIsATablet() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(true, call(activity, "smart_vid_tablet", "isTablet"));
    }

    @Test
    public void notificationTapsReachBothPushChannels() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "Hello");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("NOTIFICATION", bundle);
        // The NOTIFICATION bundle rides on the launch intent, and setup delivers it during the
        // first start.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Messenger messenger = messenger(controller.get());
        Map<String, Object> data = Collections.singletonMap("title", "Hello");
        // The bundle reaches Dart as a plain map, sent as onLaunch first on push_notification and
        // then on huawei_push_notification.
        assertArrayEquals(new Object[]{"plugin:oryx:push_notification", "onLaunch", data}, messenger.sent.get(0));
        assertArrayEquals(new Object[]{"plugin:oryx:huawei_push_notification", "onLaunch", data}, messenger.sent.get(1));

        controller.newIntent(new Intent());
        // A new intent without the bundle sends nothing more.
        assertEquals(2, messenger.sent.size());
        controller.newIntent(intent);
        // The same bundle in a later intent goes out as onResume, again to both channels in the
        // same order.
        assertArrayEquals(new Object[]{"plugin:oryx:push_notification", "onResume", data}, messenger.sent.get(2));
        assertArrayEquals(new Object[]{"plugin:oryx:huawei_push_notification", "onResume", data}, messenger.sent.get(3));
    }
}
