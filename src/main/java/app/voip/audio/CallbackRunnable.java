/*
 * One Runnable whose behaviour the constructor chooses through kind, with target, argument and
 * code reused differently per kind. Kind 0 sends a text message packet through VoipClient, with
 * code as the packet type. Kind 1 stores one finished future's result into its FutureGroup slot
 * and completes the group when the last input reports. Any other kind (2) applies a typeface and
 * style to a TextView.
 */
package app.voip.audio;

import futures.FutureGroup;
import futures.FutureResults;
import async.FutureHolder;
import conditions.Conditions;

import android.graphics.Typeface;
import android.widget.TextView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

public final class CallbackRunnable implements Runnable {
   public final int kind;
   public final Object target;
   public final Object argument;
   public final int code;

   public CallbackRunnable(TextView textView, Typeface typeface, int style) {
      this.kind = 2;
      this.argument = textView;
      this.target = typeface;
      this.code = style;
   }

   public CallbackRunnable(VoipClient client, String message, int type) {
      this.kind = 0;
      this.target = client;
      this.argument = message;
      this.code = type;
   }

   public CallbackRunnable(FutureGroup group, int index, FutureHolder future) {
      this.kind = 1;
      this.target = group;
      this.code = index;
      this.argument = future;
   }

   public final void run() {
      switch(this.kind) {
      case 0:
         VoipClient client = (VoipClient)this.target;

         try {
            // A SocketException is caught and ignored, so the message is not sent and the caller
            // is not told.
            client.socketHolder.prepare();
            // The text is encoded with the platform default charset.
            byte[] bytes = ((String)this.argument).getBytes();
            byte[] packet = VoipClient.buildPacket(client, this.code, bytes);
            client.socketHolder.send(packet, client.host, client.port);
         } catch (SocketException e) {
         }
         break;
      case 1:
         FutureGroup group = (FutureGroup)this.target;
         int index = this.code;
         FutureHolder future = (FutureHolder)this.argument;
         boolean allMustSucceed = group.allMustSucceed;
         AtomicInteger remaining = group.remaining;
         ArrayList values = group.values;
         boolean done = group.isDone();
         boolean valid = true;
         // A result is recorded only while the group is unfinished and still has its values list.
         // Otherwise this point is only allowed when allMustSucceed is set.
         if (!done && values != null) {
            try {
               Conditions.checkState("Tried to set value from future which is not done", future.isDone());
               values.set(index, FutureResults.getUninterruptibly(future));
            } catch (CancellationException e) {
               // With allMustSucceed, one cancelled or failed input cancels or fails the whole
               // group. Without it, that slot keeps its earlier value. An Error always fails the
               // group.
               if (allMustSucceed) {
                  group.cancel(false);
               }
            } catch (ExecutionException e) {
               if (allMustSucceed) {
                  group.completer.setException(e.getCause());
               }
            } catch (RuntimeException e) {
               if (allMustSucceed) {
                  group.completer.setException(e);
               }
            } catch (Error e) {
               group.completer.setException(e);
            } finally {
               // The finally block runs for every input, whether it succeeded or failed, so each
               // one is counted once. With three inputs the counter goes 3→2→1→0, and the third
               // completes the group with a copy of values. If values is null at zero, the group
               // must already be done.
               int left = remaining.decrementAndGet();
               if (left < 0) {
                  valid = false;
               }

               Conditions.checkState("Less than 0 remaining futures", valid);
               if (left == 0) {
                  ArrayList current = group.values;
                  if (current != null) {
                     group.completer.set(new ArrayList(current));
                  } else {
                     Conditions.checkState(null, group.isDone());
                  }
               }

            }
         } else {
            Conditions.checkState("Future was done before all dependencies completed", allMustSucceed);
         }
         break;
      default:
         ((TextView)this.argument).setTypeface((Typeface)this.target, this.code);
         break;
      }

   }
}
