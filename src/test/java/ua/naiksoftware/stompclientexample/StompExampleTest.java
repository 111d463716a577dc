/*
 * Checks the STOMP sample in two parts: SimpleAdapter's rows in the sample layout's RecyclerView,
 * and two round trips through the backend's STOMP endpoint. A listening client subscribes to a
 * topic and waits until the backend counts the subscription, so no message is sent before the
 * subscriber exists. One trip sends an echo over REST through ExampleRepository and expects it on
 * the greetings topic. The other uses WebSocketUtil to connect, send an echo over STOMP and
 * disconnect.
 */
package ua.naiksoftware.stompclientexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravex.driverwebview.AppTestBase;
import com.evravex.driverwebview.WebSocketUtil;
import com.evravex.trip.driverapp.databinding.ActivityMainStompBinding;

import android.view.LayoutInflater;

import api.example.Backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import io.reactivex.disposables.Disposable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;

public class StompExampleTest extends AppTestBase {
    /** A client of the backend's STOMP endpoint that collects what destination receives. */
    private List<String> listen(StompClient client, String destination) {
        // Messages arrive on the client's own thread while the test reads the list, hence the
        // synchronized list.
        List<String> got = Collections.synchronizedList(new ArrayList<>());
        // The subscription is declared before connect, and the wait below makes sure the backend
        // has registered it before the caller publishes anything.
        Disposable d = client.topic(destination).subscribe(m -> got.add(m.getPayload()));
        client.connect(new ArrayList<>());
        waitFor("subscription to " + destination, () -> backend.subscriptions(destination) == 1);
        return got;
    }

    @Test
    public void adapterShowsEachStringInItsRow() {
        ActivityMainStompBinding binding = ActivityMainStompBinding.inflate(LayoutInflater.from(app));
        RecyclerView list = binding.recyclerView;
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(new SimpleAdapter(Arrays.asList("第一条", "second")));
        // RecyclerView creates rows only after measure and layout. At an exact 480×800 both rows
        // fit, so the child count is 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        assertEquals("第一条", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("second", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void restEchoReachesTheGreetingsSubscribers() {
        StompClient client = Stomp.over(Stomp.ConnectionProvider.OKHTTP, WebSocketUtil.WS_BASIC_URL);
        List<String> got = listen(client, "/topic/greetings");
        // With Gson and RxJava2 adapters, sendRestEcho returns something that blockingAwait can
        // block on, so the HTTP call has finished before the test waits for the greeting.
        ExampleRepository repository = new Retrofit.Builder().baseUrl(Backend.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ExampleRepository.class);
        repository.sendRestEcho("你好 echo").blockingAwait();
        waitFor("greeting", () -> !got.isEmpty());
        assertEquals("你好 echo", got.get(0));
        client.disconnect();
    }

    @Test
    public void stompEchoReachesThePublicTopicAndDisconnects() {
        // RECEIVE_URL is a static field, so it must be set before connectStomp. The wait then
        // checks that the backend holds one subscriber on that topic.
        WebSocketUtil.RECEIVE_URL = Backend.topicOf(PHONE);
        WebSocketUtil util = new WebSocketUtil();
        util.connectStomp(null);
        waitFor("connected", () -> backend.subscriptions(WebSocketUtil.RECEIVE_URL) == 1);
        StompClient client = Stomp.over(Stomp.ConnectionProvider.OKHTTP, WebSocketUtil.WS_BASIC_URL);
        List<String> got = listen(client, "/topic/public");

        // The echo reaches the public topic as JSON with sender Tom; the payload serves as the
        // assertion message if the check fails.
        util.sendEchoViaStomp();
        waitFor("echo", () -> !got.isEmpty());
        assertTrue(got.get(0), got.get(0).contains("\"sender\":\"Tom\"") && got.get(0).contains("Echo STOMP"));

        // After disconnect, the backend's subscriber count on RECEIVE_URL must fall back to 0.
        util.disconnectStomp();
        waitFor("disconnect", () -> backend.subscriptions(WebSocketUtil.RECEIVE_URL) == 0);
        client.disconnect();
    }
}
