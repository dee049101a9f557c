/*
 * Hosts the engine and connects it to native code. configureEngine registers plugins only when the
 * engine did not come from the host. It then binds each named channel on the engine's messenger to
 * a handler object. Contexts, this activity, and some channels and handlers go into static fields
 * on the handler classes, where the handlers read them. A "NOTIFICATION" bundle in the launch
 * intent or in a later intent goes to both notification handlers, with a flag saying whether it
 * came at launch.
 */
package com.zenrilio.codeblue;

import host.EngineActivity;
import host.EngineDelegate;

import config.AppConfigHandler;

import engine.Engine;

import executor.MessageExecutor;

import startup.StartupInitializer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import channel.PluginChannel;

import push.PushChannelHandler;

import services.ServicesChannelHandler;

import registrant.PluginRegistrant;

import device.DeviceChannelHandler;

public class MainActivity extends EngineActivity {
    @Override
    public final void configureEngine(Engine flutterEngine) {
        EngineDelegate delegate = this.delegate;
        // Registration runs when there is no delegate, or when the delegate's settings do not mark
        // the engine as supplied by the host.
        if (delegate == null || !delegate.settings.engineFromHost) {
            PluginRegistrant.registerAll(flutterEngine);
        }
        MessageExecutor executor = flutterEngine.executor;
        // The channel and activity are stored statically before the handler exists, and the
        // channel is only given its handler two steps later.
        PushChannelHandler.pushChannel = new PluginChannel(executor.messenger, "plugin:oryx:push_notification");
        PushChannelHandler.activity = this;
        StartupInitializer.initialize(getBaseContext());
        // The same instance is kept in the static field and set on the channel, so code reaching
        // it through the class sees the bound handler.
        PushChannelHandler pushHandler = PushChannelHandler.pushHandler = new PushChannelHandler(20);
        PushChannelHandler.pushChannel.setHandler(pushHandler);
        sound.SoundPlayerHandler soundPlayerHandler = new sound.SoundPlayerHandler(getBaseContext());
        new PluginChannel(executor.messenger, "plugin:oryx:sound_player").setHandler(soundPlayerHandler);
        // Static context fields are filled before each handler is created and bound, so a call
        // arriving on the channel can find them.
        DeviceChannelHandler.deviceSettingsContext = getBaseContext();
        PluginChannel deviceSettingsChannel = new PluginChannel(executor.messenger, "plugin:oryx:device_settings");
        DeviceChannelHandler deviceSettingsHandler = new DeviceChannelHandler(19);
        deviceSettingsChannel.setHandler(deviceSettingsHandler);
        PushChannelHandler.context = getBaseContext();
        PluginChannel connectivityChannel = new PluginChannel(executor.messenger, "plugin:oryx:connectivity");
        // The same handler classes serve several channels, each built with its own integer
        // argument; keep each channel paired with its argument when editing.
        PushChannelHandler connectivityHandler = new PushChannelHandler(19);
        connectivityChannel.setHandler(connectivityHandler);
        AppConfigHandler appConfigHandler = new AppConfigHandler();
        new PluginChannel(executor.messenger, "plugin:oryx:rx_app_config").setHandler(appConfigHandler);
        ServicesChannelHandler.huaweiIdContext = getBaseContext();
        PluginChannel huaweiIdChannel = new PluginChannel(executor.messenger, "plugin:oryx:huawei_id");
        ServicesChannelHandler huaweiIdHandler = new ServicesChannelHandler(21);
        huaweiIdChannel.setHandler(huaweiIdHandler);
        DeviceChannelHandler.huaweiPushContext = getBaseContext();
        DeviceChannelHandler.activity = this;
        PluginChannel huaweiPushChannel = new PluginChannel(executor.messenger, "plugin:oryx:huawei_push_notification");
        DeviceChannelHandler.huaweiPushChannel = huaweiPushChannel;
        // As with the push channel, both the channel and its handler are kept in static fields of
        // DeviceChannelHandler.
        huaweiPushChannel.setHandler(DeviceChannelHandler.huaweiPushHandler = new DeviceChannelHandler(21));
        ServicesChannelHandler.activity = this;
        PluginChannel googleApisChannel = new PluginChannel(executor.messenger, "plugin:oryx:google_apis");
        ServicesChannelHandler googleApisHandler = new ServicesChannelHandler(20);
        googleApisChannel.setHandler(googleApisHandler);
        tablet.TabletVideoHandler tabletVideoHandler = new tablet.TabletVideoHandler();
        new PluginChannel(executor.messenger, "plugin:oryx:smart_vid_tablet").setHandler(tabletVideoHandler);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Startup", "oncreate");
        Intent data = getIntent();
        if (data != null) {
            data.getExtras();
            Bundle bundle = data.getBundleExtra("NOTIFICATION");
            if (bundle != null) {
                Log.e("Startup", "bundle is not empty");
                boolean fromLaunch = true;
                // True here marks a notification that started the activity; onNewIntent passes
                // false for one delivered while it was already running.
                PushChannelHandler.handleNotification(fromLaunch, bundle);
                DeviceChannelHandler.handleNotification(fromLaunch, bundle);
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getBundleExtra("NOTIFICATION");
        if (bundle != null) {
            boolean fromLaunch = false;
            PushChannelHandler.handleNotification(fromLaunch, bundle);
            DeviceChannelHandler.handleNotification(fromLaunch, bundle);
        }
    }
}
