/*
 * Pairs an int kind with an untyped client object, both fixed at construction.
 */
package callbacks;

// Where RecordingThread sends its audio: the client whose socket it sends through.
public final class AudioSink {
   public final int kind;
   public final Object client;

   public AudioSink(int kind, Object client) {
      this.kind = kind;
      this.client = client;
   }
}
