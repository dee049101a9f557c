/*
 * Plays received audio chunks on an AudioTrack until running is cleared or an exception occurs.
 * After that it clears the queue, stops the track and releases it.
 */
package app.voip.audio;

import android.media.AudioTrack;

import queues.AudioQueue;

public final class PlaybackThread extends Thread {
   public volatile boolean running;
   public AudioTrack track;
   public AudioQueue queue;
   public boolean buffering;
   public int pendingCount;

   public final void run() {
      AudioQueue audioQueue = this.queue;
      AudioTrack audioTrack = this.track;
      audioTrack.play();

      while(this.running) {
         try {
            // Chunks are only taken while buffering is true, which VoipClient sets once more than
            // 10 are pending. pendingCount changes under this thread's monitor, the same one
            // VoipClient locks.
            if (this.buffering && !audioQueue.isEmpty()) {
               byte[] chunk = (byte[])audioQueue.remove();
               if (chunk != null) {
                  audioTrack.write(chunk, 0, chunk.length);
               }

               synchronized(this) {
                  --this.pendingCount;
               }
            }
         } catch (Exception e) {
            this.running = false;
         }
      }

      audioQueue.clear();
      audioTrack.stop();
      audioTrack.release();
   }
}
