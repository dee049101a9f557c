package queues;

import java.util.concurrent.ConcurrentLinkedQueue;

// The received audio chunks that PlaybackThread plays, in order.
public final class AudioQueue extends ConcurrentLinkedQueue<byte[]> {
}
