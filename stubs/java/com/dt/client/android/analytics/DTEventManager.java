/*
 * Stand-in for the DT analytics client's manager and its Builder: a small working replacement, not
 * the real library (see DTEvent).
 */
package com.dt.client.android.analytics;

import android.app.Application;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTEventManager {
    private static final String TAG = "DTEventManager";
    private static final List<JSONObject> queue = new ArrayList<>();
    private static final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "DTEventSender");
        thread.setDaemon(true);
        return thread;
    });
    private static Builder started;

    static synchronized void add(JSONObject event, boolean sendNow) {
        Log.d(TAG, "event " + event);
        queue.add(event);
        if (started != null && (sendNow || queue.size() >= started.pushLimitNum)) {
            flush();
        }
    }

    private static synchronized void flush() {
        if (started == null || queue.isEmpty()) {
            return;
        }
        final Builder builder = started;
        final List<JSONObject> batch = new ArrayList<>(queue);
        queue.clear();
        sender.execute(() -> post(builder, batch));
    }

    private static void post(Builder builder, List<JSONObject> batch) {
        try {
            JSONObject body = new JSONObject();
            body.put("appName", builder.appName);
            body.put("countryCode", builder.countryCode);
            body.put("deviceId", builder.deviceId);
            body.put("userId", builder.userId);
            body.put("events", new JSONArray(batch));
            HttpURLConnection connection = (HttpURLConnection) new URL(builder.pushUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (builder.debug) {
                Log.d(TAG, "pushed " + batch.size() + " events to " + builder.pushUrl + ": " + code);
            }
            connection.disconnect();
        } catch (Exception e) {
            Log.w(TAG, "push failed: " + e);
        }
    }

    public static class Builder {
        private String pushUrl;
        private boolean debug;
        private String appName;
        private String countryCode;
        private String deviceId;
        private long userId;
        private int pushLimitNum = 1;
        private int pushTime;

        public Builder(Application application) {
        }

        public Builder setPushUrl(String pushUrl) {
            this.pushUrl = pushUrl;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setPushLimitNum(int pushLimitNum) {
            this.pushLimitNum = pushLimitNum;
            return this;
        }

        /**
         * Minutes between pushes of whatever has queued up.
         */
        public Builder setPushTime(int pushTime) {
            this.pushTime = pushTime;
            return this;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void start() {
            synchronized (DTEventManager.class) {
                started = this;
            }
            if (pushTime > 0) {
                sender.scheduleWithFixedDelay(DTEventManager::flush, pushTime, pushTime, TimeUnit.MINUTES);
            }
        }
    }
}
