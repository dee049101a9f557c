/*
 * Builds and starts the audio threads at most once. start is synchronized and sets started first,
 * so a second call from either entry point returns at once. The recorder and player fields then
 * hold the two threads.
 */
package threads;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import app.voip.audio.PlaybackThread;
import app.voip.audio.RecordingThread;

import callbacks.AudioSink;

import queues.AudioQueue;

// The call's recording and playback threads: one pair, started by whichever of start and startAudio comes first.
public final class ThreadHolder {
   /**
    * At 8000 samples per second, mono 16-bit PCM is 16000 bytes per second in each direction.
    */
   public static final int SAMPLE_RATE = 8000;
   public final int kind;
   public AudioSink sink;
   public Object recorder;
   public Object player;
   public boolean started;

   public ThreadHolder(int kind) {
      this.kind = kind;
   }

   // Once the user accepted the call.
   public final synchronized void start() {
      if (this.started) {
         return;
      }
      this.started = true;
      RecordingThread recordingThread = new RecordingThread();
      recordingThread.recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
            AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
      // sink is copied when start runs, so it must be set beforehand; a later change does not
      // reach the recording thread.
      recordingThread.sink = this.sink;
      PlaybackThread playbackThread = new PlaybackThread();
      playbackThread.track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
            AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM);
      playbackThread.queue = new AudioQueue();
      // Set before start() so each flag is already true when its thread begins.
      recordingThread.running = true;
      playbackThread.running = true;
      this.recorder = recordingThread;
      this.player = playbackThread;
      recordingThread.start();
      playbackThread.start();
   }

   // When the peer reports the call connected.
   public final void startAudio() {
      start();
   }
}
