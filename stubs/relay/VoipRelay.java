// Stands in for the VoIP server: a UDP relay that groups peers by the 10-byte session header of
// their packets and forwards each packet to the other peers of its session.
// Start by hand: java -cp target/classes relay.VoipRelay [port]
package relay;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class VoipRelay implements Runnable {
    public final DatagramSocket socket;
    public final Map<String, Set<SocketAddress>> sessions = new HashMap<>();

    public VoipRelay(int port) throws IOException {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
    }

    public static VoipRelay start(int port) throws IOException {
        VoipRelay relay = new VoipRelay(port);
        new Thread(relay, "voip-relay").start();
        return relay;
    }

    public void stop() {
        socket.close();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[65536];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                if (packet.getLength() < 10) {
                    continue;
                }
                SocketAddress from = packet.getSocketAddress();
                Set<SocketAddress> peers = sessions.computeIfAbsent(new String(buffer, 0, 10, StandardCharsets.ISO_8859_1), key -> new LinkedHashSet<>());
                peers.add(from);
                for (SocketAddress peer : peers) {
                    if (!peer.equals(from)) {
                        socket.send(new DatagramPacket(buffer, packet.getLength(), peer));
                    }
                }
            }
        } catch (IOException e) {
            // Closed by stop().
        }
    }

    public static void main(String[] args) throws IOException {
        new VoipRelay(args.length > 0 ? Integer.parseInt(args[0]) : 3478).run();
    }
}
