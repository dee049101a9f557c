/*
 * Each timer tick adds one second and posts the mm:ss text to the UI thread, since a TimerTask
 * runs on the timer's own thread.
 */
package voice;

import android.widget.TextView;

import com.zenrilio.codeblue.voip.IncomingCallActivity;

import java.util.Locale;
import java.util.TimerTask;

// Counts the call's seconds and shows them as mm:ss.
public final class CallDurationTask extends TimerTask {
   public final IncomingCallActivity activity;
   public final TextView textView;
   public int seconds;

   public CallDurationTask(IncomingCallActivity activity, TextView textView) {
      this.activity = activity;
      this.textView = textView;
   }

   public final void run() {
      this.seconds++;
      // Example: 125 seconds gives 02:05. Minutes are not capped, so 6000 seconds gives 100:00.
      String text = String.format(Locale.US, "%02d:%02d", this.seconds / 60, this.seconds % 60);
      this.activity.runOnUiThread(() -> this.textView.setText(text));
   }
}
