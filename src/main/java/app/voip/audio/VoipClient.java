package app.voip.audio;

import threads.ThreadHolder;

import android.app.Activity;
import android.util.Log;

import com.zenrilio.codeblue.ZenriLioApplication;
import com.zenrilio.codeblue.voip.IncomingCallActivity;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;

import net.SocketTask;
import net.SocketWrapper;

import callbacks.AudioSink;

public final class VoipClient {
   public final String host;
   public final int port;
   public byte[] session;
   public SocketWrapper socketHolder;
   public IncomingCallActivity callActivity;
   public ThreadHolder threads;
   public final byte[] trailer = "\r\n\u000b\n".getBytes();

   public VoipClient() throws SocketException {
      AudioSink audioSink = new AudioSink(4, this);
      this.host = ZenriLioApplication.instance.host;
      this.port = 3478;
      SocketWrapper wrapper = new SocketWrapper(0);
      wrapper.client = this;
      wrapper.socket = new DatagramSocket(null);
      this.socketHolder = wrapper;
      ThreadHolder holder = new ThreadHolder(1);
      holder.sink = audioSink;
      this.threads = holder;
   }

   // Packet layout: 10-byte header, 4-byte little-endian type, body, trailer
   public static byte[] buildPacket(VoipClient client, int type, byte[] body) {
      byte[] typeBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(type).array();
      byte[] packet = new byte[client.trailer.length + body.length + 14];
      System.arraycopy(client.session, 0, packet, 0, 10);
      System.arraycopy(typeBytes, 0, packet, 10, typeBytes.length);
      System.arraycopy(body, 0, packet, 14, body.length);
      System.arraycopy(client.trailer, 0, packet, body.length + 14, client.trailer.length);
      return packet;
   }

   public final void onDataReceived(byte[] data, int length) {
      Packet packet;
      try {
         int parsedType = ByteBuffer.wrap(Arrays.copyOfRange(data, 10, 14)).order(ByteOrder.LITTLE_ENDIAN).getInt();
         byte[] parsedBody = Arrays.copyOfRange(data, 14, length - this.trailer.length);
         packet = new Packet();
         packet.type = parsedType;
         packet.payload = parsedBody;
      } catch (Exception e) {
         e.printStackTrace();
         packet = null;
      }
      if (packet == null) {
         return;
      }

      int type = packet.type;
      byte[] body = (byte[])packet.payload;
      if (type == 0) {
         Log.i("Audio", "didReceiveData: ".concat(new String(body)));
      } else if (type == -1) {
         SocketWrapper wrapper = this.socketHolder;
         wrapper.open = false;
         DatagramSocket socket = (DatagramSocket)wrapper.socket;
         if (socket != null) {
            socket.close();
            wrapper.socket = null;
         }
         ThreadHolder holder = this.threads;
         RecordingThread recorder = (RecordingThread)holder.recorder;
         if (recorder != null) {
            recorder.running = false;
         }
         PlaybackThread player = (PlaybackThread)holder.player;
         if (player != null) {
            player.running = false;
         }
         holder.recorder = null;
         holder.player = null;
         Activity activity = this.callActivity;
         activity.runOnUiThread(new SocketTask(2, activity));
      } else if (type == 1) {
         Activity activity = this.callActivity;
         if ("connected" == "disconnected") {
            activity.runOnUiThread(new SocketTask(2, activity));
         }
         this.threads.startAudio();
      } else if (type == 2) {
         PlaybackThread player = (PlaybackThread)this.threads.player;
         player.queue.add(body);
         synchronized(player) {
            int pending = player.pendingCount;
            if (pending > 10) {
               player.buffering = true;
            } else {
               player.buffering = false;
            }
            player.pendingCount = pending + 1;
         }
      } else if (type == this.port) {
         Log.i("Audio", "didReceiveData: ".concat(new String(body)));
      }
   }

   public final void connect(String session) throws Exception {
      UUID.randomUUID();
      this.session = session.getBytes();
      this.socketHolder.prepare();

      try {
         SocketWrapper wrapper = this.socketHolder;
         wrapper.open = true;
         new Thread(new SocketTask(0, wrapper)).start();
      } catch (Exception e) {
         this.notifyState(-1, "error");
         throw new Exception("");
      }

      this.notifyState(this.port, "connecting");
   }

   public final void notifyState(int type, String message) {
      Thread thread = new Thread(new CallbackRunnable(this, message, type));

      try {
         thread.start();
         thread.join();
      } catch (InterruptedException e) {
         System.out.println("Interrupt Occurred");
         e.printStackTrace();
      }

   }
}
