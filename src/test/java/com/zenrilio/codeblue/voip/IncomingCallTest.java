/*
 * Plays a whole incoming call over UDP on loopback. setUp starts a relay on port 3478 and opens a
 * caller socket that greets it. ring pushes a call into IncomingCallReceiver and opens the screen
 * that it starts. The tests then accept, decline or deny the microphone, trading typed packets
 * with the screen through the relay. Packets are built by VoipClient.buildPacket over the shared
 * session bytes. tearDown closes the activity, relay and socket after each test, before the next
 * relay starts on the same port.
 */
package com.zenrilio.codeblue.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;

import app.voip.audio.VoipClient;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import relay.VoipRelay;

/** The test plays the caller: a second peer of the call's session on the relay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    /**
     * Its bytes are the session that the caller's packets carry, and ring sends the same text as
     * the call's uuid.
     */
    static final String UUID = "6f1c2a9e-0b7d-4c1e-9a53-2d8e4f7b1c60";
    VoipRelay relay;
    DatagramSocket caller;
    VoipClient callerClient;
    ActivityController<IncomingCallActivity> controller;

    @Before
    public void setUp() throws Exception {
        relay = VoipRelay.start(3478);
        // The device's ringtone, and a microphone that delivers its samples in real time.
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    // Sleeping sizeInShorts / 8 ms paces reads at 8000 samples a second: a read of
                    // 1600 shorts takes 200 ms.
                    Thread.sleep(sizeInShorts / 8);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the reading thread can still see it.
                    Thread.currentThread().interrupt();
                }
                return sizeInShorts;
            }
        });
        // Port 0 picks any free port. The 5 s timeout makes receive throw instead of hanging when
        // the screen sends nothing.
        caller = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        caller.setSoTimeout(5000);
        callerClient = new VoipClient();
        callerClient.session = UUID.getBytes();
        // The relay can learn the caller's address only from a packet the caller sends, so the
        // caller greets it before the screen exists.
        send(0, "hello");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Lets the screen end its ringtone and call threads; the test without a uuid leaves
            // controller null.
            controller.pause().stop().destroy();
        }
        relay.stop();
        caller.close();
    }

    void send(int type, String body) throws Exception {
        byte[] packet = VoipClient.buildPacket(callerClient, type, body.getBytes());
        caller.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), 3478));
    }

    // Skips audio until a packet of the given type comes, and answers its body.
    byte[] receive(int type) throws Exception {
        for (int i = 0; i < 1000; i++) {
            DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
            caller.receive(packet);
            byte[] data = packet.getData();
            // The type is a little-endian int at bytes 10 to 13, and the body runs from byte 14 to
            // four bytes before the end. Up to 1000 packets of other types, such as audio, are
            // skipped.
            if (ByteBuffer.wrap(data, 10, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() == type) {
                return Arrays.copyOfRange(data, 14, packet.getLength() - 4);
            }
        }
        throw new AssertionError("no packet of type " + type);
    }

    IncomingCallActivity ring() throws Exception {
        // The port is put as an int, and the started intent must keep it as an int.
        Intent push = new Intent().putExtra("type", "call").putExtra("uuid", UUID).putExtra("mobileNumber", "5550100")
                .putExtra("name", "Alice").putExtra("ipAddress", "127.0.0.1").putExtra("port", 3478);
        new IncomingCallReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3478, started.getIntExtra("port", 0));
        controller = Robolectric.buildActivity(IncomingCallActivity.class, started).setup();
        IncomingCallActivity activity = controller.get();
        assertEquals("Alice", activity.nameText.getText().toString());
        assertTrue(activity.statusText.getText().toString().startsWith("Connecting"));
        assertTrue(activity.ringtone.isPlaying());
        assertEquals("connecting", new String(receive(3478)));
        return activity;
    }

    static void awaitFinish(IncomingCallActivity activity) throws Exception {
        // Each round gives the call threads 100 ms of real time, then runs main-looper tasks due
        // within the next 100 ms; 50 rounds allow about 5 s.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAcceptedCallCarriesAudioUntilTheCallerHangsUp() throws Exception {
        IncomingCallActivity activity = ring();
        activity.acceptButton.performClick();
        assertFalse(activity.ringtone.isPlaying());
        assertEquals(View.INVISIBLE, activity.callLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.connectingLayout.getVisibility());
        // Robolectric records the permission request but never answers it, so the test calls the
        // result method with code 198 itself.
        assertEquals(198, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(198, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Type 1 carries the accept to the caller, who answers with type 1 too.
        assertEquals("accepted", new String(receive(1)));

        send(1, "connected");
        // Audio arrives as type 2, with a body of 186 bytes once the first 14 and last 4 bytes are
        // cut.
        assertEquals(186, receive(2).length);
        // The player thread is kept now so the test can wait for it after the screen finishes.
        Thread player = (Thread) activity.controller.threads.player;
        send(2, "audio");
        Thread.sleep(1500);
        // Status and timer updates are posted to the main looper, so it must run before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connected", activity.statusText.getText().toString());
        assertNotEquals("00:00", activity.timerText.getText().toString());

        // Type -1 ends the call from either side.
        send(-1, "bye");
        awaitFinish(activity);
        // join waits up to 5 s, and by then the player thread must have ended with the call.
        player.join(5000);
        assertFalse(player.isAlive());
    }

    @Test
    public void declineSendsRejected() throws Exception {
        IncomingCallActivity activity = ring();
        // Sends the screen to the background and back, and the decline must still work after the
        // restart.
        controller.pause().stop().restart().resume();
        activity.declineButton.performClick();
        assertEquals("Disconnecting...", activity.statusText.getText().toString());
        assertEquals("rejected", new String(receive(-1)));
        awaitFinish(activity);
        assertEquals("Disconnected", activity.statusText.getText().toString());
    }

    @Test
    public void aDeniedPermissionEndsTheCall() throws Exception {
        IncomingCallActivity activity = ring();
        activity.acceptButton.performClick();
        // A denied microphone ends the call as a decline does, with rejected under type -1.
        activity.onRequestPermissionsResult(198, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("rejected", new String(receive(-1)));
        awaitFinish(activity);
    }

    @Test
    public void aCallWithoutUuidFinishesTheScreen() {
        // Only create runs: without a uuid the screen finishes in onCreate, and the test destroys
        // it itself.
        ActivityController<IncomingCallActivity> noUuid = Robolectric.buildActivity(IncomingCallActivity.class, new Intent().putExtra("name", "Bob")).create();
        assertTrue(noUuid.get().isFinishing());
        noUuid.destroy();
    }
}
