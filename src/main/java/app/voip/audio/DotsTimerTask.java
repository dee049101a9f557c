/*
 * Each tick posts a SocketTask to the activity's UI thread and then advances dots through ".",
 * "..", "..." and back to empty. The fourth dot makes the length 4, which resets it.
 */
package app.voip.audio;

import net.SocketTask;

import com.zenrilio.codeblue.voip.IncomingCallActivity;

import java.util.TimerTask;

public final class DotsTimerTask extends TimerTask {
   public final IncomingCallActivity activity;
   public String dots = "";

   public DotsTimerTask(IncomingCallActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      this.activity.runOnUiThread(new SocketTask(1, this));
      this.dots += ".";
      if (this.dots.length() >= 4) {
         this.dots = "";
      }

   }
}
