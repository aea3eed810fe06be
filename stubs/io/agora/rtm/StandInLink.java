// Stand-in for Agora RTM/RTC (io.agora, native library and vendor servers not available here): the
// link to the stand-in server that relays logins, channel joins and leaves, mute states, messages
// and call invitations between the two sides of a class. The server's address is the app's own
// environment setting (system property "fudao.localServer"); without it nothing can be relayed.
package io.agora.rtm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInLink {

    /** Host under which the stand-in server serves the relay. */
    static final String HOST = "agora.stand-in";

    /** SDK threads: results and events reach the app from here, as they do from the SDK. */
    public static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "agora-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    private StandInLink() {
    }

    public interface EventSink {
        void onEvent(JsonObject event);
    }

    public static boolean isAvailable() {
        return base() != null;
    }

    private static String base() {
        String server = System.getProperty("fudao.localServer");
        if (server == null || server.trim().isEmpty()) {
            return null;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/" + HOST;
    }

    /**
     * Posts [body] to the relay and returns its reply; a reply with a non-zero code throws a
     * RelayException carrying that code.
     */
    public static JsonObject call(String path, JsonObject body) throws IOException {
        String base = base();
        if (base == null) {
            throw new RelayException(101, "no stand-in server");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(15000);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String text;
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
        JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
        int code = reply.get("code").getAsInt();
        if (code != 0) {
            throw new RelayException(code, reply.has("msg") ? reply.get("msg").getAsString() : "");
        }
        JsonElement data = reply.get("data");
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    /** Reads the events of one relay session until the session ends or [stop] is called. */
    public static final class Poller implements Runnable {
        private final String path;
        private final String session;
        private final EventSink sink;
        private volatile boolean running = true;

        public Poller(String path, String session, EventSink sink) {
            this.path = path;
            this.session = session;
            this.sink = sink;
        }

        public Poller start() {
            Thread thread = new Thread(this, "agora-stand-in-events");
            thread.setDaemon(true);
            thread.start();
            return this;
        }

        public void stop() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                JsonArray events;
                try {
                    JsonObject body = new JsonObject();
                    body.addProperty("session", session);
                    events = call(path, body).getAsJsonArray("events");
                } catch (RelayException e) {
                    // the session is gone on the server
                    running = false;
                    return;
                } catch (IOException e) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ignored) {
                        return;
                    }
                    continue;
                }
                for (JsonElement event : events) {
                    if (!running) {
                        return;
                    }
                    sink.onEvent(event.getAsJsonObject());
                }
            }
        }
    }

    public static final class RelayException extends IOException {
        public final int code;

        public RelayException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
