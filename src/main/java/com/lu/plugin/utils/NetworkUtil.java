package com.lu.plugin.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    /**
     * Fetches url off the main thread and sends the handler a message with this what and the
     * response body under "result" as ISO-8859-1 text, one char per byte, which WxHelper turns back
     * into UTF-8. Every caller passes false for isPost, so only a GET is made.
     */
    public static void sendRequest(final Handler handler, final String url, final int what, boolean isPost) {
        // One plain thread per call. The message goes to the handler's own looper, so
        // handleMessage runs there, not on this thread.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    // Reads to the end of the stream in 4096-byte chunks; the whole body is held
                    // in memory.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // Disconnects even when reading fails.
                    connection.disconnect();
                }
                Bundle bundle = new Bundle();
                // ISO-8859-1 maps each byte to exactly one char, so the raw bytes survive inside a
                // String in the Bundle.
                bundle.putString("result", out.toString("ISO-8859-1"));
                Message msg = handler.obtainMessage(what);
                msg.setData(bundle);
                handler.sendMessage(msg);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }).start();
    }
}
