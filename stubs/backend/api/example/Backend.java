// Stand-in for the app's backend at api.example (REST and STOMP over WebSocket at /ws), which can't
// be had here. It keeps its state in memory and serves it on 127.0.0.1:80 through okhttp's
// MockWebServer; a hosts file (-Djdk.net.hosts.file=stubs/hosts) points api.example at it.
package api.example;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

public class Backend extends Dispatcher {
    public static final String BASE_URL = "http://api.example/";
    private static final int HEART_BEAT = 1000;

    private static Backend sShared;

    private final MockWebServer server = new MockWebServer();
    private final ScheduledExecutorService heartBeats = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-heart-beat");
        t.setDaemon(true);
        return t;
    });
    /** each open STOMP connection with its subscriptions, id to destination */
    private final Map<WebSocket, Map<String, String>> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** per phone: each message sent to it, as {time, text} */
    private final Map<String, List<Object[]>> messages = new ConcurrentHashMap<>();
    private JsonArray versions = new JsonArray();
    private long lastTime = 0;

    /** The one backend of this JVM, started on first use. */
    public static synchronized Backend shared() throws IOException {
        if (sShared == null) {
            Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
            sShared = new Backend();
            sShared.server.setDispatcher(sShared);
            sShared.server.start(InetAddress.getByName("127.0.0.1"), 80);
        }
        return sShared;
    }

    /** Forgets every message, file and connection, and takes a new version list (a JSON array). */
    public synchronized void reset(String versionsJson) {
        for (WebSocket ws : sessions.keySet()) {
            ws.close(1001, "reset");
        }
        sessions.clear();
        files.clear();
        messages.clear();
        versions = JsonParser.parseString(versionsJson).getAsJsonArray();
    }

    public void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    /** A time after every time already handed out, so a message never shares a poll's time. */
    private synchronized long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        switch (path) {
            case "/ws":
                return new MockResponse().withWebSocketUpgrade(new StompSession());
            case "/dri/getWsTokenByPhone": {
                String phone = url.queryParameter("userPhone");
                if (phone == null || phone.isEmpty()) {
                    return json(answer(1, null));
                }
                JsonObject o = answer(0, null);
                o.addProperty("data", topicOf(phone));
                return json(o);
            }
            case "/dri/getVersionList": {
                JsonObject o = answer(0, null);
                o.add("data", versions);
                return json(o);
            }
            case "/dri/secondPush":
                return json(answer(0, secondPush(url)));
            case "/dri/getMsgPage":
                return json(answer(0, page(url)));
            case "/dri/upload":
                return upload(request);
            case "/dispatch/send": {
                send(url.queryParameter("userPhone"), request.getBody().readUtf8());
                return json(answer(0, null));
            }
            case "/hello-convert-and-send":
                deliver("/topic/greetings", url.queryParameter("msg"));
                return new MockResponse();
            default:
                byte[] file = files.get(String.join("/", url.pathSegments()));
                return file == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody(new Buffer().write(file));
        }
    }

    public static String topicOf(String phone) {
        return "/topic/driver." + phone;
    }

    /** Keeps the message for the phone's polling and delivers it at once to the phone's topic. */
    public synchronized void send(String phone, String message) {
        messages.computeIfAbsent(phone, p -> new ArrayList<>()).add(new Object[]{nextTime(), message});
        deliver(topicOf(phone), message);
    }

    /** The messages for the phone newer than now and not older than minNow, and the server's time. */
    private JsonObject secondPush(HttpUrl url) {
        long now = parseTime(url.queryParameter("now"));
        long minNow = parseTime(url.queryParameter("minNow"));
        JsonArray items = new JsonArray();
        long time;
        synchronized (this) {
            for (Object[] m : messagesOf(url.queryParameter("userPhone"))) {
                long t = (Long) m[0];
                if (t > now && t >= minNow) {
                    items.add(JsonParser.parseString((String) m[1]));
                }
            }
            time = nextTime();
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("time", String.valueOf(time));
        return data;
    }

    /** One page (from 1) of the phone's messages, newest first. */
    private JsonObject page(HttpUrl url) {
        List<Object[]> all = messagesOf(url.queryParameter("userPhone"));
        int page = Math.max(1, Integer.parseInt(url.queryParameter("page")));
        int size = Math.max(1, Integer.parseInt(url.queryParameter("size")));
        JsonArray items = new JsonArray();
        for (int i = all.size() - 1 - (page - 1) * size; i >= 0 && items.size() < size; i--) {
            items.add(JsonParser.parseString((String) all.get(i)[1]));
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("size", size);
        data.addProperty("total", all.size());
        data.add("items", items);
        return data;
    }

    private synchronized List<Object[]> messagesOf(String phone) {
        return new ArrayList<>(messages.getOrDefault(phone == null ? "" : phone, new ArrayList<>()));
    }

    /** Keeps the multipart part "file" and answers its URL and name. */
    private MockResponse upload(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        String boundary = type == null || !type.contains("boundary=") ? null : "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        for (String part : boundary == null ? new String[0] : body.split(boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("filename=\"");
            if (headEnd == -1 || nameAt == -1 || nameAt > headEnd || !part.contains("name=\"file\"")) {
                continue;
            }
            String name = part.substring(nameAt + 10, part.indexOf('"', nameAt + 10));
            String content = part.substring(headEnd + 4, part.length() - 2);
            String path = "upload/" + UUID.randomUUID() + "/" + name;
            files.put(path, content.getBytes(StandardCharsets.ISO_8859_1));
            JsonObject data = new JsonObject();
            data.addProperty("url", HttpUrl.get(BASE_URL).newBuilder().addPathSegments(path).toString());
            data.addProperty("name", name);
            return json(answer(0, data));
        }
        return json(answer(1, null)).setResponseCode(400);
    }

    private static long parseTime(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static JsonObject answer(int code, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", code == 0 ? "ok" : "error");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static MockResponse json(JsonObject o) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(o.toString());
    }

    /** How many subscriptions of open connections name destination. */
    public int subscriptions(String destination) {
        int n = 0;
        for (Map<String, String> subs : sessions.values()) {
            n += Collections.frequency(subs.values(), destination);
        }
        return n;
    }

    /** Sends body as a MESSAGE to every subscription of destination. */
    public void deliver(String destination, String body) {
        for (Map.Entry<WebSocket, Map<String, String>> session : sessions.entrySet()) {
            for (Map.Entry<String, String> sub : session.getValue().entrySet()) {
                if (sub.getValue().equals(destination)) {
                    session.getKey().send(new StompMessage("MESSAGE", Arrays.asList(new StompHeader("destination", destination),
                            new StompHeader("subscription", sub.getKey()), new StompHeader("message-id", UUID.randomUUID().toString()),
                            new StompHeader("content-type", "text/plain;charset=UTF-8")), body).compile());
                }
            }
        }
    }

    /** One STOMP 1.2 connection over the WebSocket at /ws. */
    private class StompSession extends WebSocketListener {
        @Override
        public void onMessage(WebSocket ws, String text) {
            if (text.trim().isEmpty()) {
                return;
            }
            StompMessage frame = StompMessage.from(text);
            switch (frame.getStompCommand()) {
                case "CONNECT":
                case "STOMP": {
                    sessions.put(ws, new ConcurrentHashMap<>());
                    String[] hb = (frame.findHeader("heart-beat") == null ? "0,0" : frame.findHeader("heart-beat")).split(",");
                    long every = Long.parseLong(hb[1].trim());
                    ws.send(new StompMessage("CONNECTED", Arrays.asList(new StompHeader("version", "1.2"),
                            new StompHeader("heart-beat", HEART_BEAT + "," + HEART_BEAT)), null).compile());
                    if (every > 0) {
                        long period = Math.max(every, HEART_BEAT);
                        heartBeats.scheduleAtFixedRate(() -> {
                            if (sessions.containsKey(ws)) {
                                ws.send("\n");
                            } else {
                                throw new IllegalStateException("closed"); // ends this periodic task
                            }
                        }, period, period, TimeUnit.MILLISECONDS);
                    }
                    break;
                }
                case "SUBSCRIBE":
                    sessions.get(ws).put(frame.findHeader("id"), frame.findHeader("destination"));
                    break;
                case "UNSUBSCRIBE":
                    sessions.get(ws).remove(frame.findHeader("id"));
                    break;
                case "SEND":
                    if ("/app/chat.sendMessage".equals(frame.findHeader("destination"))) {
                        deliver("/topic/public", frame.getPayload());
                    }
                    break;
                case "DISCONNECT":
                    sessions.remove(ws);
                    ws.close(1000, "disconnect");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            sessions.remove(ws);
            ws.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            sessions.remove(ws);
        }
    }
}
