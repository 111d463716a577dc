// Part of the stand-in STOMP client (see ua.naiksoftware.stomp.Stomp): connects over OkHttp's
// WebSocket, keeps the negotiated heart-beats and the subscriptions, and reports its lifecycle.
package ua.naiksoftware.stomp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

public class StompClient {
    private final OkHttpClient okHttpClient;
    private final String uri;
    private final Subject<LifecycleEvent> lifecycle = PublishSubject.<LifecycleEvent>create().toSerialized();
    private final PublishSubject<StompMessage> messages = PublishSubject.create();
    /** subscription id to destination */
    private final Map<String, String> subscriptions = new LinkedHashMap<>();
    private int clientHeartbeat = 0;
    private int serverHeartbeat = 0;
    private WebSocket webSocket;
    private boolean connected = false;
    private ScheduledExecutorService heartbeats;
    private volatile long lastServerData;

    StompClient(OkHttpClient okHttpClient, String uri) {
        this.okHttpClient = okHttpClient;
        this.uri = uri;
    }

    /** How often, in ms, this client offers to send heart-beats. */
    public StompClient withClientHeartbeat(int ms) {
        clientHeartbeat = ms;
        return this;
    }

    /** How often, in ms, this client wants heart-beats from the server. */
    public StompClient withServerHeartbeat(int ms) {
        serverHeartbeat = ms;
        return this;
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycle.toFlowable(BackpressureStrategy.BUFFER);
    }

    /** Messages of destination; subscribing sends SUBSCRIBE (on connect, if not connected yet). */
    public Flowable<StompMessage> topic(String destination) {
        String id = UUID.randomUUID().toString();
        return messages.filter(m -> id.equals(m.findHeader("subscription")))
                .doOnSubscribe(d -> subscribe(id, destination))
                .doOnDispose(() -> unsubscribe(id))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    public synchronized void connect(List<StompHeader> headers) {
        if (webSocket != null) {
            return;
        }
        webSocket = okHttpClient.newWebSocket(new Request.Builder().url(uri).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED, null));
                List<StompHeader> connect = new ArrayList<>(Arrays.asList(new StompHeader("accept-version", "1.2"),
                        new StompHeader("host", response.request().url().host()),
                        new StompHeader("heart-beat", clientHeartbeat + "," + serverHeartbeat)));
                connect.addAll(headers);
                ws.send(new StompMessage("CONNECT", connect, null).compile());
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                lastServerData = System.currentTimeMillis();
                if (text.trim().isEmpty()) {
                    return;
                }
                StompMessage frame = StompMessage.from(text);
                switch (frame.getStompCommand()) {
                    case "CONNECTED":
                        onConnected(frame.findHeader("heart-beat"));
                        break;
                    case "MESSAGE":
                        messages.onNext(frame);
                        break;
                    case "ERROR":
                        lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception(frame.findHeader("message"))));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                closed();
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED, null));
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                closed();
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, t instanceof Exception ? (Exception) t : new Exception(t)));
            }
        });
    }

    private synchronized void onConnected(String heartBeat) {
        connected = true;
        for (Map.Entry<String, String> sub : subscriptions.entrySet()) {
            sendSubscribe(sub.getKey(), sub.getValue());
        }
        String[] server = (heartBeat == null ? "0,0" : heartBeat).split(",");
        long serverSends = Long.parseLong(server[0].trim());
        long serverWants = Long.parseLong(server[1].trim());
        long sendEvery = clientHeartbeat > 0 && serverWants > 0 ? Math.max(clientHeartbeat, serverWants) : 0;
        long expectEvery = serverHeartbeat > 0 && serverSends > 0 ? Math.max(serverHeartbeat, serverSends) : 0;
        ScheduledExecutorService hb = Executors.newSingleThreadScheduledExecutor();
        heartbeats = hb;
        if (sendEvery > 0) {
            WebSocket ws = webSocket;
            hb.scheduleAtFixedRate(() -> ws.send("\n"), sendEvery, sendEvery, TimeUnit.MILLISECONDS);
        }
        if (expectEvery > 0) {
            // Silence of three intervals counts as a lost server; reported once.
            hb.scheduleAtFixedRate(() -> {
                if (System.currentTimeMillis() - lastServerData > 3 * expectEvery) {
                    lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT, null));
                    hb.shutdown();
                }
            }, expectEvery, expectEvery, TimeUnit.MILLISECONDS);
        }
    }

    public Completable send(String destination, String payload) {
        return Completable.fromAction(() -> {
            synchronized (this) {
                // A send before CONNECTED fails here with IllegalStateException, unlike the
                // library's StompClient, whose send waits until the connection is up and then
                // sends the frame.
                if (!connected) {
                    throw new IllegalStateException("STOMP client is not connected");
                }
                webSocket.send(new StompMessage("SEND", Arrays.asList(new StompHeader("destination", destination),
                        new StompHeader("content-type", "text/plain;charset=UTF-8")), payload).compile());
            }
        });
    }

    public synchronized void disconnect() {
        if (webSocket == null) {
            return;
        }
        if (connected) {
            webSocket.send(new StompMessage("DISCONNECT", new ArrayList<>(), null).compile());
        }
        webSocket.close(1000, "disconnect");
        closed();
    }

    private synchronized void subscribe(String id, String destination) {
        subscriptions.put(id, destination);
        if (connected) {
            sendSubscribe(id, destination);
        }
    }

    private synchronized void unsubscribe(String id) {
        if (subscriptions.remove(id) != null && connected) {
            webSocket.send(new StompMessage("UNSUBSCRIBE", Arrays.asList(new StompHeader("id", id)), null).compile());
        }
    }

    private void sendSubscribe(String id, String destination) {
        webSocket.send(new StompMessage("SUBSCRIBE", Arrays.asList(new StompHeader("id", id),
                new StompHeader("destination", destination)), null).compile());
    }

    private synchronized void closed() {
        connected = false;
        if (heartbeats != null) {
            heartbeats.shutdownNow();
            heartbeats = null;
        }
    }
}
