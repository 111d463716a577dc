/*
 * Declares a Retrofit POST that sends a message as the msg query parameter and completes without a
 * body.
 */
package ua.naiksoftware.stompclientexample;

import io.reactivex.Completable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ExampleRepository {

    @POST("hello-convert-and-send")
    Completable sendRestEcho(@Query("msg") String msg);
}
