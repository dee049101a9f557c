/*
 * Carries one received packet as a plain mutable pair of a numeric type and an untyped body.
 */
package app.voip.audio;

// A packet that VoipClient received: its type and its body.
public final class Packet {
   public int type;
   public Object payload;
}
