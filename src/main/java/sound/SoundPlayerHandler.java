/*
 * Keeps the last Ringtone it started so that stop can end it; any other method name returns null.
 */
package sound;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

import channel.PluginChannel;

// Serves the sound_player channel: plays and stops the default notification sound.
public final class SoundPlayerHandler implements PluginChannel.MethodCallHandler {
    public final Context context;
    public Ringtone ringtone;

    public SoundPlayerHandler(Context context) {
        this.context = context;
    }

    @Override
    public final Object onMethodCall(String method, Object arguments) {
        if (method.equals("play")) {
            // Each play puts a new Ringtone in the field, so stop ends only the latest one; an
            // earlier one keeps playing.
            ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            ringtone.play();
            return true;
        }
        if (method.equals("stop")) {
            // A stop before any play does nothing and still returns true.
            if (ringtone != null) {
                ringtone.stop();
            }
            return true;
        }
        return null;
    }
}
