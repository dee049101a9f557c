// Stands in for Firebase Messaging's remote message: its extras, and its data once filled.
package v4;

import android.os.Bundle;

import java.util.Map;

public final class PushMessage {
    public final Bundle bundle;
    public Map<String, String> data;

    public PushMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
