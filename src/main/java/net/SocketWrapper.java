/*
 * Holds an untyped socket and client, plus the open flag that the receive loop polls. prepare
 * binds the socket, and send addresses one datagram to a host name and port.
 */
package net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

// The VoIP client's UDP socket; the receive loop (SocketTask 0) runs while it is open.
public final class SocketWrapper {
   public final int kind;
   public Object client;
   public Object socket;
   public boolean open;

   public SocketWrapper(int kind) {
      this.kind = kind;
   }

   // Binds the socket to a free local port unless it is bound.
   public final void prepare() throws SocketException {
      DatagramSocket datagramSocket = (DatagramSocket)this.socket;
      if (!datagramSocket.isBound()) {
         // bind(null) also picks the local address. Binding an already bound socket throws, hence
         // the check.
         datagramSocket.bind(null);
      }
   }

   public final void send(byte[] packet, String host, int port) throws SocketException {
      try {
         ((DatagramSocket)this.socket).send(new DatagramPacket(packet, packet.length, InetAddress.getByName(host), port));
      } catch (IOException e) {
         // Any send or name-lookup failure, including an unknown host, surfaces as a
         // SocketException carrying the original exception's text.
         throw new SocketException(e.toString());
      }
   }
}
