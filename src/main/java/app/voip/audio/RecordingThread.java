/*
 * Records microphone audio until running is cleared or an exception occurs. Each loop reads 93
 * 16-bit samples, turns them into 186 bytes and sends them to the client's host and port as a type
 * 2 packet. The recorder is stopped and released at the end.
 */
package app.voip.audio;

import android.media.AudioRecord;

import callbacks.AudioSink;

public final class RecordingThread extends Thread {
   public volatile boolean running;
   public AudioRecord recorder;
   public AudioSink sink;

   public final void run() {
      AudioRecord record = this.recorder;
      record.startRecording();

      while(this.running) {
         try {
            short[] samples = new short[93];
            record.read(samples, 0, 93);
            byte[] bytes = new byte[93 * 2];
            int sampleIndex = 0;

            // Split each 16-bit sample into little-endian bytes
            int byteIndex;
            // byteIndex advances twice per sample, low byte first. Sample 0x1234 becomes 0x34,
            // 0x12, and sample -2 becomes 0xFE, 0xFF.
            for(byteIndex = 0; sampleIndex != 93; ++byteIndex) {
               bytes[byteIndex] = (byte)(samples[sampleIndex] & 255);
               ++byteIndex;
               bytes[byteIndex] = (byte)((samples[sampleIndex] & '\uff00') >> 8);
               ++sampleIndex;
            }

            VoipClient client = (VoipClient)this.sink.client;
            byte[] packet = VoipClient.buildPacket(client, 2, bytes);
            client.socketHolder.send(packet, client.host, client.port);
         } catch (Exception e) {
            this.running = false;
         }
      }

      record.stop();
      record.release();
   }
}
