/*
 * Shows an incoming VoIP call, and its lifetime is the call's. onCreate builds a VoipClient,
 * connects it with the call's uuid, wakes the screen over the lock screen, and wires the decline,
 * end and accept buttons. onStart rings and animates the connecting dots, but only once. Accepting
 * goes through a permission result that tells the client "accepted", starts its audio threads and
 * starts the duration timer. endCall and onDestroy undo this state: timers, ringtone, wake lock,
 * socket and audio threads.
 */
package com.zenrilio.codeblue.voip;

import threads.ThreadHolder;

import net.SocketWrapper;

import com.zenrilio.codeblue.R;

import app.voip.audio.VoipClient;
import app.voip.audio.PlaybackThread;
import app.voip.audio.RecordingThread;
import app.voip.audio.DeviceUtils;
import app.voip.audio.DotsTimerTask;
import voice.CallButtonListener;
import voice.CallDurationTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.DatagramSocket;
import java.util.Timer;

public class IncomingCallActivity extends Activity {

    /**
     * Links to this screen through its callActivity field, set right after it is built.
     */
    public VoipClient controller;
    public String callUuid;
    public TextView statusText;
    public TextView nameText;
    public TextView timerText;
    public RelativeLayout connectingLayout;
    public RelativeLayout callLayout;
    public ImageButton declineButton;
    public ImageButton acceptButton;
    public ImageButton endButton;
    public String callerName;
    public Timer connectingTimer;
    public DotsTimerTask connectingTask;
    public Timer callTimer;
    public CallDurationTask durationTask;

    public Ringtone ringtone;

    public PowerManager.WakeLock wakeLock;

    /**
     * Guards onStart so the ringtone and dots timer start only once per instance.
     */
    public boolean started;

    public static final int DEFAULT_FLAG = 0;

    /**
     * Ends the call from this screen. It silences the ringtone, cancels both timers and, if asked,
     * reports state -1 "rejected" to the client. It then shows "Disconnecting..." and, about a
     * second later, "Disconnected". It finishes the activity after two seconds, and onDestroy then
     * frees the socket and threads.
     */
    public final void endCall(boolean sendRejected) {
        ringtone.stop();
        if (this.connectingTimer != null) {
            this.connectingTimer.cancel();
        }
        if (this.callTimer != null) {
            this.callTimer.cancel();
        }

        if (sendRejected) {
            this.controller.notifyState(-1, "rejected");
        }

        this.statusText.setText("Disconnecting...");
        this.statusText.postDelayed(() -> this.statusText.setText("Disconnected"), 1000);
        this.statusText.postDelayed(this::finish, 2000);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_incoming_call);
        try {
            VoipClient client = new VoipClient();
            this.controller = client;
            client.callActivity = this;
        } catch (Exception e) {
            finish();
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // A call already in progress on the device wins: this screen closes at once, before it
        // connects or rings.
        if (audioManager.getMode() == AudioManager.MODE_IN_CALL) {
            finish();
            return;
        }
        Intent intent = getIntent();
        intent.getStringExtra("type");
        this.callUuid = intent.getStringExtra("uuid");
        intent.getStringExtra("mobileNumber");
        this.callerName = intent.getStringExtra("name");
        intent.getStringExtra("ipAddress");
        intent.getIntExtra("port", 0);
        try {
            // Connecting is tied to the call's uuid; if it throws, the screen closes before it
            // takes any wake lock or view.
            this.controller.connect(this.callUuid);
        } catch (Exception e2) {
            finish();
            return;
        }

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, "demoapp:IncomingCall");
        // A timed lock of 5 * 60 * 1000 = 300000 ms, so the screen cannot stay forced on past five
        // minutes even if onDestroy never releases it.
        wakeLock.acquire(5 * 60 * 1000L);

        // On API 27 and later the DeviceUtils helpers handle showing over the lock screen and
        // turning the screen on; older versions use the window flags below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            DeviceUtils.showOverLockScreen(this);
            DeviceUtils.turnScreenOn(this);
        } else {
            this.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            );
        }

        this.statusText = findViewById(R.id.status_text);
        this.nameText = findViewById(R.id.name_text);
        this.timerText = findViewById(R.id.timer_text);
        this.connectingLayout = findViewById(R.id.ongoing_layout);
        this.callLayout = findViewById(R.id.ringing_layout);
        this.declineButton = findViewById(R.id.decline_button);
        this.acceptButton = findViewById(R.id.accept_button);
        this.endButton = findViewById(R.id.end_button);
        this.connectingTimer = new Timer();
        this.connectingTask = new DotsTimerTask(this);
        this.callTimer = new Timer();
        this.durationTask = new CallDurationTask(this, this.timerText);
        // The screen opens with the ringing layout shown and the other layout hidden.
        this.connectingLayout.setVisibility(View.INVISIBLE);
        this.callLayout.setVisibility(View.VISIBLE);
        this.statusText.setText("Connecting...");
        this.nameText.setText(this.callerName);
        this.timerText.setText("00:00");

        this.ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        
        // The int tells the shared listener class which button it serves: 0 decline, 1 end, 2
        // accept.
        this.declineButton.setOnClickListener(new CallButtonListener(this, 0));
        this.endButton.setOnClickListener(new CallButtonListener(this, 1));
        this.acceptButton.setOnClickListener(new CallButtonListener(this, 2));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Rings and starts the dots at the first start only.
        if (this.started) {
            return;
        }
        this.started = true;
        ringtone.play();
        // The first dot tick comes after 500 ms, then one every 750 ms. A TimerTask can be
        // scheduled only once, so the started guard also keeps a second onStart from throwing
        // IllegalStateException here.
        this.connectingTimer.scheduleAtFixedRate(this.connectingTask, 500L, 750L);
    }

    @Override
    public final void onDestroy() {
        Log.i("Voip", "ondestroy");
        
        // Shutdown order: release the wake lock, then close the UDP socket and clear its holder.
        // Next, clear the running flags on the recording and playback threads so their loops can
        // stop, and drop the thread references. Last, cancel the timers and stop any ringtone.
        PowerManager.WakeLock wakeLock2 = this.wakeLock;
        if (wakeLock2 != null) {
            wakeLock2.release();
        }
        VoipClient client = this.controller;
        if (client != null) {
            SocketWrapper socketWrapper = client.socketHolder;
            if (socketWrapper != null) {
                // Marked closed before the socket itself is closed, so anything that checks the
                // flag stops using the socket.
                socketWrapper.open = false;
                DatagramSocket datagramSocket = (DatagramSocket) socketWrapper.socket;
                if (datagramSocket != null) {
                    datagramSocket.close();
                    socketWrapper.socket = null;
                }
                client.socketHolder = null;
            }
            ThreadHolder threadHolder = client.threads;
            if (threadHolder != null) {
                RecordingThread recordingThread = (RecordingThread) threadHolder.recorder;
                if (recordingThread != null) {
                    recordingThread.running = false;
                }
                PlaybackThread playbackThread = (PlaybackThread) threadHolder.player;
                if (playbackThread != null) {
                    playbackThread.running = false;
                }
                threadHolder.recorder = null;
                threadHolder.player = null;
                this.controller.threads = null;
            }
        }
        Timer connectingTimer2 = this.connectingTimer;
        if (connectingTimer2 != null) {
            connectingTimer2.cancel();
        }
        if (this.callTimer != null) {
            this.callTimer.cancel();
        }

        // A screen that finished in onCreate has no ringtone.
        if (this.ringtone != null) {
            this.ringtone.stop();
        }

        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 198 is handled here; results for any other request are ignored.
        if (requestCode != 198) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, counts as a denial and
        // rejects the call.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.controller.notifyState(1, "accepted");
            this.controller.threads.start();
            this.statusText.setText("Connected");
            // The duration display updates once a second, starting one second after the call
            // connects.
            this.callTimer.scheduleAtFixedRate(this.durationTask, 1000L, 1000L);
            return;
        }
        endCall(true);
    }
}
