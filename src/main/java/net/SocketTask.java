/*
 * A single Runnable that does one of three jobs, picked by kind, casting target to the type that
 * job needs.
 */
package net;

import app.voip.audio.DotsTimerTask;
import app.voip.audio.VoipClient;

import com.zenrilio.codeblue.voip.IncomingCallActivity;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * 0: the receive loop of a SocketWrapper. 1: shows the connecting dots of a DotsTimerTask. 2: ends
 * the call on the screen after the peer hung up.
 */
public final class SocketTask implements Runnable {
   public final int kind;
   public final Object target;

   public SocketTask(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   public final void run() {
      switch(this.kind) {
      case 0:
         SocketWrapper wrapper = (SocketWrapper)this.target;
         DatagramSocket socket = (DatagramSocket)wrapper.socket;
         byte[] buffer = new byte[4096];
         try {
            // The flag is checked only between packets. A receive blocked on the socket returns
            // only when a packet arrives or the socket is closed; closing throws, which ends the
            // loop.
            while(wrapper.open) {
               DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
               socket.receive(packet);
               ((VoipClient)wrapper.client).onDataReceived(packet.getData(), packet.getLength());
            }
         } catch (IOException e) {
            // The socket was closed: the call is over.
         }
         break;
      case 1:
         DotsTimerTask task = (DotsTimerTask)this.target;
         task.activity.statusText.setText("Connecting" + task.dots);
         break;
      default:
         ((IncomingCallActivity)this.target).endCall(false);
         break;
      }
   }
}
