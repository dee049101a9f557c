/*
 * Decline and end both call endCall(true). Accept stops the ringing and the connecting timer,
 * swaps the call layout for the connecting one, and asks for RECORD_AUDIO.
 */
package voice;

import android.Manifest;
import android.view.View;

import com.zenrilio.codeblue.voip.IncomingCallActivity;

// 0 decline and 1 end hang up; 2 accept asks for the microphone, and onRequestPermissionsResult goes on.
public final class CallButtonListener implements View.OnClickListener {
   public final IncomingCallActivity activity;
   public final int kind;

   public CallButtonListener(IncomingCallActivity activity, int kind) {
      this.activity = activity;
      this.kind = kind;
   }

   public final void onClick(View view) {
      if (this.kind != 2) {
         this.activity.endCall(true);
         return;
      }
      this.activity.ringtone.stop();
      this.activity.connectingTimer.cancel();
      this.activity.callLayout.setVisibility(View.INVISIBLE);
      this.activity.connectingLayout.setVisibility(View.VISIBLE);
      // 198 is the request code that comes back in onRequestPermissionsResult.
      this.activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 198);
   }
}
