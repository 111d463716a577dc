// Stand-in for the ua.naiksoftware STOMP client library, which no reachable registry serves: only
// the members that WebSocketUtil calls, a working STOMP 1.2 client over OkHttp's WebSocket.
package ua.naiksoftware.stomp;

import okhttp3.OkHttpClient;

public class Stomp {
    public enum ConnectionProvider {
        OKHTTP
    }

    public static StompClient over(ConnectionProvider provider, String uri) {
        return new StompClient(new OkHttpClient(), uri);
    }
}
