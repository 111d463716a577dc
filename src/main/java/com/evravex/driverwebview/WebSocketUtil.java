/*
 * Maintains a STOMP-over-WebSocket session on behalf of MainActivity. fetchTokenAndConnect asks a
 * REST client on a background thread for a destination tied to the user's phone and stores it in
 * the static RECEIVE_URL; connectStomp then builds a client, subscribes to its lifecycle and to
 * that topic, and connects. Topic payloads go back to the activity through sendWebSocketMessage,
 * while errors, closes and missed server heartbeats call the activity's tryConnectWS, so
 * reconnecting is driven from the activity. Rx subscriptions are held in compositeDisposable,
 * which connectStomp replaces and onDestroy disposes along with any pending retry callbacks.
 */
package com.evravex.driverwebview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Completable;
import io.reactivex.CompletableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.POST;
import retrofit2.http.Query;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;
import ua.naiksoftware.stomp.dto.StompHeader;

public class WebSocketUtil {
    public static final String WS_BASIC_URL = "ws://api.example/ws";
    public static final String REST_BASIC_URL = "http://api.example/";
    public static final String SEND_URL = "/app/chat.sendMessage";
    public static final String SEND_URL_REST = "/dri/getWsTokenByPhone";
    /**
     * Static, so it is shared by every instance; fetchTokenAndConnect writes it from the token
     * response and connectStomp reads it as the topic destination to subscribe to.
     */
    public static String RECEIVE_URL;
    /**
     * Serves both as the heartbeat interval in each direction and as the delay before retrying
     * after an ERROR event: 1 * 1000 = 1000 ms.
     */
    public static final int RETRY_MILLIS = 1 * 1000;
    /**
     * Used only to stamp echo messages with the local time as HH:mm:ss.
     */
    private final SimpleDateFormat mTimeFormat;
    private StompClient mStompClient;
    private Disposable mRestPingDisposable;
    private CompositeDisposable compositeDisposable;
    private Gson mGson = new GsonBuilder().create();
    private static final String TAG = "WebSocketUtil";
    private final WsTokenRepository mWsTokenRepository;
    /**
     * Bound to the main looper so delayed retries run on the UI thread; onDestroy removes all of
     * its callbacks so none fires after teardown.
     */
    private final Handler mRetryHandler = new Handler(Looper.getMainLooper());

    /**
     * Retrofit interface resolved against REST_BASIC_URL; the call POSTs to SEND_URL_REST with
     * userPhone as a query parameter, and because it returns Completable only success or failure
     * is reported, never a body.
     */
    public interface WsTokenRepository {
        @POST(SEND_URL_REST)
        Completable getWsTokenByPhone(@Query("userPhone") String userPhone);
    }

    /**
     * Gson payload for sendEchoViaStomp; as an inner, non-static class it needs an enclosing
     * WebSocketUtil instance to be created.
     */
    public class MsgModel {
        private String sender;
        public String getSender() {
            return sender;
        }
        public void setSender(String sender) {
            this.sender = sender;
        }
        public String getContent() {
            return content;
        }
        public void setContent(String content) {
            this.content = content;
        }
        private String content;
    }

    /**
     * Builds one Retrofit instance with Gson conversion and an RxJava2 call adapter, so
     * WsTokenRepository methods return Rx types.
     */
    public WebSocketUtil() {
        mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(REST_BASIC_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        Retrofit retrofit = builder.build();

        mWsTokenRepository = retrofit.create(WsTokenRepository.class);
    }

    private WsTokenRepository getWsTokenRepository() {
        return mWsTokenRepository;
    }

    /**
     * A CompositeDisposable cannot be reused once disposed, since anything added later is disposed
     * at once, so the old one is disposed to cancel its subscriptions and a fresh one takes its
     * place.
     */
    private void resetSubscriptions() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Disconnects first, then cancels the Rx subscriptions and finally any queued retry, so that
     * no tryConnectWS call is scheduled after the owner goes away.
     */
    public void onDestroy() {
        if (mStompClient != null) {
            mStompClient.disconnect();
        }
        if (mRestPingDisposable != null) mRestPingDisposable.dispose();
        if (compositeDisposable != null) compositeDisposable.dispose();
        mRetryHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only drops the connection; the lifecycle and topic subscriptions in compositeDisposable stay
     * in place.
     */
    public void disconnectStomp() {
        if (mStompClient != null) {
            mStompClient.disconnect();
        }
    }

    /**
     * Each call assigns a new client to mStompClient and rebuilds the subscription set before
     * connecting.
     */
    public void connectStomp(MainActivity context)
    {
        mStompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, WS_BASIC_URL);

        if (mStompClient != null) {
            Log.e(TAG, "mStompClient != null");
            resetSubscriptions();
            ArrayList<StompHeader> headers = new ArrayList<>();
            // With both heartbeats at 1000 ms, a server that falls silent yields
            // FAILED_SERVER_HEARTBEAT, which is handled in the switch below.
            mStompClient.withClientHeartbeat(RETRY_MILLIS).withServerHeartbeat(RETRY_MILLIS);
            resetSubscriptions();

            Disposable dispLifecycle = mStompClient.lifecycle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(lifecycleEvent -> {
                        // Each case that reconnects goes through the activity's tryConnectWS
                        // rather than calling connectStomp directly, and only when context is
                        // non-null.
                        switch (lifecycleEvent.getType()) {
                            case OPENED:
                                Log.d(TAG, "Stomp connection opened");
                                break;

                            // ERROR waits RETRY_MILLIS on mRetryHandler before retrying, whereas
                            // CLOSED and a failed server heartbeat retry right away through
                            // runOnUiThread.
                            case ERROR:
                                Log.e(TAG, "Stomp connection error",
                                        lifecycleEvent.getException());
                                Log.d(TAG, "Stomp connection error");
                                if (context != null) {
                                    mRetryHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            context.tryConnectWS();
                                        }
                                    }, RETRY_MILLIS);
                                }
                                break;

                            case CLOSED:
                                Log.d(TAG, "Stomp connection closed");
                                if (context != null) {
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            context.tryConnectWS();
                                        }
                                    });
                                }
                                break;

                            case FAILED_SERVER_HEARTBEAT:
                                Log.d(TAG, "Stomp failed server heartbeat");
                                if (context != null) {
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            context.tryConnectWS();
                                        }
                                    });
                                }
                                break;
                        }
                    });

            compositeDisposable.add(dispLifecycle);

            //订阅服务端消息返回
            Disposable dispTopic = mStompClient.topic(RECEIVE_URL).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(topicMessage -> {
                        Log.d(TAG, "Received " + topicMessage.getPayload());
                        if (context != null) {
                            context.sendWebSocketMessage(topicMessage.getPayload());
                        }
                    }, throwable -> {
                        Log.e(TAG, "Error on subscribe topic", throwable);
                    });
            compositeDisposable.add(dispTopic);

            //服务端建立连接
            mStompClient.connect(headers);
        } else {
            Log.e(TAG, "mStompClient == null");
        }
    }

    /**
     * Builds a JSON message with sender "Tom" and content such as "Echo STOMP 14:05:09" and sends
     * it to SEND_URL; it does nothing until connectStomp has created a client, which also
     * guarantees compositeDisposable exists.
     */
    public void sendEchoViaStomp() {
        String stompConnection = "Echo STOMP " + mTimeFormat.format(new Date());
        MsgModel model = new MsgModel();
        model.setSender("Tom");
        model.setContent(stompConnection);
        if (mStompClient != null) {
        compositeDisposable.add(mStompClient.send(SEND_URL, mGson.toJson(model, MsgModel.class))
                .compose(applySchedulers())
                .subscribe(() -> {
                    Log.d(TAG, "STOMP echo send successfully");
                }, throwable -> {
                    Log.e(TAG, "Error send STOMP echo", throwable);
                    Log.d(TAG, throwable.getMessage());
                }));
        }
    }

    /**
     * Success callback logging the result of a REST echo.
     */
    private static void onRestEchoSent() throws Exception {
        Log.d(TAG, "REST echo send successfully");
    }

    /**
     * Failure callback that logs the error and its message.
     */
    private static void onRestEchoFailed(Throwable throwable) throws Exception {
        Log.e(TAG, "Error send REST echo", throwable);
        Log.d(TAG, throwable.getMessage());
    }

    /**
     * Runs the token request on a new thread. A response with code 0 and a data string sets
     * RECEIVE_URL and connects. A failed request, unparsable JSON or any other code, for example
     * 1, falls back to the activity's tryConnectWS. A successful request with a null body does
     * neither.
     */
    public void fetchTokenAndConnect(MainActivity context, String userPhone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PaidanRestClient.getInstance(context).getWsTokenByPhone(context, userPhone,
                        new RecvDataListener() {
                            @Override
                            public void onRecvData(boolean success, int responseCode,
                                                   final String responseStr, Throwable error) {
                                if (success) {
                                    Log.e(TAG, "getWsTokenByPhone success: " + responseStr);
                                    if (null != responseStr) {
                                        boolean hasToken = false;
                                        try {
                                            // getInt and getString throw JSONException when a key
                                            // is missing, which leaves hasToken false and routes
                                            // to the retry below.
                                            JSONObject jsonObject = new JSONObject(responseStr);
                                            int code = jsonObject.getInt("code");
                                            if (code == 0) {
                                                String dataToken = jsonObject.getString("data");
                                                if (null != dataToken) {
                                                    RECEIVE_URL = dataToken;
                                                    hasToken = true;
                                                    connectStomp(context);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Reached when the body was present but yielded no token,
                                        // so the activity is asked to retry the whole sequence.
                                        if (!hasToken) {
                                            if (context != null) {
                                                context.tryConnectWS();
                                            }
                                        }
                                    }
                                } else {
                                    if (context != null) {
                                        context.tryConnectWS();
                                    }
                                }
                            }
                        });
            }
        }).start();

    }

    /**
     * Subscribes on the IO scheduler, delivers results on the main thread and runs disposal on a
     * new thread, so callbacks from send can touch the UI.
     */
    protected CompletableTransformer applySchedulers() {
        return upstream -> upstream
                .unsubscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
