/*
 * Posts the device id, token and package name as a URL-encoded form to the endpoint, then logs the
 * status and the first response line. Any I/O failure is logged, not thrown. The work is blocking
 * network I/O, so it must run off the main thread.
 */
package tasks;

import android.content.Context;
import android.util.Log;

import com.zenrilio.codeblue.ZenriLioApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// 4: registers the device's push token with the MobileService.
public final class BackgroundTask implements Runnable {
    public final Context context;
    public final String deviceId;
    public final String token;
    public final String packageName;
    public final int kind;

    public BackgroundTask(Context context, String deviceId, String token, String packageName, int kind) {
        this.context = context;
        this.deviceId = deviceId;
        this.token = token;
        this.packageName = packageName;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            // Each value is encoded as UTF-8, so characters such as & or = in a token cannot split
            // the form.
            String form = "deviceId=" + URLEncoder.encode(deviceId, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8")
                    + "&packageName=" + URLEncoder.encode(packageName, "UTF-8");
            // The endpoint is joined to RegisterDevice with no separator added, so it must already
            // end in one.
            HttpURLConnection connection = (HttpURLConnection) new URL(ZenriLioApplication.instance.endpoint + "RegisterDevice").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            // getInputStream throws for an error status such as 404, so such responses are logged
            // as failures.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                Log.d("BackgroundTask", "RegisterDevice: " + connection.getResponseCode() + " " + in.readLine());
            }
        } catch (IOException e) {
            Log.e("BackgroundTask", "RegisterDevice failed", e);
        }
    }
}
